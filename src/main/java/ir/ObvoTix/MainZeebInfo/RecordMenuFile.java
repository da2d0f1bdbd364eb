/*
 * Pairs a File reference, null until assigned, with an image name string.
 */
package ir.ObvoTix.MainZeebInfo;

import java.io.File;

class RecordMenuFile {

    public File F = null;

    public String ImageName = "";


}
