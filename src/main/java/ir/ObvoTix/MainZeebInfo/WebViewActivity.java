/*
 * Shows an HTML page downloaded from a URL, taken from the launching intent or restored through
 * StateStore, and turns link clicks into app actions. onCreate saves or restores the page, sets
 * the layout and styles the title bar through the overridden setTitle, then calls FunectionUpdate.
 * FunectionUpdate downloads on a worker thread behind a progress dialog. On success it posts the
 * text to myHandler2, which runs WebViewStart on the UI thread; on failure HandleErrorUpdate shows
 * a toast and finishes. WebViewStart installs a client that runs "EMT=" links as commands, mostly
 * through the inner Android class, and opens every other link in a new instance of this activity.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;

public class WebViewActivity extends Activity {

    /**
     * Request code checked in onActivityResult; it differs from the 0 used for barcode scans, so
     * the two kinds of result are told apart.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS by editing a copy of the window attributes.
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
        // The edited flags only take effect once the attributes are written back to the window.
        win.setAttributes(winParams);
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels, or returns 0 if the attribute cannot
     * be resolved.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        } else {

            // On this branch tv is never filled, so its data stays 0 and the conversion yields 0.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        }
        return actionBarHeight;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; an identifier of 0 means it was not found, so
        // the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Called from onCreate and again from WebViewStart when the page has a title, so every call
     * inflates a new custom bar view and re-applies colors, font, size and text.
     */
    @Override
    public void setTitle(CharSequence title) {
        LayoutInflater mInflater = getLayoutInflater();
        View mActionBarView = mInflater.inflate(R.layout.s, null);
        String Colors = S.dataStringFontSize("ColorHeaderAll");

        RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
        Titlef.setBackgroundColor(android.graphics.Color.parseColor(Colors));

        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));


        // From API 14 the inflated view replaces the action bar's content, which shows only the
        // custom view plus an up button.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ActionBar actionBar = getActionBar();
            actionBar.setBackgroundDrawable(cd);
            actionBar.setCustomView(mActionBarView);
            TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        // From API 19 the status bar is translucent and tinted with the same header color, so the
        // content has to be padded down to stay visible.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(android.graphics.Color.parseColor(Colors));
            tintManager.setNavigationBarTintColor(android.graphics.Color.parseColor(Colors));
            tintManager.setTintColor(android.graphics.Color.parseColor(Colors));


            TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);
            // Push the content below the translucent status bar and the action bar
            LinearLayout Linear = (LinearLayout) findViewById(R.id.b);
            // The padding is the sum of both bars, for example a 112 px action bar plus a 48 px
            // status bar gives 160 px. findViewById needs setContentView to have run first.
            Linear.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);


        }
        // The background image is applied only when a path is set; any exception while decoding or
        // applying it is swallowed and leaves the layout unchanged.
        try {
            if (!MM.PathBackground().equals("")) {
                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                Drawable dr = new BitmapDrawable(bmp);

                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    LinearLayout Linear = (LinearLayout) findViewById(R.id.b);
                    Linear.setBackgroundDrawable(dr);
                } else {
                    LinearLayout Linear = (LinearLayout) findViewById(R.id.b);
                    Linear.setBackground(dr);
                }
            }
        } catch (Exception Ex) {

        }


        // The activity's own title is set last, after the custom bar has been built.
        super.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // The up button sends the whole task to the background instead of finishing, so
                // the activity stays alive.
                moveTaskToBack(true);

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * True for two seconds after the first back press; a second press inside that window performs
     * the normal back action.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "برای خروج مجدد BACK کنید\nبا خروج پخش آهنگ متوقف میشود\nبرای متوقف نشدن از بالای صفحه BACK کنید", Toast.LENGTH_LONG).show();

            // The handler is created on the UI thread, so the reset runs there after 2000 ms,
            // re-arming the two-press requirement.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Page address and title for this instance. URL is filled from the intent extras or from saved
     * state, and the inner class's NewAc also overwrites it.
     */
    String URL = "";
    String Title = "";
    Boolean Bank = false;
    String Back = "0";

    /**
     * Installs CrashHandler as the default handler for uncaught exceptions before anything else
     * runs, then sets shared static fields on S, ServerClient and MM that other classes read.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(final Bundle savedInstanceState) {
        // Setup handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        S.manager = getPackageManager();
        ServerClient.appContext = getApplicationContext();
        ServerClient.css = getApplicationContext();

        MM.PathSave = DownloadService.Temp();

        // On a new instance URL still holds its empty initial value, so the extras are read here;
        // BANK defaults to false when absent.
        if (URL.compareTo("") == 0) {
            Bundle data = getIntent().getExtras();
            URL = data.getString("URL");
            Title = data.getString("TITLE");
            Back = data.getString("BACK");
            Bank = data.getBoolean("BANK", false);

            // A missing or empty TITLE extra is replaced with a placeholder loading text.
            if (Title == null || Title.equals("")) {
                Title = TextFixer.Tashih("در حال بارگذاری ...");

            }
        }
        // Without a URL from the intent, restore the last saved page; otherwise save it
        if (URL.compareTo("") == 0) {
            // No URL arrived, so the pair stored under this class's name is restored, index 0 as
            // the URL and index 1 as the title, in the same order SaveState writes it.
            String[] xyt = StateStore.ReadState(this.getClass().getName());
            URL = xyt[0];
            Title = xyt[1];
        } else {
            String[] SSt = new String[2];
            SSt[0] = URL;
            SSt[1] = Title;
            StateStore.SaveState(SSt, this.getClass().getName());
        }
        setContentView(R.layout.b);
        // setTitle looks up views of layout b, so it must run after setContentView.
        setTitle(Title);
        VL = (WebView) findViewById(R.id.webView1);
        // A transparent WebView lets the layout's background image show through.
        VL.setBackgroundColor(0x00000000);
        // VL must already be assigned, because the download's result handler loads the page into
        // it.
        FunectionUpdate(URL);

    }

    public WebView VL = null;

    /**
     * Opens URLMESSAGE in a separate WebView inside a dialog whose title becomes the page title
     * once loading finishes.
     */
    void Message() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final WebView wv = new WebView(this);
        // A one-element array lets the anonymous client reach the dialog, which is only created
        // after the client is attached.
        final AlertDialog[] shown = new AlertDialog[1];
        wv.loadUrl(URLMESSAGE);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any SSL error cancels that load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside the dialog's own WebView rather than handed to
                // another app.
                view.loadUrl(url);

                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {

                    // If the page finishes before shown[0] has been assigned, the resulting
                    // exception is swallowed and the title stays as the loading text.
                    shown[0].setTitle(wv.getTitle());

                } catch (Exception Ex) {

                }
            }

        });


        alert.setView(wv);
        alert.setNegativeButton("بسته", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alert.setTitle(TextFixer.Tashih("در حال بارگذاری ..."));
        shown[0] = alert.show();
        // loadUrl already received the value, so clearing the field here does not affect the
        // dialog.
        URLMESSAGE = "";
    }

    /**
     * Shows a non-cancelable progress dialog, then downloads the page on a new thread and reports
     * the result to a UI-thread handler.
     */
    private void FunectionUpdate(final String URLS) {
        LayoutInflater li = LayoutInflater.from(this);
        final View textEntryView = li.inflate(R.layout.loo, null);
        TextView TEXT = (TextView) textEntryView.findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        TEXT.setTypeface(tf);
        AlertDialog.Builder XX = new AlertDialog.Builder(this);
        XX.setView(textEntryView);
        final AlertDialog AL = XX.create();
        AL.setCancelable(false);
        AL.setButton(DialogInterface.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // This only closes the dialog; the download thread keeps running and its result is
                // still delivered.
                AL.dismiss();
            }
        });

        AL.show();
        // Download the page in the background and hand it to the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String URLSS = URLS;
                    // Substitutes the placeholders, for example "...?s=%SER&k=%KEY" becomes the
                    // values of MM.SD() and MM.Key().
                    String URLE = URLSS.replace("%SER", MM.SD()).replace("%KEY", MM.Key());
                    String Data = FileDownloader.DownloadFromUrl(URLE);
                    // The random what code is never checked by either handler; only the downloaded
                    // text in obj is used.
                    Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000), Data);
                    myHandler2.sendMessage(msg);
                    AL.dismiss();
                } catch (Throwable ex) {
                    AL.dismiss();
                    // Any Throwable, including download errors, ends up in HandleErrorUpdate.
                    Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000), 0);

                    HandleErrorUpdate.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Built on the UI thread when the activity is created, so it runs there: it shows a long toast
     * and closes the activity.
     */
    Handler HandleErrorUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Toast.makeText(getApplicationContext(), TextFixer.Tashih("اینترنت ندارید"), Toast.LENGTH_LONG).show();
            finish();
        }
    };

    /**
     * Actions invoked by "EMT=" link commands. The stored context is not used; the methods work
     * through the outer activity.
     */
    public class Android {
        Context mContext;

        /** Instantiate the interface and set the context */
        Android(Context c) {
            mContext = c;
        }

        public void Toast(String x) {
            // Uses the application context, so the toast does not depend on this activity's
            // window.
            Toast.makeText(getApplicationContext(), x, Toast.LENGTH_LONG).show();
        }

        public void NewAc(String x) {
            // Sets this instance's URL field and starts a new WebViewActivity without extras.
            URL = x;
            Intent Icd = new Intent(WebViewActivity.this, WebViewActivity.class);
            startActivity(Icd);
        }

        public void Reset() {
            // Steps back through the whole WebView history until no earlier entry remains.
            while (VL.canGoBack()) {
                VL.goBack();
            }
        }

        public void Open(String x, String y) {
            // The check is case-insensitive and looks anywhere in y: if y contains "http" it is
            // opened as a URL, otherwise as a file, with x passed second to FileOpener in both
            // cases.
            if (y.toLowerCase().indexOf("http") >= 0) {
                Intent I = FileOpener.OpenURL(y, x);
                startActivity(I);
            } else {
                Intent I = FileOpener.OpenFile(y, x);
                startActivity(I);
            }
            // If y contains "close", the activity also finishes after starting the viewer.
            if (y.toLowerCase().indexOf("close") >= 0) {
                finish();
            }
        }

        /**
         * Dialog with title x and centered message y; its button only closes the dialog.
         */
        public void Message(String x, String y) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setTitle(x);
            builder.setMessage(y);
            builder.setPositiveButton("باشه", null);
            AlertDialog alert = builder.show();
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }

        /**
         * Non-cancelable dialog whose only button finishes the activity, so the user cannot stay
         * on this page.
         */
        public void MessageOut(String x, String y) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setTitle(x);
            builder.setMessage(y);
            builder.setCancelable(false);
            builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            });
            AlertDialog alert = builder.show();
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }

        /**
         * Like MessageOut, but cancelable: dismissing with back keeps the activity open, while the
         * button finishes it.
         */
        public void Message2(String x, String y) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setTitle(x);
            builder.setMessage(y);
            builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alert = builder.show();
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }

        /**
         * Asks for confirmation; the positive button loads URL into the main WebView and the
         * negative button does nothing.
         */
        public void MessageURL(String x, String y, final String URL) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setTitle(x);
            builder.setMessage(y);
            builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    VL.loadUrl(URL);
                }
            }).setNegativeButton(TextFixer.Tashih("خیر"), null);
            AlertDialog alert = builder.show();

            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }

        public void MessageWEB(String y) {

            // Reloads the page at the WebView's current URL.
            VL.loadUrl(VL.getUrl());
        }

    }

    /**
     * Target URL handed to Message() for "Learn" links, or the prefix a barcode result is appended
     * to.
     */
    String URLMESSAGE = "";
    /**
     * Runs on the UI thread, where the WebView may be touched; anything thrown while showing the
     * page is swallowed.
     */
    Handler myHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                final String Data = (String) msg.obj;
                WebViewStart(Data);
            } catch (Throwable er) {
            }


        }


    };
    boolean SHOWLOAD = true;
    /**
     * Set when a scan is started so onActivityResult knows to handle a barcode result.
     */
    Boolean Barcode = false;
    Android ac;

    /**
     * Loads the downloaded HTML into VL with JavaScript, DOM storage and form saving enabled, and
     * takes the bar title from the page.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    void WebViewStart(final String DATA) {
        VL.getSettings().setJavaScriptEnabled(true);
        VL.getSettings().setSaveFormData(true);
        VL.setBackgroundColor(0x00000000);

        // The empty base URL means relative links in the page have no host to resolve against.
        VL.loadDataWithBaseURL("", DATA, "text/html", "UTF-8", "");
        VL.getSettings().setDomStorageEnabled(true);

        VL.setClickable(true);
        // The whole page is lowercased before the title is cut out, so "<TITLE>Home</TITLE>" sets
        // the title "home"; pages without a title tag keep the current one.
        String[] titleParts = DATA.toLowerCase().split("<title>");
        if (titleParts.length > 1)
            setTitle(titleParts[1].split("</title>")[0]);

        // shouldOverrideUrlLoading always returns true, so the WebView never navigates by itself;
        // each click is handled below.
        VL.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links carrying "EMT=" are commands: EMT=<command>~<arg1>~<arg2>...
                if (url.indexOf("EMT") >= 0)

                {
                    try {
                        // Percent-decodes the link and fills %KEY and %SER before the command is
                        // parsed.
                        url = URLDecoder.decode(url, "utf-8").replace("%KEY", MM.Key()).replace("%SER", MM.SD());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A link with "EMT" but no "EMT=" is swallowed without any action.
                    if (url.indexOf("EMT=") < 0)
                        return true;
                    try {
                    // Arguments are separated by "~", for example "...EMT=Message~Hi~Body" gives
                    // ["Message", "Hi", "Body"]. Too few arguments throw
                    // ArrayIndexOutOfBoundsException, which is caught, so the command is ignored.
                    String[] xg = url.split("EMT=")[1].split("~");


                    // Commands match by substring, so "MessageOUT" and "MessageURL" must be tested
                    // before "Message", which both contain.
                    if (xg[0].indexOf("MessageOUT") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.MessageOut(xg[1], xg[2]);
                    }
                    else if (xg[0].indexOf("Toast") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.Toast(xg[1]);
                    }
                    else if (xg[0].indexOf("MessageURL") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.MessageURL(xg[1], xg[2], xg[3]);
                    } else if (xg[0].indexOf("Message") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.Message(xg[1], xg[2]);
                    } else if (xg[0].indexOf("Open") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.Open(xg[1], xg[2]);
                    } else if (xg[0].indexOf("Learn") >= 0) {
                        URLMESSAGE = xg[1];
                        Message();
                    } else if (xg[0].indexOf("USSD") >= 0) {

                        // The '#' ending the code is appended percent-encoded, because a raw '#'
                        // would be read as the URI fragment.
                        Intent sharingIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(xg[1] + "%23"));
                        startActivity(sharingIntent);
                    } else if (xg[0].indexOf("Share") >= 0) {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/*");
                        share.putExtra(Intent.EXTRA_TEXT, xg[1]);
                        startActivity(Intent.createChooser(share, "اشتراک گذاری"));
                    } else if (xg[0].indexOf("CALL") >= 0) {
                        // xg[1] must be a full URI such as "tel:123"; ACTION_DIAL only opens the
                        // dialer and places no call.
                        Intent sharingIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(xg[1]));
                        startActivity(sharingIntent);
                    } else if (xg[0].indexOf("PRO") >= 0) {
                        // Open an activity of this package by class name, with up to four key/value extras
                        Intent intent = new Intent();
                        // Starts a class of this package by its simple name, for example
                        // "PRO~Foo~id~7" opens Foo with the extra id=7.
                        intent.setClassName(WebViewActivity.this, "ir.ObvoTix.MainZeebInfo." + xg[1]);
                        // Up to four key/value pairs follow the class name. An odd leftover, for
                        // example a length of 5, adds only the complete pairs.
                        if (xg.length >= 4) {
                            intent.putExtra(xg[2], xg[3].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        }
                        if (xg.length >= 6) {
                            intent.putExtra(xg[4], xg[5].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        }  if (xg.length >= 8) {
                            intent.putExtra(xg[6], xg[7].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        }  if (xg.length >= 10) {
                            intent.putExtra(xg[8], xg[9].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        }
                        startActivity(intent);
                    } else if (xg[0].indexOf("BARCODE") >= 0) {
                        // URLMESSAGE keeps the URL prefix until the scan result arrives in
                        // onActivityResult with request code 0.
                        Barcode = true;
                        URLMESSAGE = xg[1];

                        try {
                            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                            intent.setPackage("com.google.zxing.client.android");
                            startActivityForResult(intent, 0);

                        } catch (Exception e) {
                            // Reached when the scanner app is not installed and starting it
                            // throws.
                            Toast.makeText(getApplicationContext(), "برنامه بارکد اسکنر رو ندارید\nگزینه سوم دانلود را انتخاب نمایید", Toast.LENGTH_LONG).show();
                        }
                    } else if (xg[0].indexOf("COPY") >= 0) {
                        // The content ClipboardManager exists from API 11; older devices use the
                        // text variant.
                        if (android.os.Build.VERSION.SDK_INT >= 11) {

                            ClipboardManager clipboard = (ClipboardManager)
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", xg[1]);
                            clipboard.setPrimaryClip(clip);


                        } else {

                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(xg[1]);
                        }

                        Toast.makeText(getApplicationContext(), TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show();
                    } else if (xg[0].indexOf("CLOSE") >= 0) {
                        finish();
                    }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                    // Checked for every "EMT" link whatever the command, case-insensitively: it
                    // starts MainActivity and finishes this activity.
                    if (url.toLowerCase().indexOf("restartapp") >= 0) {
                        Intent I = new Intent(WebViewActivity.this, MainActivity.class);
                        startActivity(I);
                        finish();
                    }
                } else {
                    // Ordinary links open in a new instance with an empty title, which then shows
                    // the loading text until the page supplies one.
                    Intent I = new Intent(WebViewActivity.this, WebViewActivity.class);
                    I.putExtra("URL", url);
                    I.putExtra("TITLE", "");
                    startActivity(I);
                    // URLs containing "roman" also finish the current page, so back does not
                    // return to it.
                    if (url.toLowerCase().indexOf("roman", 0) >= 0) {
                        finish();
                    }
                }
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Handles the two request codes this activity uses: 0 for barcode scans and
     * FILECHOOSER_RESULTCODE for file picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Barcode) {
            Barcode = false;
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    VL.loadUrl(URLMESSAGE + contents);
                    String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                }

            }
            // The prefix is cleared whether or not the scan succeeded.
            URLMESSAGE = "";
        }
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A canceled or empty result is reported as null.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared after delivery so each callback receives a value once.
            mUploadMessage = null;

        }
    }

    /**
     * Pending file-chooser callback; onActivityResult returns early while it is null.
     */
    private ValueCallback<Uri> mUploadMessage;
}
