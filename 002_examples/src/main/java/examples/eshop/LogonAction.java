package examples.eshop;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class LogonAction extends Action {

    /**
     * Process an HTTP GET request (not form). Checks the user name and
     * password against the logins table; on success the user and a new
     * shopping cart are stored in the session.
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

        // Extract attributes we will need
        ActionErrors errors = new ActionErrors();

        String username=request.getParameter("username");
	String password=request.getParameter("password");
	boolean success = false;

	try {

	    GeneralDAO gd = new GeneralDAO("movies");
	    // quotes are doubled so the values stay inside the SQL literals
	    String query=new StringBuffer().append("select user_id from logins where login_name = '")
		.append(username.trim().replace("'", "''")).append("'")
		.append(" and ")
		.append(" password = ")
		.append("'")
		.append(password.trim().replace("'", "''"))
		.append("'")
		.toString();
	    gd.executeQuery(query);
	    
	    if(gd.getRowCount() == 0) { 
		success = false;
		System.out.println("No rows found. LoginFailure ... ");

		mapping.findForward("logonFailure");
	    } else { 
		gd.absolute(0);
		Integer userID=(Integer)gd.getObject("user_id");
		HttpSession session = request.getSession();
		session.setAttribute("username",username);
		session.setAttribute("userID", userID);
		ShoppingCartBean shoppingCart = new ShoppingCartBean(userID);	
		session.setAttribute("shoppingCart",shoppingCart);
		success = true;
	    }

	} catch(SQLException e) { 
	    servlet.log("SQLException : "+e);
	    System.out.println("SQLException : "+e);
	    success = false;
	    throw new ServletException("SQLException : "+e);
	} catch(ValueObjectException e) { 
	    servlet.log("ValueOjectException : "+e);
	    System.out.println("ValueObjectException : "+e);
	    success = false;
	    throw new ServletException("ValueObjectException : "+e);
	} catch(Throwable t) { 
	    servlet.log("Exception : "+t);
	    System.out.println("LogonAction Exception : "+t);
	    success = false;
	    throw new ServletException("LoginAction Exception : "+t);
	}
	finally { 
	    // the returns here override any exception thrown above
	    if (success) {
		return (mapping.findForward("success"));

	    } else {
		return (mapping.findForward("failure"));
	    }
	}

    }
}
