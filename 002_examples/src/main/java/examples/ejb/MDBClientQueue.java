/*
 * Sends one map message to a JMS queue from a standalone client. main builds a JNDI environment,
 * looks up the queue connection factory and the queue by name, and opens a session. It fills a
 * MapMessage with name and address string fields, sends it, then closes the connection. Naming and
 * JMS failures are only printed, and the connection is left as it is.
 */
package examples.ejb;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class MDBClientQueue {
   public static void main(String args[]){
   	  MapMessage mapMessage = null;
   	  Hashtable env = new Hashtable();
   	  
   	  env.put(Context.INITIAL_CONTEXT_FACTORY,"org.jnp.interfaces.NamingContextFactory");
   	  env.put(Context.PROVIDER_URL,"jnp://localhost:1099");  // default port assumed.
   	  env.put(Context.URL_PKG_PREFIXES,"org.jboss.naming:org.jnp.interfaces");
   	  
   	  try{
   	  	 InitialContext ictx = new InitialContext(env);
   	  	 QueueConnectionFactory qfactory = (QueueConnectionFactory)ictx.lookup("QueueConnectionFactory");
   	  	 QueueConnection qConnection = qfactory.createQueueConnection();
   	  	 
   	  	 // false makes the session non-transacted, so the send takes effect without a commit call.
   	  	 QueueSession qSession = qConnection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
 	  	   Queue queue = (Queue)ictx.lookup("queue/UsersMDB");
 	  	 QueueSender qSender = qSession.createSender(queue);
 	  	 
 	  	 mapMessage=qSession.createMapMessage();
 	  	 mapMessage.setString("first_name","Fred");
 	  	 mapMessage.setString("last_name" ,"Freehoffer");
 	  	 mapMessage.setString("address1"  ,"Freehoffer");
 	  	 mapMessage.setString("address2"  ,"Freehoffer");
 	  	 mapMessage.setString("city"         ,"Newark");
 	  	 mapMessage.setString("state"        ,"NJ");
 	  	 mapMessage.setString("postal_code"  ,"NJ");
 	  	 
 	  	 System.out.println("Queue ready. Sending message ... ");
 	  	 qSender.send(mapMessage);
 	  	 System.out.println("Message sent ...");
 	  	 // Closing the connection also closes the session and sender created from it.
 	  	 qConnection.close();
 	  	 
   	  }catch(NamingException e){
         System.out.println("NamingException e: "+e);
      }catch(JMSException e){
         System.out.println("JMSException e: "+e);
   	  }
   	  
   }
}
