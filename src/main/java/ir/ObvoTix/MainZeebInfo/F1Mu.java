/*
 * Hosts a tabbed music screen backed by an F2Mu adapter, with the action bar, status bar and tab
 * strip styled from stored header settings, plus three menu items for refresh, search and a list
 * fragment opened with SEARCH set to FAVO. Refresh deletes seven list files under the app's files
 * directory and restarts the activity; onCreate deletes the same files when MM.CMusic is positive.
 * SearchS fetches data with ServerClient.ListSearch(1) on a worker thread and posts it to
 * myHandler2, which builds a dialog whose comma-separated tag text becomes clickable links. A link
 * or the dialog's button puts a MusicListFragment into R.id.fr with the chosen term. searchDialog
 * is shared between the handler and the link click handlers.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Random;

public class F1Mu extends FragmentActivity {
	ViewPager pager;
	Button btnUpdate;
	AlertDialog searchDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		S.manager = this.getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.fm);

		// When MM.CMusic is above 0, the seven list files are removed before the pager is built;
		// the refresh item deletes the same seven names, so a new file name has to be added in
		// both places.
		if (MM.CMusic > 0) {
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListMusic000");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListMusic001");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListMusic010");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListMusic100");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListMusic200");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListMusic300");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListMusic400");
		}
		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		F2Mu pagerAdapter = new F2Mu(fm);

		pager.setAdapter(pagerAdapter);
		Intent intent = getIntent();

		// IDPAGE chooses the starting tab; with no such extra the pager opens on page 0.
		pager.setCurrentItem(intent.getIntExtra("IDPAGE", 0));
		setTitle(TextFixer.Tashih("موزیک"));

		// F2Mu.SEARCH is static and shared, and it is set after setAdapter; an intent with extras
		// but no SEARCH key leaves it null, not empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			F2Mu.SEARCH = extras.getString("SEARCH");
		}
		else
			F2Mu.SEARCH="";
		Typeface fontTypeFace = Typeface.createFromAsset(getAssets(),
				"font/"
						+ S.dataStringFontSize("FontHeader")
						+ ".ttf");
		PagerTabStrip pagerTabStrip = (PagerTabStrip ) findViewById(R.id.pager_tab_strip);
		for(int i = 0; i<pagerTabStrip.getChildCount(); ++i) {
			View nextChild = pagerTabStrip.getChildAt(i);
			if(nextChild instanceof TextView){
				TextView textViewToConvert = (TextView)nextChild;
				textViewToConvert.setTypeface(fontTypeFace);
			}
		}
		
	}

	/**
	 * Items are added without ids, so onOptionsItemSelected tells them apart by title.
	 * Show-as-action exists from API 11, so older devices get plain items with icons.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (Build.VERSION.SDK_INT >= 11) {
			MenuItem  Search =	menu.add(TextFixer.Tashih("مورد علاقه ها"));
			  Search.setIcon(R.drawable.star);Search.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			MenuItem   SearchF =menu.add(TextFixer.Tashih("جستجو"));
			SearchF.setIcon(R.drawable.search);SearchF.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			MenuItem aba=	menu.add(TextFixer.Tashih("بروز رسانی"));
			aba.setIcon(R.drawable.refresh);	aba.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			
		} else {
			menu.add(TextFixer.Tashih("مورد علاقه ها")).setIcon(R.drawable.star);
		
			menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
			menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh);
		}

		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Toggled by the third menu item; true after it has pushed the FAVO list fragment.
	 */
	boolean FAV=false;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
		


			// Matching depends on TextFixer.Tashih returning the same string here as in
			// onCreateOptionsMenu; a title that matches neither known text falls to the last
			// branch.
			if (item.getTitle().toString()
					.compareTo(TextFixer.Tashih("بروز رسانی")) == 0) {
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListMusic000");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListMusic001");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListMusic010");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListMusic100");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListMusic200");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListMusic300");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListMusic400");

				// The new instance starts from an intent with no extras, so it opens on page 0
				// with F2Mu.SEARCH reset to empty.
				finish();
				Intent intent = new Intent(this, F1Mu.class);
				startActivity(intent);
			}
			else if (item.getTitle().toString()
					.compareTo(TextFixer.Tashih("جستجو")) == 0) {

				SearchS();
			}
			else
			{
				// A second press while an entry is on the back stack rebuilds the pager adapter
				// and resets FAV. Otherwise the FAVO fragment replaces R.id.fr and is added to the
				// back stack.
				if(FAV && getSupportFragmentManager().getBackStackEntryCount() > 0)
				{
					FAV=false;
					  pager = (ViewPager) findViewById(R.id.pager);
					 FragmentManager fm = getSupportFragmentManager();
					 F2Mu pagerAdapter = new F2Mu(fm);

					 pager.setAdapter(pagerAdapter);
				}
				else
				{
					FAV=true;
					
					Fragment newFragment = new MusicListFragment();
					Bundle data0 = new Bundle();
					data0.putString("SEARCH", "FAVO");
					newFragment.setArguments(data0);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					// Replace whatever is in the fragment_container view with this fragment,
					// and add the transaction to the back stack if needed
					transaction.replace(R.id.fr, newFragment);

					// Commit the transaction
					transaction.addToBackStack(null);
					transaction.commit();
			
				
				}
			}
			
			
			// Every item except Up reaches the default handling after its action, so that return
			// value decides whether the selection counts as handled; Up returns true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Changes only the translucent-status bit and writes the params back so the window applies it.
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
	 * Converts the theme's actionBarSize to pixels; on API 11+ it returns 0 when the attribute
	 * does not resolve.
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
	 * Returns 0 when the platform has no status_bar_height dimen.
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
	 * Builds the custom action bar view, tints the status and navigation bars on API 19+, and
	 * styles the tab strip. Each parseColor call outside the try throws if its setting is not a
	 * valid color string, e.g. a valid value is "#336699".
	 */
	@Override
	public void setTitle(CharSequence title) {

		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		
		String Colors=S.dataStringFontSize("ColorHeaderAll");
		
		
		
	
		RelativeLayout  Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		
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
		
			
		
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		
		// Content sits under translucent bars, so fm is padded down by action bar plus status bar
		// height, e.g. 56 + 25 = 81 px.
		if(Build.VERSION.SDK_INT>=19)
		{	setTranslucentStatus(true);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
         tintManager.setStatusBarTintColor(Color.parseColor(Colors));
         tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
		
		tintManager.setTintColor(Color.parseColor(Colors));
		
		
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
		
		  // Runs on every API level; only the background call is wrapped, and any exception from
		  // it is ignored.
		  PagerTabStrip tabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
		  tabStrip.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		    tabStrip.setAlwaysDrawnWithCacheEnabled(true);  
		
		try {
			tabStrip.setBackgroundColor(Color.parseColor(Colors));	
		} catch (Exception e) {
		}
		
		
		
		super.setTitle(title);
	}

	

	
	/**
	 * Starts the server-backed search instead of the system search UI; false reports that no
	 * system search began.
	 */
	@Override
	public boolean onSearchRequested() {

		
			
			SearchS();
		

		return false;
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * even though SearchS posts from a worker. msg.obj must be a String; any throw inside,
	 * including a ClassCastException, is swallowed and no dialog appears.
	 */
	Handler myHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {

				String sentence = (String) msg.obj;
				
				// Every tag must start with # and end with a comma for addClickablePart to find
				// its end, e.g. "a,#b" becomes "#a,#b,". Without the trailing comma the last tag
				// has no end and substring throws.
				if(sentence.indexOf("#", 0)!=0)
					sentence = "#"+sentence;
				sentence+=",";
				LayoutInflater factory = LayoutInflater.from(F1Mu.this);
				final View textEntryView = factory.inflate(
						R.layout.qnew, null);
				final TextView  decription =(TextView) textEntryView.findViewById(R.id.txttag);
				decription.setMovementMethod(LinkMovementMethod.getInstance());
				decription.setText(addClickablePart(sentence), TextView.BufferType.SPANNABLE);
				

				
				
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(F1Mu.this);
				dialogBuilder.setView(textEntryView);

				final EditText input = (EditText) textEntryView.findViewById(R.id.txttxt);
				
				        
				       
				    
				    input.addTextChangedListener(new TextWatcher() {
				        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				        }

				        public void onTextChanged(CharSequence s, int start, int before, int count) {
				        }
				        // The tag list shows only while the input is empty and hides once the user
				        // types.
				        public void afterTextChanged(Editable s) {
				        	if(input.getText().length() == 0)
								decription.setVisibility(android.widget.TextView.VISIBLE);
							else
								decription.setVisibility(android.widget.TextView.GONE);
				            
				        }
				    });
				        
				
				
				dialogBuilder
						.setIcon(android.R.drawable.ic_menu_set_as)
						.setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
						.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
									
										String Data=input.getText().toString();
										// Empty input does nothing; unlike the menu's FAVO path,
										// this transaction is not added to the back stack.
										if(Data.compareTo("")!=0)
										{
											
											Fragment newFragment = new MusicListFragment();
											Bundle data0 = new Bundle();
											data0.putString("SEARCH", Data);
											newFragment.setArguments(data0);
											FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
											// Replace whatever is in the fragment_container view with this fragment
											transaction.replace(R.id.fr, newFragment);

											// Commit the transaction
											
											transaction.commit();
										}
										
									}
								});
				// Kept in a field because the link handlers built by addClickablePart dismiss it;
				// create comes before show so the focus listener can reach its window.
				searchDialog = dialogBuilder.create();
				searchDialog.show();
				input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		            @Override
		            public void onFocusChange(View v, boolean hasFocus) {
		                // Asks for the soft keyboard whenever the input gains focus.
		                if (hasFocus) {
		                    searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		                }
		            }
		        });
			} catch (Throwable t) {
			}
			
			} // end handleMessage()

	}; 
	/**
	 * Shows a wait dialog, calls Q.ListSearch(1) on a worker thread and hands a non-null result to
	 * myHandler2. A null result only dismisses the wait dialog. A throw also shows a short error
	 * message.
	 */
	private void SearchS()
	{
		// The wait text uses the FontUpdates font; the worker dismisses the dialog whether the
		// fetch succeeds or throws.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "",
				TextFixer.Tashih("صبر کنید ..."));
		TextView text = (TextView) progressDialog
				.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
				.getAssets(), "font/"
				+ S.dataStringFontSize("FontUpdates") + ".ttf");
		text.setTypeface(tf);

		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String Data = ServerClient.ListSearch(1);

					progressDialog.dismiss();
					if (Data != null) {
						// The random what value only tags the message; handleMessage reads only
						// obj.
						Message msg = myHandler2.obtainMessage(
								new Random().nextInt(1000000), Data);
						myHandler2.sendMessage(msg);
					}

				} catch (Throwable t) {
					progressDialog.dismiss();
					F1Mu.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(F1Mu.this,
									TextFixer.Tashih(getString(R.string.ErrorUpdate)),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		thread.start();
		
		
		
		
		
		
		 // The pager adapter is rebuilt on the main thread right after the worker starts, without
		 // waiting for the search data.
		 pager = (ViewPager) findViewById(R.id.pager);
		 FragmentManager fm = getSupportFragmentManager();
		 F2Mu pagerAdapter = new F2Mu(fm);

		 pager.setAdapter(pagerAdapter);
		
		}
	/**
	 * Turns each run from a # up to, but not including, the next comma into a link. Example:
	 * "#a,#b," links "#a" at 0..2 and "#b" at 3..5. A # with no later comma gives idx2 of 0, and
	 * substring throws into handleMessage's catch.
	 */
	private SpannableStringBuilder addClickablePart(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);

        int idx1 = str.indexOf("#");
        while (idx1 != -1) {
           
            int idx2 = str.indexOf(",", idx1)+1;

            final String clickString = str.substring(idx1, idx2-1);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                
    				Fragment newFragment = new MusicListFragment();
					Bundle data0 = new Bundle();
					// The search term is the tag with every # removed and whitespace trimmed, e.g.
					// "#b " gives "b".
					data0.putString("SEARCH", clickString.replace("#", "").trim());
					newFragment.setArguments(data0);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					// Replace whatever is in the fragment_container view with this fragment
					transaction.replace(R.id.fr, newFragment);

					// Commit the transaction
					
					transaction.commit();
					// Dismisses the dialog held in the field, which is the one built by the latest
					// handleMessage run.
					searchDialog.dismiss();
					
                }
            };
            ssb.setSpan(clickableSpan, idx1, idx2-1, 0);
            // The next search starts after the comma, so text between a comma and the next # stays
            // plain.
            idx1 = str.indexOf("#", idx2);
        }

        return ssb;
    }
}
