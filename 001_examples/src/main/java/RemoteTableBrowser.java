/*
 * Browses database tables held by a remote data-access object through a Swing table. main builds
 * the browser, whose constructor loads the menu-name-to-SQL map; getData looks up the remote
 * object by RMI name, runs the default query and keeps the returned aggregate in gvo, and the
 * window is built only if that succeeded. Menu actions and buttons all act on the shared gdo, gvo
 * and query fields, then fire table-model events. The table model reads every value straight from
 * the current gvo, so replacing gvo and firing an event is enough to show new data.
 */
import db.GeneralAggregateVO;
import db.RemoteDAO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

public class RemoteTableBrowser {
     dataTableModel dtModel = null;
     JTable table;
     /**
      * The current result set, replaced after every query; the table model, menu actions and
      * button handlers all read this field.
      */
     GeneralAggregateVO gvo;
     RemoteDAO gdo;
     // This query string will be default for init.
     String query = "select * from movies";
     /**
      * Maps each Edit menu label to its SQL; keys must match the names given to CustomAction in
      * createMenus.
      */
     Hashtable queries;

     JFrame frame;
     JButton executeQuery, cancelUpdates, executeUpdate, executeInsert, executeDelete, exitButton, deleteButton;
     JMenu fileMenu, editMenu;
     JMenuBar menuBar;

     JPanel buttonPanel, contentPanel;

     JTextArea queryText;

     public static void
          main( String[] args )
     {
          RemoteTableBrowser browser = new RemoteTableBrowser();
  		//on init, an initial query default (above) will be executed.
          browser.getData();

          // getData leaves gvo null when the lookup or the query failed, and the window is then
          // never shown.
          if ( browser.gvo != null )
               browser.buildGUI();
     }

     public RemoteTableBrowser()
     {
     	//Load queries list first.
     	loadQueries();
     }

     protected void createMenus() {
     	menuBar = new JMenuBar();
     	fileMenu = new JMenu("File");
     	editMenu = new JMenu("Edit");
     	// Each action's label doubles as its key into queries, so a label with no entry there
     	// finds no SQL.
     	editMenu.add(new CustomAction(this, "Customer"));
     	editMenu.add(new CustomAction(this, "Customer Address"));
     	editMenu.add(new CustomAction(this, "Sales"));
     	editMenu.add(new CustomAction(this, "Users"));
     	editMenu.add(new CustomAction(this, "Movies"));
     	menuBar.add(fileMenu);
     	menuBar.add(editMenu);
     }

     /**
      * Static, so it reaches the browser's fields through the browser reference passed in rather
      * than an enclosing instance.
      */
     static public class CustomAction extends AbstractAction {
     	private String name;
     	private final RemoteTableBrowser browser;

     	public CustomAction(RemoteTableBrowser b, String name){
      		super(name);
      		browser = b;
      		this.name = name;
     	}
     	//Execute the query
     	public void actionPerformed(ActionEvent evt){
      	try {
        	System.out.println("event: " + name);
		    browser.gdo.executeQuery((String) browser.queries.get(name));
		    browser.gvo = browser.gdo.getGeneralAggregateVO();
		    // query is set only after the remote query and fetch succeed, so a failed menu choice
		    // leaves the previous query for Refresh and delete.
		    browser.query = (String) browser.queries.get(name);
		    // A structure change makes the JTable re-read the column count and names, which differ
		    // between tables.
		    browser.dtModel.fireTableStructureChanged();
      	} catch (RemoteException ex) {
        	System.out.println("RemoteException in actionPerformed: " + ex.getMessage());
        } catch (SQLException sqle) {
        	System.out.println("SQLException in actionPerformed: " + sqle.getMessage());
		}
     }

  }

     protected void loadQueries() {
         queries = new Hashtable();
         queries.put("Customer", "select * from customer");
         queries.put("Customer Address", "select * from customer_address");
         queries.put("Users", "select * from users");
         queries.put("Sales", "select * from sales");
         queries.put("Movies", "select * from movies");
     }

