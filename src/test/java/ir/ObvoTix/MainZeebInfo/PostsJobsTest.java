package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The posts home (IT), a section's feed (CodeScreen = BB), one post's thread
 * (CommentActivity = arge3) and the message composer (ShowMessageActivity), against the
 * stand-in's posts.txt.
 */
public class PostsJobsTest extends AppTestBase {

	@Before
	public void resetPostState() {
		CodeScreen.CodeShow = 1;
		CodeScreen.Search = "";
		CommentActivity.AddressPic = null;
		CommentActivity.Access = false;
		OO.RunQuery("Update TSettingApp set VAL='0' where ID like 'LastQ%'");
	}

	/** A section's feed as the posts home opens it, once its first page has loaded. */
	CodeScreen feed(Intent i) throws Exception {
		CodeScreen f = launch(CodeScreen.class, i);
		waitFor(() -> f.adapter != null || f.findViewById(R.id.progressloadpage).getVisibility() != View.VISIBLE);
		return f;
	}

	/** The thread a feed row opens, once the post and its first replies have loaded. */
	CommentActivity thread(CodeScreen f, int row) throws Exception {
		shadowOf(f.listView).performItemClick(row);
		CommentActivity t = launch(CommentActivity.class, shadowOf(f).getNextStartedActivity());
		waitFor(() -> t.adapter != null);
		return t;
	}

	/** Section 1's feed and the thread of its row, as a tap on the posts home opens them. */
	CommentActivity thread(int row) throws Exception {
		return thread(feed(new Intent().putExtra("COD", "1")), row);
	}

	static String texts(List<ITemTextAndPic> items) {
		StringBuilder b = new StringBuilder();
		for (ITemTextAndPic i : items)
			b.append(i.ID).append(' ');
		return b.toString().trim();
	}

