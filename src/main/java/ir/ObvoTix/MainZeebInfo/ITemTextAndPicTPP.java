/*
 * Plain data holder similar to ITemTextAndPic, with a User2 field and a Font that starts empty.
 * Its other strings start empty, Color starts as black hex, and Top starts false.
 */
package ir.ObvoTix.MainZeebInfo;

class ITemTextAndPicTPP {

    public String ID         = "";
    public String YEARS         = "";
    public String Color         = "#000000";
    public String Text             = "";
    public String Name             = "";
    public String User2           = "";
    public String Location         = "";
    public String AddressPic     = "";
    public String Like             = "";
    public String Command         = "";
    public String Font         = "";
    public String 	AIMAGEP="";
    public Boolean Top = false;
}
