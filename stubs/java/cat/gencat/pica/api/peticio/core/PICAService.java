package cat.gencat.pica.api.peticio.core;

import cat.gencat.pica.api.peticio.beans.DadesEspecifiques;
import cat.gencat.pica.api.peticio.beans.Funcionari;
import cat.gencat.pica.api.peticio.beans.ProducteModalitat;

import java.util.Collections;
import java.util.List;

/**
 * Substitut de la llibreria client de PICA: part comuna dels serveis síncron i asíncron. Munta la
 * petició en XML (identificador, producte, modalitat, emissor, funcionari i dades específiques).
 */
public abstract class PICAService {

    private final ProducteModalitat producte;
    private Funcionari funcionari = new Funcionari();
    private List<DadesEspecifiques> dadesEspecifiques = Collections.emptyList();
    private String peticioXML;

    protected PICAService(ProducteModalitat producte) {
	this.producte = producte;
    }

    public void setFuncionari(Funcionari funcionari) {
	this.funcionari = funcionari;
    }

    public void setDadesEspecifiques(List<DadesEspecifiques> dadesEspecifiques) {
	this.dadesEspecifiques = dadesEspecifiques;
    }

    public void crearPeticio(String idPeticio) {
	StringBuilder xml = new StringBuilder("<Peticion xmlns=\"http://gencat.net/scsp/esquemes/peticion\"><Atributos>");
	element(xml, "IdPeticion", idPeticio);
	element(xml, "NumElementos", String.valueOf(dadesEspecifiques.size()));
	element(xml, "CodigoCertificado", producte.getModalitat());
	element(xml, "CodigoProducto", producte.getProducte());
	xml.append("<Emisor>");
	element(xml, "NombreEmisor", producte.getNombreEmisor());
	xml.append("</Emisor><Funcionario>");
	element(xml, "NombreCompletoFuncionario", funcionari.getNombreCompletoFuncionario());
	element(xml, "NifFuncionario", funcionari.getNifFuncionario());
	element(xml, "EMailFuncionario", funcionari.getEmailFuncionario());
	xml.append("</Funcionario></Atributos><Solicitudes>");
	for (DadesEspecifiques dades : dadesEspecifiques) {
	    xml.append("<SolicitudTransmision><DatosGenericos><Transmision>");
	    element(xml, "IdSolicitud", dades.getIdSolicitud());
	    xml.append("</Transmision></DatosGenericos><DatosEspecificos>").append(dades.getDadesXML());
	    xml.append("</DatosEspecificos></SolicitudTransmision>");
	}
	peticioXML = xml.append("</Solicitudes></Peticion>").toString();
    }

    /**
     * @return la petició creada per crearPeticio, o null si encara no se n'ha creat cap
     */
    public String getPeticioXML() {
	return peticioXML;
    }

    /**
     * Afegeix a xml l'element nom amb el valor escapat (buit si és null).
     */
    public static void element(StringBuilder xml, String nom, String valor) {
	String text = valor == null ? "" : valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	xml.append('<').append(nom).append('>').append(text).append("</").append(nom).append('>');
    }
}
