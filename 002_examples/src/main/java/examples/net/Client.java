/*
 * Connects to an order server on localhost port 1500 and exchanges two serialized Request objects
 * over one socket: first an order whose message is an XML rendering of a card order, then a
 * cancellation for a fixed order number. Each write is followed by a blocking read of the reply.
 * Replies are read through an ObjectInputStream that only resolves classes from the Request's
 * package, java.lang and java.util.
 */
package examples.net;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;

import lib.db.CCOrderDAO;
import lib.xmlutil.ObjectToXML;

import movies.control.Request;

public class Client {
   public static void main(String[] args) {
      Client client;
      Socket socket;

      try {
         client = new Client();
         socket = new Socket("localhost", 1500);
         System.out.println("Socket created. Processing ... ");

         client.doProcessing(socket);
      } catch (IOException e) {
         System.err.println("IOException in main: " + e);
      }
   }

   protected void doProcessing(Socket socket) {
      Request r;
      String orderNumber;

      try {
         // The output stream is created first because the ObjectInputStream constructor blocks
         // until it reads the peer's stream header; if both ends opened input first, neither
         // header would be sent.
         out = new ObjectOutputStream(socket.getOutputStream());
         in = new ObjectInputStream(socket.getInputStream()) {
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
               // Checking the name before resolving means a reply containing any other type fails
               // with InvalidClassException instead of being instantiated.
               if (!isExpectedClass(desc.getName())) {
                  throw new InvalidClassException(desc.getName(), "unexpected class in response");
               }
               return super.resolveClass(desc);
            }
         };

         r = createOrderRequest();
         out.writeObject(r);
         System.out.println("wrote request, recieved response ... ");
         r = (Request) in.readObject();
         System.out.println("recieved: " + r);

         orderNumber = "293093";

         r = createCancelRequest(orderNumber);
         out.writeObject(r);
         System.out.println("wrote cancel request, recieved response ... ");
         r = (Request) in.readObject();
         System.out.println("recieved: " + r);

         socket.close();

      } catch (IOException e) {
         System.err.println("IOException in main: " + e);
      } catch (ClassNotFoundException e) {
         System.err.println("ClassNotFoundException in main: " + e);
      }
   }

   protected Request createOrderRequest() {
      CCOrderDAO order = new CCOrderDAO();
      Request r;

      order.setNumber("2099-3909-3909-9932");
      order.setType("MC");
      order.setExpires("08/01");
      order.setShipToID("09309393-A");
      order.setBillToID("1109393-A");
      order.setOrderNumber("09039093");
      order.setQuantity(12);
      order.setMovieID(1332);
      order.setUPC("Z2AA-3355");

      r = new Request();
      r.setType(1);
      r.setMessage(ObjectToXML.convertToXML(order));

      return r;
   }

   /**
    * Array names are unwrapped before the package check: "[[Ljava.util.Date;" has two dimensions
    * and is cut to "java.util.Date", while a primitive array such as "[I" is just the brackets
    * plus one letter and is accepted.
    */
   private static boolean isExpectedClass(String name) {
      int dims = 0;
      while (dims < name.length() && name.charAt(dims) == '[') {
         dims++;
      }
      if (dims > 0) {
         if (name.length() == dims + 1) {
            return true;
         }
         name = name.substring(dims + 1, name.length() - 1);
      }
      // The trailing dot keeps a package that merely shares the prefix from matching.
      return name.startsWith(Request.class.getPackage().getName() + ".") || name.startsWith("java.lang.")
            || name.startsWith("java.util.");
   }

   protected Request createCancelRequest(String orderNumber) {
      Request r = new Request();

      r.setType(2);
      r.setMessage("<order-cancel><order-number>" + orderNumber + "</order-number></order-cancel>");

      return r;
   }

   private ObjectOutputStream out;

   private ObjectInputStream  in;
}
