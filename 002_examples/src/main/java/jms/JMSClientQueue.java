/*
 * Constructing JMSClientQueue or running its main method throws java.lang.Error straight away, and
 * no other statement runs first. A program that invokes either one stops unless it catches Error
 * or Throwable, because a catch (Exception e) block does not match.
 */
package jms;

// Compiled from source with unresolved compilation problems; every member throws the compiler's error.
public class JMSClientQueue {
    /**
     * Every call throws, so no JMSClientQueue instance can be created, and any subclass
     * constructor chaining here throws as well.
     */
    public JMSClientQueue() {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package jms\n\tThe import javax.jms cannot be resolved\n\tThe import db cannot be resolved\n\tThe import xmlutil cannot be resolved\n\tQueueConnectionFactory cannot be resolved or is not a type\n\tQueueConnectionFactory cannot be resolved or is not a type\n\tQueueConnection cannot be resolved or is not a type\n\tQueueSession cannot be resolved or is not a type\n\tSession cannot be resolved\n\tQueue cannot be resolved or is not a type\n\tQueue cannot be resolved or is not a type\n\tQueueSender cannot be resolved or is not a type\n\tTextMessage cannot be resolved or is not a type\n\tOrderDAO cannot be resolved or is not a type\n\tOrderDAO cannot be resolved or is not a type\n\tObjectToXML cannot be resolved\n");
    }

    /**
     * Throws before args is read. When run as a program, the JVM prints the stack trace and the
     * launcher exits with a non-zero status.
     */
    public static void main(String[] args) {
        throw new Error("Unresolved compilation problems: \n\tQueueConnectionFactory cannot be resolved or is not a type\n\tQueueConnectionFactory cannot be resolved or is not a type\n\tQueueConnection cannot be resolved or is not a type\n\tQueueSession cannot be resolved or is not a type\n\tSession cannot be resolved\n\tQueue cannot be resolved or is not a type\n\tQueue cannot be resolved or is not a type\n\tQueueSender cannot be resolved or is not a type\n\tTextMessage cannot be resolved or is not a type\n\tOrderDAO cannot be resolved or is not a type\n\tOrderDAO cannot be resolved or is not a type\n\tObjectToXML cannot be resolved\n");
    }
}
