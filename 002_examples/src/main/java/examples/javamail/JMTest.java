/*
 * Lists the mail providers known to a session built from the JVM system properties. It then builds
 * a second session from a property set holding only an SMTP host, composes a one-recipient text
 * message in it and sends it over SMTP. Address and other messaging failures are printed rather
 * than rethrown.
 */
package examples.javamail;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Provider;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class JMTest {

    public static void main(String[] args) {
        try {
            Properties props = System.getProperties();
            Session session = Session.getInstance(props, null);

            // Each provider found by this system-property session is printed as its class name and
            // protocol.
            Provider providers[] = session.getProviders();
            for (int n = 0; n < providers.length; n++) {
                System.out.println("Provider name: " + providers[n].getClassName() + "\n" +
                                   "Protocol: " + providers[n].getProtocol());
            }

            // A fresh property set means the sending session sees only the SMTP host, not the
            // system properties.
            props = new Properties();
            props.put("mail.smtp.host", "pop.blast.net");
            session = Session.getInstance(props, null);

            MimeMessage msg = new MimeMessage(session);
    		Address[] fromAddresses = new Address[] {
    			new InternetAddress("sender@mail.example")
    		};
            msg.addFrom(fromAddresses);
    		msg.addRecipient(Message.RecipientType.TO, new InternetAddress("sender@mail.example"));
            msg.setSubject("Nothing Important.");
            msg.setText("This is my mail message.");

            Transport trans = session.getTransport("smtp");
            trans.connect("pop.blast.net", 25, "mailuser", null);
            System.out.println("Connected. URL: " + trans.getURLName() + "\n Sending message ... ");
            // Transport.send is static and sends through the transport of the message's own
            // session, the one built with the SMTP host above.
            Transport.send(msg);
        }
        catch (AddressException ae) {
            // AddressException extends MessagingException, so this handler must come before the
            // general one or the code would not compile.
            System.out.println("AddressException caught: " + ae);
        }
        catch (MessagingException me) {
            System.out.println("MessagingException caught: " + me);
        }
    }
}
