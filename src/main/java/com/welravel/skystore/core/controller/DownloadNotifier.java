/*
 * Builds download notifications for a DrmDownload, a placeholder or a paused state, and hands them
 * to the listener set on it.
 */
package com.welravel.skystore.core.controller;

import com.welravel.skystore.core.model.vo.client.DrmDownload;

public interface DownloadNotifier {

    void setListener(DownloadNotifierListener listener);

    void showNotification(DrmDownload drmDownload, long expectedContentLength);

    void showPlaceholderNotification();

    void showPausedNotification();
}
