/*
 * Receives order messages from the queue/movie-orders queue, which is the queue JMSClientQueue
 * sends XML orders to, and hands each message's text to OrderProcessing. main creates the listener
 * and its OrderProcessing, looks up the queue through JNP naming, attaches the listener to a queue
 * receiver and starts the connection. From then on the provider calls onMessage once per message,
 * and each queued message goes to a single receiver.
 */
package examples.jms;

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

import lib.db.OrderDAO;

import movies.control.OrderProcessing;

public class OrdersListener implements MessageListener {

    OrderDAO order;
    /**
     * Created in main before the connection starts. onMessage dereferences it for every message,
     * so it must be set before delivery begins.
     */
    OrderProcessing processor;

    public static void main(String[] args) {

                OrdersListener listener = new OrdersListener();

                 Hashtable ht = new Hashtable();
         ht.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
         ht.put(Context.PROVIDER_URL, "jnp://localhost:1099");
         ht.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");

         try {

            listener.processor = new OrderProcessing();
                 InitialContext context = new InitialContext(ht);

                 // get the queue connection
                 QueueConnectionFactory factory = (QueueConnectionFactory)context.lookup(
                                                        "QueueConnectionFactory");
             QueueConnection connection = factory.createQueueConnection();

             // get the session and lookup the queue
             QueueSession session = connection.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
                 Queue queue = (Queue) context.lookup("queue/movie-orders");

                 // get the receiver
                 QueueReceiver receiver = session.createReceiver(queue);
                 System.out.println("Getting message listener ... ");

            // Registering the listener before connection.start() means every delivered message
            // already has this listener to go to.
            receiver.setMessageListener(listener);

                 System.out.println("Starting connection ... ");
                 connection.start();
         }
         catch (NamingException e) {
                 System.out.println("NamingException e: " + e);
                 e.printStackTrace();
         }
         catch (JMSException e) {
                 System.out.println("JMSException in main: e: " + e);
                 e.printStackTrace();
         }
    }

         // onMessage method
    public void onMessage(Message message) {

        String messageText="";
        try {

            // Get the message and process
            messageText = ((TextMessage)message).getText();
            System.out.println("** Processing message id: " + message.getJMSMessageID());

            // The XML text is passed to processOrder unchanged. With auto-acknowledge, the message
            // counts as consumed once onMessage returns, whatever processOrder does with it.
            processor.processOrder(messageText);
         }
         catch (JMSException e) {
            System.out.println("JMSException thrown in onMessage: " + e);
         }
    }

}
