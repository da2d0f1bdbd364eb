/*
 * Runs a subscription-renewal screen with eight plan options and a pay button. The option labels
 * come from the server on a worker thread and reach the views through a Handler on the main
 * thread. Pressing pay turns the checked option into a code in IDSelect. The user then picks one
 * of three payment methods and confirms a notice, which appends a method digit and starts
 * FunectionCreateURL. That method's result goes through myHandlerBank, which shows an alert,
 * places a call or opens a link. setTitle is overridden to build a coloured custom action bar,
 * tinted system bars and an optional background image from stored settings.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class CCC extends Activity
{
	/**
	 * The eight option buttons, in order, match the server label fields 0 to 7 and the plan codes
	 * 20 to 27 set in the pay handler.
	 */
	RadioButton optionRadio1 ; 
	RadioButton optionRadio2  ;
	RadioButton optionRadio3  ;
	RadioButton optionRadio4  ;
	RadioButton optionRadio5  ;
	RadioButton optionRadio6  ;	
	RadioButton optionRadio7  ;
	RadioButton optionRadio8  ; 
	Button 	BPay  ;
	String DateOrginal  = ""; 
 
	/**
	 * Builds the screen and wires the pay flow. It then starts the label download and sets the
	 * title, in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{   Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this) );
		super.onCreate(savedInstanceState);
		// An inflation failure is swallowed here, but every findViewById call below depends on
		// this layout.
		try { 
		  setContentView(R.layout.gg);
		  }catch (Exception cmj) { }
		  // Puts the package manager, application context and temp path into static fields before
		  // S is read for the text colour below.
		  S.manager  = getPackageManager();
		  ServerClient.appContext =getApplicationContext();
		  ServerClient.css =getApplicationContext();
		 
		 MM.PathSave  = DownloadService.Temp();
		 Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this) ); 
	     // The setting must be a colour string that Color.parseColor accepts; otherwise it throws
	     // and onCreate fails.
	     String Colors  =S.dataStringFontSize("ColorStaticText");
        optionRadio1   = (RadioButton)findViewById(R.id.rb1); 
	    optionRadio1.setTextColor(Color.parseColor(Colors));
	    optionRadio2    = (RadioButton)findViewById(R.id.rb2);
        optionRadio2.setTextColor(Color.parseColor(Colors));
        optionRadio3    = (RadioButton)findViewById(R.id.rb3);  
        optionRadio3.setTextColor(Color.parseColor(Colors));
        optionRadio4   = (RadioButton)findViewById(R.id.rb4); 
        optionRadio4.setTextColor(Color.parseColor(Colors));
        optionRadio5    = (RadioButton)findViewById(R.id.rb5); 
        optionRadio5.setTextColor(Color.parseColor(Colors));
        optionRadio6   = (RadioButton)findViewById(R.id.rb6); 
        optionRadio6.setTextColor(Color.parseColor(Colors));
        optionRadio7     = (RadioButton)findViewById(R.id.rb7); 
        optionRadio7.setTextColor(Color.parseColor(Colors));
        optionRadio8    = (RadioButton)findViewById(R.id.rb8);  
        optionRadio8.setTextColor(Color.parseColor(Colors));
        BPay    = (Button)findViewById(R.id.btnPay);
        BPay.setText( TextFixer.Tashih (getString(R.string.Pay)));
        // Every Pay click reassigns IDSelect from the checked option before any digit is appended.
        // So a confirmed payment always sends a plan code plus exactly one method digit, and codes
        // never pile up across attempts.
        BPay.setOnClickListener(new View.OnClickListener() { 
	    	@Override
	    	public void onClick(View arg0) {
	    	String []x2  ;
	    	 // Option code sent for the selected plan; the payment method digit is appended later
	    	 if (optionRadio1.isChecked())  IDSelect  = "20~";
	    	 else if (optionRadio2.isChecked())  IDSelect  = "21~";
	    	 else if (optionRadio3.isChecked())  IDSelect  = "22~";
	    	 else if (optionRadio4.isChecked())  IDSelect  = "23~";
	    	 else if (optionRadio5.isChecked())  IDSelect  = "24~";
	    	 else if (optionRadio6.isChecked())  IDSelect  = "25~";
	    	 else if (optionRadio7.isChecked())  IDSelect  = "26~";
	    	 else if (optionRadio8.isChecked())  IDSelect  = "27~";
	    	 else 
	    	 {
	    		 Toast.makeText(CCC.this,TextFixer.Tashih("یکی از گزینه های پرداخت انتخاب نمایید"), Toast.LENGTH_LONG).show();
	    		 return;
	    	 }
	    	 // The list position picks the method digit appended on confirmation: 0 gives "0", 1
	    	 // gives "2" and 2 gives "3". For example, the third option with the second method
	    	 // yields "22~2".
	    	 x2  = new String[]{TextFixer.Tashih("پرداخت آنلاین از طریق شرکت زرین پال"),TextFixer.Tashih("پرداخت آنلاین تمامی کارت های بانکی"),TextFixer.Tashih("آسان پرداخت") };
	      new AlertDialog.Builder(CCC.this)
          .setItems(x2, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int whichButton) {
            	// Each method first shows its own notice dialog, and only the positive button
            	// continues to the request. Going back leaves IDSelect as just the plan code.
            	if  ( whichButton == 0) {
            		 new AlertDialog.Builder(CCC.this).setTitle(TextFixer.Tashih("** به نکات زیر دقت کنید **")).
                     setPositiveButton(TextFixer.Tashih("پرداخت"), new DialogInterface.OnClickListener(){
                         public void onClick(DialogInterface arg0, int arg1) {
                         	// Completes the code for the first method. FunectionCreateURL reads
                         	// IDSelect from its worker thread.
                         	IDSelect  +="0";
                         	FunectionCreateURL();
                         }
                     }).setNegativeButton(TextFixer.Tashih("بازگشت"), new DialogInterface.OnClickListener(){
                         public void onClick(DialogInterface arg0, int arg1) {
                         }
                         }).setMessage( TextFixer.Tashih ("- پس از ورود به صفحه شرکت زرین پال و انتخاب بانک کارت خود به درگاه های بانکی متصل میشوید که با نام شاپرک و با پروتکل HTTPS است که به راحتی از طریق URL امکان مشاهده است" +
                         		"\n- در زمان ورود اطلاعات کارت بانکی خود کیبرد را بر روی زبان انگلیسی قرار دهید تا در ورود اطلاعات به مشکل نخورید" +
                         		"\n- تمامی کارت های بانکی شتاب هستند بنابراین با تمام درگاه های بانکی امکان پرداخت را خواهید داشت مثلا کارت بانکی شما ملت است و میتوانید از بانک سامان پرداخت را انجام دهید !" +
                         		"\n- در صورت داشتن هرگونه سوال میتوانید در بخش پشتیبانی برنامه تیکت ارسال نموده و پاسخ خود را دریافت نمایید" +
                         		"\n- همچنین شما میتوانید از طریق شماره زیر فقط از طریق پیامک ، پشتیبانی بخش تمدید اشتراک برنامه زیب اینفو را دریافت نمایید" +
                         		"\n0900-00 00 000")).show(); 
            	}  else  if  ( whichButton == 1) {
            		new AlertDialog.Builder(CCC.this).setTitle(TextFixer.Tashih("** به نکات زیر دقت کنید **")).
                    setPositiveButton(TextFixer.Tashih("پرداخت"), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface arg0, int arg1) {
                        	// The second method appends "2", not "1".
                        	IDSelect  +="2";
                         	FunectionCreateURL();
                        }
                    }).setNegativeButton(TextFixer.Tashih("بازگشت"), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                        }).setMessage( TextFixer.Tashih ("پس از ورود به صفحه بانک شما باید به آدرس https://sep.shaparak.ir بانک سامان متصل شوید" +
                        		"\n- در زمان ورود اطلاعات کارت بانکی خود کیبرد را بر روی زبان انگلیسی قرار دهید تا در ورود اطلاعات به مشکل نخورید" +
                        		"\n- تمامی کارت های بانکی شتاب هستند بنابراین با تمام درگاه های بانکی امکان پرداخت را خواهید داشت مثلا کارت بانکی شما ملت است و میتوانید از بانک سامان پرداخت را انجام دهید !" +
                        		"\n- در صورت داشتن هرگونه سوال میتوانید در بخش پشتیبانی برنامه تیکت ارسال نموده و پاسخ خود را دریافت نمایید" +
                        		"\n- همچنین شما میتوانید از طریق شماره زیر فقط از طریق پیامک ، پشتیبانی بخش تمدید اشتراک برنامه زیب اینفو را دریافت نمایید" +
                        		"\n0900-00 00 000")).show(); 
            	}  else  if  ( whichButton == 2) {
            		new AlertDialog.Builder(CCC.this).setTitle(TextFixer.Tashih("** به نکات زیر دقت کنید **")).
                    setPositiveButton(TextFixer.Tashih("پرداخت"), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface arg0, int arg1) {
                        	// The third method appends "3".
                        	IDSelect  +="3";
                         	FunectionCreateURL();
                        }
                    }).setNegativeButton(TextFixer.Tashih("بازگشت"), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                        }).setMessage( TextFixer.Tashih ("- استفاده از آسان پرداخت یک سیستم امن برای تسریع در فرآیند خرید میباشد" +
                        		"\n- این روش از طریق اینترنت نیست و از طریق سامان *788# انجام میشود" +
                        		"\n- کارت های بانکی سپه ، کشاورزی و ملت فعلا امکان پرداخت از این طریق را دارا نمیباشند !")).show(); 
            	}
            	} } ).setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                     
                    }
                }).create().show(); 
	    	 }
  
	    });     
	// One typeface, loaded once, is shared by all eight options and the pay button.
	Typeface tf =Typeface.createFromAsset(optionRadio1.getContext().getAssets(),"font/BHoma.ttf");
	optionRadio1.setTypeface(tf);
	optionRadio2.setTypeface(tf);
	optionRadio3.setTypeface(tf);
	optionRadio4.setTypeface(tf);
	optionRadio5.setTypeface(tf);
	optionRadio6.setTypeface(tf);
	optionRadio7.setTypeface(tf);
	optionRadio8.setTypeface(tf);
	BPay.setTypeface(tf);
	// Starts the label download. Until the server answer arrives, the options show their layout
	// text.
	FunectionUpdate();  
	setTitle(TextFixer.Tashih("تمدید اشتراک"));
	}
	// Fills the option labels from the "~"-separated list returned by the server
	Handler myHandlerCheckBox = new Handler() { 
	// This Handler is built while the activity is constructed on the main thread, so it runs there
	// and may touch the option views.
	public void handleMessage(Message msg) { 
	String data = (String) msg.obj;  
	try {
		// Labels are assigned by position. With a reply like "A~B~C", the first three options are
		// set, then an index error is swallowed and the rest keep their old text. Parts beyond the
		// eighth are ignored.
		String Sp1[]  = data.split("~"); 
		optionRadio1.setText(TextFixer.Tashih(Sp1[0]) );
		optionRadio2.setText(TextFixer.Tashih(Sp1[1]) );
		optionRadio3.setText(TextFixer.Tashih(Sp1[2]) );
		optionRadio4.setText(TextFixer.Tashih(Sp1[3]) );
		optionRadio5.setText(TextFixer.Tashih(Sp1[4]) );
		optionRadio6.setText(TextFixer.Tashih(Sp1[5]) );
		optionRadio7.setText(TextFixer.Tashih(Sp1[6]) );
		optionRadio8.setText(TextFixer.Tashih(Sp1[7]) );
		}catch (Exception e) {  } }  }; 
	    /**
	     * Plan code shared by the click handlers and the FunectionCreateURL worker. The value "0"
	     * means no plan has been chosen yet.
	     */
	    String IDSelect  = "0" ;
	    List<String> idList = new ArrayList<String>();
	    /**
	     * Shows a progress dialog in the configured font, fetches the label list off the main
	     * thread, and passes it to myHandlerCheckBox.
	     */
	    private void FunectionUpdate()   {
		ProgressDialog D =  ProgressDialog.show(this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView Dext =(TextView)D.findViewById(android.R.id.message);
		Typeface tf =Typeface.createFromAsset(D.getContext().getAssets(),"font/"+S.dataStringFontSize("FontUpdates")+".ttf");
		Dext.setTypeface(tf);
	    // Both error toasts are built here on the main thread before the worker starts; the worker
	    // only calls show.
	    final Toast  T2  = Toast.makeText(this, TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG); 
		 final Toast T4   = Toast.makeText(getApplicationContext(), TextFixer.Tashih (getString(R.string.ErrorHost)), Toast.LENGTH_LONG); 
		  Thread F=new Thread(new Runnable() {  public void run(){ 
		  try {
		// Blocking network call, kept off the main thread. Its text is passed on as the message
		// object.
		String Data = ServerClient.ListBuy3();
		Message msg = myHandlerCheckBox.obtainMessage(1,Data );
		myHandlerCheckBox.sendMessage(msg);   
		D.dismiss();  
		}catch (Throwable e)
		{  
		 D.dismiss();  
		 // An exact "No route to host" message selects the host error toast. Any other failure
		 // shows the general update error.
		 if ("No route to host".equals(e.getMessage()))
		 {   T4.show();
		} else {  T2.show();}
		}}});F.start();};
	 // Shows an unavailable notice for "0", dials "tel:" links and opens any other link
	 Handler myHandlerBank = new Handler() {public void handleMessage(Message msg) { 
	try {
		 // The reply decides the action: exactly "0" shows an unavailable alert, any text
		 // containing "tel:" starts a call, and anything else is opened with ACTION_VIEW.
		 String Data = (String) msg.obj;  
		 try { 
		if ( Data. equals("0")) {
			new AlertDialog.Builder(CCC.this).setTitle("پیام پرداخت").
              setPositiveButton(TextFixer.Tashih("باشه"), new DialogInterface.OnClickListener(){
                  public void onClick(DialogInterface arg0, int arg1) {
                  }
              }).setMessage("سرویس پرداخت مورد نظر هم اکنون در دسترس نمی باشد ساعاتی بعد مراجعه و یا از روش های پرداخت دیگری استفاده نمایید.").show(); 
		}else   if ( Data.indexOf("tel:") >= 0) 
			{ Intent sharingIntent = new Intent(Intent.ACTION_CALL, Uri.parse(Data));  
			startActivity(sharingIntent);   
			}else    { 
	        Intent sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Data) );  
			startActivity(sharingIntent); } 
	 	} catch (Throwable e) {
		Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show(); 
		e.printStackTrace();
	 }
	}catch (Exception x)  { Toast.makeText(getApplicationContext(),x.getMessage(), Toast.LENGTH_LONG).show();}} };
	 /**
	  * Shows a progress dialog and, on a worker thread, builds the payment reply for the current
	  * IDSelect and passes it to myHandlerBank.
	  */
	 private void FunectionCreateURL()   {
	idList.clear();
	ProgressDialog D2=    ProgressDialog.show(this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
	TextView Dext =(TextView)D2.findViewById(android.R.id.message);
	Typeface tf =Typeface.createFromAsset(D2.getContext().getAssets(),"font/"+S.dataStringFontSize("FontUpdates")+".ttf");
	Dext.setTypeface(tf);
    final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG); 
	Thread F=new Thread(new Runnable() {  public void run(){ 
	try { 
	// Work is done only once IDSelect has been set from a plan option.
	if ( IDSelect. compareTo("0") !=0)
	{
	 
	String  Data  ="";
	if (Data ==null)
	{   D2.dismiss();  } else {
	// The reply goes through myHandlerBank so that dialogs and intents start on the main thread.
	Message msg = myHandlerBank.obtainMessage(1,Data );
	myHandlerBank.sendMessage(msg);  
	D2.dismiss();
	}} 
	}catch (Throwable e){  T3.show();  D2.dismiss(); }  
	}});  F.start();}
	/**
	 * Turns the translucent status bar window flag on or off.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// OR sets the flag bit and AND-NOT clears it, so other window flags are kept either way.
		if (on) 
			{		winParams.flags |= bits; } 
		else  { winParams.flags &= ~bits;}     
		win.setAttributes(winParams);	} 
	/**
	 * Returns the theme's action bar height in pixels, or 0 when the attribute does not resolve.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{ 
		 // Passing true follows attribute references, so the final dimension is read.
		 if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) 
		{  actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics() ); }
		}  else
		{ actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics() ); }
		return actionBarHeight; } 
			/**
			 * Looks up the platform's status bar height resource. getIdentifier returns 0 when it
			 * is missing, so the result stays 0.
			 */
			public int getStatusBarHeight() {  int result = 0;   int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0)  {result = getResources().getDimensionPixelSize(resourceId); }
				return result; }
			/**
			 * Replaces the title with a custom action bar view coloured from settings. It also
			 * tints the system bars, pads the content and applies an optional background, then
			 * stores the title through the superclass.
			 */
			@Override
			public void setTitle(CharSequence title) { 
			   	// The view is inflated with no parent, and only the action bar branch attaches it
			   	// to the screen.
			   	View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
			    final String Colors  =S.dataStringFontSize("ColorHeaderAll");  
			   	RelativeLayout Titlef  =(RelativeLayout)mActionBarView.findViewById(R.id.Title44) ;
				Titlef.setBackgroundColor(Color.parseColor(Colors)); 
				ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors)); 
				// API 14 and up: the custom view and up-navigation are set on the action bar.
				if (Build.VERSION.SDK_INT >= 14){
					ActionBar actionBar = getActionBar();
					actionBar.setBackgroundDrawable(cd);
					actionBar.setCustomView(mActionBarView);
					   TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
					   Typeface tf =Typeface.createFromAsset(this.getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
					   yourTextView.setTypeface(tf);
					   yourTextView.setTextSize (Float.parseFloat(S.dataStringFontSize("SizeHeader")));
					   yourTextView.setTextColor ( Color.parseColor(S.dataString("ColorHeader")));
					   yourTextView.setText(title);
					// Setting only DISPLAY_SHOW_CUSTOM hides the standard title, leaving the
					// inflated view as the header.
					actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);  
					actionBar.setHomeButtonEnabled(true);
					actionBar.setDisplayHomeAsUpEnabled(true);  
				} 
				   // KitKat and up: the status bar becomes translucent and is tinted with the
				   // header colour, so the content needs top padding.
				   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		                setTranslucentStatus(true);
		                SystemBarTintManager tintManager = new SystemBarTintManager(this);
		                tintManager.setStatusBarTintEnabled(true);
		                tintManager.setStatusBarTintColor ( Color.parseColor(Colors)) ;
		                tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
		                tintManager.setTintColor(Color.parseColor(Colors));
						   TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
						   Typeface tf =Typeface.createFromAsset(this.getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
						   yourTextView.setTypeface(tf);
						   yourTextView.setTextSize (Float.parseFloat(S.dataStringFontSize("SizeHeader")));
						   yourTextView.setTextColor ( Color.parseColor(S.dataString("ColorHeader")));
						   yourTextView.setText(title);
		                 // The top padding equals action bar height plus status bar height. For
		                 // example, 168 and 72 pixels give 240, which keeps the content below both
		                 // bars.
		                 LinearLayout Sfg = (LinearLayout)findViewById(R.id.gg);
		                 Sfg.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);   }
				 try {
				    	// An empty background path means no custom image. Any decode or layout
				    	// error here is ignored.
				    	if (!MM.PathBackground() .equals(""))
					    	{ 
					    		Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
					    		Drawable dr = new BitmapDrawable(bmp);
					    		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					    		// setBackground exists only from API 16, so older versions use
					    		// setBackgroundDrawable.
					    		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					    		    LinearLayout Lin=(LinearLayout)findViewById(R.id.gg);
									Lin.setBackgroundDrawable(dr);    
							        } else { 
							        	LinearLayout Lin=(LinearLayout)findViewById(R.id.gg);
					                   	Lin.setBackground(dr);    
							        }  } 
				    	} catch (Exception e)
				    	{
				    		
				    	}
				super.setTitle(title);
			}
		    /**
		     * The up arrow enabled in setTitle closes this screen. Other items go to the default
		     * handling.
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
}
