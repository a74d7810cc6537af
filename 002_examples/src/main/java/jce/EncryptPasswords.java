package jce;

// Compiled from source with unresolved compilation problems; every member throws the compiler's error.
public class EncryptPasswords
{
	public EncryptPasswords()
	{
		// Every constructor call throws java.lang.Error, so no EncryptPasswords can be created. A
		// catch block for Exception will not catch it.
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package jce\n\tThe import service cannot be resolved\n\tDirectoryService cannot be resolved or is not a type\n\tDirectoryService cannot be resolved or is not a type\n");
	} //EncryptPasswords constructor

	public static void main(String[] args)
	{
		// Running this class stops at once with an uncaught Error, before any argument is read.
		throw new Error("Unresolved compilation problems: \n\tDirectoryService cannot be resolved or is not a type\n\tDirectoryService cannot be resolved or is not a type\n");
	} //end of main()

} //end of EncryptPasswords class
