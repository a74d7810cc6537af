package examples.ejb;

import lib.db.GeneralDAO;
import lib.db.GeneralVO;

/**
 * Entity bean for one row of the sales table, keyed by order_number, read and written through a
 * GeneralDAO on "movies".
 */
public class SalesEB implements javax.ejb.EntityBean {

    javax.ejb.EJBHome ejbHome;
    javax.ejb.Handle  ejbHandle;

    javax.ejb.EntityContext context;

    private lib.db.GeneralVO localVO;

    private lib.db.GeneralDAO localDAO;

    private final static boolean debug = true;

    public SalesEB() {

    }

    public Integer ejbFindByPrimaryKey(Integer order_number) throws javax.ejb.FinderException {

	Integer retVal = null;

	try {
	    // Created here as well so the finder works even if this instance has no DAO yet.
	    if (localDAO == null)
		localDAO = new GeneralDAO("movies");

	    System.out.println("Excecuting query ... ");

	    String query = 
	    new StringBuffer("select * from sales where order_number = ")
	    .append(order_number.toString())
	    .toString();

	    localDAO.executeQuery(query);
	    
	    localDAO.absolute(0);

	    // Only an exact single match counts as found. Zero or several rows leave retVal null.
	    if (localDAO.getRowCount() == 1)
		retVal = order_number;
	}
	catch (lib.common.ValueObjectException e){
	    System.out.println("ValueObjectException : "+e);
	}
	catch(java.sql.SQLException e){
	    System.out.println("SQLException : "+e);
	}
	catch(Exception e){
	    System.out.println("Exception in findbyPrimaryKey: "+e.getMessage()+e);
	}
	finally {
	    // Returning from finally turns every failure into a null result rather than a
	    // FinderException.
	    return retVal;
	}

    }

    public Integer ejbCreate(lib.db.GeneralVO salesVO) throws javax.ejb.CreateException {
    
   	Integer userID = null;

        try {

    	    localDAO = new GeneralDAO("movies");

    	    // The value is read as text and trimmed, so " 42" becomes 42. A missing or non-numeric
    	    // value throws NumberFormatException, which the finally return discards.
    	    Integer orderNumber = Integer.valueOf(String.valueOf(salesVO.get("order_number")).trim());

    	    String query = 
    	    new StringBuffer("select * from sales where order_number = ")
    	    .append(orderNumber.toString())
    	    .toString();

    	    localDAO.executeQuery(query);

            // Any existing row with this number rejects the create. The return in finally
            // overrides this throw, so the caller receives null.
            if (localDAO.getRowCount() != 0){ // Already exists.

                System.out.println("Order "+salesVO.get("order_number")+" exists in the database.");

                throw new javax.ejb.CreateException("Order "+salesVO.get("order_number")+" exists in the database.");

            }

            // Order matters: the row is appended, then filled from the VO, then written by
            // applyUpdates.
            localDAO.appendRow();
            
            localDAO.loadVO(salesVO);

            //Commit the changes to the DB
            localDAO.applyUpdates();
            
        }
        catch(lib.common.ValueObjectException e){
    	    System.out.println("ValueObjectException in ejbCreate: "+e);
    	    userID = null;
    	}
        catch(java.sql.SQLException e){
	    System.out.println("SQLException in ejbCreate: "+e);
            userID = null;
	}
        finally{
            return userID;
        }

    }

    public void ejbLoad() {

	try {

            // Obtain order number from context. 
            System.out.println("ejbLoad called ... ");
            // The primary key is the order number the finder returned. Rerunning the query makes
            // the DAO hold this entity's row.
            Integer orderNumber = (Integer)context.getPrimaryKey(); 

            String query = 
            new StringBuffer("select * from sales where order_number = ")
            .append(orderNumber.toString())
            .toString();

            localDAO.executeQuery(query);

        }
	catch(lib.common.ValueObjectException e){
	    System.out.println("ValueObjectException in ejbLoad: "+e);
	}
	catch(Exception e){
	    System.out.println("Exception in ejbLoad: "+e);
	}

    }

    public void ejbStore() {

	try {
	    localDAO.applyUpdates();              
	}
	catch(lib.common.ValueObjectException e){
	    System.out.println("ValueObjectException in ejbLoad: "+e);
	}
	catch(java.sql.SQLException e){
	    System.out.println("SQLException in ejbLoad: "+e);
	}

	System.out.println("ejbStore called");

    }

    public void ejbRemove() throws javax.ejb.RemoveException {

	try {
	    // Row 0 is the single row the last load or activate query left in the DAO. SQL failures
	    // become RemoveException and anything else becomes EJBException.
	    localDAO.deleteRow(0);
	}
	catch(java.sql.SQLException e){
	    System.out.println("SQLException in ejbRemove: "+e.getMessage());
	    throw new javax.ejb.RemoveException("SQLException in ejbRemove "+e.getMessage());
	}
	catch(Exception e){
	    System.out.println("Exception in ejbRemove: "+e.getMessage());
	    throw new javax.ejb.EJBException("Exception in ejbRemove "+e.getMessage());
	}
    }

    public void ejbPostCreate(lib.db.GeneralVO vo) throws javax.ejb.CreateException {    

    }

    public void ejbActivate() {

	try {

            System.out.println("ejbActivate called ... ");
            // Reloads the row because a pooled instance may have last held another order.
            Integer orderNumber = (Integer)context.getPrimaryKey();

            String query = 
            new StringBuffer("select * from sales where order_number = ")
            .append(orderNumber.toString())
            .toString();

            localDAO.executeQuery(query);
        }
	catch(java.sql.SQLException e){
	    System.out.println("SQLException in ejbActivate: "+e);
	}
	catch(lib.common.ValueObjectException e){
	    System.out.println("ValueObjectException in ejbActivate: "+e);
	}

    }

    public void ejbPassivate() {

	System.out.println("ejbPassivate called ... ");

    }

    public void setEntityContext(javax.ejb.EntityContext ec) {

	System.out.println("setEntityContext called ... ");

	// The container calls this before any other method of the instance, so the DAO exists from
	// here on.
	if (localDAO == null)
	    localDAO = new GeneralDAO("movies");

	context = ec;

    }

    /**
     * Values go into the DAO's current row and reach the database when ejbStore runs applyUpdates.
     */
    public void loadVO(GeneralVO moviesVO){
	try {
	    localVO = moviesVO;
	    localDAO.loadVO(moviesVO);  
	}
	catch(lib.common.ValueObjectException e){
	    System.out.println("ValueObjectException in loadVO e: "+e);
	}
    }

    public void unsetEntityContext() {

    }

    public lib.db.GeneralVO getGeneralVO() {    
	
        try {
    	    localDAO.absolute(0);
    	}
        catch(lib.common.ValueObjectException e){
    	    System.out.println("ValueObjectException in getGeneralVO: "+e);
        }

        finally {
    	    // Returns the DAO's VO even if positioning on row 0 failed.
    	    return localDAO.getVO();
        }

    }

    public void setLocalVO(GeneralVO vo){
	localVO = vo;
    }

}
