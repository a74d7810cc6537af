/*
 * Browses database rows in a Swing table, where the rows come from a remote data-access object
 * found through a directory service. At startup, getData looks up the DAO, runs the default query
 * and keeps the returned aggregate value object in gvo; the window is built only if that worked.
 * The table model reads and writes cells straight through the browser's gvo field, so each action
 * that replaces gvo must fire a structure change for the JTable to re-read it. Edit menu actions
 * switch the query and data, and the buttons refresh, insert, delete, apply or clear edits on the
 * shared gvo, gdo and query fields.
 */
package examples.clientserver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.directory.DirContext;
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

import lib.common.ValueObjectException;
import lib.db.AggregateVO;
import lib.db.RemoteDAO;
import lib.service.DirectoryService;

public class RemoteTableBrowser {

    /**
     * Stays null until buildGUI runs, and every handler that fires table events on it depends on
     * that.
     */
    dataTableModel dtModel = null;
    JTable         table;
    AggregateVO     gvo;
    RemoteDAO       gdo;
    /**
     * Used by startup, Refresh and Delete. An Edit menu action that loads its table stores its
     * query here, so Refresh and Delete re-run the query of the table shown.
     */
    String         query = "select * from movies";
    /**
     * Keyed by the Edit menu labels: CustomAction looks up its own label here, so each key must
     * match the string passed in createMenus exactly.
     */
    Hashtable      queries;
    JFrame         frame;
    JButton         executeQuery;
    JButton         cancelUpdates;
    JButton         executeUpdate;
    JButton         executeInsert;
    JButton         executeDelete;
    JButton         exitButton;
    JButton         deleteButton;
    JMenu          fileMenu;
    JMenu          editMenu;
    JMenuBar       menuBar;
    JPanel         buttonPanel;
    JPanel         contentPanel;
    JTextArea      queryText;

    public static void main(String[] args)
    {

        // create the browser instance
        RemoteTableBrowser remoteTB = new RemoteTableBrowser();

        // getData catches every exception and sets gvo only as its last step, so any failure
        // leaves gvo null; that null is the only failure signal, and no window opens then.
        remoteTB.getData();
        if (remoteTB.gvo != null)
        {
          remoteTB.buildGUI();
        }

    }

    public RemoteTableBrowser()
    {
        // Filled in the constructor so the map is ready before any menu action can read it.
        loadQueries();
    }

    protected void createMenus()
    {
        menuBar  = new JMenuBar();
        fileMenu = new JMenu("File");
        editMenu = new JMenu("Edit");

        // Each label is both the menu text and the key into queries.
        editMenu.add(new CustomAction(this, "Customer"));

        editMenu.add(new CustomAction(this, "Customer Address"));

        editMenu.add(new CustomAction(this, "Sales"));

        editMenu.add(new CustomAction(this, "Users"));

        editMenu.add(new CustomAction(this, "Movies"));

        menuBar.add(fileMenu);
        menuBar.add(editMenu);
    }

    protected void loadQueries()
    {
      queries = new Hashtable();
      queries.put("Customer",
        "select * from customer order by last_name");
      queries.put("Customer Address",
        "select * from customer_address");
      queries.put("Users",
        "select * from users order by last_name");
      queries.put("Sales",
        "select * from sales order by order_number");
      queries.put("Movies",
        "select * from movies order by movie_name");
    }

