package com.lannebex.drmagent;

import java.util.List;

/**
 * The tracks and timing a content's media descriptor offers.
 */
public interface MediaManifest {

    /**
     * Told when a live content's manifest was reloaded.
     */
    interface MediaManifestUpdateListener {
        void onMediaManifestUpdate(DRMContent drmContent, MediaManifest mediaManifest);
    }

    List<DRMContent.AudioTrack> getAudioTracks();

    List<DRMContent.SubtitleTrack> getSubtitleTracks();

    List<DRMContent.VideoQualityLevel> getVideoQualityLevels();

    boolean isLive();

    long getDuration();

    long getStartTimestamp();

    long getDVRWindowSize();

    int getTimeScale();
}
