package lib.jdbcutil;

import java.sql.SQLException;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

/**
 *Generates unique ID's for new tuples by incrementing a counter
 *kept in the control table.
 */

public class Unique {
	public static void main(String[] args) {
		System.out.println("user_id: "+getUniqueID("user_id"));
	}
	
	/**
	 *Gets the next unique id from the database and stores it back
	 *as the new counter value.
	 *@param keyName to increment
	 *@return the next unique id, or 0 if none was stored
	 */
	
	public static int getUniqueID(String keyName) {
		Integer uniqueID = null;
		GeneralDAO control = new GeneralDAO();
		try {
			// quote-escape the key so it cannot break out of the SQL literal
			String safeKey = keyName == null ? null : keyName.replace("'", "''");
			String query =
				"select counter from control where key1 = '"
					+ safeKey
					+ "' for update";
			// One transaction: the row stays locked from this read until the commit, so a second
			// caller waits and then reads the counter this one stored.
			control.getConnection().setAutoCommit(false);
			control.executeQuery(query);
			control.absolute(0);
			
			uniqueID = (Integer) control.getObject("counter");
			
			// add 1 to unique id
			uniqueID = new Integer(uniqueID.intValue() + 1);
			
			query =
				"update control set counter = "
					+ uniqueID.toString()
					+ " where key1 = '"
					+ safeKey
					+"' ";
			// an id whose counter was not stored is no id
			if (control.executeUpdate(query) != 1) {
				uniqueID = null;
			}
			control.getConnection().commit();
		} catch (SQLException se) {
			uniqueID = null;
			System.out.println("SQLException in getUniqueID: "+se);
		} catch (ValueObjectException voe) {
			System.out.println("ValueObjectException in getUniqueID: "+voe);
		} catch (Throwable ex) {
			System.out.println("Exception in getUniqueID: "+ex);
		} finally {
			try {
				control.getConnection().close();
			} catch (SQLException se) {
				System.out.println("SQLException in getUniqueID: "+se);
			}
		}
		if (uniqueID == null) {
			uniqueID = new Integer(0);
		}
		return uniqueID.intValue();
	}
}
