/*
 * Keeps a shopping cart in two GeneralDAO instances: cartDAO holds the cart record and cartItems
 * holds its item records. The constructor creates a cart record under a fresh id from getNewCartID
 * and then loads that cart's items into cartItems. addMovies and deleteMovies change the items,
 * and getObject returns the cart object or a computed total. setObject with "save" or "checkout"
 * stores the cart under a newly computed id with a status code.
 */
package struts;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import common.*;
import db.*;
import jdbcutil.*;

/*
Implements the methods that add and remove items from cart,
get items from cart, automatically register a new shopping cart in DB

Makes table joins: from XML to db format - cartItem, cart
*/
public class ShoppingCartBean {  
  protected GeneralDAO cartItems;
  /**
   * SubmitCartAction reads this field directly and takes the current cart id from property 0 of
   * its primary-key VO.
   */
  protected GeneralDAO cartDAO;
  /**
   * setObject passes this status to cartDAO for a save, and CHECKOUT_STATUS ("C") for a checkout.
   */
  private final String NEW_CART_STATUS = "N";
  
  private final String CHECKOUT_STATUS = "C"; 
  
  //Constructor calls other methods
  public ShoppingCartBean(Integer userID)  
  { try 
      { 
        //Create entry in cart table and set pk and attribute
        cartDAO = new GeneralDAO("cart",  "/db/structures/xml/cart.xml");
        // The new value object carries the user id and the fresh cart id, and that id also becomes
        // cartDAO's primary key before create.
        ShoppingCartVO cartItem = new ShoppingCartVO();
        cartItem.setUserID(userID);
        Integer cartID = new Integer(getNewCartID());
        cartItem.setCartID(cartID);
        
        cartDAO.setPrimaryKey("cartID", cartID);
        cartDAO.create(cartItem);
        
        //prepare DetailDAO for CartItem
        cartDAO.setNested(true);
        
        // cartItems is built before loadCartItems runs, so that method clears its primary-key DOM
        // instead of creating a bare GeneralDAO.
        cartItems = new GeneralDAO("cartItem", "/db/structures/xml/cartItem.xml");
        cartItems.setNested(true);
        loadCartItems(cartID);
        
        //null out the shopping cart value to force read
        cartDAO.setObject(new ShoppingCartVO());
      }  
    catch (ValueObjectException ex)
      { 
        // After this exception the bean is only partly built, and later calls see only the DAO
        // fields assigned so far.
        ex.printStackTrace();
      }

  }

   /**
    * Takes property 0 of the VO from PersonDAO.findPrimaryKey, treats null as "0" and adds one, so
    * "41" gives 42 and null gives 1. Returns 0 if the lookup throws ValueObjectException.
    */
   protected int getNewCartID() {
    int iResult = 0;
    try 
    {
      
      PersonDAO control = new PersonDAO();
      
      PersonVO maxVO = (PersonVO)control.findPrimaryKey();
      String max = (String)maxVO.getProperty(0);

      if (max == null) max = "0";
      iResult = Integer.parseInt(max)+1;
      
    }
    catch (ValueObjectException ex)
      { ex.printStackTrace();}
      
    return iResult;
  }

  protected void loadCartItems(Integer cartID )
  {
    if (cartItems == null) 
      cartItems = new GeneralDAO(); 
    else  
      cartItems.getPrimaryKeyDomVO().removeAllElements();
    
    //copy the detail settings of the cart DAO to the cart items DAO
    cartItems.setTsNotFound((Timestamp)cartDAO.getDetailTsNotFound().remove(cartItems));
    // The detail settings that cartDAO keeps under the cartItems key are removed from its maps and
    // moved onto cartItems. The cascade sets are cloned, so cartItems holds its own copies.
    cartItems.setDetailClass((Hashtable)cartDAO.getDetailClass().remove(cartItems));
    HashSet cascadeUpdate = (HashSet)cartDAO.getDetailCascadeUpdate().remove(cartItems);
    if (cascadeUpdate!=null) cartItems.setCascadeUpdate((HashSet)cascadeUpdate.clone());
    HashSet cascadeDelete = (HashSet)cartDAO.getDetailCascadeDelete().remove(cartItems);
    if (cascadeDelete!=null) cartItems.setCascadeDelete((HashSet)cascadeDelete.clone());
        
    cartItems.setDDL(cartDAO.getDdl());
    // Keying on the cart id limits getAllRecords to this cart's items.
    cartItems.getPrimaryKeyDomVO().put("ordersOnCarts:cartID", cartID) ;
    cartItems.getAllRecords("cartItem", "orderID", Object.class);
 
    GeneralVO cartItemPK = cartItems.getPrimaryKeyDomVO();
    Integer itemID;
    try {
      // Each collected order id is looked up in turn. An id with no stored data is created from
      // the DAO's current object, populated, and marked changed and found.
      Enumeration orderIDs = ((Unique)cartItemPK.get("ordersOnCarts:orderID")).getValues();
      while (orderIDs.hasMoreElements()) {
        itemID = (Integer)orderIDs.nextElement();
        cartItemPK.put("ordersOnCarts:itemID", itemID);
        cartItemPK.getPrimaryKeyVO().setProperty("orderID", itemID);
        
        Object cartItem = cartItems.findPrimaryKey();
        if (!cartItems.getDataWasFound()) {
          cartItem = cartItems.getObject();
          
          
          cartItems.create(cartItem);
          cartItems.populate(cartItem);
          cartItems.setChange();
          cartItems.setDataWasFound(true);
        }
      }
      }
    catch (ValueObjectException ex) {ex.printStackTrace();}
  }
  
