package jaxp;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import jdbcutil.JDBCXML;

import org.w3c.dom.Node;

/**
 * Same flow as XMLDemo1, but it connects by a JDBC-ODBC URL, and attributeFlag picks the column
 * list.
 */
public class XMLDemo2 {


	private Statement stmt = null;
    private Connection con = null;
	private String pad = null;
	/**
	 * Always true here: nothing changes it, and both main and processQuery read it.
	 */
	private boolean attributeFlag = true;//false means no attriubutes
	
	/**
	 * default constructor
	 */
	
	public XMLDemo2() {
		
		try {
		      // initialize database connection
		      this.getConnected();
		      
		} catch (Exception e) {
		      e.printStackTrace();
		}
		
	}

	/**
	 * Program start
	 */
	public static void main(String[] args)  {
		XMLDemo2 appl = new XMLDemo2();
		
		if (appl.attributeFlag) System.out.println("Displays Formatted XML with attributes");
		else System.out.println("Displays Formatted XML without attributes");
		
		
		try {
		  // open an xml tree of the query results
		  ResultSet rs = appl.processQuery();
		  
		  // transform to xml text
		  JDBCXML.transformResultSet(rs);
		  
		} catch (Exception e) {
		  e.printStackTrace();
		}
		
	}
	
	
	/**
	 * jdbc boilerplate connection - nothing xml specific
	 */
	public void getConnected() {

		try {
	        // set up the ODBC Connection with no username, password. 
			String url = "jdbc:odbc:Mamoth ODBC Access";
	        // Connects through DriverManager with no user or password. On failure con stays null, and
	        // processQuery then throws.
	        con = DriverManager.getConnection(url);
		} catch (SQLException sqe) {
			// the connection stays unset
			sqe.printStackTrace();
		  }
		  
	}

	/**
	 * Execute the  query
	 */
	
	protected ResultSet processQuery() throws SQLException {
		ResultSet rs = null;
		try {
		  // getConnected has printed why the connection is missing.
		  if (con == null) throw new SQLException("No connection: getConnected failed");
		  stmt = con.createStatement();
		  
		  // With the flag set, categoryname is added as a fourth column; otherwise three columns
		  // come back.
		  if (attributeFlag) {
		    rs = stmt.executeQuery("SELECT Productname, Unitprice, "
						   + "categories.categoryID, categoryname "
						   + " FROM Products, Categories "
						   + "WHERE Categories.categoryID = " 
						   + "Products.categoryID");
		  }
			 else {
				 
		    //Not including attributes   
			  rs = stmt.executeQuery("SELECT Productname, Unitprice, "
						   + "categories.categoryID "
						   + " FROM Products, Categories "
						   + "WHERE Categories.categoryID = " 
						   + "Products.categoryID"); 
		  }
		} catch (SQLException e) {
			throw e;
		}
		// A failed query reaches main's handler, which prints it, so no result set goes on to the transform.
		return rs;
	}

	public void parseNode(Node node, int depth) {
	}
}
