/*
 * Shows how java.util.logging filters by level: seven levels are logged before and after the
 * logger is raised to FINEST, then two appending file handlers are attached, the second using
 * SingleLineFormatter. A record must pass the logger's level and then each handler's own level.
 */
package examples.logging;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingJDK {
   public static Logger logger = Logger.getLogger("LoggingJDK");

   public static void main(String[] args) {
      logger.info("Hello Logging world.");

      // Now do some logging
      logger.log(Level.SEVERE, "This is severe.");
      logger.log(Level.WARNING, "I'm warning you.");
      logger.log(Level.INFO, "This is just information.");
      logger.log(Level.CONFIG, "Configure this.");
      logger.log(Level.FINE, "This is FINE.");
      logger.log(Level.FINER, "This is FINE.");
      logger.log(Level.FINEST, "This is FINEST.");

      // reset the level (which is controlling this behavior)
      logger.setLevel(Level.FINEST);
      logger.info("** LOG LEVEL HAS BEEN RESET **");

      // and try again ...
      logger.log(Level.SEVERE, "This is severe.");
      logger.log(Level.WARNING, "I'm warning you.");
      logger.log(Level.INFO, "This is just information.");
      logger.log(Level.CONFIG, "Configure this.");
      // FINE and below now pass the logger, but the console handler's default INFO level still
      // drops them.
      logger.log(Level.FINE, "This is FINE.");
      logger.log(Level.FINER, "This is FINE.");
      logger.log(Level.FINEST, "This is FINEST.");

      try {
         // add a file handler
         logger.addHandler(new FileHandler("AnotherLogFile.log", true));
         // A file handler's default level is ALL, so the FINEST record below reaches the file, in
         // its default XML format, while the console still omits it.
         logger.info("** LOG FILE HAS BEEN ADDED **");
         logger.log(Level.INFO, "This is just information.");
         logger.log(Level.FINEST, "This is FINEST.");

         FileHandler fh = new FileHandler("AConciseLogFile.log", true);
         fh.setFormatter(new SingleLineFormatter());
         logger.addHandler(fh);
         logger.log(Level.INFO,
               "This is just some more pertinent information, in case you were wondering.");
         logger.warning("Danger Will Robinson. Danger Will Robinson.");

      } catch (IOException e) {
         logger.warning("IOException in main: " + e);
      }

   }
}
