/*
 * Looks up the Hello object bound as "hello" in the registry on localhost port 1099, calls
 * helloThere with a fixed name and prints the greeting. A security manager is installed only when
 * none exists, after the policy property names security.policy. RemoteException and
 * NotBoundException print the same label, and each failure ends main.
 */
package examples.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;

public class RMIClient {
    public static void main(String [] args) {
      try {
        System.setProperty("java.security.policy", "security.policy");
        if(System.getSecurityManager() == null) {
          System.setSecurityManager(new RMISecurityManager());
        }
        Hello hello = (Hello) Naming.lookup("//localhost:1099/hello");
        System.out.println(hello.helloThere("Dana"));
      }
      catch(RemoteException e) {
        System.out.println("NamingException in main: " + e.getMessage());
      }
      catch(NotBoundException e) {
        System.out.println("NamingException in main: " + e.getMessage());
      }
      catch(MalformedURLException e) {
        System.out.println("MalformedURLException in main: " + e.getMessage());
      }
    }
}
