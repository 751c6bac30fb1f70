/*
 * Serializes AEAT request beans into XML strings by hand and returns each result in a one-element
 * list of DadesEspecifiques. crearDadesEspecifiques picks a builder from the numeric operation
 * code. Each builder casts the untyped request object to its expected request type, opens the
 * matching root element, appends child elements through buildXmlTag, buildDadesComunesXmlSection
 * or buildC3C8PICAXMLTag, and closes the root. buildXmlTag writes a self-closing element for a
 * null value and an escaped, filled element otherwise. A failure inside a builder is rethrown as
 * AeatException labelled with that builder, and crearDadesEspecifiques wraps it once more; two
 * further helpers map document type names onto schema enumerations.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.aeat.impl;

import cat.gencat.ctti.canigo.arch.integration.tributs.pica.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.AeatException;
import cat.gencat.pica.api.peticio.beans.DadesEspecifiques;

import java.util.ArrayList;
import java.util.List;

import net.gencat.pica.aeatPica.schemes.c1PICARequest.C1PICARequestDocument;
import net.gencat.pica.aeatPica.schemes.c2C6PICARequest.C2C6PICARequestDocument;
import net.gencat.pica.aeatPica.schemes.c3C8PICARequest.C3C8PICARequestDocument;
import net.gencat.pica.aeatPica.schemes.c5PICARequest.C5PICARequestDocument;
import net.gencat.pica.commons.schemes.dadesComunes.TipusDocumentacioDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has only static members and a private constructor, so it is used without instances; the tag
 * templates are constant strings, so calls share no mutable state.
 */
public class AeatConnectorSupport {

    /**
     * Used only by crearDadesEspecifiques, at debug level, to log the request id on entry and the
     * generated XML on exit.
     */
    private static final Logger                 logger                         = LoggerFactory.getLogger(AeatConnectorSupport.class);

    /** TAG_NIF_PRE */
    private static final String TAG_NIF_PRE                 = "<NifPre>%s</NifPre>";

    /** TAG_NIF_PRE_EMPTY */
    private static final String TAG_NIF_PRE_EMPTY           = "<NifPre />";

    /** TAG_RAO_SOC */
    private static final String TAG_RAO_SOC                 = "<RaoSoc>%s</RaoSoc>";

    /** TAG_RAO_SOC_EMPTY */
    private static final String TAG_RAO_SOC_EMPTY           = "<RaoSoc />";

    /** TAG_NOM */
    private static final String TAG_NOM                     = "<Nom>%s</Nom>";

    /** TAG_NOM_EMPTY */
    private static final String TAG_NOM_EMPTY               = "<Nom />";

    /** TAG_DOCUMENTACIO */
    private static final String TAG_DOCUMENTACIO            = "<Documentacio>%s</Documentacio>";

    /** TAG_DOCUMENTACIO_EMPTY */
    private static final String TAG_DOCUMENTACIO_EMPTY      = "<Documentacio />";

    /** TAG_TIPUS_DOCUMENTACIO */
    private static final String TAG_TIPUS_DOCUMENTACIO      = "<TipusDocumentacio>%s</TipusDocumentacio>";

    /** TAG_TIPUS_DOCUMENTACIO_EMPTY */
    private static final String TAG_TIPUS_DOCUMENTACIO_EMPTY = "<TipusDocumentacio />";

    /** TAG_COGNOM1 */
    private static final String TAG_COGNOM1                 = "<Cognom1>%s</Cognom1>";

    /** TAG_COGNOM1_EMPTY */
    private static final String TAG_COGNOM1_EMPTY           = "<Cognom1 />";

    /** TAG_COGNOM2 */
    private static final String TAG_COGNOM2                 = "<Cognom2>%s</Cognom2>";

    /** TAG_COGNOM2_EMPTY */
    private static final String TAG_COGNOM2_EMPTY           = "<Cognom2 />";

    /** TAG_NOM_COMPLET */
    private static final String TAG_NOM_COMPLET             = "<NomComplet>%s</NomComplet>";

    /** TAG_NOM_COMPLET_EMPTY */
    private static final String TAG_NOM_COMPLET_EMPTY       = "<NomComplet />";

    /** TAG_EXERCICI */
    private static final String TAG_EXERCICI                = "<Exercici>%s</Exercici>";

