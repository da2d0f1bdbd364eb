/*
 * Shows one music listing fetched from the server for the id passed in the "DATA" intent extra,
 * and lets the user play, stream, queue or externally open each track, read its text and post
 * comments. Server calls run on worker threads and post their string replies to Handler fields
 * created with the activity, so their handleMessage code runs on the main thread.
 * myHandlerSetMusic parses the listing into records, fills the ListView and then passes the banner
 * file path to myHandlerSetImage. myHandlerDownMusic acts on a track link according to a play
 * mode, and myHandlerText opens the text viewer. The records list and the bitrate counters are
 * shared by the parser, the row menu and the download-all button, and the refresh menu item is the
 * only place that resets them.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PicViewActivity extends Activity
{
	/**
	 * Listing id from the "DATA" extra; it is sent with every listing request, names the cached
	 * banner file and is saved across instance state.
	 */
	String Data="";
	/**
	 * Comment-thread id taken from the listing header and handed to CommentActivity.
	 */
	String IDNazar="";
	/**
	 * Comment count from the listing header, shown inside the comment button text.
	 */
	String CountNazar="0";
	/**
	 * One entry per track; each ID is "<server id>`<flag>", and a flag other than "0" adds a
	 * fifth, text option to the row menu.
	 */
	List<RecordText> records = new ArrayList<RecordText>();
	ListView listView;
	/**
	 * Per-bitrate tallies filled while parsing; a value above 1 in any of them reveals the
	 * download-all button, and they decide whether that button asks for a quality.
	 */
	int count320=0,count192=0,count128=0,count64=0,countOther=0;
	/**
	 * When false, queued downloads do not each open DownloadActivity; batch downloads clear it and
	 * every row tap sets it back to true.
	 */
	boolean SHOWPAGEDOWNLOAD=true;
	/**
	 * Raw bytes of the banner file, filled by myHandlerSetImage and given to the player as cover
	 * art; null until a banner has been shown.
	 */
	byte[] Image;
	/**
	 * Listing title, also used as the player's first text line.
	 */
	String Title="";
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(PicViewActivity.this));
    	super.onCreate(savedInstanceState);
    	// These statics are assigned before FunectionUpdate starts the first ServerClient request;
    	// MM.PathSave is the folder where banner files are cached.
    	S.manager=getPackageManager();
    	ServerClient.appContext=getApplicationContext();
    	ServerClient.css=getApplicationContext();
    	MM.PathSave=DownloadService.Temp();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(PicViewActivity.this));
        setContentView(R.layout.kk);
        Data=getIntent().getStringExtra("DATA");
        listView = (ListView) findViewById(R.id.listArtistK2);
		// Builds the custom action bar, status-bar tint, top padding and background before any
		// data arrives; the listing title replaces the empty one later.
		setTitle("");
		FunectionUpdate();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// On API 11 and up the items may show as action-bar icons; older menus get icons only. The
		// items have no ids, so onOptionsItemSelected tells them apart by comparing titles.
		if(Build.VERSION.SDK_INT>=11)
		{
			menu.add(TextFixer.Tashih("اضافه و حذف علاقه مندی ها")).setIcon(R.drawable.star).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(TextFixer.Tashih(getString(R.string.DownloadForm))).setIcon(R.drawable.download).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		else
		{
			menu.add(TextFixer.Tashih("اضافه و حذف علاقه مندی ها")).setIcon(R.drawable.search);
			menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.search);
			menu.add(TextFixer.Tashih(getString(R.string.DownloadForm))).setIcon(R.drawable.download);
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
                
                
                // A title that is neither the download form nor the second item falls through to
                // FunectionFav, which is how the first item is handled.
                if(item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DownloadForm)))==0)
				{
					Intent intent = new Intent(PicViewActivity.this, DownloadActivity.class);
					startActivity(intent);
				}
				else if(item.getTitle().toString().compareTo(TextFixer.Tashih("بروز رسانی"))==0)
				{
					// Records and counters are cleared first because myHandlerSetMusic appends to
					// them rather than replacing them.
					records.clear();
					count320=0;count192=0;count128=0;count64=0;countOther=0;
					FunectionUpdate();
				}
				else
				{
					FunectionFav();
				}
            return super.onOptionsItemSelected(item);
        }
		
    }
    
    /**
     * The cast requires the list adapter to be the TM set in myHandlerSetMusic, so this works only
     * after a listing has been shown.
     */
    public void Remove(int IndexRow)
    {
    	TM adapter=(TM)listView.getAdapter();
    	adapter.deleteRow(IndexRow);
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Row tap handler: builds a menu of four options, plus a fifth when the row's flag is not "0",
     * shows it in a dialog and maps the chosen position to a FunectionDown play mode.
     */
    public class HandleClick implements AdapterView.OnItemClickListener 
    {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,final int arg2, long arg3) 
		{
			SHOWPAGEDOWNLOAD=true;
			List<MenuItemList> menuItems = new ArrayList<MenuItemList>();
			MenuItemList n=new MenuItemList();
			n.Image="musicp";
			n.Text=TextFixer.Tashih("پخش آنلاین");
			menuItems.add(n);
			MenuItemList n2=new MenuItemList();
			n2.Image="mfilmo";
			n2.Text=TextFixer.Tashih("پخش آنلاین سریع");
			menuItems.add(n2);
			
			
			MenuItemList n3=new MenuItemList();
			n3.Image="downloadpic";
			n3.Text=TextFixer.Tashih(getString(R.string.DownloadFile));
			menuItems.add(n3);
			
			MenuItemList n4=new MenuItemList();
			n4.Image="chrome";
			n4.Text=TextFixer.Tashih("لینک مستقیم دانلود (نیم بها)");
			menuItems.add(n4);
			// The flag is the part after the backtick: ID "56`0" shows four options, "55`1" shows
			// five.
			if(records.get(arg2).ID.split("`")[1].compareTo("0")!=0)
			{
				MenuItemList n5=new MenuItemList();
				n5.Image="text";
				n5.Text=TextFixer.Tashih("متن آهنگ");
				menuItems.add(n5);
			}
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(PicViewActivity.this);
			LayoutInflater inflater = getLayoutInflater();
			View convertView = (View) inflater.inflate(R.layout.custom_dialog_view, null);
			alertDialog.setNegativeButton("بازگشت",
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {

		                    }
		            });
			
			alertDialog.setView(convertView);
			ListView lv = (ListView) convertView.findViewById(R.id.list_view);
			final AlertDialog alert=alertDialog.create();
			
				listMenu myadapter=new listMenu(PicViewActivity.this,menuItems);
				lv.setAdapter(myadapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg3,
							long arg4) {
						// Position to mode: 0 gives 2 (MusicPlayer), 1 gives 3 (inline VideoView),
						// 2 gives 0 (download queue), 3 gives 1 (external app), and 4 fetches text
						// instead; myHandlerDownMusic interprets the modes.
						if(arg3==0)
							FunectionDown(records.get(arg2).ID.split("`")[0],arg2,2);
						else if(arg3==1)
							FunectionDown(records.get(arg2).ID.split("`")[0],arg2,3);
						else if(arg3==2)
							FunectionDown(records.get(arg2).ID.split("`")[0],arg2,0);
						else if(arg3==3)
							FunectionDown(records.get(arg2).ID.split("`")[0],arg2,1);
						else if(arg3==4)
							FunectionMatne(records.get(arg2).ID.split("`")[0]);
						alert.cancel();
					}
				});
			
			alert.show();
			
		}

	}
    
    
    /**
     * Parses a listing reply from FunectionUpdate or FunectionFav, shaped as
     * "title~commentId~commentCount" then a backtick, then "~"-separated pairs of "text!flag" and
     * track id.
     */
    Handler myHandlerSetMusic=new Handler() 
	{
    	@Override
		  public void handleMessage(Message msg) 
		  {
				String[] Totla=((String)msg.obj).split("`");
				// A reply without a backtick is shown as a toast; String.valueOf turns a null
				// reply into "null", which also ends up here.
				if(Totla.length==1)
				{
					Toast.makeText(getApplicationContext(),((String)msg.obj),Toast.LENGTH_LONG).show();
					
				}
				else
				{
					setTitle(TextFixer.Tashih(Totla[0].split("~")[0]));
					Title=TextFixer.Tashih(Totla[0].split("~")[0]);
					IDNazar=Totla[0].split("~")[1];
					CountNazar=Totla[0].split("~")[2];
					String[] Data2=Totla[1].split("~");
					
					// Example: "A!1~55~B!0~56" gives CountRow 2 and records ("A", "55`1") and
					// ("B", "56`0"); an odd trailing element is dropped by the integer division.
					int CountRow=Data2.length/2;
					for (int i=0;i!=CountRow;i++)
					{
						int j=i * 2;
						RecordText record = new RecordText();
						record.Text=Data2[j].split("!")[0];
						// Entries containing either of the two excluded words are listed but
						// counted in no bucket. The first match wins, and the spaces around each
						// number are required: "A 320 k" counts as 320, "A 320k" falls to
						// countOther.
						if(record.Text.indexOf("تصویری",0)<0 && record.Text.indexOf("فشرده",0)<0)
						{
							if(record.Text.indexOf(" 320 ",0)>=0 || record.Text.indexOf(" ۳۲۰ ",0)>=0)
							{
								count320++;
							}
							else if(record.Text.indexOf(" 128 ",0)>=0)
							{
								count128++;
							}
							else if(record.Text.indexOf(" 192 ",0)>=0)
							{
								count192++;
							}
							else if(record.Text.indexOf(" 64 ",0)>=0)
							{
								count64++;
							}
							else
								countOther++;
						}
						record.ID=Data2[j+1]+"`"+Data2[j].split("!")[1];
						records.add(record);
					}
					
					
					// Any bucket with two or more entries reveals the button; with at most one per
					// bucket there is nothing to batch.
					if(count320>1 || count128>1 || count192>1 || count64>1 || countOther>1)
					{
						Button b = (Button) findViewById(R.id.btnDownloadAll);
						Typeface tf22 = Typeface.createFromAsset(b.getContext().getAssets(), "font/BHoma.ttf");
						b.setTypeface(tf22);
						b.setText(TextFixer.Tashih("دانلود یک جا"));
						b.setVisibility(View.VISIBLE);
						 b.setOnClickListener(new View.OnClickListener() {       
						      @Override
						      public void onClick(View v) {
						    	  // Here the button was revealed only by countOther, so every
						    	  // record is queued as mode 0 without asking and the download
						    	  // page opens once.
						    	  if(count320<=1 && count128<=1 && count192<=1 && count64<=1)
						    	  {
						    		  SHOWPAGEDOWNLOAD=false;
						    		  for(int i=0;i<records.size();i++)
						    		  {
						    			  FunectionDown(records.get(i).ID.split("`")[0],i,0);
						    		  }
						    		 
						    		 
									 Intent intent = new Intent(PicViewActivity.this, DownloadActivity.class);
									 startActivity(intent);
						    		  
						    	  }
						    	  else
						    	  {
									  // Otherwise choice k keeps tracks whose text holds the k-th
									  // token (320, 192, 128, 64); this filter skips neither
									  // excluded word nor checks the counters, so a quality with
									  // no match queues nothing.
									  List<String> ls = new ArrayList<String>();
									  ls.add(TextFixer.Tashih("دانلود کامل با کیفیت 320"));
									  ls.add(TextFixer.Tashih("دانلود کامل با کیفیت 192"));
									  ls.add(TextFixer.Tashih("دانلود کامل با کیفیت 128"));
									  ls.add(TextFixer.Tashih("دانلود کامل با کیفیت 64"));
									  
									  CharSequence[] cs = ls.toArray(new CharSequence[ls.size()]);
									  new AlertDialog.Builder(PicViewActivity.this)
									     .setItems(cs, new DialogInterface.OnClickListener() {
									         @Override
									         public void onClick(DialogInterface dialog, int whichButton) {
									         switch (whichButton) {
									         case 0:
									        	 // Like the parser, choice 0 also matches the
									        	 // Persian-digit form of 320. Choices 0, 1 and 3 end
									        	 // with a toast, while choice 2 opens
									        	 // DownloadActivity.
									        	 SHOWPAGEDOWNLOAD=false;
									        	 for(int i=0;i<records.size();i++)
									    		  {
									        		if(records.get(i).Text.indexOf(" 320 ")>=0 || records.get(i).Text.indexOf(" ۳۲۰ ")>=0)
									        			FunectionDown(records.get(i).ID.split("`")[0],i,0);
									    		  }
									        	 Toast.makeText(getApplicationContext(), "تمام فایل ها درلیست دانلود قرار گرفتند", Toast.LENGTH_LONG).show();
									        	 break;
									         case 1:
									        	 SHOWPAGEDOWNLOAD=false;
									        	 for(int i=0;i<records.size();i++)
									    		  {
									        		if(records.get(i).Text.indexOf(" 192 ")>=0)
									        			FunectionDown(records.get(i).ID.split("`")[0],i,0);
									    		  }
									        	Toast.makeText(getApplicationContext(), "تمام فایل ها درلیست دانلود قرار گرفتند", Toast.LENGTH_LONG).show();
									        	 break;
									         case 2:
									        	 SHOWPAGEDOWNLOAD=false;
									        	 for(int i=0;i<records.size();i++)
									    		  {
									        		if(records.get(i).Text.indexOf(" 128 ")>=0)
									        			FunectionDown(records.get(i).ID.split("`")[0],i,0);
									    		  }
									        	 Intent intent = new Intent(PicViewActivity.this, DownloadActivity.class);
												 startActivity(intent);
									        	 break;
									         case 3:
									        	 SHOWPAGEDOWNLOAD=false;
									        	 for(int i=0;i<records.size();i++)
									    		  {
									        		if(records.get(i).Text.indexOf(" 64 ")>=0)
									        			FunectionDown(records.get(i).ID.split("`")[0],i,0);
									    		  }
									        	 Toast.makeText(getApplicationContext(), "تمام فایل ها درلیست دانلود قرار گرفتند", Toast.LENGTH_LONG).show();
									        	
									        	 break;
									         }
									         }
									     })
									     .setNegativeButton(TextFixer.Tashih("بازگشت"), new DialogInterface.OnClickListener() {
									         public void onClick(DialogInterface dialog, int whichButton) {
									         }
									     })
									     .create().show();
						    	  }
						      }
						    });
					}
					
					// Font sizes and face come from S settings; Integer.parseInt throws if a
					// stored size is not numeric.
					TM adapter=new TM(getApplicationContext(),R.layout.q,records,Integer.parseInt(S.dataStringFontSize("SizeLists1")),S.dataStringFontSize("FontLists1"),Color.parseColor("black"),true,Integer.parseInt(S.dataStringFontSize("SizeSim")));
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new HandleClick());	

					// The "S" suffix marks a finished banner: for Data "7" the cached file is
					// "7MUBANERS.zip", otherwise FunectionDownImage downloads "7MUBANER.zip" and
					// renames it. The banner message is posted after setTitle above, so the banner
					// replaces the generic background.
					if(new File(MM.PathSave+"/"+Data+"MUBANERS.zip").exists())
					{
						Message msg1 = myHandlerSetImage.obtainMessage(132,MM.PathSave+"/"+Data+"MUBANERS.zip");
					  	myHandlerSetImage.sendMessage(msg1);
					}
					else
						FunectionDownImage(MM.bdF()+"IT/MusicBaner/"+Data+".zip",MM.PathSave+"/"+Data+"MUBANER.zip");
					
				}
			
		  }
	};
	
	Handler myHandlerSetImage=new Handler() 
	{
    	@Override
		  public void handleMessage(Message msg) 
		  {
			  // Receives a banner path, sets up the comment button even if the file turns out to
			  // be missing, then loads the file as the root background and into Image.
			  final String path=(String) msg.obj;
			  Button b = (Button) findViewById(R.id.btnSendNazarMusic);
			  b.setText(TextFixer.Tashih("ارسال نظر (" + CountNazar + ")"));
			  Typeface tf22 = Typeface.createFromAsset(b.getContext().getAssets(), "font/BHoma.ttf");
			  b.setTypeface(tf22);
			  b.setVisibility(View.VISIBLE);
			  b.setOnClickListener(new View.OnClickListener() {       
				      @Override
				      public void onClick(View v) {
				          // CommentActivity reads these statics, so they are assigned before
				          // startActivity; the title uses the activity title current at click
				          // time.
				          CommentActivity.CodeList=IDNazar;
				          CommentActivity.TopPost=true;
				          CommentActivity.AddressPic=path;
				          CommentActivity.Access=true;
				          CodeScreen.CodeShow=50;
				          CommentActivity.Title="ارسال نظر موزیک "+getTitle();
				          Intent intent = new Intent(PicViewActivity.this,CommentActivity.class);
				          startActivity(intent);    
				 
				      }
				    });
			     
					ImageView imageView=(ImageView)findViewById(R.id.covermusic);
					imageView.setVisibility(View.VISIBLE);
         		 // Every failure here is swallowed; a read failure is only logged, leaving Image
         		 // allocated at the file length.
         		 try
    	 		{
    	 			  if(new File(path).exists())
    	 			  {
    	 				  Bitmap bmp = BitmapFactory.decodeFile(path);
						  Drawable dr = new BitmapDrawable(bmp);
						  File file=new File(path);
						  Image = new byte[(int) file.length()];
						  
						  try {
						      FileInputStream fileInputStream = new FileInputStream(file);
						      try {
						          fileInputStream.read(Image);
						      } finally {
						          fileInputStream.close();
						      }
						   
						  } catch (Exception e) {
						      e.printStackTrace();
						  }
						  
						  // setBackgroundDrawable is used before API 16 and setBackground after.
						  if (android.os.Build.VERSION.SDK_INT < 16) 
						  {
							((LinearLayout)findViewById(R.id.kk)).setBackgroundDrawable(dr);
						  } 
						  else 
						  {
							((LinearLayout)findViewById(R.id.kk)).setBackground(dr);
						  } 
    	 			  }
    	 		}
    	 		catch(Throwable e)
    	 		{
    	 			
    	 		}
	     }
	};
	
	/**
	 * The viewer takes its text from the static fields, so they are set before startActivity
	 * rather than passed in the intent.
	 */
	Handler myHandlerText=new Handler() 
	{
    	@Override
		  public void handleMessage(Message msg) 
		  {
    		String Text=(String) msg.obj;
    		Intent intent = new Intent(PicViewActivity.this, TextViewerActivity.class);
			TextViewerActivity.Ahange=true;
			TextViewerActivity.ShowText=TextFixer.Tashih(Text);
			startActivity(intent);  
		  }
	};
	Handler myHandlerDownMusic=new Handler() 
	{
		
    	@Override
		  public void handleMessage(Message msg) 
		  {
			  // The message is "link~name~row~mode": FunectionDown appends row and mode to the
			  // server reply, so the reply must hold exactly one "~". E.g. "u.mp3~x", row 3, mode
			  // 2 gives Totla ["u.mp3", "x", "3", "2"].
			  String[] Totla=((String)msg.obj).split("~");
			  int index =Integer.parseInt(Totla[2]);
				
				  
				  // Mode 0, or any .rar or .zip link whatever the mode, goes to the
				  // DownloadService queue; only other links reach the mode branches below.
				  if(Totla[3].compareTo("0")==0 ||Totla[0].toLowerCase().indexOf(".rar", 0)>=0 || Totla[0].toLowerCase().indexOf(".zip", 0)>=0)
				  {
					  try
					  {
						  // Links without .mp3 or .ogg are queued under the Video path; the others
						  // go under Music, and the banner is attached through SetImage using the
						  // value DownloadFromUrl returned.
						  if(Totla[0].indexOf(".mp3", 0)<0 && Totla[0].indexOf(".ogg", 0)<0)
						  {
							  // The file name is the row text up to the first "(": "Song (320)"
							  // gives "Song ".
							  String NameDown="";
							  if(records.get(index).Text.indexOf("(",0)>=0)
							  	  NameDown=records.get(index).Text.substring(0, records.get(index).Text.indexOf("(",0));
							  else
								  NameDown=records.get(index).Text;
							  
							  DownloadService.DownloadFromUrl(NameDown,Totla[0],DownloadService.PathFile.Video,true,true,getApplicationContext(),Totla[1]);
							  if(SHOWPAGEDOWNLOAD)
							  {
								  Intent intent = new Intent(PicViewActivity.this, DownloadActivity.class);
								  startActivity(intent);
							  }
						  }
						  else
						  {
							 String NameDown="";
							 if(records.get(index).Text.indexOf("(",0)>=0)
							  	  NameDown=records.get(index).Text.substring(0, records.get(index).Text.indexOf("(",0));
							 else
								  NameDown=records.get(index).Text;

							 int result=DownloadService.DownloadFromUrl(NameDown,Totla[0],DownloadService.PathFile.Music,true,true,getApplicationContext(),Totla[1]);
							 DownloadService.SetImage(result,MM.PathSave+"/"+Data+"MUBANERS.zip");
							 
							 if(SHOWPAGEDOWNLOAD)
							 {
								 Intent intent = new Intent(PicViewActivity.this, DownloadActivity.class);
								 startActivity(intent);
							 }
						  }
						  
					  }
					  catch (Throwable e)
					  {
					  }
				  }
				  else
				  {
					  if(Totla[3].compareTo("1")==0)
					  {
						  // Mode 1 hands the link to another app through FileOpener's chooser,
						  // launched in a new task that stays out of recents.
						  Intent intent = FileOpener.OpenURL(Totla[0],"دانلود منیجر را انتخاب نمایید");
						  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						  startActivity(intent);  
					  }
					  else if(Totla[3].compareTo("2")==0)
					  {
						  // Mode 2 replaces the player's playlist with this single track, stopping
						  // current playback first; Image may still be null if no banner has been
						  // shown.
						  if(Totla[0].toLowerCase().indexOf(".mp3", 0)>=0 || Totla[0].toLowerCase().indexOf(".ogg", 0)>=0)
						  {
							  
							  Intent intent=new Intent(PicViewActivity.this,MusicPlayer.class);
							  	MusicPlayerService.data.clear();
							  	MusicPlayerService.ScanAllMusic=false;
						  		 if(MusicPlayerService.mediaPlayer != null)
						  		 {
						  			MusicPlayerService.mediaPlayer.stop();
						  		 }
						  		 MusicPlayerService.DNFileOneMusic=Totla[1];
						  		 vDownload vd=new vDownload();
						  		 vd.Image=Image;
						  		 vd.Text1=Title;
						  		 String NameDown="";
						  		 if(records.get(index).Text.indexOf("(",0)>=0)
						  	  		NameDown=records.get(index).Text.substring(0, records.get(index).Text.indexOf("(",0));
						  		 else
									NameDown=records.get(index).Text;
						  		 
						  		 vd.Text2=NameDown;
						  		 vd.Path=Totla[0];
						  		 MusicPlayerService.data.add(vd);
						  		 MusicPlayerService.Row=0;
						  	 	 startActivity(intent); 
						  }
						  else
						  {
							  // Non-audio links in modes 2 and 3 open in LinkActivity with the
							  // link in the "URL" extra.
							  Intent intent = new Intent(PicViewActivity.this, LinkActivity.class);
							  intent.putExtra("URL", Totla[0]);
							  startActivity(intent);
						  }
					  }
					  else if(Totla[3].compareTo("3")==0)
					  {
						  if(Totla[0].toLowerCase().indexOf(".mp3", 0)>=0 || Totla[0].toLowerCase().indexOf(".ogg", 0)>=0)
						  {
							  // Mode 3 streams the audio in this page's VideoView.
							  PlayMusic(Totla[0]);
						  }
						  else
						  {
							  Intent intent = new Intent(PicViewActivity.this, LinkActivity.class);
							  intent.putExtra("URL", Totla[0]);
							  startActivity(intent);
						  }
					  }
				  }
			  
		  }
	};
    
    /**
     * Posts the FavMusic reply to the listing parser, so it follows the same rules as a refresh: a
     * backtick reply is appended to records, anything else is toasted. Failures are silent.
     */
    private void FunectionFav()
	{
		 Thread thread=new Thread(new Runnable() 
		 {
			 public void run() 
			 {
					 try
					 {
						   String temp=ServerClient.FavMusic(Data);
						   
						   Message msg = myHandlerSetMusic.obtainMessage(1,String.valueOf(temp));
						   myHandlerSetMusic.sendMessage(msg);
					 } 
					 catch (Throwable e)
					 {
					 }
			}
		});
		thread.start();
		
	}
    /**
     * Shows a progress dialog that only its button closes, fetches TopList(0, Data) on a worker
     * thread and posts the reply; on failure nothing is posted and the list stays as it was.
     */
    private void FunectionUpdate()
	{
   	 		 LayoutInflater li = LayoutInflater.from(PicViewActivity.this);
			 View textEntryView = li.inflate(R.layout.loo, null);
			 TextView TEXT=(TextView)textEntryView.findViewById(R.id.txtprogressupdate);
			 TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
			 Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
			 TEXT.setTypeface(tf);
			  
			  // set xml to alertdialog builder
			  AlertDialog.Builder builder = new AlertDialog.Builder(PicViewActivity.this);
			  builder.setView(textEntryView);
			  final AlertDialog alertDialog = builder.create();
			  alertDialog.setCancelable(false);
			  alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() 
			  {
			     public void onClick(DialogInterface dialog, int id) 
			     {
			    	 alertDialog.dismiss();
			     }
			  });
			  alertDialog.show();
		 Thread thread=new Thread(new Runnable() 
		 {
			 public void run() 
			 {
					 try
					 {
						   String temp=ServerClient.TopList(0,Data);
						   Message msg = myHandlerSetMusic.obtainMessage(1,String.valueOf(temp));
						   myHandlerSetMusic.sendMessage(msg);
						   alertDialog.dismiss();
					} 
					 catch (Throwable e)
					 {
						 alertDialog.dismiss();
					 }
			}
		});
		thread.start();
		
	}
    
    /**
     * Any failure skips the post, so neither the banner nor the comment button is set up in that
     * pass. The rename result is not checked: the "S" path is posted either way.
     */
    private void FunectionDownImage(final String PathSource,final String PathSave)
	{
		 Thread thread=new Thread(new Runnable() 
		 {
			 public void run() 
			 {
					 try
					 {
						  
						  
						 Download(PathSource,PathSave);
						 File NamUpdate =new File(PathSave);
						 // String.replace acts on every ".zip" in the path, turning "7MUBANER.zip"
						 // into "7MUBANERS.zip".
						 NamUpdate.renameTo(new File(PathSave.replace(".zip", "S.zip")));
						 
						 Message msg = myHandlerSetImage.obtainMessage(1,PathSave.replace(".zip", "S.zip"));
						 myHandlerSetImage.sendMessage(msg);
					 } 
					 catch (Throwable e)
					 {
					 }
			}
		});
		thread.start();
		
	}
