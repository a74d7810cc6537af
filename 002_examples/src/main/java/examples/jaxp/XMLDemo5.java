/*
 * Applies an XSL stylesheet to an XML file named on the command line and writes the result to
 * test.out in the working directory. The stylesheet is loaded from a fixed file URL and compiled
 * in the constructor. Setup failures are logged by the constructor; transform and I/O failures are
 * logged by main.
 */
package examples.jaxp;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;

public class XMLDemo5{

    /**
     * Built once from the compiled Templates in the constructor; main uses it for the single
     * transform.
     */
    private Transformer transformer;
    private StringBuffer buffer;
    private PrintWriter out;
    private String xslTemplate, dataSource;
    static Category logger = Category.getInstance(XMLDemo5.class);

    public static void main(String[] args) {        
        try {
            XMLDemo5 xmldemo = new XMLDemo5();

            // Exactly one argument, the input XML path, is required; any other count ends the
            // program through System.exit(-1) before anything is read.
            FileReader in = null;

            //The user has to specify an xml file to be transformed.
            if(args.length == 1)
                in = new FileReader(args[0]);
            else System.exit(-1);

            //Create the Source object
            Source source = new StreamSource(in);

            //Create a resulting xml file
            Result result = new StreamResult( new FileOutputStream("test.out"));

            //Transform the xml file with the XSL template.
            xmldemo.transformer.transform(source,result);            
        }
        catch (IOException e) {
            logger.error("IOException : " + e);
        }
        catch (TransformerConfigurationException pe) {
            logger.error("TransformerConfigurationException : " + pe);
        }
        catch (TransformerException te) {
            logger.error("TransformerException : " + te);
        }
    }

    public XMLDemo5() {
        try {
            buffer = new StringBuffer(2054);

            URL url = null;

            //Location of the XSL template.
            url = new URL("file:/lin/home/demo/data/rs.xsl");

            // Create a transform factory instance.
            InputStream xslTemplateStream = url.openStream();
            // The Templates object holds the compiled stylesheet, and newTransformer derives the
            // instance main uses.
            TransformerFactory tf = TransformerFactory.newInstance();
            StreamSource templateSource = new StreamSource(xslTemplateStream);
            Templates template = tf.newTemplates(templateSource);
            transformer = template.newTransformer();
        }
        catch (IOException e) {
            // On either failure, transformer is left null.
            logger.error("IOException thrown in constructor: " + e.getMessage());
            e.printStackTrace();
        }
        catch (TransformerConfigurationException te) {
            logger.error("TransformerConfigurationException thrown in constructor: " + te.getMessage());
        }
    }
}
