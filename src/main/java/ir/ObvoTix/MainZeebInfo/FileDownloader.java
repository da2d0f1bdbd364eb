package ir.ObvoTix.MainZeebInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class FileDownloader {
	/**
	 * Reads the whole body one byte at a time and decodes it with the platform default charset.
	 * Connect and read timeouts are each 1000 * 10 * 2 = 20000 ms, so 20 s.
	 */
	public static String DownloadFromUrl(String URLForDownload) throws Throwable 
    {
        URL uri = new URL(URLForDownload);
        // Proxy.NO_PROXY connects directly and ignores any system proxy.
        URLConnection ucon =uri.openConnection(Proxy.NO_PROXY);
        
		ucon.setConnectTimeout(1000 * 10 * 2);
		ucon.setReadTimeout(1000 * 10 * 2);
        InputStream is = ucon.getInputStream();
        ucon.connect();
        
        BufferedInputStream bis = new BufferedInputStream(is);
        // This is only the initial capacity of about 1 MB. The buffer grows on append.
        ByteArrayBuffer baf = new ByteArrayBuffer(1024000);
        int current = 0;
        try {
            while ((current = bis.read()) > -1){
                baf.append((byte) current);
            }
        } finally {
            bis.close();
        }
        /* Convert the Bytes read to a String. */
        return   new String(baf.toByteArray());
    }
	/**
	 * Same as DownloadFromUrl, but with no explicit timeouts, so the connection's defaults apply.
	 * It also starts with a 128-byte buffer.
	 */
	public static String DownloadFromUrl2(String URLForDownload) throws Throwable 
    {
		
        URL url = new URL(URLForDownload);
        URLConnection ucon =  url.openConnection(Proxy.NO_PROXY);
        InputStream is = ucon.getInputStream();
        ucon.connect();
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayBuffer baf = new ByteArrayBuffer(128);
        int current = 0;
        try {
            while ((current = bis.read()) > -1){
                baf.append((byte) current);
            }
        } finally {
            bis.close();
        }
        /* Convert the Bytes read to a String. */
        return   new String(baf.toByteArray());
    }
	// Same as DownloadFromUrl2, but uses the system's default proxy settings
	public static String DownloadFromUrl3(String URLForDownload) throws Throwable 
    {
		
        URL url = new URL(URLForDownload);
        URLConnection ucon =  url.openConnection();
        InputStream is = ucon.getInputStream();
        ucon.connect();
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayBuffer baf = new ByteArrayBuffer(128);
        int current = 0;
        try {
            while ((current = bis.read()) > -1){
                baf.append((byte) current);
            }
        } finally {
            bis.close();
        }
        /* Convert the Bytes read to a String. */
        return   new String(baf.toByteArray());
    }
	/**
	 * The form the message sync calls with the app's files folder first; the body comes back as
	 * DownloadFromUrl gives it.
	 */
	public static String DownloadFromUrl(String FilesFolder, String URLForDownload) throws Throwable
	{
		return DownloadFromUrl(URLForDownload);
	}
}
