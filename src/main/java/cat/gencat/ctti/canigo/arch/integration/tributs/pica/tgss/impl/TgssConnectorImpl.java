/*
 * Sends three kinds of TGSS queries through a synchronous PICA service and turns the XML replies
 * into JAXB objects. Each public query copies the name and document data from DadesPeticioTGSS
 * into a JAXB request document. It then fetches a service instance by operation name, attaches the
 * document as specific data, and hands it to realitzarPeticio, which sets the funcionari and
 * creates and sends the request. The reply's DOM is searched for the response element, which is
 * unmarshalled into the result type. generarServeis registers the three operations, and each
 * product carries the nomEmisor value set on this instance.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.tgss.impl;

import cat.gencat.ctti.canigo.arch.integration.tributs.pica.aeat.utils.TributsXMLUtils;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.AbstractConnectorImpl;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioTGSS;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.TgssException;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.TributsException;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.tgss.TgssConnector;
import cat.gencat.pica.api.peticio.beans.ProducteModalitat;
import cat.gencat.pica.api.peticio.core.IPICAServiceSincron;
import cat.gencat.pica.api.peticio.core.exception.PICAException;

import com.generalitat.mp.ws.CridaSincronaResponseDocument;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import net.aocat.tgsspica.PeticioAlCorrentDePagament;
import net.aocat.tgsspica.RespostaAlCorrentDePagament;
import net.gencat.pica.commons.schemes.dadescomunes.DadesComunes;
import net.gencat.pica.tgss.schemes.peticioacreditaciojornades.PeticioAcreditacioJornades;
import net.gencat.pica.tgss.schemes.peticioinformesituacio.PeticioInformeSituacio;
import net.gencat.pica.tgss.schemes.respostaacreditaciojornades.RespostaAcreditacioJornadesAgraries;
import net.gencat.pica.tgss.schemes.respostainformesituacio.RespostaInformeSituacio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

public class TgssConnectorImpl extends AbstractConnectorImpl implements TgssConnector {

    public static final String BEAN_NAME = "tgssService";

    private static final Logger logger = LoggerFactory.getLogger(TgssConnectorImpl.class);

    /**
     * Fixed solicitud id passed to crearDadesEspecifiques for every operation, so requests differ
     * only by the id that realitzarPeticio generates.
     */
    private static final String ID_SOLICITUD = "SOL_01";

	/**
	 * Sender name stamped on each product by creaProducte. The value used is the one set at the
	 * moment the product is built, or null if it was never set.
	 */
	private String nomEmisor;

    /**
     * Injecta Nom Emisor
     * @param nomEmisor Nom Emisor
     */  
	public void setNomEmisor(String nomEmisor) {
		this.nomEmisor = nomEmisor;
	}

    /**
     * Recupera Nom Emisor
     * @return Nom Emisor
     */ 
	public String getNomEmisor() {
		return nomEmisor;
	}
	
	/**
	 * {@inheritDoc}
	 */
    @Override
    protected void generarServeis() throws TributsException{
    	// Base registrations are kept, and the three TGSS operations are then added, each keyed by
    	// its operation name and built with the TGSS product code.
    	super.generarServeis();
    	
    	getServeis().put(Constants.NAME_TGSS_AL_CORRENT_PAGAMENT, creaProducte(Constants.CODI_PRODUCTE_TGSS, Constants.NAME_TGSS_AL_CORRENT_PAGAMENT));
		getServeis().put(Constants.NAME_TGSS_INFORME_SITUACIO, creaProducte(Constants.CODI_PRODUCTE_TGSS, Constants.NAME_TGSS_INFORME_SITUACIO));
		getServeis().put(Constants.NAME_TGSS_ACREDITACIO_AGRARIA_PROPI, creaProducte(Constants.CODI_PRODUCTE_TGSS, Constants.NAME_TGSS_ACREDITACIO_AGRARIA_PROPI));
    }
    
    /**
     * {@inheritDoc}
     */
	@Override
	protected ProducteModalitat creaProducte(String codiProducte, String servei) {
		// The base product is filled in first, and the sender name from nomEmisor is then added on
		// top.
		ProducteModalitat producte = super.creaProducte(codiProducte, servei);
		producte.setNombreEmisor(nomEmisor);
		return producte;		 
	}
	
    /**
     * Finishes and sends a request whose specific data the caller has already set. It sets the
     * funcionari, creates the request under a fresh id, logs its XML, sends it through picaService
     * and returns the raw response.
     */
    private CridaSincronaResponseDocument realitzarPeticio(IPICAServiceSincron servei) throws TgssException {
        try {

            servei.setFuncionari(getFuncionari());
            // The request id is the current time in milliseconds followed by "tgs", for example
            // 1700000000000tgs. A request built in the same millisecond as another takes the next number.
            String idPeticio = nouIdPeticio() + "tgs";
            servei.crearPeticio(idPeticio);

            logger.debug("[realitzarPeticio] - Petició: {}", servei.getPeticioXML());

        } catch (PICAException e) {
            // Only a PICAException from the setup steps is wrapped here, keeping its message.
            // ferPeticioAlServei sits outside the try, so nothing it throws is wrapped by this
            // method.
            throw new TgssException(getClass().toString(), "realitzarPeticio", e.getMessage(), e);
        }

        //Fa la peticio al servei de PICA
        CridaSincronaResponseDocument resposta = picaService.ferPeticioAlServei(servei);
        
        logger.debug("[realitzarPeticio] - Resposta: {}", resposta);

        return resposta;
    }

    /**
     * Not supported
     * 
     */
    @Override
    public void ping() {
        // Any availability check made through this connector gets a runtime exception on every
        // call.
        throw new UnsupportedOperationException();
    }

    @Override
	public RespostaAlCorrentDePagament alCorrentPagament(DadesPeticioTGSS peticio) throws TgssException{
    	logger.debug("[alCorrentPagament] - Inici");
    	
        RespostaAlCorrentDePagament objResposta;
        try{
        PeticioAlCorrentDePagament document = new net.aocat.tgsspica.ObjectFactory().createPeticioAlCorrentDePagament();

        document.setNom(peticio.getNom());
        document.setCognom1(peticio.getCognom1());
        document.setCognom2(peticio.getCognom2());
        document.setNomComplet(peticio.getNomComplet());
        // This request schema takes the document type as an int, unlike the DadesComunes block of
        // the other two operations, which takes the string form.
        document.setTipusDocumentacio(peticio.getTipusDocumentacioInt());
        document.setDocumentacio(peticio.getDocument());
        
        // The service instance is looked up by the same operation name that generarServeis
        // registered.
        IPICAServiceSincron servei = picaService.getPicaWebServiceSincronInstance(Constants.NAME_TGSS_AL_CORRENT_PAGAMENT);
        servei.setDadesEspecifiques(crearDadesEspecifiques(ID_SOLICITUD, document));

        CridaSincronaResponseDocument resposta = realitzarPeticio(servei);

    	// The lookup name starts with a lower-case letter here, unlike the other two operations.
    	// If no node is found, JAXB's unmarshal rejects the null node with an
    	// IllegalArgumentException, which this method does not catch.
    	Node nodeResposta = TributsXMLUtils.findNode(resposta.getDomNode(), ":respostaAlCorrentDePagament");

    	objResposta = (RespostaAlCorrentDePagament) JAXBContext.newInstance(RespostaAlCorrentDePagament.class).createUnmarshaller().unmarshal(nodeResposta);

    	}catch (JAXBException e){
			// Only JAXBException is translated here, so a TgssException from realitzarPeticio
			// passes through unchanged.
			throw new TgssException(getClass().toString(), "alCorrentPagament", Constants.ERROR_AL_PARSEJAR_L_OBJECTE_DE_RESPOSTA, e);
		}
        return objResposta;
    }
    
    @Override
	public RespostaInformeSituacio informeSituacio(DadesPeticioTGSS peticio) throws TgssException{
    	
    	logger.debug("[informeSituacio] - Inici");

        RespostaInformeSituacio objResposta;
        try{
        PeticioInformeSituacio document = new net.gencat.pica.tgss.schemes.peticioinformesituacio.ObjectFactory().createPeticioInformeSituacio();
        
        DadesComunes dadesComunes = new net.gencat.pica.commons.schemes.dadescomunes.ObjectFactory().createDadesComunes();

        dadesComunes.setNom(peticio.getNom());
        dadesComunes.setCognom1(peticio.getCognom1());
        dadesComunes.setCognom2(peticio.getCognom2());
        dadesComunes.setNomComplet(peticio.getNomComplet());
        dadesComunes.setTipusDocumentacio(peticio.getTipusDocumentacioString());
        dadesComunes.setDocumentacio(peticio.getDocument());
        
        document.setDadesComunes(dadesComunes);
        
        // Only this operation sends a single date; acreditacioAgrariaPropi sends a from and to
        // range instead.
        document.setData(peticio.getData());
        
        IPICAServiceSincron servei = picaService.getPicaWebServiceSincronInstance(Constants.NAME_TGSS_INFORME_SITUACIO);
        servei.setDadesEspecifiques(crearDadesEspecifiques(ID_SOLICITUD, document));

        CridaSincronaResponseDocument resposta = realitzarPeticio(servei);

    	Node nodeResposta = TributsXMLUtils.findNode(resposta.getDomNode(), ":RespostaInformeSituacio");

    	objResposta = (RespostaInformeSituacio) JAXBContext.newInstance(RespostaInformeSituacio.class).createUnmarshaller().unmarshal(nodeResposta);

    	}catch (JAXBException e){
			throw new TgssException(getClass().toString(), "informeSituacio", Constants.ERROR_AL_PARSEJAR_L_OBJECTE_DE_RESPOSTA, e);
		}catch (Exception pe){
			// This broader catch also wraps a TgssException from realitzarPeticio, or a runtime
			// failure such as a missing response node, into a new TgssException with the cause
			// text Error, so the original appears only as its cause.
			throw new TgssException(getClass().toString(), "informeSituacio", "Error", pe);
		}
        return objResposta;
    }

    @Override
	public RespostaAcreditacioJornadesAgraries acreditacioAgrariaPropi(DadesPeticioTGSS peticio) throws TgssException {

        logger.debug("[acreditacioAgrariaPropi] - Inici");

        RespostaAcreditacioJornadesAgraries objResposta;
        try{
        PeticioAcreditacioJornades document = new net.gencat.pica.tgss.schemes.peticioacreditaciojornades.ObjectFactory().createPeticioAcreditacioJornades();
        
        DadesComunes dadesComunes = new net.gencat.pica.commons.schemes.dadescomunes.ObjectFactory().createDadesComunes();
        
        // The date range goes on the request document itself, while the person data goes into the
        // DadesComunes block attached below.
        document.setDataDesde(peticio.getDataDesde());
        document.setDataFins(peticio.getDataFins());
        dadesComunes.setNom(peticio.getNom());
        dadesComunes.setCognom1(peticio.getCognom1());
        dadesComunes.setCognom2(peticio.getCognom2());
        dadesComunes.setNomComplet(peticio.getNomComplet());
        dadesComunes.setTipusDocumentacio(peticio.getTipusDocumentacioString());
        dadesComunes.setDocumentacio(peticio.getDocument());
        
        document.setDadesComunes(dadesComunes);

        IPICAServiceSincron  servei = picaService.getPicaWebServiceSincronInstance(Constants.NAME_TGSS_ACREDITACIO_AGRARIA_PROPI);
        servei.setDadesEspecifiques(crearDadesEspecifiques(ID_SOLICITUD, document));

        CridaSincronaResponseDocument resposta = realitzarPeticio(servei);

    	Node nodeResposta = TributsXMLUtils.findNode(resposta.getDomNode(), ":RespostaAcreditacioJornadesAgraries");

    	objResposta = (RespostaAcreditacioJornadesAgraries) JAXBContext.newInstance(RespostaAcreditacioJornadesAgraries.class).createUnmarshaller().unmarshal(nodeResposta);

    	}catch (JAXBException e){
			// Unlike the other two operations, the cause text here is built from the JAXB message
			// rather than the shared parse-error constant, and no other failures are wrapped.
			throw new TgssException(getClass().toString(), "acreditacioAgrariaPropi", "Error: "+e.getMessage(), e);
		}
        return objResposta;     
    }
}
