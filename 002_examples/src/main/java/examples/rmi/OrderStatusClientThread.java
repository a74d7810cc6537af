/*
 * Acts as a remote callback client. main looks up the server bound as "orderStatusThreadServer",
 * exports an instance of this class and hands it to setRemote, after which the server pushes
 * collections of OrderStatus objects through sendStatus. sendStatus prints each status at once,
 * stores the collection and sets the received flag. When run is driven by a thread, it wakes every
 * sleepInterval milliseconds, prints the stored collection again if the flag is set, and then
 * clears the flag. The status field and the flag are shared between the RMI call thread and that
 * loop.
 */
package examples.rmi;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Iterator;

import lib.service.LoggingService;

import movies.control.OrderStatus;

import org.apache.log4j.Category;

public class OrderStatusClientThread extends UnicastRemoteObject 
                                     implements Remote, 
                                                StatusClientThreadIntf, 
                                                Serializable {

  private static Category logger = LoggingService.getLogger("OrderStatusClientThread");

  private Collection status;
  private long sleepInterval = 5000;
  private String clientName;
  private boolean received;

  /**
   * Exporting happens in the UnicastRemoteObject constructor, which is why this can throw
   * RemoteException.
   */
  public OrderStatusClientThread() 
    throws RemoteException {
  }

  public static void main(String [] args) {
    try {
      OrderStatusThreadIntf server = (OrderStatusThreadIntf) 
                                      Naming.lookup("//localhost:1099/orderStatusThreadServer");
      OrderStatusClientThread client = new OrderStatusClientThread();
      logger.info("Registering as a client with server.");
      // Passing the exported object sends its stub, so the server's later sendStatus calls come
      // back into this JVM.
      server.setRemote(client);
    }
    catch(RemoteException e) {
      logger.error("RemoteException in main: " + e);
    }
    catch(NotBoundException e) {
      logger.error("NotBoundException in main: " + e);
    }
    catch(MalformedURLException e) {
      logger.error("MalformedURLException in main: " + e);
    }
  }

  /**
   * Every element must be an OrderStatus, or the cast throws ClassCastException and printing stops
   * part way through.
   */
  public void sendStatus(Collection status) throws RemoteException {
    logger.debug("Order status has been recieved.");
    this.status = status;
    received = true;
    OrderStatus s = null;
    Iterator i = status.iterator();
    while(i.hasNext()) {
      s = (OrderStatus) i.next();
      System.out.println("Order status: \n" + s);
    }
  }

  public void run() {
    boolean continueProcessing = true;
    OrderStatus s = null;

    try {
      // continueProcessing is never cleared here, so only an InterruptedException from sleep ends
      // the loop, and that path skips the completion log.
      while(continueProcessing) {
        Thread.sleep(sleepInterval);
        // A null status means nothing has arrived yet; the flag limits this loop to one print per
        // delivery.
        if(status != null && received == true) {
          Iterator i = status.iterator();
          while(i.hasNext()) {
            s = (OrderStatus) i.next();
            System.out.println("Order status: \n" + s);
          }
          received = false;
        }
      }
      logger.debug("run loop completed.");
    }
    catch(InterruptedException e) {
      logger.error("InterruptedException in run: " + e);
    }
  }
}
