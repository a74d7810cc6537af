/*
 * Shopping cart bean whose constructors and methods each throw a java.lang.Error at once with a
 * fixed message string. No instance can be created and no method returns normally. The methods
 * take a user ID, a cart ID, operation names and movie collections, but none of these arguments is
 * read before the throw. ShoppingCartSB extends this class, so its creation fails inside these
 * constructors too.
 */
package zallalin;

import java.util.Collection;

public class ShoppingCartBean {
	private String NEW_CART_STATUS;
	private String CHECKOUT_STATUS;
	
	/**
	 * Throws before userID is used, so callers of this constructor get an Error, not a checked
	 * exception.
	 */
	public ShoppingCartBean(Integer userID) {
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package zallalin\n\tThe import db cannot be resolved\n\tThe import db cannot be resolved\n\tThe import common cannot be resolved\n\tThe import jdbcutil cannot be resolved\n\tGeneralDAO cannot be resolved (or is not a valid type) for the field ShoppingCartBean.cartDAO\n\tGeneralDAO cannot be resolved (or is not a valid type) for the field ShoppingCartBean.cartItems\n\tGeneralDAO cannot be resolved (or is not a valid type) for the field ShoppingCartBean.control\n\tcontrol cannot be resolved\n\tGeneralDAO cannot be resolved or is not a type\n\tcartDAO cannot be resolved\n\tGeneralDAO cannot be resolved or is not a type\n\tcartItems cannot be resolved\n\tGeneralDAO cannot be resolved or is not a type\n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tcontrol cannot be resolved\n\tcontrol cannot be resolved\n\tcontrol cannot be resolved\n\tcontrol cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n");
	}
	
	/**
	 * The Error escapes any handler written only for Exception types, because Error is not a
	 * subclass of Exception.
	 */
	public void setObject(String operation, Object parameter) {
		throw new Error("Unresolved compilation problems: \n\tValueObjectException cannot be resolved (or is not an exception type) for the method setObject\n\tcartDAO cannot be resolved\n");
	}

	/**
	 * Never returns a value; the call ends in the thrown Error.
	 */
	public Object getObject(String operation) {
		throw new Error("Unresolved compilation problems: \n\tValueObjectException cannot be resolved (or is not an exception type) for the method getObject\n\tcartDAO cannot be resolved\n");
	}
	
	/**
	 * No count is ever computed; even an empty cart produces the Error rather than 0.
	 */
	public int getItemCount() {
		throw new Error("Unresolved compilation problems: \n\tcartItems cannot be resolved\n\tcartItems cannot be resolved\n");
	}

	/**
	 * moviesList is ignored, whether null, empty or filled; each call throws.
	 */
	public void addMovies(Collection moviesList) {
		throw new Error("Unresolved compilation problems: \n\tValueObjectException cannot be resolved (or is not an exception type) for the method addMovies\n\tcartItems cannot be resolved\n\tGeneralVO cannot be resolved or is not a type\n\tGeneralVO cannot be resolved or is not a type\n\tcartDAO cannot be resolved\n\tcartItems cannot be resolved\n");
	}

	/**
	 * As with addMovies, the collection argument is not inspected before the throw.
	 */
	public void deleteMovies(Collection moviesList) {
		throw new Error("Unresolved compilation problems: \n\tValueObjectException cannot be resolved (or is not an exception type) for the method deleteMovies\n\tcartDAO cannot be resolved\n\tcartItems cannot be resolved\n\tcartItems cannot be resolved\n\tcartDAO cannot be resolved\n");
	}
	
	/**
	 * cartID is not read; any value, null included, leads to the same Error.
	 */
	public void loadCartItems(Integer cartID) {
		throw new Error("Unresolved compilation problems: \n\tcartItems cannot be resolved\n\tGeneralDAO cannot be resolved or is not a type\n\tcartDAO cannot be resolved\n\tcartItems cannot be resolved\n\tGeneralVO cannot be resolved or is not a type\n\tGeneralVO cannot be resolved or is not a type\n\tUnique cannot be resolved\n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n");
	}
	
	/**
	 * super() runs Object's constructor first and then this constructor throws, so the no-argument
	 * form fails the same way as the one taking a user ID.
	 */
	public ShoppingCartBean() {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package zallalin\n\tThe import db cannot be resolved\n\tThe import db cannot be resolved\n\tThe import common cannot be resolved\n\tThe import jdbcutil cannot be resolved\n\tGeneralDAO cannot be resolved (or is not a valid type) for the field ShoppingCartBean.cartDAO\n\tGeneralDAO cannot be resolved (or is not a valid type) for the field ShoppingCartBean.cartItems\n\tGeneralDAO cannot be resolved (or is not a valid type) for the field ShoppingCartBean.control\n\tcontrol cannot be resolved\n\tGeneralDAO cannot be resolved or is not a type\n\tcartDAO cannot be resolved\n\tGeneralDAO cannot be resolved or is not a type\n\tcartItems cannot be resolved\n\tGeneralDAO cannot be resolved or is not a type\n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n\tcontrol cannot be resolved\n\tcontrol cannot be resolved\n\tcontrol cannot be resolved\n\tcontrol cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n");
	}

	/**
	 * Protected, so subclasses such as ShoppingCartSB can call it, but any call throws.
	 */
	protected void setUserID(Integer userID) {
		throw new Error("Unresolved compilation problems: \n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tcartDAO cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n");
	}

	/**
	 * Declared to return an int, yet control always ends in the throw, so no ID is produced.
	 */
	protected int getNewCartID() {
		throw new Error("Unresolved compilation problems: \n\tcontrol cannot be resolved\n\tcontrol cannot be resolved\n\tcontrol cannot be resolved\n\tcontrol cannot be resolved\n\tValueObjectException cannot be resolved or is not a type\n");
	}

}
