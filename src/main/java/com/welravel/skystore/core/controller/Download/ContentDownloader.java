/*
 * Declares the operations of the download controller: queueing, starting, pausing, resuming,
 * stopping and deleting downloads, removing licenses, setting up notifications, and reacting when
 * the background worker stops.
 */
package com.welravel.skystore.core.controller.Download;

import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import java.util.List;

public interface ContentDownloader {

    void createNotification();

    void deleteAllDownloads();

    void deleteDownload(String... downloadIds);

    void deleteLicenses();

    void onWorkerStopped();

    void pauseDownload(String downloadUID);

    /**
     * Receives everything needed to record one item: catalog and video detail, quality, season and
     * series context, next episode, entitlement, ratings, and whether mobile data may be used.
     */
    void queueDownload(String vppEntityId, String vppAssetId, AssetDetailModel assetDetailModel, VideoDetailModel videoDetailModel, String downloadQuality, String seasonId, String seriesId, AssetDetailModel nextEpisode, Entitlement entitlement, List<RatingModel> currentItemRating, boolean downloadOn3G);

    void resumeDownload(String downloadId, boolean downloadOn3G);

    void startDownload();

    void stopDownload();
}
