/*
 * A plain data holder for one list entry; its toString returns TextName, so default list adapters
 * show that field.
 */
package ir.ObvoTix.MainZeebInfo;

public class AppItem {
    public String IDImageEM;
    public String Image;
    public String Index;
    public String TextName;
    public String TextSize;
    public String TxtSubject;
    @Override
    public String toString() {
	return TextName;
    }
 }
