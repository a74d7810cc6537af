/*
 * Calling any member here ends in a java.lang.Error before any other work is done. No JCETool can
 * be built, so the instance methods encrypt and decrypt cannot be reached through normal
 * construction. Error is not a subclass of Exception, so a caller's catch (Exception e) block will
 * not stop it.
 */
package jce;

// Compiled from source with unresolved compilation problems; every member throws the compiler's error.
public class JCETool
{

	/**
	 * Throws before args is read. An uncaught Error on the main thread makes the JVM print its
	 * stack trace, and the launcher then exits with a non-zero status.
	 */
	public static void main(String args[])
	{
		throw new Error("Unresolved compilation problem: \n\tlogger cannot be resolved\n");
	} //end of main()

	/**
	 * Package-private, so only classes in package jce can call it directly. Every such call
	 * throws, and so does any subclass constructor, because it must chain to this one.
	 */
	JCETool ()
	{
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package jce\n\tThe import javax.crypto cannot be resolved\n\tThe import javax.crypto cannot be resolved\n\tThe import org.apache.log4j cannot be resolved\n\tThe import service cannot be resolved\n\tCipher cannot be resolved (or is not a valid type) for the field JCETool.encrypt\n\tCipher cannot be resolved (or is not a valid type) for the field JCETool.decrypt\n\tCategory cannot be resolved (or is not a valid type) for the field JCETool.logger\n\tlogger cannot be resolved\n\tLoggingService cannot be resolved\n\tKeyGenerator cannot be resolved or is not a type\n\tKeyGenerator cannot be resolved\n\tSecretKey cannot be resolved or is not a type\n\tSecretKeySpec cannot be resolved or is not a type\n\tSecretKeySpec cannot be resolved or is not a type\n\tencrypt cannot be resolved\n\tCipher cannot be resolved\n\tdecrypt cannot be resolved\n\tCipher cannot be resolved\n\tencrypt cannot be resolved\n\tCipher cannot be resolved\n\tdecrypt cannot be resolved\n\tCipher cannot be resolved\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n\tNoSuchPaddingException cannot be resolved or is not a type\n\tencrypt cannot be resolved\n\tBadPaddingException cannot be resolved or is not a type\n\tdecrypt cannot be resolved\n\tBadPaddingException cannot be resolved or is not a type\n");
	}

	/**
	 * Throws for every target, including null or empty strings, so it never returns a byte array.
	 */
	byte[] encrypt(String target)
	{
		throw new Error("Unresolved compilation problems: \n\tencrypt cannot be resolved\n\tBadPaddingException cannot be resolved or is not a type\n");
	}

	/**
	 * Behaves like encrypt: it throws whatever target it is given and never returns bytes.
	 */
	byte[] decrypt(String target)
	{
		throw new Error("Unresolved compilation problems: \n\tdecrypt cannot be resolved\n\tBadPaddingException cannot be resolved or is not a type\n");
	}

} //end of JCETool class
