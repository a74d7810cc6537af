/*
 * Every constructor and method, including main and the inner handler's handle, throws
 * java.lang.Error when invoked. Running main therefore ends with that Error, and no callback is
 * ever filled in.
 */
package jaas;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

public class DemoJAAS {

	public DemoJAAS() {
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package jaas\n");
	}

	public static void main(String args[]) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * An inner, non-static class, so it can only be created from a DemoJAAS instance, whose
	 * constructor already throws.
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
