/*
 * Shows one record of the TKon table. onCreate runs a query keyed by the static ID, which must
 * hold the key before the activity starts. It fills five labelled text views from the row's
 * columns and keeps two URLs that the buttons open in an external viewer. Reading the row calls
 * the overridden setTitle, which builds a custom action bar, tints the system bars on KitKat and
 * later, pads the main layout below them and applies an optional background image, with colours,
 * font and size read through S. Pressing back clears ID, and the home button finishes the
 * activity.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class DetailActivity extends Activity {
	/**
	 * Key pasted unquoted into the WHERE clause in onCreate, so it must be a bare value such as
	 * 12; it is cleared on a back press.
	 */
	public static String ID = "";
	TextView TName,TAlbum,TEnglish,TPersion,TAddress;
	Button btnSait,btnDemo;
	
	/**
	 * Site and demo links from columns 6 and 7; they stay null when no row was read, and the click
	 * handlers then return early.
	 */
	String URLSait,URLDemo;	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key clears ID; the event still goes to the superclass so normal back
		// handling goes on.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ID="";
			
		}
		return super.onKeyDown(keyCode, event); 
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 Thread.setDefaultUncaughtExceptionHandler( new CrashHandler(this));
		setContentView(R.layout.j);
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		 Thread.setDefaultUncaughtExceptionHandler( new CrashHandler(this));
		TName = (TextView) findViewById(R.id.txtName);
		TAlbum = (TextView) findViewById(R.id.txtAlbum);
		TEnglish = (TextView) findViewById(R.id.TxtEnglish);
		TPersion = (TextView) findViewById(R.id.txtPersion);
		TAddress = (TextView) findViewById(R.id.txtAddress);
		btnSait=(Button) findViewById(R.id.btnSait);
		btnDemo=(Button) findViewById(R.id.btnDemo);
		 
		// One font is loaded from assets once and shared by all five labels and both buttons.
		Typeface tf = Typeface.createFromAsset(TName.getContext().getAssets(), "font/BHoma.ttf");
		 TName.setTypeface(tf);
		 TAddress.setTypeface(tf);
		 TAlbum.setTypeface(tf); 
		 TEnglish.setTypeface(tf);
		 TPersion.setTypeface(tf);
		 btnSait.setTypeface(tf);
		 btnDemo.setTypeface(tf);
		 btnDemo.setText(TextFixer.Tashih(getString(R.string.DemoDownload)));
		 btnSait.setText(TextFixer.Tashih(getString(R.string.SaitKon)));

		try
		{
			
		// Column order matters below: 1 is the name and the title, 2 to 5 fill TAlbum, TEnglish,
		// TPersion and TAddress, and 6 and 7 are the two URLs.
		Cursor cursor = OO.RunQueryWithResult("select * from TKon where ID="+ID);
		
		
		if (cursor.getCount() != 0) {
			// Only the first row is read, even if more rows match.
			cursor.moveToNext();
		
			// setTitle can throw, for example on a colour string that Color.parseColor rejects;
			// the catch below then toasts the message, and the labels and URLs after this line
			// stay unset.
			setTitle(cursor.getString(1));
			TName.setText(TextFixer.Tashih(getString(R.string.KHAN))+" : "+cursor.getString(1));
			TAlbum.setText(TextFixer.Tashih(getString(R.string.Album))+" : "+cursor.getString(2));
			TEnglish.setText(TextFixer.Tashih(getString(R.string.DateEnglish))+" : "+cursor.getString(3));
			TPersion.setText(TextFixer.Tashih(getString(R.string.DatePer))+" : "+cursor.getString(4));
			TAddress.setText(TextFixer.Tashih(getString(R.string.AddressKon))+" : "+cursor.getString(5));
			
			URLSait=cursor.getString(6);
			URLDemo=cursor.getString(7);
			
			
		}
		cursor.close();
		}
		catch(Exception x){ 

			Toast.makeText(getApplicationContext(), x.getMessage(),
					Toast.LENGTH_SHORT).show();
			
		}
		
		btnSait.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
				// Null when no row was read or reading failed first; the link is toasted before it
				// is opened.
				if (URLSait == null) return;
				Toast.makeText(getApplicationContext(), URLSait
						,
						Toast.LENGTH_SHORT).show();

				Uri uri = Uri.parse(URLSait);
				// ACTION_VIEW lets the system pick an app for the URI, such as a browser for an
				// http link.
				startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
				
				
			}
		});
		btnDemo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (URLDemo == null) return;
				Uri uri = Uri.parse(URLDemo);   
				startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
				 
			}
		});
		super.onCreate(savedInstanceState);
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
	 * Sets or clears only the translucent-status bit and leaves the other window flags; for
	 * example, flags with the bit clear become flags | bits.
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
	 * Resolves the theme's actionBarSize to pixels and stays 0 if the theme lacks it; below
	 * Honeycomb tv is never resolved, so only its default data is converted.
	 */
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
	/**
	 * Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
	 * found, and 0 is returned.
	 */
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
		// Each call inflates a new header view and rebuilds the action bar, so a repeated call
		// replaces the previous custom view.
		View mActionBarView=getLayoutInflater().inflate(R.layout.s, null);
		// Colour strings must be ones Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
		// anything else throws out of this method.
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
		  // setTextSize with a bare float uses sp units, so a stored "18" gives 18sp.
		  yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader"))); 
		  yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		  yourTextView.setText(title); 
		
		// setDisplayOptions replaces all options with the custom view alone, which hides the
		// default title; the up arrow is then switched back on.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		 }
		 // On KitKat and later the status bar turns translucent so the tint colour shows behind
		 // it, and the layout R.id.frr is pushed down by both bar heights so its content is not
		 // hidden.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			    setTranslucentStatus(true);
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
			    RelativeLayout listt = (RelativeLayout) findViewById(R.id.frr);
			    // For example, a 56px action bar and a 24px status bar give 80px of top padding.
			    int PaddingTop=getActionBarHeight() + getStatusBarHeight();
			    listt.setPadding(0, PaddingTop, 0, 0);
		 }
		 try{
				// An empty path means no custom background; any failure while decoding or applying
				// the image is ignored, and the layout keeps its current background.
				if(!MM.PathBackground().equals("")){
					Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
					Drawable dr = new BitmapDrawable(bmp);
					// setBackground exists only from API 16, so older versions use
					// setBackgroundDrawable.
					if(android.os.Build.VERSION.SDK_INT<16)
					{
						RelativeLayout Layoutmain=(RelativeLayout) findViewById(R.id.frr);
						Layoutmain.setBackgroundDrawable(dr);
					}
					else
					{
						RelativeLayout Layoutmain=(RelativeLayout) findViewById(R.id.frr);
						Layoutmain.setBackground(dr);
					}
				}
			}
			catch(Exception x){
			}
		// The framework title is still set, so getTitle returns the same text shown in the custom
		// header.
		super.setTitle(title);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
		// The up arrow enabled in setTitle arrives as android.R.id.home and just finishes this
		// activity; other items go to the superclass.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default: {
			result = super.onOptionsItemSelected(item);
		}
		}

		return result;
	}
	
	
}
