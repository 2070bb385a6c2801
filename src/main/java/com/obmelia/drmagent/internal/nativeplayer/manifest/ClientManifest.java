/*
 * Parses a Smooth Streaming client manifest, from a URL or a byte array, into header fields, a
 * protection header and a list of stream indexes, each holding its quality levels and chunks. It
 * then serves them back through lookups by stream type, name or language. update does all the
 * parsing: it walks the XML with a pull parser and builds the streams in a local list, swapping
 * them in only after the whole document is read, while header and protection fields are written as
 * soon as they are met. Codec filtering is a separate step: setVideoCodecs and setAudioCodecs
 * collect FourCCs, then finishConfiguration prunes quality levels. Because refresh or update
 * brings back unpruned streams, the filter must run again after each reload.
 */
package com.obmelia.drmagent.internal.nativeplayer.manifest;

import android.util.Base64;
import android.util.Xml;

import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Smooth Streaming client manifest: its stream indexes (video, audio, text), their quality
 * levels and chunks, and the protection header.
 */
public final class ClientManifest {

    private final URL url;
    /**
     * Ticks per second for every time in the manifest until the root element sets its own; stream
     * indexes without a TimeScale inherit it.
     */
    private int timeScale = 10000000;
    private long duration;
    private boolean live;
    /**
     * Null when the root element has no LookAheadFragmentCount, unlike duration, which reads 0
     * when absent.
     */
    private Integer lookAheadCount;
    private Long dvrWindowLength;
    /**
     * Decoded bytes of the ProtectionHeader element; non-null means the content counts as
     * protected.
     */
    private byte[] protectionHeader;
    private String protectionSystemId;
    /**
     * Replaced as a whole by each successful update; accessors filter it by the type attribute
     * (video, audio, text).
     */
    private final List<Track> tracks = new ArrayList<>();
    /**
     * FourCCs the player decodes; these sets only grow, and an empty set leaves that stream type
     * unfiltered.
     */
    private final Set<String> videoCodecs = new HashSet<>();
    private final Set<String> audioCodecs = new HashSet<>();

    private ClientManifest(URL url) {
        this.url = url;
    }

    /** One quality level of a stream index. */
    public static final class Representation {
        /**
         * The Index attribute, or the level's position in its stream when the attribute is absent.
         */
        int index;
        int bitrate;
        String fourCC;
        int width;
        int height;
        /**
         * Null when the QualityLevel lacks the attribute, unlike width and height, which read 0.
         */
        Integer channels;
        Integer samplingRate;
        byte[] codecPrivateData;
        /**
         * Every attribute of the QualityLevel element, including the ones also copied into the
         * typed fields above.
         */
        final Map<String, String> customAttributes = new HashMap<>();

        public int getId() {
            return this.index;
        }

        public Integer getIndex() {
            return this.index;
        }

        public Integer getMaxWidth() {
            return this.width;
        }

        public Integer getMaxHeight() {
            return this.height;
        }

        public Integer getSamplingRate() {
            return this.samplingRate;
        }

        public Integer getBitrate() {
            return this.bitrate;
        }

        public String getCodec() {
            return this.fourCC;
        }

        public String getCodecs() {
            return this.fourCC;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return this.height;
        }

        public Integer getChannels() {
            return this.channels;
        }

        public byte[] getCodecPrivateData() {
            return this.codecPrivateData;
        }

        public Map<String, String> getCustomAttributes() {
            return this.customAttributes;
        }
    }

    /** One chunk (c element) of a stream index, in the manifest's time scale. */
    public static final class Segment {
        /**
         * Position in its stream, set by initialize.
         */
        public int number;
        /**
         * Start in the stream's time scale; -1 when the manifest gives no t, until initialize
         * fills it in.
         */
        public long startTime;
        public long duration;

        public int getNumber() {
            return this.number;
        }

        public long getTime() {
            return this.startTime;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public Long getDuration() {
            return this.duration;
        }
    }

