package examples.jms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Jobs;
import lib.Program;

/** J44 and J46 through the running application server's broker and names. */
class JmsJobsTest {

    @Test
    void j44TopicSubscriberReceivesTheTenHellos() throws Exception {
        String out = Jobs.out(() -> {
            JMSListenerPS.main(new String[0]);
            JMSClientPS.main(new String[0]);
        }, "value: hello messaging world", 10);
        assertEquals(10, Jobs.count(out, "value: hello messaging world - number: "), out);
    }

    /** J44's publisher in its own JVM ends once its ten messages are out. */
    @Test
    void j44PublisherEndsAfterItsMessages(@TempDir Path dir) throws Exception {
        String out = Program.run(dir, "examples.jms.JMSClientPS").out();
        assertEquals(10, Jobs.count(out, "Message posted to topic"), out);
    }

    @Test
    void j46QueuedOrdersAreStoredInBothDatabases() throws Exception {
        String stock = "select * from orders where bill_to_id = ? and upc = ?";
        int before = Jobs.rows(Jobs.STOCK, stock, "9023983", "UXA9883983").size();
        String out = Jobs.out(() -> {
            OrdersListener.main(new String[0]);
            JMSClientQueue.main(new String[0]);
        }, "stock updated: 1", 10);
        // orders queued earlier with no listener running are processed too
        assertTrue(Jobs.count(out, "movies updated: 1") >= 10, out);
        assertTrue(Jobs.rows(Jobs.STOCK, stock, "9023983", "UXA9883983").size() >= before + 10);
    }
}
