/*
 * Mutable holder of a text, an image name and an integer type defaulting to 0.
 */
package ir.ObvoTix.MainZeebInfo;

class RecordMenuFRAG {

    public String Text = "";

    public String ImageName = "";

    public int Type = 0;

}
