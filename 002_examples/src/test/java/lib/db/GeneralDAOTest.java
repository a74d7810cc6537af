package lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lib.Jobs;

/** GeneralDAO writes the changes of its in-memory table back through its ResultSet. */
class GeneralDAOTest {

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
        dao.applyUpdates();
        dao.getConnection().close();

        assertEquals(List.of("77001 Ann New", "77002 Ben Keep", "77003 Cy Added"), Jobs.rows(QUERY + " order by user_id"));
    }

    @Test
    void deleteRowRemovesTheRowAtThatPosition() throws Throwable {
        Jobs.sql("insert into users (user_id, first_name) values (?, ?), (?, ?)", 77001, "Ann", 77002, "Ben");
        GeneralDAO dao = new GeneralDAO("movies");
        dao.executeQuery(QUERY + " order by user_id");
        dao.deleteRow(1);
        dao.getConnection().close();
        assertEquals(List.of("77001 Ann null"), Jobs.rows(QUERY));
    }
}
