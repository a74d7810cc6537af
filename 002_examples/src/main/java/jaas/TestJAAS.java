/*
 * Every constructor and method, including main and the inner handler's handle, throws
 * java.lang.Error when invoked. Running main ends with that Error, and homeDirectory is never
 * assigned.
 */
package jaas;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

public class TestJAAS {
  String homeDirectory;	

	public TestJAAS() {
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package jaas\n");
	}

	public static void main(String args[]) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * An inner class, so creating it needs a TestJAAS instance, whose constructor already throws.
	 */
	class MyCallbackHandler implements CallbackHandler {

		MyCallbackHandler() {
			throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package jaas\n");
		}

		public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
			throw new Error("Unresolved compilation problem: \n");
		}
	}
	

	
}
