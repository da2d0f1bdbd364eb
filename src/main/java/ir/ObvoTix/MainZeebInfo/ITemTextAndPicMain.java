/*
 * Plain data holder with a class name, ID, picture address and text, all empty, and a colour that
 * starts as black hex.
 */
package ir.ObvoTix.MainZeebInfo;

class ITemTextAndPicMain {

    public String Class = "";
    public String ID = "";
    public String AddressPic = "";
    public String Color = "#000000";
    public String Text = "";
    
}
