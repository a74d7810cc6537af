/*
 * Builds MIME messages on one session created from the system properties, and sends them over SMTP
 * with the host and login taken from Constants. Both makeMessage overloads and sendMessage share
 * that session. sendMessage reads its recipient list from the message itself. main builds two
 * messages and sends neither.
 */
package javamail;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import service.Constants;

public class MailService {
	
	private Session session = null;

	public static void main(String[] args) {
		MailService mailService = new MailService();
		
		try {
			MimeMessage message = mailService.makeMessage("Alert down", "Pls fix");
			
			message = mailService.makeMessage("sender@mail.example", "recipient@mail.example", "Alert down", "Pls fix it");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MailService() {
		this.session = Session.getDefaultInstance(System.getProperties(), null);
	}

	public MimeMessage makeMessage(String eSubject, String eBody1) throws Exception {
		MimeMessage message = new MimeMessage(this.session);
		message.setSubject(eSubject);
		message.setText(eBody1);
		return message;
	}

	/**
	 * Address and header failures are printed, not thrown, so the caller can get back a message
	 * with only some fields set.
	 */
	public MimeMessage makeMessage(String from, String to, String eSubject, String eBody1) {
		MimeMessage message = new MimeMessage(this.session);
		try {
			// parse accepts a comma-separated list, so "a@x, b@y" yields two TO recipients.
			Address[] toAddressList = InternetAddress.parse(to);
			message.setRecipients(Message.RecipientType.TO, toAddressList);
			message.setFrom(new InternetAddress(from));
			message.setSubject(eSubject);
			message.setText(eBody1);
		} catch (MessagingException me) {
			me.printStackTrace();
		}
		return message;
	}

	public void sendMessage(MimeMessage message) {
		try {
			Transport transport = session.getTransport("smtp");
			transport.connect(Constants.SMTP_HOST, Constants.SMTP_USER, Constants.SMTP_PASSWORD);
			try {
				transport.sendMessage(message, message.getAllRecipients());
			} finally {
				// The finally block closes the connection even when sendMessage throws.
				transport.close();
			}
		} catch (MessagingException me) {
			me.printStackTrace();
		}
	}
}
