/*
 * Runs each logging demo in a fresh temporary directory and checks either its console output or
 * the log files it writes there.
 */
package examples.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Program;

/** J28-J31, each in its own JVM: log4j reads its configuration once. */
class LoggingJobsTest {

    /**
     * An instance field, so each test gets its own directory and one demo's files never meet
     * another's.
     */
    @TempDir
    Path dir;

    @Test
    void j28EightMessagesThroughTheDevuserFile() throws Exception {
        String out = Program.run(dir, "examples.logging.LoggingLog4j").out();
        // Eight occurrences of the tag split the output into nine pieces.
        assertEquals(8, out.split(" \\[LoggingLog4j\\] ").length - 1, out);
        assertTrue(out.contains("WARN  [LoggingLog4j] This is a warn message."), out);
    }

    @Test
    void j29XmlAndSingleLineFiles() throws Exception {
        Program.run(dir, "examples.logging.LoggingJDK");
        assertTrue(Files.readString(dir.resolve("AnotherLogFile.log")).contains("<message>** LOG FILE HAS BEEN ADDED **</message>"));
        // Exactly two lines are expected; the second must carry the level, class and method, some
        // text, then the message.
        List<String> lines = Files.readAllLines(dir.resolve("AConciseLogFile.log"));
        assertEquals(2, lines.size(), lines.toString());
        assertTrue(lines.get(1).matches("WARNING - examples\\.logging\\.LoggingJDK : main : .+ - Danger Will Robinson\\..*"),
                lines.get(1));
    }

    @Test
    void j30CommonsLoggingOverLog4j() throws Exception {
        String out = Program.run(dir, "examples.logging.LoggingExample1").out();
        assertTrue(out.contains("INFO  [examples.logging.LoggingExample1] starting AClass"), out);
        assertTrue(out.contains("DEBUG [examples.logging.LoggingExample1] logging a debug statement"), out);
        assertTrue(out.contains("ERROR [examples.logging.LoggingExample1] logging an error"), out);
    }

    @Test
    void j31CategoryLevels() throws Exception {
        String out = Program.run(dir, "examples.clientserver.LogTest").out();
        // Counts DEBUG lines the same way: three occurrences give four pieces.
        assertEquals(3, out.split("DEBUG \\[examples.clientserver.LogTest\\]").length - 1, out);
        assertTrue(out.contains("WARN  [examples.clientserver.LogTest] Oh no Mr. Bill"), out);
    }
}
