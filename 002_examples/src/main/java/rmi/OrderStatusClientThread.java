/*
 * Remote callback class with sendStatus taking a Collection and a Runnable-style run. The
 * constructor routes through failConstruction, which throws before UnicastRemoteObject's
 * constructor runs, so no instance is created or exported. sendStatus, run and main also throw
 * Error.
 */
package rmi;

import java.io.Serializable;
import examples.rmi.StatusClientThreadIntf;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;

// Built with unresolved references; every entry point fails with an Error.
public class OrderStatusClientThread extends UnicastRemoteObject implements Remote, StatusClientThreadIntf, Serializable {

	private Collection status;
	private long sleepInterval;
	private String clientName;
	private boolean received;

	// Constructor
	public OrderStatusClientThread() throws RemoteException {
		// The static helper is evaluated as the argument to super, the only code allowed before
		// the superclass constructor; its int return would be the export port.
		super(failConstruction());
	}    

	// Throws before the superclass constructor can export the object.
	private static int failConstruction() {
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package rmi\n\tThe import org.apache.log4j cannot be resolved\n\tThe import movies cannot be resolved\n\tThe import service cannot be resolved\n\tCategory cannot be resolved (or is not a valid type) for the field OrderStatusClientThread.logger\n");
	}

	/**
	 * It is declared to throw RemoteException for remote callers, but a call fails with Error
	 * instead.
	 */
	public void sendStatus(Collection status) throws RemoteException {
		throw new Error("Unresolved compilation problems: \n\tlogger cannot be resolved\n\tOrderStatus cannot be resolved or is not a type\n");
	}

	public void run() {
		throw new Error("Unresolved compilation problems: \n\tOrderStatus cannot be resolved or is not a type\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n");
	}

	public static void main (String[] args) {
		throw new Error("Unresolved compilation problems: \n\tlogger cannot be resolved\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n");
	}
}
