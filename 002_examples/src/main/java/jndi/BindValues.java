/*
 * Runs a fixed script of bind calls through a BindObject set up with the remote LDAP URL and admin
 * credentials for cn=testObject, then ends with one rebind. It all runs in the constructor, which
 * main starts. A debug line naming each call comes before it, so the last logged line shows how
 * far the script got.
 */
package jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.log4j.Category;

import service.DirectoryService;

public class BindValues {
	private static Category logger = Category.getInstance("GUEST");
	
	public BindValues() {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(DirectoryService.PROVIDER_URL, DirectoryService.REMOTE_URL);
		env.put(DirectoryService.SECURITY_PRINCIPAL, DirectoryService.ADMIN);
		env.put(DirectoryService.SECURITY_CREDENTIALS, DirectoryService.PASSWORD);
		
		// No object is passed here, so each bind call below supplies its own value.
		BindObject binder = new BindObject("cn=testObject", env);
		
		try {
			logger.debug("Add: binder.bind(db.CODE_CHECKBOXGLOV, new org.gjt.ColorBoxRenderer())");
			// All calls share one try block, so the first exception skips every later bind and the
			// rebind and is logged rather than thrown.
			binder.bind(db.CODE_CHECKBOXGLOV, new org.gjt.ColorBoxRenderer());
			logger.debug("Add: binder.bind(db.CODE_RADIOBUTTONGLOV, new org.gjt.ColorBoxRenderer())");
			binder.bind(db.CODE_RADIOBUTTONGLOV, new org.gjt.ColorBoxRenderer());
			logger.debug("Add: binder.bind(db.CODE_SYSTEMGLOV, new com.codestudio.util.LazyTableEntry())");
			binder.bind(db.CODE_SYSTEMGLOV, new com.codestudio.util.LazyTableEntry());
			logger.debug("Add: binder.bind(db.CODE_SYSAUTHGLOV, new com.codestudio.util.LazyTableEntry())");
			binder.bind(db.CODE_SYSAUTHGLOV, new com.codestudio.util.LazyTableEntry());
			logger.debug("Add: binder.bind(db.CODE_CHECKBOXGLOV, new org.gjt.MetalCheckBoxRenderer())");
			binder.bind(db.CODE_CHECKBOXGLOV, new org.gjt.MetalCheckBoxRenderer());
			logger.debug("Add: binder.bind(db.CODE_RADIOBUTTONGLOV, new org.gjt.MetalCheckBoxRenderer())");
			binder.bind(db.CODE_RADIOBUTTONGLOV, new org.gjt.MetalCheckBoxRenderer());
			logger.debug("Add: binder.bind(db.CODE_SYSTEMGLOV, new java.util.Date())");
			binder.bind(db.CODE_SYSTEMGLOV, new java.util.Date());
			logger.debug("rebind: binder.rebind(db.CODE_SYSAUTHGLOV, new org.gjt.MetalCheckBoxRenderer())");
			// This step uses rebind for a db name that an earlier bind call in this script already
			// used.
			binder.rebind(db.CODE_SYSAUTHGLOV, new org.gjt.MetalCheckBoxRenderer());
			logger.debug("completed");
		} catch (NamingException e) {
		  logger.debug(e);
		} catch (Exception e) {
			logger.debug(e);
		};
	};

	public static void main(String[] args) {
		try {
			BindValues bv = new BindValues();
		} catch (Exception e) {
			logger.debug(e);
		};
	};
}
