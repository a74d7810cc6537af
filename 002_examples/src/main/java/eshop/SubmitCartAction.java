/*
 * Struts action for submitting the cart: perform creates an error list and a forward, obtains the
 * session, then returns that forward.
 */
package eshop;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class SubmitCartAction extends Action
{

  /**
   * The forward comes from the no-argument constructor and is not changed, so it carries no path
   * for Struts to follow.
   */
  public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
	// Extract attributes we will need
	ActionErrors errors = new ActionErrors();
	ActionForward forward = new ActionForward();
    	HttpSession session = request.getSession();

	return forward;
  }
}
