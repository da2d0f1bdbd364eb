package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/**
 * The news menu (mcB), a folder's two tabs (msg5 = FolderSettings + FolderNameHolder),
 * one item as text (FF), images (MainActivity2) or a page (NewsPageActivity), saved news and the
 * short-news and price pages, all against the stand-in's news.txt.
 */
@Config(shadows = NewsJobsTest.TabHostWithWidget.class)
public class NewsJobsTest extends AppTestBase {

	/**
	 * Robolectric's TabHost keeps the tabs' specs but has no TabWidget, which msg5 sizes; this one
	 * gives it a widget with one indicator per tab added.
	 */
	@Implements(TabHost.class)
	public static class TabHostWithWidget extends ShadowTabHost {
		TabWidget widget;

		@Implementation
		protected TabWidget getTabWidget() {
			if (widget == null)
				widget = new TabWidget(RuntimeEnvironment.getApplication());
			while (getSpecByTag("tab" + (widget.getChildCount() + 1)) != null)
				widget.addView(new View(RuntimeEnvironment.getApplication()));
			return widget;
		}
	}

	@Before
	public void resetNewsState() {
		FolderSettings.Search = "0";
		FolderSettings.UpdateState = false;
		FolderNameHolder.RefreshNow = false;
		NewsFolderActivity.Search = "";
	}

	/** Taps row pos of the news menu (the drawer's and server code mcB's screen). */
	Intent menuRow(int pos) {
		MainMenuActivity2 menu = launch(MainMenuActivity2.class, new Intent());
		shadowOf((ListView) menu.findViewById(R.id.listallsms)).performItemClick(pos);
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Opens the folder of menu row pos and its first tab, waiting for the first page. */
	FolderSettings folder(int pos) throws Exception {
		msg5 host = launch(msg5.class, menuRow(pos));
		FolderSettings tab = launch(FolderSettings.class, tab(host, "tab1"));
		waitFor(() -> tab.adapter != null);
		return tab;
	}

	static Intent tab(msg5 host, String tag) {
		TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(host.getTabHost())).getSpecByTag(tag);
		return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
	}

	static RoboMenuItem menuItem(int title) {
		RoboMenuItem m = new RoboMenuItem(RuntimeEnvironment.getApplication());
		m.setTitle(TextFixer.Tashih(RuntimeEnvironment.getApplication().getString(title)));
		return m;
	}

	/** Taps the positive button of the dialog on screen. */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Whether a has started screen (a download that is done already may open its file first). */
	static boolean opened(Activity a, Class<?> screen) {
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
				return true;
		return false;
	}

	static String ids(FolderSettings tab) {
		StringBuilder b = new StringBuilder();
		for (RecordText r : tab.records)
			b.append(r.ID).append(' ');
		return b.toString().trim();
	}

