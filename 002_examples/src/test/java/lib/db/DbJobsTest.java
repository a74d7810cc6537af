/*
 * Runs the DAO mains against the movies database and checks what they print and the rows they
 * leave, then uses GeneralVO and MoviesDAO directly. Rows that a main inserts are deleted first,
 * so each run can insert them again.
 */
package lib.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Jobs;

/** J7, J8, J10: the DAO mains. */
class DbJobsTest {

    @Test
    void j7GeneralDaoRunsTheQueryFileAndInsertsUser2221(@TempDir Path dir) throws Exception {
        Path query = dir.resolve("query.sql");
        // The query file names only movie 801, so other movies such as Casablanca must not appear.
        Files.write(query, "select * from movies\nwhere movie_id = 801".getBytes());
        // Removes user 2221 first, so the main's insert meets no existing row and the check below
        // finds exactly one.
        Jobs.sql("delete from users where user_id = ?", 2221);
        String out = Jobs.run(GeneralDAO.class, query.toString());
        assertTrue(out.contains("<name>movie_name</name>\n<data>Rear Window</data>"), out);
        assertFalse(out.contains("Casablanca"), out);
        assertEquals(List.of("Ferret"), Jobs.rows("select last_name from users where user_id = ?", 2221));
    }

    @Test
    void j8GeneralVoDumpsUser2() throws Exception {
        String out = Jobs.run(GeneralVO.class);
        assertTrue(out.contains("col number: 0 -  name: user_id - value: 2\n"), out);
        assertTrue(out.contains("name: login_name - value: testuser"), out);
    }

    @Test
    void j8GeneralVoReadsEachRowOfALoopAndGivesNullForANullOrUnknownColumn() throws Exception {
        try (Connection con = new GeneralDAO("movies").getConnection()) {
            ResultSet rs = con.createStatement().executeQuery("select user_id, address2 from users where user_id in (1, 2) order by user_id");
            List<Object> ids = new ArrayList<>();
            GeneralVO vo = null;
            // A fresh GeneralVO takes each row, and the size bound caps the loop at five rows.
            while (rs.next() && ids.size() < 5) {
                vo = new GeneralVO();
                vo.setVO(rs);
                ids.add(vo.getObject("user_id"));
            }
            assertEquals(List.of(1, 2), ids);
            // vo holds the last row, user 2; its null address2 and a column the query lacks both
            // read as null.
            assertNull(vo.get("address2"));
            assertNull(vo.get("no_such_column"));
        }
    }

    @Test
    void j10MoviesDaoShows801AndAppends1101() throws Exception {
        // Drops movie 1101 so the main can append it again.
        Jobs.sql("delete from movies where movie_id = ?", 1101);
        String out = Jobs.run(MoviesDAO.class);
        assertTrue(out.startsWith("movie_id: 801\nmovie_name: Rear Window\n"), out);
        assertEquals(List.of("Folly in the USA"), Jobs.rows("select movie_name from movies where movie_id = ?", 1101));
    }

    /** A load that fails (the connection has gone) throws, and does not leave the caller with the movie loaded before. */
    @Test
    void j10MoviesDaoLoadThatFailsThrows() throws Exception {
        MoviesDAO dao = new MoviesDAO("movies");
        dao.loadDAO(801);
        // Closing the DAO's own connection makes the next load fail, and that load must throw
        // instead of keeping movie 801.
        dao.getConnection().close();
        assertThrows(RuntimeException.class, () -> dao.loadDAO(903));
    }
}
