package examples.eshop;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lib.common.ValueObjectException;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AddUserAction extends Action {

  
    /**
     * Process an HTTP request (not form). This command is executed when
     * a user wants to make changes in his profile.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm for this request (if any)
     * @param request The HTTP request we are processing 
     * @param response The HTTP response we are creating
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet error occurs
     *
     */

    public ActionForward perform(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws IOException, ServletException {
	HttpSession session = request.getSession();

	UserBean user = (UserBean)session.getAttribute("user-bean");
	// the profile page puts the bean in the session; a session without it starts at the logon page
	if (user == null)
	    return (mapping.findForward("logon"));
       	user.setLoginName(request.getParameter("login_name"));
       	user.setFirstName(request.getParameter("first_name"));
      	user.setLastName(request.getParameter("last_name"));
       	user.setAddress1(request.getParameter("address1"));
       	user.setAddress2(request.getParameter("address2"));
       	user.setCity(request.getParameter("city"));
       	user.setStateProvince(request.getParameter("state_province"));
       	user.setPostalCode(request.getParameter("postal_code"));
       	user.setCountry(request.getParameter("country"));
       	user.setEmail(request.getParameter("email"));
        try {
            user.update();
        } catch (SQLException e) {
            throw new ServletException("SQLException in update: " + e, e);
        } catch (ValueObjectException e) {
            throw new ServletException("ValueObjectException in update: " + e, e);
        }

        // Forward control to the specified success URI
        return (mapping.findForward("success"));

    }
}
