package lib.db;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.common.ValueObjectException;
import lib.jdbcutil.JDBCTypeMapper;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;

/**
 * Primary purpose is to query the database and store the results in a whole table.
 * Generates AggregateVO, which provides an in memory representation of the
 * query result, for easy manipulation and display.
 */
public class GeneralDAO
{
	protected Connection con = null;
	protected PreparedStatement preparedQuery = null;
	protected ResultSet resultSet = null;
	protected ResultSetMetaData resultMD = null;
	// Logging
	protected static Category logger = null;
	protected AggregateVO gvo = new AggregateVO();

	public GeneralDAO(DataSource ds)
	{
		try {
			con = ds.getConnection();
		} catch (SQLException e) {
			System.out.println("SQLException in GeneralDAO constructor - e: " + e);
			throw new RuntimeException("SQLException in GeneralDAO constructor: " + e.getMessage(), e);
		}
	}

	/**
	 * Constructor searches the directory server for the dataSourceName context and
	 * then instantiates the instance data for that source.
	 * @param dataSourceName - Name of ldap Server context (same as DSN common name).
	 */
	public GeneralDAO(String dataSourceName)
	{
		try {
			logger = LoggingService.getLogger("GeneralDAO");
			// Get the datasource from the directory server.
			DirectoryService directory = new DirectoryService();
			DirContext init = (DirContext)directory.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
			DataSource ds = (DataSource)init.lookup("cn="+dataSourceName.trim());
			con = ds.getConnection();
		} catch (NamingException e) {
			logger.error("NamingException in GeneralDAO: " + e.getMessage());
			System.err.println("NamingException in GeneralDAO: " + e.getMessage());
			throw new RuntimeException("NamingException in GeneralDAO: " + e.getMessage(), e);
		} catch (SQLException e) {
			logger.error("SQLException in GeneralDAO: " + e.getMessage());
			System.err.println("SQLException in GeneralDAO: " + e.getMessage());
			throw new RuntimeException("SQLException in GeneralDAO: " + e.getMessage(), e);
		}
	}

	public GeneralDAO() { this("movies"); }

	/**
	 * Gets the underlying connection used by the DAO.
	 */
	public Connection getConnection() { return con; }

	/**
	 * Reads in a query from a file.  In a j2ee environment this is unnecessary.  However, in a desktop
	 * environment, this is useful.
	 */
	public String getQuery(String fn)
	{
		BufferedReader br = null;
		String buffer = null;
		String retVal = null;

		try {
			try {
				br = new BufferedReader( new FileReader(fn));
				buffer = br.readLine();
				
				while ( buffer != null ) {
					if ( retVal == null ) {
						retVal = buffer;
					} else {
						retVal = retVal + " " + buffer;
					}
					buffer = br.readLine();
				}
				br.close();
			} catch ( FileNotFoundException e ) {
					System.out.println("FileNotFoundException in getQuery: " + e.getMessage());
			} catch ( IOException e ) {
					System.out.println("IOException in getQuery: " + e.getMessage());
			}
		} finally {
			return retVal;
		}
	}

	/**
	 * Returns the number of columns in the table.
	 */
	public int getColumnCount() { return gvo.getColumnCount(); }

	/**
	 * Returns the number of rows in the table.
	 */
	public int getRowCount() { return gvo.getRowCount(); }

	/**
	 * Returns the number of rows in a result set.
	 * @param ResultSet rs.
	 */
	public int getRows(ResultSet rs)
	{
		int rows = 0;

		try {
			try {
				while ( rs.next() ) { rows++; }
			} catch ( SQLException e) {
				System.out.println("SQLException in getRows: " + e.getMessage());
			}
		} finally {
			return rows;
		}
	}

	/*
	 * This sets the underlying ResultSet with the values in AggregateVO (user changes).
	 */
	public void setAggregateVO() throws SQLException, ValueObjectException
	{
		try {
			for ( int n = 0; n < gvo.getRowCount(); n++ ) {
				gvo.absolute(n);
				// Check the update flags to limit
				// unnecessary updates of the underlying
				// data. An inserted row has no row here yet: applyUpdates inserts it.
				if ( gvo.getUpdateStatus(n) && !gvo.getInsertStatus(n) ) {
					// Position the cursor of this table to the
					// right row. Note: database row starts at 1, 
					// not 0, therefore add + 1 to n in absolute call.
					resultSet.absolute(n+1);
					for ( int z = 0; z < gvo.getColumnCount(); z++ ) {
						resultSet.updateObject((z+1), gvo.getObject(z));
					}
					resultSet.updateRow();
				}
			}
		} catch (ValueObjectException e) {
			logger.error("ValueObjectException in setAggregateVO: " + e);
			throw e;
		}
	}

