package lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.db.GeneralDAO;

/** Runs a job's main as a user would, and reads the movies database through the project's DAO. */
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

    /** Starts main in a new JVM (this JVM's flags and class path) in dir, output to log. */
    public static Process start(File dir, File log, String cls, String... args) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(cls);
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
                .redirectOutput(log).start();
    }

    /** Runs main in a new JVM in dir, waits at most a minute; returns its output. */
    public static String runIn(File dir, String cls, String... args) throws Exception {
        File log = File.createTempFile("job", ".out");
        Process p = start(dir, log, cls, args);
        if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
        String out = new String(Files.readAllBytes(log.toPath()));
        log.delete();
        return out;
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
