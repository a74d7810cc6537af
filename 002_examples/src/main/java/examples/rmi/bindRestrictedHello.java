package examples.rmi;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

/**
 * Binds RMIHello1 and RMIHello2 (for RMIClient1, RMIClient2) in the registry on port 1100. Both
 * take their calls on the one port of RestrictiveSocketFactory (1101). Stays up as their server.
 */
public class bindRestrictedHello {

  // Held here: the registry takes no leases through the factory, so nothing else keeps them.
  private static RMIHello hello1, hello2;

  public static void main(String [] args) throws Exception {
    RestrictiveSocketFactory factory = new RestrictiveSocketFactory();
    hello1 = new RMIHello();
    hello2 = new RMIHello();
    // RMIHello exports itself on an anonymous port: export both again through the factory.
    UnicastRemoteObject.unexportObject(hello1, true);
    UnicastRemoteObject.unexportObject(hello2, true);
    System.out.println("Binding RMIHello1, RMIHello2 in the registry on port 1100 ... ");
    Naming.rebind("//localhost:1100/RMIHello1", UnicastRemoteObject.exportObject(hello1, 1101, factory, factory));
    Naming.rebind("//localhost:1100/RMIHello2", UnicastRemoteObject.exportObject(hello2, 1101, factory, factory));
  }

}
