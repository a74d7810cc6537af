package examples.jaxp;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import jdbcutil.JDBCXML;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Demo program to get data from relational database and convert
* it to a Document.  We then take this document and parse the
* document to a depth that we desire and do some processing.
* This demo parses the entire document without any filters. The
* JDBCXML.toXMLString() has to take the ResultSet and convert it
* to an XML representation. This is expensive for large result
* sets and then we parse the entire document to do something with
* this data.  Not very practical, however this example is for demo
* purposes to show how to process an XML document. Second approach
* is used when you can apply XSLT transforms to your XML
* document and use SAX to parse large XML documents and apply 
* filters for data chunks that are interesting.
*
* @see jdbcutil.JDBCXML#toXMLString(ResultSet)
*/
public class XMLDemo1 {
	private Statement stmt;
	private Connection con;
	private String pad = "                      ";
	
	/**
	 * Fetches all movies rows, turns them into XML text, parses that into a DOM and prints the
	 * tree from the root element. Any exception from these steps is printed and ends the run,
	 * including a ParserConfigurationException from a rejected setFeature.
	 */
	public static void main(String [] args) {
		String xmlString = null;
		Document doc = null;

		try {
			XMLDemo1 xd = new XMLDemo1();
			xd.getConnected();
			xmlString = JDBCXML.toXMLString(xd.processQuery());
			StringReader sr = new StringReader(xmlString);
			InputSource is = new InputSource(sr);
			// parse and normalize document, without resolving external entities
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = factory.newDocumentBuilder().parse(is);
			// normalize merges adjacent text nodes, so each run of character data prints once as a
			// single value.
			doc.normalize();
			xd.parseNode(doc.getDocumentElement(), 0);
		} catch (Exception e) {
			System.out.println("Exception e: " + e);
		}
	}		// end of main()

	public void getConnected() {
		try {
			InitialContext ctx = new InitialContext();
			DataSource ds = (DataSource)ctx.lookup("moviesmysql");
			con = ds.getConnection();		// get connection
			stmt = con.createStatement();
		} catch (Exception e) {
			System.out.println("Exception e: " + e);
		}
	}

	protected ResultSet processQuery() {
		ResultSet aResultSet = null;
		try {
			aResultSet = stmt.executeQuery("select * from movies");
		} catch (SQLException se) {
			System.out.println("Exception e: " + se);
		} finally {
			// Returning from finally discards any exception from the try block, including a
			// NullPointerException when getConnected left stmt null, so the caller gets null
			// instead.
			return aResultSet;
		}
	}

	public void parseNode(Node node, int indentSize) {
		// Two spaces per depth level, e.g. indentSize 3 gives six spaces. A depth above half of
		// pad's length makes substring throw StringIndexOutOfBoundsException.
		String pad1 = pad.substring(0, indentSize * 2);
		if (node.getNodeName().equals("#text")) {
			String nodeValue = node.getNodeValue();
			// Whitespace-only text between elements is skipped so only real values print.
			if ((nodeValue != null) && (nodeValue.trim().length() > 0))
				System.out.print("- value: " + node.getNodeValue());
		} else if (node.getNodeName() != null) {
			System.out.print("\n" + pad1 + node.getNodeName() + ": ");
		}
		NodeList nl = null;
		if (node.hasChildNodes()) {
			nl = node.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++)
				parseNode(nl.item(i), indentSize+1);
		} else
			return;
	}
}
