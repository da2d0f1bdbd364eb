/*
 * Builds a twelve-row menu of news and price categories and shows it in a list, with a badge count
 * taken from the counters on MM for the first four rows. RefRun fills the list in a fixed order,
 * and HandleClick maps each clicked position to a screen by that same order, so the two must be
 * changed together. onCreate and onResume both call RefRun: the first call creates the adapter and
 * later calls swap its list, which is how counters cleared by a click show up when the user
 * returns. setTitle is overridden to build a custom coloured action bar, tinted system bars and an
 * optional background image.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class MainMenuActivity2 extends Activity {

	/**
	 * The menu list from R.layout.f. RefRun and setTitle use it only after onCreate has assigned
	 * it.
	 */
	ListView listView;
	/**
	 * Stays true until the first RefRun call creates the adapter, so later calls reuse that
	 * adapter instead of building a new one.
	 */
	boolean First = true;
	/**
	 * Created once in RefRun, then given a fresh list on each later RefRun call.
	 */
	TN menuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed as the default handler for every thread, before any of the setup below can
		// throw.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f);

		// These static fields are set before the list is built or any click can use them.
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		listView = (ListView) findViewById(R.id.listallsms);

		String Colors2 = S.dataStringFontSize("ColorSelectorRow");
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
		// would abort onCreate.
		ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
		listView.setSelector(cd2);

		// Goes through the setTitle override below, which looks up R.id.f, so it must run after
		// setContentView.
		setTitle(TextFixer.Tashih(getString(R.string.TFAndNews)));
		// Fills the list before the click listener is attached, so every clickable row already
		// exists.
		RefRun();
		listView.setOnItemClickListener(new HandleClick());

	}

	/**
	 * Rebuilds all twelve rows each time it is called and hands them to the adapter. Each row
	 * carries a display text, a count string and an image name.
	 */
	public void RefRun() {
		List<RecordMenu> list = new ArrayList<RecordMenu>();
		// This first instance is replaced before it is used, because each branch creates its own
		// item.
		RecordMenu item = new RecordMenu();
		// Both branches give the same text for zero, since String.valueOf(0) is "0". For example,
		// CNewsFouri = 5 shows "5".
		if (MM.CNewsFouri == 0) {
			item = new RecordMenu();
			item.Text = "خبرهای کوتاه و فوری";
			item.CountUpdate = "0";
			item.ImageName = "tmallive";
			list.add(item);
		} else {
			item = new RecordMenu();
			item.Text = "خبرهای کوتاه و فوری";
			item.CountUpdate = String.valueOf(MM.CNewsFouri);
			item.ImageName = "tmallive";
			list.add(item);
		}

		if (MM.CNews == 0) {
			item = new RecordMenu();
			item.Text = getString(R.string.M30);
			item.CountUpdate = "0";
			item.ImageName = "tmaradio";
			list.add(item);
		} else {
			item = new RecordMenu();
			item.Text = getString(R.string.M30);
			item.CountUpdate = String.valueOf(MM.CNews);
			item.ImageName = "tmaradio";
			list.add(item);
		}
		if (MM.CIT == 0) {
			item = new RecordMenu();
			item.Text = "اخبار روز فناوری و تکنولوژی";
			item.CountUpdate = "0";
			item.ImageName = "tmamnt";
			list.add(item);
		} else {
			item = new RecordMenu();
			item.Text = "اخبار روز فناوری و تکنولوژی";
			item.CountUpdate = String.valueOf(MM.CIT);
			item.ImageName = "tmamnt";
			list.add(item);
		}

		// A nonzero NewsSP shows as its value, and anything else shows "0".
		if (MM.NewsSP != 0 && MM.NewsSP != 0) {
			item = new RecordMenu();
			item.Text = getString(R.string.M32);
			item.CountUpdate = String.valueOf(MM.NewsSP);
			item.ImageName = "tmamnv";
			list.add(item);
		} else {
			item = new RecordMenu();
			item.Text = getString(R.string.M32);
			item.CountUpdate = "0";
			item.ImageName = "tmamnv";
			list.add(item);
		}

		// From here on, each row has a fixed count of "0".
		item = new RecordMenu();
		item.Text = "وضعیت آب و هوا";
		item.CountUpdate = "0";
		item.ImageName = "weather";
		list.add(item);

		item = new RecordMenu();
		item.Text = "روزنامه های کشور";
		item.CountUpdate = "0";
		item.ImageName = "newspaper";
		list.add(item);

		item = new RecordMenu();
		item.Text = "قیمت خودرو داخلی";
		item.CountUpdate = "0";
		item.ImageName = "car";
		list.add(item);

		item = new RecordMenu();
		item.Text = "قیمت خودرو خارجی";
		item.CountUpdate = "0";
		item.ImageName = "car2";
		list.add(item);

		item = new RecordMenu();
		item.Text = "قیمت گوشی های موبایل";
		item.CountUpdate = "0";
		item.ImageName = "phone";
		list.add(item);

		item = new RecordMenu();
		item.Text = "قیمت سکه و ارز";
		item.CountUpdate = "0";
		item.ImageName = "tmamna";
		list.add(item);

		item = new RecordMenu();
		item.Text = "اخبار زلزله و پس لرزه";
		item.CountUpdate = "0";
		item.ImageName = "larz";
		list.add(item);

		item = new RecordMenu();
		item.Text = getString(R.string.M31);
		item.CountUpdate = "0";
		item.ImageName = "tmamnf";
		list.add(item);



		// First call: sets the divider and creates the adapter with the font, size and colour
		// settings.
		if (First) {
			First = false;
			ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
			listView.setDivider(ColorLine);
			listView.setDividerHeight(S.DividerHeight);
			// Integer.parseInt throws NumberFormatException if SizeLists1 is not a whole number.
			menuAdapter = new TN(getApplicationContext(), R.layout.pn, list, S.dataStringFontSize("FontLists1"),
					Integer.parseInt(S.dataStringFontSize("SizeLists1")), Color.parseColor(S.dataString("ColorLists1")),
					Color.parseColor(S.dataString("ColorListsUpdate")));
			listView.setAdapter(menuAdapter);
		} else {
			// Later calls keep the same adapter. notifyDataSetChanged makes the list redraw with
			// the new counts.
			menuAdapter.SetList(list);
			menuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created while the activity is being constructed, so messages are handled on the main thread.
	 * The message text is split on "~" and the parts are passed as the LIST extra. For example,
	 * "a~b" becomes {"a","b"}. Any exception, such as a null or non-String obj, is swallowed and
	 * no screen opens.
	 */
	Handler myHandlerNoServ = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String[] parts = ((String) msg.obj).split("~");
				Intent intent = new Intent(MainMenuActivity2.this,
						F1Vp.class);
				intent.putExtra("LIST", parts);
				startActivity(intent);
			} catch (Exception ex) {

			}
		}
	};

	/**
	 * Shows a progress dialog and fetches ServerClient.NEWSPAPER() on a new thread. The result
	 * goes through myHandlerNoServ, so the next activity is started on the main thread. Cancelling
	 * the dialog finishes this activity.
	 */
	private void FunectionCheckCoin() {

		final ProgressDialog progressDialog = ProgressDialog.show(
				MainMenuActivity2.this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		// The message view exists only once show() has built the dialog, which is why this lookup
		// comes after it.
		TextView text = (TextView) progressDialog
				.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
				.getAssets(), "font/"
				+ S.dataStringFontSize("FontUpdates") + ".ttf");
		text.setTypeface(tf);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				finish();
			}
		});

		// The toast is built here on the main thread, so the worker thread only has to call show.
		final Toast toast = Toast.makeText(getApplicationContext(),
				TextFixer.Tashih(getString(R.string.ErrorUpdate)),
				Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			public void run() {
				String Data = "";
				try {
					Data = ServerClient.NEWSPAPER();
					// The what value 1 is not checked by the handler, which reads only obj.
					Message msg = myHandlerNoServ.obtainMessage(1, Data);
					myHandlerNoServ.sendMessage(msg);
					progressDialog.dismiss();
				} catch (java.lang.Throwable ex) {
					progressDialog.dismiss();
					toast.show();

				}
			}
		}).start();

	}

	@Override
	protected void onResume() {
		// Rebuilds the rows so that counters reset by a click, such as CNewsFouri at position 0,
		// show their new value when the user returns.
		RefRun();
		super.onResume();

	}

	/**
	 * Each position is a row index in the order RefRun adds rows: 0 is the urgent news row and 11
	 * is the M31 row.
	 */
	public class HandleClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
								long arg3) {

			if (position == 0) {
				// The counter is cleared before leaving, so the badge reads 0 when onResume
				// rebuilds the list.
				MM.CNewsFouri = 0;
				Intent msgIntent = new Intent(MainMenuActivity2.this, WebPageActivity3.class);
				msgIntent.putExtra("URL", "http://news.provider.example/Default.aspx?c=" + MM.SD());
				msgIntent.putExtra("TITLE", "اخبار کوتاه و فوری");
				MainMenuActivity2.this.startActivity(msgIntent);
			}else if (position == 1) {
				// News
				FolderSettings.ISNews = true;
				// Both folder fields are set before startActivity. Position 1 uses folder 1,
				// position 2 uses folder 3 and position 3 uses folder 2.
				Intent msgIntent = new Intent(MainMenuActivity2.this, msg5.class);
				FolderSettings.Folder = 1;
				FolderNameHolder.Folder = String.valueOf(1);
				MainMenuActivity2.this.startActivity(msgIntent);
			} else if (position == 2) {
				FolderSettings.ISNews = true;
				Intent msgIntent = new Intent(MainMenuActivity2.this, msg5.class);
				FolderSettings.Folder = 3;
				FolderNameHolder.Folder = String.valueOf(3);
				MainMenuActivity2.this.startActivity(msgIntent);
			} else if (position == 3) {
				FolderSettings.ISNews = true;
				Intent msgIntent = new Intent(MainMenuActivity2.this, msg5.class);
				FolderSettings.Folder = 2;
				FolderNameHolder.Folder = String.valueOf(2);
				MainMenuActivity2.this.startActivity(msgIntent);
			}else if (position == 4) {
				Intent msgIntent = new Intent(MainMenuActivity2.this, WebPageActivity3.class);
				// The query string carries MM.Key() as F and MM.SD() as S.
				msgIntent.putExtra("URL", MM.URL(0) + "weather.aspx?F="+MM.Key()+"&S="+MM.SD());
				msgIntent.putExtra("TITLE", "وضعیت آب و هوا");
				MainMenuActivity2.this.startActivity(msgIntent);
			}else if (position == 5) {
				// A positive RemoveNp is written to the NEWSPAPER setting row and then zeroed, so
				// repeated clicks skip the update.
				if(MM.RemoveNp>0)OO.RunQueryWithResult("Update TsettingApp SET VAL='"+MM.RemoveNp+"' Where ID='NEWSPAPER'");
				MM.RemoveNp=0;
				Intent msgIntent = new Intent(MainMenuActivity2.this, F1VpN.class);
				MainMenuActivity2.this.startActivity(msgIntent);
			} else if (position == 6) {
				// Positions 6, 7 and 8 share RemoveCar, and whichever is clicked first writes and
				// zeroes it. For example, with RemoveCar = 3, clicking position 7 writes '3' to
				// CAR2, and a later click on position 6 skips its update.
				if(MM.RemoveCar>0)OO.RunQuery("Update TsettingApp set VAL='"+MM.RemoveCar+"' Where ID='CAR'");
				MM.RemoveCar=0;
				Intent msgIntent = new Intent(MainMenuActivity2.this, WebPageActivity3.class);
				msgIntent.putExtra("URL", MM.URL(0) + "Mproject/Car.aspx?F=" + MM.Key()+"&S="+MM.SD());
				msgIntent.putExtra("TITLE", "قیمت خودرو");
				MainMenuActivity2.this.startActivity(msgIntent);
			}else if (position == 7) {
				if(MM.RemoveCar>0)OO.RunQuery("Update TsettingApp set VAL='"+MM.RemoveCar+"' Where ID='CAR2'");
				MM.RemoveCar=0;
				Intent msgIntent = new Intent(MainMenuActivity2.this, WebPageActivity3.class);
				msgIntent.putExtra("URL", MM.URL(0) + "Mproject/Car2.aspx?F=" + MM.Key()+"&S="+MM.SD());
				msgIntent.putExtra("TITLE", "قیمت خودرو");
				MainMenuActivity2.this.startActivity(msgIntent);
			} else if (position == 8) {
				if(MM.RemoveCar>0)OO.RunQuery("Update TsettingApp set VAL='"+MM.RemoveCar+"' Where ID='CAR'");
				MM.RemoveCar=0;
				Intent msgIntent = new Intent(MainMenuActivity2.this, WebPageActivity3.class);
				msgIntent.putExtra("URL", MM.URL(0) + "Mproject/Phone.aspx?F=" + MM.Key()+"&S="+MM.SD());
				msgIntent.putExtra("TITLE", "قیمت گوشی های موبایل");
				MainMenuActivity2.this.startActivity(msgIntent);
			}else if (position == 9) {
				// Same write-then-zero pattern as above, using RemoveArze and the ARZE row.
				if(MM.RemoveArze>0)OO.RunQuery("Update TsettingApp set VAL='"+MM.RemoveArze+"' Where ID='ARZE'");
				MM.RemoveArze=0;
				Intent msgIntent = new Intent(MainMenuActivity2.this, WebPageActivity3.class);
				msgIntent.putExtra("URL", MM.URL(0) + "Mproject/Dolaar.aspx?F=" + MM.Key()+"&S="+MM.SD());
				msgIntent.putExtra("TITLE", "قیمت سکه و ارز");
				MainMenuActivity2.this.startActivity(msgIntent);
			} else if (position == 10) {
				Intent msgIntent = new Intent(MainMenuActivity2.this, WebPageActivity3.class);
				// Unlike the other web pages, this one passes only MM.SD(), under the name F.
				msgIntent.putExtra("URL", MM.URL(0) + "Mproject/Larz.aspx?F="+MM.SD());
				msgIntent.putExtra("TITLE", "زلزله و پس لرزه");
				MainMenuActivity2.this.startActivity(msgIntent);
			} else if (position == 11) {
				// Opens the folder screen for folder 1 without setting FolderSettings.ISNews.
				Intent msgIntent = new Intent(MainMenuActivity2.this, NewsFolderActivity.class);
				FolderSettings.Folder = 1;
				FolderNameHolder.Folder = String.valueOf(1);
				MainMenuActivity2.this.startActivity(msgIntent);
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
	 * Sets or clears only the translucent-status bit with OR and AND-NOT, leaving the other window
	 * flags as they are. The flag exists from API 19, and setTitle calls this only under that
	 * check.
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
	 * Returns the pixel size of the theme's actionBarSize, or 0 if the theme does not resolve it.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= 11) {

			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true)) {
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
			}
		} else {
			// tv was never filled on this path, so its data is 0 and the conversion gives 0.
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	/**
	 * getIdentifier returns 0 when the system has no status_bar_height dimen, and then the method
	 * returns 0.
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
	 * Inflates R.layout.s as a custom action bar, coloured with ColorHeaderAll. It shows the title
	 * text from API 14, and from API 19 it makes the status bar translucent and tints it. The base
	 * setTitle is still called last so the activity's own title stays in step.
	 */
	@Override
	public void setTitle(CharSequence title) {

		View mActionBarView;
		mActionBarView = getLayoutInflater().inflate(R.layout.s, null);

		String Colors = S.dataStringFontSize("ColorHeaderAll");

		final RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

		// The header font, size and colour for the title are applied in this branch, and again in
		// the API 19 branch below on the same view.
		if (Build.VERSION.SDK_INT >= 14) {
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);

			final TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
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
			final TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);
			// Top padding keeps the content below the translucent status bar and the action bar.
			// For example, 168 px plus 72 px gives a top padding of 240 px.
			LinearLayout rl = (LinearLayout) findViewById(R.id.f);
			rl.setPadding(0, getActionBarHeight() + getStatusBarHeight(),
					0, 0);
		}

		// Set background
		try {
			// An empty path leaves the default background. Decode or lookup exceptions are
			// swallowed, so a bad image never stops setTitle.
			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM
						.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackgroundDrawable is used below API 16, and setBackground from API 16 on.
				if (Build.VERSION.SDK_INT < 16) {
					((LinearLayout) findViewById(R.id.f))
							.setBackgroundDrawable(dr);
				} else {
					((LinearLayout) findViewById(R.id.f))
							.setBackground(dr);
				}
			}
		} catch (Exception ex) {
		}
		// End Set Background
		super.setTitle(title);
	}

	/**
	 * The home item, shown as the up arrow that setTitle enables, closes this screen. Any other
	 * item goes to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean Result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				Result = true;
				break;
			default:
				Result = super.onOptionsItemSelected(item);
				break;
		}
		return Result;
	}

}
