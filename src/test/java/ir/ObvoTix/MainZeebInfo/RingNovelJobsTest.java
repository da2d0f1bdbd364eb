package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Ringtones, SMS tones and alarms (F1Ring), and novels and stories (F1Rom). */
public class RingNovelJobsTest extends AppTestBase {

	@Before
	public void reset() {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/**
	 * MediaStore, for the tones set: Android files a path outside /storage under the "internal"
	 * volume, and Robolectric's shared storage lies outside it, which Robolectric's own fake refuses.
	 */
	public static class Media extends ContentProvider {
		static final List<ContentValues> added = new ArrayList<>();

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			added.add(values);
			return ContentUris.withAppendedId(uri, added.size());
		}

		public String getType(Uri uri) {
			return "audio/mp3";
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			return null;
		}
	}

	/** The host's page (a fragment of the given class) whose TYPE and SEARCH match. */
	static <T extends Fragment> T page(FragmentActivity host, Class<T> kind, int type, String search) {
		for (Fragment f : host.getSupportFragmentManager().getFragments())
			if (kind.isInstance(f) && f.getArguments().getInt("TYPE", 0) == type
					&& search.equals(f.getArguments().getString("SEARCH") == null ? "0" : f.getArguments().getString("SEARCH")))
				return kind.cast(f);
		return null;
	}

	RingtoneListFragment ringPage(F1Ring host, int type, String search, int rows) throws Exception {
		waitFor(() -> page(host, RingtoneListFragment.class, type, search) != null && page(host, RingtoneListFragment.class, type, search).menuRecords.size() == rows);
		return page(host, RingtoneListFragment.class, type, search);
	}

	@Test
	public void ringtonesBrowseByKindAndPreview() throws Exception {
		F1Ring host = launch(F1Ring.class, new Intent());
		RingtoneListFragment latest = ringPage(host, 0, "0", 10);
		assertEquals("زنگ تماس بهار", latest.menuRecords.get(0).Text);
		assertEquals("rsms", latest.menuRecords.get(1).ImageName);
		// The tab beside it holds only ringtones (kind 1).
		assertEquals(5, ringPage(host, 1, "0", 5).menuRecords.size());
		VideoJobsTest.choose(latest.listView, 0, 0);
		waitFor(() -> latest.URLO.equals(base() + "Ring/ring712.mp3"));
	}

	/** "Set" downloads the tone into BackUp and makes it the ringtone, SMS tone or alarm by its kind. */
	@Test
	public void ringtoneIsDownloadedAndSet() throws Exception {
		RingtoneListFragment latest = ringPage(launch(F1Ring.class, new Intent()), 0, "0", 10);
		VideoJobsTest.choose(latest.listView, 0, 1);
		waitFor(() -> "با موفقیت نصب شد".equals(ShadowToast.getTextOfLatestToast()));
		File tone = new File(DownloadService.BackUp(), "712S.mp3");
		assertEquals(tone.getPath(), Media.added.get(Media.added.size() - 1).getAsString(MediaStore.MediaColumns.DATA));
		assertEquals(true, Media.added.get(Media.added.size() - 1).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertTrue(Settings.System.getString(context.getContentResolver(), Settings.System.RINGTONE).endsWith("/" + Media.added.size()));
	}

	/** An alarm goes in as an alarm sound, with the notice about existing alarms. */
	@Test
	public void alarmIsSetWithItsNotice() throws Exception {
		RingtoneListFragment latest = ringPage(launch(F1Ring.class, new Intent()), 0, "0", 10);
		VideoJobsTest.choose(latest.listView, 2, 1);
		waitFor(() -> "با موفقیت نصب شد".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(true, Media.added.get(Media.added.size() - 1).getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
		assertTrue(Settings.System.getString(context.getContentResolver(), Settings.System.ALARM_ALERT).endsWith("/" + Media.added.size()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void favouriteRingIsListedUnderTheStar() throws Exception {
		F1Ring host = launch(F1Ring.class, new Intent());
		RingtoneListFragment latest = ringPage(host, 0, "0", 10);
		VideoJobsTest.choose(latest.listView, 3, 2);
		waitFor(() -> "به علاقه مندی ها اضافه شد".equals(ShadowToast.getTextOfLatestToast()));
		menu(host, 0);
		assertEquals("زنگ آرام ویبره", ringPage(host, 0, "FAVO", 1).menuRecords.get(0).Text);
	}

	@Test
	public void ringSearchFromTheSearchDialog() throws Exception {
		F1Ring host = launch(F1Ring.class, new Intent());
		host.onSearchRequested();
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) search.findViewById(R.id.txttxt)).setText("پیامک");
		search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("صدای پیامک قطره", ringPage(host, 0, "پیامک", 3).menuRecords.get(0).Text);
	}

	/** Past the last row the server's empty reply (null) ends the list: no row comes twice. */
	@Test
	public void ringListEndsAfterTheLastPage() throws Exception {
		RingtoneListFragment latest = ringPage(launch(F1Ring.class, new Intent()), 0, "0", 10);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(latest.listView, "mOnScrollListener");
		scroll.onScroll(latest.listView, 2, 10, 12);
		waitFor(() -> latest.menuRecords.size() == 12);
		scroll.onScroll(latest.listView, 4, 10, 14);
		waitFor(() -> latest.FRAG.findViewById(R.id.ProgressEndList).getVisibility() == android.view.View.GONE);
		assertEquals(12, latest.menuRecords.size());
		assertTrue(latest.UpdateState);
	}

	/** Home item F1Rom: novels and stories by kind, each opened as its page in WebPageActivity3. */
	@Test
	public void novelsBrowseAndOpen() throws Exception {
		F1Rom host = launch(F1Rom.class, new Intent());
		waitFor(() -> page(host, P19.class, 0, "0") != null && page(host, P19.class, 0, "0").menuRecords.size() == 10);
		P19 latest = page(host, P19.class, 0, "0");
		assertEquals("رمان عاشقانه پاییز", latest.menuRecords.get(0).Text);
		assertEquals("rroman", latest.menuRecords.get(0).ImageName);
		assertEquals("rdastan", latest.menuRecords.get(1).ImageName);
		waitFor(() -> page(host, P19.class, 1, "0") != null && page(host, P19.class, 1, "0").menuRecords.size() == 4);
		latest.listView.performItemClick(null, 1, 0);
		Intent read = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebPageActivity3.class.getName(), read.getComponent().getClassName());
		assertTrue(read.getStringExtra("URL").startsWith(base() + "AMO.aspx?ID=611&"));
		assertTrue(read.getStringExtra("URL").endsWith("&Roman=1"));
		assertEquals("داستان کوتاه خانه قدیمی", read.getStringExtra("TITLE"));
	}

	@Test
	public void novelSearchFromTheTagDialog() throws Exception {
		F1Rom host = launch(F1Rom.class, new Intent());
		host.onSearchRequested();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txttag) != null);
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) search.findViewById(R.id.txttxt)).setText("قلعه");
		search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> page(host, P19.class, 0, "قلعه") != null && page(host, P19.class, 0, "قلعه").menuRecords.size() == 1);
		assertEquals("605", page(host, P19.class, 0, "قلعه").itemIds.get(0));
	}
}
