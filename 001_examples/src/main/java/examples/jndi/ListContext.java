/*
 * Prints the direct children of several directory contexts. main stores a base context from
 * DirectoryService in the instance field, then calls displayContext once per name. Each call lists
 * one level and logs its own failure, so a bad name does not stop the remaining listings.
 */
package examples.jndi;

import javax.naming.NamingEnumeration;
import javax.naming.directory.DirContext;

import org.apache.log4j.Category;

import lib.service.DirectoryService;
import lib.service.LoggingService;

public class ListContext {

    private static Category logger =
        LoggingService.getLogger("ListContext");

    /**
     * Must be set before displayContext runs; main assigns it first.
     */
    private DirContext context;

    public static void main(String [] args) {

        ListContext lc = new ListContext();

        try {
            DirectoryService ds = new DirectoryService();
            lc.context = (DirContext)
                ds.getContext();

            System.out.println("Listing contexts ... ");

            lc.displayContext("dc=movies, dc=com");
            lc.displayContext("o=inventory, dc=movies, dc=com");
            lc.displayContext("o=north, o=sales-regions, o=movies-sales, dc=movies, dc=com");
        } catch (Exception e) {
            logger.error("Exception e: " + e);
        }
    }

    /**
     * Resolves contextName relative to the stored context, and catches every exception itself so
     * that callers continue.
     */
    public void displayContext(String contextName) {

        try {
            // list returns one name-and-class pair per immediate child and does not descend
            // further.
            NamingEnumeration enumeration = this.context.list(contextName);
            System.out.println("Listing context: " + contextName);
            while (enumeration.hasMore()) {
                System.out.println("Node: " + enumeration.next());
            }
        } catch (Exception e) {
            logger.error("Exception in displayContext: " + e);
        }
    }

    /**
     * Reassigns the shared static logger each time an instance is created.
     */
    public ListContext() {
        logger = LoggingService.getLogger("ListContext");
    }
}
