/*
 * Wraps one HTTP client session on the shop at BASE and sets up the test users in the database
 * through Jobs. The client's CookieManager keeps the server's session cookie, so every request
 * through one Web instance shares a session, and a new instance starts a new one. logon first
 * resets the user's login, profile and cart with resetUser, then posts the logon form. inCart
 * reads the stored cart back for assertions. Both send and atOnce put a 60-second timeout on each
 * request.
 */
package examples.eshop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import lib.Jobs;

/** A browser session on the running web application (bin/start.d/40-jetty.sh), and the test login. */
class Web {
    /**
     * Paths are appended as given, so callers write them without a leading slash.
     */
    static final String BASE = "http://localhost:8080/J2EE_Beyond/";
    static final int USER_ID = 9600;
    static final String LOGIN = "webshop", PASSWORD = "webpass";

    /**
     * Redirects are followed, so a form post that redirects returns the final page's body.
     */
    final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(10)).build();

    HttpResponse<String> get(String path) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(BASE + path)));
    }

    HttpResponse<String> post(String path, String contentType, String body) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(BASE + path)).header("Content-Type", contentType)
                .POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    HttpResponse<String> form(String path, String body) throws Exception {
        return post(path, "application/x-www-form-urlencoded", body);
    }

    HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        // The timeout is set on the caller's builder, so a builder passed in more than once, as
        // some tests do, just gets the same value again.
        return client.send(request.timeout(Duration.ofSeconds(60)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Sends a request n times without waiting for the answers, so the servlet serves them at once. */
    List<CompletableFuture<HttpResponse<String>>> atOnce(int n, String path) {
        return atOnce(n, HttpRequest.newBuilder(URI.create(BASE + path)));
    }

    List<CompletableFuture<HttpResponse<String>>> atOnce(int n, HttpRequest.Builder request) {
        // The request is built once and the same HttpRequest is sent n times; all copies share
        // this client and its cookies, so they run in one session.
        HttpRequest built = request.timeout(Duration.ofSeconds(60)).build();
        List<CompletableFuture<HttpResponse<String>>> sent = new ArrayList<>();
        for (int i = 0; i < n; i++)
            sent.add(client.sendAsync(built, HttpResponse.BodyHandlers.ofString()));
        // The futures are not joined here; the caller must join each one to get its page or its
        // failure.
        return sent;
    }

    /** Logs the test user on, with an empty cart. */
    static Web logon() throws Exception {
        return logon(USER_ID, LOGIN);
    }

    /** Logs a test user on (password PASSWORD), with an empty cart. */
    static Web logon(int userId, String login) throws Exception {
        // Resetting before logon gives a known password and an empty cart on every call, whatever
        // an earlier test left behind.
        resetUser(userId, login);
        Web web = new Web();
        // The welcome text proves the logon took effect, so a failed logon fails the test here
        // rather than in a later step.
        assertEquals(true, web.form("logon.do", "username=" + login + "&password=" + PASSWORD).body().contains("Welcome " + login));
        return web;
    }

    /** A test user's login (known clear password PASSWORD), profile row and an emptied cart. */
    static void resetUser(int userId, String login) throws Exception {
        // If the user id already exists, its login name and password are overwritten, so a changed
        // password is put back.
        Jobs.sql("insert into logins (user_id, login_name, password) values (?, ?, ?)"
                + " on duplicate key update login_name = values(login_name), password = values(password)", userId, login, PASSWORD);
        // insert ignore keeps an existing profile row as it is, so profile edits made by other
        // tests survive a reset.
        Jobs.sql("insert ignore into users (user_id, login_name, first_name, last_name, city, country, email)"
                + " values (?, ?, ?, ?, ?, ?, ?)", userId, login, "Web", "Shopper", "Memphis", "USA", login + "@movies.com");
        // Only this user's cart items are deleted; the shopping_cart rows themselves stay.
        Jobs.sql("delete cart_items from cart_items, shopping_cart where cart_items.cart_id = shopping_cart.cart_id"
                + " and shopping_cart.user_id = ?", userId);
    }

    /** Movies in the test user's cart, as stored. */
    static int inCart(int movieId) throws Exception {
        // Counts matching rows, so 0 means absent and 1 means stored once; it always checks
        // USER_ID, never the second test user.
        return Jobs.rows("select * from cart_items, shopping_cart where cart_items.cart_id = shopping_cart.cart_id"
                + " and shopping_cart.user_id = ? and cart_items.movie_id = ?", USER_ID, movieId).size();
    }

    static String soapRequest(String movieId) {
        // The movie id is placed in the movie-id element as given, with no escaping.
        return "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                + "<info:movie-info xmlns:info=\"http://wombat.stuff.com\"><movie-id>" + movieId
                + "</movie-id></info:movie-info></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }
}
