/*
 * Shows one daily reading fetched from the server. onCreate sets up fonts, the title bar and a
 * copy button, then FunectionRead shows a blocking progress dialog and calls
 * ServerClient.ReadFallDay on a worker thread. The reply string is posted to myHandler2 on the
 * main thread, which splits it on "~" into a date, an image address and a text, fills the views,
 * and starts DownloadImageTask when an address is given. The raw text is kept in the Message field
 * so the copy button can put it on the clipboard. setTitle builds a custom action bar and, on
 * newer platforms, tints the system bars and pads the root layout below them.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.InputStream;

public  class FalDayActivity extends Activity {
	/**
	 * Runs on the main thread, so it may touch views, and it receives the raw reply string posted
	 * by the worker in FunectionRead. A first field of "0" marks an error, and the second field is
	 * shown before the screen closes; for example "0~msg" shows msg and finishes. Any other reply
	 * needs at least three fields, such as "date~0~text", or the indexing below throws.
	 */
	Handler myHandler2=new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			String[] Data=((String)msg.obj).split("~");
			if(Data[0].compareTo("0")==0)
			{
				Toast.makeText(ServerClient.appContext, Data[1], Toast.LENGTH_LONG).show();
				FalDayActivity.this.finish();
			}
			else
			{
				ImageView IM= (ImageView)findViewById(R.id.imageFaleD);
				// The loading image stays in place until the real image is known.
				IM.setImageDrawable(S.data("loading"));
				dateText.setText(TextFixer.Tashih(Data[0]));

				// A second field of "0" means there is no remote image, so the image returned by
				// S.data("dayfal") is shown directly.
				if(Data[1].compareTo("0")==0)
				{
					IM.setImageDrawable(S.data("dayfal"));
				}
				else
				{
					try
					{
						// Removing "amp;" turns "&amp;" back into "&". For example,
						// "a?x=1&amp;y=2" becomes "a?x=1&y=2".
						new DownloadImageTask((ImageView)findViewById(R.id.imageFaleD)).execute(new String[]{Data[1].replace("amp;", "")});
					}
					catch (Exception ee)
					{
						
					}
				}
				falText.setText(TextFixer.Tashih(Data[2]));
				String Colors=S.dataStringFontSize("ColorStaticText");
				dateText.setTextColor(Color.parseColor(Colors));
				falText.setTextColor(Color.parseColor(Colors));
				// Holds the raw third field, so the copy button copies it rather than the text
				// returned by TextFixer.Tashih.
				Message=Data[2];
				// A positive MM.RemoveFal is written once into the FAL row of TsettingApp and then
				// reset to 0, so later replies do not write it again.
				if(MM.RemoveFal>0)
				{
					OO.RunQuery("UPDATE TsettingApp set VAL='"+MM.RemoveFal+"' Where ID='FAL'");
					MM.RemoveFal=0;
				}
			}
		};
	};

	TextView dateText,falText;
	/**
	 * Static, so it can be set before the activity starts; FunectionRead sends IDSeter + 1 to the
	 * server, so 0 is sent as 1.
	 */
	public static int IDSeter= 0;

	Boolean EsitMessage=true;
	int LikeIS = 0;
	String Name="";
	String IDReplay="";
	Button Delete,Replay,BDownload;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc);
		// These static fields are shared with other classes, so they are refreshed with this
		// activity's package manager and application context before any of those classes are
		// called here.
		S.manager=this.getPackageManager();
		ServerClient.appContext=this.getApplicationContext();
		ServerClient.css=this.getApplicationContext();
		MM.PathSave=DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		falText = (TextView) findViewById(R.id.txtFaleDay);
		dateText = (TextView) findViewById(R.id.textDateFale);
		// Both text views share the one typeface loaded from assets.
		Typeface tf = Typeface.createFromAsset(falText.getContext().getAssets(), "font/BHoma.ttf");
		falText.setTypeface(tf);
		dateText.setTypeface(tf);

		// Must follow setContentView, because setTitle looks up the layout with id cc to pad it
		// and set its background.
		this.setTitle(TextFixer.Tashih("فال روزانه"));
		Button Send =(Button) findViewById(R.id.SendM);
		Send.setText(TextFixer.Tashih("کپی فال"));
		Send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The ClipData-based clipboard exists from API 11, and older devices use the text
				// clipboard. Message is empty until the handler has filled it.
				if (android.os.Build.VERSION.SDK_INT >= 11)
				{
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText("label", Message);
					clipboard.setPrimaryClip(clip);
				} else
				{
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(Message);
				}
				Toast.makeText(getApplicationContext(), TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show();
			}
		});
		// Started last, after dateText and falText are assigned, because the handler writes to
		// both.
		FunectionRead(IDSeter);
	}
	/**
	 * The given id is stored through StateStore under "SysEmailFile2" before a chooser for a CSV
	 * file is opened with request code 1.
	 */
	void RunSelectorFile(String IDSeterUser)
	{
		Intent intent = new Intent();
		String[] SSt = {IDSeterUser};
		StateStore.SaveState(SSt,"SysEmailFile2");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("text/csv");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, TextFixer.Tashih("فایل منیجر را انتخاب کنید")), 1);
	}
	String Message="";
	AlertDialog dialog=null;
	
	/**
	 * The dialog cannot be cancelled by back, so its negative button is the only way to close it
	 * early. The server call runs on a new thread because network calls may not run on the main
	 * thread. On success the reply is posted to myHandler2 as a message with what = 1. On any
	 * Throwable the activity finishes and the error toast is shown.
	 */
	private void FunectionRead(final int ID) {
		CommentActivity.Access=false;
		dialog=null;
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.loo, null);
		TextView TEXT = ((TextView) textEntryView.findViewById(R.id.txtprogressupdate));
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));

		Typeface tf=Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
		TEXT.setTypeface(tf);

		AlertDialog.Builder XX=new AlertDialog.Builder(this);
		XX.setView(textEntryView);
		dialog=XX.create();
		dialog.setCancelable(false);
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				FalDayActivity.this.dialog.dismiss();
			}
		});
		dialog.show();
		// Built on the main thread before the worker starts, so the worker's catch block only has
		// to show it.
		final Toast T2 = Toast.makeText(this, TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			public void run() {
				try {
					String SS= ServerClient.ReadFallDay(ID+1);
					Message msg = myHandler2.obtainMessage(1, SS);
					myHandler2.sendMessage(msg);
					dialog.dismiss();

				} catch (final Throwable e) {
					FalDayActivity.this.finish();
					dialog.dismiss();
					T2.show();

				}
			}
		}).start();
	}

	/**
	 * Fetches one bitmap on a background thread from the address passed to execute, then sets it
	 * on the view given to the constructor. A failed download or undecodable data yields null.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {

			try {
				this.bmImage = bmImage;
			}
			catch (Exception ne)
			{

			}
		}

		protected Bitmap doInBackground(String... urls) {
			Bitmap mIcon11 = null;
			InputStream in = null;
			try {
				String urldisplay = urls[0];
				in = new java.net.URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the stream after both success and failure, and
				// errors from close are ignored.
				if (in != null) {
					try {
						in.close();
					} catch (java.io.IOException ce) {
					}
				}
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			try {
				// Views may only be touched on the UI thread, so the fallback image is set here
				if (result == null)
					bmImage.setImageDrawable(S.data("dayfal"));
				else
					bmImage.setImageBitmap(result);
			}
			catch (Exception e)
			{

			}
		}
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
	 * Converts the theme's actionBarSize attribute to pixels using the current display metrics,
	 * and keeps 0 when the attribute does not resolve.
	 */
	public int getActionBarHeight() {

		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // Action Bar Height
		{
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		else {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		return actionBarHeight;

	}
	/**
	 * Looks up the platform's status_bar_height dimension by name, and returns 0 when no such
	 * resource exists.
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
	 * Every title change rebuilds the custom bar from layout s. The color strings go through
	 * Color.parseColor, which throws on a value it cannot parse.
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
		// From API 19 the status bar is translucent and content would draw under it and the action
		// bar, so the root layout gets top padding equal to both heights. For example, 112 px and
		// 48 px give 160 px.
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
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.cc);
			linearLayout.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}
		try {
			// An empty path means no custom background. Any exception while decoding or applying
			// the image is caught, so the default background stays.
			if(!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists only from API 16, so older versions use
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					((LinearLayout) findViewById(R.id.cc)).setBackgroundDrawable(dr);
				else
					((LinearLayout) findViewById(R.id.cc)).setBackground(dr);
			}
		}
		catch (Exception e)
		{

		}

		// Still called so the title stored by the activity matches the one shown.
		super.setTitle(title2);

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

}
