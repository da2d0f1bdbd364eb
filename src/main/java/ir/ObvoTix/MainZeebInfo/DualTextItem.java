/*
 * A plain data holder whose toString returns TextName, so adapters display that field.
 */
package ir.ObvoTix.MainZeebInfo;

public class DualTextItem 
{
 public String Image;
 public String TextSize;
 public String IDImageEM;
 public String TextName; 
 public String Index;

 @Override
 public String toString() {	 return TextName;	}
}
