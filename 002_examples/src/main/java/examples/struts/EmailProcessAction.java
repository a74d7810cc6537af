package examples.struts;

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

public final class EmailProcessAction extends Action
{

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create
     * it).  Return an <code>ActionForward</code> instance describing
     * where and how control should be forwarded, or <code>null</code>
     * if the response has already been completed.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform( ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response )
        throws IOException, ServletException
    {

	// create an ActionErrors object
	ActionErrors errors = new ActionErrors();

        HttpSession session = request.getSession();

	// if any errors were recorded
	// save the errors object and then forward to the input page
	if( !errors.empty() )	
	{
		saveErrors( request, errors );
		return new ActionForward( mapping.getInput() );
	}

	// only a logged-on user may send mail; everyone else goes to the logon page
	Integer userIDInt = (Integer) session.getAttribute( "userID" );
	if( userIDInt == null || userIDInt.intValue() <= 0 )
	{
		return( mapping.findForward( "logon" ) );
	}

	System.out.println( "processing emailprocessaction ... " );

	String messageTo = request.getParameter( "message_to" );	
	String messageFrom = request.getParameter( "message_from" );	
	String messageText = request.getParameter( "message" );	

	System.out.println( "message to: " + messageTo );
	System.out.println( "message from: " + messageFrom );
	System.out.println( "message: " + messageText );

	MailService mailer = new MailService();
	MimeMessage message = mailer.makeMessage( messageFrom, messageTo );
	try
	{
		message.setSubject( "Movie Store Request" );
		message.setText( messageText );
	}
	catch( MessagingException e )
	{
		System.out.println( "Messaging Exception: " + e );
		return mapping.findForward( "failure" );
	}
	mailer.sendMessage( message );

	return mapping.findForward( "success" );

    }
}
