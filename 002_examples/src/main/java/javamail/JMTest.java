/*
 * Sends one fixed test message over SMTP, using a session built from the JVM system properties
 * with debug output on. It first prints each protocol provider the session knows. Any failure is
 * printed and ends the run.
 */
package javamail;

import javax.mail.*;
import javax.mail.internet.*;

public class JMTest {

	public static void main(String[] args)  {
		try {
			Session session = Session.getDefaultInstance(System.getProperties(), null);
			session.setDebug(true);

			// list the protocol providers known to the session
			Provider[] providers = session.getProviders();
			for (int i = 0; i < providers.length; i++) {
				System.out.println(providers[i]);
			}

			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress("sender@mail.example"));
			Address[] recipients = { new InternetAddress("recipient@mail.example") };
			message.setRecipients(Message.RecipientType.TO, recipients);
			message.setSubject("Test");
			message.setText("Test");

			Transport transport = session.getTransport("smtp");
			// With no arguments, connect takes the host and login from the session's properties,
			// which here are the system properties.
			transport.connect();
			transport.sendMessage(message, recipients);
			transport.close();
		} catch (Exception exc) {

			exc.printStackTrace();
		}
	}

}
