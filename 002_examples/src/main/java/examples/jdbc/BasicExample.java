/*
 * Lists movie names and release dates through a JDBC driver named in a properties file. The file's
 * driverManagerClass is loaded with Class.forName so the driver can register with DriverManager,
 * and its connectionURL then opens the connection. Each row prints as a starred block with
 * tab-separated labels and values.
 */
package examples.jdbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * This class demonstrates the basic use of a
 * driver manager.
 */
public class BasicExample 
{
  public static void main(String args[])
  {
    try {
      Properties prop = new Properties();
      // The path is relative to the working directory; a missing file throws
      // FileNotFoundException, handled by the IOException branch.
      prop.load(new FileInputStream("./examples/jdbc/simple.properties"));

      System.out.println("ConnectionURL: " +
                         prop.getProperty("connectionURL"));
      System.out.println("driverManagerClass: " +
                         prop.getProperty("driverManagerClass"));

      // A missing driverManagerClass key makes getProperty return null, and Class.forName(null)
      // throws NullPointerException, which none of the catches handle.
      Class.forName(prop.getProperty("driverManagerClass"));
      Connection con = 
        DriverManager.getConnection(prop.getProperty("connectionURL"));
      Statement stmt = con.createStatement();

      ResultSet rs = stmt.executeQuery("select movie_name, release_date from movies");
      while (rs.next()) {
        System.out.println("******************\n" +
                           "movie_name: \t" + rs.getString("movie_name") + "\n" +
                           "release_date: " + "\t" + rs.getString("release_date") );
      }

      con.close();
    } 
    catch (SQLException e) {
      System.out.println("*************************");
      // SQLState and the vendor error code help tell driver, connection and query failures apart.
      System.out.println("SQLException in main: " + e.getMessage());
      System.out.println("** SQLState: " + e.getSQLState() );
      System.out.println("** SQL Error Code: " + e.getErrorCode() );
      System.out.println("*************************");
      e.printStackTrace();
    } 
    catch (ClassNotFoundException e) {
      System.out.println("Exception caught: " + e);
      e.printStackTrace();  
    } 
    catch (IOException e) {
      System.out.println("Exception caught: " + e);
      e.printStackTrace();
    }
  }
}
