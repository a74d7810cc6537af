/*
 * Applet that, on init, tries to create a file on the local file system and write one line to it,
 * changing a label after each step so the page shows how far file access got.
 */
package examples.clientserver;

import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * This class tests file access in terms of applet security.
 */

public class TestSecurity extends JApplet {
                              
	public void init() {
		
		JLabel    label = new JLabel();
		FileWriter out;
		
	    getContentPane().add(label);
	    label.setText("Opening file ... ");
		
        try {
            
        	out = new FileWriter("/tmp/test.txt");
        
        	label.setText("File opened ... ");
        	
            out.write("this is a test.");
        	out.flush();
        	out.close();
        	
        	label.setText("text written ... ");
        	
        } catch (IOException e) {
        	// If write permission is denied, the FileWriter constructor throws SecurityException,
        	// which is not an IOException, so that case is reported by the second catch.
        	label.setText("IOException in init: "+e);
        } catch (Exception e) {
        	label.setText("Exception in init: "+e);
        }
        
	}
}
