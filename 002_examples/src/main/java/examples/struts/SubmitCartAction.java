package examples.struts;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lib.common.ValueObjectException;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Implementation of <strong>Action</strong> that adds movies to or deletes
 *  movies from the shopping cart.
 */

public final class SubmitCartAction extends Action {
    
    
    // --------------------------------------------------------- Public Methods
    
    
    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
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
  
  //Check request type.
  String action = request.getParameter("cart-action");
  // A missing cart-action is treated as an add.
  if(action == null)
    action = "movies-add";
  // Null when the request has no movie_id. The cart is then left unchanged and success is still
  // returned.
  String movies[] = request.getParameterValues("movie_id");
  
  ShoppingCartBean shoppingCart =
    (ShoppingCartBean) session.getAttribute("shoppingCart");
  // The cart is only read from the session, never created here. Its absence fails the whole
  // request.
  if (shoppingCart == null) {
    servlet.log("Shopping cart has not been found in the session.");
    throw new ServletException("Shopping cart has not been found in the session.");
  }
  //	and add movies to it or delete movies from it
  if(movies != null) {
  Vector v = new Vector();
  for(int n =0 ; n < movies.length; n++)
    v.add(movies[n]);
  try {
    // Any other action value changes nothing but still forwards to success.
    if(action.equals("movies-add")) {
      shoppingCart.addMovies(v);
    }
    if(action.equals("movies-delete")) {
      shoppingCart.deleteMovies(v);
    }
  }
  catch(ValueObjectException t) {
    servlet.log("ValueObjectException adding/deleting movies in the cart: "+t);
    // Forward control to the specified failure URI
    return (mapping.findForward("failure"));  
  }
  }
  

  
  // stores shopping cart in the session
  session.setAttribute("shoppingCart", shoppingCart);
  
  // Forward control to the specified success URI
  return (mapping.findForward("success"));
  
    }
}
