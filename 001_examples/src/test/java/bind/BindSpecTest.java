/*
 * Starts bind.bindSpec as a separate program against a registry on port 1100 and checks what it
 * leaves bound there. Each test first takes a handle from RmiTest.ownRegistry and drops any
 * earlier stock-psql binding, then waits for the binder's completion line before touching the
 * registry. The first test reads through the bound DataSources, both directly and through
 * db.GeneralDAO's main. The second processes an order the stock refuses and checks that the sales
 * table is unchanged. Try-with-resources closes the binder before the finally block passes the
 * registry handle to RmiTest.remove.
 */
package bind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

import examples.rmi.RmiTest;
import lib.Jobs;
import lib.Program;
import lib.db.OrderDAO;
import movies.control.OrderProcessing;
import movies.control.OrderProcessingTest;

/**
 * J78: bind.bindSpec fills the registry on 1100 (bin/start.d, or one made here) and stays up as
 * the server of the bound references; db.GeneralDAO main reads through jndi.properties.
 */
public class BindSpecTest {

    @Test
    void generalDaoReadsThroughTheDataSourcesBoundOn1100() throws Exception {
        // Taken before the binder starts, so bindSpec finds a registry on 1100; the same handle
        // goes to RmiTest.remove in finally.
        Registry own = RmiTest.ownRegistry(1100);
        // With stock-psql unbound first, finding it bound afterwards can only come from this run
        // of the binder.
        RmiTest.unbind(1100, "stock-psql");
        try (Program binder = new Program(Path.of("."), "bind.bindSpec")) {
            // The output is checked for the line as well, so a failed wait reports everything the
            // binder printed.
            assertTrue(binder.await("DataSources binding complete").out().contains("DataSources binding complete"), binder.out());
            // These are the five names expected from bindSpec; other bindings on the registry
            // don't matter, because containsAll ignores extras.
            assertTrue(List.of(LocateRegistry.getRegistry(1100).list()).containsAll(
                List.of("moviesmysql", "movies-mysql", "stock-psql", "knowledgebase", "test")));
            // A no-argument InitialContext uses the environment's JNDI settings; next() needs at
            // least one order row to exist.
            try (Connection c = ((DataSource) new InitialContext().lookup("stock-psql")).getConnection()) {
                assertTrue(c.createStatement().executeQuery("select order_number from orders").next());
            }

            // The query file is GeneralDAO's only argument, and Jobs.run returns what its main
            // prints.
            File query = File.createTempFile("query", ".sql");
            Files.write(query.toPath(), "select status_id, subject from status".getBytes());
            String printed = Jobs.run(db.GeneralDAO.class, query.getPath());
            // Only the label is checked, so any status row passes, but at least one row must be
            // printed.
            assertTrue(printed.contains("Column Name: subject - Column Value: "), printed);

            // a query written over two lines
            Files.write(query.toPath(), "select status_id, subject\nfrom status".getBytes());
            // Files.write truncates the file, so this run sees only the two-line query.
            printed = Jobs.run(db.GeneralDAO.class, query.getPath());
            assertTrue(printed.contains("Column Name: subject - Column Value: "), printed);
        } finally {
            RmiTest.remove(own);
        }
    }

    @Test
    void orderProcessingKeepsNoSaleOfAnOrderTheStockRefusesAndSaysSo() throws Exception {
        Registry own = RmiTest.ownRegistry(1100);
        RmiTest.unbind(1100, "stock-psql");
        try (Program binder = new Program(Path.of("."), "bind.bindSpec")) {
            binder.await("DataSources binding complete");
            // The order uses number 7878, and the sales rows for that number are read before and
            // after processing.
            OrderDAO order = OrderProcessingTest.orderTheStockRefuses("7878");
            String sales = "select sale_id from sales where order_number = ?";
            List<String> before = Jobs.rows(sales, 7878);
            // processOrder must fail with a RuntimeException whose cause is the SQLException; the
            // equal sales lists then show that no sale row was kept.
            RuntimeException failed = assertThrows(RuntimeException.class, () -> new OrderProcessing().processOrder(order));
            assertInstanceOf(SQLException.class, failed.getCause());
            assertEquals(before, Jobs.rows(sales, 7878));
        } finally {
            RmiTest.remove(own);
        }
    }
}
