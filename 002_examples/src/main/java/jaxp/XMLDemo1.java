package jaxp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import jdbcutil.JDBCXML;

import org.apache.log4j.Category;
import org.w3c.dom.Node;

import service.DirectoryService;

/**
 * Opens a connection in the constructor, then joins products with categories and hands the rows to
 * JDBCXML for XML output.
 */
public class XMLDemo1 {

	private Statement stmt = null;
    private Connection con = null;
	private String pad = null;
    private static Category logger = Category.getInstance(XMLDemo1.class);
    
    
	/**
	 * default constructor
	 */
	public XMLDemo1() {
		
		// The object is built even when connecting fails, and con is then null: processQuery throws.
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
	public static void main(String[] args) {
		XMLDemo1 appl = new XMLDemo1();
		
		System.out.print("Display Formatted XML? ");
		
		try {
		  // open an xml tree of the query results
		  ResultSet rs = appl.processQuery();
		  
		  // transform to xml text
		  JDBCXML.transformResultSet(rs);
		  
		} catch (Exception e) {
		  logger.error("error", e);
		}
		
	}
	
	
	/**
	 * jdbc boilerplate connection - nothing xml specific
	 */
	public void getConnected() {

		try {
			Context ctx = null;
			// Resolves only inside a container that provides the java:comp/env naming context.
			ctx = (Context) InitialContext.doLookup("java:comp/env");
			// The JNDI name is "jdbc/" plus the DirectoryService value, so "sales" gives
			// "jdbc/sales".
			String dataSource = "jdbc/"+DirectoryService.getDsName();
			
			
			DataSource ds = (DataSource) ctx.lookup(dataSource);
			this.con = ds.getConnection();
		} catch (NamingException ne) {
			logger.error("error",ne);
			
		} catch (SQLException sqe) {
			// the connection stays unset
			logger.error("error",sqe);
		  }
		
	}

	/**
	 * Execute the  query
	 */
	
	protected ResultSet processQuery() throws SQLException {
		ResultSet rs = null;
		try {
		  // Requires a connection from getConnected, which has logged why it is missing.
		  if (con == null) throw new SQLException("No connection: getConnected failed");
		  stmt = con.createStatement();
		  StringBuffer productsXMLTransform = new StringBuffer(512);
          // Each fragment starts with a space so the tokens stay apart once joined. Rows pair each
          // product with its category name.
          productsXMLTransform.append("SELECT Productname ");
          productsXMLTransform.append(" , Unitprice ");
          productsXMLTransform.append(" , categories.categoryname ");
          productsXMLTransform.append(" FROM Products ");
          productsXMLTransform.append(" , categories ");
          productsXMLTransform.append(" WHERE Categories.categoryID ");
          productsXMLTransform.append("   = Products.categoryID ");

		  rs = stmt.executeQuery(productsXMLTransform.toString());
		} catch (SQLException sqe) {
			logger.error(
			 "An error occured during the query execution: " 
								 + sqe.getMessage());
			throw sqe;
		}
		// The statement and result set are left open for the caller; a failed query reaches main's
		// handler, so no result set goes on to the transform.
		return rs;
	}

	public void parseNode(Node node, int depth) {
	}
	
}
