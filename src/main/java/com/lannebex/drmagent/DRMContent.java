/*
 * Defines the contract for one piece of protected content, covering identification, choice of DRM
 * scheme, rights acquisition and deletion, opening, player retrieval, track and quality selection,
 * caching and download-and-play. Its nested value types carry data into and out of those calls.
 * Each of these types compares and hashes over its own fields, so instances can be compared and
 * used as map keys. Rights acquisition takes a request that pairs a context with a callback, and
 * it yields a result that holds a context and an error report. The shared constants stand for
 * single, audio-only, default and "none" selections.
 */
package com.lannebex.drmagent;

import android.content.Context;
import android.view.View;

import com.lannebex.drmagent.async.DRMCacheInfoRetrievingListener;
import com.lannebex.drmagent.async.DRMContentOpenListener;
import com.lannebex.drmagent.async.DRMContentRetrievingPlayerListener;
import com.lannebex.drmagent.download.DownloadManager;
import com.lannebex.drmagent.entitlements.EntitlementDelegate;
import com.lannebex.drmagent.mediaplayer.MediaPlayer;
import com.lannebex.drmagent.subtitles.SideloadedSubtitleManager;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Future;

import lua.StringLookup;

public interface DRMContent {

    /**
     * Receives the outcome of deleteRightsAsync, whose Future also yields a DRMError.
     */
    interface DeleteRightsCallback {
        void deleteRightsComplete(DRMError error);
    }

    /**
     * Holds named parameters for a rights request in a public, mutable map; equality and hashing
     * depend on that map alone.
     */
    class AcquireRightsContext {
        public Map<String, Object> mContextParameters = new HashMap<String, Object>();

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass is used instead of instanceof, so a subclass instance never equals a base
            // instance.
            if (o == null || getClass() != o.getClass()) return false;

            AcquireRightsContext that = (AcquireRightsContext) o;

            // A null map equals only another null map, and two fresh contexts with empty maps are
            // equal.
            return mContextParameters != null ? mContextParameters.equals(that.mContextParameters) : that.mContextParameters == null;

        }

        @Override
        public int hashCode() {
            // A null map hashes to 0, which keeps this consistent with equals.
            return mContextParameters != null ? mContextParameters.hashCode() : 0;
        }

        @Override
        public String toString() {
            // Begins with a looked-up prefix, lets the map's own toString fill the middle and
            // closes with a brace.
            final StringBuilder sb = new StringBuilder(StringLookup.lookup(265));
            sb.append(mContextParameters);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Pairs the context to acquire rights for with the callback for the result; neither field is
     * initialised, so both start null.
     */
    class AcquireRightsRequest {
        public AcquireRightsContext mAcquireRightsContext;
        public AcquireRightsCallback mAcquireRightsCallback;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(StringLookup.lookup(1522));
            sb.append(mAcquireRightsContext);
            sb.append(", mAcquireRightsCallback=").
                    append(mAcquireRightsCallback);
            sb.append('}');
            return sb.toString();
        }
    }


    class AcquireRightsResult {
        public AcquireRightsContext mAcquireRightsContext;
        /**
         * The report is created eagerly, so it is non-null unless reassigned, while its own fields
         * start null.
         */
        public DRMContentListener.DRMErrorReport mDRMErrorReport = new DRMContentListener.DRMErrorReport();

        /**
         * Overrides Object.toString even without the annotation.
         */
        public String toString() {
            final StringBuilder sb = new StringBuilder(StringLookup.lookup(42));
            sb.append(mAcquireRightsContext);
            sb.append(", mDRMErrorReport=").append(mDRMErrorReport);
            sb.append('}');
            return sb.toString();
        }
    }


    interface AcquireRightsCallback {
        void acquireRightsComplete(AcquireRightsResult acquireRightsResult);
    }

    /**
     * The first four enums each have UNKNOWN, which the classes below use as a field default, and
     * NONE, which is used for absent parts such as the level of the audio-only quality constant.
     */
    enum VideoCodec {
        UNKNOWN, H264, VC1, H265, NONE
    }

