package lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Program;
import lib.common.ValueObjectException;

/** J9: the in-memory table. */
class AggregateVOTest {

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
        String out = Program.run(dir, "lib.db.AggregateVO").out();
        assertTrue(out.contains("<data>appended</data>"), out);
        assertTrue(Files.readString(dir.resolve("test.xml")).contains("<data>oh no mr. bill</data>"));
    }

    @Test
    void changedAndAppendedRowsAreFlaggedAndWrittenAsXml() throws ValueObjectException {
        AggregateVO vo = table(3);
        vo.absolute(1);
        vo.updateObject("name", "changed");
        vo.appendRow();
        vo.setObject("id", Integer.valueOf(9));
        vo.setObject("name", "appended");

        assertEquals(4, vo.getRowCount());
        assertEquals(3, vo.getRowPos());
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
        vo.clearUpdateFlags();
        assertFalse(vo.getInsertStatus(2));
        assertFalse(vo.getUpdateStatus(0, 1));
    }
}
