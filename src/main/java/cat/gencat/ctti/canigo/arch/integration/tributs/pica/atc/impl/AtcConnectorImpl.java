package cat.gencat.ctti.canigo.arch.integration.tributs.pica.atc.impl;

import cat.gencat.ctti.canigo.arch.integration.tributs.pica.aeat.utils.TributsXMLUtils;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.AbstractConnectorImpl;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.atc.AtcConnector;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioATC;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DataResponse;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.AtcException;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.TributsException;
import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.beans.ProducteModalitat;
import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;
import cat.gencat.pica.api.peticio.core.exception.PICAException;
import cat.gencat.pica.api.peticio.core.exception.PICAServiceException;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;
import com.generalitat.mp.ws.ObtindreResultatResponseDocument;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import net.gencat.pica.atc.schemes.infdeutepicarequest.InfDeutePICARequest;
import net.gencat.pica.atc.schemes.infdeutepicarequest.ObjectFactory;
import net.gencat.pica.atc.schemes.infdeutepicaresponse.InfDeutePICAResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * Implementació de l'interficie que defineix el Connector d'ATC
 * 
 *
 */
public class AtcConnectorImpl extends AbstractConnectorImpl implements AtcConnector {

    /**
     * Bean name
     */
    public static final String BEAN_NAME = "atcService";

    /**
     * Logger
     */
    private static final Logger log = LoggerFactory.getLogger(AtcConnectorImpl.class);

    /**
     * Missatge estàndard per algun error
     */
    private static final String ERROR = "[ERROR]";

    /**
     * Identificador estàndard del element de solicitud de request de ATC.
     */
    private static final String ID_SOLICITUD = "SOL_01";

    /**
     * Nom de l'emissor de la petició.
     */
    private String nomEmisor;

    public AtcConnectorImpl() {
	super();
    }

    /**
     * Assigna el valor de NomEmisor.
     * 
     * @param nomEmisor
     *            Valor NomEmisor
     */
    public void setNomEmisor(String nomEmisor) {
	this.nomEmisor = nomEmisor;
    }

    /**
     * Retorna el valor de NomEmisor.
     * 
     * @return NomEmisor
     */
    public String getNomEmisor() {
	return nomEmisor;
    }

    /**
     * Genera la llista de serveis disponibles. ATC només disposa de un servei.
     * 
     * @throws TributsException
     *             Si hi ha error al crear la informació dels serveis.
     */
    @Override
    protected void generarServeis() throws TributsException {
	super.generarServeis();
	// The super call runs first, then this entry is added to the same map. The key must match the
	// name passed to getPicaWebServiceAsincronInstance in informeSituacioDeute and
	// getEstatInformeSituacioDeute.
	getServeis().put(Constants.NAME_ATC_INF_DEUTES_TMP, creaProducte(Constants.CODI_PRODUCTE_ATC, Constants.NAME_ATC_INF_DEUTES_TMP));
    }

    /**
     * Crea la informació necessaria per referenciar un servei.
     * 
     * @param codiProducte
     *            Codi del producte associat al servei.
     * @param servei
     *            Nom del servei.
     * @return ProductModalitat, bean on es defineix la informació del servei.
     *         Afegeix també el nom de l'emissor a la petició.
     */
    @Override
    protected ProducteModalitat creaProducte(String codiProducte, String servei) {
	ProducteModalitat producte = super.creaProducte(codiProducte, servei);
	// nomEmisor is read when the product is built. It must be set before generarServeis runs,
	// because a later setNomEmisor does not reach products already created.
	producte.setNombreEmisor(nomEmisor);
	return producte;
    }

    /**
     * Realitza una petició al servei de PICA.
     * 
     * @param servei
     *            Servei de PICA.
     * @return La resposta de la petició.
     * @throws AtcException
     *             si hi ha error al executar el mètode
     */
    private CridaAsincronaResponseDocument realitzarPeticioAsincrona(IPICAServiceAsincron servei) throws AtcException {
	try {
	    servei.setFuncionari(getFuncionari());
	    // The request id is the current time in milliseconds followed by "atc", so 1234567890123
	    // gives "1234567890123atc"; a request in the same millisecond as another takes the next number.
	    String idPeticio = nouIdPeticio() + "atc";
	    servei.crearPeticio(idPeticio);

	    log.debug("[Peticio_Asincrona] - Peticio: {}", servei.getPeticioXML());

	    CridaAsincronaResponseDocument resposta = picaService.ferPeticioAlServei(servei);

	    log.debug("[realitzarPeticio] - Resposta: {}", resposta);

	    return resposta;
	} catch (PICAException e) {
	    throw new AtcException(getClass().getSimpleName(), "realitzarPeticioAsincrona", e.getMessage(), e);
	}
    }

