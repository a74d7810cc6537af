/*
 * Reads every row of the movies table through a DataSource found in a directory context and turns
 * the result set into an XML string with JDBCXML. It parses that string into a DOM with external
 * entities disabled and prints the tree as indented element names with their text values.
 * getConnected must run before processQuery, since the query uses the statement it stores; main
 * calls them in that order. Connection, query and parse failures are logged, not rethrown.
 */
package examples.jaxp;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLDemo1 {

 	/**
 	 * Set by getConnected; stays null if the lookup or connection fails.
 	 */
 	private Statement stmt;
    private static Category logger = LoggingService.getLogger("examples.XMLDemo1");
 	private Connection con;
    /**
     * Indent source for parseNode, which takes depth*2 characters from it, so nesting may go only
     * as deep as half its length.
     */
    private String pad = "                      ";

 	public void getConnected() {
      	try {
            DirectoryService directory = new DirectoryService();
            DirContext init = (DirContext) directory.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
            DataSource ds = (DataSource) init.lookup("cn=movies");
            con = ds.getConnection();
       		stmt = con.createStatement();
 		}
        catch (NamingException ne) {
            logger.error("NamingException e: " + ne);
        }
        catch (SQLException se) {
            logger.error("SQLException e: " + se);
        }
   	}

 	/**
 	 * The loop runs once, since both the success and the SQLException branches break. Returning
 	 * from finally yields rs in every case, null when the query failed, and also discards any
 	 * other exception, such as one from a null stmt.
 	 */
 	protected ResultSet processQuery() {
        ResultSet rs = null;
        try {
            for(;;) {
                try {
                    rs = stmt.executeQuery("select * from movies");
                    break;
                }
                catch (SQLException se) {
                    logger.error("Exception e: " + se);
                    break;
                }
            }
        }
        finally {
            return rs;
        }
    }

    //Traverses the DOM tree.
   	public void parseNode(Node node, int depth){

   		// Depth 3, for example, gives a six-space indent.
   		String outputPad = pad.substring(0, depth*2);
   		String value;

   		//Print text nodes
   		if(node instanceof Text){
   			// Whitespace-only text, such as line breaks between elements, is skipped; other text
   			// prints on the same line as its parent's name.
   			value = node.getNodeValue();
   			if(value != null && value.trim().length() > 0){
   				System.out.print("- value: " + node.getNodeValue());
            }
   		}
   		else if(node.getNodeName() != null){
   			System.out.print("\n" + outputPad + node.getNodeName() + ": ");
   		}

   		//children ?
   		if(node.hasChildNodes()){
   			NodeList list = node.getChildNodes();
   			for(int n=0; n < list.getLength() ; n++){
   				// Children are one level deeper, so their names get two more spaces of indent.
   				parseNode(list.item(n), depth + 1);
            }
   		}
   	}

   	public static void main(String[] args) {

   		Document doc = null;

   		try {
   			XMLDemo1 xmldemo = new XMLDemo1();
   			xmldemo.getConnected();

            ResultSet rs = xmldemo.processQuery();
            String s = JDBCXML.toXMLString(rs);

            StringReader in = new StringReader(s);

            InputSource source = new InputSource(in);

            //We use a factory pattern to get right instance of builder
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            //Do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();

            //We get an instance of document
   			doc = db.parse(source);

            //Let's normalize the document
            doc.normalize();

            //Let's work with the root now.
            Node root = doc.getDocumentElement();

            //Recursive parsing of the tree.
            xmldemo.parseNode(root,0);
   		}
   		catch(SAXException e){
   			// SQL and naming errors were already logged inside getConnected and processQuery; only
   			// parse-related failures reach these handlers.
   			logger.error("SAXException e: " + e);
   		}
   		catch(ParserConfigurationException e){
   			logger.error("ParserConfigurationException e: " + e);
   		}
   		catch(IOException e){
   			logger.error("IOException e: " + e);
   		}

   	}
}
