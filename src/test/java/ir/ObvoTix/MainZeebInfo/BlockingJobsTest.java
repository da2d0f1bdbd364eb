package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.net.URLEncoder;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The blocking screens. The stand-in's operator hold (AdminHold) makes the home feed answer a code
 * for this device; nothing in the app or the stand-in lifts a check, and every payment and
 * activation comes back refused.
 */
public class BlockingJobsTest extends AppTestBase {

	static final String NO_ACTIVATION = "فعال سازی و ثبت نام در این نسخه آزمایشی ممکن نیست";

	void hold(String code) throws Throwable {
		FileDownloader.DownloadFromUrl(MM.cv() + "/AdminHold?Seryal=" + MM.SD() + "&Code=" + URLEncoder.encode(code, "utf-8"));
	}

	@After
	public void lift() throws Throwable {
		hold("");
	}

	/** Starts the program with the device held under code and returns the screen the feed's reply opens. */
	Intent start(String code) throws Throwable {
		hold(code);
		launch(MainActivity.class, new Intent());
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The dialog the given screen shows last. */
	AlertDialog dialogOf(Activity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c != screen && c instanceof ContextWrapper)
				c = ((ContextWrapper) c).getBaseContext();
			if (c == screen && d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
				last = d;
		}
		return (AlertDialog) last;
	}

