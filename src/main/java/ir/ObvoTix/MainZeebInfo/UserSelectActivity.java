/*
 * Lists ID and text pairs returned by ServerClient.listOnChat for the room in the static IDRoom,
 * and acts on a tapped entry in one of two modes chosen by the static ISB flag. Each server call
 * runs on a new worker thread behind a progress dialog and passes the raw reply string to a
 * Handler on the UI thread. SetData splits the list reply into RecordText entries and rebinds the
 * ListView. With ISB false a tap calls ServerClient.CreateChatPrivate and stores the reply in
 * PrivateChatActivity before closing; with ISB true a tap opens a dialog that sends state "1" or
 * "-1" through ServerClient.BI.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class UserSelectActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate, so failures during the rest of setup already go to
		// CrashHandler; it applies to all threads, including the worker threads started below.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		MM.PathSaveSecur = this.getFilesDir().getAbsolutePath();
		S.manager = this.getPackageManager();
		// Unlike TextViewerActivity, this passes the activity itself, not the application context,
		// to ServerClient.appContext.
		ServerClient.appContext = this;
		setContentView(R.layout.f);
		// ISB chooses the title here and, in HandleClick, what a tap does.
		if (!ISB)
			this.setTitle(TextFixer.Tashih(getString( R.string.ChatPrivate)));
		else
			this.setTitle(TextFixer.Tashih("انتخاب کاربر متخلف"));
		listView = (ListView) findViewById(R.id.listallsms);
		HandleClick hh = new HandleClick();
		listView.setOnItemClickListener(hh);

	}

	@Override
	protected void onResume() {
		// Reloading in onResume refreshes the list on first show and each time this screen comes
		// back to the foreground.
		FunectionUpdate();
		super.onResume();
	}

	/**
	 * The reply is a flat '~'-separated list read in ID/Text pairs: "7~a~9~b" gives count 2 and
	 * records (7,a) and (9,b). An odd leftover part is dropped by the integer division, and split
	 * drops trailing empty parts, so "7~a~" still gives one record. An empty string clears the
	 * list, while a null one throws. The adapter is rebuilt each time with list font, size and
	 * colour from settings.
	 */
	public void SetData(String Data) {
		records.clear();
		if (Data.compareTo("") != 0) {
			String[] DataResult1 = Data.split("~");
			int count = DataResult1.length / 2;
			for (int i = 0; i < count; i++) {
				int j = i * 2;
				try {
					RecordText record = new RecordText();
					record.ID = DataResult1[j];
					record.Text = DataResult1[j + 1];
					records.add(record);
				} catch (Exception e) {

				}
			}
		}

		SpannedTextAdapter adapter = new SpannedTextAdapter(
				getApplicationContext(), R.layout.p, records,
				Integer.parseInt(S.dataStringFontSize("SizeLists1")),
				S.dataStringFontSize("FontLists1"),
				Color.parseColor(S.dataString("ColorLists1")), false, Integer.parseInt(S.dataStringFontSize("SizeSim")));
		listView.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item has no ID, so onOptionsItemSelected identifies it by comparing its title with
		// the same Tashih result.
		MenuItem m = menu.add(TextFixer.Tashih(getString( R.string.Update)));
		m.setIcon(R.drawable.refresh);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item, including the up arrow, finishes this screen.
		if (item.getTitle().toString()
				.compareTo(TextFixer.Tashih(getString( R.string.Update))) == 0) {
			FunectionUpdate();
		} else {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Set by callers before launch; being static, the mode persists for later launches until
	 * changed.
	 */
	public static Boolean ISB = true;
	Cursor cursor;
	ListView listView;
	public String IDComment = "";
	public String Title = "";
	public String Folder = "1";
	/**
	 * Room passed to listOnChat; FunectionB uses PrivateChatActivity.IDRoom instead.
	 */
	public static String IDRoom = "0";

	/**
	 * Backs the adapter; HandleClick indexes it by list position, which matches because SetData
	 * builds the adapter from this same list.
	 */
	List<RecordText> records = new ArrayList<RecordText>();

	/**
	 * Created during field initialisation on the UI thread, so its messages run there and SetData
	 * may touch the ListView; exceptions become a toast with their message.
	 */
	Handler myHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String Data = (String) msg.obj;
				try {
					SetData(Data);
				} catch (Throwable e) {
					Toast.makeText(getApplicationContext(), e.getMessage(),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			} catch (Exception x) {
				Toast.makeText(getApplicationContext(), x.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Shows FunectionB's raw reply in a dialog whose single button only closes it.
	 */
	Handler myHandler3 = new Handler() {
		public void handleMessage(Message msg) {
			final String Data = (String) msg.obj;

			new AlertDialog.Builder(UserSelectActivity.this)
					.setTitle("")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setMessage(Data).show();

		}
	};
	/**
	 * Stores the reply from CreateChatPrivate as PrivateChatActivity.ID, sets its
	 * RestartNoDisConnect flag and closes this screen, returning to the activity beneath it.
	 */
	Handler myHandlerConnect = new Handler() {
		public void handleMessage(Message msg) {
			try {

				final String Data = (String) msg.obj;
				try {
					PrivateChatActivity.RestartNoDisConnect = true;
					PrivateChatActivity.ID = Data;
					UserSelectActivity.this.finish();
				} catch (Throwable e) {

					Toast.makeText(getApplicationContext(), e.getMessage(),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			} catch (Exception x) {
				Toast.makeText(getApplicationContext(), x.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * The dialog and the error toast are built here on the UI thread and only shown or dismissed
	 * from the worker. A null reply just closes the dialog and keeps the current list; any other
	 * reply, even an empty one, goes to myHandler2. Any Throwable from the call shows the error
	 * toast.
	 */
	private void FunectionUpdate() {
		final ProgressDialog progressDialog = ProgressDialog.show(this,
				TextFixer.Tashih(getString( R.string.TUpdate)),
				TextFixer.Tashih(getString( R.string.MUpdate)));
		final Toast errorToast = Toast.makeText(getApplicationContext(),
				TextFixer.Tashih(getString( R.string.ErrorUpdate)),
				Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.listOnChat(IDRoom);
					if (Data == null) {
						progressDialog.dismiss();
					} else {
						Message msg = myHandler2.obtainMessage(1, Data);
						myHandler2.sendMessage(msg);
						progressDialog.dismiss();
					}

				} catch (Throwable e) {
					errorToast.show();
					progressDialog.dismiss();

				}
			}
		}).start();
	}

	/**
	 * Seryal is the tapped entry's ID and State the value chosen in HandleClick; the reply,
	 * whatever it holds, is posted to myHandler3 for display.
	 */
	private void FunectionB(final String Seryal, final String State) {
		final ProgressDialog progressDialog = ProgressDialog.show(this,
				TextFixer.Tashih(getString( R.string.TUpdate)),
				TextFixer.Tashih(getString( R.string.MUpdate)));
		final Toast errorToast = Toast.makeText(getApplicationContext(),
				TextFixer.Tashih(getString( R.string.ErrorUpdate)),
				Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.BI(Seryal, State,
							PrivateChatActivity.IDRoom);
					Message msg = myHandler3.obtainMessage(1, Data);
					myHandler3.sendMessage(msg);
					progressDialog.dismiss();

				} catch (Throwable e) {
					errorToast.show();
					progressDialog.dismiss();

				}
			}
		}).start();
	}

	/**
	 * xx is the tapped entry's ID; the reply is posted to myHandlerConnect as is and becomes
	 * PrivateChatActivity.ID there.
	 */
	private void FunectionConnect(final String xx) {
		final ProgressDialog progressDialog = ProgressDialog.show(this,
				TextFixer.Tashih(getString( R.string.TUpdate)),
				TextFixer.Tashih(getString( R.string.MUpdate)));
		final Toast errorToast = Toast.makeText(getApplicationContext(),
				TextFixer.Tashih(getString( R.string.ErrorUpdate)),
				Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.CreateChatPrivate(xx);
					Message msg = myHandlerConnect.obtainMessage(1, Data);
					myHandlerConnect.sendMessage(msg);
					progressDialog.dismiss();
				} catch (Throwable e) {
					errorToast.show();
					progressDialog.dismiss();

				}
			}
		}).start();
	}

	/**
	 * arg2 is the tapped position in records. An entry whose ID is "-1" cannot be chosen: it only
	 * shows a message that depends on ISB and sends nothing to the server.
	 */
	public class HandleClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (records.get(arg2).ID.compareTo("-1") == 0) {
				new AlertDialog.Builder(UserSelectActivity.this)
						.setTitle("")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

									}
								})
						.setMessage(
								!ISB ? TextFixer
										.Tashih(("شما قادر به چت خصوصی با کاربر مورد نظر نیستید این کاربر در حال چت خصوصی می باشد"))
										: TextFixer
												.Tashih(("شما قادر به بلوک کاربر مورد نظر نیستید")))
						.show();

			} else {

				if (!ISB) {
					FunectionConnect(records.get(arg2).ID);
				} else {

					// Copied into a final local so the button callbacks can read it; the record is
					// looked up when a button is pressed, not when the dialog opens.
					final int cc = arg2;
					new AlertDialog.Builder(UserSelectActivity.this)
							.setTitle("")
							.setPositiveButton(
									TextFixer.Tashih("بلوک"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											try {
												// The positive button sends state "1", the negative
												// one "-1" for the same entry, and the neutral one
												// only closes the dialog.
												FunectionB(
														records.get(cc).ID, "1");

											} catch (Throwable e) {

												e.printStackTrace();
											}
										}
									})
							.setNegativeButton(
									TextFixer.Tashih("آزاد کردن"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											try {
												FunectionB(
														records.get(cc).ID,
														"-1");

											} catch (Throwable e) {

												e.printStackTrace();
											}
										}
									})

							.setNeutralButton(TextFixer.Tashih("انصراف"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									})
							.setMessage(
									TextFixer
											.Tashih("یک از گزینه های زیر را انتخاب کنید")
											).show();

				}
			}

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
	 * Sets or clears FLAG_TRANSLUCENT_STATUS, which exists from API 19; setTitle calls it only on
	 * such devices.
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

	/**
	 * Returns the theme's actionBarSize in pixels on API 11+, or 0 when it does not resolve; added
	 * to getStatusBarHeight for the top padding in setTitle.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;

		TypedValue tv = new TypedValue();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
		} else {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}

		return actionBarHeight;
	}

	/**
	 * Stays 0 when the platform defines no status_bar_height dimen.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Builds the custom action bar from settings as TextViewerActivity does, but pads and
	 * decorates root layout f, so setContentView(R.layout.f) must come first, as in onCreate.
	 * Malformed colour or size settings throw from parseColor or parseFloat.
	 */
	@Override
	public void setTitle(CharSequence title) {
		LayoutInflater mInflater = getLayoutInflater();

		View mActionBarView = mInflater.inflate(R.layout.s, null);
		String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView
				.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));

		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);

			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/"
							+ S
									.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView
					.setTextSize(Float.parseFloat(S
							.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		if (android.os.Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);

			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/"
							+ S
									.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView
					.setTextSize(Float.parseFloat(S
							.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);

			LinearLayout ll = (LinearLayout) findViewById(R.id.f);
			// Example: a 112px action bar and a 48px status bar give 160px of top padding, keeping
			// the list clear of the translucent status bar.
			ll.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);

		}

		try {
			// An empty path means no custom background; decoding or view failures are swallowed so
			// the screen still opens.
			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM
						.PathBackground());

				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists from API 16; older versions use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < 16) {

					((LinearLayout) findViewById(R.id.f))
							.setBackgroundDrawable(dr);
				} else {
					((LinearLayout) findViewById(R.id.f))
							.setBackground(dr);
				}
			}
		} catch (Exception x) {
		}
		super.setTitle(title);
	}

}
