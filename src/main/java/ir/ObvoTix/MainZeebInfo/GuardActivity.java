/*
 * Shows the subscription-renewal screen: it loads the list of payment methods from the server,
 * lets the user pick one, and then opens whatever payment target the server returns. Every server
 * call runs on its own worker thread. Its string reply goes back to the UI thread through one of
 * several Handler fields, and each handler splits the reply on "~" and branches on the first
 * field. The handlers, the click listener and the worker threads share plain instance fields
 * (Bankc, BOPEN, ussdOptions, Buy, Bank, ARGSEL, IMEI, ISOld, accountAction). Each such field must
 * be set before the thread that reads it starts. When ISRedirect is set, onCreate first shows a
 * registration menu that starts the account activation or account transfer flows.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose list rows are payment gateways plus three fixed rows, with Bankc mapping each row
 * position to an action code.
 */
public class GuardActivity extends Activity {
	/**
	 * Static flag read once in onCreate to decide whether to show the registration menu; onCreate
	 * clears it afterwards.
	 */
	public static Boolean ISRedirect = false;
	/**
	 * Static user id and name, set from outside before the screen opens; "0" means no specific
	 * user and selects the generic title, and onDestroy resets both so a later opening does not
	 * inherit them.
	 */
	public static String IDUSER = "0";
	public static String NameUSER = "";
	Cursor cursor;
	ListView listView;
	List<RecordMenu> menuItems = new ArrayList<RecordMenu>();
	List<String> ids = new ArrayList<String>();
	/**
	 * Arguments for ServerClient.TrainAccount: IMEI holds the 11-digit mobile number the user
	 * typed, ISOld a "1"/"0" flag, and accountAction the action code from the last server reply.
	 */
	String ISOld = "";
	String accountAction = "";
	String IMEI = "";
	int Select = 0;

	@Override
	protected void onDestroy() {
		// Resets the static user fields on destroy so the title and the IDUSER sent to
		// CreateURLPay fall back to the generic defaults next time.
		IDUSER = "0";
		NameUSER = "";
		super.onDestroy();
	}

	/**
	 * Handles replies of the account-transfer call, formatted as "code~...". Code "0" shows
	 * Data2[1] and closes. Code "3" is "3~number~body~message": it offers to send body to number
	 * by SMS. Any other code is kept as the next action and asked to be confirmed.
	 */
	Handler myHandlerShowText = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String Data = (String) msg.obj;
			final String[] Data2 = Data.split("~");

