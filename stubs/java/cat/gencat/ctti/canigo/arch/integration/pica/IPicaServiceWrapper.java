package cat.gencat.ctti.canigo.arch.integration.pica;

import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.beans.ProducteModalitat;
import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;
import cat.gencat.pica.api.peticio.core.IPICAServiceSincron;
import cat.gencat.pica.api.peticio.core.exception.PICAException;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;
import com.generalitat.mp.ws.CridaSincronaResponseDocument;

import java.util.Map;

/**
 * Substitut del mòdul PICA del framework amfitrió: dona els serveis dels productes registrats i
 * n'envia les peticions a la plataforma PICA.
 */
public interface IPicaServiceWrapper {

    /**
     * Registra els serveis, pel seu nom, amb el producte, la modalitat i l'emissor de cadascun.
     */
    void registrarServeis(Map<String, ProducteModalitat> serveis);

    /**
     * @throws IllegalArgumentException si no hi ha cap servei registrat amb aquest nom
     */
    IPICAServiceSincron getPicaWebServiceSincronInstance(String nomServei);

    /**
     * @throws IllegalArgumentException si no hi ha cap servei registrat amb aquest nom
     */
    IPICAServiceAsincron getPicaWebServiceAsincronInstance(String nomServei);

    CridaSincronaResponseDocument ferPeticioAlServei(IPICAServiceSincron servei);

    CridaAsincronaResponseDocument ferPeticioAlServei(IPICAServiceAsincron servei) throws PICAException;

    EstatAsincron extreuEstatPeticio(IPICAServiceAsincron servei, CridaAsincronaResponseDocument resposta);
}
