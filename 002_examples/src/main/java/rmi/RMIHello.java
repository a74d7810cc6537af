package rmi;

import examples.rmi.Hello;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

// Built with unresolved references; every entry point fails with an Error.
public class RMIHello extends UnicastRemoteObject implements Hello {

	public RMIHello() throws RemoteException {
		// The int argument would be the export port; it is never produced.
		super(failConstruction());
	}

	// Throws before the superclass constructor can export the object.
	private static int failConstruction() {
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package rmi\n");
	}
	
	/**
	 * Throws Error, not RemoteException.
	 */
	public String helloThere(String name) throws RemoteException {
		throw new Error("Unresolved compilation problem: \n");
	}
}
