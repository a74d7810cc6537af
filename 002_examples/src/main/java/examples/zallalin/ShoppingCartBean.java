package examples.zallalin;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;
import lib.jdbcutil.Unique;

/**
 * This class acts as a shopping cart for the user.  It maintains
 * all data in the database.  Items can be added to or taken out of
 * the cart.
 */
public class ShoppingCartBean
{
    /**
     * cartDAO holds the user's shopping_cart row, cartItems holds that cart's cart_items rows, and
     * control holds the id counter table.
     */
    private GeneralDAO cartDAO;
    private GeneralDAO cartItems;
    private GeneralDAO control;
    private Integer userID;

    private final String NEW_CART_STATUS = "N";
    private final String CHECKOUT_STATUS = "C";

    /**
     * Finds a value stored in the shopping cart given a key
     * @param   key String with a column name stored in the cart.
     * @return  Object A value stored in the cart.
     */
    public Object getObject(String key)
        throws ValueObjectException
    {
        return cartDAO.getObject(key);
    }

    /**
     * Finds out how many items are in the cart.
     * @return  int 0 is returned if the cart items have not been loaded.
     */
    public int getItemCount()
    { 
        if (cartItems == null)
            return 0;

        return cartItems.getRowCount();
    }

    /**
     * Sets a value in the shopping cart.
     * @param   key String representing the name of the value stored in the cart.
     * @param   object Object to be stored in the cart.
     */
    public void setObject(String key, Object object)
        throws ValueObjectException
    {
        cartDAO.setObject(key, object);
    }

    /**
     * Add a list of Movies to the shopping cart.  The list should contain
     * String objects which contain movie_id's to be stored in the cart.
     * @param   movies Collection of movie id's.
     */
    public void addMovies(Collection movies)
        throws ValueObjectException
    {
        try
        {
            Iterator i = movies.iterator();
            // One date is shared by every item added in this call.
            Date today = new Date((new java.util.Date()).getTime());

            while (i.hasNext())
            {
                // Each element must be a String of decimal digits. Anything else throws, and the
                // Throwable handler below ends the loop there and throws to the caller; items
                // inserted before it stay in the cart.
                Integer movie_id = new Integer((String) i.next());

                // Ids already present in cartItems are not inserted again.
                if (!cartItems.contains(movie_id))
                {
                    GeneralVO item = new GeneralVO();
                    item.setObject("cart_id", cartDAO.getObject("cart_id"));
                    item.setObject("movie_id", movie_id);
                    item.setObject("date_added", today);
                    cartItems.insertVO("cart_items", item);
                }
            }

            // Reload the cart so the item count includes the new items
            loadCartItems((Integer) cartDAO.getObject("cart_id"));
        }
        catch (Throwable t)
        {
            // Every failure is printed and thrown to the caller.
            System.out.println("Throwable exception in addMovies: " + t);
            t.printStackTrace();
            throw new ValueObjectException("Throwable exception in addMovies: " + t);
        }
    }

    /**
     * Remove a list of Movies from the shopping cart.  The list should contain
     * String objects which contain movie_id's for the movies to be deleted
     * from the cart.
     * @param   movies Collection of movie id's.
     */
    public void deleteMovies(Collection movies)
        throws ValueObjectException
    {
        // For example, cart 7 with ids "5" and "9" gives "delete from cart_items where cart_id = 7
        // and movie_id in ( 5,9)". Only ids already in the cart are listed.
        String query = "delete from cart_items where cart_id = " +
                       (Integer) cartDAO.getObject("cart_id") +
                       " and movie_id in ( ";

        try
        {
            Iterator i = movies.iterator();
            int n = 0;

            while (i.hasNext())
            {
                Integer movie_id = new Integer((String) i.next());

                if (cartItems.contains(movie_id))
                {
                    // add movie id to our list for deletion
                    if (n == 0)
                        query += movie_id;
                    else
                        query += ("," + movie_id);

                    n++;
                }
            }

            query += ")";

            int rowsUpdated = cartItems.executeUpdate(query);

            // A count of zero is only logged. The cart is reloaded afterwards regardless.
            if (rowsUpdated < 1)
                System.out.println("No rows deleted in deleteMovies.");

            // Let's reload the cart to refresh the data
            loadCartItems((Integer) cartDAO.getObject("cart_id"));
        }
        catch (Exception e)
        {
            System.out.println("SQLException in deleteMovies: " + e);
            throw new ValueObjectException("SQLException in deleteMovies: " + e);
        }

    }

