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
 * This Action implements the add user process.
 * It stores the new user profile, removes the user-bean from the session,
 * marks the customer as having no cart and forwards to the logon definition.
 * If the user id is already in use, it saves an ActionError and forwards
 * back to the add user definition.
 **/
public final class AddUserAction extends Action
{
    /**
     * This method does all of the actions mentioned above.
     **/
    public ActionForward perform( ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse response )
        throws ServletException, GeneralException
    {
        ActionErrors errors = new ActionErrors();

	LogonForm registrationInfo = (LogonForm )form;
	GeneralDAO myGeneralDAO = new GeneralDAO(); 

	try{
        GeneralVO userDataBean = new GeneralVO (myGeneralDAO, "added user id=" + registrationInfo.getUserID() + " added user name=" + registrationInfo.getUsername()); 
	HttpSession session = request.getSession();
	userDataBean.setValidityClause (myGeneralDAO.ensureUnique());
	userDataBean.setQueryString(Constants.USER_CREATE);
	userDataBean.setFormBean(registrationInfo);
	userDataBean.updateBean(userDataBean.runUpdateQuery());
	if (userDataBean.validate() ) 
	throw new ValueObjectException("The user id user profile with this id already exists.", "This id is already in use.  Please select a different id");
        session.removeAttribute(Constants.USER_BEAN);
        session.setAttribute(Constants.HAS_CART, Constants.FALSE);
                    return (new ActionForward(mapping.findForward(Constants.LOGON)));
	}
	catch (ValueObjectException e){
	errors = new ActionErrors();
        errors.add(ActionErrors.GLOBAL_ERROR,
		        	new ActionError( "error.exception.VO",e) );
	saveErrors(request, errors );
	return new ActionForward(mapping.findForward(Constants.LOGON_ADD));}
    }

}
