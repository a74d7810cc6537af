/*
 * Building OrdersListener or calling its main method throws java.lang.Error at once, with no
 * earlier statement run. Because no instance can be created, nothing can be invoked on one. Only a
 * handler for Error or Throwable catches what these members throw.
 */
package jms;

// Compiled from source with unresolved compilation problems; every member throws the compiler's error.
public class OrdersListener {
    /**
     * Every call throws, and any subclass constructor must chain here, so it throws too.
     */
    public OrdersListener() {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package jms\n\tThe import javax.jms cannot be resolved\n\tThe import db cannot be resolved\n\tThe import movies cannot be resolved\n\tMessageListener cannot be resolved or is not a valid superinterface\n\tOrderDAO cannot be resolved (or is not a valid type) for the field OrdersListener.order\n\tOrderProcessing cannot be resolved (or is not a valid type) for the field OrdersListener.processor\n\tlistener.processor cannot be resolved or is not a field\n\tOrderProcessing cannot be resolved or is not a type\n\tQueueConnectionFactory cannot be resolved or is not a type\n\tQueueConnectionFactory cannot be resolved or is not a type\n\tQueueConnection cannot be resolved or is not a type\n\tQueueSession cannot be resolved or is not a type\n\tSession cannot be resolved\n\tQueue cannot be resolved or is not a type\n\tQueue cannot be resolved or is not a type\n\tQueueReceiver cannot be resolved or is not a type\n\tMessage cannot be resolved (or is not a valid type) for the argument message of the method onMessage\n\tprocessor cannot be resolved\n\tJMSException cannot be resolved or is not a type\n");
    }

    /**
     * Throws before args is read. Running the class as a program ends with the Error's stack trace
     * and a non-zero exit status.
     */
    public static void main(String[] args) {
        throw new Error("Unresolved compilation problems: \n\tlistener.processor cannot be resolved or is not a field\n\tOrderProcessing cannot be resolved or is not a type\n\tQueueConnectionFactory cannot be resolved or is not a type\n\tQueueConnectionFactory cannot be resolved or is not a type\n\tQueueConnection cannot be resolved or is not a type\n\tQueueSession cannot be resolved or is not a type\n\tSession cannot be resolved\n\tQueue cannot be resolved or is not a type\n\tQueue cannot be resolved or is not a type\n\tQueueReceiver cannot be resolved or is not a type\n");
    }
}
