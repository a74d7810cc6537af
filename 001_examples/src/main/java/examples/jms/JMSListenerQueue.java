/*
 * Receives text messages from a queue asynchronously and prints each one. main builds the JNDI
 * environment and looks up the queue connection factory and the queue. It attaches an instance of
 * the class as the receiver's listener, starts the connection and returns. The provider then calls
 * onMessage for each message, which prints the ID and body; a JMSException there is printed, and
 * later messages are still handled.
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

public class JMSListenerQueue implements MessageListener {
    public static void main(String[] args) {

        // Same three JNDI properties as the other clients in this package: naming factory, server
        // and URL-package prefixes.
        Hashtable ht = new Hashtable();
        ht.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        ht.put(Context.PROVIDER_URL, "jnp://localhost:1099");
        ht.put("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");
		
        try {
            JMSListenerQueue listener = new JMSListenerQueue();
			
            InitialContext jndi = new InitialContext(ht);
            QueueConnectionFactory factory = (QueueConnectionFactory) 
                jndi.lookup("QueueConnectionFactory");
            QueueConnection connection = factory.createQueueConnection();
            QueueSession session = 
                connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = (Queue) jndi.lookup("queue/movie-orders");
            // On a queue each message goes to only one consumer, so receivers running side by side
            // share the messages rather than each getting all of them.
            QueueReceiver receiver = session.createReceiver(queue);
            System.out.println("Getting message listener ... ");
            receiver.setMessageListener(listener);
            System.out.println("Starting connection ... ");
            // Starting the connection enables delivery. main then returns while the open
            // connection keeps feeding onMessage.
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
     * Runs on a provider thread. The AUTO_ACKNOWLEDGE session acknowledges the message once this
     * method returns normally.
     */
    public void onMessage(Message message) {
        try {
            System.out.println("Processing message ... ");
            // The message body must be a TextMessage; the cast fails for any other message type.
            TextMessage tm = (TextMessage)message;
            String value = tm.getText();
            System.out.println("received message id: "
                               + message.getJMSMessageID()
                               + " - value: " + value);
        }
        catch (JMSException jmse) {
            System.out.println("JMSException thrown in onMessage: " + jmse);
        }
    }
}
