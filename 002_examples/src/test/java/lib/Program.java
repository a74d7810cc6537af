package lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A main class run in its own JVM, with this JVM's flags and class path, from a working directory:
 * for servers, programs that write ./ files, set a security manager or configure log4j once.
 */
public final class Program implements AutoCloseable {
    /** Where security.policy lies: the RMI programs run from there (tests run from the module directory). */
    public static final Path RMI = Path.of("src/main/rmi");

    private final Process process;
    private final Thread reader;
    private final StringBuffer out = new StringBuffer();
    private int seen;

    /** Starts java with args: JVM options (-D...), then the main class and its arguments. */
    public Program(Path dir, String... args) throws IOException {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.add("-cp");
        cmd.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        cmd.addAll(List.of(args));
        process = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        reader = new Thread(() -> {
            try (InputStream in = process.getInputStream()) {
                for (int c; (c = in.read()) >= 0;) out.append((char) c);
            } catch (IOException e) {
                out.append(e);
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Runs a program to its end and returns it. */
    public static Program run(Path dir, String... args) throws Exception {
        return new Program(dir, args).type().end();
    }

    /** prompt, answer, prompt, answer, ...: types each answer once the program shows its prompt; then closes stdin. */
    public Program type(String... dialog) throws Exception {
        OutputStream stdin = process.getOutputStream();
        for (int i = 0; i < dialog.length; i += 2) {
            await(dialog[i]);
            stdin.write((dialog[i + 1] + "\n").getBytes(StandardCharsets.ISO_8859_1));
            stdin.flush();
        }
        stdin.close();
        return this;
    }

    /** Waits (90 s at most) for the program to end. */
    public Program end() throws Exception {
        if (!process.waitFor(90, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("timed out:\n" + out);
        }
        reader.join();
        return this;
    }

    /** Waits (30 s at most) until the program prints text after what an earlier await saw. */
    public Program await(String text) throws InterruptedException {
        for (int i = 0; i < 300 && out.indexOf(text, seen) < 0 && reader.isAlive(); i++) Thread.sleep(100);
        int at = out.indexOf(text, seen);
        if (at >= 0) seen = at + text.length();
        return this;
    }

    /** What it printed so far, on stdout and stderr. */
    public String out() {
        return out.toString();
    }

    public int exit() {
        return process.exitValue();
    }

    public long pid() {
        return process.pid();
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }

    /** Whether something listens on the local port. */
    public static boolean open(int port) {
        try (Socket s = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A file shipped in src/main/resources. */
    public static String resource(String name) {
        return Path.of("src/main/resources", name).toAbsolutePath().toString();
    }
}
