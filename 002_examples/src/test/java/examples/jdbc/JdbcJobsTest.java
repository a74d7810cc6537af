/*
 * Runs the JDBC demos and checks their printed output and, for the batch demo, the rows it leaves
 * in the movies database. The first two start through Program from a fixed working directory. The
 * rest run their main inside this JVM through Jobs.run, which captures System.out and System.err.
 */
package examples.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import lib.Jobs;
import lib.Program;

/** J14-J18: the JDBC demos. */
class JdbcJobsTest {

    /** Where the README says to run J14 and J15 (the surefire working directory is 002_examples). */
    private static final Path WORKDIR = Path.of("src/main/workdir");

    @Test
    void j14BasicExampleReadsSimpleProperties() throws Exception {
        String out = Program.run(WORKDIR, "examples.jdbc.BasicExample").out();
        assertTrue(out.contains("driverManagerClass: org.gjt.mm.mysql.Driver"), out);
        assertTrue(out.contains("movie_name: \tRear Window\nrelease_date: \t1954-08-01"), out);
    }

    @Test
    void j15JndiExampleReadsJndiProperties() throws Exception {
        String out = Program.run(WORKDIR, "examples.jdbc.JNDIExample").out();
        assertTrue(out.contains("movie_name: \tRear Window\nrelease_date: \t1954-08-01"), out);
    }

    @Test
    void j16BatchExampleDeletesThenRunsTheBatch() throws Exception {
        String out = Jobs.run(BatchExample.class);
        // The first four batch statements must each report one affected row; the fifth count is
        // left open.
        assertTrue(out.contains("Result from query 1 = 1\nResult from query 2 = 1\nResult from query 3 = 1\n"
                + "Result from query 4 = 1\nResult from query 5 = "), out);
        // Jobs.rows returns one entry per row, so three entries mean all three users are present
        // after the batch.
        assertEquals(3, Jobs.rows("select * from users where user_id in (?, ?, ?)", 9901, 2291, 4491).size());
    }

    @Test
    void j17PreparedExamplePrintsTheThreeListings() throws Exception {
        String out = Jobs.run(PreparedExample.class);
        assertTrue(out.contains("Rentals by Customer Name: Smith"), out);
        assertTrue(out.contains("Rentals by Date: > 1/1/2000"), out);
        assertTrue(out.contains("Rentals by Customer ID: 3"), out);
        // Columns of a listed row are separated by tabs in the demo's output.
        assertTrue(out.contains("Alice\tSmith\tTN\tCasablanca"), out);
    }

    @Test
    void j18JdbcExample1ReadsPostgreSql() throws Exception {
        String out = Jobs.run(JDBCExample1.class);
        assertTrue(out.contains("movie_name: \tCasablanca\nrelease_date: \t1942-11-26"), out);
    }
}
