/*
 * Declares a public static JDK logger that this class never assigns.
 */
package logging;

import java.util.logging.Logger;

/**
 * test logging something
 */
public class LoggingJDK  {

	public static Logger logger;

	public LoggingJDK() {
	}



	public static void main(String args[]) {
	}

}
