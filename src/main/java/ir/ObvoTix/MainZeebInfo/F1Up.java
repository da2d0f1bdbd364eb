/*
 * Hosts a tabbed pager of shared-file lists, with a search dialog and a custom-coloured action
 * bar. onCreate publishes static context fields, passes any incoming search term to
 * UploadListFragment and may delete the cached D_ListUP files before attaching an F2Up adapter.
 * The options menu offers three actions, matched by their title text: delete the cached lists and
 * restart, open search, or start UUU. Search fetches tag text from ServerClient.ListSearch(8) on a
 * worker thread and hands it to myHandler2 on the main thread, which builds the dialog. Picking a
 * tag or entering a term swaps a new UploadListFragment with a SEARCH argument into R.id.fr.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.SuppressLint;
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

public class F1Up extends FragmentActivity
{
	/**
	 * Reassigned in onCreate and again in SearchS, each time with a fresh F2Up adapter.
	 */
	ViewPager pager;
	Button  btnUpdate;
	/**
	 * Null until the first search result has been shown; the focus listener and the clickable tag
	 * spans read it when they fire.
	 */
	AlertDialog searchDialog;
	@Override
 	public void onCreate(Bundle savedInstanceState)
	{
	     Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(F1Up.this));

	 	super.onCreate(savedInstanceState);
		// Publishes the package manager, application context and a temp path into static fields
		// before any fragment is created.
		S.manager=getPackageManager();
		ServerClient.appContext=this.getApplicationContext();
		ServerClient.css=getApplicationContext();
		MM.PathSave=DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.fm);
		
	     
	      Bundle extras = getIntent().getExtras();
	     
			if(extras!=null)
			{
	   		// Dashes in the incoming term become spaces, e.g. "new-music" becomes "new music". A
	   		// missing or empty term leaves the static UploadListFragment.Search as it was.
	   		String Search = extras.getString("Search");
	   		if (Search != null)
	   		{
	   			Search = Search.replace("-"," ");
	   		}
	   		  if (Search != null && !Search.equals(""))
	   		  {
	   			   UploadListFragment.Search=Search;
	   		  }
		
			}
		// Deletes the nine cached list files (suffixes 0 to 6, 8 and 20). The refresh menu action
		// deletes the same set, so the two lists must be kept in step.
		if(MM.Uplod>0)
        {
            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP0");
            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP1");
            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP2");
            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP3");
            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP4");
            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP5");
            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP6");
            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP8");
            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP20");
	
	
        }
		 pager = (ViewPager) findViewById(R.id.pager);


		FragmentManager fm = getSupportFragmentManager();
		F2Up pagerAdapter = new F2Up(fm);
         pager.setAdapter(pagerAdapter);

        Intent intent = getIntent();

            // IDPAGE picks the starting tab and defaults to 0.
            pager.setCurrentItem(intent.getIntExtra("IDPAGE",0));
            // The overridden setTitle looks up the pager tab strip and R.id.fm, so this call must
            // come after setContentView.
            setTitle(TextFixer.Tashih("فایل های اشتراک گذاشته شده"));
            Typeface fontTypeFace =
                    Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");

            PagerTabStrip titleStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);

            // Only direct TextView children of the tab strip get the header font.
            for (int i = 0; i < titleStrip.getChildCount(); i++) {
                View nextChild = titleStrip.getChildAt(i);
                if (nextChild instanceof TextView) {
                    TextView textViewToConvert = (TextView) nextChild;

                    textViewToConvert.setTypeface(fontTypeFace);
                }
            }


	}

	@Override
        public boolean onCreateOptionsMenu(final Menu menu)
        {
                
			// On API 11 and above the items appear as action buttons when there is room; older
			// versions just add them to the menu.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				MenuItem menuItem23 = menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh);
				menuItem23.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				MenuItem menuItem24 = menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
				menuItem24.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                MenuItem menuItem25 = menu.add(TextFixer.Tashih("ارسال فایل")).setIcon(R.drawable.upload2);
                menuItem25.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);


			}
			else
			{
                menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh);
                menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
                menu.add(TextFixer.Tashih("ارسال فایل")).setIcon(R.drawable.upload2);


            }

        return super.onCreateOptionsMenu(menu);
    }
	@Override
        public boolean onOptionsItemSelected(final MenuItem item)
        {
                // Home finishes the activity. Every other item is matched by comparing its title
                // with the same TextFixer.Tashih output used in onCreateOptionsMenu, so the label
                // strings in both methods must stay identical.
                switch (item.getItemId())
                {

                        case android.R.id.home:
                                finish()	;
                        return true;
						default:
                        if(item.getTitle().toString().compareTo(TextFixer.Tashih("بروز رسانی"))==0)
                        {

                            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP0");
                            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP1");
                            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP2");
                            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP3");
                            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP4");
                            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP5");
                            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP6");
                            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP8");
                            DBS.Delete(getFilesDir().getAbsolutePath()+"/D_ListUP20");

                            // After the cache files are deleted, the activity finishes and starts
                            // a new copy of itself so that onCreate builds the pager again.
                            finish();
                            Intent intent2 = new Intent(this,F1Up.class);
                            startActivity(intent2);


                        }

                        else if(item.getTitle().toString().compareTo(TextFixer.Tashih("جستجو"))==0)
                        {
                            SearchS();
                        }
                            else if(item.getTitle().toString().compareTo(TextFixer.Tashih("ارسال فایل"))==0)
                        {
                            Intent intent = new Intent(this, UUU.class);
                            startActivity(intent);
                        }


                }
                // Handled items also fall through to the superclass.
                return super.onOptionsItemSelected(item);
        }
	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags alone.
	 * The change takes effect only once the attributes are written back with setAttributes.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on)
	{
		   Window win = getWindow();
		   WindowManager.LayoutParams winParams = win.getAttributes();
		   final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		   if (on)
		   {
		    winParams.flags |= bits;
		  }
		   else
		  {

		    winParams.flags &= ~bits;

		  }

		   win.setAttributes(winParams);

	}

	/**
	 * Resolves the theme's actionBarSize and converts it to pixels. On API 11 and above it returns
	 * 0 if the attribute does not resolve.
	 */
	public int getActionBarHeight()
	{
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			if(this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			{
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());

			}
		}
		else
		{

			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());

		}

		return actionBarHeight;
	}

	 /**
	  * Reads the system "status_bar_height" dimension, or returns 0 when that resource id is not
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
	@Override
	public void setTitle(CharSequence title)
	{

	LayoutInflater infalter = getLayoutInflater();
	@SuppressLint("InflateParams") View mActionBarView = infalter.inflate(R.layout.s, null);

		// This colour string is parsed several times below. Color.parseColor throws on a malformed
		// value, and only the tab-strip background call is wrapped in a try.
		String Colors=S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef=(RelativeLayout)mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd=new ColorDrawable(Color.parseColor(Colors));
		// On API 14 and above the inflated view replaces the standard title. DISPLAY_SHOW_CUSTOM
		// becomes the only display option, and home/up is enabled so that android.R.id.home
		// reaches onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= 14)
		{

		ActionBar actionBar;
			actionBar = this.getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);
		TextView yourTextView = (TextView)mActionBarView.findViewById(R.id.Title);
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
		yourTextView.setTypeface(tf);
		yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		yourTextView.setText(title);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// On KitKat and above the status bar turns translucent and the content draws beneath it.
		// Padding R.id.fm by the action bar height plus the status bar height keeps the pager
		// visible: a 56dp bar and a 24dp status bar at density 3 give 168 + 72 = 240px of top
		// padding.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));
			TextView yourTextView = (TextView)mActionBarView.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
			yourTextView.setText(title);
			LinearLayout linearLayout=(LinearLayout)findViewById(R.id.fm);
			linearLayout.setPadding(0,getActionBarHeight() + getStatusBarHeight(),0,0);

		}
		PagerTabStrip pagertabStrip = (PagerTabStrip) this.findViewById(R.id.pager_tab_strip);
		pagertabStrip.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		pagertabStrip.setAlwaysDrawnWithCacheEnabled(true);
		try {
			pagertabStrip.setBackgroundColor(Color.parseColor(Colors));
		}
	 catch (Exception e)
	{

	}



		// The superclass call still runs so the activity keeps its stored title.
		super.setTitle(title);

  }

    /**
     * Returning false after opening the custom dialog keeps the system search UI from starting.
     */
    @Override
    public boolean onSearchRequested() {



        SearchS();

        return false;
    }

    private void SearchS()
    {
        // Shown on the UI thread and dismissed from the worker thread in both the success and
        // failure paths.
        ProgressDialog progressDialog = ProgressDialog.show(F1Up.this, "", TextFixer.Tashih("صبر کنید ..."));

        TextView textView = (TextView) progressDialog.findViewById(android.R.id.message);
        Typeface tf2 = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        textView.setTypeface(tf2);
        final ProgressDialog  finalProgressDialog4= progressDialog;
        new Thread(new Runnable() {
            public void run() {

                try {

              String Data = ServerClient.ListSearch(8);
                    finalProgressDialog4.dismiss();
                    // A null result only dismisses the progress dialog, and no search dialog
                    // appears.
                    if (Data!=null) {
                        // The message's what field is a random number from 0 to 999999;
                        // handleMessage reads only obj.
                        Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000), Data);
                        myHandler2.sendMessage(msg);
                    }

                }

                catch (Throwable e) {
                    finalProgressDialog4.dismiss();
                    // The error toast is posted to the UI thread because this code runs on the
                    // worker thread.
                    F1Up.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(F1Up.this,
                                    TextFixer.Tashih(getString(R.string.ErrorUpdate)),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();

        // The pager gets a new adapter right after the thread starts, without waiting for the
        // result.
        pager = (ViewPager) findViewById(R.id.pager);


        FragmentManager fm = getSupportFragmentManager();
        F2Up pagerAdapter = new F2Up(fm);
        pager.setAdapter(pagerAdapter);


    }
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * build views and dialogs.
	 */
	Handler myHandler2 = new Handler(){
        public void handleMessage(Message msg){
            try
            {

                String Search =(String)  msg.obj;


              // Each ":\n" becomes a blank line followed by '#', and a trailing comma ends the
              // last tag. For example "A:\nx,B:\ny" becomes "A\n\n#x,B\n\n#y,", which yields the
              // tags "#x" and "#y".
              Search = Search.replace(":\n","\n\n#");
                Search=Search+",";

            LayoutInflater factory = LayoutInflater.from(F1Up.this);
                View textEntryView = factory.inflate(R.layout.qnew, null);
                TextView decription=(TextView)textEntryView.findViewById(R.id.txttag);
                // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                decription.setMovementMethod(LinkMovementMethod.getInstance());
                decription.setText(addClickablePart(Search), TextView.BufferType.SPANNABLE);

                AlertDialog.Builder builder = new AlertDialog.Builder(F1Up.this);
                builder.setView(textEntryView);

                final EditText searchInput = (EditText)textEntryView.findViewById(R.id.txttxt);


                searchInput.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    // Hides the tag list while the input holds text and shows it again once the
                    // input is empty.
                    public void afterTextChanged(Editable s) {

                        if(searchInput.getText().length()==0)
                        {
                            decription.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            decription.setVisibility(View.GONE);
                        }

                    }
                });

					/*
					 Build Diaog
					 */



                builder.setIcon(android.R.drawable.ic_menu_set_as)
                        .setTitle(TextFixer.Tashih(getString(R.string.TitleSearch))
                        )
                        .setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                                // An empty entry does nothing. Otherwise the typed term is passed
                                // as the SEARCH argument to a new UploadListFragment that replaces
                                // R.id.fr.
                                String Data = searchInput.getText().toString();
                                if (Data.compareTo("") != 0)
                                {
                                    Fragment newFragment = new UploadListFragment();
                                    Bundle data0 = new Bundle();//Use bundle to pass data
                                    data0.putString("SEARCH", Data);
                                    newFragment.setArguments(data0);
                                    FragmentTransaction transaction = getSupportFragmentManager()
                                            .beginTransaction();
                                    transaction.replace(R.id.fr, newFragment);
                                    transaction.commit();
                                }
                            }
                        })
                ;
                // Assigned before any tag can be tapped, because the span click handlers dismiss
                // this dialog.
                searchDialog = builder.create();
                searchDialog.show();
                searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {           if (hasFocus)
                    {
                        // Once the input gains focus, the soft keyboard is forced to stay visible.
                        searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                    }
                });


            }
            catch (Throwable e)
            {}
        }
    };
    /**
     * Makes each run from a '#' up to the next comma clickable. The span covers the '#' but not
     * the comma, and a tap passes the text without '#' and trimmed as the SEARCH argument. It
     * expects a comma after every '#'; the caller's trailing comma provides one for the last tag.
     */
    private SpannableStringBuilder addClickablePart(String str)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);

        int idx1 = str.indexOf("#");
        while (idx1 != -1)
        {
            int idx2 = str.indexOf(",",idx1)+1;


            final  String clickString = str.substring(idx1, idx2-1);
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget)
                {


                    Fragment newFragment = new UploadListFragment();
                    Bundle data0 = new Bundle();//Use bundle to pass data
                    data0.putString("SEARCH", clickString.replace("#","").trim());
                    newFragment.setArguments(data0);
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.fr, newFragment);
                    transaction.commit();
                    searchDialog.dismiss();

                }

            };
            ssb.setSpan(clickableSpan, idx1, idx2-1, 0);
            // The next search starts just past the comma, so text between a comma and the
            // following '#' stays plain.
            idx1 = str.indexOf("#", idx2);
        }


        return ssb;
    }
}
