/*
 * Runs the JCE demos in their @Order against one shared working directory, so the key file written
 * by the first run is reused by every later run. The order matters: order 2 encrypts the logins
 * table, and orders 3 to 5 expect that ciphertext. The password rows are copied before any test
 * and written back after the last one, so the table leaves the class as it entered.
 */
package examples.jce;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import examples.jaas.JAASJobsTest;
import lib.Jobs;
import lib.Program;

/**
 * J20-J23 and the JDBCJAAS login of J24, run from one working directory (one ./.key) in the order
 * the README gives. The clear passwords of logins are put back afterwards.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JCEJobsTest {

    /**
     * Static, so JUnit makes one directory for the whole class; a fresh directory per test would
     * give order 3 a new key that cannot decrypt what order 2 wrote.
     */
    @TempDir
    static Path dir;
    /** user_id and clear password of each login. */
    private static List<String> clear;

    static String stored(String login) throws Exception {
        // Throws IndexOutOfBoundsException when no row has that login, rather than returning null.
        return Jobs.rows("select password from logins where login_name = ?", login).get(0);
    }

    @BeforeAll
    static void keepClearPasswords() throws Exception {
        // Jobs.rows joins the two columns with a space, so each entry reads like "7 secret".
        clear = Jobs.rows("select user_id, password from logins");
        // Checked before anything is encrypted: if a former run had left ciphertext here, the copy
        // above would later restore ciphertext.
        assertEquals("testpass", stored("testuser"), "logins must hold clear passwords to start");
    }

    @AfterAll
    static void restoreClearPasswords() throws Exception {
        for (String row : clear) {
            // Limit 2 splits only at the first space, so "7 my pass" gives id "7" and password "my
            // pass".
            String[] idAndPassword = row.split(" ", 2);
            Jobs.sql("update logins set password = ? where user_id = ?", idAndPassword[1], idAndPassword[0]);
        }
    }

    @Test
    @Order(1)
    void j20RoundTripKeepsTheKeyAcrossRuns() throws Exception {
        // The directory is still empty here, so this first run has to create the key.
        String first = Program.run(dir, "examples.jce.JCETool").out();
        assertTrue(first.contains("Generating key"), first);
        assertTrue(first.contains("decrypted : The answer is: 42"), first);
        byte[] key = Files.readAllBytes(dir.resolve(".key"));
        assertEquals(16, key.length);
        // The second run must find the same file, print no generation message and leave its bytes
        // unchanged.
        String second = Program.run(dir, "examples.jce.JCETool").out();
        assertFalse(second.contains("Generating key"), second);
        assertTrue(second.contains("decrypted : The answer is: 42"), second);
        assertArrayEquals(key, Files.readAllBytes(dir.resolve(".key")));
    }

    @Test
    @Order(2)
    void j21EncryptsTheStoredPasswords() throws Exception {
        String out = Program.run(dir, "examples.jce.EncryptPasswords").out();
        assertTrue(out.contains("password: testpass"), out);
        // The stored value is read after the run, so it must differ from the clear one it
        // replaced.
        assertNotEquals("testpass", stored("testuser"));
    }

    @Test
    @Order(3)
    void j22DecryptsThemWithTheSameKey() throws Exception {
        // Needs the key from order 1 and the ciphertext from order 2; both logins must come back
        // clear.
        String out = Program.run(dir, "examples.jce.DecryptPasswords").out();
        assertTrue(out.contains("Decrypted password: testpass"), out);
        assertTrue(out.contains("Decrypted password: bobpass"), out);
    }

    @Test
    @Order(4)
    void j23ShowsTestusersRecord() throws Exception {
        String out = Program.run(dir, "examples.jce.UserInfo").out();
        // The expected password is whatever the table holds now, which is the encrypted form left
        // by order 2.
        assertTrue(out.contains("user name: testuser\nemail: testuser@movies.com\npassword: " + stored("testuser")), out);
    }

    /** J24 option 4: JDBCLoginModule accepts the stored (encrypted) password and refuses a wrong one. */
    @Test
    @Order(5)
    void j24JdbcLoginAcceptsTheRightPasswordOnly() throws Exception {
        String ok = JAASJobsTest.start(dir, "-Djava.security.manager", "examples.jaas.DemoJAAS", "4")
                .type("name: ", "testuser", "password: ", "testpass").end().out();
        assertTrue(ok.contains("Login successful.\nPrincipals loaded: \n\tPrincipal: testuser\n\tPrincipal: testuser@movies.com"), ok);
        assertTrue(ok.contains("Did doThat.\nSorry, dude."), ok);
        // Three tries, each slightly wrong: one letter short, unrelated, and in upper case; each
        // must be refused.
        String bad = JAASJobsTest.start(dir, "-Djava.security.manager", "examples.jaas.DemoJAAS", "4").type("name: ", "testuser",
                "password: ", "testpas", "name: ", "testuser", "password: ", "x", "name: ", "testuser", "password: ", "TESTPASS")
                .end().out();
        // Three occurrences split the output into four pieces, hence the minus one.
        assertEquals(3, bad.split("authentication failed").length - 1, bad);
        assertTrue(bad.contains("Login failed."), bad);
    }

    /** J20 and its twin in a JVM whose default charset is UTF-8: the ciphertext carried in a String still decrypts. */
    @Test
    @Order(6)
    void j20RoundTripUnderUtf8() throws Exception {
        // Each of the two mains runs separately with the option below; either one failing fails
        // the test.
        for (String main : new String[] {"examples.jce.JCETool", "lib.service.JCETool"}) {
            String out = Program.run(dir, "-Dfile.encoding=UTF-8", main).out();
            assertTrue(out.contains("decrypted : The answer is: 42"), out);
        }
    }
}
