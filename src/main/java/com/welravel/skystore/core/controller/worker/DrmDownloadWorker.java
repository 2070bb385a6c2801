/*
 * Carries out one download command for the content downloader. The input data holds only a file
 * name; the JSON in that file becomes a DownloadWorkerInputVO whose service command picks the
 * ContentDownloader call to make. A wake lock and a Wi-Fi lock are held, and the connectivity
 * receiver is enabled, while the command runs. Afterwards the input file is deleted and the locks
 * released; if the work is stopped instead, onStopped notifies the downloader and releases the
 * locks.
 */
package com.welravel.skystore.core.controller.worker;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welravel.skystore.core.controller.Download.ContentDownloader;
import com.welravel.skystore.core.controller.Download.ContentDownloaderModule;
import com.welravel.skystore.core.model.receiver.ConnectivityChangedReceiver;
import com.welravel.skystore.core.model.vo.client.DownloadWorkerInputVO;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.core.module.model.AndroidLockModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.util.FileUtils;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import java.util.List;

import lua.StringLookup;

public class DrmDownloadWorker extends Worker {
    private static boolean isForegroundService = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    private static final String TAG = null;

    /**
     * Both locks are created in the constructor under TAG and acquired only inside doWork.
     */
    private final PowerManager.WakeLock wakeLock;
    private final WifiManager.WifiLock wifiLock;
    private final ContentDownloader contentDownloader;
    private static final String INPUT_DATA_FILE_NAME_KEY = null;
    private Context context;

    static {
        // Initializes the class's encoded string constants.
        StringLookup.initialize(DrmDownloadWorker.class, 1011);
    }

    public DrmDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        wakeLock = AndroidLockModule.wakeLock(TAG);
        wifiLock = AndroidLockModule.wifiLock(TAG);
        this.context = context;
        contentDownloader = ContentDownloaderModule.contentDownloader(context);
    }

    private void deleteDownloadItems(String... assetIds) {
        contentDownloader.deleteDownload(assetIds);
    }

    private void deleteAll() {
        contentDownloader.deleteAllDownloads();
    }

    private void deleteLicenses() {
        contentDownloader.deleteLicenses();
    }

    private void pauseDownloadItem(String assetId) {
        contentDownloader.pauseDownload(assetId);
    }

    private void resumeDownloadItem(String assetId, boolean use3g) {
        contentDownloader.resumeDownload(assetId, use3g);
    }

    private void beginNextDownloadInLine() {
        contentDownloader.startDownload();
    }

    /**
     * Forwards to the downloader in a different argument order, with seasonEndpoint placed after
     * boxsetItemLabel. In doWork, seasonEndpoint receives the season id and assetDetailModel
     * receives the boxset.
     */
    private void queueDownload(String pdpEndpoint, String seasonEndpoint, String endpoint, AssetDetailModel
            assetDetail, AssetDetailModel assetDetailModel, VideoDetailModel videoDetailModel, String vodEndpoint,
                               String boxsetItemLabel, Entitlement entitlement, List<RatingModel> ratings, boolean use3g) {
        contentDownloader.queueDownload(pdpEndpoint, endpoint, assetDetail, videoDetailModel, vodEndpoint,
                boxsetItemLabel, seasonEndpoint, assetDetailModel, entitlement, ratings, use3g);
    }

    private void serviceStop() {
        contentDownloader.stopDownload();
    }

    @NonNull
    @Override
    public Result doWork() {
        // Both locks are taken before any command runs. They are released when the command
        // finishes, or in onStopped.
        // The connectivity-change receiver is switched on for the duration of the work.
        wakeLock.acquire();
        wifiLock.acquire();
        ConnectivityChangedReceiver.enableConnectivityReceiver(context, true);

        String inputFileName = getInputData().getString(StringLookup.lookup(1018));

        // Reads the JSON written for this request. ObjectMapperModule's mapper turns it into the
        // command and its arguments.
        String downloadWorkerInputJsonString = FileUtils.readStringFromFile(context, inputFileName);
        DownloadWorkerInputVO downloadWorkerInput = DownloadWorkerInputVO.fromJson(ObjectMapperModule.objectMapper(), downloadWorkerInputJsonString);

        DrmDownloadServiceCommand command = downloadWorkerInput.getServiceCommand();
        // A null command runs nothing, yet the file is still deleted, the locks released and
        // success returned.
        if (command != null) {
            switch (command) {
                case DELETE:
                    deleteDownloadItems(downloadWorkerInput.getAssetIds());
                    break;

                case DELETE_ALL:
                    deleteAll();
                    break;

                case DELETE_LICENSES:
                    deleteLicenses();
                    break;

                case PAUSE:
                    // PAUSE and RESUME act only on the first asset id, so they expect at least
                    // one. DELETE passes the whole array.
                    pauseDownloadItem(downloadWorkerInput.getAssetIds()[0]);
                    break;
                case QUEUE:
                    queueDownload(downloadWorkerInput.getPdpEndpoint(), downloadWorkerInput.getSeasonId(), downloadWorkerInput.getVideoDataEndpoint(), downloadWorkerInput.getAsset(),
                            downloadWorkerInput.getBoxset(), downloadWorkerInput.getVideoDetail(), downloadWorkerInput.getVideoOptionsEndpoint(), downloadWorkerInput.getBoxsetItemLabel(),
                            downloadWorkerInput.getEntitlement(), downloadWorkerInput.getRatings(), downloadWorkerInput.isDownload3g());
                    break;
                case RESUME:
                    resumeDownloadItem(downloadWorkerInput.getAssetIds()[0], downloadWorkerInput.isDownload3g());
                    break;

                // SERVICE_START begins the next queued download. SERVICE_STOP stops the
                // downloader.
                case SERVICE_START:
                    beginNextDownloadInLine();
                    break;
                case SERVICE_STOP:
                    serviceStop();
                    break;
            }
        }


        // Each request has its own input file, removed once its command has run.
        FileUtils.deleteFile(context, inputFileName);
        // The isHeld checks avoid releasing a lock that is not held, which Android rejects for
        // reference-counted locks.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Success is returned for every command, so WorkManager never retries one.
        return Result.success();
    }

    @Override
    public void onStopped() {
        contentDownloader.onWorkerStopped();
        // Both locks are released here only when both are still held.
        if (wifiLock.isHeld() && wakeLock.isHeld()) {
            wifiLock.release();
            wakeLock.release();
        }
        super.onStopped();
    }
}
