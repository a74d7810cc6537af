/*
 * Drives the shop's pages over HTTP with Web sessions and checks the results in the database
 * through Jobs. It covers refusal without logon, cart add and delete, per-session listings, an
 * empty checkout, a new visitor's profile and the SOAP movie info service. Each Web instance has
 * its own cookie store, so each instance is one server session. Two sessions logged on as
 * different test users show that state stays with its own session. The concurrent tests send every
 * request through atOnce before joining any, so the server handles them together.
 */
package examples.eshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import lib.Jobs;

/** The rules under the shop and the SOAP service: logon, cart, empty checkout, profile, unknown movie. */
class ShopRulesTest {

    @Test
    void logonRefusesAWrongPasswordAndAnUnknownUser() throws Exception {
        // The test user is reset first so its password is known, and the only fault in the first
        // form is the password.
        Web.resetUser(Web.USER_ID, Web.LOGIN);
        Web web = new Web();
        assertTrue(web.form("logon.do", "username=" + Web.LOGIN + "&password=wrong").body().contains("Log on to the movie shop"));
        // The nanoTime suffix gives a login name that no earlier run created, so the user is
        // unknown.
        assertTrue(web.form("logon.do", "username=nobody" + System.nanoTime() + "&password=x").body().contains("Log on to the movie shop"));
        // A session that never logged on gets the logon page from the listing, the mail form, the
        // mail post and the profile post alike.
        assertTrue(web.get("listMovies.do").body().contains("Log on to the movie shop"));
        assertTrue(web.get("email.do").body().contains("Log on to the movie shop"));
        assertTrue(web.form("emailProcess.do", "message_to=store%40movies.com&message_from=x%40movies.com&message=Hello")
                .body().contains("Log on to the movie shop"));
        assertTrue(web.form("addUser.do", "login_name=x&first_name=X").body().contains("Log on to the movie shop"));
    }

    @Test
    void cartAddsEachMovieOnceAndDeletesSelectedOnes() throws Exception {
        Web web = Web.logon();
        // Movie 201 is requested twice across the two calls; a stored count of 1 shows the second
        // add does not duplicate it.
        web.get("submitCart.do?cart-action=movies-add&movie_id=201&movie_id=301");
        web.get("submitCart.do?cart-action=movies-add&movie_id=201");
        assertEquals(1, Web.inCart(201));
        assertEquals(1, Web.inCart(301));
        // Deleting 201 must leave 301 in the cart, so only the selected movie is removed.
        web.get("submitCart.do?cart-action=movies-delete&movie_id=201");
        assertEquals(0, Web.inCart(201));
        assertEquals(1, Web.inCart(301));
    }

    @Test
    void eachCartListingShowsOnlyItsOwnItems() throws Exception {
        // The second session logs on as user 9601 with login webshop2, so each cart belongs to a
        // different user.
        Web web = Web.logon(), other = Web.logon(Web.USER_ID + 1, Web.LOGIN + "2");
        // No cart-action is given, yet the movie is still added to the cart.
        web.get("submitCart.do?movie_id=201");
        other.get("submitCart.do?movie_id=301");
        // One listing comes from listMovies.do and the other from checkout.do; each must show its
        // own user's title and not the other's.
        String mine = web.get("listMovies.do").body(), theirs = other.get("checkout.do").body();
        assertTrue(mine.contains("Citizen Kane") && !mine.contains("The Third Man"), mine);
        assertTrue(theirs.contains("The Third Man") && !theirs.contains("Citizen Kane"), theirs);
    }

