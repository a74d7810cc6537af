/*
 * Loads one movie's data from the movie entity EJB into this object, which itself extends
 * MoviesVO, so callers read the movie's fields straight off the bean. The constructor connects to
 * a JNDI naming service and resolves the entity's home interface. loadBean then finds the entity
 * by key and copies its value object into this instance. If the lookup fails, moviesHome stays
 * null and later loadBean calls only print an exception.
 */
package movies.beans;

import lib.db.MoviesVO;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.FinderException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import movies.ejb.MoviesEntityHome;
import movies.ejb.MoviesEntityRemote;

public class MoviesBean extends MoviesVO {
	InitialContext context;
	MoviesEntityRemote  movies;
	MoviesEntityHome moviesHome;
	
	public MoviesBean() {
		try {
			Hashtable properties  = new Hashtable();
			properties.put(Context.INITIAL_CONTEXT_FACTORY, 
														"org.jnp.interfaces.NamingContextFactory");
			properties.put(Context.PROVIDER_URL, "jnp://localhost:1099");
     properties.put(Context.URL_PKG_PREFIXES, 
                    "org.jboss.naming:org.jnp.interfaces");
     context = new InitialContext(properties);
		 
		  // narrow converts the looked-up remote stub to the home interface, as RMI-IIOP requires,
		  // instead of relying on a plain cast.
		  moviesHome = (MoviesEntityHome)javax.rmi.PortableRemoteObject.
                                                                   narrow(
					context.lookup("ejb/MoviesEntityBean"),
					movies.ejb.MoviesEntityHome.class);
		  
		} catch (NamingException ne) {
		  System.out.println("NamingException in " +
		                     "MoviesBean constructor: " + 
							        ne.getMessage());
		} catch (Exception e) {
		  System.out.println("Exception in MoviesBean constructor: " +
		                     e.getMessage());
		}
		
		
	}
	
	/**
	 * The string ID is parsed and boxed, so "42" becomes Integer 42. A non-numeric ID raises
	 * NumberFormatException, which the Exception branch prints, and the bean's fields are left as
	 * they were.
	 */
	public void loadBean(String movieID)  {
    try {
		  MoviesVO moviesVO;
			int mID = Integer.parseInt(movieID); 
      Integer movieKey = new Integer(mID);
			movies = moviesHome.findByPrimaryKey(movieKey);
			System.out.println("findByPrimaryKey succeeded ... ");
			moviesVO = movies.getMoviesVO();
			System.out.println("moviesVO.getMovie_name: " + moviesVO.getMovie_name());
			// Copies the remote value object's fields into this bean; this is the step that makes
			// the loaded movie visible to callers.
			this.setMoviesVO(moviesVO);
		} catch (RemoteException re) {
	     System.out.println("RemoteException in MoviesBean" +
							    " loadbean: " + re.getMessage());
		} catch (FinderException fe) {
			  System.out.println("FinderException in MoviesBean" +
								    " loadbean: " + fe.getMessage());
		} catch (Exception e) {
			  System.out.println("Exception in MoviesBean" +
								    " loadbean: " + e.getMessage() +
							        " - " + e);
		} catch (Throwable t) {
		  System.out.println("Exception in MoviesBean" +
							   " loadbean: " + t.getMessage() +
						       " - " + t);
		}
	}
}
