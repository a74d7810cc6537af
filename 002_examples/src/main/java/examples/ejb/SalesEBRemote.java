/*
 * Remote view of a sales entity bean, whose state clients read and load as a GeneralVO.
 */
package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import lib.db.GeneralVO;

public interface SalesEBRemote extends EJBObject {

    GeneralVO getGeneralVO() throws RemoteException;
    void loadVO(GeneralVO localVO) throws RemoteException;

}
