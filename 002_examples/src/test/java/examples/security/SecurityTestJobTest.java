package examples.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.ChildJvm;

/** J33: under a security manager, the shipped policy lets test.out be written; without it the write is refused. */
class SecurityTestJobTest {

    @TempDir
    Path dir;

    @Test
    void j33WritesWithThePolicyAndIsRefusedWithout() throws Exception {
        ChildJvm refused = ChildJvm.run(dir, List.of("-Djava.security.manager"), new String[0],
                "examples.security.SecurityTest");
        assertTrue(refused.out.contains("exception in main: java.security.AccessControlException: access denied "
                + "(\"java.io.FilePermission\" \"test.out\" \"write\")"), refused.out);
        assertFalse(Files.exists(dir.resolve("test.out")));

        ChildJvm granted = ChildJvm.run(dir, List.of("-Djava.security.manager",
                "-Djava.security.policy=" + ChildJvm.resource("security.policy")), new String[0],
                "examples.security.SecurityTest");
        assertTrue(granted.out.contains("Hello secure world ... "), granted.out);
        assertEquals("Testing file i/o", Files.readString(dir.resolve("test.out")));
    }
}
