package examples.eshop;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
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
 * This is the action that is called from the ShoppingCart page.  It should
 * be called with the following parameters:
 *
 *    cart-action - this tells us what operation to perform.  Currently,
 *                  the only operations implemented are 'movies-add' and 'movies-delete'.
 *                  By default, it is 'movies-add'.
 *    movie_id    - ID of the movie in the database.  There may be more than
 *                  one of these in the query string.
 */
public final class SubmitCartAction extends Action {

	/**
	 * Will perform the specified operation (movies-add or movies-delete) over
	 * a shopping cart using the movie ID's specified in the query string.
	 * @param mapping The ActionMapping used to select this instance.
	 * @param form The optional ActionForm bean for this request.
	 * @param request  HttpServletRequest
	 * @param response HttpServletResponse
	 */
	public ActionForward perform(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {

		// Extract attributes we will need
		ActionErrors errors = new ActionErrors();
		HttpSession session = request.getSession();

		if (!errors.empty()) {
			// Report any errors we have discovered back to the original form
			saveErrors(request, errors);
			return (new ActionForward(mapping.getInput()));
		}

		// A missing cart-action means movies-add. Any value other than the two handled below
		// leaves the cart unchanged and still forwards to success.
		String action = request.getParameter("cart-action");
		if (action == null)
			action = "movies-add";

		// This is null when the request has no movie_id. The cart is then stored back unchanged
		// and the result is success.
		String[] movieIDs = request.getParameterValues("movie_id");

		// Get shopping cart from the session
		ShoppingCartBean shoppingCart = (ShoppingCartBean) session.getAttribute("shoppingCart");

		// The cart must already be in the session under "shoppingCart". If it is absent, the
		// request fails with a ServletException rather than the failure forward.
		if (shoppingCart == null) {
			servlet.log("Shopping cart has not been found in the session.");
			throw new ServletException("Shopping cart has not been found in the session.");
		}
		else {
			if (movieIDs != null) {
				// The ids are copied into a Vector because the cart methods take a Collection of
				// String ids.
				Vector v = new Vector();
				for (int n = 0; n < movieIDs.length; n++) {
					v.add(movieIDs[n]);
				}

                // add/delete selected items from the shopping cart
				try {
                    if (action.equals("movies-add")) {
						shoppingCart.addMovies(v);
                    }

					if (action.equals("movies-delete")) {
						shoppingCart.deleteMovies(v);
                    }
				}
				catch (ValueObjectException t) {
					// Only ValueObjectException maps to the failure forward. Other exceptions
					// propagate.
					servlet.log("ValueObjectException adding/deleting movies in the cart: " + t);
					return mapping.findForward("failure");
				}
			}
		}

		// Store the cart back in the session
		session.setAttribute("shoppingCart", shoppingCart);

		return (mapping.findForward("success"));

	}
}
