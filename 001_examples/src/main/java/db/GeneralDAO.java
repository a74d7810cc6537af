/*
 * Opens a connection from a DataSource found by JNDI name, runs SQL through a scrollable,
 * updatable result set, and copies the rows into a GeneralAggregateVO. Edits flagged in that VO
 * are later written back through the same result set. The connection, statement, result set,
 * metadata and VO live in fields shared by every method, so executeQuery(String) must run before
 * the no-argument executeQuery, loadResults or any write-back. Write-back maps VO row i to result
 * set row i+1, which holds only while the VO rows keep the result set's order.
 */
package db;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import lib.jdbcutil.JDBCTypeMapper;

public class GeneralDAO{


	Connection con;
	PreparedStatement preparedQuery;
	ResultSet resultSet;
	ResultSetMetaData resultMD;
	GeneralAggregateVO gvo;


	public static void main(String args[]){

		String query=null;
		GeneralDAO   gdao = null;

		String file="";
	
		try{

			gdao = new GeneralDAO("knowledgebase");
			if(args.length==1){
				file = args[0];
			}else{
				file = "query.sql";
			}

			query = gdao.getQuery(file);

			if(query==null){
				System.out.println("No query found. Exiting ... ");
				System.exit(-1);
			}

			System.out.println("****************************");
			System.out.println("Processing file: "+file);
			System.out.println("Processing Query: "+query);
			System.out.println("****************************");

			gdao.gvo.clear();
			gdao.executeQuery(query);
			gdao.gvo.dumpContents();

		}catch(Exception e){
			System.out.println("Exception in main: "+e.getMessage());
			e.printStackTrace();
		}finally{
			try{
				if(gdao.con!=null){
					gdao.con.close();
				}
			}catch(SQLException se){
				se.printStackTrace();
			}
		}
	}


