/*
 * Runs the EJB example clients and calls beans directly on a running application server, checking
 * their effects in the database through Jobs. Lookups go through Jobs.jnp around a new
 * InitialContext. ID is drawn once per class and lets the entity, sale, cart and update tests make
 * rows unlikely to meet rows from other runs. Those tests remove their rows, most of them in
 * finally.
 */
package examples.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import examples.zallalin.ShoppingCartEJBClient;
import examples.zallalin.ShoppingCartSBHome;
import examples.zallalin.ShoppingCartSBRemote;
import lib.Jobs;
import lib.db.GeneralVO;

/** J41-J43 and the container rules under them, against the running application server. */
class AppServerTest {

    static Object lookup(String name) throws Exception {
        return Jobs.jnp(() -> new InitialContext().lookup(name));
    }

    /**
     * The value lies from 600000 to 699999; the update test also uses ID + 1 and ID + 2, so up to
     * 700001.
     */
    static final int ID = 600000 + new Random().nextInt(100000);

    @Test
    void j41FacadeClientReadsDeletesRecreatesAndUpdates() throws Throwable {
        // insert ignore leaves an existing user 401 untouched, so the client always finds one.
        Jobs.sql("insert ignore into users (user_id, first_name, last_name) values (?, ?, ?)", 401, "Bob", "Smith");
        String out = Jobs.run(MoviesEJBClient.class);
        assertTrue(out.contains("User contents"), out);
        assertTrue(out.contains("name: order_number - value: 8667"), out);
        assertTrue(out.contains("name: movie_name - value: North by Northwest"), out);
        // The client leaves user 401 named Freddy and renames movie 10923, which these reads
        // confirm.
        assertEquals(List.of("Freddy"), Jobs.rows("select first_name from users where user_id = ?", 401));
        assertEquals(List.of("Sushi Served Hot"), Jobs.rows("select movie_name from movies where movie_id = ?", 10923));
    }

    @Test
    void j42MessageDrivenBeanPrintsTheMapMessage() throws Throwable {
        String marker = "First name: Fred";
        // The bean prints into the server's log, so the marker is counted there before and after
        // instead of in the client output.
        int before = count(marker);
        String out = Jobs.run(MDBClientQueue.class);
        assertTrue(out.contains("Message sent"), out);
        // Polls up to 50 times at 200 ms, about 10 seconds, for the count to rise; exactly one
        // more line is then expected.
        for (int n = 0; n < 50 && count(marker) == before; n++) Thread.sleep(200);
        assertEquals(before + 1, count(marker));
    }

    private static int count(String text) throws Exception {
        // ISO_8859_1 maps every byte to a character, so reading the log can't fail on its
        // encoding.
        return Jobs.count(Files.readString(Path.of("../run/appserver.log"), StandardCharsets.ISO_8859_1), text);
    }

    @Test
    void j43CartOfUserOneGetsThreeMovies() throws Throwable {
        String out = Jobs.run(ShoppingCartEJBClient.class);
        Matcher m = Pattern.compile("cart records: (\\d+)").matcher(out);
        assertTrue(m.find(), out);
        // The printed count may include earlier items, so at least three is accepted; the query
        // below then requires exactly the three movies.
        assertTrue(Integer.parseInt(m.group(1)) >= 3, out);
        assertEquals(3, Jobs.rows("select * from cart_items i, shopping_cart c where i.cart_id = c.cart_id"
                                + " and c.user_id = ? and i.movie_id in (?, ?, ?)", 1, 201, 301, 401).size());
    }

    @Test
    void entityIsInsertedOnCreateFoundAndRemoved() throws Throwable {
        UsersEBHome home = (UsersEBHome) lookup("UsersEB");
        GeneralVO vo = new GeneralVO();
        vo.setObject("user_id", String.valueOf(ID));
        vo.setObject("first_name", "Tess");
        vo.setObject("last_name", "Tester");
        UsersEBRemote user = home.create(vo);
        // assertEquals boxes ID, so getPrimaryKey must return an Integer of that value even though
        // user_id was given as a string.
        assertEquals(ID, user.getPrimaryKey());
        assertEquals(List.of("Tess"), Jobs.rows("select first_name from users where user_id = ?", ID));

        assertEquals("Tester", home.findByPrimaryKey(ID).getUsersVO().get("last_name"));
        // remove deletes the row, which the empty result confirms.
        home.findByPrimaryKey(ID).remove();
        assertEquals(List.of(), Jobs.rows("select * from users where user_id = ?", ID));
    }