    enum VideoProfile {
        UNKNOWN, AUDIO_ONLY, H264_MAIN_PROFILE, H264_EXTENDED_PROFILE, H264_HIGH_PROFILE, H264_BASE_PROFILE, NONE, HEVC_MAIN_PROFILE, HEVC_MAIN_TEN_PROFILE

    }

    enum VideoProfileLevel {
        UNKNOWN, ONE, ONE_DOT_ONE, ONE_DOT_TWO, ONE_DOT_THREE, TWO, TWO_DOT_ONE, TWO_DOT_TWO, THREE, THREE_DOT_ONE, THREE_DOT_TWO, FOUR, FOUR_DOT_ONE, FOUR_DOT_TWO, FIVE, FIVE_DOT_ONE, NONE
    }

    enum AudioCodec {
        UNKNOWN, MP3, AAC_LC, HE_AAC, WMA, MIXED, NONE, DTSE, AC3, EC3
    }

    enum SubtitleTrackType {
        UNKNOWN,
        SUBTITLE,
        CLOSED_CAPTIONS
    }

    enum FourCC {
        UNKNOWN,
        TTML,
        DFXP,
        SUB,
        SRT,
        VTT
    }

    /**
     * Describes one selectable video rendition; selectors map an id to a set of values and can
     * grow after construction.
     */
    class VideoQualityLevel implements Serializable {

        public Map<String, Set<String>> mSelectors = new HashMap<String, Set<String>>();
        public VideoProfile mVideoProfile = VideoProfile.UNKNOWN;
        public VideoProfileLevel mVideoProfileLevel = VideoProfileLevel.UNKNOWN;
        public VideoCodec mVideoCodec = VideoCodec.UNKNOWN;
        /**
         * Bit rate, width and height are 0 when the no-argument constructor is used.
         */
        public int mBitRate;
        public int mWidth;
        public int mHeight;
        public Map<String, String> mMetaData;

        /**
         * Stores metaData by reference, so later changes to the caller's map show through
         * getMetaData.
         */
        public VideoQualityLevel(VideoCodec mVideoCodec, VideoProfile mVideoProfile, VideoProfileLevel mVideoProfileLevel,
                                 int mBitRate, int mWidth, int mHeight, Map<String, String> metaData) {
            this.mVideoCodec = mVideoCodec;
            this.mVideoProfile = mVideoProfile;
            this.mVideoProfileLevel = mVideoProfileLevel;
            this.mBitRate = mBitRate;
            this.mHeight = mHeight;
            this.mWidth = mWidth;
            this.mMetaData = metaData;
        }

        /**
         * Leaves mVideoCodec at UNKNOWN; AUDIO_ONLY_VIDEO_QUALITY_LEVEL is built this way.
         */
        public VideoQualityLevel(VideoProfile mVideoProfile, VideoProfileLevel mVideoProfileLevel, int mBitRate, int mWidth, int mHeight, Map<String, String> metaData) {
            this.mVideoProfile = mVideoProfile;
            this.mVideoProfileLevel = mVideoProfileLevel;
            this.mBitRate = mBitRate;
            this.mHeight = mHeight;
            this.mWidth = mWidth;
            this.mMetaData = metaData;
        }

        /**
         * With this constructor the enums stay UNKNOWN, the numbers 0, the selectors empty and
         * metaData null.
         */
        public VideoQualityLevel() {

        }

        /**
         * Adds a selector value to the video quality level
         *
         * @param id    The selector id
         * @param value The selector value
         */
        public void addSelector(String id, String value) {
            // Creates the value set lazily on the first value for an id; because it is a HashSet,
            // calling addSelector("a", "x") twice leaves {a=[x]}.
            Set<String> values = mSelectors.get(id);
            if (values == null) {
                values = new HashSet<String>();
                mSelectors.put(id, values);
            }
            values.add(value);
        }

