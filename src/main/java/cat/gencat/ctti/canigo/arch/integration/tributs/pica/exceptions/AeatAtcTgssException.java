package cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions;

/**
 * Carries no state of its own. All details live in TributsException.
 */
public class AeatAtcTgssException extends TributsException {

    /** 
     * serialVersionUID for inherited classes of {@link TributsException}
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor de AeatAtcTgss exception
     * @param classe classe
     * @param metode metode
     * @param causa causa
     * @param excepcioBase excepcioBase
     */
    public AeatAtcTgssException(String classe, String metode, String causa, Throwable excepcioBase) {
        super(classe, metode, causa, excepcioBase);
    }
}
