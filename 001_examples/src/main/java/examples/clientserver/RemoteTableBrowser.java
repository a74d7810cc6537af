/*
 * Swing browser for database tables reached through a data access object looked up over RMI. main
 * creates the instance, whose constructor fills the menu-label-to-SQL map. getData then looks up
 * the remote object, runs the current query and keeps the returned aggregate value object, and the
 * window is built only if that succeeded. The table model reads every count, name and cell from
 * the owner's gvo field, so each handler that replaces gvo (menu choice, Refresh, Delete) then
 * fires a table event so the view re-reads it. Cell edits, inserts and cancels act on the local
 * gvo, and Apply Changes passes it to the remote object.
 */
package examples.clientserver;

import db.GeneralAggregateVO;
import db.RemoteDAO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

public class RemoteTableBrowser
{
    /**
     * Result snapshot shown by the table. It stays null if the first load fails, and main then
     * never builds the GUI. Menu actions, Refresh and a confirmed delete each replace it whole.
     */
    GeneralAggregateVO gvo;
    RemoteDAO gdo;
    /**
     * SQL of the table on screen, which Refresh and Delete re-run. A menu action overwrites it
     * only after its own query and fetch have succeeded.
     */
    String query = "select * from movies";
    /**
     * Maps each Edit menu label to its SQL. CustomAction uses its own label as the key, so the
     * labels in createMenus must match these keys exactly.
     */
    Hashtable queries;
    JButton executeQuery;
	JButton cancelUpdates;
	JButton executeUpdate;
	JButton executeInsert;
	JButton executeDelete;
    JButton exitButton;
	JButton deleteButton;
    JPanel buttonPanel;
    JPanel contentPanel;
    JTextArea queryText;
	JTable    table;
    JFrame frame;
	/**
	 * Null until buildGUI runs. The button and menu handlers call it, so they only work once the
	 * window is built.
	 */
	dataTableModel dtModel = null;
    JMenuBar menuBar;
    JMenu fileMenu;
    JMenu editMenu;

    public static void main(String[] args)
    {
        RemoteTableBrowser rtb = new RemoteTableBrowser();
        rtb.getData();
        // This check is needed because building the JTable asks the model for its columns, and the
        // model reads straight from gvo.
        if( rtb.gvo != null )
            rtb.buildGUI();
    }

    public RemoteTableBrowser()
    {
        super();
		// Filling the map here means it exists before any menu action can look up a query.
		loadQueries();
    }

    protected void createMenus()
    {
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu("File");
        editMenu = new javax.swing.JMenu("Edit");
        // Each label doubles as its key into queries. For example, choosing "Sales" runs "select *
        // from sales" and shows that table.
        editMenu.add(new CustomAction(this, "Customer" ));
        editMenu.add(new CustomAction(this, "Customer Address" ));
        editMenu.add(new CustomAction(this, "Sales" ));
        editMenu.add(new CustomAction(this, "Users" ));
        editMenu.add(new CustomAction(this, "Movies" ));
        menuBar.add( fileMenu );
        menuBar.add( editMenu );
    }

    protected void loadQueries() 
    {
        queries = new Hashtable();
        queries.put( "Customer", "select * from customer" );
        queries.put( "Customer Address", "select * from customer_address" );
        queries.put( "Users", "select * from users" );
        queries.put( "Sales", "select * from sales" );
        queries.put( "Movies", "select * from movies" );
    }

    protected void getData()
    {
        try
        {
            System.out.println("Getting RemoteDAO ... " );
            // A bare name given to Naming.lookup is resolved in the RMI registry on the local host
            // at the default port.
            gdo = (RemoteDAO) Naming.lookup("remote_general_dao" );
            System.out.println("Executing Query ... " );
            // The query runs on the remote side first, so the VO fetched next reflects it.
            gdo.executeQuery( query );
            System.out.println("Retrieving gvo ... " );
            gvo = gdo.getGeneralAggregateVO();
        }
        catch (SQLException e )
        {
            System.out.println("SQLException in TableExample1. Message: " + e.getMessage() );
            e.printStackTrace();
            JOptionPane.showMessageDialog( null, "Database error on load. Message: " + e.getMessage(),
                "Error", JOptionPane.ERROR_MESSAGE );
            return;
        }
        catch (Exception e )
        {
            // Lookup failures and RemoteException land here. They are only printed, with no
            // dialog, and gvo stays null, so main skips the GUI.
            System.out.println("RemoteException in TableExample1. Message: " + e.getMessage() );
            e.printStackTrace();
            return;
        }
        finally
        {
            // The finally block also runs on the success path, where it reports the row count.
            // After a failed first load gvo is still null, so no dialog is shown.
            if( gvo != null )
            {
                JOptionPane.showMessageDialog( null, "Loaded " + gvo.getRowCount() + " rows.",
                "Message", JOptionPane.INFORMATION_MESSAGE );
            }
        }
    }

