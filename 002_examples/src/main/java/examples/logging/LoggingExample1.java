package examples.logging;

import java.net.MalformedURLException;
import java.net.URL;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import lib.service.DirectoryService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

public class LoggingExample1 {
   private static DirectoryService directory;

   private static DirContext context;

   private static String loggingConfigFile;

   public static void main(String[] args) {
      // A failed lookup or configuration is printed by getLogger, which still returns a logger.
      LoggingExample1 logExample1 = new LoggingExample1();
      Log logger = LoggingExample1.getLogger(logExample1.getClass().getName());
      logger.info("starting AClass, finally  ");
      logger.debug("logging a debug statement ");
      logger.error("logging an error ... ");
   }

   /**
    * When the directory lookup or configuration fails the error is printed and the logger comes
    * without the directory's configuration. The directory and context are created once and reused.
    * The config location is looked up again and applied on every call.
    */
   public static Log getLogger(String loggerName) {
      Log logger = null;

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
         // The value must be a full URL string, because it is also passed to new URL below.
         System.setProperty("log4j.configuration", loggingConfigFile);
         // Reconfigures log4j for the whole JVM, not just this logger.
         PropertyConfigurator.configure(new URL(loggingConfigFile));

         System.err.println("creating log for " + loggerName);
         logger = LogFactory.getFactory().getInstance(loggerName);

      } catch (NamingException e) {
         System.err.println("NamingException in getLogger" + e);
      } catch (MalformedURLException e) {
         System.err.println("MalformedURLException in getLogger" + e);
      } catch (Throwable e) {
         // just catch everything
         System.err.println("Exception in getLogger" + e);
      }

      return logger != null ? logger : LogFactory.getFactory().getInstance(loggerName);
   }

   /**
    * Uses the location stored by the last getLogger call that got as far as the lookup.
    */
   public static void setConfig() {
      try {
         PropertyConfigurator.configure(new URL(loggingConfigFile));
      } catch (MalformedURLException e) {
         System.err.println("MalformedURLException in getLogger" + e);
      }
   }
}
