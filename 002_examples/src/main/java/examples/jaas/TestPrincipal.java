package examples.jaas;

import java.security.Principal;

/**
 * This Class is used to test the Java Authorization and Authentication Services.
 */
public class TestPrincipal implements Principal {

	@SuppressWarnings("hiding")
	private String name;
	
	/** 
	 * Returns the name for this Principal object. 
	 * @return String representing the name for this TestPrincipal
	 */
	public String getName() {
		return name;
	}
	
	
	/** 
	 * Sets the name for this Principal object. 
	 * @param: name for this TestPrincipal
	 */
	public void setName(String name) {
		this.name = name;
	}
	/** 
	 * This method is used to determine if Principals are really the same.
	 * @param: o : Object to compare
	 * @return: true is Principals are the same, false otherwise
	 */
	public boolean equals(Object o) {
		// The result stays false for null and for any object that is not a TestPrincipal, so a
		// DemoPrincipal with the same name is never equal to one.
		boolean retval = false;
		if (o == null) {
			retval = false;
		} else if (o instanceof TestPrincipal) {
			TestPrincipal p = (TestPrincipal) o;
			// The comparison calls equals on the argument's name, so a null name there throws
			// NullPointerException.
			if (p.getName().equals(this.getName())) {
				retval = true;				
			} else {
				retval = false;
			}
		}
		return retval;
	}

	/** 
	 * Returns a hashCode for this TestPrincipal object.
	 * @return integer representing the hashcode for this TestPrincipal
	 */
	public int hashCode() {
		// The hash comes from the name alone, matching equals. A null name throws
		// NullPointerException here.
		return name.hashCode();
	}

	/** 
	 * Creates a string represntation for this TestPrincipal object.
	 * @return String represntation for this TestPrincipal object
	 */
	public String toString() {
		return("TestPrincipal: " + name);
	}
	
	
}
