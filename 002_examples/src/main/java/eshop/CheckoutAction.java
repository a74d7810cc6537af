/*
 * Decides whether checkout may go ahead. The session's has-cart flag, set at logon, gates a cart
 * lookup for the session's user id, and the loaded cart is stored in the session under the
 * shopping-cart key for the pages that follow. A missing flag, a failed lookup or a cart whose
 * quantity is zero each return to the cart action forward with a global error. Only a non-empty
 * cart reaches the checkout template forward.
 */
package eshop;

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

import db.*;
import common.*;

/**
 * This Action implements the checkout process.
 * It determines if the customer has a shopping cart
 * and whether it is empty.
 * If there is no cart or the cart is empty, sends it back
 * to the cart definition. Otherwise forwards to the
 * checkout definition.
 **/
public final class CheckoutAction extends Action
{
    /**
     * This method implements the approach just discussed.
     **/
    public ActionForward perform( ActionMapping mapping, ActionForm form,
				  HttpServletRequest request, HttpServletResponse response )
	throws ServletException, GeneralException
    { 
        ActionErrors errors = new ActionErrors();
        HttpSession session = request.getSession();
        // The flag is stored as a string and compared with Constants.TRUE; an absent attribute is
        // null and falls through to the final else branch.
        String target = (String) session.getAttribute(Constants.HAS_CART);
        GeneralDAO myGeneralDAO = new GeneralDAO();
        ShoppingCartVO shoppingCart = new ShoppingCartVO (myGeneralDAO);

        if (Constants.TRUE.equals(target))      {
            try {
                // The query is named by its key and bound to the session's user id; the session
                // cart is only set once the load succeeds.
                shoppingCart.loadWithQuery(Constants.SHOPPING_CART_QUERY, session.getAttribute(Constants.USER_ID));
                session.setAttribute(Constants.SHOPPING_CART, shoppingCart);
            }
            
            catch (ValueObjectException e)           {
                errors.add(ActionErrors.GLOBAL_ERROR,
                            new ActionError( "error.exception.no.table.entry",e));
                // On failure an empty cart is stored, so later pages reading this session key find
                // a fresh cart rather than an earlier one.
                session.setAttribute(Constants.SHOPPING_CART, new ShoppingCartVO(myGeneralDAO));
                saveErrors(request, errors );
                return (new ActionForward(mapping.findForward(Constants.CART_ACTION)));
            }
            
            // A quantity of zero means the cart exists but holds nothing to buy, which is reported
            // apart from a missing cart.
            if (shoppingCart.getQuantity()==0) {
                errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.cart.is.empty" ));
                saveErrors(request, errors );
                return (new ActionForward(mapping.findForward(Constants.CART_ACTION)));
            }
            else {
                return (new ActionForward(mapping.findForward(Constants.CHECKOUT_TEMPLATE)));
            }
        }
            
        else {
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError( "error.exception.db.cart" ));
            saveErrors(request, errors );
            return (new ActionForward(mapping.findForward(Constants.CART_ACTION)));
        }
    }
}
