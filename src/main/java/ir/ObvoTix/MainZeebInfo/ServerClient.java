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
 * Static client for the content server. Almost every method builds a GET URL on
 * AppState.getCenterDataUrl(), adds AppState.Key() as Fire and the device serial, and passes the
 * reply through DataReturn. Methods that call SaveUser() first make sure a local TInfo row exists
 * before the request.
 */
public class ServerClient extends Activity {
public static Boolean userChecked = true;
/**
 * Must be set before any ListX cache method runs, since those call getFilesDir() on it. NoActive
 * and NoActive2 also need it to start a screen.
 */
public static Context appContext = null;
public static Context css = null;
/**
 * Opens GG with ISRedirect set. With no context it ends the process with exit code 1. Failures to
 * start the screen are swallowed.
 */
public static void NoActive() {
	try {
		if (appContext != null) {
			Intent startActivity = new Intent(appContext, GG.class);
			// The static flag is set before startActivity so that GG sees it as soon as it is
			// created.
			GG.ISRedirect = true;
			startActivity.setFlags(276824064);
			appContext.startActivity(startActivity);
		} else System.exit(1);
	} catch (Exception e) {}
}
public static void NoActive2(String D) {
	try {
		if (appContext != null) {
			Intent startActivity = new Intent(appContext, GGGG.class);
			// The error code is stored in the static field before the screen starts, so GGGG can
			// read it on creation.
			GGGG.Error = D;
			startActivity.setFlags(276824064);
			appContext.startActivity(startActivity);
		} else System.exit(1);
	} catch (Exception e) {}
}
/**
 * Registers a placeholder user when TInfo is empty. Returns 1 when the check ran and 0 when the
 * query threw.
 */
public static int SaveUser() throws Throwable {
	try {
		if (userChecked) {
			Cursor C = InfoDatabase.RunQueryWithResult("select * from TInfo");
			// Five "~" values register the device with empty-looking fields, so later calls have a
			// TInfo row to rely on.
			if (C.getCount() == 0) ServerClient.SaveUser("~", "~", "~", "~", "~");
			userChecked = true;
		}
		return 1;
	} catch (Exception e) { userChecked = true; }	return 0;
}
/**
 * Sends the user's details to /SaveUser and stores the id pair from the reply in TInfo. Returns
 * the reply after DataReturn.
 */
public static String SaveUser(String NameA,String Email,String Tel,String Mob,String Moaref) throws Throwable {
	// The raw name is kept for the local Name column, because NameA is URL-encoded below.
	String DataRE = NameA;
	NameA = URLEncoder.encode(NameA, "utf-8");
	// Tel is normalised by TextFixer.Tashih before encoding, so the server gets the corrected
	// form.
	Tel = URLEncoder.encode(TextFixer.Tashih(Tel),"utf-8");
	Email =URLEncoder.encode(Email,"utf-8");
	Moaref =URLEncoder.encode(Moaref,"utf-8");
	// Any space left in the whole URL, including in the device fields, is sent as %20.
	String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SaveUser?Fire="+ImageU()+"&Seryal=" + AppState.getDeviceSerial()+ "&NF="+ NameA+"&EM="+Email+"&TEL="+Tel+"&Mob="+Mob+"&Moaref="+Moaref+"&Pro="+URLEncoder.encode(Build.PRODUCT, "utf-8")+"&Model="+URLEncoder.encode(Build.MODEL + ";" + Build.VERSION.RELEASE,"utf-8")).replace(" ", "%20"));
	Data = DataReturn(Data);
	// The reply is expected as "first~second". The first two fields go into TInfo, and fewer than
	// two fields throws ArrayIndexOutOfBoundsException.
	String[] Separe = Data.split("~");
	if(Separe.length>=0){	
		// sqlText doubles the quotes in the server fields before they are placed in the SQL
		// literal.
		InfoDatabase.RunQuery("Insert Into TInfo values('SEER','"+sqlText(Separe[0])+"','','تهران-تهران','"+sqlText(Separe[1])+"','TFA','')");
		AppState.SaveUser=true;
	}
	else if (Data.compareTo("1") != 0){ if (Integer.parseInt(Data)>1) InfoDatabase.RunQuery("Update TInfo set Name='"+DataRE.replace("'", "''")+Data+"'") ; };
	return Data;
}
/**
 * Reply "1" means accepted as is. A number above 1 is appended to the stored name. Any other text
 * makes parseInt throw.
 */
private static Boolean UserUpdate(String NameA,String Email,String Tel,String Mob) throws Throwable {
	String DataRE = NameA;
	NameA = URLEncoder.encode(NameA, "utf-8");
	Tel = URLEncoder.encode(Tel,"utf-8");
	Email =URLEncoder.encode(Email,"utf-8");
	String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/UpdateUser?Fire="+ImageU()+"&Seryal=" + AppState.getDeviceSerial()+ "&NF2="+ NameA+"&EM2="+Email+"&TEL2="+Tel+"&Mob2="+Mob).replace(" ", "%20"));
	Data = DataReturn(Data);
	if (Data.compareTo("1") == 0) return true;
	else if (Integer.parseInt(Data)>1) {
		// Quotes are doubled by hand here because the raw name goes into an SQL literal. The
		// numeric suffix then follows the name.
		InfoDatabase.RunQuery("Update TInfo set Name='"+DataRE.replace("'", "''")+Data+"'") ; 
		return true;
	};
	return false;
}
/**
 * Fetches a token for this serial and unscrambles it with Google. The result is used only as the
 * Fire value in SaveUser and UserUpdate.
 */
public static String ImageU() throws Throwable  {
	String Data = Downloader.DownloadFromUrl(AppState.getCenterDataUrl() + "/ImageUser?Seryal=" + AppState.getDeviceSerial());
    Data = DataReturn(Data);
    return ServerClient.Google(new StringBuilder().append(Data));
}
public static String ChangeSeryalNew() throws Throwable {
	return "";
}
/**
 * Like most methods below, this returns the DataReturn result unchanged, which is null on an error
 * code or a failed download.
 */
public static String Taj(String Count) throws Throwable {
	String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/TajBuy?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&SW=" + Count));
	Data = DataReturn(Data);
	return Data;
}
public static String CoinT(String User, String Count) throws Throwable {
	String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/TranCoin?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDUser=" + User + "&Count=" + Count));
	Data = DataReturn(Data);
	return Data;
}
public static String GiftCard(String Code) throws Throwable {
	String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/GiftCard?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Code=" + Code));
	Data = DataReturn(Data);
	return Data;
}
public static String TrainAccount(String Seryal2, String ISOld, String Gam) throws Throwable {
	String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/TrancAccount?Fire=" + AppState.Key() + "&Seryal=" + AppState.getDeviceSerial() + "&Seryal2=" + Seryal2 + "&ISOld=" + ISOld + "&Gam=" + Gam));
	Data = DataReturn(Data);
	return Data;
}
public static String EditDavat() throws Throwable {
	String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/EditDavat?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()));
	Data = DataReturn(Data);
	return Data;
}
public static String HelpChangeAccount() throws Throwable {
	String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/HelpChangeAccount?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()));
	Data = DataReturn(Data);
	return Data;
}
/**
 * Sends a long message in 500-character chunks and returns the reply to the last request. The
 * whole call is wrapped, so any exception returns "-1".
 */
public static String SendSMS(String Title, String Message) throws Throwable {
	SaveUser();
	String Data = "-1";
	try {
		Title = URLEncoder.encode(Title, "utf-8");
		int First = 0;
		// A 1200-character message is sent as chars 0..499 (Pack 999), then 500..999 (Pack 998),
		// then 1000..1199 as the final part with Pack 1.
		int Last = 500;
		int Pack = 999;
		while (Last < Message.length()) {
			String NewMess = Message.substring(First, Last);
			NewMess = URLEncoder.encode(NewMess, "utf-8");
			// Pack counts down from 999 on each request, so the server can order the middle parts.
			// Middle parts carry Title=N, not the real title.
			Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SMSInput?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Title=N" + "&Message=" + NewMess + "&Pack=" + (Pack--)));
			Data = DataReturn(Data);
			// The window only moves forward on a "1" reply. Any other reply resends the same chunk
			// with the next Pack number.
			if (Data.compareTo("1") == 0) { First = Last; Last += 500; }
		}
		// The final part is always sent, even when the message is 500 characters or fewer. In that
		// case it is the whole message.
		String NewMess = Message.substring(First, Message.length());
		NewMess = URLEncoder.encode(NewMess, "utf-8");
		// Only this last request carries the encoded title, and it is marked Pack=1.
		Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SMSInput?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Title=" + Title + "&Message=" + NewMess + "&Pack=1"));
		Data = DataReturn(Data);
	} catch (Exception ex) { Data = "-1"; }
	return Data;
}

