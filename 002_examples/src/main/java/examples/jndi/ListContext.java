/*
 * Prints the bindings found directly under four fixed directory names, one list per name. main
 * stores the directory service's root context in the instance field before calling displayContext,
 * which lists through that field, so that step must come first. A naming failure for one name is
 * logged inside displayContext and the remaining names are still listed; any other exception stops
 * main and is logged there.
 */
package examples.jndi;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;

/**
 * Connect to the default location for our platform and 
 * list the bound objects under several contexts
 * 
 */
public class ListContext {

	private static Category logger = LoggingService.getLogger("ListContext");
		
	private DirContext context;

	public static void main(String[] args) {

		ListContext lc = new ListContext();

		try {

			DirectoryService directory       = new DirectoryService();

			lc.context = (DirContext) directory.getContext();

			System.out.println ("Listing contexts ... ");
			lc.displayContext("dc=movies, dc=com");
			lc.displayContext("o=inventory, dc=movies, dc=com");
			lc.displayContext("o=north, o=sales-regions, o=movies-sales, dc=movies, dc=com");
			lc.displayContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
			
			
		} catch (Exception e) {
			logger.error ("Exception e: " + e);
		}

	}


	public void displayContext(String contextName) {

		try {
			// Get the list of objects in the named context
			NamingEnumeration ne = 
				context.list(contextName);
	
			System.out.println("Listing context: " + contextName);
			// Each element from list is a name-and-class pair, printed in its string form.
			while (ne.hasMore()) {
				System.out.println("Node: " + ne.next());
			}
		} catch (NamingException ne) {
			logger.error ("NamingException in displayContext: " + ne);
		}

	}

	public ListContext() {

		logger = LoggingService.getLogger("ListContext");
	}
	
}
