/*
 * Checks that an AeatException built from class, method, error code and cause can be thrown and
 * caught.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions;

import org.junit.Test;

public class AeatExceptionTest {
	@Test(expected = AeatException.class)
	public void testAeatExceptionStringStringStringThrowable()
			throws AeatException {
		throw new AeatException(this.getClass().getSimpleName(), "testMethod",
				"error.code", new RuntimeException());
	}
}
