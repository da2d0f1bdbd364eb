/*
 * Plain data holder with ID, text, Like and DisLike values, name and picture address, all kept as
 * strings that start empty.
 */
package ir.ObvoTix.MainZeebInfo;

class ITemTextAndPicSMS {

    public String ID 			= "";
    
    public String Text 			= "";
   
    public String Like 			= "";
    public String DisLike 			= "";
    public String Name 		= "";
    public String AddressPic = "";
}
