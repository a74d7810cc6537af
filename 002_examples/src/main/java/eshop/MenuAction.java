/*
 * Logs a user in through a GeneralDAO bound to the user-profile table. The logon form's name and
 * password are rejected up front if missing or if they contain the whole words "and" or "or";
 * otherwise the read query named by USER_READ runs with the form as its parameters. On success the
 * session gets the user bean, the all-template transform, the logged-in flag, the user id and the
 * all-movies query key, and a lookup on the user's cart sets has-cart and the cart transform. A
 * failed query returns to logon with the DAO's error message, and a failed cart lookup goes to
 * system-error.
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

import db.*;
import common.*;

/**
 * It validates the user, then sets the session scope user-bean,
 * user-id, the transform names, and from that, whether the user
 * has a shoppingCart.
 * If the user is defined as admin, it forwards to the admin logon
 * definition; otherwise it forwards to the welcome definition.
 **/
public final class MenuAction extends Action
{
    /**
     * This method implements the calculations given above
     * to verify the user record
     */

    public ActionForward perform( ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response )
    throws ServletException, GeneralException {
        GeneralVO userDataBean;
        GeneralDAO myUserDAO;
        ActionErrors errors = new ActionErrors();  
        HttpSession session = request.getSession();
        
        // Plain equals on the constant treats a missing flag as not logged in.
        if (Constants.TRUE.equals(session.getAttribute(Constants.LOGGED_IN))      ) 
        {
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.user.already.logged.in" ));
            saveErrors(request, errors );
            return (new ActionForward(mapping.findForward(Constants.MENU)));       	
        }
        
	myUserDAO = new GeneralDAO( GeneralVO.USER_PROFILE); 
        userDataBean = new GeneralVO (myUserDAO); 
        session.removeAttribute(Constants.USER_BEAN);
        LogonForm registrationInfo = (LogonForm )form;
        servlet.log("user logged on= "+ registrationInfo.getUsername());
        
	// (?s) lets the dot span line breaks and \b marks word boundaries, so "x or 1" is rejected
	// while "Gordon" passes; the match is case-sensitive, so only lowercase "and" and "or" are
	// caught.
	if (registrationInfo.getUsername() == null || registrationInfo.getPassword() == null ||
		registrationInfo.getUsername().matches("(?s).*\\b(and|or)\\b.*") ||
		registrationInfo.getPassword().matches("(?s).*\\b(and|or)\\b.*"))
	{
		errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.invalid.logon.parameters" ));
		saveErrors(request, errors);
              return (new ActionForward(mapping.findForward(Constants.MENU)));       	
	}
	
        // This is the same three-part semicolon string used in LogonAction: no-table-entry key,
        // invalid logon code, fix logon code.
        myUserDAO.setErrorMessageCode("error.no.table.entry;" + GeneralVO.INVALID_LOGON_CODE +
                                ";" + GeneralVO.FIX_LOGON_CODE);	
        userDataBean.setQueryString(Constants.USER_READ);
        userDataBean.setFormBean(registrationInfo);
        
        try {
            userDataBean.runQuery();
        }     
        catch (ValueObjectException e) {

            // This path never calls saveErrors itself; it relies on the DAO turning the message
            // code set above into entries in errors.
            myUserDAO.writeErrorMessage(errors); //this calls the error handler
            return (new ActionForward(mapping.findForward(Constants.LOGON)));
        } 
        
        session.setAttribute(Constants.USER_BEAN, userDataBean);
        session.setAttribute(Constants.ALL_TRANSFORM, Constants.ALL_TEMPLATE);
        session.setAttribute(Constants.LOGGED_IN, Constants.TRUE);
        session.setAttribute(Constants.USER_ID, ((UserVO)userDataBean.getUserObject()).getUserID());
        session.removeAttribute(Constants.SHOPPING_CART);                                
        session.setAttribute(Constants.SHOPPING_CART_TRANSFORM,Constants.ALL_MOVIES_QUERY);
        
        try {
            if (myUserDAO.cartExists (((UserVO)userDataBean.getUserObject()).getCart())) 
            { 
                session.setAttribute(Constants.HAS_CART, Constants.TRUE);  
                // Both branches set the same cart transform, so only the has-cart flag tells a
                // user with a cart from one without.
                session.setAttribute(Constants.CART_TRANSFORM, Constants.CART_TEMPLATE);    
            }   
            
            else
            {
                session.setAttribute(Constants.CART_TRANSFORM, Constants.CART_TEMPLATE );
                session.setAttribute(Constants.HAS_CART, Constants.FALSE);
            }
        }
        
        catch (Exception e)   {
            servlet.log("Cannot obtain all movies", e);
            return (new ActionForward(mapping.findForward("system-error")));
        }
        
        // The admin check compares the stored user id with Constants.ADMIN exactly, including
        // case.
        if  (((UserVO)userDataBean.getUserObject()).getUserID().equals(Constants.ADMIN)) return (new ActionForward(mapping.findForward(Constants.LOGON_ADMIN)));
       return (new ActionForward(mapping.findForward(Constants.LOGON_WELCOME))); //forward for welcome
    }
}
