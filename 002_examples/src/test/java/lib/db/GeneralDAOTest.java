package lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lib.Jobs;

/** GeneralDAO writes the changes of its in-memory table back through its ResultSet. */
class GeneralDAOTest {

    private static final String QUERY = "select user_id, first_name, last_name from users where user_id between 77001 and 77009";
    /** The test's own check: the row of one user. */
    private static final String USER = "select * from users where user_id = ?";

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
        dao.applyUpdates();
        dao.getConnection().close();

        assertEquals(1, Jobs.rows(USER + " and last_name = ? and first_name = ?", 77001, "New", "Ann"));
        assertEquals(1, Jobs.rows(USER + " and last_name = ?", 77002, "Keep"));
        assertEquals(1, Jobs.rows(USER + " and last_name = ?", 77003, "Added"));
    }

    @Test
    void deleteRowRemovesTheRowAtThatPosition() throws Throwable {
        Jobs.sql("insert into users (user_id, first_name) values (?, ?), (?, ?)", 77001, "Ann", 77002, "Ben");
        GeneralDAO dao = new GeneralDAO("movies");
        dao.executeQuery(QUERY + " order by user_id");
        dao.deleteRow(1);
        dao.getConnection().close();
        assertEquals(1, Jobs.rows(USER, 77001));
        assertEquals(0, Jobs.rows(USER, 77002));
    }
}
