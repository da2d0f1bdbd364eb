/*
 * Shows a server page in a WebView. onCreate sets up the title bar, configures the WebView and
 * loads an address built from MM.URL(0), a fixed path and MM.SD() as the SERYAL parameter. The
 * WebViewClient creates a progress dialog as soon as the client itself is built and dismisses it
 * when a page finishes. On a load error it shows a toast and switches to a page bundled in assets.
 * progressDialog holds a second reference to that dialog so onDestroy can dismiss it if it is
 * still showing.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class FalWebActivity extends Activity {
	WebView webView;
	ProgressDialog progressDialog;
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.b);
		S.manager=this.getPackageManager();
		ServerClient.appContext=this.getApplicationContext();
		ServerClient.css=this.getApplicationContext();
		MM.PathSave=DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Must follow setContentView, because setTitle looks up the layout with id b to pad it and
		// set its background.
		setTitle("فال حافظ");
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Passing true also clears disk-cached files, so the page is fetched fresh each time the
		// activity is created.
		webView.clearCache(true);
		super.onCreate(savedInstanceState);
		// A fully transparent background lets the layout's background, including any image set in
		// setTitle, show through.
		webView.setBackgroundColor(0x00000000);
		webView.setLongClickable(false);
		// Returning true consumes the long press, so the WebView's default long-press handling
		// does not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			// This field initializer runs when the client is constructed, before loadUrl is
			// called. Back cancels the dialog through the empty listener, which only closes it
			// while the load continues.
			ProgressDialog dialog = progressDialog = ProgressDialog.show(FalWebActivity.this, "",
					TextFixer.Tashih("در حال دریافت فال حافظ"), true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(getApplicationContext(),
						TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
				// The bundled page also ends in onPageFinished, which dismisses the progress
				// dialog.
				webView.loadUrl("file:///android_asset/helpapn.html");
				super.onReceivedError(view,errorCode,description,failingUrl);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every link in this same WebView and returning true keeps navigation
				// inside the activity instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// This can run more than once, for example after the fallback page, and dismissing
				// a dialog that is already gone has no effect.
				dialog.dismiss();
			}
		});
		// MM.URL(0) is joined directly to "MProject/Fal.aspx", so any separating slash must
		// already be at the end of that prefix.
		webView.loadUrl(MM.URL(0)+ "MProject/Fal.aspx?SERYAL=" +MM.SD());
	}
	/**
	 * A dialog still showing is dismissed so it does not outlive the activity's window.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The home/up button closes this screen, and other items get the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flags = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			default:
				flags = super.onOptionsItemSelected(item);
		}
		return flags;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * Sets or clears only the translucent-status bit and leaves the other window flags unchanged.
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
	/**
	 * Returns the theme's actionBarSize in pixels, or 0 when that attribute does not resolve.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // Action Bar Height
		{
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		} else {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}
	/**
	 * Looks up the platform's status_bar_height dimension by name, and returns 0 when it is
	 * absent.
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
	 * Same steps as setTitle in FalDayActivity, except that the layout with id b is padded and
	 * given the background.
	 */
	@Override
	public void setTitle(CharSequence title2) {
		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		String Colors=S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getActionBar();
			
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);

			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title2);

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// The layout with id b gets top padding of action bar plus status bar height, so the
		// WebView is not hidden under the translucent bars.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);

			SystemBarTintManager tintManager=new SystemBarTintManager(this) ;
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));

			TextView text = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
			text.setTypeface(tf);
			text.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			text.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			text.setText(title2);
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.b);
			linearLayout.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}
		try {
			// An empty path means no custom background, and any exception while applying the image
			// is caught.
			if(!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					((LinearLayout) findViewById(R.id.b)).setBackgroundDrawable(dr);
				else
					((LinearLayout) findViewById(R.id.b)).setBackground(dr);
			}
		}
		catch (Exception e)
		{

		}

		// Still called so the title stored by the activity matches the one shown.
		super.setTitle(title2);
	}
}
