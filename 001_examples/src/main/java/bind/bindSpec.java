/*
 * Builds MySQL data sources on localhost port 3306 for the movies, knowledgebase and test
 * databases, and a PoolMan data source for stock. It then binds them in a JNDI context backed by
 * an RMI registry on localhost port 1100. The context is closed only after the last binding
 * succeeds; any exception is printed and ends the run.
 */
package bind;

import com.codestudio.sql.PoolManDataSource;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.gjt.mm.mysql.MysqlDataSource;

public class bindSpec{

	public static void main(String args[]){


		MysqlDataSource moviesDS, knowledgebaseDS, testDS = null;
		PoolManDataSource stockDS=null;

		InitialContext initContext=null;
		Hashtable props=null;
	
		try{

			System.out.println("Creating DataSource object for movies ... " );
			moviesDS = new  MysqlDataSource();
			moviesDS.setUser("dbuser");
			moviesDS.setPassword("DB_PASSWORD");
			moviesDS.setServerName("localhost");
			moviesDS.setDatabaseName("movies");
			moviesDS.setPort(3306);
			
			stockDS=new PoolManDataSource("stock","stock-psql");
			
			System.out.println("Creating DataSource object for knowledgebase ... " );
			knowledgebaseDS = new  MysqlDataSource();
			knowledgebaseDS.setUser("dbuser");
			knowledgebaseDS.setPassword("DB_PASSWORD");
			knowledgebaseDS.setServerName("localhost");
			knowledgebaseDS.setDatabaseName("knowledgebase");
			knowledgebaseDS.setPort(3306);
	
			testDS = new  MysqlDataSource();
			testDS.setUser("dbuser");
			testDS.setPassword("DB_PASSWORD");
			testDS.setServerName("localhost");
			testDS.setDatabaseName("test");
			testDS.setPort(3306);
	
			System.out.println("Getting InitialContext: RMI Registry on port 1100 ...");
			// Setting the registry context factory and the provider URL points JNDI at the RMI
			// registry on port 1100 rather than at whatever default the environment supplies.
			props = new Hashtable();
			props.put(Context.INITIAL_CONTEXT_FACTORY, 
				"com.sun.jndi.rmi.registry.RegistryContextFactory");
			props.put(Context.PROVIDER_URL, "rmi://localhost:1100");
		
			initContext = new  InitialContext(props);
			System.out.println("Binding DataSources: moviesmysql, knowledgebase, test ... ");
			// The movies source is bound under two names, so a lookup by either spelling reaches
			// the same object.
			initContext.rebind("moviesmysql", moviesDS);
			initContext.rebind("movies-mysql", moviesDS);
			// Unlike the rebind calls, bind throws a NamingException when the name is already
			// taken, and the catch below then skips the remaining bindings and the close.
			initContext.bind("stock-psql", stockDS);
			initContext.rebind("knowledgebase", knowledgebaseDS);
			initContext.rebind("test", testDS);
			System.out.println("DataSources binding complete ... " );
	
			initContext.close();
		}catch(NamingException ne){
			System.out.println("NamingException caught in main: "+ne.getMessage());
			System.out.println("toString(): "+ne);
		}catch(Exception e){
			System.out.println("Exception in main: "+e.getMessage());
		}

	}
}
