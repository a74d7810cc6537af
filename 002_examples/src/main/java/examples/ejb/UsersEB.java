package examples.ejb;

import lib.db.GeneralVO;
import lib.db.UsersDAO;

/**
 * Entity bean for one row of the users table, keyed by user_id, using a UsersDAO on "movies".
 */
public class UsersEB implements javax.ejb.EntityBean
{

    javax.ejb.EJBHome ejbHome;
    javax.ejb.Handle  ejbHandle;

    javax.ejb.EntityContext context;

    private GeneralVO usersVO;
    	
    private UsersDAO usersDAO;

    private final static boolean debug = true;

    public UsersEB() {

    }

    public Integer ejbFindByPrimaryKey(Integer user_ID) throws javax.ejb.FinderException {

	Integer retVal = null;

	try {
	    if (usersDAO == null){
	    	usersDAO = new UsersDAO("movies");
	    }

	    System.out.println("UsersDAO has been created.");

	    String query =
	    new StringBuffer("select * from users where user_id = ")
	    .append(user_ID.toString())
	    .toString();

	    usersDAO.executeQuery(query);

	    // Only an exact single match counts as found. Otherwise the finder returns null.
	    if (usersDAO.getRowCount() == 1){
                retVal = user_ID;
	    
	        System.out.println("UsersDAO loaded in finder - pk: "+user_ID);
            }
	}
	catch(java.sql.SQLException e){
	    System.out.println("SQLException : "+e);
	}
        catch(lib.common.ValueObjectException e){
	    System.out.println("ValueObjectException : "+e);
	}
	catch(Exception e){
	    System.out.println("Exception in findbyPrimaryKey: "+e.getMessage()+e);
	}

	finally {
	    return retVal;
	}

    }

    public Integer ejbCreate(GeneralVO usersVO) throws javax.ejb.CreateException {
    
   	Integer userID = null;

        try {

    	    usersDAO = new UsersDAO("movies");

            // user_id must be present and parse as an integer. Otherwise the Exception handler
            // below returns null.
            userID = new Integer(usersVO.getObject("user_id").toString());
    
    	    String query = 
    	    new StringBuffer("select * from users where user_id = ")
    	    .append(userID.toString())
    	    .toString();

    	    usersDAO.executeQuery(query);

            // The appended row is not written here. It reaches the database when ejbStore calls
            // applyUpdates.
            if (usersDAO.getRowCount() == 0){ // Does not exist.

                    usersDAO.appendRow();

    		    usersDAO.loadVO(usersVO);
            }
            else{ // Already exists

                // This RemoteException is caught by the Exception handler below, so a duplicate
                // user gives a null result.
                throw new java.rmi.RemoteException("User "+userID+" exists in the database.");

            }


        }
        catch(lib.common.ValueObjectException e){
    	    // userID is left as parsed here, so a VO load failure still returns the key.
    	    System.out.println("ValueObjectException in ejbCreate: "+e);
    	}
    	catch(Exception e){
    	    System.out.println("Exception in ejbCreate: "+e);
    	    userID = null;
    	}

        finally 
        {
    	    return userID;
        }
    }

    public void ejbLoad() 
    {

	try {

            System.out.println("ejbLoad called ... ");

            // loadDAO takes an int, and the context key is the Integer returned by the finder or
            // create.
            usersDAO.loadDAO( ((Integer)context.getPrimaryKey()).intValue()); 

        }
        catch(Exception e){
	    System.out.println("Exception in ejbLoad: "+e.getMessage()+" - "+e);
	}

    }

    public void ejbStore() 
    {

	try {
	    usersDAO.applyUpdates();
	}
	catch(java.sql.SQLException e){
	    System.out.println("SQLException in ejbLoad: "+e);
	}
	catch(lib.common.ValueObjectException e){
	    System.out.println("ValueObjectException in ejbLoad: "+e);
	}

	System.out.println("ejbStore called");

    }

    public void ejbRemove() throws javax.ejb.RemoveException 
    {
	try {
	    usersDAO.deleteRow(0);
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

    public void ejbPostCreate(GeneralVO vo) throws javax.ejb.CreateException {    

    }

    public void ejbActivate() {

    	System.out.println("ejbActivate called ... ");
    	// Reloads the data for the key this pooled instance now represents.
    	usersDAO.loadDAO( ((Integer)context.getPrimaryKey()).intValue());

    }

    public void ejbPassivate() {

	System.out.println("ejbPassivate called ... ");

    }

    public void setEntityContext(javax.ejb.EntityContext ec) {

	System.out.println("setEntityContext called ... ");

	if (usersDAO == null)
	    usersDAO = new UsersDAO("movies");

        context = ec;

    }

    public void setObject(String colName, Object objValue){

        try {
            usersDAO.setObject(colName, objValue);
        }
        catch(lib.common.ValueObjectException e){
	    System.out.println("ValueObjectException in setObject e: "+e);
	}


    }

    public void updateObject(String colName, Object objValue){

        try {
            usersDAO.updateObject(colName, objValue);
        }
        catch(Exception e){
	    System.out.println("Exception in updateObject e: "+e);
	}


    }

    public void unsetEntityContext() {

    }
    
    public void loadVO(GeneralVO usersVO){
		
		try {
		    this.usersVO = usersVO;
		    usersDAO.loadVO(usersVO);
        }
        catch(lib.common.ValueObjectException e){
		    System.out.println("ValueObjectException in loadVO e: "+e);
		}
    }

    public lib.db.GeneralVO getUsersVO() {

	try {

	    usersDAO.absolute(0);
        }
        catch(lib.common.ValueObjectException e){
	    System.out.println("ValueObjectException in getUsersVO: "+e);
        }

        finally {

            // Returns the DAO's VO even if positioning on row 0 failed.
            return usersDAO.getVO();
       }
    }

    public void setUsersVO(GeneralVO vo){
		usersVO = vo;
    }
}
