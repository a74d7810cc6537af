package examples.jaxp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jdbcutil.JDBCXML;

import org.apache.log4j.Category;

/**
* Demonstrate XML document production using XSLT stylesheet
* using bean driven design.<p>
*
* XMLDemo3 bean uses an external XSLT stylesheet which is
* read into the bean and is used to extract elements/
* attributes of the XML document that is produced from
* the database.  Only those elements that are included in the
* XSLT stylesheet are extracted.  Optionally, the XSLT can
* perform specific transformations on the data.
*/
public class XMLDemo3 {

	private Statement stmt;
	private Connection con;
	private Transformer transformer;
	/**
	 * Five slots, but only indices 0 to 2 are filled from movies.properties and main reads only
	 * those. A missing key leaves null in its slot.
	 */
	private String[] query = new String[5];
	private String[] output = new String[5];
	private String xslTemplate, dataSource;
	static Category logger = Category.getInstance(XMLDemo3.class);

	public static void main(String[] args) {
		String xmlString = null;
		XMLDemo3 xd3 = null;

		try {
			xd3 = new XMLDemo3();
			xd3.getConnected();

			// get xml string from result set - change query string
			for (int i=0; i<3; i++) {
				logger.info("Processing query: " + i + " - output: " + xd3.output[i]);
				xmlString = JDBCXML.toXMLString(xd3.processQuery(i));
				StringReader sr = new StringReader(xmlString);
				StreamSource source = new StreamSource(sr);
				StreamResult result;
				// main catches only IOException and TransformerException. A null output name makes
				// FileOutputStream throw NullPointerException, which leaves main uncaught.
				result = new StreamResult(new FileOutputStream(xd3.output[i]));
				xd3.transformer.transform(source, result);
			}
		} catch (IOException ie) {
			logger.error("IOException e: " + ie);
		} catch (TransformerException te) {
			logger.error("TransformerException e: " + te);
		}
	}		// end of main()

	/**
	 * Get database connection for the datasource from properties file
	 */
	public void getConnected() {
		try {
			InitialContext ctx = new InitialContext();
			// dataSource is read by the constructor, so this must run after construction. On a
			// naming or SQL failure stmt stays null.
			DataSource ds = (DataSource)ctx.lookup(dataSource);
			con = ds.getConnection();		// get connection from datasource
			stmt = con.createStatement();
		} catch (SQLException e) {
			logger.error("SQLException e: " + e);
		} catch (NamingException ne) {
			logger.error("NamingException e: " + ne);
		}
	}

	/** Generic query processing for a ResultSet
	*
	* @param query_number index of the query read from the properties file
	* @return ResultSet query result set, or null if the query failed
	*/
	protected ResultSet processQuery(int query_number) {
		ResultSet aResultSet = null;
		try {
			aResultSet = stmt.executeQuery(query[query_number]);
		} catch (SQLException se) {
			logger.error("SQLException e: " + se);
		} finally {
			// Returning from finally discards any exception from the try block, so a null stmt
			// also yields a null result rather than an exception.
			return aResultSet;
		}
	}

	/**
	 * Constructor to read properties file to make this class bean accessible
	 * programmatically
	 */
	public XMLDemo3() {
		Properties properties = null;

		try {
			// getResource returns null for a missing resource, and the resulting
			// NullPointerException is not caught here. After an IOException or a stylesheet error,
			// transformer stays null.
			ClassLoader loader = this.getClass().getClassLoader();
			// read the properties file
			InputStream is = loader.getResource("movies.properties").openStream();
			properties = new Properties();
			properties.load(is);
			query[0] = properties.getProperty("movies.query1");
			query[1] = properties.getProperty("movies.query2");
			query[2] = properties.getProperty("movies.query3");
			output[0] = properties.getProperty("movies.output1");
			output[1] = properties.getProperty("movies.output2");
			output[2] = properties.getProperty("movies.output3");
			dataSource = properties.getProperty("movies.data.source");

			// get xslt template for transforming resultsets to xml
			xslTemplate = properties.getProperty("movies.xsl.template");
			InputStream xis = loader.getResource(xslTemplate).openStream();
	
			Source stylesource = new StreamSource(xis);
			TransformerFactory tFactory = TransformerFactory.newInstance();
			// Templates compiles the stylesheet once, and newTransformer gives the instance main
			// uses for all three outputs.
			Templates templates = tFactory.newTemplates(stylesource);
			transformer = templates.newTransformer();
		} catch (IOException ie) {
			logger.error("IOException thrown in constructor: " + ie.getMessage());
		} catch (TransformerConfigurationException tce) {
			logger.error("TransformerConfigurationException thrown in " +
				"constructor: " + tce.getMessage());
		}
	}
}
