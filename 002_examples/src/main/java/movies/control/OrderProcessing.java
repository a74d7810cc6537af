/*
 * Records movie orders in two databases and reads back their shipping status. The constructor
 * finds both data sources in a directory service, opens one connection to each, turns off
 * auto-commit on the movies connection, and prepares the statements only when both connections
 * exist. processOrder inserts a sales row through the movies connection and an order row through
 * the stock connection, then commits the movies connection; the string overload first loads an XML
 * order into a reused OrderDAO. The two getOrderStatus methods query the stock connection for one
 * order or for all orders. Errors are logged and swallowed, so callers see only null or empty
 * results.
 */
package movies.control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.sql.DataSource;

import lib.db.OrderDAO;
import lib.service.DirectoryService;
import lib.service.LoggingService;
import lib.xmlutil.ObjectToXML;

import org.apache.log4j.Category;

public class OrderProcessing {
	private Connection conMovies, conStock;
	private PreparedStatement pstmtMovies, pstmtStock, 
		pstmtOrderStatus, pstmtOrderStatusAll;
	/**
	 * Shared by all instances; each error in this class is logged through it instead of being
	 * rethrown.
	 */
	private static Category logger = 
		LoggingService.getLogger("OrderProcessing");
	private OrderDAO order;
		
	/**
	 * Builds a sample order and sends it twice, once as the object and once as the XML text
	 * ObjectToXML makes from it, so the same order is inserted through both paths.
	 */
	public static void main(String[ ] args) {
		OrderProcessing processor = new OrderProcessing();
		System.out.println("processor created ... ");

		OrderDAO order = new OrderDAO();
		order.setOrderNumber("1880930923");
		order.setMovieID(233330923);
		order.setShipToID("20930923");
		order.setBillToID("1111123");
		order.setUPC("XX20923");
		order.setQuantity(10);

		processor.processOrder(order);
		processor.processOrder(ObjectToXML.convertToXML(order));
	}

	public void executeOrders() {
	}

	public void processOrder (OrderDAO myOrder) {
		int rowCount = 0;
		
		try {
			pstmtMovies.setInt(1, myOrder.getMovieID());
			pstmtMovies.setInt(2, myOrder.getQuantity());
			pstmtMovies.setString(3, myOrder.getOrderNumber());

			// Parameters follow the column order of the sales insert: movie id, quantity, order
			// number.
			rowCount = pstmtMovies.executeUpdate();
			System.out.println("movies updated: " + rowCount);

			pstmtStock.setString(1, myOrder.getOrderNumber());
			pstmtStock.setString(2, myOrder.getShipToID());
			pstmtStock.setString(3, myOrder.getBillToID());
			pstmtStock.setString(4, myOrder.getUPC());
			pstmtStock.setInt(5, myOrder.getQuantity());

			// The orders insert goes through the stock connection, which keeps its default commit
			// mode; the commit and the rollback below act only on the movies connection.
			rowCount = pstmtStock.executeUpdate();
			System.out.println("stock updated: " + rowCount);
			// Reached only when both inserts return without an exception.
			conMovies.commit();
		}
		catch (SQLException sqle) {
			logger.error("SQLException in processOrder: " + sqle);
		}
		catch (Exception e) {
			logger.error("Exception in processOrder: " + e);
		}
		finally {
			// Undoes the sales insert unless the commit above stored it.
			try {
				if (conMovies != null) {
					conMovies.rollback();
				}
			}
			catch (SQLException sqle) {
				logger.error("SQLException in processOrder: " + sqle);
			}
		}

	}

	/**
	 * Returns null when no row matches or when any error occurs.
	 */
	public OrderStatus getOrderStatus(String orderNumber) {
		ResultSet orderStatusQuery;
		OrderStatus orderStatus = null;

		try {
			try {
				pstmtOrderStatus.setString(1, orderNumber);
				// The same number fills both placeholders, one for each branch of the union: the
				// first joins shipped rows, the second covers an order with no shipped row.
				pstmtOrderStatus.setString(2, orderNumber);

				orderStatusQuery = pstmtOrderStatus.executeQuery();

				// this problem can get much more complicated with 
				// multiple order numbers ... but we'll keep it simple
				if (orderStatusQuery.next()) {
					orderStatus = new OrderStatus();
					orderStatus.setOrderNumber(orderNumber);
					orderStatus.setShipToID(orderStatusQuery.getString("ship_to_id"));
					orderStatus.setQuantity(orderStatusQuery.getInt("quantity"));
					orderStatus.setShipDate(orderStatusQuery.getDate("ship_date"));
					orderStatus.setStatusCode(orderStatusQuery.getString("status_code"));
				}

			}
			catch (SQLException sqle) {
				logger.error("OrderProcessing: SQLException in getOrderStatus: " + sqle);
			}
			catch (Exception e) {
				logger.error("OrderProcessing: Exception in getOrderStatus: " + e);
			}
		} 
		catch ( Throwable t0 ) {

		} 

		return orderStatus;

	}

