package lib.service;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
	 * Creates an intial context connection to a directory.  An initial context
     * selects the directory server, for example LDAP at localhost:389,
     * or a Novell directory server.  A subcontext then selects the specific
     * branch of the directory structure relevent to your application.
*/


public class DirectoryService {
	private InitialContext init;
	
	public static void main(String args[]) {
		DirectoryService ds = new DirectoryService();
		DirContext context =	(DirContext) ds.getContext("o=south, o=sales-regions, o=movies-sales, dc=movies, dc=com");
		if (context == null) return; // getContext has printed why
		Object o;
		try {
			System.out.println(" Displaying values ... "); 
			o = context.lookup("cn=OrderQueueName");
			System.out.println("OrderQueueName class name: " + o.getClass().getName());
			System.out.println("OrderQueueName value: \t" + context.lookup("cn=OrderQueueName"));
			o = context.lookup("cn=OrderInfoServiceURL");
			System.out.println("OrderInfoServiceURL class name: " + o.getClass().getName());
			System.out.println("OrderInfoServiceURL value: \t" + context.lookup("cn=OrderInfoServiceURL"));
			o = context.lookup("cn=StandardDiscountRate");
			System.out.println("StandardDiscountRate class name: " + o.getClass().getName());
			System.out.println("StandardDiscountRate value: \t" + context.lookup("cn=StandardDiscountRate"));
			o = context.lookup("cn=SpecialDiscountRate");
			System.out.println("SpecialDiscountRate class name: " + o.getClass().getName());
			System.out.println("SpecialDiscountRate value: \t" + context.lookup("cn=SpecialDiscountRate"));
			o = context.lookup("cn=Q1ClosingDate");
			String s = DateFormat.getDateInstance().format(((Calendar)o).getTime());
			System.out.println("Q1ClosingDate: \t" + s);
			} 
		catch (NamingException ne) {
			System.err.println("NamingException in main: "+ne);
		}
	}
	

        
/**
	 * Returns an InitialContext that is used binds your appliation's
     * branch in the directory
     * @return Context initial context connection to the directory
*/
	public Context getContext() {
		InitialContext init = null;
		Environment envFactory = new Environment();
		Hashtable env = envFactory.getEnvironment();
		try {
			init = new InitialDirContext(env);
		} catch (NamingException ne) {
			System.err.println("NamingException in getContext: "+ne);
		} catch (Throwable t) {
		}
		return init;
	}
	
/**
	 * Returns a DirContext that is a subcontext in the JNDI namespace.  That is, the
     * initial context is used to access the directory, and the DirContext returned is a connection to
     *branch of the directory.  Note: to create a subcontext, the subcontext must already
     * exist.
     * @return Context a subcontext in the JNDI namespace.  
	 */			
	
public Context getContext(String subContext) {
		Context context = null;
		try {
			if (init == null)  init = (InitialContext) getContext();
		    context = (Context) init.lookup(subContext);	  	
		} catch (NamingException ne) {
			System.err.println("NamingException in getContext: "+ne);
			System.err.println("Attempting to access:  "+subContext);
		} catch (Throwable t) {
		}
		return context;
	}
}
