/*
 * Converts a JDBC result set into an XML string of resultset, row and column elements, each column
 * holding its name, table, type name and value. toXMLFile writes that string through a buffered
 * writer.
 */
package jdbcutil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.apache.commons.lang.StringEscapeUtils;

public class JDBCXML
{
	/**
	* Takes a resultset object and returns it in the form of an 
	* XML string; returns an empty string if there are no rows 
	*/
	public static String toXMLString( ResultSet rs )
	{
		StringBuffer sb = new StringBuffer( 1024 ) ;
		int row_count = 0 ;
	
		// The opening tag is written before any rows are known; if none are found, the buffer is
		// cleared, so an empty result gives "".
		sb.append( "<resultset>\n" ) ;
		try
		{
			ResultSetMetaData md = rs.getMetaData();
				
			while( rs.next() )
			{
				row_count++ ;
				sb.append( "  <row>\n" ) ;
				
				// JDBC column indexes start at 1 and run to the column count inclusive.
				for( int i = 1; i <= md.getColumnCount(); ++i )
				{
					sb.append( "   <column>\n" ) ;
					
					sb.append( "     <name>" ).append( md.getColumnName( i ) ).append( "</name>\n" ) ;
					sb.append( "     <table>" ).append( md.getTableName( i ) ).append( "</table>\n" ) ;
					sb.append( "     <type>" ).append( md.getColumnTypeName( i ) ).append( "</type>\n" ) ;

					Object o = rs.getObject( i ) ;
					
					// wasNull must follow getObject for the same column; a SQL NULL is written as
					// the text null.
					if (rs.wasNull()) 
					{
						sb.append( "     <data>null</data>\n" ) ;
					} 					
					else 
					{
						// Values are XML-escaped, so characters such as < and & in data stay
						// well-formed.
						sb.append( "     <data>" )
						  .append( StringEscapeUtils.escapeXml( o.toString() ) ).append( "</data>\n" ) ;
					}
					
					sb.append( "   </column>\n" ) ;
				}
				sb.append( "  </row>\n" ) ;
			}
			
			if( row_count > 0 )
				sb.append( "</resultset>\n" ) ;
			else
				sb.setLength( 0 ) ;			
		}
		catch( SQLException e )
		{
			System.out.println( "SQLException thrown in toXMLString " + e.getMessage()) ;
		}
		finally
		{
			return (sb != null)
					? sb.toString()
					: null ;
		}
	}
	
	public static void toXMLFile( ResultSet rs, Writer out )
	{
		BufferedWriter bw = null ;
		
		try
		{
			bw = new BufferedWriter( out ) ;
			
			bw.write( JDBCXML.toXMLString( rs ) ) ; 
			
			// Closing the buffered writer flushes it and also closes the Writer passed in.
			bw.close() ;
		}
		catch( IOException e )
		{
			System.out.println( "IOException thrown in toXMLString " + e.getMessage()) ;
		}
	}
}
