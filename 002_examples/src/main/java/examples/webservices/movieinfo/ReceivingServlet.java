/*
 * Receives SOAP requests, prints each message and its content to standard output, and answers with
 * a fixed reply. init creates the MessageFactory that onMessage uses to build every reply.
 * onMessage dumps the raw message and passes its SOAP content to parseContent. It then returns a
 * new message whose body holds a Response element with fixed text. Any exception while handling or
 * replying is printed and null is returned instead of a reply.
 */
package examples.webservices.movieinfo;

import java.io.StringWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.xml.messaging.JAXMServlet;
import javax.xml.messaging.ReqRespListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

public class ReceivingServlet extends JAXMServlet	implements ReqRespListener
{
	/**
	 * Set once in init; if creating it failed, onMessage's createMessage call throws and null is
	 * returned.
	 */
	MessageFactory fac; 
	ServletContext context ;

	public void init(ServletConfig config)
		throws ServletException
	{		
		super.init(config);
		context = config.getServletContext();
		context.log( "** receiver - init called ... " ) ;
		try
		{
			fac = MessageFactory.newInstance();
		}
		catch( Exception e )
		{
			System.out.println( "Exception in init: " + e ) ;
		}
	}

    public SOAPMessage onMessage(SOAPMessage message)
    {
		System.out.println( "On message called in receiving servlet" ) ;
		try 
		{
			System.out.println( "Here's the message: " ) ;
			// Serializes the whole request, envelope and attachments, to standard output.
			message.writeTo( System.out ) ;

			SOAPMessage newMessage = fac.createMessage() ;
			context.log( "received message ... " ) ;
    		
    		// parseContent logs its own failures, so a bad content source does not stop the reply
    		// from being built.
    		parseContent( message.getSOAPPart().getContent() ) ;
    		
			context.log( "Sending response ... " ) ;
			SOAPPart soapPart = newMessage.getSOAPPart();
		
			// Get the envelope
			SOAPEnvelope envelope = soapPart.getEnvelope();
		
			// Get the body
			SOAPBody body = envelope.getBody();

			// Add a child element with the specified name
			Name name = envelope.createName("Response");
			// The element uses an unqualified name, so Response carries no namespace prefix.
			SOAPElement gltp = body.addChildElement(name);

			// Add a text node to the child node
			gltp.addTextNode( "This is a response" ) ;

			// Return the message

			return newMessage ;
		}
		catch( Exception e )
		{
			System.out.println(  "Error in processing or replying to a message" + e  ) ;
		}
		return null ;
    }

    public void parseContent( Source source )
    {
    	try
    	{
			// A new transformer per call, so concurrent requests share no transformer state.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			StringWriter strWriter = new StringWriter();
			transformer.transform(source, new StreamResult( strWriter )) ;

			System.out.println( "content received: " ) ;
			System.out.println( "******************" ) ;
			System.out.println( strWriter.toString() ) ;
			System.out.println( "******************" ) ;
    	}    	
    	catch( Exception e )
    	{
    		context.log( "Exception in parseContent: " + e ) ;
    	}
    }
}
