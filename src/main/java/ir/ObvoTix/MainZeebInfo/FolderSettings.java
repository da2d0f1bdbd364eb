/*
 * Shows one feed folder as a list that grows as it is scrolled: FunectionUpdate fetches a page
 * from ServerClient on a worker thread, myHandler2 brings the text back to the UI thread, and
 * SetData parses it, appends rows to records and builds or refreshes the adapter. The static
 * UpdateState flag lets one fetch run at a time, and LastRow carries the paging position from each
 * page into the next request. A broadcast with action ir.ObvoTix.MainZeebInfo.H either opens the
 * tag search or clears the list and reloads from the start. A chosen search is stored in the
 * static Search field before msg5 is started, taps route through MessageRouter, and long presses
 * add a row to the TNewsYY table.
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
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FolderSettings extends Activity {
	/**
	 * Gates the long-press save and the search key; when false, a long press is not consumed.
	 */
	public static Boolean ISNews=true;
	/**
	 * Query passed to ListNews; "0" means no query, and only then does the first page update
	 * LastIDNews and reset the folder's counter.
	 */
	public static String Search="0";
	/**
	 * Feed being shown; it picks the search code, the ID column in SetData and which settings row
	 * and counter get reset.
	 */
	static public int Folder=1;
	/**
	 * True while a page fetch is pending; being static, it is shared by every instance of this
	 * activity.
	 */
	public static Boolean UpdateState=false;
	AlertDialog searchDialog;
	ListView lv; 
	List<RecordText> records=new ArrayList<RecordText>(); 
	SpannedTextAdapter adapter; 
	BroadcastReceiver receiver;
	/**
	 * Paging position sent to ListNews; "0" asks for the first page, and later it holds the third
	 * field of the last row received.
	 */
	String LastRow="0";
	/**
	 * True until the first page has been applied; decides whether SetData builds the adapter and
	 * whether LinerLoad is hidden.
	 */
	boolean LoadFirst=true;
	int LikeIS;
	LinearLayout LinerLoad;
