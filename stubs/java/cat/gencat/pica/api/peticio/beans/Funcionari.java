/*
 * Holds the three values that PICAService.crearPeticio writes, escaped, into the request's
 * Funcionario element; a null value becomes an empty element.
 */
package cat.gencat.pica.api.peticio.beans;

/**
 * Substitut de la llibreria client de PICA: funcionari que fa les peticions.
 */
public class Funcionari {

    private String nombreCompletoFuncionario;
    private String nifFuncionario;
    private String emailFuncionario;

    public String getNombreCompletoFuncionario() {
	return nombreCompletoFuncionario;
    }

    public void setNombreCompletoFuncionario(String nombreCompletoFuncionario) {
	this.nombreCompletoFuncionario = nombreCompletoFuncionario;
    }

    public String getNifFuncionario() {
	return nifFuncionario;
    }

    public void setNifFuncionario(String nifFuncionario) {
	this.nifFuncionario = nifFuncionario;
    }

    public String getEmailFuncionario() {
	return emailFuncionario;
    }

    public void setEmailFuncionario(String emailFuncionario) {
	this.emailFuncionario = emailFuncionario;
    }
}
