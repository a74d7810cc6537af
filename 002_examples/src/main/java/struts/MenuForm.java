package struts;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * MenuForm bean holding the option chosen on the main menu; read by MenuAction.
 */

public final class MenuForm extends ActionForm {

	private String option = null;

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	/**
	 * An option must have been chosen.
	 */
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {

		ActionErrors errors = new ActionErrors();
		if ((option == null) || (option.length() < 1))
			errors.add("option", new ActionError("menu.form.option",
					"No Menu Option Selected"));
		return errors;
	}
}
