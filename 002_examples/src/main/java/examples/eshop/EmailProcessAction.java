package examples.eshop;

import examples.javamail.MailService;

import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class EmailProcessAction extends Action {

    /**
     * Process an HTTP GET request (not form). This command is executed when
     * the message form is submitted. On successful mail submission, the
     * browser will be redirected to the "success" page.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm for this request (if any)
     * @param request The HTTP request we are processing 
     * @param response The HTTP response we are creating
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet error occurs
     *
     */

    public ActionForward perform(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws IOException, ServletException {

        // Extract attributes we will need
        ActionErrors errors = new ActionErrors();

        HttpSession session = request.getSession();

        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

	// only a logged-on user may send mail; everyone else goes to the logon page
	Integer userID = (Integer) session.getAttribute("userID");
	if( (userID == null) || (userID.intValue() <= 0) )
	    return (mapping.findForward("logon"));

	 // send the message if email successful. 
	 // display the failed email page if unsuccesful.


	String messageTo = request.getParameter("message_to");
	String messageFrom = request.getParameter("message_from");
	String messageText = request.getParameter("message");

	MailService mailer = new MailService();
	MimeMessage  message =  mailer.makeMessage(messageFrom,messageTo);
      
	try { 
	    message.setSubject("Movie Store Request");
	    message.setText(messageText);
	} catch(MessagingException e) { 
	    System.out.println("Messaging Exception: "+e);
	    return (mapping.findForward("failure"));
	}

	mailer.sendMessage(message);

      	return (mapping.findForward("success"));


     }
}
