/*
 * Exercises the ATC connector taken from the Spring context, with its picaService field replaced
 * by a Mockito mock of IPicaServiceWrapper before each test. mockInformeSituacioDeute wires that
 * mock so it returns a mocked asynchronous service and a fixed parsed cridaAsincronaResponse
 * document, and the service returns a status read from that document. One test checks the status
 * carried back in the DataResponse. The other runs 200 calls on two threads and checks that each
 * created request gets its own identifier.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica;

import cat.gencat.ctti.canigo.arch.integration.pica.IPicaServiceWrapper;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.atc.AtcConnector;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioATC;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DataResponse;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.AtcException;
import cat.gencat.ctti.canigo.arch.test.BaseTest;
import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;
import cat.gencat.pica.api.peticio.core.exception.PICAException;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.xmlbeans.XmlException;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentMatchers;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

@ContextConfiguration(locations = "../../../core/config/canigo-core.xml")
@RunWith(SpringRunner.class)
public class AtcTest extends BaseTest {

	/**
	 * The two values below are read from properties, and setup skips every test when either one is
	 * null.
	 */
	@Value("${AtcReleaseTest.nomComplet}")
	String nomComplet;
	@Value("${AtcReleaseTest.document}")
	String document;

    /**
     * This is the injected bean whose picaService field setup overwrites; the field name given to
     * ReflectionTestUtils must match the connector's field, or setField throws.
     */
    @Autowired
    @Qualifier(value = "atcService")
    private AtcConnector atcConnector;

    private IPicaServiceWrapper picaService;

    @Before
    public void setup() {
    	// Assume rather than Assert, so missing values make JUnit report the tests as skipped
    	// instead of failed.
    	Assume.assumeNotNull(this.nomComplet, this.document);
        Assert.assertNotNull(this.atcConnector);
        this.picaService = Mockito.mock(IPicaServiceWrapper.class);
        // A fresh mock for each test, so stubbing from an earlier test never reaches the
        // connector.
        ReflectionTestUtils.setField(this.atcConnector, "picaService", this.picaService);
    }

    @Test
    public void testInformeSituacioDeute() throws AtcException, PICAException, XmlException {
    	// Runs before the connector call so the connector receives the mocked service and the
    	// parsed response.
    	mockInformeSituacioDeute();
    	
        DadesPeticioATC peticio = new DadesPeticioATC();
        peticio.setIdioma("Català");
        peticio.setNomComplet(this.nomComplet);
        peticio.setDocument(this.document);
        peticio.setTipusDocument("CIF");
        DataResponse resposta = this.atcConnector.informeSituacioDeute(peticio);
        Assert.assertNotNull(resposta);
        Assert.assertNotNull(resposta.getServei());
        // The stub answers only for the parsed response document; any other argument gets
        // Mockito's default null, so this check also needs the DataResponse to pass back the
        // mocked service and that response.
        Assert.assertNotNull(resposta.getServei().getEstatPeticio(resposta.getResponse()));
        // The expected code is CodigoEstado from the parsed XML, copied into the stubbed
        // EstatAsincron.
        Assert.assertEquals("PeticioEnProces", resposta.getServei().getEstatPeticio(resposta.getResponse()).getCodiEstat());
    }

    /**
     * Dos usuaris que creen alhora la petició (el mateix mil·lisegon) han d'enviar identificadors
     * diferents.
     */
    @Test
    public void testPeticionsConcurrentsAmbIdentificadorsDiferents() throws Exception {
    	// Keeps the returned service mock so the two answers below can be added to it.
    	IPICAServiceAsincron servei = mockInformeSituacioDeute();
    	// Two parties to match the two pool threads, so each thread blocks in setFuncionari until
    	// the other arrives and their following calls run at almost the same moment. The task
    	// count must stay even, or the last task waits forever with no partner.
    	CyclicBarrier barrera = new CyclicBarrier(2);
    	// A thread-safe set, so a repeated identifier collapses into one entry and lowers the
    	// final count.
    	Set<String> idsPeticio = ConcurrentHashMap.newKeySet();
    	Mockito.doAnswer(crida -> barrera.await()).when(servei).setFuncionari(ArgumentMatchers.any());
    	Mockito.doAnswer(crida -> idsPeticio.add(crida.getArgument(0))).when(servei).crearPeticio(ArgumentMatchers.anyString());
    	Callable<DataResponse> usuari = () -> this.atcConnector.informeSituacioDeute(new DadesPeticioATC());
    	ExecutorService usuaris = Executors.newFixedThreadPool(2);
    	try {
    		// invokeAll waits for all 200 tasks. get rethrows any task exception wrapped in
    		// ExecutionException, which fails the test.
    		for (Future<DataResponse> resposta : usuaris.invokeAll(Collections.nCopies(200, usuari))) {
    			resposta.get();
    		}
    	} finally {
    		usuaris.shutdown();
    	}
    	// Exactly 200 distinct strings means no two calls, even those released together by the
    	// barrier, passed the same identifier to crearPeticio.
    	Assert.assertEquals(200, idsPeticio.size());
    }

	/**
	 * Needs setup to have installed the picaService mock first. Returns the service mock so
	 * callers can stub more calls on it.
	 */
	private IPICAServiceAsincron mockInformeSituacioDeute() throws XmlException, PICAException {
		IPICAServiceAsincron servei = Mockito.mock(IPICAServiceAsincron.class);
        // Any service name string yields this same mock.
        Mockito.when(this.picaService.getPicaWebServiceAsincronInstance(ArgumentMatchers.any(String.class))).thenReturn(servei);
        
        CridaAsincronaResponseDocument cridaAsincronaResponseDocument = CridaAsincronaResponseDocument.Factory.parse(
        		"<ws:cridaAsincronaResponse xmlns:ws=\"http://com/generalitat/mp/ws\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
        		+ "<con:ConfirmacionPeticion xmlns:con=\"http://gencat.net/scsp/esquemes/confirmacionPeticion\"><con:Atributos>"
        		+ "<con:IdPeticion>1598959537558atc</con:IdPeticion>"
        		+ "<con:Estado><con:CodigoEstado>PeticioEnProces</con:CodigoEstado><con:LiteralError>NO ERROR</con:LiteralError>"
        		+ "<con:TiempoEstimadoRespuesta>1</con:TiempoEstimadoRespuesta></con:Estado>"
        		+ "<con:CodigoCertificado>ATC_INF_DEUTES_TMP</con:CodigoCertificado>"
        		+ "<con:CodigoProducto>ATC</con:CodigoProducto></con:Atributos></con:ConfirmacionPeticion></ws:cridaAsincronaResponse>"
    		);
		// Mockito matches this stub only for the same servei instance, so the connector must send
		// the service it got from picaService.
		Mockito.when(this.picaService.ferPeticioAlServei(servei)).thenReturn(cridaAsincronaResponseDocument);
    	
        EstatAsincron estatAsincronPeticioEnProces = new EstatAsincron();
        estatAsincronPeticioEnProces.setCodiEstat(cridaAsincronaResponseDocument.getCridaAsincronaResponse().getConfirmacionPeticion().getAtributos().getEstado().getCodigoEstado());
        estatAsincronPeticioEnProces.setTempsEstimatResposta(cridaAsincronaResponseDocument.getCridaAsincronaResponse().getConfirmacionPeticion().getAtributos().getEstado().getTiempoEstimadoRespuesta());
        // Only this document gets the status; other arguments get null.
        Mockito.when(servei.getEstatPeticio(cridaAsincronaResponseDocument)).thenReturn(estatAsincronPeticioEnProces);
        return servei;
	}
}
