/*
 * Sends ten order records as XML text to the queue/movie-orders queue. Each pass of the loop
 * builds an OrderDAO, converts it with ObjectToXML.convertToXML, places the XML in a single reused
 * TextMessage and sends it. The naming setup and session mode match those of the topic publisher
 * in this package.
 */
package examples.jms;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import lib.db.OrderDAO;
import lib.xmlutil.ObjectToXML;

public class JMSClientQueue {

	public static void main(String[] args) {


	     Hashtable ht = new Hashtable();
         ht.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
         ht.put(Context.PROVIDER_URL, "jnp://localhost:1099");
         ht.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");

	     try {
		     InitialContext context = new InitialContext(ht);
		     QueueConnectionFactory factory = (QueueConnectionFactory) context.lookup("QueueConnectionFactory");
             QueueConnection connection = factory.createQueueConnection();

			 QueueSession session = connection.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
	         Queue queue = (Queue) context.lookup("queue/movie-orders");
			 QueueSender sender = session.createSender(queue);

			 TextMessage message = session.createTextMessage();
			 System.out.println("Queue ready ... ");

			 for (int n=1; n<11; n++) {

                 OrderDAO order = new OrderDAO();
			     // Order numbers are random whole numbers from 0 to 9999, kept as text. For
			     // example, Math.random() returning 0.42317 gives 4231.7, which intValue truncates
			     // to "4231".
			     Double x =  new Double(Math.random() * 10000);
			     order.setOrderNumber(Integer.toString(x.intValue())); 
			     // Quantity and movie ID scale with the pass: pass 4 gives quantity 8 and movie ID
			     // 12. Ship-to, bill-to and UPC are the same in every order.
			     order.setQuantity(n*2); 
			     order.setMovieID(n*3);  
			     order.setShipToID("2039093");            
			     order.setBillToID("9023983");            
			     order.setUPC("UXA9883983");              

				 // convert object to XML doc
				 message.setText(ObjectToXML.convertToXML(order));

				 // send message
				 sender.send(message);

				 System.out.println("Message posted to message queue ... ");
 			 }
			 connection.close();
		 }
		 catch (NamingException e) {
		     System.out.println("NamingException e: " + e);
		 } 
		 catch (JMSException e) {
		     System.out.println("JMSException e: " + e);
		 }
	}
}
