/*
 * Guards the movie list behind the logged-in session flag. When the session's shopping-cart
 * transform equals the all-movies transform value, the request's customer bean loads its rows
 * before the action forwards to the list-movies definition. Users who are not logged in go to the
 * logon forward with an error; a ValueObjectException during loading is logged and sends the user
 * to the menu with an XSL error.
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

import common.*;

/**
 * This action loads the list of movies for the customer
 * and forwards to the list-movies definition.
 *          
 *  */

public final class ListMoviesAction extends Action {

    /**
     * This method loads the movies into the customer bean and forwards
     *   to the list-movies definition.         
     */
    public ActionForward perform(ActionMapping mapping,
        ActionForm form, HttpServletRequest request,
        HttpServletResponse response)
    throws ServletException {
        ActionErrors errors = new ActionErrors();
        HttpSession session = request.getSession();
        
        // Calling equalsIgnoreCase on the constant means a missing attribute is null and simply
        // counts as not logged in.
        if (!Constants.TRUE.equalsIgnoreCase((String)session.getAttribute(Constants.LOGGED_IN)))
        {
        	errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.user.not.logged.in" ));
        	saveErrors(request, errors );
		return (new ActionForward(mapping.findForward(Constants.LOGON)));       	
        }


        StringBuffer query = new StringBuffer("");
        
        try {
		 // The transform attribute is cast and dereferenced directly, so it must already be in the
		 // session; both logon actions set it.
		 if (((String)session.getAttribute(Constants.SHOPPING_CART_TRANSFORM)).equalsIgnoreCase(Constants.ALL_MOVIES_TRANSFORM))
	         ((StoreCustomerBean)request.getAttribute(Constants.CUSTOMER)).loadWithQuery(query.toString(), null);
            } 
        
        catch (ValueObjectException ex) {
          servlet.log("[++]", ex);
	        errors.add(ActionErrors.GLOBAL_ERROR,new ActionError( "error.exception.xsl.error",ex));
	        saveErrors(request, errors );
		return (new ActionForward(mapping.findForward(Constants.MENU)));
            } 

	return (new ActionForward(mapping.findForward(Constants.LIST_MOVIES)));
    }
}