        /**
         * Returns <code>true</code> if this level has selectors
         *
         * @return has selectors
         */
        public boolean hasSelectors() {
            // Checks for null because the field is public and may be reassigned; an id whose value
            // set is empty still counts as a selector.
            return mSelectors != null && !mSelectors.isEmpty();
        }

        /**
         * Returns the selector ids of this quality level
         *
         * @return the selector ids, or an empty list if there are none
         */

        public List<String> getSelectors() {
            if (mSelectors == null) {
                return Collections.emptyList();
            }
            // Returns a new list of the keys, so callers may change it without touching
            // mSelectors; the order follows the HashMap and is not fixed.
            return new ArrayList<String>(mSelectors.keySet());
        }

        /**
         * Returns the selector values for the provided key
         *
         * @param key is a selector id generally present in the getSelectors list
         * @return the values for a selector or an empty list if the key is not present
         */
        public List<String> getSelectorValues(String key) {
            if (mSelectors == null || !mSelectors.containsKey(key)) {
                return Collections.emptyList();
            }
            // Copies the set into a new list whose order is unspecified because the values are
            // held in a HashSet.
            return new ArrayList<String>(mSelectors.get(key));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof lets a subclass instance equal a base instance when the fields match.
            if (!(o instanceof VideoQualityLevel)) return false;

            VideoQualityLevel that = (VideoQualityLevel) o;

            // The cheap primitive checks run first, then the maps are compared with equals, then
            // the enums by identity.
            if (mBitRate != that.mBitRate) return false;
            if (mHeight != that.mHeight) return false;
            if (mWidth != that.mWidth) return false;
            if (mSelectors != null ? !mSelectors.equals(that.mSelectors) : that.mSelectors != null)
                return false;
            if (mMetaData != null ? !mMetaData.equals(that.mMetaData) : that.mMetaData != null)
                return false;
            if (mVideoCodec != that.mVideoCodec) return false;
            if (mVideoProfile != that.mVideoProfile) return false;
            return mVideoProfileLevel == that.mVideoProfileLevel;
        }

        @Override
        public int hashCode() {
            // Mixes every field that equals compares, using the multiplier 31, so equal levels
            // hash equally; with null enums, null maps and zero sizes, mBitRate 1 is multiplied by
            // 31 four more times and yields 923521.
            int result = mVideoProfile != null ? mVideoProfile.hashCode() : 0;
            result = 31 * result + (mVideoProfileLevel != null ? mVideoProfileLevel.hashCode() : 0);
            result = 31 * result + (mVideoCodec != null ? mVideoCodec.hashCode() : 0);
            result = 31 * result + mBitRate;
            result = 31 * result + mWidth;
            result = 31 * result + mHeight;
            result = 31 * result + (mSelectors != null ? mSelectors.hashCode() : 0);
            result = 31 * result + (mMetaData != null ? mMetaData.hashCode() : 0);
            return result;
        }

        public String toString() {
            final StringBuilder sb = new StringBuilder(StringLookup.lookup(1439));
            sb.append(mSelectors);
            sb.append(", mVideoProfile=").append(mVideoProfile);
            sb.append(", mVideoProfileLevel=").append(mVideoProfileLevel);
            sb.append(", mVideoCodec=").append(mVideoCodec);
            sb.append(", mBitRate=").append(mBitRate);
            sb.append(", mWidth=").append(mWidth);
            sb.append(", mHeight=").append(mHeight);
            sb.append(", mMetaData=").append(mMetaData);
            // Ends with Object's toString, which adds the class name and identity hash, so two
            // equal levels still print differently.
            sb.append('}').append(' ').append(super.toString());
            return sb.toString();
        }

        public Map<String, String> getMetaData() {
            // Returns the live map when one is set, otherwise an immutable empty map, so writing
            // through the result fails with UnsupportedOperationException when mMetaData is null.
            return mMetaData == null ? Collections.<String, String>emptyMap() : mMetaData;
        }
    }


    /**
     * Identifies an audio stream by language and name; the three-argument constructor leaves the
     * codec UNKNOWN.
     */
    class AudioTrack implements Serializable {
        public AudioCodec mAudioCodec = AudioCodec.UNKNOWN;
        public String mLanguage;
        public String mName;
        public Map<String, String> mMetaData;

