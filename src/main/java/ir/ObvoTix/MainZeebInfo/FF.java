/*
 * Shows the text of one news item, chosen by the static ID, URL and Title, which must be set
 * before the activity starts. onCreate wires up shared state in S, ServerClient and MM, builds the
 * styled action bar through the overridden setTitle and, when no text is held in TextNews, calls
 * FunectionUpdate. That method fetches the text on a worker thread and passes it to myHandler,
 * which writes it into newsView on the main thread. The Back key clears the selection fields, and
 * the options menu copies the title plus a link built from URL.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class FF extends Activity {
	/**
	 * URL and Title feed both the fetch and the copied link; "0" and "" are the cleared values
	 * that onKeyDown puts back.
	 */
	public static String URL="0",Title="";
	/**
	 * Item id passed to ServerClient.UpdateNewsData; 0 is the cleared value.
	 */
	public static int ID=0;
	/**
	 * TextNews caches the fetched text; when it is empty, onCreate fetches again instead of
	 * showing it.
	 */
	public String Date="",TextNews="";
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back resets the fields, and the key event still goes on to the default handling
		// that closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			URL = "0";
			ID = 0;
			Date = "";
			Title = "";
			TextNews="";
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// The layout has to be set before setTitle runs, because setTitle looks up the root R.id.n
		// to pad it and set its background.
		setContentView(R.layout.n);
		S.manager = getPackageManager();
		ServerClient.appContext = this
				.getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// This calls the overridden setTitle below, which both builds the custom action bar and
		// passes the text on to the platform title.
		setTitle(TextFixer.Tashih(getString(R.string.TitleNews)) + " (" + Title + ")");
		newsView = (TextView) findViewById(R.id.txtNews);
		Typeface tf = Typeface.createFromAsset(
				newsView.getContext().getAssets(), "font/BHoma.ttf");
		newsView.setTypeface(tf);
		newsView.setTextSize(16);
		newsView.setText("");
		String Colors = S.dataStringFontSize("ColorStaticText");
		// Color.parseColor throws IllegalArgumentException if the stored value is not a recognised
		// color string.
		newsView.setTextColor(Color.parseColor(Colors));
		// An empty cache starts a fetch; otherwise the stored text is shown without contacting the
		// server.
		if(TextNews.compareTo("")==0){
			FunectionUpdate();
		}
		else{
			newsView.setText(TextNews);
		}
		super.onCreate(savedInstanceState);
	}
	TextView newsView;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		menu.add(TextFixer.Tashih("کپی برای ارسال خبر"))
				.setIcon(android.R.drawable.ic_menu_directions);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			if (item.getTitle().toString()
					.compareTo(TextFixer.Tashih(getString(R.string.SendEmail))) == 0) {
				Intent I = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
				I.putExtra(Intent.EXTRA_TEXT, newsView.getText().toString());
				startActivity(I);
			}
			else if(item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.About2))) != 0){
				// ClipData and the content ClipboardManager exist only from Honeycomb on; older
				// devices use the text ClipboardManager's setText.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this
							.getSystemService(this.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData
							.newPlainText(
									"label",
									Title + "\n\nhttps://www.newsportal.example/News.aspx?ID="
											+ URL);
					clipboard.setPrimaryClip(clip);
				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) this
							.getSystemService(this.CLIPBOARD_SERVICE);
					clipboard.setText(Title + "\n\nhttps://www.newsportal.example/News.aspx?ID="
							+ URL);
				}
				Toast.makeText(this.getApplicationContext(),
						TextFixer.Tashih("کپی شد !"),
								Toast.LENGTH_LONG).show();
			}
			// The home action returns true directly; every other item returns whatever the
			// superclass reports.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	private void FunectionUpdate() {
		// The dialog is cancelable, so the user can dismiss it while the worker keeps running.
		final ProgressDialog D = ProgressDialog.show(FF.this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		D.setCancelable(true);
		TextView text = (TextView) D.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
				"font/BHoma.ttf");
		text.setTypeface(tf);
		// The three possible error toasts are made before the worker starts; which one appears
		// depends on how the fetch ends.
		final Toast T2 = Toast.makeText(this,
				TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		final Toast T3 = Toast.makeText(this,
				TextFixer.Tashih(getString(R.string.ErrorSendRecive)),
				Toast.LENGTH_LONG);
		final Toast T4 = Toast.makeText(getApplicationContext(),
				TextFixer.Tashih(getString(R.string.ErrorHost)),
				Toast.LENGTH_LONG);
		Thread T = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String Dat = ServerClient.UpdateNewsData(ID,
							URL, Date,FolderSettings.ISNews);
					// A null result only closes the dialog, so the text view stays empty and the
					// activity stays open.
					if (Dat == null) {
						D.dismiss();
					} else {
						// Non-empty text is fixed with Tashih and posted to myHandler as message
						// 1, so that the view is updated on the main thread.
						if (Dat.compareTo("") != 0) {
							Message msg = myHandler
									.obtainMessage(1,
											TextFixer.Tashih(Dat));
							myHandler.sendMessage(msg);
						} else {
							finish();
							T3.show();
						}
						D.dismiss();
					}

				} catch (Throwable e) {
					D.dismiss();
					// Only an exception whose message is exactly "No route to host" gets the
					// host-error toast; a null or any other message gets the general update error.
					// Either way the activity then closes.
					if (e.getMessage() != null
							&& e.getMessage().compareTo("No route to host") == 0)
						T4.show();
					else
						T2.show();
					finish();
				}
			}
		});
		T.start();
	}
	/**
	 * Created as the activity is built on the main thread, so its messages are handled there;
	 * msg.what is not checked, and each message's object is taken as the news text.
	 */
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			newsView.setText((String) msg.obj);
			// Caching the text means a later onCreate on the same instance can skip the fetch.
			TextNews= (String) msg.obj;
		}

	};



	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears just the translucent-status bit, leaving every other window flag as
			// it was.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Resolves the theme's actionBarSize and converts the complex dimension to pixels; if
			// the attribute does not resolve, the height stays 0.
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
		// The platform's "status_bar_height" dimension is looked up by name; an id of 0 means it
		// was not found and the height reported is 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	public void setTitle(CharSequence title) {
		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		final String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		// A custom action bar view needs API 14 or higher; below that only the platform title set
		// at the end is applied.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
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
		// With a translucent status bar the content would sit under the bars, so the root is
		// padded by the action bar height plus the status bar height, for example 56 + 24 = 80
		// pixels.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);
			LinearLayout z = (LinearLayout) findViewById(R.id.n);
			z.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}
		try{
			// An empty path keeps the layout's own background; any failure while loading the image
			// is swallowed, so the screen still opens.
			if(!MM.PathBackground().equals("")){
				final Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				final Drawable dr = new BitmapDrawable(bmp);
				// Below API 16 setBackground is not available, so the older setBackgroundDrawable
				// call is used instead.
				if (Build.VERSION.SDK_INT < 16) {
					((LinearLayout) findViewById(R.id.n))
					.setBackgroundDrawable(dr);
				}
				else {
					((LinearLayout) findViewById(R.id.n))
					.setBackground(dr);
				}
			}
		}catch (Exception ee){

		}
		super.setTitle(title);
	}
}
