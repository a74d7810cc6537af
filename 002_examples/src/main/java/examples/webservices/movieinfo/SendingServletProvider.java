/*
 * Fetches movie details over SOAP and renders the reply through XSLT as the HTTP response. init
 * opens one SOAPConnection and compiles the stylesheet named by a context parameter into
 * templateTransformer. Each doGet builds a request carrying a movie-id, calls a fixed endpoint
 * synchronously on that shared connection, and transforms the reply's SOAP part with a fresh
 * Transformer. init only logs its failures, so doGet relies on both fields having been set.
 */
package examples.webservices.movieinfo;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.messaging.URLEndpoint;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import lib.service.LoggingService;

import org.apache.log4j.Category;

public class SendingServletProvider extends HttpServlet {

  String to=null;
  String data=null;
  ServletContext context;
  Category logger = LoggingService.getLogger ("SendingServlet");
  Templates templateTransformer;
  Transformer basicTransformer;

  /**
   * Opened once in init and shared by every request; it is left null if the connection factory
   * fails.
   */
  private SOAPConnection con; 

  public void init(ServletConfig servletConfig) throws ServletException {
    super.init(servletConfig);
    context = servletConfig.getServletContext ();
    

    try {
      // Create a SOAP Connection
      SOAPConnectionFactory scf = SOAPConnectionFactory.newInstance();
      con = scf.createConnection();

      // Create Transformer with XSLT "stylesheet".
      //
      TransformerFactory tf = TransformerFactory.newInstance();
      // This is a context-wide parameter, not this servlet's own init parameter.
      String xsl=context.getInitParameter("XSL-template");
      if (xsl==null) {
        logger.error("XSL-template parameter is missing in web.xml");
        xsl="file:/lin/home/demo/data/rs.xsl";
      }
      // The value must be a URL string; a malformed one or an unreadable stylesheet lands in the
      // generic catch and leaves templateTransformer null.
      InputStream xslTemplate = new URL (xsl).openStream();
      // The stylesheet is compiled once here, and every request takes its own transformer from
      // templateTransformer (a Transformer is not thread-safe).
      Templates template = tf.newTemplates(new StreamSource (xslTemplate)); 
      templateTransformer = template;

      // Create Transformer without "stylesheet".  
      // 
      basicTransformer = tf.newTransformer ();

      logger.debug("SendingServlet has been initialized.");
    } catch (SOAPException ex) {
      context.log("Unable to open a SOAPConnection" + ex);
    } catch (Exception ex) {
      context.log("Unable to open a SOAPConnection" + ex);
    }
  }

  public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
    String retval="<html> <H4>";
    try { 
      PrintWriter out = resp.getWriter ();

      MessageFactory mf = MessageFactory.newInstance ();
      SOAPMessage msg = mf.createMessage();
      SOAPPart sp = msg.getSOAPPart();
      SOAPEnvelope envelope = sp.getEnvelope();
      envelope.getHeader();
      SOAPBody bdy = envelope.getBody();
      // Example: with no movie-id parameter the body holds a movie-info element under prefix info,
      // with an unqualified movie-id child whose text is 601.
      SOAPBodyElement gltp = bdy.addBodyElement(envelope.createName("movie-info","info","http://wombat.stuff.com"));
      String movie_id = req.getParameter("movie-id");
      // Only an absent parameter gets the default; an empty value is sent as is.
      if ( movie_id == null ) movie_id = "601";      
      gltp.addChildElement(envelope.createName("movie-id")).addTextNode(movie_id);
      
      String to = "http://localhost:8080/J2EE_Beyond/movieinfoservice";      
      URLEndpoint urlEndpoint = new URLEndpoint(to);
      logger.debug("Sending message to URL: "+ urlEndpoint.getURL ());
      // Blocks until the endpoint replies, and that reply is what gets rendered.
      SOAPMessage reply = con.call(msg, urlEndpoint);
      logger.debug("Message reply has been recieved.");
      // The whole SOAP part, envelope included, is the transform input, so the stylesheet has to
      // match from the envelope down.
      Source source = reply.getSOAPPart().getContent();
      SOAPEnvelope env = reply.getSOAPPart().getEnvelope();
      SOAPBody  body = env.getBody();
      logger.debug("Transforming reply.");
      StringWriter stringOutput = new StringWriter ();
      StreamResult result = new StreamResult (stringOutput);
      // Output is buffered in the StringWriter, so a transform that fails midway writes nothing to
      // the response.
      templateTransformer.newTransformer().transform (source, result);
      logger.debug("Displaying transformed reply.");
      out.println (stringOutput.toString());
    } catch (SOAPException ex) {
      logger.error ("Exception in doGet:"+ex);
    } catch (Exception ex) {
      // Every failure, including a null field left by init, is only logged; the client then gets
      // an empty response rather than an error status.
      logger.error ("Exception in doGet:"+ex);
    }
  }
}
