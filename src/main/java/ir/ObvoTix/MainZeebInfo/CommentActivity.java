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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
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
 * One post (or the comments of an app, a track or an article) and its replies (old name arge3).
 * Callers set the statics before starting it: CodeList is the post or comment-list code,
 * TopPost asks for the post itself as the first row, AddressPic is a header picture (a file path
 * or null), Access is true when the thread belongs to an item rather than to a user's post, Title
 * is the screen title; CodeScreen.CodeShow names the section.
 *
 * Each row of a QTopPost or QR6 reply is eight "~" fields: id, "Name از Location", time, text
 * (an attachment is written "text`url`rest"), avatar code ("0" none), member days, plus count,
 * minus count.
 */
public class CommentActivity extends Activity {

	public static String CodeList = "0";
	public static Boolean TopPost = false;
	public static String AddressPic = null;
	public static Boolean Access = false;
	public static String Title = "";
	// Read once in onCreate, because the update functions clear the static Access.
	Boolean ItemComments = false;
	Boolean AskTop = false;
	String Code = "0";
	PostAdapter adapter;
	ListView listView;
	LinearLayout LinerLoad;
	View vfooter = null;
	Boolean IsFirst = true;
	Boolean UpdateState = false;
	Boolean ReplyOpened = false;
	String LastID = "0";
	List<ITemTextAndPic> picItems = new ArrayList<ITemTextAndPic>();
	static final int CountPage = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		S.manager = getPackageManager();
		ServerClient.appContext = getApplicationContext();
		ServerClient.css = getApplicationContext();
		MM.PathSave = DownloadService.Temp();
		setContentView(R.layout.frr);
		ItemComments = Access;
		Code = CodeList;
		if (TopPost == null)
			TopPost = false;
		AskTop = TopPost;
		setTitle(TextFixer.Tashih(Title == null ? "" : Title));

		LinerLoad = (LinearLayout) findViewById(R.id.panelupdatelist);
		TextView progressText = (TextView) findViewById(R.id.txtprogressupdate);
		progressText.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
		Typeface tf = Typeface.createFromAsset(progressText.getContext().getAssets(), "font/" + S.dataStringFontSize("FontUpdates") + ".ttf");
		progressText.setTypeface(tf);

