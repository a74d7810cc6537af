/*
 * Client class whose constructor and main each throw a java.lang.Error immediately, so running it
 * ends at once and the InitialContext field is never set.
 */
package zallalin;

import javax.naming.InitialContext;

public class ShoppingCartEJBClient {
	InitialContext context;
	
	public ShoppingCartEJBClient() {
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package zallalin\n\tThe import javax.ejb cannot be resolved\n\tThe import db cannot be resolved\n\tThe import movies cannot be resolved\n");
	}
	
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}

}
