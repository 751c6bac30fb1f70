package cat.gencat.ctti.canigo.arch.integration.tributs.pica.atc;

import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioATC;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DataResponse;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.AtcException;
import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;

import net.gencat.pica.atc.schemes.infdeutepicaresponse.InfDeutePICAResponse;

/**
 * Interficie que defineix el Connector d'ATC
 * 
 *
 */
public interface AtcConnector {

    /**
     * Mètode que verifica la connectivitat amb el servei ATC
     */
    void ping();

    /**
     * Obté el informe de situació del deute d'atc
     * 
     * @param peticio
     * @return
     * @throws AtcException si hi ha error al executar el mètode
     */
    DataResponse informeSituacioDeute(DadesPeticioATC peticio) throws AtcException;

    /**
     * Obté l'estat de l'informe de situació de deute per a una petició asincrona
     * 
     * @param response
     * @return l'estat del informe de situació de deute
     * @throws AtcException si hi ha error al executar el mètode
     */
    EstatAsincron getEstatInformeSituacioDeute(final CridaAsincronaResponseDocument response) throws AtcException;

    /**
     * Obté la informació de 'informe de situació de deute' per al servei asíncron determinat
     * 
     * @param servei
     * @return el bean amb la informació 'informe de situació de deute'
     * @throws AtcException en cas d'error al executar el mètode
     */
    InfDeutePICAResponse.Informacio getDadesInformeSituacioDeute(IPICAServiceAsincron servei) throws AtcException;
}
