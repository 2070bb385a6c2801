/*
 * Converts the agent's own HLS descriptor (HlsPlaylist2) into the player library's playlist
 * objects. createPlaylist parses the descriptor and turns each of its segments into a player
 * segment with microsecond timing, key URI and IV. It then returns a media playlist, or hands
 * master descriptors to buildMasterPlaylist. That method keeps only variants whose bitrate matches
 * a selected video quality level, through selectVariantsByQuality and buildVariants. It also
 * builds audio and subtitle renditions, which are filtered against the download request's tracks
 * when the content is download-and-play.
 */
package com.obmelia.drmagent.internal.exoplayer.hls;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.manifest.MediaSegment;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.obmelia.drmagent.internal.hls.Level;
import com.obmelia.drmagent.internal.hls.MediaType;
import com.lannebex.android.xoplayer.Format;
import com.lannebex.android.xoplayer.source.hls.playlist.HlsMasterPlaylist;
import com.lannebex.android.xoplayer.source.hls.playlist.HlsMediaPlaylist;
import com.lannebex.android.xoplayer.source.hls.playlist.HlsPlaylist;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.utils.AudioTrackHelper;
import com.lannebex.drmagent.utils.SubtitleTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public final class HlsPlaylistFactory {

    /**
     * Assembles the master playlist from the selected variants, a URL-only rendition mirroring
     * each of them, and the audio and subtitle renditions. Audio and subtitle IDs count separately
     * from "0" over the renditions kept. So with three audio renditions where the second is
     * filtered out, the IDs are "0" and "1".
     */
    private static HlsMasterPlaylist buildMasterPlaylist(HlsPlaylist2 masterPlaylist, DRMContentImpl drmContent) {
        final List<HlsMasterPlaylist.Rendition> audios = new ArrayList<>();
        final List<HlsMasterPlaylist.Rendition> subtitles = new ArrayList<>();
        final List<HlsMasterPlaylist.Rendition> variants = new ArrayList<>();

        // Outside download-and-play both lists are empty, but they are only read inside the
        // download-and-play filters below.
        final List<DRMContent.AudioTrack> audioTracks = drmContent.isDownloadAndPlay() ? drmContent.getDownloadAndPlayRequest().mAudioTracks : Collections.emptyList();
        final List<DRMContent.SubtitleTrack> subtitleTracks = drmContent.isDownloadAndPlay() ? drmContent.getDownloadAndPlayRequest().mSubtitleTracks : Collections.emptyList();
        final List<HlsMasterPlaylist.Variant> selectedVariants = selectVariantsByQuality(drmContent, masterPlaylist);
        for (HlsMasterPlaylist.Variant v : selectedVariants) {
            // Each mirror rendition reuses the variant's URL and format and passes null for both
            // trailing arguments.
            variants.add(new HlsMasterPlaylist.Rendition(v.url, v.format, null, null));
        }
        int idx = 0, id = 0;

        for (HlsPlaylist2 desc : masterPlaylist.getRenditions()) {
            if (desc.getMediaType() == MediaType.AUDIO) {
                String groupId = null;
                Map<String, HlsPlaylist2.Attribute> attrs = desc.getAttributes();
                // The NAME value is stored in groupId and passed as the rendition's last
                // constructor argument; it stays null when the attribute is absent.
                HlsPlaylist2.Attribute attr = attrs.get("NAME");
                if (attr != null) {
                    groupId = attr.value;
                }
                String codecs = null;
                attr = attrs.get("CODECS");
                if (attr != null) {
                    codecs = attr.value;
                }
                String lang = null;
                // The language attribute key comes from a runtime string lookup. A missing
                // attribute leaves lang null, as with codecs.
                attr = attrs.get(StringLookup.get(2120));
                if (attr != null) {
                    lang = attr.value;
                }
                boolean validFormat = true;
                // check we have the right audio format (based on content download track selection)
                if (drmContent.isDownloadAndPlay()) {
                    // In download-and-play mode a rendition is kept only if AudioTrackHelper
                    // matches it to a requested track. If no audio tracks were requested, every
                    // audio rendition is dropped.
                    validFormat = false;
                    for (DRMContent.AudioTrack track : audioTracks) {
                        if (AudioTrackHelper.isSame(desc.getAudioTrack(), track)) {
                            validFormat = true;
                            break;
                        }
                    }
                }
                if (validFormat) {
                    // Every audio rendition is declared as audio/mp4a-latm for both container and
                    // sample type. Channel count and sample rate are -1, and the effective bitrate
                    // is used as both average and peak.
                    audios.add(new HlsMasterPlaylist.Rendition(
                            Uri.parse(desc.getUri().toString()),
                            new Format.Builder().setId(Integer.toString(idx++))
                                    .setLanguage(lang)
                                    .setSelectionFlags(-1)
                                    .setRoleFlags(1)
                                    .setAverageBitrate(desc.getEffectiveBitrate())
                                    .setPeakBitrate(desc.getEffectiveBitrate())
                                    .setCodecs(codecs)
                                    .setContainerMimeType("audio/mp4a-latm")
                                    .setSampleMimeType("audio/mp4a-latm")
                                    .setChannelCount(-1)
                                    .setSampleRate(-1)
                                    .build(),
                            null,
                            groupId
                    ));
                }
            } else if (desc.getMediaType() == MediaType.SUBTITLES) {
                String groupId = null;
                Map<String, HlsPlaylist2.Attribute> attrs = desc.getAttributes();
                HlsPlaylist2.Attribute attr = attrs.get("NAME");
                if (attr != null) {
                    groupId = attr.value;
                }
                String codecs = null;
                attr = attrs.get("CODECS");
                if (attr != null) {
                    codecs = attr.value;
                }
                String lang = null;
                attr = attrs.get(StringLookup.get(2120));
                if (attr != null) {
                    lang = attr.value;
                }
                boolean validFormat = true;
                // check we have the right text track (based on content download track selection)
                if (drmContent.isDownloadAndPlay()) {
                    // This is the same filter as for audio, applied to the requested subtitle
                    // tracks. An empty request drops every subtitle rendition.
                    validFormat = false;
                    for (DRMContent.SubtitleTrack track : subtitleTracks) {
                        if (SubtitleTrackHelper.isSame(desc.getSubtitleTrack(), track)) {
                            validFormat = true;
                            break;
                        }
                    }
                }
                if (validFormat) {
                    // Subtitle renditions are always declared as text/vtt and take IDs from their
                    // own counter, separate from audio.
                    subtitles.add(new HlsMasterPlaylist.Rendition(
                            Uri.parse(desc.getUri().toString()),
                            new Format.Builder().setId(Integer.toString(id++))
                                    .setLanguage(lang)
                                    .setSelectionFlags(-1)
                                    .setRoleFlags(1)
                                    .setAverageBitrate(desc.getEffectiveBitrate())
                                    .setPeakBitrate(desc.getEffectiveBitrate())
                                    .setCodecs(codecs)
                                    .setContainerMimeType("text/vtt")
                                    .setSampleMimeType("text/vtt")
                                    .build(),
                            null,
                            groupId
                    ));
                }
            }
        }

        // Only the base URI, the two variant-derived lists and the audio and subtitle lists are
        // filled; the rest is passed as empty collections, null or false. If no quality level
        // matched, both variant lists are empty.
        return new HlsMasterPlaylist(
                masterPlaylist.getUri().toString(),
                Collections.emptyList(),
                selectedVariants,
                variants,
                audios,
                subtitles,
                Collections.emptyList(),
                null,
                Collections.emptyList(),
                false,
                Collections.emptyMap(),
                Collections.emptyList()
        );
    }

    /**
     * The descriptor is flagged and parsed on every call. parse() runs before its segments and
     * isMediaPlaylist are read, so each playlist load re-parses it.
     */
    public static HlsPlaylist createPlaylist(DRMContentImpl drmContent, HlsPlaylist2 playlist) throws Exception {
        playlist.inheritsSettings = true;
        playlist.parse();
        final List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        for (MediaSegment seg : playlist.getSegments()) {
            String keyUri = null, iv = null;
            // Unencrypted segments pass a null key URI and IV.
            if (seg.isEncrypted()) {
                keyUri = seg.getDrmInfo().getUri().toString();
                iv = seg.getDrmInfo().getIv();
            }

            String segmentUrl = seg.getSourceUrl().toString();
            // Duration and start offset are multiplied by one million into microseconds; for
            // example, a 6.0 segment starting at 12.0 gives 6000000 and 12000000. The byte-range
            // start is always passed, while the length is -1 when the segment has no byte range.
            final HlsMediaPlaylist.Segment segment = new HlsMediaPlaylist.Segment(
                    segmentUrl,
                    null,
                    null,
                    (long) (seg.getTotalDuration() * 1000000L),
                    0,
                    (long) (seg.getStartsAt() * 1e6f),
                    null,
                    keyUri,
                    iv,
                    seg.getByteRangeStart(),
                    seg.hasByteRange() ? seg.getByteRangeLength() : -1L,
                    false,
                    ImmutableList.of());
            segments.add(segment);
        }
        // Long.MIN_VALUE + 1 fills all three long fields of the server control, and both booleans
        // are false.
        HlsMediaPlaylist.ServerControl control = new HlsMediaPlaylist.ServerControl(-9223372036854775807L, false, -9223372036854775807L, -9223372036854775807L, false);
        if (playlist.isMediaPlaylist) {
            // Level.SECOND maps to playlist type 1, Level.FIRST to 2 and any other value to 0. The
            // flag passed as !isComplete() is true while the descriptor is not complete. The
            // segments list is only filled for this branch's use; a master playlist ignores it.
            return new HlsMediaPlaylist(
                    playlist.playlistType == Level.SECOND ? 1
                            : playlist.playlistType == Level.FIRST ? 2
                                : 0,
                    playlist.getUri().toString(),
                    Collections.emptyList(),
                    -9223372036854775807L,
                    0L,
                    false,
                    0,
                    0L,
                    3,
                    playlist.getDiscontinuityCount() * 1000000L,
                    -9223372036854775807L,
                    false,
                    !playlist.isComplete(),
                    false,
                    null,
                    segments,
                    ImmutableList.of(),
                    control,
                    ImmutableMap.of()
            );
        } else {
            // Any descriptor that is not a media playlist is treated as a master playlist.
            return buildMasterPlaylist(playlist, drmContent);
        }
    }

    /**
     * Returns the variants whose bitrate equals one of the selected quality levels. The result is
     * empty when no level is selected, or when several are selected and the first is
     * SINGLE_VIDEO_QUALITY_LEVEL. A lone level, even SINGLE_VIDEO_QUALITY_LEVEL, is still matched
     * by bitrate.
     */
    private static List<HlsMasterPlaylist.Variant> selectVariantsByQuality(DRMContentImpl drmContent, HlsPlaylist2 masterPlaylist) {
        final List<DRMContent.VideoQualityLevel> levels = drmContent.getSelectedVideoQualityLevels();
        final List<HlsMasterPlaylist.Variant> variants = new ArrayList<>();
        if (!levels.isEmpty() && ((levels.size() == 1) || (levels.get(0) != DRMContent.SINGLE_VIDEO_QUALITY_LEVEL))) {
            final List<HlsMasterPlaylist.Variant> availableVariants = buildVariants(masterPlaylist);
            for (HlsMasterPlaylist.Variant v : availableVariants) {
                for (DRMContent.VideoQualityLevel ql : levels) {
                    // buildVariants sets both average and peak to the effective bitrate, so that
                    // value must equal mBitRate exactly. A variant is added once for each matching
                    // level, so two levels with the same bitrate add it twice.
                    if (v.format.bitrate == ql.mBitRate) {
                        variants.add(v);
                    }
                }
            }
        }

        return variants;
    }

    /**
     * Builds one variant per descriptor, with IDs from "0" in descriptor order. Width and height
     * stay 0 when the quality level is missing or audio-only. Frame rate is -1 without FRAME-RATE,
     * and a non-numeric FRAME-RATE makes Float.valueOf throw NumberFormatException.
     */
    private static List<HlsMasterPlaylist.Variant> buildVariants(HlsPlaylist2 masterPlaylist) {
        final List<HlsMasterPlaylist.Variant> variants = new ArrayList<>();
        int idx = 0;
        for (HlsPlaylist2 desc : masterPlaylist.getVariants()) {
            int width = 0, height = 0;
            DRMContent.VideoQualityLevel quality = desc.getVideoQualityLevel();
            if (quality != null && quality != DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL) {
                height = quality.mHeight;
                width = quality.mWidth;
            }
            Map<String, HlsPlaylist2.Attribute> attrs = desc.getAttributes();
            String codecs = null;
            HlsPlaylist2.Attribute attr = attrs.get("CODECS");
            if (attr != null) {
                codecs = attr.value;
            }
            float frameRate = -1f;
            attr = attrs.get("FRAME-RATE");
            if (attr != null) {
                frameRate = Float.valueOf(attr.value);
            }
            variants.add(new HlsMasterPlaylist.Variant(
                    Uri.parse(desc.getUri().toString()),
                    new Format.Builder().setId(Integer.toString(idx++))
                            .setSelectionFlags(-1)
                            .setRoleFlags(1)
                            .setAverageBitrate(desc.getEffectiveBitrate())
                            .setPeakBitrate(desc.getEffectiveBitrate())
                            .setCodecs(codecs)
                            .setContainerMimeType("application/x-mpegURL")
                            .setWidth(width)
                            .setHeight(height)
                            .setFrameRate(frameRate)
                            .build(),
                    null,
                    null,
                    null,
                    null
            ));
        }
        return variants;
    }
}
