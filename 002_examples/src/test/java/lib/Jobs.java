package lib;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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

    /** Number of rows the query gives on the movies database. */
    public static int rows(String query) throws Exception {
        GeneralDAO dao = new GeneralDAO("movies");
        try {
            dao.executeQuery(query);
            return dao.getRowCount();
        } catch (Throwable t) {
            throw new Exception(t);
        } finally {
            dao.getConnection().close();
        }
    }

    /** Runs a write on the movies database. */
    public static void sql(String statement) throws Exception {
        GeneralDAO dao = new GeneralDAO("movies");
        try {
            dao.executeUpdate(statement);
        } finally {
            dao.getConnection().close();
        }
    }
}
