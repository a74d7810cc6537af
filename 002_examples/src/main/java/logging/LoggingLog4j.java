/*
 * The constructor gets a Log4j logger for this class, and testIt logs one message at each of
 * several levels. main does nothing.
 */
package logging;

import org.apache.log4j.Logger;

/**
 * test logging something
 */
public class LoggingLog4j  {

	private Logger logger;

	public LoggingLog4j() {
		logger = Logger.getLogger(LoggingLog4j.class);
	}
	
	public void testIt() {
		logger.debug("test me debug");
		logger.error("test me error");
		logger.fatal("test me fatal");
		logger.info("test me info");
		
		logger.log(org.apache.log4j.Level.ALL, "test me log all");
		logger.log(org.apache.log4j.Level.WARN, "test me log warn");		

	}
	


	public static void main(String args[]) {
	}



}
