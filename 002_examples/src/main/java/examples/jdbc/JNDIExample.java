/*
 * Produces the same movie listing as BasicExample but gets the DataSource through JNDI.
 * jndi.properties supplies the context factory and provider URL, an InitialContext built from them
 * is looked up at the jdbc node, and "cn=movies" under that node yields the DataSource. The
 * finally block closes the connection on every path where one was opened.
 */
package examples.jdbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * This class demonstrates obtaining a data source
 * through JNDI.
 */
public class JNDIExample 
{
  public static void main(String args[])
  {
    Connection con = null;

    try {

      Properties prop = new Properties();
      // The file is read from the working directory; a missing file goes to the IOException
      // branch.
      prop.load(new FileInputStream("jndi.properties"));
      
      Hashtable env = new Hashtable();

      // Hashtable rejects null values, so a key absent from the file throws NullPointerException
      // here, which none of the catches handle.
      env.put(Context.INITIAL_CONTEXT_FACTORY, 
              prop.getProperty( "INITIAL_CONTEXT_FACTORY" ) );
      env.put(Context.PROVIDER_URL, 
              prop.getProperty( "PROVIDER_URL" ) );
      
      
      InitialContext init = new InitialContext(env);
      
      // The entry must itself be a context, since the DataSource name below is resolved relative
      // to it.
      Context ctx = 
        (Context)init.lookup("o=jdbc, o=general-application-objects, dc=movies, dc=com");

      DataSource ds = (DataSource)ctx.lookup("cn=movies");
      con = ds.getConnection();

      Statement stmt = con.createStatement();

      ResultSet rs = stmt.executeQuery("select movie_name, release_date from movies");
      while (rs.next()) {
        System.out.println("******************\n" +
                           "movie_name: \t" + rs.getString("movie_name") + "\n" +
                           "release_date: " + "\t" + rs.getString("release_date") );
      }

    } 
    catch (SQLException e) {
      System.out.println("*************************");
      System.out.println("SQLException in main: " + e.getMessage());
      System.out.println("** SQLState: " + e.getSQLState() );
      System.out.println("** SQL Error Code: " + e.getErrorCode() );
      System.out.println("*************************");
      e.printStackTrace();
    }
    catch (IOException e) {
      System.out.println("IOException in main: " + e.getMessage());
      e.printStackTrace();
    }
    catch (NamingException e) {
      System.out.println("NamingException in main: " + e.getMessage());
      e.printStackTrace();
    } 
    finally {
      try {
        // con stays null when a failure happens before getConnection, so close is skipped.
        if (con != null) {
          con.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }
}
