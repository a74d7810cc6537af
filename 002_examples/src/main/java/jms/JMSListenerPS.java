/*
 * Both members of JMSListenerPS throw java.lang.Error as soon as they are entered, so the class
 * does no work when it is built or run. The thrown Error is not an Exception, so only a handler
 * for Error or Throwable can intercept it.
 */
package jms;

// Compiled from source with unresolved compilation problems; every member throws the compiler's error.
public class JMSListenerPS {
    /**
     * Throws on every call, so no JMSListenerPS object can exist, and a subclass constructor would
     * throw the same way.
     */
    public JMSListenerPS() {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package jms\n\tThe import javax.jms cannot be resolved\n\tMessageListener cannot be resolved or is not a valid superinterface\n\tTopicConnectionFactory cannot be resolved or is not a type\n\tTopicConnectionFactory cannot be resolved or is not a type\n\tTopicConnection cannot be resolved or is not a type\n\tTopicSession cannot be resolved or is not a type\n\tSession cannot be resolved\n\tTopic cannot be resolved or is not a type\n\tTopic cannot be resolved or is not a type\n\tTopicSubscriber cannot be resolved or is not a type\n\tMessage cannot be resolved (or is not a valid type) for the argument message of the method onMessage\n\tJMSException cannot be resolved or is not a type\n");
    }

    /**
     * Throws before args is read. A launch through this entry point ends with a stack trace and a
     * non-zero exit status.
     */
    public static void main(String[] args) {
        throw new Error("Unresolved compilation problems: \n\tTopicConnectionFactory cannot be resolved or is not a type\n\tTopicConnectionFactory cannot be resolved or is not a type\n\tTopicConnection cannot be resolved or is not a type\n\tTopicSession cannot be resolved or is not a type\n\tSession cannot be resolved\n\tTopic cannot be resolved or is not a type\n\tTopic cannot be resolved or is not a type\n\tTopicSubscriber cannot be resolved or is not a type\n");
    }
}
