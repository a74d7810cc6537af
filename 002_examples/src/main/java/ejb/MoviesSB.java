/*
 * A stateless-style session facade that creates, reads, updates and deletes user, movie and sale
 * records through three entity bean home interfaces. ejbCreate looks up the homes from the
 * component environment and stores them in fields, so every business method depends on it having
 * run first. Each business method calls a home's create or findByPrimaryKey, works on the returned
 * remote object, and rethrows checked EJB and RMI exceptions as the application's own exception
 * types, keeping only the message text. The remote fields users, movie and sales are reused across
 * calls and hold whichever entity was touched last.
 */
package ejb;

import javax.ejb.*;
import db.*;
import jdbcutil.*;

public class MoviesSB implements SessionBean {
    private EJBHome  ejbHome;
    private Handle   ejbHandle;
    /**
     * Set by the container through setSessionContext and cleared again in ejbRemove.
     */
    private SessionContext context;
    /**
     * Home fields are filled once in ejbCreate; the paired remote fields are overwritten by each
     * method that creates or finds an entity of that kind.
     */
    UsersEBHome usersHome;
    UsersEBRemote users;
    MoviesEBHome moviesHome;
    MoviesEBRemote movie;

    SalesEBHome salesHome;
    SalesEBRemote sales;

    //MoviesSB:ejbCreate -- looks up the home interfaces for
    //UsersEB, MoviesEB and SalesEB

    public void ejbCreate() throws javax.ejb.CreateException{

    	try {

      // Each lookup builds its own InitialContextBEA11 and casts the result directly to the home
      // type, so a binding of the wrong type fails here with ClassCastException rather than
      // NamingException.
      usersHome = (UsersEBHome)(new
      
      InitialContextBEA11 ().lookup("java:comp/env/ejb/UsersEBHome"));
      moviesHome = (MoviesEBHome)(new
      InitialContextBEA11 ().lookup("java:comp/env/ejb/MoviesEBHome"));
      salesHome = (SalesEBHome)(new
      InitialContextBEA11 ().lookup("java:comp/env/ejb/SalesEBHome"));

    } catch (javax.naming.NamingException ex){
      // Turning the lookup failure into CreateException tells the container the bean could not be
      // created, so no business method runs with null homes.
      throw new CreateException(ex.toString());
    }
  }

