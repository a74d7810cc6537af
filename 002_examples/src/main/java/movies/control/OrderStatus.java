/*
 * Serializable holder for one order's status as OrderProcessing reads it; the setters and getters
 * copy fields with no checks.
 */
package movies.control;

import java.io.Serializable;
import java.util.Date;

public class OrderStatus implements Serializable {
	private String orderNumber;
	private String statusCode;
	private String shipToID;
	private int quantity;
	/**
	 * Null when the order has no shipped row.
	 */
	private Date shipDate;

	public void setOrderNumber (String o) { orderNumber = o; }
	public void setShipDate (Date o) { shipDate = o; }
	public void setShipToID (String o) { shipToID = o; }
	public void setStatusCode (String o) { statusCode = o; }
	public void setQuantity (int o) { quantity = o; }

	public String getOrderNumber ( ) { return orderNumber; }
	public Date getShipDate ( ) { return shipDate; }
	public String getStatusCode ( ) { return statusCode; }
	public String getShipToID ( ) { return shipToID; }
	public int getQuantity ( ) { return quantity; }

	/**
	 * Builds one tab-indented line per field; unset object fields print as null and an unset
	 * quantity as 0.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(1024);

		sb.append("\tOrder number: " + getOrderNumber() + "\n");
		sb.append("\tShip date: " + getShipDate() + "\n");
		sb.append("\tStatus code: " + getStatusCode() + "\n");
		sb.append("\tShip to ID: " + getShipToID() + "\n");
		sb.append("\tQuantity: " + getQuantity() + "\n");

		return sb.toString();
	}
}
