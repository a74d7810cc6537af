/*
 * Reads and writes single rows of a movies table through the MoviesVO it holds. The constructor
 * opens a DBUtil for the named database and prepares insert, update, delete and select statements.
 * The write methods bind their parameters from the held VO, and loadDAO(int) fills that VO from
 * the row with the given id. loadDAO(MoviesVO) swaps in a caller's VO for the next write, and
 * isEmpty reports whether the last load found a row.
 */
package db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lib.db.DBUtil;
import lib.db.MoviesVO;

public class MoviesDAO {
	
	private String insertStmtStr,updateStmtStr,deleteStmtStr,
		selectStmtStr,selectCategoryListStr;

	private PreparedStatement insertStmt,updateStmt,deleteStmt,
		selectStmt,selectCategoryListStmt;

	DBUtil dbutil;
	
	MoviesVO moviesVO;
	
	boolean isEmpty;
	
	public static void main(String [] args) {
		MoviesDAO m = new MoviesDAO("moviesmysql");	
		m.loadDAO(1);
		m.getMoviesVO().dump();

		m.loadDAO(2);
		m.getMoviesVO().dump();
	}
	
	/**
	 * A failure is only printed, so every statement after the failing one stays null.
	 */
	public void createPreparedStatements() {
		try {
			insertStmtStr =
			"insert into movies (movie_id, movie_name, release_date) "+
				"values" +
			" (?,?,?)";
			insertStmt = dbutil.createPreparedStatement(insertStmtStr);
			updateStmtStr = "update movies set movie_name = ? where movie_id = ? ";
			updateStmt = dbutil.createPreparedStatement(updateStmtStr);
			deleteStmtStr = "delete from movies where movie_id = ?";
			deleteStmt = dbutil.createPreparedStatement(deleteStmtStr);
			selectStmtStr = "select * from movies where movie_id = ?";
			selectStmt = dbutil.createPreparedStatement(selectStmtStr);	
		} catch (Exception e) {
			System.out.println("Exception in MoviesDAO.CreatePreparedStatement(): "
				+e.getMessage());
		}
	}
	
	public void updateDAO() throws SQLException {
		// Parameters follow the SQL order: the name fills the first placeholder and the id fills
		// the WHERE clause.
		updateStmt.setString(1,moviesVO.getMovie_name());
		updateStmt.setInt(2,moviesVO.getMovie_id());
		updateStmt.executeUpdate();
	}
	
	public void insertDAO() throws SQLException {
		insertStmt.setInt(1,moviesVO.getMovie_id());
		insertStmt.setString(2,moviesVO.getMovie_name());
		insertStmt.setString(3,moviesVO.getRelease_date());
		insertStmt.executeUpdate();
	}
	
	public void deleteDAO() throws SQLException {
		deleteStmt.setInt(1,moviesVO.getMovie_id());
		deleteStmt.executeUpdate();
	}
	
	public void deleteDAO(int movie_id) throws SQLException {
		deleteStmt.setInt(1,movie_id);
		deleteStmt.executeUpdate();
	}
	
	public void loadDAO() throws SQLException {
		// Reloads by the held VO's id, so a VO swapped in with loadDAO(MoviesVO) decides which row
		// is read.
		loadDAO(moviesVO.getMovie_id());
	}
	
	public void loadDAO(int movie_id) {
		try {
			ResultSet rs;
			System.out.println("loadDAO: setting selectStmt .. ");
			selectStmt.setInt(1,movie_id);
			rs = selectStmt.executeQuery();
			System.out.println("loadDAO: setting selectStmt .. ");
			if (rs == null) {
				System.out.println("MoviesDAO.loadDAO: null ResultSet.");
			}
			
			// Only the first row is read. Besides the three columns the insert writes, the row
			// must also have movie_desc, update_date, category and special_promotion, or the
			// getters throw and the catch below turns that into a RuntimeException.
			if (rs.next()) {
				moviesVO.setMovie_id(rs.getInt("movie_id"));
				moviesVO.setMovie_name(rs.getString("movie_name"));
				moviesVO.setRelease_date(rs.getString("release_date"));
				moviesVO.setMovie_desc(rs.getString("movie_desc"));
				moviesVO.setUpdate_date(rs.getString("update_date"));
				moviesVO.setCategory(rs.getString("category"));
				moviesVO.setSpecial_promotion(rs.getInt("special_promotion"));
				setEmptyFlag(false);
			} else {
				// No row for this id: the VO no longer holds the movie loaded before.
				moviesVO = new MoviesVO();
				setEmptyFlag(true);
			}
		} catch (SQLException e) {
			System.out.println("SQLException in MoviesDAO.loadDAO: "
					+e.getMessage()+" - "+e);
			setEmptyFlag(true);
			// The VO still holds the movie loaded before, so the caller must not go on with it.
			throw new RuntimeException("SQLException in MoviesDAO.loadDAO: " + e.getMessage(), e);
		}
	}
	
	public void loadDAO(MoviesVO moviesVO) {
		// Later loads write into this same object, so the caller sees them, until a load that
		// finds no row replaces it with a new VO.
		this.moviesVO = moviesVO;
	}
	
	public MoviesVO getMoviesVO() {
		return moviesVO;
	}
	
	private void setEmptyFlag(boolean flag) {
		isEmpty = flag;
	}
	
	public boolean isEmpty() {
		return isEmpty;
	}
	
	public MoviesDAO(String dbName) {
		dbutil = new DBUtil(dbName);
		moviesVO = new MoviesVO();
		// Runs last because the statements are created through dbutil, which must already be set.
		createPreparedStatements();
	}
	
	public MoviesDAO() {
		this("java:/knowledgebase");
	}
}