    /**
     * No implementat: llança sempre UnsupportedOperationException.
     */
    @Override
    public void ping() {
	// Every call throws UnsupportedOperationException, so connectivity is never checked here.
	throw new UnsupportedOperationException();
    }

    /**
     * Operació que permet a un Organisme realitzar una consulta de la situació del deute per a un contribuent
     * 
     * @param peticio
     *            dades del deutor (tipus de document, document, nom, cognoms i idioma)
     * @return el servei i la resposta de la petició asíncrona
     * @throws AtcException
     *             si hi ha error al executar el mètode
     */
    @Override
    public DataResponse informeSituacioDeute(DadesPeticioATC peticio) throws AtcException {
	log.debug("[informeSituacioDeute] - Inici");
	try {
	    // peticio must not be null. Each field is copied as is, so a null field reaches the
	    // request unchanged; tipusDocument fills TipusDocumentacio.
	    InfDeutePICARequest document = new ObjectFactory().createInfDeutePICARequest();
	    document.setIdioma(peticio.getIdioma());
	    document.setNom(peticio.getNom());
	    document.setNomComplet(peticio.getNomComplet());
	    document.setCognom1(peticio.getCognom1());
	    document.setCognom2(peticio.getCognom2());
	    document.setNumeroDocument(peticio.getDocument());
	    document.setTipusDocumentacio(peticio.getTipusDocument());

	    IPICAServiceAsincron servei = picaService.getPicaWebServiceAsincronInstance(Constants.NAME_ATC_INF_DEUTES_TMP);
	    // Only JAXBException is caught below. An AtcException from the request call passes through
	    // untouched.
	    servei.setDadesEspecifiques(crearDadesEspecifiques(ID_SOLICITUD, document));

	    CridaAsincronaResponseDocument response = realitzarPeticioAsincrona(servei);
	    // servei is returned with the response because getDadesInformeSituacioDeute needs this
	    // same instance to fetch the result. getEstatInformeSituacioDeute takes only the response.
	    DataResponse res = new DataResponse();
	    res.setResponse(response);
	    res.setServei(servei);

	    return res;
	} catch (JAXBException e) {
	    throw new AtcException(getClass().getSimpleName(), "InformeSituacioDeute", ERROR, e);
	}
    }

    /**
     * Obté l'estat de l'informe de situació de deute per a una petició asincrona
     * 
     * @param response
     * @return l'estat del informe de situació de deute
     */
    @Override
    public EstatAsincron getEstatInformeSituacioDeute(CridaAsincronaResponseDocument response) {
	log.debug("[getEstatInformeSituacioDeute] - Inici");
	// A new instance is taken on each call. The state comes from the response passed in, not from
	// the instance that sent the request.
	IPICAServiceAsincron servei = picaService.getPicaWebServiceAsincronInstance(Constants.NAME_ATC_INF_DEUTES_TMP);
	return picaService.extreuEstatPeticio(servei, response);
    }

    /**
     * Obté la informació de 'informe de situació de deute' per al servei asíncron determinat
     * 
     * @param servei
     * @return el bean amb la informació 'informe de situació de deute'
     * @throws AtcException en cas d'error al executar el mètode
     */
    @Override
    public InfDeutePICAResponse.Informacio getDadesInformeSituacioDeute(IPICAServiceAsincron servei) throws AtcException {
	log.debug("[getDadesInformeSituacioDeute] - Inici");

	try {
	    ObtindreResultatResponseDocument resultat = servei.obtindreResultatPeticio();
	    
	    Node nodeResposta = TributsXMLUtils.findNode(resultat.getDomNode(), ":InfDeutePICAResponse");
	    
	    // A null return, not an exception, means the result holds no InfDeutePICAResponse node, so
	    // callers must check for null.
	    if (nodeResposta == null) {
		log.warn("No s'han pogut obtenir informació de la situació del deute");
		return null;
	    }

	    // A new JAXBContext is built on every call.
	    JAXBContext jaxbContext = JAXBContext.newInstance(InfDeutePICAResponse.class);
	    Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
	    InfDeutePICAResponse resposta = (InfDeutePICAResponse) unmarshaller.unmarshal(nodeResposta);
	    
	    // Only the Informacio part is returned; the rest of the response is dropped.
	    return resposta.getInformacio();
	} catch (JAXBException | PICAServiceException e) {
	    throw new AtcException(getClass().getSimpleName(), "getDadesInformeSituacioDeute", ERROR, e);
	}
    }
}
