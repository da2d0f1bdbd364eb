/*
 * Maps a small integer code to a one-character string by range and value checks, returning an
 * empty string for any code that no branch matches, such as 0 or 54.
 */
package ir.ObvoTix.MainZeebInfo;

public class StringTable {

	public static String codeToChar(int Data) { 
		
		int g=9;
		g=g*10;
		String v="";
		int i=g+6;
		
         // Codes 1 to 26 become the character whose code is Data+96, so 1 gives character code 97
         // and 26 gives 122.
         if (1<=Data && Data<=26) {
        	 String S=String.valueOf((char)(Data+96));
        	     v=S;
         } else if (27==Data) {
        	 String S=String.valueOf((char)(58));
	         v=S;
         } else if (28==Data) {
        	 String S=String.valueOf((char)(47));
	         v=S;
         } else if (29==Data) {
        	 String S=String.valueOf((char)(46));
	         v=S;
         } else if (30==Data) {
        	 String S=String.valueOf((char)(63));
	         v=S;
         } else if (31==Data) {
        	 String S=String.valueOf((char)(61));
	         v=S;
         } else if (32==Data) {
        	 String S=String.valueOf((char)(42));
	         v=S;
         } else if (33==Data) {
        	 String S=String.valueOf((char)(44));
	         v=S;
         } else if (34==Data) { 
 	         v=" ";
         } else if (35<=Data && 44>=Data) {
        	          i=48-(Data-35);
        	          i=96-i;
        	 String S=String.valueOf((char)(i));
 	         v=S;  
         } else if (45==Data) { 
        	 v="(";
         } else if (46==Data) { 
        	 v=")";
         } else if (47==Data) { 
        	 v="[";
         } else if (48==Data) { 
        	 v="]";
         } else if (48==Data) { 
        	 v="]";
         } else if (48==Data) { 
        	 v="]";
         } else if (49==Data) { 
        	 v=",";
         } else if (50==Data) { 
        	 v="<";
         } else if (51==Data) { 
        	 v=">";
         } else if (52==Data) { 
        	 v="-";
         } else if (53==Data) { 
        	 v="%";
         }
	   return v;
	}
	
	
}
