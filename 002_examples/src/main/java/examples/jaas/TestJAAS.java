package examples.jaas;

import com.sun.security.auth.callback.TextCallbackHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.HashSet;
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

/** 
 * This class tests a JAAS implementation. 
 * Does it actually allow authenticated users to do things? Does it
 * allow or prevent authenticated users to do restricted things?
 * 
 * It expects the following:
 * 
 * -two levels of users: ordinary users who can log in 
 *		   and do simple things, and privileged users who do 
 *		   special things
 * 
 * -the code that determines whether a user is privileged
 * 		   or not. Each principal after the first one is 
 *		   compared with two Strings: "art" and "22".
 * 
 * -the policy file that determines the appropriate permissions for
 * 		   both ordinary and privileged users.
 */
public class TestJAAS {

	private String homeDirectory;

	/**
	 * The SecurityManager is installed first, so every check below is decided by the active
	 * policy, including the read in UserPropertiesAction.
	 */
	public static void main(String[] args) {
		// install a security manager
		System.setSecurityManager(new SecurityManager());

		LoginContext lc = null;
		TestJAAS testJAAS = new TestJAAS();
		// Holds the names of every principal after the first one the iterator returns, and is used
		// to detect "art" and "22".
		HashSet<String> groups = new HashSet<String>();

		// Configuration 1 is used when no argument is given; a non-numeric argument throws
		// NumberFormatException.
		int choice = 1;
		if (args.length > 0) {
			choice = Integer.parseInt(args[0].trim());
		}
		try {
			switch (choice) {
			case 1:
				// MyCallbackHandler is an inner class and needs an enclosing instance, hence
				// testJAAS.new.
				lc = new LoginContext("TestJAAS",
						            testJAAS.new MyCallbackHandler());
				break;
			case 2:
				lc = new LoginContext("DemoJAAS");
				break;
			case 3:
				lc = new LoginContext("TextJAAS", new TextCallbackHandler());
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
		// Allows up to three attempts, and stops at the first login() that returns without an
		// exception.
		while (tries <= 3) {
			try {
				lc.login();
				success = true;

				break;
			} catch (LoginException e) {
				System.err.println(
					"LoginException: authentication failed: " + e );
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
			String name;
			int n = 0;
			while (i.hasNext()) {
				success = true;
				name = i.next().getName();
				System.out.println("\tPrincipal: " + name);
				// The first principal returned is taken as the user and left out of groups. Which
				// one that is depends on the order in which the subject's principal set iterates.
				if (n > 0) {
					groups.add(name);
				}
				n++;
			}
		} else {
			System.out.println("Login failed.");
		}

		// report the group memberships found among the principals
		if (groups.contains("art")) System.out.println("This is Art.");
		if (groups.contains("22")) System.out.println("They are in 22.");

		// try and execute a privileged action
		try {
			// This runs even when login failed. If the policy denies reading user.home, the
			// SecurityException lands in the catch below.
			System.out.println("Executing doPrivileged... ");
			String s = (String)Subject.doAsPrivileged(
					lc.getSubject(), new UserPropertiesAction(), null);
			System.out.println("Privileged action completed. " + 
						"Value Returned... " + s);
		} catch (Throwable t) {
			System.out.println("Exception in doPrivileged. ");
			System.out.println("exception: " + t);
			t.printStackTrace();
		}
		
		System.out.println(
			"Our subject: " + Subject.getSubject(AccessController.getContext()));

		// run a java.security.PrivilegedAction as the logged-in subject;
		// it might not have the permission, so we have to check ...
		SecurityManager sm = System.getSecurityManager();
		if (sm == null) {
			System.out.println("SecurityManager not installed.");
		} else {
			try {
				// A null context restricts the checks to the subject's permissions plus this
				// anonymous class's domain.
				String s = (String) Subject.doAsPrivileged(lc.getSubject(),
				             new PrivilegedAction() {

						public Object run() {
							
							SecurityManager sm = System.getSecurityManager();
							try {
								try {
									//test to see if the right permission was granted
									sm.checkPermission(new DemoPermission("doIt"));
									System.out.println("Did it.");
									System.out.println("Subject: " +
											Subject.getSubject(
											AccessController.getContext()));
								} catch (SecurityException e) {
									System.out.println(
										"Sorry, dude. You do not have permission " +
									    "to do that ... ");
									System.out.println("Subject: " +
											Subject.getSubject(
											AccessController.getContext()));
									System.out.println("Exception: " + e);
								}
							} catch (Throwable e) {
								// anything else thrown here is ignored
							}
							return null; 
						}
					}, null);
			} catch (Exception e) {
				System.out.println(
						"You do not have permission to do that ... ");
				System.out.println("Subject: " +
						Subject.getSubject(
						AccessController.getContext()));
				System.out.println("Exception: " + e);
			}
		}
	}

	// callback handler for logins
	class MyCallbackHandler implements CallbackHandler {
		// one reader for every prompt: a reader of its own would read ahead the next answers
		private BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		public void handle(Callback[] callbacks) 
			throws IOException, UnsupportedCallbackException {

			// handle all callbacks
			boolean foundCallback = false;
			// Callbacks other than name or password are skipped, provided at least one of those is
			// present.
			for (int n = 0; n < callbacks.length; n++) {
				if (callbacks[n] instanceof NameCallback) {
					foundCallback = true;
					NameCallback name = (NameCallback) callbacks[n];
					System.out.print(name.getPrompt() + " ");
					name.setName(in.readLine());
				}

				if (callbacks[n] instanceof PasswordCallback) {
					foundCallback = true;
					PasswordCallback password = (PasswordCallback) callbacks[n];
					System.out.print(password.getPrompt() + " ");
					String pwd  = in.readLine();
					password.setPassword(pwd.toCharArray());
				}
			}
			// An empty callback array fails on callbacks[0] with ArrayIndexOutOfBoundsException
			// before this exception is built.
			if (!foundCallback) 
				throw new UnsupportedCallbackException(callbacks[0],
					"No valid callback found.");
		}
	}


}
