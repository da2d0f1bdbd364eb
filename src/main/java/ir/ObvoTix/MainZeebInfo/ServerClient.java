/*
 * Wraps a remote HTTP service for the app. Each call builds a query URL on the base returned by
 * MM.cv(), usually adding MM.Key() as Fire and MM.SD() as Seryal, fetches it with
 * FileDownloader.DownloadFromUrl, and unwraps the reply through DataReturn. DataReturn turns
 * certain reply codes into a jump to GuardActivity or ErrorActivity and a null result. Most
 * methods first call SaveUser(), which registers a placeholder user when the local TInfo table is
 * empty. Some methods write replies into local tables through OO, using TsettingApp rows as
 * last-seen-ID markers for incremental fetches. Several list methods cache first-page replies in
 * files under appContext through DBS, so appContext must be set first.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Every member is static and no lifecycle method is overridden, so callers use the class as a
 * static helper rather than as a running Activity.
 */
public class ServerClient extends Activity {
/**
 * Gate for the TInfo check in SaveUser(). Every assignment in this class sets it to true, so while
 * it stays true the count query runs on every SaveUser() call.
 */
public static Boolean userChecked = true;
/**
 * Context used to start the guard and error activities and to find the files directory for the
 * list caches. When it is null, NoActive and NoActive2 end the process, and the caching list
 * methods throw NullPointerException on getFilesDir().
 */
public static Context appContext = null;
public static Context css = null;
/**
 * Called by DataReturn when the service replies "-10". It opens GuardActivity as a fresh task from
 * the stored context. Without a context it ends the process with exit code 1. Any exception while
 * starting the activity is swallowed, so the caller simply continues and receives DataReturn's
 * null.
 */
public static void NoActive() {
	try {
		if (appContext != null) {
			Intent startActivity = new Intent(appContext, GuardActivity.class);
			// The static flag is set before startActivity so the new activity can read it as soon
			// as it is created.
			GuardActivity.ISRedirect = true;
			startActivity.setFlags(276824064);
			appContext.startActivity(startActivity);
		} else System.exit(1);
	} catch (Exception e) {}
}
/**
 * Used by DataReturn for the "-9", "-11" and "-12" replies. The raw code is handed to
 * ErrorActivity through its static Error field before the activity starts, so the screen can tell
 * the three cases apart. Its null-context and exception handling match NoActive.
 */
public static void NoActive2(String D) {
	try {
		if (appContext != null) {
			Intent startActivity = new Intent(appContext, ErrorActivity.class);
			// The code must be stored before startActivity, because the activity reads the static
			// field, not the Intent.
			ErrorActivity.Error = D;
			startActivity.setFlags(276824064);
			appContext.startActivity(startActivity);
		} else System.exit(1);
	} catch (Exception e) {}
}
/**
 * Makes sure a local user row exists before a request is sent. If TInfo has no rows, it registers
 * a user whose five fields are all "~" (URLEncoder sends each as %7E). It returns 1 when the check
 * finishes and 0 when an Exception escapes, for example when the registration reply is null. Most
 * callers ignore the return value. A Throwable that is not an Exception still propagates.
 */
public static int SaveUser() throws Throwable {
	try {
		if (userChecked) {
			// Only the row count matters; the cursor is closed straight away so it is not left
			// open while the registration request runs.
			Cursor C = OO.RunQueryWithResult("select * from TInfo");
			int count = C.getCount();
			C.close();
			if (count == 0) ServerClient.SaveUser("~", "~", "~", "~", "~");
			userChecked = true;
		}
		return 1;
	} catch (Exception e) { userChecked = true; }	return 0;
}
/**
 * Registers the user and returns the unwrapped reply. The Fire value comes from ImageU(), which
 * makes its own request first, so each registration costs two round trips. A reply of "x~y"
 * inserts a TInfo row and sets MM.SaveUser. A reply of "1" changes nothing. Any other value is
 * parsed as an integer, and a value above 1 is appended to the stored name. A non-numeric single
 * value throws NumberFormatException.
 */
public static String SaveUser(String NameA,String Email,String Tel,String Mob,String Moaref) throws Throwable {
	// The raw name is kept because NameA is URL-encoded in place below, and the local rename must
	// store the readable text, not the encoded text.
	String DataRE = NameA;
	NameA = URLEncoder.encode(NameA, "utf-8");
	// Only the phone field goes through TextFixer.Tashih before encoding; UserUpdate encodes its
	// phone without that step.
	Tel = URLEncoder.encode(TextFixer.Tashih(Tel),"utf-8");
	Email =URLEncoder.encode(Email,"utf-8");
	Moaref =URLEncoder.encode(Moaref,"utf-8");
	Mob =URLEncoder.encode(Mob,"utf-8");
	// URLEncoder already turns spaces into '+', so the final replace only affects the unencoded
	// pieces: the base URL, MM.SD() and the ImageU() result.
	String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/SaveUser?Fire="+ImageU()+"&Seryal=" + MM.SD()+ "&NF="+ NameA+"&EM="+Email+"&TEL="+Tel+"&Mob="+Mob+"&Moaref="+Moaref+"&Pro="+URLEncoder.encode(Build.PRODUCT, "utf-8")+"&Model="+URLEncoder.encode(Build.MODEL + ";" + Build.VERSION.RELEASE,"utf-8")).replace(" ", "%20"));
	// If DataReturn yields null, the split below throws NullPointerException; the no-argument
	// SaveUser() catches it and returns 0.
	Data = DataReturn(Data);
	// The reply is expected as "first~second". The first two fields go into TInfo. A single value
	// is handled as a name suffix instead.
	String[] Separe = Data.split("~");
	if(Separe.length>=2){	
		// Only the first two reply fields are stored; fields after them are ignored. For example,
		// the reply "abc~42~z" inserts a row with abc and 42, and z is dropped. Both values are
		// quote-doubled by sqlText before they are placed in the SQL text.
		OO.RunQuery("Insert Into TInfo values('SEER','"+sqlText(Separe[0])+"','','تهران-تهران','"+sqlText(Separe[1])+"','TFA','')");
		MM.SaveUser=true;
	}
	else if (Data.compareTo("1") != 0){ if (Integer.parseInt(Data)>1) OO.RunQuery("Update TInfo set Name='"+DataRE.replace("'", "''")+Data+"'") ; };
	return Data;
}
/**
 * Sends edited profile fields and maps the reply to a Boolean. A reply of "1" returns true. A
 * numeric reply above 1 renames the local user by appending the number, then returns true. Zero or
 * a negative number returns false. A non-numeric reply throws NumberFormatException, and a null
 * reply throws NullPointerException at compareTo.
 */
public static Boolean UserUpdate(String NameA,String Email,String Tel,String Mob) throws Throwable {
	String DataRE = NameA;
	NameA = URLEncoder.encode(NameA, "utf-8");
	Tel = URLEncoder.encode(Tel,"utf-8");
	Email =URLEncoder.encode(Email,"utf-8");
	Mob =URLEncoder.encode(Mob,"utf-8");
	String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/UpdateUser?Fire="+ImageU()+"&Seryal=" + MM.SD()+ "&NF2="+ NameA+"&EM2="+Email+"&TEL2="+Tel+"&Mob2="+Mob).replace(" ", "%20"));
	Data = DataReturn(Data);
	if (Data.compareTo("1") == 0) return true;
	else if (Integer.parseInt(Data)>1) {
		// Same rename rule as in the registration method: an unconditional update of every TInfo
		// row with the raw name plus the reply digits.
		OO.RunQuery("Update TInfo set Name='"+DataRE.replace("'", "''")+Data+"'") ; 
		return true;
	};
	return false;
}
/**
 * Fetches a per-serial value and transforms it with Google(). SaveUser and UserUpdate send the
 * result as their Fire parameter instead of MM.Key(). If DataReturn returns null,
 * StringBuilder.append stores the text "null", which is too short for Google's steps, so Google
 * returns its built-in default.
 */
public static String ImageU() throws Throwable  {
	String Data = FileDownloader.DownloadFromUrl(MM.cv() + "/ImageUser?Seryal=" + MM.SD());
    Data = DataReturn(Data);
    return ServerClient.Google(new StringBuilder().append(Data));
}
public static String ChangeSeryalNew() throws Throwable {
	return "";
}
/**
 * This pass-through, like most of the methods below it, inserts its arguments into the URL without
 * encoding, so callers must pass values that are already URL-safe.
 */
public static String Taj(String Count) throws Throwable {
	String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/TajBuy?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&SW=" + Count));
	Data = DataReturn(Data);
	return Data;
}
/**
 * Both the user ID and the amount go into the query raw; the service reply is returned unwrapped
 * and is not checked here.
 */
public static String CoinT(String User, String Count) throws Throwable {
	String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/TranCoin?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDUser=" + User + "&Count=" + Count));
	Data = DataReturn(Data);
	return Data;
}
public static String GiftCard(String Code) throws Throwable {
	String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/GiftCard?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Code=" + Code));
	Data = DataReturn(Data);
	return Data;
}
/**
 * Sends the current serial together with a second serial and two flags; nothing is stored locally.
 */
public static String TrainAccount(String Seryal2, String ISOld, String Gam) throws Throwable {
	String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/TrancAccount?Fire=" + MM.Key() + "&Seryal=" + MM.SD() + "&Seryal2=" + Seryal2 + "&ISOld=" + ISOld + "&Gam=" + Gam));
	Data = DataReturn(Data);
	return Data;
}
public static String EditDavat() throws Throwable {
	String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/EditDavat?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()));
	Data = DataReturn(Data);
	return Data;
}
public static String HelpChangeAccount() throws Throwable {
	String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/HelpChangeAccount?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()));
	Data = DataReturn(Data);
	return Data;
}
/**
 * Sends a long text in 500-character chunks and returns the last unwrapped reply. Intermediate
 * chunks carry Title=N and a Pack value counting down from 999. The final chunk carries the real
 * title and Pack=1. For example, 1200 characters are sent as [0,500) with Pack 999, [500,1000)
 * with Pack 998, then [1000,1200) with Pack 1. Any Exception, including a null reply reaching
 * compareTo, makes it return "-1".
 */
