package cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans;

import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;

/**
 * Objecte que conte el servei i la resposta a la petició
 * 
 *
 */
public class DataResponse {

    /**
     * This pairs the service instance that sent the request with its immediate response, and
     * getDadesInformeSituacioDeute later needs that instance. Both fields are null until set.
     */
    private IPICAServiceAsincron servei;
    private CridaAsincronaResponseDocument response;

    /**
     * Obtenir el camp servei
     * 
     * @return servei
     */
    public IPICAServiceAsincron getServei() {
        return servei;
    }

    /**
     * Establir el camp servei
     * 
     * @param servei
     */
    public void setServei(IPICAServiceAsincron servei) {
        this.servei = servei;
    }

    /**
     * Obtenir el camp response
     * 
     * @return response
     */
    public CridaAsincronaResponseDocument getResponse() {
        return response;
    }

    /**
     * Establir el camp response
     * 
     * @param response
     */
    public void setResponse(CridaAsincronaResponseDocument response) {
        this.response = response;
    }

}
