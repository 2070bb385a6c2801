package com.welravel.skystore.core.model.download;

import com.welravel.skystore.core.model.vo.client.DrmDownload;

/**
 * What the downloader reports to the listeners of an asset's download.
 */
public interface DrmDownloadBroadcaster {

    void notifyDeleted(String assetId);

    void notifyProgressChange(String assetId, DrmDownload download);

    void notifyStateChange(String assetId, DrmDownload download);
}
