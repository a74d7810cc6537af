/*
 * Logs a user off by clearing the cart action and user identity attributes from the session,
 * queuing logoff cookie messages on a shared JsonBuilder, invalidating the session and forwarding
 * to the logon path.
 */
package struts;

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

/**
 * LogoffAction invalidates our session and removes any information in the
 * session.  This is also where we pass the LOGOFF message.
 */

public final class LogoffAction extends Action {

    public ActionForward perform(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    throws IOException, ServletException {

        // Extract attributes we will need
        ActionErrors errors = new ActionErrors();
        HttpSession session = request.getSession();

           session.removeAttribute(struts.Constants.CART_ACTION);
           session.removeAttribute("username");
           session.removeAttribute("password");
           session.removeAttribute("userID");
           json.add("cookie-msg", "Logging off ...");
           json.add("cookie-user", new String[] {", ", "remove"});
           
           // Invalidation must come after the removals, because any later get or remove on this
           // session throws IllegalStateException.
           session.invalidate();

        // Only the logon forward's path is taken, so a new ActionForward is built from that
        // string.
        return (new ActionForward(mapping.findForward("logon").getPath()));
        }

     
    /**
     * Static, so every request this action handles adds to one shared builder.
     */
    private static  JsonBuilder json = new JsonBuilder();
 
}
