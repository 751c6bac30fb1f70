package cat.gencat.pica.api.peticio.core.exception;

/**
 * Substitut de la llibreria client de PICA: error en preparar o enviar una petició.
 */
public class PICAException extends Exception {

    private static final long serialVersionUID = 1L;

    public PICAException(String missatge) {
	super(missatge);
    }
}
