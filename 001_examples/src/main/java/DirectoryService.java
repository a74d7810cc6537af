import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

import lib.service.Environment;

/**
 * Provides directory lookup functions.
 *
 */
public class DirectoryService {
   private InitialContext init = null;

	/**
	 * Builds a directory context from the settings supplied by Environment. If creation throws
	 * NamingException, the exception is printed and null is returned.
	 */
	public Context getContext() {
		Context dirContext = null;
		Hashtable env = new Environment().getEnvironment();
		try {
			dirContext = new InitialDirContext(env);
		} catch (NamingException ex) {
			System.out.println("NamingException in getContext: " + ex);
		}
		return dirContext;
	}
	
	/**
	 * Looks up the entry at baseDN relative to a root context that this instance creates on first
	 * use and then reuses. A NamingException is printed and yields null, and so does a root
	 * context that could not be created (getContext has printed why).
	 */
	public Context getContext(String baseDN) {
		Context dirContext = null;
		try {
		  if (init == null)
		   init = (InitialContext) this.getContext();
		  if (init != null)
		   dirContext = (Context) init.lookup(baseDN);
		} catch (NamingException ex) {
			System.out.println("NamingException in getContext: " + ex);
		}
		return dirContext;
	}	

  public static void main(String[] args) 
  {
  	Context ctx = null;
	
  	DirectoryService ds = new DirectoryService();
  	// The most specific name component comes first, as in any LDAP distinguished name.
  	ctx = ds.getContext("o=north, o=sales-regions, o=movies-sales, dc=movies, dc=com");
  	if (ctx == null) return; // getContext has printed why
  	try {
			// Each cast throws ClassCastException if the stored object has another type, and only
			// NamingException is caught here.
			System.out.println("OrderQueueName: \t" + (String) ctx.lookup("cn=OrderQueueName"));
			System.out.println("OrderInfoServiceURL: \t" + (String) ctx.lookup("cn=OrderInfoServiceURL"));
			System.out.println("StandardDiscountRate: \t" + (Double) ctx.lookup("cn=StandardDiscountRate"));
			System.out.println("SpecialsDiscountRate: \t" + (Double) ctx.lookup("cn=SpecialDiscountRate"));
			Calendar closingDate = (Calendar) ctx.lookup("cn=Q1ClosingDate");			
			String formattedDate = DateFormat.getDateInstance().format(closingDate.getTime());			
			System.out.println("Q1ClosingDate: \t\t" + formattedDate);
      
  	} catch (NamingException ne) {
    	System.out.println("NamingException in main: " + ne);	
  	}	  	
  }  	
}
