/*
 * Checks that GeneralDAO loads a query into its table and writes changes back: edited cells,
 * appended rows, deletions and tables handed in by the caller. Every test works on users 77001 to
 * 77009, which clean deletes before and after each test, and reads the outcome back through a
 * separate query.
 */
package lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lib.Jobs;
import lib.common.ValueObjectException;

/** GeneralDAO writes the changes of its in-memory table back through its ResultSet. */
class GeneralDAOTest {

    /**
     * Only the test id range, so other users never enter the results.
     */
    private static final String QUERY = "select user_id, first_name, last_name from users where user_id between 77001 and 77009";

    @BeforeEach
    @AfterEach
    void clean() throws Exception {
        Jobs.sql("delete from users where user_id between ? and ?", 77001, 77009);
    }

    @Test
    void updatedAndAppendedRowsAreWritten() throws Throwable {
        Jobs.sql("insert into users (user_id, first_name, last_name) values (?, ?, ?), (?, ?, ?)", 77001, "Ann", "Old", 77002, "Ben", "Keep");
        GeneralDAO dao = new GeneralDAO("movies");
        dao.executeQuery(QUERY);
        dao.absolute(0);
        dao.updateObject("last_name", "New");
        dao.appendRow();
        dao.setObject("user_id", Integer.valueOf(77003));
        dao.setObject("first_name", "Cy");
        dao.setObject("last_name", "Added");
        // applyUpdates writes the edited cell of row 0 and inserts the appended row, and Ben's
        // untouched row must stay as it was.
        dao.applyUpdates();
        dao.getConnection().close();

        assertEquals(List.of("77001 Ann New", "77002 Ben Keep", "77003 Cy Added"), Jobs.rows(QUERY + " order by user_id"));
    }

    @Test
    void deleteRowRemovesTheRowAtThatPosition() throws Throwable {
        Jobs.sql("insert into users (user_id, first_name) values (?, ?), (?, ?)", 77001, "Ann", 77002, "Ben");
        GeneralDAO dao = new GeneralDAO("movies");
        dao.executeQuery(QUERY + " order by user_id");
        // With the rows ordered by id, position 1 is user 77002, so only Ann remains, and her
        // unset last_name reads as null.
        dao.deleteRow(1);
        dao.getConnection().close();
        assertEquals(List.of("77001 Ann null"), Jobs.rows(QUERY));
    }

    @Test
    void aTableHandedInIsWrittenWithItsUpdatedAndInsertedRows() throws Throwable {
        Jobs.sql("insert into users (user_id, first_name, last_name) values (?, ?, ?), (?, ?, ?)", 77001, "Ann", "Old", 77002, "Ben", "Keep");
        GeneralDAO dao = new GeneralDAO("movies");
        dao.executeQuery(QUERY + " order by user_id");
        // The table is edited outside the DAO and handed back: loadAggregateVO already writes the
        // update, and applyUpdates(vo) then inserts the appended row.
        AggregateVO vo = dao.getAggregateVO();
        vo.absolute(0);
        vo.updateObject("last_name", "New");
        dao.loadAggregateVO(vo);
        assertEquals(List.of("77001 Ann New", "77002 Ben Keep"), Jobs.rows(QUERY + " order by user_id"));
        vo.appendRow();
        vo.setObject("user_id", Integer.valueOf(77003));
        vo.setObject("first_name", "Cy");
        vo.setObject("last_name", "Added");
        dao.applyUpdates(vo);
        dao.getConnection().close();
        assertEquals(List.of("77001 Ann New", "77002 Ben Keep", "77003 Cy Added"), Jobs.rows(QUERY + " order by user_id"));
    }

    @Test
    void failedWritesAndAMissingSourceReachTheCaller() throws Throwable {
        Jobs.sql("insert into users (user_id, first_name) values (?, ?)", 77001, "Ann");
        GeneralDAO dao = new GeneralDAO("movies");
        dao.executeQuery(QUERY);
        dao.appendRow();
        // The appended row reuses Ann's id 77001, and the tests expect both applyUpdates forms and
        // insertVO to fail with SQLException.
        dao.setObject("user_id", Integer.valueOf(77001));
        assertThrows(SQLException.class, dao::applyUpdates);
        assertThrows(SQLException.class, () -> dao.applyUpdates(dao.getAggregateVO()));
        GeneralVO user = new GeneralVO();
        user.setObject("user_id", Integer.valueOf(77001));
        assertThrows(SQLException.class, () -> dao.insertVO("users", user));
        GeneralVO unknown = new GeneralVO();
        unknown.setObject("no_such_column", "x");
        dao.absolute(0);
        // Loading the row into a value object whose column the result lacks fails with
        // ValueObjectException.
        assertThrows(ValueObjectException.class, () -> dao.loadVO(unknown));
        dao.getConnection().close();
        // A data source name that cannot be found makes the constructor throw.
        assertThrows(RuntimeException.class, () -> new GeneralDAO("no-such-source"));
    }

    @Test
    void loadResultsReadsTheColumnsOfTheResultSetItIsGiven() throws Throwable {
        Jobs.sql("insert into users (user_id, first_name) values (?, ?)", 77001, "Ann");
        GeneralDAO dao = new GeneralDAO("movies");
        // The DAO reads a ResultSet from a statement the test prepares on the DAO's own
        // connection, not one that executeQuery produced.
        dao.loadResults(dao.getConnection().prepareStatement(QUERY).executeQuery());
        dao.absolute(0);
        assertEquals("Ann", dao.getObject("first_name"));
        dao.getConnection().close();
    }
}