  public void setObject(String objectType, Object valueObject) 
    throws ValueObjectException 
    { 
      // A null value deletes the cart record, and any other value replaces the cart object and
      // marks it changed.
      if (valueObject==null)
        cartDAO.delete();
      else
        {
          cartDAO.setObject((ValueObject)valueObject);
          cartDAO.setChange();
        }
        
       if ((objectType.toLowerCase().equals("save"))
        ||(objectType.toLowerCase().equals("checkout")))
        {
          // Every "save" or "checkout" (any letter case) stores the cart under a newly computed
          // id.
          int cartID = getNewCartID();
          
          cartDAO.setObject(cartDAO.getObject(), cartID,
            objectType.toLowerCase().equals("checkout") ? CHECKOUT_STATUS : NEW_CART_STATUS);

          cartDAO.store();
        }
    }

  public Object getObject(String objectType) throws ValueObjectException 
  { 
    //the total and the amount left are computed by the cart DAO
    if ((objectType.toLowerCase().equals("total"))||(objectType.toLowerCase().equals("amountleft")))
    {
      // Both "total" and "amountleft" call "getCartTotal" with this id. Every other type, such as
      // "getCartItemsStatus", returns the plain cart object.
      Integer cartID = (Integer)cartDAO.getPrimaryKeyDomVO().getPrimaryKeyVO().getProperty(0);
      return cartDAO.getObject("getCartTotal", cartID);
    }
    else return cartDAO.getObject();
  }

  public int getItemCount() 
  {
    GeneralVO cartItemsDomVO = cartItems.getDomVO();
    Unique uniques = (Unique)cartItemsDomVO.get("ordersOnCarts:orderID");
    // The count is the number of distinct order ids held in the item DOM.
    return uniques.getCount();
  }  


  public void addMovies( Collection itemIds) throws ValueObjectException 
  { 
    GeneralVO childDomVO = cartItems.getDomVO();
    GeneralVO primaryKeyDomVO = cartItems.getPrimaryKeyDomVO(); 
    Iterator itr = itemIds.iterator();
    while (itr.hasNext())
    {
      String newID = (String)itr.next();
      // Ids already in the item DOM are skipped, so a duplicate id adds only one item. A new id
      // becomes a clone of the DOM keyed by orderID, and Integer.valueOf throws
      // NumberFormatException when the id is not numeric.
      if (!childDomVO.hasElement("ordersOnCarts:orderID", newID))
      {
        primaryKeyDomVO.put("ordersOnCarts:orderID", newID);
        ValueObject cartItem = ( ValueObject)cartItems.findPrimaryKey();
        if (!cartItems.getDataWasFound())
        {
          cartItem = (GeneralVO)childDomVO.clone();
          ((GeneralVO)cartItem).setPrimaryKeyName("orderID");
          ((GeneralVO)cartItem).setPrimaryKeyValue(Integer.valueOf(newID));

          
          cartItems.create(((GeneralVO)cartItem));
          cartItems.populate(((GeneralVO)cartItem));
          ((GeneralVO)cartItem).setPrimaryKeyName("orderID");
          ((GeneralVO)cartItem).setPrimaryKeyValue(Integer.valueOf(newID));

          cartItems.setChange();
          cartItems.setDataWasFound(true);
        }
      }
    }
    
  }

  public void deleteMovies( Collection itemIds ) throws ValueObjectException 
  {
    Iterator itr = itemIds.iterator();
    while (itr.hasNext())
    {
      String newID = (String)itr.next();
      // Each id is set as the key and deleted, without first checking that it exists.
      cartItems.getPrimaryKeyDomVO().put("ordersOnCarts:orderID", newID);
      cartItems.delete();
    }
  }

}
