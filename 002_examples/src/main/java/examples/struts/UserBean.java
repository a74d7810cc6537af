/*
 * Holds one row of the users table as a bean: user is a GeneralVO with the row's columns, and
 * userDAO is the row set it was read from. loadUserID, or setUserID with a non-zero id, reads a
 * row and replaces user with it. The setters write into user, and update either inserts user as a
 * new row or copies it back into the loaded row. Every getter returns null while userDAO has no
 * rows, whatever the setters have stored.
 */
package examples.struts;

import java.sql.SQLException;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;
import lib.jdbcutil.Unique;

public class UserBean {

  /**
   * Starts empty and is replaced whole by loadUserID, so values set before a load are discarded;
   * fields must be set after loading for update to write them.
   */
  private GeneralVO      user  = new GeneralVO();
  private GeneralDAO     userDAO;

  public String getLoginName() {
   
    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("login_name");
    
  }

  public String getEmail() {
   
    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("email");
  }

  public String getFirstName() {
  
    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("first_name");
  }

  public String getLastName() {
    
    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("last_name");
  }

  public String getAddress1() {
      
    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("address1");
  }

  public String getAddress2() {
  
    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("address2");
  }

  public String getPostalCode() {
  
    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("postal_code");
  }

  public String getCity() {
   
    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("city");
  }
  
  public String getCountry() {

    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("country");
  }

  public String getStateProvince() {
    String retVal  = null;
    if (userDAO.getRowCount() == 0)
      return retVal;
    return (String)user.getObject("state_province");
  }

  public void setLoginName(String name) {
    user.setObject("login_name", name);
  }

  public void setFirstName(String name) {
    user.setObject("first_name", name);
  }

  public void setLastName(String name) {
    user.setObject("last_name", name);
  }

  public void setAddress1(String address1) {
    user.setObject("address1", address1);
  }

  public void setAddress2(String address2) {
    user.setObject("address2", address2);
  }

  public void setPostalCode(String postalCode) {
    user.setObject("postal_code", postalCode);
  }

  public void setCity(String city) {
    user.setObject("city", city);
  }

  public void setCountry(String country) {
    user.setObject("country", country);
  }

  public void setStateProvince (String stateProvince) {
    user.setObject("state_province", stateProvince);
  }

  public void setEmail(String email) {
    user.setObject("email", email);
  }


  /**
   * With no row loaded, inserts user as a new row under a fresh user_id. Otherwise it copies user
   * into the loaded row and writes it back. Errors are printed and thrown to the caller.
   */
  public void update() throws SQLException, ValueObjectException {
    try {
      if(userDAO.getRowCount() == 0) {
        // The new user_id goes into user itself, so the inserted row carries it along with the
        // fields given to the setters.
        user.setObject("user_id",new Integer(Unique.getUniqueID("user_id")));  
        userDAO.clear();
        userDAO.insertVO("users",user);
      }
      else {
        userDAO.loadVO(user);
        userDAO.applyUpdates();
      }
    }
    catch(ValueObjectException e) {
      System.out.println("ValueObjectException in update: "+e);
      throw e;
    }
    catch(SQLException e) {
      System.out.println("SQLException in update: "+e);
      throw e;
    }
    
  }
  
    public void setUserID(Integer userID) {
      
      // Zero means no user and is ignored, leaving the current row and values as they are.
      if(userID.intValue() != 0) 
        loadUserID(userID);
    }
    
    public void loadUserID(Integer userID) {
      if(userID.intValue() == 0)
        return;
      
      try {
        
        String query="select * from users where user_id = "+userID.toString(); 
        userDAO.executeQuery(query);
        userDAO.absolute(0);
        user = userDAO.getVO();
      }
      catch(SQLException e) {
        // Errors are printed, not thrown, and name setUserID even when loadUserID was called
        // directly. If the query fails, user keeps its earlier value.
        System.out.println("SQLException in setUserID: "+e);
      }
      catch(ValueObjectException e) {
        System.out.println("ValueObjectException in setUserID: "+e);
      }
    }
  
//  ---------------------------------- constructor ----------------------------
  
  public UserBean() {
    
    userDAO = new GeneralDAO("movies");
  }
}
