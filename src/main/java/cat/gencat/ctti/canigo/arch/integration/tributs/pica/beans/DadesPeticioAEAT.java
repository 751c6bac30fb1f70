package cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans;

/**
 * Afegeix al objecte PeticioDades les dades propies d'una petició a AEAT
 * 
 *
 */
public class DadesPeticioAEAT extends PeticioDades {
    /**
     * All fields are plain strings with no checks, and any field left unset stays null.
     */
    private String modalitatServei;
    private String nomComplet;
    /**
     * exercici is a string, so no numeric range or format is enforced.
     */
    private String exercici;
    private String raoSocial;
    private String nifPre;
    /**
     * This field is named tipusDocument, as in DadesPeticioATC, while DadesPeticioAeatAtcTgss uses
     * tipusDocumentacio. Copying between them needs the names mapped by hand.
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
     * Obtenir el camp exercici.
     * 
     * @return exercici
     */
    public String getExercici() {
	return exercici;
    }

    /**
     * Establir el camp exercici.
     * 
     * @param exercici
     */
    public void setExercici(String exercici) {
	this.exercici = exercici;
    }

    /**
     * Obtenir el camp raoSocial.
     * 
     * @return raoSocial
     */
    public String getRaoSocial() {
	return raoSocial;
    }

    /**
     * Establir el camp raoSocial.
     * 
     * @param raoSocial
     */
    public void setRaoSocial(String raoSocial) {
	this.raoSocial = raoSocial;
    }

    /**
     * Obtenir el camp nifPre.
     * 
     * @return nifPre
     */
    public String getNifPre() {
	return nifPre;
    }

    /**
     * Establir el camp nifPre.
     * 
     * @param nifPre
     */
    public void setNifPre(String nifPre) {
	this.nifPre = nifPre;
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
