package lib.db;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import lib.common.ValueObjectException;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Vector-based generic value object.
 * Stores a representation of a resultset
 * as a vector of vector objects.
 * can export itself as XML
 */
public class AggregateVO implements GenericVO, Serializable
{
     /*
      * List of vectors containing individual rows.
      */
     private Vector rows = new Vector();

     /*
      * 'current record' - used for adding data
      */
     private Vector currentRecord = new Vector();

     /*
      * List of flags denoting insert or update
      */
     private Vector updateFlags = new Vector();

     /*
      * Hashtable of hashsets containing updated columns in
      * each row.
      * Hash key is row id.
      *
      */
	private Hashtable updateCols = new Hashtable();

     // current row id.
     private int currentRow = 0;

     // assigned number of rows
     private int rowCount = 0;

     // assigned number of columns
     private int columnCount = 0;

     // hashtable to store colkeys - name/value pairs, value
     // being the column number.
     private Hashtable colKeys 	= new Hashtable();

     // hashtable to store colnums - number/value pairs, value
     // being the column name.
     private Hashtable colNums 	= new Hashtable();

     /**
      * Starts with no columns, no rows and the cursor at 0. Columns must be declared with
      * setColKey before name lookups, and before XML or dump output, which loop over columnCount.
      */
     public AggregateVO()
     {

     }

