package lib.db;

import java.sql.ResultSet;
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

	/**
	 * Loads the user with the given id. A failed load throws, so no caller goes on with the rows
	 * loaded before.
	 */
	public void loadDAO( Integer user_id )
	{
		try {
			preparedQuery = con.prepareStatement("select * from users where user_id = ?",
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
			preparedQuery.setInt(1, user_id.intValue());
			executeQuery();
		} catch (SQLException e) {
			System.out.println("SQLException : " + e);
			throw new RuntimeException("SQLException in UsersDAO.loadDAO: " + e.getMessage(), e);
		} catch (ValueObjectException e) {
			System.out.println("ValueObjectException : " + e );
			throw new RuntimeException("ValueObjectException in UsersDAO.loadDAO: " + e.getMessage(), e);
		}
	}
}
