package cat.gencat.pica.api.peticio.core;

import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.beans.ProducteModalitat;
import cat.gencat.pica.api.peticio.core.exception.PICAServiceException;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;
import com.generalitat.mp.ws.ObtindreResultatResponseDocument;

import java.util.function.Function;

import net.gencat.scsp.esquemes.confirmacionPeticion.ConfirmacionPeticionDocument.ConfirmacionPeticion.Atributos.Estado;

/**
 * Substitut de la llibreria client de PICA: servei asíncron d'un producte. El resultat el dona la
 * plataforma per a la petició que aquest mateix servei li ha enviat.
 */
public class PICAServiceAsincron extends PICAService implements IPICAServiceAsincron {

    private final Function<IPICAServiceAsincron, ObtindreResultatResponseDocument> plataforma;

    /**
     * @param producte producte i modalitat del servei
     * @param plataforma dona el resultat de la petició enviada per un servei, o null si no n'ha enviat cap
     */
    public PICAServiceAsincron(ProducteModalitat producte,
	    Function<IPICAServiceAsincron, ObtindreResultatResponseDocument> plataforma) {
	super(producte);
	this.plataforma = plataforma;
    }

    @Override
    public EstatAsincron getEstatPeticio(CridaAsincronaResponseDocument resposta) {
	Estado estado = resposta.getCridaAsincronaResponse().getConfirmacionPeticion().getAtributos().getEstado();
	EstatAsincron estat = new EstatAsincron();
	estat.setCodiEstat(estado.getCodigoEstado());
	estat.setTempsEstimatResposta(estado.getTiempoEstimadoRespuesta());
	return estat;
    }

    @Override
    public ObtindreResultatResponseDocument obtindreResultatPeticio() throws PICAServiceException {
	ObtindreResultatResponseDocument resultat = plataforma.apply(this);
	if (resultat == null) {
	    throw new PICAServiceException("Aquest servei no ha enviat cap petició a PICA");
	}
	return resultat;
    }
}