     /**
      * Simple main routine for test and demo.
      * Add some rows of data to an AggregateVo instance.
      * Dumps contents to standard out in various transactions.
      * Displays document as xml and also writes the xml to test.xml
      *
      */
     public static void main(String args[])
     {
          AggregateVO someVo = new AggregateVO();

          try
          {
               System.out.println("Starting .... ");

               System.out.println("Vector size : " +someVo.currentRecord.size());
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());

               System.out.println("******************************");

               someVo.setColKey("col1", 0);
               someVo.setColKey("col2", 1);
               someVo.setColKey("col3", 2);

               someVo.addObject("this");
               someVo.addObject("that");
               someVo.addObject("the other");
               someVo.addRow();

               System.out.println("******************************");
               System.out.println("Data added ... ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());

               someVo.addObject("some");
               someVo.addObject("more");
               someVo.addObject("data");
               someVo.addRow();

               System.out.println("******************************");
               System.out.println("Data added ... ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());

               someVo.addObject("fred");
               someVo.addObject("is");
               someVo.addObject("not here");
               someVo.addRow();

               System.out.println("******************************");
               System.out.println("Data added ... ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());

               // point to a specific row
               someVo.absolute(0);

               System.out.println(" absolute(0) ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());
               System.out.println("1: " + someVo.getObject(0));
               System.out.println("2: " + someVo.getObject(1));
               System.out.println("3: " + someVo.getObject(2));

               someVo.absolute(1);
               System.out.println(" absolute(1) ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());
               System.out.println("1: " + someVo.getObject(0));
               System.out.println("2: " + someVo.getObject(1));
               System.out.println("3: " + someVo.getObject(2));

               someVo.absolute(2);
               System.out.println(" absolute(2) ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());
               System.out.println("1: " + someVo.getObject(0));
               System.out.println("2: " + someVo.getObject(1));
               System.out.println("3: " + someVo.getObject(2));

               // point to a specific row
               someVo.absolute(0);

               System.out.println(" absolute(0) ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());
               System.out.println("getObject('col1'): " + someVo.getObject("col1"));
               System.out.println("getObject('col2'): " + someVo.getObject("col2"));
               System.out.println("getObject('col3'): " + someVo.getObject("col3"));

               someVo.absolute(1);
               System.out.println(" absolute(1) ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());
               System.out.println("getObject('col1'): " + someVo.getObject("col1"));
               System.out.println("getObject('col2'): " + someVo.getObject("col2"));
               System.out.println("getObject('col3'): " + someVo.getObject("col3"));

               someVo.absolute(2);
               System.out.println(" absolute(2) ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());

               // The cursor is on row 2, so these name-based writes overwrite stored row 2 itself.
               someVo.setObject("col1", "argghhh");
               someVo.setObject("col2", "oh no mr. bill");
               someVo.setObject("col3", "yechhh");

               someVo.absolute(2);
               System.out.println(" absolute(2) ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());
               System.out.println("getObject('col1'): " + someVo.getObject("col1"));
               System.out.println("getObject('col2'): " + someVo.getObject("col2"));
               System.out.println("getObject('col3'): " + someVo.getObject("col3"));

               // delete record at position 1
               someVo.absolute(1);
               someVo.deleteRow();
               System.out.println(" absolute(1) ");
               System.out.println("deleteRow() ");
               System.out.println("currentRow: " + someVo.getRowPos());
               System.out.println("rowCount: " + someVo.getRowCount());
               System.out.println("getObject('col1'): " + someVo.getObject("col1"));
               System.out.println("getObject('col2'): " + someVo.getObject("col2"));
               System.out.println("getObject('col3'): " + someVo.getObject("col3"));

               // append a new row to this vo.
               someVo.appendRow();
               System.out.println("appended. rowpos: " + someVo.getRowPos());

               someVo.setObject(0, "this");
               someVo.setObject(1, "was");
               someVo.setObject(2, "appended");

               someVo.dumpContents();

               System.out.println("XML: ");
               System.out.println(someVo.toXMLDocString());

          }
          catch(ValueObjectException e)
          {
               System.out.println("ValueObjectException in main: "+e);
               System.out.println("rows "+someVo.getRowCount());
               System.exit(-1);
          }
          catch(Exception e)
          {
               System.out.println("Exception in main:  "+e);
          }

          try
          {
               FileWriter outFile = new FileWriter("test.xml");
               outFile.write(someVo.toXMLDocString());
               outFile.close();
          }
          catch(IOException e)
          {
               System.out.println("IOException in main: "+e);
          }


     }

     /**
      * Set column name/value pair mapping.
      */
	public void setColKey(String colName, int colNumber)
     		throws ValueObjectException
     {
          // map colName to colNumber and vice versa
          colKeys.put(colName, new Integer(colNumber));
		// colNums is the reverse map that getColumnName reads for XML and dump output. Every call
		// bumps columnCount by one, even when the name or number was already mapped, so
		// columnCount counts calls rather than distinct columns.
		colNums.put(new Integer(colNumber), colName);

          // increment columnCount
          setColumnCount(1);
     }

     /**
      * set the object at position col in currentRecord
      */
     public void setObject(int col, Object obj)
     {
          // Vector.set only replaces an existing element. The record must already hold at least
          // col+1 entries, or an ArrayIndexOutOfBoundsException is thrown. On a fresh record, use
          // addObject instead.
          currentRecord.set(col,obj);
     }

     /**
      * Set object in current row by column name
      */
     public void setObject(String keyName, Object obj)
          throws ValueObjectException
     {
          // Only this branch attaches this object to the exception through setAVO. The other two
          // throws carry no object.
          Integer intPos = (Integer)colKeys.get(keyName);
          if(intPos == null)
          {
               ValueObjectException ve =
                    new ValueObjectException("Bad position in setObject.");
               ve.setAVO(this);
               throw ve;
          }
          else
          {
               int pos = intPos.intValue();

               if(pos < 0)
               {
                    throw new ValueObjectException("Bad position in setObject.");
               }
               else if(obj == null)
               {
                    throw new ValueObjectException("Bad object in setObject.");
               }
               else
               {
                    setObject(pos, obj);
               }
          }
     }

     /**
      * increment the number of valid rows
      */
     private void setRowCount(int numRows)
          throws ValueObjectException
     {
          // Adds to the count rather than setting it, so setRowCount(-1) removes one row. The
          // count is changed before the check.
          rowCount+=numRows;
          if(rowCount < 0)
          {
               throw new ValueObjectException("Invalid rowCount in setRowCount.");
          }
     }

     /**
      * increment the current row id
      */
     private void setCurrentRow(int rowNum)
          throws ValueObjectException
     {
          // The offset is applied before the check, so when a negative result throws, currentRow
          // keeps that rejected value.
          currentRow+=rowNum;
          if(currentRow < 0)
          {
               throw new ValueObjectException("Invalid currentRow in setCurrentRow.");
          }
     }

     /**
      * assign the current row id - integer value
      */
     private void assignCurrentRow(int rowNum)
          throws ValueObjectException
     {
 		// The value is stored before it is checked, so a rejected index stays in currentRow when
 		// the exception is thrown. An index equal to getRowCount() passes this check.
 		currentRow=rowNum;
 		if((currentRow < 0) || (currentRow > getRowCount() ) )
          {
               throw new ValueObjectException("Invalid currentRow in setCurrentRow.");
          }
     }

     /**
      * assign the current count of valid rows
      */
     private void assignRowCount(int numRows)
          throws ValueObjectException
     {
 		rowCount=numRows;
 		if(rowCount < 0)
          {
               throw new ValueObjectException("Invalid currentRow in setCurrentRow.");
          }
     }

     /**
      * assign the current count of valid columns
      */
     private void assignColumnCount(int numCols)
          throws ValueObjectException
     {
          columnCount=numCols;
 		if(columnCount < 0)
          {
               throw new ValueObjectException("Invalid columnCount in assignColumnCount.");
          }
     }

     /**
      * increment the current count of valid columns
      */
     private void setColumnCount(int numCols)
          throws ValueObjectException
     {
          columnCount+=numCols;
 		if(columnCount < 0)
          {
               throw new ValueObjectException("Invalid columnCount in setColumnCount.");
          }
     }

     /**
      * add an object to the end of the current record
      */
     public void addObject(Object obj)
     {
          currentRecord.add(obj);
     }

     /**
      * Add the supplied vector as a row. literal add.
      */
	public void addRow(Vector vals)
     			throws ValueObjectException
     {
          // Values are appended after anything already in currentRecord, then the whole record is
          // committed.
          for(int n=0;n<vals.size();n++)
          {
               addObject(vals.get(n));
          }
          addRow();
     }

     /**
      * add the current record to the
      * vector of all records.
      */
     public void addRow()
     			throws ValueObjectException
     {
          // The record vector itself goes into rows, not a copy. Assigning a fresh vector to
          // currentRecord right after is what stops later addObject calls from growing the row
          // just stored.
          rows.add(currentRecord);

          // add an empty status flag for the record.
          updateFlags.add(new String(""));

          // allocate space for new record.
          currentRecord = new Vector();

          // move to end of list and increment count.
          setCurrentRow(1);
          // Both counters go up together, so after n calls to addRow currentRow and rowCount both
          // equal n. The cursor then sits one past the last stored row until absolute or relative
          // moves it. In main, three addRow calls leave both at 3.
          setRowCount(1);
     }

     /**
      * clear current vector
      */
     public void clearCurrentRow()
     {
 		// After absolute or relative, currentRecord is a stored row, so this empties that row
 		// inside rows as well.
 		currentRecord.removeAllElements();
     }

     /**
      * delete the current row
      */
     public void deleteRow()
          throws ValueObjectException
     {
          // Vector.remove shifts every later row down one place; the row's flag and column set go
          // too, and those of later rows move down with them. currentRecord still refers to the
          // removed vector until absolute or relative is called, so reads after a delete return
          // the deleted values.
          rows.remove(currentRow);
          updateFlags.remove(currentRow);
          updateCols.remove(new Integer(currentRow));
          for(int n=currentRow+1;n<getRowCount();n++)
          {
               if(updateCols.containsKey(new Integer(n)))
               {
                    updateCols.put(new Integer(n-1), updateCols.remove(new Integer(n)));
               }
          }
          // Row 0 has no row before it: the cursor stays on 0, where the next row now is.
          if(currentRow > 0)
          {
               setCurrentRow(-1);
          }
          setRowCount(-1);
     }

     /**
      * append a new, blank record to the end
      * of the collection.
      */
     public void appendRow()
          throws ValueObjectException
     {
          int n;

          // add an empty status flag for the record.
          updateFlags.add(new String(""));

          // allocate space for new record.
          currentRecord = new Vector();

          // Pads the new record with one empty string per declared column so that setObject(int,
          // Object) can replace each position. With three columns the row starts as ["", "", ""].
          for(n=0;n<getColumnCount();n++)
          {
               addObject("");
          }

          // commit to end of list.
          rows.add(currentRecord);
          setRowCount(1);
          assignCurrentRow(rowCount-1);

          // set insert flag.
          updateFlags.set(getRowPos(), new String("I"));
     }

     /**
      * Update object in current row.
      * sets status [U]pdate flag unless the row
      * is already flagged [I]nsert.
      */
	public void updateObject(int col, Object value)
 	{
 		HashSet colSet = null;
          Integer rowPos = new Integer(getRowPos());

          if(!getInsertStatus(getRowPos()))
          {
               updateFlags.set(getRowPos(), new String("U"));
          }

          // lookup colSet if it exists or create new;
          if(updateCols.containsKey(rowPos))
          {
          	// One set of column numbers per row, keyed by row position. Because it is a set,
          	// updating the same column twice records it once.
          	colSet = (HashSet)updateCols.get(rowPos);
               colSet.add(new Integer(col));
          }
          else
          {
          	colSet = new HashSet();
               colSet.add(new Integer(col));

               updateCols.put(rowPos, colSet);
          }

          // Writes into currentRecord, which after absolute is the stored row itself.
          setObject(col, value);
     }

     /**
      * Update object in current row.
      */
	public void updateObject(String colName, Object value)
 	{
		// An unknown name makes colKeys return null, and intValue then throws NullPointerException
		// rather than ValueObjectException.
		int col = ((Integer)colKeys.get(colName)).intValue();
          updateObject(col, value);
     }

     /**
      * get insert status for specified row.
      */
	public boolean getInsertStatus(int row)
 	{
 		// Flags are "", "I" or "U" per row. equals compares content, which matters because each
 		// flag is built with new String.
 		if(((String)updateFlags.get(row)).equals("I"))
          {
               return true;
          }
 		else
          {
               return false;
          }
     }

     /**
      * get update status for specified row/column.
      */
	public boolean getUpdateStatus(int row, int col)
 	{
 		HashSet	colSet;

          boolean retVal = false;

          // check row flags. if I, return true.
          if((((String)updateFlags.get(row)).equals("I")))
          {
               retVal = true;
          }

          // if U, check specific column.
          if((((String)updateFlags.get(row)).equals("U")))
          {
          	colSet = (HashSet)updateCols.get(new Integer(row));
               retVal = colSet.contains(new Integer(col));
          }

          return retVal;
     }

     /**
      * get status for current row.
      */
	public boolean getUpdateStatus()
 	{

 		if(!((String)updateFlags.get(getRowPos())).equals(""))
          {
               return true;
          }
 		else
          {
               return false;
          }
     }

     /**
      * get status for specific row.
      */
	public boolean getUpdateStatus(int row)
 	{
 		if(!((String)updateFlags.get(row)).equals(""))
          {
               return true;
          }
 		else
          {
               return false;
          }
     }

     /**
      * get the number of active rows
      */
	public int getRowCount()
     {
          return rowCount;
     }

     /**
      * get the number of active columns
      */
	public int getColumnCount()
     {
          return columnCount;
     }

     /**
      * get column name from column number
      */
	public String getColumnName(int col)
     {
          return (String)colNums.get(new Integer(col));
     }

     /**
      * get column number that is represented by column name
      */
	public Object getColKey(Object obj)
     {
          return colKeys.get(obj);
     }

     /**
      * get the current row
      */
	public int getRowPos()
 	{
          return currentRow;
     }

     /**
      * get the object from the current row at position col
      */
	public Object getObject(int col)
     {
          // A column at or past the record size prints a message and returns null. A negative
          // column is not checked here, and Vector.get throws.
          if(col>=currentRecord.size())
          {
               System.out.println("bad column number: "+col+" in getObject.");
               return null;
          }
          else
          {
               return currentRecord.get(col);
          }
     }

     /**
      * get the specified object indicated by colName
      * from the current row.
      */
	public Object getObject(String colName)
     {
          // An unknown name prints a message and returns null instead of throwing.
          if(colKeys.get(colName) == null)
          {
               System.out.println("colname not found: "+colName);
               return null;
          }
          else
          {
               int pos = ((Integer)colKeys.get(colName)).intValue();
               return getObject(pos);
          }
     }

     /**
      * set the ptr to indexed row
      */
     public void absolute(int row)
          throws ValueObjectException
     {
          // A negative index throws ValueObjectException before currentRecord is replaced, leaving
          // currentRecord on the previous row.
          assignCurrentRow(row);
          // The cursor does not copy the row: currentRecord becomes the very vector stored in
          // rows. Later setObject, updateObject or clearCurrentRow calls therefore change the
          // stored row directly.
          currentRecord = (Vector)rows.get(currentRow);
     }

     /**
      * Like absolute except increments the current row ID.
      */
	public void relative(int offset)
 			throws ValueObjectException
 	{
          setCurrentRow(offset);
          // Adds the offset to the current position rather than setting it, so relative(1) from
          // row 0 selects row 1.
          currentRecord = (Vector)rows.get(currentRow);
     }

     /**
      * Check for existance of an Object in the data collection.
      * Returns true if the object is found else false.
      * Relies on the contains() of the Vector class.
      *
      */
     public boolean contains(Object obj)
     {
          Vector curRow = null;
          boolean retVal = false;
          // Searches stored rows only, using each element's equals through Vector.contains, and
          // stops at the first match.
          for(int n=0;n<rows.size();n++)
          {
               curRow  = (Vector)rows.get(n);
          	if(curRow.contains(obj))
               {
            		retVal = true;
                    break;
               }
          }
          return retVal;
     }


     /**
      * Return a string with the data held in this value object
      * represented in XML format.
      *
      */
     public String toXMLDocString()
     {
     	Object obj = null;
          StringWriter sw = null;
          PrintWriter out = null;
          try
          {
          	sw = new StringWriter();
          	out = new PrintWriter(sw);
          	out.println("<?xml version=\"1.0\" ?>");

          	out.println("<resultset>");

          	// Walking the rows through absolute moves the cursor. Afterwards currentRow and
          	// currentRecord point at the last row. With zero rows only the resultset tags are
          	// written and the cursor is left alone.
          	for(int n=0;n<getRowCount();n++)
          	{
     			absolute(n);

                    out.print("<row>\n");

                    for(int z=0;z<getColumnCount();z++)
                    {
                         out.println("<column>");

                         out.print("<name>");
                         out.print(getColumnName(z));
                         out.println("</name>");

                         out.print("<data>");

                         obj = getObject(z);

                         // A null value is written as the text null. Values are escaped for XML;
                         // names go out exactly as they are.
                         out.print(StringEscapeUtils.escapeXml(String.valueOf(obj)));
                         out.println("</data>");
                         out.println("</column>");
                    }
                    out.println("</row>");
               }

               out.print("</resultset>\n");

         }
          catch(ValueObjectException e)
          {
          	System.out.println("ValueObjectException in toXMLString:"+e);
          }
          catch(Exception e)
          {
          	System.out.println("Exception in toXMLString:"+e);
          }
          // If an exception stops the loop, the partial document built so far is returned.
          return sw.toString();
     }

     public String toXMLDoc()
     {
     	StringBuffer buffer = new StringBuffer();
     	Object obj = null;

          try
          {
          	// No newline follows the declaration or the opening tag, so the output differs in
          	// layout from toXMLDocString.
          	buffer.append("<?xml version=\"1.0\" ?>");
          	buffer.append("<resultset>");

          	for(int n=0;n<getRowCount();n++)
          	{
     			absolute(n);

                    buffer.append("<row>\n");

                    for(int z=0;z<getColumnCount();z++)
                    {
                         buffer.append("<column>\n");
                         buffer.append("<name>");
                         buffer.append(getColumnName(z));
                         buffer.append("</name>\n");

                         buffer.append("<data>");
                         obj = getObject(z);

                         // A null value yields an empty data element, unlike toXMLDocString, which
                         // writes the text null.
                         if(obj==null)
                         {
                              buffer.append("");
                         }
                         else
                         {
                              buffer.append(StringEscapeUtils.escapeXml(obj.toString()));
                         }
                         buffer.append("</data>\n");
                         buffer.append("</column>\n");
                    }
                    buffer.append("</row>\n");
               }

               buffer.append("</resultset>\n");
         }
          catch(ValueObjectException e)
          {
          	System.out.println("ValueObjectException in toXMLString:"+e);
          }
          catch(Exception e)
          {
          	System.out.println("Exception in toXMLString:"+e);
          }
          return buffer.toString();
     }

     public void dumpContents()
     {
          System.out.println("*********************************");
 		System.out.println("Column Count: "+getColumnCount());
          System.out.println("Row Count: "+getRowCount());

          try
          {
          	for(int n=0;n<getRowCount();n++)
          	{
     			// Like the XML writers, this leaves the cursor on the last row.
     			absolute(n);
                    System.out.println("*********************************");
                    System.out.println("Row: "+n);

                    for(int z=0;z<getColumnCount();z++)
                    {
                         System.out.println("Column Name: "+getColumnName(z)
                         						+" - "
                                                  +"Column Value: "+getObject(z));
                    }
               }
          }
          catch(ValueObjectException e)
          {
          	System.out.println("ValueObjectException in dumpContents: "+e);
          }
     }

     public void clearUpdateFlags()
     {
     	for(int n=0;n<updateFlags.size();n++)
     	{
         	updateFlags.set(n,new String(""));
     	}
     	// The per-row column sets go too, so a row flagged again reports only its new columns.
     	updateCols.clear();
     }

     public void clear()
          throws ValueObjectException
     {
 		rows.removeAllElements();
 		updateFlags.removeAllElements();
 		currentRecord.removeAllElements();
 		colKeys		= new Hashtable();
		colNums		= new Hashtable();
		updateCols	= new Hashtable();

          // Zero passes the bound check whatever rowCount still holds, so this call may come
          // before the count is reset.
          assignCurrentRow(0);
          assignRowCount(0);
          assignColumnCount(0);
     }
}
