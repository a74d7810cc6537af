package struts;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * LogonForm bean holding the username, password and user ID entered at logon;
 * read by LogonAction.
 */

public final class LogonForm extends ActionForm {

	// ----------------------------------------------------- Instance Variables

	// Instance Variables supplied by Bean
	private String password = null;

	private String username = null;
	
        // ID associated with User
	private String userID = null;
	

	// ----------------------------------------------------------- Properties

	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return Returns the username.
	 */
	public String getUsername() {
		return username;
	}
    
        public String getUserID() {
                return userID;
        }

	/**
	 * @param username
	 *            The username to set.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

        public void setUserID(String userID) {
                this.userID = userID;
        }
	
	// --------------------------------------------------------- Public Methods

	/**
	 * Reset bean properties to their default state, as needed.
	 * 
	 * @param mapping
	 *            The mapping used to select this instance
	 * @param request
	 *            The servlet request we are processing
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

		password = null;

		username = null;
	
		userID = null;

	}

	// ----------------------------------------------------------- Members

	/**
	 * Validate the properties that have been set from this HTTP request, and
	 * return an <code>ActionErrors</code> object that encapsulates any
	 * validation errors that have been found. If no errors are found, return
	 * <code>null</code> or an <code>ActionErrors</code> object with no
	 * recorded error messages.
	 * 
	 * @param mapping
	 *            The mapping used to select this instance
	 * @param request
	 *            The servlet request we are processing
	 */
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {

		ActionErrors errors = new ActionErrors();
		if ((username == null) || (username.length() < 1))
			errors.add("username", new ActionError(
					"error.username.required"));
		if ((password == null) || (password.length() < 1))
			errors.add("password", new ActionError(
					"error.password.required"));
		return errors;

	}
}
