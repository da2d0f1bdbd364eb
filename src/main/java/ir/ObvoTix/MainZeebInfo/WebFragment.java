/*
 * Fragment that fetches HTML from its "URL" argument on a worker thread and shows it in a WebView.
 * Link clicks whose URL contains "EMT" are run as "~"-separated commands instead of being
 * followed: dialogs, toasts, downloads, dialing, sharing, launching activities and clipboard
 * copies. myHandler2 passes the fetched page, and HandleErrorUpdate a failure, back to the thread
 * that created the fragment. onCreateView must run first, because it sets FRAG and VL, which every
 * other method uses.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;

public class WebFragment extends Fragment  {

	String URL = "";

	View FRAG;

	WebView VL;



	/**
	 * Hides the spinner and shows an error toast when the fetch throws.
	 */
	Handler HandleErrorUpdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((ProgressBar) FRAG.findViewById(R.id.progressWebWiew))
					.setVisibility(View.GONE);
			Toast D = Toast.makeText(FRAG.getContext(),
					TextFixer.Tashih("اینترنت ندارید"), Toast.LENGTH_LONG);
			D.show();
		}
	};

	/**
	 * msg.obj carries the fetched HTML. Any Throwable is swallowed, so a failure leaves the page
	 * blank.
	 */
	Handler myHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				((ProgressBar) FRAG.findViewById(R.id.progressWebWiew))
						.setVisibility(View.GONE);
				String Data = (String) msg.obj;
				WebViewStart(Data);

			} catch (Throwable ee) {

			}

		}
	};

	/**
	 * Set by the Learn command, then read and cleared by Message().
	 */
	String URLMESSAGE = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FRAG = inflater.inflate(R.layout.bf, container, false);

		// The arguments must hold a non-null "URL", since indexOf is called on it below.
		this.URL = getArguments().getString("URL");

		VL = (WebView) FRAG.findViewById(R.id.webView1);
		VL.getSettings().setJavaScriptEnabled(true);
		VL.getSettings().setSaveFormData(true);

		VL.requestFocus(View.FOCUS_DOWN);
		VL.setBackgroundColor(Color.TRANSPARENT);

		VL.clearCache(true);
		// Runs only for a URL containing "NewsObvoTix" while MM.NEWSZ is positive. It adds
		// MM.NEWSZ to the stored NEWSZEEB value, so a stored "5" plus 3 gives 8. Setting MM.NEWSZ
		// to -2 makes this block skip until it turns positive again. A non-numeric stored value
		// throws NumberFormatException.
		if ((URL.indexOf("NewsObvoTix", 0) >= 0) && (MM.NEWSZ > 0)) {
			Cursor Cou = OO
					.RunQueryWithResult("Select * from TsettingApp Where ID='NEWSZEEB'");

			if (Cou.getCount() != 0) {
				Cou.moveToFirst();
				String x = Cou.getString(1);
				int D = Integer.parseInt(x) + MM.NEWSZ;

				OO
						.RunQuery("Update TSettingApp set VAL='" + D + "' where ID='NEWSZEEB'");
                MM.NEWSZ = -2;
			}
			Cou.close();

		}
		
		
		try {

			if (!MM.PathBackground().equals("")) {
				Bitmap bmp = BitmapFactory.decodeFile
						(MM.PathBackground());
				Drawable dr = new BitmapDrawable(bmp);
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable. Any failure is ignored and the layout background stays
				// unchanged.
				if (Build.VERSION.SDK_INT < 16) {
					((LinearLayout) FRAG.findViewById(R.id.bf))
							.setBackgroundDrawable(dr);
				} else {
					((LinearLayout) FRAG.findViewById(R.id.bf))
							.setBackground(dr);
				}
			}
		} catch (Exception e) {

		}

		FunectionUpdate(URL);

		return FRAG;
	}

	private void FunectionUpdate(final String URLS) {
		((ProgressBar) FRAG.findViewById(R.id.progressWebWiew))
				.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {

					// Replaces the %SER and %KEY placeholders before the fetch, which runs off the
					// main thread. The random message codes are not read by either handler.
					String Data = FileDownloader.DownloadFromUrl(URLS.replace("%SER", MM.SD()).replace("%KEY", MM.Key()));
					Message msg = myHandler2.obtainMessage(
							(new Random()).nextInt(1000000), Data);
					myHandler2.sendMessage(msg);

				} catch (Throwable e) {

					Message msg = HandleErrorUpdate.obtainMessage(
							(new Random()).nextInt(1000000), 0);
					HandleErrorUpdate.sendMessage(msg);

				}
			}
		}).start();

	}

	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    void WebViewStart(String DATA) {

		VL.getSettings().setJavaScriptEnabled(true);

		VL.getSettings().setSaveFormData(true);
		VL.setBackgroundColor(Color.TRANSPARENT);
        // An empty base URL is used, and the client is attached after loading starts.
        VL.loadDataWithBaseURL("", DATA, "text/html", "UTF-8", "");

		VL.getSettings().setDomStorageEnabled(true);
		VL.setClickable(true);

		VL.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView VL, String url) {
				// A URL with "EMT" is decoded and its placeholders replaced. One with no "EMT="
				// after decoding is swallowed. The text after the first "EMT=" is split on "~":
				// xg[0] names the command and the rest are arguments, so "EMT=Toast~Hi" gives
				// ["Toast","Hi"]. Too few arguments throw ArrayIndexOutOfBoundsException, which is
				// ignored. Every other URL loads in this WebView.
				if (url.indexOf("EMT") >= 0) {

					try {
						url = URLDecoder.decode(url, "utf-8").replace("%KEY", MM.Key()).replace("%SER", MM.SD());
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}

					if (url.indexOf("EMT=") < 0) {
						return true;
					}
					try {
					String[] xg = url.split("EMT=")[1].split("~");
					// The branches use substring tests, so MessageOUT and MessageURL must come
					// before Message, or Message would take them.
					if (xg[0].indexOf("MessageOUT") >= 0) {
						Android a = new Android(FRAG.getContext());
						a.MessageOut(xg[1], xg[2]);
					} else if (xg[0].indexOf("Toast") >= 0) {
						Android a = new Android(FRAG.getContext());
						a.Toast(xg[1]);

					} else if (xg[0].indexOf("MessageURL") >= 0) {
						Android a = new Android(FRAG.getContext());
						a.MessageURL(xg[1], xg[2], xg[3]);
					} else if (xg[0].indexOf("Message") >= 0) {
						Android a = new Android(FRAG.getContext());
						a.Message(xg[1], xg[2]);
					} else if (xg[0].indexOf("Download") >= 0) {
						String Sd[] = xg[1].split("/");
						DownloadService.DownloadFromUrl(Sd[Sd.length - 1],
								xg[1], DownloadService.PathFile.Film, true,
								true, getActivity(), Sd[Sd.length - 1]);
						Intent I = new Intent(getActivity(),
								DownloadActivity.class);
						startActivity(I);
					} else if (xg[0].indexOf("Open") >= 0) {
						Android a = new Android(FRAG.getContext());
						a.Open(xg[1], xg[2]);
					} else if (xg[0].indexOf("Learn") >= 0) {
						URLMESSAGE = xg[1];
						Message();
					} else if (xg[0].indexOf("USSD") >= 0) {
						Intent sharingIntent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(xg[1] + "%23"));
						startActivity(sharingIntent);

					} else if (xg[0].indexOf("Share") >= 0) {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/*");
						share.putExtra(Intent.EXTRA_TEXT, xg[1]);
						startActivity(Intent.createChooser(share,
								"اشتراک گذاری"));
					} else if (xg[0].indexOf("CALL") >= 0) {
						Intent sharingIntent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(xg[1]));
						startActivity(sharingIntent);

					} else if (xg[0].indexOf("PRO") >= 0) {

						// The activity class is this package plus xg[1]. Up to four extras follow
						// as key/value pairs at indices 2 to 9, and each pair is added only when
						// both parts exist, so a length of 5 adds just the first.
						Intent intent = new Intent();
						intent.setClassName(FRAG.getContext(),
								"ir.ObvoTix.MainZeebInfo." + xg[1]);
						if (xg.length >= 4) {
							intent.putExtra(xg[2], xg[3].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
						}
						if (xg.length >= 6) {
							intent.putExtra(xg[4], xg[5].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
						}
						if (xg.length >= 8) {
							intent.putExtra(xg[6], xg[7].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
						}
						if (xg.length >= 10) {
							intent.putExtra(xg[8], xg[9].replace("%KEY", MM.Key()).replace("%SER", MM.SD()));
						}
						startActivity(intent);

					} else if (xg[0].indexOf("BARCODE") >= 0) {

					} else if (xg[0].indexOf("COPY") >= 0) {

						// android.content.ClipboardManager exists from API 11. Older devices use
						// the android.text one.
						if (android.os.Build.VERSION.SDK_INT >= 11) {
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) FRAG
									.getContext().getSystemService(
											Context.CLIPBOARD_SERVICE);
							android.content.ClipData clip = android.content.ClipData
									.newPlainText("label", xg[1]);
							clipboard.setPrimaryClip(clip);
						} else {
							android.text.ClipboardManager clipboard = (android.text.ClipboardManager) FRAG
									.getContext().getSystemService(
											Context.CLIPBOARD_SERVICE);
							clipboard.setText(xg[1]);

						}
						Toast B = Toast.makeText(FRAG.getContext(),
								TextFixer.Tashih("کپی شد !"), Toast.LENGTH_LONG);
						B.show();

					} else if (xg[0].indexOf("CLOSE") >= 0) {

					}
					} catch (ArrayIndexOutOfBoundsException e) {
					}

					// Checked after every command and without regard to case. It starts
					// MainActivity.
					if (url.toLowerCase().indexOf("restartapp") >= 0) {
						Intent I = new Intent(FRAG.getContext(),
								MainActivity.class);
						startActivity(I);

					}
				} else {
					VL.loadUrl(url);
				}
				// Returning true means the WebView never navigates on its own; loadUrl above
				// handles plain links.
				return true;
			}
		});

	}

	/**
	 * Runs the commands parsed from clicked links. The mContext field is stored, but the methods
	 * use FRAG.getContext().
	 */
	public class Android {
		Context mContext;

		Android(Context c) {

			mContext = c;

		}

		public void Toast(String x) {
			Toast B = Toast.makeText(FRAG.getContext(), x, Toast.LENGTH_LONG);
			B.show();

		}

		public void NewAc(String x) {
			// Changes the fragment's URL field and opens WebPageActivity3 with no extras.
			URL = x;
			Intent Icd = new Intent(FRAG.getContext(), WebPageActivity3.class);
			startActivity(Icd);
		}

		public void Reset() {
			// Steps back through history until the first entry.
			while (VL.canGoBack()) {
				VL.goBack();
			}

		}

		public void Open(String x, String y) {
			// "http" anywhere in y, ignoring case, sends it to OpenURL, and anything else goes to
			// OpenFile. x becomes the chooser title.
			if (y.toLowerCase().indexOf("http") >= 0) {
				Intent I = FileOpener.OpenURL(y, x);
				startActivity(I);

			} else {
				Intent I = FileOpener.OpenFile(y, x);
				startActivity(I);
			}
			if (y.toLowerCase().indexOf("close") >= 0) {
			}

		}

		public void Message(String x, String y) {
			AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());

			builder.setTitle(x);
			builder.setMessage(y);
			builder.setPositiveButton("باشه", null);

			// The message view can be found only on the shown dialog, so show() comes first, and
			// then the text is centred.
			TextView messageText = (TextView) builder.show().findViewById(android.R.id.message);

			messageText.setGravity(Gravity.CENTER);

		}

		public void MessageOut(String x, String y) {
			AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());
			builder.setTitle(x);
			builder.setMessage(y);
			// Not cancelable, so only the button closes it.
			builder.setCancelable(false);
			builder.setPositiveButton("باشه", new OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});

			TextView messageText = (TextView) builder.show().findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);

		}
		
		
		
		public void Message2(String x, String y) {
			AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());

			builder.setTitle(x);
			builder.setMessage(y);
			builder.setPositiveButton("باشه", new OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
				}
			});

			TextView messageText = (TextView) builder.show().findViewById(android.R.id.message);

			messageText.setGravity(Gravity.CENTER);

		}
		
		

		public void MessageURL(String x, String y, final String URL) {
			AlertDialog.Builder builder = new AlertDialog.Builder(FRAG.getContext());

			builder.setTitle(x);
			builder.setMessage(y);
			builder.setPositiveButton(
					"تایید",

					new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// Confirming loads the given URL in the fragment's main WebView, and
							// the negative button just closes the dialog.
							VL.loadUrl(URL);

						}
					})
					.setNegativeButton(TextFixer.Tashih("خیر"),

							null);
			TextView messageText = (TextView) builder.show().findViewById(android.R.id.message);

			messageText.setGravity(Gravity.CENTER);

		}

		public void MessageWEB(String y) {
			// Reloads the current page.
			VL.loadUrl(VL.getUrl());

		}

	}

	void Message() {
		final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		final WebView wv = new WebView(getActivity());
		// A one-slot array lets the client reach the dialog that is created later. Before show()
		// it is null, and the resulting exception is caught.
		final AlertDialog[] shown = new AlertDialog[1];

		wv.loadUrl(URLMESSAGE);
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, android.net.http.SslError error) {
				// Cancels the load on any SSL error.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				try {

					shown[0].setTitle(wv.getTitle());
				} catch (Exception ee) {

				}
			}
		});

		alert.setView(wv);
		alert.setNegativeButton("بسته",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.dismiss();
					}
				});
		alert.setTitle(TextFixer.Tashih("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc ..."));
		shown[0] = alert.show();
		// loadUrl has already read the value, so clearing it here readies the field for the next
		// Learn command.
		URLMESSAGE = "";
	}

}
