/*
 * Shows one catalog app, passed in the "DATA2" intent extra as a "%%"-separated record, and lets
 * the user install, update, run, uninstall, rate, comment on it or view its screenshots. onCreate
 * splits the record into appInfoParts, draws what it already knows, and starts worker threads that
 * fetch server details, the icon and a background image. Each worker passes its result as a
 * Message to one of the Handler fields, which are created with the activity and so change views on
 * the main thread. myHandleData and myHandelList share Class, VersionNew, VersionOld and
 * ISInstalled to choose which buttons show, and both finish by redrawing the details text. Install
 * and Update run InstallOne, then InstallTwo, then FunectionDownloadCount, whose reply opens
 * GuardActivity, a purchase dialog or a download.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class AppDetailsActivity extends Activity {
	/**
	 * Raw "%%" record from the intent. It is static, so it outlives the instance; the back key
	 * empties it, and the purchase dialog reads the app ID from its first field.
	 */
	public static String Data = "";
	/**
	 * Set true only when the app is installed and its version name equals the server's version.
	 */
	public Boolean StateLastProgramIsNormal = false;
	int Witch = 0;
	String sf = "";
	ImageButton Like;
	ImageButton Dislike;
	/**
	 * Set by the data handlers when a package in MM.applist has the name held in Class.
	 */
	Boolean ISInstalled = false;
	Button Install = null;
	Button Uninstall = null;
	Button Update = null;
	Button Run = null;
	TextView TxtName;
	TextView txtDetails;
	/**
	 * Package name taken from field 4 of the server reply. Uninstall, Run and both
	 * installed-package scans use it.
	 */
	String Class = "";
	String Name = "";
	String Dasteh = "";

	/**
	 * Installed version name, filled only when it differs from VersionNew. DtatailsEdit treats the
	 * empty string as "no upgrade pending".
	 */
	String VersionOld = "";
	String VersionNew = "";
	String Size = "";
	String CountDownload = "";
	Boolean ConvertZipToApp = true;
	TextView txtCommanLong;
	Button BtnScreanShot;
	Button BtnNazzarTT;
	ImageView appImage;
	ImageView ratingImage;
	/**
	 * Shared index for every single-choice dialog. Each dialog resets it to 0 to match its
	 * preselected item. After InstallTwo it holds the download-source choice, which
	 * myHandelDownload reads later.
	 */
	int LikeIS = 0;
	/**
	 * Intent record fields: 0 app ID, 1 name, 2 category, 3 size, 4 download count, 5 numeric
	 * rating.
	 */
	String[] appInfoParts;
	/**
	 * Path of the background image once it has been applied; passed to CommentActivity as its
	 * picture.
	 */
	String ImageBack = "";
	/**
	 * Takes a file path, reveals the covermusic view and uses the decoded file as the background
	 * of the yyy layout. setBackground exists only from API 16, so older devices use
	 * setBackgroundDrawable. A missing file leaves the background as it was, and any error is
	 * ignored.
	 */
	Handler myHandlerSetImage = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String d = (String) msg.obj;
			((ImageView) findViewById(R.id.covermusic)).setVisibility(View.VISIBLE);
			try {
				File F = new File(d);
				if (F.exists()) {
					ImageBack = d;
					Bitmap bmp = BitmapFactory.decodeFile(d);
					Drawable dr = new BitmapDrawable(bmp);
					if (Build.VERSION.SDK_INT < 16) {
						((RelativeLayout) findViewById(R.id.yyy)).setBackgroundDrawable(dr);
					} else {
						((RelativeLayout) findViewById(R.id.yyy)).setBackground(dr);
					}
				}
			} catch (Throwable localThrowable1) {
			}
		}
	};
	/**
	 * Takes a file path and shows the decoded bitmap as the app icon. A decode error shows a toast
	 * instead.
	 */
	Handler myHandlerSetImage2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String d = (String) msg.obj;
			try {

				File F = new File(d);
				if (F.exists()) {

					Bitmap bmp = BitmapFactory.decodeFile(d);
					appImage.setImageBitmap(bmp);
				}

			} catch (Throwable localThrowable1) {

				Toast.makeText(getApplicationContext(), "Errors", Toast.LENGTH_LONG).show();

			}
		}
	};
	/**
	 * Runs after a like or dislike is accepted: it shows a confirmation toast and redraws the
	 * details.
	 */
	Handler myHandlePlasMines = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {

				Toast.makeText(getApplicationContext(), "نظر شما ثبت شد", Toast.LENGTH_LONG).show();
				DtatailsEdit();
			} catch (Exception localException) {
			}

		}
	};
	/**
	 * Takes a reply such as "2!text" and shows the part after "!" in a dialog with cancel and pay
	 * buttons. Paying calls FunectionBuy with the app ID from the static Data.
	 */
	Handler BuyingApp2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				String Data2 = (String) msg.obj;
				new AlertDialog.Builder(AppDetailsActivity.this).setMessage(Data2.split("!")[1]).setNegativeButton(TextFixer.Tashih("انصراف"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).setPositiveButton(TextFixer.Tashih("پرداخت با کارت عضو شتاب"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The static Data must still hold this app's record here; the back key
						// empties it.
						FunectionBuy(Data.split("%%")[0]);
					}
				}).show();
			} catch (Exception localException) {
			}
		}
	};
	/**
	 * Opens the purchase reply as a URL with ACTION_VIEW, so whichever app handles that link shows
	 * it.
	 */
	Handler myHandelBuy = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				String Data2 = (String) msg.obj;
				Intent sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Data2));
				startActivity(sharingIntent);
			} catch (Exception localException) {
			}
		}
	};
	/**
	 * The download reply has the form "url~extra". When LikeIS is 1 (device download manager) the
	 * whole reply goes to FileOpener. Otherwise DownloadService fetches Data2[0] under the app
	 * name, passing Data2[1], and then DownloadActivity opens.
	 */
	Handler myHandelDownload = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				String[] Data2 = ((String) msg.obj).split("~");
				if (LikeIS == 1) {
					Intent startActivity = FileOpener.OpenURL((String) msg.obj, "دانلود منیجر را انتخاب نمایید");
					startActivity.setFlags(276824064);
					startActivity(startActivity);

				} else {
					// When the cached icon "<id>S.zip" exists, its path goes to
					// DownloadService.SetImage together with the value DownloadFromUrl returns.
					File F = new File(MM.PathSave + "/" + appInfoParts[0] + "S.zip");
					if (F.exists()) {
						DownloadService.SetImage(DownloadService.DownloadFromUrl(appInfoParts[1], Data2[0], DownloadService.PathFile.App, true, true,
								AppDetailsActivity.this, Data2[1]), MM.PathSave + "/" + appInfoParts[0] + "S.zip");
					} else {
						DownloadService.DownloadFromUrl(appInfoParts[1], Data2[0], DownloadService.PathFile.App, true, true, AppDetailsActivity.this, Data2[1]);
					}

					Intent I = new Intent(AppDetailsActivity.this, DownloadActivity.class);
					startActivity(I);
				}

			} catch (Exception localException) {
			}
		}
	};
	/**
	 * Comment-thread ID from server field 7; it becomes "0" when the reply has no field 7.
	 */
	String IDNazar = "";
	/**
	 * Number of download options, from server field 8. It stays 0 until myHandleData runs, and
	 * InstallOne reacts only to 1 through 5, so an early tap does nothing.
	 */
	int CountFile = 0;
	/**
	 * Parses the "~"-separated server reply: 0 long description, 1 latest version, 4 package name,
	 * 5 "0" turns off ConvertZipToApp, 6 text prepended to the comment button, 7 comment-thread
	 * ID, 8 option count. CountFile is parsed first, so a non-numeric field 8 skips every later
	 * step.
	 */
	Handler myHandleData = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				String DataRecive = (String) msg.obj;
				String[] infoParts = DataRecive.split("~");
				CountFile = Integer.parseInt(infoParts[8]);
				Typeface tf22 = Typeface.createFromAsset(txtCommanLong.getContext().getAssets(), "font/BHoma.ttf");
				txtCommanLong.setTypeface(tf22);
				txtCommanLong.setText(TextFixer.Tashih(infoParts[0]));
				txtCommanLong.setTextSize(15);
				VersionNew = infoParts[1];
				Class = infoParts[4];
				Boolean Update = true;
				Iterator<PackageInfo> localIterator = MM.applist.iterator();
				// Stops at the first package whose name equals Class; the loop does not run when
				// field 4 is empty. For example, installed "1.2" against server "1.3" sets Update
				// false and VersionOld "1.2", which gives the four-button layout.
				while ((localIterator.hasNext()) && (infoParts[4].compareTo("") != 0)) {
					PackageInfo pk = (PackageInfo) localIterator.next();
					if (pk.packageName.compareTo(Class) == 0) {
						String VesionC = infoParts[1];
						if (pk.versionName.compareTo(VesionC) != 0) {
							Update = false;
							VersionOld = pk.versionName;
						}
						ISInstalled = true;
						break;
					}

				}
				if (infoParts[5].compareTo("0") == 0) {
					ConvertZipToApp = false;
				}

				try {
					// A reply with fewer than eight fields throws here. The catch sets "0", and
					// the comment button stays hidden because the setVisibility call is skipped.
					IDNazar = infoParts[7];
					BtnNazzarTT.setVisibility(View.VISIBLE);
				} catch (Exception e4) {
					IDNazar = "0";
				}

				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();

				// Splits the screen width among the visible buttons. For a 1080 px display: 270 px
				// each for screenshots, Run, Update and Uninstall when an upgrade exists; 360 px
				// for three buttons when installed and current; 540 px for screenshots and Install
				// when not installed.
				if (!Update) {
					int WW = width / 4;
					BtnScreanShot.setWidth(WW);
					Run.setVisibility(View.VISIBLE);
					Run.setWidth(WW);
					AppDetailsActivity.this.Update.setVisibility(View.VISIBLE);
					AppDetailsActivity.this.Update.setWidth(WW);
					Uninstall.setVisibility(View.VISIBLE);
					Uninstall.setWidth(WW);
					Install.setVisibility(View.GONE);

				} else if (ISInstalled) {
					int WW = width / 3;
					BtnScreanShot.setWidth(WW);
					Run.setVisibility(View.VISIBLE);
					Run.setWidth(WW);
					Uninstall.setVisibility(View.VISIBLE);
					Uninstall.setWidth(WW);
					Install.setVisibility(View.GONE);
					AppDetailsActivity.this.Update.setVisibility(View.GONE);
					StateLastProgramIsNormal = true;
				} else {
					int WW = width / 2;
					BtnScreanShot.setWidth(WW);

					Install.setVisibility(View.VISIBLE);
					Install.setWidth(WW);
				}

				BtnNazzarTT.setText(infoParts[6] + TextFixer.Tashih(" ارسال نظر"));
				DtatailsEdit();

			} catch (Exception captureException) {
			}
		}
	};
	/**
	 * Takes a fresh installed-package list on each resume, stores it in MM.applist for
	 * myHandleData, and reruns the installed/upgrade check against VersionNew. It clears
	 * VersionOld and ISInstalled first, so an app removed since the last scan shows Install again.
	 * Until the server reply sets Class, no package name matches it.
	 */
	Handler myHandelList = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				MM.applist = (List<PackageInfo>) msg.obj;
				Boolean Update = true;
				Iterator<PackageInfo> localIterator = MM.applist.iterator();
				VersionOld = "";
				ISInstalled = false;
				// This scan runs only while appInfoParts[4] from the intent record is non-empty.
				while ((localIterator.hasNext()) && (appInfoParts[4].compareTo("") != 0)) {
					PackageInfo pk = (PackageInfo) localIterator.next();
					if (pk.packageName.compareTo(Class) == 0) {
						String VesionC = VersionNew;
						if (pk.versionName.compareTo(VesionC) != 0) {
							Update = false;
							VersionOld = pk.versionName;
						}
						ISInstalled = true;
						break;
					}

				}

				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();

				if (!Update) {
					int WW = width / 4;
					BtnScreanShot.setWidth(WW);
					Run.setVisibility(View.VISIBLE);
					Run.setWidth(WW);
					AppDetailsActivity.this.Update.setVisibility(View.VISIBLE);
					AppDetailsActivity.this.Update.setWidth(WW);
					Uninstall.setVisibility(View.VISIBLE);
					Uninstall.setWidth(WW);
					Install.setVisibility(View.GONE);

				} else if (ISInstalled) {
					int WW = width / 3;
					BtnScreanShot.setWidth(WW);
					Run.setVisibility(View.VISIBLE);
					Run.setWidth(WW);
					Uninstall.setVisibility(View.VISIBLE);
					Uninstall.setWidth(WW);
					Install.setVisibility(View.GONE);
					AppDetailsActivity.this.Update.setVisibility(View.GONE);
					StateLastProgramIsNormal = true;
				} else {
					// Besides narrowing the buttons, this branch hides Run, Uninstall and Update,
					// which an earlier scan may have shown.
					int WW = width / 2;
					BtnScreanShot.setWidth(WW);

					Install.setVisibility(View.VISIBLE);
					Install.setWidth(WW);
					Run.setVisibility(View.GONE);
					Uninstall.setVisibility(View.GONE);
					AppDetailsActivity.this.Update.setVisibility(View.GONE);

				}
				DtatailsEdit();

			} catch (Exception localException) {
			}
		}
	};

	/**
	 * Emptying the static Data on back means later readers of it see no record.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Data = "";
		}
		return super.onKeyDown(keyCode, event);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Wires the package manager and contexts first. MM.PathSave must be set before any cache
		// path below is built from it. An empty record finishes the activity before any view is
		// looked up.
		android.content.Context appContext;
		Thread.currentThread().setDefaultUncaughtExceptionHandler(new CrashHandler(AppDetailsActivity.this));
		S.manager = AppDetailsActivity.this.getPackageManager();
		super.onCreate(savedInstanceState);
		sf = StringTable.codeToChar(1) + StringTable.codeToChar(16) + StringTable.codeToChar(11) + StringTable.codeToChar(28) + StringTable.codeToChar(1) + StringTable.codeToChar(16)
				+ StringTable.codeToChar(16) + StringTable.codeToChar(28);
		setContentView(R.layout.y);
		S.manager = AppDetailsActivity.this.getPackageManager();
		appContext = AppDetailsActivity.this.getApplicationContext();
		ServerClient.appContext = appContext;
		ServerClient.css = AppDetailsActivity.this.getApplicationContext();

		MM.PathSave = DownloadService.Temp();
		Thread.currentThread().setDefaultUncaughtExceptionHandler(new CrashHandler(AppDetailsActivity.this));
		Data = getIntent().getStringExtra("DATA2");
		if (Data.compareTo("") == 0) {
			AppDetailsActivity.this.finish();
			return;
		}
		appInfoParts = Data.split("%%");
		// The reply reaches myHandleData through the main thread's message queue, so it is handled
		// only after onCreate returns and the views below are assigned.
		FunectionUpdate(appInfoParts[0]);

		txtDetails = (TextView) findViewById(R.id.txtDetails);
		appImage = (ImageView) findViewById(R.id.imgApp);
		BtnScreanShot = (Button) findViewById(R.id.btnShowScreanShoot);
		BtnScreanShot.setText(TextFixer.Tashih("تصاویر"));
		txtCommanLong = (TextView) findViewById(R.id.txtCommandApp);
		TxtName = (TextView) findViewById(R.id.txtNameAPP);
		TxtName.setSelected(true);
		BtnNazzarTT = (Button) findViewById(R.id.btnSendNazarAPP);
		Like = (ImageButton) findViewById(R.id.BTNLikeAPP);
		Dislike = (ImageButton) findViewById(R.id.btnDisLikeAPP);
		// BHoma is applied first, then SansHand replaces it on the details, description, comment
		// and screenshot views. Only TxtName keeps BHoma here, and myHandleData later sets BHoma
		// again on the description.
		Typeface tf22 = Typeface.createFromAsset(txtCommanLong.getContext().getAssets(), "font/BHoma.ttf");
		BtnScreanShot.setTypeface(tf22);
		TxtName.setTypeface(tf22);
		txtDetails.setTypeface(tf22);
		TxtName.setTextSize(16);
		txtDetails.setTextSize(13);
		BtnNazzarTT.setTextSize(13);
		BtnNazzarTT.setText(TextFixer.Tashih("نظر شما"));

		Typeface tf = Typeface.createFromAsset(txtDetails.getContext().getAssets(), "font/SansHand.ttf");
		Typeface tf2 = Typeface.createFromAsset(txtCommanLong.getContext().getAssets(), "font/SansHand.ttf");
		txtDetails.setTypeface(tf);
		txtCommanLong.setTypeface(tf2);
		BtnNazzarTT.setTypeface(tf);
		BtnScreanShot.setTypeface(tf);

		// The "S" suffix marks a completed download. FunectionDownImage2 writes to "<id>.zip" and
		// renames the file only after Download returns, so an interrupted transfer leaves the
		// unsuffixed file for Download to resume.
		File F = new File(MM.PathSave + "/" + appInfoParts[0] + "S.zip");
		if (F.exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(MM.PathSave + "/" + appInfoParts[0]
					+ "S.zip");
			appImage.setImageBitmap(bmp);
		} else {
			String PathSave = MM.PathSave + "/" + appInfoParts[0] + ".zip";
			String Down = MM.bdF() + StringTable.codeToChar(1)
					+ StringTable.codeToChar(16) + StringTable.codeToChar(11) + StringTable.codeToChar(28) + StringTable.codeToChar(9)
					+ StringTable.codeToChar(3) + StringTable.codeToChar(15) + StringTable.codeToChar(28) + appInfoParts[0] + ".zip";
			FunectionDownImage2(Down, PathSave);
		}

		ratingImage = (ImageView) findViewById(R.id.imgEmtyazeApkDetails);
		// Maps the rating to one of eleven images in steps of 10. For example, 85 gives "e45",
		// exactly 90 gives "e5", exactly 80 falls to "e4", and 1.0 or less gives "e0".
		double CoEM = Double.parseDouble(appInfoParts[5]);
		if (CoEM >= 90.0D)
			ratingImage.setImageDrawable(S.data("e5"));
		else if ((CoEM < 90.0D) && (CoEM > 80.0D))
			ratingImage.setImageDrawable(S.data("e45"));
		else if ((CoEM <= 80.0D) && (CoEM > 70.0D))
			ratingImage.setImageDrawable(S.data("e4"));
		else if ((CoEM <= 70.0D) && (CoEM > 60.0D))
			ratingImage.setImageDrawable(S.data("e35"));
		else if ((CoEM <= 60.0D) && (CoEM > 50.0D))
			ratingImage.setImageDrawable(S.data("e3"));
		else if ((CoEM <= 50.0D) && (CoEM > 40.0D))
			ratingImage.setImageDrawable(S.data("e25"));
		else if ((CoEM <= 40.0D) && (CoEM > 30.0D))
			ratingImage.setImageDrawable(S.data("e2"));
		else if ((CoEM <= 30.0D) && (CoEM > 20.0D))
			ratingImage.setImageDrawable(S.data("e15"));
		else if ((CoEM <= 20.0D) && (CoEM > 10.0D))
			ratingImage.setImageDrawable(S.data("e1"));
		else if ((CoEM <= 10.0D) && (CoEM > 1.0D))
			ratingImage.setImageDrawable(S.data("e05"));
		else
			ratingImage.setImageDrawable(S.data("e0"));

		// Same cache scheme for the background picture: use "<id>BAppS.zip" if present, otherwise
		// download image "-1.jpg" of this app into "<id>BApp.zip".
		File F2 = new File(MM.PathSave + "/" + appInfoParts[0] + "BAppS.zip");
		if (F2.exists()) {

			Message msg2 = myHandlerSetImage.obtainMessage(132, MM.PathSave + "/" + appInfoParts[0] + "BAppS.zip");
			myHandlerSetImage.sendMessage(msg2);

		} else {
			String PathSave = MM.PathSave + "/" + appInfoParts[0] + "BApp.zip";
			String Down = MM.bdF() + "APK/Image/" + appInfoParts[0] + "-1.jpg";
			FunectionDownImage(Down, PathSave);
		}

		// Like sends "1" and dislike sends "-1" for this app ID.
		Like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FunectionPlasMines(appInfoParts[0], "1");
			}
		});
		Dislike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FunectionPlasMines(appInfoParts[0], "-1");
			}
		});
		// Stays hidden until myHandleData finds a comment-thread ID.
		BtnNazzarTT.setVisibility(View.GONE);
		BtnNazzarTT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes its data through static fields of CommentActivity and CodeScreen, so they
				// are set before the activity starts. The thread code is "a" followed by IDNazar.
				CommentActivity.CodeList = "a" + IDNazar;
				CommentActivity.TopPost = true;
				CommentActivity.AddressPic = ImageBack;
				CommentActivity.Access = true;
				CodeScreen.CodeShow = 50;
				CommentActivity.Title = "ارسال نظر برنامه " + getTitle();

				Intent I = new Intent(AppDetailsActivity.this, CommentActivity.class);
				startActivity(I);

			}
		});

		// Full width until the server reply decides how many buttons share the row.
		Display display = getWindowManager().getDefaultDisplay();
		BtnScreanShot.setWidth(display.getWidth());
		BtnScreanShot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent startActivity = new Intent(AppDetailsActivity.this, WebPageActivity3.class);
				startActivity.putExtra("TITLE", TextFixer.Tashih(""));
				// Page URL built from MM.bd(), a fixed path and the app ID; it opens in
				// WebPageActivity3.
				String PathSet = MM.bd() + "MProject/"
						+ StringTable.codeToChar(19) + StringTable.codeToChar(3) + StringTable.codeToChar(18)
						+ StringTable.codeToChar(5) + StringTable.codeToChar(1) + StringTable.codeToChar(14)
						+ StringTable.codeToChar(19) + StringTable.codeToChar(8) + StringTable.codeToChar(15)
						+ StringTable.codeToChar(20) + StringTable.codeToChar(1) + StringTable.codeToChar(16) + StringTable.codeToChar(16)
						+ StringTable.codeToChar(29) + StringTable.codeToChar(1) + StringTable.codeToChar(19)
						+ StringTable.codeToChar(16) + StringTable.codeToChar(24) + StringTable.codeToChar(30) + StringTable.codeToChar(9)
						+ StringTable.codeToChar(4) + StringTable.codeToChar(31) + appInfoParts[0];
				startActivity.putExtra("URL", PathSet);

				startActivity(startActivity);
			}
		});

		// Until the server reply arrives, VersionNew is empty, so the first DtatailsEdit shows a
		// blank version.
		Name = appInfoParts[1];
		Dasteh = appInfoParts[2];
		Size = appInfoParts[3];
		CountDownload = appInfoParts[4];

		DtatailsEdit();

		// All four action buttons start hidden; only the data handlers make them visible.
		Install = (Button) findViewById(R.id.btnInstalApp);
		Install.setVisibility(View.GONE);
		Install.setText(TextFixer.Tashih("نصب"));
		Install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InstallOne();
			}
		});
		Uninstall = (Button) findViewById(R.id.btnUninstallApp);
		Uninstall.setVisibility(View.GONE);
		Uninstall.setText(TextFixer.Tashih("حذف"));
		Uninstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DELETE with a "package:" URI asks the system to uninstall the package
				// named in Class.
				Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", Class, null));
				startActivity(intent);

			}
		});
		Run = (Button) findViewById(R.id.btnRunApp);
		Run.setVisibility(View.GONE);
		Run.setText(TextFixer.Tashih("اجرا"));
		Run.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {

					// getLaunchIntentForPackage returns null for a package with no launcher entry;
					// the failure that follows is caught and shown as a toast.
					Intent a = getPackageManager().getLaunchIntentForPackage(Class);
					startActivity(a);
				} catch (Exception e2) {
					Toast.makeText(getApplicationContext(), TextFixer.Tashih("اجرایی نیست !!"), Toast.LENGTH_LONG).show();
				}

			}
		});

		Update = (Button) findViewById(R.id.btnUpdateApp);
		Update.setVisibility(View.GONE);
		Update.setText(TextFixer.Tashih("ارتقا"));
		Update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Upgrading uses the same option and download flow as a fresh install.
				InstallOne();
			}
		});
		Install.setTypeface(tf);
		Uninstall.setTypeface(tf);
		Update.setTypeface(tf);
		Run.setTypeface(tf);
		// Goes through the overridden setTitle, which also builds the custom header.
		setTitle(TextFixer.Tashih(Data.split("%%")[1]));

	}

	/**
	 * Turns CountFile into a choice of download variant, which InstallTwo receives as "1" main
	 * app, "2" modded build or "3" data or related files. 1 goes straight to "1"; 2 offers
	 * "1"/"2"; 3 and 5 offer "1"/"3"; 4 offers all three. Other values do nothing. Each dialog
	 * resets LikeIS to 0 so that pressing Next without touching the list picks the first item.
	 */
	void InstallOne() {
		if (CountFile == 1) {
			InstallTwo("1");
		}
		if (CountFile == 2) {
			String[] pm = { TextFixer.Tashih("دانلود نسخه اصلی"), TextFixer.Tashih("دانلود نسخه مود") };
			LikeIS = 0;
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(pm, 0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

							LikeIS = whichButton;
						}
					}).setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							switch (LikeIS) {
							case 0: {
								InstallTwo("1");
								break;
							}
							case 1: {
								InstallTwo("2");
								break;
							}
							}
						}
					}).setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), null).create().show();
		}
		if (CountFile == 3) {
			String[] pm = { TextFixer.Tashih("دانلود نسخه اصلی"), TextFixer.Tashih("دانلود فایل دیتا") };
			LikeIS = 0;
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(pm, 0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

							LikeIS = whichButton;
						}
					}).setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							switch (LikeIS) {
							case 0: {
								InstallTwo("1");
								break;
							}
							case 1: {
								InstallTwo("3");
								break;
							}
							}
						}
					}).setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), null).create().show();

		}
		if (CountFile == 4) {
			String[] pm = { TextFixer.Tashih("دانلود نسخه اصلی"), TextFixer.Tashih("دانلود نسخه مود"), TextFixer.Tashih("دانلود فایل دیتا") };
			LikeIS = 0;
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(pm, 0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

							LikeIS = whichButton;
						}
					}).setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							switch (LikeIS) {
							case 0: {
								InstallTwo("1");
								break;
							}
							case 1: {
								InstallTwo("2");
								break;
							}
							case 2: {
								InstallTwo("3");
								break;
							}
							}
						}
					}).setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), null).create().show();

		}
		if (CountFile == 5) {
			String[] pm = { TextFixer.Tashih("دانلود برنامه"), TextFixer.Tashih("دانلود فایل های مرتبط با برنامه") };
			LikeIS = 0;
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(pm, 0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

							LikeIS = whichButton;
						}
					}).setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							switch (LikeIS) {
							case 0: {
								InstallTwo("1");
								break;
							}
							case 1: {
								InstallTwo("3");
								break;
							}
							}
						}
					}).setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), null).create().show();

		}

	}

	/**
	 * Decides whether to warn about Android version before asking for the download source. ShowM 1
	 * means API below 14 and always warns. ShowM 2 means API 14 or higher and the description
	 * contains "به بالا" ("and above"), i.e. it names a minimum version. ShowM 0 skips the
	 * warning.
	 */
	void InstallTwo(String Select) {
		String Text = txtCommanLong.getText().toString();

		int ShowM = 0;
		if (Build.VERSION.SDK_INT >= 14) {

			if (Text.indexOf("به بالا", 0) >= 0) {
				ShowM = 2;
			}

		} else {
			ShowM = 1;
		}
		// When a data file exists (CountFile 3 or more) and the user picked something else, a
		// toast reminds them to download the data file first; the flow still continues.
		if ((CountFile >= 3) && (Select.equals("3") == false)) {
			Toast.makeText(AppDetailsActivity.this.getApplication(), TextFixer.Tashih("اخطار : ابتدا فایل دیتا را دانلود نمایید"), 1).show();
		}

		if (ShowM != 0) {
			AlertDialog.Builder a = new AlertDialog.Builder(this);
			a.setCancelable(false)
					.setTitle(TextFixer.Tashih("توجه"))
					.setMessage(
							(ShowM == 2) ? TextFixer
									.Tashih("در بخش توضیحات برنامه نسخه آندروید مناسب نصب آپلیکیشن ذکر شده است لطفا پس از بررسی نسخه آندروید مورد نیاز نسبت به دانلود برنامه اقدام کنید در غیر این صورت در هنگام نصب پیغام خطای تجزیه مشاهده خواهد نمود")
									: TextFixer
											.Tashih("نسخه آندروید شما پایین است بیش از 70 درصد برنامه های جدید امکان نصب بر روی گوشی شما را ندارند لطفا پس از اطمینان از نسخه آندروید مورد نیاز این اپلیکیشن نسبت به دانلود و نصب اقدام کنید در غیر این صورت در زمان نصب برنامه پیغام خطای تجزیه مشاهده خواهید نمود"))
					.setPositiveButton(TextFixer.Tashih("دانلود میکنم"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Source choice: item 0 sends Exist "0" for the built-in downloader,
							// item 1 sends "1" for the device download manager. LikeIS keeps this
							// value for myHandelDownload.
							String[] pm = { TextFixer.Tashih("دانلود از طریق زیب اینفو"), TextFixer.Tashih("دانلود از طریق دانلود منیجر گوشی") };
							LikeIS = 0;
							new AlertDialog.Builder(AppDetailsActivity.this)
									.setSingleChoiceItems(pm, 0, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {

											LikeIS = whichButton;
										}
									}).setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											switch (LikeIS) {
											case 0: {

												FunectionDownloadCount(appInfoParts[0], "0", Select);

												break;
											}
											case 1: {
												FunectionDownloadCount(appInfoParts[0], "1", Select);
												break;
											}
											}
										}
									}).setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), null).create().show();

						}
					}).setNegativeButton(TextFixer.Tashih("بازگشت"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			TextView content = new TextView(this);
			content.setTypeface(Typeface.SANS_SERIF);

			Typeface tf22 = Typeface.createFromAsset(content.getContext().getAssets(), "font/BHoma.ttf");
			content.setTypeface(tf22);
			a.show();
		} else {

			// Same source dialog as in the warning path, shown directly when no warning applies.
			String[] pm = { TextFixer.Tashih("دانلود از طریق زیب اینفو"), TextFixer.Tashih("دانلود از طریق دانلود منیجر گوشی") };
			LikeIS = 0;
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(pm, 0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

							LikeIS = whichButton;
						}
					}).setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							switch (LikeIS) {
							case 0: {
								FunectionDownloadCount(appInfoParts[0], "0", Select);
								break;
							}
							case 1: {
								FunectionDownloadCount(appInfoParts[0], "1", Select);
								break;
							}
							}
						}
					}).setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), null).create().show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Builds the details text. When VersionOld is set it lists the installed version and the
	 * upgrade target; otherwise it lists category, version, size and download count. The two
	 * VersionOld-empty branches show the same fields and differ only in spacing and how
	 * TextFixer.Tashih is applied.
	 */
	private void DtatailsEdit() {
		TxtName.setText(TextFixer.Tashih(Name));
		if (VersionOld.compareTo("") == 0) {
			if (ISInstalled) {
				txtDetails.setText(TextFixer.Tashih(" دسته : " + Dasteh + "\n" + "  نسخه : " + VersionNew + "\n" + "  حجم : " + Size + "\n" + "  تعداد دانلود : "
						+ CountDownload));
			} else {
				txtDetails.setText(TextFixer.Tashih("  دسته : " + Dasteh + "\n" + "  نسخه : " + VersionNew + "\n" + "  حجم : " + Size
						+ TextFixer.Tashih("\n" + "  تعداد دانلود : ") + CountDownload));
			}
		} else {
			txtDetails.setText(TextFixer.Tashih(" دسته : " + Dasteh + "\n" + "  نسخه شما: " + VersionOld + "\n" + "  ارتقا به نسخه : " + VersionNew + "\n"
					+ "  حجم : " + Size + "\n" + "  تعداد دانلود : " + CountDownload));
		}
	}

	/**
	 * Fetches the app's server record off the main thread and posts it to myHandleData. The error
	 * toast is built on the main thread beforehand and only shown from the worker.
	 */
	private void FunectionUpdate(final String ID) {
		final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1);
		new Thread(new Runnable() {
			public void run() {
				try {
					String DataRecive = ServerClient.DataApp(ID);
					android.os.Message msg = myHandleData.obtainMessage(1, DataRecive);
					myHandleData.sendMessage(msg);

				} catch (Throwable e) {
					T3.show();
				}

			}
		}).start();
	}

	/**
	 * Downloads the icon, renames "<id>.zip" to "<id>S.zip" and posts the new path to
	 * myHandlerSetImage2. Errors are ignored, and a failed rename is caught by the handler's
	 * exists check.
	 */
	private void FunectionDownImage2(final String PathSource, final String PathSave) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Download(PathSource, PathSave);
					File F = new File(PathSave);
					File F2 = new File(PathSave.replace(".zip", "S.zip"));
					F.renameTo(F2);
					android.os.Message msg = myHandlerSetImage2.obtainMessage(1, PathSave.replace(".zip", "S.zip"));
					myHandlerSetImage2.sendMessage(msg);
				} catch (Throwable e) {
				}

			}
		}).start();
	}

	/**
	 * Same as FunectionDownImage2, but the result goes to myHandlerSetImage and becomes the page
	 * background.
	 */
	private void FunectionDownImage(final String PathSource, final String PathSave) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Download(PathSource, PathSave);
					File F = new File(PathSave);
					File F2 = new File(PathSave.replace(".zip", "S.zip"));
					F.renameTo(F2);
					android.os.Message msg = myHandlerSetImage.obtainMessage(1, PathSave.replace(".zip", "S.zip"));
					myHandlerSetImage.sendMessage(msg);
				} catch (Throwable e) {
				}

			}
		}).start();
	}

	/**
	 * Downloads a URL to a file and resumes a partial file. Spaces in the URL become "%20". An
	 * existing non-empty file is first checked against the server's Content-Length and left alone
	 * when the sizes match. Otherwise a second connection asks for the remaining bytes. Example:
	 * 40000 bytes on disk of 100000 sends "Range: bytes=40000-" and appends the rest.
	 */
	private void Download(String PathSurce, String PathSave) throws IOException {
		URL u = new URL(PathSurce.replace(" ", "%20"));
		HttpURLConnection connection = null;
		int downloaded = 0;
		connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
		File file = new File(PathSave);
		if (file.exists()) {
			// The length is narrowed to int, so this size logic assumes files below 2 GB.
			downloaded = (int) file.length();
			if (file.length() == 0) {
				connection.setRequestMethod("GET");
				connection.connect();
			} else {
				try {
					connection.connect();
					int LEN = connection.getContentLength();
					connection.disconnect();
					if (LEN == file.length()) {
						return;
					}
					connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
					// No explicit connect here: the getResponseCode call below opens this
					// connection with the Range header.
					connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		} else {
			connection.setRequestMethod("GET");
			connection.connect();
		}

		FileOutputStream fos = null;
		if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			downloaded = 0;
		}
		// downloaded is 0 for a new or empty file, or when the server ignored the Range request,
		// so the stream truncates. Any other size opens in append mode to continue the partial file.
		if (downloaded == 0) {
			fos = new FileOutputStream(PathSave);
		} else {
			fos = new FileOutputStream(PathSave, true);
		}

		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(connection.getInputStream());
			int current = 0;
			fos.flush();
			// Copies in 1024-byte chunks until read returns -1. The finally block closes the file,
			// the stream and the connection even when reading fails.
			byte[] data = new byte[1024];
			while (true) {
				current = in.read(data, 0, 1024);
				if (current == -1) {
					break;
				}
				fos.write(data, 0, current);
				fos.flush();
			}
		} finally {
			fos.close();
			if (in != null) {
				in.close();
			}
			connection.disconnect();
		}
	}

	/**
	 * Asks the server to record a download for the app, with Exist as the download-source choice
	 * and Select as the variant. A "-11" reply opens GuardActivity. A reply whose first "!" field
	 * is "2", such as "2!text", goes to the purchase dialog. Any other non-null reply goes to
	 * myHandelDownload. A null reply only closes the progress dialog.
	 */
	private void FunectionDownloadCount(final String ID, final String Exist, final String Select) {
		final ProgressDialog D2 = ProgressDialog.show(AppDetailsActivity.this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text = (TextView) D2.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		text.setTypeface(tf);
		final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1);
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.CountDonwnloadPlas(ID, Exist, Select);
					D2.dismiss();
					if (Data != null)
						if (Data.compareTo("-11") == 0) {
							Intent startActivity = new Intent(AppDetailsActivity.this, GuardActivity.class);

							startActivity(startActivity);

						} else if (Data.split("!")[0].compareTo("2") == 0) {
							android.os.Message msg = BuyingApp2.obtainMessage(1, Data);
							BuyingApp2.sendMessage(msg);

						} else {

							android.os.Message msg = myHandelDownload.obtainMessage(1, Data);
							myHandelDownload.sendMessage(msg);
						}

				} catch (Throwable e) {
					D2.dismiss();
					T3.show();
				}

			}
		}).start();

	}

	/**
	 * Requests a payment link for the app. "-11" shows the payment-unavailable toast; null or
	 * empty does nothing; any other reply is opened as a URL by myHandelBuy.
	 */
	private void FunectionBuy(final String ID) {
		final ProgressDialog D2 = ProgressDialog.show(AppDetailsActivity.this, TextFixer.Tashih(getString(R.string.TUpdate)),
				TextFixer.Tashih(getString(R.string.MUpdate)));
		final Toast T2 = Toast.makeText(getApplicationContext(), TextFixer.Tashih("سرویس پرداخت فعلا در دسترس نیست لطفا بعد درخواست نمایید"), 1);
		final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1);
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.buyApp(ID);
					D2.dismiss();
					if (Data != null)
						if ("".compareTo(Data) != 0) {
							if (Data.compareTo("-11") == 0) {
								T2.show();

							} else {

								android.os.Message msg = myHandelBuy.obtainMessage(1, Data);
								myHandelBuy.sendMessage(msg);
							}
						}
				} catch (Throwable e) {
					D2.dismiss();
					T3.show();
				}

			}
		}).start();
	}

	/**
	 * Sends a like ("1") or dislike ("-1"). A null reply only closes the progress dialog; any
	 * other reply triggers the confirmation handler.
	 */
	private void FunectionPlasMines(final String ID, final String Like) {
		final ProgressDialog D2 = ProgressDialog.show(AppDetailsActivity.this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
		final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1);
		new Thread(new Runnable() {
			public void run() {
				try {
					String DataRecive = ServerClient.AppLikeDis(ID, Like);
					if (DataRecive == null) {
						D2.dismiss();
						return;
					} else {

						android.os.Message msg = myHandlePlasMines.obtainMessage(1, DataRecive);
						myHandlePlasMines.sendMessage(msg);
						D2.dismiss();
					}
				} catch (Throwable e) {
					D2.dismiss();
					T3.show();
				}

			}
		}).start();
	}

	/**
	 * Adds one item whose title opens the download list.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(TextFixer.Tashih(getString(R.string.DownloadForm))).setIcon(android.R.drawable.ic_menu_recent_history);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Items are matched by their translated title. Any other selection, such as the home button
	 * enabled in setTitle, finishes the activity.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DownloadForm))) == 0) {
			Intent I = new Intent(AppDetailsActivity.this, DownloadActivity.class);

			startActivity(I);
		} else {

			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Rescans installed packages on every resume, so returning from an install or uninstall
	 * updates the buttons.
	 */
	@Override
	protected void onResume() {
		FunectionReadListAppinPhone();
		super.onResume();
	}

	/**
	 * getInstalledPackages runs on a worker thread, and the list is handed to myHandelList on the
	 * main thread.
	 */
	private void FunectionReadListAppinPhone() {
		final PackageManager packageManager = getPackageManager();
		try {
			new Thread(new Runnable() {
				public void run() {
					try {
						List<PackageInfo> applist = packageManager.getInstalledPackages(0);
						android.os.Message msg = myHandelList.obtainMessage(1, applist);
						myHandelList.sendMessage(msg);
					} catch (Throwable captureException) {
					}
				}
			}).start();
		} catch (Exception captureException) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Builds a colored custom header from R.layout.s with color, font, size and text color from
	 * stored settings. From API 19 it also makes the status bar translucent, tints the system bars
	 * with the same color, and pads the yyy layout by action bar plus status bar height so content
	 * starts below them.
	 */
	@Override
	public void setTitle(CharSequence title) {

		final LayoutInflater mInflater = getLayoutInflater();
		final View mActionBarView = mInflater.inflate(R.layout.s, null);
		String Colors = S.dataStringFontSize("ColorHeaderAll");

		RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		// As a tab of MainTabActivity this is a child activity, which has no action bar of its own.
		if (Build.VERSION.SDK_INT >= 14 && getActionBar() != null) {
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd); // set the color

			actionBar.setCustomView(mActionBarView);

			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);

			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		if (Build.VERSION.SDK_INT >= 19) {

			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));

			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);

			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);

			RelativeLayout yyy = (RelativeLayout) findViewById(R.id.yyy);
			yyy.setPadding(0, this.getActionBarHeight() + this.getStatusBarHeight(), 0, 0);
		}
		super.setTitle(title);
	}

	/**
	 * Resolves the theme's actionBarSize to pixels; returns 0 when the attribute does not resolve.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= 11) {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true)) {
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
						getResources().getDisplayMetrics());
			}
		} else {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	/**
	 * Reads the platform "status_bar_height" dimension; returns 0 when the system has no such
	 * resource.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window; setTitle calls it only on API 19 and
	 * higher.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
