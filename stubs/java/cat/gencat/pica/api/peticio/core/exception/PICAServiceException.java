package cat.gencat.pica.api.peticio.core.exception;

/**
 * Substitut de la llibreria client de PICA: error del servei en obtenir el resultat d'una petició.
 */
public class PICAServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public PICAServiceException(String missatge) {
	super(missatge);
    }
}
