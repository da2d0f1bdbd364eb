/*
 * Shows a paged list of articles, or of PDF books when started under the PAM2 name, fetched from
 * the server on background threads and extended each time the user scrolls to the last row.
 * FunectionUpdate asks ServerClient for the rows after LastRow, using the static Search filter,
 * and posts the reply to myHandler2. myHandler2 passes the ~-separated text to SetData on the main
 * thread, which builds AppItem rows, starts a thumbnail download for each missing image, and
 * either creates the adapter or refreshes it. Thumbnail threads report back by row index through
 * myHandlerSetImage. The options menu and the tag search restart this same component with a new
 * Search value, and setTitle styles the action bar, the status bar and the background.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AccountMenuActivity extends Activity {

    /**
     * Panel shown while the first page loads; myHandler2 hides it on the first reply, and the
     * error dialog's cancel button also hides it.
     */
    LinearLayout LinerLoad;
    /**
     * True until SetData has handled one page. It decides whether SetData builds the adapter or
     * only notifies it, whether the first-page setting is stored, and whether myHandler2 hides the
     * loading panel.
     */
    Boolean LoadFirst;
    /**
     * True while a page request is in flight. The scroll listener starts FunectionUpdate only when
     * this is not true, and only SetData sets it back to false, so an error or an empty reply
     * leaves further paging stopped.
     */
    Boolean UpdateState;
    ProgressBar ProgressLoad;
    CompactAppListAdapter adapter = null;
    /**
     * Filled in step with itemIds, so one list position indexes both lists.
     */
    List<AppItem> items = new ArrayList<AppItem>();
    List<String> itemIds = new ArrayList<String>();
    String[] ratings = new String[]{"0", "0", "0", "0", "0"};
    /**
     * Id of the last row received, sent with the next page request as the paging cursor; "0" asks
     * for the first page.
     */
    String LastRow;
    /**
     * Sent with every page request. In Download, a nonzero value makes an existing file be skipped
     * after a pause instead of being resumed.
     */
    int TypeMovi = 0;
    int SelectIT = -1;
    ListView lv;
    Button btnUpdate;
    ImageButton ratingButton1, ratingButton2, ratingButton3, ratingButton4, ratingButton5;
    /**
     * Static, so the value survives the restarts that the menu and the tag search perform. "0"
     * means unfiltered, "FAVO" is set by the remaining menu item, and any other text is a search
     * term. onDestroy resets it to "0".
     */
    public static String Search = "0";
    AlertDialog alertDialog;
    /** Started under the name PAM2, the same list shows the PDF books (ListPDF) in WebPageActivity2. */
    boolean Pdf;
    /**
     * Path passed to DBS.Delete when the first page must be fetched again; each mode builds its
     * own path.
     */
    String Cache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, so failures during the rest of setup also reach the
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.fr);
        } catch (Exception ex) {
        }


        S.manager = getPackageManager();
        ServerClient.appContext = getApplicationContext();
        ServerClient.css = getApplicationContext();
        MM.PathSave = DownloadService.Temp();

        Pdf = getIntent().getComponent().getClassName().endsWith(".PAM2");
        Cache = getFilesDir().getAbsolutePath() + (Pdf ? "/D_ListPDF0" : "/D_ListAMO0");
        // A positive LearnC (or PDF count) drops the cached first page so it is fetched again.
        // SetData resets it to 0 once a fresh unfiltered first page arrives.
        if ((Pdf ? MM.PDF : MM.LearnC) > 0) {
            DBS.Delete(Cache);
        }

        // Resets the paging state, so the first FunectionUpdate asks for the rows after "0" and
        // SetData treats the reply as the first page.
        items.clear();
        itemIds.clear();
        LastRow = "0";
        LoadFirst = true;

        lv = (ListView) findViewById(R.id.listallFRAG);
        lv.setOnItemClickListener(new HandleClick());

        // The row selector color comes from the ColorSelectorRow setting.
        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        lv.setSelector(cd2);


        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty or not yet laid out list starts no request.
                if (totalItemCount == 0 || visibleItemCount == 0) return;
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: rows 10 to 19 visible out of 20 gives 10 + 10 == 20, so the last row is
                // on screen and the next page is requested. UpdateState is set before the thread
                // starts, so repeated scroll callbacks do not start a second request.
                if (lastInScreen == totalItemCount) {
                    if (UpdateState != true) {
                        UpdateState = true;
                        FunectionUpdate();
                    }
                }
            }
        });
        LinerLoad = (LinearLayout) findViewById(R.id.panelupdatelist);

        TextView TEXT = (TextView) findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
        // The font file name comes from the FontUpdates setting and is loaded from assets as
        // font/<name>.ttf; every dialog in this class uses the same pattern.
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        TEXT.setTypeface(tf);

        // Only an intent with extras replaces the static Search. The restarts launched from this
        // class carry no extras, so they keep the value set just before them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Search = extras.getString("SEARCH");
        }
        setTitle(Pdf ? "کتاب های PDF" : "مقاله های آموزشی");
        // Set before the first fetch, so scroll events during loading cannot start a parallel
        // request.
        UpdateState = true;
        FunectionUpdate();

        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // setShowAsAction exists from API 11, so older devices get plain menu entries.
        if (Build.VERSION.SDK_INT >= 11) {
            menu.add(TextFixer.Tashih("علاقه مندی ها")).setIcon(R.drawable.star).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(TextFixer.Tashih("علاقه مندی ها")).setIcon(R.drawable.star);
            menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
            menu.add(TextFixer.Tashih("بروز رسانی")).setIcon(R.drawable.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // The entries have no ids, so the choice is made by comparing titles with the same
                // Tashih output used when adding them. Search opens the tag dialog. Refresh clears
                // the filter and the cached first page, then restarts. The remaining entry sets
                // "FAVO" and opens a new instance on top of this one.
                if (item.getTitle().toString().compareTo(TextFixer.Tashih("جستجو")) == 0)
                    SearchS();
                else if (item.getTitle().toString().compareTo(TextFixer.Tashih("بروز رسانی")) == 0) {
                    Search = "0";
                    DBS.Delete(Cache);
                    finish();
                    // The restart reuses this intent's component, so the PAM2 mode is kept.
                    startActivity(new Intent().setComponent(getIntent().getComponent()));
                } else {
                    Search = "FAVO";
                    startActivity(new Intent().setComponent(getIntent().getComponent()));
                }
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * The reply is read in groups of five fields: id, name, size, comment count, and the value
     * later passed as IDNAZAR. Example: "41~A~2MB~3~9~40~B~1MB~0~8" has 10 fields, so CountRow is
     * 2, rows 41 and 40 are added, and LastRow becomes "40". Fields left over beyond a multiple of
     * five are ignored.
     */
    public void SetData(String Data) {
        try {
            String[] DataResult = Data.split("~");
            int CountRow = DataResult.length / 5;
            // Only for the first page of the unfiltered list. Field 0 is stored in the LEARNST
            // setting (PDF for the books), the cursor the home feed is asked with.
            if (LoadFirst == true && Search.compareTo("0") == 0 && TypeMovi == 0) {
                // The parsed value is discarded. A non-numeric first field throws and jumps to the
                // catch, so no setting is stored, no rows are added, a toast shows the message and
                // UpdateState stays true.
                Integer.parseInt(DataResult[0]);
                if (Pdf) {
                    OO.RunQuery("Update TSettingApp set VAL=? where ID='PDF'", new Object[]{DataResult[0]}, OO.PathSQL);
                    MM.PDF = 0;
                } else {
                OO.RunQuery("Update TSettingApp set VAL='" + DataResult[0] + "' where ID='LEARNST'");
                MM.LearnC = 0;
                }
            }

            int j = 0;
            // With fewer than five fields, CountRow is 0 and the loop does not run, so j stays 0.
            for (int i = 0; i != CountRow; i++) {
                j = i * 5;

                AppItem item = new AppItem();
                item.Index = DataResult[j];
                item.TextName = DataResult[j + 1];
                item.TextSize = DataResult[j + 2];
                item.TxtSubject = DataResult[j + 3] + " نظر";
                item.IDImageEM = DataResult[j + 4];

                // Thumbnails are downloaded as AMO<id>.zip and renamed to AMO<id>S.zip, so an
                // existing S file marks a finished download that can be reused.
                String path = MM.PathSave + "/" + "AMO" + DataResult[j] + "S.zip";

                File fl = new File(path);
                if (fl.exists()) {
                    item.Image = path;
                } else {
                    item.Image = null;
                    // items.size() before the add equals the index this row receives, and
                    // myHandlerSetImage uses it to update the right row.
                    FunectionDownImage(MM.bdF() + "IT/AMO/" + DataResult[j] + ".zip", MM.PathSave + "/" + "AMO" + DataResult[j] + ".zip", items.size());
                }

                itemIds.add(DataResult[j]);
                items.add(item);
            }


            // The id of this page's last row becomes the cursor for the next request.
            LastRow = DataResult[j];
            if (LoadFirst == true) {
                adapter = new CompactAppListAdapter(getApplicationContext(), R.layout.vp2, items
                        , S.dataStringFontSize("FontLists1")
                        , S.dataStringFontSize("FontLists2")
                        , Integer.parseInt(S.dataStringFontSize("SizeLists1"))
                        , Integer.parseInt(S.dataStringFontSize("SizeLists2")),
                        Color.parseColor(S.dataString("ColorLists1")),
                        Color.parseColor(S.dataString("ColorLists2")));

                View vfooter = getLayoutInflater().inflate(R.layout.fot, null);
                // The footer is added only when the first page has at least 10 rows. It is added
                // before setAdapter and is not selectable, so clicks land only on real rows.
                if (items.size() >= 10)
                    lv.addFooterView(vfooter, null, false);

                ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
                lv.setDivider(ColorLine);
                lv.setDividerHeight(S.DividerHeight);

                lv.setAdapter(adapter);
            } else {
                // Later pages were appended to the same list the adapter holds, so a change
                // notification is enough.
                adapter.notifyDataSetChanged();
            }


            // Allows the scroll listener to request the next page again.
            UpdateState = false;
            LoadFirst = false;

        } catch (Exception x) {
            Toast.makeText(getApplicationContext(), x.getMessage(), Toast.LENGTH_LONG).show();
        }


    }


    @Override
    protected void onDestroy() {
        Search = "0";
        super.onDestroy();
    }

    /**
     * Network work runs on a new thread and results return to the main thread through handlers,
     * because views are touched only there. A reply goes to myHandler2; any Throwable sends code 0
     * to HandleErrorUpdate. The random message "what" value is not read by either handler.
     */
    private void FunectionUpdate() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = Pdf ? ServerClient.ListPDF(Search, TypeMovi, LastRow) : ServerClient.ListAMO(Search, TypeMovi, LastRow);
                    Message msg = myHandler2.obtainMessage((new Random().nextInt(1000000)), Data);
                    myHandler2.sendMessage(msg);
                } catch (Throwable t) {
                    Message msg = HandleErrorUpdate.obtainMessage((new Random().nextInt(1000000)), 0);
                    HandleErrorUpdate.sendMessage(msg);
                }
            }
        });
        thread.start();

    }

    /**
     * arg2 indexes items and itemIds directly, because the footer is after all rows and cannot be
     * selected. The row opens WebPageActivity, or WebPageActivity2 in PDF mode, with a URL built
     * from the row id plus its title, comment-count text and IDNAZAR value.
     */
    public class HandleClick implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> arg0,
                                View arg1, int arg2, long arg3) {

            Intent intent = new Intent(AccountMenuActivity.this, Pdf ? WebPageActivity2.class : WebPageActivity.class);
            intent.putExtra("URL", MM.URL(0) + "AMO.aspx?ID=" + itemIds.get(arg2) + "&F=" + MM.Key() + "&S=" + MM.SD());
            intent.putExtra("TITLE", items.get(arg2).TextName);
            intent.putExtra("Count", items.get(arg2).TxtSubject);
            intent.putExtra("IDNAZAR", items.get(arg2).IDImageEM);
            startActivity(intent);
        }
    }


    /**
     * Builds a non-cancelable retry dialog. Code 0 shows the internet error, 1 the server error,
     * and any other code keeps the layout's default text. Retry calls FunectionUpdate again with
     * the same LastRow while UpdateState is still true. Cancel only hides the loading panel, so
     * paging stays stopped.
     */
    Handler HandleErrorUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Integer Data = (Integer) msg.obj;
            LayoutInflater li = LayoutInflater.from(getApplicationContext());
            View textEntryView = li.inflate(R.layout.lo, null);
            TextView TEXT = (TextView) textEntryView.findViewById(R.id.txtprogressupdate);
            Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
            TEXT.setTypeface(tf);
            AlertDialog.Builder adb_builder = new AlertDialog.Builder(AccountMenuActivity.this);
            adb_builder.setView(textEntryView);

            AlertDialog adb = adb_builder.create();
            adb.setCancelable(false);
            adb.setButton(AlertDialog.BUTTON_POSITIVE, TextFixer.Tashih(getString(R.string.RefUpdate)), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    FunectionUpdate();
                }
            });
            adb.setButton(AlertDialog.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    LinerLoad.setVisibility(View.GONE);
                }
            });

            switch (Data) {
                case 0:
                    TEXT.setText(TextFixer.Tashih(getString(R.string.InternetError)));
                    break;
                case 1:
                    TEXT.setText(TextFixer.Tashih(getString(R.string.ServerError)));
                    break;
                default:
                    break;
            }

            // A reply that comes after the screen was left shows no dialog.
            if (!isFinishing())
                adb.show();
        }
    };

    /**
     * A null or empty reply means no more rows. The end-of-list spinner is hidden and UpdateState
     * is left true, so no later page is requested.
     */
    Handler myHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                // The loading panel is hidden on the first reply, whether or not it contains rows.
                if (LoadFirst == true)
                    LinerLoad.setVisibility(View.GONE);

                String Data = (String) msg.obj;
                if (Data == null || Data.compareTo("") == 0) {
                    ProgressBar Progres = (ProgressBar) findViewById(R.id.ProgressEndList);
                    Progres.setVisibility(View.GONE);
                } else {
                    SetData(Data);
                }

            } catch (Throwable e) {
            }
        }
    };
    /**
     * Passes the reply to SetDataTypeApp on the main thread.
     */
    Handler myHandlerListApp = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {

                String Data = (String) msg.obj;
                SetDataTypeApp(Data);
            } catch (Throwable e) {
            }
        }
    };
    /**
     * msg.obj is the row index sent by FunectionDownImage. The method checks the renamed file
     * again and gives the adapter its path, or "n" when it is absent. The -1 sent on failure makes
     * items.get throw, the inner catch takes it, and the row keeps no image.
     */
    Handler myHandlerSetImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                int Data = (int) msg.obj;

                try {
                    String path = MM.PathSave + "/" + "AMO" + items.get(Data).Index + "S.zip";
                    File fl = new File(path);
                    if (fl.exists()) {
                        adapter.SetImage(Data, path);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.SetImage(Data, "n");
                        adapter.notifyDataSetChanged();
                    }
                } catch (Throwable e) {
                }


            } catch (Exception e) {
            }
        }
    };

    /**
     * Downloads to the .zip path and then renames it to S.zip, so the S file only appears once
     * Download has returned. It reports the row position to myHandlerSetImage either way.
     */
    private void FunectionDownImage(String PathSource, String PathSave, int position) {

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Download(PathSource, PathSave);
                    File file = new File(PathSave);
                    File newfile = new File(PathSave.replace(".zip", "S.zip"));
                    file.renameTo(newfile);

                    Message msg = myHandlerSetImage.obtainMessage(332, position);
                    myHandlerSetImage.sendMessage(msg);
                } catch (Throwable t) {
                    Message msg = myHandlerSetImage.obtainMessage(332, -1);
                    myHandlerSetImage.sendMessage(msg);
                }

            }
        });
        thread.start();
    }

    /**
     * The reply is read as id~name pairs after a leading entry with id "0". Example: "3~X~5~Y"
     * gives ids 0, 3 and 5. Choosing an entry has no effect.
     */
    private void SetDataTypeApp(String Data) {
        String[] Sp = Data.split("~");

        int CountRow = Sp.length / 2;

        List<String> names = new ArrayList<String>();
        List<String> ids = new ArrayList<String>();

        names.add(TextFixer.Tashih("???????? ??"));
        ids.add("0");

        int j = 0;
        for (int i = 0; i != CountRow; i++) {
            j = i * 2;
            ids.add(Sp[j]);
            names.add(TextFixer.Tashih(Sp[j + 1]));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
        ListAdapter modeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_item_1, names);
        builder.setAdapter(modeAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setTitle(TextFixer.Tashih("???? ????"));
        dialog.show();


    }

    /**
     * Spaces in the URL become %20. With no file, or an empty one, it does a plain GET. With a
     * partial file, it first connects to compare the reported length with the size on disk and
     * returns if they match; otherwise it opens a new connection asking for the range from the
     * current length. If the file exists and TypeMovi is nonzero, nothing is fetched and the
     * thread sleeps 4 seconds.
     */
    private void Download(String PathSurce, String PathSave) throws IOException {

        URL u = new URL((PathSurce.replace(" ", "%20")));
        int downloaded = 0;
        HttpURLConnection c = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);

        File file = new File(PathSave);

        if (!file.exists() || TypeMovi == 0) {
            if (file.exists()) {
                downloaded = (int) file.length();
                if (file.length() != 0) {
                    try {
                        c.connect();
                        int LEN = c.getContentLength();

                        if (LEN == file.length())
                            return;

                        c = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
                        c.setRequestProperty("Range", "bytes=" + file.length() + "-");
                    } catch (Exception er) {
                        // If the size check fails, the partial file is left as it is and the
                        // failure is passed on to the caller.
                        throw new IOException(er.toString());
                    }
                } else {
                    c.setRequestMethod("GET");
                    c.connect();
                }
            } else {
                c.setRequestMethod("GET");
                c.connect();
            }

            FileOutputStream fos;

            // A 200 answer carries the whole body instead of the requested range, so the file is
            // rewritten rather than appended. Example: 300 bytes on disk and 1000 reported sends
            // "bytes=300-"; a 206 appends the remaining 700 bytes, while a 200 rewrites all 1000.
            if (downloaded != 0 && c.getResponseCode() == HttpURLConnection.HTTP_OK)
                downloaded = 0;
            if (downloaded == 0) {
                fos = new FileOutputStream(PathSave);
            } else
                fos = new FileOutputStream(PathSave, true);

            BufferedInputStream in = new BufferedInputStream(c.getInputStream());

            fos.flush();
            // Reads in chunks of up to about 1 MB and flushes after each write.
            byte[] data = new byte[1024000];

            int current = 0;

            try {
                while ((current = in.read(data)) != -1) {
                    fos.write(data, 0, current);
                    fos.flush();
                }
            } finally {
                fos.close();
                in.close();
                c.disconnect();
            }

        } else {
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a progress dialog, asks DownClip for the given ID and Play mode on a worker thread,
     * and posts "reply~arg2~Play" to myHandlerDownMusic. A failure whose message is "No route to
     * host" shows the host toast; any other failure shows the general error toast.
     */
    private void FunectionDown(final String ID, final int arg2, final int Play) {

        Thread thread;
        final ProgressDialog progressDialog = ProgressDialog.show(getApplicationContext(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);

        final Toast errorToast = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        final Toast hostToast = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorHost)), Toast.LENGTH_LONG);

        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.DownClip(ID, Play);

                    Message msg = myHandlerDownMusic.obtainMessage(1, Data + "~" + arg2 + "~" + Play);
                    myHandlerDownMusic.sendMessage(msg);
                    progressDialog.dismiss();
                } catch (Throwable t) {
                    progressDialog.dismiss();
                    if ("No route to host".equals(t.getMessage())) {
                        hostToast.show();
                    } else {
                        errorToast.show();
                    }

                }
            }
        });
        thread.start();

    }

    /**
     * The indexes assume DownClip's reply has three ~ fields. For example, "u~n~t" plus "~4~0"
     * splits into u, n, t, 4, 0, so Sp[3] is the row and Sp[4] the mode. Mode 0 queues a video
     * download named after the row and opens DownloadActivity. Mode 1 opens the URL through
     * FileOpener in a new task. Mode 2 opens LinkActivity with the URL and text. Any other mode
     * does nothing.
     */
    Handler myHandlerDownMusic = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String data = (String) msg.obj;
            String[] Sp = data.split("~");
            final int arg2 = Integer.parseInt(Sp[3]);
            if (Sp[4].compareTo("0") == 0) {
                try {
                    final String NameDown = items.get(arg2).TextName;
                    DownloadService.DownloadFromUrl(NameDown, Sp[0], DownloadService.PathFile.Video, true, true, getApplicationContext(), Sp[1]);

                    final Intent intent = new Intent(getApplicationContext(), DownloadActivity.class);
                    startActivity(intent);
                } catch (Throwable ex) {
                }
            } else if (Sp[4].compareTo("1") == 0) {
                final Intent intent = FileOpener.OpenURL(Sp[0], "دانلود منیجر را انتخاب نمایید");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            } else if (Sp[4].compareTo("2") == 0) {
                Intent intent = new Intent(getApplicationContext(), LinkActivity.class);
                intent.putExtra("URL", Sp[0]);
                intent.putExtra("TEXT", Sp[2]);
                startActivity(intent);
            }

        }
    };

    /**
     * Fetches the tag list with argument 5 on a worker thread while a progress dialog shows, and
     * posts a non-null reply to myHandler2r. The failure toast is posted to the UI thread because
     * the worker has no Looper.
     */
    private void SearchS() {
        Thread thread;
        final ProgressDialog progressDialog = ProgressDialog.show(AccountMenuActivity.this, "", TextFixer.Tashih("صبر کنید ..."));
        TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);

        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ListSearch(5);
                    progressDialog.dismiss();
                    if (Data != null) {
                        Message msg = myHandler2r.obtainMessage((new Random().nextInt(1000000)), Data);
                        myHandler2r.sendMessage(msg);
                    }

                } catch (Throwable t) {
                    progressDialog.dismiss();
                    AccountMenuActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(AccountMenuActivity.this,
                                    TextFixer.Tashih(getString(R.string.ErrorUpdate)),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread.start();

    }

    Handler myHandler2r = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {


                String Sentence = (String) msg.obj;
                // Turns the reply into the "#tag,#tag," form: a missing leading # is added, and
                // the trailing comma gives the last tag the terminator that addClickablePart looks
                // for.
                if (Sentence.indexOf("#", 0) != 0)
                    Sentence = "#" + Sentence;

                Sentence = Sentence + ",";


                LayoutInflater li = LayoutInflater.from(AccountMenuActivity.this);
                View textEntryView = li.inflate(R.layout.qnew, null);


                final TextView decription = (TextView) textEntryView.findViewById(R.id.txttag);
                decription.setMovementMethod(LinkMovementMethod.getInstance());
                decription.setText(addClickablePart(Sentence), TextView.BufferType.SPANNABLE);

                AlertDialog.Builder adb_builder = new AlertDialog.Builder(AccountMenuActivity.this);
                adb_builder.setView(textEntryView);


                final EditText input = (EditText) textEntryView.findViewById(R.id.txttxt);

                input.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {


                        // The tag list is hidden while the input holds text and shown again when
                        // it is cleared.
                        if (input.getText().length() == 0) {
                            decription.setVisibility(View.VISIBLE);
                        } else {
                            decription.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });


                adb_builder
                        .setIcon(android.R.drawable.ic_menu_set_as)
                        .setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
                        .setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {
                                String Data = input.getText().toString();
                                // Empty input is ignored. Otherwise the text becomes Search and a
                                // new instance of this component opens with it.
                                if (Data.compareTo("") != 0) {

                                    Search = Data;
                                    Intent intent = new Intent().setComponent(getIntent().getComponent());
                                    startActivity(intent);
                                }
                            }
                        });


                // Kept in a field so that the tag spans can dismiss it after starting the search.
                alertDialog = adb_builder.create();
                alertDialog.show();

                // Keeps the soft keyboard visible while the input has focus.
                input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });

            } catch (Throwable e) {
            }
        }
    };

    /**
     * Makes each "#tag" clickable, up to the comma that follows it. Example: "#news,#sport," gives
     * idx1 0 and idx2 6, so the span covers 0 to 5 ("#news"); the next # is at 6, idx2 becomes 13,
     * and "#sport" spans 6 to 12. A click strips the # and searches for the tag.
     */
    private SpannableStringBuilder addClickablePart(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);

        int idx1 = str.indexOf("#");
        int idx2 = 0;
        while (idx1 != -1) {
            idx2 = str.indexOf(",", idx1) + 1;
            final String clickString = str.substring(idx1, idx2 - 1);
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Search = clickString.replace("#", "").trim();
                    Intent intent = new Intent().setComponent(getIntent().getComponent());
                    startActivity(intent);
                    alertDialog.dismiss();

                }
            }, idx1, idx2 - 1, 0);

            idx1 = str.indexOf("#", idx2);
        }

        return ssb;
    }

    /**
     * A reply of "1" shows nothing. Any other text is shown in a dialog, and a failure to show it
     * is ignored.
     */
    Handler myHandlerNoServ = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {

                String Str_NazarS = (String) msg.obj;
                if (Str_NazarS.compareTo("1") != 0) {
                    try {
                        new AlertDialog.Builder(getApplicationContext()).setTitle("").setMessage(Str_NazarS).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    } catch (Throwable t) {
                    }
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Shows a cancelable progress dialog while ActiveNazar is fetched on a worker thread, and
     * passes the reply to myHandlerNoServ. The dialog is dismissed whether the call succeeds or
     * fails.
     */
    private void FunectionExistService() {
        final ProgressDialog progressDialog = ProgressDialog.show(getApplicationContext(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
        progressDialog.setCancelable(true);
        Thread thread = null;
        TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);

        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ActiveNazar();
                    Message msg = myHandlerNoServ.obtainMessage(1, Data);
                    myHandlerNoServ.sendMessage(msg);
                    progressDialog.dismiss();
                } catch (Throwable t) {
                    progressDialog.dismiss();
                }
            }
        });
        thread.start();


    }

    /**
     * Called from onCreate after setContentView, so the root layout can be found. From API 14 the
     * action bar gets a custom title view, colors and fonts from settings, and home-up. From API
     * 19 the status bar becomes translucent and tinted, and the root is padded by the action bar
     * and status bar heights so the content starts below them. Example: 112 px plus 48 px gives a
     * 160 px top padding.
     */
    @Override
    public void setTitle(CharSequence title) {
        View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);

        //خواندن رنگ پس زمینه سربرگ
        String Colors = S.dataStringFontSize("ColorHeaderAll");

        RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
        Titlef.setBackgroundColor(Color.parseColor(Colors));

        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
        if (Build.VERSION.SDK_INT >= 14) {
            ActionBar actionBar = getActionBar();
            // رنگ را در قسمت سربرگ نمایش می دهیم
            actionBar.setBackgroundDrawable(cd);
            actionBar.setCustomView(mActionBarView);

            TextView yourTextView = ((TextView) mActionBarView.findViewById(R.id.Title));
            Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat((S.dataStringFontSize("SizeHeader"))));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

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
            yourTextView.setTextSize(Float.parseFloat((S.dataStringFontSize("SizeHeader"))));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);

            RelativeLayout Mybase = (RelativeLayout) findViewById(R.id.fr);
            Mybase.setPadding(0, (getActionBarHeight()) + getStatusBarHeight(), 0, 0);
        }

        try {
            // A non-empty background path is decoded into the root background, and any failure is
            // ignored. setBackground exists only from API 16, so older devices use
            // setBackgroundDrawable.
            if (!MM.PathBackground().equals("")) {
                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                Drawable dr = new BitmapDrawable(bmp);
                if (Build.VERSION.SDK_INT < 16) {
                    RelativeLayout Mybase = (RelativeLayout) findViewById(R.id.fr);
                    Mybase.setBackgroundDrawable(dr);
                } else {
                    RelativeLayout Mybase = (RelativeLayout) findViewById(R.id.fr);
                    Mybase.setBackground(dr);
                }
            }
        } catch (Exception ex) {

        }

        // The platform title is updated as well, after the custom view.
        super.setTitle(title);

    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS with a bit mask and applies the window attributes
     * again.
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
     * Resolves the theme's actionBarSize in pixels, or 0 if it does not resolve. Below Honeycomb
     * nothing is resolved, tv.data stays 0, and the result is 0.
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
     * Looks up the platform status_bar_height dimension, and returns 0 when it is not found.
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
     * Plain holder of a Type and Index pair with no behavior.
     */
    class Trancfer {
        public int Type;
        public int Index;
    }
}
