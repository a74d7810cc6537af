/*
 * Puts three users and one movie into a known state, then inserts them in two JDBC batches against
 * a data source found in an LDAP directory. Rows with the fixed ids are deleted first so a rerun
 * does not collide with earlier inserts. The PreparedStatement batch carries the three user rows,
 * the plain Statement batch the movie insert and a movie_desc update, and the update counts of
 * both print as one numbered list.
 */
package examples.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class BatchExample 
{
  public static void main(String args[])
  {
    ResultSet          rs = null;
    Connection         con = null;

    try {
      Hashtable env = new Hashtable();

      // The JDK's LDAP provider on localhost port 389; the relative names looked up below resolve
      // against its tree.
      env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(Context.PROVIDER_URL,  "ldap://localhost:389");

      InitialContext init = new InitialContext(env);
      
      Context ctx = 
        (Context)init.lookup("o=jdbc, o=general-application-objects, dc=movies, dc=com");
      
      DataSource ds = (DataSource)ctx.lookup("cn=movies");
      con = ds.getConnection();
      Statement s = con.createStatement();
      
      // These deletes run immediately, before either batch is executed.
      s.executeUpdate("delete from users where user_id in (9901, 2291, 4491 )");
      s.executeUpdate("delete from movies where movie_id = 9901 ");
      
      PreparedStatement ps = 
        con.prepareStatement("insert into users (" + 
                             "user_id, first_name, last_name) " +
                             " values ( ?, ?, ?)");
      
      // Each addBatch records the current parameter values, so setting new values for the next row
      // leaves the queued rows unchanged.
      ps.setInt(1, 9901);
      ps.setString(2, "Ximian");
      ps.setString(3, "Xerces");
      ps.addBatch();
      
      ps.setInt(1, 2291);
      ps.setString(2, "GNU");
      ps.setString(3, "Glob");
      ps.addBatch();
      
      ps.setInt(1, 4491);
      ps.setString(2, "Zerf");
      ps.setString(3, "Zombast");
      ps.addBatch();
      
      // Plain SQL text goes on the Statement: a PreparedStatement takes only its own parameters.
      s.addBatch("insert into movies (movie_id, movie_name) " + 
                  " values ( 9901, 'Trying Again')");      

      // With no WHERE clause every movie row gets the placeholder description, including the one
      // inserted just before it in the same batch.
      s.addBatch("update movies " + 
                  "  set movie_desc = '** not provided **' ");      
      
      // One result per queued command, in the order they were added: the rows, then the SQL text.
      int[] results = ps.executeBatch();
      // The Statement batch runs only after the PreparedStatement batch, so the user rows exist
      // first.
      int[] more = s.executeBatch();
      
      // With 3 user results and 2 Statement results, n runs 0 to 4: n=3 reads more[0] and n=4
      // reads more[1], printing queries 1 to 5.
      for (int n = 0; n < results.length + more.length; n++) {
        System.out.println("Result from query " + (n+1) + 
                           " = " + (n < results.length ? results[n] : more[n - results.length]) );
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
    catch (NamingException e) {
      System.out.println("NamingException in main: " + e.getMessage());

      e.printStackTrace();
    } 
    finally {
      try {
        // con is still null when a lookup failed before getConnection, so the check skips closing
        // it.
        if (con != null) {
          con.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    
  }
}
