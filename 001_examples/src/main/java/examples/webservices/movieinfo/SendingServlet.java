package examples.webservices.movieinfo;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.messaging.URLEndpoint;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;

import lib.service.LoggingService;

/**
 * The SendingServlet class is a servlet that sends a movie-info request
 * to the movie info service and displays the transformed reply.
**/
public class SendingServlet extends HttpServlet
{
	String to = null ;
	String data = null ;
	ServletContext context ;
	Category logger = LoggingService.getLogger( "SendingServlet" ) ;
	
	// The compiled stylesheet; each request makes its own transformer from it.
	Templates templateTransformer;
	Transformer basicTransformer;
	
	private SOAPConnection con;

	public void init( ServletConfig config )
		throws ServletException
	{		
		super.init( config ) ;
		context = config.getServletContext();

		try
		{
			// Create a SOAP connection and transformers
			SOAPConnectionFactory soapConFactory = SOAPConnectionFactory.newInstance();
			con = soapConFactory.createConnection();

			TransformerFactory transFactory = TransformerFactory.newInstance();
			// The stylesheet is read once at init from a fixed file URL. If it cannot be read,
			// templateTransformer stays null and every doGet fails at the transform, with the
			// error only logged.
			URL url = new URL( "file:/lin/home/user/data/rs.xsl" ) ;
			InputStream xsl = url.openStream();
			Templates templates = transFactory.newTemplates ( new StreamSource( xsl ) ) ;
			templateTransformer = templates;
			basicTransformer = transFactory.newTransformer();

			logger.debug( "SendingServlet has been initialized." ) ;
		}
		catch( SOAPException se )
		{
			context.log( "Unable to open a SOAPConnection" + se ) ;
		}
		catch( Exception e )
		{
			context.log( "Unable to open a SOAPConnection" + e ) ;
		}
	}

	public void doGet
		( HttpServletRequest request, HttpServletResponse response )
		throws ServletException
	{		
		String before = "<html> <H4>" ;

		try
		{
			PrintWriter out = response.getWriter();

			//Create and populate the SOAP message's SOAP part
			MessageFactory messageFactory = MessageFactory.newInstance();
			SOAPMessage soapMessage = messageFactory.createMessage();
			SOAPPart soapPart = soapMessage.getSOAPPart();
			SOAPEnvelope env = soapPart.getEnvelope();
			SOAPHeader header = env.getHeader();
			SOAPBody body = env.getBody();
			
			//Add the body entry and a child element to the body
			Name bodyName = env.createName( "movie-info", "info", "http://wombat.stuff.example" );
			SOAPBodyElement bodyElement = body.addBodyElement( bodyName );

			// A request without a movie-id parameter sends the fixed default id. The value is sent
			// as given, and the service needs it to parse as an int.
			String movie_id = request.getParameter( "movie-id" );
			if( movie_id == null )
			{
				movie_id = "601";
			}
			
			// Entry node
			Name name = env.createName( "movie-id" );
			SOAPElement giltElem = bodyElement.addChildElement( name );
			
			// Add a text node to the child node
			giltElem.addTextNode( movie_id );
								
			//Create an endpoint for the service.
			   
			URLEndpoint 	endpoint = new URLEndpoint
								("http://localhost:8080/J2EE_Beyond/movieinfoservice");
			
			//Send the message and get the reply.
			logger.debug( "Sending message to URL: " + endpoint.getURL() );
			// This blocks until the service replies.
			SOAPMessage reply = con.call( soapMessage, endpoint );

			logger.debug( "Message reply has been recieved." ) ;			
			System.out.println( "Message reply has been recieved." ) ;

			//Retrieve the content of the reply.
			Source source = reply.getSOAPPart().getContent();
			SOAPEnvelope replyEnv = reply.getSOAPPart().getEnvelope();
			SOAPBody replyBody = replyEnv.getBody();
			
			//Use a transformer to get a String containing the content.
			logger.debug( "Transforming reply." ) ;			
			System.out.println( "Transforming reply." ) ;

			StringWriter strWriter = new StringWriter();
			StreamResult result = new StreamResult( strWriter );

			// The stylesheet is applied to the reply's whole SOAP part, and its output is written
			// to the page unchanged.
			templateTransformer.newTransformer().transform( source, result ) ;

			logger.debug( "Displaying transformed reply." ) ;			
			System.out.println( "Displaying transformed reply." ) ;

			out.println( strWriter.toString() ) ;
		}
		catch( SOAPException e )
		{
			logger.error( "Exception in doGet:" + e ) ;
		}
		catch( Exception e )
		{
			// Errors are only logged, so the browser receives an empty page.
			logger.error( "Exception in doGet:" + e ) ;
		}
	}
}
