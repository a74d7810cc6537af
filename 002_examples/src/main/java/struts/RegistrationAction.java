package struts;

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
 *  This checks if passed User id and password are valid. If it passed this point, 
 * the request was valid.
 */
public final class RegistrationAction extends Action  {

  /**
   * Check for valid user id and password. return error when parm
   * is invalid.  Place newly created shopping cart in the session object.
   *
   * Dispatch the request to SelectItems on success
   * or to BadUserID when parm is invalid.
   */
  public ActionForward perform (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws ServletException  {
    
    HttpSession session = request.getSession(); 

    // Extract attributes we will need
    String userID = request.getParameter("userID");
    String password = request.getParameter("pswd");
    ActionErrors errors = new ActionErrors();
    ActionForward forward = null;

    try {
    	GeneralDAO usersDAO = (GeneralDAO)session.getServletContext().getAttribute("usersDAO");
    	
      usersDAO.setPrimaryKey("userID", userID);
      
      if (usersDAO == null)  {
        throw new ServletException("Cannot Transform  request application scope is missing an empDAO object ");
      }

      // Clear any existing logged in person 
      session.invalidate();  
      session = request.getSession();
      
      UserVO user = (UserVO) usersDAO.findPrimaryKey();
      if ((user == null) || (!password.equals(user.getPassword()))) {
        errors.add(ActionErrors.GLOBAL_ERROR, 
          new ActionError("error.badUserID"));
        request.setAttribute("Errors", errors);
        forward = mapping.findForward("BadUserID");
      }  else {
    	  //Put UserID into session to be used in forms
    	  session.setAttribute("active_user_id", userID);

        //Create a new shopping cart and set default amount
        ShoppingCartBean shoppingCart = new ShoppingCartBean(new Integer(userID));

        //Set total cost of current amount of money in user account
        ValueObject remainingCost = (ValueObject) shoppingCart.getObject("AmountLeft");

        session.setAttribute("money", remainingCost.getProperty(2));
        
        session.setAttribute("shoppingCart", shoppingCart);
        forward =  mapping.findForward("SelectItems");
      }
    }  catch (Exception ex)  {
      ex.printStackTrace();
      errors.add(ActionErrors.GLOBAL_ERROR,
        new ActionError("error.badUserID"));
      saveErrors(request, errors);
         forward = mapping.findForward("BadUserID");
    }
      
    return forward;
  }

}
