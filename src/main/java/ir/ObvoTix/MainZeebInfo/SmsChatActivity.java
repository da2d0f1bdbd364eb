/*
 * Shows one conversation with a single partner: it loads messages page by page from ServerClient
 * into a ListView, sends typed text, offers actions on single messages, uploads a file picked from
 * storage, and asks the server to drop the partner. Network calls run on plain threads and pass
 * their replies to the Handler fields, which update the UI on the main thread; FunectionUpdate
 * feeds myHandler2, which hands a page to SetData, and LastRow carries the paging cursor from one
 * page to the next. A full reload always resets LoadFirst, LastRow, UpdateState and Search
 * together and starts from a fresh messages list, and LoadFirst decides whether SetData builds a
 * new adapter or puts an older page above the rows already shown. Emoticons travel as "-NNN-"
 * codes inside plain text and are drawn as ImageSpans, by getSmiledText in the input box and by
 * SimData in the ONOROFF line. IDMessage, NameUser and ERSALOUT are static, so their values
 * outlive one instance of the screen.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SmsChatActivity extends Activity {

	/**
	 * Partner id read from the IDSeter extra in onCreate. It goes with every server call in this
	 * class: the page request, the send (as "SEM~`" + IDMessage), OnlineOrOff, REmoveFriend and
	 * the saved upload target. Because it is static, the last chat opened leaves its value here
	 * after the screen is gone.
	 */
	static public String IDMessage = "0";
	/**
	 * Name from the Name extra. It is used as the input hint and, prefixed and passed through
	 * TextFixer.Tashih, as the title, and both are applied again on every full reload.
	 */
	static public String NameUser = "";
	/**
	 * Text forwarded from MessageActionActivity, put in the box once when the chat opens. "11"
	 * marks a message MessageActionActivity has already stored in TSMS, so nothing is put in.
	 */
	static public String ERSALOUT = "";
	/**
	 * Message input. It holds Spannable text with ImageSpans laid over "-NNN-" codes, so the code
	 * reads it with toString() to get the raw codes that go to the server.
	 */
	EditText txtText;
	/**
	 * Rows shown in the list, oldest page first. The TNM adapter keeps a reference to this exact
	 * list, so after the first page SetData changes it in place. A full reload assigns a new list
	 * and sets LoadFirst, so that SetData builds a new adapter around it.
	 */
	List<RecordMenuMessage> messages;
	ListView messageList;
	TNM messageAdapter = null;
	/**
	 * Load-more view. It is added to the list as a header, above the oldest row, and its
	 * btnLoading button asks for the next older page. It is inflated only once, on the first page,
	 * and it shifts every list position by one.
	 */
	View vfooter = null;
	String ColorSelect = "#000000";
	/**
	 * Avatar path for the rows. When it is empty, the page request passes "0" as its last
	 * argument, and otherwise "1". SetData replaces it with MM.PathSave + "/" + id + "S.rar"
	 * whenever a reply names an avatar id other than "0".
	 */
	String ImagePath = "";
	/**
	 * Turned off in onCreate when the DownAvatar1 row of TSettingApp holds "0". It is handed to
	 * TNM when the first page builds the adapter.
	 */
	Boolean EnableAvatar = true;
	boolean pendingFlag = true;
	/**
	 * Table from code to drawable, filled in the static block. Every key is exactly five
	 * characters, "-NNN-", and getSmiledText compares these keys against the input text.
	 */
	private static final HashMap<String, Integer> emoticons = new HashMap<String, Integer>();
	/**
	 * Emoticon page shown in the grid, from 0 to 5. It picks the SimIconAdapter page and also the
	 * SortImage array that a grid tap reads.
	 */
	int selectedSimSlot = 0;
	/**
	 * True until ShowDialog wires the panel buttons and the grid for the first time. After that,
	 * opening the panel only shows it, unless a rebuild is asked for.
	 */
	Boolean First = true;
	String StateSelect = "";
	/**
	 * Line filled by myHandler333 with the OnlineOrOff reply, where SimData draws the codes as
	 * images.
	 */
	TextView ONOROFF;
	/**
	 * Ids that SetData collects for rows whose fourth field is "1" and whose fifth field is not.
	 * This class only adds to the list, so loading the same page again adds the same ids again.
	 */
	static public List<String> ReadNEWCODE = new ArrayList<String>();

	@Override
	protected void onResume() {
		// A return to the screen after the first page has been shown (LoadFirst false) throws the
		// list away, clears the draft and reloads from the newest page. While the first load
		// started by onCreate is still pending, LoadFirst stays true and no second request is
		// made.
		if (!LoadFirst) {
			messages = new ArrayList<RecordMenuMessage>();
			LoadFirst = true;
			LastRow = "0";
			UpdateState = false;
			Search = "0";
			MessageActionActivity.RefreshResume = true;
			txtText.setText("");
			// Shows the loading panel. myHandler2 hides it when a reply arrives while LoadFirst is
			// set, and the Cancel button of the error dialog hides it after a failure.
			LinerLoad.setVisibility(View.VISIBLE);
			setTitle(TextFixer.Tashih("پیام " + NameUser));
			txtText.setHint(NameUser);
			FunectionUpdate();
		}
		super.onResume();
	}

	/**
	 * Paging cursor sent to ListSandoghMessage. "0" asks for the newest page. After each page,
	 * SetData stores the id of the top row, which is the last record of that reply, so the next
	 * request continues from there.
	 */
	String LastRow;
	boolean UpdateState;
	/**
	 * True while the next reply should start the list over: SetData then builds a new TNM adapter
	 * and scrolls to the bottom, and myHandler2 hides the loading panel. SetData clears it after
	 * the first page when Search is "0", and from then on replies are put above the rows already
	 * shown as older pages.
	 */
	boolean LoadFirst;
	/**
	 * Query set by SearchS. "0" means no search, and only then does SetData end the first-load
	 * phase.
	 */
	String Search;
	LinearLayout LinerLoad;

	@Override
	protected void onDestroy() {
		// Sets Repeat back to 30 and calls RUNT again, undoing the change that onCreate made when
		// the screen opened.
		SyncMessagesService.Repeat = 30;
		SyncMessagesService.RUNT();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Repeat is lowered to 2 for the life of this screen and set back to 30 in onDestroy, so
		// the two calls must stay paired.
		SyncMessagesService.Repeat = 2;
		SyncMessagesService.RUNT();
		setContentView(R.layout.mvs);
		super.onCreate(savedInstanceState);
		// The default handler covers uncaught exceptions on every thread of the process, not only
		// the threads this screen starts.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// appContext is first set to the application context and, a few lines down, to this
		// activity, so the activity is the value left in place. onSaveInstanceState and
		// onRestoreInstanceState set it to the activity again.
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		// SetData builds avatar paths under MM.PathSave, so it has to be set before the first
		// reply comes back.
		MM.PathSave = DownloadService.Temp();
		S.manager = getPackageManager();

		ServerClient.appContext = this;
		LoadFirst = true;
		LastRow = "0";
		UpdateState = false;
		Search = "0";
		LinearLayout RFile = (LinearLayout) findViewById(R.id.PanelSend2);
		// Stays hidden until a reply's trailer starts with something other than "0". SetData shows
		// or hides it again on every page.
		RFile.setVisibility(View.GONE);
		messages = new ArrayList<RecordMenuMessage>();
		LinerLoad = (LinearLayout) findViewById(R.id.panelupdatelist);
		ONOROFF = (TextView) findViewById(R.id.ONOROFF);
		ONOROFF.setVisibility(View.VISIBLE);
		TextView TEXT = (TextView) findViewById(R.id.txtprogressupdate);
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
		// The font asset path is "font/" plus the FontUpdates value plus ".ttf". A missing asset
		// throws here and stops onCreate.
		Typeface tf = Typeface.createFromAsset(TEXT.getContext().getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates")
						+ ".ttf");
		TEXT.setTypeface(tf);
		ONOROFF.setTypeface(tf);
		messageList = (ListView) findViewById(R.id.listallsms);
		txtText = (EditText) findViewById(R.id.SendMessage);
		txtText.requestFocus();
		txtText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b)
					scrollMyListViewToBottom();
			}
		});
		ImageView btnrel = (ImageView) findViewById(R.id.btnSendSMS);
		// Closes the emoticon panel first if it is open, and then sends. RunSend checks the
		// account flag and the empty box itself.
		btnrel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RelativeLayout T = (RelativeLayout) findViewById(R.id.PanelSendhn);
				if (T.getVisibility() == View.VISIBLE)
					ExistShowDialog();

				RunSend();
			}

		});
		ImageView btnsym = (ImageView) findViewById(R.id.btnSelectsym);
		// Toggles the emoticon panel. ShowDialog(false) opens it and reuses the grid built the
		// first time, and ExistShowDialog hides it.
		btnsym.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				RelativeLayout T = (RelativeLayout) findViewById(R.id.PanelSendhn);
				if (T.getVisibility() == View.GONE)
					ShowDialog(false);
				else
					ExistShowDialog();

			}
		});
		ImageView color = (ImageView) findViewById(R.id.btnSelectColor);
		color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// COL starts at Color.rgb(68, 136, 204). A pick recolours the box at once and sets
				// the colour sent with the next message. The choice is kept across sends for as
				// long as this instance lives.
				COL cpd = new COL(SmsChatActivity.this, Color.rgb(68, 136, 204),
						new COL.OnColorSelectedListener() {
							@Override
							public void colorSelected(Integer color) {
								txtText.setTextColor(color);
								ColorSelect = "#" + Integer.toHexString(color);
							}

						});
				cpd.setTitle(TextFixer
						.Tashih("رنگ خود را انتخاب نمایید"));
				cpd.show();

			}
		});

		// A row whose text contains "~" is an uploaded-file entry: it gets two extra download
		// choices and cannot be copied. LikeIS is reset to 0 because the choice list opens with
		// item 0 checked, and pressing Next without touching the list must act on that item.
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
									int arg, long l) {
				// The list has a header view, so positions are shifted by one
				final int arg2 = arg - 1;
				String[] pms;
				if (messages.get(arg2).Text.indexOf("~", 0) >= 0) {
					pms = new String[] {
							TextFixer.Tashih("مشاهده اطلاعات پیام"),
							TextFixer.Tashih("حذف پیام"),
							TextFixer.Tashih("کپی پیام"),
							TextFixer.Tashih("دانلود فایل"),
							TextFixer.Tashih("دانلود فایل از دانلود منیجر") };
				} else
					pms = new String[] {
							TextFixer.Tashih("مشاهده اطلاعات پیام"),
							TextFixer.Tashih("حذف پیام"),
							TextFixer.Tashih("کپی پیام") };
				LikeIS = 0;
				new AlertDialog.Builder(SmsChatActivity.this)
						.setSingleChoiceItems(pms, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										LikeIS = whichButton;
									}
								})
						.setPositiveButton(
								TextFixer
										.Tashih(getString(R.string.Next)),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// The cases follow the order of pms, so the two download
										// cases can only come from "~" rows. Case 0 shows the
										// row's Date field. Case 1 deletes by the row's String ID
										// through the String overload of FunectionRemove.
										switch (LikeIS) {
											case 0 :
												new AlertDialog.Builder(
														SmsChatActivity.this)
														.setTitle(
																TextFixer
																		.Tashih("اطلاعات پیام"))
														.setPositiveButton(
																"OK",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {

																	}
																})
														.setMessage(
																TextFixer
																		.Tashih(messages
																				.get(arg2).Date))
														.show();
												break;

											case 1 :
												// Calls ServerClient.RemoveEmail with the row ID and
												// then restarts this screen, so the list is loaded
												// again.
												FunectionRemove(messages
														.get(arg2).ID);
												break;
											case 2 :
												if (messages.get(arg2).Text
														.indexOf("~", 0) >= 0) {
													Toast.makeText(
															SmsChatActivity.this,
															TextFixer
																	.Tashih("فایل را ابتدا دانلود نمایید"),
															Toast.LENGTH_LONG)
															.show();
												} else {
													// android.content.ClipboardManager and ClipData
													// arrived in API 11. Older systems only have the
													// text-only android.text.ClipboardManager, which is
													// reached through the same service name.
													if (Build.VERSION.SDK_INT >= 11) {
														ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
														ClipData clip = ClipData
																.newPlainText(
																		"label",
																		messages.get(arg2).Text);
														clipboard
																.setPrimaryClip(clip);
													} else {
														android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
														clipboard
																.setText(messages
																		.get(arg2).Text);

													}
													Toast.makeText(
															getApplicationContext(),
															TextFixer
																	.Tashih("کپی شد !"),
															Toast.LENGTH_LONG)
															.show();
												}
												break;
											case 3 :
												// The file id is the row text with every "~"
												// removed, so "~57" gives 57. Select 0 and URL 0
												// make myHandler3 save the file through
												// DownloadService.
												FunectionCreateLink(0, Integer
														.parseInt(messages.get(
																arg2).Text
																.replace("~",
																		"")), 0);
												break;
											case 4 :
												// Same file id as the previous case. Select 1 and
												// URL 1 make myHandler3 hand the returned link to an
												// outside app picked through FileOpener, instead of
												// downloading it.
												FunectionCreateLink(1, Integer
														.parseInt(messages.get(
																arg2).Text
																.replace("~",
																		"")), 1);
												break;
										}
									}
								})
						.setNegativeButton(
								TextFixer.Tashih(getString(R.string.Cancell)),
								null).create().show();

			}
		});
		// IDSeter, Name and IMAGEPATH come from the starting intent. Only IMAGEPATH gets a
		// fallback for null: it becomes "", so FunectionUpdate asks with "0".
		Intent I = getIntent();
		IDMessage = I.getStringExtra("IDSeter");
		NameUser = I.getStringExtra("Name");
		ImagePath = I.getStringExtra("IMAGEPATH");
		if (ImagePath == null)
			ImagePath = "";
		setTitle(TextFixer.Tashih("پیام " + NameUser));
		txtText.setHint(NameUser);
		// Forwarded text goes through getSmiledText, so any emoticon codes in it show as images.
		// ERSALOUT is then cleared whatever its value, the "11" marker included.
		if (!ERSALOUT.equals("") && !ERSALOUT.equals("11"))
			txtText.setText(getSmiledText(getApplicationContext(), ERSALOUT));
		ERSALOUT = "";
		if (LoadFirst) {
			UpdateState = true;
			FunectionUpdate();
		}

		// Passes this query on TSettingApp to OO.RunQueryWithResult. If the returned cursor has no
		// rows, avatars stay on. Only the exact string "0" in the second column of the first row
		// turns them off.
		Cursor CouR = OO
				.RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar1'");
		if (CouR.getCount() != 0) {
			CouR.moveToNext();
			if (CouR.getString(1).compareTo("0") == 0) {
				EnableAvatar = false;
			}

		}
		// Any broadcast with the action "ir.ObvoTix.MainZeebInfo" restarts paging from the newest
		// page. The same reset runs whether or not the box is empty, and unlike onResume and the
		// refresh menu item, this path keeps the draft in txtText.
		try {
			/* Register the BroadcastReceiver */
			IntentFilter intentFilter = new IntentFilter(
					"ir.ObvoTix.MainZeebInfo");
			BroadcastReceiver mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (txtText.getText().toString().compareTo("") == 0) {
						messages = new ArrayList<RecordMenuMessage>();
						LoadFirst = true;
						LastRow = "0";
						UpdateState = false;
						Search = "0";
						MessageActionActivity.RefreshResume = true;
						LinerLoad.setVisibility(View.VISIBLE);
						setTitle(TextFixer.Tashih("پیام " + NameUser));
						txtText.setHint(NameUser);
						FunectionUpdate();
					}

					else{
						messages = new ArrayList<RecordMenuMessage>();
						LoadFirst = true;
						LastRow = "0";
						UpdateState = false;
						Search = "0";
						MessageActionActivity.RefreshResume = true;
						LinerLoad.setVisibility(View.VISIBLE);
						setTitle(TextFixer.Tashih("پیام " + NameUser));
						txtText.setHint(NameUser);
						FunectionUpdate();
					}
				}
			};
			// An exception during registration is swallowed, and the screen then has no
			// broadcast-driven reloads.
			registerReceiver(mReceiver, intentFilter);
		} catch (Exception e) {
		}
		// Returning false leaves every key, delete included, to the EditText's own handling.
		txtText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				return false;
			}
		});

		txtText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				try {

					// This reads the five characters ending at the one about to be removed, the
					// size of a "-NNN-" code. When start is below 4 the index goes negative, and
					// the catch below swallows the exception. When they are an emoticon code (100 to
					// 784), deleting its closing dash removes all five characters.
					String x = s.subSequence(start - "-100-".length() + 1,
							start + 1).toString();
					// Example: in the box "hi -105-", deleting the last "-" gives start 7, count 1
					// and after 0. x is the characters from 3 to 7, "-105-", whose only dashes are
					// the first and the last, so y is 105, which is in range.
					if (x.indexOf("-", 0) != -1
							&& x.indexOf("-", 0) == 0
							&& x.indexOf("-", 1) == x.length() - 1) {
						int y = Integer.parseInt(x.replace("-", ""));
						Boolean b = false;
						if (y >= 100 && y <= 784)
							b = true;
						if ((count == 1) && (after == 0)
								&& (s.length() >= "-100-".length()) && b) {
							// The box becomes the text before the code plus the text after the
							// deleted dash, rendered again: "hi " + "" gives "hi ". The cursor
							// goes to 8 - 5 = 3, where the code started.
							txtText.setText(
									getSmiledText(
											getApplicationContext(),
											s.subSequence(0,
													start + 1 - "-100-".length())
													+ ""
													+ txtText
													.getText()
													.subSequence(
															start + 1,
															s.length())));
							if (!txtText.getText().equals(""))
								txtText.setSelection((start + 1) - 5);
						} else if (b)
							txtText.setText(
									getSmiledText(getApplicationContext(), ""
											+ txtText.getText()));

					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});

	}

	/**
	 * Returns the text of the first item of the primary clip. It returns "" when there is no clip
	 * or the item has no text, or when anything else along the way throws.
	 */
	public String readFromClipboard() {
		String pasteData = "";
		ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		try {
			// get the first item of the clip data
			ClipData data = systemService.getPrimaryClip();

			ClipData.Item item = data.getItemAt(0);

			pasteData = item.getText().toString();
		} catch (Exception e) {
			pasteData = "";
		}

		// return the pasted data
		return pasteData;
	}

	/**
	 * Row tap from TNMM, whose positions do not count the list header: opens the same message
	 * options as a tap on the list.
	 */
	public void runsss(int position) {
		messageList.performItemClick(null, position + 1, position + 1);
	}

	/**
	 * Send path, in this order: the account check, the empty-box check, the separator check, and
	 * only then a background send. The box is first rendered again through getSmiledText, so codes
	 * typed by hand also show as images while the progress dialog is up.
	 */
	private void RunSend() {

		// When MM.SaveUser is false, only a notice that cannot be cancelled is shown and nothing
		// is sent.
		if (!MM.SaveUser)
			new AlertDialog.Builder(SmsChatActivity.this)
					.setCancelable(false)
					.setTitle("")
					.setPositiveButton(
							TextFixer.Tashih("بازگشت"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
													int arg1) {
								}
							}).setMessage(
							TextFixer
									.Tashih("اکانت شما هنوز فعال نگردیده است ! شما امکان ارسال پیام را ندارید"
											+ "\n"
											+ "\n"
											+ "برای فعال سازی اکانت خود به صفحه اصلی برنامه بازگشته و گزینه فعال سازی اکانت را انتخاب کنید ")).show();
		else {

			if (txtText.getText().toString().compareTo("") == 0) {

				Toast.makeText(getApplicationContext(),
						TextFixer.Tashih(getString(R.string.NoText)),
						Toast.LENGTH_LONG).show();

			} else {
				String DDD = txtText.getText().toString();
				txtText.setText(getSmiledText(getApplicationContext(), DDD));
				final ProgressDialog progressDialog;
				progressDialog = ProgressDialog.show(
						SmsChatActivity.this,
						TextFixer.Tashih(getString(R.string.SendTitle)),
						TextFixer.Tashih(getString(R.string.SendMessage)));
				// Toast.makeText needs a thread with a Looper, so both toasts are built here on
				// the UI thread, and the worker only calls show().
				final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)),
						Toast.LENGTH_LONG);
				final Toast T4 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.Error)) + " +",
						Toast.LENGTH_LONG);

				// "~", "`" and "×" are field separators of the server protocol
				if (txtText.getText().toString().indexOf("~", 0) >= 0
						|| txtText.getText().toString().indexOf("`", 0) >= 0
						|| txtText.getText().toString().indexOf("×", 0) >= 0) {
					T4.show();
					progressDialog.dismiss();
				} else
					new Thread(new Runnable() {
						public void run() {
							final String Text = txtText.getText().toString();
							try {
								// SendSMS answers "-1" when the network fails; any reply but "1"
								// keeps the text in the box as a thrown error does.
								if (ServerClient.SendSMS("SEM~`" + IDMessage, Text
										+ "\u021d" + ColorSelect).compareTo("1") != 0)
									throw new Exception();
								progressDialog.dismiss();
								// On the reply "1", myHandlerREF clears the box and reloads from
								// the newest page so the sent message shows up. That handler reads
								// neither what nor obj.
								Message msg = myHandlerREF.obtainMessage(
										13836742, "1");
								myHandlerREF.sendMessage(msg);
							} catch (Throwable e) {
								progressDialog.dismiss();
								T3.show();
								e.printStackTrace();
								// the text box may only be changed on the UI thread
								txtText.post(new Runnable() {
									public void run() {
										txtText.setText(Text);
									}
								});
								return;
							}

						}
					}).start();

			}
		}

	}

	/**
	 * Receives "Select~reply" from FunectionCreateLink. DataX[1] is the first "~" field of the
	 * server reply and DataX[3] its third. Select "1" opens DataX[1] in an outside app; any other
	 * value downloads it into a folder chosen from the file name.
	 */
	Handler myHandler3 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String Data = (String) msg.obj;
				String[] DataX = Data.split("~");
				if (DataX[0].compareTo("1") == 0) {
					Intent startActivity = FileOpener.OpenURL(DataX[1],
							"دانلود منیجر را انتخاب نمایید");
					startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(startActivity);

				} else {
					DownloadService.PathFile PathS = DownloadService.PathFile.OtherDownload;
					String NameSave = DataX[3];
					// The name parts are matched anywhere in the name, not only at its end, and in
					// this order, so ".mp3" wins before ".mp4": "clip.mp3.mp4" goes to Music. A
					// name with none of the four parts goes to OtherDownload.
					if (NameSave.indexOf(".mp3", 0) >= 0) {
						PathS = DownloadService.PathFile.Music;
					} else if (NameSave.indexOf(".mp4", 0) >= 0) {
						PathS = DownloadService.PathFile.Video;
					} else if (NameSave.indexOf(".jpg", 0) >= 0
							|| NameSave.indexOf(".png", 0) >= 0) {
						PathS = DownloadService.PathFile.Picture;
					}

					// DownloadService starts the transfer under the name from DataX[3], and
					// DownloadActivity is started next.
					DownloadService.DownloadFromUrl("فایل صندوق", DataX[1], PathS,
							true, true, SmsChatActivity.this, DataX[3]);
					Intent I = new Intent(SmsChatActivity.this,
							DownloadActivity.class);
					startActivity(I);
				}

			} catch (Exception e) {
			}

		}
	};
	/**
	 * Full reload after a successful send. It runs the same reset as onResume, clearing the box
	 * included, so the sent text does not stay behind in the box.
	 */
	Handler myHandlerREF = new Handler() {
		public void handleMessage(Message msg) {
			try {
				messages = new ArrayList<RecordMenuMessage>();
				LoadFirst = true;
				LastRow = "0";
				UpdateState = false;
				Search = "0";
				MessageActionActivity.RefreshResume = true;
				txtText.setText("");
				LinerLoad.setVisibility(View.VISIBLE);
				setTitle(TextFixer.Tashih("پیام " + NameUser));
				txtText.setHint(NameUser);
				FunectionUpdate();
			} catch (Exception e) {

			}
		}

	};
	boolean Fers = true;
	/**
	 * Error dialog for a failed page request. obj is an Integer: 0 shows InternetError, 1 shows
	 * ServerError, and any other value keeps the layout's own text; FunectionUpdate only sends 0.
	 * Retry repeats the request with LastRow unchanged, so a failed older-page load picks up where
	 * it stopped.
	 */
	Handler HandleErrorUpdate = new Handler() {
		public void handleMessage(Message msg) {
			Integer Data = (Integer) msg.obj;
			LayoutInflater li = LayoutInflater
					.from(SmsChatActivity.this);
			View textEntryView = li.inflate(R.layout.lo, null);
			final TextView TEXT = (TextView) textEntryView
					.findViewById(R.id.txtprogressupdate);
			Typeface tf = Typeface.createFromAsset(TEXT.getContext()
					.getAssets(),
					"font/"
							+ S
							.dataStringFontSize("FontUpdates")
							+ ".ttf");
			TEXT.setTypeface(tf);
			AlertDialog.Builder XX = new AlertDialog.Builder(
					SmsChatActivity.this);
			XX.setView(textEntryView);
			AlertDialog alertDialog = XX.create();
			alertDialog.setCancelable(false);
			alertDialog.setButton(
					DialogInterface.BUTTON_POSITIVE,
					TextFixer.Tashih(SmsChatActivity.this
							.getString(R.string.RefUpdate)),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							FunectionUpdate();
						}
					});
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					TextFixer.Tashih(SmsChatActivity.this
							.getString(R.string.Laghve)),
					new DialogInterface.OnClickListener() {
						// Cancel only hides the loading panel. The paging state is left as it was,
						// so a later refresh or header tap can try again.
						public void onClick(DialogInterface dialog, int id) {
							LinerLoad.setVisibility(View.GONE);
						}
					});
			switch (Data) {
				case 0 : {
					TEXT.setText(TextFixer.Tashih(getString(R.string.InternetError)));
				}
				break;
				case 1 : {
					TEXT.setText(TextFixer.Tashih(getString(R.string.ServerError)));
				}
				break;

			}
			// A reply that comes after the screen was left shows no dialog.
			if (!isFinishing())
				alertDialog.show();

		}

	};
	/**
	 * Shows the REmoveFriend reply as a toast and closes the screen, whatever the reply says.
	 */
	Handler myHandler2dd = new Handler() {
		public void handleMessage(Message msg) {
			try {

				String Data = (String) msg.obj;
				Toast.makeText(getApplicationContext(), Data, Toast.LENGTH_LONG)
						.show();
				finish();
			} catch (Throwable e1) {
				return;
			}

		}
	};

	/**
	 * Result of a page request. "0", "1" or null means no rows: after an older-page request, the
	 * load-more button is hidden and a toast reports the end, while on a first load only the panel
	 * is hidden. Any other string goes to SetData.
	 */
	Handler myHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (LoadFirst)
					LinerLoad.setVisibility(View.GONE);

				String Data = (String) msg.obj;
				if ((Data != null) && (Data.compareTo("0") != 0)
						&& (Data.compareTo("1") != 0)) {
					SetData(Data);
				} else {
					if (!LoadFirst) {
						Button B = (Button) vfooter
								.findViewById(R.id.btnLoading);
						B.setVisibility(View.GONE);
						Toast.makeText(
								getApplicationContext(),
								TextFixer
										.Tashih("پیامی موجود نیست انتها !"),
								Toast.LENGTH_LONG).show();
					}
				}

			} catch (Throwable e1) {
				return;

			}

		}

	};
	/**
	 * Draws the OnlineOrOff reply into ONOROFF, with codes turned into images by SimData. A
	 * failure leaves the old text in place.
	 */
	Handler myHandler333 = new Handler() {
		public void handleMessage(Message msg) {

			String Data = (String) msg.obj;
			try {
				ONOROFF.setText(SimData(TextFixer.Tashih(Data)),
						TextView.BufferType.SPANNABLE);

			} catch (Exception e) {

			}
		}
	};
	/**
	 * Stores a List sent in msg.obj into MM.applist. Any other object fails the cast and is
	 * ignored.
	 */
	Handler myHandelList = new Handler() {
		public void handleMessage(Message msg) {
			try {
				MM.applist = (List) msg.obj;
			} catch (Exception e) {
			}
		}
	};
	int ItemSelectHandelLong = -1;
	int ItemSelectListUpload = -1;
	/**
	 * Index of the choice in the message options dialog. It follows the checked item as the user
	 * changes it, and it is read when Next is pressed.
	 */
	int LikeIS = 0;
	/**
	 * Shows a server reply string as a long toast. FunectionRemove(int) posts to it.
	 */
	Handler myHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String Data = (String) msg.obj;
				Toast.makeText(SmsChatActivity.this, Data, Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Parses one page reply and merges it into the list; a reply without "×" is ignored. Example
	 * with two records: there are 11 parts, CountRow is (11 - 1) / 5 = 2, and part 10 is the
	 * trailer "panel~avatar". Records are read from last to first, so the list shows the reply in
	 * reverse, and the new page is placed above the rows already loaded.
	 */
	public void SetData(String Data) {
		try {
			if (Data.indexOf("×", 0) != -1) {
				// Records of five fields each; the last field holds panel state and avatar id
				String[] DataResult = Data.split("×");
				int CountRow = (DataResult.length - 1) / 5;
				// X[0] decides PanelSend2: "0" hides it and any other value shows it. X[1] is an
				// avatar id, and "0" keeps the current ImagePath.
				String[] X = DataResult[DataResult.length - 1].split("~");
				if (X[0].compareTo("0") == 0) {
					LinearLayout Rr = (LinearLayout) findViewById(R.id.PanelSend2);
					Rr.setVisibility(View.GONE);
				} else {
					LinearLayout Rr = (LinearLayout) findViewById(R.id.PanelSend2);
					Rr.setVisibility(View.VISIBLE);
				}
				if (X[1].compareTo("0") != 0)
					ImagePath = MM.PathSave + "/" + X[1] + "S.rar";
				RecordMenuMessage a;
				List<RecordMenuMessage> LiBack = new ArrayList<RecordMenuMessage>();
				List<String> Delete = new ArrayList<String>();
				// The rows already shown are copied aside and the list is emptied, so the new page
				// can go in front of them. The list object itself is kept because the adapter
				// holds it.
				LiBack.addAll(messages);
				messages.clear();
				for (int i = CountRow - 1; i != -1; i--) {
					int j = i * 5;
					a = new RecordMenuMessage();
					a.ID = DataResult[j];
					String[] TEXT = DataResult[j + 1].split("\u021d");
					a.Text = TEXT[0];
					if (TEXT.length > 1) {
						a.Color = TEXT[1];
					}
					a.Date = DataResult[j + 2];
					a.AddressImage = ImagePath;
					a.Me = DataResult[j + 3].compareTo("1") == 0;
					a.Reading = DataResult[j + 4].compareTo("1") == 0;
					// For a row with Me set and Reading not set: the notification whose id is the
					// row id is cancelled, and a non-numeric id or a missing manager is ignored.
					// The id is then added to ReadNEWCODE, and MM.Inbox goes down by one but not
					// below zero.
					if (!a.Reading && a.Me) {
						try {

							SyncMessagesService.notificationManagerS
									.cancel(Integer.parseInt(a.ID));
						} catch (Exception E) {

						}
						ReadNEWCODE.add(a.ID);

						MM.Inbox--;
						if (MM.Inbox < 0)
							MM.Inbox = 0;
					}
					messages.add(a);

				}
				// The top row is now the oldest record loaded, and its id becomes the cursor for
				// the next older page. With no records the list is empty, so get(0) throws into
				// the outer catch and SetData ends there.
				LastRow = messages.get(0).ID;

				// Number of new rows, taken before the old rows are appended. It is used below to
				// keep the scroll position.
				int ExistData = messages.size();
				messages.addAll(LiBack);
				// First page: a new TNM is built around messages, with fonts, sizes and colours
				// taken from the FontLists1, SizeLists1, ColorLists1, ColorListsUpdate and SizeSim
				// values. A size that is not a number, or a bad colour string, throws into the
				// outer catch.
				if (LoadFirst) {
					messageAdapter = new TNM(
							this,
							R.layout.pn,
							messages,
							S.dataStringFontSize("FontLists1"),
							Integer.parseInt(S
									.dataStringFontSize("SizeLists1")),
							Color.parseColor(S
									.dataString("ColorLists1")),
							Color.parseColor(S
									.dataString("ColorListsUpdate")),
							Integer.parseInt(S
									.dataStringFontSize("SizeSim")),
							EnableAvatar);

					// The load-more view is inflated and added as a header only once per activity.
					// addHeaderView comes before setAdapter, which older ListView versions
					// require.
					if (vfooter == null) {
						vfooter = getLayoutInflater().inflate(R.layout.e, null);
						Button B = (Button) vfooter
								.findViewById(R.id.btnLoading);
						B.setText(TextFixer.Tashih(getString(R.string.LoadAgain)));
						B.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								FunectionUpdate();
							}
						});
						messageList.addHeaderView(vfooter, null, false);
					}
					messageList.setAdapter(messageAdapter);

				} else {
					if (ExistData == 0) {
						Button B = (Button) vfooter
								.findViewById(R.id.btnLoading);
						B.setVisibility(View.GONE);
					}
					// Older page: with ExistData 20, the header is at position 0 and the new rows
					// at 1 to 20, so setSelection(20) puts the last new row at the top, with the
					// rows that were on top before just below it. It is posted so that it runs
					// after notifyDataSetChanged has laid the list out.
					messageList.post(new Runnable() {
						@Override
						public void run() {
							messageList.setSelection(ExistData);
						}
					});

					messageAdapter.notifyDataSetChanged();
				}
				// The first page ends the first-load phase only outside a search, and after it the
				// list jumps to the newest row.
				if (LoadFirst)
					if (Search.compareTo("0") == 0) {
						LoadFirst = false;
						scrollMyListViewToBottom();
					}
				UpdateState = false;
			}
		} catch (Exception E) {

		}
	}

	/**
	 * Hides the emoticon panel. The grid and its listeners stay built for the next time the panel
	 * opens.
	 */
	void ExistShowDialog() {
		RelativeLayout T = (RelativeLayout) findViewById(R.id.PanelSendhn);
		T.setVisibility(View.GONE);
	}

	/**
	 * Opens the emoticon panel. The keyboard is hidden first, and a tap on the box closes the
	 * panel again. The buttons and the grid are wired only on the first open, or when ReCrate is
	 * true, which the tab buttons pass so that the grid is rebuilt for the page just chosen.
	 */
	void ShowDialog(boolean ReCrate) {
		txtText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExistShowDialog();
			}
		});

		InputMethodManager imm = (InputMethodManager) getSystemService(SmsChatActivity.this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtText.getWindowToken(), 0);
		if (First || ReCrate) {
			First = false;
			scrollMyListViewToBottom();
			final ImageButton BS1 = (ImageButton) findViewById(R.id.SimS1);
			final ImageButton BS2 = (ImageButton) findViewById(R.id.SimS2);
			final ImageButton BS3 = (ImageButton) findViewById(R.id.SimS3);
			final ImageButton BS4 = (ImageButton) findViewById(R.id.SimS4);
			final ImageButton BS5 = (ImageButton) findViewById(R.id.SimS5);
			final ImageButton BS6 = (ImageButton) findViewById(R.id.SimS6);
			final ImageButton BS7 = (ImageButton) findViewById(R.id.SimS7);

			// Each tab button has two images: the chosen tab gets its other image and the rest get
			// their usual one. The page index is stored next, and then ShowDialog(true) rebuilds
			// the grid for that page.
			BS1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BS1.setBackgroundResource(R.drawable.e100);
					BS2.setBackgroundResource(R.drawable.e350);
					BS3.setBackgroundResource(R.drawable.e422);
					BS4.setBackgroundResource(R.drawable.e456);
					BS5.setBackgroundResource(R.drawable.e562);
					BS6.setBackgroundResource(R.drawable.e612);
					selectedSimSlot = 0;
					ShowDialog(true);
				}
			});
			BS2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BS1.setBackgroundResource(R.drawable.e133);
					BS2.setBackgroundResource(R.drawable.e361);
					BS3.setBackgroundResource(R.drawable.e422);
					BS4.setBackgroundResource(R.drawable.e456);
					BS5.setBackgroundResource(R.drawable.e562);
					BS6.setBackgroundResource(R.drawable.e612);
					selectedSimSlot = 1;
					ShowDialog(true);
				}
			});
			BS3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BS1.setBackgroundResource(R.drawable.e133);
					BS2.setBackgroundResource(R.drawable.e350);
					BS3.setBackgroundResource(R.drawable.e398);
					BS4.setBackgroundResource(R.drawable.e456);
					BS5.setBackgroundResource(R.drawable.e562);
					BS6.setBackgroundResource(R.drawable.e612);
					selectedSimSlot = 2;
					ShowDialog(true);
				}
			});
			BS4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BS1.setBackgroundResource(R.drawable.e133);
					BS2.setBackgroundResource(R.drawable.e350);
					BS3.setBackgroundResource(R.drawable.e422);
					BS4.setBackgroundResource(R.drawable.e440);
					BS5.setBackgroundResource(R.drawable.e562);
					BS6.setBackgroundResource(R.drawable.e612);
					selectedSimSlot = 3;
					ShowDialog(true);
				}
			});
			BS5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BS1.setBackgroundResource(R.drawable.e133);
					BS2.setBackgroundResource(R.drawable.e350);
					BS3.setBackgroundResource(R.drawable.e422);
					BS4.setBackgroundResource(R.drawable.e456);
					BS5.setBackgroundResource(R.drawable.e552);
					BS6.setBackgroundResource(R.drawable.e612);
					selectedSimSlot = 4;
					ShowDialog(true);
				}
			});
			BS6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BS1.setBackgroundResource(R.drawable.e133);
					BS2.setBackgroundResource(R.drawable.e350);
					BS3.setBackgroundResource(R.drawable.e422);
					BS4.setBackgroundResource(R.drawable.e456);
					BS5.setBackgroundResource(R.drawable.e562);
					BS6.setBackgroundResource(R.drawable.e610);
					selectedSimSlot = 5;
					ShowDialog(true);
				}
			});
			// Sends a key-down DEL to the box, as if it were typed. The TextWatcher sees a
			// one-character delete, so when the cursor sits right after an emoticon code, the
			// whole code goes at once.
			BS7.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					txtText.dispatchKeyEvent(new KeyEvent(0, 0, 0,
							KeyEvent.KEYCODE_DEL, 0));
				}
			});

			LayoutInflater li = LayoutInflater.from(SmsChatActivity.this);
			GridView T = (GridView) findViewById(R.id.myGrid);
			// The adapter is built for the current page, and the listener below reads the
			// SortImage array of the same page, so both must use the same index.
			SimIconAdapter A = new SimIconAdapter(selectedSimSlot);
			T.setAdapter(A);
			RelativeLayout Q = (RelativeLayout) findViewById(R.id.PanelSendhn);
			Q.setVisibility(View.VISIBLE);
			T.setVisibility(View.VISIBLE);

			T.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					String DataSIM = "";
					// A grid position maps to a code through the page's SortImage array. A slot
					// outside 0 to 5 leaves DataSIM empty.
					switch (selectedSimSlot) {
						case 0 : {
							DataSIM = SimIconAdapter.SortImage0[arg2];

						}
							break;
						case 1 : {
							DataSIM = SimIconAdapter.SortImage1[arg2];
						}
							break;
						case 2 : {
							DataSIM = SimIconAdapter.SortImage2[arg2];

						}
							break;
						case 3 : {
							DataSIM = SimIconAdapter.SortImage3[arg2];

						}
							break;
						case 4 : {
							DataSIM = SimIconAdapter.SortImage4[arg2];

						}
							break;
						case 5 : {
							DataSIM = SimIconAdapter.SortImage5[arg2];

						}
							break;
					}
					if (txtText.getText().equals(""))
						txtText.setText(getSmiledText(getApplicationContext(),
								"-" + DataSIM + "-"));
					else {
						// The code goes in at the cursor as " -" + code + "-", and the whole box
						// is rendered again. The cursor moves on by 6, the length of that insert
						// for a three-character code: a cursor at 4 ends at 10, right after the
						// closing dash.
						int ST = txtText.getSelectionStart();
						txtText.setText(getSmiledText(
								getApplicationContext(),
								txtText.getText().subSequence(0,
										txtText.getSelectionStart())
										+ " -" + DataSIM + "-"
										+ txtText
										.getText()
										.subSequence(
												txtText.getSelectionStart(),
												txtText.length())));
						txtText.setSelection(ST + 6);

					}

				}
			});

		} else {
			// The panel is already built, so it is only shown again and the list is scrolled down.
			RelativeLayout T = (RelativeLayout) findViewById(R.id.PanelSendhn);
			T.setVisibility(View.VISIBLE);
			scrollMyListViewToBottom();
		}
	}

	/**
	 * Returns the text with an ImageSpan over each "-NNN-" code found in emoticons. The characters
	 * stay, so toString() still gives the codes. At each index every key is tried, and since all
	 * keys have length 5, at most one can match. Codes without a key, such as "-300-", stay plain
	 * text.
	 */
	public Spannable getSmiledText(Context context, String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Drawable d;
		for (int index = 0; index < builder.length(); index++)
			for (Map.Entry<String, Integer> entry : emoticons.entrySet()) {
				int length = entry.getKey().length();
				if (index + length > builder.length())
					continue;
				if (builder.subSequence(index, index + length).toString()
						.equals(entry.getKey())) {
					d = getResources().getDrawable(entry.getValue());
					// Each image is a SizeSim by SizeSim square, and the value is parsed again for
					// every match.
					d.setBounds(0, 0,
							Integer.parseInt(S
									.dataStringFontSize("SizeSim")),
							Integer.parseInt(S
									.dataStringFontSize("SizeSim")));
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					builder.setSpan(span, index, index + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Example: in "a-105-b" the match at index 1 covers 1 to 6. Adding length - 1
					// gives 5, and the loop's own ++ goes on at 6, so one match never overlaps
					// another.
					index += length - 1;
					break;
				}
			}
		return builder;
	}

	private void scrollMyListViewToBottom() {
		// Posted so that it runs after the current layout pass, once the adapter's new rows are in
		// the list.
		messageList.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view. Until a first page has loaded
				// there is no adapter and no row.
				if (messageAdapter != null)
					messageList.setSelection(messageAdapter.getCount() - 1);
			}
		});
	}

	/**
	 * Confirmation around FunectionRemove(String). Choosing No does nothing.
	 */
	public void Delete(final String ID) {
		AlertDialog.Builder AA = new AlertDialog.Builder(SmsChatActivity.this);
		AA.setTitle(TextFixer.Tashih(getString(R.string.Q)))
				.setMessage(
						TextFixer.Tashih(getString(R.string.DoyouDelete)));
		AA.setPositiveButton(TextFixer.Tashih(getString(R.string.YES)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						FunectionRemove(ID);
					}
				}).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						return;
					}
				}).show();

	}

	/**
	 * Removes one message through ServerClient.RemoveEmail on a worker thread. On success it
	 * starts the same intent again and finishes this instance; that intent carries IDSeter, Name
	 * and IMAGEPATH, so the new instance opens the same chat. An exception whose message is
	 * exactly "No route to host" shows ErrorHost, and any other shows ErrorUpdate.
	 */
	private void FunectionRemove(final String Code) {

		final ProgressDialog D;
		D = ProgressDialog.show(SmsChatActivity.this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text = (TextView) D.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(D.getContext().getAssets(),
				"font/" + "BHoma" + ".ttf");
		text.setTypeface(tf);
		final Toast T2 = Toast.makeText(this, TextFixer.Tashih(getString(R.string.ErrorUpdate)),
				Toast.LENGTH_LONG);
		final Toast T4 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorHost)),
				Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			public void run() {
				try {
					ServerClient.RemoveEmail(Code);
					Intent I = getIntent();
					startActivity(I);
					finish();
					D.dismiss();
				} catch (Throwable e) {
					D.dismiss();
					if ("No route to host".equals(e.getMessage()))
						T4.show();
					else
						T2.show();
					return;
				}

			}
		}).start();

	}

	/**
	 * Asks ServerClient.DownloadUploaded for file Data, passing the URL flag. A null reply only
	 * closes the progress dialog; any other reply goes to myHandler3 with Select and "~" in front.
	 * Both callers pass the same 0 or 1 for Select and URL.
	 */
	private void FunectionCreateLink(final int Select, final int Data,
									 final int URL) {

		final ProgressDialog progressDialog;
		progressDialog = ProgressDialog.show(SmsChatActivity.this, "",
				TextFixer.Tashih(getString(R.string.MUpdate)));
		TextView text = (TextView) progressDialog
				.findViewById(android.R.id.message);
		Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
						.getAssets(),
				"font/" + S.dataStringFontSize("FontUpdates")
						+ ".ttf");
		text.setTypeface(tf);
		Toast T3 = Toast.makeText(this, TextFixer.Tashih(getString(R.string.ErrorUpdate)),
				Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			public void run() {
				try {
					String XXX = ServerClient.DownloadUploaded(Data, URL);
					if (XXX == null)
						progressDialog.dismiss();
					else {
						Message msg = myHandler3.obtainMessage(1,
								String.valueOf(Select) + "~" + XXX);
						myHandler3.sendMessage(msg);
						progressDialog.dismiss();
					}
				} catch (Throwable e) {
					progressDialog.dismiss();
					T3.show();
					return;
				}

			}
		}).start();

	}

	/**
	 * Keeps a non-empty query in Search and starts a new SmsChatActivity. An empty query does
	 * nothing.
	 */
	private void SearchS() {
		LayoutInflater li = LayoutInflater.from(SmsChatActivity.this);
		View textEntryView = li.inflate(R.layout.q, null);
		AlertDialog.Builder XX = new AlertDialog.Builder(
				SmsChatActivity.this);
		XX.setView(textEntryView);
		final TextView T = (TextView) textEntryView.findViewById(R.id.txttxt);
		XX.setIcon(android.R.drawable.ic_menu_set_as)
				.setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
				.setPositiveButton(
						TextFixer.Tashih(getString(R.string.TitleSearch)),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								String Data = T.getText().toString();
								if (Data.compareTo("") != 0) {
									Search = Data;
									Intent I = new Intent(
											SmsChatActivity.this,
											SmsChatActivity.class);
									startActivity(I);
								}

							}

						}).show();
	}

	/**
	 * Requests one page after LastRow for IDMessage on a worker thread and posts the reply to
	 * myHandler2; any throwable posts 0 to HandleErrorUpdate instead. The third argument is "1"
	 * only when ImagePath is set. Each call also starts a FunectionOnOROFF request, so the ONOROFF
	 * line is refreshed with every page.
	 */
	private void FunectionUpdate() {
		Toast.makeText(SmsChatActivity.this, "",
				Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data;
					if (ImagePath.equals(""))
						Data = ServerClient.ListSandoghMessage(IDMessage,
								LastRow, "0");
					else
						Data = ServerClient.ListSandoghMessage(IDMessage,
								LastRow, "1");
					// msg.what is a random number, and none of the handlers here read it.
					Message msg = myHandler2.obtainMessage(
							new Random().nextInt(1000000), Data);
					myHandler2.sendMessage(msg);
					
				} catch (Throwable e) {
					Message msg = HandleErrorUpdate.obtainMessage(new Random()
							.nextInt(1000000), 0);
					HandleErrorUpdate.sendMessage(msg);
					e.printStackTrace();
					return;
				}

			}
		}).start();
		FunectionOnOROFF();
	}

	/**
	 * Fetches the OnlineOrOff reply for the partner and posts it to myHandler333. Fers is shared
	 * with RemoveFriend. A success sets it back to true, so each run of failures gets one retry,
	 * and a second failure in a row stops there.
	 */
	private void FunectionOnOROFF() {
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.OnlineOrOff(IDMessage);
					
						Message msg = myHandler333.obtainMessage(new Random()
									.nextInt(1000000), Data);
						myHandler333.sendMessage(msg);
					Fers = true;
				} catch (Throwable e) {
					// Retry once after a failure
					if (Fers) {
						Fers = false;
						FunectionOnOROFF();
					}

					return;
				}

			}
		}).start();
	}

	/**
	 * Calls REmoveFriend for the partner on a worker thread, and myHandler2dd then toasts the
	 * reply and closes the screen. A failure is dropped without any message, and the screen stays
	 * open.
	 */
	private void RemoveFriend() {
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.REmoveFriend(IDMessage);
					Message msg = myHandler2dd.obtainMessage(new Random()
							.nextInt(1000000), Data);
					myHandler2dd.sendMessage(msg);
					Fers = true;
				} catch (Throwable e) {
					return;
				}

			}
		}).start();
	}

	// Replaces "-NNN-" codes in the text with emoticon images
	public SpannableStringBuilder SimData(String TTTT) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		try {
			// Splits the Tashih-processed text on "-". "a-105-b" gives "a", "105" and "b": "a" is
			// copied; 105 is in range, so three placeholder characters, "TER", are added under an
			// image span; and "b" follows without a dash because Add was cleared. In "x-y", "y" is
			// not a number, so x is 0 and "-y" keeps its dash.
			String[] Data = TextFixer.Tashih(TTTT).split("-");
			builder.append(Data[0]);
			Drawable d;
			Boolean Add = true;
			for (int i = 1; i < Data.length; i++) {
				int x = 0;
				try {
					x = Integer.parseInt(Data[i]);
				} catch (Exception E1) {
					x = 0;
				}
				// Only codes from 100 to 619 become images here. The drawable id comes from
				// S.DATANew with "e" plus the code, and each image is a SizeSim square.
				if (x >= 100 && x <= 619) {
					builder.append("TER");
					d = getResources().getDrawable(
							S.DATANew("e" + String.valueOf(x)));
					d.setBounds(
							0,
							0,
							Integer.parseInt(S
									.dataStringFontSize("SizeSim")),
							Integer.parseInt(S
									.dataStringFontSize("SizeSim")));
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					builder.setSpan(span, builder.length() - 3, /* start */
							builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Add = false;
				} else {
					if (Add)
						builder.append("-" + Data[i]);
					else {
						builder.append(Data[i]);
						Add = true;
					}
				}
			}
		} catch (Exception E2) {
			// Any failure falls back to TTTT exactly as given, with no Tashih step and no images.
			builder.clear();
			builder.append(TTTT);
		}
		return builder;
	}

	/**
	 * Overload keyed by upload id. It calls DeleteUploadbyID and shows a non-null reply as a toast
	 * through myHandler1; a null reply only closes the dialog.
	 */
	private void FunectionRemove(final int Code) {

		final ProgressDialog progressDialog;
		progressDialog = ProgressDialog.show(SmsChatActivity.this,
				TextFixer.Tashih(getString(R.string.TUpdate)),
				TextFixer.Tashih(getString(R.string.MUpdate)));
		final Toast T3 = Toast.makeText(this, TextFixer.Tashih(getString(R.string.ErrorUpdate)),
				Toast.LENGTH_LONG);
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.DeleteUploadbyID(Code);
					if (Data == null)
						progressDialog.dismiss();
					else {
						progressDialog.dismiss();
						Message msg = myHandler1.obtainMessage(1, Data);
						myHandler1.sendMessage(msg);
					}
				} catch (Throwable e) {
					progressDialog.dismiss();
					T3.show();
				}

			}
		}).start();

	}

	static {
		// Keys run from -100- to -784- with no -300-, 684 entries in all, each mapped to the
		// drawable named e plus its code. getSmiledText draws only these keys, while SimData
		// accepts only codes from 100 to 619.
		emoticons.put("-100-", R.drawable.e100);
		emoticons.put("-101-", R.drawable.e101);
		emoticons.put("-102-", R.drawable.e102);
		emoticons.put("-103-", R.drawable.e103);
		emoticons.put("-104-", R.drawable.e104);
		emoticons.put("-105-", R.drawable.e105);
		emoticons.put("-106-", R.drawable.e106);
		emoticons.put("-107-", R.drawable.e107);
		emoticons.put("-108-", R.drawable.e108);
		emoticons.put("-109-", R.drawable.e109);
		emoticons.put("-110-", R.drawable.e110);
		emoticons.put("-111-", R.drawable.e111);
		emoticons.put("-112-", R.drawable.e112);
		emoticons.put("-113-", R.drawable.e113);
		emoticons.put("-114-", R.drawable.e114);
		emoticons.put("-115-", R.drawable.e115);
		emoticons.put("-116-", R.drawable.e116);
		emoticons.put("-117-", R.drawable.e117);
		emoticons.put("-118-", R.drawable.e118);
		emoticons.put("-119-", R.drawable.e119);
		emoticons.put("-120-", R.drawable.e120);
		emoticons.put("-121-", R.drawable.e121);
		emoticons.put("-122-", R.drawable.e122);
		emoticons.put("-123-", R.drawable.e123);
		emoticons.put("-124-", R.drawable.e124);
		emoticons.put("-125-", R.drawable.e125);
		emoticons.put("-126-", R.drawable.e126);
		emoticons.put("-127-", R.drawable.e127);
		emoticons.put("-128-", R.drawable.e128);
		emoticons.put("-129-", R.drawable.e129);
		emoticons.put("-130-", R.drawable.e130);
		emoticons.put("-131-", R.drawable.e131);
		emoticons.put("-132-", R.drawable.e132);
		emoticons.put("-133-", R.drawable.e133);
		emoticons.put("-134-", R.drawable.e134);
		emoticons.put("-135-", R.drawable.e135);
		emoticons.put("-136-", R.drawable.e136);
		emoticons.put("-137-", R.drawable.e137);
		emoticons.put("-138-", R.drawable.e138);
		emoticons.put("-139-", R.drawable.e139);
		emoticons.put("-140-", R.drawable.e140);
		emoticons.put("-141-", R.drawable.e141);
		emoticons.put("-142-", R.drawable.e142);
		emoticons.put("-143-", R.drawable.e143);
		emoticons.put("-144-", R.drawable.e144);
		emoticons.put("-145-", R.drawable.e145);
		emoticons.put("-146-", R.drawable.e146);
		emoticons.put("-147-", R.drawable.e147);
		emoticons.put("-148-", R.drawable.e148);
		emoticons.put("-149-", R.drawable.e149);
		emoticons.put("-150-", R.drawable.e150);
		emoticons.put("-151-", R.drawable.e151);
		emoticons.put("-152-", R.drawable.e152);
		emoticons.put("-153-", R.drawable.e153);
		emoticons.put("-154-", R.drawable.e154);
		emoticons.put("-155-", R.drawable.e155);
		emoticons.put("-156-", R.drawable.e156);
		emoticons.put("-157-", R.drawable.e157);
		emoticons.put("-158-", R.drawable.e158);
		emoticons.put("-159-", R.drawable.e159);
		emoticons.put("-160-", R.drawable.e160);
		emoticons.put("-161-", R.drawable.e161);
		emoticons.put("-162-", R.drawable.e162);
		emoticons.put("-163-", R.drawable.e163);
		emoticons.put("-164-", R.drawable.e164);
		emoticons.put("-165-", R.drawable.e165);
		emoticons.put("-166-", R.drawable.e166);
		emoticons.put("-167-", R.drawable.e167);
		emoticons.put("-168-", R.drawable.e168);
		emoticons.put("-169-", R.drawable.e169);
		emoticons.put("-170-", R.drawable.e170);
		emoticons.put("-171-", R.drawable.e171);
		emoticons.put("-172-", R.drawable.e172);
		emoticons.put("-173-", R.drawable.e173);
		emoticons.put("-174-", R.drawable.e174);
		emoticons.put("-175-", R.drawable.e175);
		emoticons.put("-176-", R.drawable.e176);
		emoticons.put("-177-", R.drawable.e177);
		emoticons.put("-178-", R.drawable.e178);
		emoticons.put("-179-", R.drawable.e179);
		emoticons.put("-180-", R.drawable.e180);
		emoticons.put("-181-", R.drawable.e181);
		emoticons.put("-182-", R.drawable.e182);
		emoticons.put("-183-", R.drawable.e183);
		emoticons.put("-184-", R.drawable.e184);
		emoticons.put("-185-", R.drawable.e185);
		emoticons.put("-186-", R.drawable.e186);
		emoticons.put("-187-", R.drawable.e187);
		emoticons.put("-188-", R.drawable.e188);
		emoticons.put("-189-", R.drawable.e189);
		emoticons.put("-190-", R.drawable.e190);
		emoticons.put("-191-", R.drawable.e191);
		emoticons.put("-192-", R.drawable.e192);
		emoticons.put("-193-", R.drawable.e193);
		emoticons.put("-194-", R.drawable.e194);
		emoticons.put("-195-", R.drawable.e195);
		emoticons.put("-196-", R.drawable.e196);
		emoticons.put("-197-", R.drawable.e197);
		emoticons.put("-198-", R.drawable.e198);
		emoticons.put("-199-", R.drawable.e199);
		emoticons.put("-200-", R.drawable.e200);
		emoticons.put("-201-", R.drawable.e201);
		emoticons.put("-202-", R.drawable.e202);
		emoticons.put("-203-", R.drawable.e203);
		emoticons.put("-204-", R.drawable.e204);
		emoticons.put("-205-", R.drawable.e205);
		emoticons.put("-206-", R.drawable.e206);
		emoticons.put("-207-", R.drawable.e207);
		emoticons.put("-208-", R.drawable.e208);
		emoticons.put("-209-", R.drawable.e209);
		emoticons.put("-210-", R.drawable.e210);
		emoticons.put("-211-", R.drawable.e211);
		emoticons.put("-212-", R.drawable.e212);
		emoticons.put("-213-", R.drawable.e213);
		emoticons.put("-214-", R.drawable.e214);
		emoticons.put("-215-", R.drawable.e215);
		emoticons.put("-216-", R.drawable.e216);
		emoticons.put("-217-", R.drawable.e217);
		emoticons.put("-218-", R.drawable.e218);
		emoticons.put("-219-", R.drawable.e219);
		emoticons.put("-220-", R.drawable.e220);
		emoticons.put("-221-", R.drawable.e221);
		emoticons.put("-222-", R.drawable.e222);
		emoticons.put("-223-", R.drawable.e223);
		emoticons.put("-224-", R.drawable.e224);
		emoticons.put("-225-", R.drawable.e225);
		emoticons.put("-226-", R.drawable.e226);
		emoticons.put("-227-", R.drawable.e227);
		emoticons.put("-228-", R.drawable.e228);
		emoticons.put("-229-", R.drawable.e229);
		emoticons.put("-230-", R.drawable.e230);
		emoticons.put("-231-", R.drawable.e231);
		emoticons.put("-232-", R.drawable.e232);
		emoticons.put("-233-", R.drawable.e233);
		emoticons.put("-234-", R.drawable.e234);
		emoticons.put("-235-", R.drawable.e235);
		emoticons.put("-236-", R.drawable.e236);
		emoticons.put("-237-", R.drawable.e237);
		emoticons.put("-238-", R.drawable.e238);
		emoticons.put("-239-", R.drawable.e239);
		emoticons.put("-240-", R.drawable.e240);
		emoticons.put("-241-", R.drawable.e241);
		emoticons.put("-242-", R.drawable.e242);
		emoticons.put("-243-", R.drawable.e243);
		emoticons.put("-244-", R.drawable.e244);
		emoticons.put("-245-", R.drawable.e245);
		emoticons.put("-246-", R.drawable.e246);
		emoticons.put("-247-", R.drawable.e247);
		emoticons.put("-248-", R.drawable.e248);
		emoticons.put("-249-", R.drawable.e249);
		emoticons.put("-250-", R.drawable.e250);
		emoticons.put("-251-", R.drawable.e251);
		emoticons.put("-252-", R.drawable.e252);
		emoticons.put("-253-", R.drawable.e253);
		emoticons.put("-254-", R.drawable.e254);
		emoticons.put("-255-", R.drawable.e255);
		emoticons.put("-256-", R.drawable.e256);
		emoticons.put("-257-", R.drawable.e257);
		emoticons.put("-258-", R.drawable.e258);
		emoticons.put("-259-", R.drawable.e259);
		emoticons.put("-260-", R.drawable.e260);
		emoticons.put("-261-", R.drawable.e261);
		emoticons.put("-262-", R.drawable.e262);
		emoticons.put("-263-", R.drawable.e263);
		emoticons.put("-264-", R.drawable.e264);
		emoticons.put("-265-", R.drawable.e265);
		emoticons.put("-266-", R.drawable.e266);
		emoticons.put("-267-", R.drawable.e267);
		emoticons.put("-268-", R.drawable.e268);
		emoticons.put("-269-", R.drawable.e269);
		emoticons.put("-270-", R.drawable.e270);
		emoticons.put("-271-", R.drawable.e271);
		emoticons.put("-272-", R.drawable.e272);
		emoticons.put("-273-", R.drawable.e273);
		emoticons.put("-274-", R.drawable.e274);
		emoticons.put("-275-", R.drawable.e275);
		emoticons.put("-276-", R.drawable.e276);
		emoticons.put("-277-", R.drawable.e277);
		emoticons.put("-278-", R.drawable.e278);
		emoticons.put("-279-", R.drawable.e279);
		emoticons.put("-280-", R.drawable.e280);
		emoticons.put("-281-", R.drawable.e281);
		emoticons.put("-282-", R.drawable.e282);
		emoticons.put("-283-", R.drawable.e283);
		emoticons.put("-284-", R.drawable.e284);
		emoticons.put("-285-", R.drawable.e285);
		emoticons.put("-286-", R.drawable.e286);
		emoticons.put("-287-", R.drawable.e287);
		emoticons.put("-288-", R.drawable.e288);
		emoticons.put("-289-", R.drawable.e289);
		emoticons.put("-290-", R.drawable.e290);
		emoticons.put("-291-", R.drawable.e291);
		emoticons.put("-292-", R.drawable.e292);
		emoticons.put("-293-", R.drawable.e293);
		emoticons.put("-294-", R.drawable.e294);
		emoticons.put("-295-", R.drawable.e295);
		emoticons.put("-296-", R.drawable.e296);
		emoticons.put("-297-", R.drawable.e297);
		emoticons.put("-298-", R.drawable.e298);
		emoticons.put("-299-", R.drawable.e299);
		emoticons.put("-301-", R.drawable.e301);
		emoticons.put("-302-", R.drawable.e302);
		emoticons.put("-303-", R.drawable.e303);
		emoticons.put("-304-", R.drawable.e304);
		emoticons.put("-305-", R.drawable.e305);
		emoticons.put("-306-", R.drawable.e306);
		emoticons.put("-307-", R.drawable.e307);
		emoticons.put("-308-", R.drawable.e308);
		emoticons.put("-309-", R.drawable.e309);
		emoticons.put("-310-", R.drawable.e310);
		emoticons.put("-311-", R.drawable.e311);
		emoticons.put("-312-", R.drawable.e312);
		emoticons.put("-313-", R.drawable.e313);
		emoticons.put("-314-", R.drawable.e314);
		emoticons.put("-315-", R.drawable.e315);
		emoticons.put("-316-", R.drawable.e316);
		emoticons.put("-317-", R.drawable.e317);
		emoticons.put("-318-", R.drawable.e318);
		emoticons.put("-319-", R.drawable.e319);
		emoticons.put("-320-", R.drawable.e320);
		emoticons.put("-321-", R.drawable.e321);
		emoticons.put("-322-", R.drawable.e322);
		emoticons.put("-323-", R.drawable.e323);
		emoticons.put("-324-", R.drawable.e324);
		emoticons.put("-325-", R.drawable.e325);
		emoticons.put("-326-", R.drawable.e326);
		emoticons.put("-327-", R.drawable.e327);
		emoticons.put("-328-", R.drawable.e328);
		emoticons.put("-329-", R.drawable.e329);
		emoticons.put("-330-", R.drawable.e330);
		emoticons.put("-331-", R.drawable.e331);
		emoticons.put("-332-", R.drawable.e332);
		emoticons.put("-333-", R.drawable.e333);
		emoticons.put("-334-", R.drawable.e334);
		emoticons.put("-335-", R.drawable.e335);
		emoticons.put("-336-", R.drawable.e336);
		emoticons.put("-337-", R.drawable.e337);
		emoticons.put("-338-", R.drawable.e338);
		emoticons.put("-339-", R.drawable.e339);
		emoticons.put("-340-", R.drawable.e340);
		emoticons.put("-341-", R.drawable.e341);
		emoticons.put("-342-", R.drawable.e342);
		emoticons.put("-343-", R.drawable.e343);
		emoticons.put("-344-", R.drawable.e344);
		emoticons.put("-345-", R.drawable.e345);
		emoticons.put("-346-", R.drawable.e346);
		emoticons.put("-347-", R.drawable.e347);
		emoticons.put("-348-", R.drawable.e348);
		emoticons.put("-349-", R.drawable.e349);
		emoticons.put("-350-", R.drawable.e350);
		emoticons.put("-351-", R.drawable.e351);
		emoticons.put("-352-", R.drawable.e352);
		emoticons.put("-353-", R.drawable.e353);
		emoticons.put("-354-", R.drawable.e354);
		emoticons.put("-355-", R.drawable.e355);
		emoticons.put("-356-", R.drawable.e356);
		emoticons.put("-357-", R.drawable.e357);
		emoticons.put("-358-", R.drawable.e358);
		emoticons.put("-359-", R.drawable.e359);
		emoticons.put("-360-", R.drawable.e360);
		emoticons.put("-361-", R.drawable.e361);
		emoticons.put("-362-", R.drawable.e362);
		emoticons.put("-363-", R.drawable.e363);
		emoticons.put("-364-", R.drawable.e364);
		emoticons.put("-365-", R.drawable.e365);
		emoticons.put("-366-", R.drawable.e366);
		emoticons.put("-367-", R.drawable.e367);
		emoticons.put("-368-", R.drawable.e368);
		emoticons.put("-369-", R.drawable.e369);
		emoticons.put("-370-", R.drawable.e370);
		emoticons.put("-371-", R.drawable.e371);
		emoticons.put("-372-", R.drawable.e372);
		emoticons.put("-373-", R.drawable.e373);
		emoticons.put("-374-", R.drawable.e374);
		emoticons.put("-375-", R.drawable.e375);
		emoticons.put("-376-", R.drawable.e376);
		emoticons.put("-377-", R.drawable.e377);
		emoticons.put("-378-", R.drawable.e378);
		emoticons.put("-379-", R.drawable.e379);
		emoticons.put("-380-", R.drawable.e380);
		emoticons.put("-381-", R.drawable.e381);
		emoticons.put("-382-", R.drawable.e382);
		emoticons.put("-383-", R.drawable.e383);
		emoticons.put("-384-", R.drawable.e384);
		emoticons.put("-385-", R.drawable.e385);
		emoticons.put("-386-", R.drawable.e386);
		emoticons.put("-387-", R.drawable.e387);
		emoticons.put("-388-", R.drawable.e388);
		emoticons.put("-389-", R.drawable.e389);
		emoticons.put("-390-", R.drawable.e390);
		emoticons.put("-391-", R.drawable.e391);
		emoticons.put("-392-", R.drawable.e392);
		emoticons.put("-393-", R.drawable.e393);
		emoticons.put("-394-", R.drawable.e394);
		emoticons.put("-395-", R.drawable.e395);
		emoticons.put("-396-", R.drawable.e396);
		emoticons.put("-397-", R.drawable.e397);
		emoticons.put("-398-", R.drawable.e398);
		emoticons.put("-399-", R.drawable.e399);
		emoticons.put("-400-", R.drawable.e400);
		emoticons.put("-401-", R.drawable.e401);
		emoticons.put("-402-", R.drawable.e402);
		emoticons.put("-403-", R.drawable.e403);
		emoticons.put("-404-", R.drawable.e404);
		emoticons.put("-405-", R.drawable.e405);
		emoticons.put("-406-", R.drawable.e406);
		emoticons.put("-407-", R.drawable.e407);
		emoticons.put("-408-", R.drawable.e408);
		emoticons.put("-409-", R.drawable.e409);
		emoticons.put("-410-", R.drawable.e410);
		emoticons.put("-411-", R.drawable.e411);
		emoticons.put("-412-", R.drawable.e412);
		emoticons.put("-413-", R.drawable.e413);
		emoticons.put("-414-", R.drawable.e414);
		emoticons.put("-415-", R.drawable.e415);
		emoticons.put("-416-", R.drawable.e416);
		emoticons.put("-417-", R.drawable.e417);
		emoticons.put("-418-", R.drawable.e418);
		emoticons.put("-419-", R.drawable.e419);
		emoticons.put("-420-", R.drawable.e420);
		emoticons.put("-421-", R.drawable.e421);
		emoticons.put("-422-", R.drawable.e422);
		emoticons.put("-423-", R.drawable.e423);
		emoticons.put("-424-", R.drawable.e424);
		emoticons.put("-425-", R.drawable.e425);
		emoticons.put("-426-", R.drawable.e426);
		emoticons.put("-427-", R.drawable.e427);
		emoticons.put("-428-", R.drawable.e428);
		emoticons.put("-429-", R.drawable.e429);
		emoticons.put("-430-", R.drawable.e430);
		emoticons.put("-431-", R.drawable.e431);
		emoticons.put("-432-", R.drawable.e432);
		emoticons.put("-433-", R.drawable.e433);
		emoticons.put("-434-", R.drawable.e434);
		emoticons.put("-435-", R.drawable.e435);
		emoticons.put("-436-", R.drawable.e436);
		emoticons.put("-437-", R.drawable.e437);
		emoticons.put("-438-", R.drawable.e438);
		emoticons.put("-439-", R.drawable.e439);
		emoticons.put("-440-", R.drawable.e440);
		emoticons.put("-441-", R.drawable.e441);
		emoticons.put("-442-", R.drawable.e442);
		emoticons.put("-443-", R.drawable.e443);
		emoticons.put("-444-", R.drawable.e444);
		emoticons.put("-445-", R.drawable.e445);
		emoticons.put("-446-", R.drawable.e446);
		emoticons.put("-447-", R.drawable.e447);
		emoticons.put("-448-", R.drawable.e448);
		emoticons.put("-449-", R.drawable.e449);
		emoticons.put("-450-", R.drawable.e450);
		emoticons.put("-451-", R.drawable.e451);
		emoticons.put("-452-", R.drawable.e452);
		emoticons.put("-453-", R.drawable.e453);
		emoticons.put("-454-", R.drawable.e454);
		emoticons.put("-455-", R.drawable.e455);
		emoticons.put("-456-", R.drawable.e456);
		emoticons.put("-457-", R.drawable.e457);
		emoticons.put("-458-", R.drawable.e458);
		emoticons.put("-459-", R.drawable.e459);
		emoticons.put("-460-", R.drawable.e460);
		emoticons.put("-461-", R.drawable.e461);
		emoticons.put("-462-", R.drawable.e462);
		emoticons.put("-463-", R.drawable.e463);
		emoticons.put("-464-", R.drawable.e464);
		emoticons.put("-465-", R.drawable.e465);
		emoticons.put("-466-", R.drawable.e466);
		emoticons.put("-467-", R.drawable.e467);
		emoticons.put("-468-", R.drawable.e468);
		emoticons.put("-469-", R.drawable.e469);
		emoticons.put("-470-", R.drawable.e470);
		emoticons.put("-471-", R.drawable.e471);
		emoticons.put("-472-", R.drawable.e472);
		emoticons.put("-473-", R.drawable.e473);
		emoticons.put("-474-", R.drawable.e474);
		emoticons.put("-475-", R.drawable.e475);
		emoticons.put("-476-", R.drawable.e476);
		emoticons.put("-477-", R.drawable.e477);
		emoticons.put("-478-", R.drawable.e478);
		emoticons.put("-479-", R.drawable.e479);
		emoticons.put("-480-", R.drawable.e480);
		emoticons.put("-481-", R.drawable.e481);
		emoticons.put("-482-", R.drawable.e482);
		emoticons.put("-483-", R.drawable.e483);
		emoticons.put("-484-", R.drawable.e484);
		emoticons.put("-485-", R.drawable.e485);
		emoticons.put("-486-", R.drawable.e486);
		emoticons.put("-487-", R.drawable.e487);
		emoticons.put("-488-", R.drawable.e488);
		emoticons.put("-489-", R.drawable.e489);
		emoticons.put("-490-", R.drawable.e490);
		emoticons.put("-491-", R.drawable.e491);
		emoticons.put("-492-", R.drawable.e492);
		emoticons.put("-493-", R.drawable.e493);
		emoticons.put("-494-", R.drawable.e494);
		emoticons.put("-495-", R.drawable.e495);
		emoticons.put("-496-", R.drawable.e496);
		emoticons.put("-497-", R.drawable.e497);
		emoticons.put("-498-", R.drawable.e498);
		emoticons.put("-499-", R.drawable.e499);
		emoticons.put("-500-", R.drawable.e500);
		emoticons.put("-501-", R.drawable.e501);
		emoticons.put("-502-", R.drawable.e502);
		emoticons.put("-503-", R.drawable.e503);
		emoticons.put("-504-", R.drawable.e504);
		emoticons.put("-505-", R.drawable.e505);
		emoticons.put("-506-", R.drawable.e506);
		emoticons.put("-507-", R.drawable.e507);
		emoticons.put("-508-", R.drawable.e508);
		emoticons.put("-509-", R.drawable.e509);
		emoticons.put("-510-", R.drawable.e510);
		emoticons.put("-511-", R.drawable.e511);
		emoticons.put("-512-", R.drawable.e512);
		emoticons.put("-513-", R.drawable.e513);
		emoticons.put("-514-", R.drawable.e514);
		emoticons.put("-515-", R.drawable.e515);
		emoticons.put("-516-", R.drawable.e516);
		emoticons.put("-517-", R.drawable.e517);
		emoticons.put("-518-", R.drawable.e518);
		emoticons.put("-519-", R.drawable.e519);
		emoticons.put("-520-", R.drawable.e520);
		emoticons.put("-521-", R.drawable.e521);
		emoticons.put("-522-", R.drawable.e522);
		emoticons.put("-523-", R.drawable.e523);
		emoticons.put("-524-", R.drawable.e524);
		emoticons.put("-525-", R.drawable.e525);
		emoticons.put("-526-", R.drawable.e526);
		emoticons.put("-527-", R.drawable.e527);
		emoticons.put("-528-", R.drawable.e528);
		emoticons.put("-529-", R.drawable.e529);
		emoticons.put("-530-", R.drawable.e530);
		emoticons.put("-531-", R.drawable.e531);
		emoticons.put("-532-", R.drawable.e532);
		emoticons.put("-533-", R.drawable.e533);
		emoticons.put("-534-", R.drawable.e534);
		emoticons.put("-535-", R.drawable.e535);
		emoticons.put("-536-", R.drawable.e536);
		emoticons.put("-537-", R.drawable.e537);
		emoticons.put("-538-", R.drawable.e538);
		emoticons.put("-539-", R.drawable.e539);
		emoticons.put("-540-", R.drawable.e540);
		emoticons.put("-541-", R.drawable.e541);
		emoticons.put("-542-", R.drawable.e542);
		emoticons.put("-543-", R.drawable.e543);
		emoticons.put("-544-", R.drawable.e544);
		emoticons.put("-545-", R.drawable.e545);
		emoticons.put("-546-", R.drawable.e546);
		emoticons.put("-547-", R.drawable.e547);
		emoticons.put("-548-", R.drawable.e548);
		emoticons.put("-549-", R.drawable.e549);
		emoticons.put("-550-", R.drawable.e550);
		emoticons.put("-551-", R.drawable.e551);
		emoticons.put("-552-", R.drawable.e552);
		emoticons.put("-553-", R.drawable.e553);
		emoticons.put("-554-", R.drawable.e554);
		emoticons.put("-555-", R.drawable.e555);
		emoticons.put("-556-", R.drawable.e556);
		emoticons.put("-557-", R.drawable.e557);
		emoticons.put("-558-", R.drawable.e558);
		emoticons.put("-559-", R.drawable.e559);
		emoticons.put("-560-", R.drawable.e560);
		emoticons.put("-561-", R.drawable.e561);
		emoticons.put("-562-", R.drawable.e562);
		emoticons.put("-563-", R.drawable.e563);
		emoticons.put("-564-", R.drawable.e564);
		emoticons.put("-565-", R.drawable.e565);
		emoticons.put("-566-", R.drawable.e566);
		emoticons.put("-567-", R.drawable.e567);
		emoticons.put("-568-", R.drawable.e568);
		emoticons.put("-569-", R.drawable.e569);
		emoticons.put("-570-", R.drawable.e570);
		emoticons.put("-571-", R.drawable.e571);
		emoticons.put("-572-", R.drawable.e572);
		emoticons.put("-573-", R.drawable.e573);
		emoticons.put("-574-", R.drawable.e574);
		emoticons.put("-575-", R.drawable.e575);
		emoticons.put("-576-", R.drawable.e576);
		emoticons.put("-577-", R.drawable.e577);
		emoticons.put("-578-", R.drawable.e578);
		emoticons.put("-579-", R.drawable.e579);
		emoticons.put("-580-", R.drawable.e580);
		emoticons.put("-581-", R.drawable.e581);
		emoticons.put("-582-", R.drawable.e582);
		emoticons.put("-583-", R.drawable.e583);
		emoticons.put("-584-", R.drawable.e584);
		emoticons.put("-585-", R.drawable.e585);
		emoticons.put("-586-", R.drawable.e586);
		emoticons.put("-587-", R.drawable.e587);
		emoticons.put("-588-", R.drawable.e588);
		emoticons.put("-589-", R.drawable.e589);
		emoticons.put("-590-", R.drawable.e590);
		emoticons.put("-591-", R.drawable.e591);
		emoticons.put("-592-", R.drawable.e592);
		emoticons.put("-593-", R.drawable.e593);
		emoticons.put("-594-", R.drawable.e594);
		emoticons.put("-595-", R.drawable.e595);
		emoticons.put("-596-", R.drawable.e596);
		emoticons.put("-597-", R.drawable.e597);
		emoticons.put("-598-", R.drawable.e598);
		emoticons.put("-599-", R.drawable.e599);
		emoticons.put("-600-", R.drawable.e600);
		emoticons.put("-601-", R.drawable.e601);
		emoticons.put("-602-", R.drawable.e602);
		emoticons.put("-603-", R.drawable.e603);
		emoticons.put("-604-", R.drawable.e604);
		emoticons.put("-605-", R.drawable.e605);
		emoticons.put("-606-", R.drawable.e606);
		emoticons.put("-607-", R.drawable.e607);
		emoticons.put("-608-", R.drawable.e608);
		emoticons.put("-609-", R.drawable.e609);
		emoticons.put("-610-", R.drawable.e610);
		emoticons.put("-611-", R.drawable.e611);
		emoticons.put("-612-", R.drawable.e612);
		emoticons.put("-613-", R.drawable.e613);
		emoticons.put("-614-", R.drawable.e614);
		emoticons.put("-615-", R.drawable.e615);
		emoticons.put("-616-", R.drawable.e616);
		emoticons.put("-617-", R.drawable.e617);
		emoticons.put("-618-", R.drawable.e618);
		emoticons.put("-619-", R.drawable.e619);
		emoticons.put("-620-", R.drawable.e620);
		emoticons.put("-621-", R.drawable.e621);
		emoticons.put("-622-", R.drawable.e622);
		emoticons.put("-623-", R.drawable.e623);
		emoticons.put("-624-", R.drawable.e624);
		emoticons.put("-625-", R.drawable.e625);
		emoticons.put("-626-", R.drawable.e626);
		emoticons.put("-627-", R.drawable.e627);
		emoticons.put("-628-", R.drawable.e628);
		emoticons.put("-629-", R.drawable.e629);
		emoticons.put("-630-", R.drawable.e630);
		emoticons.put("-631-", R.drawable.e631);
		emoticons.put("-632-", R.drawable.e632);
		emoticons.put("-633-", R.drawable.e633);
		emoticons.put("-634-", R.drawable.e634);
		emoticons.put("-635-", R.drawable.e635);
		emoticons.put("-636-", R.drawable.e636);
		emoticons.put("-637-", R.drawable.e637);
		emoticons.put("-638-", R.drawable.e638);
		emoticons.put("-639-", R.drawable.e639);
		emoticons.put("-640-", R.drawable.e640);
		emoticons.put("-641-", R.drawable.e641);
		emoticons.put("-642-", R.drawable.e642);
		emoticons.put("-643-", R.drawable.e643);
		emoticons.put("-644-", R.drawable.e644);
		emoticons.put("-645-", R.drawable.e645);
		emoticons.put("-646-", R.drawable.e646);
		emoticons.put("-647-", R.drawable.e647);
		emoticons.put("-648-", R.drawable.e648);
		emoticons.put("-649-", R.drawable.e649);
		emoticons.put("-650-", R.drawable.e650);
		emoticons.put("-651-", R.drawable.e651);
		emoticons.put("-652-", R.drawable.e652);
		emoticons.put("-653-", R.drawable.e653);
		emoticons.put("-654-", R.drawable.e654);
		emoticons.put("-655-", R.drawable.e655);
		emoticons.put("-656-", R.drawable.e656);
		emoticons.put("-657-", R.drawable.e657);
		emoticons.put("-658-", R.drawable.e658);
		emoticons.put("-659-", R.drawable.e659);
		emoticons.put("-660-", R.drawable.e660);
		emoticons.put("-661-", R.drawable.e661);
		emoticons.put("-662-", R.drawable.e662);
		emoticons.put("-663-", R.drawable.e663);
		emoticons.put("-664-", R.drawable.e664);
		emoticons.put("-665-", R.drawable.e665);
		emoticons.put("-666-", R.drawable.e666);
		emoticons.put("-667-", R.drawable.e667);
		emoticons.put("-668-", R.drawable.e668);
		emoticons.put("-669-", R.drawable.e669);
		emoticons.put("-670-", R.drawable.e670);
		emoticons.put("-671-", R.drawable.e671);
		emoticons.put("-672-", R.drawable.e672);
		emoticons.put("-673-", R.drawable.e673);
		emoticons.put("-674-", R.drawable.e674);
		emoticons.put("-675-", R.drawable.e675);
		emoticons.put("-676-", R.drawable.e676);
		emoticons.put("-677-", R.drawable.e677);
		emoticons.put("-678-", R.drawable.e678);
		emoticons.put("-679-", R.drawable.e679);
		emoticons.put("-680-", R.drawable.e680);
		emoticons.put("-681-", R.drawable.e681);
		emoticons.put("-682-", R.drawable.e682);
		emoticons.put("-683-", R.drawable.e683);
		emoticons.put("-684-", R.drawable.e684);
		emoticons.put("-685-", R.drawable.e685);
		emoticons.put("-686-", R.drawable.e686);
		emoticons.put("-687-", R.drawable.e687);
		emoticons.put("-688-", R.drawable.e688);
		emoticons.put("-689-", R.drawable.e689);
		emoticons.put("-690-", R.drawable.e690);
		emoticons.put("-691-", R.drawable.e691);
		emoticons.put("-692-", R.drawable.e692);
		emoticons.put("-693-", R.drawable.e693);
		emoticons.put("-694-", R.drawable.e694);
		emoticons.put("-695-", R.drawable.e695);
		emoticons.put("-696-", R.drawable.e696);
		emoticons.put("-697-", R.drawable.e697);
		emoticons.put("-698-", R.drawable.e698);
		emoticons.put("-699-", R.drawable.e699);
		emoticons.put("-700-", R.drawable.e700);
		emoticons.put("-701-", R.drawable.e701);
		emoticons.put("-702-", R.drawable.e702);
		emoticons.put("-703-", R.drawable.e703);
		emoticons.put("-704-", R.drawable.e704);
		emoticons.put("-705-", R.drawable.e705);
		emoticons.put("-706-", R.drawable.e706);
		emoticons.put("-707-", R.drawable.e707);
		emoticons.put("-708-", R.drawable.e708);
		emoticons.put("-709-", R.drawable.e709);
		emoticons.put("-710-", R.drawable.e710);
		emoticons.put("-711-", R.drawable.e711);
		emoticons.put("-712-", R.drawable.e712);
		emoticons.put("-713-", R.drawable.e713);
		emoticons.put("-714-", R.drawable.e714);
		emoticons.put("-715-", R.drawable.e715);
		emoticons.put("-716-", R.drawable.e716);
		emoticons.put("-717-", R.drawable.e717);
		emoticons.put("-718-", R.drawable.e718);
		emoticons.put("-719-", R.drawable.e719);
		emoticons.put("-720-", R.drawable.e720);
		emoticons.put("-721-", R.drawable.e721);
		emoticons.put("-722-", R.drawable.e722);
		emoticons.put("-723-", R.drawable.e723);
		emoticons.put("-724-", R.drawable.e724);
		emoticons.put("-725-", R.drawable.e725);
		emoticons.put("-726-", R.drawable.e726);
		emoticons.put("-727-", R.drawable.e727);
		emoticons.put("-728-", R.drawable.e728);
		emoticons.put("-729-", R.drawable.e729);
		emoticons.put("-730-", R.drawable.e730);
		emoticons.put("-731-", R.drawable.e731);
		emoticons.put("-732-", R.drawable.e732);
		emoticons.put("-733-", R.drawable.e733);
		emoticons.put("-734-", R.drawable.e734);
		emoticons.put("-735-", R.drawable.e735);
		emoticons.put("-736-", R.drawable.e736);
		emoticons.put("-737-", R.drawable.e737);
		emoticons.put("-738-", R.drawable.e738);
		emoticons.put("-739-", R.drawable.e739);
		emoticons.put("-740-", R.drawable.e740);
		emoticons.put("-741-", R.drawable.e741);
		emoticons.put("-742-", R.drawable.e742);
		emoticons.put("-743-", R.drawable.e743);
		emoticons.put("-744-", R.drawable.e744);
		emoticons.put("-745-", R.drawable.e745);
		emoticons.put("-746-", R.drawable.e746);
		emoticons.put("-747-", R.drawable.e747);
		emoticons.put("-748-", R.drawable.e748);
		emoticons.put("-749-", R.drawable.e749);
		emoticons.put("-750-", R.drawable.e750);
		emoticons.put("-751-", R.drawable.e751);
		emoticons.put("-752-", R.drawable.e752);
		emoticons.put("-753-", R.drawable.e753);
		emoticons.put("-754-", R.drawable.e754);
		emoticons.put("-755-", R.drawable.e755);
		emoticons.put("-756-", R.drawable.e756);
		emoticons.put("-757-", R.drawable.e757);
		emoticons.put("-758-", R.drawable.e758);
		emoticons.put("-759-", R.drawable.e759);
		emoticons.put("-760-", R.drawable.e760);
		emoticons.put("-761-", R.drawable.e761);
		emoticons.put("-762-", R.drawable.e762);
		emoticons.put("-763-", R.drawable.e763);
		emoticons.put("-764-", R.drawable.e764);
		emoticons.put("-765-", R.drawable.e765);
		emoticons.put("-766-", R.drawable.e766);
		emoticons.put("-767-", R.drawable.e767);
		emoticons.put("-768-", R.drawable.e768);
		emoticons.put("-769-", R.drawable.e769);
		emoticons.put("-770-", R.drawable.e770);
		emoticons.put("-771-", R.drawable.e771);
		emoticons.put("-772-", R.drawable.e772);
		emoticons.put("-773-", R.drawable.e773);
		emoticons.put("-774-", R.drawable.e774);
		emoticons.put("-775-", R.drawable.e775);
		emoticons.put("-776-", R.drawable.e776);
		emoticons.put("-777-", R.drawable.e777);
		emoticons.put("-778-", R.drawable.e778);
		emoticons.put("-779-", R.drawable.e779);
		emoticons.put("-780-", R.drawable.e780);
		emoticons.put("-781-", R.drawable.e781);
		emoticons.put("-782-", R.drawable.e782);
		emoticons.put("-783-", R.drawable.e783);
		emoticons.put("-784-", R.drawable.e784);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Points ServerClient.appContext back at this activity whenever state is saved or
		// restored, as onCreate does.
		ServerClient.appContext = this;
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ServerClient.appContext = this;
	}

	/**
	 * Dialog for the folder level now on screen. Each click or button handler dismisses it before
	 * the next level replaces it.
	 */
	AlertDialog fileDialog;
	/**
	 * Entries of the folder now shown. One list is reused for every level: FunectionManagerFile
	 * clears and refills it, and the click handler reads it by position.
	 */
	List<RecordMenuFile> listORG = new ArrayList<RecordMenuFile>();
	/**
	 * Opened by the first FunectionManagerFile call and kept through every folder step. Choosing a
	 * file, pressing Cancel, or cancelling the browser dismisses it. It is never set back to null,
	 * so a later browse reuses the dismissed dialog and does not show it again.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Saves the partner id under "SysEmailFile2", so onActivityResult can read it after browsing,
	 * and then opens the browser at the root of external storage.
	 */
	void RunSelectorFile(String IDSeterUser) {
		String[] SSt = { IDSeterUser };
		StateStore.SaveState(SSt, "SysEmailFile2");
		FunectionManagerFile(SmsChatActivity.this, Environment
				.getExternalStorageDirectory().toString());
	}

	/**
	 * Shows one folder level as a dialog. Entries are split by name: those without a three-letter
	 * extension come first, sorted, and those with one follow, in the order listFiles returns
	 * them.
	 */
	void FunectionManagerFile(final Context C, final String Start) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(SmsChatActivity.this, "",
					TextFixer.Tashih(getString(R.string.MUpdate)));
			progressDialog.setCancelable(true);
			TextView text = (TextView) progressDialog
					.findViewById(android.R.id.message);
			Typeface tf = Typeface.createFromAsset(progressDialog.getContext()
					.getAssets(), "font/" + "BHoma" + ".ttf");
			text.setTypeface(tf);
		}

		listORG.clear();
		File file = new File(Start);
		// Entries without a three-letter extension (mostly folders)
		File[] list = file.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				boolean b = false;
				try {
					// Examples: in "a.mp3" the last dot is at 1, which equals 5 - 4, so the name
					// has an extension. In "photo.jpeg" the dot is at 5 while 10 - 4 is 6, so it
					// counts as having none and lands in the first group. In "abc" there is no
					// dot, which gives -1, and 3 - 4 is also -1; the second test rules that case
					// out.
					if (name.lastIndexOf(".") == name.length() - 4
							&& name.length() - 4 != -1)
						b = false;
					else
						b = true;
				} catch (Exception E) {
					b = false;

				}
				return b;
			}
		});
		// Entries with a three-letter extension
		File[] list1 = file.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				boolean b = false;
				try {
					if (name.lastIndexOf(".") == name.length() - 4
							&& name.length() - 4 != -1)
						b = true;
					else
						b = false;
				} catch (Exception E) {
					b = false;

				}
				return b;
			}
		});
		// listFiles returns null when the path is not a folder that can be read. Empty arrays then
		// give an empty list.
		if (list == null)
			list = new File[0];
		if (list1 == null)
			list1 = new File[0];
		Arrays.sort(list);
		RecordMenuFile a;
		for (int i = 0; i != list.length; i++)
			try {
				a = new RecordMenuFile();
				// In the first group, a folder gets "folder" and any file gets "otf", whatever its
				// name.
				if (list[i].isDirectory())
					a.ImageName = "folder";
				else
					a.ImageName = "otf";

				a.F = list[i];
				listORG.add(a);
			} catch (Exception E) {

			}
		for (int i = 0; i != list1.length; i++)
			try {
				a = new RecordMenuFile();
				a.F = list1[i];
				// Icon keys in the second group are chosen by looking for each extension anywhere
				// in the lower-cased name, tested in this order, so "song.MP3" gives "music".
				// Images use their own path as ImageName.
				if (list1[i].isDirectory())
					a.ImageName = "folder";
				else if (list1[i].getName().toLowerCase().indexOf(".jpg") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".png") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".jpeg") >= 0)
					a.ImageName = list1[i].getPath();
				else if (list1[i].getName().toLowerCase().indexOf(".apk") >= 0)
					a.ImageName = "apa";
				else if (list1[i].getName().toLowerCase().indexOf(".mp3") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".ogg") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".wav") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".amr") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".wma") >= 0)
					a.ImageName = "music";
				else if (list1[i].getName().toLowerCase().indexOf(".mp4") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".flv") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".mpeg") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".avi") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".3gp") >= 0)
					a.ImageName = "l10";
				else if (list1[i].getName().toLowerCase().indexOf(".zip") >= 0
						|| list1[i].getName().toLowerCase().indexOf(".rar") >= 0)
					a.ImageName = "rar";
				else
					a.ImageName = "otf";
				listORG.add(a);
			} catch (Exception E) {

			}
		LayoutInflater li = LayoutInflater.from(C);
		View textEntryView = li.inflate(R.layout.ffc, null);
		AlertDialog.Builder XX = new AlertDialog.Builder(C);
		// ListView to show items
		final ListView T = (ListView) textEntryView
				.findViewById(R.id.listallsms);
		// TNN gets the same FontLists1, SizeLists1, ColorLists1 and ColorListsUpdate values as the
		// chat list, and the application context.
		TNN Ar = new TNN(getApplicationContext(),
				R.layout.pn, listORG,
				S.dataStringFontSize("FontLists1"),
				Integer.parseInt(S
						.dataStringFontSize("SizeLists1")), Color
						.parseColor(S.dataString("ColorLists1")),
				Color.parseColor(S
						.dataString("ColorListsUpdate")));
		T.setAdapter(Ar);
		XX.setTitle(Start);
		XX.setView(textEntryView);
		// "/mnt" and folders right under the root have no back button. Any other path goes to its
		// parent by cutting at the last "/", so "/mnt/sdcard/DCIM" goes to "/mnt/sdcard".
		if (Start.compareTo("/mnt") != 0 && Start.lastIndexOf('/') > 0) {
			// Back button opens the parent folder
			XX.setPositiveButton(TextFixer.Tashih("بازگشت"),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int whichButton) {
							fileDialog.dismiss();
							FunectionManagerFile(C,
									Start.substring(0, Start.lastIndexOf('/')));
						}
					});
		}
		XX.setNegativeButton(
				TextFixer.Tashih(getString(R.string.Cancell)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel closes the browser and the progress dialog behind it. The cancel
						// listener below does the same when the back key cancels the browser.
						progressDialog.dismiss();
						fileDialog.dismiss();
					}
				});
		XX.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				progressDialog.dismiss();
			}
		});
		fileDialog = XX.create();
		T.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Picking a file ends the browse and goes to onActivityResult for confirmation.
				// Picking a folder dismisses this level and opens Start + "/" + name, so from
				// "/mnt/sdcard" a tap on DCIM opens "/mnt/sdcard/DCIM".
				if (listORG.get(arg2).F.isFile()) {
					onActivityResult(listORG.get(arg2).F.getPath());
					progressDialog.dismiss();
					fileDialog.dismiss();
				} else
					try {
						fileDialog.dismiss();
						FunectionManagerFile(C, Start + "/"
								+ listORG.get(arg2).F.getName());
					} catch (Exception E) {
						return;
					}
			}
		});

		fileDialog.show();
	}

	/**
	 * Not the Activity callback but an overload that takes the chosen path. It reads the partner
	 * id saved by RunSelectorFile and, after the user confirms, hands "~~" + id and the path to
	 * DownloadService as an Upload entry, then starts DownloadActivity. Any exception, including
	 * one from reading the saved id, ends it with no dialog.
	 */
	void onActivityResult(final String Path) {
		try {
			String CodeListsys = StateStore.ReadState("SysEmailFile2")[0];
			final String PathSelect = Path;
			new AlertDialog.Builder(SmsChatActivity.this)
					.setTitle(TextFixer.Tashih(getString(R.string.Q)))
					.setMessage(
							"آیا شما میخواهید فایلی با مسیر زیر از کارت حافظه ارسال نمایید ؟"
									+ "\n" + PathSelect)
					.setPositiveButton(TextFixer.Tashih("بله"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									DownloadService.DownloadFromUrl("~~"
													+ CodeListsys, PathSelect,
											DownloadService.PathFile.Upload, true,
											false, SmsChatActivity.this, "");
									Intent I = new Intent(SmsChatActivity.this,
											DownloadActivity.class);
									startActivity(I);
								}
							}).setNegativeButton(TextFixer.Tashih("خیر"), null)
					.show();
		} catch (Exception E) {

		}
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window and leaves the other flags untouched.
	 * The flag exists from API 19, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Action bar height in pixels, from the theme's actionBarSize. From API 11 it is 0 when the
	 * attribute does not resolve. Below that, tv is never filled, so its zero data converts to 0.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
		} else
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		return actionBarHeight;
	}

	/**
	 * Height of the platform status_bar_height dimension, or 0 when the system has no such
	 * resource.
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
	 * Rebuilds the header every time a title is set. It inflates a fresh custom bar, colours it
	 * from ColorHeaderAll, and on API 14 and up installs it as the action bar's custom view, with
	 * the title's font, size and colour. On API 19 and up it also makes the status bar translucent
	 * and tinted and pads the content. Any exception skips everything after it, super.setTitle
	 * included.
	 */
	@Override
	public void setTitle(CharSequence title) {
		try {

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.PanelSendhn);
			View mActionBarView = getLayoutInflater()
					.inflate(R.layout.s, null);
			String Colors = S.dataStringFontSize("ColorHeaderAll");
			RelativeLayout Titlef = (RelativeLayout) mActionBarView
					.findViewById(R.id.Title44);
			Titlef.setBackgroundColor(Color.parseColor(Colors));

			ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
			if (Build.VERSION.SDK_INT >= 14) {
				ActionBar actionBar = getActionBar();
				actionBar.setBackgroundDrawable(cd);
				actionBar.setCustomView(mActionBarView);

				TextView yourTextView = (TextView) mActionBarView
						.findViewById(R.id.Title);
				Typeface tf = Typeface.createFromAsset(getAssets(),
						"font/" + S.dataStringFontSize("FontHeader")
								+ ".ttf");
				yourTextView.setTypeface(tf);
				yourTextView.setTextSize(Float.parseFloat(S
						.dataStringFontSize("SizeHeader")));
				yourTextView.setTextColor(Color.parseColor(S
						.dataString("ColorHeader")));
				yourTextView.setText(title);
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				actionBar.setHomeButtonEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintColor(Color.parseColor(Colors));
				tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
				tintManager.setTintColor(Color.parseColor(Colors));

				TextView yourTextView = (TextView) mActionBarView
						.findViewById(R.id.Title);
				Typeface tf = Typeface.createFromAsset(getAssets(),
						"font/" + S.dataStringFontSize("FontHeader")
								+ ".ttf");
				yourTextView.setTypeface(tf);
				yourTextView.setTextSize(Float.parseFloat(S
						.dataStringFontSize("SizeHeader")));
				yourTextView.setTextColor(Color.parseColor(S
						.dataString("ColorHeader")));
				yourTextView.setText(title);
				LinearLayout LI = (LinearLayout) findViewById(R.id.mvs);
				// The translucent status bar lets the layout start at the top of the screen, so
				// mvs is padded down by both bars: a 112 px action bar and a 48 px status bar give
				// 160 px.
				LI.setPadding(0, getActionBarHeight() + getStatusBarHeight(),
						0, 0);
			}

			try {
				// A non-empty MM.PathBackground is decoded and set as the background of mvs.
				// setBackground exists only from API 16, so older systems use
				// setBackgroundDrawable. Errors here are ignored, and the title is still applied.
				if (!MM.PathBackground().equals("")) {
					final Bitmap bmp = BitmapFactory.decodeFile(MM
							.PathBackground());

					Drawable dr = new BitmapDrawable(bmp);

					if (Build.VERSION.SDK_INT < 16)
						((LinearLayout) findViewById(R.id.mvs))
								.setBackgroundDrawable(dr);
					else
						((LinearLayout) findViewById(R.id.mvs))
								.setBackground(dr);
				}
			} catch (Exception e) {
			}
			super.setTitle(title);
		} catch (Exception E1) {

		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the emoticon panel first, and only when the panel is hidden does back leave
		// the screen.
		RelativeLayout T = (RelativeLayout) findViewById(R.id.PanelSendhn);
		if (T.getVisibility() == View.VISIBLE)
			ExistShowDialog();
		else
			super.onBackPressed();
	}

	/**
	 * The items have titles but no ids, and onOptionsItemSelected tells them apart by comparing
	 * these exact title strings, so the two places must change together. From API 11 the items go
	 * into the action bar when there is room.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (Build.VERSION.SDK_INT >= 11) {
			menu.add("بروز رسانی")
					.setIcon(R.drawable.refresh)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add("ارسال فایل")
					.setIcon(android.R.drawable.ic_menu_upload)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add("لغو دوستی")
					.setIcon(android.R.drawable.ic_delete)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} else {
			menu.add("بروز رسانی").setIcon(R.drawable.refresh);
			menu.add("ارسال فایل").setIcon(android.R.drawable.ic_menu_upload);
			menu.add("لغو دوستی").setIcon(android.R.drawable.ic_delete);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// The up button, enabled in setTitle, finishes the screen and returns true.
			case android.R.id.home :
				finish();
				break;
			default :
				// The item with the upload icon opens the file browser for the partner. The item
				// with the refresh icon runs the same full reset as onResume and clears the box.
				if (item.getTitle().toString().compareTo("ارسال فایل") == 0)
					RunSelectorFile(IDMessage);
				else if (item.getTitle().toString().compareTo("بروز رسانی") == 0) {
					messages = new ArrayList<RecordMenuMessage>();
					LoadFirst = true;
					LastRow = "0";
					UpdateState = false;
					Search = "0";
					MessageActionActivity.RefreshResume = true;
					txtText.setText("");
					LinerLoad.setVisibility(View.VISIBLE);
					setTitle(TextFixer.Tashih("پیام " + NameUser));
					txtText.setHint(NameUser);
					FunectionUpdate();

				} else if (item.getTitle().toString().compareTo("لغو دوستی") == 0) {
					// Confirmation for the item with the delete icon. The Builder keeps only the
					// last positive button set, so confirming calls RemoveFriend, while the
					// negative button only closes the dialog.
					new AlertDialog.Builder(SmsChatActivity.this)
							.setCancelable(false)
							.setTitle("")
							.setPositiveButton(
									TextFixer.Tashih("بازگشت"),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0,
															int arg1) {
										}

									})
							.setPositiveButton("بله",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int which) {
											RemoveFriend();
										}
									})
							.setNegativeButton("خیر", null)
							.setMessage(
									TextFixer
											.Tashih("آیا شما میخواهید دوست خود را از لیست دوستان خود حذف کنید ؟"))
							.show();

				}
				// Items handled by title still fall through to super, and its result is what gets
				// returned.
				return super.onOptionsItemSelected(item);
		}
		return true;

	}

}
