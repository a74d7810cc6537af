/*
 * Runs the order queue's client and its listener one after the other in this JVM and counts the
 * messages the listener reports. The queue is drained first, so orders left over from earlier runs
 * can't add to the expected count of ten.
 */
package examples.jms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import lib.Jobs;

/** J45: the queue listener prints the ten order XMLs JMSClientQueue (here 001's twin) queued. */
class JMSListenerQueueTest {

    @Test
    void j45ListenerPrintsTheTenQueuedOrders() throws Exception {
        InitialContext jndi = Jobs.jnp(InitialContext::new);
        // empty the queue of orders left by earlier runs
        QueueConnection connection = ((QueueConnectionFactory) jndi.lookup("QueueConnectionFactory")).createQueueConnection();
        connection.start();
        QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        javax.jms.QueueReceiver drain = session.createReceiver((Queue) jndi.lookup("queue/movie-orders"));
        // receive(500) returns null once no message arrives within half a second, which ends the
        // drain.
        while (drain.receive(500) != null) { }
        // Closing the connection ends the draining receiver before the listener runs.
        connection.close();

        // Jobs.out is given the marker and the count ten along with the code whose output it
        // captures.
        String out = Jobs.out(() -> {
            JMSClientQueue.main(new String[0]);
            JMSListenerQueue.main(new String[0]);
        }, "received message id: ", 10);
        assertEquals(10, Jobs.count(out, "received message id: "), out);
    }
}
