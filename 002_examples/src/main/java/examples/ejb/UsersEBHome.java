/*
 * Remote EJB home for user entity beans: clients create one from a GeneralVO or find one by
 * Integer primary key.
 */
package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

import lib.db.GeneralVO;

public interface UsersEBHome extends EJBHome {

    UsersEBRemote create(GeneralVO vo) throws RemoteException, CreateException;
    UsersEBRemote findByPrimaryKey(Integer pk) throws RemoteException, FinderException;

}
