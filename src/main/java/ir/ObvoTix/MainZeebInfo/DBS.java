/*
 * Static helpers for text files given by path: write a string, test whether a file exists, delete
 * it, and read it back. Write reports its outcome as a string and does not throw, and Read returns
 * "" where it cannot read.
 */
package ir.ObvoTix.MainZeebInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class DBS {
    /**
     * Returns "no" for null data, "Success Create File" after writing, or the IOException message
     * on failure. FileOutputStream opens without append, so any earlier content is replaced.
     */
    public static String Write(String Path, String Data) {
        String result;
        try {
            if (Data == null) {
                result = "no";
            } else {
                File myFile = new File(Path);
                // The boolean result is ignored; an existing file is simply overwritten by the
                // stream below.
                myFile.createNewFile();
                try (FileOutputStream fOut = new FileOutputStream(myFile);
                     OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut)) {
                    // OutputStreamWriter encodes with the platform default charset, the same one
                    // FileReader uses in Read.
                    myOutWriter.write(Data);
                    myOutWriter.close();
                    fOut.close();
                }
                result = "Success Create File";
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            result = e.getMessage();
            return result;
        }

    }

    public static Boolean Exist(String Path) {
        File file = new File(Path);
        return file.exists() ? true : false;
    }

    public static void Delete(String Path) {
        File file = new File(Path);
        // The result of delete is ignored, so a missing file or a failed delete passes silently.
        file.delete();
    }

    /**
     * Returns the lines joined by "\n" without a trailing newline, so "a\r\nb\n" reads as "a\nb".
     * Returns "" for a missing or empty file, or one that fails to read.
     */
    public static String Read(String Path) {

        File file = new File(Path);
        if (!file.exists())
            return "";
        StringBuilder text = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line + "\n");
            }
        } catch (IOException e) {
            return "";
        }
        // Nothing read: there is no trailing newline to strip
        if (text.length() == 0)
            return "";
        return text.toString().substring(0, text.length() - 1);
    }

}
