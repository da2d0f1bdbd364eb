package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Music-video clips (F1Cl, the home grid's item) and films (F1VID), against the stand-in's
 * video.txt, down to the player (LinkActivity, alias PL), the download folder and the film page.
 */
public class VideoJobsTest extends AppTestBase {

	@Test
	public void clipsAreListedByCategory() throws Throwable {
		F1Cl clips = launch(F1Cl.class, fromHome(this, "F1Cl"));
		AdapterView<?> latest = list(this, clips, VideoListFragment.class, 0, null);
		AdapterView<?> funny = list(this, clips, VideoListFragment.class, 1, null);
		assertEquals(11, latest.getCount()); // a page of 10 and the footer spinner
		assertEquals(TextFixer.Tashih("کلیپ خنده دار مسابقه"), text(latest, 0, R.id.TextNameApk));
		assertEquals(TextFixer.Tashih("1520 بار مشاهده"), text(latest, 0, R.id.TextSubjectAPK));
		assertEquals(2, funny.getCount());
		assertEquals(TextFixer.Tashih("دوربین مخفی خیابانی"), text(funny, 1, R.id.TextNameApk));
	}

	@Test
	public void clipPlaysOnlineInThePlayer() throws Throwable {
		F1Cl clips = launch(F1Cl.class, new Intent());
		choose(list(this, clips, VideoListFragment.class, 0, null), 0, 1);
		Intent play = started(this, clips);
		assertEquals(LinkActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(base() + "Video/clip112.mp4", play.getStringExtra("URL"));
	}

	@Test
	public void clipPlaysInlineInTheListScreen() throws Throwable {
		F1Cl clips = launch(F1Cl.class, new Intent());
		choose(list(this, clips, VideoListFragment.class, 0, null), 1, 0);
		waitFor(() -> find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), WebView.class) != null);
		WebView wv = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), WebView.class);
		assertTrue(shadowOf(wv).getLastLoadData().data.contains("src=\"" + base() + "Video/clip111.mp4\""));
	}

	@Test
	public void clipDownloadsToTheVideoFolder() throws Throwable {
		F1Cl clips = launch(F1Cl.class, new Intent());
		choose(list(this, clips, VideoListFragment.class, 0, null), 2, 2);
		Intent next = started(this, clips);
		assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
		assertSaved(saved(this, base() + "Video/clip110.mp4"), "Video", 24);
		// Once complete, the clip is opened.
		Intent open = started(this, clips).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(open.getDataString().startsWith("file:") && open.getDataString().endsWith("/Video/clip110.mp4"));
		// The browser choice hands the same link to a download manager.
		choose(list(this, clips, VideoListFragment.class, 0, null), 3, 3);
		Intent chooser = started(this, clips);
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(base() + "Video/clip109.mp4", view.getDataString());
	}

	@Test
	public void favouriteClipsAreStoredAndListed() throws Throwable {
		F1Cl clips = launch(F1Cl.class, new Intent());
		AdapterView<?> latest = list(this, clips, VideoListFragment.class, 0, null);
		choose(latest, 4, 4);
		waitFor(() -> "به علاقه مندی ها اضافه شد".equals(ShadowToast.getTextOfLatestToast()));
		clips.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("مورد علاقه")));
		AdapterView<?> favs = list(this, clips, VideoListFragment.class, 0, "FAVO");
		assertEquals(1, favs.getCount());
		assertEquals(TextFixer.Tashih("مستند حیات وحش ایران"), text(favs, 0, R.id.TextNameApk));
	}

	@Test
	public void clipsAndFilmsAreSearched() throws Throwable {
		F1Cl clips = launch(F1Cl.class, new Intent());
		search(this, clips, "مستند");
		AdapterView<?> found = list(this, clips, VideoListFragment.class, 0, "مستند");
		assertEquals(2, found.getCount());
		assertEquals(TextFixer.Tashih("مستند دریای خزر"), text(found, 1, R.id.TextNameApk));
		F1VID films = launch(F1VID.class, new Intent());
		search(this, films, "سریال");
		found = list(this, films, FilmListFragment.class, 0, "سریال");
		assertEquals(1, found.getCount());
		assertEquals(TextFixer.Tashih("سریال شهرزاد قسمت اول"), text(found, 0, R.id.textViewContactName));
	}

	@Test
	public void filmsAreShownInAGridAndOpenTheFilmPage() throws Throwable {
		F1VID films = launch(F1VID.class, fromHome(this, "F1VID"));
		AdapterView<?> grid = list(this, films, FilmListFragment.class, 0, null);
		assertEquals(6, grid.getCount());
		assertEquals(TextFixer.Tashih("فیلم ایرانی درباره الی"), text(grid, 0, R.id.textViewContactName));
		assertEquals(1, list(this, films, FilmListFragment.class, 1, null).getCount());
		waitFor(() -> new File(MM.PathSave + "/Film207S.zip").length() > 0); // the thumbnail
		grid.performItemClick(null, 0, 0);
		Intent page = shadowOf(films).getNextStartedActivity();
		assertEquals(WebPageActivity3.class.getName(), page.getComponent().getClassName());
		assertEquals(MM.URL(0) + "Mproject/Film.aspx?F=" + MM.Key() + "&S=" + MM.SD() + "&ID=207", page.getStringExtra("URL"));
	}

	@Test
	public void filmPageDownloadsAndPlaysTheFilm() throws Throwable {
		WebPageActivity3 page = filmPage("205");
		Intent next = tap(page, "دانلود");
		assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
		assertSaved(saved(this, base() + "Video/film205.mp4"), "Video", 24);
		assertTrue(((Intent) started(this, page).getParcelableExtra(Intent.EXTRA_INTENT)).getDataString().endsWith("/Video/film205.mp4"));
		Intent play = tap(page, "پخش آنلاین");
		assertEquals("ir.ObvoTix.MainZeebInfo.PL", play.getComponent().getClassName());
		assertEquals(base() + "Video/film205.mp4", play.getStringExtra("URL"));
		assertEquals("فیلم خارجی سفر به ماه", play.getStringExtra("TEXT"));
	}

	@Test
	public void favouriteFilmsAreListed() throws Throwable {
		WebPageActivity3 page = filmPage("203");
		FileDownloader.DownloadFromUrl(link(page, "اضافه و حذف از علاقه مندی ها")); // the page's own link, as the WebView loads it
		F1VID films = launch(F1VID.class, new Intent());
		films.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("علاقه مندی ها")));
		AdapterView<?> favs = list(this, films, FilmListFragment.class, 0, "FAVO");
		assertEquals(1, favs.getCount());
		assertEquals(TextFixer.Tashih("انیمیشن شهر موش ها"), text(favs, 0, R.id.textViewContactName));
	}

	@Test
	public void playerPlaysTheUrlTitledByTextUntilItEnds() throws Throwable {
		Intent i = new Intent().putExtra("URL", base() + "Video/film204.mp4").putExtra("TEXT", "سریال شهرزاد قسمت اول");
		LinkActivity player = launch(LinkActivity.class, i);
		TextView title = player.findViewById(R.id.txtPlayer);
		assertEquals(TextFixer.Tashih("سریال شهرزاد قسمت اول"), title.getText().toString());
		VideoView video = player.findViewById(R.id.videoView1);
		assertEquals(base() + "Video/film204.mp4", shadowOf(video).getVideoURIString());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
		// The home grid's "PL-URL-<url>" item sends the URL alone: no title, and back closes it.
		player = launch(LinkActivity.class, new Intent().putExtra("URL", base() + "Video/clip101.mp4"));
		assertEquals(View.GONE, player.findViewById(R.id.txtPlayer).getVisibility());
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}

	@Test
	public void subtitleButtonOpensTheSubtitleSearchPage() throws Throwable {
		F1VID films = launch(F1VID.class, new Intent());
		films.findViewById(R.id.btnZirNevis).performClick();
		Intent page = shadowOf(films).getNextStartedActivity();
		assertEquals(WebPageActivity3.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("URL").endsWith("/Subtitle.aspx"));
		assertEquals("سرج زیرنویس فیلم و سریال", page.getStringExtra("TITLE"));
	}

	@Test
	public void clipListPagesByTheLastIdAndCachesTheFirstPage() throws Throwable {
		F1Cl clips = launch(F1Cl.class, new Intent());
		AbsListView latest = (AbsListView) list(this, clips, VideoListFragment.class, 0, null);
		Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastClip'");
		c.moveToNext();
		assertEquals("112", c.getString(1));
		assertTrue(DBS.Exist(clips.getFilesDir().getAbsolutePath() + "/D_ListMovi0"));
		shadowOf(latest).getOnScrollListener().onScroll(latest, 0, 11, 11);
		waitFor(() -> latest.getCount() == 13);
		assertEquals(TextFixer.Tashih("مستند دریای خزر"), text(latest, 11, R.id.TextNameApk));
	}

	@Test
	public void unreachableServerOffersARetry() throws Throwable {
		MM.cv();
		MM.bc = "http://127.0.0.1:1/V18/CenterData.asmx";
		MM.CClip = 1; // new clips on the home grid: the cached first pages are dropped
		F1Cl clips;
		List<AlertDialog> retries = new ArrayList<>();
		try {
			clips = launch(F1Cl.class, new Intent());
			// Each page of the pager asks on its own and shows its own dialog, in no fixed order.
			waitFor(() -> {
				retries.clear();
				for (android.app.Dialog d : ShadowDialog.getShownDialogs())
					if (d.findViewById(R.id.txtprogressupdate) != null)
						retries.add((AlertDialog) d);
				int pages = 0;
				for (Fragment f : clips.getSupportFragmentManager().getFragments())
					if (f instanceof VideoListFragment && f.getView() != null)
						pages++;
				return pages > 0 && retries.size() == pages;
			});
		} finally {
			resetServerUrl();
		}
		for (AlertDialog retry : retries) {
			assertEquals(TextFixer.Tashih(clips.getString(R.string.InternetError)),
					((TextView) retry.findViewById(R.id.txtprogressupdate)).getText().toString());
			retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		AdapterView<?> latest = list(this, clips, VideoListFragment.class, 0, null);
		assertEquals(TextFixer.Tashih("کلیپ خنده دار مسابقه"), text(latest, 0, R.id.TextNameApk));
	}

	@Test
	public void clipsLeftBeforeTheirRequestsFailShowNoRetry() throws Throwable {
		MM.cv();
		MM.CClip = 1;
		// a server that takes no call until the screen is gone, then refuses them all
		try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
			MM.bc = "http://127.0.0.1:" + silent.getLocalPort() + "/V18/CenterData.asmx";
			Robolectric.buildActivity(F1Cl.class, new Intent(context, F1Cl.class)).setup().pause().stop().destroy();
		}
		try {
			long end = System.currentTimeMillis() + 2000;
			while (System.currentTimeMillis() < end) {
				Thread.sleep(50);
				shadowOf(android.os.Looper.getMainLooper()).idle();
			}
		} finally {
			resetServerUrl();
		}
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	// ------------------------------------------------------------------ helpers

	/** Taps the home grid's item of the given server code and returns the screen it opens. */
	static Intent fromHome(AppTestBase t, String code) throws Exception {
		Intent next = t.fromHome(code);
		assertEquals("ir.ObvoTix.MainZeebInfo." + code, next.getComponent().getClassName());
		return next;
	}

	/** The list or grid of the page fragment of the given TYPE and SEARCH, once it has rows. */
	static AdapterView<?> list(AppTestBase t, FragmentActivity a, Class<?> page, int type, String search) throws Exception {
		AdapterView<?>[] out = new AdapterView<?>[1];
		t.waitFor(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments())
				if (f != null && page.isInstance(f) && f.getView() != null && f.getArguments().getInt("TYPE", 0) == type
						&& java.util.Objects.equals(search, f.getArguments().getString("SEARCH"))) {
					View v = f.getView().findViewById(page == FilmListFragment.class ? R.id.listallFRAG2 : R.id.listallFRAG);
					out[0] = (AdapterView<?>) v;
					return out[0].getAdapter() != null && out[0].getCount() > 0;
				}
			return false;
		});
		return out[0];
	}

	static String text(AdapterView<?> list, int row, int id) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The file a queued download of url is saved to, once it is complete. */
	static File saved(AppTestBase t, String url) throws Exception {
		t.waitFor(() -> DownloadService.IndexOf(url) >= 0 && DownloadService.ListDownload.get(DownloadService.IndexOf(url)).Progress == 100);
		return new File(DownloadService.ListDownload.get(DownloadService.IndexOf(url)).PathSave);
	}

	static void assertSaved(File f, String folder, long size) {
		assertEquals(folder, f.getParentFile().getName());
		assertEquals(size, f.length());
	}

	/** Searches from the screen's search menu: the tag dialog, a typed text, the search button. */
	static void search(AppTestBase t, android.app.Activity a, String text) throws Exception {
		a.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("جستجو")));
		t.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txttag) != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) d.findViewById(R.id.txttxt)).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static ListView menu() {
		return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view);
	}

	/** Taps a row, then a choice of the menu it opens. */
	static void choose(AdapterView<?> list, int row, int choice) {
		list.performItemClick(null, row, 0);
		menu().performItemClick(null, choice, 0);
	}

	/** The next screen the activity starts, once a worker thread has started it. */
	static Intent started(AppTestBase t, android.app.Activity a) throws Exception {
		t.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The film page as the grid opens it. */
	WebPageActivity3 filmPage(String id) {
		Intent i = new Intent().putExtra("URL", MM.URL(0) + "Mproject/Film.aspx?F=" + MM.Key() + "&S=" + MM.SD() + "&ID=" + id)
				.putExtra("TITLE", "اطلاعات فیلم");
		return launch(WebPageActivity3.class, i);
	}

	/** The absolute target of the page's link with the given text (the page fetched as the WebView loads it). */
	static String link(WebPageActivity3 page, String label) throws Throwable {
		String url = page.getIntent().getStringExtra("URL");
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + label + "</a>").matcher(FileDownloader.DownloadFromUrl(url));
		assertTrue(m.find());
		return new URL(new URL(url), m.group(1)).toString();
	}

	/** Taps the page's link with the given text and returns the screen it starts. */
	Intent tap(WebPageActivity3 page, String label) throws Throwable {
		WebView wv = page.findViewById(R.id.webView1);
		ShadowWebView web = shadowOf(wv);
		web.getWebViewClient().shouldOverrideUrlLoading(wv, link(page, label));
		Intent next = shadowOf(page).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}
}
