package examples.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Remote interface of the server that pushes order statuses to registered clients. */
public interface OrderStatusThreadIntf extends Remote {
  void setRemote(StatusClientThreadIntf client) throws RemoteException;
}
