package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.TypedArray;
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
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The launcher and home of the program (old-style files call it L). It does the start-up every
 * other screen relies on, then hosts the home grid LM and the downloaded-files page PPC in
 * frame_container, with the drawer list_slidermenu beside them.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends Activity {

	/** LM loads the home feed in onCreateView only when this is true. */
	public static boolean Start = false;
	/** Set when the home is left; LM.onResume then reloads the feed and clears it. */
	public static boolean Exit = false;
	/** True while PPC is shown; PPC shows its loading dialog only then. */
	public static boolean Page2 = false;
	/** Which ringback counter (MM.P1/P2/P3) drawer row 15 shows. */
	public static int PishvazSelect = 0;
	/** The drawer's adapter; LM refreshes it after every feed. */
	public static NavDrawerListAdapter adapter;

	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	EditText EditTextSearch;
	ImageButton Im1, Im2;
	ArrayList<NavDrawerItem> navDrawerItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// OO fixes its database path from PathSaveSecur when the class is first loaded, so this must
		// come before anything touches OO, S or MM's settings.
		MM.PathSaveSecur = getFilesDir().getAbsolutePath();
		super.onCreate(savedInstanceState);
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		// The BackUp folder holds the SMS databases, whose paths OO and OOM fix at class load.
		DownloadService.BackUp();

		OO.RunQueryForCreate();
		OO.CreateTables();
		if (new File(OO.PathSQLSMS).exists() == false) {
			OO.CreateDataBaseSMS();
		}

		// LM stores NOT when the server refuses this program; it stays closed while the row says 1.
		Cursor C = OO.RunQueryWithResult("Select * from TSettingApp where ID='NOT'");
		if (C.getCount() != 0) {
			C.moveToLast();
			if (C.getString(1).compareTo("1") == 0) {
				C.close();
				finish();
				return;
			}
		}
		C.close();

		Cursor Cp = OO.RunQueryWithResult("Select * from TSettingApp where ID='SelectMusicSelect'");
		if (Cp.getCount() != 0) {
			Cp.moveToNext();
			PishvazSelect = Integer.parseInt(Cp.getString(1));
		}
		Cp.close();
		MM.SelectPish = PishvazSelect;

		// LM keeps the last home feed in TInfo's Mobile column; it is shown until the new one comes.
		Cursor Ci = OO.RunQueryWithResult("select * from TInfo");
		if (Ci.getCount() != 0) {
			Ci.moveToFirst();
			MM.DataOfline = Ci.getString(4);
		}
		Ci.close();

		startService(new Intent(this, MusicPlayerService.class));
		startService(new Intent(this, SyncMessagesService.class));

		// The content view must be set before setTitle, which pads R.id.f.
		setContentView(R.layout.activity_main);
		setTitle(TextFixer.Tashih(getString(R.string.app_name)));

		EditTextSearch = (EditText) findViewById(R.id.EditTextSearch);
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		EditTextSearch.setTypeface(tf);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setBackgroundColor(Color.parseColor(S.dataString("ColorBackMenuMain")));

		String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		navDrawerItems = new ArrayList<NavDrawerItem>();
		for (int i = 0; i != navMenuTitles.length; i++) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, 0)));
		}
		navMenuIcons.recycle();

		adapter = new NavDrawerListAdapter(this, navDrawerItems);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		Im1 = (ImageButton) findViewById(R.id.IMMenu111);
		Im2 = (ImageButton) findViewById(R.id.IMMenu222);
		String Colors = S.dataStringFontSize("ColorHeaderAll");
		Im1.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Colors)));
		Im2.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Colors)));
		Im1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowPage(false);
			}
		});
		Im2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowPage(true);
			}
		});

		Start = true;
		ShowPage(false);
	}

	/** Puts the home grid (LM) or the downloaded-files page (PPC) into frame_container. */
	void ShowPage(boolean Second) {
		Page2 = Second;
		Fragment fragment;
		if (Second) {
			fragment = new PPC();
		} else {
			fragment = new LM();
		}
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}

	/** Shows a status text, then the search prompt, in the header box and redraws the drawer. */
	public void RefName(String Text) {
		EditTextSearch.setHint(TextFixer.Tashih(Text));
		adapter.notifyDataSetChanged();
	}

	/** Server item "SST": brings up the header search box. */
	public void funName() {
		EditTextSearch.requestFocus();
	}

	private class SlideMenuClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			displayView(position);
		}
	}

	/**
	 * Opens the screen of a drawer row. The rows are those of R.array.nav_drawer_items; each opens
	 * what the home grid's item with the same counter opens. Title rows never get here.
	 */
	void displayView(int position) {
		Intent intent = null;
		switch (position) {
			case 2:
				intent = new Intent(this, IT.class);
				break;
			case 4:
				intent = new Intent(this, CodeEntryActivity.class);
				intent.putExtra("COD", "20");
				break;
			case 5:
				intent = new Intent(this, MessageActionActivity.class);
				intent.putExtra("COD", "1");
				break;
			case 6:
				intent = new Intent(this, ToolsActivity.class);
				break;
			case 8:
				intent = new Intent(this, DownloadActivity.class);
				break;
			case 9:
				intent = new Intent(this, F1ap.class);
				break;
			case 10:
				intent = new Intent(this, F1VID.class);
				break;
			case 11:
				intent = new Intent(this, F1Cl.class);
				break;
			case 12:
				intent = new Intent(this, F1Mu.class);
				break;
			case 14:
				intent = new Intent(this, F1Ring.class);
				break;
			case 15:
				intent = new Intent(this, MusicSelectActivity.class);
				intent.putExtra("My", String.valueOf(PishvazSelect));
				break;
			case 16:
				intent = new Intent(this, F1Pi.class);
				break;
			case 17:
				intent = new Intent(this, AccountMenuActivity.class);
				break;
			case 18:
				// Opened by its server code, as the home grid's PAM2 item does.
				intent = new Intent();
				intent.setClassName(this, "ir.ObvoTix.MainZeebInfo.PAM2");
				break;
			case 19:
				intent = new Intent(this, MainMenuActivity2.class);
				break;
			case 20:
				intent = new Intent(this, FalWebActivity.class);
				break;
			case 21:
				intent = new Intent(this, PictureListActivity2.class);
				break;
			case 22:
				intent = new Intent(this, F1Am.class);
				break;
			case 23:
				intent = new Intent(this, F1Up.class);
				break;
			case 24:
				intent = new Intent(this, F1Gh.class);
				break;
			case 25:
				intent = new Intent(this, AboutActivity.class);
				break;
			case 26:
				intent = new Intent(this, F1Rom.class);
				break;
			case 27:
				intent = new Intent(this, SmsListActivity.class);
				break;
		}
		mDrawerLayout.closeDrawer(mDrawerList);
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawer(mDrawerList);
		} else if (Page2) {
			ShowPage(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		Exit = true;
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean Result = true;
		switch (item.getItemId()) {

		// The action bar's home button opens and closes the drawer.
		case android.R.id.home:
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			break;

		case R.id.action_settings:
			startActivity(new Intent(this, SettingsMenuActivity.class));
			break;

		default:
			Result = super.onOptionsItemSelected(item);
		}
		return Result;

	}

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

	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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

	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void setTitle(CharSequence title) {
		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView
				.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/"
							+ S.dataStringFontSize("FontHeader")
							+ ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float
					.parseFloat(S
							.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor((Color.parseColor(Colors)));
			tintManager.setNavigationBarTintColor((Color.parseColor(Colors)));
			tintManager.setTintColor((Color.parseColor(Colors)));
			LinearLayout llx = (LinearLayout) findViewById(R.id.f);
			llx.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}
		try {
			if (!(MM.PathBackground().equals(""))) {

				Bitmap bmp = BitmapFactory
						.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				LinearLayout ll = (LinearLayout) findViewById(R.id.f);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					ll.setBackgroundDrawable(dr);
				} else {
					ll.setBackground(dr);
				}

			}
		} catch (Exception e) {
		}
		super.setTitle(title);
	}
}
