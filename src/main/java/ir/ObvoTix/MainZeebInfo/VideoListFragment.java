/*
 * Shows a paged list of video clips fetched from a server, with thumbnails and a per-row action
 * menu. onCreateView reads the type and search arguments and calls FunectionUpdate, which fetches
 * a page on a worker thread and posts the '~'-separated reply to myHandler2. myHandler2 passes it
 * to SetData, which appends rows to Li and IT and moves LastRow forward for the next page.
 * Scrolling to the end starts the next fetch, guarded by UpdateState, and missing thumbnails are
 * fetched by FunectionDownImage and reported to myHandlerSetImage. A row click opens a menu whose
 * choices call FunectionDown or FunectionFav, and myHandlerDownMusic turns their replies into a
 * download, an external or in-app view, or an inline player.
 */
package ir.ObvoTix.MainZeebInfo;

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
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoListFragment extends Fragment  {
	/**
	 * Root view inflated in onCreateView; its context is used for every dialog, toast and intent
	 * in this class.
	 */
	View FRAG;
	ListView lv;
	VideoListAdapter AR = null;
	/**
	 * Li holds the rows shown by the adapter and IT holds each row's server id at the same
	 * position, so a clicked position indexes both lists.
	 */
	List<AppItem> Li = new ArrayList<AppItem>();
	List<String> IT = new ArrayList<String>();
	/**
	 * Paging cursor sent to ServerClient.ListMovi: "0" before the first page, then the id of the
	 * last row added by SetData.
	 */
	String LastRow;
	/**
	 * True until SetData has handled the first page; it decides whether SetData builds the adapter
	 * or only notifies it.
	 */
	Boolean LoadFirst;
	String Search;
	Button btnUpdate;
	ProgressBar ProgressLoad;
    LinearLayout LinerLoad;
	int TypeMovi;
    /**
     * True while a page request is in flight; onScroll starts a fetch only when it is false, and
     * SetData clears it after a page is added.
     */
    Boolean UpdateState;
    ImageButton Pr1,Pr2,Pr3,Pr4,Pr5;
    String[] Pr={"0","0","0","0","0",};
    int SelectIT=-1;
	class Trancfer{
		public int Type;
		public int Index;

		}
	
	/**
	 * Runs on the main thread. A reply with no '~' is shown as a toast. Otherwise FunectionDown
	 * has appended "~row~mode", so fields 3 and 4 are the row and mode only when the server part
	 * splits into exactly three fields. For example, "u~a~b" for row 5 in mode 0 becomes
	 * "u~a~b~5~0", giving URL[3]="5" and URL[4]="0". Modes: 0 downloads through DownloadService, 1
	 * hands the link to another app, 3 opens LinkActivity, 2 plays inline in a WebView dialog.
	 */
	Handler myHandlerDownMusic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			String[] URL=((String)msg.obj).split("~");
			if (URL.length==1)
            {
			     Toast.makeText(getActivity(),(String)msg.obj,Toast.LENGTH_LONG).show();	      
            }
			else
			{
			// Position of the clicked row; it is used to read that row's name from Li.
			int arg2=Integer.parseInt(URL[3]);
			if (URL[4].compareTo("0")==0)
			{
				try
				{
					String NameDown=Li.get(arg2).TextName;
					// The row's display name names the download, and the video path and URL[1] go
					// to DownloadService before the download screen is opened.
					DownloadService.DownloadFromUrl(NameDown,URL[0],DownloadService.PathFile.Video,true,true,FRAG.getContext(),URL[1]);
					 Intent intent = new Intent(FRAG.getContext(), DownloadActivity.class);
					 startActivity(intent);
				}catch (Throwable ex){
					Toast.makeText(FRAG.getContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)),Toast.LENGTH_LONG).show();
				}
			}
			else if (URL[4].compareTo("1")==0)
			{
				 // FileOpener builds the intent for URL[0]; the flags start it in its own task and
				 // keep it out of the recent-apps list.
				 Intent startActivity=FileOpener.OpenURL(URL[0],"دانلود منیجر را انتخاب نمایید");
		         startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		         startActivity(startActivity);

			}
			else if (URL[4].compareTo("3")==0)
			
			{
				
	               Intent intent = new Intent(FRAG.getContext(), LinkActivity.class);
	               intent.putExtra("URL",URL[0]);
	    		   startActivity(intent);
				
				
			}
			else if (URL[4].compareTo("2")==0)
			{		    		  
					 AlertDialog.Builder alert = new AlertDialog.Builder(FRAG.getContext());

				     final WebView wv = new WebView(FRAG.getContext());
		             wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		             wv.getSettings().setSupportMultipleWindows(true);
		             wv.getSettings().setSupportZoom(true);
		             wv.getSettings().setBuiltInZoomControls(true);
		          
		             wv.getSettings().setAllowFileAccess(true);
		             // setMediaPlaybackRequiresUserGesture exists from API 17, hence the check; it
		             // lets autoplay run. Only the next statement is guarded, so loadData runs on
		             // every version.
		             if (Build.VERSION.SDK_INT>16)
					  wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
					  // The link is placed directly in the src attribute of an HTML video element
					  // declared as mp4.
					  wv.loadData("<html><body><video height=\"240\" width=\"100%\" controls autoplay><source src=\""+URL[0]+"\" type=\"video/mp4\"></video></html></body>", "text/html", "UTF-8");
				     
					  	wv.setWebViewClient(new WebViewClient() {
					        // Any SSL certificate error cancels the load, so such a page is not
					        // shown.
					        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					        handler.cancel();
					       }
					       // Returning true after loadUrl keeps every navigation inside this
					       // WebView instead of leaving it to another app.
					       public boolean shouldOverrideUrlLoading(WebView view, String url) {
					                view.loadUrl(url);
					                return true;
					            }
					        public void onPageFinished(WebView view, String url) 
					        {       
					         // start playback once the page has loaded
					         wv.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");
					        }
					    });
		          
				     
					 alert.setView(wv);		     
				     // Closing the dialog also discards the WebView it holds.
				     alert.setNegativeButton("بسته", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.dismiss();    
				        }
				     });
				     alert.show();		 					 
					 
				
			}			
		 }
       }	
	};
	
	
	/**
	 * Shown when FunectionUpdate fails. The message object is an error code: 0 selects the
	 * internet-error text and 1 the server-error text, while any other code leaves the layout's
	 * own text. Retry calls FunectionUpdate again. Cancel only hides the loading panel, and
	 * because UpdateState is still true, scrolling will not start another fetch.
	 */
	Handler HandleErrorUpdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {	
			// A reply that comes after the list was left shows no dialog.
			if (!isAdded()) return;
			Integer Data=(Integer)msg.obj;	
			View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.lo, null);
			TextView TEXT=(TextView)textEntryView.findViewById(R.id.txtprogressupdate);
				Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),"font/"+S.dataStringFontSize("FontUpdates")+".ttf");
				TEXT.setTypeface(tf);		
				AlertDialog.Builder builder=new AlertDialog.Builder(FRAG.getContext());
				builder.setView(textEntryView);
				final AlertDialog alertDialog = builder.create();
				  // Not cancellable, so the user must pick retry or cancel.
				  alertDialog.setCancelable(false);	
				  alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,TextFixer.Tashih(getString(R.string.RefUpdate)), new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {	                    	
	                    	FunectionUpdate();
	                    }
	                  });
		          alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                    	 LinerLoad.setVisibility(View.GONE);
	                    	
	                    }
	                  });
			  switch(Data)
			  {
			     case 0:
			    	 TEXT.setText(TextFixer.Tashih(getString(R.string.InternetError)));
			    	 break;
	            case 1:
	            	TEXT.setText(TextFixer.Tashih(getString(R.string.ServerError)));
	            	break;
	             
			}
			alertDialog.show();		
			
		}	
	};
	
	
	/**
	 * Handles a page reply. The first load hides the loading panel. A non-empty reply goes to
	 * SetData, while a null or empty reply marks the end of the list: the bottom spinner is hidden
	 * and UpdateState stays true, so scrolling requests nothing more. Any exception is swallowed.
	 */
	Handler myHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		  try
		  {
			if (LoadFirst)
			LinerLoad.setVisibility(View.GONE);
			String Data=(String)msg.obj;	
				if (Data!=null && Data.compareTo("")!=0) 
				  {			  
				     SetData(Data);
				  }
				  else
				  {
					   ProgressBar prog= (ProgressBar)FRAG.findViewById(R.id.ProgressEndList);
					   prog.setVisibility(View.GONE);					  
				  }			
			
		  }catch(Throwable ex){}
		}	
	};
	
	/**
	 * Passes the reply to SetDataTypeApp, which builds a picker dialog from it; errors are
	 * swallowed.
	 */
	Handler myHandlerListApp = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			 try
			  {
			String Data=(String)msg.obj;	
			SetDataTypeApp(Data);
			
		   }catch(Throwable ex){}
		}	
	};
	
	
	
	/**
	 * The message object is the row position. FunectionDownImage sends -1 on failure, so Li.get
	 * throws and the inner catch leaves every row unchanged.
	 */
	Handler myHandlerSetImage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		  try
		  {
			int Data=(Integer)msg.obj;	
			  try
			  {
		    	// Matches the name given by FunectionDownImage's rename, for example id 42 gives
		    	// "VIDEOL42S.zip". If the file is missing, "n" is passed to the adapter instead of
		    	// a path.
		    	String imagePath=MM.PathSave +"/VIDEOL"+Li.get(Data).Index+"S.zip";			   
			     if(new File(imagePath).exists()){
			    	    AR.SetImage(Data,imagePath);
			    	    AR.notifyDataSetChanged();
			    	 } 	 
			      else
			         {
			    		 AR.SetImage(Data,"n");
		                 AR.notifyDataSetChanged();
			          }
			  }catch (Throwable ex){}
		  }catch(Exception ex){}
		}	
	};
	
	
	/**
	 * Starts another page fetch on the main thread's request.
	 */
	Handler myHandler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			   FunectionUpdate();
		}	
	};
	
	/**
	 * A reply of exactly "1" shows nothing; any other text is shown in a dialog with an OK button
	 * that only closes it. A null reply throws and is caught.
	 */
	Handler myHandlerNoServ = new Handler() {
		@Override
		public void handleMessage(Message msg) {		
			try
			{
				String Data=(String)msg.obj;	
				if (Data.compareTo("1")!=0)
				try
				{
				    new AlertDialog.Builder(FRAG.getContext())
					.setTitle("")	
			        .setMessage(Data)
			        .setPositiveButton("OK", new DialogInterface.OnClickListener() {              
			                public void onClick(DialogInterface arg0, int arg1) {
			                	
			                }
			        })     
			          .show();
			    }catch(Throwable ex){}
				
			}catch(Exception ex){}
			
		}	
	};
	
	
	
	
	/**
	 * Resets the lists and paging state, since the fragment's fields outlive its view and the new
	 * adapter must start empty. It then wires the list, applies styling and starts the first
	 * fetch.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) 
	{		
		
		FRAG=inflater.inflate(R.layout.fr,container, false);			
	
		Li.clear();		
		IT.clear();
	    LastRow="0";
	    LoadFirst=true;  
	    Search="0";
	   
		lv=(ListView)FRAG.findViewById(R.id.listallFRAG);	
		lv.setOnItemClickListener(new HandleClick());
	
		
		// Selector colour comes from settings as a colour string; Color.parseColor throws on a
		// malformed value.
		String Colors2=S.dataStringFontSize("ColorSelectorRow");
		ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));	
		lv.setSelector(cd2);	
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
             
            }
          
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips calls made before the list has items or has been laid out.
                if (totalItemCount == 0 || visibleItemCount == 0)
                return; 
               // The last item is visible when first + visible equals the total; for example, 12 +
               // 8 = 20 items starts the next page. A footer view counts in the total.
               int Tot=firstVisibleItem + visibleItemCount;
             
               // load the next page when the end of the list is reached
               if (Tot==totalItemCount)
      	         {
      		         // The flag is set before fetching so the repeated onScroll calls during one
      		         // request do not start duplicates.
      		         if(UpdateState==false)
    	             {   
                        UpdateState=true; 
                        FunectionUpdate();
                     };      		  
      	      	 }   
                                
            }
        });
		
		
		LinerLoad=(LinearLayout)FRAG.findViewById(R.id.panelupdatelist);
		TextView TEXT=(TextView)FRAG.findViewById(R.id.txtprogressupdate);
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
		Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),"font/"+S.dataStringFontSize("FontUpdates")+".ttf");
		TEXT.setTypeface(tf);
	
		
		
		// Arguments must be set by the creator; TYPE defaults to 0, and a missing or empty SEARCH
		// becomes "0".
		Bundle data = getArguments();
		TypeMovi = data.getInt("TYPE",0);	
		
		Search = data.getString("SEARCH");
		if (Search==null || Search.isEmpty()) 
		{
			 Search="0";
		}		
		
		
		try
		{
			// An empty path means no custom background. setBackground only exists from API 16, so
			// older versions use setBackgroundDrawable, and any failure keeps the layout's default
			// background.
			if (!MM.PathBackground().equals(""))
			{
			Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
			Drawable dr = new BitmapDrawable(bmp);
			if (Build.VERSION.SDK_INT < 16) {
				 ((RelativeLayout)FRAG.findViewById(R.id.fr)).setBackgroundDrawable(dr);
		       }
		     	else {
			     ((RelativeLayout)FRAG.findViewById(R.id.fr)).setBackground(dr);
		     	}	 
		
			}
		}catch(Exception ex){
		}
		
		
		
		// Set before the first fetch so onScroll during the first layout cannot start a second
		// request.
		UpdateState=true;
	    FunectionUpdate();
	    return FRAG;
	}
	

	/**
	 * Parses the reply as groups of four fields: id, name, size and view count; leftover fields
	 * that do not fill a group are ignored. For example, "7~A~1MB~30~6~B~2MB~5" gives two rows,
	 * with ids 7 and 6, and LastRow "6". Any exception drops the whole page and leaves UpdateState
	 * true.
	 */
	public void SetData(String Data)
	{
		try
		{
		int CountRow;	
		String[] DataResult;
		DataResult = Data.split("~");
		CountRow = DataResult.length/4;
		if(LoadFirst && Search.compareTo("0")==0 && (TypeMovi==0 )) {   
			
			// throws if the first field is not numeric
			Integer.parseInt(DataResult[0]);		
		     // On the first unfiltered page of type 0, the first row's id is saved as the LastClip
		     // setting and MM.CClip is reset to 0. A non-numeric id throws in the parse before
		     // this.
		     OO.RunQuery("Update TSettingApp set VAL='"+DataResult[0]+"' where ID='"+"LastClip"+"'");
		     MM.CClip=0;			
			}
		AppItem item;
		int j=0;
		for (int i=0 ;i!=CountRow;i++)
		{
			j=i*4;
			item=new AppItem();
			item.Index=DataResult[j];
			item.TextName=DataResult[j+1];
			item.TextSize=DataResult[j+2];
			item.TxtSubject=DataResult[j+3]+" بار مشاهده";
			
	    	// Cached thumbnails carry the "S.zip" name. When one is missing, a download starts
	    	// with Li.size() taken before the add below, which is the position this row is about
	    	// to get.
	    	String imagePath = MM.PathSave + "/VIDEOL"+DataResult[j]+"S.zip";
            if(new File(imagePath).exists()) 
	        {
               item.Image=imagePath;	 
	        }
            else
	        {
               item.Image=null;
               FunectionDownImage(MM.bdF()+"IT/Video/"+DataResult[j]+".zip",MM.PathSave+"/VIDEOL"+DataResult[j]+".zip",Li.size());
	        }
            
            // IT and Li are appended together so their positions stay equal.
            IT.add(DataResult[j]);
			Li.add(item);
		}

		// After the loop, j points at the last group, so LastRow is the last row's id; with fewer
		// than four fields no row is added and LastRow becomes DataResult[0].
		LastRow=DataResult[j];
		if (LoadFirst)
		{	
			
			// The adapter is built once, on the first page, with fonts, sizes and colours read
			// from settings.
			AR=new VideoListAdapter(FRAG.getContext(),R.layout.vp2,Li,
					S.dataStringFontSize("FontLists1"),S.dataStringFontSize("FontLists2"),
					Integer.parseInt(S.dataStringFontSize("SizeLists1")),Integer.parseInt(S.dataStringFontSize("SizeLists2")),
					Color.parseColor(S.dataString("ColorLists1")),Color.parseColor(S.dataString("ColorLists2")));
		
			View vfooter = getLayoutInflater(null).inflate(R.layout.fot, null);
		    // The footer is added only when the first page has at least 10 rows, and before
		    // setAdapter, which older Android versions require for addFooterView.
		    if (Li.size()>=10)	
			     lv.addFooterView(vfooter,null, false);
			
			ColorDrawable ColorLine=new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
		    lv.setDivider(ColorLine); 
		    lv.setDividerHeight(S.DividerHeight); 
		    
			   lv.setAdapter(AR);
		}
		else
		{
		   // Later pages only notify the adapter built on the first page.
		   AR.notifyDataSetChanged();
		}
		
		// Cleared only after a page was added, which re-enables scroll paging.
		UpdateState=false;
		LoadFirst=false;
		
		}
		catch(Exception ex){}
	}

	
	/**
	 * Sends the clip id on a worker thread and posts the reply to myHandlerDownMusic, where a
	 * reply without '~' appears as a toast. Failures are silent.
	 */
	private void FunectionFav(final String ID)
	{		 
		new Thread(new Runnable() {
		    public void run() {
		    try
		    {
		       	String Data = ServerClient.FavClip(ID);
				Message msg = myHandlerDownMusic.obtainMessage(1,Data);
				myHandlerDownMusic.sendMessage(msg);
		     }catch(Throwable ex){}
			}
		  }).start();	
	}
	
	
	/**
	 * Asks the server for a link for the clip, with Play as the mode. Both toasts are created here
	 * on the main thread, because Toast.makeText needs a Looper thread; the worker only shows one.
	 * A null reply just closes the progress dialog, and a "No route to host" failure picks the
	 * host-error toast.
	 */
	private void FunectionDown(final String ID,final int arg2,final int Play)
	{
		
		final ProgressDialog progressDialog= ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih(getString(R.string.MUpdate)));		
		TextView text=(TextView)progressDialog.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(),"font/"+S.dataStringFontSize("FontUpdates")+".ttf");
		text.setTypeface(tf);
		final Toast errorToast = Toast.makeText(FRAG.getContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		final Toast hostErrorToast = Toast.makeText(FRAG.getContext(), TextFixer.Tashih(getString(R.string.ErrorHost)), Toast.LENGTH_LONG);
		new Thread(new Runnable() {
		    public void run() {
		    try
		    {
		       	String Data = ServerClient.DownClip(ID,Play);
				if( Data==null)
					progressDialog.dismiss();
				else
			   {
					// Row position and mode are appended so the handler can read them back as the
					// last two fields.
					Message msg = myHandlerDownMusic.obtainMessage(1,Data+"~"+arg2+"~"+Play);
					myHandlerDownMusic.sendMessage(msg);				
					progressDialog.dismiss();	
			   }
		     }catch(Throwable ex){
		     progressDialog.dismiss();
		     if ("No route to host".equals(ex.getMessage()))
		        hostErrorToast.show();
		     else
		        errorToast.show();
		}
			}
		  }).start();
		
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items are matched by their displayed title, run through the same TextFixer call
		// used to build them.
		if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Update)))==0)
		{
			
		}
		else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.RemoveCatch)))==0)
		{
			
			// Deletes every file in MM.PathSave whose path contains ".zip", which covers cached
			// thumbnails and partial downloads. A null listing throws and is caught.
			final ProgressDialog progressDialog= ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih(getString(R.string.MUpdate)));			
			new Thread(new Runnable() {
			    public void run() {
			    try
			    {
					File directory = new File(MM.PathSave);				
					File[] files = directory.listFiles();
				    for ( int i=0;i!=files.length;i++)
				    {
					    if (files[i].getPath().indexOf(".zip",0)>=0)
					    {
						   files[i].delete();
					    }
				     }
				
			     }catch(Exception ex){}
				}
			  }).start();		
				progressDialog.dismiss();
			
			
			
		}
		else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DownloadForm)))==0)
		{
			 Intent intent = new Intent(FRAG.getContext(), DownloadActivity.class);
		     startActivity(intent);
		}
		else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.SortTypeApp)))==0)
		{
			
		}
		else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.SearchFilm)))==0)
		{
			SearchS();
		}
		else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.GiveProg)))==0)
		{
			FunectionExistService();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Shows a search dialog; an empty entry returns from the button handler with no further
	 * action.
	 */
	private void SearchS()
	{
		 
				   View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.q, null);
	               AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());
	               builder.setView(textEntryView);
	               final TextView searchText =(TextView)textEntryView.findViewById(R.id.txttxt);
	               builder.setIcon(android.R.drawable.ic_menu_set_as).setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
	               .setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {              
	                   public void onClick(DialogInterface arg0, int arg1) {
	                   	     if (searchText.getText().toString().compareTo("")==0)
	                             return;
	                   }
	           })     
	             .show();
	}
	
 
	/**
	 * Fetches the page after LastRow for the current Search and TypeMovi on a worker thread. Any
	 * failure sends error code 0 to HandleErrorUpdate. The random message code is not read by
	 * either handler.
	 */
	private void FunectionUpdate()
	{
		new Thread(new Runnable() {
		    public void run() {
		    try
		    {
		       	String Data = ServerClient.ListMovi(Search,TypeMovi,LastRow);
				Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000),Data);
			    myHandler2.sendMessage(msg);
		     }catch(Throwable ex)
		    {
		    	Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000),0);
		    	HandleErrorUpdate.sendMessage(msg);
		    }
			}
		  }).start();
	}
	
	 
	
	/**
	 * Downloads to the plain ".zip" name, then renames it to "S.zip" so SetData and
	 * myHandlerSetImage only pick up finished files, while an interrupted file keeps the plain
	 * name and Download can resume it. If the rename fails, the handler finds no file and sets
	 * "n".
	 */
	private void FunectionDownImage(final String PathSourceT,final String PathSaveT,final int indexo)
	{
		new Thread(new Runnable() {
		    public void run() {
		    try
		    {
		    	 Download(PathSourceT,PathSaveT);	
	             File file =new File(PathSaveT);
		    	 file.renameTo(new File(PathSaveT.replace(".zip","S.zip")));       
		    	 Message msg = myHandlerSetImage.obtainMessage(332,indexo); 
				 myHandlerSetImage.sendMessage(msg);	   	     		
		     }catch(Throwable ex)
		    {
		    	 Message msg = myHandlerSetImage.obtainMessage(332,-1); 
				 myHandlerSetImage.sendMessage(msg);
		    }
			}
		  }).start();
	}
	
	
 
	
	
	 
	
	/**
	 * Builds a five-entry menu for the clicked row. Positions map to FunectionDown modes: 0 to
	 * mode 2 (inline player), 1 to mode 3 (LinkActivity), 2 to mode 0 (DownloadService), 3 to mode
	 * 1 (external app); 4 calls FunectionFav. arg2 indexes IT directly because the list has no
	 * header.
	 */
	public class HandleClick implements  AdapterView.OnItemClickListener
	{
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				final List<MenuItemList> Li = new ArrayList<MenuItemList>();
				MenuItemList item; 
				 item= new MenuItemList();
			     item.Image="mfilm";
			     item.Text=TextFixer.Tashih("پخش آنلاین");
			     Li.add(item);			     
			     item= new MenuItemList();
			     item.Image="mfilmo";
			     item.Text=TextFixer.Tashih("پخش آنلاین صفحه بزرگ");
			     Li.add(item);	
			     item= new MenuItemList();
			     item.Image="downloadpic";
			     item.Text=TextFixer.Tashih("دانلود کلیپ");
			     Li.add(item);	
			     item= new MenuItemList();
			     item.Image="chrome";
			     item.Text=TextFixer.Tashih("دانلود کلیپ با مرورگر");
			     Li.add(item);
				 item= new MenuItemList();
			     item.Image="fav";
			     item.Text=TextFixer.Tashih("اضافه و حذف از لیست مورد علاقه ها");
			     Li.add(item);
			     
			     
			     
				  AlertDialog.Builder alertDialog2 =new AlertDialog.Builder(getActivity());
				  View convertView = (View) getLayoutInflater(null).inflate(R.layout.custom_dialog_view, null);
				  alertDialog2.setNegativeButton("بازگشت", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int which) {
		
				   }
				  });
				  alertDialog2.setView(convertView);
				  ListView lv = (ListView) convertView.findViewById(R.id.list_view);
				  final AlertDialog alert= alertDialog2.create();
				  listMenu myadapter=new listMenu(getActivity(),Li);
				  lv.setAdapter(myadapter);
				  lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					  public void onItemClick(AdapterView<?> arg0, View arg1, int whichButton, long arg3) {
		                   if (whichButton==0)
		                   {
		                	   FunectionDown(IT.get(arg2),arg2,2);
		                   }
		                   else  if (whichButton==2)
		                   {
		                	   FunectionDown(IT.get(arg2),arg2,0);
		                   }
		                   else  if (whichButton==3)
		                   {
		                	   FunectionDown(IT.get(arg2),arg2,1);
		                   }
		                   else  if (whichButton==1)
		                   {
		                	   FunectionDown(IT.get(arg2),arg2,3);
		                   }
		                   else
		                   {
		                	   FunectionFav(IT.get(arg2));
		                   }
						        
						   // The menu closes after the choice has been dispatched.
						   alert.cancel();	     
		             }
		          });
				  alert.show();
				 
			}		
	}
	
	

	/**
	 * Parses id and name pairs, for example "3~X~5~Y" gives two entries, after a fixed first entry
	 * with id "0". The names are shown in a list dialog; an odd trailing field is ignored.
	 */
	private void SetDataTypeApp(String Data)
	{
		String[] Sp = Data.split("~");
		int CountRow = Sp.length/2;
		List<String> Li= new ArrayList<String>();
		List<String> LiID= new ArrayList<String>();
		Li.add(TextFixer.Tashih("???????? ??"));
		LiID.add("0");
		int j;
		for (int i=0 ;i!=CountRow;i++)
		{
			j=i*2;
			LiID.add(Sp[j]);
			Li.add(TextFixer.Tashih(Sp[j+1]));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());
		ListAdapter modeAdapter = new ArrayAdapter<String>(FRAG.getContext(),R.layout.simple_list_item_1,Li);
		builder.setAdapter(modeAdapter,  new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface arg0, int arg1) {
	       }
	    });
	    AlertDialog dialog = builder.create();
	    dialog.setTitle(TextFixer.Tashih("???? ????"));
	    dialog.show();
		 
		
	}
	
	
	/**
	 * Downloads PathSurce into PathSave. With no file, or an empty file, it does a plain GET and
	 * writes from the start. With a partial file, it first compares the server's content length
	 * with the file length and returns at once if they match. Otherwise it reconnects with a Range
	 * header. For example, a 300-byte file against a 1000-byte resource sends "bytes=300-", and
	 * the reply is appended.
	 */
	private void Download(String PathSurce,String PathSave) throws IOException  {		
		URL url = new URL(PathSurce.replace(" ","%20"));
	    HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);	    
	    File file = new File(PathSave);      
	    int downloaded=0;
	    // When TypeMovi is not 0, an existing file is not downloaded: the method waits 4 seconds
	    // and throws without downloading.
	    if (file.exists() && TypeMovi!=0)
	    {
	    	try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	      throw new IOException();
	    }
	    else
	    {
	    	 if(file.exists())
	    	 {
	    	     downloaded = (int) file.length();
	    	     if (file.length()==0 )
	    	     {
	    		   connection.setRequestMethod("GET");
	    	       connection.connect(); 
	    	     }
	    	     else
	    	     {
	    	      // resume a partial download unless the file is already complete
	    	      try
	    	      {
	    	      connection.connect(); 
	    	      int LEN=connection.getContentLength();
	    	      connection.disconnect();
	    	      if (LEN==file.length())
	    	    	  return;  	  
	    	      connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		    	  connection.setRequestProperty("Range", "bytes="+file.length()+"-");
                }
	    	      catch(Exception ex){
	    	    	  throw new IOException(ex.toString());
	    	      }
                }
	         }		    	
	    	 else
	    	 {
	    	 connection.setRequestMethod("GET");
	    	 connection.connect(); 	    	 
	    	 }
		FileOutputStream fos = null;
		BufferedInputStream in = null;
		try
		{
		// A 200 reply to a range request means the server sent the whole file, so writing restarts
		// from zero instead of appending.
		if (downloaded!=0 && connection.getResponseCode()==HttpURLConnection.HTTP_OK)
		   downloaded=0;
		if (downloaded==0)
		   fos = new FileOutputStream(PathSave);
		else
		  fos = new FileOutputStream(PathSave,true);
	    in = new BufferedInputStream(
	            connection.getInputStream() );
	    fos.flush();
  	    // Chunks of about one megabyte are read, each written and flushed before the next read.
  	    byte[] data = new byte[1024000];
	    int current;
  	    while ((current = in.read(data)) != -1)
	    {
  		 
		fos.write(data,0,current);
		fos.flush();
  	    }
		}
		finally
		{
  	     // Streams and the connection are closed even on failure; a partial file stays on disk for
  	     // a later resume.
  	     if (fos!=null)
  	        fos.close();
  	     if (in!=null)
  	        in.close();
  	     connection.disconnect();
		}
	  }
	}
	

	/**
	 * Fetches a message from the server on a worker thread and passes it to myHandlerNoServ, which
	 * shows it unless it is "1". The progress dialog can be cancelled and is closed on success or
	 * failure.
	 */
	private void FunectionExistService()
	{
		
		final ProgressDialog progressDialog= ProgressDialog.show(FRAG.getContext(),"",TextFixer.Tashih(getString(R.string.MUpdate)));			
		progressDialog.setCancelable(true);
		TextView text=(TextView)progressDialog.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(),"font/"+S.dataStringFontSize("FontUpdates")+".ttf");
		text.setTypeface(tf);
		new Thread(new Runnable() {
		   public void run() {
		    try
		    {
		      	String Data = ServerClient.ActiveNazar();
				Message msg = myHandlerNoServ.obtainMessage(1,Data);
				myHandlerNoServ.sendMessage(msg);
		       progressDialog.dismiss();		
		   
		    }catch(Throwable ex){
	    		progressDialog.dismiss();
		     }
			}
		  }).start();
	
	}	
	
}
