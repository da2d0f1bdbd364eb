/*
 * Holds app-wide static state and helpers: counters, storage paths, cached server addresses, the
 * device serial and a key. SD builds a serial from the telephony device ID and the Android ID,
 * stores it Base64-encoded in the TSettingApp row SERN, and returns the stored value after that.
 * URL reads base addresses from TSettingApp, and cv, bd and bdF cache them in static fields. Key
 * and SetKey keep a Base64-encoded key in a file under PathSaveSecur and cache the result of
 * ServerClient.Google. ServerClient.appContext and PathSaveSecur must be set first;
 * MusicPlayerService.onCreate sets both.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class MM {
    /**
     * Cache for SD. It stays null until a call succeeds, and every later call then returns it
     * without touching the phone or the database.
     */
    private static String SeryalDevicData = null;
    public static String DataOfline = "";
    public static String PathAvatar = "";
    public static String PathSave = "";
    public static String PathSaveSecur = "";
    public static int CMusic = 0, CFilm = 0, CRing = 0, CNews = 0, CNewsFouri = 0, CIT = 0, CClip = 0, Friend = 0, Inbox = 0, Q1 = 0, Q2 = 0, Q3 = 0, RemoveFal = -1, RemoveArze = -1, RemoveCar = -1, RemoveNp = -1, Q4 = 0, Q5 = 0, SelectPish = 0, Q6 = 0, SumQ = 0, NewsSP = 0, App = 0, Uplod = 0, Group = 0, PDF = -1, PicArtist = 0;
    public static boolean SaveUser = true;
    public static int LearnC = -1, Roman =0, NEWSZ = -1;
    public static long CATCHSIZE = (long) 0;
    public static int P1 = 0, P2 = 0, P3 = 0, P33 = 0;
    public static List<PackageInfo> applist = null;
    public static Integer[] CSMS = {0, 0, 0, 0, 0, 0, 0, 0};
    public static Integer SUMSMS = 0;
    public static String IDSeterName = "", Name = "";
    /**
     * bc caches the service address built by cv, and bd caches a base address. cv fills bd from
     * URL(0), while bd() fills it from URL(1), so whichever runs first decides what bd holds.
     */
    public static String bc = "";
    public static String bd = "";
    /**
     * Filled only by bdF, from URL(1), so cv never changes it.
     */
    private static String bdf = "";
    /**
     * Scratch value shared by cv, bd and bdF.
     */
    private static String v = "";
    public static String PathBackgrounds = "";

    /**
     * On the first call the live serial is built as deviceId + "-" + ANDROID_ID. If no SERN row
     * exists, it is stored and cached. Otherwise the stored value wins, so the serial stays stable
     * even if the live IDs later change.
     */
    public static String SD() {
        String Serach = "";
        try {
            if (SeryalDevicData == null) {
                TelephonyManager tManager = (TelephonyManager) ServerClient.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                Serach = tManager.getDeviceId() + "-" + Settings.Secure.getString(ServerClient.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Every "null" substring is removed, so a missing part becomes empty text. For
                // example, device ID null and Android ID "abc" give "null-abc", which becomes
                // "-abc".
                Serach = Serach.replace("null", "");
                Cursor cursor = OO.RunQueryWithResult("Select * from TSettingApp where ID='SERN'");
                if (cursor.getCount() == 0) {
                    OO.RunQuery("Insert into TSettingApp values('SERN','" + Code(Serach) + "')");
                    SeryalDevicData = Serach;
                } else {
                    cursor.moveToFirst();
                    String dbData = cursor.getString(1);
                    // The row's column 1 holds the Code output, so it is decoded back to plain
                    // text here.
                    dbData = DeCode(dbData);
                    Serach = dbData;
                    SeryalDevicData = Serach;
                }
            } else Serach = SeryalDevicData;
        } catch (Exception e) {
            // On any exception, such as a missing phone permission or a database or decode error,
            // the live serial is recomputed but not cached, so the next call tries the database
            // again.
            TelephonyManager tManager = (TelephonyManager) ServerClient.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            Serach = tManager.getDeviceId() + "-" + Settings.Secure.getString(ServerClient.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            Serach = Serach.replace("null", "");
        }

        return Serach;
    }

    /**
     * Converts X to UTF-8 bytes and Base64-encodes them with DEFAULT flags, which insert line
     * breaks into long output and end it with a newline. If UTF-8 is unavailable, X is returned
     * unchanged.
     */
    public static String Code(String X) {
        byte[] data = null;
        try {
            data = X.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return X;
        }
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        return base64;
    }

    /**
     * Inverse of Code. Base64.decode throws IllegalArgumentException on malformed input and
     * nothing here catches it, so the caller's handler runs; in SD that is the fallback to the
     * live serial.
     */
    public static String DeCode(String X) {
        byte[] data = Base64.decode(X, Base64.DEFAULT);
        String text = "";

        try {
            text = new String(data, "UTF-8");
            return text;
        } catch (UnsupportedEncodingException e) {
            return X;
        }
    }

    // Compares the serial kept in app storage and in Path with the current one;
    // reports a change to the server when they disagree.
    private static String ChackFile(String Path, String NowSeryal) {
        String SerSD, SerSec;
        try {
            File myFile = new File(Path + "/MapApp.tmp");
            File myFile2 = new File(PathSaveSecur + "/1243ZX.rar");
            if (!myFile2.exists()) {
                myFile2.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile2);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(NowSeryal);
                myOutWriter.close();
                fOut.close();
                SerSec = NowSeryal;
            } else {
                File file = new File(PathSaveSecur + "/1243ZX.rar");
                StringBuilder text = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                } catch (IOException e) {
                }
                SerSec = text.toString();
                if (SerSec.indexOf("-", 0) == -1) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                    SerSec = NowSeryal;
                }
            }

            if (!myFile.exists()) {
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(NowSeryal);
                myOutWriter.close();
                fOut.close();
                SerSD = NowSeryal;
            } else {
                File file = new File(Path + "/MapApp.tmp");
                StringBuilder text = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                } catch (IOException e) {
                }
                SerSD = text.toString();
                if (SerSD.indexOf("-", 0) == -1) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                    SerSD = NowSeryal;
                }
            }

            if ((SerSec.compareTo(SerSD) == 0 && NowSeryal.compareTo(SerSD) == 0) || SerSec.compareTo(NowSeryal) == 0)
                return NowSeryal;
            else if (SerSec.compareTo(SerSD) != 0 && NowSeryal.compareTo("") != 0 && NowSeryal != null && NowSeryal.compareTo("null") != 0) {
                FunactionChangeSeryal(Path, SerSec, NowSeryal);
            } else
                return SerSec;
        } catch (IOException e) {
            e.printStackTrace();

        }
        return NowSeryal;
    }

    private static void FunactionChangeSeryal(final String Path, final String S1, final String S2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ServerClient.ChangeSeryal(Path, S1, S2).compareTo("1") == 0) {
                        File myFile1 = new File(Path + "/MapApp.tmp");
                        try {
                            myFile1.delete();
                        } catch (Exception e) {
                        }
                        myFile1 = new File(Path + "/MapApp.tmp");
                        myFile1.createNewFile();
                        FileOutputStream fOut = new FileOutputStream(myFile1);
                        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                        myOutWriter.append(S2);
                        myOutWriter.close();
                        fOut.close();
                        File myFile2 = new File(PathSaveSecur + "/1243ZX.rar");
                        try {
                            myFile2.delete();
                        } catch (Exception e) {
                        }
                        myFile2 = new File(PathSaveSecur + "/1243ZX.rar");
                        myFile2.createNewFile();
                        fOut = new FileOutputStream(myFile2);
                        myOutWriter = new OutputStreamWriter(fOut);
                        myOutWriter.append(S2);
                        myOutWriter.close();
                        fOut.close();
                    }
                } catch (Throwable e) {
                }
            }
        }).start();
    }

    /**
     * An empty PathBackgrounds means not loaded yet. The BackGroundPath row is read once and
     * cached. If there is no row, the field stays empty and the query runs again on every call.
     */
    public static String PathBackground() {
        if (!PathBackgrounds.equals("")) {
            return PathBackgrounds;
        } else {
            Cursor Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='BackGroundPath'");

            try {
                if (Cou.getCount() != 0) {
                    // The cursor starts before the first row, so one moveToNext lands on the first
                    // row; column 1 holds the value.
                    Cou.moveToNext();
                    PathBackgrounds = Cou.getString(1);
                }
            } finally {
                Cou.close();
            }
            return PathBackgrounds;
        }
    }

    /**
     * Runs an UPDATE only. If no BackGroundPath row exists, the database is left unchanged, but
     * the cache still takes x, so the new path lasts only for the life of the process.
     */
    public static String PathBackground(String x) {
        // Quotes are doubled so the value stays inside the SQL string literal
        OO.RunQuery("Update TsettingApp set VAL='" + (x == null ? null : x.replace("'", "''")) + "' Where ID='BackGroundPath'");
        PathBackgrounds = x;
        return PathBackgrounds;
    }

    /**
     * Returns the cached service address only when both bc and bd are non-empty. Otherwise it
     * reads URL(0), stores that base in bd, and appends the service path. For example, a base of
     * "B/" gives "B/V18/CenterData.asmx".
     */
    public static String cv() {
        if ((MM.bc.compareTo("") != 0) && (bd.compareTo("") != 0))
            return MM.bc;
        v = URL(0);
        bd = v;
        v = v + "V18/CenterData.asmx";
        MM.bc = v;
        return MM.bc;
    }

    /**
     * dl 0 reads the URLZEEB row; any other value reads URLZEEB2. A missing row or any query error
     * returns the built-in default for that kind, so the result is never taken from an empty
     * table.
     */
    public static String URL(int dl) {
        if (dl == 0)
            try {
                Cursor Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='URLZEEB'");

                try {
                    if (Cou.getCount() != 0) {
                        Cou.moveToNext();
                        return Cou.getString(1);
                    } else {
                        return "http://www.infoserver.example/";
                    }
                } finally {
                    Cou.close();
                }
            } catch (Exception e) {
                if (dl == 0)
                    return "http://www.infoserver.example/";
                else
                    return "http://dl.infoserver.example/";
            }
        else
            try {
                Cursor Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='URLZEEB2'");

                try {
                    if (Cou.getCount() != 0) {
                        Cou.moveToNext();
                        return Cou.getString(1);
                    } else {
                        return "http://dl.infoserver.example/";
                    }
                } finally {
                    Cou.close();
                }
            } catch (Exception e) {

                if (dl == 0)
                    return "http://www.infoserver.example/";
                else
                    return "http://dl.infoserver.example/";
            }

    }

    /**
     * Loads lazily from URL(1) when bd is empty; after cv has run, it returns cv's base instead.
     */
    public static String bd() {
        if (MM.bd.compareTo("") == 0) {
            v = URL(1);
            MM.bd = v;
            return MM.bd;
        }
        return MM.bd;
    }

    /**
     * Same lazy load as bd(), but bdF uses its own field, so cv cannot change what it returns.
     */
    public static String bdF() {
        if (MM.bdf.compareTo("") == 0) {
            v = URL(1);
            MM.bdf = v;
            return MM.bdf;
        }
        return MM.bdf;
    }

    /**
     * Cached key; an empty value means it has not been loaded yet.
     */
    static String KEY = "";

    // The key is stored Base64-encoded on disk and passed through Q.Google before use
    public static String Key() {
        if (KEY.compareTo("") == 0) {
            KEY = DBS.Read(PathSaveSecur + "/0bg.rar");
            KEY = DeCode(KEY);
            StringBuilder b = new StringBuilder();
            b.append(KEY);
            KEY = ServerClient.Google(b);
            return KEY;
        } else {
            return KEY;
        }
    }

    /**
     * Writes Code(x) to the same file Key reads, then refreshes the cache from x directly. A
     * failed write is ignored, so the new key still holds for this process but is lost on restart.
     */
    public static void SetKey(String x) {
        try {
            DBS.Write(PathSaveSecur + "/0bg.rar", Code(x));
        } catch (Exception e) {
        }
        StringBuilder b = new StringBuilder();
        b.append(x);
        KEY = ServerClient.Google(b);
    }

}