/**
 * Same chunking as SendSMS but with 150-character chunks. A non-"1" reply on any middle chunk is
 * returned at once, without sending the rest. Exceptions are not caught here.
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
		Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SMSInput?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Title=N" + "&Message=" + NewMess + "&Pack=" + (Pack--)));
		Data = DataReturn(Data);
		if (Data.compareTo("1") == 0) { First = Last; Last += 150; }
		else return Data;
	}
	String NewMess = Message.substring(First, Message.length());
	NewMess = URLEncoder.encode(NewMess, "utf-8");
	Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SMSInput?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Title=" + Title + "&Message=" + NewMess + "&Pack=1"));
	Data = DataReturn(Data);
	return Data;
}
/**
 * Holds the latest date field from UpdateTV, UpdateNewsList or UpdateCoinList, whichever ran last.
 */
public static String lastDateText = "";
/**
 * Replaces TFilm with the server list. Returns the number of rows inserted, or -10 when DataReturn
 * gave null.
 */
public static int UpdateTV() throws Throwable {
	SaveUser();
	int CountRow = -10;
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/TVData?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial())));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		// The reply is groups of three fields followed by two date fields. For example, 8 fields
		// give (8-2)/3 = 2 rows, and fields 6 and 7 are the dates.
		CountRow = (DataResult.length - 2) / 3;
		String DateEnglish = DataResult[DataResult.length - 2];
		lastDateText = DateEnglish;
		String DatePersion = DataResult[DataResult.length - 1];
		// The old rows are cleared before inserting, so TFilm always mirrors the last reply. The
		// row index becomes the first column.
		InfoDatabase.RunQuery("Delete From TFilm");
		for (int index = 0; index != CountRow; index++) {
			InfoDatabase.RunQuery("Insert into TFilm Values('" + index + "','" + sqlText(DataResult[index * 3 + 0])+ "','',' ','-','" + sqlText(DateEnglish) + "','" + sqlText(DatePersion) + "','"+ sqlText(DataResult[index * 3 + 1])+"','"+ sqlText(DataResult[index * 3 + 2]) + "','False','False')");
		}
	}
	return CountRow;
}
/**
 * Replaces TLink with groups of five fields. For example, 12 fields give 2 rows, and the 2 extra
 * fields are ignored. Returns null, not false, when there is no data.
 */
public static Boolean UpdateLink() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/LinkData?Fire=" + AppState.Key() + "&Seryal=" + AppState.getDeviceSerial())));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		int CountRow = (DataResult.length) / 5;
		InfoDatabase.RunQuery("Delete From TLink");
		for (int index = 0; index != CountRow; index++) {
			InfoDatabase.RunQuery("Insert into TLink Values('" + sqlText(DataResult[index * 5 + 0])+ "','"+ sqlText(DataResult[index * 5 + 1])+"','"+sqlText(DataResult[index * 5 + 2])+"','"+ sqlText(DataResult[index * 5 + 3])+"','"+ sqlText(DataResult[index * 5 + 4])+"')");
		}
		return true;
	} else return null;
}
/**
 * Fetches questions newer than the stored LastQ<Folder> id. The first reply field is saved as the
 * new id.
 */
public static String UpdateQ(String Folder) throws Throwable {
	SaveUser();
	Cursor C = InfoDatabase.RunQueryWithResult("select * from TsettingApp where ID='LastQ" + Folder + "'");
	String Last = "0";
	if (C.getCount() != 0) {
		C.moveToLast();
		// A stored "0" is treated the same as no row, so Last stays "0".
		if (C.getString(1).compareTo("0") != 0)
			Last = C.getString(1);
	}
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/QMShow?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Part=" + Folder + "&Last=" + Last)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		// The first field must be an integer, or parseInt throws out of this method. Only an
		// existing LastQ row is updated. None is inserted here.
		InfoDatabase.RunQuery("Update TsettingApp set VAL='" + Integer.parseInt(DataResult[0]) + "' where ID='LastQ" + Folder + "'");
	}
	else return null;
	return Data;
}
public static String UpdateQPic(String Folder,int Count) throws Throwable {
	SaveUser();
	// Count is passed as Last, so the caller controls paging. Nothing is written locally.
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/QMShow19?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Part=" + Folder + "&Last=" + Count)));
	if (Data != null) {
		return Data;
	} else return null;
}
public static String  ChangeSeryal(String Path,String Seryal1,String Seryal2) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ChangeSeryal?Fire=" + AppState.Key()+ "&Seryal1=" + Seryal1 + "&Seryal2=" + Seryal2)));
	if (Data != null) {
		return Data;
	} else return null;
}
public static String UpdateQSearch(String str) throws Throwable {
	SaveUser();
	str = URLEncoder.encode(str,"utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/QSearch?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&STR=" + str)));
	return Data;
}
public static String UpdateQSearchPic(String str,int Count) throws Throwable {
	SaveUser();
	str = URLEncoder.encode(str,"utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/QSearch18?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&STR=" + str+"&Last="+Count)));
	return Data;
}
public static String TopPost(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/QTopPost?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDQ="+ID)));
	return Data;
}
public static String ActivePost(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/AcrtivePost?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDQ="+ID)));
	return Data;
}
public static String DeleteQ(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/RemoveQ?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDQ="+ID)));
	return Data;
}
public static String DeleteMessageOne(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DeleteSandoghOneUser?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID="+ID)));
	return Data;
}
public static String PostFriend(String IDUser,String IDPost) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/PostFriend?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDUser="+IDUser+"&IDPost="+IDPost)));
	return Data;
}
public static String DeleteAllF(String ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DeleteFrAll?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&All="+ID)));
	return Data;
}
public static String ListUser(String CodeShower,int LastID,int Switcher,int Pic,String SA) throws Throwable {
	SaveUser();
	CodeShower = URLEncoder.encode(CodeShower,"utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListUsers2?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&LastID=" + LastID + "&CodeU=" + CodeShower + "&Switch=" + Switcher + "&Count=15&Pic="+Pic+"&SA="+SA)));
	return Data;
}
public static String ViewSandogh(String CodeShower,int LastID,int Moder,int Pic) throws Throwable {
	SaveUser();
	CodeShower = URLEncoder.encode(CodeShower,"utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl().replace("www.","MESSAGE.")+ "/ViewSandog2?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&LastID=" + LastID + "&CodeU=" + CodeShower + "&Mode=" + Moder + "&Search=" + "00" + "&Pic=" + Pic)));
	return Data;
}
/**
 * Set while ViewSandogh2 is fetching, so a second call returns "" instead of reading and removing
 * the same messages twice.
 */
static boolean READING = false;
/**
 * Reads pending messages, then asks the server to remove them once a real payload came back.
 * Returns "" when a read is already in progress or when anything throws.
 */
public static String ViewSandogh2() throws Throwable {
	try{	
		if (!READING) {
			READING=true;
			SaveUser();
			String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl().replace("www.","MESSAGE.")+ "/ReadSandogh?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()));
			Data = DataReturn(Data);
			// A reply shorter than five characters is taken as nothing to read, so no removal
			// request is sent.
			if (Data.length()<5) {
				READING=false;
			}
			else{
				// The removal reply is not checked. The text already read is returned either way.
				Downloader.DownloadFromUrl((AppState.getCenterDataUrl().replace("www.","MESSAGE.")+ "/RemoveSAN?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()));
				READING=false;
			}
			return Data;
		}	
	} catch(Exception w){READING=false;}
	return "";
}
public static String DeleteAllSandogh(int Switch) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl().replace("www.","MESSAGE.")+ "/DeleteSandoghAll?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Mode="+Switch  )));
	return Data;
}
public static String  SendFriend(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/RequestFriend?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDSeter=" + IDSeter)));
	return Data;
}
public static String  SendFriendSMS(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/RequestFriendSMS?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDSMS=" + IDSeter)));
	return Data;
}
public static String  SendFriendDelSMS(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DeleteSMS?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDSMS=" + IDSeter)));
	return Data;
}
public static String  SendFriendQuestion(String IDMove) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/RequestFriendQues?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDMove=" + IDMove)));
	return Data;
}
public static String delFriend(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DelFriend?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDSeter=" + IDSeter)));
	return Data; 
}
public static String CheckSparm(String IDSeter) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CheckSparm?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDSeter=" + IDSeter)));
	return Data;
}
public static String ListFileUpload() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListFileUpload?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial())));
	return Data;
}
public static String DownloadUploaded(int ID,int URL) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DownloadUploadQ?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID=" + ID + "&URL=" + URL)));
	return Data;
}
public static String DownloadEmail(String IDFile) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CreateLinkEmail?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDFile=" + IDFile)));
	return Data;
}
public static String DownloadUploadedReport(int ID,int CODS) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/UploadReport?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID=" + ID + "&CODS=" + CODS)));
	return Data;
}
public static String DownloadUploadedQ(String ID,int URL) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DownloadUploadQ?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID=" + ID + "&URL=" + URL)));
	return Data;
}
public static String DeleteUploadbyID(int ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DeleteUploadbyID?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID=" + ID )));
	return Data;
}
public static String ViewUploadComand(int ID,int Use) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CoommandUpload?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID=" + ID + "&IDUse=" + Use)));
	return Data;
}
public static String PishvazInstall(int ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/PishvazInstall?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&CodeID=" + ID)));
	return Data;
}
public static String PishvazPlay(int ID) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/PishvazPlay?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&CodeID=" + ID)));
	return Data;
}
public static String BestData(String Page) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/BestData?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Page=" + Page)));
	return Data;
}
public static String SearchAllZeeb(String Page) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SearchPageAllZeeb?Fire2=" + AppState.Key()+ "&Seryal2=" + AppState.getDeviceSerial() + "&Search=" + Page)));
	return Data;
}
/**
 * Adds new TMenuMusic rows after the stored LastMusic id, moves LastMusic to the newest row, and
 * prunes old entries. Returns null when there is no data.
 */