     protected void
          getData()
     {
	  try {
	      System.out.println("Getting RemoteDAO ... ");
	      // Get remote reference - bind name is remote_general_dao	      
	      gdo = (RemoteDAO) Naming.lookup("remote_general_dao");
	      System.out.println("Executing Query ... ");
	      // Execute query - Note that this will use default query
	      gdo.executeQuery(query);
	      System.out.println("Retrieving gvo ... ");
	      gvo = gdo.getGeneralAggregateVO();
	  } catch (SQLException sqle) {
	      System.out.println("SQLException in TableExample1. Message: " + sqle.getMessage());
	      sqle.printStackTrace();
	      JOptionPane.showMessageDialog(null, "Database error on load. Message: " + sqle.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	      return;
	  } catch (Exception e) {
	      System.out.println("RemoteException in TableExample1. Message: " + e.getMessage());
	      e.printStackTrace();
	      return;
	  } finally {
	      // The finally block runs even after the return in either catch, so the dialog is guarded
	      // on gvo, which is still null on a first failed load.
	      if (gvo != null)
		JOptionPane.showMessageDialog(null, "Loaded " + gvo.getRowCount() + " rows.", "Message", JOptionPane.INFORMATION_MESSAGE);     
	  }
     }

     protected void
          buildGUI()
     {
          frame = new JFrame("Database Table Browser");
          contentPanel = new JPanel(new BorderLayout());
          frame.setContentPane(contentPanel);
          // The model must exist before createMenus, because the menu actions fire events on
          // dtModel.
          dtModel = new dataTableModel(this);
          table = new JTable(dtModel);
          JScrollPane  scrollPane = new JScrollPane(table);
          // The scroll pane's preferred size sets the frame's size when pack runs.
          scrollPane.setPreferredSize(new Dimension (700, 300));
          frame.addWindowListener(new WindowAdapter() {
               public void windowClosing(WindowEvent e) {
                    System.exit(0);
               }
          });
          // createButtonsHandlers also creates buttonPanel, so it has to run before the panel is
          // added below.
          createButtonsHandlers();
          createMenus();
          contentPanel.add(scrollPane, BorderLayout.NORTH);
          contentPanel.add(buttonPanel, BorderLayout.SOUTH);
          frame.setJMenuBar(menuBar);
          frame.pack();
          frame.setVisible(true);
     }

     protected void
          createButtonsHandlers()
     {
          executeQuery = new JButton("Refresh");
          cancelUpdates = new JButton("Cancel Updates");
          executeUpdate = new JButton("Apply Changes");
          executeInsert = new JButton("Insert Row");
          executeDelete = new JButton("Delete Row");
          exitButton = new JButton("Exit");
          exitButton.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent evt) {
                    System.exit(1);
               }
          });
          executeInsert.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent evt) {
                    // The new row is added to the local aggregate only; the JTable sees it after
                    // the structure event.
                    gvo.appendRow();
                    dtModel.fireTableStructureChanged();
               }
          });
          executeDelete.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent evt) {
                    int row = 0, choice = 0;
                    //From table
                    row = table.getSelectedRow();
                    if (row == -1) {
                         JOptionPane.showMessageDialog(null, "No row selected for delete.", "Error", JOptionPane.ERROR_MESSAGE);
                         return;
                    }
                    else {
                         // showConfirmDialog returns YES_OPTION for Yes, which has the same value
                         // as OK_OPTION, so Yes passes the test below; No, Cancel and closing the
                         // dialog do not.
                         choice = JOptionPane.showConfirmDialog(null, "Row " + row + " selected for delete ?");
                    }
                    if (choice == JOptionPane.OK_OPTION) {
                         try {
                              // After the delete, the query held in the query field runs again:
                              // the one the last menu action loaded.
                              gdo.deleteRow(row);
                              gdo.executeQuery(query);
                              gvo = gdo.getGeneralAggregateVO();
                              JOptionPane.showMessageDialog(null, "Row " + row + " has been deleted.", "Message", JOptionPane.INFORMATION_MESSAGE);

                         } catch (SQLException sqle) {
                               System.out.println("SQLException on query execution. Message: " + sqle.getMessage());
                               JOptionPane.showMessageDialog(null, "Error on query execution. Message: " + sqle.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                         } catch (RemoteException re) {
                               System.out.println("RemoteException on query execution. Message: " + re.getMessage());
                               System.out.println("RemoteException on query execution. toString: " + re);
                         } catch (Exception e) {
                               System.out.println("Exception on query execution. Message: " + e.getMessage());
                               System.out.println("Exception on query execution. toString: " + e);
                         }
                    }
                    else {
                         JOptionPane.showMessageDialog(null, "No rows deleted.", "Message", JOptionPane.INFORMATION_MESSAGE);
                    }
                    // Fired on every path, including errors and a declined delete, so the table
                    // always re-reads gvo.
                    dtModel.fireTableStructureChanged();
               }
          });

          executeQuery.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent evt) {
                    try {
                         gdo.executeQuery(query);
                         // The count shown is taken from gvo before it is replaced on the next
                         // line, so it is the row count from the previous load.
                         JOptionPane.showMessageDialog(null, "Loaded " + gvo.getRowCount() + " rows.", "Message", JOptionPane.INFORMATION_MESSAGE);
                         gvo = gdo.getGeneralAggregateVO();
                         dtModel.fireTableStructureChanged();
                         // The structure event alone already causes a full re-read; the data event
                         // follows it.
                         dtModel.fireTableDataChanged();
                    } catch (SQLException sqle) {
                          System.out.println("SQLException on query execution. Message: " + sqle.getMessage());
                          JOptionPane.showMessageDialog(null, "Error on query execution. Message: " + sqle.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    } catch (Exception e) {
                          System.out.println("Exception on query execution. Message: " + e.getMessage());
                    }
               }
          });
          executeUpdate.addActionListener(new ActionListener(){
          	//Execute update.
               public void actionPerformed(ActionEvent evt) {
                    try {
                         // The whole local aggregate, with whatever edits setValueAt recorded, is
                         // handed to the remote object to write back.
                         gdo.applyUpdates(gvo);
                         JOptionPane.showMessageDialog(null, "Updates applied to database.", "Message", JOptionPane.INFORMATION_MESSAGE);
                    } catch (SQLException sqle) {
                         System.out.println("SQLException on query execution. Message: " + sqle.getMessage());
                         JOptionPane.showMessageDialog(null, "Error on query execution. Message: " + sqle.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    } catch(RemoteException re) {
		       System.out.println("RemoteException on query execution. Message: " + re.getMessage());
                       System.out.println("RemoteException on query execution. toString: " + re);	               
	               } catch (Exception e) {
                       System.out.println("Exception on query execution (executeUpdate handler). Message: " + e.getMessage());
                       e.printStackTrace();
                    }

               }
          });
          cancelUpdates.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent evt) {
                    // Discards the edits held in gvo without contacting the remote object; the
                    // table is not repainted here.
                    gvo.clearUpdates();
                    JOptionPane.showMessageDialog(null, "Updates were cleared.", "Message", JOptionPane.INFORMATION_MESSAGE);
               }
          });

          buttonPanel = new JPanel();
          buttonPanel.add(executeQuery);
          buttonPanel.add(executeUpdate);
          buttonPanel.add(executeInsert);
          buttonPanel.add(executeDelete);
          buttonPanel.add(cancelUpdates);
          buttonPanel.add(exitButton);
     }

     /**
      * Adapts the browser's current gvo to JTable; it keeps no data of its own, so each call goes
      * to whichever aggregate the browser holds at that moment.
      */
     static class
          dataTableModel extends AbstractTableModel
     {
          boolean updateFlag;
          private final RemoteTableBrowser browser;

          public dataTableModel(RemoteTableBrowser b)
          {
               browser = b;
               updateFlag = false;
          }

          public int
               getColumnCount()
          {
               return browser.gvo.getColumnCount();
          }

          public int
               getRowCount()
          {
               return browser.gvo.getRowCount();
          }

          public Object
               getValueAt(
               int row,
               int column)
          {
               // gvo works like a cursor: absolute must move it to the row first, and getObject
               // then reads the column from that row, so the two calls cannot be reordered or
               // split.
               browser.gvo.absolute(row);
               return browser.gvo.getObject(column);
          }

          public String
               getColumnName(
               int column)
          {
               return browser.gvo.getColumnName(column);
          }

          public boolean
               isCellEditable(
               int rowIndex,
               int columnIndex)
          {
               // Every cell can be edited, so any edit goes through setValueAt into gvo.
               return true;
          }

          public Class
               getColumnClass(
               int columnIndex)
          {
               // Reporting Object for every column makes JTable use its default text renderer and
               // editor, showing each value via toString.
               return new Object().getClass();
          }

          public void
               setValueAt(
               Object aValue,
               int rowIndex,
               int columnIndex)
          {
               updateFlag = true;
               // Same cursor rule as getValueAt: position on the row, then update the column, and
               // the change stays in gvo until Apply Changes sends it.
               browser.gvo.absolute(rowIndex);
               browser.gvo.updateObject(columnIndex, aValue);
               // Repaints just the edited cell instead of the whole table.
               fireTableCellUpdated(rowIndex, columnIndex);
          }
     }
}
