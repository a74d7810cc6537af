/*
 * Accepts connections on port 1500 in an endless loop and gives each socket its own
 * OrderRequestProcessor thread, so the loop returns to accept at once; an IOException from binding
 * or accepting ends main.
 */
package examples.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import movies.control.OrderRequestProcessor;

public class Server {
   public static void main(String[] args) {
      Server server = new Server();
      ServerSocket ss;
      Socket socket;
      Thread t;
      boolean loop = true;

      try {
         ss = new ServerSocket(1500);
         System.out.println("Socket created. Listening ... ");

         while (loop) {
            socket = ss.accept();

            System.out.println("Connection made. Starting a processing thread ... ");
            t = new Thread(new OrderRequestProcessor(socket));
            t.start();
         }
      } catch (IOException e) {
         System.err.println("IOException in main: " + e);
      }
   }
}
