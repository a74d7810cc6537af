/*
 * Entity bean for one row of the sales table, keyed by order_number, with all database work going
 * through a GeneralDAO on the movies data source. The finder and ejbCreate both query the row by
 * its key. ejbCreate refuses a key that is already present, then appends a row, fills it from the
 * VO and applies it at once. ejbLoad and ejbActivate re-run the query for the context's primary
 * key, ejbStore applies the DAO's pending updates, and ejbRemove deletes row 0 of the last query.
 * setEntityContext creates the DAO, ejbCreate replaces it, and every other callback reads the one
 * held in the field.
 */
package examples.ejb;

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
import lib.db.GeneralDAO;
import lib.db.GeneralVO;

public class SalesEB implements EntityBean {

    EJBHome ejbHome;
    Handle ejbHandle;

   EntityContext context;

   private GeneralVO localVO;
   /**
    * Holds the result of the last query. Row 0 of it is the row that getGeneralVO reads and
    * ejbRemove deletes.
    */
   private GeneralDAO localDAO;
   private static final boolean debug = true;

    /**
     * This is the findbyPrimarykey method
     *
     */
    public Integer ejbFindByPrimaryKey(Integer pk)
                       throws FinderException {
        // Stays null unless exactly one row matches; a null key ends in ObjectNotFoundException.
        Integer objectPK = null;

        try {

            // setEntityContext normally creates the DAO already. This check lets the finder run
            // even if it has not.
            if (localDAO == null) {
                localDAO = new GeneralDAO("movies");
            }

            System.out.println("Excecuting query ... ");

            // For pk 42 the query is select * from sales where order_number = 42.
            String queryStr = "select * from sales where order_number = " + pk.toString();
            localDAO.executeQuery(queryStr);

            // Only one row should be returned
            localDAO.absolute(0);

            // A null pk throws at toString above and reaches the Exception handler.
            if (localDAO.getRowCount() == 1) {
                // The finder returns the key it was given, and the container uses that key to bind
                // the instance that ejbLoad then fills.
                objectPK = pk;
            }

        } catch (ValueObjectException voe) {
            System.out.println("ValueObjectException : " + voe);
            // Data-access failures are rethrown as FinderException, so the caller sees them as a
            // failed find.
            throw new FinderException("ValueObjectException : " + voe);
        } catch (SQLException e) {
            System.out.println("SQLException : " + e);
            throw new FinderException("SQLException : " + e);
        } catch (Exception e) {
            // An empty result ends here: absolute(0) finds no row.
            System.out.println("Exception in findbyPrimaryKey: " + e.getMessage() + e);
            throw new ObjectNotFoundException("No sale with order_number " + pk + ": " + e);
        }
        // Reached when the query ran but returned a row count other than 1, for example 0 or 2
        // matching rows.
        if (objectPK == null) {
            throw new ObjectNotFoundException("No sale with order_number " + pk);
        }
        return objectPK;
    }

