package ejb;

import javax.jms.MapMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;

/**
 * Command line client for a JMS queue
 */
public class MDBClientQueue {

	public MDBClientQueue() {
		
	}
	

	/***This method requires command line arguments. Example:
	*   java MDBClientQueue <user> <password> <connection_factory_name>
	***/
	public static void main(String args[]) 
	{
    			
		/** Each JMS client is responsible for creating a Connection to the 
		    JMS provider.  A Connection is the client's active connection to
		    its JMS provider.  */
		QueueConnectionFactory qcf = null;
		QueueConnection queueConnection = null;
		QueueSession queueSession = null;
		Queue replyQueue = null; 
		Queue testQueue = null; 
		QueueSender replyQueueSender = null;
		MapMessage msg = null;

		/** Make sure they give us all the information we need */
		if ((args.length < 3) || (args.length > 5)) { 
			System.out.println( "Param usage: <user> <password> <connection_factoy_name>");
			System.exit(1);
		}
		
		try { 
			InitialContext iniCtx = new InitialContext();

			qcf = (QueueConnectionFactory)iniCtx.lookup(args[2]);
			
			queueConnection = qcf.createQueueConnection(args[0], args[1]);
			
			queueConnection.start();
			
			queueSession = queueConnection.createQueueSession(false, Session.CLIENT_ACKNOWLEDGE);
			

		} catch (Exception e) {
			System.out.println(e);  
			e.printStackTrace();
		}
			
	}
}
