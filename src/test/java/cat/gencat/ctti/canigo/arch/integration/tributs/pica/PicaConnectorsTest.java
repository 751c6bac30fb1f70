/*
 * Loads the core Spring context and drives the ATC and TGSS connectors through the PICA service it
 * provides, checking three things: the request XML the ATC connector builds, the titular echoed
 * back by a TGSS call, and the state and data read back from an ATC asynchronous request.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica;

import cat.gencat.ctti.canigo.arch.integration.pica.IPicaServiceWrapper;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.atc.AtcConnector;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioATC;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioTGSS;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DataResponse;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.tgss.TgssConnector;
import cat.gencat.ctti.canigo.arch.test.BaseTest;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Els connectors tal com els uneix el context, amb la plataforma PICA substituta de stubs/.
 */
@ContextConfiguration(locations = "../../../core/config/canigo-core.xml")
@RunWith(SpringRunner.class)
public class PicaConnectorsTest extends BaseTest {

    /**
     * Emitter name taken from the same property the context uses, so the assertion on the request
     * XML follows whatever value the configuration sets.
     */
    @Value("${tributs.pica.atc.nomEmisor}")
    String nomEmisor;

    @Autowired
    @Qualifier(value = "atcService")
    private AtcConnector atcConnector;

    @Autowired
    @Qualifier(value = "tgssService")
    private TgssConnector tgssConnector;

    @Autowired
    private IPicaServiceWrapper picaService;

    /**
     * AtcTest i TgssTest hi posen un mock; aquí hi torna el servei del context.
     */
    @Before
    public void setup() {
	// Writing the protected field directly does not run afterPropertiesSet again, so no service is
	// registered anew here.
	ReflectionTestUtils.setField(atcConnector, "picaService", picaService);
	ReflectionTestUtils.setField(tgssConnector, "picaService", picaService);
    }

    @Test
    public void testPeticioAmbElServeiRegistrat() throws Exception {
	String peticio = informeSituacioDeute("47123456K").getServei().getPeticioXML();
	// The three elements must appear contiguous and in this order, with the emitter name read from
	// the property.
	Assert.assertTrue(peticio, peticio.contains("<CodigoCertificado>ATC_INF_DEUTES_TMP</CodigoCertificado>"
		+ "<CodigoProducto>ATC</CodigoProducto><Emisor><NombreEmisor>" + nomEmisor + "</NombreEmisor>"));
	// Only the end of the element is matched, so any prefix or attributes on NumeroDocument still
	// pass.
	Assert.assertTrue(peticio, peticio.contains("47123456K</NumeroDocument>"));

	DadesPeticioTGSS peticioTgss = new DadesPeticioTGSS();
	peticioTgss.setDocument("47123456K");
	peticioTgss.setTipusDocumentacioInt(Constants.TGSS_NIF);
	// The document sent comes back in the titular, which shows the call went through the
	// registered TGSS service.
	Assert.assertEquals("47123456K", tgssConnector.alCorrentPagament(peticioTgss).getTitular().getDocumentacio());
    }

    @Test
    public void testGetEstatInformeSituacioDeute() throws Exception {
	DataResponse resposta = informeSituacioDeute("47123456K");
	// The asynchronous confirmation built by the service in the context carries the state
	// PeticioEnProces.
	Assert.assertEquals("PeticioEnProces", atcConnector.getEstatInformeSituacioDeute(resposta.getResponse()).getCodiEstat());
    }

    @Test
    public void testGetDadesInformeSituacioDeute() throws Exception {
	DataResponse resposta = informeSituacioDeute("47123456K");
	Assert.assertEquals("47123456K", atcConnector.getDadesInformeSituacioDeute(resposta.getServei()).getNumeroDocument());
	// Sense document el resultat porta un PICAError i cap InfDeutePICAResponse.
	Assert.assertNull(atcConnector.getDadesInformeSituacioDeute(informeSituacioDeute("").getServei()));
    }

    /**
     * Builds a NIF request with only type and document set; an empty document is used above to get
     * the error result.
     */
    private DataResponse informeSituacioDeute(String document) throws Exception {
	DadesPeticioATC peticio = new DadesPeticioATC();
	peticio.setTipusDocument("NIF");
	peticio.setDocument(document);
	return atcConnector.informeSituacioDeute(peticio);
    }
}
