package movies.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the MoviesFacade session bean.
 */
public interface MoviesFacadeHome extends EJBHome {
  public MoviesFacadeRemote create() throws RemoteException, CreateException;
}