public static String SendSMS(String Title, String Message) throws Throwable {
	SaveUser();
	String Data = "-1";
	try {
		Title = URLEncoder.encode(Title, "utf-8");
		int First = 0;
		int Last = 500;
		int Pack = 999;
		// With exactly 500 characters, the test 500 < 500 fails, so the whole text goes in one
		// final request with Pack=1. An empty message is also sent once, as an empty final chunk.
		while (Last < Message.length()) {
			String NewMess = Message.substring(First, Last);
			NewMess = URLEncoder.encode(NewMess, "utf-8");
			Data = FileDownloader.DownloadFromUrl((MM.cv() + "/SMSInput?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Title=N" + "&Message=" + NewMess + "&Pack=" + (Pack--)));
			Data = DataReturn(Data);
			// The window only moves forward on a "1" reply. Any other reply is returned at once,
			// without sending the rest.
			if (Data.compareTo("1") == 0) { First = Last; Last += 500; }
			else return Data;
		}
		// The remainder is never empty for a non-empty message. For example, 1000 characters send
		// [0,500) in the loop, and then [500,1000) is the final chunk.
		String NewMess = Message.substring(First, Message.length());
		NewMess = URLEncoder.encode(NewMess, "utf-8");
		Data = FileDownloader.DownloadFromUrl((MM.cv() + "/SMSInput?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Title=" + Title + "&Message=" + NewMess + "&Pack=1"));
		Data = DataReturn(Data);
	} catch (Exception ex) { Data = "-1"; }
	return Data;
}

/**
 * Same chunking as SendSMS but with 150-character windows and no catch, so network errors and a
 * null reply (NullPointerException at compareTo) reach the caller. For example, 400 characters are
 * sent as [0,150) with Pack 999, [150,300) with Pack 998, and [300,400) with Pack 1.
 */
public static String SendSMS2(String Title, String Message) throws Throwable {
	SaveUser();
	String Data;
	Title = URLEncoder.encode(Title, "utf-8");
	int First = 0;
	int Last = 150;
	int Pack = 999;
	while (Last < Message.length()) {
		String NewMess = Message.substring(First, Last);
		NewMess = URLEncoder.encode(NewMess, "utf-8");
		Data = FileDownloader.DownloadFromUrl((MM.cv() + "/SMSInput?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Title=N" + "&Message=" + NewMess + "&Pack=" + (Pack--)));
		Data = DataReturn(Data);
		if (Data.compareTo("1") == 0) { First = Last; Last += 150; }
		else return Data;
	}
	String NewMess = Message.substring(First, Message.length());
	NewMess = URLEncoder.encode(NewMess, "utf-8");
	Data = FileDownloader.DownloadFromUrl((MM.cv() + "/SMSInput?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Title=" + Title + "&Message=" + NewMess + "&Pack=1"));
	Data = DataReturn(Data);
	return Data;
}
/**
 * Holds the second-to-last field of the most recent reply handled by UpdateTV, UpdateNewsList or
 * UpdateCoinList.
 */
public static String lastDateText = "";
/**
 * Replaces the whole TFilm table with the reply. The reply is a "~"-separated list of triples
 * followed by two date fields, so the row count is (length - 2) / 3. For example,
 * "a~b~c~d~e~f~D1~D2" has 8 fields, which gives 2 rows with IDs 0 and 1, each stamped with D1 and
 * D2. A null reply leaves the table untouched and returns -10. A reply with fewer than two fields
 * throws.
 */
public static int UpdateTV() throws Throwable {
	SaveUser();
	int CountRow = -10;
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/TVData?Fire=" + MM.Key()+ "&Seryal=" + MM.SD())));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length - 2) / 3;
		String DateEnglish = DataResult[DataResult.length - 2];
		lastDateText = DateEnglish;
		String DatePersion = DataResult[DataResult.length - 1];
		// The table is cleared before the inserts, so a failure part-way through the loop leaves
		// only the rows inserted so far.
		OO.RunQuery("Delete From TFilm");
		for (int index = 0; index != CountRow; index++) {
			OO.RunQuery("Insert into TFilm Values('" + index + "','" + sqlText(DataResult[index * 3 + 0])+ "','',' ','-','" + sqlText(DateEnglish) + "','" + sqlText(DatePersion) + "','"+ sqlText(DataResult[index * 3 + 1])+"','"+ sqlText(DataResult[index * 3 + 2]) + "','False','False')");
		}
	}
	return CountRow;
}
/**
 * Replaces TLink with groups of five fields from the reply. Fields left over after the last full
 * group are dropped by the integer division; for example, 12 fields give 2 rows. It returns true
 * after a refresh and null rather than false when the reply is null, so unboxing the result throws
 * in that case.
 */
public static Boolean UpdateLink() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/LinkData?Fire=" + MM.Key() + "&Seryal=" + MM.SD())));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		int CountRow = (DataResult.length) / 5;
		OO.RunQuery("Delete From TLink");
		for (int index = 0; index != CountRow; index++) {
			OO.RunQuery("Insert into TLink Values('" + sqlText(DataResult[index * 5 + 0])+ "','"+ sqlText(DataResult[index * 5 + 1])+"','"+sqlText(DataResult[index * 5 + 2])+"','"+ sqlText(DataResult[index * 5 + 3])+"','"+ sqlText(DataResult[index * 5 + 4])+"')");
		}
		return true;
	} else return null;
}
/**
 * Fetches questions for a folder after the ID stored in TsettingApp under LastQ plus the folder. A
 * missing row or a stored "0" sends Last=0. The first reply field is parsed as an integer and
 * written back as the new marker, so a non-numeric first field throws NumberFormatException. The
 * UPDATE only takes effect if the row already exists.
 */
public static String UpdateQ(String Folder) throws Throwable {
	SaveUser();
	Cursor C = OO.RunQueryWithResult("select * from TsettingApp where ID='LastQ" + Folder + "'");
	String Last = "0";
	if (C.getCount() != 0) {
		// If several rows share the ID, the last row returned by the query is used.
		C.moveToLast();
		if (C.getString(1).compareTo("0") != 0)
			Last = C.getString(1);
	}
	C.close();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/QMShow?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Part=" + Folder + "&Last=" + Last)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		OO.RunQuery("Update TsettingApp set VAL='" + Integer.parseInt(DataResult[0]) + "' where ID='LastQ" + Folder + "'");
	}
	else return null;
	return Data;
}
/**
 * Unlike UpdateQ, it keeps no local marker; the caller's count is sent as Last, and a null reply
 * is returned as null.
 */
public static String UpdateQPic(String Folder,int Count) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/QMShow19?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Part=" + Folder + "&Last=" + Count)));
	if (Data != null) {
		return Data;
	} else return null;
}
/**
 * Identifies the device by the two serials passed in instead of MM.SD(), and the result is
 * returned unchanged.
 */
public static String  ChangeSeryal(String Path,String Seryal1,String Seryal2) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ChangeSeryal?Fire=" + MM.Key()+ "&Seryal1=" + Seryal1 + "&Seryal2=" + Seryal2)));
	if (Data != null) {
		return Data;
	} else return null;
}
public static String UpdateQSearch(String str) throws Throwable {
	SaveUser();
	// Search text is URL-encoded, unlike most ID parameters in this class, so free text with
	// spaces or '&' keeps its meaning in the query.
	str = URLEncoder.encode(str,"utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/QSearch?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&STR=" + str)));
	return Data;
}
public static String UpdateQSearchPic(String str,int Count) throws Throwable {
	SaveUser();
	str = URLEncoder.encode(str,"utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/QSearch18?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&STR=" + str+"&Last="+Count)));
	return Data;
}
/**
 * The post ID goes in raw as IDQ. The same pattern serves ActivePost and DeleteQ, which differ
 * only in the endpoint.
 */
public static String TopPost(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/QTopPost?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDQ="+ID)));
	return Data;
}
public static String ActivePost(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/AcrtivePost?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDQ="+ID)));
	return Data;
}
public static String DeleteQ(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/RemoveQ?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDQ="+ID)));
	return Data;
}
public static String DeleteMessageOne(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DeleteSandoghOneUser?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID="+ID)));
	return Data;
}
/**
 * Both IDs are inserted unencoded; the reply is passed back without any local storage.
 */
public static String PostFriend(String IDUser,String IDPost) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/PostFriend?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDUser="+IDUser+"&IDPost="+IDPost)));
	return Data;
}
public static String DeleteAllF(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DeleteFrAll?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&All="+ID)));
	return Data;
}
/**
 * Only CodeShower is encoded. The page size is fixed at 15 per request, and LastID lets the
 * service continue after the last item the caller already has.
 */
