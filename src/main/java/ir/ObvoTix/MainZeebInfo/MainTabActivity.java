/*
 * Hosts two tabs for one item, a details tab and a comments tab, and builds a custom styled title
 * bar above them. onCreate reads a "%%"-separated record from the "DATA" intent extra. When that
 * extra is empty, it restores the last record saved by StateStore under this class name. It then
 * passes the record to the tab activities through static fields and an intent extra, and uses its
 * second field as the title. setTitle styles the action bar from S settings, and on API 19+ also
 * tints the system bars and pads the tab host. onDestroy drops the saved record.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity {

	/**
	 * The "%%"-delimited record for the shown item; it is static so the tab activities and later
	 * calls can reach it.
	 */
	public static String Data = "";
	/**
	 * Static so setTitle can pad it; it must be assigned before setTitle runs.
	 */
	public static TabHost tabHost = null;

	@Override
	@SuppressWarnings("static-access")
	protected void onCreate(Bundle savedInstanceState) {

		// Installed before super.onCreate so failures in the rest of setup reach the handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();

		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		Data = getIntent().getStringExtra("DATA");
		
		tabHost = getTabHost();

		// An empty extra means the activity was re-entered without a record, so the one saved
		// under this class name is read back. A non-empty extra is saved so a later empty launch
		// can restore it.
		if (Data.compareTo("") == 0)
			Data = StateStore.ReadState(this.getClass().getName())[0];
		else {
			String[] SSt = { Data };
			StateStore.SaveState(SSt, this.getClass().getName());
		}
		AppDetailsActivity.Data=Data;
		// Field 0 feeds the comments tab and field 1 becomes the title; for "42%%Weather", CodeApp
		// is "42" and the title is "Weather".
		CommentsActivity.CodeApp=Data.split("%%")[0];
		// Runs after tabHost is assigned because setTitle pads tabHost on API 19+.
		this.setTitle(Data.split("%%")[1]);
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(TextFixer.Tashih("اطلاعات برنامه"))
				.setContent(new Intent(this, AppDetailsActivity.class).putExtra("DATA2", Data)));

		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(TextFixer.Tashih(getString(R.string.Commad)))
				.setContent(new Intent(this, CommentsActivity.class)));
		 // 40dp converted to pixels; at density 2.0 that is 80 px, so each tab is 75 px high. On a
		 // 1080 px wide screen each tab is 538 px wide.
		 int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		 Display display = getWindowManager().getDefaultDisplay();
		 int width = display.getWidth();
		 
		 tabHost.getTabWidget().getChildAt(0).setLayoutParams( new LinearLayout.LayoutParams(width / 2 - 2, px-5));
		 tabHost.getTabWidget().getChildAt(1).setLayoutParams( new LinearLayout.LayoutParams(width / 2 - 2, px-5));

	}

	/**
	 * Removing the saved record means a later launch with an empty extra no longer finds this
	 * item.
	 */
	protected void onDestroy() {

		StateStore.Remove(this.getClass().getName());
		super.onDestroy();

	}

	/**
	 * Sets or clears only the translucent-status bit, keeping the other window flags;
	 * setAttributes is what applies the change.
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
	 * At density 1.5, 75dp gives 112.5 px.
	 */
	public static float dipToPixels(Context context, float dipValue) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,metrics);
	}

	/**
	 * On API 11+, returns 0 when the theme does not resolve actionBarSize.
	 */
	public int getActionBarHeight() {

		int actionBarHeight = 0;

		TypedValue tv = new TypedValue();

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)

		{

			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true)) {

				actionBarHeight = TypedValue.complexToDimensionPixelSize(

				tv.data, getResources().getDisplayMetrics());

			}

		} else {

			actionBarHeight = TypedValue.complexToDimensionPixelSize(

			tv.data, getResources().getDisplayMetrics());

		}

		return actionBarHeight;

	}

	/**
	 * Looks up the platform dimension by name and returns 0 when the resource id is not found.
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
	  * Inflates a fresh title view on each call. Every colour setting must be parseable by
	  * Color.parseColor, or it throws IllegalArgumentException.
	  */
	 @Override
	public void setTitle(CharSequence title) {

		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);

		String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));

		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			ActionBar actionBar = getActionBar();

			actionBar.setBackgroundDrawable(cd);

			actionBar.setCustomView(mActionBarView);

			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+ S.dataStringFontSize("FontHeader")+".ttf");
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

		// With a translucent status bar, content draws under it; the 75dp top padding keeps the
		// tabs below the bars.
		if (android.os.Build.VERSION.SDK_INT >= 19) {

			setTranslucentStatus(true);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);

			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintColor(Color.parseColor(Colors));

			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));

			tintManager.setTintColor(Color.parseColor(Colors));

			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+ S.dataStringFontSize("FontHeader")+".ttf");
			yourTextView.setTypeface(tf);

			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));

			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));

			yourTextView.setText(title);

			tabHost.setPadding(0,(int) dipToPixels(getBaseContext(), 75), 0, 0);

		}

		
		// Failures while loading the background image are ignored, so the title is still set by
		// super.setTitle.
		try {
			if (!MM.PathBackground().equals(""))
			{
				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					((RelativeLayout) findViewById(R.id.frr)).setBackgroundDrawable(dr);
				} else {
					((RelativeLayout) findViewById(R.id.frr)).setBackground(dr);
				}
			}
		} catch (Exception e) {
		}
		super.setTitle(title);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The home arrow finishes the activity, returning to whatever screen is below it.
		case android.R.id.home:

			finish();

			return true;

		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
	}
}
