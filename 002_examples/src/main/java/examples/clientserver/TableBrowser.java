package examples.clientserver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;

public class TableBrowser {
	
	private  lib.db.AggregateVO                 gvo;
	private lib.db.GeneralDAO                   gdo;
	private String                              query = "select * from movies";
	
	// Buttons and other gui components.
	private JButton            enterQuery,executeQuery,cancelUpdates
			,executeUpdate,executeInsert,executeDelete,exitButton,deleteButton;
	private JPanel             buttonPanel, contentPanel;
	private JTextArea          queryText;
	private JTable             table;
	private JFrame             frame;
	private dataTableModel 	   dtModel = null;
	
	public static void main(String args[]) {
		TableBrowser tablebrowser = new TableBrowser();
		
		// With two arguments the second replaces the default query. The first argument is always
		// the data source name, so one argument keeps "select * from movies".
		if (args.length == 2 ) {
			tablebrowser.query = args[1];
		}
		
		if (args.length > 0) {
			System.out.println("Using DataSource: "+args[0]);
			tablebrowser.gdo = new GeneralDAO(args[0]);
		} else {
			tablebrowser.gdo = new GeneralDAO();
		}
		System.out.println("Loading data ... ");
		// getData must run before buildGUI: the JTable asks dataTableModel for column and row
		// counts as soon as it is built, and those calls read gvo.
		tablebrowser.getData();
		System.out.println("Starting GUI ... ");
		tablebrowser.buildGUI();
		
	}
	
	/**
	 * Use the GeneralDAO and AggregateVO objects to retrieve
	 * a dataset for use in our table example.
	 *
	 */
	protected void getData() {
		
		// Get some data from the database.
		try {
			System.out.println("Executing query: "+query);
			gdo.executeQuery(query);
		} catch (SQLException e) {
			System.out.println("SQLException in TableExample1. Message: "+
							   e.getMessage());
			JOptionPane.showMessageDialog(null,
										  "Database error on load. Message: "+
										  e.getMessage(),
										  "Error",
										  JOptionPane.ERROR_MESSAGE);
		} catch (ValueObjectException e) {
			System.out.println("ValueObjectException in TableExample1. "+
							   "Message: "+e.getMessage());
			JOptionPane.showMessageDialog(null,
										  "Database error on load. Message: "+
										  e.getMessage(),
										  "Error",
										  JOptionPane.ERROR_MESSAGE);
		}
		
		System.out.println("Retrieving VO ... ");
		// create and get our aggregate container.
		gvo = gdo.getAggregateVO();
		
		JOptionPane.showMessageDialog(null,
									  "Loaded "+gvo.getRowCount()+" rows.",
									  "Message",
									  JOptionPane.INFORMATION_MESSAGE);
		
	} // End of getData method.
	
