package examples.jaxp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.ChildJvm;
import lib.db.OrderDAO;
import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.xmlutil.ObjectToXML;

/** J34-J40, and the element names of JDBCXML and ObjectToXML that the demos and the order chain read. */
class XMLJobsTest {

    @TempDir
    Path dir;

    interface Main {
        void run() throws Exception;
    }

    static String stdout(Main main) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    static final String ROWS = "<resultset><row><column><name>movie_id</name><data>1</data></column>"
            + "<column><name>movie_name</name><data>The Maltese Falcon</data></column></row></resultset>";

    @Test
    void j34QueryAsIndentedTree() throws Exception {
        String out = stdout(() -> XMLDemo1.main(new String[0]));
        assertTrue(out.contains("\nresultset: \n  row: \n    column: \n      name: - value: movie_id"), out);
        assertTrue(out.contains("data: - value: Casablanca"), out);
    }

    @Test
    void j35TreeOfAFile() throws Exception {
        Path in = Files.writeString(dir.resolve("in.xml"), ROWS);
        String out = stdout(() -> XMLDemo2.main(new String[] {in.toString()}));
        assertTrue(out.contains("#document: \n  resultset: \n    row: \n      column: \n        name:  movie_id"), out);
        assertTrue(out.contains("data:  The Maltese Falcon"), out);
    }

    @Test
    void j36ThreeQueriesThroughTheStylesheet() throws Exception {
        ChildJvm.run(dir, "examples.jaxp.XMLDemo3");
        assertTrue(Files.readString(dir.resolve("movies1.out")).contains("<td>2</td><td>Casablanca</td>"));
        assertTrue(Files.readString(dir.resolve("movies2.out")).contains("<th>last_name</th>"));
        assertTrue(Files.readString(dir.resolve("movies3.out")).contains("<th>rental_date</th>"));
    }

    @Test
    void j37ThreeQueriesThroughSax() throws Exception {
        ChildJvm.run(dir, "examples.jaxp.XMLDemo4");
        assertTrue(Files.readString(dir.resolve("movies1.out")).contains("Element name: data - value: Casablanca\n"));
        assertTrue(Files.readString(dir.resolve("movies2.out")).contains("Element name: name - value: last_name\n"));
        assertTrue(Files.readString(dir.resolve("movies3.out")).contains("Element name: table - value: user_rentals\n"));
    }

    @Test
    void j38OneFileThroughTheFixedStylesheetOrUsageExit() throws Exception {
        ChildJvm none = ChildJvm.run(dir, "examples.jaxp.XMLDemo5");
        assertEquals(255, none.exit);
        assertFalse(Files.exists(dir.resolve("test.out")));
        Files.writeString(dir.resolve("in.xml"), ROWS);
        ChildJvm.run(dir, "examples.jaxp.XMLDemo5", "in.xml");
        assertTrue(Files.readString(dir.resolve("test.out")).contains("<td>1</td><td>The Maltese Falcon</td>"));
    }

    @Test
    void j39OrderAsXml() throws Exception {
        String out = stdout(() -> ObjectToXML.main(new String[0]));
        assertTrue(out.contains("<name>ordernumber</name><value>123545</value>"), out);
        assertTrue(out.trim().endsWith("</row></lib.db.orderdao>"), out);
    }

    @Test
    void j40OrderXmlRoundTrip() throws Exception {
        String out = stdout(() -> OrderDAO.main(new String[0]));
        assertTrue(out.contains("<order-number>\n012393</order-number>"), out);
        assertTrue(out.contains("order number: 012393\nquantity: 12\nMovie ID: 930293"), out);
    }

    @Test
    void objectToXmlNamesEachGetterAndClosesEveryLayout() {
        OrderDAO order = new OrderDAO();
        order.setOrderNumber("77");
        order.setQuantity(3);
        order.setMovieID(801);
        order.setShipToID("s");
        order.setBillToID("b");
        order.setUPC("u");
        String flat = ObjectToXML.convertToXML(order);
        for (String tag : new String[] {"<ordernumber>77</ordernumber>", "<quantity>3</quantity>",
                "<movieid>801</movieid>", "<shiptoid>s</shiptoid>", "<billtoid>b</billtoid>", "<upc>u</upc>"}) {
            assertTrue(flat.contains(tag), flat);
        }
        assertTrue(flat.trim().endsWith("</lib.db.orderdao>"), flat);
        assertTrue(ObjectToXML.convertToResultSetXML(order).trim().endsWith("</lib.db.orderdao>"));
        OrderDAO back = new OrderDAO();
        back.loadXMLDoc(flat);
        assertEquals(801, back.getMovieID());
        assertEquals("77", back.getOrderNumber());
    }

    @Test
    void jdbcXmlNamesColumnTableTypeAndDataAndGivesNothingForNoRows() throws Exception {
        DirContext ctx = (DirContext) new DirectoryService()
                .getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
        try (Connection con = ((DataSource) ctx.lookup("cn=movies")).getConnection()) {
            PreparedStatement ps = con.prepareStatement("select movie_id, movie_name from movies where movie_id = ?");
            ps.setInt(1, 2);
            ResultSet rs = ps.executeQuery();
            String xml = JDBCXML.toXMLString(rs);
            assertTrue(xml.startsWith("<resultset>"), xml);
            assertTrue(xml.contains("<name>movie_id</name>"), xml);
            assertTrue(xml.contains("<table>movies</table>"), xml);
            assertTrue(xml.contains("<type>INT</type>"), xml);
            assertTrue(xml.contains("<data>Casablanca</data>"), xml);
            ps = con.prepareStatement("select movie_id from movies where movie_id = ?");
            ps.setInt(1, -1);
            rs = ps.executeQuery();
            assertEquals("", JDBCXML.toXMLString(rs));
        }
    }
}
