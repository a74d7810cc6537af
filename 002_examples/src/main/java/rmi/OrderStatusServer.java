/*
 * RMI server object with a getOrderStatus method keyed by order number. Its constructor evaluates
 * failConstruction inside the super call, so the Error is thrown before UnicastRemoteObject can
 * export the object and no server instance exists.
 */
package rmi;

import examples.rmi.OrderStatusIntf;
import movies.control.OrderStatus;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

// Built with unresolved references; every entry point fails with an Error.
public class OrderStatusServer extends UnicastRemoteObject implements OrderStatusIntf {

	// Constructor
	public OrderStatusServer() throws RemoteException{
		// The Error passes out of the constructor unchanged, so a caller never sees the declared
		// RemoteException for this failure.
		super(failConstruction());
	}    

	// Throws before the superclass constructor can export the object.
	private static int failConstruction() {
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package rmi\n\tThe import org.apache.log4j cannot be resolved\n\tThe import movies cannot be resolved\n\tThe import movies cannot be resolved\n\tThe import service cannot be resolved\n\tCategory cannot be resolved (or is not a valid type) for the field OrderStatusServer.logger\n\tOrderProcessing cannot be resolved (or is not a valid type) for the field OrderStatusServer.processor\n\tOrderStatus cannot be resolved (or is not a valid return type) for the method getOrderStatus\n\tprocessor cannot be resolved\n\tprocessor cannot be resolved\n\tOrderProcessing cannot be resolved or is not a type\n\tlogger cannot be resolved\n");
	}

	/**
	 * This is the remote method from OrderStatusIntf; the orderNumber is ignored and any direct
	 * call throws Error.
	 */
	public OrderStatus getOrderStatus(String orderNumber) throws RemoteException {
		throw new Error("Unresolved compilation problem: \n");
	}
}
