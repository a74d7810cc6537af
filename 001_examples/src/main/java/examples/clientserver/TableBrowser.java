/*
 * Swing browser over a local GeneralDAO. main picks the data source and an optional starting query
 * from the arguments, getData runs that query and fetches the aggregate value object, and buildGUI
 * shows it in a table above an editable query text area. The table model reads everything straight
 * from the owner's gvo field, so each handler that replaces gvo (Execute Query, confirmed Delete)
 * fires a table event afterwards. Cell edits, inserts and cancels change gvo locally, and Apply
 * asks the DAO to write updates.
 */
package examples.clientserver;

import db.GeneralAggregateVO;
import db.GeneralDAO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

public class TableBrowser 
{
	/**
	 * Execute Query and a confirmed delete replace it whole.
	 */
	private GeneralAggregateVO gvo;
    private GeneralDAO gdo;
    /**
     * The last query that loaded, which the delete handler re-runs. Execute Query sets it only
     * after its fetch has succeeded.
     */
    private String query = "select * from movies";
	private JButton enterQuery;
    private JButton executeQuery;
	private JButton cancelUpdates;
	private JButton executeUpdate;
	private JButton executeInsert;
	private JButton executeDelete;
    private JButton exitButton;
	private JButton deleteButton;
    private JPanel buttonPanel;
    private JPanel contentPanel;
    private JTextArea queryText;
	private JTable    table;
    private JFrame frame;
	private dataTableModel dtModel = null;

    public static void main(String[] args)
    {
        TableBrowser tb = new TableBrowser();
        // For example, the arguments myDS "select * from sales" use data source myDS and that
        // query. With one argument the default movies query stays. With three or more, args[1] is
        // not used, because the test is for exactly two.
        if( args.length == 2 ) {
            tb.query = args[1];
        }
       
        if( args.length > 0 )
        {
            System.out.println( "Using DataSource: " + args[0] );
            // args[0] is passed to GeneralDAO as the data source name. With no arguments the
            // no-argument constructor is used.
            tb.gdo = new GeneralDAO( args[0] );
        }
        else
            tb.gdo = new GeneralDAO();
        System.out.println( "Loading data ... " );
        tb.getData();
        System.out.println( "Starting GUI ... " );
        tb.buildGUI();
    }

    protected void getData()
    {
		try
		{
            System.out.println( "Executing query: " + query );
			gdo.executeQuery( query );
		}
        catch (SQLException e )
        {
            System.out.println("SQLException in TableExample1. Message: " + e.getMessage() );
            JOptionPane.showMessageDialog( null, "Database error on load. Message: " + e.getMessage(),
                "Error", JOptionPane.ERROR_MESSAGE );
        }

        System.out.println( "Retrieving VO ... " );
        // This runs even after an SQLException, because the catch does not return. The VO is
        // fetched and its row count is shown either way.
        gvo = gdo.getGeneralAggregateVO();
        JOptionPane.showMessageDialog( null, "Loaded " + gvo.getRowCount() + " rows.",
			"Message", JOptionPane.INFORMATION_MESSAGE );
    }

