package examples.ejb;

import java.util.Hashtable;

import javax.naming.InitialContext;

import lib.db.GeneralVO;

/**
 * Client for the movies session bean.
 */

public class MoviesEJBClient {
    
    InitialContext context;
    
    static Class moviesHomeClass;
    
    public static void main(String args[]) {
            
    	try {
    	    
    	    // get initial context.
    		Hashtable env = new Hashtable();
    		env.put("java.naming.factory.initial","org.jnp.interfaces."+
            "NamingContextFactory");
    		env.put("java.naming.provider.url","jnp://localhost:1099");
    		env.put("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");
    		
    		// set the timeout values for calls to the container.
    		env.put("jnp.socketFactory","org.jnp.interfaces.TimedSocketFactory");
    		// With TimedSocketFactory, 0 means no connect timeout and no read timeout, as for
    		// plain Java sockets, so calls wait indefinitely.
    		env.put("jnp.timeout","0");
    		env.put("jnp.sotimeout","0");
    		
    		// Create an initial context.
    		InitialContext init = new InitialContext(env);
    		
    		// get a reference to the home.
    		java.lang.Object homeRef = init.lookup("ejb/MoviesSB");
    		if ( homeRef == null ) {
    			System.out.println("Null reference returned by naming service.");
    			return;
    		}
    		// Get our home interface.
    		Class _class = moviesHomeClass;
			// The home Class is loaded by name once and cached in moviesHomeClass;
			// ClassNotFoundException becomes NoClassDefFoundError. narrow needs this Class, and
			// narrow must be used instead of a plain cast on an RMI-IIOP home reference.
			if (_class == null)
			{
				try 
				{
					_class = Class.forName("examples.ejb.MoviesSBHome");
				} 
				catch (java.lang.ClassNotFoundException e) 
				{
					throw new java.lang.NoClassDefFoundError
					(e.getMessage());
				}
				moviesHomeClass = _class;
			}
    		
    		// create our home interface.
    		MoviesSBHome moviesHome = (MoviesSBHome) 
    		javax.rmi.PortableRemoteObject.narrow(homeRef,_class);
    		
    		System.out.println("Creating our remote reference.");
    		// Get a reference to the stateless session bean.
    	  	MoviesSBRemote movies = moviesHome.create();
    	  	
    	  	// Now it's like we are working with our remote object.
    	  	System.out.println("Retrieving a user record.");
    	  	Integer iUserKey = new Integer(401);
    	  	GeneralVO user = movies.getUser(iUserKey);
    	  	if (user==null) {
    	  		System.out.println("getUser returned a null ref.");
    	  	}
    	  	else {
    	  		System.out.println("User contents: ");
    	  		user.dump();
    	  	}
    	  	
    	  	// grab a sale.
    	  	iUserKey = new Integer(8667);
    	  	GeneralVO sales = movies.getSale(iUserKey);
    	  	if (sales == null) {
	  	  	   	System.out.println("getSale returned a null ref.");
	  	  	} else {
	  	  		System.out.println("Sale contents: ");
	  	  		sales.dump();
	  	  	}
    	  	
    	  	// Delete the user.
    	  	iUserKey = new Integer(401);
    	  	movies.deleteUser(iUserKey);
    	  	
    	  	// Re-add this user to our user table after the last delete.
    	  	GeneralVO newUser = new GeneralVO();
    	  	newUser.setObject("first_name","Fred");
    	  	newUser.setObject("last_name","Ferret");
    	  	newUser.setObject("address1","The tree out back");
    	  	newUser.setObject("address2","");
    	  	newUser.setObject("city","ForestLand");
    	  	// user_id is set as the String "401", while lookups pass Integer 401.
    	  	newUser.setObject("user_id","401");
    	  	newUser.setObject("state_province","FL");
    	  	newUser.setObject("country","USA");
    	  	newUser.setObject("email","someone@mail.example");
    	  	
    	  	System.out.println("Adding a user.");
    	  	movies.createUser(newUser);
    	  	
    	  	// Retrieve a movie.
    	  	System.out.println("Retrieving a movie.");
    	  	Integer iMovieID = new Integer(903);
    	  	GeneralVO movieVO = movies.getMovie(iMovieID);
    	  	if (movieVO == null) {
    	  		System.out.println("Movie not found.");
    	  	} else {
	  	        System.out.println("movie content: ");
	  	        movieVO.dump();
    	  	}

   	  	    // Create a movie.
    	  	movieVO = new GeneralVO();
    	  	// movie_id is set as an Integer because MoviesEB.ejbCreate casts this field to
    	  	// Integer.
    	  	movieVO.setObject("movie_id",new Integer("10923"));
    	  	movieVO.setObject("movie_name","Sushi Served Hot");
    	  	movieVO.setObject("release_date","2002-12-15");
    	  	movieVO.setObject("movie_desc","A clever, plodding, dismal romp");
    	  	movieVO.setObject("special_promotion","1");
    	  	movieVO.setObject("update_date","2002-12-12");
    	  	movieVO.setObject("category","Thriller");
    	  	
    	  	movies.createMovie(movieVO);
    	  	
    	  	// Modify this user with a new name and address.
    	  	if (user != null) {
    	  		user.setObject("first_name","Freddy");
		  	    user.setObject("city","Big Town");
		  	    user.setObject("state_province","TX");
		  	  	movies.updateUser(user);
    	  	}
    	  	
	  	} catch (javax.naming.NamingException e) {
	  		System.out.println("NamingException in MoviesEJB main: "+
                               e.getMessage());
	  	} catch (java.lang.Exception e) {
	  		System.out.println("Exception in MoviesEJB main: "+
	                               e.getMessage());
	  		e.printStackTrace();
	  	}
	  	
    } // end main
    
}
