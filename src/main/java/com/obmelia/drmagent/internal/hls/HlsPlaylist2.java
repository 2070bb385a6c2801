package com.obmelia.drmagent.internal.hls;

import android.util.Base64;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.CodecUtils;
import com.obmelia.drmagent.internal.DRMAgentImpl;
import com.obmelia.drmagent.internal.PlayerType;
import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.http.MediaDownloader;
import com.obmelia.drmagent.internal.manifest.MediaRequest;
import com.obmelia.drmagent.internal.manifest.MediaSegment;
import com.obmelia.drmagent.internal.nativeplayer.ConfigurationHelper;
import com.obmelia.drmagent.internal.nativeplayer.NativePlayerUtils;
import com.lannebex.android.xoplayer.C;
import com.lannebex.android.xoplayer.extractor.DefaultExtractorInput;
import com.lannebex.android.xoplayer.extractor.DummyTrackOutput;
import com.lannebex.android.xoplayer.extractor.ExtractorOutput;
import com.lannebex.android.xoplayer.extractor.SeekMap;
import com.lannebex.android.xoplayer.extractor.TrackOutput;
import com.lannebex.android.xoplayer.extractor.mp4.FragmentedMp4Extractor;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.AudioCodec;
import com.lannebex.drmagent.DRMContent.AudioTrack;
import com.lannebex.drmagent.DRMContent.SubtitleTrack;
import com.lannebex.drmagent.DRMContent.VideoCodec;
import com.lannebex.drmagent.DRMContent.VideoProfile;
import com.lannebex.drmagent.DRMContent.VideoProfileLevel;
import com.lannebex.drmagent.DRMContent.VideoQualityLevel;
import com.lannebex.drmagent.DRMContentType;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.exceptions.MediaDescriptorParseException;
import com.lannebex.drmagent.exceptions.MediaException;
import com.lannebex.drmagent.utils.AndroidVersion;
import com.lannebex.drmagent.utils.AudioTrackHelper;
import com.lannebex.drmagent.utils.VideoQualityLevelHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

/**
 * Parser for HLS master and media playlists.
 */
public class HlsPlaylist2 extends MediaRequest {

    public interface UrlProvider {
        URL provideUrl() throws MalformedURLException;
    }

    /** Pattern for matching YES/NO values */
    public static final Pattern YES_NO_PATTERN = Pattern.compile("\\bYES|NO\\b");

    /** Pattern for matching closed caption service names */
    public static final Pattern CLOSED_CAPTION_PATTERN = Pattern.compile("\\bCC[1-4]|SERVICE([1-9]|1[0-9]|2[0-9]|3[0-9]|4[0-9]|5[0-9]|6[0-3])\\b");

    /** The MIME types for playlists */
    public final static List<String> PLAYLIST_MIME_TYPES = Arrays.asList(DRMContentType.DRM_MIMETYPE_M3U.getContentType(),
                                                          DRMContentType.DRM_MIMETYPE_M3U8_APPLE.getContentType(),
                                                          DRMContentType.DRM_MIMETYPE_M3U_AUDIO_ONLY.getContentType(),
                                                          DRMContentType.DRM_MIMETYPE_M3U_ALT.getContentType());

    public static final Pattern EXTINF_PATTERN = Pattern.compile("\\#EXTINF:([-+]?[0-9]*\\.?[0-9]+)[,]?.*");

    public String playlistText;

    /** The file format of this HLS playlist */
    private String format = null;

    /** Current encryption key */
    private EncryptionKey encryptionKey;

    /** Whether several variants share a media directory, computed on the first segment lookup */
    private Boolean mediaDirsUnique = null;

    /** The type of this playlist in terms of media data (audio, video, subtitles, etc.) */
    private MediaType mediaType;

    /** Cleared once the #EXT-X-ENDLIST tag has been found, default is <code>true</code> */
    private boolean hasEndList = true;

    /** When <code>false</code> child playlists are parsed as soon as they are found */
    public boolean inheritsSettings = true;

    /** Whether this is a variant, rendition or media playlist */
    public boolean isMediaPlaylist = false;

    /** Whether this parser instance should keep all segments or reuse a single one */
    private boolean keepSegments = true;

    /** The playlist type, default is {@link Level#FIRST} */
    public int playlistType = Level.FIRST;

    /** Running offset for #EXT-X-BYTERANGE tags without an explicit offset */
    private long nextByteRangeOffset = 0;

    /** Media sequence number of the first kept segment */
    private int mediaSequence = 0;

    /** HLS protocol version */
    private int version = 3;

    /** HLS target duration tag value */
    private int targetDuration = 0;

    /** HLS playlist bandwidth attribute value */
    private int bandwidth = 0;

    /** Total playlist duration */
    private float totalDuration = 0f;

    /** Minimum segment duration detected when parsing the playlist */
    private float minDuration = Float.MAX_VALUE;

    /** Maximum segment duration detected when parsing the playlist */
    private float maxDuration = Float.MIN_VALUE;

    /** The redirection URL (e.g. pointing to the CDN) */
    private URL redirectUrl = null;

    private int pendingIndex = -1;

    private List<VideoQualityLevel> qualityLevels = null;

    /** Index of the segment named by the encrypted sample tag */
    private int sequenceIndex = -1;

    /** HLS playlist attributes collection list */
    public Map<String, Attribute> attributes;

    /** Listener receiving the parse events of this playlist */
    private PlaylistListener listener2;

    public String query;

    private List<HlsPlaylist2> variants;

    private List<MediaSegment> segments;

    private List<HlsPlaylist2> renditions;

    public String tagLine;

    private String name;

    private Map<String, String> attributeValues;

    private HlsPlaylist2 parent;

    private VideoQualityLevel videoQualityLevel;

    private AudioTrack audioTrack;

    private SubtitleTrack subtitleTrack;

    private int segmentCount;

    private List<AudioTrack> audioTracks;

    private final List<SubtitleTrack> subtitleTracks;

    /** Seconds to keep from the end of a live playlist when older segments are skipped */
    private int sequenceOffset = -1;

    private int effectiveBitrate;

    private String encryptedSampleUri;

    private UrlProvider urlProvider;

    private boolean useQueryFilter = false;

    private MediaSegment cachedSegment;

    /** The number of #EXT-X-DISCONTINUITY tags */
    private int discontinuityCount;

    /** Skips older segments of a live playlist whatever the player */
    private boolean compatibilityMode;

    public HlsPlaylist2(URL url) {
        super(url);
        audioTracks = new ArrayList<AudioTrack>();
        subtitleTracks = new ArrayList<SubtitleTrack>();
        normalizeUrl(url);
    }

