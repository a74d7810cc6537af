/*
 * Remote server that implements OrderStatusThreadIntf and Runnable, with fields for a client list,
 * a callback stub and a worker thread. Its constructor throws from failConstruction before export,
 * so no real instance ever reaches setRemote, run or these fields.
 */
package rmi;

import examples.rmi.OrderStatusThreadIntf;
import examples.rmi.StatusClientThreadIntf;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

// Built with unresolved references; every entry point fails with an Error.
public class OrderStatusThreadServer extends UnicastRemoteObject implements OrderStatusThreadIntf, Runnable {

	/**
	 * The fields keep Java defaults: clients, client and clientThread are null, and sleepInterval
	 * is 0.
	 */
	private Vector clients;
	private long sleepInterval;
	private StatusClientThreadIntf client;
	private Thread clientThread;

	/**
	 * It takes a StatusClientThreadIntf stub from a caller and throws Error without storing it.
	 */
	public void setRemote(StatusClientThreadIntf client) {
		throw new Error("Unresolved compilation problem: \n\tlogger cannot be resolved\n");
	}

	/**
	 * This is the Runnable entry point; a Thread started on it would end at once with this Error.
	 */
	public void run() {
		throw new Error("Unresolved compilation problems: \n\tprocessor cannot be resolved\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n\tprocessor cannot be resolved\n\tprocessor cannot be resolved\n\tOrderProcessing cannot be resolved or is not a type\n\tlogger cannot be resolved\n");
	}

	public OrderStatusThreadServer() throws RemoteException {
		super(failConstruction());
	}    

	// Throws before the superclass constructor can export the object.
	private static int failConstruction() {
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package rmi\n\tThe import org.apache.log4j cannot be resolved\n\tThe import movies cannot be resolved\n\tThe import movies cannot be resolved\n\tThe import service cannot be resolved\n\tCategory cannot be resolved (or is not a valid type) for the field OrderStatusThreadServer.logger\n\tOrderProcessing cannot be resolved (or is not a valid type) for the field OrderStatusThreadServer.processor\n\tprocessor cannot be resolved\n\tOrderProcessing cannot be resolved or is not a type\n\tlogger cannot be resolved\n");
	}
}
