/*
 * Swing applet that looks up a remote data-access object through a directory service, runs an SQL
 * query on the server and shows the returned aggregate value object as an editable table. The
 * constructor fetches the data first, and init builds the interface only if that fetch left an
 * aggregate behind. The table model and the menu actions read and write the applet's fields
 * directly. Any handler that replaces gvo must therefore fire a table change so the JTable rereads
 * rows, columns and cells from the new object.
 */
package examples.clientserver;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.swing.AbstractAction;
import javax.swing.JApplet;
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

import lib.common.ValueObjectException;
import lib.db.AggregateVO;
import lib.db.RemoteDAO;
import lib.service.DirectoryService;

/**
 * Example of an applet that uses the
 * GeneralDAO to access remote movie 
 * information and display it in a Table.
 */
public class AppletTableBrowser extends JApplet {
	/**
	 * Created in buildGUI, so it stays null until init has built the interface; handlers fire its
	 * change events after replacing or editing gvo.
	 */
	private dataTableModel dtModel = null;
	private JTable table;
	/**
	 * Current result set. The table model reads it on every call instead of keeping a copy, so
	 * reassigning it changes what the table shows after the next change event.
	 */
	private AggregateVO gvo;
	/**
	 * Remote object found by getData; every query, delete and update goes through it.
	 */
	private RemoteDAO gdo;
	/**
	 * Run at startup, by Execute Query and by the re-query after a delete. A menu action that
	 * loads its table stores its query here.
	 */
	private String query = "select * from movies";
	/**
	 * Maps each Edit menu label to its SQL. The keys must equal the names given to CustomAction in
	 * createMenus, because the action looks its query up by that name.
	 */
	private Hashtable queries;
	private JFrame frame;
	private JButton executeQuery;
	private JButton cancelUpdates;
	private JButton executeUpdate;
	private JButton executeInsert;
	private JButton executeDelete;
	private JButton exitButton;
	private JButton deleteButton;
	private JMenu fileMenu;
    private JMenu editMenu;
    private JMenuBar menuBar;
    private JPanel buttonPanel;
    private JPanel contentPanel;
    private JTextArea queryText;
    
    /**
     * The interface is built only when the constructor's fetch left gvo set; otherwise the applet
     * stays empty and only logs.
     */
    public void init() {
    	if (gvo != null) buildGUI();
    	else System.err.println("Could not load GVO. Stopping ... ");
    }

	/**
	 * AppletTableBrowser Constructor.
	 */
	public AppletTableBrowser() {
    	// getData runs before loadQueries and uses the query field's initial value, not the map.
    	getData();
    	loadQueries();
    }
	
	/**
	 * The File menu gets no items. Each Edit item is a CustomAction whose label is also its key
	 * into queries.
	 */
	protected void createMenus() {
		menuBar 		= new JMenuBar();
		fileMenu 		= new JMenu("File");
		editMenu		= new JMenu("Edit");

		// create the separate menu items for this menu
		editMenu.add(new CustomAction(this, "Customer"));
		editMenu.add(new CustomAction(this, "Customer Address"));
		editMenu.add(new CustomAction(this, "Sales"));
		editMenu.add(new CustomAction(this, "Users"));
		editMenu.add(new CustomAction(this, "Movies"));

		// add the menus to the menu bar
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
	}
	
	protected void loadQueries() {
		queries = new Hashtable();
		queries.put("Customer", "select * from customer");
		queries.put("Customer Address", "select * from customer_address");
		queries.put("Users", "select * from users");
		queries.put("Sales", "select * from sales");
		queries.put("Movies", "select * from movies");
	}
	
	/**
	 * Looks up the remote DAO by its directory name, runs the current query on the server, then
	 * fetches the result as a local aggregate. On a RemoteException or NamingException it only
	 * logs and leaves gvo null, so the finally block shows the row-count dialog only when gvo was
	 * set.
	 */
	protected void getData() {
		try {
    		System.err.println("Getting RemoteDAO ... ");
    		DirectoryService directory = new DirectoryService();
    		DirContext init = (DirContext) directory.getContext("o=rmi, o=general-application-objects, dc=movies, dc=com");
    		Object o = init.lookup("cn=RemoteGeneralDAO");
    		System.err.println("** class name: "+o.getClass().getName());
    		// Only a reference that is a RemoteDAO is stored in gdo.
    		if (o instanceof RemoteDAO) {
    			gdo = (RemoteDAO)o;
    		}
    		else {
    			System.err.println("Invalid reference returned by naming service.");
    		}
    		System.err.println("Executing Query ... ");
    		gdo.executeQuery(query);
    		System.err.println("Retrieving gvo ... ");
    		gvo = gdo.getGeneralAggregateVO();
    		
    	}
    	catch(RemoteException ex) {
    		System.err.println("RemoteException in TableExample1." + 
				  " Message: "+ex.getMessage());
    	}
    	catch(NamingException ex) {
    		System.err.println("NamingException in TableExample1." + 
				  " Message: "+ex.getMessage());
    	}
    	finally {
	    	if (gvo!=null) {
		    	JOptionPane.showMessageDialog(null, "Loaded "
					  +gvo.getRowCount()+" rows.",
					  "Message",
					  JOptionPane.INFORMATION_MESSAGE);
		    }
    	}
	}
	
