/*
 * Applet with a single button; each click opens a further TableBrowser window, which runs its
 * startup query at once.
 */
package clientserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;

public class TestSecurity extends JApplet {
	public void init(){
		JButton button = new JButton("Run TableBrowser");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) 
			{
				TableBrowser jdbcManager = new TableBrowser();
			}
		});
		getRootPane().getContentPane().add(button);			
	}
}
