/*
 * Runs one DRM download at a time over a queue held in the downloads repository, and implements
 * the controller interface. currentDownloadingId marks the active item. setCurrentDownloading
 * starts its transfer with this object as callback. The finish, fail and cancel callbacks clear
 * that id and call startDownload to take the next queued item. When the network is lost, the item
 * moves to WAITING_FOR_NETWORK, its transfer is cancelled and a retry is scheduled, while
 * networkError stops the cancel callback from advancing the queue. Each state change goes through
 * updateCurrentItemStateAndNotify, which stores it, reports it to the server API, broadcasts it on
 * the handler thread and refreshes the notification.
 */
package com.welravel.skystore.core.controller.Download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.DownloadNotifier;
import com.welravel.skystore.core.controller.DownloadNotifierListener;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.service.CacheSyncService;
import com.welravel.skystore.core.controller.service.DrmDownloadJobService;
import com.welravel.skystore.core.controller.service.PostDownloadServiceRequest;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.download.DrmDownloadBroadcaster;
import com.welravel.skystore.core.model.receiver.ConnectivityChangedReceiver;
import com.welravel.skystore.core.model.receiver.Receiver;
import com.welravel.skystore.core.model.receiver.ReceiverListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.HandlerModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.receiver.ReceiverModule;
import com.welravel.skystore.core.module.util.time.NetworkChangedUtil;
import com.welravel.skystore.core.module.view.NotificationModule;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.player.drm.DrmContentDownloader;
import com.welravel.skystore.player.module.DrmContentDownloaderModule;
import com.welravel.skystore.services.platform.user.download.DownloadStateAPI;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.lannebex.drmagent.DRMError;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class ContentDownloaderImpl implements ContentDownloader, DrmContentDownloader.Callback, ReceiverListener {

    private static final String TAG = null;
    /**
     * Static, yet reassigned by every constructor call; scheduleNetworkRetry reads it.
     */
    private static NetworkChangedUtil networkChangedUtil;

    static {
        // Runs once at class initialisation, so it precedes every StringLookup.get call in this
        // class.
        StringLookup.init(ContentDownloaderImpl.class, 676);
    }

    /**
     * Fixed at class load: true on API 26 and later. It switches how notifications are posted and
     * enables the job-scheduler retry.
     */
    private static boolean isForegroundService = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    private final DownloadsRepository downloadsRepository;

    private final DrmContentDownloader drmContentDownloader;
    private final SkyPreferences skyPreferences;
    private final DrmDownloadBroadcaster downloadBroadcaster;
    private final DownloadNotifier downloadNotifier;
    private final SkyAccountManager skyAccountManager;
    private final Handler handler;
    private final ConnectivityChecker connectivityChecker;
    private final AnalyticsContext analyticsContext;
    private final Receiver connectivityChangeReceiver;
    private DownloadNotifierListener downloadNotifierListener;
    private Context context;
    /**
     * Set when the active item is held back for lack of a usable network; while true,
     * onDownloadCanceled neither clears the active id nor starts another item. Only
     * continueOrStopDownload clears it, once a suitable connection exists.
     */
    private boolean networkError;
    /**
     * Repository key of the single active item, or null when nothing is active; it is assigned
     * before the transfer starts, because every callback acts on this id.
     */
    private String currentDownloadingId;


    /**
     * Takes its collaborators from static module accessors, then becomes the connectivity
     * receiver's listener. createNotification runs last because the listener it builds needs
     * context.
     */
    public ContentDownloaderImpl(Context context) {
        downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
        drmContentDownloader = DrmContentDownloaderModule.drmContentDownloader();
        skyPreferences = SkyPreferencesModule.skyPreferences();
        downloadBroadcaster = DrmDownloadBroadcasterModule.drmDownloadBroadcaster();
        downloadNotifier = NotificationModule.notificationHandler();
        skyAccountManager = AccountManagerModule.skyAccountManager();
        handler = HandlerModule.mainThreadHandler();
        connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
        analyticsContext = AnalyticsModule.analytics();
        connectivityChangeReceiver = ReceiverModule.networkChangeReceiver();
        this.context = context;
        connectivityChangeReceiver.setListener(this);
        networkChangedUtil = NetworkChangedUtil.networkChangedUtil();
        createNotification();
    }

    /**
     * Checks the network against the head of the queue. Wi-Fi always allows downloading, but
     * mobile data allows it only when the next queued item opted into 3G. Example: on mobile data
     * with a next item whose downloadOn3G is false, the item is not started; if an item is active,
     * it is parked as WAITING_FOR_NETWORK, a retry is scheduled and its transfer is cancelled.
     */
    private void continueOrStopDownload() {
        final Map.Entry<String, DrmDownload> nextInQueue = downloadsRepository.getNextDownloadInQueue();
        // A missing entry or a null value counts as not allowed on mobile data, so only Wi-Fi then
        // leads to startDownload.
        boolean nextDownload3G = nextInQueue != null && nextInQueue.getValue() != null ? nextInQueue.getValue().getDownloadOn3G() : false;
        if (connectivityChecker.isConnectedWifi() || (connectivityChecker.isConnectedMobileData() && nextDownload3G)) {
            networkError = false;
            startDownload();
        } else if (currentDownloadingId != null) {
            // Set before the cancel, so a cancel callback that follows leaves the parked item as
            // the active one.
            networkError = true;
            scheduleNetworkRetry();
            updateCurrentItemStateAndNotify(currentDownloadingId, DownloadState.WAITING_FOR_NETWORK);
            drmContentDownloader.cancelCurrentDownloads();
        }
    }

    /**
     * Builds the download notification channel from string resources through the main app; the
     * listener's initializer calls it before fetching the notification manager.
     */
    private void createNotificationManagerIfRequired() {
        String name = context.getString(R.string.notification_manager_download_channel_name);
        String description = context.getString(R.string.notification_manager_download_channel_description);
        String id = context.getString(R.string.download_channel_id);
        MainAppModule.mainApp().createNotificationChannel(name, id, description);
    }

    /**
     * Returns null when the download has no video detail; the result goes straight into
     * drmContentDownloader.startDownload.
     */
    private List<String> getAudioTrackNames(DrmDownload drmDownload) {
        VideoDetailModel videoDetailModel = drmDownload.getVideoDetail();
        return videoDetailModel != null ? videoDetailModel.getAudioTrackNames() : null;
    }


    /**
     * Only three transitions post a server status. DOWNLOADING reports InProgress only when the
     * previous state was QUEUED, so a resume from PAUSED or WAITING_FOR_NETWORK sends nothing.
     * DOWNLOADED reports Complete, FAILED reports Error, and every other state is ignored.
     */
    private void processDownloadStateToAPI(DownloadState state, DownloadState prevState, VideoDetailModel videoDetailModel) {
        switch (state) {
            case DOWNLOADING:
                if (prevState == DownloadState.QUEUED) {
                    new PostDownloadServiceRequest().postDownloadServiceRequest(DownloadStateAPI.InProgress.name(), videoDetailModel, TAG);
                }
                break;
            case DOWNLOADED:
                new PostDownloadServiceRequest().postDownloadServiceRequest(DownloadStateAPI.Complete.name(), videoDetailModel, TAG);
                break;
            case FAILED:
                new PostDownloadServiceRequest().postDownloadServiceRequest(DownloadStateAPI.Error.name(), videoDetailModel, TAG);
                break;
        }
    }

    /**
     * Broadcasts the deletion on the handler thread, removes the repository record, then hides the
     * matching notification. For the active item it also cancels the transfer and clears the id. A
     * paused or downloading item hides the main notification when nothing is active; any other
     * case hides that item's secondary notification. drmDownload is the snapshot read before
     * deletion, so its state is still readable here.
     */
    private void removeDownloadDataAndNotifications(String downloadId, DrmDownload drmDownload) {
        handler.post(() -> downloadBroadcaster.notifyDeleted(downloadId));

        downloadsRepository.delete(downloadId);

        if (downloadId.equals(currentDownloadingId)) {
            drmContentDownloader.cancelCurrentDownloads();
            downloadNotifierListener.hideMainNotification();
            currentDownloadingId = null;
        } else if ((drmDownload.getDownloadState() == DownloadState.PAUSED || drmDownload.isDownloading()) && currentDownloadingId == null) {
            downloadNotifierListener.hideMainNotification();
        } else {
            downloadNotifierListener.hideSecondaryNotification(downloadId);
        }
    }

    /**
     * Always registers continueOrStopDownload to run when connectivity returns. On API 26 and
     * later it also schedules job id 1 for DrmDownloadJobService, which needs an unmetered
     * network. Scheduling the same id again replaces the pending job instead of adding a new one.
     */
    private void scheduleNetworkRetry() {
        networkChangedUtil.scheduleRetryOnConnected(TAG, this::continueOrStopDownload);
        final boolean hasJobSecheduler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (isForegroundService && hasJobSecheduler) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringLookup.get(600));
            // When no scheduler service is returned, the job is skipped and only the connectivity
            // callback remains.
            if (jobScheduler != null) {
                ComponentName serviceName = new ComponentName(context, DrmDownloadJobService.class);
                jobScheduler.schedule(new JobInfo.Builder(1, serviceName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                        .build());
            }
        }
    }

    /**
     * Makes the given item the active one. Example: on mobile data with getDownloadOn3G false, the
     * condition is true, so the item is parked as WAITING_FOR_NETWORK and a retry is scheduled.
     * Otherwise it is marked DOWNLOADING, the cache sync service starts (with the next episode's
     * image link when there is one), and the DRM transfer starts with this object as callback. A
     * null item changes nothing.
     */
    private void setCurrentDownloading(String downloadUID, DrmDownload drmDownload) {
        if (drmDownload == null) {
            return;
        }

        // Assigned before the network check, so even a parked item becomes active and later
        // callbacks and retries target it.
        currentDownloadingId = downloadUID;

        if (!connectivityChecker.isConnectedWifi() && (!connectivityChecker.isConnectedMobileData() || !drmDownload.getDownloadOn3G())) {
            scheduleNetworkRetry();
            updateCurrentItemStateAndNotify(currentDownloadingId, DownloadState.WAITING_FOR_NETWORK);
            drmContentDownloader.cancelCurrentDownloads();
            handler.post(() -> downloadBroadcaster.notifyProgressChange(downloadUID, drmDownload));
        } else {
            updateCurrentItemStateAndNotify(downloadUID, DownloadState.DOWNLOADING);
            handler.post(() -> downloadBroadcaster.notifyProgressChange(downloadUID, drmDownload));

            if (drmDownload.getVideoDetail().getFirstPlayNext() != null && drmDownload.getVideoDetail().getFirstPlayNext().getAsset().getImage() != null) {
                CacheSyncService.startService(context, CacheSyncService.getCacheSyncServiceIntent(context, 0, true, drmDownload.getVideoDetail().getFirstPlayNext().getAsset().getImage().getHRef()));
            } else {
                CacheSyncService.startService(context, CacheSyncService.getCacheSyncServiceIntent(context, 0, true));
            }

            drmContentDownloader.startDownload(drmDownload.getDeliveryEndpoint(), drmDownload.isOnExternalStorage(), getAudioTrackNames(drmDownload), this);
        }
    }

    /**
     * Reads the item before updating it, so prevState holds the old state for the API decision. An
     * unknown id does nothing. The API report, handler broadcast and notification refresh happen
     * only when the repository reports that the update succeeded.
     */
    private void updateCurrentItemStateAndNotify(String downloadId, DownloadState downloadState) {
        DrmDownload currentDownload = downloadsRepository.getDownloadForId(downloadId);
        if (currentDownload == null) {
            return;
        }

        final DownloadState prevState = currentDownload.getDownloadState();

        if (downloadsRepository.updateStateForId(downloadId, downloadState)) {

            processDownloadStateToAPI(downloadState, prevState, currentDownload.getVideoDetail());

            handler.post(() -> downloadBroadcaster.notifyStateChange(downloadId, currentDownload));
            downloadNotifier.showNotification(currentDownload, 0L);
        }
    }

    /**
     * Builds the listener that sends notification calls to the system notification manager, and
     * gives it to downloadNotifier; calling this again replaces the listener and resets its
     * visibility flag. The main notification uses id 1, and each secondary notification uses the
     * hash of the trimmed download id.
     */
    @Override
    public void createNotification() {
        downloadNotifierListener = new DownloadNotifierListener() {

            private final NotificationManagerCompat notificationManager;
            // Id shared by every show and hide call for the main notification; it stays 1.
            private int MAIN_NOTIFICATION_ID = 1;
            // Set only by showMainNotification and cleared only by hideMainNotification.
            private boolean isMainNotificationVisible = false;

            {
                createNotificationManagerIfRequired();
                notificationManager = NotificationModule.notificationManager();
            }

            private int convertIdToInt(String id) {
                // Ids that are equal after trimming map to the same notification slot.
                return id.trim().hashCode();
            }

            @Override
            public void hideMainNotification() {
                // Both branches cancel id 1: on API 26 and later with the main notification shown
                // it goes through the system NotificationManager, otherwise through the compat
                // manager; the flag is cleared either way.
                if (isForegroundService && isMainNotificationVisible) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringLookup.get(1594));
                    notificationManager.cancel(MAIN_NOTIFICATION_ID);
                } else {
                    notificationManager.cancel(MAIN_NOTIFICATION_ID);
                }
                isMainNotificationVisible = false;
            }

            @Override
            public void hideSecondaryNotification(String notificationId) {
                if (isForegroundService) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(convertIdToInt(notificationId));
                } else {
                    notificationManager.cancel(convertIdToInt(notificationId));
                }
            }

            @Override
            public boolean isMainNotificationVisible() {
                return isMainNotificationVisible;
            }

            @Override
            public void showMainNotification(Notification notification) {
                // On API 26 and later, the first call only records visibility without posting;
                // later calls post and so update it. Below API 26, every call posts.
                if (!isForegroundService || isMainNotificationVisible) {
                    notificationManager.notify(MAIN_NOTIFICATION_ID, notification);
                }
                isMainNotificationVisible = true;
            }

            @Override
            public void showSecondaryNotification(String notificationId, Notification notification) {
                // Secondary notifications are posted only below API 26.
                if (!isForegroundService) {
                    notificationManager.notify(convertIdToInt(notificationId), notification);
                }
            }
        };
        downloadNotifier.setListener(downloadNotifierListener);
    }

    /**
     * Removes downloaded content first, then the repository records, then hides the main
     * notification and cancels every WorkManager job. It sends no deletion broadcasts and leaves
     * currentDownloadingId as it is.
     */
    @Override
    public void deleteAllDownloads() {
        drmContentDownloader.deleteAll();
        downloadsRepository.deleteAll();
        downloadNotifierListener.hideMainNotification();
        WorkManager.getInstance().cancelAllWork();
    }

    /**
     * For each id still in the repository, removes its record and notification and collects its
     * endpoint and storage flag. It then deletes all content in one call and sends a local
     * broadcast asking the downloads tab to refresh. Unknown ids are skipped, and an empty map is
     * still passed when nothing matched.
     */
    @Override
    public void deleteDownload(String... downlaodIds) {
        Map<URI, Boolean> hrefs = new HashMap<>(downlaodIds.length);
        for (String downloadId : downlaodIds) {

            DrmDownload download = downloadsRepository.getDownloadForId(downloadId);
            if (download != null) {
                removeDownloadDataAndNotifications(downloadId, download);
                // Keyed by URI, so downloads that share an endpoint collapse into one entry.
                hrefs.put(URI.create(download.getDeliveryEndpoint()), download.isOnExternalStorage());
            }
        }
        drmContentDownloader.deleteDownloads(hrefs);

        LocalBroadcastManager.getInstance(MainAppModule.mainAppContext()).sendBroadcast(new Intent("updateTabDownloads"));
    }

    @Override
    public void deleteLicenses() {
        drmContentDownloader.deleteLicenses();
    }

    /**
     * A cancel during a network problem keeps the parked item active so the retry can resume it;
     * any other cancel clears the active id and moves on to the next queued item.
     */
    @Override
    public void onDownloadCanceled() {
        if (!networkError) {
            currentDownloadingId = null;
            startDownload();
        }
    }

    /**
     * CACHE_CONSISTENCY_ERROR is ignored entirely. No Wi-Fi, or an HTTP I/O error, counts as a
     * network problem: the item waits and a retry is scheduled. Example: IO_ERROR on mobile data
     * parks the item, while IO_ERROR on Wi-Fi marks it FAILED, clears the id and starts the next
     * item. Both paths end with an analytics state carrying a technical message.
     */
    @Override
    public void onDownloadFailed(DRMError drmError) {
        if (!drmError.equals(DRMError.CACHE_CONSISTENCY_ERROR)) {
            analyticsContext.newContext();
            analyticsContext.put(AnalyticDataKey.SECTION_0, "downloadService");
            if (!connectivityChecker.isConnectedWifi() || drmError.equals(DRMError.IO_HTTP_ERROR)) {
                // Set before the cancel, so the cancel callback does not advance the queue.
                networkError = true;
                updateCurrentItemStateAndNotify(currentDownloadingId, DownloadState.WAITING_FOR_NETWORK);
                analyticsContext.put(AnalyticDataKey.TECHNICAL_MESSAGE, "waiting-for-network");
                drmContentDownloader.cancelCurrentDownloads();
                Log.w(TAG, "onDownloadFailed | Status: WAITING FOR NETWORK | DRMError: " + drmError.name());
                scheduleNetworkRetry();
            } else {
                updateCurrentItemStateAndNotify(currentDownloadingId, DownloadState.FAILED);
                currentDownloadingId = null;
                startDownload();
                analyticsContext.put(AnalyticDataKey.TECHNICAL_MESSAGE, "failed-" + drmError);
                Log.w(TAG, String.format("onDownloadFailed | Status: FAILED"));
            }
            analyticsContext.trackState();
        }
    }

    @Override
    public void onDownloadFinished() {
        updateCurrentItemStateAndNotify(currentDownloadingId, DownloadState.DOWNLOADED);
        currentDownloadingId = null;
        startDownload();
    }

    @Override
    public void onDownloadProgressChanged(int progress, long timeRemaining, long totalBytes) {
        // Acts only when the repository accepted the progress update for the active id.
        if (downloadsRepository.updateProgressForId(currentDownloadingId, progress, timeRemaining)) {
            final DrmDownload drmDownload = downloadsRepository.getDownloadForId(currentDownloadingId);
            if (drmDownload != null) {
                // If the stored content is no longer physically present, the progress becomes an
                // IO_ERROR failure and is handled by onDownloadFailed.
                if (drmDownload.isPhysicallyAvailable()) {
                    // The id is captured when the task is posted, not when the handler runs it.
                    final String progressId = currentDownloadingId;
                    handler.post(() -> downloadBroadcaster.notifyProgressChange(progressId, drmDownload));
                    downloadNotifier.showNotification(drmDownload, totalBytes);
                } else {
                    onDownloadFailed(DRMError.IO_ERROR);
                }
            }
        }
    }

    /**
     * Every connectivity change re-runs continueOrStopDownload; the context and intent are not
     * inspected.
     */
    @Override
    public void onReceive(Context context, Intent intent, BroadcastReceiver broadcastReceiver) {
        Log.w(TAG, "onReceive : connectivity has changed");
        continueOrStopDownload();
    }

    /**
     * Marks the active item INTERRUPTED and cancels it, releases the DRM downloader and detaches
     * the connectivity listener. When no downloads remain, the connectivity receiver is also
     * switched off through ConnectivityChangedReceiver. currentDownloadingId is not cleared here.
     */
    @Override
    public void onWorkerStopped() {
        Log.i(TAG, String.format("onStopped"));

        if (currentDownloadingId != null) {
            updateCurrentItemStateAndNotify(currentDownloadingId, DownloadState.INTERRUPTED);
            drmContentDownloader.cancelCurrentDownloads();
        }

        drmContentDownloader.release();
        connectivityChangeReceiver.disable();

        if (!downloadsRepository.hasDownloads())
            ConnectivityChangedReceiver.enableConnectivityReceiver(context, false);
    }

    /**
     * For the active item: marks it PAUSED (with API report, broadcast and notification), cancels
     * the transfer and clears the id. If a cancel callback follows with networkError false, the
     * next queued item starts.
     */
    @Override
    public void pauseDownload(String downloadId) {
        if (downloadId.equals(currentDownloadingId)) {
            updateCurrentItemStateAndNotify(downloadId, DownloadState.PAUSED);
            drmContentDownloader.cancelCurrentDownloads();
            currentDownloadingId = null;
        } else {
            // A non-active item only changes state and broadcasts, with no API report and no
            // notification.
            if (downloadsRepository.updateStateForId(downloadId, DownloadState.PAUSED)) {
                handler.post(() -> downloadBroadcaster.notifyStateChange(downloadId, downloadsRepository.getDownloadForId(downloadId)));
            }
        }
    }

    /**
     * Downloads are keyed by asset id, so re-queueing an existing item first deletes its content
     * and record, and the download restarts from scratch. It starts at once only when nothing is
     * active; either way, the stored record is then broadcast.
     */
    @Override
    public void queueDownload(String vppEntityId, String vppAssetId, AssetDetailModel assetDetail, VideoDetailModel videoDetail, String downloadQuality, String seasonUUID, String seriesUUID, AssetDetailModel nextEpisode, Entitlement entitlement, List<RatingModel> currentItemRating, boolean downloadOn3G) {
        String downloadId = assetDetail.getId();

        if (downloadsRepository.hasDownloadForId(downloadId)) {
            DrmDownload download = downloadsRepository.getDownloadForId(downloadId);
            Map<URI, Boolean> hrefs = new HashMap<>(1);
            hrefs.put(URI.create(download.getDeliveryEndpoint()), download.isOnExternalStorage());
            drmContentDownloader.deleteDownloads(hrefs);
            downloadsRepository.delete(downloadId);
        }

        // Storage location comes from a preference and is internal (false) when that preference is
        // unset.
        boolean onExternalStorage = skyPreferences.getBoolean(StringLookup.get(1680), false);
        DrmDownload newDownload = downloadsRepository.queueDownload(vppEntityId, vppAssetId, assetDetail, videoDetail, onExternalStorage, downloadQuality, seasonUUID, seriesUUID, nextEpisode, entitlement, currentItemRating, downloadOn3G);
        // If the repository returned no item, setCurrentDownloading returns early and the active
        // id stays null.
        if (currentDownloadingId == null) {
            setCurrentDownloading(downloadId, newDownload);
        }
        DrmDownload dbDownload = downloadsRepository.getDownloadForId(downloadId);
        if (dbDownload != null) {
            handler.post(() -> downloadBroadcaster.notifyStateChange(downloadId, dbDownload));
        }
    }

    /**
     * Ids that are not in the repository are ignored. The item becomes active when nothing is
     * active, when it is already active, or when the active item is waiting for network; otherwise
     * it is stored as QUEUED and broadcast.
     */
    @Override
    public void resumeDownload(String downloadId, boolean downloadOn3G) {
        if (downloadsRepository.getDownloadForId(downloadId) == null) {
            return;
        }

        // Stored first, so the network check in setCurrentDownloading sees the new 3G choice.
        downloadsRepository.updateDownloadOn3GforId(downloadId, downloadOn3G);
        DrmDownload currentDownload = downloadsRepository.getDownloadForId(currentDownloadingId);

        boolean isWaitingForNetwork = currentDownload != null ? currentDownload.getDownloadState().equals(DownloadState.WAITING_FOR_NETWORK) : false;

        // Example: A downloading and B resumed makes B QUEUED. If A is waiting for network, B
        // takes over, and A keeps its WAITING_FOR_NETWORK state in the repository.
        if (currentDownloadingId == null || currentDownloadingId.equals(downloadId) || isWaitingForNetwork) {
            setCurrentDownloading(downloadId, downloadsRepository.getDownloadForId(downloadId));
        } else {
            downloadsRepository.updateStateForId(downloadId, DownloadState.QUEUED);
            handler.post(() -> downloadBroadcaster.notifyStateChange(downloadId, downloadsRepository.getDownloadForId(downloadId)));
        }
    }

    /**
     * Does nothing while the user is signed out. When the queue is empty and some downloads are
     * paused, it shows the paused notification instead.
     */
    @Override
    public void startDownload() {
        if (!skyAccountManager.isSignedIn()) {
            return;
        }

        final Map.Entry<String, DrmDownload> nextInQueue = downloadsRepository.getNextDownloadInQueue();
        if (nextInQueue != null) {
            // Activates the next entry unless an item is active and that entry is already
            // DOWNLOADING. Example: with an active id and a next entry in QUEUED state, the entry
            // replaces the active id.
            if (currentDownloadingId == null || nextInQueue.getValue().getDownloadState() != DownloadState.DOWNLOADING) {
                setCurrentDownloading(nextInQueue.getKey(), nextInQueue.getValue());
            }
        } else if (downloadsRepository.hasPausedDownloads()) {
            downloadNotifier.showPausedNotification();
        }
    }

    /**
     * Marks the active item INTERRUPTED and cancels its transfer, but keeps currentDownloadingId
     * set.
     */
    @Override
    public void stopDownload() {
        if (currentDownloadingId != null) {
            updateCurrentItemStateAndNotify(currentDownloadingId, DownloadState.INTERRUPTED);
            drmContentDownloader.cancelCurrentDownloads();
        }
    }
}
