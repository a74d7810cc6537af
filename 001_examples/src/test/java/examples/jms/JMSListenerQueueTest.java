package examples.jms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

/** J45: the queue listener prints the ten order XMLs JMSClientQueue (here 001's twin) queued. */
class JMSListenerQueueTest {

    @Test
    void j45ListenerPrintsTheTenQueuedOrders() throws Exception {
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        env.put(Context.PROVIDER_URL, "jnp://localhost:1099");
        InitialContext jndi = new InitialContext(env);
        // empty the queue of orders left by earlier runs
        QueueConnection connection = ((QueueConnectionFactory) jndi.lookup("QueueConnectionFactory")).createQueueConnection();
        connection.start();
        QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        javax.jms.QueueReceiver drain = session.createReceiver((Queue) jndi.lookup("queue/movie-orders"));
        while (drain.receive(500) != null) { }
        connection.close();

        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            JMSClientQueue.main(new String[0]);
            JMSListenerQueue.main(new String[0]);
            for (int n = 0; n < 100 && count(out.toString()) < 10; n++) Thread.sleep(100);
        } finally {
            System.setOut(old);
        }
        assertEquals(10, count(out.toString()), out.toString());
    }

    static int count(String s) {
        return s.split("received message id: ", -1).length - 1;
    }
}
