/*
 * Declares a Swing applet with an inner table model, an inner action class and fields for a table,
 * a query, menus, buttons and panels, but every constructor and method body throws java.lang.Error
 * as soon as it runs. No field is ever assigned and no method returns, so the only thing a caller
 * sees is the Error from whichever member it calls first. Error is not a subclass of Exception, so
 * a handler that catches only Exception lets it pass.
 */
package clientserver;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

/**
 * An applet host builds the instance through the public no-argument constructor and only then
 * calls init(). Here the constructor already throws, so init() and the helpers below are never
 * reached that way.
 */
public class AppletTableBrowser extends JApplet {
    /**
     * Throws an Error on any call, so menuBar, fileMenu and editMenu keep their default null.
     */
    protected void createMenus() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Throws an Error on any call; it returns nothing and leaves every field unchanged.
     */
    protected void getData() {
        throw new Error("Unresolved compilation problems: \n\tDirectoryService cannot be resolved or is not a type\n\tDirectoryService cannot be resolved or is not a type\n\tRemoteDAO cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tRemoteDAO cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n");
    }

    /**
     * Throws an Error on any call, so frame, contentPanel, buttonPanel and the buttons stay null.
     */
    protected void buildGUI() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Throws an Error on any call; this method attaches no listener to any button.
     */
    protected void createButtonsHandlers() {
        throw new Error("Unresolved compilation problems: \n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n");
    }

    /**
     * Throws an Error on any call, leaving queries null.
     */
    protected void loadQueries() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Called by the host after construction as part of the JApplet lifecycle; this body throws an
     * Error instead of returning.
     */
    public void init() {
        throw new Error("Unresolved compilation problem: \n\tgvo cannot be resolved or is not a field\n");
    }

    /**
     * Throws an Error, so new AppletTableBrowser() never yields an object, and no inner
     * dataTableModel or CustomAction can be created through one.
     */
    public AppletTableBrowser() {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package clientserver\n\tThe import db cannot be resolved\n\tThe import db cannot be resolved\n\tThe import common cannot be resolved\n\tThe import service cannot be resolved\n\tThe import service cannot be resolved\n\tAggregateVO cannot be resolved (or is not a valid type) for the field AppletTableBrowser.gvo\n\tRemoteDAO cannot be resolved (or is not a valid type) for the field AppletTableBrowser.gdo\n\tDirectoryService cannot be resolved or is not a type\n\tDirectoryService cannot be resolved or is not a type\n\tRemoteDAO cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tRemoteDAO cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n");
    }

    /**
     * Non-static inner class, so each instance needs an enclosing AppletTableBrowser. A JTable
     * given this model calls getRowCount, getColumnCount, getValueAt and getColumnName to paint
     * itself, and each of those throws an Error here.
     */
    class dataTableModel extends AbstractTableModel {
        boolean updateFlag;

        /**
         * Throws an Error, so even with an enclosing applet no model instance can be built.
         */
        public dataTableModel() {
            throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package clientserver\n\tThe import db cannot be resolved\n\tThe import db cannot be resolved\n\tThe import common cannot be resolved\n\tThe import service cannot be resolved\n\tThe import service cannot be resolved\n\tAggregateVO cannot be resolved (or is not a valid type) for the field AppletTableBrowser.gvo\n\tRemoteDAO cannot be resolved (or is not a valid type) for the field AppletTableBrowser.gdo\n\tgvo cannot be resolved or is not a field\n\tDirectoryService cannot be resolved or is not a type\n\tDirectoryService cannot be resolved or is not a type\n\tRemoteDAO cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tRemoteDAO cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n");
        }

        /**
         * This is where JTable reads the column count; this body throws an Error instead of
         * returning an int.
         */
        public int getColumnCount() {
            throw new Error("Unresolved compilation problem: \n\tgvo cannot be resolved\n");
        }

        /**
         * Any call throws an Error, so no row count is ever reported.
         */
        public int getRowCount() {
            throw new Error("Unresolved compilation problem: \n\tgvo cannot be resolved\n");
        }

        /**
         * JTable calls this once per visible cell with zero-based row and col; each such call
         * throws an Error, whatever the indices.
         */
        public Object getValueAt(int row, int col) {
            throw new Error("Unresolved compilation problems: \n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n");
        }

        /**
         * Overrides AbstractTableModel's default spreadsheet-style headers (A, B, C and so on);
         * this version throws an Error on every call.
         */
        public String getColumnName(int col) {
            throw new Error("Unresolved compilation problem: \n\tgvo cannot be resolved\n");
        }

        /**
         * Overrides the inherited default of false; it throws an Error instead of answering, so
         * JTable cannot decide whether to start an edit.
         */
        public boolean isCellEditable(int row, int col) {
            throw new Error("Unresolved compilation problem: \n");
        }

        /**
         * Replaces the inherited Object.class answer with a thrown Error, so no renderer or editor
         * can be picked by column type.
         */
        public Class getColumnClass(int col) {
            throw new Error("Unresolved compilation problem: \n");
        }

        /**
         * JTable calls this when a cell edit is committed; here it throws an Error, so the value
         * is not stored and no table-changed event fires.
         */
        public void setValueAt(Object value, int row, int col) {
            throw new Error("Unresolved compilation problems: \n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n");
        }
    }

    /**
     * Subclass of AbstractAction whose actionPerformed runs when a button or menu item it is
     * attached to fires; as an inner class it also needs an enclosing applet.
     */
    public class CustomAction extends AbstractAction {
        /**
         * The implicit no-argument super() runs first, so the action gets no name; then an Error
         * is thrown before s is stored anywhere.
         */
        public CustomAction(String s) {
            throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package clientserver\n\tThe import db cannot be resolved\n\tThe import db cannot be resolved\n\tThe import common cannot be resolved\n\tThe import service cannot be resolved\n\tThe import service cannot be resolved\n\tAggregateVO cannot be resolved (or is not a valid type) for the field AppletTableBrowser.gvo\n\tRemoteDAO cannot be resolved (or is not a valid type) for the field AppletTableBrowser.gdo\n\tgvo cannot be resolved or is not a field\n\tDirectoryService cannot be resolved or is not a type\n\tDirectoryService cannot be resolved or is not a type\n\tRemoteDAO cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tRemoteDAO cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tgvo cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n");
        }

        /**
         * Throws an Error for every event, whatever e holds.
         */
        public void actionPerformed(ActionEvent e) {
            throw new Error("Unresolved compilation problems: \n\tgdo cannot be resolved\n\tgvo cannot be resolved\n\tgdo cannot be resolved\n");
        }

        private String name;
    }

    //the table
    private dataTableModel dtModel;
    /**
     * The fields from here on have no initializers, so each stays null, because no body that could
     * set them ever completes.
     */
    private JTable table;

    private String query;


    //menus
    private JMenuBar menuBar;
    /**
     * Declared as a raw Hashtable, so anything read back from it comes out as Object and needs a
     * cast.
     */
    private Hashtable queries;

    //gui components
    private JFrame frame;
    /**
     * Declares seven JButton references on one line; none of the bodies shown creates them or
     * gives them a listener.
     */
    private JButton executeQuery, cancelUpdates, executeUpdate, executeInsert, executeDelete, exitButton, deleteButton;
    private JMenu fileMenu, editMenu;
    private JTextArea queryText;
    private JPanel contentPanel, buttonPanel;
}
