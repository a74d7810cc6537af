package examples.eshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The rules under the shop and the SOAP service: logon, cart, totals, profile, unknown movie. */
class ShopRulesTest {

    @Test
    void logonRefusesAWrongPasswordAndAnUnknownUser() throws Exception {
        Web.resetTestUser();
        Web web = new Web();
        assertTrue(web.form("logon.do", "username=" + Web.LOGIN + "&password=wrong").body().contains("Log on to the movie shop"));
        assertTrue(web.form("logon.do", "username=nobody" + System.nanoTime() + "&password=x").body().contains("Log on to the movie shop"));
        assertTrue(web.get("listMovies.do").body().contains("Log on to the movie shop"));
        assertTrue(web.get("email.do").body().contains("Log on to the movie shop"));
    }

    @Test
    void cartAddsEachMovieOnceAndDeletesSelectedOnes() throws Exception {
        Web web = Web.logon();
        web.get("submitCart.do?cart-action=movies-add&movie_id=201&movie_id=301");
        web.get("submitCart.do?cart-action=movies-add&movie_id=201");
        assertEquals(1, Web.inCart(201));
        assertEquals(1, Web.inCart(301));
        web.get("submitCart.do?cart-action=movies-delete&movie_id=201");
        assertEquals(0, Web.inCart(201));
        assertEquals(1, Web.inCart(301));
    }

    @Test
    void eachCartListingShowsOnlyItsOwnItems() throws Exception {
        Web web = Web.logon(), other = Web.logon(Web.USER_ID + 1, Web.LOGIN + "2");
        web.get("submitCart.do?movie_id=201");
        other.get("submitCart.do?movie_id=301");
        String mine = web.get("listMovies.do").body(), theirs = other.get("checkout.do").body();
        assertTrue(mine.contains("Citizen Kane") && !mine.contains("The Third Man"), mine);
        assertTrue(theirs.contains("The Third Man") && !theirs.contains("Citizen Kane"), theirs);
    }

    @Test
    void checkoutTotalsAreSumTaxAndTotalOrEmptyCartPage() throws Exception {
        Web web = Web.logon();
        assertTrue(web.get("checkout.do").body().contains("Your cart is empty"));
        web.get("submitCart.do?movie_id=201&movie_id=301");
        String page = web.get("checkout.do").body();
        double subtotal = amount(page, "Subtotal"), tax = amount(page, "Tax"), total = amount(page, "Total");
        assertEquals(14.99 + 7.50, subtotal, 1e-9);
        assertEquals(subtotal * 0.15, tax, 1e-9);
        assertEquals(subtotal * 1.15, total, 1e-9);
    }

    private static double amount(String page, String name) {
        Matcher m = Pattern.compile("<td>" + name + "</td><td>([0-9.E-]+)</td>").matcher(page);
        assertTrue(m.find(), page);
        return Double.parseDouble(m.group(1));
    }

    @Test
    void profileOfANewVisitorIsInsertedUnderAFreshId() throws Exception {
        Web web = new Web();
        assertTrue(web.get("userProfile.jsp").body().contains("name=\"first_name\" value=\"\""));
        String login = "new" + System.nanoTime() % 1000000;
        web.form("addUser.do", "login_name=" + login + "&first_name=Nora&last_name=New&address1=2+Elm&address2="
                + "&city=Austin&state_province=TX&postal_code=73301&country=USA&email=" + login + "%40movies.com");
        String id = Web.queryString("select user_id from users where login_name = ?", login);
        assertNotNull(id);
        assertEquals("Nora Austin", Web.queryString("select concat(first_name, ?, city) from users where user_id = ?", " ", id));
    }

    @Test
    void movieInfoServiceAnswersAnUnknownMovieWithAnEmptyBody() throws Exception {
        String reply = new Web().post("movieinfoservice", "text/xml", Web.soapRequest("999999")).body();
        assertTrue(reply.contains("Body/>") && !reply.contains("<row>"), reply);
    }
}
