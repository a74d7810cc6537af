package rmi;

// Built with unresolved references; every entry point fails with an Error.
public class RMIClient {

	public RMIClient() {
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package rmi\n");
	}

	/**
	 * Running this class fails at once with an Error.
	 */
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}

}
