package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * The one message composer (old names BuyActivity, EditActivity, p1). Extras:
 * StringTitleAdminShowUSer is the prompt shown above the text; StringTitle is the subject sent
 * with the text, "<code>~`<text>" ("" feedback, support or purchase request, "EMP" invite text,
 * "UP"+upload id upload description, "MATNM"+path track lyrics, "QR"+code a reply); Message
 * fills the text; EnableS shows the emoticon panel; BackToNazaraat reopens the support list
 * after sending. EnableUP (no caller turns it on) and Folder (100 from the upload list) are read
 * too, but SMSInput takes neither a file nor a section.
 */
public class ShowMessageActivity extends Activity {

	String StringTitleAdminShowUSer = "";
	String StringTitle = "";
	Boolean EnableS = false;
	Boolean EnableUP = false;
	Boolean BackToNazaraat = false;
	int Folder = 0;
	EditText txtMessage;
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		setContentView(R.layout.h);

		String Message = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("StringTitleAdminShowUSer") != null)
				StringTitleAdminShowUSer = extras.getString("StringTitleAdminShowUSer");
			if (extras.getString("StringTitle") != null)
				StringTitle = extras.getString("StringTitle");
			if (extras.getString("Message") != null)
				Message = extras.getString("Message");
			EnableS = extras.getBoolean("EnableS", false);
			EnableUP = extras.getBoolean("EnableUP", false);
			BackToNazaraat = extras.getBoolean("BackToNazaraat", false);
			Folder = extras.getInt("Folder", 0);
		}
		// Most callers pass the prompt already through TextFixer.Tashih, so it is shown as given.
		setTitle(StringTitleAdminShowUSer);

		Typeface tf = Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontLists1") + ".ttf");
		TextView title = (TextView) findViewById(R.id.txttitle);
		title.setTypeface(tf);
		title.setText(StringTitleAdminShowUSer);
		txtMessage = (EditText) findViewById(R.id.txtmessage);
		txtMessage.setTypeface(tf);
		txtMessage.setText(Message);

		// The emoticons are written into the text as "-NNN-", the codes the lists draw as pictures.
		GridView panel = (GridView) findViewById(R.id.PanelSend);
		if (EnableS) {
			panel.setAdapter(new BaseAdapter() {
				public int getCount() {
					return 686;
				}

				public Object getItem(int position) {
					return position;
				}

				public long getItemId(int position) {
					return position;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					ImageView I = convertView == null ? new ImageView(ShowMessageActivity.this) : (ImageView) convertView;
					I.setLayoutParams(new GridView.LayoutParams(60, 60));
					I.setImageResource(S.DATANew("e" + (100 + position)));
					return I;
				}
			});
			panel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					txtMessage.getText().insert(txtMessage.getSelectionStart() < 0 ? 0 : txtMessage.getSelectionStart(), "-" + (100 + position) + "-");
				}
			});
		} else
			panel.setVisibility(View.GONE);

		Button send = (Button) findViewById(R.id.btnsendsms);
		send.setTypeface(tf);
		send.setText(TextFixer.Tashih("ارسال"));
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String Text = txtMessage.getText().toString();
				if (Text.trim().equals("")) {
					Toast.makeText(getApplicationContext(), TextFixer.Tashih("متنی وارد نشده است"), Toast.LENGTH_LONG).show();
				} else if (Text.indexOf("~") >= 0 || Text.indexOf("`") >= 0 || Text.indexOf("×") >= 0) {
					// These characters separate the fields of the server's replies.
					Toast.makeText(getApplicationContext(), TextFixer.Tashih("استفاده از کاراکترهای ~ ` × مجاز نیست"), Toast.LENGTH_LONG).show();
				} else
					FunectionSend(Text);
			}
		});
	}

	/**
	 * Sends the text with StringTitle through SMSInput (ServerClient.SendSMS2, 150-character
	 * parts); the reply goes to myHandlerSend.
	 */
	private void FunectionSend(final String Text) {
		progressDialog = ProgressDialog.show(this, "", TextFixer.Tashih(getString(R.string.MUpdate)));
		new Thread(new Runnable() {
			public void run() {
				String Data;
				try {
					Data = ServerClient.SendSMS2(StringTitle, Text);
				} catch (Throwable e) {
					Data = null;
				}
				Message msg = myHandlerSend.obtainMessage(1, Data);
				myHandlerSend.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * "1" means the text was taken: a toast, then the screen closes (reopening the support list
	 * when asked). Any other reply is shown and the text stays for another try.
	 */
	Handler myHandlerSend = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			String Data = (String) msg.obj;
			if (Data == null) {
				Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG).show();
			} else if (Data.compareTo("1") == 0) {
				Toast.makeText(getApplicationContext(), TextFixer.Tashih("با موفقیت ارسال شد"), Toast.LENGTH_LONG).show();
				if (BackToNazaraat)
					startActivity(new Intent(ShowMessageActivity.this, JoinActivity.class));
				finish();
			} else {
				Toast.makeText(getApplicationContext(), TextFixer.Tashih(Data), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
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

	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		return actionBarHeight;
	}

	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			result = getResources().getDimensionPixelSize(resourceId);
		return result;
	}

	@Override
	public void setTitle(CharSequence title) {
		View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
		String Colors = S.dataStringFontSize("ColorHeaderAll");
		((RelativeLayout) mActionBarView.findViewById(R.id.Title44)).setBackgroundColor(Color.parseColor(Colors));
		TextView titleView = (TextView) mActionBarView.findViewById(R.id.Title);
		titleView.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + S.dataStringFontSize("FontHeader") + ".ttf"));
		titleView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
		titleView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		titleView.setText(title);
		ActionBar T = getActionBar();
		if (T != null) {
			T.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Colors)));
			T.setCustomView(mActionBarView);
			T.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			T.setHomeButtonEnabled(true);
			T.setDisplayHomeAsUpEnabled(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor(Colors));
			((LinearLayout) findViewById(R.id.h)).setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}
		super.setTitle(title);
	}
}
