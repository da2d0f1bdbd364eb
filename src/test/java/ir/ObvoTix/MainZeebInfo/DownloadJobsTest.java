package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import ir.ObvoTix.MainZeebInfo.DownloadService.PathFile;

/** The download list (DownloadActivity over DownloadService) and the downloaded-files library (PPC). */
public class DownloadJobsTest extends AppTestBase {

	@Before
	public void emptyQueue() {
		DownloadService.ListDownload.clear();
		DownloadService.Loaded = false;
	}

	byte[] served(String path) throws Exception {
		return Files.readAllBytes(Paths.get("stubs/data/files/" + path));
	}

	/** The texts of list row i, after the list's half-second refresh has run. */
	String row(ListView lv, int i) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return lv.getAdapter().getCount() <= i ? "" : StartApp.texts(lv.getAdapter().getView(i, null, lv), new StringBuilder()).toString();
	}

	/** Taps list row i and then entry `entry` of its action menu. */
	void tap(ListView lv, int i, String entry) {
		lv.performItemClick(null, i, 0);
		ListView menu = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view);
		for (int j = 0; j < menu.getAdapter().getCount(); j++)
			if (((MenuItemList) menu.getAdapter().getItem(j)).Text.equals(entry)) {
				menu.performItemClick(null, j, 0);
				return;
			}
		throw new AssertionError("no entry " + entry);
	}

	/** The first 1000 bytes of a served track in the Music folder, with the row TStateDownload keeps for it (39%, stopped). */
	String partial(String name) throws Exception {
		String path = DownloadService.ChackAndCreateDirectory(PathFile.Music) + "/" + name;
		try (FileOutputStream part = new FileOutputStream(path)) {
			part.write(served("Music/" + name), 0, 1000);
		}
		OO.RunQuery("insert into TStateDownload values(?,?,?,?,?,?,?,?,?)", new Object[] { base() + "Music/" + name, "باران", path,
				"Music", "true", "false", "39", "0", "" }, OO.PathSQL);
		return path;
	}

	DownloadActivity list() {
		return launch(DownloadActivity.class, new Intent());
	}

	ListView rows(DownloadActivity a) {
		return (ListView) a.findViewById(R.id.listView1);
	}

	String done() {
		return TextFixer.Tashih("دانلود شده");
	}

	@Test
	public void aQueuedDownloadShowsInTheListAndFinishes() throws Exception {
		DownloadService.DownloadFromUrl("آسمان", base() + "Music/aseman-Q320.mp3", PathFile.Music, true, false, context, "");
		ListView lv = rows(list());
		waitFor(() -> row(lv, 0).contains(done()) && row(lv, 0).contains("100%"));
		assertArrayEquals(served("Music/aseman-Q320.mp3"),
				Files.readAllBytes(Paths.get(DownloadService.ChackAndCreateDirectory(PathFile.Music), "aseman-Q320.mp3")));
	}

	@Test
	public void aFinishedDownloadOpensSharesAndInstallsThroughTheFileProvider() throws Exception {
		DownloadService.DownloadFromUrl("آسمان", base() + "Music/aseman-Q320.mp3", PathFile.Music, true, false, context, "");
		DownloadService.DownloadFromUrl("بازی", base() + "apk/game.apk", PathFile.App, true, false, context, "game.apk");
		DownloadActivity a = list();
		ListView lv = rows(a);
		waitFor(() -> row(lv, 0).contains(done()) && row(lv, 1).contains(done()));
		tap(lv, 1, TextFixer.Tashih(a.getString(R.string.OpenDownload)));
		Intent open = shadowOf(a).getNextStartedActivity();
		Intent view = open.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/mpeg", view.getType());
		assertTrue(view.getData().getPath().endsWith("/Music/aseman-Q320.mp3"));
		tap(lv, 1, TextFixer.Tashih("اشتراک گذاری فایل"));
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		tap(lv, 0, TextFixer.Tashih(a.getString(R.string.OpenDownload)));
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
		assertEquals("content", install.getData().getScheme());
		assertEquals("ir.ObvoTix.MainZeebInfo.fileprovider", install.getData().getAuthority());
	}

	@Test
	public void aStoppedDownloadSurvivesARestartAndResumesFromItsPartialFile() throws Exception {
		byte[] whole = served("Music/baran-Q320.mp3");
		String path = partial("baran-Q320.mp3");
		DownloadActivity a = list();
		ListView lv = rows(a);
		assertTrue(row(lv, 0).contains(TextFixer.Tashih("متوقف شده")));
		tap(lv, 0, TextFixer.Tashih(a.getString(R.string.ResumeDownload)));
		waitFor(() -> row(lv, 0).contains(done()));
		assertArrayEquals(whole, Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void startAllResumesEveryUnfinishedDownload() throws Exception {
		byte[] whole = served("Music/baran-Q320.mp3");
		String path = partial("baran-Q320.mp3");
		String done = keep("Music", "darya-Q128.mp3", "Music/darya-Q128.mp3", 0).getPath();
		OO.RunQuery("insert into TStateDownload values(?,?,?,?,?,?,?,?,?)", new Object[] { base() + "Music/darya-Q128.mp3", "دریا", done,
				"Music", "true", "false", "100", "0", "" }, OO.PathSQL);
		DownloadActivity a = list();
		a.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("شروع تمام دانلودها")));
		waitFor(() -> new File(path).length() == whole.length);
		assertArrayEquals(whole, Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void emptyingTheListDropsEveryEntryAndUnfinishedFiles() throws Exception {
		DownloadService.DownloadFromUrl("آسمان", base() + "Music/aseman-Q320.mp3", PathFile.Music, true, false, context, "");
		waitFor(() -> DownloadService.ListDownload.get(0).Progress == 100 && !DownloadService.ListDownload.get(0).Run);
		DownloadService.RemoveDownload(0);
		String path = partial("baran-Q320.mp3");
		DownloadActivity a = list();
		a.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("حذف فایل های دانلود شده از لیست")));
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(path).exists());
		assertEquals(0, rows(list()).getAdapter().getCount());
	}

	@Test
	public void aFinishedDownloadRestartsFromScratchAndIsDeletedWithItsSavedRow() throws Exception {
		DownloadService.DownloadFromUrl("آسمان", base() + "Music/aseman-Q128.mp3", PathFile.Music, true, false, context, "");
		DownloadActivity a = list();
		ListView lv = rows(a);
		waitFor(() -> row(lv, 0).contains(done()));
		File f = new File(DownloadService.ChackAndCreateDirectory(PathFile.Music), "aseman-Q128.mp3");
		Files.write(f.toPath(), new byte[5]);
		tap(lv, 0, TextFixer.Tashih(a.getString(R.string.RestartDownload)));
		waitFor(() -> f.length() == 2533 && row(lv, 0).contains(done()));
		assertArrayEquals(served("Music/aseman-Q128.mp3"), Files.readAllBytes(f.toPath()));
		tap(lv, 0, TextFixer.Tashih(a.getString(R.string.DeleteDownload)));
		assertFalse(f.exists());
		Cursor c = OO.RunQueryWithResult("select * from TStateDownload");
		assertEquals(0, c.getCount());
		assertEquals(DownloadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, rows(list()).getAdapter().getCount());
	}

	@Test
	public void aPartialImageIsCompletedWithARangeRequest() throws Exception {
		byte[] whole = served("ImageArtist/sample.jpg");
		File f = new File(MM.PathSave, "artist.zip");
		try (FileOutputStream part = new FileOutputStream(f)) {
			part.write(whole, 0, 40);
		}
		PicViewActivity page = launch(PicViewActivity.class, new Intent().putExtra("DATA", "412"));
		Method download = PicViewActivity.class.getDeclaredMethod("Download", String.class, String.class);
		download.setAccessible(true);
		download.invoke(page, base() + "ImageArtist/a.jpg", f.getPath());
		assertArrayEquals(whole, Files.readAllBytes(f.toPath()));
	}

	/** Copies a served file into a library folder, modified `age` minutes ago. */
	File keep(String folder, String name, String source, int age) throws Exception {
		File f = new File(DownloadService.PathSave() + "/ZeebInfo/" + folder, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), served(source));
		f.setLastModified(System.currentTimeMillis() - age * 60000L);
		return f;
	}

	/** Opens the home's second page (PPC) and, once its first load ended, the given tab (menu1..menu4). */
	ListView library(MainActivity home, int tab) throws Exception {
		((ImageButton) home.findViewById(R.id.IMMenu222)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PPC ppc = (PPC) home.getFragmentManager().findFragmentById(R.id.frame_container);
		waitFor(() -> !ppc.Run);
		home.findViewById(tab).performClick();
		waitFor(() -> !ppc.Run);
		// the load's rows are posted to the main thread just before it ends
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) home.findViewById(R.id.listView1);
	}

	vDownload item(ListView lv, int i) {
		return (vDownload) lv.getAdapter().getItem(i);
	}

	@Test
	public void libraryListsMusicNewestFirst25AtATimeAndPlaysATap() throws Exception {
		for (int i = 0; i < 26; i++)
			keep("Music", "song" + (char) ('a' + i) + ".mp3", "Music/shab-Q128.mp3", i);
		// the newest keeps its audio frames but not its 25-byte ID3v2 tag, so it has no title
		Path bare = Paths.get(DownloadService.PathSave(), "ZeebInfo", "Music", "songa.mp3");
		Files.write(bare, Arrays.copyOfRange(Files.readAllBytes(bare), 25, (int) Files.size(bare)));
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView lv = library(home, R.id.menu1);
		assertEquals(25, lv.getAdapter().getCount());
		assertEquals("songa", item(lv, 0).Text2);
		assertEquals("songy", item(lv, 24).Text2);
		lv.performItemClick(null, 3, 0);
		assertEquals(MusicPlayer.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, MusicPlayerService.Row);
		assertTrue(MusicPlayerService.data.get(3).Path.endsWith("songd.mp3"));
		// The next page's rows reach the shown list on the main thread only.
		shadowOf(lv).getOnScrollListener().onScroll(lv, 20, 5, 25);
		PPC ppc = (PPC) home.getFragmentManager().findFragmentById(R.id.frame_container);
		for (int i = 0; ppc.Run && i < 500; i++)
			Thread.sleep(20);
		assertEquals(25, lv.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(26, lv.getAdapter().getCount());
	}

	@Test
	public void aTabClickedWithARefreshPendingListsThatTabAndTheOthersAgain() throws Exception {
		keep("Music", "shab.mp3", "Music/shab-Q128.mp3", 0);
		keep("Picture", "gol.png", "IT/thumb.png", 0);
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView lv = library(home, R.id.menu1);
		assertEquals(1, lv.getAdapter().getCount());
		PPC.REFRES = true;
		PPC ppc = (PPC) home.getFragmentManager().findFragmentById(R.id.frame_container);
		home.findViewById(R.id.menu4).performClick();
		waitFor(() -> !ppc.Run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("gol", item(lv, 0).Text1);
		home.findViewById(R.id.menu1).performClick();
		waitFor(() -> !ppc.Run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void leavingTheLibraryUnregistersItsReloadReceiver() throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		library(home, R.id.menu1);
		home.findViewById(R.id.IMMenu111).performClick();
		library(home, R.id.menu1);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ir.ObvoTix.MainZeebInfo.PPC")).size());
	}

	@Test
	public void libraryShowsAPictureAndDeletesItOnALongPress() throws Exception {
		File pic = keep("Picture", "gol.png", "IT/thumb.png", 0);
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView lv = library(home, R.id.menu4);
		assertEquals("gol", item(lv, 0).Text1);
		lv.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent gallery = shadowOf(home).getNextStartedActivity();
		assertEquals("image/*", gallery.getType());
		assertEquals(pic.getPath(), gallery.getData().getPath());
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pic.exists());
	}

	@Test
	public void libraryClipAsksTheServerForVlcThenPlaysInIt() throws Exception {
		File clip = keep("Video", "kelas.mp4", "Video/sample.mp4", 0);
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView lv = library(home, R.id.menu2);
		assertEquals("kelas", item(lv, 0).Text1);
		lv.performItemClick(null, 0, 0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "VLC".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=org.videolan.vlc", shadowOf(home).getNextStartedActivity().getDataString());
		PackageInfo vlc = new PackageInfo();
		vlc.packageName = "org.videolan.vlc";
		shadowOf(context.getPackageManager()).installPackage(vlc);
		lv.performItemClick(null, 0, 0);
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals("org.videolan.vlc", play.getPackage());
		assertEquals(clip.getPath(), play.getData().getPath());
	}

	@Test
	public void anEmptyLibraryTabOffersTheSectionToBrowse() throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		library(home, R.id.menu3);
		assertEquals(View.VISIBLE, home.findViewById(R.id.panelUP).getVisibility());
		home.findViewById(R.id.btnShow).performClick();
		assertEquals(F1VID.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
