/*
 * Holds one user record as a GeneralVO and exposes its fields through get and set pairs keyed by
 * column name. The constructor starts with an empty record and a DAO for the EFUser table.
 * setUserID and loadUserID replace the record with the matching database row. The setters change
 * only the in-memory record.
 */
package eshop;

import java.util.Collection;
import java.util.Iterator;

import common.*;
import db.*;

public class UserBean
{
	private GeneralVO user ;
	private GeneralDAO userDAO ;

	public String getLoginName ()
	{
		// The getters cast the stored value to String, so a value of another type under that key
		// throws ClassCastException.
		return (String) user.get ("LoginName") ;
	}

	public String getEmail ()
	{
		return (String) user.get ("Email") ;
	}

	public String getFirstName ()
	{
		return (String) user.get ("FirstName") ;
	}

	public String getLastName ()
	{
		return (String) user.get ("LastName") ;
	}
	
	public String getAddress1 ()
	{ return (String) user.get ("Address1") ;
	}

	public String getAddress2 ()
	{ return (String) user.get ("Address2") ;
	}

	public String getPostalCode ()
	{ return (String) user.get ("PostalCode") ;
	}

	public String getCity ()
	{ return (String) user.get ("City") ;
	}

	public String getCountry ()
	{ return (String) user.get ("Country") ;
	}

	public String getStateProvince ()
	{ return (String) user.get ("StateProvince") ;
	}
	
	public void setLoginName (String name)
	{
		user.set ("LoginName", name) ;
	}

	public void setFirstName (String name)
	{
		user.set ("FirstName", name) ;
	}

	public void setLastName (String name)
	{
		user.set ("LastName", name) ;
	}
	
	public void setAddress1 (String address1)
	{ user.set ("Address1", address1) ;
	}

	public void setAddress2 (String address2)
	{ user.set ("Address2", address2) ;
	}

	public void setPostalCode (String postalCode)
	{ user.set ("PostalCode", postalCode) ;
	}

	public void setCity (String city)
	{ user.set ("City", city) ;
	}

	public void setCountry (String country)
	{ user.set ("Country", country) ;
	}

	public void setStateProvince (String stateProvince)
	{ user.set ("StateProvince", stateProvince) ;
	}

	public void setEmail (String email)
	{
		user.set ("Email", email) ;
	}

	//---------GENERIC METHODS--------------

	public void update ()
	{
	}

	public void setUserID (Integer userID)
	{
		loadUserID (userID) ;
	}

	// Loads the user record with the given ID, if there is one
	public void loadUserID (Integer userID)
	{
		userDAO.clearQuery () ;
		// The ID is matched by its string form, so 42 becomes "42" and a null ID becomes "null".
		userDAO.addCondition ("UserID", String.valueOf (userID)) ;
		try
		{
			Collection users = userDAO.executeQuery () ;
			Iterator i = users.iterator () ;
			// Only the first matching row is kept. If no row matches, or the query throws
			// ValueObjectException, the previous record stays in place.
			if (i.hasNext ())
			{
				user = (GeneralVO) i.next () ;
			}
		}
		catch (ValueObjectException e) {}
	}

	public UserBean ()
	{
		user = new GeneralVO () ;
		userDAO = new GeneralDAO ("EFUser", "com.icl.db.eshop") ;
	}
}
