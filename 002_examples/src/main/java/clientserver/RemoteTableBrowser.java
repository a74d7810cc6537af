/*
 * Builds and shows a Swing window for browsing a table: a query text area filled from a map of
 * named SQL strings, a table in a scroll pane, a row of action buttons, and File and Edit menus.
 * The constructor calls loadQueries, getData, buildGUI and createButtonsHandlers in that order.
 * buildGUI makes its own frame, query map and table, and that frame is the one it shows. The
 * table's first model, dataTableModel, has no rows or columns. The query, update, insert and
 * delete buttons each install an empty DefaultTableModel, and Exit ends the JVM.
 */
package clientserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class RemoteTableBrowser
{
  /**
   * Holds the model that getData installs; once any execute button is pressed the table holds a
   * different model, so this field no longer matches the table.
   */
  dataTableModel dtModel;
  JTextArea queryText;
  JTable table;
  String query;
  /**
   * Maps a label to SQL text; buildGUI reads the "Select All" entry to fill the query area.
   */
  Hashtable queries;

  JFrame frame;
  JButton executeQuery;
  JButton cancelUpdates;
  JButton executeUpdate;
  JButton executeInsert;
  JButton executeDelete;
  JButton exitButton;
  JButton deleteButton;
  JMenu fileMenu;
  JMenu editMenu;
  JMenuBar menuBar;
  JPanel buttonPanel;
  JPanel contentPanel;

  public static void main(String[] args) {
    RemoteTableBrowser remoteTB = new RemoteTableBrowser();
  }

  public RemoteTableBrowser()
  {
    this.frame = new JFrame();

    this.frame.setTitle("Oracle Database Browser");
    this.frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });

    this.queries = new Hashtable();
    loadQueries();
    getData();
    buildGUI();
    // Must run after buildGUI, because it adds listeners to buttons that buildGUI creates; called
    // earlier, those fields would still be null and adding a listener would throw
    // NullPointerException.
    createButtonsHandlers();
  }

  protected void createMenus() {

    this.menuBar = new JMenuBar();
    this.fileMenu = new JMenu("File");
    this.editMenu = new JMenu("Edit");
  }
  protected void loadQueries() {
    this.queries.put("Select All", "select * from movies");
  }//loadQueries

  protected void getData() {
    table = new JTable();


      this.dtModel = new dataTableModel();
    table.setModel(this.dtModel);

    TableColumn column = null;
    // Column 2 is meant to be twice as wide as the others (100 against 50), but dataTableModel
    // reports zero columns, so the loop body never runs.
    for (int i = 0; i < dtModel.getColumnCount(); i++) {
      column = table.getColumnModel().getColumn(i);
      if (i == 2) {
        column.setPreferredWidth(100);
      }
      else {
        column.setPreferredWidth(50);
      }
    }
  }

  protected void buildGUI()
  {
	  // buildGUI starts over with a new frame, query map and table, so it does not depend on what
	  // the constructor built; closing this frame exits the application.
	  this.frame = new JFrame();
	  this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	    this.frame.setTitle("Oracle Database Browser");

	    this.queries = new Hashtable();
	    loadQueries();
	    getData();




// Add Menu bar

    this.menuBar = new JMenuBar();
    this.fileMenu = new JMenu("File");
    this.editMenu = new JMenu("Edit");
    this.fileMenu.add(new RemoteTableBrowser.CustomAction("New"));
    this.fileMenu.add(new RemoteTableBrowser.CustomAction("Open"));
    this.fileMenu.add(new RemoteTableBrowser.CustomAction("Close"));
    this.menuBar.add(this.fileMenu);
    this.editMenu.add(new RemoteTableBrowser.CustomAction("Cut"));
    this.editMenu.add(new RemoteTableBrowser.CustomAction("Copy"));
    this.editMenu.add(new RemoteTableBrowser.CustomAction("Paste"));
    this.menuBar.add(this.editMenu);

    this.frame.setJMenuBar(this.menuBar);








// Build the GUI
    this.contentPanel = new JPanel();
    // The query area, table and buttons stack top to bottom in the order they are added.
    this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.Y_AXIS));
    this.frame.getContentPane().add(this.contentPanel);




    this.queryText = new JTextArea(5, 75);
    // Depends on loadQueries having put the "Select All" key; if that key is missing, get returns
    // null and toString throws.
    String queryString = this.queries.get("Select All").toString();
    this.queryText.setText(queryString);
    // The area gets its own panel, whose default FlowLayout keeps it at its preferred 5-by-75 size
    // inside the vertical box.
    JPanel panel = new JPanel();
    this.contentPanel.add(panel);
    panel.add(this.queryText);




    // The scroll pane lets a long result scroll and shows the table's column headers.
    JScrollPane tableScroller = new JScrollPane(this.table);
    this.contentPanel.add(tableScroller);




    this.buttonPanel = new JPanel();
    this.contentPanel.add(this.buttonPanel);

    this.executeQuery = new JButton("Execute Query");
    this.buttonPanel.add(this.executeQuery);

    this.executeUpdate = new JButton("Execute Update");
    this.buttonPanel.add(this.executeUpdate);

    this.executeInsert = new JButton("Execute Insert");
    this.buttonPanel.add(this.executeInsert);

    this.executeDelete = new JButton("Execute Delete");
    this.buttonPanel.add(this.executeDelete);

    this.cancelUpdates = new JButton("Cancel Updates");
    this.buttonPanel.add(this.cancelUpdates);

    this.exitButton = new JButton("Exit");
    this.buttonPanel.add(this.exitButton);
    // Size, position and visibility come last, so the first layout already includes every
    // component added above.
    this.frame.setSize(700, 500);
    this.frame.setLocation(200, 200);
    this.frame.setVisible(true);
  }//buildgui

  protected void createButtonsHandlers()
  {
    this.exitButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        System.exit(0);
      }

    });
    this.executeQuery.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
          // Replacing the model clears whatever the table showed; none of these four handlers
          // reads queryText.
          RemoteTableBrowser.this.table.setModel(new DefaultTableModel());
      }
  });

  this.executeUpdate.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent ae) {
        RemoteTableBrowser.this.table.setModel(new DefaultTableModel());
    }
  });

  this.executeInsert.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent ae) {
        RemoteTableBrowser.this.table.setModel(new DefaultTableModel());
    }
  });

  this.executeDelete.addActionListener(new ActionListener()
  {
    public void actionPerformed(ActionEvent ae)
    {
        RemoteTableBrowser.this.table.setModel(new DefaultTableModel());
    }
  });

  this.cancelUpdates.addActionListener(new ActionListener() {
    // Cancel Updates has a listener, but it does nothing.
    public void actionPerformed(ActionEvent ae) {
    }
  });
}//createbuttonhandlers

/**
 * Reports no rows or columns and returns null for names, values and classes, so a table using it
 * stays empty; it never allows edits, and setValueAt discards any value it is given.
 */
class dataTableModel extends AbstractTableModel
{
 boolean updateFlag;

 @Override
   public int getColumnCount()
 {
     return 0;
 }
 @Override
   public int getRowCount() {
   return 0;
 }
 @Override
   public Object getValueAt(int iRow, int iCol) {
return null;
 }
 @Override
  public String getColumnName(int aCol){
return null;
 }
 @Override
  public boolean isCellEditable(int iRow, int iCol) {
   return false;
 }
 @Override
  public Class getColumnClass(int aCol) {
   return null;
 }
 @Override
  public void setValueAt(Object aValue, int iRow, int iCol) {

 }
}

  /**
   * A menu item whose label is the name passed to the superclass; choosing it does nothing,
   * because actionPerformed is empty.
   */
  public class CustomAction extends AbstractAction
  {
    private String name;
    public CustomAction(String name)
    {
      super(name);
      this.name = name;
    }
     public void actionPerformed(ActionEvent e)
     {
     }
      
  }
}
