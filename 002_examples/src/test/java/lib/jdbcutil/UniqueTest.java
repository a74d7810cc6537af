/*
 * Tests Unique.getUniqueID, which advances a named counter in the control table and returns the
 * new value. It is checked through its main, through single calls and through concurrent calls.
 */
package lib.jdbcutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import lib.Jobs;

/** J11: the next id from table control. */
class UniqueTest {

    @Test
    void j11UniquePrintsTheNextUserIdAndStoresIt() throws Exception {
        String out = Jobs.run(Unique.class);
        assertTrue(out.startsWith("user_id: "), out);
        // The main prints "user_id: " (9 characters) before the id, so the number starts at offset
        // 9.
        int id = Integer.parseInt(out.substring(9).trim());
        assertTrue(id > 0, out);
        assertEquals(1, Jobs.rows("select * from control where key1 = ? and counter >= ?", "user_id", id).size());
    }

    @Test
    void eachCallAdvancesTheCounterAndAnUnknownKeyGivesZero() throws Exception {
        Jobs.sql("delete from control where key1 = ?", "unique_test");
        // With the counter set to 41, the calls return 42 then 43, and the table keeps 43; an
        // unknown key gives 0.
        Jobs.sql("insert into control values (?, ?)", "unique_test", 41);
        assertEquals(42, Unique.getUniqueID("unique_test"));
        assertEquals(43, Unique.getUniqueID("unique_test"));
        assertEquals(List.of("43"), Jobs.rows("select counter from control where key1 = ?", "unique_test"));
        Jobs.sql("delete from control where key1 = ?", "unique_test");
        assertEquals(0, Unique.getUniqueID("no_such_key"));
    }

    @Test
    void callersAtTheSameTimeGetDifferentIds() throws Exception {
        Jobs.sql("delete from control where key1 = ?", "unique_race");
        Jobs.sql("insert into control values (?, ?)", "unique_race", 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            List<Future<Integer>> calls = new ArrayList<>();
            // Twelve calls on four threads, starting from counter 0, must yield twelve distinct
            // ids and leave the counter at 12, so no increment may be lost.
            for (int n = 0; n < 12; n++) calls.add(pool.submit(() -> Unique.getUniqueID("unique_race")));
            HashSet<Integer> ids = new HashSet<>();
            for (Future<Integer> call : calls) ids.add(call.get());
            assertEquals(12, ids.size(), ids.toString());
            assertEquals(List.of("12"), Jobs.rows("select counter from control where key1 = ?", "unique_race"));
        } finally {
            // The pool shuts down and the test key is removed even when a check fails.
            pool.shutdown();
            Jobs.sql("delete from control where key1 = ?", "unique_race");
        }
    }
}
