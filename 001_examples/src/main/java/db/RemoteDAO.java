package db;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;

/** This interface provides remote access to the database on the server.
*/
public interface RemoteDAO extends Remote {
	public void executeQuery(String query) throws RemoteException, SQLException ;
	public void applyUpdates(GeneralAggregateVO gvo) throws RemoteException, SQLException;
	public GeneralAggregateVO getGeneralAggregateVO() throws RemoteException ;
	public void deleteRow (int row) throws RemoteException, SQLException ;
}
