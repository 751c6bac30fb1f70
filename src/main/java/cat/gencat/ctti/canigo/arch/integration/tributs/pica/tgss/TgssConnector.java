package cat.gencat.ctti.canigo.arch.integration.tributs.pica.tgss;

import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioTGSS;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.TgssException;

import net.aocat.tgsspica.RespostaAlCorrentDePagament;
import net.gencat.pica.tgss.schemes.respostaacreditaciojornades.RespostaAcreditacioJornadesAgraries;
import net.gencat.pica.tgss.schemes.respostainformesituacio.RespostaInformeSituacio;

/**
 * Synchronous TGSS queries sent through PICA. Every query takes the same DadesPeticioTGSS bean.
 * Each call fills in only the fields that its request schema uses.
 */
public interface TgssConnector {

	/**
	 * Checks the availability of the Tgss service
	 */
	public void ping();

	/**
	 * Access to "alCorrentPagament"
	 * 
	 * @param peticio
	 *            Peticio's object
	 * @return RespostaAlCorrentDePagament
	 * @throws TgssException
	 *             Webservice Exception
	 */
	public RespostaAlCorrentDePagament alCorrentPagament(
			DadesPeticioTGSS peticio) throws TgssException;

	/**
	 * Access to "informeSituacio"
	 * 
	 * @param peticio
	 *            Peticio's object
	 * @return RespostaInformeSituacio
	 * @throws TgssException
	 *             Webservice Exception
	 */
	public RespostaInformeSituacio informeSituacio(DadesPeticioTGSS peticio)
			throws TgssException;

	/**
	 * Access to "acreditacioAgrariaPropi"
	 * 
	 * @param peticio
	 *            DadesPeticioTGSS
	 * @return RespostaAcreditacioJornadesAgraries
	 * @throws TgssException
	 *             Webservice Exception
	 */
	public RespostaAcreditacioJornadesAgraries acreditacioAgrariaPropi(
			DadesPeticioTGSS peticio) throws TgssException;

}
