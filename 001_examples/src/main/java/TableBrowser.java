/*
 * Runs an SQL query through GeneralDAO and shows the result in an editable Swing table. Buttons
 * run new queries, insert and delete rows, and apply or clear edits. main picks the data source
 * and query, loads the data, then builds the window; the data must load first because the table
 * model reads its column and row counts from gvo. gvo is the one shared state: every handler that
 * re-runs a query replaces it, and the table model reads it afresh on every call. Replacing gvo
 * and firing a change event is therefore enough to refresh the view.
 */
import db.GeneralAggregateVO;
import db.GeneralDAO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

/** A Swing-based program to show tables of movies
 *      Usage:
 *          java TableBrowser
 *          java TableBrowser datasource
 *          java TableBrowser datasource query
 */
public class TableBrowser {    
 
    /**
     * The current result snapshot. It is replaced after each load, and dataTableModel reads,
     * positions and edits it through its browser reference.
     */
    private GeneralAggregateVO gvo ;
    private GeneralDAO         gdo ;
    
    /**
     * Default query. A second command-line argument replaces it, and so does each query that
     * Execute Query loads. Delete re-runs this query.
     */
    private String query = "select * from movies" ;

    private JButton enterQuery ;
    private JButton executeQuery ;
    private JButton cancelUpdates ;
    private JButton executeUpdate ;
    private JButton executeInsert ;
    private JButton executeDelete ;

    private JButton exitButton ;
    private JButton deleteButton ;

    private JPanel buttonPanel ;
    private JPanel contentPanel ;
    private JTextArea queryText ;

    private JTable table ;
    private JFrame frame ;

    private dataTableModel dtModel = null;

    public static void main( String args[] )
    {
        TableBrowser tableB = new TableBrowser() ;

        // Only exactly two arguments replace the query. With three or more, args[0] still names
        // the data source, but the default query is kept.
        if (args.length == 2) {
            tableB.query = args[1] ;
        }

        // Setup the general datasource       
        if (args.length > 0) {
            System.out.println( "Using DataSource: " + args[0] ) ;
            tableB.gdo = new GeneralDAO( args[0] ) ;
        } // end if
        else {
            tableB.gdo = new GeneralDAO() ;
        } // end else

        // fetch the data from the database
        System.out.println( "Loading data ... " ) ;
        tableB.getData() ;
        
        // Now setup the GUI
        System.out.println( "Starting GUI ... " ) ;
        tableB.buildGUI() ;

    }
    
    /**
     * Even when the query throws, execution continues and gvo is taken from whatever the DAO then
     * holds, so the window still opens after a load error.
     */
    protected void getData()
    {
        // get the query results
        try {
            System.out.println( "Executing query: " + query ) ;
            gdo.executeQuery( query ) ;
            
        } // end try
        catch (java.sql.SQLException sqle) {
            System.out.println( "SQLException in TableExample1. Message: " + sqle.getMessage() ) ;
            JOptionPane.showMessageDialog( null, "Database error on load. Message: " + sqle.getMessage(), "Error", JOptionPane.ERROR_MESSAGE ) ;
        } // end catch
        
        System.out.println( "Retrieving VO ... " ) ;
        gvo = gdo.getGeneralAggregateVO() ;

        JOptionPane.showMessageDialog( null, "Loaded " + gvo.getRowCount() + " rows.", "Message", JOptionPane.INFORMATION_MESSAGE ) ;
    }
    
    protected void buildGUI()
    {
        frame = new JFrame( "Database Table Browser" ) ;

        contentPanel = new JPanel( new BorderLayout() ) ;
        frame.setContentPane( contentPanel ) ;

        // The model gets this browser rather than a copy of gvo, so later reassignments of gvo are
        // seen without rebuilding the table.
        dtModel = new dataTableModel( this ) ;
        // use the model as the argument in creating the table
        table = new JTable( dtModel ) ;
        JComponent pane = new JScrollPane( table ) ;
        pane.setPreferredSize( new Dimension( 700, 300 ) ) ;

        // wire the frame to handle the close window event, too
        frame.addWindowListener (new WindowAdapter() {
            // Closing the window ends the program with status 0, while the Exit button uses status
            // 1.
            public void windowClosing( WindowEvent e) {
                System.exit( 0 ) ;
            } 
        } ) ;

        // The text box starts with the query that was loaded, so it can be edited and run with
        // Execute Query.
        queryText = new JTextArea( query, 5, 80 ) ;
        queryText.setLineWrap( true ) ;
        queryText.setWrapStyleWord( true ) ;
        JScrollPane textPane = new JScrollPane( queryText ) ;
        textPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS ) ;
        textPane.setPreferredSize( new Dimension( 250, 250 ) ) ;

