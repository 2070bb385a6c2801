/*
 * Helpers that turn a ClientManifest into player-facing data. They locate segments by time, gather
 * the segments covering a time window, expand fragment URL templates and resolve them against the
 * manifest URL, map codec names to MIME types, and build de-duplicated video quality levels.
 * configurePlayer fixes a manifest's accepted video and audio codecs for each supported player.
 */
package com.obmelia.drmagent.internal.nativeplayer.manifest;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.CodecUtils;
import com.obmelia.drmagent.internal.PlayerType;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest.Representation;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest.Segment;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.VideoCodec;
import com.lannebex.drmagent.DRMContent.VideoQualityLevel;
import com.lannebex.drmagent.DRMError;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import lua.StringLookup;

public final class ManifestUtils {

    /**
     * Segments cover half-open ranges from startTime up to startTime + duration. A segment
     * starting at 2000 with duration 2000 covers 2000 to 3999, so 4000 falls to the next one. The
     * first match wins. If there is no match, an IO_ERROR that includes the requested time is
     * thrown.
     */
    public static Segment findSegment(List<Segment> segments, long timeMillis) {
        for (Segment segment : segments) {
            if ((segment.startTime <= timeMillis) && (timeMillis < (segment.startTime + segment.duration))) {
                return segment;
            }
        }
        throw new DRMAgentException(StringLookup.get(1319).concat(String.valueOf(timeMillis)), DRMError.IO_ERROR);
    }

    public static VideoQualityLevel highestQualityLevel(final ClientManifest manifest) {
        List<VideoQualityLevel> levels = buildQualityLevels(manifest);
        // The manifest must produce at least one level, or get(0) throws. The strict comparison
        // below keeps the earliest level among equal top bitrates.
        VideoQualityLevel highest = levels.get(0);

        for (VideoQualityLevel current : levels) {
            if (highest.mBitRate < current.mBitRate) {
                highest = current;
            }
        }

        return highest;
    }

