/*
 * Shows a single image, whose URL comes from the fragment arguments, in a WebView, with a loading
 * panel that hides once the page finishes. onCreateView inflates the layout, reads the TITLE and
 * URL arguments, styles the loading text, installs a WebViewClient and loads generated HTML
 * holding the one image. onOptionsItemSelected reuses the download flow of PictureViewerActivity,
 * choosing the action by comparing menu titles with the same strings and reading URLs from this
 * fragment's own DataSpilter list.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PictureViewerFragment extends Fragment{
	WebView webView;
	String URL = "", Title = "";
	View FRAG;
	/**
	 * URL list read by the download menu actions; a typed code n maps to entry n-1.
	 */
	List<String> DataSpilter = new ArrayList<String>();
	LinearLayout LinerLoad;
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		FRAG = inflater.inflate(R.layout.bb, container, false);
		Bundle arguments = this.getArguments();
		// getArguments() must return a Bundle holding TITLE and URL; URL is placed directly into
		// the img src.
		Title = arguments.getString("TITLE");
		URL = arguments.getString("URL");
		// Loading panel, hidden again in onPageFinished.
		LinerLoad = (LinearLayout) FRAG.findViewById(R.id.panelupdatelist);
		/** Start Web View **/
		webView = (WebView) FRAG.findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setBuiltInZoomControls(true);
		/**Disable LongTap**/
		webView.setLongClickable(false);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		/**Clear Cache**/
		webView.clearCache(true);
		// The progress text uses font/<FontUpdates>.ttf from the assets, named by stored settings.
		TextView TEXT = (TextView) FRAG.findViewById(R.id.txtprogressupdate);
		TEXT.setText(TextFixer.Tashih(getString(R.string.InDataUpdate)));
		Typeface tf = Typeface.createFromAsset(TEXT.getContext()
				.getAssets(), "font/" + S.dataStringFontSize("FontUpdates")
				+ ".ttf");
		TEXT.setTypeface(tf);
		super.onCreate(savedInstanceState);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Uses FRAG's context for the toast; after an error the bundled help page replaces
				// the image.
				Toast.makeText(FRAG.getContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)),  Toast.LENGTH_LONG).show();
				webView.loadUrl("file:///android_asset/helpapn.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links stay in this WebView; returning true marks the navigation as handled.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// Hides the loading panel after any page finishes, including the help page.
				LinerLoad.setVisibility(View.GONE);
			}
		});
		// One image at full width with no caption.
		String images = "<div align=\"center\"><img src=\""+ URL + "\" style=\"width:100%;\" </img><br><br></div>";
		String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title><style type=\"text/css\">@font-face {font-family: 'BHoma';src: url('fonts/BNazanin.eot?#') format('eot'),url('file:///android_asset/font/BNazanin.woff') format('woff'),url('file:///android_asset/font/BHoma.ttf') format('truetype');}   .BNazanin {font-family: BNazanin, Arial, Helvetica, sans-serif; height: 46px;}</style></head><body><div dir=\"rtl\" class=\"BNazanin\">"+images+"</div></body></html>";
		webView.setBackgroundColor(Color.TRANSPARENT);
		// With a null base URL the src is used exactly as given.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

		return FRAG;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Actions are chosen by title text, so these strings must match the menu titles exactly.
		if (item.getTitle().toString().compareTo(TextFixer.Tashih("دانلود یک تصویر")) == 0) {
			try {

				View textEntryView = LayoutInflater.from(FRAG.getContext()).inflate(R.layout.q, null);
				final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FRAG.getContext());
				dialogBuilder.setView(textEntryView);
				final TextView codeInput = (TextView) textEntryView.findViewById(R.id.txttxt);
				dialogBuilder.setIcon(R.drawable.search).setTitle(TextFixer.Tashih(getString(R.string.EnterCodeImage))).setPositiveButton(TextFixer.Tashih(getString(R.string.DownloadImage)), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,int arg1) {
								try {
									// Same rules as the activity: empty input is ignored, a code
									// above DataSpilter.size() does nothing, and 0 or non-numeric
									// input ends in the catch with the ErrorNumber toast.
									String number = AA.ConvY(codeInput.getText().toString());
									if (number.compareTo("") != 0&& DataSpilter.size() >= Integer.parseInt(number)) {
										DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس ") + number + " ",DataSpilter.get(Integer.parseInt(number)- 1),
															DownloadService.PathFile.Picture, true,true, FRAG.getContext(), "");
										Intent intent = new Intent(FRAG.getContext(),DownloadActivity.class);
										startActivity(intent);
									}
								} catch (Exception ex) {
									Toast.makeText(FRAG.getContext(),TextFixer.Tashih(getString(R.string.ErrorNumber)),0).show();
								}
							}
						}).show();

			} catch (Exception e) {
				Toast.makeText(FRAG.getContext(),TextFixer.Tashih(getString(R.string.ErrorNumber)),0).show();
			}

		} else if (item.getTitle().toString().compareTo(TextFixer.Tashih("دانلود تمام تصاویر این گالری")) == 0) {
			// One DownloadFromUrl call per DataSpilter entry, labelled by its 1-based position,
			// then DownloadActivity opens once.
			for (int i = 0; i != DataSpilter.size(); i++) {
				DownloadService.DownloadFromUrl(TextFixer.Tashih("عکس ")+ (i + 1) + " ", DataSpilter.get(i),DownloadService.PathFile.Picture, true,true, FRAG.getContext(), "");

			}
			Intent intent = new Intent(FRAG.getContext(),DownloadActivity.class);
			startActivity(intent);

		}
		

		// Returns the superclass result, also after handling a download item.
		return super.onOptionsItemSelected(item);
	}

}