    /** A stream index. */
    public static class Adaptation {
        String type;
        String subType;
        String name;
        String language;
        String urlTemplate;
        Integer timescale;
        Integer maxWidth;
        Integer maxHeight;
        Integer displayWidth;
        Integer displayHeight;
        final List<Representation> representations = new ArrayList<>();
        final List<Segment> segments = new ArrayList<>();

        public String getId() {
            // Falls back to the Type attribute when the stream has no Name, so two unnamed streams
            // of one type share an id.
            return this.name != null ? this.name : this.type;
        }

        public String getName() {
            return this.name;
        }

        public String getLanguage() {
            return this.language;
        }

        public String getUrlTemplate() {
            return this.urlTemplate;
        }

        public Integer getTimescale() {
            return this.timescale;
        }

        public Integer getTimeScale() {
            return this.timescale;
        }

        public String getSubType() {
            return this.subType;
        }

        public int getWidth() {
            // 0 when the stream has no MaxWidth, whereas getMaxWidth returns null.
            return this.maxWidth == null ? 0 : this.maxWidth;
        }

        public List<Representation> getRepresentations() {
            return this.representations;
        }

        public List<Segment> getSegments() {
            return this.segments;
        }

        public int getSegmentCount() {
            return this.segments.size();
        }

        public Integer getChunkCount() {
            return this.segments.size();
        }

        public long getDuration() {
            // Sum of the chunk durations in the stream's own time scale; 0 for a stream without
            // chunks.
            long total = 0;
            for (Segment segment : this.segments) {
                total += segment.duration;
            }
            return total;
        }

        public Integer getMaxWidth() {
            return this.maxWidth;
        }

        public Integer getMaxHeight() {
            return this.maxHeight;
        }

        public Integer getDisplayWidth() {
            return this.displayWidth;
        }

        public Integer getDisplayHeight() {
            return this.displayHeight;
        }

        /** Fills in chunk start times that the manifest leaves out, each following the one before. */
        public void initialize() {
            // Example: durations of 20 with chunks "t absent", "t=100", "t absent" give start
            // times 0, 100 and 120; a chunk with t keeps its own and resets the running time.
            long time = 0;
            for (int i = 0; i < this.segments.size(); i++) {
                Segment segment = this.segments.get(i);
                if (segment.startTime < 0) {
                    segment.startTime = time;
                }
                // Numbers follow list order, so they are positions rather than values read from
                // the manifest.
                segment.number = i;
                time = segment.startTime + segment.duration;
            }
        }
    }

    public static final class Track extends Adaptation {
    }

    /** The protection element. */
    public static final class Protection {
        private final ProtectionHeader header;

        Protection(ProtectionHeader header) {
            this.header = header;
        }

        public ProtectionHeader getHeader() {
            return this.header;
        }
    }

    /** The protection header: the DRM system it is for and its data. */
    public static final class ProtectionHeader {
        private final String systemId;
        private final byte[] data;

        ProtectionHeader(String systemId, byte[] data) {
            this.systemId = systemId;
            this.data = data;
        }

        public String getSystemId() {
            return this.systemId;
        }

        public byte[] getData() {
            return this.data;
        }
    }

    public static ClientManifest load(URL url, Boolean debug) {
        // try-with-resources closes the stream on both success and failure; I/O errors become
        // IO_ERROR, while parse errors arrive from update already as UNEXPECTED_CONTENT_ERROR.
        try (InputStream in = url.openStream()) {
            ClientManifest manifest = new ClientManifest(url);
            manifest.update(in);
            return manifest;
        } catch (IOException e) {
            throw new DRMAgentException("Can not load manifest " + url + ": " + e.getMessage(), DRMError.IO_ERROR, e);
        }
    }

    public static ClientManifest parse(URL url, byte[] data) {
        ClientManifest manifest = new ClientManifest(url);
        // No I/O happens here, so only parse errors can be thrown.
        manifest.update(new ByteArrayInputStream(data));
        return manifest;
    }

