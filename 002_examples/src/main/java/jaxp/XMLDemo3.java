/*
 * Runs three fixed SELECT queries over a connection from a JNDI data source. Each result set goes
 * to JDBCXML.transformResultSet with a matching output file name. The constructor fills the query
 * and output arrays and then connects. main loops over the indexes, calling processQuery and then
 * the transform. The first exception stops the loop and is logged.
 */
package jaxp;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.transform.Transformer;

import jdbcutil.JDBCXML;

import org.apache.log4j.Category;

import service.DirectoryService;

public class XMLDemo3 {


	private Statement stmt = null;
    private Connection con = null;
    private Transformer transformer = null;
	/**
	 * Parallel with output: query[i] is written to output[i], for i from 0 to 2, so both arrays
	 * must keep the same order and length.
	 */
	private String query[] = new String [3];
	private String output[] = new String [3];
    private String xslTemplate;
    private String dataSource;
    
    private static Category logger = Category.getInstance(XMLDemo3.class);
    
	/**
	 * default constructor
	 */
	
	public XMLDemo3() {
		
		query[0] = "SELECT * FROM products";
		output[0] = "data.xml";
		query[1] = "SELECT * FROM categories";
		output[1] = "categories.xml";
		query[2] = "SELECT * FROM employees";
		output[2] = "employees.xml";
		xslTemplate = "product.xsl";
		dataSource = "Mamoth ODBC Access";
		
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
		XMLDemo3 appl = new XMLDemo3();		
		
		try {
		  // open an xml tree of the query results
			int i=0;
			for(i=0;i<3;i++) {
				logger.debug("query: " + appl.query[i]);
				
			  ResultSet rs = appl.processQuery(i);
			  
			  // transform to xml text
			  JDBCXML.transformResultSet(rs, appl.output[i]);
			  logger.debug("output: " + appl.output[i]);
			}
		  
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
			ctx = (Context) InitialContext.doLookup("java:comp/env");
			// This local variable shadows the dataSource field, so the JNDI name comes from
			// DirectoryService and the constructor's value is not used.
			String dataSource = "jdbc/"+DirectoryService.getDsName();
			
			DataSource ds = (DataSource)ctx.lookup(dataSource);
			this.con = ds.getConnection();
		} catch (NamingException ne) {
				// Both catches only log the error, so after a failure con stays null and the
				// constructor returns normally.
				logger.error("lookup failed: " + ne.toString());
		} catch (SQLException sqe) {
			logger.error("An error occured during the getConnected: " 
								 + sqe.getMessage());
		  }
		  
	}

	/**
	 * Execute the  query 
	 */
	protected ResultSet processQuery(int n) {
		ResultSet rs = null;
		try {
		  stmt = con.createStatement();
		  rs = stmt.executeQuery(this.query[n]);
		} catch (SQLException sqe) {
			// A failed query is logged and null is returned. That null is then passed to the
			// transform.
			logger.error("An error occured during the query execution: " 
								 +	sqe.getMessage());
		}
		return rs;
	}
	
}
