package examples.zallalin;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ShoppingCartSB session bean.
 */
public interface ShoppingCartSBHome extends EJBHome {
    public ShoppingCartSBRemote create(Integer userID) throws RemoteException, CreateException;
}
