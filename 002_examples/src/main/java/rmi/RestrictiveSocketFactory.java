/*
 * RMISocketFactory subclass with int fields for client and server sockets. Both constructors call
 * super() and then throw Error, so no factory instance exists and the socket-creation methods
 * never return a socket.
 */
package rmi;

import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

// Built with unresolved references; every entry point fails with an Error.
public class RestrictiveSocketFactory extends RMISocketFactory implements Serializable{

	private int serverSocket;
	private int clientSocket;

	public ServerSocket createServerSocket(int port) {
		throw new Error("Unresolved compilation problem: \n");
	} 

	public Socket createSocket(String host, int port) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public RestrictiveSocketFactory(){
		super();
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package rmi\n");
	}

	/**
	 * Both int arguments are dropped, because the throw comes before any field is assigned.
	 */
	public RestrictiveSocketFactory(int clientSocket, int serverSocket){
		super();
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package rmi\n");
	}
}