	/** Taps a thread row, then the row of its menu. */
	static void action(CommentActivity t, int row, int item) {
		shadowOf(t.listView).performItemClick(row);
		ListView menu = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view);
		shadowOf(menu).performItemClick(item);
	}

	@Test
	public void homeItemOpensASectionAndARowItsThread() throws Exception {
		Intent i = fromHome("IT");
		assertEquals("ir.ObvoTix.MainZeebInfo.IT", i.getComponent().getClassName());
		IT home = launch(IT.class, i);
		GridView grid = (GridView) home.findViewById(R.id.listallsms);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("12 پست جدید", home.list.get(2).CountUpdate);
		assertEquals("2 پست جدید", home.list.get(5).CountUpdate);
		shadowOf(grid).performItemClick(5);
		Intent s = shadowOf(home).getNextStartedActivity();
		assertEquals("1", s.getStringExtra("COD"));
		CodeScreen f = feed(s);
		assertEquals("3002 3001", texts(f.picItems));
		assertEquals("3", f.picItems.get(0).Like);
		waitFor(() -> f.picItems.get(1).AddressPic.endsWith("/1001_1S.rar"));
		CommentActivity t = thread(f, 1);
		assertEquals("3001", CommentActivity.CodeList);
		assertTrue(texts(t.picItems).startsWith("3001 3004 3005"));
		assertEquals(String.valueOf(t.picItems.size() - 1), f.picItems.get(1).Command);
		assertTrue(t.picItems.get(0).Text.startsWith("امروز اولین برف زمستان بارید !\n+12"));
	}

	@Test
	public void votesAndInfoReachTheServer() throws Exception {
		CommentActivity t = thread(1);
		ITemTextAndPic reply = t.picItems.get(1);
		String before = reply.Text.substring(reply.Text.lastIndexOf('\n') + 1);
		int plus = Integer.parseInt(before.split(" ")[0].substring(1)), minus = Integer.parseInt(before.split("-")[1]);
		action(t, 1, 0);
		waitFor(() -> reply.Text.endsWith("+" + (plus + 1) + "    -" + minus));
		action(t, 1, 1);
		waitFor(() -> reply.Text.endsWith("+" + (plus + 1) + "    -" + (minus + 1)));
		CommentActivity again = thread(1);
		assertEquals(reply.Text, again.picItems.get(1).Text);
		action(again, 0, 3);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message) != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("مریم نمونه"));
	}

	@Test
	public void aReplyFromTheComposerJoinsTheThreadAndOnlyItsWriterDeletesIt() throws Exception {
		ActivityController<CodeScreen> fc = Robolectric.buildActivity(CodeScreen.class, new Intent().putExtra("COD", "1")).setup();
		CodeScreen f = fc.get();
		waitFor(() -> f.adapter != null);
		shadowOf(f.listView).performItemClick(1);
		ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, shadowOf(f).getNextStartedActivity()).setup();
		CommentActivity t = c.get();
		waitFor(() -> t.adapter != null);
		int rows = t.picItems.size();
		t.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("ارسال نظر")));
		Intent i = shadowOf(t).getNextStartedActivity();
		assertEquals("QR~`3001", i.getStringExtra("StringTitle"));
		c.pause().stop();
		ShowMessageActivity m = launch(ShowMessageActivity.class, i);
		// Longer than one 150-character part, so it goes out in pieces the server joins.
		String text = "پاسخ آزمایشی من -120- " + "متن بلند ".repeat(20);
		((EditText) m.findViewById(R.id.txtmessage)).setText(text);
		m.findViewById(R.id.btnsendsms).performClick();
		waitFor(m::isFinishing);
		c.restart().resume();
		waitFor(() -> t.picItems.size() == rows + 1);
		assertEquals(text + "\n+0    -0", t.picItems.get(rows).Text);
		int toasts = ShadowToast.shownToastCount();
		action(t, 1, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(TextFixer.Tashih("فقط نویسنده می تواند این پست را پاک کند"), ShadowToast.getTextOfLatestToast());
		action(t, rows, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> t.picItems.size() == rows);
	}

	@Test
	public void searchTagsAndAUsersPostsOpenFilteredFeeds() throws Exception {
		IT home = launch(IT.class, new Intent());
		shadowOf((GridView) home.findViewById(R.id.listallsms)).performItemClick(0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txttag) != null);
		TextView tags = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txttag);
		ClickableSpan[] spans = ((Spanned) tags.getText()).getSpans(0, tags.length(), ClickableSpan.class);
		assertEquals(2, spans.length);
		spans[0].onClick(tags);
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals("200", i.getStringExtra("COD"));
		assertEquals("کتاب", CodeScreen.Search);
		CodeScreen f = feed(i);
		assertEquals("3011 3002", texts(f.picItems));
		CodeScreen.CodeShow = 200;
		CodeScreen.Search = "AUSER1002";
		CodeScreen u = feed(new Intent());
		assertEquals(TextFixer.Tashih("پست های این کاربر"), u.getTitle().toString());
		assertEquals("3015 3011 3007 3002", texts(u.picItems));
	}

	@Test
	public void aLongSectionPagesByTheRowsShownAndStoresItsNewestId() throws Exception {
		CodeScreen f = feed(new Intent().putExtra("COD", "3"));
		assertEquals(10, f.picItems.size());
		assertEquals("3018", f.picItems.get(0).ID);
		Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastQ3'");
		c.moveToFirst();
		assertEquals("3018", c.getString(1));
		shadowOf(f.listView).getOnScrollListener().onScroll(f.listView, 5, 6, 11);
		waitFor(() -> f.picItems.size() == 12);
		assertEquals("3007", f.picItems.get(11).ID);
		assertEquals(View.GONE, f.findViewById(R.id.ProgressEndList).getVisibility());
	}

	@Test
	public void aLongThreadPagesByTheLastReplyShown() throws Exception {
		CommentActivity t = thread(feed(new Intent().putExtra("COD", "2")), 0);
		assertEquals(21, t.picItems.size());
		assertEquals("3003", t.picItems.get(0).ID);
		assertEquals("3040", t.LastID);
		shadowOf(t.listView).getOnScrollListener().onScroll(t.listView, 15, 7, 22);
		waitFor(() -> t.picItems.size() == 22);
		assertEquals("3041", t.picItems.get(21).ID);
		assertEquals(View.GONE, t.findViewById(R.id.ProgressEndList).getVisibility());
	}

	@Test
	public void anEmptySectionSaysThereIsNoPostAndNoServerShowsTheError() throws Exception {
		CodeScreen f = feed(new Intent().putExtra("COD", "101"));
		assertEquals(0, f.picItems.size());
		assertEquals(TextFixer.Tashih("پستی وجود ندارد"), ((TextView) f.findViewById(R.id.txtprogressupdate)).getText().toString());
		String bc = MM.bc;
		MM.bc = "http://127.0.0.1:1/V18/CenterData.asmx";
		try {
			CodeScreen off = launch(CodeScreen.class, new Intent().putExtra("COD", "1"));
			waitFor(() -> TextFixer.Tashih(context.getString(R.string.ErrorUpdate)).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, off.picItems.size());
		} finally {
			MM.bc = bc;
		}
	}

	@Test
	public void updateDropsTheLocalIdsTheServerNoLongerHas() throws Exception {
		OO.RunQuery("Delete from TQ");
		OO.RunQuery("Insert into TQ Values(3001)");
		OO.RunQuery("Insert into TQ Values(99999)");
		CodeScreen f = feed(new Intent().putExtra("COD", "1"));
		f.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih(context.getString(R.string.Update))));
		waitFor(f::isFinishing);
		Intent again = shadowOf(f).getNextStartedActivity();
		assertEquals(CodeScreen.class.getName(), again.getComponent().getClassName());
		assertEquals(1, CodeScreen.CodeShow);
		Cursor c = OO.RunQueryWithResult("Select * from TQ");
		assertEquals(1, c.getCount());
	}

	@Test
	public void theComposerRefusesAnEmptyTextAndTheFieldSeparators() throws Exception {
		ShowMessageActivity m = launch(ShowMessageActivity.class, new Intent().putExtra("StringTitle", "QR~`3002").putExtra("StringTitleAdminShowUSer", "پاسخ"));
		m.findViewById(R.id.btnsendsms).performClick();
		assertEquals(TextFixer.Tashih("متنی وارد نشده است"), ShadowToast.getTextOfLatestToast());
		((EditText) m.findViewById(R.id.txtmessage)).setText("الف ~ ب");
		m.findViewById(R.id.btnsendsms).performClick();
		assertEquals(TextFixer.Tashih("استفاده از کاراکترهای ~ ` × مجاز نیست"), ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		assertEquals(View.GONE, m.findViewById(R.id.PanelSend).getVisibility());
	}

	@Test
	public void aPostLinkOpensThatPostsThread() throws Exception {
		IT link = launch(IT.class, new Intent(Intent.ACTION_VIEW, Uri.parse("app://portal?post/3002")));
		Intent i = shadowOf(link).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(link.isFinishing());
		CommentActivity t = launch(CommentActivity.class, i);
		waitFor(() -> t.adapter != null);
		assertEquals(TextFixer.Tashih("دعوت نامه"), t.getTitle().toString());
		assertEquals("3002 3019", texts(t.picItems));
		assertEquals(TextFixer.Tashih("یک کتاب خوب برای تعطیلات معرفی کنید"), ((TextView) t.adapter.getView(0, null, t.listView).findViewById(R.id.text1)).getText().toString().trim());
		action(t, 1, 4);
		assertEquals(DownloadActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		DownloadInfo d = DownloadService.ListDownload.get(DownloadService.ListDownload.size() - 1);
		assertEquals("http://127.0.0.1:" + server.port() + "/Uploading/Files/math.txt", d.URL);
		waitFor(() -> new File(d.PathSave).length() == server.resolve("Uploading/Files/math.txt").toFile().length());
	}
}
