/*
 * Shows a paged grid of films fetched from a server and opens a detail page when one is tapped.
 * onCreateView reads the TYPE and SEARCH arguments and starts FunectionUpdate, which fetches a
 * page on a worker thread using LastRow as the cursor and posts the reply to myHandler2. SetData
 * parses the reply into films and itemIds, queues a thumbnail download for each image not yet on
 * disk, and builds or refreshes the adapter. Scrolling to the last item requests the next page,
 * with UpdateState guarding against overlapping requests. Worker threads hand their results to
 * Handlers, which update the grid or show dialogs.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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

public class FilmListFragment extends Fragment{
    View FRAG;
	GridView gridView;
	NameImageAdapter filmAdapter = null;
	/**
	 * films and itemIds grow together, one entry per row that SetData parses. A film's index in
	 * films is its grid position, which click handling and thumbnail messages rely on.
	 */
	List<AppItem> films = new ArrayList<AppItem>();
	List<String> itemIds = new ArrayList<String>();
	   /**
	    * True until the first successful SetData. It decides whether the load panel is hidden and
	    * whether the adapter is built or only notified.
	    */
	   Boolean LoadFirst;
    /**
     * True while a page request is outstanding; set by onCreateView and onScroll. Only SetData
     * sets it back to false.
     */
    Boolean UpdateState;
    ImageButton Pr1,Pr2,Pr3,Pr4,Pr5;
    String [] Pr={"0","0","0","0","0"};
	int SelectIT=-1;
	ProgressBar ProgressLoad;
	   LinearLayout LinerLoad;
	   int TypeMovi;
	Button btnUpdate;
		/**
		 * LastRow holds the id of the last row received and is sent as the paging cursor. Search
		 * uses "0" to mean no search term.
		 */
		String LastRow,Search;
			Handler myHandlerDownMusic = new Handler() { public void handleMessage(Message msg) {
			// msg.obj is the string built in FunectionDown: the server reply, then "~" and the
			// grid position, then "~" and the Play mode. The reply must hold exactly three fields
			// for these to land at [3] and [4]. For example, "a~b~c~5~0" gives position 5 and mode
			// 0.
			String [] URL = ((String)msg.obj).split("~");
			int arg2=Integer.parseInt(URL[3]);
		// Mode "0" starts a download named after the film and opens DownloadActivity. "1" opens
		// the URL through FileOpener, "2" opens LinkActivity with it, and any other value does
		// nothing.
		if (URL[4].compareTo("0")==0){
		try {
			
			String NameDown=films.get(arg2).TextName;

			Context ct=FRAG.getContext();
			DownloadService.DownloadFromUrl(NameDown, URL[0], DownloadService.PathFile.Video, true, true, ct, URL[1]);
			Intent I=new Intent(FRAG.getContext(),DownloadActivity.class);
			startActivity(I);
			}
			catch (Throwable z){}
			}
		else if (URL[4].compareTo("1")==0) {
			Intent startActivity = FileOpener.OpenURL(URL[0], "\u062f\u0627\u0646\u0644\u0648\u062f \u0645\u0646\u06cc\u062c\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f");
	        startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	        startActivity(startActivity);
			
		}
		else if (URL[4].compareTo("2")==0){
			Intent I=new Intent(FRAG.getContext(),LinkActivity.class);
			I.putExtra("URL", URL[0]);
			startActivity(I);
		}
			}};

					/**
					 * Receives an Integer from a failed FunectionUpdate. The dialog cannot be
					 * cancelled, so the user must either retry, which requests the same page
					 * again, or cancel, which only hides the load panel.
					 */
					Handler HandleErrorUpdate = new Handler() { public void handleMessage(Message msg) {
				// A reply that comes after the list was left shows no dialog.
				if (!isAdded()) return;
				Integer Data = (Integer)msg.obj;

					LayoutInflater li = LayoutInflater.from(FRAG.getContext());
		View textEntryView =li.inflate(R.layout.lo, null);
		TextView TEXT=(TextView)textEntryView.findViewById(R.id.txtprogressupdate);
	        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
	        TEXT.setTypeface(tf);
		AlertDialog.Builder XX=new AlertDialog.Builder(FRAG.getContext());
			XX.setView(textEntryView);
		AlertDialog AL=	XX.create();
		AL.setCancelable(false);
		AL.setButton(AlertDialog.BUTTON_POSITIVE,TextFixer.Tashih(getString(R.string.RefUpdate)),new AlertDialog.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			FunectionUpdate();
					}
	        	});
		
		AL.setButton(AlertDialog.BUTTON_NEGATIVE,TextFixer.Tashih(getString(R.string.Laghve)),new AlertDialog.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			LinerLoad.setVisibility(LinearLayout.GONE);
					}
	        	});
		// 0 selects the internet error text and 1 the server error text. Any other value leaves
		// the text from the inflated layout.
		switch (Data){
	       case 0:    TEXT.setText(TextFixer.Tashih(getString(R.string.InternetError)));
	                  break;
	       case 1:    TEXT.setText(TextFixer.Tashih(getString(R.string.ServerError)));
	}
		 AL.show();
			}};
			Handler myHandler2 = new Handler() { public void handleMessage(Message msg) { 
	        try {
	        // The load panel is shown only for the first page, so it is hidden only while
	        // LoadFirst is still true.
	        if (LoadFirst){
			LinerLoad.setVisibility(LinearLayout.GONE);
	        }
	        String Data = (String)msg.obj;
	        // An empty reply means no more rows, so the end-of-list progress bar is hidden instead
	        // of parsing.
	        if (Data!=null && Data.compareTo("") != 0){
					SetData(Data);
	        }
	        else {
		ProgressBar P=(ProgressBar)FRAG.findViewById(R.id.ProgressEndList);
		P.setVisibility(LinearLayout.GONE);
	        }
	      }
	        catch (Throwable z){}}};
	        
	        	Handler myHandlerListApp = new Handler() { public void handleMessage(Message msg) { 
	        try {
	        String Data = (String)msg.obj;
		SetDataTypeApp(Data);
		    }catch(Throwable z){}
				}};
					/**
					 * msg.obj is the grid position sent by FunectionDownImage, or -1 after a
					 * failed download. With -1, films.get throws and the inner catch drops the
					 * message.
					 */
					Handler myHandlerSetImage = new Handler() { public void handleMessage(Message msg) { 
					try{
			int Data = (Integer)msg.obj;
              	try{
			// The renamed "S.zip" file exists only after a completed download. Without it the item
			// is given "n" as its image path.
			String I=MM.PathSave+"/Film"+films.get(Data).Index+"S.zip";
                        	File imgFile = new File(I);
                            if(imgFile.exists()){
			filmAdapter.SetImage(Data ,I);
                 filmAdapter.notifyDataSetChanged();
			}
			else
			{
			filmAdapter.SetImage(Data ,"n");
			  filmAdapter.notifyDataSetChanged();
			     }
						}
			            catch (Throwable z){}
			         	}
	        catch (Exception q){}}};
						/**
						 * Starts another page request on the UI thread's behalf.
						 */
						Handler myHandler3 = new Handler() { public void handleMessage(Message msg) { 
			        	FunectionUpdate();
			           	}};
				     Handler myHandlerNoServ = new Handler() { public void handleMessage(Message msg) { try{
			String Data = (String)msg.obj;
		// Any reply except "1" is shown as-is in an OK dialog. A null reply throws and is
		// swallowed by the outer catch.
		if (Data.compareTo("1")!=0){
	    	try{
				 new AlertDialog.Builder(FRAG.getContext()).setTitle("").setMessage(Data)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					 @Override
					  public void onClick(DialogInterface arg0, int arg1) {
					  }
					 }).show();
	    	}
	    	 catch (Throwable q){}
		}
	    	}catch(Exception w){}
				}};
        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

			FRAG=inflater.inflate(R.layout.fg, container, false);
			// State is reset on every view creation, so a recreated view starts again from the
			// first page.
			films.clear();
			itemIds.clear();
		        LastRow="0";
			LoadFirst=true;
			Search="0";
	gridView = (GridView) FRAG.findViewById(R.id.listallFRAG2);
	gridView.setOnItemClickListener(new HandleClick());

		String Colors2=S.dataStringFontSize("ColorSelectorRow");
			  	       ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
			  	
			  	       gridView.setSelector(cd2);

          gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // what is the bottom item that is visible
            // is the bottom item visible & not loading more already ? Load more !
            if(totalItemCount==0 || visibleItemCount==0) return;
            // Example: first visible 10 and 6 visible gives 16; with 16 items in total, the bottom
            // is reached and a load starts unless one is already running.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if((lastInScreen == totalItemCount) && (!UpdateState)){
                UpdateState=true;
                FunectionUpdate();
            }
        }
    });
	LinerLoad=(LinearLayout)FRAG.findViewById(R.id.panelupdatelist);
		TextView TEXT=(TextView)FRAG.findViewById(R.id.txtprogressupdate);
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
	        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
	        TEXT.setTypeface(tf);
	    	Bundle data = getArguments();
    		// getArguments must not be null here, so the fragment has to be created with an
    		// arguments bundle; TYPE defaults to 0.
    		TypeMovi=data.getInt("TYPE", 0);
		Search=data.getString("SEARCH");
		// A missing or empty SEARCH is normalised to "0", the value meaning no search term.
		if (Search==null || Search.equals("")){
		Search="0";
		}
	     try {
	     // A custom background is applied only when MM.PathBackground returns a non-empty path;
	     // any decode or view failure is ignored.
	     if (!MM.PathBackground().equals("")){
    	    Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
    	    Drawable dr = new BitmapDrawable(bmp);
    	    if (Build.VERSION.SDK_INT < 16) {
    	        ((RelativeLayout) FRAG.findViewById(R.id.fg)).setBackgroundDrawable(dr);
    	       } else {
    	    	   ((RelativeLayout) FRAG.findViewById(R.id.fg)).setBackground(dr);
    	    }
    	   }	     }
    	   catch  (Exception z){}

		// Set before the first request so onScroll cannot start a second one while the first page
		// loads.
		UpdateState=true;

		FunectionUpdate();
		return FRAG;
	      }
	    class Trancfer{
                        public int Index;
                        public int Type;
                  }

        	public class HandleClick implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Intent I=new Intent(FRAG.getContext(),WebPageActivity3.class);
            // arg2 is the grid position, which matches the index in films because the adapter is
            // built over that list.
            I.putExtra("URL",MM.URL(0)+"Mproject/Film.aspx?F="+MM.Key()+"&S="+MM.SD()+"&ID="+films.get(arg2).Index);
            I.putExtra("TITLE", "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0641\u06cc\u0644\u0645");
            startActivity(I);
            }}

	        public  void SetData(String Data){
	         try{
	        // Data is id~name pairs, and an odd trailing field is ignored. For example,
	        // "12~A~15~B" gives CountRow 2 and LastRow "15".
	        String [] DataResult=Data.split("~");
	       Integer CountRow=DataResult.length/2;
			// Only for the first page of an unfiltered list with TypeMovi 0, the first field must
			// parse as a number. It is written into the Film row of TSettingApp, and MM.CFilm is
			// reset.
			if(LoadFirst && Search.compareTo("0") == 0 && TypeMovi==0){ 
                 Integer Cmax=Integer.parseInt(DataResult[0]);
        	OO.RunQuery("Update TSettingApp set VAL='"+String.valueOf(Cmax) +"' where ID='Film'");
                 MM.CFilm=0;
                	}
         // j lives outside the loop so LastRow can use the last pair's id. If no pairs are
         // present, j stays 0 and LastRow becomes DataResult[0].
         int i,j=0;
     for (  i = 0;i!=CountRow;i++){
                j=i*2;
                	AppItem A=new AppItem();
				A.Index=DataResult[j];
				A.TextName=DataResult[j+1];

                	// A thumbnail counts as present only under its "S.zip" name, which
                	// FunectionDownImage gives it after a complete download.
                	String I=MM.PathSave+"/Film"+DataResult[j]+"S.zip";
              	File imgFile = new File(I);
			if(imgFile.exists()){
			A.Image=I;
							}
						else
						{
			A.Image=null;
			// films.size() is read before the add below, so it equals the new item's position,
			// which the image handler later uses.
			FunectionDownImage(MM.bdF()+"IT/Film/"+DataResult[j]+".zip",MM.PathSave+"/Film"+DataResult[j]+".zip",films.size());
					 }
				   		 itemIds.add(DataResult[j]);
	         films.add(A);
			}
		LastRow=DataResult[j];
 if (LoadFirst){
  // The first page builds the adapter with fonts, sizes and colours read through S; later pages
  // only notify it. Any parse or lookup failure is swallowed by the outer catch.
  filmAdapter = new NameImageAdapter(FRAG.getContext(), R.layout.vpg,films,S.dataStringFontSize("FontLists1"),S.dataStringFontSize("FontLists2"),Integer.parseInt(S.dataStringFontSize("SizeLists1")),Integer.parseInt(S.dataStringFontSize("SizeLists2")),Color.parseColor(S.dataString("ColorLists1")),Color.parseColor(S.dataString("ColorLists2")));
	 getLayoutInflater(null).inflate(R.layout.fot, null);
	        final ColorDrawable Line = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
           gridView.setAdapter(filmAdapter);
	}   else filmAdapter.notifyDataSetChanged();
		// Clearing UpdateState after rows are added lets the next scroll to the bottom request
		// another page.
		UpdateState=false;
                  LoadFirst=false;
     }catch(Exception w){}
		}

	        /**
	         * Fetches ServerClient.DownClip on a worker thread and sends its reply, with the
	         * position and Play mode appended, to myHandlerDownMusic. The toasts are built first
	         * on the calling thread. A null reply only closes the progress dialog.
	         */
	        private void FunectionDown(final String ID,final int arg2,final int Play){
                        
                        final ProgressDialog D=ProgressDialog.show(FRAG.getContext(), "",
                          TextFixer.Tashih(getString(R.string.MUpdate)));
            TextView text = (TextView)D.findViewById(android.R.id.message);
          Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
          text.setTypeface(tf);
             	Toast T2=Toast.makeText(FRAG.getContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)),Toast.LENGTH_LONG);
	Toast T4=Toast.makeText(FRAG.getContext(),TextFixer.Tashih(getString(R.string.ErrorHost)),Toast.LENGTH_LONG);
			new Thread(new Runnable() { @Override public void run() {
	try{
	String Data=ServerClient.DownClip(ID,Play);
	if (Data==null) {
		D.dismiss();
	}
	else{
		Message msg = myHandlerDownMusic.obtainMessage(1,Data+"~"+arg2+"~"+Play); 
			myHandlerDownMusic.sendMessage(msg);
			D.dismiss();
			}}

	catch (Throwable z){
			D.dismiss();
			// An exception whose message is "No route to host" selects the host error toast, and
			// any other failure selects the update error toast.
			if ("No route to host".equals(z.getMessage())){
			T4.show();
			}
			else
			T2.show();
			}
	    	    }
	    	    }).start();
			}

	            @Override
    public boolean onOptionsItemSelected(MenuItem item){
   // Menu items are matched by their title text after TextFixer.Tashih, not by id. The Update and
   // SortTypeApp branches do nothing, and every path returns the superclass result.
   if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Update))) == 0){
   	}
   else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.RemoveCatch))) == 0){
	        	// Deletes every file under MM.PathSave whose path contains ".zip", on a worker
	        	// thread. If the folder listing fails, the catch still lets the dialog close.
	        	final ProgressDialog D2=ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
		new Thread(new Runnable() { @Override public void run() {
		try{             
	File dir = new File (MM.PathSave);
	File[] files=dir.listFiles();
	for (int i=0;i!=files.length;i++){
	if (files[i].getPath().indexOf(".zip",0)>=0){
	files[i].delete();
	}}}catch(Exception y){}
	D2.dismiss();
	    	    }
	    	    }).start();
  		}
   	else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DownloadForm))) == 0){
		Intent I=new Intent(FRAG.getContext(),DownloadActivity.class);
		startActivity(I);
   	}
    	else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.SortTypeApp))) == 0){
	}
   else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.SearchFilm))) == 0){
    	    SearchS();
   		}
   		  	else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.GiveProg))) == 0){
    	    FunectionExistService();
}
                                        return super.onOptionsItemSelected(item);
                                }