	@Test
	public void homeGridNewsItemOpensTheFolderTabsWithHeadlines() throws Exception {
		msg5 host = launch(msg5.class, fromHome("msg5-1"));
		assertEquals(TextFixer.Tashih("اخبار ایران و جهان"), host.getTitle().toString());
		assertEquals(FolderNameHolder.class.getName(), tab(host, "tab2").getComponent().getClassName());
		FolderSettings tab = launch(FolderSettings.class, tab(host, "tab1"));
		waitFor(() -> tab.adapter != null);
		assertEquals("n112 n111 n110 n109 n108 n107 n106 vgl105 n104 n103", ids(tab));
		assertEquals("بارش برف در تهران", tab.records.get(0).Text);
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageAfterTheCursor() throws Exception {
		FolderSettings tab = folder(1);
		// The unfiltered first page is kept for the next visit.
		assertTrue(new File(context.getFilesDir(), "D_NewsData1").exists());
		ListView lv = (ListView) tab.findViewById(R.id.listallFRAG);
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		l.onScroll(lv, 1, 10, 11);
		waitFor(() -> tab.records.size() > 10);
		assertEquals("n102", tab.records.get(10).ID);
		assertEquals(12, tab.records.size());
	}

	@Test
	public void aFailedFirstPageSaysSoAndARefreshThenLoadsIt() throws Exception {
		msg5 host = launch(msg5.class, menuRow(1));
		String bc = MM.bc;
		MM.bc = "http://127.0.0.1:1/V18/CenterData.asmx";
		FolderSettings tab;
		try {
			tab = launch(FolderSettings.class, tab(host, "tab1"));
			waitFor(() -> TextFixer.Tashih(context.getString(R.string.ErrorUpdate)).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			MM.bc = bc;
		}
		assertEquals(View.GONE, tab.findViewById(R.id.panelupdatelist).getVisibility());
		host.sendBroadcast(new Intent("ir.ObvoTix.MainZeebInfo.H").putExtra("SER", "0"));
		waitFor(() -> tab.adapter != null);
		assertEquals("n112 n111 n110 n109 n108 n107 n106 vgl105 n104 n103", ids(tab));
	}

	@Test
	public void textNewsShowsTheArticle() throws Exception {
		FolderSettings tab = folder(1);
		shadowOf((ListView) tab.findViewById(R.id.listallFRAG)).performItemClick(0);
		Intent i = shadowOf(tab).getNextStartedActivity();
		assertEquals(FF.class.getName(), i.getComponent().getClassName());
		FF news = launch(FF.class, i);
		TextView text = (TextView) news.findViewById(R.id.txtNews);
		waitFor(() -> text.getText().length() > 0);
		assertTrue(text.getText().toString().contains("نخستین برف زمستانی"));
	}

	@Test
	public void textNewsTheServerDoesNotKnowClosesWithAnError() throws Exception {
		FF.URL = "n999";
		FF news = launch(FF.class, new Intent());
		waitFor(news::isFinishing);
		assertEquals(TextFixer.Tashih(context.getString(R.string.ErrorSendRecive)), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageNewsShowsItsImagesAndDownloadsThem() throws Exception {
		FolderSettings tab = folder(1);
		shadowOf((ListView) tab.findViewById(R.id.listallFRAG)).performItemClick(7);
		Intent i = shadowOf(tab).getNextStartedActivity();
		assertEquals(MainActivity2.class.getName(), i.getComponent().getClassName());
		ActivityController<MainActivity2> shown = Robolectric.buildActivity(MainActivity2.class, i).create();
		// Chosen before the images have come, download-all finds none and opens the downloads.
		shown.get().onOptionsItemSelected(menuItem(R.string.DownloadAllImage));
		assertTrue(opened(shown.get(), DownloadActivity.class));
		MainActivity2 news = shown.start().resume().visible().get();
		WebView web = (WebView) news.findViewById(R.id.webView1);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("/News/n105a.png") && html.contains("/News/n105b.png"));
		assertTrue(html.contains("جشنواره گل محلات"));
		news.onOptionsItemSelected(menuItem(R.string.DownloadAllImage));
		assertTrue(opened(news, DownloadActivity.class));
	}

	@Test
	public void topNewsTabListsTheChosenDayAndOpensAnItem() throws Exception {
		msg5 host = launch(msg5.class, menuRow(3));
		FolderNameHolder top = launch(FolderNameHolder.class, tab(host, "tab2"));
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		choose.getListView().performItemClick(null, 1, 1);
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> top.records.size() > 0);
		// Today's most visited: the first three of the sport folder.
		assertEquals(3, top.records.size());
		assertEquals("s203", top.records.get(0).ID);
		shadowOf(top.listView).performItemClick(0);
		assertEquals(FF.class.getName(), started(top));
		assertEquals("s203", FF.URL);
	}

	@Test
	public void itFolderOpensTheNewsPageAndDownloadsItsImages() throws Exception {
		FolderSettings tab = folder(2);
		shadowOf((ListView) tab.findViewById(R.id.listallFRAG)).performItemClick(0);
		Intent i = shadowOf(tab).getNextStartedActivity();
		assertEquals(NewsPageActivity.class.getName(), i.getComponent().getClassName());
		NewsPageActivity page = launch(NewsPageActivity.class, i);
		WebView web = (WebView) page.findViewById(R.id.webView1);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("باتری ده هزار"));
		page.onOptionsItemSelected(menuItem(R.string.DownloadAllImage));
		waitFor(() -> opened(page, DownloadActivity.class));
	}

	@Test
	public void aNewsPageThatCannotBeLoadedClosesWithNoInternet() throws Exception {
		NewsPageActivity.URL = MM.URL(0) + "MProject/NoSuchNews.aspx?id=0";
		NewsPageActivity page = launch(NewsPageActivity.class, new Intent());
		waitFor(page::isFinishing);
		assertEquals(TextFixer.Tashih("اینترنت ندارید"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSearchTagReopensTheFolderWithItsHeadlinesOnlyAndNoMatchEndsTheList() throws Exception {
		msg5 host = launch(msg5.class, menuRow(1));
		FolderSettings tab = launch(FolderSettings.class, tab(host, "tab1"));
		RoboMenuItem search = new RoboMenuItem(context);
		search.setTitle(TextFixer.Tashih("جستجو"));
		host.onOptionsItemSelected(search);
		waitFor(() -> tab.searchDialog != null && tab.searchDialog.isShowing());
		TextView tags = (TextView) tab.searchDialog.findViewById(R.id.txttag);
		assertEquals("#برف,#مترو,#باران,", tags.getText().toString());
		((Spanned) tags.getText()).getSpans(0, 4, ClickableSpan.class)[0].onClick(tags);
		assertEquals(msg5.class.getName(), started(tab));
		assertTrue(tab.isFinishing());
		FolderSettings found = launch(FolderSettings.class, tab(launch(msg5.class, new Intent()), "tab1"));
		waitFor(() -> found.adapter != null);
		assertEquals("n112", ids(found));

		FolderSettings.Search = "هیچ";
		FolderSettings none = launch(FolderSettings.class, new Intent());
		View load = none.findViewById(R.id.panelupdatelist);
		waitFor(() -> load.getVisibility() == View.GONE);
		assertEquals(null, none.adapter);
	}

	@Test
	public void savedNewsKeepsALongPressedHeadlineOpensAndDeletesIt() throws Exception {
		FolderSettings tab = folder(1);
		ListView lv = (ListView) tab.findViewById(R.id.listallFRAG);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		yes();
		// A second long press on the same headline only says it is saved already.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		assertEquals(TextFixer.Tashih(context.getString(R.string.ExistNewsF)), ShadowToast.getTextOfLatestToast());

		NewsFolderActivity saved = launch(NewsFolderActivity.class, menuRow(11));
		ListView rows = (ListView) saved.findViewById(R.id.listallsms);
		assertEquals("افزایش پروازهای مشهد", saved.records.get(0).Text);
		shadowOf(rows).performItemClick(0);
		assertEquals(FF.class.getName(), started(saved));
		assertEquals("n111", FF.URL);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		yes();
		Cursor c = OO.RunQueryWithResult("select * from TNewsYY");
		assertEquals(0, c.getCount());
	}

	@Test
	public void savedNewsSearchListsTheMatchingRowsOnly() {
		OO.RunQuery("Insert Into TNewsYY values('n112','بارش برف در تهران','1')");
		OO.RunQuery("Insert Into TNewsYY values('n111','افزایش پروازهای مشهد','1')");
		NewsFolderActivity saved = launch(NewsFolderActivity.class, new Intent());
		saved.onOptionsItemSelected(menuItem(R.string.SearchNews));
		((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txttxt)).setText("برف");
		yes();
		NewsFolderActivity found = launch(NewsFolderActivity.class, shadowOf(saved).getNextStartedActivity());
		assertEquals(1, found.records.size());
		assertEquals("n112~1", found.records.get(0).ID);
	}

	@Test
	public void shortNewsAndPricePagesOpenTheirServerPages() throws Throwable {
		assertTrue(menuRow(0).getStringExtra("URL").endsWith("Default.aspx?c=" + MM.SD()));
		Intent coin = menuRow(9);
		WebPageActivity3 page = launch(WebPageActivity3.class, coin);
		String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals(MM.URL(0) + "Mproject/Dolaar.aspx?F=" + MM.Key() + "&S=" + MM.SD(), url);
		// What the page shows: the stand-in's coin and currency prices.
		assertTrue(FileDownloader.DownloadFromUrl(url).contains("سکه بهار آزادی"));
		for (int row = 6; row <= 8; row++)
			assertTrue(menuRow(row).getStringExtra("URL").contains(new String[]{"Car.aspx", "Car2.aspx", "Phone.aspx"}[row - 6]));
	}
}
