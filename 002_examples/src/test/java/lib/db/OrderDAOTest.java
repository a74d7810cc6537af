package lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import lib.xmlutil.ObjectToXML;
import lib.xmlutil.SOAPXML;

/** OrderDAO reads the order XML the producers send. */
class OrderDAOTest {

    private static OrderDAO order() {
        OrderDAO o = new OrderDAO();
        o.setOrderNumber("012393");
        o.setQuantity(12);
        o.setMovieID(801);
        o.setShipToID("S7");
        o.setBillToID("B9");
        o.setUPC("K09393");
        return o;
    }

    private static void assertSameOrder(OrderDAO read) {
        assertEquals("012393", read.getOrderNumber());
        assertEquals(12, read.getQuantity());
        assertEquals(801, read.getMovieID());
        assertEquals("S7", read.getShipToID());
        assertEquals("B9", read.getBillToID());
        assertEquals("K09393", read.getUPC());
    }

    @Test
    void readsConvertToXmlInsideASoapEnvelope() {
        OrderDAO read = new OrderDAO();
        read.loadXMLDoc(SOAPXML.makeSOAPMessageXML(ObjectToXML.convertToXML(order())));
        assertSameOrder(read);
    }

    @Test
    void readsItsOwnOlderHyphenatedTags() {
        OrderDAO read = new OrderDAO();
        read.loadXMLDoc(order().toXMLString());
        assertSameOrder(read);
    }
}
