/*
 * Builds a notification from a NotificationData in show, which also creates the data's channel on
 * API 26 and up, and posts it with publish under the data's id; the static showNotification does
 * both for a one-off post. show stores the manager, builder and id, so publish, getBuilder and
 * update work only after it has run. A caller reporting progress can change the builder from
 * getBuilder and pass it to update with the same id, replacing the posted notification in place.
 * setRunning only matters if it is called before show, because show copies the flag into
 * setOngoing.
 */
package app.ads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import model.NotificationData;

/**
 * Posts the app's notifications, each on the channel its data names, and updates a posted one
 * (the backup's progress) through its builder.
 */
public class NotificationHelper {
    private NotificationManagerCompat manager;
    private NotificationCompat.Builder builder;
    private int id;
    private boolean running;

    public static void showNotification(NotificationData data, Context context) {
        NotificationHelper helper = new NotificationHelper();
        helper.show(data, context);
        helper.publish();
    }

    /** A running notification stays until the work it reports ends. */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public void show(NotificationData data, Context context) {
        manager = NotificationManagerCompat.from(context);
        // Channels exist only from API 26, and the channel id doubles as its visible name;
        // creating a channel that already exists keeps the importance the user set for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(data.getChannel(), data.getChannel(), NotificationManager.IMPORTANCE_DEFAULT));
        // The data's id is the request code, so with FLAG_UPDATE_CURRENT a later post under the
        // same id updates this PendingIntent's extras instead of making another; API 31 requires a
        // mutability flag.
        PendingIntent tap = PendingIntent.getActivity(context, data.getId(), data.getIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        id = data.getId();
        builder = new NotificationCompat.Builder(context, data.getChannel())
                .setSmallIcon(data.getSmallIcon())
                .setSubText(data.getHeading())
                .setContentTitle(data.getTitle())
                .setContentText(data.getText())
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(data.getBigTitle()).bigText(data.getBigText()))
                .setAutoCancel(data.isAutoCancel())
                .setOngoing(running)
                .setWhen(data.getWhen())
                .setContentIntent(tap);
    }

    public void publish() {
        update(id, builder);
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public void update(int id, NotificationCompat.Builder builder) {
        manager.notify(id, builder.build());
    }
}
