/*
 * A plain data holder whose toString returns TextName, so adapters display that field.
 */
package ir.ObvoTix.MainZeebInfo;

public class PackageItem 
{
	 public String Index;	 
	 public String ImageResource;
	 public String TextName;
	 public String TextWriter;
	 @Override
	 public String toString() {
		return TextName;
	 }
	 
 }
