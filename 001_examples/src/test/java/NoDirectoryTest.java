import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Program;

/** The twins of J2 and J6 when the directory does not answer or refuses the logging entry: the error, then a normal end. */
class NoDirectoryTest {

    @Test
    void directoryAndLoggingTwinsReportTheDirectoryErrorAndEnd(@TempDir Path dir) throws Exception {
        // Environment reads this file first on the class path: a directory on a closed port.
        Path settings = Files.createDirectory(dir.resolve("settings"));
        Files.writeString(settings.resolve("j2ee_beyond.properties"),
                "java.naming.factory.initial=com.sun.jndi.ldap.LdapCtxFactory\njava.naming.provider.url=ldap://localhost:1\n");
        String cp = settings + File.pathSeparator + System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        for (String main : new String[] {"DirectoryService", "lib.service.DirectoryService", "LoggingService"}) {
            Program run = Program.run(dir, "-cp", cp, main);
            assertTrue(run.out().contains("NamingException in getContext"), run.out());
            assertFalse(run.out().contains("Exception in thread"), run.out());
            assertEquals(0, run.exit());
        }
        Program refused = Program.run(dir, "-Dcom.sun.jndi.ldap.object.trustSerialData=false", "LoggingService");
        assertTrue(refused.out().contains("NamingException in getLogger"), refused.out());
        assertEquals(0, refused.exit());
    }
}
