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
import android.database.DatabaseUtils;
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
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class CodeEntryActivity extends Activity {

    public static String CodeShowing = "";
    public static boolean SearchAddList = false;
    public static int Switch = 20;
    public static String Search = "";
    public static Boolean RefreshResume = false;
    static boolean Refrsh = false;
    static boolean Active = true;
    AlertDialog alertDialog;
    TP2 adapter;
    LinearLayout LinerLoad;
    ListView lv;
    BroadcastReceiver mReceiver;
    public Boolean IsFirst = true;
    List<String> ID = new ArrayList<String>();
    int LastID = -1;
    View vfooter = null;
    int picMode = 1;
    String Message = "";
    List<ITemTextAndPic> listItems = new ArrayList<ITemTextAndPic>();
    Cursor cursor = null;
    boolean UPDATE = false;
    int LikeIS = 0;
    List<RecordMenuFile> listORG = new ArrayList<RecordMenuFile>();
    ProgressDialog progressDialog = null;
    Handler myHandleShowText = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            String Data = (String) msg.obj;
            Toast.makeText(CodeEntryActivity.this, Data, Toast.LENGTH_LONG).show();
        }
    };
    Handler myHandlerPic = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            String Data = (String) msg.obj;

            if (Data != null && Data.compareTo("") != 0) {

                SetDataPic("");
            } else {

                SetDataPic("");
            }
        }
    };
    int pendingFlag = 1;
    Handler myHandler1 = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            try {
                String Data = (String) msg.obj;
                Toast.makeText(getApplicationContext(), Data, Toast.LENGTH_LONG).show();
            } catch (Exception c) {
            }
        }
    };
    Handler myHandlerRefreshList = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            try {
                adapter.notifyDataSetChanged();
            } catch (Exception c) {
            }
        }
    };
    List<Data> LiImage = new ArrayList<Data>();
    Handler myHandlerSetImage = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            try {
                String[] Data = ((String) msg.obj).split("~");

                adapter.SetImage(Integer.parseInt(Data[0]), Data[1]);

                adapter.notifyDataSetChanged();
            } catch (Exception c) {
            }
        }
    };
    


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Switch = 20;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(CodeEntryActivity.this));
        super.onCreate(savedInstanceState);
        S.manager = getPackageManager();
        ServerClient.appContext = getApplicationContext();
        ServerClient.css = this.getApplicationContext();
        MM.PathSave = DownloadService.Temp();
        RefreshResume = false;
        Active = true;
        setContentView(R.layout.frr);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            Switch = Integer.parseInt(extras.getString("COD"));
            Message = extras.getString("Message");

            if (Message == null) {
                Message = "";
            }
        }


        switch (Switch) {

            case 0:
                setTitle(TextFixer.Tashih("لیست برندگان مسابقه ها"));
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

            default:
                setTitle(TextFixer.Tashih("لیست کاربران"));
                break;
        }


        LinerLoad = (LinearLayout) findViewById(R.id.panelupdatelist);
        LinerLoad.setVisibility(View.GONE);

        TextView TEXT = (TextView) findViewById(R.id.txtprogressupdate);

        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));

        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        TEXT.setTypeface(tf);


        lv = (ListView) findViewById(R.id.listallFRAG);
        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        lv.setSelector(cd2);
        lv.setOnItemClickListener(new HandleClick());

        if (Switch == 20) {
            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View v,
                        final int position, long id) {
                    new AlertDialog.Builder(CodeEntryActivity.this).setTitle(TextFixer.Tashih(getString(R.string.Q))).setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            FunectionRemoveMessage(listItems.get(position).ID);
                        }
                    }).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setMessage(TextFixer.Tashih(getString(R.string.QDOneRecord))).show();

                    return true;
                }
            });
        }

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem == 0 && listItems.size() > 8) {
                    UPDATE = false;
                    SetDataPic("");
                } else {

                    if (totalItemCount == 0 || visibleItemCount == 0) {
                        return;
                    }

                    int LastInScreen = firstVisibleItem + visibleItemCount;

                    if (LastInScreen == totalItemCount && UPDATE == false) {
                        SetDataPic("11");
                    }
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter("ir.ObvoTix.MainZeebInfo");

        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getStringExtra("Ref");
                SetDataPic("22");
            }
        }; //registering our receiver
        this.registerReceiver(mReceiver, intentFilter);

        SetDataPic("");
        SyncMessagesService.Repeat = 2;
        SyncMessagesService.RUNT();
    }

    @Override
    protected void onPause() {

        Active = false;
        if (SyncMessagesService.Repeat != 30) {
            SyncMessagesService.Repeat = 30;
            SyncMessagesService.RUNT();
        }
        super.onPause();
    }

    private void FunectionRemoveMessage(String Code) {

        try {
            OOM.RunQuery("Delete from TSMS where IDUSerChanel=" + DatabaseUtils.sqlEscapeString(Code));
            OOM.RunQuery("Delete from TUSERS where ID=" + DatabaseUtils.sqlEscapeString(Code));
        } catch (Exception x) {
            Toast.makeText(getApplicationContext(), x.getMessage(), Toast.LENGTH_LONG).show();
        }

        finish();
        Intent intent = new Intent(this, CodeEntryActivity.class);
        startActivity(intent);
        Toast.makeText(getApplicationContext(), TextFixer.Tashih("با موفقیت پاک شد"), Toast.LENGTH_LONG).show();
    }

    public void SetDataPic(String mode) {

        try {


            if (UPDATE == false) {
                UPDATE = true;


                Boolean EnableAvatar = true;
                Cursor CouR = OO.RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar2'");
                if (CouR.getCount() != 0) {
                    CouR.moveToNext();
                    if ((CouR.getString(1).compareTo("0")) == 0) {

                        EnableAvatar = false;
                    }
                }
                CouR.close();


                Cursor bb;
                int count = 6;
                if (cursor == null || mode.equals("") || mode.equals("22")) {

                    if (cursor != null)
                        cursor.close();
                    cursor = OOM.RunQueryWithResult("Select * from TUSERS");


                    if (mode.equals("22")) {
                        count = listItems.size();
                    }

                    listItems.clear();

                    if (cursor.getCount() != 0) {
                        cursor.moveToLast();
                    } else {

                        TextView TEXT = (TextView) findViewById(R.id.txtprogressupdate);

                        TEXT.setText(TextFixer.Tashih("صندوق خالی است"));

                        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
                        TEXT.setTypeface(tf);

                        TEXT.setVisibility(View.VISIBLE);
                        ProgressBar p = (ProgressBar) this.findViewById(R.id.progressloadpage);

                        p.setVisibility(View.GONE);
                        ImageView M = (ImageView) this.findViewById(R.id.imageref);
                        M.setVisibility(View.GONE);

                        LinerLoad = (LinearLayout) findViewById(R.id.panelupdatelist);
                        LinerLoad.setVisibility(View.VISIBLE);

                    }
                }

                ITemTextAndPic item;

                int i = 0;

                // Walk the users from the newest row backwards, loading at most count + 1 rows per call
                while (true) {

                    try {

                        if (cursor.getString(0).length() > 1) {

                            if (i++ > count) {

                                break;
                            }


                            try {

                                item = new ITemTextAndPic();
                                String[] TT = cursor.getString(1).split(" از ");
                                item.Name = TT[0];

                                if (TT.length >= 2) {
                                    item.Location = TT[1];
                                }

                                if (cursor.getString(0).indexOf("C") >= 0) {



                                   if (EnableAvatar) {

                                   

                                    String I = MM.PathSave + "/" + cursor.getString(2) + "S.rar";
                                    if (new File(I).exists()) {
                                        item.AddressPic = I;
                                    } else {
                                        item.AddressPic = "0";

                                        FunectionDownImage(MM.bdF() + "Uploading/Group/" + cursor.getString(2) + ".png", MM.PathSave + "/" + cursor.getString(2) + ".rar", this.listItems.size() + 1);


                                    }
   }
                                    else{

                                                 item.AddressPic = "-1";

                                    }
                                } else {
                                 if (EnableAvatar) {

                                    String I = MM.PathSave + "/" + cursor.getString(2) + "S.rar";
                                    if (new File(I).exists()) {
                                        item.AddressPic = I;
                                    } else {
                                        item.AddressPic = "0";
                                        
                                   
                                        FunectionDownImage(MM.bdF() + "Uploading/ImageUser/S/" + cursor.getString(2) + ".rar", MM.PathSave + "/" + cursor.getString(2) + ".rar", this.listItems.size() + 1);

                                    }
                                } else {
                                         item.AddressPic = "-1";

                                    }}



                                if (cursor.getString(0).indexOf("C") < 0 && cursor.getString(0).indexOf("G") < 0) {
                                    int years = Integer.parseInt(cursor.getString(3));
                                    if (years < 365) {
                                        item.YEARS = "c1";
                                    } else if (years < 730) {
                                        item.YEARS = "c2";
                                    } else if (years < 1095) {
                                        item.YEARS = "c3";
                                    } else if (years < 1460) {
                                        item.YEARS = "c4";
                                    } else if (years < 1820) {
                                        item.YEARS = "c5";
                                    } else if (years < 2190) {
                                        item.YEARS = "c6";
                                    } else if (years < 2555) {
                                        item.YEARS = "c7";
                                    } else if (years < 2920) {
                                        item.YEARS = "c8";
                                    } else if (years < 3285) {
                                        item.YEARS = "c9";
                                    } else if (years < 3650) {
                                        item.YEARS = "c10";
                                    } else if (years < 8999999) {
                                        item.YEARS = "c11";
                                    }
                                } else {
                                    int years = Integer.parseInt(cursor.getString(3));
                                    if (years < 30) {
                                        item.YEARS = "g1";
                                    } else if (years < 100) {
                                        item.YEARS = "g2";
                                    } else if (years < 200) {
                                        item.YEARS = "g3";
                                    } else {
                                        item.YEARS = "g4";
                                    }
                                }

                                if (cursor.getString(0).indexOf("C", 0) == -1) {
                                    bb = OOM.RunQueryWithResult("Select * from TSMS where IDUSerChanel=" + DatabaseUtils.sqlEscapeString(cursor.getString(0)) + " and CountView='0' and Me='0'");

                                } else {
                                    bb = OOM.RunQueryWithResult("Select * from TSMS where IDUSerChanel like " + DatabaseUtils.sqlEscapeString(cursor.getString(0) + "%") + " and CountView='0' and Me='0'");
                                }

                                if (bb.getCount() == 0) {

                                    bb.close();
                                    bb = OOM.RunQueryWithResult("Select * from TSMS where IDUSerChanel=" + DatabaseUtils.sqlEscapeString(cursor.getString(0)) + " and CountView='0' and Me='1'");

                                    if (bb.getCount() != 0) {
                                        item.Text = TextFixer.Tashih("-212- -326- در انتظار آنلاین شدن کاربر-197-");
                                    } else {

                                        String M;

                                        bb.close();
                                        if (cursor.getString(0).indexOf("C", 0) == -1) {

                                            bb = OOM.RunQueryWithResult("Select * from TSMS where IDUSerChanel=" + DatabaseUtils.sqlEscapeString(cursor.getString(0)));

                                            bb.moveToLast();

                                            M = bb.getString(2).split("\u021d")[0];

                                            if (M.length() >= 26) {
                                                M = M.substring(0, 26) + " ...";
                                            }

                                            item.Text = "-235- " + M;
                                        } else {

                                            bb = OOM.RunQueryWithResult("Select * from TSMS where IDUSerChanel like " + DatabaseUtils.sqlEscapeString(cursor.getString(0) + "%"));

                                            bb.moveToLast();
                                            M = bb.getString(2).split("\u021d")[0];
                                            if (M.length() >= 26) {
                                                M = M.substring(0, 26) + " ...";
                                            }
                                            item.Text = "-235- " + M;
                                        }

                                    }
                                    item.ImgAccept = "yes";
                                } else {

                                    bb.close();
                                    if (cursor.getString(0).indexOf("C", 0) == -1) {
                                        bb = OOM.RunQueryWithResult("Select * from TSMS where IDUSerChanel=" + DatabaseUtils.sqlEscapeString(cursor.getString(0)) + " and CountView='0'");

                                        bb.moveToLast();

                                        String M = bb.getString(2).split("\u021d")[0];

                                        if (M.length() >= 26) {
                                            M = M.substring(0, 26) + " ...";
                                        }

                                        item.Text = TextFixer.Tashih("-212- " + String.valueOf(bb.getCount())) + " پیام خوانده نشده -197-\n-235- " + M;
                                    } else {

                                        bb = OOM.RunQueryWithResult("Select * from TSMS where IDUSerChanel like " + DatabaseUtils.sqlEscapeString(cursor.getString(0) + "%") + " and CountView='0'");
                                        bb.moveToLast();

                                        String M = bb.getString(2).split("\u021d")[0];
                                        if (M.length() >= 26) {
                                            M = M.substring(0, 26) + " ...";
                                        }

                                        item.Text = TextFixer.Tashih("-212- " + String.valueOf(bb.getCount())) + " پیام خوانده نشده -197-\n-235- " + M;
                                    }

                                    item.ImgAccept = "no";
                                }
                                bb.close();

                                item.ID = cursor.getString(0);

                                listItems.add(item);
                            } catch (Exception z) {
                            }
                        }
                    } catch (Exception c) {
                    }



                    if (!cursor.moveToPrevious()) {
                        break;
                    }
                }


                S.dataStringFontSize("ColorLists1");


                if (IsFirst) {
                    adapter = new TP2(getApplicationContext(), R.layout.ppp, listItems, Integer.parseInt(S.dataStringFontSize("SizeLists1")), S.dataStringFontSize("FontLists1"), Color.parseColor(S.dataString("ColorLists1")), false, Integer.parseInt(S.dataStringFontSize("SizeSim")));
                    vfooter = getLayoutInflater().inflate(R.layout.fot, null);
                    if (i >= count) {
                        lv.addFooterView(vfooter, null, false);
                    }
                    ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
                    lv.setDivider(ColorLine);
                    lv.setDividerHeight(S.DividerHeight);
                    lv.setAdapter(adapter);

                    IsFirst = false;
                    UPDATE = false;
                } else {

                    if (i < count) {
                        ProgressBar P = (ProgressBar) this.findViewById(R.id.ProgressEndList);
                        P.setVisibility(View.GONE);
                        UPDATE = true;
                    } else {
                        UPDATE = false;
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception c) {
            UPDATE = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (Switch == 20 || Switch == 21) {
            if (Build.VERSION.SDK_INT >= 11) {
                menu.add(TextFixer.Tashih("حذف تمام پیام ها")).setIcon(R.drawable.deletedownload).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else {
                menu.add(TextFixer.Tashih("حذف تمام پیام ها")).setIcon(R.drawable.deletedownload);
            }
        }

        if (Switch == 1) {
            if (Build.VERSION.SDK_INT >= 11) {
                menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else {
                menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:

                if (item.getTitle().toString().compareTo(TextFixer.Tashih("حذف تمام پیام ها")) == 0) {
                    new AlertDialog.Builder(this).setTitle(TextFixer.Tashih(getString(R.string.Q)))
                            .setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            FunectionDeletePayam();

                            Intent intent = new Intent("ir.ObvoTix.MainZeebInfo").putExtra("Ref", "88");
                            getBaseContext().sendBroadcast(intent);
                        }
                    }).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setMessage(TextFixer.Tashih("تمامی پیام های شما حذف خواهد شد\nآیا شما تایید میکنید ؟\nبا پاک کردن پیام ها سرعت صندوق خود را افزایش دهید")).show();
                } else if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Update))) == 0) {
                    finish();
                    RefreshResume = true;
                    startActivity(new Intent(this, CodeScreen.class));
                } else if (item.getTitle().toString().compareTo(TextFixer.Tashih("جستجو")) == 0) {

                    LayoutInflater factory = LayoutInflater.from(CodeEntryActivity.this);
                    final View textEntryView = factory.inflate(R.layout.qt2, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(CodeEntryActivity.this);
                    builder.setView(textEntryView);
                    final TextView searchText = (TextView) textEntryView.findViewById(R.id.txttxt);
                    final CheckBox checkBox = (CheckBox) textEntryView.findViewById(R.id.checkBoxSearch);
                    checkBox.setText(TextFixer.Tashih("جستجو فقط در لیست دوستان"));
                    TextView Com = (TextView) textEntryView.findViewById(R.id.SXTCommand);
                    Com.setText(TextFixer.Tashih("جستجو بر اساس نام کاربری ، نام شهر و یا شهرستان ، شماره همراه ، ایمیل\n\nمثال جستجو 1 : مشهد\nمثال جستجو 2 : کاوه نمونه\n"));

                    builder.setIcon(android.R.drawable.ic_menu_set_as).setTitle(TextFixer.Tashih(getString(R.string.TitleSearch))).setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                int whichButton) {

                            String Data = searchText.getText().toString();

                            if (Data.compareTo("") != 0) {

                                if (Data.trim().length() < 2) {
                                    Toast.makeText(getApplicationContext(), TextFixer.Tashih("حداقل 3 کارکتر برای جستجو"), Toast.LENGTH_LONG).show();
                                } else {

                                    finish();
                                    Intent intent = new Intent(CodeEntryActivity.this, CodeEntryActivity.class);
                                    intent.putExtra("COD", "4");

                                    if (checkBox.isChecked()) {
                                        SearchAddList = true;
                                    } else {
                                        SearchAddList = false;
                                    }
                                    CodeShowing = Data;

                                    startActivity(intent);
                                }
                            }

                        }
                    }).show();
                }

                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    void RunSelectorFile(String IDSeterUser) {

        String[] values;

        values = new String[1];

        values[0] = IDSeterUser;

        StateStore.SaveState(values, "SysEmailFile");

        FunectionManagerFile(CodeEntryActivity.this, Environment.getExternalStorageDirectory().toString());

    }

    void FunectionManagerFile(final Context context, final String Start) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
            progressDialog.setCancelable(true);
            TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
            Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/BHoma.ttf");
            text.setTypeface(tf);
        }
        listORG.clear();
        File file = new File(Start);
        File[] list1 = file.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File file, String fileName) {
                try {
                    if (fileName.lastIndexOf(".") == fileName.length() - 4 && fileName.length() - 4 != -1) {
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception c) {
                    return false;
                }
            }
        });
        File[] list2 = file.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File file, String fileName) {
                try {
                    if (fileName.lastIndexOf(".") == fileName.length() - 4 && fileName.length() - 4 != -1) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception c) {
                    return false;
                }
            }
        });

        if (list1 == null)
            list1 = new File[0];
        if (list2 == null)
            list2 = new File[0];
        Arrays.sort(list1);
        RecordMenuFile entry;
        int i;
        for (i = 0; i != list1.length; i++) {

            try {

                entry = new RecordMenuFile();
                if (list1[i].isDirectory()) {

                    entry.ImageName = "folder";
                } else {

                    entry.ImageName = "otf";
                }



                entry.F = list1[i];
                listORG.add(entry);
            } catch (Exception v) {
            }
        }
        for (i = 0; i != list2.length; i++) {

            try {

                entry = new RecordMenuFile();

                entry.F = list2[i];
                if (list2[i].isDirectory()) {

                    entry.ImageName = "folder";
                } else {
                    if (list2[i].getName().toLowerCase().indexOf(".jpg") < 0 && list2[i].getName().toLowerCase().indexOf(".png") < 0 && list2[i].getName().toLowerCase().indexOf(".jpeg") < 0) {

                        if (list2[i].getName().toLowerCase().indexOf(".apk") >= 0) {
                            entry.ImageName = "apa";
                        } else if (list2[i].getName().toLowerCase().indexOf(".mp3") < 0 && list2[i].getName().toLowerCase().indexOf(".ogg") < 0 && list2[i].getName().toLowerCase().indexOf(".wav") < 0 && list2[i].getName().toLowerCase().indexOf(".amr") < 0 && list2[i].getName().toLowerCase().indexOf(".wma") < 0) {

                            if (list2[i].getName().toLowerCase().indexOf(".mp4") < 0 && list2[i].getName().toLowerCase().indexOf(".flv") < 0 && list2[i].getName().toLowerCase().indexOf(".mpeg") < 0 && list2[i].getName().toLowerCase().indexOf(".avi") < 0 && list2[i].getName().toLowerCase().indexOf(".3gp") < 0) {

                                if (list2[i].getName().toLowerCase().indexOf(".zip") < 0 && list2[i].getName().toLowerCase().indexOf(".rar") < 0) {
                                    entry.ImageName = "otf";
                                } else {
                                    entry.ImageName = "rar";
                                }
                            } else {
                                entry.ImageName = "l10";
                            }
                        } else {
                            entry.ImageName = "music";
                        }
                    } else {
                        entry.ImageName = list2[i].getPath();
                    }
                }



                listORG.add(entry);
            } catch (Exception v) {
            }
        }

        LayoutInflater factory = LayoutInflater.from(context);

        View textEntryView = factory.inflate(R.layout.ffc, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        ListView fileList = (ListView) textEntryView.findViewById(R.id.listallsms);

        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        fileList.setSelector(cd2);

        TNN fileAdapter;
        fileAdapter = new TNN(getApplicationContext(), R.layout.pn, listORG, S.dataStringFontSize("FontLists1"), Integer.parseInt(S.dataStringFontSize("SizeLists1")), Color.parseColor(S.dataString("ColorLists1")), Color.parseColor(S.dataString("ColorListsUpdate")));

        fileList.setAdapter(fileAdapter);

        builder.setTitle(Start);

        builder.setView(textEntryView);

        if (Start.compareTo("/mnt") != 0 && Start.lastIndexOf('/') > 0) {
            builder.setPositiveButton(TextFixer.Tashih("بازگشت"), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    alertDialog.dismiss();

                    FunectionManagerFile(context, Start.substring(0, Start.lastIndexOf('/')));
                }
            });
        }
        builder.setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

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

        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listORG.get(position).F.isFile()) {

                    onActivityResult(listORG.get(position).F.getPath());
                    progressDialog.dismiss();
                    alertDialog.dismiss();
                } else {

                    try {
                        alertDialog.dismiss();
                        FunectionManagerFile(context, Start + "/" + listORG.get(position).F.getName());
                    } catch (Exception m) {
                    }
                }
            }
        });

        alertDialog.show();
    }

    void onActivityResult(String path) {

        String CodeListsys;
        String[] X;

        try {
            X = StateStore.ReadState("SysEmailFile");


            CodeListsys = X[0];


            final String PathSelect = path;

            new AlertDialog.Builder(this).setTitle(TextFixer.Tashih(getString(R.string.Q))).setMessage("آیا شما میخواهید فایلی با مسیر زیر از کارت حافظه ارسال نمایید ؟\n".concat(PathSelect)).setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    DownloadService.DownloadFromUrl("~~" + CodeListsys, PathSelect, DownloadService.PathFile.Upload, true, false, CodeEntryActivity.this, "");

                    Intent intent = new Intent(CodeEntryActivity.this, DownloadActivity.class);
                    startActivity(intent);
                }
            }).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } catch (Exception c) {
        }
    }

    private void FunectionUpdate() {

        CommentActivity.Access = false;

        new Thread(new Runnable() {

            public void run() {
                try {



                    String num = ServerClient.ViewSandogh2();


                    if (!num.equals("")) {

                        String[] UserAndMessage = num.split("```");

                        String[] Users = UserAndMessage[0].split("`");
                        int i;
                        for (i = 0; i < Users.length; i++) {


                            String[] Info = Users[i].split("~");

                            OOM.RunQuery("delete from TUSERS where ID=" + DatabaseUtils.sqlEscapeString(Info[0]));
                            
                            OOM.RunQuery("insert into TUSERS values(" + DatabaseUtils.sqlEscapeString(Info[0]) + "," + DatabaseUtils.sqlEscapeString(Info[1]) + "," + DatabaseUtils.sqlEscapeString(Info[2]) + "," + DatabaseUtils.sqlEscapeString(Info[3]) + ",'" + (Info[0].indexOf(67, 0) >= 0) + "')");

                        }


                        String[] MESS = UserAndMessage[1].split("`");

                        for (i = 0; i < MESS.length; i++) {

                            String[] Info = MESS[i].split("~");

                            OOM.RunQuery("insert into TSMS values(" + DatabaseUtils.sqlEscapeString(Info[0]) + "," + DatabaseUtils.sqlEscapeString(Info[1]) + "," + DatabaseUtils.sqlEscapeString(Info[2]) + "," + DatabaseUtils.sqlEscapeString(Info[3]) + "," + DatabaseUtils.sqlEscapeString(Info[4]) + "," + DatabaseUtils.sqlEscapeString(Info[5]) + ",'0')");
                        }
                    }


                    Message msg = myHandlerPic.obtainMessage(1, num);

                    myHandlerPic.sendMessage(msg);

                } catch (Throwable p) {
                }
            }
        }).start();
    }

    private void FunectionCoinTR(final String serial, final String Count) {

        CommentActivity.Access = false;


        new Thread(new Runnable() {

            public void run() {
                try {

                    String Data = ServerClient.CoinT(serial, Count);

                    Message msg = myHandleShowText.obtainMessage(1, Data);

                    myHandleShowText.sendMessage(msg);
                } catch (Throwable p) {
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {

        if (SyncMessagesService.Repeat != 30) {
            SyncMessagesService.Repeat = 30;
            SyncMessagesService.RUNT();
        }

        unregisterReceiver(mReceiver);
        if (cursor != null)
            cursor.close();
        Refrsh = false;
        Search = "";
        super.onDestroy();
    }

    private void FunectionDeletePayam() {

        OOM.RunQuery("Delete from TSMS");
        

        OOM.RunQuery("Delete from TUSERS");



        finish();
        MM.Inbox = 0;
        Intent intent = new Intent(this, CodeEntryActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {

        UPDATE = false;
        if (!Active) {
   
            SetDataPic("22");
        }

        Active = true;

        if (SyncMessagesService.Repeat != 2) {
            SyncMessagesService.Repeat = 2;
            SyncMessagesService.RUNT();
        }
        super.onResume();
    }

    private void FunectionRequestS(final int IDListShow, final int Code, final String IDSeter, final Boolean UpdateList) {

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) progressDialog.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(progressDialog.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);


        final Toast errorToast = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1);
        final Toast infoToast = Toast.makeText(getApplicationContext(), TextFixer.Tashih(""), 1);

        new Thread(new Runnable() {

            public void run() {
                try {


                    String Data;

                    switch (Code) {


                        case 1:


                            Data = ServerClient.SendFriend(IDSeter);
                            ITemTextAndPic item;

                            item = new ITemTextAndPic();


                            item.AddressPic = listItems.get(IDListShow).AddressPic;

                            if (listItems.get(IDListShow).Text.indexOf("**") >= 0) {
                                MM.Friend -= 1;
                                if (MM.Friend < 0)
                                    MM.Friend = 0;
                            }


                            infoToast.setText(Data);
                            infoToast.show();

                            break;
                        case 2:
                            
                        case 3:

                            Data = ServerClient.delFriend(IDSeter);

                            MM.Friend -= 1;
                            if (MM.Friend < 0)
                                MM.Friend = 0;

                            infoToast.setText(Data);
                            infoToast.show();
                            
                            listItems.remove(IDListShow);
                            ID.remove(IDListShow);

                            Message msg2 = myHandlerRefreshList.obtainMessage(1453, "");

                            myHandlerRefreshList.sendMessage(msg2);
                            break;
                    }
                    progressDialog.dismiss();
                } catch (Throwable e) {
                    progressDialog.dismiss();
                    errorToast.show();
                }
            }
        }).start();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        savedInstanceState.putInt("Switch", Switch);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        Switch = savedInstanceState.getInt("Switch");
    }

    class Data {

        public String URL = "";
        public List<String> LiEvent = new ArrayList<String>();
    }

    private void FunectionDownImage(final String PathSource, final String PathSave, final int Index) {


        new Thread(new Runnable() {

            public void run() {
                try {


                    Data entry;
                    synchronized (LiImage) {
                    for (int i = 0; i != LiImage.size(); i++) {

                        if (LiImage.get(i).URL.compareTo(PathSource) == 0) {

                            entry = LiImage.get(i);

                            entry.LiEvent.add(String.valueOf(Index));

                            LiImage.set(i, entry);

                            return;
                        }
                    }

                    entry = new Data();

                    entry.URL = PathSource;
                    entry.LiEvent.add(String.valueOf(Index));

                    LiImage.add(entry);
                    }

                    Download(PathSource, PathSave);

                    File fromFile = new File(PathSave);

                    File toFile = new File(PathSave.replace(".rar", "S.rar"));

                    fromFile.renameTo(toFile);

                    synchronized (LiImage) {
                    for (int i = 0; i != LiImage.size(); i++) {

                        if (LiImage.get(i).URL.compareTo(PathSource) == 0) {

                            entry = LiImage.get(i);
                            break;
                        }
                    }

                    for (int i = 0; i != entry.LiEvent.size(); i++) {
                        Message msg = myHandlerSetImage.obtainMessage(i, String.valueOf(entry.LiEvent.get(i).concat("~").concat(PathSave.replace(".rar", "S.rar"))));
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

    private void Download(String PathSurce, String PathSave) throws IOException {

        URL url = new URL(PathSurce.replace(" ", "%20"));

        HttpURLConnection connection = null;

        int downloaded = 0;

        FileOutputStream fos;


        connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);


        File f = new File(PathSave);

        if (f.exists()) {

            downloaded = (int) f.length();

            if (f.length() != 0) {
                try {
                    connection.connect();
                    int fileLength = connection.getContentLength();
                    if (fileLength == f.length()) {
                        return;

                    }

                    connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                    // resume downloading from the last byte..
                    connection.setRequestProperty("Range", "bytes=" + f.length() + "-");
                } catch (Exception X) {
                    throw new IOException(X.toString());
                }

            } else {
                // setup to download file from 0 byte
                connection.setRequestMethod("GET");
                // do a GET to download the file
                connection.connect();
            }

        } else {

            // setup to download file from 0 byte
            connection.setRequestMethod("GET");
            // do a GET to download the file
            connection.connect();
        }


        if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            downloaded = 0;
        // check if we created a new file or we are resuming download
        if (downloaded == 0) {
            fos = new FileOutputStream(PathSave);
        } else {
            // connect to existing file for resume downloading
            fos = new FileOutputStream(PathSave, true);
        }



        BufferedInputStream in = new BufferedInputStream(
                connection.getInputStream());


        fos.flush();
        byte[] data = new byte[1024 * 1000];
        int current = 0;

        while ((current = in.read(data)) != -1) {

            fos.write(data, 0, current);

            fos.flush();
        }


        fos.close();
        in.close();

        connection.disconnect();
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
        int hh = Build.VERSION.SDK_INT;

        TypedValue tv = new TypedValue();
        if (hh >= 11) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        return actionBarHeight;
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void setTitle(CharSequence title) {


        LayoutInflater mInflater = (LayoutInflater) getLayoutInflater();
        View mActionBarView = mInflater.inflate(R.layout.s, null);

        String Colors = S.dataStringFontSize("ColorHeaderAll");


        RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);

        Titlef.setBackgroundColor(Color.parseColor(Colors));


        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

        if (Build.VERSION.SDK_INT >= 14) {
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

            RelativeLayout frr = (RelativeLayout) findViewById(R.id.frr);
            frr.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);

        }


        try {
            if (!MM.PathBackground().equals("")) {

                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                Drawable dr = new BitmapDrawable(bmp);

                if (Build.VERSION.SDK_INT < 16) {
                    ((RelativeLayout) findViewById(R.id.frr)).setBackgroundDrawable(dr);
                } else {
                    ((RelativeLayout) findViewById(R.id.frr)).setBackground(dr);
                }
            }
        } catch (Exception c) {


        }


        super.setTitle(title);
    }

    public class HandleClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {

            Active = false;
            Intent intent = new Intent(CodeEntryActivity.this, SmsChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("IDSeter", listItems.get(position).ID);
            intent.putExtra("IMAGEPATH", listItems.get(position).AddressPic);
            intent.putExtra("REPEAT30", false);
            intent.putExtra("Name", listItems.get(position).Name);
            startActivity(intent);
            return;

        }
    }
}
