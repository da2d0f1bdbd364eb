/*
 * Shows the shared download and upload queue in DownloadService.ListDownload as a list that
 * refreshes every 500 ms, and lets the user start, pause, resume, restart, cancel, open, share,
 * delete or hide entries. SetData builds one row for each queue entry that is visible and not
 * flagged deleted, walking the queue from the end, and stores that entry's queue index in the row.
 * The refresh runnable and the click handlers depend on this row-to-queue mapping. Several actions
 * change flags on a queue entry, call DownloadService, then call ResetForm, which restarts the
 * activity so the rows are rebuilt. setTitle styles the action bar and status bar, and APKs can be
 * installed through an intent or a PackageInstaller session.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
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
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import ir.ObvoTix.MainZeebInfo.DownloadService.PathFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

// Download List
public class DownloadActivity extends Activity {
	
	 /**
	  * Runs the periodic refresh on the UI thread's looper; it is created in onCreate.
	  */
	 Handler handler;
	 /**
	  * Refresh task that reposts itself every 500 ms until Close becomes true.
	  */
	 Runnable runnable;
     Boolean ISSearch = false;
     List<String> ListData = new ArrayList<String>();
     /**
      * Set by onDestroy and checked at the start of each refresh run, so the repost chain stops
      * once the activity is destroyed.
      */
     boolean Close=false;
	 /**
	  * One row for each shown queue entry, in reverse queue order; each row's Index is the
	  * position of its entry in DownloadService.ListDownload.
	  */
	 List<ListItem> ListDownload = new ArrayList<ListItem>();

	 @Override
	protected void onCreate(Bundle savedInstanceState) {

    	// The same handler is installed again after setup below.
    	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(DownloadActivity.this));
    	super.onCreate(savedInstanceState);   
		// The layout must be set before setTitle and findViewById run, because both look up views
		// in it (R.id.o and R.id.listView1).
		setContentView(R.layout.o);
		
		S.manager=getPackageManager();
		
		// Static context fields on ServerClient are filled here for its later use.
		ServerClient.appContext=getApplicationContext();
		ServerClient.css = (Context)getApplicationContext();
		

		   
		MM.PathSave = DownloadService.Temp();
		
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(DownloadActivity.this));
			 
		setTitle(TextFixer.Tashih(getString(R.string.DownloadForm)));
		
		// Runs before SetData reads the queue, so the rows are built from the state it leaves.
		DownloadService.RefreshStateDownload(getApplicationContext());
		
		lv=(ListView)findViewById(R.id.listView1);				
        lv.setOnItemClickListener(new HandleClick());
        // Color.parseColor throws IllegalArgumentException if the stored value is not a valid
        // color string.
        ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
        
        lv.setDivider(ColorLine);
        lv.setDividerHeight(S.DividerHeight);
        
		// lv must already be assigned here: SetData sets its adapter, and the refresh runnable
		// reads that adapter.
		SetData();

		handler=new Handler();
        runnable =new Runnable(){
         public void run() {
        	 	// Once Close is set, the runnable neither updates nor reposts, which ends the
        	 	// loop.
        	 	if(!Close)
        	 	{ 
	        		// j counts shown rows. It uses the same filter and reverse order as SetData,
	        		// so row j matches the j-th entry that SetData added.
	        		int j=0;
	        		
		        	try {
		        		C Ar = ((C)lv.getAdapter());
		        		// Walks the queue from its last index down to 0, the same order SetData
		        		// uses.
		        		for (int i = DownloadService.ListDownload.size()-1; i != -1; i--) {
		        			if(!DownloadService.ListDownload.get(i).FlagDelete && DownloadService.ListDownload.get(i).Visible)
			            	{	
			        			String x="";
			        			// A SuucessedProcess of -1 means no byte count is available, and
			        			// the size text stays empty.
			        			if(DownloadService.ListDownload.get(i).SuucessedProcess != -1)
			    		        {
			    		        	// Converts bytes to mebibytes (1048576 = 1024 × 1024) and
			    		        	// floors to one decimal place. For example, 5,500,000 bytes
			    		        	// gives 5.245…, then ×10 gives 52.45, the floor gives 52, and
			    		        	// /10 gives 5.2.
			    		        	x=String.valueOf(Math.floor((double)DownloadService.ListDownload.get(i).SuucessedProcess/1048576*10)/10);
			    					// Rebuilds the number as the digits before the dot plus the
			    					// dot and one digit (here "5" + ".2"), then appends a fixed
			    					// suffix.
			    					x=x.substring(0,x.indexOf(".", 0))+ x.substring(x.indexOf(".", 0), x.indexOf(".", 0)+2)+TextFixer.Tashih(" \u0645\u0640\u0640\u0640\u06af");
			    		        }
		                        String XX =TextFixer.Tashih("حجم ")+ DownloadService.ListDownload.get(i).SizeFile+TextFixer.Tashih(" \u0645\u0640\u0640\u06af");
		                        // Picks the status label. For a running download it is
		                        // "downloading", or "cancelling" when Stop is set. For a running
		                        // upload it is "cancelling" when Stop is set; otherwise Progress
		                        // 101 means permission not received, 99 means receiving publish
		                        // permission, and any other value means "uploading". For an entry
		                        // that is not running, Progress 100 means downloaded or uploaded,
		                        // -1 means storage is full, and anything else means stopped.
		                        Ar.SetColor0(j, DownloadService.ListDownload.get(i).NameDownload.replace("~", "").replace("`", "")+" "+x,DownloadService.ListDownload.get(i).Progress, DownloadService.ListDownload.get(i).Run?DownloadService.ListDownload.get(i).TypeFile!=PathFile.Upload?!DownloadService.ListDownload.get(i).Stop?TextFixer.Tashih("در حال دانلود ..."):"در حال انصراف ...":!DownloadService.ListDownload.get(i).Stop?DownloadService.ListDownload.get(i).Progress==101?"عدم دریافت مجوز":DownloadService.ListDownload.get(i).Progress==99?	TextFixer.Tashih(   "در حال دریافت مجوز انتشار"):	TextFixer.Tashih(  "در حال آپلود ..."):TextFixer.Tashih("در حال انصراف ..."):DownloadService.ListDownload.get(i).Progress==100? DownloadService.ListDownload.get(i).TypeFile!=PathFile.Upload?TextFixer.Tashih(  "دانلود شده"):TextFixer.Tashih(  "آپلود شده"):DownloadService.ListDownload.get(i).Progress==-1? TextFixer.Tashih( "فضا پر است خالی کنید"): TextFixer.Tashih( "متوقف شده"),XX, DownloadService.ListDownload.get(i).Progress+"%");
			                   j++;
			            	}
		        		}        			
		                // All rows are updated first, then one notify redraws the list.
		                Ar.notifyDataSetChanged();
		        	} catch (Exception e) {
					}
		        	
	           	    // Removes any pending copy before reposting, so only one instance of the
	           	    // runnable is ever queued.
	           	    handler.removeCallbacks(runnable);
	           	    handler.postDelayed(runnable, 500);
	        	}
         }       
        };
        
        // Starts the refresh loop after the first delay.
        handler.postDelayed(runnable, 500);
        
	}

	 @Override
	protected void onDestroy() {
		// Stops the refresh loop, which checks this flag on its next run.
		Close=true;
		super.onDestroy();
	}
	
 	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// setShowAsAction exists only from API 11, so older devices add the same items without it.
		if( android.os.Build.VERSION.SDK_INT >= 11){
			menu.add(TextFixer.Tashih("شروع تمام دانلودها")).setIcon(R.drawable.payd).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(TextFixer.Tashih("توقف تمام دانلودها")).setIcon(R.drawable.stopd).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(TextFixer.Tashih("حذف فایل های دانلود شده از لیست")).setIcon(android.R.drawable.ic_menu_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}else{
			menu.add(TextFixer.Tashih("شروع تمام دانلودها")).setIcon(R.drawable.payd);
			menu.add(TextFixer.Tashih("توقف تمام دانلودها")).setIcon(R.drawable.stopd);
			menu.add(TextFixer.Tashih("حذف فایل های دانلود شده از لیست")).setIcon(android.R.drawable.ic_menu_delete);
		}
		// This item only opens an informational dialog (see the NoDown branch in
		// onOptionsItemSelected).
		menu.add(TextFixer.Tashih(getString(R.string.NoDown))).setIcon(R.drawable.refresh);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The items are added by title only, so apart from home they are told apart by comparing
	    // titles, not ids.
	    switch (item.getItemId()) {
	    // The home button is enabled in setTitle, and pressing it closes the activity.
	    case android.R.id.home:
	    	finish();
	        return true;
       
	    default:
	    	// Start all: for each visible entry below 100%, the URL is passed to DownloadFromUrl
	    	// and then the entry is resumed by index.
	    	if (item.getTitle().toString().compareTo(TextFixer.Tashih("شروع تمام دانلودها")) == 0) {
	    		for (int i = DownloadService.ListDownload.size()-1; i != -1; i--) {
	    			try {
	    				if(DownloadService.ListDownload.get(i).Progress<100 && DownloadService.ListDownload.get(i).Visible)
	    				{
	    					DownloadService.DownloadFromUrl(null,DownloadService.ListDownload.get(i).URL,null,null,null,null,"");
	    					DownloadService.ResumeDownload(i);

	    				}
					} catch (Exception e) {}
	    		}
	    		// Restarts the activity so the rows are rebuilt from the queue.
	    		ResetForm();
	    	}else if (item.getTitle().toString().compareTo(TextFixer.Tashih("توقف تمام دانلودها")) == 0) {
	    		try {
    				for (int i = DownloadService.ListDownload.size()-1; i != -1; i--) {
    					// Only running entries are paused. Each one decrements the active count,
    					// and notification 42 is cancelled once that count reaches zero.
    					if(DownloadService.ListDownload.get(i).Run)
	    				{
    						try {
    							DownloadService.CountD--;
	    						if(DownloadService.CountD==0)
	    						{
	    							DownloadService.notificationManager.cancel(42);
	    						}
	    						} catch (Exception e) {}
    	    					// Stop is set before PauseDownload is called, so the refresh shows
    	    					// "cancelling" until Run clears.
    	    					DownloadService.ListDownload.get(i).Stop=true;
		    					DownloadService.PauseDownload(i);
	    				}
					
    				}
			} catch (Exception e) {}

	    		ResetForm();
	    	}else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.NoDown))) == 0) {
	    		new AlertDialog.Builder(this)
	             .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int whichButton) {
	                 }
	             })
	             .setMessage(TextFixer.Tashih(getString(R.string.EDM)))
	             .show();
	    	}else if (item.getTitle().toString().compareTo(TextFixer.Tashih("حذف فایل های دانلود شده از لیست")) == 0) {
	    		// Opens the two-choice dialog for clearing list entries.
	    		RemoveDownloaded();
	    	}
		    // The superclass result is returned even for items handled above.
		    return super.onOptionsItemSelected(item);
	    }
	}
	
	void RemoveDownloaded() {
		// Choice index 0 clears the whole list; choice index 1 removes only finished entries.
		String[] x2 = { TextFixer.Tashih("خالی کردن کامل لیست"),TextFixer.Tashih("حذف دانلود شده ها از لیست") };
		new AlertDialog.Builder(this)	
		.setItems(x2,
		new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Finished means Progress is 100 and the entry is not running. Such entries
					// are hidden and removed, but their files are kept.
					if (whichButton == 1) {					
					   	// Walking from the end keeps lower indices unchanged if RemoveDownload
					   	// shrinks the list.
					   	for (int i = DownloadService.ListDownload.size()-1; i != -1; i--) {
					   		if(DownloadService.ListDownload.get(i).Progress==100 && !DownloadService.ListDownload.get(i).Run)
	    					{
					   			DownloadService.ListDownload.get(i).Visible=false;
						    	DownloadService.RemoveDownload(i);
	    					}
						}
					}else{
						
					   	// Clears the whole list. Partial files (Progress below 100) are deleted
					   	// from disk; completed files stay on disk.
					   	for (int i = DownloadService.ListDownload.size()-1; i != -1; i--) {
		    				if(DownloadService.ListDownload.get(i).Progress<100)
			    			{
		    					File F = new File(DownloadService.ListDownload.get(i).PathSave);
		    					F.delete();
			    			}
		    				// Every entry is flagged to stop, hidden and removed, whatever its
		    				// state.
		    				DownloadService.ListDownload.get(i).Stop=true;
		    				DownloadService.ListDownload.get(i).Visible=false;
	                        DownloadService.RemoveDownload(i);
		    			}
					}
					// Rebuilds the rows after either choice.
					ResetForm(); 	
		}
		})
		.setNegativeButton(TextFixer.Tashih("بازگشت"),
				new DialogInterface.OnClickListener() {					
					// The back button only dismisses the dialog.
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}					
				})
        .create().show();

	  
	}
	

	/*
	* Install an APK through a PackageInstaller session
	*/
	
	public static final String PACKAGE_INSTALLED_ACTION = "com.mycompany.myApp.SESSION_API_PACKAGE_INSTALLED";
    /**
     * Log tag string.
     */
    public static final String TAG = "JAVA";

    /**
     * Installs an APK by copying it into a new full-install PackageInstaller session and
     * committing it. The result is delivered by launching this activity with
     * PACKAGE_INSTALLED_ACTION.
     */
    public void JIntentActionInstallApk(String filename) {

        // Declared outside the try block so the RuntimeException handler can abandon the session.
        PackageInstaller.Session session = null;
        try {
            PackageInstaller packageInstaller = getPackageManager().getPackageInstaller();
            
            PackageInstaller.SessionParams params =new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            int sessionId = packageInstaller.createSession(params);
            session = packageInstaller.openSession(sessionId);

            Context context = getApplicationContext();
            // Failures while copying come out of addApkToInstallSession as RuntimeException, so
            // they reach the abandon branch below.
            addApkToInstallSession(context, filename, session);

            // Create an install status receiver.
            Intent intent = new Intent(context, DownloadActivity.class);
            // This action marks launches of this activity that carry an install result.
            intent.setAction(PACKAGE_INSTALLED_ACTION);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,0);
            // The session is committed with this sender, which starts the install.
            IntentSender statusReceiver = pendingIntent.getIntentSender();

            // Commit the session (this actually installs it.)
            session.commit(statusReceiver);

        } catch (IOException e) {

        } catch (RuntimeException e) {

            // Abandoning frees the partly written session before the exception is rethrown to the
            // caller.
            if (session != null) {
                session.abandon();
            }
            throw e;
        }
        
    }



    /**
     * Streams the file named by filename into the session under the entry name "package". filename
     * is parsed as a URI and opened through the content resolver, so it must be a URI string the
     * resolver can open, not a bare path.
     */
    private static void addApkToInstallSession(Context context, String filename, PackageInstaller.Session session) {

    	OutputStream packageInSession = null;
    	InputStream input = null;
    	try {
            // Offset 0 and length -1 mean the total size is not declared in advance.
            packageInSession = session.openWrite("package", 0, -1);

            Uri uri = Uri.parse(filename);
            input = context.getContentResolver().openInputStream(uri);

            // openInputStream can return null. That case is turned into an IOException so it fails
            // like any other read error.
            if (input == null) throw new IOException("addApkToInstallSession");

            byte[] buffer = new byte[16384];
            int n;
            // read returns -1 at end of stream, which ends the loop. A return of 0 only repeats
            // the read.
            while ((n = input.read(buffer)) >= 0) {
                packageInSession.write(buffer, 0, n);
            }
            // Flushes the written bytes to disk before the stream is closed in finally.
            session.fsync(packageInSession);
		} catch (Exception e) {
			// Every failure is rethrown unchecked so the caller's RuntimeException handler can
			// abandon the session.
			throw new RuntimeException(e);
		} finally {
			// Each stream is closed separately, so a failure closing the input does not skip
			// closing the session stream.
			try {
				if (input != null) input.close();
			} catch (IOException e) {
			}
			try {
				if (packageInSession != null) packageInSession.close();
			} catch (IOException e) {
			}
		}

    }
    
	/**
	 * Finishes this instance and starts a fresh one, which runs onCreate and SetData again against
	 * the current queue.
	 */
	public void ResetForm()
	{
		DownloadActivity.this.finish();
    	Intent I = new Intent(this, DownloadActivity.class);
		startActivity(I);
	}
	
	/**
	 * Builds a context menu for the tapped row, based on its queue entry's state. The chosen
	 * option is matched by its exact label text.
	 */
	public class HandleClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		String[] x1 = new String[20];
		int INDEX = 0;
		
		List<MenuItemList> Li=new ArrayList<MenuItemList>();
		MenuItemList a=new MenuItemList();
		
		// A finished download offers open, share, remove from list and delete file.
		if (DownloadService.ListDownload.get(ListDownload.get(position).Index).Progress==100 && DownloadService.ListDownload.get(ListDownload.get(position).Index).TypeFile!=PathFile.Upload) 
		{
			a=new MenuItemList();
			a.Image="opendownload";
			a.Text=TextFixer.Tashih(getString(R.string.OpenDownload)); Li.add(a);
			
			a=new MenuItemList();
			a.Image="share";
			a.Text=TextFixer.Tashih("اشتراک گذاری فایل"); Li.add(a);
			
			a=new MenuItemList();
			a.Image="tmapp";
			a.Text=TextFixer.Tashih(getString(R.string.DeleteList)); Li.add(a);
			
			a=new MenuItemList();
			a.Image="deletedownload";
			a.Text=TextFixer.Tashih(getString(R.string.DeleteDownload)); Li.add(a);
		}else if (DownloadService.ListDownload.get(ListDownload.get(position).Index).Progress==100 && DownloadService.ListDownload.get(ListDownload.get(position).Index).TypeFile==PathFile.Upload)
        {
	    	x1[INDEX++] = TextFixer.Tashih(getString(R.string.DeleteList));
	    	a=new MenuItemList();
	    	a.Image="tmapp";
	    	a.Text=TextFixer.Tashih(getString(R.string.DeleteList)); Li.add(a);
        }else if (DownloadService.ListDownload.get(ListDownload.get(position).Index).Run)
		{
	    	a=new MenuItemList();
	    	a.Image="pause";
			a.Text=DownloadService.ListDownload.get(ListDownload.get(position).Index).TypeFile!=PathFile.Upload? TextFixer.Tashih(getString(R.string.PauseDownload)):TextFixer.Tashih("توقف لحظه ای آپلود"); Li.add(a);
	    	
			a=new MenuItemList();
			a.Image="cclose";
			a.Text=DownloadService.ListDownload.get(ListDownload.get(position).Index).TypeFile!=PathFile.Upload?TextFixer.Tashih(getString(R.string.StopDownload)):TextFixer.Tashih("انصراف از آپلود"); Li.add(a);
		}else
	    {
	    
    		// Any other entry, paused or failed, offers resume and cancel.
    		a=new MenuItemList();
    		a.Image="upload";
    		a.Text=DownloadService.ListDownload.get(ListDownload.get(position).Index).TypeFile!=PathFile.Upload?TextFixer.Tashih(getString(R.string.ResumeDownload)):TextFixer.Tashih("ادامه آپلود"); Li.add(a);
    		
    		a=new MenuItemList();
    		a.Image="cclose";
    		a.Text=DownloadService.ListDownload.get(ListDownload.get(position).Index).TypeFile!=PathFile.Upload?TextFixer.Tashih(getString(R.string.StopDownload)):TextFixer.Tashih("انصراف از آپلود"); Li.add(a);
	    	
	    }
		
		// Every download, whatever its state, also gets a restart option; uploads never do.
		if(DownloadService.ListDownload.get(ListDownload.get(position).Index).TypeFile!=PathFile.Upload)
		{
			a=new MenuItemList();
			a.Image="refresh";
			a.Text=TextFixer.Tashih(getString(R.string.RestartDownload)); Li.add(a);
		}
				
				
		AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(DownloadActivity.this); 

        // Get the layout inflater
        LayoutInflater inflater = DownloadActivity.this.getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View convertView = (View) inflater.inflate(R.layout.custom_dialog_view, null);

        // The back button only closes the dialog.
        alertDialog2.setNegativeButton("بازگشت",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}})
		;
		
        alertDialog2.setView(convertView);
        /*
         * On Click Listview
         */
        ListView lv = (ListView) convertView.findViewById(R.id.list_view);
        // The dialog is created before the click listener so the listener can cancel it.
        final AlertDialog alert = alertDialog2.create();
		listMenu myadapter=new listMenu(DownloadActivity.this, Li);

		lv.setAdapter(myadapter);
		
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int whichButton, long id) {  
				// Dispatch compares this label with the same translated strings used to build Li,
				// so both sides must stay identical.
				String X=Li.get(whichButton).Text;

				if (X.compareTo(TextFixer.Tashih(getString(R.string.OpenDownload))) == 0) {
					// Any path that contains ".apk" is treated as an installable package.
					if (DownloadService.ListDownload.get(ListDownload.get(position).Index).PathSave.indexOf(".apk", 0)>=0) {

						File toInstall = new File(DownloadService.ListDownload.get(ListDownload.get(position).Index).PathSave);

					    if( android.os.Build.VERSION.SDK_INT >= 24)
					    {
					    	try {
					    		Uri apkUri = FileProvider.getUriForFile(DownloadActivity.this, "ir.ObvoTix.MainZeebInfo.fileprovider", toInstall);
					    		Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
					    		intent.setData(apkUri);
					    		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					    		startActivity(intent);
					    		} catch (Exception e) {
					    			Toast.makeText(DownloadActivity.this, e.toString(), Toast.LENGTH_LONG).show();
					    		}

					    			
					    }else{
					    	// Below API 24 a plain file URI with the package-archive MIME type is
					    	// enough.
					    	Uri apkUri = Uri.fromFile(toInstall);
					    	Intent intent = new Intent(Intent.ACTION_VIEW);
					    	intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
					    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    	startActivity(intent);
					    }

					      // Closes the menu and skips the generic open path below.
					      alert.cancel(); 
					      return;
					}
					Intent I = FileOpener.OpenFile(DownloadService.ListDownload.get(ListDownload.get(position).Index).PathSave,DownloadService.ListDownload.get(ListDownload.get(position).Index).NameDownload);
					// If FileOpener returns no intent, the method returns before alert.cancel, so
					// the menu stays open.
					if (I==null) {
						return;
					}
					
					startActivity(I);

				}else if (X.compareTo(TextFixer.Tashih(getString(R.string.DeleteDownload))) == 0) {
					// Deletes the file from disk, flags the entry deleted, removes it from the
					// queue and rebuilds the rows.
					File F=new File(DownloadService.ListDownload.get(ListDownload.get(position).Index).PathSave);
					F.delete();
					DownloadService.ListDownload.get(ListDownload.get(position).Index).FlagDelete=true;
					DownloadService.RemoveDownload(ListDownload.get(position).Index);
					ResetForm();
					
				}else if (X.compareTo(TextFixer.Tashih("اشتراک گذاری فایل")) == 0) {
					  File myFile = new File(DownloadService.ListDownload.get(ListDownload.get(position).Index).PathSave);
					  MimeTypeMap mime = MimeTypeMap.getSingleton();
					  // The extension is the text after the last dot; for example, "song.mp3"
					  // gives "mp3". A name with no dot gives lastIndexOf −1, and the +1 makes it
					  // the whole name.
					  String ext=myFile.getName().substring(myFile.getName().lastIndexOf(".") + 1);
					  String type = mime.getMimeTypeFromExtension(ext);

					  // Uses the FileProvider URI from API 24 and a file URI before that, for the
					  // same reason as the APK branch.
					  Uri shareUri = android.os.Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(DownloadActivity.this, "ir.ObvoTix.MainZeebInfo.fileprovider", myFile) : Uri.fromFile(myFile);
					  Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					  sharingIntent.setType(type);
					  sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);
					  sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					  startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));		

				}else if (X.compareTo(TextFixer.Tashih(getString(R.string.PauseDownload))) == 0 || X.compareTo(TextFixer.Tashih("توقف لحظه ای آپلود")) == 0) {
					
					// Pausing decrements the active count and cancels notification 42 once the
					// count reaches zero, as in the pause-all menu item.
					DownloadService.CountD--;
					if(DownloadService.CountD==0)
					{
						DownloadService.notificationManager.cancel(42);
					}
					
					DownloadService.ListDownload.get(ListDownload.get(position).Index).Stop=true;
					DownloadService.PauseDownload(ListDownload.get(position).Index);
				}else if (X.compareTo(TextFixer.Tashih(getString(R.string.ResumeDownload))) == 0 || X.compareTo(TextFixer.Tashih("ادامه آپلود")) == 0) {
					 
					// Resumes the entry first, then passes its URL to DownloadFromUrl. The
					// start-all menu item calls these two in the opposite order.
					DownloadService.ResumeDownload(ListDownload.get(position).Index);
                    
					DownloadService.DownloadFromUrl(null,DownloadService.ListDownload.get(ListDownload.get(position).Index).URL,null,null,null,null,"");

				
				}else if (X.compareTo(TextFixer.Tashih(getString(R.string.StopDownload))) == 0) {
					// Cancelling a download sets Stop, deletes any partial file, flags the entry
					// deleted, then ends or removes it and rebuilds the rows.
					DownloadService.ListDownload.get(ListDownload.get(position).Index).Stop=true;
					try {
						File F=new File(DownloadService.ListDownload.get(ListDownload.get(position).Index).PathSave);
						F.delete();
					} catch (Exception e) {
					}
					DownloadService.ListDownload.get(ListDownload.get(position).Index).FlagDelete=true;
					DownloadService.EndOrRemoveDownload(ListDownload.get(position).Index);
					ResetForm();
				}else if (X.compareTo(TextFixer.Tashih(getString(R.string.RestartDownload))) == 0) {
					// Stop is set only if the entry is running. The file is then deleted, the
					// entry is ended, Progress is reset to 0, and the same URL is fetched again.
					// The list is not rebuilt here.
					if(DownloadService.ListDownload.get(ListDownload.get(position).Index).Run)
					{
						DownloadService.ListDownload.get(ListDownload.get(position).Index).Stop=true;
					}
					File F=new File(DownloadService.ListDownload.get(ListDownload.get(position).Index).PathSave);
					F.delete();
					DownloadService.EndOrRemoveDownload(ListDownload.get(position).Index);
					DownloadService.ListDownload.get(ListDownload.get(position).Index).Progress=0;
					DownloadService.DownloadFromUrl(null,DownloadService.ListDownload.get(ListDownload.get(position).Index).URL,null,null,null,null,"");
				}else if (X.compareTo(TextFixer.Tashih(getString(R.string.DeleteList))) == 0) {
			        // Hides the entry and removes it from the queue; the file on disk stays.
			        DownloadService.ListDownload.get(ListDownload.get(position).Index).Visible=false;
                    DownloadService.RemoveDownload(ListDownload.get(position).Index);
					ResetForm();
				}else if(X.compareTo(TextFixer.Tashih("انصراف از آپلود")) == 0)
				{
					// Cancelling an upload first updates the active count and notification, then
					// does the rest on a background thread.
					DownloadService.CountD--;
					if(DownloadService.CountD==0)
					{
						DownloadService.notificationManager.cancel(42);
					}
					new Thread(new Runnable() {
							public void run() {
									try {
								// The thread stops, hides and removes the entry, then calls
								// ResetForm, and after that reports the cancelled upload to the
								// server.
								DownloadService.ListDownload.get(ListDownload.get(position).Index).Stop=true;
						        DownloadService.ListDownload.get(ListDownload.get(position).Index).Visible=false;
                                DownloadService.RemoveDownload(ListDownload.get(position).Index);
		
						        ResetForm();
								try {
									// For uploads, the entry's URL field is read as a local file
									// path; its length is sent as the size.
									File I =new File(DownloadService.ListDownload.get(ListDownload.get(position).Index).URL);
									ServerClient.DeleteUpload(DownloadService.ListDownload.get(ListDownload.get(position).Index).NameDownload,String.valueOf(I.length()));
								} catch (Throwable e) {
									e.printStackTrace();
								}								
									} catch (Exception e) {
								}
						        
								
						 }
					}).start();
					// Runs right away on the UI thread, without waiting for the background thread
					// started above.
					DownloadService.EndOrRemoveDownload(ListDownload.get(position).Index);
				}else if(X.compareTo(TextFixer.Tashih("آپلود از اول")) == 0)
				{
					
					
					// Restarting an upload stops it, resets Progress to 0, ends the entry, calls
					// ResetForm, asks the server to delete the uploaded file, and then starts it
					// again from its URL, all on a background thread.
					new Thread(new Runnable() {
							public void run() {
									try {
								DownloadService.ListDownload.get(ListDownload.get(position).Index).Stop=true;
						        DownloadService.ListDownload.get(ListDownload.get(position).Index).Progress=0;
                                DownloadService.EndOrRemoveDownload(ListDownload.get(position).Index);
		
						        ResetForm();
								try {
									File I =new File(DownloadService.ListDownload.get(ListDownload.get(position).Index).URL);
									ServerClient.DeleteFileUpload(DownloadService.ListDownload.get(ListDownload.get(position).Index).NameDownload,String.valueOf(I.length()));
									} catch (Throwable e) {
									e.printStackTrace();
								}
								
									} catch (Exception e) {
								}
						        DownloadService.DownloadFromUrl(null,DownloadService.ListDownload.get(ListDownload.get(position).Index).URL,null,null,null,null,"");
								
						 }
					}).start();
					
				}

				
	
				// Closes the menu after any handled choice, except where a branch returned early.
				alert.cancel();  }});
		       
		
		alert.show();

	    
	
	}
	}
	/**
	 * Rebuilds ListDownload from the queue and sets a new C adapter on lv. It appends to
	 * ListDownload without clearing it, and each activity instance calls it once from onCreate.
	 */
	public void SetData() {

	   // Walks from the end so the newest queue entries come first. The refresh runnable depends
	   // on this order.
	   for (int i = DownloadService.ListDownload.size()-1; i != -1; i--) 
		{
 
			// Entries flagged deleted or hidden get no row, so row numbers and queue indices
			// differ by the skipped entries.
			if(!DownloadService.ListDownload.get(i).FlagDelete && DownloadService.ListDownload.get(i).Visible)
        	{
			 ListItem x=new ListItem();
			 // The icon key is chosen by file type. Unknown types fall back to "obvotix".
			 if (DownloadService.ListDownload.get(i).TypeFile==PathFile.Picture) { x.Image="l21"; }
			 else if (DownloadService.ListDownload.get(i).TypeFile== PathFile.Music) { x.Image="music"; }
			 else if (DownloadService.ListDownload.get(i).TypeFile== PathFile.Video) { x.Image="l10"; }
			 else if (DownloadService.ListDownload.get(i).TypeFile== PathFile.Film) { x.Image="filmd"; }
			 else if (DownloadService.ListDownload.get(i).TypeFile== PathFile.Upload) { x.Image="upload"; }
			 else if (DownloadService.ListDownload.get(i).TypeFile== PathFile.OtherDownload) { x.Image="other"; }
			 else if (DownloadService.ListDownload.get(i).TypeFile== PathFile.PDF) { x.Image="audiobook"; }
			 else if (DownloadService.ListDownload.get(i).TypeFile== PathFile.BackUp) { x.Image="tmars"; }
			 else if (DownloadService.ListDownload.get(i).TypeFile== PathFile.App) { if(DownloadService.ListDownload.get(i).AddressImageDownload==null || DownloadService.ListDownload.get(i).AddressImageDownload.equals("")) x.Image="l10"; else x.Image="SD~"+DownloadService.ListDownload.get(i).AddressImageDownload; }
			 else { x.Image="obvotix"; }
			 
			 x.Text1=DownloadService.ListDownload.get(i).NameDownload;
			 x.Progress=DownloadService.ListDownload.get(i).Progress;
             // Keeps the queue index so clicks and refreshes can reach this row's entry.
             x.Index=i;
             ListDownload.add(x);
        	}
		}	
		
		// Integer.parseInt and Color.parseColor throw if the stored size or color strings are
		// malformed.
		C adapter = new C(getApplicationContext(), R.layout.f, ListDownload, S.dataStringFontSize("FontLists1"), S.dataStringFontSize("FontLists2"),Integer.parseInt(S.dataStringFontSize("SizeLists1")), Integer.parseInt(S.dataStringFontSize("SizeLists2")),Color.parseColor(S.dataString("ColorLists1")),Color.parseColor(S.dataString("ColorLists2")));
		lv.setAdapter(adapter);
		
	}
	
		
	/**
	 * Assigned in onCreate and read by SetData and the refresh runnable.
	 */
	ListView lv;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the default state handling runs; the rows are rebuilt from the queue in onCreate.
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	 
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
    	// Sets or clears only the translucent-status bit, using OR to set and AND with the inverse
    	// to clear, and leaves the other window flags as they are.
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

 
    @SuppressWarnings("deprecation")
	public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if( android.os.Build.VERSION.SDK_INT >= 11){
	        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)){
	        	actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	        }
        }else
        {
        	// Below API 11 the TypedValue was never filled, so its data is 0 and the result is 0
        	// pixels.
        	actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
    
    /**
     * Reads the system dimension named status_bar_height. getIdentifier returns 0 when no such
     * resource exists, and the height then stays 0.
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
	public void setTitle(CharSequence title) {
		
		LayoutInflater mInflater = getLayoutInflater();
		View mActionBarView = mInflater.inflate(R.layout.s, null);
		 
		String Colors=S.dataStringFontSize("ColorHeaderAll");

		RelativeLayout Titlef = (RelativeLayout)mActionBarView.findViewById(R.id.Title44);Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors)); 
		
		// Custom action-bar views and these display options are used only from API 14.
		if( android.os.Build.VERSION.SDK_INT >= 14){
			
			ActionBar actionBar = getActionBar();
         	actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);
			
			TextView yourTextView = (TextView)mActionBarView.findViewById(R.id.Title);
   			// The font is loaded from assets at "font/<name>.ttf"; a missing file makes
   			// createFromAsset throw.
   			Typeface tf = Typeface.createFromAsset(getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
   		    yourTextView.setTypeface(tf);
	         yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
	         yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true); 
		}	
		 
		
		// From API 19 the status bar is translucent and tinted with the header color.
		if( android.os.Build.VERSION.SDK_INT >= 19){
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true); 
            tintManager.setStatusBarTintColor(Color.parseColor(Colors)); 
            tintManager.setNavigationBarTintColor((Color.parseColor(Colors))); 
            tintManager.setTintColor(Color.parseColor(Colors));
            
            TextView yourTextView = (TextView)mActionBarView.findViewById(R.id.Title);
   			Typeface tf = Typeface.createFromAsset(getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
   		    yourTextView.setTypeface(tf);
	         yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
	         yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);
			LinearLayout L=(LinearLayout)findViewById(R.id.o);
			// The translucent status bar no longer takes up layout space, so the root is padded by
			// the action-bar and status-bar heights to keep content below them.
			L.setPadding(0, getActionBarHeight()+getStatusBarHeight(), 0, 0);
			
		}
        try {

			// The background image is applied only when a non-empty path is returned; decoding or
			// lookup errors are caught and the default background stays.
			if(!MM.PathBackground().equals(""))
				{
					Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());					
					Drawable dr = new BitmapDrawable(bmp);
					
				  // setBackground exists only from API 16 (Jelly Bean), so older devices use the
				  // deprecated setBackgroundDrawable.
				  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						 ((LinearLayout)findViewById(R.id.o)).setBackgroundDrawable  (dr);
					}else{
						((LinearLayout)findViewById(R.id.o)).setBackground (dr);

					}
				}
		}  catch (Exception e) {
			}
        
		
		// Also sets the activity's own title text.
		super.setTitle(title);
		
	}
}
