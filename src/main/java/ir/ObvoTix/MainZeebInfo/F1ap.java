/*
 * Runs an activity that hosts a tab pager built by F2ap, an options menu for favourites, search
 * and a version check, and custom action-bar styling. On create it loads MM.applist on a
 * background thread if it is not already set. The handler that receives the list sets ShowUpdate
 * and rebuilds the menu so the version-check item appears. The version check writes the non-system
 * packages to a file and hands it to DownloadService for upload, while a 100 ms timer drives one
 * progress bar until an AppListFragment opens in the fr container. Search fetches tag text from
 * ServerClient, and myHandler2 shows a dialog whose tags and text field each open an
 * AppListFragment with a SEARCH argument.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Random;

public class F1ap extends FragmentActivity {
	ViewPager pager;
	PackageManager manager;
	/**
	 * Polls the version check's progress; it is kept in a field so its own callbacks can cancel or
	 * restart it.
	 */
	CountDownTimer TamdidAccunt = null;
	/**
	 * Index of the upload in DownloadService.ListDownload: -1 while the file is still being built,
	 * and -2 after the worker thread fails.
	 */
	int Indexs = -1;
	/**
	 * Decides whether onCreateOptionsMenu adds the version-check item; it becomes true once
	 * MM.applist is known.
	 */
	static Boolean ShowUpdate = false;
	/**
	 * Last menu passed to onCreateOptionsMenu, kept so myHandelList can clear and refill it later.
	 */
	Menu men;
	/**
	 * Scan progress from 0 to 50, written by the worker thread and read by the timer.
	 */
	int ProccessPlasSoft = 0;
	/**
	 * True while the favourites list replaces the pager; the favourites menu item toggles it.
	 */
	boolean FAV = false;
	/**
	 * Search dialog, kept so a tapped tag can dismiss it.
	 */
	AlertDialog AL;
	Resources resources;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the menu safely after
	 * the worker thread posts the package list.
	 */
	Handler myHandelList = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			try {
				MM.applist = (List<PackageInfo>) msg.obj;
				ShowUpdate = true;
				// The menu is cleared before refilling so items are not doubled; if no menu exists
				// yet, men is null and the catch skips the rebuild, but the list and the flag stay
				// set.
				men.clear();
				onCreateOptionsMenu(men);
			}
			catch(Exception e){}
			
		}
		
		
	} ;
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {   
		
	            return super.onKeyDown(keyCode, event);   
	    }  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		 Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.fm);
		 pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		if(MM.App>0)
		{
			DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListApp0");
			DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListApp100");
		}
		F2ap pagerAdapter = new F2ap(fm);
		pager.setAdapter(pagerAdapter);
		// Called after setContentView, because setTitle looks up the fm layout and the tab strip.
		setTitle(TextFixer
				.Tashih("گلچین برنامه های آندروید"));
		// When MM.applist is already set, ShowUpdate turns on at once, so the first menu already
		// has the version-check item.
		if (MM.applist == null) {
			FunectionReadListAppinPhone();
		} else
			ShowUpdate = true;
		// A link in the intent data sets the search term to the lowercased text between "id=" and
		// the next "&". For example, "…?ID=Com.X&hl=en" gives "com.x". Without "id=", index 1 does
		// not exist, and the catch leaves SEARCH unchanged.
		String data = getIntent().getDataString();
		if (data != null && !data.equals("")) {
			try {
				F2ap.SEARCH = data.toLowerCase().split("id=")[1]
						.split("&")[0];
			} catch (Exception e) {
			}
		}

		// Extras win when they carry SEARCH or there is no data string; in that case getString
		// gives null if the key is absent. Otherwise, data without "id=" clears the search to "".
		Bundle extras = getIntent().getExtras();
		if (extras != null && (extras.containsKey("SEARCH") || data == null || data.equals("")))
			F2ap.SEARCH = extras.getString("SEARCH");
		else if (data == null || !data.toLowerCase().contains("id="))
			F2ap.SEARCH = "";
		// The font named by the FontHeader setting goes to each TextView that is a direct child of
		// the tab strip.
		Typeface fontTypeFace = Typeface.createFromAsset(getAssets(), "font/"
				+ S.dataStringFontSize("FontHeader") + ".ttf");
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);

		for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
			View nextChild = pagerTabStrip.getChildAt(i);
			if (nextChild instanceof TextView) {
				TextView textViewToConvert = (TextView) nextChild;
				textViewToConvert.setTypeface(fontTypeFace);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Items carry no ids, so onOptionsItemSelected tells them apart only by title. From API 11
		// they show as action items when there is room; older versions put search before the
		// version-check item.
		if (Build.VERSION.SDK_INT >= 11) {

			menu.add(TextFixer.Tashih("مورد علاقه ها"))
					.setIcon(R.drawable.star)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (ShowUpdate)
				menu.add(
						TextFixer.Tashih("بررسی نسخه جدید برنامه ها"))
						.setIcon(R.drawable.newapp)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(TextFixer.Tashih("جستجو"))
					.setIcon(R.drawable.search)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			men = menu;
		} else {
			menu.add(TextFixer.Tashih("مورد علاقه ها")).setIcon(R.drawable.star);
			menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
			if (ShowUpdate)
				menu.add(TextFixer.Tashih("بررسی نسخه جدید برنامه ها"))
						.setIcon(R.drawable.newapp);
			men = menu;

		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId()) {
		// The up button enabled in setTitle arrives as android.R.id.home and closes the activity.
		case android.R.id.home:
			finish();
			return true;
		default: {

			// Titles are matched against the same TextFixer.Tashih output used when adding them,
			// so both places must change together. Any title that matches none of the checks is
			// handled as the favourites item.
			if (item.getTitle().toString()
					.compareTo(TextFixer.Tashih("بروز رسانی")) == 0) {
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListApp0");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListApp100");
				finish();
				Intent I = new Intent(F1ap.this,
						F1ap.class);
				startActivity(I);

			} else if (item
					.getTitle()
					.toString()
					.compareTo(
							TextFixer
									.Tashih("بررسی نسخه جدید برنامه ها")) == 0)
				FunectionUpdateApp();
			else if (item.getTitle().toString()
					.compareTo(TextFixer.Tashih("جستجو")) == 0)
				SearchS();
			else {
				// When favourites are showing and on the back stack, a fresh F2ap adapter is set.
				// Otherwise an AppListFragment with SEARCH "FAVO" replaces the fr container, and
				// the transaction goes on the back stack.
				if (FAV && getSupportFragmentManager().getBackStackEntryCount() > 0) {
					FAV = false;
					pager = (ViewPager) findViewById(R.id.pager);
					FragmentManager fm = getSupportFragmentManager();
					F2ap pagerAdapter = new F2ap(
							fm);
					pager.setAdapter(pagerAdapter);
				} else {
					FAV = true;
					Fragment newFragment = new AppListFragment();
					Bundle data0 = new Bundle();
					data0.putString("SEARCH", "FAVO");
					newFragment.setArguments(data0);
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.fr, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
			}
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Splits one progress bar in two halves: 0–50 while packages are scanned on a worker thread,
	 * and 50–100 while DownloadService uploads the result.
	 */
	private void FunectionUpdateApp() // بررسی برنامه ها
	{
		final ProgressDialog D = new ProgressDialog(this);
		D.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		D.setMessage(TextFixer
				.Tashih("در حال بررسی نسخه نرم افزارها"));
		D.setTitle(TextFixer.Tashih("صبر نمایید !"));
		D.setMax(100);
		D.setCancelable(true);
		D.setProgress(0);
		D.show();

		final Toast T3 = Toast.makeText(
				this,
				TextFixer.Tashih(getString(R.string.ErrorUpdate)),
				Toast.LENGTH_LONG);
		// Reset so the timer waits for this run's upload index rather than an old one.
		Indexs = -1;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					manager = getPackageManager();
					String SaveFile = "";
					ApplicationInfo ai;
					// Each package adds 50/size; with 200 packages each step is 0.25, so the bar
					// moves one point every four packages. A null MM.applist throws here and takes
					// the failure path.
					double LengthProcess = (double) 50
							/ (double) MM.applist.size();
					double Done = 0;
					for (PackageInfo pk : MM.applist) {
						ai = manager.getApplicationInfo(pk.packageName, 0);
						// Only packages without FLAG_SYSTEM are written, one line each in the form
						// "package~version", for example "com.a.b~1.2".
						if ((ai.flags & ai.FLAG_SYSTEM) == 0)
							SaveFile = SaveFile + pk.packageName + "~"
									+ pk.versionName + "\n";
						Done = Done + LengthProcess;
						ProccessPlasSoft = (int) Done;

					}
					// Pinned to 50 because the summed doubles can fall short: with 3 packages,
					// three steps of 16.666… add up to 49.99…, which casts to 49.
					ProccessPlasSoft = 50;
					// The list is written as plain text to sysapp.zip under MM.PathSave and then
					// uploaded through DownloadService.DownloadFromUrl with PathFile.Upload. The
					// returned index is what the timer watches.
					File myFile = new File(MM.PathSave + "/sysapp.zip");

					myFile.createNewFile();

					FileOutputStream fOut = new FileOutputStream(myFile);

					OutputStreamWriter myOutWriter = new OutputStreamWriter(
							fOut);

					myOutWriter.append(SaveFile);
					myOutWriter.close();
					fOut.close();
					Indexs = DownloadService.DownloadFromUrl(
							"mtn",
							MM.PathSave + "/sysapp.zip",
							DownloadService.PathFile.Upload, false, false,
							F1ap.this, "");

				} catch (Throwable e) {
					// -2 tells the timer to stop; the dialog closes and the error toast is shown.
					Indexs = -2;
					D.dismiss();
					T3.show();
				}
			}
		}).start();
		// The huge span with 100 ms ticks turns the timer into a poller, and onFinish restarts it,
		// so it runs until cancel is called.
		TamdidAccunt = new CountDownTimer(1000000000, 100) {

			public void onTick(long millisUntilFinished) {
				try {
					if (Indexs == -2) {
						cancel();
						return;
					}
					// During the scan, progress comes from ProccessPlasSoft. Once the index is
					// known, upload progress p maps to p/2+50, so 40 becomes 70.
					if (ProccessPlasSoft < 50)
						D.setProgress(ProccessPlasSoft);
					if (Indexs != -1) {
						D.setProgress(DownloadService.ListDownload.get(Indexs).Progress/2+50);
						// At 100 the entry is reset and removed and polling stops. An
						// AppListFragment with SHOWUPDATE=1 then replaces the fr container, and
						// the pager moves to its first tab.
						if (DownloadService.ListDownload.get(Indexs).Progress == 100) {
							D.dismiss();
							DownloadService.ListDownload.get(Indexs).Progress=0;
							DownloadService.ListDownload.get(Indexs).Visible=false;
							DownloadService.RemoveDownload(Indexs);
							TamdidAccunt.cancel();
							Fragment newFragment = new AppListFragment();
							Bundle data0 = new Bundle();
							data0.putInt("SHOWUPDATE", 1);
							newFragment.setArguments(data0);
							FragmentTransaction transaction = getSupportFragmentManager()
									.beginTransaction();
							transaction.replace(R.id.fr, newFragment);
							transaction.commit();
							pager.setCurrentItem(0);
						}

					}

				} catch (Exception e) {
				}

			}

			public void onFinish() {
				TamdidAccunt.start();
			}
		};
		TamdidAccunt.start();
	}

	/**
	 * Reads the installed packages off the main thread and posts them to myHandelList. If the read
	 * throws, nothing is posted, so MM.applist stays null and the version-check item stays hidden.
	 */
	private void FunectionReadListAppinPhone() {
		final PackageManager packageManager = getPackageManager();
		if (MM.applist == null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						List<PackageInfo> applist = packageManager
								.getInstalledPackages(0);
						android.os.Message msg = myHandelList.obtainMessage(1,
								applist);
						myHandelList.sendMessage(msg);
					} catch (Throwable e) {
					}
				}
			}).start();
		} else
			ShowUpdate = true;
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
	 * Converts the theme's actionBarSize to pixels and gives 0 when the attribute does not
	 * resolve. Below API 11 nothing is resolved, and tv keeps its default data.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= 11) {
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

	/**
	 * Looks up the platform dimen status_bar_height by name, giving 0 when there is no such
	 * resource.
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
	 * Puts every title into a custom action-bar view from layout s, using the colour from
	 * ColorHeaderAll and the header font, size and colour settings. Any exception, such as a
	 * colour string Color.parseColor rejects, skips the rest of the method, including
	 * super.setTitle.
	 */
	@Override
	public void setTitle(CharSequence title) {
		try {
			LayoutInflater inflator = getLayoutInflater();
			View mActionBarView = inflator.inflate(R.layout.s, null);
			String Colors = S.dataStringFontSize("ColorHeaderAll");
			RelativeLayout Titlef = (RelativeLayout) mActionBarView
					.findViewById(R.id.Title44);
			Titlef.setBackgroundColor(Color.parseColor(Colors));
			ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
			if (Build.VERSION.SDK_INT >= 14) {
				ActionBar	actionBar = getActionBar();
				actionBar.setBackgroundDrawable(cd);
				actionBar.setCustomView(mActionBarView);
				TextView yourTextView = (TextView) mActionBarView
						.findViewById(R.id.Title);
				Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
						+ S.dataStringFontSize("FontHeader")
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
			// From API 19 the status bar is translucent and tinted like the header, so content
			// would start under it. The fm layout is therefore padded by the action-bar height
			// plus the status-bar height.
			if (Build.VERSION.SDK_INT >= 19) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				// enable status bar tint
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintColor(Color.parseColor(Colors));
				tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
				tintManager.setTintColor(Color.parseColor(Colors));
				TextView yourTextView = (TextView) mActionBarView
						.findViewById(R.id.Title);
				Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
						+ S.dataStringFontSize("FontHeader")
						+ ".ttf");
				yourTextView.setTypeface(tf);
				yourTextView.setTextSize(Float.parseFloat(S
						.dataStringFontSize("SizeHeader")));
				yourTextView.setTextColor(Color.parseColor(S
						.dataString("ColorHeader")));
				yourTextView.setText(title);

				LinearLayout Lv = (LinearLayout) findViewById(R.id.fm);
				Lv.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0,
						0);
			}
			PagerTabStrip X = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
			X.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			X.setAlwaysDrawnWithCacheEnabled(true);
			try {
				X.setBackgroundColor(Color.parseColor(Colors));

			} catch (Exception e) {
			}
			super.setTitle(title);
		}

		catch (Exception e) {
		}
	}

	/**
	 * The search key runs the same flow as the menu item; returning false means the system search
	 * UI is not started.
	 */
	@Override
	public boolean onSearchRequested() {
		SearchS();
		return false;
	}

	/**
	 * Shows a wait dialog in the FontUpdates font and fetches ListSearch(0) on a worker thread,
	 * posting a non-null result to myHandler2. At the same time, the pager gets a new F2ap
	 * adapter.
	 */
	private void SearchS() {
		final ProgressDialog D = ProgressDialog.show(this, "",
				TextFixer.Tashih("صبر کنید .."));
		TextView text = (TextView) D.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
				"font/"
						+ S.dataStringFontSize("FontUpdates")
						+ ".ttf");
		text.setTypeface(tf);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String Data = ServerClient.ListSearch(0);
					D.dismiss();
					if (Data != null) {
						android.os.Message msg = myHandler2.obtainMessage(
								new Random().nextInt(1000000), Data);
						myHandler2.sendMessage(msg);
					}

				} catch (Throwable e) {
					D.dismiss();
					// The toast is posted to the UI thread because this catch runs on the worker
					// thread.
					F1ap.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(F1ap.this,
									TextFixer.Tashih(getString(R.string.ErrorUpdate)),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		F2ap pagerAdapter = new F2ap(fm);
		pager.setAdapter(pagerAdapter);
	}

	Handler myHandler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				String sentence = (String) msg.obj;
				// Normalises the server text to start with "#" and end with ",", the form
				// addClickablePart needs. For example, "a,#b" becomes "#a,#b,".
				if (sentence.indexOf("#", 0) != 0)
					sentence = "#" + sentence;
				sentence = sentence + ",";
				LayoutInflater inflater0 = LayoutInflater
						.from(F1ap.this);
				View textEntryView = inflater0.inflate(R.layout.qnew, null);
				final TextView decription = (TextView) textEntryView
						.findViewById(R.id.txttag);
				decription.setMovementMethod(LinkMovementMethod.getInstance());
				decription.setText(addClickablePart(sentence),
						TextView.BufferType.SPANNABLE);
				AlertDialog.Builder XX = new AlertDialog.Builder(F1ap.this);

				XX.setView(textEntryView);
				final EditText T = (EditText) textEntryView
						.findViewById(R.id.txttxt);
				T.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// The tag list is hidden once the user types and shown again when the
						// field is empty.
						if (T.getText().length() == 0)
							decription.setVisibility(View.VISIBLE);
						else
							decription.setVisibility(View.GONE);
					}
				});
				XX.setIcon(android.R.drawable.ic_menu_set_as)
						.setTitle(
								TextFixer
										.Tashih(getString(R.string.TitleSearch)))
						.setPositiveButton(
								TextFixer.Tashih(getString(R.string.TitleSearch)),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String Data = T.getText().toString();
										// Empty input does nothing; otherwise the typed text
										// becomes the SEARCH argument of a new AppListFragment in
										// the fr container.
										if (Data.compareTo("") != 0) {
											Fragment newFragment = new AppListFragment();
											Bundle data0 = new Bundle();
											data0.putString("SEARCH", Data);
											newFragment.setArguments(data0);
											FragmentTransaction transaction = getSupportFragmentManager()
													.beginTransaction();
											transaction.replace(R.id.fr,
													newFragment);
											transaction.commit();
										}
									}
								});

				
				AL = XX.create();
				AL.show();
				// The listener is set after show, and it forces the soft keyboard visible whenever
				// the field gains focus.
				T.setOnFocusChangeListener(new View.OnFocusChangeListener(){

					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if(hasFocus)
							AL.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}});
				
			}

			catch (Throwable e) {
			}
		}
	};
	/**
	 * Makes each "#tag," run clickable from the "#" up to just before its comma. Given "#ab,#cd,",
	 * it adds spans [0,3) and [4,7). A tap searches for the tag without "#", trimmed, then closes
	 * AL. Each "#" needs a later comma, which the trailing comma added in myHandler2 ensures.
	 */
	private SpannableStringBuilder addClickablePart(String str) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		int idx1 = str.indexOf("#");
		int idx2 = 0;
		while (idx1 != -1) {
			idx2 = str.indexOf(",", idx1) + 1;
			final String clickString = str.substring(idx1, idx2 - 1);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View view) {
					Fragment newFragment = new AppListFragment();
					Bundle data0 = new Bundle();
					data0.putString("SEARCH",
							clickString.replace("#", "").trim());
					newFragment.setArguments(data0);
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.fr, newFragment);
					transaction.commit();
					AL.dismiss();
				}
			};
			ssb.setSpan(clickableSpan, idx1, idx2 - 1, 0);
			idx1 = str.indexOf("#", idx2);
		}
		return ssb;
	}
}
