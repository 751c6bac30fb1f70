/*
 * Exercises the TGSS connector's synchronous operations, with its picaService field replaced by a
 * Mockito mock before each test. Each operation test first calls its mock helper, which makes
 * picaService return a mocked synchronous service and a fixed parsed cridaSincronaResponse
 * document. The test then builds a request from newDadesPeticioTGSS and checks the parsed result.
 * Two tests treat one known provider error in the returned PICAError as a skip rather than a
 * failure. The concurrency test reuses mockAlCorrentPagament and runs 200 calls on two threads to
 * check that every created request gets a distinct identifier.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica;

import cat.gencat.ctti.canigo.arch.integration.pica.IPicaServiceWrapper;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioTGSS;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.TgssException;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.tgss.TgssConnector;
import cat.gencat.ctti.canigo.arch.test.BaseTest;
import cat.gencat.pica.api.peticio.core.IPICAServiceSincron;
import cat.gencat.pica.api.peticio.core.exception.PICAException;

import com.generalitat.mp.ws.CridaSincronaResponseDocument;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.aocat.tgsspica.RespostaAlCorrentDePagament;
import net.gencat.pica.tgss.schemes.respostaacreditaciojornades.RespostaAcreditacioJornadesAgraries;
import net.gencat.pica.tgss.schemes.respostainformesituacio.RespostaInformeSituacio;

import org.apache.xmlbeans.XmlException;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.mockito.ArgumentMatchers;
import org.mockito.Mockito;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

@ContextConfiguration(locations = "../../../core/config/canigo-core.xml")
@RunWith(SpringRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TgssTest extends BaseTest {
	
	private static final Logger logger = LoggerFactory.getLogger(TgssTest.class);
	
	/**
	 * Logged as a warning just before a test is skipped for a recognised provider error.
	 */
	private static final String ERROR_MENSAJE_PROVEIDOR = "Error del proveïdor. @see INTCAN-1544-Errors_a_WS_PICA_TRIBUTS";

	/**
	 * The seven request values below are read from properties; before skips every test when any of
	 * them is null.
	 */
	@Value("${TgssReleaseTest.nom}")
	String nom;
	@Value("${TgssReleaseTest.cognom1}")
	String cognom1;
	@Value("${TgssReleaseTest.cognom2}")
	String cognom2;
	@Value("${TgssReleaseTest.document1}")
	String document1;
	@Value("${TgssReleaseTest.document2}")
	String document2;
	@Value("${TgssReleaseTest.nomComplet}")
	String nomComplet;
	@Value("${TgssReleaseTest.document3}")
	String document3;

    /**
     * This is the injected bean whose private picaService field before overwrites by name;
     * renaming that field in the connector makes setField throw.
     */
    @Autowired
    @Qualifier(value = "tgssService")
    private TgssConnector tgssConnector;

    private IPicaServiceWrapper picaService;

    @Before
    public void before() throws InterruptedException {
    	// All seven values are checked together, so a single null skips the whole class instead of
    	// failing it.
    	Assume.assumeNotNull(this.nom, this.cognom1, this.cognom2, this.document1, this.document2, this.nomComplet, this.document3);
        Assert.assertNotNull(this.tgssConnector);
        this.picaService = Mockito.mock(IPicaServiceWrapper.class);
        // Each test gets a new mock, so stubbing from an earlier test never leaks into the next.
        ReflectionTestUtils.setField(this.tgssConnector, "picaService", this.picaService);
    }

    @Test
    public void testAlCorrentPagament() throws TgssException, PICAException, XmlException {
    	// Stubs must be in place before the connector call, because the connector fetches its
    	// service and response from picaService.
    	mockAlCorrentPagament();
    	
        DadesPeticioTGSS peticio = newDadesPeticioTGSS();
        // The request carries no full name, only the separate name parts from newDadesPeticioTGSS.
        peticio.setNomComplet(null);
        // The document type is given as the integer constant here.
        peticio.setTipusDocumentacioInt(Constants.TGSS_NIF);
        peticio.setDocument(this.document2);
        RespostaAlCorrentDePagament resposta = this.tgssConnector.alCorrentPagament(peticio);
        Assert.assertNotNull(resposta);
        
        //TODO INTCAN-1544-Errors_a_WS_PICA_TRIBUTS
        try {
        	// assertNull throws AssertionError when a PICAError is present; catching it lets the
        	// known provider error be told apart from any other failure.
        	Assert.assertNull(resposta.getPICAError());
        }
        catch (AssertionError e) {
        	// Only this code and error pair counts as the known provider error. Reaching the catch
        	// means assertNull failed, so getPICAError is non-null here.
        	if (resposta.getPICAError().getCodiError().equals("TGSS00BO005") && resposta.getPICAError().getError().equals("0502")) {
        		logger.warn(ERROR_MENSAJE_PROVEIDOR);
        		// This throws an assumption failure, which is not an AssertionError, so it leaves
        		// the catch block and JUnit marks the test skipped; the fail below is not reached.
        		Assume.assumeTrue(false);
        	}
        	// Any other PICAError fails the test with the original assertion message.
        	Assert.fail(e.getMessage());
        }
        // The parsed response holds Codi 0 inside respostaAlCorrentDePagament, so this holds when
        // the connector maps that element into the result.
        Assert.assertEquals("0", resposta.getCodi());
    }

	/**
	 * Returns the service mock so the concurrency test can add answers to it. The parsed response
	 * has status PeticioFinalitzada and no PICAError.
	 */
	private IPICAServiceSincron mockAlCorrentPagament() throws XmlException {
		IPICAServiceSincron servei = Mockito.mock(IPICAServiceSincron.class);
        // Any service name string returns this same mock.
        Mockito.when(this.picaService.getPicaWebServiceSincronInstance(ArgumentMatchers.any(String.class))).thenReturn(servei);
        // Mockito matches this stub only when the argument is this servei instance, so the
        // connector must send the service it got from getPicaWebServiceSincronInstance.
        Mockito.when(this.picaService.ferPeticioAlServei(servei)).thenReturn(CridaSincronaResponseDocument.Factory.parse(
        		"<ws:cridaSincronaResponse xmlns:ws=\"http://com/generalitat/mp/ws\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><res:Respuesta xmlns:res=\"http://gencat.net/scsp/esquemes/respuesta\"><res:Atributos><res:IdPeticion>1598960761750tgs</res:IdPeticion><res:NumElementos>1</res:NumElementos><res:TimeStamp>2020-09-01T13:46:09.712+02:00</res:TimeStamp><res:Estado><res:CodigoEstado>PeticioFinalitzada</res:CodigoEstado></res:Estado><res:CodigoCertificado>TGSS_AL_CORRENT_PAGAMENT</res:CodigoCertificado><res:CodigoProducto>TGSS</res:CodigoProducto><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:IdSolicitanteOriginal>ID_SOLICITANT</res:IdSolicitanteOriginal><res:Funcionario><res:NombreCompletoFuncionario>Anna Vidal Ferrer</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>funcionari@organisme.example</res:EMailFuncionario></res:Funcionario></res:Atributos><res:Transmisiones><res:TransmisionDatos><res:DatosGenericos><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:Solicitante><res:IdentificadorSolicitante>ID_SOLICITANT</res:IdentificadorSolicitante><res:NombreSolicitante>ENS DE PROVES</res:NombreSolicitante><res:Finalidad>PROVES</res:Finalidad><res:Consentimiento>Si</res:Consentimiento><res:Funcionario><res:NombreCompletoFuncionario>Anna Vidal Ferrer</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>funcionari@organisme.example</res:EMailFuncionario></res:Funcionario></res:Solicitante><res:Transmision><res:CodigoCertificado>TGSS_AL_CORRENT_PAGAMENT</res:CodigoCertificado><res:IdSolicitud>SOL_01</res:IdSolicitud><res:IdTransmision>213421</res:IdTransmision><res:FechaGeneracion>2020-09-01</res:FechaGeneracion></res:Transmision></res:DatosGenericos><res:DatosEspecificos><tgs:respostaAlCorrentDePagament xmlns:tgs=\"http://www.aocat.net/tgssPICA\"><tgs:Codi>0</tgs:Codi><tgs:Resultat>S</tgs:Resultat><tgs:Descripcio>El titular, con NIF número 12345678Z, está al corriente en el cumplimiento de las obligaciones de pago de la Seguridad Social. ENTORNO DE PRUEBAS</tgs:Descripcio><tgs:Titular><tgs:TipusDocumentacio>2</tgs:TipusDocumentacio><tgs:Documentacio>12345678Z</tgs:Documentacio><tgs:NomComplet/><tgs:Nom>Marta</tgs:Nom><tgs:Cognom1>Puig</tgs:Cognom1><tgs:Cognom2>Serra</tgs:Cognom2></tgs:Titular></tgs:respostaAlCorrentDePagament></res:DatosEspecificos></res:TransmisionDatos></res:Transmisiones></res:Respuesta></ws:cridaSincronaResponse>"
        		));
        return servei;
	}

    /**
     * Dos usuaris que creen alhora la petició (el mateix mil·lisegon) han d'enviar identificadors
     * diferents.
     */
    @Test
    public void testPeticionsConcurrentsAmbIdentificadorsDiferents() throws Exception {
    	// Reuses the payment stubbing and keeps the service mock so setFuncionari and crearPeticio
    	// can be given the answers below.
    	IPICAServiceSincron servei = mockAlCorrentPagament();
    	// One party per pool thread. Each thread blocks in setFuncionari until its partner
    	// arrives, and then both go on together. With 200 tasks on two threads the pairs always
    	// complete; an odd count would leave the last task waiting with no partner.
    	CyclicBarrier barrera = new CyclicBarrier(2);
    	// A concurrent set, because both threads add to it; a repeated identifier is stored once
    	// and lowers the final size.
    	Set<String> idsPeticio = ConcurrentHashMap.newKeySet();
    	Mockito.doAnswer(crida -> barrera.await()).when(servei).setFuncionari(ArgumentMatchers.any());
    	// Records the string passed to crearPeticio on every call.
    	Mockito.doAnswer(crida -> idsPeticio.add(crida.getArgument(0))).when(servei).crearPeticio(ArgumentMatchers.anyString());
    	// Each task sends only the name parts from newDadesPeticioTGSS, because the assertion
    	// looks only at identifiers.
    	Callable<RespostaAlCorrentDePagament> usuari = () -> this.tgssConnector.alCorrentPagament(newDadesPeticioTGSS());
    	ExecutorService usuaris = Executors.newFixedThreadPool(2);
    	try {
    		// invokeAll blocks until all 200 tasks finish, and get rethrows any task exception as
    		// ExecutionException, which fails the test.
    		for (Future<RespostaAlCorrentDePagament> resposta : usuaris.invokeAll(Collections.nCopies(200, usuari))) {
    			resposta.get();
    		}
    	} finally {
    		// Threads are released even when a get throws.
    		usuaris.shutdown();
    	}
    	// 200 distinct entries means no two calls, not even two released together by the barrier,
    	// produced the same identifier.
    	Assert.assertEquals(200, idsPeticio.size());
    }

    @Test
    public void testInformeSituacio() throws TgssException, XmlException {
    	// Installs the stubs before the connector asks picaService for its service.
    	mockInformeSituacio();
    	
        DadesPeticioTGSS peticio = newDadesPeticioTGSS();
        // The same eight-character value appears in the Data element of the parsed response.
        peticio.setData("01072011");
        peticio.setNomComplet(null);
        // The document type is given as a string here, unlike the integer constant in
        // testAlCorrentPagament.
        peticio.setTipusDocumentacioString("NIF");
        peticio.setDocument(this.document1);
        RespostaInformeSituacio resposta = this.tgssConnector.informeSituacio(peticio);
        Assert.assertNotNull(resposta);
        
        //TODO INTCAN-1544-Errors_a_WS_PICA_TRIBUTS
        try {
        	// An AssertionError here is caught below, so a known provider error can be told apart
        	// from a real failure.
        	Assert.assertNull(resposta.getPICAError());
        }
        catch (AssertionError e) {
        	// The known error is recognised by a fragment of the cause text, not by an error code.
        	if (resposta.getPICAError().getCausa().contains("Expected element 'FECHA@http")) {
        		logger.warn(ERROR_MENSAJE_PROVEIDOR);
        		// The assumption failure escapes the catch block, so JUnit marks the test skipped
        		// instead of reaching fail.
        		Assume.assumeTrue(false);
        	}
        	Assert.fail(e.getMessage());
        }
        // 0001 is the Codi under Retorn in the parsed response, so this checks that the connector
        // maps the nested Retorn element.
        Assert.assertEquals("0001", resposta.getRetorn().getCodi());
    }
	
	/**
	 * Works like mockAlCorrentPagament but returns nothing, because no test adds stubbing to this
	 * service.
	 */
	private void mockInformeSituacio() throws XmlException {
		IPICAServiceSincron servei = Mockito.mock(IPICAServiceSincron.class);
        Mockito.when(this.picaService.getPicaWebServiceSincronInstance(ArgumentMatchers.any(String.class))).thenReturn(servei);
        // Stub matched only for this servei instance; the response has status PeticioFinalitzada
        // and no PICAError.
        Mockito.when(this.picaService.ferPeticioAlServei(servei)).thenReturn(CridaSincronaResponseDocument.Factory.parse(
        		"<ws:cridaSincronaResponse xmlns:ws=\"http://com/generalitat/mp/ws\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><res:Respuesta xmlns:res=\"http://gencat.net/scsp/esquemes/respuesta\"><res:Atributos><res:IdPeticion>1598960817407tgs</res:IdPeticion><res:NumElementos>1</res:NumElementos><res:TimeStamp>2020-09-01T13:47:02.284+02:00</res:TimeStamp><res:Estado><res:CodigoEstado>PeticioFinalitzada</res:CodigoEstado></res:Estado><res:CodigoCertificado>TGSS_INFORME_SITUACIO</res:CodigoCertificado><res:CodigoProducto>TGSS</res:CodigoProducto><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:IdSolicitanteOriginal>ID_SOLICITANT</res:IdSolicitanteOriginal><res:Funcionario><res:NombreCompletoFuncionario>Anna Vidal Ferrer</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>funcionari@organisme.example</res:EMailFuncionario></res:Funcionario></res:Atributos><res:Transmisiones><res:TransmisionDatos><res:DatosGenericos><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:Solicitante><res:IdentificadorSolicitante>ID_SOLICITANT</res:IdentificadorSolicitante><res:NombreSolicitante>ENS DE PROVES</res:NombreSolicitante><res:Finalidad>PROVES</res:Finalidad><res:Consentimiento>Si</res:Consentimiento><res:Funcionario><res:NombreCompletoFuncionario>Anna Vidal Ferrer</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>funcionari@organisme.example</res:EMailFuncionario></res:Funcionario></res:Solicitante><res:Transmision><res:CodigoCertificado>TGSS_INFORME_SITUACIO</res:CodigoCertificado><res:IdSolicitud>SOL_01</res:IdSolicitud><res:IdTransmision>213421</res:IdTransmision><res:FechaGeneracion>2020-09-01</res:FechaGeneracion></res:Transmision></res:DatosGenericos><res:DatosEspecificos><res1:RespostaInformeSituacio xmlns:res1=\"http://pica.gencat.net/tgss/schemes/RespostaInformeSituacio\"><res1:IPF>1000000000T</res1:IPF><res1:Data>01072011</res1:Data><res1:Retorn><res1:Codi>0001</res1:Codi><res1:Descripcio>En situacion de alta laboral a la fecha.</res1:Descripcio></res1:Retorn></res1:RespostaInformeSituacio></res:DatosEspecificos></res:TransmisionDatos></res:Transmisiones></res:Respuesta></ws:cridaSincronaResponse>"
        		));
	}

    @Test
    public void testAcreditacioAgrariaPropi() throws TgssException, XmlException {
    	mockAcreditacioAgrariaPropi();

        DadesPeticioTGSS peticio = newDadesPeticioTGSS();
        // These period bounds match the Data_Desde and Data_Fins values echoed in the parsed
        // response.
        peticio.setDataDesde("012010");
        peticio.setDataFins("012013");
        peticio.setNomComplet(this.nomComplet);
        peticio.setTipusDocumentacioString("NIF");
        peticio.setDocument(this.document3);
        // The document type is set both as a string and as the integer constant.
        peticio.setTipusDocumentacioInt(Constants.TGSS_NIF);
        RespostaAcreditacioJornadesAgraries resposta = this.tgssConnector.acreditacioAgrariaPropi(peticio);
        // Only non-null is checked. The parsed response has status PeticioErronia and a PICAError
        // inside RespostaAcreditacioJornadesAgraries, so this passes only if the connector returns
        // a result object for that response instead of throwing TgssException.
        Assert.assertNotNull(resposta);
    }
    
	/**
	 * Stubs picaService to return a service mock and a response that carries a provider error.
	 */
	private void mockAcreditacioAgrariaPropi() throws XmlException {
		IPICAServiceSincron servei = Mockito.mock(IPICAServiceSincron.class);
        Mockito.when(this.picaService.getPicaWebServiceSincronInstance(ArgumentMatchers.any(String.class))).thenReturn(servei);
        // Stub matched only for this servei instance, like the other helpers.
        Mockito.when(this.picaService.ferPeticioAlServei(servei)).thenReturn(CridaSincronaResponseDocument.Factory.parse(
        		"<ws:cridaSincronaResponse xmlns:ws=\"http://com/generalitat/mp/ws\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><res:Respuesta xmlns:res=\"http://gencat.net/scsp/esquemes/respuesta\"><res:Atributos><res:IdPeticion>1598960693650tgs</res:IdPeticion><res:NumElementos>1</res:NumElementos><res:TimeStamp>2020-09-01T13:44:57.625+02:00</res:TimeStamp><res:Estado><res:CodigoEstado>PeticioErronia</res:CodigoEstado></res:Estado><res:CodigoCertificado>TGSS_ACREDITACIO_AGRARIA_PROPI</res:CodigoCertificado><res:CodigoProducto>TGSS</res:CodigoProducto><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:IdSolicitanteOriginal>ID_SOLICITANT</res:IdSolicitanteOriginal><res:Funcionario><res:NombreCompletoFuncionario>Anna Vidal Ferrer</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>funcionari@organisme.example</res:EMailFuncionario></res:Funcionario></res:Atributos><res:Transmisiones><res:TransmisionDatos><res:DatosGenericos><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:Solicitante><res:IdentificadorSolicitante>ID_SOLICITANT</res:IdentificadorSolicitante><res:NombreSolicitante>ENS DE PROVES</res:NombreSolicitante><res:Finalidad>PROVES</res:Finalidad><res:Consentimiento>Si</res:Consentimiento><res:Funcionario><res:NombreCompletoFuncionario>Anna Vidal Ferrer</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>funcionari@organisme.example</res:EMailFuncionario></res:Funcionario></res:Solicitante><res:Transmision><res:CodigoCertificado>TGSS_ACREDITACIO_AGRARIA_PROPI</res:CodigoCertificado><res:IdSolicitud>SOL_01</res:IdSolicitud><res:IdTransmision>213421</res:IdTransmision><res:FechaGeneracion>2020-09-01</res:FechaGeneracion></res:Transmision></res:DatosGenericos><res:DatosEspecificos><res1:RespostaAcreditacioJornadesAgraries xmlns:res1=\"http://pica.gencat.net/tgss/schemes/RespostaAcreditacioJornades\"><pet:PeticioAcreditacioJornades xmlns:pet=\"http://pica.gencat.net/tgss/schemes/PeticioAcreditacioJornades\"><pet:Data_Desde>012010</pet:Data_Desde><pet:Data_Fins>012013</pet:Data_Fins><dad:DadesComunes xmlns:dad=\"http://pica.gencat.net/commons/schemes/DadesComunes\"><dad:Nom>Marta</dad:Nom><dad:Cognom1>Puig</dad:Cognom1><dad:Cognom2>Serra</dad:Cognom2><dad:NomComplet>Marta Puig Serra</dad:NomComplet><dad:TipusDocumentacio>NIF</dad:TipusDocumentacio><dad:Documentacio>00000000T</dad:Documentacio></dad:DadesComunes></pet:PeticioAcreditacioJornades><pic:PICAError xmlns:pic=\"http://gencat.net/scsp/esquemes/PicaError\"><pic:CodiError>TGSS00BO004</pic:CodiError><pic:Error>400</pic:Error><pic:Descripcio>Resposta invàlida</pic:Descripcio><pic:Causa>Resposta d'emissor invàlida. Expected element 'SITUACIONES@http://www.tgss.es/actividadagraria/esquemas/afiliacion/datosespecificos' before the end of the content in element Retorno@http://www.tgss.es/actividadagraria/esquemas/afiliacion/datosespecificos</pic:Causa></pic:PICAError></res1:RespostaAcreditacioJornadesAgraries></res:DatosEspecificos></res:TransmisionDatos></res:Transmisiones></res:Respuesta></ws:cridaSincronaResponse>"
        		));
	}

    /**
     * Base request holding only the three name parts from properties. Callers add the document,
     * its type and any dates, and the concurrency test sends it as it is.
     */
    private DadesPeticioTGSS newDadesPeticioTGSS() {
        DadesPeticioTGSS peticio = new DadesPeticioTGSS();
        peticio.setNom(this.nom);
        peticio.setCognom1(this.cognom1);
        peticio.setCognom2(this.cognom2);
        return peticio;
    }
}
