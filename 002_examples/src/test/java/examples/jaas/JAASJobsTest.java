/*
 * Starts the JAAS demo programs in their own JVM through Program, types answers to their prompts
 * and checks what they print. start builds the common JVM options: the shipped login configuration
 * and policy from the test resources, plus a security manager flag. The last two tests pass their
 * own options to Program to swap out or leave out the login configuration. Each run's working
 * directory is the test's temporary directory.
 */
package examples.jaas;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Program;

/** J24 (options 2, 3) and J25 under a security manager with the shipped config and policy (J24 option 4: JCEJobsTest). */
public class JAASJobsTest {

    /**
     * JUnit gives each test a new empty directory, which serves as the programs' working
     * directory.
     */
    @TempDir
    Path dir;

    /** A JAAS demo started with the security manager flag given, the shipped config and policy. */
    public static Program start(Path dir, String manager, String... mainAndArgs) throws Exception {
        // The double equals sign in java.security.policy makes the given file the only policy
        // instead of adding it to the default ones. The caller passes the manager flag: plain
        // -Djava.security.manager installs a manager at startup, while "=allow" lets the program
        // install its own.
        List<String> args = new ArrayList<>(List.of("-Djava.security.auth.login.config=" + Program.resource("jaas.config"),
                "-Djava.security.policy==" + Program.resource("jaas.policy"), manager));
        args.addAll(List.of(mainAndArgs));
        return new Program(dir, args.toArray(new String[0]));
    }

    @Test
    void j24UnixLoginGetsTwoOfTheThreePermissions() throws Exception {
        // No input is typed; the login runs for the OS user of the child JVM, the same user
        // running the tests.
        String out = start(dir, "-Djava.security.manager", "examples.jaas.DemoJAAS", "2").type().end().out();
        assertTrue(out.contains("Login successful.\nPrincipals loaded: \n\tPrincipal: " + System.getProperty("user.name")), out);
        assertTrue(out.contains("Value Returned: " + System.getProperty("user.home")), out);
        // Two of the three actions run, and the third is refused with the access-denied message
        // below.
        assertTrue(out.contains("Did doIt.\nDid doThat.\nSorry, dude."), out);
        assertTrue(out.contains("access denied (\"examples.jaas.DemoPermission\" \"doItAll\")"), out);
    }

    @Test
    void j24DirectoryLoginChecksTheTypedPassword() throws Exception {
        // Arguments come in pairs: a prompt to wait for, then the line to type in answer.
        String ok = start(dir, "-Djava.security.manager", "examples.jaas.DemoJAAS", "3")
                .type("username: ", "movies", "password: ", "secret").end().out();
        assertTrue(ok.contains("Principal: cn=movies,dc=movies,dc=com\n\tPrincipal: movies"), ok);
        assertTrue(ok.contains("Did doIt.\nSorry, dude."), ok);
        // Three wrong passwords in a row make the login fail.
        String bad = start(dir, "-Djava.security.manager", "examples.jaas.DemoJAAS", "3").type("username: ", "movies",
                "password: ", "a", "username: ", "movies", "password: ", "b", "username: ", "movies", "password: ", "c").end().out();
        assertTrue(bad.contains("Login failed."), bad);
    }

    @Test
    void j25TestJAASInstallsItsOwnSecurityManager() throws Exception {
        String out = start(dir, "-Djava.security.manager=allow", "examples.jaas.TestJAAS", "1").type().end().out();
        assertTrue(out.contains("Login successful."), out);
        assertTrue(out.contains("Did it.\nSubject: Subject:\n\tPrincipal: UnixPrincipal: " + System.getProperty("user.name")), out);
    }

    /** J24, J25 with name and password piped in one go, to an entry TestJAAS that asks for them (the directory's). */
    @Test
    void j24j25PipedNameAndPasswordBothReachTheLogin() throws Exception {
        // The configuration holds a single TestJAAS entry that logs on against the directory at
        // localhost:389.
        Files.writeString(dir.resolve("piped.config"), "TestJAAS { com.sun.security.auth.module.LdapLoginModule required"
                + " userProvider=\"ldap://localhost:389/dc=movies,dc=com\" authIdentity=\"cn={USERNAME},dc=movies,dc=com\" useSSL=false; };");
        for (String main : new String[] {"examples.jaas.TestJAAS", "examples.jaas.DemoJAAS"}) {
            // Both programs read this file with argument 1; one input, "movies\nsecret", carries
            // name and password together, and both must reach the login.
            String out = new Program(dir, "-Djava.security.auth.login.config=" + dir.resolve("piped.config"), "-Djava.security.policy=="
                    + Program.resource("jaas.policy"), "-Djava.security.manager=allow", main, "1").type("", "movies\nsecret").end().out();
            assertTrue(out.contains("Login successful."), out);
        }
    }

    /** J24, J25 without a login configuration: the error, and no login on a missing context. */
    @Test
    void j24j25NoLoginConfigurationStopsAfterTheError() throws Exception {
        for (String main : new String[] {"examples.jaas.TestJAAS", "examples.jaas.DemoJAAS"}) {
            // No login configuration property is passed, so no login module can be found.
            String out = new Program(dir, "-Djava.security.policy==" + Program.resource("jaas.policy"), "-Djava.security.manager=allow",
                    main, "1").type().end().out();
            assertTrue(out.contains("Could not create login context: javax.security.auth.login.LoginException: No LoginModules"), out);
            // The program must stop after reporting the error instead of going on with a missing
            // login context.
            assertFalse(out.contains("NullPointerException"), out);
        }
    }
}
