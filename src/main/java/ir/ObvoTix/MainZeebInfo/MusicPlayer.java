/*
 * Runs a music player screen around a MediaPlayer kept in static fields of MusicPlayerService,
 * which also holds the track list `data`, the current index `Row` and the flags Stop, Repeat, ZERO
 * and Timer. onCreate either fetches a random online list from ServerClient through a background
 * thread and myHandlerRandom, or calls initializeViews directly. When the list is empty,
 * initializeViews scans the local music folder in ReadMusic and is called again through
 * myHandlerShowText once tracks exist. Next, previous, delete and track completion redraw the
 * cover art and call FunectionRUNMUSIC, which prepares and starts the player off the main thread
 * and then posts to ShowRemoveCash to set up the seek bar, the completion rule and the 100 ms
 * updateSeekBarTime loop. Background threads hand their results to Handlers created on the main
 * thread, and a broadcast receiver registered in initializeViews redraws the screen when the
 * service signals a change.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v22Tag;
import com.mpatric.mp3agic.Mp3File;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps no track list of its own: every read of the current track goes through
 * MusicPlayerService.data.get(MusicPlayerService.Row), so most handlers here need a non-empty list
 * and a Row inside its bounds.
 */
public class MusicPlayer extends Activity {
	
	/**
	 * Shown only when the lyrics reply handled in myHandlerSetMusic contains a fixed marker
	 * phrase; a click opens ShowMessageActivity for the current track.
	 */
	Button musicTextButton;
	/**
	 * Replaced by a new receiver each time initializeViews gets past its empty-list early return
	 * and reaches the registration step.
	 */
	BroadcastReceiver mReceiver;
	
    /**
     * duration1 shows the time left and duration2 the full length, both written as minutes:seconds
     * by updateSeekBarTime.
     */
    public TextView songName,duration1,duration2;
    /**
     * Both hold milliseconds from MediaPlayer; finalTime is set in ShowRemoveCash and the
     * broadcast receiver and read by the seek bar loop.
     */
    private double timeElapsed = 0, finalTime = 0;
    /**
     * Created while the activity is constructed on the main thread, so updateSeekBarTime runs
     * there and may touch the views.
     */
    private Handler durationHandler = new Handler();
    private SeekBar seekbar;
    ImageView timerButton;
    File[] filesMusic = null;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        
        duration1 = (TextView) findViewById(R.id.songDuration);
        duration2 = (TextView) findViewById(R.id.songDuration1);
        seekbar = (SeekBar) findViewById(R.id.seekBar);
        songName = (TextView) findViewById(R.id.songName);
        
        // Its icon is "timer" while a sleep timer is set and "timerb" when the timer is off.
        timerButton = (ImageView)findViewById(R.id.Timer);
        timerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Seven choices: index 0 turns the timer off and indexes 1 to 6 pick a duration;
				// each label goes through TextFixer.Tashih before it is shown.
				String[] x2 ={TextFixer.Tashih("تایمر خاموش"),TextFixer.Tashih("10 دقیقه"),TextFixer.Tashih("20 دقیقه"),TextFixer.Tashih("30 دقیقه"),TextFixer.Tashih("40 دقیقه"),TextFixer.Tashih("1 ساعت"),TextFixer.Tashih("2 ساعت")};
				
