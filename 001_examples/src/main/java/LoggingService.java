import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.apache.log4j.Category;

/**
 * Provides logging functions.
 *
 */
public class LoggingService {
   static Category logger = null;
   static DirectoryService directory = null;
   static DirContext context = null;

	/**
	 * Returns a log4j Category for cName after pointing log4j at the config file named in the
	 * logging entry. The directory and context are created on the first call and kept in static
	 * fields. If the directory or the entry cannot be read, the error is printed and a Category for
	 * cName is returned as log4j's default configuration sets it up.
	 */
	public static Category getLogger(String cName) {
		String loggingBaseDN = "o=logging, o=general-application-objects, dc=movies, dc=com";
		String configFile = "";
		try {
		  if (directory == null)
		   directory = new DirectoryService();
   	  if (context == null)
   	   context = (DirContext) directory.getContext(loggingBaseDN);

      // Set the Java system property for log 4j facility
      // this property is used for configuring log4j
      configFile = (String) context.lookup("cn=loggingConfigFile");
      // This must be set before the first Category is requested, because log4j reads the property
      // once when it initializes.
      System.setProperty("log4j.configuration", configFile);

    	// Make a logger for a particular category
    	logger = Category.getInstance(cName);
		} catch (NamingException ne) {
			System.err.println("NamingException in getLogger" + ne);
			logger = Category.getInstance(cName);
		} catch (RuntimeException e) {
			System.err.println("Exception in getLogger" + e);
			logger = Category.getInstance(cName);
		}
		return logger;
	}

	public static void main(String args[]) {
		Category lg = LoggingService.getLogger("AClass");
		lg.info("starting ... ");
	}
}
