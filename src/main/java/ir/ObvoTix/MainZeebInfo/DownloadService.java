package ir.ObvoTix.MainZeebInfo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The download queue and the storage folders. ListDownload holds every queued download; each
 * DownloadInfo carries its progress. Queued items run on worker threads.
 * Entries are never taken out of ListDownload, because callers keep their indexes; removed ones
 * are flagged. Each entry is kept in TStateDownload (Start = its Progress) until it is removed.
 */
public class DownloadService extends Service {

	public enum PathFile { App, BackUp, Film, Music, OtherDownload, PDF, Picture, Upload, Video }

	public static ArrayList<DownloadInfo> ListDownload = new ArrayList<DownloadInfo>();
	public static int CountD = 0;
	public static NotificationManager notificationManager;
	static Context ctx;
	static boolean Loaded = false;

	/** The storage root; the app's folders are under PathSave()/ZeebInfo. */
	public static String PathSave() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The cache folder for images and temporary files. */
	public static String Temp() {
		return ChackAndCreateDirectory(PathSave() + "/ZeebInfo/Temp");
	}

	public static String BackUp() {
		return ChackAndCreateDirectory(PathFile.BackUp);
	}

	public static String ChackAndCreateDirectory(PathFile type) {
		return ChackAndCreateDirectory(PathSave() + "/ZeebInfo/" + type.name());
	}

	static String ChackAndCreateDirectory(String path) {
		File f = new File(path);
		if (!f.exists())
			f.mkdirs();
		return path;
	}

	/**
	 * Queues url into the folder of type, saved as NameSave (or the last part of url when it is
	 * empty), and returns its index. name null re-runs the entry of url (-1 if there is none).
	 * For PathFile.Upload, url is the local file to send.
	 */
	public static int DownloadFromUrl(String name, String url, PathFile type, Boolean visible, Boolean runWhenComplete,
			Context context, String NameSave) {
		SetContext(context);
		int index = IndexOf(url);
		if (name != null && index == -1) {
			DownloadInfo D = new DownloadInfo();
			D.NameDownload = name;
			D.URL = url;
			D.TypeFile = type;
			D.ConText = context;
			D.PathSave = ChackAndCreateDirectory(type) + "/"
					+ (NameSave == null || NameSave.equals("") ? url.substring(url.lastIndexOf("/") + 1) : NameSave);
			synchronized (ListDownload) {
				ListDownload.add(D);
				index = ListDownload.size() - 1;
			}
		}
		if (index == -1)
			return -1;
		if (name != null) {
			ListDownload.get(index).Visible = visible;
			ListDownload.get(index).RunWhenCompleate = runWhenComplete;
		}
		Start(index);
		return index;
	}

	public static void SetImage(int index, String path) {
		ListDownload.get(index).AddressImageDownload = path;
		SaveState(ListDownload.get(index));
	}

	// The caller sets Stop; the worker ends on its next read.
	public static void PauseDownload(int index) {
		SaveState(ListDownload.get(index));
	}

	// The caller starts the entry again with DownloadFromUrl(null, URL, ...).
	public static void ResumeDownload(int index) {
		SaveState(ListDownload.get(index));
	}

	public static void RemoveDownload(int index) {
		ListDownload.get(index).Stop = true;
		ListDownload.get(index).FlagDelete = true;
		SaveState(ListDownload.get(index));
	}

	// Saves the entry, or drops its row when it is flagged deleted.
	public static void EndOrRemoveDownload(int index) {
		SaveState(ListDownload.get(index));
	}

	/** Loads the saved entries once per process (stopped), after the ones already queued. */
	public static void RefreshStateDownload(Context context) {
		SetContext(context);
		if (Loaded)
			return;
		Loaded = true;
		try {
			Cursor C = OO.RunQueryWithResult("select * from TStateDownload");
			while (C.moveToNext()) {
				if (IndexOf(C.getString(0)) != -1)
					continue;
				DownloadInfo D = new DownloadInfo();
				D.URL = C.getString(0);
				D.NameDownload = C.getString(1);
				D.PathSave = C.getString(2);
				D.TypeFile = PathFile.valueOf(C.getString(3));
				D.Visible = Boolean.valueOf(C.getString(4));
				D.RunWhenCompleate = Boolean.valueOf(C.getString(5));
				D.Progress = Integer.parseInt(C.getString(6));
				D.AddressImageDownload = C.getString(8);
				D.SuucessedProcess = (double) new File(D.PathSave).length();
				D.ConText = ctx;
				synchronized (ListDownload) {
					ListDownload.add(D);
				}
			}
			C.close();
		} catch (Exception e) {
		}
	}

