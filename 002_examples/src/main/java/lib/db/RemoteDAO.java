package lib.db;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** This interface provides remote access to the database on the server.
*/
public interface RemoteDAO extends Remote {
	public void executeQuery(String query) throws RemoteException;
	public void applyUpdates(AggregateVO gvo) throws RemoteException;
	public AggregateVO getGeneralAggregateVO() throws RemoteException;
	public void deleteRow(int row) throws RemoteException;
}
