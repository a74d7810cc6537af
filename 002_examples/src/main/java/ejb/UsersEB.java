/*
 * A bean-managed entity bean for one row of the users table, keyed by user_ID, with its SQL done
 * through a UsersDAO. ejbCreate inserts the four user columns and takes the generated key from
 * getInsertId; ejbLoad binds a fresh DAO to the context's key and caches its value object in
 * usersVO, which getUsersVO returns. setObject and updateObject pass column changes to the DAO,
 * and ejbStore writes them only if the DAO reports a change. Lifecycle methods replace or null
 * usersDAO, so it is only usable between a load or activate and the next passivate.
 */
package ejb;

import javax.ejb.*;
import db.*;

public class UsersEB implements EntityBean{
    private EJBHome  ejbHome;
    private Handle   ejbHandle;
    private EntityContext context;
    private GeneralVO usersVO;
    private UsersDAO usersDAO;

    public Integer ejbFindByPrimaryKey(Integer user_ID) throws FinderException{
        try {
            // Existence check only: the query selects the key column and returns it, and a lookup
            // failure becomes FinderException.
            usersDAO = new UsersDAO("select user_ID from users where user_ID = ?");
            usersDAO.setData("user_ID", user_ID);
            usersDAO.findByPrimaryKey();
            return (Integer)usersDAO.getData("user_ID");
        } catch (common.ValueObjectException ex) {
            throw new javax.ejb.FinderException(ex.toString());
        }
    }

    public void ejbLoad(){
        usersDAO = new UsersDAO();
        // The DAO is keyed from the context rather than a query string; any exception from setPK
        // or getGeneralVO propagates unwrapped.
        usersDAO.setPK((Integer)context.getPrimaryKey());
        setUsersVO(usersDAO.getGeneralVO());
        return;
    }


    public void ejbStore(){
        try {
            // Guards against the null DAO left by ejbPassivate or ejbPostCreate, and skips the
            // update when no column was changed.
            if(usersDAO != null && usersDAO.isChanged())
                usersDAO.update();
        } catch (common.ValueObjectException ex) {
            throw new javax.ejb.EJBException(ex.toString());
        }
    }


    public void ejbRemove() throws RemoveException{
        try {
            // DAO errors become RemoveException; SQLException is treated as a system failure and
            // becomes EJBException.
            usersDAO.delete();
        } catch (common.ValueObjectException ex) {
            throw new javax.ejb.RemoveException(ex.toString());
        } catch (java.sql.SQLException ex) {
            throw new javax.ejb.EJBException(ex.toString());
        }
    }

    public UsersEB(){
    }

    public void setEntityContext(EntityContext ec){
        context = ec;
        usersDAO = new UsersDAO();
    }

    public void unsetEntityContext(){
        context = null;
        usersDAO = null;
    }

    public void ejbActivate(){
        usersDAO = new UsersDAO();
    }

    public Integer ejbCreate(GeneralVO usersVO)  throws javax.ejb.CreateException{
        try {
            // user_ID is left out of the insert because the database generates it.
            usersDAO = new UsersDAO("insert into users set user_first_name = ?, user_last_name = ?, user_email_address = ?, user_type = ?");
            usersDAO.setData("user_first_name", usersVO.getFieldValue("user_first_name"));
            usersDAO.setData("user_last_name", usersVO.getFieldValue("user_last_name"));
            usersDAO.setData("user_email_address", usersVO.getFieldValue("user_email_address"));
            usersDAO.setData("user_type", usersVO.getFieldValue("user_type"));
            usersDAO.insert();
            // The generated id is stored as user_ID so it appears in usersVO and is returned as
            // the primary key the container assigns.
            usersDAO.setData("user_ID", usersDAO.getInsertId());
            setUsersVO(usersDAO.getGeneralVO());
        } catch (common.ValueObjectException ex) {
            throw new javax.ejb.CreateException(ex.toString());
        }
        return (Integer)usersDAO.getData("user_ID");
    }

    public void ejbPassivate(){
        usersDAO = null;
    }

    public void ejbPostCreate(GeneralVO vo) throws javax.ejb.CreateException{
        context.getPrimaryKey();
        // The insert DAO is finalized and dropped; a later ejbLoad or ejbActivate creates a new
        // one.
        usersDAO.finalize();
        usersDAO = null;
    }

    public void setObject(String colName, Object objValue)  {
        try {
            // The change is held in the DAO and reaches the database only when ejbStore finds
            // isChanged true; a ValueObjectException here is caught and does not reach the caller.
            usersDAO.setObject(colName, objValue);
        } catch (common.ValueObjectException ex) {
        }
    }

    public void updateObject(String colName, Object objValue){
        usersDAO.updateObject(colName, objValue);
    }

    public GeneralVO getUsersVO(){
        return usersVO;
    }

    private void setUsersVO(GeneralVO vo){
        usersVO = vo;
    }
}
