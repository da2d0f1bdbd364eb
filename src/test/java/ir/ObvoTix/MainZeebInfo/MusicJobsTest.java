package ir.ObvoTix.MainZeebInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

/** Music, from the home grid's F1Mu item to the player and its notification. */
public class MusicJobsTest extends AppTestBase {

	@Before
	public void resetPlayer() {
		MusicPlayerService.data.clear();
		MusicPlayerService.Row = 0;
		MusicPlayerService.Stop = false;
		MusicPlayerService.mediaPlayer = null;
		MyNotification.mNotificationManager = null;
	}

	/** F1Mu's music page of the given TYPE and search ("0" none; no album or video filter). */
	static MusicListFragment page(F1Mu host, int type, String search) {
		for (Fragment f : host.getSupportFragmentManager().getFragments())
			if (f instanceof MusicListFragment && ((MusicListFragment) f).TypeMusic == type && ((MusicListFragment) f).Album == 0
					&& ((MusicListFragment) f).Video == 0 && search.equals(((MusicListFragment) f).Search))
				return (MusicListFragment) f;
		return null;
	}

	static MusicListFragment page(F1Mu host, int type) {
		return page(host, type, "0");
	}

	static List<String> texts(List<RecordMenu> records) {
		List<String> out = new ArrayList<>();
		for (RecordMenu r : records)
			out.add(r.Text);
		return out;
	}

	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Whether the screen was among those started since the last look. */
	boolean started(Class<?> screen) {
		boolean found = false;
		for (Intent i = next(); i != null; i = next())
			found |= i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName());
		return found;
	}

	@Test
	public void browseMusicAndOpenAnAlbum() throws Exception {
		F1Mu host = launch(F1Mu.class, new Intent());
		waitFor(() -> page(host, 0) != null && page(host, 0).records.size() == 10);
		MusicListFragment latest = page(host, 0);
		assertEquals("آلبوم باران - محسن نمونه", latest.records.get(0).Text);
		// The genre tab next to it lists only its genre (TYPE 1, pop).
		waitFor(() -> page(host, 1) != null && page(host, 1).records.size() == 5);
		assertTrue(texts(page(host, 1).records).contains("تک آهنگ کوه - مریم آزمایشی"));
		// The first page carries the banner header, so the first row is at position 1.
		assertTrue(latest.vheader != null);
		// Its pictures go to its buttons, not to the first rows.
		ImageButton banner = (ImageButton) latest.vheader.findViewById(R.id.IMA1);
		waitFor(() -> shadowOf(banner.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
		assertTrue(!String.valueOf(latest.records.get(0).ImageName).endsWith("b412S.zip"));
		latest.listView.performItemClick(null, 1, 0);
		Intent album = next();
		assertEquals(PicViewActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("412", album.getStringExtra("DATA"));
	}

	/** Taps the row, then the entry of the menu it opens; returns the menu's size. */
	static int tapMenu(ListView list, int row, int entry) {
		list.performItemClick(null, row, 0);
		ListView menu = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view);
		menu.performItemClick(null, entry, 0);
		return menu.getAdapter().getCount();
	}

	/** Opens album 412's page and taps the row's menu entry (0 play, 1 play here, 2 download, 4 lyrics). */
	void tapTrack(int row, int entry) throws Exception {
		PicViewActivity page = launch(PicViewActivity.class, new Intent().putExtra("DATA", "412"));
		waitFor(() -> page.records.size() == 4);
		// Only tracks with lyrics have the fifth entry.
		assertEquals(row < 2 ? 5 : 4, tapMenu(page.listView, row, entry));
	}

	@Test
	public void albumTrackStreamsInThePlayer() throws Exception {
		tapTrack(0, 0);
		waitFor(() -> MusicPlayerService.data.size() == 1);
		assertEquals(base() + "Music/baran-Q320.mp3", MusicPlayerService.data.get(0).Path);
		assertEquals(MusicPlayer.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void albumTrackDownloadsIntoTheMusicFolder() throws Exception {
		tapTrack(2, 2);
		File saved = new File(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.Music), "aseman-Q320.mp3");
		waitFor(() -> saved.length() == 2533);
		assertTrue(started(DownloadActivity.class));
	}

	@Test
	public void albumTrackLyricsOpenInTheTextViewer() throws Exception {
		tapTrack(1, 4);
		waitFor(() -> TextViewerActivity.ShowText.startsWith("باران می بارد"));
		ActivityController<TextViewerActivity> viewer = Robolectric.buildActivity(TextViewerActivity.class, next()).setup();
		assertEquals("باران می بارد\nو شهر آرام است", ((TextView) viewer.get().findViewById(R.id.txtShower)).getText().toString());
		// Turned, it still copies the text.
		assertEquals(TextFixer.Tashih("کپی در حافظه"), ((Button) viewer.recreate().get().findViewById(R.id.btnRestart)).getText().toString());
	}

	/**
	 * A streamed track plays in the player with its lyrics and goes on after the screen closes,
	 * driven by the notification's buttons (explicit broadcasts to NotificationMusic) and the
	 * player's own (onClick in the layout).
	 */
	@Test
	public void playerPlaysOnWithItsNotification() throws Exception {
		ActivityController<MusicPlayer> player = play("baran-Q128.mp3", "shab-Q128.mp3");
		TextView lyrics = (TextView) player.get().findViewById(R.id.textView);
		waitFor(() -> lyrics.getText().toString().startsWith("باران می بارد"));
		// Next and previous release the track's player as they replace it.
		MediaPlayer first = MusicPlayerService.mediaPlayer;
		player.get().findViewById(R.id.media_ff).performClick();
		waitFor(() -> MusicPlayerService.Row == 1 && MusicPlayerService.mediaPlayer.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		player.get().findViewById(R.id.media_rew).performClick();
		waitFor(() -> MusicPlayerService.Row == 0 && MusicPlayerService.mediaPlayer.isPlaying());
		player.get().findViewById(R.id.media_pause).performClick();
		assertTrue(MusicPlayerService.Stop && !MusicPlayerService.mediaPlayer.isPlaying());
		player.pause().stop().destroy();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getNotification(548853) != null);
		notification("Music_Playe").send();
		waitFor(() -> !MusicPlayerService.Stop && MusicPlayerService.mediaPlayer.isPlaying());
		notification("Music_Next").send();
		waitFor(() -> MusicPlayerService.Row == 1 && MusicPlayerService.mediaPlayer.isPlaying());
		notification("Music_Cancelled").send();
		waitFor(() -> MusicPlayerService.Stop && shadowOf(nm).getAllNotifications().isEmpty());
	}

	/** The notification button's PendingIntent, which exists only in its explicit form. */
	PendingIntent notification(String action) {
		return PendingIntent.getBroadcast(context, 0, new Intent(action, null, context, NotificationMusic.class), PendingIntent.FLAG_NO_CREATE);
	}

	/** Opened again (from the notification) while its track plays, the player takes the track up: the seek bar spans it. */
	@Test
	public void playerReopenedWhilePlaying() throws Exception {
		play("baran-Q128.mp3", "shab-Q128.mp3").pause().stop().destroy();
		// As on a device, the player refuses a call its state does not allow.
		shadowOf(MusicPlayerService.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		MusicPlayer again = launch(MusicPlayer.class, new Intent());
		SeekBar seek = (SeekBar) again.findViewById(R.id.seekBar);
		waitFor(() -> seek.getMax() == 3000 && MusicPlayerService.mediaPlayer.isPlaying());
	}

	@Test
	public void searchListsOnlyMatchingAlbums() throws Exception {
		F1Mu host = launch(F1Mu.class, new Intent().putExtra("SEARCH", "باران"));
		waitFor(() -> page(host, 0, "باران") != null && page(host, 0, "باران").records.size() == 1);
		assertEquals("آلبوم باران - محسن نمونه", page(host, 0, "باران").records.get(0).Text);
	}

	/** The album page's star adds it to the favourites, which F1Mu's star then lists, also after Back left them. */
	@Test
	public void favouriteAlbumIsListedUnderTheStar() throws Exception {
		PicViewActivity album = launch(PicViewActivity.class, new Intent().putExtra("DATA", "409"));
		waitFor(() -> album.records.size() == 1);
		menu(album, 0);
		waitFor(() -> "به علاقه مندی ها اضافه شد".equals(ShadowToast.getTextOfLatestToast()));
		F1Mu host = launch(F1Mu.class, new Intent());
		menu(host, 0);
		waitFor(() -> page(host, 0, "FAVO") != null && page(host, 0, "FAVO").records.size() == 1);
		assertEquals("تک آهنگ دریا - سارا نمونه", page(host, 0, "FAVO").records.get(0).Text);
		// Back leaves the favourites, and the star shows them again.
		host.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(page(host, 0, "FAVO") == null);
		menu(host, 0);
		waitFor(() -> page(host, 0, "FAVO") != null);
	}

	/** Scrolling to the end asks for the rows after the last id; a reply with no "`" ends the list. */
	@Test
	public void listPagesByTheLastId() throws Exception {
		F1Mu host = launch(F1Mu.class, new Intent());
		waitFor(() -> page(host, 0) != null && page(host, 0).records.size() == 10);
		MusicListFragment latest = page(host, 0);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(latest.listView, "mOnScrollListener");
		scroll.onScroll(latest.listView, 2, 10, 12);
		waitFor(() -> latest.records.size() == 12);
		assertEquals("401", latest.LastRow);
		scroll.onScroll(latest.listView, 4, 10, 14);
		waitFor(() -> latest.FRAG.findViewById(R.id.ProgressEndList).getVisibility() == android.view.View.GONE);
		assertEquals(12, latest.records.size());
	}

	@Test
	public void failedLoadOffersRetry() throws Exception {
		MM.bc = "http://127.0.0.1:1/V18/CenterData.asmx";
		MM.bd = "x";
		F1Mu host = launch(F1Mu.class, new Intent().putExtra("SEARCH", "شب"));
		// Each page that failed (the search page and the tab beside it) shows its own retry dialog.
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
		resetServerUrl();
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			assertEquals("No internet connection", ((TextView) d.findViewById(R.id.txtprogressupdate)).getText().toString());
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		waitFor(() -> page(host, 0, "شب").records.size() == 1);
	}

	/** The player on a queue of streamed tracks of the stand-in, as PicViewActivity fills it. */
	ActivityController<MusicPlayer> play(String... files) throws Exception {
		for (String f : files) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base() + "Music/" + f), new ShadowMediaPlayer.MediaInfo(3000, 0));
			vDownload track = new vDownload();
			track.Text1 = f;
			track.Text2 = "";
			track.Path = base() + "Music/" + f;
			MusicPlayerService.data.add(track);
		}
		MusicPlayerService.ScanAllMusic = false;
		ActivityController<MusicPlayer> player = Robolectric.buildActivity(MusicPlayer.class, new Intent(context, MusicPlayer.class)).setup();
		waitFor(() -> MusicPlayerService.mediaPlayer != null && MusicPlayerService.mediaPlayer.isPlaying());
		return player;
	}

	@Test
	public void playerPlaysDownloadedTracksNewestFirst() throws Exception {
		musicFolder("shab-Q128.mp3", "baran-Q320.mp3");
		MusicPlayer player = launch(MusicPlayer.class, new Intent());
		waitFor(() -> MusicPlayerService.mediaPlayer != null && MusicPlayerService.mediaPlayer.isPlaying());
		assertEquals(2, MusicPlayerService.data.size());
		assertEquals("باران\nbaran", ((TextView) player.findViewById(R.id.songName)).getText().toString());
	}

	/** Opened with nothing queued, the player plays the folder's only track. */
	@Test
	public void playerPlaysTheOnlyDownloadedTrack() throws Exception {
		musicFolder("shab-Q128.mp3");
		launch(MusicPlayer.class, new Intent());
		waitFor(() -> MusicPlayerService.mediaPlayer != null && MusicPlayerService.mediaPlayer.isPlaying());
		assertEquals(1, MusicPlayerService.data.size());
	}

	/** The music folder, emptied, with the given tracks of the stand-in, the last the newest. */
	static File musicFolder(String... files) throws Exception {
		File folder = new File(DownloadService.ChackAndCreateDirectory(DownloadService.PathFile.Music));
		for (File old : folder.listFiles())
			old.delete();
		MusicPlayer.ListDownloadMusic.clear();
		for (int i = 0; i < files.length; i++)
			keepTrack(folder, files[i], 1000000 * (i + 1));
		return folder;
	}

	static File keepTrack(File folder, String f, long modified) throws Exception {
		File to = new File(folder, f);
		Files.copy(Paths.get("stubs/data/files/Music/" + f), to.toPath());
		to.setLastModified(modified);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(to.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		return to;
	}

	/** A track downloaded meanwhile joins the list when the player opens again; the list being played is not emptied and refilled under it. */
	@Test
	public void reopenedPlayerAddsANewDownload() throws Exception {
		File folder = musicFolder("shab-Q128.mp3", "baran-Q320.mp3");
		MusicPlayerService.ScanAllMusic = true;
		launch(MusicPlayer.class, new Intent());
		waitFor(() -> MusicPlayerService.mediaPlayer != null && MusicPlayerService.mediaPlayer.isPlaying());
		List<vDownload> playing = MusicPlayerService.data;
		assertEquals(2, playing.size());
		keepTrack(folder, "aseman-Q128.mp3", 3000000);
		launch(MusicPlayer.class, new Intent());
		waitFor(() -> MusicPlayerService.data.size() == 3);
		assertTrue(MusicPlayerService.data.get(0).Path.endsWith("aseman-Q128.mp3"));
		assertEquals(2, playing.size());
	}

	/** Deleting the only track from the player deletes its file, stops it and closes the player. */
	@Test
	public void deletingTheOnlyTrackClosesThePlayer() throws Exception {
		File track = new File(musicFolder("shab-Q128.mp3"), "shab-Q128.mp3");
		vDownload row = new vDownload();
		row.Text1 = "شب";
		row.Text2 = "";
		row.Path = track.getPath();
		row.ImageString = "musicp";
		MusicPlayerService.data.add(row);
		MusicPlayerService.ScanAllMusic = true;
		MusicPlayer player = launch(MusicPlayer.class, new Intent());
		waitFor(() -> MusicPlayerService.mediaPlayer != null && MusicPlayerService.mediaPlayer.isPlaying());
		player.findViewById(R.id.mediaDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(!track.exists() && player.isFinishing() && !MusicPlayerService.mediaPlayer.isPlaying());
	}

	/**
	 * The service (started by the home screen, and restarted if killed) pauses when the headset is
	 * pulled out, not when it is plugged in or when the last state is replayed; the headset's media
	 * buttons reach ButtonBlue (MEDIA_BUTTON): play/pause toggles, next moves on.
	 */
	@Test
	public void headsetUnplugAndButtons() throws Exception {
		play("baran-Q128.mp3", "shab-Q128.mp3");
		context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertEquals(Service.START_STICKY, Robolectric.buildService(MusicPlayerService.class).create().get().onStartCommand(null, 0, 1));
		context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(!MusicPlayerService.Stop && MusicPlayerService.mediaPlayer.isPlaying());
		context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		waitFor(() -> MusicPlayerService.Stop && !MusicPlayerService.mediaPlayer.isPlaying());
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
		waitFor(() -> !MusicPlayerService.Stop && MusicPlayerService.mediaPlayer.isPlaying());
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		waitFor(() -> MusicPlayerService.Row == 1 && MusicPlayerService.mediaPlayer.isPlaying());
	}

	/** A ringing call pauses the music (CallReceiver on PHONE_STATE) and the end of the call, missed or answered, resumes it. */
	@Test
	public void phoneCallPausesAndResumes() throws Exception {
		play("baran-Q128.mp3");
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		waitFor(() -> MusicPlayerService.Stop && !MusicPlayerService.mediaPlayer.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		waitFor(() -> !MusicPlayerService.Stop && MusicPlayerService.mediaPlayer.isPlaying());
		// The next call is answered: ringing, then off the hook, then idle resumes too.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		waitFor(() -> MusicPlayerService.Stop && !MusicPlayerService.mediaPlayer.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		waitFor(() -> !MusicPlayerService.Stop && MusicPlayerService.mediaPlayer.isPlaying());
	}

	/** A track without lyrics offers the composer; the text sent there is the lyrics shown on return. */
	@Test
	public void missingLyricsAreSentFromTheComposer() throws Exception {
		ActivityController<MusicPlayer> player = play("aseman-Q128.mp3");
		Button add = (Button) player.get().findViewById(R.id.MatnMusic);
		waitFor(() -> add.getVisibility() == android.view.View.VISIBLE);
		add.performClick();
		Intent compose = next();
		assertEquals("MATNM~`" + base() + "Music/aseman-Q128.mp3", compose.getStringExtra("StringTitle"));
		ShowMessageActivity composer = launch(ShowMessageActivity.class, compose);
		((EditText) composer.findViewById(R.id.txtmessage)).setText("آسمان آبی است");
		composer.findViewById(R.id.btnsendsms).performClick();
		waitFor(composer::isFinishing);
		player.pause().resume();
		TextView lyrics = (TextView) player.get().findViewById(R.id.textView);
		waitFor(() -> lyrics.getText().toString().equals("آسمان آبی است"));
	}

	/** Home item "P13-My-0": the operator's ringback tones, listened to and activated by SMS. */
	@Test
	public void ringbackTonesPlayAndActivate() throws Exception {
		MainActivity home = launch(MainActivity.class, new Intent());
		ListView grid = (ListView) home.findViewById(R.id.listallFRAG);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 5);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (StartApp.texts(grid.getAdapter().getView(i, null, grid), new StringBuilder()).indexOf("پیشواز") >= 0)
				grid.performItemClick(null, i, i);
		Intent start = next();
		assertEquals("ir.ObvoTix.MainZeebInfo.P13", start.getComponent().getClassName());
		assertTrue(context.getPackageManager().resolveActivity(start, 0) != null);
		MusicSelectActivity tones = launch(MusicSelectActivity.class, start);
		waitFor(() -> tones.items.size() == 3);
		assertEquals("پیشواز باران", tones.items.get(0).TextName);
		tapMenu(tones.listView, 0, 1);
		waitFor(() -> started(LinkActivity.class));
		tapMenu(tones.listView, 0, 2);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent sms = next();
		assertEquals("8585", sms.getStringExtra("address"));
		assertEquals("4412", sms.getStringExtra("sms_body"));
	}
}