	            	new AlertDialog.Builder(MusicPlayer.this).setItems(x2, new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                      // Turning the timer off clears both Timer and CTChange in the service
	                      // and shows the off icon.
	                      if (whichButton == 0) { 
	                      MusicPlayerService.Timer=0;
	                      MusicPlayerService.CTChange=0;
	                      timerButton.setImageDrawable(S.data("timerb"));
	                      }else{
		                      timerButton.setImageDrawable(S.data("timer"));
	                           // Index to value: 1 gives 10, 2 gives 20, 3 gives 30, 4 gives 40, 5
	                           // gives 60 and 6 gives 120.
	                           if ( whichButton == 1) { 
	                        	   MusicPlayerService.Timer=10;
	                           }
	                           if ( whichButton == 2) { 
	                        	   MusicPlayerService.Timer=20;
	                           }
	                           if ( whichButton == 3) { 
	                        	   MusicPlayerService.Timer=30;
	                           }
	                           if ( whichButton == 4) { 
	                        	   MusicPlayerService.Timer=40;
	                           }
	                           if ( whichButton == 5) { 
	                        	   MusicPlayerService.Timer=60;
	                           }
	                           if ( whichButton == 6) { 
	                        	   MusicPlayerService.Timer=120;
	                           }
	                           // The picked value is multiplied by 90 before it is kept, so index
	                           // 3 stores 30 * 90 = 2700; CTChange is reset to 0 with every new
	                           // Timer value, as in the off branch.
	                           MusicPlayerService.Timer=MusicPlayerService.Timer*90;
	                           MusicPlayerService.CTChange=0;
	                           
						    	  Toast.makeText(getBaseContext(),"تایمر موزیک فعال شد", Toast.LENGTH_LONG).show();
	                      }
	                    }
	                }).create().show();
			}
		});
        
        // Restores the timer icon when the screen opens while the service still has a timer set.
        if(MusicPlayerService.Timer!=0)
	           timerButton.setImageDrawable(S.data("timer"));
        
        // One typeface loaded from the assets is shared by the song name, both time labels and the
        // lyrics button.
        Typeface tf1 = Typeface.createFromAsset(songName.getContext().getAssets(),
                "font/BHoma.ttf");
        songName.setTypeface(tf1);
        duration1.setTypeface(tf1);
        duration2.setTypeface(tf1);
        
        musicTextButton = (Button)findViewById(R.id.MatnMusic);
        musicTextButton.setTypeface(tf1);
        musicTextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MusicPlayer.this,
						ShowMessageActivity.class);
				// The title extra carries the current track's Text1 and the StringTitle extra
				// carries a fixed prefix plus the track path, so the list must not be empty when
				// this button is clicked.
				intent.putExtra(
						"StringTitleAdminShowUSer",
						"ارسال  متن موزیک "
								+ MusicPlayerService.data.get(
										MusicPlayerService.Row).Text1);
				intent.putExtra("StringTitle","MATNM~`" + MusicPlayerService.data.get(MusicPlayerService.Row).Path);
				intent.putExtra("EnableS", false);
				intent.putExtra("EnableUP", false);
				startActivity(intent);
				// Makes onResume fetch the lyrics again when the user comes back from the message
				// screen.
				Check=true;
			}
		});
        
        
        // RandomInternet is a one-shot request: it is cleared before the fetch, and the local list
        // is emptied with ScanAllMusic off so the online reply alone fills data.
        if(MusicPlayerService.RandomInternet)
        {
        	MusicPlayerService.RandomInternet=false;
        	MusicPlayerService.ScanAllMusic=false;
        	MusicPlayerService.data.clear();
        	FunectionRandomIntenet();
        }else
        {
        	// Builds the custom action bar with an empty title; FunectionRUNMUSIC sets the real
        	// track title once a track starts.
        	setTitle("");
        	initializeViews();
        }
    }	
	
	 public void share(View view) {
		 
		 // Any path that contains "http" anywhere counts as remote and cannot be shared until it
		 // is downloaded.
		 if (MusicPlayerService.data.get(MusicPlayerService.Row).Path
					.indexOf("http", 0) >= 0) 
		 {
			 Toast.makeText(getBaseContext(),"ابتدا فایل را دانلود نمایید", Toast.LENGTH_LONG).show();
		 }else
		 {
		 
			 File myFile = new File(MusicPlayerService.data.get(MusicPlayerService.Row).Path);
         String x22 = myFile.getName();
         MimeTypeMap mime = MimeTypeMap.getSingleton();
         // Takes the text after the last dot, so "song.mp3" gives "mp3"; a name with no dot gives
         // lastIndexOf -1 + 1 = 0 and the whole name, and MimeTypeMap returns null for an
         // extension it does not know.
         String ext=x22.substring(x22.lastIndexOf(".")+1);
         String type = mime.getMimeTypeFromExtension(ext);

         Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
         sharingIntent.setType(type);
         sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(myFile));
         startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
         
		 }
		 
		 
		
	}
	    /**
	     * Posted by the FunectionRUNMUSIC thread after the player is prepared and started, so
	     * everything here runs on the main thread with the new player in place.
	     */
	    public Handler ShowRemoveCash = new Handler() {
			public void handleMessage(android.os.Message msg) {
				
				// Starts the lyrics lookup for the track now playing.
				FunectionUpdate(MusicPlayerService.data.get(
						MusicPlayerService.Row).Path);
				
				// Marks the service as playing, then rebuilds the notification; a failure while
				// building it is ignored.
				MusicPlayerService.Stop=false;
				try {
		            new MyNotification(getApplicationContext());
					} catch (Exception e2) {
					}
				
			try {
	        
	    		// getDuration is in milliseconds; when the player is not prepared the call throws,
	    		// the catch keeps the old seek bar settings and finalTime keeps its old value.
	    		finalTime = MusicPlayerService.mediaPlayer.getDuration();
	            seekbar.setMax((int) finalTime);
	            seekbar.setClickable(true);
	            seekbar.setProgress(0);
            
			} catch (Exception e2) {
			}
				
				  // Seeks only when fromUser is true, so the loop's own setProgress calls never
				  // move the player.
				  seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					  
					   @Override
					   public void onStopTrackingTouch(SeekBar seekBar) {}
					   @Override
					   public void onStartTrackingTouch(SeekBar seekBar) {}
					   @Override
					   public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
			               if(seekbar!=null&&fromUser)
			                MusicPlayerService.mediaPlayer.seekTo(progress);
			               }
					  });
	           
	            // Set again on every track because FunectionRUNMUSIC may replace the MediaPlayer
	            // instance, and a listener on the old instance would no longer fire.
	            MusicPlayerService.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	 				public void onCompletion(MediaPlayer mp) {
	 					

						 // Repeat restarts the same track from 0; otherwise playback moves on
						 // through forward(null) only when the list has more than one track, so a
						 // single track simply ends.
						 if(MusicPlayerService.Repeat)
						 {
				                try {
				                	mp.seekTo(0);
				                	seekbar.setProgress(0);
									} catch (Exception e) {
									}
				                mp.start();
						 }else
						 {
							 if(MusicPlayerService.data.size()>1)
							 {
								 	forward(null);
							 }
							 
						 }

	 				}
	 			  });
		        
				
				
				// Starts the 100 ms refresh loop of updateSeekBarTime for the new track.
				durationHandler.postDelayed(updateSeekBarTime, 100);
			};
		};
	   /**
	    * Runs on the main thread and re-posts itself every 100 ms, reading the player's position
	    * each time and writing both time labels.
	    */
	   private Runnable updateSeekBarTime = new Runnable() {
				@TargetApi(Build.VERSION_CODES.GINGERBREAD)
				public void run() {
		            seekbar.setMax((int) finalTime);
		            seekbar.setClickable(true);
		            seekbar.setProgress(0);
	            	// getCurrentPosition throws when the service's player is null or released, and
	            	// nothing in run catches it.
	            	timeElapsed = MusicPlayerService.mediaPlayer.getCurrentPosition();
	            	// A zero duration is replaced by 360 before the time left is computed.
	            	if(finalTime==0)
	            		finalTime=360;
		        	//set seekbar progress
		        	seekbar.setProgress((int) timeElapsed);
	    	    	// Time left is the full length minus the position, e.g. 200000 - 75000 =
	    	    	// 125000 ms.
	    	    	double timeRemaining = finalTime - timeElapsed;
	    	    	
	    	    	//set time remaing
	    	    	
	    	    	String Fread2=String.format("%d:%d", 
	    	    		java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
	    	    		java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
	    	    		java.util.concurrent.TimeUnit.MINUTES.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))
	    	    			);
	    	    		duration1.setText(Fread2);
	    	    		
	    	    		// Same split for the full length, e.g. 200000 ms gives 3 minutes and 200 -
	    	    		// 180 = 20 seconds, shown as "3:20".
	    	    		String Fread21=String.format("%d:%d", 
	        	    		java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
	        	    		java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
	        	    		java.util.concurrent.TimeUnit.MINUTES.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes((long) finalTime))
	        	    			);
	        	    		duration2.setText(Fread21);
						//repeat yourself that again in 100 miliseconds
	    	    		durationHandler.postDelayed(this, 100);
				
	    	}
	   };
	    
	   
		boolean SIKE=false;

		/**
		 * Scans DownloadService.PathSave() + "/ZeebInfo/Music" on a new thread and builds one
		 * vDownload per file, newest first.
		 */
		void ReadMusic() {
			final Runnable r = new Runnable() {
				public void run() {
					
					final File Path = new File(DownloadService.PathSave() + "/ZeebInfo/Music");
					File[] filesMusic = null;
					filesMusic = Path.listFiles();
					// listFiles returns null when the folder is missing or is not a directory; the
					// thread then ends without posting to myHandlerShowText.
					if(filesMusic==null)
						return;
			       
					// Sorts by lastModified in descending order, so the newest file comes first
					// and becomes row 0.
					Arrays.sort(filesMusic, new Comparator()
					{
						public int compare(Object o1, Object o2) {
							if(((File)o1).lastModified() > ((File)o2).lastModified()) {
								return -1;
							} else if(((File)o1).lastModified() < ((File)o2).lastModified()) {
								return +1;
							} else {
								return 0;
							}
						}

					});
				
			
					// Scans again only when the folder holds more files than the list size plus
					// the failures of the last scan; with 10 files, 8 listed and Error 2, 10 > 10
					// is false and nothing is read.
					if(filesMusic.length>MusicPlayerService.data.size()+Error)
					{
						// When the cached static list plus its failures matches the file count,
						// the cached list is handed over without reading any tags again.
						if(ListDownloadMusic.size()+Error==filesMusic.length)
						{
							MusicPlayerService.data=ListDownloadMusic;
						}else
						{
							// The rescan fills a new list, since the service may be playing from
							// the old one while the main thread reads it. The service is handed
							// the new list below.
							ListDownloadMusic=new ArrayList<vDownload>();
							// Reset because the loop below counts the failures again from zero.
							Error=0;
							for (int i = 0; i < filesMusic.length; i++) {
								
								try {
								vDownload x=new vDownload();
									try { 
										// Tag parsing has its own catch: a file that cannot be
										// parsed still gets an entry with its path and a name
										// taken from the file name.
										Mp3File mp3file =new Mp3File(filesMusic[i].getPath());
										ID3v2 id3v2Tag;
										 if (mp3file.hasId3v2Tag()) {
										  id3v2Tag = mp3file.getId3v2Tag();
										 } else {
										   // A file without an ID3v2 tag gets an empty v2.2 tag in
										   // memory only, so the reads below use the same code
										   // path for every file.
										   id3v2Tag = new ID3v22Tag(); // Default to v2.2
										   mp3file.setId3v2Tag(id3v2Tag);
										 }
										 
										 // Swaps two letters in the tag title for other forms and
										 // keeps only the text before the first fixed marker word;
										 // split()[0] keeps the whole title when the marker is
										 // absent.
										 x.Text1=id3v2Tag.getTitle().replace("\u06cc", "\u064a").replace("\u0643","\u06a9").split("\u06a9\u064a\u0641\u064a\u062a")[0];
										 x.Text3=id3v2Tag.getPartOfSet();
										 
										 try {
												x.Image=id3v2Tag.getAlbumImage();
												// Embedded art shorter than 100 bytes counts as
												// none; "musicp" has 6 characters, so the length > 7
												// test in initializeViews shows the built-in
												// placeholder rather than decoding it as a file.
												if(x.Image.length<100)
												{
													x.Image=null;
													x.ImageString="musicp";
												}

										} catch (Exception e2) {
												x.Image=null;
												x.ImageString="musicp";
										}
										
									} catch (Exception e1) {}
								
								// Set after the tag block, so the path is present even when
								// parsing failed.
								x.Path=filesMusic[i].getPath();
								
								// Cuts the file name at the first of several fixed markers, in
								// order: "Artist - Song-Q320.mp3" keeps "Artist - Song", and "Song
								// 128.mp3" keeps "Song " after the "128" cut.
								x.Text2=filesMusic[i].getName().split("-Q")[0].split("-Q")[0].split("zeebinfo")[0].split("Zeeb")[0].split("320")[0].split("192")[0].split("128")[0].split("64")[0];
								x.Downloaded="";
								x.Index=0;
								x.Text3="";
								ListDownloadMusic.add(x);
								 
								 // While the screen waits on an empty list (ZERO), the list is
								 // handed over as soon as it holds two entries, Row goes to 0 and
								 // the main thread is told to start; the return ends this scan, so
								 // the other files are read by a later scan.
								 if(MusicPlayerService.ZERO)
								 {
									 if(ListDownloadMusic.size()==2)
									 {
										 MusicPlayerService.data=ListDownloadMusic;
										 MusicPlayerService.Row=0;
											Message msg = myHandlerShowText.obtainMessage(1,"");
											myHandlerShowText.sendMessage(msg);
										 return;
									 }
									 
								 }
								 
								}catch (Exception e) {
									// Counts files whose entry could not be built; the next run
									// adds this to the list size in the comparison above.
									Error=Error+1;
									
								}

							}
							// Handed to the service only after the whole folder has been read.
							MusicPlayerService.data=ListDownloadMusic;
							 
							
					
						}
					}
					// A folder of fewer than two tracks, or a list reused whole, never reaches
					// the ZERO hand-over above, so the main thread is signalled here.
					if(MusicPlayerService.ZERO&&MusicPlayerService.data.size()>0)
						myHandlerShowText.sendMessage(myHandlerShowText.obtainMessage(1,""));
			
				}
			};
			// Each call starts a new plain thread; nothing here waits for it or stops it.
			Thread t = new Thread(r);
			t.start();
		}
		
	    /**
	     * The main-thread end of a scan: it sets up the screen only while ZERO is still set, then
	     * clears ZERO so any later message does nothing.
	     */
	    Handler myHandlerShowText = new Handler() { 
	        public void handleMessage(Message msg) { 
	        	if(MusicPlayerService.ZERO)
	        	{
	        		initializeViews();
	        	}
	        	MusicPlayerService.ZERO=false;
	        }
	    };
	    
	    /**
	     * Static, so they outlive this activity and later scans compare against the counts and the
	     * list from earlier ones.
	     */
	    static int Error=0;
		static List<vDownload> ListDownloadMusic = new ArrayList<vDownload>();
		
		private void FunectionRandomIntenet() 
		{
			// The dialog can be cancelled by the user; the background thread dismisses it once it
			// has posted the reply.
			final ProgressDialog progressDialog =   ProgressDialog.show(MusicPlayer.this, "", TextFixer.Tashih("در حال بارگذاری لطفا صبر کنید"));
			progressDialog.setCancelable(true);
			
			TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
			// The font file name comes from the "FontUpdates" setting plus ".ttf".
			Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(),"font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
			text.setTypeface(tf);
			
		   Thread t1 = new Thread(new Runnable() {
		       public void run() { 
		    	  try {
					

		    	// If RandomMusic throws, the Throwable is caught, nothing is posted and the dialog
		    	// stays open until the user cancels it.
		    	String Data2= ServerClient.RandomMusic("");
		    	
		    	// String.valueOf turns a null reply into the text "null", which myHandlerRandom
		    	// fails to split and so ignores.
		    	Message msg = myHandlerRandom.obtainMessage(1,String.valueOf(Data2));
                myHandlerRandom.sendMessage(msg);
		    	
                progressDialog.dismiss();
                
		    	  } catch (Throwable t) { 
			        } 
			        }    
		   });     
		   t1.start();
			
		}

	    
	    /**
	     * Parses a reply of the form Name~Path~Image, where each part is a backtick-separated list
	     * of the same length; "A`B~p1`p2~i1`i2" gives two entries.
	     */
	    Handler myHandlerRandom = new Handler() {
	        public void handleMessage(Message msg1) 
	        { 
	        	String dataForReturn=(String) msg1.obj;
	        	try {
					
				String[] dataMainSplit=dataForReturn.split("~");//"Name~PATH~IMAGE";
				String[] ImageSplit=dataMainSplit[2].split("`");
				String[] PathSplit=dataMainSplit[1].split("`");
				String[] NameSplit=dataMainSplit[0].split("`");

				vDownload x;
				
				// Loops over the path count; if the name or image list is shorter, the index error
				// is caught, the entries already added stay in the list and initializeViews is not
				// called.
				for (int i = 0; i < PathSplit.length; i++) {
						x=new vDownload();
						x.ImageString=ImageSplit[i];
						x.Path=PathSplit[i];
						x.Image=null;
						x.Text1=NameSplit[i];
						x.Text2="";
						MusicPlayerService.data.add(x);
				}
				
				{
					// Row is reset because onCreate emptied the list before the fetch, so 0 is the
					// first online track.
					MusicPlayerService.Row=0;
					initializeViews();
				}
				
				
				} catch (Exception e) { 
			        } 
	        }
	    };

		/**
		 * Shows the lyrics reply for the current track; the lyrics button becomes visible only
		 * when the reply contains the fixed marker phrase.
		 */
		Handler myHandlerSetMusic = new Handler() { 
	        public void handleMessage(Message msg1) { 
	        	String Data2 = (String) msg1.obj;
	        	try {
	        		
	        			if(Data2.indexOf("متن موزیک خالی", 0) >= 0)
	                	musicTextButton.setVisibility(View.VISIBLE);
	        			else
	        			musicTextButton.setVisibility(View.GONE);
	               
	        			
	               TextView textView = (TextView) findViewById(R.id.textView);
		    		    textView.setText(Data2);
	               
					} catch (Exception e) {

					}
	        }
	    };
	    
	    
			/**
			 * Assigned in initializeViews; before that, the cover code in forward, rewind and the
			 * handlers throws on it inside their own catch blocks.
			 */
			RelativeLayout imageContainer;
			/**
			 * Sets up the screen for MusicPlayerService.Row: name, playback, buttons, cover art,
			 * seek bar loop, repeat icon and the service receiver.
			 */
			public void initializeViews() {
				try {
				// With no tracks, ZERO is set and the folder is scanned; myHandlerShowText calls
				// this method again once tracks exist.
				if(MusicPlayerService.data.size()==0)
				{
					MusicPlayerService.ZERO=true;
					MusicPlayerService.Row=0;
					ReadMusic();
					return;
				}
				try {
					// Shows Text1 alone when it contains the first word of Text2 (cut at the first
					// space, then at the first underscore), else both on two lines; "Hello World"
					// with Text2 "Hello_Adele" shows Text1 only, and an empty Text2 matches at
					// index 0.
					if(MusicPlayerService.data.get(MusicPlayerService.Row).Text1.indexOf(MusicPlayerService.data.get(MusicPlayerService.Row).Text2.split(" ")[0].split("_")[0]) >= 0 )
					{
				        songName.setText(MusicPlayerService.data.get(MusicPlayerService.Row).Text1);
					}else
					{
							        songName.setText(MusicPlayerService.data.get(MusicPlayerService.Row).Text1 + "\n" + MusicPlayerService.data.get(MusicPlayerService.Row).Text2);
					}
				} catch (Exception e) {
					// A null Text2 makes the split throw, and the catch shows Text1 alone.
					songName.setText(MusicPlayerService.data.get(MusicPlayerService.Row).Text1);
				}

				
				// Starts playback on a background thread; the rest of this method does not wait
				// for it.
				FunectionRUNMUSIC();
				// With one track, previous and next are hidden, and so is delete when that track
				// is remote.
				if(MusicPlayerService.data.size()==1)
				{
					
					ImageButton media_rew = (ImageButton)findViewById(R.id.media_rew);
					ImageButton media_ff = (ImageButton)findViewById(R.id.media_ff);
					
					ImageButton mediaDelete = (ImageButton)findViewById(R.id.mediaDelete);
					if(MusicPlayerService.data.get(0).Path.indexOf("http", 0) >= 0)
				    {
						mediaDelete.setVisibility(View.GONE);
				    }
					
					media_rew.setVisibility(View.GONE);
					media_ff.setVisibility(View.GONE);
				}
				
				// Looks at entry 0 rather than Row: a list whose first entry is remote hides
				// delete and shows the download button.
				if(MusicPlayerService.data.get(0).Path.indexOf("http", 0) >= 0)
			    {
					
					ImageButton mediaDelete = (ImageButton)findViewById(R.id.mediaDelete);
					mediaDelete.setVisibility(View.GONE);
					
					ImageButton mediaDownload = (ImageButton)findViewById(R.id.mediaDownload);
					mediaDownload.setVisibility(View.VISIBLE);
			    }
				
				 try {
				        imageContainer = (RelativeLayout) findViewById(R.id.container);

			    	Bitmap bitmap;
			        RoundedImageView imageView = (RoundedImageView)findViewById(R.id.mp3Image);

			        // Embedded art over 100 bytes is decoded directly; otherwise the placeholder
			        // is shown, then a remote ImageString is fetched in the background and a local
			        // path longer than 7 characters is decoded from the file.
			        if(MusicPlayerService.data.get(MusicPlayerService.Row).Image!=null&&MusicPlayerService.data.get(MusicPlayerService.Row).Image.length>100)
			        {
				        bitmap = BitmapFactory.decodeByteArray(MusicPlayerService.data.get(MusicPlayerService.Row).Image, 0, MusicPlayerService.data.get(MusicPlayerService.Row).Image.length);
				        imageView.setImageBitmap(bitmap);
				        
						Drawable dr = new BitmapDrawable(bitmap);
						imageContainer.setBackgroundDrawable(dr);
						
						// setBackground exists only from API 16, so older devices keep the
						// setBackgroundDrawable call.
						if(android.os.Build.VERSION.SDK_INT < 16) {
							imageContainer.setBackgroundDrawable(dr);
						} else {
							imageContainer.setBackground(dr);
						}
			        }else
			        {
			            imageView.setImageDrawable(S.data("musicp"));
			               
			                
			            if(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.indexOf("http", 0) >= 0)
						{
							  imageView.setImageDrawable(S.data("loading")); 
								String[] Name;
						    	Name=MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.split("/");
						        // The saved name is MM.PathSave + "/V" + the last segment of the
						        // image path, so an address ending in "/b.jpg" is stored as
						        // PathSave + "/Vb.jpg".
						        FunectionDownImagePOST(MusicPlayerService.Row,MusicPlayerService.data.get(MusicPlayerService.Row).ImageString,MM.PathSave+ "/V" +Name[Name.length-1]);
						}else
						{
			                if(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.length()>7)
			                {
							    BitmapFactory.Options options = new BitmapFactory.Options(); 
								options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
								
					        bitmap = BitmapFactory.decodeFile(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString,options);
					        imageView.setImageBitmap(bitmap);
					        
							Drawable dr = new BitmapDrawable(bitmap);
							imageContainer.setBackgroundDrawable(dr);
							
							if(android.os.Build.VERSION.SDK_INT < 16) {
								imageContainer.setBackgroundDrawable(dr);
							} else {
								imageContainer.setBackground(dr);
							}
			                }
					        
						}
			        }
					        
					    } catch (Exception e2) {
					}
	            	
	            	// Starts the seek bar loop; ShowRemoveCash starts one more when the prepared
	            	// player is ready.
	            	durationHandler.postDelayed(updateSeekBarTime, 100);
				} catch (Exception e1) {
				}
				
				// A full folder scan runs after a track is already showing; with ZERO false,
				// ReadMusic only updates the list and posts nothing.
				if(MusicPlayerService.ScanAllMusic)
					ReadMusic();
				
				try {
					
			      // The repeat icon shows the current Repeat flag, so it stays right when the
			      // screen is opened again.
			      ImageButton Repeat = (ImageButton)findViewById(R.id.Repeat);
			      if(MusicPlayerService.Repeat)
			    	Repeat.setImageResource(R.drawable.repeat2);
			      else
			    	Repeat.setImageResource(R.drawable.repeat1);
			    	
					
	            IntentFilter intentFilter = new IntentFilter("ir.ObvoTix.MainZeebInfo.MusicPlayer");

	        	    mReceiver = new BroadcastReceiver() {

	        	        @Override
	        	        public void onReceive(Context context, Intent intent) {
	        	        	
	        	        	// "CLOSE" only turns the button back into a play icon; any other Ref
	        	        	// value redraws the whole current track from the service's state.
	        	        	if(intent.getStringExtra("Ref").equals("CLOSE"))
	        	        	{
	        	        		ImageButton play = (ImageButton)findViewById(R.id.media_pause);
         					    play.setImageResource(R.drawable.pplaye);
	        	        	}else
	        	        	{
	        	        		
	        	        		try {
	        	        	        
		        	    			// The service may have changed track itself, so the length and
		        	    			// seek bar are read again from its player.
		        	    			finalTime = MusicPlayerService.mediaPlayer.getDuration();
		        	    		    seekbar.setMax((int) finalTime);
		        	        	    seekbar.setClickable(true);
		        	        	    seekbar.setProgress(0);
		        	        	    
	        	    				} catch (Exception e2) {
	        	    				}
	        	        		
		        	        	songName = (TextView) findViewById(R.id.songName);
			        					
			    				try {
			    					if(MusicPlayerService.data.get(MusicPlayerService.Row).Text1.indexOf(MusicPlayerService.data.get(MusicPlayerService.Row).Text2.split(" ")[0].split("_")[0]) >= 0 )
			    					{
			    				        songName.setText(MusicPlayerService.data.get(MusicPlayerService.Row).Text1);
			    					}else
			    					{
			    				        songName.setText(MusicPlayerService.data.get(MusicPlayerService.Row).Text1 + "\n" + MusicPlayerService.data.get(MusicPlayerService.Row).Text2);
			    					}
			    				} catch (Exception e) {
			    					songName.setText(MusicPlayerService.data.get(MusicPlayerService.Row).Text1);
			    				}
			    				
			    				// Sets the title and clears the old lyrics before the lookup for
			    				// the new path starts.
			    				setTitle(MusicPlayerService.data.get(MusicPlayerService.Row).Text1);
			    			    TextView textView = (TextView) findViewById(R.id.textView);
			    			    textView.setText("");
			    			FunectionUpdate(MusicPlayerService.data.get(MusicPlayerService.Row).Path);

			 				 try {

				    					
				        	    	Bitmap bitmap;
				        	        RoundedImageView imageView = (RoundedImageView)findViewById(R.id.mp3Image);

				        	        if(MusicPlayerService.data.get(MusicPlayerService.Row).Image!=null&&MusicPlayerService.data.get(MusicPlayerService.Row).Image.length>100)
				        	        {
				        		        bitmap = BitmapFactory.decodeByteArray(MusicPlayerService.data.get(MusicPlayerService.Row).Image, 0, MusicPlayerService.data.get(MusicPlayerService.Row).Image.length);
				        		        imageView.setImageBitmap(bitmap);
				        		        
				        				Drawable dr = new BitmapDrawable(bitmap);
				        				imageContainer.setBackgroundDrawable(dr);
				        				
				        				if(android.os.Build.VERSION.SDK_INT < 16) {
				        					imageContainer.setBackgroundDrawable(dr);
				        				} else {
				        					imageContainer.setBackground(dr);
				        				}
				        	        }else
				        	        {
				        	            imageView.setImageDrawable(S.data("musicp"));
				        	               
				        	                
				        	            if(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.indexOf("http", 0) >= 0)
				        				{
				        					  imageView.setImageDrawable(S.data("loading")); 
				        						String[] Name;
				        				    	Name=MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.split("/");
				        				        FunectionDownImagePOST(MusicPlayerService.Row,MusicPlayerService.data.get(MusicPlayerService.Row).ImageString,MM.PathSave+ "/V" +Name[Name.length-1]);
				        				}else
				        				{
				        	                if(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.length()>7)
				        	                {
				        					    BitmapFactory.Options options = new BitmapFactory.Options(); 
				        						options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
				        						
								        bitmap = BitmapFactory.decodeFile(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString,options);
								        imageView.setImageBitmap(bitmap);
								        
				        					Drawable dr = new BitmapDrawable(bitmap);
				        					imageContainer.setBackgroundDrawable(dr);
				        					
				        					if(android.os.Build.VERSION.SDK_INT < 16) {
				        						imageContainer.setBackgroundDrawable(dr);
				        					} else {
				        						imageContainer.setBackground(dr);
				        					}
				        	                }
								        
				        				}
				        	        }
							        
				        	    } catch (Exception e2) {
				        	}
	        	           // The play button follows Stop: the play icon while stopped, the pause
	        	           // icon while playing.
	        	           ImageButton play = (ImageButton)findViewById(R.id.media_pause);
						   if(MusicPlayerService.Stop)
	        	           play.setImageResource(R.drawable.pplaye);
		        	       else
		        	       play.setImageResource(R.drawable.ppuse);
	        	           
	        	        	}
	        	        }  
	        	    };

	        	    // Registration sits in the same try as the setup above, so an exception there
	        	    // skips it without a message.
	        	    registerReceiver(mReceiver, intentFilter);
					
				} catch (Exception e) {
				}
				
			}

			 /**
			  * Fetches cover art on a new thread into a final file named with "S" before the
			  * extension, e.g. "Vb.jpg" becomes "VbS.jpg", and skips the download when that file
			  * exists.
			  */
			 private void FunectionDownImagePOST(final int Row,final String PathSource,final String PathSave){
		        	final Runnable r = new Runnable()
					{
			        	public void run() 
			        	{
			    			try {
			    				
			    			File we =new File(PathSave.replace(".jpg", "S.jpg").replace(".png", "S.png"));
			    			if(!we.exists())
			    			{
			    				// The file is renamed only after Download returns, so a file with
			    				// the S name is always a finished download and an unfinished one
			    				// keeps the plain name, which Download then resumes.
			    				Download(PathSource,PathSave);	
			    				we =new File(PathSave);
			    				we.renameTo(new File(PathSave.replace(".jpg", "S.jpg").replace(".png", "S.png")));
			    			}
			    			
			    			
							// Sends "row~path" with the row taken at call time, so the handler can
							// store the art in the right entry even if the user has moved on.
							Message msg = myHandlerSetImagePOST.obtainMessage(23235,Row +"~"+PathSave.replace(".jpg", "S.jpg").replace(".png", "S.png"));
							myHandlerSetImagePOST.sendMessage(msg);

			    			} catch (Throwable t) { 
			    			} 
			        	}
					};
					Thread t = new Thread(r);
					t.start();	
			        }
			    
			    /**
			     * Downloads to PathSave and resumes a partial file when the server honours a Range
			     * request.
			     */
			    private void Download(String PathSurce,String PathSave) throws IOException
			 {
			 	HttpURLConnection connection ;
			    // Only spaces are escaped, as %20, before the URL is built.
			    URL url = new URL(PathSurce.replace(" ", "%20"));
			    int downloadedSize=0;
		    	connection =(HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
			     File file = new File(PathSave);
				// An empty file is fetched from the start; a non-empty one is first compared with
				// the server's Content-Length and left as it is when the sizes match.
				if (file.exists()) {
				          downloadedSize = (int) file.length();
						  if(file.length()==0)
						  {
							  connection.setRequestMethod("GET");
							  connection.connect();
						  }
							else
							{
							  
							  try {
								  
							connection.connect();
							int LEN=connection.getContentLength();
					    	if(LEN==file.length())
					    	return;
					    	
							// resume the partial file with a Range request
							connection =(HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
	                      // The Range start is the current file length, e.g. "bytes=4000-" for a
	                      // 4000-byte partial file.
	                      connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
							} catch (Exception e11) {
					    		throw new IOException(e11.toString());
							}
						  }
			        } else {
					  connection.setRequestMethod("GET");
					  connection.connect();
			        }

				
				// A server that ignores Range answers 200 with the whole body, so the file is
				// rewritten from zero; with 4000 bytes on disk, a 206 reply appends and a 200
				// reply overwrites.
				if (downloadedSize != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) downloadedSize = 0;
				FileOutputStream fos;
				if(downloadedSize==0)
				{
					 fos = new FileOutputStream(PathSave);
				}else
				{
				 fos = new FileOutputStream(PathSave,true);
				}

				BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
				fos.flush();
				
				// Reads through a 1,024,000-byte buffer and flushes after each chunk written.
				byte[] data = new byte[1024*1000];
				int current = 0;
				try {
				while ((current = in.read(data)) != -1) {
				fos.write(data, 0, current);
				fos.flush();
				}
				} finally {
				// Closes both streams and disconnects even when a read throws; the exception still
				// reaches FunectionDownImagePOST, which ignores it.
				fos.close();

				in.close();

				connection.disconnect();
				}

			 }
			    
			 /**
			  * Stores the local art path in the entry's ImageString so the next visit decodes the
			  * file rather than downloading again, and draws it only if that row is still the
			  * current one.
			  */
			 Handler myHandlerSetImagePOST = new Handler() { 
			        public void handleMessage(Message msg1) {	  
						String[] dataRows;
			        	try {
			        		 String DataString=(String)msg1.obj;
			            	 dataRows=DataString.split("~");
			    	          RoundedImageView imageView = (RoundedImageView) findViewById(R.id.mp3Image);
			    	          Bitmap bitmap;
				        		MusicPlayerService.data.get(Integer.parseInt(dataRows[0])).ImageString=dataRows[1];
                              
				        		if(Integer.parseInt(dataRows[0])==MusicPlayerService.Row)
						        {
								 bitmap = BitmapFactory.decodeFile(dataRows[1]);
							    imageView.setImageBitmap(bitmap);
							        
								Drawable dr = new BitmapDrawable(bitmap);
					        	imageContainer.setBackgroundDrawable(dr);
							
							if(android.os.Build.VERSION.SDK_INT < 16) {
								imageContainer.setBackgroundDrawable(dr);
							} else {
								imageContainer.setBackground(dr);
							}
						        }
			          } catch (Exception e) {
			            }
			        }
			    };      

				 /**
				  * Hides the lyrics button and clears the text right away, so the previous track's
				  * lyrics are not shown while TextMusic runs on a background thread.
				  */
				 private void FunectionUpdate(final String Data) 
					{
			           
						musicTextButton.setVisibility(View.GONE);
	    	    		 TextView textView = (TextView) findViewById(R.id.textView);
	    	    		 textView.setText("");

					Thread t1 = new Thread(new Runnable() {
					       public void run() 
					       { 
					    	  try {
								

					    	// Any failure in the lookup is caught, nothing is posted, and the
					    	// lyrics area stays empty.
					    	String Data2= ServerClient.TextMusic(Data);
					    	Message msg = myHandlerSetMusic.obtainMessage(1,String.valueOf(Data2));
			                myHandlerSetMusic.sendMessage(msg);
					    	
			                
			                
					    	  } catch (Throwable t) 
					    	  { 
						        } 
						    }    
					   });     
					   t1.start();
						
					}
				 
				 /**
				  * Set when the lyrics screen is opened from the button.
				  */
				 Boolean Check=false;
					@Override
					protected void onResume() {
						try {
						    super.onResume();
						    
						    // Cleared first, so the lyrics are fetched again only once per return
						    // from that screen.
						    if(Check)
						    {
						    	Check=false;
						    	FunectionUpdate(MusicPlayerService.data.get(MusicPlayerService.Row).Path);
						    }
						    
						} catch (Exception e) {
						}
					    
					
					}
			  /**
			   * Toggles Repeat and its icon; the completion listener reads the flag when a track
			   * ends, so the change applies to the track now playing.
			   */
			  public void Repeat(View view) {
					   ImageButton Repeat = (ImageButton)findViewById(R.id.Repeat);
				      if(MusicPlayerService.Repeat)
				      {
				    	  MusicPlayerService.Repeat=false;
				    	Repeat.setImageResource(R.drawable.repeat1);
				      }else
				      {
				    	  Repeat.setImageResource(R.drawable.repeat2);
				    	  MusicPlayerService.Repeat=true;
				    	  Toast.makeText(getBaseContext(),"تکرار این آهنگ فعال شد", Toast.LENGTH_LONG).show();

				      }
				  }
			  public void download(View view) {
					
					  // An empty DNFileOneMusic is filled from Text1 without the characters / \ *
					  // ? " < > | and with spaces made underscores, e.g. "My Song?" becomes
					  // "My_Song.mp3".
					  if(MusicPlayerService.DNFileOneMusic.equals(""))
					  {
						  MusicPlayerService.DNFileOneMusic=MusicPlayerService.data.get(MusicPlayerService.Row).Text1.
								  replace("/","").
								  replace("\\","").
								  replace("*","").
								  replace("?","").
								  replace("\"","").
								  replace("<","").
								  replace(">","").
								  replace("|","").
								  replace(" ","_")+".mp3";  
					  }
					  
					  int x=DownloadService.DownloadFromUrl(MusicPlayerService.data.get(MusicPlayerService.Row).Text1,
					   MusicPlayerService.data.get(MusicPlayerService.Row).Path,
					   DownloadService.PathFile.Music,true,true,getApplicationContext(),MusicPlayerService.DNFileOneMusic);
					   // Cleared after use, so the next download builds its file name again from
					   // its own title.
					   MusicPlayerService.DNFileOneMusic="";
					   // The id returned by DownloadFromUrl links the current track's ImageString
					   // to that download.
					   DownloadService.SetImage(x,MusicPlayerService.data.get(MusicPlayerService.Row).ImageString);
					  
					  Intent intent = new Intent(MusicPlayer.this,
								DownloadActivity.class);
					  startActivity(intent);
					  
				  }
	   /**
	    * Toggles between play and pause using the service's Stop flag, and rebuilds the
	    * notification after either change.
	    */
	   public void play(View view) {
			
			try {
        	    
	    	  ImageButton play = (ImageButton)findViewById(R.id.media_pause);
			   if(MusicPlayerService.Stop)
			   {
			   MusicPlayerService.Stop=false;
        	  MusicPlayerService.mediaPlayer.start();
        	  // On resume the seek bar jumps to the current position and the refresh loop is
        	  // started again.
        	  timeElapsed = MusicPlayerService.mediaPlayer.getCurrentPosition();
        	  seekbar.setProgress((int) timeElapsed);
        	  durationHandler.postDelayed(updateSeekBarTime, 100);
        	  play.setImageResource(R.drawable.ppuse);
			   }
			   else
			   {
					MusicPlayerService.Stop=true;
				   MusicPlayerService.mediaPlayer.pause();
	    	       play.setImageResource(R.drawable.pplaye);
			   }
			   
    	       
			   // All notifications are cancelled before a new one is built, so the old one never
			   // stays beside the new one.
			   MyNotification.mNotificationManager.cancelAll();
			   new MyNotification(this);
			   
			} catch (Exception e2) {
			}
		    
	    }
	    public void delete(View view) {
	    	
	    // Path and row are taken when the dialog opens, so they refer to the track shown when the
	    // question was asked.
	    final String Path=MusicPlayerService.data.get(MusicPlayerService.Row).Path;
	    final int currentRow=MusicPlayerService.Row;	
		new AlertDialog.Builder(this)
		.setTitle("سوال ؟!")
		.setPositiveButton(TextFixer.Tashih("بله"), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			
			MusicPlayerService.data.remove(currentRow);
			// Row is stepped back one before forward(null) steps it ahead again. After the
			// removal, that same index holds the next track, so it plays. If the removed row was
			// the last, forward wraps to 0. If it was 0, Row becomes -1 and forward brings it back
			// to 0. Removing the only track leaves nothing to play: the player is stopped and
			// the screen closes.
			MusicPlayerService.Row=MusicPlayerService.Row-1;
			if(MusicPlayerService.data.size()>0)
				forward(null);
			else
			{
				try {
				MusicPlayerService.mediaPlayer.stop();
				} catch (Exception e2) {
				}
				finish();
			}
			
			try {
				File we =new File(Path);
				// The file is removed after the list and playback have moved on, using the saved
				// path.
				we.delete();
				PPC.REFRES=true;
				Toast.makeText(getApplicationContext(),"حذف شد", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),"امکان پاک سازی فایل مورد نظر نیست", Toast.LENGTH_LONG).show();
			}
			
		}
	    	
	    	
	    }).setNegativeButton("خیر", null)

		.setMessage(TextFixer.Tashih("آیا میخواهید فایل مورد نظر را پاک کنید ؟!"))

		.show();

	    }
		/**
		 * Moves to the previous track, wrapping to the last one: with 5 tracks, Row 0 becomes 4.
		 */
		public void rewind(View view) {
	        
			try {
			ImageButton play = (ImageButton)findViewById(R.id.media_pause);
			play.setImageResource(R.drawable.ppuse);
			} catch (Exception e4) {
			}
				MusicPlayerService.Row=MusicPlayerService.Row-1;
					if ( MusicPlayerService.Row < 0) {
						MusicPlayerService.Row = MusicPlayerService.data.size()-1;
                   }
					try {
	        // The old player is stopped and reset, so FunectionRUNMUSIC finds it not playing and
	        // replaces it with a new instance.
	        MusicPlayerService.mediaPlayer.stop();
	        MusicPlayerService.mediaPlayer.reset();
					} catch (Exception e2) {
					}

					 try {

	    	    	Bitmap bitmap;
	    	        RoundedImageView imageView = (RoundedImageView)findViewById(R.id.mp3Image);

	    	        if(MusicPlayerService.data.get(MusicPlayerService.Row).Image!=null&&MusicPlayerService.data.get(MusicPlayerService.Row).Image.length>100)
	    	        {
	    		        bitmap = BitmapFactory.decodeByteArray(MusicPlayerService.data.get(MusicPlayerService.Row).Image, 0, MusicPlayerService.data.get(MusicPlayerService.Row).Image.length);
	    		        imageView.setImageBitmap(bitmap);
	    		        
	    				Drawable dr = new BitmapDrawable(bitmap);
	    				imageContainer.setBackgroundDrawable(dr);
	    				
	    				if(android.os.Build.VERSION.SDK_INT < 16) {
	    					imageContainer.setBackgroundDrawable(dr);
	    				} else {
	    					imageContainer.setBackground(dr);
	    				}
	    	        }else
	    	        {
	    	            imageView.setImageDrawable(S.data("musicp"));
	    	               
	    	                
	    	            if(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.indexOf("http", 0) >= 0)
	    				{
	    					  imageView.setImageDrawable(S.data("loading")); 
	    						String[] Name;
	    				    	Name=MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.split("/");
	    				        FunectionDownImagePOST(MusicPlayerService.Row,MusicPlayerService.data.get(MusicPlayerService.Row).ImageString,MM.PathSave+ "/V" +Name[Name.length-1]);
	    				}else
	    				{
	    	                if(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.length()>7)
	    	                {
	    					    BitmapFactory.Options options = new BitmapFactory.Options(); 
	    						options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
	    						
			        bitmap = BitmapFactory.decodeFile(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString,options);
			        imageView.setImageBitmap(bitmap);
			        
	    					Drawable dr = new BitmapDrawable(bitmap);
	    					imageContainer.setBackgroundDrawable(dr);
	    					
	    					if(android.os.Build.VERSION.SDK_INT < 16) {
	    						imageContainer.setBackgroundDrawable(dr);
	    					} else {
	    						imageContainer.setBackground(dr);
	    					}
	    	                }
			        
	    				}
	    	        }
				        
	    	    } catch (Exception e2) {
	    	}
					// Also sets the song name and title, then plays on a background thread.
					FunectionRUNMUSIC();
					MusicPlayerService.Stop=false;
					try {
		             new MyNotification(this);
					} catch (Exception e2) {
					}

	       }

		/**
		 * Sets the labels on the main thread, then prepares and starts the player on a new thread,
		 * since prepare blocks until the source is ready, which for a remote path means waiting on
		 * the network.
		 */
		private void FunectionRUNMUSIC() 
		{

				try {
					if(MusicPlayerService.data.get(MusicPlayerService.Row).Text1.indexOf(MusicPlayerService.data.get(MusicPlayerService.Row).Text2.split(" ")[0].split("_")[0]) >= 0 )
					{
				        songName.setText(MusicPlayerService.data.get(MusicPlayerService.Row).Text1);
					}else
					{
				        songName.setText(MusicPlayerService.data.get(MusicPlayerService.Row).Text1 + "\n" + MusicPlayerService.data.get(MusicPlayerService.Row).Text2);
					}
				} catch (Exception e) {
					songName.setText(MusicPlayerService.data.get(MusicPlayerService.Row).Text1);
				}
				
				setTitle(MusicPlayerService.data.get(MusicPlayerService.Row).Text1);
			    TextView textView = (TextView) findViewById(R.id.textView);
			    textView.setText("");
			
			
		   Thread t1 = new Thread(new Runnable() {
		       public void run() { 
		    	  try {
					
		            // A player that is still playing (the screen reopened over the service's
		            // playback) is reset, since setDataSource is refused while it plays, and given
		            // the new source. Otherwise a fresh MediaPlayer replaces the service's instance,
		            // and the old one is released. Next, previous and delete stop and reset the old
		            // player before calling this.
		            if(MusicPlayerService.mediaPlayer!=null&&  MusicPlayerService.mediaPlayer.isPlaying())
		            {
						onTrackChanged(MusicPlayerService.data.get(MusicPlayerService.Row).Text1, MusicPlayerService.data.get(MusicPlayerService.Row).Text2, "", MusicPlayerService.data.size(), 0,0);
		            	try {
		            		MusicPlayerService.mediaPlayer.reset();
		            		MusicPlayerService.mediaPlayer.setDataSource(MusicPlayerService.data.get(MusicPlayerService.Row).Path);
		    				MusicPlayerService.mediaPlayer.prepare();
		            		MusicPlayerService.mediaPlayer.start();
						} catch (IOException e) {
						}

		            }else
		            {
						onTrackChanged(MusicPlayerService.data.get(MusicPlayerService.Row).Text1, MusicPlayerService.data.get(MusicPlayerService.Row).Text2, "", MusicPlayerService.data.size(), 0,0);
		            	MediaPlayer old = MusicPlayerService.mediaPlayer;
		            	MusicPlayerService.mediaPlayer = new MediaPlayer();
		            	if (old != null) old.release();
		            	try {
			        		MusicPlayerService.mediaPlayer.setDataSource(MusicPlayerService.data.get(MusicPlayerService.Row).Path);
			    			MusicPlayerService.mediaPlayer.prepare();
			        		MusicPlayerService.mediaPlayer.start();
						} catch (IOException e) {
						}
		    		      	 
		            }
		            
			    	// Hands control back to the main thread once the player has its new source.
			    	Message msg = ShowRemoveCash.obtainMessage(1,"");
			        ShowRemoveCash.sendMessage(msg);
			        
		    	  } catch (Exception t) { 
			        } 
			        }    
		   });     
		   t1.start();
		}

		/**
		 * Broadcasts the com.android.music.metachanged action with the track, artist and album and
		 * playing set to true; any failure is ignored.
		 */
		private void onTrackChanged(String track, String artist, String album, long duration, long position, long trackNumber) {
			try {
			Intent i = new Intent("com.android.music.metachanged");
			i.putExtra("id", 1);
			i.putExtra("track", track);
			i.putExtra("artist", artist);
			i.putExtra("album", album);
			i.putExtra("playing", true);
			sendBroadcast(i);
			} catch (Exception e) {
			}
		}

	    /**
	     * Moves to the next track, wrapping to the first: with 5 tracks, Row 4 becomes 0; the
	     * completion listener and delete call it with a null view.
	     */
	    public void forward(View view) { 
	    	
	    	try {
	    		ImageButton play = (ImageButton)findViewById(R.id.media_pause);
				play.setImageResource(R.drawable.ppuse);
			} catch (Exception e2) {
			}
	    MusicPlayerService.Row=MusicPlayerService.Row+1;

        if (MusicPlayerService.Row >= MusicPlayerService.data.size()) {
       	 MusicPlayerService.Row = 0;
        }
        try {
        // Stops and resets the old player so FunectionRUNMUSIC replaces it rather than resetting a
        // playing one.
        MusicPlayerService.mediaPlayer.stop();
        MusicPlayerService.mediaPlayer.reset();
        
        } catch (Exception e2) {
        }
        
		 try {

	    	Bitmap bitmap;
	        RoundedImageView imageView = (RoundedImageView)findViewById(R.id.mp3Image);

	        if(MusicPlayerService.data.get(MusicPlayerService.Row).Image!=null&&MusicPlayerService.data.get(MusicPlayerService.Row).Image.length>100)
	        {
		        bitmap = BitmapFactory.decodeByteArray(MusicPlayerService.data.get(MusicPlayerService.Row).Image, 0, MusicPlayerService.data.get(MusicPlayerService.Row).Image.length);
		        imageView.setImageBitmap(bitmap);
		        
				Drawable dr = new BitmapDrawable(bitmap);
				imageContainer.setBackgroundDrawable(dr);
				
				if(android.os.Build.VERSION.SDK_INT < 16) {
					imageContainer.setBackgroundDrawable(dr);
				} else {
					imageContainer.setBackground(dr);
				}
	        }else
	        {
	            imageView.setImageDrawable(S.data("musicp"));
	               
	                
	            if(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.indexOf("http", 0) >= 0)
				{
					  imageView.setImageDrawable(S.data("loading")); 
						String[] Name;
				    	Name=MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.split("/");
				        FunectionDownImagePOST(MusicPlayerService.Row,MusicPlayerService.data.get(MusicPlayerService.Row).ImageString,MM.PathSave+ "/V" +Name[Name.length-1]);
				}else
				{
	                if(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString.length()>7)
	                {
					    BitmapFactory.Options options = new BitmapFactory.Options(); 
						options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
						
		        bitmap = BitmapFactory.decodeFile(MusicPlayerService.data.get(MusicPlayerService.Row).ImageString,options);
		        imageView.setImageBitmap(bitmap);
		        
					Drawable dr = new BitmapDrawable(bitmap);
					imageContainer.setBackgroundDrawable(dr);
					
					if(android.os.Build.VERSION.SDK_INT < 16) {
						imageContainer.setBackgroundDrawable(dr);
					} else {
						imageContainer.setBackground(dr);
					}
	                }
			        
				}
	        }
		        
	    } catch (Exception e2) {
	}
        	FunectionRUNMUSIC();
        // Marked as playing before the player has actually started, so the play button and
        // notification show the playing state at once.
        MusicPlayerService.Stop=false;
        
		try {
             new MyNotification(this);
		} catch (Exception e2) {
		}

   }
	    //ActionBar
		@SuppressWarnings("static-access")
		@Override
		public void setTitle(CharSequence title) {
		    // Inflates a new custom action bar view on every call; the header color comes from the
		    // "ColorHeaderAll" setting, and Color.parseColor throws for text it cannot parse.
		    View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
			    	String Colors = S
					.dataStringFontSize("ColorHeaderAll");
			    	
	                RelativeLayout Titlef = (RelativeLayout) mActionBarView
					.findViewById(R.id.Title44);
	                Titlef.setBackgroundColor(Color.parseColor(Colors));
			
			ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

  			// From API 14 the custom view becomes the action bar with the header font, size and
  			// color, and the home button is shown as up navigation.
  			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
	  			ActionBar actionBar = getActionBar();
  			actionBar.setBackgroundDrawable(cd);
  			actionBar.setCustomView(mActionBarView);
			final TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/"
							+ S.dataStringFontSize("FontHeader")
							+ ".ttf");
			
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float
					.parseFloat(S
							.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
                }
			
        	 // From API 19 the status bar is made translucent and tinted with the header color, so
        	 // the container is padded down by both bar heights, e.g. 168 + 72 = 240 px.
        	 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        	 {
        		 setTranslucentStatus(true);
    	            SystemBarTintManager tintManager = new SystemBarTintManager(this);
    	            tintManager.setStatusBarTintEnabled(true);
    	            tintManager.setStatusBarTintColor(Color.parseColor(Colors));
    		       tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
    		       
    		       tintManager.setTintColor(Color.parseColor(Colors));
    		 	      final TextView yourTextView = (TextView) mActionBarView
      					.findViewById(R.id.Title);
      			Typeface tf = Typeface.createFromAsset(getAssets(),
      					"font/"
      							+ S.dataStringFontSize("FontHeader")
      							+ ".ttf");
      			
      			yourTextView.setTypeface(tf);
      			yourTextView.setTextSize(Float
      					.parseFloat(S
      							.dataStringFontSize("SizeHeader")));
      			yourTextView.setTextColor(Color.parseColor(S
      					.dataString("ColorHeader")));
      			yourTextView.setText(title);
			
            RelativeLayout mainLayout=(RelativeLayout)findViewById(R.id.container);
           	mainLayout.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
             }
	        // super.setTitle also sets the activity's own title.
	        super.setTitle(title);
		}
		@Override
		public 
		boolean onOptionsItemSelected(MenuItem item) {
		    
		    boolean problem;
		    switch(item.getItemId())
		    {
		        // The home button closes this screen, and returning true marks the item as
		        // handled.
		        case android.R.id.home:
		            finish();
		            problem = true;
		            break;
		        default:
		            problem = super.onOptionsItemSelected(item);
		            break;
		    }
		    return problem;
		}

		@TargetApi(19)
		private void setTranslucentStatus(boolean on) {
		    Window win = getWindow();
		       WindowManager.LayoutParams winParams = win.getAttributes();
		       final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		       // OR sets the translucent status flag and AND with its complement clears it,
		       // leaving the other window flags as they are.
		       if (on) {winParams.flags |= bits;} else {winParams.flags &= ~bits;}
		            win.setAttributes(winParams);
		  }
		/**
		 * Returns the theme's action bar height in pixels, or 0 when the attribute does not
		 * resolve.
		 */
		public int getActionBarHeight() {
			int actionBarHeight = 0;
			TypedValue tv = new TypedValue();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			    {
			        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
			    }
			}
			else {
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
			}
			return actionBarHeight;
		    
		  }
	    public int getStatusBarHeight() {
			int result = 0;
			// Looks up the platform's "status_bar_height" dimension by name and returns 0 when it
			// is not found.
			int resourceId = getResources().getIdentifier("status_bar_height",
					"dimen", "android");
			if (resourceId > 0) {
				result = getResources().getDimensionPixelSize(resourceId);
			}
			return result;
		}
}
