/*
 * Callback for a consume preparation. The preparer can report a failure, a user interrupt, or one
 * of three finished outcomes: local playback, download or casting. Each outcome hands over the
 * data that its path needs. The preparer can also ask the listener to show the loading view.
 */
package com.welravel.skystore.core.phenix.consume;

import com.welravel.skystore.core.model.vo.client.VideoOptionsVO;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailModel;

/**
 * Told how a consume preparation ends.
 */
public interface PreparationListener {

    /**
     * isFailedPlay sets a failed play apart from other failures, and message travels with it.
     */
    void onPreparationFail(String message, boolean isFailedPlay);

    void onUserInterrupted();

    void showVideoLoadingView();

    /**
     * Playback completion hands over what delivery returned for the stream: the file path, the
     * subtitle path, the DRM reporting URL and certificate, the bitrate, the first play-next
     * entry, whether the source is offline and whether a DRM error is already playing.
     */
    void onPlaybackPreparationCompleted(AssetPlayable playableAsset, Entitlement entitlement, boolean isOffline,
                                        String deliveryFilePath, String deliveryFileImageOverlayUrl, int startTimer,
                                        String deliveryUserGenreId, String deliveryPlaybackMetadataUrl,
                                        String deliveryDownloadDrmReportingUrl, String deliveryFilePathSubtitle, boolean deliveryEdgewaterCountries,
                                        PlayNext firstPlayNext, boolean isDrmErrorPlaying, int bitrate,
                                        String mediaType, String deliveryFileWidevineCertificate,
                                        VideoDetailModel videoDetail, int drmWidevineL3UsableTimeSeconds);

    /**
     * Download completion carries both the asset's and its series' detail models, and the series
     * and episode names.
     */
    void onDownloadPreparationCompleted(AssetPlayable playableAsset, String deliveryFilePath, VideoOptionsVO videoOptions,
                                        VideoDetailModel videoDetail, String seriesName, String episodeName, AssetDetailModel assetDetailModel,
                                        AssetDetailModel seriesAssetDetailModel, Entitlement entitlement, boolean isSeason);

    /**
     * Casting gets only the asset, the entitlement and the video detail, with none of the delivery
     * data.
     */
    void onPlaybackCastingPreparationCompleted(AssetPlayable playableAsset, Entitlement entitlement, VideoDetailModel videoDetail);
}
