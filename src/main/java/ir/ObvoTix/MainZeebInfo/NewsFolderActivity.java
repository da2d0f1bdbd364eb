/*
 * Lists the rows saved in table TNewsYY in reverse table order, optionally narrowed by the static
 * Search text. A tap opens a row, a long press deletes one, and the options menu deletes all or
 * searches. Searching sets Search and starts a new instance of this same activity, whose onCreate
 * reads it, so Search carries the filter between instances. A tap copies the row's fields into
 * static MessageRouter fields and starts the screen that MessageRouter.chooseDestination picks.
 * setTitle styles the bar like AboutActivity's but pads the LinearLayout R.id.f and may give it a
 * background.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class NewsFolderActivity extends Activity {
	/**
	 * Shared by every instance, and empty means no filter. The search dialog writes it just before
	 * starting the filtered instance.
	 */
	public static String Search = "";
	public Boolean ISNews = true;
	ListView listView;
	/**
	 * Row positions in the list index this list directly. It is handed to the adapter, and the tap
	 * and long-press handlers read it by position.
	 */
	List<RecordText> records = new ArrayList<RecordText>();
	Boolean ISSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setTitle, which looks up R.id.f in this content view.
		setContentView(R.layout.f);

		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		listView = (ListView) findViewById(R.id.listallsms);

		// The pressed-row highlight colour is parsed from ColorSelectorRow. An unreadable value
		// throws here, before the try block below, and so ends onCreate.
		String Colors2 = S.dataStringFontSize("ColorSelectorRow");
		ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
		listView.setSelector(cd2);
		
		// setTitle is the override further down, not the plain Activity one.
		setTitle(TextFixer.Tashih("خبرهای مورد علاقه"));
		
		try
		{
			// Columns are read by position: 0 and 2 form the ID and 1 is the shown text, so the
			// column order of TNewsYY matters. A set Search keeps only the rows whose text holds it.
			Cursor C=OO.RunQueryWithResult("select * from TNewsYY");
			try
			{
			// With no rows, no adapter or listeners are set and the list stays empty.
			if(C.getCount()!=0)
			{
				// newest rows first
				C.moveToLast();
				do
				{
					RecordText r = new RecordText();
					// Example: a row ("42", "Flood warning", "7") gives ID "42~7" and Text "Flood
					// warning". HandleClick later splits the ID back into URL "42" and Folder 7.
					r.ID = C.getString(0)+"~"+C.getString(2);
					r.Text = C.getString(1);
					// Matching ignores case and accepts any substring, so Search "rain" keeps
					// "Heavy Rain today".
					if(Search.compareTo("")==0 || r.Text.toLowerCase().contains(Search.toLowerCase()))
						records.add(r);
				}while(C.moveToPrevious());

				// Integer.parseInt throws NumberFormatException on a non-numeric SizeLists1 or
				// SizeSim. The outer catch then shows the message, and the list gets no adapter.
				SpannedTextAdapter Ar=new SpannedTextAdapter(getApplicationContext(), R.layout.p, records,Integer.parseInt(  S.dataStringFontSize("SizeLists1")  ),
						S.dataStringFontSize("FontLists1"),
						Color.parseColor(  S.dataString("ColorLists1")  ),true,
						Integer.parseInt(  S.dataStringFontSize("SizeSim")  ));

				listView.setAdapter(Ar);

				listView.setOnItemClickListener(new HandleClick());	
				listView.setOnItemLongClickListener(new HandleLong());
			}
			}
			finally
			{
				// Runs even when the adapter setup throws, so the cursor is closed before the
				// outer catch handles the error.
				C.close();
			}
		}
		catch(Exception x)
		{
			Toast.makeText(getApplicationContext(),x.getMessage(), Toast.LENGTH_SHORT).show();
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// A list closed for good lets the next instance start unfiltered; one recreated, as on a
		// rotation, keeps its search.
		if (isFinishing())
			Search = "";
		super.onDestroy();
	}



	/**
	 * The items get no IDs, so onOptionsItemSelected recognises them by comparing each item title
	 * with the same TextFixer.Tashih strings. The two places must stay in step.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		menu.add(TextFixer.Tashih(getString(R.string.SearchNews))).setIcon(R.drawable.search);
		menu.add(TextFixer.Tashih(getString(R.string.DeleteAll))).setIcon(android.R.drawable.ic_notification_clear_all);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:

			finish();
			break;

		default:

			if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.DeleteAll)))==0)
			{
				new AlertDialog.Builder(NewsFolderActivity.this)
				.setTitle(TextFixer.Tashih(getString(R.string.Q)))
				.setMessage(TextFixer.Tashih(getString(R.string.DoyouDelete)))
				.setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						// After the table is emptied, this screen finishes and a fresh instance
						// starts, whose query then finds no rows.
						OO.RunQuery("Delete from TNewsYY");

						finish();
						Intent I = new Intent(NewsFolderActivity.this,NewsFolderActivity.class);
						startActivity(I);

					}
				}).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();

			}
			else
				if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.SearchNews)))==0)
				{
					try
					{	
						final View textEntryView = LayoutInflater.from(NewsFolderActivity.this).inflate(R.layout.q,null);
						AlertDialog.Builder XX = new AlertDialog.Builder(NewsFolderActivity.this);
						XX.setView(textEntryView);

						final TextView T=(TextView) textEntryView.findViewById(R.id.txttxt);

						XX.setIcon(R.drawable.search).setTitle(TextFixer.Tashih(getString(R.string.TitleSearch))).setPositiveButton(TextFixer.Tashih(getString(R.string.SearchNews)), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {

								String Data=AA.ConvY( T.getText().toString() );
								// The result of AA.ConvY is what gets searched. An empty result
								// closes the dialog with no action.
								if(Data.compareTo("")!=0)
								{
									// Single quotes are doubled for the SQL literal. "%" and "_"
									// typed by the user still act as LIKE wildcards. The saved
									// rows are searched, as the new instance lists them.
									Cursor C=OO.RunQueryWithResult("Select * From TNewsYY where Text like '%"+Data.replace("'", "''")+"%'");

									// The cursor only shows whether anything matches, since the
									// new instance runs its own query. This instance is not
									// finished, so Back returns to it.
									if(C.getCount()!=0)
									{
										C.moveToNext();
										C.close();
										Intent I = new Intent(NewsFolderActivity.this,NewsFolderActivity.class);


										// Set before startActivity so the new instance's onCreate
										// already sees it.
										Search = Data;

										startActivity(I);	
									}
									else
									{
										C.close();
										// The literal 1 equals Toast.LENGTH_LONG.
										Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.NoFondData)), 1).show();
									}	
								}
							}
						}).show();
					}
					catch(Exception c)
					{
						Toast.makeText(this, c.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

			// show() does not wait for the user, so both menu items reach this line before any
			// answer is given.
			return super.onOptionsItemSelected(item);  
		}

		return true;
	}

	/**
	 * Tap handler, where arg2 is the row position and indexes records.
	 */
	public class HandleClick implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			MessageRouter.URL = records.get(arg2).ID.split("~")[0];
			MessageRouter.ID=arg2;
			MessageRouter.Title = records.get(arg2).Text;
			// Integer.parseInt throws NumberFormatException if the third column was not a whole
			// number, and nothing here catches it.
			MessageRouter.Folder = Integer.parseInt( records.get(arg2).ID.split("~")[1] );
			
			// Values other than 1, 2 and 3 start nothing.
			switch(MessageRouter.chooseDestination()){

			case 1:
				Intent I =new Intent(NewsFolderActivity.this,WebPageActivity3.class);
				I.putExtra("TITLE", "");
				// The URL extra joins MM.bd(), a fixed run of StringTable.codeToChar characters
				// and the row's URL part, in that order.
				I.putExtra("URL",
						MM.bd()+
						StringTable.codeToChar(13)+
						StringTable.codeToChar(16)+
						StringTable.codeToChar(18)+
						StringTable.codeToChar(15)+
						StringTable.codeToChar(10)+
						StringTable.codeToChar(5)+
						StringTable.codeToChar(3)+
						StringTable.codeToChar(20)+
						StringTable.codeToChar(28)+
						StringTable.codeToChar(19)+
						StringTable.codeToChar(8)+
						StringTable.codeToChar(15)+
						StringTable.codeToChar(23)+
						StringTable.codeToChar(14)+
						StringTable.codeToChar(5)+
						StringTable.codeToChar(23)+
						StringTable.codeToChar(19)+
						StringTable.codeToChar(9)+
						StringTable.codeToChar(20)+
						StringTable.codeToChar(29)+
						StringTable.codeToChar(1)+
						StringTable.codeToChar(19)+
						StringTable.codeToChar(16)+
						StringTable.codeToChar(24)+
						StringTable.codeToChar(30)+
						StringTable.codeToChar(9)+
						StringTable.codeToChar(4)+
						StringTable.codeToChar(31)+
						MessageRouter.URL
						);
				startActivity(I);
				break;		
			case 2:
				startActivity(new Intent(getApplicationContext(),MainActivity2.class));			
				break;
			case 3:
				startActivity(new Intent(getApplicationContext(),FF.class));
				break;	
			
			}


		}
	}






	/**
	 * Long-press handler. The delete waits for a confirmation dialog, and returning true consumes
	 * the press so no tap is also reported.
	 */
	public class HandleLong implements AdapterView.OnItemLongClickListener
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int arg2, long arg3) {

			new AlertDialog.Builder(NewsFolderActivity.this)
			.setTitle(TextFixer.Tashih(getString(R.string.Q)))
			.setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

					// Deletes by the first ID part, with single quotes doubled. If several rows
					// share that ID, all of them leave the table, while only the pressed row
					// leaves the list until it is rebuilt.
					OO.RunQuery("Delete from TNewsYY where ID='"+records.get(arg2).ID.split("~")[0].replace("'", "''")+"'");
					Remove(arg2);

				}
			}).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

				}
			}).setMessage(TextFixer.Tashih(getString(R.string.QDOneRecord))).show();

			return true;
		}


	}


	/**
	 * Removes the row at IndexRow. The adapter holds records itself, so deleteRow removes it from
	 * both and later clicks map to the right record. IndexRow must be in range.
	 */
	public void Remove(int IndexRow)
	{
		SpannedTextAdapter Ar = (SpannedTextAdapter)listView.getAdapter();
		Ar.deleteRow(IndexRow);

		// Redraws the list, and rows after the removed one move up a position: removing position 2
		// of 5 makes the old position 3 the new 2.
		Ar.notifyDataSetChanged();
	}



	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS and writes the attributes back. setTitle calls it
	 * with true on API 19 and later.
	 */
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
	 * Returns the theme's actionBarSize in pixels, e.g. 48dp at density 2.0 gives 96, or 0 if the
	 * attribute does not resolve.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			{
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
			}
		}
		else
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		}

		return actionBarHeight;
	}


	/**
	 * Returns the platform's status_bar_height in pixels, or 0 when getIdentifier finds no such
	 * dimen.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}



	/**
	 * Parse failures in ColorHeaderAll, ColorHeader or SizeHeader throw out of this method.
	 * onCreate calls it before its try block, so such a failure ends onCreate.
	 */
	@Override
	public void setTitle(CharSequence title) {

		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);

		String Colors = S.dataStringFontSize("ColorHeaderAll");

		RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));

		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);


			actionBar.setCustomView(mActionBarView);

			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);

			// DISPLAY_SHOW_CUSTOM replaces all display options, and setDisplayHomeAsUpEnabled then
			// adds back the up arrow that arrives as android.R.id.home.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}




		// Pushes content drawn under the translucent status bar below both bars, e.g. 96 + 48 =
		// 144 pixels of top padding on R.id.f.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
		{

			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));

			tintManager.setTintColor(Color.parseColor(Colors));


			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(),"font/"+S.dataStringFontSize("FontHeader")+".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);

			LinearLayout zz=(LinearLayout) findViewById(R.id.f);

			zz.setPadding(0,  getActionBarHeight()+getStatusBarHeight(), 0, 0);
		}



		try
		{
			// An empty path keeps the layout's own background, and any failure while loading the
			// image is swallowed.
			if(   !MM.PathBackground().equals("")  )
			{
				Bitmap bmp = BitmapFactory.decodeFile(  MM.PathBackground()  );
				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists only from API 16, so earlier releases use
				// setBackgroundDrawable.
				if(   android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN   )
					((LinearLayout)findViewById(R.id.f)).setBackgroundDrawable(dr);
				else
					((LinearLayout)findViewById(R.id.f)).setBackground(dr);
			}
		}
		catch(Exception f)
		{}


		// Records the title on the Activity as well as in the custom view.
		super.setTitle(title);
	}			
}
