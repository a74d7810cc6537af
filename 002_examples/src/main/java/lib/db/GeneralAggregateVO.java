/*
 * Keeps a table in memory as a Vector of row Vectors with a cursor, tracks which rows and columns
 * were changed, and can render the table as XML. Columns are registered by name and position with
 * setColKey. Rows are either built value by value with addObject and stored by addRow, or created
 * by appendRow already filled and flagged as inserts. absolute and relative point currentRecord at
 * a stored row, so reads and writes by index or by name act on that row in place. updateObject
 * records changes per row and column, the getInsertStatus and getUpdateStatus methods report them,
 * and clearUpdateFlags resets them.
 */
package lib.db;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
* Value object to retrieve a series of values grouped into
* a tree of column elements.
*/
public class GeneralAggregateVO implements GenericVO,Serializable {

           /**
            * Stored rows in order, each a Vector of column values; every method that adds or
            * removes a row changes rowCount with it, keeping rows.size() equal to rowCount.
            */
           private Vector     rows = new Vector();
           private Vector     updateFlags = new Vector();
           /**
            * Either the row being built by addObject before addRow stores it or, after absolute or
            * relative, the stored row Vector itself, so writes through it change rows directly.
            */
           private Vector     currentRecord = new Vector();
           /**
            * Maps an Integer row index to the HashSet of Integer column indexes that updateObject
            * changed on that row.
            */
           private Hashtable  updateCols = new Hashtable();
           /**
            * After rows are built with addRow the cursor sits one past the last row, equal to
            * rowCount, so absolute is needed before reading stored rows.
            */
           private int	currentRow = 0;
           private int	rowCount = 0;
           private int	columnCount = 0;
           /**
            * colKeys maps a column name to its Integer position and colNums maps a position back
            * to its name for getColumnName.
            */
           private Hashtable	colKeys = new Hashtable();
           private Hashtable	colNums = new Hashtable();


    // Structure:
    //  {
    //    { data-object, data-object, data-object, ...},
    //    { data-object, data-object, data-object, ...},
    //  }
    
