package jdbc;

// Compiled from source with unresolved compilation problems; every member throws the compiler's error.
public class JNDIExample 
{

	public JNDIExample()
	{
		// Every constructor call throws java.lang.Error, so no JNDIExample can be created.
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package jdbc\n");
	} //constructor

	public static void main(String args[])
	{	
		// Running this class stops at once with an uncaught Error.
		throw new Error("Unresolved compilation problem: \n");
	}
} //end of JNDIExample class
