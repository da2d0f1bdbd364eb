/*
 * Plain holder of three texts, an image, index, download state and progress.
 */
package ir.ObvoTix.MainZeebInfo;

public class ListItem {
	public String Text1;
	public String Text2;
	public String Text3;
	public String Image;
	public int Index;
	public String Downloaded;
	public int Progress;
}