    //createUser -- creates a UsersEB through UsersEBHome
    //and returns the new user_ID
public Integer createUser(GeneralVO userVO) throws common.UserException,
						   common.ValueObjectException{
  Integer returnID = null;
  try {
    //generate UserEB -- create() is generated as a function call
    //only -- it calls ejbCreate() in UserEB -- MUST BE Integer TYPE
    //userVO contains NO user_ID value yet so passing
    //in userVO returns a new user_ID
    users = usersHome.create(userVO);
    // The new key comes from the created entity's value object, not from userVO, because the
    // entity's ejbCreate fills user_ID from the generated insert id.
    GeneralVO uVO = (GeneralVO)users.getGeneralVO();
    returnID = (Integer)uVO.getFieldValue("user_ID");
  } catch (javax.ejb.CreateException ex){
    // Each failure keeps only its toString text when wrapped, so the original stack trace does not
    // reach the caller.
    throw new common.UserException(ex.toString());
  } catch (javax.naming.NamingException ex){
    throw new common.ValueObjectException(ex.toString());
  } catch (java.rmi.RemoteException ex){
    throw new common.UserException(ex.toString());
  }
  return returnID;
}
  //deleteUser -- deletes the UsersEB
public void deleteUser(Integer userID) throws common.UserException,
						   common.ValueObjectException{
  try {
    //find the user by primaryKey
    users = usersHome.findByPrimaryKey(userID);
    //remove the user-the remove returns error if missing
    users.remove();
  } catch (javax.ejb.RemoveException ex){
    throw new common.UserException(ex.toString());
  } catch (javax.ejb.FinderException ex){
    throw new common.UserException(ex.toString());
  } catch (java.rmi.RemoteException ex){
    throw new common.UserException(ex.toString());
  }
  return;
}

public void updateUser(GeneralVO userVO) throws common.UserException{
  try {
    // userVO must carry user_ID as an Integer; a missing row raises FinderException and nothing is
    // written.
    users = usersHome.findByPrimaryKey((Integer)userVO.getFieldValue("user_ID"));
    if (!((String)users.getObject("user_type")).equals((String)userVO.getFieldValue("user_type"))){
    }

    //set the data in the existing instance through UserEBRemote object
    users.setObject("user_first_name", (Object)userVO.getFieldValue("user_first_name"));
    users.setObject("user_last_name", (Object)userVO.getFieldValue("user_last_name"));
    users.setObject("user_email_address", (Object)userVO.getFieldValue("user_email_address"));
    users.setObject("user_type", (Object)userVO.getFieldValue("user_type"));
  } catch (javax.ejb.FinderException ex){
    throw new common.UserException(ex.toString());
  } catch (java.rmi.RemoteException ex){
    throw new common.UserException(ex.toString());
  }
}

public Integer createSale(GeneralVO order)
  throws common.OrderException, common.ValueObjectException{

  try {
    // The order number is generated by the database during the entity's insert, so it is read back
    // from the entity rather than from order.
    sales = salesHome.create(order);
    return(Integer)((GeneralVO)sales.getGeneralVO()).getFieldValue("order_number");
  } catch (javax.ejb.CreateException ex) {
    throw new common.OrderException(ex.toString());
  } catch (java.rmi.RemoteException ex) {
    throw new common.OrderException(ex.toString());
  }
}

public Integer createMovie(GeneralVO movieVO) throws common.MoviesException,
					       common.ValueObjectException{
  try {
    movie = moviesHome.create(movieVO);
    // Every new movie starts with quantity_on_hand set to zero as a second write after create,
    // whatever movieVO held for that field.
    movie.setObject("quantity_on_hand",(Object)new Integer(0));
    return(Integer)((GeneralVO)movie.getGeneralVO()).getFieldValue("movie_ID");
  } catch (javax.ejb.CreateException ex) {
    throw new common.MoviesException(ex.toString());
  } catch (java.rmi.RemoteException ex) {
    throw new common.MoviesException(ex.toString());
  }
}

public GeneralVO getUser(Integer userID)throws common.UserException,
					       common.ValueObjectException{

  try {
    // Find and fetch happen in one expression; the caller receives the entity's cached value
    // object, and an unknown key becomes UserException.
    return (GeneralVO)((UsersEBRemote)usersHome.findByPrimaryKey(userID)).getUsersVO();
  } catch (javax.ejb.FinderException ex) {
    throw new common.UserException(ex.toString());
  } catch (java.rmi.RemoteException ex) {
    throw new common.UserException(ex.toString());
  }
}
public GeneralVO getMovie(Integer movieID)throws common.MoviesException{

  try {
    // An unknown movieID surfaces as MoviesException.
    return (GeneralVO)((MoviesEBRemote)moviesHome.findByPrimaryKey(movieID)).getGeneralVO();
  } catch (javax.ejb.FinderException ex) {
    throw new common.MoviesException(ex.toString());
  } catch (java.rmi.RemoteException ex) {
    throw new common.MoviesException(ex.toString());
  }
}

public GeneralVO getSale(Integer orderID)throws common.OrderException{

  try {
    // An unknown orderID surfaces as OrderException.
    return (GeneralVO)((SalesEBRemote)salesHome.findByPrimaryKey(orderID)).getGeneralVO();
  } catch (javax.ejb.FinderException ex) {
    throw new common.OrderException(ex.toString());
  } catch (java.rmi.RemoteException ex) {
    throw new common.OrderException(ex.toString());
  }
}

public void remove(){
}

public void ejbPostCreate(){

}

/**
 * Dropping the context reference is the only cleanup; the home and remote fields are left as they
 * are.
 */
public void ejbRemove(){
  context = null;
}

public void ejbActivate(){
}

public void ejbPassivate(){
}

/**
 * The container calls this before ejbCreate.
 */
public void setSessionContext(SessionContext sc){
  context = sc;
}
}
