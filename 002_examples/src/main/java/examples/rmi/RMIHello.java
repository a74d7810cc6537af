/*
 * Exported remote Hello whose helloThere wraps the name, so "World" gives "Hello there, World."
 * and null gives "Hello there, null.".
 */
package examples.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RMIHello extends UnicastRemoteObject implements Hello {

  public RMIHello() throws RemoteException {
    super();
  }

  public String helloThere(String name) throws RemoteException {
    return "Hello there, " + name + ".";
  }

}
