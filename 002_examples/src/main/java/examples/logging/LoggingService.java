package examples.logging;

import java.net.MalformedURLException;
import java.net.URL;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import lib.service.DirectoryService;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LoggingService {
   private static DirectoryService directory;

   private static DirContext       context;

   private static String           loggingConfigFile;

   public static void main(String[] args) {
      Logger logger = LoggingService.getLogger("AClass");
      logger.info("starting ... ");
   }

   /**
    * When the lookup fails the error is printed and the logger comes without the directory's
    * configuration. There is no explicit configure call: the property is only read when log4j
    * first initialises, so it must be set before any Logger in the JVM is created.
    */
   public static Logger getLogger(String loggerName) {
      Logger logger = null;

      try {
         // the try/catch block prevents logging exceptions from blowing up
         // the application
         if (directory == null) {
            directory = new DirectoryService();
         }
         if (context == null) {
            context = (DirContext) directory.getContext("o=logging, o=general-application-objects, "
                  + "dc=movies, dc=com");
         }

         // set the logging configuration file as a system property
         loggingConfigFile = (String) context.lookup("cn=loggingConfigFile");
         System.setProperty("log4j.configuration", loggingConfigFile);

         logger = Logger.getLogger(loggerName);
         logger.debug("Using log config file: " + loggingConfigFile);
      } catch (NamingException e) {
         System.err.println("NamingException in getLogger" + e);
      } catch (Throwable e) {
         // just catch everything
         System.err.println("Exception in getLogger" + e);
      }

      return logger != null ? logger : Logger.getLogger(loggerName);
   }

   /**
    * Depends on loggingConfigFile having been set by a prior getLogger call.
    */
   public static void setConfig() {
      try {
         PropertyConfigurator.configure(new URL(loggingConfigFile));
      } catch (MalformedURLException e) {
         System.err.println("MalformedURLException in getLogger" + e);
      }
   }
}
