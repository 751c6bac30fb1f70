/*
 * Checks that an AtcException built from class, method, error code and cause can be thrown and
 * caught.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions;

import org.junit.Test;

public class AtcExceptionTest {
	@Test(expected = AtcException.class)
	public void testAtcExceptionStringStringStringThrowable()
			throws AtcException {
		throw new AtcException(this.getClass().getSimpleName(), "testMethod",
				"error.code", new RuntimeException());
	}
}
