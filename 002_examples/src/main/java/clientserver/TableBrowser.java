/*
 * Swing window that runs SQL typed by the user through GeneralDAO and shows the returned
 * AggregateVO in a JTable. The inner table model reads every count, cell and column name straight
 * from the shared gvo field, so any handler that replaces gvo must fire a structure change for the
 * table to follow. Startup loads every row of the movies table, then builds the window, then wires
 * the buttons. Insert and delete statements go straight to the DAO, while cell edits, row deletes,
 * cancels and updates act on gvo itself.
 */
package clientserver;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;

import common.ValueObjectException;
import db.AggregateVO;
import db.GeneralDAO;

/***Opens up a window and allows the user to enter some SQL.  
**    The results are displayed in a table.
***/

public class TableBrowser{
	private JTextArea queryText;
	private JTable table;
	private JButton enterQuery, executeQuery, cancelUpdates, executeUpdate, executeInsert,
		         	executeDelete, exitButton, deleteButton;
	private JPanel buttonPanel, contentPanel;
	private JFrame frame;
	/**
	 * Table name for the startup query in getData; it is joined into the SQL text as is.
	 */
	private String query = "movies";
	private dataTableModel dtModel;
	/**
	 * Result currently shown by the table; set by getData and by each Execute Query click, and
	 * read on every model call.
	 */
	private AggregateVO gvo;
	private GeneralDAO gdo = new GeneralDAO();
 
	
	/**
	 * Order matters: the JTable made in buildGUI asks the model, and so gvo, for its columns, and
	 * the handlers need the buttons that buildGUI creates.
	 */
	public TableBrowser() {
		getData();
		buildGUI();
		createButtonsHandlers();
	}

	
	class dataTableModel extends AbstractTableModel 
	{	
	
		/**
		 * When true every cell is editable; Enter Query toggles it and a successful Execute Update
		 * clears it.
		 */
		boolean updateFlag = false;
	
		
		public int getColumnCount(){
			return gvo.getColumnCount();
		}
	
		
		public int getRowCount() {
			return gvo.getRowCount();
		}
	
		
		/**
		 * If the value object cannot return the cell, the error is printed and the text DASHED is
		 * shown in its place.
		 */
		public Object getValueAt(int row, int col) 
		{
			try{
				return gvo.get(row, col);
	   	 	} catch (ValueObjectException e) {
	  	  	  System.out.println("TableBrowser: " + e);
	    	 }
		    return "DASHED";
		}
		
		
		public String getColumnName (int col) {
			return gvo.getColumnName(col);
		}
		
		
		public boolean isCellEditable (int row, int col) {
			return updateFlag;
		}
		
		
		/**
		 * The column type is taken from the class of the value in row 0, which JTable uses to
		 * choose a renderer for the whole column.
		 */
		public Class getColumnClass (int col) {
			return getValueAt(0, col).getClass();
		}
		  
		
		/**
		 * Calls gvo.set only when the new value differs by equals from the current one, so an edit
		 * that leaves a cell as it was is not passed on.
		 */
		public void setValueAt(Object value, int row, int col){
			if (!(value.equals(gvo.get(row, col))))  
			{
				try{
					gvo.set(row, col, value);	
				} catch (ValueObjectException e){
	  	  	  		System.out.println("TableBrowser: " + e);
	    	 	}
			}
		}
	}
	
	public static void main(String[] args) {
		TableBrowser browser  = new TableBrowser();
		
	}	
	
	/**
	 * Runs select * from movies; into gvo. On failure gvo is set to what clearReturnArguments
	 * returns, so the model still has an object to read.
	 */
	protected void getData() 
	{
		try {
			gvo = gdo.executeQuery(" select * from " + query + ";");
		} catch (ValueObjectException ve) {
			System.out.println(ve);
			gvo = gdo.clearReturnArguments();
		}
	
	}
	
