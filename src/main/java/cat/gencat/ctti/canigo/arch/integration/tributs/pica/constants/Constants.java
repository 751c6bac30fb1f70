/*
 * Shared constant values for the tributs PICA connectors: document-type codes in three separate
 * numbering schemes (generic ints, AAT strings, TGSS ints), log levels, operation indexes, product
 * codes and operation names used as service keys, and a shared parse-error message. The class
 * cannot be instantiated.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.constants;

public final class Constants {

    // NIF constants
    public static final int NIF = 2; 

    // DNI constants
    public static final int DNI = 3; 

    // NIE constants
    public static final int NIE = 5; 

    // AAT_CIF constants
    public static final String AAT_CIF = "1";

    // AAT_DNI constants
    public static final String AAT_DNI = "2";

    // AAT_NIF constants
    public static final String AAT_NIF = "2";

    // AAT_NIE constants
    public static final String AAT_NIE = "5";  
    
    // TGSS Tipus Documentacio
	public static final int TGSS_DNI = 1;
	/**
	 * TGSS codes form their own scheme. TGSS_NIF matches NIF at 2, but TGSS_DNI is 1 while DNI is
	 * 3, so values from the two groups are not interchangeable.
	 */
	public static final int TGSS_NIF = 2;
	public static final int TGSS_CIF = 3;
	public static final int TGSS_NIE = 4;
	public static final int TGSS_PASSAPORT = 5;
	
	// Constants de logs
	public static final int LOG_DEBUG = 1;
	public static final int LOG_INFO = 2; 
	public static final int LOG_ERROR = 3; 

	// Constants operacions
	public static final int OPERACIO1 = 0;
	public static final int OPERACIO2 = 1;
	
	// Noms de serveis
	public static final String ORGANISME_EMISSOR_AEAT = "2COGO084";
	public static final String CODI_PRODUCTE_AEAT = "AEAT_PICA";
	public static final String CODI_PRODUCTE_ATC = "ATC";
	/**
	 * TgssConnectorImpl registers each of its three TGSS operations under this product code.
	 */
	public static final String CODI_PRODUCTE_TGSS = "TGSS";
	/**
	 * Holds the same string as NAME_AEAT_ATC_TGSS_CONSULTA_DEUTES.
	 */
	public static final String CODI_PRODUCTE_AEAT_ATC_TGSS = "AEAT_ATC_TGSS_CONSULTA_DEUTES";
			
	// Noms d'operacions
	public static final String NAME_AEAT_PICA_C1 = "AEAT_PICA_C1";
	public static final String NAME_AEAT_PICA_C2 = "AEAT_PICA_C2";
	public static final String NAME_AEAT_PICA_C4 = "AEAT_PICA_C4";
	public static final String NAME_AEAT_PICA_C5 = "AEAT_PICA_C5";
	public static final String NAME_AEAT_PICA_C6 = "AEAT_PICA_C6";
	public static final String NAME_AEAT_PICA_C3 = "AEAT_PICA_C3";
	public static final String NAME_AEAT_PICA_C7 = "AEAT_PICA_C7";
	public static final String NAME_AEAT_PICA_C8 = "AEAT_PICA_C8";
	public static final String NAME_AEAT_PICA_IRPF = "AEAT_PICA_IRPF";
	
	public static final String NAME_ATC_INF_DEUTES_TMP = "ATC_INF_DEUTES_TMP";

	public static final String NAME_AEAT_ATC_TGSS_CONSULTA_DEUTES = "AEAT_ATC_TGSS_CONSULTA_DEUTES";
	
	/**
	 * Each TGSS operation name is both the key in the services map and the name passed to
	 * getPicaWebServiceSincronInstance, so changing a value here changes both uses at once.
	 */
	public static final String NAME_TGSS_AL_CORRENT_PAGAMENT = "TGSS_AL_CORRENT_PAGAMENT";
	public static final String NAME_TGSS_INFORME_SITUACIO = "TGSS_INFORME_SITUACIO";
	public static final String NAME_TGSS_ACREDITACIO_AGRARIA_PROPI = "TGSS_ACREDITACIO_AGRARIA_PROPI";
	
	// Missatges
	public static final String ERROR_AL_PARSEJAR_L_OBJECTE_DE_RESPOSTA = "Error al parsejar l'objecte de resposta"; 
	
	private Constants() {		
		// Throwing here, rather than only hiding the constructor, also stops instantiation through
		// reflection.
		throw new IllegalStateException("Constants class");
	}
	
}
