/*
 * Mutable holder of a text, an image name and an update count string defaulting to "0".
 */
package ir.ObvoTix.MainZeebInfo;

class RecordMenu {

    public String Text = "";

    public String ImageName = "";

    public String CountUpdate = "0";


}
