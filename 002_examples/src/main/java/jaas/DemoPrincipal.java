/*
 * A java.security.Principal whose constructor and every method, including equals, hashCode and
 * toString, throw java.lang.Error. No instance can be created, and the private name field is never
 * set or read.
 */
package jaas;

import java.security.Principal;

public class DemoPrincipal implements Principal {

	private String 
		name;
		
	public DemoPrincipal(String name) {
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package jaas\n");
	}	
	
	public String getName () {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setName(String name) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public boolean equals(Object another) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public int hashCode() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public String toString() {
		throw new Error("Unresolved compilation problem: \n");
	}

}
