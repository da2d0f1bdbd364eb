/*
 * Shows a paged music list fetched from ServerClient.ListMusic, with an optional header of five
 * picture buttons and a thumbnail for each row. onCreateView reads the query arguments and starts
 * the first request; later requests start when the list is scrolled to its end. Each request runs
 * on its own thread and posts its reply to a Handler, so SetData, Header and the adapter run on
 * the fragment's thread. Thumbnails download in background threads and come back through
 * myHandlerSetImage as "index~path". The LoadFirst, UpdateState, LastRow and COUNTNEW fields carry
 * state from one page to the next.
 */
package ir.ObvoTix.MainZeebInfo;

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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import java.util.Random;

public class MusicListFragment  extends Fragment {
    /**
     * TypeMusic and Album, together with Video, are read from the arguments and sent unchanged
     * with every ListMusic request; all three at 0, with no search, is the case that shows the
     * header.
     */
    int TypeMusic,Album;
    int Video;
    ListView listView;
    View vfooter = null, vheader = null;
    TNT adapter = null;
    /**
     * Static, so the value is shared by every instance; SetDataTypeApp sets it to true before it
     * starts F1Mu.
     */
    static Boolean ShowMenu=false;
    /**
     * -1 means not yet copied from MM.CMusic. SetData copies it once, then counts it down as it
     * marks rows "NEW", so the marking can run across several pages.
     */
    int COUNTNEW = -1;

    /**
     * True while a ListMusic request is running or after the list stopped loading; the scroll
     * listener starts a request only while it is false.
     */
    boolean UpdateState;
    /**
     * True until the first non-empty page has been handled; that page builds the adapter, header
     * and footer, and later pages only notify the adapter.
     */
    boolean LoadFirst;

    ImageButton picButton1,picButton2,picButton3,picButton4,picButton5;

