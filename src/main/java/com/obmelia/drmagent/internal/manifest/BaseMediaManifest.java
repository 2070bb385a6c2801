package com.obmelia.drmagent.internal.manifest;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.AudioTrack;
import com.lannebex.drmagent.DRMContent.SubtitleTrack;
import com.lannebex.drmagent.DRMContent.VideoQualityLevel;
import com.lannebex.drmagent.MediaManifest;
import com.lannebex.drmagent.utils.VideoQualityLevelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base for manifests whose track lists come from the default* hooks. Each list is computed once on
 * first access and then handed out as copies.
 */
public abstract class BaseMediaManifest implements MediaManifest {

    private List<AudioTrack> audioTracks;
    private List<SubtitleTrack> subtitleTracks;
    private List<VideoQualityLevel> videoQualityLevels;

    protected List<AudioTrack> defaultAudioTracks() {
        return Arrays.asList(DRMContent.SINGLE_AUDIO_TRACK);
    }

    /**
     * Releases all resources associated with the manifest.
     */
    public final void close() {
        // close is final, so subclasses free their resources in onClose instead.
        onClose();
    }

    protected List<SubtitleTrack> defaultSubtitleTracks() {
        return Collections.emptyList();
    }

    protected List<VideoQualityLevel> defaultVideoQualityLevels() {
        return Arrays.asList(DRMContent.SINGLE_VIDEO_QUALITY_LEVEL);
    }

    /**
     * To be overriden by a subclass whenever a {@link ManifestView} must free underlying resources
     */
    protected void onClose() {
    }

    /**
     * {@inheritDoc}
     * <p/>
     * This implementation returns a new List instance that contains the audio
     * tracks as returned by {@code defaultAudioTracks}.
     */
    @Override
    public final List<AudioTrack> getAudioTracks() {

        // The hook runs only while the field is null. Its result is kept for the life of the
        // object, so later changes in what the hook would return are not seen.
        if (audioTracks == null) {
            audioTracks = defaultAudioTracks();
        }
        // Each call returns a new ArrayList, so callers may modify it without touching the cached
        // list. This matters because the Arrays.asList defaults cannot grow or shrink.
        return new ArrayList<AudioTrack>(audioTracks);
    }

    /**
     * {@inheritDoc}
     *
     * This implementation returns a new List instance that contains the subtitle
     * tracks as specified in {@code defaultSubtitleTracks}.
     */
    @Override
    public final List<SubtitleTrack> getSubtitleTracks() {
        if (subtitleTracks == null) {
            subtitleTracks = defaultSubtitleTracks();
        }
        return new ArrayList<SubtitleTrack>(subtitleTracks);
    }

    /**
     * {@inheritDoc}
     *
     * This implementation returns a new List instance that contains the video
     * quality levels as returned by {@code defaultVideoQualityLevels}.
     */
    @Override
    public final List<VideoQualityLevel> getVideoQualityLevels() {
        if (videoQualityLevels == null) {
            // Duplicates are removed once, before caching, so every returned copy is already
            // deduplicated.
            videoQualityLevels = VideoQualityLevelHelper.removeDuplicatesIfExist(defaultVideoQualityLevels());
        }
        return new ArrayList<VideoQualityLevel>(videoQualityLevels);
    }
}
