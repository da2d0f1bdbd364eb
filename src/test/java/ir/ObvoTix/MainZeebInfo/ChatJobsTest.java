package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat rooms, from the home item "GGG" or the "chat" link, with a second device. */
public class ChatJobsTest extends AppTestBase {

	@Before
	public void fresh() {
		PrivateChatActivity.ID = "0";
		PrivateChatActivity.ShowConnect = false;
		MM.SaveUser = true;
	}

	/** A call of a second device (serial "dev-C") to the stand-in; answers the payload. */
	String other(String method, String query) throws Exception {
		String body = new String(new URL("http://127.0.0.1:" + server.port() + "/V18/CenterData.asmx/" + method + "?Seryal=dev-C&" + query).openStream().readAllBytes(), "UTF-8");
		return body.substring(body.indexOf("\">") + 2, body.lastIndexOf("</")).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** Lets the chat screen's one-second timer run until the condition holds. */
	void poll(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 30 && !c.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(100);
		}
		waitFor(c);
	}

	static boolean shows(PrivateChatActivity c, String text) {
		return c.ITEMS.stream().anyMatch(m -> m.Text.equals(text));
	}

	/** The room list as the home item opens it, once loaded. */
	GameListActivity rooms(Intent i) throws Exception {
		GameListActivity g = launch(GameListActivity.class, i);
		waitFor(() -> g.records.size() > 0);
		return g;
	}

	/** Enters the room at the row of the list, as a tap does. */
	PrivateChatActivity enter(int row) throws Exception {
		GameListActivity g = rooms(new Intent());
		shadowOf(g.listView).performItemClick(row);
		PrivateChatActivity c = launch(PrivateChatActivity.class, shadowOf(g).getNextStartedActivity());
		poll(() -> c.ITEMS.size() > 0);
		return c;
	}

	void send(PrivateChatActivity c, String text) {
		((EditText) c.findViewById(R.id.SendMessage)).setText(text);
		c.findViewById(R.id.btnSendSMS).performClick();
	}