public static String ListUser(String CodeShower,int LastID,int Switcher,int Pic,String SA) throws Throwable {
	SaveUser();
	CodeShower = URLEncoder.encode(CodeShower,"utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListUsers2?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&LastID=" + LastID + "&CodeU=" + CodeShower + "&Switch=" + Switcher + "&Count=15&Pic="+Pic+"&SA="+SA)));
	return Data;
}
public static String ViewSandogh(String CodeShower,int LastID,int Moder,int Pic) throws Throwable {
	SaveUser();
	CodeShower = URLEncoder.encode(CodeShower,"utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv().replace("www.","MESSAGE.")+ "/ViewSandog2?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&LastID=" + LastID + "&CodeU=" + CodeShower + "&Mode=" + Moder + "&Search=" + "00" + "&Pic=" + Pic)));
	return Data;
}
/**
 * Guards ViewSandogh2 against re-entry. While it is true, further calls return "" at once without
 * a request. Every exit path of a started read clears it again.
 */
static boolean READING = false;
/**
 * Reads pending messages from the message host. When the reply has at least five characters, it
 * sends a second request to clear them on the server, then returns the reply. A shorter reply is
 * returned as it is. A null reply throws NullPointerException at length(), which is caught: the
 * flag is cleared and "" is returned.
 */
public static String ViewSandogh2() throws Throwable {
	try{	
		if (!READING) {
			READING=true;
			SaveUser();
			String Data = FileDownloader.DownloadFromUrl((MM.cv().replace("www.","MESSAGE.")+ "/ReadSandogh?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()));
			Data = DataReturn(Data);
			if (Data.length()<5) {
				READING=false;
			}
			else{
				// The clearing request's reply is not passed through DataReturn, so its codes
				// never start the guard or error screens and are not checked.
				FileDownloader.DownloadFromUrl((MM.cv().replace("www.","MESSAGE.")+ "/RemoveSAN?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()));
				READING=false;
			}
			return Data;
		}	
	} catch(Exception w){READING=false;}
	return "";
}
/**
 * Sends the mode switch to the message host; the reply is returned unwrapped.
 */
public static String DeleteAllSandogh(int Switch) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv().replace("www.","MESSAGE.")+ "/DeleteSandoghAll?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Mode="+Switch  )));
	return Data;
}
/**
 * The same request shape is shared by the friend, SMS-request, delete-SMS and question-request
 * methods below; only the endpoint and the ID parameter name change.
 */
public static String  SendFriend(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/RequestFriend?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDSeter=" + IDSeter)));
	return Data;
}
public static String  SendFriendSMS(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/RequestFriendSMS?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDSMS=" + IDSeter)));
	return Data;
}
public static String  SendFriendDelSMS(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DeleteSMS?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDSMS=" + IDSeter)));
	return Data;
}
public static String  SendFriendQuestion(String IDMove) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/RequestFriendQues?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDMove=" + IDMove)));
	return Data;
}
public static String delFriend(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DelFriend?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDSeter=" + IDSeter)));
	return Data; 
}
public static String CheckSparm(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CheckSparm?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDSeter=" + IDSeter)));
	return Data;
}
public static String ListFileUpload() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListFileUpload?Fire=" + MM.Key()+ "&Seryal=" + MM.SD())));
	return Data;
}
/**
 * DownloadUploaded and DownloadUploadedQ hit the same endpoint and differ only in whether the ID
 * is an int or a String.
 */
public static String DownloadUploaded(int ID,int URL) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DownloadUploadQ?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID=" + ID + "&URL=" + URL)));
	return Data;
}
public static String DownloadEmail(String IDFile) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CreateLinkEmail?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDFile=" + IDFile)));
	return Data;
}
public static String DownloadUploadedReport(int ID,int CODS) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/UploadReport?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID=" + ID + "&CODS=" + CODS)));
	return Data;
}
public static String DownloadUploadedQ(String ID,int URL) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DownloadUploadQ?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID=" + ID + "&URL=" + URL)));
	return Data;
}
public static String DeleteUploadbyID(int ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DeleteUploadbyID?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID=" + ID )));
	return Data;
}
public static String ViewUploadComand(int ID,int Use) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CoommandUpload?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID=" + ID + "&IDUse=" + Use)));
	return Data;
}
/**
 * Install and play requests for the same code ID are separate endpoints with identical parameters.
 */
public static String PishvazInstall(int ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/PishvazInstall?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&CodeID=" + ID)));
	return Data;
}
public static String PishvazPlay(int ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/PishvazPlay?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&CodeID=" + ID)));
	return Data;
}
public static String BestData(String Page) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/BestData?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Page=" + Page)));
	return Data;
}
/**
 * This endpoint takes its key and serial under the names Fire2 and Seryal2, and the search text is
 * sent unencoded.
 */
public static String SearchAllZeeb(String Page) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/SearchPageAllZeeb?Fire2=" + MM.Key()+ "&Seryal2=" + MM.SD() + "&Search=" + Page)));
	return Data;
}
/**
 * Appends new menu-music rows and prunes old ones. The LastMusic row must exist, or reading the
 * empty cursor throws. The reply holds triples plus one trailing cutoff ID. For example,
 * "10~a~b~11~c~d~5" gives (7-1)/3 = 2 rows, moves LastMusic to 11, and deletes the TMenuMusic and
 * TMusic rows with ID up to 5. A null reply returns null.
 */
public static Boolean UpdateMenuMusic() throws Throwable {
	SaveUser();
	Cursor C = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastMusic'");
	C.moveToNext();
	String LastMusic = C.getString(1);
	C.close();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MenuMusic?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + LastMusic)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		int CountRow = (DataResult.length - 1) / 3;
		for (int index = 0; index != CountRow; index++) {
			OO.RunQuery("Insert into TMenuMusic Values('" + sqlText(DataResult[index * 3 + 0])+ "','"+ sqlText(DataResult[index * 3 + 1])+"','"+ sqlText(DataResult[index * 3 + 2]) + "')");
			// The marker moves only on the last triple, so it holds the first field of the final
			// row inserted.
			if (index + 1 == CountRow) OO.RunQuery("Update TSettingApp Set VAL='" + sqlText(DataResult[index * 3 + 0]) + "' where ID='LastMusic'");
		}
		// sqlNumber parses the cutoff as a long, so a non-numeric trailing field throws
		// NumberFormatException here, after the inserts have already run.
		OO.RunQuery("Delete from TMenuMusic where ID<=" + sqlNumber(DataResult[DataResult.length - 1]));
		OO.RunQuery("Delete from TMusic where ID<=" + sqlNumber(DataResult[DataResult.length - 1]));
		return true;
	} else return null;
}
/**
 * Collects many local last-seen markers and sends them in one request. The unwrapped reply is
 * returned and nothing is stored from it. Markers that are missing get default rows inserted for
 * the next call. Reading a missing row without a count check throws inside a try and keeps "0".
 */