public static Boolean UpdateMenuMusic() throws Throwable {
	SaveUser();
	Cursor C = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastMusic'");
	// Assumes the LastMusic row exists. Without it, getString on an unpositioned cursor throws.
	C.moveToNext();
	String LastMusic = C.getString(1);
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MenuMusic?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + LastMusic)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		// The reply is groups of three fields plus one trailing cutoff id. For example, 7 fields
		// give 2 rows, and field 6 is the cutoff.
		int CountRow = (DataResult.length - 1) / 3;
		for (int index = 0; index != CountRow; index++) {
			InfoDatabase.RunQuery("Insert into TMenuMusic Values('" + sqlText(DataResult[index * 3 + 0])+ "','"+ sqlText(DataResult[index * 3 + 1])+"','"+ sqlText(DataResult[index * 3 + 2]) + "')");
			// LastMusic is updated only from the last row, so the stored id is the newest one
			// received.
			if (index + 1 == CountRow) InfoDatabase.RunQuery("Update TSettingApp Set VAL='" + sqlText(DataResult[index * 3 + 0]) + "' where ID='LastMusic'");
		}
		// Rows at or below the trailing id are deleted from both music tables. A non-numeric
		// cutoff makes sqlNumber throw.
		InfoDatabase.RunQuery("Delete from TMenuMusic where ID<=" + sqlNumber(DataResult[DataResult.length - 1]));
		InfoDatabase.RunQuery("Delete from TMusic where ID<=" + sqlNumber(DataResult[DataResult.length - 1]));
		return true;
	} else return null;
}
/**
 * Collects every locally stored last id and sends them in one /CoUp25 request. Missing settings
 * rows are created with '0' along the way.
 */
public static String UpdateAllCount() throws Throwable {
	SaveUser();
	Cursor C = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastMusic'");
	C.moveToNext();
	String LastMusic = C.getString(1);
	Cursor Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS1'");
	// LastSMS becomes "n!" per folder 1..8. For example, all eight at 5 gives "5!5!5!5!5!5!5!5!".
	// A missing row for folders 1..7 adds nothing, while an unparseable value adds "0!".
	String LastSMS = "";
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS2'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS3'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS +=  Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS4'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS5'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS6'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS7'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		}
	} catch (Exception e) {LastSMS += "0!";}
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS8'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastSMS += Integer.parseInt(Cou.getString(1)) + "!";
		} else {InfoDatabase.RunQuery("Insert into TsettingApp values('LastSMS8','0')"); LastSMS += "0!"; }
	} catch (Exception e) {LastSMS += "0!";}
	String LastNews = "0";
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastIDNews1'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LastNews = Cou.getString(1);
	} else { InfoDatabase.RunQuery("Insert into TsettingApp values('LastIDNews1','0')"); }
	String LastIT = "0";
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastIDNews3'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LastIT = Cou.getString(1);
	} else { InfoDatabase.RunQuery("Insert into TsettingApp values('LastIDNews3','0')"); LastIT += "0"; }
	String LEARN = "0";
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LEARNST'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LEARN = Cou.getString(1);
	} else { InfoDatabase.RunQuery("Insert into TsettingApp values('LEARNST','0')"); }
	String ARZE = "0";
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='ARZE'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		ARZE = Cou.getString(1);
	} else { InfoDatabase.RunQuery("Insert into TsettingApp values('ARZE','0')"); }
	String NEWSPEPER = "0";
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='NEWSPAPER'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		NEWSPEPER = Cou.getString(1);
	} else { InfoDatabase.RunQuery("Insert into TsettingApp values('NEWSPAPER','0')"); }
	String LastNZ = "0";
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='NEWSZEEB'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LastNZ = Cou.getString(1);
	} else { InfoDatabase.RunQuery("Insert into TsettingApp values('NEWSZEEB','0')"); }
	String FAL = "0";
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='FAL'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		FAL = Cou.getString(1);
	} else { InfoDatabase.RunQuery("Insert into TsettingApp values('FAL','0')"); }
	String LastNewsSP = "0";
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastIDNews2'");
	if (Cou.getCount() != 0) {
		Cou.moveToNext();
		LastNewsSP = Cou.getString(1);
	} else { InfoDatabase.RunQuery("Insert into TsettingApp values('LastIDNews2','0')"); }
	int Upload=0;
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='Upload'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			Upload = Integer.parseInt(Cou.getString(1));
		} else {
			InfoDatabase.RunQuery("Insert into TsettingApp Values('Upload','0')");
		}
	} catch (Exception e) {InfoDatabase.RunQuery("Insert into TsettingApp Values('Upload','0')");Upload=0;}
	String LastClip = "0";
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastClip'");
		Cou.moveToNext();
		// When no LastClip row exists, getString throws and the default "0" is kept. The same
		// holds for the LastQ, LastApp and LastPicArtist reads below.
		LastClip = Cou.getString(1);
	} catch (Exception e) {}

	String LastQ1 = "0";
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ1'");
		Cou.moveToNext();
		LastQ1 = Cou.getString(1);
	} catch (Exception e) {}
	String LastQ2 = "0";
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ2'");
		Cou.moveToNext();
		LastQ2 = Cou.getString(1);
	} catch (Exception e) {}
	String LastQ3 = "0";
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ3'");
		Cou.moveToNext();
		LastQ3 = Cou.getString(1);
	} catch (Exception e) {}
	String LastQ4 = "0";
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ4'");
		Cou.moveToNext();
		LastQ4 = Cou.getString(1);
	} catch (Exception e) {}
	String LastQ5 = "0";
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastQ5'");
		Cou.moveToNext();
		LastQ5 = Cou.getString(1);
	} catch (Exception e) {}
	String LastSandogh = "0";
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastApp'");
		Cou.moveToNext();
		LastSandogh = Cou.getString(1);
	} catch (Exception e) {}
	String LastImageArtist = "0";
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastPicArtist'");
		Cou.moveToNext();
		LastImageArtist = Cou.getString(1);
	} catch (Exception e) {}
	int P1 = 0;
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='Pishvazz1'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			P1 = Integer.parseInt(Cou.getString(1));
		}
		else InfoDatabase.RunQuery("insert into TSettingApp values('Pishvazz1','0')");
	} catch (Exception e) {}
	int P2 = 0;
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='Pishvazz2'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			P2 = Integer.parseInt(Cou.getString(1));
		}
		else InfoDatabase.RunQuery("insert into TSettingApp values('Pishvazz2','0')");
	} catch (Exception e) {}
	int Rington=0;
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='Rington'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			Rington = Integer.parseInt(Cou.getString(1));
		}
		else InfoDatabase.RunQuery("insert into TSettingApp values('Rington','0')");
	} catch (Exception e) {}
	int Film=0;
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='Film'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			Film = Integer.parseInt(Cou.getString(1));
		}
		else InfoDatabase.RunQuery("insert into TSettingApp values('Film','0')");
	} catch (Exception e) {}
	int Roman=0;
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='Roman'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			Roman = Integer.parseInt(Cou.getString(1));
		}
		else InfoDatabase.RunQuery("insert into TSettingApp values('Roman','0')");
	} catch (Exception e) {}
	int Group=0;
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='Group'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			Group = Integer.parseInt(Cou.getString(1));
		}
		else InfoDatabase.RunQuery("insert into TSettingApp values('Group','0')");
	} catch (Exception e) {}
	int PDF=0;
	try {
		Cou = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='PDF'");
		if(Cou.getCount()!=0){
			Cou.moveToNext();
			PDF = Integer.parseInt(Cou.getString(1));
		}
		else InfoDatabase.RunQuery("insert into TSettingApp values('PDF','0')");
	} catch (Exception e) {}
	// The five question ids are joined with "!" into the QR parameter. The fixed Pr, Mo and Z1..Z3
	// values are sent unchanged.
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CoUp25?Ser="+ 
	AppState.getDeviceSerial() + "&MS=" + LastSandogh + "&Mu=" + LastMusic + "&Cl="+ LastClip + "&SM=" + LastSMS + "&Ns=" + LastNews + "&NSP=" + LastNewsSP + "&IT="+ LastIT + "&Up=" + Upload + "&QR=" + LastQ1+"!" +LastQ2 +"!" +LastQ3 +"!" +LastQ4 +"!" +LastQ5   + "&Pic=" + LastImageArtist + "&p1=" + P1 +"&p2=" + P2   + "&Ver="+VersionSoft+"&Pr=1&Mo=1&Fal="+FAL +"&Mag="+ LEARN+"&NP="+NEWSPEPER+"&Ar="+ARZE+"&NZ="+LastNZ+"&Re="+Rington+"&Fi="+Film+"&RO="+Roman+"&GR="+Group+"&PDF="+PDF+"&Z1=0&Z2=0&Z3=0" )));
	return Data;
}
/**
 * Appends groups of three fields to TMusic after LastMusic. There is no trailing cutoff field, so
 * the count is length/3. LastMusic is not advanced here.
 */
