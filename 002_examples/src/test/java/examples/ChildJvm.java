package examples;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main class in a new JVM with this JVM's flags and class path, from a given working
 * directory: for programs that write ./ files, install a security manager or configure log4j.
 */
public final class ChildJvm {

    public final String out;
    public final int exit;

    private ChildJvm(String out, int exit) {
        this.out = out;
        this.exit = exit;
    }

    /**
     * dialog: prompt, answer, prompt, answer, ...: each answer is typed once the output ends with
     * its prompt (stdin is closed after the last one). jvmOptions come before the class name.
     */
    public static ChildJvm run(Path dir, List<String> jvmOptions, String[] dialog, String... mainAndArgs)
            throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.addAll(jvmOptions);
        cmd.add("-cp");
        cmd.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(mainAndArgs));
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        boolean[] timedOut = new boolean[1];
        Thread watchdog = new Thread(() -> {
            try {
                if (!p.waitFor(90, TimeUnit.SECONDS)) {
                    timedOut[0] = true;
                    p.destroyForcibly();
                }
            } catch (InterruptedException e) {
                p.destroyForcibly();
            }
        });
        watchdog.setDaemon(true);
        watchdog.start();
        StringBuilder sb = new StringBuilder();
        OutputStream stdin = p.getOutputStream();
        int next = 0;
        if (dialog.length == 0) stdin.close();
        try (InputStream in = p.getInputStream()) {
            int from = 0;
            for (int c; (c = in.read()) >= 0;) {
                sb.append((char) c);
                if (next < dialog.length && sb.indexOf(dialog[next], from) >= 0) {
                    from = sb.length();
                    stdin.write((dialog[next + 1] + "\n").getBytes(StandardCharsets.ISO_8859_1));
                    stdin.flush();
                    next += 2;
                    if (next >= dialog.length) stdin.close();
                }
            }
        }
        int exit = p.waitFor();
        if (timedOut[0]) throw new AssertionError("timed out: " + mainAndArgs[0] + "\n" + sb);
        return new ChildJvm(sb.toString(), exit);
    }

    public static ChildJvm run(Path dir, String... mainAndArgs) throws Exception {
        return run(dir, List.of(), new String[0], mainAndArgs);
    }

    /** A file shipped in src/main/resources (tests run from the module directory). */
    public static String resource(String name) {
        return Path.of("src/main/resources", name).toAbsolutePath().toString();
    }
}
