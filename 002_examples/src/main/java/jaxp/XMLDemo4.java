/*
 * Runs the same three fixed queries over a JNDI data source, and hands each result set to
 * JDBCXML.transformResultSet with its paired output file. The class is also a SAX handler. It logs
 * recoverable parse errors with the line and URI, collects character data in buffer while dropping
 * CR and LF, and empties buffer at every element end. As a result, buffer holds the text seen
 * since the last closing tag. main only drives the query loop. The handler methods run only when a
 * SAX parser is given this object.
 */
package jaxp;

import java.io.PrintWriter;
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
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import service.DirectoryService;

public class XMLDemo4 extends DefaultHandler {


	private Statement stmt = null;
    private Connection con = null;
    private Transformer transformer = null;
	private String query[] = new String [3];
	private String output[] = new String [3];
    /**
     * Shared by characters and endElement: characters appends to it, and endElement resets it to
     * length zero.
     */
    private StringBuffer buffer = new StringBuffer();
    private PrintWriter out = new PrintWriter (System.out);
    
    private String xslTemplate;
	private String dataSource;
	
    private static Category logger = Category.getInstance(XMLDemo4.class);
    
    
	/**
	 * default constructor
	 */
	
	public XMLDemo4() {
		
		super();
		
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
		XMLDemo4 appl = new XMLDemo4();		
		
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
 * Overrides DefaultHandler.error, which does nothing by default, so recoverable parse errors are
 * logged and parsing continues.
 */
public void error(SAXParseException e) {
		  logger.error("**Parsing Error**" + ", line "
							 + e.getLineNumber()
							 + ", uri " + e.getSystemId());
		  
	  }

	  /**
	   * Receive notification of character data.
	   * Line breaks are skipped, everything else is buffered.
	   */
	  
	  public void characters(char [] ch, int start, int end) { 
	   
		// The third parameter is a count, not an end index, so the loop covers start to
		// start+end-1. For start 5 and end 3 it reads ch[5], ch[6] and ch[7].
		for (int i = start; i < start + end; i++) {
	       switch (ch[i]) { 
	 
	 
	        // Carriage returns and line feeds are dropped. Spaces and tabs are kept.
	        case '\r':
	          break;                          
	        case '\n':
	          break;
	        
	        default:
	        	
	          buffer.append(ch[i]);
	          break;
	       } 
		} 
	  }

	  /**
	   * Receive notification of the end of an element.
	   */
	  public void endElement(String uri, String localName, String raw) {
	    
		// Clearing the buffer here keeps one element's text from running into the next element's
		// text.
		buffer.setLength(0);
	  } 


	/**
	 * jdbc boilerplate connection - nothing xml specific
	 */
	public void getConnected() {

		try {
			Context ctx = null;
			ctx = (Context) InitialContext.doLookup("java:comp/env");
			String dataSource = "jdbc/"+DirectoryService.getDsName();
			
			DataSource ds = (DataSource)ctx.lookup(dataSource);
			this.con = ds.getConnection();
		} catch (NamingException ne) {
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
		// On a query failure the error is logged and null goes back to main, which passes it to
		// the transform.
		ResultSet rs = null;
		try {
		  stmt = con.createStatement();
		  rs = stmt.executeQuery(this.query[n]);
		} catch (SQLException sqe) {
			logger.error("An error occured during the query execution: " 
								 +	sqe.getMessage());
		}
		return rs;
	}
}
