package lib.db;

import java.sql.ResultSet;

/**
 * Reads the help-desk status rows of the knowledge base through a DBUtil.
 */
public class StatusDAO {
	private DBUtil dbutil;

	/** @param dataSourceName JNDI name of the knowledge base DataSource, e.g. java:/knowledgebase */
	public StatusDAO(String dataSourceName) {
		dbutil = new DBUtil(dataSourceName);
	}

	/** All status rows, or null when the query fails. */
	public ResultSet getGeneralStatus() {
		try {
			return dbutil.executeDBQuery("select * from status");
		} catch (Exception e) {
			System.out.println("Exception in getGeneralStatus: " + e.getMessage());
			return null;
		}
	}
}
