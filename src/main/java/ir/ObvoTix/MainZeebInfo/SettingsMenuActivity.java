/*
 * Shows a settings menu of ten rows and turns each tapped row into a dialog, a web page screen or
 * a background server request. onCreate sets shared static state, builds the list through
 * ListCreator and attaches HandleClick, whose row position picks the action; if the launching
 * Intent carries any extras, the font-and-size dialog opens at once. Dialog choices are stored as
 * ID/VAL rows in a settings table with insert-or-update queries, and several dialogs read those
 * rows first to preset their controls. Network calls run on plain threads and post their reply
 * strings, split on "~", to Handler fields that show the result on the main thread, while the
 * account-change request keeps IMEI, ISOld and accountCode in fields between its rounds.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Single screen whose dialogs are built on demand from the list click handler, and whose worker
 * threads report back only through the Handler fields declared below.
 */
public class SettingsMenuActivity extends Activity {
	/**
	 * Held in a static field and cleared in onDestroy only while it still belongs to this
	 * instance, so destroying an older instance does not drop the list of a newer one.
	 */
	static ListView menuList = null;
	/**
	 * IMEI, ISOld and accountCode are the request state for FunectionChangeAccount, which reads
	 * them when its thread runs; they must be set before it is started, and myHandlerShowText
	 * replaces accountCode with the server's first field before a repeat call. Select holds the
	 * current choice of whichever single-choice dialog is open: 1-based in funectionTexts, 0-based
	 * in the account-change dialog.
	 */
	String ISOld = "";
	String accountCode = "";
	String IMEI = "";int Select=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is caught and its text shown in a toast, so a failed lookup
		// or parse leaves the screen partly built instead of closing the activity.
		try {

			// Routes uncaught exceptions from any thread to CrashHandler with this activity as its
			// context.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
			super.onCreate(savedInstanceState);
			// Static fields on other classes receive the package manager, the application context
			// and a temporary path before the layout is set; the application context is used
			// because it outlives this activity.
			S.manager = this.getPackageManager();

			ServerClient.appContext = getApplicationContext();
			ServerClient.css = getApplicationContext();
			MM.PathSave = DownloadService.Temp();
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
			// The layout must be set before any findViewById below, including the one inside the
			// overridden setTitle that pads the root view.
			setContentView(R.layout.f);

			menuList = (ListView) findViewById(R.id.listallsms);

			// The selector color is parsed from a stored string; Color.parseColor throws
			// IllegalArgumentException on a malformed value, which lands in the catch below.
			String Colors2 = S.dataStringFontSize("ColorSelectorRow");
			ColorDrawable selectorDrawable2 = new ColorDrawable(Color.parseColor(Colors2));
			menuList.setSelector(selectorDrawable2);
			// setTitle is overridden further down, so this call also builds the custom action bar,
			// tints the system bars and applies the background image.
			setTitle(TextFixer.Tashih(getString(R.string.M14)));
			// ListCreator writes into menuList, so it must run after the findViewById above and
			// before the click listener is attached.
			ListCreator();

			menuList.setOnItemClickListener(new HandleClick());
			// The extras are only tested for presence; any extras at all, whatever their keys,
			// open the font-and-size dialog straight away.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				Size();
			}

		} catch (Exception z) {
			String S = z.getMessage();
			Toast.makeText(getApplicationContext(), z.toString(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Builds the ten rows in a fixed order that HandleClick relies on: 0 user name, 1 profile, 2
	 * emoticon codes page, 3 theme page, 4 font and size dialog, 5 writing algorithm, 6
	 * received-images settings, 7 invitation text, 8 account transfer, 9 version changes page.
	 * Inserting, removing or reordering a row here shifts which action each position starts, so
	 * both places must change together.
	 */
	public void ListCreator() {
		final List<RecordMenu> list = new ArrayList<RecordMenu>();
		RecordMenu Data = new RecordMenu();
		Data = new RecordMenu();
		Data.Text = getString(R.string.ChangeUserName);
		Data.CountUpdate = "0";
		// ImageName is passed to the adapter as a name string rather than a resource id.
		Data.ImageName = "tmapcn";
		list.add(Data);
		Data = new RecordMenu();
		Data.Text = "تکمیل پروفایل و انتخاب آواتار";
		Data.CountUpdate = "0";
		Data.ImageName = "chprofile";
		list.add(Data);
		Data = new RecordMenu();
		Data.Text = "کد شکلک های زیب اینفو";
		Data.CountUpdate = "0";
		Data.ImageName = "e110";
		list.add(Data);
		Data = new RecordMenu();
		Data.Text = "تغییر تم زیب اینفو";
		Data.CountUpdate = "0";
		Data.ImageName = "theme";
		list.add(Data);
		Data = new RecordMenu();
		Data.Text = "تنظیم فونت و سایز نوشته ها";
		Data.CountUpdate = "0";
		Data.ImageName = "font";
		list.add(Data);
		Data = new RecordMenu();
		Data.Text = "الگوریتم نوشتاری";
		Data.CountUpdate = "0";
		Data.ImageName = "font2";
		list.add(Data);
		Data = new RecordMenu();
		Data.Text = "تنظیمات عکس های دریافتی و پیام رسان";
		Data.CountUpdate = "0";
		Data.ImageName = "tmacount";
		list.add(Data);
		Data = new RecordMenu();
		Data.Text = "تنظیم پیام ارسال دعوت به پست";
		Data.CountUpdate = "0";
		Data.ImageName = "messaged";
		list.add(Data);
		Data = new RecordMenu();
		Data.Text = "انتقال اکانت به گوشی دیگر";
		Data.CountUpdate = "0";
		Data.ImageName = "tmatranc";
		list.add(Data);
		Data = new RecordMenu();
		Data.Text = "تغییرات نسخه آخر";
		Data.CountUpdate = "0";
		Data.ImageName = "tmapc";
		list.add(Data);

		// The divider color is parsed from a stored string; a malformed value throws and is caught
		// by the try in onCreate.
		ColorDrawable ColorLine = new ColorDrawable(
				Color.parseColor(S.dataString("LineListView")));
		menuList.setDivider(ColorLine);
		menuList.setDividerHeight(S.DividerHeight);
		// The adapter receives font name, text size, row color and update color straight from
		// stored settings; Integer.parseInt throws NumberFormatException if the stored size is not
		// a whole number, for example "14.5".
		TN menuAdapter = new TN(getApplicationContext(),
				R.layout.pn, list, S.dataStringFontSize("FontLists1"),
				Integer.parseInt(S.dataStringFontSize("SizeLists1")),
				Color.parseColor(S.dataString("ColorLists1")),
				Color.parseColor(S.dataString("ColorListsUpdate")));

		menuList.setAdapter(menuAdapter);

	}

	/**
	 * Offers six writing-algorithm choices whose labels are built by TextFixer.Tashih after
	 * setting TextFixer.IDSelect to that option's 1-based number, so each label is produced while
	 * its own mode is set. The current choice is read from the TextShow row; the confirm button
	 * stores the new one, sets IDSelect to -1 and restarts MainActivity so the choice is applied
	 * from a fresh start.
	 */
	void funectionTexts() {
		ArrayList<String> Emp = new ArrayList<String>();
		
    	String []pm=new String [6];
    	TextFixer.IDSelect=1;pm[0]=TextFixer.Tashih("این جمله رو درست مشاهده میکنم (پیشنهاد برنامه)");
    	TextFixer.IDSelect=2;pm[1]=TextFixer.Tashih("این جمله رو درست مشاهده میکنم");
    	TextFixer.IDSelect=3;pm[2]=TextFixer.Tashih("این جمله رو درست مشاهده میکنم");
    	TextFixer.IDSelect=4;pm[3]=TextFixer.Tashih("این جمله رو درست مشاهده میکنم");
    	TextFixer.IDSelect=5;pm[4]=TextFixer.Tashih("این جمله رو درست مشاهده میکنم");
    	TextFixer.IDSelect=6;pm[5]=TextFixer.Tashih("این جمله رو درست مشاهده میکنم");
    	// After the six labels are built IDSelect is left at 1 until the confirm button changes
    	// it.
    	TextFixer.IDSelect=1;
    	// Option 1 is the default when no TextShow row exists yet.
    	Select=1;
        	Cursor Cc=OO.RunQueryWithResult("Select * from TSettingApp where ID='TextShow'");
 			if(Cc.getCount()!=0){
 				Cc.moveToNext();
 				// VAL is read from the second column; a stored "3" preselects list index 2,
 				// because the dialog list is 0-based while Select is 1-based. A non-numeric VAL
 				// throws NumberFormatException here.
 				Select=Integer.parseInt(Cc.getString(1));
 			}
 			Cc.close();
        	// The checked item index is Select-1, so the stored choice appears selected when the
        	// dialog opens.
        	new AlertDialog.Builder(this)
        	.setSingleChoiceItems(pm, Select-1, new DialogInterface.OnClickListener() {

        	  public void onClick(DialogInterface dialog, int whichButton) {
        		  
        		  // Converts the 0-based list index back to the 1-based value stored in TextShow;
        		  // tapping the third item stores 3.
        		  Select = whichButton+1;
        	    
        	  }
        	})
        	.setPositiveButton("ادامه نصب", new DialogInterface.OnClickListener() {

        	    public void onClick(DialogInterface dialog, int arg11) {
        	    	// The row is looked up again at confirm time and inserted when absent,
        	    	// otherwise updated, so repeated saves keep updating one row instead of adding
        	    	// more.
        	    	Cursor C=OO.RunQueryWithResult("Select * from TSettingApp where ID='TextShow'");
        	    	if(C.getCount()==0){
        	    		OO.RunQuery("Insert into TSettingApp Values('TextShow','"+String.valueOf(Select)+"')");
        	    	}
        	    	else{
        	    		OO.RunQuery("Update TSettingApp set VAL='"+String.valueOf(Select)+"' where ID='TextShow'");
        	    	}
        	    	C.close();
        	    	TextFixer.IDSelect=-1;
        	    	// This screen is finished before MainActivity starts, so the user returns to a
        	    	// newly created main screen that reads the saved mode.
        	    	finish();
        	    	Intent I=new Intent(SettingsMenuActivity.this,MainActivity.class);
        	    	startActivity(I);


        	    }
        	})
        	.show();
	}
	
	
	/**
	 * Builds the font-and-size dialog: five spinners pick the typeface of five sample labels, five
	 * number fields set those labels' sizes and a sixth field sets the emoticon size of a sample
	 * image. Listeners preview every change on the samples as it happens; only Save writes the
	 * values, as font-name and size rows, and the default button deletes those rows. Both buttons
	 * tell the user to leave and reopen the app for the change to show.
	 */
	void Size() {
		LayoutInflater factory = LayoutInflater.from(this);
		// Inflated without a parent because the view is handed to the dialog builder, which
		// attaches it.
		final View textEntryView = factory.inflate(R.layout.qf, null);
		AlertDialog.Builder XX = new AlertDialog.Builder(this);
		XX.setView(textEntryView);
		final TextView T0 = (TextView) textEntryView.findViewById(R.id.TCFS0);
		T0.setText("سایز شکلک های چت روم");
		final TextView T00 = (TextView) textEntryView
				.findViewById(R.id.TCFS00);
            

	        // The sample emoticon is an ImageSpan laid over the three characters "100"; the span
	        // runs from length-3 to length, which is exactly the text just appended.
	        SpannableStringBuilder builder2 =  new SpannableStringBuilder();
	        builder2.append("100");
	        // S.DATANew must yield a drawable resource id, since getResources().getDrawable takes
	        // one.
	        Drawable d = getResources().getDrawable(S.DATANew("e100"));
	        // Width and height both come from SizeSim, so a stored 32 gives a drawable bounded to
	        // 0,0,32,32 pixels.
	        d.setBounds(0, 0, Integer.parseInt(S
					.dataStringFontSize("SizeSim")),
					Integer.parseInt(S
							.dataStringFontSize("SizeSim")));
	        ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
	        builder2.setSpan(span, builder2.length() - 3, builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        T00.setText(builder2, TextView.BufferType.SPANNABLE);
		
		final TextView T1 = (TextView) textEntryView.findViewById(R.id.TCFS1);
		T1.setText("سایز و فونت تیتر سر برگها");
		final TextView T11 = (TextView) textEntryView.findViewById(R.id.TCFS11);
		T11.setText("سایز و فونت صفحه اصلی برنامه");
		final TextView T2 = (TextView) textEntryView.findViewById(R.id.TCFS2);
		T2.setText("سایز و فونت منوهای اصلی");
		final TextView T3 = (TextView) textEntryView.findViewById(R.id.TCFS3);
		T3.setText("سایز و فونت منوهای فرعی");
		final TextView T4 = (TextView) textEntryView.findViewById(R.id.TCFS4);
		T4.setText("سایز و فونت منو اخبار");
		
		final Spinner S1 = (Spinner) textEntryView.findViewById(R.id.SCFS1);
		final Spinner S11 = (Spinner) textEntryView.findViewById(R.id.SCFS11);
		final Spinner S2 = (Spinner) textEntryView.findViewById(R.id.SCFS2);
		final Spinner S3 = (Spinner) textEntryView.findViewById(R.id.SCFS3);
		final Spinner S4 = (Spinner) textEntryView.findViewById(R.id.SCFS4);
		// The order of SFont is shared with FontSelect, which maps a stored name to its index
		// here, and with the Save handler, which maps a spinner position back to a name; all three
		// must change together. Each name must match an asset file font/<name>.ttf.
		final String SFont[] = new String[] { "BHoma", "Aviny", "Gohar",
				"Hilda", "Mahboob", "Maneli", "SansHand" };
		// Application of the Array to the Spinner
		final ArrayAdapter<String> L2 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.simple_list_item_1,
				SFont);
		// One adapter feeds all five spinners, so every spinner offers the same seven fonts at the
		// same positions.
		L2.setDropDownViewResource(R.layout.simple_list_item_1);
		S1.setAdapter(L2);
		S11.setAdapter(L2);
		S2.setAdapter(L2);
		S3.setAdapter(L2);
		S4.setAdapter(L2);

		// Each selection loads font/<name>.ttf from assets and applies it to the header sample T1;
		// Typeface.createFromAsset throws if the asset is missing.
		S1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {

				final Typeface tf = Typeface.createFromAsset(T1.getContext().getAssets(),
						"font/" + SFont[i] + ".ttf");
				T1.setTypeface(tf);

			}

			// With nothing selected the sample keeps its current typeface.
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}

		});
		
		// Same preview for the main-page sample T11, driven by spinner S11.
		S11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {

				final Typeface tf = Typeface.createFromAsset(T11.getContext().getAssets(),
						"font/" + SFont[i] + ".ttf");
				T11.setTypeface(tf);

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}

		});

		// Same preview for the main-menu sample T2, driven by spinner S2.
		S2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				final Typeface tf = Typeface.createFromAsset(T2.getContext().getAssets(),
						"font/" + SFont[i] + ".ttf");
				T2.setTypeface(tf);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}

		});

		// Same preview for the sub-menu sample T3, driven by spinner S3.
		S3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				final Typeface tf = Typeface.createFromAsset(T3.getContext().getAssets(),
						"font/" + SFont[i] + ".ttf");
				T3.setTypeface(tf);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}

		});
		
		// Same preview for the news-menu sample T4, driven by spinner S4.
		S4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				final Typeface tf = Typeface.createFromAsset(T4.getContext().getAssets(),
						"font/" + SFont[i] + ".ttf");
				T4.setTypeface(tf);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}

		});
		// E0 sets the emoticon size; E1, E11, E2, E3 and E4 set the sizes of T1, T11, T2, T3 and
		// T4, matching the spinner pairing above.
		final EditText E0 = (EditText) textEntryView.findViewById(R.id.ECFS0);
		final EditText E1 = (EditText) textEntryView.findViewById(R.id.ECFS1);
		final EditText E11 = (EditText) textEntryView.findViewById(R.id.ECFS11);
		final EditText E2 = (EditText) textEntryView.findViewById(R.id.ECFS2);
		final EditText E3 = (EditText) textEntryView.findViewById(R.id.ECFS3);
		final EditText E4 = (EditText) textEntryView.findViewById(R.id.ECFS4);
		
		// Rebuilds the sample emoticon span at the typed size after every edit; an empty field is
		// skipped, so erasing the text keeps the last preview.
		E0.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (E0.getText().toString().compareTo("") != 0) {

			        SpannableStringBuilder builder =  new SpannableStringBuilder();
			        builder.append("100");
			        Drawable d = getResources().getDrawable(S.DATANew("e100"));
			        // Both sides take the typed value, so typing 48 shows a 48 by 48 pixel
			        // emoticon.
			        d.setBounds(0, 0, Integer.parseInt(E0.getText()
								.toString()), Integer.parseInt(E0.getText()
										.toString()));
			        ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
			        builder.setSpan(span, builder.length() - 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        
			        T00.setText(builder, TextView.BufferType.SPANNABLE);
			    
				}
			}
		});
		
		// Applies the typed number as T1's text size in scaled pixels, the unit
		// TextView.setTextSize(float) uses; the empty check keeps a cleared field from reaching
		// Integer.parseInt.
		E1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (E1.getText().toString().compareTo("") != 0) {

					T1.setTextSize(Integer.parseInt(E1.getText()
							.toString()));
				}
			}
		});
		
		// Same live size preview for T11.
		E11.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (E11.getText().toString().compareTo("") != 0) {

					T11.setTextSize(Integer.parseInt(E11.getText()
							.toString()));
				}
			}
		});
		
		// Same live size preview for T2.
		E2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (E2.getText().toString().compareTo("") != 0) {

					T2.setTextSize(Integer.parseInt(E2.getText()
							.toString()));
				}
			}
		});

		// Same live size preview for T3.
		E3.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (E3.getText().toString().compareTo("") != 0) {

					T3.setTextSize(Integer.parseInt(E3.getText()
							.toString()));
				}
			}
		});
	
		// Same live size preview for T4.
		E4.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (E4.getText().toString().compareTo("") != 0) {

					T4.setTextSize(Integer.parseInt(E4.getText()
							.toString()));
				}
			}
		});
		// Load the current settings
		
		S1.setSelection(FontSelect(S
				.dataStringFontSize("FontHeader")));
		
		// Each spinner starts at the index FontSelect gives for the stored name; an unknown name
		// maps to 0, so it shows as BHoma.
		S11.setSelection(FontSelect(S
				.dataStringFontSize("FontPOP")));
		
		S2.setSelection(FontSelect(S
				.dataStringFontSize("FontLists1")));

		S3.setSelection(FontSelect(S
				.dataStringFontSize("FontLists2")));

		S4.setSelection(FontSelect(S
				.dataStringFontSize("FontListsNews")));
		
		E0.setText((S.dataStringFontSize("SizeHeader")));
		// Setting the fields runs the watchers attached above, so the samples take the stored
		// sizes before the dialog is shown.
		E1.setText((S.dataStringFontSize("SizeHeader")));
		E11.setText((S.dataStringFontSize("SizePOP")));
		E2.setText((S.dataStringFontSize("SizeLists1")));
		E3.setText((S.dataStringFontSize("SizeLists2")));
		E4.setText((S.dataStringFontSize("SizeListsNews")));
		// E0 ends holding SizeSim, the value its watcher previews and the Save handler stores as
		// the emoticon size.
		E0.setText((S.dataStringFontSize("SizeSim")));
		
		
		// Save or reset the settings
		XX.setIcon(android.R.drawable.ic_menu_set_as)
				.setTitle(TextFixer.Tashih("تنظیم فونت و سایز برنامه"))
				.setPositiveButton(TextFixer.Tashih(getString(R.string.Save)), new DialogInterface.OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// All six fields are parsed before anything is written, and the save stops
						// with a toast if any is not a whole number, so no rows are written from a
						// partly invalid form.
						try {
							Integer.parseInt(E0.getText().toString());
							Integer.parseInt(E1.getText().toString());
							Integer.parseInt(E11.getText().toString());
							Integer.parseInt(E2.getText().toString());
							Integer.parseInt(E3.getText().toString());
							Integer.parseInt(E4.getText().toString());
						} catch (Exception e) {
							Toast.makeText(SettingsMenuActivity.this, TextFixer.Tashih(getString(R.string.ErrorNumber)), Toast.LENGTH_SHORT).show();
							return;
						}
						// Each setting is saved the same way: query its ID, insert a row when none
						// exists, otherwise update VAL. Fonts are stored as the SFont name at the
						// spinner's position, for example position 2 stores "Gohar".
						Cursor x = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='FontHeader'");
						if (x.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('FontHeader','"
									+ SFont[S1.getSelectedItemPosition()] + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ SFont[S1.getSelectedItemPosition()]
									+ "' where ID='FontHeader'");
						}
						Cursor xxLists1 = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='FontLists1'");
						if (xxLists1.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('FontLists1','"
									+ SFont[S2.getSelectedItemPosition()] + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ SFont[S2.getSelectedItemPosition()]
									+ "' where ID='FontLists1'");
						}
						Cursor xxLists2 = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='FontLists2'");
						if (xxLists2.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('FontLists2','"
									+ SFont[S3.getSelectedItemPosition()] + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ SFont[S3.getSelectedItemPosition()]
									+ "' where ID='FontLists2'");
						}
						
						Cursor xxListsNews = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='FontListsNews'");
						if (xxListsNews.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('FontListsNews','"
									+ SFont[S4.getSelectedItemPosition()] + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ SFont[S4.getSelectedItemPosition()]
									+ "' where ID='FontListsNews'");
						}
						
						Cursor xxPOPMsg = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='FontPOP'");
						if (xxPOPMsg.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('FontPOP','"
									+ SFont[S11.getSelectedItemPosition()] + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ SFont[S11.getSelectedItemPosition()]
									+ "' where ID='FontPOP'");
						}
						
						
						
						
						// The emoticon size comes from E0 and is stored as the typed text.
						Cursor xxSimSize = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='SizeSim'");
						if (xxSimSize.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('SizeSim','"
									+ E0.getText().toString() + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ E0.getText().toString()
									+ "' where ID='SizeSim'");
						}
						
						// The header size is taken from E1, the field paired with the T1 sample.
						Cursor xxSizeTitle = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='SizeHeader'");
						if (xxSizeTitle.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('SizeHeader','"
									+ E1.getText().toString() + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ E1.getText().toString()
									+ "' where ID='SizeHeader'");
						}
						Cursor xxSizeLists = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='SizeLists1'");
						if (xxSizeLists.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('SizeLists1','"
									+ E2.getText().toString() + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ E2.getText().toString()
									+ "' where ID='SizeLists1'");
						}
						
						Cursor xxSizeLists2 = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='SizeLists2'");
						if (xxSizeLists2.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('SizeLists2','"
									+ E3.getText().toString() + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ E3.getText().toString()
									+ "' where ID='SizeLists2'");
						}
						
						Cursor xxSizeListsNews = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='SizeListsNews'");
						if (xxSizeListsNews.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('SizeListsNews','"
									+ E4.getText().toString() + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ E4.getText().toString()
									+ "' where ID='SizeListsNews'");
						}	
						
						
						// The main-page size is taken from E11, paired with the T11 sample.
						Cursor xxSizePOP = OO
								.RunQueryWithResult("Select * from TsettingApp where ID='SizePOP'");
						if (xxSizePOP.getCount() == 0) {
							OO.RunQuery("Insert into TsettingApp values('SizePOP','"
									+ E11.getText().toString() + "')");
						} else {
							OO.RunQuery("update TsettingApp set  VAL='"
									+ E11.getText().toString()
									+ "' where ID='SizePOP'");
						}	
						
						
						// All eleven lookup cursors are closed together once every write is done;
						// each was used only for its row count.
						x.close(); xxLists1.close(); xxLists2.close(); xxListsNews.close(); xxPOPMsg.close(); xxSimSize.close(); xxSizeTitle.close(); xxSizeLists.close(); xxSizeLists2.close(); xxSizeListsNews.close(); xxSizePOP.close();
						// The toast asks the user to leave and reopen the app, since the new fonts
						// and sizes are not applied to screens already open.
						Toast.makeText(getApplicationContext(), TextFixer.Tashih("تغییرات اعمال شد از برنامه یک بار خارج و دوباره وارد شوید"),Toast.LENGTH_LONG).show();
							
					}
				}).setNegativeButton(TextFixer.Tashih("پیشفرض"), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
						// Restores defaults by deleting all eleven font and size rows that Save
						// writes; no default values are written here.
						OO.RunQuery("Delete from TsettingApp where ID='FontHeader'");
						OO.RunQuery("Delete from TsettingApp where ID='FontLists1'");
						OO.RunQuery("Delete from TsettingApp where ID='FontLists2'");
						OO.RunQuery("Delete from TsettingApp where ID='FontListsNews'");
						OO.RunQuery("Delete from TsettingApp where ID='FontPOP'");
						OO.RunQuery("Delete from TsettingApp where ID='SizeHeader'");
						OO.RunQuery("Delete from TsettingApp where ID='SizeLists1'");
						OO.RunQuery("Delete from TsettingApp where ID='SizeLists2'");
						OO.RunQuery("Delete from TsettingApp where ID='SizeListsNews'");
						OO.RunQuery("Delete from TsettingApp where ID='SizePOP'");
						OO.RunQuery("Delete from TsettingApp where ID='SizeSim'");
						Toast.makeText(getApplicationContext(), TextFixer.Tashih("تغییرات اعمال شد از برنامه یک بار خارج و دوباره وارد شوید"),Toast.LENGTH_LONG).show();
					}
				}).show();

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// menuList.getContext() is this activity because the list was inflated through
		// setContentView in onCreate.
		if (menuList != null && menuList.getContext() == this) {
			menuList = null;
		}
		super.onDestroy();
	}

	/**
	 * Sends the account-change request on a new thread with IMEI, ISOld and accountCode as they
	 * are when the thread runs, and posts the reply string to myHandlerShowText as message 1. Any
	 * Throwable ends the thread without posting a message, so no dialog appears in that case.
	 */
	private void FunectionChangeAccount() {

		final Thread t = new Thread(new Runnable() {
			public void run() {
				try {

					String DA = ServerClient.TrainAccount(IMEI ,ISOld,accountCode);

					Message msg = myHandlerShowText.obtainMessage(1, DA);
					myHandlerShowText.sendMessage(msg);

				} catch (Throwable t) {

				}
			}
		});
		t.start();

	}

	/**
	 * Shows a progress dialog in the FontUpdates font, fetches the invitation text on a background
	 * thread and hands the reply to myHandlerDavat. The progress dialog is dismissed on both the
	 * success and failure paths.
	 */
	private void FunectionEditDavat() {

		final ProgressDialog D2 = ProgressDialog.show(this, "",
				TextFixer.Tashih("در حال بررسی لطفا صبر کنید ..."));
		// android.R.id.message is the progress dialog's own message view, which exists once
		// ProgressDialog.show has returned.
		TextView text = (TextView) D2.findViewById(android.R.id.message);
		final Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates")
						+ ".ttf");
		text.setTypeface(tf);
		D2.show();

		final Thread t = new Thread(new Runnable() {
			public void run() {
				try {

					String DA = ServerClient.EditDavat();

					Message msg = myHandlerDavat.obtainMessage(1, DA);
					myHandlerDavat.sendMessage(msg);
					D2.dismiss();

				} catch (Throwable t) {
					D2.dismiss();
				}
			}
		});
		t.start();

	}

	/**
	 * Fetches the account-change help text and reuses myHandlerShowText, so the reply must follow
	 * the same "~"-separated format; a first field of "0" shows the second field as a notice.
	 */
	private void HelpChangeAccount() {

		final Thread t = new Thread(new Runnable() {
			public void run() {
				try {

					String DA = ServerClient.HelpChangeAccount();

					Message msg = myHandlerShowText.obtainMessage(1, DA);
					myHandlerShowText.sendMessage(msg);

				} catch (Throwable t) {

				}
			}
		});
		t.start();

	}

	/**
	 * Maps a stored font name to its SFont index. The checks are separate ifs, but at most one can
	 * match, and any name outside the list, including an empty one, yields 0; "Gohar" gives 2. A
	 * null name throws NullPointerException at the first compareTo.
	 */
	int FontSelect(String x) {

		int i = 0;
		if (x.compareTo("BHoma") == 0) {
			i = 0;
		}
		if (x.compareTo("Aviny") == 0) {
			i = 1;
		}
		if (x.compareTo("Gohar") == 0) {
			i = 2;
		}
		if (x.compareTo("Hilda") == 0) {
			i = 3;
		}
		if (x.compareTo("Mahboob") == 0) {
			i = 4;
		}
		if (x.compareTo("Maneli") == 0) {
			i = 5;
		}
		if (x.compareTo("SansHand") == 0) {
			i = 6;
		}
		return i;
	}
	// Cached images: 0 counts them, 1 deletes .zip files, 2 deletes .rar files
	public void FunectionDelCashImage(final int What) {

		// The progress dialog is dismissed at the end of the worker thread whichever mode ran.
		final ProgressDialog D2 = ProgressDialog.show(this, "",
				TextFixer.Tashih("در حال بررسی لطفا صبر کنید ..."));
		TextView text = (TextView) D2.findViewById(android.R.id.message);
		final Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates")
				+ ".ttf");
		text.setTypeface(tf);
		Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih("با موفقیت حذف شد"), Toast.LENGTH_LONG);

		final Thread t = new Thread(new Runnable() {
			public void run() {

				// Files are matched by ".zip" or ".rar" appearing anywhere in the name, not only
				// at the end, so a name such as "a.zip.tmp" is counted and deleted as a zip file
				// too.
				File t = new File(MM.PathSave);
				File F[] = t.listFiles();if(What==0){
					int CA=0;int CU=0; 
					for(int i=0;i!=F.length;i++){
						if(F[i].getName().indexOf(".zip")>=0){
							CA++;
						}
						if(F[i].getName().indexOf(".rar")>=0){
							CU++;
						}
					}            
	
					// The two counts are posted as "zip~rar"; 12 zip files and 5 rar files give
					// "12~5", which ShowRemoveCash splits back apart.
					Message msg = ShowRemoveCash.obtainMessage(1, String.valueOf(CA)+"~"+String.valueOf(CU) );
					ShowRemoveCash.sendMessage(msg);				
				}
				else if(What==1){					for(int i=0;i!=F.length;i++){
						if(F[i].getName().indexOf(".zip")>=0){
							F[i].delete();
						}
					}            
					T3.show();
				}
				else if(What==2){					for(int i=0;i!=F.length;i++){
						if(F[i].getName().indexOf(".rar")>=0){
							F[i].delete();
						}
					}    
					T3.show();
				}
				
				D2.dismiss();
			}
		});
		t.start();
		
	}
	
	/**
	 * Runs on the main thread with the counts from mode 0, shows them, and offers button 1 to
	 * delete the zip files and the neutral button 2 to delete the rar files, each by calling
	 * FunectionDelCashImage again with that mode.
	 */
	public Handler ShowRemoveCash = new Handler() {

		@Override
		public void handleMessage(Message msg)  {

			// A reply without "~" leaves Data with one element, so Data[1] throws and the catch
			// drops the dialog.
			try {
				String data = (String) msg.obj;
				String[] Data = data.split("~");

				new AlertDialog.Builder(SettingsMenuActivity.this).setTitle(TextFixer.Tashih("اطلاعات نهان")).setPositiveButton(TextFixer.Tashih("1"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						FunectionDelCashImage(1);

					}
				})
				.setNegativeButton(TextFixer.Tashih("انصراف"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				})
				.setNeutralButton("2", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						FunectionDelCashImage(2);

					}
				})
				.setMessage(TextFixer.Tashih("برای افزایش سرعت نمایش اطلاعات به خصوص در تصاویر برنامه ها و تصاویر کاربران پس از دریافت به طور اتوماتیک آن را برای نمایش در دفعات بعد ذخیره میکند تا از بارگذاری آن جلوگیری شود شما میتوانیند این تصاویر را پاک نمایید لازم به ذکر است این کار را هر ماه در صورت کمبود حافظه انجام دهید"
				                +"\nتعداد تصاویری مارکت : "+Data[0]+"\n"+"\nتعداد تصاویر کاربران : "+Data[1]+"\n\nبرای حذف تصاویر برنامه ها کلید 1 و برای حذف تصاویر کاربران عدد 2 را بزنید"))
				.show();
		
				
			} catch (Exception e) {

			}
		}

	};

	/**
	 * Calls ServerClient.InputInformatinEmtyaz on a worker thread behind a progress dialog,
	 * dismisses the dialog, then posts the returned text to myHandlerInfo; a Throwable only
	 * dismisses the dialog.
	 */
	private void FunectionEmtyaz() {

		final ProgressDialog D = ProgressDialog.show(this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text = (TextView) D.findViewById(android.R.id.message);
		final Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates")
						+ ".ttf");
		text.setTypeface(tf);

		final Thread t = new Thread(new Runnable() {
			public void run() {
				try {

					String Data = ServerClient.InputInformatinEmtyaz();

					D.dismiss();
					Message msg = myHandlerInfo.obtainMessage(1, Data);
					myHandlerInfo.sendMessage(msg);

				} catch (Throwable t) {

					D.dismiss();
				}
			}
		});
		t.start();

	}

	/**
	 * Asks the server for the SMS pack link on a worker thread behind a progress dialog and posts
	 * the reply to myHandlerSMS, which decides between a message and a download.
	 */
	private void FunectionDownloadLinkSMS() {

		final ProgressDialog D = ProgressDialog.show(this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text = (TextView) D.findViewById(android.R.id.message);
		final Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates")
						+ ".ttf");
		text.setTypeface(tf);

		final Thread t = new Thread(new Runnable() {
			public void run() {
				try {

					String Data = ServerClient.LinkDSMS();

					D.dismiss();
					Message msg = myHandlerSMS.obtainMessage(1, Data);
					myHandlerSMS.sendMessage(msg);

				} catch (Throwable t) {

					D.dismiss();
				}
			}
		});
		t.start();

	}

	/**
	 * Shows the reply text unchanged in an OK-only dialog; unlike the other handlers it does not
	 * split the reply on "~".
	 */
	public Handler myHandlerInfo = new Handler() {

		@Override
		public void handleMessage(Message msg)  {

			try {

				String Data = (String) msg.obj;
				new AlertDialog.Builder(SettingsMenuActivity.this).setTitle("").setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).setMessage(Data).show();

			} catch (Exception e) {

			}
		}

	};

	/**
	 * A first field of "0" means the second field is a message to show; any other first field
	 * treats the second as a download address, queues it with DownloadService under
	 * PathFile.BackUp and opens DownloadActivity. A reply without "~" throws on Data[1] and is
	 * dropped by the catch.
	 */
	public Handler myHandlerSMS = new Handler() {

		@Override
		public void handleMessage(Message msg)  {

			try {
				String data = (String) msg.obj;
				String[] Data = data.split("~");

				if (Data[0].compareTo("0") == 0) {
					new AlertDialog.Builder(SettingsMenuActivity.this).setTitle("").setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					}).setMessage(Data[1]).show();

				}

				else {

					DownloadService.DownloadFromUrl(
							"پک کامل اس ام اس ها", Data[1],
							DownloadService.PathFile.BackUp, true, true,
							SettingsMenuActivity.this, "");

					Intent I = new Intent(SettingsMenuActivity.this,
							DownloadActivity.class);
					startActivity(I);
				}
			} catch (Exception e) {

			}
		}

	};

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Dispatches on the tapped row's position, arg2, which must match the order in which
	 * ListCreator adds rows.
	 */
	public class HandleClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			
			// Row 0 opens MessageActionActivity with the extra COD set to "6".
			if (arg2 == 0) {
				Intent I = new Intent(SettingsMenuActivity.this,
						MessageActionActivity.class);
				I.putExtra("COD", "6");
				startActivity(I);
			}
			else if (arg2 == 1) {
				Intent I = new Intent(SettingsMenuActivity.this,
						ProfileActivity.class);
				startActivity(I);
			}

			
			else if (arg2 == 300) {// Emtyaz
				FunectionEmtyaz();
			}
			
			else if (arg2 == 2) {
				Intent I = new Intent(SettingsMenuActivity.this,
						WebPageActivity3.class);
				// The page address joins MM.URL(0), the page path and ID and Key query values read
				// from MM at tap time; rows 3 and 9 build their addresses the same way.
				I.putExtra(
						"URL",

						MM.URL(0) + "Mproject/Eml.aspx?ID=" + MM.SD()
								+ "&Key=" + MM.Key());
				I.putExtra("TITLE",
						"کد شکلک های زیب");
				// Only this page receives the BACK extra; rows 3 and 9 open WebPageActivity3
				// without it.
				I.putExtra("BACK", "1");
				startActivity(I);
			}
			else if (arg2 == 3) {
				Intent I = new Intent(SettingsMenuActivity.this,
						WebPageActivity3.class);
				I.putExtra(
						"URL",

						MM.URL(0) + "Mproject/ThemeSelector.aspx?ID=" + MM.SD()
								+ "&Key=" + MM.Key());
				I.putExtra("TITLE",
						"تغییر تم زیب اینفو");
				startActivity(I);
			}

			else if (arg2 == 4) {// FONT
				Size();
			}
			else if (arg2 == 5) {// writing algorithm
				funectionTexts();
			}
			
			else if (arg2 == 6) {
				
		// Every setting row is read and, when missing, inserted with its default before the dialog
		// opens, so the Save handler below can use plain UPDATE statements. Defaults are
		// notifications on, sound on stored as 80, vibration on, all three avatar downloads on and
		// POSTIMAGE 2.
		LayoutInflater factory = LayoutInflater.from(SettingsMenuActivity.this);
				final View textEntryView = factory.inflate(R.layout.qq, null);
				AlertDialog.Builder XX = new AlertDialog.Builder(SettingsMenuActivity.this);
				XX.setView(textEntryView);
				
				final CheckBox Ch = (CheckBox) textEntryView.findViewById(R.id.chEnableAlarm);
				final CheckBox Sound = (CheckBox) textEntryView.findViewById(R.id.chEnableSound);
				final CheckBox DownAvatar1 = (CheckBox) textEntryView.findViewById(R.id.chEnableDOwnAvatar1);
				final CheckBox Vibre = (CheckBox) textEntryView.findViewById(R.id.chEnableVibre);
				final CheckBox DownAvatar2 = (CheckBox) textEntryView.findViewById(R.id.chEnableDOwnAvatar2);
				final CheckBox DownAvatar3 = (CheckBox) textEntryView.findViewById(R.id.chEnableDOwnAvatar3);
				
				final RadioButton R0 = (RadioButton) textEntryView.findViewById(R.id.radPO0);
				final RadioButton R1 = (RadioButton) textEntryView.findViewById(R.id.radPO1);
				final RadioButton R2 = (RadioButton) textEntryView.findViewById(R.id.radPO2);
				
				Cursor Cou2 = OO.RunQueryWithResult("Select * from TSettingApp where ID='VolumeNotification'");
				if (Cou2.getCount() != 0) {
					Cou2.moveToNext();
					// Any stored volume other than "0" counts as sound on, including the default
					// 80; saving then writes "1" or "0" rather than a volume level.
					if(Cou2.getString(1).compareTo("0")==0){
						Sound.setChecked(false);
					}
					else{
						Sound.setChecked(true);
					}
				} else {
					OO.RunQuery("insert into TSettingApp values('VolumeNotification','80')");
					Sound.setChecked(true);
				}
				
				
				Cou2.close();
				Cursor CouR = OO.RunQueryWithResult("Select * from TSettingApp where ID='EnableNotification'");
				if (CouR.getCount() != 0) {
					CouR.moveToNext();
					// Only an exact "1" checks the box; any other stored value leaves it as the
					// layout inflated it.
					if(CouR.getString(1).compareTo("1")==0){
						Ch.setChecked(true);
					}
				} else {
					OO.RunQuery("insert into TSettingApp values('EnableNotification','1')");
					Ch.setChecked(true);
				}
				
				
				CouR.close();
				Cursor CouRd = OO.RunQueryWithResult("Select * from TSettingApp where ID='VibreeChat'");
				if (CouRd.getCount() != 0) {
					CouRd.moveToNext();
					if(CouRd.getString(1).compareTo("1")==0){
						Vibre.setChecked(true);
					}
				} else {
					OO.RunQuery("insert into TSettingApp values('VibreeChat','1')");
					Vibre.setChecked(true);
				}
				
				
				CouRd.close();
				CouR = OO.RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar1'");
				if (CouR.getCount() != 0) {
					CouR.moveToNext();
					if(CouR.getString(1).compareTo("1")==0){
						DownAvatar1.setChecked(true);
					}
				} else {
					OO.RunQuery("insert into TSettingApp values('DownAvatar1','1')");
					DownAvatar1.setChecked(true);
				}
				
				CouR.close();
				CouR = OO.RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar2'");
				if (CouR.getCount() != 0) {
					CouR.moveToNext();
					if(CouR.getString(1).compareTo("1")==0){
						DownAvatar2.setChecked(true);
					}
				} else {
					OO.RunQuery("insert into TSettingApp values('DownAvatar2','1')");
					DownAvatar2.setChecked(true);
				}
				
				CouR.close();
				CouR = OO.RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar3'");
				if (CouR.getCount() != 0) {
					CouR.moveToNext();
					if(CouR.getString(1).compareTo("1")==0){
						DownAvatar3.setChecked(true);
					}
				} else {
					OO.RunQuery("insert into TSettingApp values('DownAvatar3','1')");
					DownAvatar3.setChecked(true);
				}
				
				CouR.close();
				// POSTIMAGE picks one of three radio buttons; a stored value other than "0", "1"
				// or "2" checks none of them.
				CouR = OO.RunQueryWithResult("Select * from TSettingApp where ID='POSTIMAGE'");
				if (CouR.getCount() != 0) {
					CouR.moveToNext();
					if(CouR.getString(1).compareTo("0")==0){
						R0.setChecked(true);
					}
					else if(CouR.getString(1).compareTo("1")==0){
						R1.setChecked(true);
					}
					else if(CouR.getString(1).compareTo("2")==0){
						R2.setChecked(true);
					}
				} else {
					OO.RunQuery("insert into TSettingApp values('POSTIMAGE','2')");
					R2.setChecked(true);
				}
				CouR.close();
				
				
				XX.setIcon(android.R.drawable.ic_menu_set_as)
						.setTitle(TextFixer.Tashih("تنظیمات دریافتی ها"))
						.setPositiveButton(TextFixer.Tashih(getString(R.string.Save)),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										
										
										 // Writes "1" or "0" for each box; UPDATE alone is enough
										 // because the loading code above inserted every missing
										 // row before the dialog opened.
										 if(Ch.isChecked()){
										    	OO.RunQuery("Update TSettingApp set VAL='1' where ID='EnableNotification'");
										    }
										    else{
										    	OO.RunQuery("Update TSettingApp set VAL='0' where ID='EnableNotification'");
										    }
										    
										    
										    if(Sound.isChecked()){
										    	OO.RunQuery("Update TSettingApp set VAL='1' where ID='VolumeNotification'");
										    }
										    else{
										    	OO.RunQuery("Update TSettingApp set VAL='0' where ID='VolumeNotification'");
										    }
										    
										    
										    if(Vibre.isChecked()){
										    	OO.RunQuery("Update TSettingApp set VAL='1' where ID='VibreeChat'");
										    }
										    else{
										    	OO.RunQuery("Update TSettingApp set VAL='0' where ID='VibreeChat'");
										    }
										    
										    
										    if(DownAvatar1.isChecked()){
										    	OO.RunQuery("Update TSettingApp set VAL='1' where ID='DownAvatar1'");
										    }
										    else{
										    	OO.RunQuery("Update TSettingApp set VAL='0' where ID='DownAvatar1'");
										    }
										    
										    
										    if(DownAvatar2.isChecked()){
										    	OO.RunQuery("Update TSettingApp set VAL='1' where ID='DownAvatar2'");
										    }
										    else{
										    	OO.RunQuery("Update TSettingApp set VAL='0' where ID='DownAvatar2'");
										    }
										    
										    if(DownAvatar3.isChecked()){
										    	OO.RunQuery("Update TSettingApp set VAL='1' where ID='DownAvatar3'");
										    }
										    else{
										    	OO.RunQuery("Update TSettingApp set VAL='0' where ID='DownAvatar3'");
										    }
										    
										    
										    
										    // POSTIMAGE gets "0" or "1" for the first two buttons
										    // and "2" otherwise, so with no button checked it
										    // saves 2.
										    if(R0.isChecked()){
										    	OO.RunQuery("Update TSettingApp set VAL='0' where ID='POSTIMAGE'");
										    }
										    else{
										    	if(R1.isChecked()){
										    		OO.RunQuery("Update TSettingApp set VAL='1' where ID='POSTIMAGE'");
										    }
										    else{
										    	OO.RunQuery("Update TSettingApp set VAL='2' where ID='POSTIMAGE'");
										    }
										    
										    }
										    
										    
										
										Toast.makeText(getApplicationContext(), TextFixer.Tashih("ذخیره شد"), Toast.LENGTH_LONG).show();

									}
								}).show();
			}
			
			
			else if (arg2 == 6000) {
				// The column-count row ID is "CountCol" followed by S.packName, so each value of
				// packName keeps its own count.
				try {

					LayoutInflater factory = LayoutInflater
							.from(SettingsMenuActivity.this);
					final View textEntryView = factory.inflate(R.layout.q, null);
					AlertDialog.Builder XX = new AlertDialog.Builder(
							SettingsMenuActivity.this);
					XX.setView(textEntryView);
					final TextView T = (TextView) textEntryView
							.findViewById(R.id.txttxt);
					T.setInputType(InputType.TYPE_CLASS_PHONE);
					T.forceLayout();

					Cursor Cou2 = OO
							.RunQueryWithResult("Select * from TSettingApp where ID='CountCol"+S.packName+"'");
					if (Cou2.getCount() != 0) {
						Cou2.moveToNext();
						T.setText(Cou2.getString(1));
					} else {
						OO.RunQuery("Insert into TSettingApp values('CountCol"+S.packName+"','"
								+ S.dataString("widhPictueMenu")
								+ "')");
						T.setText("3");
					}
					Cou2.close();

					XX.setIcon(android.R.drawable.ic_menu_set_as)
							.setTitle(TextFixer.Tashih("تعداد ستون منو صفحه اصلی"))
							.setPositiveButton(TextFixer.Tashih(getString(R.string.Save)),
									new DialogInterface.OnClickListener() {

										@SuppressLint("NewApi")
										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											int Data;
											try {
												Data = Integer.parseInt(T
														.getText().toString());
											} catch (Exception e) {

												Toast.makeText(
														SettingsMenuActivity.this,
														TextFixer.Tashih(getString(R.string.ErrorNumber)),
														Toast.LENGTH_SHORT).show();
												return;
											}

											// Only 2 to 10 inclusive is stored; entering 1 or 11
											// shows the range toast and nothing is written.
											if ((Data <= 10) && (Data >= 2)) {
												OO.RunQuery("Update TSettingApp set VAL='"
														+ Data
														+ "' where ID='CountCol"+S.packName+"'");
												Toast.makeText(
														getApplicationContext(),
														TextFixer.Tashih("با موفقیت انجام شد یک بار از برنامه خارج و داخل شوید"),
														Toast.LENGTH_LONG).show();

											} else {
												Toast.makeText(
														getApplicationContext(),
														TextFixer.Tashih("تعداد ستون بین 2 تا 10"),
														Toast.LENGTH_LONG).show();
											}
										}
									}).show();
				} catch (Exception e) {

				}
			}

			
			else if (arg2 == 7) {// EDITDavat
				
				FunectionEditDavat();
			}
			else if (arg2 == 8) {// ChangeAccount

				// Select is reset to 0 to match the preselected first item, because the choice
				// listener fires only when the user taps an item.
				Select = 0;
				String[] pm = new String[2];
				
				pm[0] = TextFixer.Tashih("وارد کردن شماره همراه اکانت دوم");
				pm[1] = TextFixer.Tashih("راهنمایی");

				
				
				new AlertDialog.Builder(SettingsMenuActivity.this)
						.setSingleChoiceItems(pm, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Select = whichButton;
									}
								})
						.setPositiveButton(TextFixer.Tashih(getString(R.string.Next)),
								new DialogInterface.OnClickListener() {
									@TargetApi(5)
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Option 1 requests the help text; option 0 asks for the
										// second account's mobile number.
										if (Select == 1) {
											HelpChangeAccount();
										}
										else {

											View textEntryView = LayoutInflater.from(SettingsMenuActivity.this).inflate(R.layout.q, null);
											AlertDialog.Builder XX = new AlertDialog.Builder(SettingsMenuActivity.this);
											XX.setView(textEntryView);
											final TextView T = (TextView) textEntryView .findViewById(R.id.txttxt);
											T.setInputType(InputType.TYPE_CLASS_NUMBER);
											XX.setIcon(android.R.drawable.ic_menu_set_as)
													.setTitle(TextFixer.Tashih("شماره همراه اکانت دوم"))
													.setPositiveButton("OK",new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface arg0,int arg1) {
																	String Data = T.getText().toString();
																	if (Data.compareTo("") != 0) {

																		// Exactly eleven characters are required; a
																		// ten-digit entry shows the format toast and no
																		// request is sent.
																		if (Data.length() != 11) {
																			Toast.makeText(
																							SettingsMenuActivity.this,
																							"شماره همراه را به درستی وارد کنید\nمثال : 09121234567",
																							Toast.LENGTH_LONG).show();
																		} else {

																			IMEI = Data;
																			// This branch runs only when Select is 0, so ISOld
																			// is "1" here; accountCode starts at "0" for the
																			// first request and myHandlerShowText may replace it
																			// before a second one.
																			ISOld  = (Select==0)?"1":"0";
																			accountCode  = "0";
																			FunectionChangeAccount();
																		}

																	}
																}
															})
													.show();

										}
									}
								})
						.setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), null).create().show();
			}
			else if (arg2 ==9 ) {
				Intent I = new Intent(SettingsMenuActivity.this,
						WebPageActivity3.class);
				I.putExtra(
						"URL",

						MM.URL(0) + "Mproject/version.aspx?ID=" + MM.SD()
								+ "&Key=" + MM.Key());
				I.putExtra("TITLE",
						"مشاهده تغییرات نسخه");
				startActivity(I);
			}
			

		}
		
	}
	
	/**
	 * Handles replies from both FunectionChangeAccount and HelpChangeAccount on the main thread; a
	 * first field of "0" shows the second field as a plain notice with a single OK button.
	 */
	public Handler myHandlerShowText = new Handler() {

		@Override
		public void handleMessage(Message msg)  {
			String data = (String) msg.obj;
			String[] Data = data.split("~");

			if (Data[0].compareTo("0") == 0) {

				new AlertDialog.Builder(SettingsMenuActivity.this).setTitle("").setPositiveButton(TextFixer.Tashih("باشه !"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).setMessage(TextFixer.Tashih(Data[1])).show();

			}
			// The reply is split on "~". A first field of "3" shows the fourth field, so such
			// replies need at least four fields. For any first field other than "0" and "3", that
			// field is kept as accountCode. Confirming then sends the change request again with it,
			// reusing IMEI and ISOld from the first request.
			else if (Data[0].compareTo("3") == 0) {

				new AlertDialog.Builder(SettingsMenuActivity.this).setTitle("").setPositiveButton(TextFixer.Tashih("باشه !"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).setMessage(TextFixer.Tashih(Data[3])).show();

			}
			else {

				// A reply of "57~text" sets accountCode to "57" and shows the text with a continue
				// button that resends the request carrying that code.
				accountCode   = Data[0];

				new AlertDialog.Builder(SettingsMenuActivity.this).setTitle("").setPositiveButton(TextFixer.Tashih("قبول دارم ادامه"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
						FunectionChangeAccount();
						
					}
				}).setNegativeButton(TextFixer.Tashih("انصراف"), null).setMessage(TextFixer.Tashih(Data[1])).show();
			}

		}
	};

	/**
	 * A first field of "0" toasts the second field; otherwise a toast warns that the sent text
	 * cannot be changed for three days and ShowMessageActivity opens with the second field as its
	 * message, the EnableS extra true and EnableUP false.
	 */
	public Handler myHandlerDavat = new Handler() {

		@Override
		public void handleMessage(Message msg)  {
			String data = (String) msg.obj;

			String[] Data = data.split("~");
			if (Data[0].compareTo("0") == 0) {
				Toast.makeText(getApplicationContext(), TextFixer.Tashih(Data[1]), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),
						TextFixer.Tashih("پس از ارسال متن تا 3 روز امکان تغییر وجود ندارد!"),
						Toast.LENGTH_LONG).show();

				Intent I = new Intent(SettingsMenuActivity.this,
						ShowMessageActivity.class);
				I.putExtra("Message", Data[1]);
				I.putExtra(
						"StringTitleAdminShowUSer",
						TextFixer.Tashih("تغییر تیتر دعوت به پست (تغییر هر 3 روز)"));
				I.putExtra("StringTitle", "EMP~`");
				I.putExtra("EnableS", true);
				I.putExtra("EnableUP", false);
				startActivity(I);

			}

		}
	};

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS without touching other window flags: the bit is OR-ed
	 * in to turn it on and masked out with its complement to turn it off.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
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
	 * On API 11 and up, resolves android.R.attr.actionBarSize from the theme and converts it to
	 * pixels, returning 0 if the attribute is not found. Below API 11 the TypedValue is never
	 * filled, so its data is 0 and the result is 0.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (!(Build.VERSION.SDK_INT < 11)) {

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

	/**
	 * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
	 * does not exist, and the method then returns 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Replaces the plain title with a custom action-bar view whose color, font, size and text
	 * color come from stored settings, installing it on API 14 and up. On API 19 and up it also
	 * makes the status bar translucent, tints it and pads the root layout below the bars. Last, a
	 * background image is applied when MM.PathBackground() is not empty.
	 */
	@SuppressLint("NewApi")
	@Override
	public void setTitle(CharSequence title) {
		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		if (!(Build.VERSION.SDK_INT < 14)) {
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		if (!(Build.VERSION.SDK_INT < 19)) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));
			// The same title view is styled again here, so on API 19 and up the header look is set
			// even if the API 14 block changes.
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S
					.dataString("ColorHeader")));
			yourTextView.setText(title);

			// R.id.f lives in the content layout, so setTitle must be called after setContentView;
			// an action bar of 112 px and a status bar of 48 px give 160 px of top padding,
			// keeping content out from under the translucent bars.
			LinearLayout ALL = (LinearLayout) findViewById(R.id.f);
			{
				ALL.setPadding(0, getActionBarHeight() + getStatusBarHeight(),
						0, 0);

			}

		}
		// Any exception while loading the background is swallowed, so the layout keeps its own
		// background.
		try {
			if (!MM.PathBackground().equals("")) {
				Bitmap	bmp = null;
				bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackgroundDrawable is used below API 16 and setBackground from API 16, where
				// it was added.
				if (Build.VERSION.SDK_INT < 16) {
					LinearLayout ALL = (LinearLayout) findViewById(R.id.f);
					ALL.setBackgroundDrawable(dr);
				} else {
					LinearLayout ALL = (LinearLayout) findViewById(R.id.f);
					ALL.setBackground(dr);
				}

			}
		}catch(Exception e){
			
		}

        
		// super.setTitle still records the title on the activity after the custom view is set up.
		super.setTitle(title);
	}

	/**
	 * The home/up button enabled in setTitle closes this screen; every other item goes to the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean id = false;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			id = true;
			break;

		default:
			id = super.onOptionsItemSelected(item);
			break;
		}
		return id;
	}

}
