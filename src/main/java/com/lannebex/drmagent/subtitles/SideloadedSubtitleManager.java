package com.lannebex.drmagent.subtitles;

import com.lannebex.drmagent.DRMContent;

import java.io.InputStream;
import java.util.List;

/**
 * Lets the app add subtitles that the content's own manifest does not carry.
 */
public interface SideloadedSubtitleManager {

    void addSubtitles(DRMContent.SubtitleTrack subtitleTrack, InputStream subtitleStream, long streamPositionOffsetMillis);

    void addSubtitles(DRMContent.SubtitleTrack subtitleTrack, List<Subtitle> subtitles);

    void clearSubtitles(DRMContent.SubtitleTrack subtitleTrack);

    boolean hasSideloadedSubtitleTracks();
}
