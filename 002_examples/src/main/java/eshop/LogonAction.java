/*
 * Logs a user in by loading the UserVO that matches the submitted user name and password through a
 * GeneralDAO bound to the user table, then storing the user bean, the logged-in flag, the user id
 * and the all-movies transform in the session. A second query checks whether that user id owns a
 * shopping cart and records the answer as the has-cart flag. A failed lookup goes to the
 * invalid-logon forward with a localized message, and the finally block writes the DAO's error
 * message into errors on every exit. The admin user id picks the admin forward; any other user
 * gets the welcome forward.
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
 * user-id, and from that, whether the user has a shoppingCart.
 * If the user is defined as admin, the administrator's name is
 * stored in the session and it forwards to the admin logon
 * definition; otherwise it forwards to the welcome definition.
 **/
public final class LogonAction extends Action
{
    /**
     * This method verifies the user record
     */



	public ActionForward perform( ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response )
		throws ServletException, GeneralException
		{


		ActionErrors errors = new ActionErrors();

		LogonForm registrationInfo = (LogonForm )form;
		HttpSession session = request.getSession();
		// A session already flagged as logged in is sent back to the menu instead of logging in a
		// second time.
		if (Constants.TRUE.equalsIgnoreCase((String)session.getAttribute(Constants.LOGGED_IN)))
		{
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.user.already.logged.in" ));
			saveErrors(request, errors );
			return (new ActionForward(mapping.findForward(Constants.MENU)));
		}  	

		GeneralDAO myUserDAO = new GeneralDAO( GeneralVO.USER); 
		UserVO logonUser = null;
		try 
		{        
			StringBuffer propertiesString = new StringBuffer("");
			// The localization string has three semicolon-separated parts: the no-table-entry key,
			// the invalid logon code and the fix logon code.
			propertiesString.append("error.no.table.entry;").append(GeneralVO.INVALID_LOGON_CODE).append(";").append(GeneralVO.FIX_LOGON_CODE); 
			myUserDAO.setLocalizationProperties(propertiesString.toString());
			GeneralVO userDataBean = new GeneralVO (myUserDAO); 

			session.removeAttribute(Constants.USER_BEAN);
	
			servlet.log("user logged on= " + registrationInfo.getUsername());
			StringBuffer hqlStatement = new StringBuffer("");
			hqlStatement.append(" from UserVO order ");
			hqlStatement.append(" where userName=? and passWord=?"); 
			// The user name and password are bound in order to the two ? placeholders, so they are
			// not concatenated into the query.
			userDataBean.loadWithQuery(hqlStatement.toString(), new Object[] {registrationInfo.getUsername(), registrationInfo.getPassword()});

			logonUser = (UserVO)userDataBean.getUserObject();
			if (logonUser.getUserID().equals(Constants.ADMIN))
			{
				session.setAttribute(Constants.ADMINISTRATOR, logonUser.getUserFirstName());
			}
			session.setAttribute(Constants.USER_BEAN, userDataBean);
			session.setAttribute(Constants.LOGGED_IN, Constants.TRUE);
			session.setAttribute(Constants.USER_ID, logonUser.getUserID());
			// Any cart left in the session from an earlier visit is dropped, so checkout reloads
			// the cart for this user.
			session.removeAttribute(Constants.SHOPPING_CART);                                
			session.setAttribute(Constants.SHOPPING_CART_TRANSFORM,Constants.ALL_TRANSFORM);

			hqlStatement = new StringBuffer("");
			hqlStatement.append(" from ShoppingCartVO cart ");		
			// The user id is concatenated into the query text, so it first passes through
			// StringUtil.escapeSQL.
			hqlStatement.append(" where user.userID='").append(StringUtil.escapeSQL(logonUser.getUserID())).append("'"); 
			servlet.log("Looking for cart at " + hqlStatement.toString());

			try {
				if (myUserDAO.cartExists(hqlStatement.toString()))   
				{
					session.setAttribute(Constants.HAS_CART, Constants.TRUE);  
				}
				else
				{
					session.setAttribute(Constants.HAS_CART, Constants.FALSE);  
				} 
			}
			catch (Exception e)
			{
				servlet.log("Cannot obtain all movies", e);
				return (new ActionForward(mapping.findForward(Constants.SYSTEM_ERROR)));
			}
    
		}
		catch (ValueObjectException e){
			// The properties are replaced with the invalid-entry code and the exception's message
			// becomes the value, which the finally block then writes into errors.
			myUserDAO.setLocalizationProperties(Constants.INVALID_ENTRY_CODE);
			myUserDAO.setLocalizationValue(e.getMessage());
			session.setAttribute(Constants.LEVEL, "user");
			return new ActionForward(mapping.findForward(Constants.LOGON_INVALID));}
		finally
		{
			myUserDAO.writeErrorMessage(errors); 
		} 

		servlet.log("session user= " + logonUser.getUserID());
		if (logonUser.getUserID().equals(Constants.ADMIN))
		{
			return (new ActionForward(mapping.findForward(Constants.LOGON_ADMIN)));
		}

		return (new ActionForward(mapping.findForward(Constants.LOGON_WELCOME)));	

	}
}
