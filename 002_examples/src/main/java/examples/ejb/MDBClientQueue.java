package examples.ejb;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class generates a fictitious user data and places a JMS
 * map message on a Queue for a message driven bean to pickup and 
 * process.
 * 
 */

public class MDBClientQueue {
    
	
	public static void main(String args[]) {
		
		MapMessage 			   message;
		QueueSession 		   session;
		QueueSender 		   sender;
		Queue        		   queue;
		QueueConnectionFactory qcf;
		QueueConnection        connection;
		
		// These JNDI settings point at the JBoss naming service on localhost port 1099, and both
		// lookups below go through it.
		Hashtable ht = new Hashtable();
		ht.put("java.naming.factory.initial","org.jnp.interfaces.NamingContextFactory"); 
		ht.put("java.naming.provider.url","jnp://localhost:1099");
		ht.put("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");
		
		
		try {
			
			InitialContext ic = new InitialContext(ht);
			qcf = (QueueConnectionFactory) ic.lookup("QueueConnectionFactory");
			connection = qcf.createQueueConnection();
			
			// The session is non-transacted with AUTO_ACKNOWLEDGE, so the send takes effect
			// without a commit.
			session = connection.createQueueSession(
                    false,Session.AUTO_ACKNOWLEDGE);
			queue   = (Queue) ic.lookup("queue/UsersMDB");
		    sender = session.createSender(queue);
		    
		    // create the message.
		    message = session.createMapMessage();
		    
		    // build fake map content.
		    message.setString("first_name","Fred");
		    message.setString("last_name","Freehoffer");
		    message.setString("address1","Freehoffer");
		    message.setString("address2","Freehoffer");
		    message.setString("city","Newark");
		    message.setString("state","NJ");
		    message.setString("postal_code","NJ");
		    
		    System.out.println("Queue ready. Sending message ... ");
		    
		    // place message on the queue.
		    sender.send(queue,message);
		    
		    System.out.println("Message sent ...");
			
	    } catch (NamingException e) {
	    	System.out.println("NamingException e: "+e); 
	    } catch (JMSException e) {
	    	System.out.println("JMSException e: "+e);
	    }
	}
}
