/*
 * Shows a paged list of records from ServerClient. Tapping rows marks their ids for one bulk
 * delete request, and in mode 20 a long press deletes a single record. FunectionUpdate fetches a
 * page on a worker thread and myHandlerPic passes the '~'-separated reply to SetDataPic on the
 * main thread. SetDataPic appends rows to picItems and ID, moves the LastID cursor and reopens
 * paging through the UpdateState flag that the scroll listener checks. Missing avatars are fetched
 * by FunectionDownImage, which shares the LiImage registry between threads and reports finished
 * files to myHandlerSetImage. Static fields such as Switch, Refrsh and RefreshResume carry state
 * between instances, several paths restart the screen by starting a new BBBD and finishing this
 * one, and a folder browser built from nested dialogs ends in a confirmed upload through
 * DownloadService.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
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
import android.os.Environment;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Handler fields are created with the instance on the main thread, so worker threads post
 * their results through them instead of touching views directly.
 */
public class BBBD extends Activity
{
	AlertDialog alertDialog;
	/**
	 * Static, so a value set before this screen starts is sent to ListUser as "1" or "0" on every
	 * page fetch.
	 */
	public static boolean SearchAddList=false;
	/**
	 * Set by the broadcast receiver just before the screen restarts itself; onDestroy reads it to
	 * pick the SyncMessagesService repeat value, then clears it.
	 */
	static boolean Refrsh = false;
	TP33 adapter ;
	BroadcastReceiver mReceiver;
	/**
	 * List mode, shared by all instances because it is static: onCreate reads it from the COD
	 * extra, FunectionUpdate picks the server call by it, SetDataPic picks row flags by it, and
	 * the back key resets it to 20.
	 */
	public static int Switch = 20;
	public static String Search="";
	/**
	 * True until SetDataPic builds the adapter; until then the loading panel is visible and there
	 * is no adapter to notify.
	 */
	public Boolean IsFirst = true;
	/**
	 * When true at onResume the screen replaces itself with a new instance; onCreate clears it.
	 */
	public static Boolean RefreshResume=false;
	LinearLayout LinerLoad;
	/**
	 * Record ids in arrival order, kept alongside picItems; its first entry is compared with a new
	 * reply's first id to drop a page that is already shown.
	 */
	List<String> ID = new ArrayList<String>();
	/**
	 * Paging cursor sent to the server; -1 asks for the first page, and SetDataPic replaces it
	 * with the id of the last record of each reply.
	 */
	int LastID = -1;
	View vfooter = null;
	/**
	 * Passed unchanged to both list requests; static, so it is set from outside this class.
	 */
	public static String CodeShowing = "";
    ListView listView;
    int picFlag = 1;
    /**
     * Paging lock: true while a fetch is in flight or when no more pages are expected, so the
     * scroll listener starts no new fetch; only SetDataPic sets it back to false.
     */
    Boolean UpdateState = false;
    String Message = "";
    List<ITemTextAndPic2> picItems = new ArrayList<ITemTextAndPic2>();
    int LikeIS = 0;
    /**
     * Entries of the folder the browser dialog currently shows, rebuilt by each
     * FunectionManagerFile call and read by its row click listener by position.
     */
    List<RecordMenuFile> listORG = new ArrayList<RecordMenuFile>();
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Switch is static, so without this reset a later opening without a COD extra would keep
        // this instance's mode.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
		    	Switch = 20;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    /**
     * Runs when FunectionSelectPost's request returns without throwing, whatever the reply text;
     * shows a fixed message and closes the screen.
     */
    Handler myHandlerPic2 = new Handler()
    {
        public void handleMessage(Message msg)
        {
        	Toast.makeText(getApplicationContext(), "لغو دوستی انجام شد", Toast.LENGTH_LONG).show();
        	finish();
        	
        }

    };

    ProgressDialog progressDialog = null;

    
    /**
     * Shows the string carried in msg.obj as a long toast.
     */
    Handler myHandleShowText = new Handler()
    {
        public void handleMessage(Message msg)
        {
            String Data = (String) msg.obj;
            Toast.makeText(BBBD.this, Data, Toast.LENGTH_LONG).show();
        }
    };
	
  
    /**
     * Receives each page reply from FunectionUpdate on the main thread. An empty or null reply on
     * a later page hides the end-of-list spinner and leaves UpdateState true, which stops further
     * paging; an empty first reply only hides the loading panel.
     */
    Handler myHandlerPic = new Handler()
    {
        public void handleMessage(Message msg)
        {
        	if (IsFirst)
        		{
        			LinerLoad.setVisibility(View.GONE);
        		}
        	String Data=(String)msg.obj;
        	if (Data!=null && Data.compareTo("")!=0)
        		SetDataPic(Data);
        	else
        	{
        		if (!IsFirst)
        		{
        			ProgressBar progressBar = (ProgressBar) findViewById(R.id.ProgressEndList);
        			progressBar.setVisibility(View.GONE);
        			
        		}
        	}
        	
        }

    };

    int counter=1;
	/**
	 * Shows the reply of a single delete as a toast, so the worker thread doesn't build the toast
	 * itself; any exception is ignored.
	 */
	Handler myHandler1 = new Handler()
    {
		public void handleMessage(Message msg)
			{
	            try
	            {
	            	String Data=(String)msg.obj;
	            	
	            	Toast.makeText(getApplicationContext(),Data,Toast.LENGTH_LONG).show();
	            	
		         }
	            catch (Exception e)
	            {
					
				}
			}
	};
    
