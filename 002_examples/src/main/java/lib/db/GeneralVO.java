package lib.db;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.service.DirectoryService;

/**
 * Class used to hold a single row of values.  Not associated with
 * any other classes.  Typical use similar to using a Map
 * or as a vector, passing data to functions and storing it.
 * Is Serializable so it can be passed as a parameter for J2EE apps.
 */
public class GeneralVO implements GenericVO, Serializable {

	/** 
	 * @serial The underlying housing unit for the data.
	 */
	private Vector record = new Vector();
	
	/**
	 * @serial An association of the column names to their col indices in the record object.
	 */
	private Hashtable colkeys = new Hashtable();
	
	/**
	 * @serial A list of the actual colnames that is used to store serialized version of the column names.
	 */
	private Hashtable colnames = new Hashtable();

	/**
	 * @serial
	 */
	private int columnCount;

	/**
	 * Code used to test class.
	 */
	public static void main( String[] args )
	{
		try {
			DirectoryService directory = new DirectoryService();
			DirContext init = (DirContext)directory.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
			DataSource ds = (DataSource)init.lookup("cn=movies");
			Connection con = ds.getConnection();
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery("select * from users where user_id = 2 ");
			GeneralVO gvo = new GeneralVO();
			rs.next();
			gvo.setVO(rs);
			gvo.dump();	
		} catch (Exception e) {
			System.err.println("Exception caught in main: " + e );
		}
		
	}
	
	/**
	 * Retrieves the index based column value.
	 *
	 */
	public Object getObject(int col)
	{
		return record.get(col);
	}
	
	/**
	 * Retrieves the name based column value.
	 *
	 */
	public Object getObject(String colName)
	{
		return colkeys.get(colName) == null ? null : record.get((Integer)colkeys.get(colName));
	}

	/**
	 * Gets the value for the named column.
	 * @param String colName - The name of the requested column.
	 * @returns String representation of the object, or null for a null value or an unknown name.
	 */
	public String get(String colName)
	{
		return getObject(colName) == null ? null : getObject(colName).toString();
	}
	
	/**
	 * Sets the column value.
	 *
	 */
	public void setObject(int col, Object obj)
	{
		record.set(col, obj);
	}
	
	/**
	 * Sets the name based column value.
	 *
	 */
	public void setObject(String colName, Object obj)
	{
		if ( colkeys.get(colName) == null ) {
			record.add(obj); // Add the object to the underlying cell.
			int n = record.size(); // thus, size of record equal number of cells in a column
			colkeys.put(colName, new Integer(n-1)); // Add this name to integer (minus one to refer to the correct number in the array)
			colnames.put(new Integer(n-1), colName); // this is for the serialized object.
		} else {
			record.set((Integer)colkeys.get(colName), obj);
		}
	}

	/**
	 * Allows user to build GeneralVO by adding object to the underlying
	 * record entry iteratively in the same order as the ResultSet.
	 */
	public void addObject(Object obj)
	{
		record.add(obj);
	}

	/**
	 * Method uses the ResultSet to set the column names by looping
	 * through each column's name in the resultset.
	 * @param - ResultSet object.
	 */
	public void setColNames( ResultSet rs )
	{
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			for ( int n = 1; n <= rsmd.getColumnCount(); n++ )
			{
				colkeys.put( rsmd.getColumnName(n), new Integer( (n-1) ) );
				colnames.put( new Integer(n-1), rsmd.getColumnName( n ) );
			}
		} catch ( SQLException e ) {
			System.err.println("SQLException in GeneralVO.setColNames: " + e.getMessage() );
		}
	}

	/**
	 * Sets the underlying row length by using the ResultSet.
	 * @param - ResultSet 
	 */
	public void setColCount( ResultSet rs )
	{
		try {
			columnCount = rs.getMetaData().getColumnCount();
		} catch ( SQLException e ) {
			System.err.println("SQLException in GeneralVO.setColCount: " + e.getMessage() );
		}
	}

	/**
	 * The main usage. Fills the GeneralVO object from the current row of a query result.
	 * @param - ResultSet object.
	 */
	public void setVO( ResultSet rs )
	{
		try {
			int columns = 0;
			ResultSetMetaData rsmd = rs.getMetaData();
			columns = rsmd.getColumnCount();

			for ( int n = 1; n <= columns; n++ ) {
				addObject(rs.getObject(n));
			}
			/*
			 * Set the column names and count; the cursor stays on the caller's row.
			 */
			setColNames(rs);
			setColCount(rs);
		} catch ( SQLException e ) {
			System.err.println("SQLException in GeneralVO.setVO: " + e.getMessage() );
		}
	}

	/**
	 * Returns the underlying Vector object holding the record information.
	 */
	public Collection getVO()
	{
		return record;
	}

	/**
	 * Gets the column Name for the provided index.
	 * @param int col;
	 * @returns String colName;
	 */
	public String getColumnName( int col )
	{
		return (String)colnames.get(new Integer(col));
	}

	public int getColumnCount() { return colnames.size(); }

	/**
	 * Retrieves the column names associated with this object.
	 * @returns Hashtable colnames.
	 */
	public Hashtable getColNames() { return colkeys; }

	/**
	 * Function goes through the list of columns and displays their
	 * contained values.
	 */
	public void dump()
	{
		for ( int n = 0; n < record.size(); n++ ) {
			System.err.println(
					 "col number: " + n+
					 " - " + " name: " + colnames.get(new Integer(n)) +
			 		 " - value: " + record.get(n)
			);
		}
	}

	/**
	 * Returns a boolean value indicating the presence or non-presence of data.
	 */
	
	public boolean isEmpty()
	{
		if ( record.size() == 0 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns boolean indicating the presence of contained data.
	 */
	public boolean hasData()
	{
		if ( record.size() > 0 ) {
			return true;
		}
		return false;
	}	
}