    protected void buildGUI()
    {
        frame = new JFrame("Database Table Browser");
        JComponent newContentPane;
        contentPanel = new JPanel( new BorderLayout() );
        frame.setContentPane(contentPanel);
        // The model must exist before the JTable, because the JTable asks it for columns when it
        // is constructed.
        dtModel =  new dataTableModel(this);
        table = new JTable(dtModel);

        //Create the scroll pane and add the table to it.
        newContentPane = new JScrollPane(table);
        newContentPane.setPreferredSize( new Dimension(700, 300) );
        frame.addWindowListener( new java.awt.event.WindowAdapter()
        {
             public void windowClosing( java.awt.event.WindowEvent e )
             {
                   // Closing the window exits with status 0, while the Exit button exits with
                   // status 1.
                   System.exit(0);
             }
        });
        //Add content to the window.
        createButtonsHandlers();
        // These two calls assign buttonPanel and menuBar, which the lines below add to the frame,
        // so they must run first.
        createMenus();
        contentPanel.add( newContentPane, java.awt.BorderLayout.NORTH );
        contentPanel.add( buttonPanel, java.awt.BorderLayout.SOUTH );
        frame.setJMenuBar( menuBar );
        //Display the window.
        frame.pack();
        frame.setVisible(true);

    }

    protected void createButtonsHandlers()
    {
	    executeQuery = new JButton("Refresh");
		cancelUpdates = new JButton("Cancel Updates");
		executeUpdate = new JButton("Apply Changes");
		executeInsert = new JButton("Insert Row");
		executeDelete = new JButton("Delete Row");
	    exitButton = new JButton("Exit");
        exitButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( final ActionEvent ae )
				{
                    System.exit(1);
				}
			}
        );
		executeInsert.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( final ActionEvent ae )
				{
	                // Only the local gvo gains a row here. The structure event makes the JTable
	                // re-read its row and column counts.
	                gvo.appendRow();
                    dtModel.fireTableStructureChanged();
				}
			}
        );
		executeDelete.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( final ActionEvent ae )
				{
                    // stays non-zero unless the user confirms the delete
                    int option = -1;
                    // Returns -1 when nothing is selected. Otherwise the view index is passed to
                    // deleteRow as it is.
                    int row = table.getSelectedRow();
                    if( row == -1 ) {
                        JOptionPane.showMessageDialog( null, "No row selected for delete.",
                            "Error", JOptionPane.ERROR_MESSAGE );
                    }
                    else {
        				option = JOptionPane.showConfirmDialog( null, "Row " + row + " selected for delete ?" );
                    }
    				// A declined confirm and the no-selection path both fall to the else branch,
    				// which reports that no rows were deleted.
    				if( option == JOptionPane.YES_OPTION )
                    {
				        try 
                        {
					       // If this throws, the re-fetch below is skipped and gvo keeps its old
					       // rows.
					       gdo.deleteRow( row );
					       // The VO is re-fetched after the delete so that later row indices
					       // follow the server's rows. This re-runs the field query, which the
					       // last menu action set.
					       gdo.executeQuery( query );
                           gvo = gdo.getGeneralAggregateVO();
                            JOptionPane.showMessageDialog( null, "Row " + row + " has been deleted.",
							    "Message", JOptionPane.INFORMATION_MESSAGE );
				        }
		    	        catch( java.sql.SQLException sqle )
        		        {
                            System.out.println( "SQLException on query execution. Message: " + sqle.getMessage() );
					        JOptionPane.showMessageDialog( null, "Error on query execution. Message: " + sqle.getMessage(),
    		    				"Error", JOptionPane.ERROR_MESSAGE );
	        	        }
		    	        catch( java.rmi.RemoteException re )
        		        {
                            // RemoteException and other failures are only printed to the console,
                            // with no dialog.
                            System.out.println( "RemoteException on query execution. Message: " + re.getMessage() );
                            System.out.println( "RemoteException on query execution. toString: " + re );
                        }
		    	        catch( Exception e )
        		        {
                            System.out.println( "Exception on query execution. Message: " + e.getMessage() );
                            System.out.println( "Exception on query execution. toString: " + e );
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog( null, "No rows deleted.",
                            "Message", JOptionPane.INFORMATION_MESSAGE );
                    }
                    // Fired on every path so the view re-reads gvo, whether or not it was
                    // replaced.
                    dtModel.fireTableStructureChanged();
				}
			}
        );
		executeQuery.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( final ActionEvent ae )
				{
					try
					{
   					   // Refresh also re-runs the field query, the one of the table shown.
   					   gdo.executeQuery( query );
                       gvo = gdo.getGeneralAggregateVO();
                       JOptionPane.showMessageDialog( null, "Loaded " + gvo.getRowCount() + " rows.",
							"Message", JOptionPane.INFORMATION_MESSAGE );
	                   // The structure event rebuilds the columns, since the new VO may have
	                   // different ones. The data event then repaints the rows.
	                   dtModel.fireTableStructureChanged();
                       dtModel.fireTableDataChanged();
				    }
	    	        catch( java.sql.SQLException sqle )
        	        {
                        System.out.println( "SQLException on query execution. Message: " + sqle.getMessage() );
						JOptionPane.showMessageDialog( null, "Error on query execution. Message: " + sqle.getMessage(),
    		    					"Error", JOptionPane.ERROR_MESSAGE );
	        	    }
		            catch( Exception e )
        		    {
                        System.out.println( "Exception on query execution. Message: " + e.getMessage() );
                    }
				}
			}
        );
		executeUpdate.addActionListener(
		    new ActionListener()
    	    {
		        public void actionPerformed( final ActionEvent ae )
        		{
        			try
        			{
        			    // Passes the locally edited gvo to the remote object. gvo is not
        			    // re-fetched afterwards.
        			    gdo.applyUpdates( gvo );
        				JOptionPane.showMessageDialog( null, "Updates applied to database.",
	    		    				"Message", JOptionPane.INFORMATION_MESSAGE );
        			}
        	        catch( java.sql.SQLException sqle )
	                {
                        System.out.println( "SQLException on query execution. Message: " + sqle.getMessage() );
    				    JOptionPane.showMessageDialog( null, "Error on query execution. Message: " + sqle.getMessage(),
					    		"Error", JOptionPane.ERROR_MESSAGE );
	                }
		            catch( java.rmi.RemoteException re )
        		    {
                        System.out.println( "RemoteException on query execution. Message: " + re.getMessage() );
                        System.out.println( "RemoteException on query execution. toString: " + re );
    		        }
	    	        catch( Exception e )
		            {
                        System.out.println( "Exception on query execution (executeUpdate handler). Message: " + e.getMessage() );
                        e.printStackTrace();
                    }
        		}
	        }
        );
		cancelUpdates.addActionListener(
		    new ActionListener()
    	    {
		        public void actionPerformed( final ActionEvent ae )
        		{
       			    // Discards pending edits held in gvo. No table event follows, so cells already
       			    // drawn are not re-read here.
       			    gvo.clearUpdates();
       				JOptionPane.showMessageDialog( null, "Updates were cleared.",
	    		    			"Message", JOptionPane.INFORMATION_MESSAGE );
        		}
	        }
        );
        buttonPanel = new JPanel();
        buttonPanel.add( executeQuery );
        buttonPanel.add( executeUpdate );
        buttonPanel.add( executeInsert );
        buttonPanel.add( executeDelete );
		buttonPanel.add( cancelUpdates );
        buttonPanel.add( exitButton );
    }

    /**
     * Edit menu action. Its name is both the menu text, passed to AbstractAction, and the key into
     * owner.queries.
     */
    public static class CustomAction extends AbstractAction 
    {
        private String name;
        private final RemoteTableBrowser owner;
        public CustomAction(RemoteTableBrowser target, String item) 
        {
            super(item);
            owner = target;
            name = item;
        }
        public void actionPerformed(ActionEvent e) 
        {
            try
            {
                System.out.println( "event: " + name );
                // The query and the fetch run before query is reassigned, so if either throws,
                // query still names the table on screen.
                owner.gdo.executeQuery( (String) owner.queries.get(name) );
                owner.gvo = owner.gdo.getGeneralAggregateVO();
                owner.query = (String) owner.queries.get(name);
                // Only a structure event is fired. It makes the JTable rebuild its columns from
                // the new gvo.
                owner.dtModel.fireTableStructureChanged();
            }
			catch( java.rmi.RemoteException re )
        	{
                System.out.println( "RemoteException in actionPerformed: " + re.getMessage() );
	    	}
		    catch( java.sql.SQLException sqle )
            {
                System.out.println( "SQLException in actionPerformed: " + sqle.getMessage() );
            }
        }
    }
	/**
	 * Table model with no data of its own. Every call delegates to the owner's current gvo, so a
	 * replaced gvo appears after the next table event.
	 */
	static class dataTableModel extends AbstractTableModel
	{
		boolean updateFlag;
		private final RemoteTableBrowser owner;
		public dataTableModel(RemoteTableBrowser target)
		{
			super();
			owner = target;
			updateFlag = false;
		}
		public int getColumnCount()
		{
			return owner.gvo.getColumnCount();
		}
		public int getRowCount()
		{
			return owner.gvo.getRowCount();
		}
		public Object getValueAt( int rowIndex, int columnIndex )
		{
	    	// The VO keeps one current row. absolute moves to rowIndex and getObject reads from
	    	// that row, so the two calls must stay in this order.
	    	owner.gvo.absolute(rowIndex);
		    return owner.gvo.getObject(columnIndex);
		}
        public String getColumnName(int column)
		{
			return owner.gvo.getColumnName(column);
		}
		public boolean isCellEditable(int row, int col)
		{
			// Every cell is editable, so each edit goes through setValueAt into gvo.
			return true; 
		}
		public Class getColumnClass(int c)
		{
			// Returns Object.class for every column, so the JTable uses its generic renderer and
			// editor whatever the data is.
			return (new Object()).getClass();
		}
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
		{
			// The super class implements an empty method
			updateFlag = true;
            // Uses the same position-then-act order as getValueAt. The cell event then repaints
            // only the edited cell.
            owner.gvo.absolute( rowIndex );
            owner.gvo.updateObject( columnIndex, aValue );
            fireTableCellUpdated( rowIndex, columnIndex );
		}
	}
}
