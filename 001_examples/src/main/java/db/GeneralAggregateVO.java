/*
 * Keeps a table in memory as a Vector of row Vectors, read and written by column number or by a
 * column name mapped to that number. A cursor makes one stored row current, in the style of a
 * scrollable result set. Columns are mapped with setColKey first; addObject fills a pending record
 * and addRow commits it, and absolute or relative then select stored rows for reading and in-place
 * writes. Per-row flags and per-row sets of changed columns, filled by updateObject and appendRow,
 * let GeneralDAO write edits back. toXMLDocString and dumpContents visit every row and move the
 * cursor.
 */
package db;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import lib.db.GenericVO;

import org.apache.commons.lang.StringEscapeUtils;

public class GeneralAggregateVO implements GenericVO, Serializable{

	/******************************************************************
		This class implements the GeneralAggregateVO, an RMI serializable
		VO object that keys its data according to column name and row
		number, either of which are known at runtime.
	******************************************************************/

	private Vector rows;
	private Vector updateFlags;
	/**
	 * Either the record being filled by addObject before addRow, or, after absolute, relative,
	 * deleteRow or appendRow, the very Vector stored in rows, so writes through it change the
	 * stored row.
	 */
	private Vector currentRecord;
	/**
	 * Maps a row number to a HashSet of the column numbers that updateObject changed in that row.
	 */
	private Hashtable updateCols;
	private int currentRow;

	// The variable rowCount is for instance where the 
	// result set is empty or this is not an Aggregate 
	// object from a result set, but is being created 
	// from pieces or manually
	
	private int rowCount;
	private int columnCount;

	/**
	 * colKeys maps a column name to its number and colNums maps the number back to the name;
	 * setColKey fills both.
	 */
	private Hashtable colKeys;
	private Hashtable colNums;


	/**
	 * Demonstrates the API: three rows are added, read by number and by name, and overwritten; one
	 * is deleted, an insert row is appended, and the result is dumped and written to test.xml in
	 * the working directory.
	 */
	public static void main (String[] args){

		GeneralAggregateVO vo = new GeneralAggregateVO();

		System.out.println("Starting .... ");
		System.out.println("Vector size : "+vo.currentRecord.size());
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());
		System.out.println("******************************");

		vo.setColKey("col1",0);
		vo.setColKey("col2",1);
		vo.setColKey("col3",2);



