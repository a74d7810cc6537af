package bind;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.gjt.mm.mysql.MysqlDataSource;

/**
 * This class binds a bunch of <code>javax.sql.DataSource</code>
 * objects.
 * */
public class bindIt {
  /**
   * Registers three MySQL data sources in the default JNDI context. No environment table is
   * passed, so the provider comes from system properties or jndi.properties.
   */
  public static void main(String[] args) {
    try {
      //this is the object representing the actual database
      System.out.println("Creating DataSource object for movies ... ");
      // The three sources differ only in database name; user, host and port 3306 are shared.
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
      System.out.println("Getting InitialContext ... ");
      InitialContext ctx = new InitialContext();

      // perform the bind
      System.out.println("Binding DataSources: moviesmysql, knowledgebase, test ... ");
      // bind fails if the name is already taken, so the old entry is removed first. Unbinding a
      // name that is not bound succeeds, so this can be run repeatedly.
      ctx.unbind("moviesmysql");
      ctx.bind("moviesmysql", mySQLDS);

      ctx.unbind("knowledgebase");
      ctx.bind("knowledgebase",mySQLKB);

      ctx.unbind("test");
      ctx.bind("test",mySQLTest);

      System.out.println("DataSources binding complete ... ");

      ctx.close();

    }
    catch(javax.naming.NamingException e) {
      // NamingException must stay ahead of the generic handler because it is a subclass of
      // Exception; in the other order this would not compile.
      System.out.println("NamingException caught in main: " + e.getMessage());
      System.out.println("toString(): " + e);
    }
    catch(Exception e) {
      System.out.println("Exception in main: " + e.getMessage());
    }
  }
}
