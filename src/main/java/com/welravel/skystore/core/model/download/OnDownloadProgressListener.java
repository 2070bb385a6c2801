package com.welravel.skystore.core.model.download;

import com.welravel.skystore.core.model.vo.client.DrmDownload;

/**
 * Told about changes to one download.
 */
public interface OnDownloadProgressListener {

    void onDownloadChanged(DrmDownload download);

    void onDownloadDeleted();
}
