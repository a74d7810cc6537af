/*
 * Runs the demo in this JVM and checks three of the values it prints.
 */
package examples.jndi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.DateFormat;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import lib.Jobs;

/** J32: five values bound under Orders of the file-system context and read back. */
class JNDIDemo1Test {

    @Test
    void j32BindsAndReadsBackFiveValues() throws Exception {
        String out = Jobs.run(JNDIDemo1.class);
        assertTrue(out.contains("OrderQueueName: \tMemphis"), out);
        assertTrue(out.contains("SpecialsDiscountRate: \t0.14"), out);
        // Month 11 is December because GregorianCalendar counts months from 0; the expected text
        // uses this JVM's default date format.
        String christmas = DateFormat.getDateInstance().format(new GregorianCalendar(2001, 11, 25).getTime());
        assertTrue(out.contains("Q1ClosingDate: \t\t" + christmas), out);
    }
}
