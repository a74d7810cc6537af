package examples.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.CreateException;
import javax.ejb.ObjectNotFoundException;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import examples.zallalin.ShoppingCartEJBClient;
import examples.zallalin.ShoppingCartSBHome;
import examples.zallalin.ShoppingCartSBRemote;
import lib.db.GeneralVO;
import movies.ejb.MoviesFacadeHome;

/** J41-J43 and the container rules under them, against the running application server. */
class AppServerTest {

    interface Job { void run() throws Throwable; }

    /** What the job printed on stdout and stderr. */
    static String output(Job job) throws Throwable {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream both = new PrintStream(bytes, true);
        System.setOut(both);
        System.setErr(both);
        try {
            job.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString();
    }

    static Object lookup(String name) throws Exception {
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        env.put(Context.PROVIDER_URL, "jnp://localhost:1099");
        return new InitialContext(env).lookup(name);
    }

    static String query(String sql, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/movies", "appuser", "PASSWORD");
             PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static void update(String sql, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/movies", "appuser", "PASSWORD");
             PreparedStatement ps = prepare(c, sql, params)) {
            ps.executeUpdate();
        }
    }

    static PreparedStatement prepare(Connection c, String sql, Object... params) throws Exception {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
        return ps;
    }

    static final int ID = 600000 + new Random().nextInt(100000);

    @Test
    void j41FacadeClientReadsDeletesRecreatesAndUpdates() throws Throwable {
        update("insert ignore into users (user_id, first_name, last_name) values (?, ?, ?)", 401, "Bob", "Smith");
        String out = output(() -> MoviesEJBClient.main(new String[0]));
        assertTrue(out.contains("User contents"), out);
        assertTrue(out.contains("name: order_number - value: 8667"), out);
        assertTrue(out.contains("name: movie_name - value: North by Northwest"), out);
        assertEquals("Freddy", query("select first_name from users where user_id = ?", 401));
        assertEquals("Sushi Served Hot", query("select movie_name from movies where movie_id = ?", 10923));
    }

    @Test
    void j42MessageDrivenBeanPrintsTheMapMessage() throws Throwable {
        String marker = "First name: Fred";
        int before = count(marker);
        String out = output(() -> MDBClientQueue.main(new String[0]));
        assertTrue(out.contains("Message sent"), out);
        for (int n = 0; n < 50 && count(marker) == before; n++) Thread.sleep(200);
        assertEquals(before + 1, count(marker));
    }

    private static int count(String text) throws Exception {
        String log = new String(Files.readAllBytes(Paths.get("../run/appserver.log")), StandardCharsets.ISO_8859_1);
        return log.split(Pattern.quote(text), -1).length - 1;
    }

    @Test
    void j43CartOfUserOneGetsThreeMovies() throws Throwable {
        String out = output(() -> ShoppingCartEJBClient.main(new String[0]));
        Matcher m = Pattern.compile("cart records: (\\d+)").matcher(out);
        assertTrue(m.find(), out);
        assertTrue(Integer.parseInt(m.group(1)) >= 3, out);
        assertEquals("3", query("select count(*) from cart_items i, shopping_cart c where i.cart_id = c.cart_id"
                                + " and c.user_id = ? and i.movie_id in (?, ?, ?)", 1, 201, 301, 401));
    }

    @Test
    void entityIsInsertedOnCreateFoundAndRemoved() throws Throwable {
        UsersEBHome home = (UsersEBHome) lookup("UsersEB");
        GeneralVO vo = new GeneralVO();
        vo.setObject("user_id", String.valueOf(ID));
        vo.setObject("first_name", "Tess");
        vo.setObject("last_name", "Tester");
        UsersEBRemote user = home.create(vo);
        assertEquals(ID, user.getPrimaryKey());
        assertEquals("Tess", query("select first_name from users where user_id = ?", ID));
        assertThrows(CreateException.class, () -> home.create(vo));

        assertEquals("Tester", home.findByPrimaryKey(ID).getUsersVO().get("last_name"));
        home.findByPrimaryKey(ID).remove();
        assertEquals("0", query("select count(*) from users where user_id = ?", ID));
        assertThrows(ObjectNotFoundException.class, () -> home.findByPrimaryKey(ID));
    }

    @Test
    void saleCreateReturnsItsOrderNumber() throws Throwable {
        SalesEBHome home = (SalesEBHome) lookup("SalesEB");
        // every column: an appended row inserts all columns, and MariaDB's strict mode refuses '' for INT
        GeneralVO vo = new GeneralVO();
        vo.setObject("sale_id", Integer.valueOf(ID));
        vo.setObject("user_id", Integer.valueOf(2));
        vo.setObject("order_number", Integer.valueOf(ID));
        vo.setObject("movie_id", Integer.valueOf(801));
        vo.setObject("quantity", Integer.valueOf(2));
        try {
            assertEquals(ID, home.create(vo).getPrimaryKey());
            assertEquals(801, home.findByPrimaryKey(ID).getGeneralVO().getObject("movie_id"));
            assertThrows(CreateException.class, () -> home.create(vo));
        } finally {
            update("delete from sales where order_number = ?", ID);
        }
    }

    @Test
    void userWithoutCartGetsOneAndItemsAreCounted() throws Throwable {
        ShoppingCartSBHome home = (ShoppingCartSBHome) lookup("ejb/ShoppingCartSB");
        ShoppingCartSBRemote cart = home.create(Integer.valueOf(ID));
        Object cartId = cart.getObject("cart_id");
        try {
            assertNotNull(cartId);
            assertEquals(String.valueOf(ID), query("select user_id from shopping_cart where cart_id = ?", cartId));
            cart.addMovies(new Vector<>(java.util.List.of("201", "301")));
            assertEquals(2, cart.getItemCount());
            cart.deleteMovies(new Vector<>(java.util.List.of("201")));
            assertEquals(1, cart.getItemCount());
            assertEquals("301", query("select movie_id from cart_items where cart_id = ?", cartId));
        } finally {
            cart.remove();
            update("delete from cart_items where cart_id = ?", cartId);
            update("delete from shopping_cart where user_id = ?", ID);
        }
    }

    @Test
    void facadeReadsTheKnowledgeBaseInTheServer() throws Throwable {
        MoviesFacadeHome home = (MoviesFacadeHome) lookup("ejb/MoviesFacade");
        assertTrue(home.create().getHelpDeskStatus().contains("Order site slow at checkout"));
    }
}
