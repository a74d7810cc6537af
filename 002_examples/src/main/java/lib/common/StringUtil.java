package lib.common;

public class StringUtil {
	public static void main(String[] args) {
		String temp = "this is a ? problem";
		System.out.println("replace: " + StringUtil.replace(temp, "?", " big "));
	  
	};

	/**
	 * Replaces only the first occurrence; without one the input comes back unchanged.
	 * Example: "this is a ? problem" becomes "this is a  big  problem".
	 */
	public static String replace(String input, String origVal, String newVal) {
		if (input.indexOf(origVal) < 0) return input;
		return input.substring(0, input.indexOf(origVal)) + newVal + input.substring(input.indexOf(origVal) + origVal.length(),
		input.length());
	};
}
