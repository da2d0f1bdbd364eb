/*
 * Shows a list of items fetched from a server for the folder in the static Folder field, after the
 * user picks one of two choices in a dialog. onCreate sets up shared static state, registers a
 * broadcast receiver and opens the dialog through FunectionSelector. Next calls FunectionUpdate,
 * which fetches with ServerClient.TopNews on a worker thread and posts the reply to
 * myHandlerTopNews on the main thread. The handler splits the reply into ID and text pairs for the
 * adapter, and HandleClick copies the tapped row into MessageRouter and starts the activity it
 * picks. The static RefreshNow flag keeps broadcasts from opening a dialog while a refresh is
 * pending. SetClearDATA separately deletes old TNews rows on its own thread.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FolderNameHolder extends Activity {
	/**
	 * When false, SetClearDATA deletes nothing, because its inner guard also requires this flag.
	 */
	public static Boolean ISNews=true;
    /**
     * Rows shown by listView; the handler rebuilds them on each reply, and HandleClick indexes
     * them by click position.
     */
    List<RecordText> records= new ArrayList<RecordText>();
    ListView listView;
    /**
     * Passed to TopNews as text and parsed with Integer.parseInt on click, so it must hold integer
     * text.
     */
    public static String Folder="1";
    /**
     * Set by the broadcast receiver and cleared when a reply reaches myHandlerTopNews, the fetch
     * fails or the dialog is cancelled, so further H2 broadcasts open no new dialog until then.
     */
    public static Boolean RefreshNow=false;
    /**
     * Index picked in the dialog; FunectionSelector resets it to 0 to match the item preselected
     * there.
     */
    int LikeIS;  
    /**
     * Kept in a field so that onDestroy unregisters the same receiver that onCreate registered.
     */
    BroadcastReceiver receiver;

    @Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so broadcasts stop reaching this activity once
		// it is destroyed.
		unregisterReceiver(receiver);
		super.onDestroy();
		
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Installed before any setup step, so exceptions thrown during the rest of onCreate reach
    	// CrashHandler.
    	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
  	    setContentView(R.layout.fgd);
        // These static fields on S, ServerClient and MM are filled before FunectionSelector starts
        // the first fetch.
        S.manager=getPackageManager();
        ServerClient.appContext=getApplicationContext();
        ServerClient.css=getApplicationContext();
    	MM.PathSave=DownloadService.Temp();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));    
        // Goes to the override below, which never calls super; it only applies the background
        // image and ignores the text.
        setTitle("");
        IntentFilter intentFilter = new IntentFilter("ir.ObvoTix.MainZeebInfo.H2");

		// A broadcast with action ir.ObvoTix.MainZeebInfo.H2 reopens the selection dialog unless a
		// refresh is already pending.
		receiver = new BroadcastReceiver(){
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	if (!RefreshNow) {
	    	RefreshNow=true;
	    	FunectionSelector();
	    	}
	    }
	    };
	    registerReceiver(receiver, new IntentFilter(intentFilter));	    
        
        setTitle(TextFixer.Tashih("پر بازدید ترین ها"));

        listView=(ListView)findViewById(R.id.listallsms2);
        
    	// Color.parseColor throws IllegalArgumentException if the stored setting is not a valid
    	// color string.
    	String sColor = S.dataStringFontSize("ColorSelectorRow");
		 ColorDrawable cd = new ColorDrawable(Color.parseColor(sColor));
		 listView.setSelector(cd);
		
		     
		 // Opens the choice dialog at once; RefreshNow is not set here, so it only guards dialogs
		 // opened by broadcasts.
		 FunectionSelector();
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	finish();
        	return true;
        default:
        	// A menu item whose title equals this fixed label reopens the dialog, and the result
        	// still comes from super.
        	if (item.getTitle().toString().compareTo(TextFixer.Tashih("پر بازدید ترین ها"))==0) {
        	FunectionSelector();
            }
        	boolean superValue=super.onOptionsItemSelected(item);
            return superValue;
        }
    }
    
    /**
     * Next passes the checked index (0 or 1) to FunectionUpdate. Cancel or back closes the
     * dialog and clears RefreshNow.
     */
    public void FunectionSelector() {
		// Index 0 is the first label and index 1 the second; the chosen index is sent to the
		// server as Today.
		String[] pm={TextFixer.Tashih("پربازدیدترین های دیروز"),TextFixer.Tashih("پربازدید ترین های امروز")};
		LikeIS=0;
		  new AlertDialog.Builder(this)
          .setSingleChoiceItems(pm, 0, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
       	 LikeIS=whichButton;
        }
    })
          .setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int whichButton) {
    	        	// Only indexes 0 and 1 reach FunectionUpdate; with two items those are the
    	        	// only values onClick can set.
    	        	if (LikeIS==0) {
    	        		FunectionUpdate(LikeIS);
    	        	} else if (LikeIS==1) {
    	        		FunectionUpdate(LikeIS);
    	        	}
    
    	        }
    	    })
    	    .setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int whichButton) {
        	        	// Cancel clears the flag here; after Next, it is cleared by the handler or
        	        	// by the fetch failure path.
        	        	RefreshNow=false;
        	        }
    
    
    	     
        })
         
         .setOnCancelListener(new DialogInterface.OnCancelListener() {
        	 public void onCancel(DialogInterface dialog) {
        		 RefreshNow=false;
        	 }
         })
         .setCancelable(true)
         .create().show();
        }
    
    private void FunectionUpdate(final int Today) {
        // The dialog stays up until the worker thread finishes, and that thread dismisses it on
        // success or failure.
        final ProgressDialog D=ProgressDialog.show(this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D.findViewById(android.R.id.message);
		// The font name comes from settings; for example, the setting "X" loads "font/X.ttf", and
		// a missing asset throws here before the thread starts.
		Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),  "font/"+ S.dataStringFontSize("FontUpdates")+".ttf");
		text.setTypeface(tf);
	   // Both toasts are built on the main thread, so the worker only has to call show().
	   final Toast T2=Toast.makeText(this, TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);        
	   final Toast T4=Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorHost)), Toast.LENGTH_LONG);        
    	new Thread(new Runnable() {
    	public void run() {
        try {
            // Blocking network call, kept off the main thread; its reply string travels as the
            // message object.
            String Data=ServerClient.TopNews(Folder,Today);          
			// The handler was created with the activity, so handleMessage runs on the main thread,
			// where list views may be changed.
			Message msg = myHandlerTopNews.obtainMessage(1, Data);
	        myHandlerTopNews.sendMessage(msg);
	        D.dismiss();
	        } catch (Throwable E) {
	        D.dismiss();
	        // Clearing the flag on failure lets the next H2 broadcast open the dialog again.
	        RefreshNow=false;
	        // Exactly this exception message selects the host error toast; any other failure shows
	        // the general update error.
	        if ("No route to host".equals(E.getMessage())) {
	        	T4.show();
	        } else {
	        T2.show();
	        }
	        }   
    }
	 }).start();
    }

    
    
    /**
     * arg2 is the tapped position, which indexes records directly because the adapter is built
     * from that list.
     */
    public class HandleClick implements AdapterView.OnItemClickListener
    {
        @SuppressWarnings("deprecation")
		@Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
        	// The MessageRouter fields are set before chooseDestination runs; case 1 reads
        	// MessageRouter.URL back when building its address.
        	MessageRouter.URL=records.get(arg2).ID;
        	MessageRouter.ID=arg2;
        	MessageRouter.Title=records.get(arg2).Text;
        	MessageRouter.Folder=Integer.parseInt(Folder);
            // A result of 1, 2 or 3 starts one activity; any other value starts nothing.
            switch (MessageRouter.chooseDestination()) {
            case 2 :
            	Intent intent = new Intent(getApplicationContext(),MainActivity2.class);
            	startActivity(intent);	   
            	break;
            case 1 :
            	Intent I=new Intent(FolderNameHolder.this,WebPageActivity3.class);
            	I.putExtra("TITLE","");
            	// The address joins MM.bd(), a fixed run of StringTable characters and the tapped
            	// record's ID.
            	I.putExtra("URL",MM.bd() +StringTable.codeToChar(13)+StringTable.codeToChar(16)+StringTable.codeToChar(18)+StringTable.codeToChar(15)+StringTable.codeToChar(10)+StringTable.codeToChar(5)+StringTable.codeToChar(3)+StringTable.codeToChar(20)+StringTable.codeToChar(28)+StringTable.codeToChar(19)+StringTable.codeToChar(8)+StringTable.codeToChar(15)+StringTable.codeToChar(23)+StringTable.codeToChar(14)+StringTable.codeToChar(5)+StringTable.codeToChar(23)+StringTable.codeToChar(19)+StringTable.codeToChar(9)+StringTable.codeToChar(20)+StringTable.codeToChar(29)+StringTable.codeToChar(1)+StringTable.codeToChar(19)+StringTable.codeToChar(16)+StringTable.codeToChar(24)+StringTable.codeToChar(30)+StringTable.codeToChar(9)+StringTable.codeToChar(4)+StringTable.codeToChar(31)+MessageRouter.URL);
            	startActivity(I);	   
            	break;    
            case 3 :
            	Intent intent2 = new Intent(getApplicationContext(),FF.class);
            	startActivity(intent2);	    
            	break;
            }   
        }
    }
    
	/**
	 * Column 0 holds the row ID and column 2 a date split on "/"; part 1 is compared to the
	 * current month and part 2 to the current day.
	 */
	public void SetClearDATA(final Cursor cursor) {
		new Thread(new Runnable() {
		public void run() {
		 Calendar cal = Calendar.getInstance();
		  cal.setTimeInMillis(System.currentTimeMillis());
		  // "M/d" gives unpadded numbers; for example, March 5 formats as "3/5", so M=3 and D=5.
		  SimpleDateFormat df = new SimpleDateFormat("M/d");
		  String[] formattedDate = df.format(cal.getTime()).split("/");
		  int M=Integer.parseInt(formattedDate[0]);
		  int D=Integer.parseInt(formattedDate[1]);
		  // An empty cursor is closed and the thread returns without a scan.
		  if (cursor.getCount()==0) {cursor.close(); return;}
			cursor.moveToFirst();
			try {
				do {					 
					// A row is deleted when ISNews is true, today is not the 1st, and either its
					// month differs or its day plus 2 is at most today; with D=5, day 3 is deleted
					// (3+2=5) and day 4 is kept (6>5).
					String[] Date=cursor.getString(2).split("/");
					// quotes in the id are doubled so it stays a single SQL literal
					if ((ISNews && Integer.parseInt(Date[1]) != M) || (Integer.parseInt(Date[2])+2<=D)) {if (D!=1 && ISNews) {OO.RunQuery("Delete from TNews where ID='"+cursor.getString(0).replace("'","''")+"'");}}
				} while (cursor.moveToNext());
			} catch (Exception e) {

			}
			// Reached after the loop ends or after the catch, so the cursor is closed even when a
			// malformed date stops the scan.
			cursor.close();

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

	/**
	 * Ignores the title; if MM.PathBackground() is non-empty, it decodes that file and sets it as
	 * the layout's background, using setBackgroundDrawable below API 16, where setBackground is
	 * unavailable.
	 */
	@Override
	public void setTitle(CharSequence title) {
	try
	{
	if (!MM.PathBackground().equals("")) {
	Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
	Drawable dr = new BitmapDrawable(bmp);
	if(android.os.Build.VERSION.SDK_INT < 16){  
	((LinearLayout)findViewById(R.id.fgd)).setBackgroundDrawable(dr);
	} else{
	((LinearLayout)findViewById(R.id.fgd)).setBackground(dr);
	}
	}}
	catch (Exception e){}
	}	

	 Handler myHandlerTopNews= new Handler() {
	        public void handleMessage(Message msg) {
	             String SYS=(String) msg.obj;
			     try{
			         String[] DataResult;          
			         int CountRow;
			         int i,j;
				     // The list is emptied before parsing, so a null reply leaves an empty list
				     // under the existing adapter.
				     records.clear();
				     if (listView.getAdapter() instanceof BaseAdapter) {((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();}
			     	 // Any reply clears the pending flag, whether or not it parses.
			     	 RefreshNow=false;
			     if (SYS!=null) {
			         DataResult = SYS.split("~");
			         // The reply alternates ID and text; for example, "a~b~c~d~e" has 5 parts,
			         // which gives 2 rows, (a,b) and (c,d), and the odd trailing part is dropped.
			         CountRow=DataResult.length/2;
			         for (i=0;i!=CountRow;i++)
			         {
			         	 j=i*2;
			             RecordText R=new RecordText();
			         	 R.ID=DataResult[j];
			             R.Text=DataResult[j+1];
			             records.add(R);
	 			     }
			     ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
				 listView.setDivider(ColorLine);
				 listView.setDividerHeight(S.DividerHeight);
			     // A fresh adapter is built for each reply from stored settings; a bad number or
			     // color there throws into the catch before setAdapter.
			     SpannedTextAdapter Ar= new SpannedTextAdapter(getApplicationContext(),R.layout.p, records,Integer.parseInt(S.dataString("SizeListsNews")),S.dataString("FontListsNews"),Color.parseColor(S.dataString("ColorLists1")),true,Integer.parseInt(S.dataStringFontSize("SizeSim")));
			     listView.setAdapter(Ar);
			     listView.setOnItemClickListener(new HandleClick());
				  }
			 }catch (Exception e) {
			 }
	        }};
}
