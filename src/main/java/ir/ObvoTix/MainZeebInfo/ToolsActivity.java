/*
 * Shows a paged list of groups from ServerClient.ListUser and lets the user search it, join a
 * group, open a group chat, open the group-creation page or pick a file from storage to upload.
 * onCreate sets up the list and starts FunectionUpdate on a worker thread; the reply reaches
 * SetDataPic through myHandlerPic. SetDataPic parses it into the parallel lists picItems, rowData
 * and ID, and moves the LastID cursor that the next page request starts after. Scrolling to the
 * bottom asks for the next page only while UpdateState is false, so at most one request runs at a
 * time. Missing avatars are fetched by FunectionDownImage, which shares downloads through LiImage
 * and reports back via myHandlerSetImage. Row taps go through HandleClick to FunectionLicence,
 * whose worker thread reports success to myHandlerPicdd, which opens the chat.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class ToolsActivity extends Activity {
    public static Boolean RefreshResume = false;
    static boolean Refrsh = false;
    /**
     * The file-browser dialog currently on screen. Each FunectionManagerFile call replaces it, and
     * the button and item handlers dismiss whichever dialog is stored here when they run.
     */
    AlertDialog fileDialog;
    /**
     * Built by SetDataPic when the first non-empty page arrives and null until then; the handlers
     * that use it catch the exception this causes before that point.
     */
    TPG listAdapter;
    /**
     * Stays true until the first page has built the adapter. It decides whether a reply hides the
     * loading panel or the end-of-list spinner, and onResume uses it to decide whether to reload.
     */
    public Boolean IsFirst = true;
    /**
     * Fields of the row tapped most recently. The dialog callbacks created in HandleClick read it
     * when their button is pressed, not when the dialog was opened.
     */
    String[] Datax;
    /**
     * Server ids of the parsed rows, in list order. The first entry is used to recognise a
     * repeated first page, and its size gives the index passed with each avatar download.
     */
    List<String> ID = new ArrayList<String>();
    /**
     * Search term from the "SER" extra, empty for the unfiltered list. It is sent with every page
     * request and carried over when the activity restarts itself.
     */
    public String CodeShowing = "";
    /**
     * Paging cursor: -1 for the first request, then the id of the last record in the most recent
     * reply.
     */
    int LastID = -1;
    ListView listView;
    View vfooter = null;
    int picMode = 1;
    String Search = "";
    /**
     * True while a page request is running or when no further pages are expected; onScroll only
     * starts a request while it is false.
     */
    Boolean UpdateState = false;
    String Message = "";
    List<ITemTextAndPic> picItems = new ArrayList<ITemTextAndPic>();
    /**
     * One string per row in the form "id~name~flag~flag~firstNameLine~", which HandleClick splits
     * by list position.
     */
    List<String> rowData = new ArrayList<String>();
    int LikeIS = 0;
    LinearLayout LinerLoad;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Runs on the main thread after a successful join. The worker sends "id~name", and the chat
     * opens with IDSeter "C" plus the id and with the third '-'-separated part of the name, so
     * "a-b-c" gives "c". A name with fewer than two dashes throws here.
     */
    Handler myHandlerPicdd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String Data = (String) msg.obj;
            Intent I2 = new Intent(ToolsActivity.this, SmsChatActivity.class);
            I2.putExtra("IDSeter", "C" + Data.split("~")[0]);
            I2.putExtra("Name", Data.split("~")[1].split("-")[2]);
            startActivity(I2);
        }
    };
    /**
     * Entries of the directory the file browser currently shows. It is cleared and refilled on
     * each navigation, and item clicks index into it by position.
     */
    List<RecordMenuFile> listORG = new ArrayList<RecordMenuFile>();
    /**
     * Progress dialog shared by the file browser. FunectionManagerFile only creates a new one
     * while this field is null; cancelling, or choosing a file, dismisses it.
     */
    ProgressDialog progressDialog = null;
    
    /**
     * Shows the text that FunectionCoinTR's worker thread posts, on the main thread.
     */
    Handler myHandleShowText = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		String Data = (String) msg.obj;
    		Toast.makeText(ToolsActivity.this, Data, Toast.LENGTH_LONG).show();
    	}
    };
    
    /**
     * Main-thread endpoint for each FunectionUpdate reply. A null or empty reply means there are
     * no more rows: the end spinner is hidden, and UpdateState is left true so scrolling stops
     * asking.
     */
    Handler myHandlerPic = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (IsFirst) {
                LinerLoad.setVisibility(View.GONE);
            }
            String Data = (String) msg.obj;
            if (Data == null || Data.compareTo("") == 0) {
                if (!IsFirst) {
                    ProgressBar P = (ProgressBar) findViewById(R.id.ProgressEndList);
                    P.setVisibility(View.GONE);
                }
                return;
            }
            SetDataPic(Data);
        }
    };
    int pageSize = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        // Static values used by other classes are set before any request starts, because
        // FunectionUpdate at the end of onCreate already calls ServerClient.
        S.manager = this.getPackageManager();
        ServerClient.appContext = this.getApplicationContext();
        ServerClient.css = this.getApplicationContext();
        // MM.PathSave is the folder where SetDataPic looks for cached avatars and where
        // FunectionDownImage writes them.
        MM.PathSave = DownloadService.Temp();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        ToolsActivity.RefreshResume = false;
        this.setContentView(R.layout.frr);
        // This goes to the overridden setTitle below, which looks up the frr root view, so it has
        // to come after setContentView.
        this.setTitle(TextFixer.Tashih("گروه ها"));

        LinerLoad = (LinearLayout) findViewById(R.id.panelupdatelist);
        TextView TEXT = (TextView) findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(this.getString(R.string.InDataUpdate)));
        // The font file name comes from the "FontUpdates" value, so a value such as X loads assets
        // font/X.ttf.
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates")
                        + ".ttf");
        TEXT.setTypeface(tf);

        this.listView = (ListView) this.findViewById(R.id.listallFRAG);
        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        this.listView.setSelector(cd2);
        this.listView.setOnItemClickListener(new HandleClick());
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Requests the next page once the last item is on screen. For example, with first
            // visible 5, visible 5 and total 10, lastInScreen is 10 and equals the total. The
            // footer counts in totalItemCount, so reaching the footer triggers it too.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (totalItemCount == 0 || visibleItemCount == 0)
                    return;
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount && UpdateState == false) {
                    // Set before the request starts, so further scroll callbacks during the load
                    // do nothing; SetDataPic or the failure path clears it again.
                    UpdateState = true;
                    FunectionUpdate();
                }
            }
        });
        // Blocks scroll-triggered requests while the first page loads. SetDataPic clears it only
        // when the first page has at least 10 rows.
        UpdateState = true;
        // With no extras, getExtras returns null and the exception is caught, leaving CodeShowing
        // empty. A non-empty "JOIN" extra is sent as the password with id "-1", and
        // FunectionLicence finishes the activity after the reply.
        try {
            Bundle data = this.getIntent().getExtras();
            CodeShowing = data.getString("SER");
            if (CodeShowing == null)
                CodeShowing = "";
            String Join = data.getString("JOIN");
            if (Join != null && Join.equals("") == false) {
                FunectionLicence("-1", Join, "");
            }
        } catch (Exception ex) {
        }
        // The first page is requested even when a JOIN request was started above.
        this.FunectionUpdate();
    }

    /**
     * Calls DeleteMessageOne on a worker thread. A non-null reply is toasted through myHandler1,
     * then the activity starts a fresh copy of itself and finishes. A null reply only closes the
     * dialog, and any throwable shows the error toast.
     */
    private void FunectionRemoveMessage(final String Code) {
        final ProgressDialog progressDialog = ProgressDialog
                .show(this, "", TextFixer.Tashih(this.getString(R.string.MUpdate)));
        TextView text = (TextView) progressDialog
                .findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
                        .getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates")
                        + ".ttf"
        );
        text.setTypeface(tf);
        // The toast is built here on the main thread because Toast.makeText needs a thread with a
        // Looper, which the worker thread lacks. A duration of 1 is Toast.LENGTH_LONG.
        final Toast T3 = Toast.makeText(this.getApplicationContext(),
                TextFixer.Tashih(this.getString(R.string.ErrorUpdate)), 1);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String Data = ServerClient.DeleteMessageOne(Code);
                    if (Data == null) {
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Message msg = myHandler1.obtainMessage(1, Data);
                        myHandler1.sendMessage(msg);
                        Intent I = new Intent(ToolsActivity.this,
                                ToolsActivity.class);
                        startActivity(I);
                        finish();

                    }
                } catch (Throwable t) {
                    progressDialog.dismiss();
                    T3.show();

                }
            }
        }).start();
    }

    /**
     * Shows the DeleteMessageOne reply on the main thread. Exceptions are swallowed.
     */
    Handler myHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String YY = (String) msg.obj;
                Toast.makeText(ToolsActivity.this.getApplicationContext(), YY,
                        Toast.LENGTH_LONG).show();

            } catch (Exception ex) {
            }
        }
    };

    /**
     * Parses one page reply on the main thread. The reply is '~'-separated, seven fields per
     * record: id, name, text, a count, an image name and two flags. CountRow drops extra fields,
     * so 15 fields give 2 rows. Any exception outside the per-row try stops the update silently.
     */
    @SuppressWarnings({"deprecation", "null"})
    public void SetDataPic(String X) {
        try {
            
            Boolean EnableAvatar = true;
            // Avatars stay enabled unless the TSettingApp row 'DownAvatar2' exists and its second
            // column is "0"; a missing row keeps them on.
            Cursor CouR = OO
                    .RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar2'");
            if (CouR.getCount() != 0) {
                CouR.moveToNext();
                if (CouR.getString(1).compareTo("0") == 0)
                    EnableAvatar = false;
            }
            CouR.close();

            String Colors = S.dataStringFontSize("ColorLists1");
            if (X.compareTo("") != 0) {
                String[] SP = X.split("~");
                int CountRow = SP.length / 7;
                // Only for the first page of the unfiltered list: the first record's id is written
                // to the 'Group' setting, with single quotes doubled for the SQL literal, and
                // MM.Group is reset to 0.
                if (IsFirst && CodeShowing.equals("")) {
                    OO
                            .RunQuery("Update TSettingApp set VAL='" + SP[0].replace("'", "''")
                                    + "' where ID='Group'");
                    MM.Group = 0;
                }

                // A reply whose first id matches the first row already stored is treated as a
                // repeat and dropped. UpdateState stays true, so scrolling does not ask again.
                if (ID.size() != 0) {
                    if (SP[0].compareTo(ID.get(0)) == 0)
                        return;
                }
                int j = 0;
                // j keeps the start index of the current record after the loop. Each record has
                // its own try, so a bad record is skipped and the loop goes on.
                for (int i = 0; i != CountRow; i++) {
                    j = i * 7;
                    try {
                        ITemTextAndPic a = new ITemTextAndPic();
                        ID.add(SP[j]);
                        a.ID = SP[j];
                        int YY = Integer.parseInt(SP[j + 3]);
                        // Buckets the count: below 30 is g1, 30 to 99 is g2, 100 to 199 is g3, and
                        // 200 or more is g4. For example, 150 gives g3. A non-numeric count throws
                        // and skips the record.
                        if (YY < 30)
                            a.YEARS = "g1";
                        else if (YY < 100)
                            a.YEARS = "g2";
                        else if (YY < 200)
                            a.YEARS = "g3";
                        else
                            a.YEARS = "g4";
                        a.YEARSINT = YY;
                        // The name field may have up to three lines. The first is Name. A second
                        // line replaces Text with "\n" plus that line, and a third is appended, so
                        // "A\nB\nC" gives Name "A" and Text "\nB\nC".
                        String[] xx = SP[j + 1].split("\n");
                        a.Name = xx[0];
                        a.Text = SP[j + 2];
                        if (xx.length > 1)
                            a.Text = "\n" + xx[1];
                        if (xx.length > 2)
                            a.Text = a.Text + "\n" + xx[2];

                        // A cached avatar is <PathSave>/<image>S.rar. When it is missing,
                        // AddressPic is "0" and the .png is downloaded to <image>.rar, then
                        // renamed to S.rar. The index passed is ID.size() after this id was added,
                        // so it is 1 for the first row. "-1" marks avatars as disabled.
                        if (EnableAvatar) {
                            String I = MM.PathSave + "/" + SP[j + 4]
                                    + "S.rar";
                            if (new File(I).exists())
                                a.AddressPic = I;
                            else {
                                a.AddressPic = "0";
                                FunectionDownImage(MM.bdF() + "Uploading/Group/" + SP[j + 4] + ".png", MM.PathSave
                                        + "/" + SP[j + 4] + ".rar", ID.size());
                            }

                        }
                        else
                            a.AddressPic = "-1";

                        // Keeps only the fields HandleClick needs, so record fields 5 and 6 become
                        // split positions 2 and 3. For example, "7~a-b-c~0~1~a-b-c~".
                        rowData.add(SP[j] + "~" + SP[j + 1] + "~" + SP[j + 5]
                                + "~" + SP[j + 6] + "~" + xx[0] + "~");

                        a.Color = Colors;
                      
                        picItems.add(a);

                    } catch (Exception ex) {
                    }
                }
                // SP[j] is the id of the last record in this reply and becomes the cursor for the
                // next page. With fewer than seven fields, j is 0 and SP[0] is used. A non-numeric
                // id throws and skips everything below.
                LastID = Integer.parseInt(SP[j]);
                // The first page builds the adapter from the list font size, font, color and
                // "SizeSim" values, and sets the divider.
                if (IsFirst) {
                    listAdapter = new TPG(
                            this.getApplicationContext(),
                            R.layout.ppp,
                            picItems,
                            Integer.parseInt(S
                                    .dataStringFontSize("SizeLists1")), S.dataStringFontSize("FontLists1"),
                            Color.parseColor(S.dataString("ColorLists1")), false, Integer.parseInt(S.dataStringFontSize("SizeSim")));

                    ColorDrawable ColorLine = new ColorDrawable(
                            Color.parseColor(S
                                    .dataString("LineListView")));
                    this.listView.setDivider(ColorLine);
                    this.listView
                            .setDividerHeight(S.DividerHeight);
                    vfooter = this.getLayoutInflater().inflate(R.layout.fot,
                            null);
                    // Only a first page of at least 10 rows gets the footer and re-enables
                    // scrolling, so a shorter first page ends paging even though 80 rows are
                    // requested.
                    if (picItems.size() >= 10) {
                        this.listView.addFooterView(vfooter, null, false);
                        UpdateState = false;
                    }
                    this.listView.setAdapter(listAdapter);
                    IsFirst = false;
                }

                else {
                    listAdapter.notifyDataSetChanged();
                    // A later page with fewer than 10 records is taken as the last one: the end
                    // spinner is hidden and UpdateState stays true.
                    if (CountRow < 10) {
                        ProgressBar P = (ProgressBar) findViewById(R.id.ProgressEndList);
                        P.setVisibility(View.GONE);
                    } else
                        UpdateState = false;
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Adds two items that onOptionsItemSelected tells apart by title. From API 11 they are shown
     * in the action bar when there is room; below that they get other icons.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (Build.VERSION.SDK_INT >= 11) {
            menu.add("ساخت گروه")
                    .setIcon(android.R.drawable.ic_menu_edit)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add("جستجو")
                    .setIcon(R.drawable.search)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add("ساخت گروه").setIcon(android.R.drawable.ic_menu_edit);
            menu.add("جستجو").setIcon(android.R.drawable.ic_dialog_info);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the home button and the menu items, which are matched by title.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // The first title opens the group-creation web page. The URL is built from
                // MM.URL(0), with Ref=NEW and the values of MM.SD() and MM.Key() as Ser and Key.
                if (item.getTitle().toString()
                        .compareTo(TextFixer.Tashih("ساخت گروه")) == 0) {

                    Intent I24 = new Intent(this, WebPageActivity3.class);

                    I24.putExtra("TITLE",
                            TextFixer.Tashih("ساخت گروه جدید")
                    );

                    I24.putExtra("URL",
                            MM.URL(0)
                                    +
                                    "Mproject/Group.aspx?Ref=NEW&Ser=" + MM.SD()
                                    + "&Key=" + MM.Key()
                                    + "&Roman=1");
                    startActivity(I24);
                } else if (item.getTitle().toString()
                        .compareTo(TextFixer.Tashih("جستجو")) == 0) {
                    // The second title opens a search dialog. The query is read when the button is
                    // pressed.
                    LayoutInflater factory = LayoutInflater.from(this);
                    final View textEntryView = factory.inflate(R.layout.q, null);
                    AlertDialog.Builder XX = new AlertDialog.Builder(this);
                    XX.setView(textEntryView);
                    final TextView T = (TextView) textEntryView
                            .findViewById(R.id.txttxt);

                    XX.setIcon(android.R.drawable.ic_menu_set_as)
                            .setTitle(TextFixer.Tashih(this.getString(R.string.TitleSearch)))
                            .setPositiveButton(
                                    TextFixer.Tashih(this.getString(R.string.TitleSearch)),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0,
                                                            int arg1) {
                                            // Empty input does nothing, and input shorter than 2
                                            // characters after trimming shows a toast, so " a " is
                                            // rejected. Otherwise a fresh activity starts with the
                                            // term as "SER", so paging restarts with LastID -1.
                                            String Data = T.getText().toString();
                                            if (Data.compareTo("") != 0) {
                                                if (Data.trim().length() < 2) {
                                                    Toast.makeText(
                                                            ToolsActivity.this
                                                                    .getApplicationContext(),
                                                            TextFixer.Tashih(
                                                                    "حداقل 3 کارکتر برای جستجو"),
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                    return;
                                                }
                                                Intent I = new Intent(
                                                        ToolsActivity.this,
                                                        ToolsActivity.class);
                                                I.putExtra("SER", Data);
                                                startActivity(I);
                                                finish();
                                            }
                                        }
                                    }).show();
                }
                // The menu items also fall through to super after their action.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inside this method, ID is the String parameter and hides the ID list field. JoinChat runs on
     * a worker thread. "NO" and any other text are toasted. "OK" is toasted, and for a real id the
     * id and Name go to myHandlerPicdd to open the chat. Id "-1" finishes the activity after any
     * non-null reply. A throwable only shows the error toast.
     */
    private void FunectionLicence(final String ID, final String Pass,
                                  final String Name) {
        final ProgressDialog progressDialog = ProgressDialog
                .show(this, "", TextFixer.Tashih(this.getString(R.string.MUpdate)));
        final Toast T3 = Toast.makeText(this.getApplicationContext(),
                TextFixer.Tashih(this.getString(R.string.ErrorUpdate)), 1);
        TextView text = (TextView) progressDialog
                .findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
                        .getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates")
                        + ".ttf"
        );
        text.setTypeface(tf);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String Data = ServerClient.JoinChat(ID, Pass);
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // A null reply returns after the dialog is dismissed.
                    if (Data == null)
                        return;

                    if (Data.equals("NO")) {
                        T3.setText("عدم اتصال رمز عبور اشتباه است");
                        T3.show();

                    } else if (Data.equals("OK")) {
                        T3.setText("در حال اتصال ...");
                        T3.show();

                        if (!ID.equals("-1")) {
                            Message msg = myHandlerPicdd.obtainMessage(1, ID + "~"
                                    + Name);
                            myHandlerPicdd.sendMessage(msg);
                        }
                    } else {
                        T3.setText(Data);
                        T3.show();

                    }
                    if (ID.equals("-1")) {
                        finish();
                    }

                } catch (Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    T3.show();

                }
            }
        }).start();
    }

    /**
     * Saves the target user id under "SysEmailFile" so onActivityResult(String) can read it once a
     * file is chosen, then opens the browser at the external storage root.
     */
    void RunSelectorFile(String IDSeterUser) {
        String[] SSt = new String[1];
        SSt[0] = IDSeterUser;
        StateStore.SaveState(SSt, "SysEmailFile");
        FunectionManagerFile(this, Environment.getExternalStorageDirectory()
                .toString());
    }

    /**
     * Lists the directory Start in a dialog, then reopens itself for each folder entered or parent
     * chosen, rebuilding listORG each time. A file pick goes to onActivityResult(String).
     */
    void FunectionManagerFile(final Context C, final String Start) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog
                    .show(this, "", TextFixer.Tashih(this.getString(R.string.MUpdate)));
            progressDialog.setCancelable(true);
            TextView text = (TextView) progressDialog
                    .findViewById(android.R.id.message);
            Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
                    .getAssets(), "font/BHoma.ttf");
            text.setTypeface(tf);

        }
        listORG.clear();
        File file = new File(Start);
        // Keeps names that do not end in a three-character extension. "photo.jpeg" has its dot at
        // 5 while length minus 4 is 6, so it lands here. "abc" gives -1 on both sides, but the
        // second condition rejects the match, so it stays here.
        File[] list1 = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String str) {
                try {
                    if (str.lastIndexOf((".")) == str.length() - 4
                            && str.length() - 4 != -1)
                        return false;
                    return true;
                } catch (Exception T) {
                }
                return false;
            }
        });
        // The opposite split: names like "song.mp3", with the dot at 4 and length minus 4 also 4,
        // go to list2.
        File[] list2 = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String str) {
                try {
                    if (str.lastIndexOf((".")) == str.length() - 4
                            && str.length() - 4 != -1) {
                        return true;

                    }
                } catch (Exception T) {
                }
                return false;
            }
        });

        // listFiles returns null when Start cannot be listed, so both lists become empty and the
        // dialog still opens.
        if (list1 == null)
            list1 = new File[0];
        if (list2 == null)
            list2 = new File[0];
        // Only the first group is sorted; the second keeps the order listFiles returned.
        Arrays.sort(list1);
        for (int i = 0; i != list1.length; i++)
            try {
                RecordMenuFile a = new RecordMenuFile();

                if (list1[i].isDirectory())
                    a.ImageName = "folder";
                else
                    a.ImageName = "otf";
                a.F = list1[i];
                listORG.add(a);

            } catch (Exception ex) {
            }

        for (int i = 0; i != list2.length; i++)
            try {
                RecordMenuFile a = new RecordMenuFile();
                a.F = list2[i];
                // Picks the icon by searching for each extension anywhere in the lower-cased name,
                // in the order shown. Images use their own path as ImageName, and names that match
                // nothing get "otf".
                if (list2[i].isDirectory())
                    a.ImageName = "folder";
                else if (list2[i].getName().toLowerCase().indexOf(".jpg") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".png") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".jpeg") >= 0)
                    a.ImageName = list2[i].getPath();
                else if (list2[i].getName().toLowerCase().indexOf(".apk") >= 0)
                    a.ImageName = "apa";
                else if (list2[i].getName().toLowerCase().indexOf(".mp3") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".ogg") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".wav") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".amr") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".wma") >= 0)
                    a.ImageName = "music";
                else if (list2[i].getName().toLowerCase().indexOf(".mp4") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".flv") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".mpeg") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".avi") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".3gp") >= 0)
                    a.ImageName = "l10";
                else if (list2[i].getName().toLowerCase().indexOf(".zip") >= 0
                        || list2[i].getName().toLowerCase().indexOf(".rar") >= 0)
                    a.ImageName = "rar";

                else
                    a.ImageName = "otf";
                listORG.add(a);

            } catch (Exception ex) {
            }
        LayoutInflater factory = LayoutInflater.from(C);
        final View textEntryView = factory.inflate(R.layout.ffc, null);
        AlertDialog.Builder XX = new AlertDialog.Builder(C);
        final ListView T = (ListView) textEntryView
                .findViewById(R.id.listallsms);
        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        T.setSelector(cd2);

        // A separate TNN adapter for the browser list. This local name hides the activity's
        // listAdapter field.
        TNN listAdapter = new TNN(this.getApplicationContext(), R.layout.pn,
                listORG, S.dataStringFontSize("FontLists1"), Integer.parseInt(S
                .dataStringFontSize("SizeLists1")), Color.parseColor(S
                .dataString("ColorLists1")), Color.parseColor(S
                .dataString("ColorListsUpdate")));

        T.setAdapter(listAdapter);

        XX.setTitle(Start);
        XX.setView(textEntryView);
        // Parent navigation stops at "/mnt" and at top-level folders. Elsewhere it cuts at the
        // last '/', so "/mnt/sdcard/DCIM" becomes "/mnt/sdcard".
        if (Start.compareTo("/mnt") != 0 && Start.lastIndexOf('/') > 0)
            XX.setPositiveButton(TextFixer.Tashih("بازگشت"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {

                            // The old dialog is dismissed before the parent listing builds and
                            // stores a new one in fileDialog.
                            fileDialog.dismiss();
                            FunectionManagerFile(C,
                                    Start.substring(0, Start.lastIndexOf('/')));
                        }
                    });

        XX.setNegativeButton(TextFixer.Tashih(this.getString(R.string.Cancell)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel closes both the shared progress dialog and the browser.
                        progressDialog.dismiss();
                        fileDialog.dismiss();
                    }
                });
        // Back or a tap outside cancels the browser without the Cancel button, so this still
        // closes the progress dialog.
        XX.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                progressDialog.dismiss();

            }

        });
        fileDialog = XX.create();

        T.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // A file is handed to the upload confirmation and both dialogs close. A folder
                // reopens the browser at Start + "/" + name, and any error there is swallowed.
                if (listORG.get(arg2).F.isFile()) {
                    onActivityResult(listORG.get(arg2).F.getPath());
                    progressDialog.dismiss();
                    fileDialog.dismiss();
                } else {
                    try {
                        fileDialog.dismiss();
                        FunectionManagerFile(C, Start + "/" + listORG.get(arg2).F.getName());

                    } catch (Exception ex) {
                    }
                }
            }
        });
        fileDialog.show();

    }

    /**
     * A one-argument overload, not the lifecycle callback. It reads the id saved by
     * RunSelectorFile and asks for confirmation. Yes starts the upload with "~~" plus the id and
     * opens DownloadActivity. If the saved state cannot be read, the exception is swallowed and no
     * dialog appears.
     */
    void onActivityResult(final String path) {
        try {
            final String CodeListsys = StateStore
                    .ReadState("SysEmailFile")[0];
            final String PathSelect = path;
            AlertDialog AD=new AlertDialog.Builder(this)
                    .setTitle(TextFixer.Tashih(this.getString(R.string.Q)))
                    .setMessage("آیا شما میخواهید فایلی با مسیر زیر از کارت حافظه ارسال نمایید ؟\n"
                            + PathSelect)
                    .setPositiveButton(
                            TextFixer.Tashih(this.getString(R.string.YES)),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    DownloadService.DownloadFromUrl(
                                            "~~" + CodeListsys, PathSelect,
                                            DownloadService.PathFile.Upload, true, false,
                                            ToolsActivity.this, "");
                                    Intent I = new Intent(ToolsActivity.this,
                                            DownloadActivity.class);
                                    startActivity(I);

                                }
                            })
                    .setNegativeButton(
                            TextFixer.Tashih(this.getString(R.string.NO)),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            }).show();
        } catch (Exception ex) {
        }
    }

    /**
     * Requests up to 80 rows after LastID for the current search term. A failure hides the loading
     * panel and, after the first page, lets scrolling request again.
     */
    private void FunectionUpdate() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Requests 80 rows after LastID for CodeShowing. The reply, which may be null,
                    // always goes through myHandlerPic, so SetDataPic and the view changes run on
                    // the main thread.
                    String XXX = ServerClient.ListUser(CodeShowing, LastID, 80, picMode,"0");
                    Message msg = myHandlerPic.obtainMessage(1, XXX);
                    myHandlerPic.sendMessage(msg);
                } catch (Throwable t) {
                    // The failure path is posted to the same handler so it touches views on the
                    // main thread.
                    myHandlerPic.post(new Runnable() {
                        @Override
                        public void run() {
                            LinerLoad.setVisibility(View.GONE);
                            if (!IsFirst)
                                UpdateState = false;
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sets CommentActivity.Access to false before the worker starts. The CoinT reply text is
     * toasted through myHandleShowText, and failures are silent.
     */
    private void FunectionCoinTR(final String SeryalU, final String Count) {
        CommentActivity.Access = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String DA = ServerClient.CoinT(SeryalU, Count);
                    Message msg = myHandleShowText.obtainMessage(1, DA);
                    myHandleShowText.sendMessage(msg);
                } catch (Throwable t) {
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * After DeleteAllSandogh(80) returns, this instance finishes, MM.Inbox is set to 0 and a fresh
     * copy starts. Failures leave everything as it was.
     */
    private void FunectionDeletePayam() {
        CommentActivity.Access = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerClient.DeleteAllSandogh(80);
                    finish();
                    MM.Inbox = 0;
                    Intent I = new Intent(ToolsActivity.this,
                            ToolsActivity.class);
                    startActivity(I);

                } catch (Throwable t) {
                }
            }
        }).start();
    }

    /**
     * Once a first page has been shown, returning to the activity replaces it with a fresh
     * instance for the same search, so the list reloads from the start. The onResume right after
     * onCreate skips this while IsFirst is still true, as it also does if the first reply was
     * empty.
     */
    @Override
    protected void onResume() {
        if (IsFirst == false) {
            Intent I = new Intent(this, ToolsActivity.class);
            I.putExtra("SER", CodeShowing);
            startActivity(I);
            finish();
        }
        super.onResume();
    }

    /**
     * Code 1 calls SendFriend and lowers MM.Friend, never below 0, when the row's Text contains
     * "**". Codes 2 and 3 call delFriend, lower the count, remove the row from picItems and ID,
     * and refresh through the handler. Other codes only close the dialog.
     */
    private void FunectionRequestS(final int IDListShow, final int Code,
                                   final String IDSeter, Boolean UpdateList) {
        final ProgressDialog progressDialog = ProgressDialog
                .show(this, "", TextFixer.Tashih(this.getString(R.string.MUpdate)));
        TextView text = (TextView) progressDialog
                .findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
                        .getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates")
                        + ".ttf"
        );
        text.setTypeface(tf);

        final Toast T3 = Toast.makeText(this.getApplicationContext(),
                TextFixer.Tashih(this.getString(R.string.ErrorUpdate)), 1);
        final Toast T2 = Toast.makeText(this.getApplicationContext(),
                TextFixer.Tashih(""), 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    switch (Code) {
                        case 1:

                            String Data = ServerClient.SendFriend(IDSeter);
                            ITemTextAndPic a = new ITemTextAndPic();
                            a.AddressPic = picItems.get(IDListShow).AddressPic;
                            if (picItems.get(IDListShow).Text.indexOf("**") >= 0) {
                                MM.Friend--;
                                if (MM.Friend < 0)
                                    MM.Friend = 0;
                            }

                            T2.setText(Data);
                            T2.show();
                            break;
                        case 2:
                        case 3:

                            Data = ServerClient.delFriend(IDSeter);
                            MM.Friend--;
                            if (MM.Friend < 0)
                                MM.Friend = 0;

                            T2.setText(Data);
                            T2.show();
                            picItems.remove(IDListShow);
                            ID.remove(IDListShow);
                            Message msg2 = myHandlerRefreshList.obtainMessage(
                                    1453, "");
                            myHandlerRefreshList.sendMessage(msg2);
                            break;
                    }
                    progressDialog.dismiss();
                } catch (Throwable t) {
                    progressDialog.dismiss();
                    T3.show();
                }
            }
        }).start();
    }

    /**
     * Refreshes the list on the main thread after a row has been removed on a worker thread.
     * Exceptions are swallowed while the adapter is missing.
     */
    Handler myHandlerRefreshList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                listAdapter.notifyDataSetChanged();

            } catch (Exception ex) {
            }
        }
    };

    /**
     * Downloads in progress, keyed by URL, each with the row indexes waiting for it. Every access
     * synchronizes on this list because several worker threads share it.
     */
    List<Data> LiImage = new ArrayList<Data>();

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * One download in progress: its source URL and the row indexes, as strings, to update when it
     * finishes.
     */
    class Data {
        public String URL = "";
        public List<String> LiEvent = new ArrayList<String>();

    }

    /**
     * Receives "index~path" from a finished download and passes it to the adapter's SetImage, then
     * redraws. Malformed messages are ignored.
     */
    Handler myHandlerSetImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String[] Data = ((String) msg.obj).split("~");
                listAdapter.SetImage(Integer.parseInt(Data[0]), Data[1]);
                listAdapter.notifyDataSetChanged();

            } catch (Exception ec) {
            }
        }
    };

    /**
     * If the URL is already registered, the index is only added to that entry and this thread
     * returns; the thread that registered it notifies every waiting index after the file is saved
     * and renamed to S.rar. On success the entry stays in LiImage.
     */
    private void FunectionDownImage(final String PathSource,
                                    final String PathSave, final int Index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Data a = new Data();
                    synchronized (LiImage) {
                        for (int i = 0; i != LiImage.size(); i++)
                            if (LiImage.get(i).URL.compareTo(PathSource) == 0) {
                                Data b = LiImage.get(i);
                                b.LiEvent.add(String.valueOf(Index));
                                LiImage.set(i, b);
                                return;

                            }
                        a.URL = PathSource;
                        a.LiEvent.add(String.valueOf(Index));
                        LiImage.add(a);
                    }
                    // The download runs outside the lock so other rows can register while it is in
                    // progress.
                    Download(PathSource, PathSave);
                    File F = new File(PathSave);
                    F.renameTo(new File(PathSave.replace(".rar", "S.rar")));
                    synchronized (LiImage) {
                        for (int i = 0; i != LiImage.size(); i++)
                            if (LiImage.get(i).URL.compareTo(PathSource) == 0) {
                                a = LiImage.get(i);

                                break;
                            }
                        for (int i = 0; i != a.LiEvent.size(); i++) {
                            Message msg = myHandlerSetImage.obtainMessage(i, String
                                    .valueOf(a.LiEvent.get(i)
                                            + "~"
                                            + PathSave.replace(".rar", "S.rar")));
                            myHandlerSetImage.sendMessage(msg);
                        }
                    }
                } catch (Throwable t) {
                    // A failed download is unregistered so a later request can try again.
                    synchronized (LiImage) {
                        for (int i = 0; i != LiImage.size(); i++)
                            if (LiImage.get(i).URL.compareTo(PathSource) == 0) {
                                LiImage.remove(i);
                                break;
                            }
                    }

                }
            }
        }).start();
    }

    /**
     * Writes PathSurce to PathSave, resuming when a partial file exists. Spaces in the URL become
     * %20. Data is copied through a buffer of 1,024,000 bytes and flushed after each read.
     */
    private void Download(String PathSurce, String PathSave) throws IOException {
        final int BUFFER_SIZE = 1024000;

        URL u = new URL(PathSurce.replace(" ", "%20"));

        HttpURLConnection connection = null;

        int downloaded = 0;
        connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
        File file = new File(PathSave);
        // For a non-empty file, a first connection reads the content length. An equal length means
        // the file is already complete; -1 never matches. Otherwise a second connection asks for
        // the rest, so a 4000-byte file sends "bytes=4000-".
        if (file.exists()) {
            downloaded = (int) file.length();

            if (file.length() != 0) {

                try {
                    connection.connect();
                    int LEN = connection.getContentLength();
                    connection.disconnect();
                    if (LEN == file.length())
                        return;
                    connection = (HttpURLConnection) u
                            .openConnection(Proxy.NO_PROXY);
                    connection.setRequestProperty("Range", "bytes="
                            + file.length() + "-");
                } catch (Exception ex) {

                    // Any failure while probing leaves the partial file as is and is reported to
                    // the caller.
                    throw new IOException(ex.toString());
                }
            } else {
                connection.setRequestMethod("GET");
                connection.connect();
            }
        } else {
            connection.setRequestMethod("GET");
            connection.connect();
        }

        FileOutputStream fos = null;
        BufferedInputStream in = null;
        try {
            // getResponseCode connects the ranged request if it has not connected yet. A 200 reply
            // means the range was ignored, so the file is rewritten from the start; 206 appends to
            // it.
            if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                downloaded = 0;
            if (downloaded == 0)
                fos = new FileOutputStream(PathSave);
            else
                fos = new FileOutputStream(PathSave, true);
            in = new BufferedInputStream(
                    connection.getInputStream());
            fos.flush();
            byte[] data = new byte[BUFFER_SIZE];

            int current = 0;
            while ((current = in.read(data)) != -1) {

                fos.write(data, 0, current);
                fos.flush();

            }
        } finally {
            // Both streams and the connection are closed even when reading fails.
            if (fos != null)
                fos.close();
            if (in != null)
                in.close();
            connection.disconnect();
        }
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags, keeping the other bits,
     * and applies the changed attributes.
     */
    @SuppressWarnings("deprecation")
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
     * From API 11 this resolves the theme's actionBarSize into pixels, or returns 0 if it is not
     * found. Below API 11 tv was never resolved, so its data is 0 and the result is 0.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= 11) {
            if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize,
                    tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, getResources().getDisplayMetrics());
            }
        } else {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Looks up the platform's status_bar_height dimension; getIdentifier returns 0 when it does
     * not exist, and the height then stays 0.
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
     * Handles row taps using rowData at the tapped position. The footer was added as not
     * selectable, so positions map to rows.
     */
    public class HandleClick implements AdapterView.OnItemClickListener {
    	@Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
                                long arg3) {
            Datax = rowData.get(arg2).split("~");

            // A "1" in the last flag opens the chat directly. Otherwise a "1" in the other flag
            // asks for confirmation and joins with password "1", and all other rows ask for a
            // password.
            if (Datax[3].equals("1")) {
                Intent I2 = new Intent(ToolsActivity.this, SmsChatActivity.class);
                I2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                I2.putExtra("IDSeter", "C" + Datax[0]);
                I2.putExtra("Name", Datax[1].split("-")[2]);
                startActivity(I2);
            } else if (Datax[2].equals("1")) {
                new AlertDialog.Builder(ToolsActivity.this)
                        .setCancelable(true)
                        .setTitle(
                                TextFixer.Tashih("درخواست تغییر نام"))
                        .setNegativeButton("انصراف",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                    }
                                })
                        .setPositiveButton("بله",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        // Datax is read at click time, so if another row was
                                        // tapped meanwhile, that row's values are used.
                                        FunectionLicence(Datax[0], "1", Datax[4]);
                                    }
                                })
                        .setMessage(
                                TextFixer
                                        .Tashih("آیا شما میخواهید در گروه "
                                                + Datax[1].split("-")[2]
                                                .replace("گروه", "")
                                                .trim()
                                                + " عضو شوید ؟")).show();

            } else {
                LayoutInflater factory = LayoutInflater.from(ToolsActivity.this);
                final View textEntryView = factory
                        .inflate(R.layout.qpp, null);
                AlertDialog.Builder XX = new AlertDialog.Builder(ToolsActivity.this);
                XX.setView(textEntryView);
                final EditText T = (EditText) textEntryView
                        .findViewById(R.id.txttxt);
                XX.setIcon(android.R.drawable.ic_menu_set_as)
                        .setTitle(TextFixer.Tashih("رمز عبور"))
                        .setPositiveButton(TextFixer.Tashih("ورود"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        // An empty password closes the dialog without a request.
                                        String Datap = T.getText().toString();
                                        if (Datap.compareTo("") != 0)
                                            FunectionLicence(Datax[0], Datap, Datax[4]);
                                    }
                                }).show();
            }
        }
    }

    /**
     * Builds a custom action-bar view in the "ColorHeaderAll" color, with font, size and color
     * taken from the header values. It runs from onCreate after setContentView, because it looks
     * up the frr root.
     */
    @Override
    public void setTitle(CharSequence title) {

        View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
        String Colors = S.dataStringFontSize("ColorHeaderAll");
        RelativeLayout Titlef = (RelativeLayout) mActionBarView
                .findViewById(R.id.Title44);
        Titlef.setBackgroundColor(Color.parseColor(Colors));
        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

        // The custom bar is installed only on API 14 and later; earlier versions keep only the
        // default title.
        if (Build.VERSION.SDK_INT >= 14) {
            ActionBar actionBar = getActionBar();
            actionBar.setBackgroundDrawable(cd);
            actionBar.setCustomView(mActionBarView);

            TextView yourTextView = (TextView) mActionBarView
                    .findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "font/" + S.dataStringFontSize("FontHeader")
                            + ".ttf"
            );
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
        // On API 19 and later the status bar is made translucent and tinted in the header color.
        // The frr root is padded by the action bar and status bar heights so content starts below
        // both bars.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(Colors));
            tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
            tintManager.setTintColor(Color.parseColor(Colors));

            TextView yourTextView = (TextView) mActionBarView
                    .findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "font/" + S.dataStringFontSize("FontHeader")
                            + ".ttf"
            );
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S
                    .dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S
                    .dataString("ColorHeader")));
            yourTextView.setText(title);

            RelativeLayout ok = (RelativeLayout) findViewById(R.id.frr);
            ok.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
        }

        // A non-empty background path is decoded and set on the root. setBackgroundDrawable is
        // used below API 16 because setBackground only exists from API 16. Any failure leaves the
        // default background.
        try {
            if (!MM.PathBackground().equals("")) {
                Bitmap bmp = BitmapFactory.decodeFile(MM
                        .PathBackground());
                Drawable dr = new BitmapDrawable(bmp);

                if (Build.VERSION.SDK_INT < 16)
                    ((RelativeLayout) ToolsActivity.this
                            .findViewById(R.id.frr))
                            .setBackgroundDrawable(dr);
                else
                    ((RelativeLayout) ToolsActivity.this
                            .findViewById(R.id.frr)).setBackground(dr);
            }
        } catch (Exception ex) {
        }
        // super.setTitle runs last, after the custom view has been configured.
        super.setTitle(title);
    }
}
