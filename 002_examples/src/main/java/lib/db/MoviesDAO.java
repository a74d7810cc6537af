package lib.db;

import java.io.Serializable;
import java.sql.SQLException;

import lib.common.ValueObjectException;

/**
 * MoviesVO instantiated from the underlying database
 * connection and resultset as a ValueObject.
 */
public class MoviesDAO extends GeneralDAO implements Serializable
{
	public static void main( String[] args )
	{
		MoviesDAO mdao = new MoviesDAO("movies");
		try {
			mdao.loadDAO(801);
			mdao.absolute(0); // Need to position the dao in memory.
			System.out.println("movie_id: " + mdao.get("movie_id"));
			System.out.println("movie_name: " + mdao.get("movie_name"));
			System.out.println("description: " + mdao.get("movie_desc"));
			// New Insert.
			mdao.appendRow();
			mdao.setObject("movie_id", "1101");
			mdao.setObject("movie_name", "Folly in the USA");
			mdao.setObject("movie_desc", "Yeccchhh");
			mdao.setObject("update_date", "1958-01-10");
			System.out.println("Update the database ... ");
			mdao.applyUpdates();
		} catch (SQLException e) {
			System.out.println("SQLException : " + e);
		} catch (ValueObjectException e) {
			System.out.println("ValueObjectException : " + e );
			e.printStackTrace();
		}
	}

	/**
	 * Sets a value for the MoviesDAO instance
	 */
	public void set(String objName, Object objValue)
		throws ValueObjectException
	{
		setObject(objName, objValue);
	}

	/**
	 * Gets the string value of the named column.
	 */
	public String get(String objName)
		throws ValueObjectException
	{
		return getObject(objName).toString();
	}

	public void loadDAO( Integer movie_id )
	{
		loadDAO(movie_id.intValue());
	}

	/**
	 * Loads the movie with the given id. A failed load throws, so no caller goes on with the rows
	 * loaded before.
	 */
	public void loadDAO(int movie_id)
	{
		try {
			String query = "select * from movies where movie_id = " + movie_id;
			executeQuery(query);
		} catch (SQLException e) {
			System.out.println("SQLException : " + e);
			throw new RuntimeException("SQLException in MoviesDAO.loadDAO: " + e.getMessage(), e);
		} catch (ValueObjectException e) {
			System.out.println("ValueObjectException : " + e );
			throw new RuntimeException("ValueObjectException in MoviesDAO.loadDAO: " + e.getMessage(), e);
		}
	}

	/**
	 * Deletes the movie with the given id.
	 */
	public void deleteDAO(int movie_id)
	{
		String query = "delete from movies where movie_id = " + movie_id;
		executeUpdate(query);
	}

	public MoviesDAO( String DSName )
	{
		super(DSName);
	}
}
