package examples.security;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/** This program is a simple test for security.  */

public class SecurityTest {

    public static void main(String[] args){
	try{
	    // Open the file for writing
	    BufferedWriter out = new BufferedWriter(new FileWriter("test.out"));
	    
	    // Attempt file i/o.
	    out.write("Testing file i/o");
	    
	    // Closing flushes the buffered text to test.out; skipping it can leave the file empty.
	    out.close();
	    // Printed only when the write and the close both succeed.
	    System.out.println("Hello secure world ... ");

	} catch (IOException e) { 
	    System.out.println("exception in main: " + e);
	    e.printStackTrace(); 
	} catch (Exception e) {
	    System.out.println("exception in main: " + e);
	    e.printStackTrace(); 
	}
    }

}
