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
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lib.jdbcutil.JDBCXML;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Like XMLDemo1, but also prints attributes. It can read a file named by a single argument instead
 * of the query result.
 */
public class XMLDemo2 {

 	private Statement stmt;
 	private Connection con;
   	private String pad = "                         ";
   	/**
   	 * Set once a node's attributes are printed, so the next non-blank text goes on its own
   	 * indented line. It is cleared after that text prints.
   	 */
   	private boolean attributeFlag;

	/* ****************************************
	   Traverses the DOM tree.
   	*/
   	public void parseNode(org.w3c.dom.Node node, int depth) {

   		// Two spaces per level, e.g. depth 2 gives four. depth*2 must stay within the length of
   		// pad.
   		String outputPad = pad.substring(0, depth*2);
   		String value;

   		//Check if we have a Text Node
   		if(node.getNodeName().equals("#text")){
   			value = node.getNodeValue();
   			if(value != null && value.trim().length() > 0){
   				if(attributeFlag){
   					System.out.print("\n " + outputPad + " Node value: " +
   									node.getNodeValue());
   				}
   				else System.out.print(" " + node.getNodeValue());
   				attributeFlag = false;
   			}
   		}
   		else if(node.getNodeName() != null){
   			// Since parsing starts at the document node, the first line printed is "#document: ".
   			System.out.print("\n" + outputPad + node.getNodeName() + ": ");
   		}

   		NodeList list = null;
   		int children = 0;

   		//children ?
   		if(node.hasChildNodes()){
   			list = node.getChildNodes();
   			children = list.getLength();
   		}

   		//Print the attributes of nodes that have children
   		if(node.hasAttributes()) {
   			// Attributes are printed only for nodes with children. An empty element with
   			// attributes prints just its name.
   			if(children > 0) {
   				attributeFlag = true;
   				NamedNodeMap attributes = node.getAttributes();
   				for(int n=0; n < attributes.getLength(); n++) {
   					System.out.print("\n" + outputPad + "  "
   								+ "Attribute Name: " + attributes.item(n).getNodeName() +
   								" - value: " + attributes.item(n).getNodeValue());
   				}
   			}
   		}

   		if(children > 0) {
   			for(int n=0; n < list.getLength(); n++){
   				parseNode(list.item(n), depth + 1);
   			}
   		}
   	}

   	public static void main(String[] args) {

   		//Depending on the args this example will work with a file or a query.
   		org.w3c.dom.Document doc = null;

   		try {
   			XMLDemo2 xmldemo = new XMLDemo2();
   			xmldemo.getConnected();

   			//Query the Data Base.
   			ResultSet rs = xmldemo.processQuery();

   			//Get a string out of the result set.
   			String s = JDBCXML.toXMLString(rs);

   			Reader in;

   			//If just the file is specified we use it, otherwise the query
   			//resultset.
   			if(args.length == 1)
   				in = new FileReader(args[0]);
   			else
   				in = new StringReader(s);

   			InputSource source = new InputSource(in);
   			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
   			//Do not resolve external entities
   			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
   			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
   			DocumentBuilder db = dbf.newDocumentBuilder();
   			doc = db.parse(source);

   			doc.normalize();

   			org.w3c.dom.Element root = doc.getDocumentElement();

   			//Recursive parsing starting at the document node.
   			xmldemo.parseNode(doc,0);
   		}
   		catch(Exception e){
   			System.out.println("Exception e: " + e);
   		}
   	}

 	/**
 	 * Looks up "moviesmysql" through a default InitialContext. Any failure is only printed, and
 	 * stmt stays null.
 	 */
 	public void getConnected(){
      	try{
            InitialContext ctx = new InitialContext();

       		//Get a DataSource object.
            DataSource ds = (DataSource) ctx.lookup( "moviesmysql" );

            //Get a connection
            con = ds.getConnection();

       		//get a statement
       		stmt = con.createStatement();
 		}
        catch(Exception e){
            System.out.println("Exception e: " + e);
        }
   	}

 	/**
 	 * Exits on the first pass. The return in finally discards any exception, so a failed query
 	 * yields null.
 	 */
 	protected ResultSet processQuery(){

        ResultSet rs = null;

        try {
            for(;;) {
                try {
                    rs = stmt.executeQuery("select * from movies");
                    break;
                }
                catch(SQLException e){
                    System.out.println("Exception e: " + e);
                    break;
                }
            }
        }
        finally {
            return rs;
        }
 	}
}
