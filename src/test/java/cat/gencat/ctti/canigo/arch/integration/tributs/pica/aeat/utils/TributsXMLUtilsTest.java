/*
 * Tests for TributsXMLUtils. The first test uses reflection to check that the no-argument
 * constructor refuses instantiation with an IllegalStateException. The other two parse the same
 * inline response with the XMLBeans-generated factory and pass its DOM node to nodeToString or
 * findNode. Both of those tests only assert that the result is non-null, so neither the serialized
 * text nor the identity of the found node is checked.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.aeat.utils;

import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.AeatException;

import com.generalitat.mp.ws.CridaSincronaResponseDocument;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.xmlbeans.XmlException;
import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Node;

public class TributsXMLUtilsTest {
	
	/**
	 * The test passes only if an IllegalStateException leaves the method. If the constructor
	 * returns normally, nothing is thrown and the test fails.
	 */
	@Test(expected = IllegalStateException.class)
	public void validatesThatClassIsNotInstantiable()
			throws InstantiationException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// getDeclaredConstructor finds the no-argument constructor whatever its visibility. If no
		// such constructor exists, NoSuchMethodException escapes and the test fails.
		final Constructor<TributsXMLUtils> constructor = TributsXMLUtils.class
				.getDeclaredConstructor();
		// Without this, calling a private constructor through newInstance would throw
		// IllegalAccessException instead of running the constructor body.
		constructor.setAccessible(true);
		try {
			// Reflection wraps anything the constructor throws in an InvocationTargetException,
			// which would not match the expected type.
			constructor.newInstance();
		} catch (final InvocationTargetException e) {
			// The wrapped cause is unwrapped and rethrown so the expected-exception check sees the
			// IllegalStateException itself. Any other cause rethrows the wrapper, which makes the
			// test fail.
			if (e.getTargetException() instanceof IllegalStateException) {
				throw (IllegalStateException) e.getTargetException();
			} else {
				throw e;
			}
		}
	}

	/**
	 * Checks that nodeToString produces a string from a parsed document's DOM node without
	 * throwing.
	 */
	@Test
	public void testNodeToString() throws XmlException, AeatException{
		// Sample response: a cridaSincronaResponse root holding a Respuesta with request
		// attributes and one transmission. That transmission's specific data is a C1PICAResponse
		// with a PICAError block and a DadesComunes block. Each element uses its own namespace
		// prefix.
		String xmlPrueba = "<ws:cridaSincronaResponse "
				+ "xmlns:ws=\"http://com/generalitat/mp/ws\" "
				+ "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<res:Respuesta xmlns:res=\""
				+ "http://gencat.net/scsp/esquemes/respuesta\">"
				+ "<res:Atributos><res:IdPeticion>1598958896858aea</res:IdPeticion>"
				+ "<res:NumElementos>1</res:NumElementos>"
				+ "<res:TimeStamp>2020-09-01T13:15:00.636+02:00</res:TimeStamp>"
				+ "<res:Estado><res:CodigoEstado>PeticioFinalitzada</res:CodigoEstado></res:Estado>"
				+ "<res:CodigoCertificado>AEAT_PICA_C1</res:CodigoCertificado>"
				+ "<res:CodigoProducto>AEAT_PICA</res:CodigoProducto>"
				+ "<res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor>"
				+ "<res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor>"
				+ "<res:IdSolicitanteOriginal>1DPGO049</res:IdSolicitanteOriginal>"
				+ "<res:Funcionario><res:NombreCompletoFuncionario>Pere Soler Roca</res:NombreCompletoFuncionario>"
				+ "<res:NifFuncionario>00000000T</res:NifFuncionario>"
				+ "<res:EMailFuncionario>usuari@correu.example</res:EMailFuncionario>"
				+ "</res:Funcionario></res:Atributos>"
				+ "<res:Transmisiones><res:TransmisionDatos><res:DatosGenericos>"
				+ "<res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor>"
				+ "<res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor>"
				+ "<res:Solicitante><res:IdentificadorSolicitante>1DPGO049</res:IdentificadorSolicitante>"
				+ "<res:NombreSolicitante>CTTI</res:NombreSolicitante><res:Finalidad>PROVES</res:Finalidad>"
				+ "<res:Consentimiento>Si</res:Consentimiento><res:Funcionario>"
				+ "<res:NombreCompletoFuncionario>Pere Soler Roca</res:NombreCompletoFuncionario>"
				+ "<res:NifFuncionario>00000000T</res:NifFuncionario>"
				+ "<res:EMailFuncionario>usuari@correu.example</res:EMailFuncionario></res:Funcionario>"
				+ "</res:Solicitante><res:Transmision><res:CodigoCertificado>AEAT_PICA_C1</res:CodigoCertificado>"
				+ "<res:IdSolicitud>SOL_01</res:IdSolicitud><res:IdTransmision>213421</res:IdTransmision>"
				+ "<res:FechaGeneracion>2020-09-01</res:FechaGeneracion></res:Transmision></res:DatosGenericos>"
				+ "<res:DatosEspecificos><c1p:C1PICAResponse xmlns:c1p=\"http://pica.gencat.net/aeat_pica/schemes/C1PICAResponse\">"
				+ "<pic:PICAError xmlns:pic=\"http://gencat.net/scsp/esquemes/PicaError\">"
				+ "<pic:CodiError>PROD00BO001</pic:CodiError>"
				+ "<pic:Error>0233</pic:Error>"
				+ "<pic:Descripcio>Titular no identificado.</pic:Descripcio>"
				+ "<pic:Causa>Titular no identificado.</pic:Causa></pic:PICAError>"
				+ "<dad:DadesComunes xmlns:dad=\"http://pica.gencat.net/commons/schemes/DadesComunes\">"
				+ "<dad:NomComplet/><dad:Cognom2>Font</dad:Cognom2>"
				+ "<dad:Cognom1>Mas</dad:Cognom1>"
				+ "<dad:TipusDocumentacio>NIF</dad:TipusDocumentacio>"
				+ "<dad:Documentacio>11111111H</dad:Documentacio>"
				+ "<dad:Nom>Laia</dad:Nom></dad:DadesComunes>"
				+ "</c1p:C1PICAResponse></res:DatosEspecificos>"
				+ "</res:TransmisionDatos></res:Transmisiones></res:Respuesta></ws:cridaSincronaResponse>";
		
		// If the string cannot be parsed, XmlException propagates and fails the test before the
		// utility is reached.
		CridaSincronaResponseDocument response = CridaSincronaResponseDocument.Factory.parse(xmlPrueba);
		// getDomNode gives the DOM view of the whole parsed document. Any AeatException from
		// nodeToString propagates and fails the test.
		String cadena = TributsXMLUtils.nodeToString(response.getDomNode());
		// Only a non-null result is required; the output is not compared with the input XML.
		Assert.assertNotNull(cadena); 
	}

	/**
	 * Checks that findNode can locate an element nested well below the root of a parsed response.
	 */
	@Test
	public void testFindNode() throws XmlException{
		// Same sample XML as in testNodeToString, so a change to the fixture must be made in both
		// places.
		String xmlPrueba = "<ws:cridaSincronaResponse "
				+ "xmlns:ws=\"http://com/generalitat/mp/ws\" "
				+ "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<res:Respuesta xmlns:res=\""
				+ "http://gencat.net/scsp/esquemes/respuesta\">"
				+ "<res:Atributos><res:IdPeticion>1598958896858aea</res:IdPeticion>"
				+ "<res:NumElementos>1</res:NumElementos>"
				+ "<res:TimeStamp>2020-09-01T13:15:00.636+02:00</res:TimeStamp>"
				+ "<res:Estado><res:CodigoEstado>PeticioFinalitzada</res:CodigoEstado></res:Estado>"
				+ "<res:CodigoCertificado>AEAT_PICA_C1</res:CodigoCertificado>"
				+ "<res:CodigoProducto>AEAT_PICA</res:CodigoProducto>"
				+ "<res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor>"
				+ "<res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor>"
				+ "<res:IdSolicitanteOriginal>1DPGO049</res:IdSolicitanteOriginal>"
				+ "<res:Funcionario><res:NombreCompletoFuncionario>Pere Soler Roca</res:NombreCompletoFuncionario>"
				+ "<res:NifFuncionario>00000000T</res:NifFuncionario>"
				+ "<res:EMailFuncionario>usuari@correu.example</res:EMailFuncionario>"
				+ "</res:Funcionario></res:Atributos>"
				+ "<res:Transmisiones><res:TransmisionDatos><res:DatosGenericos>"
				+ "<res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor>"
				+ "<res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor>"
				+ "<res:Solicitante><res:IdentificadorSolicitante>1DPGO049</res:IdentificadorSolicitante>"
				+ "<res:NombreSolicitante>CTTI</res:NombreSolicitante><res:Finalidad>PROVES</res:Finalidad>"
				+ "<res:Consentimiento>Si</res:Consentimiento><res:Funcionario>"
				+ "<res:NombreCompletoFuncionario>Pere Soler Roca</res:NombreCompletoFuncionario>"
				+ "<res:NifFuncionario>00000000T</res:NifFuncionario>"
				+ "<res:EMailFuncionario>usuari@correu.example</res:EMailFuncionario></res:Funcionario>"
				+ "</res:Solicitante><res:Transmision><res:CodigoCertificado>AEAT_PICA_C1</res:CodigoCertificado>"
				+ "<res:IdSolicitud>SOL_01</res:IdSolicitud><res:IdTransmision>213421</res:IdTransmision>"
				+ "<res:FechaGeneracion>2020-09-01</res:FechaGeneracion></res:Transmision></res:DatosGenericos>"
				+ "<res:DatosEspecificos><c1p:C1PICAResponse xmlns:c1p=\"http://pica.gencat.net/aeat_pica/schemes/C1PICAResponse\">"
				+ "<pic:PICAError xmlns:pic=\"http://gencat.net/scsp/esquemes/PicaError\">"
				+ "<pic:CodiError>PROD00BO001</pic:CodiError>"
				+ "<pic:Error>0233</pic:Error>"
				+ "<pic:Descripcio>Titular no identificado.</pic:Descripcio>"
				+ "<pic:Causa>Titular no identificado.</pic:Causa></pic:PICAError>"
				+ "<dad:DadesComunes xmlns:dad=\"http://pica.gencat.net/commons/schemes/DadesComunes\">"
				+ "<dad:NomComplet/><dad:Cognom2>Font</dad:Cognom2>"
				+ "<dad:Cognom1>Mas</dad:Cognom1>"
				+ "<dad:TipusDocumentacio>NIF</dad:TipusDocumentacio>"
				+ "<dad:Documentacio>11111111H</dad:Documentacio>"
				+ "<dad:Nom>Laia</dad:Nom></dad:DadesComunes>"
				+ "</c1p:C1PICAResponse></res:DatosEspecificos>"
				+ "</res:TransmisionDatos></res:Transmisiones></res:Respuesta></ws:cridaSincronaResponse>";
		
		CridaSincronaResponseDocument response = CridaSincronaResponseDocument.Factory.parse(xmlPrueba);
		// The search name carries the same c1p prefix the XML gives that element. The element sits
		// several levels down, under Transmisiones, TransmisionDatos and DatosEspecificos, so the
		// search must go beyond the root's direct children.
		Node nodo = TributsXMLUtils.findNode(response.getDomNode(), "c1p:C1PICAResponse");
		// A null result would mean findNode did not reach the nested element.
		Assert.assertNotNull(nodo);
	}
}
