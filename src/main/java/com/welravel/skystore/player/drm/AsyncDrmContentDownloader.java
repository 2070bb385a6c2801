/*
 * Downloads DRM content for offline use and reports progress, completion, cancellation and failure
 * to a single Callback. startDownload stores the callback and asks DrmAgentWrapper to fetch the
 * content. onDrmContentFetched keeps that content, registers this object for download events and
 * starts doDownload on a background task. The DRM library then calls segmentDownloaded, complete
 * or error; the last two clear the current content, and all of them post results through the
 * Handler. Background work uses AsyncTask.SERIAL_EXECUTOR, so a cancel queued after a download
 * runs only once that download's setup task has ended.
 */
package com.welravel.skystore.player.drm;

import android.os.AsyncTask;
import android.os.Handler;

import com.welravel.skystore.player.listener.DrmContentFetchListener;
import com.welravel.skystore.player.util.DrmUtils;
import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.collections.Lists;
import com.lannebex.drmagent.DRMCacheInfo;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentListener;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.download.DownloadManager;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AsyncDrmContentDownloader implements DrmContentDownloader, DRMContentListener, DrmContentFetchListener, DownloadManager.DownloadEventListener {

    private final DrmAgentWrapper drmAgentWrapper;

    /**
     * Listener calls from complete, error and segmentDownloaded are posted here; the creator
     * decides which thread it runs on.
     */
    private final Handler handler;

    /**
     * Content currently being downloaded, or null. It is volatile because background tasks, DRM
     * callbacks and the caller's thread all read or write it.
     */
    private volatile DRMContent drmContent;

    /**
     * Starts as NO_OP and returns to it in release, so late events reach a no-op instead of a null
     * listener.
     */
    private volatile Callback listener = Callback.NO_OP;

    public AsyncDrmContentDownloader(DrmAgentWrapper drmAgentWrapper, Handler handler) {
        this.drmAgentWrapper = drmAgentWrapper;
        this.handler = handler;
    }

    private void doDownload(DRMContent drmContent, boolean isolated, List<String> allowedAudioTrackIds) {
        new AsyncTask<Void, Void, UUID>() {
            @Override
            protected UUID doInBackground(Void... voids) {
                drmContent.setDRMContentListener(AsyncDrmContentDownloader.this);
                try {
                    // Content already in download-and-play mode skips building a request and goes
                    // straight to download.
                    if (!drmContent.isDownloadAndPlay()) {
                        DRMContent.VideoQualityLevel videoQualityLevel = DrmUtils.getHighestQualityLevel(drmContent);

                        DRMContent.DownloadAndPlayRequest downloadAndPlayRequest;
                        // Cached content reuses the request stored in its cache info instead of
                        // building a new one.
                        if (drmContent.hasCachedData()) {
                            DRMCacheInfo drmCacheInfo = drmContent.getDRMCacheInfo();
                            downloadAndPlayRequest = drmCacheInfo.getDownloadAndPlayRequest();
                        } else {
                            downloadAndPlayRequest = new DRMContent.DownloadAndPlayRequest();

                            // With a null list, mAudioTracks is left as the new request set it.
                            // Otherwise only tracks whose mName is listed are kept; for example,
                            // allowed ["en"] with tracks en and fr keeps en.
                            if (allowedAudioTrackIds != null) {
                                downloadAndPlayRequest.mAudioTracks = Lists.newArrayList(Iterables.filter(drmContent.getAudioTracks(), audioTrack -> allowedAudioTrackIds.contains(audioTrack.mName)));
                            }

                            downloadAndPlayRequest.mVideoQualityLevel = videoQualityLevel;

                            downloadAndPlayRequest.mSubtitleTracks = drmContent.getSubtitleTracks();
                        }

                        drmContent.enableDownloadAndPlay(downloadAndPlayRequest);
                    }
                    return drmAgentWrapper.download(drmContent, isolated);
                } catch (Exception e) {
                    drmAgentWrapper.cancelAllPendingDownloads();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UUID value) {
                // Null also comes from download itself returning null. A non-null id reports
                // nothing here, because progress and completion arrive through the listener
                // methods.
                if (value == null) {
                    listener.onDownloadFailed(DRMError.GENERAL_DRM_ERROR);
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public void cancelCurrentDownloads() {
        // With no content in progress nothing is queued, so onDownloadCanceled is not reported
        // either.
        if (drmContent != null) {
            // Detached on the calling thread, ahead of the background cancel queued below.
            drmContent.setDRMContentListener(null);
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    drmAgentWrapper.cancelAllPendingDownloads();
                    drmContent = null;
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // onPostExecute runs on the main thread rather than through handler, unlike
                    // the other events.
                    listener.onDownloadCanceled();
                }
            }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    @Override
    public void complete(DRMContent content, int streamId, int streamCount) {
        // The content is released and the field cleared before posting, so a later
        // cancelCurrentDownloads finds nothing and reports no cancel.
        content.release();
        drmContent = null;

        handler.post(() -> listener.onDownloadFinished());
    }

    @Override
    public void deleteAll() {
        // cleanupAll runs on the calling thread right after the cancel task is queued, not after
        // that task finishes.
        cancelCurrentDownloads();
        drmAgentWrapper.cleanupAll();
    }

    @Override
    public void deleteDownloads(Map<URI, Boolean> contentUris) {
        drmAgentWrapper.clearCachedData(contentUris);
    }

    @Override
    public void deleteLicenses() {
        drmAgentWrapper.cleanLicenses();
    }

    @Override
    public void error(DRMContent drmContent, DRMErrorReport errorReport) {
        drmAgentWrapper.cancelAllPendingDownloads();

        this.drmContent = null;

        // A null report falls back to GENERAL_DRM_ERROR.
        handler.post(() -> listener.onDownloadFailed(errorReport != null ? errorReport.mDRMError : DRMError.GENERAL_DRM_ERROR));
    }

    @Override
    public void error(DRMContent drmContent, DRMError drmError) {
        drmAgentWrapper.cancelAllPendingDownloads();

        this.drmContent = null;

        handler.post(() -> listener.onDownloadFailed(drmError));
    }

    @Override
    public void licenseAcquisitionCompleted(DRMContent drmContent, DRMContent.AcquireRightsResult acquireRightsResult) {

    }

    @Override
    public void licenseAcquisitionInitiated(DRMContent drmContent, DRMContent.AcquireRightsContext acquireRightsContext) {

    }

    @Override
    public void onDrmContentFetched(DRMContent drmContent, boolean externalStorage, List<String> audioTrackIds) {
        // Stored before doDownload so that cancelCurrentDownloads can reach content whose download
        // is still being set up.
        this.drmContent = drmContent;
        drmContent.setDownloadEventListener(this);
        doDownload(drmContent, externalStorage, audioTrackIds);
    }

    @Override
    public void onDrmContentFetchingFailure(DRMError drmError) {
        // The given error is not forwarded; this always reports UNEXPECTED_CONTENT_ERROR, directly
        // rather than through handler.
        listener.onDownloadFailed(DRMError.UNEXPECTED_CONTENT_ERROR);
    }

    @Override
    public void release() {
        // The reset comes first, so the onDownloadCanceled delivered by the cancel goes to NO_OP.
        listener = Callback.NO_OP;
        cancelCurrentDownloads();
    }

    @Override
    public void segmentDownloaded(DRMContent drmContent, int streamId, int segmentIndex, int totalSegments, int totalSegmentsWithLicence) {
        DRMCacheInfo drmCacheInfo = drmContent.getDRMCacheInfo();
        // A zero or negative total posts nothing, which avoids dividing by zero below.
        if (totalSegments > 0) {
            handler.post(() -> {
                if (drmCacheInfo == null) {
                    // Without cache info only the percentage is sent; for example, segment 3 of 12
                    // gives 3*100/12 = 25, with 0 for both byte counts.
                    listener.onDownloadProgressChanged((int) (segmentIndex * 100 / (totalSegments)), 0, 0);
                } else {
                    long downloadedBytes = drmCacheInfo.getCachedDataSize(true);
                    boolean plus = segmentIndex > 0;
                    // The total is estimated by scaling the cached bytes by
                    // totalSegments/segmentIndex. For example, 5,000,000 bytes after 5 of 20
                    // segments gives 20,000,000. segmentIndex 0 gives 0, which avoids a division
                    // by zero.
                    long totalBytesSize = plus ? drmCacheInfo.getCachedDataSize(true) * totalSegments / (segmentIndex) : 0;

                    listener.onDownloadProgressChanged((int) (segmentIndex * 100 / totalSegments), downloadedBytes, totalBytesSize);
                }
            });
        }
    }

    @Override
    public void startDownload(String contentId, boolean downloadToExternalStorage, List<String> allowedAudioTrackIds, Callback downloadCallback) {
        // Set before the fetch so that a fetch failure and every later event reach this callback.
        this.listener = downloadCallback;
        // The fetch result comes back to this object through onDrmContentFetched or
        // onDrmContentFetchingFailure.
        drmAgentWrapper.getDrmContent(contentId, downloadToExternalStorage, true, allowedAudioTrackIds, this);
    }

    @Override
    public void started(DRMContent drmContent, int streamId, int segmentIndex, int totalSegmentsWithLicence) {
        // The start is reported as a progress update through segmentDownloaded.
        segmentDownloaded(drmContent, 0, streamId, segmentIndex, totalSegmentsWithLicence);
    }

    @Override
    public void stopped(DRMContent drmContent, int streamId, int segmentIndex, int totalSegmentsWithLicence) {

    }

}
