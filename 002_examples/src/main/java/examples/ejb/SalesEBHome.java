/*
 * Remote EJB home from which clients get SalesEBRemote stubs, either newly created from a
 * GeneralVO or found by Integer key.
 */
package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

import lib.db.GeneralVO;

public interface SalesEBHome extends EJBHome {

    SalesEBRemote create(GeneralVO vo) throws RemoteException, CreateException;
    SalesEBRemote findByPrimaryKey(Integer pk) throws RemoteException, FinderException;

}
