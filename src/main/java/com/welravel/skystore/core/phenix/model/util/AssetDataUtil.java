package com.welravel.skystore.core.phenix.model.util;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;

public class AssetDataUtil {

    /**
     * The download kept for the asset, or null when it has none.
     */
    public static DrmDownload getDrmDownloadForEntitlement(String assetId) {
        return DownloadsRepositoryModule.downloadsRepository().getDownloadForId(assetId);
    }
}
