/*
 * Applies the same shared-connection pattern as OO to a third SQLite file, Message.db, placed
 * beside the SMS file under DownloadService.BackUp(). RunQuery and RunQueryWithResult share the
 * connection DB2 and the counter it2, and recycle the connection every 17th call. When a statement
 * fails, they close the connection, let CreateTable build the table named in the command, reopen
 * it and try once more; a second failure reaches the caller.
 */
package ir.ObvoTix.MainZeebInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class OOM {

	/**
	 * Evaluated once at class load; every method here opens this file.
	 */
	public static String PathSQLSMS2  = DownloadService.BackUp() + "/Message.db";
	static SQLiteDatabase DB2 =  null;
	 static int it2 = 0;

	 
	 // Creates the table that the given query refers to
	 static void CreateTable(String Query) {

		 // Uses a case-sensitive substring search in the order written. All CREATE failures are
		 // swallowed and db is closed at the end, so the caller's retry decides the outcome.
		 SQLiteDatabase db = SQLiteDatabase.openDatabase(PathSQLSMS2, null, SQLiteDatabase.CREATE_IF_NECESSARY);

		 try {

	 		  if (Query.indexOf("TUSERS")  >= 0)
	 		  {

		  	// Create every table of the message database
		  	try {
		  	// Each CREATE has its own try, so tables that already exist do not stop the later
		  	// ones.
		  	db.execSQL("CREATE TABLE [TUSERS] ([ID] NVARCHAR,[Name] NVARCHAR,[Image] NVARCHAR,[SABGH] NVARCHAR,[Chanel] BOOLEAN)");
		  	} catch (Exception ex) { }

		  	try {
		  	db.execSQL("CREATE TABLE [TSMS] ([IDMessage] NVARCHAR,[IDUSerChanel] NVARCHAR,[Message] NVARCHAR,[ISData] NVARCHAR,[DATETIME] NVARCHAR,[CountView] NVARCHAR,[ME] NVARCHAR)");
		  	} catch (Exception ex) { }

		  	try {
				  db.execSQL("CREATE TABLE [TSetting] ([ID] NVARCHAR,[Value] NVARCHAR)");
				  db.execSQL("Insert into [TSetting] ('IDLOC','0')");
		  	} catch (Exception ex) { }

		  	try {
					db.execSQL("CREATE TABLE [TSound] ([IDUser] NVARCHAR,[Enable] NVARCHAR)");
		  	} catch (Exception ex) { }

	 		  }
		  		 
		  		 else     if (Query.indexOf("TSMS")  >= 0)
		  		  {

		  			 
		  	db.execSQL("CREATE TABLE [TSMS] ([IDMessage] NVARCHAR,[IDUSerChanel] NVARCHAR,[Message] NVARCHAR,[ISData] NVARCHAR,[DATETIME] NVARCHAR,[CountView] NVARCHAR,[ME] NVARCHAR)");
		  	
		  		  }
		  		  
		  		 else    if (Query.indexOf("TSetting")  >= 0) {		  			  
				  db.execSQL("CREATE TABLE [TSetting] ([ID] NVARCHAR,[Value] NVARCHAR)");
				  db.execSQL("Insert into [TSetting] ('IDLOC','0')");
		  		}

				else    if (Query.indexOf("TSound")  >= 0) {

					db.execSQL("CREATE TABLE [TSound] ([IDUser] NVARCHAR,[Enable] NVARCHAR)");
				}
		  		 
		  		
		   
		   	 }
		       catch (Exception ex) { }
		     
		   db.close();
	     
	 }

	 
	 
	
	 public static void RunQuery(String Command) {
		 
	
		 
		 // it2 is read before the increment, so the seventeenth call recycles DB2 and counting
		 // restarts from 0. RunQueryWithResult shares the same counter.
		 if (it2++ > 15)
		 {
			 if (DB2 != null)
				 DB2.close();
			 DB2 = null;
			 
			 it2 = 0;
		 }
		 
		 if (DB2 == null)
			 DB2= SQLiteDatabase.openDatabase(PathSQLSMS2, null, SQLiteDatabase.CREATE_IF_NECESSARY);
      	
    	 
    	  try {
    		  
    		  DB2.execSQL(Command); 		 
    	  }
    	  catch (Exception ex)
    	  {
			  // The table may be missing: create it and retry
			  DB2.close();
			  DB2 = null;
			  
			  CreateTable(Command);
			  
			  DB2 = SQLiteDatabase.openDatabase(PathSQLSMS2, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    	 	  DB2.execSQL(Command);
    	  }
    	  
	   
	 }
	

	 /**
	  * The cursor reads through the shared DB2, so the caller closes only the cursor. There is one
	  * retry after CreateTable, and a second failure reaches the caller.
	  */
	 public static Cursor RunQueryWithResult(String Command) {

		 Cursor curs = null;
		 
		 if (it2++ > 15)
		 {
			 if (DB2 != null)
				 DB2.close();
			 DB2 = null;
			 
			 it2 = 0;
		 }
		 
		 if (DB2 == null)
			 DB2= SQLiteDatabase.openDatabase(PathSQLSMS2, null, SQLiteDatabase.CREATE_IF_NECESSARY);
				 
    	  try {
    		  		 
    			  curs = DB2.rawQuery(Command, null);
    			  
    		  }
    	  catch (Exception ex)
    	  {
			  DB2.close();
			  DB2 = null;
			  
			  CreateTable(Command);
			  
			  DB2 = SQLiteDatabase.openDatabase(PathSQLSMS2, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    		  curs = DB2.rawQuery(Command, null);
    	  }
		  
		  return  curs ;
		    
	 }
	 
	 
  }
