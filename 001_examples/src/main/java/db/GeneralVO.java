/*
 * Holds one database row as a list of values, with two maps between column names and zero-based
 * indexes. setVO copies the result set's current row into record. It then rewinds the cursor and
 * fills the maps and the column count from the result set's metadata. After that, the getters and
 * setters reach a value either by index or, through colkeys, by column name. main shows the needed
 * order: move the cursor with next() before calling setVO, then dump.
 */
package db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import lib.db.DBUtil;
import lib.db.GenericVO;

public class GeneralVO implements GenericVO {
	/**
	 * Values in column order; index 0 holds the first column, because JDBC counts columns from 1
	 * and setVO appends them starting at column 1.
	 */
	Vector<Object> record = new Vector<Object>();
	
	// Maps column names to column indexes
	Hashtable<String, Integer> colkeys = new Hashtable<String, Integer>();
	
	Hashtable<Integer, String> colnames = new Hashtable<Integer, String>();
	
	int columnCount;
	
	public static void main(String [] args) {
		try {
			ResultSet rs;
			DBUtil dbu = new DBUtil("moviesmysql");
			rs = dbu.executeDBQuery("select * from users");
			GeneralVO g = new GeneralVO();
			rs.next();
			g.setVO(rs);
			g.dump();
			
		} catch (Exception e) {
			
		}
	}
	
	public Object getObject(int col) {
		return record.get(col);
	}
	
	public Object getObject(String colKey) {
		// An unknown name makes colkeys.get return null, and unboxing that null for record.get
		// throws NullPointerException.
		return record.get(colkeys.get(colKey));
	}
	
	public void setObject(int col, Object value) {
		record.set(col, value);
	}
	
	public void setObject(String colKey, Object value) {
		record.set(colkeys.get(colKey), value);
	}
	
	public void addObject(Object obj) {
		record.add(obj);
	}
	
	public void setColNames(ResultSet rs) {
		try {
			ResultSetMetaData rsMD = rs.getMetaData();
			for (int i=1; i <= rsMD.getColumnCount(); i++) {
				// A duplicate column name overwrites the earlier entry here, so the name leads to
				// the last such column, while colnames still keeps every index.
				colkeys.put(rsMD.getColumnName(i), new Integer(i-1));
				colnames.put(new Integer(i-1),rsMD.getColumnName(i));
			}
		} catch (SQLException e) {
			System.out.println("SQLException in GeneralVO.setColNames: "+e.getMessage());
		}
	}
	
	public void setColCount(ResultSet rs) {
		try {
			ResultSetMetaData rsMD = rs.getMetaData();
		columnCount = rsMD.getColumnCount();
		} catch (SQLException e) {
			System.out.println("SQLException in GeneralVO.setColCount: "+e.getMessage());
		}
		
	}
	public void setVO(ResultSet rs) {
		try {
			ResultSetMetaData rsMD = rs.getMetaData();
			System.out.println("colcount: "+rsMD.getColumnCount());
			int c = rsMD.getColumnCount();
			for(int i=1; i <= c; i++) {
				// Values are appended, so their indexes match colkeys only when record starts
				// empty.
				addObject(rs.getObject(i));
			}
			// beforeFirst works only on a scrollable result set; on a forward-only one it throws,
			// and the column maps below are then never filled.
			rs.beforeFirst();
			setColNames(rs);
			setColCount(rs);
		} catch (SQLException e) {
			System.out.println("SQLException in GeneralVO.setVO: "+e.getMessage());
		}
	}
	
	public Collection getVO() {
		return record;
	}
	
	public String getColumnName(int col) {
		return (String)colnames.get(new Integer(col));
	}
	
	public Hashtable getColNames() {
		return colkeys;
	}
	
	public void dump() {
		for(int i=0; i < record.size(); i++) { 
			System.out.println("col number: "+i+" - "+
				" name: "+colnames.get(new Integer(i))+" - value: "+record.get(i));
		}
	}
	
}
