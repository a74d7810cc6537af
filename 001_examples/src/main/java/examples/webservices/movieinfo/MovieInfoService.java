/*
 * Answers SOAP requests that carry a movie-id element with the matching row of the movies table,
 * turned into XML and wrapped in a new SOAP envelope. init creates a SOAP connection, an identity
 * transformer and a message factory. It then looks up a DataSource in a directory context and
 * opens one JDBC connection and statement that every request shares. onMessage copies the request
 * into a DOM and reads the first movie-id as an int. It gets the row XML from getInfo, wraps it
 * with makeSOAPMessageXML and sets that as the reply's SOAP part. Errors in init and onMessage are
 * logged, not thrown.
 */
package examples.webservices.movieinfo;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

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

import jdbcutil.JDBCXML;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lib.service.DirectoryService;
import lib.service.LoggingService;

public class MovieInfoService extends JAXMServlet implements ReqRespListener
{
	private static Category logger = LoggingService.getLogger("MovieInfoService") ;

	private ServletConfig		config ;
	private ServletContext		context ;
	/**
	 * Identity transformer built once in init and reused by every request; onMessage locks on it
	 * while transforming.
	 */
	Transformer transformer ;
	String to = null ;
	String data = null ;

	private ServletContext		mServletContext ;
	private SOAPConnection		mSOAPCon ;
	/**
	 * One connection per servlet instance, opened in init and held for the servlet's life.
	 */
	private Connection			mConnection ;
	/**
	 * Single statement reused by getInfo for every query, which is why getInfo locks on it.
	 */
	private Statement			mStatement ;
	private MessageFactory		mMessageFactory ;

	public void init(ServletConfig config) throws ServletException
	{		
		super.init(config);
		context = config.getServletContext();
		
		// Initialize SOAP connection & eventually JDBC objects

		try 
		{
			// If this block fails, the transformer and message factory stay null and the failure
			// is only logged.
			mSOAPCon = SOAPConnectionFactory.newInstance().createConnection();

			// Setup a transformer for later reuse
			TransformerFactory transFactory = TransformerFactory.newInstance();
			transformer = transFactory.newTransformer();
			mMessageFactory = MessageFactory.newInstance();
		}
		catch( Exception e )
		{
			logger.error( "Exception in init: " + e ) ;
		}			
		// Grab the JDBC Connection

		try
		{
			// The field is null on the first init, so the directory lookup and connection happen
			// then.
			if( mConnection == null )
			{
				DirectoryService ldapservice = new DirectoryService() ;
				DirContext ctx = (DirContext)ldapservice.getContext
					( "o=jdbc, o=general-application-objects, dc=movies, dc=com" ) ;
				DataSource ds = (DataSource)ctx.lookup( "movies-mysql" ) ;
				logger.debug( "movies-mysql DataSource has been loaded." ) ;				
								
				Connection	ucon = ds.getConnection() ;
				mConnection = ucon ;
				// Created once here so getInfo does not make a statement per request.
				mStatement = ucon.createStatement() ;

				logger.debug( "JDBC Connection made." ) ;
				System.out.println( "JDBC Connection made." ) ;
			}
		}
		catch( SQLException sqle )
		{
			logger.error( "Exception in init: " + sqle ) ;
		}
		catch( NamingException ne )
		{
			logger.error( "NamingException in init: " + ne ) ;
		}		
	}

    public SOAPMessage onMessage(SOAPMessage message)
    {		
    	SOAPMessage reply = null;
    		
		try
		{
			SOAPPart soapPart = message.getSOAPPart();
			Source src = soapPart.getContent();
			DOMResult result = new DOMResult();
			// An identity transform copies the request's SOAP part into a DOM so elements can be
			// searched by tag name. Requests share the one transformer, so they use it one at a time.
			synchronized( transformer )
			{
				transformer.transform( src, result );
			}

			Node doc = result.getNode();	
			// Only the first movie-id element is read, and only its first child's text; for
			// <movie-id>601</movie-id> the id is 601.
			NodeList nList = ((Document)doc).getElementsByTagName("movie-id");

			// get node contents
			Node node = nList.item(0).getFirstChild();
			String nv = node.getNodeValue();

			// Non-numeric text throws NumberFormatException, which the generic catch below logs,
			// leaving reply null.
			int id = Integer.parseInt( nv );
			
			reply = mMessageFactory.createMessage();
			SOAPPart sp = reply.getSOAPPart();
			SOAPEnvelope envelope = sp.getEnvelope();
			envelope.getHeader();
			envelope.getBody();

			// When no row matches, JDBCXML returns an empty string, so the reply body ends up
			// empty.
			String reply_msg = getInfo( id );

			logger.debug( "movie-info returned: " + reply_msg );
			System.out.println( "movie-info returned: " + reply_msg );

			String xml = makeSOAPMessageXML( reply_msg );
			// Add the XML content of the message to the new message
			StringReader xmlReader = new StringReader( xml );
			StreamSource xmlSrc = new StreamSource( xmlReader );
			// Replaces the reply's default envelope with the one parsed from the built string.
			sp.setContent( xmlSrc );
		}
		catch( SOAPException se )
		{
						 
			logger.error( "Exception in onMessage: " + se ) ;
		}
		catch( Exception e )
		{
			logger.error( "Exception in onMessage: " + e ) ;
		}
		finally
		{
			// Returning from finally means every exception above ends here; reply is null if the
			// failure came before the message was created.
			return reply;
		}
    }
	
	private String getInfo( int movie_id )
	{
		ResultSet rs = null ;
	
		// Requests share the one statement, so each runs its query and reads the rows before the
		// next one does.
		synchronized( mStatement )
		{
			try
			{
				// With id 601 the query is "select * from movies where movie_id = 601".
				String sql = "select * from movies where movie_id = " + movie_id ;
				rs = mStatement.executeQuery( sql ) ;
			}
			catch( SQLException sqle )
			{
				logger.error( "SQLException in getInfo: " + sqle ) ;
			}
			finally
			{
				// The rows are read into a string inside the lock, because re-executing the shared
				// statement for another request would close this result set first.
				return JDBCXML.toXMLString( rs ) ;
			}		 			
		}
	}

    /**
     * data is inserted verbatim, so it must already be well-formed XML; an empty string gives an
     * empty Body.
     */
    private String makeSOAPMessageXML( String data )
    {    		
    	// Build a string holding a SOAP envelope whose body is the
    	// given contents.
    	String soapString =
    		"<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
    		+ "<soap-env:Header/>"
    		+ "<soap-env:Body>" +
			data +
		    "</soap-env:Body>\n" +
		    "</soap-env:Envelope>\n";

		    	
    	return soapString;
    }    	
}
