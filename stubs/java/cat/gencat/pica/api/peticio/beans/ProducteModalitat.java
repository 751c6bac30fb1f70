package cat.gencat.pica.api.peticio.beans;

/**
 * Substitut de la llibreria client de PICA: producte, modalitat i emissor amb què es fan les
 * peticions d'un servei.
 */
public class ProducteModalitat {

    private String producte;
    private String modalitat;
    private String nombreEmisor;

    public String getProducte() {
	return producte;
    }

    public void setProducte(String producte) {
	this.producte = producte;
    }

    public String getModalitat() {
	return modalitat;
    }

    public void setModalitat(String modalitat) {
	this.modalitat = modalitat;
    }

    public String getNombreEmisor() {
	return nombreEmisor;
    }

    public void setNombreEmisor(String nombreEmisor) {
	this.nombreEmisor = nombreEmisor;
    }
}
