/*
 * Tests AggregateVO, an in-memory table addressed by column name or index, and GeneralAggregateVO,
 * which is checked the same way. Each test fills rows, moves the cursor with absolute, then edits,
 * appends or deletes rows and checks the insert flags, the cell update flags and the XML that is
 * written.
 */
package lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

import lib.Program;
import lib.common.ValueObjectException;

/** J9: the in-memory table. */
class AggregateVOTest {

    /**
     * Sets up columns id (index 0) and name (index 1); each n adds the pair (n, "name"+n) and
     * addRow closes it, so table(3) holds rows 0 to 2.
     */
    private static AggregateVO table(int rows) throws ValueObjectException {
        AggregateVO vo = new AggregateVO();
        vo.setColKey("id", 0);
        vo.setColKey("name", 1);
        for (int n = 0; n < rows; n++) {
            vo.addObject(Integer.valueOf(n));
            vo.addObject("name" + n);
            vo.addRow();
        }
        return vo;
    }

    @Test
    void j9MainPrintsTheRowsAndWritesTestXml(@TempDir Path dir) throws Exception {
        // The main writes test.xml to its working directory, so it runs in its own JVM inside the
        // temporary directory.
        String out = Program.run(dir, "lib.db.AggregateVO").out();
        assertTrue(out.contains("<data>appended</data>"), out);
        assertTrue(Files.readString(dir.resolve("test.xml")).contains("<data>oh no mr. bill</data>"));
    }

    @Test
    void changedAndAppendedRowsAreFlaggedAndWrittenAsXml() throws ValueObjectException {
        AggregateVO vo = table(3);
        vo.absolute(1);
        vo.updateObject("name", "changed");
        // appendRow adds row 3 and moves the cursor there, so setObject fills the new row, giving
        // 4 rows and position 3.
        vo.appendRow();
        vo.setObject("id", Integer.valueOf(9));
        vo.setObject("name", "appended");

        assertEquals(4, vo.getRowCount());
        assertEquals(3, vo.getRowPos());
        // Editing a loaded row flags only the changed cell, column 1, and does not mark the row as
        // inserted.
        assertFalse(vo.getInsertStatus(1));
        assertTrue(vo.getUpdateStatus(1, 1));
        assertFalse(vo.getUpdateStatus(1, 0));
        assertTrue(vo.getInsertStatus(3));
        String xml = vo.toXMLDocString();
        assertTrue(xml.contains("<name>name</name>\n<data>changed</data>"), xml);
        assertTrue(xml.contains("<data>9</data>\n</column>\n<column>\n<name>name</name>\n<data>appended</data>"), xml);
        assertEquals(4, xml.split("<row>").length - 1);
    }

    @Test
    void clearingTheFlagsLeavesNoRowToWrite() throws ValueObjectException {
        AggregateVO vo = table(2);
        vo.absolute(0);
        vo.updateObject(1, "x");
        vo.appendRow();
        // Clearing drops both flags, and a later edit of column 0 must not bring back the flag of
        // column 1.
        vo.clearUpdateFlags();
        assertFalse(vo.getInsertStatus(2));
        assertFalse(vo.getUpdateStatus(0, 1));
        vo.absolute(0);
        vo.updateObject(0, Integer.valueOf(5));
        assertFalse(vo.getUpdateStatus(0, 1));
    }

    @Test
    void deletingARowKeepsTheFlagsOfTheRowsAfterIt() throws ValueObjectException {
        AggregateVO vo = table(3);
        vo.absolute(2);
        vo.updateObject(1, "changed");
        vo.absolute(0);
        // Deleting row 0 moves the former row 2 up to row 1 with its cell flag, and the cursor
        // stays at 0.
        vo.deleteRow();
        assertEquals(2, vo.getRowCount());
        assertEquals(0, vo.getRowPos());
        assertFalse(vo.getUpdateStatus(0));
        assertTrue(vo.getUpdateStatus(1, 1));
    }

    @Test
    void valuesWithMarkupAreEscapedInBothXmlForms() throws Throwable {
        AggregateVO vo = table(1);
        vo.absolute(0);
        vo.updateObject(1, "Tom & Jerry <1>");
        // item(1) is the second data element, the name of the only row, so each form must escape
        // the markup and parse back to the same text.
        for (String xml : new String[] { vo.toXMLDocString(), vo.toXMLDoc() }) {
            String text = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getElementsByTagName("data").item(1).getTextContent();
            assertEquals("Tom & Jerry <1>", text);
        }
    }

    /** The twin in-memory table of J9. */
    @Test
    void generalAggregateVoKeepsFlagsAcrossDeleteAndClear() {
        GeneralAggregateVO g = new GeneralAggregateVO();
        g.setColKey("id", 0);
        g.setColKey("name", 1);
        for (int n = 0; n < 3; n++) {
            g.addObject(Integer.valueOf(n));
            g.addObject("name" + n);
            g.addRow();
        }
        g.absolute(2);
        g.updateObject(1, "changed");
        g.absolute(1);
        g.deleteRow();
        assertTrue(g.getUpdateStatus(1, 1));
        assertFalse(g.getUpdateStatus(0));
        g.clearUpdateFlags();
        g.absolute(1);
        g.updateObject(0, Integer.valueOf(9));
        assertFalse(g.getUpdateStatus(1, 1));
    }

    @Test
    void generalAggregateVoXmlOfAShortRowFails() {
        GeneralAggregateVO g = new GeneralAggregateVO();
        g.setColKey("id", 0);
        g.setColKey("name", 1);
        g.addObject("1");
        g.addRow();
        // One value for two keyed columns makes toXMLDocString fail instead of writing a short
        // row.
        assertThrows(RuntimeException.class, g::toXMLDocString);
    }
}
