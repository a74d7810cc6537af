/*
 * Records movie orders in two databases. An order arrives either as an OrderDAO or as an XML
 * string that a reused OrderDAO parses. The constructor looks up both DataSources through an RMI
 * registry naming context and opens one connection to each. It prepares one insert statement per
 * connection, but only when both connections were obtained. processOrder binds the order's fields
 * to the two inserts and commits the movies connection, with a finally block rolling back anything
 * left uncommitted; failures are printed and rethrown as RuntimeException.
 */
package movies.control;

import lib.db.OrderDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Records each order in two databases: a sales row through conMovies and an orders row through
 * conStock. The sales row is committed only once the orders row is stored.
 */
public class OrderProcessing {

  Connection conMovies;
  /**
   * conStock is never taken out of auto-commit, which JDBC starts connections in, so its orders
   * insert is committed as soon as it executes.
   */
  Connection conStock;
  PreparedStatement pstmtMovies;
  PreparedStatement pstmtStock;
  private OrderDAO order;
  
  public OrderProcessing() {
  
    try {
        Hashtable properties = new Hashtable();
        properties.put(Context.INITIAL_CONTEXT_FACTORY,
                "com.sun.jndi.rmi.registry.RegistryContextFactory");
        properties.put(Context.PROVIDER_URL, "rmi://localhost:1100");
    
		    InitialContext iniCtx = new InitialContext(properties);
		    DataSource ds = (DataSource) iniCtx.lookup("movies-mysql");
        
        if (ds != null) {
            conMovies = ds.getConnection();
            // processOrder commits the sales row, or rolls it back when the order fails
            conMovies.setAutoCommit(false);
        } else {
            System.out.println("Error obtaining connection to movies-mysql.");
        }
        
        if (conMovies != null) {
            System.out.println("Connected to the movies-mysql DataSource ... ");
        }

		    ds = (DataSource) iniCtx.lookup("stock-psql");
        
        if (ds != null) {
            conStock = ds.getConnection();
        } else {
            System.out.println("Error obtaining connection to stock-psql.");
        }
        
        if (conStock != null) {
            System.out.println("Connected to the stock-psql DataSource ... ");
        }
        
        // When either connection is missing, both statements stay null. processOrder then fails in
        // its Exception branch and reports the order as not recorded.
        if ((conStock != null) && (conMovies != null)){
            prepareStockStatements();
            prepareMoviesStatements();
        }

    } catch (SQLException sqle) {
        System.err.println("SQLException in OrderProcessing: " + sqle);

    } catch (NamingException ne) {
        System.err.println("NamingException in OrderProcessing: " + ne);
    } catch (Exception e) {
        System.err.println("Exception in OrderProcessing: " + e);
    }
  } //end constructor
  
  public void executeOrders () {
  
  }
  
  /**
   * Parameters follow the column lists of the prepared inserts: sales takes movie ID, quantity and
   * order number; orders takes order number, ship-to ID, bill-to ID, UPC and quantity.
   */
  public void processOrder ( OrderDAO ord) {
    int i;
    try {
      pstmtMovies.setInt(1, ord.getMovieID());
      pstmtMovies.setInt(2, ord.getQuantity());
      pstmtMovies.setString(3, ord.getOrderNumber());
      // executeUpdate returns the inserted row count, 1 for this single-row insert.
      i = pstmtMovies.executeUpdate();
      System.out.println("movies updated: " + i);
      pstmtStock.setString(1,  ord.getOrderNumber());
      pstmtStock.setString(2, ord.getShipToID());
      pstmtStock.setString(3, ord.getBillToID());
      pstmtStock.setString(4, ord.getUPC());
      pstmtStock.setInt(5, ord.getQuantity());
      i = pstmtStock.executeUpdate();
      System.out.println("stock updated: " + i);
      conMovies.commit();
    } catch (SQLException sqle) {
      System.out.println("SQLException in processOrder: " +
                         sqle);
      sqle.printStackTrace();
      // Wrapping in RuntimeException lets the failure reach callers without a checked exception;
      // the finally block runs before it propagates.
      throw new RuntimeException("order not recorded: " + sqle, sqle);
	} catch ( Exception e) {
	   System.out.println("Exception in processOrder: " +
		                 e);		
		 e.printStackTrace();
		 throw new RuntimeException("order not recorded: " + e, e);
	} finally {
	  // Undoes the sales insert unless the commit above stored it.
	  try {
	    if (conMovies != null) {
	      conMovies.rollback();
	    }
	  } catch (SQLException sqle) {
	    System.out.println("SQLException in processOrder: " + sqle);
	  }
	}
  }
  
  /**
   * The single OrderDAO field is created on first use and reloaded from each new XML document, so
   * every call on this object reuses the same OrderDAO.
   */
  public void processOrder(String xmlOrder) {
    if (order== null){
   	   order = new OrderDAO();  
  	}
 	 order.loadXMLDoc(xmlOrder);
 	 processOrder(order);
  }
   
  public void prepareStockStatements() {
    try {
      pstmtStock= conStock.prepareStatement(
	      "insert into orders (order_number, ship_to_id,  bill_to_id,  UPC,   quantity ) " + 
	      " values ( ?,?,?,?,?) "
	      );
    } catch (SQLException sqle) {
	  System.err.println("SQLException in prepareMovieStatements: " + sqle);
	}
  }
  
  public void prepareMoviesStatements() {
    try {
      pstmtMovies = conMovies.prepareStatement(
	      "insert into sales  (movie_id, quantity, order_number) " + 
          " values ( ?,?,? ) "
	      );
    } catch (SQLException sqle) {
	  System.err.println("SQLException in prepareMovieStatements: " + sqle);
	}
  }
  
  /**
   * Builds one sample order from fixed values and sends it through processOrder; any failure
   * surfaces from main as a RuntimeException.
   */
  public static void main (String args[]) {
   OrderDAO dao;
   OrderProcessing processor = new OrderProcessing();
   
   System.out.println("processor created ... ");
   
   dao = new OrderDAO();
   dao.setOrderNumber("1880930923");
   dao.setMovieID(233330923);
   dao.setShipToID("20930923");
   dao.setBillToID("1111123");
   dao.setUPC("XX20923");
   dao.setQuantity(10);
   
   processor.processOrder(dao);
   
  }
}
