/*
 * Builds notification helpers bound to the application context. notificationHandler creates a new
 * download notifier on each call, wired with an image URL generator and a time formatter.
 * notificationManager returns the compat wrapper used for posting and cancelling notifications.
 */
package com.welravel.skystore.core.module.view;

import androidx.core.app.NotificationManagerCompat;

import com.welravel.skystore.core.controller.DownloadNotifier;
import com.welravel.skystore.core.controller.SkyDownloadNotifier;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;

public class NotificationModule {


    public static DownloadNotifier notificationHandler() {
        return new SkyDownloadNotifier(MainAppModule.mainAppContext(),
                ImageUrlGeneratorModule.imageUrlGenerator(), TimeFormatterModule.timeFormatter());
    }

    public static NotificationManagerCompat notificationManager() {
        return NotificationManagerCompat.from(MainAppModule.mainAppContext());
    }
}
