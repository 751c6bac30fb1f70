/*
 * Checks that a TgssException built from class, method, error code and cause can be thrown and
 * caught.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions;

import org.junit.Test;

public class TgssExceptionTest {
	@Test(expected = TgssException.class)
	public void testTgssExceptionStringStringStringThrowable()
			throws TgssException {
		throw new TgssException(this.getClass().getSimpleName(), "testMethod",
				"error.code", new RuntimeException());
	}
}
