/*
 * Acts as a browser-facing client of a movie info SOAP service: doGet wraps a movie id from the
 * query string in a SOAP request, sends it to a fixed endpoint, runs the reply through an XSL
 * stylesheet and writes the result. init compiles that stylesheet once into Templates and opens
 * the SOAP connection, and both are shared by all requests. Errors in init and doGet are logged,
 * not thrown.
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

 public class RequestMovieInfo extends HttpServlet {
  
  String to = null;
  String data = null;
  ServletContext context;
  Templates templateTransformer;
  Transformer basicTransformer;
  private SOAPConnection con;
  
  public void init(ServletConfig servletConfig) throws ServletException {
    super.init(servletConfig);
    
    context = servletConfig.getServletContext();
    try {
      SOAPConnectionFactory scf = SOAPConnectionFactory.newInstance();
      con = scf.createConnection();
      
      TransformerFactory tf = TransformerFactory.newInstance();
      // The stylesheet location is read as a URL from the XSL-template init parameter, with a
      // fixed file URL used when it is absent.
      String xsl = context.getInitParameter("XSL-template");
      if(xsl == null) {
        context.log("XSL-template parameter is missing in web.xml");
        xsl = "file:/lin/home/demo/data/rs.xsl";
      }
      
      InputStream xslTemplate = (new URL(xsl)).openStream();
      // Templates may be shared across threads and hands each request its own Transformer.
      Templates template = tf.newTemplates(new StreamSource(xslTemplate));
      templateTransformer = template; 
      basicTransformer = tf.newTransformer(); 
      
      context.log("RequestMovieInfo: servlet has been initialized.");
    }
    catch(SOAPException e) { 
      context.log("Unable to open a SOAPConnection"+e);
    }
    catch(Exception e) {
      context.log("Unable to open a SOAPConnection"+e);
    }
  }
  
  public void doGet(HttpServletRequest req, HttpServletResponse resp) 
   throws ServletException {
    
    String retval = "<html> <H4>";
    
    try {
      PrintWriter out = resp.getWriter();
      
      MessageFactory mf = MessageFactory.newInstance();
      SOAPMessage msg = mf.createMessage();
      SOAPPart sp = msg.getSOAPPart();
      SOAPEnvelope env = sp.getEnvelope();
      env.getHeader();
      //Here we can add a name spaces to the header 
      //and to the Bodyelement
      SOAPBody bdy = env.getBody();
      // Builds a body like <info:movie-info><movie-id>601</movie-id></info:movie-info>. The
      // movie-id child has no namespace prefix, so its tag name is the plain movie-id that
      // MovieInfoService looks up.
      SOAPBodyElement gltp = bdy.addBodyElement(env.createName("movie-info","info","http://wombat.stuff.com"));
      
      String movie_id = req.getParameter("movie-id");
      // With no movie-id parameter the request asks for 601.
      if(movie_id == null) 
        movie_id = "601";
      gltp.addChildElement(env.createName("movie-id")).addTextNode(movie_id);
      
      URLEndpoint urlEndpoint = new URLEndpoint("http://localhost:8080/J2EE_Beyond/movieinfoservice");
      // call blocks until the endpoint answers and returns the reply message.
      SOAPMessage reply = con.call(msg, urlEndpoint);
      
      
    //Transform the reply and stream it
    
    Source source = reply.getSOAPPart().getContent();
    SOAPEnvelope env1 = reply.getSOAPPart().getEnvelope();
    SOAPBody bdy1 = env1.getBody();
    
    StringWriter stringOutput = new StringWriter();
    StreamResult result = new StreamResult(stringOutput);
    // The whole SOAP part, envelope included, is transformed, so the template has to match from
    // the envelope root.
    // each request takes its own transformer: a Transformer is not thread-safe
    templateTransformer.newTransformer().transform(source, result);
    // Output is written only after the transform succeeds, so a failed request is logged below and
    // leaves the response body empty.
    out.println(stringOutput.toString());
    
    
  }
  catch(SOAPException e) { 
    context.log("Exception in doGet:"+e); 
  }
  catch(Exception e) {
    context.log("Exception in doGet:"+e);
  }
  
}

}
