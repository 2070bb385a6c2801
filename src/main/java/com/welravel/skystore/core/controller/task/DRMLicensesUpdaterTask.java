/*
 * Checks the cached DRM license of every stored download and reinstalls licenses that are missing
 * or near expiry. When the user is signed in, run calls checkLeafLicenses, which walks the
 * repository's downloads, skips FAILED and QUEUED ones, and passes each download with invalid or
 * near-expiry rights to tryLicenseInstallation. The results of all these calls build up in one
 * shared DRMLicensesUpdaterStatus. Installation fetches fresh video details, starts an
 * asynchronous license acquisition, and waits on the task's monitor until the callback notifies or
 * 20 seconds pass, then re-reads the cached rights. Afterwards run schedules a network retry if
 * any install was skipped offline, and sends a local compromised or restored broadcast. An auth
 * failure registers a one-shot receiver that reruns the task after a login or token event.
 */
package com.welravel.skystore.core.controller.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.checker.ExpiredChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.checker.ExpiredCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.sync.SyncRequesterModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.util.time.NetworkChangedUtil;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.util.VideoDetailUtils;
import com.welravel.skystore.models.user.video.VideoDetailDto;
import com.welravel.skystore.player.drm.DrmAgentWrapper;
import com.welravel.skystore.player.module.DrmAgentWrapperModule;
import com.welravel.skystore.services.platform.user.video.GetVideoDetailsSync;
import com.welravel.skystore.support.arrow.collections.Lists;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.ThreadUtils;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMRights;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import lua.y;

public class DRMLicensesUpdaterTask implements Runnable {
    public static final String CHECK_LEAF_LICENSES_DOWNLOAD_NOT_PROCESSED = null;
    public static final String CHECK_LEAF_LICENSES_END = null;
    public static final String CHECK_LEAF_LICENSES_NOTHING_TO_DO = null;
    public static final String CHECK_LEAF_LICENSES_SIZE = null;
    public static final String CHECK_LEAF_LICENSES_START = null;
    public static final String COULD_NOT_EXECUTE_DRM_UPDATER = null;
    public static final String COULD_NOT_INSTALL_LICENSE = null;
    public static final String DOWNLOADS_WITHOUT_VALID_CACHED_DRM_RIGHTS = null;
    public static final String DOWNLOAD_HAS_VALID_DRMRIGHTS = null;
    public static final String DOWNLOAD_HAS_VALID_DRMRIGHTS_GENERIC_EXCEPTION = null;
    public static final String DOWNLOAD_HAS_VALID_DRM_RIGHTS = null;
    public static final String DOWNLOAD_INVALID_LICENSE = null;
    public static final String DOWNLOAD_WITHOUT_VALID_CACHED_DRM_RIGHTS = null;
    public static final String DOWNLOAD_WITHOUT_VALID_CACHED_DRM_RIGHTS_LOG = null;
    public static final String DRMLICENSES_UPDATER_TASK_END = null;
    public static final String DRMLICENSES_UPDATER_TASK_START = null;
    public static final String EXCEPTION_LOG = null;
    public static final String INSTALL_LEAF_LICENSE = null;
    public static final String INSTALL_LICENCE = null;
    public static final String INSTALL_LICENCE_ACQUIRE_LICENCE = null;
    public static final String INSTALL_LICENCE_INSTALLED_LICENSE = null;
    public static final String INSTALL_LICENCE_START = null;
    public static final String INSTALL_LICENSE_GENERIC_EXCEPTION = null;
    public static final String LICENSE_INSTALL_FAILED = null;
    public static final String SCHEDULE_AUTHENTICATION_RETRY_WAITING_FOR_AUTHENTICATION = null;
    public static final String SCHEDULE_NETWORK_RETRY_WAITING_FOR_NETWORK = null;
    public static final String STARTING_DRM_SERVICE = null;
    private static final String TAG = null;

    static {
        y.a(DRMLicensesUpdaterTask.class, 403);
    }

