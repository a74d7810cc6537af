/*
 * Sets log4j's configuration property to a fixed file URL, then creates an instance whose logger
 * writes at four levels through two call styles and sends one line to syslog.
 */
package examples.logging;

import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.SyslogWriter;

public class LoggingLog4j {
   public static void main(String[] args) {
      String loggingConfigFile = "file:/lin/home/devuser/log4j.xml";
      System.setProperty("log4j.configuration", loggingConfigFile);

      // The logger field is initialised here, after the property is set, so log4j's first
      // initialisation reads that configuration.
      LoggingLog4j logTester = new LoggingLog4j();
      if (logTester != null) {
         logTester.testIt();
      } else {
         System.out.println("Could not initialize logger.");
      }
   }

   public void testIt() {
      logger.info("Just some information.");
      logger.debug("This is debugging output.");
      logger.error("This is an error.");
      logger.warn("This is an warning.");

      logger.log(Level.INFO, "This is another informational message.");
      logger.log(Level.DEBUG, "This is a debug message.");
      logger.log(Level.ERROR, "This is an error message.");
      logger.log(Level.WARN, "This is a warn message.");

      // log to the unix 'syslog' process
      try {
         // An IOException from opening or writing the syslog connection goes to standard output,
         // not through the logger.
         SyslogWriter sw = new SyslogWriter("localhost");
         sw.write("Hello there syslog...\n");
      } catch (IOException e) {
         System.out.println("error writing to syslog.");
      }
   }

   private Logger logger = Logger.getLogger("LoggingLog4j");
}
