/*
 * Entity bean for one movie row, keyed by an Integer movie ID, with a MoviesDAO on the
 * java:/moviesmysql data source doing the database work. The container calls setEntityContext
 * first, which creates the DAO if needed and keeps the context whose primary key ejbLoad and
 * ejbRemove read. ejbCreate inserts a new row from its arguments, while ejbFindByPrimaryKey and
 * ejbLoad load the row for a key into the DAO. ejbStore writes the DAO's state back, and
 * getMoviesVO and setMoviesVO read or replace that state.
 */
package movies.ejb;

import db.MoviesDAO;
import lib.db.MoviesVO;

import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.ObjectNotFoundException;

public class MoviesEntityBean implements EntityBean {
      EJBHome ejbHome;
      Handle ejbHandle;
      /**
       * moviesDAO holds the loaded row; getMoviesVO returns the DAO's value object, not the
       * moviesVO field.
       */
      MoviesDAO moviesDAO;
	  MoviesVO moviesVO;
      EntityContext context;
      
    /**
     * Returns the key only when the loaded movie has a name. Otherwise it throws
     * ObjectNotFoundException.
     */
    public Integer ejbFindByPrimaryKey(Integer movieID) throws FinderException {
          Integer primaryKey=null;
        
          try {
            if (moviesDAO == null) {
              moviesDAO = new MoviesDAO("java:/moviesmysql");
              moviesVO = new MoviesVO();
            }
    		
    		moviesDAO.loadDAO(movieID.intValue());
    		if (moviesDAO.getMoviesVO().getMovie_name() != null) {
             primaryKey = movieID;
            }
          } catch (Exception e) {
              System.out.println("Exception in findbyPrimaryKey: " +
              		e.getMessage() + e );
              throw new FinderException("Exception in findbyPrimaryKey: " + e);
          }
          // This check sits after the try so that ObjectNotFoundException reaches the caller as
          // is; inside the try, the catch would rewrap it as a plain FinderException.
          if (primaryKey == null)
              throw new ObjectNotFoundException("No movie with ID " + movieID);
          return (primaryKey);
      }
      
      public MoviesVO getMoviesVO() {
          return moviesDAO.getMoviesVO();
      }
      
      public void setMoviesVO (MoviesVO mov)  {
            moviesDAO.loadDAO(mov);
      } 
      
    public Integer ejbCreate(int movieID, String title, String category)
        throws CreateException {

          try {
              moviesDAO = new MoviesDAO("java:/moviesmysql") ;
              moviesVO = new MoviesVO();
              moviesVO.setMovie_id(movieID);
              moviesVO.setMovie_name(title);
              moviesVO.setCategory(category);
              // The DAO is filled from the new value object before insertDAO runs, so the insert
              // takes its values from the DAO's own state.
              moviesDAO.loadDAO(moviesVO);
    		  moviesDAO.insertDAO();
          } catch (SQLException sqle) {
              System.out.println("Exception in ejbCreate: " + sqle.getMessage());
              throw new CreateException("Exception in ejbCreate: " + sqle.getMessage());
          }
          // The returned value becomes the entity's primary key; for example, ejbCreate(7, title,
          // category) yields Integer 7.
          return (new Integer(movieID));

    } // end Create

    public void ejbLoad ()  {
      try {
        if (moviesDAO == null ) {
            moviesDAO = new MoviesDAO("java:/moviesmysql") ;
            moviesVO = new MoviesVO();
        }
        // The cast to Integer holds because ejbCreate and ejbFindByPrimaryKey both produce Integer
        // keys.
        moviesDAO.loadDAO(((Integer)context.getPrimaryKey()).intValue());
      } catch (Exception e) {
	  	System.out.println("Exception in ejbLoad: " + e.getMessage() +
		                   " - " + e);		
	  	throw new EJBException("Exception in ejbLoad: " + e.getMessage());
      }
    }
    
    public void ejbStore () {
      try {
        // Writes whatever the DAO currently holds, including values replaced through setMoviesVO.
        moviesDAO.updateDAO();
      } catch (SQLException sqle)  {
	  	System.out.println("Exception in ejbLoad: " + sqle.getMessage());		
	  	throw new EJBException("Exception in ejbStore: " + sqle.getMessage());
	  }
	System.out.println("ejbstore...");
    }
    
    public void ejbPostCreate(int movieID, String title, String category)
        throws CreateException {}
        
    public void ejbActivate() {}
    public void ejbPassivate() {}
    
    public void ejbRemove() {
      try {
        moviesDAO.deleteDAO(((Integer)context.getPrimaryKey()).intValue()); 
      } catch (SQLException sqle) {
        System.out.println("SQLException in ejbRemove: " +
		                    sqle.getMessage());
      }
    }
    
    public void setEntityContext(EntityContext ctx) {
      if (moviesDAO == null ) {
          moviesDAO = new MoviesDAO("java:/moviesmysql") ;
          moviesVO = new MoviesVO();
      }
      context = ctx;
    }
    
    public void unsetEntityContext() {}

  }