	public void executeQuery(String queryString) throws SQLException{


		if(con==null){
			System.out.println("con is null.");
		}
		// The previous query's statement, and with it its result set, is no longer used.
		if(preparedQuery!=null){
			preparedQuery.close();
		}
		// A scrollable, updatable result set is needed because write-back jumps to rows with
		// absolute and calls updateRow, insertRow and deleteRow.
		preparedQuery=con.prepareStatement(queryString, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		System.out.println("Preparing and executing query ... ");
		if(preparedQuery!=null){
			resultSet=preparedQuery.executeQuery();
			resultMD = resultSet.getMetaData();
		}else{
			System.out.println("Null PreparedStatement. Quitting ... ");	
			System.exit(-1);
		}
		System.out.println("Loading results ... ");
		loadResults();
	}

	public void executeQuery() throws SQLException{


		resultSet=preparedQuery.executeQuery();
		resultMD = resultSet.getMetaData();
		System.out.println("Loading results ... ");
		loadResults();
	}


	public GeneralDAO(String dsName){

		try{
			gvo=new GeneralAggregateVO();
			InitialContext ic=null;
			ic = new InitialContext();
			// With no environment given, JNDI settings come from system properties or
			// jndi.properties; lookup or connection failures are printed and leave con null.
			DataSource ds = (DataSource) ic.lookup(dsName);
			con=ds.getConnection();
		}catch(NamingException e){
			System.out.println("NamingException in GeneralDAO: "+e.getMessage());	
		}catch(SQLException e){
			System.out.println("SQLException in GeneralDAO: "+e.getMessage());	
		}

	}

	public GeneralDAO(){
		this("moviesmysql");
	}

	public Connection getConnection(){
		return con;
	}

	public String getQuery(String file){

		BufferedReader queryFile = null;
		String retStr=null;
		String aLine=""; 

		try{

			queryFile = new BufferedReader(new FileReader(file));
			// Lines are joined with a space between them. A missing or empty file returns null.
			aLine=queryFile.readLine();
			while(aLine!=null){
				if(retStr==null){
					retStr=aLine;
				}else{
					retStr=retStr+" "+aLine;
				}
				aLine=queryFile.readLine();
			}
			queryFile.close();
		}catch(FileNotFoundException fe){
			System.out.println("FileNotFoundException in getQuery: "+fe.getMessage());	
		}catch(IOException ie){
			System.out.println("IOException in getQuery: "+ie.getMessage());	
		}finally{
		}
		return retStr;
	}

	public int getRows(ResultSet rs){
		int rows=0;	
		try{
			// Counting moves the cursor past the last row, so rs must be repositioned before it is
			// read again; an SQLException returns the count reached so far.
			while(rs.next()){
				rows++;
			}
		}catch(SQLException se){
			System.out.println("SQLException in getRows: "+se.getMessage());	
		}finally{
			return rows;
		}
	}

	public void setAggregateVO() throws SQLException{ 

		for(int i=0;i<gvo.getRowCount();i++){
			gvo.absolute(i);
			// An inserted row has no row in the result set yet: applyUpdates inserts it.
			if(gvo.getUpdateStatus(i) && !gvo.getInsertStatus(i)){
				// JDBC rows start at 1, so VO row i is result set row i+1; every column of the row
				// is rewritten, not just the changed ones.
				resultSet.absolute(i+1);
				for(int j=0;j<gvo.getColumnCount();j++){
					resultSet.updateObject(j+1,gvo.getObject(j));
				}
				resultSet.updateRow();
			}
		}
	}
	
	public void loadAggregateVO(GeneralAggregateVO aggregateVO) throws SQLException{ 
		
		gvo=aggregateVO;
		setAggregateVO();
	}

	public void deleteRow(int row) throws SQLException{
		// row is a 0-based VO index and is converted to the 1-based result set position.
		resultSet.absolute(row+1);
		resultSet.deleteRow();
	}


	public void applyUpdates(GeneralAggregateVO aggregateVO) throws SQLException{ 

		try{
			// loadAggregateVO already writes each updated row in full through setAggregateVO
			// before applyUpdates writes its changed columns; any failure is rethrown as an
			// SQLException that keeps the cause.
			loadAggregateVO(aggregateVO);
			applyUpdates();
		}catch(Exception e){
			System.out.println("Exception in applyUpdates: "+e.getMessage());
			throw new SQLException(e.getMessage(), e);
		}	
	}

	public void applyUpdates() throws SQLException{

		for(int i=0;i<gvo.getRowCount();i++){
			gvo.absolute(i);
			resultSet.absolute(i+1);

			if(gvo.getInsertStatus(i)){
				resultSet.moveToInsertRow();
			}

			if(gvo.getUpdateStatus(i)){	
				for(int j=0;j<gvo.getColumnCount();j++){
					if(gvo.getUpdateStatus(i,j)){
						resultSet.updateObject(j+1,gvo.getObject(j));
					}
				}
				if(gvo.getInsertStatus(i)){
					resultSet.insertRow();
				}else{
					resultSet.updateRow();
				}
			}
		}
	}

	public void loadResults() throws SQLException{ 
		loadResults(resultSet);
	}

	public void loadResults(ResultSet gResultSet) throws SQLException{ 

		gvo.clear();

		// Column names and count come from resultMD, which the last executeQuery set, so a set
		// passed in must match that query's columns.
		for(int i=1;i<=resultMD.getColumnCount();i++){
			gvo.setColKey(resultMD.getColumnName(i),i-1);
		}

		// Result set column j lands at VO column j-1, and reading leaves gResultSet after its last
		// row.
		while(gResultSet.next()){
			for(int j=1;j<=resultMD.getColumnCount();j++){
				gvo.addObject(JDBCTypeMapper.getColumnData(j,gResultSet));
			}
			gvo.addRow();
		}
	}

	public void clearUpdates(){
		gvo.clearUpdates();
	}

	public ResultSet getResultSet(){
		return resultSet;
	}

	public GeneralAggregateVO getGeneralAggregateVO(){
		return gvo;
	}


}
