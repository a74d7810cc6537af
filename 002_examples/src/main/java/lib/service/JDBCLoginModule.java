/*
 * Authenticates a user for JAAS by asking the callback handler for a name and password and
 * comparing the password with the decrypted one stored for that login name in the database.
 * initialize finds a DataSource through the directory, opens a connection, prepares the lookup
 * query and builds a JCETool; login runs the query; commit then adds principals for the name and
 * e-mail address when login succeeded. abort and logout reset the state and close the connection,
 * which the next login reopens by calling initialize again.
 */
package lib.service;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.spi.LoginModule;
import javax.sql.DataSource;

import org.apache.log4j.Category;

public class JDBCLoginModule implements LoginModule {

    private Subject subject;
    private CallbackHandler callbackHandler;
    private Map sharedState;
    private Map options;
 
    boolean valid;// principal authenticated via password?
 
    private String name;
    private String password;
    private String userEmail;

	/**
	 * Must read the same key file that encrypted the stored passwords, or no comparison will
	 * match.
	 */
	private JCETool jceTool;
	private static Category logger;
	private Connection connection;
    private PreparedStatement getUserStmt;
    
    public void initialize(Subject subject, CallbackHandler callbackHandler,
                           Map sharedState, Map options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        this.options = options;

		try {
			logger = LoggingService.getLogger("GeneralDAO");
			DirectoryService directory = new DirectoryService();
			DirContext context = (DirContext)directory.getContext( "o=jdbc, o=general-application-objects, dc=movies, dc=com"); 
			DataSource moviesDS = (DataSource)context.lookup( "cn=movies" );
			connection = moviesDS.getConnection();
		    // Needs the connection opened just above, so it stays after getConnection.
		    prepareStmts();
			jceTool = new JCETool();
		}
		catch(NamingException ne) {
			// On any failure here the later fields stay null, and login then fails inside its
			// catch blocks and returns false.
			logger.error("SQLException : " + ne);
		} catch(SQLException sqle) {
			logger.error("SQLException : " + sqle);
		} catch(Exception e) {
			logger.error("Exception : " + e);
		}
	}

    public boolean login() {
		
		try
	        {
	            // Cleared first so a previous attempt's result cannot carry into this one.
	            valid = false;
	            String dbPassword = null;
	            userEmail = null;
	 
	            // create a callback array
	            Callback[] callbacks = new Callback[2];
	            callbacks[0] = new NameCallback("name: ");
	            callbacks[1] = new PasswordCallback("password: ", false); //turn echo off
	 
	            // prompt the user for a name and password
	            callbackHandler.handle(callbacks);
	            name = ((NameCallback)callbacks[0]).getName();
	            // If the handler leaves the password unset, getPassword returns null, the String
	            // constructor throws and login returns false.
	            password = new String(((PasswordCallback)callbacks[1]).getPassword());
	
				// get user's information from database
				try {
					// abort and logout close the connection: open it again for this attempt
					if (connection.isClosed()) initialize(subject, callbackHandler, sharedState, options);
					getUserStmt.setString(1, name);
					ResultSet results = getUserStmt.executeQuery();
	                  // Only the first matching row is used; no row leaves dbPassword null, so
	                  // valid stays false.
	                  if (results.next()) { 
	 											
						// The password column holds ciphertext read as a string, which JCETool
						// turns back into bytes as ISO-8859-1 before decrypting.
						dbPassword = new String(jceTool.decrypt(results.getString("password")));
						userEmail = results.getString("email");
	                  }
				}
				catch(SQLException sqle) {
					logger.error("SQLException e: " + sqle);
				}
	            // authenticate the password
	            if (dbPassword == null)  valid = false; 
	            else if (dbPassword.equals(password)){	valid = true;}
	            else {	valid = false;}
	        }
	        catch (IOException ioe) { logger.error("IOException in login: " + ioe); }
			  catch (Exception e) { logger.error("Exception in login: " + e); }
			  catch (Throwable t) { logger.error("Exception in login: " + t); }
	        return valid;
    }

    private void prepareStmts() {
 		try {
	      // Joins each login to its user by user_id to get the stored password and e-mail address.
	      getUserStmt = connection.prepareStatement("select logins.login_name, password, email " +
        											" from logins, users " + 
        											" where logins.login_name = ? " +
        											" and  logins.user_id = users.user_id ");
			
         
 		}
         catch(SQLException sqle) {
			logger.error("SQLException : " + sqle);
		}
    }
 

    public boolean commit() {
      // Returns true even when login failed, adding principals only after a successful one; a null
      // e-mail column gives a principal with a null name.
      if (valid) {
         CustomPrincipal principal = new CustomPrincipal(name);
         subject.getPrincipals().add(principal);
         principal = new CustomPrincipal(userEmail);
         subject.getPrincipals().add(principal);

      }
 
       return true;
    }

    public boolean abort()  {
       name = null;
       password = null;
       userEmail = null;
       valid = false;
       // Clears every principal of the subject, including any added by other modules.
       subject.getPrincipals().clear();
       try { connection.close(); }
       catch (Exception e) { logger.error("Exception closing the connection: " + e); }
       return true;
    }


    public boolean logout() {
       name = null;
       password = null;
       userEmail = null;
       valid = false;
       subject.getPrincipals().clear();
       try { connection.close(); }
       catch (Exception e) { logger.error("Exception closing the connection: " + e); }
       return true;
    }
}
