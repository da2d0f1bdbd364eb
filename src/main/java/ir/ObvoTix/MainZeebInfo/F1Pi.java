/*
 * Hosts a paged picture browser. onCreate fills shared statics, clears ten cached list files when
 * MM.PicArtist is positive, attaches an F2Pi adapter to a ViewPager, and styles the action bar and
 * tab strip through the overridden setTitle. The options menu items have no IDs, so
 * onOptionsItemSelected tells refresh, search and favorites apart by title text. Search calls
 * ServerClient.ListSearch(4) on a worker thread and hands the reply to myHandler2, which builds a
 * dialog of clickable tags plus a text box. Each search or favorites result replaces the R.id.fr
 * container with a P16 fragment that carries a SEARCH argument.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Random;

public class F1Pi extends FragmentActivity{
    /**
     * Set each time myHandler2 shows the search dialog; a tag span's click dismisses the dialog
     * through this field.
     */
    AlertDialog searchDialog;
    Button btnUpdate;
    ViewPager pager;
    /**
     * Toggled by the favorites menu item to decide whether it shows the favorites P16 or resets
     * the pager.
     */
    boolean favoritesShown = false;




    @Override
    public void onCreate(final Bundle savedInstanceState) {

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        // These statics are filled before setContentView, so anything run during layout inflation
        // or adapter creation already sees them.
        S.manager=getPackageManager();
        ServerClient.appContext=getApplicationContext();
        ServerClient.css=getApplicationContext();
        MM.PathSave= DownloadService.Temp();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.fm);
        // When MM.PicArtist is positive, deletes the ten files D_ListPicture0 to D_ListPicture9 in
        // the app files directory, the same set that the refresh-icon menu item clears.
        if (MM.PicArtist>0) {
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture0");
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture1");
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture2");
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture3");
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture4");
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture5");
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture6");
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture7");
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture8");
            DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture9");
        }
        pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        F2Pi pagerAdapter = new F2Pi(fm);
        pager.setAdapter(pagerAdapter);
        Intent intent = getIntent();
        // Opens on the page given by the IDPAGE extra, or page 0 when it is absent; the refresh
        // restart passes no extra, so it comes back on page 0.
        pager.setCurrentItem(intent.getIntExtra("IDPAGE", 0));
        // Goes through the overridden setTitle below, which must run after setContentView because
        // it looks up R.id.fm and the tab strip in this layout.
        setTitle(TextFixer.Tashih("\u06a9\u0644\u0648\u067e \u062a\u0635\u0627\u0648\u06cc\u0631 HD"));
        Bundle extras = getIntent().getExtras();
        // If extras exist but hold no SEARCH key, Bundle.getString yields null, so F2Pi.SEARCH can
        // be null as well as empty.
        if (extras != null) {
            F2Pi.SEARCH = extras.getString("SEARCH");
        } else {
            F2Pi.SEARCH = "";
        }
        Typeface fontTypeFace=Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
        // Only direct TextView children of the tab strip get the header font; nested views are not
        // visited.
        for(int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
            View nextChild = pagerTabStrip.getChildAt(i);
            if(nextChild instanceof TextView){
                TextView textViewToConvert = (TextView)nextChild;
                textViewToConvert.setTypeface(fontTypeFace);
            }
        }
    }

    /**
     * Items are added by title only, so they all share the default item ID and
     * onOptionsItemSelected has to match them by title. On HONEYCOMB and later they may also show
     * in the action bar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            menu.add(TextFixer.Tashih("\u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627")).setIcon(R.drawable.star).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(TextFixer.Tashih("\u062c\u0633\u062a\u062c\u0648")).setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(TextFixer.Tashih("\u0628\u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc")).setIcon(R.drawable.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(TextFixer.Tashih("\u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627")).setIcon(R.drawable.star);
            menu.add(TextFixer.Tashih("\u062c\u0633\u062a\u062c\u0648")).setIcon(R.drawable.search);
            menu.add(TextFixer.Tashih("\u0628\u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc")).setIcon(R.drawable.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up button, enabled in setTitle, arrives with a real ID (android.R.id.home); the
        // three menu items all fall to default.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // Both sides pass through the same TextFixer.Tashih call as in
                // onCreateOptionsMenu, so compareTo returns 0 on a match. This is the refresh-icon
                // item: it clears the ten cache files, finishes, and starts a fresh F1Pi with no
                // extras.
                if (item.getTitle().toString().compareTo(TextFixer.Tashih("\u0628\u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc")) == 0) {
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture0");
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture1");
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture2");
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture3");
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture4");
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture5");
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture6");
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture7");
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture8");
                    DBS.Delete(getFilesDir().getAbsolutePath() + "/D_ListPicture9");
                    finish();
                    Intent intent = new Intent(this, F1Pi.class);
                    startActivity(intent);
                } else if (item.getTitle().toString().compareTo(TextFixer.Tashih("\u062c\u0633\u062a\u062c\u0648")) == 0) {
                    SearchS();
                }
                else{
                    // Any other title is the favorites item. If favorites are flagged as shown and
                    // the back stack is not empty, a new F2Pi adapter is set and the flag is
                    // cleared; the back stack itself is left as it is.
                    if (favoritesShown && getSupportFragmentManager().getBackStackEntryCount() > 0){
                        favoritesShown=false;
                        pager = (ViewPager) findViewById(R.id.pager);
                        FragmentManager fm = getSupportFragmentManager();
                        F2Pi pagerAdapter = new F2Pi(fm);
                        pager.setAdapter(pagerAdapter);
                    }
                    else {
                        // Otherwise a P16 with SEARCH set to FAVO replaces R.id.fr and is added to
                        // the back stack, so Back returns to the previous content.
                        favoritesShown = true;
                        Fragment newFragment = new P16();
                        Bundle data0 = new Bundle();
                        data0.putString("SEARCH", "FAVO");
                        newFragment.setArguments(data0);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fr, newFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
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

    /**
     * On HONEYCOMB and later, resolves android.R.attr.actionBarSize and converts it to pixels, and
     * stays 0 if the theme lacks it. Before HONEYCOMB tv is never resolved, so its data is 0 and
     * the height is 0.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
    /**
     * Looks up the platform dimen status_bar_height by name and returns 0 when no identifier is
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Builds a custom action bar from R.layout.s and paints the bars with the ColorHeaderAll
     * colour. Color.parseColor throws IllegalArgumentException on an unparsable string, and only
     * the tab strip background call below catches it.
     */
    public void setTitle(CharSequence title) {
        View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
        String Colors=S.dataStringFontSize("ColorHeaderAll");
        RelativeLayout Titlef =(RelativeLayout) mActionBarView.findViewById(R.id.Title44);
        Titlef.setBackgroundColor(Color.parseColor(Colors));
        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
        // The custom view, its font, size, colour and text, and Up navigation are applied only
        // from ICE_CREAM_SANDWICH on. Earlier versions get just the tab strip styling and the
        // plain title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ActionBar actionBar = getActionBar();
            actionBar.setBackgroundDrawable(cd);
            actionBar.setCustomView(mActionBarView);
            TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // With a translucent status bar the content would sit under the status and action bars, so
        // R.id.fm is padded by both heights; for example, 56 px plus 24 px gives 80 px of top
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(Colors));
            tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
            tintManager.setTintColor(Color.parseColor(Colors));
            TextView yourTextView = (TextView)mActionBarView.findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);
            LinearLayout Lay=(LinearLayout)findViewById(R.id.fm);
            Lay.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
        }
        PagerTabStrip tabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
        tabStrip.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
        tabStrip.setAlwaysDrawnWithCacheEnabled(true);
        try{tabStrip.setBackgroundColor(Color.parseColor(Colors));}catch(Exception ex){}
        // The superclass call still records the title on the activity.
        super.setTitle(title);

    }

    @Override
    public boolean onSearchRequested() {
        SearchS();
        return false;
    }
    /**
     * Shows a progress dialog in the FontUpdates font, fetches tag text on a worker thread, and
     * posts a non-null reply to myHandler2. A null reply only closes the progress dialog, with no
     * message to the user.
     */
    private void SearchS(){
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", TextFixer.Tashih("\u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ..."));
        TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
        text.setTypeface(tf);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ListSearch(4);
                    progressDialog.dismiss();
                    if (Data != null) {
                        // The random what code is never read by myHandler2; the reply string
                        // travels in msg.obj.
                        Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000), Data);
                        myHandler2.sendMessage(msg);
                    }

                    } catch (Throwable e) {
                        // Any Throwable, including one from ListSearch, closes the progress dialog
                        // and shows the ErrorUpdate toast, posted to the UI thread because this
                        // code runs on the worker.
                        progressDialog.dismiss();
                        Log.e("F1Pi", "Search request failed", e);
                        F1Pi.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(F1Pi.this,
                                        TextFixer.Tashih(getString(R.string.ErrorUpdate)),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
            }
        }).start();

        // Runs right after the thread starts, without waiting for the reply, so the pager gets a
        // new F2Pi adapter while the request is still in flight.
        pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        F2Pi pagerAdapter = new F2Pi(fm);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Created as a field initializer while the activity is constructed, so it binds to the main
     * looper and handleMessage runs on the UI thread even though SearchS posts from a worker.
     */
    Handler myHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            // Any failure while building the dialog is swallowed by the catch below, and then no
            // dialog appears.
            try {
                final String sentence = (String) msg.obj;
                // Ensures a leading # and a trailing comma so every tag has the #tag, form that
                // addClickablePart expects; for example, a,#b becomes #a,#b, before spans are
                // added.
                String tmpA=(sentence.indexOf("#", 0)==0)?sentence:"#"+sentence;
                final String tmp=tmpA+",";
                View textEntryView = LayoutInflater.from(F1Pi.this).inflate(R.layout.qnew, null);
                final TextView decription=(TextView)textEntryView.findViewById(R.id.txttag);
                decription.setMovementMethod(LinkMovementMethod.getInstance());
                decription.setText(addClickablePart(tmp), TextView.BufferType.SPANNABLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(F1Pi.this);
                builder.setView(textEntryView);
                final EditText input = (EditText) textEntryView.findViewById(R.id.txttxt);
                // The tag list hides as soon as the box has text and reappears once it is emptied
                // again.
                input.addTextChangedListener(new TextWatcher() {

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        if (input.getText().length() == 0) {
                            decription.setVisibility(View.VISIBLE);
                        } else {
                            decription.setVisibility(View.GONE);
                        }
                    }
                });
                builder.setIcon(android.R.drawable.ic_menu_set_as)
                        .setTitle(TextFixer.Tashih(getString(R.string.TitleSearch))).setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                final String Data = input.getText().toString();
                                // An empty box does nothing; otherwise the typed text becomes the
                                // SEARCH argument of a P16 that is added to the back stack.
                                if (Data.compareTo("") != 0) {
                                    Fragment newFragment = new P16();
                                    Bundle data0=new Bundle();
                                    data0.putString("SEARCH", Data);
                                    newFragment.setArguments(data0);
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.fr, newFragment);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                }
                            }
                        });
                searchDialog = builder.create();
                searchDialog.show();
                // Once the box gains focus, the dialog asks for the soft keyboard to stay visible.
                input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
    };
    // Makes every "#tag," in the text clickable; a click opens a search for that tag.
    private SpannableStringBuilder addClickablePart(String str) {
        // Pairs each # with the next comma. For #a,#bc, the first span covers 0 to 2 (#a), the
        // next search starts at 3, the second span covers 3 to 5 (#bc), and then no # remains. The
        // trailing comma added in myHandler2 makes sure every # has a comma after it.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        int idx1 = str.indexOf("#");
        int idx2 = 0;
        while (idx1 != -1) {
            idx2 = str.indexOf(",", idx1) + 1;
            final String clickString = str.substring(idx1, idx2-1);
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View widget) {
                    Fragment newFragment = new P16();
                    Bundle data0=new Bundle();
                    // The search term drops every # and any surrounding spaces, so #bc searches
                    // for bc.
                    data0.putString("SEARCH", clickString.replace("#","").trim());
                    newFragment.setArguments(data0);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fr, newFragment);
                    // Unlike the favorites and typed-search paths, this replace is not added to
                    // the back stack, so Back does not undo it.
                    transaction.commit();
                    searchDialog.dismiss();
                }
            };
            ssb.setSpan(clickableSpan, idx1, idx2-1, 0);
            idx1 = str.indexOf("#", idx2);
        }
        return ssb;
    }
}
