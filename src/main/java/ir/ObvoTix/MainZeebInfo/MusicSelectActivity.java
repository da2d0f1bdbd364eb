/*
 * Shows a paged, scrollable list of rows fetched from ServerClient.ListPishvaz, and for each row
 * offers a menu to play it two ways or to install it. FunectionUpdate fetches a page on a worker
 * thread and passes the reply to myHandler2 on the main thread. SetData parses that reply into the
 * parallel lists items and rowKeys and moves LastRow forward so the next request continues after
 * the last row. UpdateState stops a second page request while one is running, and the static
 * fields Search and My carry the search term and category into new instances of this screen. A row
 * tap goes through HandleClick and Menu to FunectionPlay or FunectionInstall, whose replies come
 * back through handlers that start PlayMusic, another activity, the SMS composer or the dialer.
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
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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

public class MusicSelectActivity extends Activity {
    /**
     * The search term sent with every page request, where "0" means no search. It is static so
     * that a new instance started from the search dialog or a tag click sees the value set just
     * before startActivity, and onDestroy resets it.
     */
    public static String Search = "0";
    /**
     * Category index sent to ListPishvaz and used to pick the stored counter and the extra menu
     * entry; -1 means not yet known. It is static, so it keeps its value into later instances that
     * are started without an "My" extra.
     */
    public static int My = -1;

    ImageButton pishvazButton1;
    ImageButton pishvazButton2;
    ImageButton pishvazButton3;
    ImageButton pishvazButton4;
    ImageButton pishvazButton5;
    ImageView ImUpdate;
    Cursor cursor;
    ListView listView;
    /**
     * items and rowKeys are parallel: index i in both describes the same row, and both only grow
     * as pages arrive. Each rowKeys entry is "key~name~detail", and HandleClick parses the key
     * from it.
     */
    List<DualTextItem> items = new ArrayList<DualTextItem>();
    List<String> rowKeys = new ArrayList<String>();
    /**
     * True until the first SetData builds the adapter. It also decides whether FunectionUpdate
     * shows the blocking load dialog and whether the stored counter is updated.
     */
    Boolean First = true;
    /**
     * Key of the last row received, passed to ListPishvaz as the paging position; "0" asks for the
     * first page.
     */
    String LastRow = "0";
    View vfooter = null;
    View vheader = null;
    DualTextAdapter adapter = null;
    /**
     * True while a page request is running. It is set before each FunectionUpdate call and cleared
     * at the end of SetData, so the scroll listener cannot start overlapping requests.
     */
    Boolean UpdateState = false;
    /**
     * PicArray holds the item code behind each of the five header buttons, and AddressSave holds
     * the file name of each button's image; Head fills both from the same pairs.
     */
    String[] PicArray = new String[]{"0", "0", "0", "0", "0"};
    String[] AddressSave = new String[]{"0", "0", "0", "0", "0"};
    /**
     * Runs on the main thread with msg.obj set to a button index "0" to "4". It loads
     * "<MM.PathSave>/<AddressSave[i]>S.zip" into the matching header button. The S name only
     * exists once a download has finished, so a missing file leaves the button unchanged.
     */
    Handler myHandlerSetImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int Data = Integer.parseInt((String) msg.obj);
            try {
                // Example: with AddressSave[2] = "p7", this reads "<MM.PathSave>/p7S.zip" and sets
                // it on pishvazButton3.
                String I = MM.PathSave + "/" + AddressSave[Data] + "S.zip";
                if (new File(I).exists()) {
                    Bitmap bmp = BitmapFactory.decodeFile(I);
                    switch (Data) {
                        case 0:
                            pishvazButton1.setImageBitmap(bmp);
                            break;
                        case 1:
                            pishvazButton2.setImageBitmap(bmp);
                            break;
                        case 2:
                            pishvazButton3.setImageBitmap(bmp);
                            break;
                        case 3:
                            pishvazButton4.setImageBitmap(bmp);
                            break;
                        case 4:
                            pishvazButton5.setImageBitmap(bmp);
                            break;
                    }
                }
            } catch (Throwable ee) {
            }
        }
    };
    String StateSelect = "";
    /**
     * Position of the entry last tapped in the Menu dialog; 0 to 3 map to the four actions.
     */
    int Select = 0;
    /**
     * Handles the ServerClient.ActiveNazar reply from FunectionExistService. The exact string "1"
     * opens ShowMessageActivity with a fixed title, and any other string is shown as the message
     * of an OK dialog.
     */
    Handler myHandlerNoServ = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                if (Data.compareTo("1") != 0) {
                    try {
                        AlertDialog alertDialog2 = new AlertDialog.Builder(
                                MusicSelectActivity.this)
                                .setTitle("")
                                .setMessage(Data)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(
                                                    DialogInterface arg0, int arg1) {

                                            }
                                        }).show();

                    } catch (Throwable ee) {
                    }
                } else {
                    Intent I = new Intent(MusicSelectActivity.this, ShowMessageActivity.class);
                    I.putExtra("StringTitleAdminShowUSer", TextFixer.Tashih("درخواست آهنگ پیشواز"));
                    I.putExtra("StringTitle", "~`" + "درخواست آهنگ پیشواز");
                    startActivity(I);
                }
            } catch (Exception ee) {
            }
        }
    };
    /**
     * Builds the search dialog from the suggestion string sent by SearchS. It makes sure the text
     * starts with '#' and ends with ',', because addClickablePart only finds tags shaped "#tag,".
     * For example, "a,#b" becomes "#a,#b,".
     */
    Handler myHandler2r = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String sentence = (String) msg.obj;
                if (sentence.indexOf("#", 0) != 0)
                    sentence = "#" + sentence;
                sentence = sentence + ",";
                LayoutInflater factory = LayoutInflater
                        .from(MusicSelectActivity.this);
                final View textEntryView = factory.inflate(R.layout.qnew, null);
                final TextView decription = (TextView) textEntryView
                        .findViewById(R.id.txttag);
                // LinkMovementMethod is needed for the ClickableSpans built by addClickablePart to
                // receive taps.
                decription.setMovementMethod(LinkMovementMethod.getInstance());
                decription.setText(addClickablePart(sentence),
                        TextView.BufferType.SPANNABLE);
                AlertDialog.Builder XX = new AlertDialog.Builder(
                        MusicSelectActivity.this);
                XX.setView(textEntryView);
                final EditText T = (EditText) textEntryView.findViewById(R.id.txttxt);
                T.addTextChangedListener(new TextWatcher() {
                    // The tag list is shown (0, VISIBLE) only while the input is empty and is
                    // hidden (8, GONE) as soon as the user types.
                    public void afterTextChanged(Editable s) {
                        if (T.getText().length() == 0)
                            decription.setVisibility(0);
                        else
                            decription.setVisibility(8);
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });

                XX.setIcon(android.R.drawable.ic_menu_set_as)
                        .setTitle(
                                TextFixer.Tashih(getString(R.string.TitleSearch)))
                        .setPositiveButton(
                                TextFixer.Tashih(getString(R.string.TitleSearch)),
                                new DialogInterface.OnClickListener() {
                                    // Only non-empty input starts a search: the text is stored in
                                    // the static Search, and a fresh instance of this activity is
                                    // started, whose first FunectionUpdate sends it. The current
                                    // instance stays on the back stack.
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        String Data = T.getText().toString();
                                        if (Data.compareTo("") != 0) {
                                            Search = Data;
                                            Intent I = new Intent(
                                                    MusicSelectActivity.this,
                                                    MusicSelectActivity.class);
                                            startActivity(I);

                                        }
                                    }
                                });
                // Kept in a field so that a clicked tag span in addClickablePart can dismiss this
                // dialog.
                dialog = XX.create();
                dialog.show();
                // When the input gets focus, the dialog window is told to keep the soft keyboard
                // visible.
                T.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dialog.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                            );
                        }
                    }
                });

            } catch (Throwable ee) {
            }

        }
    };
    AlertDialog dialog = null;
    AlertDialog dialogUpdate = null;
    /**
     * Receives each page from FunectionUpdate on the main thread. A null reply means there are no
     * more pages: it hides the end-of-list spinner and, because SetData is skipped, UpdateState
     * stays true and scrolling starts no further requests.
     */
    Handler myHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                if (Data == null) {
                    ProgressBar P = (ProgressBar) findViewById(R.id.ProgressEndList);
                    P.setVisibility(8);
                } else
                    SetData(Data);
            } catch (Throwable ee) {
            }
        }
    };
    Handler myHandelList = new Handler() {
        public void handleMessage(Message msg) {
            try {
                MM.applist = (List) msg.obj;
            } catch (Exception ee) {
            }
        }
    };
    int ItemSelectHandelLong = -1;
    int ItemSelectListUpload = -1;
    /**
     * msg.obj is "TYPE~URL" built by FunectionPlay. TYPE "1" plays the URL inside this screen
     * through PlayMusic, and any other type opens LinkActivity with it. An empty server reply
     * yields "1~", which splits into one piece, and the resulting index error is swallowed by the
     * catch.
     */
    Handler myHandlerEdit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String[] D = ((String) msg.obj).split("~");
                if (D[1].compareTo("") != 0) {
                    if (D[0].compareTo("1") == 0) {
                        PlayMusic(D[1]);
                    } else {
                        Intent Ic = new Intent(MusicSelectActivity.this,
                                LinkActivity.class);
                        Ic.putExtra("URL", D[1]);
                        startActivity(Ic);
                    }
                }
            } catch (Exception ee) {
            }
        }
    };
    int LikeIS = 0;
    /**
     * Acts on the ServerClient.PishvazInstall reply when install mode 0 is chosen. The whole
     * string is lowercased first, so "SMS:123~Text" opens the SMS composer with address "123" and
     * body "text", and "call:456" opens the dialer with 456. Any other prefix is ignored.
     */
    Handler myHandlerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //open sms or call
            try {
                String Data = ((String) msg.obj).toLowerCase().trim();
                if (Data.indexOf("sms:") == 0) {
                    String[] DS = Data.replace("sms:", "").split("~");
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.putExtra("sms_body", DS[1]);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.putExtra("address", DS[0]);
                    startActivity(sendIntent);
                } else if (Data.indexOf("call:") == 0) {
                    String[] DS = Data.replace("call:", "").split("~");
                    Intent myIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + DS[0]));
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

                }
            } catch (Exception ee) {
            }
        }
    };
    Handler myHandlerOpenIrancellView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // open the dialer with the Irancell code
            try {
                String Data = ((String) msg.obj).toLowerCase().trim();
                // Only the second '~' piece is used, after "sms:" is stripped and the text
                // lowercased. For example, "sms:x~123" dials "tel:77123". A reply without '~'
                // throws, and the catch swallows it.
                String[] DS = Data.replace("sms:", "").split("~");
                Intent I = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "77" + DS[1]));
                startActivity(I);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            } catch (Exception ee) {
            }
        }
    };
    /**
     * Shows the string from FunectionRemove as a long toast.
     */
    Handler myHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                Toast.makeText(getApplicationContext(), Data,
                        Toast.LENGTH_LONG).show();
            } catch (Exception ee) {
            }
        }
    };
    /**
     * URL currently loaded in the VideoView, so that PlayMusic can tell a repeat request from a
     * new one.
     */
    String URLO = "";
    MediaController mediaController = null;
    /**
     * Gate for the anonymous MediaController in PlayMusic: its hide() only really hides while Exit
     * is true, and otherwise it shows itself again.
     */
    Boolean Exit = false;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that failures during the rest of setup also reach
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate(savedInstanceState);
        S.manager = getPackageManager();
        ServerClient.appContext = getApplicationContext();
        ServerClient.css = getApplicationContext();

        // Image file paths in Head and myHandlerSetImage are built under this folder.
        MM.PathSave = DownloadService.Temp();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.fff);
        setTitle(TextFixer.Tashih("آهنگ های پیشواز"));
        Bundle extras = getIntent().getExtras();
        // When any extras are present, "My" must be there and numeric; otherwise parseInt throws
        // here.
        if (extras != null)
            My = Integer.parseInt(extras.getString("My"));
        // The stored choice under ID 'SelectMusicSelect' is only read while My is still unset;
        // column 1 of that row holds the number.
        if (My == -1) {
            Cursor C = OO.RunQueryWithResult("Select * from TSettingApp Where ID='SelectMusicSelect'");
            if (C.getCount() != 0) {
                C.moveToNext();
                My = Integer.parseInt(C.getString(1));
            }
            C.close();
        }
        listView = (ListView) findViewById(R.id.listallsms);
        listView.setOnItemClickListener(new HandleClick());
        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        listView.setSelector(cd2);

        // Infinite scroll: a new page is requested when the last visible position reaches the end
        // and no request is running. For example, firstVisibleItem 5 plus visibleItemCount 10
        // equals totalItemCount 15, so a request starts. Header and footer views count in
        // totalItemCount.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (totalItemCount != 0 && visibleItemCount != 0) {
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if (lastInScreen == totalItemCount && UpdateState == false) {
                        UpdateState = true;
                        FunectionUpdate();
                    }
                }
            }
        });
        // UpdateState is set before the first load, so an onScroll fired during the first layout
        // does not start a second request.
        UpdateState = true;
        FunectionUpdate();

    }

    /**
     * The search key runs the custom search flow, and returning false keeps the system search UI
     * from opening.
     */
    public boolean onSearchRequested() {
        SearchS();
        return false;
    }

    /**
     * Parses a page reply: groups of four '~' fields per row (key, name, two detail lines),
     * followed by one title field. For example, "5~A~x~y~6~B~x~y~T" has 9 fields, so CountRow =
     * (9-1)/4 = 2 and the title is "T". A single field means there are no rows: the spinner is
     * hidden, and UpdateState is still cleared at the end.
     */
    public void SetData(String Data) {
        try {
            if (Data.compareTo("") != 0) {
                String[] DataResult = Data.split("~");
                if (DataResult.length == 1) {
                    ProgressBar P = (ProgressBar) findViewById(R.id.ProgressEndList);
                    P.setVisibility(8);
                    return;
                }
                // Get List Row
                int CountRow = (DataResult.length - 1) / 4;

                TextView txtTitle = (TextView) findViewById(R.id.TitlePishvaz);
                txtTitle.setTextColor(Color.parseColor(S
                        .dataString("ColorStaticText")));
                Typeface tf1 = Typeface.createFromAsset(
                        txtTitle.getContext().getAssets(),
                        "font/" + S.dataString("FontStaticText")
                                + ".ttf");
                // The last field is always the title, whatever the number of rows.
                txtTitle.setText(DataResult[DataResult.length - 1]);
                txtTitle.setTypeface(tf1);
                // Only on the first page of an unfiltered list, the stored counter for this
                // category is raised by the in-memory count and written back. For example, with My
                // 0, a stored Pishvazz1 of 3 and MM.P1 of 2, "5" is written to Pishvazz1 and MM.P1
                // is zeroed. When C is 0, nothing is written.
                if (First && Search.compareTo("0") == 0) {
                    int C = 0;
                    if (My == 0) {
                        int XX = 0;
                        Cursor Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='Pishvazz1'");
                        if (Cou.getCount() != 0) {
                            Cou.moveToNext();
                            XX = Integer.parseInt(Cou.getString(1));
                        }
                        Cou.close();
                        C = MM.P1 + XX;
                    } else if (My == 1) {
                        int XX = 0;
                        Cursor Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='Pishvazz2'");
                        if (Cou.getCount() != 0) {
                            Cou.moveToNext();
                            XX = Integer.parseInt(Cou.getString(1));
                        }
                        Cou.close();
                        C = MM.P2 + XX;
                    } else if (My == 2)
                        C = MM.P33;
                    if (C != 0)
                        OO.RunQuery("Update TSettingApp set VAL='"
                                + C + "' where ID='" + "Pishvazz"
                                + (My + 1) + "'");
                    if (My + 1 == 1)
                        MM.P1 = 0;
                    else if (My + 1 == 2)
                        MM.P2 = 0;
                    else if (My + 1 == 3)
                        MM.P3 = 0;
                }
                int j = 0;
                // Row i starts at field 4*i. The item shows the name plus both detail lines, and
                // rowKeys keeps key~name~first detail for the click handler.
                for (int i = 0; i != CountRow; i++) {
                    j = (i * 4);
                    DualTextItem A = new DualTextItem();
                    A.TextName = DataResult[j + 1];
                    A.TextSize = (DataResult[j + 2] + "\n" + DataResult[j + 3]);
                    // Every row of a page gets the same image id, for example "pishvaz1" when My
                    // is 1.
                    A.IDImageEM = "pishvaz"+My;
                    rowKeys.add(DataResult[j + 0] + "~" + DataResult[j + 1]
                            + "~" + DataResult[j + 2]);
                    items.add(A);
                }
                // After the loop, j is the start of the last row, so LastRow becomes that row's
                // key and the next request continues after it.
                LastRow = DataResult[j];
            }

            // The first page creates the adapter with fonts, sizes and colours from settings and
            // attaches it. Later pages only add to items, so notifying the same adapter is enough.
            if (First) {
                adapter = new DualTextAdapter(getApplicationContext(),
                        R.layout.v, items, S
                        .dataStringFontSize("FontLists1"),
                        S.dataStringFontSize("FontLists2"),
                        Integer.parseInt(S
                                .dataStringFontSize("SizeLists1")),
                        Integer.parseInt(S
                                .dataStringFontSize("SizeLists2")),
                        Color.parseColor(S
                                .dataString("ColorLists1")),
                        Color.parseColor(S
                                .dataString("ColorLists2")));
                vheader = getLayoutInflater().inflate(R.layout.vv, null);
                vfooter = getLayoutInflater().inflate(R.layout.fot, null);
                // The non-selectable footer is added only when the first page brings at least ten
                // rows; a shorter first page gets no footer.
                if (items.size() >= 10)
                    listView.addFooterView(vfooter, null, false);

                ColorDrawable ColorLine = new ColorDrawable(Color
                        .parseColor(S.dataString("LineListView")));
                listView.setDivider(ColorLine);
                listView.setDividerHeight(S.DividerHeight);
                listView.setAdapter(adapter);
                First = false;
            } else
                adapter.notifyDataSetChanged();
        } catch (Exception ee) {
        }
        // Outside the try, so UpdateState is cleared even when parsing fails, and scrolling can
        // request again.
        UpdateState = false;
    }


    void Head(String x) {
        String[] Data = x.split("~");
        vheader = getLayoutInflater().inflate(R.layout.vv, null);
        listView.addHeaderView(vheader, null, false);
        for (int i = 0, j = 0; i != Data.length / 2; ) {
            PicArray[i] = Data[j++];
            AddressSave[i] = Data[j++];
            String Path = MM.PathSave + "/" + AddressSave[i] + "S.zip";
            if (new File(Path).exists() == false)
                FunectionDownImage(
                        MM.bdF() + "IT/Pishvaz/"
                                + AddressSave[i] + ".zip", MM.PathSave + "/"
                                + AddressSave[i] + ".zip", i);
            else {
                Message msg2 = myHandlerSetImage.obtainMessage(1, String.valueOf(i));
                myHandlerSetImage.sendMessage(msg2);
            }
            i++;
        }
        try {
            pishvazButton1 = (ImageButton) vheader.findViewById(R.id.IMA1);
            pishvazButton1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Each button opens the action menu for the item code stored at its index.
                    Menu(Integer.parseInt(PicArray[0]));
                }
            });
            pishvazButton2 = (ImageButton) vheader.findViewById(R.id.IMA2);
            pishvazButton2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Menu(Integer.parseInt(PicArray[1]));
                }
            });
            pishvazButton3 = (ImageButton) vheader.findViewById(R.id.IMA3);
            pishvazButton3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Menu(Integer.parseInt(PicArray[2]));
                }
            });
            pishvazButton4 = (ImageButton) vheader.findViewById(R.id.IMA4);
            pishvazButton4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Menu(Integer.parseInt(PicArray[3]));
                }
            });
            pishvazButton5 = (ImageButton) vheader.findViewById(R.id.IMA5);
            pishvazButton5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Menu(Integer.parseInt(PicArray[4]));
                }
            });
        } catch (Exception ee) {
        }
    }


    /**
     * Downloads to the ".zip" path and only then renames the file to "S.zip", so a half-finished
     * file never carries the name that myHandlerSetImage loads. For example, "p7.zip" becomes
     * "p7S.zip". Failures are swallowed and the button keeps its default image.
     */
    private void FunectionDownImage(final String PathSource,
                                    final String PathSave, final int Index) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Download(PathSource, PathSave);
                    File F = new File(PathSave);
                    F.renameTo(new File(PathSave.replace(".zip", "S.zip")));
                    Message msg = myHandlerSetImage.obtainMessage(1, String.valueOf(Index));
                    myHandlerSetImage.sendMessage(msg);

                } catch (Throwable T) {
                }
            }
        }).start();
    }

    /**
     * Downloads PathSurce into PathSave and resumes from a partial file when one exists. Spaces in
     * the URL are encoded as %20.
     */
    private void Download(String PathSurce, String PathSave) throws IOException {
        URL u = new URL(PathSurce.replace(" ", "%20"));
        // Resume a partial download when the file already exists
        int downloaded = 0;
        HttpURLConnection connection = (HttpURLConnection) u
                .openConnection(Proxy.NO_PROXY);
        File file = new File(PathSave);
        // A non-empty file is first compared with the full Content-Length. If the sizes match, the
        // file is treated as complete and the method returns. Otherwise a second connection asks
        // for the remaining bytes with a Range header starting at the current length.
        if (file.exists()) {
            downloaded = (int) file.length();
            if (file.length() != 0) {
                try {
                    connection.connect();
                    int LEN = connection.getContentLength();
                    if (LEN == file.length())
                        return;
                    connection = (HttpURLConnection) u
                            .openConnection(Proxy.NO_PROXY);
                    connection.setRequestProperty("Range", "bytes="
                            + file.length() + "-");
                } catch (Exception T) {
                    // Any failure while probing is passed on as an IOException and leaves the
                    // partial file for a later attempt.
                    throw new IOException(T.toString());
                }
            } else {
                // An existing but empty file is fetched from the start like a new one.
                connection.setRequestMethod("GET");
                connection.connect();
            }

        } else {
            connection.setRequestMethod("GET");
            connection.connect();
        }
        FileOutputStream fos;
        // If the server answers 200 despite the Range header, it is sending the whole file, so
        // writing restarts from byte 0. A 206 reply is appended to the existing bytes instead.
        // getResponseCode also opens the resumed connection, which is never connected explicitly.
        if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            downloaded = 0;
        if (downloaded == 0)
            fos = new FileOutputStream(PathSave);
        else
            fos = new FileOutputStream(PathSave, true);
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(
                    connection.getInputStream());
            fos.flush();
            // Each chunk of up to 1,024,000 bytes is written and flushed as it arrives. The
            // finally block closes both streams and disconnects, even on a read error.
            byte[] data = new byte[1024000];
            int current = 0;
            while ((current = in.read(data)) != -1) {
                fos.write(data, 0, current);
                fos.flush();
            }
        } finally {
            fos.close();
            if (in != null)
                in.close();
            connection.disconnect();
        }
    }

    /**
     * Opens the action dialog for item code x. Tap positions map as: 0 plays type "1", 1 plays
     * type "2", 2 installs in mode 0 and 3 installs in mode 1. Position 3 exists only when My is 0
     * or 3, and the dialog closes after any tap.
     */
    void Menu(final int x) {
        ItemSelectListUpload = x;
        Select=0;
        List<MenuItemList> Li = new ArrayList();
        MenuItemList a = new MenuItemList();
        a.Image = "mfilm";
        a.Text = TextFixer.Tashih("پخش پیشواز نوع یک");
        Li.add(a);
        MenuItemList a1 = new MenuItemList();
        a1.Image = "mfilmo";
        a1.Text =  TextFixer.Tashih("پخش پیشواز نوع دو");
        Li.add(a1);
        MenuItemList a2 = new MenuItemList();
        a2.Image = "setup";
        a2.Text =  TextFixer.Tashih("فعال سازی پیشواز");
        Li.add(a2);
        // The fourth entry is only added for categories 0 and 3.
        if(My==0 || My==3) {
            MenuItemList a3 = new MenuItemList();
            a3.Image = "phone";
            a3.Text = TextFixer.Tashih("پخش پیشواز از طریق ایرانسل");
            Li.add(a3);
        }
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                MusicSelectActivity.this);
        View convertView = (View) getLayoutInflater().inflate(R.layout.custom_dialog_view, null);
        alertDialog2.setNegativeButton("بازگشت", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog2.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.list_view);
        final AlertDialog alert = alertDialog2.create();
        listMenu myadapter = new listMenu(this, Li);
        lv.setAdapter(myadapter);
        lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int whichButton, long arg3) {
                Select = whichButton;
                if (Select == 0)
                    FunectionPlay(x,"1");
                else if(Select==1)
                    FunectionPlay(x,"2");
                else if(Select==2)
                    FunectionInstall(x,0);
                else if(Select==3)
                    FunectionInstall(x,1);

                alert.cancel();
            }
        });
        alert.show();
    }

    /**
     * Adds the search and refresh items; from API 11 they are placed in the action bar when there
     * is room.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(TextFixer.Tashih("بروز رسانی"))
                    .setIcon(R.drawable.refresh)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search);
            menu.add(TextFixer.Tashih("بروز رسانی"))
                    .setIcon(R.drawable.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The items carry no ids, so they are told apart by comparing the title with the fixed search
     * text. Any other item refreshes the screen by finishing this instance and starting a new one,
     * which reloads from the first page.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                if (item.getTitle().toString()
                        .compareTo(TextFixer.Tashih("جستجو")) == 0)
                    SearchS();
                else {
                    finish();
                    startActivity(new Intent(MusicSelectActivity.this,
                            MusicSelectActivity.class));
                }
                // Falls through to the superclass after handling, so its result is returned for
                // both items.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Calls ServerClient.ActiveNazar on a worker thread and passes the reply to myHandlerNoServ.
     * The error toast is built here on the main thread, because Toast.makeText needs a Looper
     * thread; only show() runs on the worker.
     */
    private void FunectionExistService() {
        final ProgressDialog D2 = ProgressDialog.show(this, "", TextFixer
                .Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D2.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates")
                        + ".ttf");
        text.setTypeface(tf);
        final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer
                .Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ActiveNazar();
                    Message msg = myHandlerNoServ.obtainMessage(1,
                            Data);
                    myHandlerNoServ.sendMessage(msg);
                    D2.dismiss();
                } catch (Throwable t) {
                    D2.dismiss();
                    T3.show();
                }
            }
        }).start();
    }

    /**
     * Fetches tag suggestions with ServerClient.ListSearch(12) on a worker thread and hands them
     * to myHandler2r, which builds the search dialog. A null reply just closes the progress
     * dialog, and an exception shows an error toast on the UI thread.
     */
    private void SearchS() {
        final ProgressDialog D = ProgressDialog.show(this, "",
                TextFixer.Tashih("صبر کنید ..."));
        TextView text = (TextView) D.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates")
                        + ".ttf");
        text.setTypeface(tf);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ListSearch(12);
                    D.dismiss();
                    if (Data != null) {
                        Message msg = myHandler2r.obtainMessage(
                                new Random().nextInt(1000000), Data);
                        myHandler2r.sendMessage(msg);
                    }
                } catch (Throwable t) {
                    D.dismiss();
                    MusicSelectActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(MusicSelectActivity.this,
                                    TextFixer.Tashih(getString(R.string.ErrorUpdate)),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Makes each "#tag," part clickable, from the '#' up to the comma. For example, "#rock,#pop,"
     * gets spans [0,5) for "#rock" and [6,10) for "#pop". A tap sets Search to "rock", starts a
     * new instance and closes the search dialog. The loop relies on the trailing comma added by
     * myHandler2r.
     */
    private SpannableStringBuilder addClickablePart(String str) {
        int idx1, idx2;
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        for (idx1 = str.indexOf("#"); idx1 != -1; idx1 = str.indexOf("#", idx2)) {
            idx2 = str.indexOf(",", idx1) + 1;
            final String clickString = str.substring(idx1, idx2 - 1);
            ssb.setSpan(new ClickableSpan() {
                public void onClick(View widget) {
                    Search = clickString.replace("#", "").trim();
                    Intent I = new Intent(MusicSelectActivity.this,
                            MusicSelectActivity.class);
                    startActivity(I);
                    dialog.dismiss();
                }
            }, idx1, idx2 - 1, 0);
        }
        return ssb;
    }

    /**
     * dialogUpdate is reset on every call, so only the first load has a blocking dialog for the
     * worker to dismiss. The dialog cannot be dismissed by back, and its cancel button closes the
     * whole screen.
     */
    private void FunectionUpdate() {
        dialogUpdate = null;
        if (First) {
            LayoutInflater factory = LayoutInflater.from(this);
            final View textEntryView = factory.inflate(R.layout.loo, null);
            TextView TEXT = (TextView) textEntryView
                    .findViewById(R.id.txtprogressupdate);
            TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
            Typeface tf = Typeface.createFromAsset(
                    TEXT.getContext().getAssets(),
                    "font/"
                            + S
                            .dataStringFontSize("FontUpdates")
                            + ".ttf");
            TEXT.setTypeface(tf);
            AlertDialog.Builder XX = new AlertDialog.Builder(this);
            XX.setView(textEntryView);
            dialogUpdate = XX.create();
            dialogUpdate.setCancelable(false);
            dialogUpdate.setButton(DialogInterface.BUTTON_NEGATIVE,
                    TextFixer.Tashih(getString(R.string.Laghve)),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MusicSelectActivity.this.dialogUpdate.dismiss();
                            finish();
                        }
                    });
            dialogUpdate.show();
        }
        new Thread(new Runnable() {
            public void run() {
                try {

                    String Data;

                    // The request carries the current search term, category and paging position.
                    // The reply, possibly null, goes to myHandler2, and the dialog is dismissed
                    // from the worker in both outcomes.
                    Data = ServerClient.ListPishvaz(Search, My, LastRow);
                    MM.Uplod = 0;
                    Message msg = myHandler2.obtainMessage(new Random()
                            .nextInt(1000000), Data);
                    myHandler2.sendMessage(msg);
                    if (dialogUpdate != null)
                        dialogUpdate.dismiss();

                } catch (Throwable t) {
                    if (dialogUpdate != null)
                        dialogUpdate.dismiss();
                }
            }
        }).start();
    }

    /**
     * Clears the static search term so that later openings of this screen list everything.
     */
    protected void onDestroy() {
        Search = "0";
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests install data for item Code on a worker thread. Play 0 routes the reply to
     * myHandlerView (SMS or call), and Play 1 routes it to myHandlerOpenIrancellView. The progress
     * dialog is dismissed before the handler runs.
     */
    private void FunectionInstall(final int Code,final  int Play) {
        final ProgressDialog D2 = ProgressDialog.show(this, TextFixer
                .Tashih(getString(R.string.TUpdate)), TextFixer
                .Tashih(getString(R.string.MUpdate)));
        final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer
                .Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.PishvazInstall(Code);
                    D2.dismiss();
                    if(Play==0) {
                        Message msg = myHandlerView.obtainMessage(1,
                                Data);
                        myHandlerView.sendMessage(msg);
                    }
                    else {
                        Message msg = myHandlerOpenIrancellView.obtainMessage(1,
                                Data);
                        myHandlerOpenIrancellView.sendMessage(msg);
                    }
                } catch (Throwable t) {
                    D2.dismiss();
                    T3.show();
                }
            }
        }).start();
    }
    /**
     * Fetches the play URL for item Code and sends "TYPE~URL" to myHandlerEdit, so TYPE "1" plays
     * inside this screen and "2" opens LinkActivity.
     */
    private void FunectionPlay(final int Code,final String TYPE) {
        final ProgressDialog D2 = ProgressDialog.show(this, TextFixer
                .Tashih(getString(R.string.TUpdate)), TextFixer
                .Tashih(getString(R.string.MUpdate)));
        final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer
                .Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
            try {
                String Data = ServerClient.PishvazPlay(Code);
                D2.dismiss();
                Message msg = myHandlerEdit.obtainMessage(1, TYPE+"~"+ Data);
                myHandlerEdit.sendMessage(msg);
            } catch (Throwable t) {
                D2.dismiss();
                T3.show();
            }
            }
        }).start();
    }
    /**
     * Deletes item Code through ServerClient.DeleteUploadbyID. A null reply only closes the
     * progress dialog, and any text is shown as a toast through myHandler1.
     */
    private void FunectionRemove(final int Code) {
        final ProgressDialog D2 = ProgressDialog.show(this, TextFixer
                .Tashih(getString(R.string.TUpdate)), TextFixer
                .Tashih(getString(R.string.MUpdate)));
        final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer
                .Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                String Data;
                try {
                    Data = ServerClient.DeleteUploadbyID(Code);
                    if (Data == null)
                        D2.dismiss();
                    else {
                        D2.dismiss();
                        Message msg = myHandler1.obtainMessage(1, Data);
                        myHandler1.sendMessage(msg);
                    }
                } catch (Throwable t) {
                    D2.dismiss();
                    T3.show();
                }
            }
        }).start();
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on this window's attributes, leaving other flags
     * unchanged.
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
     * Resolves the theme's actionBarSize to pixels on API 11 and later; it stays 0 when the
     * attribute does not resolve.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
                    true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, getResources().getDisplayMetrics());
        } else
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        return actionBarHeight;
    }

    /**
     * Reads the platform "status_bar_height" dimension, returning 0 when the resource is not
     * found.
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
     * Styles the action bar with a custom title view, using the header colour, font, size and text
     * colour from settings. Because it looks up R.id.fff, it must run after setContentView, as
     * onCreate does.
     */
    @Override
    public void setTitle(CharSequence title) {
        View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
        final String Colors = S.dataStringFontSize("ColorHeaderAll");
        RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
        Titlef.setBackgroundColor(Color.parseColor(Colors));
        ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
        if (Build.VERSION.SDK_INT >= 14) {
            ActionBar actionBar = null;
            actionBar = getActionBar();
            actionBar.setBackgroundDrawable(cd);
            actionBar.setCustomView(mActionBarView);
            TextView yourTextView = (TextView) mActionBarView
                    .findViewById(R.id.Title);
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "font/" + S.dataStringFontSize("FontHeader")
                            + ".ttf");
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
        // On API 19 and later the status bar becomes translucent and tinted. The same title
        // styling is applied again, and the root layout is padded by action bar height plus status
        // bar height, so content starts below both bars.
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
                            + ".ttf");
            yourTextView.setTypeface(tf);
            yourTextView.setTextSize(Float.parseFloat(S
                    .dataStringFontSize("SizeHeader")));
            yourTextView.setTextColor(Color.parseColor(S
                    .dataString("ColorHeader")));
            yourTextView.setText(title);
            LinearLayout Li = (LinearLayout) findViewById(R.id.fff);
            Li.setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);

        }
        try {
            // When MM.PathBackground() returns a non-empty path, that file is decoded and used as
            // the root background. setBackgroundDrawable is used below API 16, where setBackground
            // does not exist.
            if (!MM.PathBackground().equals("")) {
                Bitmap bmp = BitmapFactory.decodeFile(MM
                        .PathBackground());
                Drawable dr = new BitmapDrawable(bmp);
                if (Build.VERSION.SDK_INT < 16)
                    ((LinearLayout) findViewById(R.id.fff))
                            .setBackgroundDrawable(dr);
                else
                    ((LinearLayout) findViewById(R.id.fff))
                            .setBackground(dr);
            }
        } catch (Exception ee) {
        }
        super.setTitle(title);
    }


    /**
     * The same URL again only shows the controller for 500000 ms without restarting playback. This
     * branch always has a controller, because URLO starts empty and myHandlerEdit never passes an
     * empty URL.
     */
    private void PlayMusic(String URL){
        if (URLO.equals(URL))
        {
            mediaController.show(500000);

        }
        else
        {
            URLO=URL;
            // Exit is raised around hide() so that the old controller's override really hides it
            // before it is replaced.
            if(mediaController!=null) {
                Exit = true;
                mediaController.hide();
                Exit = false;
            }
            Exit = false;
            VideoView videoView = (VideoView) findViewById(R.id.videoView6);
            // The anonymous controller stays on screen. Its hide() shows it again unless Exit is
            // set, and any key event, Back included, sets Exit, hides it for real and is consumed.
            mediaController = new MediaController(this)
            {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    Exit = true;
                    mediaController.hide();
                    return true;
                }

                @Override
                public void hide() {
                    if (Exit)
                        super.hide();
                    else
                        mediaController.show();
                }
            };
            videoView.setMediaController(mediaController);
            Uri uri = Uri.parse(URL);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
            // Shown right after start and again once the media is prepared, so the controls are
            // visible after loading finishes.
            mediaController.show(500000);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaController.show(500000);
                }
            });
        }
    }
    /**
     * Anchored once in the constructor. Later setAnchorView calls, such as the one VideoView makes
     * when the controller is attached, are ignored, so the controller stays on the first anchor.
     */
    public class ConstantAnchorMediaController extends MediaController {
        public ConstantAnchorMediaController(Context context, View anchor) {
            super(context);
            super.setAnchorView(anchor);
        }
        @Override
        public void setAnchorView(View view) {
            // Do nothing.
        }
    }
    public class HandleClick implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // The list position indexes rowKeys, and its first '~' field is parsed as the row's
            // item code for Menu.
            int x = Integer.parseInt(MusicSelectActivity.this.rowKeys.get(arg2).split("~")[0]);
            MusicSelectActivity.this.Menu(x);
        }
    }
}
