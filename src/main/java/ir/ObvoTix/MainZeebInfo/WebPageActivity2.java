/*
 * Shows an HTML page, downloaded in the background, inside a WebView screen and turns special
 * links on that page into app actions. onCreate takes the URL, title and comment code from the
 * launching intent or from StateStore, styles the action bar through setTitle, then calls
 * FunectionUpdate(String). That method fetches the page on a worker thread and posts the text to
 * myHandler2, which hands it to WebViewStart. WebViewStart loads the HTML and installs a client
 * that runs "EMT=" links through the inner Android class and opens every other link in
 * WebPageActivity3. Public static fields carry settings between launches, and onDestroy resets
 * several of them.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebPageActivity2 extends Activity{
    /**
     * An empty value means no page has been chosen yet: onCreate reads the intent extras only in
     * that case, onDestroy clears it again, and Android.NewAc overwrites it.
     */
    public static String URL="";
	public static String Title="";
	public static String CODEQ="";
    public static Boolean ISScrool=true;
	public static Boolean NEWPage=true;
	public static Boolean Image=false;
	public static Boolean SendImage=true;
    public static Boolean NewWindows=true;
	/**
	 * When nonzero, onCreate sets the initial scale to Zoom*100 percent and locks orientation; for
	 * example, 2 gives 200. onDestroy puts it back to 0.
	 */
	public static int Zoom=0;
    WebView webView;
    /**
     * Receives the failure message that the download thread in FunectionUpdate(String) posts, so
     * the toast and finish() run on the thread that built the activity rather than on the worker.
     */
    Handler HandleErrorUpdate = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), TextFixer.Tashih("اینترنت ندارید"), Toast.LENGTH_LONG).show();
		    finish();			
	    }
	};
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
	  * Converts the theme's actionBarSize attribute to pixels and returns 0 when the attribute
	  * does not resolve.
	  */
	 public int getActionBarHeight() {
	        int actionBarHeight = 0;
	        TypedValue tv = new TypedValue();
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        {
	            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
	            {
	                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	            }
	        }
	        else
	        {
	            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	        }
	        return actionBarHeight;
	    }
    /**
     * getIdentifier returns 0 when the system has no "status_bar_height" dimen, and the method
     * then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);

        }
        return result;
    }
    @Override
    public void setTitle(CharSequence title) {
		LayoutInflater inflator = getLayoutInflater();
		View mActionBarView = inflator.inflate(R.layout.s, null);  
		String Colors=S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef=(RelativeLayout)mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));		
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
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
		 if (Build.VERSION.SDK_INT >= 19) {
			 setTranslucentStatus(true);
			 SystemBarTintManager tintManager = new SystemBarTintManager(this);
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
			 ((RelativeLayout) findViewById(R.id.ba)).setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
			 }
		 
			// An empty background path skips the image, and any failure to decode or apply it is
			// ignored, leaving the default background.
			try{
				if(!MM.PathBackground().equals("")){
			        Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
			        Drawable dr=new BitmapDrawable(bmp);
				    if (Build.VERSION.SDK_INT < 16) {
		    	    ((RelativeLayout) findViewById(R.id.ba)).setBackgroundDrawable(dr);
		    	      } else {
		    	        ((RelativeLayout) findViewById(R.id.ba)).setBackground(dr);
		    	      }
				}
			} catch (Exception e) {}

        // Calling the base method keeps getTitle() in step, and the comment button reads that
        // value.
        super.setTitle(title);    
    }
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case android.R.id.home:
	        	this.finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	        }
	    }
	 
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Installed before super.onCreate so that crashes during the rest of setup also reach
    	// CrashHandler.
    	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        // These static fields of other classes are filled before anything below reads settings,
        // contacts the server or resolves download paths.
        S.manager=getPackageManager();
		ServerClient.appContext=getApplicationContext();
		ServerClient.css=getApplicationContext();
		MM.PathSave=DownloadService.Temp();
        setContentView(R.layout.ba);
	    // Only a launch with no preset URL reads the extras and wires the comment button. A
	    // missing or empty TITLE extra gets a placeholder that the page's own <title> can replace
	    // later.
	    if(URL.compareTo("") == 0){
			Bundle data = getIntent().getExtras();
			URL = data.getString("URL");
			Title = data.getString("TITLE");
			if(Title==null||Title.equals("")) Title=TextFixer.Tashih("در حال بارگذاری ...");
			CODEQ= data.getString("IDNAZAR");
	    Button bd=(Button)findViewById(R.id.buttongg);
	    bd.setText("ارسال نظر");
	    	bd.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
				// Passes the comment target to CommentActivity through its static fields instead
				// of intent extras, so they must be set before startActivity.
				CommentActivity.CodeList=CODEQ;
				CommentActivity.TopPost=true;	
				CommentActivity.Access=true;
				CodeScreen.CodeShow=50;
				CommentActivity.AddressPic=null;
				CommentActivity.Title="ارسال نظر مقاله آموزشی "+getTitle();
				Intent I=new Intent(WebPageActivity2.this,CommentActivity.class);
		        startActivity(I);
	            }
	        });
		// A launch from an intent starts with links opening externally, the vertical scrollbar
		// hidden and zoom controls off.
		NewWindows=true;
		ISScrool=false;
		Image=false;
        }
	    // If URL is still empty, the pair stored under this class name is used. Otherwise the
	    // current pair is stored so a later launch can fall back to it, and onDestroy removes it.
	    if(URL.compareTo("") == 0){
	    	String[] xyt=StateStore.ReadState(getClass().getName());
			URL = xyt[0];
			Title = xyt[1];
	    }
	    else{
	    	String[] SSt={URL,Title};
	    	StateStore.SaveState(SSt,getClass().getName());
	    }
	    setTitle(Title);		
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(true);
        webView.requestFocus(View.FOCUS_DOWN);
        
        if(Zoom != 0) {        	
        	webView.setInitialScale(Zoom*100);
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        
        // Passing true clears the disk cache as well as the memory cache, so earlier copies are
        // not reused.
        webView.clearCache(true);
        // Image mode turns on the built-in pinch zoom controls; otherwise zooming is switched off.
        if(Image)
			webView.getSettings().setBuiltInZoomControls(true);
		else
        	webView.getSettings().setSupportZoom(false);
		
        if (!ISScrool)
            webView.setVerticalScrollBarEnabled(false);    
        
		// A transparent WebView lets the background image set in setTitle show through.
		webView.setBackgroundColor(0);
			
			// The page is fetched by FunectionUpdate(String), not loaded straight from URL, so
			// placeholders can be filled in first.
			FunectionUpdate(URL);
	}
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(TextFixer.Tashih(getString(R.string.Update))).setIcon(R.drawable.refresh);
        return super.onCreateOptionsMenu(menu);
    }
	/**
	 * Resetting the statics and removing the saved state makes the next launch read its intent
	 * extras again instead of reusing this page.
	 */
	protected void onDestroy() {
		SendImage=true;
		Zoom=0;
	    NewWindows=true;
		URL="";
		StateStore.Remove(getClass().getName());
		super.onDestroy();
    }
	  /**
	   * Shows a non-cancelable wait dialog, then downloads the page on a new thread. The cancel
	   * button only closes the dialog: the thread keeps running and its result is still delivered.
	   * Success goes to myHandler2 and any Throwable goes to HandleErrorUpdate, which closes the
	   * screen.
	   */
	  private void FunectionUpdate(final String URLS) {
			LayoutInflater factory = LayoutInflater.from(this);
            final View textEntryView = factory.inflate(R.layout.loo, null);
            TextView TEXT=(TextView)textEntryView.findViewById(R.id.txtprogressupdate);
            TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
  
            Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
            TEXT.setTypeface(tf);
            final AlertDialog.Builder AAA = new AlertDialog.Builder(this);
			AAA.setView(textEntryView);
			final AlertDialog AL=AAA.create();
			AL.setCancelable(false);
			 AL.setButton(AlertDialog.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				    	AL.dismiss();
				    }
				});
					AL.show();
					new Thread(new Runnable() {
					public void run() {
						try {
							// Placeholders are filled before the request; for example,
							// "a.php?s=%SER&k=%KEY" gets MM.SD() and MM.Key() in place of the two
							// tokens.
							String Data=FileDownloader.DownloadFromUrl(URLS.replace("%SER", MM.SD()).replace("%KEY", MM.Key()));
							// The random what value is not read by either handler; only obj, the
							// page text, matters.
							Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000), Data);
							myHandler2.sendMessage(msg);
							AL.dismiss();
						}catch(Throwable e){
							AL.dismiss();
							Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000), 0);
							HandleErrorUpdate.sendMessage(msg);
						}
					}
					}).start();
	  }
		/**
		 * Runs on the activity's thread, so WebView calls are allowed here. Any failure while
		 * loading the page is swallowed, leaving the WebView blank.
		 */
		Handler myHandler2 = new Handler() {
	           public void handleMessage(Message msg) {
	 			try {
	 				String Data=(String)msg.obj;
	 				WebViewStart(Data);
	 				} catch (Throwable e) {
	 				}
	        	}};	   
	 	 	 	/**
	 	 	 	 * Loads the downloaded HTML with an empty base URL and, if the page has a title,
	 	 	 	 * shows it in the bar.
	 	 	 	 */
	 	 	 	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	 			void WebViewStart(final String DATA)
	 			{
	 			webView.getSettings().setJavaScriptEnabled(true);
	 	        webView.getSettings().setSaveFormData(true);
	 	        webView.setBackgroundColor(0);
	 	       	webView.loadDataWithBaseURL("",DATA,"text/html", "UTF-8", "");
	 	       	webView.getSettings().setDomStorageEnabled(true);
	 	       	webView.setClickable(true);
	 			// The non-greedy, case-insensitive, DOTALL pattern takes the first title only,
	 			// even across line breaks; for example, "<TITLE>News</TITLE>" yields "News".
	 			Matcher tm=Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE|Pattern.DOTALL).matcher(DATA);
	 			if(tm.find()) setTitle(tm.group(1));
	 			// This client decides every navigation and always returns true, so the WebView
	 			// itself never follows a link from this page.
	 			webView.setWebViewClient(new WebViewClient() {
	    				@Override
	    				public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    					// Any URL containing "EMT" is treated as a command: it is URL-decoded
	    					// and the %KEY and %SER placeholders are filled in before parsing.
	    					if(url.indexOf("EMT")>=0){
	    						try {
									url=URLDecoder.decode(url, "utf-8").replace("%KEY", MM.Key()).replace("%SER", MM.SD());
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
	    						// Page commands arrive as EMT=<command>~<arg1>~<arg2>...
	    						try {
	    						// For example, "x?EMT=Toast~Hi" gives ["Toast","Hi"]. A URL with
	    						// no "EMT=" part, or a command with too few arguments, throws
	    						// ArrayIndexOutOfBoundsException, which is caught below, so the
	    						// command is silently dropped.
	    						String[] xg=url.split("EMT=")[1].split("~");	
	    	    				// Matching uses substring containment, so "MessageOUT" and
	    	    				// "MessageURL" must be tested before "Message", which both of them
	    	    				// contain.
	    	    				if(xg[0].indexOf("MessageOUT")>=0){
	    	    				Android a=new Android(getApplicationContext());
	    	    				a.MessageOut(xg[1], xg[2]);
	    	    				}
	    	    				else
	    	    					if(xg[0].indexOf("Toast")>=0){
	    	    						Android a=new Android(getApplicationContext());
	    	    						a.Toast(xg[1]);
	    	    						}
	    	    					else
	    	    						if(xg[0].indexOf("MessageURL")>=0){
	    	    		    				Android a=new Android(getApplicationContext());
	    	    		    				a.MessageURL(xg[1], xg[2], xg[3]);
	    	    						}
	    	    						else
	    	    							if(xg[0].indexOf("Message")>=0){
	    	    		    				Android a=new Android(getApplicationContext());
	    	    		    				a.Message(xg[1], xg[2]);
	    	    							}  
	    	    								else
	    	    									if(xg[0].indexOf("Download")>=0){
	    	    										xg[1].split("/");
	    	    										// The download is named after the current Title and
	    	    										// filed as a PDF, with xg[2] passed through, and
	    	    										// then the download list screen opens.
	    	    										DownloadService.DownloadFromUrl(Title,xg[1], DownloadService.PathFile.PDF, true, true,getApplicationContext(),xg[2]);
	    	    										Intent I=new Intent(WebPageActivity2.this,DownloadActivity.class);
	    	    								        startActivity(I);
	    	    									}
	    	    										else
	    	    											if(xg[0].indexOf("Open")>=0){
	    	    												Android a=new Android(getApplicationContext());
	    	    												a.Open(xg[1], xg[2]);
	    	    											}
	    	    											else
	    	    												if(xg[0].indexOf("Learn")>=0){

	    	    												}
	    	    												else
	    	    													if(xg[0].indexOf("USSD")>=0){
	    	    														// "%23" is an encoded '#', so an argument of
	    	    														// "tel:*123" dials "*123#".
	    	    														Intent sharingIntent = new Intent(Intent.ACTION_DIAL,Uri.parse(xg[1]+"%23")); 
	    	    														startActivity(sharingIntent);
	    	    													}
	    	    													else
	    	    														if(xg[0].indexOf("Share")>=0){
	    	    												        	Intent share = new Intent(Intent.ACTION_SEND);
	    	    												            share.setType("text/*");
	    	    												            share.putExtra(Intent.EXTRA_TEXT, xg[1]);
	    	    												            startActivity(Intent.createChooser(share, "اشتراک گذاری"));
	    	    														}
	    	    														else
		    	    														if(xg[0].indexOf("CALL")>=0){
		    	    															Intent sharingIntent = new Intent(Intent.ACTION_DIAL,Uri.parse(xg[1])); 
		    	    		    												startActivity(sharingIntent);
		    	    														}
	    	    															else
	    	    																if(xg[0].indexOf("PRO")>=0){
	    	    																	// Starts an activity in this package by class name
	    	    																	// and adds up to four extras, taken as key/value
	    	    																	// pairs at indexes 2-3, 4-5, 6-7 and 8-9, with
	    	    																	// placeholders filled in each value. For example,
	    	    																	// six parts give two extras.
	    	    																	android.content.Intent intent = new android.content.Intent();
			    	    															intent.setClassName(WebPageActivity2.this, "ir.ObvoTix.MainZeebInfo."+xg[1]);
			    	    															if(xg.length>=4)intent.putExtra(xg[2], xg[3].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
			    	    															if(xg.length>=6)intent.putExtra(xg[4], xg[5].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
			    	    															if(xg.length>=8)intent.putExtra(xg[6], xg[7].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
			    	    															if(xg.length>=10)intent.putExtra(xg[8], xg[9].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
			    	    										                    startActivity(intent);
	    	    																}
	    	    																else
	    	    																	if(xg[0].indexOf("BARCODE")>=0){

	    	    																	}
	    	    																	else
	    	    																		if(xg[0].indexOf("COPY")>=0){
	    	    																			// Honeycomb and later use the ClipData clipboard;
	    	    																			// older versions use the text-only clipboard API.
	    	    																			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	    																    				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    	    																    				android.content.ClipData clip = android.content.ClipData.newPlainText("label", xg[1]);
	    	    																				clipboard.setPrimaryClip(clip);
	    	    																    				} else {
	    	    																    			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    	    																    			clipboard.setText(xg[1]);
	    	    																    				}													    								
	    	    													    							Toast.makeText(getApplicationContext(), TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show();	
	    	    																		}
	    	    																		else
	    	    																			if(xg[0].indexOf("CLOSE")>=0){
	    	    																				finish();
	    	    																			}
	    						} catch (ArrayIndexOutOfBoundsException e) {
	    						}
	    					
	    					
	    					// This check runs after any command on every EMT link and ignores
	    					// case, so a command URL can also restart into MainActivity.
	    					if(url.toLowerCase().indexOf("restartapp")>=0){
						        Intent I=new Intent(WebPageActivity2.this,MainActivity.class);
						        startActivity(I);
						        finish();
	    					 }
	    					
	    			}	
	    				else
	    				{    	
		    					// Ordinary links never load here; each one opens a new
		    					// WebPageActivity3 with an empty title.
		    					Intent I=new Intent(WebPageActivity2.this,WebPageActivity3.class);
		    					I.putExtra("URL", url);
		    					I.putExtra("TITLE", "");
		    			        startActivity(I);
	    				}
	    				
	    				        	return true;
	    				}
	    				});
		}
		
    /**
     * Loads the static URL directly in the WebView. The second setWebViewClient call replaces the
     * first, so only the second client's callbacks take effect.
     */
    private void FunectionUpdate() {
		   webView.loadUrl(URL);
		   webView.setLongClickable(false);
		   webView.setClickable(true);
		   webView.setBackgroundColor(0);
		   webView.requestFocus(View.FOCUS_DOWN);
		   webView.setWebViewClient(new WebViewClient() {
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			        Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
		            webView.loadUrl("file:///android_asset/helpapn.html");
			        super.onReceivedError(view, errorCode, description, failingUrl);
			    }
			});
	   webView.setWebViewClient(new WebViewClient() {
		   // The wait dialog is shown as soon as this client object is created and is dismissed
		   // only in onPageFinished.
		   ProgressDialog D222 = ProgressDialog.show(WebPageActivity2.this, "", TextFixer.Tashih("در حال بارگذاری ..."), true, true,
                   new DialogInterface.OnCancelListener() {
                       @Override
                       public void onCancel(DialogInterface dialog) {
                           Toast.makeText(getApplicationContext(), TextFixer.Tashih("شما درحال دریافت ادامه اطلاعات هستید"), Toast.LENGTH_LONG).show();   
                       }
                   });
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			        Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
		            webView.loadUrl("file:///android_asset/helpapn.html");
			        super.onReceivedError(view, errorCode, description, failingUrl);
			    }
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url)
			    {   
			    	boolean Load;
			    	// With NewWindows set, the link is handed to the system viewer; otherwise the
			    	// WebView loads it itself and the method returns true.
			    	if(NewWindows){
			    	webView.stopLoading();
			    	Uri U= Uri.parse(url);
			    	startActivity(new Intent(Intent.ACTION_VIEW,U));
			    	Load= false;
			    	}
			    	else {
			    		webView.loadUrl(url);
			    	Load= true;
			    	}
			    	return Load;
			    }
			    
			    @Override
			    public void onPageFinished(WebView view, String url){
			    	D222.dismiss();
			    }
			});
    }

