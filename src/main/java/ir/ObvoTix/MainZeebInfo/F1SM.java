/*
 * Hosts a swipeable list of messages for one category, chosen by the "Code" extra of the launching
 * intent, and styles its header and tab strip from stored settings. The options menu replaces the
 * fragment in R.id.fr with a MessageListFragment configured through Bundle arguments: TYPE 3 for
 * best-rated messages, TYPE 4 for a search, or TYPE 0 to resume at a bookmark. A search first
 * fetches tag text on a worker thread and posts it to myHandler2, which builds the search dialog
 * on the main thread. The Pages field is the category code shared by every one of these paths.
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

/**
 * Pages holds the category code from 1 to 8 that is passed on as CODE. The pager and searchDialog
 * fields are set here and read later by the menu actions and the tag spans.
 */
public class F1SM extends FragmentActivity {


	/**
	 * Stays 0 until onCreate parses the intent.
	 */
	int Pages = 0;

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

		S.manager = this.getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();

		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// Keep this reference: BestList and LASTREC later call setCurrentItem(0) on it without
		// looking it up again.
		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();

		Intent intent = getIntent();
		// The extra is read as a String here. For example, "3" gives 3. A missing extra makes
		// parseInt(null) throw, as does text such as "x", and both fall back to 7.
		try {
			Pages = Integer
					.parseInt(intent.getStringExtra("Code"));
		} catch (Exception ex) {
			Pages = 7;
		}
		// The adapter gets the category code, so it must be built after Pages is parsed.
		F2SM pagerAdapter = new F2SM(fm,
				Pages);
		pager.setAdapter(pagerAdapter);

		// setTitle runs only for codes 1 to 8. Any other parsed value, such as 0 or 9, leaves the
		// header, the tinting and the tab strip unstyled.
		switch (Pages) {
		case 1:
			setTitle(TextFixer.Tashih("طنز و لطیفه"));
			break;
		case 2:
			setTitle(TextFixer.Tashih("عشقولانه"));
			break;
		case 3:
			setTitle(TextFixer.Tashih("جملات ادبی"));
			break;
		case 4:
			setTitle(TextFixer.Tashih("داستان های کوتاه"));
			break;
		case 5:
			setTitle(TextFixer.Tashih("خاطرات پَ نَ پَ"));
			break;
		case 6:
			setTitle(TextFixer.Tashih("آیا میدانید ؟!"));
			break;
		case 7:
			setTitle(TextFixer.Tashih("آرزوها و دلنوشته ها"));
			break;
		case 8:
			setTitle(TextFixer.Tashih("مناسبتی ها"));
			break;
		default:
			break;
		}
		// The font file name comes from a stored setting, so it resolves to "font/<setting>.ttf"
		// in the assets.
		Typeface fontTypeFace = Typeface.createFromAsset(getAssets(),
				"font/"
						+ S.dataStringFontSize("FontHeader")
						+ ".ttf");
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
		// Only TextView children of the tab strip get the header typeface; the strip's other views
		// are skipped.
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

