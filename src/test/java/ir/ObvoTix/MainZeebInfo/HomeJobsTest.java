package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

/**
 * The program's start: the launcher, its grid from the stand-in, and the key of the home feed. The
 * CHANGEIP and blocking-code replies of the feed are in BlockingJobsTest.
 */
public class HomeJobsTest extends AppTestBase {

	private MainActivity openHome() throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView grid = (ListView) home.findViewById(R.id.listallFRAG);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 5);
		return home;
	}

	@Test
	public void launcherShowsTheGridAndATapStartsTheItemsScreen() throws Exception {
		VideoJobsTest.fromHome(this, "F1Mu");
	}

	@Test
	public void theKeyOfTheHomeFeedIsStoredAndReadBack() throws Exception {
		openHome();
		String key = MM.Key();
		MM.KEY = "";
		assertEquals(key, MM.Key());
		assertTrue(DBS.Read(MM.PathSaveSecur + "/0bg.rar").length() > 0);
	}
}