    /**
     * Downloads in these states are skipped by checkLeafLicenses and get no rights check or
     * install.
     */
    private final List<DownloadState> unusableStates = Lists.newArrayList(DownloadState.FAILED, DownloadState.QUEUED);
    private final SkyUrlProvider skyUrlProvider = SkyUrlProviderModule.skyUrlProvider();
    private final ConnectivityChecker connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
    private final SkyAccountManager skyAccountManager = AccountManagerModule.skyAccountManager();
    private final DownloadsRepository downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
    private final ExpiredChecker licenseExpiredChecker = ExpiredCheckerModule.licenseExpiredChecker();
    private final DrmAgentWrapper drmAgentWrapper = DrmAgentWrapperModule.drmAgentWrapper();
    private static final int LICENSE_LOCK_WAIT = 0;

    /**
     * Action strings of the local broadcasts sent at the end of run, built from the simple class
     * name, e.g. "DRMLicensesUpdaterTask.Compromised".
     */
    public static final String DRM_LICENSES_COMPROMISED = DRMLicensesUpdaterTask.class.getSimpleName() + ".Compromised";
    public static final String DRM_LICENSES_RESTORED = DRMLicensesUpdaterTask.class.getSimpleName() + ".Restored";
    private static NetworkChangedUtil networkChangedUtil = NetworkChangedUtil.networkChangedUtil();

