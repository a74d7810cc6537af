/*
 * Runs the XML demos, either in this JVM through Jobs.run or in their own JVM through Program, and
 * checks their printed output or the files they write. ROWS is a small result in the element
 * layout that JDBCXML produces, and it feeds the demos that read a file. The last test builds that
 * layout directly from JDBC result sets, taking the connection from the directory's data source.
 */
package examples.jaxp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.directory.DirContext;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

import lib.Jobs;
import lib.Program;
import lib.db.OrderDAO;
import lib.jdbcutil.JDBCXML;
import lib.service.DirectoryService;
import lib.xmlutil.ObjectToXML;

/** J34-J40, and the element names of JDBCXML that the demos read. */
class XMLJobsTest {

    @TempDir
    Path dir;

    /**
     * A resultset holds rows, each row holds columns, and each column holds a name and a data
     * element; these are the names the demos look for.
     */
    static final String ROWS = "<resultset><row><column><name>movie_id</name><data>1</data></column>"
            + "<column><name>movie_name</name><data>The Maltese Falcon</data></column></row></resultset>";

    @Test
    void j34QueryAsIndentedTree() throws Exception {
        String out = Jobs.run(XMLDemo1.class);
        // Each level of the tree is indented by two more spaces.
        assertTrue(out.contains("\nresultset: \n  row: \n    column: \n      name: - value: movie_id"), out);
        assertTrue(out.contains("data: - value: Casablanca"), out);
    }

    @Test
    void j35TreeOfAFile() throws Exception {
        Path in = Files.writeString(dir.resolve("in.xml"), ROWS);
        String out = Jobs.run(XMLDemo2.class, in.toString());
        // Unlike the query tree above, this tree starts at the document node and prints a text
        // value after two spaces.
        assertTrue(out.contains("#document: \n  resultset: \n    row: \n      column: \n        name:  movie_id"), out);
        assertTrue(out.contains("data:  The Maltese Falcon"), out);
    }

    @Test
    void j36ThreeQueriesThroughTheStylesheet() throws Exception {
        // Program runs in dir, so the three output files land there.
        Program.run(dir, "examples.jaxp.XMLDemo3");
        assertTrue(Files.readString(dir.resolve("movies1.out")).contains("<td>2</td><td>Casablanca</td>"));
        assertTrue(Files.readString(dir.resolve("movies2.out")).contains("<th>last_name</th>"));
        assertTrue(Files.readString(dir.resolve("movies3.out")).contains("<th>rental_date</th>"));
    }

    @Test
    void j37ThreeQueriesThroughSax() throws Exception {
        Program.run(dir, "examples.jaxp.XMLDemo4");
        assertTrue(Files.readString(dir.resolve("movies1.out")).contains("Element name: data - value: Casablanca\n"));
        assertTrue(Files.readString(dir.resolve("movies2.out")).contains("Element name: name - value: last_name\n"));
        assertTrue(Files.readString(dir.resolve("movies3.out")).contains("Element name: table - value: user_rentals\n"));
    }

    @Test
    void j38OneFileThroughTheFixedStylesheetOrUsageExit() throws Exception {
        // Without a file argument the demo exits with 255 and writes no test.out.
        assertEquals(255, Program.run(dir, "examples.jaxp.XMLDemo5").exit());
        assertFalse(Files.exists(dir.resolve("test.out")));
        Files.writeString(dir.resolve("in.xml"), ROWS);
        // The file name is relative and resolves against dir, the program's working directory.
        Program.run(dir, "examples.jaxp.XMLDemo5", "in.xml");
        assertTrue(Files.readString(dir.resolve("test.out")).contains("<td>1</td><td>The Maltese Falcon</td>"));
    }

    @Test
    void j39OrderAsXml() throws Exception {
        String out = Jobs.run(ObjectToXML.class);
        // The order is printed as name and value pairs per property, here the order number.
        assertTrue(out.contains("<name>ordernumber</name><value>123545</value>"), out);
        // The root element is the lower-cased class name, closed after the single row.
        assertTrue(out.trim().endsWith("</row></lib.db.orderdao>"), out);
        assertTrue(ObjectToXML.convertToResultSetXML(new OrderDAO()).trim().endsWith("</lib.db.orderdao>"));
    }

    @Test
    void j39MarkupInAValueIsEscapedAndANullGetterWritten() throws Exception {
        OrderDAO order = new OrderDAO();
        order.setUPC("A<B & C");
        String xml = ObjectToXML.convertToResultSetXML(order);
        // Parsing would fail on an unescaped "<", so getting the original text back shows the
        // value was escaped.
        String text = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement().getTextContent();
        assertTrue(text.contains("A<B & C"), xml);
        // This variant writes an unset getter as the text null and escapes markup as entities.
        String dom = ObjectToXML.objectToResultSetXML(order);
        assertTrue(dom.contains("<name>shiptoid</name><value>null</value>"), dom);
        assertTrue(dom.contains("<value>A&lt;B &amp; C</value>"), dom);
    }

    @Test
    void j40OrderXmlRoundTrip() throws Exception {
        String out = Jobs.run(OrderDAO.class);
        // The printed XML puts a newline between the order-number tag and its value.
        assertTrue(out.contains("<order-number>\n012393</order-number>"), out);
        assertTrue(out.contains("order number: 012393\nquantity: 12\nMovie ID: 930293"), out);
    }

    @Test
    void jdbcXmlNamesColumnTableTypeAndDataEscapesTheDataAndGivesNothingForNoRows() throws Exception {
        // The directory service gives the context in which the data source is bound as cn=movies.
        DirContext ctx = (DirContext) new DirectoryService()
                .getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
        try (Connection con = ((DataSource) ctx.lookup("cn=movies")).getConnection()) {
            PreparedStatement ps = con.prepareStatement("select movie_id, movie_name from movies where movie_id = ?");
            // Movie 2 is Casablanca, as asserted below.
            ps.setInt(1, 2);
            ResultSet rs = ps.executeQuery();
            String xml = JDBCXML.toXMLString(rs);
            // Each column's name, source table and SQL type are written next to its data.
            assertTrue(xml.startsWith("<resultset>"), xml);
            assertTrue(xml.contains("<name>movie_id</name>"), xml);
            assertTrue(xml.contains("<table>movies</table>"), xml);
            assertTrue(xml.contains("<type>INT</type>"), xml);
            assertTrue(xml.contains("<data>Casablanca</data>"), xml);
            ps = con.prepareStatement("select movie_id from movies where movie_id = ?");
            // No movie has id -1, so the query returns no rows and the result is the empty string,
            // not an empty resultset element.
            ps.setInt(1, -1);
            rs = ps.executeQuery();
            assertEquals("", JDBCXML.toXMLString(rs));
            // Selecting a bound string returns it as a column value, so the escaping of &, < and >
            // can be checked.
            ps = con.prepareStatement("select ? as title");
            ps.setString(1, "Tom & Jerry <2>");
            xml = JDBCXML.toXMLString(ps.executeQuery());
            assertTrue(xml.contains("<data>Tom &amp; Jerry &lt;2&gt;</data>"), xml);
        }
    }
}
