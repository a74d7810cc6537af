/*
 * Each constructor and method of UserInfo throws a java.lang.Error as soon as it is entered, so no
 * instance can be built and none of the accessors can complete. Callers that reach any member get
 * an Error, not an Exception, so catch (Exception e) handlers do not intercept it.
 */
package jce;

// Compiled from source with unresolved compilation problems; every member throws the compiler's error.
public class UserInfo
{
	
	private String loginName;

	/**
	 * Throws before args is read. An uncaught Error on the main thread ends the run with a stack
	 * trace and a non-zero exit status.
	 */
	public static void main(String args[])
	{
		throw new Error("Unresolved compilation problem: \n");
	} //end of main()

	/**
	 * Throws before name is stored, so loginName is never assigned here.
	 */
	public void setLoginName(String name)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
		
	public String getLoginName()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Throws on every call, so neither this method nor getEmail yields a string, not even null.
	 */
	public String getPassword()
	{
		throw new Error("Unresolved compilation problems: \n\tThe method getGeneralAggregateVO() is undefined for the type jce.UserInfo\n\tThe method getGeneralAggregateVO() is undefined for the type jce.UserInfo\n");
	}

	public String getEmail()
	{
		throw new Error("Unresolved compilation problems: \n\tThe method getGeneralAggregateVO() is undefined for the type jce.UserInfo\n\tThe method getGeneralAggregateVO() is undefined for the type jce.UserInfo\n");
	}

	/**
	 * Throws at entry, so nothing is loaded and no state changes.
	 */
	public void loadData()
	{
		throw new Error("Unresolved compilation problems: \n\tThe method executeQuery(java.lang.String) is undefined for the type jce.UserInfo\n\tlogger cannot be resolved\n");
	}

	/**
	 * Throws for any name, including null. As a result no UserInfo object exists, and its instance
	 * methods cannot be called on one.
	 */
	public UserInfo(String name)
	{
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package jce\n\tThe import service cannot be resolved\n\tThe import db cannot be resolved\n\tThe import org.apache.log4j cannot be resolved\n\tGeneralDAO cannot be resolved or is not a valid superclass\n\tCategory cannot be resolved (or is not a valid type) for the field UserInfo.logger\n\tThe constructor java.lang.Object(java.lang.String) is undefined\n\tlogger cannot be resolved\n\tLoggingService cannot be resolved\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n");
	}

} //end of UserInfo class
