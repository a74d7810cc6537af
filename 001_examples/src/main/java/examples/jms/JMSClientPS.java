/*
 * Publishes ten numbered text messages to a topic found through JNDI, then exits. main builds the
 * naming environment and resolves a connection factory and the topic. It opens a non-transacted
 * session and reuses one TextMessage, replacing its text before each publish. Any naming or JMS
 * failure is printed and ends the run.
 */
package examples.jms;

import java.util.Hashtable;

import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/* JMSClientPS 
   Sends messages to JMS Topic
 */
public class JMSClientPS {

    public static void main(String[] args) {

        // Environment for InitialContext: the naming factory class, the server to contact, and the
        // colon-separated packages searched for URL context factories.
        Hashtable ht = new Hashtable();
        ht.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        ht.put(Context.PROVIDER_URL, "jnp://localhost:1099");
        ht.put("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");
		
        try {
            InitialContext jndi = new InitialContext(ht);
            TopicConnectionFactory topicFactory =
                (TopicConnectionFactory)jndi.lookup("QueueConnectionFactory");
            TopicConnection topicConnection = topicFactory.createTopicConnection();
            // false makes the session non-transacted, so each publish goes out at once and is not
            // held for a commit.
            TopicSession topicSession = topicConnection.createTopicSession(
                false, TopicSession.AUTO_ACKNOWLEDGE);

            Topic topic = (Topic) jndi.lookup("topic/movie-orders");

            TopicPublisher topicPublisher = topicSession.createPublisher(topic);
            TextMessage topicMessage = topicSession.createTextMessage();

            System.out.println("Topic ready ... ");
            // i runs from 1 to 10, giving ten messages; for i = 3 the text ends in "number: 3".
            for (int i = 1; i<11; i++) {
                topicMessage.setText
                    ("hello messaging world - number: " + i);
                topicPublisher.publish(topicMessage);
                System.out.println("Message posted to topic ... ");
            }
            // Closing the connection also closes its session and publisher.
            topicConnection.close();
        }
        catch (NamingException ne) {
            System.out.println("NamingException e: " + ne);
        }
        catch (java.lang.Exception e) {
            System.out.println("Exception e: " + e);
        }
    }
}
