/*
 * Shows a chat room's messages in a list, keeps it current by polling, and lets the user send
 * colored text with emoticon codes and handle private-chat invitations. A one-second Handler loop
 * posts to myHandlerTimer. That handler starts FunectionUpdate(Last) on a worker thread, and the
 * reply returns through myHandler2 into SetData. SetData parses '~'-separated rows of six fields
 * into ITEMS and refreshes the TNM adapter through ShowPage. The static ID and IDRoom are shared
 * state: ID "0" means room mode and any other value is a private session, while IDRoom "-1" pauses
 * polling. Avatars download on worker threads and report back by list position through
 * myHandlerSetImage.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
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
import android.widget.AbsListView;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateChatActivity extends Activity {
	ListView messageList;
	ImageView btnSend;
	EditText txtText;
	/**
	 * Polling only runs while this differs from "-1". onPause parks it at "-1" and onResume
	 * restores it, and it is passed to every server call that needs the room.
	 */
	public static String IDRoom="-1";
	Handler handler;
	Runnable runnable;
	
	LinearLayout LinerLoad;
	
	/**
	 * "0" means ordinary room mode. Any other value is the private session returned by the server
	 * or taken from an accepted invitation. onDestroy resets it, so a new instance starts in room
	 * mode.
	 */
	public static String ID="0";
	public static  Boolean RestartNoDisConnect=false;
	/**
	 * Title used in room mode, and the prefix that setTittleDynamic puts before its status text.
	 */
	public static String TitleAdd="";
	/**
	 * Static, so once set it stays true for later instances of the activity. myHandler2 uses it to
	 * show the connecting notice only once after ID leaves "0".
	 */
	public static Boolean ShowConnect=false;

	
	/**
	 * Cursor sent with every poll so the server can return only newer rows. SetData moves it to
	 * the first field of the last row it parsed.
	 */
	String Last="0";
	/**
	 * True until the first data batch has been handled. While true, SetData hides the loading
	 * panel, skips vibration for the initial history, and ShowPage builds a new adapter instead of
	 * notifying.
	 */
	Boolean First=true;
	/**
	 * Backing list shared with the TNM adapter. It is only changed on the UI thread through
	 * SetData, the invitation dialog and myHandlerConnect, and the trim in SetData keeps it near
	 * 40 rows.
	 */
	List<RecordMenuMessage> ITEMS =new ArrayList<RecordMenuMessage>();
	/**
	 * Rows trimmed from the front of ITEMS so far. Avatar downloads report positions counted with
	 * these rows.
	 */
	int Removed=0;
	/**
	 * Color sent with each message. The picker stores Integer.toHexString of the full ARGB value,
	 * so picking 0xFF215392 gives "#ff215392".
	 */
	String ColorSelectText="#215392";
	/**
	 * Set after one typing notice is sent and cleared when a real message goes out, so each
	 * message triggers at most one notice.
	 */
	Boolean SendType=false;
	
	Button btnrel=null;
	/**
	 * True while the list is scrolled to the bottom or one row above it. ShowPage jumps to the
	 * newest row only then, so a user reading older rows is not pulled down.
	 */
	Boolean EndRef=true;
	
	/**
	 * The user's own name from TInfo. A message whose text contains it vibrates the phone; fixed
	 * placeholders replace it when the name is blank or the read fails.
	 */
	String Name="433gg3yh4g";
	int ISpicw=1;

	/**
	 * Set by a long-press and cleared by the next item click, which is swallowed so the long-press
	 * does not also fill the input box.
	 */
	boolean LONG=false;
	
	/**
	 * Avatar download switch, read from the DownAvatar1 setting; it is also passed to the adapter.
	 */
	Boolean EnableAvatar=true;
	/**
	 * Vibration switch, read from the VibreeChat setting.
	 */
	Boolean EnableVibre=true;
	boolean XC=true;
	String Show="";
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// Installed before anything else so a crash on any thread, including the worker threads
		// started below, reaches CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(PrivateChatActivity.this));
		super.onCreate(savedInstanceState);
		
		// These shared static fields are filled before any query or network call in this activity
		// runs.
		S.manager=getPackageManager();
		ServerClient.appContext=getApplicationContext();
		ServerClient.css=getApplicationContext();
		MM.PathSave=DownloadService.Temp();
		// Vibration setting and user name are read together. Any exception in this block only
		// replaces the name with a fixed placeholder, so onCreate continues.
		try
		{
		Cursor CouRd=OO.RunQueryWithResult("Select * from TSettingApp where ID='VibreeChat'");
		if(CouRd.getCount()!=0)
		{
			CouRd.moveToNext();
			// Column 1 holds the setting value; only the exact string "0" turns the feature off,
			// and a missing row leaves it on.
			if(CouRd.getString(1).compareTo("0")==0)
				{
					EnableVibre=false;
				}
		}
		
		CouRd.close();
		Cursor x=OO.RunQueryWithResult("select * from TInfo");
		if(x.getCount()!=0)
		{
			x.moveToNext();
			// Name comes from column 1 of the first TInfo row. A null or blank value is replaced
			// so the substring test in SetData never matches an empty string.
			Name=x.getString(1);
			
			if(Name==null || Name.trim().equals(""))
			{
				Name="rg4y4h4hj5j";
			}
		}
		
		x.close();
		}catch (Exception e1) {
			Name="e4t3g3h4h";
		}
		
		// Read outside the try above, so a failure of this query propagates out of onCreate.
		Cursor CouR=OO.RunQueryWithResult("Select * from TSettingApp where ID='DownAvatar1'");
		if(CouR.getCount()!=0)
		{
			CouR.moveToNext();
			if(CouR.getString(1).compareTo("0")==0)
				{
					EnableAvatar=false;
				}
		}
		
		
		
		CouR.close();
		setContentView(R.layout.mvsch);
		// Keeps the screen on for as long as the chat window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		messageList = (ListView)findViewById(R.id.listallsms);
		// Tapping a message from a user starts a reply addressed to that sender, but only when the
		// input box is empty.
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// A long-press returns false, so the list can still deliver a click after it; this
				// flag absorbs that one click.
				if(LONG==true)
				{
					LONG=false;
					return;
				}
				
				// Rows with an empty IDUser are not acted on.
				if(ITEMS.get(position).IDUser.equals(""))
				{
					
				}
				else
				{
					if(txtText.getText().toString().compareTo("")==0)
					{	
					
						// Strips the -SXTXV- and -SJTXR- markers, keeps the text before the first
						// " از " separator, and appends " : ". A name "X از Y" becomes "X : ". The
						// result goes through getSmiledText so emoticon codes in it render as
						// images.
						txtText.setText(getSmiledText(getApplicationContext(),ITEMS.get(position).Name.replace("-SXTXV-","").replace("-SJTXR-","").split(" از ")[0] +" : ") );						
						txtText.setSelection(txtText.length());
						
						RelativeLayout T=(RelativeLayout)findViewById(R.id.PanelSendhn);

						// The keyboard is only requested when the emoticon panel is hidden,
						// because ShowDialog hides the keyboard when it opens.
						if(T.getVisibility()!=View.VISIBLE)
						{
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(txtText, InputMethodManager.SHOW_IMPLICIT);
						}
					
						// Posted so the selection runs after the list has laid out, leaving the
						// newest row in view.
						messageList.post(new Runnable() {
				            @Override
				            public void run() {
				            	messageList.setSelection(ITEMS.size()-1);
				            }
				        });
					}
				}
			}});
		// Long-press opens a five-entry menu for the message's author. The order in which entries
		// are added to Li decides the switch case each one reaches.
		messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position,
				long arg3) {
							
				if(ITEMS.get(position).IDUser.equals(""))
				{
				
				}
				else
				{
					// Captured as final so the dialog callbacks, which run later, still target
					// this row's user.
					final String xc=ITEMS.get(position).IDUser;
					
					LONG=true;
				List<MenuItemList> Li=new ArrayList<MenuItemList>();
				MenuItemList menuItem = new MenuItemList();
				menuItem.Image="friendlist";menuItem.Text=TextFixer.Tashih("چت خصوصی");Li.add(menuItem);
				menuItem = new MenuItemList();
				menuItem.Image="profile";menuItem.Text=TextFixer.Tashih("مشاهده اطلاعات کاربری");Li.add(menuItem);
				menuItem = new MenuItemList();
				menuItem.Image="copy";menuItem.Text=TextFixer.Tashih("کپی");Li.add(menuItem);
				menuItem = new MenuItemList();
				menuItem.Image="copy";menuItem.Text=TextFixer.Tashih("کپی اسم");Li.add(menuItem);
				menuItem = new MenuItemList();
				menuItem.Image="bad";menuItem.Text=TextFixer.Tashih("گزارش تخلف");Li.add(menuItem);
				
				
				// The menu is an AlertDialog whose view holds a ListView. Every menu choice
				// cancels the dialog after its action runs.
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(PrivateChatActivity.this);
				LayoutInflater inflater = getLayoutInflater();
				View convertView = (View) inflater.inflate(R.layout.custom_dialog_view, null);
				alertDialog2.setNegativeButton("بازگشت",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				alertDialog2.setView(convertView);
				ListView lv = (ListView) convertView.findViewById(R.id.list_view);
				final AlertDialog alert = alertDialog2.create();
				listMenu myadapter = new listMenu(PrivateChatActivity.this,
						Li);
				lv.setAdapter(myadapter);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int ISpicw, long arg3) {
						switch (ISpicw) {
						case 0:
							// Case 0 asks the server for a private chat with this user. The reply
							// arrives in myHandlerConnect, which sets ID.
							FunectionConnect(xc);
							setTitle("در حال چت خصوصی با "+ITEMS.get(position).Name);
							break;
						case 1:
							// Case 1 opens the user's profile by filling MessageActionActivity's
							// static fields before starting it.
							Intent I2=new Intent(PrivateChatActivity.this,MessageActionActivity.class);
							I2.putExtra("COD", "4");
							MessageActionActivity.SearchAddList=false;
							MessageActionActivity.CodeShowing="ROOM"+xc;
							startActivity(I2);
							
							break;
						case 2:
							try
							{
							// From Honeycomb on, the content clipboard API is used; older systems
							// use android.text.ClipboardManager. Any failure is swallowed, and the
							// toast shows in both cases.
							int currentapiVersion = android.os.Build.VERSION.SDK_INT;
							if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
								android.content.ClipData clip = android.content.ClipData.newPlainText("label", ITEMS.get(position).Text);
								clipboard.setPrimaryClip(clip);
							} else{
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
								clipboard.setText(ITEMS.get(position).Text);
							}
							}catch (Exception e) {
							}
							
							  Toast.makeText(getApplicationContext(),
							  TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG).show();
							break;
							
						case 3:
							try
							{
							int currentapiVersion = android.os.Build.VERSION.SDK_INT;
							if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
								// Copies only the part of the name before the " از " separator,
								// without stripping the markers.
								android.content.ClipData clip = android.content.ClipData.newPlainText("label", ITEMS.get(position).Name.split(" از ")[0]);
								clipboard.setPrimaryClip(clip);
							} else{
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
								clipboard.setText(ITEMS.get(position).Name.split(" از ")[0]);
							}
							}catch (Exception e) {
							}
							
							  Toast.makeText(getApplicationContext(),
							  TextFixer.Tashih("اسم کپی شد !"), Toast.LENGTH_LONG).show();
							break;
							
						
						case 4:
							
							// Case 4 shows a three-button dialog. The positive button calls
							// FunectionB with "1", the negative button with "0", and the neutral
							// button does nothing.
							AlertDialog alertDialog2 = new AlertDialog.Builder(PrivateChatActivity.this).setTitle("")
					        .setPositiveButton(TextFixer.Tashih("درخواست بلاک"), new DialogInterface.OnClickListener() {
					            @Override
								public void onClick(DialogInterface arg0,
										int arg1) {
					            	try
										{
											FunectionB(xc,"1"); 
										}
										catch (Throwable e) {
								            e.printStackTrace();
								        }
					            	}
					        }).setNegativeButton(TextFixer.Tashih("درخواست آزاد سازی"), new DialogInterface.OnClickListener() {
					            @Override
								public void onClick(DialogInterface arg0,
										int arg1) {
					  	            	try
										{
											FunectionB(xc,"0"); 
										}
										catch (Throwable e) {
								            e.printStackTrace();
								        }
					  	            	}
					        })
					     .setNeutralButton(TextFixer.Tashih("انصراف"), new DialogInterface.OnClickListener() {
					            @Override
								public void onClick(DialogInterface arg0,
										int arg1) {	  	            	}
					        })
					        .setMessage(TextFixer.Tashih("درخواست بررسی کامنت های کاربر توسط ناظرین و کاربران ارشد این اتاق\nبر روی دکمه درخواست بررسی کلیک کنید")).show();

							break;
							
						default:
							break;
						}
						alert.cancel();
						
					}
				});
				alert.show();
				
				
					
					
				}
				// Returning false leaves the event unconsumed, which is why LONG is set above.
				return false;
			}				
		});
		
		messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		        
		    }
		 
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem,
		            int visibleItemCount, int totalItemCount) {
		    	
		    	
		        // Worked case: first 10, visible 8, total 19 gives 18 >= 18, so EndRef is true.
		        // With total 20 it is false.
		        int lastInScreen = firstVisibleItem + visibleItemCount;
		        if(lastInScreen>=(totalItemCount-(1)) )
		        {
		        	EndRef=true;
		        } 
		        else
		        {
		        	EndRef=false;
		        }
		    }
		});
		
		
		// Loading panel stays visible until SetData runs for the first time.
		LinerLoad=(LinearLayout)findViewById(R.id.panelupdatelist);
		TextView TEXT=(TextView)findViewById(R.id.txtprogressupdate);
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
		// Font file is "font/<name>.ttf" from the app assets, with the name read through S. The
		// same typeface is reused for the input box.
		Typeface tf=Typeface.createFromAsset(TEXT.getContext().getAssets(), "font/"+S.dataStringFontSize("FontUpdates")+".ttf");
		TEXT.setTypeface(tf);

		
		txtText = (EditText) findViewById(R.id.SendMessage);
		txtText.setTextSize(14);
		txtText.setTypeface(tf);
		
		btnSend = (ImageView) findViewById(R.id.btnSendSMS);
		// Send closes the emoticon panel first if it is open, then validates and sends the text.
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				RelativeLayout T=(RelativeLayout)findViewById(R.id.PanelSendhn);
				if(T.getVisibility()==View.VISIBLE)
				{
					ExistShowDialog();
				}
				
				
				RunSend();
			}
		});
		Language();
		
	
		
		
		
		// Toggles the emoticon panel, then scrolls to the newest row because the list height
		// changes.
		ImageView btnsym = (ImageView) findViewById(R.id.btnSelectsym);
		btnsym.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				RelativeLayout T=(RelativeLayout)findViewById(R.id.PanelSendhn);
				if(T.getVisibility()==View.GONE)
				{
					ShowDialog(false);
				}
				else
				{
					ExistShowDialog();
				}
				messageList.post(new Runnable() {
		            @Override
		            public void run() {
		            	messageList.setSelection(ITEMS.size()-1);
		            }
		        });
			
			}
		});
		
		// Opens the COL color picker. The chosen color tints the input text and becomes the color
		// sent with later messages.
		ImageView color = (ImageView) findViewById(R.id.btnSelectColor);
		color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
		        
		        COL cpd = new COL(PrivateChatActivity.this,
		        		-12285748, new COL.OnColorSelectedListener() {
		                    @Override
		                public void colorSelected(Integer color) {
		                    	
		                    	
		                    	txtText.setTextColor(color);
		                    	
		                    	
		                    	ColorSelectText ="#"+Integer.toHexString(color);
		                    	
		                        }
		                });
		      //set the title
		        cpd.setTitle(TextFixer.Tashih("رنگ خود را انتخاب نمایید")); 
		        //show it
		        cpd.show();
				
			}
		});
		
		
		

		// Tapping the input box closes the emoticon panel, so the keyboard and the panel are not
		// both shown.
		txtText.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    
		    	ExistShowDialog();
		    
		    	
		    	messageList.post(new Runnable() {
		            @Override
		            public void run() {
		            	messageList.setSelection(ITEMS.size()-1);
		            }
		        });
			
		    }
		});
		
		
		
		// In room mode the caller-supplied title is shown; during a private chat a fixed
		// private-chat title is shown.
		if(ID.compareTo("0")==0)
		{
		setTitle(TitleAdd);
		}
		else
		{
			setTitle(TextFixer.Tashih("چت روم خصوصی"));
		}
		
		try
		{
		// Polling loop: the runnable posts a message to myHandlerTimer and then re-posts itself
		// after 1000 ms. Once Close is true it returns before re-posting, so onDestroy ends the
		// loop.
		handler = new Handler();
		runnable = new Runnable() {
					@Override
					public void run() {
						try {
							if(Close)
							{
								return;
							}
							Message msg=myHandlerTimer.obtainMessage(343321, "");
			            	myHandlerTimer.sendMessage(msg);
						} catch (Exception e) {
							
						}
				
						// Removing pending callbacks before re-posting keeps only one copy of the
						// loop queued.
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable, 1000);

					}
				};

		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
		
		
		// One poll is triggered right away so the list does not wait a full second for its first
		// data.
		Message msg=myHandlerTimer.obtainMessage(343321, "");
    	myHandlerTimer.sendMessage(msg);
		
		}catch (Exception e) {
		} 
		
		txtText.setTextColor(Color.parseColor(ColorSelectText));
		
		
		
	// In a private chat, the first key press with non-empty text sends one typing notice. SendType
	// blocks repeats until RunSend clears it, and returning false lets the key still reach the
	// text box.
	txtText.setOnKeyListener(new View.OnKeyListener() {
		
		
         @Override
         public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
        	 
        	 if(ID.compareTo("0")!=0)
				{
        		 if(SendType==true)
 				{
        			 
 				}
        		 else
        		 {
        			if(txtText.getText().toString().compareTo("")==0)
        			{
        			
        			}
        			else
        			{
        			SendType=true;
        			RunSend("Type");
        			}
        		 }
				}
        	
        	 
              return false;
         }
    });
		
		
		
		// Watches edits to the input box. Everything in beforeTextChanged runs inside a catch that
		// ignores any exception.
		txtText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable em) {

			}

			public void beforeTextChanged(CharSequence ss, int start, int count,
					int after) {
				try {
					// Takes the five characters ending at the edited position. When start is below
					// 4 the begin index is negative, and the resulting exception is ignored by the
					// catch.
					String x = ss.subSequence(start - "-100-".length()+1,
							start + 1).toString();
					if (x.indexOf("-", 0) != -1) {
						if (x.indexOf("-", 0) == 0) {
							if (x.indexOf("-", 1) == x.length()) {
								Integer y = Integer.parseInt(x.replace("-", ""));
								Boolean b=false;
								if (y >= 100 && y<=619) {
									b=true;
								}
								
								if (count == 1 && after == 0 && ss.length() >= "-100-".length() && b==true) {
									txtText
											.setText(getSmiledText(
													getApplicationContext(),""+
													ss.subSequence(0,
															start - "-100-".length()+1)
															+ ""
															+ txtText
																	.getText()
																	.subSequence(
																			start+1,
																			ss.length())));
									if(!txtText.getText().equals(""))
									{
										txtText
										.setSelection((start - "0000-".length() + 1));
									}
								} else {
									txtText
											.setText(getSmiledText(
													getApplicationContext(),""+
															txtText.getText()));
								}
							}
							
						}
					}

				} catch (Exception e) {

				}
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

	}
	
	
	/**
	 * Returns the text of the first clipboard item. It returns "" when there is no clip or any
	 * step fails.
	 */
	public String readFromClipboard() {
		ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		String pasteData = "";

		try {
			ClipData.Item item = systemService.getPrimaryClip().getItemAt(0);
			pasteData = item.getText().toString();
		} catch (Exception e) {
		}

		return pasteData;
	}
	
	/**
	 * Hides the emoticon panel. The send button, the input box, the emoticon toggle and the back
	 * key all call this.
	 */
	void ExistShowDialog()
	{
		
		
		RelativeLayout T=(RelativeLayout)findViewById(R.id.PanelSendhn);
		T.setVisibility(View.GONE);

	}
	
	/**
	 * True until the panel has been built once. After that ShowDialog only re-shows the panel,
	 * unless a tab click asks for a rebuild.
	 */
	Boolean FirstS=true;
	/**
	 * Selected emoticon tab from 0 to 5. It picks the SortImage array that the grid shows and that
	 * grid clicks read.
	 */
	int selectedSimIndex=0;
	
	/**
	 * Hides the keyboard, then either builds the panel (first call or ReCrate) or just makes it
	 * visible. Building wires the six tab buttons and the delete button, and gives the grid a new
	 * SimIconAdapter for the current tab.
	 */
	void ShowDialog(boolean ReCrate) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtText.getWindowToken(), 0);
		
		
		if(FirstS || ReCrate)
		{
			
		FirstS=false;
		
		
		
	    
		 final ImageButton BS1=(ImageButton)findViewById(R.id.SimS1);
		 final ImageButton BS2=(ImageButton)findViewById(R.id.SimS2);
		 final ImageButton BS3=(ImageButton)findViewById(R.id.SimS3);
		 final ImageButton BS4=(ImageButton)findViewById(R.id.SimS4);
		 final ImageButton BS5=(ImageButton)findViewById(R.id.SimS5);
		 final ImageButton BS6=(ImageButton)findViewById(R.id.SimS6);
	
		 ImageButton BS7=(ImageButton)findViewById(R.id.SimS7);
	
		 
		 
		 BS1.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 
	        	 // Each tab button gives itself one icon and the other five their default icons,
	        	 // so the selected tab looks different. It then stores its index and rebuilds with
	        	 // ReCrate true.
	        	 BS1.setBackgroundResource(R.drawable.e100);
	        	 BS2.setBackgroundResource(R.drawable.e350);
	        	 BS3.setBackgroundResource(R.drawable.e422);
	        	 BS4.setBackgroundResource(R.drawable.e456);
	        	 BS5.setBackgroundResource(R.drawable.e562);
	        	 BS6.setBackgroundResource(R.drawable.e612);
	        	 selectedSimIndex=0;
	        	 ShowDialog(true);
	         }

		 });
		
		 
		 BS2.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 
	        	 BS1.setBackgroundResource(R.drawable.e133);
	        	 BS2.setBackgroundResource(R.drawable.e361);
	        	 BS3.setBackgroundResource(R.drawable.e422);
	        	 BS4.setBackgroundResource(R.drawable.e456);
	        	 BS5.setBackgroundResource(R.drawable.e562);
	        	 BS6.setBackgroundResource(R.drawable.e612);
	        	 selectedSimIndex=1;
	        	 ShowDialog(true);
	         }

		 });
		 
		 
		 
		 BS3.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 
			
	        	 BS1.setBackgroundResource(R.drawable.e133);
	        	 BS2.setBackgroundResource(R.drawable.e350);
	        	 BS3.setBackgroundResource(R.drawable.e398);
	        	 BS4.setBackgroundResource(R.drawable.e456);
	        	 BS5.setBackgroundResource(R.drawable.e562);
	        	 BS6.setBackgroundResource(R.drawable.e612);
	        	 selectedSimIndex=2;
	        	 ShowDialog(true);
	         }

		 });
		 
		 

		 BS4.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 
			

	        	 BS1.setBackgroundResource(R.drawable.e133);
	        	 BS2.setBackgroundResource(R.drawable.e350);
	        	 BS3.setBackgroundResource(R.drawable.e422);
	        	 BS4.setBackgroundResource(R.drawable.e440);
	        	 BS5.setBackgroundResource(R.drawable.e562);
	        	 BS6.setBackgroundResource(R.drawable.e612);
	        	 selectedSimIndex=3;
	        	 ShowDialog(true);
	         }

		 });
		 
			 
			 
		 BS5.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 


	        	 BS1.setBackgroundResource(R.drawable.e133);
	        	 BS2.setBackgroundResource(R.drawable.e350);
	        	 BS3.setBackgroundResource(R.drawable.e422);
	        	 BS4.setBackgroundResource(R.drawable.e456);
	        	 BS5.setBackgroundResource(R.drawable.e552);
	        	 BS6.setBackgroundResource(R.drawable.e612);
	        	 selectedSimIndex=4;
	        	 ShowDialog(true);
 

	         }

		 });
		 
		 
		 
		 BS6.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {

	        	 BS1.setBackgroundResource(R.drawable.e133);
	        	 BS2.setBackgroundResource(R.drawable.e350);
	        	 BS3.setBackgroundResource(R.drawable.e422);
	        	 BS4.setBackgroundResource(R.drawable.e456);
	        	 BS5.setBackgroundResource(R.drawable.e562);
	        	 BS6.setBackgroundResource(R.drawable.e610);
	        	 selectedSimIndex=5;
	        	 ShowDialog(true);
	         }

		 });
		 
		 
		 
		  BS7.setOnClickListener(new View.OnClickListener() {
	        	         @Override
	        	         public void onClick(View v) {

	        	        	
	        	                // The extra button deletes like the keyboard's delete key by
	        	                // sending a DEL key-down to the input box.
	        	                txtText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));

	        	         }

	        	 });
		
		
		 LayoutInflater.from(this);
		   GridView T = (GridView)findViewById(R.id.myGrid);
		   // The adapter is created for the selected tab, so changing tabs needs a rebuild.
		   SimIconAdapter A=new SimIconAdapter(selectedSimIndex);
		   T.setAdapter(A);
		  
		   
		   RelativeLayout Ts=(RelativeLayout)findViewById(R.id.PanelSendhn);
		   Ts.setVisibility(View.VISIBLE);
		   T.setVisibility(View.VISIBLE);
		   
		   // Grid position indexes the current tab's SortImage array to find the emoticon code.
		   T.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 	
			
		 		@Override
		 		public void onItemClick(AdapterView<?> arg0, View arg1,
		 				int arg2, long arg3) {
		 			String DataSIM="";
		 			
		 			switch(selectedSimIndex)
		 			{
		 			case 0:
		 				DataSIM=SimIconAdapter.SortImage0[arg2];
								break;
			
		 			case 1:
		 				DataSIM=SimIconAdapter.SortImage1[arg2];
								break;
		 					case 2:
		 				DataSIM=SimIconAdapter.SortImage2[arg2];
								break;
		 							case 3:
		 				DataSIM=SimIconAdapter.SortImage3[arg2];
								break;
		 									case 4:
		 				DataSIM=SimIconAdapter.SortImage4[arg2];
								
								break;
		 											case 5:
		 				DataSIM=SimIconAdapter.SortImage5[arg2];
								
								break;
		 			}
		 			
			 	    if(txtText.getText().equals(""))
			 		{
			 	    	txtText.setText(getSmiledText(getApplicationContext(),"-"+DataSIM+"-") );
			 		}
			 		else
			 		{	
			 			// Inserts " -code-" at the cursor and re-renders the whole text with
			 			// getSmiledText. The cursor then moves by 6: for code 123, " -123-" is six
			 			// characters, so it lands just after the new emoticon.
			 			int ST=txtText
			 			.getSelectionStart();
			 			txtText
			 			.setText(getSmiledText(getApplicationContext(),txtText
									.getText()
									.subSequence(
											0,
											txtText
													.getSelectionStart())
									+ " -"
									+ DataSIM
									+ "-"
									+ txtText
											.getText()
											.subSequence(
													txtText
															.getSelectionStart(),
													txtText
															.length()))
							);
			 			txtText
						.setSelection((ST+(6)));
			 			
			 		}

		 		}
		 	});

		}
		else
		{
			// Already built, so the panel is only made visible again.
			RelativeLayout Ts=(RelativeLayout)findViewById(R.id.PanelSendhn);
			Ts.setVisibility(View.VISIBLE);
		}
		
		
		
	}
	
	
	/**
	 * Sets the input hint, passing the string through TextFixer.Tashih as for the other texts
	 * here.
	 */
	private void Language()
	{
		txtText.setHint(TextFixer.Tashih(getString(R.string.PleaseWrite)));
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Back closes the emoticon panel if it is open; otherwise it leaves the screen.
	 */
	@Override
	public void onBackPressed() 
	{	
		RelativeLayout T=(RelativeLayout)findViewById(R.id.PanelSendhn);
		if(T.getVisibility()==View.VISIBLE)
		{
			ExistShowDialog();
		}
		else
		{
			super.onBackPressed();	
		}	
	}
	
	
	/**
	 * Checked by the polling runnable; once true, the loop stops re-posting itself.
	 */
	Boolean Close=false;
	
	/**
	 * Stops polling, tells the server the chat is off on a worker thread, and resets the static ID
	 * so the next instance starts in room mode.
	 */
	@Override
	protected void onDestroy() 
	{
		Close=true;
		FunectionTamdid(false);
		ID="0";
		super.onDestroy();
	}
	


	
	/**
	 * Handles one poll reply on the UI thread. Fixed control replies become notice rows, title
	 * updates and invitations are handled apart, and anything else is parsed as message rows. All
	 * exceptions are swallowed, so a bad reply changes nothing after the point of failure.
	 */
	public void SetData(String Data2) {
		try
		{
			
			String Data=Data2;
			
			if (First) {
				LinerLoad.setVisibility(View.GONE);
			}
			
			if (Data != null) {
				if (Data.compareTo("") != 0) {
					
					// Control replies are rewritten into one row in the normal six-field format:
					// ID "0", IDUser "0", name "Connect System", text plus "`#FF0099" color, then
					// "23_2" and "0". They then reach the list through the ordinary row parser.
					if(Data.compareTo("Discon22~")==0)
					{
						// The two disconnect replies also tell the server the private chat is off.
						FunectionTamdid(false);
						Data="0~0~Connect System~کاربر مورد نظر از چت خصوصی خارج  شد`#FF0099~23_2~0~";
					}
					
					if(Data.compareTo("DisconNLike22~")==0)
					{
						FunectionTamdid(false);
						Data="0~0~Connect System~درخواست چت خصوصی توسط کاربر مورد نظر رد شد`#FF0099~23_2~0~";
					}
					
				
					if(Data.compareTo("Connect2S~")==0)
					{	
						Data="0~0~Connect System~به یک دیگر متصل هستید چت را شروع نمایید`#FF0099~23_2~0~";
					}
					
					if(Data.compareTo("Coonect22~")==0)
					{	
						Data="0~0~Connect System~منتظر باشید در حال اتصال چت خصوصی`#FF0099~23_2~0~";
					}
					
					
					// In room mode, a reply containing ``` updates the title with the rest of the
					// text instead of adding rows.
					if (Data.indexOf("```", 0)>=0 && ID.compareTo("0")==0)
					{
						setTittleDynamic(Data.replace("```", ""));
					}
					else
					{
						// A bare "~Type~" reply only shows a typing indicator in the title.
						if(Data.compareTo("~Type~")==0)
						{
							setTittleDynamic(TextFixer.Tashih("در حال تایپ..."));
						}
						else
						{
							
							// A reply starting with "Con22" is a private-chat invitation: field 1
							// is the session and field 2 the sender's name. Senders on ListBlock
							// are declined at once, without a dialog.
							if(Data.indexOf("Con22", 0)==0)
							{
								final String DataT=Data;
								
								
								for(int ii=0;ii!=ListBlock.size();ii++)
								{
									if(ListBlock.get(ii).compareTo(DataT.split("~")[2])==0)
										{
										FunectionNoChat(DataT.split("~")[1]);
										ShowMessage=false;
										return;
										}
								}
								
								
								// ShowMessage blocks further invitation dialogs while one is open.
								// Invitations that arrive meanwhile are dropped without a reply.
								if(ShowMessage==false)
								{
									ShowMessage=true;
									
									final String finalData = Data;
									new AlertDialog.Builder(this)
									.setCancelable(false)
									.setTitle(TextFixer.Tashih(("چت خصوصی")))
							        .setPositiveButton("قبول میکنم !", new DialogInterface.OnClickListener() {
							            @Override
										public void onClick(DialogInterface arg0,
										int arg1) {
		
							            	// Accepting switches to the invitation's session: the
							            	// title names the sender, ID takes field 1, and the
							            	// list is emptied.
							            	PrivateChatActivity.this.setTitle("در حال چت خصوصی با "+finalData.split("~")[2].replace("-SXTXV-", "").replace("-SJTXR-", ""));
											
											ID=DataT.split("~")[1];
											ITEMS.clear();
											if(messageAdapter!=null)
											{
												messageAdapter.notifyDataSetChanged();
											}
									}
							}).setNegativeButton("نمیکنم", new DialogInterface.OnClickListener() {
						            @Override
									public void onClick(DialogInterface arg0,
											int arg1) {
									  	            	// Declining sends the refusal on a worker thread and
									  	            	// allows new invitation dialogs.
									  	            	FunectionNoChat(DataT.split("~")[1]);
									  	            	ShowMessage=false;
									  	            	
									  	            	}
									        }).setNeutralButton("بلاک موقت", new DialogInterface.OnClickListener() {
									            @Override
												public void onClick(DialogInterface arg0,
														int arg1) {
									            	
									            	
									            	ShowMessage=false;
									            	// Temporary block: the name goes on ListBlock, which
									            	// lives only as long as this activity instance.
									            	ListBlock.add(DataT.split("~")[2]);
									            	
									            	
									  	         }
									        })
									        .setMessage(TextFixer.Tashih("کاربر \n")+Data.split("~")[2].replace("-SXTXV-", "").replace("-SJTXR-", "")+TextFixer.Tashih("\nدرخواست چت خصوصی دارد آیا شما قبول میکنید ؟"))
									        .show();
								}
								
								// Invitations never become message rows.
								return;
							}
							
						
							// Each row has six fields: 0 row ID, 1 user ID, 2 name, 3 text and
							// color joined by "`", 4 avatar key or "0", 5 flag. Fields left over
							// after the last full group of six are ignored; 13 fields give two
							// rows.
							String[] DataResult=Data.split("~");

							int CountRow=DataResult.length/6;
							int j=0;
							
							
							// Size before adding, compared afterwards to decide whether anything
							// changed.
							int CF=ITEMS.size();
							
							
							for(int i=0;i!=CountRow;i++)
							{
								 j=(i*6);
								// Each row is parsed in its own try, so a malformed row, such as
								// one whose text has no "`", is skipped and later rows are still
								// read.
								try
								{
								
									RecordMenuMessage record=new RecordMenuMessage() ;
									String[] EX=DataResult[j+3].split("`");
									
									record.ID=DataResult[j];
									record.IDUser=DataResult[j+1];
									record.Text=EX[0];
									record.Color=EX[1];
									record.Name=DataResult[j+2];
									// Me is true unless field 5 is exactly "1".
									record.Me=(DataResult[j+5].compareTo("1")!=0);
									record.Image=true;
									
									record.Reading=false;
										
									
									// Avatar key "0" means no avatar, and AddressImage is then
									// left untouched.
									if(DataResult[j+4].compareTo("0")!=0)
									{
										if(EnableAvatar)
										{
											// A finished avatar is stored as "<key>S.rar" in
											// MM.PathSave. Both that path and the ".rar" download
											// path must resolve inside the folder, so a key like
											// "../x" gets no avatar.
											String I=MM.PathSave+"/"+DataResult[j+4]+"S.rar";
											
											if(!isInsideFolder(MM.PathSave, I) || !isInsideFolder(MM.PathSave, MM.PathSave+"/"+DataResult[j+4]+".rar"))
											{
												record.AddressImage=null;
											}
											else if(new File(I).exists()==true)
											{
												// The "S.rar" name is only produced by the rename
												// after a completed download, so an existing file is
												// used directly.
												record.AddressImage=I;
											}
											else
											{
												record.AddressImage=null;
												// ITEMS.size() is taken before the add at the end of
												// this iteration, so it is the position this record
												// is about to occupy. The download reports back to
												// that index, counted with the rows trimmed so far.
												FunectionDownImage( MM.bdF()+"Uploading/ImageUser/S/"+DataResult[j+4]+".rar",MM.PathSave+"/"+DataResult[j+4]+".rar",ITEMS.size()+Removed);
											}
									
										}
										else
										{
											// With avatars switched off, rows keep no image path.
											record.AddressImage=null;
										}
									}
									
									
									if(EnableVibre )
									{
										// Vibrates 100 ms for a message containing the user's
										// name, except during the first batch, which is history.
										if(record.Text.indexOf(Name, 0)>=0)
										{
											if(First==false)
											{
												Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
												v.vibrate(100);
											}
										}
									}
									
									// Added last, so a row whose parsing throws is never
									// half-inserted.
									ITEMS.add(record);
							}
							catch (Exception e1) {
								
							}
							}
							// Past 40 rows, the 16 oldest are dropped; 43 rows become 27. CF is
							// reduced by 16 too, so 38 + 5 gives CF 22 against size 27, and the
							// list still refreshes.
							if(ITEMS.size()>40)
							{
								CF-=16;
								Removed+=16;
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
								ITEMS.remove(0);
							}
							
							
							// The adapter refresh and the Last cursor only move when rows were
							// added. Last becomes the first field of the last row parsed,
							// because j still holds that row's offset.
							if(ITEMS.size()!=CF)
							{
								ShowPage();
								Last=DataResult[j];
							}
							
							
							// From here on, batches are treated as live: vibration is enabled and
							// ShowPage notifies the existing adapter.
							First=false;
							
						}
					}
				
				}
			}

			
		} catch (Exception e) {
		}
		
		
	}
	
	
	/**
	 * Runs one poll on a worker thread. The once-a-second timer can fire while a poll is still
	 * out, so LineOpen lets only one request run at a time.
	 */
	private void FunectionUpdate(final String Input) {
		new Thread(new Runnable() {
			public void run() {
				try
				{
					boolean Take=false;
					// Checking and clearing LineOpen under the monitor lets exactly one thread
					// take the line.
					synchronized (PrivateChatActivity.this)
					{
						if(LineOpen)
						{
							LineOpen=false;
							Take=true;
						}
					}
					if(Take)
					{
					// Asks for rows after the cursor Last in the current session and room. The
					// reply goes to myHandler2 on the UI thread before the line reopens.
					String Data = ServerClient.ChatPic(Input,ID,IDRoom);
					Message msg=myHandler2.obtainMessage(1, Data);
			        myHandler2.sendMessage(msg);
			        LineOpen=true;
					}
					
				}
				catch (Throwable e) {
					// A failed request reopens the line so the next tick can poll again.
					LineOpen=true;
				}
			}
		}).start();
	}
	
	/**
	 * Sends the refusal of an invitation on a worker thread; failures are ignored.
	 */
	private void FunectionNoChat(final String Input) {
		new Thread(new Runnable() {
			public void run() {
				try
				{
					ServerClient.NoLikeChat(Input);
				}
				catch (Throwable e) {
					
				}
			}
		}).start();
	}
	
	/**
	 * Switches the server-side chat state off a worker thread. true calls ONChat for the room and
	 * then triggers a poll; false calls OFFChat. Failures are ignored.
	 */
	private void FunectionTamdid(final Boolean ISOpen) {
		new Thread(new Runnable() {
			public void run() {
				try
				{
					if(ISOpen)
					{
						
						try
						{
							ServerClient.ONChat(IDRoom);
						}
						catch (Exception e) {
						}

						Message msg=myHandlerTimer.obtainMessage(1, "");
    		        	myHandlerTimer.sendMessage(msg);
						
					}
					else
					{
					ServerClient.OFFChat();
					}
					
				}
				catch (Throwable e) {
					
				}
			}
		}).start();
	}
		
	
	/**
	 * Created during construction on the main thread, so replies are handled on the UI thread.
	 * After ID leaves "0", the first reply is replaced by the connecting notice, and its data is
	 * not parsed, so Last does not move.
	 */
	Handler myHandler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				String Data = (String) msg.obj;
				try
				{
					if(ID.compareTo("0")!=0 && !ShowConnect)
					{
						ShowConnect=true;
						// Setting First again hides the loading panel, suppresses vibration for
						// that batch and makes ShowPage build a new adapter.
						First=true;
						SetData("Coonect22~");
					}
					else
					{
						SetData(Data);
					}
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
			catch (Exception e) {
			}			
		}
	};
	
	/**
	 * Volatile because worker threads reopen it outside the monitor.
	 */
	volatile Boolean LineOpen=true;
	/**
	 * Each message is one poll attempt. It is skipped while onPause has parked IDRoom at "-1".
	 */
	Handler myHandlerTimer = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				try
				{
				if(IDRoom!="-1")
				{
					FunectionUpdate(Last);
				}
				}
				catch (Throwable e) {
					 // A failure starting the poll is shown as a toast with the exception message.
					 Toast.makeText(getApplicationContext(), e.getMessage(), 1).show();
					 e.printStackTrace();
				}

			}
			catch (Exception x) {
			}			
		}
	};
	
	/**
	 * Room saved by onPause so onResume can restore it. It stays "" until the first pause.
	 */
	String BackUp="";
	
	
	/**
	 * Stops polling while the screen is paused; the timer keeps ticking but myHandlerTimer skips
	 * the request.
	 */
	@Override
	protected void onPause() {
		BackUp=IDRoom;
		IDRoom="-1";
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		 // Before any pause BackUp is "", so IDRoom keeps its existing value.
		 if(BackUp.equals(""))
		 {
			 
		 }
		 else
		 {
			 IDRoom=BackUp; 
		 }
		super.onResume();
	}
	
	
	TNM messageAdapter =null;
	
	/**
	 * The first batch (First true) or a missing adapter builds a TNM adapter from font, size and
	 * color settings read through S. Later batches only notify it. The list then jumps to the
	 * newest row only if the user was already at the bottom.
	 */
	public void ShowPage() { 	
		if(First==false && messageAdapter!=null)
		{
			messageAdapter.notifyDataSetChanged();
		}
		else
		{
			 messageAdapter = new TNM( getBaseContext(),
			R.layout.pn, ITEMS,
			S.dataStringFontSize("FontLists1"),
			Integer.parseInt(S.dataStringFontSize("SizeLists1")),
			Color.parseColor(S.dataString("ColorLists1")),
			Color.parseColor(S.dataString("ColorListsUpdate")), Integer.parseInt(S.dataStringFontSize("SizeSim")),EnableAvatar);
			messageList.setAdapter(messageAdapter);
		}
		if(EndRef)
		{
			messageList.post(new Runnable() {
	            @Override
	            public void run() {
	            	messageList.setSelection(ITEMS.size()-1);
	            }
	        });
		}
	}
		
	
	/**
	 * Validates and sends the input text. Empty text gives a toast. Otherwise the text is
	 * re-rendered, checked for reserved characters and for account activation, then sent on a
	 * worker thread.
	 */
	private void RunSend()
	{

		
		if(txtText.getText().toString().compareTo("")==0)
		{
			Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.NoText)), 1).show();
		}
		else
		{
		String DDD=txtText.getText().toString();
		// Re-rendering turns any typed emoticon codes into images before the text is read again
		// below.
		txtText.setText(getSmiledText(getApplicationContext(),DDD) );
		final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate))  , 1);
		Toast T4 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.Error))+" +"   , 1);
		// '~' and '`' are the field separators of the row format parsed in SetData, so text
		// holding them, or 'ȝ', is refused with a toast.
		if(txtText.getText().toString().indexOf("~",0)>=0 ||txtText.getText().toString().indexOf("`",0)>=0 || txtText.getText().toString().indexOf("ȝ",0)>=0)
		{
			T4.show();
		}
		else
		{
		
		// With MM.SaveUser false, nothing is sent and a dialog explains that the account must be
		// activated first.
		if(MM.SaveUser==false)
		{
			
		AlertDialog ALD = new AlertDialog.Builder(this).setTitle("")
	        .setPositiveButton(TextFixer.Tashih("بازگشت"), new DialogInterface.OnClickListener() {
	            @Override
				public void onClick(DialogInterface arg0,
						int arg1) {
	            	  	            	}
	        }).setMessage(TextFixer.Tashih(("اکانت شما هنوز فعال نگردیده است ! شما امکان چت کردن را ندارید\n\nبرای فعال سازی اکانت خود به صفحه اصلی برنامه بازگشته و گزینه فعال سازی اکانت را انتخاب کنید ")))
	        .show();
		}
		else
		{
				new Thread(new Runnable() {
						public void run() {
										
							// The text is read before the clear message is posted, so clearing the
							// box does not lose it.
							final String Text=txtText.getText().toString();
						    Message msg2=myHandlerClear.obtainMessage(1, "");
						    myHandlerClear.sendMessage(msg2);
							try
								{
									// Cleared so the next key press can send a new typing notice.
									SendType=false;
									// The header is "O~`" plus color, session ID and room joined
									// by "`". The reply "1" means success, replies under five
									// characters are ignored, and longer ones are shown to the
									// user.
									String dd = ServerClient.SendSMS("O~`"+ColorSelectText+"`"+ID+"`"+IDRoom, Text);	
									if(dd.compareTo("1")!=0)
									{
										if(dd.length()<5)
										{
											
										}
										else
										{
									          Message msg=myHandlerShowQAndText.obtainMessage(1, dd);
									          myHandlerShowQAndText.sendMessage(msg);
										}
									}
									
								}
								catch (Throwable e) {
									// On failure the error toast shows and the text is put back so
									// the user can resend it.
									T3.show();
									e.printStackTrace();
									// the text box may only be changed on the UI thread
									txtText.post(new Runnable() {
										@Override
										public void run() {
											txtText.setText(Text);
										}
									});
								}
							}
					}).start();
			
		}
		}
		}
	}
	
	/**
	 * Sends a typing notice with a fixed "Black" color and the session ID. It then triggers a
	 * poll, and shows any reply other than "1" in a dialog.
	 */
	private void RunSend(final String Data)
	{
		new Thread(new Runnable() {
				public void run() {
							try
								{
									
									String dd = ServerClient.SendSMS("O~`Black`"+ID, Data);	
									
									Message msg=myHandlerTimer.obtainMessage(343321, "");
							    	myHandlerTimer.sendMessage(msg);
									
									if(dd.compareTo("1")!=0)
									{
								          Message msg2=myHandlerShowQAndText.obtainMessage(1, dd);
								          myHandlerShowQAndText.sendMessage(msg2);
									}
									
								}
								catch (Throwable e) {
								}
						
					}
			}).start();
	}
	
	
	/**
	 * Clears the input box on the UI thread for the send thread.
	 */
	Handler myHandlerClear = new Handler() { public void handleMessage(android.os.Message msg) {try { 
		try 
		{
			txtText.setText("");
		}
		catch (Throwable e) {
		e.printStackTrace();
		}
	}
		catch (Exception x)
		{
			Toast.makeText(getApplicationContext(),x.getMessage(),1).show();
		}		
	}};
	
	
	/**
	 * Shows TitleAdd followed by the status in brackets: TitleAdd "Room" and status "5" give "Room
	 * (on 5)".
	 */
	void setTittleDynamic(String Ta)
	{
		setTitle(TitleAdd+" (on "+Ta+")");
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.PanelSendhn);
	}
	
	
	/**
	 * Shows server text in a plain dialog; the send paths use it for replies that are not "1".
	 */
	Handler myHandlerShowQAndText = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                String SP=(String)msg.obj;
                new AlertDialog.Builder(PrivateChatActivity.this).setTitle("")
                    .setNegativeButton(TextFixer.Tashih("باشه !"), null)
                    .setMessage(SP).show();
        }
	};
	
	
	
	 /**
	  * Avatar downloads in progress, one entry per URL, each with the list positions waiting for
	  * it. Every access synchronizes on this list because several download threads share it.
	  */
	 List<Data> LiImage=new ArrayList<Data>();

	    /**
	     * Downloads one avatar on a worker thread. If the URL is already registered, the position
	     * is only added to the existing entry. Otherwise the thread registers the URL, downloads,
	     * renames the file to "...S.rar", and posts one message per waiting position.
	     */
	    private void FunectionDownImage(final String PathSource,final String PathSave, final int Index) {
		new Thread(new Runnable() {
			public void run() {
			try
			{
		Data item;
		synchronized (LiImage)
		{
		 for(int i=0;i!=LiImage.size();i++)
		 {
				if(LiImage.get(i).URL.compareTo(PathSource)==0)
				{
					item=LiImage.get(i);
					item.LiEvent.add(String.valueOf(Index));
					LiImage.set(i, item);
					return;
				}
		}
		
		
		item=new Data();
		item.URL=PathSource;
		item.LiEvent.add(String.valueOf(Index));
		LiImage.add(item);
		}
			
	  
		    // Downloaded outside the lock, so other threads can register positions for the same
		    // URL during the transfer.
		    Download(PathSource, PathSave);
			
		    File F=new File(PathSave);
			// The rename to "S.rar" marks the file as complete; SetData uses that name to detect
			// finished avatars.
			F.renameTo(new File(PathSave.replace(".rar", "S.rar")));
		
				synchronized (LiImage)
				{
				for(int i=0;i!=LiImage.size();i++)
				{
					if(LiImage.get(i).URL.compareTo(PathSource)==0)
					{
						item=LiImage.get(i);
						break;
					}
				}
				
				// Every position registered during the download gets the same finished path.
				for(int i=0;i!=item.LiEvent.size();i++)
				{
					// The message text is "position~path". msg.what is only the loop counter.
					Message msg3=myHandlerSetImage.obtainMessage(i, String.valueOf(item.LiEvent.get(i)+"~"+PathSave.replace(".rar", "S.rar")));
				    myHandlerSetImage.sendMessage(msg3);
				}
				}

			
			}
			catch (Throwable e) {
				// A failed download is unregistered so a later request can try again.
				synchronized (LiImage)
				{
					for(int i=0;i!=LiImage.size();i++)
					{
						if(LiImage.get(i).URL.compareTo(PathSource)==0)
						{
							LiImage.remove(i);
							break;
						}
					}
				}
		}
		}
	    }).start();
	    }
	    
	    
	    /**
	     * Runs on the UI thread. Positions are counted with trimmed rows included, so subtracting
	     * Removed gives the current ITEMS index: position 45 with 32 rows trimmed is row 13. Any
	     * exception here is ignored.
	     */
	    Handler myHandlerSetImage = new Handler() {
			public void handleMessage(android.os.Message msg) {

		         try
		         {
		         String[] Data=((String)msg.obj).split("~");
		         messageAdapter.SetImage(Integer.parseInt(Data[0])-Removed, Data[1]);
		         messageAdapter.notifyDataSetChanged();
		         }
		         catch (Exception e) {
				}
		         
			}
		};
		/**
		 * True only if path resolves to something strictly below folder. Canonical paths resolve
		 * "..", so "/a/tmp/../x" becomes "/a/x" and fails. The folder itself fails the length
		 * check, and an IOException returns false.
		 */
		private static boolean isInsideFolder(String folder, String path)
		{
			try
			{
				String base = new File(folder + "/").getCanonicalPath();
				String target = new File(path).getCanonicalPath();
				// A trailing separator stops a sibling such as "/a/tmp2" from passing as inside
				// "/a/tmp".
				if (!base.endsWith(File.separator))
				{
					base = base + File.separator;
				}
				return target.startsWith(base) && target.length() > base.length();
			}
			catch (IOException e)
			{
				return false;
			}
		}
		
		/**
		 * Downloads PathSurce to PathSave with resume support. An empty or missing file gets a
		 * plain GET. A partial file first has its size compared with the server's Content-Length
		 * and is left alone when they match. Otherwise the rest is requested with a Range header
		 * and appended.
		 */
		@SuppressWarnings("resource")
		private void Download(String PathSurce,String PathSave) throws IOException
		{

			
			// Spaces are encoded by hand because URL does not encode them.
			URL u = new URL(PathSurce.replace(" ", "%20"));
		        int downloaded=0;

		        // Proxy.NO_PROXY connects directly, bypassing any system proxy.
		        HttpURLConnection connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);

		              
		            File file=new File(PathSave);
		  
		            if(file.exists()){
		                downloaded=(int) file.length();
		                if(file.length()==0)
		                {
		                connection.setRequestMethod("GET");
		                connection.connect();
		                }
		                else
		                {
		           
		                try
		                {
		                connection.connect();
		                int LEN=connection.getContentLength();
		                connection.disconnect();
		                
		                if(LEN==file.length())
		                {
		                	return;
		                }
		                
		                connection = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
		            	
		                // A 500-byte partial file gives "Range: bytes=500-", asking only for the
		                // remaining bytes.
		                connection.setRequestProperty("Range", "bytes="+file.length()+"-");
		                }
		                catch (Exception e) {
		                	// If the size check cannot connect, the method throws without
		                	// touching the file.
		                	throw new IOException(e.getMessage());
						}
		                }
		            }
		            else{
		                connection.setRequestMethod("GET");
		                    connection.connect();
		                }
		  
		        
		            FileOutputStream fos=null;
		            BufferedInputStream in=null;
		            try
		            {
		        
					// A 200 reply to a range request is a full body, so the file is overwritten
					// from the start instead of appended to.
					if(downloaded!=0 && connection.getResponseCode()==HttpURLConnection.HTTP_OK)
					    downloaded=0;
					if(file.exists()){
		                if(downloaded==0)
		                    fos=new FileOutputStream(PathSave);
		                else
		                    fos=new FileOutputStream(PathSave,true);//open output file to append content
		            }
		            else{
		                fos =new FileOutputStream(PathSave);//open output file
		            }
		        in = new BufferedInputStream(connection.getInputStream());
		        fos.flush();
		        // Reads in chunks of up to 1024000 bytes, writing each chunk as it arrives.
		        byte[] data = new byte[1024000];
		        int current = 0;
		        while((current = in.read(data)) != -1){
		            fos.write(data,0,current);
		            fos.flush();
		        }
		            }
		            finally
		            {
		            	// Nested finally blocks close the output, then the input, then the
		            	// connection, and each step runs even if the one before throws.
		            	try
		            	{
		            		if(fos!=null) fos .close();
		            	}
		            	finally
		            	{
		            		try
		            		{
		            			if(in!=null) in .close();
		            		}
		            		finally
		            		{
		            			connection.disconnect();
		            		}
		            	}
		            }
			}
	    
	    
		/**
		 * Enables the translucent status bar. 
		 * @param on turn the translucent status bar on or off
		 */
		@TargetApi(19)
		private void setTranslucentStatus(boolean on) 
		{
		    Window win = getWindow();
		    WindowManager.LayoutParams winParams = win.getAttributes();
		    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		    // OR sets only the translucent-status bit and AND with its complement clears only that
		    // bit, so other window flags are unchanged.
		    if (on) 
		    {
		        winParams.flags |= bits;
		    } 
		    else 
		    {
		        winParams.flags &= ~bits;
		    }

		    win.setAttributes(winParams);
		}
	
		/**
		 * From Honeycomb on, this is the theme's actionBarSize in pixels, or 0 if the theme does
		 * not define it.
		 */
		public int getActionBarHeight() {
	        int actionBarHeight=0;
	        TypedValue tv = new TypedValue();
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
	            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	        }
			}
	        else
	        {
	        	 actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	        }
			return actionBarHeight; 
	    }
		
		/**
		 * Looks up the platform's status_bar_height dimension; 0 when the resource is not found.
		 */
		public  int getStatusBarHeight() { 
		      int result = 0;
		      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		      if (resourceId > 0) {
		          result = getResources().getDimensionPixelSize(resourceId);
		      } 
		      return result;
		}
	    
	    /**
	     * Every title change inflates a new custom action-bar view and colors it from the settings
	     * read through S. From API 19 on, it also tints the system bars and pads the root layout
	     * below them. It then applies the saved background image, if any, before the normal
	     * setTitle.
	     */
	    @SuppressWarnings("deprecation")
		@Override
		public void setTitle(CharSequence title) {
			View mActionBarView = getLayoutInflater().inflate(R.layout.s, null);
			
			String Colors=S.dataStringFontSize("ColorHeaderAll");
			
			RelativeLayout Titlef=(RelativeLayout) mActionBarView.findViewById(R.id.Title44);	
			Titlef.setBackgroundColor(Color.parseColor(Colors));
			
			
			ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
			// The custom action bar needs API 14 or later; on older systems only the base title is
			// set.
			if(Build.VERSION.SDK_INT>=14)
			{
			ActionBar actionBar = getActionBar();	
		    actionBar.setBackgroundDrawable(cd);
			
			actionBar.setCustomView(mActionBarView);
			TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
			Typeface tf=Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
	    	yourTextView.setTypeface(tf);
	    	yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
	    	yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
	    	yourTextView.setText(title);
	    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setHomeButtonEnabled(true);  
			actionBar.setDisplayHomeAsUpEnabled(true);
			}
			if(Build.VERSION.SDK_INT >= 19){
				setTranslucentStatus(true);
				
				
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				// enable status bar tint
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintColor(Color.parseColor(Colors)); 
				tintManager.setNavigationBarTintColor(Color.parseColor(Colors));
				// set a custom tint color for all system bars
				tintManager.setTintColor(Color.parseColor(Colors));
				
				
				TextView yourTextView = (TextView) mActionBarView.findViewById(R.id.Title);
				Typeface tf=Typeface.createFromAsset(getAssets(), "font/"+S.dataStringFontSize("FontHeader")+".ttf");
		    	yourTextView.setTypeface(tf);
		    	yourTextView.setTextSize(Float.parseFloat(S.dataStringFontSize("SizeHeader")));
		    	yourTextView.setTextColor(Color.parseColor(S.dataString("ColorHeader")));
		    	yourTextView.setText(title);
				
				LinearLayout n=(LinearLayout)findViewById(R.id.mvs);
			// Translucent bars draw over the content, so the root is padded by both heights: a 56
			// px action bar and a 24 px status bar give 80 px of top padding.
			n.setPadding(0, getActionBarHeight()+getStatusBarHeight(), 0, 0);
			}
			
		try {
		// An empty path leaves the default background. Any error while decoding or applying the
		// image is ignored.
		if(MM.PathBackground().equals(""))
		{
			
		}
		else
		{
			Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
			Drawable dr = new BitmapDrawable(bmp);
			if (Build.VERSION.SDK_INT < 16) {
			((LinearLayout)findViewById(R.id.mvs)).setBackgroundDrawable(dr);
			} else {
			((LinearLayout)findViewById(R.id.mvs)).setBackground(dr);
			}
		}
		}catch (Exception e) {
		}
			
			super.setTitle(title);
		}
		
		/**
		 * Maps each emoticon code "-N-" to its drawable, for N from 100 to 784 with no entry for
		 * 300. Every key is five characters long, which getSmiledText relies on.
		 */
		private static final HashMap<String, Integer> emoticons = new HashMap<String, Integer>();
		
		static {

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

		
		/**
		 * Returns the text with an ImageSpan over each emoticon code, sized SizeSim by SizeSim
		 * pixels. Each position is tested against every key, and after a match the scan jumps past
		 * the code. In "hi -123-", the span covers indexes 3 to 7 and the next index tested is 8.
		 */
		public Spannable getSmiledText(Context context, String text) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			for (int index = 0; index < builder.length(); index++) {
				for (Map.Entry<String, Integer> entry : emoticons.entrySet()) {
					int length = entry.getKey().length();
					// Keys that would run past the end of the text are skipped.
					if (index + length > builder.length())
						inner: {
							continue;
						}
					if (builder.subSequence(index, index + length).toString()
							.equals(entry.getKey())) {
						
						Drawable d = getResources().getDrawable(entry.getValue());
						d.setBounds(0, 0, Integer.parseInt(S.dataStringFontSize("SizeSim")), Integer.parseInt(S.dataStringFontSize("SizeSim")));
						ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE); 
						builder.setSpan(
								span,
								index, index + length,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// With all keys five characters long, at most one key can match at a
						// position, so the first match is final.
						index += length - 1;
						break;
					}
				}
			}
			return builder;
		}
		
		
		 /**
		  * Asks the server for a private chat with user xx while a progress dialog shows. The
		  * returned session goes to myHandlerConnect, and a failure shows the error toast.
		  */
		 private void FunectionConnect(final String xx) {
				final ProgressDialog D2 = ProgressDialog.show(this, 
						TextFixer.Tashih(getString(R.string.TUpdate)),
				TextFixer.Tashih(getString(R.string.MUpdate)));

				final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1);
				new Thread(new Runnable() {
					public void run() {
						try {
							String Data = ServerClient.CreateChatPrivate(xx);
							Message msg=myHandlerConnect.obtainMessage(1, Data);
					        myHandlerConnect.sendMessage(msg);
							
							D2.dismiss();
						} catch (Throwable e) {
							T3.show();
							D2.dismiss();
						}

					}
				}).start();
			}
		 
		 /**
		  * Sends a review request about user Seryal for the current room, with State "1" or "0"
		  * from the report dialog. The reply is stored in CodeSelectUser.
		  */
		 private void FunectionB(final String Seryal,final String State)
		 {
				final ProgressDialog D2 = ProgressDialog.show(this, 
						TextFixer.Tashih(getString(R.string.TUpdate)),
				TextFixer.Tashih(getString(R.string.MUpdate)));
				final Toast T3 = Toast.makeText(getApplicationContext(), TextFixer.Tashih(getString(R.string.ErrorUpdate)), 1);
				new Thread(new Runnable() {
					public void run() {
						try {
							String Data = ServerClient.BI(Seryal,State,IDRoom);
							Message msg=myHandler3.obtainMessage(1, Data);
					        myHandler3.sendMessage(msg);
							
							D2.dismiss();
						} catch (Throwable e) {
							T3.show();
							D2.dismiss();
						}

					}
				}).start();
			
		 }
		
		/**
		 * Adopts the returned session as ID and empties the list. With ShowConnect still false,
		 * myHandler2 then turns the next poll reply into the connecting notice.
		 */
		Handler myHandlerConnect = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					String Data = (String) msg.obj;
					try {
						ID=Data;
						
						ITEMS.clear();						
					
						if(messageAdapter!=null)
						{
							messageAdapter.notifyDataSetChanged();
						}
					} catch (Throwable e) {
						Toast.makeText(getApplicationContext(), e.getMessage(), 1).show();
						e.printStackTrace();
					}
				} catch (Exception x) {
					Toast.makeText(getApplicationContext(), x.getMessage(), 1).show();
				}			
			}
		};
		
		/**
		 * Stores the review-request reply on the UI thread.
		 */
		Handler myHandler3 = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					String Data = (String) msg.obj;
					CodeSelectUser=Data;
				} catch (Exception x) {
					Toast.makeText(getApplicationContext(), x.getMessage(), 1).show();
				}			
			}
		};
		
		
		
		/**
		 * Adds two entries. From API 11 on, the online-users entry is shown as an action when
		 * there is room; the help entry stays in the overflow menu.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			if (Build.VERSION.SDK_INT >= 11) {
				menu.add(TextFixer.Tashih("کاربران آنلاین")).setIcon(R.drawable.onlineuser).setShowAsAction(1);
			} else {
				menu.add(TextFixer.Tashih("کاربران آنلاین")).setIcon(R.drawable.onlineuser);
			}
			menu.add(TextFixer.Tashih("راهنما")).setIcon(R.drawable.helpp);
			return super.onCreateOptionsMenu(menu);
		}
		
		
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			

				// Items are matched by their title text, so the strings here must match those in
				// onCreateOptionsMenu.
				if(item.getTitle().toString().compareTo(TextFixer.Tashih("راهنما"))==0)
				{
					new AlertDialog.Builder(this).setTitle("")
					.setNegativeButton(TextFixer.Tashih(("باشه !")) ,null).setMessage("برای چت خصوصی کردن و یا گزارش کاربر متخلف بر روی یکی از کامنت های کاربر مورد نظر کلیک بلند کنید").show();
					
					
				}
				else
				{
					if(item.getTitle().toString().compareTo(TextFixer.Tashih("کاربران آنلاین"))==0)
					{
						// The online-users list opens only in room mode, with the current room
						// passed through a static field; during a private chat a toast is shown
						// instead.
						if(ID.equals("0"))
						{
							
							
							Intent I=new Intent(this,UserSelectActivity.class);
							UserSelectActivity.IDRoom=IDRoom;
							startActivity(I);
							
						}
						else
						{
							Toast.makeText(getApplicationContext(), "شما در حال چت خصوصی هستید", 1).show();
						}
						
					}
					else
					{
						// Any other item, including the home/up button enabled in setTitle, closes
						// the screen.
						finish();
					}

				}
			
			
			
			return super.onOptionsItemSelected(item);
		}


/**
 * Reply of the last FunectionB call.
 */
String CodeSelectUser="";


	/**
	 * True while an invitation dialog is showing.
	 */
	Boolean ShowMessage=false;
	/**
	 * Sender names from temporarily blocked invitations. SetData compares invitation field 2
	 * against them and declines matches automatically.
	 */
	List<String> ListBlock=new ArrayList<String>();
	

}
