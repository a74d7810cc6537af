package movies.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Random;

import org.junit.jupiter.api.Test;

import lib.db.OrderDAO;
import lib.xmlutil.ObjectToXML;

/** J47 and the order rules under J46-J51: an order goes to both databases; shipped and open statuses. */
class OrderProcessingTest {

    static String movies(String sql, Object... params) throws Exception {
        return first("jdbc:mysql://localhost:3306/movies", sql, params);
    }

    static String stock(String sql, Object... params) throws Exception {
        return first("jdbc:postgresql://localhost:5432/stock", sql, params);
    }

    static String first(String url, String sql, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection(url, "appuser", "PASSWORD");
             PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    @Test
    void j47SampleOrderIsStoredAsObjectAndAsXml() throws Exception {
        String sales = "select count(*) from sales where order_number = ?";
        String orders = "select count(*) from orders where order_number = ?";
        int s = Integer.parseInt(movies(sales, 1880930923)), o = Integer.parseInt(stock(orders, "1880930923"));
        OrderProcessing.main(new String[0]);
        assertEquals(s + 2, Integer.parseInt(movies(sales, 1880930923)));
        assertEquals(o + 2, Integer.parseInt(stock(orders, "1880930923")));
    }

    @Test
    void xmlOrderFieldsReachBothDatabases() throws Exception {
        String number = String.valueOf(700000000 + new Random().nextInt(100000000));
        OrderDAO order = new OrderDAO();
        order.setOrderNumber(number);
        order.setMovieID(801);
        order.setQuantity(4);
        order.setShipToID("S-77");
        order.setBillToID("B-77");
        order.setUPC("UPC-77");
        new OrderProcessing().processOrder(ObjectToXML.convertToXML(order));
        assertEquals("801 4", movies("select concat(movie_id, ?, quantity) from sales where order_number = ?", " ", Integer.valueOf(number)));
        assertEquals("S-77 B-77 UPC-77 4",
                     stock("select ship_to_id || ? || bill_to_id || ? || upc || ? || quantity from orders"
                           + " where order_number = ?", " ", " ", " ", number));
    }

    @Test
    void shippedOrderHasShipDataAndOpenOrderOnlyItsStatus() {
        OrderProcessing processor = new OrderProcessing();
        OrderStatus shipped = processor.getOrderStatus("112233");
        assertEquals("SHIPPED", shipped.getStatusCode());
        assertEquals("ST-1001", shipped.getShipToID());
        assertNotNull(shipped.getShipDate());

        OrderStatus open = processor.getOrderStatus("445566");
        assertEquals("PENDING", open.getStatusCode());
        assertNull(open.getShipDate());
        assertNull(processor.getOrderStatus("no-such-order"));

        Collection all = processor.getOrderStatus();
        assertTrue(all.stream().anyMatch(o -> "445566".equals(((OrderStatus) o).getOrderNumber())));
        assertTrue(all.stream().anyMatch(o -> "112233".equals(((OrderStatus) o).getOrderNumber())));
    }
}
