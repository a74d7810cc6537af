/*
 * Command-line client that looks up the MoviesSB home in JNDI, creates a session bean and fetches
 * user, sale, movie, employee and customer data, each for ID 12345. It then prints chosen fields
 * from the returned value objects by column name. Any exception along the way is printed and main
 * returns.
 */
package ejb;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import db.GeneralVO;

/************************************************************************************************
***Class MoviesEJBClient is a client for session EJB MoviesSB
*A user name may be given as the first argument; it defaults to "nouser".
************************************************************************************************/
public class MoviesEJBClient {

	InitialContext context;

	public MoviesEJBClient() {
	
	}
	
	/***main method takes an optional user name as an argument
	***/
	public static void main(String[] args) {
	
		GeneralVO gvo = null;
	    GeneralVO employeeVO = null;
	    GeneralVO salesVO = null;
	    GeneralVO customerVO = null;
	    GeneralVO movieVO = null; 
	    MoviesSBRemote msEBean; 
	    
	    
		String userName = null;
	  	
		java.util.Hashtable props = null;
	  	
	    if (args.length > 0){
			userName = args[0];
	    } else {
			userName = "nouser";
		}
	  
	  	MoviesSBHome movieSBHome;
	  	
	  	
	  	try{
	  		
			
			// A null environment makes InitialContext use the default JNDI settings, such as
			// jndi.properties or system properties.
			InitialContext context = new InitialContext(props); 
			
		  	Object objref = context.lookup("ejb/MoviesSBean");
			
	    		// PortableRemoteObject.narrow converts the looked-up RMI-IIOP reference to the
	    		// home type, where a plain cast may fail.
	    		movieSBHome = (MoviesSBHome)PortableRemoteObject.narrow(objref, MoviesSBHome.class);
	    
	    		msEBean = movieSBHome.create();
			
				// The values these two calls return are not kept.
				msEBean.getUser(new Integer(12345));
				msEBean.getSale(new Integer(12345));

	    		System.out.println("Trying to get Movie");
	    		msEBean.getMovie(new Integer(12345));
	
				System.out.println("Trying to get an Employee VO");
	    		employeeVO = msEBean.getEmployee(new Integer(12345));
		  		
				System.out.println("Trying to get a Customer VO");
		  		customerVO = msEBean.getCustomer(new Integer(12345));
		
				System.out.println("Trying to get a Movie");
		  		movieVO = msEBean.getMovie(new Integer(12345));
		
				System.out.println("Trying to get a Sale");
				salesVO = msEBean.getSale(new Integer(12345));

						// getString, getInt and getDate each read one named column; an exception
						// thrown here is caught below and printed.
						System.out.println("Client: Company \t" +
							customerVO.getString("Company") +
							"\t" + customerVO.getString("First_Name") + " "+  customerVO.getString("Last_Name"));
		
						System.out.println("Client: Movie_ID \t" + salesVO.getInt("movie_ID") + "\tMovie_Desc " + movieVO.getString("movie_desc"));
		
						System.out.println("Client: Order_Date \t" + salesVO.getDate("order_date") + "\tFirst Name " + employeeVO.getString("First_Name"));
					  		
	  	} catch (Exception rx){
	       		System.out.println( rx.toString());
	       		return;
	  	}
	}
}
