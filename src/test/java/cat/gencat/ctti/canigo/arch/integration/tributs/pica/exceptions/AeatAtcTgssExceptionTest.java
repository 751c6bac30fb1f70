/*
 * Checks that an AeatAtcTgssException built from class, method, error code and cause can be thrown
 * as a checked exception.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions;

import org.junit.Test;

public class AeatAtcTgssExceptionTest {
	@Test(expected = AeatAtcTgssException.class)
	public void testAeatAtcTgssExceptionStringStringStringThrowable()
			throws AeatAtcTgssException {
		throw new AeatAtcTgssException(this.getClass().getSimpleName(),
				"testMethod", "error.code", new RuntimeException());
	}
}
