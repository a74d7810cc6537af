/*
 * Receives one-way SOAP order messages through the JAXM servlet and passes the body of each one to
 * an OrderProcessing instance created once in init. init must run before onMessage, because
 * onMessage depends on the context and processor that init sets up. Each outcome is written to the
 * servlet context log.
 */
package webservices.movieorders;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.xml.messaging.JAXMServlet;
import javax.xml.messaging.OnewayListener;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.Transformer;

import movies.*;
import db.*;

/**
 * Implements the movie order processing web service.  Orders are received as
 * one-way SOAP messages.
 */
public class MovieOrderService extends JAXMServlet implements OnewayListener {
	ServletConfig config;
	ServletContext context;
	ServletContext servletContext;
	private SOAPConnection soapcon;
	OrderProcessing processor;
	MessageFactory messageFactory;
	Transformer transformer;
	private String query;

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
		// The context is kept so that onMessage can log each order it handles.
		context = servletConfig.getServletContext();

		try {
			processor = new OrderProcessing();
			context.log("order viewing service started");
		} catch(Exception ex) {
			context.log("Error starting ordering service: ", ex);
		}
	}
	
	public void setConnectionPool(){
	}
	
	/**
	 * JAXMServlet calls this once for each incoming message, and as a one-way listener it sends no
	 * reply.
	 */
	public void onMessage(SOAPMessage msg) {
		try{
			context.log("Order received");

			// pass the SOAPBody of the message on for processing
			processor.processOrder(msg.getSOAPPart().getEnvelope().getBody());

			context.log("Order processed");
		} catch (SOAPException ex) {
			// A SOAPException raised here is logged and not rethrown.
			context.log("Error in Order Service "+ex.getMessage());
		}

	}
}
