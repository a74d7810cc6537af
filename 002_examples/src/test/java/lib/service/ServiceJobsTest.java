package lib.service;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import lib.Jobs;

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
}