	   /**
	    * Redraws the list on the main thread after a worker thread changed picItems.
	    */
	   Handler myHandlerRefreshList = new Handler() {
			public void handleMessage(Message msg) 
			{
		        try
		        {
		        	adapter.notifyDataSetChanged();
		         }
		        catch (Exception e)
		        {
		    	}
		    }
		};
	    
	    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Installed before anything else so that failures during setup reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        // These static fields are filled before FunectionUpdate's first request, which starts at
        // the end of onCreate.
        S.manager = this.getPackageManager();
        ServerClient.appContext = getApplicationContext();
        ServerClient.css = getApplicationContext();
        // Folder where SetDataPic looks for cached avatars and FunectionDownImage writes them.
        MM.PathSave=DownloadService.Temp();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        RefreshResume=false;
            setContentView(R.layout.frr);
            Bundle extras = getIntent().getExtras();
            if(extras != null)
            {
            	// The COD extra is a decimal string; e.g. "21" sets Switch to 21 for this and
            	// later instances.
            	Switch=Integer.parseInt(extras.getString("COD"));
            	Message=extras.getString("Message");
            	if (Message==null)
            		Message="";
            }
   		 	// setTitle is overridden below and looks up R.id.frr, so it must run after
   		 	// setContentView.
   		 	setTitle(TextFixer.Tashih("انتخاب دسته ای دوستان برای حذف"));