	/**
	 * Order matters: createButtonsHandlers must run before buttonPanel is added, and createMenus
	 * before setJMenuBar, since each creates the component a later line uses.
	 */
	protected void buildGUI() {
		System.err.println("creating gui ... ");
		Container contentpane = getContentPane();
        dtModel=new dataTableModel(this);
		table=new JTable(dtModel);
		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setPreferredSize(new Dimension(700,300));
		createButtonsHandlers();
		createMenus();	
		// These strings are BorderLayout constraints, the content pane's default layout.
		contentpane.add(buttonPanel,"South");
		contentpane.add(scrollpane,"North");
		setJMenuBar(menuBar);
	}

    

	//**************************************** 
	//			Handling Buttons
	//	
	//****************************************

	protected void createButtonsHandlers() {
		executeQuery	= new JButton("Execute Query");
		cancelUpdates	= new JButton("Cancel Updates");
		executeUpdate	= new JButton("Apply Changes");
		executeInsert	= new JButton("Insert Row");
		executeDelete	= new JButton("Delete Row");
		exitButton 		= new JButton("Exit");

		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ends the whole JVM with status 1, not just the applet.
				System.exit(1);
			}
		});

		executeInsert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Adds a row to the local aggregate only; nothing reaches the database until
					// Apply Changes. The structure-changed event makes the table reread the row
					// count.
					gvo.appendRow();
					dtModel.fireTableStructureChanged();
				} catch (ValueObjectException ex) {
					System.err.println("ValueObjectException : " + ex);
				}

			}
		});

		executeDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Starts as NO_OPTION, so a missing selection falls through to the cancel branch:
				// with row -1 the user sees the error dialog and then "No rows deleted."
				int confirm = JOptionPane.NO_OPTION;
				int row ;
				row = table.getSelectedRow();
				if (row==-1){
					JOptionPane.showMessageDialog(null,
						"No row selected for delete.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
				}else
				   confirm = JOptionPane.showConfirmDialog(null,
					"Row " + row +
					" selected for delete ?");
				
				// Only an explicit yes deletes; choosing no, cancelling or closing the dialog all
				// land in the else branch.
				if (confirm == JOptionPane.YES_OPTION) {
					try {
						// physically delete the selected row from the database
						gdo.deleteRow(row);
					  	// re-execute the query to update the remote gvo and
					  	// synch. the local with the remote data.
						gdo.executeQuery(query);
						// retrieve the updated remote gvo
						gvo = gdo.getGeneralAggregateVO();
						
						// notify the user that the row has been deleted
						JOptionPane.showMessageDialog(null,
							"Row " + row +
							" has been deleted.",
							"Message",
							JOptionPane.INFORMATION_MESSAGE);
					}
					catch (RemoteException remoteExc) {
						System.err.println("RemoteException on query execution. Message: " +
							remoteExc.getMessage());
						System.err.println("RemoteException on query execution. toString: " +
							remoteExc);
					}
				}
				// The user canceled the delete operation.
				else {
					JOptionPane.showMessageDialog(null,
					"No rows deleted.",
					"Message",
					JOptionPane.INFORMATION_MESSAGE);
				}
				// Runs after every outcome, so the table rereads columns and rows from whatever
				// gvo now holds.
				dtModel.fireTableStructureChanged();
			}
		});			

		executeQuery.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Reruns whichever query was stored last, either the default or the one from
					// the last successful menu choice, and replaces gvo with a fresh aggregate.
					gdo.executeQuery(query);
					gvo = gdo.getGeneralAggregateVO();
					JOptionPane.showMessageDialog(null,
						"Loaded " + gvo.getRowCount() + " rows.",
						"Message",
						JOptionPane.INFORMATION_MESSAGE);

					// The structure change rebuilds the columns for a query that may return
					// different ones; the data change then refreshes the rows.
					dtModel.fireTableStructureChanged();
					dtModel.fireTableDataChanged();
				} catch (RemoteException exc) {
					System.err.println("RemoteException on query execution. Message: " + exc.getMessage());
				}
			}
		});

		executeUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Sends the whole local aggregate to the server in one call. gvo is kept as it
					// is afterwards, not reloaded.
					gdo.applyUpdates(gvo);
					JOptionPane.showMessageDialog(null,
						"Updates applied to database.",
						"Message",
						JOptionPane.INFORMATION_MESSAGE);
				}
				catch (RemoteException remoteExc) {
					System.err.println("RemoteException on query execution. Message: " +
						remoteExc.getMessage());
					System.err.println("RemoteException on query execution. toString: " +
						remoteExc);
				}
			}
		});

		cancelUpdates.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears the aggregate's update flags without reloading, so edited values stay on
				// screen; no table event is fired here.
				gvo.clearUpdateFlags();
				JOptionPane.showMessageDialog(null,
					"Updates were cleared.",
					"Message",
					JOptionPane.INFORMATION_MESSAGE);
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

    //****************************************
	// 	   Inner class - table data model
	//	
	//****************************************


    static class dataTableModel extends AbstractTableModel {
    	/**
    	 * Becomes true on the first setValueAt call, even if that edit then fails, and nothing in
    	 * this class sets it back.
    	 */
    	boolean updateFlag;
        private final AppletTableBrowser browser;

        public dataTableModel(AppletTableBrowser browser) {
            this.browser=browser;
            updateFlag = false;
        }

        /**
         * Counts and names are read through browser.gvo at call time, so these getters follow
         * whatever aggregate the applet holds now.
         */
        public int getColumnCount() {
            return this.browser.gvo.getColumnCount();
        }

        public int getRowCount() {
            return this.browser.gvo.getRowCount();
        }

        /**
         * Moves the aggregate's cursor to row and then reads col, so every cell read shifts the
         * shared cursor. Any failure, logged or not, yields null for that cell.
         */
        public Object getValueAt(int row, int col) {
        	Object o=null;
        	
        	try {
            	try {
            		this.browser.gvo.absolute(row);
            		o=this.browser.gvo.getObject(col);
    			} catch (ValueObjectException e) {
    				System.err.println("ValueObjectException in getValueAt: "+e);
    			}
            } catch (Throwable e) {
				return o;
			}
            return o;
        }

        public String getColumnName(int col) {
			return this.browser.gvo.getColumnName(col);
		}

       
        public boolean isCellEditable(int row, int col) {
            return true;
        }

       
        /**
         * Returns Object for every column, so the table uses its default Object renderer and
         * editor for all cells.
         */
        public Class getColumnClass(int col) {
            return new Object().getClass();
        }

        /**
         * Positions the cursor and writes into the local aggregate only; the change reaches the
         * database when Apply Changes sends gvo.
         */
        public void setValueAt(Object value, int row, int col) {
        	try {
    			updateFlag = true;
                this.browser.gvo.absolute(row);
    			this.browser.gvo.updateObject(col,value);
    			// Only the edited cell is repainted.
    			fireTableCellUpdated(row, col);	
    		} catch (ValueObjectException e) {
    			System.err.println("ValueObjectException e: "+e);
    		}
        }
    }

 // * * * * * * * * * * * * * * * * * * * * * * * * * *
 //													  *
 // Class CustomAction ---							  *
 //													  * 
 // * * * * * * * * * * * * * * * * * * * * * * * * * *

public static class CustomAction extends AbstractAction {
	private String name;
    private final AppletTableBrowser browser;

	/**
	 * The label becomes the action's displayed name and is kept as the lookup key into
	 * browser.queries.
	 */
	public CustomAction(AppletTableBrowser browser, String s) {
        super(s);
        this.browser=browser;
        name = s;
    }

	public void actionPerformed(ActionEvent e) {
		try
		{
			System.err.println("event: " + name);
			// query is stored only after the remote call and the fetch succeed, so after a
			// RemoteException, Execute Query still reruns the previous query.
			this.browser.gdo.executeQuery((String)this.browser.queries.get(name));
			this.browser.gvo = this.browser.gdo.getGeneralAggregateVO();
			this.browser.query = (String)this.browser.queries.get(name);
			// A structure change is needed because each table has its own set of columns.
			this.browser.dtModel.fireTableStructureChanged();
		}
		catch(RemoteException exception)
		{
			System.err.println("RemoteException in actionPerformed: " + exception.getMessage());
		}
	}
}
}
