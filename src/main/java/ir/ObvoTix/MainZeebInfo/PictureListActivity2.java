/*
 * Shows the picture galleries stored in table TPic as a styled list and opens the chosen one in
 * PictureViewerActivity. onCreate reads each row's second column as a title line followed by a
 * picture-count line, and fills the adapter data and the parallel Select list in the same order,
 * so a row position in the list indexes both. The refresh menu item calls FunectionUpdate, which
 * runs ServerClient.UpdatePic on a worker thread and restarts this activity when anything new
 * arrives. setTitle builds the custom action bar, the system bar tint and the background from
 * colours and fonts read through S and MM.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class PictureListActivity2 extends Activity {

	/**
	 * One entry per list row, in the same order as Data, holding "id~`text", where text is column
	 * 1 unchanged; HandleClick splits it back apart by position.
	 */
	List<String> Select = new ArrayList<String>();
	public String Search = "";
	/**
	 * While false, onCreateOptionsMenu adds the refresh item.
	 */
	Boolean ISSearch = false;
	public Boolean RefreshNow = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Search is cleared before the default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Search = "";
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
				PictureListActivity2.this));

		// The layout must be set before setTitle is called, because setTitle looks up R.id.frr in
		// it to set padding and the background.
		setContentView(R.layout.f);

		// Context, package manager and temp path are stored in static fields of S, ServerClient
		// and MM.
		S.manager = getPackageManager();

		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();

		MM.PathSave = DownloadService.Temp();

		final Activity This = this;
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(This));
		setTitle(TextFixer.Tashih("گالری های منتخب"));

		final ListView Li = (ListView) findViewById(R.id.listallsms);

		Cursor cursor = OO
				.RunQueryWithResult("select * from TPic");

		try {

			List<RecordMenu> Data = new ArrayList<RecordMenu>();

			if (cursor.getCount() != 0) {

				// Rows are walked from the last one back to the first, so the list shows them in
				// reverse cursor order.
				cursor.moveToLast();
				do {
					RecordMenu record = new RecordMenu();
					// Column 1 is expected as "title\ncount text", for example "Nature\n(12 عکس)"
					// gives Text "Nature" and CountUpdate "12 ". A value without a newline throws
					// ArrayIndexOutOfBounds here; the catch shows a toast, and the adapter is
					// never set.
					record.Text = cursor.getString(1).split("\n")[0];
					record.CountUpdate = cursor.getString(1).split("\n")[1]
							.replace("عکس", "").replace("(", "").replace(")", "");
					// Every row uses the same image name.
					record.ImageName = "tmampr";
					Data.add(record);

					Select.add(cursor.getString(0) + "~`"
							+ cursor.getString(1));

				} while (cursor.moveToPrevious());

				ColorDrawable ColorLine = new ColorDrawable(
						Color.parseColor(S.dataString("LineListView")));
				Li.setDivider(ColorLine);
				Li.setDividerHeight(S.DividerHeight);

				// Font size is parsed as an int and the colours as colour strings. A malformed
				// setting throws before the adapter is set, and the catch below reports it.
				TN Ar = new TN(getApplicationContext(),
						R.layout.pn, Data, S.dataStringFontSize("FontLists1"),
						Integer.parseInt(S.dataStringFontSize("SizeLists1")),
						Color.parseColor(S.dataString("ColorLists1")),
						Color.parseColor(S.dataString("ColorListsUpdate")));

				Li.setAdapter(Ar);
				Li.setOnItemClickListener(new HandleClick());

			}

			// This is reached only when loading threw nothing.
			RefreshNow = false;

		} catch (Exception x) {
			Toast.makeText(getApplicationContext(), x.getMessage(),
					Toast.LENGTH_SHORT).show();
		} finally {
			// The cursor is closed whether loading succeeded or failed.
			if (cursor != null)
				cursor.close();
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item gets no id, so onOptionsItemSelected recognises it by its processed title.
		if (ISSearch == false) {
			menu.add(TextFixer.Tashih(getString(R.string.TUpdate))).setIcon(
					R.drawable.refresh);
		}
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onSearchRequested() {
		// Returning false turns off the search key and search requests.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The up button, enabled in setTitle, just closes the activity.
		case android.R.id.home:

			finish();
			return true;
		default:

			// Menu items are told apart by comparing their title with the same TextFixer.Tashih
			// output used when they were added.
			if (item.getTitle()
					.toString()
					.compareTo(TextFixer.Tashih(getString(R.string.TUpdate))) == 0) {

				FunectionUpdate();
			} else if (item
					.getTitle()
					.toString()
					.compareTo(
							TextFixer.Tashih(getString(R.string.DeleteAll))) == 0) {

				// On confirmation, every row of TNews2 is deleted, then this activity finishes and
				// starts again so the list reloads.
				new AlertDialog.Builder(this)

						.setTitle(TextFixer.Tashih(getString(R.string.Q)))
						.setMessage(
								TextFixer.Tashih(getString(R.string.DoyouDelete)))
						.setPositiveButton(
								TextFixer.Tashih(getString(R.string.YES)),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										OO
												.RunQuery("Delete from TNews2");
										PictureListActivity2.this.finish();
										Intent I = new Intent(
												PictureListActivity2.this,
												PictureListActivity2.class);
										startActivity(I);
										overridePendingTransition(R.anim.fade,
												R.anim.hold);
									}
								})
						.setNegativeButton(
								TextFixer.Tashih(getString(R.string.NO)),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();

			} else if (item
					.getTitle()
					.toString()
					.compareTo(
							TextFixer.Tashih(getString(R.string.SearchNews))) == 0) {

			}
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Shows a progress dialog, then fetches new pictures off the UI thread; c is the count
	 * UpdatePic returns, and it is shown in the success toast.
	 */
	private void FunectionUpdate() {

		final ProgressDialog D = ProgressDialog.show(PictureListActivity2.this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		// The dialog's message view gets the font named by the FontUpdates setting, loaded from
		// the font/ assets folder.
		TextView text = (TextView) D.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		text.setTypeface(tf);

		// The toasts are built on the UI thread before the worker starts, and the worker only
		// shows them.
		final Toast T1 = Toast.makeText(PictureListActivity2.this,
				TextFixer.Tashih(getString(R.string.UpdateSuccessCount)),
				Toast.LENGTH_LONG);
		final Toast T2 = Toast.makeText(PictureListActivity2.this,
				TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		final Toast T4 = Toast.makeText(getApplicationContext(),
				TextFixer.Tashih(getString(R.string.ErrorHost)), Toast.LENGTH_LONG);

		new Thread(new Runnable() {
			public void run() {
				try {

					int c = ServerClient.UpdatePic();
					// This gives the difference when PicArtist is larger than c, and otherwise 0:
					// 5 and 3 give 2, while 2 and 5 give 0.
					MM.PicArtist = (MM.PicArtist - c) > 0 ? MM.PicArtist - c
							: 0;
					T1.setText(TextFixer
							.Tashih(getString(R.string.UpdateSuccessCount)) + c);
					T1.show();
					// The activity restarts only when c is non-zero; with c equal to 0 the current
					// list stays.
					if (c != 0) {
						Intent I = new Intent(PictureListActivity2.this,
								PictureListActivity2.class);
						startActivity(I);
						PictureListActivity2.this.finish();
					}

					// The dialog is dismissed on both the success path and the failure path.
					D.dismiss();
				} catch (Throwable e) {
					D.dismiss();

					// A "No route to host" message selects the host error toast; every other
					// Throwable shows the generic update error.
					if ("No route to host".equals(e.getMessage()))
						T4.show();
					else
						T2.show();

				}
			}
		}).start();

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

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
	 * Resolves the theme's actionBarSize attribute to pixels, and returns 0 when the theme does
	 * not define it.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		final TypedValue tv = new TypedValue();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
		} else {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}

		return actionBarHeight;

	}

	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the system has no status_bar_height dimension, so the
		// result then stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void setTitle(CharSequence title) {

		// A new action bar view is inflated on each call.
		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);

		// The same ColorHeaderAll colour fills the header layout, the action bar background and
		// the status and navigation bar tints.
		String Colors = S.dataStringFontSize("ColorHeaderAll");

		RelativeLayout Titlef = (RelativeLayout) mActionBarView
				.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));

		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

		// From Ice Cream Sandwich on, the custom view replaces the default title, and the up arrow
		// is enabled.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);

			actionBar.setCustomView(mActionBarView);

			final TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader")
					+ ".ttf");
			yourTextView.setTypeface(tf);

			yourTextView.setTextSize(Float.parseFloat
					(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor
					(S.dataString("ColorHeader")));

			yourTextView.setText(title);

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);

		}

		// From KitKat on, the status bar becomes translucent and tinted, and the header view is
		// styled again here.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintColor(Color.parseColor(Colors));

			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));

			tintManager.setTintColor(Color.parseColor(Colors));

			final TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader")
					+ ".ttf");
			yourTextView.setTypeface(tf);

			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));

			yourTextView.setText(title);

			// push content below the translucent status bar and the action bar
			((RelativeLayout) findViewById(R.id.frr)).setPadding(0,
					getActionBarHeight() + getStatusBarHeight(), 0, 0);

		}

		try {
			// An empty path means no custom background. Any exception while decoding or applying
			// the image is swallowed, so the title is still set.
			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// Below API 16 only setBackgroundDrawable is available.
				if (android.os.Build.VERSION.SDK_INT < 16)
					((RelativeLayout) findViewById(R.id.frr))
							.setBackgroundDrawable(dr);
				else
					((RelativeLayout) findViewById(R.id.frr))
							.setBackground(dr);

			}

		} catch (Exception e) {
		}

		// The framework title is kept in step with the custom header text.
		super.setTitle(title);

	}

	public class HandleClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> listView, View view,
				int position, long id) {

			// Each row opens its gallery with the id, title and picture count of its Select entry.
			Intent I = new Intent(PictureListActivity2.this, PictureViewerActivity.class);
			// X[0] is the row id and X[1] the raw column text. "(12 عکس)" is stripped of the word
			// and the parentheses to "12 ", then trimmed and parsed as 12. An unparsable count
			// throws here and is not caught.
			String[] X = Select.get(position).split("~`");
			I.putExtra("ID", X[0]);
			I.putExtra("TITLE", X[1].split("\n")[0]);
			I.putExtra("CP", Integer.parseInt(X[1].split("\n")[1].replace("عکس", "").replace("(", "").replace(")", "").trim()));
			startActivity(I);

		}
	}

}
