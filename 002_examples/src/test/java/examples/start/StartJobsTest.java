package examples.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.naming.Context;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.jndi.BindValues;
import examples.ChildJvm;
import lib.Jobs;
import lib.service.DirectoryService;

/** J1's twin InitialBind, and J13 BlobLoad. */
class StartJobsTest {

    @Test
    void j1InitialBindSeedsTheRegionAndTheDataSources() throws Exception {
        try {
            String out = Jobs.run(InitialBind.class);
            assertTrue(out.contains("Binding DataSources ... "), out);
            Context south = new DirectoryService().getContext("o=south, o=sales-regions, o=movies-sales, dc=movies, dc=com");
            assertEquals("http://orders.example/OrderStatus", south.lookup("cn=OrderInfoServiceURL"));
        } finally {
            Jobs.run(BindValues.class);   // back to the merged binder's values
        }
    }

    @Test
    void j13BlobLoadStoresTheWholeFile(@TempDir Path dir) throws Exception {
        Path image = dir.resolve("picture.jpg");
        Files.write(image, new byte[1234]);
        Jobs.sql("delete from movie_images where movie_id = ?", 77013);
        String out = Jobs.run(BlobLoad.class, "77013", image.toString(), "image/jpeg");
        assertTrue(out.contains("Blob load complete ... "), out);
        assertEquals(1, Jobs.rows("select * from movie_images where movie_id = ? and length(movie_image) = ?", 77013, 1234));
        Jobs.sql("delete from movie_images where movie_id = ?", 77013);

        out = ChildJvm.run(dir, "examples.start.BlobLoad", "77013").out;
        assertTrue(out.startsWith("BlobLoad usage:"), out);
    }
}
