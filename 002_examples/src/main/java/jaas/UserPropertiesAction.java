/*
 * A PrivilegedAction whose constructor and run both throw java.lang.Error, so no instance exists
 * to pass to AccessController.doPrivileged.
 */
package jaas;

import java.security.PrivilegedAction;

public class UserPropertiesAction implements PrivilegedAction {

	public UserPropertiesAction() {
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package jaas\n");
	}

	public Object run() {
		throw new Error("Unresolved compilation problem: \n");
	}

}