/**
 * Resumable download: an existing non-empty file is probed against the server length and returned
 * early if equal, otherwise resumed with a Range request. E.g. local 400 of 1000 bytes sends
 * "bytes=400-"; local 1000 returns without writing.
 */
private void Download(String PathSurce,String PathSave) throws IOException
{
	
   	URL url = new URL(PathSurce.replace(" ","%20"));
   	int downloaded=0;
	HttpURLConnection connection =(HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
	File DownloadFile=new File(PathSave);
	if(DownloadFile.exists())
	{
		downloaded=(int)DownloadFile.length();
	    // A zero-length existing file is fetched from the start like a new one.
	    if(DownloadFile.length()!=0)
	    {
	   	 try 
	   	 {
	   		 connection.connect();
		     int LEN=connection.getContentLength();
		     connection.disconnect();
		     // getContentLength returns -1 when the server sends no length, which never equals the
		     // file size, so a resume is attempted.
		     if(LEN==DownloadFile.length())
		    	 return;
		   	 
			 connection=(HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			 // No explicit connect follows; getResponseCode below opens the connection.
			 connection.setRequestProperty("Range", "bytes=" + DownloadFile.length() + "-");
		} 
	   	 catch (Exception e)
		{
	   		// If the probe fails, nothing is downloaded and the failure is passed to the caller.
	   		throw new IOException(e);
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
    
    FileOutputStream fos=null;
    BufferedInputStream in=null;
    try
    {
	// A 200 answer to a Range request means the whole file is coming, so the file is truncated; a
	// 206 answer is appended to it.
	if(downloaded!=0 && connection.getResponseCode()==HttpURLConnection.HTTP_OK)
	         downloaded=0;
	if(downloaded==0)
	         fos = new FileOutputStream(PathSave);
	 else
	         fos = new FileOutputStream(PathSave, true);
	 
    
    in = new  BufferedInputStream(connection.getInputStream());
    fos.flush();
   		// About 1 MB is read per pass, and each chunk is flushed as soon as it is written.
   		byte[] data = new byte[1024*1000]; 
        int current = 0;
        
        while((current = in.read(data)) != -1) 
	    {
	    	fos.write(data,0,current);
	    	fos.flush();
	    }
    }
    finally
    {
        // The nested finally blocks make closing the input and disconnecting still run if closing
        // the output throws.
        try
        {
            if(fos!=null)
                fos.close();
        }
        finally
        {
            try
            {
                if(in!=null)
                    in.close();
            }
            finally
            {
                connection.disconnect();
            }
        }
    }
}
    private  void FunectionDown(final String ID,final int arg2,final int Play)
	{
		 // Toasts and the dialog font are prepared here, before the worker starts. A null
		 // DownMusic reply just closes the dialog; any other reply is posted with the row and
		 // mode.
		 final ProgressDialog progressDialog=ProgressDialog.show(PicViewActivity.this,"",TextFixer.Tashih(getString(R.string.MUpdate)));
		 TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
		 Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
		 text.setTypeface(tf);
		final Toast errorToast=Toast.makeText(PicViewActivity.this,TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		final Toast hostErrorToast=Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.ErrorHost)),Toast.LENGTH_LONG);
		 
		 Thread thread=new Thread(new Runnable() 
		 {
			 public void run() 
			 {
				 try
				 {
						String temp=ServerClient.DownMusic(ID,Play);
						
						if(temp==null)
							progressDialog.dismiss();
						else
						{
							Message msg = myHandlerDownMusic.obtainMessage(1,temp+"~"+arg2+"~"+Play);
							myHandlerDownMusic.sendMessage(msg);
							progressDialog.dismiss();
						}
				  }
				 catch (Throwable e)
				 {
					 progressDialog.dismiss();
					 // Only an exception message of exactly "No route to host" picks the host
					 // error toast; every other failure shows the generic one.
					 if("No route to host".equals(e.getMessage()))
					 {	 
						hostErrorToast.show();
					 }
					 else
					 {	
						errorToast.show();
					 }
				 }
			}
		});
		thread.start();
		
		
	}
    private  void FunectionMatne(final String ID)
	{
		 // Same pattern as FunectionDown, but the reply goes to myHandlerText and the error toast
		 // shows the exception message instead of a fixed text.
		 final ProgressDialog progressDialog=ProgressDialog.show(PicViewActivity.this,"",TextFixer.Tashih(getString(R.string.MUpdate)));
		 TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
		 Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
		 text.setTypeface(tf);
		final Toast errorToast=Toast.makeText(PicViewActivity.this,TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.ErrorHost)),Toast.LENGTH_LONG);
		 
		 Thread thread=new Thread(new Runnable() 
		 {
			 public void run() 
			 {
				 try
				 {
						String temp=ServerClient.DownMatne(ID);
						Message msg = myHandlerText.obtainMessage(146312,temp);
						myHandlerText.sendMessage(msg);
						progressDialog.dismiss();
				  }
				 catch (Throwable e)
				 {
					 progressDialog.dismiss();
					errorToast.setText(e.getMessage());
					errorToast.show();
					 
				 }
			}
		});
		thread.start();
		
		
	}
    
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Restore runs after onCreate, so the restored value replaces the intent extra for later
		// calls.
		savedInstanceState.putString("Data",Data);
		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		Data=savedInstanceState.getString("Data");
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
	 * Returns the action bar height in pixels; below API 11 the TypedValue is never resolved, so
	 * its unset data is what gets converted.
	 */
	public int getActionBarHeight() {
	    final TypedValue tv = new TypedValue();
	    int actionBarHeight = 0;
	    if (Build.VERSION.SDK_INT >= 11)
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
	 * Looks up the system "status_bar_height" dimension and returns 0 when no such resource
	 * exists.
	 */
	public int getStatusBarHeight() {
	    int result = 0;
	    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	@Override
    public void setTitle(CharSequence title) 
	{
		 View mActionBarView;
		 mActionBarView=getLayoutInflater().inflate(R.layout.s, null);
		 String Colors=S.dataStringFontSize("ColorHeaderAll");
		 RelativeLayout Titlef=(RelativeLayout)mActionBarView.findViewById(R.id.Title44);
		 Titlef.setBackgroundColor(Color.parseColor(Colors));
		 ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		 if(Build.VERSION.SDK_INT>=14)
		 {
			 ActionBar actionBar = getActionBar();
			 actionBar.setBackgroundDrawable(cd);
			 actionBar.setCustomView(mActionBarView);
			 
			 TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			 Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
			 yourTextView.setTypeface(tf);
			 yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			 yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			 yourTextView.setText(title);
			 actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			 actionBar.setHomeButtonEnabled(true);
			 actionBar.setDisplayHomeAsUpEnabled(true);
		 }
		 
		 // On API 19 and up the status bar is translucent and tinted, and the root is padded by
		 // the action bar plus status bar height so content starts below both; setPadding replaces
		 // the old values, so repeated calls do not add up.
		 if(Build.VERSION.SDK_INT>=19)
		 {
			 setTranslucentStatus(true);
			 SystemBarTintManager tintManager = new SystemBarTintManager(this);
		     tintManager.setStatusBarTintEnabled(true);
		     tintManager.setStatusBarTintColor(Color.parseColor(Colors)); // status bar color
		     tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
		     tintManager.setTintColor(Color.parseColor(Colors));
		     
			 TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			 Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
			 yourTextView.setTypeface(tf);
			 yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			 yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			 yourTextView.setText(title);
			 
			 LinearLayout View1 =(LinearLayout)findViewById(R.id.kk);
			 View1.setPadding(0,getActionBarHeight()+getStatusBarHeight(),0, 0);
		 }
		 
		 try 
		  {
				// A user background image is applied when its path is non-empty; errors are
				// ignored, and a later banner replaces it.
				if(!MM.PathBackground().equals(""))
				{
					Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				  	Drawable dr = new BitmapDrawable(bmp);
				  	if (android.os.Build.VERSION.SDK_INT < 16) 
				  	{
				  		((LinearLayout)findViewById(R.id.kk)).setBackgroundDrawable(dr);
				  	} 
				  	else 
				  	{
				  		((LinearLayout)findViewById(R.id.kk)).setBackground(dr);
				  	}
				}
		 }catch (Exception e) 
		 {
		 }
		super.setTitle(title);
    }
	/**
	 * Lets the controller's overridden hide really hide; while false, hide shows the controller
	 * again instead.
	 */
	Boolean Exit=false;
	/**
	 * Link currently loaded in the VideoView, compared against each new request.
	 */
	String URLO="";
	MediaController mediaController=null;
	/**
	 * Repeating the current link only re-shows the controller; a new link closes the old
	 * controller, builds a new one and starts streaming.
	 */
	private void PlayMusic(String URL)
	{
		if(URLO.equals(URL))
		{
			mediaController.show(500000);
		}
		else
		{
			URLO=URL;
			if(mediaController!=null)
			{
				// Exit is raised around hide so the old controller's override lets it close.
				Exit=true;
				mediaController.hide();
				Exit=false;
			}
			
			VideoView videoView=(VideoView)findViewById(R.id.videoView6);
			Exit=false;
			// Controller stays visible until a key event closes it
			mediaController = new MediaController(PicViewActivity.this){
				
	    	    // Every key event, back included, is consumed here and closes the controller
	    	    // instead of reaching the activity.
	    	    @Override
	    	    public boolean dispatchKeyEvent(KeyEvent event) {
	    	        Exit=true;
	    	        mediaController.hide();
	    	        return true;
	    	    }   
	    	    @Override
	    	    public void hide() {
	    	        if(Exit){
	    	            super.hide();
	    	            }
	    	        else{
	    	            mediaController.show();
	    	        }
	    	    }  
	    	    
	    	};
		    videoView.setMediaController(mediaController);
		    Uri uri = Uri.parse(URL);
		    videoView.setVideoURI(uri);
		    videoView.requestFocus();
		    videoView.start();
		    // Shown with a 500000 ms timeout now, and again once the stream is prepared.
		    mediaController.show(500000);
		    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		      public void onPrepared(MediaPlayer mp) {
		        
		        mediaController.show(500000);
		      }
		    });
		}
	    
	}
}
