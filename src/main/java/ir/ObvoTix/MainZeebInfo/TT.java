/*
 * Makes sure TSettingApp has a V6 row, inserting ('V6','0') when the select finds none. Returns 1
 * after inserting, 0 if present, -1 on any exception.
 */
package ir.ObvoTix.MainZeebInfo;

import android.database.Cursor;

public class TT {
	
    public static int Create()
    {
    	int Result = -1 ;
    	Cursor TempCur = null ;
    	
    	try
    	{
    		TempCur = OO.RunQueryWithResult("Select * from TSettingApp where ID='V6'");
    		if (TempCur.getCount() == 0)
    		{
    			OO.RunQuery("insert into TSettingApp values('V6','0')");
    			Result = 1 ;
    		}
    		else
    		{
    			Result = 0 ;
    		}
    		
    	}
    	catch(Exception ex)
    	{
    		
    	}
    	finally
    	{
    		if (TempCur != null) TempCur.close();
    	}
    	return Result;
    }
}
