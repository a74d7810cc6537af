/*
 * Remote view of a user entity bean, whose state clients read and load as a GeneralVO.
 */
package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import lib.db.GeneralVO;

public interface UsersEBRemote extends EJBObject {

    GeneralVO getUsersVO() throws RemoteException;
    void loadVO(GeneralVO usersVO) throws RemoteException;

}
