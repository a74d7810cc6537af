package examples.eshop;

import examples.zallalin.ShoppingCartSBHome;
import examples.zallalin.ShoppingCartSBRemote;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;

import javax.ejb.Handle;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import lib.common.ValueObjectException;

public class ShoppingCartBean {

    /**
     * Returns the object stored in the shopping cart under the given name.
     * @param name key of the object.
     * @return the stored object, or null if it could not be retrieved.
     */
    public Object getObject(String name) throws java.rmi.RemoteException {
        Object o= null;
	try {
	    o=((ShoppingCartSBRemote)cart.getEJBObject()).getObject(name);
	} catch (RemoteException e) {
	    System.out.println("RemoteException in addMovies: "+e);
        } finally {
	    return o;
	}
    }

    /**
     * Counts the objects in a shopping cart
     * @return count of items
     */
    public int getItemCount() throws java.rmi.RemoteException {

        int  i=0;

	try {
	    i=((ShoppingCartSBRemote)cart.getEJBObject()).getItemCount();
        } catch(RemoteException e) { 
	    System.out.println("RemoteException in getItemCount: "+e);
	} finally {
	    return i;
	}
    }
    

    /**
     * Stores an object in the shopping cart under the given name.
     * @param name key of the object.
     * @param obj object to be stored. 
     */
    public void setObject(String name,Object obj) {

	try {
	    ((ShoppingCartSBRemote)cart.getEJBObject()).setObject(name,obj);
	} catch (RemoteException e) {
	    System.out.println("RemoteException in addMovies: "+e);
        }
    }

    /**
     * Support for adding movies in the collection to the shopping cart.
     * @param col Collection of movies selected by the user.
     * @post the shopping cart will have movies added to it.
     */
    public void addMovies(Collection col) throws ValueObjectException {
	try {
	    System.out.println("** local bean: adding movies ... ");
	    ((ShoppingCartSBRemote)cart.getEJBObject()).addMovies(col);
	} catch(RemoteException e) { 
	    System.out.println("RemoteException in addMovies: "+e);
	    throw new ValueObjectException("RemoteException in addMovies: "+e); 
	}
    }
    

    /**
     * Support for removing movies in the collection from the shopping cart.
     * @param col Collection of movies selected by the user.
     * @post the shopping cart will have movies removed from it.
     */
        
    public void deleteMovies(Collection col) throws ValueObjectException {
	try {
	    ((ShoppingCartSBRemote)cart.getEJBObject()).deleteMovies(col);
	} catch(RemoteException e) { 
	    System.out.println("RemoteException in deleteMovies: "+e);
	    throw new ValueObjectException("RemoteException in deleteMovies: "+e); 
	
	}
    }

    /**
     * Loads the items of the given cart.
     */

    public void loadCartItems(Integer cartID) {
        try {
	    ((ShoppingCartSBRemote)cart.getEJBObject()).loadCartItems(cartID);
        } catch(RemoteException e) { 
	    System.out.println("RemoteException in loadCartItems e: "+e);
	  }
    }

    

    /**
     * Creates the shopping cart session bean for the given user.
     */

  
    public ShoppingCartBean(Integer userID) {  
	try {
	    Hashtable env = new Hashtable();
	    
	    env.put(Context.INITIAL_CONTEXT_FACTORY,"org.jnp.interfaces.NamingContextFactory");
	    env.put(Context.PROVIDER_URL,"jnp://localhost:1099");
	    env.put(Context.URL_PKG_PREFIXES,"org.jboss.naming:org.jnp.interfaces");
	    env.put("jnp.socketFactory","org.jnp.interfaces.TimedSocketFactory");
	    
	    System.out.println("getting initial context ... ");
	    InitialContext init=new InitialContext(env);
	    System.out.println("Initialcontext retrieved ... ");
	    Object homeObject = init.lookup("ejb/ShoppingCartSB");
	    if(homeObject == null ) {
		System.out.println("Null reference returned by naming service.");
		return;
	    }

	    ShoppingCartSBHome cartHome = (ShoppingCartSBHome)PortableRemoteObject.narrow(homeObject,ShoppingCartSBHome.class); 
	    
	    cart = cartHome.create(userID).getHandle();  
	} catch(NamingException e) {
	    System.out.println("NamingException in ShoppingCartBean constructor: "+e);
        } catch(RemoteException e) {
	    System.out.println("RemoteException in ShoppingCartBean constructor: "+e);
        } catch(Exception e) {
            System.out.println("Exception in ShoppingCartBean constructor: "+e);
          } catch (Throwable t) { 
            System.out.println("Exception in ShoppingCartBean constructor: "+t);
	    t.printStackTrace();
        }

    }

    Handle cart;

}
