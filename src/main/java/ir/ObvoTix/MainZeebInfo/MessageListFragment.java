/*
 * Shows a paged list of text-and-picture messages for one folder, chosen by CodeShow. Each page
 * comes from ServerClient.ListSMSs on a worker thread; for Types 0, 1 and 4, a failed call falls
 * back to the local TMESSAGE table instead. A page is a '~'-separated string of six fields per
 * row. SetDataPic runs on the handler thread through myHandlerPic, turns the page into
 * ITemTextAndPicSMS items, stores them in TMESSAGE when not searching, and starts thumbnail
 * downloads whose results return through myHandlerSetImage. Last holds the paging position and
 * UpdateState keeps a second page request from starting before the previous one has been applied.
 * Tapping a row opens a menu whose actions run server and database work off the main thread and
 * post their results back through the other handlers.
 */
package ir.ObvoTix.MainZeebInfo;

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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment {
    ListView messageList;
    /**
     * Items shown by the adapter and appended by SetDataPic; a row's index here is the index sent
     * with image replies and the index the click menu reads with its position.
     */
    List<ITemTextAndPicSMS> messageItems;
    TPS adapter;
    View vfooter;
    /**
     * Paging cursor sent to ListSMSs and used as the offline ID< bound. "0" means start from the
     * newest; after each page it holds the first field of the last row parsed.
     */
    String Last;
    /**
     * List variant from the "TYPE" argument. 1 limits offline rows to Favorit='true' and adds an
     * eleventh menu item. Only 0, 1 and 4 fall back to offline data, and 1, 2 and 3 refuse the
     * bookmark action.
     */
    int Type;
    /**
     * True until the first page is bound; SetDataPic uses it to choose between creating the
     * adapter and footer or just refreshing.
     */
    Boolean First;
    /**
     * Folder code from the "CODE" argument (default 1). It feeds the IDFolder filter, the server
     * calls, per-folder file and setting names, and the MM.CSMS reset.
     */
    int CodeShow;
    /**
     * Search text; "0" stands for no search everywhere in this class.
     */
    String Search;
    /**
     * Index of the last menu entry chosen in the row dialog.
     */
    int LikeIS;
    View FRAG;
    List<String> QLIST;
    /**
     * True while a page request is outstanding; onScroll starts a new request only while it is
     * false, and SetDataPic clears it after applying a page.
     */
    Boolean UpdateState = false;
    /**
     * Loading panel shown at start, hidden when the first reply arrives or when the retry dialog
     * is cancelled.
     */
    LinearLayout LinerLoad;
    /**
     * Stays "0" unless a "LASTVIEW" argument is given; only when it is "0" does the first
     * unfiltered Type 0 page save its newest ID to TsettingApp.
     */
    String ISLastView = "0";
    /**
     * Makes the offline-mode toast appear at most once per fragment instance.
     */
    boolean MEssageOFFline = false;

    /**
     * Inflates the layout, reads the arguments, applies the font and optional background, wires
     * the click and scroll listeners, and starts the first page request. getArguments() must not
     * be null, or the first data.getInt call throws.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FRAG = inflater.inflate(R.layout.fr, container, false);

        super.onCreate(savedInstanceState);
        QLIST = new ArrayList<String>();
        messageItems = new ArrayList<ITemTextAndPicSMS>();
        Last = "0";
        First = true;
        vfooter = null;
        //Get the list view
        messageList = (ListView) FRAG.findViewById(R.id.listallFRAG);
        Bundle data = getArguments();
        // Missing arguments fall back to folder 1 and Type 0.
        CodeShow = data.getInt("CODE", 1);
        Type = data.getInt("TYPE", 0);
        Search = data.getString("SEARCH");
        // A missing or empty SEARCH becomes "0", the marker the queries and the TMESSAGE storage
        // check treat as no search.
        if (Search == null || Search.equals("")) {
            Search = "0";
        }
        // Missing LAST means start from the newest row.
        Last = data.getString("LAST");
        if (Last == null || Last.equals("")) {
            Last = "0";
        }

        ISLastView = data.getString("LASTVIEW");
        if (ISLastView == null || ISLastView.equals("")) {
            ISLastView = "0";
        }

        LinerLoad = (LinearLayout) FRAG.findViewById(R.id.panelupdatelist);
        TextView TEXT = (TextView) FRAG.findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
        // The font file is chosen by a name read through S and loaded from assets/font/<name>.ttf.
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        TEXT.setTypeface(tf);
        // Any failure while loading the background image is swallowed, so the list still shows
        // with the layout's own background.
        try {
            if (!MM.PathBackground().equals(""))// اگر تصویر زمینه انتخاب شده ؟
            {
                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());// گرفتن از حافظه
                Drawable dr = new BitmapDrawable(bmp);// تبدیل به درایوور
                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    RelativeLayout rl = (RelativeLayout) FRAG.findViewById(R.id.fr);
                    rl.setBackgroundDrawable(dr);
                } else {
                    RelativeLayout rl = (RelativeLayout) FRAG.findViewById(R.id.fr);
                    rl.setBackground(dr);
                }

            }
        } catch (Exception ignored) {
        }

        messageList.setOnItemClickListener(new HandleClick());
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Loads the next page when the last adapter row, counting the footer, is on screen.
            // Example: firstVisibleItem 15 + visibleItemCount 5 == totalItemCount 20 triggers a
            // load. The zero checks skip calls made before the list has any rows.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (totalItemCount != 0 && visibleItemCount != 0) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !UpdateState) {
                        // Set before starting the thread so the many onScroll calls during the
                        // same fling start only one request.
                        UpdateState = true;
                        FunectionUpdate();
                    }
                }
            }
        });

        // The first request is made with UpdateState already true; SetDataPic clears it only when
        // the first page has at least 10 items, so a shorter first page turns paging off.
        UpdateState = true;
        FunectionUpdate();
        return FRAG;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String SqlText(String value) {
        // Null passes through as null. Example: it's becomes it''s, so the quote stays inside the
        // SQL literal.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Turns one page into list items. Data is either a server page or the marker "NULL", which
     * means read the page from TMESSAGE instead. Row fields are ID, Name, image key, Text, Like
     * and DisLike; each row is stored locally when not searching, thumbnails are resolved or
     * downloaded, and the list is bound or refreshed.
     */
    public void SetDataPic(String Data) {
        try {

            if (Data.compareTo("NULL") == 0) {
                Cursor REG;
                if (Search.compareTo("0") == 0) {
                    if (Type == 0) {
                        // On the first page Last is "0", so 10000000 serves as the upper bound;
                        // later pages use Last. Example: Last "523" gives ID<523 and returns older
                        // rows, newest first.
                        REG = OO.RunQueryWithResult("Select * from TMESSAGE where ID<" + ((Last.compareTo("0") == 0) ? "10000000" : Last) + " and IDFolder='" + CodeShow + "' order by ID desc");
                    } else {
                        // Type 1 restricts the offline rows to those with Favorit='true'.
                        REG = OO.RunQueryWithResult("Select * from TMESSAGE where ID<" + ((Last.compareTo("0") == 0) ? "10000000" : Last) + " and Favorit='true' and IDFolder='" + CodeShow + "' order by ID desc");
                    }
                } else {
                    // A search matches the Message column with LIKE; only the search text passes
                    // through SqlText.
                    REG = OO.RunQueryWithResult("Select * from TMESSAGE where ID<" + ((Last.compareTo("0") == 0) ? "10000000" : Last) + " and Message like '%" + SqlText(Search) + "%' and IDFolder='" + CodeShow + "' order by ID desc");
                }

                // No matching rows hides the end-of-list spinner and returns with UpdateState
                // still true, so scrolling starts no more requests.
                if (REG.getCount() != 0) {
                    Data = "";
                    // Q <= 20 allows up to 21 rows. Each row is rebuilt in the server's six-field
                    // layout: column 2 holds "name~imageKey" and is split back apart, and DisLike
                    // is 0, so the parsing below treats both sources alike.
                    for (int Q = 0; Q < REG.getCount() && Q <= 20; Q++) {
                        REG.moveToNext();
                        Data = Data + REG.getString(0) + "~" + REG.getString(2).split("~")[0] + "~" + REG.getString(2).split("~")[1] + "~" + REG.getString(1) + "~" + REG.getString(5) + "~" + 0 + "~";
                    }
                } else {
                    ((ProgressBar) FRAG.findViewById(R.id.ProgressEndList)).setVisibility(View.GONE);
                    return;
                }
            }
            // String.split drops trailing empty strings, so the "~" after the last row adds no
            // extra element.
            String[] Sys = Data.split("~");

            // Integer division ignores an incomplete trailing row. Example: 13 parts gives 2 rows,
            // and the last part is unused.
            int CountRow = Sys.length / 6;


            int J = 0;

            for (int Q = 0; Q != CountRow; Q++) {
                J = Q * 6;

                ITemTextAndPicSMS item = new ITemTextAndPicSMS();
                item.ID = Sys[J];
                item.Name = Sys[J + 1];

                item.Text = Sys[J + 3];
                item.Like = Sys[J + 4];
                item.DisLike = Sys[J + 5];

                //##########ذخیره سازی در لیست پیام ها##########//
                if (Search.compareTo("0") == 0) {
                    // A new ID is inserted with Text, "Name~imageKey", the folder, Like, and
                    // "true" in the last column only for Type 1. An ID already present only has
                    // its Like value updated.
                    Cursor REG2 = OO.RunQueryWithResult("Select * from TMESSAGE where ID='" + SqlText(item.ID) + "'");
                    if (REG2.getCount() == 0) {
                        OO.RunQuery("Insert into TMESSAGE values('" + SqlText(item.ID) + "','" + SqlText(item.Text) + "','" + SqlText(item.Name) + "~" + SqlText(Sys[J + 2]) + "'," + CodeShow + ",'true','" + SqlText(item.Like) + "','true','" + ((Type == 1) ? "true" : "false") + "')");
                    } else
                    {
                        OO.RunQuery("Update TMESSAGE set Like='" + SqlText(item.Like) + "' where ID='" + SqlText(item.ID) + "'");
                    }
                }

                // An image key of "0" means no picture and sets AddressPic to "0". Otherwise the
                // cached file "<key>S.rar" under MM.PathSave is used if present; if not,
                // AddressPic is "" and a download is started.
                if (!Sys[J + 2].equals("0")) {
                    String APIC = MM.PathSave + "/" + Sys[J + 2] + "S.rar";
                    File TEST = new File(APIC);
                    if (TEST.exists()) {
                        item.AddressPic = APIC;
                    } else {
                        item.AddressPic = "";
                        // messageItems.size() is read before the add below, so it is the index
                        // this item is about to take, and the image reply later updates that same
                        // row. The file is saved as "<key>.rar" and renamed to "<key>S.rar" only
                        // after it finishes, so the check above finds only complete files.
                        FunectionDownImage(MM.bdF() + "Uploading/ImageUser/S/" + Sys[J + 2] + ".rar", MM.PathSave + "/" + Sys[J + 2] + ".rar", messageItems.size());
                    }
                } else {
                    item.AddressPic = "0";
                }
                messageItems.add(item);
            }
            // J still points at the last parsed row, which is the oldest in an offline page since
            // that query orders by ID desc. With zero rows J is 0 and Last becomes Sys[0].
            Last = Sys[J];

            // The first page creates the adapter. The footer is added, and UpdateState cleared,
            // only when there are at least 10 items.
            if (First) {
                vfooter = ((LayoutInflater) getLayoutInflater(null)).inflate(R.layout.fot, null);
                if (messageItems.size() >= 10) {
                    messageList.addFooterView(vfooter, null, false);
                    UpdateState = false;
                }
                ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
                // Size, font and colours come from S values; a parse failure here is caught below
                // and leaves the list without an adapter.
                adapter = new TPS(FRAG.getContext(), R.layout.pprs, messageItems, Integer.parseInt(S.dataStringFontSize("SizeLists1")), S.dataStringFontSize("FontLists1"), Color.parseColor(S.dataString("ColorLists1")), Color.parseColor(S.dataString("LineListView")), true);
                messageList.setDivider(ColorLine);
                messageList.setDividerHeight(S.DividerHeight);
                messageList.setAdapter(adapter);
                First = false;
                // Only an unfiltered Type 0 list without a LASTVIEW argument saves its newest ID,
                // Sys[0], to the LastSMS<CodeShow> row of TsettingApp.
                if (Search.compareTo("0") == 0 && Type == 0) {
                    if (ISLastView.compareTo("0") == 0) {
                        OO.RunQuery("Update TsettingApp set VAL='" + SqlText(Sys[0]) + "' Where ID='LastSMS" + CodeShow + "'");
                    }
                }
            } else {
                // Later pages only refresh the adapter and allow the next scroll-triggered load.
                adapter.notifyDataSetChanged();
                UpdateState = false;
            }
        } catch (Exception Ex) {
        }

    }


    /**
     * Receives page replies from FunectionUpdate. The Handler binds to the looper of the thread
     * that creates the fragment, so views can be changed here. The first reply always hides the
     * loading panel; a null first reply stops there with UpdateState still true. An empty first
     * reply still reaches SetDataPic, which binds an empty list. On later pages a null or empty
     * reply hides the end-of-list spinner.
     */
    Handler myHandlerPic = new Handler() {
        public void handleMessage(Message msg) {
            try {

                String Data = (String) msg.obj;
                if (First) {
                    LinerLoad.setVisibility(View.GONE);
                    if (Data == null) return;
                } else {
                    if (Data == null || Data.compareTo("") == 0) {
                        ((ProgressBar) FRAG.findViewById(R.id.ProgressEndList)).setVisibility(View.GONE);
                        return;
                    }
                }
                SetDataPic(Data);

            } catch (Exception EX) {
            }
        }
    };

    /**
     * Shows the message text, passed through TextFixer.Tashih, as a long toast.
     */
    Handler myHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String res = (String) msg.obj;
                Toast.makeText(FRAG.getContext(), TextFixer.Tashih(res), Toast.LENGTH_LONG).show();
            } catch (Exception EX) {
            }
        }
    };
    /**
     * Downloads in progress, one entry per URL, each listing the row indexes waiting for that
     * image. Every access is synchronized on this list. An entry stays after a successful
     * download; SetDataPic finds the renamed file first for later rows with the same key, so it
     * does not request it again.
     */
    List<Data> LiImage = new ArrayList<Data>();

    /**
     * Message text is "index~path". Example: "3~<dir>/<key>S.rar" sets row 3's image and refreshes
     * the list.
     */
    Handler myHandlerSetImage = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                String[] Que = Data.split("~");
                adapter.SetImage(Integer.parseInt(Que[0]), Que[1]);
                adapter.notifyDataSetChanged();
            } catch (Exception EX) {
            }
        }
    };
    /**
     * Message text is "op~position". "0" calls Mines, "2" calls Remove, and any other op, such as
     * the "1" sent by the like actions, calls Plas.
     */
    Handler myHandlerSetPlasMin = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                String[] Que = Data.split("~");
                if (Que[0].compareTo("0") == 0) {
                    adapter.Mines(Integer.parseInt(Que[1]));
                } else if (Que[0].compareTo("2") == 0) {
                    adapter.Remove(Integer.parseInt(Que[1]));
                } else {
                    adapter.Plas(Integer.parseInt(Que[1]));
                }

                adapter.notifyDataSetChanged();
            } catch (Exception EX) {
            }
        }
    };

    /**
     * Fetches one page for the current Search, CodeShow, Last and Type on a new thread and posts
     * the result to myHandlerPic. Callers set UpdateState to true first. The toast is created
     * here, on the calling thread, and the worker only sets its text and shows it.
     */
    private void FunectionUpdate() {
        final Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);

        Thread TH = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String RES = ServerClient.ListSMSs(Search, CodeShow, Last, Type);
                    // Folder codes 1, 2, 3, 5 and 8 reset MM.CSMS[0] through MM.CSMS[4]. Example:
                    // CodeShow 5 gives case 4, which clears CSMS[3]; other codes leave the array
                    // alone.
                    switch (CodeShow - 1) {
                        case 0:
                            MM.CSMS[0] = 0;
                            break;
                        case 1:
                            MM.CSMS[1] = 0;
                            break;
                        case 2:
                            MM.CSMS[2] = 0;
                            break;
                        case 4:
                            MM.CSMS[3] = 0;
                            break;
                        case 7:
                            MM.CSMS[4] = 0;
                            break;

                    }
                    Message msg = myHandlerPic.obtainMessage(1, RES);
                    myHandlerPic.sendMessage(msg);
                } catch (Throwable t) {
                    // On failure only Types 0, 1 and 4 continue: they show the offline toast once
                    // and send "NULL" so SetDataPic reads TMESSAGE. Other types get no reply,
                    // leaving the loading panel visible and UpdateState true.
                    if (Type==0||Type==1||Type==4) {
                        if (!MEssageOFFline) {
                            toast.setText(TextFixer.Tashih("مشاهده در حالت آفلاین"));
                            toast.show();
                            MEssageOFFline = true;
                        }
                        Message msg = myHandlerPic.obtainMessage(1, "NULL");
                        myHandlerPic.sendMessage(msg);
                    }
                }
            }
        });
        TH.start();
    }

    /**
     * Downloads one thumbnail at most once per URL at a time. The first caller registers the URL
     * and downloads it; callers that arrive meanwhile only append their row index and return.
     * After the file is complete and renamed, every waiting index is sent to myHandlerSetImage.
     */
    private void FunectionDownImage(final String PathSource, final String PathSave, final int Index) {

        Thread TH = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int Q;
                    Data DataSAd = new Data();
                    // The check and the registration share one lock, so two threads asking for the
                    // same URL cannot both start downloading.
                    synchronized (LiImage) {
                    for (Q = 0; Q != LiImage.size(); Q++) {
                        if (LiImage.get(Q).URL.compareTo(PathSource) == 0) {
                            Data Data = LiImage.get(Q);
                            Data.LiEvent.add(String.valueOf(Index));
                            LiImage.set(Q, Data);
                            return;
                        }
                    }
                    DataSAd.URL = PathSource;
                    DataSAd.LiEvent.add(String.valueOf(Index));
                    LiImage.add(DataSAd);
                    }
                    // The download runs outside the lock, so other rows can join the waiting list
                    // while it is in progress.
                    Download(PathSource, PathSave);
                    File F = new File(PathSave);
                    // Renaming to the "S" name is what marks the file as complete for the
                    // existence check in SetDataPic.
                    F.renameTo(new File(PathSave.replace(".rar", "S.rar")));
                    // The entry is looked up again under the lock to pick up indexes added during
                    // the download.
                    Data DataCur = DataSAd;
                    synchronized (LiImage) {
                    for (Q = 0; Q != LiImage.size(); Q++) {
                        if (LiImage.get(Q).URL.compareTo(PathSource) == 0) {
                            DataCur = LiImage.get(Q);
                            break;
                        }
                    }
                    for (Q = 0; Q != DataCur.LiEvent.size(); Q++) {
                        // Each waiting row gets its own "index~path" message; the loop counter is
                        // only the message's what code.
                        Message msg = myHandlerSetImage.obtainMessage(Q, String.valueOf(DataCur.LiEvent.get(Q) + "~" + PathSave.replace(".rar", "S.rar")));
                        myHandlerSetImage.sendMessage(msg);
                    }
                    }
                } catch (Throwable t) {
                    // A failed download is unregistered so a later request can try again.
                    synchronized (LiImage) {
                        // Only the first entry for this URL is removed; rows that were waiting
                        // keep an AddressPic of "".
                        for (int i = 0; i != LiImage.size(); i++)
                            if (LiImage.get(i).URL.compareTo(PathSource) == 0) {
                                LiImage.remove(i);
                                break;
                            }
                    }
                }
            }
        });
        TH.start();
    }

    /**
     * Downloads PathSurce to PathSave and resumes a partial file. A non-empty existing file first
     * gets a plain request to read the server's length: if that equals the file size nothing is
     * fetched, otherwise a new connection asks for the remaining bytes with a Range header. A
     * missing or empty file gets a plain GET.
     */
    private void Download(String PathSurce, String PathSave) throws IOException {
        // Spaces in the URL are encoded as %20; other characters are used as given.
        URL url = new URL(PathSurce.replace(" ", "%20"));
        int downloadedSize = 0;

        //open connection

        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);

        File Rtes = new File(PathSave);

        if (Rtes.exists()) {
            downloadedSize = (int) Rtes.length();
            if (Rtes.length() != 0) {


                try {
                    c.connect();
                    int LEN = c.getContentLength();

                    // Example: a local size of 5000 against a Content-Length of 5000 returns at
                    // once; a local size of 2000 against 5000 requests "bytes=2000-".
                    if (LEN == Rtes.length()) return;
                    c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                    c.setRequestProperty("Range", "bytes=" + Rtes.length() + "-");
                } catch (Exception EX) {
                    // Any failure in the probe is rethrown as IOException, so the caller's catch
                    // handles it like a failed download.
                    throw new IOException(EX.toString());
                }
            } else {
                c.setRequestMethod("GET");
                c.connect();
            }
        } else {
            c.setRequestMethod("GET");
            c.connect();
        }
        // A server that ignores Range answers 200 with the whole body, so the offset is reset and
        // the file is rewritten. A 206 reply keeps the offset, and the data is appended.
        if (downloadedSize != 0 && c.getResponseCode() == HttpURLConnection.HTTP_OK) downloadedSize = 0;
        FileOutputStream fos;
        if (downloadedSize == 0) fos = new FileOutputStream(PathSave);
        else {
            fos = new FileOutputStream(PathSave, true);
        }
        BufferedInputStream in = new BufferedInputStream(c.getInputStream());
        int current = 0;
        fos.flush();
        // Data is copied in chunks of up to 1024000 bytes, each written and flushed at once.
        byte[] data = new byte[1024000];
        // The finally block closes the output file and the input stream and disconnects even when
        // the copy fails; the partial file remains, so a later call can resume it.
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

    }

    public class HandleClick implements AdapterView.OnItemClickListener {
        /**
         * Opens a dialog menu for the tapped row and runs the chosen action by menu index. The
         * tapped position indexes messageItems directly, so the action applies to the item at that
         * row; the footer is not selectable, so it opens no menu.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            final List<MenuItemList> Li = new ArrayList<MenuItemList>();
            MenuItemList Item = null;
            // Both branches list the same ten entries in the same order (indexes 0 to 9). Only
            // Type 1 adds an eleventh entry, "bad", which is handled by case 10.
            if (Type != 1) {
                Item = new MenuItemList();
                Item.Image = "like2";
                Item.Text = TextFixer.Tashih("لایک + اضافه کردن به علاقه مندی ها");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "dislike";
                Item.Text = TextFixer.Tashih("دیس لایک !");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "likslist";
                Item.Text = TextFixer.Tashih("لایک دهنده ها");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "dislist";
                Item.Text = TextFixer.Tashih("دیس لایک دهنده ها");
                Li.add(Item);


                Item = new MenuItemList();
                Item.Image = "profile";
                Item.Text = TextFixer.Tashih("مشاهده پروفایل");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "friendlist";
                Item.Text = TextFixer.Tashih("درخواست دوستی");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "addcli";
                Item.Text = TextFixer.Tashih("نشان شود (تا این جا خواندم !)");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "copy";
                Item.Text = TextFixer.Tashih("کپی در حافظه");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "share";
                Item.Text = TextFixer.Tashih("اشتراک گذاری");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "recyclebin";
                Item.Text = TextFixer.Tashih("درخواست حذف");
                Li.add(Item);
            } else {
                Item = new MenuItemList();
                Item.Image = "like2";
                Item.Text = TextFixer.Tashih("لایک + اضافه کردن به علاقه مندی ها");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "dislike";
                Item.Text = TextFixer.Tashih("دیس لایک !");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "likslist";
                Item.Text = TextFixer.Tashih("لایک دهنده ها");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "dislist";
                Item.Text = TextFixer.Tashih("دیس لایک دهنده ها");
                Li.add(Item);


                Item = new MenuItemList();
                Item.Image = "profile";
                Item.Text = TextFixer.Tashih("مشاهده پروفایل");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "friendlist";
                Item.Text = TextFixer.Tashih("درخواست دوستی");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "addcli";
                Item.Text = TextFixer.Tashih("نشان شود (تا این جا خواندم !)");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "copy";
                Item.Text = TextFixer.Tashih("کپی در حافظه");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "share";
                Item.Text = TextFixer.Tashih("اشتراک گذاری");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "recyclebin";
                Item.Text = TextFixer.Tashih("درخواست حذف");
                Li.add(Item);

                Item = new MenuItemList();
                Item.Image = "bad";
                Item.Text = TextFixer.Tashih("حذف از علاقه مندی ها");
                Li.add(Item);
            }

            // The menu sits in a custom list view inside an AlertDialog; the negative button only
            // closes it.
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity());
            LayoutInflater factory = getLayoutInflater(null);
            final View DialogView = factory.inflate(R.layout.custom_dialog_view, null);
            alertDialog2.setNegativeButton("بازگشت",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                            return; // DO NOTHING
                        }
                    });
            alertDialog2.setView(DialogView);
            ListView lv = (ListView) (DialogView).findViewById(R.id.list_view);
            final AlertDialog alert = alertDialog2.create();
            listMenu myadapter = new listMenu(getActivity(), Li);
            lv.setAdapter(myadapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View v, int Num, long arg3) {
                    // The switch keys on the index within the menu list, not on the tapped row.
                    LikeIS = Num;

                    switch (LikeIS) {
                        // Index 7 runs the same background work as index 0, then copies the row's
                        // text to the clipboard and shows a toast on the main thread.
                        case 7:
                            Thread TH7 = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // Marks the row as favourite locally, sends "1" to the
                                        // server, deletes the cached file D_ListSMS<CodeShow>1,
                                        // then posts "1~position" so the adapter calls Plas.
                                        OO.RunQuery("Update TMESSAGE set Favorit='true' where ID='" + SqlText(messageItems.get(position).ID) + "'");
                                        ServerClient.SendPlasMines(messageItems.get(position).ID, "1");
                                        DBS.Delete(FRAG.getContext().getFilesDir().getAbsolutePath() + "/D_ListSMS" + CodeShow + "1");
                                        Message msg = myHandlerSetPlasMin.obtainMessage(343422, String.valueOf("1" + "~" + String.valueOf(position)));
                                        myHandlerSetPlasMin.sendMessage(msg);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                            TH7.start();
                            String DA = messageItems.get(position).Text;
                            // ClipData and android.content.ClipboardManager exist only from API
                            // 11; older devices use android.text.ClipboardManager.
                            if (Build.VERSION.SDK_INT >= 11) {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) FRAG.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                android.content.ClipData clip = android.content.ClipData.newPlainText("label", DA);
                                clipboard.setPrimaryClip(clip);
                            } else {
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) FRAG.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(DA);
                            }
                            Toast.makeText(FRAG.getContext(), TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show();
                            break;
                        case 0:
                            Thread TH = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        OO.RunQuery("Update TMESSAGE set Favorit='true' where ID='" + SqlText(messageItems.get(position).ID) + "'");
                                        ServerClient.SendPlasMines(messageItems.get(position).ID, "1");
                                        DBS.Delete(FRAG.getContext().getFilesDir().getAbsolutePath() + "/D_ListSMS" + CodeShow + "1");
                                        Message msg = myHandlerSetPlasMin.obtainMessage(343422, String.valueOf("1" + "~" + String.valueOf(position)));
                                        myHandlerSetPlasMin.sendMessage(msg);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                            TH.start();
                            break;
                        // Index 8 does the same like work and clipboard copy, then opens a share
                        // chooser with the text as EXTRA_TEXT and an empty subject.
                        case 8:
                            Thread TH8 = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        OO.RunQuery("Update TMESSAGE set Favorit='true' where ID='" + SqlText(messageItems.get(position).ID) + "'");
                                        ServerClient.SendPlasMines(messageItems.get(position).ID, "1");
                                        DBS.Delete(FRAG.getContext().getFilesDir().getAbsolutePath() + "/D_ListSMS" + CodeShow + "1");
                                        Message msg = myHandlerSetPlasMin.obtainMessage(343422, String.valueOf("1" + "~" + String.valueOf(position)));
                                        myHandlerSetPlasMin.sendMessage(msg);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                            TH8.start();
                            String DAc = messageItems.get(position).Text;
                            if (Build.VERSION.SDK_INT >= 11) {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) FRAG.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                android.content.ClipData clip = android.content.ClipData.newPlainText("label", DAc);
                                clipboard.setPrimaryClip(clip);
                            } else {
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) FRAG.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(DAc);
                            }
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String shareBody = "";
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, DAc);
                            startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری پیام"));
                            break;
                        // Index 1 clears Favorit locally, sends "0", and posts "0~position" so the
                        // adapter calls Mines; unlike the like actions it does not delete the
                        // cached list file.
                        case 1:
                            Thread TH0 = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        OO.RunQuery("Update TMESSAGE set Favorit='false' where ID='" + SqlText(messageItems.get(position).ID) + "'");
                                        ServerClient.SendPlasMines(messageItems.get(position).ID, "0");
                                        Message msg = myHandlerSetPlasMin.obtainMessage(343322, String.valueOf("0" + "~" + String.valueOf(position)));
                                        myHandlerSetPlasMin.sendMessage(msg);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                            TH0.start();
                            break;
                        // The target activity reads the static Switch and CodeShowing fields, so
                        // they are set before it starts: 7 for index 2 and 8 for index 3.
                        case 2:
                            MessageActionActivity.Switch = 7;
                            MessageActionActivity.CodeShowing = String.valueOf(messageItems.get(position).ID);
                            Intent K = new Intent(FRAG.getContext(), MessageActionActivity.class);
                            startActivity(K);
                            break;
                        case 3:
                            MessageActionActivity.Switch = 8;
                            MessageActionActivity.CodeShowing = String.valueOf(messageItems.get(position).ID);
                            Intent K2 = new Intent(FRAG.getContext(), MessageActionActivity.class);
                            startActivity(K2);
                            break;
                        case 4:
                            // Opens the profile page for the row's ID; the URL also carries
                            // MM.SD() and MM.Key() values.
                            final Intent K3 = new Intent(getActivity(), WebPageActivity3.class);
                            K3.putExtra("TITLE", "پروفایل کاربر ");
                            K3.putExtra("URL", MM.bd() + "Mproject/Profile.aspx?ID=" + messageItems.get(position).ID + "&Seryal=" + MM.SD() + "&Key=" + MM.Key() + "&Part=BM");
                            startActivity(K3);
                            break;
                        case 5:
                            FunectionRequestFriend(messageItems.get(position).ID);
                            break;
                        // Bookmarking is refused, with a toast, for Types 1, 2 and 3. The return
                        // skips alert.cancel(), so the dialog stays open.
                        case 6:
                            if (Type == 3) {
                                Toast.makeText(FRAG.getContext(), TextFixer.Tashih("امکان نشان کردن برترین پیام ها وجود ندارد این پیام ها در حال تغییر هستند !"), Toast.LENGTH_LONG).show();
                                return;
                            } else if (Type == 2) {
                                Toast.makeText(FRAG.getContext(), TextFixer.Tashih("امکان نشان کردن پیام های خودتان وجود ندارد"), Toast.LENGTH_LONG).show();
                                return;
                            } else if (Type == 1) {
                                Toast.makeText(FRAG.getContext(), TextFixer.Tashih("امکان نشان کردن پیام های مورد علاقه وجود ندارد"), Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                // Saves the ID of the row above the tapped one. Example: position
                                // 5 saves messageItems[4]; positions 0 and 1 both save
                                // messageItems[0].
                                int SEL = 0;
                                if (position - 1 > 0) {
                                    SEL = (position - 1);
                                }
                                DBS.Write(ServerClient.appContext.getFilesDir().getAbsolutePath() + "/SL_SMS" + CodeShow, messageItems.get(SEL).ID);
                                Toast.makeText(FRAG.getContext(), TextFixer.Tashih("نشان شد"), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 9:
                            FunectionRequestDeleteSms(messageItems.get(position).ID);
                            break;
                        // Index 10 exists only in the Type 1 menu: it sends "2", posts
                        // "2~position" so the adapter removes the row, and deletes the cached list
                        // file.
                        case 10:
                            //تابع حذف پست از لیست
                            Thread THy = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        ServerClient.SendPlasMines(messageItems.get(position).ID, "2");
                                        Message msg = myHandlerSetPlasMin.obtainMessage(343322, String.valueOf("2" + "~" + String.valueOf(position)));
                                        myHandlerSetPlasMin.sendMessage(msg);
                                        DBS.Delete(FRAG.getContext().getFilesDir().getAbsolutePath() + "/D_ListSMS" + CodeShow + "1");
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }

                                }
                            });
                            THy.start();
                            break;
                    }
                    // Every branch that does not return closes the menu after starting its action.
                    alert.cancel();
                }
            });
            alert.show();

        }

    }

    /**
     * One entry in LiImage: the source URL and the row indexes, as strings, waiting for it.
     */
    class Data {
        public String URL = "";
        public List<String> LiEvent = new ArrayList<>();
    }

    /**
     * Shows a progress dialog, sends the delete request for the given ID on a worker thread, and
     * toasts the server's reply through myHandlerRefreshList. The worker dismisses the dialog on
     * both success and failure; on failure it shows the error toast prepared on the calling
     * thread.
     */
    private void FunectionRequestDeleteSms(final String IDListShow) {
        final ProgressDialog D2;
        Toast toastError, toastGood;
        D2 = ProgressDialog.show(getActivity(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D2.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);
        toastError = Toast.makeText(getActivity(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        toastGood = Toast.makeText(getActivity(), TextFixer.Tashih(""), Toast.LENGTH_LONG);
        Thread MyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String Data = ServerClient.SendFriendDelSMS(IDListShow);
                    Message msg = myHandlerRefreshList.obtainMessage(1453, Data);
                    myHandlerRefreshList.sendMessage(msg);
                    D2.dismiss();
                } catch (Throwable t) {
                    D2.dismiss();
                    toastError.show();
                }
            }
        });

        MyThread.start();
    }

    /**
     * Same flow as FunectionRequestDeleteSms, but it sends a friend request through
     * ServerClient.SendFriendSMS.
     */
    private void FunectionRequestFriend(final String IDListShow) {
        final ProgressDialog D2;
        Toast toastError, toastGood;
        D2 = ProgressDialog.show(getActivity(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D2.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);
        toastError = Toast.makeText(getActivity(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        toastGood = Toast.makeText(getActivity(), TextFixer.Tashih(""), Toast.LENGTH_LONG);
        Thread MyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String Data = ServerClient.SendFriendSMS(IDListShow);
                    Message msg = myHandlerRefreshList.obtainMessage(1453, Data);
                    myHandlerRefreshList.sendMessage(msg);
                    D2.dismiss();
                } catch (Throwable t) {
                    D2.dismiss();
                    toastError.show();
                }
            }
        });

        MyThread.start();
    }

    /**
     * Shows the text returned by a delete or friend request, passed through TextFixer.Tashih, as a
     * long toast.
     */
    Handler myHandlerRefreshList = new Handler() {
        public void handleMessage(Message msg) {
            try {
                final String Data = (String) msg.obj;

                Toast.makeText(getActivity(), TextFixer.Tashih(Data), Toast.LENGTH_LONG).show();
            } catch (Exception EX) {

            }
        }
    };


    /**
     * Shows a retry dialog for a failed update; msg.obj is an Integer, where 0 selects the
     * internet error text and 1 the server error text. Any other value keeps the layout's own
     * text. Retry calls FunectionUpdate again; cancel hides the loading panel.
     */
    Handler HandleErrorUpdate = new Handler() {
        public void handleMessage(Message msg) {
            // A reply that comes after the list was left shows no dialog.
            if (!isAdded()) return;
            Integer Data = (Integer) msg.obj;

            View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.lo, null);
            TextView TEXT = (TextView) textEntryView.findViewById(R.id.txtprogressupdate);
            Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
            TEXT.setTypeface(tf);
            AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
            XX.setView(textEntryView);
            final AlertDialog AL = XX.create();
            // Not cancelable, so only the two buttons close the dialog.
            AL.setCancelable(false);
            AL.setButton(AlertDialog.BUTTON_POSITIVE, TextFixer.Tashih(getString(R.string.RefUpdate)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    FunectionUpdate();
                }
            });
            AL.setButton(AlertDialog.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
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
            }
            AL.show();
        }
    };
}
