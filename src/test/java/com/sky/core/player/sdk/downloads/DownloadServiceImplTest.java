/*
 * Runs the downloads service under Robolectric with an app-supplied handler found through the
 * application's metadata, sends it two commands for one item, and checks the states the handler
 * saw and the notification that was posted. The handler allows one download at a time with no
 * charging, idle or network conditions, records each item and state in a static list, and builds
 * no notification itself.
 */
package com.sky.core.player.sdk.downloads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.sky.core.player.sdk.common.downloads.DownloadItemData;
import com.sky.core.player.sdk.common.downloads.DownloadState;
import java.util.ArrayList;
import java.util.List;
import kcinaja.StringDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceImplTest {
    /**
     * The handler is registered only by class name, so what it records is kept in this static list
     * for the test to read.
     */
    static final List<String> seen = new ArrayList<>();

    /** The app's handler: any network will do, and it shows no notification of its own. */
    public static class Handler extends DownloadHandler {
        public Handler(Context context) {
            super(context);
        }

        @Override
        public DownloadRequirementsHandler getDownloadRequirementsHandler() {
            return new DownloadRequirementsHandler() {
                @Override
                public int getMaxParallelDownloads() {
                    return 1;
                }

                @Override
                public boolean requiresChargingDevice() {
                    return false;
                }

                @Override
                public boolean requiresIdleDevice() {
                    return false;
                }

                @Override
                public boolean requiresUnmeteredNetwork() {
                    return false;
                }
            };
        }

        @Override
        public DownloadNotificationsHandler getDownloadNotificationsHandler() {
            return new DownloadNotificationsHandler() {
                @Override
                public Notification buildNotification(DownloadItemData download, int withNotificationId) {
                    seen.add(download.getId() + ":" + download.getState());
                    return null;
                }

                @Override
                public Notification buildInProgressNotification(List<DownloadItemData> downloads) {
                    return null;
                }
            };
        }
    }

    @Test
    public void addedDownloadRunsToTheEndAndIsRemovedThroughTheAppsHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // The metadata key comes from StringDecoder.a(5653) and its value is the handler's class
        // name; it is set on the shadow package info so the service finds it in the application's
        // metadata.
        metaData.putString(StringDecoder.a(5653), Handler.class.getName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        // create runs the service's onCreate before any command arrives.
        ServiceController<DownloadServiceImpl> service = Robolectric.buildService(DownloadServiceImpl.class).create();
        DownloadItemData item = new DownloadItemData("film-1", "http://localhost/film-1.mpd");
        // Two commands for the same item, with start ids 1 and 2; the assertion follows with no
        // waiting, so every expected state must have been reported by the time the second
        // startCommand returns.
        service.withIntent(command(16056, item)).startCommand(0, 1);
        service.withIntent(command(16058, item)).startCommand(0, 2);

        List<String> expected = new ArrayList<>();
        // The handler must see exactly these four states, once each and in this order.
        for (DownloadState state : new DownloadState[]{DownloadState.Queued, DownloadState.Downloading, DownloadState.Downloaded, DownloadState.Deleted}) {
            expected.add("film-1:" + state);
        }
        assertEquals(expected, seen);
        // The handler shows none, so the default notification of the completed download is posted.
        int done = 0;
        // Counts posted notifications with the system download-done icon; exactly one must be
        // there.
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (notification.getSmallIcon().getResId() == android.R.drawable.stat_sys_download_done) done++;
        }
        assertEquals(1, done);
    }

    /**
     * Both the action and the extra's key come from StringDecoder; the item travels as that extra.
     */
    private static Intent command(int action, DownloadItemData item) {
        return new Intent(StringDecoder.a(action)).putExtra(StringDecoder.a(16046), item);
    }
}
