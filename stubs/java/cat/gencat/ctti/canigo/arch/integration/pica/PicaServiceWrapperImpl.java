/*
 * Synchronous answers and fetched asynchronous results are both built by resposta from the request
 * XML. It reads the product, the certificate code and the DatosEspecificos, and the certificate
 * code picks one of four builders. The marshalled answer is then wrapped in a response marked
 * PeticioFinalitzada.
 */
package cat.gencat.ctti.canigo.arch.integration.pica;

import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.beans.ProducteModalitat;
import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;
import cat.gencat.pica.api.peticio.core.IPICAServiceSincron;
import cat.gencat.pica.api.peticio.core.PICAService;
import cat.gencat.pica.api.peticio.core.PICAServiceAsincron;
import cat.gencat.pica.api.peticio.core.PICAServiceSincron;
import cat.gencat.pica.api.peticio.core.exception.PICAException;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;
import com.generalitat.mp.ws.CridaSincronaResponseDocument;
import com.generalitat.mp.ws.ObtindreResultatResponseDocument;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import net.aocat.tgsspica.PeticioAlCorrentDePagament;
import net.aocat.tgsspica.RespostaAlCorrentDePagament;
import net.gencat.pica.atc.schemes.infdeutepicarequest.InfDeutePICARequest;
import net.gencat.pica.atc.schemes.infdeutepicaresponse.InfDeutePICAResponse;
import net.gencat.pica.commons.schemes.dadescomunes.DadesComunes;
import net.gencat.pica.tgss.schemes.peticioacreditaciojornades.PeticioAcreditacioJornades;
import net.gencat.pica.tgss.schemes.peticioinformesituacio.PeticioInformeSituacio;
import net.gencat.pica.tgss.schemes.respostaacreditaciojornades.RespostaAcreditacioJornadesAgraries;
import net.gencat.pica.tgss.schemes.respostainformesituacio.RespostaInformeSituacio;
import net.gencat.scsp.esquemes.confirmacionPeticion.ConfirmacionPeticionDocument.ConfirmacionPeticion.Atributos;
import net.gencat.scsp.esquemes.picaerror.PICAError;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Substitut del mòdul PICA del framework amfitrió i, darrere seu, de la plataforma PICA i dels
 * servidors de l'ATC i la TGSS, que aquí no es poden tenir. Respon dins el mateix procés a partir
 * de la petició rebuda: torna les dades del titular i les dates que s'hi han enviat, i un PICAError
 * si la petició no porta el document del titular. No consulta cap deute ni cap situació real.
 */
public class PicaServiceWrapperImpl implements IPicaServiceWrapper {

    private final Map<String, ProducteModalitat> serveis = new ConcurrentHashMap<>();

    /** Peticions asíncrones rebudes, pel servei que les ha enviat. */
    private final Map<IPICAServiceAsincron, String> peticionsAsincrones = Collections.synchronizedMap(new WeakHashMap<>());

    private final JAXBContext context;

    public PicaServiceWrapperImpl() throws JAXBException {
	context = JAXBContext.newInstance(PeticioAlCorrentDePagament.class, PeticioInformeSituacio.class,
		PeticioAcreditacioJornades.class, InfDeutePICARequest.class, RespostaAlCorrentDePagament.class,
		RespostaInformeSituacio.class, RespostaAcreditacioJornadesAgraries.class, InfDeutePICAResponse.class);
    }

    @Override
    public void registrarServeis(Map<String, ProducteModalitat> nousServeis) {
	serveis.putAll(nousServeis);
    }

    @Override
    public IPICAServiceSincron getPicaWebServiceSincronInstance(String nomServei) {
	return new PICAServiceSincron(producte(nomServei));
    }

    @Override
    public IPICAServiceAsincron getPicaWebServiceAsincronInstance(String nomServei) {
	return new PICAServiceAsincron(producte(nomServei), this::obtindreResultat);
    }

    private ProducteModalitat producte(String nomServei) {
	ProducteModalitat producte = serveis.get(nomServei);
	if (producte == null) {
	    throw new IllegalArgumentException("No hi ha cap servei de PICA registrat amb el nom " + nomServei);
	}
	return producte;
    }

    @Override
    public CridaSincronaResponseDocument ferPeticioAlServei(IPICAServiceSincron servei) {
	try {
	    return CridaSincronaResponseDocument.Factory.parse(resposta("cridaSincronaResponse", servei.getPeticioXML()));
	} catch (Exception e) {
	    throw new IllegalStateException("PICA no ha pogut respondre la petició: " + e.getMessage(), e);
	}
    }

