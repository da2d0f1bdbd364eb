/*
 * Plain data holder matching ITemTextAndPic but without the Font field. It adds a Select flag, and
 * Top and Select both start false. Its strings start empty except Color, which starts as black
 * hex.
 */
package ir.ObvoTix.MainZeebInfo;

class ITemTextAndPic2 {

    public String ID 			= "";
    public String YEARS 		= "";
    public String Color 		= "#000000";
    public String Text 			= "";
    public String Name 			= "";
    public String Time 			= "";
    public String Location 		= "";
    public String IMAGE 		= "";
    public String AddressPic 	= "";
    public String Like 			= "";
    public String Command 		= "";
    public String ImgAccept = "";
    public String 	AIMAGEP="";
    
    public Boolean Top = false;
    public Boolean Select = false;
    public int YEARSINT = 0;
}
