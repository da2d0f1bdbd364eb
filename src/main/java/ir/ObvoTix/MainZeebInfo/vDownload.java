/*
 * Plain holder for a download entry: three texts, path, image bytes, index and state.
 */
package ir.ObvoTix.MainZeebInfo;

public class vDownload {
	public String Text1;
	public String Text2;
	public String Text3;
	public String Path;
	public byte[] Image=null;
	public int Index;
	public String Downloaded;
	public String ImageString;
	
}