	@Test
	public void homeItemListsTheRoomsAndARoomShowsItsMessages() throws Exception {
		Intent i = fromHome("GGG");
		assertEquals("ir.ObvoTix.MainZeebInfo.GGG", i.getComponent().getClassName());
		GameListActivity g = rooms(i);
		assertEquals(3, g.records.size());
		assertEquals("گفتگوی آزاد", g.records.get(0).Text);
		shadowOf(g.listView).performItemClick(2);
		assertEquals("این اتاق فقط برای اعضای بالای یک سال است", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(shadowOf(g).getNextStartedActivity() == null);
		shadowOf(g.listView).performItemClick(0);
		PrivateChatActivity c = launch(PrivateChatActivity.class, shadowOf(g).getNextStartedActivity());
		assertEquals("1", PrivateChatActivity.IDRoom);
		poll(() -> shows(c, "سلام به همه"));
		assertFalse(c.ITEMS.get(0).Me);
	}

	@Test
	public void chatLinkOpensTheRoomItNames() throws Exception {
		IT it = launch(IT.class, new Intent(Intent.ACTION_VIEW, Uri.parse("app://portal?chat/1")));
		Intent i = shadowOf(it).getNextStartedActivity();
		assertEquals(1, i.getIntExtra("ID", -1));
		GameListActivity g = rooms(i);
		Intent room = shadowOf(g).getNextStartedActivity();
		assertEquals(PrivateChatActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("2", PrivateChatActivity.IDRoom);
		// The same room in the link's prefixed form.
		it = launch(IT.class, new Intent(Intent.ACTION_VIEW, Uri.parse("app://portal?chat/Chat-1")));
		assertEquals(1, shadowOf(it).getNextStartedActivity().getIntExtra("ID", -1));
	}

	@Test
	public void messagesInAColourReachTheOtherDeviceAndItsReplyComesBack() throws Exception {
		PrivateChatActivity c = enter(1);
		send(c, "");
		assertEquals(TextFixer.Tashih(c.getString(R.string.NoText)), ShadowToast.getTextOfLatestToast());
		send(c, "a~b");
		assertEquals(TextFixer.Tashih(c.getString(R.string.Error)) + " +", ShadowToast.getTextOfLatestToast());
		MM.SaveUser = false;
		send(c, "سلام");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(TextFixer.Tashih("امکان چت کردن را ندارید")));
		MM.SaveUser = true;
		c.findViewById(R.id.btnSelectColor).performClick();
		ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) swatches.getChildAt(1)).getChildAt(1).performClick();
		send(c, "سلام به ورزشی ها");
		poll(() -> shows(c, "سلام به ورزشی ها"));
		assertEquals("#ffff0000", c.ITEMS.get(c.ITEMS.size() - 1).Color);
		assertTrue(c.ITEMS.get(c.ITEMS.size() - 1).Me);
		assertTrue(other("Chat3Pic", "ID=0&Room=2&Last=0").contains("سلام به ورزشی ها`#ffff0000"));
		assertEquals("1", other("SMSInput", "Title=" + enc("O~`#000000`0`2") + "&Message=" + enc("سلام از دستگاه دیگر") + "&Pack=1"));
		poll(() -> shows(c, "سلام از دستگاه دیگر"));
		assertFalse(c.ITEMS.get(c.ITEMS.size() - 1).Me);
	}

	@Test
	public void aLongPressStartsAPrivateChatWithTypingNotices() throws Exception {
		PrivateChatActivity c = enter(0);
		other("Chat3Pic", "ID=0&Room=1&Last=0");
		assertEquals("1", other("SMSInput", "Title=" + enc("O~`#000000`0`1") + "&Message=" + enc("کسی هست ؟") + "&Pack=1"));
		poll(() -> shows(c, "کسی هست ؟"));
		int row = c.ITEMS.size() - 1;
		c.messageList.getOnItemLongClickListener().onItemLongClick(c.messageList, null, row, row);
		shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view)).performItemClick(0);
		poll(() -> !PrivateChatActivity.ID.equals("0"));
		String chat = PrivateChatActivity.ID;
		assertTrue(other("Chat3Pic", "ID=0&Room=1&Last=0").startsWith("Con22~" + chat + "~"));
		poll(() -> shows(c, "منتظر باشید در حال اتصال چت خصوصی"));
		other("Chat3Pic", "ID=" + chat + "&Room=1&Last=0");
		poll(() -> shows(c, "به یک دیگر متصل هستید چت را شروع نمایید"));
		EditText box = (EditText) c.findViewById(R.id.SendMessage);
		box.setText("س");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		waitFor(() -> c.SendType);
		String typing = "";
		for (int i = 0; i < 50 && !typing.equals("~Type~"); i++, Thread.sleep(100))
			typing = other("Chat3Pic", "ID=" + chat + "&Room=1&Last=0");
		assertEquals("~Type~", typing);
		send(c, "سلام خصوصی");
		poll(() -> shows(c, "سلام خصوصی"));
		assertTrue(other("Chat3Pic", "ID=" + chat + "&Room=1&Last=0").contains("سلام خصوصی"));
	}

	@Test
	public void aPrivateChatRequestOfTheOtherDeviceCanBeRefused() throws Exception {
		PrivateChatActivity c = enter(0);
		String me = server.users.values().stream().filter(u -> MM.SD().equals(u.serial)).findFirst().get().id;
		String chat = other("ConnectChat2", "ID=" + me);
		poll(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		String answer = "";
		for (int i = 0; i < 50 && !answer.equals("DisconNLike22~"); i++, Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
			answer = other("Chat3Pic", "ID=" + chat + "&Room=1&Last=0");
		}
		assertEquals("DisconNLike22~", answer);
		assertEquals("0", PrivateChatActivity.ID);
	}

	@Test
	public void aReportBlocksTheUserAndTheOnlineListBlocksOrReleases() throws Exception {
		PrivateChatActivity c = enter(0);
		int row = 0;
		while (!c.ITEMS.get(row).IDUser.equals("1002"))
			row++;
		c.messageList.getOnItemLongClickListener().onItemLongClick(c.messageList, null, row, row);
		shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view)).performItemClick(4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		poll(() -> c.CodeSelectUser.length() > 0);
		assertEquals("کاربر در این اتاق برای شما بلاک شد", c.CodeSelectUser);
		c.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("کاربران آنلاین")));
		UserSelectActivity u = launch(UserSelectActivity.class, shadowOf(c).getNextStartedActivity());
		waitFor(() -> u.records.size() > 0);
		int me = 0;
		while (!u.records.get(me).ID.equals("-1"))
			me++;
		shadowOf(u.listView).performItemClick(me);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(TextFixer.Tashih("شما قادر به بلوک کاربر مورد نظر نیستید")));
		int other = me == 0 ? 1 : 0;
		shadowOf(u.listView).performItemClick(other);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "کاربر از بلاک خارج شد".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}
}