        createButtonsHandlers() ;

        // Lay out the table, the query text and the buttons
        contentPanel.add( pane, BorderLayout.NORTH ) ;
        contentPanel.add( textPane, BorderLayout.CENTER ) ;
        contentPanel.add( buttonPanel, BorderLayout.SOUTH ) ;
        // frame.pack() before you display the window
        frame.pack() ;
        frame.setVisible( true ) ;
    }
    protected void createButtonsHandlers()
    {
        
        enterQuery = new JButton( "Enter Query" ) ;
        executeQuery = new JButton( "Execute Query" ) ;
        cancelUpdates = new JButton( "Cancel Updates" ) ;
        executeUpdate = new JButton( "Apply" ) ;

        executeInsert = new JButton( "Insert Row" ) ;
        executeDelete = new JButton( "Delete Row" ) ;

        exitButton = new JButton( "Exit" ) ;

        exitButton.addActionListener (new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                System.exit( 1 ) ;
            } 
        } ) ;
        
        executeInsert.addActionListener (new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                // A structure change, rather than just a rows-inserted event, makes JTable re-read
                // the row and column counts from gvo.
                gvo.appendRow() ;
                dtModel.fireTableStructureChanged() ;
            } 
        } ) ;

        executeDelete.addActionListener (new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                int option = -1 ;
                // getSelectedRow returns -1 when nothing is selected. option then stays -1, which
                // is not YES_OPTION, so the No rows deleted message also appears after the error
                // dialog.
                int deleteRow = table.getSelectedRow() ;

                // Check for a selection. If none, show error dialog
                if (deleteRow == -1) {
                    JOptionPane.showMessageDialog( null, "No row selected for delete.", "Error", JOptionPane.ERROR_MESSAGE ) ;
                }
                else {
                    // Choosing No or Cancel returns a value other than YES_OPTION, so nothing is
                    // deleted.
                    option = JOptionPane.showConfirmDialog( null, "Row " + deleteRow + " selected for delete ?" ) ;
                }                    

                if (option == JOptionPane.YES_OPTION) {
                    try {
                        gdo.deleteRow( deleteRow ) ;
                        // The stored query, not the text box, is re-run to reload the data after
                        // the delete, and gvo is replaced with the fresh result.
                        gdo.executeQuery( query ) ;
                        gvo = gdo.getGeneralAggregateVO() ;
                        JOptionPane.showMessageDialog( null, "Row " + deleteRow + " has been deleted.", "Message", JOptionPane.INFORMATION_MESSAGE ) ;
                        
                    } // end try
                    catch (java.sql.SQLException sqle) {
                        System.out.println( "SQLException on query execution. Message: " + sqle.getMessage() ) ;
                        JOptionPane.showMessageDialog( null, "Error on query execution. Message: " + sqle.getMessage(), "Error", JOptionPane.ERROR_MESSAGE ) ;
                    } // end catch
                }
                else {
                    JOptionPane.showMessageDialog( null, "No rows deleted.", "Message", JOptionPane.INFORMATION_MESSAGE ) ;
                }
                // Fired on every path, so the table re-reads gvo whether or not the delete
                // happened.
                dtModel.fireTableStructureChanged() ;
            } 
        } ) ;

        // Runs whatever is in the text box. The query field takes it once it has loaded.
        executeQuery.addActionListener (new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                try {
                    gdo.executeQuery( queryText.getText() ) ;
                    JOptionPane.showMessageDialog( null, "Loaded " + gvo.getRowCount() + " rows.", "Message", JOptionPane.INFORMATION_MESSAGE ) ;
                    gvo = gdo.getGeneralAggregateVO() ;
                    query = queryText.getText() ;
                    
                    // Both events are fired because a new query can bring different columns as
                    // well as different rows.
                    dtModel.fireTableStructureChanged() ;
                    dtModel.fireTableDataChanged() ;
                    
                } // end try
                catch (java.sql.SQLException sqle) {
                    System.out.println( "SQLException on query execution. Message: " + sqle.getMessage() ) ;
                    JOptionPane.showMessageDialog( null, "Error on query execution. Message: " + sqle.getMessage(), "Error", JOptionPane.ERROR_MESSAGE ) ;
                } // end catch
            } 
        } ) ;

        enterQuery.addActionListener (new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                // Only clears the text box. The loaded data and the stored query stay unchanged
                // until Execute Query runs.
                queryText.setText("") ;
            } 
        } ) ;
        
        executeUpdate.addActionListener (new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                try {
                    // A failed apply only reports the error. No reload follows either way, so the
                    // table keeps showing gvo as it stood.
                    gdo.applyUpdates() ;
                    JOptionPane.showMessageDialog( null, "Updates applied to database.", "Message", JOptionPane.INFORMATION_MESSAGE ) ;
                    
                } // end try
                catch (java.sql.SQLException sqle) {
                    System.out.println( "SQLException on query execution. Message: " + sqle.getMessage() ) ;
                    JOptionPane.showMessageDialog( null, "Error on query execution. Message: " + sqle.getMessage(), "Error", JOptionPane.ERROR_MESSAGE ) ;
                } // end catch
            } 
        } ) ;

        cancelUpdates.addActionListener (new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                // No table event is fired here, so the view is not told to re-read gvo.
                gvo.clearUpdates() ;
                JOptionPane.showMessageDialog( null, "Updates were cleared.", "Message", JOptionPane.INFORMATION_MESSAGE ) ;
            } 
        } ) ;

        buttonPanel = new JPanel() ;

        buttonPanel.add( executeQuery ) ;
        buttonPanel.add( cancelUpdates ) ;
        buttonPanel.add( executeUpdate ) ;
        buttonPanel.add( enterQuery ) ;
        buttonPanel.add( exitButton ) ;
        buttonPanel.add( executeInsert ) ;
        buttonPanel.add( executeDelete ) ;

    }
    //------------------------------------------------------
    // Override TableModel to have methods called by JTable
    //------------------------------------------------------

    static class dataTableModel extends AbstractTableModel
    {
        
        /**
         * Set true by setValueAt once any cell has been edited. The constructor starts it false,
         * and nothing here resets it.
         */
        boolean         updateFlag ;
        private final TableBrowser browser;
        
        
        dataTableModel(TableBrowser tb) {
            browser = tb;
            updateFlag = false ;
        }
        
        public int getColumnCount() {
            return browser.gvo.getColumnCount() ;
            
        }
        
        public int getRowCount() {
            return browser.gvo.getRowCount() ;
        }
        
        /**
         * Moves gvo's cursor to the row and reads the column from it, so each cell read
         * repositions the shared cursor. row and col are passed unchanged from JTable's zero-based
         * indexes.
         */
        public Object getValueAt( int row, int col ) {
            browser.gvo.absolute( row ) ;
            return browser.gvo.getObject( col ) ;
        }
        
        public String getColumnName(int col ) {
            return browser.gvo.getColumnName( col ) ;
        }
        
        /**
         * Every cell is editable, so any edit reaches setValueAt.
         */
        public boolean isCellEditable( int row, int col ) {
            return true;
        }
        
        /**
         * Reporting Object for every column makes JTable use its generic renderer and text editor
         * for all cells.
         */
        public Class getColumnClass( int col ) {
            return new Object().getClass() ;
        }
        
        /**
         * Positions the cursor the same way as getValueAt, then stores the value into gvo and
         * redraws only that cell.
         */
        public void setValueAt(Object value, int row, int col ) {
            updateFlag = true ;
            browser.gvo.absolute( row ) ;
            browser.gvo.updateObject( col , value ) ;
            fireTableCellUpdated( row, col ) ;
        }
        
        
    }
    
}
