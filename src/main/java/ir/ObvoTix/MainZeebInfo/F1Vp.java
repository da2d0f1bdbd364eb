/*
 * Shows the string array from the LIST intent extra as swipeable pages through an F2Vp adapter. It
 * has close, download, next and previous controls; next and previous stay inside the list and show
 * a toast at either end. The search key opens a dialog whose query shows an AppListFragment in
 * R.id.fr on the back stack and moves the pager back to page 0.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class F1Vp extends FragmentActivity {

	ViewPager pager;
	/**
	 * Static, so it is shared by every instance of this activity. onCreate resets it to 0, and the
	 * next and previous buttons recompute it from the pager's current item.
	 */
	public static int Point=0;
	/**
	 * Number of entries in the LIST array; the next button keeps Point below this value.
	 */
	int Count;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);

		S.manager = getPackageManager();

		ServerClient.appContext=getApplicationContext();
		ServerClient.css=getApplicationContext();

		MM.PathSave=DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		this.setContentView(R.layout.fmm);
		pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = this.getSupportFragmentManager();
		// Keeps up to six pages on each side of the current one loaded.
		pager.setOffscreenPageLimit(6);
		// The LIST extra must be present, because its length is read at once.
		final String[] urls = getIntent().getStringArrayExtra("LIST");
		Count=urls.length;
		Point=0;
		F2Vp pagerAdapter = new F2Vp(fm, urls);
		ImageView Close=(ImageView)findViewById(R.id.CloseImages);
		Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		ImageView Down = (ImageView)findViewById(R.id.downloadimage);
		Down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Queues the URL of the current page as a picture download. Its name is a label
				// followed by the page number counted from 1, so page index 2 gives number 3.
				DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس ") + (pager.getCurrentItem() + 1) + " ", urls[pager.getCurrentItem()], DownloadService.PathFile.Picture, true, false, F1Vp.this, "");
				Toast.makeText(F1Vp.this, TextFixer.Tashih("در لیست دانلود قرار گرفت"), Toast.LENGTH_LONG).show();


			}
		});

		ImageView btnNext=(ImageView)findViewById(R.id.btnNextImage);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Point = pager.getCurrentItem();
				Point++;
				// Stays on the last page and shows a toast instead of moving past it. For example,
				// with Count 3 and current item 2, Point becomes 3 and is set back to 2.
				if (Point >= Count) {
					Point--;
					Toast.makeText(F1Vp.this, "انتهای تصاویر هستید !", Toast.LENGTH_LONG).show();
				}
				else
					pager.setCurrentItem(Point);
			}
		});
		ImageView btnBack=(ImageView)findViewById(R.id.btnBackImage);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Point = pager.getCurrentItem();
				Point--;
				// The same clamp at the start: from item 0, Point would be -1, so it is set back
				// to 0 and a toast is shown.
				if (Point < 0) {
					Point++;
					Toast.makeText(F1Vp.this, "ابتدا تصاویر هستید !", Toast.LENGTH_LONG).show();
				}
				else
					pager.setCurrentItem(Point);
			}
		});

		pager.setAdapter(pagerAdapter);

	}


	@Override
	public boolean onSearchRequested() {
		SearchS();
		return false;
	}

	/**
	 * Builds the dialog from R.layout.q. A non-empty query shows an AppListFragment with that
	 * query in R.id.fr, adds it to the back stack, and returns the pager to page 0.
	 */
	private void SearchS()
	{

		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.q, null);
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setView(v);
		final TextView searchInput = (TextView) v.findViewById(R.id.txttxt);

		dlg.setIcon(android.R.drawable.ic_menu_set_as).setTitle(TextFixer.Tashih(getString(R.string.TitleSearch))).setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				String Data = searchInput.getText().toString();
				if (Data.compareTo("") != 0) {
					Fragment newFragment = new AppListFragment();
					Bundle data0 = new Bundle();
					data0.putString("SEARCH", Data);
					newFragment.setArguments(data0);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fr, newFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					pager.setCurrentItem(0);
				}
			}
		}).show();
	}

}
