/*
 * Lists the files the download service has saved, in four tabs chosen by Type (0 music, 1 video, 2
 * film, 3 image), inside a fragment whose tab buttons, list view and empty-state panel come from
 * one inflated layout. FunectionUpdate lists a tab's folder once, newest first, then on a worker
 * thread builds up to 25 vDownload rows per call and posts them to myHandler2, which appends them
 * to the tab's list and calls SetData to bind or refresh the CDownload adapter. The Run flag
 * allows one load at a time, and the per-tab lists, file arrays and Show counters persist between
 * tab switches. The static REFRES flag marks every tab stale; tab clicks, onResume and a broadcast
 * receiver check it before rebuilding from disk. Taps open a player, image viewer or install
 * prompt, and long presses delete the file.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v22Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PPC extends Fragment
{
    /**
     * Root view inflated in onCreateView; its context serves every dialog, asset lookup, activity
     * start and receiver registration, so those calls need a view that has been created.
     */
    View FRAG;
    ListView listView;
    /**
     * Tab buttons in Type order: Im1 music, Im2 video, Im3 film, Im4 image.
     */
    ImageButton Im1,Im2,Im3,Im4;
    /**
     * Empty-state text, button and panel that SetData fills and shows when the current tab has no
     * rows, and hides otherwise.
     */
    TextView TNull; Button BNull; LinearLayout LNULL;
    /**
     * Adapter built by SetData over CATCH when LoadFirst is set, and only notified on later pages.
     */
    CDownload adapter;Boolean ISSearch=false;List<String> ListData=new ArrayList<>();

    /**
     * Current tab; each branch in loading, display, clicks and deletion keys on it. Type 1 pairs
     * with ListDownloadVideo, filesClip and ShowClip; Type 2 with ListDownloadFime, filesFilm and
     * ShowFilm.
     */
    int Type=0;
    /**
     * Set and registered in onCreateView, unregistered in onDestroyView.
     */
    BroadcastReceiver mReceiver=null;
    /**
     * Receives the string ToolsApp fetched on a worker thread and builds the install prompt on
     * this handler's thread. The message code is never checked, so any message reaching the
     * handler is treated as a tool string.
     */
    Handler MYNOTIFIC = new Handler() {
        public void handleMessage(final Message msg) {
            try {
                // A null string makes the first indexOf throw; the outer catch then drops the
                // message and no dialog appears.
                final String Tools = (String) msg.obj;
                final AlertDialog alertDialog = new AlertDialog.Builder(FRAG.getContext()).create();
                alertDialog.setCancelable(false);

                // Each test is a case-sensitive contains check and the first match wins. A string
                // matching none of the four keys still gets a dialog, only without title or
                // message.
                if (Tools.indexOf("vlc",0)>=0)
                {
                    alertDialog.setTitle("VLC");
                    alertDialog.setMessage("برای پخش آنلاین با نرم افزار VLC باید ابتدا نرم افزار VLC را نصب نمایید برای نصب این پخش کننده حرفه ای از دکمه زیر کمک بگیرید");
                }
                else if (Tools.indexOf("MX",0)>=0) {
                    alertDialog.setTitle("MX Player");
                    alertDialog.setMessage("برای پخش آنلاین به نرم افزار MX Player نیاز دارید برای دانلود این نرم افزار از دکمه زیر برای دانلود کمک بگیرید پس از دانلود نرم افزار پخش آنلاین MX Player را نصب نمایید");
                }
                else if (Tools.indexOf("ADM",0)>=0) {
                    alertDialog.setTitle("ADM");
                    alertDialog.setMessage("برای دانلود با سرعت بالا و همچنین امکان ادامه دانلود در صورت اختلال اینترنت به نرم افزار ADM نیاز دارید این برنامه فیلم و سریال ها را با سرعت بالا و بدون مشکل دانلود میکند برای دانلود از دکمه زیر کمک بگیرید");
                }
                else if (Tools.indexOf("BSPlayer",0)>=0) {
                    alertDialog.setTitle("BSPlayer");
                    alertDialog.setMessage("برای پخش فیلم به همراه فایل زیرنویس احتیاج به نرم افزار پخش کننده BSPlayer دارید برای نصب این نرم افزار از دکمه زیر کمک بگیرید");
                }
                // Buttons exist only once the dialog is shown, which is why styling waits for
                // onShow; getButton before show returns null.
                alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        Typeface  tf = Typeface.createFromAsset(FRAG.getContext().getAssets(), "font/BHoma.ttf");

                        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        btnPositive.setTextSize(17);
                        btnPositive.setBackgroundResource(R.color.Green);
                        btnPositive.setTextColor(Color.parseColor("#FFFFFF"));
                        btnPositive.setTypeface(tf);

                        Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        btnNegative.setTextSize(17);
                        btnNegative.setBackgroundResource(R.color.Red);
                        btnNegative.setTextColor(Color.parseColor("#FFFFFF"));
                        btnNegative.setTypeface(tf);
                    }
                });
                // The positive action depends on the string's form. Without "http", the whole
                // string is taken as a package name and its store page is opened.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "دانلود میکنم", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Tools.indexOf("http",0)==-1)
                        {
                            final String appPackageName = Tools;
                            try {
                                // The market scheme is tried first; when no app handles it, the
                                // ActivityNotFoundException falls back to the web store page for
                                // the same package.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }else {
                            String[] Sd = Tools.split("~");
                            if (Sd.length >= 2) {
                                DownloadService.DownloadFromUrl(Sd[Sd.length - 1], Sd[0], DownloadService.PathFile.Film, true, true, FRAG.getContext(), Sd[1]);
                                Intent I = new Intent(FRAG.getContext(), DownloadActivity.class);
                                startActivity(I);
                            } else {
                                // A single part, with no "~", is opened as a plain URL by whatever
                                // app handles it.
                                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Tools));
                                startActivity(intent);
                            }

                        }
                    }});
                // The handler is empty; the platform dismisses the dialog after any button press.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "بستن", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) { } });

                // Any failure here, such as a missing view after the fragment is torn down, is
                // swallowed and no prompt appears.
                alertDialog.show();
            }catch (Exception ex){}

        }
    };

    /**
     * Returns true when the package manager knows the package. getPackageInfo signals a missing
     * package by throwing NameNotFoundException, which is turned into false.
     */
    public boolean isPackageExisted(String targetPackage){
        PackageManager pm=FRAG.getContext().getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }


    /**
     * Runs ServerClient.ToolsApp off the calling thread and hands its result to MYNOTIFIC, which
     * builds the dialog. Any Exception or Throwable ends the thread quietly, so no prompt is
     * shown.
     */
    private void ToolsApp(final String Tools)
    {
        Thread t = new Thread(new Runnable() {public void run() {
            try {
                String Data = ServerClient.ToolsApp(Tools);
                Message msg;
                msg = MYNOTIFIC.obtainMessage(4534394, Data);
                MYNOTIFIC.sendMessage(msg);
            } catch (Exception e) {} catch (Throwable e) {}
        }});
        t.start();
    }

    /**
     * Static, so it is shared by every instance and can be set from other classes. True means all
     * cached tab data is stale. It starts true, and each consumer clears it before rebuilding.
     */
    public static boolean REFRES=true;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        FRAG = inflater.inflate(R.layout.odownload, container, false);

        // when the view setup fails, the list loading is skipped but the receiver is still registered
        setup:
        {
            try {

                Im1 = (ImageButton) FRAG.findViewById(R.id.menu1);
                Im2 = (ImageButton) FRAG.findViewById(R.id.menu2);
                Im3 = (ImageButton) FRAG.findViewById(R.id.menu3);
                Im4 = (ImageButton) FRAG.findViewById(R.id.menu4);

                TNull = (TextView) FRAG.findViewById(R.id.txtNoData);
                BNull = (Button) FRAG.findViewById(R.id.btnShow);
                LNULL=(LinearLayout)FRAG.findViewById(R.id.panelUP);

                // One typeface loaded from the assets folder serves both empty-state widgets.
                Typeface tf1=Typeface.createFromAsset(TNull.getContext().getAssets(), "font/BHoma.ttf");
                TNull.setTypeface(tf1);
                BNull.setTypeface(tf1);


                // Header color from settings. Color.parseColor throws on a malformed value, which
                // ends the setup block and leaves listeners and the list unset.
                String Colors = S.dataStringFontSize("ColorHeaderAll");
                ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

                // The four buttons share one ColorDrawable, and a failure here is ignored so that
                // setup continues.
                try {
                    Im1.setBackgroundDrawable(cd);
                    Im2.setBackgroundDrawable(cd);
                    Im3.setBackgroundDrawable(cd);
                    Im4.setBackgroundDrawable(cd);
                } catch (Exception ex) {
                }


                // Music tab. A click during a load is refused with a wait toast, since starting
                // another load would overlap the running one.
                Im1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Run)
                        {
                            Toast.makeText(getActivity(),"لطفا صبر کنید ...",Toast.LENGTH_LONG).show();
                            return;
                        }

                        // A pending refresh discards all cached lists, counters and file arrays,
                        // so every tab is listed again from disk, and loads this tab's first page.
                        if (REFRES) {
                            REFRES = false;
                            ListDownloadMusic.clear();
                            ListDownloadFime.clear();
                            ListDownloadVideo.clear();
                            ListDownloadImage.clear();
                            ShowImage = 0;
                            ShowFilm = 0;
                            ShowClip = 0;
                            ShowMusic = 0;
                            filesImage = null;
                            filesClip = filesClip = filesFilm = filesMusic = null;
                            Type = 0;
                            FunectionUpdate();
                        }
                        // The chosen tab gets its plain icon, and the others get the variant
                        // ending in "o".
                        Im1.setImageResource(R.drawable.mmusic);
                        Im2.setImageResource(R.drawable.mvideoo);
                        Im3.setImageResource(R.drawable.mfilmo);
                        Im4.setImageResource(R.drawable.mimageo);
                        Type = 0;
                        // Forces SetData to build a new adapter over this tab's list instead of
                        // notifying the adapter of the previous tab.
                        LoadFirst=true;
                        // A counter of 0 means the tab hasn't loaded since the last reset, so its
                        // first page is loaded. Otherwise its cached rows are shown again. After a
                        // refresh, the load already started has set Run, so this call doesn't
                        // start a second one.
                        if (ShowMusic == 0) {
                            FunectionUpdate();
                        }
                        else
                        {
                            SetData();
                        }
                    }
                });

                // Video tab, same flow as Im1 with Type 1, ListDownloadVideo, filesClip and
                // ShowClip.
                Im2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Run)
                        {
                            Toast.makeText(getActivity(),"لطفا صبر کنید ...",Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (REFRES) {
                            REFRES = false;
                            Run = false;
                            ListDownloadMusic.clear();
                            ListDownloadFime.clear();
                            ListDownloadVideo.clear();
                            ListDownloadImage.clear();
                            ShowImage = 0;
                            ShowFilm = 0;
                            ShowClip = 0;
                            ShowMusic = 0;
                            filesImage = null;
                            filesClip = filesClip = filesFilm = filesMusic = null;
                            Type = 1;
                            FunectionUpdate();
                        }
                        Im1.setImageResource(R.drawable.mmusico);
                        Im2.setImageResource(R.drawable.mvideo);
                        Im3.setImageResource(R.drawable.mfilmo);
                        Im4.setImageResource(R.drawable.mimageo);
                        Type = 1;
                        LoadFirst=true;
                        if (ShowClip == 0) {
                            FunectionUpdate();
                        }
                        else
                        {
                            SetData();
                        }
                    }
                });

                // Film tab, same flow as Im1 with Type 2, ListDownloadFime, filesFilm and
                // ShowFilm.
                Im3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Run)
                        {
                            Toast.makeText(getActivity(),"لطفا صبر کنید ...",Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (REFRES) {
                            REFRES = false;
                            Run = false;
                            ListDownloadMusic.clear();
                            ListDownloadFime.clear();
                            ListDownloadVideo.clear();
                            ListDownloadImage.clear();
                            ShowImage = 0;
                            ShowFilm = 0;
                            ShowClip = 0;
                            ShowMusic = 0;
                            filesImage = null;
                            filesClip = filesClip = filesFilm = filesMusic = null;
                            Type = 2;
                            FunectionUpdate();
                        }
                        Im1.setImageResource(R.drawable.mmusico);
                        Im2.setImageResource(R.drawable.mvideoo);
                        Im3.setImageResource(R.drawable.mfilm);
                        Im4.setImageResource(R.drawable.mimageo);
                        Type = 2;
                        LoadFirst=true;
                        if (ShowFilm == 0) {
                            FunectionUpdate();
                        }
                        else
                        {
                            SetData();
                        }
                    }
                });

                // Image tab, same flow as Im1 with Type 3, ListDownloadImage, filesImage and
                // ShowImage.
                Im4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Run)
                        {
                            Toast.makeText(getActivity(),"لطفا صبر کنید ...",Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (REFRES) {
                            REFRES = false;
                            Run = false;
                            ListDownloadMusic.clear();
                            ListDownloadFime.clear();
                            ListDownloadVideo.clear();
                            ListDownloadImage.clear();
                            ShowImage = ShowFilm = ShowClip = ShowMusic = 0;
                            filesImage = filesClip = filesClip = filesFilm = filesMusic = null;
                            Type = 3;
                            FunectionUpdate();
                        }
                        Im1.setImageResource(R.drawable.mmusico);
                        Im2.setImageResource(R.drawable.mvideoo);
                        Im3.setImageResource(R.drawable.mfilmo);
                        Im4.setImageResource(R.drawable.mimage);
                        Type = 3;
                        LoadFirst=true;
                        if (ShowImage == 0) {
                            FunectionUpdate();
                        }
                        else
                        {
                            SetData();
                        }
                    }
                });

                try {
                    // An empty path means no custom background. Any decoding or lookup failure is
                    // ignored, and the layout keeps its own background.
                    if (!MM.PathBackground().equals("")) {
                        Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
                        Drawable dr = new BitmapDrawable(bmp);
                        // setBackground exists only from API 16, so older devices use the older
                        // setter.
                        if (Build.VERSION.SDK_INT < 16) {
                            ((RelativeLayout) FRAG.findViewById(R.id.odownload)).setBackgroundDrawable(dr);
                        } else {
                            ((RelativeLayout) FRAG.findViewById(R.id.odownload)).setBackground(dr);
                        }
                    }
                }catch (Exception e) { }

                listView = (ListView) FRAG.findViewById(R.id.listView1);

                // Taps are handled by HandleClick according to Type.
                listView.setOnItemClickListener(new HandleClick());
                // A long press asks for confirmation before deleting the file behind the row. It
                // returns true to consume the press so that no tap follows.
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

                        new AlertDialog.Builder(FRAG.getContext())
                                .setTitle(TextFixer.Tashih("سوال"))
                                .setNegativeButton(TextFixer.Tashih("خیر"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        return;
                                    }
                                }).setPositiveButton(TextFixer.Tashih("حذف"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // position indexes the list the adapter shows, which is the
                                // current tab's list, so the path is read from that same list.
                                String P = "";

                                try {
                                    if (Type == 0) {
                                        P = ListDownloadMusic.get(position).Path;
                                    }
                                    if (Type == 1) {
                                        P = ListDownloadVideo.get(position).Path;
                                    }
                                    if (Type == 2) {
                                        P = ListDownloadFime.get(position).Path;
                                    }
                                    if (Type == 3) {
                                        P = ListDownloadImage.get(position).Path;
                                    }

                                    // An out-of-range position throws before this point and ends
                                    // in the error toast.
                                    File F = new File(P);
                                    F.delete();
                                    Toast.makeText(getActivity(), "با موفقیت پاک شد", Toast.LENGTH_LONG).show();
                                    // Marks every tab stale, then calls onResume directly so its
                                    // refresh branch rebuilds the lists from disk at once, without
                                    // waiting for the lifecycle.
                                    REFRES=true;
                                    onResume();
                                }catch (Exception ex) {

                                    Toast.makeText(getActivity(), "خطا در پاکسازی", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).setMessage(TextFixer.Tashih("آیا میخواید حذف کنید ؟")).show();

                        return true;
                    }
                });

                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // An empty or not-yet-laid-out list yields no paging.
                        if (totalItemCount == 0 || visibleItemCount == 0)
                            return;

                        final int lastItem = firstVisibleItem + visibleItemCount;
                        // Fires when the last row is visible. A further page is requested only
                        // while no load is running and the counter is still below length. With
                        // 60 files, counters 25 and 50 each trigger one more page; with 26, counter 25
                        // does.
                        if (lastItem == totalItemCount) {
                            // Paging only while idle, so repeated scroll callbacks at the bottom
                            // don't queue overlapping loads.
                            if (Run==false)
                            {
                                if (Type == 0) {
                                    if (ShowMusic < filesMusic.length) {
                                        FunectionUpdate();
                                    }
                                } else if (Type == 1) {
                                    if (ShowClip < filesClip.length) {
                                        FunectionUpdate();
                                    }
                                } else if (Type == 2) {
                                    if (ShowFilm < filesFilm.length) {
                                        FunectionUpdate();
                                    }
                                } else if (Type == 3) {
                                    if (ShowImage < filesImage.length) {
                                        FunectionUpdate();
                                    }
                                }
                            }
                        }

                    }
                });
            }catch (Exception ex)
            {
                break setup;
            }

            // A new view starts from nothing: the pending refresh is consumed, all four tabs are
            // reset, and the current Type's first page is loaded. Type keeps its value across view
            // recreation, so the last chosen tab is reloaded. Since every counter is 0 and Resume
            // is false, this load shows no progress dialog.
            try {
                REFRES = false;
                ListDownloadMusic.clear();
                ListDownloadFime.clear();
                ListDownloadVideo.clear();
                ListDownloadImage.clear();
                ShowImage = 0;
                ShowFilm = 0;
                ShowClip = 0;
                ShowMusic = 0;
                filesImage = null;
                filesClip = filesClip = filesFilm = filesMusic = null;

            }catch (Exception ex) {}
            try {
                FunectionUpdate();
            }catch (Exception ex) {}
        }

        try {
            // The action string is this class's full name. A matching broadcast only takes effect
            // when REFRES is already true, so a sender must set the static flag first.
            IntentFilter intentFilter = new IntentFilter("ir.ObvoTix.MainZeebInfo.PPC");

            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (REFRES) {
                        REFRES = false;
                        // Resume makes the music tab's first page after this reset show the
                        // progress dialog.
                        Resume = true;
                        ListDownloadMusic.clear();
                        ListDownloadFime.clear();
                        ListDownloadVideo.clear();
                        ListDownloadImage.clear();
                        ShowImage = 0;
                        ShowFilm = 0;
                        ShowClip = 0;
                        ShowMusic = 0;
                        filesImage = null;
                        filesClip = filesClip = filesFilm = filesMusic = null;
                        FunectionUpdate();
                    }
                }
            };
            // Registered against the view's context so that onDestroyView can unregister it with
            // the same context.
            FRAG.getContext().registerReceiver(mReceiver, intentFilter);
        }catch (Exception ex){ }

        return FRAG;
	}

    @Override
    public void onDestroyView() {
        // The receiver onCreateView registered goes with its view; the next view registers its own.
        try {
            FRAG.getContext().unregisterReceiver(mReceiver);
        }catch (Exception ex){ }
        super.onDestroyView();
    }

    /**
     * Per-tab rows. They are emptied with clear() instead of being replaced, because CATCH, the
     * adapter and MusicPlayerService.data may hold these same list objects.
     */
    List<vDownload> ListDownloadMusic = new ArrayList<vDownload>();
    List<vDownload> ListDownloadImage = new ArrayList<vDownload>();
    List<vDownload> ListDownloadFime = new ArrayList<vDownload>();
    List<vDownload> ListDownloadVideo = new ArrayList<vDownload>();
    /**
     * Folder listings, sorted newest first. null means not listed since the last reset. A listing
     * is kept until the next refresh, so files saved in the meantime appear only after REFRES
     * triggers one.
     */
    File[] filesMusic = null,filesClip = null,filesFilm = null,filesImage = null;
    /**
     * How many files each tab has consumed, always a multiple of 25 and possibly beyond the array
     * length. With 30 files, a second page raises the counter to 50, which is at least 30, so
     * scrolling stops requesting more.
     */
    int ShowMusic = 0,ShowClip = 0,ShowFilm = 0,ShowImage = 0;
    /**
     * LoadFirst is set by every tab switch and cleared by SetData once an adapter is bound.
     */
    boolean LoadFirst=true; View vfooter=null;
    public void ResetForm() { }

    /**
     * Run is set on the calling thread before a worker starts. It is cleared by the worker after
     * posting and again by SetData, and it gates clicks, scrolling and FunectionUpdate itself.
     */
    ProgressDialog loadingDialog =null; boolean Run = false;
    /**
     * Bound to the looper of the thread that constructs the fragment. Runnables posted by
     * FunectionUpdate run directly and bypass handleMessage, which serves only sent messages.
     */
    Handler myHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                SetData();
            } catch (Throwable e) { }
        }
    };

    /**
     * The list the adapter was last built over, reassigned by SetData to the current tab's list.
     */
    List<vDownload> CATCH =new ArrayList<>();
    /**
     * Set by onResume and the receiver so that the music tab's first page after a refresh shows
     * the progress dialog. FunectionUpdate clears it when it shows that dialog.
     */
    boolean Resume = false;
    /**
     * Starts loading the next page of the current tab, and does nothing while a load is running.
     * The progress dialog, the listing, the row building and the handoff happen in that order.
     */
    private void FunectionUpdate() {
        if (Run==false) {

            loadingDialog = null;
            try {
                // A progress dialog appears only when MainActivity.Page2 is true. Music shows it
                // for later pages or after a refresh; the other tabs show it only for later pages,
                // since their counter is non-zero only then.
                if (MainActivity.Page2) {

                    if (Type == 0) {
                        if (ShowMusic == 0 && Resume==false) {

                        }
                        else {
                            Resume = false;
                            loadingDialog = ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih("در حال بارگذاری"));
                            TextView text = (TextView) loadingDialog.findViewById(android.R.id.message);
                            // The font file name comes from the "FontUpdates" setting, as
                            // font/<name>.ttf in assets.
                            final Typeface tf = Typeface.createFromAsset(loadingDialog.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
                            text.setTypeface(tf);
                        }
                    } else if (Type == 1) {
                        if (ShowClip != 0) {
                            loadingDialog = ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih("در حال بارگذاری"));
                            TextView text = (TextView) loadingDialog.findViewById(android.R.id.message);
                            final Typeface tf = Typeface.createFromAsset(loadingDialog.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
                            text.setTypeface(tf);
                        }
                    } else if (Type == 2) {
                        if (ShowFilm != 0) {
                            loadingDialog = ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih("در حال بارگذاری"));
                            TextView text = (TextView) loadingDialog.findViewById(android.R.id.message);
                            final Typeface tf = Typeface.createFromAsset(loadingDialog.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
                            text.setTypeface(tf);
                        }
                    } else if (Type == 3) {
                        if (ShowImage != 0) {
                            loadingDialog = ProgressDialog.show(FRAG.getContext(), "", TextFixer.Tashih("در حال بارگذاری"));
                            TextView text = (TextView) loadingDialog.findViewById(android.R.id.message);
                            final Typeface tf = Typeface.createFromAsset(loadingDialog.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
                            text.setTypeface(tf);
                        }
                    }
                }
            }catch (Exception ex){}

            // Set before the thread starts, so a click or scroll arriving before the worker runs
            // already sees a load in progress.
            Run = true;

            Thread t = new Thread(new Runnable() {
                public void run() {
                    // The rows are gathered here and added to the tab's list on the handler's
                    // thread, since that list may be the one the adapter shows.
                    final List<vDownload> rows = new ArrayList<vDownload>(), list = Type == 0 ? ListDownloadMusic : Type == 1 ? ListDownloadVideo : Type == 2 ? ListDownloadFime : ListDownloadImage;
                    try {
                        if (Type == 0) {
                            // The counter advances first, and the page covers indices counter-25
                            // up to counter-1. At ShowMusic 25, the page is files 25 to 49.
                            ShowMusic += 25;

                            // The folder is listed only on the first page after a reset. If
                            // listFiles returns null, sorting throws, the outer catch skips the
                            // post, and nothing is shown for this load.
                            if (filesMusic == null) {
                                File directory = new File(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.Music));
                                filesMusic = directory.listFiles();

                                // Returns -1 when the first file is newer, which puts the newest
                                // files first; files with equal times compare as 0.
                                Arrays.sort(filesMusic, new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                                            return -1;
                                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                                            return +1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                            }

                            for (int i = ShowMusic - 25; i < ShowMusic; i++) {
                                // Ends the last page early when fewer than 25 files remain.
                                if (i >= filesMusic.length) break;
                                // A failure on one file drops only that row, and the page goes on.
                                try {
                                    vDownload x = new vDownload();


                                    try {
                                        // Reading tags can throw one of the three mp3agic
                                        // exceptions caught below. The row is then still added,
                                        // with its path and file-name text but no title or album
                                        // art.
                                        Mp3File mp3file = new Mp3File(filesMusic[i].getPath());
                                        // Empty strings from the start mean that a tag without a
                                        // title still leaves non-null text for the replace calls
                                        // below.
                                        x.Text3 = x.Text2 = x.Text1 = "";
                                        ID3v2 id3v2Tag;
                                        if (mp3file.hasId3v2Tag()) {
                                            id3v2Tag = mp3file.getId3v2Tag();
                                        } else {
                                            // mp3 does not have an ID3v2 tag, let's create one..
                                            id3v2Tag = new ID3v22Tag();
                                            // The new tag is attached to the in-memory Mp3File
                                            // only; nothing here writes the file back.
                                            mp3file.setId3v2Tag(id3v2Tag);
                                        }
                                        // The title gets two fixed character substitutions and is
                                        // then cut at the first occurrence of a fixed escaped
                                        // word; only the part before it is kept. A tag without a
                                        // title leaves Text1 empty, and the row keeps its file name.
                                        if (id3v2Tag.getTitle() != null)
                                            x.Text1 = id3v2Tag.getTitle().replace("\u06cc", "\u064a").replace("\u0643", "\u06a9").split("\u06a9\u064a\u0641\u064a\u062a")[0];
                                        x.Text3 = "حجم فایل : " + id3v2Tag.getLength() / 1024;

                                        try {
                                            // Art shorter than 100 bytes, or a missing image that
                                            // makes the length check throw, falls back to the
                                            // "musicp" placeholder name.
                                            x.Image = id3v2Tag.getAlbumImage();
                                            if (x.Image.length < 100) {
                                                x.Image = null;
                                                x.ImageString = "musicp";
                                            }
                                        }catch (Exception ex) {
                                            x.Image = null;
                                            x.ImageString = "musicp";
                                        }
                                    } catch (IOException ex) { } catch (UnsupportedTagException ex) { } catch (InvalidDataException e) { }
                                    // The second line of text is built from the file name alone.
                                    x.Path = filesMusic[i].getPath();
                                    // The name is cut at the first "-Q", at the other fixed
                                    // markers, and at the first of 320, 192, 128 or 64; then
                                    // underscores become spaces and ".mp3" is removed.
                                    // "My_Song-128.mp3" becomes "My Song-". A name that starts
                                    // with a marker becomes empty.
                                    x.Text2 = filesMusic[i].getName().split("-Q")[0].split("-Q")[0].split("zeebinfo")[0].split("Zeeb")[0].split("320")[0].split("192")[0].split("128")[0].split("64")[0].replace("_", " ").replace(".mp3","");
                                    // Removes leftover HTML entity pieces, so "A &#8211; B"
                                    // becomes "A  B". Any other "8211" inside a title is
                                    // removed too.
                                    x.Text1 = x.Text1.replace("&amp;", "").replace("&", "").replace(";", "").replace("_", "").replace("8211", "").replace("#", "");
                                    // Same entity cleanup as Text1, except that underscores are
                                    // kept as spaces here and any ".mp" left over is removed.
                                    x.Text2 = x.Text2.replace("&amp;", "").replace("&", "").replace(";", "").replace(".mp", "").replace("8211", "").replace("#", "");
                                    x.Downloaded = "";
                                    x.Index = 0;
                                    x.Text3="";
                                    rows.add(x);

                                } catch (Exception ex) {
                                }
                            }
                        } else if (Type == 1) {
                            // Video page: every file in the folder becomes a row whatever its
                            // extension, with the "clipm" placeholder and ".mp4" or ".mkv" removed
                            // from the name.
                            ShowClip += 25;
                            if (filesClip == null) {
                                File directory = new File(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.Video));
                                filesClip = directory.listFiles();
                                Arrays.sort(filesClip, new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                                            return -1;
                                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                                            return +1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                            }

                            for (int i = ShowClip - 25; i < ShowClip; i++) {
                                if (i >= filesClip.length) break;
                                try {
                                    vDownload x = new vDownload();
                                    x.Image = null;
                                    x.ImageString = "clipm";
                                    x.Path = filesClip[i].getPath();
                                    x.Text1 = filesClip[i].getName().replace(".mp4", "").replace(".mkv", "");
                                    x.Downloaded = "";
                                    x.Index = 0;
                                    // Size in whole MB by integer division; 5,500,000 bytes gives
                                    // 5371 KB and then 5 MB.
                                    int file_size = Integer.parseInt(String.valueOf(filesClip[i].length() / 1024 / 1024));
                                    x.Text2 = "حجم فایل : " + file_size + " MB";

                                    x.Text3="";
                                    rows.add(x);

                                } catch (Exception ex) {
                                }
                            }
                        } else if (Type == 2) {
                            // Film page: only paths containing ".mp4" or ".mkv" anywhere become
                            // rows. Other files still use up a slot, so a page with 5 such files
                            // yields 20 rows.
                            ShowFilm += 25;
                            if (filesFilm == null) {
                                File directory = new File(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.Film));
                                filesFilm = directory.listFiles();
                                Arrays.sort(filesFilm, new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                                            return -1;
                                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                                            return +1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                            }

                            for (int i = ShowFilm - 25; i < ShowFilm; i++) {
                                if (i >= filesFilm.length) break;
                                try {

                                    if (filesFilm[i].getPath().indexOf(".mp4", 0) != -1 || filesFilm[i].getPath().indexOf(".mkv", 0) != -1) {
                                        vDownload x = new vDownload();
                                        x.Image = null;
                                        x.ImageString = "videom";
                                        x.Path = filesFilm[i].getPath();
                                        x.Text1 = filesFilm[i].getName().replace(".mp4", "").replace(".mkv", "");
                                        x.Downloaded = "";
                                        x.Index = 0;
                                        int file_size = Integer.parseInt(String.valueOf(filesFilm[i].length() / 1024 / 1024));
                                        x.Text2 = "حجم فایل : " + file_size + " MB";
                                        x.Text3="";
                                        rows.add(x);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        } else if (Type == 3) {
                            // Image page: ImageString holds the file's own path, not a placeholder
                            // name as in the other tabs.
                            ShowImage += 25;
                            if (filesImage == null) {
                                File directory = new File(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.Picture));
                                filesImage = directory.listFiles();
                                Arrays.sort(filesImage, new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                                            return -1;
                                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                                            return +1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                            }

                            for (int i = ShowImage - 25; i < ShowImage; i++) {
                                if (i >= filesImage.length) break;
                                try {
                                    vDownload x = new vDownload();
                                    x.Image = null;
                                    x.ImageString = filesImage[i].getPath();
                                    x.Path = filesImage[i].getPath();
                                    x.Text1 = filesImage[i].getName().replace(".png", "").replace(".jpg", "").replace(".jpeg", "");
                                    // Size in whole KB with no unit appended; 2048 bytes shows as
                                    // 2.
                                    int file_size = Integer.parseInt(String.valueOf(filesImage[i].length() / 1024));
                                    x.Text2 = "حجم فایل : " + file_size;
                                    x.Downloaded = "";
                                    x.Index = 0;
                                    x.Text3="";
                                    rows.add(x);
                                } catch (Exception ex) {
                                }
                            }

                        }
                        // Hands the rows to myHandler2, so that they join the list and SetData
                        // touches views on the handler's thread.
                        myHandler2.post(new Runnable() {
                            public void run() {
                                list.addAll(rows);
                                SetData();
                            }
                        });
                    } catch (Exception e) {}

                    // Dismissal and the clearing of Run run even when building failed and nothing
                    // was posted, so the fragment never stays stuck in a load.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Run = false;
                }
            });
            t.start();
        }
    }

    /**
     * Shows the current tab: it fills the empty-state panel when that tab's list is empty, points
     * CATCH at the list, then either binds a new adapter or notifies the existing one.
     */
    public void SetData()
    {
        try {
            if (Type == 0) {
                if (ListDownloadMusic.size() == 0) {

                    TNull.setText("تا به حال موزیکی از زیب اینفو دانلود نکردی !!");
                    BNull.setText("موزیک های جدید");
                    // The listener is replaced on each call, so the button always opens the browse
                    // screen of the tab shown last.
                    BNull.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(FRAG.getContext(), F1Mu.class));
                        }
                    });

                    LNULL.setVisibility(View.VISIBLE);
                }
                else
                    LNULL.setVisibility(View.GONE);
                CATCH=ListDownloadMusic;
            } else if (Type == 1) {
                if (ListDownloadVideo.size() == 0) {
                    TNull.setText("تا به حال کلیپی از زیب اینفو دانلود نکردی !!");
                    BNull.setText("کلیپ های جدید");
                    BNull.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(FRAG.getContext(), F1Cl.class));
                        }
                    });
                    LNULL.setVisibility(View.VISIBLE);
                }
                else
                    LNULL.setVisibility(View.GONE);
                CATCH=ListDownloadVideo;
            } else if (Type == 2) {
                if (ListDownloadFime.size() == 0) {
                    TNull.setText("تا به حال فیلمی از زیب اینفو دانلود نکردی !!");
                    BNull.setText("فیلم های جدید");
                    BNull.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(FRAG.getContext(), F1VID.class));
                        }
                    });
                    LNULL.setVisibility(View.VISIBLE);
                }
                else
                    LNULL.setVisibility(View.GONE);
                CATCH=ListDownloadFime;
            }
            else if (Type == 3) {
                if (ListDownloadImage.size() == 0) {
                    TNull.setText("تا به حال عکسی از زیب اینفو دانلود نکردی !!");
                    BNull.setText("عکس های جدید");
                    BNull.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(FRAG.getContext(), F1Pi.class));
                        }
                    });
                    LNULL.setVisibility(View.VISIBLE);
                }
                else
                    LNULL.setVisibility(View.GONE);
				CATCH=ListDownloadImage;
            }

            // A tab switch sets LoadFirst, so a new adapter is built over CATCH. Later pages of
            // the same tab only notify, because CATCH is the same list object a load's rows are
            // appended to, not a copy.
            if (LoadFirst) {
                // Fonts, sizes and colors come from settings. A bad number or color throws into
                // the catch below, and the previous adapter stays bound.
                adapter = new CDownload(FRAG.getContext(), R.layout.o, CATCH,S.dataStringFontSize("FontLists1"), S.dataStringFontSize("FontLists2"),
                        Integer.parseInt(S.dataStringFontSize("SizeLists1")), Integer.parseInt(S.dataStringFontSize("SizeLists2")),
                        Color.parseColor(S.dataString("ColorLists1")), Color.parseColor(S.dataString("ColorLists2")));
                vfooter = getActivity().getLayoutInflater().inflate(R.layout.fot, null);
                ColorDrawable ColorLine = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
                listView.setDivider(ColorLine);
                // Divider color and height come from settings, and the divider is applied on each
                // rebind.
                listView.setDividerHeight(S.DividerHeight);
                listView.setAdapter(adapter);
                LoadFirst = false;
            }
            else {
                adapter.notifyDataSetChanged();
            }
        }catch (Exception ex) {}
        // Also clears Run on the handler's thread, where this runs after the worker's post.
        Run=false;
    }

    /**
     * Acts on a tapped row by Type: music opens the player, video and film open an external player
     * or an install prompt, and images open a preview dialog.
     */
    public class HandleClick implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            try {

                if (Type == 0) {
                    try {
                        // Stops whatever is playing before the service is given a new list.
                        if (MusicPlayerService.mediaPlayer != null)
                            MusicPlayerService.mediaPlayer.stop();
                    }catch (Exception e){}

                    MusicPlayerService.ScanAllMusic=true;
                    // The service receives this list object itself, so a later refresh that clears
                    // ListDownloadMusic also empties the player's data.
                    MusicPlayerService.data = ListDownloadMusic;
                    MusicPlayerService.Row = position;
                    startActivity(new Intent(FRAG.getContext(), MusicPlayer.class));

                } else if (Type == 1) {
                    try {

                        // When the external player package is missing, ToolsApp asks the server
                        // about tool "4", and MYNOTIFIC turns the reply into an install prompt.
                        if (!isPackageExisted("org.videolan.vlc")) {
                            ToolsApp("4");
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setPackage("org.videolan.vlc");
                            // The file path is given as a URI with no scheme, restricted to that
                            // package, with type "video/h264".
                            i.setDataAndType(Uri.parse(ListDownloadVideo.get(position).Path), "video/h264");
                            startActivity(i);
                        }
                    }catch (Exception e) {}
                } else if (Type == 2) {
                    try {
                        if (!isPackageExisted("org.videolan.vlc")) {
                            ToolsApp("4");
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setPackage("org.videolan.vlc");
                            i.setDataAndType(Uri.parse(ListDownloadFime.get(position).Path), "video/h264");
                            startActivity(i);
                        }

                    }catch (Exception e){}
                } else if (Type == 3) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(FRAG.getContext());
                    ImageView wv = new ImageView(FRAG.getContext());
                    // The full file is decoded into the preview at its stored size.
                    Bitmap bmp= BitmapFactory.decodeFile(ListDownloadImage.get(position).Path);
                    wv.setImageBitmap(bmp);
                    alert.setView(wv);
                    alert.setNegativeButton("بسته", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    // Opens the image in any app that can view it, through a file URI built from
                    // the same row's path.
                    alert.setPositiveButton("باز کردن در گالری", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file://" +ListDownloadImage.get(position).Path), "image/*");
                            startActivity(intent);
                        }
                    });

                    // The builder keeps one negative button, so this later call replaces the
                    // earlier one; this button is the one shown.
                    alert.setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.show();
                }
            } catch (Exception x) {
                // Any failure while handling a tap is reported with the exception's message.
                Toast.makeText(getActivity(), x.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved: lists and counters are rebuilt from disk when the view is created
        // again.
        super.onSaveInstanceState(outState);
    }

	/**
	 * Runs on each resume and also directly after a deletion. A pending refresh resets all four
	 * tabs and reloads the current one, with Resume set so music shows progress, before the
	 * platform's own resume handling.
	 */
	@Override
	public void onResume() {

        if (REFRES) {
            REFRES = false;
            Resume = true;
            ListDownloadMusic.clear();
            ListDownloadFime.clear();
            ListDownloadVideo.clear();
            ListDownloadImage.clear();
            ShowImage = 0;
            ShowFilm = 0;
            ShowClip = 0;
            ShowMusic = 0;
            filesImage = null;
            filesClip = filesClip = filesFilm = filesMusic = null;
            FunectionUpdate();
        }
        super.onResume();
	}
}
