package examples.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Remote interface of the hello servers. */
public interface Hello extends Remote {
  String helloThere(String name) throws RemoteException;
}
