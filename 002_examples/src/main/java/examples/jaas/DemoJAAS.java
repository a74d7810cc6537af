/*
 * Runs a JAAS login demo from the command line. The first argument picks a login configuration
 * entry and a callback handler, and login is tried up to three times. On success, the subject's
 * principals are printed. The subject is then used with Subject.doAsPrivileged to read a system
 * property and, when a security manager is present, to test three DemoPermission checks in turn.
 * The inner handler answers name and password prompts from standard input.
 */
package examples.jaas;

import com.sun.security.auth.callback.TextCallbackHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class DemoJAAS {

	public static void main(String[] args) {
		LoginContext lc = null;
		DemoJAAS demoJAAS = new DemoJAAS();

		// Defaults to 1 when no argument is given; a non-numeric argument makes parseInt throw
		// NumberFormatException before any login context exists.
		int choice = 1;
		if (args.length > 0) {
			choice = Integer.parseInt(args[0].trim());
		}
		try {
			switch (choice) {
			case 1:
				// MyCallbackHandler is an inner class, so it needs the enclosing demoJAAS instance
				// to be created.
				lc = new LoginContext("TestJAAS", demoJAAS.new MyCallbackHandler());
				break;
			case 2:
				// No handler is passed here, so LoginContext uses the default callback handler
				// named in the security properties, if one is set.
				lc = new LoginContext("DemoJAAS");
				break;
			case 3:
				lc = new LoginContext("TextJAAS", new TextCallbackHandler());
				break;
			case 4:
				lc = new LoginContext("JDBCJAAS", new TextCallbackHandler());
				break;
			}
		} catch (LoginException e) {
			System.err.println("Could not create login context: " + e);
			e.printStackTrace();
			System.exit(1);
		}

		// try the login
		int tries = 1;
		boolean success = false;
		// Up to three attempts are made, and the break on the first successful login skips the
		// rest; failing once and then succeeding prints one stack trace and calls login twice.
		while (tries <= 3) {
			try {
				lc.login();
				success = true;
				break;
			} catch (LoginException e) {
				System.err.println("LoginException: authentication failed: "
						+ e);
				e.printStackTrace();
			}
			tries++;
		}

		// print out the principals (if any)
		if (success) {
			Set<Principal>principals = lc.getSubject().getPrincipals();
			Iterator<Principal>i = principals.iterator();

			System.out.println("Login successful.");
			System.out.println("Principals loaded: ");
			while (i.hasNext()) {
				success = true;
				String name = i.next().getName();
				System.out.println("\tPrincipal: " + name);
			}
		} else {
			System.out.println("Login failed.");
		}

		try {
			System.out.println("\nExecuting Subject doAsPrivileged ... ");
			// The null context means the action runs with only this code's permissions plus those
			// granted to the subject's principals, ignoring the callers on the stack.
			String s = (String) Subject.doAsPrivileged(lc.getSubject(),
					new UserPropertiesAction(), null);
			System.out.println("Privileged action completed. Value Returned: "
					+ s + "\n");
		} catch (SecurityException e) {
			System.out.println("Exception in doPrivileged. ");
			System.out.println("exception: " + e);
			e.printStackTrace();
		}

		// check policy
		if (System.getSecurityManager() == null) {
			System.out.println("SecurityManager not installed.");
		} else {
			System.out
					.println("Executing Subject doAsPriviledged with "
							+ "SecurityManager checkPermission call.");

			Subject.doAsPrivileged(lc.getSubject(), 
					new PrivilegedAction() {
				public Object run() {
					SecurityManager sm = System.getSecurityManager();
					try {
						try {
							// Checks run in order and the first denied one throws, skipping the
							// rest: a policy granting doIt and doThat but not doItAll prints two
							// Did lines, then the apology.
							sm.checkPermission(new DemoPermission("doIt"));
							System.out.println("Did doIt.");
							sm.checkPermission(new DemoPermission("doThat"));
							System.out.println("Did doThat.");
							sm.checkPermission(new DemoPermission("doItAll"));
							System.out.println("Did doItAll.");
							System.out.println("In doAsPrivileged.\tSubject: "
									+ Subject.getSubject(AccessController
											.getContext()));
						} catch (SecurityException e) {
							System.out
									.println("Sorry, dude. You do not have permission to do that ... ");
							System.out.println("Subject: "
									+ Subject.getSubject(AccessController
											.getContext()));
							System.out.println("Exception: " + e);
						}
					} catch (Throwable e) {
						// anything else thrown here is ignored
					}
					return null; 
				}
			}, null);
		}

		// Outside any doAs call the current access control context carries no subject, so this
		// normally prints null.
		System.out.println("\nOut of doAsPrivileged.\tSubject: "
				+ Subject.getSubject(AccessController.getContext()));
	}

	// handle callbacks for login
	class MyCallbackHandler implements CallbackHandler {
		// one reader for every prompt: a reader of its own would read ahead the next answers
		private BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		/**
		 * Answers each name and password callback in array order with one line read from the
		 * shared reader.
		 */
		public void handle(Callback[] callbacks) throws IOException,
				UnsupportedCallbackException {

			// handle all callbacks
			boolean foundCallback = false;
			for (int n = 0; n < callbacks.length; n++) {
				if (callbacks[n] instanceof NameCallback) {
					foundCallback = true;
					NameCallback name = (NameCallback) callbacks[n];
					System.out.print("* " + name.getPrompt() + " ");
					name.setName(in.readLine());
				}

				if (callbacks[n] instanceof PasswordCallback) {
					foundCallback = true;
					PasswordCallback password = (PasswordCallback) callbacks[n];
					System.out.print("* " + password.getPrompt() + " ");
					String pwd = in.readLine();
					password.setPassword(pwd.toCharArray());
				}
			}
			// Throws only when no callback in the array was a name or password callback; other
			// kinds are skipped silently once one of those is handled.
			if (!foundCallback)
				throw new UnsupportedCallbackException(callbacks[0],
						"No valid callback found.");
		}
	}

}
