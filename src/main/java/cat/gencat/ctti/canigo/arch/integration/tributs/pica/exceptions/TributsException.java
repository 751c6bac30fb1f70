package cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions;

/**
 * Excepció base dels connectors de tributs. La causa i l'excepció base són també el missatge i la
 * causa de l'Exception.
 */
public class TributsException extends Exception {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;


    private final String classe;

    private final String metode;

    private final String causa;

    private final Throwable excepcioBase;

    /**
     * Constructor de tribut's exception
     * @param classe Classe
     * @param metode Metode
     * @param causa Causa
     * @param excepcioBase excepcio base
     */
    public TributsException(String classe, String metode, String causa, Throwable excepcioBase) {
        super(causa, excepcioBase);
        this.classe = classe;
        this.metode = metode;
        this.causa = causa;
        this.excepcioBase = excepcioBase;
    }

    /**
     * Recupera la classe
     * @return Classe
     */
    public String getClasse() {
        return classe;
    }

    /**
     * Recupera el metode
     * @return Metode
     */
    public String getMetode() {
        return metode;
    }

    /**
     * Recupera la causa
     * @return Causa
     */
    public String getCausa() {
        return causa;
    }

    /**
     * Recupera l'excepcio base
     * @return Excepcio base
     */
    public Throwable getExcepcioBase() {
        return excepcioBase;
    }

}