    @Test
    void updateUserWritesTheUserOfTheVOAfterAnotherUserWasRead() throws Throwable {
        Jobs.sql("insert into users (user_id, first_name, last_name) values (?, ?, ?), (?, ?, ?)",
                 ID + 1, "Ann", "One", ID + 2, "Ben", "Two");
        try {
            MoviesSBRemote facade = ((MoviesSBHome) lookup("ejb/MoviesSB")).create();
            GeneralVO first = facade.getUser(ID + 1);
            // The second read moves the facade on to another user, yet updateUser must still write
            // the user held in the VO, and only that user.
            facade.getUser(ID + 2);
            first.setObject("first_name", "Anna");
            facade.updateUser(first);
            assertEquals(List.of("Anna", "Ben"),
                         Jobs.rows("select first_name from users where user_id in (?, ?) order by user_id", ID + 1, ID + 2));
        } finally {
            Jobs.sql("delete from users where user_id in (?, ?)", ID + 1, ID + 2);
        }
    }

    /** A VO the movie row can't take (a column movies lacks) fails the call instead of passing for written. */
    @Test
    void movieLoadVoOfAnUnknownColumnFails() throws Throwable {
        MoviesEBRemote movie = ((MoviesEBHome) lookup("MoviesEB")).findByPrimaryKey(903);
        GeneralVO vo = new GeneralVO();
        vo.setObject("no_such_column", "x");
        assertThrows(RemoteException.class, () -> movie.loadVO(vo));
    }

    @Test
    void saleCreateReturnsItsOrderNumber() throws Throwable {
        SalesEBHome home = (SalesEBHome) lookup("SalesEB");
        // every column: an appended row inserts all columns, and MariaDB's strict mode refuses '' for INT
        GeneralVO vo = new GeneralVO();
        // sale_id and order_number both take ID, so the order number returned by create can be
        // compared with ID.
        vo.setObject("sale_id", Integer.valueOf(ID));
        vo.setObject("user_id", Integer.valueOf(2));
        vo.setObject("order_number", Integer.valueOf(ID));
        vo.setObject("movie_id", Integer.valueOf(801));
        vo.setObject("quantity", Integer.valueOf(2));
        try {
            assertEquals(ID, home.create(vo).getPrimaryKey());
            // getObject returns an Integer here, so the boxed 801 matches it.
            assertEquals(801, home.findByPrimaryKey(ID).getGeneralVO().getObject("movie_id"));
        } finally {
            Jobs.sql("delete from sales where order_number = ?", ID);
        }
    }

    @Test
    void userWithoutCartGetsOneAndItemsAreCounted() throws Throwable {
        ShoppingCartSBHome home = (ShoppingCartSBHome) lookup("ejb/ShoppingCartSB");
        // ID has no cart, so create must make one, and its cart_id is read back and checked in
        // shopping_cart.
        ShoppingCartSBRemote cart = home.create(Integer.valueOf(ID));
        Object cartId = cart.getObject("cart_id");
        try {
            assertNotNull(cartId);
            assertEquals(List.of(String.valueOf(ID)), Jobs.rows("select user_id from shopping_cart where cart_id = ?", cartId));
            // The movie ids go as strings in a Vector, a serializable Collection for the remote
            // call.
            cart.addMovies(new Vector<>(List.of("201", "301")));
            assertEquals(2, cart.getItemCount());
            cart.deleteMovies(new Vector<>(List.of("201")));
            assertEquals(1, cart.getItemCount());
            assertEquals(List.of("301"), Jobs.rows("select movie_id from cart_items where cart_id = ?", cartId));
        } finally {
            // remove ends the session bean, and the deletes then clear the cart and item rows it
            // left.
            cart.remove();
            Jobs.sql("delete from cart_items where cart_id = ?", cartId);
            Jobs.sql("delete from shopping_cart where user_id = ?", ID);
        }
    }
}
