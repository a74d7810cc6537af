package lib.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;

/**
	Creates the intial context for the LDAP directory structure.  The LDAP
    directory structure contains the location of frequently requested
    services and resources.  Also contains constants relevent to an enterprise.
	Note:  If Environment can't find the "j2ee_beyond.properties" file in the CLASSPATH
	it will load default values.  If your application has problems connecting to the
	file, make sure the path is correct, and/or comment out localhost:389 in the
    loadDefault() method.
*/
public class Environment {
	private Hashtable env;
	
	public static void main(String[] args) {
		Environment e = new Environment();
		Enumeration enumeration = e.getEnvironment().elements();
		while (enumeration.hasMoreElements()) System.out.println(enumeration.nextElement());
	}
            
public Environment() {
		try {
			InputStream in =
				Environment.class.getClassLoader().getResourceAsStream(
					"j2ee_beyond.properties");
			if (in != null) {
				Properties props = new Properties();
				props.load(in);
				env = props;
				
			}
		} catch (IOException ioe) {
			System.out.println("IOException in Environment constructor: "+ioe);
		} finally {
			if (env == null) {
				env = new Hashtable();
				loadDefault();
			}
		}
	}
/**
	 * If Environment can't find the environment file then the environment factory
     * is given default values.
*/	
	
public void loadDefault() {

	env.put( Context.INITIAL_CONTEXT_FACTORY,
    "com.sun.jndi.ldap.LdapCtxFactory");
	env.put( Context.PROVIDER_URL, "ldap://localhost:389");
	//override if necessary
	env.put (Context.SECURITY_AUTHENTICATION, "none"); 
	env.put (Context.SECURITY_PRINCIPAL, "cn=movies,dc=movies,dc=com" ); 
	env.put ("mail.smtp.host","pop.blast.net");
  }
    
	public Hashtable getEnvironment() {
		return env;
	}
}
