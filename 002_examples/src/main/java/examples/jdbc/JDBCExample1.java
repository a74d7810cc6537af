/*
 * Prints each movie's name and release date from a PostgreSQL database reached through
 * DriverManager with a fixed URL, user and password. Class.forName loads org.postgresql.Driver so
 * it registers itself before getConnection looks for a driver that accepts the jdbc:postgresql
 * URL.
 */
package examples.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class demonstrates the basic use of a
 * driver manager.
 */
public class JDBCExample1 
{
  public static void main(String args[])
  {
    String connectionURL = "jdbc:postgresql://localhost:5432/movies;" + 
      "user=puser;password=DB_PASSWORD_PLACEHOLDER";

    try {
      Class.forName("org.postgresql.Driver");
      // The three-argument form passes user and password separately from the URL.
      Connection con = 
        DriverManager.getConnection("jdbc:postgresql://localhost:5432/movies", 
                                    "puser", "DB_PASSWORD_PLACEHOLDER");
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
      System.out.println("SQLException in main: " + e.getMessage());
      System.out.println("** SQLState: " + e.getSQLState() );
      System.out.println("** SQL Error Code: " + e.getErrorCode() );
      System.out.println("*************************");
      e.printStackTrace();
    } 
    catch (Exception e) {
      e.printStackTrace();
    }

  }
}
