/*
 * Stores a byte array under a random movie id and checks that BlobWriter, run through Jobs.jnp,
 * prints exactly those bytes.
 */
package movies.blobs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.jupiter.api.Test;

import lib.Jobs;

/** J52: the image bytes of a movie_images row, through java:comp/env/jdbc/movies on the application server. */
class BlobWriterTest {

    @Test
    void j52WritesTheStoredImageBytes() throws Exception {
        int id = 900000 + new Random().nextInt(100000);
        byte[] image = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, (byte) 0xff, (byte) 0xd9 };
        Jobs.sql("insert into movie_images values (?, ?, ?)", id, image, "image/jpeg");
        try {
            String out = Jobs.jnp(() -> Jobs.run(BlobWriter.class, String.valueOf(id)));
            // ISO-8859-1 maps each char back to one byte of the same value, so the output is
            // compared byte for byte.
            assertArrayEquals(image, out.getBytes(StandardCharsets.ISO_8859_1));
        } finally {
            Jobs.sql("delete from movie_images where movie_id = ?", id);
        }
    }
}