public static String UpdateAllCount() throws Throwable {
	SaveUser();
	Cursor C = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastMusic'");
	C.moveToNext();
	String LastMusic = C.getString(1);
	C.close();
	// Each LastSMS folder adds its value followed by "!". For example, folders holding 5 and 7
	// give "5!7!". A value that cannot be parsed adds "0!". A missing row for folders 1 to 7 adds
	// nothing, so the string then has fewer parts. For folder 8, a missing row is created with 0
	// and adds "0!".
	Cursor Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS1'");
	String LastSMS = "";
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS2'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS3'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS +=  Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS4'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS5'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS6'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS7'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS8'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		} else {OO.RunQuery("Insert into TsettingApp values('LastSMS8','0')"); LastSMS += "0!"; }
	} catch (Exception e) {LastSMS += "0!";}
	// The string markers from here on default to "0". When a row is missing, it is inserted with
	// "0" so later calls find it.
	String LastNews = "0";
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastIDNews1'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LastNews = Cou.getString(1);
	} else { OO.RunQuery("Insert into TsettingApp values('LastIDNews1','0')"); }
	String LastIT = "0";
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastIDNews3'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LastIT = Cou.getString(1);
	} else { OO.RunQuery("Insert into TsettingApp values('LastIDNews3','0')"); LastIT += "0"; }
	String LEARN = "0";
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LEARNST'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LEARN = Cou.getString(1);
	} else { OO.RunQuery("Insert into TsettingApp values('LEARNST','0')"); }
	String ARZE = "0";
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='ARZE'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		ARZE = Cou.getString(1);
	} else { OO.RunQuery("Insert into TsettingApp values('ARZE','0')"); }
	String NEWSPEPER = "0";
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='NEWSPAPER'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		NEWSPEPER = Cou.getString(1);
	} else { OO.RunQuery("Insert into TsettingApp values('NEWSPAPER','0')"); }
	String LastNZ = "0";
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='NEWSZEEB'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LastNZ = Cou.getString(1);
	} else { OO.RunQuery("Insert into TsettingApp values('NEWSZEEB','0')"); }
	String FAL = "0";
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='FAL'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		FAL = Cou.getString(1);
	} else { OO.RunQuery("Insert into TsettingApp values('FAL','0')"); }
	String LastNewsSP = "0";
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastIDNews2'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LastNewsSP = Cou.getString(1);
	} else { OO.RunQuery("Insert into TsettingApp values('LastIDNews2','0')"); }
	// Upload is parsed as an int. A parse failure also inserts a row with 0 and sends 0.
	int Upload=0;
	Cou.close();
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='Upload'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			Upload = Integer.parseInt(Cou.getString(1));
		} else {
			OO.RunQuery("Insert into TsettingApp Values('Upload','0')");
		}
	} catch (Exception e) {OO.RunQuery("Insert into TsettingApp Values('Upload','0')");Upload=0;}
	// These markers have no count check. On an empty cursor, getString throws
	// CursorIndexOutOfBoundsException, which is caught and leaves "0". Each block first closes the
	// cursor left over from the step before.
	String LastClip = "0";
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastClip'");
		Cou.moveToNext();
		LastClip = Cou.getString(1);
	} catch (Exception e) {}

	String LastQ1 = "0";
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ1'");
		Cou.moveToNext();
		LastQ1 = Cou.getString(1);
	} catch (Exception e) {}
	String LastQ2 = "0";
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ2'");
		Cou.moveToNext();
		LastQ2 = Cou.getString(1);
	} catch (Exception e) {}
	String LastQ3 = "0";
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ3'");
		Cou.moveToNext();
		LastQ3 = Cou.getString(1);
	} catch (Exception e) {}
	String LastQ4 = "0";
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ4'");
		Cou.moveToNext();
		LastQ4 = Cou.getString(1);
	} catch (Exception e) {}
	String LastQ5 = "0";
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ5'");
		Cou.moveToNext();
		LastQ5 = Cou.getString(1);
	} catch (Exception e) {}
	String LastSandogh = "0";
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastApp'");
		Cou.moveToNext();
		LastSandogh = Cou.getString(1);
	} catch (Exception e) {}
	String LastImageArtist = "0";
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastPicArtist'");
		Cou.moveToNext();
		LastImageArtist = Cou.getString(1);
	} catch (Exception e) {}
	// A missing row is inserted as 0. A value that fails to parse keeps 0 but inserts nothing.
	int P1 = 0;
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='Pishvazz1'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			P1 = Integer.parseInt(Cou.getString(1));
		}
		else OO.RunQuery("insert into TSettingApp values('Pishvazz1','0')");
	} catch (Exception e) {}
	int P2 = 0;
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='Pishvazz2'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			P2 = Integer.parseInt(Cou.getString(1));
		}
		else OO.RunQuery("insert into TSettingApp values('Pishvazz2','0')");
	} catch (Exception e) {}
	int Rington=0;
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='Rington'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			Rington = Integer.parseInt(Cou.getString(1));
		}
		else OO.RunQuery("insert into TSettingApp values('Rington','0')");
	} catch (Exception e) {}
	int Film=0;
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='Film'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			Film = Integer.parseInt(Cou.getString(1));
		}
		else OO.RunQuery("insert into TSettingApp values('Film','0')");
	} catch (Exception e) {}
	int Roman=0;
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='Roman'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			Roman = Integer.parseInt(Cou.getString(1));
		}
		else OO.RunQuery("insert into TSettingApp values('Roman','0')");
	} catch (Exception e) {}
	int Group=0;
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='Group'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			Group = Integer.parseInt(Cou.getString(1));
		}
		else OO.RunQuery("insert into TSettingApp values('Group','0')");
	} catch (Exception e) {}
	int PDF=0;
	try {
		Cou.close();
		Cou = OO.RunQueryWithResult("Select * from TSettingApp Where ID='PDF'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			PDF = Integer.parseInt(Cou.getString(1));
		}
		else OO.RunQuery("insert into TSettingApp values('PDF','0')");
	} catch (Exception e) {}
	// The last cursor is closed before the network call, so no query stays open during the
	// request.
	Cou.close();
	// The five question markers are joined with "!", for example "3!0!7!0!0". The request carries
	// no Fire parameter, the version comes from VersionSoft, and Pr, Mo and Z1 to Z3 are fixed
	// values.
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CoUp25?Ser="+ 
	MM.SD() + "&MS=" + LastSandogh + "&Mu=" + LastMusic + "&Cl="+ LastClip + "&SM=" + LastSMS + "&Ns=" + LastNews + "&NSP=" + LastNewsSP + "&IT="+ LastIT + "&Up=" + Upload + "&QR=" + LastQ1+"!" +LastQ2 +"!" +LastQ3 +"!" +LastQ4 +"!" +LastQ5   + "&Pic=" + LastImageArtist + "&p1=" + P1 +"&p2=" + P2   + "&Ver="+VersionSoft+"&Pr=1&Mo=1&Fal="+FAL +"&Mag="+ LEARN+"&NP="+NEWSPEPER+"&Ar="+ARZE+"&NZ="+LastNZ+"&Re="+Rington+"&Fi="+Film+"&RO="+Roman+"&GR="+Group+"&PDF="+PDF+"&Z1=0&Z2=0&Z3=0" )));
	return Data;
}
/**
 * Adds album triples to TMusic after the stored LastMusic marker. Unlike UpdateMenuMusic, the
 * reply has no trailing cutoff field, the marker is not advanced, and nothing is pruned. It
 * returns the number of full triples, or -10 when the reply is null.
 */
public static int UpdateMusicNextMenu() throws Throwable {
	SaveUser();
	Cursor C = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastMusic'");
	C.moveToNext();
	int CountRow = -10;
	String LastMusic = C.getString(1);
	C.close();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MusicAlbum?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + LastMusic)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length) / 3;
		for (int index = 0; index != CountRow; index++) {
			OO.RunQuery("Insert into TMusic Values('" + sqlText(DataResult[index * 3 + 0])+ "','"+ sqlText(DataResult[index * 3 + 1])+"','"+ sqlText(DataResult[index * 3 + 2]) + "')");
		}
	}
	return CountRow;
}
/**
 * Appends clips as groups of four fields plus a trailing cutoff. For example, "7~a~b~c~2" has 5
 * fields, which gives (5-1)/4 = 1 row. LastClip becomes 7 and TClip rows with ID up to 2 are
 * deleted. It returns -10 when the reply is null. A missing LastClip row throws before any
 * request.
 */
public static int UpdateClip() throws Throwable {
	SaveUser();
	Cursor C = OO.RunQueryWithResult("Select * from TSettingApp Where ID='LastClip'");
	C.moveToNext();
	int CountRow = -10;
	String LastClip = C.getString(1);
	C.close();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/Clip?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + LastClip)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length - 1) / 4;
		for (int index = 0; index != CountRow; index++) {
			OO.RunQuery("Insert into TClip Values('" + sqlText(DataResult[index * 4 + 0])+ "','"+ sqlText(DataResult[index * 4 + 1])+"','"+ sqlText(DataResult[index * 4 + 2])+"','"+ sqlText(DataResult[index * 4 + 3]) + "')");
			if (index + 1 == CountRow) OO.RunQuery("Update TSettingApp Set VAL='" + sqlText(DataResult[index * 4 + 0]) + "' where ID='LastClip'");
		}
		OO.RunQuery("Delete from TClip where ID<=" + sqlNumber(DataResult[DataResult.length - 1]));
	}
	return CountRow;
}
/**
 * Appends artist-picture triples and advances LastPicArtist to the first field of the last triple,
 * which is at index (CountRow-1)*3. For example, 6 fields give 2 rows and the marker comes from
 * index 3. The cursor value is read into the URL before the cursor is closed. A null reply returns
 * 0 rather than -10.
 */
public static int UpdatePic() throws Throwable {
	SaveUser();
	Cursor C = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastPicArtist'");
	C.moveToNext();
	int CountRow = 0;
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/PICArtist?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + C.getString(1))));
	C.close();
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length) / 3;
		for (int index = 0; index != CountRow; index++) {
			OO.RunQuery("Insert into TPic Values('" + sqlText(DataResult[index * 3 + 0])+ "','"+ sqlText(DataResult[index * 3 + 1])+"','"+ sqlText(DataResult[index * 3 + 2]) + "')");
		}
		if (CountRow != 0) OO.RunQuery("Update TSettingApp set VAL='" + sqlText(DataResult[(CountRow-1)*3]) + "' where ID='LastPicArtist'");
	}
	return CountRow;
}
/**
 * Fetches the news items for a folder that come after the stored marker. The reply holds pairs
 * followed by two date fields, so 6 fields give (6-2)/2 = 2 rows. The marker LastIDNews plus the
 * folder becomes the first field of the last pair, and LUN plus the folder stores the final field.
 * A null reply returns -10.
 */
