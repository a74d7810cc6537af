package struts;

/**
 * This class allows us to keep all of our hard-coded strings in one centralized
 * location.  Although not really necesary in small-scale applications, it really
 * helps when you have multiple pieces of code that may use the same hard-coded
 * value.  This saves us from having to change it in multiple locations.
 */
public class Constants {

	public static final String USER_NAME = "username";

	public static final String USER_ID = "userID";

	public static final String SHOPPING_CART = "shoppingCart";

	public static final String XSL_TEMPLATE = "xsl-template";

	public static final String ALL_TEMPLATE = "all-template";

	public static final String CART_TEMPLATE = "cart-template";

	public static final String CHECKOUT_TEMPLATE = "checkout-template";

	public static final String MOVIES_QUERY = "movies-query";

	public static final String USER_BEAN = "user-bean";

	public static final String SHOPPING_CART_QUERY = "existing-cart-query";

	public static final String ALL_MOVIES_QUERY = "all-movies-query";

	public static final String CART_TOTALS_QUERY = "cart-totals-query";

	public static final String LIST_MOVIES = "list-movies";

	// ---------------------------------- Hard Coded Constants for Struts Actions
	public static final String LOGON = "logon";

	public static final String CART_ACTION = "cart-action";
	
        public static final String LIST_ACTION = "list-action";
		
	public static final String CHECKOUT_ACTION = "checkout-action";

	public static final String LIST_ALL_MOVIES = "list-all";

	public static final String ADD_MOVIES = "movies-add";

	public static final String DELETE_MOVIES = "movies-delete";

	public static final String HAS_CART = "has-cart";

	public static final String LOGGED_IN = "logged-in";

}
