/*
 * Mutable pair of an ID string and a text string, both starting empty.
 */
package ir.ObvoTix.MainZeebInfo;

class RecordText {

    public String ID = "";

    public String Text = "";


}
