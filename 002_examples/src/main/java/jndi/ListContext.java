/*
 * Opens an LDAP directory context on the local URL with admin credentials when constructed.
 * displayContext then lists the names bound directly under a given context and logs every
 * attribute of that context itself, and main runs this for a fixed base name. The context field is
 * set only in the constructor, so displayContext relies on construction having succeeded.
 */
package jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Category;

import service.DirectoryService;

public class ListContext {

	private Category logger = Category.getInstance("GUEST");

	/**
	 * Stays null if the constructor's InitialDirContext call fails.
	 */
	private DirContext context;

	public static void main(String[] args) {
		String contextName = "OU=People,DC=directory,DC=example";
		ListContext lc = new ListContext();
		lc.displayContext(contextName);
	};

	public void displayContext(String contextName) {
		try {
			// With a null context this throws a NullPointerException, which the generic catch
			// logs, so nothing is listed.
			NamingEnumeration topLevelEnum = context.list(contextName);
			logger.debug("Reading the attributes of the specified contextName: ");
			logger.debug(contextName);

			while (topLevelEnum.hasMore()) {
				NameClassPair nameClass = (NameClassPair)topLevelEnum.next();
				logger.debug(nameClass.getName());
			};

			// Attributes are read from the named entry itself, not from the children listed above.
			NamingEnumeration attrs = context.getAttributes(contextName).getAll();

			while (attrs.hasMore()) {
				Attribute attr = (Attribute)attrs.next();
				logger.debug(attr);
			};

		} catch (NamingException nEx) {
			nEx.printStackTrace();
		} catch (Exception e) {
			logger.debug(e);
		};
	};

	public ListContext() {
		logger.debug("Initializing....");
		try {
			Hashtable env = new Hashtable();

			String principles = DirectoryService.ADMIN;
			String credentials = DirectoryService.PASSWORD;

			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(DirectoryService.PROVIDER_URL, DirectoryService.LOCAL_URL);
			env.put(DirectoryService.SECURITY_PRINCIPAL, principles);
			env.put(DirectoryService.SECURITY_CREDENTIALS, credentials);

			context = new InitialDirContext(env);
		} catch (NamingException nEx) {
			nEx.printStackTrace();
		} catch (Exception e) {
			logger.debug(e);
		};
		logger.debug("Initialization complete");
	};
}
