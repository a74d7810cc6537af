package eshop;

public class Constants {

	/**
	 * The name of the key for the user name value 
	 * in the session.
	 */
	 
	public static final String USER_NAME = "username";

	/**
	 * The name of the key for the user id value
	 * in the session.
	 */

	public static final String USER_ID = "userID";

	/**
	 * The name of the key for the shopping cart
	 * object in the session for the customer
	 * object.
	 */

	public static final String SHOPPING_CART = 
	"shoppingCart";
    
    	/**
	 * This key stores the TransformerHandler
	 * used by the customer to display the query from the database
	 */

	public static final String XSL_TEMPLATE = "xsl-template";
	public static final String ALL_TEMPLATE = "all-template";
	public static final String CART_TEMPLATE = "cart-template";
	public static final String CHECKOUT_TEMPLATE = "checkout-template";    
	public static final String MOVIES_QUERY = "movies-query";

	/**
	 * The name of the key for the user bean, which
	 * stores a JavaBean object
	 * created by a GeneralVO in session scope.
	 */
	 
	public static final String USER_BEAN = "user-bean";
    
	/**
	 * The name of the key for the user's cart in the XSL template
	 */

	public static final String SHOPPING_CART_QUERY = "existing-cart-query";

	/**
	 * The name of the key for the XSL template of all movies from the movie table
	 */

	public static final String ALL_MOVIES_QUERY = "all-movies-query";

	/**
	 * The name of the key for to check cart totals from the shopping cart line table
	 */

	public static final String CART_TOTALS_QUERY = "cart-totals-query";
    
    	/**
	 * The name of the forward for list of standard movies
	 */

	public static final String LIST_MOVIES = "list-movies";
    
    	/**
	 * The name of the logon forward
	 */

	public static final String LOGON = "logon";

    	/**
	 * The name of the forward for the cart action
	 */

	public static final String CART_ACTION = "cart-action";
    
    	/**
	 * The name of the forward for the list action
	 */

	public static final String LIST_ACTION = "list-action";
    
    	/**
	 * The name of the forward for the checkout action
	 */

	public static final String CHECKOUT_ACTION = "checkout-action";

    	/**
	 * The name of the forward for the entire list of movies
	 */

	public static final String LIST_ALL_MOVIES = "list-all";	
    
   	/**
	 * The name of the forward to add a movie (admin only)
	 */

	public static final String ADD_MOVIES = "movies-add";
        
   	/**
	 * The name of the forward to delete a movie (admin only)
	 */
	 
	public static final String DELETE_MOVIES = "movies-delete";  

    	/**
	 * The name of the variable to determine if customer has a cart
	 */

	public static final String HAS_CART = "has-cart";  
   
	/**
	 * The name of the variable to determine if customer is logged in
	 */
	public static final String LOGGED_IN = "logged-in";

	/**
	 * The values of the logged-in and has-cart variables
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";

	/**
	 * The name of the forward for the menu
	 */

	public static final String MENU = "menu";

	/**
	 * The name of the forward for a system error
	 */

	public static final String SYSTEM_ERROR = "system-error";

}
