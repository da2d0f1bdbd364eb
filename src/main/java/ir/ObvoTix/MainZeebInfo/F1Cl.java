/*
 * Shows a swipeable set of video pages from the F2Cl adapter, with favourites, refresh and search
 * actions. The adapter reads the static F2Cl.SEARCH that onCreate sets from the launching intent.
 * Cached list files D_ListMovi0 to D_ListMovi4 in the files directory are deleted when MM.CClip is
 * positive, and again on refresh. Menu items are told apart by comparing their titles with the
 * same TextFixer.Tashih strings used to create them. Search fetches a tag list on a worker thread
 * and passes it to myHandler2, which builds a dialog with clickable tags. Both free-text and tag
 * searches put a VideoListFragment into R.id.fr.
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

public class F1Cl extends FragmentActivity {
	Button btnUpdate;

	ViewPager pager;

	/**
	 * Records whether the favourites list is shown, so that the star item can toggle it.
	 */
	boolean FAV = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		S.manager = this.getPackageManager();
		ServerClient.appContext = this.getApplicationContext();
		ServerClient.css = this.getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.fm);
		this.pager = (ViewPager) this.findViewById(R.id.pager);
		FragmentManager fm = this.getSupportFragmentManager();

		F2Cl pagerAdapter = new F2Cl(
				fm);
		// When MM.CClip is above 0, the five cached lists, indices 0 to 4, are removed before the
		// adapter is attached.
		if (MM.CClip > 0) {
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListMovi"
					+ 0);
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListMovi"
					+ 1);
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListMovi"
					+ 2);
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListMovi"
					+ 3);
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListMovi"
					+ 4);
		}

		this.pager.setAdapter(pagerAdapter);
		Intent intent = this.getIntent();
		// Falls back to the first page when the "IDPAGE" int extra is absent.
		this.pager.setCurrentItem(intent.getIntExtra("IDPAGE", 0));
		this.setTitle(TextFixer.Tashih("کلوپ ویدئو"));
		Bundle extras = this.getIntent().getExtras();
		// Bundle.getString returns null when extras exist without a "SEARCH" key. The empty string
		// is used only when the intent carries no extras at all.
		if (extras != null) {
			F2Cl.SEARCH = extras.getString("SEARCH");

		} else {
			F2Cl.SEARCH = "";

		}
		Typeface fontTypeFace = Typeface.createFromAsset(this.getAssets(),
				"font/" + S.dataStringFontSize("FontHeader")
						+ ".ttf");

		PagerTabStrip pagerTabStrip = (PagerTabStrip) this
				.findViewById(R.id.pager_tab_strip);

		for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {

			View nextChild = pagerTabStrip.getChildAt(i);

			if (nextChild instanceof TextView) {

				TextView textViewToConvert = (TextView) nextChild;

				textViewToConvert.setTypeface(fontTypeFace);

			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// On API 11 and up, the items may appear as action-bar icons. On older versions they stay
		// in the overflow menu. A title changed here must also be changed in
		// onOptionsItemSelected, which matches items by title.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			menu.add(TextFixer.Tashih("مورد علاقه")).setIcon(R.drawable.star)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(TextFixer.Tashih("جستجو"))
					.setIcon(R.drawable.search)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(TextFixer.Tashih("بروز رسانی"))
					.setIcon(R.drawable.refresh)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} else {
			menu.add(TextFixer.Tashih("مورد علاقه")).setIcon(R.drawable.star);
			menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
			menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;

		default:
			// Refresh deletes the five cached lists, then finishes this activity and starts a new
			// one. The new intent has no extras, so it opens on page 0 with SEARCH set to "".
			if (item.getTitle().toString()
					.compareTo(TextFixer.Tashih("بروز رسانی")) == 0) {
				DBS.Delete(this.getFilesDir().getAbsolutePath()
						+ "/D_ListMovi" + 0);
				DBS.Delete(this.getFilesDir().getAbsolutePath()
						+ "/D_ListMovi" + 1);
				DBS.Delete(this.getFilesDir().getAbsolutePath()
						+ "/D_ListMovi" + 2);
				DBS.Delete(this.getFilesDir().getAbsolutePath()
						+ "/D_ListMovi" + 3);
				DBS.Delete(this.getFilesDir().getAbsolutePath()
						+ "/D_ListMovi" + 4);
				this.finish();
				Intent intent = new Intent(this, F1Cl.class);
				this.startActivity(intent);
			} else if (item.getTitle().toString()
					.compareTo(TextFixer.Tashih("جستجو")) == 0) {
				SearchS();
			} else {
				// Favourites count as shown only if FAV is set and something is on the back stack.
				// The adapter is then replaced with a new F2Cl, and the back stack itself is not
				// popped.
				if (this.FAV && this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
					this.FAV = false;
					this.pager = (ViewPager) this.findViewById(R.id.pager);
					FragmentManager fm = this.getSupportFragmentManager();

					F2Cl pagerAdapter = new F2Cl(
							fm);
					this.pager.setAdapter(pagerAdapter);

				} else {
					Bundle data0 = new Bundle();
					this.FAV = true;
					// The reserved query "FAVO" is what asks VideoListFragment for favourites. The
					// fragment is added to the back stack, so Back also leaves the favourites
					// list.
					data0.putString("SEARCH", "FAVO");
					Fragment newFragment = new VideoListFragment();
					newFragment.setArguments(data0);
					FragmentTransaction transaction = this
							.getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fr, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
			}

			break;
		}
		// After the break, every non-home item ends here, and the superclass result is returned.
		return super.onOptionsItemSelected(item);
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
		super.setTitle(title);
	}

	@Override
	public boolean onSearchRequested() {
		SearchS();
		return false;
	}

	/**
	 * Holds the most recent tag-search dialog, so that tag clicks can dismiss it and the focus
	 * listener can reach its window.
	 */
	AlertDialog alertDialog;

	/**
	 * Q.ListSearch runs off the UI thread while the adapter is rebuilt immediately on the UI
	 * thread. A null result only dismisses the progress dialog. A Throwable also shows a short
	 * error message. In either case no search dialog appears.
	 */
	private void SearchS() {
		final ProgressDialog progressDialog = ProgressDialog.show(this, "",
				TextFixer.Tashih("صبر کنید ..."));

		@SuppressWarnings("deprecation")
		TextView text = (TextView) progressDialog
				.findViewById(android.R.id.message);
		// The progress message uses the font named by the "FontUpdates" setting, not the header
		// font.
		Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
				.getAssets(), "font/"
				+ S.dataStringFontSize("FontUpdates") + ".ttf");
		text.setTypeface(tf);
		Thread th = new Thread(new Runnable() {
			public void run() {
				try {
					// The tag list is requested with argument 3 on the worker thread. Only a
					// non-null result is posted to myHandler2.
					String Data = ServerClient.ListSearch(3);
					progressDialog.dismiss();
					if (Data != null) {
						// Only msg.obj carries data. The random what code, 0 to 999999, is never
						// read by handleMessage.
						Message msg = myHandler2.obtainMessage(
								new Random().nextInt(1000000), Data);
						myHandler2.sendMessage(msg);
					}

				} catch (Throwable e) {
					progressDialog.dismiss();
					F1Cl.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(F1Cl.this,
									TextFixer.Tashih(getString(R.string.ErrorUpdate)),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		th.start();
		this.pager = (ViewPager) this.findViewById(R.id.pager);
		FragmentManager fm = this.getSupportFragmentManager();

		F2Cl pagerAdapter = new F2Cl(
				fm);

		this.pager.setAdapter(pagerAdapter);

	}

	/**
	 * The handler is created during field initialisation on the thread that builds the activity,
	 * the main thread, so handleMessage runs on the UI thread.
	 */
	Handler myHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String sentence = (String) msg.obj;

				// The string is normalised to start with '#' and end with ',', so that
				// addClickablePart finds a comma after every tag. For example, "a,#b" becomes
				// "#a,#b,".
				if (sentence.indexOf("#", 0) != 0) {
					sentence = "#" + sentence;
				}
				sentence = sentence + ",";
				View textEntryView = LayoutInflater.from(
						F1Cl.this).inflate(R.layout.qnew, null);
				final TextView decription = (TextView) textEntryView
						.findViewById(R.id.txttag);
				decription.setMovementMethod(LinkMovementMethod.getInstance());
				decription.setText(F1Cl.this.addClickablePart(sentence),
						TextView.BufferType.SPANNABLE);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						F1Cl.this);
				builder.setView(textEntryView);

				final EditText inputField = (EditText) textEntryView
						.findViewById(R.id.txttxt);
				// The tag list is visible only while the input box is empty and is hidden as soon
				// as text is typed.
				inputField.addTextChangedListener(new TextWatcher() {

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
						if (inputField.getText().length() == 0) {
							decription.setVisibility(View.VISIBLE);
						} else {
							decription.setVisibility(View.GONE);
						}

					}
				});
				builder.setIcon(android.R.drawable.ic_menu_set_as)
						.setTitle(
								TextFixer
										.Tashih(F1Cl.this
												.getString(R.string.TitleSearch)))
						.setPositiveButton(
								TextFixer
										.Tashih(F1Cl.this
												.getString(R.string.TitleSearch)),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										String Data = inputField.getText()
												.toString();
										// An empty entry is ignored. A non-empty query replaces
										// R.id.fr and is added to the back stack. Unlike the tag
										// links, it does not dismiss the dialog.
										if (Data.compareTo("") != 0) {
											Bundle data0 = new Bundle();

											data0.putString("SEARCH", Data);
											Fragment newFragment = new VideoListFragment();
											newFragment.setArguments(data0);
											FragmentTransaction transaction = F1Cl.this
													.getSupportFragmentManager()
													.beginTransaction();
											transaction.replace(R.id.fr,
													newFragment);
											transaction.addToBackStack(null);

											transaction.commit();
										}
									}
								});
				F1Cl.this.alertDialog = builder.create();
				F1Cl.this.alertDialog.show();
				// Once the input gains focus, the dialog window asks for the soft keyboard to stay
				// visible.
				inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							F1Cl.this.alertDialog.getWindow()
									.setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});
			} catch (Throwable e) {

			}
		}
	};

	/**
	 * Marks each span from a '#' up to the next comma as clickable. Tracing "#a,#b,": idx1=0, and
	 * the comma at 2 gives idx2=3, so "#a" spans 0 to 2. The next '#' is at 3, giving idx2=6, so
	 * "#b" spans 3 to 5. After that no '#' remains and the loop ends. The trailing comma added in
	 * handleMessage keeps a comma after the last tag.
	 */
	private SpannableStringBuilder addClickablePart(String str) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);

		int idx1 = str.indexOf("#");
		int idx2 = 0;
		while (idx1 != -1) {
			idx2 = str.indexOf(",", idx1) + 1;

			final String clickString = str.substring(idx1, idx2 - 1);
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Bundle data0 = new Bundle();

					// The search term drops every '#' and surrounding spaces, so "#b" searches for
					// "b".
					data0.putString("SEARCH",
							clickString.replace("#", "").trim());
					Fragment newFragment = new VideoListFragment();
					newFragment.setArguments(data0);
					FragmentTransaction transaction = F1Cl.this
							.getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fr, newFragment);
					// Unlike the typed search, a tag search is not added to the back stack. The
					// tag dialog closes afterwards.
					transaction.commit();
					F1Cl.this.alertDialog.dismiss();
				}
			}, idx1, idx2 - 1, 0);

			idx1 = str.indexOf("#", idx2);
		}

		return ssb;
	}
}