	protected void buildGUI() 
	{
		
	
		// With rows fixed at 1, GridLayout ignores the column count, so all eight buttons share
		// one row with 10-pixel gaps.
		buttonPanel = new JPanel(new GridLayout(1,6, 10, 10));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
	
		enterQuery = new JButton("Enter Query");
		buttonPanel.add(enterQuery);
		cancelUpdates = new JButton("Cancel Updates");
		buttonPanel.add(cancelUpdates);
		executeQuery = new JButton("Execute Query and Display Results ");
		buttonPanel.add(executeQuery);
		executeUpdate = new JButton("Execute Update");
		buttonPanel.add(executeUpdate);
		executeInsert = new JButton("Execute Insert");
		buttonPanel.add(executeInsert);
		executeDelete = new JButton("Execute Delete");
	    buttonPanel.add(executeDelete);
    	exitButton = new JButton("Exit App");
	   	buttonPanel.add(exitButton);
	    deleteButton = new JButton("Delete Selected Row");
	    buttonPanel.add(deleteButton);
	
	    queryText = new JTextArea(5, 70);
	
	    dtModel = new dataTableModel();
	    table = new JTable(dtModel);
	
	    queryText.setBorder(BorderFactory.createTitledBorder(new EtchedBorder()
											, "Enter Your SQL Below"));

	    contentPanel = new JPanel(new BorderLayout(10, 10));
	    JScrollPane scrollPane = new JScrollPane(table);
	    contentPanel.add(buttonPanel, BorderLayout.NORTH);
	    contentPanel.add(queryText, BorderLayout.SOUTH);
	    contentPanel.add(scrollPane, BorderLayout.WEST);
	   
		frame = new JFrame("Table and Update Manager");
	    frame.setContentPane(contentPanel);
			
		// Closing the window ends the process, as the Exit App button does.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    frame.pack();
	    frame.setVisible(true);
	   
	}
	protected void createButtonsHandlers() 
	{
	
		// The table model is not notified here, so no table event is fired.
		cancelUpdates.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) 
			{
				try{
					gvo.cancelRowUpdates();
				} catch (ValueObjectException ve) {
					System.out.println(ve.getMessage());
				}
			}
		});
	
		
		exitButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
                       System.exit(0);
            }
        });

		// Sends the text area contents unchanged to GeneralDAO.executeDelete; the table is not
		// re-queried, so Execute Query must be pressed to see the result.
		executeDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
					try{
						
						System.out.println("Executing Delete.");
						gdo.executeDelete(queryText.getText());
				
					} catch (ValueObjectException ve) {
						System.out.println("Delete Error:" + ve.getMessage());
					}
		 	}
		});
		
		
	    // Same pattern as the delete handler, through executeInsert.
	    executeInsert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) 
			{
				try{
					System.out.println("Executing insert.");
					gdo.executeInsert(queryText.getText());
				
				} catch (ValueObjectException ve) {
					System.out.println("Insert Error:" + ve.getMessage());
				}
		 	}
		});
		
		// Each click flips editability, then re-runs the text area query so the table is rebuilt.
		enterQuery.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
					dtModel.updateFlag = !dtModel.updateFlag;  //toggle updateFlag
                    executeQuery.doClick();
            }
        });

        executeQuery.addActionListener(new ActionListener(){
   			public void actionPerformed(ActionEvent event){
   				try {
   					// On failure gvo keeps the previous result, and the event below just redraws
   					// it.
   					gvo = gdo.executeQuery(queryText.getText());
   				} catch (ValueObjectException ve) {
   					System.out.println(ve);
   				}
   				// A structure change makes JTable rebuild its columns as well as its rows, which a
   				// query returning other columns needs.
   				dtModel.fireTableStructureChanged(); 
   				System.out.println("Table Refreshed");
    		}
  		});
		
		
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) 
			{
				int [] rowsToDelete;
				// Selected indices go to gvo.deleteRow one by one; for example, selecting rows 1
				// and 3 calls deleteRow(1) and then deleteRow(3).
				rowsToDelete = table.getSelectedRows();
				try 
				{
					for (int i=0;i<rowsToDelete.length;i++){
						gvo.deleteRow(rowsToDelete[i]);
					}
					// Re-runs the text area query to reload the table; if a deleteRow call throws,
					// the loop stops and this reload is skipped.
					executeQuery.doClick();
					System.out.println("Executing Delete. " + rowsToDelete.length + " rows selected.");
				}catch (ValueObjectException ve){
					System.out.println(ve.getMessage());
				}	
	 		}
		});

		executeUpdate.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent event) 
			{
		    	   	try
					{
						System.out.println("Executing Update.");
						// Editing is switched off only when the update succeeds; on failure the
						// flag keeps its value.
						gvo.executeUpdate();
						dtModel.updateFlag = false;
				    
					} catch (ValueObjectException ve) {
						System.out.println("Update Error:" + ve.getMessage());
					}

	 		}
		});
		
		
	}	

}