    protected void getData()
    {
        try {
            System.out.println("Getting RemoteDAO ... ");
            // get the initial context from the Directory Service
            // note: all exceptions are bundled into 'Exception ex'
            DirectoryService directory = new DirectoryService();
            // Later lookups are relative to this directory context.
            DirContext init = (DirContext) directory.getContext
                              ("o=rmi, o=general-application-objects, dc=movies, dc=com");
            // Obtain remote reference to gdo from initial context
            Object o  = init.lookup("cn=RemoteGeneralDAO");
            System.out.println("** class name: " + o.getClass().getName());
            gdo = (RemoteDAO) init.lookup("cn=RemoteGeneralDAO");

            System.out.println("Executing Query ... ");
            // The query runs on the server, and its results are fetched in a separate call
            // afterwards, so this call must come first.
            gdo.executeQuery(query);

            System.out.println("Retrieving gvo ... ");
            gvo = gdo.getGeneralAggregateVO();

        } catch (Exception ex) {
            System.out.println(
                "Exception in TableExample1. Message: "
                + ex.getMessage());

        } finally {
            // Runs after success or failure, but shows the row count only when gvo was set.
            if (gvo != null)
            {
                JOptionPane.showMessageDialog(
                    null,
                    "Loaded " + gvo.getRowCount() + " rows.",
                    "Message",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    protected void buildGUI()
    {
        frame = new JFrame("Database Table Browser");

        // use BorderLayout for frame content pane
        contentPanel = new JPanel(new BorderLayout());
        frame.setContentPane(contentPanel);

        // add GUI components
        dtModel = new dataTableModel(this);
        table = new JTable(dtModel);
        JScrollPane scrollpane = new JScrollPane(table);
        scrollpane.setPreferredSize(new Dimension(700, 300));

        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window exits with status 0, while the Exit button exits with status
                // 1.
                System.exit(0);
            }
        });

        // create button handling objects
        createButtonsHandlers();

        // create app menus
        createMenus();

        // add components to frame content pane
        contentPanel.add(scrollpane, BorderLayout.NORTH);
        // buttonPanel and menuBar are created by createButtonsHandlers and createMenus, which must
        // run before these lines or null would be added.
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        frame.setJMenuBar(menuBar);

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
        exitButton   = new JButton("Exit");

        exitButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                System.exit(1);
            }
        });

        executeInsert.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                  // The new row is added to the local gvo; a structure change makes the table read
                  // the new row count.
                  gvo.appendRow();
                  dtModel.fireTableStructureChanged();
                } catch (ValueObjectException ex)
                {
                  System.err.println("ValueObjectException : " + ex);
                }
            }
        });

        executeDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // JTable returns -1 when no row is selected. confirm starts at 0, which equals
                // JOptionPane.YES_OPTION, so only the row != -1 check below keeps an unconfirmed
                // state from counting as yes.
                int row = -1;
                int confirm = 0;

                row = table.getSelectedRow();
                if (row == -1)
                    JOptionPane.showMessageDialog(
                                    null,
                                    "No row selected for delete.",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
                else
                  confirm = JOptionPane.showConfirmDialog(
                                    null,
                                    "Row " + row + " selected for delete ?");

                if (row != -1 && confirm == JOptionPane.YES_OPTION)
                {
                  try
                  {
                    // The selected table index goes straight to the server (no sorter is
                    // installed, so view and model indexes match); the query is then re-run so gvo
                    // reflects the deletion.
                    gdo.deleteRow(row);
                    gdo.executeQuery(query);
                    gvo = gdo.getGeneralAggregateVO();
                    JOptionPane.showMessageDialog(
                          null,
                          "Row " + row + " has been deleted.",
                          "Message",
                          JOptionPane.INFORMATION_MESSAGE);

                  } catch (RemoteException remoteExc)
                  {
                      System.out.println(
                          "RemoteException on query execution. Message: "
                          + remoteExc.getMessage());
                      System.out.println(
                          "RemoteException on query execution. toString: "
                          + remoteExc);
                  }
                } else
                {
                    JOptionPane.showMessageDialog(
                          null,
                          "No rows deleted.",
                          "Message",
                          JOptionPane.INFORMATION_MESSAGE);
                }
                // Runs on every path: after a deletion, a refusal, no selection or a
                // RemoteException.
                dtModel.fireTableStructureChanged();
            }
        });

        executeQuery.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                  // Re-runs whatever query holds: the default one, or the last Edit menu table
                  // that loaded.
                  gdo.executeQuery(query);
                  gvo = gdo.getGeneralAggregateVO();

                  JOptionPane.showMessageDialog(
                    null,
                    "Loaded " + gvo.getRowCount() + " rows.",
                    "Message",
                    JOptionPane.INFORMATION_MESSAGE);

                  // The structure change rebuilds the columns from the new gvo, and the data
                  // change repaints the rows.
                  dtModel.fireTableStructureChanged();
                  dtModel.fireTableDataChanged();
                } catch (RemoteException exc)
                {
                  System.out.println(
                    "RemoteException on query execution. Message: "
                    + exc.getMessage());
                }
            }
        });

        executeUpdate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                  // Sends the whole local gvo, including cell edits made through setValueAt, to
                  // the server.
                  gdo.applyUpdates(gvo);

                  JOptionPane.showMessageDialog(
                    null,
                    "Updates applied to database.",
                    "Message",
                    JOptionPane.INFORMATION_MESSAGE);
                } catch (RemoteException remoteExc)
                {
                    System.out.println(
                        "RemoteException on query execution. Message: "
                        + remoteExc.getMessage());
                    System.out.println(
                        "RemoteException on query execution. toString: "
                        + remoteExc);
                }
            }
        });

        cancelUpdates.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Acts only on the local value object; no server call is made.
                gvo.clearUpdateFlags();

                JOptionPane.showMessageDialog(
                                null,
                                "Updates were cleared.",
                                "Message",
                                JOptionPane.INFORMATION_MESSAGE);
            }
        });

        // add buttons to buttonPanel
        buttonPanel = new JPanel();
        buttonPanel.add(executeQuery);
        buttonPanel.add(executeUpdate);
        buttonPanel.add(executeInsert);
        buttonPanel.add(executeDelete);
        buttonPanel.add(cancelUpdates);
        buttonPanel.add(exitButton);
    }

    /**
     * Adapts the browser's current gvo to JTable; each call reads browser.gvo afresh, so it must
     * not be null once the table is displayed.
     */
    static class dataTableModel extends AbstractTableModel
    {
        boolean updateFlag;
        private final RemoteTableBrowser browser;

        public dataTableModel(RemoteTableBrowser browser)
        {
            this.browser = browser;
            updateFlag = false;
        }

        public int getColumnCount()
        {
            return this.browser.gvo.getColumnCount();
        }

        public int getRowCount()
        {
            return this.browser.gvo.getRowCount();
        }

        /**
         * Moves gvo's shared cursor to the row and then reads the column, so every cell read
         * repositions the cursor. Any failure yields a null cell: a ValueObjectException is
         * printed, and any other Throwable is dropped without output.
         */
        public Object getValueAt(final int row, final int col)
        {
            Object o = null;

            try
            {
                try
                {
                  this.browser.gvo.absolute(row);
                  o = this.browser.gvo.getObject(col);
                } catch (ValueObjectException e)
                {
                  System.out.println("ValueObjectException e: " + e);
                }
            } catch (Throwable e)
            {
            }

            return o;
        }

        public String getColumnName(int col)
        {
            return this.browser.gvo.getColumnName(col);
        }

        public boolean isCellEditable(int row, int col)
        {
            // Every cell can be edited, whatever its column.
            return true;
        }

        public Class getColumnClass(int col)
        {
            // Reporting Object for every column makes JTable use its default Object renderer and
            // editor, so cells show toString() and are edited as text.
            return new Object().getClass();
        }

        /**
         * Positions the cursor as getValueAt does, then writes into gvo; the change stays local
         * until Apply Changes passes gvo to applyUpdates.
         */
        public void setValueAt(Object value, int row, int col)
        {
            try {
              updateFlag = true;

              this.browser.gvo.absolute(row);
              this.browser.gvo.updateObject(col, value);

              fireTableCellUpdated(row, col);
            } catch (ValueObjectException e)
            {
              System.err.println("ValueObjectException e: " + e);
            }
        }
    }

    // A subclass of AbstractAction
    public static class CustomAction extends AbstractAction
    {
        private String name;
        private final RemoteTableBrowser browser;

        public CustomAction(RemoteTableBrowser browser, String s)
        {
            super(s);
            this.browser = browser;
            name = s;
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
              // The query runs before gvo and query are replaced, so if it throws, both keep their
              // old values and Refresh and Delete still use the previous table's query.
              this.browser.gdo.executeQuery((String) this.browser.queries.get(name));

              this.browser.gvo = this.browser.gdo.getGeneralAggregateVO();
              this.browser.query = (String) this.browser.queries.get(name);
              // A structure change alone is enough here because it makes the table re-read columns
              // and rows.
              this.browser.dtModel.fireTableStructureChanged();

            } catch (RemoteException exception)
            {
                System.out.println("RemoteException in actionPerformed: " +
                                   exception.getMessage());
            }
        }
    }
}
