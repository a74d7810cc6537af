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
 * Logon Action class to process request to create new user.
 */

public final class AddUserAction extends Action {
    // --------------------------------------------------------- Public Methods


    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     *
     * @param mapping The ActionMapping used to select this instance.
     * @param form The ActionForm bean for this request.
     * @param request The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    throws IOException, ServletException {

        // Extract attributes and parameters we will need
        ActionErrors errors = new ActionErrors();
        HttpSession session = request.getSession();
        

        // Check errors that the Action Handler may have found in the request
        ActionErrors failure = (ActionErrors)
            session.getAttribute(Constants.LOGON);

        // If there was an error, that's what we just retrieved.
        if (failure != null) {

          if (debug >= 1) {
            json.add("cookie-err-msg", failure.toString());
          }

          errors = failure;

          session.removeAttribute(Constants.LOGON);

          ActionError userExistsErr = new ActionError("newuser.userExists");
          ActionErrors userExistsErrError = new ActionErrors();
          userExistsErrError.add(ActionErrors.GLOBAL_ERROR, userExistsErr);
          
          session.setAttribute(Constants.LOGON, userExistsErrError);

          // Forward control to the appropriate 'failure' URI (change name as desired)
          return (new ActionForward(mapping.getInput()));
        }

        json.add("cookie-msg", "Logging in...");
        return (new ActionForward(mapping.findForward("success")));

    }

    private static JsonBuilder json = new JsonBuilder();
   private static final int debug = 0;

}