public static int UpdateNewsList(String Folder) throws Throwable {
	SaveUser();
	Cursor C = OO.RunQueryWithResult("select * from TsettingApp where ID='LastIDNews" + Folder + "'");
	// "NODATA" is sent when the row is missing (it is then created with 0) or when the row holds
	// "0".
	String Last = "NODATA";
	if (C.getCount() != 0) {
		C.moveToLast();
		if (C.getString(1).compareTo("0") != 0)
			Last = C.getString(1);
	} else { OO.RunQuery("Insert into TsettingApp Values('LastIDNews" + Folder + "','0')"); }
	C.close();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/NewsUpdate?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&URL=" + Last + "&Folder=" + Folder)));
	int CountRow;
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length - 2) / 2;
		String DateEnglish = DataResult[DataResult.length - 2];
		String[] DateDiv=DateEnglish.split("/");
		lastDateText = DataResult[DataResult.length - 2];
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		String formattedDate = df.format(cal.getTime());
		int ththed=Integer.parseInt(formattedDate);
		// The part before the first '/' of the second-to-last field is compared with the device's
		// current four-digit year. If they match, that field is stored as each row's date;
		// otherwise the last field is used. A non-numeric year part throws NumberFormatException.
		String DatePersion=(Integer.parseInt(DateDiv[0])==ththed)? DataResult[DataResult.length - 2] : DataResult[DataResult.length - 1];
		for (int index = 0; index != CountRow; index++) {
			// Folder is inserted unescaped, so it must not contain a single quote.
			OO.RunQuery("Insert into TNews Values('" + sqlText(DataResult[index * 2 + 0])+ "','"+ sqlText(DataResult[index * 2 + 1]) +"','"+sqlText(DatePersion)+"','"+Folder+"')");
		}
		if (CountRow != 0) OO.RunQuery("Update TSettingApp set VAL='" + sqlText(DataResult[(CountRow-1)*2]) + "' where ID='LastIDNews" + Folder + "'");
		OO.RunQuery("Update TSettingApp set VAL='" + sqlText(DataResult[DataResult.length - 1]) + "' where ID='LUN" + Folder + "'");	
	}
	else return -10;
	return CountRow;
}
public static String TopNews(String folder,int Today) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/TopNews?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Folder=" + folder + "&Today=" + Today)));
	return Data;
}
public static String Notific() throws Throwable {
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/NOTIFIC?Seryal=" + MM.SD() )));
	return Data;
}
public static String ToolsApp(String T) throws Throwable {
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ToolsAppTwo?Seryal=" + MM.SD()+"&Type="+T+"**"+System.getProperty("os.arch")+"**"+android.os.Build.VERSION.SDK_INT+"**"+ android.os.Build.DEVICE )));
	return Data;
}
/**
 * Same reply layout and date choice as UpdateNewsList. The marker is taken from the first column
 * of the last TNews2 row returned, or "NODATA" when the table is empty or that value is null, and
 * no settings row is updated. A null reply returns -10.
 */
public static int UpdateCoinList() throws Throwable {
	SaveUser();
	Cursor C = OO.RunQueryWithResult("select * from TNews2");
	String Last = "NODATA";
	if (C.getCount() != 0) {
		C.moveToLast();
		if (C.getString(0) != null) Last = C.getString(0);
	}
	C.close();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CoinUpdate?Fire=" + MM.Key() + "&URL=" + Last + "&Seryal=" + MM.SD())));
	int CountRow;
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length - 2) / 2;
		String DateEnglish = DataResult[DataResult.length - 2];
		String[] DateDiv=DateEnglish.split("/");
		lastDateText = DataResult[DataResult.length - 2];
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		String formattedDate = df.format(cal.getTime());
		int ththed=Integer.parseInt(formattedDate);
		String DatePersion=(Integer.parseInt(DateDiv[0])==ththed)? DataResult[DataResult.length - 2] : DataResult[DataResult.length - 1];
		for (int index = 0; index != CountRow; index++) {
			OO.RunQuery("Insert into TNews2 Values('" + sqlText(DataResult[index * 2 + 0])+ "','"+ sqlText(DataResult[index * 2 + 1]) +"','"+sqlText(DatePersion)+"')");
		}
	} else return -10;
	return CountRow;
}
public static String ListUserTOP() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListUser?Fire=" + MM.Key()+ "&Seryal=" + MM.SD())));
	return Data;
}
public static String ReadSizeFileSend() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/InfoEshterakFile?Fire=" + MM.Key()+ "&Seryal=" + MM.SD())));
	return Data;
}
public static String RemoveFileAll(int Switcher) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DeleteUploadbySum?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Switchr=" + Switcher )));
	return Data;
}
public static String ListNazar(String Code1,String Code2) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/Nazaraat?Fire=" + MM.Key() + "&CodeP=" + Code1 + "&CodeT=" + Code2)));
	return Data;
}
/**
 * Chooses the fallback host for ErrorLoadingZeebinfo. It starts at 1 and is incremented on every
 * call and never reset here. The first three calls use the three fixed hosts in turn; from the
 * fourth call on the host part is empty.
 */
static int TempFil=1;
/**
 * Contacts a fallback host with the serial, the app version and an md5 digest of MM.URL(0), and
 * returns the unwrapped reply.
 */
public static String ErrorLoadingZeebinfo() throws Throwable { 
	String URL="";
	Cursor Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='IPS2'");
	if(TempFil==1){Cou.moveToFirst();URL="http://dns.primary.example";}
	else if(TempFil==2)URL="http://dns.secondary.example";
	else if(TempFil==3)URL="http://dns.tertiary.example";
	Cou.close();
	TempFil++;
	String Data = DataReturn(FileDownloader.DownloadFromUrl((URL+"/Connect.ashx?S=" + MM.SD()+ "&Ver="+VersionSoft+"&LinkOld=" +md5(MM.URL(0)))));
	return Data;
}
/**
 * App version string sent as the Ver parameter by UpdateAllCount and ErrorLoadingZeebinfo.
 */
public static String VersionSoft="29003";
/**
 * Returns the lowercase hex MD5 of the input with a fixed suffix appended: 32 characters, two per
 * digest byte. The bytes come from getBytes() with the platform default charset. An empty string
 * is returned if the MD5 algorithm is unavailable.
 */
public static final String md5(final String s) {
    final String MD5 = "md5";
    try {
        // Create MD5 Hash
        MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
		String b=s + "John Sample";
        digest.update(b.getBytes());
        byte messageDigest[] = digest.digest();
 
        // Create Hex String
        StringBuilder hexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest) {
            // The 0xFF mask treats each byte as unsigned and the loop pads to two digits. For
            // example, byte -1 becomes "ff" and byte 10 becomes "a", which is padded to "0a".
            String h = Integer.toHexString(0xFF & aMessageDigest);
            while (h.length() < 2)
                h = "0" + h;
            hexString.append(h);
        }
        return hexString.toString();
 
    } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
    }
    return "";
}
/**
 * Same comment listing as ListNazar, but this request includes the device serial, which ListNazar
 * omits.
 */
public static String  ListNazarbySeryal(String Code1,String Code2) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/NazaraatS?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&CodeP=" + Code1 + "&CodeT=" + Code2)));
	return Data;
}
public static String  ActiveNazar() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ActiveNazaraat?Fire=" + MM.Key()+ "&Seryal=" + MM.SD())));
	return Data;
}
public static String  CoinURL() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CoinURL?Fire=" + MM.Key()+ "&Seryal=" + MM.SD())));
	return Data;
}
public static String  NEWSPAPER() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/NEWSPAPER?Fire=" + MM.Key()+ "&Seryal=" + MM.SD())));
	return Data;
}
/**
 * A fixed suffix is joined straight onto the key value with no separator, and no serial is sent.
 */
public static String ListChangeUSerName() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/listChangeUserName?Fire=" + MM.Key()+"V1naChName12" )));
	return Data;
}
public static String listOnChat(String IDRoom) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/listOnChat2?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Room=" + IDRoom )));
	return Data;
}
public static String ListQMos() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListMosabegheh?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() )));
	return Data;
}
/**
 * The switch value chooses what the licence check reports; the reply is returned unwrapped.
 */
public static String LicenceShower(int Switch) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/LicCheck?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Sw="+Switch)));
	return Data;
}
public static String JoinChat(String ID,String Path) throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/JoinChat?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID="+ ID + "&Pass="+Path)));
	return Data;
}
/**
 * Both the target URL and the file name are URL-encoded, because a full URL inside a query value
 * would otherwise break the parameter list.
 */
public static String DownloadAuto(String URL,String NameFile) throws Throwable{
	SaveUser();
	URL=	URLEncoder.encode(URL, "utf-8");
	NameFile=	URLEncoder.encode(NameFile, "utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DownloadUploadAuto?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()+ "&URL="+ URL + "&Name="+NameFile)));
	return Data;
}
public static String  ChengeEToB(String Count) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ChengeEToB2?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Count="+Count)));
	return Data;
}
public static String  ChengeBToE(String Count) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ChengeBToE2?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Count="+Count)));
	return Data;
}
public static String  Active(String Coud) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/Active?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Code="+Coud)));
	return Data;
}
public static String  ShowTextMos(String IDMos,int Swither) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ViewMosabeghe?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDMos="+IDMos+ "&ModeShow="+Swither)));
	return Data;
}
public static String  JoinGame(String IDMos,int Accept) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/JoinToMosabegheh?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&IDMos=" + IDMos+"&Accept=" + Accept)));
	return Data;
}
public static String ListRoom() throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListRoom?Fire=" + MM.Key()+ "&Seryal=" + MM.SD())));
	return Data;
}
public static String BI(String Seryal,String State,String IDRMom) throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ISBLOCK2?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Seryalg="+Seryal +"&B="+State +"&IDRome="+IDRMom)));
	return Data;
}
/**
 * The reply is thrown away; its only effect is DataReturn opening the guard or error screen on a
 * matching code. Every failure is printed and swallowed.
 */
public static void NoLikeChat(String ID){
	try {
		SaveUser();
		DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/NoLikeChat?Fire=" + MM.Key()  + "&ID="+ID)));
	} catch (Throwable e) {
		e.printStackTrace();
	}
}
/**
 * Any Throwable, such as a network failure, returns "0". A null from DataReturn is still returned
 * as null, so callers must handle both. ListBank, CreateURLPay and USSD follow the same rule.
 */
public static String  CreateChatPrivate(String ID) {
	try {
		SaveUser();
		String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/ConnectChat2?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID="+ID));
			return DataReturn(Data);
	} catch (Throwable e) {
		e.printStackTrace();
	}
	return "0";
}
public static String  ListBank() {
	try {
		SaveUser();
		String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/ListBank?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() ));
		return DataReturn(Data);
	} catch (Throwable e) {
		e.printStackTrace();
	}
	return "0";
}
/**
 * The amount, bank and target IDs go in raw; the reply is returned to the caller without being
 * checked.
 */
