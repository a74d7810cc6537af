/*
 * Both members of JMSClientPS throw java.lang.Error as soon as they are entered. Neither
 * constructing the class nor running it as a program does any other work. Because Error lies
 * outside Exception, only a handler for Error or Throwable can catch it.
 */
package jms;

// Compiled from source with unresolved compilation problems; every member throws the compiler's error.
public class JMSClientPS {
    /**
     * Every call throws, so no JMSClientPS instance can exist, and a subclass constructor would
     * throw too.
     */
    public JMSClientPS() {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package jms\n\tThe import javax.jms cannot be resolved\n\tTopicConnectionFactory cannot be resolved or is not a type\n\tTopicConnectionFactory cannot be resolved or is not a type\n\tTopicConnection cannot be resolved or is not a type\n\tTopicSession cannot be resolved or is not a type\n\tSession cannot be resolved\n\tTopic cannot be resolved or is not a type\n\tTopic cannot be resolved or is not a type\n\tTopicPublisher cannot be resolved or is not a type\n\tTextMessage cannot be resolved or is not a type\n");
    }

    /**
     * Throws before args is read. Running the class therefore ends with the Error's stack trace
     * and a non-zero exit status.
     */
    public static void main(String[] args) {
        throw new Error("Unresolved compilation problems: \n\tTopicConnectionFactory cannot be resolved or is not a type\n\tTopicConnectionFactory cannot be resolved or is not a type\n\tTopicConnection cannot be resolved or is not a type\n\tTopicSession cannot be resolved or is not a type\n\tSession cannot be resolved\n\tTopic cannot be resolved or is not a type\n\tTopic cannot be resolved or is not a type\n\tTopicPublisher cannot be resolved or is not a type\n\tTextMessage cannot be resolved or is not a type\n");
    }
}
