/*
 * Logs a user off by clearing the session attributes set at logon, invalidating the session and
 * opening a fresh one, then returning to the menu with a logged-out message. A request whose
 * session is not flagged as logged in goes to the menu with a not-logged-in error and leaves the
 * session as it is.
 */
package eshop;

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
 * If user is not logged on, forwards to main page, and returns ActionErrors.
 * Else, it removes the user session scope objects (user-bean, user-id,
 * existing-cart-query, transform-template)
 * */

public final class LogoffAction extends Action {

    /**
     * This method does all of the actions mentioned above.
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
		throws ServletException {
		ActionErrors errors = new ActionErrors();
        HttpSession session = request.getSession();
	
		if (!Constants.TRUE.equalsIgnoreCase((String)session.getAttribute(Constants.LOGGED_IN)))
        {
        	errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.user.not.logged.in" ));
        	saveErrors(request, errors );
		return (new ActionForward(mapping.findForward("menu")));
        }  	

        // The flag is reset and each logon attribute is removed before invalidate, so any holder
        // of the old session object sees them gone.
        session.setAttribute(Constants.LOGGED_IN, Constants.FALSE);
        session.removeAttribute(Constants.USER_ID);
		session.removeAttribute(Constants.ALL_TRANSFORM);
        session.removeAttribute(Constants.CART_TRANSFORM);
        session.removeAttribute(Constants.SHOPPING_CART_TRANSFORM);
        session.removeAttribute(Constants.USER_BEAN);
		session.removeAttribute(Constants.CHECKOUT_TRANSFORM);
		// After invalidation the old session object must not be used; getSession(true) creates a
		// new one for later requests.
		session.invalidate();	
		try
		{
			session = request.getSession(true);
		}
        catch (Exception e)
        {
		servlet.log("Cannot obtain a session",e);
			// If no session can be created, the error JSP is named directly instead of through a
			// mapping forward.
			return (new ActionForward("errorglobal.jsp"));
		}

        
        errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.user.logged.out" ));
        saveErrors( request, errors );		   
		return (new ActionForward(mapping.findForward("menu")));
    }
}
