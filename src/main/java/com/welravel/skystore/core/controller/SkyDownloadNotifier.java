/*
 * Turns DRM download state changes into Android notifications, while a DownloadNotifierListener
 * does the actual posting and removing. That listener must be set before showNotification is
 * called. A single ongoing main notification tracks the active download, and its builder is reused
 * while the listener reports it visible. Completion, failure and corruption instead post
 * auto-cancelling secondary notifications keyed by download id. Packshot artwork is loaded
 * asynchronously with Glide and cached per details-page endpoint. A remaining-time estimate is
 * derived from successive progress calls, using state that is reset whenever a fresh main builder
 * is created.
 */
package com.welravel.skystore.core.controller;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.DynamicLabelsModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.util.ConverterUtils;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Calendar;
import java.util.UnknownFormatConversionException;

import lua.StringLookup;

public class SkyDownloadNotifier implements DownloadNotifier {


    /**
     * Cached large icon and the details-page endpoint it was requested for. getPackshot clears
     * both when a different download is shown, and the Glide callbacks fill in the bitmap later.
     */
    private Bitmap downloadingBitmap = null;
    private String downloadingPDP = null;

    private final Context context;
    private final ImageUrlGenerator imageUrlGenerator;
    private final TimeFormatter timeFormatter;

    private DownloadNotifierListener listener;

    /**
     * Kept across calls so progress updates modify one ongoing notification instead of creating a
     * new one each time.
     */
    private NotificationCompat.Builder mainNotificationBuilder = null;

    /**
     * Sample from the previous progress call, used by getRemainingTimeString to compute speed and
     * to smooth the estimate. A previousTime of 0 means no sample has been taken yet.
     */
    private long previousTime;
    private long previousDownloadedSize;
    private int previousTimeLeft;

    private static final String SEPARATOR = null;

    // static values are assigned when the class is loaded
    static {
        StringLookup.initStatics(SkyDownloadNotifier.class, 1204);
    }

    /**
     * Only stores dependencies. Nothing is built until a show method is called.
     */
    public SkyDownloadNotifier(Context context, ImageUrlGenerator imageUrlGenerator, TimeFormatter timeFormatter) {
        this.context = context;
        this.imageUrlGenerator = imageUrlGenerator;
        this.timeFormatter = timeFormatter;
    }

    @Override
    public void setListener(DownloadNotifierListener listener) {
        this.listener = listener;
    }

    @Override
    public void showNotification(DrmDownload drmDownload, long expectedContentLength) {
        // Dispatches on the download state. PAUSED and INTERRUPTED share the paused notification.
        // States not listed produce no notification and no listener call.
        switch (drmDownload.getDownloadState()) {
            case PAUSED:
                showPausedNotification();
                break;
            case INTERRUPTED:
                showPausedNotification();
                break;
            case DOWNLOADING:
                // The download is running again, so any completed, failed or corrupted
                // notification for the same id is removed first.
                listener.hideSecondaryNotification(drmDownload.getId());
                String progressText = getProgressText(drmDownload);
                // progressText is null only when formatting the percentage failed. In that case
                // this update is skipped and the previous notification stays as it was.
                if (progressText != null) {
                    // With a percentage of 0, the progress bar is set indeterminate. From 1 upward
                    // it shows a determinate bar out of 100.
                    showMainNotification(drmDownload.getTitle(), progressText,
                            android.R.drawable.stat_sys_download, builder -> builder
                                    .setLargeIcon(getPackshot(drmDownload))
                                    .setSubText(getRemainingTimeString(drmDownload.getSizeDownloaded(), expectedContentLength))
                                    .setProgress(100, drmDownload.getPercentageDownloaded(), drmDownload.getPercentageDownloaded() == 0));
                }
                break;
            case DOWNLOADED:
                // For DOWNLOADED the main notification is hidden before the secondary one is
                // posted. FAILED and CORRUPTED post first and hide afterwards.
                listener.hideMainNotification();
                showSecondaryNotificationCompleted(drmDownload, getPackshot(drmDownload), drmDownload.getId());
                break;
            case FAILED:
                showSecondaryNotificationFailed(drmDownload, getPackshot(drmDownload), drmDownload.getId());
                listener.hideMainNotification();
                break;
            case WAITING_FOR_NETWORK:
                // The subtext is reset to an empty string because a reused builder would otherwise
                // keep the remaining-time text from the last progress update.
                showMainNotification(drmDownload.getTitle(),
                        context.getResources().getString(R.string.notificationWaitingForNetwork),
                        R.drawable.ic_fill_alert, builder -> builder
                                .setLargeIcon(getPackshot(drmDownload))
                                .setSubText("")
                );
                break;
            case WAITING_FOR_LOCALE:
                showMainNotification(drmDownload.getTitle(),
                        context.getResources().getString(R.string.notificationWaitingForLocale),
                        R.drawable.ic_fill_alert, builder -> builder
                                .setLargeIcon(getPackshot(drmDownload))
                                .setSubText("")
                );
                break;
            case CORRUPTED:
                showSecondaryNotificationCorrupted(drmDownload, getPackshot(drmDownload), drmDownload.getId());
                listener.hideMainNotification();
                break;
        }
    }

