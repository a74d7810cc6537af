/*
 * Receives JMS messages and, for each MapMessage, prints seven user name and address fields to
 * standard output. Messages of other types produce no output. A JMSException raised while reading
 * a field is printed and not rethrown, so onMessage always returns normally.
 */
package examples.ejb;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

public class UsersMDB implements MessageDrivenBean, MessageListener {
   private MessageDrivenContext ctx;

   public void ejbCreate() throws CreateException {
   }

   public void ejbRemove() {
   }

   public void setMessageDrivenContext(MessageDrivenContext ctx) {
      this.ctx = ctx;
   }

   public void onMessage(Message message) {
      // Only MapMessage is read. Any other JMS message type falls through with nothing printed.
      if (message instanceof MapMessage) {
        MapMessage mapMessage = (MapMessage) message;

         try {
            // use values from message here, using mapMessage.getString() etc
           System.out.println("message received ... ");
           // Each value is read with getString by its field name, so an absent field prints as
           // null.
           System.out.println("First name: " + mapMessage.getString("first_name"));
           System.out.println("Last name: " + mapMessage.getString("last_name"));
           System.out.println("Address1: " + mapMessage.getString("address1"));
           System.out.println("Address2: " + mapMessage.getString("address2"));
           System.out.println("City: " + mapMessage.getString("city"));
           System.out.println("State: " + mapMessage.getString("state"));
           System.out.println("Postal Code: " + mapMessage.getString("postal_code"));

        } catch (JMSException ex) {
            // A failure partway through leaves the fields read before it already printed.
            System.out.println("Ignoring invalid message. Error: " + ex);
        }
      }
   }
}
