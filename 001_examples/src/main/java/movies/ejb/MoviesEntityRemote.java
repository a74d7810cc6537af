/*
 * Remote view of a movie entity, exposing only its value object.
 */
package movies.ejb;

import lib.db.MoviesVO;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface MoviesEntityRemote extends EJBObject {
    public MoviesVO getMoviesVO() throws RemoteException;
 
}
