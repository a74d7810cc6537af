/*
 * Opens a Swing window that shows a message field, a list of system properties, a list of
 * installed look-and-feels and two buttons. go builds and shows the frame, and the frame itself
 * listens to both buttons. actionPerformed tells the buttons apart by the component names set in
 * go. The message button toggles the text and its font style using jtToggle. The look-and-feel
 * button advances lfIdx through uiList, applies that look-and-feel and refreshes the main
 * components.
 */
package examples.clientserver;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class SwingGUIDemo extends JFrame implements ActionListener {

    private JTextField    jt1;
    private JTextField    jt2;
    private JButton         jb1;
    private JButton         jb2;
    private JButton         jb3;
    private JList          jl1;
    private JScrollPane js1;
    private JList          jl2;
    private JScrollPane js2;

    private JPanel  jp1;
    private JPanel  jp2;
    private JPanel  jp3;
    private JPanel  jp4;

    /**
     * Filled when the object is created and filled again by getLFNames, so the displayed list and
     * the cycling index both refer to the same array.
     */
    UIManager.LookAndFeelInfo[] uiList = UIManager.getInstalledLookAndFeels();
    /**
     * Starts at 0, the first installed entry, which need not be the look-and-feel in use;
     * toggleLookAndFeel increments before applying, so the first click selects index 1.
     */
    int lfIdx;
    boolean jtToggle;


    public static void main( String[] args ) {
        // create an instance of this class
        SwingGUIDemo g = new SwingGUIDemo( "Test Java Swing" );

        g.go();

    }

    void go()
    {
        try
        {
            // instantiate application objects
            jt1 = new JTextField("hello world", 20);
            jt1.setEditable(false);
            jt2 = new JTextField(UIManager.getLookAndFeel().getName(), 20);
            jt2.setEditable(false);

            jb1 = new JButton("say goodnight gracie");
            jb1.setName("hwButton");  // assign a name to each button
            jb2 = new JButton("Change LookAndFeel");
            jb2.setName("lfButton");
            jb3 = new JButton("Close");
            jb3.setName("closeButton");

            // create the list of system properties
            Object[] propNames = getPropertiesList();
            jl1    = new JList( propNames );
            js1 = new JScrollPane(jl1); // add the list to a scroll pane
            js1.setColumnHeaderView(new JLabel("System Properties"));

            // this will create the list of GUI Look and Feels
            Object[] lfNames = getLFNames();
            jl2    = new JList( lfNames );
            js2 = new JScrollPane(jl2); // add the list to a scroll pane
            js2.setColumnHeaderView(new JLabel("GUI Look and Feels"));

            // add application objects to the content pane
            JPanel jp3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
            jp3.add(new JLabel("Message"));
            jp3.add(jt1);
            jp3.add(new JLabel("LookAndFeel"));
            jp3.add(jt2);
            getContentPane().add( jp3, BorderLayout.NORTH );

            JPanel jp1 = new JPanel(new FlowLayout());
            jp1.add(js1);
            jp1.add(js2);
            getContentPane().add( jp1, BorderLayout.CENTER );

            JPanel jp2 = new JPanel(new FlowLayout());
            jp2.add(jb1);
            jp2.add(jb2);
            getContentPane().add( jp2, BorderLayout.SOUTH );

            // register for button action events
            jb1.addActionListener( this );
            jb2.addActionListener( this );

            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the window ends the JVM with status 1.
                    System.exit(1);
                }
            });

            pack();
            setLocation(200, 200);
            setVisible(true);
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    SwingGUIDemo( String s )
    {
        super( s );
    }

    SwingGUIDemo()
    {
    }

    public void actionPerformed( ActionEvent e )
    {
        // The cast assumes the source is a JButton; only jb1 and jb2 are registered, and both were
        // named in go, so getName is not null here.
        if (((JButton) e.getSource()).getName().equals("hwButton"))
        {
          if (jtToggle == false)
          {
            jt1.setText("goodnight gracie");
            jt1.setFont(jt1.getFont().deriveFont(Font.ITALIC));
            jtToggle = true;
          }
          else
          {
            jt1.setText("hello world");
            jt1.setFont(jt1.getFont().deriveFont(Font.PLAIN));
            jtToggle = false;
          }
        }

        if (((JButton) e.getSource()).getName().equals("lfButton"))
        {
          toggleLookAndFeel();
          jt2.setText(uiList[lfIdx].getName());
          // updateUI reapplies the current look-and-feel only to the components listed; labels,
          // panels and the frame keep their earlier delegates.
          jb1.updateUI();
          jb2.updateUI();
          js1.updateUI();
          js2.updateUI();
          jt1.updateUI();
          jt2.updateUI();
        }
    }

    Object[] getPropertiesList()
    {
        String   propName = null;
        Properties p    = null;
        Enumeration e   = null;
        Vector      v   = null;
        String   s    = null;

        // get the System properties
        p = System.getProperties();

        // create an enumeration of the properties names
        e = p.propertyNames();

        // create the vector container to hold list values
        v = new Vector();

        // create a list of properties by looping through the enumeration
        while ( e.hasMoreElements() )
        {
            // propertyNames also lists names that come only from default properties, and
            // getProperty resolves those too.
            propName = e.nextElement().toString();
            s = p.getProperty(propName);
            // Values shorter than 15 characters are trimmed; longer ones are cut to their first 15
            // characters without trimming, so a 40-character path shows only its first 15.
            if (s.length() < 15) s = s.trim();
            else s = s.substring(0, 15);

            // format name:      value string.
            v.add(propName + ":  " + s);
        }

        return v.toArray(); // return the vector as an object array

    }

    Object[] getLFNames()
    {
        Vector v = null;

        uiList = UIManager.getInstalledLookAndFeels();

        // create the vector container to hold list values
        v = new Vector();

        // Each entry reads "name:  class name", in the order UIManager returns the installed
        // look-and-feels.
        for(int i=0; i < uiList.length; i++)
        {
          v.add(uiList[i].getName() + ":  " + uiList[i].getClassName());
        }
        return v.toArray(); // return the vector as an object array
    }

    void toggleLookAndFeel()
    {
      try {
        lfIdx++;
        // Wraps the index: with 4 installed entries, successive clicks give 1, 2, 3, 0, 1 and so
        // on.
        if (lfIdx == uiList.length) lfIdx = 0;
        // If this throws, the error is printed, but lfIdx has already advanced, so the next click
        // moves on to the following entry.
        UIManager.setLookAndFeel(uiList[lfIdx].getClassName());
      } catch (Exception e) {
        System.out.println("Error: " + e.getMessage());
      }
    }
}
