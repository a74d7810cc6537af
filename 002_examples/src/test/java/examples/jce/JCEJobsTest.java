package examples.jce;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import examples.ChildJvm;
import lib.service.DirectoryService;

/**
 * J20-J23 and the JDBCJAAS login of J24, run from one working directory (one ./.key) in the order
 * the README gives. The clear passwords of logins are put back afterwards.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JCEJobsTest {

    @TempDir
    static Path dir;
    private static final Map<Integer, String> clear = new LinkedHashMap<>();

    static Connection connect() throws Exception {
        DirContext ctx = (DirContext) new DirectoryService()
                .getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");
        return ((DataSource) ctx.lookup("cn=movies")).getConnection();
    }

    static String stored(String login) throws Exception {
        try (Connection con = connect();
             PreparedStatement ps = con.prepareStatement("select password from logins where login_name = ?")) {
            ps.setString(1, login);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            return rs.getString(1);
        }
    }

    @BeforeAll
    static void keepClearPasswords() throws Exception {
        try (Connection con = connect(); Statement st = con.createStatement()) {
            ResultSet rs = st.executeQuery("select user_id, password from logins");
            while (rs.next()) clear.put(rs.getInt(1), rs.getString(2));
        }
        assertEquals("testpass", stored("testuser"), "logins must hold clear passwords to start");
    }

    @AfterAll
    static void restoreClearPasswords() throws Exception {
        try (Connection con = connect();
             PreparedStatement ps = con.prepareStatement("update logins set password = ? where user_id = ?")) {
            for (Map.Entry<Integer, String> e : clear.entrySet()) {
                ps.setString(1, e.getValue());
                ps.setInt(2, e.getKey());
                ps.executeUpdate();
            }
        }
    }

    @Test
    @Order(1)
    void j20RoundTripKeepsTheKeyAcrossRuns() throws Exception {
        ChildJvm first = ChildJvm.run(dir, "examples.jce.JCETool");
        assertTrue(first.out.contains("Generating key"), first.out);
        assertTrue(first.out.contains("decrypted : The answer is: 42"), first.out);
        byte[] key = Files.readAllBytes(dir.resolve(".key"));
        assertEquals(16, key.length);
        ChildJvm second = ChildJvm.run(dir, "examples.jce.JCETool");
        assertFalse(second.out.contains("Generating key"), second.out);
        assertTrue(second.out.contains("decrypted : The answer is: 42"), second.out);
        assertArrayEquals(key, Files.readAllBytes(dir.resolve(".key")));
    }

    @Test
    @Order(2)
    void j21EncryptsTheStoredPasswords() throws Exception {
        ChildJvm run = ChildJvm.run(dir, "examples.jce.EncryptPasswords");
        assertTrue(run.out.contains("password: testpass"), run.out);
        assertNotEquals("testpass", stored("testuser"));
    }

    @Test
    @Order(3)
    void j22DecryptsThemWithTheSameKey() throws Exception {
        ChildJvm run = ChildJvm.run(dir, "examples.jce.DecryptPasswords");
        assertTrue(run.out.contains("Decrypted password: testpass"), run.out);
        assertTrue(run.out.contains("Decrypted password: bobpass"), run.out);
    }

    @Test
    @Order(4)
    void j23ShowsTestusersRecord() throws Exception {
        ChildJvm run = ChildJvm.run(dir, "examples.jce.UserInfo");
        assertTrue(run.out.contains("user name: testuser\nemail: testuser@movies.com\npassword: " + stored("testuser")),
                run.out);
    }

    /** J24 option 4: JDBCLoginModule accepts the stored (encrypted) password and refuses a wrong one. */
    @Test
    @Order(5)
    void j24JdbcLoginAcceptsTheRightPasswordOnly() throws Exception {
        List<String> opts = List.of("-Djava.security.manager",
                "-Djava.security.auth.login.config=" + ChildJvm.resource("jaas.config"),
                "-Djava.security.policy==" + ChildJvm.resource("jaas.policy"));
        ChildJvm ok = ChildJvm.run(dir, opts, new String[] {"name: ", "testuser", "password: ", "testpass"},
                "examples.jaas.DemoJAAS", "4");
        assertTrue(ok.out.contains("Login successful.\nPrincipals loaded: \n\tPrincipal: testuser\n"
                + "\tPrincipal: testuser@movies.com"), ok.out);
        assertTrue(ok.out.contains("Did doThat.\nSorry, dude."), ok.out);
        String[] wrong = {"name: ", "testuser", "password: ", "testpas", "name: ", "testuser", "password: ", "x",
                "name: ", "testuser", "password: ", "TESTPASS"};
        ChildJvm bad = ChildJvm.run(dir, opts, wrong, "examples.jaas.DemoJAAS", "4");
        assertEquals(3, bad.out.split("authentication failed").length - 1, bad.out);
        assertTrue(bad.out.contains("Login failed."), bad.out);
    }

    /** Ciphertext travels as a String of chars 0-255: logins.password must give every one back. */
    @Test
    void everyCharOfTheCiphertextComesBackFromTheColumn() throws Exception {
        try (Connection con = connect(); Statement st = con.createStatement()) {
            st.execute("create temporary table logins_copy like logins");
            PreparedStatement ins = con.prepareStatement("insert into logins_copy values (?, ?, ?)");
            StringBuilder all = new StringBuilder();
            for (int c = 0; c < 256; c++) all.append((char) c);
            for (int row = 0; row < 4; row++) {
                ins.setInt(1, row);
                ins.setString(2, "x");
                ins.setString(3, all.substring(row * 64, row * 64 + 64));
                ins.executeUpdate();
            }
            ResultSet rs = st.executeQuery("select password from logins_copy order by user_id");
            StringBuilder back = new StringBuilder();
            while (rs.next()) back.append(rs.getString(1));
            assertEquals(all.toString(), back.toString());
        }
    }

    /** A second lib.service.JCETool reads the ./.key the first one wrote, whole. */
    @Test
    void aSecondToolDecryptsWhatTheFirstEncrypted() {
        File key = new File(".key");
        key.delete();
        try {
            byte[] secret = new lib.service.JCETool().encrypt("testpass");
            assertEquals(16, key.length());
            String back = new String(new lib.service.JCETool().decrypt(new String(secret)));
            assertEquals("testpass", back);
        } finally {
            key.delete();
        }
    }
}
