/*
 * Shows a numbered gallery of remote images in a WebView and lets the user queue downloads of one
 * image or all of them. onCreate reads the title, ID and picture count from the launching Intent,
 * builds one image URL per picture into DataSpilter, and renders them as a generated right-to-left
 * HTML page whose captions carry each picture's 1-based code. The options menu reads the same
 * DataSpilter list, so its indices line up with those captions. setTitle is overridden to rebuild
 * a colored custom action bar, tint the system bars and apply an optional background image, and
 * onCreate calls it once the layout is set.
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class PictureViewerActivity extends Activity {
	WebView webView;
	/**
	 * ID is joined into every image URL, so it must be read from the Intent before the URL loop in
	 * onCreate runs.
	 */
	String ID = "", Title = "";
	/**
	 * Number of pictures to list; the URL loop runs until its counter equals this value, so 0
	 * gives an empty page and download menus with nothing to queue.
	 */
	int CountPic = 0;
	/**
	 * Image URLs in display order; entry i is the picture captioned with code i+1, which is how a
	 * typed code maps back to a URL.
	 */
	List<String> DataSpilter = new ArrayList<String>();
	String TypePic = "";
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears ID and Title before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ID = "";
			Title = "";
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/** Start for Application **/
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.b);
		// Stores the package manager, the application context and the DownloadService.Temp()
		// result in static fields of S, ServerClient and MM; these are shared values that every
		// launch of this screen overwrites.
		S.manager = this.getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		/**  get prm and set **/
		Intent intent = getIntent();
		// Intent extras: TITLE for the header, ID for the URL path, CP for the picture count (0
		// when absent), and TYPE, read into TypePic.
		Title = (String) intent.getStringExtra("TITLE");
		ID = (String) intent.getStringExtra("ID");
		CountPic = (int) intent.getIntExtra("CP", 0);
		try {
			TypePic = (String) intent.getStringExtra("TYPE");
		} catch (Exception e) {

		}
		// Runs the overridden setTitle, which looks up R.id.b in the layout, so it has to come
		// after setContentView.
		setTitle(Title);
		/** Start Web View **/
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setBuiltInZoomControls(true);
		/**Disable LongTap**/
		webView.setLongClickable(false);
		// Returning true consumes long presses, so the WebView's default long-press handling never
		// runs on the images.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		/**Clear Cache**/
		webView.clearCache(true);
		super.onCreate(savedInstanceState);
		webView.setWebViewClient(new WebViewClient() {
			// The progress dialog is shown when this client object is built, before loading
			// starts; it can be cancelled, which only shows a toast while the page keeps loading.
			ProgressDialog dialog = ProgressDialog.show(PictureViewerActivity.this, "",TextFixer.Tashih("در حال دریافت کامل تصاویر گالری ..."), true,true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Toast.makeText(getApplicationContext(),TextFixer.Tashih("شما درحال دریافت ادامه تصاویر گالری هستید"), Toast.LENGTH_LONG).show();
				}
			});

			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				// On a load error the user gets a toast and the WebView switches to the bundled
				// help page in the app's assets.
				Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)),Toast.LENGTH_LONG).show();
				webView.loadUrl("file:///android_asset/helpapn.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is reopened in this same WebView; returning true tells WebView the
				// navigation was handled here.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// Dismissed once any page finishes, including the help page loaded after an error.
				dialog.dismiss();
			}
		});
		String images = "";
		// Example: ID "12" and CP 3 give three URLs, MM.bdF() + "ImageArtist/12-1" plus the suffix
		// built from StringTable.codeToChar, then -2 and -3, shown at 90% width with captions 1, 2
		// and 3.
		for (int i = 0; i != CountPic; i++) {
			DataSpilter.add(MM.bdF()+ "ImageArtist/"  + ID + "-" + (i + 1) + StringTable.codeToChar(29)+StringTable.codeToChar(10)+StringTable.codeToChar(16)+StringTable.codeToChar(7));
			// The caption number is the same 1-based code the single-image dialog asks for.
			images = images+ "<div align=\"center\"><img src=\""+ DataSpilter.get((DataSpilter.size() - 1))+ "\" style=\"width:90%;\"</img><br><br>"+TextFixer.Tashih("کد عکس : ") + (i + 1)+ "</div><hr/>";
		}
		String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title><style type=\"text/css\">@font-face {font-family: 'BHoma';src: url('fonts/BNazanin.eot?#') format('eot'),url('file:///android_asset/font/BNazanin.woff') format('woff'),url('file:///android_asset/font/BHoma.ttf') format('truetype');}   .BNazanin {font-family: BNazanin, Arial, Helvetica, sans-serif; height: 46px;}</style></head><body><div dir=\"rtl\" class=\"BNazanin\">"+images+"</div></body></html>";
		webView.setBackgroundColor(Color.TRANSPARENT);
		// With a null base URL the image src values are used exactly as built, with nothing to
		// resolve them against.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
	///////////Menu Bar///////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are added with titles only and no item IDs, so onOptionsItemSelected tells them
		// apart by title text; these strings must match the ones compared there.
		menu.add(TextFixer.Tashih("دانلود یک تصویر")).setIcon(android.R.drawable.ic_menu_save);
		menu.add(TextFixer.Tashih("دانلود تمام تصاویر این گالری")).setIcon(android.R.drawable.ic_menu_save);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button enabled in setTitle closes this screen.
		case android.R.id.home:
			// APP icon in Actionbar
			finish();
			return true;
		default:
			if (item.getTitle().toString().compareTo(TextFixer.Tashih("دانلود یک تصویر")) == 0) {
				try {

					View textEntryView = LayoutInflater.from(this).inflate(R.layout.q, null);
					final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
					dialogBuilder.setView(textEntryView);
					final TextView codeInput = (TextView) textEntryView.findViewById(R.id.txttxt);
					dialogBuilder.setIcon(R.drawable.search).setTitle(TextFixer.Tashih(getString(R.string.EnterCodeImage))).setPositiveButton(TextFixer.Tashih(getString(R.string.DownloadImage)), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,int arg1) {
									try {
										// Example with three pictures: input 2 passes the size
										// check and downloads DataSpilter.get(1); input 5 fails it
										// and nothing happens; input 0 passes, get(-1) throws and
										// the catch shows the ErrorNumber toast, as non-numeric
										// input does through parseInt.
										String number = AA.ConvY(codeInput.getText().toString());
										// An empty converted input is skipped with no message.
										if (number.compareTo("") != 0&& DataSpilter.size() >= Integer.parseInt(number)) {
											DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس ") + number + " ",DataSpilter.get(Integer.parseInt(number)- 1),
																DownloadService.PathFile.Picture, true,true, PictureViewerActivity.this, "");
											Intent intent = new Intent(PictureViewerActivity.this,DownloadActivity.class);
											startActivity(intent);
										}
									} catch (Exception ex) {
										Toast.makeText(PictureViewerActivity.this,TextFixer.Tashih(getString(R.string.ErrorNumber)),0).show();
									}
								}
							}).show();

				} catch (Exception e) {
					Toast.makeText(this,TextFixer.Tashih(getString(R.string.ErrorNumber)),0).show();
				}

			} else if (item.getTitle().toString().compareTo(TextFixer.Tashih("دانلود تمام تصاویر این گالری")) == 0) {
				// Queues every URL, labelled with its 1-based position, then opens
				// DownloadActivity once after the loop.
				for (int i = 0; i != DataSpilter.size(); i++) {
					DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس ")+ (i + 1) + " ", DataSpilter.get(i),DownloadService.PathFile.Picture, true,true, this, "");

				}
				Intent intent = new Intent(this,DownloadActivity.class);
				startActivity(intent);

			}
			

			// Items handled above still return the superclass result rather than true.
			return super.onOptionsItemSelected(item);

		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void setTitle(CharSequence title) {

		/** Start Set Color Titlebar **/
		LayoutInflater mInflater = (LayoutInflater) this.getLayoutInflater();
		View mActionBarView = mInflater.inflate(R.layout.s, null);
		// This value goes through Color.parseColor several times below, so it must be a color
		// string that method accepts, such as #RRGGBB, or it throws.
		String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		/** End Set Color Titlebar **/
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			/** Start Header **/
			ActionBar actionBar = getActionBar();
			// From API 14 the action bar shows only the custom R.layout.s view, styled with the
			// stored header font, size and color; the home-as-up flags route android.R.id.home to
			// onOptionsItemSelected.
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);
			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			// Typeface.createFromAsset fails if font/<FontHeader>.ttf is not among the assets.
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			/** End Header **/

		}
		// From API 19 the status bar becomes translucent and tinted with the header color, and the
		// title view is styled again; content then draws under the bars, so the root layout is
		// padded down by the action bar plus status bar heights.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			/** Tint system bars and pad content below header **/
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));
			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);
			((LinearLayout) findViewById(R.id.b)).setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);

			/** End Add Header **/
		}
		/** background set **/
		try {
			// An empty PathBackground keeps the layout's own background; any exception while
			// decoding or setting the image is swallowed and also leaves it unchanged.
			if (MM.PathBackground().equals("") == false) {
				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists only from API 16, so older versions use
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					((LinearLayout) findViewById(R.id.b)).setBackgroundDrawable(dr);
				}else{
					((LinearLayout) findViewById(R.id.b)).setBackground(dr);
				}
			}
		} catch (Exception ex) {
		}
		// The superclass call runs last, after the custom header is in place.
		super.setTitle(title);
	}


    /**
     * Sets or clears only the translucent-status bit in the window flags; that flag exists from
     * KITKAT, and the one call in this class sits inside the SDK 19 check.
     */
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

    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            // Resolves the theme's actionBarSize and converts it to pixels for this display; if
            // the attribute does not resolve, the height stays 0.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }
        else {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform dimension is not found, which leaves the
        // result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