    @Override
    public void showPlaceholderNotification() {
        // Uses the paused title with empty content text and no extras, so a reused builder keeps
        // whatever large icon or progress it already had.
        showMainNotification(context.getResources().getString(R.string.notificationPausedTitle),
                "", R.drawable.ic_linear_download, null);
    }

    @Override
    public void showPausedNotification() {
        showMainNotification(context.getResources().getString(R.string.notificationPausedTitle),
                context.getResources().getString(R.string.notificationPausedContent),
                R.drawable.ic_linear_download, null);
    }

    @SuppressLint("RestrictedApi")
    private Notification showMainNotification(String title, String contentText, int icon,
                                              notificationBuilderExtraParamsCallback callback) {
        // The existing builder is reused only when both conditions hold. If the listener reports
        // the notification gone, or no builder exists yet, a new builder is created and the speed
        // sampling restarts from scratch.
        if (listener.isMainNotificationVisible() && mainNotificationBuilder != null) {
            //notification visible, reuse it
        } else {
            // Dynamic labels are reloaded only when a fresh notification starts, not on every
            // progress tick.
            readLabels();
            previousTime = 0l;
            previousDownloadedSize = 0l;
            previousTimeLeft = 0;
            mainNotificationBuilder = new NotificationCompat.Builder(context, context.getResources().getString(R.string.download_channel_id));
        }

        // These fields are set on every call, so title, text, icon and tap target always match the
        // current state even on a reused builder. setOngoing keeps the user from swiping it away.
        // The ticker reads "title: text".
        mainNotificationBuilder.setContentIntent(getDownloadsPendingIntent())
                .setContentText(contentText)
                .setSmallIcon(icon)
                .setOngoing(true)
                .setContentTitle(title)
                .setChannelId(context.getResources().getString(R.string.download_channel_id))
                .setTicker(title + ": " + contentText);

        // The callback runs after the common fields, so it can add or override them. Fields it set
        // on an earlier call persist on a reused builder unless a later callback overwrites them.
        if (callback != null) {
            callback.onBuild(mainNotificationBuilder);
        }

        Notification notification = mainNotificationBuilder.build();
        listener.showMainNotification(notification);
        return notification;
    }

    /**
     * Lets each caller add state-specific builder settings, such as large icon, subtext or
     * progress, without separate builder code per state.
     */
    private interface notificationBuilderExtraParamsCallback {
        void onBuild(NotificationCompat.Builder builder);
    }

