/*
 * Shows a fixed list of SMS categories, each row carrying a pending-update count, and sends taps
 * either to a compose screen or to a category screen chosen by a numeric code. The options menu
 * adds composing, a server update, backup and restore of the SMS database file, and a stored
 * message count limited to 1..100. onCreate sets shared static context, builds the list and makes
 * sure the SMS database file exists and answers a query; onResume rebuilds the list each time the
 * activity returns. File copying and server calls run on plain threads behind a progress dialog,
 * and menu items are matched by their displayed title text rather than by id.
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
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SmsListActivity extends Activity {

	ListView listView = null;
	/**
	 * This single list instance backs the adapter; UpdateList clears and refills it in place, so
	 * an adapter built once sees new rows after notifyDataSetChanged.
	 */
	List<RecordMenu> list = new ArrayList<RecordMenu>();

	TN adapter;

	/**
	 * True until the first UpdateList call finishes; it decides between creating the adapter and
	 * only notifying it.
	 */
	Boolean First = true;
	ProgressDialog p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These static assignments come before setContentView and UpdateList, so anything reading
		// them during the rest of this method already sees this activity's context.
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = this.getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		// The handler is installed as the default for every thread of the process, not only for
		// this activity.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(SmsListActivity.this));
		setContentView(R.layout.f);

		listView = (ListView) findViewById(R.id.listallsms);
		// The selector colour comes from a stored setting string, and Color.parseColor throws
		// IllegalArgumentException if that value is not a colour such as "#RRGGBB".
		String color = S.dataStringFontSize("ColorSelectorRow");
		ColorDrawable cd1 = new ColorDrawable(Color.parseColor(color));
		listView.setSelector(cd1);

		// Goes through the setTitle override below, which builds the custom action bar view
		// instead of only setting text.
		setTitle(TextFixer.Tashih(getString(R.string.SMS)));

		UpdateList();

		// A missing file is created here, and the count query below then checks that the file can
		// actually be read.
		File d = new File(OO.PathSQLSMS);
		if (d.exists() == false) {
			OO.CreateDataBaseSMS();
		}

		// Recreate the database if it cannot be queried
		try {

			// Only the success of this query matters: a missing table or an unreadable file
			// throws, and the catch deletes the file and builds it again.
			Cursor C = OO.RunQueryWithResult("Select Count(*) from TMessageM");
			C.moveToNext();
			String Count = C.getString(0);
			String Count2 = "0";
			Count.compareTo(Count2);

		} catch (Exception e) {

			d.delete();
			OO.CreateDataBaseSMS();
		}

		listView.setOnItemClickListener(new HandleClick());

	}

	/**
	 * Row positions map to destinations in the order UpdateList adds rows, so reordering rows
	 * there means changing this mapping too. Position 0 opens the compose screen, and positions 1
	 * to 5 open F1SM with codes "1", "2", "3", "5" and "8"; for example, tapping the fifth row
	 * (position 4) passes Code "5".
	 */
	public class HandleClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// Position 0 is handled before the switch, which has no case 0, so nothing else runs
			// for it.
			if (arg2 == 0) {
				Intent intent = new Intent(SmsListActivity.this, ShowMessageActivity.class);

				intent.putExtra("StringTitleAdminShowUSer", TextFixer.Tashih("ارسال اس ام اس"));

				// Only this path sets EnableS; the compose entry in the options menu starts the
				// same screen without it.
				intent.putExtra("EnableS", true);

				SmsListActivity.this.startActivity(intent);
				SmsListActivity.this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}

			switch (arg2) {

			case 1: {
				Intent intent = new Intent(SmsListActivity.this, F1SM.class);
				intent.putExtra("Code", "1");
				SmsListActivity.this.startActivity(intent);
				break;
			}
			case 2: {
				Intent intent = new Intent(SmsListActivity.this, F1SM.class);
				intent.putExtra("Code", "2");
				SmsListActivity.this.startActivity(intent);
				break;
			}
			case 3: {
				Intent intent = new Intent(SmsListActivity.this, F1SM.class);
				intent.putExtra("Code", "3");
				SmsListActivity.this.startActivity(intent);
				break;
			}
			case 4: {
				Intent intent = new Intent(SmsListActivity.this, F1SM.class);
				intent.putExtra("Code", "5");
				SmsListActivity.this.startActivity(intent);
				break;
			}
			case 5: {
				Intent intent = new Intent(SmsListActivity.this, F1SM.class);
				intent.putExtra("Code", "8");
				SmsListActivity.this.startActivity(intent);
				break;
			}
			}
		}
	}

	/**
	 * Builds six rows: a compose row whose count is always "0", three categories with fixed
	 * titles, and two whose titles come from the SMST1 and SMST2 rows of TsettingApp, with a fixed
	 * fallback title when a row is absent. Counts come from MM.CSMS entries 0 to 4. When an entry
	 * is positive, three files under the app files directory are deleted for that category; for
	 * example CSMS[1] = 3 deletes D_ListSMS20, D_ListSMS21 and D_ListSMS22.
	 */
	private void UpdateList() {

		list.clear();
		// This first instance is replaced straight away by the next line.
		RecordMenu m = new RecordMenu();

		m = new RecordMenu();
		m.Text = "ارسال پیامک شما";
		m.CountUpdate = "0";
		m.ImageName = "tmams9";
		list.add(m);

		m = new RecordMenu();
		m.Text = "طنز و لطیفه";
		// toString is called on the array element, so a null entry would throw
		// NullPointerException here.
		m.CountUpdate = MM.CSMS[0].toString();
		m.ImageName = "tmams2";
		list.add(m);

		// The category number inside the file names (1, 2, 3, 5, 8) matches the Code passed to
		// F1SM for that row, not the CSMS index.
		if (MM.CSMS[0] > 0) {
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS10");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS11");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS12");
		}

		m = new RecordMenu();
		m.Text = "عشقولانه";
		m.CountUpdate = MM.CSMS[1].toString();
		m.ImageName = "tmams3";
		list.add(m);

		if (MM.CSMS[1] > 0) {
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS20");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS21");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS22");
		}

		m = new RecordMenu();
		m.Text = "جملات ادبی";
		m.CountUpdate = MM.CSMS[2].toString();
		m.ImageName = "tmams4";
		list.add(m);

		if (MM.CSMS[2] > 0) {
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS30");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS31");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS32");
		}

		m = new RecordMenu();
		// Column 1 of the matching setting row becomes the row title.
		Cursor C = OO.RunQueryWithResult("Select * from TsettingApp Where ID='SMST1'");

		if (C.getCount() != 0) {
			C.moveToFirst();
			m.Text = C.getString(1);
		} else {
			m.Text = "تنظیم نشده";
		}

		m.CountUpdate = MM.CSMS[3].toString();
		m.ImageName = "tmams6";
		list.add(m);

		if (MM.CSMS[3] > 0) {
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS50");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS51");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS52");
		}

		m = new RecordMenu();
		C = OO.RunQueryWithResult("Select * from TsettingApp Where ID='SMST2'");

		if (C.getCount() != 0) {
			C.moveToFirst();
			m.Text = C.getString(1);
		} else {
			m.Text = "تنظیم نشده";
		}

		m.CountUpdate = MM.CSMS[4].toString();
		m.ImageName = "tmams8";
		list.add(m);

		if (MM.CSMS[4] > 0) {
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS80");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS81");
			DBS.Delete(this.getFilesDir().getAbsolutePath() + "/D_ListSMS82");
		}

		// Only the first call sets the divider and creates the adapter, reading font, size and
		// colours from settings; Integer.parseInt throws if the stored size is not a whole number.
		if (First) {
			ColorDrawable cd = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));

			listView.setDivider(cd);
			listView.setDividerHeight(S.DividerHeight);

			adapter = new TN(this.getApplicationContext(),
					R.layout.pn,
					list,
					S.dataStringFontSize("FontLists1"),
					Integer.parseInt(S.dataStringFontSize("SizeLists1")),
					Color.parseColor(S.dataString("ColorLists1")),
					Color.parseColor(S.dataString("ColorListsUpdate")));

			listView.setAdapter(adapter);

		} else {

			// Later calls only notify, because the adapter already holds the same list object that
			// was just refilled.
			adapter.notifyDataSetChanged();

		}

		First = false;

	};

	/**
	 * Rebuilding on every resume refreshes counts and custom titles after the user comes back from
	 * another screen; the first resume after onCreate rebuilds once more and takes the notify
	 * branch.
	 */
	protected void onResume() {

		UpdateList();

		super.onResume();
	}

	/**
	 * Only one item is added here, and its title is built the same way as the title comparison in
	 * onOptionsItemSelected, so both sides match.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem itemBebog = menu.add(TextFixer.Tashih(this.getString(R.string.SendSMSUS)));
		itemBebog.setIcon(android.R.drawable.ic_menu_add);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home closes the screen; every other item is identified by comparing its title with a
	 * localized string passed through TextFixer.Tashih, then falls through to the base handler.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:

			SmsListActivity.this.finish();

			return true;

		default:

			if (item.getTitle().toString().compareTo(TextFixer.Tashih(this.getString(R.string.TUpdate))) == 0) {

				FunectionUpdate();

			} else if (item.getTitle().toString().compareTo(TextFixer.Tashih(this.getString(R.string.SendSMSUS))) == 0) {

				Intent intent = new Intent(SmsListActivity.this, ShowMessageActivity.class);

				intent.putExtra("StringTitleAdminShowUSer", TextFixer.Tashih("ارسال اس ام اس"));

				SmsListActivity.this.startActivity(intent);
				SmsListActivity.this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

			} else if (item.getTitle().toString().compareTo(TextFixer.Tashih(this.getString(R.string.BackUp))) == 0) {

				// Backup asks for confirmation, then copies the live SMS database to a fixed file
				// on a worker thread.
				new AlertDialog.Builder(this)

				.setTitle("").setMessage(TextFixer.Tashih(this.getString(R.string.DoBackUp)))

				.setPositiveButton(TextFixer.Tashih(this.getString(R.string.YES)), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {

						final Toast t1 = Toast.makeText(getApplicationContext(), TextFixer.Tashih("با موفقیت انجام شد"), Toast.LENGTH_SHORT);

						final ProgressDialog p = ProgressDialog.show(SmsListActivity.this,
								TextFixer.Tashih(SmsListActivity.this.getString(R.string.TUpdate)),
								TextFixer.Tashih(SmsListActivity.this.getString(R.string.MUpdate)));

						new Thread(new Runnable() {
							public void run() {

								// The backup has a fixed name in the backup directory, and any
								// earlier copy is deleted first, so each backup replaces the last
								// one.
								String PathSave = DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp) + "/BacckSMS.tmp";

								File t = new File(PathSave);
								if (t.exists()) {
									t.delete();
								}

								try {
									// The copy is a raw byte copy in 512-byte chunks; read returns
									// -1 at end of file, which ends the loop.
									InputStream myinput = new FileInputStream(OO.PathSQLSMS);
									OutputStream myoutput = new FileOutputStream(PathSave, false);
									byte[] buffer = new byte[512];

									int length;
									while ((length = myinput.read(buffer)) > 0) {
										myoutput.write(buffer, 0, length);
									}
									myoutput.flush();
									myoutput.close();

									myinput.close();

									Cursor C = null;

									// In the copy, TSettingApp is emptied, and then the seven
									// LastSMS values read through the one-argument query are
									// inserted into it.
									OO.RunQuery("Delete from TSettingApp", PathSave);

									// LastSMS1

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS1'");
									// moveToNext lands on the first row; if there is no row,
									// getString throws and the catch below reports the message.
									C.moveToNext();
									OO.RunQuery("insert into [TSettingApp] values('LastSMS1', " + sqlLiteral(C.getString(1)) + ")", PathSave);

									// LastSMS2

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS2'");
									C.moveToNext();
									OO.RunQuery("insert into [TSettingApp] values('LastSMS2', " + sqlLiteral(C.getString(1)) + ")", PathSave);

									// LastSMS3

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS3'");
									C.moveToNext();
									OO.RunQuery("insert into [TSettingApp] values('LastSMS3', " + sqlLiteral(C.getString(1)) + ")", PathSave);

									// LastSMS4

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS4'");
									C.moveToNext();
									OO.RunQuery("insert into [TSettingApp] values('LastSMS4', " + sqlLiteral(C.getString(1)) + ")", PathSave);

									// LastSMS5

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS5'");
									C.moveToNext();
									OO.RunQuery("insert into [TSettingApp] values('LastSMS5', " + sqlLiteral(C.getString(1)) + ")", PathSave);

									// LastSMS6

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS6'");
									C.moveToNext();
									OO.RunQuery("insert into [TSettingApp] values('LastSMS6', " + sqlLiteral(C.getString(1)) + ")", PathSave);

									// LastSMS7

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS7'");
									C.moveToNext();
									OO.RunQuery("insert into [TSettingApp] values('LastSMS7', " + sqlLiteral(C.getString(1)) + ")", PathSave);

								} catch (final Exception ex) {

									// A toast is made on the UI thread. The error is shown instead
									// of the success toast.
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
										}
									});
									// The early return keeps the success toast from showing after
									// a failure.
									p.dismiss();
									return;

								}

								p.dismiss();

								t1.show();

							}
						}).start();

					}
				})

				.setNegativeButton(TextFixer.Tashih(this.getString(R.string.NO)), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();

			} else if (item.getTitle().toString().compareTo(TextFixer.Tashih(this.getString(R.string.Restor))) == 0) {

				new AlertDialog.Builder(this)

				.setTitle("").setMessage(TextFixer.Tashih(this.getString(R.string.DoRestor)))

				.setPositiveButton(TextFixer.Tashih(this.getString(R.string.YES)), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {

						final Toast t1 = Toast.makeText(getApplicationContext(), TextFixer.Tashih("با موفقیت انجام شد"), Toast.LENGTH_SHORT);

						final ProgressDialog p = ProgressDialog.show(SmsListActivity.this,
								TextFixer.Tashih(SmsListActivity.this.getString(R.string.TUpdate)),
								TextFixer.Tashih(SmsListActivity.this.getString(R.string.MUpdate)));

						new Thread(new Runnable() {
							public void run() {

								String PathSave = DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.BackUp) + "/BacckSMS.tmp";

								// Restore replaces the live database file with the backup file
								// wholesale, and only when there is a backup. The seven LastSMS
								// values are then read from the backup and written into the app's
								// settings table.
								File t = new File(OO.PathSQLSMS);
								if (t.exists() && new File(PathSave).exists()) {
									t.delete();
								}

								try {
									// If no backup exists, opening it throws FileNotFoundException
									// and the catch reports it; the live file was only deleted
									// when the backup was present.
									InputStream myinput = new FileInputStream(PathSave);
									OutputStream myoutput = new FileOutputStream(OO.PathSQLSMS, false);
									byte[] buffer = new byte[512];

									int length;
									while ((length = myinput.read(buffer)) > 0) {
										myoutput.write(buffer, 0, length);
									}
									myoutput.flush();
									myoutput.close();

									myinput.close();

									Cursor C = null;

									// LastSMS1

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS1'", PathSave);
									C.moveToNext();
									OO.RunQuery("Update [TSettingApp] set VAL=" + sqlLiteral(C.getString(1)) + " where ID='LastSMS1'");

									// LastSMS2

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS2'", PathSave);
									C.moveToNext();
									OO.RunQuery("Update [TSettingApp] set VAL=" + sqlLiteral(C.getString(1)) + " where ID='LastSMS2'");

									// LastSMS3

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS3'", PathSave);
									C.moveToNext();
									OO.RunQuery("Update [TSettingApp] set VAL=" + sqlLiteral(C.getString(1)) + " where ID='LastSMS3'");

									// LastSMS4

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS4'", PathSave);
									C.moveToNext();
									OO.RunQuery("Update [TSettingApp] set VAL=" + sqlLiteral(C.getString(1)) + " where ID='LastSMS4'");

									// LastSMS5

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS5'", PathSave);
									C.moveToNext();
									OO.RunQuery("Update [TSettingApp] set VAL=" + sqlLiteral(C.getString(1)) + " where ID='LastSMS5'");

									// LastSMS6

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS6'", PathSave);
									C.moveToNext();
									OO.RunQuery("Update [TSettingApp] set VAL=" + sqlLiteral(C.getString(1)) + " where ID='LastSMS6'");

									// LastSMS7

									C = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastSMS7'", PathSave);
									C.moveToNext();
									OO.RunQuery("Update [TSettingApp] set VAL=" + sqlLiteral(C.getString(1)) + " where ID='LastSMS7'");

									// The activity closes only when every step above has
									// succeeded. Any exception skips this call and shows the error
									// instead of the success toast.
									SmsListActivity.this.finish();

								} catch (final Exception ex) {

									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
										}
									});
									p.dismiss();
									return;

								}

								p.dismiss();

								t1.show();

							}
						}).start();

					}
				})

				.setNegativeButton(TextFixer.Tashih(this.getString(R.string.NO)), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();

			} else if (item.getTitle().toString().compareTo(TextFixer.Tashih(this.getString(R.string.CountSMS))) == 0) {
				// Opens an input dialog filled with the current CountMessage value. On save, text
				// that is not an integer shows an error toast, and an integer outside 1..100 shows
				// a range toast; only values in range are stored. For example "150" parses but is
				// rejected, while "20" is saved.
				try {
					final TextView txtMessageACT;

					LayoutInflater inflater = LayoutInflater.from(this);
					final View textEntryView = inflater.inflate(R.layout.q, null);

					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setView(textEntryView);
					txtMessageACT = (TextView) textEntryView.findViewById(R.id.txttxt);

					txtMessageACT.setInputType(InputType.TYPE_CLASS_PHONE);
					txtMessageACT.forceLayout();
					Cursor C = OO.RunQueryWithResult("Select * from TSettingApp where ID='CountMessage'");
					if (C.getCount() != 0) {
						C.moveToNext();
						txtMessageACT.setText(C.getString(1));

					}

					builder.setIcon(android.R.drawable.ic_menu_set_as).setTitle(TextFixer.Tashih(this.getString(R.string.CountSMS))).setPositiveButton(TextFixer.Tashih(this.getString(R.string.Save)), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {

							int Data = 0;

							try {
								String Value = txtMessageACT.getText().toString();
								Data = Integer.parseInt(Value);
							} catch (Exception e) {
								Toast.makeText(SmsListActivity.this, TextFixer.Tashih(SmsListActivity.this.getString(R.string.ErrorNumber)), Toast.LENGTH_SHORT).show();
								return;
							}

							if (Data <= 100 && Data >= 1) {

								// Data is an int, so building the literal by concatenation yields
								// only digits inside the quotes.
								OO.RunQuery("Update TSettingApp set VAL='" + Data + "' where ID='CountMessage'");

								Toast.makeText(getApplicationContext(), TextFixer.Tashih(SmsListActivity.this.getString(R.string.SetSuccess)), Toast.LENGTH_LONG).show();

							} else {
								Toast.makeText(getApplicationContext(), TextFixer.Tashih(SmsListActivity.this.getString(R.string.OutOfINT)), Toast.LENGTH_LONG).show();

							}

						}
					}).show();
				} catch (Exception e) {
					Toast.makeText(SmsListActivity.this, TextFixer.Tashih(SmsListActivity.this.getString(R.string.ErrorNumber)), Toast.LENGTH_SHORT).show();

				}

			}
			break;
		}

		// Every branch except home, including the matched titles, reaches this base call after the
		// break.
		return super.onOptionsItemSelected(item);

	}

	/**
	 * On a worker thread, calls ServerClient.UpdateSMS for 1 through 7 in order. If the first call
	 * returns -10, the dialog is dismissed and no further calls are made. Otherwise the seven
	 * results are summed: a sum of exactly -1 shows an error toast, and any other sum is shown as
	 * a count. For example results 2,0,0,1,0,0,0 give 3. The activity then starts a fresh copy of
	 * itself and finishes, so the list is rebuilt.
	 */
	private void FunectionUpdate() {

		final ProgressDialog p = ProgressDialog.show(SmsListActivity.this, "", TextFixer.Tashih(this.getString(R.string.MUpdate)));
		// The message view exists only once the dialog is shown, which is why this lookup comes
		// after show.
		TextView text = (TextView) p.findViewById(android.R.id.message);

		Typeface tf = Typeface.createFromAsset(p.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");

		text.setTypeface(tf);

		final Toast t = Toast.makeText(SmsListActivity.this, TextFixer.Tashih(this.getString(R.string.UpdateSuccess)), Toast.LENGTH_LONG);
		final Toast t2 = Toast.makeText(SmsListActivity.this, TextFixer.Tashih(this.getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
		final Toast t3 = Toast.makeText(SmsListActivity.this, TextFixer.Tashih(this.getString(R.string.ErrorSendRecive)), Toast.LENGTH_LONG);
		final Toast t4 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(this.getString(R.string.ErrorHost)), Toast.LENGTH_LONG);

		new Thread(new Runnable() {
			public void run() {

				try {

					int T = ServerClient.UpdateSMS(1);
					if (T == -10) {
						p.dismiss();

					} else {

						T = T + ServerClient.UpdateSMS(2);

						T = T + ServerClient.UpdateSMS(3);

						T = T + ServerClient.UpdateSMS(4);

						T = T + ServerClient.UpdateSMS(5);

						T = T + ServerClient.UpdateSMS(6);

						T = T + ServerClient.UpdateSMS(7);

						if (T != -1) {

							t.setText(TextFixer.Tashih(SmsListActivity.this.getString(R.string.UpdateSuccessCount)) + T);
							t.show();

						} else {
							t3.show();
						}

						Intent intent = new Intent(SmsListActivity.this, SmsListActivity.class);

						SmsListActivity.this.startActivity(intent);

						p.dismiss();

						SmsListActivity.this.finish();

					}

				} catch (Throwable e) {

					p.dismiss();

					// Only this exact exception message picks the host toast; any other Throwable
					// gets the general update error toast.
					if ("No route to host".equals(e.getMessage())) {

						t4.show();

					} else {

						t2.show();

					}
				}
			}
		}).start();

	}

	/**
	 * Inflates a custom header coloured from settings. On API 14 and above it becomes the action
	 * bar's custom view with a styled title and an up button. On API 19 and above the status bar
	 * becomes translucent and tinted, the title is styled again, and the root layout is padded by
	 * action bar plus status bar height so content sits below the bars. A background image is
	 * applied when a path is set, and the platform title is set last.
	 */
	public void setTitle(CharSequence title) {

		final LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
		final View mActionBarView = inflater.inflate(R.layout.s, null);

		String Colors = S.dataStringFontSize("ColorHeaderAll");

		RelativeLayout Titlef = (RelativeLayout) mActionBarView.findViewById(R.id.Title44);
		Titlef.setBackgroundColor(Color.parseColor(Colors));
		ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));

		if (Build.VERSION.SDK_INT >= 14) {

			ActionBar actionBar = getActionBar();
			actionBar.setBackgroundDrawable(cd);
			actionBar.setCustomView(mActionBarView);

			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);

			Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");

			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));// Header
			yourTextView.setText(title);

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		if (Build.VERSION.SDK_INT >= 19) {

			// With a translucent status bar the content would start under the bars, which the
			// padding on the root layout then corrects.
			this.setTranslucentStatus(true);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);// True=Show

			tintManager.setStatusBarTintColor(Color.parseColor(Colors));

			tintManager.setNavigationBarTintColor(Color.parseColor(Colors));

			tintManager.setTintColor(Color.parseColor(Colors));

			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);

			Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf");

			yourTextView.setTypeface(tf);
			yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
			yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));// Header
			yourTextView.setText(title);

			((LinearLayout) findViewById(R.id.f)).setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}
		try {
			// An empty path means no custom background; any failure while decoding or applying the
			// image is swallowed and the layout keeps its default background.
			if (MM.PathBackground().equals("") == false) {

				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);

				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < 16) {
					((LinearLayout) findViewById(R.id.f)).setBackgroundDrawable(dr);
				} else {
					((LinearLayout) findViewById(R.id.f)).setBackground(dr);
				}
			}

		} catch (Exception e) {

		}

		super.setTitle(title);
	}

	/**
	 * Resolves the theme's actionBarSize attribute into pixels for the current display, returning
	 * 0 when the attribute cannot be resolved.
	 */
	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();

		if (Build.VERSION.SDK_INT >= 11) {

			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			}
		} else {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

		}

		return actionBarHeight;
	}

	/**
	 * getIdentifier returns 0 when the system has no status_bar_height dimension, and in that case
	 * the height stays 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;

	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so it's
	 * becomes 'it''s'. String.valueOf turns null into the text null, which is then quoted like any
	 * other value.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Sets or clears only the translucent-status bit and leaves other flags untouched; the changed
	 * attributes take effect only when they are passed back through setAttributes.
	 */
	@TargetApi(19)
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
}
