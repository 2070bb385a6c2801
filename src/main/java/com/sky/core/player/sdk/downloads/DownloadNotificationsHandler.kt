package com.sky.core.player.sdk.downloads

import android.app.Notification
import androidx.annotation.Keep
import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * A null result makes the service fall back to its default notification. For a single download,
 * that default exists only for failed and completed states. withNotificationId is new for every
 * download change.
 */
@Keep
public interface DownloadNotificationsHandler {

    /**
     * Implement this method to control the notification for a single download
     *
     * @param download The download to create a notification for
     * @param withNotificationId The notification ID the service posts the notification with
     *
     * @return A [Notification] (or null if no notification is required to be shown)
     */
    public fun buildNotification(download: DownloadItem, withNotificationId: Int): Notification? = null

    /**
     * Implement this method to control the notification showing progress of downloads
     *
     * @param downloads A list of the current downloads
     *
     * @return A [Notification] (or null if no notification is required to be shown)
     */
    public fun buildInProgressNotification(downloads: List<DownloadItem>): Notification? = null
}
