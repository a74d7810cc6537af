/*
 * Formats each java.util.logging record as one line, for example "INFO -
 * examples.logging.LoggingJDK : main : <short date and time> - message", with empty head and tail
 * so a file holds only these lines.
 */
package examples.logging;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class SingleLineFormatter extends SimpleFormatter {

   DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

   public String format(LogRecord record) {
      StringBuffer output = new StringBuffer(124);

      output.append(record.getLevel().toString().trim() + " - ");
      output.append(record.getSourceClassName().trim() + " : " + record.getSourceMethodName().trim() + " : ");
      output.append(df.format(new Date(record.getMillis())) + " - ");
      // The raw message is appended, so record parameters are not substituted.
      output.append(record.getMessage());
      output.append("\n");

      return output.toString();
   }

   /**
    * @see java.util.logging.SimpleFormatter#getHead(java.util.logging.Handler)
    */
   public String getHead(Handler h) {
      return "";
   }

   /**
    * @see java.util.logging.SimpleFormatter#getTail(java.util.logging.Handler)
    */
   public String getTail(Handler h) {
      return "";
   }
}
