package examples.jaxp;

import java.io.FileReader;
import java.io.Reader;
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
import org.w3c.dom.NamedNodeMap;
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
* First approach is used for small XML documents
*
* Variant of XMLDemo1 that also prints attributes and reads the
* document from a file when one is given as the only argument.
*
* @see jdbcutil.JDBCXML#toXMLString(ResultSet)
*/
public class XMLDemo2 {
	private Statement stmt;
	private Connection con;

	private String pad = "                         ";
	/**
	 * Set when an element that has children lists its attributes. The next nonblank text then
	 * prints on its own indented line labelled as a node value, and the flag clears. It is
	 * instance state, so it carries across sibling subtrees until such text appears.
	 */
	private boolean attributeFlag;

	public static void main(String [] args) {
		String xmlString = null;
		Reader reader = null;

		try {
			XMLDemo2 xd = new XMLDemo2();
			xd.getConnected();                  // get database connection
			xmlString = JDBCXML.toXMLString(xd.processQuery());
			// The query always runs, even when a file argument replaces its XML as the parse
			// input.
			if (args.length == 1)
				reader = new FileReader(args[0]);
			else
				reader = new StringReader(xmlString);

			InputSource is = new InputSource(reader);
			// parse and normalize document, without resolving external entities
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = factory.newDocumentBuilder().parse(is);
			doc.normalize();
			doc.getDocumentElement();

			// process the DOM tree
			xd.parseNode(doc, 0);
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
			// NullPointerException when getConnected left stmt null, so the caller gets null.
			return aResultSet;
		}
	}

	/**
	 * Called with the Document node itself, so "#document" prints at depth 0 and the root element
	 * at depth 1, indented two spaces.
	 */
	public void parseNode(Node node, int indentSize) {
		// Two spaces per depth level, e.g. indentSize 2 gives four spaces. A depth above half of
		// pad's length makes substring throw StringIndexOutOfBoundsException.
		String pad1 = pad.substring(0, indentSize * 2);
		NamedNodeMap attr = null;
		if (node.getNodeName().equals("#text")) {
			String nodeValue = node.getNodeValue();
			if ((nodeValue != null) && (nodeValue.trim().length() > 0)) {
				if (attributeFlag)
					System.out.print("\n " + pad1 + " Node value: "
						+ node.getNodeValue());
				else
					System.out.print(" " + node.getNodeValue());
				attributeFlag = false;
			}
		} else if (node.getNodeName() != null) {
			System.out.print("\n" + pad1 + node.getNodeName() + ": ");
		}
		NodeList nl = null;
		int length = 0;
		if (node.hasChildNodes()) {
			nl = node.getChildNodes();
			length = nl.getLength();
		}
		// Attributes print only for nodes that also have children. An empty element such as <a
		// x="1"/> shows its name but no attributes.
		if (node.hasAttributes() && (length > 0)) {
			attributeFlag = true;
			attr = node.getAttributes();
			for (int i = 0; i < attr.getLength(); i++) {
				System.out.print("\n" + pad1 + "  " + "Attribute Name: " +
					attr.item(i).getNodeName() + " - value: " +
					attr.item(i).getNodeValue());
			}
		}
		if (length > 0) {
			for (int i = 0; i < nl.getLength(); i++)
				parseNode(nl.item(i), indentSize+1);
		} else
			return;
	}
}
