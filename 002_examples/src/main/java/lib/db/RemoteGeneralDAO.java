/*
 * Puts one GeneralDAO on the "movies" DataSource behind RemoteDAO and turns its checked SQL and
 * value-object exceptions into RemoteException. All state lives in that one wrapped DAO:
 * executeQuery fills it, getGeneralAggregateVO hands out its result, and applyUpdates and
 * deleteRow act on it. Calls made through one instance therefore share a single current result.
 */
package lib.db;

import java.rmi.RemoteException;
import java.sql.SQLException;

import lib.common.ValueObjectException;

/**
 * Remote access to a GeneralDAO on the "movies" DataSource. It is not exported here: the program
 * that publishes it exports it.
 */
public class RemoteGeneralDAO implements RemoteDAO {
	private GeneralDAO dao = new GeneralDAO("movies");

	public void executeQuery(String query) throws RemoteException {
		try {
			dao.executeQuery(query);
		} catch (SQLException e) {
			// The SQLException is kept as the cause, and its message is prefixed; RemoteDAOTest
			// checks for that prefix.
			throw new RemoteException("SQLException in executeQuery: " + e.getMessage(), e);
		} catch (ValueObjectException e) {
			// Only the message is passed on here, with no cause attached.
			throw new RemoteException(e.getMessage());
		}
	}

	public void applyUpdates(AggregateVO gvo) throws RemoteException {
		try {
			// The caller's edited aggregate replaces the DAO's own before applyUpdates writes it.
			dao.gvo = gvo;
			dao.applyUpdates();
		} catch (SQLException e) {
			throw new RemoteException("SQLException in applyUpdates: " + e.getMessage(), e);
		} catch (ValueObjectException e) {
			throw new RemoteException(e.getMessage());
		}
	}

	public AggregateVO getGeneralAggregateVO() {
		return dao.getAggregateVO();
	}

	public void deleteRow(int row) throws RemoteException {
		try {
			dao.deleteRow(row);
		} catch (SQLException e) {
			throw new RemoteException("SQLException in deleteRow: " + e.getMessage(), e);
		}
	}
}
