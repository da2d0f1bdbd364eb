/*
 * Declares one static method, PrintChange, whose body does nothing.
 */
package ir.ObvoTix.MainZeebInfo;

public class ChangeLogPrinter {

	
	public static void PrintChange()
	{
	}
}