public static int UpdateMusicNextMenu() throws Throwable {
	SaveUser();
	Cursor C = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastMusic'");
	C.moveToNext();
	int CountRow = -10;
	String LastMusic = C.getString(1);
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MusicAlbum?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + LastMusic)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length) / 3;
		for (int index = 0; index != CountRow; index++) {
			InfoDatabase.RunQuery("Insert into TMusic Values('" + sqlText(DataResult[index * 3 + 0])+ "','"+ sqlText(DataResult[index * 3 + 1])+"','"+ sqlText(DataResult[index * 3 + 2]) + "')");
		}
	}
	return CountRow;
}
/**
 * Like UpdateMenuMusic but with four fields per row and one trailing cutoff. For example, 9 fields
 * give 2 rows and field 8 is the cutoff.
 */
public static int UpdateClip() throws Throwable {
	SaveUser();
	Cursor C = InfoDatabase.RunQueryWithResult("Select * from TSettingApp Where ID='LastClip'");
	C.moveToNext();
	int CountRow = -10;
	String LastClip = C.getString(1);
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/Clip?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + LastClip)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length - 1) / 4;
		for (int index = 0; index != CountRow; index++) {
			InfoDatabase.RunQuery("Insert into TClip Values('" + sqlText(DataResult[index * 4 + 0])+ "','"+ sqlText(DataResult[index * 4 + 1])+"','"+ sqlText(DataResult[index * 4 + 2])+"','"+ sqlText(DataResult[index * 4 + 3]) + "')");
			// LastClip takes the id of the last row in the reply.
			if (index + 1 == CountRow) InfoDatabase.RunQuery("Update TSettingApp Set VAL='" + sqlText(DataResult[index * 4 + 0]) + "' where ID='LastClip'");
		}
		InfoDatabase.RunQuery("Delete from TClip where ID<=" + sqlNumber(DataResult[DataResult.length - 1]));
	}
	return CountRow;
}
/**
 * Appends groups of three fields to TPic. Returns 0, not -10, when there is no data.
 */
public static int UpdatePic() throws Throwable {
	SaveUser();
	Cursor C = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastPicArtist'");
	C.moveToNext();
	int CountRow = 0;
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/PICArtist?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + C.getString(1))));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		CountRow = (DataResult.length) / 3;
		for (int index = 0; index != CountRow; index++) {
			InfoDatabase.RunQuery("Insert into TPic Values('" + sqlText(DataResult[index * 3 + 0])+ "','"+ sqlText(DataResult[index * 3 + 1])+"','"+ sqlText(DataResult[index * 3 + 2]) + "')");
		}
		// The first field of the last row becomes the new LastPicArtist. For example, 6 fields
		// give 2 rows and field 3 is stored.
		if (CountRow != 0) InfoDatabase.RunQuery("Update TSettingApp set VAL='" + sqlText(DataResult[(CountRow-1)*3]) + "' where ID='LastPicArtist'");
	}
	return CountRow;
}
/**
 * Appends news for one folder after LastIDNews<Folder>. Returns the row count, or -10 on no data.
 */
public static int UpdateNewsList(String Folder) throws Throwable {
	SaveUser();
	Cursor C = InfoDatabase.RunQueryWithResult("select * from TsettingApp where ID='LastIDNews" + Folder + "'");
	// "NODATA" is sent when no id is stored yet or the stored id is "0".
	String Last = "NODATA";
	if (C.getCount() != 0) {
		C.moveToLast();
		if (C.getString(1).compareTo("0") != 0)
			Last = C.getString(1);
	} else { InfoDatabase.RunQuery("Insert into TsettingApp Values('LastIDNews" + Folder + "','0')"); }
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/NewsUpdate?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&URL=" + Last + "&Folder=" + Folder)));
	int CountRow;
	if (Data != null) {
		String[] DataResult = Data.split("~");
		// Pairs of fields followed by two date fields. For example, 6 fields give 2 rows, with the
		// dates at 4 and 5.
		CountRow = (DataResult.length - 2) / 2;
		String DateEnglish = DataResult[DataResult.length - 2];
		String[] DateDiv=DateEnglish.split("/");
		lastDateText = DataResult[DataResult.length - 2];
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		String formattedDate = df.format(cal.getTime());
		int ththed=Integer.parseInt(formattedDate);
		// The date shown is the first date field when its part before "/" equals the current year.
		// Otherwise the last field is used. A non-numeric year part throws.
		String DatePersion=(Integer.parseInt(DateDiv[0])==ththed)? DataResult[DataResult.length - 2] : DataResult[DataResult.length - 1];
		for (int index = 0; index != CountRow; index++) {
			InfoDatabase.RunQuery("Insert into TNews Values('" + sqlText(DataResult[index * 2 + 0])+ "','"+ sqlText(DataResult[index * 2 + 1]) +"','"+sqlText(DatePersion)+"','"+Folder+"')");
		}
		// The id of the last pair becomes the new LastIDNews<Folder>. An empty reply leaves it as
		// it was.
		if (CountRow != 0) InfoDatabase.RunQuery("Update TSettingApp set VAL='" + sqlText(DataResult[(CountRow-1)*2]) + "' where ID='LastIDNews" + Folder + "'");
		// The trailing field is saved under LUN<Folder>. Only an existing row is updated.
		InfoDatabase.RunQuery("Update TSettingApp set VAL='" + sqlText(DataResult[DataResult.length - 1]) + "' where ID='LUN" + Folder + "'");	
	}
	else return -10;
	return CountRow;
}
public static String TopNews(String folder,int Today) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/TopNews?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Folder=" + folder + "&Today=" + Today)));
	return Data;
}
public static String Notific() throws Throwable {
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/NOTIFIC?Seryal=" + AppState.getDeviceSerial() )));
	return Data;
}
public static String ToolsApp(String T) throws Throwable {
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ToolsAppTwo?Seryal=" + AppState.getDeviceSerial()+"&Type="+T+"**"+System.getProperty("os.arch")+"**"+android.os.Build.VERSION.SDK_INT+"**"+ android.os.Build.DEVICE )));
	return Data;
}
/**
 * Uses the first column of the last TNews2 row as the paging key and parses the reply like
 * UpdateNewsList. It does not store any id in settings.
 */
