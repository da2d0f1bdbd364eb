/*
 * Shows a paged list of uploaded files fetched from a server and lets the user play, view,
 * download, report, describe or delete an entry. FunectionUpdate calls ServerClient.ListUP on a
 * worker thread and posts the '~'-separated reply to myHandler2 on the UI thread. myHandler2
 * passes it to SetData, which appends five-field records to the parallel lists uploadIds and
 * uploadItems and either builds the adapter or refreshes it. A tap fetches the entry's description
 * through FunectionCommand; myHandlerView then builds an action menu from the entry's type, and a
 * chosen action goes through FunectionCreateLink to myHandler3, which carries it out. Paging
 * depends on shared state: LastRow is the cursor, UpdateState blocks overlapping fetches,
 * LoadFirst marks the first page, and the static Search is shared by every instance.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Every network call runs on a plain Thread and returns its reply through a Handler field, so UI
 * work always happens on the thread that created the fragment. Several handlers read fields that
 * were set when the request started, such as ItemSelectListUpload, menuType and LikeIS.
 */
public class UploadListFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; later code uses it for its Context and for findViewById,
     * so nothing here may run before onCreateView.
     */
    View FRAG;
    /**
     * Taken from the "MY" argument and sent with every page request; when it is 0 it is one of the
     * conditions for storing the first page's head value.
     */
    int listFilter = 0;
    View vfooter = null;
    View vheader = null;
    /**
     * Static, so every instance of the fragment reads and writes the same value; "0" means no
     * search term. SearchS sets it and onDestroy resets it.
     */
    static public String Search = "0";
    /**
     * Kept index-aligned with uploadItems and with ListView positions; each entry is "id~name~",
     * so split("~")[0] gives back the numeric id.
     */
    List<String> uploadIds;
    List<DualTextItem> uploadItems;
    /**
     * Paging cursor sent to ListUP; it starts at "0" and after each page becomes the id field of
     * the last parsed record.
     */
    String LastRow;
    /**
     * True until the first reply has built the adapter; after that, replies only append rows and
     * refresh the adapter.
     */
    Boolean LoadFirst;
    /**
     * Guard against overlapping page fetches: it is set before each FunectionUpdate and cleared
     * only at the end of a successful SetData.
     */
    Boolean UpdateState;
    Integer TypeApk;
    DualTextImageAdapter listAdapter = null;
    ListView lv;
    /**
     * Loading panel; it is hidden when the first reply arrives or when the user cancels the error
     * dialog.
     */
    LinearLayout LinerLoad;
    /**
     * Static flag set when an entry in the sort dialog is chosen, just before F1Up is opened.
     */
    static Boolean ShowMenu = false;


    /**
     * Resets the shared search term so the next instance takes its search from its own arguments
     * instead of an old value.
     */
    @Override
    public void onDestroy() {
        Search = "0";
        super.onDestroy();
    }

    /**
     * Resets every paging field before wiring the listeners, because the scroll listener may fire
     * as soon as the list has rows, and it starts the first fetch before returning the view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FRAG = inflater.inflate(R.layout.fr, container, false);
        LoadFirst = true;
        LastRow = "0";
        UpdateState = false;
        listFilter = 0;
        uploadIds = new ArrayList<String>();
        uploadItems = new ArrayList<DualTextItem>();

        //ListView
        lv = (ListView) FRAG.findViewById(R.id.listallFRAG);
        // Color.parseColor throws IllegalArgumentException on a malformed string, and nothing here
        // catches it.
        String Colors2 = S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(Colors2));
        lv.setSelector(cd2);
        lv.setOnItemClickListener(new HandleClick());
        //Background
        try {
            // Any failure while reading or decoding the background image is swallowed, and the
            // layout keeps its default background.
            if (!MM.PathBackground().equals("")) {
                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                Drawable dr = new BitmapDrawable(bmp);
                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ((RelativeLayout) FRAG.findViewById(R.id.fr)).setBackgroundDrawable(dr);
                } else {
                    ((RelativeLayout) FRAG.findViewById(R.id.fr)).setBackground(dr);
                }
            }
        } catch (Exception ignored) {
        }
        //Fill Data
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // An empty list reports zero counts, and those calls are skipped so an empty
                // screen does not count as reaching the bottom.
                if (totalItemCount != 0 && visibleItemCount != 0) {

                    // calculating the last visible item index
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    // detect the scrolling to the bottom and load more data
                    if (lastInScreen == totalItemCount && !UpdateState) {
                        // The flag is set before the thread starts, so the many onScroll calls
                        // during one fling start only one fetch. If a reply is null or fails to
                        // parse, the flag stays set and scrolling requests no further pages.
                        UpdateState = true;
                        FunectionUpdate();
                    }
                }
            }
        });
        LinerLoad = (LinearLayout) FRAG.findViewById(R.id.panelupdatelist);
        TextView TEXT = (TextView) FRAG.findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
        //Font
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        TEXT.setTypeface(tf);
        //Bundle
        Bundle data = getArguments();
        TypeApk = data.getInt("TYPE", 0);
        listFilter = data.getInt("MY", 0);
        // The argument's search term is used only while the shared value is still "0", so a term
        // already set through SearchS or by another live instance is kept; a null or empty
        // argument becomes "0".
        if (Search.equals("0")) {
            Search = data.getString("SEARCH");
            if (Search == null || Search.isEmpty()) {
                Search = "0";
            }
        }

        // LoadFirst was set true above, so the first page is always requested here. UpdateState is
        // raised first so the scroll listener cannot start a second request.
        if (LoadFirst) {
            UpdateState = true;
            FunectionUpdate();
        }
        lv.setOnItemLongClickListener(new HandleLong());
        return FRAG;
    }

    /**
     * Parses a page reply: '~'-separated fields in groups of five, read as id, name, size, type
     * and a fifth field that is not read. Every failure, including a bad number or color in the
     * settings, is swallowed and leaves UpdateState true.
     */
    public void SetData(String Data) {
        try {
            String DataResult[] = Data.split("~");
            // Leftover fields that do not fill a group are ignored; for example 11 fields give 2
            // records. String.split also drops trailing empty fields before the count is taken.
            int CountRow = DataResult.length / 5;
            if (listFilter == 0 && LoadFirst && TypeApk == 0 && Search.compareTo("0") == 0) {
                // On the first unfiltered, untyped, unsearched page, the first field is written to
                // the 'Upload' settings row; single quotes are doubled so the value stays inside
                // the SQL string literal.
                OO.RunQuery("Update TSettingApp set VAL='" + DataResult[0].replace("'", "''") + "' where ID='Upload'");
            }
            int j = 0;
            // With zero records the loop does not run, j stays 0, and LastRow becomes the first
            // field.
            for (int i = 0; i != CountRow; i++) {
                j = i * 5;
                //Insert List View
                DualTextItem A = new DualTextItem();
                A.TextName = DataResult[j + 1];
                A.TextSize = DataResult[j + 2];
                A.IDImageEM = (DataResult[j + 3]).toLowerCase();

                // The id is stored together with the name, and the click handlers later parse the
                // id back out by position.
                uploadIds.add(DataResult[j + 0] + "~" + DataResult[j + 1] + "~");
                uploadItems.add(A);
            }
            // j holds the start of the last record; for example, with 10 fields j is 5, so LastRow
            // becomes the sixth field, the last record's id.
            LastRow = DataResult[j];
            if (LoadFirst) {
                // Fonts, text sizes, colors and icon size all come from settings through S; a
                // parse failure here throws, so no adapter is set and the list stays empty.
                listAdapter =
                        new DualTextImageAdapter(FRAG.getContext(),
                                R.layout.v, uploadItems,
                                S.dataStringFontSize("FontLists1"),
                                S.dataStringFontSize("FontLists2"),
                                Integer.parseInt(S.dataStringFontSize("SizeLists1")),
                                Integer.parseInt(S.dataStringFontSize("SizeLists2")),
                                Color.parseColor(S.dataString("ColorLists1")),
                                Color.parseColor(S.dataString("ColorLists2")),
                                Integer.parseInt(S.dataStringFontSize("SizeSim"))
                        );
                // The header is inflated but never added, so list positions match uploadIds
                // indexes directly; adding a header would shift every position by one.
                vheader = getLayoutInflater(null).inflate(R.layout.vv, null);
                vfooter = getLayoutInflater(null).inflate(R.layout.fot, null);
                // The footer is added only when the first page has at least 10 rows. It is marked
                // not selectable so taps on it never reach HandleClick, and it is added before
                // setAdapter, which list views before API 19 require.
                if (uploadItems.size() >= 10) {
                    lv.addFooterView(vfooter, null, false);
                }
                ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
                lv.setDivider(ColorLine);
                lv.setDividerHeight(S.DividerHeight);
                lv.setAdapter(listAdapter);
                LoadFirst = false;
            } else {
                // Later pages were appended to uploadItems above; the notification makes the
                // adapter redraw with them.
                listAdapter.notifyDataSetChanged();
            }
            // Reached only on success; clearing the flag lets the next scroll to the bottom fetch
            // the next page.
            UpdateState = false;
            LoadFirst = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Acts on a link reply: Data[0] is the URL and Data[2] the file name. menuType (the file kind)
     * and LikeIS (the menu position chosen) select the action. Music: 0 starts the player, 1 plays
     * in place, 2 downloads in the app, 3 hands off. Video: 0 shows a WebView dialog, 1 opens
     * LinkActivity, 2 downloads, 3 hands off. Image: 0 shows it, 1 downloads, 2 hands off. Other:
     * 0 downloads, 1 hands off.
     */
    Handler myHandler3 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String DataSender = (String) msg.obj;
                String[] Data = DataSender.split("~");
                if (menuType == 1 && LikeIS == 0) {
                    final Intent Ic = new Intent(FRAG.getContext(), MusicPlayer.class);
                    // The player service's shared queue is emptied and any current playback
                    // stopped, so the new queue holds only this file, selected by Row 0.
                    MusicPlayerService.data.clear();
                    MusicPlayerService.ScanAllMusic = false;
                    if (MusicPlayerService.mediaPlayer != null) {
                        MusicPlayerService.mediaPlayer.stop();
                    }
                    MusicPlayerService.DNFileOneMusic = Data[2];
                    vDownload a = new vDownload();
                    a.Image = null;
                    a.ImageString = "musicp";
                    a.Text1 = NameFile;
                    a.Text2 = Data[2];
                    a.Path = Data[0];
                    MusicPlayerService.data.add(a);
                    MusicPlayerService.Row = 0;
                    startActivity(Ic);
                }
                if (menuType == 1 && LikeIS == 1) {
                    PlayMusic(Data[0]);
                }
                if (menuType == 2 && LikeIS == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(FRAG.getContext());

                    // Plays the video through an HTML5 video element loaded into a WebView shown
                    // inside an alert dialog.
                    WebView wv = new WebView(FRAG.getContext());
                    wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    wv.getSettings().setSupportMultipleWindows(true);
                    wv.getSettings().setSupportZoom(true);
                    wv.getSettings().setBuiltInZoomControls(true);
                    wv.getSettings().setAllowFileAccess(true);

                    // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the check
                    // for SDK above 16.
                    if (Build.VERSION.SDK_INT > 16) {
                        wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    }

                    // The URL is HTML-encoded so quotes or angle brackets in it cannot break out
                    // of the src attribute.
                    wv.loadData("<html><body>" +
                            "<video height=\"240\" width=\"100%\" controls autoplay>" +
                            "<source src=\"" + TextUtils.htmlEncode(Data[0]) + "\" type=\"video/mp4\">" +
                            "</video>" +
                            "</html></body>", "text/html", "UTF-8");
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Certificate errors cancel the load instead of continuing.
                            handler.cancel();
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Returning true after loadUrl keeps every navigation inside this
                            // WebView instead of opening another app.
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Once the page has loaded, script also calls play() on the first
                            // video element, in addition to the autoplay attribute.
                            wv.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");
                        }
                    });

                    alert.setView(wv);
                    alert.setNegativeButton("بسته", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    alert.show();
                }
                if (menuType == 2 && LikeIS == 1) {
                    Intent I = new Intent(getActivity(), LinkActivity.class);
                    I.putExtra("URL", Data[0]);
                    startActivity(I);
                }
                if (menuType == 3 && LikeIS == 0) {
                    ViewImage(Data[0]);
                }
                if ((LikeIS == 2 && (menuType == 1 || menuType == 2)) ||
                        (menuType == 3 && LikeIS == 1) ||
                        (menuType == 4 && LikeIS == 0)
                        ) {
                    // The target folder is chosen from the file name: substrings are checked in
                    // the order mp3, mp4, then image types, anywhere in the lowercased name. For
                    // example "x.mp3.zip" goes to Music, and anything unmatched goes to
                    // OtherDownload.
                    DownloadService.PathFile PathS = DownloadService.PathFile.OtherDownload;
                    String NameSave = Data[2];
                    if (NameSave.toLowerCase().indexOf(".mp3", 0) >= 0) {
                        PathS = DownloadService.PathFile.Music;
                    } else if (NameSave.toLowerCase().indexOf(".mp4", 0) >= 0) {
                        PathS = DownloadService.PathFile.Video;
                    } else if (NameSave.toLowerCase().indexOf(".jpg", 0) >= 0 || NameSave.toLowerCase().indexOf(".png", 0) >= 0 || NameSave.toLowerCase().indexOf(".jpeg", 0) >= 0) {
                        PathS = DownloadService.PathFile.Picture;
                    }
                    // The download is started through DownloadService, and then DownloadActivity
                    // is opened to show its progress.
                    DownloadService.DownloadFromUrl(NameFile, Data[0], PathS, true, true, FRAG.getContext(), Data[2]);
                    Intent I = new Intent(FRAG.getContext(), DownloadActivity.class);
                    startActivity(I);
                }
                if ((LikeIS == 3 && (menuType == 1 || menuType == 2)) ||
                        (menuType == 3 && LikeIS == 2) ||
                        (menuType == 4 && LikeIS == 1)
                        ) {
                    // FileOpener builds an intent that lets an outside app handle the URL; the
                    // flags start it in a new task that does not appear in recents.
                    Intent startActivity = FileOpener.OpenURL(Data[0], "دانلود منیجر را انتخاب نمایید");
                    startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(startActivity);
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Shows the server's reply to a report as a long toast.
     */
    Handler myHandler4 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                Toast.makeText(getActivity(), Data, Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {

            }
        }
    };
    /**
     * Shows a non-cancelable dialog offering retry or cancel. msg.obj 0 selects the connection
     * message and 1 the server message; FunectionUpdate only ever sends 0, and any other value
     * leaves the layout's own text.
     */
    Handler HandleErrorUpdate = new Handler() {
        public void handleMessage(Message msg) {
            // A reply that comes after the list was left shows no dialog.
            if (!isAdded()) return;
            Integer Data = (Integer) msg.obj;
            View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.lo, null);
            TextView TEXT = (TextView) textEntryView.findViewById(R.id.txtprogressupdate);
            //Font
            Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),
                    "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
            TEXT.setTypeface(tf);


            AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
            XX.setView(textEntryView);
            AlertDialog AL = XX.create();
            AL.setCancelable(false);
            AL.setButton(DialogInterface.BUTTON_POSITIVE, TextFixer.Tashih(getString(R.string.RefUpdate)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The retry calls FunectionUpdate directly; UpdateState is still set from the
                    // failed attempt, so scrolling cannot start a parallel fetch.
                    FunectionUpdate();

                }
            });
            AL.setButton(DialogInterface.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelling only hides the loading panel, and UpdateState stays set, so no
                    // more pages are requested.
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

    /**
     * Receives page replies. LoadFirst is checked before SetData clears it, so the loading panel
     * is hidden only for the first reply. A null reply is taken as the end of the data and hides
     * the end-of-list progress bar.
     */
    Handler myHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (LoadFirst) {
                    LinerLoad.setVisibility(View.GONE);
                }
                String Data = (String) msg.obj;
                if (Data == null) {
                    ProgressBar bd = (ProgressBar) FRAG.findViewById(R.id.ProgressEndList);
                    bd.setVisibility(View.GONE);
                } else {
                    SetData(Data);

                }
            } catch (Throwable ignored) {

            }
        }
    };
    /**
     * Passes the category reply to SetDataTypeApp; Throwable is caught so a bad reply cannot crash
     * the UI thread.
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
     * Shows a modal progress dialog, fetches a link on a worker thread and posts a non-null reply
     * to myHandler3. Data is the entry id, and URL is 1 only for the hand-off choice. A null reply
     * just closes the dialog, and an exception also shows the error toast built here on the UI
     * thread.
     */
    private void FunectionCreateLink(final int Data, final int URL) {
        final ProgressDialog D2 = ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D2.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);
        final Toast T3 = Toast.makeText(FRAG.getContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String XXX = ServerClient.DownloadUploaded(Data, URL);
                    if (XXX == null) {
                        D2.dismiss();
                    } else {
                        Message msg = myHandler3.obtainMessage(1, XXX);
                        myHandler3.sendMessage(msg);
                        D2.dismiss();
                    }
                } catch (Throwable ReadingError) {
                    D2.dismiss();
                    T3.show();
                }
            }
        }).start();
    }

    /**
     * Same pattern as FunectionCreateLink, but it sends the report reason index chosen in the
     * reason menu and toasts the reply through myHandler4.
     */
    private void FunectionReport(final int Data, final int URL) {
        final ProgressDialog D2 = ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D2.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(),
                "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);
        final Toast T3 = Toast.makeText(FRAG.getContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String XXX = ServerClient.DownloadUploadedReport(Data, URL);
                    if (XXX == null) {
                        D2.dismiss();
                    } else {
                        Message msg = myHandler4.obtainMessage(1, XXX);
                        myHandler4.sendMessage(msg);
                        D2.dismiss();
                    }
                } catch (Throwable ReadingError) {
                    D2.dismiss();
                    T3.show();
                }
            }
        }).start();
    }

    /**
     * Shows a search dialog. Non-empty text becomes the shared search term and opens F1Up with it
     * as the "Search" extra; empty text does nothing.
     */
    private void SearchS() {
        View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.q, null);
        AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
        XX.setView(textEntryView);
        final TextView T = (TextView) textEntryView.findViewById(R.id.txttxt);
        XX.setIcon(android.R.drawable.ic_menu_set_as)
                .setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
                .setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        String Data = T.getText().toString();
                        if (Data.compareTo("") != 0) {
                            Search = Data;
                            Intent I = new Intent(FRAG.getContext(), F1Up.class).putExtra("Search", Data);
                            startActivity(I);
                            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                        }
                    }
                }).show();
    }

    /**
     * Requests the page after LastRow with the current search, type and filter. Any reply, null
     * included, goes to myHandler2, and any Throwable posts 0 to HandleErrorUpdate. The random
     * what codes are never read; only msg.obj is.
     */
    private void FunectionUpdate() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ListUP(Search, TypeApk, "NEW", LastRow, listFilter);
                    // MM.Uplod is reset only after ListUP returns without throwing.
                    MM.Uplod = 0;
                    Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000), Data);
                    myHandler2.sendMessage(msg);
                } catch (Throwable ReadingError) {
                    Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000), 0);
                    HandleErrorUpdate.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Fetches the category list under a progress dialog and posts a non-null reply to
     * myHandlerListApp; a failure shows the error toast.
     */
    private void FunectionListTypeApp() {
        final ProgressDialog D2 = ProgressDialog.show(FRAG.getContext(), TextFixer.Tashih(getString(R.string.TUpdate)), TextFixer.Tashih(getString(R.string.MUpdate)));
        final Toast T3 = Toast.makeText(FRAG.getContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ListTypeUp();
                    if (Data == null) {
                        D2.dismiss();
                    } else {
                        Message msg = myHandlerListApp.obtainMessage(1, Data);
                        myHandlerListApp.sendMessage(msg);
                        D2.dismiss();
                    }
                } catch (Throwable ReadingError) {
                    D2.dismiss();
                    T3.show();
                }
            }
        }).start();
    }

    /**
     * Parses id and name pairs and puts a default entry with id "0" first. For example "3~A~5~B"
     * gives CountRow 2 and ids [0, 3, 5]; an odd trailing field is ignored.
     */
    private void SetDataTypeApp(String Data) {
        String Sp[] = Data.split("~");
        final int CountRow = Sp.length / 2;
        List<String> Li = new ArrayList<String>();
        final List<String> LiID = new ArrayList<String>();
        //Add Defulte
        Li.add(TextFixer.Tashih("جدیدترین ها"));
        LiID.add("0");
        int j = 0;
        for (int i = 0; i != CountRow; i++) {
            j = i * 2;
            LiID.add(Sp[j]);
            Li.add(TextFixer.Tashih(Sp[j + 1]));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());
        ListAdapter modeAdapter = new ArrayAdapter(FRAG.getContext(), R.layout.simple_list_item_1, Li);
        // Choosing any entry sets the shared ShowMenu flag and opens F1Up.
        builder.setAdapter(modeAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                ShowMenu = true;
                Intent I = new Intent(FRAG.getContext(), F1Up.class);
                startActivity(I);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setTitle(TextFixer.Tashih("مرتب سازی"));
        dialog.show();
    }

    /**
     * Index chosen in the long-press dialog; each long press resets it to 0 to match the
     * preselected choice.
     */
    int ItemSelectHandelLong = -1;

    /**
     * Choice 0 fetches the description for editing (SendHandel 1 sends it to myHandlerEdit);
     * choice 1 asks for confirmation, then deletes the entry by its id.
     */
    private void FunectionHandellongClick() {
        int Q = ItemSelectHandelLong;
        if (Q == 0) {
            FunectionCommand(ItemSelectListUpload,1);
        } else if (Q == 1) {
            new AlertDialog.Builder(FRAG.getContext())
                    .setTitle(TextFixer.Tashih(getString(R.string.Q)))
                    .setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            FunectionRemove(ItemSelectListUpload);
                        }
                    }).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    }
            ).setMessage(TextFixer.Tashih(getString(R.string.QDOneRecord))).show();
        }
    }

    /**
     * Id, not list position, of the last tapped or long-pressed entry. Later async replies read it
     * when they arrive, so selecting another entry before a reply comes back changes the entry the
     * reply is applied to.
     */
    int ItemSelectListUpload = -1;

    /**
     * Fetches an entry's description. SendHandel 1 routes the reply to myHandlerEdit and 2 to
     * myHandlerView; any other value only closes the dialog. Unlike the other fetchers, a null
     * reply is still posted, so both handlers must accept null.
     */
    private void FunectionCommand(final int Code,final int SendHandel) {
        final ProgressDialog D2 = ProgressDialog.show(FRAG.getContext(), TextFixer.Tashih(getString(R.string.TUpdate)), TextFixer.Tashih(getString(R.string.MUpdate)));
        final Toast T3 = Toast.makeText(FRAG.getContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ViewUploadComand(Code,SendHandel);
                    D2.dismiss();
                    if (SendHandel==1) {
                        Message msg = myHandlerEdit.obtainMessage(1, Data);
                        myHandlerEdit.sendMessage(msg);
                    }
                    else if (SendHandel==2) {
                        Message msg = myHandlerView.obtainMessage(1, Data);
                        myHandlerView.sendMessage(msg);
                    }
                } catch (Throwable ReadingError) {
                    D2.dismiss();
                    T3.show();
                }
            }
        }).start();
    }

    /**
     * Asks the server to delete the entry by id and toasts its non-null reply through myHandler1.
     */
    private void FunectionRemove(final int Code) {
        final ProgressDialog D2 = ProgressDialog.show(FRAG.getContext(), TextFixer.Tashih(getString(R.string.TUpdate)), TextFixer.Tashih(getString(R.string.MUpdate)));
        final Toast T3 = Toast.makeText(FRAG.getContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.DeleteUploadbyID(Code);
                    if (Data == null) {
                        D2.dismiss();
                    } else {
                        D2.dismiss();
                        Message msg = myHandler1.obtainMessage(1, Data);
                        myHandler1.sendMessage(msg);
                    }
                } catch (Throwable ReadingError) {
                    D2.dismiss();
                    T3.show();
                }
            }
        }).start();
    }

    /**
     * A literal "NULL" reply means editing is refused and shows a toast. Any other reply, null
     * included, opens ShowMessageActivity with the current text, folder 100 and a title key built
     * from "UP~`" and the entry id.
     */
    Handler myHandlerEdit = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                if (Data != null && Data.compareTo("NULL") == 0) {
                    Toast.makeText(FRAG.getContext(), "شما مجاز به ویرایش نیستید", Toast.LENGTH_LONG).show();
                } else {
                    Intent I = new Intent(FRAG.getContext(), ShowMessageActivity.class);
                    I.putExtra("StringTitleAdminShowUSer",
                            TextFixer.Tashih("توضیحات برای فایل آپلود شده"));
                    I.putExtra("Message", Data);
                    I.putExtra("Folder", 100);
                    I.putExtra("StringTitle","UP~`"+ ItemSelectListUpload);
                    startActivity(I);
                    getActivity();
                }
            } catch (Exception ignored) {

            }
        }
    };
    /**
     * Records the entry id from uploadIds at the pressed position and offers two choices,
     * preselected at 0. Returning true consumes the press, so no item click follows.
     */
    public class HandleLong implements AdapterView.OnItemLongClickListener {
        public boolean onItemLongClick (AdapterView< ? > arg0, View arg1, int arg2, long arg3) {
            ItemSelectHandelLong = 0;
            // The id is parsed from the "id~name~" entry; a non-numeric id throws here, outside
            // any try block.
            ItemSelectListUpload = Integer.parseInt((uploadIds.get(arg2)).split("~")[0]);
            String[] x = new String[]{
                    TextFixer.Tashih("اضافه کردن توضیحات"),
                    TextFixer.Tashih("حذف این فایل")
            };
            new AlertDialog.Builder(FRAG.getContext())
                    .setSingleChoiceItems(x, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ItemSelectHandelLong = whichButton;
                        }
                    })
                    .setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            FunectionHandellongClick();
                        }
                    })
                    .setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create().show();
            return true;
        }
    }

    /**
     * Records the entry's id, name and type for the later handlers, then fetches its description;
     * SendHandel 2 leads to myHandlerView and the action menu.
     */
    public class HandleClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            int x = Integer.parseInt((uploadIds.get(arg2)).split("~")[0]);
            ItemSelectListUpload = x;
            NameFile = uploadItems.get(arg2).TextName;
            TypeFile = uploadItems.get(arg2).IDImageEM;
            FunectionCommand(x,2);
        }
    }

    /**
     * Shows the server's reply to a delete request as a long toast.
     */
    Handler myHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                Toast.makeText(FRAG.getContext(), Data, Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Downloads a bitmap off the UI thread and sets it on the given ImageView. On failure the
     * result is null, and setImageBitmap(null) clears the loading placeholder.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            try {
                this.bmImage = bmImage;
            } catch (Exception ignored) {

            }
        }

        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap;
            InputStream in = null;
            try {
                String urldisplay = urls[0];
                in = new java.net.URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                // The stream is closed in finally, so it is released after both a successful
                // decode and a failed one.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            try {
                bmImage.setImageBitmap(result);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Opens a dialog with a loading drawable that DownloadImageTask replaces once the image at URL
     * has been decoded.
     */
    private void ViewImage(String URL) {
        View textEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.qp, null);
        AlertDialog.Builder XX = new AlertDialog.Builder(getActivity());
        XX.setView(textEntryView);
        ImageView T = ((ImageView) textEntryView.findViewById(R.id.IMAGEVIEW));
        T.setImageDrawable(S.data("loading"));
        new DownloadImageTask((ImageView) textEntryView.findViewById(R.id.IMAGEVIEW))
                .execute(new String[]{URL});
        XX.setIcon(android.R.drawable.ic_menu_set_as)
                .setTitle(TextFixer.Tashih("مشاهده تصویر"))
                .setPositiveButton(TextFixer.Tashih("بستن"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).show();
    }

    /**
     * Stores a received list in the shared MM.applist.
     */
    Handler myHandelList = new Handler() {
        public void handleMessage(Message msg) {
            try {
                List Data = (List) msg.obj;
                MM.applist = Data;
            } catch (Exception ignored) {

            }
        }
    };
    /**
     * Type code of the tapped entry (its IDImageEM); myHandlerView compares it with "music", "l10"
     * and "l21" to choose the menu.
     */
    String TypeFile = "";
    String NameFile = "";
    /**
     * Position chosen in the action menu; myHandler3 reads it together with menuType when the link
     * arrives.
     */
    int LikeIS = 0;
    /**
     * Kind of the tapped entry, set by myHandlerView: 1 music, 2 "l10", 3 "l21", 4 anything else.
     */
    int menuType = 1;
    /**
     * Shows the entry's description above an action list chosen by TypeFile. Music and "l10" get
     * five actions, "l21" four, and any other type three, and in every list the report entry,
     * image "bad", is last. A null or empty description is replaced by a fixed prompt.
     */
    Handler myHandlerView = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String Data = (String) msg.obj;
                if (Data == null || Data.compareTo("") == 0) {
                    Data = TextFixer.Tashih("توضیحاتی در مورد فایل موجود نیست آیا شما میخواهید این فایل را دانلود نمایید ؟");
                }
                List<MenuItemList> Li = new ArrayList<MenuItemList>();
                MenuItemList a = new MenuItemList();
                if (TypeFile.equals("music")) {
                    a = new MenuItemList();
                    a.Image = "mfilm";
                    a.Text = TextFixer.Tashih("پخش آنلاین 1");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "mfilmo";
                    a.Text = TextFixer.Tashih("پخش آنلاین 2");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "download";
                    a.Text = TextFixer.Tashih("دانلود از طریق زیب اینفو");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "chrome";
                    a.Text = TextFixer.Tashih("دانلود از طریق دانلود منیجر گوشی");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "bad";
                    a.Text = TextFixer.Tashih("گزارش تخلف");
                    Li.add(a);
                    menuType = 1;
                } else if (TypeFile.equals("l10")) {
                    a = new MenuItemList();
                    a.Image = "mfilm";
                    a.Text = TextFixer.Tashih("پخش آنلاین 1");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "mfilmo";
                    a.Text = TextFixer.Tashih("پخش آنلاین 2");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "download";
                    a.Text = TextFixer.Tashih("دانلود از طریق زیب اینفو");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "chrome";
                    a.Text = TextFixer.Tashih("دانلود از طریق دانلود منیجر گوشی");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "bad";
                    a.Text = TextFixer.Tashih("گزارش تخلف");
                    Li.add(a);
                    menuType = 2;
                } else if (TypeFile.equals("l21")) {
                    a = new MenuItemList();
                    a.Image = "mimage";
                    a.Text = TextFixer.Tashih("مشاهده تصویر");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "download";
                    a.Text = TextFixer.Tashih("دانلود از طریق زیب اینفو");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "chrome";
                    a.Text = TextFixer.Tashih("دانلود از طریق دانلود منیجر گوشی");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "bad";
                    a.Text = TextFixer.Tashih("گزارش تخلف");
                    Li.add(a);
                    menuType = 3;
                } else {
                    a = new MenuItemList();
                    a.Image = "download";
                    a.Text = TextFixer.Tashih("دانلود از طریق زیب اینفو");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "chrome";
                    a.Text = TextFixer.Tashih("دانلود از طریق دانلود منیجر گوشی");
                    Li.add(a);
                    a = new MenuItemList();
                    a.Image = "bad";
                    a.Text = TextFixer.Tashih("گزارش تخلف");
                    Li.add(a);
                    menuType = 4;
                }

                final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity());
                LayoutInflater li = getLayoutInflater(null);
                View convertView = (View) li.inflate(R.layout.custom_dialog_view2, null);
                alertDialog2.setNegativeButton("بازگشت",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog2.setView(convertView);
                TextView lc = (TextView) convertView.findViewById(R.id.txtview);
                lc.setText(Data);
                //Font
                Typeface tf = Typeface.createFromAsset(lc.getContext().getAssets(), "font/BHoma.ttf");
                lc.setTypeface(tf);
                ListView lv = (ListView) convertView.findViewById(R.id.list_view);
                final AlertDialog alert = alertDialog2.create();
                listMenu myadapter = new listMenu(getActivity(), Li);
                lv.setAdapter(myadapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Report positions are 4 for menuType 1 or 2, 3 for menuType 3 and 2 for
                    // menuType 4; each opens a second menu of five reasons, and the reason index
                    // is sent with the entry id.
                    public void onItemClick(AdapterView<?> arg0, View arg1, int Like, long arg3) {
                        LikeIS = Like;
                        if (
                                ((menuType == 1 || menuType == 2) && Like == 4) ||
                                        (menuType == 3 && Like == 3) ||
                                        (menuType == 4 && Like == 2)
                                        ) {
                            List<MenuItemList> Li = new ArrayList<MenuItemList>();
                            MenuItemList a = new MenuItemList();
                            a.Image = "bad";
                            a.Text = TextFixer.Tashih("تیتر و توضیحات نامناسب");
                            Li.add(a);
                            a = new MenuItemList();
                            a.Image = "bad";
                            a.Text = TextFixer.Tashih("محتوای خشونت");
                            Li.add(a);
                            a = new MenuItemList();
                            a.Image = "bad";
                            a.Text = TextFixer.Tashih("محتوای مستهجن");
                            Li.add(a);
                            a = new MenuItemList();
                            a.Image = "bad";
                            a.Text = TextFixer.Tashih("محتوای نامناسب");
                            Li.add(a);
                            a = new MenuItemList();
                            a.Image = "bad";
                            a.Text = TextFixer.Tashih("خرابی فایل");
                            Li.add(a);

                            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity());
                            LayoutInflater li = getLayoutInflater(null);
                            View convertView = (View) li.inflate(R.layout.custom_dialog_view, null);
                            alertDialog2.setNegativeButton("بازگشت",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            alertDialog2.setView(convertView);
                            ListView lv = (ListView) convertView.findViewById(R.id.list_view);
                            final AlertDialog alert = alertDialog2.create();
                            listMenu myadapter = new listMenu(getActivity(), Li);
                            lv.setAdapter(myadapter);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> arg0, View arg1, int whichButton, long arg3) {
                                    FunectionReport(ItemSelectListUpload, whichButton);
                                    alert.cancel();
                                }
                            });

                            alert.show();
                        } else {
                            // Every other position fetches a link; only position 3, the hand-off
                            // choice for music and "l10", asks with 1 instead of 0. The action
                            // dialog is then closed, while on the report path it stays open under
                            // the reason menu.
                            switch (LikeIS) {
                                case 0:
                                    FunectionCreateLink(ItemSelectListUpload, 0);
                                    break;
                                case 1:
                                    FunectionCreateLink(ItemSelectListUpload, 0);
                                    break;
                                case 2:
                                    FunectionCreateLink(ItemSelectListUpload, 0);
                                    break;
                                case 3:
                                    FunectionCreateLink(ItemSelectListUpload, 1);
                                    break;
                            }
                            alert.cancel();
                        }
                    }
                });
                alert.show();
            } catch (Exception ignored) {

            }
        }
    };
    /**
     * State for in-place playback: mc is the current controller, URLO the URL playing, and Exit
     * whether a hide request may really hide it.
     */
    MediaController mc = null;
    String URLO = "";
    Boolean Exit = false;

    /**
     * Replaying the same URL only shows the controller again. A new URL hides the old controller,
     * then attaches one whose hide() re-shows itself unless Exit is set. Any key sets Exit, hides
     * it and consumes the key.
     */
    private void PlayMusic(String URL) {
        if (URLO.equals(URL)) {
            // URLO starts as "", so the first call with a real URL takes the else branch, which
            // creates mc.
            mc.show(500000);
        } else {
            URLO = URL;
            if (mc != null) {
                // Exit is raised around hide() so the old controller really disappears instead of
                // showing itself again.
                Exit = true;
                mc.hide();
                Exit = false;
            }
            Exit = false;
            final VideoView videoView = (VideoView) FRAG.findViewById(R.id.videoView6);
            mc = new MediaController(FRAG.getContext()) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    Exit = true;
                    mc.hide();
                    return true;
                }

                @Override
                public void hide() {
                    if (Exit) {
                        super.hide();
                    } else {
                        mc.show();
                    }
                }
            };
            videoView.setMediaController(mc);
            Uri uri = Uri.parse(URL);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
            // show(500000) uses a 500000 ms timeout; it is called again in onPrepared so the
            // controls appear once the stream is ready.
            mc.show(500000);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mc.show(500000);
                }
            });
        }
    }
}
