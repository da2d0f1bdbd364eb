package ir.ObvoTix.MainZeebInfo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the media URL given in the "URL" extra in a VideoView. The optional "TEXT" extra titles
 * the screen. The screen closes when playback completes, or on back.
 */
public class LinkActivity extends Activity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pl);

		String URL = getIntent().getStringExtra("URL");
		String Text = getIntent().getStringExtra("TEXT");

		TextView txtPlayer = (TextView) findViewById(R.id.txtPlayer);
		if (Text != null && Text.compareTo("") != 0) {
			setTitle(TextFixer.Tashih(Text));
			txtPlayer.setText(TextFixer.Tashih(Text));
		} else {
			txtPlayer.setVisibility(View.GONE);
		}

		videoView = (VideoView) findViewById(R.id.videoView1);
		final MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaController.show();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setVideoURI(Uri.parse(URL));
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
