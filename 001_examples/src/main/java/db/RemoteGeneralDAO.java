/*
 * Serves one database connection to remote clients over RMI. executeQuery runs a query on a
 * scrollable, updatable result set and copies every row into a GeneralAggregateVO. Clients fetch
 * that VO with getGeneralAggregateVO, edit it and send it back through applyUpdates, which writes
 * its marked inserts and updates through the same result set, matching VO row i to result set row
 * i+1. deleteRow also works on that result set, so executeQuery must run before either call. The
 * connection, statement, result set, metadata and VO are shared fields, and only the remote
 * methods are synchronized.
 */
package db;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class RemoteGeneralDAO extends UnicastRemoteObject implements RemoteDAO {
	/**
	 * Taken once from the DataSource in the constructor; every query and update uses it.
	 */
	Connection con = null;
	PreparedStatement preparedQuery = null;
	ResultSet resultSet = null;
	ResultSetMetaData resultMD;
	GeneralAggregateVO gvo  = new GeneralAggregateVO();
	
	/** Remote clients share this object: the remote methods run one at a time, and each query
	 * fills a new GeneralAggregateVO, so a VO still being sent to a client is not changed. */
	public synchronized void executeQuery(String query) throws SQLException, RemoteException {
		gvo = new GeneralAggregateVO();
		// The previous query's statement, and with it its result set, is no longer used
		if (preparedQuery != null) {
			preparedQuery.close();
		}
		// Scroll-insensitive and updatable, so that absolute, moveToInsertRow, insertRow,
		// updateRow and deleteRow still work after loadResults has read the cursor to its end.
		preparedQuery = con.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		resultSet = preparedQuery.executeQuery();
		// Kept for loadResults, which takes column names and count from it rather than from the
		// result set it is given.
		resultMD = resultSet.getMetaData();
		loadResults();
	}
	
	public RemoteGeneralDAO() throws RemoteException {
		super();
		try {
			InitialContext ic = new InitialContext();
			DataSource ds = (DataSource)ic.lookup("moviesmysql");
			// A failed lookup or connection is only printed, which leaves con null.
			con = ds.getConnection();
		} catch (NamingException e) {
			System.out.println("NamingException in GeneralDAO: "+e.getMessage());
		} catch (SQLException e) {
			System.out.println("SQLException in GeneralDAO: "+e.getMessage());
		}
	}
	
	public ResultSet processQuery(String query) {
		return processQuery(con,query);
	}

	public ResultSet processQuery(Connection connection, String query) {
		ResultSet rs = null;
		
		try {
			Statement statement = connection.createStatement();
			// On a SQL error the details are printed and null is returned, since the finally block
			// returns rs in every case.
			rs = statement.executeQuery(query);
		} catch (SQLException sqle) {
			System.out.println("*************************");
			System.out.println("SQLException in processQuery: "+sqle.getMessage()); 
			System.out.println("** SQLState: "+sqle.getSQLState());
			System.out.println("** SQL Error Code: "+sqle.getErrorCode());
			System.out.println("*************************");
			sqle.printStackTrace();
		} finally {
			return rs;
		}
	}
	
	void outputResultSet(ResultSet result) {
		/* Prints every row of the result together with its column names.
		 */
		try {
			ResultSetMetaData md = result.getMetaData();
			while (result.next()) {
				int cols = md.getColumnCount();
				System.out.println("**********************************");
				for (int i=1; i <= cols; i++) {
					System.out.println(md.getColumnName(i)
						+": \t\t"+result.getString(i));
					
				}
				System.out.println("**********************************");
			}
		} catch (SQLException sqle) {
			System.out.println("*************************");
			System.out.println("SQLException in outputResultSet: "+sqle.getMessage());
			System.out.println("** SQLState: "+sqle.getSQLState());
			System.out.println("** SQL Error Code: "+sqle.getErrorCode());
			System.out.println("*************************");
			sqle.printStackTrace();
		}
	}
	
	public String getQuery(String sqlfilepath) {
		BufferedReader br = null;
		String sql = null;
		String s = null;
		
		try {
			br = new BufferedReader(new FileReader(sqlfilepath));
			// Lines are joined with one space: a file holding the lines "select *" and "from
			// movies" gives "select * from movies". An empty or unreadable file gives null.
			for (s = br.readLine(); s != null; s = br.readLine() ) {
				if (sql == null) {
					sql = s;
				} else {
					sql = sql + " " + s;
				}
			}
			
			br.close();
		} catch (FileNotFoundException fnfe) {
			System.out.println("FileNotFoundException in getQuery: "+fnfe.getMessage());
		} catch (IOException ie) {
			System.out.println("IOException in getQuery: "+ie.getMessage());
		} finally {
			return sql;
		}
	}
	
	public int getRows(ResultSet rs) {
		int i = 0;
		
		try {
			// Counting moves the cursor past the last row. An error returns the count reached so
			// far.
			while(rs.next()) {
				i++;
			}
		} catch (SQLException sqle) {
			System.out.println("SQLException in getRows: "+sqle.getMessage());
		} finally {
			return i;
		}
	}
	
	/** Moves the changed values of the GeneralAggregateVO into the ResultSet without writing them */
	public void setAggregateVO() throws SQLException, RemoteException {
		try {
			
			// Same walk as applyUpdates, but with no insertRow or updateRow, so nothing is sent to
			// the database.
			for (int i=0; i < gvo.getRowCount(); i++) {
				gvo.absolute(i);
				resultSet.absolute(i+1);
				if (gvo.getInsertStatus(i)) {
					resultSet.moveToInsertRow();
				} 
				if(gvo.getUpdateStatus(i)) {
					for (int j=0; j < gvo.getColumnCount(); j++) {
						if(gvo.getUpdateStatus(i,j)) {
							resultSet.updateObject(j+1,gvo.getObject(j));
						}
					}
				}
			}
				
		} catch (SQLException e) {
			System.out.println("SQLException in applyUpdates: "+e.getMessage());
			// Only the message is carried into the new SQLException; any other exception becomes a
			// RemoteException.
			throw new SQLException(e.getMessage());
		} catch (Exception e) {
			System.out.println("Exception in applyUpdates: "+e.getMessage());
			throw new RemoteException(e.getMessage());
		}

	}
	
	public void loadAggregateVO(GeneralAggregateVO gvo) throws SQLException, Exception {
		// Replaces the held VO, so later getGeneralAggregateVO calls return this one.
		this.gvo = gvo;
	}
	
	/** Deletes the given row from this <code>ResultSet</code> object and from the underlying database. 
	@param row integer row to delete */
	public synchronized void deleteRow(int row) throws SQLException, RemoteException {
		// row is a zero-based VO index, so row 0 is the result set's row 1.
		resultSet.absolute(row+1);
		resultSet.deleteRow();
	}
	
	/** Writes the inserted and updated rows of the GeneralAggregateVO to the database */
	public void applyUpdates() throws SQLException, RemoteException {
		try {
			for (int i=0; i < gvo.getRowCount(); i++) {
				gvo.absolute(i); 
				// gvo.absolute is called with the zero-based index before getObject(j) reads
				// column j, while JDBC counts rows from 1, hence i+1.
				resultSet.absolute(i+1); 
				if (gvo.getInsertStatus(i)) {
					// For an inserted row the cursor moves to the insert row, so the values copied
					// below build the new row instead of changing row i+1.
					resultSet.moveToInsertRow();
				} 
				// Only rows with an update status are written. Within such a row, only the columns
				// whose own status is set are copied, then the row is inserted or updated
				// according to its insert status.
				if(gvo.getUpdateStatus(i)) {
					for (int j=0; j < gvo.getColumnCount(); j++) {
						if(gvo.getUpdateStatus(i,j)) {
							resultSet.updateObject(j+1,gvo.getObject(j)); 
						}
					}
					if (gvo.getInsertStatus(i)) {
						resultSet.insertRow();
					} else {
						resultSet.updateRow();
					}
				}
			}
		} catch (SQLException e) {
			System.out.println("SQLException in applyUpdates: "+e.getMessage());
			throw new SQLException(e.getMessage());
		} catch (Exception e) {
			System.out.println("Exception in applyUpdates: "+e.getMessage());
			throw new RemoteException(e.getMessage());
		}
	}
	
	public synchronized void applyUpdates(GeneralAggregateVO gvo) throws SQLException, RemoteException {
		try {
			loadAggregateVO(gvo);
			applyUpdates();
		} catch (Exception e) {
			System.out.println("Exception in applyUpdates: "+e.getMessage());
			throw new RemoteException(e.getMessage());
		}
	}
	
	/** Sets the data fields in the GeneralAggregateVO */
	public void loadResults() throws SQLException {
		loadResults(resultSet);
	}
	
	/** Sets the data fields in the GeneralAggregateVO */
	public void loadResults(ResultSet rs) throws SQLException {
		gvo.clear();
		
		for(int i=1; i <= resultMD.getColumnCount(); i++) {
			// Column i is keyed as i-1, matching the zero-based column index that applyUpdates
			// passes to getObject.
			gvo.setColKey(resultMD.getColumnName(i),i-1);
		}
		
		while (rs.next()) {
			for (int i=1; i <= resultMD.getColumnCount(); i++) {
				// resultMD must describe rs, since the column count comes from it. Each row's
				// values are added column by column, then addRow closes the row.
				gvo.addObject(rs.getObject(i));
			}
			gvo.addRow();
		}
	}
	
	public void clearUpdates() {
		gvo.clearUpdates();
	}
	
	/** return the GeneralAggregateVO */
	public synchronized GeneralAggregateVO getGeneralAggregateVO() throws RemoteException {
		// Returns the held object itself; after applyUpdates it is the VO the client sent.
		return gvo;
	}

}
