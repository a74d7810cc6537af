package jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;

// Compiled from source with unresolved compilation problems; every member throws the compiler's error.
public class PreparedExample
{
	/**
	 * None of these statements, nor df, is ever assigned, because the constructor and doPrepares
	 * throw first. They stay null.
	 */
	PreparedStatement rentalsbyDate;
	PreparedStatement rentalsbyUserID;
	PreparedStatement rentalsbyCustName;
	DateFormat df;
	public PreparedExample()
	{
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package jdbc\n");
	} // end of constructor

	public static void main(String args[])
	{
		throw new Error("Unresolved compilation problem: \n");
	} //end of main()

	/**
	 * This throws before touching con, so nothing is ever prepared on it and con is left
	 * untouched.
	 */
	void doPrepares(Connection con)
	{
		throw new Error("Unresolved compilation problem: \n");
	} //end of doPrepares()

	/**
	 * Each rentals getter throws Error for any argument and never returns a ResultSet. Callers
	 * therefore have nothing to close.
	 */
	ResultSet getRentalsbyUserID(int custID)
	{
		throw new Error("Unresolved compilation problem: \n");
	} //end of getRentalsbyUserID

	ResultSet getRentalsbyDate(String rentalDate)
	{
		throw new Error("Unresolved compilation problem: \n");
	} //end of getRentalsbyDate

		ResultSet getRentalsbyCustName(String custName)
		{
		throw new Error("Unresolved compilation problem: \n");
		} //end of getRentalsbyCustName


		/**
		 * This throws before reading rs or header, so nothing is printed.
		 */
		void printResults(String header, ResultSet rs)
		{
		throw new Error("Unresolved compilation problem: \n");
		} //end of printResults()

		/**
		 * This throws Error on every call, so no parameters are cleared.
		 */
		void clearAllParams()
		{
		throw new Error("Unresolved compilation problem: \n");
			} // end of clearAllParams()

		/**
		 * This throws for any s and size, including a null string or a negative size, and returns
		 * no padded text.
		 */
		String formatString(String s, int size)
		{
		throw new Error("Unresolved compilation problem: \n");
		} // end of format string()

	} //end of PreparedExample class