    /**
     * Search is "0" when there is no search text. LastRow is the id of the last row received, sent
     * as the paging cursor, and it starts at "0".
     */
    String Search, LastRow;
    View FRAG;
    /**
     * Five slots, one for each header button. PicArray holds the value passed to PicViewActivity
     * and AddressSave the name used for the cached picture file.
     */
    String[] PicArray = {"0", "0", "0", "0", "0"},AddressSave={"0","0","0","0","0"};
    /**
     * Runs on the thread that created the fragment, not on the download threads, so the adapter is
     * touched from the same thread as SetData. Expects obj as "index~path". Header slot i comes
     * as index -1-i and its picture goes to that header button. A malformed message, or one
     * without a path, is dropped by the catch.
     */
    Handler myHandlerSetImage = new Handler() {
        public void handleMessage(Message msg) {
            String[] Data=((String)msg.obj).split("~");
            try{
                int Index = Integer.parseInt(Data[0]);
                if (Index < 0)
                    new ImageButton[]{picButton1, picButton2, picButton3, picButton4, picButton5}[-1 - Index].setImageBitmap(BitmapFactory.decodeFile(Data[1]));
                else
                    adapter.SetImage(Index, Data[1]);
                adapter
                        .notifyDataSetChanged();
            } catch (Throwable ignored) {}
        }
    };
    /**
     * Sent in front of every FunectionCreateLink reply, so it arrives in myHandler3 as Data[0] and
     * the reply's own fields start at Data[1].
     */
    String StateSelect = "";
    /**
     * Gets "StateSelect~reply" from FunectionCreateLink and acts on the choice stored in LikeIS by
     * the dialog in myHandlerView.
     */
    Handler myHandler3 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String[] Data=((String)msg.obj).split("~");
                // LikeIS 1 is the second choice in the dialog: the link in Data[3] goes to an
                // outside app through the intent from FileOpener.OpenURL. Any other value
                // downloads it with DownloadService.
                if (LikeIS == 1) {
                    Intent I = FileOpener.OpenURL(Data[3],
                            "دانلود منیجر را انتخاب نمایید");
                    I.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(I);
                } else {
                    try {
                        DownloadService.PathFile PathS = DownloadService.PathFile.OtherDownload;
                        String NameSave = Data[5];
                        // The save name is matched by substring in this order, so "song.mp3" goes
                        // to Music, "clip.mp4" to Video, "a.png" to Picture and "doc.pdf" to
                        // OtherDownload. A name holding both ".mp3" and ".mp4" goes to Music.
                        if (NameSave.indexOf(".mp3", 0) >= 0) {
                            PathS = DownloadService.PathFile.Music;
                        } else if (NameSave.indexOf(".mp4", 0) >= 0) {
                            PathS = DownloadService.PathFile.Video;
                        } else if (NameSave.indexOf(".jpg", 0) >= 0 || NameSave.indexOf(".png", 0) >= 0) {
                            PathS = DownloadService.PathFile.Picture;
                        }
                        // Data[1] and Data[3] from the reply are passed unchanged, with Data[5] as
                        // the save name. A failure here shows the ErrorUpdate toast instead of
                        // ending silently.
                        DownloadService.DownloadFromUrl(Data[1], Data[3], PathS, true, true, FRAG.getContext(), Data[5]);
                    } catch (Throwable ignored) {
                        Toast.makeText(FRAG.getContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };
    Handler HandleErrorUpdate = new Handler() {
        public void handleMessage(Message msg) {
            // A reply that comes after the list was left shows no dialog.
            if (!isAdded()) return;
            Integer Data = (Integer) msg.obj;
            LayoutInflater li = LayoutInflater.from(FRAG.getContext());
            View textEntryView = li.inflate(R.layout.lo, null);
            TextView TEXT = (TextView) textEntryView.findViewById(R.id.txtprogressupdate);
            // The font file name is read from settings and loaded from assets as
            // "font/<name>.ttf", the same way onCreateView styles the loading panel.
            Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
            TEXT.setTypeface(tf);
            AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
            XX.setView(textEntryView);
            AlertDialog AL = XX.create();
            AL.setCancelable(false);
            // Retry calls FunectionUpdate again with the same LastRow, so the page that failed is
            // requested again.
            AL.setButton(DialogInterface.BUTTON_POSITIVE,
                    TextFixer.Tashih(getString(R.string.RefUpdate)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            FunectionUpdate();
                        }
                    });
            // Cancel only hides the loading panel. UpdateState is still true from the failed
            // request, so scrolling starts no new request.
            AL.setButton(DialogInterface.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    LinerLoad.setVisibility(View.GONE);
                }
            });
            // FunectionUpdate sends code 0 on any failure. A code other than 0 or 1 leaves the
            // text as inflated from the layout.
            switch (Data) {
                //خطای ارتباط با اینترنت
                case 0:
                    TEXT.setText(TextFixer.Tashih(getString(R.string.InternetError)));
                    break;
                //خطای ارتباط با سرور
                case 1:
                    TEXT.setText(TextFixer.Tashih(getString(R.string.ServerError)));
            }
            AL.show();
        }
    };
    LinearLayout LinerLoad;
    /**
     * Gets each ListMusic reply. null means the server had nothing more; any other string is one
     * page handed to SetData.
     */
    Handler myHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // The loading panel covers only the first load; later pages show the progress bar
                // in the list footer.
                if (LoadFirst) {
                    LinerLoad.setVisibility(View.GONE);
                }
                String Data = (String) msg.obj;
                //درحالت عدم وجود داده جدید
                if (Data == null) {
                    // UpdateState is not reset here, so once the server reports no more data the
                    // scroll listener requests no further pages.
                    ProgressBar PR = (ProgressBar) FRAG.findViewById(R.id.ProgressEndList);
                    PR.setVisibility(View.GONE);
                } else {
                    SetData(Data);
                }
            } catch (Throwable ignored) {
            }
        }


    };
    /**
     * Gets the category text from FunectionListTypeApp and builds the sort dialog from it.
     */
    Handler myHandlerListApp = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                SetDataTypeApp(Data);
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Hands the received List to MM.applist; a message whose obj is not a List is dropped by the
     * catch.
     */
    Handler myHandelList = new Handler() {
        public void handleMessage(Message msg) {
        try {
            MM.applist = (List) msg.obj;
        } catch (Exception ignored) {}
        }
    };
    int ItemSelectHandelLong = -1;
    /**
     * The item passed to FunectionCreateLink when the user confirms a download in myHandlerView's
     * dialogs.
     */
    int ItemSelectListUpload = -1;
    /**
     * Shared between the chooser dialog in myHandlerView, which writes it, and myHandler3, which
     * reads it when the link reply arrives.
     */
    int LikeIS = 0;
    /**
     * Shows a file's description, then a second dialog to choose how to download it, then requests
     * the link through FunectionCreateLink.
     */
    Handler myHandlerView = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                // An empty or missing description is replaced by a default question, so the dialog
                // always has text.
                if (Data == null || Data.compareTo("") == 0) {
                    Data = TextFixer
                            .Tashih("توضیحاتی در مورد فایل موجود نیست آیا شما میخواهید این فایل را دانلود نمایید ؟");
                }
                new AlertDialog.Builder(FRAG.getContext())
                        .setCancelable(false)
                        .setTitle("توضیحات در مورد این فایل")
                        .setMessage(TextFixer.Tashih(Data))
                        .setPositiveButton(TextFixer.Tashih("دانلود"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        String[] pm = {
                                                TextFixer
                                                        .Tashih("دانلود از طریق نمونه اپ"),
                                                TextFixer
                                                        .Tashih("دانلود از طریق دانلود منیجر گوشی") };
                                        // Reset to 0 so it matches item 0, which the single-choice
                                        // list shows as checked; pressing Next without touching
                                        // the list then uses the first option.
                                        LikeIS = 0;
                                        new AlertDialog.Builder(FRAG.getContext())
                                                .setSingleChoiceItems(
                                                        pm,
                                                        0,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int whichButton) {
                                                                LikeIS = whichButton;
                                                            }
                                                        })
                                                .setPositiveButton(
                                                        TextFixer
                                                                .Tashih(getString(R.string.Next)),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int whichButton) {
                                                                // Only 0 and 1 exist in the list, and each passes
                                                                // its own value as the URL argument of
                                                                // FunectionCreateLink.
                                                                switch (LikeIS) {
                                                                    case 0: {
                                                                        FunectionCreateLink(
                                                                                ItemSelectListUpload,
                                                                                0);
                                                                        break;
                                                                    }
                                                                    case 1: {
                                                                        FunectionCreateLink(
                                                                                ItemSelectListUpload,
                                                                                1);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        })
                                                .setNegativeButton(
                                                        TextFixer
                                                                .Tashih(getString(R.string.Cancell)),
                                                        null).create().show();
                                    }
                                })
                        .setNegativeButton(TextFixer.Tashih("انصراف"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                    }
                                }).show();
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Shows the server's reply text as a long toast; FunectionRemove sends its delete result here.
     */
    Handler myHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                Toast.makeText(FRAG.getContext(), Data, Toast.LENGTH_LONG)
                        .show();
             } catch (Exception ignored) {
            }
        }
    };

    /**
     * Resets the paging state, wires the list's selector, click and scroll listeners, applies the
     * background and loading-panel font, reads TYPE, VIDEO, ALBUM and SEARCH from the arguments,
     * then requests the first page. getArguments must be set, since its values are read without a
     * null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FRAG = inflater.inflate(R.layout.fr, container, false);
        LoadFirst = true;
        LastRow = "0";
        UpdateState = false;

        Search ="0";
        // Both lists grow together in SetData, one entry per row, so index k of rowKeys belongs to
        // records[k] and to adapter position k.
        rowKeys = new ArrayList<>();
        records = new ArrayList<>();
        listView = (ListView) FRAG.findViewById(R.id.listallFRAG);
        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        listView.setSelector(cd2);
        HandleClick handleClick = new HandleClick();
        listView.setOnItemClickListener(handleClick);


        // A background path is used only when it is non-empty; a failure while decoding or setting
        // it leaves the layout's own background.
        try {
            if (!MM.PathBackground().equals("")) {
                final Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                final Drawable dr = new BitmapDrawable(bmp);
                // setBackground only exists from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16)
                    ((RelativeLayout) FRAG.findViewById(R.id.fr)).setBackgroundDrawable(dr);
                else
                    ((RelativeLayout) FRAG.findViewById(R.id.fr)).setBackground(dr);
            }
        } catch (Exception ignored) {
        }


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                     @Override
                     public void onScrollStateChanged(AbsListView absListView, int i) {
                     }
                     @Override
                     public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                   // Load the next page once the last row becomes visible
                   if (totalItemCount != 0 && visibleItemCount != 0) {
                      // The next page is requested when the last visible row is the last item,
                      // counting header and footer: first 5 plus visible 6 equals total 11, so a
                      // request starts.
                      final int lastInScreen = firstVisibleItem + visibleItemCount;
                      if (lastInScreen == totalItemCount) {
                                    // The flag stays true until SetData finishes a page, so
                                    // repeated scroll events during one request start only one
                                    // thread.
                                    if (!UpdateState) {
                          UpdateState = true;
                          FunectionUpdate();
                                        }
                            }
                           }
                     }
        });


        // The panel shown while the first page loads; myHandler2 hides it and the error dialog's
        // Cancel also hides it.
        LinerLoad = (LinearLayout) FRAG.findViewById(R.id.panelupdatelist);
        TextView TEXT = (TextView) FRAG.findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),
                "font/"
                        + S.dataStringFontSize("FontUpdates")
                        + ".ttf");
        TEXT.setTypeface(tf);
        Bundle data = getArguments();
        TypeMusic = data.getInt("TYPE", 0);
        Video = data.getInt("VIDEO", 0);
        Album = data.getInt("ALBUM", 0);
        Search = data.getString("SEARCH");
        // An absent or empty SEARCH argument becomes "0", the value that means no search here and
        // in the header check in SetData.
        if (Search == null || Search.equals("")) {
            Search = "0";
        }
        // LoadFirst was set true above, so this always starts the first request, with UpdateState
        // raised first to keep the scroll listener from starting a second one.
        if (LoadFirst) {
            UpdateState = true;
            FunectionUpdate();
        }
        return FRAG;
    }

    List<RecordMenu> records;
    List<String> rowKeys;

    /**
     * Parses one page of the form "header`id~text~id~text…", adds a record and row key for each
     * pair, and starts thumbnail downloads for rows not cached. On the first page it also builds
     * the adapter, header, footer and divider; later pages only refresh the adapter. Any exception
     * ends the page silently and leaves UpdateState true.
     */
    public void SetData(String Data) {
        try {

            if(COUNTNEW == -1)
                COUNTNEW = MM.CMusic;


            // Tops[0] is the header part and Tops[1] the rows. With no backtick there are no rows,
            // so the end-of-list bar is hidden and UpdateState stays true, which stops further
            // paging.
            final String[] Tops = Data.split("`");
            if (Tops.length <= 1) {
                final ProgressBar PR = (ProgressBar) FRAG.findViewById(R.id.ProgressEndList);
                PR.setVisibility(View.GONE);
            } else {
                final String[] DataResult = Tops[1].split("~");
                // Rows come in id~text pairs: "12~Song A~15~Song B" gives 4 parts and CountRow 2;
                // a trailing odd part is ignored.
                int CountRow = DataResult.length / 2;
                int j = 0;


              for(int i = 0; i != CountRow; i++) {
                    j = i * 2;
                    final RecordMenu record = new RecordMenu();
                    record.Text = DataResult[j + 1];

                  // The first COUNTNEW rows across all pages get "NEW". With COUNTNEW 3 and pages
                  // of 2 rows, both rows of page one and the first row of page two are marked.
                  if(COUNTNEW <= 0)
                      record.CountUpdate = "0";
                  else
                      {
                          record.CountUpdate = "NEW";
                          COUNTNEW--;
                      }

                    // A finished thumbnail is stored as "<id>MUS.zip". Missing ones download to
                    // "<id>MU.zip", which FunectionDownImage renames by turning ".zip" into
                    // "S.zip", giving the same name.
                    final String imagePath = MM.PathSave + "/" + DataResult[j] + "MUS.zip";
                    final File file = new File(imagePath);
                    if (file.exists())
                        record.ImageName = imagePath;
                    else {
                        record.ImageName =null;
                        // records.size() taken before the add below is this row's position, so the
                        // thumbnail reply can be applied to the right record.
                        FunectionDownImage(MM.bdF()+"/IT/MusicBanerLow/" + DataResult[j+0] + ".zip", MM.PathSave + "/" + DataResult[j+0] + "MU.zip", records.size());
                    }
                    // Kept as "id~text~" so HandleClick can recover the id with split("~")[0].
                    rowKeys.add(DataResult[j+0] +"~"+ DataResult[j+1] +"~");
                    records.add(record);
                }
                // j holds the start of the last pair, so for "12~Song A~15~Song B" LastRow becomes
                // "15", the cursor sent with the next request.
                LastRow = DataResult[j];
                if (LoadFirst) {
                    final String Font=S.dataStringFontSize("FontLists1");
                    final int Size= Integer.parseInt(S.dataStringFontSize("SizeLists1"));
                    final int TextColor=Color.parseColor(S.dataString("ColorLists1"));
                    final int Update=Color.parseColor(S.dataString("ColorListsUpdate"));
                    adapter = new TNT(FRAG.getContext(),
                            R.layout.pn, records,Font,Size,TextColor,Update);
                    if (LoadFirst) {
                        // The header appears only for the plain list: no type, search, video or
                        // album filter.
                        if (TypeMusic == 0 && Search.compareTo("0")==0 && Video==0 && Album==0) {
                            Header(Tops[0]);
                            // Sets the LastMusic setting to the id of the first row, with single
                            // quotes doubled so the id stays inside the SQL string literal.
                            OO.RunQuery("Update TSettingApp set VAL='"+DataResult[0].replace("'", "''")+"' where ID='LastMusic'");
                        }
                    }
                    vfooter = getLayoutInflater(null).inflate(R.layout.fot, null);
                    // The footer with its progress bar is added only when the first page holds at
                    // least 10 rows.
                    if (records.size() >= 10) {
                        listView.addFooterView(vfooter, null, false);
                    }

                    final ColorDrawable ColorLine = new ColorDrawable(
                            Color.parseColor(S
                                    .dataString("LineListView")));
                    listView.setDivider(ColorLine);
                    listView.setDividerHeight(S.DividerHeight);
                    // Header and footer are added before the adapter is set, the order older
                    // ListView versions need.
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // UpdateState is cleared only here, after a non-empty page, which lets the scroll
                // listener ask for the next page.
                LoadFirst = false;
                UpdateState = false;
                // COUNTNEW already holds this fragment's copy, so clearing the shared count does
                // not change the marking that is still pending here.
                MM.CMusic = 0;
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Builds the picture header from "value~name~value~name…", or shows nothing when the text is
     * "NOSHOW". Each pair fills one slot of PicArray and AddressSave; the picture comes from the
     * cache or is downloaded, and goes to header slot i through message index -1-i.
     */
    void Header(String x) {
      if(!x.equals("NOSHOW")) {

        String[] Data = x.split("~");
        vheader = getLayoutInflater(null).inflate(R.layout.vv, null);
        listView.addHeaderView(vheader, null, false);
        int j = 0;

        for (int i = 0, len = Data.length / 2; i != len; i++) {
            PicArray[i] = Data[j++];
            AddressSave[i] = Data[j++];
            String Path=MM.PathSave + "/" + AddressSave[i] + "S.zip";
            // The cached file is "<name>S.zip". When missing, the download goes to "<name>.zip"
            // and is renamed to that same name when done.
            if(!new File(Path).exists())
                FunectionDownImage(MM.bdF()+StringTable.codeToChar(9)+StringTable.codeToChar(20)+StringTable.codeToChar(28)+StringTable.codeToChar(13)+StringTable.codeToChar(21)+StringTable.codeToChar(19)+StringTable.codeToChar(9)+StringTable.codeToChar(3)+StringTable.codeToChar(28)+AddressSave[i]+".zip", MM.PathSave + "/" + AddressSave[i] + ".zip",-1 - i);
            else
            {
                // Sent through the handler rather than set directly: the message is handled only
                // after Header returns, by which time picButton1 to picButton5 have been assigned
                // below.
                final Message msg = myHandlerSetImage.obtainMessage(1,(-1 - i)+"~"+Path);
                myHandlerSetImage.sendMessage(msg);
            }
        }
        // Each button opens PicViewActivity with its own PicArray slot, read when it is clicked,
        // so a slot the header left at "0" sends "0".
        try {
            picButton1 = (ImageButton) vheader.findViewById(R.id.IMA1);
            picButton1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                    I.putExtra("DATA", PicArray[0]);
                    startActivity(I);
                }
            });
            picButton2 = (ImageButton) vheader.findViewById(R.id.IMA2);
            picButton2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                    I.putExtra("DATA", PicArray[1]);
                    startActivity(I);
                }
            });
            picButton3 = (ImageButton) vheader.findViewById(R.id.IMA3);
            picButton3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                    I.putExtra("DATA", PicArray[2]);
                    startActivity(I);
                }
            });
            picButton4 = (ImageButton) vheader.findViewById(R.id.IMA4);
            picButton4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                    I.putExtra("DATA", PicArray[3]);
                    startActivity(I);
                }
            });
            picButton5 = (ImageButton) vheader.findViewById(R.id.IMA5);
            picButton5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                    I.putExtra("DATA", PicArray[4]);
                    startActivity(I);
                }
            });

        } catch (Exception ignored) {
        }
      }
    }

    /**
     * Downloads one picture on a new thread, renames it from ".zip" to "S.zip", and posts
     * "Index~newPath" to myHandlerSetImage. Index is a row position, or -1-i for header slot i. On
     * any failure nothing is posted and the row keeps no image.
     */
    private void FunectionDownImage(final String PathSource, final String PathSave,final int Index) {
        Thread T = new Thread(new Runnable() {
            public void run() {
                try {
                    Download(PathSource, PathSave);
                    File F = new File(PathSave);
                    // Done even when Download returned early because the file was already
                    // complete, so a complete but unrenamed file still reaches its final name.
                    F.renameTo(new File(PathSave.replace(".zip", "S.zip")));
                    final Message msg = myHandlerSetImage.obtainMessage(1,String.valueOf(Index)+"~"+PathSave.replace(".zip", "S.zip"));
                    myHandlerSetImage.sendMessage(msg);
                } catch (Throwable ignored) {
                }
            }
        });
      T.start();
    }

    // Resumes a partial file by requesting the remaining byte range and appending to it
    private void Download(String PathSurce, String PathSave)throws IOException {
        URL u;
        HttpURLConnection connection;
        FileOutputStream fos = null;
        BufferedInputStream in = null;
        int downloaded = 0;
        // Spaces in the source are encoded as %20 before the URL is built; NO_PROXY makes each
        // connection skip any proxy settings.
        u = new URL(PathSurce.replace(" ", "%20"));
        connection = (HttpURLConnection)u.openConnection(Proxy.NO_PROXY);
        final File file = new File(PathSave);
        if (file.exists()) {
            // The existing size is the resume offset.
            downloaded = (int) file.length();
            if (file.length()!=0) {
                try {
                    connection.connect();
                    int LEN = connection.getContentLength();
                    // A file whose size equals the server's Content-Length counts as complete and
                    // is neither downloaded again nor changed.
                    if (LEN == file.length()) {
                        return;
                    }
                    connection = (HttpURLConnection )u.openConnection(Proxy.NO_PROXY);
                    // A 4000-byte partial file sends "Range: bytes=4000-", asking only for the
                    // bytes from offset 4000 on.
                    connection.setRequestProperty("Range", "bytes=" + (file.length())
                            + "-");
                } catch(Exception D) {
                    // If the probe fails, the partial file is left untouched and the failure is
                    // passed on, so the caller does not treat it as finished and a later call can
                    // resume it.
                    throw new IOException(D.toString());
                }
            } else {
                connection.setRequestMethod("GET");
                connection.connect();
            }
        } else {
            connection.setRequestMethod("GET");
            connection.connect();
        }

        // An absent or empty file (downloaded == 0), or a full reply that ignored the Range
        // request, is written from the start. Otherwise the bytes are appended after the existing
        // part to match the Range request.
        try {
        // A server that ignores Range answers 200 with the whole file, so the offset is dropped
        // and the file is written over from the start rather than appended to.
        if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            downloaded = 0;
        }
        if (downloaded == 0) {
            fos = new FileOutputStream(PathSave);
        } else {
            fos = new FileOutputStream(PathSave,
                    true);
        }

        in = new BufferedInputStream(
                connection.getInputStream());
        fos.flush();
        // Each chunk read is written and flushed at once, so a broken transfer leaves every byte
        // already received, which the resume above can use.
        final byte[] data = new byte[1024000];
        int count;
        while ((count = in.read(data)) != -1) {
            fos.write(data, 0, count);
            fos.flush();
        }
        } finally {
            // The nested finally blocks make sure the stream, the connection and the file are each
            // released even if closing an earlier one throws.
            try {
                if (fos != null) fos.close();
            } finally {
                try {
                    if (in != null) in.close();
                } finally {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Shows a progress dialog in the update font, asks ServerClient.DownloadUploaded for the link
     * of item Data with mode URL on a new thread, and posts the reply to myHandler3. A null reply
     * only closes the dialog; an exception also shows the ErrorUpdate toast.
     */
    private void FunectionCreateLink(final int Data, final int URL) {

        ProgressDialog D2 = ProgressDialog.show(
                FRAG.getContext(), "", TextFixer
                        .Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D2.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(),
                "font/"
                        + S.dataStringFontSize("FontUpdates")
                        + ".ttf");
        text.setTypeface(tf);
        final Toast T3 = Toast.makeText(FRAG.getContext(), TextFixer
                        .Tashih(getString(R.string.ErrorUpdate)),
                Toast.LENGTH_LONG);
        final ProgressDialog D = D2;
        Thread T2 = new Thread(new Runnable() {
            public void run() {
                try {
                    String XXX = ServerClient
                            .DownloadUploaded(Data, URL);
                    if (XXX != null) {
                        // The reply is prefixed with StateSelect, which moves every field of it up
                        // by one index in myHandler3.
                        Message msg = myHandler3.obtainMessage(
                                1, StateSelect+"~"+XXX);
                        myHandler3.sendMessage(msg);
                        D.dismiss();
                    } else {
                        D.dismiss();
                    }
                } catch (Throwable ignored) {
                    D.dismiss();
                    T3.show();
                }
            }
        });

        T2.start();
    }

    /**
     * Asks for search text and opens F1Mu with it as the SEARCH extra, the same key this fragment
     * reads from its arguments. Empty text does nothing.
     */
    private void SearchS() {
        LayoutInflater li = LayoutInflater.from(FRAG.getContext());
        View textEntryView = li.inflate(R.layout.q, null);
        AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
        XX.setView(textEntryView);

        final TextView T = (TextView) textEntryView.findViewById(R.id.txttxt);
        XX.setIcon(android.R.drawable.ic_menu_set_as)
                .setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
                .setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                String Data = T.getText().toString();
                                if (Data.compareTo("") != 0) {
                                    Search = Data;
                                    Intent I = new Intent(FRAG.getContext(),
                                            F1Mu.class).putExtra("SEARCH", Data);
                                    startActivity(I);
                                    getActivity().overridePendingTransition(
                                            R.anim.zoom_enter,
                                            R.anim.zoom_exit);
                                }
                            }
                        }).show();
    }

    /**
     * Requests one page for the current Search, TypeMusic, LastRow, Album and Video on a new
     * thread. A reply, even null, goes to myHandler2; an exception sends code 0 to
     * HandleErrorUpdate. Callers set UpdateState before calling, except the error dialog's retry,
     * where it is still set.
     */
    private void FunectionUpdate() {
        Toast T3 = Toast.makeText(FRAG.getContext(), "", Toast.LENGTH_LONG);
        Thread T = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ListMusic(Search,
                            TypeMusic, LastRow, Album, Video);
                    if (Data != null) {
                        // The random `what` value is not read by myHandler2, which looks only at
                        // obj.
                        final Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000), Data);
                        myHandler2.sendMessage(msg);
                    } else {
                        myHandler2.sendMessage(myHandler2.obtainMessage(new Random().nextInt(1000000), null));
                    }
                } catch (Throwable e) {
                    final Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000), Integer.valueOf(0));
                    HandleErrorUpdate.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        });
        T.start();
    }

    /**
     * Fetches the category list with ServerClient.ListTypeUp on a new thread behind a progress
     * dialog and passes a non-null reply to myHandlerListApp; an exception also shows the
     * ErrorUpdate toast.
     */
    private void FunectionListTypeApp() {
        ProgressDialog D2 = ProgressDialog.show(
                FRAG.getContext(), TextFixer
                        .Tashih(getString(R.string.TUpdate)), TextFixer
                        .Tashih(getString(R.string.MUpdate)));
        final ProgressDialog D = D2;
        final Toast T3 = Toast.makeText(FRAG.getContext(), TextFixer
                        .Tashih(getString(R.string.ErrorUpdate)),
                Toast.LENGTH_LONG);
        Thread T2 = new Thread(new Runnable() {
            public void run() {
                String Data;
                Message msg;
                try {
                    Data = ServerClient.ListTypeUp();
                    if (Data == null) {
                        D.dismiss();
                    } else {
                        msg = myHandlerListApp.obtainMessage(1, Data);
                        myHandlerListApp.sendMessage(msg);
                        D.dismiss();
                    }
                } catch (Throwable ignored) {
                    D.dismiss();
                    T3.show();
                }
            }
        });
        T2.start();
    }
    /**
     * Turns "id~name~id~name…" into a dialog list. Li and LiID stay parallel, so dialog item k has
     * id LiID[k].
     */
    private void SetDataTypeApp(String Data) {
        String[] Sp = Data.split("~");
        int CountRow = Sp.length / 2;
        List<String> Li = new ArrayList<String>();
        List<String> LiID = new ArrayList<String>();
        // The fixed first entry has id "0", so "3~Pop~7~Rock" gives ids ["0","3","7"] and three
        // dialog items.
        Li.add(TextFixer.Tashih("جدیدترین ها"));
        LiID.add("0");
        for (int i = 0, j, len = CountRow; i != len; i++) {
            j = i * 2;
            LiID.add(Sp[j]);
            Li.add(TextFixer.Tashih(Sp[j + 1]));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());
        ListAdapter modeAdapter = new ArrayAdapter<String>(
                FRAG.getContext(), R.layout.simple_list_item_1, Li);
        builder.setAdapter(modeAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Any choice sets the static ShowMenu flag before F1Mu starts.
                        ShowMenu = true;
                        Intent I = new Intent(FRAG.getContext(),
                                F1Mu.class);
                        startActivity(I);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setTitle(TextFixer.Tashih("مرتب سازی"));
        dialog.show();
    }

    /**
     * Deletes the item Code through ServerClient.DeleteUploadbyID on a new thread behind a
     * progress dialog and shows the server's reply through myHandler1. A null reply only closes
     * the dialog; an exception also shows the ErrorUpdate toast.
     */
    private void FunectionRemove(final int Code) {
        ProgressDialog D2 = ProgressDialog.show(
                FRAG.getContext(), TextFixer
                        .Tashih(getString(R.string.TUpdate)), TextFixer
                        .Tashih(getString(R.string.MUpdate)));
        final ProgressDialog D = D2;
        final Toast T3 = Toast.makeText(FRAG.getContext(), TextFixer
                        .Tashih(getString(R.string.ErrorUpdate)),
                Toast.LENGTH_LONG);
        Thread T2 = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.DeleteUploadbyID(Code);
                    if (Data == null) {
                        D.dismiss();
                    } else {
                        D.dismiss();
                        Message msg = myHandler1.obtainMessage(
                                1, Data);
                        myHandler1.sendMessage(msg);
                    }
                } catch (Throwable ignored) {
                    D.dismiss();
                    T3.show();
                }
            }
        });
        T2.start();
    }
    /**
     * Opens PicViewActivity for a tapped row, passing that row's id as "DATA".
     */
    public class HandleClick implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int arg2, long arg3) {
            // With the header present, list position 3 maps to rowKeys[2], and "15~Song B~" gives
            // the id "15".
            final Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
            // The header row, when present, shifts list positions by one
            I.putExtra("DATA", rowKeys.get(arg2-((vheader != null)? 1: 0 )).split("~")[0]);
            startActivity(I);
        }
    }

}
