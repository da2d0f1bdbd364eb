/*
 * Same field layout as RecordMenuMessage, except that Reading is a string defaulting to "0"
 * instead of a Boolean flag.
 */
package ir.ObvoTix.MainZeebInfo;

class RecordMenuMessage2 {

    public String ID;
    public String Dataa;
    public String Date;
    public String AddressImage;
    public String IDUser;
    public String Name;
    public String Text;
    public String Color = "#000000";
    public Boolean Image = false;
    public String Reading = "0";
    public Boolean Me = true;
}
