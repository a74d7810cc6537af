/*
 * Writes a fixed line to test.out in the working directory, replacing any earlier contents, then
 * prints a greeting; failures print a message and a stack trace instead.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class SecurityTest
{
    
    public static void main(String args[])
    {
	try
	{
	    
	    BufferedWriter bw = new
		BufferedWriter(new FileWriter("test.out"));
	    bw.write("Testing file i/o");
	    bw.close();
	    
	    // Reached only if the write and close both succeed.
	    System.out.println("Hello secure world ... ");
	}	
	catch(IOException e)    {
	    System.out.println("exception in main: "+e);
	    e.printStackTrace();
	} catch ( Exception e)
	{
	    System.out.println("exception in main: "+e);
	    e.printStackTrace();
	}
    }
}
