package cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans;

/**
 * Dades comunes de la persona de qualsevol petició: nom, cognoms i document
 * 
 *
 */
public class PeticioDades {
    private String nom;
    private String cognom1;
    private String cognom2;
    private String document;

    /**
     * Obtenir el camp nom.
     * 
     * @return nom
     */
    public String getNom() {
	return nom;
    }

    /**
     * Establir el camp nom.
     * 
     * @param nom
     */
    public void setNom(String nom) {
	this.nom = nom;
    }

    /**
     * Obtenir el camp cognom1.
     * 
     * @return cognom1
     */
    public String getCognom1() {
	return cognom1;
    }

    /**
     * Establir el camp cognom1.
     * 
     * @param cognom1
     */
    public void setCognom1(String cognom1) {
	this.cognom1 = cognom1;
    }

    /**
     * Obtenir el camp cognom2.
     * 
     * @return cognom2
     */
    public String getCognom2() {
	return cognom2;
    }

    /**
     * Establir el camp cognom2.
     * 
     * @param cognom2
     */
    public void setCognom2(String cognom2) {
	this.cognom2 = cognom2;
    }

    /**
     * Obtenir el camp document.
     * 
     * @return document
     */
    public String getDocument() {
	return document;
    }

    /**
     * Establir el camp document.
     * 
     * @param document
     */
    public void setDocument(String document) {
	this.document = document;
    }
}
