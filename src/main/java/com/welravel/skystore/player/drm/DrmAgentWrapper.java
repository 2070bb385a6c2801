/*
 * Interface for the DRM agent operations the player uses. These cover fetching DRMContent
 * asynchronously or synchronously, starting and cancelling downloads, clearing cached data and
 * licences, acquiring licences, checking device security and reading cached rights. Content
 * fetches report through a DrmContentFetchListener, and licence acquisition reports through an
 * optional AcquireLicenseCallback. NO_OP implements every method without any DRM agent.
 */
package com.welravel.skystore.player.drm;

import android.content.Context;

import com.welravel.skystore.player.listener.DrmContentFetchListener;
import com.welravel.skystore.player.model.DrmContentOrErrorContainer;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMRights;
import com.lannebex.drmagent.SecureDeviceCheckCallback;
import com.lannebex.drmagent.SecureDeviceResult;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

public interface DrmAgentWrapper {

    /**
     * Receives the outcome of acquireLicense as a DRMError; NO_OP passes GENERAL_DRM_ERROR.
     */
    interface AcquireLicenseCallback {
        void acquireRightsComplete(DRMError drmError);
    }

    /**
     * NO_OP fails every content fetch with a null error and every licence acquisition with
     * GENERAL_DRM_ERROR, and returns null from every value method, including the Optional and
     * Future ones. All other calls do nothing.
     */
    DrmAgentWrapper NO_OP = new DrmAgentWrapper() {
        @Override
        public void getDrmContent(String contentId, boolean downloadToExternalMedia, boolean blockUntilReady, DrmContentFetchListener callback) {
            // Forwards with a null track list, so both overloads end in the same failure.
            getDrmContent(contentId, downloadToExternalMedia, blockUntilReady, null, callback);
        }

        @Override
        public void getDrmContent(String contentId, boolean downloadToExternalMedia, boolean blockUntilReady, List<String> allowedAudioTrackIds, DrmContentFetchListener callback) {
            // Fails with a null error; AsyncDrmContentDownloader ignores that value and reports
            // UNEXPECTED_CONTENT_ERROR.
            callback.onDrmContentFetchingFailure(null);
        }

        @Override
        public DrmContentOrErrorContainer syncGetDrmContent(String contentId, boolean downloadToExternalMedia, boolean blockUntilReady) {
            return null;
        }

        @Override
        public void cancelDownload(UUID contentId, boolean rejected) {
        }

        @Override
        public void clearCachedData(Map<URI, Boolean> contentUri) {
        }

        @Override
        public void cancelAllPendingDownloads() {
        }

        @Override
        public void cleanupAll() {
        }

        @Override
        public UUID download(DRMContent drmContent, boolean isolated) {
            // A null id makes AsyncDrmContentDownloader report GENERAL_DRM_ERROR.
            return null;
        }

        @Override
        public void acquireLicense(String contentId, String contentUri, boolean isolated, Optional<AcquireLicenseCallback> acquireLicenseCallback) {
            // With an absent callback nothing is invoked.
            acquireLicenseCallback.ifPresent(callback -> callback.acquireRightsComplete(DRMError.GENERAL_DRM_ERROR));
        }

        @Override
        public void cleanLicenses() {
        }

        @Override
        public Future<SecureDeviceResult> isSecureDevice(Context context, SecureDeviceCheckCallback secureDeviceCheckCallback) {
            // Returns null rather than a Future, and the check callback is never invoked.
            return null;
        }

        @Override
        public Optional<DRMRights> syncGetLicenseCachedRights(String contentUri, boolean isolated) {
            // Returns an absent Optional, not null.
            return Optional.absent();
        }
    };

    /**
     * allowedAudioTrackIds limits the downloaded audio tracks by name. AsyncDrmContentDownloader
     * treats null as no restriction.
     */
    void getDrmContent(String contentId, boolean downloadToExternalMedia, boolean blockUntilReady, List<String> allowedAudioTrackIds, DrmContentFetchListener callback);

    void getDrmContent(String contentId, boolean downloadToExternalMedia, boolean blockUntilReady, DrmContentFetchListener callback);

    /**
     * Blocking variant that returns the content or an error in one container.
     */
    DrmContentOrErrorContainer syncGetDrmContent(String contentId, boolean downloadToExternalMedia, boolean blockUntilReady);

    void cancelDownload(UUID contentId, boolean rejected);

    /**
     * AsyncDrmContentDownloader.deleteDownloads passes its URI map here unchanged.
     */
    void clearCachedData(Map<URI, Boolean> contentUri);

    /**
     * AsyncDrmContentDownloader calls this after every download error, on a failed setup and when
     * cancelling.
     */
    void cancelAllPendingDownloads();

    void cleanupAll();

    /**
     * Starts a download and returns its id. AsyncDrmContentDownloader calls it from a background
     * task and treats null as failure.
     */
    UUID download(DRMContent drmContent, boolean isolated);

    void acquireLicense(String contentId, String contentUri, boolean isolated, Optional<AcquireLicenseCallback> acquireLicenseCallback);

    void cleanLicenses();

    Future<SecureDeviceResult> isSecureDevice(Context context, SecureDeviceCheckCallback secureDeviceCheckCallback);

    /**
     * contentUri is a string that may fail to parse as a URI.
     */
    Optional<DRMRights> syncGetLicenseCachedRights(String contentUri, boolean isolated) throws URISyntaxException;

}
