/*
 * Searches a directory subtree for entries of class person and prints each one's common name and
 * surname. main takes a base context from DirectoryService and runs a search from the base entry
 * down. It walks the returned enumeration, and any exception, including naming errors, is logged
 * and ends the run.
 */
package examples.jndi;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Category;

import lib.service.DirectoryService;
import lib.service.LoggingService;

public class LdapSearch {

    private static Category logger =
        LoggingService.getLogger("LdapSearch");

    public static void main(String [] args) {

        LdapSearch ldapSearch = new LdapSearch();

        try {
            // retrieve a basic directory context
            DirectoryService directoryService =
                new DirectoryService();

            InitialDirContext context = (InitialDirContext)
                directoryService.getContext();

            // create a search control
            SearchControls searchControls = new SearchControls();
            // SUBTREE_SCOPE covers the base entry and all of its descendants, not just its direct
            // children.
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);

            NamingEnumeration results =
                context.search("dc=movies, dc=com", "objectclass=person", searchControls);

            // hasMore can throw NamingException partway through the results; the catch below logs
            // it and stops the loop.
            while (results != null && results.hasMore()) {
                SearchResult searchResult = (SearchResult)results.next();
                Attributes attributes = searchResult.getAttributes();
                System.out.println("Common Name: " + attributes.get("cn"));
                // get returns null when an entry lacks the attribute, and such lines then print
                // "null".
                System.out.println("Surname: " + attributes.get("sn"));
            }
        } catch (Exception ne) {
            logger.error("Exception caught: " + ne);
        }
    }
}