	static void SetContext(Context context) {
		if (context == null)
			return;
		ctx = context.getApplicationContext();
		if (notificationManager == null)
			notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// The last entry of url that is not flagged deleted
	static int IndexOf(String url) {
		for (int i = ListDownload.size() - 1; i != -1; i--)
			if (!ListDownload.get(i).FlagDelete && ListDownload.get(i).URL.equals(url))
				return i;
		return -1;
	}

	/**
	 * Runs the entry on a new thread. A worker that is still ending (Stop set) holds the entry's
	 * lock, so the new one waits for it; an entry that runs and is not stopping is left alone.
	 */
	static void Start(final int index) {
		final DownloadInfo D = ListDownload.get(index);
		if (D.Run && !D.Stop)
			return;
		D.Run = true;
		new Thread(new Runnable() {
			public void run() {
				synchronized (D) {
					D.Stop = false;
					D.Run = true;
					Count();
					SaveState(D);
					try {
						if (D.TypeFile == PathFile.Upload)
							Upload(D, index);
						else
							Download(D, index);
						if (D.RunWhenCompleate)
							Open(D);
					} catch (Throwable e) {
					}
					D.Run = false;
					Count();
					SaveState(D);
				}
			}
		}).start();
	}

	/**
	 * GETs the whole file; ProgressInputStream skips the bytes already in the partial file, which
	 * is appended to. A file as long as Content-Length is complete.
	 */
	static void Download(DownloadInfo D, int index) throws Throwable {
		HttpURLConnection connection = (HttpURLConnection) new URL(D.URL.replace(" ", "%20")).openConnection(Proxy.NO_PROXY);
		connection.setConnectTimeout(1000 * 10 * 2);
		connection.setReadTimeout(1000 * 10 * 2);
		long Size = connection.getContentLength();
		File F = new File(D.PathSave);
		long Downloaded = F.exists() ? F.length() : 0;
		D.SizeFile = MB(Size);
		try {
			if (Size < 0 || Downloaded < Size) {
				InputStream in = new ProgressInputStream(new BufferedInputStream(connection.getInputStream()), Size, Downloaded, index);
				FileOutputStream fos = new FileOutputStream(F, Downloaded > 0);
				byte[] data = new byte[8192];
				int current;
				try {
					while ((current = in.read(data, 0, data.length)) != -1) {
						try {
							fos.write(data, 0, current);
						} catch (IOException e) {
							// storage full
							D.Progress = -1;
							throw e;
						}
					}
				} finally {
					fos.close();
				}
			}
		} finally {
			connection.disconnect();
		}
		D.SuucessedProcess = (double) F.length();
		D.Progress = 100;
	}

	/**
	 * FileUpload tells the server the file and answers how many bytes it already has; the rest is
	 * POSTed to UploadFile; SuccessUpload then asks to publish it (Progress 99, then 100, or 101
	 * when the server gives no answer).
	 */
	static void Upload(DownloadInfo D, int index) throws Throwable {
		File F = new File(D.URL);
		String Size = String.valueOf(F.length());
		D.SizeFile = MB(F.length());
		long Start = Long.parseLong(ServerClient.UploadState(D.NameDownload, F.getName(), Size).trim());
		HttpURLConnection connection = (HttpURLConnection) new URL(MM.cv() + "/UploadFile?Fire=" + MM.Key() + "&Seryal=" + MM.SD()
				+ "&NameFile=" + URLEncoder.encode(D.NameDownload, "utf-8") + "&Size=" + Size + "&Start=" + Start).openConnection(Proxy.NO_PROXY);
		connection.setConnectTimeout(1000 * 10 * 2);
		connection.setReadTimeout(1000 * 10 * 2);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/octet-stream");
		if (Build.VERSION.SDK_INT >= 19)
			connection.setFixedLengthStreamingMode(F.length() - Start);
		else
			connection.setFixedLengthStreamingMode((int) (F.length() - Start));
		FileInputStream file = new FileInputStream(F);
		try {
			InputStream in = new ProgressInputStream(file, F.length(), Start, index);
			OutputStream out = connection.getOutputStream();
			byte[] data = new byte[8192];
			int current;
			while ((current = in.read(data, 0, data.length)) != -1)
				out.write(data, 0, current);
			out.close();
			connection.getInputStream().close();
		} finally {
			file.close();
			connection.disconnect();
		}
		D.Progress = 99;
		D.Progress = ServerClient.SuccessUpload(D.NameDownload, Size, D.NameDownload.replace("~", "")) != null ? 100 : 101;
	}

	// Opens the finished file as DownloadActivity does
	static void Open(final DownloadInfo D) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Intent I = FileOpener.OpenFile(D.PathSave, D.NameDownload);
					I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(I);
				} catch (Exception e) {
				}
			}
		});
	}

	static String MB(long size) {
		return size < 0 ? "?" : String.format(Locale.US, "%.1f", (double) size / 1048576);
	}

	/** Counts the running entries into CountD and shows (or cancels) notification 42. */
	static void Count() {
		int c = 0;
		for (int i = 0; i < ListDownload.size(); i++)
			if (ListDownload.get(i).Run)
				c++;
		CountD = c;
		try {
			if (CountD <= 0) {
				notificationManager.cancel(42);
				return;
			}
			Notification.Builder B;
			if (Build.VERSION.SDK_INT >= 26) {
				notificationManager.createNotificationChannel(new NotificationChannel("download", ctx.getString(R.string.DownloadForm), NotificationManager.IMPORTANCE_LOW));
				B = new Notification.Builder(ctx, "download");
			} else
				B = new Notification.Builder(ctx);
			B.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentTitle(ctx.getString(R.string.DownloadForm))
					.setContentText(String.valueOf(CountD))
					.setOngoing(true)
					.setContentIntent(PendingIntent.getActivity(ctx, 0, new Intent(ctx, DownloadActivity.class),
							Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
			notificationManager.notify(42, B.build());
		} catch (Exception e) {
		}
	}

	// One row per entry in TStateDownload, keyed by URL; none for a deleted entry.
	static synchronized void SaveState(DownloadInfo D) {
		try {
			OO.RunQuery("delete from TStateDownload where URL=?", new Object[] { D.URL }, OO.PathSQL);
			if (!D.FlagDelete)
				OO.RunQuery("insert into TStateDownload values(?,?,?,?,?,?,?,?,?)", new Object[] { D.URL, D.NameDownload, D.PathSave,
						D.TypeFile.name(), String.valueOf(D.Visible), String.valueOf(D.RunWhenCompleate), String.valueOf(D.Progress), "0",
						D.AddressImageDownload }, OO.PathSQL);
		} catch (Throwable e) {
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SetContext(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
