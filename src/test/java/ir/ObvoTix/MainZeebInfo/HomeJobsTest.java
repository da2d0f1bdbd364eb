package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The program's start: the launcher, its grid from the stand-in, and the rules the start rests on. */
public class HomeJobsTest extends AppTestBase {

	private MainActivity openHome() throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView grid = (ListView) home.findViewById(R.id.listallFRAG);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 5);
		return home;
	}

	@Test
	public void launcherShowsTheGridAndATapStartsTheItemsScreen() throws Exception {
		MainActivity home = openHome();
		ListView grid = (ListView) home.findViewById(R.id.listallFRAG);
		int music = -1;
		for (int i = 0; i < grid.getAdapter().getCount() && music < 0; i++)
			if (StartApp.texts(grid.getAdapter().getView(i, null, grid), new StringBuilder()).indexOf("موزیک") >= 0)
				music = i;
		assertTrue(music >= 0);
		grid.performItemClick(grid.getAdapter().getView(music, null, grid), music, music);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals("ir.ObvoTix.MainZeebInfo.F1Mu", started.getComponent().getClassName());
	}

	@Test
	public void theKeyOfTheHomeFeedIsStoredAndReadBack() throws Exception {
		openHome();
		String key = MM.Key();
		MM.KEY = "";
		assertEquals(key, MM.Key());
		assertTrue(DBS.Read(MM.PathSaveSecur + "/0bg.rar").length() > 0);
	}

	@Test
	public void aChangeipReplyRewritesTheServerAddresses() throws Exception {
		MainActivity home = openHome();
		LM lm = (LM) home.getFragmentManager().findFragmentById(R.id.frame_container);
		String url = "http://127.0.0.1:" + server.port() + "/";
		OO.RunQuery("Update TsettingApp set VAL='http://old.example/' Where ID='URLZEEB'");
		lm.myHandlerPicEEE.obtainMessage(1, "C~" + url + "~" + url + "~").sendToTarget();
		waitFor(() -> MM.URL(0).equals(url));
		Cursor c = OO.RunQueryWithResult("Select * from TsettingApp Where ID='URLZEEB2'");
		c.moveToNext();
		assertEquals(url, c.getString(1));
	}

	@Test
	public void minusTenFromTheServerOpensTheBlockingScreen() throws Exception {
		java.lang.reflect.Method read = ServerClient.class.getDeclaredMethod("DataReturn", String.class);
		read.setAccessible(true);
		assertEquals(null, read.invoke(null, "<string xmlns=\"http://tempuri.org/\">-10</string>"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GuardActivity.class.getName(), started.getComponent().getClassName());
	}
}
