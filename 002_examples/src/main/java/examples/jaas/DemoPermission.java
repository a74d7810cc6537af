package examples.jaas;

/**
 * A BasicPermission whose names are the strings checked in DemoJAAS and TestJAAS, such as "doIt".
 */
public class DemoPermission extends java.security.BasicPermission {
	String name;
	
	public DemoPermission(String name) {
		super(name);
		this.name = name;
	}

	/**
	 * @param name: name of the permission 
	 * @param actions: action string of the permission 
	 */
	public DemoPermission(String name, String actions) {
		super(name, actions);
		this.name = name;
	}

	/**
	 * This method checks to see if two Demopermissions are really the same.
	 * Return true if the two permission object are equals, false otherwise.
	 * @param o: Object to compare Demopermission against.
	 */
	public boolean equals(Object o) {
		boolean retval = false;
		if (o == null) {
			retval = false;
		} else if (o instanceof DemoPermission) {
			DemoPermission p = (DemoPermission) o;
			// Only names are compared, so the actions string never makes two permissions unequal.
			if (p.getName().equals(this.getName())) {
				retval = true;
			}
		} else {
			retval = false;
		}
		return retval;
	}
	
	/**
	 * Returns the permission's hashcode. 
	 * @return int 
	 */
	public int hashCode() {
		// The hash uses the same name as equals, which keeps the two consistent.
		return name.hashCode();
	}


}