    /** Reloads the manifest from its URL, as a live manifest grows. */
    public void refresh() {
        // On failure the earlier streams stay in place, because update swaps them in only after a
        // full parse.
        try (InputStream in = this.url.openStream()) {
            update(in);
        } catch (IOException e) {
            throw new DRMAgentException("Can not refresh manifest " + this.url + ": " + e.getMessage(), DRMError.IO_ERROR, e);
        }
    }

    /** Replaces the content with the manifest read from in. */
    public void update(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document.
            parser.setInput(in, null);
            List<Track> parsed = new ArrayList<>();
            Track track = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // The end of a StreamIndex is handled before the start-tag filter below, so chunk
                // start times and numbers are filled in only once all of the stream's chunks are
                // in.
                if (event == XmlPullParser.END_TAG && "StreamIndex".equals(parser.getName())) {
                    track.initialize();
                    track = null;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "SmoothStreamingMedia":
                        // The root element comes first in the document, so its TimeScale is set
                        // before any StreamIndex inherits it as the default below.
                        this.timeScale = intAttr(parser, "TimeScale", 10000000);
                        this.duration = longAttr(parser, "Duration", 0);
                        // Only the text TRUE, in any case, counts as live; an absent or other
                        // value gives false.
                        this.live = "TRUE".equalsIgnoreCase(parser.getAttributeValue(null, "IsLive"));
                        this.lookAheadCount = parser.getAttributeValue(null, "LookAheadFragmentCount") == null ? null : intAttr(parser, "LookAheadFragmentCount", 0);
                        this.dvrWindowLength = parser.getAttributeValue(null, "DVRWindowLength") == null ? null : longAttr(parser, "DVRWindowLength", 0);
                        break;
                    case "ProtectionHeader":
                        this.protectionSystemId = parser.getAttributeValue(null, "SystemID");
                        // nextText reads the element's text and leaves the parser on its end tag;
                        // the Base64 body is trimmed first, since the XML may wrap it in
                        // whitespace.
                        this.protectionHeader = Base64.decode(parser.nextText().trim(), Base64.DEFAULT);
                        break;
                    case "StreamIndex":
                        track = new Track();
                        track.type = parser.getAttributeValue(null, "Type");
                        track.subType = parser.getAttributeValue(null, "Subtype");
                        track.name = parser.getAttributeValue(null, "Name");
                        track.language = parser.getAttributeValue(null, "Language");
                        track.urlTemplate = parser.getAttributeValue(null, "Url");
                        track.timescale = intAttr(parser, "TimeScale", this.timeScale);
                        track.maxWidth = optInt(parser, "MaxWidth");
                        track.maxHeight = optInt(parser, "MaxHeight");
                        track.displayWidth = optInt(parser, "DisplayWidth");
                        track.displayHeight = optInt(parser, "DisplayHeight");
                        // The stream is added to the list as soon as it starts, so the
                        // QualityLevel and c elements that follow attach to it.
                        parsed.add(track);
                        break;
                    case "QualityLevel":
                        Representation representation = new Representation();
                        // All attributes are kept raw before the typed ones are parsed.
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            representation.customAttributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        // Without Index the level takes its position: the third level of a stream
                        // reads 2.
                        representation.index = intAttr(parser, "Index", track.representations.size());
                        representation.bitrate = intAttr(parser, "Bitrate", 0);
                        representation.fourCC = parser.getAttributeValue(null, "FourCC");
                        representation.width = intAttr(parser, "MaxWidth", 0);
                        representation.height = intAttr(parser, "MaxHeight", 0);
                        representation.channels = optInt(parser, "Channels");
                        representation.samplingRate = optInt(parser, "SamplingRate");
                        // CodecPrivateData is hex text, turned into bytes here.
                        representation.codecPrivateData = hex(parser.getAttributeValue(null, "CodecPrivateData"));
                        track.representations.add(representation);
                        break;
                    case "c":
                        Segment segment = new Segment();
                        // A chunk without t gets -1 and is timed later by initialize.
                        segment.startTime = longAttr(parser, "t", -1);
                        segment.duration = longAttr(parser, "d", 0);
                        // r counts the chunk itself: t=0 d=20 r=3 adds the chunk plus two copies
                        // with the same duration and no start time, which give start times 0, 20
                        // and 40 after initialize; an absent r or r=1 adds just the one chunk.
                        int repeat = intAttr(parser, "r", 1);
                        track.segments.add(segment);
                        for (int i = 1; i < repeat; i++) {
                            Segment next = new Segment();
                            next.startTime = -1;
                            next.duration = segment.duration;
                            track.segments.add(next);
                        }
                        break;
                    default:
                        break;
                }
            }
            // The streams are swapped in only after the whole document has parsed, so a failure
            // keeps the previous ones.
            this.tracks.clear();
            this.tracks.addAll(parsed);
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            throw new DRMAgentException("Can not parse manifest " + this.url + ": " + e.getMessage(), DRMError.UNEXPECTED_CONTENT_ERROR, e);
        }
    }

    private static Integer optInt(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // Null when absent; a present value that isn't a whole number throws
        // NumberFormatException, which update reports.
        return value == null ? null : Integer.valueOf(value);
    }

    private static int intAttr(XmlPullParser parser, String name, int defaultValue) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    private static long longAttr(XmlPullParser parser, String name, long defaultValue) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    private static byte[] hex(String value) {
        if (value == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads two hex digits per byte: "0A1F" gives {0x0A, 0x1F}, and a trailing odd digit is
        // dropped.
        for (int i = 0; i + 1 < value.length(); i += 2) {
            out.write(Integer.parseInt(value.substring(i, i + 2), 16));
        }
        return out.toByteArray();
    }

    /** The FourCCs of the video quality levels the player decodes. */
    public void setVideoCodecs(String... fourCCs) {
        // Adds to the FourCCs already set rather than replacing them; nothing is filtered until
        // finishConfiguration runs.
        this.videoCodecs.addAll(Arrays.asList(fourCCs));
    }

    /** The FourCCs of the audio quality levels the player decodes. */
    public void setAudioCodecs(String... fourCCs) {
        this.audioCodecs.addAll(Arrays.asList(fourCCs));
    }

    /** Drops the video and audio quality levels whose codec the player doesn't decode. */
    public void finishConfiguration() {
        for (Track track : this.tracks) {
            // Only video and audio streams are filtered; text and other types are skipped, as are
            // types whose codec set is empty.
            Set<String> codecs = "video".equals(track.type) ? this.videoCodecs : "audio".equals(track.type) ? this.audioCodecs : null;
            if (codecs == null || codecs.isEmpty()) {
                continue;
            }
            for (Iterator<Representation> it = track.representations.iterator(); it.hasNext(); ) {
                String fourCC = it.next().fourCC;
                // A level is kept when its FourCC matches as written or upper-cased: with
                // {"H264"}, "h264" and "H264" stay and "AVC1" is removed; levels without a FourCC
                // always stay.
                if (fourCC != null && !codecs.contains(fourCC.toUpperCase()) && !codecs.contains(fourCC)) {
                    it.remove();
                }
            }
        }
    }

    private List<Track> tracksOf(String type) {
        List<Track> result = new ArrayList<>();
        for (Track track : this.tracks) {
            if (type.equals(track.type)) {
                result.add(track);
            }
        }
        return result;
    }

    private Track find(String type, String nameOrLanguage) {
        for (Track track : tracksOf(type)) {
            // A null name matches the first stream of the type; otherwise the first stream whose
            // Name or Language equals the text wins.
            if (nameOrLanguage == null || nameOrLanguage.equals(track.name) || nameOrLanguage.equals(track.language)) {
                return track;
            }
        }
        return null;
    }

    public URL getUri() {
        return this.url;
    }

    public URL getUrl() {
        return this.url;
    }

    /**
     * Same as getUrl: the manifest's own URL.
     */
    public URL getBaseUrl() {
        return this.url;
    }

    public int getTimeScale() {
        return this.timeScale;
    }

    public long getDuration() {
        return this.duration;
    }

    public boolean isLive() {
        return this.live;
    }

    public Integer getLookAheadCount() {
        return this.lookAheadCount;
    }

    public Long getDvrWindowLength() {
        return this.dvrWindowLength;
    }

    public long getDvrWindowSize() {
        // 0 when the manifest has no DVRWindowLength, where getDvrWindowLength returns null.
        return this.dvrWindowLength == null ? 0 : this.dvrWindowLength;
    }

    public boolean isProtected() {
        return this.protectionHeader != null;
    }

    public Protection getProtection() {
        // Builds new wrapper objects on each call around the stored header array itself.
        return this.protectionHeader == null ? null : new Protection(new ProtectionHeader(this.protectionSystemId, this.protectionHeader));
    }

    public byte[] getProtectionHeader() {
        return this.protectionHeader;
    }

    public byte[] getProtectionData() {
        return this.protectionHeader;
    }

    public byte[] getDrmHeaderData() {
        return this.protectionHeader;
    }

    public boolean isAudioOnly() {
        // Also true for a manifest with no streams at all.
        return tracksOf("video").isEmpty();
    }

    public Track getVideoTrack() {
        return find("video", null);
    }

    public Adaptation getVideoAdaptation() {
        return getVideoTrack();
    }

    public Adaptation getVideoStream() {
        return getVideoTrack();
    }

    public Adaptation getAudioAdaptation(String nameOrLanguage) {
        Track track = find("audio", nameOrLanguage);
        // Falls back to the first audio stream when no name or language matches, so an unknown
        // language still yields audio if there is any.
        return track != null ? track : find("audio", null);
    }

    public Adaptation getAudioOnlyAdaptation() {
        return find("audio", null);
    }

    public Adaptation getAudioStream() {
        return find("audio", null);
    }

    public Representation getAudioRepresentation(String nameOrLanguage) {
        Adaptation adaptation = getAudioAdaptation(nameOrLanguage);
        // The first quality level of the chosen audio stream, or null when there is no audio
        // stream or it has no levels, for example after finishConfiguration removed them all.
        return adaptation == null || adaptation.representations.isEmpty() ? null : adaptation.representations.get(0);
    }

    public Adaptation getSubtitleAdaptation(String nameOrLanguage) {
        return find("text", nameOrLanguage);
    }

    public List<Representation> getVideoQualityLevels() {
        Track video = getVideoTrack();
        // Returns the video stream's own list, so changes to it change the manifest; without video
        // it returns a new empty list.
        return video == null ? new ArrayList<Representation>() : video.representations;
    }

    public Iterable<Representation> getRepresentations() {
        return getVideoQualityLevels();
    }

    /** The video quality level of the given bitrate. */
    public Representation getVideoQuality(int bitrate) {
        // Exact match only: the first level with that bitrate wins, and a bitrate between levels
        // gives null.
        for (Representation representation : getVideoQualityLevels()) {
            if (representation.bitrate == bitrate) {
                return representation;
            }
        }
        return null;
    }

    public Iterable<Track> getTextTracks() {
        return tracksOf("text");
    }

    public Iterable<Track> getAudioStreams() {
        return tracksOf("audio");
    }

    public List<DRMContent.AudioTrack> getAudioTracks() {
        List<DRMContent.AudioTrack> result = new ArrayList<>();
        for (Track track : tracksOf("audio")) {
            // One entry per audio stream, in manifest order, carrying its Language and Name.
            result.add(new DRMContent.AudioTrack(track.language, track.name, null));
        }
        return result;
    }

    public List<DRMContent.SubtitleTrack> getSubtitleTracks() {
        List<DRMContent.SubtitleTrack> result = new ArrayList<>();
        for (Track track : tracksOf("text")) {
            // Each text stream's Language and Name are copied into the subtitle track's fields.
            DRMContent.SubtitleTrack subtitle = new DRMContent.SubtitleTrack();
            subtitle.mLanguage = track.language;
            subtitle.mName = track.name;
            result.add(subtitle);
        }
        return result;
    }

    public List<DRMContent.SubtitleTrack> getSubtitles() {
        return getSubtitleTracks();
    }
}