public static int UpdateCoinList() throws Throwable {
	SaveUser();
	Cursor C = InfoDatabase.RunQueryWithResult("select * from TNews2");
	String Last = "NODATA";
	if (C.getCount() != 0) {
		C.moveToLast();
		// A null first column keeps "NODATA".
		if (C.getString(0) != null) Last = C.getString(0);
	}
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CoinUpdate?Fire=" + AppState.Key() + "&URL=" + Last + "&Seryal=" + AppState.getDeviceSerial())));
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
			InfoDatabase.RunQuery("Insert into TNews2 Values('" + sqlText(DataResult[index * 2 + 0])+ "','"+ sqlText(DataResult[index * 2 + 1]) +"','"+sqlText(DatePersion)+"')");
		}
	} else return -10;
	return CountRow;
}
public static String ListUserTOP() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListUser?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial())));
	return Data;
}
public static String ReadSizeFileSend() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/InfoEshterakFile?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial())));
	return Data;
}
public static String RemoveFileAll(int Switcher) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DeleteUploadbySum?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Switchr=" + Switcher )));
	return Data;
}
public static String ListNazar(String Code1,String Code2) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/Nazaraat?Fire=" + AppState.Key() + "&CodeP=" + Code1 + "&CodeT=" + Code2)));
	return Data;
}
static int TempFil=1;
/**
 * Asks one of the fixed hosts to connect this device. Each call advances TempFil, so consecutive
 * calls go to different hosts. Once the counter passes the listed values, URL stays "".
 */
public static String ErrorLoadingZeebinfo() throws Throwable { 
	String URL="";
	Cursor Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='IPS2'");
	if(TempFil==1){Cou.moveToFirst();URL="http://dns.primary.example";}
	else if(TempFil==1)URL="http://dns.secondary.example";
	else if(TempFil==3)URL="http://dns.tertiary.example";
	TempFil++;
	// The current base URL is sent only as its md5, under LinkOld.
	String Data = DataReturn(Downloader.DownloadFromUrl((URL+"/Connect.ashx?S=" + AppState.getDeviceSerial()+ "&Ver="+VersionSoft+"&LinkOld=" +md5(AppState.URL(0)))));
	return Data;
}
public static String VersionSoft="29003";
/**
 * Returns the lowercase hex MD5 of the input with a fixed suffix appended. Only a server that
 * appends the same suffix will get the same value. Returns "" only if the platform has no MD5.
 */
public static final String md5(final String s) {
    final String MD5 = "md5";
    try {
        // Create MD5 Hash
        MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
		// The suffix is part of what the server compares against, so changing it changes every
		// hash sent.
		String b=s + "John Sample";
        // getBytes() uses the platform default charset. Non-ASCII input therefore hashes to
        // whatever bytes that charset gives.
        digest.update(b.getBytes());
        byte messageDigest[] = digest.digest();
 
        // Create Hex String
        StringBuilder hexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest) {
            // The & 0xFF turns a negative byte into 0..255 before toHexString. For example, byte
            // -1 gives "ff", not "ffffffff".
            String h = Integer.toHexString(0xFF & aMessageDigest);
            // Single-digit values are left-padded, so 0x0A gives "0a" and the result is always 32
            // characters.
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
public static String  ListNazarbySeryal(String Code1,String Code2) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/NazaraatS?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&CodeP=" + Code1 + "&CodeT=" + Code2)));
	return Data;
}
public static String  ActiveNazar() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ActiveNazaraat?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial())));
	return Data;
}
public static String  CoinURL() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CoinURL?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial())));
	return Data;
}
public static String  NEWSPAPER() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/NEWSPAPER?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial())));
	return Data;
}
public static String ListChangeUSerName() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/listChangeUserName?Fire=" + AppState.Key()+"V1naChName12" )));
	return Data;
}
public static String listOnChat(String IDRoom) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/listOnChat2?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Room=" + IDRoom )));
	return Data;
}
public static String ListQMos() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListMosabegheh?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() )));
	return Data;
}
public static String LicenceShower(int Switch) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/LicCheck?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Sw="+Switch)));
	return Data;
}
public static String JoinChat(String ID,String Path) throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/JoinChat?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID="+ ID + "&Pass="+Path)));
	return Data;
}
public static String DownloadAuto(String URL,String NameFile) throws Throwable{
	SaveUser();
	URL=	URLEncoder.encode(URL, "utf-8");
	NameFile=	URLEncoder.encode(NameFile, "utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DownloadUploadAuto?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()+ "&URL="+ URL + "&Name="+NameFile)));
	return Data;
}
public static String  ChengeEToB(String Count) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ChengeEToB2?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Count="+Count)));
	return Data;
}
public static String  ChengeBToE(String Count) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ChengeBToE2?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Count="+Count)));
	return Data;
}
public static String  Active(String Coud) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/Active?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Code="+Coud)));
	return Data;
}
public static String  ShowTextMos(String IDMos,int Swither) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ViewMosabeghe?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDMos="+IDMos+ "&ModeShow="+Swither)));
	return Data;
}
public static String  JoinGame(String IDMos,int Accept) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/JoinToMosabegheh?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&IDMos=" + IDMos+"&Accept=" + Accept)));
	return Data;
}
public static String ListRoom() throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListRoom?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial())));
	return Data;
}
public static String BI(String Seryal,String State,String IDRMom) throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ISBLOCK2?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Seryalg="+Seryal +"&B="+State +"&IDRome="+IDRMom)));
	return Data;
}
public static void NoLikeChat(String ID){
	try {
		SaveUser();
		DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/NoLikeChat?Fire=" + AppState.Key()  + "&ID="+ID)));
	} catch (Throwable e) {
		e.printStackTrace();
	}
}
public static String  CreateChatPrivate(String ID) {
	try {
		SaveUser();
		String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ConnectChat2?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID="+ID));
			return DataReturn(Data);
	} catch (Throwable e) {
		e.printStackTrace();
	}
	return "0";
}
public static String  ListBank() {
	try {
		SaveUser();
		String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListBank?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() ));
		return DataReturn(Data);
	} catch (Throwable e) {
		e.printStackTrace();
	}
	return "0";
}
public static String  CreateURLPay(int Buy,int Bank,String ID) {
	try {
		SaveUser();
		String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CBank3?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Buy="+Buy+ "&Bank="+Bank   + "&IDSet="+ID));
			return DataReturn(Data);
	} catch (Throwable e) {
		e.printStackTrace();
	}
	return "0";
}
public static String  USSD(String Mob) {
	try {
		SaveUser();
		String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/USSDMob?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&mo="+Mob));
	return DataReturn(Data);
	} catch (Throwable e) {
		e.printStackTrace();
	}
	return "0";
}
public static String Chat(String Last,String IDUSer,String IDRoom) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/Chat3?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID="+IDUSer   + "&Last="+Last + "&Room="+IDRoom)));
return Data;
}
public static String ChatInfo(String Name) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ChatInfo?Fire=" + AppState.Key()+ "&Name=" + Name)));
	return Data;
}
public static String ChatPic(String Last,String IDUSer,String IDRoom) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/Chat3Pic?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID="+IDUSer   + "&Last="+Last + "&Room="+IDRoom)));
	return Data;
}
public static String  CreateActive(String Type) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CreateCode?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Type="+Type )));
	return Data;
}
public static String  ONChat(String IDRoom) throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ONChat2?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Room=" + IDRoom)));
	return Data;
}
public static String  DownloadImage(int Code) throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DownloadImage?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Code=" + Code )));
	return Data;
}
public static String  DownloadImageIT(String ID,String Code) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/NewsImageDownIT?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID=" + ID+ "&CodePic=" + Code  )));
	return Data;
}
public static String  OFFChat() throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/OFFChat?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() )));
	return Data;
}
public static String  CountChat() throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CountChat?Fire=" + AppState.Key()+ "V1na139CouC")));
	return Data;
}
public static String  ListQR(String Code,String LastID,String Count,int Sort,int Pic) throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/QR6?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Code=" + Code+ "&LastID=" + LastID+ "&CountR=" + Count+ "&Sort="+Sort )));
	return Data;
}
public static String  NazzarApk(String Code) throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListNazaarApp?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID=" + Code )));
	return Data;
}
/**
 * The first page of an unfiltered list (Last "0", Search "0") for type 0 or 100 is served from a
 * file in the app files dir and refreshed from the server otherwise.
 */
