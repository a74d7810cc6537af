/*
 * Answers SOAP requests for movie details: onMessage pulls a movie id out of the request, getInfo
 * runs a prepared query for that id and turns the result set into XML, and that XML becomes the
 * reply's SOAP part. init must run first, since it creates the shared transformer, message
 * factory, database connection and prepared statement that every request uses. Failures in init
 * are only logged, and any failure while handling a request is logged and answered with a null
 * reply.
 */
package examples.webservices.movieinfo;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.sql.DataSource;
import javax.xml.messaging.JAXMServlet;
import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.xmlutil.SOAPXML;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MovieInfoService  extends JAXMServlet 
   implements ReqRespListener{
  
  private ServletConfig config;
  private ServletContext context;
  private String query; 
  Transformer transformer;
  String to = null;
  String data = null;
  private ServletContext servletContext;
  private SOAPConnection soapcon;
  private Connection con;
  private PreparedStatement pstmt;
  private MessageFactory messageFactory;
  
  
  public void init(ServletConfig servletConfig) throws ServletException {
    super.init(servletConfig);
    
    context = servletConfig.getServletContext();
    try {
      SOAPConnectionFactory cf = SOAPConnectionFactory.newInstance();
      soapcon = cf.createConnection();
      TransformerFactory tf = TransformerFactory.newInstance();
      // A transformer made without a stylesheet copies its input; onMessage uses it only to turn
      // the request's SOAP content into a DOM tree.
      transformer = tf.newTransformer();
      messageFactory = MessageFactory.newInstance();
      
    }
    catch(Exception e) { 
      context.log("Exception in init: "+e); 
    }
    
    try {
      
      //Open JDBC Connection. 
      if (con == null) {
        DirectoryService directory = new DirectoryService();
        DirContext init = (DirContext)directory.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
        DataSource ds  = (DataSource)init.lookup("cn=movies-mysql");
        con = ds.getConnection();
        // The movies-query init parameter must take the movie id as an int in its first
        // placeholder, since getInfo binds it with setInt(1, ...).
        query = context.getInitParameter("movies-query");
        pstmt = con.prepareStatement(query);
      }
    }
    catch(SQLException e) {
      context.log("Exception in init: "+e);
    }
    catch(NamingException e) {
      context.log("NamingException in init: "+e);
    }
  }
  
  public SOAPMessage onMessage(SOAPMessage msg) {
    
    int movieID=0;
    
    SOAPMessage reply = null;
    try{
      //Get the requested movie id
      
      Source source = msg.getSOAPPart().getContent();
      DOMResult result = new DOMResult();
      // transformer is shared by all requests and is not thread-safe: one at a time
      synchronized (transformer) { transformer.transform(source, result); }
      Document doc = (Document)result.getNode();
      
      NodeList list = doc.getElementsByTagName("movie-id");
      
      // Reads the text of the first movie-id element: for <movie-id>601</movie-id> this gives 601.
      // With no such element, or non-numeric text, this throws and the catch below returns a null
      // reply.
      movieID  = Integer.parseInt(list.item(0).getFirstChild().getNodeValue());
      
      //Create a soap message to send back to client
      // with the movie info
      reply = messageFactory.createMessage();
      SOAPPart soappart = reply.getSOAPPart();
      
      SOAPEnvelope envelope  = soappart.getEnvelope();
      envelope.getHeader();
      
      envelope.getBody();
      
      String s = getInfo(movieID);
      s = SOAPXML.makeSOAPMessageXML(s);

      //Stream it
      soappart.setContent(new StreamSource(new StringReader(s)));       
      
    }
    catch(SOAPException e) { 
      context.log("Exception in onMessage: "+e); 
      reply = null;
    }
    catch(Exception e) { 
      context.log("Exception in onMessage: "+e);
      reply = null; 
    }
    return reply;
  }
  
  /**
   * pstmt is shared by all requests to this servlet instance, which use it one at a time. If the
   * query fails, rs stays null and is still passed to toXMLString.
   */
  private String getInfo(int movieID) {
    
    ResultSet rs=null;
    
    synchronized (pstmt) {
    try {
      try {
        pstmt.setInt(1,movieID);
        rs = pstmt.executeQuery();
      }
      catch(SQLException e) {
        context.log("SQLException in getInfo: "+e);
      }
    }
    finally {
    }
    
    // The ResultSet is read into XML while the lock is still held, because executing pstmt again
    // for another request would close it.
    return JDBCXML.toXMLString(rs);
    }
  }
  
}
