/*
 * Drives the table browsers, an applet host and a Swing demo through their real windows and
 * buttons, in this same JVM. A daemon thread started once polls every window every 100 ms and
 * answers each shown option pane with value 0, queuing its message. message() takes those messages
 * in order, so each test checks the dialogs its clicks raise. The remote DAO program is started
 * once for the class and closed at the end. After each test, the showing frames are disposed and
 * leftover messages are cleared.
 */
package examples.clientserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import appletviewer.AppletViewer;
import lib.Jobs;
import lib.Program;

/**
 * J70-J74 in real windows (DISPLAY :99, bin/start.d/70-xvfb.sh), driven through their buttons.
 * Every dialog is answered with its first option (OK, Yes) and its message kept for the checks.
 */
public class BrowserTest {
    /**
     * Filled only by the answering thread and drained by message(); cleared after each test so one
     * test's dialogs can't satisfy another's checks.
     */
    static final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
    /**
     * Null when a remote DAO already answered on port 1201, so stopDao closes only a program this
     * class started.
     */
    static Program dao;

    @BeforeAll
    static void answerDialogs() throws Exception {
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    // Only a showing JDialog that holds a JOptionPane counts; find gets text null
                    // here, so it matches by type alone.
                    JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class, null) : null;
                    // The client properties mark a pane as seen and answered, so each dialog is
                    // answered once however many polls find it.
                    if (pane != null && pane.getClientProperty("answered") == null) {
                        // A dialog shown off the event thread enters its modal loop a moment after it
                        // shows; an answer before that hides it and the loop waits on, so answer a poll later.
                        if (pane.getClientProperty("seen") == null) { pane.putClientProperty("seen", true); continue; }
                        pane.putClientProperty("answered", true);
                        // String.valueOf turns a null message into "null" instead of failing.
                        messages.add(String.valueOf(pane.getMessage()));
                        // setValue(0) picks the first option, which closes the pane; it runs on
                        // the event thread through invokeLater.
                        SwingUtilities.invokeLater(() -> pane.setValue(0));
                    }
                }
                // Interruption ends the thread; otherwise it lives as a daemon until the JVM
                // exits.
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
        // J71 and J72 reach the remote DAO, so it is started before any test runs.
        dao = RemoteDAOTest.startJ19();
    }

    @AfterAll
    static void stopDao() throws Exception {
        if (dao != null) dao.close();
    }

    @AfterEach
    void closeWindows() {
        // Frame.getFrames also lists frames disposed earlier, which is why both this loop and
        // frame() check isShowing.
        for (Frame f : Frame.getFrames()) if (f.isShowing()) f.dispose();
        messages.clear();
    }

    static String message() throws InterruptedException {
        // Returns null after 30 seconds with no dialog, so the equality checks fail instead of the
        // test hanging.
        return messages.poll(30, TimeUnit.SECONDS);
    }

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        // A JMenu keeps its items in a popup, not among its children, so getMenuComponents is
        // needed to reach menu items.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component child : children) {
            // When text is given, the match is cast to AbstractButton, so text may only be passed
            // when searching for buttons; the search is depth-first and returns the first hit.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static JFrame frame(String title) {
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getTitle().equals(title)) return (JFrame) f;
        throw new AssertionError("no window " + title);
    }

    static void click(JFrame f, String text) {
        // Starting at the root pane covers the menu bar as well as the content pane.
        AbstractButton b = find(f.getRootPane(), AbstractButton.class, text);
        assertTrue(b != null, "no button " + text);
        b.doClick();
    }

    @Test
    void j70QueryEditApplyInsertDelete() throws Exception {
        // Dropping any table left by an earlier run lets the create always succeed.
        Jobs.sql("drop table if exists browser_test");
        Jobs.sql("create table browser_test (id int primary key, name varchar(20))");
        Jobs.sql("insert into browser_test values (?, ?), (?, ?)", 1, "one", 2, "two");
        // The start query reads one row, and the browser reports the load in a dialog that
        // message() returns.
        TableBrowser.main(new String[] {"movies", "select * from browser_test where id = 1"});
        assertEquals("Loaded 1 rows.", message());
        JFrame f = frame("Database Table Browser");
        JTable table = find(f.getContentPane(), JTable.class, null);
        find(f.getContentPane(), JTextArea.class, null).setText("select * from browser_test order by id");
        click(f, "Execute Query");
        assertEquals("Loaded 2 rows.", message(), "the count of the new result");
        assertEquals(2, table.getRowCount());
        // The edit changes only the table shown; the database is written when Apply is clicked.
        table.setValueAt("uno", 0, 1);
        click(f, "Apply");
        assertEquals("Updates applied to database.", message());
        // Insert Row adds row index 2 after the two loaded rows, and that row is filled column by
        // column below.
        click(f, "Insert Row");
        table.setValueAt("3", 2, 0);
        table.setValueAt("three", 2, 1);
        click(f, "Apply");
        assertEquals("Updates applied to database.", message());
        // Jobs.rows joins each row's columns with a space, e.g. id 1 and name "uno" give "1 uno".
        assertEquals(List.of("1 uno", "2 two", "3 three"), Jobs.rows("select * from browser_test order by id"));
        // Row index 1 now holds id 2, so deleting it leaves ids 1 and 3.
        table.setRowSelectionInterval(1, 1);
        click(f, "Delete Row");
        // Delete first asks for confirmation and then reports; the thread answers both dialogs
        // with the first option.
        assertEquals("Row 1 selected for delete ?", message());
        assertEquals("Row 1 has been deleted.", message());
        assertEquals(List.of("1 uno", "3 three"), Jobs.rows("select * from browser_test order by id"));
        assertEquals(2, table.getRowCount(), "the query shown is run again, not the start query");
        Jobs.sql("drop table browser_test");
    }

    @Test
    void j71RemoteBrowserMenuAndRefresh() throws Exception {
        RemoteTableBrowser.main(new String[0]);
        // The row count depends on the start table, so only the message's shape is checked.
        assertTrue(message().matches("Loaded \\d+ rows."));
        JFrame f = frame("Database Table Browser");
        JTable table = find(f.getContentPane(), JTable.class, null);
        // Menu index 1, item 3 is Edit > Users; the switch is checked through the fourth column's
        // name.
        f.getJMenuBar().getMenu(1).getItem(3).doClick(); // Edit > Users
        assertEquals("last_name", table.getColumnName(3));
        click(f, "Refresh"); // re-runs the query of the table shown
        // The expected count comes from the users table itself, so the check holds for any number
        // of users.
        assertEquals("Loaded " + Jobs.rows("select user_id from users").size() + " rows.", message());
        assertEquals("last_name", table.getColumnName(3));
    }

    @Test
    void j72AppletBrowserInTheAppletHost() throws Exception {
        // The applet runs inside AppletViewer, whose frame title names the applet class.
        AppletViewer.main(new String[] {"examples.clientserver.AppletTableBrowser"});
        String first = message();
        assertTrue(first.matches("Loaded \\d+ rows."), first);
        JFrame f = frame("Applet Viewer: examples.clientserver.AppletTableBrowser");
        JTable table = find(f.getContentPane(), JTable.class, null);
        int rows = table.getRowCount();
        click(f, "Insert Row");
        assertEquals(rows + 1, table.getRowCount());
        // Running the query again reloads from the database, so the unsaved inserted row
        // disappears and the first message repeats.
        click(f, "Execute Query");
        assertEquals(first, message());
        assertEquals(rows, table.getRowCount(), "the unsaved row is gone");

        // Deleting before inserting leaves exactly one row 9901, whatever earlier runs left.
        Jobs.sql("delete from customer_address where address_id = ?", 9901);
        Jobs.sql("insert into customer_address (address_id, city) values (?, ?)", 9901, "Browser Test");
        click(f, "Customer Address");
        int row = 0;
        while (row < table.getRowCount() && !"9901".equals(String.valueOf(table.getValueAt(row, 0)))) row++;
        table.setRowSelectionInterval(row, row);
        click(f, "Delete Row");
        assertEquals("Row " + row + " selected for delete ?", message());
        assertEquals("Row " + row + " has been deleted.", message());
        assertEquals(List.of(), Jobs.rows("select * from customer_address where address_id = 9901"));
        assertEquals("address_id", table.getColumnName(0), "the table edited is shown again");
        // After the delete, the shown table must match the full customer_address count.
        assertEquals(Jobs.rows("select * from customer_address").size(), table.getRowCount());
    }

    @Test
    void draftRemoteBrowserOpensWithItsSelectAllQuery() throws Exception {
        clientserver.RemoteTableBrowser.main(new String[0]);
        JFrame f = frame("Oracle Database Browser");
        // Only the query text the window opens with is checked; no dialog is expected from it.
        assertEquals("select * from movies", find(f.getContentPane(), JTextArea.class, null).getText());
    }

    @Test
    void j73SwingDemoTogglesAndChangesLookAndFeel() throws Exception {
        SwingGUIDemo.main(new String[0]);
        JFrame f = frame("Test Java Swing");
        JTextField message = find(f.getContentPane(), JTextField.class, null);
        assertEquals("hello world", message.getText());
        // The same button toggles the text, so clicking it twice returns to "hello world".
        click(f, "say goodnight gracie");
        assertEquals("goodnight gracie", message.getText());
        click(f, "say goodnight gracie");
        assertEquals("hello world", message.getText());
        String lookAndFeel = javax.swing.UIManager.getLookAndFeel().getName();
        click(f, "Change LookAndFeel");
        assertNotEquals(lookAndFeel, javax.swing.UIManager.getLookAndFeel().getName());
        // The cross-platform look and feel is set back so that later windows aren't drawn with the
        // one the demo switched to.
        javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());
    }

    @Test
    void j74AppletWritesTheFile() throws Exception {
        // Deleting the file first means the contents read at the end come from this run of the
        // applet.
        new File("/tmp/test.txt").delete();
        AppletViewer.main(new String[] {"examples.clientserver.TestSecurity"});
        JFrame f = frame("Applet Viewer: examples.clientserver.TestSecurity");
        assertEquals("text written ... ", find(f.getContentPane(), JLabel.class, null).getText());
        assertEquals("this is a test.", new String(Files.readAllBytes(new File("/tmp/test.txt").toPath())));
    }
}
