package examples.rmi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import lib.Program;

/**
 * J50 and J51: bindObjs on a registry on 1099, made here (port 1099 must be free: tag rmi1099, run
 * with the application server stopped), then the clients, from the directory of security.policy.
 */
@Tag("rmi1099")
class OrderStatusRmiTest {
    static Registry registry;
    static Program server;

    @BeforeAll
    static void bindObjs() throws Exception {
        registry = LocateRegistry.createRegistry(1099);
        server = new Program(Program.RMI, "examples.rmi.bindObjs");
        RmiTest.awaitBound(1099, "orderStatusThreadServer");
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
        RmiTest.remove(registry);
    }

    @Test
    void j50StatusOfTheThreeOrders() throws Exception {
        String out = Program.run(Program.RMI, "examples.rmi.OrderStatusClient").out();
        assertTrue(out.matches("(?s).*order 112233: \n\tOrder number: 112233\n.*Status code: SHIPPED\n.*order 223344: "
                + ".*Status code: SHIPPED\n.*order 445566: .*Status code: PENDING\n.*"), out);
    }

    @Test
    void j51TheServerPushesAllStatuses() throws Exception {
        try (Program client = new Program(Program.RMI, "examples.rmi.OrderStatusClientThread")) {
            String out = client.await("Order number: 112233").await("Order number: 445566").out();
            assertTrue(out.contains("Order status: \n\tOrder number: 112233") && out.contains("Order number: 445566"), out);
        }
    }

    /** J51 twice: the second client still gets the statuses once the first has gone. */
    @Test
    void j51ALaterClientGetsStatusesWhenAnEarlierOneHasGone() throws Exception {
        j51TheServerPushesAllStatuses();
        j51TheServerPushesAllStatuses();
    }
}
