/*
 * Builds an LDAP JNDI environment from the DirectoryService remote URL and admin credentials,
 * hands it with a new RemoteGeneralDAO to a BindObject for cn=testObject, and calls bind once with
 * a db constant. All the work runs in the constructor, which main only triggers.
 */
package jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.log4j.Category;

import service.DirectoryService;

public class BindRemoteGeneralDAO {
	private static Category logger = Category.getInstance("GUEST");
	
	public BindRemoteGeneralDAO() {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(DirectoryService.PROVIDER_URL, DirectoryService.REMOTE_URL);
		env.put(DirectoryService.SECURITY_PRINCIPAL, DirectoryService.ADMIN);
		env.put(DirectoryService.SECURITY_CREDENTIALS, DirectoryService.PASSWORD);
		
		BindObject binder = new BindObject("cn=testObject", env, new RemoteGeneralDAO());
		
		try {
			logger.debug("binder.bind()");
			// Naming and other failures are only logged at debug level, so the constructor returns
			// normally and main's catch never sees them.
			binder.bind(db.CODE_SYSAUTHORGLOV);
			logger.debug("complete");
		} catch (NamingException e) {
		  logger.debug(e);
		} catch (Exception e) {
			logger.debug(e);
		};
	};

	public static void main(String[] args) {
		try {
			BindRemoteGeneralDAO brgd = new BindRemoteGeneralDAO();
		} catch (Exception e) {
			logger.debug(e);
		};
	};
}
