package bind;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

/**
 * J78: bind.bindSpec fills the registry on 1100 (bin/start.d, or one made here) and stays up as
 * the server of the bound references; db.GeneralDAO main reads through jndi.properties.
 */
public class BindSpecTest {

    @Test
    void generalDaoReadsThroughTheDataSourcesBoundOn1100() throws Exception {
        Registry own = open(1100) ? null : LocateRegistry.createRegistry(1100);
        if (List.of(LocateRegistry.getRegistry(1100).list()).contains("stock-psql")) LocateRegistry.getRegistry(1100).unbind("stock-psql");
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "bind.bindSpec"));
        File out = File.createTempFile("bindSpec", ".out");
        Process binder = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
        PrintStream stdout = System.out;
        try {
            for (int i = 0; i < 150 && !new String(Files.readAllBytes(out.toPath())).contains("complete"); i++) Thread.sleep(200);
            assertTrue(new String(Files.readAllBytes(out.toPath())).contains("DataSources binding complete"));
            assertTrue(List.of(LocateRegistry.getRegistry(1100).list()).containsAll(
                List.of("moviesmysql", "movies-mysql", "stock-psql", "knowledgebase", "test")));
            try (Connection c = ((DataSource) new InitialContext().lookup("stock-psql")).getConnection()) {
                assertTrue(c.createStatement().executeQuery("select order_number from orders").next());
            }

            File query = File.createTempFile("query", ".sql");
            Files.write(query.toPath(), "select status_id, subject from status".getBytes());
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed, true));
            db.GeneralDAO.main(new String[] {query.getPath()});
            System.setOut(stdout);
            assertTrue(printed.toString().contains("Column Name: subject - Column Value: "), printed.toString());
        } finally {
            System.setOut(stdout);
            binder.destroy();
            binder.waitFor(10, TimeUnit.SECONDS);
            if (own != null) UnicastRemoteObject.unexportObject(own, true);
        }
    }

    static boolean open(int port) {
        try (Socket s = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
