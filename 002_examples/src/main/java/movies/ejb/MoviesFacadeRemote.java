package movies.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the MoviesFacade session bean.
 */
public interface MoviesFacadeRemote extends EJBObject {
  public String getHelpDeskStatus() throws RemoteException;
}
