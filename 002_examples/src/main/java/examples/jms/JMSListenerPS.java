/*
 * Subscribes to the topic/movie-orders topic and prints each text message it receives. main builds
 * the listener, looks up the factory and topic through JNP naming, creates a non-durable
 * subscriber, registers the listener and then starts the connection. After that, the JMS provider
 * calls onMessage for every message published to the topic; messages published before the
 * subscription existed are not received.
 */
package examples.jms;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JMSListenerPS implements MessageListener {

	public static void main(String[] args) {

	     Hashtable ht = new Hashtable();
         ht.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
         ht.put(Context.PROVIDER_URL, "jnp://localhost:1099");
         ht.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");

	     try {
			 JMSListenerPS listener = new JMSListenerPS();
		     InitialContext context = new InitialContext(ht);
		     TopicConnectionFactory factory = (TopicConnectionFactory) context.lookup("TopicConnectionFactory");
             TopicConnection connection = factory.createTopicConnection();

			 TopicSession session = connection.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);
	         Topic topic = (Topic) context.lookup("topic/movie-orders");

			 TopicSubscriber subscriber = session.createSubscriber(topic);
			 System.out.println("Subscribed to topic ... ");

    		 // The listener is registered before start(), so every delivered message already has a
    		 // handler attached.
    		 subscriber.setMessageListener(listener);

			 System.out.println("Starting connection ... ");
			 // Delivery to onMessage begins only once the connection is started. main then
			 // returns, and the connection is left open.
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

	/**
	 * Expects a TextMessage, and prints its provider-assigned message ID next to the text. A
	 * JMSException raised while reading the message is printed rather than rethrown.
	 */
	public void onMessage(Message message) {
			String messageText="";
        try {
            System.out.println("Processing message ... ");

			// Get the message and process
            messageText = ((TextMessage)message).getText();
			System.out.println("received message id: " 
										+message.getJMSMessageID()
										+ " - value: " + messageText);

         } 
		 catch (JMSException e) {
            System.out.println("JMSException thrown in onMessage: " + e);
         }
	}
}
