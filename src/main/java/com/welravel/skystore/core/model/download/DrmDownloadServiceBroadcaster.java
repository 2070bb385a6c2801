/*
 * Keeps progress listeners per asset id and fans download events out to them. Listeners register
 * and unregister by asset id. A change to a download reaches the listeners of its own asset id
 * and, when the download belongs to a box set, also those registered under the box set's asset id.
 * The map holds only non-empty sets, because removal drops an asset id once its last listener
 * goes. Deletion notices go only to the asset's own listeners.
 */
package com.welravel.skystore.core.model.download;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.support.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lua.StringLookup;

public class DrmDownloadServiceBroadcaster implements DrmDownloadBroadcaster, DrmDownloadObservable {

    private static String TAG;

    /**
     * Keyed by asset id; a box set's asset id is also a key when someone listens for the whole
     * set.
     */
    private final Map<String, Set<OnDownloadProgressListener>> progressListeners = new HashMap<String, Set<OnDownloadProgressListener>>();

    static {
        // Fills in the static string fields of this class
        StringLookup.initFields(DrmDownloadServiceBroadcaster.class, 1110);
    }

    @Override
    public void addDownloadProgressListener(String assetId, OnDownloadProgressListener progressListener) {
        Set<OnDownloadProgressListener> listeners = null;

        if (progressListeners.containsKey(assetId))
            listeners = progressListeners.get(assetId);
        else {
            // Created on the first registration for this asset id; a HashSet keeps one entry per
            // listener, so adding the same listener twice leaves a single entry.
            listeners = new HashSet<OnDownloadProgressListener>();
            progressListeners.put(assetId, listeners);
        }

        if (!listeners.contains(listeners))
            listeners.add(progressListener);
    }

    @Override
    public void notifyDeleted(String assetId) {
        if (progressListeners.containsKey(assetId))
            for (OnDownloadProgressListener listener : progressListeners.get(assetId))
                listener.onDownloadDeleted();
    }

    private void logDebugInfo(String logText, int length) {
        StringBuilder builder = new StringBuilder();
        builder.append(logText);
        for (int i = logText.length(); i < length; i++)
            builder.append(StringLookup.get(1020));
        for (Map.Entry<String, Set<OnDownloadProgressListener>> entry : progressListeners.entrySet())
            builder.append(String.format("[%s:%s] ", entry.getKey(), entry.getValue().size()));
        Log.i(TAG, builder.toString());
    }

    @Override
    public void notifyProgressChange(String assetId, DrmDownload download) {
        notifyListeners(assetId, download);

        // Example: an episode download with asset id e1 in box set b1 reaches the listeners of e1
        // first, then the listeners of b1 with the same download object.
        if (download != null && download.belongsToABoxset())
            generateMoreNotifications(download);
    }

    @Override
    public void notifyStateChange(String assetId, DrmDownload download) {
        notifyListeners(assetId, download);

        if (download != null && download.belongsToABoxset())
            generateMoreNotifications(download);
    }

    @Override
    public void removeDownloadProgressListener(String assetId, OnDownloadProgressListener progressListener) {
        if (progressListeners.containsKey(assetId)) {
            Set<OnDownloadProgressListener> listeners = progressListeners.get(assetId);
            listeners.remove(progressListener);

            // Dropping empty sets keeps containsKey equivalent to having at least one listener for
            // that asset id.
            if (listeners.size() == 0)
                progressListeners.remove(assetId);
        }
    }

    private void generateMoreNotifications(DrmDownload download) {
        String boxsetAssetId = download.getBoxSetAssetId();
        if (progressListeners.containsKey(boxsetAssetId))
            for (OnDownloadProgressListener listener : progressListeners.get(boxsetAssetId))
                listener.onDownloadChanged(download);
    }

    private void notifyListeners(String assetId, DrmDownload download) {
        if (progressListeners.containsKey(assetId))
            for (OnDownloadProgressListener listener : progressListeners.get(assetId))
                if (download != null)
                    listener.onDownloadChanged(download);
    }

}
