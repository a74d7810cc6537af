package lib;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import javax.naming.Context;

/** Runs a job's main in this JVM and keeps what it prints; reads and writes the databases; the application server's names. */
public class Jobs {

    public interface Job { void run() throws Exception; }

    public record Db(String url) { }

    public static final Db MOVIES = new Db("jdbc:mysql://localhost:3306/movies"),
            STOCK = new Db("jdbc:postgresql://localhost:5432/stock");

    /** Runs main in this JVM; returns what it printed on System.out and System.err. */
    public static String run(Class<?> cls, String... args) throws Exception {
        return out(() -> cls.getMethod("main", String[].class).invoke(null, (Object) args), "", 0);
    }

    /** What the job prints on System.out and System.err, waiting (10 s at most) until it holds n times text. */
    public static String out(Job job, String text, int n) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        System.setErr(System.out);
        try {
            job.run();
            for (int i = 0; n > 0 && i < 100 && count(buf.toString(), text) < n; i++) Thread.sleep(100);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString();
    }

    public static int count(String s, String text) {
        return s.split(Pattern.quote(text), -1).length - 1;
    }

    /** The rows of a query on the movies database, each its columns joined by spaces; args fill its ? marks. */
    public static List<String> rows(String query, Object... args) throws SQLException {
        return rows(MOVIES, query, args);
    }

    public static List<String> rows(Db db, String query, Object... args) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(db.url, "appuser", "PASSWORD");
             PreparedStatement ps = prepare(c, query, args); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                StringJoiner row = new StringJoiner(" ");
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.add(rs.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** Runs a statement on the movies database; args fill its ? marks. */
    public static void sql(String statement, Object... args) throws SQLException {
        try (Connection c = DriverManager.getConnection(MOVIES.url, "appuser", "PASSWORD");
             PreparedStatement ps = prepare(c, statement, args)) {
            ps.execute();
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    /** How many TCP connections process pid holds open to a local port (from ss). */
    public static long connections(long pid, int port) throws Exception {
        Process ss = new ProcessBuilder("ss", "-Htnp", "state", "established", "dport = :" + port).start();
        return new String(ss.getInputStream().readAllBytes()).lines().filter(l -> l.contains("pid=" + pid + ",")).count();
    }

    /** Runs code with the application server's names (jnp://localhost:1099) as the default context. */
    public static <T> T jnp(Callable<T> code) throws Exception {
        Properties p = System.getProperties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        p.put(Context.PROVIDER_URL, "jnp://localhost:1099");
        try {
            return code.call();
        } finally {
            p.remove(Context.INITIAL_CONTEXT_FACTORY);
            p.remove(Context.PROVIDER_URL);
        }
    }
}
