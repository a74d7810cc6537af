/*
 * Logs a fixed user in through Roles inside a TransactionContext and commits on success. An
 * ICLRollbackException rolls back the transaction's connection and prints the message of its root
 * cause, and the finally block closes whichever connection con holds last.
 */
package security;

import java.sql.Connection;
import java.sql.SQLException;

import jdbcutil.ICLRollbackException;
import jdbcutil.JDBCUtil;
import jdbcutil.TransactionContext;

import org.gjt.mm.mysql.MysqlConnectionPoolDataSource;

public class SecurityTest {

	public static void main(String[] args) {
		MysqlConnectionPoolDataSource ds = new MysqlConnectionPoolDataSource();
		ds.setPassword("DB_PASSWORD");
		ds.setUser("secdb_user");
		ds.setDatabaseName("secdb");
		Connection con = null;
		try {
			con = ds.getPooledConnection().getConnection();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}

		try {
			TransactionContext tc = new TransactionContext();
			// From here on, con refers to the transaction's connection, so the rollback and the
			// final close both act on it.
			con = tc.getConnection();

			Roles rs = new Roles();
			rs.login(con, "demo_user", "USER_PASSWORD");
			tc.commit();
		} catch (ICLRollbackException e) {
			try {
				// The rollback can itself fail; that failure is printed, and the root cause
				// message below is still reported.
				con.rollback();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
			System.out.println(e.getRootCause().getMessage());
		} catch (SQLException e) {

			System.out.println(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			JDBCUtil.close(con);
		}
	}

}
