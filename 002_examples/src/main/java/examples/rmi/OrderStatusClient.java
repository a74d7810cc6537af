/*
 * Looks up the order status server bound as "orderStatus" in the registry on localhost port 1099
 * and prints the status of three fixed order numbers, using one remote call each. A security
 * manager is installed only if none is present, after the policy property is pointed at
 * security.policy. A lookup or call failure is reported by its exception type and ends main before
 * the remaining orders.
 */
package examples.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;

public class OrderStatusClient {

  public static void main(String [] args) {
    try {
      System.setProperty("java.security.policy", "security.policy");
      if(System.getSecurityManager() == null) {
        System.setSecurityManager(new RMISecurityManager());
      }
      OrderStatusIntf server = (OrderStatusIntf) Naming.lookup("//localhost:1099/orderStatus");

      System.out.println("Current order status for order 112233: \n" + server.getOrderStatus("112233"));
      System.out.println("Current order status for order 223344: \n" + server.getOrderStatus("223344"));
      System.out.println("Current order status for order 445566: \n" + server.getOrderStatus("445566"));
    }
    catch(RemoteException e) {
      System.out.println("RemoteException in main: " + e);
    }
    catch(NotBoundException e) {
      System.out.println("NotBoundException in main: " + e);
    }
    catch(MalformedURLException e) {
      System.out.println("MalformedURLException in main: " + e);
    }
  }
}
