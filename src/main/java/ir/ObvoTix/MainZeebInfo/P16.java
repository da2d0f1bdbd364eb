/*
 * Shows a paged list of picture-gallery rows fetched from a server, with an optional header strip
 * of up to five preview images. onCreateView reads the TYPE and SEARCH arguments and starts
 * FunectionUpdate, whose worker thread posts each page to myHandler2; SetData then appends the
 * rows. Scrolling to the end asks for the next page after LastRow, and UpdateState keeps requests
 * from overlapping. Tapping a row opens a four-entry menu; the choice is kept in LikeISShower, and
 * myHandler3 acts on it for row ItemSelect when the server reply arrives. Fetch and parse failures
 * go to HandleErrorUpdate, which offers a retry dialog.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class P16 extends Fragment {

	/**
	 * Paging cursor: the id of the last row received, sent to the server to get the next page; it
	 * starts at "0".
	 */
	String LastRow;
	ListView listView;
	List<String> artistRows;
	List<RecordMenu> menuRecords;
	LinearLayout LinerLoad;
	View FRAG;
	/**
	 * True until the first page is applied. SetData uses it to decide between building the adapter
	 * and only notifying it of new rows.
	 */
	boolean LoadFirst;
	/**
	 * True while a page request is in flight. onScroll starts a new one only when this is false,
	 * and SetData clears it.
	 */
	boolean UpdateState;
	String Search;
	int TypePic;

	View vheader=null;
	View vfooter=null;

	ImageButton pictureButton1;
	ImageButton pictureButton2;
	ImageButton pictureButton3;
	ImageButton pictureButton4;
	ImageButton pictureButton5;

	/**
	 * Static, so it is shared by every instance. It is set to true when a sort entry is picked,
	 * just before F1Pi is started.
	 */
	static Boolean ShowMenu=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FRAG = inflater.inflate(R.layout.fr, container, false);
		try
		{
			// An empty path means no custom background. Any exception while decoding shows its
			// message as a toast and leaves the layout's own background.
			if (!MM.PathBackground().equals(""))
			{
				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr=new BitmapDrawable(bmp);	

				// setBackground exists only from API 16, so older devices use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT<16)
				{
					RelativeLayout l=(RelativeLayout) FRAG.findViewById(R.id.fr);
					l.setBackgroundDrawable(dr);
				}else
				{
					RelativeLayout l=(RelativeLayout) FRAG.findViewById(R.id.fr);
					l.setBackground(dr);
				}
			}
		}
		catch (Exception x)
		{Toast.makeText(getActivity(), x.getMessage(),Toast.LENGTH_LONG).show();}
		// Paging state is reset on each view creation, so a recreated view loads again from the
		// first page.
		LoadFirst = true;
		LastRow="0";
		UpdateState = false;
		Search = "0";
		artistRows = new ArrayList<String>();
		menuRecords = new ArrayList<RecordMenu>();
		listView = (ListView) FRAG.findViewById(R.id.listallFRAG);
		listView.setOnItemClickListener(new HandleClick());
		String Colors2 = S.dataStringFontSize("ColorSelectorRow");
		ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
		listView.setSelector(cd2);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Both counts can be zero during layout. Returning early keeps an empty list from
				// counting as scrolled to the end.
				if (totalItemCount == 0 || visibleItemCount == 0)
					return;
				// For example, with first item 5, 10 visible and 15 in total, lastInScreen is 15,
				// which equals the total, so the last row is on screen. Header and footer views
				// are included in totalItemCount.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if ((lastInScreen == totalItemCount)) {
					// The flag is set before the thread starts, so the repeated onScroll calls of
					// the same fling start no more requests.
					if (!UpdateState) {
						UpdateState = true;
						FunectionUpdate();
					}
				}
			}

		});
		LinerLoad = (LinearLayout) FRAG.findViewById(R.id.panelupdatelist);
		TextView TEXT = (TextView) FRAG.findViewById(R.id.txtprogressupdate);
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
		Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates")
						+ ".ttf");
		TEXT.setTypeface(tf);
		// The fragment expects an arguments bundle; the SEARCH string may be missing.
		Bundle data = getArguments();
		TypePic = data.getInt("TYPE", 0);
		Search = data.getString("SEARCH");
		
		// A missing or empty search is normalized to "0", the value used for "no search" here and
		// in SetData.
		if (Search==null || Search.equals(""))
		{Search="0";}

		// LoadFirst was just set to true, so the first page is always requested as soon as the
		// view is created.
		if (LoadFirst) {
			UpdateState = true;
			FunectionUpdate();
		}
		return FRAG;

	}

	/**
	 * Handles a row tap. arg2 is kept in ItemSelect and is also used directly as an index into
	 * artistRows.
	 */
	public class HandleClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			ItemSelect=arg2;
			
			// The order of these entries matters: the tapped index becomes LikeISShower, which
			// myHandler3 switches on. Index 3 calls FunectionFav, and every other index calls
			// FunectionType.
			List<MenuItemList> Li=new ArrayList<MenuItemList>();
			MenuItemList item=new MenuItemList();
			item.Image="imageg";item.Text=TextFixer.Tashih("مشاهده در حالت پنجره");
			Li.add(item);
			MenuItemList item1=new MenuItemList();
			item1.Image="imagelist";item1.Text=TextFixer.Tashih("مشاهده در حالت لیست");
			Li.add(item1);
			MenuItemList item2=new MenuItemList();
			item2.Image="download";item2.Text=TextFixer.Tashih("دانلود کامل تصاویر");
			Li.add(item2);
			MenuItemList item3=new MenuItemList();
			item3.Image="fav";item3.Text=TextFixer.Tashih("اضافه و حذف از لیست مورد علاقه ها");
			Li.add(item3);
			
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity());
            // Read custom_dialog_view.XML and Set to alertDialog
            LayoutInflater inflater=getLayoutInflater(null);
            View convertView=(View) inflater.inflate(R.layout.custom_dialog_view, null);
            // The listener is empty, so the negative button only closes the dialog.
            DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            alertDialog2.setNegativeButton("بازگشت", myClickListener);
            alertDialog2.setView(convertView);
            ListView lv = (ListView) convertView.findViewById(R.id.list_view);
            
            
            // The dialog is created before the list listener is set so that the listener can
            // cancel it once a choice is made.
            final AlertDialog alert=alertDialog2.create();
            
            listMenu myadapter=new listMenu(getActivity(), Li);
            lv.setAdapter(myadapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                public void onItemClick(AdapterView<?> arg0, View arg1, final int whichButton, long arg3) {
                	// The choice is stored before the request starts, so myHandler3 knows which
                	// action to take when the reply arrives.
                	LikeISShower=whichButton;
    				if (LikeISShower==3)
    				{FunectionFav(artistRows.get(arg2).split("~")[0]);}
    				else
    				{FunectionType(artistRows.get(arg2).split("~")[0]);}
    				alert.cancel();
                }
            });
            alert.show();

		}

	}

	/**
	 * Parses a page as a flat "~" list of id~title~count triples. For example, "12~A~5~13~B~3"
	 * adds two rows and sets LastRow to "13". Fields left over after the last full triple are
	 * ignored. With fewer than three fields no row is added and LastRow becomes the first field.
	 * Any exception posts error code 1 to HandleErrorUpdate.
	 */
	public void SetData(String Data) {
		try {
			String[] DataResult = Data.split("~");
			int CountRow = DataResult.length / 3;
			int j=0;
			for (int i = 0; i != CountRow; i++) {
				j = i * 3;
				RecordMenu record = new RecordMenu();
				record.ImageName = "tmampr";
				record.Text = DataResult[j + 1];
				record.CountUpdate = DataResult[j + 2];
				// The raw triple is kept with a trailing "~", so split("~") later gives id, title
				// and count for click handling and for myHandler3.
				artistRows.add(DataResult[j+0]+"~" + DataResult[j + 1] + "~"+ DataResult[j + 2] + "~");
				menuRecords.add(record);
			}
			// After the loop, j is the start index of the last triple, so LastRow becomes the last
			// row's id, the cursor for the next page.
			LastRow=DataResult[j+0];
			if (LoadFirst) {
				adapter = new TN(
						FRAG.getContext(),
						R.layout.pn,
						menuRecords,
						S.dataStringFontSize("FontLists1"),
						Integer.parseInt(S
								.dataStringFontSize("SizeLists1")),
						Color.parseColor(S.dataString("ColorLists1")),
						Color.parseColor(S
								.dataString("ColorListsUpdate")));

				// The footer is added only when the first page has at least 10 rows, and it is
				// added before setAdapter, which older ListView versions require.
				vfooter = getLayoutInflater(null).inflate(R.layout.fot, null);
				if (menuRecords.size()>=10)
				{listView.addFooterView(vfooter, null, false);}

				ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
				listView.setDivider(ColorLine);
				listView.setDividerHeight(S.DividerHeight);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Only the first page of an unsearched type-0 list stores its first row id in the
			// local settings table under LastPicArtist.
			if (LoadFirst)
			{
				if (TypePic==0)
				{
					if (Search.compareTo("0")==0)
					{
						OO.RunQuery("Update TSettingApp set VAL='"+DataResult[0]+"' where ID='"+"LastPicArtist"+"'");
					}
				}
				
			}
			// Clearing UpdateState lets the next onScroll that reaches the end request another
			// page.
			LoadFirst = false;
			UpdateState = false;
		} catch (Exception e) {
			// The message what is random and never read. The obj value 1 selects the server-error
			// text.
			Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000), 1);
			HandleErrorUpdate.sendMessage(msg);
		}
	}

	/**
	 * Parses id~name pairs and shows a sort dialog whose first entry is added locally with id "0".
	 * For example, "5~X~7~Y" gives three entries. Picking any entry only sets ShowMenu and starts
	 * F1Pi.
	 */
	private void SetDataTypeApp(String Data)
	{
   	    int CountRow=0;
	     String [] Sp=Data.split("~");
	     CountRow=(Sp.length/2);
	    List<String> Li=new ArrayList<String>();
	    List<String>LiID=new ArrayList<String>();
	    Li.add(TextFixer.Tashih("جدیدترین ها"));LiID.add("0");
	    int j=0;
	    for(int i=0;i!=CountRow;i++)
		{
			     j=i*2;
			     LiID.add(Sp[j]);
			     Li.add(TextFixer.Tashih(Sp[j+1]));
		}

         AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());  
        
         ListAdapter modeAdapter=new ArrayAdapter<String>(FRAG.getContext(),R.layout.simple_list_item_1,Li);
         builder.setAdapter(modeAdapter, new DialogInterface.OnClickListener()
                   {  
                      public void onClick(DialogInterface arg0, int arg1)
                      {
                    	  ShowMenu=true;
            			   Intent I=new Intent(FRAG.getContext(),F1Pi.class);
            			   startActivity(I);
                      }
        });  
         final AlertDialog dialog=builder.create();
         dialog.setTitle(TextFixer.Tashih("مرتب سازی"));
         dialog.show();
	}

	/**
	 * Resumable download. If the target file exists and is not empty, a first connection reads the
	 * total length; when that length equals the file size, the method returns without writing.
	 * Otherwise it reconnects with a Range header starting at the current size and appends the
	 * reply. For example, a 4000-byte file is requested with "bytes=4000-".
	 */
	private void Download(String PathSurce, String PathSave) throws IOException {
		// Only spaces are escaped; any other character in the URL is used as given.
		URL u = new URL(PathSurce.replace(" ", "%20"));
		int downloaded = 0;
		HttpURLConnection connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
		File file = new File(PathSave);
		if (file.exists()) {
			// After this point only whether downloaded is zero or not is used.
			downloaded = (int) file.length();
			if (file.length() == 0) {
				connection.setRequestMethod("GET");
				connection.connect();
			} else {
				try {
					connection.connect();
					// getContentLength returns -1 when the length is unknown, which never equals
					// the file size, so the download resumes.
					int LEN = connection.getContentLength();
					if (LEN == file.length()) {
						connection.disconnect();
						return;
					}
					connection.disconnect();
					// A fresh connection is needed because a request header cannot be set on a
					// connection that is already connected.
					connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
					connection.setRequestProperty("Range","bytes=" + file.length() + "-");
				} catch (Exception e) {
					connection.disconnect();
					throw new IOException(e);
				}
			}

		} else {
			connection.setRequestMethod("GET");
			connection.connect();
		}

		// A 200 reply means the server sent the whole body rather than a range, so the file is
		// rewritten from the start instead of appended.
		if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			downloaded = 0;
		}
		FileOutputStream fos;
		if (downloaded == 0) {
			fos = new FileOutputStream(PathSave);
		} else {
			fos = new FileOutputStream(PathSave, true);
		}
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(connection.getInputStream());
			fos.flush();
			byte[] data = new byte[1024000];
			int current = 0;
			while ((current = in.read(data)) != -1) {
				fos.write(data, 0, current);
				fos.flush();
			}
		} finally {
			try {
				fos.close();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} finally {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * Stores the list carried in msg.obj in MM.applist; a failed cast is ignored.
	 */
	Handler myHandelList = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				MM.applist = (List) msg.obj;
			} catch (Exception e) {
			}

		}
	};
      

	/**
	 * For each of the five header buttons: the value passed to PicViewActivity and the file base
	 * name of its image. Both hold "0" until filled.
	 */
	String[] PicArray={"0","0","0","0","0"};
	String[] AddressSave={"0","0","0","0","0"};
	
	/**
	 * Builds the header from a "~" list of value~name pairs, adding a header view each time it
	 * runs. Only five slots exist, so the data must carry at most five pairs.
	 */
	Handler myHandlerTopPic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String Data=(String)msg.obj;
			
			String[] Data2=Data.split("~");
			
			vheader = getLayoutInflater(null).inflate(R.layout.vv, null);
			listView.addHeaderView(vheader, null, false);
			
			int j=0;
			for(int i=0;i!=Data2.length/2;i++)
			{
				PicArray[i]=Data2[j];j=j+1;
				AddressSave[i]=Data2[j];j=j+1;
				
				// The "S.zip" name marks a finished download, because FunectionDownImage renames
				// the file only after Download returns.
				String Path=MM.PathSave+"/"+AddressSave[i]+"S.zip";
				
				// Names that resolve outside MM.PathSave, such as ones containing "..", are
				// skipped, so they neither download nor display.
				if (!isInsideFolder(MM.PathSave, MM.PathSave+"/"+AddressSave[i]+".zip")
						|| !isInsideFolder(MM.PathSave, Path))
				{
					continue;
				}
				
				// If the finished file is missing, the image is downloaded to ".zip" and then
				// renamed. Otherwise the index is posted directly so the cached image is shown.
				if (!new File(Path).exists())
				{
					// The remote address is MM.bdF(), then a fixed path segment from StringTable,
					// then the name and ".zip".
					FunectionDownImage((MM.bdF()+StringTable.codeToChar(9)+StringTable.codeToChar(20)+StringTable.codeToChar(28)+StringTable.codeToChar(13)+StringTable.codeToChar(21)+StringTable.codeToChar(19)+StringTable.codeToChar(9)+StringTable.codeToChar(3)+StringTable.codeToChar(28)+AddressSave[i]
						+".zip"),MM.PathSave+"/"+AddressSave[i]+".zip",i);
				}else
				{
					Message msg2 = myHandlerSetImage.obtainMessage(1,String.valueOf(i));
					myHandlerSetImage.sendMessage(msg2);
				}
			}
			// The buttons are looked up after the loop. Posted image messages are handled only
			// after this method returns on the same thread, so these fields are set by then.
			try
			{
				pictureButton1 = (ImageButton) vheader.findViewById(R.id.IMA1);
		        pictureButton1.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View arg0) {
		        	Intent I=new Intent(FRAG.getContext(),PicViewActivity.class);
		        	I.putExtra("DATA", PicArray[0]);
		        	startActivity(I);
		        }
		        });
		        
		        pictureButton2 = (ImageButton) vheader.findViewById(R.id.IMA2);
		        pictureButton2.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View arg0) {
		        	Intent I=new Intent(FRAG.getContext(),PicViewActivity.class);
		        	I.putExtra("DATA", PicArray[1]);
		        	startActivity(I);
		        }
		        });
		        
		        pictureButton3 = (ImageButton) vheader.findViewById(R.id.IMA3);
		        pictureButton3.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View arg0) {
		        	Intent I=new Intent(FRAG.getContext(),PicViewActivity.class);
		        	I.putExtra("DATA", PicArray[2]);
		        	startActivity(I);
		        }
		        });
		        
		        pictureButton4 = (ImageButton) vheader.findViewById(R.id.IMA4);
		        pictureButton4.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View arg0) {
		        	Intent I=new Intent(FRAG.getContext(),PicViewActivity.class);
		        	I.putExtra("DATA", PicArray[3]);
		        	startActivity(I);
		        }
		        });
		        
		        pictureButton5 = (ImageButton) vheader.findViewById(R.id.IMA5);
		        pictureButton5.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View arg0) {
		        	Intent I=new Intent(FRAG.getContext(),PicViewActivity.class);
		        	I.putExtra("DATA", PicArray[4]);
		        	startActivity(I);
		        }
		        });
			}
			catch(Exception x){}
		}
	};
	    
	/**
	 * Compares canonical paths, with a trailing separator on the base so that "/a/b" does not
	 * accept "/a/bc/x". The base folder itself returns false, and any IOException also returns
	 * false.
	 */
	private static boolean isInsideFolder(String base, String path)
	{
		try {
			String b = new File(base).getCanonicalPath();
			String p = new File(path).getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return p.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Downloads on a new thread, renames the file to its "S.zip" name and posts the index to
	 * myHandlerSetImage. Any Throwable is dropped, and a partial ".zip" is left for Download to
	 * resume later. replace swaps every ".zip" in the path.
	 */
	private void FunectionDownImage(final String PathSource,final String PathSave,final int Index)
	{
		new Thread(new Runnable() {
			public void run() {
				try {
					Download(PathSource,PathSave);
					
					File F=new File(PathSave);
					F.renameTo(new File(PathSave.replace(".zip", "S.zip")));
					
					Message msg = myHandlerSetImage.obtainMessage(1,String.valueOf(Index));
					myHandlerSetImage.sendMessage(msg);
					
				} catch (Throwable e) {
				}
			}
		}).start();
	}
		
	/**
	 * msg.obj is the slot index as a string. The finished file is decoded with BitmapFactory and
	 * set on the matching button; indexes outside 0 to 4 change nothing.
	 */
	Handler myHandlerSetImage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int Data=Integer.parseInt((String)msg.obj);
			try
			{
				String I=MM.PathSave+"/"+AddressSave[Data]+"S.zip";
				
				if (new File(I).exists())
				{
					Bitmap bmp = BitmapFactory.decodeFile(I);
					
					switch (Data)
					{
					case 0:{pictureButton1.setImageBitmap(bmp);break;}
					case 1:{pictureButton2.setImageBitmap(bmp);break;}
					case 2:{pictureButton3.setImageBitmap(bmp);break;}
					case 3:{pictureButton4.setImageBitmap(bmp);break;}
					case 4:{pictureButton5.setImageBitmap(bmp);break;}
					}
				}
			}catch(Throwable x){}
		}
	};
	    
	/**
	 * StateSelect is the prefix FunectionCreateLink adds to its reply. ItemSelect is the tapped
	 * row position set by HandleClick.
	 */
	String StateSelect="";
	int ItemSelect=0;
	
	 /**
	  * Acts on the reply for row ItemSelect according to LikeISShower. Any Throwable, such as from
	  * a non-numeric count, is ignored.
	  */
	 Handler myHandler3 = new Handler() {
     	@Override
     	public void handleMessage(Message msg) {
     		try {
     			
     			String Data = (String) msg.obj;
     			
     			switch (LikeISShower)
     			{
     			case 0:
     			{
     				// For id 12, count 3 and reply R, this builds ".../ImageArtist/12-1R" through
     				// "12-3R" and opens them in F1Vp.
     				String[] X = artistRows.get(ItemSelect).split("~");
     				int x = Integer.parseInt(X[2]);
     				String[] URLS = new String[x];
     				for (int i = 0; i != x; i++) {
     				URLS[i] = MM.bdF() + "ImageArtist/" + X[0]
     					+ "-" + (i + 1) + Data;
     				}
     				Intent I = new Intent(FRAG.getContext(), F1Vp.class);
     				I.putExtra("LIST", URLS);
     				startActivity(I);
     				break;
     			}
     			case 1:
     			{
     					// Passes id, title and count to PictureViewerActivity, with the reply as
     					// TYPE.
     					String[] X3 = artistRows.get(ItemSelect).split("~");
     					int x3 = Integer.parseInt(X3[2]);
     					Intent I3 = new Intent(FRAG.getContext(), PictureViewerActivity.class);
     					I3.putExtra("ID", X3[0]);
     					I3.putExtra("TITLE", X3[1]);
     					I3.putExtra("CP", x3);
     					I3.putExtra("TYPE",Data);
     					startActivity(I3);
     			}
     			break;
     			case 2:
     			{
     				
     				// Queues one download per picture, using the same URL pattern as case 0, then
     				// opens DownloadActivity.
     				String[] X2 = artistRows.get(ItemSelect).split("~");
     				int x2 = Integer.parseInt(X2[2]);
     				for (int i = 0; i != x2; i++) {
     				DownloadService.DownloadFromUrl(
     				TextFixer.Tashih("عکس ") + (i + 1) + " ",
     				MM.bdF() + "ImageArtist/" + X2[0]
     				+ "-" + (i + 1) + Data,
     				DownloadService.PathFile.Picture, true, false,
     				FRAG.getContext(), "");
     				}
     				Intent I44 = new Intent(FRAG.getContext(),
     				DownloadActivity.class);
     				startActivity(I44);
     			}
     			break;
     			case 3:
     			{
     				// The favorites reply from FunectionFav is shown as it is.
     				Toast.makeText(getActivity(), Data, Toast.LENGTH_LONG)
     				.show();
     			}
     			break;
     			}
     			
     		} catch (Throwable e) {
     		}
     	}
     };
     
     /**
      * Index of the menu entry last chosen in HandleClick's dialog, from 0 to 3.
      */
     int LikeISShower=0;

	/**
	 * On the first reply this hides the loading panel. A null page means no more rows: the
	 * end-of-list progress bar is hidden and UpdateState stays true, so scrolling asks for no
	 * further pages.
	 */
	Handler myHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (LoadFirst)
				{
					LinerLoad.setVisibility(View.GONE);
				}
				String Data = (String) msg.obj;
				if (Data == null) {
					ProgressBar bar = (ProgressBar) FRAG.findViewById(R.id.ProgressEndList);
					bar.setVisibility(View.GONE);
				} else {
					SetData(Data);
				}
			} catch (Throwable e) {
			}
		}
	};

	/**
	 * Passes the sort-category reply to SetDataTypeApp and ignores any failure.
	 */
	Handler myHandlerListApp = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String Data = (String) msg.obj;
				SetDataTypeApp(Data);
			} catch (Throwable e) {
			}

		}
	};

	/**
	 * The progress dialog of the latest FunectionType call. It is closed by its cancel button or
	 * when the request ends.
	 */
	AlertDialog dialog = null;

	/**
	 * Shows a non-cancelable error dialog. obj 0 selects the internet-error text and 1 the
	 * server-error text. Retry calls FunectionUpdate with the current LastRow, so the same page is
	 * asked for again; cancel hides the loading panel.
	 */
	Handler HandleErrorUpdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the list was left shows no dialog.
			if (!isAdded()) return;
			Integer Data = (Integer) msg.obj;
			View textEntryView = LayoutInflater.from(FRAG.getContext())
					.inflate(R.layout.lo, null);
			TextView TEXT = (TextView) textEntryView
					.findViewById(R.id.txtprogressupdate);
			Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),"font/"+ S.dataStringFontSize("FontUpdates")+ ".ttf");
			TEXT.setTypeface(tf);

			AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
			XX.setView(textEntryView);
			AlertDialog AL = XX.create();
			AL.setCancelable(false);
			AL.setButton(DialogInterface.BUTTON_POSITIVE,TextFixer.Tashih(getString(R.string.RefUpdate)),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					FunectionUpdate();
				}
			});
			AL.setButton(DialogInterface.BUTTON_NEGATIVE,TextFixer.Tashih(getString(R.string.Laghve)),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					LinerLoad.setVisibility(View.GONE);
				}
			});
			switch (Data) {
			case 0: 
			{
				TEXT.setText(TextFixer.Tashih(getString(R.string.InternetError)));
				break;
			}
			case 1: {
				TEXT.setText(TextFixer.Tashih(getString(R.string.ServerError)));
				break;
			}
			}
			AL.show();
		}

	};

	TN adapter = null;

	/**
	 * Fetches the page after LastRow for Search and TypePic on a worker thread. A reply, which may
	 * be null, goes to myHandler2, and any Throwable posts code 0 to HandleErrorUpdate.
	 * MM.PicArtist is reset to 0 only after a successful fetch.
	 */
	private void FunectionUpdate() {
		Toast.makeText(FRAG.getContext(), "", Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					
					String Data;
					
					Data=ServerClient.ListPicture(Search,TypePic,LastRow);
					
					MM.PicArtist=0;
					
					// The random what value is never read by the handler.
					Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000),Data);
					myHandler2.sendMessage(msg);

				} catch (Throwable e) {
					Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000),Integer.valueOf(0));
					HandleErrorUpdate.sendMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * Shows a progress dialog and asks ServerClient.DownloadUploaded on a worker thread. A
	 * non-null reply is prefixed with StateSelect and "~" and sent to myHandler3; a null reply
	 * only closes the dialog, and a Throwable also shows the error toast made beforehand.
	 */
	private void FunectionCreateLink(final int Data,final int URL) {
		final ProgressDialog D2 = ProgressDialog.show(FRAG.getContext(), "",TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text = (TextView) D2.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D2.getContext()
				.getAssets(), "font/"
				+ S.dataStringFontSize("FontUpdates") + ".ttf");
		text.setTypeface(tf);
		final Toast T3 = Toast.makeText(FRAG.getContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String XXX = ServerClient.DownloadUploaded(Data,URL);
					if (XXX == null) {
						D2.dismiss();
					} else {
						Message msg = myHandler3.obtainMessage(1, StateSelect
								+ "~" + XXX);
						myHandler3.sendMessage(msg);
						D2.dismiss();
					}
				} catch (Throwable e) {
					D2.dismiss();
					T3.show();
				}
			}
		}).start();

	}
    
    /**
     * Shows msg.obj as a long toast.
     */
    Handler myHandler1 = new Handler() {
      	@Override
      	public void handleMessage(Message msg) {
      		try {
      			String Data = (String) msg.obj;
      			Toast.makeText(FRAG.getContext(), Data, Toast.LENGTH_LONG).show();
      		} catch (Exception e) {
      		}
      	}
    };
    
    /**
     * Asks for a search term. A non-empty term is stored in Search and opens F1Pi with it as
     * SEARCH, using a zoom transition; empty text does nothing.
     */
    private void SearchS()
	  {
		  View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.q,null);
		  AlertDialog.Builder XX=new AlertDialog.Builder(FRAG.getContext());
		  XX.setView(textEntryView);
	        final TextView T=(TextView)textEntryView.findViewById(R.id.txttxt);
	        XX
	          .setIcon(android.R.drawable.ic_menu_set_as)
	          .setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
	          .setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {  
	              public void onClick(DialogInterface arg0, int arg1) 
	              {String Data=T.getText().toString();
	            	  if (Data.compareTo("")!=0)
	                  {Search=Data;Intent I = new Intent(FRAG.getContext(), F1Pi.class).putExtra("SEARCH", Data);startActivity(I);getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);}
	              }  
	            }).show(); 
	  }
	         
    /**
     * Sends the favorite toggle for ID on a worker thread and posts the reply to myHandler3.
     * Coming from the menu, LikeISShower is 3, so the reply is shown as a toast. Errors are
     * dropped.
     */
    private void FunectionFav(final String ID) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String Data = ServerClient.FavGallery(ID);
					Message msg = myHandler3.obtainMessage(new Random()
							.nextInt(1000000), Data);
					myHandler3.sendMessage(msg);
				} catch (Throwable e) {
				}
			}
		}).start();

	}
    
    /**
     * Shows a non-cancelable progress dialog, then asks ServerClient.TypePicGal on a worker thread
     * and posts a non-null reply to myHandler3 for actions 0 to 2. The cancel button only closes
     * the dialog; the request keeps running and its reply is still handled.
     */
    private void FunectionType(final String ID)
    {
    	Toast.makeText(FRAG.getContext(), "", Toast.LENGTH_LONG);

		// The field is replaced on every call, so the cancel button, which reads P16.this.dialog,
		// closes the most recent dialog.
		dialog=null;
		View textEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.loo, null);
		TextView TEXT = (TextView) textEntryView.findViewById(R.id.txtprogressupdate);
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
		Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),"font/"+ S.dataStringFontSize("FontUpdates")+ ".ttf");
		TEXT.setTypeface(tf);
		AlertDialog.Builder XX = new AlertDialog.Builder(getActivity());
		XX.setView(textEntryView);
		dialog = XX.create();
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,TextFixer.Tashih(getString(R.string.Laghve)),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
				P16.this.dialog.dismiss();
			   
			}
		});
		dialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String Data = ServerClient.TypePicGal(ID);
					dialog.dismiss();
					if (Data!=null)
					{
						Message msg = myHandler3.obtainMessage(new Random().nextInt(1000000), Data);
						myHandler3.sendMessage(msg);
					}
				} catch (Throwable e) {
					dialog.dismiss();
				}
			}
		}).start();

    }
     
}
