/*
 * Command-line run of the example: it exits with status 2 unless exactly eight arguments are
 * given, then sends the same person to three TGSS calls and one ATC request and prints each
 * answer.
 */
package cat.gencat.ctti.canigo.arch.exemple;

import cat.gencat.ctti.canigo.arch.integration.tributs.pica.atc.AtcConnector;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioATC;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DadesPeticioTGSS;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.beans.DataResponse;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.tgss.TgssConnector;
import cat.gencat.pica.api.peticio.beans.EstatAsincron;

import java.util.Arrays;

import net.aocat.tgsspica.RespostaAlCorrentDePagament;
import net.gencat.pica.atc.schemes.infdeutepicaresponse.InfDeutePICAResponse;
import net.gencat.pica.commons.schemes.dadescomunes.DadesComunes;
import net.gencat.pica.tgss.schemes.respostaacreditaciojornades.RespostaAcreditacioJornadesAgraries;
import net.gencat.pica.tgss.schemes.respostainformesituacio.RespostaInformeSituacio;
import net.gencat.scsp.esquemes.picaerror.PICAError;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Exemple del README: fa la part de l'aplicació amfitriona. Carrega el context core (el substitut
 * de stubs/), en pren atcService i tgssService i hi fa les sis crides per a la persona donada.
 * 
 * Arguments: tipusDocument document nom cognom1 cognom2 data dataDesde dataFins
 */
public final class ExempleTributs {

    private ExempleTributs() {
    }

    public static void main(String[] args) throws Exception {
	if (args.length != 8) {
	    System.err.println("Ús: tipusDocument document nom cognom1 cognom2 data dataDesde dataFins");
	    System.exit(2);
	}
	String nomComplet = args[2] + " " + args[3] + " " + args[4];
	try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
		"cat/gencat/ctti/canigo/arch/core/config/canigo-core.xml")) {
	    TgssConnector tgss = context.getBean("tgssService", TgssConnector.class);
	    AtcConnector atc = context.getBean("atcService", AtcConnector.class);

	    DadesPeticioTGSS peticio = new DadesPeticioTGSS();
	    peticio.setNom(args[2]);
	    peticio.setCognom1(args[3]);
	    peticio.setCognom2(args[4]);
	    peticio.setNomComplet(nomComplet);
	    peticio.setDocument(args[1]);
	    peticio.setTipusDocumentacioString(args[0]);
	    // Codis TGSS: DNI 1, NIF 2, CIF 3, NIE 4, PASSAPORT 5
	    peticio.setTipusDocumentacioInt(Arrays.asList("DNI", "NIF", "CIF", "NIE", "PASSAPORT").indexOf(args[0]) + 1);
	    peticio.setData(args[5]);
	    peticio.setDataDesde(args[6]);
	    peticio.setDataFins(args[7]);

	    RespostaAlCorrentDePagament alCorrent = tgss.alCorrentPagament(peticio);
	    System.out.println("alCorrentPagament: codi=" + alCorrent.getCodi() + " resultat=" + alCorrent.getResultat()
		    + " descripcio=" + alCorrent.getDescripcio() + error(alCorrent.getPICAError()));
	    if (alCorrent.getTitular() != null) {
		RespostaAlCorrentDePagament.Titular titular = alCorrent.getTitular();
		System.out.println("  titular: " + titular.getTipusDocumentacio() + " " + titular.getDocumentacio() + " "
			+ titular.getNom() + " " + titular.getCognom1() + " " + titular.getCognom2());
	    }

	    RespostaInformeSituacio situacio = tgss.informeSituacio(peticio);
	    System.out.println("informeSituacio: IPF=" + situacio.getIPF() + " data=" + situacio.getData()
		    + (situacio.getRetorn() == null ? ""
			    : " retorn=" + situacio.getRetorn().getCodi() + " " + situacio.getRetorn().getDescripcio())
		    + error(situacio.getPICAError()));

	    RespostaAcreditacioJornadesAgraries jornades = tgss.acreditacioAgrariaPropi(peticio);
	    System.out.print("acreditacioAgrariaPropi:" + error(jornades.getPICAError()));
	    if (jornades.getPeticioAcreditacioJornades() != null) {
		DadesComunes titular = jornades.getPeticioAcreditacioJornades().getDadesComunes();
		System.out.print(" desde=" + jornades.getPeticioAcreditacioJornades().getDataDesde() + " fins="
			+ jornades.getPeticioAcreditacioJornades().getDataFins() + " titular=" + titular.getTipusDocumentacio()
			+ " " + titular.getDocumentacio() + " " + titular.getNomComplet());
	    }
	    System.out.println();

	    DadesPeticioATC peticioAtc = new DadesPeticioATC();
	    peticioAtc.setTipusDocument(args[0]);
	    peticioAtc.setDocument(args[1]);
	    peticioAtc.setNom(args[2]);
	    peticioAtc.setCognom1(args[3]);
	    peticioAtc.setCognom2(args[4]);
	    peticioAtc.setNomComplet(nomComplet);
	    peticioAtc.setIdioma("ca");

	    DataResponse resposta = atc.informeSituacioDeute(peticioAtc);
	    System.out.println("informeSituacioDeute: IdPeticion="
		    + resposta.getResponse().getCridaAsincronaResponse().getConfirmacionPeticion().getAtributos().getIdPeticion());
	    EstatAsincron estat = atc.getEstatInformeSituacioDeute(resposta.getResponse());
	    System.out.println("getEstatInformeSituacioDeute: " + estat.getCodiEstat() + ", temps estimat "
		    + estat.getTempsEstimatResposta());
	    InfDeutePICAResponse.Informacio informacio = atc.getDadesInformeSituacioDeute(resposta.getServei());
	    System.out.println("getDadesInformeSituacioDeute: " + (informacio == null ? "null"
		    : informacio.getTipusDocumentacio() + " " + informacio.getNumeroDocument() + " " + informacio.getNom() + " "
			    + informacio.getCognom1() + " " + informacio.getCognom2() + " (" + informacio.getNomComplet()
			    + ") idioma=" + informacio.getIdioma()));
	}
    }

    private static String error(PICAError error) {
	return error == null ? ""
		: " PICAError=" + error.getCodiError() + "/" + error.getError() + " " + error.getDescripcio() + " "
			+ error.getCausa();
    }
}
