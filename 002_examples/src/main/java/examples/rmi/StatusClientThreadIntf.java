package examples.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

/** Remote callback that receives the order statuses the server pushes. */
public interface StatusClientThreadIntf extends Remote {
  void sendStatus(Collection status) throws RemoteException;
}
