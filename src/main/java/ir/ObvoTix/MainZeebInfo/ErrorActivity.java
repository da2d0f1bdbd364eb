/*
 * Shows an account alert whose text and button depend on the static Error code, and styles the
 * window around it. onCreate first fills shared static fields on S, ServerClient and MM, then sets
 * the layout, then calls the overridden setTitle. setTitle builds a custom action bar and tints
 * the status bar. On KitKat and later it pads the root layout so content sits below both bars, and
 * it applies an optional background image. The status bar and action bar heights come from the two
 * height helpers.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class ErrorActivity extends Activity {
	// "-11": exchange key error, "-12": account banned
	public static String Error = "";
	Cursor cursor;
	ListView listView;
	List<RecordMenu> menuRecords = new ArrayList<RecordMenu>();
	List<String> ID = new ArrayList<String>();
	int LikeIS = 0;

	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate so that uncaught exceptions raised while the activity is
		// being created already go to CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		S.manager = getPackageManager();
		ServerClient.appContext = this.getApplicationContext();
		ServerClient.css = this.getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Must run before setTitle, because setTitle looks up R.id.f in this layout to pad it and
		// give it a background.
		setContentView(R.layout.f);
		setTitle("پیام زیب اینفو");

		listView = (ListView) findViewById(R.id.listallsms);

		// compareTo returning 0 means the strings are equal. Any other value, including the empty
		// default, shows no dialog and leaves only the list screen.
		if (Error.compareTo("-11") == 0) {
			new AlertDialog.Builder(ErrorActivity.this)
					.setTitle(TextFixer.Tashih("اکانت"))
					.setPositiveButton(TextFixer.Tashih("خروج"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Starts MainActivity without calling finish, so this activity
									// stays on the back stack behind it.
									Intent intent = new Intent(
											ErrorActivity.this,
											MainActivity.class);
									startActivity(intent);
								}
							})
					.setMessage(
							TextFixer
									.Tashih("خطا در کلید تبادل\n\n"
											+ "برای رفع مشکل از صفحه اصلی برنامه پیغامی مبنی بر رفع مشکل کلید تبادل نمایش داده میشود به صفحه اصلی مراجعه نمایید و طبق راهنمایی گفته شده اقدام نمایید تا مجدد برای شما کلید تبادل ایجاد شود")
									+ MM.SD()).show();
		} else if (Error.compareTo("-12") == 0) {
			new AlertDialog.Builder(ErrorActivity.this)
					.setTitle(TextFixer.Tashih("اکانت"))
					.setPositiveButton(TextFixer.Tashih("خروج"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// In the banned case the button only closes this screen and
									// opens nothing else.
									finish();
								}
							})
					.setMessage(
							TextFixer
									.Tashih("به دلیل استفاده نادرست از برنامه زیب اینفو اکانت شما بن شده است بین 1 الی 3 ساعت امکان استفاده از برنامه وجود نخواهد داشت"))
					.show();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * android.R.id.home is the up arrow that setTitle enables, and it closes the screen. All other
	 * items fall through to the framework's handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean Result = true;
		switch (item.getItemId()) {

		case android.R.id.home:

			finish();

			break;

		default:
			Result = super.onOptionsItemSelected(item);
		}
		return Result;

	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes. It needs API 19, which
	 * setTitle guarantees by calling it only inside its KITKAT check.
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

	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The theme's actionBarSize value is converted to pixels for the current display. If
			// the attribute does not resolve, the method returns 0.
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
		// The system's status_bar_height dimension is looked up by name. If it is not found,
		// resourceId is 0 and the method returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void setTitle(CharSequence title) {
		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		// The color strings go through Color.parseColor, which throws IllegalArgumentException on
		// a malformed value. Nothing in this method catches that exception.
		String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView
				.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				ActionBar actionBar = getActionBar();
				actionBar.setBackgroundDrawable(cd);
				actionBar.setCustomView(mActionBarView);
				TextView yourTextView = (TextView) mActionBarView
						.findViewById(R.id.Title);
				// The header font comes from assets at font/<FontHeader>.ttf, so a FontHeader
				// value of Arial loads font/Arial.ttf.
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
		}
		// With a translucent status bar the layout draws underneath both bars. The top padding is
		// therefore their sum: for example, a 168 px action bar plus a 63 px status bar gives 231
		// px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor((Color.parseColor(Colors)));
			tintManager.setNavigationBarTintColor((Color.parseColor(Colors)));
			tintManager.setTintColor((Color.parseColor(Colors)));
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/" + S.dataStringFontSize("FontHeader")
							+ ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);
			LinearLayout llx = (LinearLayout) findViewById(R.id.f);
			llx.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);

		}
		// The background is applied only when MM.PathBackground() is non-empty. Any exception from
		// decoding or applying it is swallowed, which leaves the layout's default background in
		// place.
		try {
			if (!(MM.PathBackground().equals(""))) {

				Bitmap bmp = BitmapFactory
						.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable instead.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					LinearLayout ll = (LinearLayout) findViewById(R.id.f);
					ll.setBackgroundDrawable(dr);
				} else {
					LinearLayout ll = (LinearLayout) findViewById(R.id.f);
					ll.setBackground(dr);
				}

			}
		} catch (Exception e) {
		}
		// Passes the title to the framework as well, so the activity's stored title matches the
		// custom view.
		super.setTitle(title);
	}
}
