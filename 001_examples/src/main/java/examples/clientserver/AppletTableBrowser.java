/*
 * Swing applet that browses and edits database rows through a RemoteDAO looked up in the RMI
 * registry. The constructor fetches the remote object, runs the default query and keeps the
 * resulting GeneralAggregateVO in gvo. init builds the table and buttons only if that fetch
 * succeeded. The table model reads every cell straight from the shared gvo, so each handler that
 * replaces gvo or changes its rows fires a table event to redraw. Cell edits and inserted rows
 * stay in gvo until Apply Changes sends it back with applyUpdates, or Cancel Updates clears them.
 */
package examples.clientserver;

import db.GeneralAggregateVO;
import db.RemoteDAO;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Hashtable;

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

public class AppletTableBrowser extends JApplet {

	/**
	 * Created in buildGUI and null until then, so handlers that fire table events rely on the GUI
	 * having been built.
	 */
	dataTableModel dtModel = null;
	JTable table;

	/**
	 * Current result shown by the table; replaced after each query so it reflects the last
	 * executeQuery on the server.
	 */
	GeneralAggregateVO gvo;
	RemoteDAO gdo;
	/**
	 * Last query run; Refresh and Delete rerun it, and the Edit menu actions replace it.
	 */
	String query = "select * from movies";
	/**
	 * Maps Edit menu labels to SQL; each CustomAction's name is used as a key here, so labels and
	 * keys must match exactly.
	 */
	Hashtable queries;

	// Gui components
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

	JTextArea queryText;

	/**
	 * Runs after the constructor, so gvo already holds the result of getData; a null gvo means the
	 * lookup or query failed, and no GUI is built.
	 */
	public void init() {
		if (gvo != null) {
			buildGUI();
		} else {
			System.out.println("Could not load GVO. Stopping ... ");
		}
	}

	/**
	 * getData needs query, which the field initializers set before this body runs; queries is
	 * filled only afterwards, so nothing in getData may use it.
	 */
	public AppletTableBrowser() {
		getData();
		loadQueries();
	}