    @Test
    void listingsOfTwoCustomersAtOnceKeepTheirOwnStylesheetAndRows() throws Exception {
        Web web = Web.logon(), other = Web.logon(Web.USER_ID + 1, Web.LOGIN + "2");
        // This session asks for all movies while the other has only 301 in its cart, so the two
        // sessions hold different listing choices.
        web.get("listMovies.do?list-action=list-all");
        other.get("submitCart.do?movie_id=301");
        // Both batches of 20 are sent before any answer is joined, so up to 40 requests to the
        // same path are in flight together.
        List<CompletableFuture<HttpResponse<String>>> all = web.atOnce(20, "MoviesChooser"), cart = other.atOnce(20, "MoviesChooser");
        for (CompletableFuture<HttpResponse<String>> f : all) {
            String page = f.join().body();
            // Splitting on the title gives 2 parts when it appears exactly once, so the page holds
            // no row twice.
            assertTrue(page.contains("<h3>All movies</h3>") && page.split("North by Northwest").length == 2, page);
        }
        for (CompletableFuture<HttpResponse<String>> f : cart) {
            String page = f.join().body();
            assertTrue(page.contains("<h3>Your cart</h3>") && page.contains("The Third Man") && !page.contains("North by Northwest"), page);
        }
    }

    @Test
    void checkoutOfAnEmptyCartShowsItsPage() throws Exception {
        assertTrue(Web.logon().get("checkout.do").body().contains("Your cart is empty"));
    }

    @Test
    void profileOfANewVisitorIsInserted() throws Exception {
        Web web = new Web();
        // A visitor who has not logged on gets the profile form with an empty first name.
        assertTrue(web.get("userProfile.jsp").body().contains("name=\"first_name\" value=\"\""));
        // The remainder keeps at most six digits, for example "new123456", so a run is unlikely to
        // reuse an existing login.
        String login = "new" + System.nanoTime() % 1000000;
        // This session opened userProfile.jsp first; in the logon test, a bare addUser.do post
        // without that step gets the logon page instead.
        web.form("addUser.do", "login_name=" + login + "&first_name=Nora&last_name=New&address1=2+Elm&address2="
                + "&city=Austin&state_province=TX&postal_code=73301&country=USA&email=" + login + "%40movies.com");
        // Jobs.rows joins a row's columns with a space, giving "Nora Austin" for first_name and
        // city.
        assertEquals(List.of("Nora Austin"), Jobs.rows("select first_name, city from users where login_name = ?", login));
    }

    @Test
    void movieInfoServiceAnswersAnUnknownMovieWithAnEmptyBody() throws Exception {
        // No movie has id 999999, so the reply must be an envelope with an empty Body and no row.
        String reply = new Web().post("movieinfoservice", "text/xml", Web.soapRequest("999999")).body();
        assertTrue(reply.contains("Body/>") && !reply.contains("<row>"), reply);
    }

    @Test
    void movieInfoServiceAnswersRequestsAtOnceEachWithItsMovie() throws Exception {
        Web web = new Web();
        // saaj-impl makes its parser pool on the first parse, unsafely: requests that wait on a pool
        // that another replaced hang, so one request goes first (see the README, J66).
        assertTrue(web.send(soap("401")).body().contains("<data>Vertigo</data>"));
        // After the first reply, 40 requests for two different movies run together, and each
        // answer must carry the movie of its own request.
        List<CompletableFuture<HttpResponse<String>>> vertigo = web.atOnce(20, soap("401")), rearWindow = web.atOnce(20, soap("801"));
        for (CompletableFuture<HttpResponse<String>> f : vertigo)
            assertTrue(f.join().body().contains("<data>Vertigo</data>"));
        for (CompletableFuture<HttpResponse<String>> f : rearWindow)
            assertTrue(f.join().body().contains("<data>Rear Window</data>"));
    }

    /**
     * The builder is returned unbuilt so that send and atOnce can set the timeout before building
     * it.
     */
    private static HttpRequest.Builder soap(String movieId) {
        return HttpRequest.newBuilder(URI.create(Web.BASE + "movieinfoservice")).header("Content-Type", "text/xml")
                .POST(HttpRequest.BodyPublishers.ofString(Web.soapRequest(movieId)));
    }
}
