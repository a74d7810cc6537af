/*
 * Entity bean for one movie, keyed by an Integer movie ID, that hands all database work to a
 * MoviesDAO. setEntityContext creates the DAO if absent, ejbCreate replaces it with one built from
 * the given value object, and ejbLoad and ejbActivate only copy the context's primary key into it.
 * The row is read when getGeneralVO calls the DAO's ejbLoad. A ValueObjectException from the DAO
 * is printed and rethrown as the matching EJB exception.
 */
package ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

import common.ValueObjectException;
import db.GeneralVO;
import db.MoviesDAO;

public class MoviesEB implements EntityBean {  
    
	private EJBHome ejbHome;
    private javax.ejb.Handle ejbHandle;
    private EntityContext context;
    private GeneralVO localVO;
    private MoviesDAO localDAO;
    
	public MoviesEB() {
		
	}

	public Integer ejbFindByPrimaryKey(Integer movie_ID) 
			throws FinderException {
		Integer localPK = null;

		try 
		{
			// Makes the DAO on demand so the lookup works on an instance that has none yet.
			if (localDAO == null) {
				localDAO = new MoviesDAO();
			}
      		localDAO.setID(movie_ID);
			localPK = (Integer)localDAO.ejbFindByPrimaryKey();
		} catch(ValueObjectException voEx) {
			System.out.println(voEx.getMessage());
			throw new FinderException(voEx.getMessage());
		}
		return localPK;
	}

	public Integer ejbCreate(GeneralVO movieVO) 
			throws CreateException {
		Integer localPK = null;

		try 
		{
			// A fresh DAO replaces any earlier one, and the key returned is the ID that the DAO
			// reports after its ejbCreate.
			localDAO = new MoviesDAO();
			localDAO.setGeneralVO(movieVO);
			localDAO.ejbCreate();
			localPK = (Integer)localDAO.getID();
		} catch(ValueObjectException voEx) {
			System.out.println(voEx.getMessage());
			throw new CreateException(voEx.getMessage());
		}
		return localPK;
	}

	public void ejbLoad() {
		localDAO.setID((Integer)context.getPrimaryKey());
	}

	public void ejbStore() {
		try {
			localDAO.ejbStore();
		} catch(ValueObjectException voEx) {
			System.out.println(voEx.getMessage());
			throw new EJBException(voEx.getMessage());
		}
	}

	public void ejbRemove() 
	    throws RemoveException {
		try {
			localDAO.ejbRemove();
		} catch(RemoveException removeEx) {
			throw new EJBException(removeEx.getMessage());
		}
	}

	public void ejbPostCreate(GeneralVO vo) 
			throws CreateException {
	}

	public void ejbActivate() {
		localDAO.setID((Integer)context.getPrimaryKey());
	}

	public void ejbPassivate()  {
	}

	public void unsetEntityContext() {
	}

	public void setEntityContext(EntityContext ec) {
		if (localDAO == null) {
			localDAO = new MoviesDAO();
		}
		this.context = ec;
	}

	/**
	 * DAO errors are only printed, so the caller gets no sign that the value object was rejected.
	 */
	public void loadVO(GeneralVO moviesVO) {
		this.localVO = moviesVO;
		try {
			localDAO.setGeneralVO(moviesVO);
		} catch(ValueObjectException voEx) {
			System.out.println(voEx.getMessage());
		}
	}

	/**
	 * Reloads on every call; if that fails, the DAO's current value object is returned anyway.
	 */
	public GeneralVO getGeneralVO() {
		try {
			localDAO.ejbLoad();
		} catch(ValueObjectException voEx) {
			System.out.println(voEx.getMessage());
		}
		return localDAO.getGeneralVO();
	}

	public void setLocalVO(GeneralVO vo) {
		localVO = vo;
	}

}
