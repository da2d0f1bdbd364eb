/*
 * A background service that sets up the shared state used for music playback. onCreate registers
 * receivers for headset plug and Bluetooth changes, routes media buttons to ButtonBlue, installs
 * CrashHandler, and fills the static context and path fields in S, ServerClient and MM that other
 * classes read. The static fields share the playlist, the current row and the MediaPlayer with
 * MyNotification and the player screen. When audio output is lost, a receiver cancels
 * notifications, broadcasts CLOSE to the player, sets Stop, pauses, and rebuilds the notification.
 * onTaskRemoved and onDestroy schedule a restart of the service through AlarmManager.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerService extends Service {
    /**
     * Set to the service in onCreate and kept as a static so other classes can reach a Context.
     */
    public static Context ctx = null;
    public static MediaPlayer mediaPlayer = null;
    public static String DNFileOneMusic = "";
    /**
     * True means paused. MyNotification reads it to choose between the play icon and the pause
     * icon.
     */
    public static boolean Stop = false;
    public static Boolean Repeat = false;
    public static boolean RandomInternet = false;
    public static boolean ScanAllMusic = true;
    public static List<vDownload> ListDownloadMusic = new ArrayList<vDownload>();
    public static int Timer = 0;
    public static int CTChange = 0;
    /**
     * The current playlist. MyNotification reads the entry at index Row for its artwork and title,
     * so Row must stay within data's bounds.
     */
    public static List<vDownload> data = new ArrayList<vDownload>();
    public static int Row = 0;
    public static boolean ZERO = false;
    public static ComponentName mReceiverComponent = null;
    public static AudioManager mAudioManager = null;
    private MusicIntentReceiver myReceiver;
    private MusicIntentReceiver2 myReceiver2;
    private MusicIntentReceiver2 myReceiver3;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        // Each setup group has its own try block, so a failure while registering receivers does
        // not stop the media-button or path setup that follows.
        try {
            myReceiver = new MusicIntentReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(myReceiver, filter);
            myReceiver2 = new MusicIntentReceiver2();
            IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(myReceiver2, filter2);
            myReceiver3 = new MusicIntentReceiver2();
            IntentFilter filter3 = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            registerReceiver(myReceiver3, filter3);
        } catch (Exception e) {
        }

        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mReceiverComponent = new ComponentName(this, ButtonBlue.class);
            // Routes hardware media-button events to the ButtonBlue component.
            mAudioManager.registerMediaButtonEventReceiver(mReceiverComponent);
        } catch (Exception e) {
        }
        try {
            // The crash handler is installed before the static fields are filled. An exception in
            // this block skips every assignment after it, which leaves fields such as
            // MM.PathSaveSecur empty for MM.Key and MM.SetKey.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

            ctx = this;
            S.manager = getPackageManager();
            ServerClient.appContext = getApplicationContext();
            ServerClient.css = getApplicationContext();
            MM.PathSave = DownloadService.Temp();
            MM.PathSaveSecur = getFilesDir().getAbsolutePath();
        } catch (Exception e) {
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the recreated
        // service receives a null intent.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Request code 1001 with FLAG_ONE_SHOT. The trigger time of 1000 is an absolute
        // elapsed-realtime value, which has already passed on a running device, so the alarm fires
        // at once and restarts the service.
        PendingIntent restartServiceIntent = PendingIntent.getService(
                getApplicationContext(),
                1001,
                new Intent(getApplicationContext(), MusicPlayerService.class),
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                1000,
                restartServiceIntent);
    }

    @Override
    public void onDestroy() {
        // Broadcasts the StartkilledService action to any registered listener, then schedules the
        // same restart alarm that onTaskRemoved uses.
        Intent in = new Intent();
        in.setAction("StartkilledService");

        sendBroadcast(in);

        PendingIntent restartServiceIntent = PendingIntent.getService(getApplicationContext(), 1001, new Intent(getApplicationContext(), MusicPlayerService.class), PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, restartServiceIntent);
    }

    /**
     * Pauses playback when a headset is unplugged; it is registered only for ACTION_HEADSET_PLUG.
     */
    private class MusicIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Unplugging (0) and a missing extra (-1) pause playback; plug-in (1) leaves it alone.
            // This broadcast is sticky, so the last state that registering replays is skipped.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && !isInitialStickyBroadcast()) {
                int state = intent.getIntExtra("state", -1);

                try {
                    switch (state) {
                        case 0:
                            // Steps in order: drop the old notification, tell the player screen to
                            // close, mark Stop, pause, then post a new notification showing the
                            // play icon.
                            MyNotification.mNotificationManager.cancelAll();

                            Intent iw = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "CLOSE");

                            ctx.sendBroadcast(iw);

                            Stop = true;
                            // If mediaPlayer is null, the exception is caught below and the new
                            // notification is never posted, although the old one has already been
                            // cancelled.
                            MusicPlayerService.mediaPlayer.pause();

                            new MyNotification(ctx);
                            break;

                        case 1:
                            break;

                        default:
                            MyNotification.mNotificationManager.cancelAll();


                            Intent iw3 = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "CLOSE");

                            ctx.sendBroadcast(iw3);

                            Stop = true;
                            MusicPlayerService.mediaPlayer.pause();

                            new MyNotification(ctx);

                            break;
                    }

                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * One class serves two registrations, adapter state and connection state. Each instance checks
     * both actions, so it reacts to whichever action its filter delivers.
     */
    private class MusicIntentReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                try {
                    // Pauses when the Bluetooth adapter reports it is turning off, using the same
                    // stop sequence as the headset receiver.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF || intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_DISCONNECTED) {
                        MyNotification.mNotificationManager.cancelAll();


                        Intent iw = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "CLOSE");

                        context.sendBroadcast(iw);

                        Stop = true;
                        MusicPlayerService.mediaPlayer.pause();

                        new MyNotification(context);
                    }
                } catch (Exception e) {
                }
            }

            if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                try {
                    // Pauses when a Bluetooth connection reports it has dropped to disconnected.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1) == BluetoothAdapter.STATE_DISCONNECTED) {
                        MyNotification.mNotificationManager.cancelAll();

                        Intent iw = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "CLOSE");

                        context.sendBroadcast(iw);

                        Stop = true;
                        MusicPlayerService.mediaPlayer.pause();

                        new MyNotification(context);
                    }
                } catch (Exception e) {
                }

            }
        }
    }


}
