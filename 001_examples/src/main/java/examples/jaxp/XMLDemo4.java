package examples.jaxp;

import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;

import jdbcutil.JDBCXML;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** SAX parse the XML documents produced from the jdbc queries
* with a validating parser and write the name and value of each
* element to the output files.
*
* You can change the queries, output files etc. in the
* movies.properties file.  You can also remove the logging
* specific statements.
*/

public class XMLDemo4 extends DefaultHandler {

	private Statement stmt;
	private Connection con;
	private Transformer transformer;
	private String[] query = new String[5];
	private String[] output = new String[5];
	private String xslTemplate, dataSource;
	private StringBuffer buffer;
	private PrintWriter out;

	static Category logger = Category.getInstance(XMLDemo4.class);

	public static void main(String[] args) {
		String xmlString = null;
		XMLDemo4 xd4 = null;

		try {
			xd4 = new XMLDemo4();
			xd4.getConnected();

			// Initialize SAX JAXP by SAXParserFactory
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Validation needs a DTD in the generated XML. Validity errors go to error(), which
			// only logs, so parsing continues. Fatal well-formedness errors still throw from
			// DefaultHandler's fatalError and end main.
			factory.setValidating(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
   			// This instance is both content and error handler, so its out and buffer fields hold
   			// the state the callbacks use.
   			reader.setContentHandler(xd4);
        		reader.setErrorHandler(xd4);
			// get xml string from result set - change query string
			for (int i=0; i<3; i++) {
				logger.info("Processing query: " + i + " - output: " + xd4.output[i]);
				// out is replaced before each parse because endElement writes to whatever out
				// holds at that time. Closing it after the parse flushes that file.
				xd4.out = new PrintWriter(new FileWriter(xd4.output[i]));
				xmlString = JDBCXML.toXMLString(xd4.processQuery(i));
                		logger.debug(" ** xml output ** ");
				logger.debug(xmlString);
                		// getBytes uses the platform default charset. The parser decodes correctly
                		// only if that matches the encoding the document declares, or UTF-8 when
                		// none is declared.
                		ByteArrayInputStream sbuf = new ByteArrayInputStream(xmlString.getBytes());
                		InputSource source = new InputSource(sbuf);
                		logger.debug("Parsing beginning ... ");
                		reader.parse(source);
                		xd4.out.close();
			}

		} catch (IOException ie) {
			logger.error("IOException : " + ie);
		} catch (ParserConfigurationException pce) {
			logger.error("ParserConfigurationException : " + pce);
		} catch (SAXException se) {
			logger.error("SAXException : " + se);
		}
	}		// end of main()

	public void error(SAXParseException e) {
                logger.error("SAXParseException : " + e);
	}

	public void endDocument() {
	}

	public void characters(char[] ch, int start, int length) {
                // The parser may split one text run across several calls, so pieces are appended
                // rather than replaced.
                buffer.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) {
                // the parser is not namespace aware, so only qName carries the element name
                out.println("Element name: " + qName + " - value: " + buffer.toString().trim());
                // The buffer clears only here, so a value is all character data since the previous
                // end tag, trimmed. A parent's value therefore holds only the text after its last
                // child closed, and text before a child's start tag counts toward that child.
                buffer.setLength(0);
	}


	/**
	 * Get database connection for the datasource from properties file
	 */
	public void getConnected() {
		try {
			InitialContext ctx = new InitialContext();
			DataSource ds = (DataSource)ctx.lookup(dataSource);
			con = ds.getConnection();		// get connection from datasource
			stmt = con.createStatement();
		} catch (SQLException e) {
			logger.error("SQLException in getConnected: " + e);
		} catch (NamingException ne) {
			logger.error("NamingException in getConnected: " + ne);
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
			// A null stmt or a query slot left null by a missing key is absorbed by the finally
			// return below, giving null.
			aResultSet = stmt.executeQuery(query[query_number]);
		} catch (SQLException se) {
			logger.error("SQLException e: " + se);
		} finally {
			return aResultSet;
		}
	}

	/**
	 * Constructor to read properties file to make this class bean accessible
	 * programmatically
	 */
	public XMLDemo4() {
		try {
			// Initial capacity only; it grows if one value's text is longer. It is created before
			// the properties load, so the callbacks have it even if loading fails with an
			// IOException.
			buffer = new StringBuffer(2054);
			Properties properties = null;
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
			xslTemplate = properties.getProperty("movies.xsl.template");
		} catch (IOException ie) {
			logger.error("IOException thrown in constructor: " + ie.getMessage());
		}
	}
}
