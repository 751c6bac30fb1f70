/*
 * Before each test, builds one TributsException from the test class's simple name, a method name,
 * an error code and a new RuntimeException. The tests then check that it can be thrown and that
 * each getter returns the matching constructor argument.
 */
package cat.gencat.ctti.canigo.arch.integration.tributs.pica.exceptions;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TributsExceptionTest {

	static final String METHOD_NAME = "testMethod";
	static final String ERROR_CODE = "error.code";

	private RuntimeException baseException;
	private TributsException tributsException;

	@Before
	public void settingUp() {
		baseException = new RuntimeException();
		tributsException = new TributsException(this.getClass()
				.getSimpleName(), METHOD_NAME, ERROR_CODE, baseException);
	}

	@Test(expected = TributsException.class)
	public void testTributsExceptionStringStringStringThrowable()
			throws TributsException {
		throw tributsException;
	}

	@Test
	public void testGetClasse() {
		Assert.assertEquals(this.getClass().getSimpleName(),
				tributsException.getClasse());
	}

	@Test
	public void testGetMetode() {
		Assert.assertEquals(METHOD_NAME, tributsException.getMetode());
	}

	@Test
	public void testGetCausa() {
		Assert.assertEquals(ERROR_CODE, tributsException.getCausa());
	}

	@Test
	public void testGetExcepcioBase() {
		// RuntimeException keeps Object's equals, so this only passes if the same cause instance
		// created in settingUp is returned.
		Assert.assertEquals(baseException, tributsException.getExcepcioBase());
	}

}
