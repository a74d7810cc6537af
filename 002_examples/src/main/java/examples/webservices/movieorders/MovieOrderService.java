package examples.webservices.movieorders;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.xml.messaging.JAXMServlet;
import javax.xml.messaging.OnewayListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

import movies.control.OrderProcessing;

/**
 * One-way JAXM endpoint: onMessage returns nothing, so the sender gets no reply. Each message
 * becomes one call to the order processor.
 */
public class MovieOrderService 
				extends JAXMServlet implements OnewayListener {

  private ServletConfig config;
  private ServletContext context;
  private String query;
  Transformer transformer;
	
  private ServletContext	servletContext;
  private SOAPConnection	soapcon;
  private OrderProcessing processor;
  private MessageFactory messageFactory;

  public void init(ServletConfig servletConfig) throws ServletException {
    super.init(servletConfig);
    context = servletConfig.getServletContext ();

    try {
      // Create Transformer 
      TransformerFactory tf = TransformerFactory.newInstance();
      // The transformer is created before processor, so if this throws, processor stays null as
      // well.
      transformer = tf.newTransformer ();
			
	    processor = new OrderProcessing();

    } catch (TransformerException ex) {
	    context.log("MovieOrderService: Exception in init: " + ex);
    } finally {
      // Runs even when init failed.
      context.log("MovieOrderService: MovieOrderService has been initialized.");
    }
  }

  /// The onMessage() method processes the JAXM messages sent to this service
  //  by handing each movie order to the order processor.
  //
  public void onMessage(SOAPMessage msg) 
  {
    try {
        context.log ("MovieOrderService: processing order. ");

        // Get XML Source from the JAXM message.
        //
        Source source = msg.getSOAPPart().getContent();

        // Transform the JAXM XML source  to the string type in order to pass the
        // order to the order processor.
        //
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamResult streamResult = new StreamResult (out);
        // A transformer without a stylesheet copies its input unchanged, so xmlDoc holds the whole
        // SOAP part as text, envelope included.
        // transformer is shared by all requests and is not thread-safe: one at a time
        synchronized (transformer) { transformer.transform (source, streamResult); }
        // Bytes are decoded with the platform default charset.
        String xmlDoc = out.toString(); 
				
        //pass the order as an XML document to the order processor
        //
        // processor (its order and statements) is shared by all requests: one order at a time
        synchronized (processor) { processor.processOrder(xmlDoc); }
				
        context.log ("MovieOrderService: order has been processed. ");
    } catch (TransformerException ex) {
        context.log ("MovieOrderService: TransformerException exception in onMessage: "+ex);
    } catch (SOAPException ex) {
        context.log ("MovieOrderService: SOAPException exception in onMessage: "+ex);
    } finally {
        context.log("MovieOrderService: onMessage completed successfully.");
    }
  }
}
