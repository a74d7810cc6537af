/*
 * Supplies RMI sockets pinned to fixed ports. Both factory methods ignore the port that RMI asks
 * for and use the configured serverSocket or clientSocket value, which is 1101 unless the
 * two-argument constructor sets it. Failures are printed and null is returned in place of a
 * socket. The class is Serializable, so instances can be marshalled.
 */
package examples.rmi;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

public class RestrictiveSocketFactory 
extends RMISocketFactory
implements Serializable {

 /**
  * These fields hold port numbers, not sockets. Each createServerSocket call binds this same port,
  * so a second call while the first socket is open fails with an IOException and returns null.
  */
 private int serverSocket = 1101;
 private int clientSocket = 1101;

 public ServerSocket createServerSocket(int port) {
   ServerSocket ssocket = null;
   try {
     try {
       ssocket = new ServerSocket(serverSocket);
     }
     catch(IOException e) {
       System.err.println("IOException : " + e);
       e.printStackTrace();
     }
     catch(SecurityException e) {
       System.err.println("SecurityException : " + e);
       e.printStackTrace();
     }
   }
   catch(Throwable t) {}
   return(ssocket);
 }

 public Socket createSocket(String host, int port) {
   Socket socket = null;
   try {
     try {
       socket = new Socket(host, clientSocket);
     }
     catch(IOException e) {
       System.err.println("IOException : " + e);
       e.printStackTrace();
     }
     catch(SecurityException e) {
       System.err.println("SecurityException : " + e);
       e.printStackTrace();
     }

   }
   catch(Throwable t) {}
   return(socket);
 }

 public RestrictiveSocketFactory(int clientSocket, int serverSocket) {
   this.clientSocket = clientSocket;
   this.serverSocket = serverSocket;
 }

 public RestrictiveSocketFactory() {
 }
}
