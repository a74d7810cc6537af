package examples.jndi;

import java.util.Calendar;

import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;
import org.gjt.mm.mysql.MysqlDataSource;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * This class binds values to the JNDI naming context. 
 */
public class BindValues {

	private static Category logger = LoggingService.getLogger("BindValues");
	
	public static void main(String[] args) {

		BindValues binder = new BindValues();

		try {

			/***********************************************************************
			 * First, store hard-coded values for the sales region. These include:
			 *  -- The order queue name
			 *  -- The URL of the order status service
			 *  -- The standard discount rate
			 *  -- The special discount rate
			 *  -- The Q1 closing date
			 ***********************************************************************/
			// Get the context for the south sales region
			DirectoryService directory 		= new DirectoryService();
			DirContext ctx = 
				(DirContext) directory.getContext("o=south, o=sales-regions, o=movies-sales, dc=movies, dc=com");

			/********************************************************************************** 
			 * Create the Attributes object that is associated with each object that is 
			 * added to the context. 
			 **********************************************************************************/
			BasicAttribute oc = new BasicAttribute("objectClass");
			oc.add("extensibleObject");
			oc.add("top");
			// Case-insensitive attribute IDs. This one Attributes object is reused for every
			// binding in both the region and jdbc contexts.
			BasicAttributes attributes = new BasicAttributes(true);
			attributes.put(oc);
				
			ctx.rebind ("cn=OrderQueueName", 		"Memphis", 							attributes);
			ctx.rebind ("cn=OrderInfoServiceURL", 		"http://orderhost.example/OrderStatus", 	attributes);
			// The string is parsed as a decimal, so ".12" gives 0.12.
			ctx.rebind ("cn=StandardDiscountRate", 		new Double(".12"), 					attributes);
			ctx.rebind ("cn=SpecialDiscountRate", 		new Double(".14"), 					attributes);
			
			Calendar c = Calendar.getInstance();
			// Only year, month and day are set; the time of day stays at the moment getInstance ran.
			c.set(2001, Calendar.DECEMBER, 25); 
			ctx.rebind ("cn=Q1ClosingDate",	c,							attributes);

			/*
			 * Create the datasources for the movies, knowledgebase and test
			 * databases and register them with the directory.
			 */
			
			System.out.println ("Creating DataSource object for movies ... ");

			MysqlDataSource mySQLDS = new MysqlDataSource();
			mySQLDS.setUser ("appuser");
			mySQLDS.setPassword ("PASSWORD");
			mySQLDS.setServerName ("localhost");
			mySQLDS.setDatabaseName("movies");
			mySQLDS.setPort(3306);

			System.out.println ("Creating DataSource object for knowledgebase ... ");
			MysqlDataSource mySQLKB = new MysqlDataSource();
			mySQLKB.setUser ("appuser");
			mySQLKB.setPassword ("PASSWORD");
			mySQLKB.setServerName ("localhost");
			mySQLKB.setDatabaseName("knowledgebase");
			mySQLKB.setPort(3306);
								
			MysqlDataSource mySQLTest = new MysqlDataSource();
			mySQLTest.setUser ("appuser");
			mySQLTest.setPassword ("PASSWORD");
			mySQLTest.setServerName ("localhost");
			mySQLTest.setDatabaseName("test");
			mySQLTest.setPort(3306);

			// The stock database (PostgreSQL) for order processing.
			PGSimpleDataSource stockDS = new PGSimpleDataSource();
			stockDS.setUser ("appuser");
			stockDS.setPassword ("PASSWORD");
			stockDS.setServerNames (new String[] {"localhost"});
			stockDS.setDatabaseName("stock");
			stockDS.setPortNumbers(new int[] {5432});

			/*
			 * JDBC DataSources
			 */
			DirContext context = (DirContext) directory.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");

			// Now, bind the DataSource to the directory for DataSources
			System.out.println ("Binding DataSources ... ");
			context.rebind ("cn=moviesmysql", mySQLDS, attributes);
			// The three names are bound to the same DataSource, so a lookup by any of them gets
			// the same connection settings.
			context.rebind ("cn=movies-mysql", mySQLDS, attributes);
			context.rebind ("cn=movies", mySQLDS, attributes);
			context.rebind ("cn=knowledgebase", mySQLKB, attributes);
			context.rebind ("cn=test", mySQLTest, attributes);
			context.rebind ("cn=stock-psql", stockDS, attributes);

			/*
			 * Logging objects
			 */
			context = (DirContext) directory.getContext("o=logging, o=general-application-objects, dc=movies, dc=com");				
			// The same context variable is reused for the logging subtree, so later code no longer
			// refers to the jdbc context.
			context.rebind("cn=loggingConfigFile", "file:/lin/home/appuser/log4j.xml", attributes);			


		} catch (NamingException ne) {
			// Only NamingException is caught here, so any other exception propagates out of main.
			logger.error ("** NamingException caught: " + ne);
			ne.printStackTrace();
		}

	}

	
}