public static String  CreateURLPay(int Buy,int Bank,String ID) {
	try {
		SaveUser();
		String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/CBank3?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Buy="+Buy+ "&Bank="+Bank   + "&IDSet="+ID));
			return DataReturn(Data);
	} catch (Throwable e) {
		e.printStackTrace();
	}
	return "0";
}
public static String  USSD(String Mob) {
	try {
		SaveUser();
		String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/USSDMob?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&mo="+Mob));
	return DataReturn(Data);
	} catch (Throwable e) {
		e.printStackTrace();
	}
	return "0";
}
/**
 * Chat polling skips SaveUser(), so each poll is a single request. The caller passes the last
 * message ID it holds.
 */
public static String Chat(String Last,String IDUSer,String IDRoom) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/Chat3?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID="+IDUSer   + "&Last="+Last + "&Room="+IDRoom)));
return Data;
}
/**
 * Sends only the key and the name; the name is not URL-encoded.
 */
public static String ChatInfo(String Name) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ChatInfo?Fire=" + MM.Key()+ "&Name=" + Name)));
	return Data;
}
public static String ChatPic(String Last,String IDUSer,String IDRoom) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/Chat3Pic?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID="+IDUSer   + "&Last="+Last + "&Room="+IDRoom)));
	return Data;
}
public static String  CreateActive(String Type) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CreateCode?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Type="+Type )));
	return Data;
}
public static String  ONChat(String IDRoom) throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ONChat2?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Room=" + IDRoom)));
	return Data;
}
public static String  DownloadImage(int Code) throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DownloadImage?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Code=" + Code )));
	return Data;
}
public static String  DownloadImageIT(String ID,String Code) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/NewsImageDownIT?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID=" + ID+ "&CodePic=" + Code  )));
	return Data;
}
public static String  OFFChat() throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/OFFChat?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() )));
	return Data;
}
/**
 * Like ListChangeUSerName, a fixed suffix is appended directly to the key and no serial is sent.
 */
public static String  CountChat() throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CountChat?Fire=" + MM.Key()+ "V1na139CouC")));
	return Data;
}
public static String  ListQR(String Code,String LastID,String Count,int Sort,int Pic) throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/QR6?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Code=" + Code+ "&LastID=" + LastID+ "&CountR=" + Count+ "&Sort="+Sort )));
	return Data;
}
public static String  NazzarApk(String Code) throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListNazaarApp?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID=" + Code )));
	return Data;
}
/**
 * Fetches app listings. For TypeApk 0 or 100 the first page (Last "0" and Search "0") is cached in
 * a per-type file. An existing cache file is always returned without a request or a SaveUser()
 * call, so the listing is not refreshed here once it is cached. Other pages and searches always go
 * to the service.
 */
public static String  ListApp(String Search,int TypeApk,String Sort,String Last,String Count) throws Throwable
{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListApp"+String.valueOf(TypeApk);
	String Data;
	if ((TypeApk == 0 || TypeApk == 100) && Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/listApk4?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Search=" + Search + "&TypeApk=" + TypeApk+ "&Sort=" + Sort+ "&Last="+Last+"&CountRow="+Count)));
		// Encoding "0" leaves "0", so this check still matches the cache condition tested before
		// encoding. The reply is written even when it is null.
		if ((TypeApk == 0 || TypeApk == 100) && Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
/**
 * Same first-page file cache as ListApp but for every type, with one file per TypeMovi value.
 * ListFilm, ListAMO, ListNews, ListPicture, ListRoman and MenuRing repeat the pattern with their
 * own file prefix.
 */
public static String   ListMovi(String Search,int TypeMovi,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListMovi"+String.valueOf(TypeMovi);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MenuVideo?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + Last + "&Type=" + TypeMovi+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListFilm(String Search,int TypeMovi,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListFilm"+String.valueOf(TypeMovi);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MenuFilm?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + Last + "&Type=" + TypeMovi+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListAMO(String Search,int TypeMovi,String Last) throws Throwable{
	// The cache file is keyed by TypeMovi, so each type has its own file. ListPDF does the same.
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListAMO"+String.valueOf(TypeMovi);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MenuAMO?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + Last + "&Type=" + TypeMovi+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListPDF(String Search,int TypeMovi,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListPDF"+String.valueOf(TypeMovi);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListPDF?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + Last + "&Type=" + TypeMovi+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListNews(String Search,int Folder,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_NewsData"+String.valueOf(Folder);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search,"utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MenuNews?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + Last + "&Type=" + Folder+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListSearch(int Part) throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListSearchIT?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Part=" + Part )));
	return Data;
}
public static String   ListAppUp() throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListUPAPP?Fire=" + MM.Key()+ "&Seryal=" + MM.SD())));
	return Data;
}
/**
 * A non-zero My value bypasses both the cache read and the cache write, so personal listings are
 * always fetched.
 */
public static String   ListUP(String Search,int TypeApk,String Sort,String Last,int My) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListUP"+String.valueOf(TypeApk);
	String Data;
	if (My==0 && Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/listUpload?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Search=" + Search + "&TypeUp=" + TypeApk+ "&Sort=" + Sort+ "&Last="+Last+"&My="+My)));
		if (My==0 && Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
/**
 * The cache file name joins type, video flag and album, in that order. For example, type 1, video
 * 0 and album 12 give D_ListMusic1012.
 */
public static String   ListMusic(String Search,int TypeMusic,String Last,int Album,int Vedeo) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListMusic"+String.valueOf(TypeMusic)+String.valueOf(Vedeo)+String.valueOf(Album);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MenuMusic?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()  + "&Last=" + Last + "&Type=" + TypeMusic + "&Video=" + Vedeo + "&Album=" + Album+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
/**
 * SaveUser() runs before the cache check, so even a cache hit can cost a registration request. Fav
 * 3 is never cached, and the file name includes Fav so each favourites mode has its own file.
 */
public static String   ListSMSs(String Search,int TypeSMS,String Last,int Fav) throws Throwable{
	SaveUser();
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListSMS"+String.valueOf(TypeSMS)+String.valueOf(Fav);
	String Data="";	
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && Fav!=3 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}	
	else{
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListSMSs?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + Last + "&Type=" + TypeSMS+ "&Search=" + Search+ "&Fav=" + Fav)));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && Fav!=3) {DBS.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListPicture(String Search,int Type,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListPicture"+String.valueOf(Type);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{	
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MenuPicture?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + Last + "&Type=" + Type+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListRoman(String Search,int Type,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListRoman"+String.valueOf(Type);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MenuRoman?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + Last + "&Type=" + Type+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
public static String   MenuRing(String Search,int Type,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_MenuRing"+String.valueOf(Type);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && DBS.Exist(PSE )) {
		Data = DBS.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MenuRing?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Last=" + Last + "&Type=" + Type+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {DBS.Write(PSE,Data);}
	}
	return Data;
}
/**
 * These gallery, ring and message calls skip SaveUser(); they send the ID raw and return the
 * unwrapped reply.
 */
public static String  TypePicGal(String ID) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/TypePicGal?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()+"&ID="+ID )));
	return Data;
}
public static String   FavGallery(String ID) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/FavGallery?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()+"&ID="+ID )));
	return Data;
}
public static String  URLRing(String ID) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/URLRing?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()+"&ID="+ID )));
	return Data;
}
public static String   FavRing(String ID) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/FavRing?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()+"&ID="+ID )));
	return Data;
}
public static String  ListSandoghMessage(String ID,String Last,String Exist) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ReadMessage3?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()+"&ID="+ID+"&Last="+ Last+"&Ex="+ Exist )));
	return Data;
}
public static String  OnlineOrOff(String IDSeter) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/SyncIDSet?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID="+IDSeter )));
	return Data;
}
public static String  REmoveFriend(String IDSeter) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/RemoveFriendSa?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID="+IDSeter )));
	return Data;
}
/**
 * Sort is always 0 here, and only the search text is encoded.
 */
public static String  ListPishvaz(String Search,int Code,String Last) throws Throwable{
	SaveUser();
	Search = URLEncoder.encode(Search, "utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/Pishvaz?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&Code="+Code+ "&Last="+Last + "&Search="+Search + "&Sort="+0 )));
	return Data;
}
public static String  ListAppU() throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/UpdateLA?Seryal=" + MM.SD())));
	return Data;
}
public static String  DataApp(String iD) throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CodeApp?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()+ "&Code="+iD)));
	return Data;
}
public static String  AppLikeDis(String iD,String Like) throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/LikeDislike?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()+ "&Code="+iD+"&Like="+Like )));
	return Data;
}
/**
 * Asks how many SMS items are newer than the stored LastSMS marker for the folder; a missing or
 * unparseable row sends 0. The reply must be an integer, otherwise NumberFormatException is
 * thrown. A null reply returns -10. No serial is sent.
 */
