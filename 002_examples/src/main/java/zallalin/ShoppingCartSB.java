/*
 * Subclass of ShoppingCartBean with session-bean style lifecycle methods, each of which throws a
 * java.lang.Error without doing any work.
 */
package zallalin;

public class ShoppingCartSB  extends ShoppingCartBean {
	
	/**
	 * userID is not read; the call throws whatever value is passed.
	 */
	public void ejbCreate(Integer userID) {
		throw new Error("Unresolved compilation problem: \n\tCreateException cannot be resolved (or is not an exception type) for the method ejbCreate\n");
	}
	
	/**
	 * Like the other lifecycle methods here, remove performs no cleanup and throws.
	 */
	public void remove() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public void ejbPostCreate() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public void ejbRemove() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public void ejbActivate() {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public void ejbPassivate() {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * The Error a caller sees comes from ShoppingCartBean's no-argument constructor during
	 * super(), so the throw on the next line is never reached.
	 */
	public ShoppingCartSB() {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package zallalin\n\tThe import javax.ejb cannot be resolved\n\tThe import db cannot be resolved\n\tThe import jdbcutil cannot be resolved\n\tSessionBean cannot be resolved or is not a valid superinterface\n\tEJBHome cannot be resolved (or is not a valid type) for the field ShoppingCartSB.ejbHome\n\tHandle cannot be resolved (or is not a valid type) for the field ShoppingCartSB.ejbHandle\n\tSessionContext cannot be resolved (or is not a valid type) for the field ShoppingCartSB.context\n\tSessionContext cannot be resolved (or is not a valid type) for the argument sc of the method setSessionContext\n\tcontext cannot be resolved or is not a field\n");
	}
}
