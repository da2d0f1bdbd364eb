/*
 * Lets the user ask the server to remove files for one of five codes and shows text read back from
 * the server. onCreate fills static fields of S, ServerClient and MM and loads the layout. It then
 * styles the header through the overridden setTitle, wires five buttons to codes 1, 2, 3, 4 and
 * 10, and calls FunectionRead. FunectionRead fetches text from ServerClient.ReadSizeFileSend on a
 * worker thread and hands it to myHandler4444, which writes it into TInfo. A button press goes
 * through Deleteing, a confirmation dialog, and then FunectionDelete. FunectionDelete calls
 * ServerClient.RemoveFileAll with the same code and reopens this activity.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class DeleteFilesActivity extends Activity{
	
	/**
	 * Receives the text returned by ServerClient.ReadSizeFileSend; it is written only from
	 * myHandler4444, so the update happens on the main thread.
	 */
	TextView TInfo;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate, so a crash during the rest of setup also reaches
		// CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this) );
		  super.onCreate(savedInstanceState);
		 
        	// These static fields are filled before FunectionRead, at the end of onCreate, starts
        	// the first ServerClient call.
        	S.manager=getPackageManager();
        	ServerClient.appContext=getApplicationContext();
        	ServerClient.css=this.getApplicationContext();
        	MM.PathSave=DownloadService.Temp();
        	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(DeleteFilesActivity.this) );
        	// The layout must be set before setTitle, because the overridden setTitle looks up
        	// R.id.frr in it to pad it and set its background.
        	this.setContentView(R.layout.xxx);
        	setTitle(TextFixer.Tashih("حذف دسته ای فایل ها"));
        	TInfo=(TextView) findViewById(R.id.txtShowDataUpload);
        	
        	// Each button passes its own code to Deleteing: 1 here, 2 for BDFQ, 3 for BDESH, 4 for
        	// BDIn and 10 for BDAll.
        	Button BNoTranc=(Button) findViewById(R.id.btnDelNoTranclate);
        	BNoTranc.setText(TextFixer.Tashih("حذف تمام فایل های ناقص ارسال شده"));
        	BNoTranc.setOnClickListener(new View.OnClickListener()
			{

        		@Override
				public void onClick(View v) 
				{
        			Deleteing(1);
				}
			});
        	
        	Button BDFQ=(Button) findViewById(R.id.btnDelFileQuestion);
        	BDFQ.setText(TextFixer.Tashih("حذف تمام فایل های اشتراک گزاری شده در بخش سوالات"));
        	BDFQ.setOnClickListener(new View.OnClickListener()
			{

        		@Override
				public void onClick(View v) 
				{
        			Deleteing(2);
				}
			});
        	Button BDESH=(Button) findViewById(R.id.btnDelEshterak);
        	BDESH.setText(TextFixer.Tashih("حذف تمام فایل های اشتراک گزاری شده در بخش اشتراک گزاری"));
        	BDESH.setOnClickListener(new View.OnClickListener()
			{

        		@Override
				public void onClick(View v) 
				{
        			Deleteing(3);
				}
			});
        	Button BDIn=(Button) findViewById(R.id.btnDelInbox);
        	BDIn.setText(TextFixer.Tashih("حذف تمام فایل های اشتراک گزاری شده در بخش صندوق پستی"));
        	BDIn.setOnClickListener(new View.OnClickListener()
			{

        		@Override
				public void onClick(View v) 
				{
        			Deleteing(4);
				}
			});
        	Button BDAll=(Button) findViewById(R.id.btnDelAll);
        	BDAll.setText(TextFixer.Tashih("حذف تمام فایل های ارسال شده "));
        	BDAll.setOnClickListener(new View.OnClickListener()
			{

        		@Override
				public void onClick(View v) 
				{
        			Deleteing(10);
				}
			});
        	// Starts the first read; if it throws, FunectionRead shows the error toast and
        	// finishes the activity.
        	FunectionRead();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Picks the explanation text for the code and asks for confirmation; only the positive button
	 * leads to FunectionDelete, with the same code. A code other than 1, 2, 3, 4 or 10 leaves Mem
	 * empty, so the dialog shows only the closing line appended after the switch.
	 */
	private void Deleteing(int Switcher)
	{
		String Mem="";
		switch(Switcher){
		case 1:
			Mem="این عملیات برای پاک کردن ، فایل های است که به طور کامل آپلود نشده اند و توسط شما انصراف از آپلود زده شده است در صورتی که هم اکنون فایلی در حال ارسال هستید با انجام این عملیات ارسال فایل شما به شکست مواجعه میشود";
			break;
		case 2:
			Mem="با استفاده از این عملیات تمام پاسخ های داده شده به شما در بخش پرسش و پاسخ که دارای فایل ضمیمه هستند پاک خواهند شد"+
					"\n"+
					"توجه داشته باشید فایل های ضمیمه برای شما حساب خواهد شد نه کاربر پاسخ دهنده";
			break;
		case 3:
			Mem="با استفاده از این عملیات میتوانید تمام فایل های اشتراک گزاری شده در بخش اشتراک گزاری را پاک نمایید";
			break;
		case 4:
			Mem="با استفاده از این عملیات تمام فایل های ارسال شده از دوستان در قسمت صندوق پستی شما پاک خواهند شد"+
					"\n"+
					"توجه داشته باشید فایل های دریافتی برای شما ذخیره خواهند شد";
			break;
		case 10:
			Mem="با استفاده از این عملیات تمام عملیات های قبل به طور یک جا انجام میشود در این عملیات تمام فایل های ارسال شده در بخش اشتراک گزاشته شده ، پرسش و پاسخ و همچنین صندوق پستی شما پاک خواهند شد";
			break;
		}
		Mem+="\n\n"+"برای انجام این عملیات کلید تایید را بفشارید";
	// With setCancelable(false), back and outside taps don't close the dialog; the user must pick
	// a button, and the negative one does nothing.
	new AlertDialog.Builder(this).setTitle("عملیات حذف").setCancelable(false).setPositiveButton(TextFixer.Tashih("تایید"), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1)
		{
			FunectionDelete(Switcher);
		}
		}).setNegativeButton(TextFixer.Tashih("انصراف"), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
			}
		}).setMessage(TextFixer.Tashih(Mem)).show();                        
	}
	/**
	 * Shows a progress dialog, then runs ServerClient.RemoveFileAll(SW) on a new thread so the
	 * network call stays off the main thread.
	 */
	private void FunectionDelete(int SW)
	{
		final ProgressDialog progressDialog =ProgressDialog.show(DeleteFilesActivity.this,"",TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView messageText;
		messageText= (TextView)progressDialog.findViewById(android.R.id.message);		
		Typeface typeface= Typeface.createFromAsset(progressDialog.getContext().getAssets(),"font/"+S.dataStringFontSize("FontUpdates")+".ttf");
		messageText.setTypeface(typeface);
		// Created with the generic error text; on success its text is replaced by the server
		// reply, and on any Throwable it is shown unchanged.
		final Toast toast=Toast.makeText(getApplicationContext(),getString(R.string.ErrorUpdate), Toast.LENGTH_LONG);
		
		new Thread(new Runnable() {
			public void run() {
			try{
				String Mem= ServerClient.RemoveFileAll(SW);
				progressDialog.dismiss();
				toast.setText(Mem);
				toast.show();
				
				// Reopen the screen so the updated sizes are read again
				Intent i = new Intent(DeleteFilesActivity.this,DeleteFilesActivity.class);
				// finish() after startActivity removes the old instance, so only the fresh one,
				// which runs onCreate and FunectionRead again, stays on the back stack.
				startActivity(i);
				finish();
				}
			catch (Throwable e){
				toast.show();
				progressDialog.dismiss();
			}
			}
		}).start();
	}
	/**
	 * Same progress-dialog pattern as FunectionDelete but with the fixed font BHoma; the result
	 * goes to TInfo through myHandler4444 instead of a toast.
	 */
	private void FunectionRead()
	{
		final ProgressDialog progressDialog =ProgressDialog.show(DeleteFilesActivity.this,"",TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView messageText;
		messageText= (TextView)progressDialog.findViewById(android.R.id.message);		
		Typeface typeface= Typeface.createFromAsset(progressDialog.getContext().getAssets(),"font/BHoma.ttf");
		messageText.setTypeface(typeface);
		final Toast toast=Toast.makeText(getApplicationContext(),getString(R.string.ErrorUpdate), Toast.LENGTH_LONG);
		
		new Thread(new Runnable() {
			public void run() {
			try{
				String Mem= ServerClient.ReadSizeFileSend();
					// The handler ignores the what value 34 and uses only obj, which is expected
					// to be a String.
					Message mymessage=myHandler4444.obtainMessage(34, Mem);
		            myHandler4444.sendMessage(mymessage);
				progressDialog.dismiss();
				}
			catch (Throwable e){
				toast.show();
				progressDialog.dismiss();
				// Unlike a failed delete, a failed read closes the screen.
				finish();
			}
			}
		}).start();
	}
	// Shows the text read on the worker thread in TInfo
	Handler myHandler4444 = new Handler() {
		// Runs on the main thread's looper, since the handler is built with the no-argument
		// constructor while the activity object is constructed. A non-String obj or any other
		// exception is ignored, and TInfo keeps its previous text.
		@Override
		public void handleMessage(Message msg) {
			try{
				TInfo.setText(TextFixer.Tashih((String)msg.obj));
			}catch(Exception e){

			}
		}
	};
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


 

	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves other window flags as they
	 * are; setTitle calls it on API 19 and later.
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
     * Resolves the theme's actionBarSize attribute into pixels, or returns 0 when it doesn't
     * resolve on API 11 and later. setTitle adds it to getStatusBarHeight to pad R.id.frr.
     */
    public  int getActionBarHeight() {
		int actionBarHeight = 0;    
		TypedValue tv = new TypedValue();
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){ 
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {       
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());  
			}  
	}else{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());   
		}  
		return actionBarHeight;     
	}
	/**
	 * Looks up the platform dimension status_bar_height by name; getIdentifier returns 0 when it
	 * is absent, and the result then stays 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen",	"android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	/**
	 * Every title change rebuilds the custom action bar from R.layout.s. Colour, font and size
	 * come from the keys passed to S.dataStringFontSize and S.dataString. Color.parseColor throws
	 * IllegalArgumentException for a string it cannot parse. Because R.id.frr is looked up, this
	 * needs setContentView first.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		LayoutInflater inflator = (LayoutInflater) this
				.getLayoutInflater();
		View mActionBarView = inflator.inflate(R.layout.s, null);
		String Colors=S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef=(RelativeLayout)mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		// From API 14, the inflated view becomes the action bar's custom view, and the home/up
		// button handled in onOptionsItemSelected is enabled.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
		ActionBar actionBar = this.getActionBar();
		actionBar.setBackgroundDrawable(cd);
		actionBar.setCustomView(mActionBarView);
		TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
		Typeface tf = Typeface.createFromAsset(getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
		yourTextView.setTypeface(tf);
		yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
		yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		yourTextView.setText(title); 
		actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
	    actionBar.setHomeButtonEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// From API 19, the status bar is made translucent and tinted with the header colour.
		// R.id.frr is then padded so content starts below both bars; for example, a 56 px action
		// bar and a 24 px status bar give 80 px of top padding.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			 setTranslucentStatus(true);
		    SystemBarTintManager tintManager = new SystemBarTintManager(this);
		    tintManager.setStatusBarTintEnabled(true);
		    tintManager.setStatusBarTintColor(Color.parseColor(Colors));
		    tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
		    tintManager.setTintColor(Color.parseColor(Colors));
		    TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title); 
			RelativeLayout list = (RelativeLayout) findViewById(R.id.frr);
		    list.setPadding(0, getActionBarHeight()+getStatusBarHeight(), 0, 0);
		}
		// A background image is applied only when MM.PathBackground() is not empty; any exception
		// while decoding or setting it is ignored, and the previous background stays.
		try{
			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists only from API 16, so older versions use
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT < 16) 
				{
					((RelativeLayout) findViewById(R.id.frr)).setBackgroundDrawable(dr);
				}else{
					((RelativeLayout) findViewById(R.id.frr)).setBackground(dr);
				}
			}}catch(Exception e){}
		// Called last, so the activity's own title also holds the text.
		super.setTitle(title);
	}
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean retValue;

	        switch (item.getItemId()) {
	            // The home button enabled in setTitle closes this screen.
	            case android.R.id.home:
	                finish();
	                retValue = true;
	                break;
	            default:
	                retValue = super.onOptionsItemSelected(item);
	                break;
	        }
	        return retValue;
	    }
}
