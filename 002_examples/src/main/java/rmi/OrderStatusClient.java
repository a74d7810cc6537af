/*
 * Client class whose constructor and main both throw java.lang.Error at once, so neither running
 * it nor creating an instance does any work.
 */
package rmi;

// Built with unresolved references; every entry point fails with an Error.
public class OrderStatusClient {

	/**
	 * Any subclass constructor must chain here, so subclasses cannot be created either.
	 */
	public OrderStatusClient() {
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package rmi\n\tThe import movies cannot be resolved\n\tThe method getOrderStatus(java.lang.String) is undefined for the type rmi.OrderStatusIntf\n\tThe method getOrderStatus(java.lang.String) is undefined for the type rmi.OrderStatusIntf\n\tThe method getOrderStatus(java.lang.String) is undefined for the type rmi.OrderStatusIntf\n");
	}

	/**
	 * Error is unchecked, so main needs no throws clause, and the JVM exits with a stack trace.
	 */
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problems: \n\tThe method getOrderStatus(java.lang.String) is undefined for the type rmi.OrderStatusIntf\n\tThe method getOrderStatus(java.lang.String) is undefined for the type rmi.OrderStatusIntf\n\tThe method getOrderStatus(java.lang.String) is undefined for the type rmi.OrderStatusIntf\n");
	}
}
