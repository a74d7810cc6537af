/*
 * Test client whose main method connects to a JNP naming service and looks up the ShoppingCartSB
 * home. It narrows that home, creates a remote cart for user 1, adds three movie ids and prints
 * the cart's item count.
 */
package examples.zallalin;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Test client that creates a ShoppingCartSB and adds a few movies to it.
 */

public class ShoppingCartEJBClient {
  InitialContext context;

  public static void main( String[] args ) {
    try{
      Hashtable env = new Hashtable();

      env.put("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory"); // JBOSS
      env.put("java.naming.provider.url","jnp://localhost:1099"); // JBOSS
      env.put("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces"); // JBOSS
      env.put("jnp.socketFactory", "org.jnp.interfaces.TimedSocketFactory"); // JBOSS
      env.put("jnp.timeout", "0"); // JBOSS
      env.put("jnp.sotimeout", "0"); // JBOSS

      // Create our JNDI Initial Context

      InitialContext init = new InitialContext(env);

      // The name must match the JNDI name under which the container binds the ShoppingCartSB home.
      Object homeObject = init.lookup("ejb/ShoppingCartSB");
      if( homeObject == null ) {
        System.out.println("Null reference returned by naming service.");
        return;
      }

      // The object from a remote lookup is narrowed, not plainly cast, so that RMI-IIOP stubs
      // convert to the home interface.
      ShoppingCartSBHome cartHome = (ShoppingCartSBHome) PortableRemoteObject.narrow(homeObject, ShoppingCartSBHome.class);
      System.out.println("Creating our remote reference.");

      ShoppingCartSBRemote cart = cartHome.create(new Integer(1));

      // Each id is a String of digits because the cart bean parses every element with new
      // Integer(String); ids already in the cart are skipped.
      Vector v = new Vector();
      v.add("201");
      v.add("301");
      v.add("401");

      cart.addMovies(v);
      System.out.println("cart records: " + cart.getItemCount());
    }
    catch( NamingException t ) {
      System.out.println("NamingException in MoviesEJB main: " + t.getMessage());
    } catch( CreateException t ) {
        System.out.println("CreateException in MoviesEJB main: " + t.getMessage());
    } catch( RemoteException t ) {
        System.out.println("RemoteException in MoviesEJB main: " + t.getMessage());
    }
  }

}
