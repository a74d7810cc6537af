package examples.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import movies.control.OrderStatus;

/** Remote interface of the order status server. */
public interface OrderStatusIntf extends Remote {
  OrderStatus getOrderStatus(String orderNumber) throws RemoteException;
}
