/*
 * Wraps one JDBC Connection obtained from a JNDI DataSource and runs SQL through it. The first two
 * constructors connect at once, taking the data source name from the java:comp/env/dataSourceName
 * entry or from their argument, and only print a failure. The ServletContext constructor only sets
 * where errors are logged. Each execute method first calls getConnected while Connected is false,
 * so a missing or reset connection is opened on demand. Plain SQL runs on one shared Statement
 * made on first use, while prepared statements come from createPreparedStatement and run through
 * executePreparedStatement or executePreparedStmtUpd.
 */
package lib.db;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.sql.DataSource;

public class DBUtil {

	String dbURL = "jdbc:postgresql://localhost:5432/knowledgebase;user=appuser;password=PASSWORD_PLACEHOLDER";
	String dbDriverName = "org.postgresql.Driver";

	/**
	 * The one connection behind every statement this object creates; it stays null until
	 * getConnected succeeds.
	 */
	Connection dbConnection = null;

	/**
	 * Holds the last result of executeDBQuery; under the JDBC rules, running another query on the
	 * shared dbStatement closes it, so read it fully first.
	 */
	ResultSet  dbResultSet  = null;
	Statement  dbStatement  = null;

	String     dataSourceName;
	InitialContext initContext;
	ServletContext context;
	boolean driverLoaded = false;
	/**
	 * Connected turns true only after a connection is obtained, and setdbURL clears it;
	 * StatementCreated lets the two plain-SQL methods build dbStatement once and reuse it.
	 */
	boolean Connected = false;
    boolean StatementCreated = false;

	// Default constructor
	public DBUtil()
	{
		try {
			initContext = new InitialContext();
			// The environment entry holds the JNDI name of the DataSource, which getConnected then
			// looks up in a second step.
			dataSourceName = (String)initContext.lookup("java:comp/env/dataSourceName"); 
	  		getConnected();	 
		} catch (Exception ex) {
			// The object is still built when connecting fails; Connected stays false, so the first
			// execute call tries again.
			System.out.println("Can't connect to DB in DBUtil constructor. Exception caught:"+ex.getMessage());
		}
		
    }

	public DBUtil(String dataSourceName)
	{
		try {
 	   	this.dataSourceName = dataSourceName;
			getConnected();
		} catch (Exception ex) {
			System.out.println("Can't connect to DB in DBUtil constructor. Exception caught:"+ex.getMessage());
		}
 
    }
	// Constructor that only stores the servlet context used for logging.
	public DBUtil(ServletContext context)
	{
		// No connection is attempted and dataSourceName stays null; context only redirects the
		// error logging of the other methods.
		this.context = context;
    }
	
    // Method to load the driver.
    void loadDriver() throws Exception
    {
            Class.forName(dbDriverName);
    }
    public void getConnected() throws Exception
    {
	   try {
	   	InitialContext	ctx = new InitialContext();
	   	// Each call builds a fresh InitialContext, looks up dataSourceName and replaces
	   	// dbConnection with a new connection.
	   	DataSource		ds  = (DataSource)ctx.lookup(this.dataSourceName);

            dbConnection = ds.getConnection();
            Connected = true;

					   } catch (SQLException ex) {
		// Each branch logs to the servlet context when one was given, else to standard error, and
		// throws a plain Exception with the same message prefix, so callers can tell the cause
		// only from the message text.
		if (context != null) {
        	context.log("SQLException in DBUtil.getConnected: " + ex.getMessage());
       } else {
	        System.err.println("SQLException in DBUtil.getConnected: " + ex.getMessage());
	   }
	   throw new Exception("NamingException in DBUtil.getConnected: " + ex.getMessage()); 
	  } catch (NamingException ex) {
        if (context != null) {
        	context.log("NamingException in DBUtil.getConnected: " + ex.getMessage());
        } else {
        	System.err.println("NamingException in DBUtil.getConnected: " + ex.getMessage());
	    }
	   throw new Exception("NamingException in DBUtil.getConnected: " + ex.getMessage()); 
	  } catch (Exception ex) {
		if (context != null) {
        	context.log("NamingException in DBUtil.getConnected: " + ex.getMessage());
        } else {
        	System.err.println("NamingException in DBUtil.getConnected: " + ex.getMessage());
	    }
	    throw new Exception("NamingException in DBUtil.getConnected: " + ex.getMessage()); 
	   }
       
    }

