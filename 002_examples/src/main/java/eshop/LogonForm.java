/*
 * Struts form bean carrying the user id, user name and password posted by the logon and add-user
 * pages; its validate requires only a non-empty user id.
 */
package eshop;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public final class LogonForm
	extends org.apache.struts.action.ActionForm
{
	private String userID;
	private String password;
	private String username;

	public LogonForm()
	{
		super();
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(java.lang.String password) 
	{
		this.password = password;
	}

	public String getUsername()
	{
		return username;
	}

	public String getUserID()
	{
		return userID;
	}

	public void setUsername(java.lang.String username) 
	{
		this.username = username;
	}

	public void setUserID(java.lang.String userID) 
	{
		this.userID = userID;
	}

	/**
	 * reset is empty, so it clears none of the three fields between requests.
	 */
	public void reset(
		ActionMapping mapping, 
		HttpServletRequest request)
	{

	}

	public ActionErrors validate(
		ActionMapping mapping, 
		HttpServletRequest request)
	{

		ActionErrors errors = new ActionErrors();
		// Both null and "" fail the check; the user name and password are not checked here.
		if ( userID == null || userID.length() < 1 ) 
		errors.add( ActionErrors.GLOBAL_ERROR,	new ActionError( "error.id.required" ) );
		return errors;
	}
}
