/*
 * Exports one RMIHello, one OrderStatusServer and one OrderStatusThreadServer and rebinds them in
 * the local default registry as "hello", "orderStatus" and "orderStatusThreadServer", the names
 * the clients look up. The bindings run in order, so an exception skips the remaining ones while
 * earlier bindings stay in place; its message and stack trace are printed.
 */
package examples.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;

public class bindObjs {

  public static void main(String [] args) {
    try {
      System.out.println("binding RMIHello");
      RMIHello hello = new RMIHello();
      Naming.rebind("hello", hello);
      System.out.println("binding OrderStatusServer");
      OrderStatusServer orderStatus = new OrderStatusServer();
      Naming.rebind("orderStatus", orderStatus);
      System.out.println("binding OrderStatusThreadServer");
      OrderStatusThreadServer orderStatusThreads = new OrderStatusThreadServer();
      Naming.rebind("orderStatusThreadServer", orderStatusThreads);
    }
    catch(RemoteException e) {
      System.out.println("RemoteException in main: " + e.getMessage());
      e.printStackTrace();
    }
    catch(MalformedURLException e) {
      System.out.println("MalformedURLException in main: " + e.getMessage());
      e.printStackTrace();
    }
  }
}
