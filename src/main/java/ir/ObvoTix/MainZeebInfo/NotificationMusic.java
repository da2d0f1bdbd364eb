/*
 * Handles the media-control broadcasts of the music notification and drives playback through
 * static state in MusicPlayerService: the player, the track list data, the index Row, and the Stop
 * and Repeat flags. When the list is empty, ReadMusic scans the download folder on a worker thread
 * and posts to myHandler2, which creates a fresh player and calls FunectionRUNMUSIC. That method
 * prepares and starts the track at Row on another thread, then posts to ShowRemoveCash, which asks
 * the player screen to refresh and installs the completion listener that repeats or advances.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v22Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class NotificationMusic extends BroadcastReceiver {

    /**
     * Replaced on every broadcast; the handlers later use the context of the most recent
     * onReceive.
     */
    Context appContext;
    /**
     * Directory listing kept only for one scan; cleared when the scan ends so the next scan lists
     * the folder again.
     */
    File filesMusic[]=null;
    /**
     * Stops a second scan from starting on this receiver while one runs; cleared when the worker
     * finishes.
     */
    boolean Read=false;
    @Override
    public void onReceive(Context context, Intent intent) {

        appContext = context;
        try
        {

        // On first use the notification manager is fetched and every notification the app has
        // posted is cancelled.
        if (MyNotification.mNotificationManager == null)
        {
            final String ns = Context.NOTIFICATION_SERVICE;
            MyNotification.mNotificationManager = (NotificationManager) appContext.getSystemService(ns);
            MyNotification.mNotificationManager.cancelAll();
        }

        // Each action is tested by its own if; a null action throws and is swallowed by the outer
        // catch.
        if (intent.getAction().equals("Music_Playe")) {


            // With no track list or no player there is nothing to toggle, so NEXT loads and starts
            // playback instead.
            if((MusicPlayerService.data.size()==0 || MusicPlayerService.mediaPlayer==null)) {

                NEXT();
            }
            else
            {
                // Stop true means paused: the toggle resumes and clears it, or pauses and sets it.
                if (MusicPlayerService.Stop) {
                    MusicPlayerService.Stop = false;
                    MusicPlayerService.mediaPlayer.start();
                } else {
                    MusicPlayerService.Stop = true;
                    MusicPlayerService.mediaPlayer.pause();
                }

                // An empty Ref extra asks the player screen to refresh; the notification is then
                // rebuilt.
                Intent i = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "");
                context.sendBroadcast(i);

                MyNotification.mNotificationManager.cancelAll();
                try {
                    new MyNotification(context);
                } catch (Exception e) {

                }
            }
        }
        if (intent.getAction().equals("Music_Cancelled")) {
            MyNotification.mNotificationManager.cancelAll();
            // Ref "CLOSE" asks the player screen to close; playback is paused but the player
            // object is kept.
            Intent i = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "CLOSE");
            context.sendBroadcast(i);
            MusicPlayerService.Stop=true;
            MusicPlayerService.mediaPlayer.pause();
        }
        if (intent.getAction().equals("Music_Run")) {
            Intent i = new Intent(context.getApplicationContext(), MusicPlayerService.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }
        if (intent.getAction().equals("Music_Back")) {
            MusicPlayerService.Stop=false;
            BACK();

            try {
                new MyNotification(context);
            } catch (Exception e) {
            }

        }
        if (intent.getAction().equals("Music_Next")) {

            MusicPlayerService.Stop=false;
            NEXT();

            try {
                new MyNotification(context);
            } catch (Exception e) {
            }

        }
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Releases any current player and puts a new one in its place, then, unless a scan is already
     * running, reads the folder on a worker thread and appends one vDownload per file to
     * MusicPlayerService.ListDownloadMusic.
     */
    void ReadMusic()
    {
        if (MusicPlayerService.mediaPlayer != null)
            MusicPlayerService.mediaPlayer.release();
        MusicPlayerService.mediaPlayer = new MediaPlayer();
        if(!Read)
        {
            Read=true;
            new Thread(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    try {


                        if(filesMusic==null){
                        File directory = new File(DownloadService.PathSave()+"/ZeebInfo/Music");
                         filesMusic = directory.listFiles();

                            // Newest first: a file modified later sorts to a lower index.
                            Arrays.sort(filesMusic, new Comparator() {
                                public int compare(Object o1, Object o2) {

                                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                                        return -1;
                                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }

                            });
                        }


                        // Each file is handled in its own try, so a failing file is skipped and
                        // the scan continues. A tag with no title leaves the title empty.
                        boolean started = false;
                        for (int i = 0; i < filesMusic.length; i++) {

                            try {

                                vDownload x = new vDownload();
                                x.Text1 = "";
                                try {
                                    ID3v2 id3v2Tag;
                                    // If Mp3File cannot open or parse the file, the tag block is
                                    // skipped and the entry still gets its path and name-based
                                    // title, with Text1 empty.
                                    Mp3File mp3file = new Mp3File(filesMusic[i].getPath());

                                    try {
                                        if (mp3file.hasId3v2Tag()) {
                                            id3v2Tag = mp3file.getId3v2Tag();

                                        } else {
                                            // mp3 does not have an ID3v2 tag, let's create one..
                                            id3v2Tag = new ID3v22Tag();
                                            mp3file.setId3v2Tag(id3v2Tag);
                                        }

                                        // Two characters are swapped for alternate forms, then
                                        // only the text before a fixed marker string is kept;
                                        // without a title Text1 stays empty.
                                        if (id3v2Tag.getTitle() != null)
                                        x.Text1 = id3v2Tag.getTitle().replace("\u06cc", "\u064a").replace("\u0643", "\u06a9");
                                        String sp[] = x.Text1.split("\u06a9\u064a\u0641\u064a\u062a");
                                        x.Text1 = sp[0];
                                        try {
                                            x.Image = id3v2Tag.getAlbumImage();
                                            // Album art under 100 bytes, or none at all, where the
                                            // null length throws into the catch, is replaced by
                                            // the "musicp" placeholder name.
                                            if (x.Image.length < 100) {
                                                x.Image = null;
                                                x.ImageString = "musicp";
                                            }
                                        } catch (Exception e) {
                                            x.Image = null;
                                            x.ImageString = "musicp";
                                        }
                                    } catch (Exception e) {
                                    }
                                } catch (UnsupportedTagException | InvalidDataException | IOException e) {
                                }

                                x.Path = filesMusic[i].getPath();
                                x.Text2 = filesMusic[i].getName();
                                // Keeps the text before the first match of each marker in turn,
                                // then turns underscores into spaces and drops ".mp3":
                                // "My_Song-Q320.mp3" becomes "My_Song", then "My Song".
                                String split[] = x.Text2.split("-Q");
                                split = split[0].split("-Q");
                                split = split[0].split("zeebinfo");
                                split = split[0].split("Zeeb");
                                split = split[0].split("320");
                                split = split[0].split("192");
                                split = split[0].split("128");
                                split = split[0].split("64");
                                x.Text2 = split[0].replace("_", " ").replace(".mp3", "");
                                x.Text1 = x.Text1.replace("&amp;", "").replace("&", "").replace(";", "").replace("_", "").replace("8211", "").replace("#", "");
                                x.Text2 = x.Text2.replace("&amp;", "").replace("&", "").replace(";", "").replace(".mp", "").replace("8211", "").replace("#", "");
                                x.Downloaded = "";
                                x.Index = 0;
                                x.Text3 = "";

                                MusicPlayerService.ListDownloadMusic.add(x);
                                // "Start" is sent as soon as the first entry exists, so playback
                                // begins while the rest of the folder is still being read.
                                if (MusicPlayerService.ListDownloadMusic.size() == 1) {
                                    started = true;
                                    Message message = myHandler2.obtainMessage(new Random().nextInt((1000000)), "Start");
                                    myHandler2.sendMessage(message);
                                }

                            } catch (Exception e) {
                            }

                        }

                        // A final "List" message publishes the full list; if no entry was added,
                        // "Start" is sent here instead. The random what value is never checked,
                        // only obj.
                        Message message = myHandler2.obtainMessage(new Random().nextInt((1000000)), started ? "List" : "Start");
                        myHandler2.sendMessage(message);
                    } catch (Exception e) {

                    }
                    // Runs after success or failure, so a failed scan does not block later ones.
                    filesMusic=null;
                    Read=false;
                }
            }).start();
        }
    }

    /**
     * Built without a Looper, so it runs on the thread that constructed the receiver. Any message
     * other than "Start" only points data at the scanned list; "Start" also replaces the player,
     * plays the entry at Row and rebuilds the notification.
     */
    Handler myHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            try
            {
                if (!((String) msg.obj).equals("Start")) {
                    MusicPlayerService.data = MusicPlayerService.ListDownloadMusic;
                    return;
                }

                if (MusicPlayerService.mediaPlayer != null)
                    MusicPlayerService.mediaPlayer.release();
                MusicPlayerService.mediaPlayer = new MediaPlayer();
                MusicPlayerService.data = MusicPlayerService.ListDownloadMusic;
                FunectionRUNMUSIC();

                try {
                    new MyNotification(appContext);
                } catch (Exception e) {

                }
            } catch (Throwable t) {
            }
        }
    };



    public void BACK() {

        // Steps back and wraps: Row 0 in a 3-track list becomes 2; with an empty list Row becomes
        // 0 and a scan starts.
        MusicPlayerService.Row--;
        if (MusicPlayerService.Row < 0)
            MusicPlayerService.Row = Math.max(MusicPlayerService.data.size() - 1, 0);

        if (MusicPlayerService.data.size() == 0) {
            ReadMusic();
        } else {
            try {
                // stop or reset may throw in the player's current state; that is ignored before
                // the next track loads.
                MusicPlayerService.mediaPlayer.stop();
                MusicPlayerService.mediaPlayer.reset();
            }catch (Exception e){}
            FunectionRUNMUSIC();
        }
    }
    public void NEXT() {

        // Steps forward and wraps: Row 2 in a 3-track list becomes 0; with an empty list Row
        // becomes 0 before the scan.
        MusicPlayerService.Row++;
        if (MusicPlayerService.Row >= MusicPlayerService.data.size())
            MusicPlayerService.Row = 0;

        if (MusicPlayerService.data.size()==0) {
            ReadMusic();
        } else
        {
            try {
                MusicPlayerService.mediaPlayer.stop();
                MusicPlayerService.mediaPlayer.reset();
            }catch (Exception e){}
            FunectionRUNMUSIC();
        }

    }


    /**
     * Handled on the handler's thread after a track starts: marks playback as running, asks the
     * player screen to refresh, and sets the completion listener on the current player.
     */
    public Handler ShowRemoveCash = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            MusicPlayerService.Stop = false;

            Intent i = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "");
            appContext.sendBroadcast(i);


            MusicPlayerService.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // With Repeat set the same track restarts from 0; otherwise it advances only
                    // when more than one track exists, so a single track stops at its end.
                    if (MusicPlayerService.Repeat) {

                        MusicPlayerService.mediaPlayer.seekTo(0);
                        MusicPlayerService.mediaPlayer.start();
                    } else {

                        if(MusicPlayerService.data.size()>1) {

                            NEXT();
                        }
                    }

                }
            });


        }
    };

    /**
     * Sends the music metadata-changed broadcast with the current track and artist to any app
     * listening for it.
     */
    private void onTrackChanged(String track, String artist, String album, long duration,
                                long position, long id) {
        try
        {
        Intent sharingIntent = new Intent("com.android.music.metachanged");
        sharingIntent.putExtra("id", 1);
        sharingIntent.putExtra("track", track);
        sharingIntent.putExtra("artist", artist);
        sharingIntent.putExtra("album", album);
        sharingIntent.putExtra("playing", true);


        appContext.sendBroadcast(sharingIntent);
        }
        catch (Exception e)
        {
        }

    }
    /**
     * Loads and starts data[Row] on a new thread, so the blocking prepare does not run on the
     * caller's thread, then posts to ShowRemoveCash; an IOException leaves the player unstarted
     * and posts nothing.
     */
    private void FunectionRUNMUSIC()
    {

        new Thread(new Runnable() {
            public void run() {
                try {
                if (MusicPlayerService.mediaPlayer != null && MusicPlayerService.mediaPlayer.isPlaying()) {

                    try {
                        onTrackChanged(MusicPlayerService.data.get(MusicPlayerService.Row).Text1, MusicPlayerService.data.get(MusicPlayerService.Row).Text2, "", MusicPlayerService.data.size(), 0, 0);

                        MusicPlayerService.mediaPlayer.setDataSource(MusicPlayerService.data.get(MusicPlayerService.Row).Path);
                        MusicPlayerService.mediaPlayer.prepare();
                        MusicPlayerService.mediaPlayer.start();

                        Message message = ShowRemoveCash.obtainMessage(1, "");
                        ShowRemoveCash.sendMessage(message);
                    } catch (IOException e) {
                    }
                } else {
                    // The old player is released and a new one made, since setDataSource needs a
                    // player in its idle state.
                    if (MusicPlayerService.mediaPlayer != null)
                        MusicPlayerService.mediaPlayer.release();
                    MusicPlayerService.mediaPlayer = new MediaPlayer();
                    try {
                        onTrackChanged(MusicPlayerService.data.get(MusicPlayerService.Row).Text1, MusicPlayerService.data.get(MusicPlayerService.Row).Text2, "", MusicPlayerService.data.size(), 0, 0);

                        MusicPlayerService.mediaPlayer.setDataSource(MusicPlayerService.data.get(MusicPlayerService.Row).Path);
                        MusicPlayerService.mediaPlayer.prepare();
                        MusicPlayerService.mediaPlayer.start();

                        Message message = ShowRemoveCash.obtainMessage(1, "");
                        ShowRemoveCash.sendMessage(message);
                    } catch (IOException e) {
                    }

                }
                }catch (Exception e)
                {
                }


            }
        }).start();
    }
}
