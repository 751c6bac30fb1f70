/*
 * Builds AEAT requests with XMLBeans as a caller would, then checks three things: that
 * crearDadesEspecifiques wraps them into a single DadesEspecifiques with the expected XML, that an
 * unknown modality number fails with AeatException, and how document type names map to numeric
 * codes.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.aeat.impl;

import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.AeatException;
import cat.gencat.pica.api.peticio.beans.DadesEspecifiques;

import java.util.List;

import net.gencat.pica.aeatPica.schemes.c1PICARequest.C1PICARequestDocument;
import net.gencat.pica.aeatPica.schemes.c3C8PICARequest.C3C8PICARequestDocument;
import net.gencat.pica.commons.schemes.dadesComunes.DadesComunesDocument;

import org.junit.Assert;
import org.junit.Test;

/**
 * Les dades específiques de les peticions AEAT, a partir d'objectes XMLBeans fets com ho faria qui
 * crida.
 */
public class AeatConnectorSupportTest {

    @Test
    public void testCrearDadesEspecifiques() throws AeatException {
	C1PICARequestDocument.C1PICARequest c1 = C1PICARequestDocument.Factory.newInstance().addNewC1PICARequest();
	DadesComunesDocument.DadesComunes dades = c1.addNewDadesComunes();
	// The ampersand and angle brackets check that text values are escaped in the output, as &amp;,
	// &lt; and &gt;.
	dades.setNom("Laia & <Lluïsa>");
	dades.setCognom1("Mas");
	dades.setCognom2("Font");
	dades.setDocumentacio("11111111H");
	dades.setTipusDocumentacio(AeatConnectorSupport.crearTipusDocument("NIF"));
	List<DadesEspecifiques> resultat = AeatConnectorSupport.crearDadesEspecifiques("SOL_01", c1, 1);
	Assert.assertEquals(1, resultat.size());
	Assert.assertEquals("SOL_01", resultat.get(0).getIdSolicitud());
	// The comparison is exact, so element order, single-quoted namespaces and the empty NomComplet
	// element are all part of what is fixed here.
	Assert.assertEquals("<C1PICARequest xmlns='http://pica.gencat.net/aeat_pica/schemes/C1PICARequest'>"
		+ "<DadesComunes xmlns='http://pica.gencat.net/commons/schemes/DadesComunes'><NomComplet />"
		+ "<Cognom2>Font</Cognom2><Cognom1>Mas</Cognom1><TipusDocumentacio>NIF</TipusDocumentacio>"
		+ "<Documentacio>11111111H</Documentacio><Nom>Laia &amp; &lt;Lluïsa&gt;</Nom></DadesComunes></C1PICARequest>",
		resultat.get(0).getDadesXML());

	C3C8PICARequestDocument.C3C8PICARequest c7 = C3C8PICARequestDocument.Factory.newInstance().addNewC3C8PICARequest();
	c7.setExercici("2024");
	c7.setNom("Laia");
	c7.setTipusDocumentacio(AeatConnectorSupport.crearTipusDocumentC3("NIE"));
	// Only the start is compared: Exercici, Nom and an empty Cognom1 that was never set.
	Assert.assertTrue(AeatConnectorSupport.crearDadesEspecifiques("SOL_01", c7, 7).get(0).getDadesXML()
		.startsWith("<C3C8PICARequest xmlns='http://pica.gencat.net/aeat_pica/schemes/C3C8PICARequest'>"
			+ "<Exercici>2024</Exercici><Nom>Laia</Nom><Cognom1 />"));
    }

    @Test
    public void testModalitatNoReconeguda() {
	try {
	    // Passing null as the document shows the modality number is rejected before the document
	    // is used.
	    AeatConnectorSupport.crearDadesEspecifiques("SOL_01", null, 9);
	    Assert.fail();
	} catch (AeatException e) {
	    Assert.assertEquals("Modalitat no reconeguda", e.getCausa());
	}
    }

    @Test
    public void testCrearTipusDocument() {
	// The same name gives different codes per scheme: NIE is 5 in the general type and 3 in the C3
	// type.
	Assert.assertEquals(5, AeatConnectorSupport.crearTipusDocument("NIE").intValue());
	Assert.assertEquals(3, AeatConnectorSupport.crearTipusDocumentC3("NIE").intValue());
	// Names without a code, such as NIS, or DNI for C3, give null rather than an exception.
	Assert.assertNull(AeatConnectorSupport.crearTipusDocument("NIS"));
	Assert.assertNull(AeatConnectorSupport.crearTipusDocumentC3("DNI"));
    }
}
