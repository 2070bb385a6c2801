/*
 * The main notification is shown, hidden and checked without an id. Secondary notifications are
 * addressed by a string id, so each one is shown and hidden on its own.
 */
package com.welravel.skystore.core.controller;

import android.app.Notification;

/**
 * Shows and hides the notifications a DownloadNotifier builds.
 */
public interface DownloadNotifierListener {

    void showMainNotification(Notification notification);

    void hideMainNotification();

    boolean isMainNotificationVisible();

    void showSecondaryNotification(String id, Notification notification);

    void hideSecondaryNotification(String id);
}
