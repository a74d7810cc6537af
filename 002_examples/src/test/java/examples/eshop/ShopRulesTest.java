package examples.eshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import lib.Jobs;

/** The rules under the shop and the SOAP service: logon, cart, empty checkout, profile, unknown movie. */
class ShopRulesTest {

    @Test
    void logonRefusesAWrongPasswordAndAnUnknownUser() throws Exception {
        Web.resetUser(Web.USER_ID, Web.LOGIN);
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
    void checkoutOfAnEmptyCartShowsItsPage() throws Exception {
        assertTrue(Web.logon().get("checkout.do").body().contains("Your cart is empty"));
    }

    @Test
    void profileOfANewVisitorIsInserted() throws Exception {
        Web web = new Web();
        assertTrue(web.get("userProfile.jsp").body().contains("name=\"first_name\" value=\"\""));
        String login = "new" + System.nanoTime() % 1000000;
        web.form("addUser.do", "login_name=" + login + "&first_name=Nora&last_name=New&address1=2+Elm&address2="
                + "&city=Austin&state_province=TX&postal_code=73301&country=USA&email=" + login + "%40movies.com");
        assertEquals(List.of("Nora Austin"), Jobs.rows("select first_name, city from users where login_name = ?", login));
    }

    @Test
    void movieInfoServiceAnswersAnUnknownMovieWithAnEmptyBody() throws Exception {
        String reply = new Web().post("movieinfoservice", "text/xml", Web.soapRequest("999999")).body();
        assertTrue(reply.contains("Body/>") && !reply.contains("<row>"), reply);
    }
}
