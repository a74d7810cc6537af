/*
 * Keeps one user's shopping cart: cartDAO holds the cart row from shopping_cart and cartItems
 * holds that cart's rows from cart_items. The constructor selects the user's carts and calls
 * loadCartItems, which reads the cart's items or, when cartDAO has no row, writes a new cart row.
 * addMovies and deleteMovies change cart_items in the database and then call loadCartItems again,
 * so the items are re-read after each successful change rather than edited in memory. Errors in
 * the constructor and in loadCartItems are only printed, while the two item methods print them and
 * throw ValueObjectException.
 */
package examples.struts;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;
import lib.jdbcutil.Unique;

public class ShoppingCartBean {
  
  private GeneralDAO cartDAO;
  /**
   * Replaced by a fresh DAO on every loadCartItems call; getItemCount treats null as an empty
   * cart.
   */
  private GeneralDAO cartItems;
  private GeneralDAO control;
  private Integer userID;
  private final String NEW_CART_STATUS  = "N";
  private final String CHECKOUT_STATUS  = "C";
    
  public Object getObject(String name) throws ValueObjectException {
    return cartDAO.getObject(name);
  }
  
  public int getItemCount() {
    if(cartItems == null)
      return 0;
    return cartItems.getRowCount();
  }
  
  public void setObject(String name,Object obj) 
    throws ValueObjectException {
    cartDAO.setObject(name,obj);
  }
  
  public void addMovies(Collection movies)
    throws ValueObjectException {
    
    //Items are inserted one at a time and without synchronization,
    //so concurrent add requests for the same movie
    //may add a duplicated entry
    
    try {
    Iterator i = movies.iterator();
    // One date is taken before the loop, so all items added in one call share the same date_added.
    Date today = new Date(new java.util.Date().getTime()); 
    int n=0;
    while(i.hasNext()) {
      // Each element must be a String holding an integer. Anything else throws, the catch below
      // ends the loop and throws to the caller, and items already inserted stay.
      Integer movie_id = new Integer((String)i.next());
      if(!cartItems.contains(movie_id)) {
        GeneralVO item = new GeneralVO();
        item.setObject("cart_id", cartDAO.getObject("cart_id"));
        item.setObject("movie_id", movie_id);
        item.setObject("date_added",today);
        cartItems.insertVO("cart_items",item);
      }
    }
    // Reloads cartItems so that contains() and getItemCount() reflect the insert.
    loadCartItems((Integer)cartDAO.getObject("cart_id"));
    }
  catch(Throwable t) {
    System.out.println("Throwable exception in addMovies: "+t);
    t.printStackTrace();
    throw new ValueObjectException("Throwable exception in addMovies: "+t);
  }
  }
  
  public void deleteMovies(Collection movies) 
    throws ValueObjectException {
    
    String query="delete from cart_items where cart_id = " +
      (Integer)cartDAO.getObject("cart_id")+
      " and movie_id in ( ";
    
    try {
    Iterator i = movies.iterator();
    Date today = new Date(new java.util.Date().getTime()); 
    int n=0;
    while(i.hasNext()) {
      Integer movie_id = new Integer((String)i.next());
      // Only ids found among the loaded items are listed, and n counts them so the first is added
      // without a comma. For movies "3", "9", "7" with 9 not in the cart, the query ends with
      // "movie_id in ( 3,7)".
      if(cartItems.contains(movie_id)) {
        if(n == 0)
          query = query+movie_id;
        else 
          query = query+","+movie_id;
        n++;
      }
    }
    query = query+")";
    int rowsUpdated = cartItems.executeUpdate(query);
    if(rowsUpdated < 1)
      System.out.println("No rows deleted in deleteMovies.");
    loadCartItems((Integer)cartDAO.getObject("cart_id"));
    
    }
  catch(Exception e) {
    System.out.println("SQLException in deleteMovies: "+e);
    throw new ValueObjectException("SQLException in deleteMovies: "+e);
  }
  }
  
  //Loads the items of the cart, or creates a new cart if the user has none
  protected void loadCartItems(Integer cartID) {
    String query=null;
    
    try {
      cartItems = new GeneralDAO("movies");

      // The branch follows cartDAO's row count, not cartID. With a cart row the given id is
      // queried, and with none a new cart is built and cartID is not used.
      if(cartDAO.getRowCount() > 0) {
        query="select * from cart_items where cart_id = "+cartID;
        cartItems.executeQuery(query);
      }
      else {
        GeneralVO newCart = new GeneralVO();
        Date today = new Date(new java.util.Date().getTime());
        newCart.setObject("cart_id",new Integer(Unique.getUniqueID("cart_id")));
        newCart.setObject("user_id",userID);
        newCart.setObject("create_date",today);
        newCart.setObject("update_date",today);
        newCart.setObject("status",NEW_CART_STATUS);
        
        // The values go into a row appended to the empty cartDAO, absolute(0) moves to that row
        // and applyUpdates writes it. cartItems stays the fresh, unqueried DAO made above.
        cartDAO.appendRow();
        cartDAO.absolute(0);
        cartDAO.loadVO(newCart);
        cartDAO.applyUpdates();
      }
    }
    catch(SQLException e) {
      System.out.println("SQLException in loadCartItems: "+e);
    }
    catch(ValueObjectException e) {
      System.out.println("ValueObjectException in loadCartItems: "+e);
    }
  }
  
//  --------------------- constructors ---------------------------
  
  public ShoppingCartBean(Integer userID) {
    try {
      control = new GeneralDAO("movies");
      cartDAO = new GeneralDAO("movies");
      cartItems = new GeneralDAO("movies");
      
      //All carts of the user are loaded; the first one is used
      
      String query="select * from shopping_cart where user_id = "+"'"+userID+"'";
      cartDAO.executeQuery(query);
      // Set before loadCartItems, which copies it into any new cart row it creates.
      this.userID = userID;
      // A user without a cart has no row to read: loadCartItems then creates the cart.
      Integer cartId = null;
      if(cartDAO.getRowCount() > 0) {
        cartDAO.absolute(0);
        cartId = (Integer)cartDAO.getObject("cart_id");
      }
      loadCartItems(cartId);
    }
    catch(SQLException e) {
      System.out.println("SQLException in ShoppingCartBean constructor: "+e);
    }
    catch(ValueObjectException e) {
      System.out.println("ValueObjectException in ShoppingCartBean constructor: "+e);
    }
  }
  
  /**
   * Reads the counter for key1 cart_id from the control table, adds one, writes it back and
   * returns the new value: a stored 41 becomes 42 in the table and in the result. If the select or
   * the read fails the result is 0; if only the update fails, the incremented value is still
   * returned.
   */
  protected int getNewCartID() {
    
    Integer cartID = null;
    
    try {
      try {
        control.executeQuery("select counter from control where key1 = 'cart_id'");
        control.absolute(0);
        cartID = (Integer)control.getObject("counter");
        cartID = new Integer(cartID.intValue() + 1);
        String query = "update control set counter = "+cartID.toString()+
          " where key1 = 'cart_id' ";
        control.executeUpdate(query);
      }
      catch(SQLException e) {
        System.out.println("SQLException in getNewCartID: "+e);
      }
      catch(ValueObjectException e) {
        System.out.println("ValueObjectException in getNewCartID: "+e);
      }
    }
    finally {
    }
    
    if(cartID == null) {
      return 0;
    }
    else {
      return cartID.intValue();  
    }
  }
  
  
}
