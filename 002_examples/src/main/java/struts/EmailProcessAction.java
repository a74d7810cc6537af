package struts;

import java.io.IOException;
import java.util.Properties;

import javax.mail.*;
import javax.mail.internet.*;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import examples.MailService;

/**
 * EmailProcessAction mails the movie bio to the address entered by the user,
 * using the mail settings of the MailService servlet.
 */
public final class EmailProcessAction extends Action {
    // --------------------------------------------------------- Public Methods


    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     *
     * @param mapping The ActionMapping used to select this instance.
     * @param form The ActionForm bean for this request.
     * @param request The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    throws IOException, ServletException {

        // Extract attributes we will need
        ActionErrors errors = new ActionErrors();
        HttpSession session = request.getSession();
      
        // Let's see if someone entered an email.
        String param3 = request.getParameter("param3");
        String param4 = request.getParameter("param4");

        servlet.log("EMAIL PROCESS:"+ param3 + ":" + param4);

        // Email back the user.
        servlet.log(" -- Sending Email to User --");

        Properties props = System.getProperties();

        props.put("mail.user",((MailService)getServlet()).user);
        props.put("mail.from",((MailService)getServlet()).from);
        props.put("mail.from.name",((MailService)getServlet()).fromName);
        props.put("mail.debug",((MailService)getServlet()).debug);
        props.put("mail." + ((MailService)getServlet()).protocol + ".host",((MailService)getServlet()).host);

        if (((MailService)getServlet()).isSSL())
        {
            props.put("mail." + ((MailService)getServlet()).protocol + ".ssl.trust", ((MailService)getServlet()).host);
            props.put("mail." + ((MailService)getServlet()).protocol + ".port",((MailService)getServlet()).port);
            props.put("mail." + ((MailService)getServlet()).protocol + ".starttls.enable","true");
        }

        servlet.log("MAIL Properties:" + props.toString());
    
        Session mailSession = ((MailService)getServlet()).createSession(props);

        mailSession.setDebug(((MailService)getServlet()).isDebug());
        
        try
        {
            MimeMessage m = new MimeMessage(mailSession);

            InternetAddress from = new InternetAddress(((MailService)getServlet()).from);

            m.setSubject("Your Movie Bio for " + param1);
            m.setText("Your Bio is ...");
            m.setFrom(from);

            InternetAddress address = new InternetAddress(param3);
            m.addRecipient(Message.RecipientType.TO,address);
            Transport.send(m);
        }
        catch (MessagingException x)
        {
            servlet.log("EMAIL PROCESS:" + x.toString());
        }

        // Forward control to the continue CheckOut URI (change name as desired)
        return (new ActionForward(mapping.findForward("continue-email")));

        }

 
  private static final String param1 = "INCEPTION";

}