	protected void createMenus() {
		menuBar = new JMenuBar();

		// File and Edit Menus
		fileMenu = new JMenu("File");
		editMenu = new JMenu("Edit");
		editMenu.add(new CustomAction(this, "Customer"));
		editMenu.add(new CustomAction(this, "Customer Address"));
		editMenu.add(new CustomAction(this, "Sales"));
		editMenu.add(new CustomAction(this, "Users"));
		editMenu.add(new CustomAction(this, "Movies"));

		// Menu Bar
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

	protected void getData() {
		try {
			// Get RemoteDAO from server registry and load data.
			System.out.println("Getting RemoteDAO ... ");
			// A name with no host part is looked up in the RMI registry on the local host at the
			// default port.
			gdo = (RemoteDAO) Naming.lookup("remote_general_dao");
			System.out.println("Executing Query ... ");
			// The query runs on the server first and getGeneralAggregateVO then fetches its
			// result, so the two calls must stay in this order.
			gdo.executeQuery(query);
			System.out.println("Retrieving gvo ... ");
			gvo = gdo.getGeneralAggregateVO();
		} catch (SQLException se) {
			System.out.println("SQLException in TableExample1. Message: " + se.getMessage());
			se.printStackTrace();
			JOptionPane.showMessageDialog(null, "Database error on load. Message: " + se.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			System.out.println("RemoteException in TableExample1. Message: " + e.getMessage());
			e.printStackTrace();
		} finally {
			// Runs on success or failure; the row count is shown only when a result arrived.
			if (gvo != null) {
				JOptionPane.showMessageDialog(null, "Loaded " + gvo.getRowCount() + " rows.", "Message",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	protected void buildGUI() {
		System.out.println("creating gui ... ");
		Container contentPane = getContentPane();

		// The model needs gvo, which init has checked before calling this.
		dtModel = new dataTableModel(this);
		table = new JTable(dtModel);
		JScrollPane scTable = new JScrollPane(table);
		scTable.setPreferredSize(new Dimension(700, 300));

		// Buttons and menus must exist before they are added to the content pane and the menu bar
		// below.
		createButtonsHandlers();
		createMenus();

		// Place JComponents in Container
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		contentPane.add(scTable, BorderLayout.NORTH);

		setJMenuBar(menuBar);
	}

	protected void createButtonsHandlers() {
		// Create JComponents
		executeQuery = new JButton("Refresh");
		cancelUpdates = new JButton("Cancel Updates");
		executeUpdate = new JButton("Apply Changes");
		executeInsert = new JButton("Insert Row");
		executeDelete = new JButton("Delete Row");
		exitButton = new JButton("Exit");

		exitButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						// Ends the whole JVM with status 1.
						System.exit(1);
					}
				});

		// Insert Button Handling.
		executeInsert.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						// The new row lives only in gvo until Apply Changes; the structure event
						// makes the table re-read its row and column counts.
						gvo.appendRow();
						dtModel.fireTableStructureChanged();
					}
				});

		// Delete Button Handling.
		executeDelete.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						String delmessage;
						// choice starts at 0, which equals JOptionPane.YES_OPTION, so the test on
						// selected below is what stops a delete when no row is chosen.
						int choice = 0, selected;

						selected = table.getSelectedRow();
						if (selected == -1) {
							JOptionPane.showMessageDialog(null, "No row selected for delete.", "Error",
									JOptionPane.ERROR_MESSAGE);
						} else {
							delmessage = "Row " + selected + " selected for delete ?";
							choice = JOptionPane.showConfirmDialog(null, delmessage);
						}

						if (choice == JOptionPane.YES_OPTION && selected != -1) {
							try {
								// The table's selected row index is passed straight to deleteRow;
								// the query is then rerun and gvo refetched so the view matches
								// the server.
								gdo.deleteRow(selected);
								gdo.executeQuery(query);
								gvo = gdo.getGeneralAggregateVO();
								JOptionPane.showMessageDialog(null, "Row " + selected + " has been deleted.",
										"Message", JOptionPane.INFORMATION_MESSAGE);
							} catch (SQLException e) {
								System.out.println("SQLException on query execution. Message: " + e.getMessage());
								JOptionPane.showMessageDialog(null, "Error on query execution. Message: " + e.getMessage(), "Error",
										JOptionPane.ERROR_MESSAGE);
							} catch (RemoteException e) {
								System.out.println("RemoteException on query execution. Message: " + e.getMessage());
								System.out.println("RemoteException on query execution. toString: " + e);
							} catch (Exception e) {
								System.out.println("Exception on query execution. Message: " + e.getMessage());
								System.out.println("Exception on query execution. toString: " + e);
							}
						} else {
							JOptionPane.showMessageDialog(null, "No rows deleted.", "Message",
									JOptionPane.INFORMATION_MESSAGE);
						}

						// Fired on every path, including declined deletes and failures.
						dtModel.fireTableStructureChanged();
					}
				});

		// executeQuery Button Handling.
		executeQuery.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							gdo.executeQuery(query);

							JOptionPane.showMessageDialog(null, "Loaded " + gvo.getRowCount() + " rows.", "Message",
									JOptionPane.INFORMATION_MESSAGE);

							// Replacing gvo and firing both events makes the table rebuild its
							// columns and reload its rows from the new result.
							gvo = gdo.getGeneralAggregateVO();
							dtModel.fireTableStructureChanged();
							dtModel.fireTableDataChanged();
						} catch (SQLException e) {
							System.out.println("SQLException on query execution. Message: " + e.getMessage());
							JOptionPane.showMessageDialog(null, "Error on query execution. Message: " + e.getMessage(), "Error",
									JOptionPane.ERROR_MESSAGE);
						} catch (Exception e) {
							System.out.println("Exception on query execution. Message: " + e.getMessage());
						}
					}
				});

		// executeUpdate Button Handling.
		executeUpdate.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							// Sends the whole gvo, with its pending edits and inserted rows, to
							// the server.
							gdo.applyUpdates(gvo);
							JOptionPane.showMessageDialog(null, "Updates applied to database.", "Message",
									JOptionPane.INFORMATION_MESSAGE);
						} catch (SQLException e) {
							System.out.println("SQLException on query execution. Message: " + e.getMessage());
							JOptionPane.showMessageDialog(null, "Error on query execution. Message: " + e.getMessage(), "Error",
									JOptionPane.ERROR_MESSAGE);

						} catch (RemoteException e) {
							System.out.println("RemoteException on query execution. Message: " + e.getMessage());
							System.out.println("RemoteException on query execution. toString: " + e);

						} catch (Exception e) {
							System.out.println("Exception on query execution (executeUpdate handler). Message: " + e.getMessage());
							e.printStackTrace();
						}

					}
				});

		// cancelUpdates Button Handling.
		cancelUpdates.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						// Discards pending changes in gvo only; no table event is fired here.
						gvo.clearUpdates();
						JOptionPane.showMessageDialog(null, "Updates were cleared.", "Message",
								JOptionPane.INFORMATION_MESSAGE);
					}
				});

		// Place JComponents into custom gui.
		buttonPanel = new JPanel();
		buttonPanel.add(executeQuery);
		buttonPanel.add(executeUpdate);
		buttonPanel.add(executeInsert);
		buttonPanel.add(executeDelete);
		buttonPanel.add(cancelUpdates);
		buttonPanel.add(exitButton);
	}

	/**
	 * Edit menu action that switches the browsed table: its label selects the SQL from queries.
	 */
	public static class CustomAction extends AbstractAction {
		private String name;

		private final AppletTableBrowser applet;

		public CustomAction(AppletTableBrowser applet, String name) {
			super(name);
			this.applet = applet;
			this.name = name;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				System.out.println("event: " + name);
				// The query is run and gvo refetched before query is replaced, so if executeQuery
				// throws, query still names the table being shown.
				applet.gdo.executeQuery((String) applet.queries.get(name));
				applet.gvo = applet.gdo.getGeneralAggregateVO();
				applet.query = (String) applet.queries.get(name);
				applet.dtModel.fireTableStructureChanged();
			} catch (RemoteException re) {
				System.out.println("RemoteException in actionPerformed: " + re.getMessage());
			} catch (SQLException se) {
				System.out.println("SQLException in actionPerformed: " + se.getMessage());
			}
		}
	}

	// Custom table model.
	static class dataTableModel extends AbstractTableModel {
		/**
		 * Set to true by setValueAt once a cell is edited.
		 */
		boolean updateFlag;

		/**
		 * The model holds no data itself; every call reads the applet's current gvo, so swapping
		 * gvo changes what the table shows.
		 */
		private final AppletTableBrowser applet;

		public dataTableModel(AppletTableBrowser applet) {
			this.applet = applet;
			updateFlag = false;
		}

		public int getColumnCount() {
			return applet.gvo.getColumnCount();
		}

		public int getRowCount() {
			return applet.gvo.getRowCount();
		}

		public Object getValueAt(int row, int column) {
			// gvo is read through a cursor: absolute moves it to the row, then getObject reads the
			// column, so the two calls must stay together and in this order.
			applet.gvo.absolute(row);
			return applet.gvo.getObject(column);
		}

		public String getColumnName(int col) {
			return applet.gvo.getColumnName(col);
		}

		public boolean isCellEditable(int row, int col) {
			// Every cell is editable, so any typed value goes through setValueAt.
			return true;
		}

		public Class getColumnClass(int col) {
			// Reporting Object for every column gives each cell the table's default renderer and
			// editor.
			return (new Object()).getClass();
		}

		public void setValueAt(Object value, int row, int column) {
			// An edit moves the same cursor to the row and records the value in gvo; it reaches
			// the database only when Apply Changes sends gvo.
			updateFlag = true;
			applet.gvo.absolute(row);
			applet.gvo.updateObject(column, value);
			fireTableCellUpdated(row, column);
		}

	}

}
