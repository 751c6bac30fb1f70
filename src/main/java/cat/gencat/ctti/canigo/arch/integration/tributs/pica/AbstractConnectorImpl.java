package cat.gencat.ctti.canigo.arch.integration.tributs.pica;

import cat.gencat.ctti.canigo.arch.integration.pica.IPicaServiceWrapper;
import cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions.TributsException;
import cat.gencat.pica.api.peticio.beans.DadesEspecifiques;
import cat.gencat.pica.api.peticio.beans.Funcionari;
import cat.gencat.pica.api.peticio.beans.ProducteModalitat;

import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.springframework.beans.factory.InitializingBean;

/**
 * Part comuna dels connectors de PICA: el servei de PICA, el funcionari de les peticions i els
 * serveis (producte i modalitat) de cada connector.
 * 
 *
 */
public abstract class AbstractConnectorImpl implements InitializingBean {

    /**
     * Últim identificador de petició donat.
     */
    private static final AtomicLong ULTIM_ID_PETICIO = new AtomicLong();

    /**
     * Servei de PICA per on s'envien les peticions.
     */
    protected IPicaServiceWrapper picaService;

    /**
     * Funcionari que fa les peticions.
     */
    private Funcionari funcionari;

    /**
     * Serveis del connector, pel nom del servei.
     */
    private Map<String, ProducteModalitat> serveis = new HashMap<String, ProducteModalitat>();

    /**
     * Un cop injectades les propietats, genera els serveis i els registra al servei de PICA.
     * 
     * @throws TributsException
     *             Si hi ha error al crear la informació dels serveis.
     */
    @Override
    public void afterPropertiesSet() throws TributsException {
	generarServeis();
	picaService.registrarServeis(getServeis());
    }

    /**
     * Genera la llista de serveis disponibles. Aquí la deixa buida; cada connector hi afegeix els
     * seus.
     * 
     * @throws TributsException
     *             Si hi ha error al crear la informació dels serveis.
     */
    protected void generarServeis() throws TributsException {
	serveis = new HashMap<String, ProducteModalitat>();
    }

    /**
     * Crea la informació necessaria per referenciar un servei.
     * 
     * @param codiProducte
     *            Codi del producte associat al servei.
     * @param servei
     *            Nom del servei, que és la modalitat.
     * @return ProducteModalitat, bean on es defineix la informació del servei.
     */
    protected ProducteModalitat creaProducte(String codiProducte, String servei) {
	ProducteModalitat producte = new ProducteModalitat();
	producte.setProducte(codiProducte);
	producte.setModalitat(servei);
	return producte;
    }

    /**
     * Crea les dades específiques d'una petició amb el document JAXB en XML.
     * 
     * @param idSolicitud
     *            Identificador de la sol·licitud.
     * @param document
     *            Objecte JAXB de la petició.
     * @return Llista amb les dades específiques.
     * @throws JAXBException
     *             Si el document no es pot passar a XML.
     */
    protected List<DadesEspecifiques> crearDadesEspecifiques(String idSolicitud, Object document) throws JAXBException {
	StringWriter xml = new StringWriter();
	Marshaller marshaller = JAXBContext.newInstance(document.getClass()).createMarshaller();
	marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
	marshaller.marshal(document, xml);

	DadesEspecifiques dades = new DadesEspecifiques();
	dades.setIdSolicitud(idSolicitud);
	dades.setDadesXML(xml.toString());
	return Collections.singletonList(dades);
    }

    /**
     * Identificador d'una nova petició: el temps actual en mil·lisegons, o el següent a l'últim
     * donat, perquè dues peticions creades en el mateix mil·lisegon no comparteixin identificador.
     * 
     * @return identificador de la petició, sense sufix
     */
    protected static long nouIdPeticio() {
	return ULTIM_ID_PETICIO.updateAndGet(ultim -> Math.max(ultim + 1, System.currentTimeMillis()));
    }

    /**
     * Obtenir els serveis del connector.
     * 
     * @return serveis
     */
    protected Map<String, ProducteModalitat> getServeis() {
	return serveis;
    }

    /**
     * Establir el camp picaService.
     * 
     * @param picaService
     */
    public void setPicaService(IPicaServiceWrapper picaService) {
	this.picaService = picaService;
    }

    /**
     * Obtenir el camp funcionari.
     * 
     * @return funcionari
     */
    public Funcionari getFuncionari() {
	return funcionari;
    }

    /**
     * Establir el camp funcionari.
     * 
     * @param funcionari
     */
    public void setFuncionari(Funcionari funcionari) {
	this.funcionari = funcionari;
    }
}
