/*
 * Lets callers start an offline download of DRM content, follow it through a Callback, and then
 * cancel it, delete downloads or licences, or release the downloader. Each download reports
 * through its own Callback: progress updates, then cancelled, failed with a DRMError, or finished.
 */
package com.welravel.skystore.player.drm;

import com.lannebex.drmagent.DRMError;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Downloads DRM content for offline playback and removes it again.
 */
public interface DrmContentDownloader {

    interface Callback {
        /**
         * Ignores every event; set when no caller listens.
         */
        Callback NO_OP = new Callback() {
            @Override
            public void onDownloadCanceled() {
            }

            @Override
            public void onDownloadFailed(DRMError drmError) {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onDownloadProgressChanged(int progress, long downloadedBytes, long totalBytes) {
            }
        };

        void onDownloadCanceled();

        void onDownloadFailed(DRMError drmError);

        void onDownloadFinished();

        /**
         * Gives the progress value together with the bytes downloaded so far and the total bytes.
         */
        void onDownloadProgressChanged(int progress, long downloadedBytes, long totalBytes);
    }

    void cancelCurrentDownloads();

    void deleteAll();

    void deleteDownloads(Map<URI, Boolean> contentUris);

    void deleteLicenses();

    void release();

    /**
     * allowedAudioTrackIds names the audio tracks the caller allows. Pass Callback.NO_OP when no
     * events are wanted.
     */
    void startDownload(String contentId, boolean downloadToExternalStorage, List<String> allowedAudioTrackIds, Callback downloadCallback);
}
