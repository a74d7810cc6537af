package examples.jndi;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;

/**
 * Simple LDAP search using JNDI
 *
 */
public class LdapSearch {

	private static Category logger = LoggingService.getLogger("LdapSearch");
	
	public static void main(String[] args) {

		LdapSearch searcher = new LdapSearch();

		try 
		{
			DirectoryService directory       = new DirectoryService();
			InitialDirContext ctx   = (InitialDirContext) directory.getContext();

			// Specify the search controls object
			SearchControls constraints = new SearchControls();
			// SUBTREE_SCOPE searches the base entry and every entry beneath it.
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

			// Specify the search filter to match
			// In this case, we wish to search for all directory entries that
			// have an objectclass of 'person'
			String search = "objectclass=person";

			// Now, do the query 
			NamingEnumeration results = ctx.search("dc=movies, dc=com", search, constraints);

			// Iterate through the results, displaying the search results
			while (results != null && results.hasMore()) {
				SearchResult r = (SearchResult) results.next();
				Attributes attr = r.getAttributes();
				// attr.get returns null when an entry lacks the attribute, so "null" is printed.
				System.out.println("Common Name: " + attr.get("cn"));
				System.out.println("Surname: " + attr.get("sn"));
	    		}
		
		} catch (NamingException ne) {
			logger.error ("NamingException caught: " + ne);
		} 


	}

	
}
