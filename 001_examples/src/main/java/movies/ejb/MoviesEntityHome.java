/*
 * Home interface that clients use to create a movie entity from an ID, title and category, or to
 * find one by its Integer movie ID.
 */
package movies.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface MoviesEntityHome extends EJBHome {

  public MoviesEntityRemote create(int movieID, String title, 
                                String category)
      throws RemoteException, CreateException;


  public MoviesEntityRemote findByPrimaryKey(Integer movieID)
      throws RemoteException, FinderException;
}
