package cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans;

/**
 * Afegeix al objecte PeticioDades les dades propies d'una petició a ATC
 * 
 *
 */
public class DadesPeticioATC extends PeticioDades {
    /**
     * informeSituacioDeute copies idioma, nomComplet and tipusDocument into the request, but it
     * does not read modalitatServei. Unset fields stay null and are sent as null.
     */
    private String modalitatServei;
    private String idioma;
    private String nomComplet;
    /**
     * tipusDocument goes into the request's TipusDocumentacio field.
     */
    private String tipusDocument;

    /**
     * Obtenir el camp tipusDocument.
     * 
     * @return tipusDocument
     */
    public String getTipusDocument() {
	return tipusDocument;
    }

    /**
     * Establir el camp tipusDocument.
     * 
     * @param tipusDocument
     */
    public void setTipusDocument(String tipusDocument) {
	this.tipusDocument = tipusDocument;
    }

    /**
     * Obtenir el camp nomComplet.
     * 
     * @return nomComplet
     */
    public String getNomComplet() {
	return nomComplet;
    }

    /**
     * Establir el camp nomComplet.
     * 
     * @param nomComplet
     */
    public void setNomComplet(String nomComplet) {
	this.nomComplet = nomComplet;
    }

    /**
     * Obtenir el camp idioma.
     * 
     * @return idioma
     */
    public String getIdioma() {
	return idioma;
    }

    /**
     * Establir el camp idioma.
     * 
     * @param idioma
     */
    public void setIdioma(String idioma) {
	this.idioma = idioma;
    }

    /**
     * Obtenir el camp modalitatServei.
     * 
     * @return modalitatServei
     */
    public String getModalitatServei() {
	return modalitatServei;
    }

    /**
     * Establir el camp modalitatServei.
     * 
     * @param modalitatServei
     */
    public void setModalitatServei(String modalitatServei) {
	this.modalitatServei = modalitatServei;
    }
}
