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

public final class ListMoviesAction extends Action {

    /**
     * Process an HTTP GET request (not form). Chooses the XSL template and
     * the movies query for the movie listing and forwards to the
     * "list-movies" page. Users not logged on are sent to the logon page.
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
	String listItems=request.getParameter("list-action");

	if (session.getAttribute("username") == null) {
	    return (mapping.findForward("logon"));
        }


	//logic is as follow. 
	//1. if listItems is list-all 
	    //use all-template and all-movies-query
	//else
	    //2. if user has a cart, use cart-template 
	    //and existing-cart-query
	    //3. Otherwise, use all-template and all-movies-query



	if(listItems != null && (listItems.equals("list-all"))) {  
	    session.setAttribute("xsl-template","all-template");
	    session.setAttribute("movies-query","all-movies-query");
        
	    return (mapping.findForward("list-movies"));
	}

        ShoppingCartBean cart = (ShoppingCartBean) session.getAttribute("shoppingCart");

	if(   (cart != null) && (cart.getItemCount() > 0 ) ) { 
	    session.setAttribute("xsl-template","cart-template");
	    session.setAttribute("movies-query","existing-cart-query");
	} else { 
	    session.setAttribute("xsl-template","all-template");
	    session.setAttribute("movies-query","all-movies-query");
	}
	
        // Forward control to the specified success URI
        return (mapping.findForward("list-movies"));
    }
}
