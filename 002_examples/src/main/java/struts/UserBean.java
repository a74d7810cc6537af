/*
 * Wraps one user record, held as a value object keyed by column name, and moves it to and from
 * storage through a single data access object. Setters write straight into the value object, and
 * getters read each column back through the DAO. update() hands the whole object to the DAO and
 * commits. loadUserID() replaces the object with one fetched by key, so values set before a
 * successful load are discarded.
 */
package struts;

import db.GeneralDAO;
import db.GeneralVO;
import common.*;
import jdbcutil.*;

public class UserBean {

    //Data Access Objects
    private GeneralVO user;
    private GeneralDAO userDAO;

    public UserBean() {
        user = new GeneralVO();
        userDAO = new GeneralDAO();
    }

    //Get functions
    public String getLoginName()
    {
        // Each getter passes the bean's own value object to the DAO with a column name, while the
        // setters below bypass the DAO and write to the value object directly.
        return userDAO.getString(user, "login_name");
    }

    public String getEmail()
    {
        return userDAO.getString(user, "email");
    }

    public String getFirstName()
    {
        return userDAO.getString(user, "first_name");
    }

    public String getLastName()
    {
        return userDAO.getString(user, "last_name");
    }

    public String getAddress1()
    {
        return userDAO.getString(user, "address1");
    }

    public String getAddress2()
    {
        return userDAO.getString(user, "address2");
    }

    public String getPostalCode()
    {
        return userDAO.getString(user, "postal_code");
    }

    public String getCity()
    {
        return userDAO.getString(user, "city");
    }

    public String getCountry()
    {
        return userDAO.getString(user, "country");
    }

    public String getStateProvince()
    {
        return userDAO.getString(user, "state_province");
    }

    //Set functions
    public void setLoginName(String name)
    {
        user.setValue("login_name", name);
    }

    public void setFirstName(String name)
    {
        user.setValue("first_name", name);
    }

    public void setLastName(String name)
    {
        user.setValue("last_name", name);
    }

    public void setAddress1(String address1)
    {
        user.setValue("address1", address1);
    }

    public void setAddress2(String address2)
    {
        user.setValue("address2", address2);
    }

    public void setPostalCode(String postalCode)
    {
        user.setValue("postal_code", postalCode);
    }

    public void setCity(String city)
    {
        user.setValue("city", city);
    }

    public void setCountry(String country)
    {
        user.setValue("country", country);
    }

    public void setStateProvince(String stateProvince)
    {
        user.setValue("state_province", stateProvince);
    }

    public void setEmail(String email)
    {
        user.setValue("email", email);
    }

    /**
     * Store the user, inserting it when its login name is not taken yet
     * and updating the existing record otherwise.
     */
    public void update() 
	{
		try
		{
			// Unique.check receives the DAO rather than the value object, so the current values
			// are handed to the DAO before the check runs.
			userDAO.setValueObject(user);
			if (Unique.check(userDAO, "login_name"))
			{
				userDAO.insert(user);
			}
			else
			{
				userDAO.update(user);
			}
			// Commit follows either branch; if the check, insert or update throws
			// ValueObjectException, the commit is skipped and the failure is only printed, giving
			// the caller no signal.
			userDAO.commit();
		}
		catch (ValueObjectException e)
		{
			e.printStackTrace();
		}
    }

  /**
   * Set the value of userID.
   * @param userID the new value of userID
   */
  public void setUserID (Integer userID) 
  {
    // Stored as an Integer under user_id, unlike the String values written by the other setters.
    user.setValue("user_id", userID);
  }

	/**
   * Load the user.
   * @param userID the id of the user to load
   */
  public void loadUserID(Integer userID) 
  {
		try
		{
			// Clearing first drops whatever the DAO held from an earlier update or load before
			// this lookup's key is set.
			userDAO.clear();
			userDAO.setKey(userID);
			// If load throws, this assignment never happens and the bean keeps its previous value
			// object.
			user = userDAO.load();
		}
		catch (ValueObjectException e)
		{
			e.printStackTrace();
		}
  }

}
