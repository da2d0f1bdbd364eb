/*
 * Plain mutable record of one download's settings and state, with public fields and defaults such
 * as zero progress, size "?", and visible set true.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;

public class DownloadInfo {
	public String NameDownload="";
	public String URL="";
	public int Progress=0;
	public String PathSave="";
	public Boolean Visible=true;
	public String AddressImageDownload="";
	public Boolean Run=false;
	public Boolean Stop=false;
	public Boolean FlagDelete=false;
	public Double SuucessedProcess=0d;
	public String SizeFile="?";
	public DownloadService.PathFile TypeFile;
	public Boolean RunWhenCompleate=true;
	public Context ConText;
}
