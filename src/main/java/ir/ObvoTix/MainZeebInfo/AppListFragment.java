/*
 * Shows a server-fed list of apps ten rows at a time, with thumbnails and a star rating for each
 * row. onCreateView starts the first fetch, and the scroll listener starts the next one when the
 * last row comes into view. FunectionUpdate fetches on a worker thread and posts the '~'-separated
 * reply to myHandler2, which calls SetData on the main thread. SetData parses rows into apps and
 * appKeys and either builds the adapter or refreshes it. Missing thumbnails are fetched by
 * FunectionDownImage and handed to the adapter through myHandlerSetImage, and fetch failures go to
 * HandleErrorUpdate, which offers a retry.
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

public class AppListFragment extends Fragment {

	View FRAG;
	ListView listView ;
	AppListAdapter adapter = null;
	/**
	 * Rows shown by the adapter; myHandlerSetImage addresses them by position in this list.
	 */
	List<AppItem> apps = new ArrayList<AppItem>();
	/**
	 * One '%%'-joined string per parsed row, taken by HandleClick; rows left out of apps when
	 * ExistTopPost is set are still added here.
	 */
	List<String> appKeys = new ArrayList<String>();
	/**
	 * LastRow starts at "0" and, after each page, holds the first field of that page's last row;
	 * FunectionUpdate sends it as the paging cursor. topIds gives the file key for each of the
	 * five top-image slots used by myHandlerSetImage.
	 */
	String LastRow,topIds[] = new String[]{"0","0","0","0","0"};
	/**
	 * "0" means no search text; SetData also checks for it before storing the first row's key.
	 */
	public String Search = "0";
	LinearLayout LinerLoad;
	ProgressBar ProgressLoad;
	ImageButton topImage1,topImage2,topImage3,topImage4,topImage5;
	Button btnUpdate;
	/**
	 * LoadFirst stays true until the first reply has been handled. UpdateState is true while a
	 * fetch is in flight, which blocks the scroll listener. ShowUpdate switches the source to
	 * ListAppUp and turns paging off.
	 */
	Boolean LoadFirst,UpdateState,ShowTop,ShowUpdate;
	boolean ExistTopPost;
	int TypeApk;
	
	@Override
    public void onDestroy()
    {
        super.onDestroy();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		FRAG = inflater.inflate(R.layout.fr, container, false);
		
		// Resets paging state because the fields outlive the view when the view is recreated, and
		// a stale LastRow would skip rows.
		apps.clear();appKeys.clear();LastRow="0";LoadFirst=true;ShowTop=true;ShowUpdate=false;ExistTopPost=false;
		// The background image is optional: it is used only when the path is non-empty, and any
		// failure is swallowed so the view still builds.
		try{if(!MM.PathBackground().equals("")){final Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());final Drawable dr = new BitmapDrawable(bmp);
		// setBackground exists only from API 16, so older versions take the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16){((RelativeLayout)FRAG.findViewById(R.id.fr)).setBackgroundDrawable(dr);}
        else{((RelativeLayout)FRAG.findViewById(R.id.fr)).setBackground(dr);}}}catch(Exception E){}
		listView =(ListView)FRAG.findViewById(R.id.listallFRAG);
		listView.setOnItemClickListener(new HandleClick());
		String Colors2=S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        listView.setSelector(cd2);
        // load the next page once the last row becomes visible
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			if (totalItemCount == 0 || visibleItemCount == 0) {return;}
			final int lastInScreen = firstVisibleItem + visibleItemCount;
				// The footer counts in totalItemCount. For example, with 10 rows plus the footer,
				// firstVisibleItem 5 and visibleItemCount 6 give 11 == 11, so the next page
				// starts.
				if(lastInScreen == totalItemCount && !UpdateState){
				if(!ShowUpdate){
				UpdateState=true;
				// With fewer than 10 rows (a short last page) no fetch starts, and UpdateState
				// stays true, so later scrolls start nothing either.
				if(apps.size()>=10){
					FunectionUpdate();}}} }});
		LinerLoad = (LinearLayout)FRAG.findViewById(R.id.panelupdatelist);
		TextView TEXT=(TextView) FRAG.findViewById(R.id.txtprogressupdate);
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),"font/"+ S.dataStringFontSize("FontUpdates")+".ttf");TEXT.setTypeface(tf);
		Bundle data = getArguments();TypeApk=data.getInt("TYPE", 0);
		// Search is read from the arguments only while it is still "0", so a value set on the
		// public field beforehand is kept; a null or empty argument falls back to "0".
		if(Search.equals("0")){Search=data.getString("SEARCH");if(Search==null || Search.equals("")){Search="0";}}
		ShowUpdate=(data.getInt("SHOWUPDATE", 0) == 1);
		// UpdateState is set before the first fetch so the scroll listener can't start a second
		// one while the list is still empty.
		UpdateState=true;FunectionUpdate();
		return FRAG;
	}

	 public void SetData(String Data) {try {String[] DataResult = Data.split("~");
		// Only the first page of an unfiltered type-0 list, outside update mode, stores the first
		// field (the first row's key) in settings; single quotes are doubled so the value stays
		// inside the SQL literal.
		if (LoadFirst && Search.compareTo("0") == 0 && TypeApk == 0 && ShowTop && !ShowUpdate) {
			OO
	          .RunQuery("Update TSettingApp set VAL='" + DataResult[0].replace("'", "''")
	        		  + "' where ID='LastApp'");
    	MM.App=0;
		}
	    // each row has 7 fields
	    int CountRow = (DataResult.length / 7),j = 0;	
	    for(int i=0;i!=CountRow;i++){
	    j = i*7;
		AppItem A = new AppItem();
	    A.TextName =DataResult[j+1];
	    // A downloads field of "-1" leaves only the size in the label.
	    if(DataResult[j+6].compareTo("-1")==0){A.TextSize=DataResult[j+2];}
	    else{A.TextSize=DataResult[j+2]+DataResult[j+6]+" دانلود";}
	    A.TxtSubject =DataResult[j+3];A.Index=DataResult[j+0];
	    // A thumbnail counts as cached only under the name key+"S.zip", which FunectionDownImage
	    // gives a file once its download has finished.
	    String I=MM.PathSave+"/"+DataResult[j]+"S.zip";
	    File f= new File(I);if(f.exists()){A.Image=I;}
	    else{A.Image=null;Trancfer tr = new Trancfer();tr.Index=i;
	    // Type 0 is used for the first five rows of a first page that has top posts;
	    // myHandlerSetImage has no case for it, so that download sets no image.
	    if(ExistTopPost && i<5 && LoadFirst){tr.Type=0;}
	    else{if(ExistTopPost){tr.Index = apps.size();}else{tr.Index = apps.size();}tr.Type=2;}
	    FunectionDownImage(MM.bdF()+ir.ObvoTix.MainZeebInfo.StringTable.codeToChar(1)+ ir.ObvoTix.MainZeebInfo.StringTable.codeToChar(16)+ ir.ObvoTix.MainZeebInfo.StringTable.codeToChar(11)+ ir.ObvoTix.MainZeebInfo.StringTable.codeToChar(28)+ ir.ObvoTix.MainZeebInfo.StringTable.codeToChar(9)+ ir.ObvoTix.MainZeebInfo.StringTable.codeToChar(3)+ ir.ObvoTix.MainZeebInfo.StringTable.codeToChar(15)+ ir.ObvoTix.MainZeebInfo.StringTable.codeToChar(28)+DataResult[j+0]+".zip", MM.PathSave+"/"+DataResult[j+0]+".zip",tr);}
	    // rating percentage from positive and negative votes, mapped to a star image
	    int Cuser=Integer.parseInt(DataResult[j+4])+Integer.parseInt(DataResult[j+5]);double CoEM=100;
	    // Votes count only from 10 up, and fewer leave 100 (e5). For example, 18 positive and 2
	    // negative give 100/20*18 = 90, so e5; 17 and 3 give 85, so e45.
	    if(Cuser>=10 && Cuser!=0){CoEM=100.0/Cuser;CoEM=CoEM*Integer.parseInt(DataResult[j+4]);}
	    if(CoEM>=90){A.IDImageEM="e5";}
	    else if(CoEM<90 && CoEM>80){A.IDImageEM="e45";}
	    else if(CoEM<=80 && CoEM>70){A.IDImageEM="e4";}
	    else if(CoEM<=70 && CoEM>60){A.IDImageEM="e35";}
	    else if(CoEM<=60 && CoEM>50){A.IDImageEM="e3";}
	    else if(CoEM<=50 && CoEM>40){A.IDImageEM="e25";}
	    else if(CoEM<=40 && CoEM>30){A.IDImageEM="e2";}
	    else if(CoEM<=30 && CoEM>20){A.IDImageEM="e15";}
	    else if(CoEM<=20 && CoEM>10){A.IDImageEM="e1";}
	    else if(CoEM<=10 && CoEM>1){A.IDImageEM="e05";}
	    else{A.IDImageEM="e0";}
	    // The format is key%%name%%size%%subject%%downloads%%rating%%, and HandleClick splits it
	    // on "%%" and takes field 0 as the app code.
	    appKeys.add(DataResult[j+0]+"%%"+DataResult[j+1]+"%%"+DataResult[j+2]+"%%"+DataResult[j+3]+"%%"+DataResult[j+6]+"%%"+CoEM+"%%");
        if(!ExistTopPost || i >= 5 || !LoadFirst){apps.add(A);}}
	    // j still holds the start of the last row, so LastRow becomes its key; with no full row j
	    // is 0 and the reply's first field is used.
	    LastRow=DataResult[j];
	    if(LoadFirst){
		// The adapter is built once, on the first page, with fonts, sizes and colors read from
		// settings; later pages only refresh it.
		adapter=new AppListAdapter(FRAG.getContext(),
				R.layout.v,apps,S.dataStringFontSize("FontLists1"),S.dataStringFontSize("FontLists2"),Integer.parseInt(S.dataStringFontSize("SizeLists1")),Integer.parseInt(S.dataStringFontSize("SizeLists2")),Color.parseColor(S.dataString("ColorLists1")),Color.parseColor(S.dataString("ColorLists2")));
 		getLayoutInflater(null).inflate(R.layout.vv, null);
		View vfooter;
			vfooter = getLayoutInflater(null).inflate(R.layout.fot,null);
			// The footer is added only when a full page of 10 came back and paging is on, and it
			// can't be selected.
			if(apps.size()>=10){
		      if (!ShowUpdate) {
				  listView.addFooterView(vfooter,null,false);
		      }
	        }
        ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));listView.setDivider(ColorLine);	  
		listView.setDividerHeight(S.DividerHeight);
		listView.setAdapter(adapter);
		} else { adapter.notifyDataSetChanged();}
		// Clearing UpdateState lets the scroll listener start the next page; an exception earlier
		// in SetData is swallowed and skips this line, so UpdateState stays true.
		UpdateState=false;LoadFirst=false;
	}catch(Exception E){}
	}   

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	// Items are matched by their title text, not by id, so a title change in the resources must
	// match these strings.
	if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Update)))==0){}
	else if(item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.RemoveCatch)))==0){
	// The background thread deletes every file in the save directory whose path contains ".zip",
	// which covers both partial downloads and cached thumbnails.
	final ProgressDialog D2=android.app.ProgressDialog.show(FRAG.getContext(),"",TextFixer.Tashih(getString(R.string.MUpdate)));
	new Thread(new Runnable() {
		  public void run() {  
			try{
			  File directory = new File(MM.PathSave);
			  File[] files = directory.listFiles();
					for(int i=0;i!=files.length;i++){
					if(files[i].getPath().indexOf(".zip", 0)>=0){
				    files[i].delete();}}
			}catch(Exception E){}
		 }}).start();	                                               
		D2.dismiss();}
	else if(item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DownloadForm)))==0){
		Intent I = new Intent(FRAG.getContext(),DownloadActivity.class); startActivity(I);
	}
	else if(item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.SortTypeApp)))==0){}
	else if(item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.SearchFilm)))==0){
		SearchS();
	}
	else if(item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.GiveProg)))==0){
		FunectionExistService();
	}
	return super.onOptionsItemSelected(item);
	}

	private void SearchS(){
	// Builds a dialog from layout q with one text field and a single button labelled with the
	// search title.
	View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.q,null);
	AlertDialog.Builder XX =new AlertDialog.Builder(FRAG.getContext());
	XX.setView(textEntryView);
	final TextView T=(TextView) textEntryView.findViewById(R.id.txttxt);
	XX.setIcon(android.R.drawable.ic_menu_set_as).setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
	.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)),new DialogInterface.OnClickListener() {public void onClick(DialogInterface arg0, int arg1) {
	if(T.getText().toString().compareTo("")==0){}
	}
	}).show();
	}

	/**
	 * The network call runs on a worker thread, and the result goes back through Handlers so the
	 * views are touched only on the main thread.
	 */
	private void FunectionUpdate(){
	new Thread(new Runnable() {
		  public void run() {            
			try{
				String Data;
				// The page size "10" matches the apps.size()>=10 checks that decide whether more
				// pages are fetched.
				if(!ShowUpdate){Data=ServerClient.ListApp(Search,TypeApk,"NEW",LastRow,"10");}
				else {ShowTop=false;Data=ServerClient.ListAppUp();}
				Message msg =myHandler2.obtainMessage(new Random().nextInt(1000000),Data);myHandler2.sendMessage(msg);
		    }catch (Throwable t) {
		    	// Any Throwable, including a failed parse, is reported as code 0, which
		    	// HandleErrorUpdate shows as an internet error.
		    	Message msg =HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000),0);HandleErrorUpdate.sendMessage(msg);
		    }}}).start();
	}

	private void FunectionDownImage(final String PathSource,final String PathSave,final Trancfer  T){
	new Thread(new Runnable() {
		  public void run() {            
			try{
				// If the finished thumbnail already exists, it is reported at once without a
				// download.
				File F= new File(PathSave.replace(".zip", "S.zip"));
			    if(F.exists()){
			    	  Message msg =myHandlerSetImage.obtainMessage(T.Index,T);myHandlerSetImage.sendMessage(msg);
			    }else{
				// The file is written under the ".zip" name and renamed to "S.zip" only after
				// Download returns, so an interrupted download is never taken for a cached
				// thumbnail.
				Download(PathSource, PathSave);F= new File(PathSave);F.renameTo(new File(PathSave.replace(".zip", "S.zip")));            
		        Message msg =myHandlerSetImage.obtainMessage(T.Index,T);myHandlerSetImage.sendMessage(msg);}}catch (Throwable t) {}}}).start();
	}

	public class HandleClick implements AdapterView.OnItemClickListener { 
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) { 
      Intent I = new Intent(FRAG.getContext(),MainTabActivity.class);
      // The clicked position is shifted by 4 when ExistTopPost is set. The same string goes out as
      // DATA and DATA2, is saved to StateStore, and its first field becomes
      // CommentsActivity.CodeApp.
      I.putExtra("DATA", appKeys.get(arg2+(ExistTopPost ? 4 : 0)));
      String Data = appKeys.get(arg2+(!ExistTopPost ? 0 : 4));
      String[] SSt = {Data};
      StateStore.SaveState(SSt,getClass().getName());
      I.putExtra("DATA2", Data);CommentsActivity.CodeApp = Data.split("%%")[0];startActivity(I);
    }}

	/**
	 * Type selects the target: 1 for a top image and 2 for a list row. Index is the top slot or
	 * the row's position in apps.
	 */
	class Trancfer{public int Type;public int Index;}

	Handler HandleErrorUpdate=new Handler(){
		  @Override
		  public void handleMessage(Message msg) {
		  // A reply that comes after the list was left shows no dialog.
		  if (!isAdded()) return;
		  // msg.obj is the error code: 0 shows InternetError and 1 shows ServerError.
		  Integer Data =(Integer) msg.obj;
	      View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.lo,null);
	      final TextView TEXT=(TextView) textEntryView.findViewById(R.id.txtprogressupdate);
		  Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),"font/"+ S.dataStringFontSize("FontUpdates")+".ttf");TEXT.setTypeface(tf);
	      AlertDialog.Builder XX =new AlertDialog.Builder(FRAG.getContext());XX.setView(textEntryView);
          // The dialog can't be dismissed without a button. Retry calls FunectionUpdate again with
          // the unchanged LastRow, and cancel only hides the loading panel.
          AlertDialog AL=XX.create();AL.setCancelable(false);
	      AL.setButton(android.app.AlertDialog.BUTTON_POSITIVE,TextFixer.Tashih(getString(R.string.RefUpdate)),new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {FunectionUpdate();}});
	      AL.setButton(android.app.AlertDialog.BUTTON_NEGATIVE,TextFixer.Tashih(getString(R.string.Laghve)),new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {LinerLoad.setVisibility(View.GONE);}});
	      switch(Data){case 0:TEXT.setText(TextFixer.Tashih(getString(R.string.InternetError)));break;case 1:TEXT.setText(TextFixer.Tashih(getString(R.string.ServerError)));break;}
	      AL.show();}};

	Handler myHandler2=new Handler(){
	  @Override
	  public void handleMessage(Message msg) {
	  	// The loading panel shows only for the first page, so it is hidden when that reply
	  	// arrives, whatever it holds.
	  	try{if(LoadFirst){LinerLoad.setVisibility(View.GONE
	  			);
	  	} 
	    // A null reply shows the "no app found" toast only when nothing is listed yet; SetData
	    // isn't called, so UpdateState stays true.
	    String Data = (String) msg.obj;if(Data==null){
	    	if (apps.size() == 0) {Toast.makeText(getActivity(), "برنامه ای یافت نشد !", Toast.LENGTH_LONG).show();}
	    }
	    else {
	    	
	    	SetData(Data);
	    }
	  	}catch(Throwable E){}
	  }};

	Handler myHandlerListApp=new Handler(){
		  @Override
		  public void handleMessage(Message msg) {
		  try{
		  // Hands the reply to SetDataTypeApp, which builds the type picker dialog.
		  String Data = (String) msg.obj;SetDataTypeApp(Data);
		  }catch(Throwable E){}
		  }};

	Handler myHandlerSetImage=new Handler(){
	  @Override
	  public void handleMessage(Message msg) {
	  	try{
	    final Trancfer  Data = (Trancfer) msg.obj;
	    try{
	    	switch(Data.Type){
	    	// Type 1 decodes the cached thumbnail named by topIds for the slot and sets it on the
	    	// matching top button.
	    	case 1:Bitmap bmp = BitmapFactory.decodeFile(MM.PathSave+"/"+topIds[Data.Index]+"S.zip");
	    	switch(Data.Index){
	    	case 0:topImage1.setImageBitmap(bmp);break;
	    	case 1:topImage2.setImageBitmap(bmp);break;
	    	case 2:topImage3.setImageBitmap(bmp);break;
	    	case 3:topImage4.setImageBitmap(bmp);break;
	    	case 4:topImage5.setImageBitmap(bmp);break;}break;
	    	// Type 2 gives the adapter the thumbnail path of row Index, then refreshes it so the
	    	// visible row redraws.
	    	case 2:adapter.SetImage((Data.Index), MM.PathSave+"/"+apps.get(Data.Index).Index+"S.zip");adapter.notifyDataSetChanged();break;
	    	}}catch(Throwable E){}
	  	}catch(Exception E){}
	  }};

	private void SetDataTypeApp(String Data){
	// The reply holds id/name pairs; an extra entry with id "0" goes first in both lists, so
	// position p in the dialog matches LiID p.
	String[] Sp= Data.split("~");int CountRow = (Sp.length / 2),j;
	List<String> Li = new ArrayList<String>();List<String> LiID = new ArrayList<String>();Li.add(TextFixer.Tashih("???????? ??"));LiID.add("0");
	for(int i=0;i!=CountRow;i++){j=i*2;
	LiID.add(Sp[j]);Li.add(TextFixer.Tashih(Sp[j+1]));}
	AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());
	ListAdapter modeAdapter = new ArrayAdapter<String>(FRAG.getContext(),R.layout.simple_list_item_1, Li);
	builder.setAdapter(modeAdapter, new DialogInterface.OnClickListener() {public void onClick(DialogInterface arg0, int arg1) {}});
	AlertDialog dialog = builder.create();dialog.setTitle(TextFixer.Tashih("???? ????"));dialog.show();}

	// downloads to PathSave, resuming a partial file with a Range request
	private void Download(String PathSurce,String PathSave) throws IOException {
		// Spaces are escaped by hand because URL does not encode them.
		URL u = new URL(PathSurce.replace(" ", "%20")); 
		int downloaded=0; 
		HttpURLConnection  connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY); 
		File file = new File(PathSave);
		if (file.exists()) { 
		   // The length already on disk is used both as the resume offset and to decide below
		   // whether to append.
		   downloaded = (int)file.length(); 
		if (file.length() != 0){ 
			try{
		 connection.connect();  
		// If the server's full length equals the file on disk, the file is complete and nothing is
		// read; for example, 5000 bytes on disk and a Content-Length of 5000 return here.
		int LEN =connection.getContentLength(); 
		if (LEN == file.length()) {return;  } 
		connection.disconnect();
		// A new connection is opened because request headers can't be set on one that has already
		// connected; Range asks for the bytes from the current length onward.
		connection = (HttpURLConnection ) u.openConnection(Proxy.NO_PROXY);
		connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
		}catch (Exception Ex) {throw new IOException(Ex.toString());}
		}
		else
		{ 
		  connection.setRequestMethod("GET"); 
		  connection.connect(); 
		}} 
		else
		{ 
		    connection.setRequestMethod("GET"); 
		    connection.connect(); 
		} 
		FileOutputStream fos; 
		// The file is appended to only when resuming and the server answered 206; a 200 reply
		// carries the whole body, so the file is overwritten.
		if (downloaded == 0 || connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL){  
		fos = new FileOutputStream(PathSave); 
		} 
		else{ 
		fos = new FileOutputStream(PathSave, true); 
		} 
		BufferedInputStream in = null;
		try{
		in = new BufferedInputStream(connection.getInputStream()); 
		fos.flush(); 
		byte[] data = new byte[1024000]; 
		int current = 0; 
		while ((current = in.read(data)) != -1){ 
		fos.write(data, 0, current);
		// Each chunk is flushed so bytes already received stay on disk if a later read fails, and
		// a later call can resume from them.
		fos.flush(); 
		}
		}finally{
		// The stream and connection are closed in finally, so an IOException from a read still
		// releases them before it reaches the caller.
		fos.close(); 
		if (in != null) in.close(); 
		connection.disconnect(); 
		}
		}

	Handler myHandler3=new Handler(){
	  @Override
	  public void handleMessage(Message msg) {
	    // Any message on this handler starts another fetch with the current cursor.
	    FunectionUpdate();
	  }};

	Handler myHandlerNoServ=new Handler(){
	  @Override
	  public void handleMessage(Message msg) {try{String Data = (String) msg.obj;if(Data.compareTo("1")==0){}else{try{new AlertDialog.Builder(FRAG.getContext()).setTitle("").setMessage(Data).setPositiveButton("OK",new DialogInterface.OnClickListener() {public void onClick(DialogInterface arg0, int arg1) {}}).show();}catch(Throwable E){}}}catch(Exception E){}}};

	private void FunectionExistService() {
		  // The progress dialog can be cancelled and uses the font from settings. The worker
		  // thread dismisses it whether ActiveNazar returns or throws, and the reply goes to
		  // myHandlerNoServ.
		  final ProgressDialog D2=android.app.ProgressDialog.show(FRAG.getContext(),"",TextFixer.Tashih(getString(R.string.MUpdate)));D2.setCancelable(true);TextView text = (TextView)D2.findViewById(android.R.id.message);Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(),"font/"+ S.dataStringFontSize("FontUpdates")+".ttf");text.setTypeface(tf);
		  new Thread(new Runnable() {
			  public void run() {            
				try{
				    String Data;Data = ServerClient.ActiveNazar();Message msg =myHandlerNoServ.obtainMessage(1,Data);myHandlerNoServ.sendMessage(msg);D2.dismiss();}catch (Throwable t) {D2.dismiss();
				    }}}).start();

		
	}

	
}
