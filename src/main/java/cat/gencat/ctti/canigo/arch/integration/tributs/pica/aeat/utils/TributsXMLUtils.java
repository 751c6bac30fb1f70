package cat.gencat.ctti.canigo.arch.integration.tributs.pica.aeat.utils;

import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.AeatException;

import java.io.StringWriter;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Utilitats XML dels connectors de tributs.
 * 
 *
 */
public final class TributsXMLUtils {

    private TributsXMLUtils() {
	throw new IllegalStateException("Utility class");
    }

    /**
     * Cerca el primer descendent de node amb el nom qualificat donat. Un nom que comença per ':'
     * troba aquest nom local amb qualsevol prefix.
     * 
     * @param node
     *            Node on es cerca.
     * @param nom
     *            Nom qualificat, o ':' seguit del nom local.
     * @return El node trobat, o null si no n'hi ha cap.
     */
    public static Node findNode(Node node, String nom) {
	for (Node fill = node.getFirstChild(); fill != null; fill = fill.getNextSibling()) {
	    String nomFill = fill.getNodeName();
	    if (nomFill.equals(nom)
		    || (nom.startsWith(":") && nomFill.substring(nomFill.indexOf(':') + 1).equals(nom.substring(1)))) {
		return fill;
	    }
	    Node trobat = findNode(fill, nom);
	    if (trobat != null) {
		return trobat;
	    }
	}
	return null;
    }

    /**
     * Passa un node a text XML. D'un document en passa l'element arrel, perquè el DOM de XMLBeans no
     * dona les propietats de document del DOM nivell 3 que el transformador hi llegeix.
     * 
     * @param node
     *            Node a passar a text.
     * @return El node en XML.
     * @throws AeatException
     *             Si el node no es pot passar a text.
     */
    public static String nodeToString(Node node) throws AeatException {
	try {
	    StringWriter xml = new StringWriter();
	    Node arrel = node instanceof Document ? ((Document) node).getDocumentElement() : node;
	    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(arrel), new StreamResult(xml));
	    return xml.toString();
	} catch (TransformerException e) {
	    throw new AeatException(TributsXMLUtils.class.getSimpleName(), "nodeToString", e.getMessage(), e);
	}
    }
}
