/*
 * Handles the admin's choice on the daemon form. The submitted process name is compared, ignoring
 * case, with the context attribute under Constants.EDO, and the branch picks which context value,
 * EOP or ESO, is passed to MailService.startTask. A false result adds the starting message and
 * returns to the admin menu; a true result adds the already-running message and then starts an
 * EmailDaemon. Every exit removes the XSL path attribute from the servlet context and sets the
 * error path to the global error page.
 */
package eshop;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import examples.MailService;

/**
 * This Action reacts to user feedback when setting up the email daemon. 
 *          
 *  */

public final class EmailProcessAction extends Action {

    /**
     * This method sets up the email daemon.  If it fails already says it is running,
     */
    public ActionForward perform(ActionMapping mapping,
        ActionForm form, HttpServletRequest request,
        HttpServletResponse response)
    throws ServletException {
        ActionErrors errors = new ActionErrors();
        HttpSession session = request.getSession();
	ServletContext sc = getServlet().getServletContext();
	EmailProcessForm processDaemonInfo = (EmailProcessForm )form;
	MailService test = new MailService();

    EmailDaemon emailSender = null; // New object of EmailDaemon
	// getDaemonProcess must return a non-null value, since it is dereferenced before any branch is
	// chosen.
	if (processDaemonInfo.getDaemonProcess().equalsIgnoreCase((String)sc.getAttribute(Constants.EDO)))	{	
		    // The task name comes from the servlet context under EOP, so it has to be stored there
		    // before this action runs.
		    if (!test.startTask((String)sc.getAttribute(Constants.EOP)))
		    {
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.exception.starting")); 
				saveErrors(request, errors );
				sc.removeAttribute(Constants.APP_PATH_XSL);
				sc.setAttribute(Constants.ERROR_PATH, "/eshop/WebContent/pages/errorglobal.jsp");
				return (new ActionForward(mapping.findForward("admin-menu")));    
		    }
		    else
		    {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.exception.already.running"));
			sc.removeAttribute(Constants.APP_PATH_XSL);
			sc.setAttribute(Constants.ERROR_PATH, "/eshop/WebContent/pages/errorglobal.jsp");
			// Errors are saved before the daemon start, so the message reaches the forwarded page
			// whether or not startDaemon throws.
			saveErrors(request, errors);
			try
			{
				emailSender = new EmailDaemon();		
				emailSender.startDaemon();           
				// In this branch both a normal start and a GeneralException end at the
				// system-error forward.
				return (new ActionForward(mapping.findForward("system-error")));
			}
			catch (GeneralException e)
			{
				sc.removeAttribute(Constants.APP_PATH_XSL);
				sc.setAttribute(Constants.ERROR_PATH, "/eshop/WebContent/pages/errorglobal.jsp");
				return (new ActionForward(mapping.findForward("system-error")));
			}
        }
	}
	else
	{
		if (!test.startTask((String)sc.getAttribute(Constants.ESO)))
		{
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.exception.starting")); 
			saveErrors(request, errors );
			sc.removeAttribute(Constants.APP_PATH_XSL);
			sc.setAttribute(Constants.ERROR_PATH, "/eshop/WebContent/pages/errorglobal.jsp");
			return (new ActionForward(mapping.findForward("admin-menu")));    
		}
		else
		{
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.exception.already.running"));
			sc.removeAttribute(Constants.APP_PATH_XSL);
			sc.setAttribute(Constants.ERROR_PATH, "/eshop/WebContent/pages/errorglobal.jsp");
			saveErrors(request, errors);
			try
			{
				emailSender = new EmailDaemon();		
				emailSender.startDaemon();           
				return (new ActionForward(mapping.findForward("system-error")));
			}
			catch (GeneralException e)
			{
				sc.removeAttribute(Constants.APP_PATH_XSL);
				sc.setAttribute(Constants.ERROR_PATH, "/eshop/WebContent/pages/errorglobal.jsp");
				// Unlike the EDO branch, a failed daemon start here goes to the menu forward
				// rather than to system-error.
				return (new ActionForward(mapping.findForward("menu")));
			}
		}
	}
    }
    
}
