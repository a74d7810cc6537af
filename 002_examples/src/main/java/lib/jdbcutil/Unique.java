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
	 *@return the next unique id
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
					+ "'";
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
			control.executeUpdate(query);
		} catch (SQLException se) {
			System.out.println("SQLException in getUniqueID: "+se);
		} catch (ValueObjectException voe) {
			System.out.println("ValueObjectException in getUniqueID: "+voe);
		} catch (Throwable ex) {
		}
		if (uniqueID == null) {
			uniqueID = new Integer(0);
		}
		return uniqueID.intValue();
	}
}
