/*
 * Opens a file or URL through an app chooser, except for one kind of temporary file, which is
 * instead copied and imported on a background thread. OpenFile checks the path for two markers. On
 * a match it shows a progress dialog and returns null at once. A worker thread then copies the
 * file to OO.PathSQLSMS and carries seven TSettingApp values across, from LastSMS1 to LastSMS7,
 * and finally dismisses the dialog and shows a success or failure toast. Any other path, like
 * every OpenURL call, yields an ACTION_VIEW chooser whose title falls back to a fixed text when
 * Title is empty.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileOpener extends Activity {

	// doubles single quotes so the value can sit inside an SQL string literal
	private static String escapeSql(String value) {
		// Null input returns null instead of throwing.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Path must be non-null. Title is read only in the chooser branch, and there it must be
	 * non-null too. The import branch returns null while its thread is still running.
	 */
	public static Intent OpenFile(final String Path, String Title) {

		// Both markers are matched after upper-casing, so a name such as "packsmszibinfo_1.tmp"
		// takes this branch.
		if ((Path.toUpperCase().indexOf("PACKSMSZIBINFO") >= 0)
				&& (Path.toUpperCase().indexOf(".TMP") >= 0)) {
			// BE is the failure toast and BS the success toast. Both are built here, on the
			// calling thread, and the worker only shows them.
			final Toast BE = Toast.makeText(ServerClient.appContext,

			TextFixer
					.Tashih("متاسفانه گوشی شما از نسخه قدیمی آندروید در حال استفاده است امکان نصب پک کامل اس ام اس ها برای شما نیست شما میتوانید به صورت دستی پیامک ها رو بروز کنید"),
					Toast.LENGTH_LONG);

			final Toast BS = Toast.makeText(ServerClient.appContext,
					TextFixer.Tashih("با موفقیت اس ام اس ها نصب شد"),
					Toast.LENGTH_LONG);

			// The worker dismisses this dialog on success and on every failure path.
			final ProgressDialog D2 = ProgressDialog
					.show(ServerClient.appContext, TextFixer
							.Tashih(ServerClient.appContext
									.getString(R.string.TUpdate)),
							TextFixer
									.Tashih(ServerClient.appContext
											.getString(R.string.MUpdate)));

			new Thread(new Runnable() {
				@Override
				public void run() {

					String PathSave = Path;
					// Deletes any earlier copy before the new copy is written.
					File F = new File(OO.PathSQLSMS);
					if (F.exists())
						F.delete();

					InputStream myinput = null;
					OutputStream myoutput = null;
					try {
						myinput = new FileInputStream(Path);
						myoutput = new FileOutputStream(
								OO.PathSQLSMS, false);
						// Copies in 512-byte chunks. The loop stops when read returns -1 at end of
						// stream, and also on 0.
						byte[] buffer = new byte[512];
						int length;
						while ((length = myinput.read(buffer)) > 0) {
							myoutput.write(buffer, 0, length);
						}
						myoutput.flush();
						myoutput.close();

						myinput.close();
					} catch (Exception e) {
						try {
							if (myinput != null)
								myinput.close();
						} catch (Exception e3) {
						}
						try {
							if (myoutput != null)
								myoutput.close();
						} catch (Exception e3) {
						}
						try {

							File F2 = new File(OO.PathSQLSMS);
							if (F2.exists())
								F2.delete();

							D2.dismiss();
							BE.show();
						} catch (Exception e2) {
						}

						// Deletes again outside the guarded block, so the partial file is removed
						// even if that block stopped early.
						F = new File(OO.PathSQLSMS);
						if (F.exists())
							F.delete();

						return;
					}
					// The same step runs seven times, once for each of LastSMS1 to LastSMS7. A
					// select, given PathSave, is moved to its first row and column 1, the second
					// column, is read. That value is written by an update with the same ID, run
					// without a path. If a row is missing, getString throws and control goes to
					// the catch below.
					try {
						Cursor C = OO
								.RunQueryWithResult(
										"Select * from TSettingApp where ID='LastSMS1'",
										PathSave);
						C.moveToNext();
						OO.RunQuery("Update [TSettingApp] set VAL='"
								+ escapeSql(C.getString(1)) + "' where ID='LastSMS1'");
						C.close();

						C = OO
								.RunQueryWithResult(
										"Select * from TSettingApp where ID='LastSMS2'",
										PathSave);
						C.moveToNext();
						OO.RunQuery("Update [TSettingApp] set VAL='"
								+ escapeSql(C.getString(1)) + "' where ID='LastSMS2'");
						C.close();

						C = OO
								.RunQueryWithResult(
										"Select * from TSettingApp where ID='LastSMS3'",
										PathSave);
						C.moveToNext();
						OO.RunQuery("Update [TSettingApp] set VAL='"
								+ escapeSql(C.getString(1)) + "' where ID='LastSMS3'");
						C.close();

						C = OO
								.RunQueryWithResult(
										"Select * from TSettingApp where ID='LastSMS4'",
										PathSave);
						C.moveToNext();
						OO.RunQuery("Update [TSettingApp] set VAL='"
								+ escapeSql(C.getString(1)) + "' where ID='LastSMS4'");
						C.close();

						C = OO
								.RunQueryWithResult(
										"Select * from TSettingApp where ID='LastSMS5'",
										PathSave);
						C.moveToNext();
						OO.RunQuery("Update [TSettingApp] set VAL='"
								+ escapeSql(C.getString(1)) + "' where ID='LastSMS5'");
						C.close();

						C = OO
								.RunQueryWithResult(
										"Select * from TSettingApp where ID='LastSMS6'",
										PathSave);
						C.moveToNext();
						OO.RunQuery("Update [TSettingApp] set VAL='"
								+ escapeSql(C.getString(1)) + "' where ID='LastSMS6'");
						C.close();

						C = OO
								.RunQueryWithResult(
										"Select * from TSettingApp where ID='LastSMS7'",
										PathSave);
						C.moveToNext();
						OO.RunQuery("Update [TSettingApp] set VAL='"
								+ escapeSql(C.getString(1)) + "' where ID='LastSMS7'");
						C.close();

						D2.dismiss();
						BS.show();
					} catch (Exception x) {
						try {

							File F2 = new File(OO.PathSQLSMS);
							if (F2.exists())
								F2.delete();

							D2.dismiss();

							BE.setText(x.getMessage());
							BE.show();
						} catch (Exception e2) {
						}
						return;
					}

				}
			}).start();

		} else {
			String s = (Title.compareTo("") == 0) ? TextFixer.Tashih("اپراتور پخش کننده زنده را انتخاب کنید : ")
					: Title;

			File myFile = new File(Path);
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			// Takes the text after the last dot, so "clip.mp4" gives "mp4". With no dot,
			// lastIndexOf is -1, the substring starts at 0 and the whole name is used. An unknown
			// extension gives a null type.
			String ext = myFile.getName().substring(
					myFile.getName().lastIndexOf(".") + 1);
			String type = mime.getMimeTypeFromExtension(ext);

			Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
			sharingIntent.setType(type);
			// setDataAndType sets the file Uri and the type together on the view intent, which the
			// chooser then wraps with title s.
			sharingIntent.setDataAndType(Uri.fromFile(myFile), type);
			return Intent.createChooser(sharingIntent, s);
		}
		return null;

	}

	public static Intent OpenURL(final String URL, String Title) {
		String s = (Title.compareTo("") == 0) ? TextFixer.Tashih("اپراتور پخش کننده زنده را انتخاب کنید : ")
				: Title;

		MimeTypeMap mime = MimeTypeMap.getSingleton();
		// The whole URL string, not an extension taken from it, is passed to the MIME lookup.
		String type = mime.getMimeTypeFromExtension(URL);

		Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
		sharingIntent.setType(type);
		sharingIntent.setDataAndType(Uri.parse(URL), type);
		return Intent.createChooser(sharingIntent, s);

	}
}