	String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	@Test
	public void aBanShowsItsMessageAndExitClosesTheScreen() throws Throwable {
		Intent next = start("-12");
		assertEquals(ErrorActivity.class.getName(), next.getComponent().getClassName());
		ErrorActivity screen = launch(ErrorActivity.class, next);
		AlertDialog ban = dialogOf(screen);
		assertTrue(message(ban).startsWith(TextFixer.Tashih("به دلیل استفاده نادرست")));
		ban.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aKeyErrorShowsTheSerialAndExitRestartsTheProgram() throws Throwable {
		ErrorActivity screen = launch(ErrorActivity.class, start("-11"));
		AlertDialog key = dialogOf(screen);
		assertTrue(message(key).startsWith(TextFixer.Tashih("خطا در کلید تبادل")));
		assertTrue(message(key).endsWith(MM.SD()));
		key.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theServerMessageCodeOpensTheMessageScreenWithoutAChoice() throws Throwable {
		ErrorActivity screen = launch(ErrorActivity.class, start("-9"));
		assertEquals("-9", ErrorActivity.Error);
		assertEquals("پیام زیب اینفو", screen.getTitle().toString());
		assertNull(dialogOf(screen));
	}

	/** -10 on a device that never registered: the renewal screen offers registration first. */
	GuardActivity renewal() throws Throwable {
		Intent next = start("-10");
		assertEquals(GuardActivity.class.getName(), next.getComponent().getClassName());
		MM.SaveUser = false;
		return launch(GuardActivity.class, next);
	}

	void choose(AlertDialog menu, int row) {
		ListView rows = (ListView) menu.findViewById(R.id.list_view);
		assertEquals(3, rows.getAdapter().getCount());
		rows.performItemClick(null, row, 0);
	}

	@Test
	public void registeringBySmsIsRefusedByTheServer() throws Throwable {
		GuardActivity guard = renewal();
		choose(dialogOf(guard), 1);
		waitFor(() -> dialogOf(guard) != null && message(dialogOf(guard)).equals(TextFixer.Tashih(NO_ACTIVATION)));
	}

	@Test
	public void theHomesActivationItemIsRefusedByTheServer() throws Throwable {
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView grid = (ListView) home.findViewById(R.id.listallFRAG);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 5);
		int item = 0;
		while (StartApp.texts(grid.getAdapter().getView(item, null, grid), new StringBuilder()).indexOf("فعال نیست") < 0)
			item++;
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
		choose(dialogOf(home), 1);
		waitFor(() -> dialogOf(home) != null && message(dialogOf(home)).equals(TextFixer.Tashih(NO_ACTIVATION)));
	}

	@Test
	public void anAccountTransferIsRefusedByTheServer() throws Throwable {
		GuardActivity guard = renewal();
		choose(dialogOf(guard), 2);
		AlertDialog number = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) number.findViewById(R.id.txttxt)).setText("09121234567");
		number.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> dialogOf(guard) != null && message(dialogOf(guard)).equals(TextFixer.Tashih(NO_ACTIVATION)));
		dialogOf(guard).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(guard.isFinishing());
	}

	ListView ways(GuardActivity guard) throws Exception {
		ListView rows = (ListView) guard.findViewById(R.id.listallsms);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
		return rows;
	}

	@Test
	public void aPaymentReachesTheServerComesBackUnpaidAndTheBlockStays() throws Throwable {
		GuardActivity.ISRedirect = false;
		hold("-10");
		GuardActivity guard = launch(GuardActivity.class, new Intent());
		ListView rows = ways(guard);
		rows.performItemClick(null, 0, 0);
		waitFor(() -> dialogOf(guard) != null && message(dialogOf(guard)).startsWith(TextFixer.Tashih("سرویس پرداخت مورد نظر")));
		// The USSD gateway: its eight plans and the tracking by the payer's mobile number.
		rows.performItemClick(null, 1, 0);
		ListView options = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView1);
		assertEquals(9, options.getAdapter().getCount());
		options.performItemClick(null, 8, 0);
		AlertDialog number = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) number.findViewById(R.id.txttxt)).setText("09121234567");
		number.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> message(dialogOf(guard)).equals(TextFixer.Tashih("پرداخت در این نسخه آزمایشی ممکن نیست")));
		assertNull(ServerClient.UpdateAllCount());
		assertEquals(GuardActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRenewalScreenOpensTransactionsSupportAndTheOfficeCall() throws Throwable {
		GuardActivity.ISRedirect = false;
		GuardActivity guard = launch(GuardActivity.class, new Intent());
		ListView rows = ways(guard);
		rows.performItemClick(null, 2, 0);
		assertTrue(shadowOf(guard).getNextStartedActivity().getStringExtra("URL").startsWith(MM.bd() + "Pay/Tarakonesh.aspx?ID=" + MM.SD()));
		rows.performItemClick(null, 3, 0);
		assertEquals(JoinActivity.class.getName(), shadowOf(guard).getNextStartedActivity().getComponent().getClassName());
		rows.performItemClick(null, 4, 0);
		assertEquals(Intent.ACTION_DIAL, shadowOf(guard).getNextStartedActivity().getAction());
	}

	@Test
	public void theSubscriptionScreenShowsThePlansAndAsksForOne() throws Throwable {
		CCC plans = launch(CCC.class, new Intent());
		RadioButton first = (RadioButton) plans.findViewById(R.id.rb1);
		waitFor(() -> first.getText().toString().equals(TextFixer.Tashih("یک ماهه")));
		assertEquals(TextFixer.Tashih("کارت هدیه یک ساله"), ((TextView) plans.findViewById(R.id.rb8)).getText().toString());
		plans.findViewById(R.id.btnPay).performClick();
		assertEquals(TextFixer.Tashih("یکی از گزینه های پرداخت انتخاب نمایید"), ShadowToast.getTextOfLatestToast());
		first.setChecked(true);
		plans.findViewById(R.id.btnPay).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(plans).getNextStartedActivity()) != null);
		assertEquals("", next[0].getDataString());
	}

	@Test
	public void aChangeipReplyOfTheHomeFeedRewritesTheServerAddresses() throws Throwable {
		String url = "http://127.0.0.1:" + server.port() + "/";
		OO.RunQuery("Update TsettingApp set VAL='http://old.example/' Where ID='URLZEEB2'");
		hold("CHANGEIP~" + url + "~" + url);
		MainActivity home = launch(MainActivity.class, new Intent());
		waitFor(() -> MM.URL(1).equals(url));
		hold("");
		ListView grid = (ListView) home.findViewById(R.id.listallFRAG);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 5);
	}

	@Test
	public void aNotReplyClosesTheProgramForGood() throws Throwable {
		SecurityManager before = System.getSecurityManager();
		int[] exit = { -1 };
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			hold("NOT");
			launch(MainActivity.class, new Intent());
			for (long end = System.currentTimeMillis() + 15000; exit[0] != 0 && System.currentTimeMillis() < end; Thread.sleep(50))
				try {
					shadowOf(Looper.getMainLooper()).idle();
				} catch (SecurityException e) {
				}
		} finally {
				System.setSecurityManager(before);
		}
		assertEquals(0, exit[0]);
		hold("");
		assertTrue(launch(MainActivity.class, new Intent()).isFinishing());
	}
}