public static int CountSMS(int Folder) throws Throwable{
	SaveUser();
	int LastID=0;
	Cursor Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS"+Folder+"'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastID = Integer.parseInt(Cou.getString(1));
		}
	} catch (Exception e) {}
	Cou.close();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/SMSCountFolder?Fire=" + MM.Key()+ "&ID=" + LastID + "&Folder="+Folder) ));
    if (Data != null)return Integer.parseInt(Data);
	else return -10;

}
/**
 * Extracts the text between the first '">' and the last '</'. For example, <s a="x">abc</s> yields
 * "abc". The codes -10, -9, -11 and -12 open a screen and return null. Every other value,
 * including "-1", is returned as is. A null input or a missing '</' throws, which is caught and
 * returns null. Without '">', indexOf gives -1 and the text starts at index 1.
 */
private static String DataReturn(String Data) {
	try {
		Data= Data.substring(Data.indexOf("\">")+2, Data.lastIndexOf("</"));
		if (Data.compareTo("-10") == 0) {NoActive();return null;}
		else if (Data.compareTo("-9") == 0) {NoActive2(Data);return null;}
		else if (Data.compareTo("-11") == 0) {NoActive2(Data);return null;}
		else if (Data.compareTo("-12") == 0) {NoActive2(Data);return null;}
	} catch (Exception ex) {return null;} 
	return Data;	
}
private static String sqlText(String value) {
	// Doubles single quotes for use inside a quoted SQL literal; for example, it's becomes it''s.
	// A null input is returned as null, which string concatenation then writes as the text null.
	return value == null ? null : value.replace("'", "''");
}
private static long sqlNumber(String value) {
	// Surrounding whitespace is trimmed before parsing, so " 42 " gives 42. Non-numeric text
	// throws NumberFormatException and null throws NullPointerException, so only digits ever reach
	// the SQL.
	return Long.parseLong(value.trim());
}
/**
 * For news, the URL gets a "get" prefix unless it already starts with one; for example, "abc"
 * becomes "getabc" and "getabc" is unchanged. The other branch asks the coin endpoint with only
 * the URL. ISNews is unboxed, so a null value throws NullPointerException.
 */
public static String UpdateNewsData(int ID,String URL,String Date,Boolean ISNews) throws Throwable{
	String Data;
	if(ISNews){
		if (URL.indexOf("get", 0) != 0) URL = "get" + URL;
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/NewsTData?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&URL=" + URL)));
	}
	else{
		Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CoinData?URL=" + URL)));
	}
	return Data;
}
public static String UpdateNewsMultiMedia(String URL) throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/NewsMultiMedia?URL=" + URL)));
	return Data;
}
/**
 * Fetches up to 70 messages for a folder after the last known ID. Folders above 10 take that ID
 * from the largest TMessage ID in the folder. Others take it from the LastSMS row for the folder.
 * The reply is read as triples. Each insert runs in its own try, so a row that fails is skipped.
 * The return value counts triples received, not rows stored, and is -10 for a null reply.
 */
public static int UpdateSMS(int Folder) throws Throwable{
	SaveUser();
	int CountRow=-10;
	int LastID=0;
	Cursor Cou=null;
	if(Folder>10)
	{
		Cou = OO.RunQueryWithResult("Select MAX(ID) from TMessage where IDFolder='" + Folder + "'");
		Cou.moveToNext();
		LastID = Cou.getInt(0);
		Cou.close();
		// The cursor is nulled after closing. If LastID is still 0, the fallback block calls
		// getCount on null, and the exception is caught, leaving 0.
		Cou = null;
	}
	else
	Cou = OO.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS"+Folder+"'");
	int Count=70;
	if (LastID==0)
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastID = Integer.parseInt(Cou.getString(1));
		}
	} catch (Exception e) {}
	if (Cou != null) Cou.close();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/SMSData?Fire=" + MM.Key() + "&ID=" +LastID+ "&Fol=" + Folder + "&Seryal=" + MM.SD() + "&Count=" + Count)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length) / 3;
		String LASTMID= DataResult[ 0 ];
		for (int index = 0; index < CountRow; index++) {
		try {	
			// The ID is numeric through sqlNumber, so a bad ID field throws inside the per-row try
			// and only that message is skipped.
			OO.RunQuery("Insert into TMessage Values(" + sqlNumber(DataResult[index * 3 + 0])+ ",'" + sqlText(DataResult[index * 3 + 1]) + "','"	+ sqlText(DataResult[index * 3 + 2]) + "'," + Folder+ ",'False',0,'True','False')"); 
			}catch (Exception e) {}
		}
	}
	return CountRow;
}
/**
 * Sort is fixed at 1; the folder and count are the caller's values.
 */
public static String ListTopSMS(int Folder,int Count) throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/SMSTop?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&Folder="+Folder+"&Sort=1&Count="+Count)));
	return Data;
}
/**
 * Sends the old and new serial directly instead of MM.SD().
 */
public static String CHS(String SeryalOld,String SeryalNew)throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ChSeryal?Fire="+MM.Key()+"&SeryalOld="+SeryalOld+"&SeryalNew="+SeryalNew)));
	return Data;
}
public static String EmtyazSMS(int IDSMS)throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/EmtyazSMS?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+IDSMS)));
	return Data;	
}
public static String ReadMessageSMS(int IDSMS)throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ReadMessageSMS?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+IDSMS)));
	return Data;	
}
public static String ReadMessageEmail(String IDEmail)throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ReadMessage?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+IDEmail)));
	return Data;	
}
public static String ReadFallDay(int IDMounth)throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/Falday?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&idM="+IDMounth)));
	return Data;	
}
public static String SendReportSMS(int IDSMS,int CodeR)throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/SendReportSMS?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+IDSMS+"&CodeR="+CodeR)));
	return Data;	
}
/**
 * Fetches new TMessageM rows after the highest stored ID ("0" for an empty table). The reply has
 * two parts split by a backtick: "~" pairs to insert, then a summary returned to the caller. A
 * reply without a backtick throws ArrayIndexOutOfBoundsException. A null or empty reply returns
 * "0~0~0~".
 */
public static String UpdateSMSMON() throws Throwable {
	SaveUser();
	String Data;
	Cursor C8 = OO.RunQueryWithResult("Select * from TMessageM  order by ID DESC LIMIT 1");
	C8.moveToNext();
	String LastQ3 = "0";
	if (C8.getCount() != 0) {
		LastQ3 = C8.getString(0);
	}
	C8.close();
	Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListUPMON?Fire=" + MM.Key()+ "&Seryal=" + MM.SD()+"&Last="+LastQ3)));
	if (Data != null && Data.compareTo("")!=0) {
		String[] str = Data.split("`");
		String[] DataResult = str[0].split("~");
		int CountRow = (DataResult.length) / 2;
		for (int index = 0; index != CountRow; index++) {
				OO.RunQuery("Insert into TMessageM Values('" + sqlText(DataResult[index * 2 + 0])+ "','"+ sqlText(DataResult[index * 2 + 1])+"','0')");
		}
		return str[1];
	} else return "0~0~0~";
}
/**
 * A null reply is turned into an empty string, so callers never see null from this method.
 */
public static String UpdateExistMonMessage() throws Throwable {
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ExistMon?Fire="+MM.Key()+"&Seryal="+MM.SD())));
	if (Data==null) {Data = "";}
	return Data;
}
/**
 * Returns true only when the unwrapped reply is exactly "1". Putting the literal first means a
 * null reply returns false instead of throwing.
 */
public static Boolean SendPlasMines(String IDSMS,String Send) throws Throwable{
	SaveUser();
	String Data = FileDownloader.DownloadFromUrl((MM.cv() + "/PlasMinesM?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&IDSMS="+IDSMS+"&Send="+Send));
	if ("1".equals(DataReturn(Data))) {return true;
	} else return false;
}
public static String PlasQR(int Code,String Like) throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/PlasQR?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&Code="+Code+"&Like="+Like)));
	return Data;
}
/**
 * The reply must be numeric. A null reply makes Integer.parseInt throw NumberFormatException.
 */
public static int PlasCommandApp(int Code,String Like)throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/PlasCommandApp?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+Code+"&Like="+Like)));
	return Integer.parseInt(Data);
}
public static String VazyatQ(int Code,int VAZ) throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/VazyatQ?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&CodeQ="+Code+"&VAZ="+VAZ)));
	return Data;
}
/**
 * Both search fields are URL-encoded. All=1 and Count=50 are fixed, so one request returns at most
 * the service's 50-item page.
 */
public static String SearchDaroo(String Search,String SEG) throws Throwable{
	SaveUser();
	Search = URLEncoder.encode(Search, "utf-8");
	SEG = URLEncoder.encode(SEG, "utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DarooSearcher?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&SE="+Search+"&SEG="+SEG+"&All=1&Count=50")));
	return Data;
}
public static String DataDaroo(String ID) throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DarooData?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+ID)));
	return Data;
}
/**
 * The reply has the form "ids!threshold", for example "4~9!20". TQ rows 4 and 9 are deleted. If
 * any rows above 20 remain, they are deleted too and the first array entry becomes "!" to mark
 * this, so the result would be ["!","9"]. A null reply returns null. A reply without '!' throws
 * ArrayIndexOutOfBoundsException.
 */
public static String[] RemoveAllQ() throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/RemoveQAll?Fire="+MM.Key()+"&Seryal="+MM.SD())));
	String[]RR;
	if(Data!=null){
		String[] DD = Data.split("!");
		RR=DD[0].split("~");
		for(int i=0;i!=RR.length;i++){
			OO.RunQuery("Delete from TQ where ID="+sqlNumber(RR[i]));
		}
		Cursor C=OO.RunQueryWithResult("Select * from TQ where ID>"+sqlNumber(DD[1]));
		if(C.getCount()!=0){OO.RunQuery("Delete from TQ where ID>"+sqlNumber(DD[1]));RR[0]="!";}
		C.close();
	}
	else return null;
	return RR;
}
public static String VazyatSMS(int Code)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/VAZSMSE?Fire="+MM.Key()+"&Code="+Code)));
	return Data;
}
public static String RemoveEmail(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DeleteSandogh?Fire="+MM.Key()+"&Seryal="+MM.SD()+ "&ID="+ID )));
	return Data;	
}
/**
 * Like ViewSandogh, this request is sent to the message host derived from the base URL.
 */
