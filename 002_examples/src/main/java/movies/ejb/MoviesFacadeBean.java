/*
 * Session bean that answers getHelpDeskStatus with the general status turned into an XML string;
 * the container calls ejbCreate first, which builds the StatusDAO that the business method reads.
 */
package movies.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import lib.db.StatusDAO;
import lib.jdbcutil.JDBCXML;

public class MoviesFacadeBean implements SessionBean{

  EJBHome ejbHome;
  Handle ejbHandle;
  StatusDAO statusDAO;
  SessionContext context;

  public MoviesFacadeBean() {
  }

  public String getHelpDeskStatus(){
    return JDBCXML.toXMLString(statusDAO.getGeneralStatus());
  }

  public void ejbCreate() throws CreateException{
    // Until this runs statusDAO is null, so getHelpDeskStatus called earlier would throw
    // NullPointerException.
    statusDAO = new StatusDAO("java:/knowledgebase");
  }

  public void ejbPostCreate(){}
  public void ejbActivate(){}
  public void setSessionContext(SessionContext sc){
    context = sc;
  }
  public void ejbPassivate(){}
  public void ejbRemove(){}
  public void remove(){}

}
