/*
 * Sends mail through the demo programs to the local SMTP server and reads it back through
 * GreenMail's HTTP API on port 8025. Each test starts from an empty server because purge runs
 * before it.
 */
package examples.javamail;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lib.Jobs;

/** J26, J27 against the SMTP server of bin/start.d/20-mail.sh, read back through GreenMail's API. */
class MailJobsTest {

    /**
     * An error status makes getInputStream throw, so a failed call fails the test; the body is
     * read as UTF-8.
     */
    static String api(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8025/api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @BeforeEach
    void purge() throws Exception {
        // Emptying all mailboxes first means each inbox holds only this test's messages.
        api("POST", "mail/purge");
    }

    @Test
    void j26TwoMessagesReachTheServer() throws Exception {
        // Counts the connections to port 25 that this JVM holds before the demo runs, as counted
        // by Jobs.connections.
        long open = Jobs.connections(ProcessHandle.current().pid(), 25);
        MailService.main(new String[0]);
        // J27's connection, if left in this JVM, may close meanwhile: MailService must add none.
        long now = Jobs.connections(ProcessHandle.current().pid(), 25);
        assertTrue(now <= open, "SMTP connections left open: " + now + " after " + open);
        String inbox = api("GET", "user/recipient@mail.example/messages/INBOX");
        assertTrue(inbox.contains("\"subject\":\"Nothing Important.\""), inbox);
        assertTrue(inbox.contains("\"subject\":\"slick subject\""), inbox);
        assertTrue(inbox.contains("this is yet another interesting message."), inbox);
    }

    @Test
    void j27ListsProvidersAndSendsOne() throws Exception {
        // Runs JMTest and returns what it printed.
        String out = Jobs.run(JMTest.class);
        assertTrue(out.contains("Protocol: smtp"), out);
        String inbox = api("GET", "user/sender@mail.example/messages/INBOX");
        assertTrue(inbox.contains("\"subject\":\"Nothing Important.\""), inbox);
    }
}
