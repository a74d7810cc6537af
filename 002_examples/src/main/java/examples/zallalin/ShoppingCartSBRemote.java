/*
 * Remote view of a shopping cart session bean: keyed values, an item count, adding and deleting
 * movies, and loading a cart's items, each able to fail with RemoteException.
 */
package examples.zallalin;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ShoppingCartSB session bean.
 */
public interface ShoppingCartSBRemote extends EJBObject {
    /**
     * AppServerTest reads "cart_id" through this after create.
     */
    public Object getObject(String key) throws RemoteException;
    public void setObject(String key, Object object) throws RemoteException;
    public int getItemCount() throws RemoteException;
    public void addMovies(Collection movies) throws RemoteException;
    public void deleteMovies(Collection movies) throws RemoteException;
    public void loadCartItems(Integer cartID) throws RemoteException;
}
