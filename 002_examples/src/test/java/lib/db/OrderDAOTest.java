/*
 * Round-trips OrderDAO through ObjectToXML, wrapped by SOAPXML in a SOAP envelope in one case, and
 * checks that loadXMLDoc reads every field back and rejects bad text.
 */
package lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import lib.xmlutil.ObjectToXML;
import lib.xmlutil.SOAPXML;

/** OrderDAO reads the order XML the producers send. */
class OrderDAOTest {

    @Test
    void readsConvertToXmlInsideASoapEnvelope() {
        OrderDAO o = new OrderDAO();
        o.setOrderNumber("012393");
        o.setQuantity(12);
        o.setMovieID(801);
        o.setShipToID("S7");
        o.setBillToID("B9");
        o.setUPC("K09393");
        OrderDAO read = new OrderDAO();
        read.loadXMLDoc(SOAPXML.makeSOAPMessageXML(ObjectToXML.convertToXML(o)));
        // All six fields come back, and the leading zero of the order number is kept because the
        // number is held as text.
        assertEquals("012393 12 801 S7 B9 K09393", read.getOrderNumber() + " " + read.getQuantity() + " " + read.getMovieID()
                + " " + read.getShipToID() + " " + read.getBillToID() + " " + read.getUPC());
    }

    @Test
    void markupInAValueComesBackAndTextThatIsNoOrderFails() {
        OrderDAO o = new OrderDAO();
        o.setOrderNumber("A&B <7>");
        o.setQuantity(1);
        OrderDAO read = new OrderDAO();
        read.loadXMLDoc(ObjectToXML.convertToXML(o));
        // Escaping keeps the & and < of the value intact.
        assertEquals("A&B <7>", read.getOrderNumber());
        // Unclosed markup and a quantity that is no number both fail with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> read.loadXMLDoc("<order><quantity>12</order>"));
        assertThrows(IllegalArgumentException.class, () -> read.loadXMLDoc("<order><quantity>twelve</quantity></order>"));
    }
}
