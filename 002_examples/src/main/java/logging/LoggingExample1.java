package logging;

import javax.naming.directory.DirContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logging example using LDAP and Log4j to specify how logging should be done
 */
public class LoggingExample1  {
	private static DirContext context = null;
	private static String loggingConfigFile;


	public LoggingExample1() {
	}



	public static void main(String args[]) {
		// LogFactory picks the logging backend at runtime, and configuration decides which of
		// these five levels get printed.
		Log logger = LogFactory.getLog(LoggingExample1.class);
		logger.fatal("The fatal message");
		logger.error("The error message");
		logger.warn("The warn message");
		logger.info("The info message");
		logger.debug("The debug message");
	}



	public static void setConfig() {
	}
}
