package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

import lib.db.GeneralVO;

/**
 * Remote home for MoviesEB; create and findByPrimaryKey run ejbCreate(GeneralVO) and
 * ejbFindByPrimaryKey(Integer).
 */
public interface MoviesEBHome extends EJBHome{

   // On create, do I create a new row or do I return a pointer to an existing one?
   public MoviesEBRemote create(GeneralVO vo) throws RemoteException,CreateException;
   
   // On findByPrimaryKey, do I write to the tables or just return a pointer?
   public MoviesEBRemote findByPrimaryKey(Integer primaryKey)
      throws RemoteException,FinderException;

}