@Override
protected void onDestroy() {  
	// Search and LastRow are reset so a later instance starts unfiltered from the first page; the
	// receiver registered in onCreate is released here.
	Search="0";	
	LastRow="0";
	unregisterReceiver(receiver);
	super.onDestroy();
}
@Override
protected void onCreate(Bundle savedInstanceState) {  
	// Installs CrashHandler for uncaught exceptions and stores the application context in the
	// ServerClient statics used by the fetches.
	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(FolderSettings.this));
	setContentView(R.layout.frrc);
	S.manager=FolderSettings.this.getPackageManager(); 
	ServerClient.appContext=getApplicationContext();
	ServerClient.css=getApplicationContext();
	MM.PathSave=DownloadService.Temp();
	
	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
            FolderSettings.this));
	// setTitle is overridden below, so this call also applies the background image.
	setTitle("");
	  IntentFilter intentFilter;
	    intentFilter = new IntentFilter("ir.ObvoTix.MainZeebInfo.H");
	    receiver = new BroadcastReceiver()
	    {
	        @Override
	        public void onReceive(Context context, Intent intent)
	        {
	        	// An extra SER of "1" asks for the search dialog; any other value is a full
	        	// reload.
	        	if(intent.getStringExtra("SER").compareTo("1")==0)  {
	        	SearchS();	
	        
	        	}
	        else {
	        
	        // A reload is skipped while a fetch is pending. LoadFirst stays false, so the emptied
	        // adapter is refilled by notifyDataSetChanged instead of being rebuilt.
	        if(!UpdateState) {
	        	UpdateState=true;
	        
	        LastRow="0";
	       records.clear();
	       if(adapter!=null)
	       adapter.clear();
	       LinerLoad.setVisibility(View.VISIBLE);
		FunectionUpdate();
		}}
	        
	        }
	    };

	    registerReceiver(receiver, new IntentFilter(intentFilter));

	TextView TEXT=(TextView) findViewById(R.id.txtprogressupdate);	
	TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
	Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf"); 
	TEXT. setTypeface(tf); 
	lv=(ListView) findViewById(R.id.listallFRAG);
	String Colors2=S.dataStringFontSize("ColorSelectorRow");																								
	ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
	lv.setSelector(cd2); 
	lv.setOnItemLongClickListener(new HandleLong());
	lv.setOnItemClickListener(new HandleClick());	
	lv.setOnScrollListener(new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView absListView, int i, int j, int k) {
			// load the next page once the last row becomes visible
			if(k !=0){
				if(j!=0){
				// i is the first visible position, j the visible count and k the total; e.g. i=5,
				// j=10, k=15 means the last item is on screen, so the next page is requested
				// unless one is pending.
				int lastInScreen = i + j;
				if(lastInScreen == k){
					if(!UpdateState) {
					UpdateState=true;
					FunectionUpdate();
				}
				}}}
		}
	});
	
	 LinerLoad=(LinearLayout) findViewById(R.id.panelupdatelist);
	DBS.Delete(getFilesDir().getAbsolutePath()+"/D_NewsData1");
	DBS.Delete(getFilesDir().getAbsolutePath()+"/D_NewsData2");
	DBS.Delete(getFilesDir().getAbsolutePath()+"/D_NewsData3");
	 // This fetch has LastRow "0" and LoadFirst true, so it builds the adapter. UpdateState keeps
	 // a refresh from starting a second first page meanwhile.
	 UpdateState=true;
	 FunectionUpdate(); 
	super.onCreate(savedInstanceState);
	}
	
		
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {  

		return super.onCreateOptionsMenu(menu);  
	}


	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {  
		boolean result;  
		
		switch (item.getItemId()) {

		case android.R.id.home:
			
			// app icon in action bar clicked; go home
			finish();
			result=true;
			break; 
	

			default:
				 // Only an item whose title equals the TextFixer.Tashih form of this literal opens
				 // search; every other item falls through to the superclass.
				 if(item.getTitle().toString().compareTo(TextFixer.Tashih("جستجو"))==0) {
							 
							 SearchS();
				 }
							 

		result= super.onOptionsItemSelected(item);

		}  
		return result;  
	}
	@Override  
	public boolean onSearchRequested() {  
		// Search is offered only while ISNews is set; false is returned either way.
		if(this.ISNews)
		SearchS();
		return false;  
	}

	private void SearchS() {
		final ProgressDialog D=ProgressDialog.show(FolderSettings.this, "", TextFixer.Tashih("صبر کنید ..."));
		TextView text=(TextView) D.findViewById(android.R.id.message); 
		Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf"); 
		text. setTypeface(tf); 
		new Thread(new Runnable() {
			public void run() {
				try {
					 
					// Folders 1, 3 and 2 map to search codes 9, 10 and 11, and any other folder
					// sends 0. A null reply opens no dialog; an exception dismisses the wait
					// dialog and shows ErrorUpdate.
					int Code=0;
					if(Folder==1)
					Code=9;
					else if(Folder==3)
					Code=10;
					else if(Folder==2)
					Code=11;
					String Data=ServerClient.ListSearch(Code);
					D.dismiss();
					if(Data!=null){
						Message msg=myHandler2r.obtainMessage(new Random().nextInt(1000000), Data);
						myHandler2r.sendMessage(msg);
					}
				}catch (Throwable e) {
					D.dismiss(); 
					FolderSettings.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(FolderSettings.this,
									TextFixer.Tashih(getString(R.string.ErrorUpdate)),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	Handler myHandler2r = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {


				String item=(String) msg.obj;
				// The reply is made to start with "#" and end with ",", so addClickablePart finds
				// a closing comma after every "#"; e.g. "a,#b" becomes "#a,#b,".
				if(item.indexOf("#", 0)!=0)
					item="#"+item;

				item+=",";


				View textEntryView = LayoutInflater.from(FolderSettings.this).inflate(
						R.layout.qnew, null);
				final TextView decription = (TextView) textEntryView
						.findViewById(R.id.txttag);
				decription.setMovementMethod(LinkMovementMethod.getInstance()); 
				decription.setText(  addClickablePart(item), TextView.BufferType.SPANNABLE);
				AlertDialog.Builder builder=new  AlertDialog.Builder(FolderSettings.this);
				builder.setView(textEntryView); 
				final EditText input=(EditText) textEntryView.findViewById(R.id.txttxt);
				input.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					} 

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					} 

					@Override
					public void afterTextChanged(Editable s) {

						// The tag list is hidden while the user types and shown again once the
						// field is empty.
						if( input.getText().length()==0)
							decription.setVisibility(View.VISIBLE);
						else
							decription.setVisibility(View.GONE);

					}
				});
				builder.setIcon(android.R.drawable.ic_menu_set_as)
				.setTitle(TextFixer.Tashih(getString(R.string.TitleSearch))) 
				.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {


						String Data=input.getText().toString();
						// Empty input does nothing; otherwise the query is handed over through the
						// static Search field, msg5 is started and this activity finishes.
						if(Data.compareTo("")!=0) {
							Search=Data;
							Intent intent=new Intent(FolderSettings.this, msg5.class);
					
							FolderSettings.this.startActivity(intent);
					   finish();}



					}
				});

				searchDialog=builder.create();
				searchDialog.show(); 
				// Focus on the input forces the soft keyboard open in the dialog window.
				input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							searchDialog.getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
									);
						}
					}
				}); 
			} catch (Throwable e) { 
			}
		}
	};


	private SpannableStringBuilder addClickablePart(String str2) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(str2);
		// every "#tag," becomes a link that searches for the tag
		int end;
		// Each span runs from a "#" to just before its comma; tracing "#a,#b,": ind 0, end 3 gives
		// "#a", then ind 3, end 6 gives "#b".
		for(int ind = str2.indexOf("#"); ind != -1; ind = str2.indexOf("#", end)) {
			end = str2.indexOf(",", ind)+1;

			final String clickString = str2.substring(ind, end-1);            
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) { 
					// A tapped tag has its "#" removed and is trimmed before becoming the query;
					// the dialog is dismissed and this activity finished, as with a typed search.
					Search=clickString.replace("#", "").trim();
					Intent intent=new Intent(FolderSettings.this, msg5.class);
					FolderSettings.this.startActivity(intent);
					searchDialog.dismiss();
					finish();
				}
			}, ind, end-1, 0);
		}
