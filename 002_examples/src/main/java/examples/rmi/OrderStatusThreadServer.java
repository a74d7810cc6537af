/*
 * Pushes order status to registered callback clients from a background thread. setRemote adds a
 * client to a shared Vector. It starts the thread on the first registration, or starts a new one
 * if the old thread has finished. run wakes every sleepInterval milliseconds, fetches the full
 * status collection and sends it to each registered client in list order.
 */
package examples.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Vector;

import lib.service.LoggingService;

import movies.control.OrderProcessing;

import org.apache.log4j.Category;

public class OrderStatusThreadServer extends UnicastRemoteObject
                                     implements OrderStatusThreadIntf, Runnable {
  private static Category logger = LoggingService.getLogger("OrderStatusServer");
  private OrderProcessing processor;
  private long sleepInterval = 5000;
  private StatusClientThreadIntf client;
  private Vector clients = new Vector();
  private Thread clientThread;

  public OrderStatusThreadServer() throws RemoteException {
    super();
    processor = new OrderProcessing();
    logger.info("OrderStatusServer has started.");
  }

  /**
   * Example: the first client starts a thread that makes five passes 5000 ms apart, about 25
   * seconds in all. A client that registers after that thread ends gets a new thread with five
   * fresh passes, because the counters are local to run.
   */
  public void setRemote(StatusClientThreadIntf client) {
    clients.add(client);
    if(clientThread == null) {
      clientThread = new Thread(this);
      clientThread.start();
    }
    // A thread just started above first sleeps and is still alive, so this branch acts on a thread
    // from an earlier call that has finished.
    if(clientThread != null && !clientThread.isAlive()) {
      logger.error("Thread has died. Starting a new thread.");
      clientThread = new Thread(this);
      clientThread.start();
    }
  }

  public void run() {
    boolean continueProcessing = true;
    Collection status;
    int counter = 0;
    StatusClientThreadIntf client = null;
    int failure = 0;
    
    // The counter also counts failed passes, so at most five passes run, and the failure limit of
    // five is reached only if every pass fails.
    while(continueProcessing) {
      // Stop after five rounds of status delivery.
      if(++counter > 5) {
        break;
      }
      try {
        Thread.sleep(sleepInterval);
        status = processor.getOrderStatus();
        for(int n = 0; n < clients.size(); n++) {
          client = (StatusClientThreadIntf) clients.get(n);
          client.sendStatus(status);
        }
      }
      catch(RemoteException e) {
        logger.error("RemoteException in run: " + e);
        // that client is gone: drop it, or every later round stops at it
        clients.remove(client);
        failure++;
        logger.error("Restarting processor attempt: " + failure);
        // A failure ends the current pass, so clients after the failing one get nothing until the
        // next pass; the processor is also rebuilt.
        processor = null;
        processor = new OrderProcessing();
        if(failure == 5) {
          continueProcessing = false;
        }

      }
      catch(InterruptedException e) {
        logger.error("InterruptedException: " + e);
        continueProcessing = false;
      }
    }
  }
}
