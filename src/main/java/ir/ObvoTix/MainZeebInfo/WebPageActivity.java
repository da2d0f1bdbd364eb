/*
 * Shows an HTML page in a WebView and turns specially marked links in that page into app actions.
 * onCreate reads URL, title and comment code from the intent extras, or restores them through
 * StateStore when the static URL is still empty. It then styles the action bar through setTitle
 * and calls FunectionUpdate(String). That method downloads the page on a worker thread behind a
 * modal dialog and posts the HTML to myHandler2, which calls WebViewStart to render it. Clicked
 * links containing "EMT=" carry a "~"-separated command that triggers dialogs, downloads, dialer,
 * share, clipboard or activity launches; other links open in WebPageActivity3. The static fields
 * are shared with other classes and reset in onDestroy.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;

@SuppressLint("NewApi")
public class WebPageActivity extends Activity {
    /**
     * Static, so the values outlive one instance. An empty URL tells onCreate to read fresh
     * extras, and onDestroy sets it back to "".
     */
    public static String URL = "", Title = "",CODEQ="";
    /**
     * Flags shared through static fields. onCreate sets NewWindows true, ISScrool false and Image
     * false whenever it reads new extras, and onDestroy restores SendImage and NewWindows to true.
     */
    public static Boolean ISScrool = true, NEWPage = true, Image = false, SendImage = true, NewWindows = true;
    WebView webView;
    /**
     * When nonzero, onCreate uses it as the initial WebView scale in whole multiples of 100
     * percent and locks the orientation; onDestroy resets it to 0.
     */
    public static int Zoom=0;
    /**
     * Created in a field initializer on the thread that builds the activity, so handleMessage runs
     * there even when the worker thread in FunectionUpdate(String) posts the failure. It shows a
     * fixed toast and closes the activity.
     */
    Handler HandleErrorUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(getApplicationContext(),
                    TextFixer.Tashih("\u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0646\u062f\u0627\u0631\u06cc\u062f"), Toast.LENGTH_LONG)
                    .show();
            WebPageActivity.this.finish();
        }
    };
    /**
     * Receives the downloaded HTML as msg.obj and renders it. Any Throwable from the cast or from
     * WebViewStart is swallowed, leaving the view empty.
     */
    Handler myHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                WebViewStart(Data);
            } catch (Throwable e) {
            }
        }
    };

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
     * Resolves the theme's actionBarSize attribute and converts it to pixels for the current
     * display; it returns 0 when the attribute does not resolve.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        } else {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Looks up the platform dimension "status_bar_height". getIdentifier returns 0 when the
     * resource does not exist, so the result stays 0 in that case.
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
     * Rebuilds the custom action-bar view from R.layout.s on every call, including from onCreate
     * and from WebViewStart when the page has a title. Colors must parse with Color.parseColor,
     * which throws on a malformed string; nothing here catches that.
     */
    @Override
    public void setTitle(CharSequence title) {
        View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
        String Colors = S.dataStringFontSize("ColorHeaderAll");
        RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
        Titlef.setBackgroundColor(Color.parseColor(Colors));

        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
        // On API 14 and above the inflated view becomes the action bar's custom view. Its title
        // gets a typeface loaded from assets as "font/<name>.ttf" and a text size parsed as a
        // float.
        if (Build.VERSION.SDK_INT >= 14) {
            ActionBar actionBar = WebPageActivity.this.getActionBar();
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

        // On API 19 and above the status bar turns translucent and tinted, so content would
        // otherwise draw under it. The root layout therefore gets top padding of action bar plus
        // status bar height; for example, 168 px plus 72 px gives 240 px.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(Colors));
            tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
            tintManager.setTintColor(Color.parseColor(Colors));
            TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);
            RelativeLayout Title44 = (RelativeLayout) findViewById(R.id.ba);
            Title44.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
        }

        // An optional background image is decoded from the path MM.PathBackground() returns when
        // that path is not empty. Any exception is ignored, so the layout keeps its existing
        // background.
        try {
            if (!MM.PathBackground().equals("")) {
                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                Drawable dr = new BitmapDrawable(bmp);
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    ((RelativeLayout) findViewById(R.id.ba)).setBackgroundDrawable(dr);
                else
                    ((RelativeLayout) findViewById(R.id.ba)).setBackground(dr);
            }
        } catch (Exception x) {

        }
        // Also stores the title on the activity, so getTitle() in the comment button's listener
        // returns the last title set here.
        super.setTitle(title);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setTitle arrives as android.R.id.home and simply closes this
        // page.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before anything else, so a crash on any thread, including the download threads
        // started later, goes to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        super.onCreate(savedInstanceState);
        // Static fields of other classes receive the package manager, the application context and
        // a temp path before the layout is set and the downloads start.
        S.manager = this.getPackageManager();
        ServerClient.appContext = getApplicationContext();
        ServerClient.css = getApplicationContext();
        MM.PathSave = DownloadService.Temp();
        this.setContentView(R.layout.ba);
        // Fresh extras are read only while the static URL is empty, that is, on first launch or
        // after a previous instance was destroyed. The launching intent must then carry extras.
        if (URL.compareTo("") == 0) {
            Bundle data = this.getIntent().getExtras();
            URL = data.getString("URL");
            Title = data.getString("TITLE");
            // A missing or empty TITLE extra is replaced by a fixed placeholder until the page's
            // own title arrives.
            if (Title==null||Title.equals(""))
                Title = TextFixer.Tashih("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc ...");
            // The IDNAZAR extra is kept in CODEQ and later handed to CommentActivity when the
            // comment button is pressed.
            CODEQ=data.getString("IDNAZAR");

            Button bd = (Button) findViewById(R.id.buttongg);
            // A non-empty Count extra is shown in parentheses before the button label; for
            // example, "5" gives "(5) " followed by the label.
            String CCC=data.getString("Count");
            if(CCC!=null&&!CCC.equals(""))
                bd.setText("("+data.getString("Count")+") \u0627\u0631\u0633\u0627\u0644 \u0646\u0638\u0631");
            else
                bd.setText("\u0627\u0631\u0633\u0627\u0644 \u0646\u0638\u0631");

            Typeface tf = Typeface.createFromAsset(bd.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
            bd.setTypeface(tf);
            // The click configures CommentActivity and CodeScreen through their static fields
            // before starting CommentActivity. The comment title is a fixed prefix plus the
            // current activity title.
            bd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentActivity.CodeList=CODEQ;
                    CommentActivity.TopPost = true;
                    CommentActivity.Access=true;
                    CodeScreen.CodeShow=50;
                    CommentActivity.AddressPic=null;
                    CommentActivity.Title = "\u0627\u0631\u0633\u0627\u0644 \u0646\u0638\u0631 \u0645\u0642\u0627\u0644\u0647 \u0622\u0645\u0648\u0632\u0634\u06cc "+getTitle();
                    Intent I = new Intent(WebPageActivity.this,CommentActivity.class);
                    WebPageActivity.this.startActivity(I);
                }
            });

            NewWindows = true;
            ISScrool = false;
            Image = false;
        }
        // If URL is still empty after the extras (the extra was ""), the pair last saved under
        // this class name is restored. Otherwise the current URL and title are saved, so that pair
        // is what gets restored later.
        if (URL.compareTo("") == 0) {
            String xyt[] = StateStore.ReadState(getClass().getName());
            URL = xyt[0];
            Title = xyt[1];

        } else {
            String SSt[] = new String[2];
            SSt[0] = URL;
            SSt[1] = Title;
            StateStore.SaveState(SSt, getClass().getName());
        }

        // setTitle runs before the WebView is used because it also pads and decorates the root
        // layout R.id.ba.
        setTitle(Title);
        webView = (WebView) findViewById(R.id.webView1);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // For example, Zoom 2 gives setInitialScale(200), meaning 200 percent, and fixes the
        // orientation so rotation does not reset the view.
        if(Zoom!=0){
            webView.setInitialScale(Zoom*100);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        // Passing true also deletes the WebView's disk cache files, so every page is fetched
        // fresh.
        webView.clearCache(true);
        // Image pages get pinch zoom controls; all other pages have zoom turned off.
        if (Image)
            webView.getSettings().setBuiltInZoomControls(true);
        else
            webView.getSettings().setSupportZoom(false);
        if (!ISScrool)
            webView.setVerticalScrollBarEnabled(false);

        // 0x000000 is an ARGB value with alpha 0, so the WebView is fully transparent and the
        // layout background shows through.
        webView.setBackgroundColor(0x000000);
        FunectionUpdate(URL);
    }

    /**
     * Adds a single menu item with the refresh icon. onOptionsItemSelected has no case for it, so
     * it goes to the default branch.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(TextFixer.Tashih(getString(R.string.Update))).setIcon(R.drawable.refresh);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        SendImage = true;
        Zoom=0;
        NewWindows = true;
        URL = "";
        StateStore.Remove(getClass().getName());
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable progress dialog, then downloads on a new thread after replacing the
     * "%SER" and "%KEY" placeholders with MM.SD() and MM.Key(). Success posts the HTML to
     * myHandler2; any Throwable posts to HandleErrorUpdate instead. The cancel button only
     * dismisses the dialog, so the download still finishes and renders.
     */
    private void FunectionUpdate(final String URLS) {
        LayoutInflater li = null;
        li = LayoutInflater.from(this);
        View promptsView = (View) li.inflate(R.layout.loo, null);
        final TextView TEXT = (TextView) promptsView
                .findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        TEXT.setTypeface(tf);
        AlertDialog.Builder XX = new AlertDialog.Builder(this);
        XX.setView(promptsView);
        final AlertDialog AL = XX.create();
        AL.setCancelable(false);
        AL.setButton(AlertDialog.BUTTON_NEGATIVE,
                TextFixer.Tashih(getString(R.string.Laghve)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AL.dismiss();
                    }
                });
        AL.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String Data = FileDownloader
                            .DownloadFromUrl(URLS
                                    .replace("%SER",
                                            MM.SD())
                                    .replace("%KEY",
                                            MM.Key()));

                    // The random what code is not read by myHandler2; only obj, which carries the
                    // HTML, is used.
                    Message msg = myHandler2.obtainMessage(
                            new Random().nextInt(1000000), Data);
                    myHandler2.sendMessage(msg);
                    AL.dismiss();
                } catch (Throwable e) {
                    AL.dismiss();
                    Message msg = HandleErrorUpdate.obtainMessage(
                            new Random().nextInt(1000000), 0);
                    HandleErrorUpdate.sendMessage(msg);
                }
            }
        }).start();
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    void WebViewStart(String DATA) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(true);

        webView.setBackgroundColor(0x000000);
        webView.loadDataWithBaseURL("", DATA, "text/html", "UTF-8", "");
        webView.getSettings().setDomStorageEnabled(true);
        webView.setClickable(true);
        String[] titleParts = DATA.toLowerCase().split("<title>");
        if (titleParts.length > 1)
            setTitle(titleParts[1].split("</title>")[0]);

        // Every navigation ends with return true, so the WebView never leaves the rendered page by
        // itself; each click is either a command or a launch of WebPageActivity3.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Any URL containing "EMT" is treated as a command. It is URL-decoded first and
                // then has its placeholders filled. If UTF-8 is unsupported, the URL is kept
                // undecoded.
                if (url.indexOf("EMT") >= 0) {
                    try {
                        url = URLDecoder.decode(url, "utf-8")
                                .replace("%KEY", MM.Key())
                                .replace("%SER", MM.SD());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // URLs that mention EMT but have no "EMT=" are consumed without any action.
                    if (url.indexOf("EMT=") < 0)
                        return true;
                    try {
                    // Everything after the first "EMT=" is split on "~": field 0 names the command
                    // and the rest are arguments. For example, "x?EMT=Toast~Hi" gives
                    // ["Toast","Hi"]. A command with too few fields throws
                    // ArrayIndexOutOfBoundsException, which is caught so that command is skipped.
                    String xg[] = url.split("EMT=")[1].split("~");
                    // Commands are matched by substring in this order, so MessageOUT and
                    // MessageURL must be tested before Message, which both of them contain.
                    if (xg[0].indexOf("MessageOUT") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.MessageOut(xg[1], xg[2]);
                    } else if (xg[0].indexOf("Toast") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.Toast(xg[1]);
                    } else if (xg[0].indexOf("MessageURL") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.MessageURL(xg[1], xg[2], xg[3]);
                    } else if (xg[0].indexOf("Message") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.Message(xg[1], xg[2]);
                    } else if (xg[0].indexOf("Download") >= 0) {
                        // Download: field 1 is the source and field 2 is the file name. The target
                        // folder is chosen by extension substring: ".mp3" gives Music, ".mp4"
                        // Video, ".jpg" or ".png" Picture, and anything else OtherDownload. After
                        // queuing, the download screen opens.
                        xg[1].split("/");
                        DownloadService.PathFile PathS = DownloadService.PathFile.OtherDownload;
                        String NameSave = xg[2];
                        if (NameSave.indexOf(".mp3", 0) >= 0) {
                            PathS = DownloadService.PathFile.Music;
                        } else if (NameSave.indexOf(".mp4", 0) >= 0) {
                            PathS = DownloadService.PathFile.Video;
                        } else if (NameSave.indexOf(".jpg", 0) >= 0 || NameSave.indexOf(".png", 0) >= 0) {
                            PathS = DownloadService.PathFile.Picture;
                        }
                        DownloadService.DownloadFromUrl(Title, xg[1], PathS, true, true, getApplicationContext(), xg[2]);
                        Intent I = new Intent(WebPageActivity.this, DownloadActivity.class);
                        startActivity(I);
                    } else if (xg[0].indexOf("Open") >= 0) {
                        Android a = new Android(getApplicationContext());
                        a.Open(xg[1], xg[2]);
                    } else if (xg[0].indexOf("Learn") >= 0) {
                        // Learn: the address is stored in URLMESSAGE, which Message() reads and
                        // then clears.
                        URLMESSAGE = xg[1];
                        Message();
                    } else if (xg[0].indexOf("USSD") >= 0) {
                        // USSD: "%23" is the percent-encoded "#", so "tel:*140" opens the dialer
                        // prefilled with "*140#"; the user still has to dial.
                        Intent sharingIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(xg[1] + "%23"));
                        startActivity(sharingIntent);
                    } else if (xg[0].indexOf("Share") >= 0) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/*");
                        share.putExtra(Intent.EXTRA_TEXT, xg[1]);
                        startActivity(Intent.createChooser(share, "\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc"));
                    } else if (xg[0].indexOf("CALL") >= 0) {
                        Intent sharingIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(xg[1]));
                        startActivity(sharingIntent);
                    } else if (xg[0].indexOf("PRO") >= 0) {
                        // PRO: starts an activity of this package by class name, adding up to four
                        // key/value extras taken from fields 2 to 9, with placeholders filled in
                        // each value. For example, "PRO~MainActivity~id~%KEY" has length 4 and
                        // adds one extra; an odd length drops the trailing key.
                        Intent intent = new Intent();
                        intent.setClassName(WebPageActivity.this, "ir.ObvoTix.MainZeebInfo." + xg[1]);
                        if (xg.length >= 4)
                            intent.putExtra(xg[2], xg[3].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        if (xg.length >= 6)
                            intent.putExtra(xg[4], xg[5].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        if (xg.length >= 8)
                            intent.putExtra(xg[6], xg[7].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        if (xg.length >= 10)
                            intent.putExtra(xg[8], xg[9].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        startActivity(intent);
                    } else if (xg[0].indexOf("BARCODE") >= 0) {
                        // barcode requests are ignored here
                    } else if (xg[0].indexOf("COPY") >= 0) {
                        // The android.content ClipboardManager with ClipData exists from API 11;
                        // older devices use the android.text ClipboardManager with setText.
                        if (Build.VERSION.SDK_INT >= 11) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", xg[1]);
                            clipboard.setPrimaryClip(clip);
                        } else {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(xg[1]);
                        }
                        Toast.makeText(getApplicationContext(), TextFixer.Tashih("\u06a9\u067e\u06cc \u0634\u062f !"), Toast.LENGTH_LONG).show();
                    } else if (xg[0].indexOf("CLOSE") >= 0) {
                        WebPageActivity.this.finish();
                    }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                    // Checked for every EMT URL, case-insensitively and even after a command has
                    // run. Any "restartapp" substring relaunches MainActivity and closes this
                    // page.
                    if (url.toLowerCase().indexOf("restartapp") >= 0) {
                        Intent I = new Intent(WebPageActivity.this, MainActivity.class);
                        startActivity(I);
                        WebPageActivity.this.finish();
                    }
                }
                else {
                    // Ordinary links open in WebPageActivity3 with an empty TITLE, so that
                    // activity shows its placeholder until the page loads.
                    Intent I = new Intent(WebPageActivity.this,WebPageActivity3.class);
                    I.putExtra("URL",url);
                    I.putExtra("TITLE","");
                    startActivity(I);
                }
                return true;
            }
        });
    }

    /**
     * Set by the Learn command just before Message() runs, and cleared again once the dialog is
     * shown.
     */
    String URLMESSAGE = "";

    /**
     * Shows URLMESSAGE in a dialog that holds its own WebView. Pages with certificate errors are
     * refused, and links load inside that same view. shown is a one-element array so the client,
     * created before the dialog exists, can retitle the dialog with each finished page's title;
     * the null check covers a page that finishes before show() returns.
     */
    void Message() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog[] shown = new AlertDialog[1];
        final WebView wv = new WebView(this);
        wv.loadUrl(URLMESSAGE);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // Refuse pages with invalid certificates
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                try {
                    if (shown[0] != null)
                        shown[0].setTitle(wv.getTitle());
                } catch (Exception x) {

                }

            }
        });

        alert.setTitle(TextFixer.Tashih("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc ..."));
        alert.setView(wv);
        alert.setNegativeButton("\u0628\u0633\u062a\u0647", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        shown[0] = alert.show();
        URLMESSAGE = "";
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void FunectionUpdate() {
        webView.loadUrl(URL);
        webView.setLongClickable(false);
        webView.setClickable(true);

        webView.setBackgroundColor(0x000000);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Toast.makeText(getApplicationContext(),
                        TextFixer.Tashih(getString(R.string.ErrorUpdate)),
                        Toast.LENGTH_LONG).show();
                webView.loadUrl("file:///android_asset/helpapn.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // A field initializer, so the loading dialog appears as soon as this client is
            // constructed. It is cancelable, shows a toast when cancelled, and is dismissed in
            // onPageFinished.
            ProgressDialog D222 = ProgressDialog
                    .show(WebPageActivity.this,
                            "",
                            TextFixer.Tashih("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc ..."),
                            true,
                            true,
                            new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            TextFixer.Tashih("\u0634\u0645\u0627 \u062f\u0631\u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u062f\u0627\u0645\u0647 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0647\u0633\u062a\u06cc\u062f"),
                                            Toast.LENGTH_LONG).show();
                                }
                            });

            // On a load error, a toast appears and the bundled help page from the app assets is
            // loaded in place of the failing page.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Toast.makeText(getApplicationContext(),
                        TextFixer.Tashih(getString(R.string.ErrorUpdate)),
                        Toast.LENGTH_LONG).show();
                webView.loadUrl("file:///android_asset/helpapn.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With NewWindows true, the load stops and the link goes to whatever app handles
                // ACTION_VIEW for it. Otherwise the link loads inside this WebView.
                if (NewWindows == true) {
                    webView.stopLoading();
                    Uri U = Uri.parse(url);
                    startActivity(new Intent(Intent.ACTION_VIEW, U));
                    return false;
                } else {
                    webView.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                D222.dismiss();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void FunectionDownloadImage(final int Code) {
        final ProgressDialog D = ProgressDialog.show(this, "",
                TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates")
                        + ".ttf");
        text.setTypeface(tf);
        final Toast T2 = Toast.makeText(this, TextFixer.Tashih(getString(R.string.NoImageDownload)), Toast.LENGTH_LONG);
        final Toast T4 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorHost)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String Dat = ServerClient.DownloadImage(Code);
                    D.dismiss();
                    if (Dat != null)
                        if (Dat.compareTo("") != 0) {
                            Message msg2 = myHandlerDownloadImage.obtainMessage(
                                    1, Dat + "~" + Code);
                            myHandlerDownloadImage.sendMessage(msg2);

                        } else
                            T2.show();
                } catch (Throwable e) {
                    D.dismiss();
                    // Only the exact message "No route to host" selects the host error toast; any
                    // other exception shows the no-image toast, and both cases close the activity.
                    if (e.getMessage() != null
                            && e.getMessage().compareTo("No route to host") == 0) {
                        T4.show();
                    } else {
                        T2.show();
                    }
                    WebPageActivity.this.finish();
                }
            }
        }).start();

    }

    /**
     * Splits "path~Code" on "~". Field 0 is appended to MM.bd() as the source, and field 1
     * completes the label; for example, "a/5.jpg~42" downloads MM.bd()+"a/5.jpg" under a label
     * ending in "42". Exceptions are shown as a toast with their message.
     */
    Handler myHandlerDownloadImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String Dat = (String) msg.obj;
            try {
                DownloadService.DownloadFromUrl(TextFixer.Tashih("\u0639\u06a9\u0633 \u0634\u0645\u0627\u0631\u0647 ")
                        + Dat.split("~")[1], MM.bd()
                        + Dat.split("~")[0],
                        DownloadService.PathFile.Picture, true, true,
                        WebPageActivity.this, "");
                Intent I = new Intent(WebPageActivity.this,
                        DownloadActivity.class);
                startActivity(I);
            } catch (Exception x) {
                Toast.makeText(getApplicationContext(), x.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Helper actions run by the EMT command dispatcher. Each command makes a new instance with the
     * application context. mContext is stored, but the methods use the outer activity for dialogs
     * and launches.
     */
    public class Android {
        Context mContext;

        /** Stores the given context */
        Android(Context c) {
            mContext = c;
        }

        /** Show a toast from the web page */
        public void Toast(String x) {
            Toast.makeText(WebPageActivity.this.getApplicationContext(), x,
                    Toast.LENGTH_LONG).show();
        }

        /**
         * Passes the address through the static URL rather than an extra, then starts
         * WebPageActivity3 with no extras.
         */
        public void NewAc(String x) {
            URL = x;
            Intent Icd = new Intent(WebPageActivity.this, WebPageActivity3.class);
            WebPageActivity.this.startActivity(Icd);
        }

        /**
         * Steps back until the history is empty, leaving the WebView on its oldest entry.
         */
        public void Reset() {
            while (webView.canGoBack())
                webView.goBack();
        }

        /**
         * FileOpener receives y first and x second. A y containing "http" anywhere is treated as a
         * URL and anything else as a file. A y that also contains "close" closes this page after
         * the launch.
         */
        public void Open(String x, String y) {
            if (y.toLowerCase().indexOf("http") >= 0) {
                Intent I = FileOpener.OpenURL(y, x);
                startActivity(I);
            } else {
                Intent I = FileOpener.OpenFile(y, x);
                startActivity(I);
            }
            if (y.toLowerCase().indexOf("close") >= 0) {
                WebPageActivity.this.finish();
            }
        }

        /**
         * Plain notice with centered text. The button has a null listener, so it only dismisses
         * the dialog.
         */
        public void Message(String x, String y) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    WebPageActivity.this);
            builder.setTitle(x);
            builder.setMessage(y);
            builder.setPositiveButton("\u0628\u0627\u0634\u0647", null);
            AlertDialog alert = builder.show();
            TextView messageText = (TextView) alert
                    .findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }

        /**
         * Not cancelable, so the only way out is the button, which closes this activity.
         */
        public void MessageOut(String x, String y) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    WebPageActivity.this);
            builder.setTitle(x);
            builder.setMessage(y);
            builder.setCancelable(false);
            builder.setPositiveButton("\u0628\u0627\u0634\u0647",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            WebPageActivity.this.finish();
                        }
                    });
            AlertDialog alert = builder.show();
            TextView messageText = (TextView) alert
                    .findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }

        /**
         * Same as MessageOut, except that Back can dismiss it without closing the activity.
         */
        public void Message2(String x, String y) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    WebPageActivity.this);
            builder.setTitle(x);
            builder.setMessage(y);
            builder.setPositiveButton("\u0628\u0627\u0634\u0647",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            WebPageActivity.this.finish();
                        }
                    });
            AlertDialog alert = builder.show();
            TextView messageText = (TextView) alert
                    .findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }

        /**
         * The URL parameter shadows the static URL field. Confirming loads it into the main
         * WebView, and the negative button only dismisses the dialog.
         */
        public void MessageURL(String x, String y, final String URL) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    WebPageActivity.this);
            builder.setTitle(x);
            builder.setMessage(y);
            builder.setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            webView.loadUrl(URL);
                        }
                    })
                    .setNegativeButton(TextFixer.Tashih("\u062e\u06cc\u0631"), null);
            AlertDialog alert = builder.show();
            TextView messageText = (TextView) alert
                    .findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }


        /**
         * Reloads the current page by loading its own URL again; y is not used.
         */
        public void MessageWEB(String y) {
            webView.loadUrl(webView.getUrl());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
