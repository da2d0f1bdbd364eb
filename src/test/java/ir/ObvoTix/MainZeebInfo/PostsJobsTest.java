package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 16: the posts home (IT), a section's feed (CodeScreen = BB), one post's thread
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
	}

	/** The intent a tap on the home grid item with the given code sends. */
	Intent fromHome(String code) throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView grid = (ListView) home.findViewById(R.id.listallFRAG);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		ListAdapter a = grid.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (((ITemTextAndPicMain) a.getItem(i)).Class.equals(code)) {
				shadowOf(grid).performItemClick(i);
				return shadowOf(home).getNextStartedActivity();
			}
		throw new AssertionError("no home item " + code);
	}

	/** A section's feed as the posts home opens it, once its first page has loaded. */
	CodeScreen feed(Intent i) throws Exception {
		CodeScreen f = launch(CodeScreen.class, i);
		waitFor(() -> f.adapter != null || f.findViewById(R.id.progressloadpage).getVisibility() != android.view.View.VISIBLE);
		return f;
	}

	/** The thread a feed row opens, once the post and its first replies have loaded. */
	CommentActivity thread(CodeScreen f, int row) throws Exception {
		shadowOf(f.listView).performItemClick(row);
		CommentActivity t = launch(CommentActivity.class, shadowOf(f).getNextStartedActivity());
		waitFor(() -> t.adapter != null);
		return t;
	}

	static String texts(java.util.List<ITemTextAndPic> items) {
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
		shadowOf(grid).performItemClick(5);
		Intent s = shadowOf(home).getNextStartedActivity();
		assertEquals("1", s.getStringExtra("COD"));
		CodeScreen f = feed(s);
		assertEquals("3002 3001", texts(f.picItems));
		assertEquals("3", f.picItems.get(0).Like);
		assertEquals("2", f.picItems.get(1).Command);
		CommentActivity t = thread(f, 1);
		assertEquals("3001", CommentActivity.CodeList);
		assertEquals("3001 3004 3005", texts(t.picItems));
		assertTrue(t.picItems.get(0).Text.startsWith("امروز اولین برف زمستان بارید !\n+12"));
	}

	/** Section 1's feed and the thread of its row, as a tap on the posts home opens them. */
	CommentActivity thread(int row) throws Exception {
		return thread(feed(new Intent().putExtra("COD", "1")), row);
	}

	@Test
	public void votesAndInfoReachTheServer() throws Exception {
		CommentActivity t = thread(1);
		ITemTextAndPic reply = t.picItems.get(1);
		String before = reply.Text.substring(reply.Text.lastIndexOf('\n') + 1);
		int plus = Integer.parseInt(before.split(" ")[0].substring(1));
		action(t, 1, 0);
		waitFor(() -> reply.Text.endsWith("+" + (plus + 1) + "    -" + before.split("-")[1]));
		action(t, 1, 1);
		waitFor(() -> !reply.Text.endsWith(before.split("-")[1]));
		CommentActivity again = thread(1);
		assertEquals(reply.Text, again.picItems.get(1).Text);
		action(again, 0, 3);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message) != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("مریم نمونه"));
	}

	@Test
	public void aReplyFromTheComposerJoinsTheThreadAndOnlyItsWriterDeletesIt() throws Exception {
		org.robolectric.android.controller.ActivityController<CodeScreen> fc = org.robolectric.Robolectric.buildActivity(CodeScreen.class, new Intent().putExtra("COD", "1")).setup();
		CodeScreen f = fc.get();
		waitFor(() -> f.adapter != null);
		shadowOf(f.listView).performItemClick(1);
		org.robolectric.android.controller.ActivityController<CommentActivity> c = org.robolectric.Robolectric.buildActivity(CommentActivity.class, shadowOf(f).getNextStartedActivity()).setup();
		CommentActivity t = c.get();
		waitFor(() -> t.adapter != null);
		int rows = t.picItems.size();
		t.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("ارسال نظر")));
		Intent i = shadowOf(t).getNextStartedActivity();
		assertEquals("QR~`3001", i.getStringExtra("StringTitle"));
		c.pause().stop();
		ShowMessageActivity m = launch(ShowMessageActivity.class, i);
		((EditText) m.findViewById(R.id.txtmessage)).setText("پاسخ آزمایشی من -120-");
		m.findViewById(R.id.btnsendsms).performClick();
		waitFor(m::isFinishing);
		c.restart().resume();
		waitFor(() -> t.picItems.size() == rows + 1);
		assertTrue(t.picItems.get(rows).Text.startsWith("پاسخ آزمایشی من -120-\n+0    -0"));
		action(t, 1, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(TextFixer.Tashih("فقط نویسنده می تواند این پست را پاک کند"), ShadowToast.getTextOfLatestToast());
		action(t, rows, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> t.picItems.size() == rows);
	}
}
