package cat.gencat.pica.api.peticio.beans;

/**
 * Substitut de la llibreria client de PICA: estat d'una petició asíncrona.
 */
public class EstatAsincron {

    private String codiEstat;
    private int tempsEstimatResposta;

    public String getCodiEstat() {
	return codiEstat;
    }

    public void setCodiEstat(String codiEstat) {
	this.codiEstat = codiEstat;
    }

    public int getTempsEstimatResposta() {
	return tempsEstimatResposta;
    }

    public void setTempsEstimatResposta(int tempsEstimatResposta) {
	this.tempsEstimatResposta = tempsEstimatResposta;
    }
}
