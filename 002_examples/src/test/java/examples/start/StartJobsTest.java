/*
 * Loads a generated file as a blob and checks the stored length, then checks the usage message
 * shown for too few arguments.
 */
package examples.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lib.Jobs;
import lib.Program;

/** J13 BlobLoad. */
class StartJobsTest {

    @Test
    void j13BlobLoadStoresTheWholeFile(@TempDir Path dir) throws Exception {
        Path image = dir.resolve("picture.jpg");
        // 1234 zero bytes: only the length matters, and it is compared as the string "1234"
        // because Jobs.rows returns text.
        Files.write(image, new byte[1234]);
        // The id is cleared before and after, so a leftover row cannot add a second length to the
        // list.
        Jobs.sql("delete from movie_images where movie_id = ?", 77013);
        String out = Jobs.run(BlobLoad.class, "77013", image.toString(), "image/jpeg");
        assertTrue(out.contains("Blob load complete ... "), out);
        assertEquals(List.of("1234"), Jobs.rows("select length(movie_image) from movie_images where movie_id = ?", 77013));
        Jobs.sql("delete from movie_images where movie_id = ?", 77013);

        // Only the id is passed, without the file and type.
        out = Program.run(dir, "examples.start.BlobLoad", "77013").out();
        assertTrue(out.startsWith("BlobLoad usage:"), out);
    }
}
