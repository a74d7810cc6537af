/*
 * Starts the email daemon from an admin request and reports the outcome as a global error message,
 * since both paths save errors and forward. A GeneralException from starting is treated as
 * "already running" and goes to the system-error forward; a normal start adds the starting message
 * and returns to the admin menu. Either way the XSL path attribute is removed from the servlet
 * context and the error path is pointed at the global error page.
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

/**
 * This Action sets up the email daemon. 
 *          
 *  */

public final class EmailAction extends Action {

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

    EmailDaemon emailSender = null; // New object of EmailDaemon
    try {
	emailSender = new EmailDaemon();		
	emailSender.startDaemon();           
	}
	catch (GeneralException e)           {
		errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.exception.already.running"));
		sc.removeAttribute(Constants.APP_PATH_XSL);
		sc.setAttribute(Constants.ERROR_PATH, "/eshop/WebContent/pages/errorglobal.jsp");
		saveErrors(request, errors);
		return (new ActionForward(mapping.findForward("system-error")));
	}
	// Reached only when startDaemon returned normally; the message travels through the errors
	// mechanism so the admin menu can show it.
	errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.exception.starting")); 
	saveErrors(request, errors );
	sc.removeAttribute(Constants.APP_PATH_XSL);
	sc.setAttribute(Constants.ERROR_PATH, "/eshop/WebContent/pages/errorglobal.jsp");
	return (new ActionForward(mapping.findForward("admin-menu"))); 
    }
    
}
