package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings (SettingsMenuActivity = O) with the profile form, groups (ToolsActivity =
 * BBG), support requests (JoinActivity), the daily fal (FalDayActivity = P12), the articles
 * (AccountMenuActivity) and DetailActivity's TKon record, against the stand-in.
 */
public class SettingsJobsTest extends AppTestBase {

	/** The settings screen, and a tap on its row. */
	SettingsMenuActivity settingsRow(int row) {
		SettingsMenuActivity s = launch(SettingsMenuActivity.class, new Intent());
		shadowOf((ListView) s.findViewById(R.id.listallsms)).performItemClick(row);
		return s;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String setting(String id) {
		Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='" + id + "'");
		return c.moveToFirst() ? c.getString(1) : null;
	}

	@Test
	public void homeItemOpensSettingsWhoseFontsAndSizesAreStored() throws Exception {
		Intent i = fromHome("O");
		assertEquals("ir.ObvoTix.MainZeebInfo.O", i.getComponent().getClassName());
		SettingsMenuActivity s = launch(SettingsMenuActivity.class, i);
		ListView rows = (ListView) s.findViewById(R.id.listallsms);
		assertEquals(10, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(4);
		((Spinner) dialog().findViewById(R.id.SCFS2)).setSelection(2);
		((EditText) dialog().findViewById(R.id.ECFS2)).setText("21");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Gohar", S.dataStringFontSize("FontLists1"));
		assertEquals("21", S.dataStringFontSize("SizeLists1"));
		// An emptied size is refused and the stored one stays.
		shadowOf(rows).performItemClick(4);
		((EditText) dialog().findViewById(R.id.ECFS2)).setText("");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("21", S.dataStringFontSize("SizeLists1"));
		shadowOf(rows).performItemClick(4);
		assertEquals("21", ((EditText) dialog().findViewById(R.id.ECFS2)).getText().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(null, setting("SizeLists1"));
		assertEquals(context.getString(R.string.SizeLists1), S.dataStringFontSize("SizeLists1"));
	}

	@Test
	public void aSizeLinkOpensTheFontDialog() throws Exception {
		IT link = launch(IT.class, new Intent(Intent.ACTION_VIEW, Uri.parse("app://portal?size")));
		Intent i = shadowOf(link).getNextStartedActivity();
		assertEquals(SettingsMenuActivity.class.getName(), i.getComponent().getClassName());
		launch(SettingsMenuActivity.class, i);
		assertNotNull(dialog().findViewById(R.id.ECFS0));
		assertEquals(S.dataStringFontSize("SizeSim"), ((EditText) dialog().findViewById(R.id.ECFS0)).getText().toString());
	}

	@Test
	public void notificationAndPictureSettingsAreStoredAndTheListsFollowThem() throws Exception {
		settingsRow(6);
		CheckBox alarm = (CheckBox) dialog().findViewById(R.id.chEnableAlarm);
		assertTrue(alarm.isChecked());
		alarm.setChecked(false);
		((CheckBox) dialog().findViewById(R.id.chEnableDOwnAvatar2)).setChecked(false);
		((RadioButton) dialog().findViewById(R.id.radPO0)).setChecked(true);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", setting("EnableNotification"));
		assertEquals("0", setting("POSTIMAGE"));
		CodeScreen f = launch(CodeScreen.class, new Intent().putExtra("COD", "1"));
		waitFor(() -> f.adapter != null);
		assertEquals("-1", f.picItems.get(0).AddressPic);
		OO.RunQuery("Update TSettingApp set VAL='1' where ID='DownAvatar2'");
	}

	@Test
	public void theWritingChoiceIsStoredAndTheHomeRestarts() throws Exception {
		SettingsMenuActivity s = settingsRow(5);
		shadowOf(dialog()).clickOnItem(2);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("3", setting("TextShow"));
		assertEquals(-1, TextFixer.IDSelect);
		assertTrue(s.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		OO.RunQuery("Delete from TSettingApp where ID='TextShow'");
	}

	@Test
	public void theThemePageAndTheHomeColours() throws Throwable {
		fromHome("O");
		assertEquals("#1565C0", S.dataString("ColorHeaderAll"));
		SettingsMenuActivity s = settingsRow(3);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(WebPageActivity3.class.getName(), i.getComponent().getClassName());
		assertEquals(MM.URL(0) + "Mproject/ThemeSelector.aspx?ID=" + MM.SD() + "&Key=" + MM.Key(), i.getStringExtra("URL"));
		assertTrue(FileDownloader.DownloadFromUrl(i.getStringExtra("URL")).contains("تم آبی"));
	}

	@Test
	public void theInviteTextIsEditedInTheComposer() throws Exception {
		SettingsMenuActivity s = settingsRow(7);
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals("EMP~`", i.getStringExtra("StringTitle"));
		assertTrue(i.getStringExtra("Message").length() > 0);
		ShowMessageActivity m = launch(ShowMessageActivity.class, i);
		assertEquals(i.getStringExtra("Message"), ((EditText) m.findViewById(R.id.txtmessage)).getText().toString());
		((EditText) m.findViewById(R.id.txtmessage)).setText("زیب را نصب کن -120-");
		m.findViewById(R.id.btnsendsms).performClick();
		waitFor(m::isFinishing);
		SettingsMenuActivity again = settingsRow(7);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("زیب را نصب کن -120-", shadowOf(again).getNextStartedActivity().getStringExtra("Message"));
	}

	@Test
	public void accountTransferIsRefused() throws Exception {
		settingsRow(8);
		press(AlertDialog.BUTTON_POSITIVE);
		AlertDialog number = dialog();
		((TextView) number.findViewById(R.id.txttxt)).setText("0912123456");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("شماره همراه را به درستی وارد کنید\nمثال : 09121234567", ShadowToast.getTextOfLatestToast());
		number.show();
		((TextView) number.findViewById(R.id.txttxt)).setText("09121234567");
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> dialog() != number);
		assertEquals(TextFixer.Tashih("فعال سازی و ثبت نام در این نسخه آزمایشی ممکن نیست"), shadowOf(dialog()).getMessage().toString());
		// A refusal offers no "continue" that would send the request again.
		assertEquals(TextFixer.Tashih("باشه !"), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void theProfileFormSavesToTheServerAndTheNameListShowsTheChange() throws Exception {
		fromHome("O");
		SettingsMenuActivity s = settingsRow(1);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), i.getComponent().getClassName());
		ProfileActivity p = launch(ProfileActivity.class, i);
		String old = ((EditText) p.findViewById(R.id.EditProfileName)).getText().toString();
		((EditText) p.findViewById(R.id.EditProfileName)).setText("نام تازه من");
		((EditText) p.findViewById(R.id.EditProfileEmail)).setText("me@example.com");
		((EditText) p.findViewById(R.id.EditProfileMob)).setText("09120000000");
		p.findViewById(R.id.btnTakmilProfile).performClick();
		waitFor(p::isFinishing);
		assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());
		stub.StubServer.User me = server.users.values().stream().filter(u -> u.name.equals("نام تازه من")).findFirst().get();
		assertEquals("me@example.com", me.email);
		assertEquals("09120000000", me.mob);
		shadowOf((ListView) s.findViewById(R.id.listallsms)).performItemClick(0);
		Intent names = shadowOf(s).getNextStartedActivity();
		assertEquals("6", names.getStringExtra("COD"));
		MessageActionActivity list = launch(MessageActionActivity.class, names);
		waitFor(() -> list.picItems.size() > 0);
		assertEquals(me.id, list.ids.get(0));
		assertTrue(list.picItems.get(0).Text.contains("نام قبلی : " + old));
	}

	@Test
	public void thePickedAvatarIsStoredWhereTheDrawerReadsIt() throws Exception {
		fromHome("O");
		ProfileActivity p = launch(ProfileActivity.class, new Intent());
		p.findViewById(R.id.btnSelectImageUser).performClick();
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File img = new File(context.getFilesDir(), "me.png");
		Files.copy(server.resolve("IT/thumb.png"), img.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		assertEquals(img.length(), new File(MM.PathAvatar).length());
		assertNotNull(((ImageView) p.findViewById(R.id.imageUser)).getDrawable());
	}

	/** The group list as the home item BBG (or the drawer) opens it. */
	ToolsActivity groups(Intent i) throws Exception {
		ToolsActivity g = launch(ToolsActivity.class, i);
		waitFor(() -> g.picItems.size() > 0);
		return g;
	}

	@Test
	public void homeItemListsGroupsAndARowJoinsIt() throws Exception {
		Intent i = fromHome("BBG");
		assertEquals("ir.ObvoTix.MainZeebInfo.BBG", i.getComponent().getClassName());
		ToolsActivity g = groups(i);
		assertEquals("42 41", String.join(" ", g.ID));
		assertEquals("42", setting("Group"));
		assertEquals("-140-گروه دوستداران کتاب", g.picItems.get(1).Name);
		shadowOf(g.listView).performItemClick(1);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains(TextFixer.Tashih("دوستداران کتاب")));
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(g).peekNextStartedActivity() != null);
		Intent chat = shadowOf(g).getNextStartedActivity();
		assertEquals(SmsChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("C41", chat.getStringExtra("IDSeter"));
		assertEquals("گروه دوستداران کتاب", chat.getStringExtra("Name"));
		shadowOf(g.listView).performItemClick(0);
		((EditText) dialog().findViewById(R.id.txttxt)).setText("wrong");
		press(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "عدم اتصال رمز عبور اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aGroupLinkJoinsWithItsPasswordAndTheGroupOpensAsMember() throws Exception {
		IT link = launch(IT.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal-one.example/group.aspx?i=code42")));
		Intent i = shadowOf(link).getNextStartedActivity();
		assertEquals("code42", i.getStringExtra("JOIN"));
		ToolsActivity j = launch(ToolsActivity.class, i);
		waitFor(j::isFinishing);
		ToolsActivity g = groups(new Intent());
		shadowOf(g.listView).performItemClick(0);
		Intent chat = shadowOf(g).getNextStartedActivity();
		assertEquals("C42", chat.getStringExtra("IDSeter"));
	}

	@Test
	public void aSupportRequestGoesThroughTheComposerAndIsListed() throws Exception {
		JoinActivity j = launch(JoinActivity.class, new Intent());
		ListView rows = (ListView) j.findViewById(R.id.listallsms);
		waitFor(() -> rows.getAdapter() != null);
		int before = rows.getAdapter().getCount();
		shadowOf(rows).performItemClick(1);
		assertTrue(shadowOf(j).getNextStartedActivity().getStringExtra("URL").contains("Mproject/SQuestion.aspx?F="));
		shadowOf(rows).performItemClick(0);
		waitFor(() -> dialog() != null && dialog().getListView() != null);
		shadowOf(dialog()).clickOnItem(3);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent i = shadowOf(j).getNextStartedActivity();
		assertEquals("~`" + TextFixer.Tashih("گزارش خطا برنامه"), i.getStringExtra("StringTitle"));
		assertTrue(j.isFinishing());
		ShowMessageActivity m = launch(ShowMessageActivity.class, i);
		assertEquals(View.VISIBLE, m.findViewById(R.id.PanelSend).getVisibility());
		((EditText) m.findViewById(R.id.txtmessage)).setText("برنامه بسته می شود");
		m.findViewById(R.id.btnsendsms).performClick();
		waitFor(m::isFinishing);
		Intent back = shadowOf(m).getNextStartedActivity();
		assertEquals(JoinActivity.class.getName(), back.getComponent().getClassName());
		JoinActivity again = launch(JoinActivity.class, back);
		ListView list = (ListView) again.findViewById(R.id.listallsms);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(before + 1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(before, null, list);
		assertTrue(((TextView) row.findViewById(R.id.texts1)).getText().toString().contains("برنامه بسته می شود"));
		assertEquals("در انتظار پاسخ ...", ((TextView) row.findViewById(R.id.texts2)).getText().toString());
	}

	@Test
	public void homeItemShowsTodaysFalAndCopiesIt() throws Exception {
		MM.RemoveFal = -1;
		Intent i = fromHome("P12");
		FalDayActivity f = launch(FalDayActivity.class, i);
		TextView text = (TextView) f.findViewById(R.id.txtFaleDay);
		waitFor(() -> text.getText().length() > 0);
		String[] fal = server.table("fal").get(0);
		assertEquals(TextFixer.Tashih(fal[3]), text.getText().toString());
		assertEquals(TextFixer.Tashih(fal[1]), ((TextView) f.findViewById(R.id.textDateFale)).getText().toString());
		f.findViewById(R.id.SendM).performClick();
		ClipboardManager cb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(fal[3], cb.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void theChosenFalKindIsTheOneAskedFor() throws Exception {
		OO.RunQuery("Insert into TSettingApp Values('SelectFalDay','1')");
		MM.RemoveFal = -1;
		try {
			FalDayActivity f = launch(FalDayActivity.class, fromHome("P12"));
			TextView text = (TextView) f.findViewById(R.id.txtFaleDay);
			waitFor(() -> text.getText().length() > 0);
			assertEquals(TextFixer.Tashih(server.table("fal").get(1)[3]), text.getText().toString());
		} finally {
			OO.RunQuery("Delete from TSettingApp where ID='SelectFalDay'");
			FalDayActivity.IDSeter = 0;
		}
	}

	@Test
	public void anArticleOpensAndItsCommentsAreItsThread() throws Exception {
		AccountMenuActivity a = launch(AccountMenuActivity.class, new Intent());
		ListView rows = (ListView) a.findViewById(R.id.listallFRAG);
		waitFor(() -> a.items.size() > 0);
		AppItem first = a.items.get(0);
		assertEquals("1 نظر", first.TxtSubject);
		shadowOf(rows).performItemClick(0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MM.URL(0) + "AMO.aspx?ID=" + first.Index + "&F=" + MM.Key() + "&S=" + MM.SD(), i.getStringExtra("URL"));
		WebPageActivity w = launch(WebPageActivity.class, i);
		w.findViewById(R.id.buttongg).performClick();
		CommentActivity t = launch(CommentActivity.class, shadowOf(w).getNextStartedActivity());
		waitFor(() -> t.adapter != null);
		assertEquals(first.IDImageEM, CommentActivity.CodeList);
		assertEquals("3020", t.picItems.get(0).ID);
		WebPageActivity.URL = "";
	}

	@Test
	public void drawerRow18ListsPdfBooksAndABooksPageDownloadsItsFile() throws Exception {
		MM.PDF = -1; // new books on the home grid
		VideoJobsTest.fromHome(this, "PAM2");
		MainActivity home = launch(MainActivity.class, new Intent());
		((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, 18, 0);
		AccountMenuActivity books = Robolectric.buildActivity(AccountMenuActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) books.findViewById(R.id.listallFRAG);
		waitFor(() -> books.items.size() == 10);
		assertEquals("کتاب راهنمای گوشی", books.items.get(0).TextName);
		assertEquals(0, MM.PDF);
		Cursor seen = OO.RunQueryWithResult("Select VAL from TSettingApp where ID='PDF'");
		seen.moveToNext();
		assertEquals(books.items.get(0).Index, seen.getString(0));
		shadowOf(rows).getOnScrollListener().onScroll(rows, 0, 11, 11);
		waitFor(() -> books.items.size() == 12);
		try {
			VideoJobsTest.search(this, books, "شطرنج");
			Intent again = VideoJobsTest.started(this, books);
			assertEquals("ir.ObvoTix.MainZeebInfo.PAM2", again.getComponent().getClassName());
			AccountMenuActivity found = Robolectric.buildActivity(AccountMenuActivity.class, again).setup().get();
			waitFor(() -> found.items.size() == 1);
			assertEquals("کتاب آموزش شطرنج", found.items.get(0).TextName);
		} finally {
			AccountMenuActivity.Search = "0";
		}
		shadowOf(rows).performItemClick(0);
		WebPageActivity2 page = launch(WebPageActivity2.class, shadowOf(books).getNextStartedActivity());
		WebView web = PagesJobsTest.web(page);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		PagesJobsTest.tap(web, PagesJobsTest.link(shadowOf(web).getLastLoadDataWithBaseURL().data, "EMT=Download"));
		assertTrue(NewsJobsTest.opened(page, DownloadActivity.class));
		VideoJobsTest.assertSaved(VideoJobsTest.saved(this, MM.URL(0) + "Books/guide.pdf"), "PDF", 590);
		WebPageActivity2.URL = "";
	}

	@Test
	public void aTKonRecordIsShown() throws Exception {
		OO.RunQuery("Delete from TKon");
		OO.RunQuery("Insert into TKon Values('7','خواننده نمونه','آلبوم نمونه','2026','1405','تهران','http://example.com/','http://example.com/demo.mp3')");
		DetailActivity.ID = "7";
		DetailActivity d = launch(DetailActivity.class, new Intent());
		assertTrue(((TextView) d.findViewById(R.id.txtName)).getText().toString().endsWith("خواننده نمونه"));
		assertTrue(((TextView) d.findViewById(R.id.txtAddress)).getText().toString().endsWith("تهران"));
		d.findViewById(R.id.btnSait).performClick();
		assertEquals(Uri.parse("http://example.com/"), shadowOf(d).getNextStartedActivity().getData());
		DetailActivity.ID = "";
	}
}
