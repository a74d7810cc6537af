/*
 * A bean-managed entity bean for one row of the sales table, keyed by order_number, issuing its
 * own SQL through a GeneralDAO. ejbCreate inserts the row and takes the generated key from
 * getInsertId; ejbLoad reads the full row into localVO, which getGeneralVO hands out; ejbStore
 * writes back only when the DAO reports a change. Most lifecycle methods replace localDAO with a
 * DAO bound to a new statement, so the method that ran last decides which SQL the DAO holds.
 * Checked DAO errors are rethrown as the EJB exception type each callback allows.
 */
package ejb;

import javax.ejb.*;
import db.*;

public class SalesEB implements EntityBean{
    private EJBHome  ejbHome;
    private Handle   ejbHandle;
    private EntityContext context;
    private GeneralVO localVO;
    private GeneralDAO localDAO;

    public Integer ejbFindByPrimaryKey(Integer order_number) throws FinderException{
        try {
            // The finder only proves the row exists: it selects the key column and returns it as
            // the primary key, and a lookup failure reported as ValueObjectException becomes
            // FinderException.
            localDAO = new GeneralDAO("select order_number from sales where order_number = ?");
            localDAO.setData("order_number", order_number);
            localDAO.findByPK();
            return (Integer)localDAO.getData("order_number");
        } catch (common.ValueObjectException ex) {
            throw new javax.ejb.FinderException(ex.toString());
        }
    }

    public void ejbLoad(){
        try {
            localDAO = new GeneralDAO("select order_number, movie_ID, user_ID, order_quantity, order_total_price from sales where order_number = ?");
            // The key comes from the context because the container has already fixed this
            // instance's identity before calling ejbLoad.
            localDAO.setData("order_number", context.getPrimaryKey());
            localDAO.findByPK();
            // localVO is replaced with freshly read values on every load, so getGeneralVO reflects
            // the latest ejbLoad.
            setLocalVO(localDAO.getGeneralVO());
        } catch (common.ValueObjectException ex) {
            throw new javax.ejb.EJBException(ex.toString());
        }
    }

    public void ejbStore(){
        try {
            // The null check is needed because ejbPassivate and ejbPostCreate set localDAO to
            // null; the isChanged check skips the update when nothing was modified.
            if(localDAO != null && localDAO.isChanged())
                localDAO.update();
        } catch (common.ValueObjectException ex) {
            throw new javax.ejb.EJBException(ex.toString());
        }
    }

    public void ejbRemove() throws RemoveException{
        try {
            // A ValueObjectException is an application error reported as RemoveException, while
            // SQLException is treated as a system failure and becomes EJBException.
            localDAO.delete();
        } catch (common.ValueObjectException ex) {
            throw new javax.ejb.RemoveException(ex.toString());
        } catch (java.sql.SQLException ex) {
            throw new javax.ejb.EJBException(ex.toString());
        }
    }

    public SalesEB(){
    }

    public void setEntityContext(EntityContext ec){
        context = ec;
        // Gives the instance a DAO before any finder or load runs.
        localDAO = new GeneralDAO();
    }

    public void unsetEntityContext(){
        context = null;
        localDAO = null;
    }

    public void ejbActivate(){
        try {
            // Only prepares the DAO with the row's key; no query runs here, and the data is read
            // later by ejbLoad.
            localDAO = new GeneralDAO("select order_number, movie_ID, user_ID, order_quantity, order_total_price from sales where order_number = ?");
            localDAO.setData("order_number", context.getPrimaryKey());
        } catch (common.ValueObjectException ex) {
        }
    }

    public Integer ejbCreate(GeneralVO salesVO) throws javax.ejb.CreateException{

        try {
            // order_number is not in the insert because the database generates it.
            localDAO = new GeneralDAO("insert into sales set movie_ID = ?, user_ID = ?, order_quantity = ?, order_total_price = ?");

            localDAO.setData("movie_ID", salesVO.getFieldValue("movie_ID"));
            localDAO.setData("user_ID", salesVO.getFieldValue("user_ID"));
            localDAO.setData("order_quantity", salesVO.getFieldValue("order_quantity"));
            localDAO.setData("order_total_price", salesVO.getFieldValue("order_total_price"));

            localDAO.insert();

            // The generated id is stored under order_number so both the returned key and localVO
            // carry it; for an insert id of 42, ejbCreate returns 42 and the container uses it as
            // the primary key.
            localDAO.setData("order_number",localDAO.getInsertId());
            setLocalVO(localDAO.getGeneralVO());
        } catch (common.ValueObjectException ex) {
            throw new javax.ejb.CreateException(ex.toString());
        }
        return (Integer)localDAO.getData("order_number");
    }

    public void ejbPassivate(){
        localDAO = null;
    }

    public void ejbPostCreate(GeneralVO vo)
            throws javax.ejb.CreateException{
        context.getPrimaryKey();
        // After creation the DAO is finalized and dropped, so ejbStore skips writing until ejbLoad
        // or ejbActivate supplies a new DAO.
        localDAO.finalize();
        localDAO = null;

    }

    public GeneralVO getGeneralVO(){
        return localVO;
    }

    private void setLocalVO(GeneralVO vo){
        localVO = vo;
    }
}
