package lib.db;

import java.sql.SQLException;

import lib.common.ValueObjectException;

/**
 * The users table through a GeneralDAO, one user at a time.
 */
public class UsersDAO extends GeneralDAO
{
	public UsersDAO(String dataSourceName)
	{
		super(dataSourceName);
	}

	public void loadDAO( Integer user_id )
	{
		loadDAO(user_id.intValue());
	}

	/**
	 * Loads the user with the given id.
	 */
	public void loadDAO(int user_id)
	{
		try {
			executeQuery("select * from users where user_id = " + user_id);
		} catch (SQLException e) {
			System.out.println("SQLException : " + e);
		} catch (ValueObjectException e) {
			System.out.println("ValueObjectException : " + e );
		}
	}
}
