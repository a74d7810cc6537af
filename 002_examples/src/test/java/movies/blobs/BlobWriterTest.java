package movies.blobs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Random;

import javax.naming.Context;

import org.junit.jupiter.api.Test;

/** J52: the image bytes of a movie_images row, through java:comp/env/jdbc/movies on the application server. */
class BlobWriterTest {

    @Test
    void j52WritesTheStoredImageBytes() throws Exception {
        int id = 900000 + new Random().nextInt(100000);
        byte[] image = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, (byte) 0xff, (byte) 0xd9 };
        String factory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/movies", "appuser", "PASSWORD")) {
            PreparedStatement insert = c.prepareStatement("insert into movie_images values (?, ?, ?)");
            insert.setInt(1, id);
            insert.setBytes(2, image);
            insert.setString(3, "image/jpeg");
            insert.executeUpdate();
            try {
                System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
                System.setProperty(Context.PROVIDER_URL, "jnp://localhost:1099");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new BlobWriter().getBlob(id, out);
                assertArrayEquals(image, out.toByteArray());
            } finally {
                if (factory == null) System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
                else System.setProperty(Context.INITIAL_CONTEXT_FACTORY, factory);
                System.clearProperty(Context.PROVIDER_URL);
                try (PreparedStatement delete = c.prepareStatement("delete from movie_images where movie_id = ?")) {
                    delete.setInt(1, id);
                    delete.executeUpdate();
                }
            }
        }
    }
}
