/*
 * Remote view of a movies entity bean: clients read its state as a GeneralVO or load a GeneralVO
 * into it.
 */
package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import lib.db.GeneralVO;

public interface MoviesEBRemote extends EJBObject{

   public GeneralVO getGeneralVO() throws RemoteException;
   
   public void loadVO(GeneralVO moviesVO) throws RemoteException;
   
}
