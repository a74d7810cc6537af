package lib;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lib.db.GeneralDAO;

/** Runs a job's main in this JVM, and reads the movies database through the project's DAO. */
public class Jobs {

    /** Runs main in this JVM; returns what it printed on System.out and System.err. */
    public static String run(Class<?> cls, String... args) throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream p = new PrintStream(buf, true);
        System.setOut(p);
        System.setErr(p);
        try {
            cls.getMethod("main", String[].class).invoke(null, (Object) args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString();
    }

    /** Number of rows the query gives on the movies database; params fill its ? placeholders. */
    public static int rows(String query, Object... params) throws Exception {
        GeneralDAO dao = new GeneralDAO("movies");
        try (PreparedStatement ps = prepare(dao.getConnection(), query, params); ResultSet rs = ps.executeQuery()) {
            int n = 0;
            while (rs.next()) n++;
            return n;
        } finally {
            dao.getConnection().close();
        }
    }

    /** Runs a write on the movies database; params fill its ? placeholders. */
    public static void sql(String statement, Object... params) throws Exception {
        GeneralDAO dao = new GeneralDAO("movies");
        try (PreparedStatement ps = prepare(dao.getConnection(), statement, params)) {
            ps.executeUpdate();
        } finally {
            dao.getConnection().close();
        }
    }

    private static PreparedStatement prepare(Connection con, String sql, Object... params) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        return ps;
    }
}
