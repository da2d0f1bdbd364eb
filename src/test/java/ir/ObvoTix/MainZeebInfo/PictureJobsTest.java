package ir.ObvoTix.MainZeebInfo;

import static ir.ObvoTix.MainZeebInfo.VideoJobsTest.assertSaved;
import static ir.ObvoTix.MainZeebInfo.VideoJobsTest.base;
import static ir.ObvoTix.MainZeebInfo.VideoJobsTest.choose;
import static ir.ObvoTix.MainZeebInfo.VideoJobsTest.list;
import static ir.ObvoTix.MainZeebInfo.VideoJobsTest.saved;
import static ir.ObvoTix.MainZeebInfo.VideoJobsTest.search;
import static ir.ObvoTix.MainZeebInfo.VideoJobsTest.started;
import static ir.ObvoTix.MainZeebInfo.VideoJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The HD picture club (F1Pi), its full-screen pager (F1Vp) and gallery page (P6 =
 * PictureViewerActivity), the selected galleries (PictureListActivity2) and today's newspapers
 * (F1VpN, the home grid's NEP item), against the stand-in's pictures.txt.
 */
public class PictureJobsTest extends AppTestBase {

	/** Gallery 312's four pictures, as TypePicGal's suffix completes them. */
	static String[] gallery312() {
		String[] u = new String[4];
		for (int n = 1; n <= 4; n++)
			u[n - 1] = base() + "ImageArtist/312-" + n + ".jpg";
		return u;
	}

	@Test
	public void galleriesAreListedByCategory() throws Throwable {
		F1Pi pics = launch(F1Pi.class, VideoJobsTest.fromHome(this, "F1Pi"));
		AdapterView<?> latest = list(this, pics, P16.class, 0, null);
		assertEquals(11, latest.getCount()); // a page of 10 and the footer spinner
		assertEquals(TextFixer.Tashih("بازیگران جشنواره فجر"), text(latest, 0, R.id.text1));
		assertEquals("4", text(latest, 0, R.id.txtCountUpdateRow));
		AdapterView<?> faces = list(this, pics, P16.class, 1, null);
		assertEquals(2, faces.getCount());
		assertEquals(TextFixer.Tashih("ورزشکاران المپیک"), text(faces, 1, R.id.text1));
	}

	@Test
	public void searchedGalleriesAreListed() throws Throwable {
		F1Pi pics = launch(F1Pi.class, new Intent());
		search(this, pics, "کویر");
		AdapterView<?> found = list(this, pics, P16.class, 0, "کویر");
		assertEquals(1, found.getCount());
		assertEquals(TextFixer.Tashih("کویر مرنجاب"), text(found, 0, R.id.text1));
	}

	@Test
	public void galleryOpensInTheFullScreenPager() throws Throwable {
		F1Pi pics = launch(F1Pi.class, new Intent());
		choose(list(this, pics, P16.class, 0, null), 0, 0);
		Intent pager = started(this, pics);
		assertEquals(F1Vp.class.getName(), pager.getComponent().getClassName());
		assertArrayEquals(gallery312(), pager.getStringArrayExtra("LIST"));
		F1Vp viewer = launch(F1Vp.class, pager);
		ViewPager vp = viewer.findViewById(R.id.pager);
		assertEquals(4, vp.getAdapter().getCount());
		assertTrue(shown(viewer).contains("<img src=\"" + gallery312()[0] + "\""));
		viewer.findViewById(R.id.btnNextImage).performClick();
		assertEquals(1, vp.getCurrentItem());
		viewer.findViewById(R.id.downloadimage).performClick();
		assertSaved(saved(this, gallery312()[1]), "Picture", 88);
		viewer.findViewById(R.id.btnBackImage).performClick();
		viewer.findViewById(R.id.btnBackImage).performClick();
		assertEquals(0, vp.getCurrentItem());
		assertEquals("ابتدا تصاویر هستید !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryOpensAsAPageAndDownloadsAll() throws Throwable {
		F1Pi pics = launch(F1Pi.class, new Intent());
		choose(list(this, pics, P16.class, 0, null), 1, 1);
		Intent page = started(this, pics);
		assertEquals(PictureViewerActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("311", page.getStringExtra("ID"));
		assertEquals("طبیعت پاییزی شمال", page.getStringExtra("TITLE"));
		assertEquals(3, page.getIntExtra("CP", 0));
		assertEquals(".jpg", page.getStringExtra("TYPE"));
		PictureViewerActivity gallery = launch(PictureViewerActivity.class, page);
		String html = shadowOf((WebView) gallery.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(base() + "ImageArtist/311-3"));
		gallery.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("دانلود تمام تصاویر این گالری")));
		assertEquals(DownloadActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, gallery.DataSpilter.size());
		for (String url : gallery.DataSpilter)
			assertSaved(saved(this, url), "Picture", 88);
	}

	@Test
	public void galleryDownloadsAllItsPicturesFromTheList() throws Throwable {
		F1Pi pics = launch(F1Pi.class, new Intent());
		choose(list(this, pics, P16.class, 0, null), 2, 2);
		assertEquals(DownloadActivity.class.getName(), started(this, pics).getComponent().getClassName());
		for (int n = 1; n <= 5; n++)
			assertSaved(saved(this, base() + "ImageArtist/310-" + n + ".jpg"), "Picture", 88);
	}

	@Test
	public void favouriteGalleriesAreStoredAndListed() throws Throwable {
		F1Pi pics = launch(F1Pi.class, new Intent());
		choose(list(this, pics, P16.class, 0, null), 3, 3);
		waitFor(() -> "به علاقه مندی ها اضافه شد".equals(ShadowToast.getTextOfLatestToast()));
		pics.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih("علاقه مندی ها")));
		AdapterView<?> favs = list(this, pics, P16.class, 0, "FAVO");
		assertEquals(1, favs.getCount());
		assertEquals(TextFixer.Tashih("آرایش عروس"), text(favs, 0, R.id.text1));
	}

	@Test
	public void selectedGalleriesAreFetchedStoredAndOpened() throws Throwable {
		PictureListActivity2 galleries = launch(PictureListActivity2.class, new Intent());
		ListView rows = galleries.findViewById(R.id.listallsms);
		assertNull(rows.getAdapter()); // nothing stored yet
		galleries.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih(galleries.getString(R.string.TUpdate))));
		Intent again = started(this, galleries);
		assertEquals(PictureListActivity2.class.getName(), again.getComponent().getClassName());
		galleries = launch(PictureListActivity2.class, again);
		rows = galleries.findViewById(R.id.listallsms);
		assertEquals(12, rows.getCount());
		assertEquals(TextFixer.Tashih("بازیگران جشنواره فجر"), text(rows, 0, R.id.text1));
		rows.performItemClick(null, 1, 0);
		Intent page = shadowOf(galleries).getNextStartedActivity();
		assertEquals(PictureViewerActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("311", page.getStringExtra("ID"));
		assertEquals("طبیعت پاییزی شمال", page.getStringExtra("TITLE"));
		assertEquals(3, page.getIntExtra("CP", 0));
	}

	@Test
	public void aRefreshWithNoNewGalleriesKeepsTheList() throws Throwable {
		PictureListActivity2 galleries = launch(PictureListActivity2.class, new Intent());
		galleries.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih(galleries.getString(R.string.TUpdate))));
		started(this, galleries);
		Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='LastPicArtist'");
		c.moveToNext();
		assertEquals("312", c.getString(1));
		galleries.onOptionsItemSelected(new RoboMenuItem().setTitle(TextFixer.Tashih(galleries.getString(R.string.TUpdate))));
		String done = TextFixer.Tashih(galleries.getString(R.string.UpdateSuccessCount)) + 0;
		waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(galleries).getNextStartedActivity());
		assertEquals(12, OO.RunQueryWithResult("select * from TPic").getCount());
	}

	@Test
	public void galleryListPagesByTheLastId() throws Throwable {
		F1Pi pics = launch(F1Pi.class, new Intent());
		AbsListView latest = (AbsListView) list(this, pics, P16.class, 0, null);
		shadowOf(latest).getOnScrollListener().onScroll(latest, 0, 11, 11);
		waitFor(() -> latest.getCount() == 13);
		assertEquals(TextFixer.Tashih("عکس های قدیمی تهران"), text(latest, 11, R.id.text1));
	}

	@Test
	public void todaysNewspaperIsPagedAndDownloaded() throws Throwable {
		MainMenuActivity2 menu = launch(MainMenuActivity2.class, new Intent());
		ListView rows = menu.findViewById(R.id.listallsms);
		rows.performItemClick(null, 5, 0);
		Intent paper = shadowOf(menu).getNextStartedActivity();
		assertEquals(F1VpN.class.getName(), paper.getComponent().getClassName());
		F1VpN viewer = launch(F1VpN.class, paper);
		ViewPager vp = viewer.findViewById(R.id.pager);
		waitFor(() -> vp.getAdapter() != null);
		assertEquals(2, vp.getAdapter().getCount());
		viewer.findViewById(R.id.btnNextImage).performClick();
		viewer.findViewById(R.id.btnNextImage).performClick();
		assertEquals(1, vp.getCurrentItem());
		assertEquals("انتهای تصاویر هستید !", ShadowToast.getTextOfLatestToast());
		viewer.findViewById(R.id.downloadimage).performClick();
		assertEquals(88, saved(this, base() + "News/n105b.png").length());
	}

	@Test
	public void newspaperFailureShowsAnError() throws Throwable {
		MM.cv();
		MM.bc = "http://127.0.0.1:1/V18/CenterData.asmx";
		try {
			F1VpN viewer = launch(F1VpN.class, new Intent());
			String error = TextFixer.Tashih(viewer.getString(R.string.ErrorUpdate));
			waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			MM.bc = "";
		}
	}

	/** The page the pager's current PictureViewerFragment shows. */
	static String shown(F1Vp viewer) {
		for (Fragment f : viewer.getSupportFragmentManager().getFragments())
			if (f instanceof PictureViewerFragment && f.getArguments().getString("URL").equals(gallery312()[0]))
				return shadowOf((WebView) f.getView().findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		return "";
	}
}
