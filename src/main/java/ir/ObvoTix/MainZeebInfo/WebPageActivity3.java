/*
 * Hosts one WebView page whose URL and title come from the launching intent or from saved state,
 * and themes the action bar and status bar from stored settings. Links the page follows act as
 * commands: a URL containing "EMT" is decoded, split on "~" after "EMT=", and dispatched by its
 * first field to dialogs, downloads, dialing, sharing, clipboard, barcode scanning or launching
 * another activity. The inner Android class holds the dialog and open helpers those commands call.
 * The SHOWLOAD flag is shared by the page callbacks and the back-key handler; it hides the
 * progress dialog for the page that follows a back press. onActivityResult completes the scan and
 * file-chooser requests started from the page callbacks.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import ir.ObvoTix.MainZeebInfo.DownloadService.PathFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebPageActivity3 extends Activity {
	/**
	 * Set when a page load fails and the bundled help page is shown; after that, the back key or
	 * any other key finishes the activity.
	 */
	Boolean ErrorPage = false;
	/**
	 * Starts empty; onCreate tests for "" to decide whether to read the intent extras or the saved
	 * state.
	 */
	String URL = "";
	String Title = "";
	/**
	 * Read from the "BANK" extra. When true, the WebView keeps its default background, and back
	 * presses ask for confirmation unless the URL matches one of the exit markers.
	 */
	Boolean Bank = false;
	String Back = "0";
	/**
	 * Carries a URL from a command to its next step: the page that Message() opens, or the prefix
	 * the barcode result is appended to. It is cleared after each use.
	 */
	String URLMESSAGE = "";

	/**
	 * Cleared by the back-key handler so the next page start skips the progress dialog;
	 * onPageFinished sets it back to true.
	 */
	boolean SHOWLOAD = true;

	WebView webView;
	Android bridge;
	/**
	 * True while a scan request is pending, so onActivityResult treats request code 0 as a scan
	 * result.
	 */
	Boolean Barcode = false;
	/**
	 * Request code that routes the chooser's result back to mUploadMessage in onActivityResult.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Callback the WebView passed to openFileChooser. It receives one value, a Uri or null, and is
	 * then cleared.
	 */
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Sets or clears the translucent-status bit in the window attributes. The modified attributes
	 * only take effect once they are written back with setAttributes.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Make transparent status bar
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
	 * Resolves the theme's actionBarSize attribute and converts it to pixels, returning 0 if the
	 * attribute does not resolve. setTitle adds it to the status bar height to pad the content
	 * below the overlaid bars.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		final TypedValue tv = new TypedValue();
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

	/**
	 * Looks up the platform "status_bar_height" dimension by name. Returns 0 when no such resource
	 * exists, because the id is then 0.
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
	 * Inflates a fresh custom action-bar view, colours it and the bars with the stored header
	 * colour, and styles its title text with the stored font, size and colour. Color.parseColor
	 * and Float.parseFloat throw on malformed settings. Every onPageFinished calls this with the
	 * page title, so the header is rebuilt for each page.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void setTitle(CharSequence title) {
		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		// One colour string drives the header background, the action bar drawable and the system
		// bar tints.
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
			// The font file is named by a stored setting and loaded from the assets "font/" folder
			// with a ".ttf" extension.
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/" + S.dataStringFontSize("FontHeader")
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
		// On KitKat and up the status bar becomes translucent and is tinted. The header styling is
		// applied again here to the same view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));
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
			yourTextView.setText(title);

			// Layout b must already be set, so setContentView has to run before the first
			// setTitle. The padding keeps the page below the action bar plus the translucent
			// status bar.
			LinearLayout Rm = (LinearLayout) findViewById(R.id.b);
			Rm.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}

		// An empty path means no custom background. Any failure while decoding or applying the
		// image is swallowed, and the layout keeps its current background.
		try {
			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM
						.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					((LinearLayout) findViewById(R.id.b))
							.setBackgroundDrawable(dr);
				} else {
					((LinearLayout) findViewById(R.id.b))
							.setBackground(dr);
				}
			}
		} catch (Exception ex) {
		}
		super.setTitle(title);
	}

	/**
	 * The home/up button closes the activity rather than navigating to a parent.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The crash handler is installed before any other setup, so failures during onCreate reach
		// it.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(WebPageActivity3.this));
		super.onCreate(savedInstanceState);
		// These static fields are shared with other classes and are set here before any page
		// starts loading.
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = this.getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		// On a new instance URL is still "", so the extras are read. An empty or missing title is
		// replaced with a fixed text passed through TextFixer.Tashih.
		if (URL.compareTo("") == 0) {
			Bundle Data = getIntent().getExtras();
			URL = Data.getString("URL");
			Title = Data.getString("TITLE");
			Back = Data.getString("BACK");
			Bank = Data.getBoolean("BANK", false);
			if (Title == null || Title.equals("")) {
				Title = TextFixer
						.Tashih("\u062f\u0631 \u062d\u0627\u0644\u0020\u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc\u0020\u002e\u002e\u002e");
			}
		}
		// Without a URL, the last URL and title saved under this class name are restored. With
		// one, the pair is saved so a later launch without a URL can reopen it.
		if (URL.compareTo("") == 0) {
			String[] xyt = StateStore.ReadState(this.getClass().getName());
			URL = xyt[0];
			Title = xyt[1];
		} else {
			String[] SSt = { URL, Title };
			StateStore.SaveState(SSt, this.getClass().getName());
		}

		setContentView(R.layout.b);
		setTitle(Title);

		WebViewStart(URL);
	}

	/**
	 * Shows URLMESSAGE in a WebView inside an alert dialog. Link taps load inside that same
	 * WebView, and each finished page sets the dialog title to the page title. shown is a
	 * one-element array so the anonymous client can reach the dialog, which is created after the
	 * client. If a page finishes before shown[0] is assigned, the exception is caught and the
	 * title is left unchanged.
	 */
	void Message() {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);

		final WebView wv = new WebView(this);
		final AlertDialog[] shown = new AlertDialog[1];
		wv.loadUrl(URLMESSAGE);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				view.loadUrl(url);

				return true;
			}

			public void onPageFinished(WebView view, String url) {
				try {
					shown[0].setTitle(wv.getTitle());
				} catch (Exception Ex) {
				}
			}

		});
		alert.setTitle("\u062F\u0631 \u062D\u0627\u0644 \u0628\u0627\u0631\u06AF\u0630\u0627\u0631\u06CC \u002E\u002E\u002E");
		alert.setView(wv);

		alert.setNegativeButton("\u0628\u0633\u062A\u0647",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		shown[0] = alert.show();
		URLMESSAGE = "";
	}

	/**
	 * Configures the main WebView, loads URLS after replacing its placeholder tokens, and installs
	 * the chrome and view clients. pd is created once here and shared by the start and finish
	 * callbacks for every later navigation in this WebView.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	void WebViewStart(String URLS) {
		webView = (WebView) findViewById(R.id.webView1);
		final ProgressDialog pd = ProgressDialog
				.show(this, "", "\u062F\u0631 \u062D\u0627\u0644 \u0628\u0627\u0631\u06AF\u0630\u0627\u0631\u06CC \u002E\u002E\u002E", true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(true);
		// The background is transparent outside bank mode, and also in bank mode when the URL
		// contains "Sharj".
		if (!Bank | URLS.indexOf("Sharj", 0) >= 0) {
			webView.setBackgroundColor(0);
		}
		// Each occurrence of the two escaped placeholder tokens is replaced with MM.SD() and
		// MM.Key() before loading. Command URLs and PRO extras get the same substitution.
		webView.loadUrl(URLS
				.replace("\u0025\u0053\u0045\u0052", MM.SD())
				.replace("\u0025\u004B\u0045\u0059", MM.Key()));

		webView.getSettings().setDomStorageEnabled(true);
		webView.setClickable(true);

		// The three openFileChooser overloads take one, two and three parameters. Each stores the
		// callback and opens a chooser under FILECHOOSER_RESULTCODE: the two-argument one accepts
		// any type, the others images only.
		webView.setWebChromeClient(new WebChromeClient() {

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(
						android.content.Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(
						android.content.Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i,
						"File Browser"), FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(
						android.content.Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(
						getApplicationContext(),
						"\u062E\u0637\u0627\u0020\u062F\u0631\u0020\u0628\u0627\u0631\u06AF\u0630\u0627\u0631\u06CC",
						Toast.LENGTH_LONG).show();
				ErrorPage = true;
				webView.loadUrl("file:///android_asset/helpapn.html");
				super.onReceivedError(view, errorCode, description,
						failingUrl);

			}
		});

		// SSL errors cancel the load. Any load error shows a toast, sets ErrorPage and loads the
		// bundled help page.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(getApplicationContext(),
						"\u0627\u06CC\u0646\u062A\u0631\u0646\u062A\u0020\u0646\u062F\u0627\u0631\u06CC\u0020\u002E\u002E\u002E\u002E",
						Toast.LENGTH_LONG).show();
				ErrorPage = true;
				webView.loadUrl("file:///android_asset/helpapn.html");
				super.onReceivedError(view, errorCode, description,
						failingUrl);

			}

			// Checks run in order: dialable tel links, then EMT command URLs, then "restartapp",
			// and finally every other URL is loaded into this WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// A "#" is appended to any URL containing "tel:" that lacks one. Only URLs that
				// start with "tel:" open the dialer; others containing it fall through to the
				// later checks.
				if (url.indexOf("tel:") >= 0) {
					if (url.indexOf("#", 0) == -1) {
						url = url + "#";
					}
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse(url));
						startActivity(intent);
						return true;
					}
				}
				// Command URLs are UTF-8 URL-decoded and then have their placeholders replaced. If
				// decoding throws, the raw URL is used.
				if (url.indexOf("EMT") >= 0) {
					try
					{
					url = URLDecoder.decode(url, "utf-8") .replace("\u0025\u004B\u0045\u0059", MM.Key()).replace("\u0025\u0053\u0045\u0052", MM.SD());
					}
					catch (UnsupportedEncodingException e) {
				
				        e.printStackTrace();
				    }

					try {
					// Field 0 names the command and later fields are its arguments. Example: a URL
					// ending "EMT=Toast~Hi" gives xg = {"Toast", "Hi"} and shows the toast "Hi".
					// Missing "EMT=" or too few fields throws ArrayIndexOutOfBoundsException,
					// which is caught below, so the command does nothing.
					String[] xg = url.split("EMT=")[1].split("~");
					// Matching uses substrings and stops at the first hit, so the order matters.
					// "MessageOUT" and "MessageURL" are tested before "Message" because both
					// contain it.
					if (xg[0].indexOf("MessageOUT") >= 0) {

						Android android = new Android(
								getApplicationContext());
						android.MessageOut(xg[1], xg[2]);
					} else if (xg[0].indexOf("Toast") >= 0) {
						Android android = new Android(
								getApplicationContext());
						android.Toast(xg[1]);
					} else if (xg[0].indexOf("MessageURL") >= 0) {
						Android android = new Android(
								getApplicationContext());
						android.MessageURL(xg[1], xg[2], xg[3]);
					} else if (xg[0].indexOf("Message") >= 0) {
						Android android = new Android(
								getApplicationContext());
						android.Message(xg[1], xg[2]);
					} else if (xg[0].indexOf("Download") >= 0) {
						// The save name in field 2 picks the folder by extension substring: ".mp3"
						// Music, ".mp4" Video, ".jpg" or ".png" Picture, anything else
						// OtherDownload. For example, "a.mp3" goes to Music. Field 1 and that
						// folder go to DownloadService, and DownloadActivity is opened.
						xg[1].split("/");
						DownloadService.PathFile PathS = PathFile.OtherDownload;
						String NameSave = xg[2];
						if (NameSave.indexOf(".mp3", 0) >= 0) {
							PathS = PathFile.Music;
						} else if (NameSave.indexOf(".mp4", 0) >= 0) {
							PathS = PathFile.Video;
						} else if ((NameSave.indexOf(".jpg", 0) >= 0)
								| (NameSave.indexOf(".png", 0) >= 0)) {
							PathS = PathFile.Picture;
						}
						DownloadService.DownloadFromUrl(Title, xg[1],
								PathS, true, true, getApplicationContext(),
								xg[2]);

						Intent I = new Intent(WebPageActivity3.this,
								DownloadActivity.class);
						startActivity(I);

					} else if (xg[0].indexOf("Open") >= 0) {
						Android android = new Android(
								getApplicationContext());
						android.Open(xg[1], xg[2]);
					} else if (xg[0].indexOf("Learn") >= 0) {
						// Shows field 1 in the dialog WebView that Message() builds.
						URLMESSAGE = xg[1];
						Message();
					} else if (xg[0].indexOf("USSD") >= 0) {

						// "%23" is the percent-encoded "#", so the dialer receives field 1
						// followed by "#".
						Intent sharingIntent = new Intent(
								Intent.ACTION_DIAL, Uri.parse(xg[1] + "%23"));
						startActivity(sharingIntent);

					} else if (xg[0].indexOf("Share") >= 0) {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/*");
						share.putExtra(Intent.EXTRA_TEXT, xg[1]);
						startActivity(Intent.createChooser(share,
								"اشتراک گذاری"));
					} else if (xg[0].indexOf("Restart") >= 0) {
						// Relaunches this activity with the current title and URL as extras. No
						// BANK extra is passed, so the new instance starts with Bank false.
						Intent I = new Intent(WebPageActivity3.this,
								WebPageActivity3.class);
						I.putExtra("TITLE", Title);
						I.putExtra("URL", URL);
						finish();
						startActivity(I);
					} else if (xg[0].indexOf("CALL") >= 0) {

						Intent sharingIntent = new Intent(
								Intent.ACTION_DIAL, Uri.parse(xg[1]));
						startActivity(sharingIntent);

					} else if (xg[0].indexOf("Share") >= 0) {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("application/*");
						share.setType("text/*");
						Uri imageUri = Uri
								.fromFile(new File(getPackageCodePath()));
						share.putExtra(Intent.EXTRA_STREAM, imageUri);
						share.putExtra(Intent.EXTRA_TEXT, xg[1]);
						startActivity(Intent.createChooser(share,
								"اشتراک گذاری"));
					} else if (xg[0].indexOf("PRO") >= 0) {
						// Launches a class of this package named by field 1. Up to four key/value
						// extras come from fields 2–9, with placeholders replaced in the values.
						// Example: with five fields, only the pair in fields 2 and 3 is added and
						// field 4 is ignored.
						Intent intent = new Intent();
						intent.setClassName(WebPageActivity3.this,
								"ir.ObvoTix.MainZeebInfo." + xg[1]);

						if (xg.length >= 4) {
							intent.putExtra(xg[2], xg[3]
									.replace("\u0025\u004B\u0045\u0059",
											MM.Key())
									.replace("\u0025\u0053\u0045\u0052",
											MM.SD()));
						}
						if (xg.length >= 6) {
							intent.putExtra(xg[4], xg[5]
									.replace("\u0025\u004B\u0045\u0059",
											MM.Key())
									.replace("\u0025\u0053\u0045\u0052",
											MM.SD()));
						}
						if (xg.length >= 8) {
							intent.putExtra(xg[6], xg[7]
									.replace("\u0025\u004B\u0045\u0059",
											MM.Key())
									.replace("\u0025\u0053\u0045\u0052",
											MM.SD()));
						}
						if (xg.length >= 10) {
							intent.putExtra(xg[8], xg[9]
									.replace("\u0025\u004B\u0045\u0059",
											MM.Key())
									.replace("\u0025\u0053\u0045\u0052",
											MM.SD()));
						}
						startActivity(intent);
					} else if (xg[0].indexOf("BARCODE") >= 0) {
						// Field 1 becomes the prefix for the scan result, and request code 0 marks
						// the result as a scan. If no scanner handles the intent, the exception is
						// caught and a toast is shown.
						Barcode = true;
						URLMESSAGE = xg[1];
						try {
							Intent intent = new Intent(
									"com.google.zxing.client.android.SCAN");
							intent.setPackage("com.google.zxing.client.android");
							startActivityForResult(intent, 0);
						} catch (Exception ex) {
							Toast.makeText(
									getApplicationContext(),
									"\u0628\u0631\u0646\u0627\u0645\u0647\u0020\u0628\u0627\u0631\u06A9\u062F\u0020\u0627\u0633\u06A9\u0646\u0631\u0020\u0631\u0648\u0020\u0646\u062F\u0627\u0631\u06CC\u062F\n\u06AF\u0632\u06CC\u0646\u0647\u0020\u0633\u0648\u0645\u0020\u062F\u0627\u0646\u0644\u0648\u062F\u0020\u0631\u0627\u0020\u0627\u0646\u062A\u062E\u0627\u0628\u0020\u0646\u0645\u0627\u06CC\u06CC\u062F",
									Toast.LENGTH_LONG).show();
						}
					}else if (xg[0].indexOf("COPY") >= 0) {
						// Uses the content ClipboardManager on Honeycomb and later, and the older
						// text ClipboardManager below that.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						    ClipData clip = ClipData.newPlainText("label", xg[1]);
						    clipboard.setPrimaryClip(clip);
						} else {
							android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
							clipboard.setText(xg[1]);
						}
						
						Toast.makeText(getApplicationContext(),
								TextFixer.Tashih("کپی شد !"),
								Toast.LENGTH_LONG).show();
					}else if (xg[0].indexOf("CLOSE") >= 0) {
						finish();
					}
					} catch (ArrayIndexOutOfBoundsException e) {
					}
					// Every EMT URL ends here, whether or not a command matched.
					webView.stopLoading();
					return false;

				} else {

					// "restartapp" anywhere in the URL, in any case, opens MainActivity and closes
					// this activity.
					if(url.toLowerCase().indexOf("restartapp") >= 0){
					Intent I = new Intent(WebPageActivity3.this,
							MainActivity.class);
					
					startActivity(I);
					finish();
					return true;
					}else{
						webView.loadUrl(url);
					}
					return false;
				}

			}

			// For non-command URLs, pd is made cancelable with a toast on cancel, and it is shown
			// unless a back press cleared SHOWLOAD. Any exception here is swallowed.
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {

				try {
					if (url.indexOf("EMT") == -1) {
						pd.setCancelable(true);
						pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								Toast.makeText(
										getApplicationContext(),
										TextFixer
												.Tashih("\u062F\u0631\u0020\u062D\u0627\u0644\u0020\u062F\u0631\u06CC\u0627\u0641\u062A\u0020\u0647\u0633\u062A\u06CC\u062F\u0020\u002E\u002E\u002E"),
										Toast.LENGTH_LONG).show();
							}
						});

						if (SHOWLOAD) {

							pd.show();

						}
					}

				} catch (Exception Ex) {

				}

			}

			// Pages whose URL contains the checked substring get a white background. The header is
			// then retitled from the page title.
			public void onPageFinished(WebView view, String url) {
				if (url.indexOf("shaparak", 0) >= 0) {
					webView.setBackgroundColor(Color.WHITE);
				}
				setTitle(TextFixer.Tashih(webView.getTitle()));
				try {
					// After a back navigation, SHOWLOAD is only reset, and pd is neither dismissed
					// nor toasted. Otherwise the completion toast appears only when pd is no
					// longer showing, for example after the user cancelled it, and pd is then
					// dismissed.
					if (!SHOWLOAD) {
						SHOWLOAD = true;
					} else {
						if (url.indexOf("EMT") == -1) {
							if (!pd.isShowing()) {
								Toast.makeText(
										getApplicationContext(),
										TextFixer
												.Tashih("بارگذاری تکمیل شد"),
										Toast.LENGTH_LONG).show();

							}
						}
						pd.dismiss();
					}
				} catch (Exception Ex) {

				}
			}

		});
	}

	/**
	 * After a load error, any key finishes the activity. Otherwise only the back key is handled.
	 * Every back path except the confirmation dialog clears SHOWLOAD so the next page loads
	 * without the progress dialog. Other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (ErrorPage) {
				finish();
				return true;
			} else {
				// This local copy of the URL hides the field. It is lowercased so the substring
				// tests ignore case.
				String URL = webView.getUrl().toLowerCase();
				// In bank mode, or on a URL containing the checked substring, back passes through
				// on "appvendor" or "appmaker" URLs. Elsewhere it asks for confirmation, and
				// confirming finishes the activity.
				if (Bank | URL.indexOf("shaparak") >= 0) {
					if ((URL.indexOf("appvendor", 0) >= 0)
							| (URL.indexOf("appmaker", 0) >= 0)) {
						return super.onKeyDown(keyCode, event);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setTitle(TextFixer.Tashih("اخطار"));
						builder.setMessage(TextFixer
								.Tashih("پرداخت تکمیل نشده است آیا شما قصد خروج دارید ؟"));
						builder.setCancelable(false);
						builder.setPositiveButton("بله",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										SHOWLOAD = false;
										finish();
									}
								});
						builder.setNegativeButton(TextFixer.Tashih("خیر"),
								null);

						AlertDialog alert = builder.show();
						TextView messageText = (TextView) alert
								.findViewById(android.R.id.message);
						messageText.setGravity(Gravity.CENTER);
						return true;
					}
				} else {

					// On "result.aspx" or "roman" URLs, back closes the activity even when the
					// WebView has history.
					if (URL.indexOf("result.aspx", 0) >= 0
							| URL.indexOf("roman", 0) >= 0) {
						if (webView.canGoBack()) {
							SHOWLOAD = false;

							finish();
							return true;
						} else {
							SHOWLOAD = false;
							return super.onKeyDown(keyCode, event);
						}

					} else {
						// On other pages, back steps through the WebView history. When there is
						// none, the default handling applies.
						if (webView.canGoBack()) {
							SHOWLOAD = false;
							webView.goBack();
							return true;
						} else {
							SHOWLOAD = false;
							return super.onKeyDown(keyCode, event);
						}
					}
				}
			}
		} else {
			if (ErrorPage) {
				finish();
				return true;
			}
		}
		return false;
	}

	protected void onResume() {

		super.onResume();

	}

	/**
	 * A scan result is appended to URLMESSAGE and loaded: prefix P with result 123 loads P123.
	 * URLMESSAGE is cleared whether or not the scan succeeded.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (Barcode) {
			Barcode = false;
			if (requestCode == 0) {
				if (resultCode == RESULT_OK) {
					String contents = intent.getStringExtra("SCAN_RESULT");
					webView.loadUrl(URLMESSAGE + contents);
					intent.getStringExtra("SCAN_RESULT_FORMAT");
				}
			}
			URLMESSAGE = "";
		}

		// code for file upload
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// A result with no pending callback is ignored. A cancelled or failed pick delivers
			// null so the page's upload request still completes. The callback is then cleared so a
			// later result cannot reuse it.
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}

	}

	/**
	 * Helpers the EMT commands call. Each command creates a new instance with the application
	 * context. The methods work on the enclosing activity and its WebView rather than on mContext.
	 */
	public class Android {
		Context mContext;

		/** Instantiate the interface and set the context */
		Android(Context c) {
			mContext = c;
		}

		/** Show a toast from the web page */
		public void Toast(String x) {
			Toast.makeText(getApplicationContext(), x, Toast.LENGTH_LONG)
					.show();
		}

		/**
		 * Sets the enclosing activity's URL field and starts a new instance of this activity with
		 * no extras.
		 */
		public void NewAc(String x) {
			URL = x;
			Intent Icd = new Intent(WebPageActivity3.this,
					WebPageActivity3.class);
			startActivity(Icd);
		}

		/**
		 * Steps back through the WebView history while canGoBack reports true.
		 */
		public void Reset() {
			while (webView.canGoBack()) {
				webView.goBack();
			}
		}

		/**
		 * If y contains "http", the intent comes from FileOpener.OpenURL; otherwise from
		 * FileOpener.OpenFile. If y also contains "close", this activity finishes after starting
		 * it.
		 */
		public void Open(String x, String y) {

			if (y.toLowerCase().indexOf("http") >= 0) {
				Intent I = FileOpener.OpenURL(y, x);
				startActivity(I);
			} else {
				Intent I = FileOpener.OpenFile(y, x);
				startActivity(I);
			}

			if (y.toLowerCase().indexOf("close") >= 0) {
				finish();

			}
		}

		/**
		 * The message view only exists once the dialog is shown, so it is centred after show().
		 * The positive button just dismisses.
		 */
		public void Message(String x, String y) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WebPageActivity3.this);
			builder.setTitle(x);
			builder.setMessage(y);
			builder.setPositiveButton("\u0628\u0627\u0634\u0647", null);

			AlertDialog alert = builder.show();

			TextView messageText = (TextView) alert
					.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

		}

		/**
		 * The dialog cannot be cancelled, so the only way out is the button, which finishes the
		 * activity.
		 */
		public void MessageOut(String x, String y) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WebPageActivity3.this);
			builder.setTitle(x);
			builder.setMessage(y);
			builder.setCancelable(false);
			builder.setPositiveButton("\u0628\u0627\u0634\u0647",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					});
			AlertDialog alert = builder.show();

			TextView messageText = (TextView) alert
					.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

		}

		/**
		 * Like MessageOut, but the dialog stays cancelable, so dismissing it without the button
		 * keeps the activity open.
		 */
		public void Message2(String x, String y) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WebPageActivity3.this);
			builder.setTitle(x);
			builder.setMessage(y);
			builder.setPositiveButton("\u0628\u0627\u0634\u0647",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					});
			AlertDialog alert = builder.show();

			TextView messageText = (TextView) alert
					.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

		}

		/**
		 * Confirming loads the given URL into the main WebView. The negative button only
		 * dismisses.
		 */
		public void MessageURL(String x, String y, final String URL) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WebPageActivity3.this);
			builder.setTitle(x);
			builder.setMessage(y);
			builder.setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							webView.loadUrl(URL);

						}
					});
			builder.setNegativeButton(TextFixer.Tashih("خیر"), null);

			AlertDialog alert = builder.show();

			TextView messageText = (TextView) alert
					.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

		}

		 /**
		  * Reloads the WebView's current URL; y is not read.
		  */
		 public void MessageWEB(String y){
		 webView.loadUrl(webView.getUrl());
		 }
	}
}
