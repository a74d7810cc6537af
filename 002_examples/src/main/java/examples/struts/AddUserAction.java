package examples.struts;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lib.common.ValueObjectException;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AddUserAction extends Action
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
        UserBean userBean = (UserBean) session.getAttribute( "user-bean" );
        // the profile page puts the bean in the session; a session without it starts at the logon page
        if( userBean == null )
            return mapping.findForward( "logon" );

        userBean.setLoginName( request.getParameter( "login_name" ) );
        userBean.setFirstName( request.getParameter( "first_name" ) );
        userBean.setLastName( request.getParameter( "last_name" ) );
        userBean.setAddress1( request.getParameter( "address1" ) );
        userBean.setAddress2( request.getParameter( "address2" ) );
        userBean.setCity( request.getParameter( "city" ) );
        userBean.setStateProvince( request.getParameter( "state_province" ) );
        userBean.setPostalCode( request.getParameter( "postal_code" ) );
        userBean.setCountry( request.getParameter( "country" ) );
        userBean.setEmail( request.getParameter( "email" ) );

        try
        {
            userBean.update();
        }
        catch( SQLException e )
        {
            throw new ServletException( "SQLException in update: " + e, e );
        }
        catch( ValueObjectException e )
        {
            throw new ServletException( "ValueObjectException in update: " + e, e );
        }

        return mapping.findForward( "success" );
    }
}