    public Integer ejbCreate(GeneralVO vo)
             throws CreateException {

        Integer primaryKey = null ;
        String queryStr;

       try
       {
           // Create the DAO object using the jdbc data source
           localDAO = new GeneralDAO("movies");

           // Check if it on the database
           Integer orderNumber = Integer.valueOf(String.valueOf(vo.get("order_number")).trim());
           // The key is parsed from the VO's order_number after trimming, so " 17 " becomes 17 and
           // this query looks for order_number = 17.
           queryStr = "select * from sales where order_number = " + orderNumber.toString();

           localDAO.executeQuery(queryStr);

           // Any row that already has this order_number blocks the insert. The CreateException is
           // thrown to the caller, not translated by the handlers below.
           if (localDAO.getRowCount() != 0) {
               System.out.println("Order " + vo.get("order_number") + " exists in the database.");

               throw new CreateException("Order " + vo.get("order_number") + " exists in the database.");
           }

           // Move to the insert row.
           localDAO.appendRow();

           // now load the DAO with VO
           localDAO.loadVO(vo);

           // The new row is applied inside create, so the sale is written before the key goes back
           // to the container.
           localDAO.applyUpdates();
           // The parsed order_number becomes this entity's identity, which ejbLoad later reads
           // back through context.getPrimaryKey().
           primaryKey = orderNumber;

       }catch (ValueObjectException voe) {
           System.out.println("ValueObjectException in ejbCreate: " + voe);
           throw new CreateException("ValueObjectException in ejbCreate: " + voe);
       }catch (SQLException se) {
           System.out.println("SQLException in ejbCreate: " + se);
           throw new CreateException("SQLException in ejbCreate: " + se);
       }
       return primaryKey;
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
            // The key comes from the container, so the re-query always targets this entity's own
            // row and refreshes row 0 before business calls read it.
            Integer pk = (Integer) context.getPrimaryKey();

            // get the queryString
            String queryStr = "select * from sales where order_number = " + pk.toString();

            // Load the data in DAO
            localDAO.executeQuery(queryStr);

        } catch (ValueObjectException voe) {
            System.out.println("ValueObjectException in ejbLoad: " + voe);
            // Failures are wrapped in EJBException, an unchecked system exception, because ejbLoad
            // declares no checked exceptions.
            throw new EJBException("ValueObjectException in ejbLoad " + voe);
        } catch (Exception e){
            System.out.println("Exception in ejbLoad: " + e);
            throw new EJBException("Exception in ejbLoad " + e);
         }
    }

    /**
     * ejbStore
     *
     * Writes any changes to the value object bean out to the
     * database
     */
    public void ejbStore() {
        // The only work here is to apply the DAO's pending changes, such as the values that loadVO
        // copied into it.
        try {
            // Apply the Updates
            localDAO.applyUpdates();

        } catch (ValueObjectException voe) {
            System.out.println("ValueObjectException in ejbLoad: " + voe);
            throw new EJBException("ValueObjectException in ejbStore " + voe);
        } catch (SQLException se) {
            System.out.println("SQLException in ejbLoad: " + se);
            throw new EJBException("SQLException in ejbStore " + se);
        }
        // This prints only when applyUpdates succeeded, because both handlers throw.
        System.out.println("ejbStore called");

    }

    /**
     * @ejb.remove-method
     */
    public void ejbRemove() throws RemoveException{
        try
        {
            // Deletes row 0 of the DAO's current result, which after ejbLoad or ejbActivate is
            // this entity's row.
            localDAO.deleteRow(0);
        }
        catch(SQLException se){
            System.out.println("SQLException in ejbRemove: " + se.getMessage());
            // SQL failures surface as the declared RemoveException. Any other failure becomes the
            // unchecked EJBException.
            throw new RemoveException("SQLException in ejbRemove " + se.getMessage());
        }
        catch(Exception e){
        // Log exception stuff and throw a new remove exception
           System.out.println("Exception in ejbRemove: " + e.getMessage());
           throw new EJBException("Exception in ejbRemove " + e.getMessage());

        }

    }

    public void ejbPostCreate(GeneralVO vo)
           throws CreateException
    {
    }

    public void ejbActivate() {
        try {
            System.out.println("ejbActivate called ... ");

            // This runs the same query as ejbLoad, so an instance that leaves the pool holds the
            // row for the key it now represents.
            Integer pk = (Integer) context.getPrimaryKey();

            // get the queryString
            String queryStr = "select * from sales where order_number = " + pk.toString();

            // Load the data in DAO
            localDAO.executeQuery(queryStr);

         } catch (SQLException se) {
            System.out.println("SQLException in ejbActivate: " + se);
            throw new EJBException("SQLException in ejbActivate " + se);
         } catch (ValueObjectException voe){
                System.out.println("ValueObjectException in ejbActivate: " + voe);
                throw new EJBException("ValueObjectException in ejbActivate " + voe);
          }
    }

    public void ejbPassivate() {
        System.out.println("ejbPassivate called ... ");
    }

    /**
     * Creating the DAO here gives the finder and the later callbacks of this instance one shared
     * DAO.
     */
    public void setEntityContext(EntityContext context) {
        System.out.println("setEntityContext called ... ");
        if (localDAO == null) {
            localDAO = new GeneralDAO("movies");
        }
        this.context = context;
    }


    /**
     * @ejb.interface-method view-type="remote"
     */
    public void loadVO(GeneralVO localVO) {

        try {
            this.localVO = localVO;
            localDAO.loadVO(localVO);
         } catch (ValueObjectException voe){
            System.out.println("ValueObjectException in loadVO e: " + voe);
            throw new EJBException("ValueObjectException in loadVO " + voe.getMessage());
        }
    }
    public void unsetEntityContext() {
    }

   /**
     * @ejb.interface-method view-type="remote"
     */
    public GeneralVO getGeneralVO() {

        try {

            // A failed move to row 0 is only printed. The finally still returns getVO() and also
            // drops any unchecked exception from the try.
            localDAO.absolute(0);
        } catch (ValueObjectException voe) {
            System.out.println("ValueObjectException in getGeneralVO: " + voe);
        } finally {
            return localDAO.getVO();
        }
    }

    public void setLocalVO(GeneralVO localVO) {
        this.localVO = localVO;
    }
}
