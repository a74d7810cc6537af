package examples.eshop;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class EmailAction extends Action {


    /**
     * Process an HTTP GET request (not form). A logged-on user is forwarded
     * to the "success" page, everyone else to the logon page.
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

        // Extract attributes we will need
        ActionErrors errors = new ActionErrors();

        HttpSession session = request.getSession();

        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

	// if there is no valid userid, redirect to login page

 	Integer userID = (Integer) session.getAttribute("userID");

       	if( (userID == null)  || (userID.intValue() <= 0) ) {
            return (mapping.findForward("logon") );
   	} else { 
	    return (mapping.findForward("success"));
	
   	}
    }
}
