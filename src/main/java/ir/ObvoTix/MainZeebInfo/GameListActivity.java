/*
 * Shows the list of chat rooms fetched from the server, opens a chosen room in
 * PrivateChatActivity, and offers a refresh and a Taj purchase from the options menu. onResume
 * starts FunectionUpdate, whose worker thread calls ServerClient.ListRoom and posts the raw text
 * to myHandler2. On the main thread, SetData parses that text into the parallel lists chatIds,
 * records and LiEnable and feeds them to the adapter. Room images missing from MM.PathSave are
 * downloaded on their own threads by FunectionDownImage and Download, and myHandlerSetImage then
 * tells the adapter which row now has an image. Room choice and header styling pass state through
 * static fields of PrivateChatActivity, S, MM and ServerClient.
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

public class GameListActivity extends Activity {
    Cursor cursor;
    ListView listView;
    /**
     * Parallel to records and LiEnable: entry i is the room id for list row i, used for the room
     * id passed on and for image file names.
     */
    List<String> chatIds = new ArrayList<String>();
    /**
     * Entry i is "0" when row i's room may be entered; any other value is the text shown instead
     * of opening it.
     */
    List<String> LiEnable = new ArrayList<String>();
    /**
     * Row data handed to the adapter; SetData clears and refills it in place on each load, keeping
     * it the same length as chatIds and LiEnable.
     */
    List<RecordMenu> records = new ArrayList<RecordMenu>();
    TNT adapter = null;
    /**
     * True until the first SetData; while true, FunectionUpdate shows the blocking loading dialog
     * and SetData builds the adapter instead of updating it.
     */
    Boolean First = true;
    List<String> ids = new ArrayList<String>();
    /**
     * Row to open automatically after the next load; -1 means none.
     */
    int pendingIndex = -1;
    /**
     * Loading dialog of the first load; reset to null at every update, so later refreshes run
     * without one and the worker skips dismissing it.
     */
    AlertDialog dialog = null;

    /**
     * Handler() ties to the Looper of the creating thread, and field initializers run with the
     * activity on the main thread, so these handlers let worker threads reach views. Expects
     * "index~path": for example, "3~/dir/12CHATS.zip" sets row 3's image; malformed text is
     * ignored.
     */
    Handler myHandlerSetImage = new Handler()
    {
        public void handleMessage(Message msg)
        {
            String Data=(String) msg.obj;
            String[]Data2=Data.split("~");
            try {
                adapter.SetImage(Integer.parseInt(Data2[0]), Data2[1]);
                adapter.notifyDataSetChanged();
            }
            catch(Throwable ex)
            {
            }
        }
    };

    /**
     * Shows the server reply to a Taj purchase as a long Toast.
     */
    Handler myHandlerREF = new Handler()
    {
        public void handleMessage(Message msg)
        {
            try {
                String Data=(String) msg.obj;
                Toast.makeText(GameListActivity.this, Data, Toast.LENGTH_LONG).show();
            }
            catch(Exception ex)
            {

            }
        }
    };

    /**
     * Receives the raw room list from FunectionUpdate's worker and parses it with SetData on the
     * main thread; parse errors surface as a Toast instead of ending the activity.
     */
    Handler myHandler2 = new Handler()
    {
        public void handleMessage(Message msg)
        {
            try {
                String Data=(String) msg.obj;
                try {
                    SetData(Data);
                }
                catch (Throwable ex)
                {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }

            }
            catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Shows the message text in a plain dialog whose OK button only closes it.
     */
    Handler myHandler3 = new Handler()
    {
        public void handleMessage(Message msg)
        {
            String Data=(String) msg.obj;
            AlertDialog msgDialog2 = new AlertDialog.Builder(GameListActivity.this)
                    .setTitle("")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    { public void onClick(DialogInterface arg0, int arg1)
                    {

                    }
                    })
                    .setMessage(Data)
                    .show();
        }

    };

    /**
     * Hands the message text to PrivateChatActivity as its ID, sets RestartNoDisConnect, then
     * closes this list.
     */
    Handler myHandlerConnect = new Handler()
    {
        public void handleMessage(Message msg)
        {
            try {
                String Data=(String) msg.obj;
                try {
                    PrivateChatActivity.RestartNoDisConnect=true;
                    PrivateChatActivity.ID=Data;
                    finish();

                }
                catch (Throwable ex)
                {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }

            }
            catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes CrashHandler the default handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        // Publishes the package manager and application context into static fields of S and
        // ServerClient; MM.PathSave becomes the folder where room images are cached.
        S.manager=this.getPackageManager();
        ServerClient.appContext=getApplicationContext();
        ServerClient.css=getApplicationContext();
        MM.PathSave = DownloadService.Temp();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // setTitle is overridden and looks up R.id.f in this layout, so the content view must be
        // set before the title.
        setContentView(R.layout.f);
        setTitle(TextFixer.Tashih("انتخاب اتاق چت"));
        listView = (ListView) findViewById(R.id.listallsms);
        // The row highlight colour comes from the stored ColorSelectorRow setting;
        // Color.parseColor throws on an unparsable value.
        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        listView.setSelector(cd2);
        listView.setOnItemClickListener(new HandleClick());

        // Optional index of a room to open once the list has loaded
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            // Kept until SetData finishes the next load, because the row lists are empty before
            // then.
            pendingIndex = extras.getInt("ID", -1);

        }
    }
    /**
     * When a row's LiEnable entry is "0", passes the room id and title to PrivateChatActivity
     * through its static fields and then starts it, with ID "0" and ShowConnect false. Otherwise
     * the entry itself is shown as the reason in a dialog. position must index the current lists.
     */
    public void Select(int position)
    {
        if (LiEnable.get(position).compareTo("0") == 0) {
            PrivateChatActivity.ID="0";
            Intent intent = new Intent(GameListActivity.this, PrivateChatActivity.class);
            PrivateChatActivity.IDRoom=chatIds.get(position);
            PrivateChatActivity.TitleAdd =records.get(position).Text;
            PrivateChatActivity.ShowConnect=false;
            startActivity(intent);
        }
        else {
            AlertDialog msgDialog = new AlertDialog.Builder(GameListActivity.this)
                    .setTitle(TextFixer.Tashih("پیام سیستم"))
                    .setPositiveButton(TextFixer.Tashih("قبوله"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    })
                    .setMessage(LiEnable.get(position))
                    .show();

        }
    }

    /**
     * Forwards list taps to Select with the tapped row position.
     */
    public class HandleClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id)
        {
            Select(position);

        }
    }
    /**
     * Reloads the room list each time the activity comes to the front, including right after
     * onCreate.
     */
    protected void onResume() {
        FunectionUpdate();
        super.onResume();
    }

    /**
     * Rebuilds the three row lists from the server text and refreshes the list view; it touches
     * views, so it runs on the main thread through myHandler2.
     */
    public void SetData(String Data)
    {
        chatIds.clear();
        LiEnable.clear();
        records.clear();
        // An empty reply leaves all lists empty, so the view shows no rows.
        if(Data.compareTo("")!=0)
        {
            // Records come in triples: id, "title-countUpdate", enable flag/message
            String[]DataResult1=Data.split("~");
            // Fields left over past the last full triple are dropped. For
            // "5~Lobby-3~0~7~Games-0~Closed", count is 2: row 0 is id 5, Text Lobby, CountUpdate
            // 3, enabled; row 1 is id 7, and tapping it shows "Closed".
            int count=DataResult1.length/3;
            for(int i=0;i<count;i++)
            {
                int j=i*3;
                try {
                    RecordMenu a = new RecordMenu();
                    // A title with no '-' throws on the next line and the catch skips that whole
                    // triple; because the adds come last, the three lists stay aligned.
                    a.Text = DataResult1[j + 1].split("-")[0];
                    a.CountUpdate=DataResult1[j + 1].split("-")[1];
                    // A finished image is stored as <id>CHATS.zip. Downloads go to <id>CHAT.zip
                    // and are renamed only after Download returns, so a partial file is never
                    // taken for a cached image and is resumed on a later load.
                    String I = MM.PathSave + "/" + DataResult1[j] + "CHATS.zip";
                    if(new File(I).exists())
                        a.ImageName=I;
                    else
                    {
                        a.ImageName=null;
                        // records.size() is read before the add below, so it equals the row this
                        // record will occupy and myHandlerSetImage updates the right row.
                        FunectionDownImage(MM.bdF()+"/IT/Chat/"+DataResult1[j]+".zip",MM.PathSave+"/"+DataResult1[j]+"CHAT.zip",records.size());
                    }
                    chatIds.add(DataResult1[j]);
                    records.add(a);
                    LiEnable.add(DataResult1[j + 2]);
                }
                catch (Exception exception)
                {

                }

            }
        }
        // The divider, fonts and adapter are set up once; later loads swap the new list into the
        // existing adapter.
        if(First) {
            ColorDrawable ColorLine=new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
            listView.setDivider(ColorLine);
            listView.setDividerHeight(S.DividerHeight);
            // Font name, size and colours come from stored settings; Integer.parseInt and
            // Color.parseColor throw on bad values, which myHandler2 reports as a Toast.
            adapter = new TNT(getApplicationContext(), R.layout.pn, records,S.dataStringFontSize("FontLists1"),Integer.parseInt(S.dataStringFontSize("SizeLists1")),Color.parseColor(S.dataString("ColorLists1")),Color.parseColor(S.dataString("ColorListsUpdate")));
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.SetList(records);
            adapter.notifyDataSetChanged();
        }
        First=false;
        // A row requested by the launching intent opens now that the lists are filled, and it is
        // cleared so later refreshes do not reopen it.
        if(pendingIndex != -1) {

            Select(pendingIndex);
        }
        pendingIndex=-1;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // setShowAsAction exists only from API 11, so older versions add plain items.
        if (Build.VERSION.SDK_INT >= 11) {
            // Items are added without ids, so onOptionsItemSelected tells them apart by their
            // title text.
            menu.add(TextFixer.Tashih(getString(R.string.Update))).setIcon(R.drawable.refresh)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(TextFixer.Tashih("تاج")).setIcon(R.drawable.taj)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(TextFixer.Tashih(getString(R.string.Update))).setIcon(R.drawable.refresh);
            menu.add(TextFixer.Tashih("تاج")).setIcon(R.drawable.taj);


        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home comes from the up button enabled in setTitle.
            case android.R.id.home:
                GameListActivity.this.finish();
                return true;
            default:
                // Titles are compared after the same TextFixer.Tashih call used when adding them,
                // so the text matches exactly.
                if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Update))) == 0) {
                    FunectionUpdate();
                }
                else if(item.getTitle().toString().compareTo(TextFixer.Tashih("تاج"))==0)
                {
                    // The positive button buys with count "2", the neutral button with "1", and
                    // the negative button only closes the dialog.
                    new AlertDialog.Builder(GameListActivity.this).setTitle("").
                            setPositiveButton("2 تاج", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    FunectionBuyTaj("2");

                                }
                            }).
                            setNeutralButton("1 تاج", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    FunectionBuyTaj("1");
                                }
                            }).
                            setNegativeButton("بازگشت", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                }
                            }).
                            setMessage(TextFixer.Tashih("در این بخش شما میتونید در اتاق های روم پیام های خودتون و برجسته کنید کار این بخش این گونه است که 2 تاج و یا 4 تاج در کنار اسم شما قرار میدهد\n" +
                                    "برای داشتن 2 تاج در کنار اسم به مدت یک هفته کامل 3 سکه و برای 4 تاج به مدت یک هفته کامل 4 سکه")).
                            show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Starts a background fetch of the room list; a non-null reply is posted to myHandler2, and a
     * thrown error shows ErrorUpdate.
     */
    private void FunectionUpdate()
    {

        dialog=null;
        // The blocking loading dialog is built only before the first load; its cancel button
        // dismisses it and finishes the activity.
        if(First)
        {
            View textEntryView = LayoutInflater.from(this).inflate(R.layout.loo, null);
            TextView textViewprogress = (TextView) textEntryView.findViewById(R.id.txtprogressupdate);
            textViewprogress.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
            // Loads font/<FontUpdates>.ttf from assets; a missing asset throws.
            Typeface tf = Typeface.createFromAsset(textViewprogress.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
            textViewprogress.setTypeface(tf);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(textEntryView);
            dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    GameListActivity.this.dialog.dismiss();
                    GameListActivity.this.finish();
                }
            });

            dialog.show();
        }
        // The Toast is built here on the main thread and only shown from the worker.
        final Toast errorToast = Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    String Data= ServerClient.ListRoom();
                    if(Data!=null)
                    {
                        if(dialog!=null)
                        {
                            dialog.dismiss();
                        }
                        Message msg = myHandler2.obtainMessage(1, Data);
                        myHandler2.sendMessage(msg);
                    }
                }
                catch(Throwable ex)
                {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    errorToast.show();
                }
            }
        }).start();
    }

    /**
     * Downloads PathSource to PathSave on a new thread, renames the result by turning .zip into
     * S.zip, and posts "Index~newPath" to myHandlerSetImage. For example, .../12CHAT.zip becomes
     * .../12CHATS.zip. Failures are swallowed, so the row has no image until a later load retries.
     */
    private void FunectionDownImage(final String PathSource,final String PathSave,final int Index) {
        new Thread(new Runnable() {
            public void run() {

                try
                {
                    Download(PathSource, PathSave);
                    File file=new File(PathSave);
                    file.renameTo(new File(PathSave.replace(".zip", "S.zip")));
                    Message msg = myHandlerSetImage.obtainMessage(1,String.valueOf(Index)+"~"+ PathSave.replace(".zip", "S.zip"));
                    myHandlerSetImage.sendMessage(msg);
                }
                catch(Throwable ex)
                {

                }
            }
        }).start();
    }

    /**
     * Fetches the URL into PathSave, resuming a partial file when possible. A missing or empty
     * file gets a plain GET written from the start. For a non-empty file, the content length from
     * a first request is compared with the file size: equal means the file is complete and nothing
     * is read; otherwise a second connection asks for the rest with a Range header.
     */
    private void Download(String PathSurce, String PathSave)
            throws IOException {

        // Spaces are the only characters escaped in the URL; Proxy.NO_PROXY makes the connection
        // bypass any system proxy.
        URL url = new URL(PathSurce.replace(" ", "%20"));
        int downloaded = 0;
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection(Proxy.NO_PROXY);
        File file = new File(PathSave);
        if (file.exists()) {
            downloaded = (int) file.length();
            if (file.length() != 0) {

                try {
                    connection.connect();
                    // getContentLength gives -1 when the server sends no length, which never
                    // equals a non-empty file's size, so a resume is attempted.
                    int length = connection.getContentLength();
                    if (length == file.length()) {
                        connection.disconnect();
                        return;
                    } else {
                        // Resume a partial download from the current file size
                        connection.disconnect();
                        connection = (HttpURLConnection) url
                                .openConnection(Proxy.NO_PROXY);
                        connection.setRequestProperty("Range", "bytes="
                                + file.length() + "-");
                    }
                } catch (Exception x) {
                    // Throws so FunectionDownImage leaves the partial file unrenamed.
                    connection.disconnect();
                    throw new IOException(x.toString());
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
            // A 200 reply to a range request carries the whole file, so it overwrites from zero; a
            // 206 keeps downloaded and appends. For example, with 4000 of 10000 bytes held, the
            // request is Range bytes=4000-, and a 206 appends the remaining 6000.
            if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
            }
            if (downloaded == 0) {
                fos = new FileOutputStream(PathSave);
            } else {
                fos = new FileOutputStream(PathSave, true);
            }
            in = new BufferedInputStream(connection.getInputStream());
            fos.flush();
            // Copies in chunks of up to 1,024,000 bytes, flushing after each write.
            byte[] data = new byte[1024000];
            int current = 0;
            while ((current = in.read(data)) != -1) {
                fos.write(data, 0, current);
                fos.flush();
            }
        } finally {
            // The streams and the connection are closed even when reading fails, and the exception
            // still reaches the caller.
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            connection.disconnect();
        }

    }

    /**
     * Asks the server for a Taj purchase of Count ("1" or "2" from the menu dialog) on a new
     * thread behind a progress dialog. The reply text goes to myHandlerREF as a Toast, and a
     * failure shows ErrorUpdate.
     */
    private void FunectionBuyTaj(final String Count)
    {
        final ProgressDialog progressDialog = ProgressDialog.show(this, TextFixer.Tashih(getString(R.string.SendTitle)), TextFixer.Tashih(getString(R.string.SendMessage)));
        final Toast errorToast = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);

        Thread thread=new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    String D= ServerClient.Taj(Count);
                    progressDialog.dismiss();
                    Message msg = myHandlerREF.obtainMessage(13836742, D);
                    myHandlerREF.sendMessage(msg);

                }
                catch(Throwable ex)
                {
                    progressDialog.dismiss();
                    errorToast.show();
                    ex.printStackTrace();
                }

            }
        });
        thread.start();
    }
    /**
     * Nothing of the room list is saved here; onResume fetches it again.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


    }


    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window; it is called only from API 19 on,
     * where the flag exists.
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
     * Pixel height of the theme's actionBarSize, or 0 when the theme does not resolve it.
     */
    public int getActionBarHeight() {
        int actionBarHeight=0;
        TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= 11) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)){
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
                        .getDisplayMetrics());
            }

        }
        else {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
                    .getDisplayMetrics());
        }
        return  actionBarHeight;
    }

    /**
     * Reads the platform's status_bar_height dimension, or returns 0 when no such resource exists.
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
     * Replaces the title with a custom action bar view coloured from ColorHeaderAll and styled
     * from the FontHeader, SizeHeader and ColorHeader settings, then also sets the plain title.
     */
    @Override
    public void setTitle(CharSequence title) {

        LayoutInflater mInflater = getLayoutInflater();
        View mActionBarView = mInflater.inflate(R.layout.s, null);
        String Colors= S.dataStringFontSize("ColorHeaderAll");
        RelativeLayout Titlef = (RelativeLayout)mActionBarView.findViewById(R.id.Title44);
        Titlef.setBackgroundColor(Color.parseColor(Colors));
        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

        // getActionBar and custom action bar views need API 14; below that, only the background
        // image and the plain title apply.
        if (Build.VERSION.SDK_INT >= 14) {

            ActionBar actionBar = getActionBar();
            actionBar.setBackgroundDrawable(cd);
            actionBar.setCustomView(mActionBarView);
            TextView yourTextView = (TextView) mActionBarView.
                    findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // From API 19 the status bar is translucent and tinted, so content would sit under it;
        // R.id.f is padded down by the action bar height plus the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {

            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(Colors));
            tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
            tintManager.setTintColor(Color.parseColor(Colors));

            TextView yourTextView = (TextView) mActionBarView.
                    findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            yourTextView.setText(title);
            LinearLayout layoutS222 = (LinearLayout) findViewById(R.id.f);
            layoutS222.setPadding(0,getActionBarHeight()+getStatusBarHeight(), 0, 0);
        }
        try
        {
            // Applies the user's background image when a path is set; any failure is swallowed and
            // the default background stays.
            if(!MM.PathBackground().equals(""))
            {
                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                Drawable dr = new BitmapDrawable(bmp);
                // setBackground exists only from API 16, so older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    LinearLayout layoutS222 = (LinearLayout) findViewById(R.id.f);
                    layoutS222.setBackgroundDrawable(dr);
                } else {
                    LinearLayout layoutS222 = (LinearLayout) findViewById(R.id.f);
                    layoutS222.setBackground(dr);
                }
            }
        }
        catch(Exception ex)
        {

        }
        super.setTitle(title);
    }


}