    @SuppressLint("RestrictedApi")
    private void showSecondaryNotificationCorrupted(DrmDownload drmDownload, Bitmap bitmap, String id) {
        String contentText = context.getResources().getString(R.string.notificationCorruptedContent);
        showSecondaryNotification(id,
                new NotificationCompat.Builder(context, context.getResources().getString(R.string.download_channel_id))
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.drawable.ic_fill_alert)
                        .setContentIntent(getDownloadsPendingIntent())
                        .setAutoCancel(true)
                        .setContentText(contentText)
                        .setChannelId(context.getResources().getString(R.string.download_channel_id))
                        .setTicker(createTicker(drmDownload, contentText))
                        .setContentTitle(drmDownload.getTitle())
                        .build());
    }

    @SuppressLint("RestrictedApi")
    private void showSecondaryNotificationFailed(DrmDownload drmDownload, Bitmap bitmap, String id) {
        // Repeats the state check made by the caller, so a download passed in any other state
        // posts nothing.
        if (drmDownload.getDownloadState() == DownloadState.FAILED) {
            String contentText = context.getResources().getString(R.string.notificationFailedContent);
            showSecondaryNotification(id,
                    new NotificationCompat.Builder(context, context.getResources().getString(R.string.download_channel_id))
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.drawable.ic_fill_alert)
                            .setContentIntent(getDownloadsPendingIntent())
                            .setAutoCancel(true)
                            .setContentText(contentText)
                            .setChannelId(context.getResources().getString(R.string.download_channel_id))
                            .setTicker(createTicker(drmDownload, contentText))
                            .setContentTitle(drmDownload.getTitle())
                            .build());
        }
    }

    @SuppressLint("RestrictedApi")
    private void showSecondaryNotificationCompleted(DrmDownload drmDownload, Bitmap bitmap, String id) {
        // Unlike the failure notifications, tapping this one opens the details page of the
        // downloaded title rather than the downloads list.
        if (drmDownload.getDownloadState() == DownloadState.DOWNLOADED) {
            String contentText = context.getResources().getString(R.string.notificationCompleted);
            showSecondaryNotification(id,
                    new NotificationCompat.Builder(context, context.getResources().getString(R.string.download_channel_id))
                            .setLargeIcon(bitmap)
                            .setSmallIcon(android.R.drawable.stat_sys_download_done)
                            .setContentIntent(getPdpPendingIntent(drmDownload.getPdpEndpoint(), drmDownload.getAssetType(), drmDownload.getCatalogSectionType()))
                            .setAutoCancel(true)
                            .setChannelId(context.getResources().getString(R.string.download_channel_id))
                            .setContentText(contentText)
                            .setTicker(createTicker(drmDownload, contentText))
                            .setContentTitle(drmDownload.getTitle())
                            .build());
        }
    }

    /**
     * Notifications are keyed by download id, so each download has at most one secondary
     * notification, and a new one for the same id replaces the old.
     */
    public void showSecondaryNotification(String notificationId, Notification notification) {
        listener.showSecondaryNotification(notificationId, notification);
    }

    private String createTicker(DrmDownload drmDownload, String contentText) {
        // Joins the title, a looked-up separator string and the content text.
        return drmDownload.getTitle() + StringLookup.get(715) + contentText;
    }

    private PendingIntent getPdpPendingIntent(String pdpEndpoint, AssetType assetType, CatalogSectionType catalogSectionType) {
        final Intent target = NavigationController.getProgrammeDetailsIntent(MainAppModule.mainAppContext(), pdpEndpoint, assetType, catalogSectionType);
        // From API 31, Android requires each PendingIntent to declare FLAG_MUTABLE or
        // FLAG_IMMUTABLE; older versions reject neither and get only FLAG_UPDATE_CURRENT. Request
        // code 1003 with FLAG_UPDATE_CURRENT means a matching earlier PendingIntent has its extras
        // replaced by these.
        if (Build.VERSION.SDK_INT >= 31) {
            return PendingIntent.getActivity(context, 1003, target, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getActivity(context, 1003, target, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    private PendingIntent getDownloadsPendingIntent() {
        final Intent target = NavigationController.getBrowseIntent(MainAppModule.mainAppContext(), ContentType.MyDownloads);
        // Same flag handling and request code as the details-page intent, targeting the My
        // Downloads browse screen.
        if (Build.VERSION.SDK_INT >= 31) {
            return PendingIntent.getActivity(context, 1003, target, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getActivity(context, 1003, target, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /***
     * Method to get the remaining download time text based on the downloaded size and expected content length
     *
     * @param downloadedSize        - A long contain the downloaded size of the download
     * @param expectedContentLength - A long contain the expectedContentLength of the entire download
     * @return - A string containing the formatted remaining time, or an empty string
     */
    private String getRemainingTimeString(long downloadedSize, long expectedContentLength) {
        try {
            // The first call after a reset only records a baseline and returns an empty string,
            // because a speed needs two samples.
            long now = Calendar.getInstance().getTimeInMillis();
            if (previousTime == 0l) {
                previousTime = now;
                previousDownloadedSize = downloadedSize;
                return "";
            }

            // Whole seconds, so two calls less than a second apart give 0. The division below then
            // throws, the catch returns the last estimate, and the baseline is left untouched so
            // the next call measures over a longer window. A sample with no new bytes also gives
            // speed 0 and takes the same path.
            long deltaTime = (now - previousTime) / 1000; //seconds
            long deltaDownloadedSize = downloadedSize - previousDownloadedSize; //bytes
            long vectorSpeed = deltaDownloadedSize / deltaTime; //current bytes downloaded per second
            previousDownloadedSize = downloadedSize;
            previousTime = now;

            long downloadLeft = expectedContentLength - downloadedSize; //bytes
            // Example: the previous sample was 10 s ago at 50,000,000 bytes and now 60,000,000 of
            // 100,000,000 are done. The speed is 1,000,000 B/s, and 40,000,000 bytes remain,
            // giving 40 s.
            int timeLeft = (int) (downloadLeft / vectorSpeed); //seconds
            // Averages with the previous estimate to damp jumps. With the 40 s above and a
            // previous estimate of 20 s, the result is 30 s. The first real estimate after a reset
            // is averaged with 0, so it is halved.
            timeLeft = (previousTimeLeft + timeLeft) / 2;
            previousTimeLeft = timeLeft;

            // An estimate of 0 s, for example after rounding, shows no subtext rather than a zero
            // duration.
            if (timeLeft != 0) {
                return context.getResources().getString(R.string.notificationTimeLeft, timeFormatter.formatFromSeconds(timeLeft));
            } else {
                return "";
            }
        } catch (Exception e) {
            // Any failure falls back on the last successful estimate, or on no text if there is
            // none yet.
            if (previousTimeLeft != 0) {
                return context.getResources().getString(R.string.notificationTimeLeft, timeFormatter.formatFromSeconds(previousTimeLeft));
            } else {
                return "";
            }
        }
    }

    /***
     * Method to get a text representation of a percentage download
     *
     * @param drmDownload - A DrmDownload contain the relevant download items
     * @return - A string containing the formatted percentage download
     */
    private String getProgressText(DrmDownload drmDownload) {
        try {
            // A percentage of 0 shows the generic downloading text instead of "0".
            if (drmDownload.getPercentageDownloaded() > 0) {
                return context.getResources().getString(R.string.notificationProgressText, drmDownload.getPercentageDownloaded());
            } else {
                return context.getResources().getString(R.string.notificationDownloading);
            }
        } catch (UnknownFormatConversionException e) {
            String message = "Conversion error occurred when percentage progress was: " + drmDownload.getPercentageDownloaded();
            // Logged as non-fatal with the offending percentage. The method then returns null,
            // which makes showNotification skip this update.
            FirebaseEventLogger.logNonFatal(new UnknownFormatConversionException(message));
        }
        return null;
    }

    private void readLabels() {
        DynamicLabelsModule.dynamicLabelsChecker().readFile();
    }

    private void imageRequest(String url) {
        // Without a URL there is nothing to load, so no large icon is shown for this download.
        if (url != null && !url.isEmpty()) {
            // Captures the endpoint at request time. Each callback stores its result only if that
            // same download is still the current one, so a slow load for an earlier title cannot
            // overwrite the current icon.
            final String requestedPdp = downloadingPDP;
            Glide.with(MainAppModule.mainAppContext()).
                    asBitmap().
                    load(url).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (requestedPdp != null && requestedPdp.equals(downloadingPDP)) {
                                downloadingBitmap = null;
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap image, Transition<? super Bitmap> glideAnimation) {
                            if (requestedPdp != null && requestedPdp.equals(downloadingPDP)) {
                                downloadingBitmap = image;
                            }
                        }
                    });
        } else {
            downloadingBitmap = null;
        }
    }

    private Bitmap getPackshot(DrmDownload drmDownload) {
        // getPdpEndpoint must not return null, since equals is called on it. When the endpoint
        // changes, the cache is reset and a load is started. null is returned at once, so the
        // first notification for a new download has no large icon until a later call finds the
        // loaded bitmap.
        if (!drmDownload.getPdpEndpoint().equals(downloadingPDP)) {
            downloadingBitmap = null;
            downloadingPDP = drmDownload.getPdpEndpoint();
            // Query parameters are stripped from the artwork URL before the size from the
            // notification dimension resources is added to it.
            String stripped = ConverterUtils.stripParameters(drmDownload.getPackshotEndpoint());
            int width = context.getResources().getInteger(R.integer.image_notification_width);
            int height = context.getResources().getInteger(R.integer.image_notification_height);
            String url = imageUrlGenerator.addArtworkSize(stripped, width, height);
            imageRequest(url);
            return null;
        }

        return downloadingBitmap;
    }
}