		// From API 11 the first two items may appear as action-bar icons. Older versions add them
		// as plain menu entries.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			MenuItem YUpdate = menu.add(TextFixer
					.Tashih("بروز رسانی"));
			YUpdate.setIcon(R.drawable.refresh).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
			MenuItem About = menu.add(TextFixer.Tashih("جستجو"));
			About.setIcon(R.drawable.search)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} else {
			menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(
					R.drawable.refresh);
			menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
		}

		// These two items never set a show-as-action flag, so they stay in the overflow menu.
		menu.add(TextFixer.Tashih("پیامک نشان شده")).setIcon(
				R.drawable.refresh);

		menu.add(TextFixer.Tashih("برترین پیامک ها")).setIcon(
				android.R.drawable.ic_menu_recent_history);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The items are added without ids, so apart from the home button, selection is matched by
		// comparing titles. The same Tashih call on the same literal must produce both the title
		// and the match, or the item stops responding.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			if (item.getTitle().toString().compareTo(TextFixer
					.Tashih("بروز رسانی")) == 0) {
				// Passes 24 paths to DBS.Delete: D_ListSMS plus a tens digit 1 to 8 and a units
				// digit 0 to 2, for example D_ListSMS10 up to D_ListSMS82. All categories are
				// cleared, not just the current one.
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS10");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS11");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS12");

				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS20");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS21");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS22");

				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS30");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS31");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS32");

				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS40");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS41");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS42");

				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS50");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS51");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS52");

				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS60");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS61");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS62");

				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS70");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS71");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS72");

				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS80");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS81");
				DBS.Delete(getFilesDir().getAbsolutePath()
						+ "/D_ListSMS82");
				// Restarting with the same intent and then finishing reloads the screen with the
				// same Code extra.
				Intent intent = getIntent();
				startActivity(intent);
				finish();

			} else if (item.getTitle().toString().compareTo(TextFixer
					.Tashih("جستجو")) == 0) {
				SearchS();

			} else if (item.getTitle().toString()
					.compareTo(TextFixer.Tashih("برترین پیامک ها")) == 0) {
				BestList();

			} else if (item.getTitle().toString()
					.compareTo(TextFixer.Tashih("پیامک نشان شده")) == 0) {
				LASTREC();

			}

		}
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
		// Below API 11 the TypedValue was never filled, so its data is 0 and the conversion yields
		// 0.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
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
		// getIdentifier returns 0 when the platform has no such dimension, which keeps the result
		// at 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}



	/**
	 * Jumps to the first page before swapping in a best-rated list (TYPE 3) for the current
	 * category, with LAST "0".
	 */
	private void BestList() {
		pager.setCurrentItem(0);
		Fragment newFragment = new MessageListFragment();

		// Request the best-rated messages of this category
		Bundle args = new Bundle();
		args.putInt("TYPE", 3);
		args.putInt("CODE", Pages);
		args.putString("LAST", "0");
		newFragment.setArguments(args);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fr, newFragment);
		// Only this replacement is put on the back stack, so Back returns to the pager view. The
		// search and bookmark replacements are committed without it.
		transaction.addToBackStack(null);
		transaction.commit();

	}

	ViewPager pager;

	@Override
	public void setTitle(CharSequence title) {
		LayoutInflater mInflater = getLayoutInflater();
		View mActionBarView = mInflater.inflate(R.layout.s, null);
		String Colors = S.dataStringFontSize("ColorHeaderAll");

		RelativeLayout Titlef = (RelativeLayout) mActionBarView
				.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));

		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		// From API 14 the custom view carries the title, with the stored header font, size and
		// color.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			ActionBar actionBar = this.getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);

			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float
					.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// On API 19 and later the status bar becomes translucent, so the layout is pushed down by
		// the action-bar height plus the status-bar height. For example, 56 px and 25 px give a
		// top padding of 81 px.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			// navigation bar tint color
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));

			tintManager.setTintColor(Color.parseColor(Colors));
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);

			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float
					.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);

			LinearLayout linearLayout11 = (LinearLayout) findViewById(R.id.fm);
			linearLayout11.setPadding(0,
					getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}

		PagerTabStrip tabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
		tabStrip.setTextColor(Color.parseColor(S
				.dataString("ColorHeader")));
		tabStrip.setAlwaysDrawnWithCacheEnabled(true);
		// Only this color parse is guarded. If it throws, the tab strip keeps its default
		// background.
		try {
			tabStrip.setBackgroundColor(Color.parseColor(Colors));
		}catch(Exception ex){
		}
		super.setTitle(title);
	}

	@Override
	public boolean onSearchRequested() {
		SearchS();
		return false;
	}

	AlertDialog searchDialog;

	Button btnUpdate;

	/**
	 * Shows a progress dialog, fetches the search tag text in the background, and then rebuilds
	 * the pager adapter right away without waiting for the fetch.
	 */
	private void SearchS() {

		final ProgressDialog progress = ProgressDialog.show(this, "", TextFixer
				.Tashih("صبر کنید ..."));

		TextView text = (TextView) progress.findViewById(android.R.id.message);
		Typeface tf = Typeface
				.createFromAsset(progress.getContext().getAssets(), "font/"
						+ S.dataStringFontSize("FontUpdates")
						+ ".ttf");
		text.setTypeface(tf);

		// The lookup runs off the UI thread. Its result reaches myHandler2, which builds the
		// dialog on the main thread. A null result only closes the progress dialog. Any
		// throwable also shows a short error message.
		final Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// The argument is the fixed value 7 whatever the current category.
					String Data = ServerClient
							.ListSearch(7);
					progress.dismiss();
					if (Data != null) {
						// The message code is random; handleMessage reads only msg.obj.
						final Message msg = myHandler2.obtainMessage(
								new Random().nextInt(1000000), Data);
						myHandler2.sendMessage(msg);

					}
				} catch (Throwable ex) {

					progress.dismiss();
					F1SM.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(F1SM.this,
									TextFixer.Tashih(getString(R.string.ErrorUpdate)),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		t.start();

		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();

		Intent intent = getIntent();
		// getIntExtra returns the current Pages when the intent has no int extra named Code, for
		// example when onCreate received it as a String.
		Pages = intent.getIntExtra("Code", Pages);
		F2SM pagerAdapter = new F2SM(fm,
				Pages);
		pager.setAdapter(pagerAdapter);

	}

	/**
	 * Created on the main thread with no looper argument, so messages sent from the worker thread
	 * are handled there. Any failure while building the dialog is caught and ignored.
	 */
	Handler myHandler2 = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {

			try {


				String sentence = (String) msg.obj;

				// Makes the text start with "#" and end with ",", so every tag has a closing comma
				// for addClickablePart. For example, "a,b" becomes "#a,b,".
				if (sentence.indexOf("#", 0) != 0) {
					sentence = "#" + sentence;
				}
				sentence = sentence + ",";

				LayoutInflater factory = LayoutInflater.from(F1SM.this);
				final View textEntryView = factory.inflate(
						R.layout.qnew, null);

				final TextView decription = (TextView) textEntryView
						.findViewById(R.id.txttag);
				decription.setMovementMethod(LinkMovementMethod.getInstance());
				decription.setText(addClickablePart(sentence),
						TextView.BufferType.SPANNABLE);

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						F1SM.this);

				dialog.setView(textEntryView);

				final EditText input = (EditText) textEntryView
						.findViewById(R.id.txttxt);

				input.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence s, int start,
											int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
											int before, int count) {

					}

					// The tag list is visible only while the input is empty; typing hides it.
					public void afterTextChanged(Editable s) {
						if (input.getText().length() == 0) {
							decription.setVisibility(View.VISIBLE);
						} else {
							decription.setVisibility(View.GONE);
						}
					}
				});

				dialog.setIcon(android.R.drawable.ic_menu_set_as)
						.setTitle(
								TextFixer.Tashih(getString(R.string.TitleSearch)))
						.setPositiveButton(
								TextFixer.Tashih(getString(R.string.TitleSearch)),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										String Data = input.getText().toString();
										// Empty input does nothing. Otherwise the list is replaced
										// by a TYPE 4 search for the typed text in the current
										// category.
										if (Data.compareTo("") != 0) {

											Fragment newFragment = new MessageListFragment();

											Intent intent = getIntent();
											Pages = intent.getIntExtra("Code",
													Pages);

											// Search this category for the entered text
											Bundle args = new Bundle();
											args.putInt("TYPE", 4);
											args.putInt("CODE", Pages);
											args.putString("SEARCH", Data);
											newFragment.setArguments(args);

											FragmentTransaction transaction = getSupportFragmentManager()
													.beginTransaction();
											transaction.replace(R.id.fr,
													newFragment);
											transaction.commit();
										}

									}
								});
				searchDialog = dialog.create();
				searchDialog.show();

				// When the field gains focus, the keyboard is forced to show for the dialog
				// window.
				input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus)
							searchDialog
									.getWindow()
									.setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				});

			} catch (Throwable ex) {

			}
		}
	};

	/**
	 * Makes each "#tag" up to its following comma clickable. For example, "#x,#y," gives a span
	 * over "#x" from 0 to 2, then the next "#" is found at 3 and its comma at 5, giving "#y" from
	 * 3 to 5. Because the caller ensures the string ends with a comma, every "#" has a comma after
	 * it.
	 */
	private SpannableStringBuilder addClickablePart(String str) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);

		int idx1 = str.indexOf("#");
		while (idx1 != -1) {
			int idx2 = str.indexOf(",", idx1) + 1;
			final String clickString = str.substring(idx1, idx2 - 1);
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					Intent intent1 = getIntent();
					Pages = intent1.getIntExtra("Code", Pages);
					Fragment newFragment = new MessageListFragment();

					// Search for the clicked tag
					Bundle args = new Bundle();
					// The search text is the tag with its "#" removed and trimmed, so "#x"
					// searches for "x".
					args.putString("SEARCH",
							clickString.replace("#", "").trim());
					args.putInt("TYPE", 4);
					args.putInt("CODE", Pages);
					newFragment.setArguments(args);

					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.fr, newFragment);
					transaction.commit();
					// searchDialog is set before the dialog is shown, so it is non-null by the
					// time a span can be clicked.
					searchDialog.dismiss();

				}
			}, idx1, idx2 - 1, 0);
			// The search resumes after the comma, so the commas between tags are never made
			// clickable.
			idx1 = str.indexOf("#", idx2);
		}

		return ssb;
	}

	private void LASTREC() {
		// The bookmark is stored per category as SL_SMS followed by the code, for example SL_SMS3.
		// Its contents become LAST, and LASTVIEW "1" opens the list at that message.
		if (DBS.Exist(getFilesDir().getAbsolutePath() + "/SL_SMS"
				+ Pages)) {

			pager.setCurrentItem(0);
			Fragment newFragment = new MessageListFragment();

			// Open the list at the last bookmarked message
			Bundle args = new Bundle();
			args.putInt("TYPE", 0);
			args.putInt("CODE", Pages);
			args.putString("LASTVIEW", "1");
			args.putString(
					"LAST",
					DBS.Read(getFilesDir().getAbsolutePath()
							+ "/SL_SMS" + Pages));
			newFragment.setArguments(args);


			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.fr, newFragment);
			transaction.commit();

		} else {
			// When no bookmark exists, an explanation dialog appears, and its OK button only
			// closes it.
			new AlertDialog.Builder(this)
					.setTitle(
							TextFixer
									.Tashih("دسترسی سریع به پیام های آخر"))
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setMessage(
							TextFixer
									.Tashih("هیچ پیامی نشان نشده است\n\n"
											+ "کار این سرویس بدان گونه است که شما آخرین پیامی که میخوانید را کلیک کرده و گزینه نشان شود را میزنید سپس در زمان دیگر برای ادامه خواندن پیام های قدیمی بر روی این دکمه کلیک مینمایید"))
					.show();
		}
	}


}