	/**
	 * Never returns null: with no rows or after an error it returns the Vector, which keeps any
	 * statuses added before the error.
	 */
	public Collection getOrderStatus() {
		ResultSet orderStatusQuery;
		OrderStatus orderStatus = null;
		Vector orderStatuses = new Vector();

		try {
			try {

				orderStatusQuery = pstmtOrderStatusAll.executeQuery();

				// this problem can get much more complicated with 
				// multiple order numbers ... but we'll keep it simple
				while (orderStatusQuery.next()) {
					orderStatus = new OrderStatus();

					logger.debug("processing order number: " + 
							orderStatusQuery.getString("order_number"));
					// Unlike the single-order query, this union selects order_status.order_number
					// in its second branch, so unshipped orders still carry their number.
					orderStatus.setOrderNumber(orderStatusQuery.
							getString("order_number"));
					orderStatus.setShipToID(orderStatusQuery.
							getString("ship_to_id"));
					orderStatus.setQuantity(orderStatusQuery.
							getInt("quantity"));
					orderStatus.setShipDate(orderStatusQuery.
							getDate("ship_date"));
					orderStatus.setStatusCode(orderStatusQuery.
							getString("status_code"));

					orderStatuses.add(orderStatus);
				}

			}
			catch (SQLException sqle) {
				logger.error("OrderProcessing: SQLException in " + 
						"getOrderStatus: " + sqle);
			}
			catch (Exception e) {
				logger.error("OrderProcessing: Exception in " + 
						"getOrderStatus: " + e);
				e.printStackTrace();
			}
		} 
		catch ( Throwable t0 ) {

		} 

		return orderStatuses;

	}

	/**
	 * One OrderDAO held in a field is reused across calls; loadXMLDoc fills it from the text
	 * before the typed overload inserts it.
	 */
	public void processOrder(String xmlOrder) {
		if (order == null ) {
			order = new OrderDAO();
		}

		order.loadXMLDoc(xmlOrder);
		processOrder(order);
	}

	public void prepareStockStatements() {
		try {
			// Prepared on the stock connection; the placeholders are order number, ship-to id,
			// bill-to id, UPC and quantity, in the order processOrder binds them.
			pstmtStock = conStock.prepareStatement( 
					"insert into orders" +
					" (order_number, ship_to_id,  bill_to_id,  UPC, " +
					"  quantity ) "+
					" values ( ?,?,?,?,?) ");
		}
		catch (SQLException sqle) {
			logger.error("SQLException in prepareMovieStatements: " + sqle);
		}
		catch (Exception e) {
			logger.error("Exception in prepareMovieStatements: " + e);
		}

	}

	public void prepareOrderStatusStatements() {
		try {
			// find the order status on an order number
			// 2nd part of union compensates for oustanding orders
			// where no ship dates have been assigned yet.
			pstmtOrderStatus = conStock.prepareStatement( 
					" select shipped.order_number, ship_to_id, " +
					"        quantity, ship_date, status_code " +
					" from   order_status, shipped " +
					" where  order_status.order_number = ? " +
					" and         order_status.order_number = shipped.order_number " +
					" union " +
					" select null, null, " +
					"        null, null, status_code " +
					" from   order_status, shipped " +
					" where  order_status.order_number = ? " +
					" and         order_status.order_number" +
					" not in " +
					" (select order_number from shipped)  ");

			// find all of the orders and their statuses
			pstmtOrderStatusAll = conStock.prepareStatement( 
					" select shipped.order_number, ship_to_id, " +
					"        quantity, ship_date, status_code " +
					" from   order_status, shipped " +
					" where  order_status.order_number = shipped.order_number " +
					" union " +
					" select order_status.order_number, null, " +
					"        null, null, status_code " +
					" from   order_status, shipped " +
					" where  order_status.order_number" +
					" not in " +
					" (select order_number from shipped)  ");
		}
		catch (SQLException sqle) {
			logger.error("OrderProcessing: SQLException in " + 
					"prepareOrderStatusStatments: " + sqle);
		}
		catch (Exception e) {
			logger.error("OrderProcessing: Exception in prepareOrderStatus: " + e);
		}

	}

	public void prepareMoviesStatements() {
		try {
			pstmtMovies = conMovies.prepareStatement( 
					"insert into sales " +
					" (movie_id, quantity, order_number) " +
					" values ( ?,?,? ) ");
		}
		catch (SQLException sqle) {
			logger.error("OrderProcessing: SQLException in prepareMovieStatements: " + sqle);
		}
		catch (Exception e) {
			logger.error("OrderProcessing: SQLException in prepareMovieStatements: " + e);
		}

	}

	public OrderProcessing() {
		try {
			DirectoryService service = new DirectoryService();

			// Request the context for the directory content
			DirContext init = (DirContext)service.getContext("o=jdbc, o=general-application-objects, dc=movies, dc=com");

			DataSource moviesDS = (DataSource)init.lookup("cn=movies-mysql");
			if (moviesDS != null) {
				conMovies = moviesDS.getConnection();
				// processOrder commits the sales row, or rolls it back when the order fails
				conMovies.setAutoCommit(false);
			}
			else {
				logger.error("OrderProcessing: Error obtaining connection to movies-mysql.");
			}

			if (conMovies != null) {
				logger.info("OrderProcessing: Connected to the movies-mysql DataSource ... ");
			}

			// Get a handle to the PostgreSQL data source of the stock db
			DataSource stockDS = (DataSource)init.lookup("cn=stock-psql");
			if (stockDS != null) {
				conStock = stockDS.getConnection();
			}
			else {
				logger.error("Error obtaining connection to stock-psql.");
			}

			if (conStock != null) {
				logger.info("Connected to the stock-psql DataSource ... ");
			}

			// Statements are prepared only when both connections are open; otherwise every
			// statement field stays null and the public methods end in their logged error paths.
			if ( conStock != null && conMovies != null) {
				prepareStockStatements();
				prepareOrderStatusStatements();
				prepareMoviesStatements();

				logger.info("Statements have been prepared ... ");
			}


		}
		catch (SQLException sqle) {
			logger.error("OrderProcessing: SQLException in OrderProcessing: " + sqle);
		}
		catch (NamingException ne) {
			logger.error("OrderProcessing: NamingException in OrderProcessing: " + ne);
		}
		catch (Exception e ) {
			logger.error("OrderProcessing: Exception in OrderProcessing: " + e);
		}
	}



}
