package examples.clientserver;

import org.apache.log4j.Category;

/**
 * Small example of log4j Category logging at the INFO, DEBUG and WARN levels through one shared
 * static category.
 */
public class LogTest
{
    // Create a Category object for the class.
    static Category logger = Category.getInstance(LogTest.class);

    public static void main(String[] args)
    {
		// The instance is needed only because doSomething is an instance method. All logging goes
		// through the static logger.
		LogTest logtest = new LogTest();
		// Log at the INFO level.
		logger.info("Logging some information.");
		
		// Log at the DEBUG level.  This message will not be
		// output unless debug output is turned on.
		logger.debug("Logging a debug statement.");
		
		// Call a method in this class which logs some information.
		logtest.doSomething();
		
		// Log at the WARN level.
		logger.warn("Oh no Mr. Bill ... ");
    }

    // Logs a debug statement and calls doSomethingElse(), using
    // the same category.
    public void doSomething()
    {
		logger.debug("Logging another debug statement.");
		doSomethingElse();
    }
    
    // Makes yet another call to the category logger.
    public void doSomethingElse()
    {
		logger.debug("Logging yet another debug statement.");
    }
}
