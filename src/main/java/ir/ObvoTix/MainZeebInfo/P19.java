package ir.ObvoTix.MainZeebInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One page of F1Rom: the novels of kind TYPE (0 latest, 1 romance, 2 drama, 3 action, 4
 * historical), or the search term in SEARCH ("FAVO" = favourites), read from
 * ServerClient.ListRoman page by page as the list is scrolled to its end.
 */
public class P19 extends Fragment {

    View FRAG;
    String Search;
    boolean LoadFirst;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FRAG =inflater.inflate(R.layout.fr, container, false);

        try {
            if (!MM.PathBackground().equals(""))
            {
                Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                Drawable dr  = new BitmapDrawable(bmp);
                if (Build.VERSION.SDK_INT < 16) {
                    ((RelativeLayout) FRAG.findViewById(R.id.fr)).setBackgroundDrawable(dr);
                } else {
                    ((RelativeLayout) FRAG.findViewById(R.id.fr)).setBackground(dr);
                }
            }
        } catch (Exception x) {
            Toast.makeText(getActivity(), x.getMessage(), Toast.LENGTH_LONG).show();
        }

        LoadFirst=true;
        LastRow="0";

        UpdateState=false;
        Search="0";
        itemIds=new ArrayList<String>();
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
                if(totalItemCount == 0 || visibleItemCount == 0)
                {
                    return;
                }
                final int lastItem = firstVisibleItem + visibleItemCount;
                if(lastItem == totalItemCount)
                {
                    // UpdateState keeps at most one page request in flight, and SetData clears it.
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
        Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        TEXT.setTypeface(tf);

        Bundle data = getArguments();
        TypeRoman =data.getInt("TYPE",0);
        Search =data.getString("SEARCH");

        // "0" is the marker for no search term, and SetData compares against it.
        if(Search==null || Search.equals("")){Search="0";}

        if(LoadFirst) {
            UpdateState=true;
            FunectionUpdate();
        }

        return FRAG;

    }

    View vfooter=null;
    List<String> itemIds;
    List<RecordMenu> menuRecords;
    ListView listView;
    String LastRow;
    boolean UpdateState;
    TN listAdapter=null;
    LinearLayout LinerLoad;
    int TypeRoman;

    /**
     * A null reply means no more rows, so the end-of-list progress bar is hidden. UpdateState
     * stays true, so scrolling never requests another page.
     */
    Handler myHandler2=new Handler() {
        public void handleMessage(Message msg)
        {
            try{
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
     * Rows arrive as triples "id~name~kind", as in RingtoneListFragment; the kind picks the row
     * icon (1 novel, 2 story, else other). LastRow becomes the id of the last row and is sent as
     * the paging cursor on the next FunectionUpdate.
     */
    public void SetData(String Data)
    {
        try {
            String[] DataResult = Data.split("~");
            // Only for the unfiltered first page, the first id is stored in TSettingApp under
            // 'Roman', the last novel the user has seen.
            if (LoadFirst && Search.compareTo("0") == 0 && TypeRoman==0) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(OO.PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
                db.execSQL("Update TSettingApp set VAL=? where ID='Roman'", new Object[]{DataResult[0]});
                db.close();
                MM.Roman = 0;
            }
            int CountRow = DataResult.length / 3;
            int j = 0;

            for (int i = 0; i != CountRow; i++) {
                j = i * 3;
                RecordMenu a = new RecordMenu();
                a.Text = DataResult[j + 1];
                if (DataResult[j + 2].equals("1")) {
                    a.ImageName = "rroman";
                } else if (DataResult[j + 2].equals("2")) {
                    a.ImageName = "rdastan";
                } else {
                    a.ImageName = "rother";
                }
                itemIds.add(DataResult[j + 0]);
                menuRecords.add(a);
            }
            LastRow = DataResult[j];

            if (LoadFirst) {
                listAdapter = new TN(FRAG.getContext(), R.layout.pn, menuRecords, S.dataStringFontSize("FontLists1"), Integer.parseInt(S.dataStringFontSize("SizeLists1")), Color.parseColor(S.dataString("ColorLists1")), Color.parseColor(S.dataString("ColorListsUpdate")));
                vfooter = getLayoutInflater(null).inflate(R.layout.fot, null);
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
            LoadFirst = false;
            UpdateState=false;
        }catch (Exception r)
        {
            Message msg = HandleErrorUpdate.obtainMessage(new Random().nextInt(1000000), 1);
            HandleErrorUpdate.sendMessage(msg);
        }
    }

    /**
     * Opens the book page of the learning/books section (AMO.aspx, as AccountMenuActivity opens a
     * lesson) in WebPageActivity3; "Roman=1" is the flag that page's Back key looks for
     * (WebPageActivity3.onKeyDown, as ToolsActivity's Group.aspx uses it).
     */
    public class HandleClick implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
            Intent I=new Intent(FRAG.getContext(),WebPageActivity3.class);
            I.putExtra("URL",MM.URL(0)+"AMO.aspx?ID="+itemIds.get(arg2)+"&F="+MM.Key()+"&S="+MM.SD()+"&Roman=1");
            I.putExtra("TITLE", menuRecords.get(arg2).Text);
            startActivity(I);
        }
    }

    /**
     * Code 0 shows the internet error and 1 the server error. Retry runs FunectionUpdate again.
     */
    Handler HandleErrorUpdate=new Handler() {
        public void handleMessage(Message msg) {
            // A reply that comes after the list was left shows no dialog.
            if (!isAdded()) return;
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
     * Fetches the next page on a worker thread. The reply goes to myHandler2 on the main thread,
     * and any exception posts error code 0 to HandleErrorUpdate.
     */
    private void FunectionUpdate() {
        final Thread MySn = new Thread(new Runnable() {
            public void run() {
                try {
                    String Data = ServerClient.ListRoman(Search, TypeRoman, LastRow);
                    MM.Roman=0;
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
}
