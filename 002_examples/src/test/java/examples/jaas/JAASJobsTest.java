package examples.jaas;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.ChildJvm;

/** J24 (options 2, 3) and J25 under a security manager with the shipped config and policy (J24 option 4: JCEJobsTest). */
class JAASJobsTest {

    @TempDir
    Path dir;

    static List<String> flags(String... more) {
        List<String> l = new java.util.ArrayList<>(List.of(
                "-Djava.security.auth.login.config=" + ChildJvm.resource("jaas.config"),
                "-Djava.security.policy==" + ChildJvm.resource("jaas.policy")));
        l.addAll(List.of(more));
        return l;
    }

    @Test
    void j24UnixLoginGetsTwoOfTheThreePermissions() throws Exception {
        ChildJvm run = ChildJvm.run(dir, flags("-Djava.security.manager"), new String[0],
                "examples.jaas.DemoJAAS", "2");
        assertTrue(run.out.contains("Login successful.\nPrincipals loaded: \n\tPrincipal: "
                + System.getProperty("user.name")), run.out);
        assertTrue(run.out.contains("Value Returned: " + System.getProperty("user.home")), run.out);
        assertTrue(run.out.contains("Did doIt.\nDid doThat.\nSorry, dude."), run.out);
        assertTrue(run.out.contains("access denied (\"examples.jaas.DemoPermission\" \"doItAll\")"), run.out);
    }

    @Test
    void j24DirectoryLoginChecksTheTypedPassword() throws Exception {
        ChildJvm ok = ChildJvm.run(dir, flags("-Djava.security.manager"),
                new String[] {"username: ", "movies", "password: ", "secret"}, "examples.jaas.DemoJAAS", "3");
        assertTrue(ok.out.contains("Principal: cn=movies,dc=movies,dc=com\n\tPrincipal: movies"), ok.out);
        assertTrue(ok.out.contains("Did doIt.\nSorry, dude."), ok.out);
        String[] wrong = {"username: ", "movies", "password: ", "a", "username: ", "movies", "password: ", "b",
                "username: ", "movies", "password: ", "c"};
        ChildJvm bad = ChildJvm.run(dir, flags("-Djava.security.manager"), wrong, "examples.jaas.DemoJAAS", "3");
        assertTrue(bad.out.contains("Login failed."), bad.out);
    }

    @Test
    void j25TestJAASInstallsItsOwnSecurityManager() throws Exception {
        ChildJvm run = ChildJvm.run(dir, flags("-Djava.security.manager=allow"), new String[0],
                "examples.jaas.TestJAAS", "1");
        assertTrue(run.out.contains("Login successful."), run.out);
        assertTrue(run.out.contains("Did it.\nSubject: Subject:\n\tPrincipal: UnixPrincipal: "
                + System.getProperty("user.name")), run.out);
    }
}
