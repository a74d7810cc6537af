/*
 * A Struts action for the movie selection form. With no ChooseParm it makes sure the session cart
 * matches the posted _cartID, replacing it with a new cart for the session user if not, and then
 * saves it. "move to cart" and "move to wishlist" add the offered ids and save, and "checkout"
 * checks the cart out. Three try blocks run in order, and each later block reads the forward and
 * status left by the earlier ones to choose SelectItems, BadUserID, BadCheckout or Checkout.
 */
package struts;

import java.util.Arrays;
import java.util.Vector;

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
 * This is the action that commits the added movies to the user's shopping cart.
 */

public final class SubmitCartAction extends Action  {

  /**
   * Save the chosen movies into the shopping cart kept in the session object,
   * or check the cart out.
   *
   * Dispatch the request to SelectItems, Checkout or BadCheckout,
   * or to BadUserID when the cart id is invalid.
   */
  public ActionForward perform (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws ServletException  {
    
    ActionErrors errors = new ActionErrors();
    ActionForward forward = null;

    HttpSession session = request.getSession();      
    ShoppingCartBean cart = null;
    // new Integer(userID) unboxes this value when a new cart is built, so a null attribute makes
    // that construction throw.
    Integer  userID = (Integer)session.getAttribute("userID");
    String cartCommand = request.getParameter("ChooseParm");
    String status = request.getParameter("status");
    String cartID = request.getParameter("_cartID");
    
    try {       
      // A missing or non-integer _cartID becomes "0", which the error handler treats as a bad cart
      // id.
      if (!SimpleValidators.isInteger( cartID)) cartID = "0";
      if (cartCommand==null) {
        
        
        cart = (ShoppingCartBean)session.getAttribute("shoppingCart");
        
       // A session cart whose id differs from the posted one is replaced. With no session cart,
       // the next line throws and control goes to the catch.
       if ((cart != null) && (((Integer)cart.cartDAO.getPrimaryKeyDomVO().getPrimaryKeyVO().getProperty(0)).intValue() != Integer.parseInt(cartID) ))
        cart  = new ShoppingCartBean(new Integer(userID));

        cartID = ((Integer)cart.cartDAO.getPrimaryKeyDomVO().getPrimaryKeyVO().getProperty(0)).toString();
        // Saving also gives the cart a new id through getNewCartID.
        cart.setObject("save", cart.getObject("getCartItemsStatus"));
        session.setAttribute("shoppingCart", cart);
        
      }  else {
        // Commands are compared in lower case, so "Move To Cart" matches.
        cartCommand = cartCommand.toLowerCase();
        cart = (ShoppingCartBean)session.getAttribute("shoppingCart"); 


        if (cartCommand.equals("move to cart")||cartCommand.equals("move to wishlist")) {
          try {
              String[] offer = request.getParameterValues("offer");              
              
              if (offer != null){
                Vector offers = new Vector(Arrays.asList( offer));
               
                cart.addMovies( offers) ;
              }
              
              cart.setObject("save", servlet.getUserID((String)session.getAttribute("uid")));
          }        
            catch (Exception ex) {throw new ServletException(ex.getMessage());}
        }
      }
    }  
  catch (Exception ex)  {
    // With cartID "0" the request goes to BadUserID. Otherwise only a checkout command sets
    // BadCheckout, and every other command leaves forward null.
    ex.printStackTrace();
    if (cartID.equals("0")) {
      errors.add(ActionErrors.GLOBAL_ERROR, 
        new ActionError("error.badCartID"));
      saveErrors(request, errors);
      forward = mapping.findForward("BadUserID");
    } else {

    if ((cartCommand != null) && (cartCommand.equals("checkout")))
      forward = mapping.findForward("BadCheckout");
    }}
    
    try { 
    // Checkout runs only when the first block chose no forward, and any failure during it goes to
    // BadCheckout.
    if ((cartCommand != null) && cartCommand.equals("checkout")&& (forward==null))
    { 
      cart.setObject("checkout", servlet.getUserID((String)session.getAttribute("uid")));
      status = "check";
    }
    }  
    catch (Exception ex)
    {ex.printStackTrace();
      forward = mapping.findForward("BadCheckout");}
    
    try {
        // For a null or empty command, a request status of "check" starts a fresh cart. A null
        // cart throws into the empty catch and leaves forward unchanged, and any other cart leads
        // to SelectItems.
        if ((cartCommand == null) || (cartCommand.equals(""))) {
            if ((status!=null)&&(status.equals("check"))) {
              cart = new ShoppingCartBean(new Integer(userID));
              session.setAttribute("shoppingCart", cart);
            }
            
            if (cart==null)  {
                throw new ServletException("Cannot Transform  request application scope is missing an empDAO object ");
            }
            forward =  mapping.findForward("SelectItems");
        };
    }
    catch (Exception ex) {}
    // Every path that left forward unset, including successful move commands and checkout, ends at
    // Checkout.
    if (forward==null)
    { 
      forward =  mapping.findForward("Checkout");
    }  
    return forward;
}

}