public static String  ListApp(String Search,int TypeApk,String Sort,String Last,String Count) throws Throwable
{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListApp"+String.valueOf(TypeApk);
	String Data;
	// A cache hit returns without calling SaveUser or the network.
	if ((TypeApk == 0 || TypeApk == 100) && Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/listApk4?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Search=" + Search + "&TypeApk=" + TypeApk+ "&Sort=" + Sort+ "&Last="+Last+"&CountRow="+Count)));
		// Search was URL-encoded above, but "0" encodes to "0", so the same first page is written
		// to the cache. A null reply is also passed to CacheDb.Write.
		if ((TypeApk == 0 || TypeApk == 100) && Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListMovi(String Search,int TypeMovi,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListMovi"+String.valueOf(TypeMovi);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MenuVideo?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + Last + "&Type=" + TypeMovi+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListFilm(String Search,int TypeMovi,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListFilm"+String.valueOf(TypeMovi);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MenuFilm?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + Last + "&Type=" + TypeMovi+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListAMO(String Search,int TypeMovi,String Last) throws Throwable{
	// The cache file ignores TypeMovi, so all types share one file. ListPDF does the same.
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListAMO"+ "0";
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MenuAMO?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + Last + "&Type=" + TypeMovi+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListPDF(String Search,int TypeMovi,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListPDF"+ "0";
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListPDF?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + Last + "&Type=" + TypeMovi+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListNews(String Search,int Folder,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_NewsData"+String.valueOf(Folder);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search,"utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MenuNews?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + Last + "&Type=" + Folder+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListSearch(int Part) throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListSearchIT?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Part=" + Part )));
	return Data;
}
public static String   ListAppUp() throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListUPAPP?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial())));
	return Data;
}
public static String   ListUP(String Search,int TypeApk,String Sort,String Last,int My) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListUP"+String.valueOf(TypeApk);
	String Data;
	if (My==0 && Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/listUpload?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Search=" + Search + "&TypeUp=" + TypeApk+ "&Sort=" + Sort+ "&Last="+Last+"&My="+My)));
		if (My==0 && Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListMusic(String Search,int TypeMusic,String Last,int Album,int Vedeo) throws Throwable{
	// The cache key joins the three numbers with no separator. For example, TypeMusic 1, Vedeo 0
	// and Album 2 give "D_ListMusic102".
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListMusic"+String.valueOf(TypeMusic)+String.valueOf(Vedeo)+String.valueOf(Album);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MenuMusic?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()  + "&Last=" + Last + "&Type=" + TypeMusic + "&Video=" + Vedeo + "&Album=" + Album+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
/**
 * Unlike the other cached lists, this calls SaveUser even when the cache answers.
 */
public static String   ListSMSs(String Search,int TypeSMS,String Last,int Fav) throws Throwable{
	SaveUser();
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListSMS"+String.valueOf(TypeSMS)+String.valueOf(Fav);
	String Data="";	
	// Fav 3 is never read from or written to the cache.
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && Fav!=3 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}	
	else{
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListSMSs?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + Last + "&Type=" + TypeSMS+ "&Search=" + Search+ "&Fav=" + Fav)));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && Fav!=3) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListPicture(String Search,int Type,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListPicture"+String.valueOf(Type);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{	
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MenuPicture?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + Last + "&Type=" + Type+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   ListRoman(String Search,int Type,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_ListRoman"+String.valueOf(Type);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MenuRoman?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + Last + "&Type=" + Type+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String   MenuRing(String Search,int Type,String Last) throws Throwable{
	String PSE = appContext .getFilesDir().getAbsolutePath() + "/D_MenuRing"+String.valueOf(Type);
	String Data;
	if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0 && CacheDb.Exist(PSE )) {
		Data = CacheDb.Read(PSE);
	}
	else{
		SaveUser();
		Search = URLEncoder.encode(Search, "utf-8");
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MenuRing?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Last=" + Last + "&Type=" + Type+ "&Search=" + Search )));
		if (Last.compareTo("0") == 0 && Search.compareTo("0") == 0) {CacheDb.Write(PSE,Data);}
	}
	return Data;
}
public static String  TypePicGal(String ID) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/TypePicGal?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()+"&ID="+ID )));
	return Data;
}
public static String   FavGallery(String ID) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/FavGallery?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()+"&ID="+ID )));
	return Data;
}
public static String  URLRing(String ID) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/URLRing?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()+"&ID="+ID )));
	return Data;
}
public static String   FavRing(String ID) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/FavRing?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()+"&ID="+ID )));
	return Data;
}
public static String  ListSandoghMessage(String ID,String Last,String Exist) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ReadMessage3?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()+"&ID="+ID+"&Last="+ Last+"&Ex="+ Exist )));
	return Data;
}
public static String  OnlineOrOff(String IDSeter) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SyncIDSet?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID="+IDSeter )));
	return Data;
}
public static String  REmoveFriend(String IDSeter) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/RemoveFriendSa?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID="+IDSeter )));
	return Data;
}
public static String  ListPishvaz(String Search,int Code,String Last) throws Throwable{
	SaveUser();
	Search = URLEncoder.encode(Search, "utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/Pishvaz?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&Code="+Code+ "&Last="+Last + "&Search="+Search + "&Sort="+0 )));
	return Data;
}
public static String  ListAppU() throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/UpdateLA?Seryal=" + AppState.getDeviceSerial())));
	return Data;
}
public static String  DataApp(String iD) throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CodeApp?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()+ "&Code="+iD)));
	return Data;
}
public static String  AppLikeDis(String iD,String Like) throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/LikeDislike?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()+ "&Code="+iD+"&Like="+Like )));
	return Data;
}
/**
 * Returns the count the server reports for the folder after the stored LastSMS id, or -10 when
 * DataReturn gave null. A non-numeric reply throws.
 */
public static int CountSMS(int Folder) throws Throwable{
	SaveUser();
	int LastID=0;
	Cursor Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS"+Folder+"'");
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastID = Integer.parseInt(Cou.getString(1));
		}
	} catch (Exception e) {}
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SMSCountFolder?Fire=" + AppState.Key()+ "&ID=" + LastID + "&Folder="+Folder) ));
    if (Data != null)return Integer.parseInt(Data);
	else return -10;

}
/**
 * Every reply goes through here. It keeps only the text between the first "\">" and the last "</".
 * The codes -10, -9, -11 and -12 send the user to a blocking screen and return null. Any
 * exception, including a null download or a reply with no closing tag, also returns null. Callers
 * must therefore treat null as "no usable data".
 */