	protected void buildGUI() {
		
	    // Get the main window and associated panels
	    frame = new JFrame("Database Table Browser");
	    contentPanel = new JPanel(new BorderLayout());
	    frame.setContentPane(contentPanel);
	    
	    // create our data model as the subclass of the 
	    // abstract table model class.
	    dtModel = new dataTableModel();
	    table = new JTable(dtModel);
	    JScrollPane scrollpane = new JScrollPane(table);	   
	    scrollpane.setPreferredSize(new Dimension(700,300));
	    
	    // Closing the window exits with status 0, while the Exit button exits with status 1.
	    frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
	    
	    // get the query text object and place it in a scrolled window.
	    queryText = new JTextArea(query,5,80);
	    queryText.setLineWrap(true);
	    queryText.setWrapStyleWord(true);
	    JScrollPane queryPane = new JScrollPane(queryText);
	    queryPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    queryPane.setPreferredSize(new Dimension(250, 250));
	    
	    // Call the method to create the buttons and their
	    // event handler code.
	    createButtonsHandlers();
	    
	    // Place the query and result components in place.
	    contentPanel.add(scrollpane, BorderLayout.NORTH);
	    contentPanel.add(queryPane,BorderLayout.CENTER);
	    contentPanel.add(buttonPanel,BorderLayout.SOUTH);
	
	    frame.pack();
	    frame.setVisible(true);
	
	}  // End of buildGUI.
	
	
	/**
	 * This is where we instaniate our buttons and also code 
	 * the event handler for each button.
	 *
	 */
	protected void createButtonsHandlers() {
		
		// Instantiate buttons.
	    enterQuery    = new JButton("Enter Query");
	    executeQuery  = new JButton("Execute Query");
	    cancelUpdates = new JButton("Cancel Updates");
	    executeUpdate = new JButton("Apply");
	    executeInsert = new JButton("Insert Row");
	    executeDelete = new JButton("Delete Row");
	    exitButton    = new JButton("Exit");
	    
	    // instantiate and place our event handler code 
	    // for the buttons.
	    exitButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            System.exit(1);
		    }
	    });
	    
	    // This code appends a null row to the table model
	    // and calls the fireTableStructureChanged() method
	    // so that we can see the null row in the table editor.
	    executeInsert.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            try {
	            	gvo.appendRow();
	            	dtModel.fireTableStructureChanged();
                } catch (ValueObjectException v) {
                	System.out.println("ValueObjectException in actionPerformed: "+
                					   v);
                }  	
		    }
	    });
	    
	    // This code retrieves the selected table row and prompts the 
	    // user if the row should be deleted.  If so, then the delete 
	    // method is called and the query is re-executed to recache 
	    // the data.
	    executeDelete.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	int confirm = 0;
		        // retrieve the row that should be deleted.
		        int row = table.getSelectedRow();
		        
		        if (row == -1) {
		        	JOptionPane.showMessageDialog(null,
		        								  "No row selected for delete.",
		        								  "Error",
		        								  JOptionPane.ERROR_MESSAGE);
		        	confirm = JOptionPane.NO_OPTION;
		        		
		        } else {
		        	// display the confirmation dialog.
		        	confirm = JOptionPane.showConfirmDialog(null,
		        			  "Row "+row+" selected for delete ?");
		        } 
		        
		        // if the user selected YES, delete row.
				if (confirm == JOptionPane.YES_OPTION) {
					try {
					    // The selected view row is passed straight to the DAO as a row index. This
					    // matches the VO row only because no sorter is installed on the table.
					    gdo.deleteRow(row);
					    
					    // re-execute query to recache data.
					    gdo.executeQuery(query);
					    gvo = gdo.getAggregateVO();
					    JOptionPane.showMessageDialog(null,
					    		"Row "+row+" has been deleted.",
			        			"Message",
			        			JOptionPane.INFORMATION_MESSAGE);
					    
				    } catch (SQLException ex) {
				        System.out.println("SQLException on query execution. Message: "+
				        		ex.getMessage());
				        JOptionPane.showMessageDialog(null,
				        		"Error on query execution. Message: "+ex.getMessage(),
				        		"Error",
				        		JOptionPane.ERROR_MESSAGE);
				    } catch (ValueObjectException ex) {
				        System.out.println("ValueObjectException on query execution. Message: "+
				        		ex.getMessage());
				        JOptionPane.showMessageDialog(null,
				        		"Error on query execution. Message: "+ex.getMessage(),
				        		"Error",
				        		JOptionPane.ERROR_MESSAGE);
				    }
		        	  	
			    } else {
			       	JOptionPane.showMessageDialog(null,
			       								  "No rows deleted.",
			       								  "Message",
			       								  JOptionPane.INFORMATION_MESSAGE);
			    }
				// tell the table to refresh itself.
				dtModel.fireTableStructureChanged();
		    }
	    });
	    
	    executeQuery.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	
	        	// grab the query from the query text area.
			    try {
			        gdo.executeQuery(queryText.getText());
			        // Update our vo with new data.
			        gvo = gdo.getAggregateVO();
			        query = queryText.getText();
			        JOptionPane.showMessageDialog(null,
		        			  "Loaded "+gvo.getRowCount()+" rows.",
		        			  "Message",
		        			  JOptionPane.INFORMATION_MESSAGE);
			        // A structure change is needed because a new query may return different
			        // columns; the JTable then re-reads the column count and names.
			        dtModel.fireTableStructureChanged();
			        dtModel.fireTableDataChanged();
			        
			    } catch (SQLException ex) {
			        System.out.println("SQLException on query execution. Message: "+
			        					  ex.getMessage());
			        JOptionPane.showMessageDialog(null,
			        		"Error on query execution. Message: "+ex.getMessage(),
			        		"Error",
			        		JOptionPane.ERROR_MESSAGE);
			    } catch (ValueObjectException ex) {
			        System.out.println("ValueObjectException on query execution. Message: "+
			        					  ex.getMessage());
			        JOptionPane.showMessageDialog(null,
			        		"Error on query execution. Message: "+ex.getMessage(),
			        		"Error",
			        		JOptionPane.ERROR_MESSAGE);
			    }
		    }
		}); 
	    
	    enterQuery.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	// This only clears the text; nothing runs until Execute Query is pressed.
	        	queryText.setText("");
		    }
	    }); 
	    
	    executeUpdate.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
			    try {
			        gdo.applyUpdates();
			        JOptionPane.showMessageDialog(null,
			        							  "Updates applied to database.",
			        							  "Message",
			        							   JOptionPane.INFORMATION_MESSAGE);
			        
			    } catch (SQLException ex) {
			        System.out.println("SQLException on query execution. Message: "+
			        					  ex.getMessage());
			        JOptionPane.showMessageDialog(null,
			        								"Error on query execution. Message: "+ex.getMessage(),
			        								 "Error",
			        								 JOptionPane.ERROR_MESSAGE);
			        
			    } catch (ValueObjectException ex) {
			        System.out.println("ValueObjectException on query execution. Message: "+
			        					  ex.getMessage());
			        JOptionPane.showMessageDialog(null,
								"Error on query execution. Message: "+ex.getMessage(),
								 "Error",
								 JOptionPane.ERROR_MESSAGE);
			    }
		    }
	    }); 
	    
	    cancelUpdates.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
		        // clear the update flags on all changed records.
			    gvo.clearUpdateFlags();
			        
			    JOptionPane.showMessageDialog(null,
	        							   "Updates were cleared.",
	        							   "Message",
	        							   JOptionPane.INFORMATION_MESSAGE);
			        
			 }
	    }); 
	    
	    // Place the buttons on a panel for display.
	    buttonPanel  = new JPanel();
	    buttonPanel.add(executeQuery);
	    buttonPanel.add(cancelUpdates);
	    buttonPanel.add(executeUpdate);
	    buttonPanel.add(enterQuery);
	    buttonPanel.add(exitButton);
	    buttonPanel.add(executeInsert);
	    buttonPanel.add(executeDelete);
    
	} // end of createButtons
	
	
	// abstract TableModel class implementation
	// tied to the AggregateVO class
	class dataTableModel extends AbstractTableModel {
		boolean updateFlag;
		dataTableModel() {
			updateFlag = false;
		}
		
		public int getColumnCount() {
			return gvo.getColumnCount();
		}
		
		public int getRowCount() {
			return gvo.getRowCount();
		}
		
		// This is a pretty important method because
		// it is where we tell the AggregateVO what row
		// and column we want the data from.
		public Object getValueAt(int row, int col) {
			// Every read moves the VO's shared cursor with absolute(row) and then reads the
			// column, so reads and edits must always position first. Any failure leaves the cell
			// null, and Throwable is swallowed so one bad cell does not stop painting.
			Object o = null;
			try {
				try {
					gvo.absolute(row);
					o = gvo.getObject(col);
				} catch (ValueObjectException e) {
					System.out.println("ValueObjectException in getValueAt: "+
							e);
				}
			} catch (Throwable e) {
			}
			return o;
		}
		
		// return each column name.
		public String getColumnName(int col) {
			return gvo.getColumnName(col);	
		}
		
		// make all cells editable....
		public boolean isCellEditable(int row, int col) {
			// Every cell is editable, including those in rows added by Insert Row.
			return true;
		}
		
		// return an Object class as the cell class.
		public Class getColumnClass(int col) {
			// Object.class gives every column JTable's default renderer and editor, so cells
			// display through toString and are edited as text.
			return new Object().getClass();		
		}
		
		// set a value for a cell.
		public void setValueAt(Object value, int row, int col) {
			try {
				updateFlag = true;
				// The cursor is positioned first, as in getValueAt. The edit goes into the VO
				// only; it reaches the database when Apply calls applyUpdates.
				// fireTableCellUpdated repaints just this cell.
				gvo.absolute(row);
				gvo.updateObject(col,value);
				fireTableCellUpdated(row, col);
			
			
			} catch (ValueObjectException e) {
				System.out.println("ValueObjectException in setValueAt: "+
									e);
			} 
		}
	}
	
}  // end of class.
