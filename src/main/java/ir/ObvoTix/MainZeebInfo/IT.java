/*
 * Shows a grid menu of nine entries, or, when started with a data URI, forwards that link to
 * another screen and closes itself. onCreate first fills shared static state (ServerClient
 * contexts, MM.PathSave, S.manager). It then builds the grid through ListCreator and inspects the
 * intent's data string. ListCreator runs again on every onResume, so the counts held in MM.Q1 to
 * MM.Q5 are refreshed. HandleClick maps a tapped position to a COD extra for CodeScreen, except
 * position 0, which runs SearchS. SearchS loads text on a worker thread and hands it to
 * myHandler2r, which shows a search dialog whose tag words open CodeScreen directly.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IT extends Activity {

	/**
	 * The home entry is the up arrow that setTitle turns on with setDisplayHomeAsUpEnabled, and it
	 * simply closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		// Installed before super.onCreate so that any exception thrown during the rest of setup
		// goes to CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		super.onCreate(savedInstanceState);

		// These statics are filled before any layout or network work in this class reads them.
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();

		// The fgrid layout must contain both listallsms and the root LinearLayout f, which
		// setTitle pads and gives a background.
		setContentView(R.layout.fgrid);
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		gridView = (GridView) findViewById(R.id.listallsms);
		// The selector colour is a stored string, so Color.parseColor needs it in a form such as
		// #RRGGBB.
		String Color2 = S.dataStringFontSize("ColorSelectorRow");
		ColorDrawable viewColor = new ColorDrawable(Color.parseColor(Color2));
		gridView.setSelector(viewColor);
		// This goes through the overridden setTitle below, which builds the custom action bar.
		setTitle(TextFixer.Tashih(getString(R.string.M10)));
		// ListCreator must run after gridView is assigned, because its first call creates the
		// adapter and attaches it to gridView.
		ListCreator();
		gridView.setOnItemClickListener(new HandleClick());

		String data = getIntent().getDataString();
		// Without a data URI the grid simply stays on screen; with one, exactly one branch below
		// starts another activity and then finishes this one.
		if (data != null && !data.equals("")) {

			String DataOrginal = data;

			// The lower-cased copy is used for keyword matching and prefix stripping, so ids taken
			// from it come out lower-case. The group and generic branches read DataOrginal so that
			// case is kept. The checks run in the order post, chat, upload, group, size, and the
			// first substring match wins.
			data = data.toLowerCase();

			if (data.indexOf("post", 0) >= 0) {

				Intent intent = new Intent(this, CommentActivity.class);
				// Each known prefix is stripped and the rest is the post code; for example
				// "post-42" becomes "42" once "post-" is removed.
				String DATA = data.replace("https://portal-one.example/post.aspx?i=", "");
				DATA = DATA.replace("https://portal-two.example/post.aspx?i=", "");
				DATA = DATA.replace("app://portal?post/", "");
				DATA = DATA.replace("post-", "");
				// The target takes its input from static fields rather than extras, so these must
				// be set before startActivity.
				CommentActivity.CodeList = DATA;
				CodeScreen.CodeShow = 1;
				CommentActivity.TopPost = true;
				CommentActivity.Title = "دعوت نامه";// Du3ot Namee
				startActivity(intent);
				finish();

			} else if (data.indexOf("chat", 0) >= 0) {

				Intent intent = new Intent(this, GameListActivity.class);
				String DATA = data.replace("https://portal-one.example/chat.aspx?i=", "");
				DATA = DATA.replace("https://portal-two.example/chat.aspx?i=", "");
				DATA = DATA.replace("app://portal?chat/", "");
				DATA = DATA.replace("chat-", "");
				// The remainder must be all digits, for example "chat-7" gives 7; any other text
				// makes parseInt throw NumberFormatException, which is not caught here.
				intent.putExtra("ID", Integer.parseInt(DATA));
				startActivity(intent);
				finish();

			} else if (data.indexOf("upload", 0) >= 0) {

				Intent intent = new Intent(this, F1Up.class);
				String DATA = data.replace("https://portal-one.example/upload.aspx?i=", "");
				DATA = DATA.replace("https://portal-two.example/upload.aspx?i=", "");
				DATA = DATA.replace("app://portal?upload/", "");
				DATA = DATA.replace("upload-", "");
				// The stripped remainder is passed unchanged as the Search extra.
				intent.putExtra("Search", DATA);
				startActivity(intent);
				finish();
			} else if (data.indexOf("group", 0) >= 0) {

				Intent intent = new Intent(this, ToolsActivity.class);
				// Only the text between the first and second '=' is used, with its original case;
				// with no '=' the JOIN extra is empty.
				String[] groupParts = DataOrginal.split("=");
				String DATA = groupParts.length > 1 ? groupParts[1] : "";
				intent.putExtra("JOIN", DATA);
				startActivity(intent);
				finish();

			} else if (data.indexOf("size", 0) >= 0) {
				
				Intent intent = new Intent(this, SettingsMenuActivity.class);
				// The size screen always receives "12", whatever else the link contains.
				String DATA ="12";
				intent.putExtra("size", DATA);
				startActivity(intent);
				finish();

			} else {
				try {
					// Generic form: the text after the first "aspx", with '?' removed, is split on
					// '='. For example "x.aspx?c=Foo&k=v" becomes ["c", "Foo&k", "v"], so the
					// class is Foo and the extra is k=v. A link without "aspx" makes split[1]
					// throw, and the catch below falls back to MainActivity.
					String[] split = DataOrginal.split("aspx");
					split = split[1].replace("?", "").split("=");
					if (split.length > 1) {

						Intent intent = new Intent();
						// The class name is looked up in this package; if no such activity exists,
						// startActivity throws and the outer catch opens MainActivity instead.
						intent.setClassName(this, "ir.ObvoTix.MainZeebInfo." + split[1].split("&")[0]);

						try {
							// Each further key/value pair takes two more '=' pieces, so lengths 3,
							// 5, 7 and 9 add one to four extras. Each key is the text after the
							// '&' in the piece before it.
							if (split.length >= 3) {
								intent.putExtra(split[1].split("&")[1], split[2].split("&")[0]);
							}
							if (split.length >= 5) {
								intent.putExtra(split[3].split("&")[1], split[4].split("&")[0]);
							}
							if (split.length >= 7) {
								intent.putExtra(split[5].split("&")[1], split[6].split("&")[0]);
							}
							if (split.length >= 9) {
								intent.putExtra(split[7].split("&")[1], split[8].split("&")[0]);
							}

						} catch (Exception ex_xx) {

						}

						startActivity(intent);

					} else {
						// A link with nothing after '=' opens MainActivity.
						if (android.os.Build.VERSION.SDK_INT < 11) {
							startActivity(new Intent(this, MainActivity.class));
						} else {
							startActivity(new Intent(this, MainActivity.class));
						}
					}

					finish();

				} catch (Exception error_exe) {
					if (android.os.Build.VERSION.SDK_INT < 11) {
						startActivity(new Intent(this, MainActivity.class));
					} else {
						startActivity(new Intent(this, MainActivity.class));
					}
					finish();
				}

			}

		}

	}

	/**
	 * Rebuilds the menu list in place; clearing it first keeps repeated calls from onResume from
	 * adding duplicates. The order of entries is fixed because HandleClick reads the tapped
	 * position as an index into it.
	 */
	public void ListCreator() {
		list.clear();

		RecordMenu FirstItem = new RecordMenu();
		FirstItem.Text = getString(R.string.Q200);
		FirstItem.CountUpdate = "0";
		FirstItem.ImageName = "tmasearchicon";
		list.add(FirstItem);

		// A positive count is shown as the number followed by a suffix text, for example MM.Q4 = 3
		// gives "3" plus the suffix; zero or less stores the literal "0".
		if (MM.Q4 > 0) {
			RecordMenu SM1 = new RecordMenu();
			SM1.Text = getString(R.string.Q4);
			SM1.CountUpdate = String.valueOf(MM.Q4) + " پست جدید";
			SM1.ImageName = "tmamg";
			list.add(SM1);
		} else {
			RecordMenu SM1 = new RecordMenu();
			SM1.Text = getString(R.string.Q4);
			SM1.CountUpdate = "0";
			SM1.ImageName = "tmamg";
			list.add(SM1);
		}

		if (MM.Q3 > 0) {
			RecordMenu SM1 = new RecordMenu();
			SM1.Text = getString(R.string.Q3);
			SM1.CountUpdate = String.valueOf(MM.Q3) + " پست جدید";
			SM1.ImageName = "tmamb";
			list.add(SM1);
		} else {
			RecordMenu SM2 = new RecordMenu();
			SM2.Text = getString(R.string.Q3);
			SM2.CountUpdate = "0";
			SM2.ImageName = "tmamb";
			list.add(SM2);
		}

		if (MM.Q2 > 0) {
			RecordMenu SM3 = new RecordMenu();
			SM3.Text = getString(R.string.Q2);
			SM3.CountUpdate = String.valueOf(MM.Q2) + " پست جدید";
			SM3.ImageName = "tmamn";
			list.add(SM3);
		} else {
			RecordMenu SM3 = new RecordMenu();
			SM3.Text = getString(R.string.Q2);
			SM3.CountUpdate = "0";
			SM3.ImageName = "tmamn";
			list.add(SM3);
		}

		if (MM.Q5 > 0) {
			RecordMenu SM4 = new RecordMenu();
			SM4.Text = getString(R.string.Q5);
			SM4.CountUpdate = String.valueOf(MM.Q5) + " پست جدید";
			SM4.ImageName = "tmamh";
			list.add(SM4);
		} else {
			RecordMenu SM4 = new RecordMenu();
			SM4.Text = getString(R.string.Q5);
			SM4.CountUpdate = "0";
			SM4.ImageName = "tmamh";
			list.add(SM4);
		}

		if (MM.Q1 > 0) {
			RecordMenu SM5 = new RecordMenu();
			SM5.Text = getString(R.string.Q1);
			SM5.CountUpdate = String.valueOf(MM.Q1) + " پست جدید";
			SM5.ImageName = "tmamq";
			list.add(SM5);
		} else {
			RecordMenu SM5 = new RecordMenu();
			SM5.Text = getString(R.string.Q1);
			SM5.CountUpdate = "0";
			SM5.ImageName = "tmamq";
			list.add(SM5);
		}


		// This entry's label is a literal string rather than a string resource.
		RecordMenu B1 = new RecordMenu();
		B1.Text 			= "چالش های نمونه";
		B1.CountUpdate 		= "0";
		B1.ImageName 		= "challeng";
		list.add(B1);

		RecordMenu B5 = new RecordMenu();
		B5.Text 			= getString(R.string.Q100);
		B5.CountUpdate 		= "0";
		B5.ImageName 		= "tmama";
		list.add(B5);

		RecordMenu B6 = new RecordMenu();
		B6.Text 			= getString(R.string.Q101);
		B6.CountUpdate 		= "0";
		B6.ImageName 		= "tmamo";
		list.add(B6);

		// Only the first call creates the TNGrid adapter with fonts and colours from S. Later
		// calls just notify it, because the adapter was given this same list object.
		if (First) {
			ColorDrawable sage = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
			gridAdapter = new TNGrid(getApplicationContext(), R.layout.pn, list, S
					.dataStringFontSize("FontLists1"), Integer
					.parseInt(S.dataStringFontSize("SizeLists1")), Color
					.parseColor(S.dataString("ColorLists1")), Color.parseColor(S
					.dataString("ColorListsUpdate")));
			gridView.setAdapter(gridAdapter);
		} else
			gridAdapter.notifyDataSetChanged();

		First = false;
	}

	/**
	 * The platform's status_bar_height dimension is read by name; if it is absent the identifier
	 * is 0 and the height stays 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public int getActionBarHeight() {
		int actionBarHeight = 0;

		TypedValue tv = new TypedValue();
		// From Honeycomb on, the theme's actionBarSize is resolved to pixels, and it stays 0 if
		// the attribute cannot be resolved.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		} else {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

		}

		return actionBarHeight;
	}

	/**
	 * Builds a custom action bar from the s layout, with header colour, font and size from S. From
	 * Ice Cream Sandwich on it is installed with up navigation. From KitKat on the status and
	 * navigation bars are tinted translucent and layout f is padded by the action bar height plus
	 * the status bar height, so content starts below both bars.
	 */
	@Override
	public void setTitle(CharSequence title) {

		// Any failure here, such as a bad colour string or a missing font asset, skips the rest of
		// the styling, while super.setTitle below still runs.
		try {
			LayoutInflater inflater = getLayoutInflater();
			View mActionBarView = inflater.inflate(R.layout.s, null);
			String Colors = S.dataStringFontSize("ColorHeaderAll");
			RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
			Titlef.setBackgroundColor(Color.parseColor(Colors));
			ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
			TextView yourTextView = null;
			Typeface tf = null;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				ActionBar actionBar = getActionBar();
				actionBar.setBackgroundDrawable(cd);
				actionBar.setCustomView(mActionBarView);
				yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
				tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader")
						+ ".ttf");
				yourTextView.setTypeface(tf);
				yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
				yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
				yourTextView.setText(title);
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				actionBar.setHomeButtonEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintColor(Color.parseColor(Colors));
				tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
				tintManager.setTintColor(Color.parseColor(Colors));
				yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
				tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader")
						+ ".ttf");
				yourTextView.setTypeface(tf);
				yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
				yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
				yourTextView.setText(title);
				((LinearLayout) findViewById(R.id.f)).setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
			}

			// An empty path means no custom background; otherwise the decoded file becomes the
			// background of layout f.
			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists only from Jelly Bean, so older versions use
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					((LinearLayout) findViewById(R.id.f)).setBackgroundDrawable(dr);
				} else {
					((LinearLayout) findViewById(R.id.f)).setBackground(dr);
				}

			}

		} catch (Exception x) {
		}
		super.setTitle(title);
	}

	@Override
	protected void onResume() {
		// The menu is rebuilt each time the screen returns, so new-post counts changed elsewhere
		// in MM are shown.
		ListCreator();
		super.onResume();
	}

	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	GridView gridView = null;
	/**
	 * The same list object is handed to the adapter, so ListCreator changes it in place instead of
	 * replacing it.
	 */
	List<RecordMenu> list = new ArrayList<RecordMenu>();
	TNGrid gridAdapter;
	/**
	 * True until the first ListCreator call has created gridAdapter.
	 */
	Boolean First = true;

	/**
	 * Shows a wait dialog and calls ServerClient.ListSearch(13) off the UI thread. The dialog is
	 * dismissed on both success and failure. A null result closes the dialog with no message, and
	 * a thrown error shows a toast instead.
	 */
	private void SearchS() {
		final ProgressDialog dialog = ProgressDialog.show(IT.this, "", TextFixer.Tashih("صبر کنید ..."));
		TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
		Typeface typeFace = Typeface.createFromAsset(dialog.getContext().getAssets(), "font/"
				+ S.dataStringFontSize("FontUpdates") + ".ttf");
		messageView.setTypeface(typeFace);

		new Thread(new Runnable() {
			public void run() {
				try {
					String result = ServerClient.ListSearch(13);
					dialog.dismiss();

					if (result != null) {
						// The message's what code is random and is never read by handleMessage;
						// only obj, the result string, is used.
						Message msg = myHandler2r.obtainMessage(new Random().nextInt(1000000), result);
						myHandler2r.sendMessage(msg);
					}
				} catch (Throwable ttx) {
					dialog.dismiss();
					// Toasts must be shown from the UI thread, so the error is posted back to it.
					IT.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(IT.this,
									TextFixer.Tashih(getString(R.string.ErrorUpdate)),
									Toast.LENGTH_SHORT).show();
						}
					});
				}

			}

		}).start();
	}

	AlertDialog alertDialog;

	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there
	 * and can create dialogs.
	 */
	Handler myHandler2r = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String TEXTINFO = (String) msg.obj;
				// Each ":\n" becomes a blank line followed by '#', and a trailing ',' closes the
				// last tag. For example "Tags:\nfoo,bar" becomes "Tags\n\n#foo,bar,", and only
				// "#foo" turns clickable.
				TEXTINFO = TEXTINFO.replace(":\n", "\n\n#");
				TEXTINFO = TEXTINFO + ",";

				LayoutInflater factory = LayoutInflater.from(IT.this);
				final View textEntryView = factory.inflate(R.layout.qnew, null);
				final TextView decription = (TextView) textEntryView.findViewById(R.id.txttag);
				decription.setMovementMethod(LinkMovementMethod.getInstance());
				decription.setText(addClickablePart(TEXTINFO), TextView.BufferType.SPANNABLE);
				AlertDialog.Builder builder = new AlertDialog.Builder(

				IT.this);
				builder.setView(textEntryView);
				final EditText input = (EditText) textEntryView.findViewById(R.id.txttxt);

				input.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					}

					@Override
					public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
						// The tag text is shown only while the query box is empty.
						if (input.getText().length() == 0) {
							decription.setVisibility(View.VISIBLE);
						} else {
							decription.setVisibility(View.GONE);
						}

					}
				});
				builder.setIcon(android.R.drawable.ic_menu_set_as).setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
						.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								String Result = input.getText().toString();
								// An empty query does nothing; otherwise the query goes through
								// the static CodeScreen.Search with COD "200".
								if (Result.compareTo("") != 0) {


									Intent intent = new Intent(IT.this, CodeScreen.class);
									intent.putExtra("COD", "200");
									CodeScreen.Search = Result;
									startActivity(intent);
								}
							}

						});

				// The dialog is kept in a field so that the clickable tag spans can dismiss it.
				alertDialog = builder.create();
				alertDialog.show();
				input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// When the query box gains focus, the soft keyboard is forced to stay
						// visible.
						if (hasFocus)
							alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				});
			} catch (Throwable x) {
				
			}
		}
	};

	/**
	 * Each span runs from a '#' up to, but not including, the next ','. This needs a ',' after
	 * every '#', which myHandler2r ensures by appending one at the end.
	 */
	private SpannableStringBuilder addClickablePart(String str) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);

		int idx1 = str.indexOf("#");
		while (idx1 != -1) {
			int idx2 = str.indexOf(",", idx1) + 1;

			final String clickString = str.substring(idx1, idx2 - 1);

			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					
					Intent intent = new Intent(IT.this, CodeScreen.class);
					intent.putExtra("COD", "200");
					// The '#' is removed and the tag trimmed before it is used as the search text.
					CodeScreen.Search = clickString.replace("#","").trim();
					startActivity(intent);
					alertDialog.dismiss();
				}
			};
			ssb.setSpan(clickableSpan, idx1, idx2 - 1 , 0);
			// The next search starts just after the comma that closed this tag.
			idx1 = str.indexOf("#", idx2);
		}
		return ssb;
	}
	/**
	 * Sets or clears the translucent status bar flag on the window; it is called only under the
	 * KitKat check in setTitle.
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
	private SystemBarTintManager mTintManager;

	/**
	 * Positions follow the order of ListCreator. Position 0 opens search, and positions 1 to 8
	 * send COD 4, 3, 2, 5, 1, 60, 100 and 101, so each count entry's COD matches its MM.Q number.
	 */
	public class HandleClick implements AdapterView.OnItemClickListener {
		


		public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
			// Clears any query left in the static CodeScreen.Search by an earlier search before a
			// category opens.
			CodeScreen.Search = "";

			if (position == 0) {
				SearchS();
			} else if (position == 1) {
				Intent intent = new Intent(IT.this, CodeScreen.class);
				intent.putExtra("COD", "4");
				startActivity(intent);
			} else if (position == 2) {
				Intent intent = new Intent(IT.this, CodeScreen.class);
				intent.putExtra("COD", "3");
				startActivity(intent);
			} else if (position == 3) {
				Intent intent = new Intent(IT.this, CodeScreen.class);
				intent.putExtra("COD", "2");
				startActivity(intent);
			} else if (position == 4) {
				Intent intent = new Intent(IT.this, CodeScreen.class);
				intent.putExtra("COD", "5");
				startActivity(intent);
			} else if (position == 5) {
				Intent intent = new Intent(IT.this, CodeScreen.class);
				intent.putExtra("COD", "1");
				startActivity(intent);
			}
			else if (position == 6) {
				Intent intent = new Intent(IT.this, CodeScreen.class);
				intent.putExtra("COD", "60");
				startActivity(intent);
			}
			 else if (position == 7) {

				Intent intent = new Intent(IT.this, CodeScreen.class);
				intent.putExtra("COD", "100");
				startActivity(intent);
			} else if (position == 8) {
				
				Intent intent = new Intent(IT.this, CodeScreen.class);
				intent.putExtra("COD", "101");
				startActivity(intent);
			}

		}

	}
}