private static String DataReturn(String Data) {
	try {
		// For example, a reply "<string xmlns=\"x\">5~7</string>" becomes "5~7". Without a "</"
		// the lastIndexOf is -1, substring throws, and the catch turns that into null.
		Data= Data.substring(Data.indexOf("\">")+2, Data.lastIndexOf("</"));
		// -10 opens the GG screen with no message. The other three codes are passed on to
		// GGGG.Error, so that screen can tell them apart.
		if (Data.compareTo("-10") == 0) {NoActive();return null;}
		else if (Data.compareTo("-9") == 0) {NoActive2(Data);return null;}
		else if (Data.compareTo("-11") == 0) {NoActive2(Data);return null;}
		else if (Data.compareTo("-12") == 0) {NoActive2(Data);return null;}
	} catch (Exception ex) {return null;} 
	return Data;	
}
/**
 * Doubles single quotes so the value can sit inside an SQL literal. For example, it's becomes
 * it''s. Null stays null.
 */
private static String sqlText(String value) {
	return value == null ? null : value.replace("'", "''");
}
/**
 * Surrounding spaces are trimmed. Anything that is not a whole number throws
 * NumberFormatException, so the value is either a plain number or never reaches the query.
 */
private static long sqlNumber(String value) {
	return Long.parseLong(value.trim());
}
/**
 * News items go to /NewsTData with a "get" prefix. Other items go to /CoinData with the URL as it
 * is.
 */
public static String UpdateNewsData(int ID,String URL,String Date,Boolean ISNews) throws Throwable{
	String Data;
	if(ISNews){
		// The prefix is added only if it is missing. For example, "abc" becomes "getabc" and
		// "getabc" stays the same.
		if (URL.indexOf("get", 0) != 0) URL = "get" + URL;
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/NewsTData?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&URL=" + URL)));
	}
	else{
		Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CoinData?URL=" + URL)));
	}
	return Data;
}
public static String UpdateNewsMultiMedia(String URL) throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/NewsMultiMedia?URL=" + URL)));
	return Data;
}
/**
 * Fetches up to 70 messages for a folder after the last known id and inserts them into TMessage.
 * Returns rows parsed, or -10 on no data.
 */
public static int UpdateSMS(int Folder) throws Throwable{
	SaveUser();
	int CountRow=-10;
	int LastID=0;
	Cursor Cou=null;
	// Folders above 10 page from the highest local message id. The others page from
	// LastSMS<Folder>.
	if(Folder>10)
	{
		Cou = InfoDatabase.RunQueryWithResult("Select MAX(ID) from TMessage where IDFolder='" + Folder + "'");
		Cou.moveToNext();
		// MAX over no rows reads as 0. The settings fallback below then reads the null cursor, and
		// that exception is caught, so LastID stays 0.
		LastID = Cou.getInt(0);
		Cou = null;
	}
	else
	Cou = InfoDatabase.RunQueryWithResult("Select * from TsettingApp Where ID='LastSMS"+Folder+"'");
	int Count=70;
	if (LastID==0)
	try {
		if (Cou.getCount() != 0) {
			Cou.moveToNext();
			LastID = Integer.parseInt(Cou.getString(1));
		}
	} catch (Exception e) {}
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SMSData?Fire=" + AppState.Key() + "&ID=" +LastID+ "&Fol=" + Folder + "&Seryal=" + AppState.getDeviceSerial() + "&Count=" + Count)));
	if (Data != null) {
		String[] DataResult = Data.split("~");
		// Groups of three fields. For example, 7 fields give 2 rows and the extra field is
		// ignored.
		CountRow = (DataResult.length) / 3;
		String LASTMID= DataResult[ 0 ];
		for (int index = 0; index < CountRow; index++) {
		// Each insert is caught on its own, so a duplicate id or a non-numeric id skips only that
		// row.
		try {	
			InfoDatabase.RunQuery("Insert into TMessage Values(" + sqlNumber(DataResult[index * 3 + 0])+ ",'" + sqlText(DataResult[index * 3 + 1]) + "','"	+ sqlText(DataResult[index * 3 + 2]) + "'," + Folder+ ",'False',0,'True','False')"); 
			}catch (Exception e) {}
		}
	}
	return CountRow;
}
public static String ListTopSMS(int Folder,int Count) throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SMSTop?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&Folder="+Folder+"&Sort=1&Count="+Count)));
	return Data;
}
public static String CHS(String SeryalOld,String SeryalNew)throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ChSeryal?Fire="+AppState.Key()+"&SeryalOld="+SeryalOld+"&SeryalNew="+SeryalNew)));
	return Data;
}
public static String EmtyazSMS(int IDSMS)throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/EmtyazSMS?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+IDSMS)));
	return Data;	
}
public static String ReadMessageSMS(int IDSMS)throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ReadMessageSMS?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+IDSMS)));
	return Data;	
}
public static String ReadMessageEmail(String IDEmail)throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ReadMessage?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+IDEmail)));
	return Data;	
}
public static String ReadFallDay(int IDMounth)throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/Falday?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&idM="+IDMounth)));
	return Data;	
}
public static String SendReportSMS(int IDSMS,int CodeR)throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SendReportSMS?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+IDSMS+"&CodeR="+CodeR)));
	return Data;	
}
/**
 * Appends new TMessageM rows after the newest local id and returns the part of the reply after the
 * backtick. Returns "0~0~0~" when nothing came back.
 */
public static String UpdateSMSMON() throws Throwable {
	SaveUser();
	String Data;
	Cursor C8 = InfoDatabase.RunQueryWithResult("Select * from TMessageM  order by ID DESC LIMIT 1");
	C8.moveToNext();
	String LastQ3 = "0";
	// moveToNext on an empty cursor returns false without throwing. The count check keeps
	// getString from reading it, and "0" is sent.
	if (C8.getCount() != 0) {
		LastQ3 = C8.getString(0);
	}
	Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListUPMON?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial()+"&Last="+LastQ3)));
	if (Data != null && Data.compareTo("")!=0) {
		// The reply is "rows`tail". Rows are pairs of fields, and a reply without a backtick makes
		// str[1] throw.
		String[] str = Data.split("`");
		String[] DataResult = str[0].split("~");
		int CountRow = (DataResult.length) / 2;
		for (int index = 0; index != CountRow; index++) {
				InfoDatabase.RunQuery("Insert into TMessageM Values('" + sqlText(DataResult[index * 2 + 0])+ "','"+ sqlText(DataResult[index * 2 + 1])+"','0')");
		}
		return str[1];
	} else return "0~0~0~";
}
public static String UpdateExistMonMessage() throws Throwable {
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ExistMon?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial())));
	// An error code or a failed download is turned into "", so callers always get a string.
	if (Data==null) {Data = "";}
	return Data;
}
/**
 * True only for a reply of exactly "1".
 */
public static Boolean SendPlasMines(String IDSMS,String Send) throws Throwable{
	SaveUser();
	String Data = Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/PlasMinesM?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&IDSMS="+IDSMS+"&Send="+Send));
	if (DataReturn(Data).compareTo("1")==0) {return true;
	} else return false;
}
public static String PlasQR(int Code,String Like) throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/PlasQR?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&Code="+Code+"&Like="+Like)));
	return Data;
}
/**
 * The reply must be an integer. Null or other text makes parseInt throw out of this method.
 */
public static int PlasCommandApp(int Code,String Like)throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/PlasCommandApp?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+Code+"&Like="+Like)));
	return Integer.parseInt(Data);
}
public static String VazyatQ(int Code,int VAZ) throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/VazyatQ?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&CodeQ="+Code+"&VAZ="+VAZ)));
	return Data;
}
public static String SearchDaroo(String Search,String SEG) throws Throwable{
	SaveUser();
	Search = URLEncoder.encode(Search, "utf-8");
	SEG = URLEncoder.encode(SEG, "utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DarooSearcher?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&SE="+Search+"&SEG="+SEG+"&All=1&Count=50")));
	return Data;
}
public static String DataDaroo(String ID) throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DarooData?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+ID)));
	return Data;
}
/**
 * The reply is "id~id~...!maxId". The listed ids are deleted locally, and any local TQ row above
 * maxId is also deleted. RR[0] is then set to "!" to tell the caller that extra rows were removed.
 */
