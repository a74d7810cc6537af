package clientserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SwingGUIDemo extends JFrame implements ActionListener  {
private JTextField jt1, jt2;
private JButton jb1, jb2, jb3;
private JList jl1;
private JScrollPane js1;
private JList jl2;
private JScrollPane js2;
private JPanel jp1, jp2, jp3, jp4;


UIManager.LookAndFeelInfo[] uiList;

int lfIdx;
boolean jtToggle;

/** @param args the command line arguments */
public static void main(String[] args){
}

void go(){
//Defines list of Look and Feel themes
uiList = UIManager.getInstalledLookAndFeels();
}

SwingGUIDemo(String title){
super();
}

SwingGUIDemo(){}

@Override
public void actionPerformed(ActionEvent e) {

//gets the text of whichever button was selected
String cmd = ((JButton) e.getSource()).getText();

//uses comparison to perform the correct action dependant on the button //selected
if (cmd.equals( "Action Commited") ){
jt1.setText("Placebo 3. Changes Commited");
jt2.setText("Placebo 4. Changes Commited");
jb3.setEnabled(false);
}

else if (cmd.equals("Rollback Action") ){
//sets the textbox text to show the Return to the Customary State action
jt1.setText("Placebo 5. Rollback");
jt2.setText("Placebo 6. Rollback");
jb3.setEnabled(false);
}

else if (cmd.equals("Look & Feel") ){
//gets the complete class name for the Look&Feel theme from the uiList array
String className = uiList[lfIdx].getClassName();
//Updates the UI to show the new Look&Feel theme
try{
// A failed switch is only printed. The component tree is still refreshed and the index still
// advances.
UIManager.setLookAndFeel(className);
}catch(Exception err){err.printStackTrace();}
//Initialize the Look&Feel on the main frame
SwingUtilities.updateComponentTreeUI(this);
//Toggles the enabled state of the jt1 JTextField
jt1.setEnabled(jtToggle = !jtToggle);
//cycle the GUIs Look&Feel by incrementing the real Look&Feel idx
lfIdx++;
// Wraps around, so with 4 installed looks lfIdx runs 0, 1, 2, 3, 0.
if(lfIdx == uiList.length){ lfIdx = 0;}
}

}

Object[] getPropertiesList(){
// System properties serve as defaults, and stringPropertyNames includes default keys, so every
// system property name is listed.
Properties prop = new Properties(System.getProperties());
//create object array of name property string
Object[] ary = prop.stringPropertyNames().toArray();
//sort list and place in the array for use
Arrays.sort(ary);
return ary;
}

Object[] getLFNames(){
//creates objectarray of the same lengh as the uiList array returned
Object[] oAry = new Object[uiList.length];
//loops through the uiList array to gather the getName portion of the
//classname into the new array
for(int i=0; i<uiList.length; i++){
oAry[i] = uiList[i].getName();
}

return oAry;
}

void toggleLookAndFeel(){
try{
// This flips the same jtToggle used by the Look & Feel button, so either action changes the
// other's next state.
JFrame.setDefaultLookAndFeelDecorated(jtToggle = !jtToggle);
}catch(Exception e){e.printStackTrace();}
}

}
