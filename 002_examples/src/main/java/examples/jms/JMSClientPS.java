/*
 * Publishes ten numbered text messages to the topic/movie-orders topic through a JBoss JNP naming
 * service. It looks up a connection factory and the topic by JNDI name, opens a non-transacted,
 * auto-acknowledge session, and reuses one TextMessage, replacing its text before each publish.
 * The connection is closed after the loop; if a NamingException or JMSException occurs, the error
 * is printed instead.
 */
package examples.jms;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JMSClientPS {

	public static void main(String[] args) {


	     Hashtable ht = new Hashtable();
         ht.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
         ht.put(Context.PROVIDER_URL, "jnp://localhost:1099");
         ht.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");

	     try {
		     InitialContext context = new InitialContext(ht);
		     TopicConnectionFactory factory = (TopicConnectionFactory) context.lookup("QueueConnectionFactory");
             TopicConnection connection = factory.createTopicConnection();

			 TopicSession session = connection.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);
	         Topic topic = (Topic) context.lookup("topic/movie-orders");
			 TopicPublisher publisher = session.createPublisher(topic);

			 TextMessage message = session.createTextMessage();
			 System.out.println("Topic ready ... ");

			 // n runs from 1 to 10, so the texts end in "number: 1" through "number: 10".
			 for (int n=1; n<11; n++) {
                     message.setText("hello messaging world - number: "+n);

					 // use the publish method - the connection, session & pub are
					 // generic JMS hooks into the JMS provider
                     publisher.publish(message);

					 System.out.println("Message posted to topic ... ");
 			 }
			 // Publishing needs no connection.start(), which only governs the delivery of incoming
			 // messages. Closing the connection also closes its session and publisher.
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