public void onSaveInstanceState(Bundle savedInstanceState) {
	super.onSaveInstanceState(savedInstanceState);   
}
@Override
public void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
}
/**
 * Expects obj in the form "path~code"; it downloads MM.bd() plus the path as a picture named with
 * the code and opens the download list. Any error shows the exception message as a toast.
 */
Handler myHandlerDownloadImage = new Handler() {
    public void handleMessage(Message msg) {
		String Dat=(String) msg.obj;
		try{
		DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس شماره ")+Dat.split("~")[1], MM.bd()+Dat.split("~")[0], DownloadService.PathFile.Picture, true, true,WebPageActivity2.this,"");
    	Intent I=new Intent(WebPageActivity2.this,DownloadActivity.class);
        startActivity(I);
        }catch(Exception x) {
        	Toast.makeText(getApplicationContext(), x.getMessage(), Toast.LENGTH_LONG).show();
        }}};
/**
 * Asks ServerClient for the image on a worker thread. A non-empty reply is posted as "reply~Code",
 * an empty one shows T2, and null only closes the dialog. A failure shows T4 for "No route to
 * host" and T2 for anything else, then closes the screen.
 */
private void FunectionDownloadImage(final int Code) {
     final ProgressDialog D= ProgressDialog.show(WebPageActivity2.this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
     TextView text = (TextView) D.findViewById(android.R.id.message);         
    	Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");	
    	text.setTypeface(tf);
 	// Both toasts are built on the calling thread, before the worker starts, and are only shown
 	// from inside it.
 	final Toast T2=Toast.makeText(WebPageActivity2.this, TextFixer.Tashih(getString(R.string.NoImageDownload)),Toast.LENGTH_LONG);    
    final Toast T4=Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorHost)),Toast.LENGTH_LONG);
	Thread	thread = new Thread(new Runnable(){
	public void run() {
		try{
	     String Dat=ServerClient.DownloadImage(Code); 
	     D.dismiss();
	    if(Dat!=null){
           	if(Dat.compareTo("")!=0){
            Message msg2 = myHandlerDownloadImage.obtainMessage(1, Dat+"~"+Code);
            myHandlerDownloadImage.sendMessage(msg2);
   		    }
                else
                     {
			        T2.show();
                    }       
    	 }       
		}catch(Throwable e){
	     D.dismiss();
		 if (e.getMessage()!=null&&e.getMessage().compareTo("No route to host")==0)				     	  
			 T4.show();
		 else				              
			 T2.show();
		 finish();							             
		}}});thread.start(); 
}
// Actions triggered by commands from the loaded page
public class Android {
	Context mContext;
	/**
	 * The methods below act through the enclosing activity and its webView, so each instance must
	 * belong to a live WebPageActivity2.
	 */
	Android(Context c){
		mContext=c;
	}
	public void Toast(final String x){
        Toast.makeText(getApplicationContext(), x,Toast.LENGTH_LONG).show();	
	}
	/**
	 * Passes the new address through the static URL field, not an extra, before starting
	 * WebPageActivity3.
	 */
	public void NewAc(String x){
		URL=x;
        Intent Icd=new Intent(WebPageActivity2.this,WebPageActivity3.class);
    	startActivity(Icd);		
	}
	public void Reset(){
	   	 // Steps back through the whole WebView history until no earlier page remains.
	   	 while(webView.canGoBack()){
	 		webView.goBack(); 
	 	 	 }
	}
	public void Open(String x,String y){
		// y decides the behaviour: containing "http" opens it as a URL, anything else opens it as
		// a file, and containing "close" also finishes this screen after the open.
		if(y.toLowerCase().indexOf("http")>=0){
			Intent I=FileOpener.OpenURL(y, x);
			startActivity(I);
		}else{
		Intent I=FileOpener.OpenFile(y, x);
		startActivity(I);
		}
		if(y.toLowerCase().indexOf("close")>=0){		
		finish();
		}
	}
    public void Message(String x,String y){
       	AlertDialog.Builder builder = new AlertDialog.Builder(WebPageActivity2.this);
       	builder.setTitle(x)
        .setMessage(y)
         .setPositiveButton("باشه", null);
           ((TextView)((AlertDialog) builder.show()).findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
    /**
     * Non-cancelable, so only the confirm button can dismiss it, and that button also finishes the
     * activity.
     */
    public void MessageOut(String x,String y){
       	AlertDialog.Builder builder = new AlertDialog.Builder(WebPageActivity2.this);
       	builder.setTitle(x)
        .setMessage(y)
        .setCancelable(false)
         .setPositiveButton("باشه", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}});
           ((TextView)((AlertDialog) builder.show()).findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
    /**
     * Like MessageOut, except that back or an outside tap dismisses the dialog without finishing
     * the activity.
     */
    public void Message2(String x,String y){
       	AlertDialog.Builder builder = new AlertDialog.Builder(WebPageActivity2.this);
       	builder.setTitle(x)
        .setMessage(y)
         .setPositiveButton("باشه", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}});
           ((TextView)((AlertDialog) builder.show()).findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
    /**
     * The URL parameter hides the static field of the same name, so confirming loads the address
     * passed in here.
     */
    public void MessageURL(String x,String y,final String URL){
       	AlertDialog.Builder builder = new AlertDialog.Builder(WebPageActivity2.this);
       	builder.setTitle(x)
        .setMessage(y)
         .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		webView.loadUrl(URL);
			}})
         .setNegativeButton(TextFixer.Tashih("خیر"), null);
           ((TextView)((AlertDialog) builder.show()).findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}

    /**
     * Reloads whatever address the WebView currently shows.
     */
    public void MessageWEB(String y){
    	webView.loadUrl(webView.getUrl());
	}

}
}
