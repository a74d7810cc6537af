package lib.service;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Jobs;
import lib.Program;

/** J2, J3, J6: settings and logging from the directory. */
class ServiceJobsTest {

    @Test
    void j2DirectoryServiceShowsTheRegionValues() throws Exception {
        String out = Jobs.run(DirectoryService.class);
        assertTrue(out.contains("OrderQueueName value: \tMemphis"), out);
        assertTrue(out.contains("StandardDiscountRate class name: java.lang.Double\nStandardDiscountRate value: \t0.12"), out);
        assertTrue(out.contains("Q1ClosingDate: \t"), out);
    }

    @Test
    void j3EnvironmentShowsFactoryUrlAndPrincipal() throws Exception {
        String out = Jobs.run(Environment.class);
        assertTrue(out.contains("ldap://localhost:389\ncom.sun.jndi.ldap.LdapCtxFactory"), out);
        assertTrue(out.contains("cn=movies,dc=movies,dc=com"), out);
    }

    /** The directory names a log4j XML file: its console appender must print the three lines. */
    @Test
    void j6LoggingServiceLogsThroughTheXmlFileTheDirectoryNames() throws Exception {
        String out = Jobs.run(LoggingService.class);
        assertTrue(out.contains("INFO  [AClass] starting ... "), out);
        assertTrue(out.contains("DEBUG [AClass] logging a debug statement ... "), out);
        assertTrue(out.contains("ERROR [AClass] logging an error ... "), out);
    }

    /** J6 and its twin when the directory refuses the entry (the JDK's default without the flag): the error, then the lines. */
    @Test
    void j6LoggingServiceStillLogsWhenTheLookupFails(@TempDir Path dir) throws Exception {
        for (String main : new String[] {"lib.service.LoggingService", "examples.logging.LoggingService"}) {
            String out = Program.run(dir, "-Dcom.sun.jndi.ldap.object.trustSerialData=false", main).out();
            assertTrue(out.contains("NamingException in getLogger") && out.contains("INFO  [AClass] starting ... "), out);
        }
    }
}
