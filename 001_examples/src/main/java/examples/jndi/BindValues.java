/*
 * Fills an LDAP-style directory with configuration values and JDBC DataSource objects. main gets
 * contexts for three subtrees from DirectoryService and builds one attribute set that marks
 * entries as extensibleObject. It then rebinds strings, numbers, a Calendar and DataSource
 * instances under cn= names. Because every binding uses rebind, running it again replaces the same
 * entries instead of failing. Only NamingException is caught and logged; any other exception ends
 * main.
 */
package examples.jndi;

import com.codestudio.sql.PoolManDataSource;

import java.util.Calendar;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import org.apache.log4j.Category;
import org.gjt.mm.mysql.MysqlDataSource;

import lib.service.DirectoryService;
import lib.service.LoggingService;

public class BindValues {

    /**
     * Static, so main can log without an instance.
     */
    private static Category logger =
        LoggingService.getLogger("BindValues");

    public static void main(String [] args) {

        BindValues values = new BindValues();

        try {
            DirectoryService ds = new DirectoryService();
            DirContext context = (DirContext)
                ds.getContext("o=south, o=sales-regions, o=movies-sales, dc=movies, dc=com");

            // extensibleObject lets an entry hold any attribute, and top is the root class that
            // every LDAP entry inherits from.
            Attribute objectClass = new BasicAttribute("objectClass");

            objectClass.add("extensibleObject");
            objectClass.add("top");
            // true makes attribute IDs case-insensitive, matching LDAP naming. The same set is
            // reused for every entry below.
            Attributes attributes = new BasicAttributes(true);
            attributes.put(objectClass);

            // rebind overwrites an existing binding, where bind would throw
            // NameAlreadyBoundException.
            context.rebind("cn=OrderQueueName", "Memphis", attributes);
            context.rebind("cn=OrderInfoServiceURL",
                           "http://orders.example/OrderStatus", attributes);
            // Non-string values are stored as Java objects, so the directory provider needs each
            // one to be serializable or referenceable; Double and Calendar are serializable.
            context.rebind("cn=StandardDiscountRate", new Double(.12), attributes);
            context.rebind("cn=SpecialDiscountRate", new Double(.14), attributes);
            // getInstance starts at the current moment. The set call below changes only year,
            // month and day, so the time of day comes from that moment. The month argument counts
            // from 0.
            Calendar endOfQ1 = Calendar.getInstance();
            endOfQ1.set(2001, 11, 25);
            context.rebind("cn=Q1ClosingDate", endOfQ1, attributes);

            System.out.println("Creating DataSource object for movies ... ");

            // The three MysqlDataSource objects differ only in database name. Each is fully
            // configured before it is bound.
            MysqlDataSource msql = new MysqlDataSource();
            msql.setUser("appuser");
            msql.setPassword("YOUR_PASSWORD");
            msql.setServerName("localhost");
            msql.setDatabaseName("movies");
            msql.setPort(3306);

            PoolManDataSource stockDataSource =
                new PoolManDataSource("stock",
                                      "stock-psql");

            System.out.println("Creating DataSource object for knowledgebase ... ");
            MysqlDataSource kb = new MysqlDataSource();
            kb.setUser("appuser");
            kb.setPassword("YOUR_PASSWORD");
            kb.setServerName("localhost");
            kb.setDatabaseName("knowledgebase");
            kb.setPort(3306);

            MysqlDataSource test = new MysqlDataSource();
            test.setUser("appuser");
            test.setPassword("YOUR_PASSWORD");
            test.setServerName("localhost");
            test.setDatabaseName("test");
            test.setPort(3306);

            // Points the shared context variable at a second subtree; the bindings that follow go
            // there.
            context = (DirContext)
                ds.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
            System.out.println("Binding DataSources ... ");

            context.rebind("cn=moviesmysql", msql, attributes);


            // The same DataSource object is bound under two names, so a lookup of either returns
            // the movies configuration.
            context.rebind("cn=movies-mysql", msql, attributes);
            context.rebind("cn=stock-psql", stockDataSource, attributes);
            context.rebind("cn=knowledgebase", kb, attributes);
            context.rebind("cn=test", test, attributes);
            // Third subtree, which holds the logging configuration location as a plain string.
            context = (DirContext)
                ds.getContext("o=logging, o=general-application-objects, dc=movies, dc=com");
            context.rebind("cn=loggingConfigFile",
                           "file:/lin/home/appuser/log4j.xml",
                           attributes);

        } catch (NamingException ne) {
            logger.error("NamingException caught: " + ne);
        }
    }
}
