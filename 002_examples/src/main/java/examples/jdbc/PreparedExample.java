/*
 * Runs three parameterized rental reports against a movie database reached through a JNDI
 * DataSource, and prints each report as a text table. main looks up the DataSource over LDAP,
 * opens a connection and calls doPrepares once, so the three PreparedStatement fields are compiled
 * against that connection. Each report then runs in the same order: clearAllParams resets all
 * three statements, a get method binds its single parameter and executes, and printResults walks
 * the returned ResultSet. Every method catches SQLException itself, prints its message, SQLState
 * and vendor code, and carries on, so a failed query reaches main as a null ResultSet rather than
 * an exception.
 */
package examples.jdbc;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class PreparedExample {

    /**
     * Compiled once by doPrepares and reused for every query. Each holds one ? placeholder, which
     * its get method binds at index 1. A field stays null if its prepare never succeeded.
     */
    private PreparedStatement rentalsbyDate;
    private PreparedStatement rentalsbyUserID;
    private PreparedStatement rentalsbyCustName;


    /**
     * Default-locale formatter. printResults only uses it to reach the static
     * getDateInstance(DateFormat.LONG), so each rental date prints in the long form of the default
     * locale.
     */
    DateFormat df = DateFormat.getInstance();

    public static void main(String[] args) {

		Connection con = null;
	
	try {
	    PreparedExample pe = new PreparedExample();
            // JNDI environment for an LDAP provider using a simple bind with the given principal
            // DN and credentials.
            Hashtable env = new Hashtable(); 
	    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	    env.put(Context.PROVIDER_URL, "ldap://localhost:389");
	    env.put(Context.SECURITY_AUTHENTICATION, "simple");
	    env.put(Context.SECURITY_CREDENTIALS, "secret");
	    env.put(Context.SECURITY_PRINCIPAL, "cn=movies,dc=movies,dc=com");
            InitialContext init = new InitialContext(env);
            // The DataSource is found in two steps: first the context that holds the JDBC objects
            // under the movies domain, then the cn=movies entry inside that context.
            Context ctx = (Context)init.lookup("o=jdbc, o=general-application-objects, dc=movies, dc=com");
            DataSource ds = (DataSource) ctx.lookup("cn=movies");
	    con = ds.getConnection();
	    // Must run before clearAllParams or any get method, because those methods dereference the
	    // statement fields.
	    pe.doPrepares(con);

	    pe.clearAllParams();
	    // A null result means the query's SQLException has already been reported, so printing is
	    // skipped.
	    ResultSet rs = pe.getRentalsbyCustName("Smith");
	    if (rs != null) 
	        pe.printResults("Rentals by Customer Name: Smith", rs);

	    pe.clearAllParams();
	    // The query keeps rentals on or after this date, so rentals on 2000-01-01 itself are
	    // included.
	    rs = pe.getRentalsbyDate("2000-01-01");
	    if (rs != null) 
	        pe.printResults("Rentals by Date: > 1/1/2000", rs);

	    pe.clearAllParams();
	    rs = pe.getRentalsbyUserID(3);
	    if (rs != null) 
	        pe.printResults("Rentals by Customer ID: 3", rs);

	} catch (SQLException e) {

                System.out.println("*************************");
	    	System.out.println("SQLException in main: " + e.getMessage());
                System.out.println("** SQLState: " + e.getSQLState());
                System.out.println("** SQL Error Code: " + e.getErrorCode());
                System.out.println("*************************");
		e.printStackTrace();

        } catch (NamingException e) {
	    System.out.println("NamingException in main: " + e.getMessage());
	    e.printStackTrace();
	}
    }

    /**
     * Prepares the three report queries in a fixed order inside one try block. If one prepare
     * throws, the statements after it are not prepared, and their fields keep their previous
     * value, which is null on the first call.
     */
    void doPrepares(Connection con) {

        // All three queries join users and movies to user_rentals on user_id and movie_id. They
        // differ only in the filter column and in whether duplicate rows are removed.
        try {
            // prepared statement for rentals by date
                rentalsbyDate =  con.prepareStatement(
                        " select distinct first_name, last_name, state_province, " + 
                        " movie_name, rental_date " +
                        " from users, movies, user_rentals " +
                        " where (users.user_id    = user_rentals.user_id and " +
                        "        movies.movie_id  = user_rentals.movie_id) and " + 
                        "        user_rentals.rental_date >= ? ");

            // prepared statement for rentals by UserID
                rentalsbyUserID =  con.prepareStatement(
                        " select first_name, last_name, state_province, " + 
                        " movie_name, rental_date " +
                        " from users, movies, user_rentals " +
                        " where (users.user_id    = user_rentals.user_id and " +
                        "        movies.movie_id  = user_rentals.movie_id ) and " +
                        "        user_rentals.user_id = ? ");

            // prepared statement for rentals by Customer Last Name
                rentalsbyCustName =  con.prepareStatement(
                        " select distinct first_name, last_name, state_province, " + 
                        " movie_name, rental_date " +
                        " from users, movies, user_rentals " +
                        " where ( users.user_id   = user_rentals.user_id and " +
                        "          movies.movie_id = user_rentals.movie_id ) and " +
                        "        users.last_name like ? ");

            } catch (SQLException e) {

                System.out.println("*************************");
                System.out.println("SQLException in doPrepares(): " + e.getMessage());
                System.out.println("** SQLState: " + e.getSQLState());
                System.out.println("** SQL Error Code: " + e.getErrorCode());
                System.out.println("*************************");
                e.printStackTrace();
            }
    }

    /**
     * Binds the customer ID and executes the query. Because the finally block returns whatever rs
     * holds at that point, the method returns null when binding or execution throws.
     */
    ResultSet getRentalsbyUserID(int custID) {

            ResultSet rs = null; 
        try {
            rentalsbyUserID.setInt(1, custID);
            rs = rentalsbyUserID.executeQuery();
        } catch (SQLException e) {

                System.out.println("*************************");
                System.out.println("SQLException in getRentalsbyUserID(): " + e.getMessage());
                System.out.println("** SQLState: " + e.getSQLState());
                System.out.println("** SQL Error Code: " + e.getErrorCode());
                System.out.println("*************************");
                e.printStackTrace();
        } finally {return rs;}
    }


    /**
     * Date.valueOf accepts only yyyy-[m]m-[d]d text, for example 2000-01-01. The parsed date is
     * bound as the lower bound for rental_date.
     */
    ResultSet getRentalsbyDate(String rentalDate) {

            ResultSet rs = null;
        try {
            rentalsbyDate.setDate(1, java.sql.Date.valueOf(rentalDate));
            rs = rentalsbyDate.executeQuery();
        } catch (SQLException e) {

                System.out.println("*************************");
                System.out.println("SQLException in getRentalsbyDate(): " + e.getMessage());
                System.out.println("** SQLState: " + e.getSQLState());
                System.out.println("** SQL Error Code: " + e.getErrorCode());
                System.out.println("*************************");
                e.printStackTrace();
        } finally {return rs;}
    }


    /**
     * The name is bound to a LIKE pattern, so the caller may include SQL wildcards. "Smith"
     * contains none, so it matches that last name as written.
     */
    ResultSet getRentalsbyCustName(String custName) {

        ResultSet rs = null; 
        try {
            rentalsbyCustName.setString(1, custName);
            rs = rentalsbyCustName.executeQuery();
        } catch (SQLException e) {

                System.out.println("*************************");
                System.out.println("SQLException in getRentalsbyCustName(): " + e.getMessage());
                System.out.println("** SQLState: " + e.getSQLState());
                System.out.println("** SQL Error Code: " + e.getErrorCode());
                System.out.println("*************************");
                e.printStackTrace();
        } finally {return rs;}
    }


    /**
     * Prints a header block, then one tab-separated line per row, reading columns by label; these
     * labels match the select lists of all three queries. The ResultSet is read forward to its end
     * and is not closed here.
     */
    void printResults(String header, ResultSet rs) {
        try {
        System.out.println("********************************************");
        System.out.println("\n******** " + header.trim() + " ********");
        System.out.println("********************************************");
        System.out.println("First \t" + "Last \t" + 
                           " State \t" + " Movie \t\t\t\t" + "Rental Date ");
        System.out.println("----- \t" + "---- \t" + 
                           " ----- \t" + " ----- \t\t\t\t" + "----------- ");
        while(rs.next()) {
        // Movie names are padded or cut to 22 characters by formatString so that the date column
        // lines up.
        System.out.println(rs.getString("first_name") +"\t" +
                           rs.getString("last_name")+  "\t" + 
                           rs.getString("state_province") + "\t" + 
                           formatString(rs.getString("movie_name"), 22) + "\t\t" +
                           df.getDateInstance(DateFormat.LONG).format(rs.getDate("rental_date"))); 
            }
        System.out.println("********************************************");
        } catch (SQLException e) {

                System.out.println("*************************");
                System.out.println("SQLException in printResults(): " + e.getMessage());
                System.out.println("** SQLState: " + e.getSQLState());
                System.out.println("** SQL Error Code: " + e.getErrorCode());
                System.out.println("*************************");
                e.printStackTrace();
        }
    }


    /**
     * Resets the bound values on all three statements. An SQLException on one statement skips
     * clearing the statements after it.
     */
    void clearAllParams() {
        try {
            rentalsbyDate.clearParameters();
            rentalsbyUserID.clearParameters();
            rentalsbyCustName.clearParameters();
        } catch (SQLException e) {

                System.out.println("*************************");
                System.out.println("SQLException in clearAllParams(): " + e.getMessage());
                System.out.println("** SQLState: " + e.getSQLState());
                System.out.println("** SQL Error Code: " + e.getErrorCode());
                System.out.println("*************************");
                e.printStackTrace();
        }
    }

    
    /**
     * Returns s at exactly size characters: shorter strings get trailing spaces taken from the
     * 25-space blanks string, and longer ones are cut. For size 22, "Star Wars" (9 chars) gains 13
     * spaces, and a 30-char title keeps its first 22 characters. size minus s.length() must not
     * exceed 25, and s must be non-null.
     */
    String formatString(String s, int size) {
            String blanks = "                         ";
            String retString = null;
        if (s.length() < size) {
            retString = s + blanks.substring(0,(size-s.length()));
        } else {
            retString = s.substring(0, size);
        }

        return retString;
    }
}
