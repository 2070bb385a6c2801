/*
 * Callback interface for download events: errors, segment completion, retries, byte ranges and
 * counts of loaded bytes, with segment events identified by URL and id.
 */
package com.obmelia.drmagent.internal.download;

import com.lannebex.drmagent.DRMError;

import java.net.URL;

/**
 * Interface for receiving download events
 */
public interface DownloadListener {
    void onError(DRMError error);

    void onSegmentComplete(URL url, int id, int priority);

    void onSegmentRetry(URL url, int id, int priority, int attempt);

    void onSegmentRange(URL url, int id, int range, int offset, int length);

    void onBytesLoaded(URL url, int total, int cached, int loaded);
}
