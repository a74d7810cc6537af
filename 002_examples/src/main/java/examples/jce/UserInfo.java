/*
 * Loads one user's login name, password and email by joining logins and users on user_id, through
 * the GeneralDAO base bound to the "movies" source. The constructor sets the login name and runs
 * loadData at once, so the getters read results the base class already holds. getPassword and
 * getEmail each call absolute(0) on the aggregate value object before reading a named column, and
 * return null when that raises ValueObjectException.
 */
package examples.jce;

import java.sql.SQLException;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.service.LoggingService;

import org.apache.log4j.Category;

/**
 * Encapsulates the info about a user.
 */
public class UserInfo extends GeneralDAO
{
  /**
   * Static and assigned by the constructor, so it is null until the first UserInfo is created.
   */
  private static Category logger;

  public static void main(String args[])
  {
    System.out.println("Creating UI. ");
    UserInfo ui = new UserInfo( "testuser" );

    System.out.println("UI has been obtained. Dumping ... ");

    System.out.println("user name: " + ui.getLoginName());
    System.out.println("email: " + ui.getEmail());
    // The password is printed as stored, with no decryption.
    System.out.println("password: " + new String(ui.getPassword()));
  }

  public void setLoginName( String loginName )
  {
    this.loginName = loginName;
  }

  public String getLoginName()
  {
    return loginName;
  }

  public String getPassword()
  {
    String retVal = null;
    try {
      getAggregateVO().absolute(0);
      retVal = (String)getAggregateVO().getObject("password");
    } 
    catch (ValueObjectException e) {
      logger.error("ValueObjectException in getPassword: " + e);
    } 
    finally {
      return retVal;
    }
  }

  public String getEmail()
  {
    String retVal = null;
    try {
      getAggregateVO().absolute(0);
      retVal = (String)getAggregateVO().getObject("email");
    } 
    catch (ValueObjectException e) {
      logger.error("ValueObjectException in getEmail: " + e);
    } 
    finally {
      return retVal;
    }
  }

  public void loadData()
  {
    try {
      // quotes in the login name are doubled so it stays a single literal
      String name = getLoginName();
      // For example O'Brien becomes O''Brien, giving the literal 'O''Brien'; a null name
      // concatenates as the text null, so the query compares against 'null'.
      String quotedName = (name == null) ? null : name.replace("'", "''");
      executeQuery("select logins.login_name, password, email " + 
                   " from logins, users " + 
                   " where logins.login_name = '" + quotedName + "'" + 
                   "  and "  +
                   " logins.user_id = users.user_id "
                   );
      
    } catch (SQLException e) {
      logger.error("SQLException in loadDAO: " + e);
    } catch (ValueObjectException e) {
      logger.error("ValueObjectException in loadDAO: " + e);
    }
  }

  public UserInfo( String loginName )
  {
    super( "movies" );

    logger = LoggingService.getLogger("UserInfo");
    logger.info("Setting login name.");
    // The name must be set before loadData, because the query is built from it.
    setLoginName( loginName );

    logger.info("Loading DAO.");
    loadData();
    logger.info("DAO has been loaded.");
  }

  private String loginName;
}
