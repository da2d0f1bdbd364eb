package ir.ObvoTix.MainZeebInfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import stub.StubServer;

/**
 * Starts the server stand-in in-process on a free port and points the app at it, the way the
 * TSettingApp rows URLZEEB / URLZEEB2 do on a device. The stand-in runs once for all tests, so that
 * the base URLs MM caches stay valid.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		if (server == null)
			server = StubServer.start(0, Paths.get("stubs/data"));
		context = RuntimeEnvironment.getApplication();
		// the device serial MM.SD() sends with every call needs the phone-state permission
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		MM.PathSaveSecur = context.getFilesDir().getAbsolutePath();
		OO.PathSQL = MM.PathSaveSecur + "/InfoV18.db";
		OO.PathSQLSMS = DownloadService.BackUp() + "/SMSV17.db";
		OO.DB = null;
		OO.DBSMS = null;
		OOM.PathSQLSMS2 = DownloadService.BackUp() + "/Message.db";
		OOM.DB2 = null;
		S.manager = context.getPackageManager();
		ServerClient.appContext = context;
		ServerClient.css = context;
		MM.PathSave = DownloadService.Temp();
		String url = "http://127.0.0.1:" + server.port() + "/";
		OO.RunQuery("Delete from TSettingApp where ID='URLZEEB' or ID='URLZEEB2'");
		OO.RunQuery("Insert into TSettingApp Values('URLZEEB','" + url + "')");
		OO.RunQuery("Insert into TSettingApp Values('URLZEEB2','" + url + "')");
		resetServerUrl();
	}

	/**
	 * Builds the cached server URL from the setting on the test thread. Left empty, the page loads
	 * would build it at once, and one whose read met the shared connection being reset would cache
	 * the built-in default for every later test.
	 */
	static void resetServerUrl() {
		MM.bc = "";
		MM.bd = "";
		MM.cv();
	}

	/**
	 * Lets the worker threads a test started (page loads, image downloads) end before the next test
	 * sets up, so that none of them posts to a screen of a finished test.
	 */
	@After
	public void letWorkersFinish() throws InterruptedException {
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end && workersAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static boolean workersAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getName().startsWith("Thread-"))
				return true;
		return false;
	}

	/** The stand-in's base URL, as the app's URLZEEB setting holds it. */
	static String base() {
		return "http://127.0.0.1:" + server.port() + "/";
	}

	/** Opens a screen's options menu and selects its entry at index. */
	static void menu(Activity screen, int index) {
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.getItem(index));
	}

	/** The intent a tap on the home grid item whose code starts with the given one sends. */
	protected Intent fromHome(String code) throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView grid = (ListView) home.findViewById(R.id.listallFRAG);
		// The grid may first show the feed an earlier start kept, then the stand-in's: waits for the item.
		int[] at = { -1 };
		waitFor(() -> {
			ListAdapter a = grid.getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++)
				if (((ITemTextAndPicMain) a.getItem(i)).Class.startsWith(code))
					at[0] = i;
			return at[0] >= 0;
		});
		shadowOf(grid).performItemClick(at[0]);
		return shadowOf(home).getNextStartedActivity();
	}

	/** Starts a screen as the program does, with the given intent extras already set. */
	protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
		intent.setClass(context, screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, while worker threads talk to the stand-in. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in time");
	}
}
