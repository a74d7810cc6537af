/*
 * Handles a GET request by building an order message and sending it through a JAXM messaging
 * provider to the ordering service URL. init opens one provider connection, and doGet reuses it
 * for every request. doGet reads the orderID parameter and builds an OrderDAO for that ID with
 * getOrder. It then serialises the order to XML, puts the XML into the SOAP body, addresses the
 * message and hands it to the provider.
 */
package webservices.movieorders;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.messaging.JAXMException;
import javax.xml.messaging.ProviderConnection;
import javax.xml.messaging.ProviderConnectionFactory;
import javax.xml.messaging.ProviderMetaData;
import javax.xml.messaging.URLEndpoint;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPPart;

import com.sun.xml.messaging.jaxm.soaprp.SOAPRPMessageImpl;

import movies.*;
import db.*;
import xmlutil.ObjectToXML;
import xmlutil.SOAPXML;

public class SendOrder extends HttpServlet {

    private ServletContext context = null;
    private ProviderConnection con = null;

    /**
     * Initialises the SendOrder servlet.
     */

    public void init(ServletConfig servletConfig) throws ServletException {
      super.init(servletConfig);
      context = servletConfig.getServletContext();
      // Create a connection to the messaging provider
      try{
        ProviderConnectionFactory factory =
            ProviderConnectionFactory.newInstance();
        // This connection is stored in a field shared by all requests, so it is created only once
        // per servlet instance.
        con = factory.createConnection();
      } catch(JAXMException ex) {
        context.log("Error in creating the ProviderConnection:\n" + ex);
      }
    }
    /**
     * Sends the requested order to the order service
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException {

	String orderIDStr = req.getParameter("orderID");
	context.log("Sending order " + orderIDStr);

		try {
			ProviderMetaData meta = con.getMetaData();
			// The factory uses the first profile the provider reports, and the cast on the next
			// line relies on that profile producing SOAP-RP messages, which expose setTo.
			MessageFactory msgFactory = con.createMessageFactory(meta.getSupportedProfiles()[0]);
			SOAPRPMessageImpl msg = (SOAPRPMessageImpl) msgFactory.createMessage();
			SOAPPart part = msg.getSOAPPart();
			SOAPEnvelope envelope = part.getEnvelope();
			SOAPBody body = envelope.getBody();
			OrderDAO order = new OrderDAO();
			// A parameter of "42" is parsed to 42, and getOrder returns an OrderDAO with only that
			// ID set.
			order = getOrder(Integer.parseInt(orderIDStr));
			String orderXML = ObjectToXML.getInstance().toXML(order);
			// The order's XML string is inserted into the SOAP body created above.
			SOAPXML.addXMLToBody(body, orderXML);
			URLEndpoint endpoint = new URLEndpoint("http://localhost:8080/Web-Ordering-inst/Ordering?FindOrder");
			// The destination is set on the message itself because send takes only the message.
			msg.setTo(endpoint);
			con.send(msg);
			context.log("order sent");
		} catch(SOAPException ex) {
			// Errors while building or sending are written to the servlet log and not reported to
			// the client.
			log(": Error in sending the message: " + ex.getMessage());
		}
    }

    /**
	 * Gets Order For Specified Order number
	 */
	public OrderDAO getOrder(int orderID) {
	// No data is looked up here; the returned order carries only its ID.
	OrderDAO order = new OrderDAO();
	order.setOrderID(orderID);
	return order;
	}
}