    /**
     * Produces "k1=v1,k2=v2" in the map's iteration order. A null map gives an empty string.
     */
    private static String formatCustomAttributes(Representation representation) {
        StringBuilder builder = new StringBuilder();
        Map<String, String> customAttributes = representation.getCustomAttributes();
        if (customAttributes != null) {
            Iterator<Map.Entry<String, String>> iterator = customAttributes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
                if (iterator.hasNext())
                    builder.append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Matching ignores case, and codec must not be null. TTML and DFXP share one MIME type.
     * Unknown names return null.
     */
    public static String mimeTypeForCodec(String codec) {
        String mimeType;
        if (codec.equalsIgnoreCase("H264")
                || codec.equalsIgnoreCase("X264")
                || codec.equalsIgnoreCase("AVC1")
                || codec.equalsIgnoreCase("DAVC")) {
            mimeType = "video/avc";
        } else if (codec.equalsIgnoreCase("AAC")
                || codec.equalsIgnoreCase("AACL")
                || codec.equalsIgnoreCase("AACH")
                || codec.equalsIgnoreCase("AACP")) {
            mimeType = "audio/mp4a-latm";
        } else if (codec.equalsIgnoreCase("TTML")) {
            mimeType = "application/ttml+xml";
        } else if (codec.equalsIgnoreCase("DFXP")) {
            mimeType = "application/ttml+xml";
        } else if (codec.equalsIgnoreCase("EC-3")) {
            mimeType = "audio/eac3";
        } else if (codec.equalsIgnoreCase("AC-3")) {
            mimeType = "audio/ac3";
        } else {
            mimeType = null;
        }
        return mimeType;
    }

    /**
     * Each placeholder is accepted with a space or an underscore. With bitrate 500000, start 0 and
     * id 3, "QualityLevels({bitrate})/Fragments(video={start time})" becomes
     * "QualityLevels(500000)/Fragments(video=0)". {CustomAttributes} becomes the comma-joined
     * list, or empty text when there are none.
     */
    public static String expandTemplate(String streamPath, Representation qualityLevel, long chunkStartTime, int id) {
        String expandedUrl = streamPath.replace("{bitrate}", Integer.toString(qualityLevel.getBitrate()))
                .replace("{Bitrate}", Integer.toString(qualityLevel.getBitrate()))
                .replace("{start time}", Long.toString(chunkStartTime))
                .replace("{start_time}", Long.toString(chunkStartTime))
                .replace("{chunk id}", Integer.toString(id))
                .replace("{chunk_id}", Integer.toString(id));
        String customAttrList = formatCustomAttributes(qualityLevel);
        if (customAttrList != null) {
            expandedUrl = expandedUrl.replace("{CustomAttributes}", customAttrList);
        }
        return expandedUrl;
    }

    public static URL buildFragmentUrl(
            URL baseUrl, String streamPath, Representation qualityLevel, long chunkStartTime, int id) {
        try {
            // Resolving "." drops the last path segment, so a manifest URL ending in "/a/Manifest"
            // gives a base ending in "/a/".
            URI resolveMe = baseUrl.toURI().resolve(".");
            String expandedUrl = expandTemplate(streamPath, qualityLevel, chunkStartTime, id);
            // URI resolution rejects literal spaces, which the "{start time}" style of template
            // can leave behind, so they are encoded first.
            expandedUrl = expandedUrl.replaceAll(" ", "%20");
            String absoluteUri = resolveMe.resolve(expandedUrl).toString();

            return new URL(absoluteUri);
        } catch (Exception e) {
            e.getMessage();
            // Any URI or URL failure is reported as IO_ERROR, with the template and representation
            // added to the message.
            throw new DRMAgentException("Error constructing fragment URL: " + e.getMessage()
                    + "streamPath=" + streamPath + "qualityLevel=" + qualityLevel,
                    DRMError.IO_ERROR, e);
        }
    }

    /**
     * Builds one level per distinct bitrate, treating a null bitrate as 0. A later representation
     * with an already-seen bitrate only adds its custom attributes as selectors to the existing
     * level, so two 800000 representations yield one level. Codec names map case-insensitively to
     * H264 or VC1, otherwise UNKNOWN.
     */
    public static List<VideoQualityLevel> buildQualityLevels(final ClientManifest manifest) {
        List<VideoQualityLevel> result = new ArrayList<>();

        for (Representation r : manifest.getRepresentations()) {
            String videoCodec = r.getCodec();
            VideoCodec vcodec = VideoCodec.UNKNOWN;
            if ("H264".equalsIgnoreCase(videoCodec)
                    || "X264".equalsIgnoreCase(videoCodec)
                    || "AVC1".equalsIgnoreCase(videoCodec)
                    || "DAVC".equalsIgnoreCase(videoCodec)) {
                vcodec = VideoCodec.H264;
            } else if ("WVC1".equalsIgnoreCase(videoCodec)
                    || "WMV3".equalsIgnoreCase(videoCodec)) {
                vcodec = VideoCodec.VC1;
            }

            int bitrate = (r.getBitrate() == null) ? 0 : r.getBitrate();

            // Check for duplicates
            boolean found = false;
            for (VideoQualityLevel vql : result) {
                if (vql.mBitRate == bitrate) {
                    found = true;
                    // one with the same bitrate is already added, add any extra selectors to it
                    addSelectors(vql, r.getCustomAttributes());
                    break;
                }
            }

            if (!found) {
                int width = (r.getWidth() == null) ? 0 : r.getWidth();
                int height = (r.getHeight() == null) ? 0 : r.getHeight();
                VideoQualityLevel vql = new VideoQualityLevel(vcodec, CodecUtils.getVideoProfile(r.getCodecPrivateData()), CodecUtils.getVideoProfileLevel(r.getCodecPrivateData()), bitrate, width, height, Collections.<String, String>emptyMap());
                addSelectors(vql, r.getCustomAttributes());
                result.add(vql);
            }
        }

        // Audio-only manifests get the shared marker level appended, which
        // NativePlayerUtils.isAudioOnly detects later.
        if (manifest.isAudioOnly()) {
            result.add(DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL);
        }
        return result;
    }

    /**
     * Consumes the caller's iterator. It first steps back up to two positions so the scan begins
     * one segment before the current one. With 2000 ms segments at 0, 2000, 4000 and 6000, from
     * 3000 and duration 3000: the segment at 2000 starts the result and counts 1000 ms, and the
     * one at 4000 raises the total to 3000. The loop then stops at 6000, returning the segments at
     * 2000 and 4000.
     */
    public static List<Segment> collectSegments(ListIterator<Segment> iter,
                                                long fromTimeInclusive,
                                                long durationMs) {
        List<Segment> result = new ArrayList<>();

        if (iter.hasPrevious()) {
            iter.previous();
            if (iter.hasPrevious()) {
                // start 1 before round
                iter.previous();
            }
        }

        long remainingMs = 0;
        boolean started = false;
        while (iter.hasNext()) {
            Segment current = iter.next();
            // Before the window starts, a segment beginning at or after the window's end is
            // skipped without being added.
            if (started || (current.startTime > fromTimeInclusive && current.startTime >= fromTimeInclusive + durationMs)) {
                if (started) {
                    if (remainingMs >= durationMs) {
                        break;
                    }
                    result.add(current);
                    remainingMs += current.duration;
                }
            } else if (current.startTime + current.duration > fromTimeInclusive) {
                started = true;
                remainingMs += (current.duration - (fromTimeInclusive - current.startTime));
                result.add(current);
            }

            // Ends the scan once segments start beyond the window without any segment having
            // overlapped it.
            if (!started && (fromTimeInclusive + durationMs < current.startTime)) {
                break;
            }
        }

        return result;
    }

    /**
     * Each case sets the video and audio codec lists before finishConfiguration. EXOPLAYER accepts
     * AC-3 but not WVC1, while NEXPLAYER accepts WVC1 but not AC-3. Any other player type throws
     * INVALID_CONFIGURATION_PARAMETER.
     */
    public static void configurePlayer(final PlayerType player, final ClientManifest result) {
        switch (player) {
            case EXOPLAYER:
                result.setVideoCodecs("H264", "AVC1"); // NOT VC1
                result.setAudioCodecs("dtse", "AACL", "AACH", "MP4A", "EC-3", "AC-3"); // NOT AACHE, NOT DTSH, NOT DTSL
                result.finishConfiguration();
                break;
            case NEXPLAYER:
                result.setVideoCodecs("H264", "AVC1", "WVC1");
                result.setAudioCodecs("dtse", "AACL", "AACH", "MP4A", "EC-3"); // NOT AACHE, NOT DTSH, NOT DTSL
                result.finishConfiguration();
                break;
            default:
                throw new DRMAgentException("Unhandled player type: " + AgentUtils.getAgentSettings(), DRMError.INVALID_CONFIGURATION_PARAMETER);
        }
    }

    /**
     * Copies every entry onto the level through addSelector.
     */
    private static void addSelectors(VideoQualityLevel level, Map<String, String> selectors) {
        for (Map.Entry<String, String> entry : selectors.entrySet()) {
            level.addSelector(entry.getKey(), entry.getValue());
        }
    }
}