	/**
	 * Allows replacing the contents of the AggregateVO with one that is passed in.
	 * @param AggregateVO.
	 */
	public void loadAggregateVO( AggregateVO gvo ) throws SQLException, ValueObjectException
	{
		this.gvo = gvo;
		setAggregateVO();
	}

	/**
	 * Deletes the underlying row at row position n.
	 * @param row - Row to be deleted (note: starts at 0).
	 */
	public void deleteRow(int row) throws SQLException
	{
		/*
		 * Add offset since the database table starts at 1 not the 
		 * AggregateVO offset which starts at 0.
		 */
		resultSet.absolute(row+1);
		resultSet.deleteRow();
	}

	/**
	 * Takes the modified AggregateVO object and loads it before saving it.
	 */
	public void applyUpdates(AggregateVO gvo) throws SQLException, ValueObjectException
	{
		try {
			loadAggregateVO(gvo);
			applyUpdates();
		} catch (Exception e) {
			System.out.println("Exception in applyUpdates: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Matches data entered by the application programmer into the underlying tuple.
	 */
	public void applyUpdates() throws SQLException, ValueObjectException
	{
		try {
			// Updating or inserting requires a ResultSet.
			if ( resultSet == null ) {
				logger.error("Null ResultSet in applyUpdates. ResultSet is required for updates.");
				throw new SQLException("Null Resultset in applyUpdates.");
			}
			//
			// Loop through the Generic Value Object. But, we're
			// only looking for rows that were updated since that makes
			// more sense.
			//
			for ( int n = 0; n < gvo.getRowCount(); n++ ) {
		    gvo.absolute( n );
		    // Position the underlying db resultset for the current row.
		    resultSet.absolute( n+1 );
		    // If this is an insert, we have to move to the "insert row"
				// before anything else.
		    if ( gvo.getInsertStatus( n ) ) {
			 		resultSet.moveToInsertRow();
		    }
		    // Only rows marked for update are written back.
		    if ( gvo.getUpdateStatus( n ) ) {
					for ( int z = 0; z < gvo.getColumnCount(); z++ ) {
						if ( gvo.getUpdateStatus( n, z ) ) {
							resultSet.updateObject( (z+1), gvo.getObject(z) ) ;
						}
					}
					// Inserted rows are inserted, all others updated.
					if ( gvo.getInsertStatus( n ) ) {
						resultSet.insertRow();
					} else {
						resultSet.updateRow();
					}
		    }
			}
			/*
		   * Clear all the flags since now we've updated the underlying resultset.
		   */
			gvo.clearUpdateFlags();
		} catch ( ValueObjectException e ) {
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw t;
		}
	}

	/**
	 * Loads the current data from the GeneralDAO instances resultset.
	 */
	public void loadResults() throws SQLException, ValueObjectException
	{
		loadResults(resultSet);
	}

	/**
	 * Populates the GeneralVO with the resultset passed in.
	 * @param resultSet object.
	 */
	public void loadResults(ResultSet rs) throws SQLException, ValueObjectException
	{
		// We're essentially loading a new query here, so
		// clear the existing data in the GeneralVO.
		gvo.clear();
		resultMD = rs.getMetaData();

		// Set the columnkeys from the resultSetMetaData.
		for ( int c = 1; c <= resultMD.getColumnCount(); c++ ) { gvo.setColKey(resultMD.getColumnName(c), (c-1)); }

		while ( rs.next() )
		{
		    int n = 1;
		    for ( n = 1; n <= resultMD.getColumnCount(); n++ ) {
					gvo.addObject(JDBCTypeMapper.getColumnData(n, rs) );
		    }
		    gvo.addRow();
		}
	}

	/**
	 * clears the modified flags.
	 */
	public void clearUpdates() throws ValueObjectException
	{
		gvo.clearUpdateFlags();
	}

	/**
	 * returns a handle to the underlying ResultSet.
	 */
	public ResultSet getResultSet() { return resultSet; }

	/**
	 * clears the data in the underlying AggregateVO table.
	 */
	public void clear() throws ValueObjectException
	{
		gvo.clear();
	}

	/**
	 * Delegate function. Repositions the cursor in the underlying AggregateVO
	 * object.
	 * 
	 * @param index The row index to move to.
	 */
	public void absolute(int index) throws ValueObjectException
	{
		gvo.absolute(index);
	}

	/**
	 * Delegate function. Retrieves the data in the underlying AggregateVO object.
	 * 
	 * @param String objName - Column Name.
	 */
	public Object getObject(String objName) throws ValueObjectException { return gvo.getObject(objName); }

	/**
	 * Delegate function. Forwards the <code>updateObject</code> call to the underlying AggregateVO object.
	 * 
	 * @param String objName - Column name.
	 * @param Object objValue - Col Value.
	 */
	public void updateObject(String objName, Object objValue)
	{
		gvo.updateObject(objName, objValue);
	}
	
	/**
	 * Delegate function. Forwards the <code>setObject</code> call to the underlying AggregateVO object.
	 * 
	 * @param String objName - Column name.
	 * @param Object objValue - Col Value.
	 */
	public void setObject(String objName, Object objValue) throws ValueObjectException
	{
		gvo.setObject(objName, objValue);
	}
	
	/**
	 * Delegate function. Forwards the <code>appendRow</code> call to the underlying AggregateVO object.
	 */
	public void appendRow() throws ValueObjectException { gvo.appendRow(); }

	/**
	 * Method populates underlying resultset with data in the GeneralVO object by
	 * updating the appropriate columns with the objects from the GeneralVO.
	 * Note: the column names of the object should exist in the resultset.
	 */
	public void loadVO(GeneralVO vo) throws ValueObjectException
	{
		Object obj = null;
		String name = null;

		try {
			for ( int n = 0; n < vo.getColumnCount(); n++ ) {
		    name = vo.getColumnName(n);
		    if ( name != null ) {
					obj = vo.getObject(name);
		    }
		    if ( obj == null ) {
					System.out.println("Bad row in loadVO : " + n );
		    } else {
					/*
					 * Only update the GeneralDAO object if the objects in the
					 * GeneralVO differ from it.
					 */
					if ( !vo.getObject(name).equals( getObject(name) ) ) {
						updateObject(name, obj);
					}
					obj = null;
					name = null;
		    }
			}
		} catch (Exception e) {
			System.out.println("Exception in loadVO: " + e);
			e.printStackTrace();
			throw new ValueObjectException("Exception in loadVO: " + e);
		}

	}

	/**
	 * Takes the string query and creates the prepared statement and also
	 * sets the metadata of the resultset.
	 * @param query.
	 */
	public void executeQuery(String query) throws SQLException, ValueObjectException
	{
		preparedQuery = con.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		if ( preparedQuery != null ) {
			resultSet = preparedQuery.executeQuery();
			resultMD = resultSet.getMetaData();
		} else {
			logger.error("Null PreparedStatement. Quitting ... ");
			System.exit(-1);
		}
		loadResults();
	}

	/**
	 * Convenience method -  Simply calls <code>executeQuery</code> with the 
	 * existing prepared statement.
	 */
	public void executeQuery() throws SQLException, ValueObjectException
	{
		resultSet = preparedQuery.executeQuery();
		resultMD = resultSet.getMetaData();
		loadResults();
	}

	/**
	 * Convenience method.
	 */
	public int executeUpdate(String query)
	{
		int rowsUpdated = 0;
 
		try {
			try {
				Statement stmt = con.createStatement();
				try {
					rowsUpdated = stmt.executeUpdate(query);
				} finally {
					stmt.close();
				}
			} catch (SQLException e) {
				System.out.println("SQLException in executeUpdate: " + e);
			}
		} finally {
			return rowsUpdated;
		}
	}

	/**
	 * Convenience method. Delegates to <code>toXMLDocString</code> of the contained gvo.
	 * 
	 * @returns The relational contents of the contained gvo as an String XML Document.
	 */
	public String toXMLDocString()
	{
		return gvo.toXMLDocString();
	}
	
	/**
	 * Convenience method. Delegates to <code>toXMLDoc</code> of the contained gvo.
	 * 
	 * @returns The relational contents of the contained gvo as an XML Document string.
	 */
	public String toXMLDoc()
	{
		System.out.println("calling toXMLDoc()");
		return gvo.toXMLDoc();
	}

	/**
	 * Inserts the contents of the GeneralVO into table tablename.
	 */
	public void insertVO(String table, GeneralVO vo) throws SQLException
	{
		String query = "insert into " + table + " ( ";
		PreparedStatement pstmt = null;

		try {
			/*
			 * Building table columns in the query.
			 */
			for ( int n = 0; n < vo.getColumnCount(); n++ ) {
		    if ( n < vo.getColumnCount()-1 ) {
					query = query + " " + vo.getColumnName(n) + ",";
		    } else {
					query = query + vo.getColumnName(n);
		    }
			}
			query = query + ")" + " values( ";
			/*
			 * Building the column value query part with placemarkers.
			 */
			for ( int n = 0; n < vo.getColumnCount(); n++ ) {
		    if ( n < vo.getColumnCount()-1 ) {
					query = query + "?" + ",";
		    } else {
					query = query + "?" + ")";
		    }
			}
			System.out.println("in GeneralDAO.insertVO - query: " + query);
			pstmt = con.prepareStatement(query);
			/*
			 * Populating the values in the query.
			 */
			for ( int n = 0; n < vo.getColumnCount(); n++ ) {
		    pstmt.setObject( (n+1), vo.getObject(n) );
			}
			pstmt.executeUpdate();
		} catch (SQLException e) {
			System.out.println("SQLException in insertVO: " + e);
			throw e;
		} catch (Throwable t) {
			System.out.println("Throwable exception in insertVO: " + t);
			t.printStackTrace();
			throw t;
		} finally {
			if ( pstmt != null ) {
				pstmt.close();
			}
		}
	}

	/**
	 * Accessor to return the current record object.
	 */
	public GeneralVO getVO()
	{
		GeneralVO vo = new GeneralVO();

		for ( int n = 0; n < gvo.getColumnCount(); n++ ) {
	    vo.setObject(gvo.getColumnName(n), gvo.getObject(n));
		}
		return vo;
	}

	/**
	 * The following just returns a reference to the AggregateVO object contained
	 * by the GeneralVO.
	 */
	public AggregateVO getAggregateVO() { return gvo; }

	/**
	 * Returns whether the underlying AggregateVO contains the given object.
	 */
	public boolean contains( Object obj )
	{
		if ( gvo.contains(obj) ) {
			return true;
		}
		return false;
	}

	public static void main( String[] args )
	{
		String fileName = null;
		String query = null;
		GeneralDAO gd = null;

		try {
		gd = new GeneralDAO("movies");
		// Get the query file from the command line
		// or use default /tmp/query.sql.
		if ( args.length == 1 ) {
			fileName = args[0];
		} else {
			fileName = "/tmp/query.sql";
		}
		query = gd.getQuery(fileName);
		if ( query == null ) {
			System.out.println("No query found. Exiting ... ");
			System.exit(-1);
		}
		System.out.println("****************************");
		System.out.println("Processing file: " + fileName );
		System.out.println("Processing Query: " + query);
		System.out.println("****************************");

		gd = new GeneralDAO("movies");
		gd.executeQuery(query);
		System.out.println("xml doc: " + gd.toXMLDocString());
		System.out.println("** xml doc (buffer): " + gd.toXMLDoc());

		GeneralVO newUser = new GeneralVO();
		newUser.setObject("first_name", "Fred");
		newUser.setObject("last_name", "Ferret");
		newUser.setObject("address1", "The tree out back");
		newUser.setObject("address2", "");
		newUser.setObject("city", "ForestLand");
		newUser.setObject("user_id",  "2221");
		newUser.setObject("state_province", "FL");
		newUser.setObject("country", "USA");
		newUser.setObject("email", "fred@forestland.example");
		System.out.println("calling insertVO ");
		gd.insertVO( "users", newUser );
		gd.gvo.dumpContents();

		}
		catch ( ValueObjectException e )
		{
			logger.error("ValueObjectException in main: " + e.getMessage());
			e.printStackTrace();
		}
		catch ( Exception e )
		{
			logger.error("Exception in main: " + e.getMessage() );
			e.printStackTrace();
		}
		finally
		{
			try {
				if ( gd.con != null ) {
		    	gd.con.close();
				}
			} catch ( SQLException e ) {
				logger.error("SQLException: " + e );
			}
		}
	}

}
