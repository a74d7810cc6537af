package examples.eshop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;

/** A browser session on the running web application (bin/start.d/40-jetty.sh), and the test login. */
class Web {
    static final String BASE = "http://localhost:8080/J2EE_Beyond/";
    static final int USER_ID = 9600;
    static final String LOGIN = "webshop", PASSWORD = "webpass";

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
        return client.send(request.timeout(Duration.ofSeconds(60)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Logs the test user on, with an empty cart. */
    static Web logon() throws Exception {
        return logon(USER_ID, LOGIN);
    }

    /** Logs a test user on (password PASSWORD), with an empty cart. */
    static Web logon(int userId, String login) throws Exception {
        resetUser(userId, login);
        Web web = new Web();
        assertEquals(true, web.form("logon.do", "username=" + login + "&password=" + PASSWORD).body().contains("Welcome " + login));
        return web;
    }

    static Connection movies() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/movies", "appuser", "PASSWORD");
    }

    /** The test user's login (known clear password), profile row and an emptied cart. */
    static void resetTestUser() throws SQLException {
        resetUser(USER_ID, LOGIN);
    }

    static void resetUser(int userId, String login) throws SQLException {
        try (Connection con = movies()) {
            update(con, "insert into logins (user_id, login_name, password) values (?, ?, ?)"
                    + " on duplicate key update login_name = values(login_name), password = values(password)",
                    userId, login, PASSWORD);
            update(con, "insert ignore into users (user_id, login_name, first_name, last_name, city, country, email)"
                    + " values (?, ?, ?, ?, ?, ?, ?)", userId, login, "Web", "Shopper", "Memphis", "USA", login + "@movies.com");
            // a cart of its own: the cart bean (examples.zallalin) cannot start one for a user without any
            update(con, "insert ignore into shopping_cart (cart_id, user_id, create_date, update_date, status)"
                    + " values (?, ?, curdate(), curdate(), ?)", userId, userId, "O");
            update(con, "delete cart_items from cart_items, shopping_cart where cart_items.cart_id = shopping_cart.cart_id"
                    + " and shopping_cart.user_id = ?", userId);
        }
    }

    static int update(Connection con, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int n = 0; n < args.length; n++)
                ps.setObject(n + 1, args[n]);
            return ps.executeUpdate();
        }
    }

    static String queryString(String sql, Object... args) throws SQLException {
        try (Connection con = movies(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int n = 0; n < args.length; n++)
                ps.setObject(n + 1, args[n]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** Movies in the test user's cart, as stored. */
    static int inCart(int movieId) throws SQLException {
        return Integer.parseInt(queryString("select count(*) from cart_items, shopping_cart where cart_items.cart_id ="
                + " shopping_cart.cart_id and shopping_cart.user_id = ? and cart_items.movie_id = ?", USER_ID, movieId));
    }

    static String soapRequest(String movieId) {
        return "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                + "<info:movie-info xmlns:info=\"http://wombat.stuff.com\"><movie-id>" + movieId
                + "</movie-id></info:movie-info></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }
}
