/*
 * Consumes order messages from a queue and hands each one to an OrderProcessing instance. main
 * creates the listener, gives it its processor, wires it to a queue receiver looked up through
 * JNDI and starts the connection. For every delivered message, onMessage extracts the text and
 * passes it to processOrder. The processor must therefore be set before delivery starts.
 */
package examples.jms;

import lib.db.OrderDAO;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import movies.control.OrderProcessing;

/* OrdersListener 
   Receives and processes message asynchronously
 */
public class OrdersListener implements MessageListener {

	OrderDAO order;
	/**
	 * Shared by all onMessage calls; main assigns it before the connection starts.
	 */
	OrderProcessing processor;

	public static void main(String[] args) {

		OrdersListener listener = new OrdersListener();

		Hashtable ht = new Hashtable();
		ht.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		ht.put(Context.PROVIDER_URL, "jnp://localhost:1099");
		ht.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");

		try {
			// Assigned before any JMS setup. Delivery begins only after connection.start(), so
			// onMessage already has a processor when the first message arrives.
			listener.processor = new OrderProcessing();
			InitialContext jndi = new InitialContext(ht);
			QueueConnectionFactory factory = (QueueConnectionFactory) jndi.lookup("QueueConnectionFactory");
			QueueConnection connection = factory.createQueueConnection();
			QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			Queue queue = (Queue) jndi.lookup("queue/movie-orders");
			QueueReceiver receiver = session.createReceiver(queue);

			System.out.println("Getting message listener ... ");
			receiver.setMessageListener(listener);
			System.out.println("Starting connection ... ");
			// main returns after this call, and messages then arrive on the provider's threads.
			connection.start();
		}
		catch (NamingException ne) {
			System.out.println("NamingException e: " + ne);
			ne.printStackTrace();
		}
		catch (Exception e) {
			System.out.println("Exception in main: e: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Prints the message ID, then forwards the body text unchanged. The queue client in this
	 * package sends toXMLString output to the same queue name.
	 */
	public void onMessage(Message message) {
		try {
			TextMessage tm = (TextMessage)message;
			String messageString = tm.getText();
			System.out.println("** Processing message id: "
				+ message.getJMSMessageID());
			// Only JMSException is caught below, so a runtime exception from processOrder leaves
			// onMessage.
			processor.processOrder(messageString);
		}
		catch (JMSException jmse) {
			System.out.println("JMSException thrown in onMessage: " + jmse);
		}
	}
}
