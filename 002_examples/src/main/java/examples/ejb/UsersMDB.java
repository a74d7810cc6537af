package examples.ejb;

/**
 * Message-driven bean that only prints the user and address fields of incoming map messages.
 */
public class UsersMDB implements javax.ejb.MessageDrivenBean, javax.jms.MessageListener
{

    private javax.ejb.MessageDrivenContext ctx;

    public void ejbCreate() throws javax.ejb.CreateException {}

    public void ejbRemove() {

    }

    public void setMessageDrivenContext(javax.ejb.MessageDrivenContext messageDrivenContext){

            ctx = messageDrivenContext;

    }

    public void onMessage(javax.jms.Message message) {

        // Messages of any other type are ignored without logging.
        if (message instanceof javax.jms.MapMessage) {
	    javax.jms.MapMessage msg = (javax.jms.MapMessage) message;

            try {

                System.out.println("message received ... ");
            
                System.out.println("First name: "+msg.getString("first_name"));
                System.out.println("Last name: "+msg.getString("last_name"));
                System.out.println("Address1: "+msg.getString("address1"));
                System.out.println("Address2: "+msg.getString("address2"));
                System.out.println("City: "+msg.getString("city"));
                System.out.println("State: "+msg.getString("state"));
                System.out.println("Postal Code: "+msg.getString("postal_code"));

            }
            catch(javax.jms.JMSException e){
			System.out.println("Ignoring invalid message. Error: "+e);
            }
        }
    }

}
