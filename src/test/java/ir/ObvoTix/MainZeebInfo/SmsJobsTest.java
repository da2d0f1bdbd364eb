package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SMS-text collection, from the home grid item "arge0" to a text's actions. */
public class SmsJobsTest extends AppTestBase {

	/** The folder screen as its category row opens it (codes 1, 2, 3, 5, 8 are rows 1 to 5), once its first page has loaded. */
	F1SM folder(String code) throws Exception {
		SmsListActivity a = launch(SmsListActivity.class, new Intent());
		shadowOf((ListView) a.findViewById(R.id.listallsms)).performItemClick("-12358".indexOf(code));
		F1SM f = launch(F1SM.class, shadowOf(a).getNextStartedActivity());
		waitFor(() -> page(f, 0) != null && page(f, 0).messageItems.size() > 0);
		return f;
	}

	static MessageListFragment page(F1SM f, int type) {
		List<Fragment> l = f.getSupportFragmentManager().getFragments();
		MessageListFragment found = null;
		for (int i = 0; l != null && i < l.size(); i++)
			if (l.get(i) instanceof MessageListFragment && ((MessageListFragment) l.get(i)).Type == type)
				found = (MessageListFragment) l.get(i);
		return found;
	}

	/** Taps a text, then the row of its action menu. */
	static void action(MessageListFragment p, int row, int item) {
		shadowOf(p.messageList).performItemClick(row);
		ListView menu = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view);
		shadowOf(menu).performItemClick(item);
	}

	List<String[]> sms(String folder) {
		return stub.StubServer.where(server.table("sms"), 1, folder, false);
	}

	@Test
	public void homeItemOpensTheCategoriesAndARowItsFolder() throws Exception {
		Intent i = fromHome("arge0");
		assertEquals("ir.ObvoTix.MainZeebInfo.arge0", i.getComponent().getClassName());
		SmsListActivity a = launch(SmsListActivity.class, i);
		assertTrue(new File(OO.PathSQLSMS).exists());
		ListView list = (ListView) a.findViewById(R.id.listallsms);
		assertEquals(6, list.getAdapter().getCount());
		shadowOf(list).performItemClick(4);
		Intent f = shadowOf(a).getNextStartedActivity();
		assertEquals(F1SM.class.getName(), f.getComponent().getClassName());
		assertEquals("5", f.getStringExtra("Code"));
		shadowOf(list).performItemClick(0);
		assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("EnableS", false));
	}

	@Test
	public void folderListsItsTextsAndPagesByTheLastId() throws Exception {
		MessageListFragment p = page(folder("1"), 0);
		List<String[]> rows = sms("1");
		assertEquals(rows.get(0)[3], p.messageItems.get(0).Text);
		int first = p.messageItems.size();
		Cursor c = OO.RunQueryWithResult("Select * from TMESSAGE where IDFolder='1' and ID<=" + rows.get(0)[0] + " and ID>=" + rows.get(first - 1)[0]);
		assertEquals(first, c.getCount());
		shadowOf(p.messageList).getOnScrollListener().onScroll(p.messageList, 0, first, first);
		waitFor(() -> p.messageItems.size() > first);
		assertEquals(rows.get(first)[0], p.messageItems.get(first).ID);
	}

	@Test
	public void aSentTextJoinsMyTexts() throws Exception {
		ShowMessageActivity m = launch(ShowMessageActivity.class, new Intent().putExtra("EnableS", true));
		((EditText) m.findViewById(R.id.txtmessage)).setText("متن آزمایشی من -101-");
		m.findViewById(R.id.btnsendsms).performClick();
		waitFor(m::isFinishing);
		F1SM f = folder("1");
		waitFor(() -> page(f, 2) != null && page(f, 2).messageItems.size() > 0);
		assertEquals("متن آزمایشی من -101-", page(f, 2).messageItems.get(0).Text);
	}

	@Test
	public void likeAndDislikeAreCountedOnTheServerWithTheirVoters() throws Throwable {
		MessageListFragment p = page(folder("2"), 0);
		ITemTextAndPicSMS t = p.messageItems.get(0);
		int like = Integer.parseInt(t.Like), dislike = Integer.parseInt(t.DisLike);
		action(p, 0, 0);
		waitFor(() -> t.Like.equals(String.valueOf(like + 1)));
		action(p, 0, 1);
		waitFor(() -> t.DisLike.equals(String.valueOf(dislike + 1)));
		String top = ServerClient.ListSMSs("0", 2, "0", 3);
		assertTrue(top.contains(t.ID + "~" + t.Name + "~"));
		assertTrue(top.contains("~" + (like + 1) + "~" + (dislike + 1)));
		assertTrue(ServerClient.ListSMSs("0", 2, "0", 1).isEmpty());
		action(p, 0, 3);
		MessageActionActivity voters = launch(MessageActionActivity.class, shadowOf(p.getActivity()).getNextStartedActivity());
		String me = server.users.values().stream().filter(u -> MM.SD().equals(u.serial)).findFirst().get().id;
		waitFor(() -> voters.ids.contains(me));
		assertEquals(8, MessageActionActivity.Switch);
	}

	@Test
	public void copyAndShareCarryTheText() throws Exception {
		F1SM f = folder("3");
		MessageListFragment p = page(f, 0);
		action(p, 0, 7);
		ClipboardManager cb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(p.messageItems.get(0).Text, cb.getPrimaryClip().getItemAt(0).getText().toString());
		action(p, 1, 8);
		Intent chooser = shadowOf(f).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(p.messageItems.get(1).Text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void friendRequestAndDeleteRequestReachTheServer() throws Exception {
		MessageListFragment p = page(folder("1"), 0);
		action(p, 0, 5);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		String sender = server.byId(sms("1").get(0)[2]).name;
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().length() > 0);
		assertTrue(server.users.values().stream().anyMatch(u -> u.name.equals(sender) && !u.friends.isEmpty()));
		action(p, 0, 9);
		waitFor(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("درخواست حذف این پیام ثبت شد", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFiltersTheFolderAndTopListSortsByLikes() throws Exception {
		F1SM f = folder("1");
		f.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("جستجو")));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String word = sms("1").get(1)[3].split(" ")[0];
		((EditText) d.findViewById(R.id.txttxt)).setText(word);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> page(f, 4) != null && page(f, 4).messageItems.size() > 0);
		for (ITemTextAndPicSMS t : page(f, 4).messageItems)
			assertTrue(t.Text.contains(word));
		f.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("برترین پیامک ها")));
		waitFor(() -> page(f, 3) != null && page(f, 3).messageItems.size() > 1);
		List<ITemTextAndPicSMS> top = page(f, 3).messageItems;
		for (int i = 1; i < top.size(); i++)
			assertTrue(Integer.parseInt(top.get(i - 1).Like) >= Integer.parseInt(top.get(i).Like));
	}

	@Test
	public void bookmarkReopensTheFolderAfterTheMarkedText() throws Exception {
		F1SM f = folder("1");
		MessageListFragment p = page(f, 0);
		f.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("پیامک نشان شده")));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		action(p, 3, 6);
		String marked = p.messageItems.get(2).ID;
		assertEquals(marked, DBS.Read(context.getFilesDir() + "/SL_SMS1"));
		f.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("پیامک نشان شده")));
		waitFor(() -> page(f, 0) != p && page(f, 0) != null && page(f, 0).messageItems.size() > 0);
		assertEquals(p.messageItems.get(3).ID, page(f, 0).messageItems.get(0).ID);
	}

	@Test
	public void withoutTheServerTheFolderShowsTheTextsReadBefore() throws Exception {
		String online = page(folder("1"), 0).messageItems.get(0).ID;
		DBS.Delete(context.getFilesDir() + "/D_ListSMS10");
		String bc = MM.bc;
		MM.bc = "http://127.0.0.1:1/V18/CenterData.asmx";
		try {
			MessageListFragment p = page(folder("1"), 0);
			assertEquals("مشاهده در حالت آفلاین", ShadowToast.getTextOfLatestToast());
			assertTrue(p.messageItems.stream().anyMatch(t -> t.ID.equals(online)));
		} finally {
			MM.bc = bc;
		}
	}

	@Test
	public void updateFetchesNewTextsOfEveryFolderAndCountsThem() throws Exception {
		SmsListActivity a = launch(SmsListActivity.class, new Intent());
		a.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih(a.getString(R.string.TUpdate))));
		waitFor(() -> shadowOf(a).getNextStartedActivity() != null);
		int n = 0;
		for (String fol : new String[]{"1", "2", "3", "4", "5", "6", "7"})
			n += sms(fol).size();
		Cursor c = OO.RunQueryWithResult("Select * from TMessage where IDFolder<8");
		assertEquals(n, c.getCount());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(String.valueOf(n)));
	}

	/** Picks a backup menu entry of the category screen, confirms it and waits for its toast. */
	void confirm(SmsListActivity a, int title) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		a.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih(a.getString(title))));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedRestoreKeepsTheTextsAndAFailedBackupShowsItsError() throws Exception {
		SmsListActivity a = launch(SmsListActivity.class, new Intent());
		new File(DownloadService.BackUp(), "BacckSMS.tmp").delete();
		confirm(a, R.string.Restor);
		assertTrue(new File(OO.PathSQLSMS).exists());
		assertNotEquals("با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
		OO.RunQuery("Delete from TSettingApp where ID='LastSMS7'");
		confirm(a, R.string.BackUp);
		assertNotEquals("با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
	}
}