    @Override
    public CridaAsincronaResponseDocument ferPeticioAlServei(IPICAServiceAsincron servei) throws PICAException {
	String peticioXML = servei.getPeticioXML();
	if (peticioXML == null) {
	    throw new PICAException("El servei no ha creat cap petició");
	}
	Document peticio = llegir(peticioXML);
	// Keyed weakly by the service object, so a result can only be fetched through the same
	// instance that sent the request.
	peticionsAsincrones.put(servei, peticioXML);
	CridaAsincronaResponseDocument resposta = CridaAsincronaResponseDocument.Factory.newInstance();
	Atributos atributs = resposta.addNewCridaAsincronaResponse().addNewConfirmacionPeticion().addNewAtributos();
	atributs.setIdPeticion(text(peticio, "IdPeticion"));
	atributs.addNewEstado().setCodigoEstado("PeticioEnProces");
	atributs.getEstado().setTiempoEstimadoRespuesta(1);
	atributs.setCodigoCertificado(text(peticio, "CodigoCertificado"));
	atributs.setCodigoProducto(text(peticio, "CodigoProducto"));
	return resposta;
    }

    @Override
    public EstatAsincron extreuEstatPeticio(IPICAServiceAsincron servei, CridaAsincronaResponseDocument resposta) {
	return servei.getEstatPeticio(resposta);
    }

    /**
     * @return el resultat de la petició que el servei ha enviat, o null si no n'ha enviat cap
     */
    private ObtindreResultatResponseDocument obtindreResultat(IPICAServiceAsincron servei) {
	String peticioXML = peticionsAsincrones.get(servei);
	try {
	    return peticioXML == null ? null
		    : ObtindreResultatResponseDocument.Factory.parse(resposta("obtindreResultatResponse", peticioXML));
	} catch (Exception e) {
	    throw new IllegalStateException("PICA no ha pogut donar el resultat: " + e.getMessage(), e);
	}
    }

    /**
     * Munta la resposta finalitzada a la petició, amb la resposta del producte a les dades específiques.
     */
    private String resposta(String arrel, String peticioXML) throws Exception {
	Document peticio = llegir(peticioXML);
	String producte = text(peticio, "CodigoProducto");
	String modalitat = text(peticio, "CodigoCertificado");
	Unmarshaller lector = context.createUnmarshaller();
	Node dades = peticio.getElementsByTagNameNS("*", "DatosEspecificos").item(0).getFirstChild();
	Object dadesResposta;
	switch (modalitat) {
	    case "TGSS_AL_CORRENT_PAGAMENT":
		dadesResposta = alCorrentDePagament(lector.unmarshal(dades, PeticioAlCorrentDePagament.class).getValue(), producte);
		break;
	    case "TGSS_INFORME_SITUACIO":
		dadesResposta = informeSituacio(lector.unmarshal(dades, PeticioInformeSituacio.class).getValue(), producte);
		break;
	    case "TGSS_ACREDITACIO_AGRARIA_PROPI":
		dadesResposta = acreditacioJornades(lector.unmarshal(dades, PeticioAcreditacioJornades.class).getValue(), producte);
		break;
	    case "ATC_INF_DEUTES_TMP":
		dadesResposta = informeDeute(lector.unmarshal(dades, InfDeutePICARequest.class).getValue(), producte);
		break;
	    default:
		throw new IllegalArgumentException("Modalitat desconeguda per a PICA: " + modalitat);
	}
	StringWriter dadesXML = new StringWriter();
	Marshaller escriptor = context.createMarshaller();
	escriptor.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
	escriptor.marshal(dadesResposta, dadesXML);

	StringBuilder xml = new StringBuilder("<ws:").append(arrel).append(" xmlns:ws=\"http://com/generalitat/mp/ws\">");
	xml.append("<res:Respuesta xmlns:res=\"http://gencat.net/scsp/esquemes/respuesta\"><res:Atributos>");
	PICAService.element(xml, "res:IdPeticion", text(peticio, "IdPeticion"));
	xml.append("<res:Estado><res:CodigoEstado>PeticioFinalitzada</res:CodigoEstado></res:Estado>");
	PICAService.element(xml, "res:CodigoCertificado", modalitat);
	PICAService.element(xml, "res:CodigoProducto", producte);
	xml.append("</res:Atributos><res:Transmisiones><res:TransmisionDatos><res:DatosEspecificos>").append(dadesXML);
	xml.append("</res:DatosEspecificos></res:TransmisionDatos></res:Transmisiones></res:Respuesta></ws:").append(arrel).append('>');
	return xml.toString();
    }

