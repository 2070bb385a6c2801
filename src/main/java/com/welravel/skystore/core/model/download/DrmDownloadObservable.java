package com.welravel.skystore.core.model.download;

/**
 * Where views register for the progress of the download of an asset.
 */
public interface DrmDownloadObservable {

    void addDownloadProgressListener(String assetId, OnDownloadProgressListener progressListener);

    void removeDownloadProgressListener(String assetId, OnDownloadProgressListener progressListener);
}
