package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app market, from the home grid's F1ap item (no extras) to the stand-in. */
public class AppJobsTest extends AppTestBase {

	@Test
	public void latestAppsOpenTheTappedAppsPage() throws Exception {
		AppListFragment latest = list(launch(F1ap.class, new Intent()), f -> true);
		assertEquals(10, latest.apps.size());
		assertTrue(rows(latest.listView).startsWith("پیام رسان نمونه"));
		shadowOf(latest.listView).performItemClick(4);
		Intent open = started();
		assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("DATA").startsWith("808%%دیکشنری نمونه%%"));
		AppDetailsActivity page = details(open);
		assertEquals(TextFixer.Tashih("دیکشنری آفلاین انگلیسی به فارسی با تلفظ کلمات."), page.txtCommanLong.getText().toString());
		assertTrue(page.txtDetails.getText().toString().contains("1.4"));
		assertEquals(View.VISIBLE, page.Install.getVisibility());
		assertEquals(View.VISIBLE, page.BtnNazzarTT.getVisibility());
		assertTrue(page.BtnNazzarTT.getText().toString().matches("\\(\\d\\)" + TextFixer.Tashih(" ارسال نظر")));
		// "send a comment": the app's comment thread
		page.BtnNazzarTT.performClick();
		assertEquals(CommentActivity.class.getName(), started().getComponent().getClassName());
		assertEquals("a808", CommentActivity.CodeList);
	}

	@Test
	public void screenshotsPageShowsTheAppsPictures() throws Throwable {
		AppDetailsActivity page = details(open("807%%بازی مار نمونه%%2.4 MB%%بازی%%3210%%87.93%%"));
		page.BtnScreanShot.performClick();
		Intent web = started();
		assertEquals(WebPageActivity3.class.getName(), web.getComponent().getClassName());
		assertTrue(FileDownloader.DownloadFromUrl(web.getStringExtra("URL")).contains(base() + "APK/Image/807-1.jpg"));
	}

	@Test
	public void categoryPageListsItsAppsOnly() throws Exception {
		F1ap market = launch(F1ap.class, new Intent());
		MenuListFragment apps = null;
		for (Fragment f : market.getSupportFragmentManager().getFragments())
			if (f instanceof MenuListFragment && ((MenuListFragment) f).listType == 1)
				apps = (MenuListFragment) f;
		ListView menu = (ListView) apps.rootView.findViewById(R.id.listallFRAG);
		assertEquals(11, menu.getAdapter().getCount());
		// "کتاب خانه و مراجع", type 5
		shadowOf(menu).performItemClick(3);
		AppListFragment books = list(market, f -> f.TypeApk == 5);
		assertEquals(1, books.apps.size());
		assertEquals("دیکشنری نمونه", books.apps.get(0).TextName);
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		AppListFragment latest = list(launch(F1ap.class, new Intent()), f -> true);
		assertEquals("803", latest.LastRow);
		// 10 rows and the loading footer: the last one is on screen
		shadowOf(latest.listView).getOnScrollListener().onScroll(latest.listView, 1, 10, 11);
		waitFor(() -> latest.apps.size() == 12);
		assertEquals("آنتی ویروس نمونه", latest.apps.get(11).TextName);
		// a short page ends the paging
		shadowOf(latest.listView).getOnScrollListener().onScroll(latest.listView, 3, 10, 13);
		assertTrue(latest.UpdateState);
	}

	@Test
	public void searchListsTheMatchingApps() throws Exception {
		F1ap market = launch(F1ap.class, new Intent());
		market.onOptionsItemSelected(item("جستجو"));
		waitFor(() -> market.AL != null && market.AL.isShowing());
		((TextView) market.AL.findViewById(R.id.txttxt)).setText("مار");
		market.AL.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppListFragment found = list(market, f -> f.Search.equals("مار"));
		assertEquals(1, found.apps.size());
		assertEquals("بازی مار نمونه", found.apps.get(0).TextName);
	}

	@Test
	public void dislikeIsCountedInTheRating() throws Exception {
		AppDetailsActivity page = details(open("804%%راهنمای سلامت%%1.5 MB%%پزشکی%%900%%100.0%%"));
		page.Dislike.performClick();
		waitFor(() -> "نظر شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
		// 7 likes and 3 dislikes: 70%; below 10 votes (before) an app rates 100%
		AppListFragment latest = list(launch(F1ap.class, new Intent()), f -> true);
		assertEquals("e35", latest.apps.get(8).IDImageEM);
	}

	@Test
	public void freeAppDownloadsToTheAppFolder() throws Exception {
		AppDetailsActivity page = details(open("808%%دیکشنری نمونه%%1.2 MB%%آموزشی%%1520%%94.44%%"));
		page.Install.performClick();
		// download through the app (choice 0), not the phone's download manager
		yes();
		waitFor(() -> UploadJobsTest.next(DownloadActivity.class) != null);
		File apk = new File(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.App) + "/dict.apk");
		waitFor(() -> apk.length() > 0 && DownloadService.ListDownload.get(DownloadService.IndexOf(base() + "APK/dict.apk")).Progress == 100);
		// then the installer is offered the file
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = started()) != null);
		assertEquals(Uri.fromFile(apk), ((Intent) install[0].getParcelableExtra(Intent.EXTRA_INTENT)).getData());
	}

	@Test
	public void paidAppAsksToBuyAndStaysUnbought() throws Exception {
		AppDetailsActivity page = details(open("806%%ویرایشگر عکس حرفه ای%%5.8 MB%%ابزار%%-1%%92.3%%"));
		page.Install.performClick();
		yes();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && message().startsWith("این برنامه پولی است"));
		// "pay by card": BuySoft answers unpaid (empty), so no payment page opens and nothing downloads
		yes();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(started());
		assertEquals(-1, DownloadService.IndexOf(base() + "APK/photo.apk"));
	}

	@Test
	public void unknownAppShowsTheErrorToast() throws Exception {
		ActivityController<AppDetailsActivity> c = tab(open("999%%نامعلوم%%0%%0%%0%%100%%"), "tab1");
		c.setup();
		waitFor(() -> TextFixer.Tashih(context.getString(R.string.ErrorUpdate)).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, c.get().CountFile);
	}

	@Test
	public void commentsAreListedVotedAndOwnOnesDeleted() throws Throwable {
		ServerClient.SendSMS2("QR~`a808", "نظر خودم");
		ActivityController<CommentsActivity> c = tab(open("808%%دیکشنری نمونه%%1.2 MB%%آموزشی%%1520%%94.44%%"), "tab2");
		CommentsActivity comments = c.setup().get();
		waitFor(() -> comments.records.size() == 2);
		assertEquals("سارا نمونه : دیکشنری خیلی خوبیه\n+2 -0", comments.records.get(1).Text);
		// another's comment: vote for it
		shadowOf(comments.listView).performItemClick(1);
		yes();
		waitFor(() -> comments.records.get(1).Text.endsWith("+3 -0"));
		assertEquals(1, OO.RunQueryWithResult("Select * from CodeSave where Code='3006-'").getCount());
		// the device's own comment ("0" first): delete it
		assertTrue(comments.records.get(0).ID.startsWith("0~"));
		shadowOf(comments.listView).performItemClick(0);
		yes();
		waitFor(() -> comments.records.size() == 1);
	}

	@Test
	public void updateCheckListsInstalledAppsWithANewVersion() throws Exception {
		PackageInfo snake = new PackageInfo();
		snake.packageName = "ir.example.snake";
		snake.versionName = "1.5";
		shadowOf(context.getPackageManager()).installPackage(snake);
		MM.applist = null;
		F1ap market = launch(F1ap.class, new Intent());
		waitFor(() -> F1ap.ShowUpdate && MM.applist != null);
		market.onOptionsItemSelected(item("بررسی نسخه جدید برنامه ها"));
		// the installed list goes up as "mtn"; the progress timer then shows the update list
		long end = System.currentTimeMillis() + 15000;
		while (!(market.getSupportFragmentManager().findFragmentById(R.id.fr) instanceof AppListFragment) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		AppListFragment updates = (AppListFragment) market.getSupportFragmentManager().findFragmentById(R.id.fr);
		waitFor(() -> updates.apps.size() == 1);
		assertEquals("بازی مار نمونه(بروز)", updates.apps.get(0).TextName);
		shadowOf(updates.listView).performItemClick(0);
		AppDetailsActivity page = details(started());
		waitFor(() -> page.Update.getVisibility() == View.VISIBLE);
		assertTrue(page.txtDetails.getText().toString().contains("1.5"));
	}

	// ---------------------------------------------------------------- helpers

	/** The first AppListFragment that matches, once its first page is shown. */
	AppListFragment list(FragmentActivity a, Predicate<AppListFragment> which) throws Exception {
		AppListFragment[] found = new AppListFragment[1];
		waitFor(() -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments())
				if (found[0] == null && f instanceof AppListFragment && which.test((AppListFragment) f) && ((AppListFragment) f).listView.getAdapter() != null)
					found[0] = (AppListFragment) f;
			return found[0] != null;
		});
		return found[0];
	}

	static Intent open(String data) {
		return new Intent().putExtra("DATA", data).putExtra("DATA2", data);
	}

	/**
	 * One tab of the app page as MainTabActivity builds it: the tab's own intent, the activity a
	 * child of the tab host (so it has no action bar of its own). Robolectric's TabHost has no
	 * TabWidget, so the host stops at sizing the tabs (MainTabActivity:85), after both are added.
	 */
	@SuppressWarnings("unchecked")
	<T extends Activity> ActivityController<T> tab(Intent open, String tag) {
		ActivityController<MainTabActivity> host = Robolectric.buildActivity(MainTabActivity.class, open.setClass(context, MainTabActivity.class));
		try {
			host.create();
		} catch (NullPointerException e) {
		}
		Intent tab = shadowOf(shadowOf(MainTabActivity.tabHost).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> c = Robolectric.buildActivity((Class<T>) (tag.equals("tab1") ? AppDetailsActivity.class : CommentsActivity.class), tab);
		ReflectionHelpers.setField(c.get(), "mParent", host.get());
		return c;
	}

	AppDetailsActivity details(Intent open) throws Exception {
		AppDetailsActivity d = this.<AppDetailsActivity>tab(open, "tab1").setup().get();
		waitFor(() -> d.CountFile > 0);
		return d;
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static RoboMenuItem item(String title) {
		RoboMenuItem m = new RoboMenuItem(RuntimeEnvironment.getApplication());
		m.setTitle(TextFixer.Tashih(title));
		return m;
	}

	static String message() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Taps the positive button of the latest dialog. */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			b.append(StartApp.texts(lv.getAdapter().getView(i, null, lv), new StringBuilder()).toString().trim()).append('\n');
		return b.toString();
	}
}
