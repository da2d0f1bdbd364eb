package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The post list of one section (old name BB). The section comes from the "COD" extra (1-5, 60,
 * 100, 101, 200) or, when the caller passes none, from the static CodeShow. Code 200 lists the
 * server's search for Search ("AUSER"+id lists one user's posts).
 * A row opens the post's thread in CommentActivity.
 *
 * Each post in a reply is eight "~" fields: id, "Name از Location", time, text, avatar code
 * ("0" none), member days, like count, comment count. QMShow (UpdateQ) puts the newest post id in
 * front of the rows.
 */
public class CodeScreen extends Activity {

	public static int CodeShow = 1;
	public static String Search = "";
	// This screen's own section and search text; the statics above are only its input, and
	// another list opened on top of this one may change them.
	int Code = 1;
	String SearchText = "";
	String TitleText = "";
	TP adapter;
	ListView listView;
	LinearLayout LinerLoad;
	View vfooter = null;
	Boolean IsFirst = true;
	Boolean UpdateState = false;
	List<ITemTextAndPic> picItems = new ArrayList<ITemTextAndPic>();
	// Rows asked for per page; a shorter page ends the list.
	static final int CountPage = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		setContentView(R.layout.frr);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("COD") != null)
			CodeShow = Integer.parseInt(extras.getString("COD"));
		if (Search == null)
			Search = "";
		Code = CodeShow;
		SearchText = Code == 200 ? Search : "";

		switch (Code) {
			case 1:
				TitleText = getString(R.string.Q1);
				break;
			case 2:
				TitleText = getString(R.string.Q2);
				break;
			case 3:
				TitleText = getString(R.string.Q3);
				break;
			case 4:
				TitleText = getString(R.string.Q4);
				break;
			case 5:
				TitleText = getString(R.string.Q5);
				break;
			case 60:
				TitleText = "چالش های نمونه";
				break;
			case 100:
				TitleText = getString(R.string.Q100);
				break;
			case 101:
				TitleText = getString(R.string.Q101);
				break;
			default:
				if (SearchText.startsWith("AUSER"))
					TitleText = "پست های این کاربر";
				else
					TitleText = getString(R.string.Q200) + " " + SearchText;
				break;
		}
		setTitle(TextFixer.Tashih(TitleText));

		LinerLoad = (LinearLayout) findViewById(R.id.panelupdatelist);
		TextView progressText = (TextView) findViewById(R.id.txtprogressupdate);
		progressText.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
		Typeface tf = Typeface.createFromAsset(progressText.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		progressText.setTypeface(tf);
		findViewById(R.id.imageref).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.listallFRAG);
		ColorDrawable s = new ColorDrawable(Color.parseColor(S.dataStringFontSize("ColorSelectorRow")));
		listView.setSelector(s);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= picItems.size())
					return;
				// The thread screen reads its input from these statics; CodeShow stays the section.
				CodeShow = Code;
				CommentActivity.CodeList = picItems.get(position).ID;
				CommentActivity.TopPost = true;
				CommentActivity.AddressPic = null;
				CommentActivity.Access = false;
				CommentActivity.Title = TitleText;
				Intent I = new Intent(CodeScreen.this, CommentActivity.class);
				startActivity(I);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount == 0 || visibleItemCount == 0)
					return;
				if ((firstVisibleItem + visibleItemCount == totalItemCount) && !UpdateState) {
					UpdateState = true;
					FunectionUpdate();
				}
			}
		});

		UpdateState = true;
		FunectionUpdate();
	}

	/**
	 * Fetches the next page on a worker thread: the first page of a section through UpdateQ (which
	 * also stores the newest id as LastQ<section>), later pages through UpdateQPic with the number
	 * of rows already shown; a search goes through UpdateQSearch and UpdateQSearchPic the same way.
	 */
	private void FunectionUpdate() {
		CommentActivity.Access = false;
		final int Count = picItems.size();
		final boolean First = IsFirst;
		new Thread(new Runnable() {
			public void run() {
				try {
					String XXX;
					if (Code == 200) {
						if (First)
							XXX = ServerClient.UpdateQSearch(SearchText);
						else
							XXX = ServerClient.UpdateQSearchPic(SearchText, Count);
					} else {
						if (First) {
							XXX = ServerClient.UpdateQ(String.valueOf(Code));
							// The first field is the newest post id, not part of a row.
							if (XXX != null)
								XXX = XXX.indexOf("~") >= 0 ? XXX.substring(XXX.indexOf("~") + 1) : "";
						} else
							XXX = ServerClient.UpdateQPic(String.valueOf(Code), Count);
					}
					Message msg = myHandlerPic.obtainMessage(1, XXX);
					myHandlerPic.sendMessage(msg);
				} catch (Throwable e) {
					myHandlerPic.post(new Runnable() {
						public void run() {
							UpdateState = false;
							Toast.makeText(CodeScreen.this, TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	Handler myHandlerPic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String Data = (String) msg.obj;
			if (IsFirst)
				LinerLoad.setVisibility(View.GONE);
			if (Data == null || Data.compareTo("") == 0) {
				if (IsFirst) {
					TextView progressText = (TextView) findViewById(R.id.txtprogressupdate);
					progressText.setText(TextFixer.Tashih("پستی وجود ندارد"));
					findViewById(R.id.progressloadpage).setVisibility(View.GONE);
					LinerLoad.setVisibility(View.VISIBLE);
				} else {
					ProgressBar progressBar = (ProgressBar) findViewById(R.id.ProgressEndList);
					progressBar.setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.progressloadpage).setVisibility(View.GONE);
				findViewById(R.id.txtprogressupdate).setVisibility(View.GONE);
				SetDataPic(Data);
			}
		}
	};

	Handler myHandlerSetImage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String[] Data = ((String) msg.obj).split("~");
				adapter.SetImage(Integer.parseInt(Data[0]), Data[1]);
				adapter.notifyDataSetChanged();
			} catch (Exception c) {
			}
		}
	};

	/**
	 * Adds the rows of one reply to the list (eight fields a row, see the class comment).
	 */
	public void SetDataPic(String Data) {
		try {
			boolean EnableAvatar = true;
			android.database.Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar2'");
			if (c.getCount() != 0) {
				c.moveToNext();
				if (c.getString(1).compareTo("0") == 0)
					EnableAvatar = false;
			}
			c.close();
			String Colors = S.dataStringFontSize("ColorLists1");
			String[] parts = Data.split("~");
			int CountRow = parts.length / 8;
			for (int i = 0; i != CountRow; i++) {
				try {
					int j = i * 8;
					ITemTextAndPic item = new ITemTextAndPic();
					item.ID = parts[j];
					String TT[] = parts[j + 1].split(" از ");
					item.Name = TT[0];
					if (TT.length >= 2)
						item.Location = TT[1];
					item.Text = parts[j + 3] + "\n" + parts[j + 2];
					int year = Integer.parseInt(parts[j + 5]);
					item.YEARS = Years(year);
					item.YEARSINT = year;
					item.Like = parts[j + 6];
					item.Command = parts[j + 7];
					item.Color = Colors;
					if (parts[j + 4].compareTo("0") != 0) {
						if (EnableAvatar) {
							String I = MM.PathSave + "/" + parts[j + 4] + "S.rar";
							if ((new File(I)).exists()) {
								item.AddressPic = I;
							} else {
								item.AddressPic = "0";
								FunectionDownImage(MM.bdF() + "Uploading/ImageUser/S/" + parts[j + 4] + ".rar",
										MM.PathSave + "/" + parts[j + 4] + ".rar", picItems.size() + 1);
							}
						} else
							item.AddressPic = "-1";
					} else
						item.AddressPic = "0";
					picItems.add(item);
				} catch (Exception e) {
				}
			}
			if (IsFirst) {
				adapter = new TP(getApplicationContext(), R.layout.ppr, picItems,
						Integer.parseInt(S.dataStringFontSize("SizeLists1")),
						S.dataStringFontSize("FontLists1"),
						Color.parseColor(S.dataString("ColorLists1")), false,
						Integer.parseInt(S.dataStringFontSize("SizeSim")));
				listView.setDivider(new ColorDrawable(Color.parseColor(S.dataString("LineListView"))));
				listView.setDividerHeight(S.DividerHeight);
				if (CountRow >= CountPage) {
					vfooter = getLayoutInflater().inflate(R.layout.fot, null);
					listView.addFooterView(vfooter, null, false);
					UpdateState = false;
				}
				listView.setAdapter(adapter);
				IsFirst = false;
			} else {
				adapter.notifyDataSetChanged();
				if (CountRow < CountPage) {
					ProgressBar progressBar = (ProgressBar) findViewById(R.id.ProgressEndList);
					progressBar.setVisibility(View.GONE);
				} else
					UpdateState = false;
			}
		} catch (Exception e) {
		}
	}

	// The member-days badge, with the same steps as the user lists
	static String Years(int year) {
		if (year < 365)
			return "c1";
		else if (year < 365 * 2)
			return "c2";
		else if (year < 365 * 3)
			return "c3";
		else if (year < 365 * 4)
			return "c4";
		else if (year < 1820)
			return "c5";
		else if (year < 365 * 6)
			return "c6";
		else if (year < 365 * 7)
			return "c7";
		else if (year < 365 * 8)
			return "c8";
		else if (year < 365 * 9)
			return "c9";
		else if (year < 365 * 10)
			return "c10";
		return "c11";
	}

	/**
	 * Downloads an avatar to PathSave, renames it to the "S.rar" name when complete and hands
	 * "index~path" (index one-based) to myHandlerSetImage.
	 */
	private void FunectionDownImage(final String PathSource, final String PathSave, final int Index) {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				InputStream in = null;
				FileOutputStream fos = null;
				try {
					connection = (HttpURLConnection) new URL(PathSource.replace(" ", "%20")).openConnection(Proxy.NO_PROXY);
					connection.connect();
					in = connection.getInputStream();
					fos = new FileOutputStream(PathSave);
					byte data[] = new byte[8192];
					int count;
					while ((count = in.read(data)) != -1)
						fos.write(data, 0, count);
					fos.close();
					in.close();
					connection.disconnect();
					new File(PathSave).renameTo(new File(PathSave.replace(".rar", "S.rar")));
					Message msg = myHandlerSetImage.obtainMessage(1, Index + "~" + PathSave.replace(".rar", "S.rar"));
					myHandlerSetImage.sendMessage(msg);
				} catch (Throwable e) {
				} finally {
					try {
						if (fos != null)
							fos.close();
					} catch (Exception e) {
					}
					try {
						if (in != null)
							in.close();
					} catch (Exception e) {
					}
					if (connection != null)
						connection.disconnect();
				}
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(TextFixer.Tashih("جستجو")).setIcon(R.drawable.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(TextFixer.Tashih(getString(R.string.Update))).setIcon(R.drawable.refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				if (item.getTitle().toString().compareTo(TextFixer.Tashih(getString(R.string.Update))) == 0) {
					FunectionRemoveAll();
				} else if (item.getTitle().toString().compareTo(TextFixer.Tashih("جستجو")) == 0) {
					View textEntryView = LayoutInflater.from(this).inflate(R.layout.qpp, null);
					final EditText T = (EditText) textEntryView.findViewById(R.id.txttxt);
					new AlertDialog.Builder(this).setView(textEntryView)
							.setTitle(TextFixer.Tashih(getString(R.string.TitleSearch)))
							.setPositiveButton(TextFixer.Tashih(getString(R.string.TitleSearch)), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									String Data = T.getText().toString().trim();
									if (Data.length() < 2) {
										Toast.makeText(getApplicationContext(), TextFixer.Tashih("حداقل 2 کارکتر برای جستجو"), Toast.LENGTH_LONG).show();
									} else {
										Search = Data;
										Intent I = new Intent(CodeScreen.this, CodeScreen.class);
										I.putExtra("COD", "200");
										startActivity(I);
									}
								}
							}).show();
				}
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Update: lets the server prune the local TQ ids of removed posts (RemoveAllQ), then reopens
	 * this screen on the same section.
	 */
	private void FunectionRemoveAll() {
		new Thread(new Runnable() {
			public void run() {
				try {
					ServerClient.RemoveAllQ();
				} catch (Throwable e) {
				}
				myHandlerRestart.sendEmptyMessage(0);
			}
		}).start();
	}

	Handler myHandlerRestart = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CodeShow = Code;
			Search = SearchText;
			finish();
			startActivity(new Intent(CodeScreen.this, CodeScreen.class));
		}
	};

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
			((RelativeLayout) findViewById(R.id.frr)).setPadding(0, getActionBarHeight() + getStatusBarHeight(), 0, 0);
		}
		try {
			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				((RelativeLayout) findViewById(R.id.frr)).setBackgroundDrawable(dr);
			}
		} catch (Exception e) {
		}
		super.setTitle(title);
	}
}
