package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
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
public class msg5 extends TabActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The crash handler is set before super.onCreate so failures during creation are caught
		// too.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);

		S.manager = getPackageManager();
		ServerClient.appContext=getApplicationContext();
		ServerClient.css=getApplicationContext();

		MM.PathSave=DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		TabHost tabHost = getTabHost();
		// The if/else below always calls setTitle again, so this title is always replaced. Each
		// call rebuilds the action bar.
		setTitle(TextFixer.Tashih("اخبار روز دنیا"));
		if(FolderSettings.Folder==1)
			setTitle(TextFixer.Tashih("اخبار ایران و جهان"));
		else if(FolderSettings.Folder==2)
			setTitle(TextFixer.Tashih("اخبار ورزشی"));
		else
			setTitle(TextFixer.Tashih("اخبار فناوری اطلاعات"));
		
		
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(TextFixer.Tashih("اخبار روز"))
				.setContent(new Intent(this,
						FolderSettings.class)));
		
		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator(
						TextFixer.Tashih("\u0628\u06cc\u0634\u062a\u0631\u06cc\u0646 \u0628\u0627\u0632\u062f\u06cc\u062f\u0647\u0627"))
				.setContent(
						new Intent(this, FolderNameHolder.class)));

		// 40 dp converted to pixels, e.g. 80 px at density 2.0. Tabs then get px - 5 = 75 px of
		// height.
		int px = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
						.getDisplayMetrics());
		Display display = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		// Each tab gets half the screen width minus 2 px, e.g. 720 / 2 - 2 = 358. Children 0 and 1
		// exist only after both addTab calls.
		tabHost.getTabWidget().getChildAt(0)
				.setLayoutParams(
						new LinearLayout.LayoutParams((width / 2) - 2,
								px - 5));
		tabHost.getTabWidget().getChildAt(1)
				.setLayoutParams(
						new LinearLayout.LayoutParams((width / 2) - 2,
								px - 5));
		
	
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
	 * Converts dp to pixels with the context's display density.
	 */
	public static float dipToPixels(Context context, float dipValue) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// showAsAction only exists from Honeycomb on, so older versions add plain items.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} else {
			menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh);
			menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default: {
		
		
			TabHost tabHost = getTabHost();
			
			// Ask the current tab to refresh ("SER" = "0") or to search ("SER" = "1")
			if (item.getTitle().toString().compareTo(TextFixer.Tashih("بروز رسانی"))==0)
			{
			  if(tabHost.getCurrentTab()==0)
			  {
				  // Tab 0 listens on action H and tab 1 on H2. The "SER" extra picks refresh ("0")
				  // or search ("1").
				  Intent i = new Intent("ir.ObvoTix.MainZeebInfo.H");
					i.putExtra("SER", "0");
					sendBroadcast(i);
			  }
			  else
			  {
				  Intent i = new Intent("ir.ObvoTix.MainZeebInfo.H2");
					i.putExtra("SER", "0");
					sendBroadcast(i);
			  }
			 
		
				
			}
			else
			{
				 
				
				if(tabHost.getCurrentTab()==0){
			    Intent i = new Intent("ir.ObvoTix.MainZeebInfo.H");
				i.putExtra("SER", "1");
				sendBroadcast(i);
				}
				else
				{
					Intent i = new Intent("ir.ObvoTix.MainZeebInfo.H2");
					i.putExtra("SER", "1");
					sendBroadcast(i);
				}
			
			}
			
			
			// The broadcast has already been sent. The base class result is only returned.
			result = super.onOptionsItemSelected(item);
		}
		}

		return result;
	}
	/*Height of the action bar*/
	public int getActionBarHeight() {
	    int actionBarHeight = 0;
	    TypedValue tv = new TypedValue();
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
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
	/*Height of the status bar*/
	public int getStatusBarHeight() { 
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}
	@Override
	public void setTitle(CharSequence title) {
		View mActionBarView=getLayoutInflater().inflate(R.layout.s, null);
		String Colors=S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef=(RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		final ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(cd);
		 actionBar.setCustomView(mActionBarView);   
		
		 
		  TextView yourTextView = (TextView)
		  mActionBarView.findViewById(R.id.Title); Typeface tf =
          Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
		  yourTextView.setTypeface(tf);
		  yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader"))); 
		  yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		  yourTextView.setText(title); 
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// setCustomView is applied again after the display options are set.
		actionBar.setCustomView(mActionBarView);   
		 }
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			    setTranslucentStatus(true);
			   TabHost  Mainlayout = getTabHost();
			   // A fixed 75 dp top padding keeps the tabs below the translucent status bar and
			   // action bar.
			   Mainlayout.setPadding(0, (int)dipToPixels(getBaseContext(), 75), 0, 0);
			
			    SystemBarTintManager tintManager = new SystemBarTintManager(this);
			    tintManager.setStatusBarTintEnabled(true);
			    
			    tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			    tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			    tintManager.setTintColor(Color.parseColor(Colors));
			    
			    TextView yourTextView = (TextView)
						  mActionBarView.findViewById(R.id.Title); Typeface tf =
				          Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
				  yourTextView.setTypeface(tf);
						  yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader"))); 
						  yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
						  yourTextView.setText(title); 
			   
			    
		 }

		super.setTitle(title);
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
