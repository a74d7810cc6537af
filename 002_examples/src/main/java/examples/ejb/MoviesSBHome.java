/*
 * Clients call the no-argument create() here to obtain a MoviesSBRemote reference.
 */
package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface MoviesSBHome extends EJBHome{
   public MoviesSBRemote create() throws RemoteException,CreateException;
}
