/*
 * Shows a tabbed pager of film lists backed by an F2VID adapter, with favorites, refresh and
 * search reachable from the options menu. onCreate fills process-wide statics (package manager,
 * application context, save path) and deletes the cached D_ListFilm0 to D_ListFilm7 files when
 * MM.CFilm is positive. It then calls setTitle, which styles the action bar, status bar, tab strip
 * and subtitle button from S settings. SearchS fetches tag text on a worker thread and passes it
 * to myHandler2, which builds the search dialog on the main thread. Tapping a tag or submitting a
 * query swaps a FilmListFragment into R.id.fg.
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

public class F1VID extends FragmentActivity {

	/**
	 * Pager whose adapter is replaced with a fresh F2VID on refresh, on leaving favorites and on
	 * each search.
	 */
	ViewPager pager;
	/**
	 * True while the favorites fragment was the last one pushed by the menu; onOptionsItemSelected
	 * uses it with the back stack count to decide between showing and leaving favorites.
	 */
	boolean favoritesShown = false;
	/**
	 * Set by myHandler2 when the search dialog is shown; tag click spans and the focus listener
	 * read it later to dismiss the dialog or adjust its keyboard mode.
	 */
	AlertDialog searchDialog;
	/**
	 * Must be assigned before setTitle runs, because setTitle sets this button's colors and
	 * typeface.
	 */
	Button subtitleButton;
	Button btnUpdate;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);

		S.manager=getPackageManager();

		ServerClient.appContext=getApplicationContext();
		ServerClient.css=getApplicationContext();

		MM.PathSave=DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		this.setContentView(R.layout.fcd);
		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = this.getSupportFragmentManager();
		F2VID pagerAdapter = new F2VID(fm);

		// A positive MM.CFilm clears all eight cached list files before the adapter is attached,
		// so the pages cannot load from those caches.
		if(MM.CFilm>0)
		{
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm0");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm1");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm2");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm3");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm4");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm5");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm6");
			DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm7");
		}
		pager.setAdapter(pagerAdapter);

		Intent intent=this.getIntent();
		// This lookup has to come before the setTitle call below; setTitle dereferences
		// subtitleButton and would throw if it were still null.
		subtitleButton=(Button)findViewById(R.id.btnZirNevis);
		subtitleButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(F1VID.this, WebPageActivity3.class);
				intent.putExtra("URL", "http://dl5.app-host.example/Subtitle.aspx");
				intent.putExtra("TITLE", "سرج زیرنویس فیلم و سریال");
				F1VID.this.startActivity(intent);
			}
		});
		// Opens on the page given by the IDPAGE extra, or on page 0 when the extra is absent.
		pager.setCurrentItem(intent.getIntExtra("IDPAGE", 0));

		this.setTitle(TextFixer.Tashih("دانلود فیلم و سریال"));
		// F2VID.SEARCH is a static field shared with the adapter class. It is reset to an empty
		// string when the intent has no extras, and Bundle.getString gives null when extras exist
		// but lack the SEARCH key.
		Bundle extras=getIntent().getExtras();
		if (extras != null)
		{
			F2VID.SEARCH = extras.getString("SEARCH");
		}else
			F2VID.SEARCH = "";

		// The tab titles are TextView children of the PagerTabStrip, so the header font from S
		// settings is applied to each child that is a TextView.
		Typeface fontTypeFace = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader")+ ".ttf");
		PagerTabStrip pagerTabStrip = (PagerTabStrip)findViewById(R.id.pager_tab_strip);
		for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
			View nextChild = pagerTabStrip.getChildAt(i);
			if (nextChild instanceof TextView) {
				TextView textViewToConvert = (TextView) nextChild;
				textViewToConvert.setTypeface(fontTypeFace);
				
			}
		}
		

	}

	/**
	 * Adds three items: star, search and refresh. On Honeycomb and later they are shown as action
	 * buttons when there is room, and on older releases they are plain menu entries with icons.
	 * onOptionsItemSelected tells them apart by their titles, not by item ids.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			MenuItem menuItem1 = menu.add(TextFixer.Tashih("علاقه مندی ها"));
			menuItem1.setIcon(R.drawable.star).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			MenuItem menuItem2 = menu.add(TextFixer.Tashih("جستجو"));
			menuItem2.setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			MenuItem menuItem3 = menu.add(TextFixer.Tashih("بروز رسانی"));
			menuItem3.setIcon(R.drawable.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		else
		{
			MenuItem menuItem1 = menu.add(TextFixer.Tashih("علاقه مندی ها"));
			menuItem1.setIcon(R.drawable.star);
			MenuItem menuItem2 = menu.add(TextFixer.Tashih("جستجو"));
			menuItem2.setIcon(R.drawable.search);
			MenuItem menuItem3 = menu.add(TextFixer.Tashih("بروز رسانی"));
			menuItem3.setIcon(R.drawable.refresh);
		}

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// The home entry is the up arrow that setTitle enables on the action bar.
		case android.R.id.home:
			finish();
			break;
		default:
			// The refresh item deletes the eight cached list files, finishes this activity and
			// starts a new F1VID so the lists are loaded again. No extras are passed, so the new
			// instance opens on page 0 with an empty search.
			if (item.getTitle().toString().compareTo(TextFixer.Tashih("بروز رسانی")) == 0) {
				DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm0");
				DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm1");
				DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm2");
				DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm3");
				DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm4");
				DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm5");
				DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm6");
				DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListFilm7");
				finish();
				Intent intent=new Intent(this,F1VID.class);
				startActivity(intent);
			}
			else if (item.getTitle().toString().compareTo(TextFixer.Tashih("جستجو"))==0){
				SearchS();
			}
			else
				if (favoritesShown == true && getSupportFragmentManager().getBackStackEntryCount() > 0) {
					favoritesShown = false;
				pager = (ViewPager) findViewById(R.id.pager);
				FragmentManager fm = this.getSupportFragmentManager();
				F2VID pagerAdapter = new F2VID(fm);
				pager.setAdapter(pagerAdapter);
				} else {
					favoritesShown = true;
					Fragment newFragment = new FilmListFragment();
					Bundle data0 = new Bundle();
					data0.putString("SEARCH", "FAVO");
					newFragment.setArguments(data0);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fg, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
			// The default branch returns the superclass result instead of true, including after it
			// has handled the item itself.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}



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
	 * Returns the theme's actionBarSize in pixels on Honeycomb and later, or 0 when the theme does
	 * not define it. It is used with getStatusBarHeight to pad the content below the bars.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			{
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
						getResources().getDisplayMetrics());
			}
		}
		else
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}

		return actionBarHeight;
	}

	/**
	 * Looks up the platform dimen status_bar_height by name and returns 0 when the resource id is
	 * not found.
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

	@Override
	public void setTitle(CharSequence title) {

		LayoutInflater inflator = (LayoutInflater) this
				.getLayoutInflater();
		View v = inflator.inflate(R.layout.s, null);

		String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) v.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));


		subtitleButton.setBackgroundColor(Color.parseColor(Colors));
		subtitleButton.setTextColor(Color.parseColor("#FFFFFF"));



		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(v);
			TextView yourTextView = (TextView) v.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			subtitleButton.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// From KitKat on, the status bar is translucent and the content would be drawn under it.
		// The content layout R.id.fm is therefore padded by the action bar height plus the status
		// bar height, for example 56 + 24 = 80 pixels on a typical phone.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));

			tintManager.setTintColor(Color.parseColor(Colors));

			TextView yourTextView = (TextView) v.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			subtitleButton.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(
					S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);

			LinearLayout Content = (LinearLayout) findViewById(R.id.fm);
			Content.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0,
					0);

		}

		PagerTabStrip tabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
		tabStrip.setTextColor(Color.parseColor(S
				.dataString("ColorHeader")));
		tabStrip.setAlwaysDrawnWithCacheEnabled(true);
		try {
			tabStrip.setBackgroundColor(Color.parseColor(Colors));
		} catch (Exception ex) {
		}



		// The superclass call still runs, so the activity's own title is set as well as the text
		// of the custom view.
		super.setTitle(title);
	}

	/**
	 * The search key opens the same search flow as the menu item. Returning false means the
	 * platform search UI is not started.
	 */
	@Override
	public boolean onSearchRequested() {
		SearchS();
		return false;
	}
	/**
	 * Shows a progress dialog and calls ServerClient.ListSearch(2) on a new thread. A non-null
	 * result goes to myHandler2, and any Throwable leads to an error toast posted to the UI
	 * thread. The pager adapter is replaced right away on the calling thread, before the worker
	 * has finished.
	 */
	private void SearchS()
	{
		final ProgressDialog progressDialog = ProgressDialog.show(this, "",
				TextFixer.Tashih("صبر کنید ..."));
		TextView text = (TextView) progressDialog
				.findViewById(android.R.id.message);

		Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(),"font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		text.setTypeface(tf);
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data=ServerClient.ListSearch(2);
					progressDialog.dismiss();
					if(Data!=null)
					{
						// The message code is a random number that handleMessage never reads; only
						// msg.obj, the fetched text, is used.
						Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000),Data);
						myHandler2.sendMessage(msg);
					}
				} catch (Throwable ex) {
					progressDialog.dismiss();
					F1VID.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(F1VID.this,
									TextFixer.Tashih(getString(R.string.ErrorUpdate)),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = this.getSupportFragmentManager();
		F2VID pagerAdapter = new F2VID(fm);
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * Created during construction of the activity on the main thread, so handleMessage runs there
	 * and may build and show dialogs. It treats msg.obj as comma-separated tags, makes each tag
	 * clickable, and shows a dialog with those tags above a text field. Any Throwable raised while
	 * building the dialog is caught and ignored.
	 */
	Handler myHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			try
			{
				final String clickString=(String)msg.obj;
				String txt=clickString;
				// Makes sure the text starts with '#' and ends with ','. That way every tag found
				// by addClickablePart has a closing comma, so for "a,#b" it receives "#a,#b,".
				if(txt.indexOf("#",0)!=0)
					txt="#"+txt;
				txt += ",";
				LayoutInflater inflator = LayoutInflater.from(F1VID.this);
				View v = inflator.inflate(R.layout.qnew, null);
				final TextView decription = ((TextView) v.findViewById(R.id.txttag));
				decription.setMovementMethod(LinkMovementMethod.getInstance());
				decription.setText(addClickablePart(txt),TextView.BufferType.SPANNABLE);
				AlertDialog.Builder dlg2 = new AlertDialog.Builder(F1VID.this);
				dlg2.setView(v);
				final EditText searchInput=(EditText)v.findViewById(R.id.txttxt);
				searchInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
					                          int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
					                              int after) {
					}
					// The tag list is visible only while the input is empty; typing hides it and
					// clearing the text brings it back.
					@Override
					public void afterTextChanged(Editable et) {
						if(searchInput.getText().length()==0)
						{
							decription.setVisibility(View.VISIBLE);
						}
						else
						{
							decription.setVisibility(View.GONE);
						}
					}
				});
				dlg2.setIcon(android.R.drawable.ic_menu_set_as).setTitle(
						TextFixer.Tashih(getString(R.string.TitleSearch)))
						.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)),
								new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					String Data=searchInput.getText().toString();
					// An empty query does nothing. Otherwise the results fragment replaces R.id.fg
					// without being added to the back stack, unlike the favorites fragment.
					if(Data.compareTo("")!=0)
					{
						Fragment newFragment = new FilmListFragment();
						Bundle data0 = new Bundle();
						data0.putString("SEARCH", Data);
						newFragment.setArguments(data0);
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.fg, newFragment);
						transaction.commit();
					}
				}
								}
                );
				searchDialog=dlg2.create();
				searchDialog.show();
				// When the input gains focus, the soft keyboard is forced visible in the search
				// dialog's window.
				searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});
			}
			catch(Throwable t)
			{

			}
		}
	};
	/**
	 * Scans for each '#' and the next ',' after it, and marks the text between them, '#' included
	 * and ',' excluded, with a span. For "#a,#b," the spans cover 0 to 2 and 3 to 5. A tap strips
	 * '#' and surrounding spaces, so "#a" searches for "a", then loads FilmListFragment into
	 * R.id.fg and dismisses searchDialog.
	 */
	private SpannableStringBuilder addClickablePart(String str) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);


		int idx1 =str.indexOf("#");

		while(idx1 != -1){
			final int idx2 = str.indexOf(",",idx1)+1;


			final String clickString = str.substring(idx1, idx2-1);
			ClickableSpan clickable = new ClickableSpan() {
				public void onClick(View view) {
					Fragment newFragment = new FilmListFragment();
					Bundle data0 = new Bundle();
					data0.putString("SEARCH", clickString.replace("#", "").trim());
					newFragment.setArguments(data0);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fg, newFragment);
					transaction.commit();
					searchDialog.dismiss();
				}
			};

			ssb.setSpan(clickable, idx1, idx2-1, 0);
			idx1 = str.indexOf("#", idx2);
		}

		return ssb;
	}

}