    private RespostaAlCorrentDePagament alCorrentDePagament(PeticioAlCorrentDePagament peticio, String producte) {
	RespostaAlCorrentDePagament resposta = new RespostaAlCorrentDePagament();
	if (senseDocument(peticio.getDocumentacio())) {
	    resposta.setPICAError(errorSenseDocument(producte));
	    return resposta;
	}
	RespostaAlCorrentDePagament.Titular titular = new RespostaAlCorrentDePagament.Titular();
	titular.setTipusDocumentacio(peticio.getTipusDocumentacio());
	titular.setDocumentacio(peticio.getDocumentacio());
	titular.setNomComplet(peticio.getNomComplet());
	titular.setNom(peticio.getNom());
	titular.setCognom1(peticio.getCognom1());
	titular.setCognom2(peticio.getCognom2());
	resposta.setTitular(titular);
	resposta.setCodi("0");
	resposta.setResultat("S");
	resposta.setDescripcio("El titular amb document " + peticio.getDocumentacio()
		+ " està al corrent de les obligacions de pagament (plataforma substituta)");
	return resposta;
    }

    private RespostaInformeSituacio informeSituacio(PeticioInformeSituacio peticio, String producte) {
	RespostaInformeSituacio resposta = new RespostaInformeSituacio();
	DadesComunes titular = peticio.getDadesComunes();
	if (senseDocument(titular.getDocumentacio())) {
	    resposta.setPICAError(errorSenseDocument(producte));
	    return resposta;
	}
	resposta.setIPF(titular.getTipusDocumentacio() + titular.getDocumentacio());
	resposta.setData(peticio.getData());
	RespostaInformeSituacio.Retorn retorn = new RespostaInformeSituacio.Retorn();
	retorn.setCodi("0000");
	retorn.setDescripcio("Informe de situació de " + titular.getDocumentacio() + " a la data " + peticio.getData()
		+ " (plataforma substituta)");
	resposta.setRetorn(retorn);
	return resposta;
    }

    private RespostaAcreditacioJornadesAgraries acreditacioJornades(PeticioAcreditacioJornades peticio, String producte) {
	RespostaAcreditacioJornadesAgraries resposta = new RespostaAcreditacioJornadesAgraries();
	if (senseDocument(peticio.getDadesComunes().getDocumentacio())) {
	    resposta.setPICAError(errorSenseDocument(producte));
	} else {
	    resposta.setPeticioAcreditacioJornades(peticio);
	}
	return resposta;
    }

    /**
     * Sense document, el resultat porta només el PICAError, i no cap InfDeutePICAResponse.
     */
    private Object informeDeute(InfDeutePICARequest peticio, String producte) {
	if (senseDocument(peticio.getNumeroDocument())) {
	    return errorSenseDocument(producte);
	}
	InfDeutePICAResponse.Informacio informacio = new InfDeutePICAResponse.Informacio();
	informacio.setTipusDocumentacio(peticio.getTipusDocumentacio());
	informacio.setNumeroDocument(peticio.getNumeroDocument());
	informacio.setNom(peticio.getNom());
	informacio.setCognom1(peticio.getCognom1());
	informacio.setCognom2(peticio.getCognom2());
	informacio.setNomComplet(peticio.getNomComplet());
	informacio.setIdioma(peticio.getIdioma());
	InfDeutePICAResponse resposta = new InfDeutePICAResponse();
	resposta.setInformacio(informacio);
	return resposta;
    }

    private static boolean senseDocument(String document) {
	return document == null || document.trim().isEmpty();
    }

    private static PICAError errorSenseDocument(String producte) {
	PICAError error = new PICAError();
	// The code is the product code followed by 00BO001, so product ATC gives ATC00BO001.
	error.setCodiError(producte + "00BO001");
	error.setError("0233");
	error.setDescripcio("Titular no identificat.");
	error.setCausa("La petició no porta el document del titular.");
	return error;
    }

    private static Document llegir(String xml) throws PICAException {
	try {
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    factory.setNamespaceAware(true);
	    return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	} catch (Exception e) {
	    throw new PICAException("Petició mal formada: " + e.getMessage());
	}
    }

    private static String text(Document document, String nom) {
	return document.getElementsByTagNameNS("*", nom).item(0).getTextContent();
    }
}
