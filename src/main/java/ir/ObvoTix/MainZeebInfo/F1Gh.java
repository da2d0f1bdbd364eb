/*
 * Hosts a tabbed ViewPager screen backed by an F2Gh adapter, styles the action bar, status bar and
 * tab strip from stored header settings, and runs a text search whose result is shown in a
 * MusicListFragment. onCreate must call setContentView before setTitle, because setTitle looks up
 * the pager tab strip and the fm layout in the content view. The search path runs from
 * onSearchRequested through SearchS to the dialog's positive button, which swaps the fragment in
 * R.id.fr and moves the pager to its first page.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class F1Gh extends FragmentActivity {
	/**
	 * Set in onCreate and reassigned by SearchS when it rebuilds the adapter.
	 */
	ViewPager pager;
	Button btnUpdate;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A handler installed here already covers any throw from super.onCreate or from the static
		// assignments below.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		// Fills static fields on other classes that later code reads; they are set on every
		// creation, so the newest activity's package manager and application context replace
		// earlier ones.
		S.manager = this.getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// The content view must be in place before any findViewById and before setTitle, which
		// reads pager_tab_strip and fm from it.
		setContentView(R.layout.fm);

		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		// The adapter gets the support fragment manager, so its pages are fragments of this
		// activity.
		F2Gh  pagerAdapter = new F2Gh(fm);

		
				
			
		pager.setAdapter(pagerAdapter);
		getIntent();
		
		// Runs the overridden setTitle below, which builds the custom action bar; the title first
		// passes through TextFixer.Tashih.
		setTitle(TextFixer.Tashih("قوانین"));
		// The font file name comes from stored settings, e.g. a FontHeader value of X loads
		// assets/font/X.ttf; a missing asset makes createFromAsset throw and onCreate fails.
		Typeface fontTypeFace = Typeface.createFromAsset(getAssets(),
				"font/"
						+ S.dataStringFontSize("FontHeader")
						+ ".ttf");
		PagerTabStrip pagerTabStrip = (PagerTabStrip ) findViewById(R.id.pager_tab_strip);
		// Only direct TextView children of the strip get the font, and only those present when
		// onCreate runs.
		for(int i = 0; i<pagerTabStrip.getChildCount(); ++i) {
			View nextChild = pagerTabStrip.getChildAt(i);
			if(nextChild instanceof TextView){
				TextView textViewToConvert = (TextView)nextChild;
				textViewToConvert.setTypeface(fontTypeFace);
			}
		}
	}
	

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The Up button ends the activity; every other item goes to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();		
			return true;

		default:
			return super.onOptionsItemSelected(item);
		} 
	} 
	/**
	 * Sets or clears just the translucent-status bit and keeps the other window flags, then writes
	 * the params back so the change takes effect.
	 */
	@TargetApi(19) private void setTranslucentStatus(boolean on) {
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
	 * Resolves the theme's actionBarSize attribute to pixels for the current display; on API 11+
	 * it returns 0 when the theme lacks the attribute.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		
		TypedValue tv = new TypedValue();
		if(Build.VERSION.SDK_INT>=11)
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
	 * Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when it is
	 * absent, so the result stays 0.
	 */
	public  int getStatusBarHeight() { 
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		} 
		return result;
	}
	
	/**
	 * Replaces the plain title with an inflated custom view. ColorHeaderAll must parse with
	 * Color.parseColor, e.g. "#336699"; otherwise the unguarded calls here throw
	 * IllegalArgumentException.
	 */
	@Override
	public void setTitle(CharSequence title) {

		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		
		String Colors=S.dataStringFontSize("ColorHeaderAll");
		
		
		
	
		RelativeLayout  Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		
		// The action bar changes run only on API 14 and up; below that the inflated view is styled
		// but never attached.
		if(Build.VERSION.SDK_INT>=14)
		{
			ActionBar actionBar = getActionBar();
		    actionBar.setBackgroundDrawable(cd);
			
		actionBar.setCustomView(mActionBarView);
		
		TextView yourTextView = (TextView) mActionBarView
				.findViewById(R.id.Title);
		final Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
				+ S.dataStringFontSize("FontHeader") + ".ttf");
		yourTextView.setTypeface(tf);
		yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
		yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		yourTextView.setText(title);
		
			
		
			// With DISPLAY_SHOW_CUSTOM as the only option, the custom view replaces the default
			// title, and home-as-up sends taps to android.R.id.home in onOptionsItemSelected.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		
		// A translucent status bar lets content slide under the bars, so fm gets top padding of
		// action bar plus status bar height, e.g. 56 + 25 = 81 px.
		if(Build.VERSION.SDK_INT>=19)
		{	setTranslucentStatus(true);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
         tintManager.setStatusBarTintColor(Color.parseColor(Colors));
         tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
		
		tintManager.setTintColor(Color.parseColor(Colors));
		
		
		// The title view is styled again with the same settings, so on API 19+ both blocks run.
		TextView yourTextView = (TextView) mActionBarView
				.findViewById(R.id.Title);
		final Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
				+ S.dataStringFontSize("FontHeader") + ".ttf");
		yourTextView.setTypeface(tf);
		yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
		yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		yourTextView.setText(title);
		LinearLayout  fm = (LinearLayout ) findViewById(R.id.fm);
		fm.setPadding(0, getActionBarHeight()+getStatusBarHeight(), 0, 0);
		}
		
		  // Tab strip styling runs on every API level; only the background call is wrapped, and
		  // any exception from it is swallowed.
		  PagerTabStrip tabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
		  tabStrip.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		    tabStrip.setAlwaysDrawnWithCacheEnabled(true);  
		
		try {
			tabStrip.setBackgroundColor(Color.parseColor(Colors));	
		} catch (Exception e) {
		}
		
		
		
		// Passing the title on keeps the activity's own title in step with the custom view.
		super.setTitle(title);
	}
	

		 
		 
		 /**
		  * The search key opens the custom dialog instead of the system search UI; returning false
		  * tells the framework no system search was started.
		  */
		 @Override
		    public boolean onSearchRequested() {
			
		            SearchS();

		        return false;
		    }
	private void SearchS()
	{
		// Off the first page, a new F2Gh adapter is set so the pages are rebuilt before the dialog
		// opens.
		if(pager.getCurrentItem()!=0)
		{
			 pager = (ViewPager) findViewById(R.id.pager);
			 FragmentManager fm = getSupportFragmentManager();
			 F2Gh pagerAdapter = new F2Gh(fm);
			
			 pager.setAdapter(pagerAdapter);
		}
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.q, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(textEntryView);

		final TextView input = (TextView) textEntryView.findViewById(R.id.txttxt);
		
		dialogBuilder
				.setIcon(android.R.drawable.ic_menu_set_as)
				.setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
				.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
							
								String Data=input.getText().toString();
								// An empty entry does nothing and the dialog just closes.
								if(Data.compareTo("")!=0)
								{
									
									// The search text reaches MusicListFragment through its SEARCH
									// argument; the fragment replaces R.id.fr and goes on the back
									// stack, so Back restores the previous content.
									Fragment newFragment = new MusicListFragment();
									Bundle data0 = new Bundle();
									data0.putString("SEARCH", Data);
									newFragment.setArguments(data0);
									FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
									// Replace whatever is in the fragment_container view with this fragment,
									// and add the transaction to the back stack if needed
									transaction.replace(R.id.fr, newFragment);

									// Commit the transaction
									transaction.addToBackStack(null);
									transaction.commit();
									// Moves the pager to page 0 once the transaction is committed.
									pager.setCurrentItem(0);
									
								
								}
								
							}
						}).show();

	}
		 
	
	
	
}
