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

/**
 * Action class to process the option chosen on the main menu.
 */

public final class MenuAction extends Action {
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

		json.add("cookie-menu", "menu");

		// Check errors that the Action Handler may have found in the request
		ActionErrors failure = (ActionErrors) session
				.getAttribute(Constants.LOGON);

		errors = form.validate(mapping, request);

		if (!errors.isEmpty()) {
			// because my form action is @ logon.jsp. If form is
			// validation fails @ logon.jsp should be open again for
			// correction.

			session.setAttribute(Constants.LOGON, errors);
			session.setAttribute(Constants.USER_BEAN, failure);
			// Forward control to the appropriate 'failure' URI (change name as
			// desired)
			return (new ActionForward(mapping.getInput()));
		}

		// An error left by an earlier request was shown with that request's
		// page: drop it and go on with the option chosen now.
		if (failure != null) {
			failure = null;
			session.removeAttribute(Constants.LOGON);
		}

		// Extract Request Values from the Menu Options Form
		String option = ((MenuForm) form).getOption();
                
                session.setAttribute("menu-option", option);

		// Dispatch on the selected menu option
		if (option.equals(Constants.LIST_ALL_MOVIES)) {
			json.add("cookie-menu", "menu-lst");
                        
                        session.setAttribute("menu-option",Constants.LIST_MOVIES);

			return (new ActionForward(mapping.findForward("list-all").getPath()));

		} else
		if (option.equals(Constants.ADD_MOVIES)) {
			json.add("cookie-menu", "menu-add");
			errors.add("option", new ActionError("menu.form.option",
					"ADD Function is Under Development (Sorry)"));
			session.setAttribute(Constants.LOGON, errors);
			session.setAttribute(Constants.USER_BEAN, failure);
			return (new ActionForward(mapping.getInput()));

		} else if (option.equals(Constants.DELETE_MOVIES)) {
			json.add("cookie-menu", "menu-del");
			errors.add("option", new ActionError("menu.form.option",
					"DELETE Function is Under Development (Sorry)"));

			session.setAttribute(Constants.LOGON, errors);
			session.setAttribute(Constants.USER_BEAN, failure);
			return (new ActionForward(mapping.getInput()));

		} else {
			errors.add("option", new ActionError("menu.form.option",
					"Invalid Menu Option Selected"));

			session.setAttribute(Constants.LOGON, errors);
			session.setAttribute(Constants.USER_BEAN, failure);
			return (new ActionForward(mapping.getInput()));
		}
	}

	private static JsonBuilder json = new JsonBuilder();

}
