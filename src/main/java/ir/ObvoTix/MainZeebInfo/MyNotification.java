/*
 * Builds and posts the ongoing music-player notification. The constructor does all the work: it
 * cancels earlier notifications, fills a custom RemoteViews layout from MusicPlayerService.data at
 * index Row, picks the play or pause icon from Stop, and wires four buttons to broadcasts handled
 * by NotificationMusic. It then broadcasts to NotificationMusic listeners and posts under fixed ID
 * 548853. Callers create a new instance each time they want to refresh the notification.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RemoteViews;

public class MyNotification extends Notification {
    /**
     * Cached statically. The first construction fetches it, and later ones use it to cancel every
     * notification before posting again.
     */
    public static NotificationManager mNotificationManager = null;
    public static Context ctx;

    public MyNotification(Context ct) {
        try {
            ctx = ct;
            Intent navigationIntent = new Intent();
            navigationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            navigationIntent.setClass(ct, MusicPlayer.class);
            // Tapping the notification body opens MusicPlayer with SINGLE_TOP, so an instance
            // already on top is reused.
            PendingIntent pi = PendingIntent.getActivity(ct, 0, navigationIntent, 0);

            String ns = Context.NOTIFICATION_SERVICE;
            if (mNotificationManager != null) {
                mNotificationManager.cancelAll();
            } else
                mNotificationManager = (NotificationManager) ct.getSystemService(ns);

            CharSequence tickerText = "Shortcuts";
            long when = System.currentTimeMillis();
            Notification.Builder builder;


            builder = new Notification.Builder(ct);


            builder.setContentIntent(pi)
                    .setPriority(Notification.PRIORITY_MAX);
            // getNotification is the Builder's older name for build. The icon, ticker and time are
            // then set directly on the notification's fields.
            Notification notification = builder.getNotification();
            notification.when = when;
            notification.tickerText = tickerText;
            notification.icon = R.drawable.music;
            RemoteViews contentView = new RemoteViews(ct.getPackageName(), R.layout.notification);

            try {
                // Image data of 100 bytes or fewer counts as no artwork. A Row out of range or a
                // null image throws and is caught, which leaves the layout's default image in
                // place.
                if (MusicPlayerService.data.get(MusicPlayerService.Row).Image.length > 100) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(MusicPlayerService.data.get(MusicPlayerService.Row).Image, 0, MusicPlayerService.data.get(MusicPlayerService.Row).Image.length);
                    contentView.setImageViewBitmap(R.id.ImageMusicNOT, bitmap);
                }
            } catch (Exception ex) {

            }

            // Stop false means music is playing, so the button shows pause; once stopped, it shows
            // play.
            if (MusicPlayerService.Stop == false) {
                Bitmap icon = BitmapFactory.decodeResource(ct.getResources(), R.drawable.ppuse);
                contentView.setImageViewBitmap(R.id.N333, icon);
            } else {
                Bitmap icon = BitmapFactory.decodeResource(ct.getResources(), R.drawable.pplaye);
                contentView.setImageViewBitmap(R.id.N333, icon);
            }
            try {
                contentView.setTextViewText(R.id.textNOT, MusicPlayerService.data.get(MusicPlayerService.Row).Text1);
            } catch (Exception ex) {
            }

            if (MusicPlayerService.Stop) {
            }

            Intent Playe = new Intent("Music_Playe", null, ct, NotificationMusic.class);
            Playe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // All four button PendingIntents use request code 0, but their action strings differ,
            // so each button gets its own intent instead of sharing one.
            PendingIntent pendingSwitchIntent3 = PendingIntent.getBroadcast(ct, 0, Playe, 0);
            contentView.setOnClickPendingIntent(R.id.N333, pendingSwitchIntent3);

            Intent closeButton = new Intent("Music_Cancelled", null, ct, NotificationMusic.class);
            closeButton.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingSwitchIntent = PendingIntent
                    .getBroadcast(ct, 0, closeButton, 0);
            contentView.setOnClickPendingIntent(R.id.N1, pendingSwitchIntent);

            Intent Back = new Intent("Music_Back", null, ct, NotificationMusic.class);
            Back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingSwitchIntent2 = PendingIntent
                    .getBroadcast(ct, 0, Back, 0);
            contentView.setOnClickPendingIntent(R.id.N2, pendingSwitchIntent2);

            Intent Next = new Intent("Music_Next", null, ct, NotificationMusic.class);
            Next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingSwitchIntent4 = PendingIntent
                    .getBroadcast(ct, 0, Next, 0);
            contentView.setOnClickPendingIntent(R.id.N4, pendingSwitchIntent4);

            // The broadcast has an empty Ref extra and targets the NotificationMusic action.
            Intent nowPlayingIntent = new Intent("ir.ObvoTix.MainZeebInfo.NotificationMusic").putExtra("Ref", "");
            ct.sendBroadcast(nowPlayingIntent);

            notification.contentView = contentView;
            // FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // Posting under the same fixed ID replaces any player notification already shown.
            mNotificationManager.notify(548853, notification);
        } catch (Exception e) {
            // Any failure is logged and nothing is posted, so the player can be left without a
            // notification.
            Log.e("MyNotification", "Failed to build player notification", e);
        }
    }
}
