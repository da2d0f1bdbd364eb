/*
 * Shows a server-fed, paged list of ringtone, notification and alarm sounds and lets the user
 * play, install or favourite an entry; a handler can also add a header row of up to five preview
 * pictures. onCreateView reads the TYPE and SEARCH arguments and starts the first page request on
 * a worker thread. Later pages are requested when the list scrolls to its end, with UpdateState
 * blocking overlapping requests and LastRow carrying the paging position. Worker threads hand
 * results to Handler fields, which parse "~"-separated replies, grow itemLines and menuRecords in
 * step and refresh the adapter. Downloads are written under a plain name and renamed with an "S"
 * suffix once complete, so a suffixed file marks a finished download that can be shown or
 * installed.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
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
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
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
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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

public class RingtoneListFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; most handlers and dialogs take their context from it, so
     * they need the view to exist.
     */
    View FRAG;
    /**
     * Search term sent with every page request; "0" stands for no search.
     */
    String Search;
    /**
     * True until the first page has been applied by SetData; it picks between building the adapter
     * and only notifying it.
     */
    boolean LoadFirst;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FRAG =inflater.inflate(R.layout.fr, container, false);

        // An empty background path skips the custom background; any failure while decoding or
        // applying it is shown as a toast and the view is still built.
        try {
            if (!MM.PathBackground().equals(""))
            {
                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                Drawable dr  = new BitmapDrawable(bmp);
                // Below API 16 only setBackgroundDrawable exists, so the call is chosen by SDK
                // level.
                if (Build.VERSION.SDK_INT < 16) {
                    ((RelativeLayout) FRAG.findViewById(R.id.fr)).setBackgroundDrawable(dr);
                } else {
                    ((RelativeLayout) FRAG.findViewById(R.id.fr)).setBackground(dr);
                }
            }
        } catch (Exception x) {
            Toast.makeText(getActivity(), x.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Paging state is reset whenever the view is created, so a recreated view starts again
        // from the first page ("0" cursor) with empty lists.
        LoadFirst=true;
        LastRow="0";

        UpdateState=false;
        Search="0";
        itemLines=new ArrayList<String>();
        menuRecords=new ArrayList<RecordMenu>();

        listView=(ListView) FRAG.findViewById(R.id.listallFRAG);

        listView.setOnItemClickListener(new HandleClick());

        String Colors2=S.dataStringFontSize("ColorSelectorRow");
        ColorDrawable cd2=new ColorDrawable(Color.parseColor(Colors2));
        listView.setSelector(cd2);
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {
                // An empty adapter or no visible rows would make lastItem equal totalItemCount (0
                // == 0) and fire a load before any data exists, so both cases return early.
                if(totalItemCount == 0 || visibleItemCount == 0)
                {
                    return;
                }
                // Example: firstVisibleItem 3 and visibleItemCount 7 give lastItem 10; with
                // totalItemCount 10 the last row, header and footer included, is on screen and the
                // next page is requested.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if(lastItem == totalItemCount)
                {
                    // UpdateState is set before the request and cleared only at the end of
                    // SetData, so at most one page request runs from scrolling.
                    if(!UpdateState) {
                        UpdateState=true;
                        FunectionUpdate();
                    }
                }
            }
        });


        LinerLoad=(LinearLayout) FRAG.findViewById(R.id.panelupdatelist);
        TextView TEXT=(TextView) FRAG. findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
        // The font is loaded from the assets path "font/<name>.ttf", where the name comes from a
        // stored setting.
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        TEXT.setTypeface(tf);

        // getArguments() must be set by the creator; without it this line throws. TYPE defaults to
        // 0 when absent.
        Bundle data = getArguments();
        TypePic =data.getInt("TYPE",0);
        Search =data.getString("SEARCH");


        // A missing or empty search string is normalised to "0", which SetData treats as the
        // unfiltered listing.
        if(Search==null || Search.equals("")){Search="0";}

        // LoadFirst is always true at this point, so the first page is always requested; setting
        // UpdateState first keeps the scroll listener from starting a second request meanwhile.
        if(LoadFirst) {
            UpdateState=true;
            FunectionUpdate();
        }


        return FRAG;

    }

    View vfooter=null;
    View vheader=null;
    /**
     * Each entry is "id~text~kind~", kept at the same index as its RecordMenu in menuRecords;
     * clicked list positions are used as the index into it.
     */
    List<String> itemLines;
    List<RecordMenu> menuRecords;
    ListView listView;
    /**
     * Paging cursor sent to the server: the first field of the last row of the most recent page.
     */
    String LastRow;
    boolean UpdateState;
    /**
     * Created once, on the first page; later pages only call notifyDataSetChanged on it.
     */
    TN listAdapter=null;
    LinearLayout LinerLoad;
    /**
     * Passes a "~"-separated reply to SetDataTypeApp; any Throwable, including a non-String
     * object, is swallowed.
     */
    Handler myHandlerListApp=new Handler() {
        public void handleMessage(Message msg) {
            try{
                String Data=(String)msg.obj;
                SetDataTypeApp(Data);
            }catch (Throwable x)
            {}
        }
    };
    /**
     * Assigns the message's object to MM.applist; a failed cast is ignored.
     */
    Handler myHandelList=new Handler() {
        public void handleMessage(Message msg) {
            try{
                MM.applist=(List)msg.obj;
            }catch (Exception x)
            {}
        }
    };
    /**
     * The TYPE argument, sent with each page request; 0 together with Search "0" marks the default
     * listing whose first field SetData stores.
     */
    int TypePic;
    /**
     * The reply holds pairs "picture~address"; integer division drops a trailing odd field, e.g.
     * "a~x~b~y~z" yields two pairs at indexes 0 and 1. The header is added as a non-selectable
     * view before the pairs are processed.
     */
    Handler myHandlerTopPic=new Handler() {
        public void handleMessage(Message msg)
        {
            String Data=(String)msg.obj;
            String[] Dat=Data.split("~");
            vheader = getLayoutInflater(null).inflate(R.layout.vv, null);
            listView.addHeaderView(vheader,null , false);
            int j=0;
            for (int i = 0; i != Dat.length / 2; i++) {
                PicArray[i] =Dat[j++];
                AddressSave[i]= Dat[j++];
                // The thumbnail path and the download target must both resolve inside MM.PathSave;
                // an address that escapes it, such as one containing "..", skips that picture.
                String PathZip=MM.PathSave+"/"+AddressSave[i]+"S.zip";
                if(!isInsideFolder(MM.PathSave, PathZip) || !isInsideFolder(MM.PathSave, MM.PathSave+"/"+AddressSave[i]+".zip"))
                {
                    continue;
                }
                // An existing "S.zip" file is a finished download, so the picture is shown at once
                // instead of being fetched again.
                if(new File(PathZip).exists())
                {
                    Message msg2=myHandlerSetImage.obtainMessage(1,String.valueOf(i));
                    myHandlerSetImage.sendMessage(msg2);
                }
                else  {
                    // The download goes to the unsuffixed ".zip" name; FunectionDownImage renames
                    // it to "S.zip" and then triggers the same display step.
                    FunectionDownImage(MM.bdF() + StringTable.codeToChar(9) + StringTable.codeToChar(20) + StringTable.codeToChar(28) + StringTable.codeToChar(13) + StringTable.codeToChar(21) + StringTable.codeToChar(19) + StringTable.codeToChar(9) + StringTable.codeToChar(3) + StringTable.codeToChar(28)+AddressSave[i]+".zip", MM.PathSave+"/"+AddressSave[i]+".zip",i);
                }
            }
            // Each button is tied to a fixed slot 0–4 and opens PicViewActivity with the picture
            // value stored in that slot.
            try {
                topPicButton1 = (ImageButton) vheader.findViewById(R.id.IMA1);
                topPicButton1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                        I.putExtra("DATA", PicArray[0]);
                        startActivity(I);
                    }
                });
                topPicButton2 = (ImageButton) vheader.findViewById(R.id.IMA2);
                topPicButton2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                        I.putExtra("DATA", PicArray[1]);
                        startActivity(I);
                    }
                });
                topPicButton3 = (ImageButton) vheader.findViewById(R.id.IMA3);
                topPicButton3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                        I.putExtra("DATA", PicArray[2]);
                        startActivity(I);
                    }
                });
                topPicButton4 = (ImageButton) vheader.findViewById(R.id.IMA4);
                topPicButton4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                        I.putExtra("DATA", PicArray[3]);
                        startActivity(I);
                    }
                });
                topPicButton5 = (ImageButton) vheader.findViewById(R.id.IMA5);
                topPicButton5.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        Intent I = new Intent(FRAG.getContext(), PicViewActivity.class);
                        I.putExtra("DATA", PicArray[4]);
                        startActivity(I);
                    }
                });

            } catch (Exception x) {}
        }
    };
    ImageButton topPicButton1;
    ImageButton topPicButton2;
    ImageButton topPicButton3;
    ImageButton topPicButton4;
    ImageButton topPicButton5;
    /**
     * Five slots matching the five header buttons; "0" stays in any slot the header reply did not
     * fill.
     */
    String[] PicArray = {"0", "0", "0", "0", "0"};
    String[] AddressSave = {"0", "0", "0", "0", "0"};

    /**
     * msg.obj is a slot index as a string. The finished "S.zip" file is decoded as a bitmap and
     * set on the matching button; an index outside 0–4 matches no case, and errors are swallowed.
     */
    Handler myHandlerSetImage=new Handler() {
        public void handleMessage(Message msg)
        {
            int Data=Integer.parseInt((String)msg.obj);
            try {
                String I = MM.PathSave+"/"+AddressSave[Data]+"S.zip";
                if (new File(I).exists()) {
                    Bitmap bmp = BitmapFactory.decodeFile(I);
                   switch (Data) {
                       case 0:
                           topPicButton1.setImageBitmap(bmp);
                           break;
                       case 1:
                           topPicButton2.setImageBitmap(bmp);
                           break;
                       case 2:
                           topPicButton3.setImageBitmap(bmp);
                           break;
                       case 3:
                           topPicButton4.setImageBitmap(bmp);
                           break;
                       case 4:
                           topPicButton5.setImageBitmap(bmp);
                           break;
                   }
                }
            }catch (Throwable x){}
        }
    };


    /**
     * msg.obj is an itemLines index as a string. The finished "S.mp3" file named by the row's id
     * is installed only if it resolves inside the backup folder and exists. The "-1" sent after a
     * failed download makes itemLines.get throw, which is caught, so nothing is installed.
     */
    Handler myHandlerSetRing=new Handler() {
        public void handleMessage(Message msg)
        {
            int Data=Integer.parseInt((String)msg.obj);
            try {
                String I = DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp)+"/"+itemLines.get(Data).split("~")[0]+"S.mp3";
                if (isInsideFolder(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp), I) && new File(I).exists()) {
                    installRing(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp),itemLines.get(Data).split("~")[0]+"S.mp3",itemLines.get(Data).split("~")[1],Data);
                }
            }catch (Throwable x){}
        }
    };
    /**
     * Handles a page reply. A null reply means no more rows: the end-of-list spinner is hidden and
     * UpdateState stays true, so scrolling requests no further pages.
     */
    Handler myHandler2=new Handler() {
        public void handleMessage(Message msg)
        {
            try{
                // The loading panel covers only the first load, so it is hidden when the first
                // reply arrives, whatever it contains.
                if(LoadFirst) {
                    LinerLoad.setVisibility(View.GONE);
                }
                String Data=(String)msg.obj;
                if(Data==null)
                {
                    ProgressBar P=(ProgressBar) FRAG.findViewById(R.id.ProgressEndList);
                    P.setVisibility(View.GONE);
                }
                else
                {
                    SetData(Data);
                }
            }catch (Throwable x)
            {}
        }
    };
    /**
     * The reply is a flat list of triples "id~text~kind". Example: "12~A~1~11~B~3" gives two rows,
     * and LastRow becomes "11", the field at j = 3. An empty reply gives no rows and LastRow takes
     * field 0. Any exception leaves UpdateState true.
     */
    public void SetData(String Data)
    {
        try {
            String[] DataResult = Data.split("~");
            // Only for the first page of the default listing (no search, TYPE 0) is the first
            // field, the first row's id, written to the "Rington" setting; single quotes are
            // doubled so the value stays inside the SQL string literal.
            if (LoadFirst && Search.compareTo("0") == 0 && TypePic==0) {
             OO.RunQuery("Update TSettingApp set VAL='" + DataResult[0].replace("'", "''") + "' where ID='Rington'");
             MM.CRing = 0;
            }
            // Fields beyond the last full triple are ignored, e.g. 7 fields give 2 rows.
            int CountRow = DataResult.length / 3;
            int j = 0;

            for (int i = 0; i != CountRow; i++) {
                j = i * 3;
                RecordMenu a = new RecordMenu();
                a.Text = DataResult[j + 1];
             // Kind codes 1 and 2 are ringtones, 3 is a message tone and 4 an alarm; each picks an
             // icon and a label, and any other code leaves both unset.
             if (DataResult[j + 2].equals("1")) {
                        a.ImageName = "rnsamet";
                        a.CountUpdate = "زنگ";
                } else if (DataResult[j + 2].equals("2")) {
                    a.ImageName = "rsamet";
                    a.CountUpdate = "زنگ";
                } else if (DataResult[j + 2].equals("3")) {
                    a.ImageName = "rsms";
                    a.CountUpdate = "پیام";
                } else if (DataResult[j + 2].equals("4")) {
                    a.ImageName = "alarm";
                    a.CountUpdate = "آلارم";
                }
             // The kind is kept in the third field because installRing reads it back to choose how
             // to register the sound.
             itemLines.add(DataResult[j + 0] + "~" + DataResult[j + 1] + "~" + DataResult[j + 2] + "~");
             menuRecords.add(a);
            }
            LastRow = DataResult[j];

            if (LoadFirst) {
                listAdapter = new TN(FRAG.getContext(), R.layout.pn, menuRecords, S.dataStringFontSize("FontLists1"), Integer.parseInt(S.dataStringFontSize("SizeLists1")), Color.parseColor(S.dataString("ColorLists1")), Color.parseColor(S.dataString("ColorListsUpdate")));
                vfooter = getLayoutInflater(null).inflate(R.layout.fot, null);
                // The footer is added only when the first page has at least 10 rows; shorter first
                // pages get none.
                if (menuRecords.size() >= 10) {
                    listView.addFooterView(vfooter, null, false);
                }
                ColorDrawable ColorLine=new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
                listView.setDivider(ColorLine);
                listView.setDividerHeight(S.DividerHeight);
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.notifyDataSetChanged();
            }
            if (LoadFirst && TypePic==0 && Search.compareTo("0") == 0) {

            }
            // Clearing both flags here lets the scroll listener request the next page and makes
            // later pages go to the notify branch.
            LoadFirst = false;
            UpdateState=false;
        }catch (Exception r)
        {
        }
    }

    /**
     * Downloads on a new thread, renames the file to the "S.zip" form and posts the slot index to
     * myHandlerSetImage. On failure nothing is posted, and a partial file stays under the
     * unsuffixed name so the next Download can resume it.
     */
    private void FunectionDownImage(final String PathSource, final String PathSave,final int Index)
    {
            final Thread MySn = new Thread(new Runnable() {
            public void run() {
                try {
                    Download(PathSource,PathSave);
                    File F=new File(PathSave);
                    F.renameTo(new File(PathSave.replace(".zip","S.zip")));
                    Message msg=myHandlerSetImage.obtainMessage(1,String.valueOf(Index));
                    myHandlerSetImage.sendMessage(msg);
                } catch (Throwable x) {
                }
            }
        });
        MySn.start();

    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the prefix test. The trailing
     * separator keeps a sibling such as "/a/bc/x" from passing for base "/a/b". An IOException
     * from either path counts as outside.
     */
    private static boolean isInsideFolder(String base, String path)
    {
        try {
            String b = new File(base + "/").getCanonicalPath();
            if (!b.endsWith(File.separator)) {
                b = b + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(b);
        } catch (IOException x) {
            return false;
        }
    }

    private void Download(String PathSurce, String PathSave) throws IOException
    {
        // Only spaces are escaped; other characters in the source are used as given.
        URL u = new URL(PathSurce.replace(" ", "%20"));
        int downloaded = 0;
        HttpURLConnection connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
        File file = new File(PathSave);
        if (file.exists()) {
            // Bytes already on disk decide between a fresh download, a skip and a resume; the cast
            // to int limits this to files under 2 GB.
            downloaded = (int) file.length();
            if (file.length() != 0) {
                // a partial file exists: skip if complete, otherwise resume from its end
                try {
                    connection.connect();
                    // getContentLength returns -1 when the server sends no length, which never
                    // equals a non-empty file length, so such a file is always re-requested with a
                    // Range header.
                    int LEN = connection.getContentLength();
                    connection.disconnect();
                    if (LEN == file.length()) {
                        return;
                    }
                    connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
                    connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                } catch (Exception x) {
                    // A failed probe is passed on to the caller, so the partial file is not
                    // renamed as finished.
                    throw new IOException(x);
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
            // A full-body reply to a range request replaces the partial file instead of appending.
            if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
            }
            // Zero means overwrite from the start; otherwise the server's bytes from the Range
            // request are appended to the partial file.
            if (downloaded == 0) {
                fos = new FileOutputStream(PathSave);
            } else {
                fos = new FileOutputStream(PathSave, true);
            }
            in = new BufferedInputStream(connection.getInputStream());
            fos.flush();
            // Reads up to 1,024,000 bytes per call and flushes after each write, so an interrupted
            // download leaves every byte received so far on disk for a later resume.
            byte[] data = new byte[1024000];
            while (true) {
                int current = in.read(data);
                if (current == -1) {
                    break;
                }
                fos.write(data, 0, current);
                fos.flush();
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
    }

    /**
     * Shows a progress dialog while a worker asks the server for a link; a result is posted to
     * myHandler3 prefixed with StateSelect and "~". A null result only closes the dialog, and any
     * Throwable closes it and shows the prepared error toast.
     */
    private void FunectionCreateLink(final int Data, final int URL)
    {
        final ProgressDialog D2 = ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D2.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);
        final Toast T3 = Toast.makeText(FRAG.getContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
        final Thread MySn = new Thread(new Runnable() {
            public void run() {
                try {
                    String XXX = ServerClient.DownloadUploaded(Data, URL);
                    if (XXX == null) {
                        D2.dismiss();
                    } else {
                        Message msg = myHandler3.obtainMessage(1, StateSelect + "~" + XXX);
                        myHandler3.sendMessage(msg);
                        D2.dismiss();
                    }
                } catch (Throwable x) {
                    D2.dismiss();
                    T3.show();
                }
            }
        });
        MySn.start();
    }

    /**
     * Opens a text-entry dialog; a non-empty entry is stored in Search and passed to a new F1Ring
     * activity as the SEARCH extra, and an empty entry does nothing.
     */
    private void SearchS()
    {
        View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.q, null);
        AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
        XX.setView(textEntryView);
        final TextView T = (TextView) textEntryView.findViewById(R.id.txttxt);
        XX.setIcon(android.R.drawable.ic_menu_set_as).setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
                .setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        String Data = T.getText().toString();
                        if (Data.compareTo("") != 0) {
                            Search = Data;
                            Intent I = new Intent(FRAG.getContext(), F1Ring.class).putExtra("SEARCH", Data);
                            startActivity(I);
                            getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                        }
                    }
                }).show();
    }

    /**
     * Offers three actions for the tapped row: option 0 plays and 1 installs, both through
     * FunectionType, and 2 toggles the favourite through FunectionFAV. Each server reply reaches
     * myHandler3, which acts on the saved row and option.
     */
    public class HandleClick implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
            // Saved in fields because myHandler3 reads the row and the option later, when the
            // server reply arrives on another message.
            ItemSelect=arg2;
            final int RowSelect=arg2;
            final List<MenuItemList> Li = new ArrayList<MenuItemList>();
            MenuItemList a=new MenuItemList();
            a.Image="mfilm";
            a.Text=TextFixer.Tashih("پخش رینگتون");
            Li.add(a);
            MenuItemList a1=new MenuItemList();
            a1.Image="setup";
            a1.Text=TextFixer.Tashih("نصب رینگتون بر روی گوشی");
            Li.add(a1);
            MenuItemList a2=new MenuItemList();
            a2.Image="fav";
            a2.Text=TextFixer.Tashih("اضافه و حذف از علاقه مندی ها");
            Li.add(a2);
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity());
            View convertView = (View) getLayoutInflater(null).inflate(R.layout.custom_dialog_view, null);
            alertDialog2.setNegativeButton("بازگشت", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog2.setView(convertView);
            ListView lv = (ListView) convertView.findViewById(R.id.list_view);
            final AlertDialog alert = alertDialog2.create();
            listMenu myadapter = new listMenu(RingtoneListFragment.this.getActivity(), Li);
            lv.setAdapter(myadapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int whichButton, long arg3) {
                   // Selects the branch in myHandler3; a second selection before the first reply
                   // arrives changes which action that reply triggers.
                   LikeISShower=whichButton;
                    if(whichButton==2)
                    {
                        FunectionFAV(itemLines.get(RowSelect).split("~")[0]);
                    }
                    else
                    {
                        FunectionType(itemLines.get(RowSelect).split("~")[0]);
                    }
                   alert.cancel();
                }
            });
            alert.show();
        }
    }

    /**
     * Used only as the prefix of the message built in FunectionCreateLink.
     */
    String StateSelect="";
    AlertDialog loadingDialog=null;
    /**
     * Acts on a server reply according to LikeISShower: 0 plays the returned URL, 1 installs the
     * row at ItemSelect and 2 shows the reply as a toast. Errors are swallowed.
     */
    Handler myHandler3=new Handler()
    {
        public void handleMessage(Message msg) {
            try{
                String Data = (String) msg.obj;
              switch (LikeISShower)
              {
                  case 0:
                      PlayMusic(Data);
                      break;
                  case 1:
                      String I=DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp)+"/"+itemLines.get(ItemSelect).split("~")[0]+"S.mp3";
                      // Both the finished "S.mp3" path and the unsuffixed download path must
                      // resolve inside the backup folder; otherwise the install is dropped.
                      if(!isInsideFolder(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp), I)
                              || !isInsideFolder(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp), DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp)+"/"+itemLines.get(ItemSelect).split("~")[0]+".mp3"))
                      {
                          break;
                      }
                      // A finished file is installed directly; otherwise the reply, used as the
                      // source URL, is downloaded and myHandlerSetRing installs it once it has
                      // been renamed.
                      if(new File(I).exists())
                      {
                      installRing(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp), itemLines.get(ItemSelect).split("~")[0]+"S.mp3", itemLines.get(ItemSelect).split("~")[1], ItemSelect);
                      }
                      else
                      {
                          Toast.makeText(getActivity(), TextFixer.Tashih("لطفا صبر کنید ..."+'\n'+"در حال نصب"), Toast.LENGTH_LONG).show();
                          FunectionDownRing(Data,DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp)+"/"+itemLines.get(ItemSelect).split("~")[0]+".mp3",String.valueOf(ItemSelect));
                      }
                   break;
                  case 2:
                      Toast.makeText(getActivity(),Data,Toast.LENGTH_LONG).show();
                      break;
              }
            }catch (Throwable x){}
        }
    };
    int LikeISShower=0;
    int ItemSelect=0;
    /**
     * msg.obj is an Integer error code: 0 shows the connection message and 1 the server message.
     * The dialog cannot be dismissed without a choice; retry calls FunectionUpdate again and
     * cancel hides the loading panel.
     */
    Handler HandleErrorUpdate=new Handler() {
        public void handleMessage(Message msg) {
            // A reply that comes after the list was left shows no dialog.
            if (!isAdded()) return;
            // FunectionUpdate only ever sends code 0; any other code leaves the text as inflated
            // from the layout.
            Integer  Data=(Integer)msg.obj;

            View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.lo, null);
            TextView TEXT=(TextView) textEntryView.findViewById(R.id.txtprogressupdate);
            Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates")+".ttf");
            TEXT.setTypeface(tf);
            AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
            XX.setView(textEntryView);

            final AlertDialog  AL = XX.create();
            AL.setCancelable(false);

            AL.setButton(AlertDialog.BUTTON_POSITIVE, TextFixer.Tashih(getString(R.string.RefUpdate)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    FunectionUpdate();
                }
            });
            AL.setButton(AlertDialog.BUTTON_NEGATIVE,TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    LinerLoad.setVisibility(View.GONE);
                }
            });
            switch (Data)
            {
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
     * Shows the message's string as a long toast.
     */
    Handler myHandler1=new Handler()
    {
        public void handleMessage(Message msg) {
            try{
                String Data = (String) msg.obj;
                Toast.makeText(FRAG.getContext(),Data, Toast.LENGTH_LONG).show();
            }catch (Exception x){}
        }
    };


    /**
     * Fetches the next page for the current Search, TypePic and LastRow on a worker thread. Its
     * result, null included, goes to myHandler2, while any Throwable sends error code 0 to
     * HandleErrorUpdate. The random what value is not read by either handler.
     */
    private void FunectionUpdate() {
        Toast.makeText(FRAG.getContext(), "", Toast.LENGTH_LONG);
        final Thread MySn = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.MenuRing(Search, TypePic, LastRow);
                    MM.CRing=0;
                    Message msg = myHandler2.obtainMessage(new Random().nextInt(1000000), Data);
                    myHandler2.sendMessage(msg);
                } catch (Throwable x) {
                    Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000), 0);
                    HandleErrorUpdate.sendMessage(msg);
                }
            }
        });
        MySn.start();
    }



    /**
     * Shows a non-cancelable loading dialog and asks the server to toggle the favourite state of
     * row ID. A non-null reply goes to myHandler3; the cancel button only closes the dialog, so a
     * reply that arrives later is still delivered.
     */
    private void FunectionFAV(final String ID) {
        Toast.makeText(FRAG.getContext(), "", Toast.LENGTH_LONG);
        loadingDialog=null;
        View textEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.loo, null);
         TextView TEXT=(TextView) textEntryView.findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        TEXT.setTypeface(tf);
        AlertDialog.Builder XX = new AlertDialog.Builder(getActivity());
        XX.setView(textEntryView);
        loadingDialog = XX.create();
        loadingDialog.setCancelable(false);
        loadingDialog.setButton(AlertDialog.BUTTON_NEGATIVE, TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                loadingDialog.dismiss();
            }
        });
        loadingDialog.show();
        final Thread MySn = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.FavRing(ID);
                    loadingDialog.dismiss();
                    if (Data != null) {
                        Message msg = myHandler3.obtainMessage(new Random().nextInt(1000000), Data);
                        myHandler3.sendMessage(msg);
                    }
                } catch (Throwable x) {
                    loadingDialog.dismiss();
                }
            }
        });
        MySn.start();
    }

    /**
     * Same loading flow as FunectionFAV, but fetches the sound's URL, and cancelling stops the
     * reply from reaching myHandler3.
     */
    private void FunectionType(final String ID) {
        Toast.makeText(FRAG.getContext(), "", Toast.LENGTH_LONG);
        loadingDialog=null;
        View textEntryView =LayoutInflater.from(getActivity()).inflate(R.layout.loo,null);
        TextView TEXT=(TextView) textEntryView.findViewById(R.id.txtprogressupdate);
        TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates")+".ttf");
        TEXT.setTypeface(tf);

        AlertDialog.Builder XX = new AlertDialog.Builder(getActivity());
        XX.setView(textEntryView);
        loadingDialog=XX.create();
        loadingDialog.setCancelable(false);
        // A one-element array lets the button listener and the worker's Runnable share a mutable
        // flag from final captured variables.
        final boolean[] cancelled = {false};
        loadingDialog.setButton(AlertDialog.BUTTON_NEGATIVE,TextFixer.Tashih(getString(R.string.Laghve)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                cancelled[0] = true;
                loadingDialog.dismiss();
            }
        });
        loadingDialog.show();
        final Thread MySn = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.URLRing(ID);
                    loadingDialog.dismiss();
                    if (Data != null) {
                        final Message msg = myHandler3.obtainMessage(new Random().nextInt(1000000), Data);
                        // The flag is checked in a Runnable posted to myHandler3 rather than on
                        // the worker, so the check runs on the handler's thread after any cancel
                        // click already queued there.
                        myHandler3.post(new Runnable() {
                            public void run() {
                                if (!cancelled[0]) {
                                    myHandler3.sendMessage(msg);
                                }
                            }
                        });
                    }
                } catch (Throwable x) {
                    loadingDialog.dismiss();
                }
            }
        });
        MySn.start();
    }

    MediaController mediaController=null;
    /**
     * While false, the controller's overridden hide() shows itself again; it is set true only
     * around hides that should actually close it.
     */
    Boolean Exit=false;

    /**
     * Playing the URL that is already loaded only shows the controls again. A new URL replaces the
     * controller with one that stays visible until a key is pressed, and shows it for 500,000 ms
     * once playback is prepared.
     */
    private void PlayMusic(String URL)
    {
        // URLO starts as "", so the first non-empty URL always takes the else branch that creates
        // the controller.
        if(URLO.equals(URL))
        {
            mediaController.show(500000);
        }
        else
        {
            URLO=URL;
            // Exit is raised around hide() so the previous controller's override really hides it
            // before it is replaced.
            if(mediaController!=null)
            {
                Exit=true;
                mediaController.hide();
                Exit=false;
            }
            Exit=false;
            VideoView videoView=(VideoView) FRAG.findViewById(R.id.videoView6);
            mediaController = new MediaController(FRAG.getContext()) {
                // Any key event closes the controls and is consumed, so keys do not reach the
                // controller's default handling.
                public boolean dispatchKeyEvent(KeyEvent event) {
                    Exit=true;
                    mediaController.hide();
                    return true;
                }
                public void hide()
                {
                    if(Exit) {
                        super.hide();
                    }
                    else
                    {
                        mediaController.show();
                    }
                }
            };
            videoView.setMediaController(mediaController);
            Uri uri = Uri.parse(URL);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
            mediaController.show(500000);
            videoView.setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaController.show(500000);
                        }
                    });
        }
    }
    String URLO="";



    /**
     * Registers the file as a MediaStore audio entry, makes it the default sound for its kind and
     * shows a success toast; an exception is reported as a toast with its message. The kind comes
     * from the third field of itemLines at ITEM, so ITEM must be a valid row index.
     */
    void installRing(String url,String NameFile,String  Title,int ITEM) {
        try {
            String s=Title;
            // A title equal to its upper-case form, such as "ABC" or text without cased letters,
            // gets the first suffix; "Abc" gets the second.
            if(s.equals(s.toUpperCase()))
            {
                s=s+" (تون باکس)";
            }
            else
            {
                s=s+" (ToneBox)";
            }
        File chosenFile = new File(url, NameFile);
        Uri uri = Uri.parse(chosenFile.getAbsolutePath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, chosenFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, s);
        values.put(MediaStore.MediaColumns.SIZE, chosenFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, FRAG.getContext().getString(R.string.app_name));
            // SEL values match RingtoneManager.TYPE_RINGTONE (1), TYPE_NOTIFICATION (2) and
            // TYPE_ALARM (4). The kind is read from the third field of the row at ITEM.
            int SEL=1;
        // Kinds 1 and 2 register a ringtone, 3 a notification, and any other value an alarm; each
        // sets all four flags explicitly.
        if (itemLines.get(ITEM).split("~")[2].equals("1") ||  itemLines.get(ITEM).split("~")[2].equals("2")) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        } else if (itemLines.get(ITEM).split("~")[2].equals("3")) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE , false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION , true);
            values.put(MediaStore.Audio.Media.IS_ALARM , false);
            values.put(MediaStore.Audio.Media.IS_MUSIC , false);
            SEL = 2;
        } else {
            values.put(MediaStore.Audio.Media.IS_RINGTONE , false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION , false);
            values.put(MediaStore.Audio.Media.IS_ALARM , true);
            values.put(MediaStore.Audio.Media.IS_MUSIC , false);
            SEL = 4;
        }
        // Any earlier row with the same file path is deleted before the insert, so reinstalling
        // the same file does not leave duplicate entries.
        Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(chosenFile.getAbsolutePath());
        FRAG.getContext().getContentResolver().delete(uri1, MediaStore.MediaColumns.DATA + "=?", new String[]{chosenFile.getAbsolutePath()});
        Uri newUri = FRAG.getContext().getContentResolver().insert(uri1, values);
            RingtoneManager.setActualDefaultRingtoneUri(FRAG.getContext(), SEL, newUri);
        // Alarms get an extra non-cancelable dialog telling the user to select the installed sound
        // by name when setting alarms, including alarms set earlier.
        if (itemLines.get(ITEM).split("~")[2].equals("4")) {
            AlertDialog.Builder a=new AlertDialog.Builder(FRAG.getContext());
            a.setCancelable(false).setTitle(TextFixer.Tashih("پیام"))
                    .setMessage(TextFixer.Tashih("آلارم انتخابی شما نصب شد توجه داشته باشید از این پس زمانی که آلارمی تنظیم میکنید بر روی صدای آلارم کلیک کنید و صدای نصب شده را با همین نام انتخاب نمایید همچنین آلارم های قبلی که تنظیم کرده اید صدای زنگ آلارمشان را بروز رسانی کنید"))
                    .setNegativeButton(TextFixer.Tashih("متوجه شدم"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            a.show();
        }
            Toast.makeText(getActivity(),TextFixer.Tashih("با موفقیت نصب شد") , Toast.LENGTH_LONG).show();
        } catch (Exception x) {
            Toast.makeText(getActivity(),x.getMessage() , Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Downloads a sound on a new thread to the unsuffixed ".mp3" path, renames it to "S.mp3" and
     * posts the row index T to myHandlerSetRing. On failure "-1" is posted, which that handler
     * cannot use, so nothing is installed.
     */
    private void FunectionDownRing(final String PathSource, final String PathSave, final String T)
    {
            final Thread MySn = new Thread(new Runnable() {
            public void run() {
                try {
                    Download(PathSource,PathSave);
                    File F=new File(PathSave);
                    F.renameTo(new File(PathSave.replace(".mp3","S.mp3")));
                    Message msg=myHandlerSetRing.obtainMessage(332,T);
                    myHandlerSetRing.sendMessage(msg);
                } catch (Throwable x) {
                    Message msg=myHandlerSetRing.obtainMessage(332,"-1");
                    myHandlerSetRing.sendMessage(msg);
                }
            }
        });
        MySn.start();

    }






    /**
     * The reply is pairs "id~name"; a fixed first entry with id "0" is put before them. Example:
     * "5~A~7~B" gives three choices, the fixed one, A and B. Any choice sets ShowMenu and opens
     * F1Ring with no extras; the ids in LiID are not passed on.
     */
    private void SetDataTypeApp(String Data)
    {
        String [] Sp=Data.split("~");
        int CountRow=Sp.length/2;
        List<String> Li =new ArrayList<String>();
        List<String> LiID =new ArrayList<String>();
        Li.add(TextFixer.Tashih("جدیدترین ها"));
        LiID.add("0");
        for(int i=0 ; i!=CountRow ; i++)
        {
            int j=i*2;
            LiID.add(Sp[j]);
            Li.add(TextFixer.Tashih(Sp[j+1]));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());
        ListAdapter modeAdapter = new ArrayAdapter<String>(FRAG.getContext(), R.layout.simple_list_item_1, Li);
        builder.setAdapter(modeAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                ShowMenu = true;

                Intent I = new Intent(FRAG.getContext(), F1Ring.class);
                startActivity(I);
            }
        });
        AlertDialog dialog=builder.create();
        dialog.setTitle(TextFixer.Tashih("مرتب سازی"));
        dialog.show();
    }


    /**
     * Static, so the value set by a selection is shared by every instance of this fragment in the
     * process.
     */
    static Boolean ShowMenu=false;
}
