/*
 * Creates and exports an RMIHello, then binds it as "hello" in the registry on the local host's
 * default port, replacing any existing binding; this is the name RMIClient looks up. A failure
 * prints its message.
 */
package examples.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;

public class bindHello {

  public static void main(String [] args) {
    try {
      System.out.println("Binding RMIHello ... ");
      RMIHello hello = new RMIHello();
      Naming.rebind("hello", hello);
    }
    catch(RemoteException e) {
      System.out.println("Exception in main: " + e.getMessage());
    }
    catch(MalformedURLException e) {
      System.out.println("MalformedException in main: " + e.getMessage());
    }
  }

}
