/*
 * Turns one column of the current ResultSet row into a Java value by reading the column's JDBC
 * type from the metadata and switching on it. getColumnDataString yields display text, while
 * getColumnData yields boxed numbers, strings, dates or the driver's own object. Both catch every
 * exception and return whatever was set before the failure, which is null if the failure came
 * first.
 */
package lib.jdbcutil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;

public class JDBCTypeMapper {
	
/**
	 *  Converts JDBC data types of columns to Java compatible types
	 *  and returns the value of a ResultSet column as an Object
	 *  
	 *  @param int col   specifies column of result set
	 *  @param ResultSet rs valid resultset to summarize
	 *  @return Object value of resultset column
	 */
	public static Object getColumnDataString(int col, ResultSet rs) {
		int type = 0;
		Object obj = null;
		try {
			try {
				ResultSetMetaData meta = rs.getMetaData();
				type = meta.getColumnType(col);
				switch (type) {
				case java.sql.Types.BIT:
					// SQL NULL reads as false through getBoolean, so it shows as "0".
					obj = rs.getBoolean(col) ? "1" : "0";
					break;
				case java.sql.Types.TINYINT:
				case java.sql.Types.INTEGER:
				case java.sql.Types.SMALLINT:
					obj = rs.getObject(col).toString();
					break;
				case java.sql.Types.VARCHAR:
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.CHAR:
					obj = rs.getString(col);
					break;
				case java.sql.Types.NULL:
					obj = " ";
					break;
				case java.sql.Types.DECIMAL:
				case java.sql.Types.NUMERIC:
				case java.sql.Types.FLOAT:
				case java.sql.Types.DOUBLE:
					// Uses the default locale's number format with at most three fraction digits,
					// so 1234.56789 becomes "1,234.568" in a US locale.
					DecimalFormat temp = (DecimalFormat) DecimalFormat.getInstance();
					temp.setMaximumFractionDigits(3);
					obj = temp.format(rs.getDouble(col));
					break;
				case java.sql.Types.BLOB:
				case java.sql.Types.CLOB:
					obj = "<BLOB>";
					break;
				case java.sql.Types.DATE:
					if (rs.getDate(col) != null) {
						// Formats in the default locale's long date style; a null date takes the
						// fixed placeholder below instead.
						DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
						obj = df.format(rs.getDate(col));
					} else {
						obj = "0000-00-00";
					}
					break;
				default:
					// A SQL NULL here makes toString throw, and the outer catch then leaves obj
					// null.
					obj = rs.getObject(col).toString();
					break;
				}
			} catch (SQLException sqle) {
				System.out.println("SQLException in getColumnData: "
						+ sqle.getMessage());
			}
		} catch (Throwable e) {
		}
		return obj;
	}
	
public static Object getColumnData(int col, ResultSet rs) {
		int type = 0;
		Object obj = null;
		try {
			try {
				ResultSetMetaData meta = rs.getMetaData();
				type = meta.getColumnType(col);
				switch (type) {
				case java.sql.Types.BIT:
					// getBoolean, getInt, getLong and getDouble give false or zero for SQL NULL,
					// while the string, date and default cases give null.
					obj = new Boolean(rs.getBoolean(col));
					break;
				case java.sql.Types.TINYINT:
				case java.sql.Types.INTEGER:
				case java.sql.Types.SMALLINT:
					obj = new Integer(rs.getInt(col));
					break;
				case java.sql.Types.VARCHAR:
				case java.sql.Types.LONGVARCHAR:
				case java.sql.Types.CHAR:
					obj = rs.getString(col);
					break;
				case java.sql.Types.BIGINT :
					obj = new Long(rs.getLong(col));
					break;
				// DECIMAL is not listed in this switch, so it reaches the default case and returns
				// whatever getObject yields.
				case java.sql.Types.NUMERIC:
				obj = new Double(rs.getDouble(col));
					break;
				case java.sql.Types.FLOAT:
				case java.sql.Types.DOUBLE:
					obj = new Double(rs.getDouble(col));
					break;
				case java.sql.Types.BLOB:
				case java.sql.Types.CLOB:
					obj = "<BLOB>";
					break;
				case java.sql.Types.DATE:
					obj = rs.getDate(col);
					break;
				default:
					obj = rs.getObject(col);
					break;
				}
			} catch (SQLException sqle) {
				System.err.println("SQLException in getColumnData: "
						+ sqle.getMessage());
			}
		} catch (Throwable e) {
		}
		return obj;
	}
}
