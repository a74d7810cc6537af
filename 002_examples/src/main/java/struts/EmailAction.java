package struts;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * EmailAction reads the e-mail and checkout choices kept in the session and
 * forwards either to the e-mail step or straight on to checkout.
 */

public final class EmailAction extends Action {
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

		// Extract attributes we will need
		HttpSession session = request.getSession();
		String param3 = (String) session.getAttribute("param3");
		String param4 = (String) session.getAttribute("param4");
		String param5 = (String) session.getAttribute("param5");
		String param6 = (String) session.getAttribute("param6");

		servlet.log("EMAIL:" + param3 + ":" + param4);

		servlet.log("CHKOUT:" + param5 + ":" + param6);

		// Forward control to the continue CheckOut URI (change name as desired)
		if ("email".equals(param5) && "onpage".equals(param6)) {
			json.add("cookie-email", "email");
			return (new ActionForward(mapping.findForward("continue-email")));
		}

		else {
			session.setAttribute("cust-param-email", "no");
			return (new ActionForward(mapping.findForward("checkout")));
		}

	}

	private static JsonBuilder json = new JsonBuilder();

}
