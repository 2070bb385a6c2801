// Stand-in for ExoPlayer 2.13's HlsMasterPlaylist (renamed fork): the variants and renditions of an HLS stream.
package com.lannebex.android.xoplayer.source.hls.playlist;

import android.net.Uri;

import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.drm.DrmInitData;

import java.util.List;
import java.util.Map;

/**
 * The constructor drops closed captions, muxed formats, variable definitions, session-key DRM data
 * and the independent-segments flag, which the library keeps.
 */
public final class HlsMasterPlaylist extends HlsPlaylist {
    public final List<Variant> variants;
    public final List<Rendition> videos;
    public final List<Rendition> audios;
    public final List<Rendition> subtitles;

    public HlsMasterPlaylist(String baseUri, List<String> tags, List<Variant> variants, List<Rendition> videos, List<Rendition> audios,
                             List<Rendition> subtitles, List<Rendition> closedCaptions, Format muxedAudioFormat, List<Format> muxedCaptionFormats,
                             boolean hasIndependentSegments, Map<String, String> variableDefinitions, List<DrmInitData> sessionKeyDrmInitData) {
        super(baseUri, tags);
        this.variants = variants;
        this.videos = videos;
        this.audios = audios;
        this.subtitles = subtitles;
    }

    public static final class Variant {
        public final Uri url;
        public final Format format;

        /**
         * Group ids are taken and dropped, unlike the library variant, which keeps them.
         */
        public Variant(Uri url, Format format, String videoGroupId, String audioGroupId, String subtitleGroupId, String captionGroupId) {
            this.url = url;
            this.format = format;
        }
    }

    public static final class Rendition {
        public final Uri url;
        public final Format format;
        public final String groupId;
        public final String name;

        public Rendition(Uri url, Format format, String groupId, String name) {
            this.url = url;
            this.format = format;
            this.groupId = groupId;
            this.name = name;
        }
    }
}
