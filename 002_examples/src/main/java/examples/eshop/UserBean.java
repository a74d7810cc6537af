package examples.eshop;

import java.sql.SQLException;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;
import lib.jdbcutil.Unique;

/**
 * UserBean associate itself with a user in the users table of the database
 * and provides methods for accessing and setting properties of that user.
 * <p>The user to be used is selected with setUserID().  If no user has been
 * loaded, update() creates a new one; otherwise update() stores the
 * user's information.
 */
public class UserBean {
	/**
	 * This holds the values written by the setters. loadUserID replaces it with the VO of the
	 * loaded row.
	 */
	private GeneralVO user				= new GeneralVO();
    private GeneralDAO userDAO       = new GeneralDAO("movies");

	/**
	 * Get current users login name.
	 * @returns The user's login name.
	 */
	public String getLoginName() {
		String retVal = null;
        // Every getter returns null until a row has been loaded, even if a setter has already
        // stored a value in user.
        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("login_name");
   }

	/**
	 * Get current users email address.
	 * @returns The user's email address.
	 */
	public String getEmail() {
		String retVal = null;
        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("email");
	}

	/**
	 * Get current users first name.
	 * @returns The user's first name.
	 */
	public String getFirstName() {
		String retVal = null;

        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("first_name");
	}

	/**
	 * Get current users last name.
	 * @returns The user's last name.
	 */
	public String getLastName() {
		String retVal = null;

        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("last_name");
	}

	/**
	 * Get current users address 1.
	 * @returns Users address 1.
	 */
	public String getAddress1() {
		String retVal = null;

        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("address1");
	}

	/**
	 * Get current users address 2.
	 * @returns Users address 2.
	 */
	public String getAddress2() {
		String retVal = null;

        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("address2");
	}

	/**
	 * Get current users postal code.
	 * @returns Users postal code.
	 */
	public String getPostalCode() {
		String retVal = null;

        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("postal_code");
	}

	/**
	 * Get current users city.
	 * @returns Users city name.
	 */
	public String getCity() {
		String retVal = null;

        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("city");
	}

	/**
	 * Get current users country.
	 * @returns Users country name.
	 */
	public String getCountry() {
		String retVal = null;

        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("country");
	}

	/**
	 * Get current users state/province.
	 * @returns Users state or province name.
	 */
	public String getStateProvince() {
		String retVal = null;

        if (userDAO.getRowCount() == 0)
            return retVal;

        return (String) user.getObject("state_province");
	}

	/**
	 * Set current users login name.
	 * @param name The user's new login name.
	 */
	public void setLoginName(String name) {
        user.setObject("login_name", name);
	}

	/**
	 * Set current users first name.
	 * @param name The user's new first name.
	 */
	public void setFirstName(String name) {
        user.setObject("first_name", name);
	}

	/**
	 * Set current users last name.
	 * @param name The user's new last name.
	 */
	public void setLastName(String name) {
		user.setObject("last_name", name);
	}

	/**
	 * Set current users address 1.
	 * @param address1 The user's new address 1.
	 */
	public void setAddress1(String address1) {
		user.setObject("address1", address1);
	}

	/**
	 * Set current users address 2.
	 * @param address2 The user's new address 2 (may be null).
	 */
	public void setAddress2(String address2) {
		user.setObject("address2", address2);
	}

	/**
	 * Set current users postal code.
	 * @param postalCode The user's new postal code.
	 */
	public void setPostalCode(String postalCode) {
		user.setObject("postal_code", postalCode);
	}

	/**
	 * Set current users city.
	 * @param city The user's new city name.
	 */
	public void setCity(String city) {
		user.setObject("city", city);
	}

	/**
	 * Set current users country.
	 * @param country The user's new country name.
	 */
	public void setCountry(String country) {
		user.setObject("country", country);
	}

	/**
	 * Set current users state or province.
	 * @param stateProvince The user's new state or province name.
	 */
	public void setStateProvince(String stateProvince) {
		user.setObject("state_province", stateProvince);
	}

	/**
	 * Set current users email.
	 * @param email The user's email.
	 */
	public void setEmail(String email) {
		user.setObject("email", email);
	}

	/**
	 * Update this user to the database.  If the user was not found,
	 * create it.  Errors are printed and thrown to the caller.
	 */
	public void update() throws SQLException, ValueObjectException {
		try {
			// No row is loaded, so a new user is inserted under a fresh id taken from Unique's
			// "user_id" sequence.
			if (userDAO.getRowCount() == 0) {
				user.setObject("user_id", new Integer(Unique.getUniqueID("user_id")));
                userDAO.clear();
                userDAO.insertVO("users", user);
			}
			else {
                System.out.println("userbean: updating user ... ");
                // This copies the values in user onto the loaded row; applyUpdates then writes
                // that row.
                userDAO.loadVO(user);
                userDAO.applyUpdates();
			}
		}
        catch (ValueObjectException e) {
            System.out.println("ValueObjectException in update: " + e);
            throw e;
		}
        catch (SQLException e) {
            System.out.println("SQLException in update: " + e);
            throw e;
		}
	}

	/**
	 * Set userID of this user.  All other values are reloaded.
	 * @param userID Users ID in the database.
	 */
	public void setUserID(Integer userID) {
		// An id of 0 means no user, and the bean is left as it is. A null id throws
		// NullPointerException here.
		if (userID.intValue() != 0)
			loadUserID(userID);
	}

	public void loadUserID(Integer userID) {
		try {
            if (userID.intValue() == 0)
                return;

			String query = "select * from users where user_id = " + userID.toString();
			userDAO.executeQuery(query);
            // Only the first returned row is read into user.
            userDAO.absolute(0);
            user = userDAO.getVO();
        }
		catch (SQLException e) {
			// If loading fails, user keeps its previous values.
			System.out.println("SQLException in setUserID: " + e);
		}
        catch (ValueObjectException e) {
            System.out.println("ValueObjectException in setUserID: " + e);
		}
	}

}
