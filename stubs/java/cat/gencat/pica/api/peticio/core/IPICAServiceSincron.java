package cat.gencat.pica.api.peticio.core;

import cat.gencat.pica.api.peticio.beans.DadesEspecifiques;
import cat.gencat.pica.api.peticio.beans.Funcionari;
import cat.gencat.pica.api.peticio.core.exception.PICAException;

import java.util.List;

/**
 * Substitut de la llibreria client de PICA: servei síncron d'un producte. Es prepara la petició
 * (funcionari i dades específiques), es crea amb crearPeticio i l'envia IPicaServiceWrapper.
 */
public interface IPICAServiceSincron {

    void setFuncionari(Funcionari funcionari);

    void setDadesEspecifiques(List<DadesEspecifiques> dadesEspecifiques);

    void crearPeticio(String idPeticio) throws PICAException;

    String getPeticioXML();
}
