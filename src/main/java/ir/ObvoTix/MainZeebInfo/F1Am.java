/*
 * Shows a swipeable set of pages from the F2Am adapter, with a custom-coloured header and a search
 * dialog. onCreate first stores the application context, package manager and a temporary path in
 * static fields of other classes. It then sets the layout, attaches the adapter and applies the
 * header font from S settings to the tab labels. The overridden setTitle styles the action bar,
 * status bar and tab strip from S settings. It looks views up in the content view, so it must run
 * after setContentView. A confirmed search replaces the R.id.fr container with a MusicListFragment
 * that receives the query under "SEARCH".
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class F1Am extends FragmentActivity {
	Button btnUpdate;

	ViewPager pager;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The crash handler is installed before super.onCreate, so exceptions raised while
		// restoring state also reach it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		// Application context rather than the activity is stored in these static fields, so they
		// do not keep this activity alive after it is destroyed.
		ServerClient.appContext = this.getApplicationContext();
		ServerClient.css = this.getApplicationContext();

		S.manager = this.getPackageManager();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.fm);
		this.pager = (ViewPager) this.findViewById(R.id.pager);
		FragmentManager fm = this.getSupportFragmentManager();

		F2Am pagerAdapter = new F2Am(fm);
		this.pager.setAdapter(pagerAdapter);
		Intent intent = this.getIntent();
		// "SEL" must be a decimal string. If it is missing, parseInt(null) throws, the exception
		// is swallowed and the pager stays on page 0. For example, "2" opens the third page.
		try {
			this.pager.setCurrentItem(Integer.parseInt(intent
					.getStringExtra("SEL")));
		} catch (Exception ex) {

		}
		// This must follow setContentView, because the overridden setTitle looks up R.id.fm and
		// R.id.pager_tab_strip in the content view.
		this.setTitle(TextFixer.Tashih("آمار و اخبار کهکشان"));
		// The file name comes from the "FontHeader" setting, so a value F loads assets/font/F.ttf.
		// A missing asset throws here.
		Typeface fontTypeFace = Typeface.createFromAsset(this.getAssets(),
				"font/" + S.dataStringFontSize("FontHeader")
						+ ".ttf");

		PagerTabStrip pagerTabStrip = (PagerTabStrip) this
				.findViewById(R.id.pager_tab_strip);

		// Only the TextView children of the strip receive the font. Other children, such as the
		// indicator, are skipped.
		for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {

			View nextChild = pagerTabStrip.getChildAt(i);

			if (nextChild instanceof TextView) {

				TextView textViewToConvert = (TextView) nextChild;

				textViewToConvert.setTypeface(fontTypeFace);

			}

		}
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

	/**
	 * Resolves the theme's actionBarSize attribute to pixels. It returns 0 when the attribute does
	 * not resolve.
	 */
	public int getActionBarHeight() {

		int actionBarHeight = 0;

		TypedValue tv = new TypedValue();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true)) {

				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
			}

		} else {

			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}

		return actionBarHeight;

	}

	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when no resource has that name, so the result stays 0 in that
		// case.
		int resourceId = this.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void setTitle(CharSequence title) {
		View mActionBarView = this.getLayoutInflater().inflate(R.layout.s, null);
		String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView
				.findViewById(R.id.Title44);

		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		// On API 14 and up, the inflated layout replaces the action bar's own title, and the home
		// icon acts as Up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			ActionBar actionBar = getActionBar();

			actionBar.setBackgroundDrawable(cd);

			actionBar.setCustomView(mActionBarView);

			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface
					.createFromAsset(
							getAssets(),
							"font/"
									+ S
											.dataStringFontSize("FontHeader")
									+ ".ttf");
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
		// On API 19 and up, both branches run and style the same title view. The status and
		// navigation bars are tinted with the header colour. The content is padded down by action
		// bar plus status bar height, for example 56 + 24 = 80 px, so it does not sit under the
		// translucent bars.
		if (Build.VERSION.SDK_INT >= 19) {
			this.setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);

			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));

			tintManager.setTintColor(Color.parseColor(Colors));

			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface
					.createFromAsset(
							getAssets(),
							"font/"
									+ S
											.dataStringFontSize("FontHeader")
									+ ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));

			yourTextView.setText(title);
			LinearLayout l = (LinearLayout) this.findViewById(R.id.fm);
			l.setPadding(0, this.getActionBarHeight() + this.getStatusBarHeight(),
					0, 0);
		}
		PagerTabStrip tabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
		tabStrip.setTextColor(Color.parseColor(S
				.dataString("ColorHeader")));
		tabStrip.setAlwaysDrawnWithCacheEnabled(true);
		try {
			tabStrip.setBackgroundColor(Color.parseColor(Colors));
		} catch (Exception ex) {

		}
		// The superclass still records the title as the activity's own title.
		super.setTitle(title);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		// Up from the action bar closes this activity instead of navigating to a parent.
		case android.R.id.home:
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false after showing our own dialog keeps the system search UI from opening.
		SearchS();
		return false;
	}

	private void SearchS() {

		View textEntryView = LayoutInflater.from(this).inflate(R.layout.q, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(textEntryView);

		final TextView inputField = (TextView) textEntryView
				.findViewById(R.id.txttxt);
		builder.setIcon(android.R.drawable.ic_menu_set_as)
				.setTitle(TextFixer.Tashih(this.getString(R.string.TitleSearch)))
				.setPositiveButton(
						TextFixer.Tashih(this.getString(R.string.TitleSearch)),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String Data = inputField.getText().toString();
								// An empty entry closes the dialog without doing anything.
								if (Data.compareTo("") != 0) {
									Bundle data0 = new Bundle();
									data0.putString("SEARCH", Data);
									Fragment newFragment = new MusicListFragment();
									newFragment.setArguments(data0);
									FragmentTransaction transaction = getSupportFragmentManager()
											.beginTransaction();
									// The fragment goes on the back stack, so Back restores the
									// previous content. The pager is then moved to its first page.
									transaction.replace(R.id.fr, newFragment);
									transaction.addToBackStack(null);
									transaction.commit();
									pager.setCurrentItem(0);
								}
							}
						}).show();
	}
}
