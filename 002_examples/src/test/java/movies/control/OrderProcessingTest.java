/*
 * Tests OrderProcessing in three ways. Its main must store a sample order both in the sales table
 * and, through Jobs.STOCK, in the orders table. An order the stock refuses must leave no sale, and
 * status lookups must return shipped, pending, missing or all orders.
 */
package movies.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

import lib.Jobs;
import lib.db.OrderDAO;

/** J47 and the order rules under J46-J51: an order goes to both databases; shipped and open statuses. */
public class OrderProcessingTest {

    @Test
    void j47SampleOrderIsStoredAsObjectAndAsXml() throws Exception {
        String sales = "select movie_id, quantity from sales where order_number = ?";
        String orders = "select ship_to_id, bill_to_id, upc, quantity from orders where order_number = ?";
        // Rows left by earlier runs are read first, so the run must add exactly the two rows below
        // to each table on top of them.
        List<String> s = Jobs.rows(sales, 1880930923), o = Jobs.rows(Jobs.STOCK, orders, "1880930923");
        Jobs.run(OrderProcessing.class);
        s.addAll(List.of("233330923 10", "233330923 10"));
        o.addAll(List.of("20930923 1111123 XX20923 10", "20930923 1111123 XX20923 10"));
        assertEquals(s, Jobs.rows(sales, 1880930923));
        assertEquals(o, Jobs.rows(Jobs.STOCK, orders, "1880930923"));
    }

    /** An order of movie 801 that the stock refuses: orders.ship_to_id holds 20 characters, this one 21. */
    public static OrderDAO orderTheStockRefuses(String number) {
        OrderDAO order = new OrderDAO();
        order.setOrderNumber(number);
        order.setMovieID(801);
        // The other fields are ordinary, so only the ship-to id makes the stock side fail.
        order.setShipToID("a ship-to id too long");
        order.setBillToID("B1");
        order.setUPC("U801");
        order.setQuantity(1);
        return order;
    }

    @Test
    void orderTheStockRefusesLeavesNoSale() throws Exception {
        OrderDAO order = orderTheStockRefuses("4747");
        String sales = "select sale_id from sales where order_number = ?";
        List<String> before = Jobs.rows(sales, 4747);
        // Jobs.out captures the printed output; the movies update happens, but no sale row may be
        // added for order 4747.
        String out = Jobs.out(() -> new OrderProcessing().processOrder(order), "", 0);
        assertTrue(out.contains("movies updated: 1"), out);
        assertEquals(before, Jobs.rows(sales, 4747));
    }

    @Test
    void shippedOrderHasShipDataAndOpenOrderOnlyItsStatus() {
        OrderProcessing processor = new OrderProcessing();
        OrderStatus shipped = processor.getOrderStatus("112233");
        assertEquals("SHIPPED", shipped.getStatusCode());
        assertEquals("ST-1001", shipped.getShipToID());
        // A shipped order carries a ship date and a ship-to id, while a pending one has no ship
        // date.
        assertNotNull(shipped.getShipDate());

        OrderStatus open = processor.getOrderStatus("445566");
        assertEquals("PENDING", open.getStatusCode());
        assertNull(open.getShipDate());
        // An unknown order number gives null rather than an exception.
        assertNull(processor.getOrderStatus("no-such-order"));

        // The no-argument form returns a raw Collection that includes both orders, so each element
        // is cast to OrderStatus.
        Collection all = processor.getOrderStatus();
        assertTrue(all.stream().anyMatch(o -> "445566".equals(((OrderStatus) o).getOrderNumber())));
        assertTrue(all.stream().anyMatch(o -> "112233".equals(((OrderStatus) o).getOrderNumber())));
    }
}
