/*
 * Wraps one SMTP-configured mail session. The constructor builds it, and the makeMessage overloads
 * create messages bound to it and fill in sender, recipient, subject and body. sendMessage
 * connects a transport from the same session and sends. Errors while building are printed and the
 * partly built message is still returned, so makeMessage hands callers a message rather than an
 * exception. main shows both ways of composing a message.
 */
package examples.javamail;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailService {

    /**
     * Created once by the constructor and shared by every message and transport this class makes.
     */
    private Session session;

    public static void main(String[] args) {
        MailService mailer = new MailService();
        MimeMessage msg = mailer.makeMessage("sender@mail.example","recipient@mail.example");

        try {
            msg.setSubject("Nothing Important.");
            msg.setText("This is my mail message.");
        }
        catch (Exception e) {
            System.out.println("Exception in main: " + e);
        }
        mailer.sendMessage(msg);
        mailer.sendMessage(
            mailer.makeMessage(
                "sender@mail.example",
                "recipient@mail.example",
                "slick subject",
                "this is yet another interesting message."
            )
        );
    }

    public MimeMessage makeMessage() {
        return new MimeMessage(session);
    }

    /**
     * Returning from finally hands back the message even when an address fails to parse; in that
     * case the sender or recipient may be missing.
     */
    public MimeMessage makeMessage(String from, String to) {
        MimeMessage msg = new MimeMessage(session);
        try {
            Address[] fromAddresses = new Address[] {
                new InternetAddress(from)
            };
            msg.addFrom(fromAddresses);
    		msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
        }
        catch (MessagingException me) {
            System.out.println("MessagingException in makeMessage: " + me);
        }
        finally {
            return msg;
        }
    }

    /**
     * Builds on the two-argument overload, so an address failure there still leaves subject and
     * body to be set here.
     */
    public MimeMessage makeMessage(String from, String to, String subject, String theMessage) {
        MimeMessage msg = makeMessage(from,to);
        try {
            msg.setSubject(subject);
            msg.setText(theMessage);
        }
        catch (MessagingException me) {
            System.out.println("MessagingException in makeMessage: " + me);
        }
        finally {
            return msg;
        }
    }

    public void sendMessage(MimeMessage msg) {
        try {
            Transport trans = session.getTransport("smtp");
            trans.connect("pop.blast.net", 25, "mailuser", null);
            try {
                Transport.send(msg);
            }
            finally {
                // Closing in finally releases the connection whether or not the send throws.
                trans.close();
            }
        }
        catch (MessagingException me) {
            System.out.println("MessagingException in makeMessage: " + me);
        }
    }

    public MailService() {
        Properties props = new Properties();
        props.put("mail.smtp.host", "pop.blast.net");
        session = Session.getInstance(props, null);
    }

}