    /** TAG_EXERCICI_EMPTY */
    private static final String TAG_EXERCICI_EMPTY          = "<Exercici />";

    /** TAG_DADES_COMUNES_INIT */
    private static final String TAG_DADES_COMUNES_INIT      = "<DadesComunes xmlns='http://pica.gencat.net/commons/schemes/DadesComunes'>";

    /** TAG_DADES_COMUNES_END */
    private static final String TAG_DADES_COMUNES_END       = "</DadesComunes>";
    
    /** TAG_C1PICA_REQUEST_INIT */
    private static final String TAG_C1PICA_REQUEST_INIT      = "<C1PICARequest xmlns='http://pica.gencat.net/aeat_pica/schemes/C1PICARequest'>";

    /** TAG_C1PICA_REQUEST_END */
    private static final String TAG_C1PICA_REQUEST_END       = "</C1PICARequest>";

    /** TAG_C2C6PICA_REQUEST_INIT */
    private static final String TAG_C2C6PICA_REQUEST_INIT      = "<C2C6PICARequest xmlns='http://pica.gencat.net/aeat_pica/schemes/C2C6PICARequest'>";

    /** TAG_C2C6PICA_REQUEST_END */
    private static final String TAG_C2C6PICA_REQUEST_END       = "</C2C6PICARequest>";

    /** TAG_C3C8PICA_REQUEST_INIT */
    private static final String TAG_C3C8PICA_REQUEST_INIT      = "<C3C8PICARequest xmlns='http://pica.gencat.net/aeat_pica/schemes/C3C8PICARequest'>";

    /** TAG_C3C8PICA_REQUEST_END */
    private static final String TAG_C3C8PICA_REQUEST_END       = "</C3C8PICARequest>";

    
    /** TAG_C5PICA_REQUEST_INIT */
    private static final String TAG_C5PICA_REQUEST_INIT      = "<C5PICARequest xmlns='http://pica.gencat.net/aeat_pica/schemes/C5PICARequest'>";

    /** TAG_C5PICA_REQUEST_END */
    private static final String TAG_C5PICA_REQUEST_END       = "</C5PICARequest>";

    /**
     * Private so the class cannot be instantiated; every entry point is static.
     */
    private AeatConnectorSupport() {}

