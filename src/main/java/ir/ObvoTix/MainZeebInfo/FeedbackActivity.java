/*
 * Shows the links stored in the TLink table, refreshes them from the server on a background
 * thread, and opens a tapped link either in an external viewer or in WebPageActivity3. onCreate
 * installs the crash handler, sets shared context fields, builds the themed title bar, fills the
 * list through SetData and then starts FunectionUpdate. When ServerClient.UpdateLink returns true,
 * that thread posts to myHandler2, which runs SetData again on the main thread to rebuild the
 * adapter. ID keeps one "column1~column3" entry per row so that a click position maps back to its
 * title and URL. Colors, fonts and sizes are read by key name through S.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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
import android.os.Message;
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

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends Activity {


    ListView lv;
    /**
     * True until the first SetData call; later calls take the reload branch, which clears and
     * replaces the existing adapter.
     */
    Boolean IsFirst = true;
    /**
     * Left open after SetData so that the next reload or onDestroy can close it.
     */
    Cursor cursor;
    /**
     * Entry i matches adapter row i because both are built from the same rows of one query in the
     * same order.
     */
    List<String> ID = new ArrayList<String>();
    /**
     * Created on the main thread with the activity, so handleMessage runs SetData where views may
     * be changed; the message contents are not read.
     */
    Handler myHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            SetData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that exceptions thrown during setup also reach
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        S.manager = getPackageManager();
        ServerClient.appContext = getApplicationContext();
        ServerClient.css = getApplicationContext();

        MM.PathSave = DownloadService.Temp();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.o);
        String Title = getString(R.string.TitleLink);
        // setTitle is overridden below to build the custom action bar; it must follow
        // setContentView because it looks up R.id.o.
        setTitle(TextFixer.Tashih(Title));
        lv = (ListView) findViewById(R.id.listView1);

        SetData();

        //-----------------------------Theme For ListView1-----------------
        ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
        lv.setDivider(ColorLine);
        lv.setDividerHeight(S.DividerHeight);
        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        lv.setSelector(cd2);
        //-----------------------------------------------------------------
        lv.setOnItemClickListener(new HandleClick());
        // Started only after the adapter and click listener exist, so a refresh that arrives
        // quickly finds a list to rebuild.
        FunectionUpdate();
    }

    public void SetData() {

        try {
            if (IsFirst) {
                CountryParser countryParser = new CountryParser();
                cursor = countryParser.parse("Select * From TLink order by ID DESC");
                // parse leaves the cursor past its end, so moveToFirst rewinds it; the count check
                // keeps the do-while from reading an empty result.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        // Example: a row whose column 1 is "Help" and whose column 3 is "u" gives
                        // "Help~u".
                        ID.add(cursor.getString(1) + "~" + cursor.getString(3));
                    } while (cursor.moveToNext());
                }
                List<SearchResult> countryList = countryParser.getList();
                // The list text size is parsed as an int here, so a non-numeric "SizeLists1" value
                // throws into the catch below.
                CountryIconAdapter adapter = new CountryIconAdapter(getApplicationContext(), R.layout.p, countryList, Integer.parseInt(S
                        .dataStringFontSize("SizeLists1")), S
                        .dataStringFontSize("FontLists1"), Color.parseColor(S.dataString("ColorLists1")));

                lv.setAdapter(adapter);
                IsFirst = false;
            } else {
                // On a reload, the old adapter and ID are cleared before the old cursor is closed
                // and the query runs again.
                CountryIconAdapter Ar = (CountryIconAdapter) lv.getAdapter();
                Ar.clear();
                ID.clear();
                if (cursor != null) {
                    cursor.close();
                }
                CountryParser countryParser = new CountryParser();
                cursor = countryParser.parse("Select * From TLink order by ID DESC");
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        ID.add(cursor.getString(1) + "~" + cursor.getString(3));
                    } while (cursor.moveToNext());
                }
                List<SearchResult> countryList = countryParser.getList();
                CountryIconAdapter Ar1 = new CountryIconAdapter(getApplicationContext(), R.layout.p, countryList, Integer.parseInt(S
                        .dataStringFontSize("SizeLists1")), S
                        .dataStringFontSize("FontLists1"), Color.parseColor(S.dataString("ColorLists1")));

                lv.setAdapter(Ar1);
                Ar1.notifyDataSetChanged();
            }

        } catch (Exception r) {

        }
    }

    //=================================================Menu

    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added without an id, so onOptionsItemSelected recognises it by its displayed
        // title.
        MenuItem RBut = menu.add(TextFixer.Tashih(getString(R.string.Update)));
        RBut.setIcon(R.drawable.refresh);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean Result = true;
        switch (item.getItemId()) {

            // The up arrow enabled in setTitle closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                // Titles are compared after TextFixer.Tashih, the same form used when the item was
                // added, so only the exact text matches.
                if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Update))) == 0) {
                    FunectionUpdate();
                }

                //=================Buy Key==========================
                if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Buy))) == 0) {
                    Intent I = new Intent(FeedbackActivity.this, ShowMessageActivity.class);
                    I.putExtra("StringTitleAdminShowUSer", TextFixer.Tashih(getString(R.string.Buy)));
                    String sss = TextFixer.Tashih(getString(R.string.Buy));
                    sss = "~`" + sss;
                    // The "~`" prefix is added only to the StringTitle extra;
                    // StringTitleAdminShowUSer receives the plain title.
                    I.putExtra("StringTitle", sss);
                    startActivity(I);
                }


                // Every non-home item also goes to the superclass, and its result is what this
                // method returns.
                Result = super.onOptionsItemSelected(item);
                break;

        }
        return Result;

    }

    //=======================================================
    private void FunectionUpdate() {
        //======================Run Process==============================
        new Thread(new Runnable() {

            public void run() {

                try {

                    // Any Throwable from the update is discarded, and a false result leaves the
                    // list as it is.
                    if (ServerClient.UpdateLink()) {
                        // The handler ignores what and obj; only the arrival of a message matters.
                        Message msg = myHandler2.obtainMessage(1, " ");
                        myHandler2.sendMessage(msg);
                    }

                } catch (Throwable T) {


                }


            }
        }).start();
        //===============================================================
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh messages so that SetData cannot run after destruction; the
        // background thread itself may still finish.
        myHandler2.removeCallbacksAndMessages(null);
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // just have the View's
        // hierarchy store its state
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * An activity recreated from saved state closes at once instead of showing restored content.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        finish();
    }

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


    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Resolves the theme's actionBarSize to pixels; the result stays 0 if the attribute
            // does not resolve.
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        } else {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension and returns 0 when it is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds the custom action bar view in place of a plain title: it is colored with
     * ColorHeaderAll and its Title text is styled from S values. On API 19 and later it also tints
     * the system bars and pads the content, then applies an optional background image.
     */
    public void setTitle(CharSequence title) {
        final LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        final View mActionBarView = inflater.inflate(R.layout.s, null);
        //=============================================================
        String Colors = S.dataStringFontSize("ColorHeaderAll");
        RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
        Titlef.setBackgroundColor(Color.parseColor(Colors));
        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
        //============================For Change ActionBar (API >=14)================================
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            ActionBar actionBar = getActionBar();
            actionBar.setBackgroundDrawable(cd);
            actionBar.setCustomView(mActionBarView);
            TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
            //=====================Change Font=========================================
            Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            yourTextView.setTypeface(tf);
//=======================================================================
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //==========================For ActionBar Size and Color (API >=19)========================================
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // A translucent status bar lets content draw beneath it, so the root layout gets top
            // padding equal to action bar height plus status bar height; for example, 168 and 72
            // pixels give 240.
            setTranslucentStatus(true);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);

            // set a custom tint color for all system bars
            tintManager.setStatusBarTintColor(Color.parseColor(Colors));
            tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
            tintManager.setTintColor(Color.parseColor(Colors));
            TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
            //=====================Change Font=========================================
            Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            yourTextView.setTypeface(tf);
//=======================================================================
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);
            ((LinearLayout) findViewById(R.id.o)).setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
        }
        //=========================================

        //=============================Set Background====================================
        try {
            // The background image is applied only when MM.PathBackground returns a non-empty
            // path, and any failure is discarded.
            if (!MM.PathBackground().equals("")) {

                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                Drawable dr = new BitmapDrawable(bmp);
                // setBackground exists only from API 16, so older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    ((LinearLayout) findViewById(R.id.o)).setBackgroundDrawable(dr);
                } else {
                    ((LinearLayout) findViewById(R.id.o)).setBackground(dr);
                }
            }

        } catch (Exception r) {
        }

        // The superclass call still records the title on the activity itself.
        super.setTitle(title);

    }
    //-------------------------------------------------------

    public class HandleClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            // The clicked position indexes ID; the text after "~" is the URL and the text before
            // it is the title shown later.
            String UR = ID.get(arg2).split("~")[1];
            UR = UR.replace("%SERYAL", MM.SD());
            UR = UR.replace("%KEY", MM.Key());
            //----------------------------------------------------
            if (UR.toUpperCase().indexOf("APPSITE.EXAMPLE", 0) < 0 && UR.toUpperCase().indexOf("APPSITE2.EXAMPLE", 0) < 0) {
                // Reached when the upper-cased URL contains neither host name, so the URL goes to
                // whichever app handles ACTION_VIEW.
                Uri U = Uri.parse(UR);
                startActivity(new Intent(Intent.ACTION_VIEW, U));
            } else {

                // Because of toUpperCase, the host match ignores letter case, and matching URLs
                // open inside the app with the row's title.
                Intent I2 = new Intent(FeedbackActivity.this, WebPageActivity3.class);
                I2.putExtra("URL", UR);
                I2.putExtra("TITLE", ID.get(arg2).split("~")[0]);
                startActivity(I2);
            }
            //----------------------------------------------------
        }

    }
}