    /**
     * Registered by scheduleAuthenticationRetry. On the first matching broadcast it starts a new
     * task run and unregisters itself, so one auth event triggers exactly one rerun.
     */
    private static BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, y.a(1652));
            ThreadUtils.parallelExecute(DRMLicensesUpdaterTask.class);
            LocalBroadcastManager.getInstance(MainAppModule.mainApp()).unregisterReceiver(authReceiver);
        }
    };

    /**
     * Static guard shared across instances: compareAndSet in run lets one run through, and the
     * finally block clears it even after an exception.
     */
    private static AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Result built up over one checkLeafLicenses pass; the same instance is passed to and returned
     * from every tryLicenseInstallation call.
     */
    private class DRMLicensesUpdaterStatus {
        public static final String DRMLICENSES_UPDATER_STATUS_TO_STRING = null;
        /**
         * Set only when an install was needed but the device was offline; run then schedules a
         * network retry.
         */
        private boolean retryRequired = false;
        /**
         * Set only when a download with invalid rights was found while offline and its playback
         * was blocked.
         */
        private boolean isPlaybackCompromised = false;
        /**
         * Overwritten by each online install attempt, so it holds the last outcome. For example,
         * if A installs and then B fails, the value is false and no restored broadcast is sent.
         */
        private boolean whereLicensesInstalled = false;

        static {
            y.a(DRMLicensesUpdaterStatus.class, 1017);
        }

        public boolean isRetryRequired() {
            return retryRequired;
        }

        public boolean isPlaybackCompromised() {
            return isPlaybackCompromised;
        }

        public boolean whereLicensesInstalled() {
            return whereLicensesInstalled;
        }

        public void setRetryRequired(boolean retryRequired) {
            this.retryRequired = retryRequired;
        }

        public void setPlaybackCompromised(boolean playbackCompromised) {
            isPlaybackCompromised = playbackCompromised;
        }

        public void setWhereLicensesInstalled(boolean whereLicensesInstalled) {
            this.whereLicensesInstalled = whereLicensesInstalled;
        }

        @Override
        public String toString() {
            return String.format(y.a(1720),
                    retryRequired, isPlaybackCompromised, whereLicensesInstalled);
        }
    }

    @Override
    public void run() {
        if (isRunning.compareAndSet(false, true)) {
            try {
                Log.i(TAG, "DRMLicensesUpdaterTask: Start");
                // When signed out, nothing is checked and no broadcast is sent.
                if (skyAccountManager.isSignedIn()) {
                    DRMLicensesUpdaterStatus drmLicensesUpdaterStatus = checkLeafLicenses();

                    // Compromised takes precedence: if one download was blocked offline and
                    // another was restored online, only the compromised broadcast fires, alongside
                    // the retry.
                    if (drmLicensesUpdaterStatus.isRetryRequired()) {
                        scheduleNetworkRetry();
                    }

                    if (drmLicensesUpdaterStatus.isPlaybackCompromised()) {
                        fireBroadcast(DRM_LICENSES_COMPROMISED);
                    } else if (drmLicensesUpdaterStatus.whereLicensesInstalled()) {
                        fireBroadcast(DRM_LICENSES_RESTORED);
                    }
                }
                Log.i(TAG, "DRMLicensesUpdaterTask: End");
            } catch (Exception e) {
                String msg = String.format("Could not execute: [%s]", TAG);
                logException(msg, new Exception(msg, e));
            } finally {
                isRunning.set(false);
            }
        }
    }

    /**
     * A download with invalid rights is recorded and installed with blocking allowed. A download
     * with valid rights that is near expiration is reinstalled without blocking. All invalid ones
     * are reported together after the loop.
     */
    private DRMLicensesUpdaterStatus checkLeafLicenses() {
        String logTag = "checkLeafLicenses";
        Log.i(TAG, y.a(26));
        DRMLicensesUpdaterStatus drmLicensesUpdaterStatus = new DRMLicensesUpdaterStatus();
        Map<String, DrmDownload> drmDownloadMap = downloadsRepository.getAllDownloads();
        Map<String, DrmDownload> requiredLicenses = new HashMap();
        if (drmDownloadMap.size() > 0) {
            Log.i(TAG, String.format("%s: size:%s", logTag, drmDownloadMap.size()));
            for (Map.Entry<String, DrmDownload> entry : drmDownloadMap.entrySet()) {
                DrmDownload drmDownload = entry.getValue();

                // The else branch therefore always logs validState:false.
                boolean couldProcess = !unusableStates.contains(drmDownload.getDownloadState());
                if (couldProcess) {
                    if (!downloadHasValidDRMRights(drmDownload)) {
                        requiredLicenses.put(entry.getKey(), entry.getValue());
                        // Passing true lets an offline attempt block playback, since these rights
                        // are already invalid. Near-expiry downloads pass false and stay playable
                        // offline.
                        drmLicensesUpdaterStatus = tryLicenseInstallation(drmDownload, drmLicensesUpdaterStatus, true);
                    } else {
                        if (licenseExpiredChecker.isNearExpiration(drmDownload, MainAppModule.mainAppContext())) {
                            drmLicensesUpdaterStatus = tryLicenseInstallation(drmDownload, drmLicensesUpdaterStatus, false);
                        }
                    }
                } else {
                    Log.i(TAG, String.format("%s: download not processed : (validState:%s) ", logTag, couldProcess));
                }
            }
            // A download is reported even when its install just succeeded, because the map is
            // filled before the install runs.
            if (!requiredLicenses.isEmpty()) {
                sendNonFatalForInvalidLicenses(requiredLicenses);
            }
        } else {
            Log.i(TAG, String.format("%s: nothing to do", logTag));
        }
        Log.i(TAG, String.format("%s: End (%s)", logTag, drmLicensesUpdaterStatus));
        return drmLicensesUpdaterStatus;
    }

    /**
     * Builds one message with an entry " { assetType, id, title}" per download. It is reported as
     * a non-fatal IllegalStateException without being thrown.
     */
    private void sendNonFatalForInvalidLicenses(Map<String, DrmDownload> requiredLicenses) {
        String msg = "Downloads without Valid Cached DRM Rights:";
        for (Map.Entry<String, DrmDownload> entry : requiredLicenses.entrySet()) {
            msg += String.format(" { %s, %s, %s}",
                    entry.getValue().getAssetType().toJsonValue(),
                    entry.getValue().getId(),
                    entry.getValue().getTitle());
        }
        logException(msg, new IllegalStateException(msg));
    }

    /**
     * Returns true only when cached rights exist, their type is VALID, and the download is not
     * flagged to block playback. Missing rights, any other type, or an exception all give false,
     * which makes the caller attempt an install.
     */
    private boolean downloadHasValidDRMRights(DrmDownload drmDownload){
        boolean hasValidDrmRights = false;
        String msg;
        Optional drmRights;
        try{
            String expandedPath = drmDownload.getDeliveryEndpoint();
            drmRights = drmAgentWrapper.syncGetLicenseCachedRights(expandedPath, drmDownload.isOnExternalStorage());
            if (drmRights.isPresent() && DRMRights.DRMRightsType.VALID.equals(((DRMRights)drmRights.get()).getDRMRightsType())) {
                DRMRights rights = (DRMRights) drmRights.get();
                Log.i(TAG, String.format("downloadHasValidDRMRights(url:%s) " +
                                "(downloadState:%s) " +
                                "(DRMRights.DRMRightsType:%s) " +
                                "(DRMRights.StartDate:%s) " +
                                "(DRMRights.EndDate:%s) " +
                                "(shouldBlockPlayback:%s)",
                        expandedPath,
                        drmDownload.getDownloadState(),
                        rights.getDRMRightsType(),
                        rights.getStartDate(),
                        rights.getEndDate(),
                        drmDownload.shouldBlockPlayback()));
                // A VALID license still counts as invalid while the repository block flag is set;
                // installLicence sets that flag on a failed acquisition or when a re-download is
                // required.
                hasValidDrmRights = !drmDownload.shouldBlockPlayback();
            } else {
                msg = String.format("downloadHasValidDRMRights(url:%s) (downloadState:%s) (drmRights.isPresent:%s) %s", expandedPath, drmDownload.getDownloadState(), drmRights.isPresent(), "Download without Valid Cached DRM Rights");
                Log.w(TAG, msg);
            }
        } catch (Exception e) {
            msg = String.format("%s - %s | Generic Exception", TAG, "downloadHasValidDRMRights");
            logException("downloadHasValidDRMRights", new Exception(msg, e));
        }

        return hasValidDrmRights;
    }

    /**
     * Logs with the format "msg : exceptionClass : exceptionMessage" and also records a non-fatal
     * event, so every caller's failure reaches both places.
     */
    private void logException(String msg, Exception e){
        String logMsg = String.format("%s : %s : %s", msg, e.getClass().getName(), e.getMessage());
        Log.e(TAG, logMsg, e);
        FirebaseEventLogger.logNonFatal(e);
    }

    /**
     * When online, the install runs and its result is recorded. When offline, playback is blocked
     * only if allowed, and a retry is always requested. currentStatus is the same object that was
     * passed in, so the caller keeps one instance.
     */
    private DRMLicensesUpdaterStatus tryLicenseInstallation(DrmDownload drmDownload, DRMLicensesUpdaterStatus drmLicensesUpdaterStatus, boolean shouldBlockPlayback){
        DRMLicensesUpdaterStatus currentStatus = drmLicensesUpdaterStatus;
        if (connectivityChecker.isConnected()) {
            drmLicensesUpdaterStatus.setWhereLicensesInstalled(installLeafLicense(drmDownload));
        } else {
            if (shouldBlockPlayback) {
                downloadsRepository.updateBlockPlaybackForId(drmDownload.getId(), true);
                drmLicensesUpdaterStatus.setPlaybackCompromised(true);
            }
            drmLicensesUpdaterStatus.setRetryRequired(true);
        }

        return currentStatus;
    }

    private boolean installLeafLicense(DrmDownload drmDownload) {
        Log.d(TAG, "installLeafLicense");
        return installLicence(drmDownload);
    }

    /**
     * The method is synchronized because wait and notify need this task's monitor. wait releases
     * the monitor so the callback's synchronized block can enter and notify. A callback on another
     * thread cannot notify before the wait starts, because this thread holds the monitor until
     * then.
     */
    private synchronized boolean installLicence(DrmDownload drmDownload) {
        Log.i(TAG, "installLicence : Start");
        try {
            String downloadId = drmDownload.getId();
            String title = drmDownload.getTitle();
            String url = drmDownload.getVideoDataEndpoint();
            boolean onExternalStorage = drmDownload.isOnExternalStorage();
            // The requester is chosen by the encryption mode of the stored video detail, and it
            // fetches fresh details from the download's video data endpoint.
            GetVideoDetailsSync requester = SyncRequesterModule.videoDetailsRequester(drmDownload.getVideoDetail().getEncryptionMode());
            requester.setAction(url);
            VideoDetailDto videoDetailDto = requester.execute();

            // If the response or its content is null, nothing is acquired and there is no wait;
            // the rights re-check below decides the result.
            if (videoDetailDto != null && videoDetailDto.getContent() != null) {
                // The refreshed detail is saved before acquisition starts.
                downloadsRepository.updateVideoDetail(downloadId, videoDetailDto.getContent());

                String expandedPath = VideoDetailUtils.getDeliveryFilePathOrOverride(videoDetailDto.getContent(), SkyPreferencesModule.skyPreferences());
                Log.i(TAG, "installLicence: acquireLicence");
                // This callback may run after the wait below has timed out; its repository updates
                // still apply then.
                acquireLicence(expandedPath, videoDetailDto.getContent().getPersistentLicensingUrl(), drmError -> {
                    if (drmError == DRMError.SUCCESS) {
                        downloadsRepository.updateBlockPlaybackForId(downloadId, false);
                        Log.i(TAG, String.format("installLicence: Installed License for '%s'", title));
                    } else {
                        downloadsRepository.updateBlockPlaybackForId(downloadId, true);
                        String errorString = drmError.name() != null ? drmError.name() : drmError.toString();
                        String errorMessage = String.format("installLicence: License install has failed : DRMError: %s", errorString);
                        logException(errorMessage, new IllegalStateException(errorMessage));
                    }

                    // Applies whatever the license result: a required re-download marks the
                    // download CORRUPTED and blocked, so later rights checks return false.
                    if(videoDetailDto.getContent().getShouldReDownload()) {
                        downloadsRepository.updateStateForId(drmDownload.getId(), DownloadState.CORRUPTED);
                        downloadsRepository.updateBlockPlaybackForId(drmDownload.getId(), true);
                    }

                    synchronized(DRMLicensesUpdaterTask.this) {
                        // Wakes the thread waiting in installLicence.
                        DRMLicensesUpdaterTask.this.notify();
                    }
                }, onExternalStorage);
                // Waits at most 20000 ms. If the callback has not arrived by then, execution
                // continues, and the rights re-check below decides the result.
                wait(20000L);
            }
        } catch (AuthFailureError authFailureError) {
            scheduleAuthenticationRetry();
        } catch (Exception e) {
            String msg = String.format("%s - %s | Generic Exception", TAG, "installLicence");
            logException("installLicence", new Exception(msg, e));
        }

        Log.i(TAG, "installLicence : End");
        // The result comes from re-reading the cached rights, not from the callback's error code,
        // and it is also false while the block flag is set.
        boolean whereLicensesInstalled = downloadHasValidDRMRights(drmDownload);
        if(!whereLicensesInstalled){
            logException("Could not install license", new Exception(String.format("%s - %s", TAG, "installLicence")));
        }

        return whereLicensesInstalled;
    }


    private void acquireLicence(String deliveryFile, String licenseURL, DrmAgentWrapper.AcquireLicenseCallback acquireLicenseCallback, boolean onExternalStorage) {
        drmAgentWrapper.acquireLicense(deliveryFile, licenseURL, onExternalStorage, Optional.of(acquireLicenseCallback));
    }

    /**
     * The broadcast uses msg as the intent action and goes through LocalBroadcastManager, so it
     * stays inside the app.
     */
    private void fireBroadcast(String msg) {
        Intent intent = new Intent(msg);
        LocalBroadcastManager.getInstance(MainAppModule.mainAppContext()).sendBroadcast(intent);
    }

    /**
     * Listens for token acquisition, login completion and session refresh. The receiver removes
     * itself after the first of these arrives.
     */
    private void scheduleAuthenticationRetry(){
        Log.w(TAG, "scheduleAuthenticationRetry : Waiting for Authentication");
        IntentFilter intentFilter = new IntentFilter("WebOAuth.TokenAcquisition.success");
        intentFilter.addAction("loginCompleted.action");
        intentFilter.addAction("sessionRefreshCompleted.action");
        LocalBroadcastManager.getInstance(MainAppModule.mainApp()).registerReceiver(authReceiver, intentFilter);
    }

    /**
     * Once connectivity returns, a new run is started through ThreadUtils.parallelExecute and
     * passes the same isRunning guard.
     */
    private void scheduleNetworkRetry() {
        Log.w(TAG, "scheduleNetworkRetry : Waiting for network");
        networkChangedUtil.scheduleRetryOnConnected(TAG, () -> ThreadUtils.parallelExecute(DRMLicensesUpdaterTask.class));
    }
}
