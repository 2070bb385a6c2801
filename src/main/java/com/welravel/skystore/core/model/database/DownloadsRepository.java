/*
 * Defines the contract for storing and querying DRM downloads keyed by asset id: queueing,
 * per-field state updates, removal, and counts or selections over the stored set. In the
 * map-backed implementation, every update method returns whether an entry existed for the id, and
 * reads come from memory while writes reach disk afterwards.
 */
package com.welravel.skystore.core.model.database;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DownloadsRepository {

    /**
     * @param parentAssetDetail    the SHOW boxset associated with the drmdownload, null if episode is standalone
     * @return the newly queued download
     */
    DrmDownload queueDownload(String pdpEndpoint,
                              String videoDataEndpoint,
                              AssetDetailModel assetDetailModel,
                              VideoDetailModel videoDetail,
                              boolean externalStorage,
                              String videoOptionsEndpoint,
                              String boxsetItemLabel,
                              String seasonId,
                              AssetDetailModel parentAssetDetail,
                              Entitlement entitlement,
                              List<RatingModel> ratings, boolean downloadOn3G);

    /**
     * True only when an entry exists for the id and the model is non-null.
     */
    boolean updateVideoDetail(String contentId, VideoDetailModel videoDetailModel);


    // State Updates

    boolean updateProgressForId(String boxsetId, int percentageDownloaded, long sizeDownloaded);

    /**
     * Also stamps the current time as the last playback save date, which drives
     * getLastPlayedDrmDownloadNotSynced.
     */
    boolean updateOfflinePlaybackProgress(String boxsetId, int playbackPosition, int playbackDuration);

    /**
     * A null entitlement updates only the license dates.
     */
    boolean updateLicenseDetails(String boxsetId, String licenseIssued, String licenseExpires, Entitlement entitlement);

    boolean updateStateForId(String boxsetId, DownloadState downloadState);

    boolean updateBlockPlaybackForId(String boxsetId, boolean blockPlayback);

    boolean updateDownloadOn3GforId(String boxsetId, boolean downloadOn3G);


    // Getters and Setters

    void clearPlaybackPosition(String boxsetId, boolean forceReset, int timeWatchedInSeconds);

    /**
     * Returns false when no entry existed, and in that case nothing is written to disk.
     */
    boolean delete(String boxsetId);

    void deleteAll();

    int getCount();

    /**
     * @return any download whose playback isn't blocked, or null if there is none
     */
    DrmDownload getAnyItemFromRepository();

    DrmDownload getDownloadForId(String boxsetId);

    /**
     * Returns false for a null id.
     */
    boolean hasDownloadForId(String id);

    List<DrmDownload> getDrmdownloadSiblings(String asset);

    /**
     * Returns the boxset episode most recently played after the stored last-sync time, or null.
     */
    DrmDownload getLastPlayedDrmDownloadNotSynced(String boxsetAssetId);

    /**
     * The map-backed implementation returns a read-only live view and marks the method deprecated.
     */
    Map<String, DrmDownload> getAllDownloads();

    Map.Entry<String, DrmDownload> getCurrentDownloadItem();


    // Checks

    int getQueuedDownloadsCount();

    int getIncompleteDownloadsCount();

    /**
     * Prefers a DOWNLOADING entry, then the oldest 3G-enabled queued entry, then the oldest queued
     * entry overall.
     */
    Map.Entry<String, DrmDownload> getNextDownloadInQueue();

    boolean hasDownloads();

    boolean hasCompletedDownloads();

    boolean hasPausedDownloads();

    boolean hasInProgressDownloads();

    /**
     * Downloads whose playback position is not the -1 "cleared" marker.
     */
    Set<Map.Entry<String, DrmDownload>> playbackPositionUpdatedList();
}
