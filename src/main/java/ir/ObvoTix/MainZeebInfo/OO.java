/*
 * Wraps two SQLite files for the app: PathSQL holds the main tables and their default settings,
 * and PathSQLSMS holds the message tables. RunQuery and RunQueryWithResult keep one shared
 * connection per file in static fields. They pick the file by looking for " TMESSAGE" in the
 * upper-cased command, and they recycle both connections every 17th call through the shared
 * counter it. When a statement on the main file fails, the code treats it as a missing table: it
 * closes the connection, lets CreateTable build the table named in the command, reopens the file
 * and runs the statement again. CreateTables, CreateSettings and CreateDataBaseSMS build the
 * schemas up front, while the Path overloads use a separate connection for each call.
 */
package ir.ObvoTix.MainZeebInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class OO {

	/**
	 * Evaluated once at class load from MM.PathSaveSecur; every method that opens PathSQL,
	 * including CreateTable, reads this field.
	 */
	public static String PathSQL  = MM.PathSaveSecur  + "/InfoV18.db";
	/**
	 * Opened only by the TMESSAGE routing, the outer retry of RunQueryWithResult and
	 * CreateDataBaseSMS.
	 */
	public static String PathSQLSMS  = DownloadService.BackUp() + "/SMSV17.db";
	/**
	 * Shared connection to PathSQL, opened lazily and set back to null whenever it is closed, so
	 * the next call reopens it.
	 */
	static SQLiteDatabase DB =  null;
	/**
	 * Shared connection to PathSQLSMS, kept under the same lazy-open and null-after-close rule as
	 * DB.
	 */
	static SQLiteDatabase DBSMS =  null;
	 /**
	  * Counts calls across both connections and both query methods, and drives the recycling of DB
	  * and DBSMS.
	  */
	 static int it = 0;

	 
	 public static void CreateTables() {

		 // The connection is closed and reopened between groups of CREATE statements, always on
		 // the same PathSQL file.
		 SQLiteDatabase db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	 	try {
		  db.execSQL("CREATE TABLE [CodeSave] ([Code] NVARCHAR)"); 
		  db.execSQL("CREATE TABLE [LUA] ([CN] NVARCHAR,[VR] NVARCHAR)");
	 	  db.execSQL("CREATE TABLE [TFa] ([ID] NVARCHAR,[Text] NVARCHAR,[TextEnglish] NVARCHAR)");

        db.close();

		 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		 	  db.execSQL("CREATE TABLE [TLink] ([ID] NVARCHAR,[Name] NVARCHAR,[Command] NVARCHAR,[Link] NVARCHAR,[Pic] NVARCHAR)");
		 	  db.execSQL("CREATE TABLE [TMessageUser] ([Sender] nvarCHAR,[Text] NVARCHAR)");
		 	  db.execSQL("CREATE TABLE [TNewsYY] ([ID] NVARCHAR,[Text] NVARCHAR,[Date] NVARCHAR)");
        db.close();

        db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		 	  db.execSQL("CREATE TABLE [TNews] ([ID] NVARCHAR,[Text] NVARCHAR, [Date] NVARCHAR,[Folder] NVARCHAR)");
		 	  db.execSQL("CREATE TABLE [TNews2] ([ID] NVARCHAR,[Text] NVARCHAR,[Date] NVARCHAR)");
		 	  db.execSQL("CREATE TABLE [TPic] ([ID] NVARCHAR,[Text] NVARCHAR,[Count] NVARCHAR)");
		 	  db.execSQL("CREATE TABLE [TStateDownload] ([URL] NVARCHAR,[Name] NVARCHAR,[PathSave] NVARCHAR,[TypeFile] NVARCHAR,[Visible] NVARCHAR,[RunWhenCreate] NVARCHAR,[Start] NVARCHAR,[ConvertZipToAPP] NVARCHAR,[PathImage] NVARCHAR)");
		 	  db.execSQL("CREATE TABLE [TSuccessQALL] ([ID] NVARCHAR,[Select] NVARCHAR,[Send] BOOLEAN)");
        db.close();

        db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
				  db.execSQL("CREATE TABLE [TURLDownload] ([URL] NVARCHAR,[Folder] NVARCHAR)");
				  db.execSQL("CREATE TABLE [TQ] ([ID] INTEGER)");
				  db.execSQL("CREATE TABLE [TKon] ([ID] NVARCHAR,[Name] NVARCHAR,[Album] NVARCHAR,[DateEnglish] NVARCHAR,[DatePersion] NVARCHAR,[Address] NVARCHAR,[Sait] NVARCHAR,[Demo] NVARCHAR)");
		          db.execSQL("CREATE TABLE [TInfo] ([SeryalMobile] NVARCHAR,[Name] NVARCHAR,[Email] NVARCHAR,[Tel] NVARCHAR,[Mobile] NVARCHAR,[Language] NVARCHAR,[MO] NVARCHAR)");
				  db.execSQL("CREATE TABLE [TSettingApp] ([ID] NVARCHAR,[VAL] NVARCHAR)");
        db.close();

		 // Reached only when every CREATE above succeeded, as on a fresh file. Any failure, such
		 // as a table that already exists, jumps to the catch and skips the remaining tables and
		 // the defaults, which CreateTable then supplies on demand.
		 CreateSettings();
	 	}
	 	catch (Exception ex) {
	 		// If a reopen threw, db still refers to the connection closed just before it, so
	 		// isOpen prevents a second close.
	 		if (db.isOpen())
	 			db.close();
	 	}

	 }
	 
	 // Creates the table that the given query refers to
	 static void CreateTable(String Query) {

	 	
		 // Uses a case-sensitive substring search on the raw command, and only the first matching
		 // name in this chain is created. A query naming two missing tables therefore needs two
		 // failures before both exist.
		 SQLiteDatabase db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);

		 try {

	 		  if (Query.indexOf("CodeSave")  >= 0)
	 		  {
	 			  
	 			  db.execSQL("CREATE TABLE [CodeSave] ([Code] NVARCHAR)"); 
	 		  }
	 		 else    if (Query.indexOf("LUA")  >= 0)
	 		  {
	 			  
	 			  db.execSQL("CREATE TABLE [LUA] ([CN] NVARCHAR,[VR] NVARCHAR)"); 
	 		  }
		 		 else    if (Query.indexOf("TFa")  >= 0)
		 		  {
		 			  
		 	 	  db.execSQL("CREATE TABLE [TFa] ([ID] NVARCHAR,[Text] NVARCHAR,[TextEnglish] NVARCHAR)");
		 		  }
		 		 else    if (Query.indexOf("TLink")  >= 0)
		 		  {
		 			  
		 	 	  db.execSQL("CREATE TABLE [TLink] ([ID] NVARCHAR,[Name] NVARCHAR,[Command] NVARCHAR,[Link] NVARCHAR,[Pic] NVARCHAR)");
		 		  }
		 		 else    if (Query.indexOf("TMessageUser")  >= 0)
		 		  {
		 			  
		 	 	  db.execSQL("CREATE TABLE [TMessageUser] ([Sender] nvarCHAR,[Text] NVARCHAR)");
		 		  }
		 		  else    if (Query.indexOf("TNewsYY")  >= 0)
		 		  {
		 			  
		 	 	  db.execSQL("CREATE TABLE [TNewsYY] ([ID] NVARCHAR,[Text] NVARCHAR,[Date] NVARCHAR)");
		 		  }
		  		  else    if (Query.indexOf("TNews2")  >= 0)
		  		  {
		  			  
		  	 	  db.execSQL("CREATE TABLE [TNews2] ([ID] NVARCHAR,[Text] NVARCHAR,[Date] NVARCHAR)");
		  		  }
		  		  else    if (Query.indexOf("TPic")  >= 0)
		  		  {
		  			  
		  	 	  db.execSQL("CREATE TABLE [TPic] ([ID] NVARCHAR,[Text] NVARCHAR,[Count] NVARCHAR)");
		  		  }
		  		  else    if (Query.indexOf("TNews")  >= 0)
		  		  {
		  			  
		  	 	  // Placed after TNewsYY and TNews2 because both names contain "TNews". For
		  	 	  // example, "SELECT Text FROM TNews2" stops at the TNews2 branch above, while
		  	 	  // "SELECT * FROM TNews" reaches this one.
		  	 	  db.execSQL("CREATE TABLE [TNews] ([ID] NVARCHAR,[Text] NVARCHAR, [Date] NVARCHAR,[Folder] NVARCHAR)");
		  		  }
		  		  else    if (Query.indexOf("TStateDownload")  >= 0)
		  		  {
		  			  
		  	 	  db.execSQL("CREATE TABLE [TStateDownload] ([URL] NVARCHAR,[Name] NVARCHAR,[PathSave] NVARCHAR,[TypeFile] NVARCHAR,[Visible] NVARCHAR,[RunWhenCreate] NVARCHAR,[Start] NVARCHAR,[ConvertZipToAPP] NVARCHAR,[PathImage] NVARCHAR)");
		  		  }
		  		  else    if (Query.indexOf("TSuccessQALL")  >= 0)
		  		  {
		  			  
		  	 	  db.execSQL("CREATE TABLE [TSuccessQALL] ([ID] NVARCHAR,[Select] NVARCHAR,[Send] BOOLEAN)");
		  		  }
		  		  else    if (Query.indexOf("TURLDownload")  >= 0)
		  		  {
		  			  
		  	 	  db.execSQL("CREATE TABLE [TURLDownload] ([URL] NVARCHAR,[Folder] NVARCHAR)");
		  		  }
		  		  else    if (Query.indexOf("TInfo")  >= 0)
		  		  {
		  			  
		  	 	  db.execSQL("CREATE TABLE [TInfo] ([SeryalMobile] NVARCHAR,[Name] NVARCHAR,[Email] NVARCHAR,[Tel] NVARCHAR,[Mobile] NVARCHAR,[Language] NVARCHAR,[MO] NVARCHAR)");
		  		  }
		  		  else    if (Query.indexOf("TQ")  >= 0)
		  		  {
		  			  
		  	 	  // "TQ" is short, so it is tested only after every longer name has failed to
		  	 	  // match. For example, "DELETE FROM TQ" reaches this branch.
		  	 	  db.execSQL("CREATE TABLE [TQ] ([ID] INTEGER)");
		  		  }
		  		  else    if (Query.indexOf("TKon")  >= 0)
		  		  {
		  			  
		  	 	  db.execSQL("CREATE TABLE [TKon] ([ID] NVARCHAR,[Name] NVARCHAR,[Album] NVARCHAR,[DateEnglish] NVARCHAR,[DatePersion] NVARCHAR,[Address] NVARCHAR,[Sait] NVARCHAR,[Demo] NVARCHAR)");
		  		  }
		  		  else    if (Query.indexOf("TSettingApp")  >= 0)
		  		  {
		  			  
		  			// Own try so db is still closed when the table already exists; the default
		  			// settings are inserted only into a newly created table.
		  			boolean Created = false;
		  			try { 
                        db.execSQL("CREATE TABLE [TSettingApp] ([ID] NVARCHAR,[VAL] NVARCHAR)");
                        Created = true;

                     } 
		  			catch (Exception ex) {}

                    db.close();
		  			
		  			if (Created)
		  				CreateSettings();
		  			
		  			// Returns early because db was already closed above; the close at the end
		  			// serves the other branches.
		  			return;
		  		  }
		  		 
		  		
		   
		   	 }
		       catch (Exception ex) { }
		     
		   // Every CREATE failure is swallowed, so the caller's retry decides whether the
		   // statement now works.
		   db.close();
	     
	 }

	 
	 // Inserts the default application settings
	 static void CreateSettings() {

		 // Each insert has its own try, so one failing insert does not stop the rest, and the
		 // connection is reopened after every three inserts. TSettingApp has no key, so a second
		 // call appends duplicate rows; CreateTable calls this only after it has actually created
		 // the table.
		 SQLiteDatabase db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	         
	 		 
		 	 	 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('BackGroundPath', '0')");	  	  			
				} catch (Exception ex) {

				}

	  			 try {
	     
	  				 
	  				// CO and MS default to a single space instead of '0'.
	  				db.execSQL("insert into [TSettingApp] values('CO', ' ')");	
				
					} catch (Exception ex) {

					}

	  			 try {
				     
		  			db.execSQL("insert into [TSettingApp] values('MS', ' ')");	
					
					} catch (Exception ex) {

					}

			 db.close();

			 
			 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		 		  
	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('MU', '0')");	  			 
				
					} catch (Exception ex) {

					}

	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastMusic', '0')");	  			 
				
					} catch (Exception ex) {

					}
	  		 
	  			 try {
				     
		  			db.execSQL("insert into [TSettingApp] values('LastClip', '0')");	
					
					} catch (Exception ex) {

					}
	  		
				 
			 db.close();
			 
			 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		 	  
	  			 try {
		  			 
		 	 	db.execSQL("insert into [TSettingApp] values('IDCity', '0')");	  			 
				
					} catch (Exception ex) {

					}

	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('IDCity2', '0')");	  			 
				
					} catch (Exception ex) {

					}
	  		 
	  			 try {
				     
		  			db.execSQL("insert into [TSettingApp] values('LastIDNews1', '0')");	
					
					} catch (Exception ex) {

					}
	  		
				 
				
			 db.close();
			 
			 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	  			  
	  			 try {
				     
		  			db.execSQL("insert into [TSettingApp] values('LastIDNews2', '0')");	
					
					} catch (Exception ex) {

					}
	  		
	  			 try {
				     
		  			db.execSQL("insert into [TSettingApp] values('LastIDNews3', '0')");	
					
					} catch (Exception ex) {

					}
	  		
	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastQ1', '0')");	  			 
				
					} catch (Exception ex) {

					}
				 
			 db.close();
			 
			 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	  		
	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastQ2', '0')");	  			 
				
					} catch (Exception ex) {

					}
	  		
	  			 try {
		  			 
		 	 	db.execSQL("insert into [TSettingApp] values('LastQ3', '0')");	  			 
				
					} catch (Exception ex) {

					}
	  		 
	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastQ4', '0')");	  			 
				
					} catch (Exception ex) {

					}
	  		
			 db.close();
			 
			 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			  		
	  			 try {
			 	db.execSQL("insert into [TSettingApp] values('LastQ5', '0')");
			 	
					} catch (Exception ex) {

					}

	  			 try {
			 		  
			 	 	db.execSQL("insert into [TSettingApp] values('LastApp', '0')");
			 	 	
				} catch (Exception ex) {

				}

	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('GO', '0')");	  			 
				
					} catch (Exception ex) {

					}
			   	 
			 db.close();
	          
			 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		 	  
	  			 try {

	     			  
		 	 	// USE is the only default here that starts at '1'.
		 	 	db.execSQL("insert into [TSettingApp] values('USE', '1')");	  			 
				
					} catch (Exception ex) {

					}

	  		
	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastPicArtist', '0')");	  			 
				
					} catch (Exception ex) {

					}

	  			 try {

		 	 	// CountShowUpdate starts at '-1', unlike the '0' values around it.
		 	 	db.execSQL("insert into [TSettingApp] values('CountShowUpdate', '-1')");	  			 
				
					} catch (Exception ex) {

					}
	  		
			 db.close();
			 
			 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
				  		  
	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastSMS1', '0')");	  			 
				
					} catch (Exception ex) {

					}

	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastSMS2', '0')");	  			 
				
					} catch (Exception ex) {

					}

	  		
	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastSMS3', '0')");	  			 
				
					} catch (Exception ex) {

					}
	  			 
			 db.close();
			 
			 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	  		  
	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastSMS4', '0')");	  			 
				
					} catch (Exception ex) {

					}

	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastSMS5', '0')");	  			 
				
					} catch (Exception ex) {

					}

	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastSMS6', '0')");	  			 
				
					} catch (Exception ex) {

					}
	  		 
			 db.close();
			 
			 db = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
	 		   

	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastSMS7', '0')");	  			 
				
					} catch (Exception ex) {

					}

	  			 try {
	     			  
		 	 	db.execSQL("insert into [TSettingApp] values('LastSMS8', '0')");	  			 
				
					} catch (Exception ex) {

					}

	     db.close();
		    	
	 
	 }
	 
	 
	 
	
	 /**
	  * Message-table statements run on DBSMS with no retry, so their exceptions reach the caller;
	  * all other statements run on DB. The routing test needs a space before an unbracketed name:
	  * "DELETE FROM TMessage" and "DELETE FROM TMessageM" go to PathSQLSMS, while "insert into
	  * [TMessage]" has "[" before the name and goes to PathSQL.
	  */
	 public static void RunQuery(String Command) {
		 
		 // Queries on the message tables go to the SMS database
		 if (Command.toUpperCase().indexOf(" TMESSAGE", 0) >= 0)
		 {
		 
		
		 // Reopen the shared connections after a number of queries
		 if (it++ > 15)
		 {
			 // it is read before the increment. Starting from 0, calls one to sixteen see 0 to 15
			 // and pass, and the seventeenth call sees 16, closes both connections and resets it
			 // to 0.
			 if (DB != null)
				 DB.close();
			 
			 if (DBSMS != null)
				 DBSMS.close();
			 
			 DB =  null;
			 DBSMS =  null;
			 it = 0;
		 }
		 
		 // Stays open across calls until the next recycle.
		 if (DBSMS == null)
			 DBSMS= SQLiteDatabase.openDatabase(PathSQLSMS, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		 
		 DBSMS.execSQL(Command); 
		 
		 }
		 else
		 {
			 
			 // Same recycling as the message branch, using the same counter, so calls on either
			 // file count toward closing both.
			 if (it++ > 15)
			 {
				 if (DB != null)
					 DB.close();
				 
				 if (DBSMS != null)
					 DBSMS.close();
				 
				 DB =  null;
				 DBSMS =  null;
				 it = 0;
			 }
			 
		 if (DB == null)
			 DB= SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);

    	  try {
    		  
    		  DB.execSQL(Command); 		 
    	  }
    	  catch (Exception ex)
    	  {
			  // The table may be missing: create it and retry
			  DB.close();
			  // Nulling DB before CreateTable keeps the field from holding a closed connection if
			  // CreateTable's own open throws.
			  DB = null;
			  
			  // DB is reopened for a single retry after CreateTable has created the table through
			  // its own connection to PathSQL; a second failure reaches the caller.
			  CreateTable(Command);
			  
			  DB = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    	 	  DB.execSQL(Command);
    	  }
    	  
    	  
		 }
	   
	 }
	 
	 /**
	  * Opens a separate connection to any file and closes it on every path. CreateTable always
	  * works on PathSQL whatever Path is, so the retry can only find a new table when Path is
	  * PathSQL. On another file, a second failure reaches the caller after the finally block
	  * closes db.
	  */
	 public static void RunQuery(String Command, String Path) {

		 SQLiteDatabase db  = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.CREATE_IF_NECESSARY);

	      try {
    		  
    		  db.execSQL(Command); 		  
			  db.close();

    	  }
    	  catch (Exception ex)
    	  {
			  db.close();
	    	 CreateTable(Command);
			  db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			  try {
				  db.execSQL(Command);
			  } finally {
				  db.close();
			  }
    	  }
    	  
    	  
		 
	   
	 }
	 
	 
	 /**
	  * Like RunQuery(Command, Path), with Args bound to the ? marks (the download tables).
	  */
	 public static void RunQuery(String Command, Object[] Args, String Path) {

		 // Args must match the ? marks in order. CreateTable sees only the command text, so the
		 // table to create is always found in the SQL and never in Args.
		 SQLiteDatabase db  = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.CREATE_IF_NECESSARY);

	      try {
    		  db.execSQL(Command, Args);
			  db.close();
    	  }
    	  catch (Exception ex)
    	  {
			  db.close();
	    	 CreateTable(Command);
			  db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			  try {
				  db.execSQL(Command, Args);
			  } finally {
				  db.close();
			  }
    	  }
	 }

	 /**
	  * Returns a cursor on the shared DB or DBSMS connection, so the caller closes only the
	  * cursor. On the main file there can be up to three attempts: the inner retry after
	  * CreateTable, then the outer catch runs CreateTable again and makes a final rawQuery whose
	  * failure reaches the caller.
	  */
	 public static Cursor RunQueryWithResult(String Command) {


		 Cursor curs = null;
		 
 		 try {

		 if (Command.toUpperCase().indexOf(" TMESSAGE", 0) >= 0)
		 {

		 if (it++ > 15)
		 {
			 if (DB != null)
				 DB.close();
			 
			 if (DBSMS != null)
				 DBSMS.close();
			 
			 DB =  null;
			 DBSMS =  null;
			 it = 0;
		 }
		 
		 if (DBSMS == null)
			 DBSMS= SQLiteDatabase.openDatabase(PathSQLSMS, null, SQLiteDatabase.CREATE_IF_NECESSARY);
				 
		  curs = DBSMS.rawQuery(Command, null);
		  
		 }
		 else
		 {
			 

			 if (it++ > 15)
			 {
				 if (DB != null)
					 DB.close();
				 
				 if (DBSMS != null)
					 DBSMS.close();
				 
				 DB =  null;
				 DBSMS =  null;
				 it = 0;
			 }
			 
			 if (DB == null)
				 DB= SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
				 
    	  try {
    		  		 
    			  curs = DB.rawQuery(Command, null);
    			  
    		  }
    	  catch (Exception ex)
    	  {
			  DB.close();
			  DB = null;
			  
			  CreateTable(Command);
			  
			  DB = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    		  curs = DB.rawQuery(Command, null);
    	  }
    	  
		 }
		  } catch (Exception ex) {
		       
			  // This catch receives failures from the message branch, which has no inner retry,
			  // and from the failed inner retry of the main branch.
			  if (Command.toUpperCase().indexOf(" TMESSAGE", 0) >= 0)
			  {
				  // The message tables live in PathSQLSMS, which CreateTable does not touch; make
				  // them and try once more on a fresh connection.
				  if (DBSMS != null)
					  DBSMS.close();
				  DBSMS = null;
				  CreateDataBaseSMS();
				  DBSMS = SQLiteDatabase.openDatabase(PathSQLSMS, null, SQLiteDatabase.CREATE_IF_NECESSARY);
				  return DBSMS.rawQuery(Command, null);
			  }
			  // Main-file case: CreateTable runs again for the same command before the last
			  // attempt on a fresh DB.
			  if (DB != null)
				  DB.close();
			  DB = null;
			  
	    	 CreateTable(Command);
 		  
			  DB = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			  curs = DB.rawQuery(Command, null);
		  
		  }
		  
		  return  curs ;
		    
	 }


	 /**
	  * The connection opened here is not closed on success because the returned cursor reads
	  * through it, and the caller gets only the cursor. On failure CreateTable runs only for
	  * PathSQL, then one retry follows; if that retry also fails, db is closed and the exception
	  * is rethrown.
	  */
	 public static Cursor RunQueryWithResult(String Command, String Path) {

		 SQLiteDatabase db  = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.CREATE_IF_NECESSARY);            
		 
		 Cursor curs = null;
		 
		 try {
		  		 
			  curs = db.rawQuery(Command, null);
			  
		  }
		  catch (Exception ex)
		  {
			  db.close();
			  
			  if (Path.equals(PathSQL))
				  CreateTable(Command);
		  
			  db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			  try {
				  curs = db.rawQuery(Command, null);
			  } catch (RuntimeException e) {
				  db.close();
				  throw e;
			  }
		  }
		      
		  return  curs ;
		    
	 }
	 
	 // Opening the database creates the file if it does not exist
	 public static void RunQueryForCreate() {

		 SQLiteDatabase db = null;
		        // Any failure to open is swallowed, so this method gives no sign of whether the
		        // file now exists.
		        try{

		     		 db  = SQLiteDatabase.openDatabase(PathSQL, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		        	 
		        	 db.close();
		        	   
		        } catch (Exception ex) {                          
		            
		        	 }
		        
		 }

	 /**
	  * Same as the no-argument form, but for any file path.
	  */
	 public static void RunQueryForCreate(String Path) {

		 SQLiteDatabase db = null;
		        try{

		     		 db  = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		        	 
		        	 db.close();
		        	   
		        } catch (Exception ex) {                          
		            
		        	 }
		        
		 }
	 
	/**
	 * Builds TMessage, TMessageM and TSettingApp in PathSQLSMS and returns at once if the file
	 * cannot be opened. The first CREATE of TMessage decides the path. On success, TMessageM and
	 * TSettingApp follow with NVARCHAR columns. On failure, all three tables are tried with Text
	 * columns and the method returns after closing.
	 */
	public static void CreateDataBaseSMS(){

		 SQLiteDatabase db  = null;
		 try{

     	  db  = SQLiteDatabase.openDatabase(PathSQLSMS, null, SQLiteDatabase.CREATE_IF_NECESSARY);

		 } catch (Exception ex) {
		
			 return;
		 }

     		
		 try {
		 

		  db.execSQL("CREATE TABLE [TMessage] ([ID] INT, [Message] NVARCHAR, [Sender] NVARCHAR, [IDFolder] INTEGER, [Read] BOOLEAN, [Like] INTEGER, [Send] BOOLEAN, [Favorit] BOOLEAN)");

		 } catch (Exception ex) {

			 // Fall back to Text columns
			 try {
			  db.execSQL("CREATE TABLE [TMessage] ([ID] INT, [Message] Text, [Sender] Text, [IDFolder] INTEGER, [Read] BOOLEAN, [Like] INTEGER, [Send] BOOLEAN, [Favorit] BOOLEAN)");
	  	      db.execSQL("CREATE TABLE [TMessageM] ([ID] Text, [Text] Text, [Count] int)");
		      db.execSQL("CREATE TABLE [TSettingApp] ([ID] Text, [VAL] Text)");

			  db.close();

			  return;
			  
			 }
			 
			 catch (Exception tt) {
				 
				 try {
				   db.close();
				 }
				 catch (Exception ttt)
				 {
					 return;
				 }
				 
			
			 }
			 
			 
	
		 }
		 
		try {
	  	// Runs after the NVARCHAR TMessage was created; any failure here, such as an existing
	  	// table, is swallowed.
	  	db.execSQL("CREATE TABLE [TMessageM] ([ID] NVARCHAR, [Text] NVARCHAR ,[Count] int)");
	 	db.execSQL("CREATE TABLE [TSettingApp] ([ID] NVARCHAR, [VAL] NVARCHAR)");
		db.close();
		}catch (Exception ab) {}
		 
        
	  }
	
}
