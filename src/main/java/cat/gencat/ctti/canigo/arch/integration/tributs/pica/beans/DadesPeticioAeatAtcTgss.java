package cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans;

/**
 * Afegeix al objecte PeticioDades les dades propies d'una petició a AEAT, ATC i TGSS
 * 
 *
 */
public class DadesPeticioAeatAtcTgss extends PeticioDades {
    /**
     * Fields are plain strings with no checks, and unset ones stay null.
     */
    private String modalitatServei;
    private String idioma;
    /**
     * The field is tipusDocumentacio here but tipusDocument in DadesPeticioATC and
     * DadesPeticioAEAT. Copying between these classes needs the names mapped by hand.
     */
    private String tipusDocumentacio;
    private String nomComplet;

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
     * Obtenir el camp tipusDocumentacio.
     * 
     * @return tipusDocumentacio
     */
    public String getTipusDocumentacio() {
	return tipusDocumentacio;
    }

    /**
     * Establir el camp tipusDocumentacio.
     * 
     * @param tipusDocumentacio
     */
    public void setTipusDocumentacio(String tipusDocumentacio) {
	this.tipusDocumentacio = tipusDocumentacio;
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
