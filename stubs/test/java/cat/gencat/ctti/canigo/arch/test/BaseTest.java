package cat.gencat.ctti.canigo.arch.test;

/**
 * Substitut de la classe base dels tests del framework amfitrió. No hi afegeix res: el context el
 * carrega cada test amb SpringRunner i ContextConfiguration.
 */
public abstract class BaseTest {
}
