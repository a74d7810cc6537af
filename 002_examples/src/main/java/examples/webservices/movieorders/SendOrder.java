/*
 * Turns request parameters into a movie order and sends it one-way through a messaging provider.
 * init opens a ProviderConnection. doGet fills an OrderDAO from six parameters and converts it to
 * XML text, which it loads as the whole SOAP part of a soaprp message. It then appends a
 * movie-order body element, sets the routing addresses and hands the message to the provider.
 */
package examples.webservices.movieorders;

import com.sun.xml.messaging.soaprp.SOAPRPMessageImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.messaging.JAXMException;
import javax.xml.messaging.ProviderConnection;
import javax.xml.messaging.ProviderConnectionFactory;
import javax.xml.messaging.URLEndpoint;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.stream.StreamSource;

import lib.db.OrderDAO;
import lib.xmlutil.ObjectToXML;
import lib.xmlutil.SOAPXML;

public class SendOrder extends HttpServlet {

  private ServletContext context;
  /**
   * Opened once in init and shared by all requests; it stays null if the provider factory fails.
   */
  private ProviderConnection con;

  public void init(ServletConfig servletConfig) throws ServletException {
    super.init(servletConfig);

    try {
      context = servletConfig.getServletContext ();

      ProviderConnectionFactory pcf = ProviderConnectionFactory.newInstance();
      con = pcf.createConnection();
    } catch (JAXMException ex) {
      context.log("Exception thrown in init: " + ex);
    } catch (Throwable ex) {
        // This also catches Errors such as a missing provider class, so init returns normally
        // either way.
        context.log("Exception thrown in init: " + ex);
    } finally {
      context.log("SendOrder: Initialization complete. ");
    }
  }

  public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
    String retval="<html> <H4>";
    try { 
      PrintWriter out = resp.getWriter ();

      context.log ("SendOrder: preparing order.");

      con.getMetaData();

      MessageFactory mf = con.createMessageFactory ("soaprp");

      // The cast assumes the soaprp factory yields this implementation class; it is needed because
      // setTo and setFrom below are not on SOAPMessage.
      SOAPRPMessageImpl msg = (SOAPRPMessageImpl) mf.createMessage();
      SOAPPart soapPart = msg.getSOAPPart();
      SOAPEnvelope envelope = soapPart.getEnvelope();
      SOAPBody body = envelope.getBody();

      OrderDAO order = new OrderDAO ();
      // Each value is trimmed and then parsed, so " 12 " becomes 12. A missing parameter
      // (NullPointerException) or a non-numeric count (NumberFormatException) is not caught below
      // and propagates out of doGet.
      order.setMovieID(Integer.parseInt(req.getParameter("movie-id").trim()));
      order.setQuantity(Integer.parseInt(req.getParameter("movie-units").trim()));
      order.setShipToID(req.getParameter("ship-to-id").trim());
      order.setBillToID(req.getParameter("bill-to-id").trim());
      order.setOrderNumber(req.getParameter("order-number").trim());
      order.setUPC(req.getParameter("upc").trim());

      // Use utility method to convert object to XML.
      //
      String xmlOrder = ObjectToXML.convertToXML (order);
      // The result replaces the whole SOAP part next, so it has to be a complete envelope
      // document, not just the order.
      String soapOrder = SOAPXML.makeSOAPMessageXML(xmlOrder);

      soapPart.setContent (new StreamSource (new StringReader (soapOrder) ));
      // setContent replaced the envelope: the body element goes into the new one.
      envelope = soapPart.getEnvelope();
      body = envelope.getBody();
      body.addBodyElement(envelope.createName("movie-order","process","http://www.wombats.com"));
      msg.setTo(new URLEndpoint("http://www.wombats.com/soaprp/sender"));
      msg.setFrom(new URLEndpoint("http://www.wombats.com/movie-order/process"));

      // Returns without any reply, so the page below only confirms the hand-off, not that the
      // order was processed.
      con.send(msg);		

      context.log("SendOrder: processing completed.");

      out.println("<html><body><p>Movie order has been sent.</p></body></html>");

    } catch (SOAPException ex) {
      context.log ("SOAPException in doGet:"+ ex);
    } catch (java.io.IOException ex ) {
      context.log ("IOException in doGet:"+ ex);
    }
  }

  private OrderDAO getOrder(int movieID, int movieUnits, String shipToID, String billToID,
			    String orderNumber, String upc) {
    OrderDAO order = new OrderDAO ();

    order.setMovieID(movieID);
    order.setQuantity(movieUnits);
    order.setShipToID(shipToID);
    order.setBillToID(billToID);
    order.setOrderNumber(orderNumber);
    order.setUPC(upc);
    return order;
  }

}