    public static void main (String[] args) {
    	 // Builds a three column, three row table, moves the cursor, overwrites row 2 by name,
    	 // deletes row 1, appends an insert row and writes the XML to the console and to test.xml
    	 // in the working directory.
    	 GeneralAggregateVO gvo = new GeneralAggregateVO();
    	 System.out.println("Starting .... ");
       System.out.println("Vector size : " + gvo.currentRecord.size());
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
       System.out.println("******************************");
    	 gvo.setColKey("col1",0);
    	 gvo.setColKey("col2",1);
    	 gvo.setColKey("col3",2);
    	 gvo.addObject("this");
    	 gvo.addObject("that");
    	 gvo.addObject("the other");
    	 gvo.addRow();
       System.out.println("******************************");
    	 System.out.println("Data added ... ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
     	 gvo.addObject("some");
    	 gvo.addObject("more");
    	 gvo.addObject("data");
    	 gvo.addRow();
       System.out.println("******************************");
    	 System.out.println("Data added ... ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
    	 gvo.addObject("fred");
    	 gvo.addObject("is");
    	 gvo.addObject("not here");
    	 gvo.addRow();
       System.out.println("******************************");
    	 System.out.println("Data added ... ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
    	 gvo.absolute(0);
    	 System.out.println(" absolute(0) ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
       System.out.println("1: " + gvo.getObject(0));
       System.out.println("2: " + gvo.getObject(1));
       System.out.println("3: " + gvo.getObject(2));
       gvo.absolute(1);
    	 System.out.println(" absolute(1) ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
       System.out.println("1: " + gvo.getObject(0));
       System.out.println("2: " + gvo.getObject(1));
       System.out.println("3: " + gvo.getObject(2));
       gvo.absolute(2);
    	 System.out.println(" absolute(2) ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
       System.out.println("1: " + gvo.getObject(0));
       System.out.println("2: " + gvo.getObject(1));
       System.out.println("3: " + gvo.getObject(2));
       gvo.absolute(0);
    	 System.out.println(" absolute(0) ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
       System.out.println("getObject('col1'): " + gvo.getObject("col1"));
       System.out.println("getObject('col2'): " + gvo.getObject("col2"));
       System.out.println("getObject('col3'): " + gvo.getObject("col3"));
       gvo.absolute(1);
    	 System.out.println(" absolute(1) ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
       System.out.println("getObject('col1'): " + gvo.getObject("col1"));
       System.out.println("getObject('col2'): " + gvo.getObject("col2"));
       System.out.println("getObject('col3'): " + gvo.getObject("col3"));
       gvo.absolute(2);
       System.out.println(" absolute(2) ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
       // setObject writes the values but sets no flag, so row 2 still reports no update; only
       // updateObject records changes.
       gvo.setObject("col1","argghhh");
       gvo.setObject("col2","oh no mr. bill");
       gvo.setObject("col3","yechhh");
       gvo.absolute(2);
       System.out.println(" absolute(2) ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
       System.out.println("getObject('col1'): " + gvo.getObject("col1"));
       System.out.println("getObject('col2'): " + gvo.getObject("col2"));
       System.out.println("getObject('col3'): " + gvo.getObject("col3"));
       gvo.absolute(1);
       // The cursor is now 0, but the reads below still print some, more, data from the deleted
       // row rather than row 0.
       gvo.deleteRow();
       System.out.println(" absolute(1) ");
       System.out.println("deleteRow() ");
       System.out.println("currentRow: " + gvo.getRowPos());
       System.out.println("rowCount: " + gvo.getRowCount());
       System.out.println("getObject('col1'): " + gvo.getObject("col1"));
       System.out.println("getObject('col2'): " + gvo.getObject("col2"));
       System.out.println("getObject('col3'): " + gvo.getObject("col3"));
       gvo.appendRow();
       System.out.println("appended. rowpos: " + gvo.getRowPos());
       // Writing by index works here because appendRow filled the row with one empty string per
       // column.
       gvo.setObject(0,"this");
       gvo.setObject(1,"was");
       gvo.setObject(2,"appended");
       if (gvo.getInsertStatus(gvo.getRowPos())) System.out.println("this is an insert row.");
       else System.out.println("this SHOULD BE an insert row.");
       gvo.dumpContents();
		 gvo.absolute(0);
       System.out.println("XML: ");
       System.out.println(gvo.toXMLDocString());
		 try {
		 	FileWriter out = new FileWriter("test.xml");
		 	out.write(gvo.toXMLDocString());
		 	out.close();
		 } catch(IOException e) {
         System.out.println("IOException in main: "+e);
       }
    	 
    

    
    }
    public GeneralAggregateVO() {

    }

    public void setColKey(String name,int pos) {
        // A repeated name or position overwrites its map entry but still adds one to columnCount,
        // so registering col1 twice counts two columns.
        colKeys.put(name,new Integer(pos));
        colNums.put(new Integer(pos),name);
        columnCount++;
    }

    public void setObject(int col,Object obj) {
        System.out.println("Current record size: "+ currentRecord.size());
        System.out.println("column count: "+ columnCount);
        System.out.println("row count: "+ rowCount);
        // Vector.set needs col below the record's current size, so the column must already hold a
        // value from addObject or appendRow, or an ArrayIndexOutOfBoundsException is thrown; no
        // change flag is set.
        currentRecord.set(col,obj);
    }
    public void setObject(String keyName,Object obj) {
        Integer intPos = (Integer)colKeys.get(keyName);
        // An unknown name, a negative position or a null value is reported on standard output and
        // the call returns without writing.
        if (intPos == null) {
        	System.out.println("Bad position in setObject.");
        	return;
        }
        int pos = intPos.intValue();
        if (pos < 0) {
        	System.out.println("Bad position in setObject.");
        	return;
        }
        if (obj == null) {
        	System.out.println("Bad object in setObject.");
        	return;
        }
        setObject(pos,obj);
    }
    public void addObject(Object obj) {
        currentRecord.add(obj);
    }
    public void addRow(Vector v) {
        for(int n = 0; n < v.size(); n++) {
            // The elements go after any already added with addObject, and the whole record is then
            // stored as one row.
            addObject(v.get(n));
        }
        addRow();
    }
    public void addRow() {
        // The Vector itself is stored and a new one started, so later addObject calls cannot alter
        // this row; the flag starts empty and both counters rise, leaving the cursor one past the
        // new last row.
        rows.add(currentRecord);
        updateFlags.add(new String(""));
        currentRecord = new Vector();
        currentRow++;
        rowCount++;
    }
    public void clearCurrentRow() {
        // After absolute or relative this empties the stored row itself, since currentRecord is
        // the same Vector that rows holds.
        currentRecord.removeAllElements();
    }
    public void deleteRow() {
        // Removes the row at the cursor, with its flag and column set (those of later rows move
        // down with them), and steps back one. currentRecord still refers to the removed Vector
        // until absolute or relative is called. In main, deleting row 1 of 3 leaves currentRow 0
        // and rowCount 2.
        rows.remove(currentRow);
        updateFlags.remove(currentRow);
        updateCols.remove(new Integer(currentRow));
        for (int n = currentRow + 1; n < rowCount; n++) {
            if (updateCols.containsKey(new Integer(n))) updateCols.put(new Integer(n - 1), updateCols.remove(new Integer(n)));
        }
        // Deleting row 0 leaves currentRow at -1, so absolute or relative(1) must run before the
        // next read by row.
        currentRow--;
        rowCount--;
    }
    public void appendRow() {
        updateFlags.add(new String(""));
        currentRecord = new Vector();
        // One empty string per registered column lets setObject by index or by name work at once;
        // with no columns registered the row stays empty.
        for (int n = 0; n < getColumnCount(); n++) addObject("") ;
        rows.add(currentRecord);
        rowCount++;
        currentRow = rowCount - 1;
        updateFlags.set(getRowPos(),new String("I"));
    }
    public void updateObject(int col,Object value) {
        HashSet colSet = null;
        Integer rowPos = new Integer(getRowPos());
        if (getInsertStatus(getRowPos()) == false) {
        	updateFlags.set(getRowPos(),new String("U"));

        }
        // The set gathers each changed column of this row, so updating column 1 twice leaves just
        // {1}.
        if (updateCols.containsKey(rowPos)){
        	colSet = (HashSet)updateCols.get(rowPos);
        	colSet.add(new Integer(col));

        } else {
        	colSet = new HashSet();
        	colSet.add(new Integer(col));
        	updateCols.put(rowPos,colSet);

        }
         setObject(col,value);
    }
    public void updateObject(String keyName,Object value) {
        // The name must be registered; an unknown name fails on the unboxing with a
        // NullPointerException, unlike setObject(String), which prints and returns.
        int pos =((Integer)colKeys.get(keyName)).intValue();
        updateObject(pos,value);
    }
    public boolean getInsertStatus(int row) {
    	// row must lie in 0..rowCount-1, because there is one flag per row.
    	if (((String) updateFlags.get(row)).equals("I") ) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public boolean getUpdateStatus(int row,int col) {
		boolean retVal = false;
	 	if (((String) updateFlags.get(row)).equals("I")) retVal = true;
	 	if (((String) updateFlags.get(row)).equals("U")) {
	 		HashSet colSet = (HashSet)updateCols.get(new Integer(row));
	 		retVal =  colSet.contains(new Integer(col)) ;
	 	}
	 	return retVal;
    }
    public boolean getUpdateStatus() {
    	if (!((String)updateFlags.get(getRowPos())).equals("")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    public boolean getUpdateStatus(int row) {
    	if (!((String)updateFlags.get(row)).equals("")) {
			return true;
		}
		else {
    		return false;
    	}
    }
    public int getRowCount() {
        return rowCount;
    }
    public int getColumnCount() {
        return columnCount;
    }
    public String getColumnName(int col) {
        // Returns null for a position never registered, which toXMLDocString then prints as null.
        return (String) colNums.get(new Integer(col));
    }
    public Object getColKey(Object key) {
        return colKeys.get(key);
    }
    public int getRowPos() {
        return currentRow;
    }
    public Object getObject(int col) {
        return currentRecord.get(col);
    }
    public Object getObject(String colName) {
        // An unknown name is printed and answered with null, which a caller cannot tell apart from
        // a stored null value.
        if (colKeys.get(colName) == null) {
			System.out.println("colname not found: "+colName);
			return null;
		}
        int pos =((Integer)colKeys.get(colName)).intValue();

        return getObject(pos);
    }

    public void absolute(int pos) {
        // There is no bounds check: a pos outside 0..rowCount-1 makes rows.get throw after
        // currentRow was already changed, leaving the cursor and currentRecord out of step.
        currentRow = pos;
        currentRecord = (Vector)rows.get(currentRow);
    }

    public void relative(int pos) {
        // pos is an offset from the cursor, so at row 2 relative(-1) moves to row 1; out of range
        // it fails as absolute does.
        currentRow = currentRow + pos;
        currentRecord = (Vector)rows.get(currentRow);
    }

    public String toXMLDocString() {
		  StringWriter sw = null;
		  try{
		  	sw = new StringWriter();
		  	PrintWriter out = new PrintWriter(sw);
        	out.println("<?xml version=\"1.0\" ?>");
     	  	out.println("<resultset>");
     		// Walking the rows with absolute leaves the cursor on the last row, so callers must
     		// reposition it afterwards.
     		for (int n = 0; n < getRowCount(); n++) {
				absolute(n);
        		out.print("<row>\n");
        		for(int z = 0; z < getColumnCount(); z++) {
		    		out.println("<column>");
		    		out.print("<name>");
		    		// Column names are written as they are; only the data passes through
		    		// escapeXml, and a null value becomes the text null.
		    		out.print(getColumnName(z));
		    		out.println("</name>");
		    		out.print("<data>");
		    		out.print(escapeXml(String.valueOf(getObject(z))));
		    		out.println("</data>");
		    		out.println("</column>");
        		}
        		// The row index follows the closing tag, so row 0 ends with </row>0.
        		out.println("</row>" + n);
     		}
     		out.print("</resultset>\n");

         } catch(Exception e) {
          System.out.println("Exception in toXMLString:"+ e);
          // Any failure is printed and then rethrown unchecked with the cause attached.
          throw new RuntimeException("Exception in toXMLString: " + e, e);
          }
          return sw.toString();
    }

    // Escapes the XML markup characters in a data value.
    private static String escapeXml(String value) {
        // Replaces the five XML markup characters. For example, a<b & 'c' becomes a&lt;b &amp;
        // &apos;c&apos;.
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public void dumpContents() {
        System.out.println("*********************************");
        System.out.println("Column Count: "+getColumnCount());
        System.out.println("Row Count: "+getRowCount());
        for(int n = 0; n < getRowCount(); n++) {
			System.out.println("*********************************");
            System.out.println("Row: " + n);
            // Like toXMLDocString, this leaves the cursor on the last row.
            absolute(n);
            for(int z = 0; z <  getColumnCount(); z++) {
				System.out.println("Column Name: " + getColumnName(z) + " - Column Value: " + getObject(z));
            }
        }

    }
    public void clearUpdateFlags() {
    	for(int n =0; n < updateFlags.size(); n++) {
    		// The list keeps its length so the flags stay parallel to rows.
    		updateFlags.set(n, new String(""));
    	}
    	// The column sets go too, so a row updated again reports only its new columns.
    	updateCols.clear();
    }
    public void clear() {
		// Rows and the current record are emptied in place, while the column maps and update sets
		// get new tables; columns must be registered again before appendRow can fill a row.
		rows.removeAllElements();
        updateFlags.removeAllElements();
        currentRecord.removeAllElements();
		colKeys = new Hashtable();
		colNums = new Hashtable();
		updateCols = new Hashtable();
		currentRow = 0;
        rowCount = 0;
        columnCount = 0;
    }
}
