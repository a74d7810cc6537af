package examples.eshop;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class CheckoutAction extends Action {

    /**
     * Process an HTTP request (not form). Sends a logged-on user with a
     * non-empty shopping cart to the checkout page.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm for this request (if any)
     * @param request The HTTP request we are processing 
     * @param response The HTTP response we are creating
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet error occurs
     */

    public ActionForward perform(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws IOException, ServletException {

	HttpSession session = request.getSession();
	String listItems=request.getParameter("list-action");

	if (session.getAttribute("username") == null) {
	    return (mapping.findForward("logon"));
	}

        ShoppingCartBean cart = (ShoppingCartBean)session.getAttribute("shoppingCart");


        if ((cart == null) || (cart.getItemCount() <=0)) {
            System.out.println("Attempting checkout with an empty cart.");
            return (mapping.findForward("failure"));
        }

	session.setAttribute("xsl-template","checkout-template");
	session.setAttribute("movies-query","existing-cart-query");
	
        // Forward control to the specified success URI
        return (mapping.findForward("success"));


    }
}
