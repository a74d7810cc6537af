/*
 * Privileged action returning the user.home system property, run through Subject.doAsPrivileged.
 */
package examples.jaas;

import java.security.PrivilegedAction;

public class UserPropertiesAction implements PrivilegedAction {

	/* (non-Javadoc)
	 * @see java.security.PrivilegedAction#run()
	 */
	public Object run() {
		return System.getProperty("user.home");
	}
}
