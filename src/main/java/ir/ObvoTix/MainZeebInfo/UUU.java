package ir.ObvoTix.MainZeebInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The send-file form of F1Up ("ارسال فایل"): the user picks a file from the memory card, describes
 * it, and the upload is queued in DownloadService as the message screens queue the files they send
 * ("~~" + the recipient code): here no recipient, then "`" and the description, "~~`" + text, the
 * "code~`text" form of the titles. DownloadActivity then shows its progress.
 */
public class UUU extends Activity {

	EditText txtPath;
	EditText txtText;
	AlertDialog alertDialog;
	List<RecordMenuFile> listORG = new ArrayList<RecordMenuFile>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		S.manager = this.getPackageManager();
		ServerClient.appContext = this.getApplicationContext();
		ServerClient.css = this.getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uu);
		setTitle(TextFixer.Tashih("ارسال فایل"));

		txtPath = (EditText) findViewById(R.id.txtURLUPLOAD);
		txtText = (EditText) findViewById(R.id.txtCommandUpload);
		txtPath.setHint(TextFixer.Tashih("مسیر فایل"));
		txtText.setHint(TextFixer.Tashih("توضیحات فایل"));

		Button btnBrowse = (Button) findViewById(R.id.btnBrowse);
		btnBrowse.setText(TextFixer.Tashih("انتخاب فایل"));
		btnBrowse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FunectionManagerFile(UUU.this, Environment.getExternalStorageDirectory().toString());
			}
		});

		Button btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setText(TextFixer.Tashih("ارسال"));
		btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String PathSelect = txtPath.getText().toString();
				if (PathSelect.compareTo("") == 0) {
					Toast.makeText(getApplicationContext(), TextFixer.Tashih("لطفا فایل را انتخاب نمایید"), Toast.LENGTH_LONG).show();
					return;
				}
				DownloadService.DownloadFromUrl("~~`" + txtText.getText().toString(), PathSelect, DownloadService.PathFile.Upload, true, false, UUU.this, "");
				Intent I = new Intent(UUU.this, DownloadActivity.class);
				startActivity(I);
				finish();
			}
		});
	}

	/**
	 * Lists the folders and files of Start in the ffc dialog. A folder opens in its place, a file
	 * fills the path field; "بازگشت" goes up one folder until /mnt.
	 */
	void FunectionManagerFile(final Context C, final String Start) {
		listORG.clear();
		File[] list = new File(Start).listFiles();
		if (list == null)
			list = new File[0];
		Arrays.sort(list);
		for (int i = 0; i != list.length; i++) {
			RecordMenuFile record = new RecordMenuFile();
			record.F = list[i];
			String name = list[i].getName().toLowerCase();
			if (list[i].isDirectory())
				record.ImageName = "folder";
			else if (name.endsWith(".apk"))
				record.ImageName = "apa";
			else if (name.endsWith(".mp3") || name.endsWith(".ogg") || name.endsWith(".wav") || name.endsWith(".amr") || name.endsWith(".wma"))
				record.ImageName = "music";
			else if (name.endsWith(".mp4") || name.endsWith(".flv") || name.endsWith(".mpeg") || name.endsWith(".avi") || name.endsWith(".3gp"))
				record.ImageName = "l10";
			else if (name.endsWith(".zip") || name.endsWith(".rar"))
				record.ImageName = "rar";
			else if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg"))
				record.ImageName = list[i].getPath();
			else
				record.ImageName = "otf";
			listORG.add(record);
		}
		View textEntryView = LayoutInflater.from(C).inflate(R.layout.ffc, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(C);
		ListView fileList = (ListView) textEntryView.findViewById(R.id.listallsms);
		ColorDrawable cd2 = new ColorDrawable(Color.parseColor(S.dataStringFontSize("ColorSelectorRow")));
		fileList.setSelector(cd2);
		TNN fileAdapter = new TNN(getApplicationContext(), R.layout.pn, listORG, S.dataStringFontSize("FontLists1"),
				Integer.parseInt(S.dataStringFontSize("SizeLists1")), Color.parseColor(S.dataString("ColorLists1")),
				Color.parseColor(S.dataString("ColorListsUpdate")));
		fileList.setAdapter(fileAdapter);
		builder.setTitle(Start);
		builder.setView(textEntryView);
		if (Start.compareTo("/mnt") != 0 && Start.lastIndexOf('/') > 0) {
			builder.setPositiveButton(TextFixer.Tashih("بازگشت"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					alertDialog.dismiss();
					FunectionManagerFile(C, Start.substring(0, Start.lastIndexOf('/')));
				}
			});
		}
		builder.setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), null);
		alertDialog = builder.create();
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alertDialog.dismiss();
				if (listORG.get(position).F.isFile())
					txtPath.setText(listORG.get(position).F.getPath());
				else
					FunectionManagerFile(C, Start + "/" + listORG.get(position).F.getName());
			}
		});
		alertDialog.show();
	}
}