    public HlsPlaylist2(URL url, String playList) {
        this(url);

        AgentUtils.requireNonNullArgument("playList", playList);

        normalizeUrl(url);

        this.playlistText = playList;
    }

    private void normalizeUrl(URL url) {
        String path = this.url.getPath();

        // An empty path gets a trailing slash so that relative URIs resolve correctly
        if (path == null || path.trim().equals("")) {
            try {
                this.url = new URL(this.url.toString() + "/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        query = url.getQuery();
    }

    private int computeStartOffset() throws Exception {
        BufferedReader reader = new BufferedReader(new StringReader(playlistText));

        String line = reader.readLine();

        int index = 0;
        float total = 0;
        int chunks = 0;

        while (line != null) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                chunks += 1;
                total += parseExtinfDuration(line);
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                this.hasEndList = false;
                return 0;
            }
            line = reader.readLine();
        }

        // Number of segments before the last sequenceOffset seconds of the playlist
        if (this.sequenceOffset >= 0 && total > this.sequenceOffset) {
            float duration = total - this.sequenceOffset;
            double chunkDuration = (double) total / (double) chunks;
            index = (int) (duration / chunkDuration);
        }

        return index;
    }

    /**
     * Parse a duration value from an #EXTINF tag
     *
     * @param extinfo #EXTINF tag to parse
     * @return the duration if it's a supported #EXTINF tag, -1 otherwise
     */
    private static float parseExtinfDuration(String extinfo) {
        float duration = -1;
        Matcher matcher = EXTINF_PATTERN.matcher(extinfo);
        if (matcher.matches()) {
            duration = Float.parseFloat(matcher.group(1));
        }
        return duration;
    }

    private EncryptionKey parseKey(String line, URI baseUri) {
        String customMethod = StringLookup.lookup(1539);
        try {
            Map<String, Attribute> attribs = parseAttributes(line);
            EncryptionKey encryptionKey = new EncryptionKey();

            Attribute keyFormatAttribute = attribs.get("KEYFORMAT");
            // Silently ignore those keys
            if (keyFormatAttribute != null && keyFormatAttribute.value.equals("com.apple.streamingkeydelivery")) {
                return null;
            }

            Attribute method = attribs.get("METHOD");
            if (method == null) {
                throw new MediaDescriptorParseException("No METHOD attribute found on EXT-X-KEY tag " + line, url);
            }

            if ("SAMPLE-AES".equalsIgnoreCase(method.value) && AndroidVersion.BUILD_VERSION_SDK_INT < 25)
                throw new MediaDescriptorParseException("WIDEVINE with SAMPLE AES encryption is not supported on devices with API level lower than 25", url);

            if (customMethod.equalsIgnoreCase(method.value) && AndroidVersion.BUILD_VERSION_SDK_INT < 19)
                throw new MediaDescriptorParseException(" HLS with WIDEVINE is not supported on devices with API level lower than 19", url);

            encryptionKey.setMethod(method.value);

            if (method.value.equals("AES-128") || method.value.equals("SAMPLE-AES") || method.value.equals(customMethod)) {
                Attribute attr = attribs.get("URI");
                if (attr == null) {
                    throw new MediaDescriptorParseException("No URI attribute found on EXT-X-KEY tag " + line, url);
                } else {
                    URI uri = new URI(attr.value);

                    if (!AgentUtils.isHttpUri(uri)) {
                        uri = baseUri.resolve(uri);
                    }

                    encryptionKey.setUri(uri);
                }

                if (keyFormatAttribute != null && keyFormatAttribute.value.equals("urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")) {
                    if(AgentUtils.getAgentSettings() == PlayerType.NEXPLAYER) {
                        throw new MediaDescriptorParseException("HLS with WIDEVINE is not supported by this player", url);
                    }
                } else if (keyFormatAttribute != null && !keyFormatAttribute.value.equalsIgnoreCase("identity") && !keyFormatAttribute.value.equals("urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")) {
                    throw new MediaDescriptorParseException("KEYFORMAT attribute found on EXT-X-KEY defines unsupported format " + keyFormatAttribute.value, url);
                }

                attr = attribs.get("IV");
                if (attr == null) {
                    // Without an IV a non-Widevine KEYFORMAT is only accepted on NexPlayer
                    if(AgentUtils.getAgentSettings() != PlayerType.NEXPLAYER && keyFormatAttribute != null && !keyFormatAttribute.value.equals("urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")) {
                        throw new MediaDescriptorParseException("Media sequence based IVs are not supported by this player", url);
                    }
                } else {
                    encryptionKey.setIv(attr.value);
                }
            }

            return encryptionKey;
        } catch(DRMAgentException e) {
            throw e;
        } catch(Exception e) {
            e.getMessage();
            throw new MediaDescriptorParseException("Error occurred during encryption key parsing: " + e.getMessage(), url);
        }
    }

    /**
     * Finds the first segment of the playlist tree whose data could be loaded
     *
     * @return first segment found, <code>null</code> otherwise
     * @throws Exception
     */
    private MediaSegment findFirstSegment() throws Exception {
        HlsPlaylist2 playlist = this;

        while (true) {
            // Parse the playlist, stop when segments are found or no more child playlists are available
            playlist.parse();

            if (playlist.hasSegments()) {
                MediaSegment segment;

                if (playlist.sequenceIndex != -1) {
                    // Prefer the segment named by the encrypted sample tag
                    segment = playlist.getSegments().get(playlist.sequenceIndex);
                } else if (playlist.encryptedSampleUri != null) {
                    // Also referenced via EXT-X-AUTH-ENCRYPTED-SAMPLE tag
                    URI uri = new URI(playlist.encryptedSampleUri);

                    // Relative URIs need to be resolved
                    if (!uri.isAbsolute()) {
                        uri = playlist.url.toURI().resolve(uri);
                    }

                    segment = new MediaSegment(uri.toURL());
                    segment.setCacheEnabled(playlist.cacheEnabled);

                    // Link the segment to its playlist
                    segment.setPlaylist(playlist);
                } else if (!playlist.isComplete()) {
                    // An ended playlist: take the first segment
                    segment = playlist.getSegments().get(0);
                } else {
                    // A live playlist: take the most recent segment
                    segment = playlist.getSegments().get(playlist.getSegments().size() - 1);
                }

                if (segment.loadData() != null) {
                    return segment;
                }

                break;
            } else if (playlist.hasVariants()) {
                playlist = playlist.getVariants().get(0);
            } else {
                break;
            }
        }

        return null;
    }

    private VideoQualityLevel resolveCodecs(VideoQualityLevel qualityLevel) {
        Map<String, Attribute> attribs = getAttributes();

        // Populate codec info into the quality level
        Attribute codecs = attribs.get("CODECS");
        CodecUtils.CodecInfo codecInfo;

        if (codecs == null) {
            codecInfo = new CodecUtils.CodecInfo();
        } else {
            codecInfo = CodecUtils.parseCodecs(codecs.value);
        }

        Attribute resolution = attribs.get("RESOLUTION");
        CodecUtils.Resolution resolutionInfo;

        if (resolution == null) {
            resolutionInfo = new CodecUtils.Resolution();
        } else {
            resolutionInfo = CodecUtils.parseResolution(resolution.value);
        }

        if (codecInfo.videoCodec != VideoCodec.NONE) {
            qualityLevel.mVideoCodec = codecInfo.videoCodec;
            qualityLevel.mVideoProfile = codecInfo.videoProfile;
            qualityLevel.mVideoProfileLevel = codecInfo.videoProfileLevel;
        } else {
            if (codecInfo.audioCodec != AudioCodec.NONE) {
                qualityLevel = new VideoQualityLevel(VideoProfile.AUDIO_ONLY, VideoProfileLevel.NONE, qualityLevel.mBitRate, 0, 0, qualityLevel.getMetaData());
            }
        }

        qualityLevel.mWidth = resolutionInfo.width;
        qualityLevel.mHeight = resolutionInfo.height;

        return qualityLevel;
    }

    private static String playlistCacheKey(HlsPlaylist2 playlist) {
        URL url;
        String path;

        if (playlist.parent != null) {
            url = playlist.parent.url;
            path = (playlist.isMediaPlaylist ? playlist.url.toString() : null);
        } else {
            url = playlist.url;
            path = (playlist.isMediaPlaylist ? playlist.url.toString() : null);
        }

        return CacheManager.buildCacheKey(url.toString(), path, null);
    }

    /**
     * Parses the attributes of the tag line passed.
     *
     * @param line a tag line
     * @return the attributes by key
     */
    public static Map<String, Attribute> parseAttributes(String line) {
        return new AttributeParser().parse(line);
    }

    private static Map<String, String> toStringMap(Map<String, Attribute> attribs) {
        Map<String, String> map = new HashMap<String, String>();
        for (Attribute attrib : attribs.values()) {
            map.put(attrib.key, attrib.value);
        }
        return map;
    }

    private void parseVariant(PlaylistListener listener, BufferedReader br, URI baseUri, String line) throws Exception {
        String chunk = br.readLine();

        int likelyRealBitRate = -1;

        while (chunk != null) {
            // An actual bitrate tag may precede the variant URI
            if (chunk.startsWith("#EXT-X-INSIDE-ACTUAL-BITRATE:")) {
                likelyRealBitRate = Integer.parseInt(parseAttributes(chunk).keySet().iterator().next());
            } else {
                // Skip empty lines
                if (!chunk.isEmpty()) {
                    break;
                }
            }
            chunk = br.readLine();
        }

        if (chunk != null) {
            // Strip a leading "./"
            if (chunk.startsWith("./")) {
                chunk = chunk.substring(2);
            }

            chunk = chunk.trim();

            URI uri = new URI(chunk);

            // Resolve local URIs
            if (!uri.isAbsolute()) {
                uri = baseUri.resolve(uri);
            }

            if (uri.isAbsolute()) {
                HlsPlaylist2 variant;
                try {

                    variant = new HlsPlaylist2(uri.toURL());
                    variant.setCacheEnabled(cacheEnabled);

                    // Link the variant to its parent
                    variant.parent = this;

                    // By default we use the same listener on all variants...
                    if (this.listener != null) {
                        variant.setListener(this.listener);
                    }

                    variant.urlProvider = this.urlProvider;

                    // By default we pass the full stream INFO content to all variants...
                    variant.tagLine = line;

                    // Use the URI line as the name
                    variant.name = chunk;

                    variant.isMediaPlaylist = true;

                    // Store whether this variant shall keep segments
                    variant.keepSegments = keepSegments;

                    variant.inheritsSettings = this.inheritsSettings;

                    variant.attributes = parseAttributes(line);

                    variant.sequenceOffset = sequenceOffset;
                    variant.useQueryFilter = useQueryFilter;

                    // Populate attribute values of the variant
                    variant.attributeValues = toStringMap(variant.getAttributes());

                    // Try read out the bitrate detail from the #EXT-X-STREAM-INF tag
                    try {
                        Attribute bitrate = variant.getAttributes().get("BANDWIDTH");
                        if (bitrate != null) {
                            variant.bandwidth = Integer.parseInt(bitrate.value);
                        } else {
                            // Otherwise use the actual bitrate tag we encountered before the #EXT-X-STREAM-INF tag (if present)
                            variant.bandwidth = likelyRealBitRate;
                        }
                    } catch (NumberFormatException e) {
                        // A malformed BANDWIDTH value is ignored
                    }

                    // Prefer the actual bitrate tag when present
                    variant.effectiveBitrate = (likelyRealBitRate == -1 ? variant.bandwidth : likelyRealBitRate);

                    // Placeholder quality level, completed from the CODECS and RESOLUTION attributes below
                    variant.videoQualityLevel = new VideoQualityLevel(VideoProfile.UNKNOWN,
                                                                      VideoProfileLevel.UNKNOWN,
                                                                      variant.bandwidth,
                                                                      0,
                                                                      0,
                                                                      variant.attributeValues);

                    // Parse the variant right away unless parsing is deferred
                    boolean parseNow = !this.inheritsSettings;

                    if (listener != null) {
                        // The listener may replace or drop the variant
                        if (parseNow) {
                            variant.listener2 = listener2;

                            variant.parse();
                        }

                        variant = listener.preprocess(variant);

                        if (variant != null) {
                            variant.videoQualityLevel = variant.resolveCodecs(variant.videoQualityLevel);

                            addVariant(variant);
                        }
                    } else {
                        if (parseNow) {
                            variant.listener2 = listener2;

                            variant.parse();
                        }

                        // Populate codec info into the quality level
                        variant.videoQualityLevel = variant.resolveCodecs(variant.videoQualityLevel);

                        addVariant(variant);
                    }
                } catch (MediaException e) {
                    e.getMessage();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    private void addVariant(HlsPlaylist2 variant) {
        if (variants == null) {
            variants = new ArrayList<HlsPlaylist2>();
        }

        variants.add(variant);
    }

    private static boolean matchesBasePath(HlsPlaylist2 playlist, String uri) {
        try {
            String expectedPathWithFilename = uri.substring(0, uri.lastIndexOf("/"));
            String absUri = playlist.getUrl().toString();
            String actualPathWithFilename = absUri.substring(0, absUri.lastIndexOf("/"));
            return expectedPathWithFilename.equals(actualPathWithFilename);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isValidRendition(Map<String, Attribute> attribs, MediaType mediaType) {
        try {
            Attribute uri = attribs.get("URI");
            Attribute groupId = attribs.get("GROUP-ID");
            Attribute name = attribs.get("NAME");
            Attribute defaultAttr = attribs.get("DEFAULT");
            Attribute autoSelect = attribs.get("AUTOSELECT");
            Attribute forced = attribs.get("FORCED");
            Attribute instreamId = attribs.get("INSTREAM-ID");

            if (groupId == null || name == null) {
                return false;
            }

            if (defaultAttr != null && !YES_NO_PATTERN.matcher(defaultAttr.value).matches()) {
                return false;
            }

            if (autoSelect != null && !YES_NO_PATTERN.matcher(autoSelect.value).matches()) {
                return false;
            }

            if (forced != null && !YES_NO_PATTERN.matcher(forced.value).matches()) {
                return false;
            }

            // DEFAULT=YES requires AUTOSELECT=YES
            if (defaultAttr != null && "YES".equals(defaultAttr.value) && autoSelect != null && "NO".equals(autoSelect.value)) {
                return false;
            }

            // Type specific checks
            switch (mediaType) {
                case AUDIO:
                    if (forced != null) {
                        return false;
                    }
                    break;
                case SUBTITLES:
                    if (instreamId != null) {
                        return false;
                    }
                    break;
                case CLOSED_CAPTIONS:
                    // If an URI or a FORCED attribute is present then bail out
                    if (uri != null || forced != null) {
                        return false;
                    } else if (!CLOSED_CAPTION_PATTERN.matcher(instreamId.value).matches()) {
                        return false;
                    }
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
            return false;
        }

        return true;
    }

    private HlsPlaylist2 findVariantByPath(String uri) {
        for (HlsPlaylist2 variant : variants) {
            if (matchesBasePath(variant, uri)) {
                return variant;
            }
        }

        for (HlsPlaylist2 rendition : getRenditions()) {
            if (matchesBasePath(rendition, uri)) {
                return rendition;
            }
        }

        return null;
    }

    private MediaSegment findSegmentByUrl(String uri) {
        for (HlsPlaylist2 variant : variants) {
            List<MediaSegment> segments = variant.getSegments();
            for (MediaSegment segment : segments) {
                String s = segment.getUrl().toString();
                if (s.equals(uri)) {
                    return segment;
                }
            }
        }

        for (HlsPlaylist2 rendition : getRenditions()) {
            List<MediaSegment> segments = rendition.getSegments();
            for (MediaSegment segment : segments) {
                String s = segment.getUrl().toString();
                if (s.equals(uri)) {
                    return segment;
                }
            }
        }

        return null;
    }

    private void fetchPlaylist() throws Exception {
        if (this.playlistText == null) {
            // Use a different URL during download phase if a URL provider is set
            URL downloadFrom = this.url;

            if (this.urlProvider != null) {
                downloadFrom = this.urlProvider.provideUrl();
            }

            MediaDownloader.DownloadRequest request = new MediaDownloader.DownloadRequest(HlsPlaylist2.playlistCacheKey(this),
                                                          MediaDownloader.HttpMethod.GET,
                                                          downloadFrom,
                                                          0,
                                                          this.cacheEnabled);

            request.forceNetwork = false;

            MediaDownloader.DownloadResult result = MediaDownloader.download(request, this.listener);

            // Extract and set playlist text
            this.playlistText = new String(result.body);

            // Remember the last redirect target
            if (!result.redirectChain.isEmpty()) {
                this.redirectUrl = result.redirectChain.get(result.redirectChain.size() - 1);
            }

            playlistText = DRMAgentImpl.identity(playlistText);
        }
    }

    private void addRendition(HlsPlaylist2 rendition) {
        if (renditions == null) {
            renditions = new ArrayList<HlsPlaylist2>();
        }

        rendition.parent = this;
        renditions.add(rendition);
    }

    private boolean hasVariants() {
        return (variants != null && !variants.isEmpty());
    }

    private boolean hasSegments() {
        return (segments != null && !segments.isEmpty());
    }

    /**
     * Whether older segments of a live playlist are skipped; configurable, off by default on ExoPlayer
     */
    private static boolean useCompatibilityMode() {
        PlayerType playerType = AgentUtils.getAgentSettings();
        boolean enabled = true;

        switch (playerType) {
            case EXOPLAYER:
                enabled = false;
                break;
            default:
                break;
        }

        return ConfigurationHelper.isConfigured(ConfigurationHelper.Key.SKIP_LIVE_SEGMENTS)
                ? ((Boolean) ConfigurationHelper.getValue(ConfigurationHelper.Key.SKIP_LIVE_SEGMENTS)).booleanValue() : enabled;
    }

    /**
     * Returns the total duration of the parsed segments
     *
     * @return the detected total duration in the playlist
     */
    public final float getTotalDuration() {
        return totalDuration;
    }

    /**
     * Returns the bandwidth of this variant
     *
     * @return the bandwidth defined on this variant
     */
    public final int getBandwidth() {
        return bandwidth;
    }

    public final int getEffectiveBitrate() {
        return bandwidth;
    }

    public final URL getUri() {
        return url;
    }

    public final int getDiscontinuityCount() {
        return discontinuityCount;
    }

    public final void setCompatibilityMode(boolean value) {
        compatibilityMode = value;
    }

    public final MediaType getMediaType() {
        return mediaType;
    }

    public final PlaylistListener getListener() {
        return listener2;
    }

    public final HlsPlaylist2 getParent() {
        return parent;
    }

    public final HlsPlaylist2 findSubtitleRendition(SubtitleTrack track) {
        HlsPlaylist2 result = null;

        if (this.isMediaPlaylist) {
            return result;
        }

        if (hasRenditions()) {
            for (HlsPlaylist2 rendition : renditions) {
                if (rendition.mediaType == MediaType.SUBTITLES && rendition.subtitleTrack.mName.equals(track.mName)) {
                    result = rendition;
                    break;
                }
            }
        }

        return result;
    }

    public final HlsPlaylist2 findVariantForLevel(VideoQualityLevel l) {
        for (HlsPlaylist2 variant : variants) {
            if (VideoQualityLevelHelper.isSameVideoQualityLevel(variant.videoQualityLevel, l)) {
                return variant;
            }
        }
        return null;
    }

    public final HlsPlaylist2 findAudioRendition(VideoQualityLevel qualityLevel, AudioTrack at) {
        HlsPlaylist2 result = null;

        if (this.isMediaPlaylist) {
            return result;
        }

        if (at == DRMContent.DEFAULT_AUDIO_TRACK) {
            HlsPlaylist2 variant = this.findVariantForLevel(qualityLevel);
            if (variant != null) {
                Map<String, Attribute> attributes = variant.getAttributes();
                if (attributes.containsKey("AUDIO")) {
                    String groupId = attributes.get("AUDIO").value;
                    for (HlsPlaylist2 rendition : this.getRenditions()) {
                        if (rendition.mediaType == MediaType.AUDIO) {
                            Map<String, Attribute> renditionAttribs = rendition.getAttributes();
                            if (renditionAttribs.containsKey("GROUP-ID") && renditionAttribs.get("GROUP-ID").value.equals(groupId)) {
                                if (renditionAttribs.containsKey("DEFAULT") && "YES".equals(renditionAttribs.get("DEFAULT").value)) {
                                    return rendition;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (this.hasRenditions()) {
            for (HlsPlaylist2 rendition : this.getRenditions()) {
                if (rendition.mediaType == MediaType.AUDIO && AudioTrackHelper.isSame(rendition.audioTrack, at)) {
                    result = rendition;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Finds a rendition or a variant based on its URI
     *
     * @param uri the URI to find the rendition for
     * @return the variant or rendition matching the URI provided or <code>null</code> if none was found
     */
    public final HlsPlaylist2 findRenditionByUri(String uri) {
        if (this.isMediaPlaylist) {
            return null;
        }

        if (hasRenditions()) {
            for (HlsPlaylist2 rendition : this.getRenditions()) {
                if (rendition.getUrl().toString().equals(uri)) {
                    return rendition;
                }
            }
        }

        if (hasVariants()) {
            for (HlsPlaylist2 variant : this.getVariants()) {
                if (variant.getUrl().toString().equals(uri)) {
                    return variant;
                }
            }
        }

        return null;
    }

    public final MediaSegment findSegment(String uri) throws Exception {
        HlsPlaylist2 playlist = this;

        while (true) {
            String[] bits = uri.split("@");

            long byteRangeStart = 0L;

            if (bits.length > 1) {
                // The second value is the offset to check
                byteRangeStart = Long.valueOf(bits[1]);
            }

            if (playlist.isMediaPlaylist) {
                if (!playlist.cancelled) {
                    try {
                        HlsPlaylist2 parent = playlist.parent;

                        playlist.listener2 = (parent != null ? parent.listener2 : playlist.listener2);

                        playlist.parse();
                    } catch (Exception e) {
                        throw e;
                    }
                }

                for (MediaSegment segment : playlist.segments) {
                    // If the offset bit is present match the proper offset
                    if (bits.length > 1) {
                        if (byteRangeStart == segment.getByteRangeStart()) {
                            return segment;
                        }
                    } else {
                        String surl = segment.getUrl().toString();
                        String uriref = uri;
                        if (playlist.useQueryFilter) {
                            String[] b = surl.split("\\?");
                            surl = b[0];
                            b = uri.split("\\?");
                            uriref = b[0];
                        }
                        if (surl.equals(uriref)) {
                            return segment;
                        }
                    }
                }

                return null;
            } else {
                // Determine once whether variants share media directories
                if (playlist.mediaDirsUnique == null) {
                    if (playlist.isMediaPlaylist) {
                        playlist.mediaDirsUnique = false;
                    }

                    Set<String> dirs = new HashSet<String>();
                    int count = 0;

                    for (HlsPlaylist2 variant : playlist.getVariants()) {
                        String u = variant.getUrl().toString();
                        String path = u.substring(0, u.lastIndexOf("/"));

                        if (!dirs.add(path)) {
                            count++;
                        }
                    }

                    // TRUE when at least one directory is shared
                    playlist.mediaDirsUnique = (count != 0);
                }

                // Shared directories: match the segment URL across all playlists
                if (playlist.mediaDirsUnique) {
                    return playlist.findSegmentByUrl(uri);
                }

                HlsPlaylist2 variant = playlist.findVariantByPath(uri);
                if (variant == null) {
                    break;
                } else {
                    playlist = variant;
                }
            }
        }

        // If no match recurse into lower-level playlist
        for (HlsPlaylist2 variant : playlist.variants) {
            MediaSegment segment = variant.findSegment(uri);
            if (segment != null) {
                return segment;
            }
        }

        return null;
    }

    public final AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public final SubtitleTrack getSubtitleTrack() {
        return subtitleTrack;
    }

    public final VideoQualityLevel getVideoQualityLevel() {
        return videoQualityLevel;
    }

    public final String getName() {
        return name;
    }

    public final List<AudioTrack> getAudioTracks() {
        return audioTracks;
    }

    public final Map<String, Attribute> getAttributes() {
        return (this.attributes == null ? Collections.<String, Attribute>emptyMap() : this.attributes);
    }

    public final void parse() throws Exception {
        try {
            if (cancelled) {
                return;
            }

            fetchPlaylist();

            // Parse HLS list
            BufferedReader br = new BufferedReader(new StringReader(playlistText));

            // Resolve URI based on whether we have a redirect URL
            URI baseUri;

            if (redirectUrl != null) {
                baseUri = redirectUrl.toURI();
            } else {
                baseUri = url.toURI();
            }

            int mediaSequence = 0;
            int skip = 0;

            if (this.isMediaPlaylist && (compatibilityMode || useCompatibilityMode())) {
                skip = computeStartOffset();
            }

            // Read first line and check for the playlist header
            String line = br.readLine();
            if (line != null && line.startsWith("#EXTM3U")) {
                // Submit URL to listener
                if (listener2 != null) {
                    listener2.onUrl(url, playlistText.length());
                }
            } else {
                throw new MediaDescriptorParseException("#EXTM3U not found", url);
            }

            // Read second line outside of loop, then parse and process line, then read next ...
            line = br.readLine();

            // Number of segments read so far, used for segment numbering
            int processedL = 0;

            while (line != null) {
                // Remove any (whitespace) at the beginning and end of the line
                line = line.trim();

                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    parseVariant(listener2, br, baseUri, line);
                } else if (line.startsWith("#EXTINF")) {
                    String chunk = br.readLine().trim();
                    // Because we may be reading ahead we must save the index
                    int index = mediaSequence + (processedL++);
                    long byterangeOffset = -1;
                    long byterangeLength = -1;

                    // Find media segment URI (line after #EXTINF) and make sure we parse all tags BEFORE the URI
                    while (chunk != null) {
                        if (chunk.startsWith("#EXT-X-BYTERANGE")) {
                            Map<String, Attribute> attribs = parseAttributes(chunk);
                            if (!attribs.isEmpty()) {
                                String[] bits = attribs.keySet().iterator().next().trim().split("@");

                                byterangeLength = Long.parseLong(bits[0]);

                                if (bits.length == 2) {
                                    byterangeOffset = Long.parseLong(bits[1]);
                                } else {
                                    byterangeOffset = nextByteRangeOffset;
                                    nextByteRangeOffset += byterangeLength;
                                }
                            }
                        } else if (chunk.startsWith("#EXT-X-KEY")) {
                            // Keys may change within a playlist
                            EncryptionKey k = parseKey(chunk, baseUri);

                            if (k != null && k.isSupportedMethod()) {
                                this.encryptionKey = k;
                            } else {
                                this.encryptionKey = null;
                            }
                        } else if (chunk.startsWith("#")) {
                            if (listener2 != null) {
                                listener2.onTag(chunk);
                            }
                        } else {
                            // Skip empty lines before the segment URI
                            if (chunk.trim().length() > 0) {
                                break;
                            }
                        }

                        chunk = br.readLine().trim();
                    }

                    if (skip > 0) {
                        skip--;

                        if (listener2 != null) {
                            listener2.finish();
                        }

                        // Read ahead to the next line
                        line = br.readLine();

                        // Skip the process
                        continue;
                    }

                    isMediaPlaylist = true;

                    if (chunk != null) {
                        // Strip a leading "./"
                        if (chunk.startsWith("./")) {
                            chunk = chunk.substring(2);
                        }

                        String location = chunk.trim();

                        URI uri = baseUri.resolve(new URI(location));

                        // Make sure we have an absolute URL available
                        if (uri.isAbsolute()) {
                            MediaSegment segment;

                            // If we can keep this chunk, force creation, otherwise reuse a single instance
                            if (keepSegments) {
                                segment = new MediaSegment(uri.toURL());
                                segment.setCacheEnabled(cacheEnabled);
                            } else {
                                if (this.cachedSegment == null) {
                                    this.cachedSegment = new MediaSegment(uri.toURL());
                                    this.cachedSegment.setCacheEnabled(cacheEnabled);
                                }

                                segment = this.cachedSegment;
                                segment.setUrl(uri.toURL());
                            }

                            // Build up encryption key reference if we have one
                            if (encryptionKey != null) {
                                segment.setDrmInfo(encryptionKey);
                            }

                            if (byterangeOffset != -1 && byterangeLength != -1) {
                                segment.setByteRangeStart(byterangeOffset);
                                segment.setByteRangeLength(byterangeLength);
                            }

                            segment.setLocation(location);
                            segment.setSegmentNumber(index);
                            segment.setTag(line);

                            float duration = parseExtinfDuration(line);

                            if (duration == -1) {
                                throw new MediaDescriptorParseException("No duration could be extracted from media segment tag: " + line, url);
                            }

                            segment.setStartsAt(totalDuration);
                            totalDuration += duration;
                            segment.setTotalDuration(duration);
                            segment.setBitRate(bandwidth);

                            if (duration < minDuration) {
                                minDuration = duration;
                            }

                            if (duration > maxDuration) {
                                maxDuration = duration;
                            }

                            // Add the segment to stored segments, if we're requested to do so
                            if (keepSegments) {
                                if (segments == null) {
                                    segments = new ArrayList<MediaSegment>();
                                }
                                segment.setPlaylist(this);
                                segments.add(segment);
                            }

                            segmentCount += 1;

                            // Submit chunk / data to listener
                            if (listener2 != null) {
                                listener2.onSegment(segment);
                            }
                        }
                    }
                } else if (line.startsWith("#EXT-X-KEY")) {
                    // Keys may change within a playlist
                    EncryptionKey k = parseKey(line, baseUri);

                    if (k != null && k.isSupportedMethod()) {
                        this.encryptionKey = k;
                    } else {
                        this.encryptionKey = null;
                    }

                    if ((parent != null) && (encryptionKey != null))
                        parent.encryptionKey = encryptionKey;

                } else if (line.startsWith("#EXT-X-AUTH-ENCRYPTED-SAMPLE")) {
                    Map<String, Attribute> attribs = parseAttributes(line);

                    // Get SEQ values for media sample
                    if (attribs.containsKey("SEQ")) {
                        String text = attribs.get("SEQ").value;

                        try {
                            this.sequenceIndex = Integer.parseInt(text);
                        } catch (NumberFormatException e) {
                            throw new MediaDescriptorParseException("Could not extract sequence number from encrypted sample tag, bad format: " + text, url);
                        }
                    } else if (attribs.containsKey("URI")) { // ...or the URI to the stand alone sample file
                        encryptedSampleUri = attribs.get("URI").value;
                    } else {
                        throw new MediaDescriptorParseException("Found encrypted sample tag but both URI and SEQ attributes are missing", url);
                    }
                } else if (line.startsWith("#EXT-X-PLAYLIST-TYPE")) {
                    Map<String, Attribute> attribs = parseAttributes(line);

                    if (attribs.containsKey("EVENT")) {
                        playlistType = Level.FIRST;
                    } else {
                        playlistType = Level.SECOND;
                    }
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    hasEndList = false;
                    if (listener2 != null) {
                        listener2.closeWith(line);
                    }
                } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
                    Map<String, Attribute> attribs = parseAttributes(line);
                    if (!attribs.isEmpty()) {
                        mediaSequence = Integer.parseInt(attribs.keySet().iterator().next());
                        this.mediaSequence = mediaSequence + skip;
                    }
                    if (listener2 != null) {
                        listener2.setIndex(this.mediaSequence);
                    }
                } else if (line.startsWith("#EXT-X-VERSION")) {
                    Map<String, Attribute> attribs = parseAttributes(line);
                    if (!attribs.isEmpty()) {
                        version = Integer.parseInt(attribs.keySet().iterator().next());
                    }
                    if (listener2 != null) {
                        listener2.setDepth(version);
                    }
                } else if (line.startsWith("#EXT-X-TARGETDURATION")) {
                    Map<String, Attribute> attribs = parseAttributes(line);
                    if (!attribs.isEmpty()) {
                        targetDuration = Integer.parseInt(attribs.keySet().iterator().next());
                    }
                    if (listener2 != null) {
                        listener2.setValue(targetDuration);
                    }
                } else if (line.startsWith("#EXT-X-MEDIA")) {
                    // Rendition tag holding alternative audio, subtitle or closed caption tracks
                    Map<String, Attribute> attribs = parseAttributes(line);

                    AudioTrack audioTrack = null;
                    SubtitleTrack subtitleTrack = null;

                    Attribute typeAttribute = attribs.get("TYPE");

                    MediaType type = MediaType.fromTag(typeAttribute.value);

                    // Populate attributes
                    switch (type) {
                        case AUDIO:
                            // Audio track definitions need to pass basic validation and may not have FORCED set
                            if (isValidRendition(attribs, type)) {
                                Attribute language = attribs.get("LANGUAGE");

                                audioTrack = new AudioTrack((language == null ? "none" : language.value), attribs.get("NAME").value, toStringMap(attribs));

                                audioTracks.add(audioTrack);
                            }
                            break;
                        case SUBTITLES:
                        case CLOSED_CAPTIONS:
                            if (isValidRendition(attribs, type)) {

                                Attribute language = attribs.get("LANGUAGE");

                                subtitleTrack = new SubtitleTrack((language == null ? "none" : language.value),
                                                                  attribs.get("NAME").value,
                                                                  NativePlayerUtils.subtitleTypeForKeyword(attribs.get("TYPE").value),
                                                                  toStringMap(attribs),
                                                                  DRMContent.FourCC.UNKNOWN);

                                subtitleTracks.add(subtitleTrack);
                            }
                            break;
                        default:
                            break;
                    }

                    if (attribs.containsKey("URI")) {
                        String value = attribs.get("URI").value;

                        URI uri = baseUri.resolve(new URI(value));

                        if (uri.isAbsolute()) {
                            HlsPlaylist2 playlist = new HlsPlaylist2(uri.toURL());
                            playlist.setCacheEnabled(cacheEnabled);
                            playlist.mediaType = type;

                            // If we know the rendition we need to assign the track
                            switch (playlist.mediaType) {
                                case AUDIO:
                                    playlist.audioTrack = audioTrack;
                                    break;
                                case SUBTITLES:
                                    playlist.subtitleTrack = subtitleTrack;
                                    break;
                                default:
                                    break;
                            }

                            // By default we use the same listener on all variants...
                            if (this.listener != null) {
                                playlist.setListener(this.listener);
                            }

                            playlist.urlProvider = this.urlProvider;

                            // By default we pass the full stream INFO content to all variants...
                            playlist.tagLine = line;

                            // Use the URI as the name
                            playlist.name = value;

                            playlist.isMediaPlaylist = true;

                            // Store whether this playlist shall keep its segments
                            playlist.keepSegments = keepSegments;

                            playlist.inheritsSettings = this.inheritsSettings;

                            // Populate parsed and non-normalized attributes
                            playlist.attributes = attribs;

                            playlist.sequenceOffset = this.sequenceOffset;
                            playlist.useQueryFilter = useQueryFilter;

                            // Parse the rendition right away unless parsing is deferred
                            if (!inheritsSettings) {
                                playlist.listener2 = this.listener2;

                                playlist.parse();
                            }

                            // The listener may drop the rendition
                            if (listener2 != null) {
                                if (listener2.postprocess(playlist) != null) {
                                    addRendition(playlist);
                                }
                            } else {
                                addRendition(playlist);
                            }
                        }
                    } else {
                        // Renditions without a URI are reported as plain tags, closed captions excepted
                        if (type != MediaType.CLOSED_CAPTIONS) {
                            if (listener2 != null) {
                                listener2.onTag(line);
                            }
                        }
                    }
                } else if (line.startsWith("#EXT-X-DISCONTINUITY")) {
                    discontinuityCount++;
                } else if (line.startsWith("#EXT-X-TEKSAVVY-FORMAT")) {
                    // Custom tag carrying the playlist format
                    Map<String, Attribute> attribs = parseAttributes(line);
                    if (!attribs.isEmpty()) {
                        format = attribs.keySet().iterator().next();
                    }
                } else {
                    if (listener2 != null) {
                        if (line != null && !line.trim().isEmpty()) {
                            listener2.onTag(line);
                        }
                    }
                }

                // Read next line
                line = br.readLine();
            }

            if (this.isMediaPlaylist && listener2 != null) {
                Math.round(totalDuration);
            }

            if (listener2 != null) {
                listener2.onChunk(this);
            }

            if (this.isMediaPlaylist) {
                if (listener2 != null) {
                    if (!listener2.isClosed()) {
                        CacheManager.updateEntry(HlsPlaylist2.playlistCacheKey(this), true);
                    }
                } else {
                    if (this.hasEndList) {
                        CacheManager.updateEntry(HlsPlaylist2.playlistCacheKey(this), true);
                    }
                }
            } else {
                // This is the root playlist
                if (redirectUrl != null) {
                    CacheManager.updateEntry(HlsPlaylist2.playlistCacheKey(this), true);
                }
            }

            // A root playlist without variants is an error
            if (!isMediaPlaylist && getVariants().isEmpty()) {
                throw new MediaDescriptorParseException("Root playlist does not have any variant playlists available after parsing", url);
            }
        } catch (DRMAgentException e) {
            e.getMessage();
            CacheManager.updateEntry(HlsPlaylist2.playlistCacheKey(this), true);
            throw e;
        } catch (Exception e) {
            e.getMessage();
            CacheManager.updateEntry(HlsPlaylist2.playlistCacheKey(this), true);
            throw e;
        }

        cancelled = true;
    }

    public final void setSequenceOffset(int value) {
        sequenceOffset = value;
    }

    public final void setListener(PlaylistListener listener) {
        this.listener2 = listener;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void reset(byte[] data) {
        cancelled = false;
        hasEndList = true;
        playlistType = Level.FIRST;
        nextByteRangeOffset = 0;
        targetDuration = 0;
        segmentCount = 0;
        mediaSequence = 0;
        version = 3;
        totalDuration = 0;
        minDuration = Float.MAX_VALUE;
        maxDuration = Float.MIN_VALUE;
        discontinuityCount = 0;
        audioTracks.clear();
        subtitleTracks.clear();

        if (variants != null) {
            variants.clear();
        }

        if (segments != null) {
            segments.clear();
        }

        if (renditions != null) {
            renditions.clear();
        }

        playlistText = new String(data);
    }

    /**
     * Indicate whether there are any renditions stored on this playlist
     *
     * @return TRUE if renditions have been found on this playlist
     */
    public final boolean hasRenditions() {
        return (renditions != null && !renditions.isEmpty());
    }

    public final byte[] extractProtectedHeader(DRMScheme scheme) throws Exception {
        byte[] payload = null;

        HlsPlaylist2 playlist = this;
        while (true) {
            MediaSegment chunk = playlist.findFirstSegment();

            if (chunk != null) {
                payload = chunk.loadData();
                break;
            } else {
                if (playlist.hasVariants()) {
                    playlist = playlist.getVariants().get(0);
                } else {
                    if (playlist.hasSegments()) {
                        List<MediaSegment> segments = playlist.segments;

                        if (segments == null) {
                            throw new IllegalStateException("No media segments available");
                        }

                        payload = segments.get(0).loadData();
                    }

                    break;
                }
            }
        }

        // Read the header record from the PlayReady envelope
        if (scheme == DRMScheme.PLAYREADY) {
            byte[] result = null;

            if (payload == null) {
                throw new DRMAgentException("No data available", DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
            }

            if (payload.length < 46) {
                throw new DRMAgentException("PR envelope is truncated", DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
            }

            // Validate the magic cookie (ASCII "PRE" followed by 0x07)
            if (payload[0] != 0x50 || payload[1] != 0x52 || payload[2] != 0x45 || payload[3] != 0x07) {
                throw new DRMAgentException("Could not find magic cookie stream, suspect it is not a PR envelope", DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
            }

            // The length stored at offset 44 locates the record count
            int len = (payload[44] & 0xFF) + ((payload[45] & 0xFF) << 8);

            int pos = len + 4 + 4 + 46;

            if (pos > payload.length - 2) {
                throw new DRMAgentException("PR envelope is truncated", DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
            }

            int count = payload[pos++] + (payload[pos++] << 8);

            // Copy the data of record type 1
            for (int i = 0; i < count; i++) {
                if (pos > payload.length - 4) {
                    throw new DRMAgentException("PR envelope is truncated", DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
                }

                int recordType = (payload[pos++] & 0xFF) + ((payload[pos++] & 0xFF) << 8);
                int recordLen = (payload[pos++] & 0xFF) + ((payload[pos++] & 0xFF) << 8);

                if (recordLen > payload.length - pos) {
                    throw new DRMAgentException("PR envelope is truncated", DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
                }

                if (recordType == 0x1) {
                    result = new byte[recordLen];

                    System.arraycopy(payload, pos, result, 0, recordLen);
                } else {
                    // Skip unsupported record type
                    pos += recordLen;
                }
            }

            return result;
        } else {
            if (encryptionKey != null && encryptionKey.getUri() != null && encryptionKey.getUri().toString().indexOf(',') != -1) {
                String url = encryptionKey.getUri().toString();
                return Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            } else {
                // Otherwise read the protection header from the MP4 data
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(payload));

                // The extractor only runs to read the PSSH data, track output is discarded
                FragmentedMp4Extractor extractor = new FragmentedMp4Extractor();
                extractor.init(new ExtractorOutput() {
                    @Override
                    public final TrackOutput track(int id, int type) {
                        return new DummyTrackOutput();
                    }

                    @Override
                    public final void endTracks() {

                    }

                    @Override
                    public final void seekMap(SeekMap seekMap) {

                    }
                });

                extractor.read(new DefaultExtractorInput(null, 0, payload.length) {
                    @Override
                    protected final int readFromUpstream(byte[] buffer, int offset, int length, int bytesAlreadyRead, boolean allowEndOfStream) throws IOException {
                        if (Thread.interrupted()) {
                            throw new InterruptedIOException();
                        } else {
                            int bytesToRead = length - bytesAlreadyRead;
                            int bytesRead = input.read(buffer, offset + bytesAlreadyRead, bytesToRead);
                            if (bytesRead == -1) {
                                if (bytesAlreadyRead == 0 && allowEndOfStream) {
                                    return -1;
                                } else {
                                    throw new EOFException();
                                }
                            } else {
                                bytesAlreadyRead += bytesRead;
                                return bytesAlreadyRead;
                            }
                        }
                    }
                }, null);

                byte[] schemeData = extractor.getProtectedHeader("video/mp4", C.WIDEVINE_UUID);
                return schemeData;
            }
        }
    }

    /**
     * Returns the target duration of the playlist
     *
     * @return the value of the #EXT-X-TARGETDURATION tag
     */
    public final int getTargetDuration() {
        return targetDuration;
    }

    /**
     * Returns the redirect URL for where this playlist has been downloaded from, or null
     *
     * @return the redirect URL for where this playlist has been downloaded from, or <code>null</code>
     */
    public final URL getPlaylistUrl() {
        return redirectUrl;
    }

    public final List<SubtitleTrack> getSubtitleTracks() {
        return this.subtitleTracks;
    }

    /**
     * Sets whether segment URLs are matched without their query part
     *
     * @param value whether segment URLs are matched without their query part
     */
    public final void setUseQueryFilter(boolean value) {
        this.useQueryFilter = value;
    }

    /**
     * Whether this playlist has been parsed
     *
     * @return whether this playlist has been parsed
     */
    @Override
    public final boolean isValid() {
        return cancelled;
    }

    public final List<MediaSegment> getSegments() {
        return (this.segments == null ? Collections.<MediaSegment>emptyList() : this.segments);
    }

    /**
     * Indicates whether key extension data is present or a first media segment could be loaded
     *
     * @return <code>true</code> if key extension data is present or a first segment was loaded, <code>false</code> otherwise
     */
    public final boolean hasKeyExtension() throws Exception {
        HlsPlaylist2 playlist = this;

        while (true) {
            Map<?, ?> keys = (Map<?, ?>) playlist.getProperty("KEY_EXTENSIONS_KEY_DATA");

            if (keys != null && !keys.isEmpty()) {
                return true;
            }

            // Parse the current playlist (if not yet done)
            if (!playlist.isValid()) {
                playlist.parse();
            }

            // Find the first segment
            if (playlist.hasSegments()) {
                return playlist.findFirstSegment() != null;
            }

            if (playlist.hasVariants()) {
                playlist = playlist.getVariants().get(0);
            } else {
                break;
            }
        }

        return false;
    }

    public final List<HlsPlaylist2> getVariants() {
        return this.variants == null ? Collections.<HlsPlaylist2>emptyList() : this.variants;
    }

    public final boolean prepare() {
        boolean result = false;

        if (hasVariants()) {
            for (HlsPlaylist2 variant : variants) {
                if (result || variant.prepare()) {
                    result = true;
                }
            }
        }

        // Only the first segment is saved, and only when no variant was prepared
        if (hasSegments()) {
            for (MediaSegment segment : segments) {
                if (!result) {
                    segment.saveToCache();
                }

                result = true;
            }
        }

        CacheManager.updateEntry(playlistCacheKey(this), true);

        return result;
    }

    public final List<HlsPlaylist2> getRenditions() {
        return this.renditions == null ? Collections.<HlsPlaylist2>emptyList() : this.renditions;
    }

    /**
     * Indicates whether this is a media playlist for which no #EXT-X-ENDLIST tag has been found
     *
     * @return <code>true</code> for a media playlist without #EXT-X-ENDLIST tag
     */
    public final boolean isComplete() {
        return this.isMediaPlaylist && this.hasEndList;
    }

    public static final class Attribute {
        public String key;
        public String value;
        public String raw;

        public Attribute(String key, String value, String raw) {
            this.key = key;
            this.raw = raw;
            this.value = value;
        }
    }
}
