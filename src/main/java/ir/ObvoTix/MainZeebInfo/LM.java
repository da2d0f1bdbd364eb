package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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

@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
public class LM extends Fragment {

    View FRAG;
    ListView lv;
    TPM adapter;
    BroadcastReceiver mReceiver;


    List<Integer> itemIds = new ArrayList<>();
    List<ITemTextAndPicMain> picItems = new ArrayList<>();
    List<String> QLIST = new ArrayList<String>();

    String[] DataV = null;

    int Select = 0;
    int Last = 0;

    boolean REFRESHING = false;
    boolean ShowError = true;

    Handler HandleErrorUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the list was left shows no dialog.
            if (!isAdded()) return;
            final Integer Data = (Integer) msg.obj;

            if (ShowError) {

                View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(
                        R.layout.lo, null);

                TextView TEXT = (TextView) textEntryView.findViewById(R.id.txtprogressupdate);
                Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
                TEXT.setTypeface(tf);

                AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
                XX.setView(textEntryView);
                final AlertDialog AL = XX.create();
                AL.setCancelable(false);
                ((MainActivity) getActivity()).RefName("اتصال برقرار نشد");
                AL.setButton(AlertDialog.BUTTON_POSITIVE, TextFixer.Tashih(getString(R.string.RefUpdate)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainActivity) getActivity()).RefName("در حال اتصال ...");
                        FunectionUpdate();

                    }
                });
                AL.setButton(AlertDialog.BUTTON_NEGATIVE, TextFixer.Tashih("مشاهده آفلاین"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainActivity) getActivity()).RefName("اتصال برقرار نشد");
                        LinerLoad.setVisibility(View.GONE);
                        ShowError = false;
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

        }
    };

    Handler myHandlerPic = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String Data = (String) msg.obj;
            First = true;
            SetDataPic(Data, false);
        }
    };

    public static Boolean Refresh = false;

    Handler myHandlerPicEEE = new Handler() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {

            String[] Data = ((String) msg.obj).split("~");
            if (Data[0].equals("R")) {
                REFRESHING = false;
                FunectionUpdate();
            } else if (Data[0].equals("M")) {
                LinerLoad.setVisibility(View.GONE);
                new AlertDialog.Builder(FRAG.getContext())
                        .setTitle("")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        })
                        .setMessage(Data[1])
                        .show();
            } else if (Data[0].equals("C")) {

                Cursor Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='URLZEEB'");
                if (Cou.getCount() == 0) {
                    OO.RunQuery("insert into TsettingApp values('URLZEEB'," + DatabaseUtils.sqlEscapeString(Data[1]) + ")");
                } else {
                    OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(Data[1]) + " Where ID='URLZEEB'");
                }

                Cursor Co = OO.RunQueryWithResult("Select * from TsettingApp Where ID='URLZEEB2'");
                if (Co.getCount() == 0) {
                    OO.RunQuery("insert into TsettingApp values('URLZEEB2'," + DatabaseUtils.sqlEscapeString(Data[2]) + ")");
                } else {
                    OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(Data[2]) + " Where ID='URLZEEB2'");
                }

                MM.bc = "";
                MM.bd = "";

                REFRESHING = false;
                FunectionUpdate();

            }

        }
    };
    int maxRetries = 2;

    Handler myHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                String Data = (String) msg.obj;
                Toast.makeText(FRAG.getContext(), TextFixer.Tashih(Data), Toast.LENGTH_LONG).show();
            } catch (Exception ei) {

            }


        }

    };

    List<Data> LiImage = new ArrayList<>();
    Handler myHandlerSetImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String[] Data = ((String) msg.obj).split("~");
                if (Integer.parseInt(Data[0]) != -1) {
                    adapter.SetImage(Integer.parseInt(Data[0]), Data[1]);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FRAG = inflater.inflate(R.layout.fcs, container, false);

        try {

            LinerLoad = ((LinearLayout) FRAG.findViewById(R.id.panelupdatelist));
            TextView TEXT = (TextView) FRAG.findViewById(R.id.txtprogressupdate);
            TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
            Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
            TEXT.setTypeface(tf);


            lv = (ListView) FRAG.findViewById(R.id.listallFRAG);
            lv.requestFocus();
            lv.setOnItemClickListener(new HandleClick());

            if (MainActivity.Start) {
                SetDataPic(MM.DataOfline, true);
                FunectionUpdate();
            }


            IntentFilter intentFilter = new IntentFilter("ir.ObvoTix.MainZeebInfo");
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String msg_for_me = intent.getStringExtra("Ref");
                    if (msg_for_me.equals("110")) {
                        First = true;
                        DataV = null;
                        FunectionUpdate();
                    } else if (msg_for_me.equals("88")) {
                        SetDataPic(MM.DataOfline, true);
                    } else {
                        if (!MM.SaveUser) {
                            First = true;
                            DataV = null;
                            FunectionUpdate();
                        } else {
                            SetDataPic(MM.DataOfline, true);
                        }
                    }

                }
            };

            getActivity().registerReceiver(mReceiver, intentFilter);
        } catch (Exception u) {

        }


        return FRAG;

    }

    LinearLayout LinerLoad;
    public static boolean First = true;

    // Parses the '~'-separated server data and rebuilds the item list
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void SetDataPic(String X, boolean Offline) {
        try {
            if (X.compareTo("") == 0 && First) {
                if (Offline) {
                    return;
                } else {
                    FunectionUpdate();
                    return;
                }
            } else if (X.compareTo("NOT") == 0 && !Offline) {
                OO.RunQuery("Insert into TSettingApp Values('NOT','1')");
                System.exit(0);
                return;
            } else {
                DataV = X.split("~");
                MM.DataOfline = X;
                picItems.clear();
                itemIds.clear();
                if (DataV[DataV.length - 1].compareTo("") != 0) {
                    MM.SetKey(DataV[DataV.length - 1]);
                }

                MM.SaveUser = true;

                for (int i = 0; i != DataV.length - 1; i++) {
                    try {


                        ITemTextAndPicMain a = new ITemTextAndPicMain();
                        String[] Cent = DataV[i].split("`");
                        String[] Setting = Cent[0].split("!");

                        if (Setting[0].compareTo("NAME") == 0) {
                            if (First) {
                                String[] Name = Cent[1].split("×");
                                MM.Name = Name[0];
                                MM.IDSeterName = "کد کاربری : " + Name[2].split("_")[0] + "\n" + Name[0] + "\n" + Name[1];
                                MM.PathAvatar = MM.PathSave + "/UserAvatar_" + Name[2] + "S.rar";
                                if (!(new File(MM.PathAvatar).exists())) {
                                    try {
                                        File I2 = new File(MM.PathSave + "/UserAvatar_" + Name[2] + ".rar");
                                        if (I2.exists()) {
                                            I2.delete();
                                        }
                                    } catch (Exception er) {
                                    }
                                    FunectionDownImage(MM.bdF() + "/Uploading/ImageUser/S/" + Name[2] + ".rar", MM.PathSave + "/UserAvatar_" + Name[2] + ".rar", -1);
                                }
                                if (!Offline) {
                                    OO.RunQuery("Delete from TInfo");
                                    OO.RunQuery("Insert Into TInfo values('SEER'," + DatabaseUtils.sqlEscapeString(MM.Name) + "," + DatabaseUtils.sqlEscapeString(Name[1]) + "," + DatabaseUtils.sqlEscapeString(Name[2]) + "," + DatabaseUtils.sqlEscapeString(X) + ",'','')");
                                } else {
                                    continue;
                                }
                            }

                            if (!Offline) {
                                ((MainActivity) getActivity()).RefName("جستجو فیلم ، موزیک ، برنامه و ...");
                            }

                        } else {

                            a.Class = Setting[0];
                            a.Text = Cent[1].replace("!", "");
                            a.Color = Setting[2];

                            if (Setting[0].compareTo("IT") == 0) {
                                String[] SPC = Cent[1].split("!");

                                if (!First) {

                                    int Sum = MM.Q1 + MM.Q2 + MM.Q3 + MM.Q4 + MM.Q5 + MM.Q6;

                                    MM.SumQ = Sum;
                                    if (Sum <= 0) {
                                        continue;
                                    } else {
                                        a.Text = Sum + SPC[SPC.length - 1];
                                        MM.SumQ = Sum;
                                    }
                                } else {
                                    int Sum = 0;
                                    for (int j = 0; j != SPC.length - 1; j++) {
                                        int R = Integer.parseInt(SPC[j]);
                                        Sum += R;
                                        if (j == 0) {
                                            MM.Q1 = R;
                                        } else if (j == 1) {
                                            MM.Q2 = R;
                                        } else if (j == 2) {
                                            MM.Q3 = R;
                                        } else if (j == 3) {
                                            MM.Q4 = R;
                                        } else if (j == 4) {
                                            MM.Q5 = R;
                                        } else if (j == 5) {
                                            MM.Q6 = R;
                                        }
                                    }
                                    MM.SumQ = Sum;
                                    a.Text = Sum + SPC[SPC.length - 1];

                                }
                            } else if ((Setting[0].compareTo("arge0") == 0)) {
                                String[] SPC = Cent[1].split("!");

                                if (!Offline) {

                                    if (!First) {
                                        int Sum = MM.SUMSMS = MM.CSMS[0] + MM.CSMS[1] + MM.CSMS[2] + MM.CSMS[3] + MM.CSMS[4];
                                        if (Sum == 0) {
                                            continue;
                                        } else {
                                            a.Text = Sum + SPC[SPC.length - 1];
                                        }
                                    } else {
                                        int Sum = 0;
                                        for (int j = 0; j != SPC.length - 1; j++) {
                                            int R = Integer.parseInt(SPC[j]);
                                            Sum += R;
                                            MM.CSMS[j] = Integer.parseInt(SPC[j]);
                                        }

                                        MM.SUMSMS = Sum;
                                        if (Sum == 0) {
                                            continue;
                                        } else {
                                            a.Text = Sum + SPC[SPC.length - 1];
                                        }
                                    }

                                } else {
                                    continue;
                                }
                            } else if (Setting[0].compareTo("BBB-COD-1") == 0) {

                                if (First || MM.Friend != 0) {

                                    if (!First) {
                                        a.Text = MM.Friend + Cent[1].split("!")[1];
                                    } else {
                                        MM.Friend = Integer.parseInt(Cent[1].split("!")[0]);
                                    }
                                    a.Text = MM.Friend + Cent[1].split("!")[1];
                                } else {
                                    continue;
                                }


                            } else if (Setting[0].compareTo("CHL-COD-20") == 0) {
                                try {
                                    Cursor C = OOM.RunQueryWithResult("SELECT * from TSMS where CountView='0' and ME='0'");
                                    MM.Inbox = C.getCount();
                                    if (MM.Inbox == 0) {
                                        continue;
                                    } else {
                                        a.Text = MM.Inbox + Cent[1].split("!")[1];
                                    }
                                } catch (Exception p) {

                                }
                            } else if (Setting[0].compareTo("F1Up") == 0) {

                                if (First || MM.Uplod != 0) {
                                    MM.Uplod = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }
                            } else if (Setting[0].compareTo("msg5-3") == 0) {
                                if (First || MM.CIT != 0) {
                                    MM.CIT = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }
                            } else if (Setting[0].compareTo("msg5-2") == 0) {

                                if (First || MM.NewsSP != 0) {
                                    MM.NewsSP = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }
                            } else if (Setting[0].compareTo("msg5-1") == 0) {

                                if (First || MM.CNews != 0) {
                                    MM.CNews = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }

                            } else if (Setting[0].compareTo("F1Mu") == 0) {

                                if (First || MM.CMusic != 0) {
                                    MM.CMusic = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }

                            } else if (Setting[0].compareTo("F1Cl") == 0) {
                                if (First || MM.CClip != 0) {
                                    MM.CClip = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }


                            } else if (Setting[0].compareTo("F1ap") == 0) {

                                if (First || MM.App != 0) {
                                    MM.App = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }


                            } else if (Setting[0].compareTo("F1Pi") == 0) {

                                if (First || MM.PicArtist != 0) {
                                    MM.PicArtist = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }

                            } else if (Setting[0].compareTo("F1VID") == 0) {
                                if (First || MM.CFilm != 0) {
                                    MM.CFilm = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }

                            } else if (Setting[0].compareTo("F1Rom") == 0) {

                                if (First || MM.Roman != 0) {
                                    MM.Roman = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }
                            } else if (Setting[0].compareTo("BBG") == 0) {

                                if (First || MM.Group != 0) {
                                    MM.Group = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }

                            } else if (Setting[0].compareTo("F1Ring") == 0) {

                                if (First || MM.CRing != 0) {
                                    MM.CRing = Integer.parseInt(Cent[1].split("!")[0]);
                                } else {
                                    continue;
                                }

                            } else if (Setting[0].compareTo("P13-My-0") == 0) {
                                if (First) {
                                    MM.P1 = Integer.parseInt(Cent[1].split("!")[0]);
                                }

                                if ((First || MM.P1 != 0) && MM.SelectPish == 0) {
                                } else {
                                    continue;
                                }


                            } else if (Setting[0].compareTo("P13-My-1") == 0) {
                                if (First) {
                                    MM.P2 = Integer.parseInt(Cent[1].split("!")[0]);
                                }
                                if ((First || MM.P2 != 0) && MM.SelectPish == 1) {
                                } else {
                                    continue;
                                }
                            } else if (Setting[0].compareTo("P13-My-2") == 0) {

                                if (First) {

                                    Cursor C = OO.RunQueryWithResult("select * from TsettingApp where ID='Pishvazz3'");
                                    String Last = "0";
                                    if (C.getCount() != 0) {
                                        C.moveToLast();
                                        if (C.getString(1).compareTo("0") != 0) {
                                            Last = C.getString(1);
                                        }
                                    } else {
                                        OO.RunQuery("Insert into TsettingApp values('Pishvazz3','0')");
                                    }
                                    MM.P3 = Integer.parseInt(Cent[1].split("!")[0]) - Integer.parseInt(Last);
                                    MM.P33 = Integer.parseInt(Cent[1].split("!")[0]);
                                    a.Text = MM.P3 + Cent[1].split("!")[1];
                                }

                                if (MM.P3 == 0 || MM.SelectPish != 2) {
                                    continue;
                                }

                            } else if (Setting[0].compareTo("P12") == 0) {
                                if (MM.RemoveFal == 0) {
                                    continue;
                                } else {
                                    MM.RemoveFal = Integer.parseInt(Setting[3]);
                                }
                            } else if (Setting[0].compareTo("PP") == 0) {
                                String[] sp = Cent[1].split("@");
                                a.Text = sp[0];
                                DownloadService.DownloadFromUrl(a.Text, sp[1], DownloadService.PathFile.App, true, true, FRAG.getContext(), "");
                            } else if (Setting[0].compareTo("PR") == 0) {
                                a.Text = Cent[1];
                            } else if (Setting[0].compareTo("NZEEB") == 0) {

                                if (MM.NEWSZ == -1) {

                                    MM.NEWSZ = Integer.parseInt(Cent[1]);


                                }
                                continue;
                            } else if (Setting[0].compareTo("SNS") == 0) {

                                continue;
                            } else if (Setting[0].compareTo("ARZE") == 0) {

                                a.Text = a.Text;

                                if (MM.RemoveArze == 0 || Offline) {
                                    continue;
                                } else {
                                    MM.RemoveArze = Integer.parseInt(Setting[3]);
                                }

                            } else if (Setting[0].compareTo("CAR") == 0) {

                                a.Text = a.Text;

                                if (MM.RemoveCar == 0) {
                                    continue;
                                } else {
                                    MM.RemoveCar = Integer.parseInt(Setting[3]);
                                }

                            } else if (Setting[0].compareTo("NEP") == 0) {

                                a.Text = a.Text;

                                if (MM.RemoveNp == 0) {
                                    continue;
                                } else {
                                    MM.RemoveNp = Integer.parseInt(Setting[3]);
                                }


                            } else if (Setting[0].compareTo("SNT") == 0) {
                                MM.SaveUser = false;
                                a.Text = Cent[1];

                            } else if (Setting[0].compareTo("PAM") == 0) {
                                if (MM.LearnC == 0) {
                                    continue;
                                } else {
                                    MM.LearnC = Integer.parseInt(Cent[1].split("!")[0]);
                                }
                            } else if (Setting[0].compareTo("PAM2") == 0) {
                                if (MM.PDF == 0) {
                                    continue;
                                } else {
                                    MM.PDF = Integer.parseInt(Cent[1].split("!")[0]);
                                }
                            } else if (Setting[0].compareTo("TH") == 0) {

                                if (First && !Offline) {
                                    String[] sp = Cent[1].split("!");
                                    Cursor Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='IPS2'");

                                    try {
                                        if (Cou.getCount() == 0) {
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('IPS2'," + DatabaseUtils.sqlEscapeString(sp[14]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('SMST1'," + DatabaseUtils.sqlEscapeString(sp[12]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('SMST2'," + DatabaseUtils.sqlEscapeString(sp[13]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorHeaderAll'," + DatabaseUtils.sqlEscapeString(sp[1]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorBackMenuMain'," + DatabaseUtils.sqlEscapeString(sp[2]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorTextMenuMain'," + DatabaseUtils.sqlEscapeString(sp[3]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorSelectorRow'," + DatabaseUtils.sqlEscapeString(sp[4]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorTopPost'," + DatabaseUtils.sqlEscapeString(sp[5]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('LineListView'," + DatabaseUtils.sqlEscapeString(sp[6]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorLikeAndCommand'," + DatabaseUtils.sqlEscapeString(sp[7]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorListsUpdate'," + DatabaseUtils.sqlEscapeString(sp[8]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorLists1'," + DatabaseUtils.sqlEscapeString(sp[9]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorLists2'," + DatabaseUtils.sqlEscapeString(sp[10]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('ColorStaticText'," + DatabaseUtils.sqlEscapeString(sp[11]) + ")");
                                            } catch (Exception e) {

                                            }
                                            try {
                                                OO.RunQuery("insert into TsettingApp values('BackGroundPath','" + "" + "')");
                                            } catch (Exception e) {

                                            }
                                        } else {
                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[1]) + " Where ID='ColorHeaderAll'");
                                            } catch (Exception e) {
                                            }
                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[2]) + " Where ID='ColorBackMenuMain'");
                                            } catch (Exception e) {
                                            }
                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[3]) + " Where ID='ColorTextMenuMain'");
                                            } catch (Exception e) {
                                            }

                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[4]) + " Where ID='ColorSelectorRow'");
                                            } catch (Exception e) {
                                            }

                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[5]) + " Where ID='ColorTopPost'");
                                            } catch (Exception e) {
                                            }

                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[6]) + " Where ID='LineListView'");
                                            } catch (Exception e) {
                                            }

                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[7]) + " Where ID='ColorLikeAndCommand'");
                                            } catch (Exception e) {
                                            }

                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[8]) + " Where ID='ColorListsUpdate'");
                                            } catch (Exception e) {
                                            }

                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[9]) + " Where ID='ColorLists1'");
                                            } catch (Exception e) {
                                            }

                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[10]) + " Where ID='ColorLists2'");
                                            } catch (Exception e) {
                                            }

                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[11]) + " Where ID='ColorStaticText'");
                                            } catch (Exception e) {
                                            }
                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[12]) + " Where ID='SMST1'");
                                            } catch (Exception e) {
                                            }
                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[13]) + " Where ID='SMST2'");
                                            } catch (Exception e) {
                                            }
                                            try {
                                                OO.RunQuery("Update TsettingApp set VAL=" + DatabaseUtils.sqlEscapeString(sp[14]) + " Where ID='IPS2'");
                                            } catch (Exception e) {
                                            }

                                        }


                                        String I = DownloadService.BackUp() + "/" + sp[0] + "bgS.rar";
                                        if (new File(I).exists()) {
                                            MM.PathBackground(I);
                                        } else {
                                            try {
                                                File I2 = new File(DownloadService.BackUp() + "/" + sp[0] + "bg.rar");
                                                if (I2.exists()) {
                                                    I2.delete();
                                                }
                                            } catch (Exception e) {
                                            }
                                            a.AddressPic = "";
                                            FunectionDownImageBackground(MM.bdF() + "/IT/bg/" + sp[0] + "bg.rar", DownloadService.BackUp() + "/" + sp[0] + "bg.rar");

                                        }


                                    } catch (Exception e) {

                                    }
                                }

                                continue;
                            }

                            itemIds.add(i);
                            String I = MM.PathSave + "/x" + Setting[1] + "S.rar";
                            if (new File(I).exists()) {
                                a.AddressPic = I;
                            } else {
                                try {
                                    File I2 = new File(MM.PathSave + "/x" + Setting[1] + ".rar");
                                    if (I2.exists()) {
                                        I2.delete();
                                    }
                                } catch (Exception e) {
                                }
                                a.AddressPic = "";
                                if (!Offline) {
                                    FunectionDownImage(MM.bdF() + "/IT/Not/x" + Setting[1] + ".rar", MM.PathSave + "/x" + Setting[1] + ".rar", itemIds.size());
                                }
                            }
                            picItems.add(a);
                        }
                    } catch (Exception e) {
                    }
                }

                if (adapter == null) {
                    adapter = new TPM(FRAG.getContext(), ir.ObvoTix.MainZeebInfo.R.layout.it1, picItems, Integer.parseInt(S.dataStringFontSize("SizePOP")), S.dataStringFontSize("FontPOP"), Color.parseColor(S.dataString("ColorPOP")), true, Integer.parseInt(S.dataStringFontSize("SizeSim")));
                    ColorDrawable Ma = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
                    lv.setDividerHeight(0);
                    lv.setAdapter(adapter);
                } else {
                    adapter.setList(picItems);
                    adapter.notifyDataSetChanged();
                }
                MainActivity.adapter.notifyDataSetChanged();
                First = false;
            }
        } catch (Exception e) {
        }
        REFRESHING = false;
    }

    @Override
    public void onResume() {

        if (SyncMessagesService.Repeat != 30) {
            SyncMessagesService.Repeat = 30;
            SyncMessagesService.RUNT();
        }

        if (lv == null) {
            super.onResume();
        } else {
            if (MM.CMusic == 0 && MM.CNews == 0 && MM.CIT == 0 && MM.CClip == 0 && MM.Friend == 0 && MM.Inbox == 0 && MM.Q1 == 0 && MM.Q2 == 0 && MM.Q3 == 0 && MM.Q4 == 0 && MM.Q5 == 0 && MM.Q6 == 0 && MM.SumQ == 0 && MM.NewsSP == 0 && MM.App == 0 && MM.Uplod == 0 && MM.PicArtist == 0) {
                First = true;
                DataV = null;
                FunectionUpdate();
            } else if (MainActivity.Exit) {
                First = true;
                DataV = null;
                MainActivity.Exit = false;
                FunectionUpdate();
            } else {

                if (!First) {
                    SetDataPic(MM.DataOfline, true);
                }

            }
            super.onResume();
        }


    }

    private void FunectionUpdate() {
        if (!REFRESHING) {

            REFRESHING = true;

            CommentActivity.Access = false;

            Random generator = new Random();
            Thread imageDownloaderThread = new Thread(new Runnable() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void run() {
                    try {
                        try {
                            String XXX = ServerClient.UpdateAllCount();
                            if (XXX.indexOf("CHANGEIP") >= 0) {
                                Message msg = myHandlerPicEEE.obtainMessage(1, "C~" + XXX.split("~")[1] + "~" + XXX.split("~")[2] + "~");
                                myHandlerPicEEE.sendMessage(msg);
                            } else {
                                Message msg = myHandlerPic.obtainMessage(1, XXX);
                                myHandlerPic.sendMessage(msg);
                                Last = 0;
                            }
                        } catch (Throwable t) {
                            // one retry before falling back to the error handler
                            if (Last == 0) {
                                REFRESHING = false;
                                Last = 1;
                                FunectionUpdate();
                            } else {
                                String XXX = ServerClient.ErrorLoadingZeebinfo();
                                Message msg = myHandlerPicEEE.obtainMessage(1, XXX);
                                myHandlerPicEEE.sendMessage(msg);
                            }
                        }
                    } catch (Throwable t) {
                        REFRESHING = false;
                        Message msg = HandleErrorUpdate.obtainMessage(generator.nextInt(1000000), 0);
                        HandleErrorUpdate.sendMessage(msg);
                    }
                }
            });
            imageDownloaderThread.start();
        }

    }

    private void FunectionDownImage(final String PathSource, final String PathSave, final int Index) {
        Thread imageDownloaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Data a = new Data();
                    synchronized (LiImage) {
                    // a download already running for this URL only gets the extra row index
                    for (int i = 0; i != LiImage.size(); i++) {
                        if (LiImage.get(i).URL.compareTo(PathSource) == 0) {
                            Data b = LiImage.get(i);
                            b.LiEvent.add(String.valueOf(Index));
                            LiImage.set(i, b);
                            return;
                        }
                    }
                    a.URL = PathSource;
                    a.LiEvent.add(String.valueOf(Index));
                    LiImage.add(a);
                    }

                    Download(PathSource, PathSave);
                    File F = new File(PathSave);
                    F.renameTo(new File(PathSave.replace(".rar", "S.rar")));

                    synchronized (LiImage) {
                    for (int i = 0; i != LiImage.size(); i++) {
                        if (LiImage.get(i).URL.compareTo(PathSource) == 0) {
                            a = LiImage.get(i);
                            break;
                        }
                    }
                    for (int i = 0; i != a.LiEvent.size(); i++) {
                        Message msg = myHandlerSetImage.obtainMessage(i, String.valueOf((String) a.LiEvent.get(i) + "~" + PathSave.replace(".rar", "S.rar")));
                        myHandlerSetImage.sendMessage(msg);
                    }
                    }

                } catch (Throwable t) {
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
        });
        imageDownloaderThread.start();
    }

    private void FunectionDownImageBackground(final String PathSource, final String PathSave) {
        Thread imageDownloaderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    try {
                        File a = new File(PathSave);
                        if (a.exists()) {
                            a.delete();
                        }
                    } catch (Exception e) {

                    }
                    Download(PathSource, PathSave);
                    File F = new File(PathSave);
                    F.renameTo(new File(PathSave.replace(".rar", "S.rar")));

                    MM.PathBackground(PathSave.replace(".rar", "S.rar"));


                } catch (Throwable t) {
                    try {
                        new File(PathSave).delete();
                    } catch (Exception e) {
                    }
                }
            }
        });
        imageDownloaderThread.start();
    }

    // Downloads to PathSave; an existing partial file is resumed with a Range request
    private void Download(String PathSurce, String PathSave) throws IOException {
        URL u = new URL(PathSurce.replace(" ", "%20"));

        int downloaded = 0;

        HttpURLConnection connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);

        File file = new File(PathSave);
        if (file.exists()) {
            downloaded = (int) file.length();
            if (file.length() != 0) {
                try {
                    connection.connect();
                    int LEN = connection.getContentLength();
                    if (LEN == file.length()) {

                        return;
                    }
                    connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
                    connection.setRequestProperty("Range", "bytes=" + (file.length()) + "-");
                } catch (Exception e) {

                    throw new IOException(e.toString());
                }
            } else {
                connection.setRequestMethod("GET");
                connection.connect();
            }
        } else {
            connection.setRequestMethod("GET");
            connection.connect();
        }

        if (downloaded != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            downloaded = 0;
        }
        FileOutputStream fos;
        if (downloaded == 0) {
            fos = new FileOutputStream(PathSave);
        } else {
            fos = new FileOutputStream(PathSave, true);
        }
        BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
        fos.flush();
        byte[] data = new byte[1024000];
        int current = 0;
        try {
        while ((current = in.read(data)) != -1)

        {
            fos.write(data, 0, current);
            fos.flush();

        }
        } finally {
        fos.close();
        in.close();
        connection.disconnect();
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void FunectionCreateActive(final String Type) {
        final ProgressDialog D = ProgressDialog.show(getActivity(), "", TextFixer.Tashih(getString(R.string.MUpdate)));
        TextView text = (TextView) D.findViewById(android.R.id.message);
        Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
        text.setTypeface(tf);
        Thread PayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String Data = ServerClient.CreateActive(Type);

                    D.dismiss();

                    Message msg = myHandlerInfo.obtainMessage(1, Data);
                    myHandlerInfo.sendMessage(msg);

                    if (Type.compareTo("1") == 0) {
                        Message msg2 = myHandlerInfo.obtainMessage(1, Data);
                        myHandlerInfo.sendMessage(msg2);
                    }


                } catch (Throwable e) {
                    D.dismiss();
                    FunectionCreateActive(Type);
                }
            }
        });
        PayThread.start();

    }

    String ISOld = "";
    String pendingAccount = "";
    String IMEI = "";

    private void FunectionChangeAccount() {
        Thread PayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String DA = ServerClient.TrainAccount(IMEI, ISOld, pendingAccount);

                    Message msg2 = myHandlerShowText.obtainMessage(1, DA);
                    myHandlerShowText.sendMessage(msg2);
                } catch (Throwable e) {

                }
            }
        });
        PayThread.start();

    }

    boolean SENDSMS = false;

    Handler myHandlerShowText = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String[] Data = ((String) msg.obj).split("~");

            if (Data[0].compareTo("0") == 0) {
                new AlertDialog.Builder(FRAG.getContext())
                        .setTitle("")
                        .setPositiveButton(TextFixer.Tashih("باشه !"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        })
                        .setMessage(TextFixer.Tashih(Data[1]))
                        .show();

            } else {

                if (Data[0].compareTo("3") == 0) {

                    new AlertDialog.Builder(FRAG.getContext())
                            .setTitle("")
                            .setPositiveButton(TextFixer.Tashih("ارسال کد"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    try {
                                        android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
                                        smsManager.sendTextMessage(Data[1], null, Data[2], null, null);
                                    } catch (Exception e) {
                                        Toast.makeText(FRAG.getContext(), "خطا در ارسال اس ام اس", Toast.LENGTH_LONG).show();
                                    }
                                    new AlertDialog.Builder(FRAG.getContext())
                                            .setTitle("")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                }
                                            })
                                            .setMessage("ارسال شد")
                                            .show();
                                }
                            })
                            .setMessage(TextFixer.Tashih(Data[3]))
                            .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                } else {
                    pendingAccount = Data[0];

                    new AlertDialog.Builder(FRAG.getContext())
                            .setTitle("")
                            .setPositiveButton(TextFixer.Tashih("قبول دارم ادامه"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    FunectionChangeAccount();
                                }
                            })
                            .setNegativeButton(TextFixer.Tashih("انصراف"), null)
                            .setMessage(TextFixer.Tashih(Data[1]))
                            .show();
                }

            }


        }
    };

    public Handler myHandlerInfo = new Handler() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {


            try {
                final String[] Data = ((String) msg.obj).split("~");

                if (Data[0].compareTo("0") == 0) {
                    new AlertDialog.Builder(FRAG.getContext())
                            .setTitle("")
                            .setPositiveButton("ارسال پیامک", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + Data[2]));
                                    intent.putExtra("sms_body", Data[3]);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setMessage(TextFixer.Tashih(Data[1]))
                            .show();
                } else {


                    StringBuilder b = new StringBuilder();
                    b.append(Data[2]);
                    String Message = ServerClient.Google(b);


                    if (SENDSMS) {
                        SENDSMS = false;
                    } else {
                        try {
                            SmsManager smsManager = SmsManager.getDefault();
                            smsManager.sendTextMessage(Data[1], null, Message, null, null);
                        } catch (Exception e) {
                            Message msg2 = myHandlerInfo.obtainMessage(1, (String) msg.obj);
                            myHandlerInfo.sendMessage(msg2);
                        }

                        new AlertDialog.Builder(FRAG.getContext())
                                .setTitle("")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                })
                                .setMessage(Data[3])
                                .show();
                        SENDSMS = true;
                    }


                }


            } catch (Exception e) {
                Message msg2 = myHandlerInfo.obtainMessage(1, (String) msg.obj);
                myHandlerInfo.sendMessage(msg2);
            }
        }
    };

    public static Intent Vakman = null;

    public class HandleClick implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
                                long arg33) {


            try {
                LM.First = false;


                final String[] SET = picItems.get(arg2).Class.split("-");

                if (SET[0].compareTo("PR") == 0) {

                    if (picItems.get(arg2).Text.indexOf("NEWS", 0) >= 0) {
                        MM.CNewsFouri = 0;
                        Intent I = new Intent(FRAG.getContext(), WebPageActivity3.class);
                        I.putExtra("URL", "http://news.example/Default.aspx?c=" + MM.SD());
                        I.putExtra("TITLE", "اخبار کوتاه و فوری");
                        startActivity(I);
                    } else {

                        if (TextFixer.Tashih(picItems.get(arg2).Text).indexOf("###", 0) == -1) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(TextFixer.Tashih("پیام"))
                                    .setPositiveButton(TextFixer.Tashih("کپی"), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            String DA = picItems.get(arg2).Text.split("\n\nفرستاده")[0];
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText("label", DA);
                                                clipboard.setPrimaryClip(clip);
                                            } else {
                                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                                clipboard.setText(DA);
                                            }
                                            Toast.makeText(getActivity(), TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show();
                                        }
                                    }).setNegativeButton(TextFixer.Tashih("بستن"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            })
                                    .setMessage(TextFixer.Tashih(picItems.get(arg2).Text))


                                    .show();
                            return;
                        } else {


                            try {
                                final String[] DS = TextFixer.Tashih(picItems.get(arg2).Text).replace("###", "~").split("~");
                                LayoutInflater factory = LayoutInflater.from(FRAG.getContext());
                                View textEntryView = factory.inflate(R.layout.qtthreerow, null);
                                AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());
                                XX.setView(textEntryView);

                                Typeface tf = Typeface.createFromAsset(FRAG.getContext().getAssets(), "font/BHoma.ttf");
                                TextView T1 = (TextView) textEntryView.findViewById(R.id.SXTCommand1);
                                TextView T2 = (TextView) textEntryView.findViewById(R.id.SXTCommand2);
                                TextView T3 = (TextView) textEntryView.findViewById(R.id.SXTCommand3);
                                T1.setTypeface(tf);
                                T2.setTypeface(tf);
                                T3.setTypeface(tf);
                                Button B1 = (Button) textEntryView.findViewById(R.id.buttonC1);
                                Button B2 = (Button) textEntryView.findViewById(R.id.buttonC2);
                                Button B3 = (Button) textEntryView.findViewById(R.id.buttonC3);
                                B1.setTypeface(tf);
                                B2.setTypeface(tf);
                                B3.setTypeface(tf);


                                if (DS.length == 1) {
                                    T1.setText(DS[0]);
                                    B2.setVisibility(View.GONE);
                                    B3.setVisibility(View.GONE);
                                } else if (DS.length == 2) {
                                    T1.setText(DS[0]);
                                    T2.setText(DS[1]);
                                    B3.setVisibility(View.GONE);
                                } else {
                                    T1.setText(DS[0]);
                                    T2.setText(DS[1]);
                                    T3.setText(DS[2]);
                                }

                                B1.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View v) {

                                        String DA = DS[0];
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("label", DA);
                                            clipboard.setPrimaryClip(clip);
                                        } else {
                                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                            clipboard.setText(DA);
                                        }
                                        Toast.makeText(getActivity(), TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show();


                                    }
                                });

                                B2.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View v) {
                                        String DA = DS[1];
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("label", DA);
                                            clipboard.setPrimaryClip(clip);
                                        } else {
                                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                            clipboard.setText(DA);
                                        }
                                        Toast.makeText(getActivity(), TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show();
                                    }
                                });
                                B3.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View v) {

                                        String DA = DS[2];

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("label", DA);
                                            clipboard.setPrimaryClip(clip);
                                        } else {
                                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                            clipboard.setText(DA);
                                        }
                                        Toast.makeText(getActivity(), TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show();
                                    }
                                });
                                XX.setIcon(android.R.drawable.ic_menu_set_as)
                                        .setTitle("پیام روز")
                                        .setPositiveButton(TextFixer.Tashih("بستن"), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface arg0, int arg1) {
                                            }
                                        }).show();
                            } catch (Exception x) {
                                Toast.makeText(FRAG.getContext(), x.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } else {


                    if (SET[0].compareTo("mcB") == 0) {
                        Intent I = new Intent(FRAG.getContext(), MainMenuActivity2.class);
                        startActivity(I);
                        return;
                    }

                    if (SET.length >= 2 && SET[1].compareTo("RRV") == 0) {
                        if (Vakman == null) {
                            Vakman = new Intent(FRAG.getContext(), WebViewActivity.class);
                            Vakman.putExtra("URL", "http://portal.example/Vakman.aspx?i=%SER");
                            Vakman.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            Vakman.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        startActivity(Vakman);


                        return;
                    }

                    if (SET[0].compareTo("ARZE") == 0) {

                        if (MM.RemoveArze > 0) {
                            OO.RunQuery("Update TSettingApp set VAL='" + MM.RemoveArze + "' where ID='ARZE'");
                        }
                        MM.RemoveArze = 0;

                        Intent I = new Intent(FRAG.getContext(), WebPageActivity3.class);
                        I.putExtra("URL", MM.URL(0) + "Mproject/Dolaar.aspx?F=" + MM.Key() + "&S=" + MM.SD());
                        I.putExtra("TITLE", "قیمت سکه و ارز");
                        startActivity(I);
                        return;
                    } else if (SET[0].compareTo("CAR") == 0) {

                        if (MM.RemoveCar > 0) {
                            OO.RunQuery("Update TSettingApp set VAL='" + MM.RemoveCar + "' where ID='CAR'");
                        }
                        MM.RemoveCar = 0;
                        Intent I = new Intent(FRAG.getContext(), WebPageActivity3.class);
                        I.putExtra("URL", MM.URL(0) + "Mproject/Car.aspx?F=" + MM.Key() + "&S=" + MM.SD());
                        I.putExtra("TITLE", "قیمت خودرو");
                        startActivity(I);
                        return;
                    } else if (SET[0].compareTo("NEP") == 0) {
                        OO.RunQuery("Update TSettingApp set VAL='" + MM.RemoveNp + "' where ID='NEWSPAPER'");
                        MM.RemoveNp = 0;
                        Intent I = new Intent(FRAG.getContext(), F1VpN.class);
                        startActivity(I);
                    }

                }

                // other items open the activity named by the item's class code
                Intent intent = new Intent();
                int BIG = 0;

                if (SET[0].compareTo("BI") == 0) {
                    intent.setClassName(FRAG.getContext(), "ir.ObvoTix.MainZeebInfo." + SET[1]);
                    BIG = 1;
                } else {
                    intent.setClassName(FRAG.getContext(), "ir.ObvoTix.MainZeebInfo." + SET[0]);
                }


                if (SET[0 + BIG].compareTo("SST") == 0) {

                    ((MainActivity) getActivity()).funName();

                } else if (SET[0 + BIG].compareTo("LINE") == 0) {
                    Uri uri = Uri.parse("http://instagram.com/_u/sample.account");
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                    likeIng.setPackage("com.instagram.android");

                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://instagram.com/sample.account")));
                    }
                } else if (SET[0 + BIG].compareTo("TELG") == 0) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("https://t.me/joinchat/INVITE_CODE_PLACEHOLDER"));
                    startActivity(intent2);
                } else if (SET[0 + BIG].compareTo("PL") == 0) {
                    Intent I = new Intent(FRAG.getContext(), LinkActivity.class);
                    I.putExtra("URL", picItems.get(arg2).Class.replace("PL-URL-", ""));
                    startActivity(I);
                    return;
                } else if (SET[0 + BIG].compareTo("SNT") == 0) {


                    List<MenuItemList> Li = new ArrayList<>();

                    MenuItemList a = new MenuItemList();
                    a.Image = "active1";
                    a.Text = TextFixer.Tashih("ثبت نام با شماره همراه");
                    Li.add(a);

                    MenuItemList a1 = new MenuItemList();
                    a1.Image = "active2";
                    a1.Text = TextFixer.Tashih("ثبت نام با ارسال پیامک");
                    Li.add(a1);

                    MenuItemList a2 = new MenuItemList();
                    a2.Image = "tmatranc";
                    a2.Text = TextFixer.Tashih("انتقال اکانت کاربری");
                    Li.add(a2);


                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.custom_dialog_view, null);

                    alertDialog2.setNegativeButton("بازگشت", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog2.setView(convertView);
                    ListView lv = (ListView) convertView.findViewById(R.id.list_view);
                    final AlertDialog alert = alertDialog2.create();

                    listMenu myadapter = new listMenu(getActivity(), Li);
                    lv.setAdapter(myadapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View arg1, final int Select, long arg3) {

                            if (Select == 0) {
                                Intent I = new Intent(FRAG.getContext(), WebPageActivity3.class);
                                I.putExtra("TITLE", TextFixer.Tashih("دریافت کد فعال سازی"));
                                I.putExtra("URL", "http://portal.example/ASMS.aspx?ixeg=" + MM.SD());
                                startActivity(I);
                            } else if (Select == 1) {

                                FunectionCreateActive("0");


                            } else if (Select == 3) {


                                FunectionCreateActive("0");


                            } else if (Select == 2) {


                                View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.q, null);
                                AlertDialog.Builder XX = new AlertDialog.Builder(FRAG.getContext());

                                XX.setView(textEntryView);
                                final TextView T = (TextView) textEntryView.findViewById(R.id.txttxt);
                                T.setInputType(InputType.TYPE_CLASS_NUMBER);


                                XX.setIcon(android.R.drawable.ic_menu_set_as)
                                        .setTitle(TextFixer.Tashih("شماره همراه که زیب رو فعال کردید رو وارد کنید"))
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                String Data = T.getText().toString();

                                                if (Data.compareTo("") != 0) {
                                                    if (Data.length() != 11) {
                                                        Toast.makeText(FRAG.getContext(), "شماره همراه را به درستی وارد کنید\nمثال : 09121234567", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        IMEI = Data;
                                                        ISOld = Select == 0 ? "1" : "0";
                                                        pendingAccount = "0";
                                                        FunectionChangeAccount();
                                                    }
                                                }
                                            }
                                        }).show();


                            }
                            alert.cancel();
                        }
                    });


                    alert.show();
                } else if (SET[0 + BIG].compareTo("P12") == 0) {
                    Cursor Ct = OO.RunQueryWithResult("Select * from TSettingApp Where ID='SelectFalDay'");

                    if (Ct.getCount() != 0) {
                        Ct.moveToNext();
                        FalDayActivity.IDSeter = Integer.parseInt(Ct.getString(1));
                    }
                } else if (SET[0 + BIG].compareTo("arge3") == 0) {
                    CodeScreen.CodeShow = Integer.parseInt(SET[BIG + 1]);
                    CommentActivity.CodeList = SET[BIG + 2];
                    CommentActivity.Title = "بخش شبکه اجتماعی";
                    CommentActivity.TopPost = true;
                } else if (SET.length == 2) {
                    if (SET[0 + BIG].compareTo("msg5") == 0) {
                        FolderSettings.Folder = Integer.parseInt(SET[BIG + 1]);
                        FolderNameHolder.Folder = SET[BIG + 1];


                    }
                } else if (SET.length >= 3) {
                    intent.putExtra(SET[BIG + 1], SET[BIG + 2].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                    if (SET.length >= 5) {
                        intent.putExtra(SET[BIG + 3], SET[BIG + 4].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        if (SET.length >= 7) {
                            intent.putExtra(SET[BIG + 5], SET[BIG + 6].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
                        }
                    }
                }

                startActivity(intent);

                return;
            } catch (Exception K2) {
            }

        }

    }
}
