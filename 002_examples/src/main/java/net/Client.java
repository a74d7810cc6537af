/*
 * Socket client in which the constructor, main and doProcessing each throw java.lang.Error as
 * their first statement. No Client instance can exist, so the instance method doProcessing cannot
 * be reached even from a subclass, because every subclass constructor must chain into this
 * throwing constructor.
 */
package net;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

// Built with unresolved references; every entry point fails with an Error.
public class Client {

	/**
	 * No code here opens these object streams, so both keep their default value of null.
	 */
	private ObjectOutputStream out;
	private ObjectInputStream in;

	/**
	 * It throws an Error, not an Exception, so a caller that catches only Exception will not
	 * intercept it.
	 */
	public Client() {
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package net\n\tThe import movies cannot be resolved\n\tThe import db cannot be resolved\n\tThe import xmlutil cannot be resolved\n\tRequest cannot be resolved or is not a type\n\tThe method createOrderRequest() is undefined for the type net.Client\n\tRequest cannot be resolved or is not a type\n\tThe method createCancelRequest(java.lang.String) is undefined for the type net.Client\n\tRequest cannot be resolved or is not a type\n\tRequest cannot be resolved (or is not a valid return type) for the method createOrderRequest\n\tCCOrderDAO cannot be resolved or is not a type\n\tCCOrderDAO cannot be resolved or is not a type\n\tRequest cannot be resolved or is not a type\n\tRequest cannot be resolved or is not a type\n\tRequest cannot be resolved\n\tObjectToXML cannot be resolved\n\tRequest cannot be resolved (or is not a valid return type) for the method createCancelRequest\n\tRequest cannot be resolved or is not a type\n\tRequest cannot be resolved or is not a type\n\tRequest cannot be resolved\n");
	}
	/**
	 * Running the class as a program ends at once with this Error and its stack trace on standard
	 * error.
	 */
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * The Socket argument is never touched, so the same Error is thrown whether it is connected,
	 * closed or null.
	 */
	protected void doProcessing(Socket socket) {
		throw new Error("Unresolved compilation problems: \n\tRequest cannot be resolved or is not a type\n\tThe method createOrderRequest() is undefined for the type net.Client\n\tRequest cannot be resolved or is not a type\n\tThe method createCancelRequest(java.lang.String) is undefined for the type net.Client\n\tRequest cannot be resolved or is not a type\n");
	}
}
