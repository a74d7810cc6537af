package logging;

import javax.naming.directory.DirContext;

/**
 * Logging example using LDAP and Log4j to specify how logging should be done
 */
public class LoggingService  {
	/**
	 * Because it is static, one directory context is shared by every instance.
	 */
	private static DirContext context = null;
	private static String loggingConfigFile;


	public LoggingService() {
	}



	public static void main(String args[]) {
	}



	public static void setConfig() {
	}
}
