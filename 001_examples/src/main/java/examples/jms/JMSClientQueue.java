/*
 * Sends ten order records to a JMS queue as XML text. main resolves a queue connection factory and
 * the queue through JNDI and creates a non-transacted sender. Each pass fills a fresh OrderDAO,
 * turns it into text with toXMLString and sends it in one reused TextMessage. The connection is
 * closed after the loop, and naming or other failures are printed.
 */
package examples.jms;

import lib.db.OrderDAO;

import java.util.Hashtable;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JMSClientQueue {

    public static void main(String[] args) {

        // Same three JNDI properties as the topic client: naming factory, server and URL-package
        // prefixes.
        Hashtable ht = new Hashtable();
        ht.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        ht.put(Context.PROVIDER_URL, "jnp://localhost:1099");
        ht.put("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");

        try {

            InitialContext jndi = new InitialContext(ht);

            QueueConnectionFactory queueFactory =
                (QueueConnectionFactory)jndi.lookup("QueueConnectionFactory");
            QueueConnection queueConnection = queueFactory.createQueueConnection();

            QueueSession queueSession = 
                queueConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
            Queue queue = (Queue) jndi.lookup("queue/movie-orders");

            QueueSender queueSender = queueSession.createSender(queue);

            TextMessage textMessage = queueSession.createTextMessage();
			
            System.out.println("Queue ready ... ");
            for (int i = 1; i<11; i++) {
                OrderDAO orderDAO = new OrderDAO();
                // Math.random() lies in [0, 1), so the product truncates to a value from 0 to
                // 9999. For example, 0.45678 gives 4567.8, then 4567, then "4567". Because the
                // numbers are random, two messages may share one.
                orderDAO.setOrderNumber(Integer.toString(new Double(Math.random() * 10000).intValue()));
                // Quantity and movie ID scale with the loop counter: for i = 4 the order has
                // quantity 8 and movie ID 12.
                orderDAO.setQuantity(i*2);
                orderDAO.setMovieID(i*3);
                orderDAO.setShipToID("2039093");
                orderDAO.setBillToID("9023983");
                orderDAO.setUPC("UXA9883983");
                //send message serialized with XML embedded
                textMessage.setText(orderDAO.toXMLString());
                // Reusing one message works because JMS lets a sent message be changed afterwards
                // without affecting the copy already sent.
                queueSender.send(textMessage);
                System.out.println("Message posted to message queue ... ");
            }
            // Closing the connection also closes the session and sender created from it.
            queueConnection.close();
        }
        catch (NamingException ne) {
            System.out.println("NamingException e: " + ne);
        }
        catch (java.lang.Exception e) {
            System.out.println("Exception e: " + e);
        }
    }
}
