package examples.jms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** J44 and J46 through the running application server's broker and names. */
class JmsJobsTest {

    interface Job { void run() throws Throwable; }

    /** Runs the job with stdout captured, then waits until the output holds n times text. */
    static String output(Job job, String text, int n) throws Throwable {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            job.run();
            for (int i = 0; i < 100 && count(out.toString(), text) < n; i++) Thread.sleep(100);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    static int count(String s, String text) {
        return s.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    void j44TopicSubscriberReceivesTheTenHellos() throws Throwable {
        String out = output(() -> {
            JMSListenerPS.main(new String[0]);
            JMSClientPS.main(new String[0]);
        }, "value: hello messaging world", 10);
        assertEquals(10, count(out, "value: hello messaging world - number: "), out);
    }

    static int rows(String url, String user, String sql, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection(url, user, "PASSWORD");
             PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    @Test
    void j46QueuedOrdersAreStoredInBothDatabases() throws Throwable {
        String stock = "select count(*) from orders where bill_to_id = ? and upc = ?";
        int before = rows("jdbc:postgresql://localhost:5432/stock", "appuser", stock, "9023983", "UXA9883983");
        String out = output(() -> {
            OrdersListener.main(new String[0]);
            JMSClientQueue.main(new String[0]);
        }, "stock updated: 1", 10);
        // orders queued earlier with no listener running are processed too
        assertTrue(count(out, "movies updated: 1") >= 10, out);
        assertTrue(rows("jdbc:postgresql://localhost:5432/stock", "appuser", stock, "9023983", "UXA9883983") >= before + 10);
    }
}
