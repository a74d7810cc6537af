package examples.struts;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class CheckoutAction extends Action
{

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create
     * it).  Return an <code>ActionForward</code> instance describing
     * where and how control should be forwarded, or <code>null</code>
     * if the response has already been completed.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform( ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response )
        throws IOException, ServletException
    {
        HttpSession session = request.getSession();
        ShoppingCartBean cart;
        String actionType = request.getParameter( "list-action" );


        if( session.getAttribute( "username" ) == null )
        {
            return( mapping.findForward( "logon" ) );
        }


        cart = (ShoppingCartBean) session.getAttribute( "shoppingCart" );
        if( cart != null && cart.getItemCount() > 0 )
        {
            // select some template and query and forward it to a success page

            session.setAttribute( "xsl-template", "checkout-template" );
            session.setAttribute( "movies-query", "existing-cart-query" );
            return( mapping.findForward( "success" ) );
        }
        else
        {
            System.out.println( "Attempting checkout with an empty cart." );
            return( mapping.findForward( "failure" ) );
        }

    }
}
