/*
 * Wraps a DownloadListener for one content item: each event goes to the wrapped listener first,
 * then the manager is told that the content's state changed. Errors, completed segments and loaded
 * bytes raise PROGRESS, retries raise RETRY, and range events are only forwarded, with no state
 * notification.
 */
package com.obmelia.drmagent.internal.download;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.lannebex.drmagent.DRMError;

import java.net.URL;

final class ContentStateListener implements DownloadListener {
    /**
     * All three are set once in the constructor; manager and content are passed unchanged to each
     * notifyStateChanged call, so one wrapper serves exactly one content item.
     */
    final DownloadManagerImpl manager;
    final DownloadListener listener;
    final DRMContentImpl content;

    ContentStateListener(DownloadManagerImpl manager, DownloadListener listener, DRMContentImpl content) {
        this.manager = manager;
        this.listener = listener;
        this.content = content;
    }

    @Override
    public final void onError(DRMError error) {
        listener.onError(error);
        DownloadManagerImpl.notifyStateChanged(manager, DownloadManagerImpl.Event.PROGRESS, content);
    }

    @Override
    public final void onSegmentComplete(URL url, int id, int priority) {
        listener.onSegmentComplete(url, id, priority);
        DownloadManagerImpl.notifyStateChanged(manager, DownloadManagerImpl.Event.PROGRESS, content);
    }

    @Override
    public final void onSegmentRetry(URL url, int id, int priority, int attempt) {
        listener.onSegmentRetry(url, id, priority, attempt);
        // Retries send RETRY rather than PROGRESS, so the manager can tell a retry apart from
        // ordinary progress.
        DownloadManagerImpl.notifyStateChanged(manager, DownloadManagerImpl.Event.RETRY, content);
    }

    @Override
    public final void onSegmentRange(URL url, int id, int range, int offset, int length) {
        listener.onSegmentRange(url, id, range, offset, length);
    }

    @Override
    public final void onBytesLoaded(URL url, int bytes, int priority, int total) {
        listener.onBytesLoaded(url, bytes, priority, total);
        DownloadManagerImpl.notifyStateChanged(manager, DownloadManagerImpl.Event.PROGRESS, content);
    }

}