		// The header picture: the app banner or track cover the caller passed, if it exists.
		ImageView header = (ImageView) findViewById(R.id.imageref);
		if (AddressPic != null && new File(AddressPic).exists())
			header.setImageBitmap(BitmapFactory.decodeFile(AddressPic));
		else
			header.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.listallFRAG);
		listView.setSelector(new ColorDrawable(Color.parseColor(S.dataStringFontSize("ColorSelectorRow"))));
		listView.setOnItemClickListener(new HandleClick());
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

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the composer: the thread is read again from the start, so the new reply shows.
		if (ReplyOpened) {
			ReplyOpened = false;
			picItems.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			if (vfooter != null)
				listView.removeFooterView(vfooter);
			IsFirst = true;
			LastID = "0";
			UpdateState = true;
			FunectionUpdate();
		}
	}

	/**
	 * Reads the next page on a worker thread: on the first page the post itself (TopPost) when
	 * asked for, then CountPage replies after LastID (ListQR).
	 */
	private void FunectionUpdate() {
		Access = false;
		final boolean First = IsFirst;
		final String Last = LastID;
		new Thread(new Runnable() {
			public void run() {
				try {
					String Top = "";
					if (First && AskTop) {
						Top = ServerClient.TopPost(Code);
						if (Top == null)
							Top = "";
					}
					String XXX = ServerClient.ListQR(Code, Last, String.valueOf(CountPage), 0, 1);
					if (XXX == null)
						XXX = "";
					Message msg = myHandlerPic.obtainMessage(1, new String[]{Top, XXX});
					myHandlerPic.sendMessage(msg);
				} catch (Throwable e) {
					myHandlerPic.post(new Runnable() {
						public void run() {
							UpdateState = false;
						}
					});
					Message msg = myHandleShowText.obtainMessage(1, getString(R.string.ErrorUpdate));
					myHandleShowText.sendMessage(msg);
				}
			}
		}).start();
	}

	Handler myHandlerPic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String[] Data = (String[]) msg.obj;
			SetDataPic(Data[0], Data[1]);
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

	Handler myHandleShowText = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String Data = (String) msg.obj;
			if (Data != null)
				Toast.makeText(CommentActivity.this, TextFixer.Tashih(Data), Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Adds the post (first page only) and one page of replies to the list.
	 */
	public void SetDataPic(String Top, String Data) {
		try {
			int CountTop = AddRows(Top, true);
			int CountRow = AddRows(Data, false);
			if (IsFirst) {
				// Row 0 is the post only when the server sent one; PostAdapter colours it.
				TopPost = CountTop > 0;
				LinerLoad.setVisibility(View.GONE);
				if (CountTop + CountRow == 0) {
					TextView progressText = (TextView) findViewById(R.id.txtprogressupdate);
					progressText.setText(TextFixer.Tashih("هنوز نظری ثبت نشده است"));
					findViewById(R.id.progressloadpage).setVisibility(View.GONE);
					LinerLoad.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.progressloadpage).setVisibility(View.GONE);
					findViewById(R.id.txtprogressupdate).setVisibility(View.GONE);
				}
				if (adapter == null) {
					adapter = new PostAdapter(getApplicationContext(), R.layout.pppr, picItems,
							S.dataStringFontSize("FontLists1"),
							Integer.parseInt(S.dataStringFontSize("SizeLists1")),
							Color.parseColor(S.dataString("ColorLists1")), false,
							Integer.parseInt(S.dataStringFontSize("SizeSim")));
					listView.setDivider(new ColorDrawable(Color.parseColor(S.dataString("LineListView"))));
					listView.setDividerHeight(S.DividerHeight);
				}
				if (CountRow >= CountPage) {
					if (vfooter == null)
						vfooter = getLayoutInflater().inflate(R.layout.fot, null);
					vfooter.findViewById(R.id.ProgressEndList).setVisibility(View.VISIBLE);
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

	/**
	 * Parses rows of eight fields into picItems and returns how many there were; the last reply's
	 * id becomes LastID for the next page.
	 */
	int AddRows(String Data, boolean Top) {
		if (Data == null || Data.equals(""))
			return 0;
		boolean EnableAvatar = true;
		try {
			android.database.Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar2'");
			if (c.getCount() != 0) {
				c.moveToNext();
				if (c.getString(1).compareTo("0") == 0)
					EnableAvatar = false;
			}
			c.close();
		} catch (Exception e) {
		}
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
				item.Time = parts[j + 2];
				// The last line carries the votes as "+P    -M", as PostAdapter reads them.
				item.Text = parts[j + 3] + "\n+" + parts[j + 6] + "    -" + parts[j + 7];
				int year = Integer.parseInt(parts[j + 5]);
				item.YEARS = CodeScreen.Years(year);
				item.YEARSINT = year;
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
				if (!Top)
					LastID = item.ID;
			} catch (Exception e) {
			}
		}
		return CountRow;
	}

	/**
	 * Downloads an avatar, renames it to the "S.rar" name and hands "index~path" (one-based) to
	 * myHandlerSetImage.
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
					try {
						if (fos != null)
							fos.close();
					} catch (Throwable t) {
					}
					try {
						if (in != null)
							in.close();
					} catch (Throwable t) {
					}
					if (connection != null)
						connection.disconnect();
					if (fos != null)
						new File(PathSave).delete();
				}
			}
		}).start();
	}

	/**
	 * A row opens its menu: vote up or down, delete, the post's info, download of an attachment.
	 * The first row of an item's comment thread is the item itself and has no menu.
	 */
	public class HandleClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> list, View view, final int position, long id) {
			if (position >= picItems.size())
				return;
			if (position == 0 && TopPost && ItemComments)
				return;
			final String[] Down = picItems.get(position).Text.split("`");
			List<MenuItemList> Lic = new ArrayList<MenuItemList>();
			MenuItemList entry = new MenuItemList();
			entry.Image = "like";
			entry.Text = TextFixer.Tashih("موافقم");
			Lic.add(entry);
			entry = new MenuItemList();
			entry.Image = "dislike";
			entry.Text = TextFixer.Tashih("مخالفم");
			Lic.add(entry);
			entry = new MenuItemList();
			entry.Image = "bad";
			entry.Text = TextFixer.Tashih("حذف");
			Lic.add(entry);
			entry = new MenuItemList();
			entry.Image = "about";
			entry.Text = TextFixer.Tashih("اطلاعات پست");
			Lic.add(entry);
			if (Down.length > 1) {
				entry = new MenuItemList();
				entry.Image = "download";
				entry.Text = TextFixer.Tashih("دریافت فایل ضمیمه");
				Lic.add(entry);
			}

			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(CommentActivity.this);
			View convertView = getLayoutInflater().inflate(R.layout.custom_dialog_view, null);
			alertDialog2.setNegativeButton("بازگشت", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog2.setView(convertView);
			ListView menuList = (ListView) convertView.findViewById(R.id.list_view);
			final AlertDialog alert = alertDialog2.create();
			menuList.setAdapter(new listMenu(CommentActivity.this, Lic));
			menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int choice, long id) {
					final String ID = picItems.get(position).ID;
					if (choice == 0) {
						FunectionPlas(position, ID, "1");
					} else if (choice == 1) {
						FunectionPlas(position, ID, "-1");
					} else if (choice == 2) {
						new AlertDialog.Builder(CommentActivity.this).setTitle(TextFixer.Tashih(getString(R.string.Q)))
								.setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										FunectionRemove(position, ID);
									}
								}).setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}).setMessage(TextFixer.Tashih(getString(R.string.QDOneRecord))).show();
					} else if (choice == 3) {
						FunectionInfo(ID);
					} else if (choice == 4) {
						// The attachment address sits between the first two "`".
						DownloadService.DownloadFromUrl(Down[1].substring(Down[1].lastIndexOf("/") + 1), Down[1],
								DownloadService.PathFile.OtherDownload, true, false, CommentActivity.this, "");
						startActivity(new Intent(CommentActivity.this, DownloadActivity.class));
					}
					alert.cancel();
				}
			});
			alert.show();
		}
	}

	/**
	 * Votes a row up ("1") or down ("-1"); a reply of "1" counts the vote on the row, any other
	 * reply is shown.
	 */
	private void FunectionPlas(final int position, final String ID, final String Like) {
		Access = false;
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.PlasQR(Integer.parseInt(ID), Like);
					if (Data != null && Data.compareTo("1") == 0) {
						Message msg = myHandlerVote.obtainMessage(Like.equals("1") ? 1 : 2, position, 0);
						myHandlerVote.sendMessage(msg);
					} else {
						Message msg = myHandleShowText.obtainMessage(1, Data);
						myHandleShowText.sendMessage(msg);
					}
				} catch (Throwable e) {
					Message msg = myHandleShowText.obtainMessage(1, getString(R.string.ErrorUpdate));
					myHandleShowText.sendMessage(msg);
				}
			}
		}).start();
	}

	Handler myHandlerVote = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1)
				adapter.SetPlas(msg.arg1);
			else
				adapter.SetMuines(msg.arg1);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Deletes a reply (RemoveR), or the post itself when it is the first row (DeleteQ); a reply of
	 * "1" takes the row off the list (closing the screen for the post), any other reply is shown.
	 */
	private void FunectionRemove(final int position, final String ID) {
		Access = false;
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = (position == 0 && TopPost) ? ServerClient.DeleteQ(ID) : ServerClient.RemoveR(ID);
					if (Data != null && Data.compareTo("1") == 0) {
						Message msg = myHandlerRemove.obtainMessage(1, position, 0);
						myHandlerRemove.sendMessage(msg);
					} else {
						Message msg = myHandleShowText.obtainMessage(1, Data);
						myHandleShowText.sendMessage(msg);
					}
				} catch (Throwable e) {
					Message msg = myHandleShowText.obtainMessage(1, getString(R.string.ErrorUpdate));
					myHandleShowText.sendMessage(msg);
				}
			}
		}).start();
	}

	Handler myHandlerRemove = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getApplicationContext(), TextFixer.Tashih("با موفقیت پاک شد"), Toast.LENGTH_LONG).show();
			if (msg.arg1 == 0 && TopPost) {
				finish();
				return;
			}
			adapter.deleteRow(msg.arg1);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Shows the server's text about a post (InfoPost) in a dialog.
	 */
	private void FunectionInfo(final String ID) {
		Access = false;
		new Thread(new Runnable() {
			public void run() {
				try {
					String Data = ServerClient.InfoPost(ID);
					Message msg = myHandlerInfo.obtainMessage(1, Data);
					myHandlerInfo.sendMessage(msg);
				} catch (Throwable e) {
					Message msg = myHandleShowText.obtainMessage(1, getString(R.string.ErrorUpdate));
					myHandleShowText.sendMessage(msg);
				}
			}
		}).start();
	}

	Handler myHandlerInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String Data = (String) msg.obj;
			if (Data == null)
				return;
			new AlertDialog.Builder(CommentActivity.this).setTitle(TextFixer.Tashih("اطلاعات پست"))
					.setMessage(TextFixer.Tashih(Data))
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).show();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(TextFixer.Tashih("ارسال نظر")).setIcon(R.drawable.send).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				if (item.getTitle().toString().compareTo(TextFixer.Tashih("ارسال نظر")) == 0) {
					// The reply goes out through the composer, titled with this thread's code.
					Intent I = new Intent(CommentActivity.this, ShowMessageActivity.class);
					I.putExtra("StringTitleAdminShowUSer", TextFixer.Tashih(Title == null ? "" : Title));
					I.putExtra("StringTitle", "QR~`" + Code);
					I.putExtra("Folder", CodeScreen.CodeShow);
					I.putExtra("EnableS", true);
					I.putExtra("EnableUP", false);
					ReplyOpened = true;
					startActivity(I);
				}
				return super.onOptionsItemSelected(item);
		}
		return true;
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
