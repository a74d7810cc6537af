/*
 * Runs the same demo twice in one temporary directory, first under a security manager without a
 * policy, then with the shipped policy, and checks both the printed result and the file on disk.
 */
package examples.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Program;

/** J33: under a security manager, the shipped policy lets test.out be written; without it the write is refused. */
class SecurityTestJobTest {

    @TempDir
    Path dir;

    @Test
    void j33WritesWithThePolicyAndIsRefusedWithout() throws Exception {
        String refused = Program.run(dir, "-Djava.security.manager", "examples.security.SecurityTest").out();
        assertTrue(refused.contains("exception in main: java.security.AccessControlException: access denied "
                + "(\"java.io.FilePermission\" \"test.out\" \"write\")"), refused);
        // The refused run must leave no file behind, or the later content check would prove
        // nothing.
        assertFalse(Files.exists(dir.resolve("test.out")));

        String granted = Program.run(dir, "-Djava.security.manager", "-Djava.security.policy=" + Program.resource("security.policy"),
                "examples.security.SecurityTest").out();
        assertTrue(granted.contains("Hello secure world ... "), granted);
        // Read whole, so the file must hold exactly this text.
        assertEquals("Testing file i/o", Files.readString(dir.resolve("test.out")));
    }
}
