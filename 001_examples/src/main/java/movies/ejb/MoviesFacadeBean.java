/*
 * Session bean that returns the general help-desk status as the string that JDBCXML.toXMLString
 * produces from a StatusDAO on the java:/knowledgebase data source. ejbCreate builds that
 * StatusDAO, so getHelpDeskStatus works only after the container has created the bean.
 */
package movies.ejb;

import lib.db.DBUtil;
import lib.db.StatusDAO;

import java.sql.PreparedStatement;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class MoviesFacadeBean implements SessionBean {
  
        javax.ejb.EJBHome ejbHome;
        javax.ejb.Handle ejbHandle;
		
		DBUtil dbutil;
		StatusDAO statusDAO;
		PreparedStatement statusQuery1;
        javax.ejb.SessionContext context;
		
		public String getHelpDeskStatus() {
           return jdbcutil.JDBCXML.toXMLString(statusDAO.getGeneralStatus());
	    }
		
		public void ejbCreate() throws CreateException {
			statusDAO = new StatusDAO("java:/knowledgebase");
       }
       public void setSessionContext(SessionContext ctx) {
           context = ctx;
       }
       public void remove() {}
       public void ejbPostCreate() {}
       public void ejbRemove() {}
       public void ejbActivate() {}
       public void ejbPassivate() {}
  }
