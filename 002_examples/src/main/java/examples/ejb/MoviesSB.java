package examples.ejb;

import lib.db.GeneralVO;

/**
 * Session bean in front of the users, movies and sales entity beans. The homes are looked up once
 * in ejbCreate, and each call keeps the last remote reference it got in the matching field.
 */
public class MoviesSB implements javax.ejb.SessionBean
{

    javax.ejb.EJBHome ejbHome;
    javax.ejb.Handle  ejbHandle;

    javax.ejb.SessionContext context;

    UsersEBHome  usersHome;
    UsersEBRemote users;

    MoviesEBHome  moviesHome;
    MoviesEBRemote movie;

    SalesEBHome  salesHome;
    SalesEBRemote sales;

    public void createUser(GeneralVO userVO)
    {
	try {
	    users = usersHome.create(userVO);
	}
	catch(java.rmi.RemoteException e){
	    System.out.println("Could not access remote server. RemoteException : "+e);	    
	}
	catch(javax.ejb.CreateException e){
	    System.out.println("Could not access remote server. CreateException : "+e);	    
	}           
    }

    public void updateUser(GeneralVO userVO)
    {
	try {
	    // Acts on whichever user entity createUser, getUser or deleteUser last stored in users. No
	    // lookup by the VO happens here.
	    users.loadVO(userVO);
        }
	catch(java.rmi.RemoteException e){
	    System.out.println("Could not access remote server. RemoteException : "+e);	    
	}
    }

    public void deleteUser(Integer userID)
    {
	try {
	    // Replaces users with the found entity, so a later updateUser targets this one.
	    users = usersHome.findByPrimaryKey(userID);
	    if (users != null)
		users.remove();
        }
	catch(javax.ejb.RemoveException e){
	    System.out.println("Could not delete user. RemoveException : "+e);	    
	}
	catch(javax.ejb.FinderException e){
	    System.out.println("Could not delete user. FinderException : "+e);	    
	}
	catch(java.rmi.RemoteException e){
	    System.out.println("Could not delete user. RemoteException : "+e);	    
	}
    }

    public void createSale(GeneralVO order)
    {
	try {
	    sales = salesHome.create(order);
	}
	catch(java.rmi.RemoteException e){
	    System.out.println("create Sale operation failed. RemoteException : "+e);	    
	}
	catch(javax.ejb.CreateException e){
	    System.out.println("Create sale operation failed. CreateException : "+e);	    
	}
    }

    public void createMovie(GeneralVO movieVO)
    {
	try {
	    movie = moviesHome.create(movieVO);
	}
	catch(java.rmi.RemoteException e){
	    System.out.println("Could not access remote server. RemoteException : "+e);	    
	}
	catch(javax.ejb.CreateException e){
	    System.out.println("Could not access remote server. CreateException : "+e);	    
	}           
    }

    public GeneralVO getUser(Integer userID)
    {
	GeneralVO user = null;

	try {
	    users = usersHome.findByPrimaryKey(userID);
	    user = users.getUsersVO();
	}
	catch(javax.ejb.FinderException e){
	    System.out.println("FinderException : "+e);
	}
	catch(java.rmi.RemoteException e){
	    System.out.println("FinderException : "+e);	    
	}
        finally{
	    if (user != null)
		System.out.println("returning non-null user ref.");

	    // Returning from finally means a failed lookup gives null instead of an exception, and
	    // callers must check for null.
	    return user;
        }
    }

    public GeneralVO getMovie(Integer movieID)
    {
	GeneralVO movieVO = null;

	try {
            movie = moviesHome.findByPrimaryKey(movieID);
            movieVO = movie.getGeneralVO();
	}
	catch(javax.ejb.FinderException e){
	    System.out.println("FinderException : "+e);
	}
	catch(java.rmi.RemoteException e){
	    System.out.println("FinderException : "+e);	    
	}
        finally{
	    // Same contract as getUser: null when the movie is not found or the server call fails.
	    return movieVO;
        }
    }

    public GeneralVO getSale(Integer orderNumber)
    {
	GeneralVO salesVO = null;

	try {
            sales = salesHome.findByPrimaryKey(orderNumber);
            salesVO = sales.getGeneralVO();
	}
	catch(javax.ejb.FinderException e){
	    System.out.println("FinderException : "+e);
	}
	catch(java.rmi.RemoteException e){
	    System.out.println("FinderException : "+e);	    
	}
        finally{
	    return salesVO;
        }
    }

    public void ejbCreate() throws javax.ejb.CreateException {

	try {
            javax.naming.InitialContext init = new javax.naming.InitialContext();

            // These names must match the deployment bindings. narrow is used instead of a plain
            // cast because RMI-IIOP home stubs require it.
            Object obj = init.lookup("UsersEB");
            usersHome = (UsersEBHome)
                            javax.rmi.PortableRemoteObject.narrow(obj, UsersEBHome.class);
        
            obj = init.lookup("MoviesEB");
            moviesHome = (MoviesEBHome)
                            javax.rmi.PortableRemoteObject.narrow(obj, MoviesEBHome.class);

            obj = init.lookup("SalesEB");
            salesHome = (SalesEBHome)
                            javax.rmi.PortableRemoteObject.narrow(obj, SalesEBHome.class);

        }
        catch(javax.naming.NamingException e){
            System.out.println("NamingException in MoviesSB create: "+e);
        }
	catch(Exception e){
            System.out.println("Exception in MoviesSB create: "+e);
        }
	

    }

    public void setSessionContext(javax.ejb.SessionContext sc) {
	context = sc;
    }

    public void remove() {

    }

    public void ejbPostCreate() {

    }

    public void ejbRemove() {

    }

    public void ejbActivate() {

    }

    public void ejbPassivate() {

    }

}
