/*
 * Shows one news item as HTML in a WebView and turns links in that page into app actions. onCreate
 * restores or saves the static URL and Title through StateStore, styles the action bar, and
 * configures the WebView. It then calls FunectionUpdate, which downloads the page on a worker
 * thread and posts it to myHandler2, which renders it through WebViewStart. Links containing "EMT"
 * are parsed as "~"-separated commands; any other link opens WebPageActivity3. The options menu
 * reloads the page through myHandlerDownloadPage, fetches images through FunectionDownloadImage
 * and myHandlerDownloadImage, or copies a share text. The static fields are shared with whoever
 * starts this activity and are read during onCreate.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class NewsPageActivity extends Activity{
	/**
	 * Page address, which may contain %SER and %KEY tokens that are replaced before each download.
	 * An empty value makes onCreate restore the address and title saved under this class name.
	 */
	public static String URL="";
	/**
	 * Item identifier that FunectionDownloadImage passes to ServerClient.DownloadImageIT together
	 * with the image code.
	 */
	public static String ID="";
	public static String Title="";
	/**
	 * When false, onCreate hides the WebView's vertical scroll bar.
	 */
	public static Boolean ISScrool=true;
	/**
	 * When true, onCreate enables the WebView's built-in zoom controls; when false, it turns zoom
	 * support off.
	 */
	public static Boolean Image=false;
	public Boolean NEWPage=true;
	public Boolean SendImage=true;
	/**
	 * A nonzero value sets the initial scale to Zoom*100 percent (for example, 2 gives 200) and
	 * locks the screen orientation; onDestroy sets it back to 0.
	 */
	public int Zoom = 0;
	WebView webView;
	/**
	 * Holds the command-handling client that WebViewStart installs, so the reload client in
	 * myHandlerDownloadPage can pass "EMT" links to it. It stays null until WebViewStart has run.
	 */
	WebViewClient commandClient;

	/**
	 * Receives a message when the worker in FunectionUpdate(String) throws. It shows a fixed toast
	 * and closes the activity, because there is no page to show.
	 */
	Handler HandleErrorUpdate = new Handler() {
		@Override
		public void handleMessage(Message m) {
			Toast.makeText(getApplicationContext(), TextFixer.Tashih("اینترنت ندارید"),1).show();
			finish();
		}
	};
	/**
	 * Receives the downloaded HTML in m.obj and renders it. Any failure, including a non-String
	 * obj, is swallowed, which leaves the WebView empty.
	 */
	Handler myHandler2 = new Handler() {
		@Override
		public void handleMessage(Message m) {
			try
			{
				String Data=(String)m.obj;
				WebViewStart(Data);
			}
			catch (Throwable t)
			{

			}
		}
	};

	/**
	 * Sets or clears only the translucent-status bit in the window flags; OR adds the bit and
	 * AND-NOT removes it, so the other flags stay as they were.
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
	 * On API 11 and later, this resolves the theme's actionBarSize into pixels and returns 0 if
	 * the attribute does not resolve. setTitle uses the result to pad the content below the bars.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			}
		} else {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	/**
	 * Looks up the platform dimen "status_bar_height" by name and returns 0 when the resource id
	 * is not found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	/**
	 * Replaces the action bar with the custom view from R.layout.s, coloured and styled with
	 * values read through S. This method looks up R.id.b, so it must run after setContentView, as
	 * onCreate arranges. Color.parseColor throws on a malformed colour string, and only the
	 * background-image step below is inside a try.
	 */
	@Override
	public void setTitle(CharSequence title) {
		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		final String Colors = S.dataStringFontSize("ColorHeaderAll") ;
		RelativeLayout Titlef = (RelativeLayout)mActionBarView.findViewById(R.id.Title44);
        Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable colorDrawable = new ColorDrawable(android.graphics.Color.parseColor(Colors));
		if (Build.VERSION.SDK_INT>=14)
		{
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(colorDrawable);
			actionBar.setCustomView(mActionBarView);
			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			// The header font is loaded from the assets path "font/<name>.ttf", where the name
			// comes from the stored "FontHeader" value.
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader") +".ttf");
			yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// With a translucent status bar, the layout would be drawn under both bars. For example,
		// an action bar of 168 px and a status bar of 72 px give R.id.b a top padding of 240 px.
		if (Build.VERSION.SDK_INT>=19)
		{
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));
			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader") +".ttf");
			yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);
			LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.b);
			relativeLayout.setPadding(0, getActionBarHeight()+getStatusBarHeight(), 0, 0);
		}
		try
		{
			// A custom background is applied only when MM.PathBackground() is non-empty. Any
			// decode or lookup failure is ignored, so the default background stays.
			if (!MM.PathBackground().equals(""))
			{

				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists only from API 16, so older releases use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					((LinearLayout)findViewById(R.id.b)).setBackgroundDrawable(dr);
				} else {
					((LinearLayout)findViewById(R.id.b)).setBackground(dr);
				}

			}
		}
		catch (Exception ec)
		{

		}
		super.setTitle(title);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The crash handler is installed before super.onCreate, so a failure during the rest of
		// setup is also routed to CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);

		// Seeds static fields of helper classes before the downloads below use them.
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// Static fields are lost when the process is recreated, so an empty URL means the pair
		// saved under this class name is read back as {URL, Title}. A non-empty URL is saved under
		// that name, and onDestroy removes the entry.
		if (URL.compareTo("")==0)
		{
			String[] xyt =StateStore.ReadState(getClass().getName());
			URL=xyt[0];
			Title=xyt[1];
		}
		else
		{
			String[] SSt={URL,Title};
			StateStore.SaveState(SSt,getClass().getName());
		}

		// The layout must exist before setTitle, which finds R.id.b in it.
		setContentView(R.layout.b);
		setTitle( Title);

		webView = (WebView)findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(true);
		webView.setBackgroundColor(0x00000000);
		webView.setLongClickable(false);
		// Returning true consumes long presses, so the WebView shows no text-selection or context
		// behaviour.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		if (Zoom!=0) {
			webView.setInitialScale(Zoom*100);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
		// Passing true also removes cached files on disk, so the page is fetched fresh.
		webView.clearCache(true);
		if (Image)
		{
			webView.getSettings().setBuiltInZoomControls(true);
		}
		else
		{
			webView.getSettings().setSupportZoom(false);
		}
		if (!ISScrool)
			webView.setVerticalScrollBarEnabled(false);

		webView.setBackgroundColor(0x00000000);
		FunectionUpdate( URL);


	}

	/**
	 * Shows a dialog that blocks outside taps and back presses and offers only a cancel button. It
	 * then downloads URLS on a worker thread after replacing %SER with MM.SD() and %KEY with
	 * MM.Key(). On success, the HTML goes to myHandler2. Any Throwable goes to HandleErrorUpdate,
	 * which closes the activity. The cancel button only closes the dialog, so the download
	 * continues and its result is still delivered.
	 */
	private void FunectionUpdate(final String URLS)
	{
		LayoutInflater factory = LayoutInflater.from(this);
		View textEntryView = factory.inflate(R.layout.loo, null);
		TextView TEXT=(TextView)textEntryView.findViewById(R.id.txtprogressupdate);
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
		Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates") +".ttf");
		TEXT.setTypeface(tf);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(textEntryView);

		final AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		new Thread(
				new Runnable()
				{
					public void run()
					{
						try
						{
							String Data=FileDownloader.DownloadFromUrl(URLS.replace("%SER", MM.SD()).replace("%KEY", MM.Key()));
							// The message's "what" value is a random number that neither handler
							// reads; only obj carries data.
							Message msg2 = myHandler2.obtainMessage(new Random().nextInt(1000000), Data);
							myHandler2.sendMessage(msg2);

							alertDialog.dismiss();

						}
						catch (Throwable t)
						{
							alertDialog.dismiss();
							Message msg2 = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000), 0);
							HandleErrorUpdate.sendMessage(msg2);
						}
					}
				}
		).start();
	}
	/**
	 * Renders the downloaded HTML with an empty base URL and installs the client that handles link
	 * clicks. The client is kept in commandClient so later clients can delegate "EMT" links to it.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	void WebViewStart(String DATA) {

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(true);
		webView.setBackgroundColor(0x00000000);
		webView.loadDataWithBaseURL("", DATA, "text/html", "UTF-8", "");
		webView.getSettings().setDomStorageEnabled(true);
		webView.setClickable(true);
		webView.setWebViewClient(commandClient = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links carrying "EMT=" encode an app command as "~"-separated fields
				if (url.indexOf("EMT") >= 0) {
					try {
						// Percent escapes are decoded before splitting, so an encoded "~" also
						// acts as a separator. If decoding fails, the URL is used undecoded, but
						// the token replacement on that line does not happen.
						url = java.net.URLDecoder.decode(url, "utf-8").replace("%KEY", MM.Key()).replace("%SER", MM.SD());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Example: "x?EMT=Toast~Hello" gives emt[1] = "Toast~Hello" and parts =
					// ["Toast", "Hello"]. A link that contains "EMT" but not "EMT=" is swallowed
					// here.
					String[] emt = url.split("EMT=");
					if (emt.length < 2)
						return true;
					String[] parts = emt[1].split("~");
					Android bridge;

					// The branches match substrings in order. "MessageOUT" and "MessageURL" must
					// be tested before "Message", because both contain it. Each branch reads fixed
					// field positions; for example, MessageURL expects parts[1] through parts[3].
					if (parts[0].indexOf("MessageOUT") >= 0) {
						bridge = new Android(getApplicationContext());
						bridge.MessageOut(parts[1], parts[2]);
					} else if (parts[0].indexOf("Toast") >= 0) {
						bridge = new Android(getApplicationContext());
						bridge.Toast(parts[1]);
					} else if (parts[0].indexOf("MessageURL") >= 0) {
						bridge = new Android(getApplicationContext());
						bridge.MessageURL(parts[1], parts[2], parts[3]);
					} else if (parts[0].indexOf("Message") >= 0) {
						bridge = new Android(getApplicationContext());
						bridge.Message(parts[1], parts[2]);
					} else if (parts[0].indexOf("Download") >= 0) {
						String[] path = parts[1].split("/");
						DownloadService.DownloadFromUrl(path[path.length - 1], parts[1], DownloadService.PathFile.Film, true, true, getApplicationContext(), path[path.length - 1]);
						Intent intent = new Intent(NewsPageActivity.this, DownloadActivity.class);
						startActivity(intent);
					} else if (parts[0].indexOf("Open") >= 0) {
						bridge = new Android(getApplicationContext());
						bridge.Open(parts[1], parts[2]);
					} else if (parts[0].indexOf("Learn") >= 0) {
						// Hands the link to Message() through the URLMESSAGE field, which
						// Message() clears after showing its dialog.
						URLMESSAGE = parts[1];
						Message();
					} else if (parts[0].indexOf("Share") >= 0) {
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.setType("text/*");
						sendIntent.putExtra(Intent.EXTRA_TEXT, parts[1]);
						startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری"));
					} else if (parts[0].indexOf("USSD") >= 0) {
						// "%23" is the URI-encoded "#", so "tel:*123" becomes "tel:*123%23".
						// ACTION_CALL starts the call without a dialer confirmation step.
						Intent sharingIntent = new Intent("android.intent.action.CALL", Uri.parse(parts[1]+"%23"));
						startActivity(sharingIntent);
					} else if (parts[0].indexOf("CALL") >= 0) {
						Intent sharingIntent = new Intent("android.intent.action.CALL", Uri.parse(parts[1]));
						startActivity(sharingIntent);
					} else if (parts[0].indexOf("PRO") >= 0) {
						final Intent intent = new Intent();
						// The target class is resolved inside this activity's package. Fields 2 to
						// 9 form up to four key/value extras; for example, 6 fields give two
						// extras, and an unpaired trailing key is ignored.
						intent.setClassName(NewsPageActivity.this, "ir.ObvoTix.MainZeebInfo." + parts[1]);
						if (parts.length >= 4)
							intent.putExtra(parts[2], parts[3].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
						if (parts.length >= 6)
							intent.putExtra(parts[4], parts[5].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
						if (parts.length >= 8)
							intent.putExtra(parts[6], parts[7].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
						if (parts.length >= 10)
							intent.putExtra(parts[8], parts[9].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
						startActivity(intent);
					}
					else if (parts[0].indexOf("BARCODE") < 0) {
						if (parts[0].indexOf("COPY") >= 0) {
							// The content ClipboardManager API starts at API 11, so older releases
							// use the text-only manager.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								android.content.ClipData clip = android.content.ClipData.newPlainText("label", parts[1]);
								clipboard.setPrimaryClip(clip);
							} else {
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(parts[1]);
							}
							Toast.makeText(getApplicationContext(), TextFixer.Tashih("کپی شد !"), 1).show();

						}
						else if (parts[0].indexOf("CLOSE") >= 0) {
							finish();
						}
					}

					// This check runs after any command, is case-insensitive, and looks at the
					// whole decoded URL. It can therefore restart MainActivity after another
					// action has already run.
					if (url.toLowerCase().indexOf("restartapp")>=0){
						Intent intent = new Intent(NewsPageActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					// Ordinary links never navigate this WebView; each one opens WebPageActivity3
					// with the link and an empty title.
					Intent news = new Intent(NewsPageActivity.this, WebPageActivity3.class);
					news.putExtra("URL", url);
					news.putExtra("TITLE", "");
					startActivity(news);
				}

				return true;
			}
		});
	}
	/**
	 * Passes a link from the "Learn" command to Message(). It is empty outside that hand-off.
	 */
	String URLMESSAGE = "";
	/**
	 * Shows the link in a WebView inside a dialog with a close button. The one-element array lets
	 * the client reach the dialog, which is created only after the client has been set. If
	 * onPageFinished runs while the slot is still null, the exception is caught and the title
	 * stays unchanged.
	 */
	void Message() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final AlertDialog[] shownDialog = new AlertDialog[1];

		WebView wv = new WebView(this);

		wv.loadUrl(URLMESSAGE);

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{

				handler.cancel(); // Refuse pages with invalid SSL certificates
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Follow-up links load inside the same dialog WebView, not in the browser.
				view.loadUrl(url);

				return true;

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				try {
					shownDialog[0].setTitle(wv.getTitle());
				}
				catch (Exception ec)
				{

				}
			}
		});
		alert.setView(wv);

		alert.setNegativeButton("بسته", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();
			}
		});

		// This is a placeholder title, which onPageFinished replaces with the loaded page's title.
		alert.setTitle(TextFixer.Tashih("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc ..."));
		shownDialog[0] = alert.show();
		URLMESSAGE = "";
	}
    /**
     * An inner, non-static class, so its methods act directly on the enclosing activity's webView,
     * dialogs, startActivity and finish. Each command creates a fresh instance.
     */
    public class Android
    {
        Context mContext;

        /** Instantiate the interface and set the context */
        Android(Context c) {
            mContext = c;
        }
        public void Toast(String x)
        {
            // A duration of 1 is the value of Toast.LENGTH_LONG.
            Toast.makeText(getApplicationContext(), x,1).show();
        }

        public void NewAc(String x)
        {
            // Sets the shared static URL and then starts WebPageActivity3 with no extras.
            URL=x;
			Intent intent = new Intent(NewsPageActivity.this, WebPageActivity3.class);
			startActivity(intent);
        }
        public void Reset() {
			// Steps back until the history has no earlier entry, which leaves the WebView on the
			// first page it loaded.
			while (webView.canGoBack()) {
				webView.goBack();
			}
        }
        public void Open(String x,String y)
        {
            if (y.toLowerCase().indexOf("http")>=0)
            {
				Intent intent = FileOpener.OpenURL(y,x);
                startActivity(intent);
            }
            else
            {
				Intent intent = FileOpener.OpenFile(y,x);
                startActivity(intent);
            }

			if (y.toLowerCase().indexOf("close")>=0)
				finish();
        }
        /**
         * A plain information dialog whose button has no listener, so it only closes the dialog.
         * The message view exists only after show(), which is why it is centred afterwards.
         */
        public void Message(String x,String y)
        {
			AlertDialog.Builder builder = new AlertDialog.Builder(NewsPageActivity.this);
			builder.setTitle(x);
			builder.setMessage(y).setPositiveButton("باشه", null);
			AlertDialog alert = builder.show();
			TextView messageText = (TextView)alert.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

        }
        /**
         * The dialog cannot be cancelled, so the button is the only way out, and that button
         * closes the activity.
         */
        public void MessageOut(String x,String y)
        {
			AlertDialog.Builder builder = new AlertDialog.Builder(NewsPageActivity.this);
			builder.setTitle(x);
			builder.setMessage(y).setCancelable(false);
			builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			AlertDialog alert = builder.show();
			TextView messageText = (TextView)alert.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

        }
        /**
         * Like MessageOut, except the dialog can be cancelled; dismissing it with back leaves the
         * activity open.
         */
        public void Message2(String x,String y)
        {
			AlertDialog.Builder builder = new AlertDialog.Builder(NewsPageActivity.this);
			builder.setTitle(x);
			builder.setMessage(y);
			builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			AlertDialog alert = builder.show();
			TextView messageText = (TextView)alert.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

        }
        /**
         * The parameter URL hides the static field, so confirming loads the command's own address
         * in the main WebView, not the news page.
         */
        public void MessageURL(String x,String y,final String URL)
        {
			AlertDialog.Builder builder = new AlertDialog.Builder(NewsPageActivity.this);
			builder.setTitle(x);
			builder.setMessage(y).setPositiveButton("تایید", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					webView.loadUrl(URL);
				}
			}).setNegativeButton(TextFixer.Tashih("خیر"), null);
			AlertDialog alert = builder.show();
			TextView messageText = (TextView)alert.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

        }
        public void MessageWEB(String y)
        {
            // Reloads the current page; the argument is not used.
            webView.loadUrl(webView.getUrl());
        }
    }
	/**
	 * The items have no ids, so onOptionsItemSelected tells them apart by comparing their
	 * displayed titles.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(TextFixer.Tashih(getString(R.string.Update))).setIcon(R.drawable.refresh);
		menu.add(TextFixer.Tashih(getString(R.string.DownloadImage))).setIcon(android.R.drawable.ic_menu_save);
		menu.add(TextFixer.Tashih(getString(R.string.DownloadAllImage))).setIcon(android.R.drawable.ic_menu_save);
		menu.add(TextFixer.Tashih("کپی برای ارسال خبر")).setIcon(android.R.drawable.ic_menu_directions);


		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy(){
		// Resets per-instance flags and deletes the state saved in onCreate under this class name.
		this.SendImage=true;
		this.Zoom = 0;
		StateStore.Remove(getClass().getName());
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home closes the activity and returns true. Every other item is matched by title text,
		// and its branch returns the superclass result.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				// Reloads the current URL through myHandlerDownloadPage.
				if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Update)) )==0)
				{
					FunectionUpdate();
				}
				else
				if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DownloadImage)) )==0)
				{
					try
					{
						LayoutInflater factory = LayoutInflater.from(this);
						View textEntryView = factory.inflate(R.layout.q, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setView(textEntryView);

						final TextView textEntry = (TextView) textEntryView.findViewById(R.id.txttxt);
						builder.setIcon(R.drawable.search).setTitle(TextFixer.Tashih(getString(R.string.EnterCodeImage)))
							.setPositiveButton(TextFixer.Tashih(getString(R.string.DownloadImage)), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									// The entered code is first passed through AA.ConvY, and an
									// empty result downloads nothing.
									String Data = AA.ConvY(textEntry.getText().toString());
									if (Data.compareTo("") != 0) {
										FunectionDownloadImage(Data);
									}
								}
							}).show();
					}
					catch (Exception e1)
					{
						Toast.makeText(this, TextFixer.Tashih(getString(R.string.ErrorNumber)),Toast.LENGTH_SHORT).show();
					}
				}
				else
				if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DownloadAllImage)) )==0)
				{
					// The code "0" is sent for the "all images" item.
					FunectionDownloadImage("0");
				}
				else
				{
					// Any remaining title, which is the copy item, builds a share text from Title
					// and a fixed link that ends in the item id.
					String Data = "";

					// The id is the text between the first and second "id="; for example,
					// "x?id=42" gives "42". Without "id=", the link ends with an empty id.
					if (URL.indexOf("id=", 0) >= 0) {
						Data = NewsPageActivity.URL.split("id=")[1];
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						android.content.ClipData clip = android.content.ClipData.newPlainText("label", NewsPageActivity.Title + "\n\nhttps://www.news-site.example/News.aspx?ID=IT" + Data);
						clipboard.setPrimaryClip(clip);
					} else {

						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(NewsPageActivity.Title + "\n\nhttps://www.news-site.example/News.aspx?ID=IT" + Data);
					}
					Toast.makeText(getApplicationContext(), TextFixer.Tashih("کپی شد !"), 1).show();
				}
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Posts an empty message; the handler ignores obj and reloads the static URL.
	 */
	private void FunectionUpdate()
	{
		Message msg2 = myHandlerDownloadPage.obtainMessage(1, "");
		myHandlerDownloadPage.sendMessage(msg2);
	}
	
	/**
	 * Loads URL directly in the WebView after replacing the tokens, then sets three clients in
	 * turn. setWebViewClient replaces the previous client, so only the last one stays installed.
	 * That client's progress dialog is created when the client is built and closes in
	 * onPageFinished. Cancelling it only shows a toast.
	 */
	Handler myHandlerDownloadPage = new Handler() {
        @Override
        public void handleMessage(Message m) {
        	String obj=(String) m.obj;
  		try
  		{
                   	  webView.loadUrl(URL.replace("%SER", MM.SD()).replace("%KEY", MM.Key()));
                   	  webView.setWebViewClient(new WebViewClient(){
                   		  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                   			  Toast.makeText(getApplicationContext(), TextFixer.Tashih(NewsPageActivity.this.getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
                   			webView.loadUrl("file:///android_asset/helpapn.html");
                            super.onReceivedError(view, errorCode, description, failingUrl);
                   	      }
                   	  });
                   		 webView.setWebViewClient(new WebViewClient(){
                           	   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                           		   Toast.makeText(getApplicationContext(), TextFixer.Tashih(NewsPageActivity.this.getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
                           		   	webView.loadUrl("file:///android_asset/helpapn.html");
                           		   super.onReceivedError(view, errorCode, description, failingUrl);
                           	      }
                           	  });
                   		webView.setWebViewClient(new WebViewClient(){
                    	  final ProgressDialog dialog = ProgressDialog.show(NewsPageActivity.this, "", TextFixer.Tashih("در حال دریافت کامل اطلاعات خبری ..."), true, true, new DialogInterface.OnCancelListener() {
                          public void onCancel(DialogInterface dialog) {
                        	  Toast.makeText(getApplicationContext(), TextFixer.Tashih("شما درحال دریافت ادامه خبر هستید"), Toast.LENGTH_LONG).show();
                          }
                      });
                      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    	  Toast.makeText(getApplicationContext(), TextFixer.Tashih(NewsPageActivity.this.getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
                    	  webView.loadUrl("file:///android_asset/helpapn.html");
                          super.onReceivedError(view, errorCode, description, failingUrl);
                      }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        	// Delegating keeps "EMT" commands working after a reload. Before
                        	// WebViewStart has run, commandClient is null, and such links are sent
                        	// outside like any other.
                        	if (url.indexOf("EMT") >= 0 && commandClient != null)
                        		return commandClient.shouldOverrideUrlLoading(view, url);
                        	webView.stopLoading();
                        	// Two host names are rewritten to another host before the link is
                        	// handed to an external ACTION_VIEW handler.
                        	Uri uri = Uri.parse(url.replace("partner-one.example", "google.com").replace("partner-two.example", "google.com"));     
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            return true;
                        }
                        public void onPageFinished(WebView view, String url) {
                       	   dialog.dismiss();
                         }

                   });
               }
               catch( Exception exception ) { }
        }
    };

	/**
	 * obj is a "~"-separated list of image URLs. Each one is queued under a name made of a fixed
	 * prefix, its 1-based position and Title; for example, "u1~u2" gives downloads numbered 1 and
	 * 2. The download list is then opened.
	 */
	Handler myHandlerDownloadImage = new Handler() {
        @Override
        public void handleMessage(Message m) {
			String obj=(String) m.obj;
  		try
  		{
				String[] DataSpilter = obj.split("~");
				for (int i=0 ; i!=DataSpilter.length ; i++)
  					{
					DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس ")+ (i+1) +" "+NewsPageActivity.Title, DataSpilter[i], DownloadService.PathFile.Picture,true,true,NewsPageActivity.this,"");
  					}
				Intent intent = new Intent(NewsPageActivity.this,DownloadActivity.class);
  				startActivity(intent);
				}
               catch( Exception exception )
  		{ }
		}
    };
	/**
	 * Downloads URL on a worker thread and, when the result is not null, posts it to
	 * myHandlerDownloadPage, which ignores the text and reloads the static URL. The parameter URL
	 * hides the static field.
	 */
	private void FunectionDownloadPage(final String URL)
	{
		final ProgressDialog progressDialog = ProgressDialog.show(NewsPageActivity.this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text = (TextView)progressDialog.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/BHoma.ttf");
		text.setTypeface(tf);

		// Both toasts are built on the calling thread before the worker starts, so the worker only
		// calls show().
		final Toast  NoImageToast = Toast.makeText(NewsPageActivity.this, TextFixer.Tashih(getString(R.string.NoImageDownload)),1);

		final  Toast HostErrorToast = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorHost)),1);
		new Thread(
				new Runnable()
				{
					public void run()
					{

						try
						{
							String Dat=FileDownloader.DownloadFromUrl(URL);
							progressDialog.dismiss();

							if (Dat!=null)
								{
								Message msg2 = myHandlerDownloadPage.obtainMessage(1, Dat);
								myHandlerDownloadPage.sendMessage(msg2);
								}
						}
						catch( Throwable throwable )
						{
							progressDialog.dismiss();


							// Only the exact message "No route to host" selects the host error;
							// any other failure, including a null message, shows the no-image
							// toast.
							if (throwable.getMessage()!=null  && throwable.getMessage().compareTo("No route to host")==0)
								HostErrorToast.show();
								else
								NoImageToast.show();
						}
					}
				}
		).start();
	}
	/**
	 * Asks ServerClient.DownloadImageIT for the image list of ID and Code. A null result only
	 * closes the dialog, an empty result shows the no-image toast, and anything else is posted to
	 * myHandlerDownloadImage.
	 */
	private void FunectionDownloadImage(final String Code)
	{
		final ProgressDialog progressDialog = ProgressDialog.show(NewsPageActivity.this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text = (TextView)progressDialog.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/BHoma.ttf");
		text.setTypeface(tf);

		final Toast  NoImageToast = Toast.makeText(NewsPageActivity.this, TextFixer.Tashih(getString(R.string.NoImageDownload)),1);

		final  Toast HostErrorToast = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorHost)),1);
		new Thread(
				new Runnable()
				{
					public void run()
					{

						try
						{
							String Dat= ServerClient.DownloadImageIT(ID,Code);
							progressDialog.dismiss();

							if (Dat!=null)
							{
								if (Dat.compareTo("")!=0)
								{
									Message msg2 = myHandlerDownloadImage.obtainMessage(1, Dat);
									myHandlerDownloadImage.sendMessage(msg2);
								}
								else
								{
									NoImageToast.show();
								}
							}

						}
						catch( Throwable throwable )
						{
							progressDialog.dismiss();


							if (throwable.getMessage()!=null  && throwable.getMessage().compareTo("No route to host")==0)
								HostErrorToast.show();
							else
								NoImageToast.show();
						}
					}
				}
		).start();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// No extra state is put in the Bundle; URL and Title are kept through StateStore in
		// onCreate instead.
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
	}

}
