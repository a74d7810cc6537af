/*
 * Remote session-bean interface covering user, movie and sale records, each exchanged as a
 * GeneralVO or looked up by Integer ID.
 */
package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import lib.db.GeneralVO;

public interface MoviesSBRemote extends EJBObject{

   public GeneralVO getUser(Integer userID)throws RemoteException;

   public void createUser(GeneralVO baseVO) throws RemoteException;
   
   public void deleteUser(Integer userID) throws RemoteException;
   
   public void updateUser(GeneralVO baseVO) throws RemoteException;
   
   public GeneralVO getMovie(Integer movieID) throws RemoteException;

   /**
    * Unlike createUser, createMovie and createSale return a GeneralVO, so the caller gets a result
    * back.
    */
   public GeneralVO createMovie(GeneralVO vo) throws RemoteException;
   
   public GeneralVO getSale(Integer salesID)  throws RemoteException;

   public GeneralVO createSale(GeneralVO vo) throws RemoteException;
 
}
