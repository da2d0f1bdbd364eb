/*
 * Shows novel lists in a ViewPager filled by the F2Rom adapter, and styles the custom action bar,
 * system bars and tab strip from stored colour, font and size values. Three menu actions share the
 * activity. Refresh deletes six cached list files and restarts the activity. Search loads tags on
 * a worker thread and hands them through myHandler2 to a dialog whose tags are links. Favorites
 * toggles between the pager and a P19 fragment in R.id.fr. The favoritesShown flag is shared by
 * the menu handler and a back-stack listener, which clears it once the fragment is popped.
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

public class F1Rom extends FragmentActivity
{

	/**
	 * Rebound to a new F2Rom adapter in onCreate, when favorites are hidden again, and at the end
	 * of SearchS, so its pages are rebuilt each time.
	 */
	ViewPager pager;

	/**
	 * True after the favorites menu item added the P19 fragment. It is cleared when the back stack
	 * empties, so the next favorites tap adds the fragment again instead of rebuilding the pager.
	 */
	boolean favoritesShown = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {

		  // Installed before super.onCreate, so failures during the rest of setup also reach
		  // CrashHandler.
		  Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		super.onCreate(savedInstanceState);

			// Static fields on other classes are filled from this activity's context here, before
			// the layout and adapters are created.
			S.manager =   getPackageManager() ; 
		 	ServerClient.appContext = getApplicationContext();
			ServerClient.css= getApplicationContext();

			MM.PathSave =   DownloadService.Temp();

	    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		setContentView(R.layout.fm);

		// Drop the cached novel lists so they are reloaded
		if (MM.Roman > 0)
		{
			
			// Each path is the app files directory plus "/" plus a name, for example
			// <filesDir>/D_ListRoman0. The refresh menu item deletes the same six names.
			DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman0" ); 
			
			DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman1"); 
			DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman2"); 
			DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman3"); 
			DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman4"); 
			DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman5"); 
		 
		}
		
		pager = (ViewPager) findViewById(R.id.pager);

		FragmentManager fm = getSupportFragmentManager();

		F2Rom pagerAdapter = new F2Rom(fm);

		pager.setAdapter(pagerAdapter);

		// Favorites are added with addToBackStack, so pressing Back pops them. A count of 0 then
		// means the pager is visible again.
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					favoritesShown = false;
				}
			}
		});

		  Intent I = getIntent();

			// The IDPAGE extra picks the starting tab. It defaults to 0, which is also what a
			// refresh restart gets, because its intent carries no extras.
			pager.setCurrentItem(I.getIntExtra("IDPAGE", 0));

		// Goes through the setTitle override below, which looks up R.id.fm and
		// R.id.pager_tab_strip. It therefore has to run after setContentView.
		setTitle(TextFixer.Tashih("رمان و داستان"));

		Bundle extras = getIntent().getExtras();

		// With no extras SEARCH becomes empty. With extras that lack the key, getString returns
		// null.
		if (extras != null) {
			 F2Rom.SEARCH = extras.getString("SEARCH");
		} else {
			 F2Rom.SEARCH = "";
		}
		
	    Typeface fontTypeFace = Typeface.createFromAsset(
				getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");

        PagerTabStrip pagerTabStrip = (PagerTabStrip)findViewById(R.id.pager_tab_strip);

        // Only TextView children of the tab strip get the header font. Other children are left as
        // they are.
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

		 // The items are added without ids, so onOptionsItemSelected tells them apart by title
		 // text. From Honeycomb on they are placed in the action bar when there is room.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			{
			 	menu.add(TextFixer.Tashih("مورد علاقه ها" ))
					.setIcon(R.drawable.star).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		 	
			 	menu.add(TextFixer.Tashih("جستجو" ))
					.setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			 	menu.add(TextFixer.Tashih("بروز رسانی" ))
					.setIcon(R.drawable.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);	 	
			}
		 
			else
			{
			 
				 	menu.add(TextFixer.Tashih("مورد علاقه ها" ))
						.setIcon(R.drawable.star);
			 	
				 	menu.add(TextFixer.Tashih("جستجو" ))
						.setIcon(R.drawable.search);

				 	menu.add(TextFixer.Tashih("بروز رسانی" ))
						.setIcon(R.drawable.refresh);	 	
			}
		 
		 
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 boolean result = true;
		 
		// Items added by title alone have id 0, so every one of the three lands in the default
		// branch. Only the Up button matches android.R.id.home.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home: {
			finish();
		}
			break;
		default: {
			
			 // The title is compared with the same TextFixer.Tashih call used in
			 // onCreateOptionsMenu. Both literals must stay identical or the item falls through to
			 // the favorites branch.
			 if (item.getTitle().toString().compareTo( TextFixer.Tashih("بروز رسانی" ))==0) 
				{
				 
					DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman0" ); 
					
					DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman1"); 
					DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman2"); 
					DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman3"); 
					DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman4"); 
					DBS.Delete( getFilesDir().getAbsolutePath()+"/"+"D_ListRoman5"); 
				 
					// The activity finishes and starts itself again, so onCreate reloads with
					// empty caches. Because the new intent has no extras, F2Rom.SEARCH is reset to
					// "".
					finish();
					Intent I = new Intent(this, F1Rom.class);
					
					startActivity(I);
					
				}else  if (item.getTitle().toString().compareTo( TextFixer.Tashih("جستجو" ))==0)
				{
				 
					SearchS();
				 
					
				}
				else
				{
			 
			if (favoritesShown )
			{
				favoritesShown = false;

				// Hiding favorites swaps in a new adapter and does not pop the back stack.
				pager = (ViewPager) findViewById(R.id.pager);

				FragmentManager fm = getSupportFragmentManager();

				F2Rom pagerAdapter = new F2Rom(fm);

				pager.setAdapter(pagerAdapter);
			}
			else  
			{
				 favoritesShown = true;

				 
				// The favorites view is a P19 fragment whose SEARCH argument is "FAVO".
				Fragment newFragment = new P19();
		        Bundle data0 = new Bundle();
				data0.putString("SEARCH",  "FAVO");
				newFragment.setArguments(data0);
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

				// Replace whatever is in the fragment_container view with this
				// fragment,
				// and add the transaction to the back stack
				transaction.replace(R.id.fr, newFragment);
				transaction.addToBackStack(null);

				// Commit the transaction
				transaction.commit();

			}
			
				}

			// Runs for every non-Home item after its branch, and its return value becomes the
			// result.
			result = super.onOptionsItemSelected(item);
		}
			break;
		}
		return result;
	}
	
	/**
	 * Sets or clears only the translucent-status bit and keeps the other window flags. For
	 * example, flags 0x1 with on=true become 0x1 | FLAG_TRANSLUCENT_STATUS.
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
			// On Honeycomb and later the height is read from the theme's actionBarSize and
			// converted to pixels. If the attribute does not resolve, the result stays 0.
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
		// Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
		// found, and the method then returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	@Override
	public void setTitle(CharSequence title) {

		// Builds a custom header from R.layout.s on every call. Its background, the action bar and
		// the system bar tints all share the ColorHeaderAll colour.
		View mActionBarView = getLayoutInflater().inflate(
				R.layout.s, null);

		String Colors = S.dataStringFontSize("ColorHeaderAll");

		RelativeLayout Titlef = (RelativeLayout) mActionBarView
				.findViewById(R.id.Title44);
 
		// Color.parseColor throws IllegalArgumentException for an unparsable string. Only the
		// tab-strip call further down is wrapped in try.
		Titlef.setBackgroundColor(Color.parseColor(Colors));

		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getActionBar();

			actionBar.setBackgroundDrawable(cd);

			actionBar.setCustomView(mActionBarView);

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

			yourTextView.setText(title ) ;

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);

			actionBar.setDisplayHomeAsUpEnabled(true);

		}

		// A translucent status bar lets content draw under the bars, so the root layout is padded
		// by both heights. For example, 168 px of action bar plus 72 px of status bar gives 240 px
		// of top padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);

			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintColor(Color.parseColor(Colors));

			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));

			tintManager.setTintColor(Color.parseColor(Colors));

			// On KitKat both branches run, so the title view is styled and filled twice with the
			// same values.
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

			yourTextView.setText(title ) ;

			LinearLayout linearr = (LinearLayout) findViewById(R.id.fm);

			linearr.setPadding(0,
					getActionBarHeight() + getStatusBarHeight(), 0, 0);

		}

		PagerTabStrip tabStrip = (PagerTabStrip)findViewById(R.id.pager_tab_strip); 
		
		tabStrip.setTextColor(Color.parseColor(S
		.dataString("ColorHeader")));
			tabStrip.setAlwaysDrawnWithCacheEnabled(true);
			try {
				tabStrip.setBackgroundColor(Color.parseColor(Colors));
			} catch (Exception ex) {
			}
		super.setTitle(title);
	}
	
	@Override
    public boolean onSearchRequested() {
		
		SearchS();
		   return false;
	}
	
	private void SearchS()
	{
		// The dialog is shown on the UI thread before the worker starts. The worker dismisses it
		// on success, on failure and on a null result.
		final ProgressDialog progress = ProgressDialog.show(this, "",
				TextFixer.Tashih("صبر کنید ..."));

		TextView text = (TextView) progress.findViewById(android.R.id.message);

		Typeface tf = Typeface.createFromAsset(progress.getContext()
				.getAssets(), "font/"
				+ S.dataStringFontSize("FontUpdates") + ".ttf");

		text.setTypeface(tf);

		// Load the search tags in the background and hand them to myHandler2
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Runs off the UI thread. A null result dismisses the progress dialog and
					// shows neither the tag dialog nor a toast.
					String Data = ServerClient.ListSearch(6);

					progress.dismiss();
				   if (Data!=null)
					   {
				         // The random what value is never read. handleMessage uses only msg.obj.
				         Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000), Data );
				       myHandler2.sendMessage(msg);
					   }
				} catch (Throwable e) {

					progress.dismiss();
					// Toast must be shown on the UI thread, so the error is posted back with
					// runOnUiThread.
					F1Rom.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(F1Rom.this,
									TextFixer.Tashih(getString(R.string.ErrorUpdate)),
									Toast.LENGTH_SHORT).show();
						}
					});

				}
			}
		}).start();

		// Runs right away on the UI thread and does not wait for the worker.
		pager = (ViewPager) findViewById(R.id.pager);

		FragmentManager fm = getSupportFragmentManager();

		F2Rom pagerAdapter = new F2Rom(fm);

		pager.setAdapter(pagerAdapter);
	}
	
	AlertDialog dialog;

	Button btnUpdate;
	

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and can show dialogs.
	 */
	Handler myHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				String sentence = (String) msg.obj;

				// Makes the string start with '#' and end with ',' so that addClickablePart finds
				// each tag between them. For example, "novel,#love" becomes "#novel,#love,".
				if (sentence.indexOf("#", 0) != 0) {
					sentence = "#" + sentence;
				}

				sentence=sentence+",";

				final View textEntryView = LayoutInflater.from(F1Rom.this)
						.inflate(R.layout.qnew, null);

				final TextView decription = (TextView) textEntryView
						.findViewById(R.id.txttag);
				decription.setMovementMethod(LinkMovementMethod.getInstance());

				decription.setText(addClickablePart(sentence),
						TextView.BufferType.SPANNABLE);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						F1Rom.this);

				builder.setView(textEntryView);

				final EditText T = (EditText) textEntryView
						.findViewById(R.id.txttxt);

				// Show the tag list only while the search field is empty
				T.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// The tag list is visible only while the search field is empty.
						if (T.getText().length() == 0) {
							decription.setVisibility(View.VISIBLE);
						} else {
							decription.setVisibility(View.GONE);
						}
					}
				});

				builder.setIcon(android.R.drawable.ic_menu_set_as)
						.setTitle( TextFixer.Tashih(getString(R.string.TitleSearch)))
				

						.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

										String Data = T.getText().toString();
										
										
										 // Empty input does nothing, and the positive button still
										 // closes the dialog.
										 if (Data.compareTo("")!=0)
										 {

											 // Unlike favorites, the search result replaces
											 // R.id.fr without a back-stack entry.
											 Fragment newFragment = new P19();
										        Bundle data0 = new Bundle();
												data0.putString("SEARCH", Data);
												newFragment.setArguments(data0);
												FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

												// Replace whatever is in the fragment_container view with this
												// fragment
												transaction.replace(R.id.fr, newFragment);
												// Commit the transaction
												transaction.commit();

										 }
									}
								});

				dialog = builder.create();

				dialog.show();

				// Attached after show() because it calls dialog.getWindow(). When the field gains
				// focus, the soft keyboard is forced visible.
				T.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							dialog.getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});

			} catch (Throwable e) {

			}

		}
	};

	// Turns each "#tag," part of the string into a link that searches for the tag
	private SpannableStringBuilder addClickablePart(String str) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);

		// Precondition: every '#' must have a ',' somewhere after it. Trace for "#a,#bc,": idx1=0,
		// idx2=3, span 0..2 covers "#a". Next idx1=3, idx2=7, span 3..6 covers "#bc". Then indexOf
		// returns -1 and the loop ends.
		int idx1 = str.indexOf("#");
		while (idx1 != -1) {
			int idx2 = str.indexOf(",", idx1) + 1;
			final String clickString = str.substring(idx1, idx2 - 1);
			ssb.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					
					 Fragment newFragment = new P19();
				        Bundle data0 = new Bundle();
						// The search term drops '#' and surrounding spaces, so "#bc" becomes "bc".
						data0.putString("SEARCH", clickString.replace("#","").trim());
						newFragment.setArguments(data0);
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

						// Replace whatever is in the fragment_container view with this
						// fragment
						transaction.replace(R.id.fr, newFragment);
						// Commit the transaction
						transaction.commit();
						// Closes the tag dialog held in the dialog field, which myHandler2 set
						// before the dialog was shown.
						dialog.dismiss();
						 
				}
			}, idx1, idx2 - 1, 0);

			idx1 = str.indexOf("#", idx2);
		}

		return ssb;
	}

}
