package cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions;

/**
 * Carries no state of its own. Its serialVersionUID differs from that of the sibling exceptions.
 */
public class TgssException extends TributsException {

    /** 
     * serialVersionUID for inherited classes of {@link TributsException}
     */
    private static final long serialVersionUID =  7177494639296987043L;

    /**
     * Constructor de TGSS exception
     * @param classe classe
     * @param metode metode
     * @param causa causa
     * @param excepcioBase excepcioBase
     */
    public TgssException(String classe, String metode, String causa, Throwable excepcioBase) {
        super(classe, metode, causa, excepcioBase);
    }
}
