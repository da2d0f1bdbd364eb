package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends, the inbox, one conversation and the background sync, with a second device. */
public class FriendJobsTest extends AppTestBase {

	/** Stops the sync service's poll timer that a test started (the service cancels it only when destroyed). */
	@After
	public void stopSync() throws Exception {
		java.lang.reflect.Field t = SyncMessagesService.class.getDeclaredField("timer");
		t.setAccessible(true);
		if (t.get(null) != null)
			((java.util.Timer) t.get(null)).cancel();
	}

	/** A call of a second device (serial "dev-B") to the stand-in; answers the payload. */
	String other(String method, String query) throws Exception {
		String body = new String(new URL("http://127.0.0.1:" + server.port() + "/V18/CenterData.asmx/" + method + "?Seryal=dev-B&" + query).openStream().readAllBytes(), "UTF-8");
		return body.substring(body.indexOf("\">") + 2, body.lastIndexOf("</"));
	}

	String id(String serial) {
		return server.users.values().stream().filter(u -> serial.equals(u.serial)).findFirst().get().id;
	}

	String me() throws Throwable {
		ServerClient.SaveUser();
		return id(MM.SD());
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** Taps a row of a user list, then the row of its action menu. */
	static void action(ListView list, int row, int item) {
		shadowOf(list).performItemClick(row);
		shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view)).performItemClick(item);
	}

	void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	MessageActionActivity friends() {
		return launch(MessageActionActivity.class, new Intent().putExtra("COD", "1"));
	}

	@Test
	public void homeFriendsListAcceptsARequestAndDeletesAFriend() throws Throwable {
		Intent i = fromHome("BBB-COD-1");
		assertEquals("درخواست دوستی ارسال شد", other("RequestFriend", "IDSeter=" + me()));
		String b = id("dev-B");
		MessageActionActivity a = launch(MessageActionActivity.class, i);
		waitFor(() -> a.ids.contains(b));
		assertTrue(a.picItems.get(a.ids.indexOf(b)).Text.contains("**"));
		action(a.listView, a.ids.indexOf(b), 0);
		toast("به لیست دوستان اضافه شد");
		assertTrue(server.byId(b).friends.contains(me()));
		MessageActionActivity a2 = friends();
		waitFor(() -> a2.ids.contains(b));
		action(a2.listView, a2.ids.indexOf(b), 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !a2.ids.contains(b));
		assertFalse(server.byId(b).friends.contains(me()));
	}

	@Test
	public void searchFindsUsersAndSendsThemAFriendRequest() throws Throwable {
		MessageActionActivity a = friends();
		a.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("جستجو")));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) d.findViewById(R.id.txttxt)).setText("علی");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("4", i.getStringExtra("COD"));
		MessageActionActivity s = launch(MessageActionActivity.class, i);
		waitFor(() -> s.picItems.size() > 0);
		for (ITemTextAndPic u : s.picItems)
			assertTrue(u.Name.contains("علی"));
		action(s.listView, 0, 0);
		toast("به لیست دوستان اضافه شد");
		assertTrue(server.byId(s.ids.get(0)).friends.contains(me()));
	}

	@Test
	public void bulkDeleteRemovesTheCheckedFriends() throws Throwable {
		ServerClient.SendFriend("1004");
		MessageActionActivity a = friends();
		a.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("حذف دسته ای دوستان")));
		BBBD b = launch(BBBD.class, shadowOf(a).getNextStartedActivity());
		b.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("حذف")));
		assertEquals("ابتدا موارد حذف را انتخاب کنید", ShadowToast.getTextOfLatestToast());
		waitFor(() -> b.ID.contains("1004"));
		shadowOf(b.listView).performItemClick(b.ID.indexOf("1004"));
		b.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("حذف")));
		waitFor(() -> !server.byId("1004").friends.contains(id(MM.SD())));
	}

	@Test
	public void conversationSendsInPartsWithAColourDeletesOneAndEndsTheFriendship() throws Throwable {
		ServerClient.SendFriend("1001");
		MessageActionActivity a = friends();
		waitFor(() -> a.ids.contains("1001"));
		action(a.listView, a.ids.indexOf("1001"), 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("1001", i.getStringExtra("IDSeter"));
		SmsChatActivity c = launch(SmsChatActivity.class, i);
		EditText box = (EditText) c.findViewById(R.id.SendMessage);
		// deleting the closing dash of an emoticon code removes the whole code
		box.setText("a -101- -700-");
		box.getText().delete(12, 13);
		box.getText().delete(6, 7);
		assertEquals("a  ", box.getText().toString());
		// The home feed's "SNT" item (account not active) blocks sending; the stand-in never
		// activates an account, so only a device whose account is active (false -> true) sends.
		MM.SaveUser = false;
		((EditText) c.findViewById(R.id.SendMessage)).setText("اولی");
		c.findViewById(R.id.btnSendSMS).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(TextFixer.Tashih("اکانت شما هنوز فعال نگردیده است")));
		MM.SaveUser = true;
		((EditText) c.findViewById(R.id.SendMessage)).setText("");
		c.findViewById(R.id.btnSendSMS).performClick();
		assertEquals(TextFixer.Tashih(c.getString(R.string.NoText)), ShadowToast.getTextOfLatestToast());
		// a send that fails keeps the text in the box
		String bc = MM.bc;
		MM.bc = "http://127.0.0.1:1/V18/CenterData.asmx";
		box.setText("سومی");
		c.findViewById(R.id.btnSendSMS).performClick();
		toast(TextFixer.Tashih(c.getString(R.string.ErrorUpdate)));
		MM.bc = bc;
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("سومی", box.getText().toString());
		StringBuilder text = new StringBuilder();
		while (text.length() < 1200)
			text.append("سلام مریم جان ، پیام بلند آزمایشی ");
		((EditText) c.findViewById(R.id.SendMessage)).setText(text);
		c.findViewById(R.id.btnSendSMS).performClick();
		waitFor(() -> c.messages.size() == 1);
		assertEquals(text.toString(), c.messages.get(0).Text);
		assertFalse(c.messages.get(0).Me);
		assertEquals(server.byId("1001").status, c.ONOROFF.getText().toString().replace("TER", "-101-"));
		c.findViewById(R.id.btnSelectColor).performClick();
		ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) swatches.getChildAt(1)).getChildAt(0).performClick();
		((EditText) c.findViewById(R.id.SendMessage)).setText("دومی");
		c.findViewById(R.id.btnSendSMS).performClick();
		waitFor(() -> c.messages.size() == 2);
		assertEquals("#ff8c1717", c.messages.get(1).Color);
		c.runsss(0);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(c::isFinishing);
		SmsChatActivity c2 = launch(SmsChatActivity.class, shadowOf(c).getNextStartedActivity());
		waitFor(() -> c2.messages.size() == 1);
		assertEquals("دومی", c2.messages.get(0).Text);
		c2.onOptionsItemSelected(new RoboMenuItem().setTitle("لغو دوستی"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(c2::isFinishing);
		assertEquals("از لیست دوستان حذف شد", ShadowToast.getTextOfLatestToast());
		assertFalse(server.byId("1001").friends.contains(id(MM.SD())));
	}

	@Test
	public void serverInboxRowOpensTheSendersConversation() throws Throwable {
		assertEquals("1", other("SMSInput", "Title=" + enc("SEM~`" + me()) + "&Message=" + enc("سلام") + "&Pack=1"));
		String b = id("dev-B");
		MessageActionActivity a = launch(MessageActionActivity.class, new Intent().putExtra("COD", "20"));
		waitFor(() -> a.ids.contains(b));
		shadowOf(a.listView).performItemClick(a.ids.indexOf(b));
		assertEquals(b, shadowOf(a).getNextStartedActivity().getStringExtra("IDSeter"));
	}

	@Test
	public void inboxScreensKeepOneRefreshReceiverOverAPause() {
		Intent refresh = new Intent("ir.ObvoTix.MainZeebInfo");
		for (Class<? extends Activity> screen : List.of(BBBD.class, MessageActionActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("COD", "20")).setup();
			int n = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size();
			c.pause().resume();
			assertEquals(n, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
		}
	}

	@Test
	public void inboxClosesTheUserListItReplacesAndLeavesNoReceiver() {
		ActivityController<CodeEntryActivity> c = Robolectric.buildActivity(CodeEntryActivity.class, new Intent(context, CodeEntryActivity.class).putExtra("COD", "20")).setup();
		Cursor users = c.get().cursor;
		c.pause().resume();
		assertTrue(users.isClosed());
		c.pause().stop().destroy();
		assertTrue(c.get().cursor.isClosed());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ir.ObvoTix.MainZeebInfo")).isEmpty());
	}

	@Test
	public void syncDeliversAMessageOfTheOtherDeviceToTheInbox() throws Throwable {
		String me = me();
		assertEquals("1", other("SMSInput", "Title=" + enc("SEM~`" + me) + "&Message=" + enc("سلام از دستگاه دوم") + "&Pack=1"));
		String b = id("dev-B");
		Robolectric.buildService(SyncMessagesService.class).create();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(Integer.parseInt(b)) != null);
		Notification n = shadowOf(nm).getNotification(Integer.parseInt(b));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SmsChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(b, open.getStringExtra("IDSeter"));
		assertEquals(1, OOM.RunQueryWithResult("Select * from TSMS where IDUSerChanel='" + b + "'").getCount());
		Intent i = fromHome("CHL-COD-20");
		assertEquals("20", i.getStringExtra("COD"));
		CodeEntryActivity inbox = launch(CodeEntryActivity.class, i);
		List<ITemTextAndPic> rows = inbox.listItems;
		int row = 0;
		while (!rows.get(row).ID.equals(b))
			row++;
		assertEquals("no", rows.get(row).ImgAccept);
		shadowOf(inbox.lv).performItemClick(row);
		assertEquals(b, shadowOf(inbox).getNextStartedActivity().getStringExtra("IDSeter"));
		inbox.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("حذف تمام پیام ها")));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> OOM.RunQueryWithResult("Select * from TSMS").getCount() == 0);
	}

	@Test
	public void emoticonPanelOpensWhileTheConversationHasNotLoaded() throws Throwable {
		String bc = MM.bc;
		MM.bc = "http://127.0.0.1:1/V18/CenterData.asmx";
		try {
			SmsChatActivity c = launch(SmsChatActivity.class, new Intent().putExtra("IDSeter", "1001"));
			// the panel starts shown in this layout: the first tap closes it, the second opens it
			c.findViewById(R.id.btnSelectsym).performClick();
			c.findViewById(R.id.btnSelectsym).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(android.view.View.VISIBLE, c.findViewById(R.id.PanelSendhn).getVisibility());
		} finally {
			MM.bc = bc;
		}
	}
}
