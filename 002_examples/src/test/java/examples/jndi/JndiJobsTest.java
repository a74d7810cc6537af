/*
 * Runs the directory demos in this JVM, then reads the directory back through DirectoryService,
 * checking what got bound and not only what was printed. The last test starts a separate server
 * program, looks up the remote object it publishes and queries through it.
 */
package examples.jndi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.naming.Context;

import org.junit.jupiter.api.Test;

import examples.clientserver.RemoteDAOTest;
import lib.Jobs;
import lib.Program;
import lib.db.AggregateVO;
import lib.db.RemoteDAO;
import lib.service.DirectoryService;

/** J1, J4, J5, J19: the directory's binders and readers. */
class JndiJobsTest {

    @Test
    void j1BindValuesBindsTheDataSourcesAndTheLogConfig() throws Exception {
        String out = Jobs.run(BindValues.class);
        assertTrue(out.contains("Binding DataSources ... "), out);
        Context jdbc = new DirectoryService().getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
        // Comparing class names checks that each lookup yields an object of the driver's data
        // source class.
        assertEquals("org.postgresql.ds.PGSimpleDataSource", jdbc.lookup("cn=stock-psql").getClass().getName());
        assertEquals("org.gjt.mm.mysql.MysqlDataSource", jdbc.lookup("cn=movies").getClass().getName());
        Context logging = new DirectoryService().getContext("o=logging, o=general-application-objects, dc=movies, dc=com");
        // The log configuration is bound as a plain string and compared as one.
        assertEquals("file:/lin/home/appuser/log4j.xml", logging.lookup("cn=loggingConfigFile"));
    }

    @Test
    void j4ListContextListsTheChildren() throws Exception {
        String out = Jobs.run(ListContext.class);
        assertTrue(out.contains("Node: o=inventory"), out);
        assertTrue(out.contains("Node: cn=stock-psql: org.postgresql.ds.PGSimpleDataSource"), out);
    }

    @Test
    void j5LdapSearchFindsThePeople() throws Exception {
        String out = Jobs.run(LdapSearch.class);
        assertTrue(out.contains("Common Name: cn: Alice Smith\nSurname: sn: Smith"), out);
    }

    @Test
    void j19TheRemoteDaoIsPublished() throws Throwable {
        // The try block closes the server Program at its end, even when an assertion fails.
        try (Program server = RemoteDAOTest.startJ19()) {
            RemoteDAO dao = (RemoteDAO) new DirectoryService()
                .getContext("o=rmi, o=general-application-objects, dc=movies, dc=com").lookup("cn=RemoteGeneralDAO");
            // The query has to run on the remote side before the aggregate holds its result; row 0
            // is then selected before a column is read.
            dao.executeQuery("select user_id, first_name from users where user_id = 2");
            AggregateVO table = dao.getGeneralAggregateVO();
            table.absolute(0);
            assertEquals("Terry", table.getObject("first_name"));
        }
    }
}
