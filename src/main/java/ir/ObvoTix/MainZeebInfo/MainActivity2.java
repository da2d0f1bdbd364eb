/*
 * Shows one news item, with its pictures and text, in a WebView and lets the user save the
 * pictures or copy a link to the item. The static URL and Title are read at start: onCreate styles
 * the screen through the overridden setTitle, then FunectionUpdate fetches the item on a worker
 * thread with ServerClient.UpdateNewsMultiMedia(URL). The worker hands the reply to myHandler on
 * the main thread, which splits it on "~", keeps the parts in DataSpilter and renders them as
 * HTML. The options menu later reads DataSpilter to queue picture downloads, and the back key
 * clears the static fields.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class MainActivity2 extends Activity 
{
	/**
	 * Empty on every new instance, so onCreate takes the fetch path; when not empty it is loaded
	 * directly as the page and used as the mail body.
	 */
	public String TextNews = "";
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 // Clears the shared static fields so nothing from this item carries over; returning super
		 // keeps the default back handling that closes the activity.
		 if (keyCode == KeyEvent.KEYCODE_BACK) 
		 {
			 URL = "0";
			 ID = 0;
			 Title = "";
			 TextNews = "";
		 }
		 return super.onKeyDown(keyCode, event);
	}
		
	/**
	 * Built in a field initializer on the main thread, so it is bound to the main looper and
	 * handleMessage may touch webView; the worker thread in FunectionUpdate posts here.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			String Data1 = "";
			// For a reply "u1~u2~text", Sp1 is {"u1","u2","text"}: two pictures and the text.
			String[] Sp1 = ((String)msg.obj).split("~");
			DataSpilter = Sp1 ;
			// Stops before the last part, which holds the text and not a picture URL.
			for (int i = 0 ;i != Sp1.length - 1 ;++i)
			{
				// The shown code is i+1, so pictures are numbered from 1; the download dialog
				// subtracts 1 to get back to the DataSpilter index.
				Data1 += "<div align=\"center\"><img src=\""+TextUtils.htmlEncode(Sp1[i])+"\" style=\"height:200px;width:90%;\"</img><br><br>"+TextFixer.Tashih("کد عکس : ")+(i+1)+"</div><hr/>";
			}
			// The last part is the body text with every "|" removed; the run of line breaks leaves
			// empty space below it.
			Data1 += "<div dir=\"rtl\" Style=\"Font-Size:Large;\">"+TextUtils.htmlEncode(TextFixer.Tashih(Sp1[Sp1.length - 1].replace("|","")))+"</div>"+"<br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/><br/>"; 
			String Colors = S.dataStringFontSize("ColorStaticText");
			// Each "\n\n" pair becomes one "\n" before every "\n" becomes a break, so "a\n\nb"
			// renders as "a<br/>b". The text color comes from the ColorStaticText setting.
			String DataR = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title><style type=\"text/css\" media=\"all\">@font-face {font-family: 'BHoma';src: url('file:///android_asset/font/BHoma.eot?#') format('eot'),url('file:///android_asset/font/BHoma.woff') format('woff'),url('file:///android_asset/font/BHoma.ttf') format('truetype');}   .BNazanin {font-family: BHoma, Arial, Helvetica, sans-serif;}</style></head><body><div dir=\"rtl\" class=\"BNazanin\"><font color=\""+Colors+"\">"+ Data1.replace("\n\n","\n").replace("\n","<br/>") +"</font></div></body></html>";
			// Transparent, so the layout background set in setTitle shows behind the page.
			webView.setBackgroundColor(0x00000000);
			webView.loadDataWithBaseURL(null,DataR, "text/html", "UTF-8",null);
		}
	};
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Must come before setTitle, which looks up R.id.b and R.id.Title44 in this layout.
		setContentView(R.layout.b);
		S.manager = this.getPackageManager();
		ServerClient.appContext = this.getApplicationContext();
		ServerClient.css = this.getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		// Title appears in parentheses after the fixed heading and also goes into the custom
		// action bar view.
		setTitle(TextFixer.Tashih(getString(R.string.TitleNews))+" ("+Title+")");
		webView = (WebView)(findViewById(R.id.webView1));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Together with the listener that returns true, long presses are consumed, so no text
		// selection or context menu appears.
		webView.setLongClickable(false);
		webView.setOnLongClickListener(new View.OnLongClickListener () 
		{
			  @Override
			  public boolean onLongClick(View arg0)
			  {
			      return true;
			  }
		});
		webView.clearCache(true);
		// With TextNews empty the page is fetched; otherwise it is shown at once without a
		// request.
		if (TextNews.compareTo("") == 0)
		{
			FunectionUpdate();
		}
		else
		{
			webView.loadDataWithBaseURL(null,TextNews, "text/html", "UTF-8",null);
		}
		super.onCreate(savedInstanceState);
		webView.setWebViewClient(new WebViewClient()
		{
			// A field of the anonymous client, so the dialog appears as soon as the client is
			// built. Back cancels it with a notice, and onPageFinished dismisses it.
			ProgressDialog dialog =	ProgressDialog.show(MainActivity2.this, "", TextFixer.Tashih("در حال دریافت کامل عکس های خبری ..."), true, true , new DialogInterface.OnCancelListener(){
	            @Override
	            public void onCancel(DialogInterface dialog) {
                    Toast.makeText(getApplicationContext(), TextFixer.Tashih("شما درحال دریافت ادامه خبر هستید"), Toast.LENGTH_LONG).show(); 
	            }
	        });

			@Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
            	// On a load error a notice is shown and the bundled help page replaces the
            	// content.
            	webView.loadUrl("file:///android_asset/helpapn.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    // Keeps followed links inside this WebView instead of handing them to another app.
			    view.loadUrl(url);
			    return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
			}
		});	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
		// Items are added without ids, so onOptionsItemSelected tells them apart by their title
		// text.
		menu.add(TextFixer.Tashih(getString(R.string.DownloadImage))).setIcon(android.R.drawable.ic_menu_save);
		menu.add(TextFixer.Tashih(getString(R.string.DownloadAllImage))).setIcon(android.R.drawable.ic_menu_save);
		menu.add(TextFixer.Tashih("کپی برای ارسال خبر")).setIcon(android.R.drawable.ic_menu_directions);
    	return super.onCreateOptionsMenu(menu);
    }
	 
	// Only the empty text until the content has come, so the download items then find no image.
	String[] DataSpilter = { "" };
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked; go home
	        	this.finish();
	            return true;
	        default:
	        	// The copy item matches none of these titles and ends in the final else branch.
	        	if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.SendEmail)))  == 0)
	            {
					   Intent I = new Intent(android.content.Intent.ACTION_SENDTO,Uri.parse("mailto:"));
					   I.putExtra(android.content.Intent.EXTRA_TEXT, TextNews);
					   this.startActivity(I);
	            }
	        	else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.About2))) == 0)
	        	{
	        		// nothing to do for this item
	        	}
	        	else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DownloadImage))) == 0)
	        	{
	        		try
	        		{

					   // Asks for a picture code in a text field; invalid input is reported by the
					   // inner catch.
					   final View textEntryView = LayoutInflater.from(this).inflate(R.layout.q, null);
					   AlertDialog.Builder XX = new AlertDialog.Builder(MainActivity2.this); 
					   XX.setView(textEntryView);
					   final TextView T = (TextView)textEntryView.findViewById(R.id.txttxt);
					   
					   XX.setIcon(R.drawable.search)
					       .setTitle(TextFixer.Tashih(getString(R.string.EnterCodeImage)))
						   .setPositiveButton(TextFixer.Tashih(getString(R.string.DownloadImage)), new DialogInterface.OnClickListener() {
								   @Override
								   public void onClick(DialogInterface arg0, int arg1) {
									   try
									   {
										   String Data = AA.ConvY(T.getText().toString());
										   // With three parts (two pictures) the test is 2 >
										   // code-1: code 2 passes and downloads DataSpilter[1],
										   // code 3 fails and nothing happens. Code 0 passes but
										   // indexes -1, which throws and shows the error toast,
										   // as non-numeric input does.
										   if (Data.compareTo("") != 0 && DataSpilter.length - 1 > Integer.parseInt(Data) - 1)
										   {
											   DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس ")+Data+" "+Title, DataSpilter[Integer.parseInt(Data) - 1], DownloadService.PathFile.Picture,true,true,MainActivity2.this,"");
											   Intent I = new Intent(MainActivity2.this,DownloadActivity.class);
										       MainActivity2.this.startActivity(I);
										   }
									   }
									   catch (Exception E)
									   {
										   Toast.makeText(MainActivity2.this, TextFixer.Tashih(getString(R.string.ErrorNumber)), Toast.LENGTH_SHORT).show();
									   }
								   }
							   })
					          .show();
						}
	        		catch (Exception E)
	        		{
	        			Toast.makeText(this, TextFixer.Tashih(getString(R.string.ErrorNumber)), Toast.LENGTH_SHORT).show();
	        		}
	        		
	        	}
	        	else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DownloadAllImage))) == 0)
	        	{
	        		// Queues every part but the last; with the initial { "" } there are no
	        		// iterations, yet DownloadActivity still opens.
	        		for (int i = 0 ;i != DataSpilter.length - 1;++i)
	        		{
	        			DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس ")+(i+1)+" "+Title,DataSpilter[i], DownloadService.PathFile.Picture,true,true,MainActivity2.this,"");
	        		}
	        		Intent I = new Intent(MainActivity2.this,DownloadActivity.class);
				    this.startActivity(I);
	        		
	        	}
	        	else
	        	{

					// The content ClipboardManager exists from Honeycomb; older systems use the
					// text one.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		                ClipData clip =
		                ClipData.newPlainText("label", Title + "\n\nhttps://www.newsportal.example/News.aspx?ID="+URL);
		                clipboard.setPrimaryClip(clip);
					}
					else
					{
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) 
						getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(Title + "\n\nhttps://www.newsportal.example/News.aspx?ID="+URL);
					}
					Toast.makeText(getApplicationContext(), TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show(); 
	        	}
	        	return super.onOptionsItemSelected(item);
	    }
	    
	}
	/**
	 * Static, so values set before the activity starts are read here: Title for the heading, file
	 * names and the copied text, URL for the fetch and the link.
	 */
	public static String URL = "0";
	public static int ID = 0;
	public static String Title = "";
	
	private void FunectionUpdate()
	{
		// The message view is given the BHoma font from the app assets.
		final ProgressDialog D = ProgressDialog.show(MainActivity2.this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
		 TextView text = (TextView)D.findViewById(android.R.id.message);
	        Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(), "font/BHoma.ttf");
	        text.setTypeface(tf);
		// Toasts are created here on the main thread because Toast.makeText needs a thread with a
		// Looper, which the worker thread lacks.
		final Toast T2 = Toast.makeText(MainActivity2.this, TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		Toast.makeText(MainActivity2.this, TextFixer.Tashih(getString(R.string.ErrorSendRecive)), Toast.LENGTH_LONG);
		final Toast T4 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorHost)), Toast.LENGTH_LONG);
		new Thread(new Runnable() {
	        @Override
	        public void run() {
	        	try {
	        		// Blocking network call, made off the main thread.
	        		String Dat = ServerClient.UpdateNewsMultiMedia(URL);
    				// A null reply only closes the dialog, leaving the page empty and the activity
    				// open.
    				if (Dat == null)
    				{
    					D.dismiss();
    				}
    				else
    				{
        		        	// Hands the reply string to myHandler as obj with what set to 1.
        		        	Message msg = MainActivity2.this.myHandler.obtainMessage(1, Dat);
			                MainActivity2.this.myHandler.sendMessage(msg);
			                D.dismiss();
    				}
	            } 
	        	catch (Throwable e) 
	        	{
	        		D.dismiss();
	        		
	        		// The exact message "No route to host" selects the host error notice; any
	        		// other failure, including a null message, shows the general update error.
	        		if (e.getMessage() != null  && e.getMessage().compareTo("No route to host") == 0)
	        		{
	        			T4.show();
	        		}
	        		else
	        		{
	        			T2.show();
	        		}
	        		// On any failure the activity closes after the notice.
	        		MainActivity2.this.finish();
	        	}
	        }
	    }).start();
        
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	}
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        // Sets or clears only the translucent status bit, leaving the other window flags as
	        // they were.
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	public int getActionBarHeight() {
	    int actionBarHeight = 0;
	    TypedValue tv = new TypedValue();
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
	        // Resolves the theme's action bar height and converts it to pixels; when nothing is
	        // resolved the result is 0.
	        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
	        {
	            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
	        }
	    }
	    else{
	        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	    }
	    return actionBarHeight;
	}
	
	public int getStatusBarHeight() {
	      int result = 0;
	      // Looks up the system status bar height by resource name; getIdentifier returns 0 when
	      // absent, and the result stays 0.
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		    // Builds the custom action bar view and colors it from the ColorHeaderAll setting;
		    // called from onCreate through setTitle.
		    View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		    String Colors = S.dataStringFontSize("ColorHeaderAll");
		    RelativeLayout Titlef = (RelativeLayout)mActionBarView.findViewById(R.id.Title44);
		    Titlef.setBackgroundColor(Color.parseColor(Colors));
		    ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		    // Custom action bar with font, size and color from settings and an up button, which
		    // reaches the android.R.id.home case.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		    {
		    	ActionBar actionBar = getActionBar();
		    	actionBar.setBackgroundDrawable(cd);
		    	actionBar.setCustomView(mActionBarView);
		    	TextView yourTextView = (TextView)mActionBarView.findViewById(R.id.Title);
			    Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
			    yourTextView.setTypeface(tf);
			    yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			    yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			    yourTextView.setText(title);
			    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			    actionBar.setHomeButtonEnabled(true);
			    actionBar.setDisplayHomeAsUpEnabled(true);    
		    }
		   
		    // From API 19 the status bar is translucent and tinted, so the root layout is padded
		    // by the action bar plus status bar heights to keep content below them.
		    if (Build.VERSION.SDK_INT >= 19)
		    {
		    	setTranslucentStatus(true);
			    SystemBarTintManager tintManager = new SystemBarTintManager(this);
			    // enable status bar tint
			    tintManager.setStatusBarTintEnabled(true);
			    tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			    tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			    tintManager.setTintColor(Color.parseColor(Colors));
			    TextView yourTextView = (TextView)mActionBarView.findViewById(R.id.Title);
			    Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
			    yourTextView.setTypeface(tf);
			    yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			    yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			    yourTextView.setText(title);
			    ((LinearLayout)findViewById(R.id.b)).setPadding(0, getActionBarHeight()+getStatusBarHeight(), 0, 0);
		    }
		    
		    try
		    {
			    // An empty path means no background image; any failure while loading it is ignored
			    // and the default background stays.
			    if (!MM.PathBackground().equals(""))
			    {
			    	Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
			    	Drawable dr = new BitmapDrawable(bmp);
			    	// setBackground exists only from API 16, so older systems use
			    	// setBackgroundDrawable.
			    	if (Build.VERSION.SDK_INT < 16)
			    	    ((LinearLayout)findViewById(R.id.b)).setBackgroundDrawable(dr);
			    	else
			    		((LinearLayout)findViewById(R.id.b)).setBackground(dr);
			    }
		   }
		   catch (Exception E)
		   {
		   }
		    // The custom views are styled first; super then records the title as usual.
		    super.setTitle(title);
		 
	}
}
