package net;

// Built with unresolved references; every entry point fails with an Error.
public class Server {

	public Server() {
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package net\n\tThe import movies cannot be resolved\n\tThe import movies cannot be resolved\n\tOrderRequestProcessor cannot be resolved or is not a type\n");
	}    
	/**
	 * Starting this class ends the main thread with an uncaught Error.
	 */
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n\tOrderRequestProcessor cannot be resolved or is not a type\n");
	}
}
