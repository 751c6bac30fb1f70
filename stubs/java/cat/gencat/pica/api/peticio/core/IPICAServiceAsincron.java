package cat.gencat.pica.api.peticio.core;

import cat.gencat.pica.api.peticio.beans.DadesEspecifiques;
import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.beans.Funcionari;
import cat.gencat.pica.api.peticio.core.exception.PICAException;
import cat.gencat.pica.api.peticio.core.exception.PICAServiceException;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;
import com.generalitat.mp.ws.ObtindreResultatResponseDocument;

import java.util.List;

/**
 * Substitut de la llibreria client de PICA: servei asíncron d'un producte. A més de preparar i
 * crear la petició, llegeix l'estat d'una confirmació i obté el resultat de la petició enviada.
 */
public interface IPICAServiceAsincron {

    void setFuncionari(Funcionari funcionari);

    void setDadesEspecifiques(List<DadesEspecifiques> dadesEspecifiques);

    void crearPeticio(String idPeticio) throws PICAException;

    String getPeticioXML();

    EstatAsincron getEstatPeticio(CridaAsincronaResponseDocument resposta);

    ObtindreResultatResponseDocument obtindreResultatPeticio() throws PICAServiceException;
}