public static String[] RemoveAllQ() throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/RemoveQAll?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial())));
	String[]RR;
	if(Data!=null){
		String[] DD = Data.split("!");
		RR=DD[0].split("~");
		for(int i=0;i!=RR.length;i++){
			// Every listed id must be numeric, or sqlNumber throws before the remaining ids are
			// deleted.
			InfoDatabase.RunQuery("Delete from TQ where ID="+sqlNumber(RR[i]));
		}
		Cursor C=InfoDatabase.RunQueryWithResult("Select * from TQ where ID>"+sqlNumber(DD[1]));
		if(C.getCount()!=0){InfoDatabase.RunQuery("Delete from TQ where ID>"+sqlNumber(DD[1]));RR[0]="!";}
	}
	else return null;
	return RR;
}
public static String VazyatSMS(int Code)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/VAZSMSE?Fire="+AppState.Key()+"&Code="+Code)));
	return Data;
}
public static String RemoveEmail(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DeleteSandogh?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+ "&ID="+ID )));
	return Data;	
}
public static String CheckRead(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl().replace("www.","MESSAGE.") + "/CheckRead?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+ "&idSet="+ID )));
	return Data;	
}
public static String ReadingSan(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ReadCompl22?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+ "&ID="+ID )));
	return Data;	
}
public static String RemoveEmailMagic(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DeleteSandoghMagic?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+ "&ID="+ID )));
	return Data;	
}
public static String InputInformatinAccessSait()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/AccessSait?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial() )));
	return Data;	
}
public static String HowPay()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/HowPay4?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial() )));
	return Data;	
}
public static String InputInformatinEmtyaz()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/EmtyazV?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial() )));
	return Data;	
}
public static String InputInformatinLoginWeb()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/LoginWeb?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial() )));
	return Data;	
}
public static String NOT()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/NOTCheck?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial() )));
	return Data;	
}
public static String Search(String Start)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SearchPageHome?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&Start="+Start)));
	return Data;	
}
public static String InfoPost(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/InfoPost?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+ID)));
	return Data;
}
public static String LinkDSMS()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/LinkDSMS?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial())));
	return Data;
}
public static String RemoveR(String Code)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/RemoveQR?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&Code="+ Code)));
	return Data;
}
public static String EditQ(String Code)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/EditQ?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&Code="+ Code)));
	return Data;
}
public static void RemoveNazzarApp(String Code)throws Throwable{
	SaveUser();
	DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/RemoveNazzarApp?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+ Code)));
}
public static String ListTypeApp()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/listTypeApp?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial())));
	return Data;
}
public static String ListTypeUp()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/listTypeUp?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial())));
	return Data;
}
public static String UploadState(String FileName,String Text,String Size)throws Throwable{  
	SaveUser();
	FileName=URLEncoder.encode(FileName, "utf-8");
	Text=URLEncoder.encode(Text, "utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/FileUpload?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&NameFile="+FileName+"&Name="+Text+"&Size="+Size)));
	return Data;
}
public static String SuccessUpload(String FileName,String Size,String ID)throws Throwable{
	FileName=URLEncoder.encode(FileName, "utf-8");
	ID=URLEncoder.encode(ID, "utf-8");
	Size=URLEncoder.encode(Size, "utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/SuccessUpload?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&NameFile="+FileName+"&Size="+Size+"&IDFU="+ID)));
	return Data;
}
public static String DeleteUpload(String FileName,String Size)throws Throwable{
	SaveUser();
	FileName=URLEncoder.encode(FileName, "utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DeleteUpload?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&NameFile="+FileName+"&Size="+Size)));
	return Data;
}
public static String DeleteFileUpload(String FileName,String Size)throws Throwable{
	SaveUser();
	FileName=URLEncoder.encode(FileName, "utf-8");
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DeleteFileUpload?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&NameFile="+FileName+"&Size="+Size)));
	return Data;
}
public static String ListBuy1()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListBaying?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial())));
	return Data;
}
public static String ListBuy2()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListBayingCoin?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial())));
	return Data;
}
public static String ListBuy3()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/ListBayingGiftCard?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial())));
	return Data;
}
public static String TopIco(int Part)throws Throwable{	
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/UppPic?Seryal="+AppState.getDeviceSerial()+"&Part="+Part)));
	return Data;
}
public static String TopList(int Part,String ID)throws Throwable{	
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/TopList?Seryal="+AppState.getDeviceSerial()+"&Part="+Part+"&ID="+ID)));
	return Data;
}
public static String FavMusic(String ID)throws Throwable{	
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/FavMusic?Seryal="+AppState.getDeviceSerial()+"&ID="+ID)));
	return Data;
}
public static String TextMusic(String ID)throws Throwable{	
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CheckMusicText?Seryal="+AppState.getDeviceSerial()+"&NameFile="+ID)));
	return Data;
}
public static String RandomMusic(String code)throws Throwable{	
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/RMusic?Seryal="+AppState.getDeviceSerial()+"&code="+code)));
	return Data;
}
public static String DownMusic(String ID,int URL)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MusicDown20?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+ID+"&URL="+URL)));
	return Data;
}
public static String DownMatne(String ID)throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/MusicText?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+ID)));
	return Data;
}
public static String DownClip(String ID,int Type)throws Throwable{
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/VieoView?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+ID+"&Type="+Type)));
	return Data;
}
public static String FavClip(String ID)throws Throwable{	
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/FavVideo?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+ID)));
	return Data;
}
public static String  CountDonwnloadPlas(String Code,String Exist,String Select) throws Throwable
{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/DownloadApk4?Fire=" + AppState.Key()+ "&Seryal=" + AppState.getDeviceSerial() + "&ID=" + Code + "&Exist=" + Exist+ "&TypeF="+Select)));
	return Data;
}
public static String BA(String ID)throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/BuySoft?Fire="+AppState.Key()+"&Seryal="+AppState.getDeviceSerial()+"&ID="+ID )));
	return Data;
}
public static String existNegareh()throws Throwable{
	SaveUser();
	String Data = DataReturn(Downloader.DownloadFromUrl((AppState.getCenterDataUrl() + "/CountNegareh?V3CU724355&Seryal="+AppState.getDeviceSerial() )));
	return Data;
}
/**
 * letters and symbols are read as pairs by index, and both hold 36 entries. Google walks
 * letters.length, so the tables must stay the same length.
 */
static String[] letters="a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9,0".split(",");
static String[] symbols="K,R,G,S,M,@,I,A,Y,&,T,#,Q,Z,%,*,N,W,X,U,^,D,;,!,L,O,H,.,E,J,P,C,B,$,F,V".split(",");;
/**
 * Turns the token fetched by ImageU into the "Fire" value sent with SaveUser. It works on the
 * caller's StringBuilder, which it clears and refills. Any step that throws leaves the fixed
 * string below as the result.
 */
public static String Google(StringBuilder A){
	// This is what is returned when the token is too short, has no digit at either end, or breaks
	// any substring bound further down.
	String Gogle="gw4rtg4f3dsd7g218gd3";
	try {
		// The first five characters are dropped before the rest is reversed. For example,
		// "abcdeXYZ" becomes "ZYX".
		A=A.delete(0, 5).reverse();
		String R =A.toString();
		// Each symbol is swapped for the letter at the same index. The replacements are only
		// lowercase letters and digits, and none of these appear in the symbol table. So a later
		// pass never rewrites an earlier result, and the loop order does not change the output.
		for(int i=0;i<letters.length;i++){
			R= R.replace(symbols[i], letters[i]  );
		}
		// The first and last characters must each be a single digit, 0 to 9. Anything else throws
		// NumberFormatException and the fallback is returned.
		int tempA=Integer.parseInt(R.substring(0,1));
		int tempB=Integer.parseInt(R.substring(R.length()-1,R.length()));
		A.setLength(0);
		A.append(R);
		// The two control digits are removed before the blocks are moved, so later offsets count
		// from the trimmed text.
		A=A.delete(0,1);
		A=A.delete(A.length()-1,A.length());
		R =A.toString();
		// Two 4-character blocks swap places. With tempA=2 and tempB=3, the characters at 2..5 and
		// at 13..16 change places. The trimmed text must be at least tempB+14 long or substring
		// throws.
		String TempNA=R.substring(tempA,tempA+4);
		String TempNB=R.substring(tempB+10,tempB+14);
		// Deleting four characters and inserting four at the same index keeps the length
		// unchanged. That is why tempB+10 still points at the same position as in R.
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