    protected void buildGUI()
    {
        frame = new JFrame("Database Table Browser");
        JComponent newContentPane;
        contentPanel = new JPanel( new BorderLayout() );
        frame.setContentPane(contentPanel);
        dtModel =  new dataTableModel(this);
        table = new JTable(dtModel);

        //Create the scroll pane and add the table to it.
        newContentPane = new JScrollPane(table);
        newContentPane.setPreferredSize( new Dimension(700, 300) );

        frame.addWindowListener( new java.awt.event.WindowAdapter()
        {
             public void windowClosing( java.awt.event.WindowEvent e )
             {
                   System.exit(0);
             }
        });
        // The text area starts out holding the loaded query, so Execute Query re-runs it unless
        // the user edits it.
        queryText = new JTextArea(query, 5, 80 );
        queryText.setLineWrap(true);
        queryText.setWrapStyleWord(true);
        JScrollPane queryScroller = new JScrollPane(queryText);
        queryScroller.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        queryScroller.setPreferredSize(new Dimension(250, 250));
        //Add content to the window.
        createButtonsHandlers();
        // createButtonsHandlers, just above, assigns buttonPanel, which is added below, so the
        // call must come first.
        contentPanel.add( newContentPane, java.awt.BorderLayout.NORTH );
        contentPanel.add( queryScroller, java.awt.BorderLayout.CENTER );
        contentPanel.add( buttonPanel, java.awt.BorderLayout.SOUTH );
        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    protected void createButtonsHandlers()
    {
		enterQuery = new JButton("Enter Query");
	    executeQuery = new JButton("Execute Query");
		cancelUpdates = new JButton("Cancel Updates");
		executeUpdate = new JButton("Apply");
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
                    // Returns -1 when no row is selected. Otherwise the view index goes to
                    // deleteRow unchanged.
                    int row = table.getSelectedRow();
                    if( row == -1 ) {
                        JOptionPane.showMessageDialog( null, "No row selected for delete.",
                            "Error", JOptionPane.ERROR_MESSAGE );
                    }
                    else {
        				option = JOptionPane.showConfirmDialog( null, "Row " + row + " selected for delete ?" );
                    }
    				// A declined confirm and the no-selection path both reach the else branch and
    				// its "No rows deleted" message.
    				if( option == JOptionPane.YES_OPTION )
                    {
				        // Only SQLException is caught. Any other exception leaves the handler
				        // before the table event below is fired.
				        try 
                        {
					       gdo.deleteRow(row );
					       // After the delete this re-runs the query held in the query field, the
					       // last one that Execute Query loaded.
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
                    }
                    else {
                        JOptionPane.showMessageDialog( null, "No rows deleted.",
                            "Message", JOptionPane.INFORMATION_MESSAGE );
                    }
                    // Fired whether or not a row was deleted, so the view re-reads gvo.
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
   					   // The text is run first and stored in query only if both the query and the
   					   // fetch succeed. A failed query therefore leaves query at the last good
   					   // one.
   					   gdo.executeQuery( queryText.getText() );
                       gvo = gdo.getGeneralAggregateVO();
                       query = queryText.getText();
                       JOptionPane.showMessageDialog( null, "Loaded " + gvo.getRowCount() + " rows.",
							"Message", JOptionPane.INFORMATION_MESSAGE );
	                   // The structure event rebuilds the columns for a result that may have new
	                   // ones. The data event then repaints the rows.
	                   dtModel.fireTableStructureChanged();
                       dtModel.fireTableDataChanged();
				    }
	    	        catch( java.sql.SQLException sqle )
        	        {
                        System.out.println( "SQLException on query execution. Message: " + sqle.getMessage() );
						JOptionPane.showMessageDialog( null, "Error on query execution. Message: " + sqle.getMessage(),
    		    					"Error", JOptionPane.ERROR_MESSAGE );
	        	    }
				}
			}
        );
		enterQuery.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( final ActionEvent ae )
				{
                    // Only clears the text area. Nothing runs until Execute Query is pressed.
                    queryText.setText("");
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
   					   // Called with no arguments. gvo is not re-fetched afterwards.
   					   gdo.applyUpdates();
					   JOptionPane.showMessageDialog( null, "Updates applied to database.",
							"Message", JOptionPane.INFORMATION_MESSAGE );
				    }
	    	        catch( java.sql.SQLException sqle )
        	        {
                        System.out.println( "SQLException on query execution. Message: " + sqle.getMessage() );
						JOptionPane.showMessageDialog( null, "Error on query execution. Message: " + sqle.getMessage(),
    					    		"Error", JOptionPane.ERROR_MESSAGE );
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
		buttonPanel.add( cancelUpdates );
        buttonPanel.add( executeUpdate );
        buttonPanel.add( enterQuery );
        buttonPanel.add( exitButton );
        buttonPanel.add( executeInsert );
        buttonPanel.add( executeDelete );
    }

    /**
     * Table model with no data of its own. Each call reads the owner's current gvo, so a replaced
     * gvo shows after the next table event.
     */
    static class dataTableModel extends AbstractTableModel
	{
		boolean updateFlag;
		private final TableBrowser owner;
		dataTableModel( TableBrowser target )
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
	    	// absolute sets the VO's current row and getObject reads from it, so this order must
	    	// be kept.
	    	owner.gvo.absolute(rowIndex);
		    return owner.gvo.getObject(columnIndex);
		}
        public String getColumnName(int column)
		{
			return owner.gvo.getColumnName(column);
		}
		public boolean isCellEditable(int row, int col)
		{
			// Every cell is editable, so all edits reach gvo through setValueAt.
			return true; 
		}
		public Class getColumnClass(int c)
		{
			// Returns Object.class for each column, so the JTable's generic renderer and editor
			// handle all values.
			return (new Object()).getClass();
		}
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
		{
			// The super class implements an empty method
			updateFlag = true;
            // The row is positioned first, and then the value is written to the column of that
            // row. The cell event repaints only this cell.
            owner.gvo.absolute( rowIndex );
            owner.gvo.updateObject( columnIndex, aValue );
            fireTableCellUpdated( rowIndex, columnIndex );
		}
	}
}
