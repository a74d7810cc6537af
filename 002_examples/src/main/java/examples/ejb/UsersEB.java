package examples.ejb;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import lib.common.ValueObjectException;
import lib.db.GeneralVO;
import lib.db.UsersDAO;

/**
 * Entity bean for one row of the users table, keyed by user_id and backed by a UsersDAO.
 */
public class UsersEB implements EntityBean {

    EJBHome ejbHome;
    Handle ejbHandle;

   EntityContext context;

   private GeneralVO usersVO;
   private UsersDAO usersDAO;
   private static final boolean debug = true;

    /**
     * This is the findbyPrimarykey method
     *
     */
    public Integer ejbFindByPrimaryKey(Integer pk)
                       throws FinderException {
        // Stays null unless exactly one users row has this user_id; a null key ends in
        // ObjectNotFoundException.
        Integer objectPK = null;

        try {

            if (usersDAO == null) {
                usersDAO = new UsersDAO("movies");
            }

            System.out.println("UsersDAO has been created.");

            String queryStr = "select * from users where user_id = " + pk.toString();
            usersDAO.executeQuery(queryStr);

            // Only one row should be returned
            if (usersDAO.getRowCount() == 1) {
                objectPK = pk;
                System.out.println("UsersDAO loaded in finder - pk: " + pk);
            }

        } catch (SQLException e) {
            System.out.println("SQLException : " + e);
            throw new FinderException("SQLException : " + e);
        } catch (ValueObjectException voe) {
            System.out.println("ValueObjectException : " + voe);
            throw new FinderException("ValueObjectException : " + voe);
        } catch (Exception e) {
            System.out.println("Exception in findbyPrimaryKey: " + e.getMessage() + e);
            throw new FinderException("Exception in findbyPrimaryKey: " + e);
        }
        if (objectPK == null) {
            throw new ObjectNotFoundException("No user with user_id " + pk);
        }
        return objectPK;
    }

    public Integer ejbCreate(GeneralVO vo)
             throws CreateException {

        Integer userId = null ;

       try
       {
           // Create the DAO object using the jdbc data source
           usersDAO = new UsersDAO("movies");

           // user_id must be present and numeric; for example "7" gives 7. A missing or
           // non-numeric value is caught below and makes create throw CreateException.
           userId = new Integer(vo.getObject("user_id").toString());

           // Check if it on the database
           String queryStr = "select * from users where user_id = " + userId.toString();

           usersDAO.executeQuery(queryStr);

           if (usersDAO.getRowCount() != 0) {
               // The Exception handler below catches this, so an existing user makes create
               // throw CreateException.
               throw new RemoteException("User " + userId + " exists in the database.");
           }

           // now insert the new row
           usersDAO.appendRow();

           // now load the DAO with VO
           usersDAO.loadVO(vo);

       }catch (ValueObjectException voe) {
           System.out.println("ValueObjectException in ejbCreate: " + voe);
           throw new CreateException("ValueObjectException in ejbCreate: " + voe);
       }catch (Exception se) {
           System.out.println("Exception in ejbCreate: " + se);
           throw new CreateException("Exception in ejbCreate: " + se);
       }
       return userId;
    }

    /**
     * ejbLoad
     *
     * Reloads the value object in this entity bean with fresh data
     * from  the database
     */
    public void ejbLoad() {
        try {
            System.out.println("ejbLoad called ... ");

            // loadDAO takes the key itself, where SalesEB builds a query string.
            usersDAO.loadDAO((Integer) context.getPrimaryKey());

        } catch (Exception e){
           System.out.println("Exception in ejbLoad: " + e.getMessage() + " - " + e);
           throw new EJBException("Exception in ejbLoad " + e.getMessage());
         }
    }

    /**
     * ejbStore
     *
     * Writes any changes to the value object bean out to the
     * database
     */
    public void ejbStore() {
        try {
            usersDAO.applyUpdates();
        } catch (SQLException se) {
            System.out.println("SQLException in ejbLoad: " + se);
            throw new EJBException("SQLException in ejbStore " + se);
        } catch (ValueObjectException voe) {
            System.out.println("ValueObjectException in ejbLoad: " + voe);
            throw new EJBException("ValueObjectException in ejbStore " + voe);
        }
        // This prints only after a successful applyUpdates, because both handlers throw.
        System.out.println("ejbStore called");

    }

    /**
     * @ejb.remove-method
     */
    public void ejbRemove() throws RemoveException{
        try
        {
            // Deletes row 0, the row loaded for this key.
            usersDAO.deleteRow(0);
        }
        catch(SQLException se){
            System.out.println("SQLException in ejbRemove: " + se.getMessage());
            throw new RemoveException("SQLException in ejbRemove " + se.getMessage());
        }
        catch(Exception e){
        // Log exception stuff and throw a new remove exception
           System.out.println("Exception in ejbRemove: " + e.getMessage());
           // Non-SQL failures surface as EJBException, which the container treats as a system
           // exception.
           throw new EJBException("Exception in ejbRemove " + e.getMessage());

        }

    }

    public void ejbPostCreate(GeneralVO vo) throws CreateException {
    }

    public void ejbActivate() {
        System.out.println("ejbActivate called ... ");
        // Unlike ejbLoad, nothing is caught here, so a failure in loadDAO propagates to the
        // container.
        usersDAO.loadDAO((Integer) context.getPrimaryKey());
    }

    public void ejbPassivate() {
        System.out.println("ejbPassivate called ... ");
    }

    public void setEntityContext(EntityContext context) {
        System.out.println("setEntityContext called ... ");
        // The DAO is created only if absent, so it survives the container reusing this instance.
        if (usersDAO == null) {
            usersDAO = new UsersDAO("movies");
        }
        this.context = context;
    }


    /**
     * Not in UsersEBRemote. Only ValueObjectException is caught here, while updateObject below
     * logs any Exception.
     */
    public void setObject(String columnName, Object obj) {

        try {
            usersDAO.setObject(columnName, obj);
        } catch (ValueObjectException voe){
            System.out.println("ValueObjectException in setObject e: " + voe);
        }
    }

    public void updateObject(String columnName, Object obj) {

        try {
            usersDAO.updateObject(columnName, obj);
        } catch (Exception e){
            System.out.println("Exception in updateObject e: " + e);
        }
    }



    public void unsetEntityContext() {
    }


    /**
     * @ejb.interface-method view-type="remote"
     */
    public void loadVO(GeneralVO usersVO) {

        try {
            this.usersVO = usersVO;
            // The VO's values go into the loaded row (row 0); the next ejbStore writes them out.
            usersDAO.absolute(0);
            usersDAO.loadVO(usersVO);
         } catch (ValueObjectException voe){
            System.out.println("ValueObjectException in loadVO e: " + voe);
            throw new EJBException("ValueObjectException in loadVO " + voe.getMessage());
        }
    }

   /**
     * @ejb.interface-method view-type="remote"
     */
    public GeneralVO getUsersVO() {

        try {
            // Moves to row 0 so getVO reflects the loaded row. getVO still runs if positioning
            // fails.
            usersDAO.absolute(0);
        } catch (ValueObjectException voe) {
            System.out.println("ValueObjectException in getUsersVO: " + voe);
        } finally {
            return usersDAO.getVO();
        }
    }

    /**
     * Not declared in UsersEBRemote, so remote clients cannot call it.
     */
    public void setUsersVO(GeneralVO usersVO) {
        this.usersVO = usersVO;
    }

}
