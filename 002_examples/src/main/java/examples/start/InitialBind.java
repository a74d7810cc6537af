/*
 * Populates a JNDI directory with configuration once, using rebind so each run replaces the
 * bindings that earlier runs made. It builds an InitialDirContext from the hashtable that
 * Environment supplies. Under a sales-region entry it binds strings, discount rates and a closing
 * date. Under the jdbc entry it binds three MySQL DataSources, with the movies source bound under
 * three names. Under the logging entry it binds a config-file location. A NamingException stops
 * the remaining binds, but the bindings made before it remain.
 */
package examples.start;

import java.util.Calendar;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import lib.service.Environment;

import org.gjt.mm.mysql.MysqlDataSource;

public class InitialBind
{
	public static void main( String args[] )
	{
		InitialBind ib = new InitialBind();
		try
		{

			Environment environment = new Environment();
			Hashtable env = environment.getEnvironment();
			// The lookups below resolve against this initial context, which is configured only by
			// the Environment hashtable.
			DirContext initCtx = new InitialDirContext( env );
			DirContext ctx = (DirContext) initCtx.lookup(
				"o=south, o=sales-regions, o=movies-sales, dc=movies, dc=com" );

			// Every rebind below reuses this attribute set; BasicAttributes(true) makes attribute
			// IDs case-insensitive.
			BasicAttribute oc =
				new BasicAttribute( "objectClass" );
			oc.add( "extensibleObject" );
			oc.add( "top" );
			BasicAttributes attrs = new BasicAttributes( true );
			attrs.put( oc );

			// rebind replaces an existing binding where bind would throw
			// NameAlreadyBoundException, so the program can be run again.
			ctx.rebind( "cn=OrderQueueName", "Memphis",
				attrs );
			ctx.rebind( "cn=OrderInfoServiceURL", "http://orders.example/OrderStatus",
				attrs );
			// The rates are stored as Double objects; ".12" parses to 0.12.
			ctx.rebind( "cn=StandardDiscountRate", new Double( ".12" ),
				attrs );
			ctx.rebind( "cn=SpecialDiscountRate", new Double( ".14" ),
				attrs );
			Calendar closingDate = Calendar.getInstance();
			// set(year, month, day) leaves the time-of-day fields from getInstance unchanged.
			closingDate.set( 2001, Calendar.DECEMBER, 25 );
			ctx.rebind( "cn=Q1ClosingDate", closingDate, attrs );


			System.out.println( "Creating DataSource object for movies ... " );
			// The three DataSources differ only in database name, and all use the same server and
			// port 3306.
			MysqlDataSource ds = new MysqlDataSource();
			ds.setUser("appuser");
			ds.setPassword("PASSWORD");
			ds.setServerName("localhost");
			ds.setDatabaseName("movies");
			ds.setPort( 3306 );

			System.out.println( "Creating DataSource object for knowledgebase ... " );
			MysqlDataSource kb = new MysqlDataSource();
			kb.setUser("appuser");
			kb.setPassword("PASSWORD");
			kb.setServerName("localhost");
			kb.setDatabaseName("knowledgebase");
			kb.setPort( 3306 );


			MysqlDataSource mytest = new MysqlDataSource();
			mytest.setUser("appuser");
			mytest.setPassword("PASSWORD");
			mytest.setServerName("localhost");
			mytest.setDatabaseName("test");
			mytest.setPort( 3306 );

			ctx = (DirContext) initCtx.lookup(
				"o=jdbc, o=general-application-objects, dc=movies, dc=com" );
			System.out.println( "Binding DataSources ... " );
			// All three names lead to the same settings; BlobLoad looks up "cn=movies".
			ctx.rebind( "cn=moviesmysql", ds, attrs );
			ctx.rebind( "cn=movies-mysql", ds, attrs );
			ctx.rebind( "cn=movies", ds, attrs );
			ctx.rebind( "cn=knowledgebase", kb, attrs );
			ctx.rebind( "cn=test", mytest, attrs );

			ctx = (DirContext) initCtx.lookup(
				"o=logging, o=general-application-objects, dc=movies, dc=com" );
			ctx.rebind( "cn=loggingConfigFile", "file:/home/appuser/log4j.xml", attrs );
		}
		catch( NamingException e )
		{
			// Any naming failure stops the remaining rebinds.
			System.out.println( "** NamingException caught: " + e );
			e.printStackTrace();
		}
	}
}
