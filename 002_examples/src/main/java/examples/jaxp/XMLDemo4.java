/*
 * Runs three SQL queries named in a classpath properties file and turns each result set into XML
 * with JDBCXML. It parses that XML with a validating SAX parser, using this object as both content
 * and error handler. As each element ends, its name and collected text are written to the output
 * file paired with that query. The out writer is replaced before each parse and closed after it,
 * and the buffer is emptied at each element end.
 */
package examples.jaxp;

import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;

import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLDemo4 extends DefaultHandler {

    private Statement stmt;
    private Connection con;
    private Transformer transformer;
    private String[] query = new String[5];
    private String[] output = new String[5];
    /**
     * Collects character data between element ends: characters appends to it, and endElement reads
     * and clears it.
     */
    private StringBuffer buffer;
    /**
     * Set by main to a new writer for each query before parsing, since endElement writes to it.
     */
    private PrintWriter out;
    private String xslTemplate, dataSource;
    private static Category logger = LoggingService.getLogger("examples.jaxp.XMLDemo4");

    public static void main(String[] args) {
        try {
            XMLDemo4 xmldemo = new XMLDemo4();

    		//Connect to the Data Base.
            xmldemo.getConnected();

            //We use a factory pattern to get right instance of builder
            SAXParserFactory sf = SAXParserFactory.newInstance();

            //We ask the whole thing to be validating
            sf.setValidating(true);
            //Do not resolve external general entities
            sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Validity errors go to error below, which only logs them, so parsing continues past
            // them.
            SAXParser parser = sf.newSAXParser();
            XMLReader xmlreader = parser.getXMLReader();
            xmlreader.setContentHandler(xmldemo);
            xmlreader.setErrorHandler(xmldemo);

            //Let's query the DB and create some XML out of the output.
            for (int n=0;n<3;n++) {
                logger.info("Processing query: " + n + " - output: " + xmldemo.output[n]);

                //The output will go through here.
                xmldemo.out = new PrintWriter(new FileWriter(xmldemo.output[n]));

                //Query the Data Base.
                ResultSet rs = xmldemo.processQuery(n);

    		    //Get a string out of the result set.
                String s = JDBCXML.toXMLString(rs);

                //Let's get an Inputstream
                ByteArrayInputStream in = new ByteArrayInputStream(s.getBytes());

                //Let's create an InputSource with the array input stream
                InputSource source = new InputSource(in);

                //Let's get the whole thing rolling
                xmlreader.parse(source);
                // Closing flushes this query's file before out is replaced on the next pass.
                xmldemo.out.close();
            }
        }
        catch (IOException e) {
            logger.error("IOException : " + e);
        }
        catch (ParserConfigurationException pe) {
            logger.error("ParserConfigurationException : " + pe);
        }
        catch (SAXException se) {
            logger.error("SAXException : " + se);
        }
   	}

    /**
     * Recoverable errors, including validity errors, are logged rather than thrown, so the parse
     * goes on.
     */
    public void error (SAXParseException e) {
        logger.error("SAXParseException : " + e);
    }

    /**
     * The parser may split one text run across several calls, so each chunk is appended rather
     * than stored.
     */
    public void characters (char ch[], int start, int length) {
        //Append each chunk of data.
        this.buffer.append(ch, start, length);
    }

    public void endElement (String uri, String localName, String raw) {
        //Print each element name and text data.

        String name = (localName != null && localName.length() > 0) ? localName : raw;
        // localName is empty when the parser is not namespace aware, and then the raw qualified
        // name is used. The buffer is cleared only here, not at element start, so text before a
        // child's start tag ends up in the child's value: parsing <r>p<a>x</a></r> writes a with
        // value px, then r with an empty value.
        out.println("Element name: " + name + " - value: " + buffer.toString().trim());
        // Resetting the length keeps the buffer's capacity for the next element.
        buffer.setLength(0);
    }

 	public void getConnected() {
      	try {
            DirectoryService directory = new DirectoryService();
            DirContext init = (DirContext) directory.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
            // dataSource was read from the properties in the constructor, so construction must
            // come first.
            DataSource ds = (DataSource) init.lookup(dataSource);
            con = ds.getConnection();
       		stmt = con.createStatement();
 		}
        catch (SQLException se) {
            logger.error("SQLException in getConnected: " + se);
        }
        catch (NamingException ne) {
            logger.error("NamingException in getConnected: " + ne);
        }
   	}

 	/**
 	 * Runs once, since both branches break; the return in finally yields null on failure and
 	 * suppresses any other exception.
 	 */
 	protected ResultSet processQuery(int queryPos) {
 		ResultSet rs = null;
        try {
            for(;;) {
                try {
                    rs = stmt.executeQuery(query[queryPos]);
                    break;
                }
                catch (SQLException se) {
                    logger.error("SQLException e: " + se);
                    break;
                }
            }
        }
        finally {
            return rs;
        }
    }

    public XMLDemo4() {        
        try {
            // Created before any parse, because characters appends to it without a null check.
            buffer = new StringBuffer(2054);

            URL url = null;

            ClassLoader classloader = getClass().getClassLoader();

            //Let's get some information from the init file regarding our statement.
            url = classloader.getResource("movies.properties");

            // getResource returns null when the file is absent from the classpath; the
            // NullPointerException that follows is not caught here and leaves the constructor.
            InputStream moviesPropertiesStream = url.openStream();
            Properties p = new Properties();
            p.load(moviesPropertiesStream);

            query[0] = p.getProperty("movies.query1");
            query[1] = p.getProperty("movies.query2");
            query[2] = p.getProperty("movies.query3");

            output[0] = p.getProperty("movies.output1");
            output[1] = p.getProperty("movies.output2");
            output[2] = p.getProperty("movies.output3");

            dataSource = p.getProperty("movies.data.source");
            xslTemplate = p.getProperty("movies.xsl.template");
            logger.info("DataSource: " + dataSource);
            logger.info("xslTemplate: " + xslTemplate);            
        }
        catch (IOException e) {
            logger.error("IOException thrown in constructor: " + e.getMessage());
        }
    }
}
