/*
 * A message-driven bean that prints the userID and msg entries of each incoming JMS message to
 * standard output.
 */
package ejb;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

public class UsersMDB implements MessageDrivenBean, MessageListener{

	private MessageDrivenContext ctx;

	public void ejbCreate() throws javax.ejb.CreateException{
		return;
	}

	public void ejbRemove(){
		ctx = null;
	}

	public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext){
		ctx = messageDrivenContext;
	}

	public void onMessage(Message message){
		MapMessage mapMessage;

		try {
			// Only MapMessage is handled; any other message type makes this cast throw
			// ClassCastException, which the JMSException catch does not cover.
			mapMessage = (MapMessage)message;
			System.out.println("MDB Received UserID of: " + mapMessage.getString("userID"));
			System.out.println("MDB Received an active message of: " + mapMessage.getString("msg"));
		} catch (JMSException ex){
			// A read failure is printed and not rethrown, so onMessage returns normally.
			ex.printStackTrace();
		}
	}
}