	         TextView TEXT=(TextView) findViewById(R.id.txtprogressupdate);
	         TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));

     		 // The font file name comes from the FontUpdates setting: a value X loads the asset
     		 // font/X.ttf.
     		 Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
     		 TEXT.setTypeface(tf);
	         
	         LinerLoad=(LinearLayout)findViewById(R.id.panelupdatelist); 
	         listView = (ListView) findViewById(R.id.listallFRAG);

				
				// Row highlight colour; Color.parseColor throws on a malformed setting, which
				// would abort onCreate.
				String Colors2=S.dataStringFontSize("ColorSelectorRow");
				ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
				listView.setSelector(cd2);				
	         
	         listView.setOnItemClickListener(new HandleClick());
	         // The long-press delete is wired only in mode 20 and is decided once, at creation.
	         if (Switch==20 )
	        	 listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			     {
			    	 public boolean onItemLongClick(AdapterView<?> adapterView, View arg1, final int position, long id)
						{
			    		 	new AlertDialog.Builder(BBBD.this)
							    .setTitle(TextFixer.Tashih(getString(R.string.Q)))
							    .setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton)
							        {
							        	// position is used as an index into ID, which holds the
							        	// rows in display order.
							        	FunectionRemoveMessage(ID.get(position));
							        	
							        }
							    })
							    .setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int whichButton) {
							        }
							    }).setMessage(TextFixer.Tashih(getString(R.string.QDOneRecord))).show();
							return true;
				    	}
					});

	         // load the next page once the last row becomes visible
	         listView.setOnScrollListener(new AbsListView.OnScrollListener()
	         {
	        	 public void onScrollStateChanged(AbsListView absListView, int scrollState)
	        	 {
	        	 }

	        	 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	        	 {
	        		 if (totalItemCount != 0 && visibleItemCount != 0)
	        		 {
	        			 int lastInScreen = firstVisibleItem + visibleItemCount;
	        			 // Fires when the last adapter row, footer included, is on screen and no
	        			 // fetch is pending. E.g. first 3, 8 visible, 11 total: 3 + 8 = 11 starts
	        			 // a fetch. The lock is taken before FunectionUpdate so repeated scroll
	        			 // callbacks start just one request.
	        			 if (lastInScreen == totalItemCount && !UpdateState)
	        			 {
	        				 UpdateState = true;
	        				 FunectionUpdate();
	        			 }
	        		 }
	        	 }
	         });
	         // The lock is taken for the first page too; SetDataPic releases it only when that
	         // page has at least 10 rows.
	         UpdateState = true;
	         FunectionUpdate();
	  	}
	    					
        
        
		  
        /**
         * Deletes one record by id on a worker thread behind a progress dialog. A null reply only
         * closes the dialog. Any other reply is shown as a toast and the screen restarts as a
         * fresh BBBD, so the list is fetched again from the first page. An exception shows the
         * prepared error toast.
         */
        private void FunectionRemoveMessage(final String Code)
		{
			final ProgressDialog progressDialog = ProgressDialog.show(BBBD.this, "",TextFixer.Tashih(getString(R.string.MUpdate)));
   	     	TextView text=(TextView) progressDialog.findViewById(android.R.id.message);
	    	Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
	    	text.setTypeface(tf);
	    	final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
	    	    		    		  
	    		      Thread t1 = new Thread(new Runnable()
	    		       {
	    		          public void run()
	    		           {
	    		            try
	    		                {
	    		            	String Data =ServerClient.DeleteMessageOne(Code);
	    		            	if (Data == null)
	    		            		progressDialog.dismiss();
	    		            	else
	    		            	{
	    		            		
	    		            		progressDialog.dismiss();
		    		                Message msg = myHandler1.obtainMessage(1, Data);
		    		                myHandler1.sendMessage(msg);
		    		                
		    		                // A new instance starts with empty lists and LastID -1, which
		    		                // is how the removal becomes visible.
		    		                Intent I = new Intent(BBBD.this,BBBD.class);
		    		 				startActivity(I);		    		                
		    		                finish();
	    		            	}
	    		                
	    		                 }
	    		           catch (Throwable e)
	    		                 	{
	    		                	   progressDialog.dismiss();
	    		                	   T3.show();
	    		                  	}
	    		            }
	    		       });
	    		        t1.start();      
		
		}



	/**
	 * Parses one page reply and appends it to picItems and ID. The reply is '~'-separated with
	 * four fields per record, and a trailing partial record is dropped, e.g. 10 fields give 2
	 * rows. A record that throws while being parsed skips the rest of that record, and an
	 * exception around the whole step is swallowed.
	 */
	public void SetDataPic(String rawData)
    {
		try
		{
		Boolean EnableAvatar=true;
		// A DownAvatar2 row whose second column is "0" turns avatar loading off; a missing row
		// leaves it on.
		Cursor CouR=OO.RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar2'");    		  		   
		if (CouR.getCount()!=0)
		{
			CouR.moveToNext();if (CouR.getString(1).compareTo("0")==0) EnableAvatar=false;
		}
		CouR.close();
		
		// The same colour string is stored on every row of this page.
		String Colors=S.dataStringFontSize("ColorLists1");
		
		if (rawData.compareTo("")==0)
			;
		else
		{
		    int j=0;
		    String SP[] = rawData.split("~");
		    int i;
		    // each record is four fields: id, text, avatar, age in days
		    int CountRow=SP.length / 4;
		    
		    // Drops a reply whose first id equals the first stored id, e.g. the first page
		    // arriving twice; while ID is empty any reply is taken.
		    if (ID.size()==0 || SP[0].compareTo(ID.get(0))!=0)
		    {
		    	for (i = 0; i != CountRow; i++)
		        {
		        	j=i * 4;
		        	try
		        	{
			            ITemTextAndPic2 item = new ITemTextAndPic2();
				        ID.add(SP[j]);
				        item.ID = SP[j];
				        // The fourth field is an age in days, bucketed in 365-day steps: 800 falls
				        // in [730, 1095) and gives "c3", and anything from 3650 up to 8999998
				        // gives "c11". Larger values leave YEARS unset, and a non-number throws
				        // and skips the record.
				        int YY=Integer.parseInt(SP[j + 3]);
				        if (YY<365) item.YEARS="c1";
				        else
				        	if (YY<730) item.YEARS="c2";
				        	else
				        		if (YY<1095) item.YEARS="c3";
				        		else
				        			if (YY<1460) item.YEARS="c4";
					        		else
					        			if (YY<1820) item.YEARS="c5";
					        			else
					        				if (YY<2190) item.YEARS="c6";
						        			else
						        				if (YY<2555) item.YEARS="c7";
						        				else
						        					if (YY<2920) item.YEARS="c8";
							        				else
							        					if (YY<3285) item.YEARS="c9";
						        					else
						        						if (YY<3650) item.YEARS="c10";
						        						else
						        							if (YY<8999999) item.YEARS="c11";
				        item.YEARSINT=YY;
				        
				        
				        // The text field holds up to three lines. The first is split on the fixed
				        // separator " از " into Name and Location, and the next two are joined
				        // into Text, each prefixed with a newline; a one-line text leaves Text
				        // untouched.
				        String[] xx=SP[j + 1].split("\n");
				        String[] TT=xx[0].split(" از ");
				        item.Name=TT[0];
				        if (TT.length>=2)
				        	item.Location=TT[1];
				        if (xx.length>1)
				        	item.Text="\n"+xx[1];
				        if (xx.length>2)
				        	item.Text+="\n"+xx[2];
				        
				        // In modes 20 and 21 the row is marked "no" when the text contains the
				        // fixed marker word and "yes" otherwise; every other mode marks the row
				        // "C".
				        if (Switch==21 || Switch==20)
				        	{
				        	if (SP[j + 1].indexOf("نخوانده") >= 0)
				        			item.ImgAccept = "no";
				        			else
				        				item.ImgAccept = "yes";
				        				}
				        	else
				        		item.ImgAccept = "C";
				        
				        String IPath;  
				        // AddressPic is "0" for no avatar or one still downloading, "-1" when
				        // avatars are off, and otherwise the cached file path. The cache name is
				        // the third field plus "S.rar", e.g. avatar field 57 gives
				        // <PathSave>/57S.rar, which is the name FunectionDownImage renames a
				        // finished download to.
				        if (SP[j + 2].compareTo("0") != 0)
				        {
				        	if (EnableAvatar)
				        	{
			        			IPath=MM.PathSave+ "/" + SP[j + 2] +"S.rar";
			        			if (new File(IPath).exists())
			        				item.AddressPic=IPath;
			        			else
			        			{
			        				item.AddressPic="0";
			        				// ID.size() is passed as the row key that myHandlerSetImage
			        				// later hands to adapter.SetImage.
			        				FunectionDownImage(MM.bdF()+"Uploading/ImageUser/S/"+SP[j + 2]+".rar",MM.PathSave+"/"+SP[j + 2]+".rar",ID.size());
			        			}
				        	}
				        	else
				        		item.AddressPic="-1";
				        
		        
				        }
				        else
				        	item.AddressPic="0";
				        item.Color = Colors;
				        picItems.add(item);
		        	}
		        	catch (Exception e)
		        	{}
		        }
		    	// j still holds the offset of the last record, so its id becomes the cursor for
		    	// the next request.
		    	LastID = Integer.parseInt(SP[j]);
		    	if (IsFirst)
		    	{
		    		// picItems is handed to the adapter here; later pages append to the same list
		    		// and only call notifyDataSetChanged.
		    		adapter = new TP33(getApplicationContext(), R.layout.ppp, picItems, Integer.parseInt(S.dataStringFontSize("SizeLists1")), S.dataStringFontSize("FontLists1"), Color.parseColor(S.dataString("ColorLists1")),false,Integer.parseInt(S.dataStringFontSize("SizeSim")));
		    		ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
		    		listView.setDivider(ColorLine);
		    		listView.setDividerHeight(S.DividerHeight);
		    		
		    		// The footer is added before setAdapter, which older Android versions require,
		    		// and only when the first page has 10 or more rows; a shorter first page keeps
		    		// UpdateState true, so paging never starts.
		    		if (Switch!=0)
		    		{
		    			vfooter = getLayoutInflater().inflate(R.layout.fot, null);
		    			if (picItems.size()>=10)
		    			{
		    				listView.addFooterView(vfooter, null, false);
		    				UpdateState = false;	
		    			}
		    		}
		    		
		    		listView.setAdapter(adapter);
		    		IsFirst = false;
		    	}
		    	else
		    	{
		    		adapter.notifyDataSetChanged();
		    		
		    		// A later page of fewer than 10 rows is taken as the end: the spinner hides
		    		// and the lock stays on.
		    		if (CountRow < 10)
		    		{
		    			ProgressBar progressBar = (ProgressBar) findViewById(R.id.ProgressEndList);
		    			progressBar.setVisibility(View.GONE);
		    			
		    		}
		    		else
		    			UpdateState = false;
		    	}
		    }
		}
		}
		catch (Exception e)
		{
			
		}
    }

	/**
	 * Ids marked by HandleClick for the bulk delete, in tap order.
	 */
	List<String> selectedIds = new ArrayList<String>();
	
    /**
     * Joins the ids with a "~" after each, e.g. ids 5 and 9 become "5~9~", and sends the string to
     * ServerClient.DeleteAllF on a worker thread. The reply goes to myHandlerPic2, which closes
     * the screen; an exception is swallowed and the screen stays open.
     */
    private void FunectionSelectPost()
    {
    	
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                	String XXX="";
                	for (int i=0;i<selectedIds.size();i++)
                	{
                		XXX+=selectedIds.get(i)+"~";
                	}
                	XXX=ServerClient.DeleteAllF(XXX);
                	
                	Message msg = myHandlerPic2.obtainMessage(1, XXX);
                    myHandlerPic2.sendMessage(msg);
                } catch (Throwable t) {

                }
            }
        });
        t1.start();
    }
    
    
	/**
	 * On API 11 and later the single menu entry is shown in the action bar when there is room;
	 * earlier versions show it only in the menu.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                    menu.add(TextFixer.Tashih("حذف")).setIcon(R.drawable.frenddel).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            else
                    menu.add(TextFixer.Tashih("حذف")).setIcon(R.drawable.frenddel);
            return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
            // Every entry other than home is treated as the delete action, which needs at least
            // one selected row.
            switch (item.getItemId())
            {
                    case android.R.id.home:
                            finish();
                            return true;
                    default:
        			            if (selectedIds.size()==0)
        			            	Toast.makeText(getApplicationContext(), "ابتدا موارد حذف را انتخاب کنید", Toast.LENGTH_LONG).show();
        			            else
        			            	FunectionSelectPost();
                            break;
            }
            return super.onOptionsItemSelected(item);
    }	    

    /**
     * Stores the given id under "SysEmailFile" so onActivityResult(String) can read it after the
     * user has walked through the browser dialogs, then opens the browser at the external storage
     * root.
     */
    void RunSelectorFile(String IDSeterUser)
    {
    	String[] SSt = {IDSeterUser};
    	StateStore.SaveState(SSt, "SysEmailFile");
    	FunectionManagerFile(this, Environment.getExternalStorageDirectory().toString());
    }

    /**
     * Lists one folder in a dialog and reopens itself for the parent or for a chosen subfolder,
     * dismissing the previous dialog held in alertDialog each time. The progress dialog is created
     * by the first call and shared by later ones; choosing a file or cancelling dismisses it.
     */
    void FunectionManagerFile(final Context C, final String Start)
    {
    	if (progressDialog == null)
    	{
    		progressDialog = ProgressDialog.show(this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
    		progressDialog.setCancelable(true);
    		TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
    		Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/BHoma.ttf");
    		text.setTypeface(tf);
    	}
    	listORG.clear();
    	File file = new File(Start);
    	// entries without a three-letter extension
    	File[] list1 = file.listFiles(new FilenameFilter() {
    		public boolean accept(File dir, String name)
    		{
    			boolean result = false;
    			try
    			{
    				// A dotless name of three characters, e.g. "abc", gives lastIndexOf -1 and
    				// length - 4 = -1, so the second test is what keeps it in this group.
    				if (name.lastIndexOf(".") == name.length() - 4 && name.length() - 4 != -1)
    					return result;
    				result = true;
    			}
    			catch (Exception e)
    			{
    			}
    			return result;
    		}
    	});
    	// entries with a three-letter extension
    	File[] list2 = file.listFiles(new FilenameFilter() {
    		public boolean accept(File dir, String name)
    		{
    			boolean result = false;
    			try
    			{
    				if (name.lastIndexOf(".") == name.length() - 4 && name.length() - 4 != -1)
    					result = true;
    			}
    			catch (Exception e)
    			{
    			}
    			return result;
    		}
    	});
    	// listFiles returns null when Start is not a readable directory; the empty arrays let the
    	// dialog still open.
    	if (list1 == null)
    		list1 = new File[0];
    	if (list2 == null)
    		list2 = new File[0];
    	// Only the first group is sorted; the extension group keeps the order listFiles returned.
    	Arrays.sort(list1);
    	int i;
    	for (i = 0; i != list1.length; i++)
    	{
    		try
    		{
    			RecordMenuFile record = new RecordMenuFile();
    			if (list1[i].isDirectory())
    				record.ImageName = "folder";
    			else
    				record.ImageName = "otf";
    			record.F = list1[i];
    			listORG.add(record);
    		}
    		catch (Exception e)
    		{
    		}
    	}
    	for (i = 0; i != list2.length; i++)
    	{
    		try
    		{
    			RecordMenuFile record = new RecordMenuFile();
    			record.F = list2[i];
    			String name = list2[i].getName().toLowerCase();
    			// Types are found by substring anywhere in the lower-cased name. Image files keep
    			// their own path as ImageName, and the others get a fixed icon key.
    			if (list2[i].isDirectory())
    				record.ImageName = "folder";
    			else if (name.indexOf(".jpg") < 0 && name.indexOf(".png") < 0 && name.indexOf(".jpeg") < 0)
    			{
    				if (name.indexOf(".apk") >= 0)
    					record.ImageName = "apa";
    				else if (name.indexOf(".mp3") < 0 && name.indexOf(".ogg") < 0 && name.indexOf(".wav") < 0
    						&& name.indexOf(".amr") < 0 && name.indexOf(".wma") < 0)
    				{
    					if (name.indexOf(".mp4") < 0 && name.indexOf(".flv") < 0 && name.indexOf(".mpeg") < 0
    							&& name.indexOf(".avi") < 0 && name.indexOf(".3gp") < 0)
    					{
    						if (name.indexOf(".zip") < 0 && name.indexOf(".rar") < 0)
    							record.ImageName = "otf";
    						else
    							record.ImageName = "rar";
    					}
    					else
    						record.ImageName = "l10";
    				}
    				else
    					record.ImageName = "music";
    			}
    			else
    				record.ImageName = list2[i].getPath();
    			listORG.add(record);
    		}
    		catch (Exception e)
    		{
    		}
    	}
    	LayoutInflater factory = LayoutInflater.from(C);
    	View textEntryView = factory.inflate(R.layout.ffc, null);
    	AlertDialog.Builder builder = new AlertDialog.Builder(C);
    	ListView fileList = (ListView) textEntryView.findViewById(R.id.listallsms);
    	String Colors2 = S.dataStringFontSize("ColorSelectorRow");
    	ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
    	fileList.setSelector(cd2);
    	TNN fileAdapter = new TNN(getApplicationContext(), R.layout.pn, listORG, S.dataStringFontSize("FontLists1"),
    			Integer.parseInt(S.dataStringFontSize("SizeLists1")), Color.parseColor(S.dataString("ColorLists1")),
    			Color.parseColor(S.dataString("ColorListsUpdate")));
    	fileList.setAdapter(fileAdapter);
    	builder.setTitle(Start);
    	builder.setView(textEntryView);
    	// Going back trims the last path segment, e.g. "/storage/emulated/0" reopens
    	// "/storage/emulated". At "/mnt", or at a top-level path like "/sdcard" whose only '/' is
    	// at index 0, no back button is offered.
    	if (Start.compareTo("/mnt") != 0 && Start.lastIndexOf('/') > 0)
    	{
    		builder.setPositiveButton(TextFixer.Tashih("بازگشت"), new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton)
    			{
    				alertDialog.dismiss();
    				FunectionManagerFile(C, Start.substring(0, Start.lastIndexOf('/')));
    			}
    		});
    	}
    	// Cancel closes both dialogs; the cancel listener below handles a back-key cancel, which
    	// closes the list dialog by itself.
    	builder.setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
    			progressDialog.dismiss();
    			alertDialog.dismiss();
    		}
    	});
    	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
    		public void onCancel(DialogInterface dialogInterface)
    		{
    			progressDialog.dismiss();
    		}
    	});
    	// alertDialog must be assigned before show, because the button and row listeners dismiss
    	// it through this field.
    	alertDialog = builder.create();
    	fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    		{
    			// A file ends the walk and asks for upload confirmation; a folder reopens the
    			// browser one level deeper.
    			if (listORG.get(position).F.isFile())
    			{
    				onActivityResult(listORG.get(position).F.getPath());
    				progressDialog.dismiss();
    				alertDialog.dismiss();
    			}
    			else
    			{
    				try
    				{
    					alertDialog.dismiss();
    					FunectionManagerFile(C, Start + "/" + listORG.get(position).F.getName());
    				}
    				catch (Exception e1)
    				{
    				}
    			}
    		}
    	});
    	alertDialog.show();
    }

    /**
     * A separate overload taking the chosen path, not the Activity callback. It reads the id
     * RunSelectorFile stored; if reading it throws, the exception is swallowed and no dialog
     * appears.
     */
    void onActivityResult(String path)
    {
    	try
    	{
    		final String CodeListsys = StateStore.ReadState("SysEmailFile")[0];
    		final String PathSelect = path;
    		new AlertDialog.Builder(this)
    			.setTitle(TextFixer.Tashih(getString(R.string.Q)))
    			.setMessage("آیا شما میخواهید فایلی با مسیر زیر از کارت حافظه ارسال نمایید ؟\n" + PathSelect)
    			.setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton)
    				{
    					// The stored id is prefixed with "~~" and passed with the Upload path
    					// kind, then DownloadActivity is started.
    					DownloadService.DownloadFromUrl("~~" + CodeListsys, PathSelect, DownloadService.PathFile.Upload, true, false, BBBD.this, "");
    					Intent I = new Intent(BBBD.this, DownloadActivity.class);
    					startActivity(I);
    				}
    			})
    			.setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    				}
    			}).show();
    	}
    	catch (Exception e)
    	{
    	}
    }

    /**
     * Fetches one page on a worker thread: modes 20 and 21 use ViewSandogh, and every other mode
     * uses ListUser, where mode 110 is sent as 1. The reply, possibly null, goes to myHandlerPic.
     * A thrown exception is swallowed, which leaves UpdateState true and stops paging.
     */
    private void FunectionUpdate()
    {
    	CommentActivity.Access = false;
    	Thread t1 = new Thread(new Runnable() {
    		public void run() {
    			try {
    				String XXX;
    				if (Switch != 20 && Switch != 21)
    					XXX = ServerClient.ListUser(CodeShowing, LastID, Switch == 110 ? 1 : Switch, picFlag, SearchAddList ? "1" : "0");
    				else
    					XXX = ServerClient.ViewSandogh(CodeShowing, LastID, Switch, picFlag);
    				Message msg = myHandlerPic.obtainMessage(1, XXX);
    				myHandlerPic.sendMessage(msg);
    			} catch (Throwable t) {

    			}
    		}
    	});
    	t1.start();
    }

    private void FunectionCoinTR(final String SeryalU, final String Count)
    {
    	CommentActivity.Access = false;
    	Thread t1 = new Thread(new Runnable() {
    		public void run() {
    			try {
    				String DA = ServerClient.CoinT(SeryalU, Count);
    				Message msg = myHandleShowText.obtainMessage(1, DA);
    				myHandleShowText.sendMessage(msg);
    			} catch (Throwable t) {

    			}
    		}
    	});
    	t1.start();
    }

    /**
     * The repeat value given to SyncMessagesService before RUNT is 30 when this instance is
     * closing because of a broadcast, and 2 otherwise; the static Refrsh and Search are then reset
     * for the next instance.
     */
    @Override
    protected void onDestroy()
    {
    	if (Refrsh)
    	{
    		SyncMessagesService.Repeat = 30;
    		SyncMessagesService.RUNT();
    	}
    	else
    	{
    		SyncMessagesService.Repeat = 2;
    		SyncMessagesService.RUNT();
    	}
    	Refrsh = false;
    	Search = "";
    	super.onDestroy();
    }

    private void FunectionDeletePayam()
    {
    	CommentActivity.Access = false;
    	Thread t1 = new Thread(new Runnable() {
    		public void run() {
    			try {
    				ServerClient.DeleteAllSandogh(Switch);
    				finish();
    				MM.Inbox = 0;
    				Intent I = new Intent(BBBD.this, BBBD.class);
    				startActivity(I);
    			} catch (Throwable t) {

    			}
    		}
    	});
    	t1.start();
    }

    /**
     * In mode 20 each resume creates and registers a new receiver, which onPause unregisters.
     * Receiving the broadcast sets Refrsh and replaces this screen with a fresh one, so the list
     * reloads from the first page.
     */
    @Override
    protected void onResume()
    {
    	// A pending refresh replaces this screen with a new instance that fetches from the first
    	// page.
    	if (RefreshResume)
    	{
    		Intent I = new Intent(this, BBBD.class);
    		startActivity(I);
    		finish();
    	}
    	if (Switch == 20)
    	{
    		SyncMessagesService.Repeat = 2;
    		SyncMessagesService.RUNT();
    		IntentFilter intentFilter = new IntentFilter("ir.ObvoTix.MainZeebInfo");
    		// reopen the list when new data is broadcast
    		mReceiver = new BroadcastReceiver() {
    			public void onReceive(Context context, Intent intent)
    			{
    				Refrsh = true;
    				Intent I = new Intent(BBBD.this, BBBD.class);
    				startActivity(I);
    				finish();
    			}
    		};
    		registerReceiver(mReceiver, intentFilter);
    	}
    	super.onResume();
    }

    @Override
    protected void onPause()
    {
    	// the receiver onResume registered is dropped here; the next resume registers it again
    	if (mReceiver != null)
    	{
    		unregisterReceiver(mReceiver);
    		mReceiver = null;
    	}
    	super.onPause();
    }
    
	/**
	 * Toggles a row's id in selectedIds and the row's check mark in the adapter. A new id is
	 * refused while more than 30 are already held, e.g. with 31 selected a further tap only shows
	 * a message.
	 */
	public class HandleClick implements AdapterView.OnItemClickListener
    {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Boolean Exist=false;int i;
			for (i=0;i<selectedIds.size();i++)
			{
				// position indexes picItems directly; the loop stops at the first match, so i is
				// the index to remove.
				if (selectedIds.get(i).equals(picItems.get(position).ID))
				{
					Exist=true;
					break;
				}
			}
			if (Exist)
			{
				selectedIds.remove(i);
				adapter.Check(position, false);
			}
			else
			{
            	if (selectedIds.size()>30)
            	{
            		Toast.makeText(getApplicationContext(), "بیشتر از 30 مورد نمیتوانید انتخاب کنید", Toast.LENGTH_LONG).show();
            		return;
            	}
				selectedIds.add(picItems.get(position).ID);
				adapter.Check(position, true);
			}
			adapter.notifyDataSetChanged();
		}

    }  
    
   
	
	 private void FunectionRequestS(final int IDListShow,final int Code,final String IDSeter,Boolean UpdateList)
	    {
		 ProgressDialog progressDialog = ProgressDialog.show(BBBD.this, "",TextFixer.Tashih(getString(R.string.MUpdate)));
    	     TextView text=(TextView) progressDialog.findViewById(android.R.id.message);
	    	  Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
	    	  text.setTypeface(tf);
	    	   final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		       final Toast T2 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(""), Toast.LENGTH_LONG);
	    		       Thread t1 = new Thread(new Runnable() 
	    		       {
	    		          public void run()
	    		           {
	    		            try
	    		                {
	    		            	String Data="";
	    		            	switch(Code)
	    		            	{
		    		            	case 1:
		    		            		   Data = ServerClient.SendFriend(IDSeter);
		    		            		   
		    		            		   ITemTextAndPic item = new ITemTextAndPic();
		    		            		   item.AddressPic = picItems.get(IDListShow).AddressPic;
		    		            		   if (picItems.get(IDListShow).Text.indexOf("**") >= 0)
		        		            	   {
		        		            		  MM.Friend--;
		        		            		  if (MM.Friend < 0)
		        		            			  MM.Friend = 0;
		        		            	   }
		    		            		   T2.setText(Data);
		    		            		   T2.show();
		    		            		   break;
		    		            		   
		    		            case 2:
		    		                case 3:
		    		                	  Data = ServerClient.delFriend(IDSeter);
		        		            	  
		        		            	
		        		            	  			MM.Friend--;
		        		            	  			if (MM.Friend < 0)
		        		            	  				MM.Friend = 0;
				        		            			T2.setText(Data);T2.show();
				        		            			          		                  
				        		                       picItems.remove(IDListShow);
				        		                       ID.remove(IDListShow);
				       		            	 	    Message msg2 = myHandlerRefreshList.obtainMessage(1453, "");
				       		            	 		myHandlerRefreshList.sendMessage(msg2);
						    		              
		    		            	 
		    		            	 
	    		            	}
    		            	 progressDialog.dismiss();
    		                
    		                 }
	    		           catch (Throwable e) 
	    		                 	{
	    		                	   progressDialog.dismiss();
	    		                	   T3.show();
	    		                  	}
	    		            }
	    		       });
	    		        t1.start();     
	    }
	 
	 /**
	  * Switch is static, but saving it lets a recreated process restore the mode this screen was
	  * in.
	  */
	 @Override
		public void onSaveInstanceState(Bundle savedInstanceState) 
	 		{
			   savedInstanceState.putInt("Switch", Switch);
			   super.onSaveInstanceState(savedInstanceState);
			}
			@Override  
			public void onRestoreInstanceState(Bundle savedInstanceState) 
			{
			 super.onRestoreInstanceState(savedInstanceState);
			 Switch = savedInstanceState.getInt("Switch");
			}
	 
	 
	 /**
	  * One avatar download: its source URL and the row keys, as strings, that wait for it.
	  */
	 class Data
	 {
		public String URL ="";
		public List<String> LiEvent = new ArrayList<String>();
	 }
	 /**
	  * Shared by the download threads; every access to it in this class is inside synchronized
	  * (LiImage).
	  */
	 List<Data> LiImage = new ArrayList<Data>();
	 
	 
	 
	 /**
	  * Main-thread end of FunectionDownImage: sets the file on the given row and redraws; a
	  * malformed payload is ignored.
	  */
	 Handler myHandlerSetImage =new Handler()
	 {
	        public void handleMessage(Message msg)
	        {
	        	try
	        	{
	        		// payload is "<row index>~<image path>"
	        		String Data[] = ((String) msg.obj).split("~");
		            adapter.SetImage(Integer.parseInt(Data[0]),Data[1]);
		            adapter.notifyDataSetChanged();
	        	}
		        catch (Exception e)
		        {
		    	}
	        }
	    };
	    
	 /**
	  * Downloads one avatar on its own thread and shares a URL among rows: the first request
	  * registers the URL and downloads, while later requests for it only add their row key. After
	  * the download, "<id>.rar" is renamed to "<id>S.rar", the name SetDataPic checks, and one
	  * message per waiting row is sent with that path.
	  */
	 private void FunectionDownImage(final String PathSource,final String PathSave,final int Index)
		{
	        Thread t1 = new Thread(new Runnable() {
	            public void run()
	            {
	                try
	                {
	                	Data entry;
	                	synchronized (LiImage)
	                	{
	                	// a download of this URL is already running: only register the row
	                	for (int i=0;i!=LiImage.size();i++)
	                		if (LiImage.get(i).URL.compareTo(PathSource)==0)
	                		{
	                			entry=LiImage.get(i);
	                			entry.LiEvent.add(String.valueOf(Index));
	                			LiImage.set(i, entry);
	                			return;
	                		}
	                	entry=new Data();
	                	entry.URL=PathSource;
	                	entry.LiEvent.add(String.valueOf(Index));
	                	LiImage.add(entry);
	                	}
		                
		                
		                // Runs outside the lock so other rows can register while the transfer is
		                // in progress.
		                Download(PathSource,PathSave);
		                
		                File F=new File(PathSave);
		                F.renameTo(new File(PathSave.replace(".rar", "S.rar")));
		                
		                synchronized (LiImage)
		                {
		                for (int i=0;i!=LiImage.size();i++)
	                		if (LiImage.get(i).URL.compareTo(PathSource)==0)
	                		{
	                			entry=LiImage.get(i);
	                			break;
	                		}
		                
		                for (int i=0;i!=entry.LiEvent.size();i++)
			                {
		                		Message msg = myHandlerSetImage.obtainMessage(i, String.valueOf(entry.LiEvent.get(i)+"~"+PathSave.replace(".rar", "S.rar")));
			                	myHandlerSetImage.sendMessage(msg);
			                }
		                }
		 
		                 }
	                catch (Throwable e) {
	                	// A failed download is unregistered so a later request can try again.
	                	synchronized (LiImage) {
	                		for (int i = 0; i != LiImage.size(); i++)
	                			if (LiImage.get(i).URL.compareTo(PathSource) == 0) {
	                				LiImage.remove(i);
	                				break;
	                			}
	                	}

	                    }
	                }
	        });
	        t1.start(); 
	    }
	 
	  
	
	    /**
	     * Writes PathSurce to PathSave and resumes a partial file when it can. With 4000 bytes on
	     * disk, a first connection reads the content length: if it equals 4000 the method returns,
	     * otherwise a second connection asks for "bytes=4000-". A 200 reply means the whole file
	     * was sent, so it is written from the start; any other reply is appended.
	     */
	    private void Download(String PathSurce,String PathSave) throws IOException
		{
	    					
		    // Spaces are escaped by hand because java.net.URL does not encode them.
		    URL u = new URL(PathSurce.replace(" ", "%20"));  
		    int downloaded = 0;
		    // Proxy.NO_PROXY sends the request directly, ignoring any system proxy.
		    HttpURLConnection connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);  
		
			int LEN;
		    File file=new File(PathSave);
		    if (file.exists())
		    {
		        downloaded=(int)file.length();
		        
		        if (file.length()!=0)
		        {
			        String raw = "bytes=" + file.length() + "-";  
			        try
			        {
			        	connection.connect();
				        
				        LEN=connection.getContentLength();
				        
				        // the file is already complete
				        if (LEN==file.length())
				        	return;
				        connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
			        	connection.setRequestProperty("Range", raw);
			        }
			        catch (Exception e)
			        {
			        	throw new IOException(e.toString());
					}
		        }
		        else
		        {
			        	// An empty leftover file is downloaded again from the start.
			        	connection.setRequestMethod("GET");  
			            connection.connect();
		        }
		    }
		    else
		    {
		    	connection.setRequestMethod("GET");  
		        connection.connect();
		    }  
		      
		    // In the resume case getResponseCode also opens the second connection, which is never
		    // connected explicitly.
		    if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK)
		    	downloaded = 0;
		    FileOutputStream fos;
		    if (downloaded == 0) 
		    {  
		        fos = new FileOutputStream(PathSave);  
		    } 
		    else
		    {  
		        fos = new FileOutputStream(PathSave, true);  
		    }  
		    BufferedInputStream in = new BufferedInputStream(connection.getInputStream());  
		      
		    fos.flush();
		    // Reads in chunks of up to 1024000 bytes and flushes after each one.
		    byte[] data = new byte[1024000];  
		    int x = 0;
		    while (((x = in.read(data)) != -1)) 
		    {  
		        fos.write(data, 0, x);  
		        fos.flush();
		    }  
		      
		    fos.close();
		    in.close();  
		    connection.disconnect();
		}
	
	    /**
	     * Sets or clears only the translucent-status bit, leaving the other window flags as they
	     * were.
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
	     * On API 11 and up, converts the theme's actionBarSize to pixels, or returns 0 when the
	     * theme does not define it.
	     */
	    public int getActionBarHeight() {
	        int actionBarHeight = 0;
	        TypedValue tv = new TypedValue();
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        {
	        	if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
	        		actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	        }
	        else
	        {
		          actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	        }
	        return actionBarHeight;
	    }

	    /**
	     * Looks up the platform's status_bar_height dimension by name; returns 0 when no id is
	     * found.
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
	     * Replaces the title with an inflated custom header coloured by the ColorHeaderAll
	     * setting. On API 14 and up the header becomes the action bar's custom view with a home-up
	     * button. On KitKat and up the status bar turns translucent and tinted, and the root
	     * layout is padded by the action bar plus status bar height so content starts below them.
	     */
	    @Override
		public void setTitle(CharSequence title)
		{
			View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
			String Colors=S.dataStringFontSize("ColorHeaderAll");
			
	    	RelativeLayout Titlef=(RelativeLayout) mActionBarView.findViewById(R.id.Title44);
    		Titlef.setBackgroundColor(Color.parseColor(Colors));
	    	
			ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
			if(Build.VERSION.SDK_INT >= 14)
			{
				ActionBar actionBar = this.getActionBar();
		    	actionBar.setBackgroundDrawable(cd);
		    	actionBar.setCustomView(mActionBarView);
		    	TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
				Typeface tf = Typeface.createFromAsset( getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
				yourTextView.setTypeface(tf);
				yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
				yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
				yourTextView.setText(title);
		    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		    	actionBar.setHomeButtonEnabled(true);
		    	actionBar.setDisplayHomeAsUpEnabled(true);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				   setTranslucentStatus(true);
				   SystemBarTintManager tintManager = new SystemBarTintManager(this);
				   tintManager.setStatusBarTintEnabled(true);
				   
				   
				   tintManager.setStatusBarTintColor(Color.parseColor(Colors));
				   tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
				   tintManager.setTintColor(Color.parseColor(Colors));
				   TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
					Typeface tf = Typeface.createFromAsset( getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
					yourTextView.setTypeface(tf);
					yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
					yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
					yourTextView.setText(title);
					
				   RelativeLayout apoM=(RelativeLayout) findViewById(R.id.frr);
					apoM.setPadding (0, getActionBarHeight()+getStatusBarHeight(), 0, 0);
			}
			try
			{
			// The background file is applied only when MM.PathBackground() returns a non-empty
			// path; an exception while decoding or applying it leaves the default background.
			if (!MM.PathBackground().equals(""))
			{
			Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
			Drawable dr = new BitmapDrawable(bmp);
			
			// setBackground exists only from Jelly Bean, so older versions use
			// setBackgroundDrawable.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				((RelativeLayout) findViewById(R.id.frr)).setBackgroundDrawable(dr);
			else
				 ((RelativeLayout) findViewById(R.id.frr)).setBackground(dr);
			}
			}
			catch (Exception  ex)
			{
				
			}
			
			super.setTitle(title);
		}
}
