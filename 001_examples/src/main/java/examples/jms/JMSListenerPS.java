/*
 * Subscribes to a topic and prints every text message delivered to it. main looks up a topic
 * connection factory and the topic and creates a subscriber. It registers a new instance of the
 * class as the listener, starts the connection and returns. From then on the JMS provider calls
 * onMessage for each arriving message, which prints the message ID and its text.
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
        ht.put("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");
		
        try {
            JMSListenerPS listener = new JMSListenerPS();
			
            InitialContext jndi = new InitialContext(ht);
            TopicConnectionFactory factory = (TopicConnectionFactory) 
                jndi.lookup("TopicConnectionFactory");
            TopicConnection connection = factory.createTopicConnection();
            TopicSession session = 
                connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            Topic topic = (Topic) jndi.lookup("topic/movie-orders");
            // createSubscriber makes a non-durable subscription, so only messages published while
            // this subscriber is active are received.
            TopicSubscriber subscriber = session.createSubscriber(topic);
            System.out.println("Subscribed to topic ... ");
            // Asynchronous delivery to this listener does not begin until the connection is
            // started below.
            subscriber.setMessageListener(listener);
            System.out.println("Starting connection ... ");
            // main returns right after this call. The connection stays open, so delivery continues
            // on the provider's threads through onMessage.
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
     * The provider calls this once per message. With AUTO_ACKNOWLEDGE, the session acknowledges
     * the message after this method returns normally.
     */
    public void onMessage(Message message) {
        try {
            System.out.println("Processing message ... ");
            // The cast requires a TextMessage; any other type raises ClassCastException, which
            // lies outside the JMSException handler below.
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
