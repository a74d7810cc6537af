package examples.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import lib.Jobs;
import lib.Program;

/**
 * J48 and J49: the server on port 1500, then its client, each in its own JVM, from run/ (where
 * bin/start.d writes the keystore and truststore that SSLServer and SSLClient read).
 */
class OrderSocketTest {

    static final Path RUN = Path.of("../run");

    /** Runs the server until it listens, then the client; returns what the client printed. */
    static String exchange(String server, String client) throws Exception {
        int before = orders();
        try (Program s = new Program(RUN, server)) {
            s.await("Listening");
            String out = Program.run(RUN, client).out();
            assertTrue(s.await("Order cancel request received.").out().contains("Order request received."), s.out());
            assertEquals(before + 1, orders());
            return out;
        }
    }

    /** Orders stored with the client's order number. */
    static int orders() throws Exception {
        return Jobs.rows(Jobs.STOCK, "select * from orders where order_number = ?", "09039093").size();
    }

    @Test
    void j48OrderIsStoredAndBothRequestsAnswered() throws Exception {
        String out = exchange("examples.net.Server", "examples.net.Client");
        assertTrue(out.contains("recieved: Request type: 3 message: Order request has been recieved."), out);
        assertTrue(out.contains("recieved: Request type: 3 message: Order cancel request has been recieved."), out);
    }

    /** J48, two clients in turn: the server keeps one connection to each database, not two a client. */
    @Test
    void j48ServerKeepsOneConnectionPerDatabase() throws Exception {
        try (Program s = new Program(RUN, "examples.net.Server")) {
            s.await("Listening");
            Program.run(RUN, "examples.net.Client");
            Program.run(RUN, "examples.net.Client");
            s.await("Order cancel request received.").await("Order cancel request received.");
            assertEquals(1, Jobs.connections(s.pid(), 5432), s.out());
            assertEquals(1, Jobs.connections(s.pid(), 3306), s.out());
        }
    }

    @Test
    void j49SameExchangeOverTls() throws Exception {
        String out = exchange("examples.jsse.SSLServer", "examples.jsse.SSLClient");
        assertTrue(out.contains("Starting handshake"), out);
        assertEquals(2, out.split("recieved: Request type: 3", -1).length - 1, out);
    }
}