    /**
     * Crear dades especifiques.
     *
     * @param idSolicitud the id solicitud
     * @param xmlObject the xml object
     * @param operacio the operacio
     * @return the list
     * @throws AeatException
     */
    public static List<DadesEspecifiques> crearDadesEspecifiques(final String idSolicitud, final Object xmlObject, final int operacio)
            throws AeatException {
        logger.debug("[crearDadesEspecifiques] - Inici ({})", idSolicitud);

        // On normal return the list holds exactly one element, built from this single
        // DadesEspecifiques instance.
        List<DadesEspecifiques> dadesEspecifiques = new ArrayList<DadesEspecifiques>();

        DadesEspecifiques dades = new DadesEspecifiques();

        String missatge = null;

        try {
            // Codes 1 to 8 and 14 are accepted; 0, 9 to 13 and any other value fall to default.
            // Several codes share a request shape: 2, 4, 6 and 14 produce the same C2C6 XML, 3 and
            // 8 produce identical C3C8 XML, 5 has the same children as 2 under another root, and 7
            // adds Exercici to the C3C8 fields.
            switch (operacio) {
                case 1:
                    missatge = aeatPicaC1Data(xmlObject);
                    break;
    
                case 2:
                    missatge = aeatPicaC2Data(xmlObject);
                    break;
    
                case 3:
                    missatge = aeatPicaC3Data(xmlObject);
                    break;
    
                case 4:
                    missatge = aeatPicaC4Data(xmlObject);
                    break;
    
                case 5:
                    missatge = aeatPicaC5Data(xmlObject);
                    break;
    
                case 6:
                    missatge = aeatPicaC6Data(xmlObject);
                    break;
    
                case 7:
                    missatge = aeatPicaC7Data(xmlObject);
                    break;
    
                case 8:
                    missatge = aeatPicaC8Data(xmlObject);
                    break;
    
                // Code 14 expects the same C2C6 request object as codes 2, 4 and 6 and produces
                // the same element layout.
                case 14:
                    missatge = aeatPicaIrpfData(xmlObject);
                    break;
    
                // An unrecognised code, for example 9, ends here without calling any builder, so
                // no XML is produced.
                default:
                    throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "crearDadesEspecifiques",
                            "Modalitat no reconeguda", new Exception());
            }
    
            // The XML and request id are set only after a builder returned, so a failed build
            // never leaves a half-filled element in the list.
            dades.setDadesXML(missatge);
            dades.setIdSolicitud(idSolicitud);
    
            dadesEspecifiques.add(dades);
        } catch (Exception e) {
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "crearDadesEspecifiques", e.getMessage(), e);
        }
        // Logs the full generated XML, which contains the names and document numbers taken from
        // the request.
        logger.debug("[crearDadesEspecifiques] - Fi [{}]", dades.getDadesXML());
        return dadesEspecifiques;
    }

    /**
     * Agafa els parametres de xmlObject i els transforma a una String
     *
     * @param xmlObject the xml object
     * @return the string
     * @throws AeatException
     */
    private static String aeatPicaC1Data(final Object xmlObject) throws AeatException {
        try {
            // The cast throws ClassCastException when the operation code does not match the
            // object's type, for example code 1 with a C2C6 request; the catch below turns it into
            // AeatException.
            C1PICARequestDocument.C1PICARequest consulta = (C1PICARequestDocument.C1PICARequest) xmlObject;

            StringBuilder mis = new StringBuilder(TAG_C1PICA_REQUEST_INIT);

            // The common children are written inline here in the order NomComplet, Cognom2,
            // Cognom1, TipusDocumentacio, Documentacio, Nom. This differs from
            // buildDadesComunesXmlSection, which the other operations use, so moving this code
            // onto that helper would change the order of elements sent for code 1.
            mis.append(TAG_DADES_COMUNES_INIT);
            mis.append(buildXmlTag(TAG_NOM_COMPLET_EMPTY, TAG_NOM_COMPLET, consulta.getDadesComunes().getNomComplet()));
            mis.append(buildXmlTag(TAG_COGNOM2_EMPTY, TAG_COGNOM2, consulta.getDadesComunes().getCognom2()));
            mis.append(buildXmlTag(TAG_COGNOM1_EMPTY, TAG_COGNOM1, consulta.getDadesComunes().getCognom1()));
            // toString is called on the enumeration value before buildXmlTag sees it. A null type
            // therefore raises NullPointerException, which the catch wraps, rather than producing
            // the empty TipusDocumentacio tag.
            mis.append(buildXmlTag(TAG_TIPUS_DOCUMENTACIO_EMPTY, TAG_TIPUS_DOCUMENTACIO, consulta.getDadesComunes().getTipusDocumentacio().toString()));
            mis.append(buildXmlTag(TAG_DOCUMENTACIO_EMPTY, TAG_DOCUMENTACIO, consulta.getDadesComunes().getDocumentacio()));
            mis.append(buildXmlTag(TAG_NOM_EMPTY, TAG_NOM, consulta.getDadesComunes().getNom()));
            mis.append(TAG_DADES_COMUNES_END);

            mis.append(TAG_C1PICA_REQUEST_END);

            return mis.toString();
        } catch (Exception e) {
            // The label names this builder in the exception, so a failure can be traced to
            // operation 1.
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "aeat_pica_c1_data", e.getMessage(), e);
        }
    }

    /**
     * Agafa els parametres de xmlObject i els transforma a una String
     *
     * @param xmlObject the xml object
     * @return the string
     * @throws AeatException
     */
    private static String aeatPicaC2Data(final Object xmlObject) throws AeatException {
        try {
            // Codes 2, 4, 6 and 14 all expect this C2C6 request type; any other object fails the
            // cast and is wrapped below.
            C2C6PICARequestDocument.C2C6PICARequest consulta = (C2C6PICARequestDocument.C2C6PICARequest) xmlObject;

            StringBuilder mis = new StringBuilder(TAG_C2C6PICA_REQUEST_INIT);

            // The arguments are passed in the helper's parameter order, which is also the order of
            // the emitted children: NomComplet, TipusDocumentacio, Cognom2, Documentacio, Cognom1,
            // Nom.
            mis.append(buildDadesComunesXmlSection(consulta.getDadesComunes().getNomComplet(), consulta.getDadesComunes()
                    .getTipusDocumentacio().toString(), consulta.getDadesComunes().getCognom2(), consulta.getDadesComunes()
                    .getDocumentacio(), consulta.getDadesComunes().getCognom1(), consulta.getDadesComunes().getNom()));
            
            // Exercici is a sibling of DadesComunes, written after its closing tag and inside the
            // root; a null value gives the self-closing Exercici tag.
            mis.append(buildXmlTag(TAG_EXERCICI_EMPTY, TAG_EXERCICI, consulta.getExercici()));

            mis.append(TAG_C2C6PICA_REQUEST_END);

            return mis.toString();
        } catch (Exception e) {
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "aeat_pica_c2_data", e.getMessage(), e);
        }
    }

    /**
     * Agafa els parametres de xmlObject i els transforma a una String
     *
     * @param xmlObject the xml object
     * @return the string
     * @throws AeatException
     */
    private static String aeatPicaC3Data(final Object xmlObject) throws AeatException {
        try {
            // Like operation 8, this expects the C3C8 request type, whose person fields sit
            // directly on the request object rather than under a common-data child.
            C3C8PICARequestDocument.C3C8PICARequest consulta = (C3C8PICARequestDocument.C3C8PICARequest) xmlObject;

            final StringBuilder mis = new StringBuilder(TAG_C3C8PICA_REQUEST_INIT);

            // The C3C8 shape has no DadesComunes wrapper, so the helper's person fields become
            // direct children of the root element.
            mis.append(buildC3C8PICAXMLTag(consulta));

            mis.append(TAG_C3C8PICA_REQUEST_END);

            return mis.toString();
        } catch (Exception e) {
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "aeat_pica_c3_data", e.getMessage(), e);
        }
    }

    /**
     * Agafa els parametres de xmlObject i els transforma a una String
     *
     * @param xmlObject the xml object
     * @return the string
     * @throws AeatException
     */
    private static String aeatPicaC4Data(final Object xmlObject) throws AeatException {
        try {
            // Produces the same XML as operation 2 for the same input; only the label in the
            // wrapped exception differs.
            C2C6PICARequestDocument.C2C6PICARequest consulta = (C2C6PICARequestDocument.C2C6PICARequest) xmlObject;

            StringBuilder mis = new StringBuilder(TAG_C2C6PICA_REQUEST_INIT);

            mis.append(buildDadesComunesXmlSection(consulta.getDadesComunes().getNomComplet(), consulta.getDadesComunes()
                    .getTipusDocumentacio().toString(), consulta.getDadesComunes().getCognom2(), consulta.getDadesComunes()
                    .getDocumentacio(), consulta.getDadesComunes().getCognom1(), consulta.getDadesComunes().getNom()));

            mis.append(buildXmlTag(TAG_EXERCICI_EMPTY, TAG_EXERCICI, consulta.getExercici()));

            mis.append(TAG_C2C6PICA_REQUEST_END);

            return mis.toString();
        } catch (Exception e) {
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "aeat_pica_c4_data", e.getMessage(), e);
        }
    }

    /**
     * Agafa els parametres de xmlObject i els transforma a una String
     *
     * @param xmlObject the xml object
     * @return the string
     * @throws AeatException
     */
    private static String aeatPicaC5Data(final Object xmlObject) throws AeatException {
        try {
            // Reads the same six common fields and Exercici as the C2C6 builders, but the object
            // must be a C5 request and the output uses the C5PICARequest root and its namespace.
            C5PICARequestDocument.C5PICARequest consulta = (C5PICARequestDocument.C5PICARequest) xmlObject;

            StringBuilder mis = new StringBuilder(TAG_C5PICA_REQUEST_INIT);

            mis.append(buildDadesComunesXmlSection(consulta.getDadesComunes().getNomComplet(), consulta.getDadesComunes()
                    .getTipusDocumentacio().toString(), consulta.getDadesComunes().getCognom2(), consulta.getDadesComunes()
                    .getDocumentacio(), consulta.getDadesComunes().getCognom1(), consulta.getDadesComunes().getNom()));

            // As in the C2C6 shape, Exercici is appended after the closing DadesComunes tag.
            mis.append(buildXmlTag(TAG_EXERCICI_EMPTY, TAG_EXERCICI, consulta.getExercici()));

            mis.append(TAG_C5PICA_REQUEST_END);

            return mis.toString();
        } catch (Exception e) {
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "aeat_pica_c5_data", e.getMessage(), e);
        }

    }

    /**
     * Agafa els parametres de xmlObject i els transforma a una String
     *
     * @param xmlObject the xml object
     * @return the string
     * @throws AeatException
     */
    private static String aeatPicaC6Data(final Object xmlObject) throws AeatException {
        try {
            // Produces the same XML as operations 2 and 4; only the exception label differs.
            C2C6PICARequestDocument.C2C6PICARequest consulta = (C2C6PICARequestDocument.C2C6PICARequest) xmlObject;

            StringBuilder mis = new StringBuilder(TAG_C2C6PICA_REQUEST_INIT);

            mis.append(buildDadesComunesXmlSection(consulta.getDadesComunes().getNomComplet(), consulta.getDadesComunes()
                    .getTipusDocumentacio().toString(), consulta.getDadesComunes().getCognom2(), consulta.getDadesComunes()
                    .getDocumentacio(), consulta.getDadesComunes().getCognom1(), consulta.getDadesComunes().getNom()));

            mis.append(buildXmlTag(TAG_EXERCICI_EMPTY, TAG_EXERCICI, consulta.getExercici()));

            mis.append(TAG_C2C6PICA_REQUEST_END);

            return mis.toString();
        } catch (Exception e) {
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "aeat_pica_c6_data", e.getMessage(), e);
        }
    }

    /**
     * Agafa els parametres de xmlObject i els transforma a una String
     *
     * @param xmlObject the xml object
     * @return the string
     * @throws AeatException
     */
    private static String aeatPicaC7Data(final Object xmlObject) throws AeatException {
        try {
            // Operation 7 uses the same C3C8 request type as operations 3 and 8 but also reads its
            // Exercici field.
            C3C8PICARequestDocument.C3C8PICARequest consulta = (C3C8PICARequestDocument.C3C8PICARequest) xmlObject;

            final StringBuilder mis = new StringBuilder(TAG_C3C8PICA_REQUEST_INIT);

            // Exercici is written first, before the person fields, whereas the C2C6 and C5 shapes
            // put it last.
            mis.append(buildXmlTag(TAG_EXERCICI_EMPTY, TAG_EXERCICI, consulta.getExercici()));

            mis.append(buildC3C8PICAXMLTag(consulta));

            mis.append(TAG_C3C8PICA_REQUEST_END);

            return mis.toString();
        } catch (Exception e) {
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "aeat_pica_c7_data", e.getMessage(), e);
        }
    }

    /**
     * Agafa els parametres de xmlObject i els transforma a una String
     *
     * @param xmlObject the xml object
     * @return the string
     * @throws AeatException
     */
    private static String aeatPicaC8Data(final Object xmlObject) throws AeatException {
        try {
            C3C8PICARequestDocument.C3C8PICARequest consulta = (C3C8PICARequestDocument.C3C8PICARequest) xmlObject;

            final StringBuilder mis = new StringBuilder(TAG_C3C8PICA_REQUEST_INIT);

            // Produces the same XML as operation 3 for the same input; only the exception label
            // differs.
            mis.append(buildC3C8PICAXMLTag(consulta));

            mis.append(TAG_C3C8PICA_REQUEST_END);

            return mis.toString();
        } catch (Exception e) {
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "aeat_pica_c8_data", e.getMessage(), e);
        }
    }

    /**
     * Agafa els parametres de xmlObject i els transforma a una String
     *
     * @param xmlObject the xml object
     * @return the string
     * @throws AeatException
     */
    private static String aeatPicaIrpfData(final Object xmlObject) throws AeatException {
        try {
            // Code 14 reuses the C2C6 request type and layout, so its output matches operations 2,
            // 4 and 6.
            C2C6PICARequestDocument.C2C6PICARequest consulta = (C2C6PICARequestDocument.C2C6PICARequest) xmlObject;
            StringBuilder mis = new StringBuilder(TAG_C2C6PICA_REQUEST_INIT);

            mis.append(buildDadesComunesXmlSection(consulta.getDadesComunes().getNomComplet(), consulta.getDadesComunes()
                    .getTipusDocumentacio().toString(), consulta.getDadesComunes().getCognom2(), consulta.getDadesComunes()
                    .getDocumentacio(), consulta.getDadesComunes().getCognom1(), consulta.getDadesComunes().getNom()));

            mis.append(buildXmlTag(TAG_EXERCICI_EMPTY, TAG_EXERCICI, consulta.getExercici()));

            mis.append(TAG_C2C6PICA_REQUEST_END);

            return mis.toString();
        } catch (Exception e) {
            // The label passed here is "aeat_pica_irfp_data", which is the text that appears in
            // the exception for this builder.
            throw new AeatException(AeatConnectorSupport.class.getSimpleName(), "aeat_pica_irfp_data", e.getMessage(), e);
        }
    }

    /**
     * Crear tipus document.
     *
     * @param tipusDocument the tipus document
     * @return the tipus documentacio. enum
     */
    public static TipusDocumentacioDocument.TipusDocumentacio.Enum crearTipusDocument(final String tipusDocument) {
        // Returns null when the name matches none of the five accepted values. The comparison is
        // case sensitive, so "nif" yields null, and a null argument throws NullPointerException at
        // the first compareTo.
        TipusDocumentacioDocument.TipusDocumentacio.Enum tipusDoc = null;
        if (tipusDocument.compareTo("CIF") == 0) {
            // CIF and PASSAPORT use the literal codes 1 and 4, while NIF, DNI and NIE take their
            // codes from Constants.
            tipusDoc = TipusDocumentacioDocument.TipusDocumentacio.Enum.forInt(1);
        } else if (tipusDocument.compareTo("NIF") == 0) {
            tipusDoc = TipusDocumentacioDocument.TipusDocumentacio.Enum.forInt(Constants.NIF);
        } else if (tipusDocument.compareTo("DNI") == 0) {
            tipusDoc = TipusDocumentacioDocument.TipusDocumentacio.Enum.forInt(Constants.DNI);
        } else if (tipusDocument.compareTo("PASSAPORT") == 0) {
            tipusDoc = TipusDocumentacioDocument.TipusDocumentacio.Enum.forInt(4);
        } else if (tipusDocument.compareTo("NIE") == 0) {
            tipusDoc = TipusDocumentacioDocument.TipusDocumentacio.Enum.forInt(Constants.NIE);
        }
        return tipusDoc;
    }

    /**
     * Performs the same kind of mapping for the C3C8 schema's own enumeration, a different class
     * from the common one above. Only CIF, NIF and NIE are mapped, to codes 1, 2 and 3, so DNI or
     * PASSAPORT return null here; a null argument throws NullPointerException.
     */
    public static net.gencat.pica.aeatPica.schemes.c3C8PICARequest.TipusDocumentacioDocument.TipusDocumentacio.Enum crearTipusDocumentC3(
            final String tipusDocument) {
        net.gencat.pica.aeatPica.schemes.c3C8PICARequest.TipusDocumentacioDocument.TipusDocumentacio.Enum tipusDoc = null;
        if (tipusDocument.compareTo("CIF") == 0) {
            tipusDoc = net.gencat.pica.aeatPica.schemes.c3C8PICARequest.TipusDocumentacioDocument.TipusDocumentacio.Enum.forInt(1);
        } else if (tipusDocument.compareTo("NIF") == 0) {
            tipusDoc = net.gencat.pica.aeatPica.schemes.c3C8PICARequest.TipusDocumentacioDocument.TipusDocumentacio.Enum.forInt(2);
        } else if (tipusDocument.compareTo("NIE") == 0) {
            tipusDoc = net.gencat.pica.aeatPica.schemes.c3C8PICARequest.TipusDocumentacioDocument.TipusDocumentacio.Enum.forInt(3);
        }
        return tipusDoc;
    }

    /**
     * Builds the xml tag.
     *
     * @param emptyTag the empty tag
     * @param completeTag the complete tag
     * @param tagValue the tag value
     * @return the string
     */
    private static String buildXmlTag(final String emptyTag, final String completeTag, final String tagValue) {

        // Only null selects the self-closing form. An empty string still goes through the format,
        // so a blank name gives "<Nom></Nom>" rather than "<Nom />".
        if (tagValue == null) {
            return emptyTag;
        } else {
            // The value is escaped and passed as a format argument, not as the format, so a "%" in
            // it is copied as is. Example: "A&B" gives "<Nom>A&amp;B</Nom>".
            return String.format(completeTag, escapeXml(tagValue));
        }
    }

    /**
     * Escapa els caracters reservats d'XML del valor.
     *
     * @param value the value
     * @return the escaped value
     */
    private static String escapeXml(final String value) {
        // Ampersand must be replaced first. Otherwise the ampersands added for the other entities
        // would be escaped again, e.g. "<" would become "&amp;lt;" instead of "&lt;". Example:
        // "A&B<C" becomes "A&amp;B&lt;C". Quotes are escaped as well, so the result is also valid
        // inside an attribute.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Builds the dades comunes xml section.
     *
     * @param nomComplete the nom complete
     * @param tipusDocumentacio the tipus documentacio
     * @param cognom2 the cognom2
     * @param documentacio the documentacio
     * @param cognom1 the cognom1
     * @param nom the nom
     * @return the string
     */
    private static String buildDadesComunesXmlSection(final String nomComplete, final String tipusDocumentacio,
            final String cognom2, final String documentacio, final String cognom1, final String nom){

        // Always emits one DadesComunes element with all six children in parameter order. A null
        // argument becomes that child's self-closing tag, so a request with every field null still
        // yields six empty children.
        StringBuilder mis = new StringBuilder();

        // The opening tag carries the DadesComunes namespace, so its children are in that
        // namespace rather than the request root's.
        mis.append(TAG_DADES_COMUNES_INIT);
        mis.append(buildXmlTag(TAG_NOM_COMPLET_EMPTY, TAG_NOM_COMPLET, nomComplete));
        mis.append(buildXmlTag(TAG_TIPUS_DOCUMENTACIO_EMPTY, TAG_TIPUS_DOCUMENTACIO, tipusDocumentacio));
        mis.append(buildXmlTag(TAG_COGNOM2_EMPTY, TAG_COGNOM2, cognom2));
        mis.append(buildXmlTag(TAG_DOCUMENTACIO_EMPTY, TAG_DOCUMENTACIO, documentacio));
        mis.append(buildXmlTag(TAG_COGNOM1_EMPTY, TAG_COGNOM1, cognom1));
        mis.append(buildXmlTag(TAG_NOM_EMPTY, TAG_NOM, nom));
        mis.append(TAG_DADES_COMUNES_END);

        return mis.toString();
    }

    /**
     * Builds the C3 C8 PICAXML tag.
     *
     * @param consulta the consulta
     * @return the string
     */
    private static String buildC3C8PICAXMLTag(final C3C8PICARequestDocument.C3C8PICARequest consulta) {

        // Returns the C3C8 person fields with no wrapper element; the caller places them inside
        // its root. The order is Nom, Cognom1, Cognom2, Documentacio, RaoSoc, NifPre,
        // TipusDocumentacio, and each null field becomes its self-closing tag.
        StringBuilder mis = new StringBuilder();

        mis.append(buildXmlTag(TAG_NOM_EMPTY, TAG_NOM, consulta.getNom()));

        mis.append(buildXmlTag(TAG_COGNOM1_EMPTY, TAG_COGNOM1, consulta.getCognom1()));

        mis.append(buildXmlTag(TAG_COGNOM2_EMPTY, TAG_COGNOM2, consulta.getCognom2()));

        mis.append(buildXmlTag(TAG_DOCUMENTACIO_EMPTY, TAG_DOCUMENTACIO, consulta.getDocumentacio()));

        // RaoSoc and NifPre exist only in this C3C8 shape; no other builder writes them.
        mis.append(buildXmlTag(TAG_RAO_SOC_EMPTY, TAG_RAO_SOC, consulta.getRaoSoc()));

        mis.append(buildXmlTag(TAG_NIF_PRE_EMPTY, TAG_NIF_PRE, consulta.getNifPre()));

        // As in the C1 builder, toString runs before buildXmlTag, so a null type raises
        // NullPointerException. The calling builder catches it and rethrows it as AeatException.
        mis.append(buildXmlTag(TAG_TIPUS_DOCUMENTACIO_EMPTY, TAG_TIPUS_DOCUMENTACIO, consulta.getTipusDocumentacio().toString()));

        return mis.toString();

    }

}
