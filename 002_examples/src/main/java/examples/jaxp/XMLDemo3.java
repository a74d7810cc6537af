/*
 * Runs three SQL queries read from a classpath properties file and turns each result set into XML
 * with JDBCXML. Each result is transformed by one XSL stylesheet and written to the output file
 * paired with that query. The constructor must load the properties and compile the stylesheet
 * first: getConnected looks up the data source name it stores, and main reuses the single
 * transformer it builds. Each query index n selects both query[n] and output[n].
 */
package examples.jaxp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;
import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;
import org.w3c.dom.Document;

public class XMLDemo3 {

    private Statement stmt;
    private Connection con;
    /**
     * Compiled once from the Templates in the constructor and reused for each query, so main's
     * loop transforms results one after another on the same instance.
     */
    private Transformer transformer;
    /**
     * Five slots are allocated, but the constructor fills only indexes 0 to 2, matching the three
     * passes in main.
     */
    private String[] query = new String[5];
    private String[] output = new String[5];
    private String xslTemplate, dataSource;
    private static Category logger = LoggingService.getLogger("examples.jaxp.XMLDemo3");

    public static void main(String[] args) {
        Document doc = null;
        try {
            XMLDemo3 xmldemo = new XMLDemo3();

    		//Connect to the Data Base.
            xmldemo.getConnected();

            // Pass 0 runs movies.query1 and writes movies.output1; passes 1 and 2 follow the same
            // pairing.
            for (int n=0;n<3;n++) {
                logger.info("Processing query: " + n + " - output: " + xmldemo.output[n]);

                //Query the Data Base.
                ResultSet rs = xmldemo.processQuery(n);

    		    //Get a string out of the result set.
                String s = JDBCXML.toXMLString(rs);

                StringReader in = new StringReader(s);

                StreamSource source = new StreamSource(in);

                // A new file stream is opened for each output path; an IOException here ends the
                // whole loop, so later queries are skipped.
                Result result = new StreamResult(new FileOutputStream(xmldemo.output[n]));

                //Transform the query XML with the XSL template.
                xmldemo.transformer.transform(source,result);
            }
        }
        catch (IOException e) {
            logger.error("IOException e: " + e);
        }
        catch (TransformerException te) {
            logger.error("TransformerException e: " + te);
        }
   	}

 	/**
 	 * Uses the dataSource name loaded by the constructor; a failure is logged and leaves stmt
 	 * null.
 	 */
 	public void getConnected() {
      	try {
            DirectoryService directory = new DirectoryService();
            DirContext init = (DirContext) directory.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
            DataSource ds = (DataSource) init.lookup(dataSource);
            con = ds.getConnection();
       		stmt = con.createStatement();
 		}
        catch (SQLException se) {
            logger.error("SQLException e: " + se);
        }
        catch (NamingException ne) {
            logger.error("NamingException e: " + ne);
        }
   	}

 	/**
 	 * Both branches break, so the query runs once; the return in finally gives null when it failed
 	 * and suppresses any other exception.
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

    public XMLDemo3() {
        URL url = null;
        try {
            ClassLoader classloader = getClass().getClassLoader();
            //Let's get some information from the init file regarding our statement.
            url = classloader.getResource("movies.properties");

            // getResource gives null when the file is not on the classpath; the resulting
            // NullPointerException lands in the Throwable handler below.
            InputStream moviesPropertiesStream = url.openStream();
            Properties p = new Properties();
            p.load(moviesPropertiesStream);
            logger.info("Properties have been loaded.");

            query[0] = p.getProperty("movies.query1");
            query[1] = p.getProperty("movies.query2");
            query[2] = p.getProperty("movies.query3");
            output[0] = p.getProperty("movies.output1");
            output[1] = p.getProperty("movies.output2");
            output[2] = p.getProperty("movies.output3");
            dataSource = p.getProperty("movies.data.source");
            xslTemplate = p.getProperty("movies.xsl.template");
            logger.info("dataSource: " + dataSource);
            logger.info("xslTemplate: " + xslTemplate);
            // The stylesheet name comes from the properties and is also resolved against the
            // classpath.
            url = classloader.getResource(xslTemplate);

            // Create a transform factory instance.
            InputStream xslTemplateStream = url.openStream();
            TransformerFactory tf = TransformerFactory.newInstance();
            StreamSource templateSource = new StreamSource(xslTemplateStream);
            // Templates holds the compiled stylesheet, and newTransformer derives the instance
            // used for every transform.
            Templates template = tf.newTemplates(templateSource);
            transformer = template.newTransformer();
        }
        catch (IOException e) {
            logger.error("IOException thrown in constructor: " + e.getMessage());
        }
        catch (TransformerConfigurationException te) {
            logger.error("TransformerConfigurationException thrown in constructor: " + te.getMessage());
        }
        catch (Throwable t) {
            // Catching Throwable lets construction finish, but any field not yet assigned, such as
            // transformer, stays null.
            logger.error("Throwable thrown in constructor: " + t.getMessage());
            t.printStackTrace();
        }
    }
}
