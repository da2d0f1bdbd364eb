/*
 * Pauses the shared music player when a call rings or is answered, and resumes it when the line
 * goes idle, but only if this listener paused it. onReceive stores the context and registers
 * phoneListener with the TelephonyManager, which then reports each call state change. StopW
 * records a pause made here, while MusicPlayerService.Stop is the shared paused flag that is both
 * read and set. After each handled change, the listener sends the
 * "ir.ObvoTix.MainZeebInfo.MusicPlayer" broadcast with an empty "Ref" extra, cancels all
 * notifications and builds a new MyNotification.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallReceiver extends BroadcastReceiver {

    Context context;
    TelephonyManager telManager;
    /**
     * True only while playback stays paused because this listener paused it for a call; the idle
     * branch acts only when it is set.
     */
    boolean StopW = false;
    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        // Example: ringing while playing sets Stop and StopW; answering keeps
                        // both; hanging up reaches here, clears Stop, starts the player and resets
                        // StopW. Ringing while already paused leaves StopW false, so idle changes
                        // nothing.
                        if (StopW) {
                            // If Stop was cleared elsewhere during the call, the player is not
                            // started a second time.
                            if (MusicPlayerService.Stop) {
                                MusicPlayerService.Stop = false;
                                MusicPlayerService.mediaPlayer.start();

                            }
                            Intent local = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "");
                            context.sendBroadcast(local);
                            MyNotification.mNotificationManager.cancelAll();
                            MyNotification notif = new MyNotification(context);
                            StopW = false;
                        }
                    } catch (Exception r) {

                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        // Kept only while ringing's pause still holds, so a call that arrives while
                        // playback is already paused never triggers a resume at idle.
                        StopW = StopW && MusicPlayerService.Stop;
                        // Also covers going off-hook with no ringing first, as with an outgoing
                        // call, so playback pauses there too.
                        if (!MusicPlayerService.Stop) {
                            MusicPlayerService.Stop = true;
                            MusicPlayerService.mediaPlayer.pause();
                            StopW = true;
                        }
                        Intent local = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "");
                        context.sendBroadcast(local);
                        MyNotification.mNotificationManager.cancelAll();
                        MyNotification notif = new MyNotification(context);
                    } catch (Exception r) {

                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        // Starts each ringing fresh; only a pause made in the else branch below
                        // marks the call as ours.
                        StopW = false;
                        // Playback already paused by something else stays paused, and StopW stays
                        // false so idle will not resume it.
                        if (MusicPlayerService.Stop) {

                        } else {
                            MusicPlayerService.Stop = true;
                            MusicPlayerService.mediaPlayer.pause();
                            StopW = true;
                        }

                        Intent local = new Intent("ir.ObvoTix.MainZeebInfo.MusicPlayer").putExtra("Ref", "");
                        context.sendBroadcast(local);
                        MyNotification.mNotificationManager.cancelAll();
                        MyNotification notif = new MyNotification(context);
                    } catch (Exception r) {

                    }
                    break;


            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before listen because the listener's callbacks send broadcasts through this
        // field.
        this.context = context;
        telManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

}
