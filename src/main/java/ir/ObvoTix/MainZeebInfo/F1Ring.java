/*
 * Hosts ringtone and SMS-tone pages in a ViewPager whose tabs and action bar take their font, size
 * and colours from stored settings. The menu has three actions. Refresh deletes five cached
 * D_MenuRing files and restarts the activity. Search opens a dialog and shows the results in a
 * RingtoneListFragment placed in container R.id.fr. The star item toggles a favourites list in
 * that same container. The FAV flag, the pager field and the static F2Ring.SEARCH value are shared
 * across these paths, and setContentView must run before setTitle because the overridden setTitle
 * looks up views from the layout.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class F1Ring extends FragmentActivity {
	/**
	 * Reassigned whenever the adapter is rebuilt, and read by SearchS to check the current page.
	 */
	ViewPager pager;
    /**
     * True while the favourites fragment is meant to be showing, so the next star press rebuilds
     * the pager instead of pushing another favourites fragment.
     */
    boolean FAV=false;
	@Override
    public void onCreate(Bundle savedInstanceState) { 
		// Installed before super.onCreate so that failures during the rest of setup also reach the
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(F1Ring.this));  
		super.onCreate(savedInstanceState);
		S.manager=getPackageManager();
		ServerClient.appContext =this.getApplicationContext();
		ServerClient.css =this.getApplicationContext();
		MM.PathSave=DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(F1Ring.this));
		// Must come before findViewById and before setTitle, which looks up pager_tab_strip and
		// the fm layout in this content view.
		setContentView(R.layout.fm);
		// When MM.CRing is positive, the same five files that the refresh item removes are deleted
		// before the pager and its adapter are created.
		if(MM.CRing>0)
		{
			DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing0");
			DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing1");
			DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing2");
			DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing3");
			DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing4");
		} 
		pager =(ViewPager)findViewById(R.id.pager);			 
		FragmentManager fm = getSupportFragmentManager();
		F2Ring pagerAdapter = new F2Ring(fm);
		pager.setAdapter(pagerAdapter); 
		Intent I =getIntent(); 
		// Opens on the page given by the IDPAGE extra, or on page 0 when the extra is absent.
		pager.setCurrentItem(I.getIntExtra("IDPAGE",0));
		setTitle(TextFixer.Tashih("زنگ تماس و اس ام اس"));	
		
			// With no extras SEARCH becomes an empty string; extras without a SEARCH key make
			// getString return null instead.
			Bundle extras = getIntent().getExtras();	 
		if (extras != null) {
			F2Ring.SEARCH=extras.getString("SEARCH"); 
		}  
		else
		{
			F2Ring.SEARCH="";
		}
		// The header font setting names an asset file, so a value such as X loads font/X.ttf. A
		// missing asset makes createFromAsset throw.
		Typeface fontTypeFace = Typeface.createFromAsset(getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
		
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);

	                      // Only direct TextView children of the tab strip get the header font;
	                      // deeper views are not visited.
	                      for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
	                          View nextChild = pagerTabStrip.getChildAt(i);
	                          if (nextChild instanceof TextView) {
	                              TextView textViewToConvert = (TextView) nextChild;
	                              textViewToConvert.setTypeface(fontTypeFace);
	                          }
	                      }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

    	 // On API 11 and above the items may appear as action-bar icons; older versions only add
    	 // them to the menu.
    	 if (Build.VERSION.SDK_INT >= 11) {
    		 menu.add(TextFixer.Tashih("علاقه مندی ها")).setIcon(R.drawable.star).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
 			menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);	
			}
		else
		{
			menu.add(TextFixer.Tashih("علاقه مندی ها")).setIcon(R.drawable.star);
			menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
			menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh);	
			
		}
		return super.onCreateOptionsMenu(menu);
	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items added with menu.add(title) all get id 0, so every item except the up button
		// reaches the default branch and is told apart by comparing its title text.
		switch (item.getItemId()) {
		// The home button is enabled as "up" in setTitle on API 14 and above; pressing it closes
		// the activity.
		case android.R.id.home:
			finish();
		
			return true;
		default:
			// Refresh deletes the cache files, finishes this instance and starts a fresh one with
			// no extras, so the new instance opens on page 0 and sets SEARCH to an empty string.
			if(item.getTitle().toString().compareTo(TextFixer.Tashih("بروز رسانی"))==0)
			{
				DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing0");
				DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing1");
				DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing2");
				DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing3");
				DBS.Delete(getFilesDir().getAbsolutePath()+"/D_MenuRing4");
				finish();
				Intent I =new Intent(this,F1Ring.class);
				startActivity(I); 
			}
			else
			if(item.getTitle().toString().compareTo(TextFixer.Tashih("جستجو"))==0)
			{
				SearchS();
			}
			else
			{
				// Toggles favourites on the star item. When the flag is set and the back stack is
				// non-empty, a new adapter replaces the pager content; otherwise a
				// RingtoneListFragment with SEARCH "FAVO" replaces R.id.fr, goes on the back
				// stack, and the pager jumps to page 0.
				if(FAV && getSupportFragmentManager().getBackStackEntryCount()>0)
				{
					FAV=false;
					pager =(ViewPager)findViewById(R.id.pager);			 
					FragmentManager fm = getSupportFragmentManager();
					F2Ring pagerAdapter = new F2Ring(fm);
					pager.setAdapter(pagerAdapter);		
				}
				else
				{
					FAV=true;
					Fragment newFragment = new RingtoneListFragment();
					Bundle data0=new Bundle();
					data0.putString("SEARCH", "FAVO");
					newFragment.setArguments(data0);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  
					transaction.replace(R.id.fr, newFragment);
					transaction.addToBackStack(null);  
					transaction.commit(); 
					pager.setCurrentItem(0);
				}
				
			}
			break;
			
		}
		 // Reached after the default branch's break, so every non-home item also goes through the
		 // superclass handler.
		 return super.onOptionsItemSelected(item);
	}	 
	/**
	 * Sets or clears only the translucent-status bit and leaves the other window flags as they
	 * were.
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
     * Resolves the theme's actionBarSize into pixels. On API 11 and above the result stays 0 if
     * the attribute cannot be resolved.
     */
    public int getActionBarHeight() { 
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue(); 
        if(Build.VERSION.SDK_INT>=11)
    	{
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
    	}    else
         {
        	 actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());	 
         }
        return actionBarHeight;
    }
    /**
     * Reads the platform's status_bar_height dimension by name; returns 0 when the identifier
     * lookup yields no resource.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    Button btnUpdate;
	@Override
	public void setTitle(CharSequence title) { 
		View mActionBarView =(View) getLayoutInflater().inflate(R.layout.s, null);	 
		String Colors=S.dataStringFontSize("ColorHeaderAll"); 	 
		RelativeLayout Titlef = (RelativeLayout)mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));  
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		// The custom title view with the header font, size and colour is attached to the action
		// bar only on API 14 and above.
		if(Build.VERSION.SDK_INT>=14)
    	{ 
  
		  ActionBar actionBar =getActionBar();
		  actionBar.setBackgroundDrawable(cd);
		  actionBar.setCustomView( mActionBarView );
		   TextView yourTextView = (TextView)mActionBarView.findViewById(R.id.Title);
		   Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
		   yourTextView.setTypeface(tf);
		   // SizeHeader must parse as a float; a value such as "18" becomes a text size of 18sp.
		   yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
		   yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		  yourTextView.setText(title); 
		  actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		  actionBar.setHomeButtonEnabled(true);
		  actionBar.setDisplayHomeAsUpEnabled(true);
    	}
		// On API 19 and above the status bar becomes translucent and tinted. The content then sits
		// under it, which is why the padding below is needed.
		if (Build.VERSION.SDK_INT >= 19) { 
			   setTranslucentStatus(true); 
			   SystemBarTintManager tintManager = new SystemBarTintManager(this);  
			   tintManager.setStatusBarTintEnabled(true);		     
			   tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			   tintManager.setNavigationBarTintColor(Color.parseColor(Colors));	
			   tintManager.setTintColor(Color.parseColor(Colors));  
			   TextView yourTextView = (TextView)mActionBarView.findViewById(R.id.Title);
				   Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
			   yourTextView.setTypeface(tf);
				   yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			   yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			   yourTextView.setText(title);
			   // Push the content below the translucent status bar and the action bar
			   LinearLayout layout = (LinearLayout) findViewById(R.id.fm);
			   int P= getActionBarHeight();
			    int A= getStatusBarHeight(); 
				   // The top padding equals the action bar height plus the status bar height; for
				   // example, 168px plus 72px gives 240px.
				   layout.setPadding(0, P+A, 0, 0);  
			    
			}
		PagerTabStrip tabStrip =(PagerTabStrip)findViewById(R.id.pager_tab_strip); 
		 tabStrip.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		 tabStrip.setAlwaysDrawnWithCacheEnabled(true);
				// An invalid colour here is swallowed, so the tab strip keeps its default
				// background instead of failing the whole title setup.
				try{
					 tabStrip.setBackgroundColor(Color.parseColor(Colors));	
				}
				 catch(Exception EE)
				{
					 
				} 					 
    	
		  // Also passes the text to the superclass so the activity's own title is updated.
		  super.setTitle(title);   
	} 	
	@Override
    public boolean onSearchRequested() {
		SearchS();    
		// Returns false after showing the custom search dialog, reporting that no system search
		// was started.
		return false; 
    } 
	private void SearchS()
	{
		// When the pager is not on page 0, its adapter is replaced with a new F2Ring before the
		// dialog opens.
		if(pager.getCurrentItem()!=0) 
		{ 
			
		pager =(ViewPager)findViewById(R.id.pager);			 
		FragmentManager fm = getSupportFragmentManager();
		F2Ring pagerAdapter = new F2Ring(fm);
		pager.setAdapter(pagerAdapter);		
		} 
		 
		LayoutInflater factory = LayoutInflater.from(F1Ring.this);
		final View textEntryView = factory.inflate(R.layout.q, null);   
		  AlertDialog.Builder alert = new AlertDialog.Builder(this);  
		  alert.setView(textEntryView);
		 final TextView searchInput =(TextView)textEntryView.findViewById(R.id.txttxt);  
		
  	  alert
                .setIcon(android.R.drawable.ic_menu_set_as)
                .setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
                .setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    	String Data=searchInput.getText().toString();
                    	// Empty input does nothing beyond closing the dialog. Otherwise the typed
                    	// text becomes the SEARCH argument of a RingtoneListFragment that replaces
                    	// R.id.fr and goes on the back stack, so Back returns to the previous
                    	// content.
                    	if(Data.compareTo("")!=0)
                    	{ 
                    		Fragment newFragment = new RingtoneListFragment();
                    		Bundle data0=new Bundle();
                    		data0.putString("SEARCH", Data);
                    		newFragment.setArguments(data0);
                    		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  
                    		transaction.replace(R.id.fr, newFragment);
                    		transaction.addToBackStack(null);  
                    		transaction.commit(); 
                    		pager.setCurrentItem(0);
                    	}

                    }
                }).show();
   }
 
}