			// Reply "0~text": show the text and finish the activity when it is acknowledged.
			if (Data2[0].compareTo("0") == 0) {
				new AlertDialog.Builder(GuardActivity.this).setCancelable(false)
						.setTitle("")
						.setPositiveButton(TextFixer.Tashih("باشه !"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {

										finish();
									}
								}).setMessage(TextFixer.Tashih(Data2[1]))
						.show();
			} else if (Data2[0].compareTo("3") == 0) {
				// Reply "3~number~body~message": needs at least four fields, or indexing Data2[3]
				// throws inside the handler.
				new AlertDialog.Builder(GuardActivity.this)
						.setCancelable(false)
						.setCancelable(false)
						.setTitle("")
						.setPositiveButton(TextFixer.Tashih("ارسال کد"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Sends the SMS directly through SmsManager; a failure
										// only shows a toast, and the confirmation dialog below is
										// still shown and finishes the activity.
										try {
											SmsManager smsManager = SmsManager
													.getDefault();
											smsManager.sendTextMessage(
													Data2[1], null, Data2[2],
													null, null);
										} catch (Exception e) {
											Toast.makeText(GuardActivity.this,
													"خطا در ارسال اس ام اس", 1)
													.show();
										}
										new AlertDialog.Builder(
												GuardActivity.this)
												.setTitle("")
												.setCancelable(false)
												.setPositiveButton(
														"OK",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																finish();
															}
														})
												.setMessage(
														"ارسال شد\n1 دقیقه صبر کنید تا اکانت شما فعال شود")
												.show();
									}
								}).setMessage(TextFixer.Tashih(Data2[3]))
						.setNegativeButton("انصراف",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			} else {
				// Any other code is stored so that confirming calls TrainAccount again with it;
				// this can repeat the confirm-and-call loop as many times as the server keeps
				// returning new codes.
				accountAction = Data2[0];
				new AlertDialog.Builder(GuardActivity.this)
						.setCancelable(false)
						.setTitle("")
						.setPositiveButton(
								TextFixer.Tashih("قبول دارم ادامه"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										FunectionChangeAccount();
									}
								})
						.setNegativeButton(TextFixer.Tashih("انصراف"),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).setMessage(TextFixer.Tashih(Data2[1])).show();
			}
		}
	};

	/**
	 * Sends IMEI, ISOld and accountAction to the server on a worker thread and routes the reply to
	 * myHandlerShowText; any throwable becomes a generic error dialog through myHandlerInfo. The
	 * three fields must be set before calling, because the thread reads them when it runs.
	 */
	private void FunectionChangeAccount() {
		Thread UpdateAccount = new Thread(new Runnable() {
			public void run() {
				try {
					String DA = ServerClient.TrainAccount(IMEI, ISOld,
							accountAction);
					// obtainMessage plus sendMessage moves the reply onto the UI thread, where the
					// dialogs can be built.
					Message msg = myHandlerShowText.obtainMessage(1, DA);
					myHandlerShowText.sendMessage(msg);
				} catch (Throwable t) {
					myHandlerInfo.sendMessage(myHandlerInfo.obtainMessage(1,
							TextFixer.Tashih(getString(R.string.ErrorUpdate))));
				}
			}
		});
		UpdateAccount.start();
	}

	/**
	 * Payment selection state: Bank is the gateway code of the clicked row and Buy the option
	 * code, both read by the FunectionCreateURL thread. ARGSEL is the clicked row position, used
	 * later to look up BOPEN.
	 */
	int LikeIS = 0;
	int Bank = 0;
	int Buy = 0;
	boolean USSDEN = false;
	int ARGSEL = 0;
	/**
	 * Option labels for the gateway sub-dialog. Until SetData2 replaces this array with the server
	 * list, it holds eleven null entries.
	 */
	String[] ussdOptions = new String[11];

	/**
	 * Routes the payment-target reply by its content, in this order: exactly "0", contains "0~",
	 * contains "USSD", contains "tel:", anything else. The order matters. For example, "0~Try
	 * later" stops at the second test, and a URL that happens to contain "0~" is shown as text
	 * instead of being opened.
	 */
	Handler myHandlerBank = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String Data = (String) msg.obj;
				try {
					// A bare "0" means the selected payment service is not available; the dialog
					// only informs the user.
					if (Data.equals("0")) {
						new AlertDialog.Builder(GuardActivity.this)
								.setTitle("پیام پرداخت")
								.setPositiveButton(
										TextFixer.Tashih("باشه"),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface arg0,
													int arg1) {

											}
										})
								.setMessage(
										TextFixer
												.Tashih("سرویس پرداخت مورد نظر هم اکنون در دسترس نمی باشد ساعاتی بعد مراجعه و یا از روش های پرداخت دیگری استفاده نمایید.")).show();
					} else if (Data.indexOf("0~") >= 0) {
						// "0~text" shows the part after the first "~". FunectionUSSD prefixes its
						// replies with "0~", so they always end here.
						new AlertDialog.Builder(GuardActivity.this)
								.setTitle("پیام پرداخت")
								.setPositiveButton(
										TextFixer.Tashih("باشه"),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface arg0,
													int arg1) {

											}
										})
								.setMessage(
										TextFixer.Tashih(Data.split("~")[1]))
								.show();
					} else if (Data.indexOf("USSD", 0) >= 0) {
						// A reply containing "USSD" opens in the in-app web page with BANK false.
						Intent I2 = new Intent(GuardActivity.this,
								WebPageActivity3.class);
						I2.putExtra("TITLE",
								TextFixer.Tashih("پرداخت آنلاین"));
						I2.putExtra("URL", Data);
						I2.putExtra("BANK", false);
						startActivity(I2);
					} else if (Data.indexOf("tel:") >= 0) {
						// A "tel:" reply is a dial code: the message shows it with "%23" turned
						// back into "#" and "tel:" removed, followed by Number2 from SetData2. The
						// positive button calls the original URI through ACTION_CALL.
						new AlertDialog.Builder(GuardActivity.this)
								.setTitle(TextFixer.Tashih("آسان پرداخت"))
								.setPositiveButton(
										TextFixer.Tashih("شماره گیری کد"),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												Intent sharingIntent = new Intent(
														Intent.ACTION_CALL,
														Uri.parse(Data));
												startActivity(sharingIntent);
											}
										})
								.setNegativeButton(
										TextFixer.Tashih("بازگشت"),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface arg0,
													int arg1) {
											}
										})
								.setMessage(
										TextFixer
												.Tashih("شماره گیری کد آسان پرداخت به صورت آفلاین :\n\n"
														+ Data.replace("%23", "#")
																.replace("tel:",
																		"")
														+ "\n\n"
														+ "- کد آسان پرداخت را با هر گوشی یا خط تلفن همراه میتوانید انجام دهید\n"
														+ "- کد بالا را یادداشت کرده یا از طریق دکمه شماره گیری زیر کد بالا را شماره گیری نمایید\n"
														+ "- بعضی از کارت های بانکی مانند سپه ، ملت ، کشاورزی روش آسان پرداخت را پشتیبانی نمیکنند در صورت خطا در هنگام پرداخت از روش های آنلاین یا کارت به کارت استفاده کنید\n- در صورت هرگونه سوال با شماره ثابت دفتر نوآوا تماس حاصل نمایید\n\nشماره تماس دفتر :\n"
														+ Number2)).show();
					} else {
						// Any other reply is a payment URL. The BOPEN flag of the clicked row
						// (ARGSEL) decides whether it opens in the in-app page with BANK true
						// ("1") or in an external viewer through ACTION_VIEW.
						if (BOPEN[ARGSEL].equals("1")) {
							Intent I2 = new Intent(GuardActivity.this,
									WebPageActivity3.class);
							I2.putExtra("TITLE",
									TextFixer.Tashih("پرداخت آنلاین"));
							I2.putExtra("URL", Data);
							I2.putExtra("BANK", true);
							startActivity(I2);
						} else {
							Intent sharingIntent = new Intent(
									Intent.ACTION_VIEW, Uri.parse(Data));
							startActivity(sharingIntent);
						}
					}
				} catch (Throwable ch) {
					ch.printStackTrace();
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Receives the HowPay reply from FunectionListPay and builds the list with SetData2. A parse
	 * failure, such as a missing "###" part, turns into an error toast instead of a crash.
	 */
	public Handler myHandlerInfo2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String Data = (String) msg.obj;
				SetData2(Data);
			} catch (Exception ex) {
				Toast.makeText(GuardActivity.this,
						TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1).show();
			}
		}
	};
	/**
	 * Per-row action code and open-mode flag, both indexed by list position and filled in
	 * SetData2.
	 */
	int Bankc[] = new int[15];
	String BOPEN[] = new String[10];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The crash handler is installed before anything else in onCreate, so failures during
		// setup are caught too.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		// Static context and package manager references are stored before any ServerClient call is
		// made, because the worker threads started below use ServerClient.
		S.manager = this.getPackageManager();
		ServerClient.appContext = this;
		ServerClient.css = this;
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// The layout must be set before findViewById here and before setTitle, which pads and
		// decorates the root view R.id.f.
		setContentView(R.layout.f);
		listView = (ListView) findViewById(R.id.listallsms);
		listView.setOnItemClickListener(new HandleClick());

		if (ISRedirect == true) {
			// The registration menu appears only when the user is not already saved; ISRedirect is
			// cleared afterwards in either case.
			if (MM.SaveUser == false) {
				List<MenuItemList> Li = new ArrayList<MenuItemList>();

				MenuItemList a = new MenuItemList();
				a.Image = "active1";
				a.Text = TextFixer.Tashih("ثبت نام با شماره همراه");
				Li.add(a);

				MenuItemList a1 = new MenuItemList();
				a1.Image = "active2";
				a1.Text = TextFixer.Tashih("ثبت نام با ارسال پیامک");
				Li.add(a1);

				MenuItemList a2 = new MenuItemList();
				a2.Image = "tmatranc";
				a2.Text = TextFixer.Tashih("انتقال اکانت کاربری");
				Li.add(a2);

				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
				View convertView = (View) getLayoutInflater().inflate(
						R.layout.custom_dialog_view, null);
				alertDialog2.setNegativeButton("بازگشت",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog2.setView(convertView);
				ListView lv = (ListView) convertView
						.findViewById(R.id.list_view);
				final AlertDialog alert = alertDialog2.create();
				listMenu myadapter = new listMenu(this, Li);
				lv.setAdapter(myadapter);
				// Select is the clicked row of the three-item menu: 0 opens the activation-code
				// web page and closes this screen, 1 starts SMS activation, and 2 asks for the
				// mobile number to transfer an account.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int Select, long arg3) {
						if (Select == 0) {
							Intent I200 = new Intent(GuardActivity.this,
									WebPageActivity3.class);
							I200.putExtra("TITLE", TextFixer
									.Tashih("دریافت کد فعال سازی"));
							I200.putExtra("URL",
									"http://portal.example/ASMS.aspx?ixeg="
											+ MM.SD());

							startActivity(I200);
							finish();
						} else if (Select == 1) {
							FunectionCreateActive("0");
						} else if (Select == 3) {
							FunectionCreateActive("0");
						} else if (Select == 2) {
							// Account transfer: asks for the mobile number that was used to
							// activate the account.
							View textEntryView = LayoutInflater.from(
									GuardActivity.this).inflate(R.layout.q,
									null);
							AlertDialog.Builder XX = new AlertDialog.Builder(
									GuardActivity.this);
							XX.setView(textEntryView);
							final TextView T = (TextView) textEntryView
									.findViewById(R.id.txttxt);
							T.setInputType(InputType.TYPE_CLASS_NUMBER);
							XX.setIcon(android.R.drawable.ic_menu_set_as)
									.setTitle(
											TextFixer
													.Tashih("شماره همراه که نوآوا رو فعال کردید رو وارد کنید"))
									.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface arg0,
														int arg1) {
													String Data = T.getText()
															.toString();
													// Empty input is ignored silently. Any length other
													// than 11 gives a toast, with 09121234567 (11
													// digits) as the expected shape.
													if (Data.compareTo("") != 0) {
														if (Data.length() != 11) {
															Toast.makeText(
																	GuardActivity.this,
																	"شماره همراه را به درستی وارد کنید\nمثال : 09121234567",
																	1).show();
														} else {
															IMEI = Data;
															// Select is the clicked position, which is 2 in this
															// branch, so ISOld becomes "0". Action "0" starts
															// the server exchange handled by myHandlerShowText.
															ISOld = (Select == 0) ? "1"
																	: "0";
															accountAction = "0";
															FunectionChangeAccount();
														}
													}
												}
											}).show();
						}
						// The menu is closed after every choice, including an empty number entry.
						alert.cancel();
					}
				});
				alert.show();
			}
			ISRedirect = false;
		}

		// Starts loading the payment list; the rows appear later through myHandlerInfo2 and
		// SetData2.
		FunectionListPay();
		if (IDUSER.equals("0")) {
			// The title depends on the static IDUSER: "0" gives the generic renewal title,
			// otherwise the title names NameUSER.
			setTitle(TextFixer.Tashih("تمدید اشتراک نوآوا"));
		} else {
			setTitle(TextFixer.Tashih("تمدید برای " + NameUSER));
		}
	}

	/**
	 * Number is dialed by the last fixed row, and Number2 is appended to the dial-code message in
	 * myHandlerBank; both come from the HowPay reply.
	 */
	String Number = "";
	String Number2 = "";

	/**
	 * Parses the HowPay reply "rows;options###number;number2". Rows are separated by "`", each as
	 * "text~image~code~count~open", and options are separated by "~". For example,
	 * "A~i~5~0~1`B~j~80~0~0;o1~o2###021;022" gives Bankc[0]=5 and Bankc[1]=80, then 101, 102 and
	 * 103 at positions 2 to 4. It also sets ussdOptions to {o1,o2}, Number "021" and Number2
	 * "022". The list is cleared first, so a reload replaces the rows instead of adding to them.
	 */
	public void SetData2(String xx) {
		menuItems.clear();
		String[] data = xx.split("###");
		String[] N = data[1].split(";");

		Number = N[0];
		Number2 = N[1];

		String[] FF = data[0].split(";");

		String[] X = FF[0].split("`");
		String[] F2 = FF[1].split("~");
		ussdOptions = F2;
		RecordMenu a;
		int i;
		for (i = 0; i < X.length; i++) {
			String T[] = X[i].split("~");
			a = new RecordMenu();
			// The server sends line breaks as a literal backslash-n, which is turned into a real
			// newline here.
			a.Text = T[0].replace("\\n", "\n");
			// USSDEN becomes true once any row text contains both "*" and "#", and SetData2 does
			// not reset it.
			if (a.Text.indexOf("*", 0) >= 0 && a.Text.indexOf("#", 0) >= 0) {
				USSDEN = true;
			}
			a.ImageName = T[1];
			Bankc[i] = Integer.parseInt(T[2]);
			// Spaces are stripped from the count field before the adapter displays it.
			a.CountUpdate = T[3].replace(" ", "");
			BOPEN[i] = T[4];
			menuItems.add(a);
		}

		// The three fixed rows continue at index i right after the server rows, so Bankc keeps
		// matching list positions. Codes 101, 102 and 103 select the history page, the support
		// screen and dialing Number in HandleClick.
		a = new RecordMenu();
		a.Text = "تراکنش های انجام شده";
		a.CountUpdate = "101";
		a.ImageName = "his";
		Bankc[i++] = 101;
		menuItems.add(a);

		a = new RecordMenu();
		a.Text = "درخواست پشتیبانی مستقیم (24 ساعته)";
		a.CountUpdate = "101";
		a.ImageName = "posh";
		Bankc[i++] = 102;
		menuItems.add(a);

		a = new RecordMenu();
		a.Text = "تماس با دفتر پشتیبانی نوآوا";
		a.CountUpdate = "0";
		a.ImageName = "call";
		Bankc[i++] = 103;
		menuItems.add(a);

		// Font, size and colors come from S settings; Integer.parseInt and Color.parseColor throw
		// if those stored values are malformed.
		TNPP adapter = new TNPP(this, R.layout.pn,
				menuItems, S.dataStringFontSize("FontLists1"),
				Integer.parseInt(S.dataStringFontSize("SizeLists1")),
				Color.parseColor(S.dataString("ColorLists1")),
				Color.parseColor(S.dataString("ColorListsUpdate")));
		ColorDrawable ColorLine = new ColorDrawable(
				Color.parseColor(S.dataString("LineListView")));
		listView.setDivider(ColorLine);
		listView.setDividerHeight(S.DividerHeight);
		listView.setAdapter(adapter);
	}

	/**
	 * Dispatches a main-list click by the row's Bankc code. Codes below 100 are gateways, 100 is
	 * card-to-card, 101 is transaction history and 102 is support, and any other code dials
	 * Number. ARGSEL is recorded first so myHandlerBank can look up BOPEN for the same row later.
	 */
	public class HandleClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			ARGSEL = arg2;
			if (Bankc[arg2] < 100) {
				Bank = Bankc[arg2];
				// Gateways with code 77 or above skip the option dialog and request a URL directly
				// with Buy 60. Lower codes open the sub-dialog of options.
				if (Bankc[arg2] >= 77) {
					Buy = 60;
					FunectionCreateURL();
				} else {
					String x3[];
					// A row whose text contains "_" gets the server options plus a
					// payment-tracking entry at index 8. The copy fills the array slot by slot, so
					// it expects eight server options ahead of that entry.
					if (menuItems.get(arg2).Text.indexOf("_", 0) >= 0) {
						x3 = new String[9];

						for (int i = 0; i < ussdOptions.length; i++) {
							x3[i] = ussdOptions[i];
						}
						x3[8] = TextFixer.Tashih("پیگیری پرداخت (پس از پرداخت)");

					} else {
						x3 = ussdOptions;
					}
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							GuardActivity.this);

					LayoutInflater inflater = getLayoutInflater();
					View convertView = inflater.inflate(R.layout.custom, null);
					alertDialog.setView(convertView);
					ListView lvd = (ListView) convertView
							.findViewById(R.id.listView1);
					List<RecordMenu> Pol = new ArrayList<RecordMenu>();
					// Builds one dialog row per option, with icon names w0, w1 and so on by
					// position.
					for (int i = 0; i < x3.length; i++) {
						RecordMenu a1;
						a1 = new RecordMenu();
						a1.Text = x3[i];
						a1.CountUpdate = "0";
						a1.ImageName = "w" + i;
						// A label carrying either of two marker words loses its " + word" suffix,
						// and the word moves into the count slot shown beside the text. If both
						// markers are present, the second one wins.
						if (a1.Text.indexOf("جایزه", 0) >= 0) {
							a1.Text = a1.Text.replace(" + جایزه", "");
							a1.CountUpdate = "جایزه";
						}
						if (a1.Text.indexOf("تخفیف", 0) >= 0) {
							a1.Text = a1.Text.replace(" + تخفیف", "");
							a1.CountUpdate = "تخفیف";
						}
						// A "-" in a label becomes a line break, giving two-line option rows.
						a1.Text = a1.Text.replace("-", "\n");
						Pol.add(a1);
					}
					TNPPE adapter2 = new TNPPE(
							GuardActivity.this, R.layout.pn, Pol,
							S.dataStringFontSize("FontLists1"),
							Integer.parseInt(S
									.dataStringFontSize("SizeLists1")),
							Color.parseColor(S
									.dataString("ColorLists1")),
							Color.parseColor(S
									.dataString("ColorListsUpdate")));
					ColorDrawable ColorLine = new ColorDrawable(
							Color.parseColor(S
									.dataString("LineListView")));
					lvd.setDivider(ColorLine);
					lvd.setDividerHeight(S.DividerHeight);
					lvd.setAdapter(adapter2);

					// The neutral button only closes the sub-dialog, which returns the user to the
					// gateway list.
					alertDialog.setNeutralButton("بازگشت به لیست درگاه ها",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					lvd.setAdapter(adapter2);
					alertDialog.show();
					// Option positions map to Buy codes: 0 to 4 give 50 to 54, and 5 to 7 give 60
					// to 62, each requesting a URL for the current Bank. Position 8 and beyond is
					// payment tracking, which asks for the payer's mobile number.
					lvd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							if (arg2 == 0) {
								Buy = 50;
								FunectionCreateURL();
							} else if (arg2 == 1) {
								Buy = 51;
								FunectionCreateURL();
							} else if (arg2 == 2) {
								Buy = 52;
								FunectionCreateURL();
							} else if (arg2 == 3) {
								Buy = 53;
								FunectionCreateURL();
							} else if (arg2 == 4) {
								Buy = 54;
								FunectionCreateURL();
							} else if (arg2 == 5) {
								Buy = 60;
								FunectionCreateURL();
							} else if (arg2 == 6) {
								Buy = 61;
								FunectionCreateURL();
							} else if (arg2 == 7) {
								Buy = 62;
								FunectionCreateURL();
							} else {
								// Tracking: asks for the payer's mobile number and sends it to
								// FunectionUSSD only if it has exactly 11 characters.
								View textEntryView = LayoutInflater
										.from(GuardActivity.this).inflate(
												R.layout.qpn, null);
								AlertDialog.Builder XX = new AlertDialog.Builder(
										GuardActivity.this);
								final AlertDialog AL;
								XX.setView(textEntryView);
								final EditText T = (EditText) textEntryView
										.findViewById(R.id.txttxt);
								XX.setIcon(android.R.drawable.ic_menu_set_as)
										.setTitle(
												TextFixer
														.Tashih("شماره همراه پرداخت کننده"))
										.setPositiveButton(
												TextFixer.Tashih("بررسی"),
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface arg0,
															int arg1) {

														String Data = T
																.getText()
																.toString();
														if (Data.compareTo("") != 0) {
															if (Data.length() != 11) {
																Toast.makeText(
																		getApplication(),
																		TextFixer
																				.Tashih("شماره همراه را به درستی وارد کنید مانند\n09121234567"),
																		1)
																		.show();
															} else {
																FunectionUSSD(Data);
															}
														}
													}
												});
								AL = XX.create();
								AL.show();
								// Forces the soft keyboard to stay visible once the number field
								// gains focus, so the user can type without tapping again.
								T.setOnFocusChangeListener(new View.OnFocusChangeListener() {
									public void onFocusChange(View v,
											boolean hasFocus) {
										if (hasFocus) {
											AL.getWindow()
													.setSoftInputMode(
															WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
										}
									}
								});
							}
						}
					});
				}
			} else if (Bankc[arg2] == 100) {
				// Card-to-card opens a server page built from MM.bd(), MM.SD() and the current
				// IDUSER.
				Intent I2 = new Intent(GuardActivity.this,
						WebPageActivity3.class);
				I2.putExtra("TITLE", TextFixer.Tashih("کارت به کارت"));
				I2.putExtra(
						"URL",
						MM.bd() + "MProject/FishAdd.aspx?ID="
								+ MM.SD() + "&S="
								+ MM.SD() + "&IDUSER="
								+ IDUSER + "&DS=Roman");
				startActivity(I2);
			} else if (Bankc[arg2] == 101) {
				// Transaction history opens a server page keyed by MM.SD().
				Intent I2 = new Intent(GuardActivity.this,
						WebPageActivity3.class);
				I2.putExtra(
						"TITLE",
						TextFixer
								.Tashih("تراکنش های انجام شده برای تمدید اشتراک"));
				I2.putExtra("URL", MM.bd()
						+ "Pay/Tarakonesh.aspx?ID=" + MM.SD()
						+ "&S=" + MM.SD());
				startActivity(I2);
			} else if (Bankc[arg2] == 102) {
				Intent Ig = new Intent(GuardActivity.this, JoinActivity.class);
				startActivity(Ig);
			} else {
				// Any remaining code, which is 103 among the fixed rows, opens the dialer with
				// Number prefilled and does not place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + Number));
				startActivity(intent);
			}
		}
	}

	/**
	 * Reruns FunectionListPay when a message arrives, and shows any exception message as a toast.
	 */
	Handler myHandlerUpdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				FunectionListPay();
			} catch (Exception x) {
				Toast.makeText(GuardActivity.this, x.getMessage(), 1).show();
			}
		}
	};

	/**
	 * Requests a payment target for the current Buy and Bank codes, together with IDUSER, on a
	 * worker thread. A non-null reply goes to myHandlerBank. A null reply only dismisses the
	 * progress dialog, so the user gets no message.
	 */
	private void FunectionCreateURL() {
		ids.clear();
		final ProgressDialog D2 = ProgressDialog.show(this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		// Styles the progress text with the font named by the FontUpdates setting from the app
		// assets.
		TextView text1 = (TextView) D2.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		text1.setTypeface(tf);
		final Toast T3 = Toast.makeText(this,
				TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1);
		Thread UpdateAccount = new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.CreateURLPay(Buy, Bank, IDUSER);
					if (Data == null) {
						D2.dismiss();
					} else {
						Message msg = myHandlerBank.obtainMessage(1, Data);
						myHandlerBank.sendMessage(msg);
						D2.dismiss();
					}
				} catch (Throwable t) {
					T3.show();
					D2.dismiss();
				}
			}
		});
		UpdateAccount.start();
	}

	/**
	 * Sends the payer's mobile number for tracking and hands the reply to myHandlerBank with "0~"
	 * in front, so the reply is always shown as a message dialog.
	 */
	private void FunectionUSSD(String Mob) {
		ids.clear();
		final ProgressDialog D2 = ProgressDialog.show(this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text1 = (TextView) D2.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		text1.setTypeface(tf);
		final Toast T3 = Toast.makeText(this,
				TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1);
		Thread UpdateAccount = new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.USSD(Mob);
					if (Data == null) {
						D2.dismiss();
					} else {
						Message msg = myHandlerBank.obtainMessage(1, "0~" + Data);
						myHandlerBank.sendMessage(msg);
						D2.dismiss();
					}
				} catch (Throwable t) {
					T3.show();
					D2.dismiss();
				}
			}
		});
		UpdateAccount.start();
	}

	/**
	 * Fetches the payment-method list from HowPay and passes it to myHandlerInfo2. The handler
	 * does not read the message's what value. On failure it shows a generic error dialog through
	 * myHandlerInfo.
	 */
	private void FunectionListPay() {
		final ProgressDialog D = ProgressDialog.show(this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text1 = (TextView) D.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		text1.setTypeface(tf);
		Thread UpdateAccount = new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.HowPay();
					D.dismiss();
					Message msg = myHandlerInfo2.obtainMessage(7545342, Data);
					myHandlerInfo2.sendMessage(msg);
				} catch (Throwable t) {

					D.dismiss();
					myHandlerInfo.sendMessage(myHandlerInfo.obtainMessage(1,
							TextFixer.Tashih(getString(R.string.ErrorUpdate))));
				}
			}
		});
		UpdateAccount.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home button, enabled in setTitle, closes the screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shows the message text as a plain dialog with an OK button that does nothing else; any
	 * exception while building the dialog is ignored.
	 */
	public Handler myHandlerInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				final String Data = (String) msg.obj;
				final AlertDialog alertDialog = new AlertDialog.Builder(
						GuardActivity.this)
						.setTitle("")
						.setPositiveButton(
								"OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								}).setMessage(Data).show();
			} catch (Exception ex) {
			}
		}
	};

	/**
	 * Fetches account access information from the server and shows the reply text through
	 * myHandlerInfo. On failure it only dismisses the progress dialog and shows nothing.
	 */
	private void FunectionCreateUserPass() {
		final ProgressDialog D = ProgressDialog.show(this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text1 = (TextView) D.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		text1.setTypeface(tf);
		Thread UpdateAccount = new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.InputInformatinAccessSait();
					D.dismiss();
					Message msg = myHandlerInfo.obtainMessage(1, Data);
					myHandlerInfo.sendMessage(msg);
				} catch (Throwable t) {

					D.dismiss();
				}
			}
		});
		UpdateAccount.start();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * Sets or clears the translucent-status window flag with a bitwise OR or AND-NOT, leaving all
	 * other window flags unchanged.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on)
			winParams.flags |= bits;
		else
			winParams.flags &= ~bits;
		win.setAttributes(winParams);
	}

	@SuppressWarnings("deprecation")
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {

			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
		} else {

			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());

		}

		return actionBarHeight;

	}

	/**
	 * Reads the platform status_bar_height dimension and returns 0 when the resource id is not
	 * found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Toggle that pairs up the duplicate activation messages described below.
	 */
	boolean SENDSMS = false;
	/**
	 * Handles the activation reply from FunectionCreateActive. "0~message~number~body" opens the
	 * SMS composer prefilled with body. Any other code is read as "code~number~payload~message":
	 * the payload goes through ServerClient.Google, the result is sent directly by SMS, and
	 * message is shown. Any parsing error shows the raw reply through myHandlerInfo.
	 */
	public Handler myHandlerInfoFaal = new Handler() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void handleMessage(Message msg) {
			try {
				String Data = (String) msg.obj;
				final String[] Data2 = Data.split("~");
				if (Data2[0].compareTo("0") == 0) {
					final AlertDialog alertDialog = new AlertDialog.Builder(
							GuardActivity.this)
							.setTitle("")
							.setPositiveButton("ارسال پیامک",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {
											Intent intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("sms:" + Data2[2]));
											intent.putExtra("sms_body",
													Data2[3]);
											startActivity(intent);

											finish();
										}
									})
							.setNegativeButton("بستن",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									})
							.setMessage(TextFixer.Tashih(Data2[1])).show();
				} else {

					StringBuilder b = new StringBuilder();
					b.append(Data2[2]);
					// ServerClient.Google is called before the SENDSMS check, so it runs even for
					// the copy of the message that sends nothing.
					String Message1 = ServerClient.Google(b);

					// The message may arrive twice; only every other one sends the SMS
					if (SENDSMS == true) {
						SENDSMS = false;
					} else {
						try {
							SmsManager smsManager = SmsManager.getDefault();
							smsManager.sendTextMessage(Data2[1], null, Message1,
									null, null);
						} catch (Exception e) {
							// If sending fails, the raw reply is shown through myHandlerInfo; the
							// success dialog is still shown afterwards.
							Message msg1 = myHandlerInfo.obtainMessage(1,
									(String) msg.obj);
							myHandlerInfo.sendMessage(msg1);
						}
						final AlertDialog alertDialog = new AlertDialog.Builder(
								GuardActivity.this)
								.setTitle("")
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												finish();
											}
										}).setMessage(Data2[3]).show();
						SENDSMS = true;
					}

				}
			} catch (Exception ex) {
				Message msg2 = myHandlerInfo.obtainMessage(1, (String) msg.obj);
				myHandlerInfo.sendMessage(msg2);
			}
		}
	};

	/**
	 * Requests activation data of the given Type on a worker thread. With Type "1" the same reply
	 * is posted twice, which the SENDSMS toggle in myHandlerInfoFaal turns into a single SMS.
	 */
	private void FunectionCreateActive(final String Type) {
		final ProgressDialog D = ProgressDialog.show(this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text1 = (TextView) D.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		text1.setTypeface(tf);
		Thread UpdateAccount = new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.CreateActive(Type);
					D.dismiss();
					Message msg = myHandlerInfoFaal.obtainMessage(1, Data);
					myHandlerInfoFaal.sendMessage(msg);
					if (Type.compareTo("1") == 0) {
						Message msg1 = myHandlerInfoFaal
								.obtainMessage(1, Data);
						myHandlerInfoFaal.sendMessage(msg1);
					}
				} catch (Throwable t) {
					D.dismiss();
					myHandlerInfo.sendMessage(myHandlerInfo.obtainMessage(1,
							TextFixer.Tashih(getString(R.string.ErrorUpdate))));
				}
			}
		});
		UpdateAccount.start();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setTitle(CharSequence title) {
		LayoutInflater inflator = getLayoutInflater();
		View mActionBarView = inflator.inflate(R.layout.s, null);
		String Colors = S.dataStringFontSize("ColorHeaderAll");
		RelativeLayout Titlef = (RelativeLayout) mActionBarView
				.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor((Color.parseColor(S
					.dataString("ColorHeader"))));
			yourTextView.setText(title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);

			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintColor(Color.parseColor(Colors));
			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
			tintManager.setTintColor(Color.parseColor(Colors));
			TextView yourTextView = (TextView) mActionBarView
					.findViewById(R.id.Title);
			Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/"
					+ S.dataStringFontSize("FontHeader") + ".ttf");
			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S
					.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor((Color.parseColor(S
					.dataString("ColorHeader"))));
			yourTextView.setText(title);
			LinearLayout ViewMain = (LinearLayout) findViewById(R.id.f);
			// With a translucent status bar the content would otherwise start under the bars; the
			// top padding is their combined height in pixels.
			ViewMain.setPadding(0, 0 + getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}
		try {
			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM
						.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists only from API 16, so older releases use the deprecated
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					((LinearLayout) findViewById(R.id.f))
							.setBackgroundDrawable(dr);
				} else {
					((LinearLayout) findViewById(R.id.f))
							.setBackground(dr);
				}
			}
		} catch (Exception e) {

		}
		// Also passes the title to the framework, so the activity's stored title matches the
		// custom view.
		super.setTitle(title);
	}
}
