package examples.jaas;

import java.security.Principal;

/**
 * A skeletal demonstration implementation for a Principal. Obviously,
 * expect to modify to suit your site's requirements.
 */
public class DemoPrincipal implements Principal {

	@SuppressWarnings("hiding")
	private String name;

	/**
	 * getter for name field
	 * @return String name
	 */
	public String getName() {
		return name;
	}

	/**
	 * setter for name field.
	 * @param name String value to set name field to.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * This method checks to see if two DemoPrincipals are really the same.
	 * @param o: Object to compare Demoprincipal against.
	 * @return true if the two principal objects are equal, false otherwise.
	 */
	public boolean equals(Object o) {
		// Two objects are equal only when both are DemoPrincipals with equal names, so a
		// TestPrincipal with the same name is never equal to one. A null name on the argument
		// throws NullPointerException.
		boolean retval = false;
		if (o == null) {
			retval = false;
		} else if (o instanceof DemoPrincipal) {
			DemoPrincipal p = (DemoPrincipal) o;
			if (p.getName().equals(this.getName())) retval = true;
		} else {
			retval = false;
		}
		return retval;
	
	}
	/**
	 * Returns the hashcode for this DemoPrincipal object. 
	 * @return:  the hashcode for this DemoPrincipal object
	 */
	public int hashCode() {
		// The hash comes from the name alone, matching equals. A principal with a null name throws
		// here, so one cannot be stored in hashed sets.
		return name.hashCode();
	}
	
	/**
	 * Returns a string representation of this DemoPrincipal object.
	 * @return a string representation of this DemoPrincipal object
	 */
	public String toString() {
		return("TestPrincipal: " + name);
	}

	/**
	 * Construct a DemoPrincipal using the string passed in. 
	 */
	public DemoPrincipal(String name) {
		// The name is stored as given, and null is not rejected.
		this.name = name;
	}

}
