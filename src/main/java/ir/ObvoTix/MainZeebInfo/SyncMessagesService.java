/*
 * Runs as a background Android service that polls a server on a timer, stores received chat
 * messages and user rows in local tables, and raises notifications. onCreate loads the last seen
 * notice ID and schedules mainTask every Repeat seconds. Each tick starts a thread that sends a
 * check request and, when the reply holds a type-1 record or Repeat is below 5, fetches a message
 * batch for InsertMessage. Results reach the handler thread through toastHandler, which turns each
 * record into a notification or a toast. When an icon is not cached yet, FunectionDownImage
 * downloads it and myHandlerSetImage calls the same builder again with First false, so the retry
 * uses a default icon instead of downloading again.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class SyncMessagesService extends Service {
	/**
	 * Set in onCreate; every static method below uses it, so none of them work until the service
	 * has been created once.
	 */
	private static Context ctx;
	private static Timer timer;
	/**
	 * Minute and second of the last poll's start or end; mainTask compares them with the clock to
	 * drop ticks that come within 15 seconds of the previous poll.
	 */
	static int Min = 0;
	static int Sec = 0;
	/**
	 * Timer period in seconds, read only when onCreate schedules the task; other code compares it
	 * with 30, 10 and 5 to choose which steps run.
	 */
	public static int Repeat = 30;
	/**
	 * True while a poll thread is between its request and its final reset.
	 */
	static Boolean Connect = false;
	/**
	 * Highest type-3 notice ID handled so far, sent as the L parameter of the check request;
	 * loaded in onCreate and raised only by createNotification2.
	 */
	static String LastID = "0";
	/**
	 * Whether the current tick sends the check request.
	 */
	static boolean Synct = true;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Serializes InsertMessage so two poll threads cannot interleave their inserts and user row
	 * replacements.
	 */
	private static ReentrantLock lock = new ReentrantLock();

	/**
	 * Created with no looper argument, so it is bound to the thread that first loads the class;
	 * poll threads post here to touch UI.
	 */
	private static final Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String Data = (String) msg.obj;
				// "0" is the default reply when no check request was sent, and it means nothing to
				// show.
				if (Data.compareTo("0") != 0) {
					// Records are split on "```" and fields on "~"; for example "2~Hi" shows a
					// toast "Hi", and "1~a``0``5~text~img" passes the three fields to
					// createNotification with the record index as ic.
					String[] SPMessage = Data.split("```");
					for (int i = 0; i < SPMessage.length; i++) {
						String[] X = SPMessage[i].split("~");
						switch (Integer.parseInt(X[0])) {
						case 1:
							createNotification(ctx.getApplicationContext(), TextFixer.Tashih(X[1]), TextFixer.Tashih(X[2]),
									TextFixer.Tashih(X[3]), true, i);
							break;
						case 2:
							Toast.makeText(ctx, X[1], Toast.LENGTH_LONG).show();
							break;
						case 3:
							createNotification2(ctx, TextFixer.Tashih(X[1]), TextFixer.Tashih(X[2]), TextFixer.Tashih(X[3]),
									TextFixer.Tashih(X[4]), TextFixer.Tashih(X[5]), true);
							break;
						}
					}
					// Runs only after every record was dispatched; an exception in any record
					// skips the rest and this clear.
					SmsChatActivity.ReadNEWCODE.clear();
				}
			} catch (Throwable e) {
			}

		}
	};

	@Override
	public void onCreate() {
		// Replaces the process-wide default handler, so uncaught exceptions on any thread go to
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		ctx = this;
		ServerClient.appContext = (Context) getApplicationContext();
		ServerClient.css = (Context) getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		try {
			// Column 1 holds the stored value; without a row LastID stays "0".
			Cursor C = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastIDNot'");
			if (C.getCount() != 0) {
				C.moveToNext();
				LastID = C.getString(1);
			}
			C.close();
			timer = new Timer();
			// First run right away, then every Repeat * 1000 ms, e.g. 30 gives 30000 ms; if the
			// query above throws, the timer is never scheduled.
			timer.schedule(new mainTask(), 0, Repeat * 1000);
		} catch (Exception e) {
		}
	}

	/**
	 * If stopService throws, start alone is tried; ctx must already be set by onCreate.
	 */
	public static void RUNT() {
		try {
			ctx.stopService(new Intent(ctx, SyncMessagesService.class));
			ctx.startService(new Intent(ctx, SyncMessagesService.class));
		} catch (Exception e) {
			try {
				ctx.startService(new Intent(ctx, SyncMessagesService.class));
			} catch (Exception ee) {
			}
		}
	}

	@Override
	public void onDestroy() {
		// Cancels the old timer so its ticks stop before a restarted instance schedules its own.
		if (timer != null)
			timer.cancel();
		// Starts the service again right away, so stopping it leads to a new onCreate and a new
		// timer.
		startService(new Intent(this, SyncMessagesService.class)); // Restart
																	// service
		ctx.startService(new Intent(ctx, DownloadService.class));
		super.onDestroy();
	}

	/**
	 * Each tick runs its work on a new thread so a slow network call does not hold the single
	 * timer thread and delay later ticks.
	 */
	private static class mainTask extends TimerTask {
		public void run() {
			Thread t = new Thread() {
				public void run() {
					try {
						Calendar c = Calendar.getInstance();
						int seconds = c.get(Calendar.SECOND);
						int minutes = c.get(Calendar.MINUTE);
						Synct = true;
						// Skip window check: with Min 10, Sec 50 and the clock at 11:02, the
						// second clause gives 60 - 50 + 2 = 12 < 15, so no check request; the tick
						// then returns if a poll is running or Repeat is above 10.
						if ((Min == minutes && Sec + 15 > seconds) || (Min + 1 ==  minutes && (60-Sec+seconds)<15)) {
							Synct = false;
							if(minutes>(Min+1) || minutes<Min)
								Synct = true;
							if (Connect || Repeat > 10) {
								return;
							}
						}
						// Stamped before the request so overlapping ticks see a recent time.
						Min = minutes;
						Sec = seconds;
						Connect = true;
						String Data = "0";
						TelephonyManager tManager = (TelephonyManager) ServerClient.appContext.getSystemService(Context.TELEPHONY_SERVICE);
						// Joins the device ID and ANDROID_ID with "-", and any literal "null" is
						// removed, so a missing device ID leaves "-" followed by the Android ID.
						String uid = tManager.getDeviceId() + "-"
								+ Settings.Secure.getString(ServerClient.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
						uid = uid.replace("null", "");

						// A null from DataReturn makes the next indexOf throw, which ends the tick
						// in the catch below.
						if (Synct)
							Data = DataReturn(FileDownloader.DownloadFromUrl(ctx.getFilesDir().getAbsolutePath(),
									MM.URL(1).replace("dl", "sync") + "/Check.asmx/CheckMe?S=" + uid + "&L=" + LastID
											+ "&V=" + ServerClient.VersionSoft));

						// The removal request is sent only when the read returned more than 5
						// characters, and before the batch is stored.
						if (Data.indexOf("1~", 0) >= 0 || Repeat < 5) {
							String XXX = DataReturn(FileDownloader.DownloadFromUrl(
									MM.cv() + "/ReadSandogh?Fire=" + MM.Key() + "&Seryal=" + uid));
							if (XXX.length() > 5) {
								FileDownloader.DownloadFromUrl(
										MM.cv() + "/RemoveSAN205?Fire=" + MM.Key() + "&Seryal=" + uid);
								InsertMessage(XXX);
							}
						}
						// With Repeat above 10 the reply is always forwarded, including "0", which
						// the handler ignores.
						if (Data.indexOf("3~", 0) >= 0 || Repeat > 10 || Data.indexOf("2~", 0) >= 0) {
							Message msg = toastHandler.obtainMessage(167, Data);
							toastHandler.sendMessage(msg);

						}
					} catch (Throwable tt) {
					}
					// Reached after a finished or failed poll but not after the early return in
					// the skip window; it restamps the time so the 15-second window counts from
					// the end of this poll.
					Calendar c = Calendar.getInstance();
					Sec = c.get(Calendar.SECOND);
					Min = c.get(Calendar.MINUTE);
					Connect = false;
				}
			};
			t.start();
		}
	}

	/**
	 * Expects "users```messages", items separated by "`" and fields by "~"; apostrophes are
	 * removed first so the quoted values in the queries below stay well formed.
	 */
	static void InsertMessage(String X) {
		lock.lock();
		try {
			if (!X.equals("")) {
				String[] SP1 = X.replace("'", "").split("```");
				// A reply without "```" throws here; the outer catch skips the batch and finally
				// still unlocks.
				String[] SPMessage = SP1[1].split("`");
				String[] SPUsere = SP1[0].split("`");
				String R = "";
				String Xt = "";
				for (int i = 0; i < SPMessage.length; i++) {
					try {
						String[] SP = SPMessage[i].split("~");
						// Five fields per message plus two '0' columns; a failed message is
						// skipped and the rest still go in.
						OOM.RunQuery("insert into TSMS values('" + SP[0] + "','" + SP[1] + "','" + SP[2] + "','"
								+ SP[3] + "','" + SP[4] + "','0','0')");
					} catch (Exception eee) {
					}
				}
				// Each user row is replaced by delete then insert; an ID containing 'C' gets 1 in
				// the last column.
				for (int i = 0; i < SPUsere.length; i++) {
					String[] SP = SPUsere[i].split("~");
					try {
						Cursor C = OOM.RunQueryWithResult("Select * from TUSERS where ID='" + SP[0] + "'");
						int CCount = C.getCount();
						C.close();
						if (CCount != 0) {
							OOM.RunQuery("delete from TUSERS where ID='" + SP[0] + "'");
							int Ch = 0;
							if (SP[0].indexOf('C', 0) >= 0)
								Ch = 1;
							OOM.RunQuery("insert into TUSERS values('" + SP[0] + "','" + SP[1] + "','" + SP[2] + "','"
									+ SP[3] + "'," + String.valueOf(Ch) + ")");
							// Xt lists the IDs already summarized, each ending in "~", so a user
							// repeated in the batch adds only one notification record.
							if (!(Xt.indexOf(SP[0] + "~", 0) >= 0)) {
								Cursor CCd = OOM.RunQueryWithResult(
										"SELECT * from TSMS where IDUSerChanel like '" + SP[0] + "%'");
								CCd.moveToLast();
								R += "1~" + SP[1].split(" از ")[0] + "``" + "0``" + SP[0] + "~"
										+ CCd.getString(2).split("\u021d")[0] + "~" + SP[2] + "~```";
								CCd.close();
								Xt += SP[0] + "~";

								// For IDs with 'C', keeps only the last 100 message rows in cursor
								// order; with 130 rows the first 30 are deleted by their column-0
								// ID.
								if (Ch == 1) {
									Cursor CC = OOM.RunQueryWithResult(
											"SELECT * from TSMS where IDUSerChanel like '" + SP[0] + "%'");
									if (CC.getCount() > 100) {
										CC.moveToFirst();
										for (int it = 0; it < CC.getCount() - 100; it++) {
											OOM.RunQuery("Delete from TSMS where IDMessage='" + CC.getString(0) + "'");
											CC.moveToNext();
										}
									}
									CC.close();
								}
							}
						} else {
							int Ch = 0;
							if (SP[0].indexOf('C', 0) >= 0)
								Ch = 1;
							OOM.RunQuery("insert into TUSERS values('" + SP[0] + "','" + SP[1] + "','" + SP[2] + "','"
									+ SP[3] + "'," + String.valueOf(Ch) + ")");
							if (!(Xt.indexOf(SP[0] + "~", 0) >= 0)) {
								Cursor CCd = OOM.RunQueryWithResult(
										"SELECT * from TSMS where IDUSerChanel like '" + SP[0] + "%'");
								CCd.moveToLast();
								R += "1~" + SP[1].split(" از ")[0] + "``" + "0``" + SP[0] + "~"
										+ CCd.getString(2).split("\u021d")[0] + "~" + SP[2] + "~```";
								CCd.close();
								Xt += SP[0] + "~";
							}
						}
					} catch (Exception ee) {
					}
				}
				// Sent even when empty; an empty string fails to parse in the handler and has no
				// effect.
				Message msg = toastHandler.obtainMessage(167, R);
				toastHandler.sendMessage(msg);
			}
		} catch (Exception e) {
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Takes the text between the first "\">" and the last "</", e.g. "<string
	 * x=\"y\">1~a</string>" gives "1~a"; "-10", or a reply without those markers, gives null.
	 */
	private static String DataReturn(String Data) {
		try {
			Data = Data.substring(Data.indexOf("\">") + 2, Data.lastIndexOf("</"));
			if (Data.compareTo("-10") != 0)
				return Data;
			else
				return null;
		} catch (Exception e1) {
			return null;
		}
	}

	/**
	 * Holds the manager from the latest notify; createNotification cancels notification 43 through
	 * it.
	 */
	public static NotificationManager notificationManagerS = null;

	/**
	 * MessageFlash is "name``x``senderID"; a sender with a TSound row gets only the broadcasts
	 * below and no notification.
	 */
	public static void createNotification(Context context, String MessageFlash, String MessageShow, String Image,
			boolean First, int ic) {
		String[] SET = MessageFlash.split("``");
		try {
			Cursor CD = OOM.RunQueryWithResult("SELECT * from TSound where IDUser='" + sqlText(SET[2]) + "'");
			if (CD.getCount() != 0) {
				CD.close();
				// The refresh broadcast goes out when Repeat is not 30 or for the first record of
				// a batch; the CHL broadcast goes out only for the first record.
				if (Repeat != 30 || ic == 0) {
					Intent i = new Intent("ir.ObvoTix.MainZeebInfo").putExtra("Ref", SET[2]);
					ctx.sendBroadcast(i);
				}
				if (ic == 0) {
					Intent i = new Intent("ir.ObvoTix.MainZeebInfo.CHL").putExtra("Ref", SET[2]);
					ctx.sendBroadcast(i);
				}
				return;
			}
			CD.close();
		} catch (Exception e) {
		}

		// Volume defaults to 80 and only its being zero is checked below; EnableNotification set
		// to "0" ends the call with no notification.
		int XSound = 80;
		try {
			Cursor CouR = OO.RunQueryWithResult("Select * from TSettingApp where ID='EnableNotification'");
			if (CouR.getCount() != 0) {
				CouR.moveToNext();
				if (CouR.getString(1).compareTo("0") == 0) {
					CouR.close();
					return;
				}
			}
			CouR.close();
			Cursor Cou2 = OO.RunQueryWithResult("Select * from TSettingApp where ID='VolumeNotification'");
			if (Cou2.getCount() != 0) {
				Cou2.moveToNext();
				XSound = Integer.parseInt(Cou2.getString(1));
			} else {
				OO.RunQuery("insert into TSettingApp values('VolumeNotification','80')");
				XSound = 80;
			}
			Cou2.close();
		} catch (Exception e) {
		}
		try {
			if (notificationManagerS != null) {
				notificationManagerS.cancel(43);
			}
		} catch (Exception ee) {
		}
		try {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
			String I = "";
			try {
				// The "S.rar" suffix marks a finished download, since FunectionDownImage renames
				// the file only after Download returns.
				I = MM.PathSave + "/" + Image + "S.rar";
				Bitmap bc;
				if (new File(I).exists()) {
					bc = BitmapFactory.decodeFile(I);
					bc = Bitmap.createScaledBitmap(bc, 100, 100, false);

				} else {
					ServerClient.appContext = ctx.getApplicationContext();
					ServerClient.css = (Context) ctx.getApplicationContext();
					MM.PathSave = DownloadService.Temp();
					// IDs with "C" fetch a group image, others a user image; the call returns now
					// and the handler calls back with First false, which falls to the default
					// drawable if the file is still absent.
					if (First && Image.compareTo("0") != 0) {
						if (SET[2].indexOf("C", 0) >= 0)
							FunectionDownImage(MM.bdF() + "Uploading/Group/" + Image + ".png",
									new StringBuilder().append(MM.PathSave).append("/").append(Image).append(".rar")
											.toString(),
									"0~" + MessageFlash + "~" + MessageShow + "~" + Image + "~" + String.valueOf(ic)
											+ "~");
						else
							FunectionDownImage(MM.bdF() + "Uploading/ImageUser/S/" + Image + ".rar",
									new StringBuilder().append(MM.PathSave).append("/").append(Image).append(".rar")
											.toString(),
									"0~" + MessageFlash + "~" + MessageShow + "~" + Image + "~" + String.valueOf(ic)
											+ "~");
						return;
					} else {
						Drawable d = ctx.getResources().getDrawable(R.drawable.message);
						bc = ((BitmapDrawable) d).getBitmap();
						bc = Bitmap.createScaledBitmap(bc, 100, 100, false);
					}
				}
				builder.setLargeIcon(bc);
			} catch (Exception ew) {
			}

			Intent n1 = new Intent();
			n1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ServerClient.css = ServerClient.appContext = ctx;

			// Fewer than three parts opens the code entry screen with COD 20 instead of a chat.
			if (SET.length >= 3) {
				n1.setClass(ctx, SmsChatActivity.class);
				n1.putExtra("IDSeter", SET[2]);
				n1.putExtra("Name", SET[0]);
				n1.putExtra("IMAGEPATH", I);
				n1.putExtra("REPEAT30", true);
			} else {
				n1.setClass(ctx, CodeEntryActivity.class).putExtra("COD", "20");
				CodeEntryActivity.CodeShowing = "";
			}
			PendingIntent contentIntent = null;
			// "C25" and "25" both give 25, so each sender keeps one notification that is replaced
			// by newer ones; a non-numeric ID throws and no notification is shown.
			int NID = SET.length >= 3 ? Integer.parseInt(SET[2].replace("C", "")) : 0;
			contentIntent = PendingIntent.getActivity(ctx, NID, n1, 0);
			notificationManagerS = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);
			builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.message).setWhen(System.currentTimeMillis())
					.setAutoCancel(true).setContentTitle(SET[0]).setContentText(MessageShow)
					.setLights(0xFFFF0000, 500, 500);
			// Sound and vibration only when volume is non-zero; the pattern waits 100 ms, vibrates
			// 100, waits 100, vibrates 50.
			if (XSound != 0) {
				Uri notification2 = Uri
						.parse("android.resource://" + context.getPackageName() + "/2131034112");
				builder.setSound(notification2);
				long[] V = new long[] { 100, 100, 100, 50 };
				builder.setVibrate(V);
			}
			MM.Inbox++;
			notificationManagerS.notify(NID, builder.getNotification());

			if (Repeat != 30 || ic == 0) {
				Intent i = new Intent("ir.ObvoTix.MainZeebInfo").putExtra("Ref", SET[2]);
				ctx.sendBroadcast(i);
			}
			if (ic == 0) {
				Intent i = new Intent("ir.ObvoTix.MainZeebInfo.CHL").putExtra("Ref", SET[2]);
				ctx.sendBroadcast(i);
			}
		} catch (Exception ee) {
		}
	}

	/**
	 * ID must parse as an integer; it drives LastIDNot, the PendingIntent request code and the
	 * notification ID.
	 */
	public static void createNotification2(Context context, String ID, String Classs, String Pic, String MessageFlash,
			String MessageShow, boolean First) {
		int XSound = 80;
		try {
			Cursor CouR = OO.RunQueryWithResult("Select * from TSettingApp where ID='EnableNotification'");
			if (CouR.getCount() != 0) {
				CouR.moveToNext();
				if (CouR.getString(1).compareTo("0") == 0) {
					CouR.close();
					return;
				}
			}
			CouR.close();
			Cursor Cou2 = OO.RunQueryWithResult("Select * from TSettingApp where ID='VolumeNotification'");
			if (Cou2.getCount() != 0) {
				Cou2.moveToNext();
				XSound = Integer.parseInt(Cou2.getString(1));
			} else {
				OO.RunQuery("insert into TSettingApp values('VolumeNotification','80')");
				XSound = 80;
			}
			Cou2.close();
		} catch (Exception e) {
		}
		try {
			// The stored ID is only raised, e.g. 12 becomes 15 for ID 15 but stays 12 for ID 9;
			// any failure here returns without a notification.
			Cursor C = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastIDNot'");
			if (C.getCount() != 0) {
				C.moveToNext();
				int xx = Integer.parseInt(C.getString(1));
				if (xx < Integer.parseInt(ID)) {
					OO.RunQuery("update TSettingApp set VAL='" + sqlText(ID) + "' Where ID='LastIDNot'");
					LastID = ID;
				}
			} else {
				OO.RunQuery("insert into TSettingApp values('" + "LastIDNot" + "','" + sqlText(ID) + "')");
				LastID = ID;
			}
			C.close();
		} catch (Exception e) {
			return;
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
		try {
			Bitmap b;
			// A "URL:" prefix means a remote image cached under PathSave; any other Pic is
			// resolved through S.DATANew to a bundled resource.
			if (Pic.indexOf("URL:", 0) >= 0) {
				String I = MM.PathSave + "/" + Pic.replace("URL:", "") + "S.rar";
				if (new File(I).exists()) {
					b = BitmapFactory.decodeFile(I);
					b = Bitmap.createScaledBitmap(b, 100, 100, false);
				} else {
					if (First) {
						ServerClient.appContext = ctx.getApplicationContext();
						ServerClient.css = (Context) ctx.getApplicationContext();
						MM.PathSave = DownloadService.Temp();
						FunectionDownImage(MM.URL(0) + "IT/Notific/" + Pic.replace("URL:", "") + ".rar",
								new StringBuilder().append(MM.PathSave).append("/").append(Pic.replace("URL:", ""))
										.append(".rar").toString(),
								"1~" + ID + "~" + Classs + "~" + Pic + "~" + MessageFlash + "~" + MessageShow + "~");
						return;
					} else {
						b = ((BitmapDrawable) ctx.getResources().getDrawable(R.drawable.tmase)).getBitmap();
						b = Bitmap.createScaledBitmap(b, 100, 100, false);
					}
				}
			} else {
				b = BitmapFactory.decodeResource(context.getResources(), S.DATANew(Pic));
				b = Bitmap.createScaledBitmap(b, 100, 100, false);
			}
			builder.setLargeIcon(b);
		} catch (Exception ew) {
		}
		try {
			Intent n = new Intent();
			// A value starting with "http" opens that link with SERYAL substituted; otherwise
			// "Class-k1-v1-k2-v2-k3-v3" starts that class in the app package with up to three
			// string extras, e.g. "Main-tab-2" adds tab=2.
			if (Classs.indexOf("http") == 0) {// URL
				Uri U = Uri.parse(Classs.replace("SERYAL", MM.SD()));
				n = new Intent(Intent.ACTION_VIEW, U);
			} else {// CLASS
				String[] Cd = Classs.split("-");
				n.setClassName(ctx, "ir.ObvoTix.MainZeebInfo." + Cd[0]);
				if (Cd.length >= 3)
					n.putExtra(Cd[1], Cd[2]);
				if (Cd.length >= 5)
					n.putExtra(Cd[3], Cd[4]);
				if (Cd.length >= 7)
					n.putExtra(Cd[5], Cd[6]);
			}
			PendingIntent contentIntent = null;
			contentIntent = PendingIntent.getActivity(ctx, Integer.parseInt(ID), n, 0);

			notificationManagerS = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);
			builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.imagenull)
					.setWhen(System.currentTimeMillis()).setContentTitle(MessageFlash).setAutoCancel(true)
					.setPriority(NotificationCompat.PRIORITY_MAX).setContentText(MessageShow)
					.setLights(0xFFFF0000, 500, 500);

			long[] V = new long[] { 100, 100, 100, 50 };
			Calendar c = Calendar.getInstance();
			int H = c.get(Calendar.HOUR_OF_DAY);
			builder.setVibrate(V);
			// Vibration is always set, but sound only from 08:00 onward and when volume is
			// non-zero.
			if (H >= 8 && XSound != 0) {

				Uri notification2 = Uri
						.parse("android.resource://" + context.getPackageName() + "/2131034113");
				builder.setSound(notification2);
			}
			notificationManagerS.notify(Integer.parseInt(ID), builder.getNotification());
		} catch (Exception e) {
		}
	}

	/**
	 * Doubles each apostrophe so the value fits inside a single-quoted SQL literal.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Posts Datas to myHandlerSetImage whether the download worked or failed, so the notification
	 * is always retried once.
	 */
	private static void FunectionDownImage(String PathSource, String PathSave, String Datas) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					Download(PathSource, PathSave);
					File F = new File(PathSave);
					F.renameTo(new File(PathSave.replace(".rar", "S.rar")));
					Message msg = myHandlerSetImage.obtainMessage(4534394, Datas);
					myHandlerSetImage.sendMessage(msg);
				} catch (Throwable e) {
					Message msg = myHandlerSetImage.obtainMessage(4534394, Datas);
					myHandlerSetImage.sendMessage(msg);
				}

			}
		});
		t.start();
	}

	/**
	 * Datas is "0~flash~show~image~ic~" for createNotification or "1~ID~class~pic~flash~show~" for
	 * createNotification2; First is false so the retry never downloads again.
	 */
	static Handler myHandlerSetImage = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String[] Data = ((String) msg.obj).split("~");
				if (Data[0].compareTo("0") == 0)
					createNotification(ctx, Data[1], Data[2], Data[3], false, Integer.parseInt(Data[4]));
				else
					createNotification2(ctx, Data[1], Data[2], Data[3], Data[4], Data[5], false);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Resumes partial files: for a 300-byte file it first compares Content-Length, returns if they
	 * match, else asks for "bytes=300-" and appends.
	 */
	private static void Download(String PathSurce, String PathSave) throws IOException {
		URL u = new URL(PathSurce.replace(" ", "%20"));
		int downloaded = 0;

		HttpURLConnection connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
		java.io.File file = new java.io.File(PathSave);
		if (file.exists()) {
			downloaded = (int) file.length();
			if (file.length() != 0) {
				try {
					connection.connect();
					int LEN = (int) connection.getContentLength();
					if (LEN == file.length())
						return;

					connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
					connection.setRequestProperty("Range", "bytes=" + file.length() + "-");

				} catch (Exception e) {
					throw new IOException(e.toString());
				}
			} else {
				connection.setRequestMethod("GET");
				connection.connect();
			}
		} else {
			connection.setRequestMethod("GET");
			connection.connect();
		}
		FileOutputStream fos = null;
		BufferedInputStream in = null;
		try {
			// A 200 reply instead of 206 means the server sent the whole file, so it is rewritten
			// from the start.
			if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				downloaded = 0;
			if (downloaded == 0)
				fos = new FileOutputStream(PathSave);
			else
				fos = new FileOutputStream(PathSave, true);
			in = new BufferedInputStream(connection.getInputStream());
			fos.flush();
			byte[] data = new byte[512];
			int current;
			// Copies in 512-byte chunks, flushing after each one.
			while ((current = in.read(data, 0, 512)) != -1) {
				fos.write(data, 0, current);
				downloaded += current;
				fos.flush();
			}
		} finally {
			// Closes both streams and disconnects even when reading fails, leaving the partial
			// file for the next resume.
			if (fos != null)
				fos.close();
			if (in != null)
				in.close();
			connection.disconnect();
		}
	}
}
