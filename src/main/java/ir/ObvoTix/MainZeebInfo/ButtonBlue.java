/*
 * Handles hardware and headset media key events and drives the player state held in static fields
 * of MusicPlayerService: the stop, play and play/pause keys toggle playback, and the next and
 * previous keys move Row around the data list. When data is empty, any of these keys opens the
 * MusicPlayer activity instead. NEXT and BACK hand the chosen track to FunectionRUNMUSIC, which
 * prepares it on a worker thread and posts to ShowRemoveCash to broadcast a screen refresh and
 * attach a completion listener. ReadMusic scans the music folder in the background, fills
 * ListDownloadMusic, and through myHandler2 swaps that list into MusicPlayerService.data and
 * starts the first track.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v22Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class ButtonBlue extends BroadcastReceiver {

	/**
	 * Runs after a track has started. It clears Stop, tells the player screen to refresh, and
	 * attaches the completion listener to whatever MediaPlayer is current. FunectionRUNMUSIC can
	 * replace that player with a new instance, so the listener is set again after each start.
	 */
	public Handler ShowRemoveCash = new Handler() {
		@Override
		public void handleMessage(Message msgs) {
			MusicPlayerService.Stop = false;
			Intent intent234 = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "");
			context.sendBroadcast(intent234);

			MusicPlayerService.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// Repeat replays the same track from the start. With one track or none,
					// playback simply ends when Repeat is off.
					if (MusicPlayerService.Repeat) {
						MusicPlayerService.mediaPlayer.seekTo(0);
						MusicPlayerService.mediaPlayer.start();
					} else if (MusicPlayerService.data.size() > 1) {
						NEXT();
					}
				}
			});
		}
	};

	/**
	 * Saved on each onReceive call so the worker threads and handlers can later send broadcasts
	 * and build notifications.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_STOP:
			// Only key-down is acted on, so one press and its release toggle playback once, not
			// twice.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (MusicPlayerService.data.size() == 0) {
					Intent intent234 = new Intent(this.context, MusicPlayer.class);
					this.context.startActivity(intent234);
				} else {
					// Stop mirrors the paused state: true means paused, so this branch resumes
					// playback and the else branch pauses.
					if (MusicPlayerService.Stop) {
						MusicPlayerService.Stop = false;
						MusicPlayerService.mediaPlayer.start();
					} else {
						MusicPlayerService.Stop = true;
						MusicPlayerService.mediaPlayer.pause();
					}
					Intent intent238 = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "");
					context.sendBroadcast(intent238);

					// Every existing notification is cancelled and a fresh one is built from the
					// new state. Failures while building it are ignored.
					MyNotification.mNotificationManager.cancelAll();
					try {
						MyNotification notification = new MyNotification(context);
					} catch (Exception tt) {
					}
				}
			}
			break;

		// Play/pause and play share one toggle, so a plain PLAY key pauses a track that is already
		// playing.
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (MusicPlayerService.data.size() == 0) {
					Intent intent234 = new Intent(this.context, MusicPlayer.class);
					this.context.startActivity(intent234);
				} else {
					if (MusicPlayerService.Stop) {
						MusicPlayerService.Stop = false;
						MusicPlayerService.mediaPlayer.start();
					} else {
						MusicPlayerService.Stop = true;
						MusicPlayerService.mediaPlayer.pause();
					}
					Intent intent238 = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "");
					context.sendBroadcast(intent238);

					MyNotification.mNotificationManager.cancelAll();
					try {
						MyNotification notification = new MyNotification(context);
					} catch (Exception tt) {
					}
				}
			}
			break;

		case KeyEvent.KEYCODE_MEDIA_NEXT:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (MusicPlayerService.data.size() == 0) {
					Intent intent234 = new Intent(this.context, MusicPlayer.class);
					this.context.startActivity(intent234);
				} else {
					// Stop is cleared first because NEXT always starts the new track playing.
					MusicPlayerService.Stop = false;
					NEXT();
					try {
						MyNotification notification = new MyNotification(context);
					} catch (Exception tt) {
					}
				}
			}
			break;

		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (MusicPlayerService.data.size() == 0) {
					Intent intent234 = new Intent(this.context, MusicPlayer.class);
					this.context.startActivity(intent234);
				} else {
					MusicPlayerService.Stop = false;
					BACK();
					try {
						MyNotification notification = new MyNotification(context);
					} catch (Exception tt) {
					}
				}
			}
			break;
		}
	}

	/**
	 * Steps Row back one place and wraps to the end. For example, Row 0 with 5 tracks becomes -1
	 * and then 4. The old player is stopped and reset before the new track loads, and errors from
	 * a player that is not yet prepared are ignored.
	 */
	public void BACK() {
		MusicPlayerService.Row = MusicPlayerService.Row - 1;
		if (MusicPlayerService.Row < 0) {
			MusicPlayerService.Row = MusicPlayerService.data.size() - 1;
		}
		if (MusicPlayerService.data.size() == 0) {
			ReadMusic();
		} else {
			try {
				MusicPlayerService.mediaPlayer.stop();
				MusicPlayerService.mediaPlayer.reset();
			} catch (Exception p) {
			}
			FunectionRUNMUSIC();
		}
	}

	/**
	 * Steps Row forward one place and wraps to the start. For example, Row 4 with 5 tracks becomes
	 * 5 and then 0. myHandler2 sets Row to -1 first so that this lands on index 0.
	 */
	public void NEXT() {
		MusicPlayerService.Row = MusicPlayerService.Row + 1;
		if (MusicPlayerService.Row >= MusicPlayerService.data.size()) {
			MusicPlayerService.Row = 0;
		}
		if (MusicPlayerService.data.size() == 0) {
			ReadMusic();
		} else {
			try {
				MusicPlayerService.mediaPlayer.stop();
				MusicPlayerService.mediaPlayer.reset();
			} catch (Exception p) {
			}
			FunectionRUNMUSIC();
		}
	}

	/**
	 * prepare() blocks, so loading runs on a worker thread. Locking on ButtonBlue.class makes
	 * quick repeated presses load tracks one at a time. Any failure is swallowed, which leaves
	 * playback stopped.
	 */
	private void FunectionRUNMUSIC() {
		new Thread(new Runnable() {
			public void run() {
				synchronized (ButtonBlue.class) {
				try {
					// Once the player is stopped, isPlaying normally reports false. In that case
					// the branch below releases the old player and builds a new one.
					if (MusicPlayerService.mediaPlayer != null && MusicPlayerService.mediaPlayer.isPlaying()) MusicPlayerService.mediaPlayer.stop();
					if (MusicPlayerService.mediaPlayer != null && MusicPlayerService.mediaPlayer.isPlaying() == true) {

						try {
							onTrackChanged(MusicPlayerService.data.get(MusicPlayerService.Row).Text1, MusicPlayerService.data.get(MusicPlayerService.Row).Text2, "", MusicPlayerService.data.size(), 0, 0);
							MusicPlayerService.mediaPlayer.setDataSource(MusicPlayerService.data.get(MusicPlayerService.Row).Path);
							MusicPlayerService.mediaPlayer.prepare();
							MusicPlayerService.mediaPlayer.start();
							Message msgObj = ShowRemoveCash.obtainMessage(1, "");
							ShowRemoveCash.sendMessage(msgObj);

						} catch (IOException e) {

						}
					} else {
						// Releasing frees the old player's native resources before the field is
						// pointed at a new instance.
						if (MusicPlayerService.mediaPlayer != null) MusicPlayerService.mediaPlayer.release();
						MusicPlayerService.mediaPlayer = new MediaPlayer();
						try {

							// onTrackChanged only puts the title and artist into its intent; the
							// size, position and track-number arguments passed here are not used.
							onTrackChanged(MusicPlayerService.data.get(MusicPlayerService.Row).Text1, MusicPlayerService.data.get(MusicPlayerService.Row).Text2, "", MusicPlayerService.data.size(), 0, 0);

							MusicPlayerService.mediaPlayer.setDataSource(MusicPlayerService.data.get(MusicPlayerService.Row).Path);
							MusicPlayerService.mediaPlayer.prepare();
							MusicPlayerService.mediaPlayer.start();
							Message msgObj = ShowRemoveCash.obtainMessage(1, "");
							ShowRemoveCash.sendMessage(msgObj);

						} catch (IOException e1) {

						}
					}

				} catch (Exception tt) {
				}
				}
			}
		}).start();
	}

	/**
	 * Sends the com.android.music.metachanged broadcast with a fixed id of 1 and playing set to
	 * true. Callers here always pass an empty album. Send errors are ignored.
	 */
	private void onTrackChanged(String title, String artist, String album, long duration, long position, long trackNumber) {
		try {
			Intent i = new Intent("com.android.music.metachanged");
			i.putExtra("id", 1);
			i.putExtra("track", title);
			i.putExtra("artist", artist);
			i.putExtra("album", album);
			i.putExtra("playing", true);
			context.sendBroadcast(i);

		} catch (Exception p) {
		}
	}

	/**
	 * Keeps a second scan from starting while one is already running. It is reset when the worker
	 * thread ends, whether the scan succeeded or failed.
	 */
	boolean Read = false;

	void ReadMusic() {
		if (Read == false) {
			Read = true;
			MusicPlayerService.mediaPlayer = new MediaPlayer();
			new Thread(new Runnable() {

				public void run() {
					try {
						// When filesMusic is null, the folder is listed and sorted newest first by
						// last-modified time.
						if (filesMusic == null) {
							java.io.File dir = new java.io.File(DownloadService.PathSave() + "/ZeebInfo/Music");
							filesMusic = dir.listFiles();
							// newest files first
							Arrays.sort(filesMusic, new Comparator() {
								public int compare(Object o1, Object o2) {
									if (((File) o1).lastModified() > ((File) o2).lastModified())
										return -1;
									else if (((File) o1).lastModified() < ((File) o2).lastModified())
										return 1;
									else
										return 0;
								}

							});
						}
						// Each file becomes a vDownload. If the tag cannot be read, Text1 stays
						// empty and the item is still added.
						for (int i = 0; i < filesMusic.length; i++) {
							try {
								vDownload x = new vDownload();
								x.Text1 = "";
								try {
									Mp3File mp3file = new Mp3File(filesMusic[i].getPath());
									ID3v2 id3v2Tag;
									if (mp3file.hasId3v2Tag()) {
										id3v2Tag = mp3file.getId3v2Tag();
									} else {
										// A file with no ID3v2 tag gets an empty tag, so the title
										// and image getters below return nothing rather than
										// failing.
										id3v2Tag = new ID3v22Tag();
										mp3file.setId3v2Tag(id3v2Tag);
									}

									if (id3v2Tag.getTitle() != null)
									x.Text1 = id3v2Tag.getTitle().replace("\u06cc", "\u064a").replace("\u0643", "\u06a9").split("\u06a9\u064a\u0641\u064a\u062a")[0];
									try {
										x.Image = id3v2Tag.getAlbumImage();
										// Album art under 100 bytes, or missing art (a null makes
										// .length throw), falls back to the "musicp" image name.
										if (x.Image.length < 100) {
											x.Image = null;
											x.ImageString = "musicp";
										}
									} catch (Exception ev) {
										x.Image = null;
										x.ImageString = "musicp";
									}
								} catch (UnsupportedTagException ex) {
								} catch (InvalidDataException ex) {
								} catch (IOException ex) {
								}
								x.Path = filesMusic[i].getPath();
								// The artist line comes from the file name, cut at the first of
								// several markers and then tidied. For example,
								// "Song_Name-Q320.mp3" becomes "Song_Name" after the "-Q" split,
								// and then "Song Name".
								x.Text2 = filesMusic[i].getName().split("-Q")[0].split("-Q")[0].split("zeebinfo")[0].split("Zeeb")[0].split("320")[0].split("192")[0].split("128")[0].split("64")[0].replace("_", " ").replace(".mp3", "");

								// Strips leftover HTML entity text, such as "&amp;" and "#8211",
								// from both lines.
								x.Text1 = x.Text1.replace("&amp;", "").replace("&", "").replace(";", "").replace("_", "").replace("8211", "").replace("#", "");
								x.Text2 = x.Text2.replace("&amp;", "").replace("&", "").replace(";", "").replace(".mp", "").replace("8211", "").replace("#", "");
								x.Downloaded = "";
								x.Index = 0;
								x.Text3 = "";
								ListDownloadMusic.add(x);
								// The first file found posts "Start", so playback begins before
								// the scan has finished. The message after the loop publishes the
								// completed list. The random what values are not read by the
								// handler.
								if (ListDownloadMusic.size() == 1) {
									Message msgObj = myHandler2.obtainMessage(new Random().nextInt(1000000), "Start");
									myHandler2.sendMessage(msgObj);
								}
							} catch (Exception ex) {
							}
						}

						Message msgObj = myHandler2.obtainMessage(new Random().nextInt(1000000), "");
						myHandler2.sendMessage(msgObj);

					} catch (Exception ex) {
					}

					// Clearing the cache means the next scan lists the folder again.
					filesMusic = null;
					Read = false;
				}
			}).start();
		}
	}

	java.io.File[] filesMusic = null;

	/**
	 * A copy-on-write list lets the worker thread add items while the main thread reads the same
	 * object through MusicPlayerService.data.
	 */
	List<vDownload> ListDownloadMusic = new CopyOnWriteArrayList<vDownload>();

	/**
	 * On "Start", the handler makes a fresh player, sets Row to -1 so that NEXT plays index 0,
	 * shares the list, and rebuilds the notification. Any other message only reassigns data and
	 * returns early.
	 */
	Handler myHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msgs) {

			try {
				if (msgs.obj.equals("Start")) {
					if (MusicPlayerService.mediaPlayer != null) MusicPlayerService.mediaPlayer.release();
					MusicPlayerService.mediaPlayer = new MediaPlayer();
					MusicPlayerService.Row = -1;
					MusicPlayerService.data = ListDownloadMusic;
					NEXT();
				} else {
					MusicPlayerService.data = ListDownloadMusic;
					return;
				}
			} catch (Exception e) {
				return;
			}
			try {
				MyNotification notification = new MyNotification(context);
			} catch (Exception tt) {
			}
		}
	};
}
