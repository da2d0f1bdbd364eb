package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared files, from the home grid's F1Up item (no extras) to the stand-in. */
public class UploadJobsTest extends AppTestBase {

	@Before
	public void noSearch() {
		UploadListFragment.Search = "0";
	}

	@Test
	public void latestFilesAndTheMusicTab() throws Exception {
		F1Up shared = launch(F1Up.class, new Intent());
		List<String> latest = names(page(shared, 0, 0));
		assertTrue(latest.containsAll(List.of("صدای باران", "عکس غروب", "جزوه ریاضی")));
		// files other tests send join these: only music here
		List<String> music = names(page(shared, 4, 0));
		assertTrue(music.contains("صدای باران"));
		assertFalse(music.contains("عکس غروب") || music.contains("جزوه ریاضی"));
	}

	@Test
	public void linkSearchListsTheMatchingFiles() throws Exception {
		// IT hands an "upload" link's text to F1Up as Search, "-" for spaces
		F1Up shared = launch(F1Up.class, new Intent().putExtra("Search", "غروب-آفتاب"));
		assertEquals(List.of("عکس غروب"), names(page(shared, 0, 0)));
	}

	@Test
	public void tappedMusicPlaysInThePlayer() throws Exception {
		UploadListFragment latest = page(launch(F1Up.class, new Intent()), 0, 0);
		ListView menu = open(latest, "صدای باران");
		assertEquals("صدای آرامش بخش باران برای خواب", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtview)).getText().toString());
		// "پخش آنلاین 1"
		shadowOf(menu).performItemClick(0);
		waitFor(() -> next(MusicPlayer.class) != null);
		assertTrue(MusicPlayerService.data.get(0).Path.endsWith("/Uploading/Files/rain.mp3"));
	}

	@Test
	public void tappedPictureDownloadsToThePictureFolder() throws Exception {
		UploadListFragment latest = page(launch(F1Up.class, new Intent()), 0, 0);
		// "دانلود از طریق زیب اینفو"
		shadowOf(open(latest, "عکس غروب")).performItemClick(1);
		waitFor(() -> next(DownloadActivity.class) != null);
		File png = new File(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.Picture) + "/sunset.png");
		waitFor(() -> png.length() > 0);
	}

	@Test
	public void reportIsSentWithItsReason() throws Exception {
		UploadListFragment latest = page(launch(F1Up.class, new Intent()), 0, 0);
		// another kind of file: download, download manager, report
		shadowOf(open(latest, "جزوه ریاضی")).performItemClick(2);
		shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view)).performItemClick(4);
		waitFor(() -> "گزارش شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sendAFileFromTheMenuAndFindItInMyFiles() throws Exception {
		F1Up shared = launch(F1Up.class, new Intent());
		shared.onOptionsItemSelected(AppJobsTest.item("ارسال فایل"));
		UUU form = launch(UUU.class, next(UUU.class));
		// nothing picked yet
		((Button) form.findViewById(R.id.btnSend)).performClick();
		assertEquals(TextFixer.Tashih("لطفا فایل را انتخاب نمایید"), ShadowToast.getTextOfLatestToast());
		// The browser's Back climbs to a top folder and is offered no further.
		((Button) form.findViewById(R.id.btnBrowse)).performClick();
		for (int i = 0; i < 30 && form.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == android.view.View.VISIBLE; i++) {
			form.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(android.view.View.GONE, form.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		form.alertDialog.dismiss();
		send(form, "song.mp3", "آهنگ تازه");
		UploadListFragment mine = page(launch(F1Up.class, new Intent().putExtra("IDPAGE", 6)), 0, 1);
		assertTrue(names(mine).contains("song.mp3"));
		open(mine, "song.mp3");
		assertEquals("آهنگ تازه", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtview)).getText().toString());
	}

	@Test
	public void ownFileTextIsEditedOthersAreNot() throws Exception {
		send(launch(UUU.class, new Intent()), "notes.txt", "متن اول");
		UploadListFragment mine = page(launch(F1Up.class, new Intent().putExtra("IDPAGE", 6)), 0, 1);
		// long press, "اضافه کردن توضیحات"
		longPress(mine, "notes.txt", 0);
		Intent edit = waitNext(ShowMessageActivity.class);
		assertEquals("متن اول", edit.getStringExtra("Message"));
		ShowMessageActivity composer = launch(ShowMessageActivity.class, edit);
		composer.txtMessage.setText("متن دوم");
		((Button) composer.findViewById(R.id.btnsendsms)).performClick();
		waitFor(composer::isFinishing);
		open(mine, "notes.txt");
		assertEquals("متن دوم", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtview)).getText().toString());
		// another's file
		longPress(page(launch(F1Up.class, new Intent()), 0, 0), "عکس غروب", 0);
		waitFor(() -> "شما مجاز به ویرایش نیستید".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void ownFileIsDeletedOthersAreNot() throws Exception {
		send(launch(UUU.class, new Intent()), "old.txt", "");
		UploadListFragment mine = page(launch(F1Up.class, new Intent().putExtra("IDPAGE", 6)), 0, 1);
		// long press, "حذف این فایل", then "yes"
		longPress(mine, "old.txt", 1);
		AppJobsTest.yes();
		waitFor(() -> "فایل حذف شد".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(names(page(launch(F1Up.class, new Intent().putExtra("IDPAGE", 6)), 0, 1)).contains("old.txt"));
		longPress(page(launch(F1Up.class, new Intent()), 0, 0), "عکس غروب", 1);
		AppJobsTest.yes();
		waitFor(() -> "فقط صاحب فایل می تواند آن را حذف کند".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bulkDeleteEmptiesTheSharedFilesAndShowsTheUsage() throws Exception {
		send(launch(UUU.class, new Intent()), "a.txt", "");
		DeleteFilesActivity screen = launch(DeleteFilesActivity.class, new Intent());
		waitFor(() -> screen.TInfo.getText().toString().startsWith(TextFixer.Tashih("فضای استفاده شده : ")));
		assertFalse(screen.TInfo.getText().toString().startsWith(TextFixer.Tashih("فضای استفاده شده : 0 ")));
		// "all files shared in the sharing section", then "تایید"
		((Button) screen.findViewById(R.id.btnDelEshterak)).performClick();
		AppJobsTest.yes();
		waitFor(() -> next(DeleteFilesActivity.class) != null);
		assertTrue(ShadowToast.getTextOfLatestToast().matches("[1-9]\\d* فایل حذف شد"));
		assertTrue(names(page(launch(F1Up.class, new Intent().putExtra("IDPAGE", 6)), 0, 1)).isEmpty());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Picks name (a new file on the memory card) in UUU's browser, describes it and sends it; waits
	 * until DownloadService has it published.
	 */
	void send(UUU form, String name, String text) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		Files.write(f.toPath(), ("bytes of " + name).getBytes("UTF-8"));
		((Button) form.findViewById(R.id.btnBrowse)).performClick();
		ListView files = (ListView) form.alertDialog.findViewById(R.id.listallsms);
		for (int i = 0; i < form.listORG.size(); i++)
			if (form.listORG.get(i).F.getName().equals(name))
				shadowOf(files).performItemClick(i);
		assertEquals(f.getPath(), form.txtPath.getText().toString());
		form.txtText.setText(text);
		((Button) form.findViewById(R.id.btnSend)).performClick();
		assertTrue(form.isFinishing());
		waitNext(DownloadActivity.class);
		waitFor(() -> DownloadService.IndexOf(f.getPath()) >= 0 && DownloadService.ListDownload.get(DownloadService.IndexOf(f.getPath())).Progress == 100);
	}

	/** The F1Up page of the given TYPE and MY, once its first page is shown. */
	UploadListFragment page(F1Up host, int type, int my) throws Exception {
		UploadListFragment[] found = new UploadListFragment[1];
		host.pager.setCurrentItem(host.pager.getCurrentItem());
		waitFor(() -> {
			for (Fragment f : host.getSupportFragmentManager().getFragments())
				if (f instanceof UploadListFragment && ((UploadListFragment) f).TypeApk == type && ((UploadListFragment) f).listFilter == my
						&& ((UploadListFragment) f).lv.getAdapter() != null)
					found[0] = (UploadListFragment) f;
			return found[0] != null;
		});
		return found[0];
	}

	static List<String> names(UploadListFragment page) {
		List<String> out = new ArrayList<>();
		for (DualTextItem i : page.uploadItems)
			out.add(i.TextName);
		return out;
	}

	/** Taps the file's row; returns the action list of the description dialog it opens. */
	ListView open(UploadListFragment page, String name) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(page.lv).performItemClick(names(page).indexOf(name));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtview) != null);
		return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view);
	}

	/** Long-presses the file's row and takes the choice (0 describe, 1 delete). */
	static void longPress(UploadListFragment page, String name, int choice) {
		int i = names(page).indexOf(name);
		page.lv.getOnItemLongClickListener().onItemLongClick(page.lv, null, i, i);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu.getListView()).performItemClick(choice);
		menu.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next started screen if it is of the given class, else null. */
	static Intent next(Class<?> screen) {
		Intent i = AppJobsTest.started();
		return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? i : null;
	}

	Intent waitNext(Class<?> screen) throws Exception {
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = next(screen)) != null);
		return i[0];
	}
}
