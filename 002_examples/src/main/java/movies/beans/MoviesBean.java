/*
 * Connects a movie value object to a remote entity bean. The constructor finds the bean's home
 * through JNDI once, and each loadBean call finds one movie by its numeric id and copies the
 * remote bean's general value object into this instance. Every failure is printed to standard
 * output rather than thrown, so a caller sees only fields left unchanged.
 */
package movies.beans;

import examples.ejb.MoviesEBHome;
import examples.ejb.MoviesEBRemote;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.FinderException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import lib.db.GeneralVO;
import lib.db.MoviesVO;

public class MoviesBean extends MoviesVO {
	InitialContext context;
	MoviesEBRemote movies;
	MoviesEBHome moviesHome;

	public MoviesBean () {
		// look up the movies bean's home interface through JNDI
		super();

		try {
			// The environment names the naming factory, a naming server on the local host at port
			// 1099, and the URL package prefixes; if any is wrong the lookup fails and moviesHome
			// stays null.
			Hashtable env = new Hashtable();
                	env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,
                        		"org.jnp.interfaces.NamingContextFactory");
                	env.put(javax.naming.Context.PROVIDER_URL,
                        		"jnp://localhost:1099");
                	env.put(javax.naming.Context.URL_PKG_PREFIXES,
                        		"org.jboss.naming:org.jnp.interfaces");

			context = new InitialContext(env); 

			Object objref = context.lookup("ejb/MoviesEntityBean");
			moviesHome = (MoviesEBHome)PortableRemoteObject.narrow(objref, 
											  MoviesEBHome.class);
		}

		catch (NamingException ne) {
			System.out.println("NamingException in MoviesBean constructor: " + 
							   ne.getMessage());
		}

		catch (Exception e) {
			System.out.println("Exception in MoviesBean constructor: " + 
							   e.getMessage());
		}

	}

	public void loadBean (String movie_id) {
		// load the bean with the data of the given movie
		try {
			// The id must parse as an integer: "42" finds key 42, while "abc" throws
			// NumberFormatException into the generic Exception branch. If the constructor failed,
			// moviesHome is null and the call ends in that same branch.
			movies = moviesHome.findByPrimaryKey(new Integer(movie_id));

			GeneralVO gVO = movies.getGeneralVO();
			System.out.println("moviesVO.getMovie_name: " + 
							   gVO.get("movie_name"));

			this.loadGeneralVO(gVO);
		}
		catch (RemoteException re) {
			System.out.println("RemoteException in MoviesBean loadbean: " + 
							   re.getMessage());
		}

		catch (FinderException fe) {
			System.out.println("FinderException in MoviesBean loadbean: " + 
							   fe.getMessage());
		}

		catch (Exception e) {
			System.out.println("Exception in MoviesBean loadbean: " + 
							   e.getMessage() + " - " + e);
		}
		catch (Throwable t) {
			System.out.println("Exception in MoviesBean loadbean: " + 
							   t.getMessage() + " - " + t);
		}

	}


}
