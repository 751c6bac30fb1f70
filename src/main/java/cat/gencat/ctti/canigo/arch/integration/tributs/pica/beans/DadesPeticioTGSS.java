package cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans;

/**
 * Afegeix al objecte PeticioDades les dades propies d'una petició a TGSS
 * 
 *
 */
public class DadesPeticioTGSS extends PeticioDades {
    /**
     * The String fields stay null until set, and no setter validates its value.
     */
    private String modalitatServei;
    private String nomComplet;
    /**
     * tipusDocumentacioInt and tipusDocumentacioString are stored separately, and setting one
     * never updates the other, so callers must keep them consistent. An unset tipusDocumentacioInt
     * reads as 0, the same as an explicit 0.
     */
    private int tipusDocumentacioInt;
    private String tipusDocumentacioString;
    /**
     * data, dataDesde and dataFins are plain strings. No date format is checked, and nothing here
     * makes dataDesde come before dataFins.
     */
    private String data;
    private String dataDesde;
    private String dataFins;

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
     * Obtenir el camp tipusDocumentacioInt.
     * 
     * @return tipusDocumentacioInt
     */
    public int getTipusDocumentacioInt() {
	return tipusDocumentacioInt;
    }

    /**
     * Establir el camp tipusDocumentacioInt.
     * 
     * @param tipusDocumentacioInt
     */
    public void setTipusDocumentacioInt(int tipusDocumentacioInt) {
	this.tipusDocumentacioInt = tipusDocumentacioInt;
    }

    /**
     * Obtenir el camp tipusDocumentacioString.
     * 
     * @return tipusDocumentacioString
     */
    public String getTipusDocumentacioString() {
	return tipusDocumentacioString;
    }

    /**
     * Establir el camp tipusDocumentacioString.
     * 
     * @param tipusDocumentacioString
     */
    public void setTipusDocumentacioString(String tipusDocumentacioString) {
	this.tipusDocumentacioString = tipusDocumentacioString;
    }

    /**
     * Obtenir el camp data.
     * 
     * @return data
     */
    public String getData() {
	return data;
    }

    /**
     * Establir el camp data.
     * 
     * @param data
     */
    public void setData(String data) {
	this.data = data;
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

    /**
     * Obtenir el camp dataDesde.
     * 
     * @return dataDesde
     */
    public String getDataDesde() {
	return dataDesde;
    }

    /**
     * Establir el camp dataDesde.
     * 
     * @param dataDesde
     */
    public void setDataDesde(String dataDesde) {
	this.dataDesde = dataDesde;
    }

    /**
     * Obtenir el camp dataFins.
     * 
     * @return dataFins
     */
    public String getDataFins() {
	return dataFins;
    }

    /**
     * Establir el camp dataFins.
     * 
     * @param dataFins
     */
    public void setDataFins(String dataFins) {
	this.dataFins = dataFins;
    }
}
