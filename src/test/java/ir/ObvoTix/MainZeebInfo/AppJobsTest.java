package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8: the app market, from the home grid's F1ap item to the stand-in. */
public class AppJobsTest extends AppTestBase {

	@Test
	public void latestAppsListAndOpenOne() throws Exception {
		F1ap market = launch(F1ap.class, new Intent());
		AppListFragment page = fragment(market, AppListFragment.class);
		waitFor(() -> page.listView.getAdapter() != null);
		System.out.println("ROWS " + rows(page.listView));
		shadowOf(page.listView).performItemClick(0);
		Intent next = shadowOf(market).getNextStartedActivity();
		System.out.println("NEXT " + next + " " + next.getStringExtra("DATA"));
		AppDetailsActivity d = details(next);
		System.out.println("DET " + d.txtDetails.getText() + " | " + d.txtCommanLong.getText() + " | " + d.Install.getVisibility());
	}

	/**
	 * Opens the app page as MainTabActivity does: its first tab's intent, the activity a child of
	 * the tab host (so it has no action bar of its own). Robolectric's TabHost has no TabWidget, so
	 * the host stops at sizing the tabs (MainTabActivity:85), after both tabs are added.
	 */
	AppDetailsActivity details(Intent open) throws Exception {
		ActivityController<MainTabActivity> host = Robolectric.buildActivity(MainTabActivity.class, open);
		try {
			host.create();
		} catch (NullPointerException e) {
		}
		Intent tab = shadowOf(MainTabActivity.tabHost).getSpecByTag("tab1").getContentAsIntent();
		ActivityController<AppDetailsActivity> c = Robolectric.buildActivity(AppDetailsActivity.class, tab);
		ReflectionHelpers.setField(c.get(), "mParent", host.get());
		AppDetailsActivity d = c.setup().get();
		waitFor(() -> d.CountFile > 0);
		return d;
	}

	static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		throw new AssertionError("no " + type.getSimpleName());
	}

	static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			b.append(StartApp.texts(lv.getAdapter().getView(i, null, lv), new StringBuilder()).toString().trim()).append('\n');
		return b.toString();
	}
}
