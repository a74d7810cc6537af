package lib.jdbcutil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import lib.service.LoggingService;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Category;

/** 
 *  Iterates through a ResultSet and returns the data  as XML tagged text
 */

public class JDBCXML {
	private static Category logger =  LoggingService.getLogger("JDBCXML");		
/**
	 *  Generates a report of the result set as XML tagged text 
	 *  @param rs valid result set to be examined
	 *  @return the result set as XML tagged text 
	 */
	public static String toXMLString(ResultSet rs) {
      StringBuffer buffer = new StringBuffer(1024);
      int rows = 0;	
      buffer.append("<resultset>\n");
      try {
            ResultSetMetaData rsmd = rs.getMetaData();
            while(rs.next()){
				  rows++;
				  buffer.append("  <row>\n");	
                  for (int n = 1; n <= rsmd.getColumnCount(); n++) {
				      buffer.append("   <column>\n");
				      Object o;
				      buffer
				      .append(
					  "     <name>").append(rsmd.getColumnName(n)).append("</name>\n");
				      buffer
				      .append(
					  "     <table>").append(rsmd.getTableName(n)).append("</table>\n");
				      buffer
				      .append(
					  "     <type>").append(rsmd.getColumnTypeName(n)).append("</type>\n");
				      o = rs.getObject(n);
				      if (rs.wasNull()) {
	            		 buffer.append("     <data>null</data>\n"); 
	            	  }
	            	  else {
	            		 buffer.append("     <data>").append(StringEscapeUtils.escapeXml(o.toString())).append("</data>\n"); 
	            	  }
				     buffer.append("   </column>\n");
				  }	
				  buffer.append("  </row>\n");
            }
            if (rows > 0) buffer.append("</resultset>\n");
            else buffer.setLength(0);
      }
      catch (SQLException sqle) {
         logger
         .error(
         "SQLException thrown in toXMLString "+sqle.getMessage());
      }
      finally {
		 if (buffer != null) return buffer.toString();
		 else return null;
	  }
   }
    
/**
 *Generates a report of the result set as XML tagged text, and send the result to a
 *specified Writer
 * @param writer A valid Writer
 * @param rs     A valid result set
 */

   public static void toXMLFile(ResultSet rs,Writer writer) {
      try {
      BufferedWriter out = new BufferedWriter(writer);
      out.write(toXMLString(rs));
      out.close();
      }
      catch ( IOException ioe ) {
         logger
         .error(
         "IOException thrown in toXMLString "+ioe.getMessage());
      }
   }
}
