package logging;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * SingleLineFormatter is an inherited class beneath the
 * java logging package's SimpleFormatter class. It is used
 * by the java.util.Logging.Handler classes to format the
 * data contained within the log record.
 */
public class SingleLineFormatter extends SimpleFormatter {

	/**
	 * Each formatter instance has its own date formatter, which uses the default locale's
	 * date-time style.
	 */
	DateFormat df = DateFormat.getDateTimeInstance();

	public SingleLineFormatter() {
		super();
	}



    /**
     * Format the given LogRecord.
     * @param record the log record to be formatted.
     * @return a formatted log record
     */
    public String format(LogRecord record) {

		StringBuffer sb = new StringBuffer(256);
		sb.append(df.format(new Date(record.getMillis())));
		sb.append(" ");
		sb.append(record.getSourceClassName()+" ");
		sb.append(record.getSourceMethodName()+" ");
		sb.append(record.getLevel());

		Object[] objects = record.getParameters();
		if (objects != null) {
			for(int i=0; i<objects.length; i++) {
				if(objects[i] != null) {
					sb.append(" " + objects[i]);
				}
			}
		}

    	sb.append(" " + record.getMessage() + "\n");

		if (record.getThrown() != null) {
		    try {
		        java.io.StringWriter sw = new java.io.StringWriter();
		        java.io.PrintWriter pw = new java.io.PrintWriter(sw);
		        record.getThrown().printStackTrace(pw);
		        pw.close();
				// When there is a throwable, its stack trace follows on the next lines.
				sb.append("Stack Trace: ");
		        sb.append(sw.toString());
		    } catch (Exception ex) {
		    }
		}

        return sb.toString();
    }


    /**
     * getHead is not implemented in the SingleLineFormatter.
     * @param h the target handler.
     * @return an empty string
     */
    public String getHead(Handler h) {
    	// No header or footer is written, so the output contains records only.
    	return "";
    }


    /**
     * getTail is not implemented in the SingleLineFormatter.
     * @param h the target handler.
     * @return an empty string
     */
    public String getTail(Handler h) {
    	return "";
    }
}
