package ir.ObvoTix.MainZeebInfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Profile form, settings row 1: name, email, phone and mobile go to the server through
 * ServerClient.UserUpdate, and the avatar picked from the gallery is stored at AppState.PathAvatar,
 * where the drawer header reads it.
 */
public class ProfileActivity extends Activity {

	static final int SELECT_IMAGE = 1;
	EditText txtName, txtEmail, txtTel, txtMob;
	ImageView imageUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.profile);
		setTitle(TextFixer.Tashih("تکمیل پروفایل و انتخاب آواتار"));

		TextView txtTakmil = (TextView) findViewById(R.id.txtTakmil);
		txtTakmil.setText(TextFixer.Tashih(MM.IDSeterName));
		txtName = (EditText) findViewById(R.id.EditProfileName);
		txtEmail = (EditText) findViewById(R.id.EditProfileEmail);
		txtTel = (EditText) findViewById(R.id.EditProfileTel);
		txtMob = (EditText) findViewById(R.id.EditProfileMob);
		txtName.setText(MM.Name);

		imageUser = (ImageView) findViewById(R.id.imageUser);
		ShowAvatar();
		Button btnSelectImageUser = (Button) findViewById(R.id.btnSelectImageUser);
		// The avatar path is known only after the home feed has named the user.
		if (MM.PathAvatar.equals(""))
			btnSelectImageUser.setVisibility(View.GONE);
		btnSelectImageUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent I = new Intent(Intent.ACTION_GET_CONTENT);
				I.setType("image/*");
				startActivityForResult(I, SELECT_IMAGE);
			}
		});

		Button btnTakmilProfile = (Button) findViewById(R.id.btnTakmilProfile);
		btnTakmilProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String Name = txtName.getText().toString();
				final String Email = txtEmail.getText().toString();
				final String Tel = txtTel.getText().toString();
				final String Mob = txtMob.getText().toString();
				final ProgressDialog progressDialog = ProgressDialog.show(
						ProfileActivity.this,
						TextFixer.Tashih(getString(R.string.SendTitle)),
						TextFixer.Tashih(getString(R.string.SendMessage)));
				new Thread(new Runnable() {
					public void run() {
						Boolean Ok = false;
						try {
							Ok = ServerClient.UserUpdate(Name, Email, Tel, Mob);
						} catch (Throwable e) {
							e.printStackTrace();
						}
						progressDialog.dismiss();
						myHandlerSave.sendMessage(myHandlerSave.obtainMessage(1, Ok));
					}
				}).start();
			}
		});
	}

	Handler myHandlerSave = new Handler() {
		public void handleMessage(Message msg) {
			if ((Boolean) msg.obj) {
				Toast.makeText(ProfileActivity.this, getString(R.string.ProfileSaved),
						Toast.LENGTH_LONG).show();
				finish();
			} else
				Toast.makeText(ProfileActivity.this,
						TextFixer.Tashih(getString(R.string.ErrorUpdate)),
						Toast.LENGTH_LONG).show();
		}
	};

	void ShowAvatar() {
		if (!MM.PathAvatar.equals("") && new File(MM.PathAvatar).exists())
			imageUser.setImageBitmap(BitmapFactory.decodeFile(MM.PathAvatar));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != SELECT_IMAGE || resultCode != RESULT_OK || data == null)
			return;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(data.getData());
			out = new FileOutputStream(MM.PathAvatar);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			out.close();
			ShowAvatar();
		} catch (Exception e) {
			Toast.makeText(this, TextFixer.Tashih(getString(R.string.Error)),
					Toast.LENGTH_LONG).show();
		} finally {
			try { if (in != null) in.close(); } catch (Exception e) { }
			try { if (out != null) out.close(); } catch (Exception e) { }
		}
	}
}
