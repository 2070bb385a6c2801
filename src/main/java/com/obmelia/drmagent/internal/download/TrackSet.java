/*
 * Holds the video quality and the audio and subtitle track lists chosen for a download. The copy
 * constructor copies references, so both objects share the same lists.
 */
package com.obmelia.drmagent.internal.download;

import com.lannebex.drmagent.DRMContent;

import java.util.List;

/**
 * Describes preferred tracks to use when downloading a content
 */
public class TrackSet {
    public DRMContent.VideoQualityLevel videoQuality;
    public List<DRMContent.AudioTrack> audioTracks;
    public List<DRMContent.SubtitleTrack> subtitleTracks;

    public TrackSet() {
    }

    public TrackSet(TrackSet copy) {
        this.videoQuality = copy.videoQuality;
        this.audioTracks = copy.audioTracks;
        this.subtitleTracks = copy.subtitleTracks;
    }
}