    public void createDBStatement() throws Exception
    {
           try {
                // A failing getConnected already throws a plain Exception, which the last catch
                // wraps again, so the message carries the prefix twice before the cause.
                if (!Connected) getConnected();
                 dbStatement = dbConnection.createStatement();
					   } catch (SQLException ex) {
		if (context != null) {
        	context.log("SQLException in DBUtil.getConnected: " + ex.getMessage());
       } else {
	        System.err.println("SQLException in DBUtil.getConnected: " + ex.getMessage());
	   }
	   throw new Exception("NamingException in DBUtil.getConnected: " + ex.getMessage()); 
	  } catch (NamingException ex) {
        if (context != null) {
        	context.log("NamingException in DBUtil.getConnected: " + ex.getMessage());
        } else {
        	System.err.println("NamingException in DBUtil.getConnected: " + ex.getMessage());
	    }
	   throw new Exception("NamingException in DBUtil.getConnected: " + ex.getMessage()); 
	  } catch (Exception ex) {
		if (context != null) {
        	context.log("NamingException in DBUtil.getConnected: " + ex.getMessage());
        } else {
        	System.err.println("NamingException in DBUtil.getConnected: " + ex.getMessage());
	    }
	    throw new Exception("NamingException in DBUtil.getConnected: " + ex.getMessage()); 
	   }
    }

	 public PreparedStatement createPreparedStatement(String stmt) throws Exception
    {
       try {
		    if (!Connected) getConnected();
		    // The caller binds parameters on the returned statement and then passes it to
		    // executePreparedStatement or executePreparedStmtUpd.
		    return dbConnection.prepareStatement(stmt);
        } catch (SQLException ex) {
		if (context != null) {
        	context.log("SQLException in DBUtil.getConnected: " + ex.getMessage());
       } else {
	        System.err.println("SQLException in DBUtil.getConnected: " + ex.getMessage());
	   }
	   throw new Exception("NamingException in DBUtil.getConnected: " + ex.getMessage()); 
	  } catch (NamingException ex) {
        if (context != null) {
        	context.log("NamingException in DBUtil.getConnected: " + ex.getMessage());
        } else {
        	System.err.println("NamingException in DBUtil.getConnected: " + ex.getMessage());
	    }
	   throw new Exception("NamingException in DBUtil.getConnected: " + ex.getMessage()); 
	  } catch (Exception ex) {
		if (context != null) {
        	context.log("NamingException in DBUtil.getConnected: " + ex.getMessage());
        } else {
        	System.err.println("NamingException in DBUtil.getConnected: " + ex.getMessage());
	    }
	    throw new Exception("NamingException in DBUtil.getConnected: " + ex.getMessage()); 
	   }
    }
	
	public ResultSet executePreparedStatement(PreparedStatement pstmt) throws Exception {
		    // The Connected check only reopens dbConnection; pstmt still runs on the connection it
		    // was prepared on, and a SQLException reaches the caller unwrapped.
		    if (!Connected) getConnected();
 	   		
	    	return pstmt.executeQuery();
		
  }
  
  public int executePreparedStmtUpd(PreparedStatement pstmt) throws Exception {
		    if (!Connected) getConnected();
 	   		
	    	return pstmt.executeUpdate();
		
  }
  
    public ResultSet executeDBQuery(String query) throws Exception {
		// Create a statement.
		    if (!Connected) getConnected();
		    
             // The flag is set only after createDBStatement returns, so a failed creation is
             // retried on the next call.
             if (!StatementCreated) {
		
				createDBStatement();              
				StatementCreated = true;
              }
 	   		
	    	dbResultSet= dbStatement.executeQuery(query);
	    	return dbResultSet;
		
  }
  
  public int executeUpdDBQuery(String query) throws Exception {
		// Create a statement.
		if (!Connected) getConnected();
		    
             if (!StatementCreated) {
		
				createDBStatement();              
				StatementCreated = true;
              }
 	   		
	    	// Runs on the same statement as executeDBQuery, so an update here also closes the
	    	// result set of the previous query.
	    	return dbStatement.executeUpdate(query);
	}
	// Return references to String, ResultSet and Connection objects. 
	public ResultSet getdbResultSet() {
		return dbResultSet;
	}
	public String getdbDriverName() {
		return dbDriverName;
	}    
	/**
	 * The getters hand out the live objects, so closing a returned connection or statement affects
	 * this object too.
	 */
	public Connection getdbConnection() {
		return dbConnection;
	}
	public String getDbURL() {
		return dbURL;
	}
	public Statement getdbStatement() {
		return dbStatement;
	}

	public void setdbDriverName(String dbDN ) {
		dbDriverName = dbDN;
		driverLoaded =false;
	}
	public void setdbURL(String dbURL) {
		this.dbURL = dbURL;
		// Clearing Connected makes the next execute call run getConnected and replace
		// dbConnection; dbStatement and StatementCreated stay as they are.
		Connected = false;
	}

	public void setOutputStream(PrintStream Out) {
		// NOT IMPLEMENTED
	}
}
