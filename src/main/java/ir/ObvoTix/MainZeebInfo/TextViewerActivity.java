/*
 * Displays the static ShowText string in a text view with a bundled typeface, under a custom
 * coloured action bar built by the overridden setTitle. Callers configure the screen through the
 * static fields Size, Ahange, ShowText and Center before starting it, and onCreate reads them
 * once. onCreate also assigns static fields on other classes and installs a CrashHandler. The root
 * layout yy must be set before setTitle runs, because setTitle pads that layout and sets its
 * background.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class TextViewerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		S.manager = this.getPackageManager();
		ServerClient.appContext = this.getApplicationContext();
		ServerClient.css = this.getApplicationContext();
		MM.PathSave = DownloadService.Temp();

		// Replaces the process-wide default handler, so uncaught exceptions on any thread go to
		// CrashHandler from now on.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Must come before setTitle, which looks up R.id.yy; without the layout that lookup
		// returns null.
		setContentView(R.layout.yy);
		this.setTitle(TextFixer.Tashih(("متن آهنگ")));
		Button button = (Button) findViewById(R.id.btnRestart);
		// When Ahange is true the button copies ShowText to the clipboard; otherwise it ends the
		// whole process.
		if (Ahange == true) {
			button.setText(TextFixer.Tashih("کپی در حافظه"));
		} else {
			button.setText(TextFixer.Tashih("بستن برنامه"));
		}
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Ahange == true) {
					// android.content.ClipboardManager with ClipData exists from API 11; older
					// devices use the deprecated android.text.ClipboardManager, which takes plain
					// text directly.
					if (Build.VERSION.SDK_INT >= 11) {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("label",
								ShowText);
						clipboard.setPrimaryClip(clip);
					} else {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(ShowText);
					}
					Toast.makeText(TextViewerActivity.this
							.getApplicationContext(),
							TextFixer.Tashih(("کپی شد !")),
							Toast.LENGTH_LONG).show();
				} else {
					// Kills this app's own process instead of finishing the activity, so every
					// activity and static value in it is gone.
					android.os.Process.killProcess(android.os.Process.myPid());

				}
			}
		});
		TextView textView = (TextView) findViewById(R.id.txtShower);
		Typeface tf = Typeface.createFromAsset(
				textView.getContext().getAssets(), "font/BHoma.ttf");
		textView.setTypeface(tf);
		textView.setTextSize(Size);
		// Centring is applied only when Center is false; with the default true the layout's own
		// gravity stays.
		if (Center == false)
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setText(ShowText);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Reset when the screen is closed, so the next launch falls back to the close-app button
		// unless the caller sets Ahange again. A rotation keeps the mode for the new instance.
		if (isFinishing())
			Ahange = false;
		super.onDestroy();
	}

	/**
	 * These are static, so values a caller sets persist for later launches in the same process;
	 * only Ahange is reset, in onDestroy.
	 */
	public static int Size = 18;
	public static Boolean Ahange = false;
	public static String ShowText = "";
	public static Boolean Center = true;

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
	 * On API 11+ the theme's actionBarSize is converted to pixels with the display metrics, e.g.
	 * 56dp at density 2.0 gives 112; if the attribute does not resolve the result stays 0.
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
	 * getIdentifier returns 0 when the platform has no status_bar_height dimen, and the height
	 * then stays 0.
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
	 * Runs from onCreate and on every title change: inflates layout s as the action bar's custom
	 * view, colours it from the ColorHeaderAll setting and styles the title from the FontHeader,
	 * SizeHeader and ColorHeader settings. Color.parseColor and Float.parseFloat throw on
	 * malformed setting values, and only the background step is inside a try.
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
			android.app.ActionBar actionBar = getActionBar();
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

		// From API 19 the status bar is translucent, so content starts at the top of the screen;
		// the root layout is padded by action bar plus status bar height, e.g. 112 + 48 = 160px.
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

			LinearLayout ll = (LinearLayout) findViewById(R.id.yy);
			ll.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);

		}

		try {
			// An empty path means no custom background; any decoding or view failure is swallowed
			// so the screen still opens.
			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM
						.PathBackground());

				Drawable dr = new BitmapDrawable(bmp);
				if (Build.VERSION.SDK_INT < 16) {

					((LinearLayout) findViewById(R.id.yy))
							.setBackgroundDrawable(dr);
				} else {
					((LinearLayout) findViewById(R.id.yy))
							.setBackground(dr);
				}
			}
		} catch (Exception x) {
		}
		super.setTitle(title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in setTitle arrives as android.R.id.home and closes this screen.
		case android.R.id.home:
			finish();
			return (true);

		}
		return super.onOptionsItemSelected(item);
	}

}
