package examples.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.net.ssl.SSLServerSocketFactory;

import org.junit.jupiter.api.Test;

import examples.jsse.SSLClient;
import examples.jsse.SSLServer;
import movies.control.OrderRequestProcessor;

/** J48 and J49: the order client against the servers' request processor on port 1500, plain and TLS. */
class OrderSocketTest {

    interface Job { void run() throws Exception; }

    /** Serves one connection as Server and SSLServer do, runs the client, and returns what it printed. */
    static String exchange(ServerSocket listener, Job client) throws Exception {
        Thread server = new Thread(() -> {
            try (ServerSocket ss = listener) {
                new OrderRequestProcessor(ss.accept()).run();
            } catch (IOException e) {
                System.out.println("server: " + e);
            }
        });
        server.start();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            client.run();
            server.join(30000);
        } finally {
            System.setOut(old);
            listener.close();
        }
        return out.toString();
    }

    static int orders() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/stock", "appuser", "PASSWORD");
             PreparedStatement ps = c.prepareStatement("select count(*) from orders where order_number = ?")) {
            ps.setString(1, "09039093");
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    @Test
    void j48OrderIsStoredAndBothRequestsAnswered() throws Exception {
        int before = orders();
        String out = exchange(new ServerSocket(1500), () -> Client.main(new String[0]));
        assertTrue(out.contains("recieved: Request type: 3 message: Order request has been recieved."), out);
        assertTrue(out.contains("recieved: Request type: 3 message: Order cancel request has been recieved."), out);
        assertEquals(before + 1, orders());
    }

    @Test
    void j49SameExchangeOverTls() throws Exception {
        // SSLServer and SSLClient read ./keystore and ./truststore, which bin/start.d writes in run/
        Path[] stores = { Paths.get("keystore"), Paths.get("truststore") };
        for (Path p : stores) Files.copy(Paths.get("../run").resolve(p), p, StandardCopyOption.REPLACE_EXISTING);
        try {
            int before = orders();
            Field ssf = SSLServer.class.getDeclaredField("ssf");
            ssf.setAccessible(true);
            ServerSocket listener = ((SSLServerSocketFactory) ssf.get(new SSLServer())).createServerSocket(1500);
            String out = exchange(listener, () -> SSLClient.main(new String[0]));
            assertTrue(out.contains("Starting handshake"), out);
            assertEquals(2, out.split("recieved: Request type: 3", -1).length - 1, out);
            assertEquals(before + 1, orders());
        } finally {
            for (Path p : stores) Files.deleteIfExists(p);
        }
    }
}
