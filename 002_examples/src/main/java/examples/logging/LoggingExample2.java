package examples.logging;

import java.net.MalformedURLException;
import java.net.URL;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import lib.service.DirectoryService;

import org.apache.log4j.Category;
import org.apache.log4j.PropertyConfigurator;

public class LoggingExample2 {
   private static DirectoryService directory;

   private static DirContext       context;

   private static String           loggingConfigFile;

   public static void main(String[] args) {
      Category logger = LoggingExample2.getLogger("LoggingExample2");
      logger.info("starting ... ");
      logger.debug("logging a debug statement ... ");
      logger.error("logging an error ... ");
   }

   /**
    * When the directory lookup or configuration fails the error is printed and the logger comes
    * without the directory's configuration. The directory and context are created once and reused.
    * The config location is fetched and applied again on every call.
    */
   public static Category getLogger(String loggerName) {
      Category logger = null;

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
         // The value must be a full URL string, because new URL parses it next.
         System.setProperty("log4j.configuration", loggingConfigFile);
         // Reconfigures log4j globally, so every Category sees the new settings.
         PropertyConfigurator.configure(new URL(loggingConfigFile));

         logger = Category.getInstance(loggerName);

      } catch (NamingException e) {
         System.err.println("NamingException in getLogger" + e);
      } catch (MalformedURLException e) {
         System.err.println("MalformedURLException in getLogger" + e);
      } catch (Throwable e) {
         // just catch everything
         System.err.println("Exception in getLogger" + e);
      }

      return logger != null ? logger : Category.getInstance(loggerName);
   }

   /**
    * Relies on loggingConfigFile having been set by an earlier getLogger call.
    */
   public static void setConfig() {
      try {
         PropertyConfigurator.configure(new URL(loggingConfigFile));
      } catch (MalformedURLException e) {
         System.err.println("MalformedURLException in getLogger" + e);
      }
   }
}
