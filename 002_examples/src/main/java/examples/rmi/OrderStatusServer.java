/*
 * Serves order status lookups remotely by passing each getOrderStatus call to one OrderProcessing
 * instance created with the server. Calls from different clients can run on separate RMI threads,
 * so the call is made while holding the server's monitor, and only one lookup uses the processor
 * at a time.
 */
package examples.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import lib.service.LoggingService;

import movies.control.OrderProcessing;
import movies.control.OrderStatus;

import org.apache.log4j.Category;

public class OrderStatusServer extends UnicastRemoteObject implements OrderStatusIntf {
  private static Category logger = LoggingService.getLogger("OrderStatusServer");
  private OrderProcessing processor = new OrderProcessing();

  public OrderStatusServer() throws RemoteException {
    super();
    logger.info("OrderStatusServer has started.");
  }

  public OrderStatus getOrderStatus(String orderNumber) throws RemoteException {
    synchronized(this) {
      return processor.getOrderStatus(orderNumber);
    }
  }
}
