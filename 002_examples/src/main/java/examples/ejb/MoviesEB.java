package examples.ejb;

import javax.ejb.EJBHome;
import javax.ejb.EntityContext;
import javax.ejb.Handle;

import lib.db.GeneralVO;

/**
 * This class represents the entity bean for the movie application.
 */

public class MoviesEB implements javax.ejb.EntityBean {
    
    // ejb attributes.
    EJBHome ejbHome;
    Handle  ejbHandle;
    EntityContext context;
    
    // GeneralVO
    private GeneralVO localVO;
    
    // our database access.
    private lib.db.MoviesDAO      localDAO;
    
    public void   setEntityContext(javax.ejb.EntityContext ctx) {;
        System.out.println("setEntityContext called ... ");
        if (localDAO == null) {
            localDAO = new lib.db.MoviesDAO("movies");
        }
        
        //setup our reference for ejbLoad
        context = ctx;
    };
    
    public void   unsetEntityContext() {};
    
    public void   ejbActivate() {  
        System.out.println("ejbActivate called ... ");
        // The primary key must be an Integer, matching what ejbCreate and ejbFindByPrimaryKey
        // return; otherwise the cast throws.
        this.localDAO.loadDAO(((Integer) this.context.getPrimaryKey()).intValue());
    };
    
    public void   ejbPassivate() {
        System.out.println("ejbPassivate called ... ");
    };
    
    // Reload our data for the current primary key.
    public void   ejbLoad() { 
    	// Errors are printed and swallowed, so the bean keeps whatever data the DAO already held.
    	try {
    		System.out.println("ejbLoad called ... ");
    		this.localDAO.loadDAO(((Integer) this.context.getPrimaryKey()).intValue());
    	} catch (java.lang.Exception e) {
    		System.out.println("Exception in ejbLoad: "+e.getMessage()+" - "+e);
    	}
    };
    
    // Write pending updates to the database.
    public void   ejbStore() { 
        // Failures are only printed, not rethrown, so the container treats the store as
        // successful.
        try {
            this.localDAO.applyUpdates();
        } catch (lib.common.ValueObjectException e) {
                System.out.println("ValueObjectException in ejStore: "+e.getMessage());
        } catch (java.sql.SQLException e) {
                System.out.println("Exception in ejbStore: "+e.getMessage());
        }
        System.out.println("ejbStore called");
    };
    
    
    // Delete the movie record.
    public void   ejbRemove() throws javax.ejb.RemoveException { 
        try {
            // Only row 0 of the DAO is deleted. An SQL error becomes RemoveException; anything
            // else becomes EJBException, which is unchecked.
            this.localDAO.deleteRow(0);
        } catch (java.sql.SQLException e) {
                System.out.println("SQLException in ejbRemove: "+e.getMessage());
                throw new javax.ejb.RemoveException("SQLException in ejbRemove "+
                e.getMessage());
        } catch (java.lang.Exception e) {
                System.out.println("Exception in ejbRemove: "+e.getMessage());
                throw new javax.ejb.EJBException("Exception in ejbRemove "+
                e.getMessage());
        }
    };
    
    public Integer ejbCreate(lib.db.GeneralVO movieVO) 
    throws javax.ejb.CreateException { 
        
        Integer movieID = null;
        
        try {
            // get our dao object reference.
            this.localDAO = new lib.db.MoviesDAO("movies");
            
            // movie_id must be an Integer in the VO; any other type throws ClassCastException,
            // which the Throwable catch swallows, and null is returned. After an SQLException the
            // id is reset to null, but after a ValueObjectException the id already read is still
            // returned.
            movieID        = (Integer) movieVO.getObject("movie_id");
            
            // Query the database for this movie.
            String query = "select * from movies where movie_id = "+movieID.toString();
            this.localDAO.executeQuery(query);
            
            // add this movie to the database.
            this.localDAO.appendRow();
            
            // load the VO
            this.localDAO.loadVO(movieVO);
            
        } catch (java.sql.SQLException e) {
                System.out.println("Exception in ejbCreate: "+e);
                movieID = null;
        } catch (lib.common.ValueObjectException e) {
                System.out.println("ValueObjectException in ejbCreate: "+e);
        } catch (Throwable e) {
        }
        // return our movie id
        return movieID;
    }
    
    public void   ejbPostCreate(lib.db.GeneralVO userVO) 
        throws javax.ejb.CreateException {
        // This method gets called right after the ejbCreate
        // method.
    }
    
    // Find movie by primary key, returns just pkey for bean.
    public Integer   ejbFindByPrimaryKey(Integer movieIDPKey) throws javax.ejb.FinderException {
        String query = null;
        Integer retVal = null;
        
        try {
            
            if (this.localDAO == null) {
                this.localDAO = new lib.db.MoviesDAO("movies");
            }
            
            System.out.println("Excecuting query ... ");
            query = "select * from movies where movie_id = "+movieIDPKey.toString();
            this.localDAO.executeQuery(query);
            this.localDAO.absolute(0);
            System.out.println("have results, checking ... ");
            if (this.localDAO.getObject("movie_name") != null) {
                retVal = movieIDPKey;
            } else {
                retVal = null;
            }
        } catch (java.sql.SQLException e) {
                System.out.println("SQLException : "+e);
        } catch (lib.common.ValueObjectException e) {
                System.out.println("ValueObjectException : "+e);
        } catch (java.lang.Exception e) {
                System.out.println("Exception in findbyPrimaryKey: "+e.getMessage()+e);
        } catch (Throwable e) {
        }
        return retVal;
    }
    
    // Create a generalVO and pass it back to the client.
    public lib.db.GeneralVO getGeneralVO() {
        try {
            // The cursor is moved to row 0 so the returned VO reflects the bean's row.
            this.localDAO.absolute(0);
        } catch (lib.common.ValueObjectException e) {
                System.out.println("ValueObjectException e: "+e);
        } catch (Throwable e) {
        }
        return this.localDAO.getVO(); 
    }
    
    public void loadVO(lib.db.GeneralVO moviesVO) {
        try {
            this.localVO = moviesVO;
            this.localDAO.loadVO(moviesVO);
        } catch (lib.common.ValueObjectException e) {
                System.out.println("ValueObjectException e: "+e);
        }
    }
    
    public void setLocalVO(lib.db.GeneralVO vo) {
        this.localVO = vo;
    }
       
    public MoviesEB() {

    };
    
}
