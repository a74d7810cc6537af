/*
 * Exercises each page and service of the running web application over HTTP, one test per page.
 * Requests go through Web sessions, and Jobs sets up or reads back rows in the database. Tests
 * that need a customer log on with Web.logon, which resets the test user first, while public pages
 * use a fresh session. Several tests send the same or differing requests at once with atOnce and
 * check that each answer is whole and carries its own data. The mail test reads the message back
 * from the mail server's HTTP API on port 8025.
 */
package examples.eshop;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import lib.Jobs;

/** J53-J69: each page of the web application, through HTTP against the running Jetty. */
class WebJobsTest {

    @Test
    void j53MovieImage() throws Exception {
        // These bytes are stored as they are and must come back byte for byte.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Deleting first lets the insert succeed on every run.
        Jobs.sql("delete from movie_images where movie_id = ?", 9053);
        Jobs.sql("insert into movie_images (movie_id, movie_image, image_type) values (?, ?, ?)", 9053, image, "image/jpeg");
        // The client is used directly with a byte-array handler, because Web's own methods read
        // bodies as strings.
        HttpResponse<byte[]> r = new Web().client.send(HttpRequest.newBuilder(URI.create(Web.BASE + "servlet/BlobView?movie_id=9053"))
                .build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals("image/jpeg", r.headers().firstValue("Content-Type").orElse(""));
        assertArrayEquals(image, r.body());
    }

    @Test
    void j54ListingSessionCookieRole() throws Exception {
        Web web = new Web();
        // Without credentials the servlet answers 401.
        assertEquals(401, web.get("servlet/ServletExample1").statusCode());
        // The Basic header is the base64 of user and password joined by a colon.
        String auth = "Basic " + Base64.getEncoder().encodeToString("webadmin:webpass".getBytes());
        HttpRequest.Builder rq = HttpRequest.newBuilder(URI.create(Web.BASE + "servlet/ServletExample1")).header("Authorization", auth);
        // On the first request the session holds no customer id yet, hence the message that it
        // could not be retrieved.
        String first = web.send(rq).body();
        assertTrue(first.contains("customer-name: Jane Sample"), first);
        assertTrue(first.contains("Principal:&nbsp;&nbsp; webadmin"), first);
        assertTrue(first.contains("User is in admin role."), first);
        assertTrue(first.contains("Could not retrieve customer ID."), first);
        assertTrue(first.contains("<td>Rear Window</td>"), first);
        // The second request carries the cookie set by the first, so the customer id stored in
        // that session is now shown.
        String second = web.send(HttpRequest.newBuilder(URI.create(Web.BASE + "servlet/ServletExample1")).header("Authorization", auth)).body();
        assertTrue(second.contains("Customer ID: 13090923"), second);
        // The builder rq is reused; each page must be complete, ending in its closing html tag.
        for (CompletableFuture<HttpResponse<String>> f : web.atOnce(20, rq)) {   // one statement serves them all
            String page = f.join().body();
            assertTrue(page.contains("<td>Rear Window</td>") && page.contains("</html>"), page);
        }
    }

    @Test
    void j55HelpDeskStatus() throws Exception {
        String page = new Web().get("servlet/ServletExample2").body();
        assertTrue(page.contains("<table") && page.contains("Order site slow at checkout"), page);
    }

    @Test
    void j56Logon() throws Exception {
        Web web = Web.logon();
        String list = web.get("listMovies.do").body();
        assertTrue(list.contains("All movies"), list);   // logged on: the listing, not the logon page
    }

    @Test
    void j57Menu() throws Exception {
        Web web = Web.logon();
        // The add option answers only with a notice.
        assertTrue(web.get("menu.do?option=movies-add").body().contains("ADD Function is Under Development (Sorry)"));
        String list = web.get("menu.do?option=list-all").body();
        // The list-all option shows the movies together with the add action's value.
        assertTrue(list.contains("<td>North by Northwest</td>") && list.contains("value=\"movies-add\""), list);
    }

    @Test
    void j58ListMovies() throws Exception {
        String list = Web.logon().get("listMovies.do?list-action=list-all").body();
        // The listing offers an input named movie_id for each movie, here with value 801.
        assertTrue(list.contains("<h3>All movies</h3>") && list.contains("name=\"movie_id\" value=\"801\""), list);
    }

    @Test
    void j59MoviesListing() throws Exception {
        // MoviesListing needs no logon, so a fresh session is enough.
        String page = new Web().get("MoviesListing").body();
        assertTrue(page.contains("<td>Casablanca</td>") && page.contains("<td>drama</td>"), page);
        // Two parts after the split mean the title appears once per page, so concurrent answers
        // hold no duplicated rows.
        for (CompletableFuture<HttpResponse<String>> f : new Web().atOnce(20, "MoviesListing"))   // one DAO serves them all
            assertEquals(2, f.join().body().split("<td>Casablanca</td>").length);
    }

    @Test
    void j60AddToCart() throws Exception {
        Web web = Web.logon();
        String cart = web.get("submitCart.do?cart-action=movies-add&movie_id=401").body();
        // The database, not only the page, must hold the movie exactly once.
        assertEquals(1, Web.inCart(401));
        assertTrue(cart.contains("<h3>Your cart</h3>") && cart.contains("<td>Vertigo</td>"), cart);
    }

    @Test
    void j61Checkout() throws Exception {
        Web web = Web.logon();
        // No cart-action is given, yet the movie is added.
        web.get("submitCart.do?movie_id=903");
        String page = web.get("checkout.do").body();
        assertTrue(page.contains("<td>North by Northwest</td>"), page);
        // The total is subtotal plus tax: 13.25 + 1.987... = 15.237...; contains matches only
        // these prefixes, so the page may print further digits.
        assertTrue(page.contains("<td>Subtotal</td><td>13.25</td>") && page.contains("<td>Tax</td><td>1.987")
                && page.contains("<td>Total</td><td>15.237"), page);
    }

    @Test
    void j62ProfileUpdate() throws Exception {
        Web web = Web.logon();
        // Before the update, the profile form shows the first name set by resetUser.
        assertTrue(web.get("userProfile.jsp").body().contains("name=\"first_name\" value=\"Web\""));
        // The city is new each run, for example "City4821", so the read-back proves this update
        // and not an earlier one.
        String city = "City" + System.nanoTime() % 100000;
        web.form("addUser.do", "login_name=" + Web.LOGIN + "&first_name=Web&last_name=Shopper&address1=1+Main&address2="
                + "&city=" + city + "&state_province=TN&postal_code=38101&country=USA&email=webshop%40movies.com");
        // resetUser's insert ignore will not undo this city on the next logon.
        assertEquals(List.of(city), Jobs.rows("select city from users where user_id = ?", Web.USER_ID));
    }

    @Test
    void j63MailTheStore() throws Exception {
        Web web = Web.logon();
        assertTrue(web.get("email.do").body().contains("emailProcess.do"));
        // A unique recipient gives a mailbox that holds only this test's message.
        String to = "store" + System.nanoTime() + "@movies.com";
        // Form encoding turns "+" into spaces and "%3F" into "?", which yields "Do you have
        // Vertigo?" as checked below.
        assertTrue(web.form("emailProcess.do", "message_to=" + to + "&message_from=webshop%40movies.com&message=Do+you+have+Vertigo%3F")
                .body().contains("Your message has been sent."));
        // The mail server's API lists that recipient's inbox as text.
        String inbox = web.client.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:8025/api/user/" + to + "/messages/INBOX"))
                .build(), HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(inbox.contains("Movie Store Request") && inbox.contains("Do you have Vertigo?"), inbox);
    }

    @Test
    void j64Logoff() throws Exception {
        Web web = Web.logon();
        // After logoff the session is no longer logged on, so the listing returns the logon page
        // again.
        assertTrue(web.get("logoff.do").body().contains("Log on to the movie shop"));
        assertTrue(web.get("listMovies.do").body().contains("Log on to the movie shop"));
    }

    @Test
    void j65MovieDetail() throws Exception {
        // The detail page needs no logon.
        String page = new Web().get("movie.jsp?movie_id=903").body();
        assertTrue(page.contains("<h3>North by Northwest</h3>") && page.contains("1959-07-17") && page.contains("thriller"), page);
        assertTrue(page.contains("<td>Special promotion</td><td>1</td>"), page);
    }

    @Test
    void j66MovieInfoService() throws Exception {
        // The service answers with a SOAP envelope that has the movie name in a data element.
        String reply = new Web().post("movieinfoservice", "text/xml", Web.soapRequest("401")).body();
        assertTrue(reply.contains("<data>Vertigo</data>") && reply.contains(":Envelope"), reply);
    }

    @Test
    void j67MovieInfoPage() throws Exception {
        // The page shows the service's reply as a table with column headers.
        String page = new Web().get("RequestMovieInfo?movie-id=801").body();
        assertTrue(page.contains("<td>Rear Window</td>") && page.contains("<th>movie_name</th>"), page);
        Web web = new Web();
        // 40 requests for two movies run together, and each page must show the title it asked for.
        List<CompletableFuture<HttpResponse<String>>> vertigo = web.atOnce(20, "RequestMovieInfo?movie-id=401"),
                rearWindow = web.atOnce(20, "RequestMovieInfo?movie-id=801");
        for (CompletableFuture<HttpResponse<String>> f : vertigo)
            assertTrue(f.join().body().contains("<td>Vertigo</td>"));
        for (CompletableFuture<HttpResponse<String>> f : rearWindow)
            assertTrue(f.join().body().contains("<td>Rear Window</td>"));
    }

    @Test
    void j68Receiver() throws Exception {
        // The receiving servlet answers with 200 and a fixed response.
        HttpResponse<String> r = new Web().post("receivingservlet", "text/xml", Web.soapRequest("1"));
        assertEquals(200, r.statusCode());
        assertTrue(r.body().contains("<Response>This is a response</Response>"), r.body());
    }

    @Test
    void j69OrderOverSoap() throws Exception {
        // The order number falls between 900000 and 989999, so reruns rarely repeat it.
        String order = String.valueOf(900000 + System.nanoTime() % 90000);
        String page = new Web().get("SendOrder?movie-id=903&movie-units=2&ship-to-id=S69&bill-to-id=B69&order-number="
                + order + "&upc=UPC903").body();
        assertTrue(page.contains("Movie order has been sent."), page);
        // The sale lands in the sales table read through the default target.
        assertEquals(List.of("903 2"), Jobs.rows("select movie_id, quantity from sales where order_number = ?", order));
        // The order lands in the orders table, queried through Jobs.STOCK instead.
        assertEquals(List.of("S69 B69 UPC903 2"),
                Jobs.rows(Jobs.STOCK, "select ship_to_id, bill_to_id, upc, quantity from orders where order_number = ?", order));
        // The remainder is scaled by 100, so base ends in 00 and base + 1 to base + 50 stay within
        // its own block; for example, a remainder of 12345 gives orders 2234501 to 2234550, above
        // the single order's range.
        long base = 1000000 + System.nanoTime() % 90000 * 100;   // orders at once share the service's transformer and processor
        Web web = new Web();
        List<CompletableFuture<HttpResponse<String>>> sent = new ArrayList<>();
        // Each order is a separate request with its own quantity and ship-to id, and all are sent
        // before any is joined.
        for (int i = 1; i <= 50; i++)
            sent.addAll(web.atOnce(1, "SendOrder?movie-id=903&movie-units=" + i + "&ship-to-id=S" + i + "&bill-to-id=B69&order-number="
                    + (base + i) + "&upc=UPC903"));
        // Every request must finish before the rows are read.
        sent.forEach(CompletableFuture::join);
        for (int i = 1; i <= 50; i++) {
            // Quantity i and ship-to S plus i must land together under order base + i, so values
            // from parallel orders do not cross.
            assertEquals(List.of("903 " + i), Jobs.rows("select movie_id, quantity from sales where order_number = ?", base + i));
            assertEquals(List.of("S" + i + " " + i),
                    Jobs.rows(Jobs.STOCK, "select ship_to_id, quantity from orders where order_number = ?", String.valueOf(base + i)));
        }
    }
}
