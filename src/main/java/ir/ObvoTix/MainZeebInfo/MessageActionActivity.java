/*
 * Shows a paged server list of users or inbox messages, with the static Switch value choosing the
 * title, the server call, the row-tap behaviour and the options menu. onCreate reads Switch and an
 * optional message from the launching intent. FunectionUpdate then fetches a page on a worker
 * thread and posts the raw text to myHandlerPic, whose SetDataPic parses it into picItems and the
 * parallel ids list behind the TP adapter; scrolling to the end fetches the next page after
 * LastID. Tapping a row either opens SmsChatActivity, after recording the user in the local TUSERS
 * table, or opens a menu whose rows map to friend, profile, coin, file and post actions. Avatars
 * download in the background with resume support and reach the adapter through myHandlerSetImage,
 * while RefreshResume, a broadcast receiver and several actions restart the activity to reload.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.text.InputType;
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
import android.widget.CheckBox;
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

/**
 * Most state here is static (Switch, CodeShowing, Search, SearchAddList, RefreshResume, Refrsh),
 * so it outlives an instance and is read by the replacement instance that many actions start; the
 * loaded rows and paging state live in instance fields.
 */
public class MessageActionActivity extends Activity {
    /**
     * Search text: appended to the title in mode 4 and sent as the first argument of both list
     * requests in FunectionUpdate; the search dialog sets it before the activity restarts.
     */
    public static String CodeShowing = "";
    /**
     * True until the first non-empty page is applied; SetDataPic builds the adapter and footer on
     * that page and only refreshes afterwards, and myHandlerPic hides the loading panel only while
     * it is true.
     */
    public Boolean IsFirst = true;
    /**
     * Checkbox state from the search dialog; sent to ListUser as "1" or "0", and in mode 4 it
     * turns a row tap into mode 5 handling, which changes the menu that is built.
     */
    public static boolean SearchAddList = false;
    /**
     * Mode code for the whole screen: 20 and 21 are inbox lists served by ViewSandogh, any other
     * value lists users through ListUser, with 110 requested as 1. It starts at 20, is replaced
     * from the COD extra, is saved with instance state and is reset to 20 on back.
     */
    public static int Switch = 20;
    public static String Search = "";
    /**
     * When true at onResume the activity restarts itself; onCreate clears it so the new instance
     * does not restart again. It is set before starting BBBD and CodeScreen so that returning
     * reloads the list.
     */
    public static Boolean RefreshResume = false;
    /**
     * The file browser dialog currently shown; each FunectionManagerFile level replaces it, and
     * its buttons and row clicks dismiss whichever dialog is stored here at that moment.
     */
    AlertDialog alertDialog;
    /**
     * Row ids in the same order as picItems; list positions index both, so the additions in
     * SetDataPic and the removals in FunectionRequestS must stay in step.
     */
    List<String> ids = new ArrayList<String>();
    /**
     * Paging cursor sent to the server; -1 asks for the first page, and SetDataPic replaces it
     * with the id of the last row of each response.
     */
    int LastID = -1;
    /**
     * Footer view with the end-of-list progress bar; inflated on the first page and attached only
     * when that page has at least 10 rows.
     */
    View vfooter = null;
    int picMode = 1;
    /**
     * True while a page request is pending or when no further page is expected; the scroll
     * listener fetches only while it is false, and SetDataPic clears it only after a page of 10 or
     * more rows.
     */
    Boolean UpdateState = false;
    TP adapter;
    /**
     * Extra text from the launching intent, never null after onCreate. In mode 110 it is the
     * second argument of PostFriend; in mode 1 it is text to pass on to the friend chosen from the
     * list.
     */
    String Message = "";
    List<ITemTextAndPic> picItems = new ArrayList<ITemTextAndPic>();
    ListView listView;
    int LikeIS = 0;
    /**
     * Runs on the main thread with the PostFriend reply from FunectionSelectPost and shows it in a
     * dialog whose OK button finishes the activity.
     */
    Handler myHandlerPic2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String Data = (String) msg.obj;
            // The dialog is cancelable, so dismissing it without OK leaves the activity open.
            new AlertDialog.Builder(MessageActionActivity.this)
                    .setCancelable(true)
                    .setTitle(TextFixer.Tashih("پیام"))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface arg0,
                                int arg1) {
                            finish();

                        }
                    }).setMessage(TextFixer.Tashih(Data)).show();

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A later instance started without a COD extra keeps whatever Switch holds, so resetting
        // it here makes that the inbox list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Switch = 20;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that failures during setup also reach CrashHandler;
        // the call at the second install point repeats the same setup.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        // Fills static fields of helper classes from this activity before any list request is made
        // further down.
        S.manager = getPackageManager();
        ServerClient.appContext = getApplicationContext();
        ServerClient.css = getApplicationContext();
        MM.PathSave = DownloadService.Temp();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // Cleared here so that the onResume following this creation does not restart the new
        // instance again.
        MessageActionActivity.RefreshResume = false;
        setContentView(R.layout.frr);

        // Without extras Switch keeps its static value, so the restart intents in this class,
        // which carry no extras, reload the same mode. COD is parsed with Integer.parseInt, so a
        // non-numeric value throws here.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Switch = Integer.parseInt(extras.getString("COD"));
            Message = extras.getString("Message");
            // Normalised to empty so the later equals and indexOf checks need no null test.
            if (Message == null)
                Message = "";
        }

        // Only the title depends on this switch; codes without a case, such as 2 or 21, get the
        // generic user-list title, and case 4 appends the search text.
        switch (Switch) {
            case 0:
                setTitle(TextFixer.Tashih("لیست برندگان مسابفه ها"));
                break;
            case 1:
                setTitle(TextFixer.Tashih("لیست دوستان"));
                break;
            case 4:
                setTitle(TextFixer.Tashih("جستجو ") + CodeShowing);
                break;
            case 5:
                setTitle(TextFixer.Tashih("انتخاب کاربر برای ارسال پیام"));
                break;
            case 6:
                setTitle(TextFixer.Tashih("لیست تغییر نام ها"));
                break;
            case 7:
                setTitle(TextFixer.Tashih("لایک دهنده های بخش اس ام اس"));
                break;
            case 8:
                setTitle(TextFixer.Tashih("دیس لایک دهنده های بخش اس ام اس"));
                break;
            case 20:
                setTitle(TextFixer.Tashih("اس ام اس ها"));
                break;
            case 110:
                setTitle(TextFixer.Tashih("انتخاب دوست برای پست مشترک"));
                break;
            default:
                setTitle(TextFixer.Tashih("لیست کاربران"));
                break;
        }
        // Loading panel shown until the first response arrives; myHandlerPic hides it while
        // IsFirst is still true.
        LinerLoad = (LinearLayout) findViewById(R.id.panelupdatelist);
        TextView progressText = (TextView) findViewById(R.id.txtprogressupdate);
        progressText.setText(TextFixer
                .Tashih(getString(R.string.InDataUpdate)));
        // Fonts are loaded from assets as font/<name>.ttf, with the name read from stored
        // settings.
        Typeface tf = Typeface.createFromAsset(progressText.getContext()
                .getAssets(), "font/"
                + S.dataStringFontSize("FontUpdates") + ".ttf");
        progressText.setTypeface(tf);

        listView = (ListView) findViewById(R.id.listallFRAG);
        String Sel = S.dataStringFontSize("ColorSelectorRow");
        // The selector colour is a stored colour string; Color.parseColor throws if it is not in a
        // form it accepts.
        ColorDrawable s = new ColorDrawable(Color.parseColor(Sel));
        listView.setSelector(s);
        listView.setOnItemClickListener(new HandleClick());

        // Long-press deletion is offered only in inbox mode 20.
        if (Switch == 20) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                    new AlertDialog.Builder(MessageActionActivity.this).setTitle(TextFixer.Tashih(getString(R.string.Q))).setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The id is read from ids at the pressed position, which matches
                            // picItems row for row.
                            FunectionRemoveMessage(ids.get(position));
                        }
                    }).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).setMessage(TextFixer.Tashih(getString(R.string.QDOneRecord))).show();
                    return true;
                }
            });
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            // Requests the next page once the last item, counting the footer once attached, is on
            // screen. Example: 10 rows plus the footer give totalItemCount 11; with first visible
            // 4 and 7 visible, 4 + 7 = 11 starts a load.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Skips the calls made while the list is still empty or not yet laid out.
                if (totalItemCount == 0 || visibleItemCount == 0) {
                    return;
                }
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !UpdateState) {
                    // Set before the call so further scroll events during the request do not start
                    // a second one.
                    UpdateState = true;
                    FunectionUpdate();
                }
            }
        });


        // The first page is requested directly; UpdateState is set first so scroll callbacks
        // during layout do not request it again.
        UpdateState = true;
        FunectionUpdate();

    }

    /**
     * Deletes one inbox message on a worker thread. A non-null reply is toasted through myHandler1
     * and the activity restarts itself to reload; a null reply only closes the progress dialog,
     * and an exception shows the error toast.
     */
    private void FunectionRemoveMessage(final String Code) {
        final ProgressDialog dialog = ProgressDialog.show(this, "",
                TextFixer.Tashih(getString(R.string.MUpdate)));
        // ProgressDialog.show has already displayed the dialog, so its default message view can be
        // found and given the configured font.
        TextView text = (TextView) dialog.findViewById(android.R.id.message);

        Typeface tf = Typeface.createFromAsset(dialog.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates")
                        + ".ttf");
        text.setTypeface(tf);
        // Built here on the main thread so the worker thread only calls show on it.
        final Toast errorToast = Toast.makeText(
                getApplicationContext(),
                TextFixer.Tashih(getString(R.string.ErrorUpdate)),
                Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                try {

                    String Data = ServerClient.DeleteMessageOne(Code);
                    if (Data == null) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        // The reply goes through myHandler1 so the toast is created on the main
                        // thread.
                        Message msg = myHandler1.obtainMessage(1, Data);
                        myHandler1.sendMessage(msg);
                        // The fresh instance loads the list again; with no extras it keeps the
                        // current Switch.
                        Intent intent = new Intent(MessageActionActivity.this, MessageActionActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (Throwable e) {
                    dialog.dismiss();
                    errorToast.show();
                }
            }
        }).start();
    }


    /**
     * Receives each page reply from FunectionUpdate on the main thread. A null or empty reply
     * means no more rows: after the first page it hides the end-of-list bar, and UpdateState stays
     * true so scrolling requests nothing further.
     */
    Handler myHandlerPic = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The loading panel belongs to the first request only.
            if (IsFirst)
                LinerLoad.setVisibility(View.GONE);
            String Data = (String) msg.obj;
            if (Data == null || Data.compareTo("") == 0) {
                if (!IsFirst) {
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.ProgressEndList);
                    progressBar.setVisibility(View.GONE);
                }
            } else
                SetDataPic(Data);

        }
    };

    int pageNumber = 1;

    /**
     * Shows a server reply as a toast on the main thread; any failure while doing so is swallowed.
     */
    Handler myHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                Toast.makeText(getApplicationContext(), Data,
                        Toast.LENGTH_LONG).show();
            } catch (Exception h) {
            }
        }
    };


    LinearLayout LinerLoad;
    /**
     * Progress dialog shared by every level of the file browser; created only while the field is
     * null and dismissed when a file is picked or the browser is cancelled.
     */
    ProgressDialog progressDialog = null;

    /**
     * Decides what a row tap does from Switch, Message and marker substrings in the row, in this
     * order: share a post in mode 110, pass Message on to a friend in mode 1, a pop-up action menu
     * in modes other than 20, 21 and 6, or else open the chat directly.
     */
    public class HandleClick implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> list, View view, final int position, long id) {
            // The four fields are joined only to search for the **, ## and @@ markers below; the
            // result is never shown, and a null field becomes the text null in the join.
            String Text = picItems.get(position).Text
                    + picItems.get(position).Location
                    + picItems.get(position).Name
                    + picItems.get(position).Command;
            // In mode 110 the tap shares the post given by Message with this user, then clears
            // Message.
            if (Switch == 110) {
                final String ID = picItems.get(position).ID;
                FunectionSelectPost(ID, Message);
                Message = "";
                return;
            } else if (Switch == 1 && !Message.equals("")) {
                // A Message carrying the ZEEB~ marker goes to the chat screen with the marker
                // removed; otherwise it is stored as a local TSMS row and the chat gets ERSALOUT
                // 11.
                if (Message.indexOf("ZEEB~") >= 0) {
                    String[] IDSeter = {ids.get(position)};
                    // DD is the avatar code taken from the picture path: the last path segment up
                    // to its first dot, with every S removed. Example: /dir/1234S.rar gives
                    // 1234S.rar, then 1234S, then 1234. An AddressPic of 0 keeps DD at 0.
                    String DD = "0";
                    if (!picItems.get(position).AddressPic.equals("0")) {
                        String SP[] = picItems.get(position).AddressPic
                                .split("/");
                        DD = SP[SP.length - 1].split("\\.")[0]
                                .replace("S", "");
                    }

                    // Stores the user locally as ID, Name joined to Location with the same
                    // separator SetDataPic splits on, the avatar code, the day count and the text
                    // false.
                    OOM
                            .RunQuery("insert into TUSERS values('"
                                    + escapeSql(picItems.get(position).ID) + "','"
                                    + escapeSql(picItems.get(position).Name) + " از "
                                    + escapeSql(picItems.get(position).Location) + "','"
                                    + DD + "','"
                                    + picItems.get(position).YEARSINT
                                    + "','false'" + ")");
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a chat activity already in the task and
                    // clears what sits above it; the chat gets the user through these extras and
                    // the static NameUser and ERSALOUT fields, which are set before startActivity.
                    Intent I = new Intent(MessageActionActivity.this,
                            SmsChatActivity.class);
                    I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    I.putExtra("IDSeter", picItems.get(position).ID);
                    I.putExtra("IMAGEPATH",
                            picItems.get(position).AddressPic);
                    I.putExtra("Name", picItems.get(position).Name);
                    SmsChatActivity.NameUser = picItems.get(position).Location;
                    SmsChatActivity.ERSALOUT = Message.replace(
                            "ZEEB~", "");
                    startActivity(I);
                } else {
                    final String I = picItems.get(position).ID;
                    String DD = "0";
                    if (!picItems.get(position).AddressPic.equals("0")) {
                        String SP[] = picItems.get(position).AddressPic
                                .split("/");
                        DD = SP[SP.length - 1].split("\\.")[0]
                                .replace("S", "");
                    }

                    OOM
                            .RunQuery("insert into TUSERS values('"
                                    + escapeSql(picItems.get(position).ID) + "','"
                                    + escapeSql(picItems.get(position).Name) + " از "
                                    + escapeSql(picItems.get(position).Location) + "','"
                                    + DD + "','"
                                    + picItems.get(position).YEARSINT
                                    + "','false'" + ")");
                    Intent II = new Intent(MessageActionActivity.this,
                            SmsChatActivity.class);
                    II.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    II.putExtra("IDSeter", picItems.get(position).ID);
                    II.putExtra("IMAGEPATH",
                            picItems.get(position).AddressPic);
                    II.putExtra("Name", picItems.get(position).Name);
                    SmsChatActivity.NameUser = picItems.get(position).Location;
                    // This branch always sets ERSALOUT to 11, while the stored Message travels
                    // through the TSMS row instead.
                    SmsChatActivity.ERSALOUT = "11";
                    // Stores the forwarded text, with a fixed suffix appended, as a local TSMS row
                    // for this user before the chat opens.
                    OOM.RunQuery("Insert into TSMS values('5342424','" + escapeSql(I) + "','" + escapeSql(Message) + "ȝ#8C1717','','','0','2')");
                    startActivity(II);
                }
                return;
            } else if (Switch == 4 && SearchAddList) {
                Switch = 5;
            }
            List<MenuItemList> Lic = new ArrayList<MenuItemList>();

            MenuItemList entry = new MenuItemList();

            // Modes 20, 21 and 6 skip the menu and go to the direct handling at the end.
            if (Switch != 20 && Switch != 21 && Switch != 6) {

                // The rows built in each branch must match the row-to-action mapping in the menu's
                // click listener, which tests the same conditions in the same order; the last two
                // branches here share one mapping there.
                if (Switch != 1 && Switch != 5) {
                    entry = new MenuItemList();
                    entry.Image = "friendlist";
                    entry.Text = TextFixer.Tashih("درخواست دوستی");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "profile";
                    entry.Text = TextFixer.Tashih("مشاهده پروفایل");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "tmams9";
                    entry.Text = TextFixer.Tashih("ارسال پیام");
                    Lic.add(entry);
                } else if (Text.indexOf("**", 0) >= 0) {
                    entry = new MenuItemList();
                    entry.Image = "friendlist";
                    entry.Text = TextFixer.Tashih("تایید دوستی");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "tmams9";
                    entry.Text = TextFixer.Tashih("مشاهده پروفایل");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "bad";
                    entry.Text = TextFixer
                            .Tashih("لغو یا حذف درخواست دوستی");
                    Lic.add(entry);
                } else if (Text.indexOf("##", 0) >= 0) {
                    entry = new MenuItemList();
                    entry.Image = "bad";
                    entry.Text = TextFixer
                            .Tashih("لغو یا حذف درخواست دوستی");
                    Lic.add(entry);
                    entry = new MenuItemList();
                    entry.Image = "tmams9";
                    entry.Text = TextFixer.Tashih("ارسال پیام");
                    Lic.add(entry);
                } else if (Switch != 5
                        && (Switch != 4 || SearchAddList == false)
                        && Text.indexOf("@@", 0) < 0) {
                    entry = new MenuItemList();
                    entry.Image = "tmams9";
                    entry.Text = TextFixer.Tashih("ارسال پیام");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "profile";
                    entry.Text = TextFixer.Tashih("مشاهده پروفایل");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "bad";
                    entry.Text = TextFixer
                            .Tashih("لغو یا حذف درخواست دوستی");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "money";
                    entry.Text = TextFixer.Tashih("انتقال سکه");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "gift";
                    entry.Text = TextFixer.Tashih("تمدید اشتراک برای این کاربر");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "publish";
                    entry.Text = TextFixer.Tashih("مشاهده پست های این کاربر");
                    Lic.add(entry);
                } else {

                    entry = new MenuItemList();
                    entry.Image = "tmams9";
                    entry.Text = TextFixer.Tashih("ارسال پیام");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "profile";
                    entry.Text = TextFixer.Tashih("مشاهده پروفایل");
                    Lic.add(entry);

                    entry = new MenuItemList();
                    entry.Image = "bad";
                    entry.Text = TextFixer
                            .Tashih("لغو یا حذف درخواست دوستی");
                    Lic.add(entry);
                    entry = new MenuItemList();
                    entry.Image = "money";
                    entry.Text = TextFixer.Tashih("انتقال سکه");
                    Lic.add(entry);
                }

                // The menu is a ListView inside a custom dialog view; a tap on a menu row runs the
                // action and then cancels the dialog, and the negative button only closes it.
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                        MessageActionActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View convertView = (View) inflater.inflate(
                        R.layout.custom_dialog_view, null);
                alertDialog2.setNegativeButton("بازگشت",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                alertDialog2.setView(convertView);
                ListView menuList = (ListView) convertView
                        .findViewById(R.id.list_view);
                // The dialog is created before the listener is set so the listener can cancel it
                // through the final alert reference.
                final AlertDialog alert = alertDialog2.create();
                listMenu myadapter = new listMenu(MessageActionActivity.this, Lic);
                menuList.setAdapter(myadapter);

                menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int choice, long id) {
                        // Map the row of the shown menu to the action it stands for
                        if (Switch != 1 && Switch != 5) {
                            // Three-row menu of modes other than 1 and 5: row 0 stays 0 (friend
                            // request), row 1 becomes 3 (profile page) and row 2 becomes 1
                            // (messaging).
                            if (choice == 1) {
                                choice = 3;
                            } else if (choice == 2) {
                                choice = 1;
                            } else if (choice == 3) {
                                choice = 2;
                            }
                        } else if (Text.indexOf("**", 0) >= 0) {
                            // ** menu: row 0 stays 0 and sends the request through
                            // FunectionRequestS, row 1 becomes 3 for the profile and row 2 becomes
                            // 5 for removal.
                            if (choice == 1) {
                                choice = 3;
                            } else if (choice == 2) {
                                choice = 5;
                            }
                        } else if (Text.indexOf("##", 0) >= 0) {
                            // ## menu: row 0 becomes 5 for removal and row 1 stays 1 for
                            // messaging.
                            if (choice == 0) {
                                choice = 5;
                            }
                        } else {
                            // Four- and six-row menus share this mapping. Example: in the six-row
                            // menu index 4 becomes 6 and opens GuardActivity, and index 5 becomes
                            // 7 and opens the user's posts in CodeScreen.
                            if (choice == 0) {
                                choice = 1;
                            } else if (choice == 1) {
                                choice = 3;
                            } else if (choice == 2) {
                                choice = 5;
                            } else if (choice == 3) {
                                choice = 4;
                            } else if (choice == 4) {
                                choice = 6;
                            } else if (choice == 5) {
                                choice = 7;
                            }
                        }

                        if (choice == 0)
                        {
                            // Code 1 sends a friend request; the row stays in the list.
                            FunectionRequestS(position, 1, ids.get(position),
                                    false);
                        } else if (choice == 1)
                        {
                            // Messaging is direct when the row has no ## and either contains \n@@
                            // or the mode is 1 or 5; otherwise a confirmation dialog comes first,
                            // and its positive button opens the same chat.
                            if (Text.indexOf("##", 0) < 0
                                    && (Text.indexOf("\n@@") != -1 || Switch == 1 || Switch == 5)) {
                                String DD = "0";
                                if (!picItems.get(position).AddressPic
                                        .equals("0")) {
                                    String SP[] = picItems.get(position).AddressPic
                                            .split("/");
                                    DD = SP[SP.length - 1].split("\\.")[0]
                                            .replace("S", "");
                                }
                                Cursor c = OOM
                                        .RunQueryWithResult("Select * from TUSERS where ID='"
                                                + escapeSql(picItems.get(position).ID)
                                                + "'");
                                // The user is cached in TUSERS only when no row with this ID
                                // exists yet.
                                if (c.getCount() == 0)
                                    OOM
                                            .RunQuery("insert into TUSERS values('"
                                                    + escapeSql(picItems.get(position).ID)
                                                    + "','"
                                                    + escapeSql(picItems.get(position).Name)
                                                    + " از "
                                                    + escapeSql(picItems.get(position).Location)
                                                    + "','"
                                                    + DD
                                                    + "','"
                                                    + picItems.get(position).YEARSINT
                                                    + "','false'" + ")");
                                Intent I = new Intent(
                                        MessageActionActivity.this,
                                        SmsChatActivity.class);
                                I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                I.putExtra("IDSeter", picItems.get(position).ID);
                                I.putExtra("IMAGEPATH",
                                        picItems.get(position).AddressPic);
                                I.putExtra("Name", picItems.get(position).Name);
                                // NameUser is a static field of the chat activity, so it is set
                                // before startActivity.
                                SmsChatActivity.NameUser = picItems.get(
                                        position).Location;
                                startActivity(I);
                            } else {
                                new AlertDialog.Builder(
                                        MessageActionActivity.this)
                                        .setTitle("")
                                        .setPositiveButton(
                                                TextFixer
                                                        .Tashih("ارسال پیام"),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface arg0,
                                                            int arg1) {
                                                        Intent iintt = new Intent(
                                                                MessageActionActivity.this,
                                                                ShowMessageActivity.class);
                                                        String DD = "0";
                                                        if (!picItems.get(
                                                                        position).AddressPic
                                                                .equals("0")) {
                                                            String SP[] = picItems
                                                                    .get(position).AddressPic
                                                                    .split("/");
                                                            DD = SP[SP.length - 1]
                                                                    .split("\\.")[0]
                                                                    .replace(
                                                                            "S",
                                                                            "");
                                                        }
                                                        OOM
                                                                .RunQuery("insert into TUSERS values('"
                                                                        + escapeSql(picItems
                                                                        .get(position).ID)
                                                                        + "','"
                                                                        + escapeSql(picItems
                                                                        .get(position).Name)
                                                                        + " از "
                                                                        + escapeSql(picItems
                                                                        .get(position).Location)
                                                                        + "','"
                                                                        + DD
                                                                        + "','"
                                                                        + picItems
                                                                        .get(position).YEARSINT
                                                                        + "','false'"
                                                                        + ")");
                                                        Intent I = new Intent(
                                                                MessageActionActivity.this,
                                                                SmsChatActivity.class);
                                                        I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        I.putExtra(
                                                                "IDSeter",
                                                                picItems
                                                                        .get(position).ID);
                                                        I.putExtra(
                                                                "IMAGEPATH",
                                                                picItems
                                                                        .get(position).AddressPic);
                                                        I.putExtra(
                                                                "Name",
                                                                picItems
                                                                        .get(position).Name);
                                                        SmsChatActivity.NameUser = picItems
                                                                .get(position).Location;
                                                        startActivity(I);
                                                    }
                                                })
                                        .setNegativeButton(
                                                TextFixer
                                                        .Tashih("انصراف"),
                                                null)
                                        .setMessage(
                                                TextFixer
                                                        .Tashih("شما با این کاربر دوست نیستید !\nبرای ارسال پیام به این کاربر 10 سکه از حساب شما کم خواهد شد\n\nدر صورتی که سکه ای در حساب  خود ندارید پیام شما ارسال نخواهد شد"))
                                        .show();

                            }
                        } else if (choice == 2) {
                            // File sending follows the same direct-or-confirm rule as messaging;
                            // both paths end in RunSelectorFile for this row's id.
                            if (Text.indexOf("##", 0) < 0
                                    && (Text.indexOf("\n@@") != -1 || Switch == 1 || Switch == 5)) {
                                RunSelectorFile(ids.get(position));
                            } else {
                                new AlertDialog.Builder(
                                        MessageActionActivity.this)
                                        .setTitle("")
                                        .setPositiveButton(
                                                TextFixer
                                                        .Tashih("ارسال فایل"),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface arg0,
                                                            int arg1) {
                                                        RunSelectorFile(ids
                                                                .get(position));
                                                    }
                                                })
                                        .setNegativeButton(
                                                TextFixer
                                                        .Tashih("انصراف"),
                                                null)
                                        .setMessage(
                                                TextFixer
                                                        .Tashih("شما با این کاربر دوست نیستید !\nبرای ارسال پیام به این کاربر 10 سکه از حساب شما کم خواهد شد\n\nدر صورتی که سکه ای در حساب  خود ندارید پیام شما ارسال نخواهد شد"))
                                        .show();
                            }
                        } else if (choice == 3) {
                            Intent I4 = new Intent(MessageActionActivity.this,
                                    WebPageActivity3.class);
                            I4.putExtra("TITLE", "پروفایل کاربر ");
                            // The profile URL carries the user id, the values of MM.SD and MM.Key,
                            // and Part set to BBB followed by the current mode, e.g. BBB1 in mode
                            // 1.
                            I4.putExtra("URL", MM.bd() + "Mproject/Profile.aspx?ID=" + ids.get(position) + "&Seryal=" + MM.SD() + "&Key=" + MM.Key() + "&Part=BBB" + Switch);
                            startActivity(I4);
                        } else if (choice == 4) {
                            View textEntryView = LayoutInflater.from(
                                    MessageActionActivity.this).inflate(
                                    R.layout.q, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    MessageActionActivity.this);
                            builder.setView(textEntryView);
                            final TextView T = (TextView) textEntryView
                                    .findViewById(R.id.txttxt);

                            // Numeric keyboard only; the text is still checked with parseInt, so
                            // an empty box sends nothing and a value too large for an int shows
                            // the error toast.
                            T.setInputType(InputType.TYPE_CLASS_NUMBER);
                            builder.setIcon(android.R.drawable.ic_menu_set_as)
                                    .setTitle(
                                            TextFixer
                                                    .Tashih("تعداد سکه برای انتقال"))
                                    .setPositiveButton(
                                            TextFixer
                                                    .Tashih("انجام انتقال"),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface arg0,
                                                        int arg1) {

                                                    String Data = T.getText()
                                                            .toString();
                                                    if (Data.compareTo("") != 0) {

                                                        try {
                                                            Integer.parseInt(Data);

                                                        } catch (Exception e) {
                                                            Toast.makeText(MessageActionActivity.this,
                                                                    "عدد وارد نمایید", Toast.LENGTH_LONG).show();
                                                            return;
                                                        }

                                                        // The count is sent exactly as typed, once it has
                                                        // parsed as an int.
                                                        FunectionCoinTR(ids
                                                                .get(position), Data);
                                                    }
                                                }

                                            }).show();

                        } else if (choice == 5) {
                            // Removal asks for confirmation, then calls FunectionRequestS with
                            // code 3, which deletes on the server and removes the row from both
                            // lists.
                            new AlertDialog.Builder(
                                    MessageActionActivity.this)
                                    .setTitle("")
                                    .setNegativeButton(
                                            TextFixer
                                                    .Tashih("انصراف"),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface arg0,
                                                        int arg1) {
                                                }

                                            })
                                    .setPositiveButton(
                                            TextFixer
                                                    .Tashih("حذف"),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface arg0,
                                                        int arg1) {
                                                    FunectionRequestS(
                                                            position,
                                                            3,
                                                            ids.get(position),
                                                            true);
                                                }

                                            })
                                    .setMessage(
                                            TextFixer
                                                    .Tashih("آیا میخواهید دوست خود را حذف کنید ؟"))
                                    .show();
                        } else if (choice == 6) {
                            // GuardActivity takes the chosen user from its static fields, so they
                            // are set before it starts.
                            GuardActivity.IDUSER = ids.get(position);
                            GuardActivity.NameUSER = picItems.get(position).Name;
                            Intent I = new Intent(MessageActionActivity.this, GuardActivity.class);
                            startActivity(I);
                        } else if (choice == 7) {
                            // CodeScreen is driven by static fields: mode 200 and a search string
                            // of AUSER followed by the user id, e.g. AUSER42.
                            CodeScreen.CodeShow = 200;
                            CodeScreen.Search = "AUSER" + ids.get(position);
                            Intent I = new Intent(
                                    MessageActionActivity.this,
                                    CodeScreen.class);
                            startActivity(I);
                        }
                        // The menu closes after every choice, including choices that open a
                        // further dialog.
                        alert.cancel();
                    }
                });
                alert.show();

            } else {
                // In the inbox the tapped message is marked read locally by a copy of its item
                // whose text keeps only the first message line plus a read notice and whose
                // ImgAccept is yes. Stored Text begins with a newline, so index 1 of the split is
                // that first line.
                if (Switch == 20) {
                    ITemTextAndPic newItem = new ITemTextAndPic();
                    newItem.ID = picItems.get(position).ID;
                    newItem.YEARSINT = picItems.get(position).YEARSINT;
                    newItem.Color = picItems.get(position).Color;
                    newItem.AddressPic = picItems.get(position).AddressPic;
                    newItem.Text = "\n"
                            + picItems.get(position).Text.split("\n")[1]
                            + "\nپیام را خوانده اید";
                    newItem.ImgAccept = "yes";
                    newItem.Name = picItems.get(position).Name;
                    newItem.Location = picItems.get(position).Location;
                    newItem.YEARS = picItems.get(position).YEARS;
                    picItems.set(position, newItem);
                    // The adapter holds the same picItems list, so the replaced item shows after
                    // this refresh.
                    adapter.notifyDataSetChanged();

                }

                // Mode 6 rows do nothing on tap; modes 20 and 21 open the chat directly, caching
                // the user in TUSERS first when it is not there.
                if (Switch != 6) {
                    String DD = "0";
                    if (!picItems.get(position).AddressPic.equals("0")) {
                        String SP[] = picItems.get(position).AddressPic.split("/");
                        DD = SP[SP.length - 1].split("\\.")[0]
                                .replace("S", "");
                    }
                    Cursor c = OOM
                            .RunQueryWithResult("Select * from TUSERS where ID='"
                                    + escapeSql(picItems.get(position).ID)
                                    + "'");
                    if (c.getCount() == 0)
                        OOM
                                .RunQuery("insert into TUSERS values('"
                                        + escapeSql(picItems.get(position).ID) + "','"
                                        + escapeSql(picItems.get(position).Name)
                                        + " از "
                                        + escapeSql(picItems.get(position).Location)
                                        + "','"
                                        + DD
                                        + "','"
                                        + picItems.get(position).YEARSINT
                                        + "','false'" + ")");
                    Intent I = new Intent(MessageActionActivity.this,
                            SmsChatActivity.class);
                    I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    I.putExtra("IDSeter", picItems.get(position).ID);
                    Toast.makeText(getApplicationContext(), picItems.get(position).AddressPic, Toast.LENGTH_LONG).show();
                    I.putExtra("IMAGEPATH", picItems.get(position).AddressPic);
                    I.putExtra("Name", picItems.get(position).Name);
                    SmsChatActivity.NameUser = picItems.get(position).Location;
                    startActivity(I);
                }
            }

        }
    }

    /**
     * Parses one page reply and appends it to picItems and ids. The reply is ~-separated and read
     * in groups of four: id, text block, avatar code, day count; a trailing group of fewer than
     * four parts is dropped by the division. Example: 7~Ana از X\nhi\nread~0~400 gives id 7, Name
     * Ana, Location X, Text \nhi\nread, no avatar, YEARS c2.
     */
    public void SetDataPic(String Data) {
        try {

            // Avatar downloads are turned off when the DownAvatar2 setting's second column is 0;
            // with no such row they stay on.
            Cursor c = OO
                    .RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar2'");
            Boolean EnableAvatar = true;
            if (c.getCount() != 0) {
                c.moveToNext();
                if (c.getString(1).compareTo("0") == 0)
                    EnableAvatar = false;
            }
            c.close();
            // Every row gets the same colour string from settings.
            String Colors = S.dataStringFontSize("ColorLists1");

            if (Data.compareTo("") != 0) {

                String[] parts = Data.split("~");
                int CountRow = parts.length / 4;
                int i, j = 0;
                // A reply whose first id equals the first id already loaded repeats the first page
                // and is ignored.
                if (ids.size() != 0)
                    if (parts[0].compareTo(ids.get(0)) == 0)
                        return;
                for (i = 0; i != CountRow; i++) {
                    try {
                        // j keeps the start of the last group handled, so after the loop parts[j]
                        // is the last row's id.
                        j = i * 4;
                        ITemTextAndPic item = new ITemTextAndPic();
                        // The id is added before the row is parsed, so the index passed to
                        // FunectionDownImage below counts it.
                        ids.add(parts[j]);
                        item.ID = parts[j];
                        // The day count is bucketed into badges by upper bounds 365, 730, 1095,
                        // 1460, 1820, 2190, 2555, 2920, 3285 and 3650 for c1 to c10, then c11
                        // below 8999999. Example: 1000 days is under 1095 and gets c3. From
                        // 8999999 on, YEARS keeps the item's default.
                        int year = Integer.parseInt(parts[j + 3]);

                        if (year < 365)
                            item.YEARS = "c1";
                        else if (year < 365 * 2)
                            item.YEARS = "c2";
                        else if (year < 365 * 3)
                            item.YEARS = "c3";
                        else if (year < 365 * 4)
                            item.YEARS = "c4";
                        else if (year < 1820)
                            item.YEARS = "c5";
                        else if (year < 365 * 6)
                            item.YEARS = "c6";
                        else if (year < 365 * 7)
                            item.YEARS = "c7";
                        else if (year < 365 * 8)
                            item.YEARS = "c8";
                        else if (year < 365 * 9)
                            item.YEARS = "c9";
                        else if (year < 365 * 10)
                            item.YEARS = "c10";
                        else if (year < 8999999)
                            item.YEARS = "c11";
                        item.YEARSINT = year;

                        {
                            // The block's first line holds Name and Location separated by " از ";
                            // its next two lines, when present, form Text, which starts with a
                            // newline. Without a second line Text keeps the item's default.
                            String Y[] = parts[j + 1].split("\n");
                            String TT[] = Y[0].split(" از ");
                            item.Name = TT[0];
                            if (TT.length >= 2)
                                item.Location = TT[1];

                            if (Y.length > 1)
                                item.Text = "\n" + Y[1];
                            if (Y.length > 2)
                                item.Text = item.Text + "\n" + Y[2];
                        }
                        // Inbox rows get ImgAccept no when the block contains نخوانده and yes
                        // otherwise; all other modes get C.
                        if (Switch == 21 || Switch == 20)
                            if (parts[j + 1].indexOf("نخوانده") >= 0)
                                item.ImgAccept = "no";
                            else
                                item.ImgAccept = "yes";
                        else
                            item.ImgAccept = "C";
                        // Avatar code 0 means no picture. With avatars on, an existing
                        // PathSave/<code>S.rar is used directly; otherwise the row shows 0 for now
                        // and a download to <code>.rar starts, which FunectionDownImage renames to
                        // the S.rar name. With avatars off AddressPic is -1.
                        if (parts[j + 2].compareTo("0") != 0) {

                            if (EnableAvatar == true) {
                                String I = MM.PathSave + "/" + parts[j + 2] + "S.rar";
                                if ((new File(I)).exists()) {
                                    item.AddressPic = I;

                                } else {
                                    item.AddressPic = "0";
                                    FunectionDownImage(
                                            MM.bdF() + "Uploading/ImageUser/S/" + parts[j + 2] + ".rar",
                                            MM.PathSave + "/" + parts[j + 2] + ".rar", ids.size());
                                }

                            } else {
                                item.AddressPic = "-1";
                            }
                        } else {
                            item.AddressPic = "0";
                        }
                        item.Color = Colors;
                        picItems.add(item);
                    } catch (Exception e) {
                    }
                }
                // Throws if the last id is not numeric; the outer catch then skips the adapter
                // work below although the rows were already appended.
                LastID = Integer.parseInt(parts[j]);
                // First page: builds TP with sizes, fonts and colours from settings and sets the
                // divider. The footer, and the reset of UpdateState that allows paging, come only
                // when this page has 10 or more rows and the mode is not 0, so mode 0 never pages
                // and a short first page ends the list.
                if (IsFirst) {
                    adapter = new TP(getApplicationContext(),
                            R.layout.ppp, picItems, Integer.parseInt(
                            S.dataStringFontSize("SizeLists1")),
                            S
                                    .dataStringFontSize("FontLists1"),
                            Color.parseColor(S
                                    .dataString("ColorLists1")), false,
                            Integer.parseInt(S
                                    .dataStringFontSize("SizeSim")));
                    ColorDrawable color = new ColorDrawable(
                            Color.parseColor(S
                                    .dataString("LineListView")));
                    listView.setDivider(color);
                    listView.setDividerHeight(S.DividerHeight);

                    if (Switch != 0) {
                        vfooter = getLayoutInflater().inflate(R.layout.fot,
                                null);
                        if (picItems.size() >= 10) {
                            listView.addFooterView(vfooter, null, false);
                            UpdateState = false;
                        }
                    }
                    // The footer is added before setAdapter, which ListView required on older
                    // platforms for footers to appear.
                    listView.setAdapter(adapter);

                    IsFirst = false;
                } else {
                    adapter.notifyDataSetChanged();

                    // Later pages: fewer than 10 rows marks the end by hiding the progress bar and
                    // leaving UpdateState true; a full page allows the next fetch.
                    if (CountRow < 10) {
                        ProgressBar progressBar = (ProgressBar) findViewById(R.id.ProgressEndList);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        UpdateState = false;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Menu items depend only on Switch: batch friend deletion and search in mode 1, delete-all in
     * modes 20 and 21. From API 11 the mode 1 items may show in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        if (Switch == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                item = menu.add(TextFixer.Tashih("حذف دسته ای دوستان"));
                item.setIcon(R.drawable.alldel).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else {
                item = menu.add(TextFixer.Tashih("حذف دسته ای دوستان"));
                item.setIcon(R.drawable.alldel);
            }
        }
        if (Switch == 20 || Switch == 21) {
            item = menu.add(TextFixer.Tashih("حذف تمام پیام ها"));
            item.setIcon(R.drawable.alldel);
        }
        if (Switch == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                item = menu.add(TextFixer.Tashih("جستجو"));
                item.setIcon(R.drawable.search).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else {
                item = menu.add(TextFixer.Tashih("جستجو"));
                item.setIcon(R.drawable.search);
            }

        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Items carry no ids, so a selection is matched by comparing its title with the same
     * Tashih-processed strings used when adding them; the two places must keep the strings
     * identical.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home in the custom action bar closes the screen.
                finish();
                break;
            default:
                if (item.getTitle().toString()
                        .compareTo(TextFixer.Tashih("حذف دسته ای دوستان")) == 0) {
                    // BBBD is started with COD 1, and RefreshResume makes this screen reload when
                    // it comes back to the front.
                    Intent I = new Intent(MessageActionActivity.this,
                            BBBD.class);
                    I.putExtra("COD", "1");
                    MessageActionActivity.RefreshResume = true;
                    startActivity(I);
                } else if (item.getTitle().toString()
                        .compareTo(TextFixer.Tashih("حذف تمام پیام ها")) == 0) {
                    new AlertDialog.Builder(MessageActionActivity.this).setTitle(TextFixer.Tashih(getString(R.string.Q)))
                            .setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // All messages are deleted only after the user confirms.
                                    FunectionDeletePayam();
                                }

                            }).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).setMessage(TextFixer.Tashih("تمام پیام های خوانده شده با تایید شما حذف خواهد شد\nآیا شما تایید میکنید ؟")).show();
                } else if (item.getTitle().toString()
                        .compareTo(TextFixer.Tashih(getString(R.string.Update))) == 0) {
                    finish();
                    MessageActionActivity.RefreshResume = true;
                    startActivity(new Intent(this, CodeScreen.class));
                } else if (item.getTitle().toString().compareTo(TextFixer.Tashih("جستجو")) == 0) {
                    LayoutInflater factory = LayoutInflater
                            .from(MessageActionActivity.this);
                    View textEntryView = factory.inflate(R.layout.qt2, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            MessageActionActivity.this);
                    builder.setView(textEntryView);
                    final TextView T = (TextView) textEntryView
                            .findViewById(R.id.txttxt);
                    final CheckBox CC = (CheckBox) textEntryView
                            .findViewById(R.id.checkBoxSearch);
                    CC.setText(TextFixer.Tashih("جستجو فقط در لیست دوستان"));

                    TextView Com = (TextView) textEntryView
                            .findViewById(R.id.SXTCommand);

                    Com.setText(TextFixer
                            .Tashih("جستجو بر اساس نام کاربری ، نام شهر و یا شهرستان ، شماره همراه ، ایمیل\n\nمثال جستجو 1 : مشهد\nمثال جستجو 2 : نیما کریمی\nمثال جستجو 3 : کد کاربری"));
                    Typeface tf;
                    tf = Typeface.createFromAsset(Com.getContext().getAssets(),
                            "font/"
                                    + S
                                    .dataStringFontSize("FontUpdates")
                                    + ".ttf");
                    Com.setTypeface(tf);
                    CC.setTypeface(tf);
                    builder.setIcon(android.R.drawable.ic_menu_set_as)
                            .setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
                            .setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Empty input is ignored and input shorter than 2 characters
                                    // after trimming shows a toast; otherwise this instance
                                    // finishes and a new one starts in mode 4, with the text and
                                    // checkbox state carried by the static CodeShowing and
                                    // SearchAddList.
                                    String Data = T.getText().toString();
                                    if (Data.compareTo("") != 0) {
                                        if (Data.trim().length() < 2)
                                            Toast.makeText(getApplicationContext(), TextFixer.Tashih("حداقل 3 کارکتر برای جستجو"), Toast.LENGTH_LONG).show();
                                        else {
                                            finish();
                                            Intent I = new Intent(MessageActionActivity.this, MessageActionActivity.class);
                                            I.putExtra("COD", "4");
                                            if (CC.isChecked())
                                                SearchAddList = true;
                                            else
                                                SearchAddList = false;
                                            CodeShowing = Data;
                                            startActivity(I);
                                        }

                                    }
                                }

                            }).show();


                }

                // Every item other than home goes on to the framework's handling, whose result is
                // returned; only home returns true here.
                return super.onOptionsItemSelected(item);

        }
        return true;

    }

    /**
     * Calls PostFriend off the main thread and hands the reply to myHandlerPic2; a failure is
     * dropped with no message.
     */
    private void FunectionSelectPost(final String IDUSER, final String IDPOST) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    String XXX = ServerClient.PostFriend(IDUSER, IDPOST);
                    Message msg = myHandlerPic2.obtainMessage(1, XXX);
                    myHandlerPic2.sendMessage(msg);

                } catch (Throwable e) {

                }
            }
        }).start();
    }

    /**
     * Stores the recipient id under SysEmailFile, where onActivityResult(String) reads it after a
     * file is picked, then opens the browser at the external storage root.
     */
    void RunSelectorFile(String IDSeterUser) {
        String[] ID = {IDSeterUser};

        StateStore.SaveState(ID, "SysEmailFile");
        FunectionManagerFile(this, Environment.getExternalStorageDirectory()
                .toString());
    }

    /**
     * Entries of the directory shown last; cleared and refilled by each FunectionManagerFile call
     * and read by position in its row listener, so only the latest level is valid.
     */
    List<RecordMenuFile> listORG = new ArrayList<RecordMenuFile>();

    /**
     * Shows one directory as a dialog and calls itself for each folder opened and for the parent,
     * replacing alertDialog each time. Entries without a three-character extension come first,
     * sorted, then names with one, in listing order, each with an icon name chosen by type.
     */
    void FunectionManagerFile(final Context context, final String Start) {

        if (progressDialog == null) {
            progressDialog = ProgressDialog
                    .show(
                            MessageActionActivity.this,
                            "",
                            TextFixer
                                    .Tashih(getString(R.string.MUpdate)));

            progressDialog.setCancelable(true);

            TextView text = (TextView) progressDialog
                    .findViewById(android.R.id.message);
            Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
                    .getAssets(), "font/BHoma.ttf");
            text.setTypeface(tf);
        }
        listORG.clear();
        File file = new File(Start);
        File[] list2 = file.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                try {
                    // A name counts as having a three-character extension when its last dot is
                    // four from the end. Example: song.mp3 has length 8 and its dot at 4, so it
                    // goes to list7; Music (-1 against 1) and photo.jpeg (5 against 6) go to
                    // list2.
                    if (name.lastIndexOf(".") == name.length() - 4
                            && name.length() - 4 != -1)
                        return false;
                    else
                        return true;
                } catch (Exception e) {
                    return false;
                }

            }
        });

        File[] list7 = file.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                try {
                    // The same test inverted; a three-character name with no dot makes both sides
                    // -1, and the second clause keeps it out of list7.
                    if (name.lastIndexOf(".") == name.length() - 4
                            && name.length() - 4 != -1)
                        return true;
                    else
                        return false;
                } catch (Exception e) {
                    return false;
                }

            }
        });

        // listFiles returns null for directories that cannot be read
        if (list2 == null)
            list2 = new File[0];
        if (list7 == null)
            list7 = new File[0];

        // Only the first group is sorted, and File ordering compares path names.
        Arrays.sort(list2);
        for (int I = 0; I != list2.length; I++) {
            try {
                RecordMenuFile Cc = new RecordMenuFile();

                if (list2[I].isDirectory())
                    Cc.ImageName = "folder";
                else
                    Cc.ImageName = "otf";

                Cc.F = list2[I];

                listORG.add(Cc);
            } catch (Exception e) {
            }
        }
        for (int I = 0; I != list7.length; I++) {
            try {
                RecordMenuFile Cc = new RecordMenuFile();
                Cc.F = list7[I];

                // Icons are picked by substring of the lower-cased name, checked in order, so the
                // first matching group wins; image files use their own path as the icon name.
                if (list7[I].isDirectory() == true)
                    Cc.ImageName = "folder";
                else if (list7[I].getName().toLowerCase().indexOf(".jpg") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".png") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".jpeg") >= 0)
                    Cc.ImageName = list7[I].getPath();
                else if (list7[I].getName().toLowerCase().indexOf(".apk") >= 0)
                    Cc.ImageName = "apa";
                else if (list7[I].getName().toLowerCase().indexOf(".mp3") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".ogg") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".wav") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".amr") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".wma") >= 0)
                    Cc.ImageName = "music";
                else if (list7[I].getName().toLowerCase().indexOf(".mp4") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".flv") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".mpeg") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".avi") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".3gp") >= 0)
                    Cc.ImageName = "l10";
                else if (list7[I].getName().toLowerCase().indexOf(".zip") >= 0
                        || list7[I].getName().toLowerCase().indexOf(".rar") >= 0)
                    Cc.ImageName = "rar";
                else
                    Cc.ImageName = "otf";

                listORG.add(Cc);
            } catch (Exception e) {
            }
        }
        LayoutInflater factory = LayoutInflater.from(context);
        View textEntryView = factory.inflate(R.layout.ffc, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ListView s = (ListView) textEntryView.findViewById(R.id.listallsms);
        String Sel = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable c = new ColorDrawable(Color.parseColor(Sel));
        s.setSelector(c);
        // The adapter shows listORG itself, so the list must not change while this dialog is open.
        TNN FF = new TNN(getApplicationContext(),
                R.layout.pn, listORG, S
                .dataStringFontSize("FontLists1"), Integer
                .parseInt(S
                        .dataStringFontSize("SizeLists1")), Color
                .parseColor(S.dataString("ColorLists1")),
                Color.parseColor(S
                        .dataString("ColorListsUpdate")));

        s.setAdapter(FF);
        // The dialog title is the full path of the level shown.
        builder.setTitle(Start);
        builder.setView(textEntryView);
        // Back is offered unless the path is /mnt or has no slash after its first character.
        // Example: /storage/emulated/0 goes back to /storage/emulated, while /storage has its last
        // slash at 0 and gets no back button.
        if (Start.compareTo("/mnt") != 0 && Start.lastIndexOf('/') > 0) {
            builder.setPositiveButton(TextFixer.Tashih("بازگشت"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            alertDialog.dismiss();
                            FunectionManagerFile(context, Start.substring(0,
                                    Start.lastIndexOf('/')));
                        }
                    });
        }
        builder.setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel closes both the browser dialog and the shared progress dialog.
                        progressDialog.dismiss();
                        alertDialog.dismiss();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                progressDialog.dismiss();
            }
        });
        alertDialog = builder.create();

        s.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A file ends the browse and asks whether to send it; a folder opens a new level
                // built from this path and the folder name.
                if (listORG.get(position).F.isFile() == true) {
                    onActivityResult(listORG.get(position).F.getPath());
                    progressDialog.dismiss();
                    alertDialog.dismiss();
                } else {
                    try {
                        alertDialog.dismiss();
                        FunectionManagerFile(context, Start + "/"
                                + listORG.get(position).F.getName());


                    } catch (Exception e) {
                    }
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Not the framework callback: takes the chosen path, reads the recipient saved by
     * RunSelectorFile and, after confirmation, queues an upload through DownloadService with
     * target ~~ plus that id, then opens DownloadActivity. If the saved state cannot be read, the
     * exception is swallowed and no dialog appears.
     */
    void onActivityResult(final String PathSelect) {
        try {
            final String CodeListsys = StateStore.ReadState("SysEmailFile")[0];

            new AlertDialog.Builder(MessageActionActivity.this)
                    .setTitle(
                            TextFixer.Tashih(getString(R.string.Q)))
                    .setMessage(
                            "آیا شما میخواهید فایلی با مسیر زیر از کارت حافظه ارسال نمایید ؟\n"
                                    + PathSelect)
                    .setPositiveButton(
                            TextFixer.Tashih(getString(R.string.YES)),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface arg0,
                                        int arg1) {

                                    DownloadService
                                            .DownloadFromUrl(
                                                    "~~" + CodeListsys,
                                                    PathSelect,
                                                    DownloadService.PathFile.Upload,
                                                    true,
                                                    false,
                                                    MessageActionActivity.this,
                                                    "");
                                    Intent I = new Intent(
                                            MessageActionActivity.this,
                                            DownloadActivity.class);
                                    startActivity(I);
                                }
                            })
                    .setNegativeButton(
                            TextFixer.Tashih(getString(R.string.NO)),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface arg0,
                                        int arg1) {

                                }
                            }).show();
        } catch (Exception e) {

        }
    }

    /**
     * Refreshes the list on the main thread after FunectionRequestS has removed a row.
     */
    Handler myHandlerRefreshList = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                adapter.notifyDataSetChanged();

            } catch (Exception h) {
            }
        }
    };

    /**
     * Fetches one page on a worker thread: modes 20 and 21 use ViewSandogh, all others ListUser,
     * with mode 110 sent as 1 and the checkbox as "1" or "0". On an exception nothing is posted,
     * so UpdateState stays true and paging stops.
     */
    private void FunectionUpdate() {

        CommentActivity.Access = false;
        new Thread(new Runnable() {
            public void run() {
                try {

                    String XXX;
                    if (Switch == 20 || Switch == 21)
                        XXX = ServerClient.ViewSandogh(CodeShowing, LastID,
                                Switch, picMode);
                    else
                        XXX = ServerClient.ListUser(CodeShowing, LastID,
                                Switch == 110 ? 1 : Switch, picMode,
                                SearchAddList ? "1" : "0");
                    // The reply, possibly null, is posted to myHandlerPic so SetDataPic runs on
                    // the main thread.
                    Message msg = myHandlerPic.obtainMessage(1, XXX);
                    myHandlerPic.sendMessage(msg);

                } catch (Throwable e) {

                }
            }
        }).start();
    }

    /**
     * Toasts the coin transfer reply on the main thread.
     */
    Handler myHandleShowText = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String Data = (String) msg.obj;

            Toast.makeText(MessageActionActivity.this, Data,
                    Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Sends the typed count to CoinT on a worker thread and toasts the reply; a failure is dropped
     * without a message.
     */
    private void FunectionCoinTR(final String SeryalU, final String Count) {

        CommentActivity.Access = false;
        new Thread(new Runnable() {
            public void run() {
                try {

                    String DA = ServerClient.CoinT(SeryalU, Count);
                    Message msg = myHandleShowText.obtainMessage(1, DA);
                    myHandleShowText.sendMessage(msg);
                } catch (Throwable e) {

                }
            }
        }).start();
    }

    /**
     * Set when the broadcast receiver restarts the inbox; onDestroy then sets
     * SyncMessagesService.Repeat to 30 instead of 2, and clears the flag.
     */
    static boolean Refrsh = false;
    BroadcastReceiver mReceiver;

    @Override
    protected void onDestroy() {
        // Both branches restart the sync service through RUNT; only the Repeat value differs.
        if (Refrsh == true) {
            SyncMessagesService.Repeat = 30;
            SyncMessagesService.RUNT();
        } else {
            SyncMessagesService.Repeat = 2;
            SyncMessagesService.RUNT();
        }
        Refrsh = false;
        Search = "";
        super.onDestroy();

    }

    /**
     * Deletes all inbox messages of the current mode on the server, sets MM.Inbox to 0 and
     * restarts the activity; any failure is dropped and the screen stays as it was.
     */
    private void FunectionDeletePayam() {

        CommentActivity.Access = false;
        new Thread(new Runnable() {
            public void run() {
                try {

                    ServerClient.DeleteAllSandogh(Switch);
                    finish();
                    MM.Inbox = 0;
                    Intent I = new Intent(MessageActionActivity.this,
                            MessageActionActivity.class);
                    startActivity(I);

                } catch (Throwable e) {

                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        // A restart requested through RefreshResume; the new instance clears the flag in onCreate.
        if (RefreshResume == true) {
            Intent I = new Intent(MessageActionActivity.this, MessageActionActivity.class);
            startActivity(I);
            finish();
        }

        // Inbox mode: runs the sync service with Repeat 2 and listens for the app's broadcast
        // action; any such broadcast restarts the screen with Refrsh set, so the list is fetched
        // again.
        if (Switch == 20) {
            SyncMessagesService.Repeat = 2;
            SyncMessagesService.RUNT();
            IntentFilter intentFilter = new IntentFilter(
                    "ir.ObvoTix.MainZeebInfo");
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Refrsh = true;
                    Intent I = new Intent(MessageActionActivity.this, MessageActionActivity.class);
                    startActivity(I);
                    finish();
                }
            };
            registerReceiver(mReceiver, intentFilter);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The receiver onResume registered is dropped here, and the next resume registers it again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onPause();
    }

    /**
     * Runs a friendship action on a worker thread: code 1 sends a request, codes 2 and 3 delete
     * the friendship and remove the row. Replies are toasted, MM.Friend is lowered but kept at 0
     * or more, and any exception closes the progress dialog and shows the error toast. IDListShow
     * is the row position in picItems and ids.
     */
    private void FunectionRequestS(final int IDListShow, final int Code,
                                   final String IDSeter, final Boolean UpdateList) {

        final ProgressDialog dialog = ProgressDialog
                .show(MessageActionActivity.this,
                        "",
                        TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) dialog.findViewById(android.R.id.message);

        Typeface tf = Typeface.createFromAsset(dialog.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates")
                        + ".ttf");
        text.setTypeface(tf);
        final Toast errorToast = Toast
                .makeText(
                        getApplicationContext(),
                        TextFixer.Tashih(getString(R.string.ErrorUpdate)),
                        Toast.LENGTH_LONG);
        // Created on the main thread with empty text so the worker can set the reply text and show
        // it.
        final Toast messageToast = Toast.makeText(getApplicationContext(),
                TextFixer.Tashih(""), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                try {

                    switch (Code) {
                        case 1:
                            String Data = ServerClient.SendFriend(
                                    IDSeter);

                            ITemTextAndPic I_I = new ITemTextAndPic();
                            I_I.AddressPic = picItems.get(IDListShow).AddressPic;

                            // A request sent from a row marked ** lowers MM.Friend; other rows
                            // leave it unchanged.
                            if (picItems.get(IDListShow).Text.indexOf("**") >= 0) {
                                MM.Friend--;
                                if (MM.Friend < 0)
                                    MM.Friend = 0;
                            }
                            messageToast.setText(Data);
                            messageToast.show();

                            break;
                        case 2:
                        // Case 3 runs case 2's code; after it control falls through to default,
                        // which only breaks.
                        case 3:
                            String Data2 = ServerClient.delFriend(
                                    IDSeter);
                            MM.Friend--;
                            if (MM.Friend < 0)
                                MM.Friend = 0;
                            messageToast.setText(Data2);
                            messageToast.show();

                            // Row and id are removed at the same index to keep picItems and ids
                            // aligned, on the main thread that the list reads them on. The list is
                            // then refreshed through the same handler.
                            myHandlerRefreshList.post(new Runnable() {
                                public void run() {
                                    picItems.remove(IDListShow);
                                    ids.remove(IDListShow);
                                }
                            });
                            // Sent after the removal runnable on the same handler, so the refresh
                            // runs once the row is gone; the handler reads neither the what value
                            // nor the empty string.
                            Message msg2 = myHandlerRefreshList.obtainMessage(
                                    1453, "");
                            myHandlerRefreshList.sendMessage(msg2);
                        default:
                            break;
                    }
                    dialog.dismiss();
                } catch (Throwable e) {
                    dialog.dismiss();
                    errorToast.show();
                }
            }
        }).start();
    }

    /**
     * Only Switch is saved; the rows are fetched again when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        savedInstanceState.putInt("Switch", Switch);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has read the intent and started the first fetch, so it affects later
        // requests and menus only.
        Switch = savedInstanceState.getInt("Switch");

    }

    /**
     * One avatar download in progress: its source URL and the row indexes, as strings, that wait
     * for the file.
     */
    class Data {
        public String URL = "";
        public List<String> LiEvent = new ArrayList<String>();
    }

    /**
     * Shared by the download threads; each read and write happens while holding its lock, so a URL
     * is downloaded by only one thread at a time.
     */
    List<Data> LiImage = new ArrayList<Data>();
    /**
     * Expects index~path, e.g. 3~/dir/12S.rar, and passes the index and path to the adapter's
     * SetImage before refreshing the list.
     */
    Handler myHandlerSetImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                String Data = (String) msg.obj;
                String[] Param = Data.split("~");
                adapter.SetImage(Integer.parseInt(Param[0]), Param[1]);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Downloads one avatar unless its URL is already registered, in which case the index joins
     * that entry and the thread returns. The registering thread downloads, renames x.rar to
     * xS.rar, the name SetDataPic looks for, and posts one message per waiting index.
     */
    private void FunectionDownImage(final String PathSource,
                                    final String PathSave, final int Index) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    int i;
                    Data a;
                    synchronized (LiImage) {
                    for (i = 0; i != LiImage.size(); i++) {
                        if (LiImage.get(i).URL.compareTo(PathSource) == 0) {

                            a = LiImage.get(i);
                            a.LiEvent.add(String.valueOf(Index));
                            LiImage.set(i, a);
                            return;
                        }
                    }

                    a = new Data();
                    a.URL = PathSource;
                    a.LiEvent.add(String.valueOf(Index));
                    LiImage.add(a);
                    }
                    // The download runs outside the lock so other threads can register their
                    // indexes meanwhile.
                    Download(PathSource, PathSave);
                    File temp = new File(PathSave);
                    // The rename happens before the messages go out, so the adapter receives the
                    // S.rar path that now exists.
                    temp.renameTo(new File(PathSave.replace(".rar", "S.rar")));

                    synchronized (LiImage) {
                    for (i = 0; i != LiImage.size(); i++) {
                        if (LiImage.get(i).URL.compareTo(PathSource) == 0) {
                            a = LiImage.get(i);
                            break;
                        }
                    }

                    // a is the entry found above; each message carries one waiting index and the
                    // renamed path.
                    for (i = 0; i != a.LiEvent.size(); i++) {

                        Message msg = myHandlerSetImage.obtainMessage(i, String
                                .valueOf(a.LiEvent.get(i) + "~"
                                        + PathSave.replace(".rar", "S.rar")));
                        myHandlerSetImage.sendMessage(msg);
                    }
                    }
                } catch (Throwable e) {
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
     * Fetches a URL into PathSave, resuming a partial file when the server honours a Range
     * request. Spaces in the URL become %20 and no proxy is used.
     */
    private void Download(String PathSurce, String PathSave) throws IOException {

        URL url = new URL(PathSurce.replace(" ", "%20"));

        int downloadedSize = 0;
        HttpURLConnection connection = null;

        connection = (HttpURLConnection) url
                .openConnection(Proxy.NO_PROXY);
        File F = new File(PathSave);
        // A non-empty file is compared with the server's length first, and equal sizes mean
        // nothing is read. Example: 3000 bytes on disk against a length of 10000 opens a second
        // connection asking for bytes=3000-.
        if (F.exists()) {
            downloadedSize = (int) F.length();
            // An empty existing file is fetched in full like a missing one.
            if (F.length() == 0) {
                connection.setRequestMethod("GET");
                connection.connect();
            } else {
                try {
                    connection.connect();
                    int Size = connection.getContentLength();
                    if (Size == F.length())
                        return;
                    connection = (HttpURLConnection) url
                            .openConnection(Proxy.NO_PROXY);
                    connection.setRequestProperty("Range", "bytes="
                            + (F.length()) + "-");
                } catch (Exception h) {
                    // A failure while probing the existing file is passed on to the caller, with
                    // the partial file left as it is.
                    throw new IOException(h.toString());
                }
            }
        } else {
            connection.setRequestMethod("GET");
            connection.connect();
        }

        FileOutputStream fos;

        // A 200 reply to a resumed request carries the whole file, so writing starts over;
        // otherwise the new data is appended after the bytes on disk.
        if (downloadedSize != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            downloadedSize = 0;
        if (downloadedSize == 0) {
            fos = new FileOutputStream(PathSave);

        } else {
            fos = new FileOutputStream(PathSave, true);
        }

        BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
        fos.flush();
        // Copies in chunks of up to 1024000 bytes, flushing after each write.
        byte data[] = new byte[1024000];
        int count;
        while ((count = in.read(data)) != -1) {
            fos.write(data, 0, count);
            fos.flush();
        }
        fos.close();
        in.close();

        connection.disconnect();
    }

    // Doubles single quotes so a value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        // A null value stays null, which string concatenation in the callers turns into the text
        // null. Example: O'Neil becomes O''Neil.
        if (value == null)
            return null;
        return value.replace("'", "''");
    }

    /**
     * Sets or clears the translucent status bar flag in the window's attributes and reapplies
     * them; setTitle calls it on KitKat and later.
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
     * Resolves the theme's action bar height in pixels from API 11; when the attribute is not
     * found the height stays 0.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();

        if (Build.VERSION.SDK_INT >= 11) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
                    true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, getResources().getDisplayMetrics());
            }
        } else {
            // Below API 11 the TypedValue was never filled from the theme, so the conversion works
            // on its default data.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        }

        return actionBarHeight;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when it is not
     * defined.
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
     * Replaces the plain title with a custom action bar view coloured, sized and fonted from
     * settings. On KitKat and later the status bar is made translucent and tinted, and the root
     * layout frr is padded down by action bar plus status bar height so content starts below them.
     * It looks up frr, so setContentView must have run first.
     */
    public void setTitle(CharSequence title) {

        final LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        final View mActionBarView = inflater.inflate(R.layout.s, null);
        String Colors = S.dataStringFontSize("ColorHeaderAll");
        RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
        Titlef.setBackgroundColor(Color.parseColor(Colors));

        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
        // The custom view needs the framework action bar, so this part runs only from Ice Cream
        // Sandwich.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ActionBar T = getActionBar();
            T.setBackgroundDrawable(cd);
            T.setCustomView(mActionBarView);
            TextView titleView = (TextView) mActionBarView.findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
            titleView.setTypeface(tf);
            titleView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
            titleView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
            titleView.setText(title);

            T.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            T.setHomeButtonEnabled(true);
            T.setDisplayHomeAsUpEnabled(true);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            {
                setTranslucentStatus(true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintColor(Color.parseColor(Colors));
                tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
                tintManager.setTintColor(Color.parseColor(Colors));
                TextView titleView = (TextView) mActionBarView.findViewById(R.id.Title);
                Typeface tf = Typeface.createFromAsset(getAssets(),
                        "font/" + S.dataStringFontSize("FontHeader") + ".ttf");
                titleView.setTypeface(tf);
                titleView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
                titleView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
                titleView.setText(title);
                // The padding is needed because the translucent status bar lets content draw under
                // both bars.
                RelativeLayout Titlefaa = (RelativeLayout) findViewById(R.id.frr);
                Titlefaa.setPadding(0, getActionBarHeight()
                                + getStatusBarHeight(), 0,
                        0);
            }

        }

        try {

            // A stored background image, when set, is decoded and applied to the same root layout;
            // any failure leaves the default background.
            if (!MM.PathBackground().equals("")) {
                Bitmap bmp;

                bmp = BitmapFactory.decodeFile(MM.PathBackground());

                Drawable dr = new BitmapDrawable(bmp);
                // setBackgroundDrawable before API 16 and setBackground from then on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    ((RelativeLayout) findViewById(R.id.frr))
                            .setBackgroundDrawable(dr);
                else
                    ((RelativeLayout) findViewById(R.id.frr))
                            .setBackground(dr);
            }
        } catch (Exception e) {

        }
        // The framework title is still set, so getTitle returns the same text.
        super.setTitle(title);
    }
}
