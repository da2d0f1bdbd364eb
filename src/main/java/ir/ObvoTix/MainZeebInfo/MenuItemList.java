/*
 * A menu entry with a label and an image string; toString returns the label, so adapters that show
 * items by toString display it.
 */
package ir.ObvoTix.MainZeebInfo;

public class MenuItemList {

    public String Text = "";
    public String Image = "";

    @Override
    public String toString() {
        return Text;
    }
}
