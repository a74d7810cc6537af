/*
 * Searches one context of the local LDAP server, with no credentials set, for entries whose two db
 * attributes match the given values, and logs the first db attribute of each result. Only the
 * returning-attribute list from the SearchControls is passed to the search call, so each result
 * carries just those two attributes.
 */
package jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Category;

import service.DirectoryService;

public class LdapSearch {
	private static Category logger = Category.getInstance("GUEST");
	
	public static void main(String[] args) {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(DirectoryService.PROVIDER_URL, DirectoryService.LOCAL_URL);	
		
		Attributes attrs = new BasicAttributes();
		attrs.put(db.SYSAUTHVO_SYSAUTHCODE, "regular expressions");
		attrs.put(db.SYSAUTHVO_SYSAUTHCLASS, "*.java");
		
		NamingEnumeration namingEum = null;
		String ldapNameToSearch = "OU=People,DC=directory,DC=example";
		
		SearchControls constraints = new SearchControls();
		constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
		constraints.setReturningAttributes(new String []{db.SYSAUTHVO_SYSAUTHCODE, db.SYSAUTHVO_SYSAUTHCLASS});
		
		try {
			DirContext initialContext = new InitialDirContext(env);
			// If creating the context or the search fails, the exception is printed and namingEum
			// stays null.
			namingEum = initialContext.search(ldapNameToSearch, attrs, constraints.getReturningAttributes());
		} catch (NamingException nEx) {
			nEx.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		};
		
		logger.debug("Matching file names: ");
		try {
			// When namingEum is null, hasMore throws a NullPointerException, which the generic
			// catch logs. A result lacking the attribute fails the same way at get.
			while (namingEum.hasMore()) {
				SearchResult result = (SearchResult)namingEum.next();
				logger.debug(result.getAttributes().get(db.SYSAUTHVO_SYSAUTHCODE).get());
		  };
		} catch (NamingException nEx) {
			nEx.printStackTrace();
		} catch (Exception e) {
			logger.debug(e);
		};
	};
}
