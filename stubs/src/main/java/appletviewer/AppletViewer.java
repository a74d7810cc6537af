/*
 * Stand-in for appletviewer (removed from the JDK in Java 11): an applet host.
 *   AppletViewer CLASS   creates the applet, puts it in a window, calls init() and start().
 */
package appletviewer;

import java.applet.Applet;

import javax.swing.JFrame;

public class AppletViewer {
    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        JFrame frame = new JFrame("Applet Viewer: " + args[0]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
    }
}
