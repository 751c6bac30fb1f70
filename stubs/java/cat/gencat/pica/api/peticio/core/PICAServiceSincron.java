package cat.gencat.pica.api.peticio.core;

import cat.gencat.pica.api.peticio.beans.ProducteModalitat;

/**
 * Substitut de la llibreria client de PICA: servei síncron d'un producte.
 */
public class PICAServiceSincron extends PICAService implements IPICAServiceSincron {

    public PICAServiceSincron(ProducteModalitat producte) {
	super(producte);
    }
}
