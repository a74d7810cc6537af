/*
 * A BasicPermission subclass that cannot be constructed. Both constructors pass a fixed message
 * through the static helper as the super argument, since no statement may precede super. equals
 * and hashCode throw too.
 */
package jaas;

import java.security.BasicPermission;

public class DemoPermission extends BasicPermission {

	String name;
	
	public DemoPermission(String name) {
		super(compilationProblem("Unresolved compilation problem: \n\tThe declared package does not match the expected package jaas\n"));
	}

	public DemoPermission(String name, String actions) {
		super(compilationProblem("Unresolved compilation problem: \n\tThe declared package does not match the expected package jaas\n"));
	}

	// Throws the given error before the superclass constructor runs.
	private static String compilationProblem(String message) {
		throw new Error(message);
	}
	
	public boolean equals (Object object) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public int hashCode() {
		throw new Error("Unresolved compilation problem: \n");
	}
	


}
