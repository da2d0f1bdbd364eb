/*
 * Shows a fixed about text in a bundled font under a title bar styled from stored settings.
 * onCreate installs CrashHandler as the default uncaught-exception handler, sets static fields on
 * S, ServerClient and MM, inflates R.layout.a and then calls the overridden setTitle. setTitle
 * builds a custom action bar view, tints the system bars, and pads R.id.frr and may give it a
 * background image, so it has to run after setContentView. The home button finishes the activity.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

@SuppressWarnings("deprecation")
public class AboutActivity extends Activity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Installed before super.onCreate so that an exception raised during the rest of the setup
		// on this thread also reaches CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		// NewsFolderActivity.onCreate makes the same static assignments, so these fields hold what
		// the most recently created of the two screens set.
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		
		setContentView(R.layout.a);
		// Calls the override below, which looks up R.id.frr in the content view inflated on the
		// previous line.
		setTitle(  TextFixer.Tashih(getString(R.string.Aboutme)));

		TextView T=(TextView) findViewById(R.id.txtAbout);

		T.setText(TextFixer.Tashih(getString(R.string.AboutMEME)));
		// createFromAsset throws if font/BHoma.ttf is not among the assets, and nothing here
		// catches it, so onCreate would fail.
		Typeface tf = Typeface.createFromAsset(T.getContext().getAssets(), "font/BHoma.ttf"); 
		T.setTypeface(tf);
		// A size given without a unit is taken as scaled pixels, so 18 follows the user's font
		// scale.
		T.setTextSize(18);
		T.setTextColor(Color.BLACK);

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
	 * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes, which take effect only once
	 * setAttributes writes them back. Only setTitle calls it, with true, on KitKat and later.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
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
	 * Resolves the theme's android:actionBarSize and converts that dimension to pixels for this
	 * display, e.g. 56dp at density 3.0 gives 168. Returns 0 when the attribute does not resolve.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			{
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
			}
		}
		else
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		}

		return actionBarHeight;
	}


	/**
	 * getIdentifier returns 0 when the platform has no status_bar_height dimen, and the result
	 * then stays 0. Otherwise the dimen is returned in pixels, e.g. 24dp at density 3.0 gives 72.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}




	/**
	 * ColorHeaderAll and ColorHeader go through Color.parseColor and SizeHeader through
	 * Float.parseFloat. A value they cannot read throws out of this method, because only the
	 * background step below is guarded.
	 */
	@Override
	public void setTitle(CharSequence title) {

		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);


		String Colors = S.dataStringFontSize("ColorHeaderAll");

		RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));

		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

		// DISPLAY_SHOW_CUSTOM alone replaces all display options, and setDisplayHomeAsUpEnabled
		// then adds back the up arrow that onOptionsItemSelected handles.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);


			actionBar.setCustomView(mActionBarView);

			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}




		// A translucent status bar lets content start at the top of the screen, so frr gets top
		// padding equal to the action bar height plus the status bar height, e.g. 168 + 72 = 240
		// pixels.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
		{

			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));

			tintManager.setTintColor(Color.parseColor(Colors));


			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);

			RelativeLayout zz=(RelativeLayout) findViewById(R.id.frr);

			zz.setPadding(0,  getActionBarHeight()+getStatusBarHeight(), 0, 0);
		}

		try
		{
			// An empty path leaves the layout's own background. decodeFile returns null for a file
			// it cannot decode, and any exception in this block is swallowed.
			if(   !MM.PathBackground().equals("")  )
			{
				Bitmap bmp = BitmapFactory.decodeFile(  MM.PathBackground()  );
				Drawable dr = new BitmapDrawable(bmp);
				// View.setBackground exists only from API 16. Older releases use
				// setBackgroundDrawable, whose deprecation warning the class-level
				// SuppressWarnings covers.
				if(   android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN   )
					((RelativeLayout)findViewById(R.id.frr)).setBackgroundDrawable(dr);
				else
					((RelativeLayout)findViewById(R.id.frr)).setBackground(dr);
			}
		}
		catch(Exception f)
		{}


		// Also records the title on the Activity itself, besides showing it in the custom view.
		super.setTitle(title);
	}

	/**
	 * The up arrow arrives as android.R.id.home and closes the screen. Other items go to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:

			finish();
			break;

		default:

			return super.onOptionsItemSelected(item);  
		}

		return true;
	}



}
