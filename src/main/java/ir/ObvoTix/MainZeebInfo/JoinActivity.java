/*
 * Shows the support screen. On create, a worker thread fetches a '~'-separated list of entries
 * from ServerClient and hands it to the UI-thread handler myHandler2, which fills the ListView.
 * Tapping row 0, or the About menu item, asks ServerClient.ActiveNazar on another worker thread.
 * Its reply goes to myHandlerNoServ: any reply other than "1" is shown in an alert, and "1" opens
 * a six-topic chooser. The chosen topic is stored in StringTitle, StringTitleAdminShowUSer and
 * Withch and then passed to ShowMessageActivity. The overridden setTitle builds a custom action
 * bar and tints the system bars from colors and fonts read through S.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class JoinActivity extends Activity {
	Cursor cursor;
	List<String> idList;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    // Sets the process-wide default handler, so uncaught exceptions on the worker threads
	    // started below also reach CrashHandler.
	    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	    
		super.onCreate(savedInstanceState);
		
		// Must come before setTitle and the list lookup, because both call findViewById on this
		// layout (R.id.f, R.id.listallsms) and would get null otherwise.
		setContentView(R.layout.f);
		
		// These static assignments must happen before FunectionUpdate at the end of onCreate,
		// since the worker thread it starts calls ServerClient.
		S.manager = getPackageManager();
		
		ServerClient.appContext = getApplicationContext();
	    ServerClient.css = getApplicationContext();
	    MM.PathSave = DownloadService.Temp();
		   
		 Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
			
		  // Calls the overridden setTitle below, which replaces the action bar with a custom view
		  // rather than only setting text.
		  setTitle(TextFixer.Tashih( "درخواست پشتیبانی"));
		 
		  
	    ServerClient.appContext = getApplicationContext();
	    ServerClient.css = getApplicationContext();
	    MM.PathSave = DownloadService.Temp();
	    
				listView = (ListView) findViewById(R.id.listallsms);
								
		
				// Row 1 opens a web page and row 0 starts the topic flow through
				// FunectionExistService; taps on any other row do nothing.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	public void onItemClick(AdapterView<?> parent, View view,
		    	    int position, long id) 
		    	{
		 
		    		if(position==1)
		    		{
		    			Intent I=new Intent(JoinActivity.this,WebPageActivity3.class);
		       			String Title="سوالات متداول";
		    			I.putExtra("TITLE",Title);
		    			// The query string carries MM.Key() as F and MM.SD() as S.
		    			I.putExtra("URL", MM.URL(0) + "Mproject/SQuestion.aspx?F=" + MM.Key() + "&S=" + MM.SD());
		    			JoinActivity.this.startActivity(I);	
		    		}
		    		else if(position==0)
		    		{
		    			FunectionExistService();
		    		}

		    	}
		    });
			
				// Starts the first load at once; the rows appear later, when myHandler2 receives
				// the server reply.
				FunectionUpdate();
 	
 	
	}

	/**
	 * Turns the server reply into rows: "" gives an empty list, and otherwise each '~'-separated
	 * piece becomes one RecordText. For example, "a~~b" gives three rows with an empty middle one,
	 * while "a~b~" gives two, because String.split drops trailing empty pieces. A null Data throws
	 * here, and the caller swallows that.
	 */
	public void SetData(String Data)
	{

		List<RecordText> Li = new ArrayList<RecordText>();
 
		if(Data.compareTo("")!=0)
		{
			String DataResult[]=Data.split("~");
			RecordText R;
			for(int i=0;i!=DataResult.length;i++)
			{
				R=new RecordText();
				R.Text=DataResult[i];
				Li.add(R);
			}
		}
		
		
		// Color.parseColor throws IllegalArgumentException on a malformed color string, which
		// aborts SetData before the adapter is set.
		ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
		listView.setDivider(ColorLine);
		listView.setDividerHeight(S.DividerHeight); 

 
		// The size arguments go through Integer.parseInt, so a non-numeric stored size throws
		// NumberFormatException, which myHandler2 also swallows.
		TSU adapter = new TSU(getApplicationContext(),
				ir.ObvoTix.MainZeebInfo.R.layout.pp, Li,Integer.parseInt(S.dataStringFontSize("SizeLists1")),S.dataStringFontSize("FontLists1"),Color.parseColor(S.dataString("ColorLists1")),false,Integer.parseInt(S.dataStringFontSize("SizeSim")));

		listView.setAdapter(adapter);
	    
 
		
	}
	/**
	 * Created during construction on the main thread, so this no-argument Handler is bound to the
	 * main looper and may touch views; the worker thread in FunectionUpdate only posts to it.
	 */
	Handler myHandler2 = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			 
			
			
	 		try
			{
 				
				String Data = (String) msg.obj;
				try
				{

					 // Any failure while building the list is swallowed, leaving the ListView as
					 // it was.
					 SetData(Data);
   			 
				}
				catch(Throwable ttt){   
				}	
  
			}
			catch(Exception E)
			{ }
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// setShowAsAction exists only from API 11, so older devices add the same two items without
		// it. The items get no ids, so onOptionsItemSelected tells them apart by title.
		if(Build.VERSION.SDK_INT>=11)
		{
			menu.add(TextFixer.Tashih(getString(R.string.Update))).setIcon(R.drawable.refresh);
		    menu.add(TextFixer.Tashih(getString(R.string.About))).setIcon(android.R.drawable.ic_menu_myplaces).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);    
		}
		else
		{
			menu.add(TextFixer.Tashih(getString(R.string.Update))).setIcon(R.drawable.refresh);
			menu.add(TextFixer.Tashih(getString(R.string.About))).setIcon(android.R.drawable.ic_menu_myplaces);
		}
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home: 
	    		finish();
 	            return true;          
	     default:
	    	 
	    		   // Matches on the same TextFixer.Tashih-processed string used when adding the
	    		   // item. Update finishes this activity and starts a new instance, so onCreate
	    		   // runs again and reloads the list.
	    		   if((item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Update)))==0))
	    		   {
	    			   finish();
	    			   Intent I=new Intent(this,JoinActivity.class);
	    			   startActivity(I);
	    		   }
	    		   else if((item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.About)))==0))
	    		   {
	    			   FunectionExistService();
	    		   }
		           // Handled items still fall through to the superclass result instead of
		           // returning true.
		           return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * Chooses which ServerClient list call FunectionUpdate makes: true uses ListNazar, false uses
	 * ListNazarbySeryal.
	 */
	Boolean ISPublic=false;

	/**
	 * Shows a progress dialog and calls ServerClient.ActiveNazar off the UI thread, forwarding the
	 * reply to myHandlerNoServ as message 1.
	 */
	private void FunectionExistService()
	{
	 	final ProgressDialog D2 = ProgressDialog.show(this, "",TextFixer.Tashih(getString(R.string.MUpdate)));
     	TextView text = (TextView) D2.findViewById(android.R.id.message);
    	// Loads font/<name>.ttf from assets on the UI thread, before the worker starts; a missing
    	// asset throws here.
    	Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
    	text.setTypeface(tf);
    	 
    	// Built here on the UI thread; the worker only calls show() on it if the server call
    	// throws.
    	final Toast T3=Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
      	
    	new Thread(new Runnable() {
            public void run() {
               try {
            	   String Data=ServerClient.ActiveNazar();
      			   Message msg = myHandlerNoServ.obtainMessage(1, Data );
            	   myHandlerNoServ.sendMessage(msg);
       			   
            	   // The dialog is dismissed after the message is queued, and on failure through
            	   // the catch.
            	   D2.dismiss();
            	   
 			   } catch (Throwable t) { D2.dismiss();T3.show(); }
            }
       }).start(); 
	}

	private void FunectionUpdate()
	{
	 	// Unlike FunectionExistService, this dialog is cancelable, so the user can dismiss it
	 	// while the worker keeps running and still posts its result.
	 	final ProgressDialog D2 = ProgressDialog.show(this, TextFixer.Tashih(getString(R.string.TUpdate)),TextFixer.Tashih(getString(R.string.MUpdate)));
		D2.setCancelable(true);
		
	  final Toast T3=Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
	  	       	
    	new Thread(new Runnable() {
            public void run() {
               try {
            	   String Data="";
            	   if(ISPublic){ Data=ServerClient.ListNazar("0","-1");}
            	   else{ Data=ServerClient.ListNazarbySeryal("0","-1");} 
            	    // The reply crosses back to the UI thread through myHandler2, which calls
            	    // SetData.
            	    Message msg = myHandler2.obtainMessage(1, Data );
            	   myHandler2.sendMessage(msg);
       			   
            	   D2.dismiss();
            	   
 			   } catch (Throwable t) { D2.dismiss();T3.show(); }
            }
       }).start(); 
	}

    /**
     * StringTitle holds the chosen topic with a "~`" prefix, StringTitleAdminShowUSer holds it
     * without the prefix, and Withch holds its index from 0 to 5 in the chooser array.
     */
    String StringTitle="";
    String StringTitleAdminShowUSer="";
	int Withch=0;
	Handler myHandlerNoServ = new Handler() {
		@Override
		public void handleMessage(Message msg) {
 			try
			{
 				
				String Data = (String) msg.obj;
				
				// A reply other than "1" is shown verbatim in an alert. A null reply throws on
				// compareTo and is caught by the outer catch.
				if(Data.compareTo("1")!=0)
				{
					try
					{
		  			 new AlertDialog.Builder(JoinActivity.this)
					.setTitle("")
					.setMessage(Data)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) { }
			         })
					.show();
						
					}catch(Throwable e2)	{	   		} 
			
				}
				else
				{
					// Reset to topic 0 because the chooser preselects index 0, and its item
					// listener does not fire if the user presses Next without tapping.
					StringTitle="~`"+TextFixer.Tashih("پیگیری تراکنش و پرداخت ها");
					StringTitleAdminShowUSer=TextFixer.Tashih("پیگیری تراکنش و پرداخت ها");
					Withch=0;
					// Six topics, indices 0 to 5. Index 5 opens a browser at 347 instead of going
					// to ShowMessageActivity.
					final String x[]={TextFixer.Tashih("پیگیری تراکنش و پرداخت ها"),TextFixer.Tashih("رفع مشکل اشتراک انتقال اکانت"),TextFixer.Tashih("گزارش خطا و مشکل در دانلودها"),TextFixer.Tashih("گزارش خطا برنامه"),TextFixer.Tashih("گزارش تخلف کاربران"),TextFixer.Tashih("ضمیمه کردن اسکرین شات به پشتیبانی")};	
					new AlertDialog.Builder(JoinActivity.this)
			        .setSingleChoiceItems(x, 0, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	StringTitle="~`"+x[whichButton]; 
		                	Withch=whichButton;
		                	StringTitleAdminShowUSer=x[whichButton];
		                }
		            })
			        .setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                		// With Withch at 5, the link opens in an external browser with
		                		// MM.SD() appended as the i parameter; any other index goes
		                		// through FunRun.
		                		if(Withch==5){
		                			Intent intent2 = new Intent(Intent.ACTION_VIEW);
		        	        		intent2.setData(Uri.parse("http://shutter.example/Default.aspx?i="+MM.SD()));
		        	        		startActivity(intent2);
		                		}else{
		                			FunRun();
		                		}
		                }
		            })
			        .setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                }
		            })
			        .create().show();  
				}
			}
			catch(Exception E)
			{	}
		} };
    /**
     * Passes the chosen topic to ShowMessageActivity and finishes this activity, so Back from
     * there does not return to this screen.
     */
    void FunRun() { 
   	 
 	    Intent I=new Intent(this,ShowMessageActivity.class);
 		   	I.putExtra("BackToNazaraat",true);
			I.putExtra("EnableS",true);
			I.putExtra("StringTitle",StringTitle);
			I.putExtra("StringTitleAdminShowUSer",StringTitleAdminShowUSer);
			startActivity(I);
			finish();
	 		
	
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
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	 
	/**
	 * Resolves the theme's actionBarSize and converts it to pixels for the current display,
	 * returning 0 when the attribute does not resolve.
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
	 * Looks up the platform dimension by name; an identifier of 0 means not found, and the height
	 * stays 0.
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
	 * Inflates R.layout.s as the action-bar view. The ColorHeaderAll color is used for the title
	 * background, the action bar and the system-bar tints. On API 14+ the custom view replaces the
	 * default title. On API 19+ the status bar turns translucent, so the root layout R.id.f is
	 * padded down by the action-bar and status-bar heights; for example, 168 px and 72 px give 240
	 * px of top padding. On API 19+ both branches run, and both style the title text.
	 */
	@Override
	public void setTitle(CharSequence title) {

	    LayoutInflater mInflater = (LayoutInflater) getLayoutInflater();
	    View mActionBarView = mInflater.inflate(R.layout.s, null);
	   	   
	    String Colors=S.dataStringFontSize("ColorHeaderAll");
	   
	     
	    RelativeLayout Titlef=(RelativeLayout) mActionBarView.findViewById(R.id.Title44) ;
	    Titlef.setBackgroundColor(Color.parseColor(Colors));
	    
	  
	              
	    ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

		     ActionBar actionBar = getActionBar();
		     actionBar.setBackgroundDrawable(cd);
		     actionBar.setCustomView(mActionBarView);
		     
		     
		     TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
		     Typeface tf =Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
		     yourTextView.setTypeface(tf);					     
		     yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
		     yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		     yourTextView.setText(title);
		     
		     actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		     actionBar.setHomeButtonEnabled(true);  
		     actionBar.setDisplayHomeAsUpEnabled(true);   
		  		    
		 }
		  
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			   // All colors our SystemBarTint will use are based on this color.
		       setTranslucentStatus(true);
		       SystemBarTintManager tintManager = new SystemBarTintManager(this);
		       tintManager.setStatusBarTintEnabled(true);
		       tintManager.setStatusBarTintColor(Color.parseColor(Colors));
		       tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
		       tintManager.setTintColor(Color.parseColor(Colors));
		      
		       TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
		       Typeface tf =Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
		       yourTextView.setTypeface(tf);					     
		       yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
		       yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		       yourTextView.setText(title);
		       ((LinearLayout)findViewById(R.id.f)).setPadding(0, getActionBarHeight()+getStatusBarHeight(), 0, 0);		  		 
		  }
		  
		  
		  
		  try
		  {	
		  	// An empty path skips the background. A file that does not decode yields a null
		  	// bitmap, and any exception from this block is ignored.
		  	if(!MM.PathBackground().equals(""))
		        {    
		            Bitmap bmp=BitmapFactory.decodeFile(MM.PathBackground());  
		                Drawable dr = new BitmapDrawable(bmp); 
		                
		                // setBackground only exists from API 16, so older devices use
		                // setBackgroundDrawable.
		                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
		                	((LinearLayout)findViewById(R.id.f)).setBackgroundDrawable(dr);
		                } else {
		                	((LinearLayout)findViewById(R.id.f)).setBackground(dr);
		                }
		        }
		  }catch(Exception n){}
		 // Also stores the title on the Activity itself, as the base implementation does.
		 super.setTitle(title); 

	}
}
