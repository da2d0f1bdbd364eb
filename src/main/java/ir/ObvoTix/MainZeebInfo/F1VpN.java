/*
 * Fetches a "~"-separated list of image URLs from the server on a background thread behind a
 * cancelable progress dialog, then shows them in a ViewPager with close, download, next and back
 * buttons. The fetched string reaches the main thread through myHandlerNoServ. That handler splits
 * it, sets Count, resets Point, wires the buttons and installs an F2Vp adapter. The search key
 * opens a query dialog that swaps an AppListFragment into R.id.fr.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class F1VpN extends FragmentActivity {
	
	ViewPager pager;
	/**
	 * Static, so shared by every instance; holds the index the next/back buttons last moved to and
	 * is reset to 0 whenever a new list arrives.
	 */
	public static int Point = 0;
	/**
	 * Number of URLs in the current list, the upper bound checked by the next button.
	 */
	int Count;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		
		// These shared statics are assigned before FunectionCheckCoin starts the server fetch.
		S.manager = this.getPackageManager();		
		ServerClient.appContext = this.getApplicationContext();
		ServerClient.css = this.getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		
		 Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.fmm);
		this.FunectionCheckCoin();
	}
	

	/**
	 * Cancelling the dialog finishes the activity. The error toast is built here on the UI thread
	 * so the worker thread only has to show it.
	 */
	@SuppressWarnings("deprecation")
	private void FunectionCheckCoin() {

		final ProgressDialog progressDialog = ProgressDialog.show(F1VpN.this, "",TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
		// The font file name comes from the "FontUpdates" setting and is loaded from the assets
		// font folder.
		Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(),"font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		text.setTypeface(tf);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		
		final Toast errorToast = Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.NEWSPAPER();
					
					Message msg = myHandlerNoServ.obtainMessage(1, Data);
					myHandlerNoServ.sendMessage(msg);
					
					progressDialog.dismiss();
				} catch (Throwable e) {
					progressDialog.dismiss();
					errorToast.show();
				}
			}
		}).start();
		
	}

	/**
	 * Created during activity construction, so it is bound to the main looper and handleMessage
	 * runs on the UI thread.
	 */
	Handler myHandlerNoServ = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				String data = (String) msg.obj;
				// For example, "a~b~c" yields 3 URLs, while an empty string yields a single empty
				// entry.
				final String[] urls = data.split("~");;
				
				pager = (ViewPager) findViewById(R.id.pager);

				FragmentManager fm = getSupportFragmentManager();
				
				// Keeps up to 6 pages on each side of the current one alive.
				pager.setOffscreenPageLimit(6);
				Count = urls.length;
				Point = 0;
				
				F2Vp pagerAdapter = new F2Vp(fm, urls);
				
				ImageView Close = (ImageView)findViewById(R.id.CloseImages);
				Close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});	
				
				ImageView downloadimage = (ImageView)findViewById(R.id.downloadimage);
				downloadimage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The label is the prefix plus the 1-based page number, so item 0 is
						// labelled with 1.
						DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس ") + (pager.getCurrentItem()+1) + " ", urls[pager.getCurrentItem()], DownloadService.PathFile.Picture, true, false, F1VpN.this, "");
						Toast.makeText(F1VpN.this, TextFixer.Tashih("در لیست دانلود قرار گرفت"), 1).show();
					}
				});			

				ImageView btnNext = (ImageView)findViewById(R.id.btnNextImage);
				btnNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					 Point = pager.getCurrentItem();
					  // With Count 3 and current item 2, Point becomes 3, which is >= 3. It is
					  // stepped back to 2 and a toast is shown instead of moving.
					  if (++Point >= Count) {
						  Point--;
						  Toast.makeText(F1VpN.this, "انتهای تصاویر هستید !", Toast.LENGTH_LONG).show();
					  } else {
						  pager.setCurrentItem(Point);
					  }
					}
				});		

				ImageView btnBack = (ImageView)findViewById(R.id.btnBackImage);
				btnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					 Point = pager.getCurrentItem();
					  // Mirror of the next button: at item 0, Point goes to -1, is restored to 0,
					  // and the pager stays put.
					  if (--Point < 0) {
						  Point++;
						  Toast.makeText(F1VpN.this, "ابتدا تصاویر هستید !", Toast.LENGTH_LONG).show();
					  } else {
						  pager.setCurrentItem(Point);
					  }
					}
				});	
				
		    	// Set only after every button is wired. Any exception before this, such as null
		    	// data or a missing view, ends in the error toast.
		    	pager.setAdapter(pagerAdapter);	
			} catch (Exception e) {
				Toast.makeText(F1VpN.this, TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
			}
			}
	};
		
	@Override
	public boolean onSearchRequested() {
		// Replaces the system search UI with the custom dialog.
		SearchS();
		return false;
	}
	
	private void SearchS() {
		View textEntryView = LayoutInflater.from(F1VpN.this).inflate(R.layout.q, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(textEntryView);
		
		final TextView SearchInput = (TextView) textEntryView.findViewById(R.id.txttxt);
		
		dialog.setIcon(android.R.drawable.ic_menu_set_as)
			.setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
			.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String Data = SearchInput.getText().toString();
					
					// Empty input is ignored; any non-empty text starts the search.
					if (Data.compareTo("") != 0) {
						Fragment newFragment = new AppListFragment();
						
						Bundle args = new Bundle();
						args.putString("SEARCH", Data);
						newFragment.setArguments(args);
	
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.fr, newFragment);
						
						// Back-stack entry lets the Back key undo the fragment replacement.
						transaction.addToBackStack(null);
						transaction.commit();
						
						// pager is still null if the URL list never arrived.
						if (pager != null) {
							pager.setCurrentItem(0);
						}
					}
				}
			}).show();		
	}

}