return ssb;
	}

	public class HandleClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
				long arg3) {

			// The tapped row's ID, position and text and the folder are placed in MessageRouter
			// statics before chooseDestination reads them; results other than 1 to 3 open nothing.
			MessageRouter.URL=records.get(arg2).ID;
			MessageRouter.ID=arg2;
			MessageRouter.Title=records.get(arg2).Text;
			MessageRouter.Folder=FolderSettings.Folder;
			switch (MessageRouter.chooseDestination()) {
			case 1:
				startActivity(new Intent(getApplicationContext(), NewsPageActivity.class));
				break;
			case 2:
				startActivity(new Intent(getApplicationContext(), MainActivity2.class));
				break;
			case 3:
				startActivity(new Intent(getApplicationContext(), FF.class));
				break; 

			default:
				break;
			}


		}

	}

	public class HandleLong implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int arg2,
				long arg3) {



			if (ISNews) {
				// Single quotes are doubled so the ID stays inside the SQL string literal; a row
				// that already exists only shows ExistNewsF.
				Cursor cursor=OO.RunQueryWithResult("Select * from TNewsYY where ID='"+records.get(arg2).ID.replace("'", "''")+"'");
				if(cursor.getCount()!=0) {
					Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ExistNewsF)), Toast.LENGTH_LONG).show();
				}
				else{
					new AlertDialog.Builder(FolderSettings.this)
					.setTitle(TextFixer.Tashih(getString(R.string.TFav)))
					.setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

							// Stores ID, text and current folder; the record is looked up again
							// through arg2 when the user confirms.
							OO.RunQuery("Insert Into TNewsYY values('"+records.get(arg2).ID.replace("'", "''")+"','"+records.get(arg2).Text.replace("'", "''")+"','"+Folder+"')");

							Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.SuccessAdd)), Toast.LENGTH_LONG).show();

						}
					}).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					}).setMessage(TextFixer.Tashih(getString(R.string.MFN))).show();
				}

				// Returning true consumes the long press, so no item click follows it.
				return true;
			}

			return false;
		}

	}

	public void FunectionUpdate() {

		new Thread(new Runnable() {
			public void run()
			{
				try
				{
					// Search, Folder and LastRow are read when the thread runs, so they must be
					// set before calling; the reply text goes to myHandler2 on the UI thread.
					String Data=ServerClient.ListNews(Search,Folder,LastRow); 
					Message msg=myHandler2.obtainMessage(new Random().nextInt(1000000), Data);
					myHandler2.sendMessage(msg);
				}
				catch (Throwable e)
				{
					FolderSettings.this.runOnUiThread(new Runnable() {
						public void run() {
							// A failed fetch ends the loading as a page does, so a later one can start.
							UpdateState=false;
							LinerLoad.setVisibility(View.GONE);
							Toast.makeText(FolderSettings.this,
									TextFixer.Tashih(getString(R.string.ErrorUpdate)),
									Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
		}).start();

	}

	Handler myHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			try
			{   
				// The full-screen loading panel is hidden only for a first page. A null or empty
				// reply means no more rows and hides the end-of-list progress bar instead of
				// calling SetData.
				if(LoadFirst||LastRow.compareTo("0")==0) {
					LinerLoad.setVisibility(View.GONE);
				}   
				String Data=(String) msg.obj;
				if(Data!=null&&Data.compareTo("")!=0) {
					
					
				SetData(Data);
				
				}else
				{
					ProgressBar barprogress=(ProgressBar) findViewById(R.id.ProgressEndList);
			    	barprogress.setVisibility(View.GONE);	
				
				}
					

			}		catch (Throwable e)
			{
			 
			}


		}
	};


	public void SetData(String Data)
	{  
		try {
			// rows come as groups of three "~"-separated fields
			String[] DataResult=Data.split("~");
			// Fields beyond a multiple of three are ignored; e.g. seven fields give two rows.
			int CountRow=DataResult.length/3;

			// Only an unfiltered first page records its third field as LastIDNews for this folder
			// and zeroes that folder's counter in MM.
			if(LoadFirst&&Search.compareTo("0")==0) {

				OO.RunQuery("Update TSettingApp set VAL='"+DataResult[2].replace("'", "''")+"' where ID='LastIDNews"+Folder+"'");
			if(Folder==1)
				MM.CNews=0;
			else if(Folder==2)
				MM.NewsSP=0;
			else if(Folder==3)
				MM.CIT=0;
			
			}
			int j=0; 
			
			for(int i=0;i!=CountRow;i++){
			
				j=i*3;
			RecordText record=new RecordText();
			// Folder 3 takes its ID from the third field, the others from the first; the second
			// field is the text in every folder.
			if(Folder==3)
				
				record.ID=DataResult[j+2];
			else
				record.ID=DataResult[j+0];
			
				record.Text=DataResult[j+1];		
				records.add(record);
			}
			
			// After the loop j holds the last row's offset, so six fields give j=3 and
			// LastRow=DataResult[5]. With fewer than three fields the index is out of range and
			// the exception's message is shown as a toast.
			LastRow=DataResult[j+2];
			
			if(LoadFirst){
			adapter=new SpannedTextAdapter( getApplicationContext(), R.layout.p, records,Integer.parseInt(S.dataStringFontSize("SizeListsNews")),S.dataStringFontSize("FontListsNews"),Color.parseColor(S.dataString("ColorLists1")),true,Integer.parseInt(S.dataStringFontSize("SizeSim")));
			
 	    View vfooter=getLayoutInflater().inflate(R.layout.fot,null);
		// The footer is added only when the first page has at least ten rows, and it cannot be
		// selected.
		if(records.size()>=10)
		lv.addFooterView(vfooter, null, false);
		ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView"))); 
		 lv.setDivider(ColorLine);
		lv.setDividerHeight(S.DividerHeight); 
		lv.setAdapter(adapter);
		}
			else
				adapter.notifyDataSetChanged();
			
		
		
		// Clearing UpdateState here lets the scroll listener and the receiver start another fetch.
		// Besides a failed fetch, the flag is cleared only after a page has been applied.
		UpdateState=false;
		LoadFirst=false;	
		}catch (Exception e) {
		 Toast.makeText(FolderSettings.this, e.getMessage(), 1).show();
		} 
		
	
	
	} 


	@Override
	public void setTitle(CharSequence title) {
try {
// A background image whose path is non-empty is set on the root layout, through
// setBackgroundDrawable below API 16; any failure is ignored and the title still reaches
// super.setTitle.
if(!MM.PathBackground().equals("")){
			    Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
			    Drawable dr=new BitmapDrawable(bmp);
			    if(Build.VERSION.SDK_INT < 16) {
			    	((RelativeLayout)findViewById(R.id.frrc)).setBackgroundDrawable(dr);   
			    }else{
			        ((RelativeLayout)findViewById(R.id.frrc)).setBackground(dr);
			    }  
	
}}
catch(Exception x) {}
				super.setTitle(title);
	}

}
