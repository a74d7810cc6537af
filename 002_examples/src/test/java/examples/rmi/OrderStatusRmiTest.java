package examples.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;

/**
 * J50 and J51 over RMI, without the registry on 1099 (the application server holds that port
 * while the tests run): the clients get the servers' stubs directly.
 */
class OrderStatusRmiTest {

    @Test
    void j50StatusOfTheThreeOrders() throws Exception {
        OrderStatusServer server = new OrderStatusServer();
        try {
            OrderStatusIntf stub = (OrderStatusIntf) RemoteObject.toStub(server);
            assertEquals("SHIPPED", stub.getOrderStatus("112233").getStatusCode());
            assertEquals("SHIPPED", stub.getOrderStatus("223344").getStatusCode());
            assertEquals("PENDING", stub.getOrderStatus("445566").getStatusCode());
        } finally {
            UnicastRemoteObject.unexportObject(server, true);
        }
    }

    @Test
    void j51ServerPushesAllStatusesToTheClient() throws Exception {
        OrderStatusThreadServer server = new OrderStatusThreadServer();
        OrderStatusClientThread client = new OrderStatusClientThread();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            ((OrderStatusThreadIntf) RemoteObject.toStub(server))
                .setRemote((StatusClientThreadIntf) RemoteObject.toStub(client));
            for (int n = 0; n < 150 && !out.toString().contains("Order number: 445566"); n++) Thread.sleep(100);
        } finally {
            System.setOut(old);
            UnicastRemoteObject.unexportObject(client, true);
            UnicastRemoteObject.unexportObject(server, true);
        }
        String s = out.toString();
        assertTrue(s.contains("Order number: 112233") && s.contains("Order number: 445566"), s);
    }
}
