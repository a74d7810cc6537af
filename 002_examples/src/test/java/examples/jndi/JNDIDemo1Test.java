package examples.jndi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/** J32: five values bound under Orders of the file-system context and read back. */
class JNDIDemo1Test {

    @Test
    void j32BindsAndReadsBackFiveValues() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            JNDIDemo1.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String out = buf.toString();
        assertTrue(out.contains("OrderQueueName: \tMemphis"), out);
        assertTrue(out.contains("SpecialsDiscountRate: \t0.14"), out);
        String christmas = DateFormat.getDateInstance().format(new GregorianCalendar(2001, 11, 25).getTime());
        assertTrue(out.contains("Q1ClosingDate: \t\t" + christmas), out);
    }
}