        public AudioTrack(String mLanguage, String mName, Map<String, String> metaData) {
            this.mLanguage = mLanguage;
            this.mName = mName;
            this.mMetaData = metaData;
        }

        public AudioTrack() {

        }

        public Map<String, String> getMetaData() {
            return mMetaData == null ? Collections.<String, String>emptyMap() : mMetaData;
        }


        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AudioTrack)) return false;

            AudioTrack that = (AudioTrack) obj;

            // Equality covers codec, metadata, language and name, the same four fields that
            // hashCode mixes.
            if (mAudioCodec != that.mAudioCodec) return false;
            if (mMetaData != null ? !mMetaData.equals(that.mMetaData) : that.mMetaData != null)
                return false;
            if (mLanguage != null ? !mLanguage.equals(that.mLanguage) : that.mLanguage != null)
                return false;
            return mName != null ? mName.equals(that.mName) : that.mName == null;
        }

        @Override
        public int hashCode() {
            int result = mLanguage != null ? mLanguage.hashCode() : 0;
            result = 31 * result + (mName != null ? mName.hashCode() : 0);
            result = 31 * result + (mAudioCodec != null ? mAudioCodec.hashCode() : 0);
            result = 31 * result + (mMetaData != null ? mMetaData.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(StringLookup.lookup(1155));
            sb.append(mAudioCodec);
            sb.append(", mLanguage='").append(mLanguage).append('\'');
            sb.append(", mName='").append(mName).append('\'');
            sb.append(", mMetaData=").append(mMetaData);
            // As in VideoQualityLevel, the identity suffix makes equal tracks print differently.
            sb.append('}').append(' ').append(super.toString());
            return sb.toString();
        }
    }

    /**
     * Identifies a subtitle stream. mType has no default and stays null under the no-argument
     * constructor, while mFourCC starts UNKNOWN; the five-argument constructor overwrites it, even
     * with null.
     */
    public class SubtitleTrack implements Serializable {

        public String mLanguage;
        public String mName;
        public SubtitleTrackType mType;

        public FourCC mFourCC = FourCC.UNKNOWN;
        public Map<String, String> mMetaData;

        public SubtitleTrack(String mLanguage, String mName, SubtitleTrackType mType, Map<String, String> metaData, FourCC fourCC) {
            this.mLanguage = mLanguage;
            this.mName = mName;
            this.mType = mType;
            this.mFourCC = fourCC;
            this.mMetaData = metaData;
        }

        public SubtitleTrack() {

        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SubtitleTrack)) return false;

            SubtitleTrack that = (SubtitleTrack) o;

            if (mLanguage != null ? !mLanguage.equals(that.mLanguage) : that.mLanguage != null)
                return false;
            if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
            // Enum fields compare by identity, and language, name and metadata go through equals,
            // with null handled on both sides.
            if (mType != that.mType) return false;
            if (mFourCC != that.mFourCC) return false;
            if (mMetaData != null ? !mMetaData.equals(that.mMetaData) : that.mMetaData != null)
                return false;
            return mFourCC != null ? mFourCC.equals(that.mFourCC) : that.mFourCC == null;

        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals checks, so equal tracks hash equally.
            int result = mLanguage != null ? mLanguage.hashCode() : 0;
            result = 31 * result + (mName != null ? mName.hashCode() : 0);
            result = 31 * result + (mType != null ? mType.hashCode() : 0);
            result = 31 * result + (mFourCC != null ? mFourCC.hashCode() : 0);
            result = 31 * result + (mMetaData != null ? mMetaData.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(StringLookup.lookup(1086));
            sb.append(mLanguage).append('\'');
            sb.append(", mName='").append(mName).append('\'');
            sb.append(", mType='").append(mType).append('\'');
            sb.append(", mFourCC='").append(mFourCC).append('\'');
            sb.append(", mMetaData=").append(mMetaData);
            sb.append('}');
            return sb.toString();
        }

        public Map<String, String> getMetaData() {
            // Same rule as the other getMetaData methods: a live map, or an immutable empty one
            // when unset.
            return mMetaData == null ? Collections.<String, String>emptyMap() : mMetaData;
        }
    }


    /**
     * Input to enableDownloadAndPlay; by default it asks for DEFAULT_AUDIO_TRACK, no subtitles and
     * a null quality level.
     */
    public class DownloadAndPlayRequest {
        public VideoQualityLevel mVideoQualityLevel;
        /**
         * Arrays.asList gives a fixed-size list, so set works but add or remove throws
         * UnsupportedOperationException; assign a new list to change how many tracks are
         * requested.
         */
        public List<AudioTrack> mAudioTracks = Arrays.asList(new AudioTrack[]{DEFAULT_AUDIO_TRACK});
        /**
         * A growable list, unlike the audio default.
         */
        public List<SubtitleTrack> mSubtitleTracks = new ArrayList<SubtitleTrack>();
    }


    /**
     * Keep this as the first constant, because its initializer calls
     * createSingleVideoQualityLevel, which runs StringLookup.prepare before the constants below
     * are built.
     */
    VideoQualityLevel SINGLE_VIDEO_QUALITY_LEVEL = createSingleVideoQualityLevel();

    /**
     * Built with the codec-less constructor, so the codec stays UNKNOWN; the profile is
     * AUDIO_ONLY, the level NONE, and size and bit rate are 0.
     */
    VideoQualityLevel AUDIO_ONLY_VIDEO_QUALITY_LEVEL = new VideoQualityLevel(VideoProfile.AUDIO_ONLY, VideoProfileLevel.NONE, 0, 0, 0, Collections.<String, String>emptyMap());

    /**
     * These constants are static final references, but their fields are public, so changing one
     * changes it for every user.
     */
    AudioTrack SINGLE_AUDIO_TRACK = new AudioTrack("single", "single", Collections.<String, String>emptyMap());

    /**
     * Differs from SINGLE_AUDIO_TRACK only in language and name, and equals tells the two apart by
     * those fields.
     */
    AudioTrack DEFAULT_AUDIO_TRACK = new AudioTrack("default", "default", Collections.<String, String>emptyMap());

    /**
     * NO_SUBTITLE_TRACK and DEFAULT_SUBTITLE_TRACK share type, format and empty metadata, so only
     * language and name separate them.
     */
    SubtitleTrack NO_SUBTITLE_TRACK = new SubtitleTrack("none", "none", SubtitleTrackType.SUBTITLE, Collections.<String, String>emptyMap(), FourCC.UNKNOWN);

    SubtitleTrack DEFAULT_SUBTITLE_TRACK = new SubtitleTrack("default", "default", SubtitleTrackType.SUBTITLE, Collections.<String, String>emptyMap(), FourCC.UNKNOWN);

    long VIDEOMARK_PAYLOAD_MIN = 0;
    long VIDEOMARK_PAYLOAD_MAX = 0;


    String getContentID();

    DRMScheme getSelectedDRMScheme();

    void selectDRMScheme(DRMScheme drmScheme);

    DRMContentFormat getDRMContentFormat();

    void setDRMContentListener(DRMContentListener drmContentListener);

    DRMContentListener getDRMContentListener();

    DRMContentState getDRMContentState();

    AcquireRightsContext getAcquireRightsContext();

    void setAcquireRightsContext(AcquireRightsContext acquireRightsContext);

    void setEntitlementDelegate(EntitlementDelegate entitlementDelegate);

    void setLicenseAcquisitionURL(String licenseAcquisitionURL);

    String getLicenseAcquisitionURL();

    void setSessionID(UUID sessionID);

    UUID getSessionID();

    /**
     * The result is exposed through the returned Future, and the request also carries a callback
     * for it.
     */
    Future<AcquireRightsResult> acquireRightsAsync(AcquireRightsRequest acquireRightsRequest);

    /**
     * open yields the URI directly, while openAsync wraps the same type in a Future and takes a
     * DRMContentOpenListener.
     */
    URI open();

    Future<URI> openAsync(DRMContentOpenListener drmContentOpenListener);

    void stopPlayback();

    void release();

    Map<String, Object> getDRMContentSessionStore();

    DRMRights getCachedDRMRights();

    byte[] retrieveChallenge();

    /**
     * Overload of retrieveChallenge that also takes a custom data string.
     */
    byte[] retrieveChallenge(String customData);

    Future<DRMError> deleteRightsAsync(DeleteRightsCallback deleteRightsCallback);

    boolean isDownloadAndPlay();

    /**
     * Throws the checked DRMAgentException, so callers must handle it; the request's defaults are
     * described at DownloadAndPlayRequest.
     */
    UUID enableDownloadAndPlay(DownloadAndPlayRequest downloadAndPlayRequest) throws DRMAgentException;

    UUID getDownloadAndPlayIdentifier();

    URI getOriginalContentURI();

    void setDownloadEventListener(DownloadManager.DownloadEventListener downloadEventListener);

    DownloadManager.DownloadEventListener getDownloadEventListener();

    MediaManifest getMediaManifest();

    DRMRights getDRMRights();

    /**
     * Synchronous form that may throw DRMAgentException; retrieveMediaPlayerAsync returns a Future
     * and reports through a listener instead.
     */
    MediaPlayer retrieveMediaPlayer(Context context) throws DRMAgentException;

    Future<MediaPlayer> retrieveMediaPlayerAsync(Context context, DRMContentRetrievingPlayerListener drmContentRetrievingPlayerListener);

    boolean isProtected();

    boolean hasCachedData();

    boolean clearCachedData();

    @Deprecated
    void setDisplay(View surfaceView, String id);

    void setView(View view);

    void setSubtitleTrack(SubtitleTrack subtitleTrack);

    SubtitleTrack getSubtitleTrack();

    List<SubtitleTrack> getSubtitleTracks();

    AudioTrack getAudioTrack();

    List<AudioTrack> getAudioTracks();

    List<VideoQualityLevel> getSelectedVideoQualityLevels();

    List<VideoQualityLevel> getVideoQualityLevels();

    boolean hasMultipleVideoQualityLevels();

    boolean isLive();

    void setVideoQualityLevels(List<VideoQualityLevel> videoQualityLevels);

    void setMediaManifestUpdateListener(MediaManifest.MediaManifestUpdateListener mediaManifestUpdateListener);

    SideloadedSubtitleManager getSideloadedSubtitleManager();

    DRMCacheInfo getDRMCacheInfo();

    boolean isAquireRightsPending();

    Future<DRMCacheInfo> getDRMCacheInfoAsync(DRMCacheInfoRetrievingListener cacheRetrievingListener);

    boolean performCacheIntegrityCheck(boolean serverSide);

    /**
     * The payload is a long, the same type as VIDEOMARK_PAYLOAD_MIN and VIDEOMARK_PAYLOAD_MAX.
     */
    void setVideoMarkPayload(long payload) throws DRMAgentException;

    void enableHardwareDRM(boolean enable);

    boolean isHardwareDRMSupported();

    void enablePersistentWidevineSession(boolean enable);

    List<DRMScheme> getDRMSchemes();

    boolean isHeadlessHLS();

    void setCustomData(String customData);

    /**
     * Static interface methods are not inherited by implementing classes, so this is reached only
     * through DRMContent.
     */
    static  VideoQualityLevel createSingleVideoQualityLevel() {
        // Runs first during interface initialisation
        StringLookup.prepare(DRMContent.class, 764);
        final int height = 0;
        // Width is copied from height, so width, height and the bit rate below are all 0, with
        // profile and level UNKNOWN and an immutable empty metadata map.
        final int width = height;
        final int bandwidth = 0;
        return new VideoQualityLevel(VideoProfile.UNKNOWN, VideoProfileLevel.UNKNOWN, bandwidth, width, height, Collections.<String, String>emptyMap());
    }
}
