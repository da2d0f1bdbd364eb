package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The server's pages in the web screens (WebPageActivity3 = RR, WebViewActivity = RRV,
 * WebPageActivity), the stats and rules tabs (F1Am, F1Gh with WebFragment pages), the Hafez fal
 * page, the useful links and about, against the stand-in's pages/ and links.txt.
 */
public class PagesJobsTest extends AppTestBase {

	/** The links of the page the web view shows, as a tap hands them to its WebViewClient. */
	static List<String> links(String html) {
		List<String> out = new ArrayList<>();
		Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		while (m.find())
			out.add(m.group(1));
		return out;
	}

	static String link(String html, String part) {
		for (String l : links(html))
			if (l.contains(part))
				return l;
		throw new AssertionError("no link " + part);
	}

	static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webView1);
	}

	/** Waits for a screen that fetches its page itself and returns the HTML it shows. */
	String shown(WebView w) throws Exception {
		waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	static boolean tap(WebView w, String url) {
		WebViewClient c = shadowOf(w).getWebViewClient();
		return c.shouldOverrideUrlLoading(w, url);
	}

	@Test
	public void pageCommandsDownloadOpenAScreenRestartAndFollowLinks() throws Throwable {
		Intent coin = new Intent().putExtra("URL", MM.URL(0) + "Mproject/Dolaar.aspx?F=%KEY&S=%SER").putExtra("TITLE", "قیمت سکه و ارز");
		WebPageActivity3 page = launch(WebPageActivity3.class, coin);
		String url = shadowOf(web(page)).getLastLoadedUrl();
		assertEquals(MM.URL(0) + "Mproject/Dolaar.aspx?F=" + MM.Key() + "&S=" + MM.SD(), url);
		String html = FileDownloader.DownloadFromUrl(url);

		tap(web(page), link(html, "EMT=Download"));
		assertTrue(NewsJobsTest.opened(page, DownloadActivity.class));
		assertTrue(DownloadService.IndexOf(MM.URL(0) + "News/n105a.png") >= 0);

		tap(web(page), link(html, "EMT=PRO"));
		Intent rrv = shadowOf(page).getNextStartedActivity();
		assertEquals("ir.ObvoTix.MainZeebInfo.RRV", rrv.getComponent().getClassName());
		assertEquals(MM.URL(0) + "Vakman.aspx?i=" + MM.SD(), rrv.getStringExtra("URL"));

		tap(web(page), "tel:*141");
		assertEquals("tel:*141#", shadowOf(page).getNextStartedActivity().getData().toString());

		tap(web(page), link(html, "Larz.aspx"));
		assertEquals(MM.URL(0) + "Mproject/Larz.aspx", shadowOf(web(page)).getLastLoadedUrl());

		tap(web(page), link(html, "EMT=Restart"));
		assertTrue(page.isFinishing());
		assertEquals(url.replace(MM.Key(), "%KEY").replace(MM.SD(), "%SER"),
				shadowOf(page).getNextStartedActivity().getStringExtra("URL"));
	}

	@Test
	public void walkmanPageShowsThePageForThisDeviceAndItsCommands() throws Exception {
		// As the server's PRO~RRV link (or the home item) opens RRV.
		Intent rrv = new Intent().putExtra("URL", MM.URL(0) + "Vakman.aspx?i=%SER");
		WebViewActivity walkman = launch(WebViewActivity.class, rrv);
		String html = shown(web(walkman));
		assertTrue(html.contains("برای دستگاه " + MM.SD()));
		assertEquals("رادیو زیب", walkman.getTitle().toString());
		tap(web(walkman), link(html, "EMT=Toast"));
		assertEquals("پخش آغاز شد", ShadowToast.getTextOfLatestToast());
		// a plain link opens its own screen, and the first screen's commands still act on its own page
		tap(web(walkman), link(html, "Larz.aspx"));
		WebViewActivity quake = launch(WebViewActivity.class, shadowOf(walkman).getNextStartedActivity());
		assertTrue(shown(web(quake)).contains("زلزله"));
		tap(web(walkman), link(html, "EMT=MessageURL"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(MM.URL(0) + "Vakman.aspx?i=" + MM.SD(), shadowOf(web(walkman)).getLastLoadedUrl());
		tap(web(walkman), link(html, "EMT=CLOSE"));
		assertTrue(walkman.isFinishing());
	}

	@Test
	public void aPageThatCannotBeFetchedClosesWithNoInternet() throws Exception {
		Intent missing = new Intent().putExtra("URL", MM.URL(0) + "MProject/NoSuchPage.aspx");
		WebViewActivity page = launch(WebViewActivity.class, missing);
		waitFor(page::isFinishing);
		assertEquals(TextFixer.Tashih("اینترنت ندارید"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void articlePageShowsTheLessonAndOpensItsComments() throws Exception {
		WebPageActivity.URL = "";
		Intent lesson = new Intent().putExtra("URL", MM.URL(0) + "AMO.aspx?ID=599&F=" + MM.Key() + "&S=" + MM.SD())
				.putExtra("TITLE", "آموزش مقدماتی کامپیوتر").putExtra("Count", "2").putExtra("IDNAZAR", "8599");
		WebPageActivity page = launch(WebPageActivity.class, lesson);
		assertTrue(shown(web(page)).contains("آشنایی با صفحه کلید"));
		Button send = (Button) page.findViewById(R.id.buttongg);
		assertEquals("(2) ارسال نظر", send.getText().toString());
		send.performClick();
		assertEquals(CommentActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("8599", CommentActivity.CodeList);
	}

	/** The WebFragment page of a tab screen that shows the given server page. */
	static WebFragment tab(android.support.v4.app.FragmentActivity a, String page) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof WebFragment && ((WebFragment) f).URL.contains(page))
				return (WebFragment) f;
		throw new AssertionError("no tab " + page);
	}

	@Test
	public void statsTabsShowTheServerCountsAndOpenTheNewsFromAPageLink() throws Exception {
		F1Am stats = launch(F1Am.class, new Intent());
		assertEquals(TextFixer.Tashih("آمار"), stats.pager.getAdapter().getPageTitle(0));
		assertTrue(shown(tab(stats, "StateServer.aspx").VL).contains("خبرها: " + server.table("news").size()));
		WebFragment company = tab(stats, "NewsExampleCo.aspx");
		tap(company.VL, link(shown(company.VL), "EMT=PRO~msg5"));
		assertEquals("ir.ObvoTix.MainZeebInfo.msg5", shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rulesTabsShowTheRulesAndGoBackToTheHome() throws Exception {
		F1Gh rules = launch(F1Gh.class, new Intent());
		assertEquals(3, rules.pager.getAdapter().getCount());
		WebFragment first = tab(rules, "Ghavanin.aspx");
		String html = shown(first.VL);
		assertTrue(html.contains("هر کاربر یک حساب دارد"));
		tap(first.VL, link(html, "restartapp"));
		assertEquals(MainActivity.class.getName(), shadowOf(rules).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void falPageLoadsThisDevicesFalAndFallsBackToTheHelpPage() throws Throwable {
		FalWebActivity fal = launch(FalWebActivity.class, new Intent());
		String url = shadowOf(web(fal)).getLastLoadedUrl();
		assertEquals(MM.URL(0) + "MProject/Fal.aspx?SERYAL=" + MM.SD(), url);
		assertTrue(FileDownloader.DownloadFromUrl2(url).contains("فال دستگاه " + MM.SD()));
		shadowOf(web(fal)).getWebViewClient().onReceivedError(web(fal), -2, "offline", url);
		assertEquals("file:///android_asset/helpapn.html", shadowOf(web(fal)).getLastLoadedUrl());
		assertTrue(new String(context.getAssets().open("helpapn.html").readAllBytes(), "UTF-8").contains("APN"));
	}

	@Test
	public void usefulLinksComeFromTheServerAndOpenOutsideOrInTheApp() throws Exception {
		// Reached through the rules page's link (nothing in the app names this screen).
		F1Gh rules = launch(F1Gh.class, new Intent());
		WebFragment first = tab(rules, "Ghavanin.aspx");
		tap(first.VL, link(shown(first.VL), "EMT=PRO~FeedbackActivity"));
		Intent open = shadowOf(rules).getNextStartedActivity();
		assertEquals("ir.ObvoTix.MainZeebInfo.FeedbackActivity", open.getComponent().getClassName());
		FeedbackActivity links = launch(FeedbackActivity.class, open);
		ListView lv = (ListView) links.findViewById(R.id.listView1);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		assertEquals("کانال خبری", ((SearchResult) lv.getAdapter().getItem(0)).abbreviation);
		shadowOf(lv).performItemClick(2);
		Intent out = shadowOf(links).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(MM.URL(0) + "weather.aspx?S=" + MM.SD(), out.getData().toString());
		shadowOf(lv).performItemClick(1);
		Intent in = shadowOf(links).getNextStartedActivity();
		assertEquals(WebPageActivity3.class.getName(), in.getComponent().getClassName());
		assertEquals("http://appsite.example/Help/" + MM.Key() + ".aspx?S=" + MM.SD(), in.getStringExtra("URL"));
	}

	@Test
	public void aboutShowsTheAboutText() {
		AboutActivity about = launch(AboutActivity.class, new Intent());
		assertEquals(TextFixer.Tashih(context.getString(R.string.AboutMEME)),
				((TextView) about.findViewById(R.id.txtAbout)).getText().toString());
	}
}
