package cat.gencat.pica.api.peticio.beans;

/**
 * Substitut de la llibreria client de PICA: dades específiques d'una sol·licitud (XML propi del
 * producte i identificador de la sol·licitud).
 */
public class DadesEspecifiques {

    private String idSolicitud;
    private String dadesXML;

    public String getIdSolicitud() {
	return idSolicitud;
    }

    public void setIdSolicitud(String idSolicitud) {
	this.idSolicitud = idSolicitud;
    }

    public String getDadesXML() {
	return dadesXML;
    }

    public void setDadesXML(String dadesXML) {
	this.dadesXML = dadesXML;
    }
}