    // Load items of the existing cart or create a new one
    public void loadCartItems(Integer cartID)
    {
        String query = null;

        try
        {
            cartItems = new GeneralDAO("movies");

            // If a cart row exists, its items are loaded. Otherwise a new cart is created with
            // status N and cartItems stays empty.
            if (cartDAO.getRowCount() > 0)
            {
                query = "select * from cart_items where cart_id = " + cartID;
                cartItems.executeQuery(query);
            }
            else
            {   
                GeneralVO newCart = new GeneralVO();
                Date today = new Date((new java.util.Date()).getTime());
                newCart.setObject("cart_id", new Integer(Unique.getUniqueID("cart_id")));
                newCart.setObject("user_id", userID);
                newCart.setObject("create_date", today);
                newCart.setObject("update_date", today);
                newCart.setObject("status", NEW_CART_STATUS);

                // The row must be appended and positioned before loadVO fills it and applyUpdates
                // writes it.
                cartDAO.appendRow();
                cartDAO.absolute(0);
                cartDAO.loadVO(newCart);
                cartDAO.applyUpdates();
            }
        }
        catch (SQLException e)
        {
            System.out.println("SQLException in loadCartItems: " + e);
        }
        catch (ValueObjectException e)
        {
            System.out.println("ValueObjectException in loadCartItems: " + e);
        }
    }

    public ShoppingCartBean(){
      // User id 0 is used when no user is given.
      this(new Integer(0));
    }

    public ShoppingCartBean(Integer userID)
    {
        control = new GeneralDAO("movies");
        cartDAO = new GeneralDAO("movies");
        cartItems = new GeneralDAO("movies");

        setUserID(userID);
    }

    protected void setUserID(Integer userID)
    {
        try
        {
            // Find out if this user has already an existing shopping cart

            String query = "select * from shopping_cart where user_id = '" + userID + "'";
            cartDAO.executeQuery(query);
            this.userID = userID;
            Integer cartId = null;
            // If the user has several carts, only the first one returned is used.
            if (cartDAO.getRowCount() > 0) {
                cartDAO.absolute(0);
                cartId = (Integer) cartDAO.getObject("cart_id");
            }

            // Load the items of the cart, or create a new cart if none was found

            loadCartItems(cartId);

        }
        catch (SQLException e)
        {
            System.out.println("SQLException in ShoppingCartBean constructor: " + e);
        }
        catch (ValueObjectException e)
        {
            System.out.println("ValueObjectException in ShoppingCartBean constructor: " + e);
        }
    }

    /**
     * This reads the counter and writes counter + 1 as two separate statements. For example, a
     * counter of 41 becomes 42 and 42 is returned. If the read fails, 0 is returned.
     */
    protected int getNewCartID()
    {
        Integer cartID = null;
        String query;
        
		try
		{
			try
			{
				// Get a new unique cart id and update the counter

				control.executeQuery("select counter from control where key1 = 'cart_id'");
				control.absolute(0);
				cartID = (Integer) control.getObject("counter");
				cartID = new Integer(cartID.intValue() + 1);
	
				query = "update control set counter = " + cartID.toString() + " where key1 = 'cart_id' ";
                
                control.executeUpdate(query);
			}
			catch (SQLException e)
			{
				System.out.println("SQLException in getNewCartID: " + e);
			}
			catch (ValueObjectException e)
			{
				System.out.println("ValueObjectException in getNewCartID: " + e);
			}
		}
		catch (Throwable e)
		{
			// Any other failure leaves the cart id unset
		}

        return cartID == null ? 0 : cartID.intValue();
    }

}
