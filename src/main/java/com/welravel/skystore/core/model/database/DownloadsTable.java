/*
 * Persistent store behind DownloadsMapRepository: getSavedDownloads is read once to fill its map,
 * and the write methods are called from its single background executor in posting order.
 */
package com.welravel.skystore.core.model.database;

import com.welravel.skystore.core.model.vo.client.DrmDownload;

import java.util.Map;

public interface DownloadsTable {

    void update(String id, DrmDownload download);

    void add(String id, DrmDownload download);

    boolean delete(String boxsetId);

    boolean deleteAll();

    /**
     * A null saved date together with a -1 position is passed when a playback position is cleared.
     */
    void updatePlaybackProgress(String boxSetId, int playbackPosition, int playbackDuration, String lastPlaybackPositionSavedDate);

    void updateLicenseDetails(String boxsetId, String licenseIssued, String licenseExpires);

    void updateEntitlement(String boxsetId, String entitlementJson);

    void updateVideoDetail(String contentId, String videoDetailJSON);

    Map<String, DrmDownload> getSavedDownloads();

    DrmDownload getSavedDownload(String boxSetId);

}
