// Stand-in for the player SDK's offline download library (not to be had), under the renamed names the SDK was built against.
package com.comcast.helio.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import androidx.media3.datasource.cache.d_2;
import androidx.media3.datasource.z_2;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import java.io.File;
import java.util.List;

/**
 * The download service base: builds the download manager from the subclass's parts, hands it to the
 * subclass to configure, and runs in the foreground with the subclass's progress notification.
 */
public abstract class c_2 extends Service {
    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "downloads";
    private static final a_2 TRACKER = new a_2();

    private DownloadManager downloadManager;
    private b_2 notificationHelper;

    protected abstract d_2 g0();

    protected abstract File f0();

    protected abstract z_2.c_2 i0();

    protected abstract void e0(DownloadManager downloadManager);

    protected abstract Notification d0(List<Download> downloads);

    /** The notification helper of this service. */
    protected b_2 h0() {
        if (notificationHelper == null) {
            notificationHelper = new b_2(this);
        }
        return notificationHelper;
    }

    /** The tracker of the running download services. */
    protected a_2 y() {
        return TRACKER;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = new DownloadManager(this, g0(), f0(), i0());
        if (this instanceof DownloadManager.Listener) {
            downloadManager.addListener((DownloadManager.Listener) this);
        }
        e0(downloadManager);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(FOREGROUND_NOTIFICATION_ID, d0(downloadManager.getCurrentDownloads()));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Knows the running download service, so that download commands reach its manager. */
    public static final class a_2 {
        private c_2 running;

        public void e(Service service) {
            running = (c_2) service;
        }

        public void B(Service service) {
            if (running == service) {
                running = null;
            }
        }

        /** The running service's download manager, or null when no download service runs. */
        public static DownloadManager downloadManager() {
            return TRACKER.running == null ? null : TRACKER.running.downloadManager;
        }
    }

    /** Builds the download notifications. */
    public static final class b_2 {
        b_2(Context context) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }

        /** A download completed. */
        public Notification a(Context context, int smallIcon, PendingIntent contentIntent, String message) {
            return build(context, smallIcon, contentIntent, message).build();
        }

        /** A download failed. */
        public Notification b(Context context, int smallIcon, PendingIntent contentIntent, String message) {
            return build(context, smallIcon, contentIntent, message).build();
        }

        /** The downloads in progress, with their overall percentage. */
        public Notification f(Context context, int smallIcon, PendingIntent contentIntent, String message,
                              List<Download> downloads, int notMetRequirements) {
            float percent = 0;
            for (Download download : downloads) {
                percent += download.percentDownloaded;
            }
            int progress = downloads.isEmpty() ? 0 : (int) (percent / downloads.size());
            return build(context, smallIcon, contentIntent, message)
                    .setProgress(100, progress, downloads.isEmpty())
                    .setOngoing(true)
                    .build();
        }

        private static NotificationCompat.Builder build(Context context, int smallIcon, PendingIntent contentIntent, String message) {
            return new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(smallIcon)
                    .setContentIntent(contentIntent)
                    .setContentText(message);
        }
    }
}
