package lib.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
	 * LoggingService gets a URL from the directory and passes it to Log4j in order to open and 
     * parse the configuration file.
*/
public class LoggingService {
   private static String loggingConfigFile;
   private static DirectoryService directory;
   private static DirContext context;
   
   public static void main(String[] args) {
      Category logger = getLogger("AClass");
      logger.info("starting ... ");
      logger.debug("logging a debug statement ... ");
      logger.error("logging an error ... ");
   }

/**
	 * A category is like a destination of messages sent by your application.
     * A destination may be a file, or stdout.  Levels of messages include
     * debug, info, warn, error, fatal.  info is higher than debug.  Calling
     * getLogger with an argument representing some category
     * will create an instance of Category with that name.
     * @param String category or class name 
     * @return Category 
*/
   
   public static Category getLogger(String catName) {
      Category logger = null;
      URL url = null;
      try {
	      	if (directory == null) directory = new DirectoryService();
	      	if (context == null) context = (DirContext)directory.getContext("o=logging, o=general-application-objects, dc=movies, dc=com"); 
	      	loggingConfigFile = (String)context.lookup( "cn=loggingConfigFile" );
	      	System.setProperty("log4j.configuration", loggingConfigFile);
	    	url = new URL(loggingConfigFile);
	    	if (url == null) {
				url = LoggingService.class.getResource("log4j.xml");
	    	}
	    	if (loggingConfigFile.endsWith(".xml")) {
	    		DOMConfigurator.configure(url);
	    	} else {
	    		PropertyConfigurator.configure(url);
	    	}
	    	logger = Category.getInstance(catName);
      } catch (NamingException ne) {
     		System.err.println("NamingException in getLogger" +ne);
     	} catch (MalformedURLException mue) {
         	System.err.println("MalformedURLException in getLogger" +mue); 
      	} catch (Throwable t) {
         	System.err.println("Exception in getLogger" +t);
   		}     
		return logger != null ? logger : Category.getInstance(catName);
   } 
   
/**
	 * Reconfigures Log4j from the configuration file location last read from the directory.
*/
   
   public static void setConfig() {
    try {
       PropertyConfigurator.configure(new URL(loggingConfigFile));
      } catch (MalformedURLException mue) {
         System.err.println("MalformedURLException in getLogger" +mue);
      } 
   }
}