/**
 * Shows a search dialog built from layout q, with its text field txttxt.
 */
private void SearchS(){
	LayoutInflater li = LayoutInflater.from(FRAG.getContext());
	View textEntryView =li.inflate(R.layout.q, null);
	AlertDialog.Builder XX=new AlertDialog.Builder(FRAG.getContext());
		XX.setView(textEntryView);
	final TextView T=(TextView)textEntryView.findViewById(R.id.txttxt);
    	XX.setIcon(android.R.drawable.ic_menu_set_as)
	.setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
	.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)),new DialogInterface.OnClickListener() 
	{
	 @Override
	  public void onClick(DialogInterface arg0, int arg1) 
	{
		if (T.getText().toString().compareTo("") == 0){
	}
	}

	                }).show();

}
	        private void FunectionUpdate(){
  			new Thread(new Runnable() { @Override public void run() {
		try{
                  // A null reply posts nothing. An exception posts 0, the internet error case, to
                  // HandleErrorUpdate. The random message codes are not read by either handler.
                  String Data=ServerClient.ListFilm(Search,TypeMovi,LastRow);
                  if (Data!=null){
                   Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000),Data); 
                   myHandler2.sendMessage(msg); 
                   }
                   }
                   catch  (Throwable z){
                   Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000),0); 
                   HandleErrorUpdate.sendMessage(msg); 
                   }
                   	    	    }
                   	    	    }).start();
			        }
			        	        /**
			        	         * Downloads to the ".zip" path and renames it to "S.zip" only
			        	         * after Download returns, so a partial file never looks finished.
			        	         * T is the item's grid position, and -1 is sent on failure.
			        	         */
			        	        private void FunectionDownImage(final String PathSource,final String PathSave,final int T){
			  			new Thread(new Runnable() {
                                    @Override public void run() {
		try{
                    Download(PathSource, PathSave);
                	File F = new File(PathSave);
                    // The rename result is not checked. If it fails, the handler finds no "S.zip"
                    // file and sets "n".
                    F.renameTo(new File(PathSave.replace(".zip", "S.zip")));
                    Message msg = myHandlerSetImage.obtainMessage(332,T);
                    myHandlerSetImage.sendMessage(msg);
                    }catch  (Throwable z){
			    Message msg = myHandlerSetImage.obtainMessage(332,-1);
	                    myHandlerSetImage.sendMessage(msg);
			    
	    	}}}).start();
			        }
			        
		private void SetDataTypeApp(String Data){
                    // Parses id~name pairs into two parallel lists that start with one fixed entry
                    // whose id is "0". The list shown in the dialog therefore sits one place ahead
                    // of Sp.
                    String[]Sp=Data.split("~");
                    Integer CountRow=Sp.length/2;
                    int j;
                    List<String> Li=new ArrayList<String>();
                    List<String> LiID=new ArrayList<String>();
                    Li.add(TextFixer.Tashih("???????? ??"));
                    LiID.add("0");

                for (int i=0;i!=CountRow;i++){
                j=i*2;
                LiID.add(Sp[j]);
                Li.add(TextFixer.Tashih(Sp[j+1]));
			}
		    final AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());
		    ListAdapter modeAdapter = new ArrayAdapter<>(FRAG.getContext(), R.layout.simple_list_item_1, Li);
		    builder.setAdapter(modeAdapter, new DialogInterface.OnClickListener() {
	            @Override
		    public void onClick(DialogInterface arg0, int arg1) {
                	  }
                      });  
		    AlertDialog dialog = builder.create();
		    dialog.setTitle(TextFixer.Tashih("???? ????"));
	            dialog.show();
			}
			
			/**
			 * Fetches PathSurce into PathSave, resuming a partial file when it can. For example,
			 * with 40000 bytes on disk and a reported length of 100000, it reconnects with "Range:
			 * bytes=40000-" and appends. A matching length returns without downloading.
			 */
			private void
			Download(String PathSurce,String PathSave)throws IOException{
                          BufferedInputStream input ;
	                // Only spaces are percent-encoded; other characters are passed through
	                // unchanged.
	                URL u = new URL(PathSurce.replace(" ", "%20"));
	                int downloaded = 0;  
	                // Proxy.NO_PROXY makes the connection ignore any system proxy.
	                HttpURLConnection connection = (HttpURLConnection)u.openConnection(Proxy.NO_PROXY);
	   	        File file = new File(PathSave);
		    // The file is fetched when it is missing or when TypeMovi is 0. Otherwise the method
		    // waits 4 s and throws without downloading.
		    if (!file.exists() || TypeMovi==0){
			if (file.exists()){
			downloaded = (int)file.length() ;
			// An existing empty file skips the length check and is fetched with a plain GET.
			// Because downloaded is 0, it is then overwritten from the start.
			if (file.length()!=0)  {
				try{
			         connection.connect() ;
			      	int LEN = connection.getContentLength();
	                          	if (LEN!=file.length()){
			      	// resume the partial file from where it stopped
			      	connection.disconnect();
			      	connection = (HttpURLConnection)u.openConnection(Proxy.NO_PROXY);
				connection.setRequestProperty ("Range", "bytes=" + file.length() + "-");
				}
				else { connection.disconnect(); return; }
					}
	                          	catch (Exception e){
				// If the length check fails, the partial file is kept and the failure is passed on.
				connection.disconnect();
				throw new IOException(e.toString());
					}
			}
			else
				{
				connection.setRequestMethod("GET");
				connection.connect();
				}
		}
		else
			{
			    connection.setRequestMethod("GET");
			    connection.connect();
                        }
		FileOutputStream fos = null;
		input = null;
		try {
                // A server that answers 200 instead of 206 sends the whole file, so downloaded is
                // reset and the file is overwritten rather than appended.
                if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                        downloaded = 0;
                if (downloaded == 0)
                        fos = new FileOutputStream(PathSave)   ;
                else fos = new FileOutputStream(PathSave,true);
                input = new BufferedInputStream(connection.getInputStream());
	        fos.flush() ;
	        // Copies in chunks of up to 1024000 bytes and flushes after each one.
	        byte[] data = new byte[1024000];
	        int current = 0;
	      	while((current = input.read(data)) != -1 ){
				fos.write(data,0,current);
				fos.flush() ;
			}
		} finally {
		        // The nested finally blocks close the output stream, then the input stream, then
		        // the connection, even if an earlier close throws.
		        try {
		        if (fos != null) fos.close() ;
		        } finally {
		        try {
		        if (input != null) input.close() ;
		        } finally {
              	        	connection.disconnect() ;
		        }
		        }
		}
		} else
		{		
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		throw new IOException();
		}
		
	}

/**
 * Shows a cancellable progress dialog while ServerClient.ActiveNazar runs on a worker thread. The
 * reply goes to myHandlerNoServ, and a failure only closes the dialog.
 */
private void FunectionExistService(){
                       final ProgressDialog D2=ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
            D2.setCancelable(true);
              	TextView text = (TextView)D2.findViewById(android.R.id.message);
                    Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
                text.setTypeface(tf);
                		new Thread(new Runnable() {
                        @Override public void run() {
                	try {
                	String Data=ServerClient.ActiveNazar();
                	Message msg = myHandlerNoServ.obtainMessage(1,Data);
                   myHandlerNoServ.sendMessage(msg);
                	D2.dismiss(); }
                	catch (Throwable e){
                           D2.dismiss();
                	}
                    }

	    	    }).start();

			}
			
	}
