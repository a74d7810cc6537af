package bind;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.gjt.mm.mysql.MysqlDataSource;

public class bindSpec {
  public static void main(String[] args) {
    try {
      //create data sources so that the RMI client can look them up.
      //this is the object representing the actual database
      System.out.println("Creating DataSource object for movies ... ");
      // The data source settings match bindIt; only the naming provider and the way names are
      // replaced differ.
      MysqlDataSource mySQLDS  = new MysqlDataSource();
      mySQLDS.setUser("dbuser");
      mySQLDS.setPassword("YOUR_PASSWORD");
      mySQLDS.setServerName("localhost");
      mySQLDS.setDatabaseName("movies");
      mySQLDS.setPort(3306);

      //this is the object representing the actual database
      System.out.println("Creating DataSource object for knowledgebase ... ");
      MysqlDataSource mySQLKB = new MysqlDataSource();
      mySQLKB.setUser("dbuser");
      mySQLKB.setPassword("YOUR_PASSWORD");
      mySQLKB.setServerName("localhost");
      mySQLKB.setDatabaseName("knowledgebase");
      mySQLKB.setPort(3306);

      //this is the object representing the test database
      MysqlDataSource mySQLTest = new MysqlDataSource();
      mySQLTest.setUser("dbuser");
      mySQLTest.setPassword("YOUR_PASSWORD");
      mySQLTest.setServerName("localhost");
      mySQLTest.setDatabaseName("test");
      mySQLTest.setPort(3306);


      //now bind the three objects
      //get an initial context

      //Set up the hashtable for the InitialContext to use the RegistryContextFactory as the provider
      //and bind it to port 1100 on the localhost.


      System.out.println("Getting InitialContext: RMI Registry on port 1100 ...");
      Hashtable ht = new Hashtable();

      // The RMI registry provider is chosen explicitly, so the names go into a registry on port
      // 1100, not the default 1099. That registry must already be running.
      ht.put(Context.INITIAL_CONTEXT_FACTORY,
                        "com.sun.jndi.rmi.registry.RegistryContextFactory");
      ht.put(Context.PROVIDER_URL, "rmi://localhost:1100");
      InitialContext ctx = new InitialContext(ht);

      // perform the bind
      System.out.println("Binding DataSources: moviesmysql, knowledgebase, test ... ");
      // rebind overwrites any existing entry, so no unbind step is needed here, unlike in bindIt.
      ctx.rebind("moviesmysql", mySQLDS);
      // The movies source is bound a second time, so a lookup by either name reaches the same
      // object.
      ctx.rebind("movies-mysql", mySQLDS);

      ctx.rebind("knowledgebase",mySQLKB);

      ctx.rebind("test",mySQLTest);

      System.out.println("DataSources binding complete ... ");

      ctx.close();

    }
    catch(javax.naming.NamingException e) {
      System.out.println("NamingException caught in main: " + e.getMessage());
      System.out.println("toString(): " + e);
    }
    catch(Exception e) {
      System.out.println("Exception in main: " + e.getMessage());
    }
  }
}
