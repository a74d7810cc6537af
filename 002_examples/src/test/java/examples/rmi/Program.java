package examples.rmi;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper: a main class run in its own JVM, with this JVM's flags and class path. */
public class Program implements AutoCloseable {
    /** Where security.policy lies: the RMI programs run from there. */
    public static final File POLICY_DIR = new File("src/main/rmi");

    final Process process;
    final File out;

    public Program(File dir, String... mainAndArgs) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.addAll(Arrays.asList(mainAndArgs));
        out = File.createTempFile("program", ".out");
        out.deleteOnExit();
        process = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
    }

    /** Runs a program to its end (at most a minute) and returns what it printed. */
    public static String run(File dir, String... mainAndArgs) throws Exception {
        try (Program p = new Program(dir, mainAndArgs)) {
            p.process.waitFor(60, TimeUnit.SECONDS);
            return p.output();
        }
    }

    public String output() throws IOException {
        return new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
    }

    /** Waits until the program prints text (at most 30 s). */
    public Program awaitOutput(String text) throws Exception {
        for (int i = 0; i < 150 && !output().contains(text) && process.isAlive(); i++) Thread.sleep(200);
        return this;
    }

    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }

    public static boolean open(int port) {
        try (Socket s = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void awaitPort(int port) throws InterruptedException {
        for (int i = 0; i < 150 && !open(port); i++) Thread.sleep(200);
    }
}
