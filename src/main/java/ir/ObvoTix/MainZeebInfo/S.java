/*
 * Looks up drawables and strings, preferring a theme package named in the TSettingApp table's
 * Theme row and falling back to the package "ir.ObvoTix.MainZeebInfo" when the theme is missing or
 * lacks a resource. The static fields are shared state across calls: manager must be assigned
 * before any lookup, while packName and resources cache the chosen package and its Resources.
 * dataString2 resets both to the base package, so it changes what later data calls use. readFile
 * separately loads a whole file into memory.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class S {
    /**
     * Must be assigned before DATANew, data or dataString2 run, since each resolves packages
     * through it.
     */
    public static PackageManager manager;
    /**
     * An empty value means the theme package has not been read yet, and the first data call fills
     * it.
     */
    static String packName = "";
    /**
     * Cached Resources for packName, where null makes data load them again.
     */
    public static Resources resources = null;
    public static int DividerHeight = 1;


    static class DataString {
        public String Name;
        public String Data;
    }

    public static ArrayList<DataString> LiS = new ArrayList<DataString>();


   /**
    * Returns the drawable id from the base package, or 0 when the name is unknown or any lookup
    * throws.
    */
   public static   int DATANew(String Data){
       int id=0;
       Resources resorce;
        try {
           resorce = manager.getResourcesForApplication("ir.ObvoTix.MainZeebInfo");
            id = resorce.getIdentifier(Data, "drawable", "ir.ObvoTix.MainZeebInfo");
                   }
        catch (Exception e){}

       return id;
    }

    public static Drawable data(String Data) {
        Drawable d;
        try {
            if (packName.compareTo("") ==0) {
                Cursor c = null;
                try {
                    // This query runs only while packName is still empty, so the table is read
                    // once per process unless packName is cleared.
                    c = OO.RunQueryWithResult("Select * from TSettingApp where ID='Theme'");
                } catch (Exception e) {
                }

                if (c != null && c.getCount() != 0) {
                    c.moveToNext();
                    // Column index 1 of the Theme row holds the package name.
                    packName = c.getString(1);
                }else {
                    packName = "ir.ObvoTix.MainZeebInfo";
                }
                if (c != null) c.close();
            }
            if (resources == null) {
              try {
                  resources = manager.getResourcesForApplication(packName);
              }catch (PackageManager.NameNotFoundException e){
                  // When the theme package is not installed, the setting row is rewritten to the
                  // base package so later runs stop asking for it.
                  try {
                      packName = "ir.ObvoTix.MainZeebInfo";
                      OO.RunQuery("Update TSettingApp set VAL='ir.ObvoTix.MainZeebInfo' where ID='Theme'");
                      resources = manager.getResourcesForApplication(packName);
                  }catch (PackageManager.NameNotFoundException e2){
                      e2.printStackTrace();
                  }
              }
            }
            int id = resources.getIdentifier(Data, "drawable", packName);
            // An id of 0 means the theme lacks this drawable, so it comes from the base package
            // and resources is cleared, making the next call reload the theme's Resources.
            if (id == 0) {
                resources = manager.getResourcesForApplication("ir.ObvoTix.MainZeebInfo");
                d = resources.getDrawable(resources.getIdentifier(Data, "drawable", "ir.ObvoTix.MainZeebInfo"));
                resources = null;
            } else {
                d = resources.getDrawable(id);
            }
        } catch (Exception e) {
            // Any earlier failure, such as a null resources or a bad id, gets one retry against
            // the base package, and null is returned if that fails too.
            try {
                resources = manager.getResourcesForApplication("ir.ObvoTix.MainZeebInfo");
                d = resources.getDrawable(resources.getIdentifier(Data, "drawable", "ir.ObvoTix.MainZeebInfo"));
            } catch (Exception e2) {
                d = null;
            }
        }
        return d;
    }

    public static byte[] readFile(File file) throws IOException {
        // Open file
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            // Get and check length
            long longlength = f.length();
            int length = (int) longlength;
            // A file of 3,000,000,000 bytes casts to a negative int, so the two lengths differ and
            // the read is refused before any allocation.
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            // Read file and return data
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            // Runs on success and on failure, so the file handle is always released.
            f.close();
        }
    }

    public static String dataStringFontSize(String Data) {
        String str;
        try {
            // Escape quotes so the key cannot break out of the SQL literal
            Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='" + Data.replace("'", "''") + "'");
            if (c != null && c.getCount() != 0) {
                c.moveToNext();
                str = c.getString(1);
                // Stored font names are all mapped to BHoma, and text without them passes
                // unchanged. For example, "BYekan" becomes "BHoma".
                str = str.replace("Main-Light", "BHoma");
                str = str.replace("Main-Bold", "BHoma");
                str = str.replace("BYekan", "BHoma");
                str = str.replace("BZarBd", "BHoma");
                str = str.replace("BArshia", "BHoma");
                str = str.replace("BBardyBd", "BHoma");
                str = str.replace("BElm", "BHoma");
                str = str.replace("BFantezy", "BHoma");
                str = str.replace("BHelal", "BHoma");
                str = str.replace("BKidnap", "BHoma");
                str = str.replace("BNarenj", "BHoma");
                str = str.replace("BNarenj", "BHoma");
                str = str.replace("BShadi", "BHoma");
                str = str.replace("FARNAZ", "BHoma");
            } else {
                // A missing row falls back to the string resource of the same name.
                str = dataString2(Data);
            }
            if (c != null) c.close();
        } catch (Exception err) {
            str = dataString2(Data);
        }
        return str;
    }

    /**
     * Same lookup as dataStringFontSize, but the stored value is returned without font
     * substitution.
     */
    public static String dataString(String Data) {
        String str;
        try {
            // Escape quotes so the key cannot break out of the SQL literal
            Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='" + Data.replace("'", "''") + "'");
            if (c != null && c.getCount() != 0) {
                c.moveToNext();
                str = c.getString(1);
            } else {
                str = dataString2(Data);
            }
            if (c != null) c.close();
        } catch (Exception err) {
            str = dataString2(Data);
        }
        return str;
    }

    public static String dataString2(String Data) {
        // After this runs, data keeps using the base package, because packName is no longer empty
        // and the table is not reread.
        packName = "ir.ObvoTix.MainZeebInfo";

        try {
            resources = manager.getResourcesForApplication(packName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String str;
        int id;
        try {
            id = resources.getIdentifier(Data, "string", packName);
            str = resources.getString(id);
        } catch (Exception e) {
            // An unknown name or a failed lookup yields an empty string instead of an exception.
            str = "";
        }
        new DataString();
        return str;
    }
}
