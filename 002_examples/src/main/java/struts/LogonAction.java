package struts;

import java.io.IOException;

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
import db.*;

/**
 * Logon Action class to process request to log into the Struts application.
 */

public final class LogonAction extends Action {
	// --------------------------------------------------------- Public Methods

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an <code>ActionForward</code> instance describing where and how
	 * control should be forwarded, or <code>null</code> if the response has
	 * already been completed.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance.
	 * @param form
	 *            The ActionForm bean for this request.
	 * @param request
	 *            The HTTP request we are processing.
	 * @param response
	 *            The HTTP response we are creating.
	 * 
	 * @exception IOException
	 *                if an input/output error occurs
	 * @exception ServletException
	 *                if a servlet exception occurs
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		// Extract attributes and parameters we will need
		ActionErrors errors = new ActionErrors();
		HttpSession session = request.getSession();

		// Check errors that the Action Handler may have found in the request
		ActionErrors failure = (ActionErrors) session
				.getAttribute(struts.Constants.LOGON);

		// If there is an error, pass back in response the error we received.
		if (failure != null) {
                        session.removeAttribute(struts.Constants.LOGON);

			GeneralVO userVO = (GeneralVO)session.getAttribute(struts.Constants.USER_BEAN);
			json.add("cookie-cust-err", failure.toString());
				
			if(userVO != null && userVO.isValid() && userVO.getValue("PASSWORD").equals("ALREADY-EXISTS-NEW-USER"))
			{
				String username = userVO.getValue("USERNAME").toString();
				json.add("cookie-cust-err", username);
                        	session.removeAttribute(struts.Constants.USER_BEAN);
			}
			else 
				json.add("cookie-err-msg", failure.toString());
		
			servlet.log("NEWUSER-ERR(" + failure.toString() + ")");
			
			// If not error message reposted,  then need to repost error msg.
                        if (userVO == null || !userVO.isValid() || !(userVO.getValue("PASSWORD").equals("ALREADY-EXISTS-NEW-USER")))			 
                        {
		               ActionError logonErr = new ActionError("logon.error");
                               ActionErrors logonErrError = new ActionErrors();
                               logonErrError.add(ActionErrors.GLOBAL_ERROR,logonErr);
                        
                               session.setAttribute(struts.Constants.LOGON, logonErrError);
				servlet.log("ERR=" + logonErr);
			}

			// Forward control to the appropriate 'failure' URI (change name as
			// desired)
			return (new ActionForward(mapping.getInput()));
		}

		errors = form.validate(mapping, request);

		if (!errors.isEmpty()) {
			// because my form action is @ logon.jsp. If form is
			// validation fails @ logon.jsp should be open again for
			// correction.

			saveErrors(request, errors);
			return (new ActionForward(mapping.getInput()));
		}

		GeneralDAO dao = new GeneralDAO();

		// Implied Connection to Database to Fill the DAO
		String user = ((LogonForm) form).getUsername();
	    dao.setValue("SHOPPING_CART.USERNAME", user);

		GeneralVO vo = null;
		try {
		    vo = dao.find(struts.Constants.SHOPPING_CART_QUERY);
		} catch (ValueObjectException x) {
		    servlet.log("FATAL ERROR: SHOPPING CART QUERY Failed:" + x.toString());
		    return (new ActionForward(mapping.getInput()));
		}

		if (!vo.isValid()) {
		   
                        ActionErrors reportErrors = new ActionErrors();
       			if (vo.hasSQLException())
                              reportErrors.add(vo.getSQLException());
       			else
    			      reportErrors.add(vo.getValidationErrors());

                        session.setAttribute(struts.Constants.LOGON, reportErrors);
                        session.setAttribute(struts.Constants.USER_BEAN, vo);
			return (new ActionForward(mapping.getInput()));
		}

		// The user was found by name: the password entered must be the stored one.
		if (!((LogonForm) form).getPassword().equals(vo.getValue("PASSWORD"))) {
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("logon.error"));
			saveErrors(request, errors);
			return (new ActionForward(mapping.getInput()));
		}

		json.add("cookie-cust-msg","LoggingIN");
		session.setAttribute("logged-in", "yes");
		return (new ActionForward(mapping.findForward("continue")));
	}

	private static JsonBuilder json = new JsonBuilder();

}