		vo.addObject("this");
		vo.addObject("that");
		vo.addObject("the other");
		// addRow stores the three values as row 0 and moves currentRow to 1, past the last stored
		// row, so reads need absolute first.
		vo.addRow();
		System.out.println("******************************");
		System.out.println("Data added ... ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());

		vo.addObject("some");
		vo.addObject("more");
		vo.addObject("data");
		vo.addRow();
		System.out.println("******************************");
		System.out.println("Data added ... ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());

		vo.addObject("fred");
		vo.addObject("is");
		vo.addObject("not here");
		vo.addRow();
		System.out.println("******************************");
		System.out.println("Data added ... ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());
	

		vo.absolute(0);
		System.out.println(" absolute(0) ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());
		System.out.println("1: "+vo.getObject(0));
		System.out.println("2: "+vo.getObject(1));
		System.out.println("3: "+vo.getObject(2));

		vo.absolute(1);
		System.out.println(" absolute(1) ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());
		System.out.println("1: "+vo.getObject(0));
		System.out.println("2: "+vo.getObject(1));
		System.out.println("3: "+vo.getObject(2));

		vo.absolute(2);
		System.out.println(" absolute(2) ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());
		System.out.println("1: "+vo.getObject(0));
		System.out.println("2: "+vo.getObject(1));
		System.out.println("3: "+vo.getObject(2));

		vo.absolute(0);
		System.out.println(" absolute(0) ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());
		System.out.println("getObject('col1'): "+vo.getObject("col1"));
		System.out.println("getObject('col2'): "+vo.getObject("col2"));
		System.out.println("getObject('col3'): "+vo.getObject("col3"));

		vo.absolute(1);
		System.out.println(" absolute(1) ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());
		System.out.println("getObject('col1'): "+vo.getObject("col1"));
		System.out.println("getObject('col2'): "+vo.getObject("col2"));
		System.out.println("getObject('col3'): "+vo.getObject("col3"));

		vo.absolute(2);
		System.out.println(" absolute(2) ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());

		// setObject writes straight into stored row 2 without setting its flag, so getUpdateStatus
		// stays false for it.
		vo.setObject("col1","argghhh");
		vo.setObject("col2","oh no mr. bill");
		vo.setObject("col3","yechhh");

		vo.absolute(2);
		System.out.println(" absolute(2) ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());
		System.out.println("getObject('col1'): "+vo.getObject("col1"));
		System.out.println("getObject('col2'): "+vo.getObject("col2"));
		System.out.println("getObject('col3'): "+vo.getObject("col3"));

		vo.absolute(1);
		// Deleting at position 1 leaves two rows and moves the position to 0, so the prints below
		// show row 0.
		vo.deleteRow();
		System.out.println(" absolute(1) ");
		System.out.println("deleteRow() ");
		System.out.println("currentRow: "+vo.getRowPos());
		System.out.println("rowCount: "+vo.getRowCount());
		System.out.println("getObject('col1'): "+vo.getObject("col1"));
		System.out.println("getObject('col2'): "+vo.getObject("col2"));
		System.out.println("getObject('col3'): "+vo.getObject("col3"));

		vo.appendRow();

		System.out.println("appended. rowpos: "+vo.getRowPos());

		vo.setObject(0,"this");
		vo.setObject(1,"was");
		vo.setObject(2,"appended");

		if(vo.getInsertStatus(vo.getRowPos())){
			System.out.println("this is an insert row.");
		}else{
			System.out.println ("this SHOULD BE an insert row.");
		}

		vo.dumpContents();
		vo.absolute(0);
		System.out.println("XML: ");
		System.out.println(vo.toXMLDocString());	

		try{
		FileWriter fw = new FileWriter("test.xml");
		fw.write(vo.toXMLDocString());
		fw.close();
		}catch(IOException ie){
			System.out.println("IOException in main: "+ie);
		}

	}

	public GeneralAggregateVO(){

		rows = new Vector();
		updateFlags = new Vector();
		currentRecord = new Vector();
		updateCols= new Hashtable();
		currentRow = 0;
		rowCount = 0;
		columnCount=0;
		colKeys=new Hashtable();
		colNums=new Hashtable();

	}

	// This method allows the mapping of a set of database
	// columns or associations to a specific column number
	// in the VO

	public void setColKey(String colName, int colNum){
		// Each call adds one to columnCount, even when the name or number was mapped before, so
		// the count is right only if every column is mapped exactly once.
		colKeys.put(colName,new Integer(colNum));
		colNums.put(new Integer(colNum),colName);
		columnCount++;
	}

	/**
	 * Vector.set replaces an existing slot, so col must be below the current record's size;
	 * nothing here touches the update flags.
	 */
	public void setObject(int col, Object o){
		currentRecord.set(col,o);
	}

	public void setObject(String colname, Object o){
		// An unmapped name gives null from colKeys, and the unboxing then throws
		// NullPointerException.
		setObject(((Integer)colKeys.get(colname)).intValue(),o);
	}

	public void addObject(Object o){
		// Values fill the pending record left to right in column order; a value is printed and
		// dropped only when the record already holds more than columnCount values.
		if(currentRecord.size()<=columnCount){
			currentRecord.add(o);
		}else{
			System.out.println("Attempt to get beyond number of columns in VO.");	
		}
	}

	public void addRow(Vector cols){
		for(int i=0;i<cols.size();i++){
			addObject(cols.get(i));
		}
		addRow();
	}

	/**
	 * The pending record is stored by reference with an empty flag and replaced by a fresh one;
	 * currentRow and rowCount both advance, so after loading n rows the position is n.
	 */
	public void addRow(){
		rows.add(currentRecord);
		updateFlags.add(new String(""));
		currentRecord = new Vector();
		currentRow++;
		rowCount++;
	}

	public void clearCurrentRow(){
		// After absolute, this empties the stored row itself, since currentRecord is that row.
		currentRecord.removeAllElements();
	}

	public void deleteRow(){
		rows.remove(currentRow);
		// The row's flag and changed columns go with it, and those of the later rows move down one
		// so each stays with its row.
		updateFlags.remove(currentRow);
		updateCols.remove(new Integer(currentRow));
		for(int i=currentRow+1;i<rowCount;i++){
			if(updateCols.containsKey(new Integer(i))){
				updateCols.put(new Integer(i-1),updateCols.remove(new Integer(i)));
			}
		}
		// Example: deleting at position 1 of three rows moves row 2's changed-column set to key 1,
		// leaves rowCount at 2 and makes row 0 current.
		currentRow--;
		rowCount--;
		// The current record follows the position, so the deleted row can no longer be read or
		// written. At -1 there is no current row.
		if(currentRow>=0){
			currentRecord = (Vector)rows.get(currentRow);
		}else{
			currentRecord = new Vector();
		}
	}

	public void appendRow(){
		updateFlags.add(new String(""));
		currentRecord = new Vector();
		// The new record gets one empty string per mapped column so setObject can fill any column;
		// it is the same Vector that is stored in rows.
		for(int i=0;i<getColumnCount();i++){
			addObject("");
		}
		rows.add(currentRecord);
		rowCount++;
		currentRow=rowCount-1;
		updateFlags.set(getRowPos(),new String("I"));
	}

	public void updateObject(int col, Object o){
		// The current position keys updateCols, so the changed column is remembered against this
		// row.
		Integer row = new Integer(getRowPos());
		if(getInsertStatus(getRowPos())){
			// if the row is marked an insert, changing the values
			// should not mark it as something else
		}else{
			updateFlags.set(getRowPos(),new String("U"));
		}
		if(updateCols.containsKey(row)){
			((HashSet)updateCols.get(row)).add(new Integer(col));
		}else{
			HashSet updateCol= new HashSet();
			updateCol.add(new Integer(col));
			updateCols.put(row,updateCol);
		}
		setObject(col,o);
	}

	public boolean getInsertStatus(int index){
		if(((String)updateFlags.get(index)).equals("I")){
			return true;
		}else{
			return false;
		}
	}
		
	public boolean getUpdateStatus(int row, int col){
		boolean flag = false;
		if(((String)updateFlags.get(row)).toString().equals("I")){
			// if the row is an insert, all fields are "updated"
			flag=true;
		}
		// A U flag is set only by updateObject, which also stores the column set, so this lookup
		// finds it; columns outside that set stay false.
		if(((String)updateFlags.get(row)).toString().equals("U")){
			flag=((HashSet)updateCols.get(new Integer(row))).contains(new Integer(col));
		}
		return flag;	
	}

	public boolean getUpdateStatus(){
		// Loaded rows carry the empty flag, so only "I" and "U" rows count as updated.
		if(!((String)updateFlags.get(getRowPos())).equals("")){
			return true;
		}else{
			return false;	
		}
	}

	public boolean getUpdateStatus(int row){
		if(!((String)updateFlags.get(row)).equals("")){
			return true;
		}else{
			return false;	
		}
	}
	public int getRowCount(){
		return rowCount;
	}

	public int getColumnCount(){
		return columnCount;
	}

	public String getColumnName(int index){
		return (String)colNums.get(new Integer(index));

	}

	public int getRowPos(){
		return currentRow;
	}

	public Object getObject(int col){
		// Right after addRow the record is fresh and empty, so this throws until absolute or
		// relative selects a stored row.
		return currentRecord.get(col);
	}

	public Object getObject(String colname){
		return getObject(((Integer)colKeys.get(colname)).intValue());
	}

	public void absolute(int row){
		// The stored row Vector itself becomes current, so later setObject and updateObject calls
		// change it in place.
		currentRow = row;
		currentRecord = (Vector)rows.get(currentRow);
	}

	public void relative(int row){
		// Moves by an offset from the current position; for example, relative(-1) at row 2 selects
		// row 1.
		currentRow += row;
		currentRecord = (Vector)rows.get(currentRow);
	}

	public void clearUpdates(){
		// Every row goes back to the empty flag, so applying updates afterwards writes nothing.
		for(int i=0;i<updateFlags.size();i++){
			updateFlags.set(i,new String(""));
		}
		updateCols.clear();
	}

	public String toXMLDocString(){

		StringBuffer retBuf = new StringBuffer();
		StringWriter retStr = null;
		int i=0;
		int j=0;

		try{
			retStr = new StringWriter();
			PrintWriter outStr = new PrintWriter(retStr);
			outStr.println("<?xml version=\"1.0\" ?>");
			outStr.println("<resultset>");

			// Each row is selected with absolute, so the position is left at the last row
			// afterwards; with no rows only the resultset wrapper is printed.
			for(i=0;i<getRowCount();i++){
				absolute(i);
				outStr.print("<row>\n");
				for(j=0;j<getColumnCount();j++){
					outStr.println("<column>");
					outStr.print("<name>");
					// Column names are printed unescaped; only data values pass through escapeXml,
					// so a<b becomes a&lt;b, and a null value prints as null.
					outStr.print(getColumnName(j));
					outStr.println("</name>");
					outStr.print("<data>");
					outStr.print(StringEscapeUtils.escapeXml(String.valueOf(getObject(j))));
					outStr.println("</data>");
					outStr.println("</column>");
				}
				outStr.println("</row>");
			}
			outStr.print("</resultset>\n");
		
		}catch(Exception e){
			System.out.println("Exception in toXMLString:"+e);
			// The failure is printed, then rethrown unchecked with its cause kept.
			throw new RuntimeException("Exception in toXMLString: "+e, e);
		}finally{
		}
		return retStr.toString();	
	}


	public void dumpContents(){

		System.out.println("*********************************");
		System.out.println("Column Count: "+getColumnCount());
		System.out.println("Row Count: "+getRowCount());
	
		// Like toXMLDocString, this makes each row current in turn and leaves the position on the
		// last row.
		for(int row=0;row<getRowCount();row++){
			absolute(row);
			System.out.println("*********************************");
			System.out.println("Row: "+row);
			for(int col=0;col<getColumnCount();col++){
				System.out.println("Column Name: "+getColumnName(col)+" - Column Value: "+getObject(col));
			}
		}
	}

	public void clear() {
		// Mappings, flags, changed columns and counters all return to their constructed state, so
		// columns must be mapped again before values are added.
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