public static String CheckRead(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv().replace("www.","MESSAGE.") + "/CheckRead?Fire="+MM.Key()+"&Seryal="+MM.SD()+ "&idSet="+ID )));
	return Data;	
}
public static String ReadingSan(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ReadCompl22?Fire="+MM.Key()+"&Seryal="+MM.SD()+ "&ID="+ID )));
	return Data;	
}
public static String RemoveEmailMagic(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DeleteSandoghMagic?Fire="+MM.Key()+"&Seryal="+MM.SD()+ "&ID="+ID )));
	return Data;	
}
public static String InputInformatinAccessSait()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/AccessSait?Fire="+MM.Key()+"&Seryal="+MM.SD() )));
	return Data;	
}
public static String HowPay()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/HowPay4?Fire="+MM.Key()+"&Seryal="+MM.SD() )));
	return Data;	
}
public static String InputInformatinEmtyaz()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/EmtyazV?Fire="+MM.Key()+"&Seryal="+MM.SD() )));
	return Data;	
}
public static String InputInformatinLoginWeb()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/LoginWeb?Fire="+MM.Key()+"&Seryal="+MM.SD() )));
	return Data;	
}
public static String NOT()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/NOTCheck?Fire="+MM.Key()+"&Seryal="+MM.SD() )));
	return Data;	
}
public static String Search(String Start)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/SearchPageHome?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&Start="+Start)));
	return Data;	
}
public static String InfoPost(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/InfoPost?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+ID)));
	return Data;
}
public static String LinkDSMS()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/LinkDSMS?Fire="+MM.Key()+"&Seryal="+MM.SD())));
	return Data;
}
public static String RemoveR(String Code)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/RemoveQR?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&Code="+ Code)));
	return Data;
}
public static String EditQ(String Code)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/EditQ?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&Code="+ Code)));
	return Data;
}
public static void RemoveNazzarApp(String Code)throws Throwable{
	SaveUser();
	DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/RemoveNazzarApp?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+ Code)));
}
public static String ListTypeApp()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/listTypeApp?Fire="+MM.Key()+"&Seryal="+MM.SD())));
	return Data;
}
public static String ListTypeUp()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/listTypeUp?Fire="+MM.Key()+"&Seryal="+MM.SD())));
	return Data;
}
/**
 * The file name and text are encoded, but Size is inserted raw, so it must be URL-safe already.
 */
public static String UploadState(String FileName,String Text,String Size)throws Throwable{  
	SaveUser();
	FileName=URLEncoder.encode(FileName, "utf-8");
	Text=URLEncoder.encode(Text, "utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/FileUpload?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&NameFile="+FileName+"&Name="+Text+"&Size="+Size)));
	return Data;
}
/**
 * It does not call SaveUser() and encodes all three values, including the upload ID.
 */
public static String SuccessUpload(String FileName,String Size,String ID)throws Throwable{
	FileName=URLEncoder.encode(FileName, "utf-8");
	ID=URLEncoder.encode(ID, "utf-8");
	Size=URLEncoder.encode(Size, "utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/SuccessUpload?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&NameFile="+FileName+"&Size="+Size+"&IDFU="+ID)));
	return Data;
}
public static String DeleteUpload(String FileName,String Size)throws Throwable{
	SaveUser();
	FileName=URLEncoder.encode(FileName, "utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DeleteUpload?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&NameFile="+FileName+"&Size="+Size)));
	return Data;
}
public static String DeleteFileUpload(String FileName,String Size)throws Throwable{
	SaveUser();
	FileName=URLEncoder.encode(FileName, "utf-8");
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DeleteFileUpload?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&NameFile="+FileName+"&Size="+Size)));
	return Data;
}
public static String ListBuy1()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListBaying?Fire="+MM.Key()+"&Seryal="+MM.SD())));
	return Data;
}
public static String ListBuy2()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListBayingCoin?Fire="+MM.Key()+"&Seryal="+MM.SD())));
	return Data;
}
public static String ListBuy3()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/ListBayingGiftCard?Fire="+MM.Key()+"&Seryal="+MM.SD())));
	return Data;
}
/**
 * These picture, list and music lookups send the serial but no Fire key.
 */
public static String TopIco(int Part)throws Throwable{	
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/UppPic?Seryal="+MM.SD()+"&Part="+Part)));
	return Data;
}
public static String TopList(int Part,String ID)throws Throwable{	
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/TopList?Seryal="+MM.SD()+"&Part="+Part+"&ID="+ID)));
	return Data;
}
public static String FavMusic(String ID)throws Throwable{	
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/FavMusic?Seryal="+MM.SD()+"&ID="+ID)));
	return Data;
}
public static String TextMusic(String ID)throws Throwable{	
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CheckMusicText?Seryal="+MM.SD()+"&NameFile="+ID)));
	return Data;
}
public static String RandomMusic(String code)throws Throwable{	
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/RMusic?Seryal="+MM.SD()+"&code="+code)));
	return Data;
}
public static String DownMusic(String ID,int URL)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MusicDown20?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+ID+"&URL="+URL)));
	return Data;
}
public static String DownMatne(String ID)throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/MusicText?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+ID)));
	return Data;
}
/**
 * The Type value chooses the clip variant; no SaveUser() runs before the request.
 */
public static String DownClip(String ID,int Type)throws Throwable{
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/VieoView?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+ID+"&Type="+Type)));
	return Data;
}
public static String FavClip(String ID)throws Throwable{	
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/FavVideo?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+ID)));
	return Data;
}
/**
 * The Exist flag and the selected file type go in raw alongside the app ID.
 */
public static String  CountDonwnloadPlas(String Code,String Exist,String Select) throws Throwable
{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/DownloadApk4?Fire=" + MM.Key()+ "&Seryal=" + MM.SD() + "&ID=" + Code + "&Exist=" + Exist+ "&TypeF="+Select)));
	return Data;
}
public static String BA(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/BuySoft?Fire="+MM.Key()+"&Seryal="+MM.SD()+"&ID="+ID )));
	return Data;
}
/**
 * Delegates directly to BA with the same ID.
 */
public static String buyApp(String ID)throws Throwable{
	return BA(ID);
}
/**
 * The query starts with a bare fixed token rather than a named Fire parameter.
 */
public static String existNegareh()throws Throwable{
	SaveUser();
	String Data = DataReturn(FileDownloader.DownloadFromUrl((MM.cv() + "/CountNegareh?V3CU724355&Seryal="+MM.SD() )));
	return Data;
}
/**
 * Paired with symbols by index; Google replaces each symbols[i] with letters[i] in index order.
 * Both arrays must stay the same length.
 */
static String[] letters="a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9,0".split(",");
static String[] symbols="K,R,G,S,M,@,I,A,Y,&,T,#,Q,Z,%,*,N,W,X,U,^,D,;,!,L,O,H,.,E,J,P,C,B,$,F,V".split(",");;
/**
 * Transforms a service value into the Fire token. It drops the first five characters, reverses the
 * rest, and maps each symbol to its letter. It then reads single digits from both ends, trims
 * those ends, and swaps two 4-character blocks at positions set by the digits. Any exception, such
 * as a short or non-digit input, returns the built-in default. The passed builder is changed in
 * place.
 */
public static String Google(StringBuilder A){
	String Gogle="gw4rtg4f3dsd7g218gd3";
	try {
		// delete and reverse change the caller's builder, so a builder passed in must not be
		// reused for anything else.
		A=A.delete(0, 5).reverse();
		String R =A.toString();
		// The replacements run in index order over the whole string, so each symbol is replaced
		// wherever it appears.
		for(int i=0;i<letters.length;i++){
			R= R.replace(symbols[i], letters[i]  );
		}
		// tempA is the first character and tempB the last; both must be single digits or parseInt
		// throws and the default is returned.
		int tempA=Integer.parseInt(R.substring(0,1));
		int tempB=Integer.parseInt(R.substring(R.length()-1,R.length()));
		A.setLength(0);
		A.append(R);
		// The two digit characters are removed before the block positions are applied, so the
		// offsets count from the trimmed string.
		A=A.delete(0,1);
		A=A.delete(A.length()-1,A.length());
		R =A.toString();
		// The block at tempA and the block at tempB+10 are swapped. For example, with both digits
		// 0 and "ABCDEFGHIJKLMN", "ABCD" and "KLMN" trade places, giving "KLMNEFGHIJABCD". The
		// string needs at least tempB+14 characters.
		String TempNA=R.substring(tempA,tempA+4);
		String TempNB=R.substring(tempB+10,tempB+14);
		// Deleting and inserting four characters at tempA keeps the length, so the later offset
		// tempB+10 still refers to the same position.
		A=A.delete(tempA,tempA+4);
		A=A.insert(tempA,TempNB);
		A=A.delete(tempB+10,tempB+14);
		A=A.insert(tempB+10, TempNA);
		Gogle=A.toString();
	} catch (Exception e) {
	}
	return Gogle;
}
}
